/*
 * Holds one keyword group as a plain record: its name, two keyword lists (full-match and
 * part-match), a selection flag, a state and creation and modification times kept as strings. The
 * lists can be read either raw or as byte arrays produced by
 * CPfDataCollection.setArraylistStringToByte. CAppDbSearcher reads the raw lists to report which
 * keywords a search result matched.
 */
package com.cytetra.paramind.App.Database;

import com.cytetra.paramind.Platform.Data.CPfDataCollection;

import java.util.ArrayList;

public class CAppDbNewKeywordsGroup {
        /**
         * Not set by either constructor, so it stays 0 until setId is called.
         */
        public int mId;
        public boolean mIsSelected;
        public String mKeywordGroupName;
        public ArrayList<String> mFullmatchKeywords;
        public ArrayList<String> mPartmatchKeywords;
        /**
         * Set from recState in the full constructor; the codes it takes are defined elsewhere.
         */
        public int mState;

        /**
         * Both time fields stay null unless set through their setters.
         */
        public String mTimeCreate;
        public String mTimeModification;

        public CAppDbNewKeywordsGroup(){}

        /**
         * Keeps the given lists by reference, so later changes to them show through this group.
         */
        public CAppDbNewKeywordsGroup(
            String keywordGroupName,
            ArrayList<String> fmKeywordList,
            ArrayList<String> pmKeywordList,
            int recState
        ){
            mKeywordGroupName=keywordGroupName;
            mFullmatchKeywords=fmKeywordList;
            mPartmatchKeywords=pmKeywordList;
            mState=recState;
        }

        public int getId() {
            return mId;
        }

        public void setId(int id) {
            this.mId = id;
        }

        public String getKeywordGroupName() {
            return mKeywordGroupName;
        }

        public void setKeywordGroupName(String keywordGroupName) {
            this.mKeywordGroupName = keywordGroupName;
        }

        /**
         * Encodes the current list on every call; a fresh byte array is built each time.
         */
        public byte[] getFullmatchKeywords() {
            return CPfDataCollection.setArraylistStringToByte(this.mFullmatchKeywords);
        }
        /**
         * Returns the stored list itself, so a caller that edits it changes this group.
         */
        public ArrayList<String> getFullmatchKeywordsRaw() {
            return this.mFullmatchKeywords;
        }

        public void setFullmatchKeywords(ArrayList<String> fullmatchKeywords) {
            this.mFullmatchKeywords = fullmatchKeywords;
        }

        public byte[] getPartmatchKeywords() {
            return CPfDataCollection.setArraylistStringToByte(this.mPartmatchKeywords);
        }
        public ArrayList<String> getPartmatchKeywordsRaw() {
            return this.mPartmatchKeywords;
        }
        public void setPartmatchKeywords(ArrayList<String> partmatchKeywords) {
            this.mPartmatchKeywords = partmatchKeywords;
        }

        public boolean isSelected() {
            return mIsSelected;
        }

        public void setSelected(boolean selected) {
            this.mIsSelected = selected;
        }

        public int getState() {
            return mState;
        }

        public void setState(int keyWordSearchState) {
            this.mState = keyWordSearchState;
        }

        public String getTimeCreate() {
            return mTimeCreate;
        }

        public void setTimeCreate(String timeCreate) {
            this.mTimeCreate = timeCreate;
        }

        public String getTimeModification() {
            return mTimeModification;
        }

        public void setTimeModification(String timeModification) {
            this.mTimeModification = timeModification;
        }
    }
