/*
 * A timer task that, when run, reports the status "Ready" once to the registered callback and then
 * drops it, so later runs do nothing until setCbObj registers a callback again.
 */
package com.cytetra.paramind.App.Learner;

import android.content.Context;

import com.cytetra.paramind.Platform.Time.CPFTimer;

public class CAppUploadingTimer extends CPFTimer {

    Context mContext=null;
    IAppRequestUploadingStateUpdate mCbObj=null;

    @Override
    public void run() {
        if(mCbObj!=null){
            mCbObj.setUpdateUploadingStatus("Ready");
            mCbObj=null;
        }
    }

    public void setContext(Context mContext) {
        this.mContext = mContext;
    }

    public void setCbObj(IAppRequestUploadingStateUpdate mCbObj) {
        this.mCbObj = mCbObj;
    }

    public IAppRequestUploadingStateUpdate getCbObj() {
        return mCbObj;
    }
}
