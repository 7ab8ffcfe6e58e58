package com.cytetra.paramind.App.UI;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.cytetra.paramind.App.BACommon.CAppBAPacketResp;
import com.cytetra.paramind.App.BACommon.Channel.Ws.CAppBAWsMsgCommonV01;
import com.cytetra.paramind.App.BACommon.Channel.Ws.CAppBAWsMsgRequestClassV01;
import com.cytetra.paramind.App.BACommon.DATA.Searchspace.CAppBASearchSpaceCommonV01;
import com.cytetra.paramind.App.Chat.CAppAtlStorenodeAutogenerateReqV01;
import com.cytetra.paramind.App.Context.CAppUserProfile;
import com.cytetra.paramind.App.Dataspace.CAppBANodeSelected;
import com.cytetra.paramind.App.Learner.CAppBALearnerAtlRespIssueV001;
import com.cytetra.paramind.App.Learner.CAppBaAtlStoreNode;
import com.cytetra.paramind.App.Network.CAppConnectionMngV01;
import com.cytetra.paramind.App.Setting.CAppCyteTraSearchSetting;
import com.cytetra.paramind.App.Setting.CAppCyteTraSettingDynV01;
import com.cytetra.paramind.App.UI.base.CAppAutocompleteTvAdapterV2;
import com.cytetra.paramind.App.UI.base.CAppUiAutoCompleteTextViewEx;
import com.cytetra.paramind.App.UI.base.CAppUiIvToggleButtonV01;
import com.cytetra.paramind.App.UI.base.keyboard.CAppIoKeyboardV01;
import com.cytetra.paramind.MainActivity;
import com.cytetra.paramind.Platform.Facility.CPfFacilityClipboard;
import com.cytetra.paramind.Platform.Time.CPfBaseTime;
import com.cytetra.paramind.Platform.Type.CPfBaseArrayV01;
import com.cytetra.paramind.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CFragmentAtlTopicStep2V001 extends Fragment {
    private View mView=null;
    private Button mbtAutogenerateStorenode=null;
    private Button mbtSelectPrivateDataSpace=null;
    private Button mbtPrev=null;
    private Button mbtNext=null;// get next page from nav
    CAppAutocompleteTvAdapterV2 mActAdapter;
    CAppUiAutoCompleteTextViewEx mAutoCompleteTextView;
    ImageView mivPaste=null;
    ImageView mivAct=null;
    TextView tvt=null;
    CPfUiAndroidMsg nmsgob=null;
    Fragment selfobj=this;
    private ProgressBar mpbLoading=null;// progressbar control

    ObjectAnimator mObjectAnimator=null;


    public ArrayList<String> getNotes() {
        return mlsNotes;
    }

    public void setNotes(ArrayList<String> mlsNotes) {
        this.mlsNotes = mlsNotes;
    }

    ArrayList<String> mlsNotes =null;
    Uri mObjLearningPdfUri=null;// From learning pdf
    CAppBANodeSelected mBaNodeSelected=null;

    CAppCyteTraSearchSetting mss=null;
    String []mlsLrm={};// for auto-complete
    private Fragment mCurFrag=null;
    CAppUserProfile mUserProfile=null;

    public int getNrOfObjFilePage() {
        return mNrOfObjFilePage;
    }

    public void setNrOfObjFilePage(int mNrOfObjFilePage) {
        this.mNrOfObjFilePage = mNrOfObjFilePage;
    }

    public String getCost() {
        return mstrCost;
    }

    public void setCost(String mstrCost) {
        this.mstrCost = mstrCost;
    }

    String mstrCost="";
    String mStoreNodePath="";// Classlocation
    int mNrOfObjFilePage=0;

    public String[] getlsLrm() {
        return mlsLrm;
    }

    public void setlsLrm(String[] mlsLrm) {
        this.mlsLrm = mlsLrm;
    }

    Handler mHdlUpdateAcc=null;
    Gson mGson = null;
    double mdChargeRate=0.1;// Charge per 1k tokens shown to the user

    private void getGsonV01() {
        if(mGson==null){
            mGson=((MainActivity) getActivity()).getGson();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When the connection manager reports the websocket as disconnected, no view is built and
        // null is returned, so nothing below runs.
        if(CAppConnectionMngV01.setHandleDisconnectedWsV10(getContext())) return null;

        // The inflated view is cached and reused when the fragment comes back from the back stack,
        // so listeners are not attached twice. Only the node picked in the selector is read back.
        if(mView!=null){
            setUpdateUserSelectedStoreNodeV01();
            return mView;
        }
        mView=inflater.inflate(R.layout.fragment_atl_topic_step2,container,false);

        mUserProfile=((MainActivity) getActivity()).getUserProfile();
        nmsgob=((MainActivity) getActivity()).getMsgObj();
        getGsonV01();
        // Must run before the UI setup. It assigns mss and fills mlsLrm, and the autocomplete
        // adapter is built from mlsLrm.
        setBuildAutocompleteDataV01();// contruct candidate for rwl
        setSetupUiComponentsV01();
        // The handler is created once here and passed with every websocket request this fragment
        // sends.
        setBuildMsgRspHandlerV01();

        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // If input keyboard exists, then remove it when switch fragment
        CAppIoKeyboardV01.setHideInputKeyboardV01(mView,getContext());
    }

    private void setBuildMsgRspHandlerV01() {
        if (mHdlUpdateAcc == null) {
            // Created on the thread running onCreateView, the main thread, so handleMessage may
            // touch views directly.
            mHdlUpdateAcc = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    Type type = null;
                    Bundle bd = msg.getData();
                    String strJsonMsg;
                    // The bundle must carry the JSON of a CAppBAPacketResp under "key".
                    strJsonMsg =bd.getSerializable("key").toString();

                    type = new TypeToken<CAppBAPacketResp>() {}.getType();
                    CAppBAPacketResp studentlist = mGson.fromJson(strJsonMsg ,type);

                    // "msgupdatev11" carries intermediate progress. "atlhcsv01"/"atlhcsv02" carry
                    // the final store node answer. Any other type is ignored.
                    switch (studentlist.mType){
                        case "msgupdatev11":
                            setHandleIntermediateFeedbackV01(studentlist);
                            break;
                        case "atlhcsv01":
                        case "atlhcsv02":
                            setCbOnHcsrawRespV01(studentlist);
                            break;
                        default:
                            break;
                    }
                }
            };
        }
    }

    private void setHandleIntermediateFeedbackV01(CAppBAPacketResp poAppBAPacketResp) {
        // Handle the intermediate feedback
        setHandleStandardUpdateV01(poAppBAPacketResp.lsDataH.getResult());
    }

    // Handle the standard feedback that can be extracted directly from type and r
    private boolean setHandleStandardUpdateV01(String pJsonMsg) {
        // Returns true whenever "type" is present, even for an unknown type. If "type" is present
        // but "r" is missing, getJSONArray throws and the result is false.
        try {
            JSONObject jsonObject = new JSONObject(pJsonMsg);
            // Check whether the JSON object has the type and r.
            if (jsonObject.has("type")) {
                String ptype = jsonObject.get("type").toString();

                JSONArray pr = jsonObject.getJSONArray("r");
                switch (ptype){
                    case "progress":
                        setHandleProgressUpdateV01(pr);
                        break;
                    default:
                        break;
                }
                return true;
            }else{
                return false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    private void setHandleProgressUpdateV01(JSONArray poJsonArray) throws JSONException {
        // Only r[0] is read. For "Parsing ::: 40" the part after ":::" is trimmed and parsed, and
        // the bar goes to 40. If that part is not an integer, the exception is caught and the
        // progress stays as it was.
        String strProgressInfo=poJsonArray.getString(0);
        if(strProgressInfo.contains(":::")){
            try {
                String[] strBothSide=strProgressInfo.split(":::");
                if(strBothSide.length==0)return;
                // split drops trailing empty strings, so "Parsing :::" gives one element and the
                // progress is left unchanged.
                if(strBothSide.length==1){
                }else if(strBothSide.length>=2){
                    strBothSide[1]=strBothSide[1].trim();
                    Integer iTmp=new Integer(strBothSide[1]);
                    mpbLoading.setProgress(iTmp);
                }
            }catch(Exception e){e.printStackTrace();}
        }
    }

    // Final callback of ws process chain implementation
    private void setCbOnHcsrawRespV01(CAppBAPacketResp poAppBAPacketResp) {
        // The bar is hidden before branching, so it disappears on both success and failure.
        setInvisualizeProgressbarV01();
        // A missing lsDataK is treated as a failed inference and reported from the exception data.
        if(poAppBAPacketResp.lsDataK==null){
            setHandleExceptionInFinalRespV01(poAppBAPacketResp);
            return;
        }
        setBuildStandardDataUiOnFinalRspV02(poAppBAPacketResp);
    }

    // Parsing final response data for ext alfile concept and update ui
    private void setBuildStandardDataUiOnFinalRspV02(CAppBAPacketResp orspData) {
        String strFinal="";
        try {
            // An empty candidate list or an empty node list is thrown into the catch below. The
            // user sees the failure popup, not the thrown text.
            ArrayList<CAppBaAtlStoreNode> lsTmp = orspData.lsDataK.getCandidate();
            if(lsTmp==null||lsTmp.size()==0)throw new Exception("No data found");
            // Only the first candidate is used. Other candidates are ignored.
            ArrayList<String> loStorage=lsTmp.get(0).getLsStoreNode();// Get the first candidate of the storage node
            if(loStorage==null||loStorage.size()==0) throw new Exception("No data found 002");
            // Segments are joined with a leading space each, so the text starts with a space. iK
            // is incremented before the check, so at most 12 segments are shown: 15 segments give
            // the first 12.
            int i=0;
            int iDisplaySize=11;
            int iK=0;
            for(i=0;i<=loStorage.size()-1;++i){
                strFinal=strFinal + " "+loStorage.get(i);
                ++iK;
                if(iK>iDisplaySize)break;
            }
            mAutoCompleteTextView.setText(strFinal);
        } catch (Exception e) {
            setHandleExceptionInFinalRespV01(orspData);
            return;
        }
        return;
    }

    // Handle the final feedback with exception
    private void setHandleExceptionInFinalRespV01(CAppBAPacketResp orspData) {
        CAppBALearnerAtlRespIssueV001 loIssueData = orspData.lsDataExceptionV01;
        String strNotificationInfo="";
        // The popup names the first exception candidate when there is one, otherwise a generic
        // message.
        if(loIssueData==null||loIssueData.getLsCandidate()==null||loIssueData.getLsCandidate().size()<=0){
            strNotificationInfo="Failed to infer storage node', please do that manually";
        }else {
            strNotificationInfo="Failed to infer storage node for '"+loIssueData.getLsCandidate().get(0)+"', please do that manually";
        }
        // The progress is set to 100 even though the final callback has already hidden the bar.
        mpbLoading.setProgress(100);
        nmsgob.setPopupTipMsgBoxV001("Failed inferring",strNotificationInfo,selfobj);// Popup tip msg box
    }

    // Update the selected storage node after switching fragment to new value
    private void setUpdateUserSelectedStoreNodeV01() {
        // The same CAppBANodeSelected instance handed to the node selector is read back here when
        // this cached view is shown again.
        if(mBaNodeSelected==null) return;
        String strBuf=mBaNodeSelected.getRearFocus();// Get the rear focus
        // A rear focus shorter than 2 characters is treated as no selection, and nothing is
        // updated.
        if(strBuf.length()<2) {
            return;// Special case occur
        }
        // Update the search space for entry selector
        String []loNodeStr=strBuf.split(" ",-1);
        mBaNodeSelected.setLsNodes(loNodeStr);
        mBaNodeSelected.setSearchSpace(mss.getCurSearchSpace());
        // History entries are stored as "space:path", the format the autocomplete builder splits
        // on ':'.
        mss.setAddNewtoFocusHistory(mss.getCurSearchSpace()+":"+strBuf,mss.getMaxFocusHistoryItem());
        setUpdateSearchSettingV01();
        // Kept in a field so the one-shot layout listener below can read it. The text is set on
        // the first layout pass after the view is shown again.
        this.strBuf=strBuf;// Contruct the context to trigger UI update
        mAutoCompleteTextView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() { //focus or remove focus to make setting works
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so it fires only once per return.
                mAutoCompleteTextView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if(CFragmentAtlTopicStep2V001.this.strBuf.length()>0)
                    CFragmentAtlTopicStep2V001.this.mAutoCompleteTextView.setText(CFragmentAtlTopicStep2V001.this.strBuf);
                setHideInputKeyboardV01();// Hide input keyboard
            }
            });

    }

    // Update the current ui value to session field
    private void setUpdateSearchSettingV01() {
        // The profile is saved only when it was loaded. An IOException is only logged.
        if(mUserProfile!=null){
            mUserProfile.getAppCyteTraUserSetting().setSearchSetting(mss);
            try {
                ((MainActivity) getActivity()).setUpdatingUserprofile();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        return;
    }

    // Build auto complete data
    private void setBuildAutocompleteDataV01() {
        mss=((MainActivity) getActivity()).getUserProfile().getAppCyteTraUserSetting().getSearchSetting();//get air focus history to mlsLrm
        ArrayList<String> lsTmp=mss.getFocusHistory();
        String []loTmp;
        ArrayList<String> loTarget=new ArrayList<>();
        // Each entry is split as "Private:ext alfile x" into ["Private", "ext alfile x"], and
        // index 1 is taken. Entries without ':' are skipped, and so are entries whose last part is
        // one character. For "a:b:c" the length test looks at "c" but "b" is taken.
        for(String ss:lsTmp){
            loTmp=ss.split(":",-1);
            if(loTmp.length<=1||loTmp[loTmp.length-1].length()==1)
                continue;
            loTarget.add(loTmp[1]);// The first part is the search space
        }
        // With no usable history mlsLrm keeps its previous value, the empty array by default.
        if(loTarget.size()>0){
            mlsLrm = loTarget.toArray(new String[0]);
            //Filter the element that contains # only.
            String [] rsA = CPfBaseArrayV01.setFilterInvalidElemFromArrayV01(mlsLrm);
            // The filtered array replaces mlsLrm only when the filter returns non-null.
            if(rsA!=null)mlsLrm=rsA;
        }
       return;

    }

    /// Setup gui related elements
    private void setSetupUiComponentsV01() {
        // Must run first: it assigns mAutoCompleteTextView and mActAdapter, which the later setup
        // steps and listeners use.
        setSetupAutocomplete();
        setSetupStorenodeGeneratorV01();
        // The bar must exist before anything can show or update it.
        setSetupProgressbarV01();
        setSetupPasteTouchV01();
        setSetupAutocompleteV01();
        setSetupNavigatorV01();
        setSetupConstraintLayoutV01();
    }


    ///  Progressbar related feature
    private void setSetupProgressbarV01() {
        mpbLoading =(ProgressBar)mView.findViewById(R.id.id_topic02_pb01);// Use the default progressbar thing
        // Default invisible
        setProgressbarInvisibleV01();
    }
    private void setProgressbarInvisibleV01() {
        mpbLoading.setVisibility(View.INVISIBLE);// Use the default progressbar thing
    }

    // Setup constraint layout
    private void setSetupConstraintLayoutV01() {
        ConstraintLayout layout=(ConstraintLayout)mView.findViewById(R.id.id_topic02_constraint);
        layout.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                setHideInputKeyboardV01();
            }
        });
    }

    // Hide the input keyboard
    private void setHideInputKeyboardV01() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(this.mView.getWindowToken(), 0); //强制隐藏键盘
    }

    /// Setup next navigator
    private void setSetupNavigatorV01() {
        mbtPrev=(Button)mView.findViewById(R.id.id_topic02_prev);
        mbtPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();// Get the last page
            }
        });

        mbtNext=(Button)mView.findViewById(R.id.id_topic02_next);
        mbtNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null result means the text is not a valid store node path, and the click does
                // nothing more.
                String strStoreNodePath=CAppBASearchSpaceCommonV01.getIfValidStoreNodePathV01(mAutoCompleteTextView.getText().toString(),nmsgob);// check data if valid path
                if(strStoreNodePath==null){
                    return;
                }
                // Add it to the search space focus history
                mss.setAddNewtoFocusHistory("Private:"+strStoreNodePath,mss.getMaxFocusHistoryItem());
                CAppCyteTraSettingDynV01.setUpdateSearchSettingV01(mUserProfile,mss,(MainActivity)getActivity());

                // The switch to the start fragment happens only when the confirmation dialog sends
                // its message to this handler.
                Handler handler=new Handler(){
                    @Override
                    public void handleMessage(Message msg) {
                        CFragmentAtlTopicStartV001 fragment=new CFragmentAtlTopicStartV001();
                        fragment.setNotes(mlsNotes); // Use the actual notes here
                        fragment.setStoreNodePath(mStoreNodePath);
                        CAppUiElementOperation.setSwitchFragmentV1(getContext(),fragment,((MainActivity)getActivity()).getCurFrag());// switch to next page
                    }
                };
                // Set before the dialog opens, so the handler passes the validated path to the
                // next fragment.
                mStoreNodePath=strStoreNodePath;
                mAutoCompleteTextView.setText(strStoreNodePath);// Update ui

                // The rate is concatenated as a double, so 0.1 shows as "$0.1 per 1k tokens".
                String strMsg="Mastering these content will cost you $" + mdChargeRate + " per 1k tokens for successfully mastered content. \n";
                strMsg+="\nThe final cost will be calculated based on learning results.\n";
                strMsg+="\nDuring the procedure, search response may be affected.";

                new CPfUiAndroidMsg().getYesnoChoice(getContext(), "Please confirm:", strMsg, handler);
           }
        });
    }

    /// Setup paste function
    private void setSetupPasteTouchV01() {
        mivPaste =(ImageView)mView.findViewById(R.id.id_topic02_paste);
        mivPaste.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String strPasteData= CPfFacilityClipboard.getTextFromClipboard(getContext());

                // Empty clipboard text leaves the field unchanged and shows a toast.
                if(strPasteData.isEmpty()){
                    Toast.makeText(getContext(),"No data in clipboard!",Toast.LENGTH_SHORT).show();
                    return;
                }
                mAutoCompleteTextView.setText(strPasteData);
            }
        }
        );
    }
    /// Setup autocomplete
    boolean mIfAutocomipleteOn =true;// status of autocomplete
    private void setSetupAutocompleteV01() {
        mivAct=(ImageView)mView.findViewById(R.id.id_topic02_toggleact);
        mivAct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching off clears the adapter's candidate list in place. Switching on reloads
                // it from mlsLrm, so candidates learned since creation are not kept.
                mIfAutocomipleteOn =!mIfAutocomipleteOn ;
                if(!mIfAutocomipleteOn ) { // turnt off status
                    mActAdapter.getAllCandidate().clear();
                }else { // turning on status
                    mActAdapter.setInitCandidatesV01(mlsLrm);
                }
                mActAdapter.notifyDataSetChanged();
                CAppUiIvToggleButtonV01.setToggleOnOffButtonV01(getContext(),mivAct, mIfAutocomipleteOn);
            }
        });
        // Draws the initial state, which is on.
        CAppUiIvToggleButtonV01.setToggleOnOffButtonV01(getContext(),mivAct, mIfAutocomipleteOn);
    }
    /// Setup storenode generator related part
    private void setSetupStorenodeGeneratorV01() {
        mbtSelectPrivateDataSpace=(Button)mView.findViewById(R.id.id_topic02_selectnode_by_explore);
        mbtSelectPrivateDataSpace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before leaving, so it does not stay open over the
                // selector.
                CAppIoKeyboardV01.setHideInputKeyboardV01(mView,getContext());
                setSelectNodeFromPrivateSpaceV03();// Proceed the selecting activity
            }
        });
        mbtAutogenerateStorenode=(Button)mView.findViewById(R.id.id_topic02_Autogenerate);
        mbtAutogenerateStorenode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setGenerateClassLocationForObjFileV01();// Autogenerate the class location
            }
        });
    }

    /// Open the private data space node selector
    private void setSelectNodeFromPrivateSpaceV03() {
        ArrayList<String> focusHistory = mss.getFocusHistory();// Get tos focus history
        CFragDataNodeSelectEntryV01 fragment=new CFragDataNodeSelectEntryV01();// Create the entry activity
        // Precreated websocket object
        fragment.setBaSearchWebsocket(((MainActivity)(this.getContext())).mBaSearchWebsocket);
        //Needed search space
        fragment.setSearchSpaceV01("Private");
        if(mBaNodeSelected ==null){
            mBaNodeSelected=new CAppBANodeSelected();
        }

        // Automatically add actual search space in auto complete to the nodes selected for data space selecting
        String strQuery=mAutoCompleteTextView.getText().toString().trim();
        // The current text seeds the selector: "ext alfile abc" becomes ["ext","alfile","abc"].
        // Empty text keeps the previously selected nodes.
        String []lsNode=strQuery.split(" ",-1);
        if(lsNode.length>0&&lsNode[0].length()>0){
            // Reset the selected node list to new array, -- Be care full, elemtn of lsNode is String type.
            mBaNodeSelected.setLsNodes(lsNode);
        }

        fragment.setBaNodeSelected(mBaNodeSelected);

        // Using history to initialize the selection box
        setInitializeSelectorWithHistoryRecordV01(focusHistory,fragment);

        CAppUiElementOperation.setSwitchFragmentOfMainTab(getContext(),fragment,mCurFrag);
    }

    // No need to send query when creating it.
    private void setSelectNodeFromPrivateSpaceV02() {
        ArrayList<String> focusHistory = mss.getFocusHistory();// Get tos focus history
        CFragDataNodeSelectEntryV01 fragment=new CFragDataNodeSelectEntryV01();// Create the entry activity
        // Precreated websocket object
        fragment.setBaSearchWebsocket(((MainActivity)(this.getContext())).mBaSearchWebsocket);
        //Needed search space
        fragment.setSearchSpaceV01("Private");
        if(mBaNodeSelected ==null){
            mBaNodeSelected=new CAppBANodeSelected();
        }
        fragment.setBaNodeSelected(mBaNodeSelected);

        // Using history to initialize the selection box
        setInitializeSelectorWithHistoryRecordV01(focusHistory,fragment);
        CAppUiElementOperation.setSwitchFragmentOfMainTab(getContext(),fragment,mCurFrag);
    }

    // Initialize the selection box with history records
    private void setInitializeSelectorWithHistoryRecordV01(ArrayList<String> focusHistory, CFragDataNodeSelectEntryV01 fragment) {
        ArrayList<String> loTmp=new ArrayList<>();
        // Add filter before initializing.
        String []loTmpBuf;// 00:xxx
        // Uses the same filter as the autocomplete builder. If no entry survives, the selector's
        // candidate list is not set at all.
        for(String ss:focusHistory){
            loTmpBuf=ss.split(":",-1);
            if(loTmpBuf.length<=1||loTmpBuf[loTmpBuf.length-1].length()==1)
                continue;
            loTmp.add(loTmpBuf[1]);// The first part is the search space
        }
        if(loTmp.size()>0){
            fragment.setlsLrm(loTmp.toArray(new String[0]));
        }
    }

    // Generate class location for objective file, we use the simplest way to do it.
    private void setGenerateClassLocationForObjFileV01() {
        // The bar is shown before the request is sent. The bar then waits for a "msgupdatev11" or
        // final response through mHdlUpdateAcc, and is hidden again if the send fails.
        setVisualizeProgressbarV01();
        setSendStoreNodeGeneratingReqV02();
    }

    private void setVisualizeProgressbarV01() {
        mpbLoading.setVisibility(View.VISIBLE);
    }
    // Invisible progressbar
    private void setInvisualizeProgressbarV01() {
        mpbLoading.setVisibility(View.INVISIBLE);

    }


    private void setGenerateClassLocationForObjFile() {
        // Assume objective file has been selected, call the api to generate class location for objective file
        if(mObjLearningPdfUri==null){
            Toast toast=Toast.makeText(getContext(),"No valid file found, please select a file first",Toast.LENGTH_LONG);
            toast.show();
            return;
        }
        setSendStoreNodeGeneratingReqV01();
    }

    // Sending atl store node generating requests.
    private void setSendStoreNodeGeneratingReqV02() {
        if(!setSendAtlStoreNodeRequestV01()) return;
        setUpdateUiOnQueryContextV01();
    }


    // Sending atl store node generating requests.
    private void setSendStoreNodeGeneratingReqV01() {
        if(!setSendAtlStoreNodeRequestV01()) return;
        setUpdateUiOnQueryContextV01();
    }

    // Sending it by WS
    private boolean setSendAtlStoreNodeRequestV01() {
        // Json the array object
        getGsonV01();
        // The notes are sent as a JSON array inside a "note" request.
        String strJsonMsg = mGson.toJson(mlsNotes);
        CAppAtlStorenodeAutogenerateReqV01 rawReqData =new CAppAtlStorenodeAutogenerateReqV01(strJsonMsg,"note");
        String str3=mGson.toJson(rawReqData);
        // The task type "atlhcsv02" matches the final-response case in the handler, which routes
        // the answer back here.
        CAppBAWsMsgRequestClassV01 userinfoReq=new CAppBAWsMsgRequestClassV01(str3,"atlhcsv02",mHdlUpdateAcc,null,(MainActivity) getActivity());
        // false means str3 is sent as already-built JSON.
        userinfoReq.setIfUseCallbackToBuildReqPacket(false);//Use json ready mode.
        userinfoReq.setTaskType("atlhcsv02");

        // A null return means the send failed. The path is then built locally and the caller skips
        // the query-context update.
        if(CAppBAWsMsgCommonV01.setSendMsgRequestClassicV05(userinfoReq)==null) {
            setInvisualizeProgressbarV01();
            setGeneratePathUsingPlanBV01();// Sending failed, build the path locally
            return false;
        }
        return true;

    }

    // Generate it using plan B
    private void setGeneratePathUsingPlanBV01() {
        String strFinalClassLocation = "";
        // Below API 26, when a PDF URI is set, the name comes from its path, otherwise from the current text. For
        // example, "/docs/My_Notes-1.pdf" becomes "/docs/My_Notes-1", then "My_Notes-1", then
        // "My_Notes1", then "MyNotes1", giving "ext alfile MyNotes1".
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O && mObjLearningPdfUri!=null){
            String strPdfPath = mObjLearningPdfUri.getPath();
            // Splits only on the last dot, so "a.b.pdf" keeps "a.b".
            String strFinePdfName = strPdfPath.split("\\.(?=[^\\.]+$)")[0];
            // The lazy match consumes everything up to the last '/', so the final element is the
            // file name.
            String []lsPdfNameSegments = strFinePdfName.split(".+?/(?=[^/]+$)");// Get the name part of the path
            String strPdfName = lsPdfNameSegments[lsPdfNameSegments.length-1];
            strPdfName=strPdfName.replaceAll("[^\\w]","");
            strPdfName=strPdfName.replaceAll("_","");
            // An empty name becomes "nf" plus the current time. A one-character name gets "co" in
            // front: "a" becomes "coa".
            if(strPdfName.length()==0){
                strPdfName="nf"+CPfBaseTime.getCurrentTimeV2();
            }
            if(strPdfName.length()<=1){
                strPdfName="co"+strPdfName;
            }
            strFinalClassLocation="ext alfile "+strPdfName;//To prepare set a prefix to class location.
            mAutoCompleteTextView.setText(strFinalClassLocation);
        }else{
            String strBuf=mAutoCompleteTextView.getText().toString();
            // Everything from the first dot on is dropped: "my notes.pdf" gives "my notes".
            String []loParts=strBuf.split("\\.");//Remove the extension part
            String strPdfName =loParts[0];
            // The class keeps word characters, spaces and '|', so spaces survive: "my notes" stays
            // as it is.
            strPdfName=strPdfName.replaceAll("[^\\w|| ]","");
            strPdfName=strPdfName.replaceAll("_","");
            if(strPdfName.length()==0){
                strPdfName="nf"+CPfBaseTime.getCurrentTimeV2();
            }
            if(strPdfName.length()<=1){
                strPdfName="co"+strPdfName;
            }
            strFinalClassLocation="ext alfile "+strPdfName;//To prepare set a prefix to class location.
            // Automatically fill in the string prepared for generating the storenode.
            mAutoCompleteTextView.setText(strFinalClassLocation);
        }

    }

    // Update the ui on query context
    String strBuf="";// For UI update purpose only
    private void setUpdateUiOnQueryContextV01() {

    }

    private void setSetupAutocomplete() {
        mActAdapter = new CAppAutocompleteTvAdapterV2(getContext(), R.layout.tvautocompleteelem, mlsLrm);// Set the recommendation.
        mAutoCompleteTextView=(CAppUiAutoCompleteTextViewEx)mView.findViewById(R.id.id_topic02_balearnpdfclassactv);
        tvt=(TextView)mView.findViewById(R.id.id_topic02_tvTipSelectFromSpace);

        // Set the default value -- Effective for dropdown of auto complete text view.
        setDefaultSettingOnActTv(2);
        mAutoCompleteTextView.setAdapter(mActAdapter);

        setSetupClearInputTouchV01();

        // UI auto size enhancement
        mAutoCompleteTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // No more than 10 lines
                mAutoCompleteTextView.setMinLines(Math.min(mAutoCompleteTextView.getLineCount(),10));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    private void setSetupClearInputTouchV01(){
        // Setup the touch function to clear the input field
        final Drawable x = getResources().getDrawable(R.drawable.ic_remove);//your x image,
        mAutoCompleteTextView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch inside the right padding plus the icon width clears the text. Returning
                // false lets the normal touch handling continue.
                if (event.getX() > mAutoCompleteTextView.getWidth() - mAutoCompleteTextView.getPaddingRight() - x.getIntrinsicWidth()) {
                    mAutoCompleteTextView.setText("");
                }
                return false;
            }
        });
    }

    private void setDefaultSettingOnActTv(int piMinChar){
        mAutoCompleteTextView.setThreshold(piMinChar);// How many character to trigger autocomplete function
    }

    /// Animate the progress bar
    private void setAnimateProgressV01() {
        mObjectAnimator = ObjectAnimator.ofInt(mpbLoading,"progress",0,95);
        mObjectAnimator.setDuration(6000);
        mObjectAnimator.setInterpolator(new LinearInterpolator());
        mObjectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if((int)animation.getAnimatedValue()>=95){
                    animation.cancel();// Cancel the animation under this scenario
                }
            }
        });
        mObjectAnimator.start();
    }

}
