/*
 * Shows one full-search result section, held in objdata, and offers actions on it: copy, share,
 * export, open a link from its content, follow it up in a chat, visualize its class and delete it
 * from private data. Callers set objdata, mCurin, the enable flags, the chat fields and the
 * activity through the setters before the view is created, because onCreateView reads them once
 * while wiring the widgets. The content is rendered in a WebView with LaTeX and link handling, and
 * tapping a link opens an in-app browse fragment. A delete is sent as JSON through
 * CAppBAWsMsgCommonV01 with mHdlUpdateAcc as the reply handler, which parses the reply and shows
 * its state in a popup.
 */
package com.cytetra.paramind.App.Searcher;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.cytetra.paramind.App.BACommon.CAppBAPacketResp;
import com.cytetra.paramind.App.BACommon.Channel.Ws.CAppBAWsMsgCommonV01;
import com.cytetra.paramind.App.BACommon.Channel.Ws.CAppBAWsMsgReq;
import com.cytetra.paramind.App.BACommon.Channel.Ws.CAppBAWsMsgRequestClassV01;
import com.cytetra.paramind.App.Dataspace.CAppBaDsRespEditV01;
import com.cytetra.paramind.App.Env.CAppStringSet;
import com.cytetra.paramind.App.File.CAppFileIO;
import com.cytetra.paramind.App.Learner.CAppBAAtlDcReq;
import com.cytetra.paramind.App.Tools.Latex.CAppToolLatexV01;
import com.cytetra.paramind.App.UI.CAppUiElementOperation;
import com.cytetra.paramind.App.UI.CFragDataVisualizationEntryV01;
import com.cytetra.paramind.App.UI.CFragmentAtlTopicV001;
import com.cytetra.paramind.App.UI.CFragmentBrowseUrlV01;
import com.cytetra.paramind.App.UI.CFragmentChatStartV01;
import com.cytetra.paramind.App.UI.CPfUiAndroidMsg;
import com.cytetra.paramind.App.UI.Common.Frag.CAppUiCommonFragmentMngV01;
import com.cytetra.paramind.App.Web.CAppWebCardMaker;
import com.cytetra.paramind.App.Web.CAppWebCardModel;
import com.cytetra.paramind.App.Web.CAppWebUrl;
import com.cytetra.paramind.App.Web.CAppWebviewClient;
import com.cytetra.paramind.App.security.CAppSecurityPermission;
import com.cytetra.paramind.MainActivity;
import com.cytetra.paramind.Platform.Ext.CPfResourceSharing;
import com.cytetra.paramind.Platform.Ext.CPfResourceSharingSpec;
import com.cytetra.paramind.Platform.Facility.CPfFacilityClipboard;
import com.cytetra.paramind.Platform.Mail.CPfMail;
import com.cytetra.paramind.Platform.Mail.CPfMailFormat;
import com.cytetra.paramind.Platform.Type.CPfBaseString;
import com.cytetra.paramind.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.regex.Pattern;

public class CFragmentFsiDetails extends Fragment implements IAppRequestSearchBuilder {
    Context mContext = null;
    View mView = null;
    TextView tvTitle = null;
    TextView tvFsSecContent = null;
    TextView tvFsSecMd = null;
    TextView tvFsSecContainingKeywords = null;
    TextView tvFsSecAllKw = null;
    TextView tvFsSecParentClass = null;
    ImageView mivAtlObj = null;
    ImageView mivOpenUrlInContent = null;
    ImageView mivVisualizeData = null;
    ImageView mivEditDeleteData = null;
    ImageView mivFollowupContent = null;
    private Fragment mCurFrag = null;

    /**
     * Taken from the activity in onCreateView and used for every popup, so no action that shows a
     * popup can run before the view has been created.
     */
    CPfUiAndroidMsg nmsgob = null;
    /**
     * Passed as the owning fragment to each popup call on nmsgob.
     */
    CFragmentFsiDetails selfobj = this; // used for call back

    /**
     * Dataspace of the shown section: "Public" routes the visualizer to the public dataspace and
     * any other value to the private one, while a delete is allowed only for exactly "Private",
     * because the comparison is case-sensitive.
     */
    String mCurin = "private";
    /**
     * The section being shown; it must be set before onCreateView, since almost every setup step
     * and click handler reads it without a null check.
     */
    CAppBARecvFullSearchOverviewGroup objdata = null;

    /**
     * Holds the content field of the last request sent by setSendAtlQueryV01.
     */
    String mLastAtlTarget = "";
    /**
     * Created once by setRegisterRespHanlder and handed to each request as its reply handler.
     */
    Handler mHdlUpdateAcc = null;
    /**
     * Set to the request type reported by the channel after a request is started.
     */
    String mCurSearchAction = ""; //used to check request/respond type

    /**
     * Read only once, while the view is set up, so changing it after onCreateView does not show or
     * hide the visualize icon.
     */
    boolean mIfEnableVisualizeData = true;
    /**
     * Read only once, while the view is set up; it also hides the delete icon when the section has
     * no class node.
     */
    boolean mIfEnableDeleteData = true;

    /**
     * Must be set through setInstV01 before a follow-up tap, because getInstOfFragmentChatStartV01
     * dereferences it directly to find the cached chat fragment.
     */
    MainActivity mInst = null;

    public Activity getInstV01() {return mInst;}
    public void setInstV01(MainActivity mInst) {this.mInst = mInst;}

    /**
     * These six values are copied as-is into the follow-up request built in
     * setSetupFollowupContentV01: request becomes the target and context becomes the focus.
     */
    private String mstrChatId = "";
    private String mstrRequest = "";
    private String mstrContext ="";
    private String mstrDataSpace = "";
    private String mstrType = "";
    private String mstrOption = "";

    public String getOption() {return mstrOption;}
    public void setOption(String newVar) {mstrOption = newVar;}
    public String getType() {return mstrType;}
    public void setType(String newVar) {mstrType = newVar;}
    public String getDataSpace() {return mstrDataSpace;}
    public void setDataSpace(String newVar) {mstrDataSpace = newVar;}
    public String getContextV01() {return mstrContext;}
    public void setContext(String newVar) {mstrContext = newVar;}
    public String getRequest() {return mstrRequest;}
    public void setRequest(String newVar) {mstrRequest = newVar;}
    public String getChatId() {return mstrChatId;}
    public void setChatId(String newVar) {mstrChatId = newVar;}

    public CAppBARecvFullSearchOverviewGroup getObjdata() {
        return objdata;
    }

    public void setObjdata(CAppBARecvFullSearchOverviewGroup objdata) {
        this.objdata = objdata;
    }

    public String getCurin() {
        return mCurin;
    }

    public void setCurin(String curin) {
        mCurin = curin;
    }

    public boolean getIfEnableVisualizeData() {return mIfEnableVisualizeData;}
    public void setIfEnableVisualizeData(boolean newVar) {mIfEnableVisualizeData = newVar;}

    public boolean getIfEnableDeleteData() {return mIfEnableDeleteData;}
    public void setIfEnableDeleteData(boolean newVar) {mIfEnableDeleteData = newVar;}

    /**
     * Creating the handler only when it is null keeps one reply target for the fragment's
     * lifetime, even if the view is created again.
     */
    private void setRegisterRespHanlder() {
        if (mHdlUpdateAcc == null)
            mHdlUpdateAcc = new Handler() {
                @Override
                public void handleMessage(Message msg) {

                    Type respType = new TypeToken<CAppBAPacketResp>() {
                    }.getType();
                    // Shares the lazily created Gson with setSendAtlQueryV01; whichever runs first
                    // creates the instance.
                    if (mGson == null) mGson = new Gson();
                    // The reply arrives as a Serializable under "key" in the message bundle; its
                    // string form is parsed as a CAppBAPacketResp.
                    CAppBAPacketResp msgResp =
                            mGson.fromJson(msg.getData().getSerializable("key").toString(), respType);

                    // The reply type selects the action: "atldcMsgMng" matches the type given to
                    // requests in setInitiateAtlRequestV01, "msgupdatev11" is ignored, and any
                    // other type only shows a toast.
                    String strRespType = msgResp.mType;
                    switch (strRespType) {
                        case "msgupdatev11":
                            break;

                        case "atldcMsgMng":
                            setHandleMsgDeleteRspV01(msgResp);
                            break;
                        default:
                            Toast.makeText(getContext(), "Unknow message!", Toast.LENGTH_SHORT).show();
                    }
                }
            };
    }

    /**
     * Inflates the layout, takes the popup helper from the hosting MainActivity, wires all widgets
     * from objdata and then registers the reply handler. The handler is needed only once a delete
     * is tapped, so registering it after the widgets are wired is enough.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_cfragment_fsi_details, container, false);
        mContext = getContext();

        // The cast assumes the host activity is MainActivity; any other host throws
        // ClassCastException here.
        nmsgob = ((MainActivity) getActivity()).getMsgObj();
        setSetupUiWidgetsV01();
        setRegisterRespHanlder();

        return mView;
    }

    /**
     * Steps without their own try block, such as the title, share the outer catch, so an exception
     * in one of them, for example a null objdata in setSetupTitleV01, skips every later step and
     * leaves those widgets without listeners.
     */
    private void setSetupUiWidgetsV01() {
        try {
            setSetupTitleV01();
            setMsgContentV01();
            setSetupMatchingDegreeV01();
            setSetupContainingKeywordsV01();
            setSetupKeywordsV01();
            setSetupParentClassV01();
            setSetupCopyContentV01();
            setSetupOpenUrlInContentV01();
            setSetupFollowupContentV01();
            setSetupExportV01();
            setSetupShareV01();
            setSetupCopyClassV01();
            // Runs after setSetupParentClassV01 and setSetupCopyClassV01, whose TextView must
            // already hold the parent class for the visualize and copy-class taps to read it.
            setSetupVisualizeClassInnerDataV01();
            setSetupEditDeleteDataV01(); // atld data

            setSetupReturnV01();
            setSetupHomeV01();
            setSetupCopyWholeContentV01();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setSetupTitleV01() {
        // show the section title
        tvTitle = mView.findViewById(R.id.id_fsid001_tvTitle);
        tvTitle.setText(objdata.getSectionId());
    }

    private void setSetupMatchingDegreeV01() {

        try {
            // show the matching degree
            tvFsSecMd = mView.findViewById(R.id.id_fsid001_tvFsSecMatchingDegree);
            // The degree is a fraction scaled to a whole percentage: 0.873 gives 87.3, formatted
            // with no decimals as " 87%".
            tvFsSecMd.setText(String.format(" %.0f%%", objdata.getdMatchDegree() * 100f));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setSetupContainingKeywordsV01() {
        try {
            // show the containing keywords
            tvFsSecContainingKeywords = mView.findViewById(R.id.id_fsid001_tvSecContain);
            tvFsSecContainingKeywords.setText(objdata.getMatchingKw());
        } catch (Exception e) {
            Log.d("No obj data", String.valueOf(e.getMessage()));
        }
    }

    private void setSetupKeywordsV01() {
        try {
            // show all keywords
            tvFsSecAllKw = mView.findViewById(R.id.id_fsid001_tvSecAllKw);
            tvFsSecAllKw.setText(objdata.getLsAllKwV1());
        } catch (Exception e) {
            Log.d("No obj data", String.valueOf(e.getMessage()));
        }
    }

    private void setSetupParentClassV01() {
        try {
            // show parent class
            tvFsSecParentClass = mView.findViewById(R.id.id_fsid001_tvSecParentClass);
            tvFsSecParentClass.setText(objdata.getClassNode());

        } catch (Exception e) {
            Log.d("No obj data", String.valueOf(e.getMessage()));
        }
    }

    /**
     * Opens the section as a topic fragment: the content is required, and a non-empty title is put
     * in front of it. With title "S1" and content "abc", the topic receives "S1\n\nabc".
     */
    private void setSetupCopyWholeContentV01() {
        mivAtlObj = mView.findViewById(R.id.id_fsid001_ivatl001);
        mivAtlObj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title="", content="";
                String strTemp = getEssentialContentV01();
                content = objdata.getMsgContent();

                // Nothing happens for null or empty content, so no topic fragment is created.
                if ((content == null) || (content.length() == 0) ) return;

                title = tvTitle.getText().toString();

                String newcontent=content;

                if (title.length() > 0) newcontent = title+ "\n\n" +newcontent;

                // Create topic fragment with the content
                CFragmentAtlTopicV001 fragcontent = new CFragmentAtlTopicV001();

                fragcontent.setObjContent(newcontent);
                // getContext() must be the MainActivity, whose current fragment is passed as the
                // one being replaced.
                CAppUiElementOperation.setSwitchFragmentV1(getContext(), fragcontent, ((MainActivity)getContext()).getCurFrag());
            }
        });
    }

    /**
     * Joins the keyword list, content and class node into three labelled parts, with each body on
     * its own line after its label.
     */
    private String getEssentialContentV01() {
        String strResult = "";

        // title
        String strContent = "- Title: " + objdata.getLsAllKwV1();

        // content
        strContent += "\n- Content: \n" + objdata.getMsgContent();

        // node
        strContent += "\n- Node location: \n" + objdata.getClassNode();

        strResult = strContent;

        return strResult;
    }

    private void setSetupReturnV01() {
        ImageView iv = mView.findViewById(R.id.id_fsid001_ivReturn);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes back one entry in the back stack, returning to whatever fragment opened
                // these details.
                getFragmentManager().popBackStack();
            }
        });
    }


    private void setSetupHomeV01() {
        ImageView iv = mView.findViewById(R.id.id_fsid001_ivHome);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switch to search start view
                CAppUiCommonFragmentMngV01.setSwitchToSearchStartViewV03(getContext(),(MainActivity) getActivity(), "FsiDetails");

            }
        });
    }

    /**
     * The click listener is attached before the visibility check, so it exists even when the icon
     * is hidden; INVISIBLE keeps the icon's layout space.
     */
    private void setSetupEditDeleteDataV01() {

        mivEditDeleteData = mView.findViewById(R.id.id_fsid001_ivDelete);
        mivEditDeleteData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs the class, dataspace and section-id checks, and each failing check shows
                // its own popup.
                if (setPreconditionCheckOnDcSectionDeleteV01() != true) return;

                String strClass = objdata.getClassNode();
                String strNum = objdata.getSectionId();

                // The delete request names the class node and the section id, with an empty fourth
                // argument.
                CAppBAAtlDcReq objContent = new CAppBAAtlDcReq("msgdel", strClass,strNum, "");

                setSendAtlQueryV01(objContent);
                // The switch has only a default branch, so no UI change happens after a delete is
                // sent; the result is shown later, when the reply reaches mHdlUpdateAcc.
                setUpdateAtlUiChangeV01("msgdel");
            }
        });

        // disable if no class info available
        if ((objdata.getClassNode().length() == 0) || (getIfEnableDeleteData() == false) )  {
            mivEditDeleteData.setVisibility(View.INVISIBLE);
            return;
        }

        // show the delete icon
        mivEditDeleteData.setVisibility(View.VISIBLE);
        mivEditDeleteData.setImageResource(R.drawable.ic_delete001);

    }

    private void setSetupVisualizeClassInnerDataV01() {
        mivVisualizeData = mView.findViewById(R.id.id_fsid001_fsi_ivfulldata);
        mivVisualizeData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CFragDataVisualizationEntryV01 fragVisualModuleV01 = new CFragDataVisualizationEntryV01();
                // Tell module not touch tree directly
                fragVisualModuleV01.setIfManualTouch(false);


                // The parent class is read from the TextView filled by setSetupParentClassV01, not
                // from objdata directly.
                fragVisualModuleV01.setCurInWithDirectDataVisualizer(tvFsSecParentClass.getText().toString());
                // Any mCurin other than exactly "Public" sends the visualizer to the private
                // dataspace.
                if (mCurin.equals("Public")) fragVisualModuleV01.setDataSpace("Public");
                else fragVisualModuleV01.setDataSpace("Private");

                fragVisualModuleV01.setIfForwareReqDirectly(true); // switch to edit view

                CAppUiElementOperation.setSwitchFragmentV1(getContext(), fragVisualModuleV01,
                        mCurFrag);
            }
        });

        // disable if no class info available
        if ((objdata.getClassNode().length() == 0) || (getIfEnableVisualizeData() == false) )  {
            mivVisualizeData.setVisibility(View.INVISIBLE);
            return;
        }

        // show the visualize icon
        mivVisualizeData.setVisibility(View.VISIBLE);

    }

    private void setSetupCopyClassV01() {
        ImageView iv = mView.findViewById(R.id.id_fsid001_lhist_ivCopyClass);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // copy content to clip board and send tip
                CPfFacilityClipboard.setCopyToClipboardV1(getContext(), tvFsSecParentClass.getText().toString());
                // The text copied is the parent class shown in tvFsSecParentClass.
                nmsgob.setPopupTipMsgBoxV001("Success", "The node name has been copied to clipboard!", selfobj);
            }
        });
    }

    private void setSetupShareV01() {
        ImageView iv = mView.findViewById(R.id.id_fsid001_ivFsScShare);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing the data through other app
                String shareContent = setBuildModelCardString();

                // setBuildModelCardString returns null when the template asset is missing or
                // empty, and that case ends here with a toast.
                if (CPfBaseString.ifInvalid(shareContent))
                {
                    Toast.makeText(mContext, "Not able to build content", Toast.LENGTH_LONG).show();
                    return;
                }

                CPfResourceSharingSpec reqspec = new CPfResourceSharingSpec();
                reqspec.actType = android.content.Intent.ACTION_SEND;
                reqspec.dataType = "text/plain";
                reqspec.subject = "Exported Search Section";
                reqspec.body = shareContent;
                reqspec.sharingTip = "Sharing to: ";
                new CPfResourceSharing();
                CPfResourceSharing.setSharingToOtherAppV1(mContext, reqspec);
            }
        });
    }

    private void setSetupExportV01() {
        ImageView iv = mView.findViewById(R.id.id_fsid001_ivFsSectionExport);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The same card string as share; it is written to a file and then attached to a
                // mail.
                String strContent = setBuildModelCardString();

                if (CPfBaseString.ifInvalid(strContent))
                {
                    Toast.makeText(mContext, "Not able to build content", Toast.LENGTH_LONG).show();
                    return;
                }

                setExportingData(strContent);
            }
        });
    }

    private void setSetupCopyContentV01() {
        ImageView iv = mView.findViewById(R.id.id_fsid001_fsi_ivDivSectionCopycontent);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // copy content to clip board and send tip
                CPfFacilityClipboard.setCopyToClipboardV1(getContext(), objdata.getMsgContent());
                nmsgob.setPopupTipMsgBoxV001("Success", "The content part has been copied to clipboard!", selfobj);
            }
        });
    }


    private void setSetupOpenUrlInContentV01() {
        mivOpenUrlInContent = mView.findViewById(R.id.id_fsid001_fsi_ivopenlink);
        mivOpenUrlInContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns null after showing its own popup when no usable URL is found, so nothing
                // more is needed here.
                String strUrl = getPotentialObjUrlV01();

                if (strUrl == null) return;

                CFragmentBrowseUrlV01 fragBrowseUrlV01 = new CFragmentBrowseUrlV01();

                fragBrowseUrlV01.setCurUrl(strUrl);
                fragBrowseUrlV01.setContext(getContext());

                CAppUiElementOperation.setSwitchFragment(getContext(), fragBrowseUrlV01);

            }
        });
    }

    private void setSetupFollowupContentV01() {
        mivFollowupContent = mView.findViewById(R.id.id_fsid001_fsi_ivfollowup);
        mivFollowupContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    //  1 Get the content from messages
                    String strContent = objdata.getMsgContent();
                    // Trimming first means whitespace-only content counts as empty and is refused.
                    if (strContent != null) strContent = strContent.trim();
                    if ((strContent == null) || (strContent.length() == 0) ) {
                        Toast.makeText(getContext(), "No content to follow up", Toast.LENGTH_LONG).show();
                        return;
                    }
                    //  2 Add content to its cache
                    //  2.1 Build the formated data
                    CAppBASearchHistoryMngReqV02 fullObjSearch = new CAppBASearchHistoryMngReqV02();
                    CAppBASearchHistoryMngReqV03 core03 = new CAppBASearchHistoryMngReqV03();
                    ArrayList<CAppBASearchHistoryNoteV01> lsMsg = new ArrayList<>();

                    fullObjSearch.setChatId(getChatId());

                    fullObjSearch.setType(getType());
                    fullObjSearch.setTarget(getRequest());
                    fullObjSearch.setFocus(getContextV01());
                    fullObjSearch.setDataSpace(getDataSpace());
                    fullObjSearch.setOption(getOption());

                    CAppBASearchHistoryNoteV01 msgContent = new CAppBASearchHistoryNoteV01();
                    msgContent.setContent(strContent);
                    lsMsg.add(msgContent);

                    core03.setCorrItems(lsMsg);
                    fullObjSearch.setCoreData(core03);

                    // Reuses the activity's cached chat fragment only when it already belongs to
                    // this chat id.
                    CFragmentChatStartV01 fragChat = getInstOfFragmentChatStartV01();

                    if (fragChat == null) {
                        Toast.makeText(getContext(), "No valid content", Toast.LENGTH_LONG).show();
                        return;
                    }

                    fragChat.setFollowUpData(fullObjSearch);
                    // The switch replaces the MainActivity's current fragment, so getContext()
                    // must be that activity.
                    CAppUiElementOperation.setSwitchFragmentV1(getContext(), fragChat,
                            ((MainActivity)getContext()).getCurFrag());
                } catch (Exception ex) {
                    Log.d("Error", String.valueOf(ex.getMessage()));
                }

            }
        });
    }

    /**
     * The activity's cached chat fragment is kept only if it has follow-up data whose chat id
     * equals mstrChatId; otherwise the cache is cleared. The return value is read back from the
     * activity after any clearing, and a null result makes the caller show "No valid content".
     */
    private CFragmentChatStartV01 getInstOfFragmentChatStartV01() {
        CFragmentChatStartV01 fragChat = null;
        Activity act = getInstV01();

        fragChat = mInst.getFragmentChatStartV01();

        if ((fragChat == null) || (fragChat.getFollowUpData() == null)) mInst.setFragmentChatStartV01(null);
        else {
            String strId = fragChat.getFollowUpData().getChatId();

            // Chat ids are compared with equals, so an id that differs in any character, case
            // included, drops the cached fragment.
            if (!(mstrChatId.equals(strId))) mInst.setFragmentChatStartV01(null);
        }

        return mInst.getFragmentChatStartV01();
    }

    /**
     * Extracts all URLs from the content and prefers the last one. If it fails validation, the
     * loop keeps overwriting strData, so the last valid URL in list order wins. With [u1 valid, u2
     * valid, u3 invalid], u3 is rejected and u2 is returned. When no URL is valid, a popup is
     * shown and null is returned.
     */
    private String getPotentialObjUrlV01() {
        String strData="";

        ArrayList<String> lsUrl = CAppWebUrl.getUrlsFromStrV01(objdata.getMsgContent());

        if ((lsUrl == null) || (lsUrl.size() == 0)) {
            nmsgob.setPopupTipMsgBoxV001("Success", "No url found in the content!", selfobj);
            return null;
        }

        // get the last one
        String strUrl = lsUrl.get(lsUrl.size() - 1);

        if (!CPfBaseString.ifUrlValid(strUrl)) {
            for (String str : lsUrl) {
                if (!CPfBaseString.ifUrlValid(str)) continue;
                else strData = str;
            }

            if (strData.length() == 0) {
                nmsgob.setPopupTipMsgBoxV001("Success", "No invalid url found in the content!", selfobj);
                return null;
            }

            strUrl = strData;
        }

        return strUrl;
    }


    private void setUpdateAtlUiChangeV01(String strAtlType) {
        switch(strAtlType) {
            default:
                break;
        }
    }

    /**
     * The boolean result of the render is not used here, so a failed render leaves the WebView
     * unchanged without any message.
     */
    private void setMsgContentV01() {
        WebView webview = mView.findViewById(R.id.id_fsid001_tvFsSectionContent01);

        setUpdateMsgContentWithLinkLatexV02(objdata.getMsgContent(), webview);
    }


    // Show the content with its links and latex parts in the webview
    private boolean setUpdateMsgContentWithLinkLatexV02(String strContent, WebView webview) {
        String strContentWebviewFormat = "";
        try {

            strContentWebviewFormat = CAppToolLatexV01.setBuildWebviewDataFormat(strContent);

            if (strContentWebviewFormat.length() == 0) {
                return false;
            }

            CAppWebviewClient.setSetupWebviewForLatexLinkV01(webview, strContentWebviewFormat, getContext());

        } catch (Exception ex) {
            Log.d("Error", String.valueOf(ex.getMessage()));
            return false;
        }

        return true;
    }

    /**
     * JavaScript is enabled because the page carries script for math rendering. Loading with a
     * null base URL renders the HTML string directly. The client then sends every link tap to an
     * in-app browse fragment.
     */
    private void setSetupWebviewForLatexLinkV01(WebView wvContent, String strContentWebviewFormat) {
        wvContent.getSettings().setJavaScriptEnabled(true);
        wvContent.getSettings().setAllowFileAccess(true);
        wvContent.getSettings().setAllowContentAccess(true);

        // Webview setup
        wvContent.loadDataWithBaseURL(null, strContentWebviewFormat, "text/html", "UTF-8", null);

        wvContent.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                CFragmentBrowseUrlV01 fragBrowseUrlV01 = new CFragmentBrowseUrlV01();
                String strUrl = request.getUrl().toString();
                fragBrowseUrlV01.setCurUrl(strUrl);
                fragBrowseUrlV01.setContext(getContext());

                CAppUiElementOperation.setSwitchFragment(getContext(), fragBrowseUrlV01);

                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String strUrl) {
                CFragmentBrowseUrlV01 fragBrowseUrlV01 = new CFragmentBrowseUrlV01();
                fragBrowseUrlV01.setCurUrl(strUrl);
                fragBrowseUrlV01.setContext(getContext());

                CAppUiElementOperation.setSwitchFragment(getContext(), fragBrowseUrlV01);

                return true;
            }
        });
    }

    /**
     * Builds the page from a fixed sample formula instead of the section content. Each http or
     * https URL is wrapped in an anchor, each LaTeX fragment that CAppToolLatexV01 finds is
     * wrapped in inline-math delimiters, and the result is loaded with the MathJax script in the
     * head.
     */
    private void setUpdateMsgContentWithLinkLatexV01() {
        try {
            String latexCode = "sum_{i=0}^n i^2 = \\frac{(n^2+n)(2n+1)}{6}";

            // make the url as link
            String strBaseSpace = "";
            String strContentNationalExpand = strBaseSpace + latexCode;

            // Matches http or https followed by a run of URL-legal characters; $1 in the
            // replacement is the whole match, so the URL becomes both the href and the link text.
            String regex = "(https?://[\\w\\-._~:/?#@!$&'()*+,;=%]+)";
            String replacement = "<a href=\"$1\">$1</a>";
            String strUrlStr = strContentNationalExpand.replaceAll(regex, replacement);

            strContentNationalExpand = strUrlStr;

            ArrayList<String> lsLatexContent = new ArrayList<>(CAppToolLatexV01.findLatexContent(strContentNationalExpand));

            // Update all the latex part as link
            for (String strLatex : lsLatexContent) {
                // Quoting makes the fragment match literally, so characters such as ^, {, ( and +
                // in LaTeX are not read as regex syntax.
                regex = Pattern.quote(strLatex);
                // In a replaceAll replacement, a doubled backslash gives one literal backslash, so
                // the fragment ends up between \( and \), the inline math markers that MathJax
                // typesets.
                replacement = "\\\\(" + strLatex + "\\\\)";
                strUrlStr = strUrlStr.replaceAll(regex, replacement);
            }

            WebView webView = mView.findViewById(R.id.id_fsid001_tvFsSectionContent01);

            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setAllowFileAccess(true);
            webView.getSettings().setAllowContentAccess(true);

            String dataFormat = "<html>"
                    + "<head>"
                    + "<script type='text/javascript' async "
                    + "src='https://cdn.jsdelivr.net/npm/mathjax@3/es5/tex-mml-chtml.js'></script>"
                    + "</head>"
                    + "<body><p>"
                    + strUrlStr
                    + "</p>"
                    + "</body>"
                    + "</html>";

            // Webview setup
            webView.loadDataWithBaseURL(null, dataFormat, "text/html", "UTF-8", null);

            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    CFragmentBrowseUrlV01 fragBrowseUrlV01 = new CFragmentBrowseUrlV01();
                    String strUrl = request.getUrl().toString();
                    fragBrowseUrlV01.setCurUrl(strUrl);
                    fragBrowseUrlV01.setContext(getContext());

                    CAppUiElementOperation.setSwitchFragment(getContext(), fragBrowseUrlV01);

                    return true;
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String strUrl) {
                    CFragmentBrowseUrlV01 fragBrowseUrlV01 = new CFragmentBrowseUrlV01();
                    fragBrowseUrlV01.setCurUrl(strUrl);
                    fragBrowseUrlV01.setContext(getContext());

                    CAppUiElementOperation.setSwitchFragment(getContext(), fragBrowseUrlV01);

                    return true;
                }
            });
        } catch (Exception ex) {
            Log.d("Error", String.valueOf(ex.getMessage()));
        }
    }

    /**
     * Checks run in order and stop at the first failure: the section needs a class node, the
     * dataspace must be exactly "Private", and the section id must be non-empty, since it is sent
     * as the item number.
     */
    private boolean setPreconditionCheckOnDcSectionDeleteV01() {
        // Allow remove any class item that has class info
        if (objdata.getClassNode().length() == 0) {
            nmsgob.setPopupTipMsgBoxV001("Not applicable operation", "This content could not be deleted as no class could be found for it", selfobj);
            return false;
        }

        // Allow user delete its private data
        if (mCurin.equals("Private") != true) {
            nmsgob.setPopupTipMsgBoxV001("Not applicable operation", "This content could not be deleted due to it is not private data", selfobj);
            return false;
        }

        if (objdata.getSectionId().length() == 0) {
            nmsgob.setPopupTipMsgBoxV001("Not applicable operation", "No title found for this section", selfobj);
            return false;
        }

        return true;
    }

    // Section handler
    private String setBuildModelCardString() {
        // The template comes from the app's assets; a null or empty load ends the build with null,
        // which share and export both check for.
        String base = CAppFileIO.setLoadAssetFileInString(mContext, "card.txt");



        if ((base == null) || (base.length() == 0)) {
            Log.d("Issue", "No card base");
            return null;
        }

        // Build card format
        Toast.makeText(mContext, "exporting", Toast.LENGTH_LONG).show();

        CAppWebCardModel objCard = new CAppWebCardModel();


        // The card's title, content, keywords and parent class come straight from objdata;
        // CAppWebCardMaker fills them into the template text.
        objCard.sectionTitle = objdata.getSectionId();
        objCard.sectionContentDetails = objdata.getMsgContent();
        objCard.includedKeyword = objdata.getLsAllKwV1();
        objCard.parentClass = objdata.getClassNode();

        return CAppWebCardMaker.setCustomSearchFsiArgumentV1(base, objCard);
    }

    /**
     * The file goes to the public Documents directory under a fixed name, so each export
     * overwrites the previous one. The mail is started only after a successful write, because it
     * attaches that file by path.
     */
    private void setExportingData(String strContent) {
        String directory = Environment.DIRECTORY_DOCUMENTS;
        String fileName = "ExportedSearchCard.html";

        // Exporting
        // 1 Store the data in local file
        if (!setExportToExtStorage(strContent, directory, fileName)) return;
        // 2 Send mail
        setSendExportMail(directory, fileName);
    }

    private void setSendExportMail(String directory, String fileName) {
        CPfMailFormat mailformat = new CPfMailFormat();

        // An empty destination leaves the recipient to be chosen in the mail app.
        mailformat.setDestAddr("");
        mailformat.setSubject("Exported data of searching result");
        mailformat.setType("text/html");
        mailformat.setBody("Power by " + CAppStringSet.strBrand);
        // The attachment path is built the same way as the write location: public directory plus
        // "/" plus the file name.
        mailformat.setDataFileUri(Environment.getExternalStoragePublicDirectory(directory) + "/" + fileName);
        CPfMail.setStartMailV1(mContext, mailformat);
    }

    private boolean setExportToExtStorage(String strContent, String directory, String fileName) {
        // Without the storage permission it is requested and nothing is written; the user exports again once it is granted.
        return CAppSecurityPermission.setVerifyStoragePermissions(mContext)
                && CAppFileIO.setWriteFileToExternalStorage(mContext, directory, fileName, strContent);
    }

    /**
     * Serializes the request with the activity's Gson if none exists yet, remembers its content
     * field and starts the request; only a failure to start the request shows a popup here, while
     * the server's reply arrives later on mHdlUpdateAcc.
     */
    private void setSendAtlQueryV01(CAppBAAtlDcReq objContent) {
        boolean ifSuc = false;
        // Send the content to atl
        if (mGson == null) mGson = ((MainActivity) getActivity()).getGson();

        String strSendData = mGson.toJson(objContent);
        mLastAtlTarget = objContent.getStrContent();

        ifSuc = setInitiateAtlRequestV01(strSendData, true);

        if (ifSuc != true)
            nmsgob.setPopupTipMsgBoxV001("Sending failed", "Failed to start autonomous learning request!", selfobj);
    }

    Gson mGson = null;

    /**
     * Wraps the JSON in a request class tagged "atldcMsgMng" with mHdlUpdateAcc as reply target,
     * in the "Private" dataspace. It returns true whenever no exception is thrown, even when the
     * channel returns a null request, and returns false only after an exception.
     */
    private boolean setInitiateAtlRequestV01(String strSendData, boolean ifForceWsUsed) {
        try {
            CAppBAWsMsgRequestClassV01 reqClass = new CAppBAWsMsgRequestClassV01(
                    strSendData, "atldcMsgMng",
                    mHdlUpdateAcc, this, (MainActivity) getActivity(),
                    "Private", false, ifForceWsUsed);

            CAppBAWsMsgReq req = CAppBAWsMsgCommonV01.setSendMsgRequestClassicV06(reqClass);

            if (req != null) {
                mCurSearchAction = req.getRequestType();
            }

            return true;
        } catch (Exception e) {
            Log.d("Error", e.toString());
        }
        return false;
    }

    /**
     * A reply counts as valid only with a first candidate that holds a non-null state; the checks
     * short-circuit in order, so each one runs only when the one before passed. Anything short of
     * that goes to the exception handler, and a valid reply shows its state as the popup title and
     * its details as the body.
     */
    private void setHandleMsgDeleteRspV01(CAppBAPacketResp msgResp) {
        if ((msgResp.lsDataN == null) ||
                (msgResp.lsDataN.getLsCandidate() == null) ||
                (msgResp.lsDataN.getLsCandidate().size() == 0) ||
                (msgResp.lsDataN.getLsCandidate().get(0) == null) ||
                (((CAppBaDsRespEditV01) msgResp.lsDataN.getLsCandidate().get(0)).getState() == null)
        ) {
                setHandleExceptionInFinalRespV01(msgResp);
                return;
        }

        if (msgResp.lsDataN != null) {
            CAppBaDsRespEditV01 data = (CAppBaDsRespEditV01) msgResp.lsDataN.getLsCandidate().get(0);
            String strState = data.getState();
            String strDetails = data.getDetails();


            nmsgob.setPopupTipMsgBoxV001(strState, strDetails, selfobj);
        }
    }

    /**
     * Shows the first candidate of the exception part of the reply as the failure text; when that
     * list is absent or empty, a generic delete-failure message is shown instead.
     */
    private void setHandleExceptionInFinalRespV01(CAppBAPacketResp msgResp) {
        String strWarning = "";

        CAppBAFullSearchRespIssueRptOnlineV02 exception = msgResp.lsDataException;

        if ((exception != null) && (exception.lsCandidate != null) &&
                exception.lsCandidate.size() != 0) {
            // The first candidate is cast to String, so the exception list is expected to hold
            // strings.
            strWarning = (String) exception.getLsCandidate().get(0);
            nmsgob.setPopupTipMsgBoxV001("Failed", strWarning, selfobj);
            return;
        }

        nmsgob.setPopupTipMsgBoxV001("Failed", "Failed to delete section.", selfobj);
    }

    /**
     * Sends a HEAD request, so only headers are fetched, with 3-second connect and read timeouts.
     * Any status from 200 up to 399, redirects included, counts as accessible; 4xx, 5xx and any
     * exception, such as a malformed URL or a timeout, give false.
     */
    public boolean isUrlAccessible(String urlString) {
        try {
            URL url = new URL(urlString);
            HttpURLConnection urlConnectionTest = (HttpURLConnection) url.openConnection();
            urlConnectionTest.setConnectTimeout(3000);  // Timeout in milliseconds
            urlConnectionTest.setReadTimeout(3000);     // Timeout in milliseconds
            urlConnectionTest.setRequestMethod("HEAD"); // Only check for headers

            int responseCode = urlConnectionTest.getResponseCode();
            return (responseCode >= HttpURLConnection.HTTP_OK &&
                    responseCode < HttpURLConnection.HTTP_BAD_REQUEST);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns null for every target, so code that builds searches through IAppRequestSearchBuilder
     * gets no request from this fragment.
     */
    @Override
    public CAppBASearchRequest setComposeSearchRequst(String strTarget) {
        return null;
    }
}
