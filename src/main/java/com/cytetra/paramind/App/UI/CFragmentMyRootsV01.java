/*
 * Shows the topics ("roots") of a user's Public or Private search space in a fixed grid of eight
 * name slots with icons, pages through them with More and Prev buttons, and opens a data
 * visualizer for the tapped topic. onCreateView builds the widgets once and then calls
 * setLoadingDataToRootsV01. That method loads the whole space, or only one domain within it
 * (mSpecificDomain), or sends a websocket request when no space is chosen yet. Domain-root data is
 * cached on MainActivity; when the cache is empty a GetUserDataDomainRootV1 request is sent, and
 * its reply, delivered through mHdlUpdateAcc, fills the cache and runs the loading dispatch again.
 * Displayed names sit in mlsRootD, full entries in the parallel list mlsRoot, and mdcUiDataIdxMap
 * links each name view to its index in both lists, which the tap handlers rely on.
 */
package com.cytetra.paramind.App.UI;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.cytetra.paramind.App.BACommon.CAppBACommonActV01;
import com.cytetra.paramind.App.BACommon.CAppBAKeyInputDaemonExV01;
import com.cytetra.paramind.App.BACommon.CAppBALayerDataDomainRoot;
import com.cytetra.paramind.App.BACommon.CAppBALayerDataDomainRootV01;
import com.cytetra.paramind.App.BACommon.CAppBAPacketResp;
import com.cytetra.paramind.App.BACommon.Channel.Ws.CAppBAWsMsgCommonV01;
import com.cytetra.paramind.App.BACommon.Channel.Ws.CAppBAWsMsgReq;
import com.cytetra.paramind.App.BACommon.Channel.Ws.CAppBAWsMsgRequestClassV01;
import com.cytetra.paramind.App.BACommon.DATA.Searchspace.CAppBASearchSpaceCommonV01;
import com.cytetra.paramind.App.Context.CAppUserProfile;
import com.cytetra.paramind.App.Searcher.CAppBANetWebsocket;
import com.cytetra.paramind.App.Searcher.CAppBASearchRequest;
import com.cytetra.paramind.App.Searcher.IAppBAThreadBABackendManage;
import com.cytetra.paramind.App.Searcher.IAppRequestSearchBuilder;
import com.cytetra.paramind.App.Setting.CAppCyteTraSearchSetting;
import com.cytetra.paramind.App.UI.Common.Frag.CAppUiCommonFragmentMngV01;
import com.cytetra.paramind.App.UI.base.animation.text.can1.HTextView;
import com.cytetra.paramind.MainActivity;
import com.cytetra.paramind.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements IAppRequestSearchBuilder so that other code can ask this fragment to build a search
 * request from its current context string.
 */
public class CFragmentMyRootsV01 extends Fragment implements IAppRequestSearchBuilder {
    View mView=null;
    private Fragment mCurFrag=null;
    /**
     * Number of name/icon slot pairs on screen; also the page size used by More and Prev, and the
     * modulus that maps a data index to a slot.
     */
    final int mNrOfElements=8;
    Button mbtPublicSearchspace=null;
    Button mbtPrivateSearchspace=null;
    Button btMore=null;
    Button btPrev=null;
    Button btReturn=null;
    Button btHome=null;
    TextView tvRoleTip=null;
    TextView tvParentDomain=null;
    TextView tvSwitchDomainScope=null;

    TextView mivSwitchTo;
    ImageView mivSwitchIcon;

    TextView tvStatusShow;
    ProgressBar mProgressbar=null;
    CardView mParentDomain=null;
    ImageView ivDomain=null;
    ImageView ivRoot=null;
    ImageView ivFullDataLayer=null;
    CFragmentMyDomainsV01 mMyDomainsV01=null;
    CFragmentMyRootsV01 self=null;
    CFragDataVisualizationEntryV01 mDvc=null;

    /**
     * Popup and yes/no dialog helper taken from MainActivity in onCreateView; it must be set
     * before any handler that shows a tip or a prompt.
     */
    CPfUiAndroidMsg nmsgob=null;
    /**
     * Maps each icon view's hashCode() to the hashCode() of the name view in the same slot, so
     * that an icon tap can be resolved to its name view.
     */
    HashMap<Integer,Integer> mdcViewmap=null;
    /**
     * Holds "Public", "Private" or empty; empty means no space has been picked, which makes
     * setLoadingDataToRootsV01 request data from the server.
     */
    String mDataSpace="";
    /**
     * Empty means every domain of the space is listed; otherwise only the topics whose domain
     * equals this name are listed.
     */
    String mSpecificDomain="";
    String mCurDomain="DOMAIN(s): ALL";
    /**
     * Request type handed to setComposeSearchRequst; setSendSearchRequestV02 replaces it with the
     * type of the last request it sent.
     */
    String mCurSearchAction="GetUserDataDomainRoot";
    ArrayList<HTextView> mlsTvd=new ArrayList<>();
    ArrayList<ImageView> mlsIvd=new ArrayList<>();
    MainActivity mInst = null;
    CAppCyteTraSearchSetting mss=null;
    CAppBALayerDataDomainRoot mDataDomainRoot=null;

    Handler mHdlUpdateAcc = null;
    IAppBAThreadBABackendManage mIBaBackendManage=null;
    CAppBAKeyInputDaemonExV01 mBaKeyInputDaemon=null;
    CAppBANetWebsocket mBaSearchWebsocket=null;
    CAppBALayerDataDomainRootV01 mBaLayerDataDomainRootV01=null;
    Gson mGson=null;
    /**
     * This fragment, passed as the requesting object when websocket requests are built.
     */
    CFragmentMyRootsV01 selfobj=this;
    String mCurin="";
    private String mstrContextSig = "mr001";
    public String getContextSig(){return mstrContextSig;}
    public void setContextSig(String param){mstrContextSig = param;}
    public void setCurDomain(String curDomain){
        mCurDomain = curDomain;
    }
    public String getCurDomain(){
        return mCurDomain;
    }
    public String getCurin(){return mCurin;}
    /**
     * Accepts "Public" or "Private" as a plain space, or "Space:Domain" to also narrow to one
     * domain; for example "Private:Biology" sets mDataSpace to Private and mSpecificDomain to
     * Biology. It returns false for any other value, but mCurin still keeps that value.
     */
    public boolean setCurin(String curin) {
        mCurin=curin;
        switch(mCurin){
            case "Public":
            case "Private":
                mDataSpace=mCurin;
                return true;
            default:{
                boolean ifoldSpace=getIfComboSearchSpaceCaseV01(curin);
                if(ifoldSpace){
                    return setClipSearchSpaceElementInComboCaseV01(curin);
                }
            }
        }
        return false;
    }
    public String getDataSpace() {
        return mDataSpace;
    }
    public void setDataSpace(String curDS) {
        mDataSpace = curDS;
    }
    @Override
    public CAppBASearchRequest setComposeSearchRequst(String customCurin){
        String tCurin=mCurin;
        if(mCurin.length()==0){
            tCurin=customCurin;
        }
        return CAppBAKeyInputDaemonExV01.setComposeSearchRequst(getContext(),tCurin,mIBaBackendManage,mCurSearchAction,mHdlUpdateAcc);
    }
    /**
     * Any exception while reading the setting, including mss still being null because no profile
     * was loaded, yields an empty string.
     */
    private String getSearchSpace(){
        try{
            return mss.getCurSearchSpace();
        }catch(Exception e){
            e.printStackTrace();
        }
        return "";
    }

    public CFragmentMyRootsV01() {
        // Required empty public constructor
        mDataSpace="";
        mSpecificDomain="";
        mCurDomain="DOMAIN(s): ALL";
        mstrContextSig="mr001";
    }
    @Override
    public void onPause(){
        mInst.setSignalOfContextImage(getContextSig());
        super.onPause();
    }
    @Override
    public void onResume(){
        // After a one-second delay, asks the shared helper to restore the system context for this
        // fragment's signature.
        final Handler delayHandler = new Handler();
        delayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                CAppBACommonActV01.setRecoverSystemContextForSpecialAndroidVerV01(mInst,getContextSig());
            }
        }, 1000);
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        try {
            // A retained view means the fragment is being shown again, for example after
            // popBackStack; the existing widgets are reused and only the data is reloaded.
            if (mView != null) {
                setLoadingDataToRootsV01();
                return mView;
            }
            mView = inflater.inflate(R.layout.fragment_my_rootsv01, container, false);
            // mInst and nmsgob must be set before the widgets are built, because the loading, tip
            // and click code below reads them.
            mInst =(MainActivity) getActivity();
            nmsgob=((MainActivity) getActivity()).getMsgObj();
            mInst.getSupportActionBar().hide();
            // The order is settings, then widgets, then data: loading touches the tab buttons,
            // name slots, progress bar and tip text, so it must come after setBuildUiWidgets.
            setLoadProfileSettingV01();
            setBuildUiWidgets();
            setLoadingDataToRootsV01();
            return mView;
        } catch (Exception e) {
            // On any failure the error is logged and null is returned.
            Log.d("Error", String.valueOf(e.getMessage()), e);
        }
        return null;
    }
    private void setBuildUiWidgets(){
        setSetupSearchSpaceV01();
        setSetupRootViewV01();
        // Parent-domain setup must run before the switch-scope setup. Both bind the same view id,
        // and the listener set last is the one that stays.
        setSetupParentDomainViewV01();
        setSetupSwitchDomainScopeViewV01();
        setSetupNavigatorViewV01();
        // The More listener reads btPrev only when it is clicked, so Prev may be bound after it.
        setSetupMoreButtonV01();
        setSetupPrevButtonV01();
        setSetupStatusV01();
        setSetupTipV01();
        setSetupProgressBarV01();
        setSetupReturnHomePairV01();
    }
    private void setSetupSwitchDomainScopeViewV01(){
        mivSwitchTo=mView.findViewById(R.id.id_rootfocus_switchpoint);
        // The toggle's text names the scope a tap switches to. With a specific domain set, a tap
        // writes that domain into the text, clears mSpecificDomain and reloads the whole space.
        // Otherwise the text shown is taken as the domain, the text becomes "All" and that domain
        // is loaded.
        mivSwitchTo.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if(mivSwitchTo.getVisibility()==View.VISIBLE) {
                    if(mSpecificDomain.length()>0){
                        String tCurDomain=mSpecificDomain;
                        mivSwitchTo.setText(tCurDomain);
                        mSpecificDomain = "";
                        if (mDataSpace.equals("Public")) {
                            setLoadingDataOfPublicSearchSpaceV01();
                        } else {
                            setLoadingDataOfPrivateSearchSpaceV01();
                        }
                    }else{

                        mSpecificDomain = mivSwitchTo.getText().toString();
                        mivSwitchTo.setText("All");
                        setLoadingDataOfDedicatedSearchSpaceV01();
                    }
                }
            }
        });
        mivSwitchIcon=mView.findViewById(R.id.id_rootfocus_ivswitch);
        mivSwitchIcon.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
            }
        });
        // The toggle and its icon are shown only when the fragment is already narrowed to a domain
        // at setup time.
        if(mSpecificDomain.length()>0){
            mivSwitchTo.setVisibility(View.VISIBLE);
            mivSwitchIcon.setVisibility(View.VISIBLE);
        }else{
            mivSwitchTo.setVisibility(View.INVISIBLE);
            mivSwitchIcon.setVisibility(View.INVISIBLE);
        }
    }
    private void setSetupNavigatorViewV01(){
        // Three breadcrumb icons: the domain list, this topic view (which only shows a tip) and
        // the full data visualizer.
        ivDomain=mView.findViewById(R.id.id_rootfocus_position_domain);
        ivDomain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSwitchToDomainViewV01();
            }
        });
        ivRoot=mView.findViewById(R.id.id_rootfocus_position_focus);
        ivRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tstr="You are now in root data viewer!";
                nmsgob.setPopupTipMsgBoxV001("Here",tstr,self);
            }
        });
        ivFullDataLayer=mView.findViewById(R.id.id_rootfocus_position_datacore);
        ivFullDataLayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTriggerFullDataObsV02();
            }
        });
    }
    private void setTriggerFullDataObsV02(){
        // One visualizer fragment is reused across taps, and its websocket is refreshed on every
        // tap. It opens only for a Public or Private space; any other value shows an error popup
        // instead.
        if(mDvc==null){
            mDvc=new CFragDataVisualizationEntryV01();

        }
        mDvc.setBaSearchWebsocketV01(mInst.mBaSearchWebsocket);

        String tSpace=mDataSpace;
        switch(tSpace){
            case "Public":
            case "Private":
                mDvc.setSearchSpaceV01(mDataSpace);
                CAppUiElementOperation.setSwitchFragmentOfMainTab(getContext(),mDvc,mCurFrag);
                break;
            default:
                String title="Data Error!";
                String tstr="Incorrect search space";
                nmsgob.setPopupTipMsgBoxV001(title,tstr,self);
        }
    }
    private void setSetupStatusV01(){
        tvStatusShow=mView.findViewById(R.id.id_rootfocus_root_StatusDispStatus);
        tvStatusShow.setText("");
    }
    private void setSetupTipV01(){
        tvRoleTip= mView.findViewById(R.id.id_rootfocus_root_tvIntro);
        tvRoleTip.setText("All topics within the domains");
    }
    private void setSetupProgressBarV01(){
        mProgressbar=mView.findViewById(R.id.id_rootfocus_mr_progressBar);
        mProgressbar.setVisibility(View.VISIBLE);
    }
    private void setSetupReturnHomePairV01(){
        btReturn= mView.findViewById(R.id.id_dvv01_back);
        btHome= mView.findViewById(R.id.id_dvv01_home);
        // Back pops the fragment back stack; Home switches to the search start view.
        btReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });
        btHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity inst = (MainActivity)getActivity();
                CAppUiCommonFragmentMngV01.setSwitchToSearchStartViewV03(getContext(),inst,"MyRootsV01");
            }
        });

    }
    private void setSetupSearchSpaceV01(){
        mbtPublicSearchspace= mView.findViewById(R.id.id_rootfocus_tab_button_pub);
        mbtPublicSearchspace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSwitchSearchSpaceV01("Public");
            }
        });
        mbtPrivateSearchspace= mView.findViewById(R.id.id_rootfocus_tab_button_private);
        mbtPrivateSearchspace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSwitchSearchSpaceV01("Private");
            }
        });
    }
    /**
     * Stores the chosen space, then loads either the whole space or, when mSpecificDomain is set,
     * only that domain within the newly chosen space.
     */
    private void setSwitchSearchSpaceV01(String curspace){
        mDataSpace=curspace;
        boolean ifshorthand=setHandleSwitchToAllFocusInSearchSpaceV01();
        if(ifshorthand){
            return;
        }
        setSetupPublicSsClickWtoSpecificDomainV01();

    }
    /**
     * Returns true when it has done the load itself, that is, when no specific domain is set and
     * the space is Public or Private.
     */
    private boolean setHandleSwitchToAllFocusInSearchSpaceV01(){
        if (mDataSpace.equals("Public") && mSpecificDomain.length() == 0) {
            setLoadingDataOfPublicSearchSpaceV01();
            return true;
        }

        if (mDataSpace.equals("Private") && mSpecificDomain.length() == 0) {
            setLoadingDataOfPrivateSearchSpaceV01();
            return true;
        }
        return false;
    }

    /**
     * Loads all private topics when no domain is set; when a domain is set, loads the dedicated
     * domain view for either space.
     */
    private void setSetupPrivateSsClickWtoSpecificDomainV01(){
        MainActivity inst =(MainActivity) getActivity();
        if (mDataSpace.equals("Private") && mSpecificDomain.length() == 0) {
            setLoadingDataOfPrivateSearchSpaceV01();
        } else if ((mDataSpace.equals("Private") || mDataSpace.equals("Public"))&& mSpecificDomain.length() != 0) {
            setLoadingDataOfDedicatedSearchSpaceV01();
        }
    }
    /**
     * Looks for topics of mSpecificDomain in the cached private data. An empty result leads to the
     * yes/no prompt; otherwise the names are shown starting from the first page.
     */
    private void setSetupPrivateSsClickInSpecificDomainV01(String dataSpace){
        MainActivity inst =(MainActivity) getActivity();
        List<String> lstr=getSubordinateRootsFromSsDataV02(inst.getPrivateDataDomainRoot());
        if(lstr.size()==0){
            setHandleCaseWtoSubRootInPrivSsV01(dataSpace);
        }else{
            mlsRootD=lstr;
            getSubordinateRootsFromSsDataV01(mlsRootD);
            setPopulateDataToWidgetV01(mlsRootD.size());
        }
    }
    private void setHandleCaseWtoSubRootInPrivSsV01(String dataSpace){
        // Shows the narrowed-domain state as a red tip, then asks whether to list every private
        // topic. The handler given to the dialog loads the whole private space when it receives a
        // message.
        String tip="We are currently in specific topic of "+mDataSpace.toLowerCase()+" domain "+mSpecificDomain+"!";
        setAlertTipV01(tip);
        String filename=new String("No topic found!");;
        String tstr="No topic found in "+mSpecificDomain+" from "+dataSpace.toLowerCase()+" space, do you need to see all?";
        Handler handle2ndPop=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                MainActivity inst =(MainActivity) getActivity();
                setLoadingDataOfPrivateSearchSpaceV01();
            }
        };
        nmsgob.setStrDefaultTipButtonText("Ok, see all topics in "+dataSpace.toLowerCase());
        nmsgob.setStrDefaultTipButtonTextNeg("No");
        nmsgob.getYesnoChoiceV001(getContext(),filename,tstr,handle2ndPop);
    }

    /**
     * Loads the dedicated domain view only when a domain is set and the space is Public or
     * Private; in every other case it does nothing.
     */
    private void setSetupPublicSsClickWtoSpecificDomainV01(){
        if ((mDataSpace.equals("Private") || mDataSpace.equals("Public"))&& mSpecificDomain.length() != 0) {
            setLoadingDataOfDedicatedSearchSpaceV01();
        }
    }
    private void setSetupPublicSsClickInSpecificDomainV01(String dataSpace){
        List<String> lstr=getSubordinateRootsFromSsDataV02(mInst.getPubDataDomainRoot());
        if(lstr.size()==0){
            setHandleCaseWtoSubRootInPubSsV01(dataSpace);
        }else{
            mlsRootD=lstr;
            getSubordinateRootsFromSsDataV01(mlsRootD);
            setPopulateDataToWidgetV01(mlsRootD.size());
        }
    }
    /**
     * Same prompt as in the private case, but the handler reloads whichever space mDataSpace names
     * when it receives a message.
     */
    private void setHandleCaseWtoSubRootInPubSsV01(String dataSpace){
        String tip="We are currently in specific topic of "+mDataSpace.toLowerCase()+" domain "+mSpecificDomain+"!";
        setAlertTipV01(tip);
        String filename=new String("No topic found!");
        String tstr="No topic found in "+mSpecificDomain+" from "+dataSpace.toLowerCase()+" space, do you need to see all?";
        Handler handle2ndPop=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                if(mDataSpace.equals("Public"))setLoadingDataOfPublicSearchSpaceV01();
                else setLoadingDataOfPrivateSearchSpaceV01();
            }
        };
        nmsgob.setStrDefaultTipButtonText("Ok, see all topics in "+mDataSpace);
        nmsgob.setStrDefaultTipButtonTextNeg("No");
        nmsgob.getYesnoChoiceV001(getContext(),filename,tstr,handle2ndPop);


    }
    private void setSetupMoreButtonV01(){
        btMore=mView.findViewById(R.id.id_rootfocus_btMore);
        btMore.setVisibility(View.INVISIBLE);
        btMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int size=0;
                List<String> lstr=new ArrayList<String>();
                // Both branches use mlsRootD, which holds either all topics or only those of the
                // specific domain, depending on the last load.
                if((mDataSpace.equals("Private")||mDataSpace.equals("Public"))&& mSpecificDomain.length() != 0){
                    lstr=mlsRootD;
                    size=lstr.size();
                }else{
                    size=mlsRootD.size();
                    lstr=mlsRootD;
                }
                // mCurRootInDisp is the index of the last item on screen; at the end of the list
                // there is nothing further to page to.
                if(mCurRootInDisp>=size-1)return;
                int curRoot=mCurRootInDisp;
                int j=1;
                // Writes up to eight following items, each into slot i % 8, and records each
                // slot's data index. Example with 20 items and mCurRootInDisp 7: items 8 to 15
                // fill slots 0 to 7 and mCurRootInDisp becomes 15; the next tap writes items 16 to
                // 19 into slots 0 to 3 and leaves it at 19.
                for(int i=(curRoot+j);i<=(curRoot+mNrOfElements);i++){
                    if(i<=(size-1)) {
                        mlsTvd.get(i%mNrOfElements).animateText(lstr.get(i));
                        mCurRootInDisp=i;
                        mdcUiDataIdxMap.put(mlsTvd.get(i%mNrOfElements).hashCode(),i);
                    }
                }
                // Button states: no paging when everything fits on one page; at index 0 only More;
                // at the last item "No more" together with Prev; anywhere else both.
                if(mNrOfElements>=size){
                    btMore.setVisibility(View.INVISIBLE);
                    btPrev.setVisibility(View.INVISIBLE);
                }else if(mCurRootInDisp==0){
                    setMoreButtonToMoreV02();
                    btPrev.setVisibility(View.INVISIBLE);
                }else if(mCurRootInDisp==size-1){
                    setMoreButtonToNomoreV02();
                    btPrev.setVisibility(View.VISIBLE);
                }else{

                    setMoreButtonToMoreV02();
                    btPrev.setVisibility(View.VISIBLE);
                }
            }
        });
    }
    private void setMoreButtonToNomoreV02(){
        btMore.setVisibility(View.VISIBLE);
        btMore.setText("No more");
        btMore.setBackgroundColor(getContext().getResources().getColor(R.color.gray));
    }
    private void setMoreButtonToMoreV02(){
        btMore.setVisibility(View.VISIBLE);
        btMore.setText("More");
        btMore.setBackgroundColor(getContext().getResources().getColor(R.color.royalbluex1));
    }
    private void setSetupPrevButtonV01(){
        btPrev=mView.findViewById(R.id.id_rootfocus_btPrev);
        btPrev.setVisibility(View.INVISIBLE);
        btPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int size=0;
                List<String> lstr=new ArrayList<String>();
                if((mDataSpace.equals("Private")||mDataSpace.equals("Public"))&& mSpecificDomain.length() != 0){
                    lstr=mlsRootD;
                    size=lstr.size();
                }else{
                    size=mlsRootD.size();
                    lstr=mlsRootD;
                }
                if(mCurRootInDisp==0) return;
                // Rounds down to the first index of the current page, then walks backwards through
                // the page before it. Example: from 15, curRoot is 8 and items 7 down to 0 fill
                // slots 7 to 0, leaving mCurRootInDisp at 0. From 19 with 20 items, curRoot is 16
                // and items 15 down to 8 are written.
                int curRoot=mCurRootInDisp-(mCurRootInDisp%mNrOfElements);
                int i=curRoot-1;
                HTextView tv;
                for(;i>=(curRoot-mNrOfElements)&&i>=0;i--){
                    tv=mlsTvd.get(i%mNrOfElements);
                    tv.animateText(lstr.get(i));
                    mCurRootInDisp=i;
                    mdcUiDataIdxMap.put(tv.hashCode(),i);
                }
                if(mNrOfElements>=size){
                    btMore.setVisibility(View.INVISIBLE);
                    btPrev.setVisibility(View.INVISIBLE);
                }else if(mCurRootInDisp==0){

                    setMoreButtonToMoreV02();
                    btPrev.setVisibility(View.INVISIBLE);
                }else if(mCurRootInDisp==size-1){
                    setMoreButtonToNomoreV02();
                    btPrev.setVisibility(View.VISIBLE);
                }else{

                    setMoreButtonToMoreV02();
                    btPrev.setVisibility(View.VISIBLE);
                }
                // The loop leaves mCurRootInDisp at the first index of the page. Adding seven
                // moves it to the page's last index, which is what the More handler expects: 0
                // becomes 7, and 8 becomes 15.
                if(mCurRootInDisp+mNrOfElements<=size) {
                    mCurRootInDisp = mCurRootInDisp + (mNrOfElements - 1);
                }else{
                    mCurRootInDisp=size;
                }

            }
        });
    }
    private void setSetupRootViewV01(){
        // Binds the eight slots, clears their text and fills the slot lists and the icon map
        // before the loops below attach tap handlers to those lists.
        setLinkRootWidgetsV01();
        setInitUiRootNamesV01();
        setGroupManageRootWidgetsV01();
        for (TextView tv:mlsTvd){
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setHandleDownExploreFromRootV01(v,tv);
                }
            });
        }
        for (ImageView iv: mlsIvd){
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setHandleDownExploreFromRootV02(v);
                }
            });
        }
    }
    private void setGroupManageRootWidgetsV01(){
        setHashRootNameIconV01();
        setRegisterRootNameV01();
        setRegisterRootIconV01();
    }
    private void setHashRootNameIconV01(){
        // Built fresh on each setup, because the view objects and their hash codes change when the
        // layout is inflated again.
        mdcViewmap=new HashMap<>();
        mdcViewmap.put(ivName1.hashCode(),tvName1.hashCode());
        mdcViewmap.put(ivName2.hashCode(),tvName2.hashCode());
        mdcViewmap.put(ivName3.hashCode(),tvName3.hashCode());
        mdcViewmap.put(ivName4.hashCode(),tvName4.hashCode());
        mdcViewmap.put(ivName5.hashCode(),tvName5.hashCode());
        mdcViewmap.put(ivName6.hashCode(),tvName6.hashCode());
        mdcViewmap.put(ivName7.hashCode(),tvName7.hashCode());
        mdcViewmap.put(ivName8.hashCode(),tvName8.hashCode());
    }
    private void setLinkRootWidgetsV01(){
        ivName1 = mView.findViewById(R.id.id_rootfocus_iv1);
        ivName2 = mView.findViewById(R.id.id_rootfocus_iv2);
        ivName3 =  mView.findViewById(R.id.id_rootfocus_iv3);
        ivName4 =  mView.findViewById(R.id.id_rootfocus_iv4);
        ivName5 =  mView.findViewById(R.id.id_rootfocus_iv5);
        ivName6 =  mView.findViewById(R.id.id_rootfocus_iv6);
        ivName7 =  mView.findViewById(R.id.id_rootfocus_iv7);
        ivName8 =  mView.findViewById(R.id.id_rootfocus_iv8);
        tvName1 = mView.findViewById(R.id.id_rootfocus_tv1);
        tvName2 = mView.findViewById(R.id.id_rootfocus_tv2);
        tvName3 = mView.findViewById(R.id.id_rootfocus_tv3);
        tvName4 = mView.findViewById(R.id.id_rootfocus_tv4);
        tvName5 = mView.findViewById(R.id.id_rootfocus_tv5);
        tvName6 = mView.findViewById(R.id.id_rootfocus_tv6);
        tvName7 = mView.findViewById(R.id.id_rootfocus_tv7);
        tvName8 = mView.findViewById(R.id.id_rootfocus_tv8);
    }
    private void setRegisterRootNameV01(){
        // The order here sets the slot numbers: entry i is the slot used for every data index
        // whose value mod 8 equals i.
        mlsTvd.clear();
        mlsTvd.add(tvName1);
        mlsTvd.add(tvName2);
        mlsTvd.add(tvName3);
        mlsTvd.add(tvName4);
        mlsTvd.add(tvName5);
        mlsTvd.add(tvName6);
        mlsTvd.add(tvName7);
        mlsTvd.add(tvName8);
    }
    private void setRegisterRootIconV01(){
        mlsIvd.clear();
        mlsIvd.add(ivName1);
        mlsIvd.add(ivName2);
        mlsIvd.add(ivName3);
        mlsIvd.add(ivName4);
        mlsIvd.add(ivName5);
        mlsIvd.add(ivName6);
        mlsIvd.add(ivName7);
        mlsIvd.add(ivName8);
    }
    private void setHandleDownExploreFromRootV02(View v){
        // Resolves an icon to the name view in its slot through mdcViewmap, then opens the
        // visualizer for that slot's data index, as a name tap does. An empty slot has no index,
        // so the lookup throws; the exception is caught and printed, and nothing opens.
        int tid=mdcViewmap.get(v.hashCode());
        for (TextView tv:mlsTvd){
            if(tid==tv.hashCode()){
                System.out.println(tv.getText().toString());
                try{
                    int idx=mdcUiDataIdxMap.get(tv.hashCode());
                    // Takes the text after the last "(", then its last space-separated word, and
                    // cuts it at ")". For example "Alpha (x Beta)" gives "x Beta)", then "Beta)",
                    // then "Beta".
                    String[] parts = mlsRoot.get(idx).split("\\(",-1);
                    String[] parts1=parts[parts.length-1].split(" ",-1);
                    String tDomain=parts1[parts1.length-1].split("\\)",-1)[0];
                    setDataVisualizingV02(tDomain,mlsRootD.get(idx));
                }catch(Exception e){
                    e.printStackTrace();
                }
                break;
            }
        }
    }
    private void setHandleDownExploreFromRootV01(View v,TextView tv0){
        try{
            // A name tap uses the tapped view's own hash. If the slot holds no data the lookup
            // throws, and the method returns before printing the text.
            int idx=mdcUiDataIdxMap.get(v.hashCode());
            String[] parts = mlsRoot.get(idx).split("\\(",-1);
            String[] parts1=parts[parts.length-1].split(" ",-1);
            String tDomain=parts1[parts1.length-1].split("\\)",-1)[0];
            setDataVisualizingV02(tDomain,mlsRootD.get(idx));
        }catch(Exception e){
            e.printStackTrace();
            return;
        }
        String text=tv0.getText().toString();
        System.out.println(text);
    }
    /**
     * The visualizer receives "space root" as its input and mDataSpace as its search space.
     */
    private void setDataVisualizingV02(String space,String root){
        CFragDataVisualizationEntryV01 dcf=new CFragDataVisualizationEntryV01();
        // Unlike setDataVisualizingV01, this leaves the bottom navigation alone and always passes
        // the current mDataSpace to the visualizer.
        dcf.setBaSearchWebsocketV01(((MainActivity)getActivity()).getBaSearchWebsocket());
        dcf.setCurInWithDirectDataVisualizer(space+" "+root);
        dcf.setSearchSpaceV01(mDataSpace);
        CAppUiElementOperation.setSwitchFragmentOfMainTab(getContext(),dcf,mCurFrag);

    }
    private void setDataVisualizingV01(String space,String root){
        // Picks the space from mCurin rather than from mDataSpace: any value other than exactly
        // "Public" maps to Private. It also selects the data-center item in the bottom navigation
        // before switching.
        CFragDataVisualizationEntryV01 dcf=new CFragDataVisualizationEntryV01();
        dcf.setIfManualTouch(false);
        dcf.setCurInWithDirectDataVisualizer(space+" "+root);
        if(mCurin.equals("Public")){
            dcf.setDataSpace("Public");
        }else{
            dcf.setDataSpace("Private");
        }
        MainActivity inst =(MainActivity) getActivity();
        inst.setNavBottomSelectedItem(R.id.id_datacenter);
        CAppUiElementOperation.setSwitchFragmentOfMainTab(getContext(),dcf,mCurFrag);
    }
    private void setSetupParentDomainViewV01(){
        // Both the domain card and its label open the domain list.
        mParentDomain=mView.findViewById(R.id.id_rootfocus_belongingdomain);
        tvParentDomain=mView.findViewById(R.id.id_rootfocus_tvcurdomain);
        tvParentDomain.setText(mCurDomain);
        mParentDomain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSwitchToDomainViewV01();
            }
        });
        tvParentDomain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSwitchToDomainViewV01();
            }
        });
        // Binds the same view as mivSwitchTo with an empty listener;
        // setSetupSwitchDomainScopeViewV01 runs afterwards and replaces that listener.
        tvSwitchDomainScope=mView.findViewById(R.id.id_rootfocus_switchpoint);
        tvSwitchDomainScope.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }
    /**
     * Creates the domain fragment once, gives it the current space and switches to it. An unset
     * space, or any other value, stops with a red tip instead.
     */
    private void setSwitchToDomainViewV01(){
        setInstantiateDomainV01();
        boolean ifShortCut=setInitContextOfDomainFragV01(mDataSpace);
        if(ifShortCut){
            return;
        }
        CAppUiElementOperation.setSwitchFragmentOfMainTab(getContext(),mMyDomainsV01,mCurFrag);
    }
    private void setInstantiateDomainV01(){
        if(mMyDomainsV01==null){
            mMyDomainsV01=new CFragmentMyDomainsV01();
        }
    }
    /**
     * Returns true when the caller should stop rather than switch fragments.
     */
    private boolean setInitContextOfDomainFragV01(String curSearchSpace){
        switch(curSearchSpace){
            case "Public":
            case "Private":
                mMyDomainsV01.setCurin(curSearchSpace);
                return false;
            default:{
                String tip="Not possible to proceed in current search space!";
                setAlertTipV01(tip);
                return true;
            }
        }
    }
    /**
     * Copies the lists out of mDataDomainRoot, then shows the first page, sets the tip and hides
     * the progress bar; when mDataDomainRoot is null both steps do nothing.
     */
    private void setPopulateDataToWidgetOnGeneralRootV02(){
        setInitRootDataV01();
        setUpdateUiOnRootDataV01();
    }
    private void setUpdateUiOnRootDataV01(){
        if(mDataDomainRoot==null){
            return;
        }
        setPopulateDataToWidgetV02(mlsRootD.size());
        setTipUserOnRootStateV01();
        setProgressbarInvisibleV01();
    }
    private void setInitRootDataV01(){
        if(mDataDomainRoot!=null) {
            mlsRootD = mDataDomainRoot.getRootd();
            mlsRoot = mDataDomainRoot.getRoot();
        }
    }
    private void setProgressbarInvisibleV01(){
        mProgressbar.setVisibility(View.GONE);
    }
    private void setTipUserOnRootStateV01(){
        // The tip is chosen from mlsRoot, which is the same length as mlsRootD.
        if(mlsRoot.size()==0){
            String tip="No topic within current search space!";
            setAlertTipV01(tip);
        }else{
            setGeneralTipV01("All topics within the domains");
        }
    }
    private void setResetRootUiDataV01(){
        setInitUiRootNamesV01();
        setResetUiRootIdxV01();
    }
    private void setInitUiRootNamesV01(){

        tvName1.setText("");
        tvName2.setText("");
        tvName3.setText("");
        tvName4.setText("");
        tvName5.setText("");
        tvName6.setText("");
        tvName7.setText("");
        tvName8.setText("");
    }
    private void setGeneralTipV01(String strTip){
        tvRoleTip.setText(strTip);
        tvRoleTip.setTextColor(getContext().getResources().getColor(R.color.colorBlack));
    }
    private void setAlertTipV01(String strTip){
        tvRoleTip.setText(strTip);
        tvRoleTip.setTextColor(getContext().getResources().getColor(R.color.Red));
    }
    /**
     * Sends GetUserDataDomainRootV1 with empty parameters. The response handler is created first
     * so that the request can carry it.
     */
    private void setBuildRequestForDataOnDomainRootV02(){
        String params="";
        setRegisterRespHanlder();
        setSendSearchRequestV02(params);
    }
    /**
     * Alternative path: takes the websocket from the activity and sends mCurSearchAction through
     * the key input daemon helper.
     */
    private void setBuildRequestForDataOnDomainRootV01(){
        String params="";
        mBaSearchWebsocket=((MainActivity)getActivity()).getBaSearchWebsocket();
        setRegisterRespHanlder();

        setSendSearchRequestV01(params);

    }
    private void setSendSearchRequestV02(String params){
        setRegisterRespHanlder();
        CAppBAWsMsgRequestClassV01 reqw= new CAppBAWsMsgRequestClassV01(params,"GetUserDataDomainRootV1", mHdlUpdateAcc, selfobj,(MainActivity) getActivity());
        reqw.setIfUseCallbackToBuildReqPacket(false);
        reqw.setIfUseCacheToResp(false);
        CAppBAWsMsgReq req=CAppBAWsMsgCommonV01.setSendMsgRequestClassicV05(reqw);
        // The send helper may return null; mCurSearchAction changes only when a request object
        // comes back.
        if(req!=null) {
            mCurSearchAction = req.getRequestType();
        }
    }
    private void setSendSearchRequestV01(String params){
        CAppBAKeyInputDaemonExV01.setSendSearchRequest(getContext(),mCurSearchAction,mBaKeyInputDaemon,mBaSearchWebsocket,selfobj,params);
    }
    private void setRegisterRespHanlder(){


        // Created once and reused for every request. A reply arrives as JSON text under the bundle
        // key "key" and is parsed into CAppBAPacketResp. Only GetUserDataDomainRootV1 replies are
        // handled; any other type shows a toast.
        if (mHdlUpdateAcc == null) {
            mHdlUpdateAcc = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    Type lsT = new TypeToken<CAppBAPacketResp>() {}.getType();
                    if (mGson == null) {
                        mGson = new Gson();
                    }
                    String t = msg.getData().getSerializable("key").toString();
                    CAppBAPacketResp resp= mGson.fromJson(t,lsT);
                    switch(resp.mType){
                        case "GetUserDataDomainRootV1":
                            setUpdateRootWidgetOnRespV02(resp);
                            return;
                    }
                    Toast.makeText(getContext(), "Unknow message!",Toast.LENGTH_SHORT).show();
                }
            };
        }
    }
    private void setUpdateRootWidgetOnRespV02(CAppBAPacketResp resp){
        setCbSearchContextResp(resp);
    }
    /**
     * Stores each of the public and private domain-root sets that has a domain list on
     * MainActivity, which is the cache the loading methods read. Only when both sets are present
     * does it default an unset space to Public and run setLoadingDataToRootsV01 again, which now
     * finds cached data. Any exception, such as a reply without lsDataB, shows a failure status
     * and returns false.
     */
    private boolean setCbSearchContextResp(CAppBAPacketResp data){
        try{
            if(mInst==null){
                mInst=(MainActivity)getActivity();
            }
            mBaLayerDataDomainRootV01=data.lsDataB.getUp();
            setInstantiateMainInstV01();

            CAppBALayerDataDomainRoot lsPubData=mBaLayerDataDomainRootV01.getPubdata();
            if(lsPubData!=null&&lsPubData.getDomain()!=null){
                mInst.setPubDataDomainRoot(lsPubData);
            }

            CAppBALayerDataDomainRoot lsPrivData=mBaLayerDataDomainRootV01.getPrivdata();
            if(lsPrivData!=null&&lsPrivData.getDomain()!=null){
                mInst.setPrivateDataDomainRoot(lsPrivData);
            }
            if(lsPubData!=null&&lsPrivData!=null){
                if(!mDataSpace.equals("Public")&&!mDataSpace.equals("Private")){
                    mDataSpace="Public";
                }
                setLoadingDataToRootsV01();
            }
            return true;
        }catch(Exception e){
            tvStatusShow.setText("Failed to load focus data in current data space!");
        }
        return false;
    }
    private void setInstantiateMainInstV01(){
        if(mInst==null){
            mInst=(MainActivity)getActivity();
        }
    }
    /**
     * Alternative response path: reads the lsData7 layer, hides the progress bar and shows every
     * root of that layer from the first page.
     */
    private void setUpdateRootWidgetOnRespV01(CAppBAPacketResp data){
        setProgressbarInvisibleV01();
        mDataDomainRoot=data.lsData7.getUp();
        mlsRootD=mDataDomainRoot.getRootd();
        mlsRoot=mDataDomainRoot.getRoot();
        setPopulateDataToWidgetV01(mlsRootD.size());

    }
    /**
     * Shows the filtered list of one domain. An empty list gets a neutral black tip, not the red
     * alert used when a whole space is empty.
     */
    private void setPopulateDataToWidgetOnSpecificRootV02(List<String> lsData,int size){
        setResetUiRootIdxV01();
        setStepForwardOnRootElementV01(size,lsData);
        setRefreshDirectionButtonV01(lsData);
        if(size==0){
            String tip="You have not built any topics in your information system";
            setGeneralTipV01(tip);
        }
    }

    /**
     * -1 means that no item is on screen.
     */
    private void setResetUiRootIdxV01(){
        mCurRootInDisp=-1;
    }
    private void setPopulateDataToWidgetV02(int size){
        // Unlike setPopulateDataToWidgetV01, this also clears every slot's text before filling the
        // slots.
        setResetRootUiDataV01();
        setStepForwardOnRootElementV01(size,mlsRootD);
        setRefreshDirectionButtonV01(mlsRootD);
        setTipNoRootCaseV01(size);

    }
    private void setPopulateDataToWidgetV01(int size){
        setResetUiRootIdxV01();
        List<String> lsData=mlsRootD;
        setStepForwardOnRootElementV01(size,lsData);
        setRefreshDirectionButtonV01(lsData);
        setTipNoRootCaseV01(size);
    }
    private void setTipNoRootCaseV01(int size){
        if(size==0){
            String tip="You have not built any topics in your information system";
            setAlertTipV01(tip);
        }
    }
    /**
     * More shows when the first page ended inside the list. With 20 items mCurRootInDisp is 7 and
     * More appears; with 5 items it is 4, which equals size-1, so the button reads "No more". The
     * else branch changes text and colour but not visibility.
     */
    private void setRefreshDirectionButtonV01(List<String> lsData1){
        if((mCurRootInDisp<=(mNrOfElements-1))&&(mCurRootInDisp<(lsData1.size()-1))){
            setMoreButtonToMoreV02();
        }else{
            btMore.setText("No more");
            btMore.setBackgroundColor(getContext().getResources().getColor(R.color.gray));
        }
    }
    /**
     * Fills slots 0 to 7 from the first size items of lsData, maps each filled slot to its index
     * and leaves mCurRootInDisp on the last filled slot. Slots past size are emptied and unmapped,
     * so taps on them find no index. size must not exceed the length of lsData.
     */
    private void setStepForwardOnRootElementV01(int size,List<String> lsData){

        for(int i=0;i<=(mNrOfElements-1);i++) {
            if (i <= (size - 1)) {
                mdcUiDataIdxMap.put(mlsTvd.get(i%mNrOfElements).hashCode(),i);
                mlsTvd.get(i).animateText(lsData.get(i));
                mCurRootInDisp=i;
            } else {
                mlsTvd.get(i).setText("");
                mdcUiDataIdxMap.remove(mlsTvd.get(i%mNrOfElements).hashCode());
            }
        }
    }
    /**
     * Keyed by a name view's hashCode(); the value is the index into mlsRootD and mlsRoot that is
     * currently shown in that slot.
     */
    HashMap<Integer,Integer> mdcUiDataIdxMap=new HashMap<>();
    ImageView ivName1;
    ImageView ivName2;
    ImageView ivName3;
    ImageView ivName4;
    ImageView ivName5;
    ImageView ivName6;
    ImageView ivName7;
    ImageView ivName8;
    HTextView tvName1;
    HTextView tvName2;
    HTextView tvName3;
    HTextView tvName4;
    HTextView tvName5;
    HTextView tvName6;
    HTextView tvName7;
    HTextView tvName8;
    /**
     * Displayed topic names; mlsRoot holds the full entry at the same index, and the tap handlers
     * extract the domain from it.
     */
    List<String> mlsRootD=null;
    List<String> mlsRoot=null;
    /**
     * Index of the last item on screen, or -1 when no item is shown.
     */
    int mCurRootInDisp=-1;
    /**
     * Without a profile the app switches to login and mss stays null; a profile without a search
     * setting gets a default one.
     */
    private void setLoadProfileSettingV01(){
        CAppUserProfile su=((MainActivity) getActivity()).getUserProfile();
        if(su==null){
            ((MainActivity) getActivity()).setSwitchToLogin010V01();
            return;
        }
        mss= su.getAppCyteTraUserSetting().getSearchSetting();
        if(mss==null){
            mss=new CAppCyteTraSearchSetting();
        }
    }
    private void setLoadingDataToRootsV01(){

        // Four cases: the whole Public space, the whole Private space, one domain in either space,
        // or no space chosen, which requests data from the server.
        if (mDataSpace.equals("Public") && mSpecificDomain.length() == 0) {
            setLoadingDataOfPublicSearchSpaceV01();
        } else if (mDataSpace.equals("Private") && mSpecificDomain.length() == 0) {
            setLoadingDataOfPrivateSearchSpaceV01();
        } else if ((mDataSpace.equals("Private") || mDataSpace.equals("Public")) && mSpecificDomain.length() != 0) {
            setLoadingDataOfDedicatedSearchSpaceV01();
        } else {
            setBuildRequestForDataOnDomainRootV02();
        }

    }
    /**
     * Loads the topics of mSpecificDomain from the chosen space's cache and highlights that
     * space's tab. Returns mlsRootD, or null when the space is neither Public nor Private.
     */
    private List<String> setLoadingDataOfDedicatedSearchSpaceV01(){
        setInitUiRootNamesV01();
        if(mDataSpace.equals("Private")){
            mDataDomainRoot=mInst.getPrivateDataDomainRoot();
            setLoadingSubordinateRootMemberDataV01();
            setHighlightPrivateSsV01();
            return mlsRootD;
        }else if(mDataSpace.equals("Public")){
            mDataDomainRoot=mInst.getPubDataDomainRoot();
            setLoadingSubordinateRootMemberDataV01();
            setHighlightPublicSsV01();
            return mlsRootD;
        }
        return  null;
    }

    private void setLoadingSubordinateRootMemberDataV01(){
        // Without cached data this sends a request, and the reply runs the loading dispatch again.
        if(mDataDomainRoot==null){
            setBuildRequestForDataOnDomainRootV02();
            return;
        }
        // rst, mlsRootD and mlsRoot are filled together from empty lists, so index i refers to the
        // same topic in all three.
        setInitRootDataV02();
        List<String> rst=new ArrayList<String>();
        getSubordinateRootsFromSsDataV01(rst);
        int size=rst.size();
        setPopulateDataToWidgetOnSpecificRootV02(rst,size);
        setRefreshAssociatedUiElementOnSpecificDomainV02(rst);
    }
    /**
     * Reuses the existing lists if there are any and empties them; callers then append to them.
     */
    private void setInitRootDataV02(){
        if(mlsRootD==null){
            mlsRootD=new ArrayList<String>();
            mlsRoot=new ArrayList<String>();
        }else{
            mlsRootD.clear();
            mlsRoot.clear();
        }

    }
    private void setRefreshAssociatedUiElementOnSpecificDomainV02(List<String> ele){
        // An empty result also replaces the domain label with an "Invalid" note naming the domain;
        // a non-empty result labels the domain as the one shown.
        if(ele.size()==0){
            String tip="No topic within "+mSpecificDomain;
            setAlertTipV01(tip);
            setShowNoDomainTipV01();
        }else{
            setGeneralTipV01("All topics within the "+mSpecificDomain);
            setShowSpecificDomainTipV01();
        }

        setProgressbarInvisibleV01();
    }
    private void setShowNoDomainTipV01(){
        String tip="Invalid: \n"+mSpecificDomain;
        tvParentDomain.setText(tip);
    }
    private void setShowSpecificDomainTipV01(){
        tvParentDomain.setText("DOMAIN: "+mSpecificDomain);
    }
    /**
     * Variant that checks mlsRootD; when the list is empty it leaves the parent-domain label
     * unchanged.
     */
    private void setRefreshAssociatedUiElementOnSpecificDomainV01(){
        if(mlsRootD.size()==0){
            String tip="No topic within "+mSpecificDomain;
            setAlertTipV01(tip);
        }else{
            setGeneralTipV01("All topics within the "+mSpecificDomain);
            setShowSpecificDomainTipV01();
        }

        setProgressbarInvisibleV01();
    }
    // Collects the roots of the current specific domain into lsData and also appends them to mlsRootD / mlsRoot
    private void getSubordinateRootsFromSsDataV01(List<String> lsData){
        // Requires mDataDomainRoot to be set and mlsRootD and mlsRoot to be non-null; entries
        // whose domain or root cannot be read are skipped.
        List<String> ls= mDataDomainRoot.getRoot();
        String domain;
        String root;
        for(String ele:ls){
            domain=CAppBASearchSpaceCommonV01.getDomainFromExtRootV01(ele);
            root=CAppBASearchSpaceCommonV01.getRootFromExtRootV01(ele);
            if(domain==null||domain.length()==0||root==null||root.length()==0)continue;
            if(domain.equals(mSpecificDomain)){
                lsData.add(root);
                mlsRootD.add(root);
                mlsRoot.add(ele);
            }
        }
    }
    /**
     * Reads rootData, whose root list must not be null, and returns bare root names in a new list.
     * mlsRootD and mlsRoot are not touched, and entries with an empty domain or root are skipped.
     */
    private List<String> getSubordinateRootsFromSsDataV02(CAppBALayerDataDomainRoot rootData) {
        List<String> ls= rootData.getRoot();
        String domain;
        String root;
        List<String> rs=new ArrayList<String>();
        for(String ele:ls){
            domain=CAppBASearchSpaceCommonV01.getDomainFromExtRootV01(ele);
            root=CAppBASearchSpaceCommonV01.getRootFromExtRootV01(ele);
            if(domain==null||domain.length()==0||root==null||root.length()==0)continue;
            if(domain.equals(mSpecificDomain)){
                rs.add(root);
            }
            break;
        }
        return rs;

    }
    private void setLoadingDataOfPrivateSearchSpaceV01(){

        mDataDomainRoot=mInst.getPrivateDataDomainRoot();
        // With the private cache empty, a request is sent with "All" as its parameter, and the
        // reply fills the cache and reloads. Otherwise all private topics are shown and the domain
        // label is reset to all domains.
        if(mDataDomainRoot==null){
            Log.d("Error","need to reload data from server");
            String searchContext="All";
            setSendSearchRequestV02(searchContext);
            return;
        }
        setPopulateDataToWidgetOnGeneralRootV02();
        setHighlightPrivateSsV01();
        mCurDomain="DOMAIN(s): ALL";
        setUpdateParentDomainTipV01(mCurDomain);
    }
    private void setHighlightPrivateSsV01(){
        mbtPublicSearchspace.setBackground(getContext().getDrawable(R.drawable.custom_tablabel02));
        mbtPrivateSearchspace.setBackground(getContext().getDrawable(R.drawable.custom_tablabel01));
    }
    private void setLoadingDataOfPublicSearchSpaceV01(){
        // With the public cache empty, the request goes out with empty parameters. Any exception
        // is logged and the view is left as it is.
        try{
            mDataDomainRoot=mInst.getPubDataDomainRoot();
            if(mDataDomainRoot==null){
                setBuildRequestForDataOnDomainRootV02();
                return;
            }
            setPopulateDataToWidgetOnGeneralRootV02();
            setHighlightPublicSsV01();
            mCurDomain="DOMAIN(s): ALL";
            setUpdateParentDomainTipV01(mCurDomain);
            return;
        }catch(Exception e){
            Log.d("Error",String.valueOf(e.getMessage()));
        }
    }
    private void setUpdateParentDomainTipV01(String strTip){
            tvParentDomain.setText(strTip);
    }
    private void setHighlightPublicSsV01(){
        mbtPublicSearchspace.setBackground(getContext().getDrawable(R.drawable.custom_tablabel01));
        mbtPrivateSearchspace.setBackground(getContext().getDrawable(R.drawable.custom_tablabel02));
    }
    private boolean getIfComboSearchSpaceCaseV01(String curContext){
        // Only the prefixes "Public:" and "Private:" count, and the check is case-sensitive.
        if(curContext.startsWith("Public:")||curContext.startsWith("Private:")) {
            return  true;
        }else{
            return false;
        }
    }
    private boolean setClipSearchSpaceElementInComboCaseV01(String curContext){
        try{
            // Splits on every colon and keeps the first two parts: "Public:Physics" gives space
            // Public and domain Physics, while "Public:" splits into one part and returns false
            // with nothing changed.
            String parts[] = curContext.split(":");
            if(parts.length>=2){
                mDataSpace=parts[0];
                mSpecificDomain=parts[1];
                return true;
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return false;
    }
}
