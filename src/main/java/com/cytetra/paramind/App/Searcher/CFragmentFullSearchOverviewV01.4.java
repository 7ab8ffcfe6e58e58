package com.cytetra.paramind.App.Searcher;

import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import com.cytetra.paramind.App.BACommon.CONFIGURATION.CAppBAConfiguration;
import com.cytetra.paramind.App.Setting.CAppCyteTraSearchSetting;
import com.cytetra.paramind.App.UI.CAppBAOnlinesearchDirAnswerItemAdaptorV01;
import com.cytetra.paramind.App.UI.CPfUiAndroidMsg;
import com.cytetra.paramind.App.UI.base.CAppClickableLinkManager;
import com.cytetra.paramind.App.UI.base.CAppLinkViewParamV01;
import com.cytetra.paramind.App.UI.base.text.CAppUiEffectSignalV01;
import com.cytetra.paramind.App.UI.base.text.CAppUiEffectTextTypeV01;
import com.cytetra.paramind.App.Web.CAppWebViewUrlClickHandlerV01;
import com.cytetra.paramind.MainActivity;
import com.cytetra.paramind.Platform.Type.CPfBaseString;
import com.cytetra.paramind.R;
import java.util.ArrayList;

/**
 * Search result overview fragment. Widgets are grouped by search space ("Online" or any other) and
 * by the chat and generative modes, and each group is shown or hidden as a whole.
 */
public class CFragmentFullSearchOverviewV01 extends Fragment implements IAppRequestSearchBuilder {

    String mCurSearchSpace;
    private RecyclerView mRecvFullSearchBrainIntra;
    private RecyclerView mRecyViewExUrl;
    View mView = null;
    CFragmentFullSearchOverviewV01 selfobj = this;
    CPfUiAndroidMsg nmsgob = null;

    // AI correlation answer
    private RecyclerView mRecyViewCorrAnswer = null;
    private RecyclerView.Adapter mAdaptorCorrAnswer = null;
    private ArrayList<CAppBARecvOnlineSearchDirectAnswerV01> mlsOlSearchCorrAnswerGroup = null;
    private TextView mTvOverview = null;
    private TextView mTvStateDisp = null;
    private TextView mTvGaRfHead = null;
    private TextView mTvRaHead = null;
    private TextView mTvElHead = null;
    private ImageView mivStop = null;

    ProgressBar pb = null;
    TextView mtvGeneratedRefansResults = null;
    ImageView mivFollowupGenAns = null;
    ImageView mivCopyGenRefAnswer01 = null;
    ImageView mivAtlGenRefAnswerVip01 = null;

    ImageView mivChatMode = null;
    ImageView mivGenerativeMode = null;
    ImageView mivFilterMode = null;
    ImageView mivDeepview = null;
    ImageView mivGeneratorType = null;
    Button mssOnline = null;
    Button mssPublic = null;
    Button mssPrivate = null;
    Button mssAIG = null;

    View mvIndAnsDivider = null;
    View mvExurlDivider = null;
    View mvSummaryDivider = null;
    CAppUiEffectSignalV01 mEffectSignalV01 = new CAppUiEffectSignalV01();
    ObjectAnimator mObjectAnimator = null;

    // widgets
   ArrayList<View> mlsGenRefWidgetsList = new ArrayList<>();
   ArrayList<View> mlsCorransWidgetsList = new ArrayList<>();
   ArrayList<View> mlsUrlWidgetsList = new ArrayList<>();
   ArrayList<View> mlsBaintraWidgetsList = new ArrayList<>();

    MainActivity mInst = null;

    boolean mbIfDirectAnswerUpdated = false;

    CAppCyteTraSearchSetting mss = null;

    
    
    // -------------------------------------------------------------
    // ------------     Auton learning support     -----------------
    // -------------------------------------------------------------
    String mGenType = "";
    String mstrMainAns = "";
    CAppWebViewUrlClickHandlerV01 mUrlClickHandler = null;
    /**
     * A null, empty or whitespace-only main answer is refused, and the user gets a popup.
     */
    private boolean setPreconditionCheckOnAtlMainAnswerV02() {
        if ( (mstrMainAns == null) || (mstrMainAns.trim().length()==0)) {
            nmsgob.setPopupTipMsgBoxV001("No founding", "No content found for autonomous learning", selfobj);
            return false;
        }
        return true;
    }

    /**
     * Visibility is the only signal that a reference answer exists. Both the result text and the
     * learning icon must be VISIBLE.
     */
    private boolean setPreconditionCheckOnAtlRefAnswerV01() {
        if ( (mtvGeneratedRefansResults.getVisibility()==View.VISIBLE) &&
            (mivAtlGenRefAnswerVip01.getVisibility() ==View.VISIBLE) )
        {
            return true;
        }
        else {
            nmsgob.setPopupTipMsgBoxV001("No founding", "No content found for autonomous learning", selfobj);
            return false;
        }
    }


    // -----------------------------------------------------------------------------------
    // -----------------------------------------------------------------------------------
    private void setBuildUiWidget() {
        // Order matters. setSetupCommonWidgetsV01 assigns pb, which the last step uses. All steps
        // read mss and mCurSearchSpace, so both must be set before this runs.
        setSetupBaWidgetsV01();
        setSetupGenerativeWidgetsV01();
        setSetupGeneratorTypeV01();
        setSetupSearchOptionWidgetsV01();
        setSetupSearchSpaceV01();

        setSetupCorrWidgetsV01();
        setSetupOnlineWidgetsV01();
        setSetupCommonWidgetsV01();

        // This is an exact, case-sensitive match on "Online". Any other value, including "AIG",
        // takes the intra branch. A null space throws here.
        if ( !mCurSearchSpace.equals("Online") ) {
            setSetupBaWidgetsV02();
        }
        else  {
            setSetupOnlineWidgetsV02();
        }

        pb.setProgress(0);
    }

    private void setSetupGeneratorTypeV01() {
        mivGeneratorType = mView.findViewById(R.id.id_sresv01_ivGentype);
        mivGeneratorType.setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String msgcon = "";
                String strGentype = mInst.getUserProfile().getAppCyteTraUserSetting().getSearchSetting().getGenerator();
                // Any generator other than exactly "intra" is reported as external, including an
                // empty one.
                if ( strGentype.equals("intra") ) {
                    msgcon = "intra";
                }
                else{
                    msgcon = "external";
                }
                msgcon = "Current AI type: "+ msgcon;

                nmsgob.setPopupTipMsgBoxV001("AI generator", msgcon , selfobj);
            }
        });

        // This call also fills mInst, so the click listener above can read the generator setting
        // on any later click.
        setUpdateCurrentGeneratorIconV01();

        // the generator type is only shown in generative mode
        if ( !(mss.getIfGenerativeMode()) ) {
            mivGeneratorType.setVisibility(View.INVISIBLE);
        } else {
            mivGeneratorType.setVisibility(View.VISIBLE);
        }
    }

    private void setUpdateCurrentGeneratorIconV01() {
        setInitMainInstV01();
        if ( mInst.getUserProfile().getAppCyteTraUserSetting().getSearchSetting().getGenerator().equals("intra") ) {
            mivGeneratorType.setImageResource(R.drawable.ic_alphai);
        }
        else {
            mivGeneratorType.setImageResource(R.drawable.ic_alphae);
        }
    }

    /**
     * The activity is cached on first use. getActivity returns null while the fragment is
     * detached, which would leave mInst null.
     */
    private void setInitMainInstV01() {
        if ((mInst == null)) {
            mInst = (MainActivity) getActivity();
        }
    }

    private void setSetupCommonWidgetsV01() {
        setBuildRecvviewOfOnlinesearchDirectAnswerV01();
        setSetupProfileWidgetsV01();

        setSetupStateDispV01();

        setSetupSearchOptionDispV01();

        pb = mView.findViewById(R.id.id_sresv01_progressBar);
        pb.setVisibility(View.VISIBLE);
        setCommenceAdaptiveProgressbarV01();

        setSetupNavigatorV01();

        mvSummaryDivider = mView.findViewById(R.id.id_sresv01_sp1);
        mUrlClickHandler = new CAppWebViewUrlClickHandlerV01();
    }

    /**
     * These toggles only swap icons. They change no setting.
     */
    private void setToggleChatModeV01(boolean beOn) {
        if (beOn) {
            mivChatMode.setImageResource(R.drawable.ic_chat001p02);
        }
        else {
            mivChatMode.setImageResource(R.drawable.ic_textmatch_01);
        }
    }

    private void setToggleGenerativeModeV01(boolean beOn) {
         if ( beOn) {
            mivGenerativeMode.setImageResource(R.drawable.ic_generative01);
        }
        else {
             mivGenerativeMode.setImageResource(R.drawable.ic_list01);
         }
    }

    private void setToggleFilterModeV01(boolean beOn) {
        if (beOn) {
            mivFilterMode.setImageResource(R.drawable.ic_filter001);
        }
        else {
            mivFilterMode.setImageResource(R.drawable.ic_filter002);
        }
    }

    private void setToggleDeepviewModeV01(boolean beOn) {
        if ( beOn ) {
            mivDeepview.setImageResource(R.drawable.ic_deepview_002);
        }
        else {
            mivDeepview.setImageResource(R.drawable.ic_deepview_001);
        }
    }

    /**
     * Exactly one of the four search space buttons is visible at a time.
     */
    private void setSearchspaceToOnlineV01() {
        mssOnline.setVisibility(View.VISIBLE);
        mssPublic.setVisibility(View.INVISIBLE);
        mssPrivate.setVisibility(View.INVISIBLE);
        mssAIG.setVisibility(View.INVISIBLE);
    }

    private void setSearchspaceToPublicV01() {
        mssOnline.setVisibility(View.INVISIBLE);
        mssPublic.setVisibility(View.VISIBLE);
        mssPrivate.setVisibility(View.INVISIBLE);
        mssAIG.setVisibility(View.INVISIBLE);
    }

    private void setSearchspaceToPrivateV01() {
        mssOnline.setVisibility(View.INVISIBLE);
        mssPublic.setVisibility(View.INVISIBLE);
        mssPrivate.setVisibility(View.VISIBLE);
        mssAIG.setVisibility(View.INVISIBLE);
    }

    private void setSearchspaceToAIGV01() {
        mssOnline.setVisibility(View.INVISIBLE);
        mssPublic.setVisibility(View.INVISIBLE);
        mssPrivate.setVisibility(View.INVISIBLE);
        mssAIG.setVisibility(View.VISIBLE);
    }


    /**
     * GONE is used so that hidden online widgets take no layout space.
     */
    private void setHideOnlineSearchWidgetsV01() {
        setInvisualizeCorrAnswerV01();

        mRecyViewExUrl.setVisibility(View.GONE);
        mvIndAnsDivider.setVisibility(View.GONE);
        mvExurlDivider.setVisibility(View.GONE);

        mivFollowupGenAns.setVisibility(View.GONE);
    }

    private void setHideBaIntraSearchWidgetV01() {
        mRecvFullSearchBrainIntra.setVisibility(View.GONE);
    }

        /**
         * The deepview icon shows as on only for the Online space with deepview enabled.
         */
        private void setSetupSearchOptionDispV01() {
        setToggleChatModeV01(mss.getIfChatmode());
        setToggleGenerativeModeV01(mss.getIfGenerativeMode());
        setToggleFilterModeV01(mss.getCandidateFilter());
        if ( mCurSearchSpace.equals("Online") && mss.getIfDeepview() ) {
            setToggleDeepviewModeV01(true);
        }
        else {
            setToggleDeepviewModeV01(false);
        }
    }

    private void setShowGeneratingStopWidgetV01(String state) {
        // This is a substring match, so any state text that contains "phase E" or "phase F"
        // qualifies. The button is enabled only in generative mode.
        if ( state.contains("phase F")  || state.contains("phase E")   ) {
            if ( mss.getIfGenerativeMode() ) {
                setEnableStopGeneratingButtonV01();
            }
        }
    }

    private void setEnableStopGeneratingButtonV01() {
        mivStop.setImageResource(R.drawable.ic_cancel_01);
    }

    private void setDisableStopGeneratingButtonV01() {
        mivStop.setImageResource(R.drawable.id_shrv01_cancel);
    }

    private void setInvisualizeStateDispV01() {
        mTvStateDisp.setVisibility(View.GONE);
    }

    /**
     * This clears the text first, but setUpdateRespStateV01 makes the view visible, so it is
     * hidden again right after.
     */
    private void setShadownStatusTipsV01() {
        setUpdateRespStateV01("");
        mTvStateDisp.setVisibility(View.GONE);
    }


    /**
     * The correlation answer list is shown separately here. The hide counterpart below leaves it
     * as it is.
     */
    private void setVisulizeWidgetsOfDirectAnswerV01() {
        for(View mv : getAllWidgetsOfDirectAnswerV01()) {
            mv.setVisibility(View.VISIBLE);
        }
        mRecyViewCorrAnswer.setVisibility(View.VISIBLE);
    }

    private void setInvisulizeWidgetsOfDirectAnswerV01() {
        for(View mv : getAllWidgetsOfDirectAnswerV01()) {
            mv.setVisibility(View.GONE);
        }

    }

    private void setVisulizeWidgetsOfExurlV01() {
        ArrayList<View> mvls = new ArrayList<View>();

        mvls.add(mRecyViewExUrl);
        mvls.add(mvExurlDivider);

        for(View mv : mvls) {
            mv.setVisibility(View.VISIBLE);
        }

    }

    private void setInvisulizeWidgetsOfExurlV01() {
        ArrayList<View> mvls = new ArrayList<View>();

        mvls.add(mRecyViewExUrl);
        mvls.add(mvExurlDivider);

        for(View mv : mvls) {
            mv.setVisibility(View.GONE);
        }
    }

    /**
     * This returns null, not an empty string, when nothing is left after both strip steps. Callers
     * must check for null.
     */
    private String getStandardObjMsgOfRefGenanswerV01() {
        String strmsg = CPfBaseString.setStripV01(mstrMainAns);
        strmsg = CPfBaseString.setStripV02(strmsg, "\n");
        if ( strmsg.length() == 0 ) {
            strmsg = null;
            nmsgob.setPopupTipMsgBoxV001("No founding", "No content found for in answer", selfobj);
        }

        return strmsg;
    }

    private void setSwitchFragmentBackV01() {
        FragmentManager fmgob = getFragmentManager();
        fmgob.popBackStack();
        // Without this the pop stays queued, and the caller would still see this fragment on
        // return.
        fmgob.executePendingTransactions();   // take effect.
    }

    private void setContentAsLinktextToGeneratedTextV02(String strMsg) {
        CAppClickableLinkManager.setCreateEmbeddedUrlsV01(new CAppLinkViewParamV01(strMsg, mtvGeneratedRefansResults, mUrlClickHandler ));
    }

    private void setTriggerProgressBarV01(int duration) {
        pb.setVisibility(View.VISIBLE);
        pb.setProgress(0);
        mObjectAnimator = null;

    }

    /**
     * The total is summed from parts. Online with generative and deepview gives
     * 8000+5000+8000+5000=26000. Any other space in generative mode gives 2000+5000=7000. Deepview
     * counts only when the space is Online.
     */
    private void setCommenceAdaptiveProgressbarV01() {
        int duration = setBaseDuration();
        duration = setConsiderGenerativeDurationV01(duration);
        duration = setConsiderDeepviewV01(duration);
        duration = setConsiderSearchSpaceV01(duration);
        setTriggerProgressBarV01(duration);
    }

    private int setConsiderSearchSpaceV01(int duration) {
        if ( !mCurSearchSpace.equals("Online") ) {
            return duration;
        }

        duration += 5000;   // add searching time in online mode
        return duration;
    }

    private int setConsiderDeepviewV01(int duration) {
        if ( !mCurSearchSpace.equals("Online") ) {
            return duration;
        }

        if (!mss.getIfDeepview()) {
            return duration;
        }
        duration += 8000;   // add deepview time in online mode
        return duration;
    }

    private int setConsiderGenerativeDurationV01(int duration) {
        if ( !(mss.getIfGenerativeMode()) ) {
            return duration;
        }

        duration += 5000;   // add generating time
        return duration;
    }

    private int setBaseDuration() {
        if ( !mCurSearchSpace.equals("Online") ) {
            return 2000;
        }
        else {
            return 8000;   // base online time
        }
    }

    private void setSGenerateAnswerV01() {
        // This head stays until setIntermediateTextShowToStopV01 or setGaHeadToStandardModeV01
        // restores it.
        mTvGaRfHead.setText("Reference answer in building:");

        // prepare msg
        String allMsgContent = "";
        // Labels count from zero. Two answers produce "No.0 reference answer:" and "No.1 reference
        // answer:", each followed by a blank line.
        for(int i=0; i<=mlsOlSearchCorrAnswerGroup.size()-1 ; i++) {
            CAppBARecvOnlineSearchDirectAnswerV01 mobBwmitem = mlsOlSearchCorrAnswerGroup.get(i);
            String head = "No." + i + " reference answer: \n";
            allMsgContent += head;
            allMsgContent += mobBwmitem.getMsgContent();
            allMsgContent += "\n\n";
        }

        // set duration
        int genSize = CAppBAConfiguration.getGenerativeSpeedUnit();
        int genTimegap = CAppBAConfiguration.getGenerativeTimeUnit();

        // Duration is the first reference answer's length, rounded up to whole speed units, times
        // the time unit. For example, 250 chars with unit 100 gives ceil(2.5)=3, so 3 time units.
        // This throws on an empty list.
        int duration = (int) (Math.ceil(mlsOlSearchCorrAnswerGroup.get(0).getMsgContent().length() * 1.0 / genSize) * genTimegap);
        // fall back to one time unit when no duration was derived
        if ( duration == 0 ) {
            duration = genTimegap;
        }
        // average gap
        int mperiod = duration * 1000 / allMsgContent.length();

        // set animation params
        mEffectSignalV01.setIfStop(false);
        mEffectSignalV01.setPeriod(50); // fixed period
        mEffectSignalV01.setStartPeriod(50);
        mEffectSignalV01.setMsg(allMsgContent);

        setVisulizeWidgetsOfGenerativeAnswerV01();
        // The same signal object is handed to the typing effect, so setStopAnalysingV01 and
        // setIntermediateTextShowToStopV01 can stop this run through it.
        CAppUiEffectTextTypeV01.showTypingEffectV2(mtvGeneratedRefansResults, mEffectSignalV01);
    }

    /**
     * The adapter must be a CAppBAOnlinesearchDirAnswerItemAdaptorV01, or this cast throws.
     */
    private void setNotifyChangeOfRecyCorrAnswerV01() {
        ArrayList<CAppBARecvOnlineSearchDirectAnswerV01> lsnew = mlsOlSearchCorrAnswerGroup;
        CAppBAOnlinesearchDirAnswerItemAdaptorV01  mptr = (CAppBAOnlinesearchDirAnswerItemAdaptorV01) mAdaptorCorrAnswer;
        mptr.setListItems(lsnew);
        mAdaptorCorrAnswer.notifyDataSetChanged();
        setVisualizeCorrAnswerV01();
    }

    /**
     * This does not touch widget visibility, unlike setUpdateDirectAnswerV01. Both update only
     * while mbIfDirectAnswerUpdated is false.
     */
    private void setUpdateDirectAnswerV02(String directAnswer, ArrayList<CAppBaRespMostCorrAnswer> mostCorrAnswers) {
        if (!mss.getIfChatmode()) {
            return;
        }

        if ( mbIfDirectAnswerUpdated == false ) {
            setHandleDirectAnswerUpdateV02(directAnswer, mostCorrAnswers);
            mRecyViewCorrAnswer.setAdapter(mAdaptorCorrAnswer);
        }
        return;
    }


    /**
     * Outside chat mode the direct answer widgets are hidden and the answer is ignored.
     */
    private void setUpdateDirectAnswerV01(String directAnswer, ArrayList<CAppBaRespMostCorrAnswer> mostCorrAnswers) {
        if (!mss.getIfChatmode()) {
            setInvisulizeWidgetsOfDirectAnswerV01();
            return;
        }
        setVisulizeWidgetsOfDirectAnswerV01();

        if ( mbIfDirectAnswerUpdated == false ) {
            setHandleDirectAnswerUpdateV02(directAnswer, mostCorrAnswers);
            mRecyViewCorrAnswer.setAdapter(mAdaptorCorrAnswer);
        }
    }

    private void setTriggerAnalysingOngoingSignalV01() {
        setToggleStopGeneratingV01(true);
        setEnableStopGeneratingButtonV01();
    }



    /**
     * Every state update resets the stop button to disabled. It has to be re-enabled afterwards by
     * setShowGeneratingStopWidgetV01 or setTriggerAnalysingOngoingSignalV01.
     */
    private void setUpdateRespStateV01(String state) {
        mTvStateDisp.setVisibility(View.VISIBLE);
        mTvStateDisp.setText(state);
        setDisableStopGeneratingButtonV01();
    }

    private void setGaHeadToStandardModeV01() {
        // The type suffix appears only for an Online space with a non-empty mGenType. "Inf" gives
        // "Generated answer(Inference type):", and any other value gives Reference type.
        if ( mss.getIfGenerativeMode() || mss.getCurSearchSpace().equals("AIG")) {
            String head = "Generated answer";
            if ( mss.getCurSearchSpace().equals("Online") ) {
                if ( mGenType.length() > 0 ) {
                    head += "(" + ((mGenType.equals("Inf"))?"Inference type":"Reference type") + ")";
                }
            }
            head += ":";
            mTvGaRfHead.setText(head);
        }
        else {
            mTvGaRfHead.setText("Closest answer:");
        }
    }

    /**
     * Setting the stop flag on the shared signal ends a running typing effect.
     */
    private void setStopAnalysingV01() {
        setToggleStopGeneratingV01(true);
        mEffectSignalV01.setIfStop(true);
        setDisableStopGeneratingButtonV01();
    }

    private void setIntermediateTextShowToStopV01() {
        mEffectSignalV01.setStopNow();

        setGaHeadToStandardModeV01();   // restore generative answer head
    }

    private void setUpdateOverviewV01(String strOverviewTip) {
        mTvOverview.setText(strOverviewTip);
    }

    private void setShowHideWidgetOnContextV03() {
        setStateOnSearchSpaceV01();
    }

    /**
     * The plain mode pruning must run after the online groups are made visible, or it would be
     * overridden.
     */
    private void setStateOnSearchSpaceV01() {
        ArrayList<ArrayList<View>> widgvis = setDefineOnlineGenWidgetSetV01();
        if ( mCurSearchSpace.equals("Online")) {

            // bi widgets
            setStateOfBaintraWidgetsV01(View.GONE);
            // set online+gen set visibility
            setObjWidgetListListStateV01(widgvis, View.VISIBLE);

            setInvisualizeGenCorrWidgetInPlainmodeV01();
        }
        else{
            setStateOfBaintraWidgetsV01(View.VISIBLE);
            setObjWidgetListListStateV01(widgvis, View.GONE);
        }
    }

    private void setAdjustUrlDivisionPosV01() {
        // mTvElHead is re-anchored under the hidden related answer head. ConstraintLayout still
        // resolves constraints to GONE views, so the anchor stays valid. The margin is in pixels.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mTvElHead.getLayoutParams();
        layoutParams.topToBottom = mTvRaHead.getId();
        layoutParams.topMargin = 30;

        mTvElHead.setLayoutParams(layoutParams);
    }

    private void setInvisualizeGenCorrWidgetInPlainmodeV01() {
        if ( !mss.getIfChatmode() ) {
            for(View mv : mlsCorransWidgetsList ) {
                mv.setVisibility(View.GONE);
            }

            for(View mv : mlsGenRefWidgetsList ) {
                mv.setVisibility(View.GONE);
            }

            mivFollowupGenAns.setVisibility(View.GONE);
            mivCopyGenRefAnswer01.setVisibility(View.GONE);
            mivAtlGenRefAnswerVip01.setVisibility(View.GONE);

            // Plain mode cannot display Related answer.
            mTvRaHead.setVisibility(View.GONE);

            setAdjustUrlDivisionPosV01() ;
        }
    }
    
    /**
     * The groups hold references to the member lists, not copies, so later changes to those lists
     * show up here.
     */
    private ArrayList<ArrayList<View>> setDefineOnlineGenWidgetSetV01() {
        ArrayList<ArrayList<View>> karges = new ArrayList<>();
        karges.add(mlsGenRefWidgetsList);
        karges.add(mlsCorransWidgetsList);
        karges.add(mlsUrlWidgetsList);

        return karges;
    }
    
    private void setVisualizeGenRefAnsSetV01() {
        for(View mv : mlsGenRefWidgetsList) {
            // Entries may be null, and those entries are skipped.
            if ( mv != null) {
                mv.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setVisualizeCorransSetV01() {
        for(View mv : mlsCorransWidgetsList) {
            if ( mv != null) {
                mv.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setVisualizeLinkSetV01() {
        for(View mv : mlsUrlWidgetsList) {
            if ( mv != null) {
                mv.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setVisualizeUrllinkSetV01() {
        for(View mv : mlsUrlWidgetsList) {
            if ( mv != null) {
                mv.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * This applies one visibility to every non-null view in every group.
     */
    private void setObjWidgetListListStateV01(ArrayList<ArrayList<View>> allWidgetsList, int visibility) {
        for( ArrayList<View> widGroup : allWidgetsList) {

            for(View mv : widGroup) {
                if ( mv != null) {
                    mv.setVisibility(visibility);
                }
            }
        }

    }

    private void setStateOfBaintraWidgetsV01(int visibilityStat) {
        for(View mv : mlsBaintraWidgetsList) {
            if ( mv != null) {
                mv.setVisibility(visibilityStat);
            }
        }
    }

    private void setShowHideWidgetOnContextV02() {
        setShowHideWidgetsOnSearchSpaceV01();
        setShowHideOnGenerativeModeV02();
        setShowHideOnOnlineModeV01();
    }

    /**
     * Each view is wrapped on its own so that one failure does not keep the rest hidden.
     */
    private void setVisulizeWidgetsOfGenerativeAnswerV01() {
        for(View mv : getAllWidgetsOfGenerativeAnswerV01()) {
            try {
                mv.setVisibility(View.VISIBLE);
            }
            catch(Exception ce) {
                ce.printStackTrace();
            }
        }
    }

    private void setInvisulizeWidgetsOfGenerativeAnswerV01() {
        for(View mv : getAllWidgetsOfGenerativeAnswerV01()) {
            mv.setVisibility(View.GONE);
        }
    }

}
