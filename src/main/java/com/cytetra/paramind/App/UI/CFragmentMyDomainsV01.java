/*
 * Shows the user's information domains for the Public or Private search space as eight named
 * spheres, paged with More and Prev, and opens a roots view or a data viewer from them. On first
 * view creation it loads the user profile and search setting, registers a response handler and
 * wires the widgets. It then fills the spheres from a domain root MainActivity already holds for
 * mDataSpace, or else sends a GetUserDataDomainRootV1 request over the websocket. The handler
 * stores the returned public and private roots on the activity. Paging state lives in mlsDomainD,
 * mCurDomainInDisp and the eight slots of mlsTvd, and domain index i always lands in slot i % 8.
 */
package com.cytetra.paramind.App.UI;

import android.os.AsyncTask;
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

import androidx.fragment.app.Fragment;

import com.cytetra.paramind.App.BACommon.CAppBACommonActV01;
import com.cytetra.paramind.App.BACommon.CAppBAKeyInputDaemon;
import com.cytetra.paramind.App.BACommon.CAppBAKeyInputDaemonExV01;
import com.cytetra.paramind.App.BACommon.CAppBALayerDataDomainRoot;
import com.cytetra.paramind.App.BACommon.CAppBALayerDataDomainRootV01;
import com.cytetra.paramind.App.BACommon.CAppBAPacketResp;
import com.cytetra.paramind.App.BACommon.Channel.Ws.CAppBAWsMsgCommonV01;
import com.cytetra.paramind.App.BACommon.Channel.Ws.CAppBAWsMsgReq;
import com.cytetra.paramind.App.BACommon.Channel.Ws.CAppBAWsMsgRequestClassV01;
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

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class CFragmentMyDomainsV01 extends Fragment implements IAppRequestSearchBuilder {

    View mView = null;
    private Fragment mCurFrag = null;

    Button mbtPublicSearchspace = null;
    Button mbtPrivateSearchspace = null;

    Button btPrev = null;
    Button btMore = null;
    Button btReturn = null;
    Button btHome = null;
    TextView tvStatusShow = null;
    TextView tvRoleTip = null;
    ProgressBar mProgressbar = null;

    ImageView ivName1, ivName2, ivName3, ivName4, ivName5,
            ivName6, ivName7, ivName8;
    ImageView ivDomain = null;
    ImageView ivRoot = null;
    ImageView ivFullDataLayer = null;

    HTextView tvName1, tvName2, tvName3, tvName4, tvName5,
            tvName6, tvName7, tvName8;

    CPfUiAndroidMsg nmsgob = null;
    CFragmentMyDomainsV01 self = null;
    CFragmentMyRootsV01 mRootFragment = null;
    CFragDataVisualizationEntryV01 mDvc = null;

    MainActivity mInst = null;
    CAppUserProfile mUserProfile = null;
    CAppCyteTraSearchSetting mss = null;

    //Ref. to Root
    CAppBALayerDataDomainRoot mDataDomainRoot = null;

    //Backend data search
    String mCurSearchAction = "GetUserDataDomainRoot";
    /**
     * Created once by setRegisterRespHanlder and handed to every outgoing request, so backend
     * replies are delivered back to this fragment's handleMessage.
     */
    Handler mHdlUpdateAcc = null;
    IAppBAThreadBABackendManage mIBaBackendManage = null;
    /**
     * Background task that builds and sends requests through setComposeSearchRequst;
     * setCreateDaemonInstance replaces it only when no live, unfinished instance exists.
     */
    CAppBAKeyInputDaemon mBaKeyInputDaemon = null;
    CAppBANetWebsocket mBaSearchWebsocket = null;
    Gson mGson = null;

    CFragmentMyDomainsV01 selfobj = this; //reference to current class object

    /**
     * Active search space for this view. The load methods set it to "Public" or "Private", and the
     * V02 request path sets it to "All" when it is empty. It is also the input text used to
     * compose requests.
     */
    String mCurin = "";

    List<CAppUiSphereElement> mlsDomainElements = new ArrayList<>();
    /**
     * Domain names of the loaded root. It stays null until a root has been loaded, and the More
     * handler checks for that before paging.
     */
    List<String> mlsDomainD = null;
    /**
     * Number of sphere slots on screen, and so the page size used by every paging loop.
     */
    final int mNrOfElements = 8;
    /**
     * Index in mlsDomainD of the last domain written to a slot, with -1 meaning nothing is written
     * yet. More pages forward from it and Prev pages back from it.
     */
    int mCurDomainInDisp = -1;
    /**
     * Chooses which cached root setLoadingDataToDomainsV01 uses when the view is created. Only
     * setCurin and setDataSpace change it; the tab buttons change mCurin instead.
     */
    String mDataSpace = "";

    /**
     * The eight animated text slots in layout order tv1..tv8, so slot j shows domain indices j,
     * j+8, j+16 and so on.
     */
    ArrayList<HTextView> mlsTvd = new ArrayList<>();

    /**
     * Request builder called back by the key input daemon. It prefers mCurin and uses the passed
     * string only when mCurin is empty, then delegates with the current action name and the
     * response handler so the reply returns here.
     */
    @Override
    public CAppBASearchRequest setComposeSearchRequst(String p_vStrIn) {

        String strIn = mCurin;
        if(mCurin.length()==0) strIn = p_vStrIn;

        CAppBASearchRequest bareq = CAppBAKeyInputDaemonExV01.setComposeSearchRequst(
                getContext(),strIn, mIBaBackendManage, mCurSearchAction, mHdlUpdateAcc);

        return bareq;
    }

    /*Context signature*/
    private String mstrContextSig = "mdm001";

    public String getContextSig()
    {
        return mstrContextSig;
    }

    public void setContextSig(String vStr)
    {
        mstrContextSig = vStr;
    }

    public String getCurin() {
        return mCurin;
    }

    /**
     * Stores the value as mCurin. Only the exact values "Public" and "Private" also become
     * mDataSpace; any other value leaves mDataSpace unchanged. The break and return below both
     * just leave the method.
     */
    public void setCurin(String mCurin) {
        /*Enforce public / private space*/
        this.mCurin = mCurin;
        switch(mCurin)
        {
            case "Public":{
                this.mDataSpace = mCurin;
            }
            break;
            case "Private":{
                this.mDataSpace = mCurin;
            }
            return;
        }
    }

    public String getDataSpace() {
        return mDataSpace;
    }

    public void setDataSpace(String mDataSpace) {
        this.mDataSpace = mDataSpace;
    }

    /**
     * Records this view's context signature on the activity as the fragment leaves the foreground,
     * so onResume can restore the same context.
     */
    @Override
    public void onPause() {
        mInst.setSignalOfContextImage(this.getContextSig());
        super.onPause();
    }

    @Override
    public void onResume() {

        // Restores the system context one second after resuming, posted on a Handler bound to the
        // calling thread's looper. The restore uses the signature returned by getContextSig at the
        // moment it runs.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                CAppBACommonActV01.setRecoverSystemContextForSpecialAndroidVerV01(
                        mInst,
                        getContextSig());
            }
        },1000);

        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        /*Related instantiate*/
        try {
            // When the fragment comes back with its view still cached, the existing view is
            // returned and only the data is reloaded, so listeners are not wired twice and mlsTvd
            // does not gain a second set of eight slots.
            if(mView!=null)
            {
                setLoadingDataToDomainsV01();
                return mView;
            }

            mView = inflater.inflate(R.layout.fragment_my_domainsv01, container, false);
            // The fragment assumes its host is MainActivity; the profile, roots, websocket and
            // message box all come from there.
            mInst = (MainActivity) getActivity();
            mInst.getSupportActionBar().hide();
            nmsgob = ((MainActivity)getActivity()).getMsgObj();
            self = this;

            //Check user profile has or not
            if(this.setLoadUserProfileV01()== false) return null;
            // Runs after the profile check because it reads the setting from mUserProfile. It
            // leaves mss non-null, which the request path requires.
            setLoadSearchSettingV01();

            //Register resp:Update macro status
            this.setRegisterRespHanlder();

            /*Auxillary*/
            setBuildUiWidgets();

            // Runs last because loading writes into the slots, tab buttons, tip and progress bar
            // created by setBuildUiWidgets.
            setLoadingDataToDomainsV01();

        }catch (Exception ex)
        {
            // Any failure during setup is logged and null is returned in place of a view.
            Log.d("Error", String.valueOf(ex.getMessage()));
            return null;
        }

        return mView;
    }

    private void setTesting_TC001() {
        mDataSpace = "";
    }

    /**
     * setSetupDomainViewV01 must run before any data load, since it fills mlsTvd and the paging
     * code indexes slots 0..7 there. The tip text reads mDataSpace at this point.
     */
    private void setBuildUiWidgets() {
        setSetupSearchSpaceV01();
        setSetupDomainViewV01();
        setSetupMoreButtonV01();
        setSetupPrevButtonV01();
        setSetupProgressBar();
        setSetupTipShow();
        setSetupReturnHomePairV01();
        setSetupDataEntryV01();
    }

    /**
     * Wires the three fixed spheres: the domain sphere only shows a tip, the focus sphere opens
     * the roots view for the whole space, and the data core opens the full data viewer.
     */
    private void setSetupDataEntryV01() {
        ivDomain = (ImageView) mView.findViewById(R.id.id_domain_position_domain);
        ivDomain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                nmsgob.setPopupTipMsgBoxV001("Here",
                        "You are now in domain data viewer!", self);

            }
        });

        /*Root sphere*/
        ivRoot = (ImageView) mView.findViewById(R.id.id_domain_position_focus);
        ivRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The roots fragment is created lazily and reused on later clicks, so it keeps its
                // own state between visits.
                setInstantiateRootV01();

                //Get current root data branch
                if(setInitContextOfRootFragV01()== true) return;
                CAppUiElementOperation.setSwitchFragmentOfMainTabV01(getContext(),mRootFragment,
                        mCurFrag,"domainlist");
                return;
            }
        });

        /*Full data viewer*/
        ivFullDataLayer = (ImageView) mView.findViewById(R.id.id_domain_position_datacore);
        ivFullDataLayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                setTriggerFullDataObsV02();

                return;
            }
        });
    }

    /**
     * Passes the bare space name to the roots fragment. It returns true only when mCurin is
     * neither Public nor Private, after showing an error, and the caller treats true as a signal
     * to stop. Either way the roots fragment must already exist.
     */
    private boolean setInitContextOfRootFragV01() {
        switch(mCurin)
        {
            case "Public":
            case "Private":
            {
                mRootFragment.setCurin(mCurin);
            }
            break;
            default:
            {
                nmsgob.setPopupTipMsgBoxV001("Data Error!",
                        "Incorrect search space", self);
                return true;
            }
        }
        return false;
    }

    /**
     * Lazily creates the data viewer and hands it the activity's websocket on each call. It
     * switches to the viewer only when mCurin is Public or Private; otherwise it shows an error
     * and stays here.
     */
    private void setTriggerFullDataObsV02()
    {
        if(mDvc==null)
            mDvc = new CFragDataVisualizationEntryV01();
        mDvc.setBaSearchWebsocketV01(mInst.mBaSearchWebsocket);
        switch(mCurin)
        {
            case "Public":
            case "Private":
            {
                mDvc.setSearchSpaceV01(mCurin);
            }
            break;
            default:
            {
                nmsgob.setPopupTipMsgBoxV001("Data Error!",
                        "Incorrect search space", self);
                return;
            }
        }

        CAppUiElementOperation.setSwitchFragmentOfMainTab(getContext(),mDvc,
                mCurFrag);
    }

    private void setSetupReturnHomePairV01() {

        btReturn = (Button)mView.findViewById(R.id.id_domain_back);
        btHome = (Button)mView.findViewById(R.id.id_domain_home);
        btReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back simply pops the fragment back stack; Home switches the main tab to the
                // search start view, identifying the caller as MyDomainV01.
                getFragmentManager().popBackStack();
            }
        });
        btHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CAppUiCommonFragmentMngV01.setSwitchToSearchStartViewV03(getContext(),
                        (MainActivity)getActivity(),"MyDomainV01");
            }
        });
    }

    /**
     * Prev starts hidden because the first page is shown first. Its handler reads
     * mlsDomainD.size() without a null check, so it relies on the button being shown only after
     * data has loaded.
     */
    private void setSetupPrevButtonV01() {
        btPrev = (Button)mView.findViewById(R.id.id_domain_btPrev);
        btPrev.setVisibility(View.INVISIBLE);
        btPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                int mNL = mlsDomainD.size();

                //stop when = target
                if(mCurDomainInDisp == 0) return;

                int j =0;
                // nStart is the first index of the page that holds the current index. With 20
                // domains and index 19 current, nStart is 16, and the loop writes indices 15 down
                // to 8.
                int nStart = mCurDomainInDisp - mCurDomainInDisp%mNrOfElements;
                // Prev writes the page before the one holding the current index, from its last
                // index down to its first, and leaves mCurDomainInDisp at the lowest index written.
                // With 11 domains and index 10 shown last, it writes indices 7 to 0 into slots
                // 7 to 0 and ends at 0.
                for(int i = nStart-1; i >= nStart-mNrOfElements
                        ;i--) {
                    // Stops at the start of the list. With the current index between 1 and 7,
                    // nStart is 0, so the loop writes nothing and the index stays as it was.
                    if (i<0) break;
                    j = i%mNrOfElements;
                    mlsTvd.get(j).animateText(mlsDomainD.get(i));
                    mCurDomainInDisp = i;
                }

                /**
                 * Update navigator:
                 * more
                 * no more
                 * */
                if(mNrOfElements>=mNL)
                {
                    // With eight or fewer domains everything fits on one page, so both navigation
                    // buttons are hidden and the index adjustment below is skipped.
                    btMore.setVisibility(View.INVISIBLE);
                    btPrev.setVisibility(View.INVISIBLE);
                    return;
                }
                else if(mCurDomainInDisp==0)
                {
                    //more
                    setVisualizeMoreButtonV01();
                    setMoreButtonToMoreV01();
                    btPrev.setVisibility(View.INVISIBLE);
                }
                else if(mCurDomainInDisp==(mNL-1))
                {
                    //no more
                    setVisualizeMoreButtonV01();
                    setMoreButtonToNomoreV01();
                    btPrev.setVisibility(View.VISIBLE);
                }
                else
                {
                    //more
                    setVisualizeMoreButtonV01();
                    setMoreButtonToMoreV01();
                    btPrev.setVisibility(View.VISIBLE);
                }


                // The loop leaves the index at the first slot of the page it wrote, but More pages
                // forward from the last shown index. This moves it to that page's last index: 8
                // becomes 15 with 20 domains, and 0 becomes 7. If that would pass the list length,
                // the index is set to the length itself.
                if((mCurDomainInDisp+mNrOfElements)<=mNL)
                    mCurDomainInDisp+=mNrOfElements-1;
                else mCurDomainInDisp = mNL;
            }
        });
    }

    /**
     * More and No more share one button; only the label and colour change, and clicks on No more
     * are still handled by the More listener.
     */
    private void setMoreButtonToMoreV01() {
        btMore.setText("More");
        btMore.setBackgroundColor(getContext().getResources().getColor(R.color.royalbluex1));
    }

    private void setMoreButtonToNomoreV01() {
        btMore.setText("No more");
        btMore.setBackgroundColor(getContext().getResources().getColor(R.color.gray));
    }

    private void setVisualizeMoreButtonV01() {
        btMore.setVisibility(View.VISIBLE);
    }


    /**
     * The two tabs switch the shown space from roots the activity already holds; neither sends a
     * request. If the chosen root is missing, nothing on screen changes.
     */
    private void setSetupSearchSpaceV01() {
        mbtPublicSearchspace = (Button) mView.findViewById(R.id.id_domain_tab_button_pub);
        mbtPrivateSearchspace = (Button) mView.findViewById(R.id.id_domain_tab_button_private);

        mbtPublicSearchspace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity inst = ((MainActivity)getActivity());

                setLoadingDataOfPublicSearchSpaceV01();
            }
        });

        mbtPrivateSearchspace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity inst = ((MainActivity)getActivity());

                setLoadingDataOfPrivateSearchSpaceV01();
            }
        });
    }


    private void setSetupTipShow() {
        tvStatusShow = (TextView)mView.findViewById(R.id.id_domain_StatusDispStatus);
        tvStatusShow.setText("");
        tvRoleTip = (TextView)mView.findViewById(R.id.id_domain_tvIntro);
        // Built once at setup from mDataSpace. Later loads replace this text with a general or
        // alert tip.
        tvRoleTip.setText("All of your information domains in "+mDataSpace+ " space");
    }

    /**
     * Stays visible until a root is written into the spheres or a GetUserDataDomainRootV1 reply
     * arrives.
     */
    private void setSetupProgressBar() {
        mProgressbar = mView.findViewById(R.id.id_domain_md_progressBar);
        mProgressbar.setVisibility(View.VISIBLE);
    }

    /**
     * Domain page navigator
     * */
    private void setSetupMoreButtonV01() {
        // Paging forward starts from mCurDomainInDisp. The button is made visible at setup, and
        // each data load sets its label.
        btMore = (Button)mView.findViewById(R.id.id_domain_btMore);
        setVisualizeMoreButtonV01();
        btMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //Show data & scroll up
                if(mlsDomainD==null) return;
                int mNL = mlsDomainD.size();
                // Already at the last domain, for example index 10 of 11, so there is nothing
                // further to show.
                if(mCurDomainInDisp>=(mNL-1))
                {
                    return;
                }
                //Write data into display
                int j = 0;
                // Writes up to eight indices after the current one. With 11 domains and index 7
                // current, it writes indices 8, 9 and 10 into slots 0, 1 and 2.
                int nStart = mCurDomainInDisp;
                for(int i = nStart+1; i <= nStart+mNrOfElements
                        ;i++) {
                    // Indices past the end are skipped, not cleared, so slots 3 to 7 in the
                    // example above keep the text they already had.
                    if(i>(mNL-1)) continue;
                    j = i%mNrOfElements;
                    mlsTvd.get(j).animateText(mlsDomainD.get(i));
                    mCurDomainInDisp = i;
                }
                //Write data into ui
                /**
                 * Update navigator:
                 * more
                 * no more
                 * */
                if(mNrOfElements>=mNL)
                {
                    // The branches below decide the label from the index reached. Reaching the
                    // last index shows No more with Prev visible; any other index past the first
                    // shows More with Prev visible.
                    btMore.setVisibility(View.INVISIBLE);
                    btPrev.setVisibility(View.INVISIBLE);
                }
                else if(mCurDomainInDisp==0)
                {
                    //more
                    setVisualizeMoreButtonV01();
                    setMoreButtonToMoreV01();
                    btPrev.setVisibility(View.INVISIBLE);
                }
                else if(mCurDomainInDisp==(mNL-1))
                {
                    //no more
                    setVisualizeMoreButtonV01();
                    setMoreButtonToNomoreV01();
                    btPrev.setVisibility(View.VISIBLE);
                }
                else
                {
                    //more
                    setVisualizeMoreButtonV01();
                    setMoreButtonToMoreV01();
                    btPrev.setVisibility(View.VISIBLE);
                }

            }
        });

    }

    /*Get domain components*/
    private void setSetupDomainViewV01() {
        // Looks up the eight image and text pairs, blanks their text, then records them in slot
        // order twice: once as text slots for paging and once as pairs for click mapping.
        ivName1 = (ImageView)mView.findViewById(R.id.id_domain_iv1);
        ivName2 = (ImageView)mView.findViewById(R.id.id_domain_iv2);
        ivName3 = (ImageView)mView.findViewById(R.id.id_domain_iv3);
        ivName4 = (ImageView)mView.findViewById(R.id.id_domain_iv4);
        ivName5 = (ImageView)mView.findViewById(R.id.id_domain_iv5);
        ivName6 = (ImageView)mView.findViewById(R.id.id_domain_iv6);
        ivName7 = (ImageView)mView.findViewById(R.id.id_domain_iv7);
        ivName8 = (ImageView)mView.findViewById(R.id.id_domain_iv8);

        tvName1 = (HTextView)mView.findViewById(R.id.id_domain_tv1);
        tvName2 = (HTextView) mView.findViewById(R.id.id_domain_tv2);
        tvName3 = (HTextView) mView.findViewById(R.id.id_domain_tv3);
        tvName4 = (HTextView) mView.findViewById(R.id.id_domain_tv4);
        tvName5 = (HTextView)  mView.findViewById(R.id.id_domain_tv5);
        tvName6 = (HTextView) mView.findViewById(R.id.id_domain_tv6);
        tvName7 = (HTextView) mView.findViewById(R.id.id_domain_tv7);
        tvName8 = (HTextView) mView.findViewById(R.id.id_domain_tv8);

        tvName1.setText("");
        tvName2.setText("");
        tvName3.setText("");
        tvName4.setText("");
        tvName5.setText("");
        tvName6.setText("");
        tvName7.setText("");
        tvName8.setText("");

        //Store references
        mlsTvd.add(tvName1);
        mlsTvd.add(tvName2);
        mlsTvd.add(tvName3);
        mlsTvd.add(tvName4);
        mlsTvd.add(tvName5);
        mlsTvd.add(tvName6);
        mlsTvd.add(tvName7);
        mlsTvd.add(tvName8);

        //Store references
        mlsDomainElements.add(new CAppUiSphereElement(ivName1,tvName1));
        mlsDomainElements.add(new CAppUiSphereElement(ivName2,tvName2));
        mlsDomainElements.add(new CAppUiSphereElement(ivName3,tvName3));
        mlsDomainElements.add(new CAppUiSphereElement(ivName4,tvName4));
        mlsDomainElements.add(new CAppUiSphereElement(ivName5,tvName5));
        mlsDomainElements.add(new CAppUiSphereElement(ivName6,tvName6));
        mlsDomainElements.add(new CAppUiSphereElement(ivName7,tvName7));
        mlsDomainElements.add(new CAppUiSphereElement(ivName8,tvName8));

        //For each to register observer to sphere
        for (CAppUiSphereElement spelement: mlsDomainElements
             ) {
            // Both halves of a sphere open the roots view for that sphere's domain name; the image
            // and text listeners differ only in which half they match against.
            ImageView iv = spelement.getIvElement();
            TextView tv = spelement.getTvElement();

            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setStartSwitchingToRootViewerV01(view);
                }
            });

            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setStartSwitchingToRootViewerV02(view);
                }
            });
        }
    }

    /**
     * Finds the pair whose text view has the same hashCode as the clicked view and uses that text
     * view's current text as the domain name. A blank slot shows an alert tip instead of
     * navigating.
     */
    private void setStartSwitchingToRootViewerV02(View view) {
        //Get mapping element
        int vcid = view.hashCode();
        for (CAppUiSphereElement spelement: mlsDomainElements
        ) {
            ImageView iv = spelement.getIvElement();
            TextView tv = spelement.getTvElement();

            int ivc = tv.hashCode();
            if(vcid==ivc)
            {
                String strd = tv.getText().toString();
                if(strd.length()==0)
                {
                    setShowAlertTipV01("No subordinate focus to explore!");
                    return;
                }
                setSwitchToRootViewerV01(strd);

                break;
            }

        }
    }

    /**
     * Same lookup as V02, but it matches the clicked view against each pair's image; the domain
     * name still comes from the paired text view.
     */
    private void setStartSwitchingToRootViewerV01(View view) {
        //Get mapping element
        int vcid = view.hashCode();
        for (CAppUiSphereElement spelement: mlsDomainElements
        ) {
            ImageView iv = spelement.getIvElement();
            TextView tv = spelement.getTvElement();

            int ivc = iv.hashCode();
            if(vcid==ivc)
            {
                String strd = tv.getText().toString();
                if(strd.length()==0)
                {
                    setShowAlertTipV01("No subordinate focus to explore!");
                    return;
                }

                setSwitchToRootViewerV01(strd);

                break;
            }

        }
    }

    /**
     * Opens the roots view scoped to one domain by passing "space:name", so clicking a sphere
     * labelled Sports in the public space sends "Public:Sports". Any space other than Public or
     * Private shows an alert and stays on this view.
     */
    private void setSwitchToRootViewerV01(String strd) {
        setInstantiateRootV01();

        //Get current root data branch
        switch(mCurin)
        {
            case "Public":
            case "Private":
            {
                mRootFragment.setCurin(mCurin+":"+strd);
            }
            break;
            default:
            {
                setShowAlertTipV01("Not possible to proceed in current search space!");
                return;
            }

        }
        CAppUiElementOperation.setSwitchFragmentOfMainTabV01(getContext(),mRootFragment,
                mCurFrag,"domainlist");
    }

    private void setInstantiateRootV01() {
        if(mRootFragment==null)
            mRootFragment = new CFragmentMyRootsV01();
    }


    /**
     * Loads the private root that MainActivity already holds. It returns false without touching
     * mCurin when that root is null, and also when any step throws. The selected tab gets
     * custom_tablabel01 and the other gets custom_tablabel02.
     */
    private boolean setLoadingDataOfPrivateSearchSpaceV01() {
        try {
            // mDataDomainRoot is replaced before the null check, so a failed load leaves it null
            // while the spheres still show the previous space.
            mDataDomainRoot = mInst.getPrivateDataDomainRoot();
            if(mDataDomainRoot == null)
            {
                return false;
            }
            // Set before populating, so the sphere and root clicks that follow use the space now
            // on screen.
            mCurin = "Private";
            setPopulateDataToWidgetV01();
            mbtPublicSearchspace.setBackground(getContext().
                    getDrawable(R.drawable.custom_tablabel02));
            mbtPrivateSearchspace.setBackground(getContext().
                    getDrawable(R.drawable.custom_tablabel01));

        }catch(Exception ex)
        {
            Log.d("Error", String.valueOf(ex.getMessage()));
            return false;
        }
        return true;
    }

    /**
     * Mirror of the private loader for the public root, with the tab backgrounds swapped the other
     * way.
     */
    private boolean setLoadingDataOfPublicSearchSpaceV01() {
        try {
            mDataDomainRoot = mInst.getPubDataDomainRoot();
            if(mDataDomainRoot == null)
            {
                return false;
            }
            mCurin = "Public";
            setPopulateDataToWidgetV01();
            mbtPublicSearchspace.setBackground(getContext().
                    getDrawable(R.drawable.custom_tablabel01));
            mbtPrivateSearchspace.setBackground(getContext().
                    getDrawable(R.drawable.custom_tablabel02));

        }catch(Exception ex)
        {
            Log.d("Error", String.valueOf(ex.getMessage()));
            return false;
        }
        return true;
    }

    private void setPopulateDataToWidgetV01() {
        // Reset to -1 so the first write loop starts at index 0 and the first page is shown
        // whatever page was shown before.
        mCurDomainInDisp = -1;
        mlsDomainD = mDataDomainRoot.getDomain();
        //Write data into ui
        setPopulateDatatoDomainWidgetsV01();
        //Update Guide tips
        setSetupTipsOnCurrentDomainStateV01();
        //Hide progress bar
        setInvisualizeProgressBarV01();
    }

    private void setInvisualizeProgressBarV01() {
        mProgressbar.setVisibility(View.GONE);
    }

    private void setSetupTipsOnCurrentDomainStateV01() {
        int dl = mlsDomainD.size();
        // An empty space turns the tip into a red alert; otherwise a black general tip is shown.
        if(dl==0)
            setShowAlertTipV01
                    ("No domain within current search space!"
                    );
        else {
            setShowGeneralTip
                    ("All domains within current search space");
        }
    }

    private void setShowAlertTipV01(String strTip) {
        tvRoleTip.setText(
                strTip
        );
        tvRoleTip.setTextColor(getContext().
                getResources().
                getColor(R.color.Red));
    }

    private void setShowGeneralTip(String strTip) {
        tvRoleTip.setText(
                strTip
        );
        tvRoleTip.setTextColor(getContext().
                getResources().
                getColor(R.color.colorBlack));
    }


    /**
     * Order matters: the navigator reads the mCurDomainInDisp value left by the write step.
     */
    private void setPopulateDatatoDomainWidgetsV01() {
        //Update data string
        setProcessTargetTextviewV01();
        //Update nav 2nd
        setUpdateNavigatorV01();
    }

    /**
     * It handles data mapping
     * More:
     *      ST | (L > C+1)
     *      write_data(tv,C+1,..+n): C+n
     * No ext:
     *      ...
     * */
    private void setProcessTargetTextviewV01() {

        // Unlike More, this fills all eight slots and blanks any slot past the end. With 3 domains
        // it writes indices 0 to 2, clears slots 3 to 7 and leaves the index at 2. With no domains
        // the index stays -1.
        int mNL = mlsDomainD.size();

        //Write data into display
        int j = 0;
        int nStart = mCurDomainInDisp;

        for(int i = nStart+1; i <= nStart+mNrOfElements
                ;i++) {

            j = i%mNrOfElements;

            if(i>(mNL-1)) {
                /*Empty textview*/
                mlsTvd.get(j).animateText("");
                continue;
            }

            mlsTvd.get(j).animateText(mlsDomainD.get(i));

            mCurDomainInDisp = i;
        }
    }

    /**
     * Compares the index the write step reached with the last index. With 11 domains the first
     * page ends at 7, below 10, so More is shown. With 3 domains it ends at 2, equal to 2, so No
     * more is shown. An empty list gives -1 against -1, which also shows No more. Prev is left as
     * it is.
     */
    private void setUpdateNavigatorV01() {
        int mNL = mlsDomainD.size();
        /**
         * Update navigator:
         * more
         * no more
         * */
        if(mCurDomainInDisp==(mNL-1))
        {
            //no more
            setVisualizeMoreButtonV01();
            setMoreButtonToNomoreV01();
        } else if(mCurDomainInDisp<(mNL-1))
        {
            //more
            setVisualizeMoreButtonV01();
            setMoreButtonToMoreV01();
        }

        //No need for prev by default
    }


    /**Build request for root of domain*/
    private void setBuildRequestForDataOnDomainRootV02() {
        // Sends nothing when the search setting is missing or the websocket is down; in the second
        // case a Not connected toast is shown and the progress bar stays visible.
        if(getIfSearchSettingMetConditionV01()==false) return;

        if(getIfWsInConnectionV01()==false) return;

        // With an empty space the request asks for "All", so the reply can carry both the public
        // and the private root.
        if(mCurin.length()==0)
            this.mCurin = "All";

        //Send to backend
        setSendSearchRequestV02(mCurin);
    }

    /**
     * Alternative path that sends through the key input daemon instead of the websocket message
     * class, after switching mCurSearchAction to the V1 action name.
     */
    private void setBuildRequestForDataOnDomainRootV01() {

        if(getIfSearchSettingMetConditionV01()==false) return;

        if(getIfWsInConnectionV01()==false) return;

        //Rebuild search action
        mCurSearchAction = "GetUserDataDomainRootV1";

        //Send to backend
        setSendSearchRequestV01(mCurin);
    }

    /*Get all current service setting*/
    private boolean getIfSearchSettingMetConditionV01() {
        // After onCreateView, setLoadSearchSettingV01 has always set mss, so this check fails only
        // if the request path runs before setup.
        if(mss==null)
        {
            Log.d("Data Error", "No search space specified!");
            return false;
        }

        return true;
    }

    /**Get current network status*/
    private boolean getIfWsInConnectionV01()
    {
        //Check if ws is alive
        mBaSearchWebsocket = ((MainActivity)getActivity()).getBaSearchWebsocket();
        // Refreshes the cached websocket from the activity on every check, so a reconnect there is
        // picked up before each send.
        if(mBaSearchWebsocket==null || mBaSearchWebsocket.getIfConnected()==false)
        {
            Toast.makeText(getContext(),"Not connected!",Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }


    /*************************************************************************************************
     * Register resp
     * NOTE: We have general hanlder to process the information of routines
     * */
    private void setRegisterRespHanlder() {

        // Guards against replacing the handler when setup runs again, since requests already in
        // flight carry the existing handler.
        if(mHdlUpdateAcc!=null)
        {
            /**As we may repeatedly call on, mHandler should be only set up once!*/
            return;
        }

        mHdlUpdateAcc = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                Type tp = new TypeToken<CAppBAPacketResp>() {
                }.getType();
                // A single Gson instance is created on the first message and reused afterwards.
                if (mGson == null) {mGson = new Gson();}

                // The reply arrives as JSON text under the key "key" in the message bundle and is
                // parsed into CAppBAPacketResp by its type token.
                String strJstr = msg.getData().getSerializable("key").toString();
                //Parse json for incoming command
                CAppBAPacketResp cmdjson = mGson.fromJson(strJstr,tp);
                //Processing
                String mtp = cmdjson.mType ;
                switch(mtp)
                {
                    // Only replies to the root request are handled here, and they are matched by
                    // the packet's mType, not by mCurSearchAction. Any other type just shows a
                    // toast.
                    case "GetUserDataDomainRootV1": {
                        //Disable visualization of progress bar
                        setInvisualizeProgressBarV01();
                        //Process for packets
                        setCbSearchContextResp(cmdjson);

                    } break;
                    default:
                        Toast.makeText(getContext(),
                                "Unknow message!",
                                Toast.LENGTH_SHORT).show();

                }
            }
        };
    }

    /**
     * Stores each root the reply carries on MainActivity, and null roots are skipped. It does not
     * redraw the spheres; they are filled when a later load finds the stored roots. Any exception,
     * such as a reply without lsDataB, shows a failure status and returns false, which the handler
     * ignores.
     */
    private boolean setCbSearchContextResp(CAppBAPacketResp cmdjson) {
        try {
            CAppBALayerDataDomainRootV01 rootdata = cmdjson.lsDataB.getUp();
            MainActivity inst = (MainActivity)getActivity();

            //Set public root
            CAppBALayerDataDomainRoot pubroot = rootdata.getPubdata();
            if(pubroot!=null)inst.setPubDataDomainRoot(pubroot);
            //Set private root
            CAppBALayerDataDomainRoot privroot = rootdata.getPrivdata();
            if(privroot!=null)inst.setPrivateDataDomainRoot(privroot);
            //Both roots loaded: update search space
            if(pubroot!=null&&privroot!=null)
            {
                // Only when both roots arrived is the space re-applied from the saved setting and
                // the activity told the outline data is loaded; with one root missing neither
                // happens.
                setUpdateSearchSpaceV01(
                        mss.getCurSearchSpace());
                inst.setIfLoadingDataOutline(true);
            }


        }catch (Exception ex)
        {
            tvStatusShow.setText(
                    "Failed to load focus data in current data space!");
            return false;
        }

        return true;
    }


    private void setSendSearchRequestV02(String strIn) {

        // The request pairs this fragment's input with the root action name and the response
        // handler, and disables the callback builder and the response cache, so the packet is
        // built directly from strIn and every reply comes from the backend.
        CAppBAWsMsgRequestClassV01 baMsg = new CAppBAWsMsgRequestClassV01(
                strIn,
                "GetUserDataDomainRootV1",
                mHdlUpdateAcc,
                this,
                (MainActivity)getActivity()
        );
        baMsg.setIfUseCallbackToBuildReqPacket(
                false
        );
        baMsg.setIfUseCacheToResp(false);

        //Send request
        CAppBAWsMsgReq msgReq = CAppBAWsMsgCommonV01.setSendMsgRequestClassicV05(
                baMsg
        );

        // A null result means nothing was sent, so mCurSearchAction keeps its previous value.
        if(msgReq == null)
            return;

        //Configure msg & resp handler
        mCurSearchAction = msgReq.getRequestType();
    }


    private void setSendSearchRequestV01(String strIn) {
        this.setCreateDaemonInstance();
        mBaKeyInputDaemon.setRequestSearchBuilder(selfobj); //Set back as we use 1 ref. to the daemon
        this.setUpdateRequestIn(strIn);
    }
    /**
     * The daemon reads the last input and the request type set here when it composes the next
     * request through setComposeSearchRequst.
     */
    private void setUpdateRequestIn(String strIn) {
        mBaKeyInputDaemon.setLastIn(strIn);
        mBaKeyInputDaemon.setRequestType(mCurSearchAction);
    }
    /**
     * Returns true when a new daemon was created and started. An existing daemon is kept only when
     * it is not FINISHED and reports itself live; a finished or dead one is replaced by a fresh
     * task that is configured and executed at once.
     */
    private boolean setCreateDaemonInstance() {
        boolean bRet = true;
        if(mBaKeyInputDaemon!=null && mBaKeyInputDaemon.getStatus() != AsyncTask.Status.FINISHED)
        {
            if(mBaKeyInputDaemon.getIfLive()==true) bRet = false; //It is not created new instance

        }

        if(bRet==true) {
            mBaKeyInputDaemon = new CAppBAKeyInputDaemon(); //It should only create once without reduplication!
            mBaKeyInputDaemon.setRequestSearchBuilder(selfobj);
            mBaKeyInputDaemon.setBaSearchWebsocket(mBaSearchWebsocket);
            mBaKeyInputDaemon.execute("");
        }
        return bRet;
    }
    /*Common setup*/
    private boolean setLoadUserProfileV01() {
        mUserProfile = ((MainActivity)getActivity()).getUserProfile();
        // With no profile the activity is sent to login and setup stops; onCreateView then returns
        // null.
        if(mUserProfile==null) {
            ((MainActivity)getActivity()).setSwitchToLogin010V01();
            return false;
        }
        return true;
    }

    /**
     * Chooses the source by mDataSpace, not mCurin. A cached root for that space is shown at once;
     * in every other case, including the default empty mDataSpace, a fresh root request is sent.
     */
    private void setLoadingDataToDomainsV01() {
        //Check data space & status to load data
        if(mDataSpace.equals("Public")&&mInst.getPubDataDomainRoot()!=null)
            setLoadingDataOfPublicSearchSpaceV01();
        else if(mDataSpace.equals("Private")&&mInst.getPrivateDataDomainRoot()!=null)
            setLoadingDataOfPrivateSearchSpaceV01();
        else
            setBuildRequestForDataOnDomainRootV02();

    }

    /**
     * Reads the saved search setting from the profile and falls back to a new default setting, so
     * mss is never null after this runs.
     */
    private void setLoadSearchSettingV01() {

        //Load setting from user profile
        mss = mUserProfile.getAppCyteTraUserSetting().getSearchSetting();
        if(mss==null)
            mss = new CAppCyteTraSearchSetting();

    }
    /*Space controler*/
    private void setUpdateSearchSpaceV01(String strItemName)
    {
        // Online and Social are passed on as named, and any other name becomes Public.
        switch (strItemName)
        {

            case "Public": setSearchSpaceV01(strItemName); break;
            case "Private": setSearchSpaceV01(strItemName); break;
            case "Online": setSearchSpaceV01(strItemName); break;
            case "Social": setSearchSpaceV01(strItemName); break;
            default: setSearchSpaceV01("Public"); break;
        }
    }

    /**
     * Only Public and Private survive as mCurin; Online or Social from the saved setting become
     * Public. The chosen value is written back to the setting and the profile is saved, and a save
     * failure is only printed.
     */
    private void setSearchSpaceV01(String p_strSpaceName) {
        mCurin = "Public"; //default
        if(p_strSpaceName.equals("Public")||p_strSpaceName.equals("Private"))
            mCurin = p_strSpaceName;
        mss.setCurSearchSpace(mCurin); //update search setting
        if(mUserProfile != null) {
            mUserProfile.getAppCyteTraUserSetting().setSearchSetting(mss);
            //Persist settings to profile
            try {
                ((MainActivity) getActivity()).setUpdatingUserprofile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
