package com.cytetra.paramind.App.Searcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.cytetra.paramind.App.BACommon.DATA.CAppBATypeStringCommonV01;
import com.cytetra.paramind.App.Learner.CAppBAAtlDcReq;
import com.cytetra.paramind.App.Setting.CAppCyteTraSearchSetting;
import com.cytetra.paramind.App.UI.CAppBAFullsearchItemAdaptorV01;
import com.cytetra.paramind.App.UI.CAppBAOnlinesearchDirAnswerItemAdaptorV01;
import com.cytetra.paramind.App.UI.CAppBAOnlinesearchExUrlItemAdaptorV01;
import com.cytetra.paramind.App.UI.CAppUiElementOperation;
import com.cytetra.paramind.App.UI.CFragmentChatStartV01;
import com.cytetra.paramind.App.UI.CPfUiAndroidMsg;
import com.cytetra.paramind.MainActivity;
import com.cytetra.paramind.Platform.Facility.CPfFacilityClipboard;
import com.cytetra.paramind.Platform.Type.CPfBaseString;
import com.cytetra.paramind.R;
import com.google.gson.Gson;
import java.util.ArrayList;

/**
 * Fragment for one search result: brain-internal hits, direct reference answers and external
 * links. Its follow-up icons pack the shown data into a history request and switch to the
 * chat-start fragment.
 */
public class CFragmentFullSearchOverviewV01 extends Fragment
        implements IAppRequestSearchBuilder {
    String mCurSearchSpace;
    View mView = null;
    CFragmentFullSearchOverviewV01 selfobj = this;
    CPfUiAndroidMsg nmsgob = null;

    private RecyclerView mRecvFullSearchBrainIntra;
    private RecyclerView.Adapter mFsBrainIntraAdaptor;

    private ArrayList<CAppBARecvFullSearchOverviewGroup> mlsBaSearchData = null;


    private RecyclerView mRecyViewCorrAnswer = null;
    private RecyclerView.Adapter mAdaptorCorrAnswer = null;
    private ArrayList<CAppBARecvOnlineSearchDirectAnswerV01> mlsOlSearchCorrAnswerGroup = null;

    private RecyclerView mRecyViewExUrl;
    private RecyclerView.Adapter mAdaptorExUrl = null;
    private ArrayList<CAppBARecvOnlineSearchExUrlV01> mlsOlSearchExurlGroup = null;


    private EditText metFollowupChat = null;
    ImageView      mivFollowupChatStart = null,
            mivFollowupGenAns = null,
            mivFollowupRefAns = null,
            mivFollowupLinks = null;

    ImageView mivCopyGenRefAnswer01 = null;
    ImageView mivAtlGenRefAnswer01 = null;

    MainActivity     mInst = null;
    Gson mGson = null;    // Gson instance taken from the main activity
    String mCurin = "";
    String mstrFocus = "";
    CAppCyteTraSearchSetting mss = null;
    boolean mIfFollowUpAvaialbe = false;
    /**
     * Empty means no chat id yet. The first follow-up creates one, and it is reused for every
     * later follow-up from this fragment.
     */
    String mChatId = "";
    String mstrMainAns = "";
    String mLastAtlTarget = "";

    private void setBuildRecvviewOfExUrlV01() {
        mRecyViewExUrl	 		= mView.findViewById(R.id.id_sresv01_recvwBrainOnlinesearchRefUrl);	// Get recycler view by id
        LinearLayoutManager manager	= new LinearLayoutManager(getActivity(),RecyclerView.VERTICAL,false); // Set to vertical layout
        mRecyViewExUrl.setLayoutManager(manager);		// Specify manager for view
        mAdaptorExUrl = new CAppBAOnlinesearchExUrlItemAdaptorV01(mlsOlSearchExurlGroup,getActivity());
        ((CAppBAOnlinesearchExUrlItemAdaptorV01)mAdaptorExUrl).setChatId(getChatId());
        ((CAppBAOnlinesearchExUrlItemAdaptorV01)mAdaptorExUrl).setRequest(mCurin);
        ((CAppBAOnlinesearchExUrlItemAdaptorV01)mAdaptorExUrl).setQContext(getFocus());
        ((CAppBAOnlinesearchExUrlItemAdaptorV01)mAdaptorExUrl).setDataSpace(getCurSearchSpace());
        ((CAppBAOnlinesearchExUrlItemAdaptorV01)mAdaptorExUrl).setOption(getOptionV01());
        ((CAppBAOnlinesearchExUrlItemAdaptorV01)mAdaptorExUrl).setType(getGenType().equals("Inf")?"G":"RA");
        ((CAppBAOnlinesearchExUrlItemAdaptorV01)mAdaptorExUrl).setInst(mInst);
        mAdaptorExUrl.notifyDataSetChanged();	// Let adaptor re-call onCreateViewHolder and onBindViewHolder
        mRecyViewExUrl.setAdapter(mAdaptorExUrl);	// Attach adaptor to view


        ((CAppBAOnlinesearchExUrlItemAdaptorV01)mAdaptorExUrl).setRequest(mCurin);
    }


    private void setBuildRecvviewOfOnlinesearchDirectAnswerV01() {
        // The direct-answer recycler view is found lazily, the first time this list is built.
        if (this.mRecyViewCorrAnswer ==null) {
            setSetupCorrWidgetsV01();
        }
        // Direct answers scroll horizontally, unlike the two vertical lists.
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL,false); // Set to horizontal layout
        mRecyViewCorrAnswer.setLayoutManager(manager);		// Specify manager for view
        mAdaptorCorrAnswer = new CAppBAOnlinesearchDirAnswerItemAdaptorV01(mlsOlSearchCorrAnswerGroup,getActivity());
        ((CAppBAOnlinesearchDirAnswerItemAdaptorV01)mAdaptorCorrAnswer).setDataSpace(mCurSearchSpace);
        ((CAppBAOnlinesearchDirAnswerItemAdaptorV01)mAdaptorCorrAnswer).setChatId(getChatId());
        ((CAppBAOnlinesearchDirAnswerItemAdaptorV01)mAdaptorCorrAnswer).setRequest(getCurin());
        ((CAppBAOnlinesearchDirAnswerItemAdaptorV01)mAdaptorCorrAnswer).setQContext(getFocus());
        ((CAppBAOnlinesearchDirAnswerItemAdaptorV01)mAdaptorCorrAnswer).setOption(getOptionV01());
        ((CAppBAOnlinesearchDirAnswerItemAdaptorV01)mAdaptorCorrAnswer).setType(getGenType().equals("Inf")?"G":"RA");


        mRecyViewCorrAnswer.setAdapter(mAdaptorCorrAnswer);	// Attach adaptor to view

        ((CAppBAOnlinesearchDirAnswerItemAdaptorV01)mAdaptorCorrAnswer).setRequest(this.mCurin);

        // The list starts hidden whatever its content, so something else has to make it visible.
        this.mRecyViewCorrAnswer.setVisibility(View.GONE); // Hidden initially
    }



    private void setBuildRecvviewOfBaSearchResultsV01() {
        mRecvFullSearchBrainIntra	 		= mView.findViewById(R.id.id_sresv01_recvwBrainIntraList);	// Get recycler view by id
        LinearLayoutManager manager	= new LinearLayoutManager(getActivity(),RecyclerView.VERTICAL,false); // Set to vertical layout
        mRecvFullSearchBrainIntra.setLayoutManager(manager);		// Specify manager for view
        mFsBrainIntraAdaptor = new CAppBAFullsearchItemAdaptorV01(mlsBaSearchData,getActivity());
        ((CAppBAFullsearchItemAdaptorV01)mFsBrainIntraAdaptor).setInstV01(mInst);
        ((CAppBAFullsearchItemAdaptorV01)mFsBrainIntraAdaptor).setDataSpace(mCurSearchSpace);
        ((CAppBAFullsearchItemAdaptorV01)mFsBrainIntraAdaptor).setRequest(mCurin);
        ((CAppBAFullsearchItemAdaptorV01)mFsBrainIntraAdaptor).setChatId(getChatId());
        ((CAppBAFullsearchItemAdaptorV01)mFsBrainIntraAdaptor).setContext(getFocus());
        ((CAppBAFullsearchItemAdaptorV01)mFsBrainIntraAdaptor).setOption(getOptionV01());
        ((CAppBAFullsearchItemAdaptorV01)mFsBrainIntraAdaptor).setType(mss.getIfGenerativeMode()?"G":"RA");
        mRecvFullSearchBrainIntra.setAdapter(mFsBrainIntraAdaptor);	// Attach adaptor to view
    }

    private void setSetupFollowupChatV01() {
        // Order matters: mivFollowupGenAns must be looked up before setSetupFollowupGenRefAnsV01,
        // which attaches its listener without finding the view itself.
        setSetupFollowupAllV01();
        mivFollowupGenAns = (ImageView) mView.findViewById(R.id.id_sresv01_ivChatStartGeans);
        setSetupFollowupGenRefAnsV01();
        setSetupFollowupRefAnsV01();
        setSetupFollowupLinksV01();
    }
    private void setSetupFollowupRefAnsV01() {
        try {
            mivFollowupRefAns = (ImageView) mView.findViewById(R.id.id_sresv01_followupRefAns);
            mivFollowupRefAns.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Shows its own toast and returns false when the answer list is null or
                        // empty, so the handler just stops.
                        if (!getIfCorrDataReadyToFollowupV01()) return;

                        // Create follow-up request
                        CAppBASearchHistoryMngReqV02 mngReq = new CAppBASearchHistoryMngReqV02();
                        CAppBASearchHistoryMngReqV03 mngCoreReq = new CAppBASearchHistoryMngReqV03();


                        ArrayList<CAppBASearchHistoryNoteV01> notes =
                                new ArrayList<CAppBASearchHistoryNoteV01>();


                        // Add meta data
                        setAddMetaToSharedDataV01(mngReq);

                        // Add reference answers
                        setAddCorrAnsToSharedDataV01(notes,mngCoreReq);



                        mngReq.setCoreData(mngCoreReq);             // Add sub-section to manage request

                        setInitMainInstV01();


                        // mChatId has been set by setAddMetaToSharedDataV01 above, so a cached
                        // chat start from a different chat is dropped here.
                        CFragmentChatStartV01 chatStart = getInstOfFragmentChatStartV01();
                        chatStart.setFollowUpData(mngReq);


                        // Switch to follow up instance
                        CAppUiElementOperation.setSwitchFragmentV1(
                                getContext(),
                                chatStart,
                                ((MainActivity) getContext()).getCurFrag());

                    } catch (Exception e) {
                        Log.d("Error", e.getMessage());
                    }
                }
            });
        } catch (Exception e) {
            Log.d("Error", e.getMessage());
        }
    }

    private void setSetupFollowupLinksV01() {
        try {
            mivFollowupLinks = (ImageView) mView.findViewById(R.id.id_sresv01_followupLink);
            mivFollowupLinks.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // A null or empty link list stops the follow-up after a toast.
                        if (!getIfLinkReadyToFollowupV01()) return;

                        // Create follow-up request
                        CAppBASearchHistoryMngReqV02 mngReq = new CAppBASearchHistoryMngReqV02();
                        CAppBASearchHistoryMngReqV03 mngCoreReq = new CAppBASearchHistoryMngReqV03();


                        ArrayList<CAppBASearchHistoryLinkV01> links =
                                new ArrayList<CAppBASearchHistoryLinkV01>();


                        // Add meta data
                        setAddMetaToSharedDataV01(mngReq);

                        // Add links
                        for (CAppBARecvOnlineSearchExUrlV01 url : mlsOlSearchExurlGroup) {
                            // The try is per entry, so one failing URL entry drops only that link
                            // and the rest are still sent.
                            try {
                                CAppBASearchHistoryLinkV01 link = new CAppBASearchHistoryLinkV01();
                                link.setTitle(url.getMsgContentBrief());
                                link.setUrl(url.getUrl());

                                links.add(link);
                            } catch (Exception e) {
                                Log.d("Error", e.getMessage());
                            }
                        }

                        // May be an empty list if every entry failed above.
                        mngCoreReq.setLinks(links);


                        mngReq.setCoreData(mngCoreReq);             // Add sub-section to manage request

                        setInitMainInstV01();


                        CFragmentChatStartV01 chatStart = getInstOfFragmentChatStartV01();
                        chatStart.setFollowUpData(mngReq);


                        // Switch to follow up instance
                        CAppUiElementOperation.setSwitchFragmentV1(
                                getContext(),
                                chatStart,
                                ((MainActivity) getContext()).getCurFrag());

                    } catch (Exception e) {
                        Log.d("Error", e.getMessage());
                    }
                }
            });
        } catch (Exception e) {
            Log.d("Error", e.getMessage());
        }
    }

    private void setSetupFollowupGenRefAnsV01() {
        mivFollowupGenAns.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (setPreconditionCheckOnAtlMainAnswerV02() == false) return;

                // Stripping first means a whitespace-only answer is rejected like an empty one.
                String content = CPfBaseString.setStripV01(mstrMainAns);
                if (content.isEmpty()) {
                    Toast.makeText(getContext(),"No content found to follow up!",Toast.LENGTH_LONG).show();
                    return;
                }

                // Create follow-up request
                CAppBASearchHistoryMngReqV02 mngReq = new CAppBASearchHistoryMngReqV02();
                CAppBASearchHistoryMngReqV03 mngCoreReq = new CAppBASearchHistoryMngReqV03();

                // Add meta data
                setAddMetaToSharedDataV01(mngReq);

                ArrayList<CAppBASearchHistoryNoteV01> notes = setBuildNotesFromAnsV01(mngReq, content);
                // setBuildNotesFromAnsV01 always returns exactly one note, so this branch runs
                // whenever the stripped answer is non-empty.
                if (notes != null && notes.size() != 0) {
                    mngCoreReq.setCorrItems(notes);
                    mngReq.setCoreData(mngCoreReq);             // Add sub-section to manage request

                    setInitMainInstV01();

                    CFragmentChatStartV01 chatStart = getInstOfFragmentChatStartV01();
                    chatStart.setFollowUpData(mngReq);

                    // Switch to follow up instance
                    CAppUiElementOperation.setSwitchFragmentV1(
                            getContext(),
                            chatStart,
                            ((MainActivity) getContext()).getCurFrag());
                    return;
                }
                Toast.makeText(getContext(),"No data found to follow up!",Toast.LENGTH_LONG).show();
            }
        });
    }

    private boolean getIfLinkReadyToFollowupV01() {
        try {
            if (this.mlsOlSearchExurlGroup != null && this.mlsOlSearchExurlGroup.size() != 0) return true;
            Toast.makeText(getContext(),"No link data found.",Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            Log.d("Error", e.getMessage());
        }
        return false;
    }

    private boolean getIfCorrDataReadyToFollowupV01(){
        try {
            if (this.mlsOlSearchCorrAnswerGroup!=null && this.mlsOlSearchCorrAnswerGroup.size()!=0) return true;
            Toast.makeText(getContext(),"No reference answer found.",Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            Log.d("Error",e.getMessage());
        }
        return false;
    }

    private void setAddCorrAnsToSharedDataV01(ArrayList<CAppBASearchHistoryNoteV01> notes, CAppBASearchHistoryMngReqV03 mngCoreReq) {
        for (CAppBARecvOnlineSearchDirectAnswerV01 cor : mlsOlSearchCorrAnswerGroup) {
            // Per-entry try: a failing answer entry is skipped, and the others still become "RA"
            // notes titled by section id.
            try {
                CAppBASearchHistoryNoteV01 note = new CAppBASearchHistoryNoteV01();
                note.setNoteType("RA");
                note.setClassNode(cor.getClassNode());
                note.setContent(cor.getMsgContent());
                note.setTitle(cor.getSectionId());

                notes.add(note);
            } catch (Exception e ) {
                Log.d("Error",e.getMessage());
            }

        }
        // Attached even when empty, for example when every entry failed.
        mngCoreReq.setCorrItems(notes);
    }


    /**
     * Reuses the chat-start fragment cached in the main activity only when it already carries
     * follow-up data for this fragment's chat id. Otherwise the cache is reset to null, and
     * whatever the activity then returns is used.
     */
    private CFragmentChatStartV01 getInstOfFragmentChatStartV01() {
        setInitMainInstV01();
        CFragmentChatStartV01 chatStart = mInst.getFragmentChatStartV01();
        if (chatStart == null || chatStart.getFollowUpData() == null)
            mInst.setFragmentChatStartV01(null);
        else {

            String sid = chatStart.getFollowUpData().getChatId();
            if (this.mChatId.equals(sid) == false) {
                mInst.setFragmentChatStartV01(null);
            }
        }
        return mInst.getFragmentChatStartV01();
    }

    private void setAddMetaToSharedDataV01(CAppBASearchHistoryMngReqV02 mngReq) {
        // The chat id is created lazily here. Every click handler calls this before
        // getInstOfFragmentChatStartV01, so the id comparison there never runs against an
        // unassigned id from this path.
        if (this.mChatId.length() == 0) {
            this.mChatId = CAppBATypeStringCommonV01.setCreateChatIdV01();
        }
        mngReq.setChatId(this.mChatId);                     // Add ChatId
        mngReq.setType(mss.getIfGenerativeMode() ? "G" : "RA");
        mngReq.setTarget(mCurin);
        mngReq.setFocus(this.mstrFocus);
        mngReq.setDataSpace(this.mCurSearchSpace);
        mngReq.setOption(this.getOptionV01());

    }

    private ArrayList<CAppBASearchHistoryNoteV01> setBuildNotesFromAnsV01(CAppBASearchHistoryMngReqV02 mngReq, String content) {
        ArrayList<CAppBASearchHistoryNoteV01> notes =
                        new ArrayList<CAppBASearchHistoryNoteV01>();


        CAppBASearchHistoryNoteV01 note = new CAppBASearchHistoryNoteV01();

        // Add one note
        if (this.mss.getIfGenerativeMode()) {
            note.setNoteType("G");
        } else {
            note.setNoteType("RA");
        }

        note.setContent(content);

        note.setNoteType(mss.getIfGenerativeMode() ? "G" : "RA");

        notes.add(note);

        return notes;

    }

    /**
     * Builds the query text with its context. For example, query "tides" and focus "moon" give
     * "tides based on moon". A focus of "" or "N/A" gives just "tides", and an empty query gives
     * "" whatever the focus.
     */
    private String getOriginalQandCV01() {
        String qandc = "";  // The original query and its context

        if (this.mCurin.length() > 0) {
            qandc = mCurin;
            if (this.mstrFocus.length() > 0 && mstrFocus.equals("N/A") == false) {
                qandc = this.mCurin + " based on " + this.mstrFocus;    // Change query and context
            }
        }
        return qandc;
    }

    private void setSetupFollowupAllV01() {
        this.metFollowupChat = (EditText) mView.findViewById(R.id.id_sresv01_etChatInput);
        this.mivFollowupChatStart = (ImageView) mView.findViewById(R.id.id_sresv01_ivChatFollowup);

        mivFollowupChatStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clicks are ignored until mIfFollowUpAvaialbe is true and again when the stripped
                // input is empty.
                if (mIfFollowUpAvaialbe == false) return;

                String sinput = CPfBaseString.setStripV01(metFollowupChat.getText().toString());
                if (sinput.isEmpty()) return;
            }
        });
    }

    private void setSetupCopyGenRefAnswerV01() {
        mivCopyGenRefAnswer01 = (ImageView) mView.findViewById(R.id.id_sresv01_ivcopyGenRefAnswer);
        // Hidden until the main answer is available. The click handler still rechecks the
        // precondition before copying.
        mivCopyGenRefAnswer01.setVisibility(View.GONE);
        mivCopyGenRefAnswer01.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (setPreconditionCheckOnAtlMainAnswerV02() == false) return;

                CPfFacilityClipboard.setCopyToClipboardV1(getContext(), mstrMainAns);  // Copy content

                Toast.makeText(getContext(),"Content has been copied to clipboard",Toast.LENGTH_LONG).show();
            }
        });
    }

    private void setSendAtlQueryV01(CAppBAAtlDcReq atlreq) {
        if (mGson == null) {
            // The Gson instance is borrowed from the host activity on first use, which must be a
            // MainActivity.
            mGson = ((MainActivity)getActivity()).getGson(); // Get Gson from main instance
        }
        String sjson = mGson.toJson(atlreq);               // Convert object into string
        // The target is recorded before sending, so it holds the latest content even when the send
        // fails.
        mLastAtlTarget = atlreq.getStrContent();            // Record content chosen to process
        // On failure a popup is shown. The caller still starts the progress bar afterwards.
        if (setInitiateAtlRequestV01(sjson,true) == false) {    // Show error message if failed
           nmsgob.setPopupTipMsgBoxV001("Sending failed","Failed to start autonomous learning request!",selfobj);
        }
    }

    private void setUpdateAtlUiChangeV01(String target ) {
        // Progress timeouts: 60000 ms (60 s) for "atlnewmsg" and any unknown target, 30000 ms (30
        // s) for "atlnewmsgv01".
        switch (target) {
            case "atlnewmsg" :
                setTriggerProgressBarV01(60000);        // Timeout in milliseconds
                break;
            case "atlnewmsgv01":
                setTriggerProgressBarV01(30000);        // Timeout in milliseconds
                break;
            default:
                setTriggerProgressBarV01(60000);        // Timeout in milliseconds
        }
    }

    private void setSetupGenRefAtlV01() {
        this.mivAtlGenRefAnswer01 = mView.findViewById(R.id.id_sresv01_ivAtlGa);
        // Hide the view for the moment
        mivAtlGenRefAnswer01.setVisibility(View.GONE);

        // Set click-listener
        mivAtlGenRefAnswer01.setOnClickListener ( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the status check and a non-null target are required before any request is
                // built or the UI changes.
                if (setPreconditionCheckOnAtlRefAnswerV01() == false) return; // Check status and content


                 String strTarget = getStandardObjMsgOfRefGenanswerV01();
                 // A null target aborts silently, with no request sent and no progress bar.
                 if (strTarget == null) return;

                // Create atl request instance
                CAppBAAtlDcReq atlreq = new CAppBAAtlDcReq("atlnewmsg","","",strTarget);


                setSendAtlQueryV01(atlreq);                     // Send to server
                setUpdateAtlUiChangeV01("atlnewmsg");           // Update UI
            }
        });
        // This ends as INVISIBLE rather than the GONE set above, so the icon keeps its layout
        // space while hidden.
        mivAtlGenRefAnswer01.setVisibility(View.INVISIBLE);
    }



}
