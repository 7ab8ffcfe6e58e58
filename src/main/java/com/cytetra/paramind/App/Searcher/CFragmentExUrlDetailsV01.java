/*
 * Shows one external-url search result held in objdata and wires the screen's icons to act on it.
 * setObjdata must be called before the view is created: onCreateView inflates the layout once and
 * caches it, fills the text views from objdata, then attaches the click handlers. Share and export
 * both fill the "card.txt" asset template from objdata. Share hands the filled text to another
 * app, while export writes it to public Documents storage and then starts a mail with that file's
 * path as its data.
 */
package com.cytetra.paramind.App.Searcher;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.cytetra.paramind.App.Env.CAppStringSet;
import com.cytetra.paramind.App.File.CAppFileIO;
import com.cytetra.paramind.App.UI.CAppUiElementOperation;
import com.cytetra.paramind.App.UI.CFragmentBrowseUrlV01;
import com.cytetra.paramind.App.UI.CPfUiAndroidMsg;
import com.cytetra.paramind.App.UI.base.CAppClickableLinkManager;
import com.cytetra.paramind.App.UI.base.CAppLinkViewParamV01;
import com.cytetra.paramind.App.UI.base.Dialog.CAppUiDialogV01;
import com.cytetra.paramind.App.Web.CAppWebCardMaker;
import com.cytetra.paramind.App.Web.CAppWebCardModel;
import com.cytetra.paramind.App.Web.CAppWebUrl;
import com.cytetra.paramind.App.Web.CAppWebViewUrlClickHandlerV01;
import com.cytetra.paramind.App.security.CAppSecurityPermission;
import com.cytetra.paramind.MainActivity;
import com.cytetra.paramind.Platform.Data.CPfCallRetV01;
import com.cytetra.paramind.Platform.Ext.CPfResourceSharing;
import com.cytetra.paramind.Platform.Ext.CPfResourceSharingSpec;
import com.cytetra.paramind.Platform.Facility.CPfFacilityClipboard;
import com.cytetra.paramind.Platform.Mail.CPfMail;
import com.cytetra.paramind.Platform.Mail.CPfMailFormat;
import com.cytetra.paramind.Platform.Type.CPfBaseString;
import com.cytetra.paramind.R;

import java.io.File;

public class CFragmentExUrlDetailsV01 extends Fragment {

    /**
     * Taken from getContext() in onCreateView and used for toasts, asset loading, sharing and
     * export. Some handlers call getContext() directly instead.
     */
    Context mContext = null;

    /**
     * Lets the anonymous click listeners pass this fragment as the owner of the popup message
     * boxes.
     */
    CFragmentExUrlDetailsV01 selfobj = this;

    /**
     * Root view cached after the first inflate, so later onCreateView calls reuse it instead of
     * rebuilding it.
     */
    View mView = null;

    //GUI components
    TextView tvTitle = null;
    TextView tvFsSecContent = null;
    TextView tvFsSecMd = null;
    TextView tvFsSecContaining = null;
    TextView tvFsSecAllKw = null;

    /**
     * The result shown here. When it is null at onCreateView, the layout is returned empty and no
     * click handlers are attached.
     */
    CAppBARecvOnlineSearchExUrlV01 objdata = null;

    String mCurin = "private";

    private Fragment mCurFrag = null;


    /**
     * Message helper from the hosting activity, used for the failure popups of the open-in-browser
     * icon.
     */
    CPfUiAndroidMsg nmsgob = null;

    public CAppBARecvOnlineSearchExUrlV01 getObjdata() {
        return objdata;
    }


    public void setObjdata(CAppBARecvOnlineSearchExUrlV01 objdata) {
        this.objdata = objdata;
    }

    public String getCurin() {
        return mCurin;
    }

    public void setCurin(String curin) {
        mCurin = curin;
    }


    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Returning the cached view keeps the texts and listeners already bound, and skips running
        // the setup steps a second time.
        if (null != mView) {
            return mView;
        }
        mView = inflater.inflate(R.layout.fragment_exurl_details, container, false);

        mContext = getContext();

        // The cast requires the host activity to be MainActivity; any other host throws
        // ClassCastException here.
        nmsgob = ((MainActivity) getActivity()).getMsgObj();
        // A fragment the system recreated has no data set on it.
        if (objdata == null) return mView;

        setSetupTitleV01();

        setSetupContentV01();

        setSetupMatchingDegreeV01();
        setSetupMatchingKwV01();
        setSetupMatchingAllKwV01();

        // The icons get listeners only when objdata is present, because the return above skips
        // this step.
        setSetupFunctionModulesV01();

        return mView;
    }


    private void setSetupTitleV01() {
        tvTitle = mView.findViewById(R.id.id_exurl001_tvTitle);
        tvTitle.setText(objdata.getSectionId());
    }


    private void setSetupMatchingAllKwV01() {
        tvFsSecAllKw = mView.findViewById(R.id.id_exurl001_tvSecAllKw);
        tvFsSecAllKw.setText(objdata.getLsAllKwV1());

    }


    private void setSetupMatchingKwV01() {
        tvFsSecContaining = mView.findViewById(R.id.id_exurl001_tvSecContain);
        tvFsSecContaining.setText(objdata.getMatchingKw());
    }

    private void setSetupMatchingDegreeV01() {
        tvFsSecMd = mView.findViewById(R.id.id_exurl001_tvFsSecMatchingDegree);
        // getMatchDegree is read as a fraction. For example 0.873 becomes 87.3, which %.0f rounds
        // to " 87%", with a leading space.
        tvFsSecMd.setText(String.format(" %.0f%%", objdata.getMatchDegree() * 100));
    }


    private void setSetupFunctionModulesV01() {
        setSetupOpenBrowserV01();
        setSetupCopyToV01();
        setSetupExportV01();
        setSetupShareV01();
        setSetupReturnV01();
        setSetupChatStartV01();

    }


    private void setSetupChatStartV01() {
        ImageView ic = mView.findViewById(R.id.id_exurl001_ivChatStart);
        ic.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });
    }


    private void setSetupReturnV01() {

        ImageView ic = mView.findViewById(R.id.id_exurl001_ivReturn);
        ic.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Pops the top entry of the fragment back stack to leave this screen.
                getFragmentManager().popBackStack();
            }
        });

    }


    private void setSetupShareV01() {
        ImageView ic = mView.findViewById(R.id.id_exurl001_ivFsScShare);
        ic.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Returns null when the template asset is missing. In that case the user gets a
                // toast and nothing is shared.
                String cardt = setBuildModelCardString();
                if (CPfBaseString.ifInvalid(cardt)) {
                    Toast.makeText(mContext, "Not able to build content", Toast.LENGTH_LONG).show();
                    return;
                }

                CPfResourceSharingSpec sharingSpec = new CPfResourceSharingSpec();
                // The card text goes out as the plain-text body of a send intent, and the user
                // picks the receiving app.
                sharingSpec.actType = Intent.ACTION_SEND;
                sharingSpec.dataType = "text/plain";
                sharingSpec.subject = "Exported Search Section";
                sharingSpec.body = cardt;
                sharingSpec.sharingTip = "Sharing to: ";
                CPfResourceSharing tmprs = new CPfResourceSharing();
                tmprs.setSharingToOtherAppV1(mContext, sharingSpec);


            }
        });

    }


    private void setSetupExportV01() {
        ImageView ic = mView.findViewById(R.id.id_exurl001_ivFsSectionExport);
        ic.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Builds the same card as sharing. It is exported only when building succeeded.
                String cardt = setBuildModelCardString();
                if (CPfBaseString.ifInvalid(cardt)) {
                    Toast.makeText(mContext, "Not able to build content", Toast.LENGTH_LONG).show();
                    return;
                }
                setExportingData(cardt);
            }
        });

    }


    private void setSetupCopyToV01() {
        ImageView ic = mView.findViewById(R.id.id_exurl001_ivDivSectionCopycontent);
        ic.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setCopyUrlToClibboardV01();

            }
        });

    }

    private void setCopyUrlToClibboardV01() {
        // Copies the source url, not the message text; tapping the content view copies the text
        // instead.
        CPfFacilityClipboard.setCopyToClipboardV1(getContext(), objdata.getUrl());

        CAppUiDialogV01.setTipUserWithToastV01("Url has been copied to clipboard", getContext(), true, true);
    }


    private void setCopyContentToClibboardV01() {
        CPfFacilityClipboard.setCopyToClipboardV1(getContext(), objdata.getMsgContent());

        CAppUiDialogV01.setTipUserWithToastV01("Content has been copied to clipboard", getContext(), true, true);
    }


    private void setSetupOpenBrowserV01() {
        ImageView ic = mView.findViewById(R.id.id_exurl001_ivOpeninBrowser);

        ic.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Looks for the last url inside the message content rather than using objdata's
                // url field. Failure shows the returned tip in a popup.
                CPfCallRetV01 crt = CAppWebUrl.getLastUrlFromStringV01(objdata.getMsgContent());
                if (!crt.getState()) {
                    nmsgob.setPopupTipMsgBoxV001("Failed", crt.getTip(), selfobj);
                    return;
                }

                String targeturl = crt.getResults();
                // A successful call can still yield no url, so an empty result is refused
                // separately.
                if (targeturl == null || targeturl.length() == 0) {
                    nmsgob.setPopupTipMsgBoxV001("Failed", "No url found to open", selfobj);
                    return;
                }

                CFragmentBrowseUrlV01 tmpfrag = new CFragmentBrowseUrlV01();
                tmpfrag.setCurUrl(crt.getResults());
                tmpfrag.setContext(getContext());
                // Replaces the current screen with the browser fragment loaded with the extracted
                // url.
                CAppUiElementOperation.setSwitchFragment(getContext(), tmpfrag);
            }
        });

    }

    private void setSetupContentV01() {
        tvFsSecContent = mView.findViewById(R.id.id_exurl001_tvFsSectionContent);
        tvFsSecContent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Copies the bare message content, without the "Source:" line appended below.
                setCopyContentToClibboardV01();
            }
        });

        CAppWebViewUrlClickHandlerV01 utmp = new CAppWebViewUrlClickHandlerV01();

        String msgcont = null;
        // The source line is added only when a url exists. For example, content "abc" with url U
        // displays as "abc", a blank line, then "Source: U".
        if (null == objdata.getUrl() || objdata.getUrl().length() == 0) {
            msgcont = objdata.getMsgContent();
        } else {
            msgcont = objdata.getMsgContent() + "\n\nSource: " + objdata.getUrl();
        }

        // The content text is never set directly here. The text, the target view and the url click
        // handler all go to the link manager.
        CAppClickableLinkManager.setCreateEmbeddedUrlsV01(new CAppLinkViewParamV01(msgcont, tvFsSecContent, utmp));

    }


    private String setBuildModelCardString() {

        // The template is reloaded from the assets on every share or export. A null or empty
        // template makes this method return null.
        String tmpcs = CAppFileIO.setLoadAssetFileInString(mContext, "card.txt");
        if (null == tmpcs || tmpcs.length() == 0) {
            Log.d("Issue", "No card base");
            return null;
        }

        // This toast also appears when sharing, since both paths build the card here.
        Toast.makeText(mContext, "exporting", Toast.LENGTH_LONG).show();

        CAppWebCardModel tmpcm = new CAppWebCardModel();
        tmpcm.sectionTitle = objdata.getSectionId();
        tmpcm.sectionContentDetails = objdata.getMsgContent();
        tmpcm.includedKeyword = objdata.getLsAllKwV1();
        tmpcm.parentClass = objdata.getClassNode();

        // Merges the model fields into the template. Callers re-check the result for validity
        // before using it.
        tmpcs = CAppWebCardMaker.setCustomSearchFsiArgumentV1(tmpcs, tmpcm);

        return tmpcs;
    }

    private void setExportingData(String export) {

        String dirName = Environment.DIRECTORY_DOCUMENTS;
        String fname = "ExportedSearchCard.html";
        // Mail is started only when the permission check and the write both report success.
        if (!setExportToExtStorage(export, dirName, fname)) return;


        setSendExportMail(dirName, fname);
    }

    /**
     * Builds the mail path from the same dirName and fname that were passed to the writer.
     */
    private void setSendExportMail(String dirName, String fname) {

        CPfMailFormat mailF = new CPfMailFormat();
        // The destination is left empty rather than preset.
        mailF.setDestAddr("");
        mailF.setSubject("Exported data of searching result");
        mailF.setType("text/html");
        mailF.setBody("Power by " + CAppStringSet.strBrand);

        File f = Environment.getExternalStoragePublicDirectory(dirName);

        mailF.setDataFileUri(f + "/" + fname);

        CPfMail.setStartMailV1(mContext, mailF);
    }

    /**
     * Returns true only when both steps succeed. The && means no write is attempted while
     * permission is missing.
     */
    private boolean setExportToExtStorage(String export, String dirName, String fname) {
        // Without the storage permission it is requested and nothing is written; the user exports again once it is granted.
        return CAppSecurityPermission.setVerifyStoragePermissions(mContext)
                && CAppFileIO.setWriteFileToExternalStorage(this.mContext, dirName, fname, export);

    }
}
