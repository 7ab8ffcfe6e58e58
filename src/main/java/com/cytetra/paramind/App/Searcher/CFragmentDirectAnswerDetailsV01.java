/*
 * Shows the details of one direct search answer and offers actions on it. objdata must be set
 * before the view is first created: the widgets are filled from it once, and the inflated view is
 * kept and returned on later onCreateView calls. The copy buttons put the content or the class
 * node on the clipboard. Share sends a card, built from an asset template, to another app as plain
 * text. Export writes that card as an HTML file to the public Documents directory and then passes
 * the file's path to a mail; the return button pops the back stack.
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
import com.cytetra.paramind.App.Web.CAppWebCardMaker;
import com.cytetra.paramind.App.Web.CAppWebCardModel;
import com.cytetra.paramind.App.security.CAppSecurityPermission;
import com.cytetra.paramind.Platform.Ext.CPfResourceSharing;
import com.cytetra.paramind.Platform.Ext.CPfResourceSharingSpec;
import com.cytetra.paramind.Platform.Facility.CPfFacilityClipboard;
import com.cytetra.paramind.Platform.Mail.CPfMail;
import com.cytetra.paramind.Platform.Mail.CPfMailFormat;
import com.cytetra.paramind.Platform.Type.CPfBaseString;
import com.cytetra.paramind.R;

public class CFragmentDirectAnswerDetailsV01 extends Fragment {

    View mView = null;
    TextView tvTitle = null;
    TextView tvFsSecContent = null;
    TextView tvFsSecMd = null;
    TextView tvFsSecContaining = null;
    TextView tvFsSecAllKw = null;
    TextView tvFsSecParentClass = null;

    ImageView ivCopyTo;
    ImageView ivExport;
    ImageView ivShare;
    ImageView ivCopyClassNode;
    ImageView ivReturn;
    ImageView ivFollowupChat;

    private Fragment mCurFrag = null;
    Context mContext = null;

    CAppBARecvOnlineSearchDirectAnswerV01 objdata = null;
    String mCurin = "private";

    public CAppBARecvOnlineSearchDirectAnswerV01 getObjdata() {
        return objdata;
    }

    public void setObjdata(CAppBARecvOnlineSearchDirectAnswerV01 objdata) {
        this.objdata = objdata;
    }

    public String getCurin() {
        return mCurin;
    }

    public void setCurin(String mCurin) {
        this.mCurin = mCurin;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reusing the view means widgets and listeners are set up only once; a later change to
        // objdata is not shown on a repeat call.
        if (mView != null) {
            return mView;
        } else {
            mView = inflater.inflate(R.layout.fragment_directanswer_details,
                    container, false);

            // The share, export and card-building steps use mContext, so they work only after the
            // view has been created here.
            mContext = getContext();
            setSetupUiWidgetsV01();
            setSetupFeatureButtonV01();
            setSetupReturnV01();
        }
        return mView;
    }

    private void setSetupUiWidgetsV01() {
        setSetupWidgetsWithUiIdV01();
        setInitUiElementWithDataV01();
    }

    private void setSetupWidgetsWithUiIdV01() {
        tvTitle = (TextView) mView.findViewById(R.id.id_dirans_tvRanking);

        tvFsSecContent = (TextView) mView.findViewById(R.id.id_dirans_tvFsSectionContent);
        tvFsSecMd = (TextView) mView.findViewById(R.id.id_dirans_tvFsSecMatchingDegree);
        tvFsSecContaining = (TextView) mView.findViewById(R.id.id_dirans_tvSecContain);
        tvFsSecAllKw = (TextView)mView.findViewById(R.id.id_dirans_tvSecAllKw);
        tvFsSecParentClass = (TextView) mView.findViewById(R.id.id_dirans_tvSecParentClass);

        ivCopyTo = (ImageView)mView.findViewById(R.id.id_dirans_ivDivSectionCopycontent);
        ivExport = (ImageView)mView.findViewById(R.id.id_dirans_ivFsSectionExport);
        ivShare = (ImageView)mView.findViewById(R.id.id_dirans_ivFsScShare);
        ivCopyClassNode = (ImageView)mView.findViewById(R.id.id_dirans_lhist_ivCopyClass);
        ivReturn = (ImageView) mView.findViewById(R.id.id_dirans_ivReturn);
        ivFollowupChat = (ImageView) mView.findViewById(R.id.id_dirans_ivChat);
    }

    private void setInitUiElementWithDataV01() {
        // Without objdata the widgets keep their text from the layout.
        if (objdata == null) {
            return;
        }
        tvTitle.setText(objdata.getSectionId());
        tvFsSecContent.setText(objdata.getMsgContent());
        // The match degree is a fraction; for example 0.856 becomes " 86%", rounded to a whole
        // percent with a leading space.
        tvFsSecMd.setText(String.format(" %.0f%%", objdata.getdMatchDegree() * 100.0));
        tvFsSecContaining.setText(objdata.getMatchingKw());
        tvFsSecAllKw.setText(objdata.getLsAllKwV1());
        tvFsSecParentClass.setText(objdata.getClassNode());
    }

    private void setSetupFeatureButtonV01() {
        setSetupCopyFeatureV01();

        setSetupExportFeatureV01();

        setSetupShareFeatureV01();

        setSetupCopyClassNodeV01();

        setSetupChatV01();
    }

    private void setSetupChatV01() {
        ivFollowupChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    private void setSetupReturnV01() {
        ivReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pops the top back-stack entry, which leaves this screen for the previous one
                // when this fragment was added to the back stack.
                getFragmentManager().popBackStack();
            }
        });
    }


    private void setSetupCopyClassNodeV01() {
        ivCopyClassNode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the class-node TextView rather than objdata, so it copies whatever that
                // field currently shows.
                CPfFacilityClipboard.setCopyToClipboardV1(getContext(), tvFsSecParentClass.getText().toString());
                Toast.makeText(getContext(), "Class node has been copied to clipboard", Toast.LENGTH_LONG).show();
            }
        });
    }

    private void setSetupShareFeatureV01() {
        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The card string is null when the card.txt asset is missing or empty; in that
                // case a toast is shown and sharing stops.
                String cardEntry = setBuildModelCardString();

                if(CPfBaseString.ifInvalid(cardEntry)) {
                    Toast.makeText(mContext, "Not able to build content", Toast.LENGTH_LONG).show();
                    return;
                }

                CPfResourceSharingSpec mSharingTypeSpec = new CPfResourceSharingSpec();

                // ACTION_SEND with text/plain delivers the whole card string as the message body,
                // under the given subject, through a chooser titled with sharingTip.
                mSharingTypeSpec.actType = Intent.ACTION_SEND;
                mSharingTypeSpec.dataType = "text/plain";
                mSharingTypeSpec.subject = "Exported Search Section";
                mSharingTypeSpec.body = cardEntry;
                mSharingTypeSpec.sharingTip = "Sharing to: ";

                CPfResourceSharing mSharing = new CPfResourceSharing();

                mSharing.setSharingToOtherAppV1(mContext, mSharingTypeSpec);

            }
        });
    }

    private void setSetupExportFeatureV01() {
        ivExport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String cardEntry = setBuildModelCardString();

                if(CPfBaseString.ifInvalid(cardEntry)) {
                    Toast.makeText(mContext, "Not able to build content", Toast.LENGTH_LONG).show();
                    return;
                }
                setExportingData(cardEntry);
            }
        });
    }

    private void setSetupCopyFeatureV01() {
        ivCopyTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Reads from objdata rather than from the TextView, so objdata has to be set.
                CPfFacilityClipboard.setCopyToClipboardV1(getContext(), objdata.getMsgContent());

                Toast.makeText(getContext(), "Content has been copied to clipboard", Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * Loads the template from the asset card.txt and fills a CAppWebCardModel with the section id,
     * content, all keywords and class node; the match degree and matching keywords are not
     * included. It returns what CAppWebCardMaker builds from the template and model. The
     * "exporting" toast appears for share as well as export, since both call this.
     */
    private String setBuildModelCardString() {
        String strCardBase = null;

        strCardBase = CAppFileIO.setLoadAssetFileInString(mContext, "card.txt");
        if (strCardBase == null || strCardBase.length() == 0) {
            Log.d("Issue", "No card base");
            return null;
        }
        Toast.makeText(mContext, "exporting", Toast.LENGTH_LONG).show();
        CAppWebCardModel fModel = new CAppWebCardModel();

        fModel.sectionTitle = objdata.getSectionId();
        fModel.sectionContentDetails = objdata.getMsgContent();
        fModel.includedKeyword = objdata.getLsAllKwV1();
        fModel.parentClass = objdata.getClassNode();

        return CAppWebCardMaker.setCustomSearchFsiArgumentV1(strCardBase, fModel);
    }

    /**
     * The card goes to the public Documents directory as ExportedSearchCard.html, and the mail
     * step runs only if writing returned true.
     */
    private void setExportingData(String mmodData) {

        String extPublicDir = Environment.DIRECTORY_DOCUMENTS;
        String strSpecFileName = "ExportedSearchCard.html";

        if (!setExportToExtStorage(mmodData, extPublicDir, strSpecFileName)) return;
        setSendExportMail(extPublicDir, strSpecFileName);
    }

    private void setSendExportMail(String extPublicDir, String strSpecFileName) {
        CPfMailFormat newmail = new CPfMailFormat();
        newmail.setDestAddr("");
        newmail.setSubject("Exported data of searching result");
        newmail.setType("text/html");
        newmail.setBody("Power by " + CAppStringSet.strBrand);
        // The attachment path is built from the same directory constant and file name that were
        // passed to the write step, so both must change together.
        newmail.setDataFileUri(Environment.getExternalStoragePublicDirectory(extPublicDir) +
                "/" + strSpecFileName);

        CPfMail.setStartMailV1(mContext, newmail);
    }

    /**
     * Returns false when either the permission check or the write fails, and setExportingData then
     * skips the mail.
     */
    private boolean setExportToExtStorage(String mmodData,
                                       String extPublicDir,
                                       String strSpecFileName) {
        // Without the storage permission it is requested and nothing is written; the user exports again once it is granted.
        return CAppSecurityPermission.setVerifyStoragePermissions(mContext)
                && CAppFileIO.setWriteFileToExternalStorage(mContext, extPublicDir, strSpecFileName, mmodData);

    }


}
