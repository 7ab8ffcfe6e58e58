/*
 * Bundle carrying everything CAppMsgManagerCommonV01 needs to build and queue a CAppBATask: the
 * context and activity, the input string, the request id, the action name, the update handler and
 * the backend manager. All values except the manager are fixed at construction.
 */
package com.cytetra.paramind.App.Network.Manager;

import android.content.Context;
import android.os.Handler;

import com.cytetra.paramind.App.Searcher.IAppBAThreadBABackendManage;
import com.cytetra.paramind.MainActivity;

public class CAppRxRegisterParamV01 {
    private final Context context;
    private final MainActivity mainActivity;
    private final String curIn;
    private final int reqid;
    private final String mCurSearchAction;
    private final Handler mHdlUpdateAcc;
    /**
     * The only non-final field, so the manager can be filled in after construction; a null here
     * makes the queueing code fall back to the activity's manager.
     */
    private IAppBAThreadBABackendManage mIBaBackendManage;
    public CAppRxRegisterParamV01 (Context   pcontext,
                                   MainActivity mainActivity,
                                   String pcurIn,
                                   int preqid,
                                   String pmCurSearchAction,
                                   Handler pmHdlUpdateAcc,
                                   IAppBAThreadBABackendManage pmIBaBackendManage ) {
        context = pcontext;
        this.mainActivity = mainActivity;
        curIn = pcurIn;
        reqid = preqid;
        mCurSearchAction = pmCurSearchAction;
        mHdlUpdateAcc = pmHdlUpdateAcc;
        mIBaBackendManage = pmIBaBackendManage;
    }

    public Context getContext() {
        return context;
    }

    public MainActivity getMainActivity() {
        return mainActivity;
    }

    public String getCurIn() {
        return curIn;
    }

    public int getReqid() {
        return reqid;
    }

    public String getmCurSearchAction() {
        return mCurSearchAction;
    }

    public Handler getmHdlUpdateAcc() {
        return mHdlUpdateAcc;
    }

    public IAppBAThreadBABackendManage getIBaBackendManage() {
        return mIBaBackendManage;
    }

    /**
     * Called by the queueing code to store the fallback manager, replacing any value given to the
     * constructor.
     */
    public void setIBaBackendManage(IAppBAThreadBABackendManage pBaBackendManage) {
        mIBaBackendManage = pBaBackendManage;
    }
}
