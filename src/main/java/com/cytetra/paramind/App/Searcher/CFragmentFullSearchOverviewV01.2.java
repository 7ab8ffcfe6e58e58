package com.cytetra.paramind.App.Searcher;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.Fragment;
import com.cytetra.paramind.App.BACommon.DATA.CAppBATypeStringCommonV01;
import com.cytetra.paramind.App.Learner.CAppBAAtlDcReq;
import com.cytetra.paramind.App.Setting.CAppCyteTraSearchSetting;
import com.cytetra.paramind.App.Tools.Latex.CAppToolLatexV01;
import com.cytetra.paramind.App.UI.CAppUiElementOperation;
import com.cytetra.paramind.App.UI.CFragmentAtlTopicV001;
import com.cytetra.paramind.App.UI.CFragmentDocSsV01;
import com.cytetra.paramind.App.UI.CPfUiAndroidMsg;
import com.cytetra.paramind.App.UI.Common.Widget.CAppUiCommonTextviewV01;
import com.cytetra.paramind.App.Web.CAppWebviewClient;
import com.cytetra.paramind.MainActivity;
import com.cytetra.paramind.R;
import com.google.gson.Gson;
import java.util.ArrayList;

public class CFragmentFullSearchOverviewV01 extends Fragment
                                            implements IAppRequestSearchBuilder
{
    //region VARIABLES
    View mView = null;
    /**
     * Kept so the anonymous listeners below can reach this fragment's fields and pass it as the
     * popup owner.
     */
    CFragmentFullSearchOverviewV01 selfobj = this;
    ScrollView mScrollview = null;
    CPfUiAndroidMsg nmsgob = null;
    private ArrayList<CAppBARecvFullSearchOverviewGroup> mlsBaSearchData = null;
    private ArrayList<CAppBARecvOnlineSearchDirectAnswerV01>  mlsOlSearchCorrAnswerGroup = null;
    private TextView mTvRequest = null;
    private TextView mTvOverview = null;
    private TextView mTvStateDisp = null;
    private TextView mtvBaintraHead = null;
    private TextView mTvGaRfHead = null;
    private TextView mtvGrrspSummary = null;
    private TextView mtvBasearchSummary = null;
    private ImageView mivGotodashboard = null;
    private ImageView mivGotosearchstart = null;
    private ImageView mivGotobottom = null;
    private ImageView mivStop = null;
    private ImageView mivSaveToCloud = null;
    TextView mtvGeneratedRefansResults = null;
    WebView mwvAns = null;
    ImageView mivShowLatex01 = null;
    ImageView mivAtlGenRefAnswerVip01 = null;

    TextView mtvDsTip = null;
    Button mssOnline = null;
    Button mssPublic = null;
    Button mssPrivate = null;
    Button mssAIG = null;

    View mvBaintraDivider = null;
    View mvGenRefDivider = null;

    MainActivity mInst = null;
    Gson mGson = null;
    /**
     * Empty rather than null, so the length checks on the request text are always valid.
     */
    String mCurin = "";
    String mCurSearchSpace;
    CAppCyteTraSearchSetting mss = null;
    /**
     * An empty id means no chat id has been created yet for this fragment.
     */
    String mChatId = "";
    String mstrMainAns = "";
    String mUrlAns = "";
    //endregion VARIABLES

    //region PERSONAL_TOOLS
    private void setSetupSearchSpaceV01()
    {
        // All five tabs share one handler. A click shows the current space and then opens the
        // support page, and it never changes mCurSearchSpace.
        mtvDsTip = mView.findViewById(R.id.id_sresv01_tipSpace);
        mtvDsTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setShowCurDataSpaceV01();
                setShowSupportOnCurrentDataSpaceV01();
            }
        });

        mssOnline = mView.findViewById(R.id.id_sresv01_tab_button_online);
        mssOnline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setShowCurDataSpaceV01();
                setShowSupportOnCurrentDataSpaceV01();
            }
        });

        mssPublic = mView.findViewById(R.id.id_sresv01_tab_button_pub);
        mssPublic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setShowCurDataSpaceV01();
                setShowSupportOnCurrentDataSpaceV01();
            }
        });

        mssPrivate = mView.findViewById(R.id.id_sresv01_tab_button_private);
        mssPrivate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setShowCurDataSpaceV01();
                setShowSupportOnCurrentDataSpaceV01();
            }
        });

        mssAIG = mView.findViewById((R.id.id_sresv01_tab_button_AIG));
        mssAIG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setShowCurDataSpaceV01();
                setShowSupportOnCurrentDataSpaceV01();
            }
        });
    }

    private void setShowCurDataSpaceV01()
    {
        // mCurSearchSpace must be non-null because a switch on a null String throws
        // NullPointerException. Only the four known spaces show the popup; any other value shows
        // nothing.
        switch(this.mCurSearchSpace)
        {
            case "Online":
            case "Public":
            case "AIG":
            case "Private":
                nmsgob.setPopupTipMsgBoxV001("Current Data Space", this.mCurSearchSpace, this.selfobj);
        }
    }

    private void setShowSupportOnCurrentDataSpaceV01()
    {
        CFragmentDocSsV01 nSsobj = new CFragmentDocSsV01();
        // Each call creates a new support fragment in place of the fragment that mInst reports as
        // current, so mInst must be set.
        CAppUiElementOperation.setSwitchFragmentV1(this.getContext(), nSsobj, this.mInst.getCurFrag());
    }

    private void setSetupWidgetsOnOnlineModeV01()
    {
        this.setBuildRecvviewOfExUrlV01();
    }

    private void setSetupGenerativeWidgetsV01()
    {
        this.mTvGaRfHead = this.mView.findViewById(R.id.id_sresv01_grrsptitle);
        this.mvGenRefDivider = this.mView.findViewById(R.id.id_sresv01_sp1);
        this.mtvGrrspSummary = this.mView.findViewById(R.id.id_sresv01_grrspsumaary);
        this.setSetupGaiControlV01();
        this.setSetupGaiWidgetV01();
        this.setSetupGaiWebviewWidgetV01();
        this.setSetupFollowupChatV01();
        this.setSetupCopyGenRefAnswerV01();
        this.setSetupGenRefAtlV02();
        this.setSetupSaveWidgetV01();
    }

    private void setSetupSaveWidgetV01()
    {
        this.mivSaveToCloud = this.mView.findViewById(R.id.id_sresv01_saveall);
        this.mivSaveToCloud.setImageResource(R.drawable.ic_uploadcloud002);
        this.mivSaveToCloud.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSaveRespToCloudV01();
            }
        });
    }

    /**
     * The outer save request has an empty user id and type "save". It carries the whole level-2
     * request as one Gson JSON string in its data field.
     */
    private CAppBASearchHistoryMngReqV01 setBuldHistSaveRequestLevel1V01(CAppBASearchHistoryMngReqV02 hbReqOfSave)
    {
        String defaultUserId = "";
        CAppBASearchHistoryMngReqV01 histReqOfSave = new CAppBASearchHistoryMngReqV01(defaultUserId, "");
        histReqOfSave.setType("save");
        String histDataStr = mGson.toJson(hbReqOfSave);
        histReqOfSave.setData(histDataStr);
        return histReqOfSave;
    }

    private CAppBASearchHistoryMngReqV02 setBuldHistSaveRequestLevel2V01(CAppBASearchHistoryMngReqV03 histreqOfSave)
    {
        CAppBASearchHistoryMngReqV02 hbReqOfSave = new CAppBASearchHistoryMngReqV02();
        hbReqOfSave.setType("");
        String dataSpace = "AIG";
        // The data space is read from which tab button is visible, checked in the order Online,
        // Public, Private, and the first visible one wins. When none of the three is visible the
        // space stays "AIG".
        if(this.mssOnline.getVisibility() == View.VISIBLE)
            dataSpace = "Online";
        else
        if(this.mssPublic.getVisibility() == View.VISIBLE)
            dataSpace = "Public";
        else
        if(this.mssPrivate.getVisibility() == View.VISIBLE)
            dataSpace = "Private";


        hbReqOfSave.setDataSpace(dataSpace);
        hbReqOfSave.setTarget(this.mCurin);
        String optionActStr = this.getOptionV01();
        hbReqOfSave.setOption(optionActStr);
        hbReqOfSave.setCoreData(histreqOfSave);
        // This must run before mChatId is read so that the first save gets a fresh id instead of
        // "".
        this.getChatIdV01();
        hbReqOfSave.setChatId(this.mChatId);
        return hbReqOfSave;
    }

    /**
     * Builds three ":::"-separated flags for chat/list, gen/ref and flt/noflt. For example chat
     * mode, not generative and filter on gives "chat:::ref:::flt".
     */
    private String getOptionV01()
    {
        String outoptStr = "";
        if(this.mss.getIfChatmode())
        {
            outoptStr = "chat";
        }
        else
        {
            outoptStr = "list";
        }

        if(this.mss.getIfGenerativeMode())
            outoptStr = outoptStr + ":::gen";
        else
            outoptStr = outoptStr + ":::ref";

        if(this.mss.getCandidateFilter())
            outoptStr = outoptStr + ":::flt";
        else
            outoptStr = outoptStr + ":::noflt";

        return outoptStr;
    }

    /**
     * An existing chat id is kept, so one fragment reuses one id across saves. A new id is created
     * only while mChatId is empty.
     */
    private void getChatIdV01()
    {
        String testOutputStr = "";

        if(this.mChatId.length() != 0)
            return;

        testOutputStr = CAppBATypeStringCommonV01.setCreateChatIdV01();
        if(testOutputStr.length() == 0)
        {
            Log.d("Error", "Invalid chat id");
        }
        // An empty generated id is still stored, only logged. mChatId then stays empty, so the
        // next call tries to create one again.
        this.setChatId(testOutputStr);
        return;
    }
    private void setAddAllRefAnswerV01(ArrayList<CAppBASearchHistoryNoteV01> pHistorydata)
    {
        // Each online reference answer becomes one "RA" note, with its url stored as both ref and
        // url. mlsOlSearchCorrAnswerGroup must be non-null here, since a for-each over null throws
        // NullPointerException.
        for(CAppBARecvOnlineSearchDirectAnswerV01 one_data: this.mlsOlSearchCorrAnswerGroup)
        {
            CAppBASearchHistoryNoteV01 oneentry = new CAppBASearchHistoryNoteV01();
            oneentry.setNoteType("RA");
            oneentry.setTitle(one_data.getSectionId());
            oneentry.setContent(one_data.getMsgContent());
            oneentry.setRef(one_data.getUrl());
            oneentry.setCurin(one_data.getCurIn());
            oneentry.setClassNode(one_data.getClassNode());
            oneentry.setClassNodeBrief(one_data.getClassNodeBrief());
            oneentry.setSectionIdBrief(one_data.getSectionIdBrief());
            oneentry.setMsgContentBrief(one_data.getMsgContentBrief());
            oneentry.setUrl(one_data.getUrl());
            // The match degree is stored as text, e.g. 0.85 becomes "0.85".
            oneentry.setMatchingDegree(new Double(one_data.getdMatchDegree()).toString());

            pHistorydata.add(oneentry);
        }
        return;
    }

    private void setAddAllBaintraAnswerV01(ArrayList<CAppBASearchHistoryNoteV01>pOutHistData)
    {
        // Entries from the in-space search are also typed "RA" but carry no ref or url.
        // mlsBaSearchData must be non-null.
        for(CAppBARecvFullSearchOverviewGroup oneData: this.mlsBaSearchData)
        {
            CAppBASearchHistoryNoteV01 oneentry = new CAppBASearchHistoryNoteV01();
            oneentry.setNoteType("RA");
            oneentry.setTitle(oneData.getSectionId());
            oneentry.setContent(oneData.getMsgContent());
            oneentry.setCurin(oneData.getCurIn());
            oneentry.setClassNode(oneData.getClassNode());
            oneentry.setClassNodeBrief(oneData.getClassNodeBrief());
            oneentry.setSectionIdBrief(oneData.getSectionIdBrief());
            oneentry.setMsgContentBrief(oneData.getMsgContentBrief());
            oneentry.setMatchingDegree(new Double(oneData.getdMatchDegree()).toString());
            pOutHistData.add(oneentry);
        }
        return;
    }

    private void setAddGenMostRefAnswerV01(ArrayList<CAppBASearchHistoryNoteV01>pOutData)
    {
        String mainAnsStr = this.mstrMainAns;
        // An empty main answer adds no note at all to the history data.
        if(mainAnsStr.length() <= 0)
            return;
        String GenaiAnsTitleStr = this.mTvGaRfHead.getText().toString();
        CAppBASearchHistoryNoteV01 ansnote = new CAppBASearchHistoryNoteV01();
        ansnote.setContent(mainAnsStr);
        // Note type is "G" only when the header text is exactly "Generated Answer:", and "C" for
        // any other header.
        ansnote.setNoteType((GenaiAnsTitleStr.equals("Generated Answer:")) ? "G" : "C");
        ansnote.setRef(this.mUrlAns);
        pOutData.add(ansnote);
        return;
    }

    private void setSetupGaiControlV01()
    {
        this.mivStop = this.mView.findViewById(R.id.id_sresv01_stop);
        this.mivStop.setImageResource(R.drawable.id_shrv01_cancel);
        this.mivStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When getStopAnalysingV01 returns true, the generator is ended and the stop
                // button is disabled. Otherwise only a tip is shown.
                if(getStopAnalysingV01())
                {
                    setEndTriggeredGeneratorV01();
                    setDisableStopGeneratingButtonV01();
                }
                else
                {
                    nmsgob.setPopupTipMsgBoxV001("No ongoing generating!",
                                                "Generating is not running. If you want to cancel current search, just press back menu or return home directly",
                                                    selfobj);
                }
            }
        });

        // On setup, the stop button is enabled only if getStopAnalysingV01 already returns true.
        if(getStopAnalysingV01())
            this.setEnableStopGeneratingButtonV01();
    }

    private void setSetupGaiWidgetV01()
    {
        this.mtvGeneratedRefansResults = this.mView.findViewById(R.id.id_sresv01_grrsp_ans);
        this.mtvGeneratedRefansResults.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try
                {
                    // Toggle between the brief and the full answer text
                    if(selfobj.mtvGeneratedRefansResults.getText().length() == selfobj.mstrMainAns.length())
                    {
                        // The shown text has the full answer's length, so the full text is showing
                        // and the click collapses it back to the 100-word brief.
                        CAppUiCommonTextviewV01.setBriefTextviewByWordLimitV02(mtvGeneratedRefansResults, mstrMainAns, 100);
                    }
                    else
                    {
                        selfobj.setContentAsLinktextToGeneratedTextV02(mstrMainAns);
                        selfobj.mtvGeneratedRefansResults.postInvalidate();
                    }
                } catch (Exception e) {
                    Log.d("Error", e.getMessage());
                }
            }
        });
    }

    private void setSetupGaiWebviewWidgetV01()
    {
        this.mwvAns = this.mView.findViewById(R.id.id_sresv01_wbAnsContent);
        this.mivShowLatex01 = this.mView.findViewById(R.id.id_sresv01_ivLatex);
        this.mivShowLatex01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try
                {
                    String webviewstr = "";
                    if(selfobj.mwvAns.getVisibility() == View.VISIBLE)
                    {
                        // Loading empty HTML drops the rendered LaTeX before hiding the web view.
                        // The web view and the plain text view are always toggled so that exactly
                        // one is visible.
                        selfobj.mwvAns.loadDataWithBaseURL(null, "", "text/html", "UTF-8", null);
                        selfobj.mwvAns.setVisibility(View.GONE);
                        selfobj.mtvGeneratedRefansResults.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        // Without an answer there is nothing to render, so the view stays as it is
                        // and a toast explains why.
                        if(selfobj.mstrMainAns.length() == 0)
                        {
                            Toast.makeText(getContext(), "No data found to show in latex format!", Toast.LENGTH_LONG).show();
                            return;
                        }
                        webviewstr = CAppToolLatexV01.setBuildWebviewDataFormat(selfobj.mstrMainAns);
                        // An empty conversion result leaves the plain text view showing without
                        // any message.
                        if(webviewstr.length() == 0)
                            return;
                        CAppWebviewClient.setSetupWebviewForLatexLinkV01(selfobj.mwvAns, webviewstr, getContext());
                        selfobj.mwvAns.setVisibility(View.VISIBLE);
                        selfobj.mtvGeneratedRefansResults.setVisibility(View.GONE);
                    }
                }
                catch(Exception e)
                {
                    Log.d("Error", e.getMessage());
                }
            }
        });
    }

    private void setMainAnsContentV01(String ansContent)
    {
        try
        {
            // The answer is stored before the text view is touched. If mtvGeneratedRefansResults
            // is still null, the exception is logged and mstrMainAns already holds the new text.
            this.mstrMainAns = ansContent;
            // Only a brief of at most 100 words is shown at first. Clicking the text view switches
            // to the full text.
            CAppUiCommonTextviewV01.setBriefTextviewByWordLimitV02(mtvGeneratedRefansResults, ansContent, 100);
        }
        catch(Exception e)
        {
            Log.d("Error", e.getMessage());
        }
        return;
    }

    private void setSetupBaWidgetsV02()
    {
        this.setSetupWidgetsOnBaIntraModeV01();
    }

    private void setSetupWidgetsOnBaIntraModeV01()
    {
        this.setBuildRecvviewOfBaSearchResultsV01();
    }

    private void setSetupBaWidgetsV01()
    {
        this.mvBaintraDivider = this.mView.findViewById(R.id.id_sresv01_sp2);
        this.mtvBaintraHead = this.mView.findViewById(R.id.id_sresv01_basearchtitle);
        String searchspaceStr = "";
        // Only Public and Private get a name in the header. Any other space leaves it empty, so
        // the text becomes "Data In  Search Space" with two spaces.
        if(this.mCurSearchSpace.equals("Public"))
            searchspaceStr = "Public";
        else
        if(this.mCurSearchSpace.equals("Private"))
            searchspaceStr = "Private";
        this.mtvBaintraHead.setText("Data In " + searchspaceStr + " Search Space");
        this.mtvBasearchSummary = this.mView.findViewById(R.id.id_sresv01_basearchtitlesummary);
    }

    private boolean setSetupProfileWidgetsV01()
    {
        this.mTvOverview = this.mView.findViewById(R.id.id_sresv01_overview);
        this.mTvRequest = this.mView.findViewById(R.id.id_sresv01_userrequest);
        this.mTvRequest.setText(this.mCurin);
        // An unknown space still gets the online layout. The false return lets the caller tell the
        // fallback apart from a real "Online".
        switch(this.mCurSearchSpace)
        {
           case "Online":
               this.setSearchspaceToOnlineV01();
               break;
           case "Private":
               this.setSearchspaceToPrivateV01();
               break;
           case "Public":
               this.setSearchspaceToPublicV01();
               break;
           case "AIG":
               this.setSearchspaceToAIGV01();
               break;
           default:
               this.setSearchspaceToOnlineV01();
               return false;
        }
        return true;
    }

    private void setSetupStateDispV01()
    {
        this.mTvStateDisp = this.mView.findViewById(R.id.id_sresv01_statedisp);
        this.mTvStateDisp.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The minimum height follows the line count but is capped at 10. For example, 3
                // lines gives minLines 3 and 14 lines gives 10.
                selfobj.mTvStateDisp.setMinLines(Math.min(selfobj.mTvStateDisp.getLineCount(), 10));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void setSetupNavigatorV01()
    {
        this.mivGotosearchstart = this.mView.findViewById(R.id.id_sresv01_gotosearchstart);
        this.mivGotosearchstart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSwitchFragmentBackV01();
            }
        });

        this.mivGotobottom = this.mView.findViewById(R.id.id_sresv01_gotobottom001);
        this.mivGotobottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mScrollview.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });

        this.mivGotodashboard = this.mView.findViewById(R.id.id_sresv01_gotodashboard);
        this.mivGotodashboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleanup runs before leaving for search start. The bottom navigation selection is
                // then set to match the new fragment.
                setTriggerClearnWorkV01();
                ((MainActivity)getActivity()).setCurFragmentToSearchStart();
                ((MainActivity)getActivity()).setNavBottomSelectedItem(R.id.id_searchstart);
            }
        });

        ImageView renavSover = mView.findViewById(R.id.id_sresv01_gotosearchstart002);
        renavSover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSwitchFragmentBackV01();
            }
        });

        renavSover = mView.findViewById(R.id.id_sresv01_gotodashboard002);
        renavSover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This control scrolls back to the top of the results.
                mScrollview.scrollTo(0, 0);
            }
        });
    }

    private void setSetupGenRefAtlV02()
    {
        this.mivAtlGenRefAnswerVip01 = this.mView.findViewById(R.id.id_sresv01_ivAtlvip);
        this.mivAtlGenRefAnswerVip01.setVisibility(View.GONE);
        this.mivAtlGenRefAnswerVip01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setInitiateAtlReqV03();
            }
        });
        // The button ends up INVISIBLE, not GONE, so it keeps its place in the layout while
        // hidden.
        this.mivAtlGenRefAnswerVip01.setVisibility(View.INVISIBLE);
    }

    private void setInitiateAtlReqV03()
    {
        if(!this.setPreconditionCheckOnAtlMainAnswerV02())
            return;

        String clearnContent = this.getStandardObjMsgOfRefGenanswerV01();
        // A null content aborts the request. No fragment switch happens.
        if(clearnContent == null)
            return;

        // The user request is put in front of the content with a blank line between. For example
        // "What is X" gives "What is X\n\n" followed by the content.
        if(this.mCurin.length() > 0)
            clearnContent = mCurin + "\n\n" + clearnContent;

        CFragmentAtlTopicV001 newfragmentobj = new CFragmentAtlTopicV001();
        newfragmentobj.setObjContent(clearnContent);
        CAppUiElementOperation.setSwitchFragmentV1(getContext(), newfragmentobj, ((MainActivity)getActivity()).getCurFrag());
    }

    private void setInitiateAtlReqV02()
    {
        if(!this.setPreconditionCheckOnAtlRefAnswerV01())
            return;

        String clearnContent = this.getStandardObjMsgOfRefGenanswerV01();
        if(clearnContent == null)
            return;

        // The request tag and the UI update tag are the same string and must stay equal.
        CAppBAAtlDcReq dcReqOfNewMsg = new CAppBAAtlDcReq("atlnewmsgv01", "", "", clearnContent);
        setSendAtlQueryV01(dcReqOfNewMsg);
        this.setUpdateAtlUiChangeV01("atlnewmsgv01");
    }

    //endregion PERSONAL_TOOLS



}
