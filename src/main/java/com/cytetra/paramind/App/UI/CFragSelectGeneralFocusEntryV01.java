package com.cytetra.paramind.App.UI;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.cytetra.paramind.App.BACommon.CAppBACommonActV01;
import com.cytetra.paramind.App.Context.CAppUserProfile;
import com.cytetra.paramind.App.Dataspace.CAppBANodeSelected;
import com.cytetra.paramind.App.Network.CAppConnectionMngV01;
import com.cytetra.paramind.App.Setting.CAppCyteTraSearchSetting;
import com.cytetra.paramind.App.UI.base.CAppAutocompleteTvAdapterV2;
import com.cytetra.paramind.App.UI.base.CAppUiAutoCompleteTextViewEx;
import com.cytetra.paramind.MainActivity;
import com.cytetra.paramind.Platform.Facility.CPfFacilityClipboard;
import com.cytetra.paramind.Platform.Type.CPfBaseString;
import com.cytetra.paramind.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Screen for typing the focus of the node passed in with setBaNodeSelected, which must be set
 * before the view is created. The result goes back through that same object, and the fragment then
 * pops the back stack.
 */
public class CFragSelectGeneralFocusEntryV01 extends Fragment {
    View mView=null;
    CardView mcvFocusCardview;
    CAppUiAutoCompleteTextViewEx mactvCurIn=null;
    Button mbtDataSpace=null;
    ConstraintLayout mLayout=null;
    TextView mtvSelect=null,mtvNrOfSubnodes=null,mtvNrOfMsgs=null;
    ProgressBar mProgressbar=null;
    ImageView mIvPaste=null;
    Button mbtBackV001=null,mbtClearV001=null;
    ImageView mivToggleSearchTipV001=null,mivToggleInputHistoryV001=null;
    CPfUiAndroidMsg nmsgob=null;
    CFragSelectGeneralFocusEntryV01 selfobj=null;
    CAppBANodeSelected mBaNodeSelected=null; // the basic navgiate component
    CAppUserProfile mUserProfile=null;
    CAppCyteTraSearchSetting mss=null;
    String mDataSpace = "";
    /**
     * The getter returns this list itself, and setSubordinateCls replaces it, so later clears and
     * adds act on whichever list was set last.
     */
    List<String> mlsSelection =new ArrayList<>();
    int miCurSubClsIdx=0;
    Boolean mIfDirectDataVisualizer=false;
    boolean mIfReachEndOfCurCls=false;
    String[] mlsLrm=new String[]{};
    CAppAutocompleteTvAdapterV2 mActAdapter=null;
    Boolean mAutocompleteSwitch=true; // start as open always
    boolean mIfManualTouch=false;
    MainActivity mInst=null;
    /**
     * Handed to MainActivity on pause and used to restore the context one second after resume.
     */
    private String mstrContextSig = "sgfe001";

    public String getContextSig() {
        return mstrContextSig;
    }

    public void setContextSig(String mstrContextSig) {
        this.mstrContextSig = mstrContextSig;
    }


    public String[] getLsLrm() {
        return mlsLrm;
    }

    public void setlsLrm(String[] lsLrm) {
        this.mlsLrm = lsLrm;
    }

    public CAppBANodeSelected getBaNodeSelected() {
        return mBaNodeSelected;
    }

    public void setBaNodeSelected(CAppBANodeSelected baNodeSelected) {
        this.mBaNodeSelected = baNodeSelected;
    }

    public boolean ifManualTouch() {
        return mIfManualTouch;
    }

    public void setIfManualTouch(boolean ifManualTouch) {
        mIfManualTouch=ifManualTouch;
    }


    public String getDataSpace() {
        return mDataSpace;
    }

    public void setDataSpace(String dataSpace) {
        mDataSpace=dataSpace;
    }

    public List<String> getSubordinateCls() {
        return mlsSelection;
    }

    public void setSubordinateCls(List<String> lsPath) {
        mlsSelection =lsPath;
    }

    public void setAddNewToSubordinateCls(String regtxtnewsubcls) {
        mlsSelection.add(regtxtnewsubcls);
    }

    public boolean ifReachEndOfCurCls() {
        return mIfReachEndOfCurCls;
    }

    public void setIfReachEndOfCurCls(boolean flag) {
        mIfReachEndOfCurCls =flag;
    }

    public Boolean getIfDirect() {
        return mIfDirectDataVisualizer;
    }

    public void setIfForwareReqDirectly(Boolean bl) {

        mIfDirectDataVisualizer = bl;
    }



    /**
     * Only "Online" and "All" are taken, and any other value leaves mDataSpace unchanged. A null
     * argument throws NullPointerException from the String switch.
     */
    public void setSearchSpaceV01(String s) {
        switch (s) {
            case "Online":
            case "All":
                mDataSpace = s;
                break;
        }
    }

    /**
     * Fragments need a public no-argument constructor so the system can recreate them; inputs come
     * through setters before the view is created.
     */
    public CFragSelectGeneralFocusEntryV01() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        // mInst is fetched lazily here, and the delayed resume task reads the same field.
        if(mInst==null) mInst = (MainActivity)getActivity();
        mInst.setSignalOfContextImage(getContextSig());
        super.onPause();
    }

    @Override
    public void onResume() {
        // make it delay some time (1s) so that other background activity could be prioritized and finished first!
        final Handler handler = new Handler();
        // Posted to the looper of the thread calling onResume, and nothing removes it, so it runs
        // once per resume after 1000 ms.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                CAppBACommonActV01.setRecoverSystemContextForSpecialAndroidVerV01(mInst, getContextSig());
            }
        }, 1000);
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        FragmentManager fm =null;
        if(CAppConnectionMngV01.setHandleDisconnectedWsV10(getContext())==true)
        {
            // when reach here, either disconnect dialoguebox is shown or have been automatiaclly disconnected!
            return null;
        }
        // load in data entry from other passed-in frag
        if(mBaNodeSelected==null)
        {
            // not nominate any BA node
            Toast.makeText(getContext(), "Invalid data", Toast.LENGTH_LONG).show();
            // Without a node there is nothing to edit, so the fragment removes itself instead of
            // showing a view.
            fm = getFragmentManager();
            fm.popBackStack(); // pop back to peopvious frag ui
            return null;
        }

        else
        {

            mView = inflater.inflate(R.layout.fragment_select_generalfocusv01, container, false);
            nmsgob = ((MainActivity)getActivity()).getMsgObj();
            selfobj =this;

            // mView must be inflated before this call, because setInitCoreDataV01 reaches
            // setSetupAutocompleteTipV01, which looks up the tip icon in mView. This call must
            // also come before setBuildUiComponents, whose own call of setSetupAutocompleteTipV01
            // then only repaints the icon.
            setInitCoreDataV01();
            // resort or init key data entryies
            setBuildUiComponents();

            return mView;
        }
    }

    private void setBuildUiComponents() {
        setSetupNavigateButtonV01();
        // Creates mActAdapter and mactvCurIn, which the tip toggle listener uses on click.
        setSetupCoreAutocompleteInputEntryV01();
        setSetupSearchSpaceV01();
        setSetupInputAssistantV01();

        setSetupCoreTriggerButtonV01();
        setSetupPasteV01();
        setSetupLayoutV01();
    }

    private void setSetupLayoutV01() {
        mLayout = (ConstraintLayout) mView.findViewById(R.id.id_gfsev01_frag_badatavisualizer_entry);
        mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mView.getWindowToken(), 0);
            }
        });
    }

    private void setSetupNavigateButtonV01() {
        mbtBackV001 = mView.findViewById(R.id.id_gfsev01_back);
        mbtBackV001.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentManager fm = getFragmentManager();
                fm.popBackStack();
            }
        });

        mbtClearV001 = mView.findViewById(R.id.id_gfsev01_clear);
        mbtClearV001.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mBaNodeSelected!=null)
                {
                    // Clear resets the rear focus to "C" and the nodes to one empty string before
                    // returning. Back leaves the node untouched.
                    mBaNodeSelected.setRearFocus("C"); // reset
                    String[] lsnode = new String[]{""};
                    mBaNodeSelected.setLsNodes(lsnode);;
                }
                FragmentManager fm = getFragmentManager();
                fm.popBackStack();
            }
        });
    }

    private void setSetupInputAssistantV01() {
        setSetupAutocompleteTipV01();
    }

    private void setSetupAutocompleteTipV01() {
        // should not mess up the historyrecod lifecycle as it maintain memory. and the toggle switch is supposed to be ressumed to the last status!
        if(mivToggleSearchTipV001!=null) {
            // load in frompreviuos state
            setToggoleAcTipV01();
            // Later calls only repaint the icon, so the click listener is attached once.
            return; // only init for the first time
        }
        else
        {
            // first time
            mivToggleSearchTipV001 = mView.findViewById(R.id.id_gfsev01_ivShowStoreHist);
            mivToggleSearchTipV001.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    /*
                    when it is turned on, a popup should show up just like tipping popup. other than persistent history show up anytime similar to backspace button!
                     */
                    mAutocompleteSwitch = !mAutocompleteSwitch; // the status must be identical to the button image when refresh, otherwise mess up and wrong for deciding to remove backspace. By default already true, and the image should prompt.
                    if (mAutocompleteSwitch) {
                        mivToggleSearchTipV001.setColorFilter(getResources().getColor(R.color.Red));
                        setLoadActDataToAdapterV01();
                        // AutoCompleteTextView lifts a threshold of 0 to 1, so the explicit
                        // showDropDown below is what opens the list for the current text.
                        setDefaultSettingOnActTv(0);
                        setFilterOverTargetAtcTextviewV01();
                        mactvCurIn.setAdapter(mActAdapter); // reload the updated adapter
                        mactvCurIn.showDropDown(); // notice: here call the showdropdown
                        Toast.makeText(getContext(), "History tip on!", Toast.LENGTH_SHORT).show();
                    } else {
                        mivToggleSearchTipV001.setColorFilter(getResources().getColor(R.color.gray001));
                        // remove everything when turned off
                        mActAdapter.getAllCandidate().clear();
                        mActAdapter.clear();
                    }
                }
            });
            setToggoleAcTipV01();

        }
    }

    private void setToggoleAcTipV01() {
        if (mAutocompleteSwitch) {
            mivToggleSearchTipV001.setColorFilter(getResources().getColor(R.color.royalbluex1));
        }
        else
        {
            mivToggleSearchTipV001.setColorFilter(getResources().getColor(R.color.gray001));
        }
    }


    private void setUpdateSettingOnFastSearch() {
        CAppCyteTraSearchSetting ss = mUserProfile.getAppCyteTraUserSetting().getSearchSetting();
        if(ss==null)
        {
            // the search setting may be different from other default one. This one includes only one entry so far
            ss= new CAppCyteTraSearchSetting();
        }

        // Only the tip switch is written. The activity then persists the profile, and an
        // IOException is only logged.
        ss.setIfTip(mAutocompleteSwitch);

        // start updating immedately!
        try {
            ((MainActivity)getActivity()).setUpdatingUserprofile();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }


    private String[] getSelectedDataRecordV01(ArrayList<String> lslrm) {
        // temp down the size as accordingly
        int iSize = lslrm.size()<=20?lslrm.size():20;
        return lslrm.toArray(new String[iSize]);
    }

    private void setUploadingToAutocompleteAdapterV01(String[] lslrm) {
        mActAdapter.getAllCandidate().clear(); //remove prev if any
        String[] lsclass= lslrm;
        mActAdapter.setAllCandidateV1(lsclass);
    }

    /**
     * Returns null, after a popup, when there is no class search setting or its history is empty,
     * so callers must check for null. The empty case also clears the adapter candidates.
     */
    private ArrayList<String> getSearchHistoryV01() {
        CAppCyteTraSearchSetting ss = mUserProfile.getAppCyteTraUserSetting().getClsSearchSetting();
        if(ss==null)
        {
            nmsgob.setPopupTipMsgBoxV001("No record!", "Nor history record found!", selfobj);
            return null;
        }
        ArrayList<String> lslrm= ss.getSearchHistory();
        if(lslrm.size()==0) {
            mActAdapter.getAllCandidate().clear();//remove everthing if nothing remains!

            nmsgob.setPopupTipMsgBoxV001("No record!", "Nor history record found!", selfobj);
            return null;
        }
        return lslrm;
    }

    private void setUnloadHistoryRecordV01() {
        mActAdapter.getAllCandidate().clear();//remove all entry
        setDefaultSettingOnActTv(2);// return to its default as initial
        mivToggleInputHistoryV001.requestFocus(); // resume back so that it is not affected by onfocus activation!

        mivToggleInputHistoryV001.setColorFilter(getResources().getColor(R.color.gray001)); // only change icon color status!
        Toast.makeText(getContext(), "History tip off!", Toast.LENGTH_SHORT).show();;
    }

    private void setApplyAdapterFilterToAtcTextviewV01() {
        setDefaultSettingOnActTv(0);
        setFilterOverTargetAtcTextviewV01();
        mactvCurIn.setAdapter(mActAdapter); // reload the updated adapter
        mactvCurIn.showDropDown();
        mactvCurIn.requestFocus();
    }

    private void setFilterOverTargetAtcTextviewV01() {
        mActAdapter.getFilter().filter(mactvCurIn.getText(), null);
    }

    private void setSetupSearchSpaceV01() {

        mbtDataSpace = mView.findViewById(R.id.id_gfsev01_tab_button_dataspace);

        mbtDataSpace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        // The layout's default button text stays when the node's search space is empty.
        if(mBaNodeSelected.getSearchSpace().length()>0) mbtDataSpace.setText(mBaNodeSelected.getSearchSpace());
    }

    private void setClearClsEntryV01() {
        /*
        currently just remove the text in it. There is no selection.
         */
        mactvCurIn.setTag(null);
        mactvCurIn.setText("");
    }

    private void setSetupPasteV01() {
        mIvPaste = mView.findViewById(R.id.id_gfsev01_ivPaste);
        mIvPaste.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String sClipData = CPfFacilityClipboard.getTextFromClipboard(getContext());
                // A non-empty clipboard replaces the whole entry rather than inserting at the
                // caret. An empty one keeps the current text.
                if(sClipData.isEmpty())
                {
                    Toast.makeText(getContext(), "No text data detected in clipboard!", Toast.LENGTH_SHORT).show();
                    return;
                }
                mactvCurIn.setTag(null);
                mactvCurIn.setText(sClipData);
            }
        });
    }

    private void setSetupCoreTriggerButtonV01() {
        mtvSelect = (TextView) mView.findViewById(R.id.id_gfsev01_tvselect);
        mtvSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            setSelectFocusV01();
            }
        });

        mcvFocusCardview =(CardView) mView.findViewById(R.id.id_gfsev01_cvselectfocus);
        mcvFocusCardview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setSelectFocusV01();
            }
        });
    }

    /**
     * Accepts a space-separated list of focus words, each at least two letters or digits. On
     * success it writes them into mBaNodeSelected and returns to the previous fragment; otherwise
     * it shows a popup and stays.
     */
    private void setSelectFocusV01(){
        // validate input and adjust the backend via selectorcontent! or regtxtclassname if no row selected in advance!
        String sValid = mactvCurIn.getText().toString().trim();
        // sValid is already trimmed, so the lengths differ only when a non-alphanumeric character
        // sits at either end. For example "abc!" becomes "abc" (3 vs 4) and is rejected. One
        // inside, as in "ab-cd", becomes a space and passes as "ab" and "cd".
        String sValid2 = sValid.replaceAll("[^a-zA-Z0-9]", " ").trim();
        String sErrMsg="";

        if(sValid2.length()==0)
        {
            // empty check
            nmsgob.setPopupTipMsgBoxV001("No focus!", "No valid input!", selfobj);
            return;
        }
        else if(sValid2.length()!= sValid.length())
        {
            sErrMsg = "Focus should contain only character, number and space!";
            nmsgob.setPopupTipMsgBoxV001("Invalid character!", sErrMsg, selfobj);
            return;
        }

        // validate each single focus not to be only one letter
        String[] sSplitValid = sValid2.split(" +");
        for(String sSpl: sSplitValid)
        {
            // each should not contain only one letter
            if(sSpl.length()==1)
            {
                sErrMsg="One of the focus "+ sSpl +" is less than 2 characters";
                nmsgob.setPopupTipMsgBoxV001("Blurred focus!", sErrMsg, selfobj);
                return;
            }
        }

        // good all pass, start upload in focus
        // prepare and pass to upper layer

            mBaNodeSelected.setLsNodes(sSplitValid);


            // The array is never empty here, because sValid2 is non-empty and trimmed. For example
            // "deep learning" sets the rear focus to "learning".
            mBaNodeSelected.setRearFocus(sSplitValid[sSplitValid.length - 1]); // pass in the end focus as current rear selected
            FragmentManager fm = getFragmentManager();
            fm.popBackStack(); // pop back to peopvious frag ui

    }

    private String getIfNodeNameValidV01() {
        // Get node name, validate input
        String sRawStName = mactvCurIn.getText().toString().trim();
        if( sRawStName.length()==0)
        {
            // empty class
            nmsgob.setPopupTipMsgBoxV001("Invalid name", "No valid node specified!",selfobj);
            return null;
        }

        if(CPfBaseString.ifContainOnlyCharNumberV01(sRawStName)==false) {

            nmsgob.setPopupTipMsgBoxV001("Invalid name", "Only character, number and space are allowed!", selfobj);
            return null;
        }

        return sRawStName;
    }

    private void setAddEventHandlerInInputEntryV01() { // piggy back on the inputentry
        final Drawable x = getResources().getDrawable(R.drawable.ic_remove);// the clear icon at the right end of the entry

        mactvCurIn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // True when the touch falls in the trailing icon area. For example, with width
                // 600, right padding 20 and icon width 48, any x above 532 clears the entry. It
                // fires for every event type in that area, including down and up.
                if (event.getX() > mactvCurIn.getWidth() - mactvCurIn.getPaddingRight() - x.getIntrinsicWidth()){
                    setClearClsEntryV01();
                }
                // Returning false lets the text view still handle the same touch.
                return false;
            }
        });

        mactvCurIn.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void afterTextChanged(Editable s)
            {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
    }

    private void setHandleTextChangeCaseV01(String strx) {
            strx = strx.trim();

            // Any handled text change marks the input as manual and drops the loaded history
            // selection and its index.
            setMarkCurrentManualSearchV01();

    }

    private void setMarkCurrentManualSearchV01() {
        // reset flag
        setIfManualTouch(true);
        // remove all prev if installed
        setResetBackFrontEndV01();

    }

    private void setResetBackFrontEndV01() {
        // reset all
        mlsSelection.clear();
        miCurSubClsIdx=0;
    }

    private void setSetupCoreAutocompleteInputEntryV01(){
        // highest priority code, autocomplete class in the back

        mActAdapter = new CAppAutocompleteTvAdapterV2(this.getContext(), R.layout.tvautocompleteelem, mlsLrm);
        // widget actv
        setSetupActTextEditV01();

        // install event handle
        setAddEventHandlerInInputEntryV01();
    }

    private void setSetupActTextEditV01() {
        mactvCurIn = (CAppUiAutoCompleteTextViewEx) mView.findViewById(R.id.id_gfsev01_balearnpdfclassactv);
        // With threshold 2, filtering starts only after two typed characters.
        setDefaultSettingOnActTv(2); // default it is 2! highest possible value
        mactvCurIn.setAdapter(mActAdapter);

        mactvCurIn.requestFocus(); // it is as soon as mactvcurIn is clicked!
        setLoadPrevFocusContextV01();

    }

    private void setLoadPrevFocusContextV01() {
        String[] lsnodes = mBaNodeSelected.getLsNodes();
        if(lsnodes!=null && lsnodes.length>0) {
            // Nodes are joined with single spaces, so {"deep","learning"} becomes "deep learning"
            // with the caret at 13. A null or empty array leaves the field as it is.
            String sFocus = String.join(" ", lsnodes);
            mactvCurIn.setText(sFocus);
            mactvCurIn.setSelection(sFocus.length());
        }
    }


    private void setLoadActDataToAdapterV01()
    {
        int iSize = mlsSelection.size()<=10?mlsSelection.size():10; // force only for max 10 searchterm
        String[] lsclass= mlsSelection.subList(0, iSize).toArray(new String[iSize]);
        mActAdapter.getAllCandidate().clear(); //remove
        mActAdapter.setAllCandidateV1(lsclass);
    }


    private void setHideKeyboardV01()
    {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mView.getWindowToken(), 0);

    }


    private void setStopProgressbarV01() {
        mProgressbar.setVisibility(View.GONE);
    }

    private void setDefaultSettingOnActTv(int i) {
        try{
            if(mactvCurIn!=null)
            {
                // even set to 2, once there is no prefix, it will load all at all!
                mactvCurIn.setThreshold(i); // not using background work

            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

    }


    /**
     * A count of zero is shown in PinkRed and any other value in black. Exceptions are only
     * logged.
     */
    private void setNrOfNodesV01(int iv) {

        try {
            Integer iObj = new Integer(iv);
            mtvNrOfSubnodes.setText(iObj.toString());
            // wrn of too shallow
            if(iObj==0) mtvNrOfSubnodes.setTextColor(getContext().getResources().getColor(R.color.PinkRed));
            else
                mtvNrOfSubnodes.setTextColor(getContext().getResources().getColor(R.color.black));
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    private void setNrOfMsgsV01(int iv) {
        try {
            Integer iObj = new Integer(iv);
            mtvNrOfMsgs.setText(iObj.toString());
            // wrn of too shallow
            if(iv==0) mtvNrOfMsgs.setTextColor(getContext().getResources().getColor(R.color.PinkRed));
            else
                mtvNrOfMsgs.setTextColor(getContext().getResources().getColor(R.color.black));
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    private void setLoadSearchSpaceSettingV01() {
        mss = mUserProfile.getAppCyteTraUserSetting().getSearchSetting();
        if(mss==null) {
            // not available info
            mss =new CAppCyteTraSearchSetting(); // default
        }

        // This paints the tip icon from the current field value, before the stored value is read
        // on the next line. The later call from setBuildUiComponents repaints it with the stored
        // value.
        setSetupAutocompleteTipV01();
        mAutocompleteSwitch = mss.getIfTip().booleanValue();

    }

    private boolean setLoadUserProfileV01() {
        // by default passed on caller frag as it should get an instance already!
        mUserProfile = ((MainActivity)getActivity()).getUserProfile();
        if(mUserProfile==null)
        {
            ((MainActivity)getActivity()).setSwitchToLogin010V01();
            return false;
        }

        return true;

    }

    private void setInitCoreDataV01() {
        // preload user profile and search setting before building the ui elements
        if(!setLoadUserProfileV01()) return;
        setLoadSearchSpaceSettingV01();
        setInitializeSelectorWithHistoryRecordV01(mss.getFocusHistory());

    }

    /**
     * Rebuilds mlsSelection from the stored focus history. Entries whose first field equals the
     * current search space come first and all others follow, each group keeping history order.
     */
    private void setInitializeSelectorWithHistoryRecordV01(ArrayList<String> alsHisSearchitem) {
        mlsSelection.clear(); // remove if there is any
        List<String> lsOtherSearchSpace = new ArrayList<>();

        for(String strItem:alsHisSearchitem)
        {
            if(strItem.length()<=1)
            {
                continue;// skip if item is msall
            }

            // Limit -1 keeps trailing empty fields, so "All:xy:" yields three fields and an empty
            // content string that is still added. An entry needs at least two fields, the first
            // two longer than one character. The last field is the content, so "All:xy:deep
            // learning" gives "deep learning".
            String[] lsp = strItem.split(":", -1);
            // format is: searchspace:msg:name
            if(lsp.length>1&&lsp[0].length()>1&&lsp[1].length()>1) {
                String sContent = lsp[lsp.length - 1];
                if (lsp[0].equals(mss.getCurSearchSpace())) mlsSelection.add(sContent);
                else
                {
                    lsOtherSearchSpace.add(sContent);
                }
            }
        }

        mlsSelection.addAll(lsOtherSearchSpace);// put in others to the end

    }
}
