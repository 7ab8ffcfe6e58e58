/*
 * Stores keyword groups, search-target groups and users in a local SQLite database and converts
 * rows to and from the app's data objects. Public add, update and delete methods first turn an
 * object into ContentValues through a private builder. A builder returns null to skip a duplicate
 * name, and the caller then writes nothing. Readers walk a cursor row by row and copy each row
 * into CAppDbNewKeywordsGroup, CAppDbNewSearchTargetGroup or CAppDbUserContext objects. Inserts
 * and full updates cap how many rows may be active by comparing the count of nonzero State rows
 * with limits taken from CAppGlobalSetting. Several methods share mDb, opened lazily by
 * getDbInstance and dropped by closeInstance, while others call getWritableDatabase or close()
 * directly, and all of them act on the one connection the helper caches.
 */
package com.cytetra.paramind.App.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cytetra.paramind.App.Setting.CAppGlobalSetting;
import com.cytetra.paramind.App.User.CAppUser;
import com.cytetra.paramind.Platform.Data.CPfDataCollection;
import com.cytetra.paramind.Platform.Data.CPfDataHashFund;
import com.cytetra.paramind.Platform.Time.CPfBaseTime;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Extends SQLiteOpenHelper, so Android creates the schema through onCreate on first open and calls
 * onUpgrade when DATABASE_VERSION rises. getWritableDatabase hands back the helper's cached
 * connection while it is open, so mDb and the local db variables reach the same database.
 */
public class CAppDbHandler extends SQLiteOpenHelper {
    // version
    private static final int DATABASE_VERSION = 1;
    // File name
    private static final String DATABASE_NAME = "paramind.db";
    // Table names
    public static final String TABLE_KEYWORD_GROUP = "KeywordGroup";
    /**
     * Every search-target query goes through this constant, so the stored table name NetUrlTarget
     * is kept in one place. Changing it would point existing databases at a table that onCreate
     * never made there.
     */
    public static final String TABLE_SEARCH_GROUP = "NetUrlTarget";
    public static final String TABLE_USER_CONTEXT = "UserContext";

    // KeywordGroup table as names:
    public static final String COLUMN_KEYWORD_ID = "_id";
    /**
     * Declared NOT NULL UNIQUE, and the keyword updates and deletes select rows by this column, so
     * it acts as the group's key.
     */
    public static final String COLUMN_KEYWORD_NAME = "KeywordGroupName";
    /**
     * Declared TEXT, but read back with getBlob and decoded into a string list by
     * CPfDataCollection.setByteToArraylistString, so the value written must be in a form that
     * decoder accepts.
     */
    public static final String COLUMN_KEYWORD_FULLMATCH_KEYWORD = "FullmatchKeywords";
    /**
     * Stored and decoded the same way as the full-match column, but holds the part-match list.
     */
    public static final String COLUMN_KEYWORD_PARTMATCH_KEYWORD = "PartmatchKeywords";
    /**
     * Zero marks a group inactive. Any nonzero value counts toward the limit checked against
     * getNrOfActivatedDataItemsOfKeywordGroup.
     */
    public static final String COLUMN_KEYWORD_STATE = "State";
    /**
     * Filled from CPfBaseTime.getCurrentTime at insert. Unlike the time columns in the other two
     * tables it has no SQL default, so a row inserted without it holds NULL.
     */
    public static final String COLUMN_KEYWORD_TIME_CREATE = "CreateTime";
    /**
     * Each keyword update path sets this to the current time, whether it writes one list or the
     * full row.
     */
    public static final String COLUMN_KEYWORD_TIME_MOD = "ModTime";
    // NetTargetUrl table names:
    public static final String COLUMN_SEARCH_ID = "_id";
    /**
     * Holds the list of linked keyword groups, stored as bytes. The V1 readers parse each entry as
     * a keyword-group _id and resolve it to that group's name.
     */
    public static final String COLUMN_SEARCH_URL_KEYWORD_GROUP = "KeywordGroupTargets";
    /**
     * NOT NULL UNIQUE. Search-group updates and deletes select their row by this column.
     */
    public static final String COLUMN_SEARCH_URL_GROUP_NAME = "UrlTargetGroupName";
    /**
     * The URL list, stored and decoded the same way as the keyword lists.
     */
    public static final String COLUMN_SEARCH_URL_GROUP_URL = "UrlTargetGroupUrl";
    /**
     * Uses the same zero/nonzero activation rule as the keyword State and is counted against
     * mMaxNrOfActivatedSearchGroup.
     */
    public static final String COLUMN_SEARCH_STATE = "State";
    /**
     * Has a local-datetime SQL default, but setBuildNewDataitemOfSearchGroup always supplies
     * CPfBaseTime.getCurrentTime, so the default applies only to a row inserted without this
     * column.
     */
    public static final String COLUMN_SEARCH_TIME_CREATE = "Createtime";
    public static final String COLUMN_SEARCH_TIME_MOD = "Modtime";

    /**
     * Both user builders fill this from CPfDataHashFund.getHashOfTarget, so reads return that
     * stored output rather than the text the caller passed in.
     */
    public static final String COLUMN_USER_PASSWORD = "Password";
    /**
     * Unlike the State columns of the other tables, this one is declared TEXT NOT NULL and is read
     * back with getString.
     */
    public static final String COLUMN_USER_STATE = "State";
    /**
     * NOT NULL UNIQUE. User lookups and deletes select by this column.
     */
    public static final String COLUMN_USERNAME = "UserName";
    public static final String COLUMN_USERCONTEXT_TIME_CREATE = "Createtime";
    public static final String COLUMN_USERCONTEXT_TIME_MOD = "Modtime";

    /**
     * All three tables name their key column _id, which is why the keyword, search and user id
     * constants share one value.
     */
    public static final String COLUMN_USERTABLE_ID = "_id";
    private static final String mTAG = "MindDb";

    //data for control
    private int mMaxNrOfActivatedKeywordGroup = CAppGlobalSetting.getMaxNrOfActivatedKeywordGroup();
    /**
     * Both limits are read from CAppGlobalSetting once, when the handler is constructed, so this
     * instance does not see a later change to the setting.
     */
    private int mMaxNrOfActivatedSearchGroup = CAppGlobalSetting.getMaxNrOfActivatedSearchGroup();

    /**
     * The shared connection for every method that calls getDbInstance first. It is null until
     * first opened and again after closeInstance.
     */
    private SQLiteDatabase mDb = null;
    private static CAppDbHandler instance = null;

    /**
     * The name and version arguments are not passed on. The helper always opens DATABASE_NAME at
     * DATABASE_VERSION, so every instance uses the same file and schema version.
     */
    public CAppDbHandler(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, DATABASE_NAME, factory, DATABASE_VERSION);
    }
    /**
     * Android calls this only when the database file has no schema yet. It builds all three tables
     * in one pass.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        setCreateFullfeatureTable(db);
    }
    // Upgrade is called when the database needs to be upgraded
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Delete the existing tables and recreate them
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_KEYWORD_GROUP);
        // Dropping discards every stored row, so any version bump wipes keyword groups, search
        // groups and users alike.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SEARCH_GROUP);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_USER_CONTEXT);
        // Runs only after all three drops, because the CREATE TABLE statements have no IF NOT
        // EXISTS and would fail on a table that still existed.
        onCreate(db);
    }


    /**
     * Uses plain CREATE TABLE, so it may run only against a database where these tables are
     * absent, as in onCreate or after the drops in onUpgrade. The UNIQUE name columns make SQLite
     * itself reject a second row with the same name, even if a caller bypasses the builders'
     * duplicate checks.
     */
    private void setCreateFullfeatureTable(SQLiteDatabase db) {
        // keyword group table
        db.execSQL("CREATE TABLE " + TABLE_KEYWORD_GROUP + "("
                + COLUMN_KEYWORD_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                + COLUMN_KEYWORD_NAME + " TEXT NOT NULL UNIQUE, "
                + COLUMN_KEYWORD_FULLMATCH_KEYWORD + " TEXT , "//byte
                + COLUMN_KEYWORD_PARTMATCH_KEYWORD + " TEXT , "//byte
                + COLUMN_KEYWORD_STATE + " INTEGER , "
                + COLUMN_KEYWORD_TIME_CREATE + " TEXT , "
                + COLUMN_KEYWORD_TIME_MOD + " TEXT "
                + ");");
        // search target table
        db.execSQL("CREATE TABLE " + TABLE_SEARCH_GROUP + "("
                + COLUMN_SEARCH_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                + COLUMN_SEARCH_URL_GROUP_NAME + " TEXT NOT NULL UNIQUE , "
                + COLUMN_SEARCH_URL_GROUP_URL + " TEXT , " //byte
                + COLUMN_SEARCH_URL_KEYWORD_GROUP + " TEXT , "//byte
                + COLUMN_SEARCH_STATE + " INTEGER , "
                + COLUMN_SEARCH_TIME_CREATE + " DATE default (datetime('now','localtime')) , "
                + COLUMN_SEARCH_TIME_MOD + " DATE default (datetime('now','localtime')) "
                + ");");
        //user context
        db.execSQL("CREATE TABLE " + TABLE_USER_CONTEXT + "("
                + COLUMN_USERTABLE_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                + COLUMN_USERNAME + " TEXT NOT NULL UNIQUE , "
                + COLUMN_USER_PASSWORD + " TEXT NOT NULL, "
                + COLUMN_USER_STATE + " TEXT NOT NULL, "
                + COLUMN_USERCONTEXT_TIME_CREATE + " DATE default (datetime('now','localtime')) , "
                + COLUMN_USERCONTEXT_TIME_MOD + " DATE default (datetime('now','localtime')) "
                + ");");
    }


    //------------ Object -------------->
    // ---------      KEYWORD TABLE   -------------
    public void setAddKeywordGroup(CAppDbNewKeywordsGroup keywordGroup) throws IOException {
        // The builder returns null when the name already exists, and the method then leaves
        // without touching the database.
        ContentValues values = setBuildNewDataItemOfKeywordGroupTable(keywordGroup);
        if (values == null) {
            return;
        }
        // The builder's count query ends with close(), which shuts the helper's connection, so mDb
        // must be reopened here before the insert.
        getDbInstance();
        // The row id, or -1, that insert returns is not passed back, so the caller cannot tell
        // whether a row was added.
        mDb.insert(TABLE_KEYWORD_GROUP, null, values);  //add to data base
        closeInstance();
    }

    /**
     * Follows the same steps as setAddKeywordGroup but leaves mDb open after the insert. The
     * caller ends the connection later with closeInstance or close.
     */
    public void setAddKeywordGroupV1(CAppDbNewKeywordsGroup keywordGroup) throws IOException {
        ContentValues values = setBuildNewDataItemOfKeywordGroupTable(keywordGroup);
        if (values == null) {
            return;
        }
        getDbInstance();
        mDb.insert(TABLE_KEYWORD_GROUP, null, values);  //add to data base
    }

    /**
     * Inserts nothing when the builder returns null. That happens for a duplicate name, and for a
     * linked-id list that getIfListIdValidInKeywordGroup reports true for.
     */
    public void setAddSearchTargetGroup(CAppDbNewSearchTargetGroup searchTargetGroup) throws IOException {
        ContentValues values = setBuildNewDataitemOfSearchGroup(searchTargetGroup);
        if (values == null) {
            return;
        }
        // Reopened for the same reason as in setAddKeywordGroup: the builder's activation count
        // closed the connection.
        getDbInstance();
        mDb.insert(TABLE_SEARCH_GROUP, null, values);  //add to data base
        closeInstance();
    }

    /**
     * Deletes by name through a bound argument. String.valueOf turns a null name into the text
     * "null", so a null argument matches only a group literally named that. Unlike
     * setDeleteKeywordGroupitemViaQueryViaName, it leaves search-group links as they are, returns
     * no result and keeps the connection open.
     */
    public void setRemoveKeywordGroup(String mKeywordGroupname) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM " + TABLE_KEYWORD_GROUP + " WHERE " + //remove the named row
                COLUMN_KEYWORD_NAME + "=?;", new Object[]{String.valueOf(mKeywordGroupname)});
    }

    /**
     * Bound-argument delete of one search group by name. Keyword groups that the row linked to are
     * not changed.
     */
    public void setRemoveSearchTargetGroup(String mSearchTargetGroupname) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM " + TABLE_SEARCH_GROUP + " WHERE " + //remove the named row
                COLUMN_SEARCH_URL_GROUP_NAME + "=?;", new Object[]{String.valueOf(mSearchTargetGroupname)});
    }

    /**
     * Deletes a user by name. As in the other remove methods, a null name becomes the text "null".
     */
    public void setRemoveUserContext(String mUserName) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM " + TABLE_USER_CONTEXT + " WHERE " + //remove the named row
                COLUMN_USERNAME + "=?;", new Object[]{String.valueOf(mUserName)});
    }

    //clear whole table
    public void setRemoveAllFromKeywordGroup() {
        // DELETE with no WHERE clause empties the table but keeps it. The AUTOINCREMENT counter in
        // sqlite_sequence is not reset, so new rows get ids above the old ones.
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM " + TABLE_KEYWORD_GROUP + ";");
    }

    /**
     * Empties the search-target table only. Keyword groups and users stay in place.
     */
    public void setRemoveAllFromSearchTargetGroup() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM " + TABLE_SEARCH_GROUP + ";");
    }


    /**
     * Empties the user table, leaving the other two tables unchanged.
     */
    public void setRemoveAllFromUsercontext() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM " + TABLE_USER_CONTEXT + ";");
    }

    //------------ delete item -------------->
    public boolean setDeleteSearchTargetitemViaQueryViaName(String item) {
        getDbInstance();
        // delete returns the number of rows removed. The name is UNIQUE, so this is 0 or 1, and
        // true means one row went.
        int result = mDb.delete(TABLE_SEARCH_GROUP, COLUMN_SEARCH_URL_GROUP_NAME + " = ?", new String[]{item}); //  criteria
        closeInstance();
        if (result > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns true and clears links only when a row was actually deleted.
     */
    public boolean setDeleteKeywordGroupitemViaQueryViaName(String item) {
        getDbInstance();
        int result = mDb.delete(TABLE_KEYWORD_GROUP, COLUMN_KEYWORD_NAME + " = ?", new String[]{item}); //  criteria
        if (result > 0) {
            // Must run before closeInstance, because it writes through mDb without reopening it.
            setUpdateLinkedinItemInSearchGroup(item);
            closeInstance();
            return true;
        } else {
            return false;
        }
    }

    //------------ update item -------------->
    public boolean setUpdateKeywordGroup(CAppDbNewKeywordsGroup keywordGroup) throws IOException {
        // The builder runs a count that ends with close(), so the getWritableDatabase call below
        // reopens the connection.
        ContentValues values = setBuildItemUpdateQueryOfKeywordGroup(keywordGroup);
        SQLiteDatabase db = this.getWritableDatabase();
        // The row is found by the name held in the object, and that same name is written back, so
        // this path cannot rename a group. A name with no matching row updates nothing, yet the
        // method still returns true.
        db.update(TABLE_KEYWORD_GROUP, values, COLUMN_KEYWORD_NAME + "=?", new String[]{String.valueOf(keywordGroup.getKeywordGroupName())});
        // Closes the helper's cached connection, which mDb may also hold. getDbInstance checks
        // isOpen, so a later call opens it again.
        db.close();
        return true;
    }

    /**
     * Writes only the full-match list and the modification time. State is left alone, so the
     * activation limit is not consulted here.
     */
    public boolean setUpdateKeywordGroupFm(CAppDbNewKeywordsGroup keywordGroup) {
        getDbInstance();
        ContentValues values = new ContentValues();
        values.put(COLUMN_KEYWORD_FULLMATCH_KEYWORD, keywordGroup.getFullmatchKeywords());
        values.put(COLUMN_KEYWORD_TIME_MOD, CPfBaseTime.getCurrentTime());
        mDb.update(TABLE_KEYWORD_GROUP, values, COLUMN_KEYWORD_NAME + "=?", new String[]{String.valueOf(keywordGroup.getKeywordGroupName())});
        closeInstance();
        return true;
    }


    /**
     * Same as the full-match update but for the part-match list. It also skips the activation
     * check and returns true whether or not a row matched.
     */
    public boolean setUpdateKeywordGroupPm(CAppDbNewKeywordsGroup keywordGroup) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_KEYWORD_PARTMATCH_KEYWORD, keywordGroup.getPartmatchKeywords());
        values.put(COLUMN_KEYWORD_TIME_MOD, CPfBaseTime.getCurrentTime());
        SQLiteDatabase db = this.getWritableDatabase();
        db.update(TABLE_KEYWORD_GROUP, values, COLUMN_KEYWORD_NAME + "=?", new String[]{String.valueOf(keywordGroup.getKeywordGroupName())});
        closeInstance();
        return true;
    }

    public boolean setUpdateSearchGroup(CAppDbNewSearchTargetGroup searchTargetGroup) throws IOException {
        // Rewrites name, URLs, linked groups and State through setUpdateDateItemOfSearchGroup. The
        // linked column takes getKeywordsGroup here, while the insert path stores
        // getKeywordsGroupIdListV1.
        ContentValues values = setUpdateDateItemOfSearchGroup(searchTargetGroup);
        SQLiteDatabase db = this.getWritableDatabase();
        db.update(TABLE_SEARCH_GROUP, values, COLUMN_SEARCH_URL_GROUP_NAME + "=?", new String[]{String.valueOf(searchTargetGroup.getSearchTargetGroupName())});
        closeInstance();
        return true;
    }

    /**
     * Updates only the URL list and modification time of the group matched by name. The name
     * column is rewritten with the value it already has.
     */
    public boolean setUpdateSearchGroupUrl(CAppDbNewSearchTargetGroup searchTargetGroup) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_SEARCH_URL_GROUP_NAME, searchTargetGroup.getSearchTargetGroupName());
        values.put(COLUMN_SEARCH_URL_GROUP_URL, searchTargetGroup.getSearchUrlTarget());
        values.put(COLUMN_SEARCH_TIME_MOD, CPfBaseTime.getCurrentTime());
        SQLiteDatabase db = this.getWritableDatabase();
        db.update(TABLE_SEARCH_GROUP, values, COLUMN_SEARCH_URL_GROUP_NAME + "=?", new String[]{String.valueOf(searchTargetGroup.getSearchTargetGroupName())});
        closeInstance();
        return true;
    }


    /**
     * Replaces the linked keyword-group value with the getKeywordsGroup output and stamps the
     * modification time. State is not checked against the limit.
     */
    public boolean setUpdateSearchGroupLinked(CAppDbNewSearchTargetGroup searchTargetGroup) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_SEARCH_URL_GROUP_NAME, searchTargetGroup.getSearchTargetGroupName());
        values.put(COLUMN_SEARCH_URL_KEYWORD_GROUP, searchTargetGroup.getKeywordsGroup());
        values.put(COLUMN_SEARCH_TIME_MOD, CPfBaseTime.getCurrentTime());
        SQLiteDatabase db = this.getWritableDatabase();
        db.update(TABLE_SEARCH_GROUP, values, COLUMN_SEARCH_URL_GROUP_NAME + "=?", new String[]{String.valueOf(searchTargetGroup.getSearchTargetGroupName())});
        closeInstance();
        return true;
    }


    /**
     * Helper for setDeleteKeywordGroupitemViaQueryViaName. On each search row whose stored linked
     * value equals the given text, it writes the encoding of an empty list and the current
     * modification time. It uses mDb directly, so the caller must already have it open.
     */
    private void setUpdateLinkedinItemInSearchGroup(String linkedItemValue) {
        //set empty arraylist
        // set data
        CAppDbNewSearchTargetGroup mGroup = new CAppDbNewSearchTargetGroup();
        // The empty list goes through a CAppDbNewSearchTargetGroup, so the stored value comes from
        // the same getKeywordsGroup conversion that setUpdateSearchGroup uses.
        ArrayList<String> mEmpty = new ArrayList<>(); //empty list
        mGroup.setKeywordsGroup(mEmpty);
        ContentValues values = new ContentValues();
        values.put(COLUMN_SEARCH_URL_KEYWORD_GROUP, mGroup.getKeywordsGroup());
        values.put(COLUMN_SEARCH_TIME_MOD, CPfBaseTime.getCurrentTime());
        mDb.update(TABLE_SEARCH_GROUP, values, COLUMN_SEARCH_URL_KEYWORD_GROUP + "=?", new String[]{String.valueOf(linkedItemValue)}); //  criteria
    }

    //get data as list
    public ArrayList<CAppDbNewKeywordsGroup> getAllDataItemsOfKeywordGroup() throws IOException {
        // Walks every keyword row in query order and stops at the first row with an empty name, so
        // no row after it is returned. An empty table gives an empty list.
        ArrayList<CAppDbNewKeywordsGroup> returnList = new ArrayList<CAppDbNewKeywordsGroup>();
        Cursor cursor = getAllDbDataViaQuery(getTableKeywordgoup());
        // A count of zero skips moveToFirst and the loop, leaving the list empty.
        int datanr = cursor.getCount();
        if (datanr > 0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                if (getColumnKeywordGroupName(cursor).length() > 0) {
                    returnList.add(getDataFromDbOfKeywordsGroup(cursor));
                } else {
                    break;  //stop if Title empty
                }
                cursor.moveToNext();
            }
        }
        cursor.close();
        // This is the helper's close, so it ends the shared connection for any open mDb as well.
        // Later calls reopen it through getWritableDatabase or getDbInstance.
        close();
        return returnList;
    }

    /**
     * Builds a map keyed by group name. Names are UNIQUE, so each row adds its own key: rows A and
     * B give {A: groupA, B: groupB}.
     */
    public HashMap<String, CAppDbNewKeywordsGroup> getAllDataItemHashOfKeywordGroup() throws IOException {
        HashMap<String, CAppDbNewKeywordsGroup> returnList = new HashMap<String, CAppDbNewKeywordsGroup>();
        Cursor cursor = getAllDbDataViaQuery(getTableKeywordgoup());
        int datanr = cursor.getCount();
        if (datanr > 0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                if (getColumnKeywordGroupName(cursor).length() > 0) {
                    HashMap<String, CAppDbNewKeywordsGroup> entry;
                    // Returns a map built from this one row and keyed by its name, which the lines
                    // below unwrap into returnList.
                    entry = getDataHashFromDbOfKeywordsGroup(cursor);
                    // There will be only one entry in the above created HashMap
                    if (entry.entrySet().iterator().hasNext()) {
                        @SuppressWarnings("rawtypes")
                        Map.Entry<String, CAppDbNewKeywordsGroup> onlyEntry = (Map.Entry) entry.entrySet().iterator().next();
                        String key = onlyEntry.getKey();
                        CAppDbNewKeywordsGroup sgw = onlyEntry.getValue();
                        returnList.put(key, sgw);
                    }
                } else {
                    break;  //stop if Title empty
                }
                cursor.moveToNext();
            }
        }
        cursor.close();
        close();
        return returnList;
    }

    /**
     * A row with State 0 is skipped without ending the walk. Only an empty name stops it.
     */
    public ArrayList<CAppDbNewKeywordsGroup> getActivatedDataItemsOfKeywordGroup() throws IOException {
        ArrayList<CAppDbNewKeywordsGroup> returnList = new ArrayList<CAppDbNewKeywordsGroup>();
        Cursor cursor = getAllDbDataViaQuery(getTableKeywordgoup());
        int datanr = cursor.getCount();
        if (datanr > 0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                Integer state = getColumnKeywordGroupState(cursor);
                // For example, rows with states 1, 0 and 2 give a list holding the first and third
                // groups.
                if (getColumnKeywordGroupName(cursor).length() > 0 && state != 0) {
                    returnList.add(getDataFromDbOfKeywordsGroup(cursor));
                } else if (getColumnKeywordGroupName(cursor).length() == 0) {
                    break;  //stop if Title empty
                }
                cursor.moveToNext();
            }
        }
        cursor.close();
        close();
        return returnList;
    }

    /**
     * Counts with the same rule as getActivatedDataItemsOfKeywordGroup. The insert and update
     * builders compare this count with mMaxNrOfActivatedKeywordGroup. It ends with close(), so
     * calling it shuts the shared connection.
     */
    public int getNrOfActivatedDataItemsOfKeywordGroup() throws IOException {
        int returnInt = 0;
        Cursor cursor = getAllDbDataViaQuery(getTableKeywordgoup());
        int datanr = cursor.getCount();
        if (datanr > 0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                Integer state = getColumnKeywordGroupState(cursor);
                if (getColumnKeywordGroupName(cursor).length() > 0 && state != 0) {
                    returnInt = returnInt + 1;
                } else if (getColumnKeywordGroupName(cursor).length() == 0) {
                    break;  //stop if Title empty
                }
                cursor.moveToNext();
            }
        }
        cursor.close();
        close();
        return returnInt;
    }
    //<-- end of keywordGroup table


    //<-- start of searchTarget table
    public HashMap<String, CAppDbNewSearchTargetGroup> getAllDataItemHashOfSearchTargetGroup() throws IOException {
        // Same name-keyed walk as the keyword map, but each row's linked list goes through
        // getLinkedKeywordGroupV1. That runs one keyword query per stored id while this cursor is
        // still open. A non-numeric stored id throws NumberFormatException out of this method.
        HashMap<String, CAppDbNewSearchTargetGroup> returnList = new HashMap<String, CAppDbNewSearchTargetGroup>();
        Cursor cursor = getAllDbDataViaQuery(getTableSearchgroup());
        int datanr = cursor.getCount();
        if (datanr > 0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                if (getColumnSearchgroupName(cursor).length() > 0) {
                    HashMap<String, CAppDbNewSearchTargetGroup> entry;
                    entry = getDataHashFromDbOfSearchTargetGroup(cursor);

                    // There will be only one entry in the above created HashMap
                    if (entry.entrySet().iterator().hasNext()) {
                        @SuppressWarnings("rawtypes")
                        Map.Entry<String, CAppDbNewSearchTargetGroup> onlyEntry = (Map.Entry) entry.entrySet().iterator().next();
                        String key = onlyEntry.getKey();
                        CAppDbNewSearchTargetGroup sgw = onlyEntry.getValue();
                        returnList.put(key, sgw);
                    }
                } else {
                    break;  //stop if Title empty
                }
                cursor.moveToNext();
            }
        }
        cursor.close();
        close();
        return returnList;
    }

    /**
     * Resolves linked ids to names the same way as the search map reader.
     */
    public ArrayList<CAppDbNewSearchTargetGroup> getAllDataItemsOfSearchTargetGroup() throws IOException {
        ArrayList<CAppDbNewSearchTargetGroup> returnList = new ArrayList<CAppDbNewSearchTargetGroup>();
        Cursor cursor = getAllDbDataViaQuery(getTableSearchgroup());
        int datanr = cursor.getCount();
        if (datanr > 0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                if (getColumnSearchgroupName(cursor).length() > 0) {
                    // Each row has its own try/catch, so a row that fails to decode or has a
                    // non-numeric linked id is printed and left out while the walk carries on.
                    try {
                        returnList.add(getDataFromDbOfSearchGroupV1(cursor));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    break;  //stop if Title empty
                }
                cursor.moveToNext();
            }
        }
        cursor.close();
        close();
        return returnList;
    }

    /**
     * Uses getDataFromDbOfSearchGroup, which keeps the linked list as stored, as ids, rather than
     * resolving names as the V1 readers do. Rows with State 0 are skipped and an empty name ends
     * the walk.
     */
    public ArrayList<CAppDbNewSearchTargetGroup> getActivatedDataItemsOfSearchGroup() throws IOException {
        ArrayList<CAppDbNewSearchTargetGroup> returnList = new ArrayList<CAppDbNewSearchTargetGroup>();
        Cursor cursor = getAllDbDataViaQuery(getTableSearchgroup());
        int datanr = cursor.getCount();
        if (datanr > 0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                Integer state = getColumnSearchGroupState(cursor);
                if (getColumnSearchgroupName(cursor).length() > 0 && state != 0) {
                    returnList.add(getDataFromDbOfSearchGroup(cursor));
                } else if (getColumnSearchgroupName(cursor).length() == 0) {
                    break;  //stop if Title empty
                }
                cursor.moveToNext();
            }
        }
        cursor.close();
        close();
        return returnList;
    }


    /**
     * Counts nonzero-State search rows before the first empty name. The search builders compare
     * this number with mMaxNrOfActivatedSearchGroup, and the final close() shuts the shared
     * connection.
     */
    public int getNrOfActivatedDataItemsOfSearchGroup() throws IOException {
        int returnInt = 0;
        Cursor cursor = getAllDbDataViaQuery(getTableSearchgroup());
        int datanr = cursor.getCount();
        if (datanr > 0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                Integer state = getColumnSearchGroupState(cursor);
                if (getColumnSearchgroupName(cursor).length() > 0 && state != 0) {
                    returnInt = returnInt + 1;
                } else if (getColumnSearchgroupName(cursor).length() == 0) {
                    break;  //stop if Title empty
                }
                cursor.moveToNext();
            }
        }
        cursor.close();
        close();
        return returnInt;
    }

    //<-- start of User context table
    public ArrayList<CAppDbUserContext> getDataitemsOfUsercontext() throws IOException {
        // Returns every user row up to the first empty username. Each entry carries the stored
        // password hash, not the text originally supplied.
        ArrayList<CAppDbUserContext> returnList = new ArrayList<CAppDbUserContext>();
        Cursor cursor = getAllDbDataViaQuery(getTableUserContext());
        int datanr = cursor.getCount();
        if (datanr > 0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                if (getColumnUsername(cursor).length() > 0) {
                    returnList.add(getDataFromDbOfUserContextV1(cursor));
                } else {
                    break;  //stop if Title empty
                }
                cursor.moveToNext();
            }
        }
        cursor.close();
        close();
        return returnList;
    }

    /**
     * The int id is concatenated into the SQL, and _id is the primary key, so at most one row
     * comes back. Returns null when none matches. The connection opened through getDbDataViaQuery
     * stays open afterwards.
     */
    public CAppDbNewKeywordsGroup getDataOfKeywordGroupById(int targetId) throws IOException {
        String query = "SELECT * FROM " + TABLE_KEYWORD_GROUP + " WHERE " + COLUMN_KEYWORD_ID + "=" + targetId + ";";
        Cursor cursor = getDbDataViaQuery(query);
        if (cursor.getCount() == 0) {
            cursor.close();
            return null;
        } else {
            cursor.moveToFirst();
            CAppDbNewKeywordsGroup item = getDataFromDbOfKeywordsGroup(cursor);
            cursor.close();
            return item;
        }
    }

    //get data from database based on data id
    public CAppDbNewSearchTargetGroup getDataOfSearchGroupById(int targetId) throws IOException {
        // Same id lookup for the search table. The returned group keeps its linked list as stored
        // ids, unresolved.
        String query = "SELECT * FROM " + TABLE_SEARCH_GROUP + " WHERE " + COLUMN_SEARCH_ID + "=" + targetId + ";";
        Cursor cursor = getDbDataViaQuery(query);
        if (cursor.getCount() == 0) {
            cursor.close();
            return null;
        } else {
            cursor.moveToFirst();
            CAppDbNewSearchTargetGroup item = getDataFromDbOfSearchGroup(cursor);
            cursor.close();
            return item;
        }
    }

    //test if a record is exist in particular table.
    public boolean getIfSameRecordExitsInKeywordGroupTable(String groupname) {
        // A bound-argument query on the UNIQUE name column, so the count is 0 or 1. Only the
        // cursor is closed, and mDb stays open for the caller's next step.
        boolean result = true;
        String query = "SELECT " + COLUMN_KEYWORD_NAME + " FROM " + TABLE_KEYWORD_GROUP + " WHERE " + COLUMN_KEYWORD_NAME + "=?;";
        Cursor cursor = getDbDataViaQuery(query, new String[]{String.valueOf(groupname)});
        int datanr = cursor.getCount();
        cursor.close();
        if (datanr > 0) {
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    //test if a record is exist in particular table.
    public boolean getIfSameRecordExitsInSearchGroupTable(String groupname) {
        // Same existence test on the search table's name column. setBuildNewDataitemOfSearchGroup
        // uses it to reject a duplicate before building values.
        boolean result = true;
        String query = "SELECT " + COLUMN_SEARCH_URL_GROUP_NAME + " FROM " +
                TABLE_SEARCH_GROUP + " WHERE " + COLUMN_SEARCH_URL_GROUP_NAME + "=?;";
        Cursor cursor = getDbDataViaQuery(query, new String[]{String.valueOf(groupname)});
        int datanr = cursor.getCount();
        cursor.close();
        if (datanr > 0) {
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    /**
     * get if an id exist in particular table, keyword group
     */
    public boolean getIfIdExitsInKeywordGroupTable(int id) {
        // The id is quoted, but _id has INTEGER affinity, so SQLite turns the text '5' into the
        // number 5 before comparing, and the match still works.
        String queryCheckSame = "SELECT * FROM " + TABLE_KEYWORD_GROUP + " WHERE " + COLUMN_KEYWORD_ID + "='" + id + "';";
        Cursor cursor = getDbDataViaQuery(queryCheckSame);
        boolean found = cursor.getCount() > 0;
        cursor.close();
        return found;
    }

    /**
     * get if an id exist in particular table, search target group
     */
    public boolean getIfIdExitsInSearchGroupTable(int id) {
        // Selects only _id, because the row count alone decides the result. The quoted id is
        // converted the same way as in the keyword check.
        String queryCheckSame = "SELECT " + COLUMN_SEARCH_ID + " FROM " +
                TABLE_SEARCH_GROUP + " WHERE " + COLUMN_SEARCH_ID + "='" + id + "';";
        Cursor cursor = getDbDataViaQuery(queryCheckSame);
        boolean found = cursor.getCount() > 0;
        cursor.close();
        return found;
    }

    /**
     * Tests the UserName column for the given text. setBuildNewDataitemOfUsercontext relies on it
     * to refuse a second user with the same name.
     */
    public boolean getIfUserIdExitsInUserContextTable(String name) {
        String queryCheckDelete = "SELECT * FROM " + TABLE_USER_CONTEXT + " WHERE " + COLUMN_USERNAME + "=?;";
        Cursor cursor = getDbDataViaQuery(queryCheckDelete, new String[]{String.valueOf(name)});
        boolean found = cursor.getCount() > 0;
        cursor.close();
        return found;
    }

    /**
     * Returns the one group with this name, or null when the name is absent. Names are UNIQUE, so
     * the first row is the only row.
     */
    public CAppDbNewKeywordsGroup getKeywordGroupByName(String userItem) throws IOException {
        String query = "SELECT * FROM " + TABLE_KEYWORD_GROUP + " WHERE " + COLUMN_KEYWORD_NAME + "=?;";
        Cursor cursor = getDbDataViaQuery(query, new String[]{String.valueOf(userItem)});
        if (cursor.getCount() == 0) {
            cursor.close();
            return null;
        } else {
            cursor.moveToFirst();
            CAppDbNewKeywordsGroup item = getDataFromDbOfKeywordsGroup(cursor);
            cursor.close();
            return item;
        }
    }
    //<--get items


    //read data from database by rawQuery and execute it
    public Cursor getDbDataViaQuery(String queryStr) {
        // Returns an open cursor on mDb, reopening mDb first if needed. The caller is responsible
        // for closing the cursor.
        getDbInstance();
        return mDb.rawQuery(queryStr, null);
    }

    //same as above, with bound arguments for the '?' placeholders
    private Cursor getDbDataViaQuery(String queryStr, String[] args) {
        // Every name lookup in this class goes through here, so a name containing quotes or other
        // SQL characters is matched as plain text.
        getDbInstance();
        return mDb.rawQuery(queryStr, args);
    }

    //return all data of one table.
    public Cursor getAllDbDataViaQuery(String tableName) {
        // Calls getWritableDatabase instead of mDb, which yields the same cached connection. The
        // table name is concatenated into the SQL, so it must be an actual table such as one of
        // the TABLE_ constants, and the caller closes the returned cursor.
        SQLiteDatabase db = this.getWritableDatabase();
        return db.rawQuery(setGenerateGetAllQuery(tableName), null);
    }

    //---------- end for query items from database------------>


    //generate general request to retrieve all data from data base table
    public String setGenerateGetAllQuery(String tablename) {
        // WHERE 1 is always true, so every row is selected. There is no ORDER BY, so the rows come
        // in whatever order SQLite returns them.
        return "SELECT * FROM " + tablename + " WHERE 1";
    }
    // ----------end for building query items ------------------->

    // ------------ Table names get method -------------->

    public static String getTableKeywordgoup() {
        return TABLE_KEYWORD_GROUP;
    }

    public static String getTableSearchgroup() {
        return TABLE_SEARCH_GROUP;
    }

    public static String getTableUserContext() {
        return TABLE_USER_CONTEXT;
    }

    // ------------Columns get method -------------->

    public String getColumnKeywordGroupName(Cursor cursor) {
        // This and the other column accessors read the cursor's current row, so the cursor must
        // already be positioned, for example by moveToFirst.
        return cursor.getString(cursor.getColumnIndex(COLUMN_KEYWORD_NAME));
    }

    public ArrayList<String> getColumnFullmatchKeywords(Cursor cursor) throws IOException {
        // Declared TEXT but read with getBlob. CPfDataCollection.setByteToArraylistString turns
        // the bytes back into the list, and its IOException passes up to the caller.
        return CPfDataCollection.setByteToArraylistString(cursor.getBlob(cursor.getColumnIndex(COLUMN_KEYWORD_FULLMATCH_KEYWORD)));
    }

    public ArrayList<String> getColumnPartmatchKeywords(Cursor cursor) throws IOException {
        return CPfDataCollection.setByteToArraylistString(cursor.getBlob(cursor.getColumnIndex(COLUMN_KEYWORD_PARTMATCH_KEYWORD)));
    }

    public Integer getColumnKeywordId(Cursor cursor) {
        // Reads _id as an int, which is autoboxed into the Integer return value.
        return cursor.getInt(cursor.getColumnIndex(COLUMN_KEYWORD_ID));
    }

    public Integer getColumnKeywordGroupState(Cursor cursor) {
        // Callers compare this value with 0 to decide whether a group is active.
        return cursor.getInt(cursor.getColumnIndex(COLUMN_KEYWORD_STATE));
    }

    public String getColumnKeywordGroupCreateTime(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex(COLUMN_KEYWORD_TIME_CREATE));
    }

    public String getColumnKeywordGroupModTime(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex(COLUMN_KEYWORD_TIME_MOD));
    }

    public String getColumnSearchgroupName(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex(COLUMN_SEARCH_URL_GROUP_NAME));
    }

    public ArrayList<String> getColumnSearchgroupUrl(Cursor cursor) throws IOException {
        return CPfDataCollection.setByteToArraylistString(cursor.getBlob(cursor.getColumnIndex(COLUMN_SEARCH_URL_GROUP_URL)));  //another way of getting real data from byte
    }

    public ArrayList<String> getColumnSearchOnKeywordGroup(Cursor cursor) throws IOException {
        // Returns the stored linked entries as text. getLinkedKeywordGroup then parses each one as
        // a keyword-group id.
        return CPfDataCollection.setByteToArraylistString(cursor.getBlob(cursor.getColumnIndex(COLUMN_SEARCH_URL_KEYWORD_GROUP)));
    }

    public Integer getColumnSearchId(Cursor cursor) {
        return cursor.getInt(cursor.getColumnIndex(COLUMN_SEARCH_ID));
    }

    public Integer getColumnSearchGroupState(Cursor cursor) {
        return cursor.getInt(cursor.getColumnIndex(COLUMN_SEARCH_STATE));
    }

    public String getColumnSearchGroupCreateTime(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex(COLUMN_SEARCH_TIME_CREATE));
    }

    public String getColumnSearchGroupModTime(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex(COLUMN_SEARCH_TIME_MOD));
    }

    public String getColumnUsername(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex(COLUMN_USERNAME));
    }

    public String getColumnUserPassword(Cursor cursor) {
        // Returns the hash the builders stored, not the original password.
        return cursor.getString(cursor.getColumnIndex(COLUMN_USER_PASSWORD));
    }

    public String getColumnUserState(Cursor cursor) {
        // Read as a string to match the TEXT type of the user State column.
        return cursor.getString(cursor.getColumnIndex(COLUMN_USER_STATE));
    }

    public String getColumnUsercontextTimeCreate(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex(COLUMN_USERCONTEXT_TIME_CREATE));
    }

    public String getColumnUsercontextTimeMod(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex(COLUMN_USERCONTEXT_TIME_MOD));
    }
    // <--------------- end of get column item  ------------


    /**
     * Debugging methods
     * get one table from database, check item by item.
     */


    public String dbItemToString(String tableNamed, String targetcolumn) {
        // Debug dump that appends each row's value in targetcolumn followed by a newline, so
        // values a and b give "a\nb\n". The walk stops at the first NULL value, and an empty table
        // gives an empty string.
        String dbString = "";
        Cursor cursor = getAllDbDataViaQuery(tableNamed);
        int datanr = cursor.getCount();
        if (datanr > 0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                // a chain to combine all output
                String TaskTitle = cursor.getString(cursor.getColumnIndex(targetcolumn));
                if (TaskTitle == null) {
                    break;
                } else {
                    dbString += TaskTitle;
                    dbString += "\n";
                }
                cursor.moveToNext();
            }
        }
        cursor.close();
        closeInstance();
        return dbString;
    }



    //////////////////////////////////////////////////////////////////
    //    // ***********************   <----- Set Method    ----------------- //
    /////////////////////////////////////////////////////////////////
    private ContentValues setBuildNewDataItemOfKeywordGroupTable(CAppDbNewKeywordsGroup keywordGroup) throws IOException {
        // Returns null for a name already in the table, which setAddKeywordGroup treats as nothing
        // to insert.
        if (getIfSameRecordExitsInKeywordGroupTable(keywordGroup.getKeywordGroupName())) {
            return null;
        }
        ContentValues values = new ContentValues();
        values.put(COLUMN_KEYWORD_NAME, keywordGroup.getKeywordGroupName());
        values.put(COLUMN_KEYWORD_FULLMATCH_KEYWORD, keywordGroup.getFullmatchKeywords());
        values.put(COLUMN_KEYWORD_PARTMATCH_KEYWORD, keywordGroup.getPartmatchKeywords());

        //only when activated items is less than limit. add data.
        if (mMaxNrOfActivatedKeywordGroup > getNrOfActivatedDataItemsOfKeywordGroup()) {
            values.put(COLUMN_KEYWORD_STATE, keywordGroup.getState());
        } else {
            values.put(COLUMN_KEYWORD_STATE, 0);
        }
        // Creation and modification time share one reading, so a new row starts with equal values.
        String currTime = CPfBaseTime.getCurrentTime();
        values.put(COLUMN_KEYWORD_TIME_CREATE, currTime);
        values.put(COLUMN_KEYWORD_TIME_MOD, currTime);
        return values;
    }

    private ContentValues setBuildNewDataitemOfSearchGroup(CAppDbNewSearchTargetGroup searchTargetGroup) throws IOException {
        if (getIfSameRecordExitsInSearchGroupTable(searchTargetGroup.getSearchTargetGroupName())) {
            return null;
        }
        // getIfListIdValidInKeywordGroup returns true for an empty list, or when every entry is
        // numeric and absent from the keyword table, and then no row is built. A list such as
        // ["7"] where group 7 exists, or one holding a non-numeric entry, lets the build go on.
        if (getIfListIdValidInKeywordGroup(searchTargetGroup)) {
            return null;
        }
        ContentValues values = new ContentValues();
        values.put(COLUMN_SEARCH_URL_GROUP_NAME, searchTargetGroup.getSearchTargetGroupName());
        values.put(COLUMN_SEARCH_URL_GROUP_URL, searchTargetGroup.getSearchUrlTarget());
        // The readers later parse this column's entries as keyword-group ids and look each one up
        // with getDataOfKeywordGroupById.
        values.put(COLUMN_SEARCH_URL_KEYWORD_GROUP, searchTargetGroup.getKeywordsGroupIdListV1());
        //only when activated items is less than limit. add data.
        if (mMaxNrOfActivatedSearchGroup > getNrOfActivatedDataItemsOfSearchGroup()) {
            values.put(COLUMN_SEARCH_STATE, searchTargetGroup.getState());
        } else {
            values.put(COLUMN_SEARCH_STATE, 0);
        }
        String currTime = CPfBaseTime.getCurrentTime();
        values.put(COLUMN_SEARCH_TIME_CREATE, currTime);
        values.put(COLUMN_SEARCH_TIME_MOD, currTime);
        return values;
    }

    /**
     * Returns null for an existing username, so a duplicate user produces no values.
     */
    private ContentValues setBuildNewDataitemOfUsercontext(CAppDbUserContext userContext) throws IOException {
        if (getIfUserIdExitsInUserContextTable(userContext.getUsername())) {
            return null;
        }
        ContentValues values = new ContentValues();
        values.put(COLUMN_USERNAME, userContext.getUsername());
        // Only the output of CPfDataHashFund.getHashOfTarget is stored, and readers get back that
        // same output.
        values.put(COLUMN_USER_PASSWORD, CPfDataHashFund.getHashOfTarget(userContext.getPassword()));
        values.put(COLUMN_USER_STATE, userContext.getState());
        String currTime = CPfBaseTime.getCurrentTime();
        values.put(COLUMN_USERCONTEXT_TIME_CREATE, currTime);
        values.put(COLUMN_USERCONTEXT_TIME_MOD, currTime);
        return values;
    }

    // true only when no listed id is found in the keyword group table and all ids are numeric
    private boolean getIfListIdValidInKeywordGroup(CAppDbNewSearchTargetGroup searchTargetGroup) {
        // Each entry costs one query through getIfIdExitsInKeywordGroupTable. With ["3", "x"] and
        // no group 3, "3" is skipped and "x" fails to parse, so the result is false.
        for (String item : searchTargetGroup.getKeywordsGroupIdList()) {
            try {
                if (!getIfIdExitsInKeywordGroupTable(Integer.parseInt(item))) {
                    continue;
                }
            } catch (NumberFormatException e) {
            }
            // Reached both when the id exists and when parsing failed, because the empty catch
            // falls through to this return.
            return false;
        }
        return true;
    }


    /**
     * Builds the full replacement row for setUpdateKeywordGroup. The creation time is left out, so
     * the stored value stays as it was.
     */
    private ContentValues setBuildItemUpdateQueryOfKeywordGroup(CAppDbNewKeywordsGroup keywordGroup) throws IOException {
        ContentValues values = new ContentValues();
        values.put(COLUMN_KEYWORD_NAME, keywordGroup.getKeywordGroupName());
        values.put(COLUMN_KEYWORD_FULLMATCH_KEYWORD, keywordGroup.getFullmatchKeywords());
        values.put(COLUMN_KEYWORD_PARTMATCH_KEYWORD, keywordGroup.getPartmatchKeywords());

        //only when activated items is less than limit. add data.
        if (mMaxNrOfActivatedKeywordGroup >= getNrOfActivatedDataItemsOfKeywordGroup()) {
            values.put(COLUMN_KEYWORD_STATE, keywordGroup.getState());
        } else {
            values.put(COLUMN_KEYWORD_STATE, 0);
        }
        values.put(COLUMN_KEYWORD_TIME_MOD, CPfBaseTime.getCurrentTime());
        return values;
    }

    /**
     * Builds the full search-group replacement. The creation time is kept, and the linked column
     * takes getKeywordsGroup.
     */
    private ContentValues setUpdateDateItemOfSearchGroup(CAppDbNewSearchTargetGroup searchTargetGroup) throws IOException {
        ContentValues values = new ContentValues();
        values.put(COLUMN_SEARCH_URL_GROUP_NAME, searchTargetGroup.getSearchTargetGroupName());
        values.put(COLUMN_SEARCH_URL_GROUP_URL, searchTargetGroup.getSearchUrlTarget());
        values.put(COLUMN_SEARCH_URL_KEYWORD_GROUP, searchTargetGroup.getKeywordsGroup());
        //only when activated items is less than limit. add data.
        if (mMaxNrOfActivatedSearchGroup >= getNrOfActivatedDataItemsOfSearchGroup()) {
            values.put(COLUMN_SEARCH_STATE, searchTargetGroup.getState());
        } else {
            values.put(COLUMN_SEARCH_STATE, 0);
        }
        values.put(COLUMN_SEARCH_TIME_MOD, CPfBaseTime.getCurrentTime());
        return values;
    }

    /**
     * Rebuilds a user row with a freshly hashed password and a new modification time, leaving the
     * creation time as stored.
     */
    private ContentValues setUpdateDateItemOfUsercontext(CAppDbUserContext userContext) throws IOException {
        ContentValues values = new ContentValues();
        values.put(COLUMN_USERNAME, userContext.getUsername());
        values.put(COLUMN_USER_PASSWORD, CPfDataHashFund.getHashOfTarget(userContext.getPassword()));
        values.put(COLUMN_USER_STATE, userContext.getState());
        values.put(COLUMN_USERCONTEXT_TIME_MOD, CPfBaseTime.getCurrentTime());
        return values;
    }

    ////////////////////////////////////////////////
    //    // ***********************   <----- Get Method    ----------------- //
    /////////////////////////////////////////////////

    private CAppDbNewKeywordsGroup getDataFromDbOfKeywordsGroup(Cursor cursor) throws IOException {
        // Copies each column of the cursor's current row into a new group. The keyword lists are
        // decoded from bytes and can throw IOException.
        CAppDbNewKeywordsGroup mItem = new CAppDbNewKeywordsGroup();
        mItem.setId(getColumnKeywordId(cursor));
        mItem.setKeywordGroupName(getColumnKeywordGroupName(cursor));
        mItem.setFullmatchKeywords(getColumnFullmatchKeywords(cursor));
        mItem.setPartmatchKeywords(getColumnPartmatchKeywords(cursor));
        mItem.setState(getColumnKeywordGroupState(cursor));
        mItem.setTimeCreate(getColumnKeywordGroupCreateTime(cursor));
        mItem.setTimeModification(getColumnKeywordGroupModTime(cursor));
        return mItem;
    }

    /**
     * Builds the same object as getDataFromDbOfKeywordsGroup and wraps it in a one-entry map keyed
     * by its name.
     */
    private HashMap<String, CAppDbNewKeywordsGroup> getDataHashFromDbOfKeywordsGroup(Cursor cursor) throws IOException {
        HashMap<String, CAppDbNewKeywordsGroup> mList = new HashMap<String, CAppDbNewKeywordsGroup>();
        //save it into data structure
        CAppDbNewKeywordsGroup mItem = new CAppDbNewKeywordsGroup();
        mItem.setId(getColumnKeywordId(cursor));
        mItem.setKeywordGroupName(getColumnKeywordGroupName(cursor));
        mItem.setFullmatchKeywords(getColumnFullmatchKeywords(cursor));
        mItem.setPartmatchKeywords(getColumnPartmatchKeywords(cursor));
        mItem.setState(getColumnKeywordGroupState(cursor));
        mItem.setTimeCreate(getColumnKeywordGroupCreateTime(cursor));
        mItem.setTimeModification(getColumnKeywordGroupModTime(cursor));
        mList.put(getColumnKeywordGroupName(cursor), mItem);
        return mList;
    }

    /**
     * Builds a one-entry map for a search row, with the linked ids resolved to keyword-group names
     * through getLinkedKeywordGroupV1.
     */
    private HashMap<String, CAppDbNewSearchTargetGroup> getDataHashFromDbOfSearchTargetGroup(Cursor cursor) throws IOException {
        HashMap<String, CAppDbNewSearchTargetGroup> mList = new HashMap<String, CAppDbNewSearchTargetGroup>();
        //save it into data structure
        CAppDbNewSearchTargetGroup mItem = new CAppDbNewSearchTargetGroup();
        mItem.setId(getColumnSearchId(cursor));
        mItem.setSearchTargetGroupName(getColumnSearchgroupName(cursor));
        mItem.setSearchUrlTarget(getColumnSearchgroupUrl(cursor));
        mItem.setKeywordsGroup(getLinkedKeywordGroupV1(cursor));
        mItem.setState(getColumnSearchGroupState(cursor));
        mItem.setTimeCreate(getColumnSearchGroupCreateTime(cursor));
        mItem.setTimeModification(getColumnSearchGroupModTime(cursor));
        mList.put(getColumnSearchgroupName(cursor), mItem);
        return mList;
    }

    /**
     * Leaves the linked list as stored, so the object holds ids.
     * getActivatedDataItemsOfSearchGroup and getDataOfSearchGroupById return groups in this form.
     */
    private CAppDbNewSearchTargetGroup getDataFromDbOfSearchGroup(Cursor cursor) throws IOException {
        //save it into data structure
        CAppDbNewSearchTargetGroup mItem = new CAppDbNewSearchTargetGroup();
        mItem.setId(getColumnSearchId(cursor));
        mItem.setSearchTargetGroupName(getColumnSearchgroupName(cursor));
        mItem.setSearchUrlTarget(getColumnSearchgroupUrl(cursor));
        mItem.setKeywordsGroup(getColumnSearchOnKeywordGroup(cursor));
        mItem.setState(getColumnSearchGroupState(cursor));
        mItem.setTimeCreate(getColumnSearchGroupCreateTime(cursor));
        mItem.setTimeModification(getColumnSearchGroupModTime(cursor));
        return mItem;
    }

    /**
     * Same as getDataFromDbOfSearchGroup, except the linked list holds keyword-group names
     * resolved from the stored ids.
     */
    private CAppDbNewSearchTargetGroup getDataFromDbOfSearchGroupV1(Cursor cursor) throws IOException {
        //save it into data structure
        CAppDbNewSearchTargetGroup mItem = new CAppDbNewSearchTargetGroup();
        mItem.setId(getColumnSearchId(cursor));
        mItem.setSearchTargetGroupName(getColumnSearchgroupName(cursor));
        mItem.setSearchUrlTarget(getColumnSearchgroupUrl(cursor));
        mItem.setKeywordsGroup(getLinkedKeywordGroupV1(cursor));
        mItem.setState(getColumnSearchGroupState(cursor));
        mItem.setTimeCreate(getColumnSearchGroupCreateTime(cursor));
        mItem.setTimeModification(getColumnSearchGroupModTime(cursor));
        return mItem;
    }


    private ArrayList<String> getLinkedKeywordGroupV1(Cursor cursor) throws IOException {
        return getLinkedKeywordGroup(getColumnSearchOnKeywordGroup(cursor));
    }


    /**
     * Looks up each id with getDataOfKeywordGroupById and keeps only the names it finds, so ids of
     * removed groups drop out: ["1", "9"] with only group 1 present gives one name. A non-numeric
     * id throws NumberFormatException from parseInt.
     */
    private ArrayList<String> getLinkedKeywordGroup(ArrayList<String> linkedKeywordGroup) throws IOException {
        CAppDbNewKeywordsGroup keywordsGroup;
        ArrayList<String> mKeyGroup = new ArrayList<>();
        for (String ItemId : linkedKeywordGroup) {
            keywordsGroup = getDataOfKeywordGroupById(Integer.parseInt(ItemId));
            if (keywordsGroup != null) {
                mKeyGroup.add(keywordsGroup.getKeywordGroupName());
            }
        }
        return mKeyGroup;
    }

    /**
     * Maps a user row into CAppUser: the username becomes the user id and the stored hash becomes
     * the password.
     */
    private CAppUser getDataFromDbOfUserContext(Cursor cursor) throws IOException {
        CAppUser user = new CAppUser();
        user.setUserId(getColumnUsername(cursor));
        user.setUserPassword(getColumnUserPassword(cursor));
        user.setUserState(getColumnUserState(cursor));
        return user;
    }

    /**
     * Copies username, stored hash, state and both times into a CAppDbUserContext, the form
     * getDataitemsOfUsercontext returns.
     */
    private CAppDbUserContext getDataFromDbOfUserContextV1(Cursor cursor) throws IOException {
        CAppDbUserContext userContext = new CAppDbUserContext();
        userContext.setUsername(getColumnUsername(cursor));
        userContext.setPassword(getColumnUserPassword(cursor));
        userContext.setState(getColumnUserState(cursor));
        userContext.setTimeCreate(getColumnUsercontextTimeCreate(cursor));
        userContext.setTimeModification(getColumnUsercontextTimeMod(cursor));
        return userContext;
    }


    //------------After ending database query ------------>
    public boolean ifValid() {
        // True only while mDb holds an open connection. After close() or db.close(), mDb stays
        // non-null but closed, and this returns false.
        if (mDb != null && mDb.isOpen()) {
            return true;
        } else {
            return false;
        }
    }

    public void getDbInstance() {
        // Reopens when mDb is null or was closed elsewhere, for example by close() or db.close().
        // getWritableDatabase returns the helper's cached connection when it is still open, so no
        // second connection is made.
        if (mDb == null || !mDb.isOpen()) {
            mDb = getWritableDatabase();
        }
    }


    public void closeInstance() {
        // Closing and then nulling mDb lets getDbInstance reopen on the next call. A second call
        // does nothing because of the null check.
        if (mDb != null) {
            mDb.close();
            mDb = null;
        }
    }

}
