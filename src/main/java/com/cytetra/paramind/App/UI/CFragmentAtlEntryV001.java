/*
 * Runs the learning entry screen. On creation it may stop early and show no view: when the
 * websocket is disconnected, when a relogin sends the user elsewhere, or when there is no user
 * profile. Otherwise it registers as the websocket network-state listener, marks the profile to
 * enter here automatically, sends a learning-queue request, and wires buttons that switch to other
 * fragments. The queue reply comes back through a Handler. It is parsed from JSON with Gson, and
 * its task statuses are counted into four labels; that same step sets the ready flag and hides the
 * loading bar and tip. Network callbacks are posted to the UI thread to update the link icon, and
 * pause or stop registers a null listener.
 */
package com.cytetra.paramind.App.UI;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cytetra.paramind.App.BACommon.CAppBACommonActV01;
import com.cytetra.paramind.App.BACommon.CAppBAPacketResp;
import com.cytetra.paramind.App.BACommon.Channel.Ws.CAppBAWsMsgCommonV01;
import com.cytetra.paramind.App.BACommon.Channel.Ws.CAppBAWsMsgRequestClassV01;
import com.cytetra.paramind.App.BACommon.DATA.operation.CAppReloginTriggerParam;
import com.cytetra.paramind.App.BACommon.IAppBASessionReloginV01;
import com.cytetra.paramind.App.Context.CAppContextVerificationCode;
import com.cytetra.paramind.App.Context.CAppUserProfile;
import com.cytetra.paramind.App.Learner.CAppBALearnerQueueElement;
import com.cytetra.paramind.App.Network.CAppConnectionMngV01;
import com.cytetra.paramind.App.Network.CAppWebsocketProcV01;
import com.cytetra.paramind.App.Network.IPfNetWorkStateChange;
import com.cytetra.paramind.App.Searcher.CAppBANetWebsocket;
import com.cytetra.paramind.App.Searcher.CAppBASearchRequest;
import com.cytetra.paramind.App.Searcher.IAppRequestSearchBuilder;
import com.cytetra.paramind.App.UI.Common.Frag.CAppUiCommonFragmentMngV01;
import com.cytetra.paramind.App.UI.Common.Widget.CAppUiCommonParamPbV01;
import com.cytetra.paramind.App.UI.Common.Widget.CAppUiCommonProgressbarV01;
import com.cytetra.paramind.MainActivity;
import com.cytetra.paramind.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

public class CFragmentAtlEntryV001 extends Fragment implements IAppRequestSearchBuilder, IPfNetWorkStateChange, IPfUiActV01, IAppBASessionReloginV01 {

    /**
     * Root view from onCreateView; every setup helper looks its widgets up here, so the helpers
     * only work after inflation.
     */
    private View mView = null;


    Button mbtMasterInfoFromPdf = null;
    Button mbtMasterInfoFromUrl = null;
    Button mbtMasterInfoFromNotes = null;
    Button mbtRefund = null;
    Button mbtCheckAiLearnHistory = null;
    Button mbtCheckAccumulatedAsset = null;

    TextView mtvOngoingTask = null;
    TextView mtvQueuedTask = null;
    TextView mtvCompletedTask = null;
    TextView mtvCancelledTask = null;
    TextView mtvPersonalCredit = null;
    ImageView mivHelpLearnFromTopic = null;



    ImageView mIvConnectedIcon = null;
    ImageView mIvSwitchChat = null;
    ImageView mIvSwitchSearchstart = null;



    // progressbar shown while the data outline is loading
    ProgressBar mpgb01 = null;
    TextView mTip01 = null;


    CPfUiAndroidMsg nmsgob = null;

    MainActivity mInst = null;
    CAppBANetWebsocket mBaSearchWebsocket = null;



    /**
     * Created once by setBuildMsgRspHandlerV01 and handed to the queue request, so the reply
     * arrives in its handleMessage; it must exist before setInitiateLearningContextReqV01 builds
     * that request.
     */
    Handler mHdlUpdateAcc = null;
    Gson mGson = null;

    Fragment mCurFrag = null;


    CAppUserProfile mUserProfile = null;
    /**
     * Used as both the request action and its task type; the handler's switch matches this same
     * string in the reply's mType.
     */
    String mCurSearchAction = "";

    /**
     * Start and end values of the loading bar animation; with the 8000 ms given in
     * setSetupProgressbarV01 it runs from 0 to 90.
     */
    int miPbStart = 0;
    int miPbEnd = 90;
    /**
     * Stays false until a queue reply is counted without error, and is reset on every view
     * creation; exposed through getIfReady.
     */
    boolean ifReadyToProceedV01 = false;
    // set when the inner state already knows the network state
    private boolean mIfNetStateKnow = false;
    /**
     * Lets anonymous listeners pass the fragment itself, since this inside them is the listener.
     */
    CFragmentAtlEntryV001 selfobj = this;




    /**
     * The reply bundle holds a serializable under "key" whose toString is the JSON of a
     * CAppBAPacketResp. Only the learning-queue type is handled; any other mType falls through and
     * is ignored. The handler is built only once, even when the view is created again.
     */
    private void setBuildMsgRspHandlerV01() {


        if(mHdlUpdateAcc == null) {
            mHdlUpdateAcc = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // Handler() with no looper binds to the calling thread's looper, which is the
                    // UI thread because this runs from onCreateView.
                    String strData = msg.getData().getSerializable("key").toString();
                    Type type01 = new TypeToken<CAppBAPacketResp>() {
                    }.getType();

                    CAppBAPacketResp mbrsp = null;
                    mbrsp = mGson.fromJson(strData, type01);


                    // A switch on a String needs mType to be non-null.
                    switch (mbrsp.mType) {
                        case "GetContextOfLearningQueueV1":
                            setUpdateStatusOfTaskQueue(mbrsp);
                            break;
                    }

                }
            };
        }


    }

    /**
     * The state argument is not read; the connection is re-read from the websocket. The work
     * touches views, so it is posted to the UI thread.
     */
    @Override
    public void setNetworkStateChange(Boolean state) {
        Runnable fnchkwbstate = new Runnable() {
            @Override
            public void run() {
                setProcessWsNetUiBackendV01();
            }
        };
        getActivity().runOnUiThread(fnchkwbstate);

    }


    /**
     * Always refreshes the link icon first. After that, a pending mIfNetStateKnow is used up
     * instead of running the alert handling. Example: after setUpdateInnerState, the first
     * callback only clears the flag, and the second one reaches setProcessWsNetStateV03.
     */
    private void setProcessWsNetUiBackendV01() {

        CAppUiStateController.setUpdateWsLinkState(getContext(), mBaSearchWebsocket, mIvConnectedIcon);

        // Re-read from the activity so the connection handlers get the current host.
        mInst = (MainActivity) getActivity();
        if (mIfNetStateKnow == true) {
            mIfNetStateKnow = false;
        }
        else {


            setProcessWsNetStateV03();

        }

    }


    /**
     * A missing websocket counts as disconnected: the icon shows linkoff and the lost-connection
     * handler runs. Otherwise the icon shows linkon and the normal-state handler runs.
     */
    private void setProcessWsNetStateV03() {

        if((mBaSearchWebsocket == null) || (mBaSearchWebsocket.getIfConnected() == false)) {
            setVisualizeConnectionAlert();
            CAppWebsocketProcV01.setHandleConnectionLostV01(mInst);
        }
        else {
            setInvisualizeConnectionAlert();
            CAppWebsocketProcV01.setHandleNormalConnectionStateV01(mInst);
        }


    }

    /**
     * Local event processing
     */

    @Override
    public void onResume() {
        // onPause and onStop registered a null listener. On API 31 and above, resuming goes
        // through the relogin trigger, with this fragment passed as its callback. Below API 31,
        // the fragment registers itself again directly. In both cases super.onResume is called
        // last.
        Context contx01 = getContext();
        if(mInst == null) {
            mInst = (MainActivity) getActivity();
        }
        // Android 12 and later trigger a relogin after wakeup
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            CAppReloginTriggerParam tmpobj01 = new CAppReloginTriggerParam(contx01, 300, mInst, mBaSearchWebsocket, this);
            CAppUiElementOperation.setTriggerReloginFromWakeupV01(tmpobj01);
        }
        else {
            if((mBaSearchWebsocket != null) ) {
                CAppBAWsMsgCommonV01.setRegisterWsnetStateChangeV02(mBaSearchWebsocket, this);
            }
        }


        Log.d("special", "app resumes now");
        // Runs context recovery 1000 ms later. The runnable reads mInst and the signature when it
        // fires, not when it is posted.
        Handler hdl01 = new Handler();
        Runnable pfrecover = new Runnable() {
            @Override
            public void run() {
                CAppBACommonActV01.setRecoverSystemContextForSpecialAndroidVerV01(mInst, getContextSig());
            }
        };
        hdl01.postDelayed(pfrecover, 1000);

        super.onResume();

    }

    @Override
    public boolean getIfReady() {
        // Becomes true only after setUpdateStatusOfTaskQueue finishes its counts.
        return this.ifReadyToProceedV01;
    }


    @Override
    public boolean setExecAfterRun() {
        CAppUiElementOperation.setSwitchFragmentV1(getContext(), new CFragmentAtlPdfStep1V001(), ((MainActivity) getActivity()).getCurFrag());
        return false;
    }


    @Override
    public void onStop() {
        // Registers a null listener, the same as onPause, so a stop reached without a pause also
        // detaches.
        super.onStop();
        setUnregisterNetstateSubscriberV01();
    }

    @Override
    public void onPause() {
        // Stores this screen's signature in the activity; the delayed recovery in onResume passes
        // the same value.
        super.onPause();
        setUnregisterNetstateSubscriberV01();

        mInst.setSignalOfContextImage(getContextSig());
    }

    /**
     * Context signature used to recover the system context on some Android versions
     */
    private String mstrContextSig = "atle001";



    /**
     * Returns "atle001" unless setContextSig has replaced it.
     */
    public String getContextSig() {
        return mstrContextSig;
    }

    public void setContextSig(String strSig) {
        mstrContextSig = strSig;
    }




    /**
     * Returning null leaves the fragment with no view. The order below matters: the listener is
     * registered before the profile check, the handler is built before the request is sent, and
     * the widgets are looked up last.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // check first to reject display when the websocket is disconnected
        if (CAppConnectionMngV01.setHandleDisconnectedWsV10(getContext()) == true) {
            return null;
        }

        mView = inflater.inflate(R.layout.fragment_atl_entry, container, false);



        mInst = (MainActivity) getActivity();
        nmsgob = ((MainActivity)getActivity()).getMsgObj();


        mGson = mInst.getGson();


        // Cleared on each view creation so a reused instance starts not ready and with no pending
        // network-state skip.
        ifReadyToProceedV01 = false;
        mIfNetStateKnow = false;

        String tkstate = mInst.getRestLoginState();
        //______________________________________________
        // switch to login page for TimeOut to login again
        Context contx = getContext();
        // When this returns true, the helper has already switched the view for relogin, so nothing
        // is built here.
        Boolean ifswitch = CAppContextVerificationCode.setSwitchToViewIfLostInRelogin(contx, mInst, tkstate, mInst.getBaSearchWebsocket());
        if(ifswitch == true) {
            return null;
        }
        //_______________________________________
        mBaSearchWebsocket = mInst.getBaSearchWebsocket();
        CAppBAWsMsgCommonV01.setRegisterWsnetStateChangeV02(mBaSearchWebsocket, this);


        // get User's Profile
        if (getUserProfileV01(mInst)) {
            return null;
        }


        // Read again from the activity; it is the same source that getUserProfileV01 just checked.
        CAppUserProfile userprofile = mInst.getUserProfile();

        if(userprofile != null) {
            try {
                userprofile.setIfAutomaticEntryV02(true);
                userprofile.setCurFragEntryV02("atlentry");

                mInst.setUpdatingUserprofile();
                mInst.setIfDisableAutomaticLogin(false);

            } catch (IOException e) {
                // The IOException from the profile setters is rethrown unchecked, so it propagates
                // out of onCreateView.
                throw new RuntimeException(e);
            }
        }

        // Must come before setInitiateLearningContextReqV01, which passes mHdlUpdateAcc into the
        // request.
        setBuildMsgRspHandlerV01();

        //----------------------------------------------
        // Init learning tasks' status
        setInitiateLearningContextReqV01();





        setSetupUiComponentsV01();


        return mView;
    }



    /**
     * mTip01 is set before setSetupProgressbarV01 because the loading bar is given that TextView
     * for its failure message.
     */
    private void setSetupUiComponentsV01() {

        setSetupCoreLearningModuleEntryV01();




        // view all queued tasks for done or undone
        mtvOngoingTask = (TextView)mView.findViewById(R.id.id_atl_entry_ongoingtask);
        mtvQueuedTask = (TextView)mView.findViewById(R.id.id_atl_entry_queuedtask);
        mtvCompletedTask = (TextView)mView.findViewById(R.id.id_atl_entry_completedtask);
        mtvCancelledTask = (TextView)mView.findViewById(R.id.id_atl_entry_cancelledtask);

        setSetupCreditV01();




        mivHelpLearnFromTopic = (ImageView)mView.findViewById(R.id.id_atl_entry_ontopic_tip);


        mIvConnectedIcon = (ImageView)mView.findViewById(R.id.id_atl03_netstatev01);

        setSetupTipV01();

        setSetupProgressbarV01();


        setSetupSwitchingPointV01();
    }


    private void setSetupSwitchingPointV01() {


        /*****************************************************************************
         * chat session
         * ***************************************************************************/
        mIvSwitchChat = (ImageView)mView.findViewById(R.id.id_cst001_ivChatsession);
        mIvSwitchChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CFragmentChatStartV01 adapterfrag = (CFragmentChatStartV01)mInst.getFragmentChatStartV01();

                // Fragment.getContext returns the host activity here, which is why it can be cast
                // to MainActivity.
                CAppUiElementOperation.setSwitchFragmentV1(CFragmentAtlEntryV001.this.getContext(), adapterfrag, ((MainActivity) getContext()).getCurFrag());
            }
        });




        /*****************************************************************************
         * search construction starter
         * ***************************************************************************/
        mIvSwitchSearchstart = (ImageView)mView.findViewById(R.id.id_cst001_ivSearch);
        mIvSwitchSearchstart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Turns off going straight to chat, marks the profile as updating and for
                    // cloud upload, then opens the search start view. If a setter throws
                    // IOException, the error is only printed and the switch does not happen.
                    mInst.getUserProfile().getAppCyteTraUserSetting().getSearchSetting().setIfGoChatDirectly(false);
                    // to update setting
                    mInst.setUpdatingUserprofile();
                    mInst.setIfUploadSettingToCloud(true);


                    CAppUiCommonFragmentMngV01.setSwitchToSearchStartViewV03(CFragmentAtlEntryV001.this.getContext(), (MainActivity)CFragmentAtlEntryV001.this.getActivity(), "ChatStart");


                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });


    }


    private void setSetupTipV01() {
        mTip01 = (TextView)mView.findViewById(R.id.id_atl_entry_tip);
        mTip01.setText("");
    }


    /**
     * While the activity is loading its data outline, the bar is shown and animated from miPbStart
     * to miPbEnd over 8000 ms, with a failure message sent to mTip01; otherwise the bar is hidden.
     * Called from the UI thread, runOnUiThread runs the block at once.
     */
    private void setSetupProgressbarV01() {
        mpgb01 = (ProgressBar)mView.findViewById(R.id.id_atl_entry_pb01);
        if(mInst.getIfLoadingDataOutline() == true) {
            mInst.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    mpgb01.setVisibility(View.VISIBLE);
                    // call embedded progress bar logic
                    CAppUiCommonParamPbV01 prmpb01 = new CAppUiCommonParamPbV01(mpgb01, miPbStart, miPbEnd, 8000, mTip01, "Unable to get data, please check it later or contact us");
                    CAppUiCommonProgressbarV01.setAnimateProgressbarV01(prmpb01);
                }
            });

        }
        else {
            mpgb01.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Animates the bar's "progress" property linearly. Each frame cancels the animator once
     * outline loading has ended or the value reaches 90. Example: 0 to 100 over 10000 ms stops at
     * about 9000 ms.
     */
    private void setAnimateProgressbarV01(int pstart, int pend, int mstime) {
        final ObjectAnimator pbAnimator = ObjectAnimator.ofInt(mpgb01, "progress", pstart, pend);
        pbAnimator.setDuration(mstime);
        pbAnimator.setInterpolator(new LinearInterpolator());

        pbAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int curValue = (int) valueAnimator.getAnimatedValue();
                if(mInst.getIfLoadingDataOutline() == false) {
                    valueAnimator.cancel();
                    return;
                }
                if(curValue >= 90) {
                    valueAnimator.cancel();
                    return;

                }
            }
        });

        pbAnimator.start();

    }

    /**
     * The label keeps its layout text when there is no profile. The coin value is shown through
     * Double.toString, so 12 displays as "12.0". At or below 0.1 it turns red: 0.1 is red, 0.5
     * keeps the default color.
     */
    private void setSetupCreditV01() {
        mtvPersonalCredit = (TextView)mView.findViewById(R.id.id_atl_entry_credit);
        if (mUserProfile == null) {
            return;
        }
        double mcredit = mUserProfile.getCoin();
        mtvPersonalCredit.setText(new Double(mcredit).toString());
        if(mcredit <= 0.1) {
            mtvPersonalCredit.setTextColor(getContext().getResources().getColor(R.color.Red));
        }
    }





    private void setSetupCoreLearningModuleEntryV01() {

        // to register the method for click event listener
        mbtMasterInfoFromPdf = (Button)mView.findViewById(R.id.id_atl_entry_frompdf);

        mbtMasterInfoFromPdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                /**
                 * when user uploads the cmnf to master, let's check if it is still on-progressing
                 */
                CAppUiAsyncProcessingV02 tsk01 = new CAppUiAsyncProcessingV02("atlpdfstart", 0, 100);
                tsk01.setCheckCount(10);
                tsk01.setCheckPeriod(1000);


                tsk01.setTip(mTip01);

                tsk01.setActV01(selfobj);
                tsk01.execute();

            }
        });

        mbtMasterInfoFromUrl = (Button)mView.findViewById(R.id.id_atl_entry_fromurl);
        mbtMasterInfoFromUrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Each switch creates a new step fragment and replaces the activity's current
                // fragment.
                CAppUiElementOperation.setSwitchFragmentV1(getContext(), new CFragmentAtlUrlStep1V001(), ((MainActivity) getActivity()).getCurFrag());
            }
        });

        mbtMasterInfoFromNotes = (Button)mView.findViewById(R.id.id_atl_entry_ontopic);
        mbtMasterInfoFromNotes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                CAppUiElementOperation.setSwitchFragmentV1(getContext(), new CFragmentAtlTopicV001(), ((MainActivity) getActivity()).getCurFrag());
            }
        });


        mbtRefund = (Button)mView.findViewById(R.id.id_atl_entry_refunding);
        mbtRefund.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });


        // check history of all learning history
        mbtCheckAiLearnHistory = (Button)mView.findViewById(R.id.id_atl_entry_history);
        mbtCheckAiLearnHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // switch to a learning history
                CAppUiElementOperation.setSwitchFragmentV1(getContext(), new CFragmentLearningHistory(), ((MainActivity) getActivity()).getCurFrag());
            }
        });

        // show all personal assets
        mbtCheckAccumulatedAsset = (Button)mView.findViewById(R.id.id_atl_entry_asset);
        mbtCheckAccumulatedAsset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                /**
                 * Switch the main tab to the private personal knowledge view.
                 */

                CFragmentMyRootsV01 blfrg0101 = new CFragmentMyRootsV01();
                // Opens the personal knowledge view in its "Private" section inside the
                // "learnstart" main tab.
                blfrg0101.setCurin("Private");

                // to switch fragment
                String strMainTabName = "learnstart";
                CAppUiElementOperation.setSwitchFragmentOfMainTabV01(getContext(), blfrg0101, mCurFrag, strMainTabName);



            }
        });



    }


    private void setVisualizeConnectionAlert() {
        mIvConnectedIcon.setImageDrawable(getContext().getDrawable(R.drawable.linkoff));
    }

    private void setInvisualizeConnectionAlert() {
        mIvConnectedIcon.setImageDrawable(getContext().getDrawable(R.drawable.linkon));
    }

    /**
     * Does nothing when no websocket was held. Otherwise it re-reads the activity's websocket,
     * which may have been replaced, and registers a null listener on it.
     */
    private void setUnregisterNetstateSubscriberV01() {
        if(mBaSearchWebsocket != null) {
            mBaSearchWebsocket = mInst.getBaSearchWebsocket();
            CAppBAWsMsgCommonV01.setRegisterWsnetStateChangeV02(mBaSearchWebsocket, null);
        }
    }



    /**
     * @brief: to set Ongoing Task number for each task state
     */

    private void setUpdateStatusOfTaskQueue(CAppBAPacketResp mbrsp) {
        // Maps each status to a code, then the code to a bucket. "registered" and "queued" count
        // as Queued, "continue" and "onprocessing" as Ongoing, "succeed" and "complete" as
        // Completed, and "failed" as Cancelled. Any other status counts nowhere. Example: queued,
        // failed, complete and paused give Ongoing 0, Queued 1, Cancelled 1, Completed 1.
        try {
            List<CAppBALearnerQueueElement> mLsLearnerQ = mbrsp.lsDataD.getUp().getLsTasks();
            int iongoing = 0;
            int ifailed = 0;
            int iqueued = 0;
            int icomplete = 0;
            for(CAppBALearnerQueueElement x : mLsLearnerQ) {
                String strStatus = x.getStatus();
                // This start value is always overwritten, because every case, including default,
                // assigns it.
                int iqtkstate = 4;
                // A null status throws here, and the catch below then drops the whole update.
                switch (strStatus) {
                    case "succeed":
                        iqtkstate = 5;
                        break;
                    case "continue":
                        iqtkstate = 3;
                        break;
                    case "failed":
                        iqtkstate = 0;
                        break;
                    case "registered":
                        iqtkstate = 1;
                        break;
                    case "queued":
                        iqtkstate = 2;
                        break;
                    case "onprocessing":
                        iqtkstate = 4;
                        break;
                    case "complete":
                        iqtkstate = 6;
                        break;
                    default:
                        iqtkstate = -1;
                        break;

                }

                switch (iqtkstate) {
                    // failed
                    case 0:
                        ifailed++;
                        break;
                    // waiting
                    case 1:
                    case 2:
                        iqueued++;
                        break;
                    // ongoing
                    case 3:
                    case 4:
                        iongoing++;
                        break;
                    // completed
                    case 5:
                    case 6:
                        icomplete++;
                        break;

                }


            }

            // update to view
            mtvOngoingTask.setText("Ongoing: " + new Integer(iongoing).toString());
            mtvQueuedTask.setText("Queued: " + new Integer(iqueued).toString());
            mtvCancelledTask.setText("Cancelled: " + new Integer(ifailed).toString());
            mtvCompletedTask.setText("Completed: " + new Integer(icomplete).toString());


            // 輸出的這個布林值，我們就可以知道這次異步任務到底有沒有成功。
            this.ifReadyToProceedV01 = true;
            // Reached only when every step above succeeds; after an exception the bar and tip stay
            // as they were.
            mpgb01.setVisibility(View.INVISIBLE);
            mTip01.setVisibility(View.INVISIBLE);

        }
        catch(Exception err) {
            // Any failure, such as a null task list or missing views, is only logged, so the
            // counts and ready flag stay unchanged.
            Log.d("Error", String.valueOf(err.getMessage()));
        }
    }






    private void setInitiateLearningContextReqV01() {


        mCurSearchAction = "GetContextOfLearningQueueV1";
        // The request goes on channel "LQ" with mHdlUpdateAcc as its reply handler, this fragment
        // as its builder, and the host activity.
        CAppBAWsMsgRequestClassV01 mbrcv01 = new CAppBAWsMsgRequestClassV01("LQ", mCurSearchAction, mHdlUpdateAcc, this, (MainActivity) getActivity());
        // Callback packet building is turned off; this fragment's setComposeSearchRequst returns
        // null.
        mbrcv01.setIfUseCallbackToBuildReqPacket(false);

        // 加入顯式操作類型
        mbrcv01.setTaskType(mCurSearchAction);
        CAppBAWsMsgCommonV01.setSendMsgRequestClassicV02(mbrcv01);



    }






    /**
     * The parameter shadows the field of the same name. Returns true after switching to login when
     * no profile exists, and false otherwise.
     */
    private boolean getUserProfileV01(MainActivity mInst) {
        mUserProfile = mInst.getUserProfile();
        if (mUserProfile == null) {
            ((MainActivity) getActivity()).setSwitchToLogin010V01();
            return true;
        }
        return  false;
    }






    @Override
    public boolean setUpdateInnerState() {
        mIfNetStateKnow = true;
        return true;
    }

    @Override
    public boolean setExecAct() {
        return false;
    }

    @Override
    public CAppBASearchRequest setComposeSearchRequst(String mCurin) {
        return null;
    }
}
