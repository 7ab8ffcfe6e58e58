/*
 * Fragment that shows the learning task queue reported by the server and lets the user clear it
 * over the activity's websocket. On the first view creation it registers a UI-thread Handler,
 * sends a GetContextOfLearningQueue request, hides the action bar and builds the widgets; later
 * calls return the cached view. Replies arrive through the Handler as JSON, are parsed with Gson
 * and, for both reads and clear requests, refill mlsTaskQueue under a new
 * CAppTaskQueueItemAdaptor. The remove button sends SetClearLearningQueue only after edit mode is
 * switched on. The fragment registers itself as the websocket's network callback and clears this
 * in onStop and onDestroyView.
 */
package com.cytetra.paramind.App.UI.uiLearn;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cytetra.paramind.App.BACommon.CAppBAKeyInputDaemonExV02;
import com.cytetra.paramind.App.BACommon.CAppBAPacketResp;
import com.cytetra.paramind.App.BACommon.IAppRequestWsBuilderV01;
import com.cytetra.paramind.App.Learner.CAppBALearnerContextOfLearningQueue;
import com.cytetra.paramind.App.Learner.CAppBALearnerQueueElement;
import com.cytetra.paramind.App.Network.IPfNetWorkStateChange;
import com.cytetra.paramind.App.Searcher.CAppBANetWebsocket;
import com.cytetra.paramind.App.Searcher.CAppBASearchRequest;
import com.cytetra.paramind.App.Searcher.IAppBAThreadBABackendManage;
import com.cytetra.paramind.App.UI.CAppUiStateController;
import com.cytetra.paramind.MainActivity;
import com.cytetra.paramind.Platform.Time.CPfBaseTime;
import com.cytetra.paramind.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class CAppTaskQueue extends Fragment implements IAppRequestWsBuilderV01, IPfNetWorkStateChange {
    View mView=null;
    TextView mtvNrOfTask=null;
    TextView mtvTipState=null;
    ImageView mivLinkState=null;
    ImageView mivReturnLearner=null;
    ImageView mivEnableEdit=null;
    RecyclerView mrvTask=null;
    Button mbtRemove=null;
    /**
     * Reference to the fragment passed as the request builder when requests are sent.
     */
    CAppTaskQueue selfobj=this;
    private ArrayList<CAppRecvTaskQueueRecv> mlsTaskQueue=null;
    private RecyclerView.Adapter mAdaptor;
    /**
     * Edit mode toggled by the edit icon; the remove button sends the clear request only while
     * this is true.
     */
    Boolean mIfEditable=false;
    Handler mHdlUpdateAcc=null;
    String mCurLearnAction="GetContextOfLearningQueue";
    /**
     * Latest server reply, replaced on every GetContextOfLearningQueue or SetClearLearningQueue
     * response.
     */
    private CAppBALearnerContextOfLearningQueue mTaskQueue=null;
    CAppBANetWebsocket mBaSearchWebsocket=null;
    CAppBAKeyInputDaemonExV02 mBaKeyInputDaemonP=null;
    IAppBAThreadBABackendManage mIBaBackendManage=null;
    /**
     * Created lazily in the response handler unless injected via setGson;
     * setUpdateStatusOfTaskQueue relies on it already existing.
     */
    Gson mGson=null;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // On later calls this returns the view inflated the first time, so no handler is
        // registered, no request is sent and no listeners are added again.
        if(mView!=null){
            return mView;
        }
        if(this.mlsTaskQueue==null){
            this.mlsTaskQueue=new ArrayList<CAppRecvTaskQueueRecv>();
        }

        //Register handler to appropriate object in same thread which creates handler
        setRegisterRespHanlder();
        //Request learning queue context
        setRequestLearningQueueContextRequest();
        //hide top action bar
        ((MainActivity)getActivity()).getSupportActionBar().hide();
        //set and contruct ad hoc ui;
        setBuildUiWidget(inflater, container);
        return mView;
    }

    @Override
    public void setNetworkStateChange(Boolean srNetState) {
        // Any network change just redraws the link icon from the websocket's state.
        CAppUiStateController.setUpdateWsLinkState( getContext(), mBaSearchWebsocket ,mivLinkState);
    }

    @Override
    public void onResume(){
        // Registers again as the network callback, since onStop and onDestroyView clear it.
        if(mBaSearchWebsocket!=null){
            mBaSearchWebsocket.setNetCb(this);
        }
        super.onResume();
    }

    @Override
    public void onDestroyView(){
        if(mBaSearchWebsocket!=null){
            mBaSearchWebsocket.setNetCb(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onStop(){
        if(mBaSearchWebsocket!=null){
            mBaSearchWebsocket.setNetCb(null);
        }
        super.onStop();
    }
    private void setRequestLearningQueueContextRequest(){
        getWebsocketInst();
        // Sends with an empty payload; the task name is what setComposeSearchRequstEx and the
        // response handler switch on.
        CAppBAKeyInputDaemonExV02.setSendSearchRequestV02(getContext(),"GetContextOfLearningQueue",this.mBaKeyInputDaemonP,this.mBaSearchWebsocket,selfobj,"");
    }

    private void setRequestRemoveFreezedQueue(){
        getWebsocketInst();
        CAppBAKeyInputDaemonExV02.setSendSearchRequestV02(getContext(),"SetClearLearningQueue",this.mBaKeyInputDaemonP,this.mBaSearchWebsocket,selfobj,"");
    }

    private void getWebsocketInst(){
        // Fetches the activity's websocket again before each request so the instance the activity
        // currently holds is used, and registers this fragment as its network callback.
        mBaSearchWebsocket=((MainActivity)getActivity()).getBaSearchWebsocket();
        mBaSearchWebsocket.setNetCb(this);
    }
    @Override
    public CAppBASearchRequest setComposeSearchRequstEx(String strAction, String strTask) {
        CAppBASearchRequest rev=null;
        Log.d("Forming ws req in Ex",strTask);
        // Both supported tasks are composed the same way, with the backend manager and
        // mHdlUpdateAcc; any other task name yields null.
        switch (strTask){
            case "GetContextOfLearningQueue":
                rev=CAppBAKeyInputDaemonExV02.setComposeSearchRequst(getContext(),strAction, this.mIBaBackendManage,strTask,mHdlUpdateAcc);
                return rev;
            case "SetClearLearningQueue":
                rev=CAppBAKeyInputDaemonExV02.setComposeSearchRequst(getContext(),strAction, this.mIBaBackendManage,strTask,mHdlUpdateAcc);
                return rev;
            default:
                return null;
        }
    }
    private void setRegisterRespHanlder(){
        if(mHdlUpdateAcc==null) {
            // Created on the UI thread inside onCreateView, so handleMessage runs there and may
            // touch views directly.
            mHdlUpdateAcc = new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    Type typeOfT = new TypeToken<CAppBAPacketResp>() {
                    }.getType();
                    if (mGson == null) {
                        mGson = new Gson();
                    }
                    Bundle mData = msg.getData();
                    // The Bundle entry "key" holds a serializable whose toString is the JSON
                    // packet, and mType names the request it answers.
                    CAppBAPacketResp nwObj = mGson.fromJson(mData.getSerializable("key").toString(), typeOfT);
                    Log.d("Receive msg atlearning",nwObj.mType);
                    switch (nwObj.mType) {
                        case "GetContextOfLearningQueue":
                            setUpdateStatusOfTaskQueue(nwObj);
                            break;
                        case "SetClearLearningQueue":
                            setUpdateStatusOfTaskQueue(nwObj);
                            break;
                        // Unrecognised replies only produce a toast.
                        default:
                            Toast.makeText(getContext(),"Unknow message!",Toast.LENGTH_SHORT).show();
                            break;
                    }
                }
            };
        }
    }

    private void setUpdateStatusOfTaskQueue(CAppBAPacketResp rev){
        CAppBALearnerContextOfLearningQueue tmpObj= rev.lsData9;
        // Converting lsData9 to JSON and back yields a fresh CAppBALearnerContextOfLearningQueue;
        // a null lsData9 gives null and the failure tip.
        mTaskQueue=mGson.fromJson(mGson.toJson(tmpObj),CAppBALearnerContextOfLearningQueue.class);
        mtvTipState.setVisibility(View.VISIBLE);
        if(mTaskQueue==null){
            mtvTipState.setText("Failed to update context, server may be busy.");
            return;
        }
        // Only status "complete" counts as success; the response text then becomes the tip and the
        // list is rebuilt.
        if(!mTaskQueue.getStatus().equals("complete")){
            mtvTipState.setText("Not able to get information from server right now.");
            return;
        }
        String strDash=mTaskQueue.getResp();
        mtvTipState.setText(strDash);
        setPopulateDataFromServer();
        // A new adapter is attached over the refilled list on every response, rather than
        // notifying the old one.
        mAdaptor=new CAppTaskQueueItemAdaptor(this.mlsTaskQueue,getActivity());
        mrvTask.setAdapter(mAdaptor);
    }

    private void setPopulateDataFromServer(){
        // An empty task list hides the RecyclerView but still sets the count text to 0.
        ArrayList<CAppBALearnerQueueElement> lsOfTaskFromServer=mTaskQueue.getUp().getLsTasks();
        if(mlsTaskQueue==null){
            mlsTaskQueue=new ArrayList<CAppRecvTaskQueueRecv>();
        }else{
            // Cleared in place, so a list supplied via setMlsTaskQueue or held by the earlier
            // adapter is reused.
            mlsTaskQueue.clear();
        }
        if(lsOfTaskFromServer.size()==0){
            mrvTask.setVisibility(View.INVISIBLE);
        }else{
            mrvTask.setVisibility(View.VISIBLE);
        }
        int nSize=lsOfTaskFromServer.size();
        for(int i=0;i<nSize;i++){
            CAppRecvTaskQueueRecv tmp=new CAppRecvTaskQueueRecv();
            CAppBALearnerQueueElement item=lsOfTaskFromServer.get(i);
            tmp.setTargetName(item.getFp());
            tmp.setSize(item.getSize());
            tmp.setStatus(item.getStatus());
            // Splits the create time at dots and keeps the whole-seconds part. For example,
            // "12345.67" gives 12345 for both the formatted time and the time-since-now outline;
            // the seconds must fit in an int.
            String[] strValue=item.getCreatetime().split("\\.",-1);
            if(strValue.length==0){
                tmp.setCreatetime(item.getCreatetime());
                tmp.setCreatetimeOv("");
            }else{
                Integer iTmpTime=Integer.valueOf(strValue[0]);
                tmp.setCreatetime(CPfBaseTime.setConvertTimeStampToDefaultFormatV2(iTmpTime.intValue()));
                tmp.setCreatetimeOv(CPfBaseTime.getOutlineOfTimeGapFromNowV1(iTmpTime.toString()));
            }
            // Only a task with status "onprocessing" is shown with one assistant; every other
            // status shows zero.
            if(item.getStatus().equals("onprocessing")){
                tmp.setThreadState("1 assistant");
            }else{
                tmp.setThreadState("0 assistant");
            }
            tmp.setNrOfItems(item.getNrOfPage());
            mlsTaskQueue.add(tmp);
        }
        mtvNrOfTask.setText(new Integer(lsOfTaskFromServer.size()).toString());
    }

    private void setBuildUiWidget(LayoutInflater inflater, ViewGroup container){
        // Inflated without attaching; onCreateView returns it and keeps it in mView for reuse.
        mView=inflater.inflate(R.layout.fragment_c_app_task_queue,container,false);
        mtvNrOfTask=(TextView)mView.findViewById(R.id.id_tq_NrTask);
        mtvTipState=(TextView)mView.findViewById(R.id.id_tq_tvTipState);
        mivLinkState=(ImageView)mView.findViewById(R.id.id_tq_ivState);
        mivReturnLearner=(ImageView)mView.findViewById(R.id.id_tq_gotoHome);
        mivEnableEdit=(ImageView)mView.findViewById(R.id.id_tq_EnableEditing);
        mrvTask=(RecyclerView)mView.findViewById(R.id.id_tq_recvwTaskQueue);
        mbtRemove=(Button)mView.findViewById(R.id.id_tq_remove);
        LinearLayoutManager oLiManager=new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL,false);
        mrvTask.setLayoutManager( oLiManager);
        // onCreateView has just created the list if it was null, so an adapter is attached here,
        // possibly over an empty list.
        if(mlsTaskQueue!=null){
            mAdaptor=new CAppTaskQueueItemAdaptor(mlsTaskQueue,getActivity());
            mrvTask.setAdapter(mAdaptor);
        }
        // The tip reflects the list at build time; a later server response overwrites it.
        if(mlsTaskQueue==null||mlsTaskQueue.size()==0){
            mtvTipState.setVisibility(View.VISIBLE);
            mtvTipState.setText("No robot found working for you!");
        }else{
            mtvTipState.setVisibility(View.GONE);
        }

        mivReturnLearner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager oFragMgr= getActivity().getSupportFragmentManager();
                // Pops back only when there is a back-stack entry; otherwise the tap does nothing.
                if (oFragMgr.getBackStackEntryCount() > 0) {
                    oFragMgr.popBackStack();
                }
            }
        });

        mivEnableEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mtvTipState.setVisibility(View.VISIBLE);
                // Edit mode can only be toggled while tasks are listed.
                if(mlsTaskQueue==null||mlsTaskQueue.size()==0){
                    mtvTipState.setText("You have no task assignment, robot is not working");
                    return;
                }
                mIfEditable=!mIfEditable;
                if(mIfEditable){
                    mivEnableEdit.setImageDrawable(getContext().getDrawable(R.drawable.ic_edit_on));
                    mivEnableEdit.setColorFilter(getResources().getColor(R.color.royalbluex1));
                    String strTip="Enable removing freezed tasks";
                    mtvTipState.setText(strTip);
                }else{
                    mivEnableEdit.setImageDrawable(getContext().getDrawable(R.drawable.ic_edit_off));
                    mivEnableEdit.setColorFilter(getResources().getColor(R.color.gray001));
                    String strTip="Removing freezed task has been disabled!";
                    mtvTipState.setText(strTip);
                }
            }
        });

        // Draws the first link icon from mBaSearchWebsocket, which the request sent earlier in
        // onCreateView has already fetched.
        CAppUiStateController.setUpdateWsLinkState( getContext(), mBaSearchWebsocket ,mivLinkState);

        mivLinkState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap fetches the websocket again, redraws the icon and shows a toast saying
                // whether it reports a connection.
                getWebsocketInst();
                CAppUiStateController.setUpdateWsLinkState( getContext(), mBaSearchWebsocket ,mivLinkState);
                if(mBaSearchWebsocket!=null&&mBaSearchWebsocket.getIfConnected()){
                    Toast.makeText(getContext(),"Connected",Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(getContext(),"Disconnected",Toast.LENGTH_SHORT).show();
                }
            }
        });

        mbtRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both guards must pass, tasks listed and edit mode on; the clear request's reply
                // then goes through setUpdateStatusOfTaskQueue like a refresh.
                if(mlsTaskQueue==null||mlsTaskQueue.size()==0){
                    mtvTipState.setText("You have no freezed assistant, robot is not working");
                    return;
                }
                if(!mIfEditable){
                    mtvTipState.setText("Assistant is not manageable, press edit button first.");
                    return;
                }
                setRequestRemoveFreezedQueue();
            }
        });
    }
    //Setters and Getters
    public void setMlsTaskQueue(ArrayList<CAppRecvTaskQueueRecv> mlsTaskQueue) {
        // A list supplied before the view is created is used in onCreateView instead of a new one.
        this.mlsTaskQueue = mlsTaskQueue;
    }

    public CAppBANetWebsocket getBaSearchWebsocket() {
        return mBaSearchWebsocket;
    }

    public void setBaSearchWebsocket(CAppBANetWebsocket mBaSearchWebsocket) {
        this.mBaSearchWebsocket = mBaSearchWebsocket;
    }

    public CAppBAKeyInputDaemonExV02 getBaKeyInputDaemonP() {
        return mBaKeyInputDaemonP;
    }

    public void setBaKeyInputDaemonP(CAppBAKeyInputDaemonExV02 mBaKeyInputDaemonP) {
        this.mBaKeyInputDaemonP = mBaKeyInputDaemonP;
    }

    public void setIBaBackendManage(IAppBAThreadBABackendManage mIBaBackendManage) {
        this.mIBaBackendManage = mIBaBackendManage;
    }

    /**
     * An injected Gson is reused by the response handler instead of creating one.
     */
    public void setGson(Gson mGson) {
        this.mGson = mGson;
    }
}
