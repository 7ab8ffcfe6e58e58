/*
 * Builds a CAppDbDataContext for a search run from the database handler obtained through
 * MainActivity. getDataContextOnSearch reads every keyword group, then every search target group,
 * and flattens each group's URLs into a map from URL to its keyword and search group names. The
 * handler is closed on the normal path and when the keyword-group read fails. The remaining
 * methods only fetch or hold a handler, so the Context passed in must be a MainActivity or the
 * cast fails.
 */
package com.cytetra.paramind.App.Database;

import android.content.Context;

import com.cytetra.paramind.App.DataProcessor.CAppSearchResultContext;
import com.cytetra.paramind.MainActivity;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class CAppDbElementProcess {
    private CAppDbHandler mDbHdl=null;

    /**
     * Returns null only when the keyword groups cannot be read, so callers must check for null
     * before use.
     */
    public static CAppDbDataContext getDataContextOnSearch(CAppDbHandler dbInstance){
        CAppDbDataContext dataContext=new CAppDbDataContext();
        HashMap<String, CAppDbNewKeywordsGroup> lsKwGroup= new HashMap<String, CAppDbNewKeywordsGroup>();
        // Called before any read; closeInstance at the end and on the early return pairs with it.
        dbInstance.getDbInstance();

        try{
            lsKwGroup= dbInstance.getAllDataItemHashOfKeywordGroup();
            dataContext.dcKwGroup=lsKwGroup;
        }catch(IOException ioErr){
            ioErr.printStackTrace();
            dbInstance.closeInstance();
            return null;
        }

        // Get the URL list for search
        HashMap<String, CAppDbNewSearchTargetGroup> dcSearchGroup= new HashMap<String, CAppDbNewSearchTargetGroup>();
        // A failure here is only logged, and the method goes on with an empty map. The result then
        // has keyword groups but no URL contexts.
        try{
            dcSearchGroup= dbInstance.getAllDataItemHashOfSearchTargetGroup();
        }catch(IOException ioErr){
            ioErr.printStackTrace();
        }

        // Retrieve search URL context attributes
        HashMap<String, CAppSearchResultContext> dcUrlOfSearchTarget= new HashMap<String, CAppSearchResultContext> ();
        for(Map.Entry<String, CAppDbNewSearchTargetGroup> targetGroup: dcSearchGroup.entrySet()){
            //1. get grouping attributes
            String targetGroupId=targetGroup.getKey();
            CAppDbNewSearchTargetGroup targetGroupData=targetGroup.getValue();
            // 2. load corresponding search address group item which contain set of URL
            for(String singleUrl: targetGroupData.mSearchUrlTarget){
                CAppSearchResultContext resultContext= new CAppSearchResultContext();
                // Only the first keyword group id of the target group is recorded, even when the
                // group lists several.
                resultContext.keywordGroupName=(String) targetGroupData.getKeywordsGroupIdList().get(0);
                resultContext.searchGroupName=targetGroupData.mSearchTargetGroupName;

                //cache context attributes into hashmap
                dcUrlOfSearchTarget.put(singleUrl, resultContext);
            }

        }
        dataContext.dcUrlOfSearchTarget=dcUrlOfSearchTarget;

        // release resource handle
        dbInstance.closeInstance();

        return dataContext;
    }

    public CAppDbElementProcess(Context activity){
        // Stores the handler without calling getDbInstance on it, unlike the two static getters
        // below.
        mDbHdl=(((MainActivity) activity).getDbInstance());
    }
    /**
     * Same steps as getDbHdl(Context): fetches MainActivity's handler and calls getDbInstance on
     * it before returning.
     */
    public static CAppDbHandler getDbHdlInst(Context activity){
        CAppDbHandler mDbHdl=(((MainActivity) activity).getDbInstance());
        mDbHdl.getDbInstance();

        return mDbHdl;
    }


    public static CAppDbHandler getDbHdl(Context activity){
        CAppDbHandler hdl=((MainActivity)activity).getDbInstance();
        hdl.getDbInstance();

        return hdl;
    }

    public CAppDbHandler getDbHdl() {
        return mDbHdl;
    }

    public void setDbHdl(CAppDbHandler dbHdl) {
        this.mDbHdl = dbHdl;
    }
}
