package com.cytetra.paramind.App.Database;

import com.cytetra.paramind.Platform.Data.CPfDataCollection;

import java.util.ArrayList;

/**
 * One search target group record: a name, the target urls and the linked keyword groups, with
 * state, selection and timestamps. The four-argument constructor leaves mId, selection and the
 * times unset.
 */
public class CAppDbNewSearchTargetGroup {
        public int mId;
        public boolean mIsSelected;
        public String mSearchTargetGroupName;
        public ArrayList<String> mSearchUrlTarget;
        public ArrayList<String> mLinkedinKeywordsGroupId;
        public int mState;

        public String mTimeCreate;
        public String mTimeModification;

        public CAppDbNewSearchTargetGroup(){}

        /**
         * The lists are kept by reference, not copied.
         */
        public CAppDbNewSearchTargetGroup(
            String searchTargetGroupName,
            ArrayList<String> searchUrlTarget,
            ArrayList<String> linkedinKeywordsGroupId,
            int recState
        ){
            mSearchTargetGroupName=searchTargetGroupName;
            mSearchUrlTarget=searchUrlTarget;
            mLinkedinKeywordsGroupId=linkedinKeywordsGroupId;
            mState=recState;
        }

        public void setId(int id) {
            this.mId = id;
        }

        public String getSearchTargetGroupName() {
            return mSearchTargetGroupName;
        }

        public void setSearchTargetGroupName(String searchTargetGroupName) {
            this.mSearchTargetGroupName = searchTargetGroupName;
        }

        /**
         * Returns the url list converted to bytes through CPfDataCollection. Use
         * getSearchUrlTargetV1 to get the list itself.
         */
        public byte[] getSearchUrlTarget() {
            return CPfDataCollection.setArraylistStringToByte(this.mSearchUrlTarget);
        }

        /**
         * Returns the stored list itself, so changes made by the caller change this group.
         */
        public ArrayList<String> getSearchUrlTargetV1() {
            return this.mSearchUrlTarget;
        }

        public void setSearchUrlTarget(ArrayList<String> searchUrlTarget) {
            this.mSearchUrlTarget = searchUrlTarget;
        }

        /**
         * Byte form of the linked keyword group list, produced the same way as the url one.
         */
        public byte[] getKeywordsGroup() {
            return CPfDataCollection.setArraylistStringToByte(this.mLinkedinKeywordsGroupId);
        }

        public void setKeywordsGroup(ArrayList<String> keywordsGroup) {
            this.mLinkedinKeywordsGroupId = keywordsGroup;
        }

        /**
         * The linked keyword group list itself, as set.
         */
        public ArrayList<String> getKeywordsGroupIdList() {
            return this.mLinkedinKeywordsGroupId;
        }

        /**
         * Same bytes as getKeywordsGroup.
         */
        public byte[] getKeywordsGroupIdListV1() {
            return CPfDataCollection.setArraylistStringToByte(this.mLinkedinKeywordsGroupId);
        }

        public void setSelected(boolean selected) {
            this.mIsSelected = selected;
        }

        public int getState() {
            return mState;
        }

        public void setState(int searchState) {
            this.mState = searchState;
        }

        public void setTimeCreate(String timeCreate) {
            this.mTimeCreate = timeCreate;
        }

        public void setTimeModification(String timeModification) {
            this.mTimeModification = timeModification;
        }
    }
