/*
 * Runs on its own thread and pairs backend responses with the tasks that requested them,
 * forwarding each matched response to a Handler. Other threads add tasks with
 * setAddTaskToCurrentStage or setAddElementToQueue and responses with setAddRespQueuePacket, then
 * call notify on this object; each wakeup handles one response. Progress-update responses go to
 * the status Handler if one is set, otherwise to the matching task's Handler, and that task stays
 * queued. Final responses must match on both id and type; they are delivered to the task's Handler
 * and then trimmed from both queues, together with tasks that are finished or have waited too
 * long.
 */
package com.cytetra.paramind.App.Searcher;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.cytetra.paramind.App.BACommon.CAppBAPacketResp;
import com.cytetra.paramind.App.BACommon.CAppBATask;
import com.cytetra.paramind.MainActivity;
import com.cytetra.paramind.Platform.Facility.CPfObject;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CAppThreadBABackendManage implements Runnable, IAppBAThreadBABackendManage {

    Boolean mbIfExit = false;
    String mCurrentStage = "initial";

    /**
     * Pending request tasks in the order they were added; mObjidx is a position in this list.
     */
    ArrayList<CAppBATask> mlsCurrentStage = new ArrayList<CAppBATask>();
    /**
     * Received responses; the entry at the end, the most recently added one, is handled next.
     */
    ArrayList<CAppBAPacketResp> mQueuePacketResp = new ArrayList<CAppBAPacketResp>();

    /**
     * When set, every progress-update response goes here instead of to its task's own Handler.
     */
    Handler mMsgStatusHdl = null;
    Gson mGson = null;

    /**
     * Index and type of the task matched by the last lookup, -1 and empty when none matched; later
     * steps in the same pass read them, so a lookup must run first.
     */
    int mObjidx = -1;
    String mObjtype = "";

    MainActivity mInst = null;

    public MainActivity getInst() {
        return mInst;
    }

    public void setInst(MainActivity inst) {
        mInst = inst;
    }

    public void setMsgStatusHdl(Handler msgStatusHdl) {
        mMsgStatusHdl = msgStatusHdl;
    }

    public Boolean getIfExit() {
        return mbIfExit;
    }

    public void setIfExit(Boolean mbIfExit) {
        this.mbIfExit = mbIfExit;
    }

    public void setAddRespQueuePacket(CAppBAPacketResp resp) {
        mQueuePacketResp.add(resp);
    }

    public String getCurrentStage() {
        return mCurrentStage;
    }

    public void setCurrentStage(String mCurrentStage) {
        this.mCurrentStage = mCurrentStage;
    }

    public List<CAppBATask> getArrayCurrentStage() {
        return mlsCurrentStage;
    }

    public void setAddTaskToCurrentStage(CAppBATask mTask) {
        mlsCurrentStage.add(mTask);
    }

    public void setClearTaskInCache() {
        try {
            mlsCurrentStage.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handling runs while holding this object's monitor, after wait() returns on notify or
     * notifyAll. The exit flag is checked only after a pass, so setIfExit(true) takes effect after
     * the next wakeup.
     */
    @Override
    public void run() {
        while (!mbIfExit) {
            synchronized (this) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // An interrupt is only logged, and the handling still runs because wait() has
                // returned either way.
                setHandleNewResponseV01();
            }
        }

    }

    private void setHandleNewResponseV01() {
        CAppBAPacketResp headofQueue = getHeadofQueue();
        if (headofQueue == null) return;
        if (setHandleIntermediateMsgUpdV01(headofQueue)) return;
        // If no task has the same id and type, the response stays in the queue and nothing else
        // happens in this pass.
        if(!getOriginalRequest(headofQueue)) return; // get the matching original request in queue

        setNotifyHandlerForFurtherProcess(headofQueue, mObjidx);
        mQueuePacketResp.remove(headofQueue);
        setRemoveObsoleteQueueData(mObjidx, mObjtype);
    }

    /**
     * Returns true for the three progress-update types, which tells the caller the response is
     * dealt with; any other type returns false. Without a status Handler, the newest task with the
     * same id gets the message. If no task matches, true is returned and the response stays
     * queued.
     */
    private boolean setHandleIntermediateMsgUpdV01(CAppBAPacketResp resp) {
        if(resp.mType.equals("msgupdate") ||
                resp.mType.equals("msgupdatev1") ||
                resp.mType.equals("msgupdatev11")){
            if(mMsgStatusHdl == null) {
                if(!getOriginalRequestV01(resp)) return true; // get the matching original request in queue

                CAppBAPacketResp respx = (CAppBAPacketResp) CPfObject.deepcopy(resp);
                mQueuePacketResp.remove(resp);

                setSendRespToHandler(respx, mlsCurrentStage.get(mObjidx).getHdl());
                return true;
            } else {
                CAppBAPacketResp respx = (CAppBAPacketResp) CPfObject.deepcopy(resp);
                mQueuePacketResp.remove(resp);

                setSendRespToHandler(respx, mMsgStatusHdl);
                return true;
            }
        }

        return false;
    }

    /**
     * Same effect as setAddTaskToCurrentStage; it always returns true.
     */
    @Override
    public Boolean setAddElementToQueue(CAppBATask tsk) {
        mlsCurrentStage.add(tsk);

        return true;
    }

    @Override
    public void setAddProgressUpdateHdl(Handler hdl) {
        mMsgStatusHdl = hdl;
    }

    /**
     * Scans from the end and matches on id alone, so among duplicate ids the most recently added
     * task wins. A non-numeric mId throws inside the loop, is caught, and is reported as no match.
     */
    private Boolean getOriginalRequestV01(CAppBAPacketResp head) {
        try {
            mObjidx = -1;
            mObjtype = "";
            for (int i1 = mlsCurrentStage.size() - 1; i1 >= 0; i1--) {
                CAppBATask tsk = mlsCurrentStage.get(i1);
                if(setIdentifyRequestInQueueV01(head, tsk)) {
                    mObjidx = i1;
                    mObjtype = tsk.getTaskType();
                    break;
                }
            }

            if(mObjidx == -1) {
                System.out.println("Response type does not have a matching request");
                return false;
            }
            return true;
        } catch (Exception e) {
            Log.d("Error", e.toString());
            return false;
        }
    }
    /**
     * Scans from the front and needs both id and type to match, so among duplicates the oldest
     * task wins. On a match the activity is told the request has been answered. A non-numeric mId
     * throws NumberFormatException, which is not caught here.
     */
    private Boolean getOriginalRequest(CAppBAPacketResp head) {
        mObjidx = -1;
        mObjtype = "";
        for (int i1 = 0; i1 < mlsCurrentStage.size(); i1++) {
            CAppBATask tsk = mlsCurrentStage.get(i1);
            if(setIdentifyRequestInQueue(head, tsk)) {
                mObjidx = i1;
                mObjtype = tsk.getTaskType();

                setUpdatingTxDaemonData(head);
                break;
            }
        }

        if(mObjidx == -1) {
            System.out.println("Response type does not have a matching request");
            return false;
        }
        return true;
    }

    private void setUpdatingTxDaemonData(CAppBAPacketResp head) {
        if(mInst != null)
            mInst.setUpdateTxMsgRequestStateV01(head, "resped");
    }

    /**
     * A task without a Handler gets nothing, but the caller still removes the response and runs
     * the cleanup.
     */
    private void setNotifyHandlerForFurtherProcess(CAppBAPacketResp resp, int objidx) {
        Handler hdl = mlsCurrentStage.get(objidx).getHdl();
        if (hdl == null) return; // if null, not able to handle

        setSendRespToHandler(resp, hdl); // handling packet
    }

    /**
     * The response travels as a JSON string under the bundle key "key", so receivers must read
     * that key and parse the JSON. Gson is created on first use and then reused.
     */
    private void setSendRespToHandler(CAppBAPacketResp resp, Handler hdl) {
        Message msg = new Message();
        Bundle bd = new Bundle();
        if(mGson == null)
            mGson = new Gson();

        bd.putSerializable("key", mGson.toJson(resp));
        msg.setData(bd);
        hdl.sendMessage(msg);
    }

    private boolean setIdentifyRequestInQueueV01(CAppBAPacketResp resp,
                                                 CAppBATask tsk) {
        // mId is parsed as a decimal string; for example "42" matches a task whose id is 42.
        int rid = Integer.parseInt(resp.mId);

        return tsk.getTaskId() == rid;
    }
    private boolean setIdentifyRequestInQueue(CAppBAPacketResp resp,
                                              CAppBATask tsk) {
        int rid = Integer.parseInt(resp.mId);

        return tsk.getTaskId() == rid && tsk.getTaskType().equals(resp.mType);
    }

    /**
     * Removes finished or expired tasks up to the matched index, then drops any queued responses
     * that carry those task ids.
     */
    private void setRemoveObsoleteQueueData(int objidx, String objType) {
        ArrayList<String> arrIdentifiedRCT = setRemoveElementFromRequestQueueOnTaskTypeV01(objidx, objType);
        setRemoveElementFromRspQueueOnMatchedReqV01(arrIdentifiedRCT);
    }

    /**
     * Matches are collected first and removed afterwards, so indices do not shift during the loop.
     * Ids are compared as strings, so "7" matches "7" but not "07".
     */
    private void setRemoveElementFromRspQueueOnMatchedReqV01(ArrayList<String> arrIdentifiedRCT) {
        Collection crspqueue = new ArrayList();
        for (int k1 = 0; k1 < mQueuePacketResp.size(); k1++) {
            CAppBAPacketResp resp = mQueuePacketResp.get(k1);
            if(arrIdentifiedRCT.contains(resp.mId)) {
                crspqueue.add(resp);
            }
        }
        mQueuePacketResp.removeAll(crspqueue);
    }
    /**
     * Walks tasks 0 through objidx and counts down each one's remaining-response count. A task of
     * the matched type is dropped when its count is 1, or when its waiting limit is at most the
     * number of tasks from it to the end of the list. For example, with 5 tasks, one at k=1 with
     * limit 4 is dropped because 4 <= 5-1, while with limit 5 it is only decremented. Removal
     * happens after the loop, so size() stays fixed during the scan.
     */
    private ArrayList<String> setRemoveElementFromRequestQueueOnTaskTypeV01(int objidx, String objType) {
        ArrayList<String> arrIdentifiedRCT = new ArrayList<String>();
        Collection c = new ArrayList<>();

        for (int k = 0; k <= objidx; k++) {
            CAppBATask task = mlsCurrentStage.get(k);

            if (task.getTaskType().equals(objType)) {
                if (task.getNrOfRespCount() - 1 == 0) {
                    c.add(task);
                    // Ids are stored as decimal strings so they can be compared with the
                    // responses' mId values.
                    arrIdentifiedRCT.add(new Integer(task.getTaskId()).toString());
                } else if (task.getLimitOfWaiting() <= mlsCurrentStage.size() - k) {
                    c.add(task);
                    arrIdentifiedRCT.add(new Integer(task.getTaskId()).toString());
                } else {
                    task.setNrOfRespCount(task.getNrOfRespCount() - 1);
                }
            } else {
                task.setNrOfRespCount(task.getNrOfRespCount() - 1);
            }
        }
        mlsCurrentStage.removeAll(c);

        return arrIdentifiedRCT;
    }

    private CAppBAPacketResp getHeadofQueue() {
        if(mQueuePacketResp.size()>0) {
            return mQueuePacketResp.get(mQueuePacketResp.size()-1);
        }
        return null;
    }

    private void getSizeofQueue() {
        mQueuePacketResp.size();
    }
}
