/*
 * Android fragment for the second step of learning from a PDF. It shows the chosen file's name,
 * estimates a coin cost from the extracted text, and lets the user type, paste, pick or
 * auto-generate a storage node path before continuing. The first onCreateView reads the user
 * profile and settings, wires the widgets, builds the reply handler and parses the extracted text
 * into brief page headings; later calls reuse the cached view. Autogenerate sends an "atlhcsv02"
 * websocket request whose progress and final replies return through mHdlUpdateAcc, and falls back
 * to a path built from the file name when there are no headings or sending fails. Next validates
 * the path, stores it in focus history and, after a yes/no dialog, switches to
 * CFragmentAtlPdfStartV001. The URI and extracted text setters must be called before the view is
 * first created, because parsing reads them then.
 */
package com.cytetra.paramind.App.UI;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.OpenableColumns;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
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
import com.cytetra.paramind.App.Nlp.Pg.CAppNlpPgAnalyseV01;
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
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CFragmentAtlPdfStep2V001 extends Fragment implements IPfUiAct {

    /**
     * Root view inflated once and cached, so returning to this fragment keeps the typed path and
     * widget state.
     */
    private View mView = null;
    ImageView mivPaste = null;
    private Button mbtAutogenerateStorenode = null ;
    private Button mbtSelectPrivateDataSpace = null ;
    private Button mbtPrev = null ;
    private Button mbtNext = null ;
    ImageView mivAct = null ;
    TextView tvt = null ;
    TextView mtvObjFile = null ;
    /**
     * Popup helper taken from the activity; every tip box in this fragment goes through it with
     * selfobj as owner.
     */
    CPfUiAndroidMsg nmsgob = null;
    Fragment selfobj = this ;
    private ProgressBar mpbLoading = null;
    ObjectAnimator mObjectAnimator = null ;
    Uri mObjLearningPdfUri = null ;
    /**
     * Node selection shared with the selector fragment; it is created lazily when the selector
     * opens, and its rear focus is read back when this view is shown again.
     */
    CAppBANodeSelected mBaNodeSelected = null ;

    /**
     * Search settings from the user profile; their focus history holds entries shaped
     * "space:path".
     */
    CAppCyteTraSearchSetting mss = null ;
    /**
     * Autocomplete candidates; an empty array until history loading finds valid entries.
     */
    String[] mlsLrm = new String[]{} ;
    private  Fragment mCurFrag = null;
    CAppUserProfile mUserProfile = null;
    String mstrCost = "";
    CAppUiAutoCompleteTextViewEx mAutoCompleteTextView = null;
    /**
     * Path confirmed by Next, handed to the next step.
     */
    String mStoreNodePath = "";
    String mstrExtractedText = "";
    int mNrOfObjFilePage = 0 ;
    /**
     * Brief page headings sent for node generation; left null when parsing stops early, which
     * makes Autogenerate use the local fallback.
     */
    ArrayList<String> mlsBriefPgToUl = null ;
    Handler mHdlUpdateAcc = null ;
    Gson mGson = null ;
    /**
     * Word count of the extracted text, from the cost estimate, passed on to the next step.
     */
    int miNrOfToken = 0 ;
    /**
     * Estimated cost rounded to two decimals, shown in the payment tip and the confirmation text.
     */
    double dmCurTargetCost = 0.0 ;
    CAppAutocompleteTvAdapterV2 mActAdapter ;
    boolean mIfAutocomipleteOn = true;
    /**
     * Coins charged per 1000 words: 0.02 for "vip" users, otherwise 0.1.
     */
    double mdChargeRate = 0.1;

    /**
     * Holds the selected path until the one-shot layout listener writes it into the input.
     */
    String strBuf = "";

    public String getExtractedText() {
        return mstrExtractedText;
    }

    public void setExtractedText(String mstrExtractedText) {
        this.mstrExtractedText = mstrExtractedText;
    }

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

    public String[] getlsLrm() {
        return mlsLrm;
    }

    public void setlsLrm(String[] mlsLrm) {
        this.mlsLrm = mlsLrm;
    }

    public Uri getObjLearningPdfUri() {
        return mObjLearningPdfUri;
    }

    public void setObjLearningPdfUriV01(Uri mObjLearningPdfUri) {
        this.mObjLearningPdfUri = mObjLearningPdfUri;
    }

    /**
     * Built once. The no-argument Handler binds to the looper of the creating thread, which is the
     * main thread in onCreateView. Each message carries a serializable under "key" whose string
     * form is JSON for CAppBAPacketResp, decoded with mGson (set before this in onCreateView);
     * "msgupdatev11" carries progress, "atlhcsv02" the final result, and any other type is
     * ignored.
     */
    private void setBuildMsgRspHandlerV01() {
        if (mHdlUpdateAcc == null) {
            mHdlUpdateAcc = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    Bundle bd = msg.getData();
                    Type type = new TypeToken<CAppBAPacketResp>() {
                    }.getType();
                    CAppBAPacketResp rspread = mGson.fromJson(bd.getSerializable("key").toString(), type);
                    String strType = rspread.mType;
                    switch (strType) {
                        case "msgupdatev11":
                            setHandleIntermediateFeedbackV01(rspread);
                            break;
                        case "atlhcsv02":
                            setCbOnHcsrawRespV01(rspread);
                            break;
                    }
                }
            };

        }
    }
    /**
     * Lazily takes the activity's shared Gson; later calls do nothing.
     */
    private void getGsonV01(){
        if (mGson!=null) return;
        mGson =((MainActivity)getActivity()).getGson();;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When the disconnected-connection check returns true, no view is returned.
        if (CAppConnectionMngV01.setHandleDisconnectedWsV10(getContext())) return null;
        // On return from the node selector the cached view is reused and the picked node is
        // applied.
        if (mView != null) {
            setUpdateUserSelectedStoreNodeV01();
            return mView;

        } else {
            // Profile and popup helper are fetched before parsing because the parse step shows
            // popups and reads the user's coins.
            mView = inflater.inflate(R.layout.fragment_atl_pdf_step2, container, false);
            mUserProfile = ((MainActivity)getActivity()).getUserProfile();
            nmsgob = ((MainActivity)getActivity()).getMsgObj();
            getGsonV01();
            try
            {
                // A missing profile or level throws and is caught, leaving the default rate of
                // 0.1.
                mdChargeRate = mUserProfile.getUserLevel().equals("vip")  ?  0.02 : 0.1;
            }
            catch(Exception e){
                Log.d("Error","not able to user level");
                mdChargeRate = 0.1 ;
            }
            // History must be loaded before UI setup, because the autocomplete adapter is built
            // from mlsLrm.
            setBuildAutocompleteDataV01();
            setSetupUiComponentsV01() ;
            setBuildMsgRspHandlerV01();
            setParseTargetContentV01();
            return mView ;
        }

    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        CAppIoKeyboardV01.setHideInputKeyboardV01(mView,getContext());
    }

    /**
     * Applies a node picked in the selector. Paths shorter than 2 characters are ignored. The path
     * is split on single spaces (limit -1 keeps empty trailing pieces), recorded as "space:path"
     * in the bounded focus history and persisted. The text is written from a global layout
     * listener that removes itself, so it runs once after the next layout and then hides the
     * keyboard.
     */
    private void setUpdateUserSelectedStoreNodeV01() {
        if (mBaNodeSelected==null) return;
        String strNodePath = mBaNodeSelected.getRearFocus();
        if (strNodePath.length()<2) return;
        String[] lsnode = strNodePath.split(" ",-1);
        mBaNodeSelected.setLsNodes(lsnode);
        mBaNodeSelected.setSearchSpace(mss.getCurSearchSpace());
        mss.setAddNewtoFocusHistory(mss.getCurSearchSpace()+":"+strNodePath,mss.getMaxFocusHistoryItem());
        setUpdateSearchSettingV01();
        strBuf = strNodePath ;
        ViewTreeObserver vto = mAutoCompleteTextView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        mAutoCompleteTextView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        if (strBuf.length()>0)
                            mAutoCompleteTextView.setText(strBuf);
                        setHideInputKeyboardV01();
                    }
                }
        );
    }

    /**
     * Stores mss in the profile and asks the activity to save it; an IOException is only printed.
     */
    private void setUpdateSearchSettingV01() {
        if (mUserProfile==null) return;
        mUserProfile.getAppCyteTraUserSetting().setSearchSetting(mss);
        try {
            ((MainActivity)getActivity()).setUpdatingUserprofile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Autocomplete must come first: the paste, toggle and navigator handlers and the fallback path
     * all use mAutoCompleteTextView or mActAdapter.
     */
    private void setSetupUiComponentsV01(){
        setSetupAutocomplete();
        setSetupStorenodeGeneratorV01();
        setSetupProgressbarV01();
        setSetupPasteTouchV01();
        setSetupAutocompleteV01();
        setSetupNavigatorV01() ;
        setSetupObjFileV01();
        setSetupConstraintLayoutV01();
    }

    /**
     * Reads the display name through the content resolver. With no URI the label stays empty, and
     * the API 26+ fallback then has no name to work from.
     */
    private void setSetupObjFileV01() {
        mtvObjFile = mView.findViewById(R.id.id_atl02_et_atl_filename);
        if (mObjLearningPdfUri==null) return;
        Cursor returnCursor =
                getContext().getContentResolver().query(mObjLearningPdfUri, null, null, null, null);
        int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
        returnCursor.moveToFirst();
        String name = returnCursor.getString(nameIndex);
        returnCursor.close();
        // An empty name only shows a toast; the label is not changed.
        if (name.length()==0) {
            Toast.makeText(getContext(), "No valid file name found", Toast.LENGTH_LONG).show();
            return;
        }

        mtvObjFile.setText(name);
    }

    /**
     * Suggestions appear after 2 typed characters, from the history candidates in mlsLrm.
     */
    private void setSetupAutocomplete() {
        mActAdapter =new CAppAutocompleteTvAdapterV2(getContext(),R.layout.tvautocompleteelem,mlsLrm);
        mAutoCompleteTextView =mView.findViewById(R.id.id_atl02_balearnpdfclassactv);
        tvt=mView.findViewById(R.id.id_atl02_tvTipSelectFromSpace);
        setDefaultSettingOnActTv(2) ;
        mAutoCompleteTextView.setAdapter(mActAdapter);
        setSetupClearInputTouchV01();
        mAutoCompleteTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The minimum line count follows the text, capped at 10: at 14 lines the minimum
                // is 10, at 3 lines it is 3.
                int nline = mAutoCompleteTextView.getLineCount();
                int nvalidline = Math.min(nline,10);
                mAutoCompleteTextView.setMinLines(nvalidline);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * A touch whose x lies past width minus right padding minus the icon width clears the text;
     * with width 600, padding 20 and a 48-wide icon that is x > 532. Returning false lets normal
     * touch handling go on.
     */
    private void setSetupClearInputTouchV01() {
        Drawable x = getResources().getDrawable(R.drawable.ic_remove);
        mAutoCompleteTextView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // a touch on the clear icon at the right edge empties the input
                if(event.getX()>(mAutoCompleteTextView.getWidth()-mAutoCompleteTextView.getPaddingRight()- x.getIntrinsicWidth())){
                    mAutoCompleteTextView.setText("");

                }
                return false;
            }
        });

    }

    private void setDefaultSettingOnActTv(int nreshold){
        mAutoCompleteTextView.setThreshold(nreshold);
    }
    /**
     * Animates the bar linearly from 0 to 95 over 6 seconds and cancels at 95, so it never shows
     * completion by itself; 100 is only set by the failure handler.
     */
    private void setAnimateProgressV01(){
        mObjectAnimator = ObjectAnimator.ofInt(mpbLoading, "progress", 0,95);
        mObjectAnimator.setDuration(6000);
        mObjectAnimator.setInterpolator(new LinearInterpolator());
        mObjectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int progress = (Integer) animation.getAnimatedValue();
                if (progress>=95){
                    animation.cancel();
                }
            }
        });
        mObjectAnimator.start();
    }
    /**
     * The bar starts hidden and is shown only while an autogenerate request runs.
     */
    private void setSetupProgressbarV01() {
        mpbLoading = mView.findViewById(R.id.id_atl02_pb01);
        setProgressbarInvisibleV01();
    }
    private void setProgressbarInvisibleV01(){
        mpbLoading.setVisibility(View.INVISIBLE);
    }
    /**
     * A tap on the background layout hides the soft keyboard.
     */
    private void setSetupConstraintLayoutV01(){
        ConstraintLayout bt01= mView.findViewById(R.id.id_atl02_constraint);
        View.OnClickListener lstb= new View.OnClickListener() {
            @Override
            public void onClick(View view ) {
                setHideInputKeyboardV01();
            }
        };
        bt01.setOnClickListener(lstb);
    }
    private void setHideInputKeyboardV01(){
        ((InputMethodManager) getContext().getSystemService(getContext().INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(mView.getWindowToken(),0);
    }
    /**
     * Prev pops the back stack. Next passes the text to getIfValidStoreNodePathV01 and stops if it
     * returns null. Otherwise it records "Private:path" in focus history, persists the settings
     * and opens a yes/no dialog holding hdlcf, whose message builds the next fragment.
     */
    private void setSetupNavigatorV01() {
        mbtPrev= mView.findViewById(R.id.id_atl02_prev);
        View.OnClickListener lstl = new View.OnClickListener() {
            @Override
            public void onClick(View view ) {
                getFragmentManager().popBackStack();
            }
        };
        mbtPrev.setOnClickListener(lstl);

        mbtNext = mView.findViewById(R.id.id_atl02_next);
        View.OnClickListener lstr = new View.OnClickListener() {
            @Override
            public void onClick(View view ) {
                String strstorenode = mAutoCompleteTextView.getText().toString() ;
                strstorenode=CAppBASearchSpaceCommonV01.getIfValidStoreNodePathV01(strstorenode,nmsgob);
                if (strstorenode==null) return;
                //add the input to the history list and update the setting
                mss.setAddNewtoFocusHistory("Private:"+strstorenode,mss.getMaxFocusHistoryItem());
                CAppCyteTraSettingDynV01.setUpdateSearchSettingV01(mUserProfile,mss,(MainActivity)getActivity() );

                //confirm and direct to next section
                Handler hdlcf = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        //construct the data and jump to next section
                        CFragmentAtlPdfStartV001 fmtxt = new CFragmentAtlPdfStartV001();
                        fmtxt.setObjLearningPdfUri(mObjLearningPdfUri);
                        fmtxt.setLearningStorePath(mStoreNodePath);
                        fmtxt.setNrOfPage(mNrOfObjFilePage);
                        fmtxt.setNrOfToken(miNrOfToken);
                        CAppUiElementOperation.setSwitchFragmentV1(getContext(),fmtxt,((MainActivity)getActivity()).getCurFrag());
                    }
                };
                // Assigned before the dialog opens, so hdlcf hands on the validated path.
                mStoreNodePath=strstorenode ;
                mAutoCompleteTextView.setText(strstorenode);
                String nrofpages = new Integer(mNrOfObjFilePage).toString();
                // The time estimate is (int)(pages*0.95): 10 pages give 9 minutes, 1 page gives 0.
                String strtip01 = "\nThis task contains "+nrofpages+" page(s) and may take up to "+(int)(mNrOfObjFilePage*0.95)+" minutes(in worst case, generally much less) to deeply understand and perminently digest depending on content contained.\n";
                String strpromt02 = "Mastering this file will cost you "+dmCurTargetCost+" coins if succeed. \n"+strtip01;
                String strtip03="\nDuring the procedure, you could quit app and waiting for the notification(success or failure) sent to your mailbox. Please do not take online search or generative operations in this period.";
                String strmsgtocf=strpromt02+strtip03;
                CPfUiAndroidMsg nobmsg = new CPfUiAndroidMsg();
                nobmsg.getYesnoChoice(getContext(),"Please confirm:",strmsgtocf,hdlcf);
            }
        };
        mbtNext.setOnClickListener(lstr);
    }
    /**
     * Pastes clipboard text into the path input, replacing its content; empty clipboard text only
     * shows a toast.
     */
    private void setSetupPasteTouchV01() {
        mivPaste =mView.findViewById(R.id.id_atl02_paste);
        View.OnClickListener toinp= new View.OnClickListener() {
            @Override
            public void onClick(View view ) {
                String strfromcb = CPfFacilityClipboard.getTextFromClipboard(getContext());
                if (strfromcb.isEmpty()) {
                    Toast.makeText(getContext(),"No data in clipboard!",Toast.LENGTH_SHORT).show();
                    return;
                }
                mAutoCompleteTextView.setText(strfromcb);
            }
        };
        mivPaste.setOnClickListener(toinp);
    }
    /**
     * Off clears the adapter's candidate list, so no suggestions show; on reloads it from mlsLrm.
     * The icon is refreshed on each toggle and once at setup.
     */
    private void setSetupAutocompleteV01() {
        mivAct = mView.findViewById(R.id.id_atl02_toggleact);
        View.OnClickListener toggleact = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mIfAutocomipleteOn=!mIfAutocomipleteOn ;
                if (!mIfAutocomipleteOn){
                    mActAdapter.getAllCandidate().clear();

                }else{
                    mActAdapter.setInitCandidatesV01(mlsLrm);
                }
                mActAdapter.notifyDataSetChanged();
                CAppUiIvToggleButtonV01.setToggleOnOffButtonV01(getContext(),mivAct,mIfAutocomipleteOn);
            }
        };
        mivAct.setOnClickListener(toggleact);
        CAppUiIvToggleButtonV01.setToggleOnOffButtonV01(getContext(),mivAct,mIfAutocomipleteOn);
    }
    /**
     * Wires the two ways to get a path: browsing the private data space and asking the service to
     * generate one.
     */
    private void setSetupStorenodeGeneratorV01() {
        mbtSelectPrivateDataSpace = mView.findViewById(R.id.id_atl02_selectnode_by_explore);
        View.OnClickListener sptli = new View.OnClickListener() {
            @Override
            public void onClick(View view ) {
                CAppIoKeyboardV01.setHideInputKeyboardV01(mView,getContext());
                setSelectNodeFromPrivateSpaceV02();
            }
        };
        mbtSelectPrivateDataSpace.setOnClickListener(sptli);


        mbtAutogenerateStorenode= mView.findViewById(R.id.id_atl02_Autogenerate);
        View.OnClickListener bli= new View.OnClickListener() {
            @Override
            public void onClick(View view ) {
                setGenerateClassLocationForObjUrlsV01();
            }
        };
        mbtAutogenerateStorenode.setOnClickListener(bli);
    }

    /**
     * Opens the private-space node selector. A non-empty input is split on spaces and seeded as
     * the current node list. Valid history entries become the selector's candidates. The shared
     * mBaNodeSelected carries the choice back to setUpdateUserSelectedStoreNodeV01.
     */
    private void setSelectNodeFromPrivateSpaceV02() {
        ArrayList<String> lshistory = mss.getFocusHistory();
        CFragDataNodeSelectEntryV01 fmdnse = new CFragDataNodeSelectEntryV01();
        fmdnse.setBaSearchWebsocket(((MainActivity)getContext()).mBaSearchWebsocket);
        //set search space
        fmdnse.setSearchSpaceV01("Private");
        //update the input buffer to start storage node selecting
        String strinput=null ;
        if (mBaNodeSelected==null) mBaNodeSelected = new CAppBANodeSelected();
        strinput = mAutoCompleteTextView.getText().toString().trim() ;
        String[] lsStorenode = strinput.split(" ",-1);
        if (lsStorenode.length>0&&lsStorenode[0].length()>0) mBaNodeSelected.setLsNodes(lsStorenode);
        fmdnse.setBaNodeSelected(mBaNodeSelected);
        setInitializeSelectorWithHistoryRecordV01(lshistory,fmdnse);
        CAppUiElementOperation.setSwitchFragmentOfMainTab(this.getContext(), fmdnse, mCurFrag);
    }

    /**
     * Keeps the second ':' segment of each entry, skipping entries without ':' and entries whose
     * last segment is one character: "Private:ai ml" gives "ai ml", "Private:a" is skipped,
     * "Private:x:y" gives "x". With no survivors the selector keeps its own list.
     */
    private void setInitializeSelectorWithHistoryRecordV01(ArrayList<String> lshistory, CFragDataNodeSelectEntryV01 fmdnse) {
        ArrayList<String> lsRecord= new ArrayList<>();
        for (String item:lshistory){
            //remove the invalid entries
            String[] nodesegs = item.split(":",-1);
            if (nodesegs.length<=1) continue;
            if (nodesegs[nodesegs.length-1].length()==1) continue;
            lsRecord.add(nodesegs[1]);
        }
        if (lsRecord.size()>0) fmdnse.setlsLrm(lsRecord.toArray(new String[]{}));
    }

    /**
     * The bar is shown before the request goes out; the reply arrives later through mHdlUpdateAcc.
     */
    private void setGenerateClassLocationForObjUrlsV01(){
        //1> visualize the progress bar to indicate process status or completion
        setVisualizeProgressbarV01() ;
        //2> send a atlhcsv02 service request with customized respone handling;
        setSendStoreNodeGeneratingReqV02();
    }

    private void setVisualizeProgressbarV01() {
        mpbLoading.setVisibility(View.VISIBLE);
    }
    private void setInvisualizeProgressbarV01(){
        mpbLoading.setVisibility(View.INVISIBLE);
    }

    /**
     * Intermediate replies carry a JSON string in lsDataH's result.
     */
    private void setHandleIntermediateFeedbackV01(CAppBAPacketResp rspread) {
        //get specific types of feeddback
        String strdatar = rspread.lsDataH.getResult();
        setHandleStandardUpdateV01(strdatar);
    }

    /**
     * Expects {"type": ..., "r": [...]}; only "progress" is acted on. A missing "type" returns
     * false. A missing "r" or malformed JSON throws JSONException, which is printed, and the
     * method returns false.
     */
    private boolean setHandleStandardUpdateV01(String strResult) {
        JSONObject respJsonObj = null ;
        try {
            respJsonObj = new JSONObject(strResult);
            if (!respJsonObj.has("type")) return false;
            String type = respJsonObj.get("type").toString();
            JSONArray jsondataR = respJsonObj.getJSONArray("r");
            switch (type){
                case "progress":{
                    setHandleProgressUpdateV01(jsondataR);
                    break;
                }
            }
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The first "r" element holds the percentage after ":::": "step:::37" sets progress 37.
     */
    private void setHandleProgressUpdateV01(JSONArray jsondataR) throws JSONException{
        String strprgraw = jsondataR.getString(0);
        String strSpeicalSiginal=":::";
        if (!strprgraw.contains(strSpeicalSiginal)) return;
        try {
            String[] lsprgseg = strprgraw.split(strSpeicalSiginal);
            // "step:::" also contains the marker, but split drops the empty trailing piece and
            // leaves one segment, so nothing is set.
            if (lsprgseg.length == 0) return;
            if (lsprgseg.length == 1 || lsprgseg.length < 2) return;
            String strprogress = lsprgseg[1].trim();
            // Non-numeric text after the marker throws and is caught here, leaving the bar
            // unchanged.
            Integer oip = new Integer(strprogress);
            mpbLoading.setProgress(oip.intValue());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The final reply always hides the bar; a missing lsDataK goes to the failure popup.
     */
    private void setCbOnHcsrawRespV01(CAppBAPacketResp rspread) {
        setInvisualizeProgressbarV01();
        //check the received data type to adjust the following actions
        if (rspread.lsDataK==null){
            setHandleExceptionInFinalRespV01(rspread);
            return;
        }
        //the current default type of data for class location
        setBuildStandardDataUiOnFinalRspV02(rspread);
        return;

    }

    /**
     * Joins up to 8 nodes of the first candidate, each with a leading space, then adds " file":
     * ["science","physics"] gives " science physics file". A null or empty candidate or node list
     * throws, and the catch shows the failure popup.
     */
    private void setBuildStandardDataUiOnFinalRspV02(CAppBAPacketResp rspread) {
        try {
            ArrayList<CAppBaAtlStoreNode> cands = rspread.lsDataK.getCandidate();
            if (cands==null||cands.size()==0) throw new Exception("No data found");
            CAppBaAtlStoreNode curstorenode = cands.get(0);
            ArrayList<String> lsstorenode = curstorenode.getLsStoreNode();
            if (lsstorenode==null||lsstorenode.size()==0) throw new Exception("No data found 002");
            int n=0;
            String strdataoutput="";
            for (int i=0;i<=lsstorenode.size()-1;i++){
                strdataoutput+=" "+lsstorenode.get(i);
                n+=1;
                if (n>7){
                    break;
                }
            }
            String fnstr = strdataoutput + " file";
            mAutoCompleteTextView.setText(fnstr);
        }catch (Exception e){
            setHandleExceptionInFinalRespV01(rspread);
        }
    }

    /**
     * The popup names the first candidate of the exception data when present. Progress is set to
     * 100 even though the caller has already hidden the bar.
     */
    private void setHandleExceptionInFinalRespV01(CAppBAPacketResp rspread) {
        CAppBALearnerAtlRespIssueV001 oexp = rspread.lsDataExceptionV01;
        String strcandid ="",strmsg="" ;
        if ((oexp==null)||(oexp.getLsCandidate()==null)||oexp.getLsCandidate().size()<=0){
            strmsg="Failed to infer storage node', please do that manually";
        }else{
            strcandid=(String) oexp.getLsCandidate().get(0);
            strmsg="Failed to infer storage node for '" +strcandid + "', please do that manually";
        }
        nmsgob.setPopupTipMsgBoxV001("Failed inferring",strmsg,selfobj);
        mpbLoading.setProgress(100);

    }

    /**
     * Without headings there is nothing to send, so the local fallback path is used; a failed send
     * falls back inside setSendAtlStoreNodeRequestV01.
     */
    private void setSendStoreNodeGeneratingReqV02(){
        if (mlsBriefPgToUl==null){
            setGeneratePathUsingPlanBV01();
            return;
        }
        if (!setSendAtlStoreNodeRequestV01()) return;
        setUpdateUiOnQueryContextV01();
    }

    /**
     * Headings are joined with "--\n\n\n--" and sent as "pdfraw". Passing mHdlUpdateAcc routes
     * every reply for this task to its handleMessage. A null send result triggers the fallback and
     * returns false.
     */
    private boolean setSendAtlStoreNodeRequestV01() {
        getGsonV01();
        String strpgtokenize= String.join("--\n\n\n--",mlsBriefPgToUl);
        CAppAtlStorenodeAutogenerateReqV01 reqdata=new CAppAtlStorenodeAutogenerateReqV01(strpgtokenize,"pdfraw");
        String jsonrqdata= mGson.toJson(reqdata);
        //send an async service request to generate the storage node, the response comes back through the handler
        CAppBAWsMsgRequestClassV01 tpReqCls = new CAppBAWsMsgRequestClassV01(jsonrqdata,"atlhcsv02",mHdlUpdateAcc ,null,(MainActivity)getActivity());
        tpReqCls.setIfUseCallbackToBuildReqPacket(false);
        tpReqCls.setTaskType("atlhcsv02");
        Object tpret = CAppBAWsMsgCommonV01.setSendMsgRequestClassicV05(tpReqCls);
        if (tpret == null )
        {
            setGeneratePathUsingPlanBV01();
            return false;
        }
        return true;

    }

    /**
     * Builds a local path "ext alfile <name>" from the file name and hides the progress bar.
     */
    private void setGeneratePathUsingPlanBV01() {
        setInvisualizeProgressbarV01();
        // Below API 26 the name comes from the URI path: "/docs/My_Notes-1.pdf" loses ".pdf",
        // keeps the last segment "My_Notes-1", drops non-word characters and underscores, and
        // gives "ext alfile MyNotes1".
        if (Build.VERSION.SDK_INT < 26) {
            String[] strSegSteps=mObjLearningPdfUri.getPath().split("\\.(?=[^\\.]+$)");
            String[] lsSParts = strSegSteps[0].split(".+?/(?=[^/]+$)");
            String strlastnode = lsSParts[lsSParts.length-1];
            String strcandidate = strlastnode.replaceAll("[^\\w]","");
            String struse = strcandidate.replaceAll("_","");
            // An empty name becomes "nf" plus the current time; a one-character name "x" becomes
            // "cox".
            if (struse.length()==0) struse = "nf"+ CPfBaseTime.getCurrentTimeV2();
            if (struse.length() <=1)struse = "co"+struse;
            struse = "ext alfile "+struse;
            mAutoCompleteTextView.setText(struse);
        } else {
            // From API 26 the name is the file name label text up to its first dot, keeping only
            // word characters, spaces and '|', with underscores removed.
            String strname = mtvObjFile.getText().toString();
            // For example, "Report_v2.final.pdf" keeps "Report_v2" and becomes "ext alfile
            // Reportv2".
            String strmain = strname.split("\\.")[0];//split the name and extention
            strname = strmain.replaceAll("[^\\w|| ]","");
            strname = strname.replaceAll("_","");
            if (strname.length()==0) strname = "nf"+ CPfBaseTime.getCurrentTimeV2();
            if (strname.length() <=1)strname = "co"+strname;
            strname = "ext alfile "+strname;
            mAutoCompleteTextView.setText(strname);
        }
    }

    /**
     * Both checks return true on failure after showing a popup and stop here, leaving
     * mlsBriefPgToUl null. Otherwise the cost is estimated and the clipped text is reduced to
     * headings with a limit of 50000.
     */
    private void setParseTargetContentV01() {
        //check whether the file is valid
        if (getIfUriValidV01()) return;
        if (getIfObjTargetValidV01()) return;
        //estimate cost and inform user
        setEstimateCostInLearningV01(mstrExtractedText);
        //initialize ptg and build library
        mlsBriefPgToUl= CAppNlpPgAnalyseV01.getEssentailHeadingsV01(CAppNlpPgAnalyseV01.setClipEssentialV01(mstrExtractedText),50000);
    }

    /**
     * Returns true when no URI is set, after telling the user to pick a file.
     */
    private boolean getIfUriValidV01() {
        if (mObjLearningPdfUri==null) {
            nmsgob.setPopupTipMsgBoxV001("No file selected", "No valid file found, please select a file first", selfobj);
            return true;
        }
        return false;
    }

    /**
     * Returns true when the extracted text is null or empty, after a popup.
     */
    private boolean getIfObjTargetValidV01() {
        if (mstrExtractedText==null||mstrExtractedText.length()==0)
        {
            nmsgob.setPopupTipMsgBoxV001("No content!","No valid content in the file, quit",selfobj);
            return true ;
        }
        return false ;
    }

    /**
     * Counts words by splitting on single spaces; cost is words/1000*rate. For 12,345 words, 0.1
     * gives 1.2345, shown as 1.23, and 0.02 gives 0.2469, shown as 0.25. The ROOT locale keeps '.'
     * as the separator so parseDouble can read the text back. Either popup only informs; a low
     * balance does not block the flow.
     */
    private void setEstimateCostInLearningV01(String strSegValidContent) {
        int tknoftoken = strSegValidContent.split(" ").length;
        miNrOfToken = tknoftoken ;
        double dmnoftk = tknoftoken * 1.0;
        double dmcurcs = dmnoftk/1000*mdChargeRate ;

        DecimalFormat decimalFormat = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.ROOT));
        String strdmcr = decimalFormat.format(dmcurcs);
        dmCurTargetCost = Double.parseDouble(strdmcr);
        mUserProfile = ((MainActivity)getActivity()).getUserProfile();
        double userbalance = mUserProfile.getCoin();
        if (userbalance<dmCurTargetCost) {
            String strmsgusrmny = "The approximate cost of this mastering may take " + dmCurTargetCost + " coin(s)" + ", and you currently have " + userbalance + " coin(s)";
            nmsgob.setPopupTipMsgBoxV001("Insufficient credit!", strmsgusrmny, selfobj);
        }
        else{
            String strmsgusrmny = "This process will cost you a maximu of " + dmCurTargetCost + " coin(s)" + ", " +" and you currently have " + userbalance + " coin(s)";
            nmsgob.setPopupTipMsgBoxV001("Payment tips:", strmsgusrmny, selfobj);
        }
    }


    /**
     * Loads mss and the autocomplete candidates from focus history with the same ':' filtering as
     * the selector, then drops elements rejected by the array filter. Any exception is logged and
     * leaves mlsLrm empty; mss stays null if the failure comes before it is assigned.
     */
    private void setBuildAutocompleteDataV01() {
        try {
            ArrayList<String> lshistory = ((MainActivity) getActivity()).getUserProfile().getAppCyteTraUserSetting().getSearchSetting().getFocusHistory();
            mss =((MainActivity) getActivity()).getUserProfile().getAppCyteTraUserSetting().getSearchSetting();
            ArrayList<String> itemlist = new ArrayList<>();
            for (String item : lshistory) {
                String[] elemgrp = item.split(":", -1);
                if (elemgrp.length <= 1) continue;
                if (elemgrp[elemgrp.length - 1].length() == 1) continue;
                itemlist.add(elemgrp[1]);
            }
            if (itemlist.size() > 0) {
                mlsLrm = itemlist.toArray(new String[]{});
                String[] lssPure = CPfBaseArrayV01.setFilterInvalidElemFromArrayV01(mlsLrm);
                if (lssPure != null) mlsLrm = lssPure;
            }
        } catch (Exception e) {
            Log.d("Error", String.valueOf(e.getMessage()));
        }
    }

    /**
     * Same request path as the Autogenerate button, but shows a toast and sends nothing when no
     * URI is set.
     */
    private void setGenerateClassLocationForObjFile(){
        if (mObjLearningPdfUri==null) {
            Toast.makeText(getContext(), "No valid file found, please select a file first", Toast.LENGTH_LONG).show();
            return;
        }
        setSendStoreNodeGeneratingReqV01();

    }
    private void setSendStoreNodeGeneratingReqV01() {
        //send a request for storage location and update
        if (mlsBriefPgToUl==null){
            setGeneratePathUsingPlanBV01();
            return;
        }
        if (!setSendAtlStoreNodeRequestV01()) return;
        setUpdateUiOnQueryContextV01();

    }

    private void setUpdateUiOnQueryContextV01() {

    }


    /**
     * Satisfies IPfUiAct by reporting success without further work.
     */
    @Override
    public boolean setExecAct() {
        return true;
    }
}
