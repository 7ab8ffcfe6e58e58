/*
 * Lets other code start a refresh through one lazily created instance. That instance holds a
 * Context and a Handler set from outside. It either posts a refresh request message to the
 * Handler, or drives the web transceiver into its refresh workflow directly. Static helpers return
 * the transceiver kept by MainActivity, or build one when none is there.
 */
package com.cytetra.paramind.App.Web;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.cytetra.paramind.App.BACommon.CAppBACallbackReq;
import com.cytetra.paramind.App.DataProcessor.CAppDataElementProcess;
import com.cytetra.paramind.App.Database.CAppDbElementProcess;
import com.cytetra.paramind.App.Database.CAppDbHandler;
import com.cytetra.paramind.App.Setting.CAppSettingOfWebAction;
import com.cytetra.paramind.App.Setting.EnumStateMachineOfAppTransceiver;
import com.cytetra.paramind.MainActivity;
import com.google.gson.Gson;

import java.io.IOException;

/*This class is used for triggering REST command through beyond-Fragment object*/
public class CAppRestCommander {
    /**
     * Created on the first getInstance call; setContext and setHdlCallback must be called before
     * either refresh method.
     */
    private static CAppRestCommander instance = null;
    Context mContext = null;
    Handler mHdlCallback = null;

    /**
     * The Bundle carries, under "key", a CAppBACallbackReq of type refreshrest serialized to a
     * JSON string. mContext must be the MainActivity, because Gson is taken from it by cast.
     */
    public void setRequestRefresh() {
        if(null == mHdlCallback) {
            System.out.println("Fail to request refreshing");
        } else {
            Message msg = new Message();
            Bundle bdl = new Bundle();
            Gson gson = ((MainActivity)mContext).getGson();
            CAppBACallbackReq req = new CAppBACallbackReq();
            req.mType = "refreshrest";
            bdl.putSerializable("key", gson.toJson(req));
            msg.setData(bdl);
            mHdlCallback.sendMessage(msg);
        }
    }

    /**
     * If fetching the transceiver throws IOException, the method returns without changing the
     * workflow, triggering or showing the toast.
     */
    public void setRefresh() {
        if(null == mContext || null == mHdlCallback) {
            System.out.println("Fail to refresh");
        } else {
            CAppWebTransceiver mInstWebEx = null;
            try {
                mInstWebEx = CAppDataElementProcess.getWebActInst(mContext);
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
            mInstWebEx.setWorkFlow(EnumStateMachineOfAppTransceiver.RETRO_REFRESH);
            mInstWebEx.setTriggerRefreshEx();
            Toast.makeText(mContext, "Refresh now!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * An existing transceiver gets its keyword and target groups reloaded and its setting
     * replaced, because these database groups can change during transceiving. Otherwise a new one
     * is built from both groups. The database handle is closed in both branches after the reads.
     */
    public static CAppWebTransceiver getWebActInst(Context appContext) throws IOException {
        CAppWebTransceiver mInstWebEx =((MainActivity)appContext).getWebAct();
        if(null == mInstWebEx) {
            CAppDbHandler dbHdl = CAppDbElementProcess.getDbHdl(appContext);
            mInstWebEx = new CAppWebTransceiver(appContext, dbHdl.getAllDataItemsOfSearchTargetGroup(), dbHdl.getAllDataItemsOfKeywordGroup(),
                                                2);
            dbHdl.close();
        } else {
            CAppDbHandler dbHdl = CAppDbElementProcess.getDbHdl(appContext);
            //We may change these 2 db state even during transceiving
            mInstWebEx.setKwGroup(dbHdl.getAllDataItemsOfKeywordGroup());
            mInstWebEx.setTargetGroup(dbHdl.getAllDataItemsOfSearchTargetGroup());
            CAppSettingOfWebAction curSetting = new CAppSettingOfWebAction(2);
            mInstWebEx.setSetting(curSetting);
            dbHdl.close();
        }
        return mInstWebEx;
    }

    /**
     * Unlike getWebActInst, an existing transceiver is returned as is, and a new one is built from
     * the Context alone.
     */
    public static CAppWebTransceiver getWebActInstV1(Context appContext) {
        CAppWebTransceiver mInstWebEx =((MainActivity)appContext).getWebAct();
        if(null == mInstWebEx) {
            CAppDbHandler dbHdl = CAppDbElementProcess.getDbHdl(appContext);
            mInstWebEx = new CAppWebTransceiver(appContext);
            dbHdl.close();
        }
        return mInstWebEx;
    }

    public static CAppRestCommander getInstance() {
        if(null == instance) {
            instance = new CAppRestCommander();
        }
        return instance;
    }

    public void setContext(Context context_) {
        mContext = context_;
    }

    public void setHdlCallback(Handler handler_) {
        mHdlCallback = handler_;
    }

    public Handler getHdlCallback() {
        return mHdlCallback;
    }
}
