/*
 * Shows one search result section held in objdata (its title, content and node location) and wires
 * the toolbar icons to copy, share, export, open a URL found in the content, open the node in the
 * data visualizer, go back or go home. The caller must call setObjdata, and optionally setCurin,
 * before the fragment is displayed. onCreateView inflates the layout once and caches it, and it
 * wires the widgets only when data is present. Export and share both build an HTML card from the
 * "card.txt" asset template. Export writes the card to the public Documents directory and then
 * opens a mail composer with that file; share sends the card text through an ACTION_SEND chooser.
 */
package com.cytetra.paramind.App.Learner;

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
import com.cytetra.paramind.App.UI.CFragDataVisualizationEntryV01;
import com.cytetra.paramind.App.UI.CFragmentBrowseUrlV01;
import com.cytetra.paramind.App.UI.CPfUiAndroidMsg;
import com.cytetra.paramind.App.UI.Common.Frag.CAppUiCommonFragmentMngV01;
import com.cytetra.paramind.App.Web.CAppWebCardMaker;
import com.cytetra.paramind.App.Web.CAppWebCardModel;
import com.cytetra.paramind.App.Web.CAppWebUrl;
import com.cytetra.paramind.App.security.CAppSecurityPermission;
import com.cytetra.paramind.MainActivity;
import com.cytetra.paramind.Platform.Ext.CPfResourceSharing;
import com.cytetra.paramind.Platform.Ext.CPfResourceSharingSpec;
import com.cytetra.paramind.Platform.Facility.CPfFacilityClipboard;
import com.cytetra.paramind.Platform.Mail.CPfMail;
import com.cytetra.paramind.Platform.Mail.CPfMailFormat;
import com.cytetra.paramind.Platform.Type.CPfBaseString;
import com.cytetra.paramind.R;

import java.util.ArrayList;

public class CFragmentAtlDetailsV01 extends Fragment {

    Context mContext=null;
    View mView = null;
    TextView tvTitle = null;
    TextView tvFsSecContent = null;
    TextView tvFsSecMd = null;
    TextView tvFsSecContainingKeywords = null;
    TextView tvFsSecAllKw = null;
    TextView tvFsSecParentClass = null;
    ImageView miCopyWhole=null;
    ImageView mivOpenUrlInContent=null;

    private Fragment mCurFrag=null;
    CPfUiAndroidMsg nmsgob=null;
    /**
     * Anonymous click listeners capture this field to pass the fragment to popup calls, because
     * inside a listener "this" is the listener itself.
     */
    CFragmentAtlDetailsV01 selfobj=this;
    /**
     * Only the exact value "pub" makes the visualizer use the Public data space; the default and
     * any other value select Private.
     */
    String mCurin="private";

    /**
     * Every setup method and click handler dereferences this, so it must be non-null before
     * setSetupUiWidgetsV01 runs.
     */
    CAppBAAtlResults objdata=null;

    public CAppBAAtlResults getObjdata() {
        return objdata;
    }

    public void setObjdata(CAppBAAtlResults objdata) {
        this.objdata = objdata;
    }

    public String getCurin() {
        return mCurin;
    }

    public void setCurin(String curin) {
        this.mCurin = curin;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returning the cached view keeps the texts and listeners already wired, for example when
        // the fragment comes back from the back stack, and avoids inflating and wiring twice.
        if(mView!=null){
            return mView;
        }
        mView=inflater.inflate(R.layout.fragment_atl_msg_detailsv01,container,false);
        mContext = getContext();

        // The cast requires the host activity to be MainActivity; the popup helper fetched here is
        // used by all copy and URL handlers.
        nmsgob = ((MainActivity)getActivity()).getMsgObj();
        // A fragment the system recreated has no data set on it.
        if(objdata==null) return mView;

        setSetupUiWidgetsV01();

        return mView;

    }

    /**
     * setSetupParentClassV01 assigns tvFsSecParentClass, which the copy-class and visualize
     * listeners read when clicked, so those listeners depend on it having run first.
     */
    private void setSetupUiWidgetsV01() {

        setSetupTitleV01();
        setMsgContentV01();
        setSetupParentClassV01();

        setSetupCopyContentV01();
        setSetupOpenUrlInContentV01();

        setSetupExportV01();
        setSetupShareV01();

        setSetupCopyClassV01();
        setSetupVisualizeClassInnerDataV01();


        setSetupReturnV01();
        setSetupHomeV01();

        setSetupCopyWholeContentV01();

    }

    private void setSetupTitleV01() {
        tvTitle=(TextView)mView.findViewById(R.id.id_atlmsg001_tvTitle);
        tvTitle.setText(objdata.getSectionId());
    }


    private void setSetupParentClassV01() {
        tvFsSecParentClass=(TextView)mView.findViewById(R.id.id_atlmsg001_tvSecParentClass);
        tvFsSecParentClass.setText(objdata.getClassNode());
    }

    private void setSetupCopyWholeContentV01() {
        miCopyWhole=(ImageView)mView.findViewById(R.id.id_atlmsg001_ivCopyWhole);
        miCopyWhole.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clipboard text is rebuilt from objdata at click time, not read from the
                // TextViews.
                String submsg = getEssentialContentV01();
                CPfFacilityClipboard.setCopyToClipboardV1( getContext(), submsg);
                nmsgob.setPopupTipMsgBoxV001("Success", "The whole section has been copied to clipboard!", selfobj );
            }
        });
    }

    /**
     * Builds a labelled plain-text summary; for section id "S1", content "abc" and node "N" it
     * returns "- Title: S1\n- Content: \nabc\n- Node location: \nN".
     */
    private String getEssentialContentV01() {
        String msg = new String();
        msg = "- Title: " + objdata.getSectionId();
        msg += "\n- Content: \n" + objdata.getMsgContent();
        msg += "\n- Node location: \n" + String.join( " ", objdata.getClassNode() );
        return msg;
    }

    private void setSetupReturnV01() {
        ImageView miReturn = (ImageView)mView.findViewById(R.id.id_atlmsg001_ivReturn);
        miReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getFragmentManager().popBackStack();
            }
        });
    }

    private void setSetupHomeV01() {
        ImageView miHome = (ImageView)mView.findViewById(R.id.id_atlmsg001_ivHome);
        miHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CAppUiCommonFragmentMngV01.setSwitchToSearchStartViewV03( getContext(), (MainActivity) getActivity(),"atldetail");
            }
        });
    }


    private void setSetupVisualizeClassInnerDataV01() {
        ImageView miVi = (ImageView)mView.findViewById(R.id.id_atlmsg001_fsi_ivfulldata);
        miVi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Requests direct forwarding to the visualizer, not manual touch, targeting the
                // node name currently shown in tvFsSecParentClass.
                CFragDataVisualizationEntryV01 fh = new CFragDataVisualizationEntryV01();
                fh.setIfForwareReqDirectly(true);
                fh.setIfManualTouch(false);
                fh.setCurInWithDirectDataVisualizer ( tvFsSecParentClass.getText().toString() );
                if ( mCurin.equals("pub") ) {
                    fh.setDataSpace("Public");
                } else {
                    fh.setDataSpace("Private");
                }
                ((MainActivity)getActivity()).setNavBottomSelectedItem(R.id.id_datacenter);
                CAppUiElementOperation.setSwitchFragmentOfMainTab ( getContext(), fh, mCurFrag );
            }
        });
    }


    private void setSetupCopyClassV01() {
        ImageView miCop = (ImageView)mView.findViewById(R.id.id_atlmsg001_lhist_ivCopyClass);
        miCop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CPfFacilityClipboard.setCopyToClipboardV1( getContext(), tvFsSecParentClass.getText().toString() );
                nmsgob.setPopupTipMsgBoxV001("Success", "The node name has been copied to clipboard!", selfobj);
            }
        });
    }

    private void setSetupShareV01() {
        ImageView miShare = (ImageView)mView.findViewById(R.id.id_atlmsg001_ivFsScShare);
        miShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null result (missing or empty template) or an invalid one stops with a toast
                // before any sharing intent is built.
                String content = setBuildModelCardString();
                if ( CPfBaseString.ifInvalid(content) ) {
                    Toast.makeText ( mContext, "Not able to build content", Toast.LENGTH_LONG ).show();
                    return;
                }
                CPfResourceSharingSpec spec = new CPfResourceSharingSpec();
                spec.actType = Intent.ACTION_SEND;
                spec.dataType = "text/plain";
                spec.subject = "Exported Search Section";
                spec.body = content;
                spec.sharingTip = "Sharing to: ";
                new CPfResourceSharing();
                CPfResourceSharing.setSharingToOtherAppV1( mContext, spec);
            }
        });
    }


    private void setSetupExportV01() {

        ImageView miEx = (ImageView)mView.findViewById(R.id.id_atlmsg001_ivFsSectionExport);
        miEx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same card as sharing; on a null or invalid card nothing is written and
                // no mail is started.
                String content_base = setBuildModelCardString();
                if ( CPfBaseString.ifInvalid(content_base) ) {
                    Toast.makeText ( mContext, "Not able to build content", Toast.LENGTH_LONG ).show();
                    return;
                }
                setExportingData(content_base);
            }

        });
    }


    private void setSetupCopyContentV01() {
        ImageView miEx = (ImageView)mView.findViewById(R.id.id_atlmsg001_fsi_ivDivSectionCopycontent);
        miEx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CPfFacilityClipboard.setCopyToClipboardV1( getContext(), objdata.getMsgContent() );
                nmsgob.setPopupTipMsgBoxV001("Success", "The content part has been copied to clipboard!", selfobj );
            }
        });
    }


    private void setSetupOpenUrlInContentV01() {
        mivOpenUrlInContent=(ImageView)mView.findViewById(R.id.id_atlmsg001_fsi_ivopenlink);
        mivOpenUrlInContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null result means a popup has already explained why, so the handler just
                // returns.
                String turl = getPotentialObjUrlV01();

                if ( turl == null ) {
                    return;
                }

                CFragmentBrowseUrlV01 fu = new CFragmentBrowseUrlV01();
                fu.setCurUrl(turl);
                fu.setContext( getContext() );

                CAppUiElementOperation.setSwitchFragment( getContext(), fu );

            }
        });
    }

    private String getPotentialObjUrlV01() {
        ArrayList<String> urlar = CAppWebUrl.getUrlsFromStrV01( objdata.getMsgContent() );

        // A null or empty extraction result shows a popup and returns null.
        if (urlar == null || urlar.size() == 0) {
            nmsgob.setPopupTipMsgBoxV001("Success", "No url found in the content!", selfobj );
            return null;
        }

        String turl = urlar.get(  urlar.size() - 1) ;
        if ( CPfBaseString.ifUrlValid(turl) ) {
            return turl;
        }

        // fall back to the last valid url in the list
        String otemp = "";
        // Each valid URL overwrites otemp, so after the loop it holds the last valid entry in list
        // order.
        for ( String it:urlar ) {
            if ( !CPfBaseString.ifUrlValid(it) ) {
                continue;
            }
            otemp = it;
        }

        // otemp is still empty only when no entry passed ifUrlValid.
        if ( otemp.length() == 0 ) {
            nmsgob.setPopupTipMsgBoxV001("Success", "No invalid url found in the content!", selfobj );
            return null;
        }

        return otemp;

    }


    private void setMsgContentV01() {

        tvFsSecContent=(TextView)mView.findViewById(R.id.id_atlmsg001_tvFsSectionContent);

        tvFsSecContent.setText(objdata.getMsgContent());

    }

    /**
     * Loads the "card.txt" template from assets and fills it with the section title, content and
     * class node through CAppWebCardMaker. It returns null when the template is missing or empty,
     * which both callers reject via ifInvalid.
     */
    private String setBuildModelCardString () {
        String content_base= CAppFileIO.setLoadAssetFileInString(mContext,"card.txt");

        if ( content_base == null || content_base.length() == 0 ) {
            Log.d("Issue", "No card base");
            return null;
        }

        // This toast shows whenever a card is built, including on the share path.
        Toast.makeText ( mContext, "exporting", Toast.LENGTH_LONG ).show();

        CAppWebCardModel model = new CAppWebCardModel();
        model.sectionTitle = objdata.getSectionId();
        model.sectionContentDetails = objdata.getMsgContent();
        model.parentClass = objdata.getClassNode();

        content_base = CAppWebCardMaker.setCustomSearchFsiArgumentV1 ( content_base, model );

        return content_base;

    }

    private void setExportingData(String content_base) {

        // Export writes to the public Documents directory under a fixed file name, and
        // setSendExportMail builds its file path from these same two values.
        String pubDir =  Environment.DIRECTORY_DOCUMENTS;
        String targetFile = "ExportedSearchCard.html";

        // The mail is only started after a successful write, so it never points at a file this
        // call failed to create.
        if (!setExportToExtStorage(content_base, pubDir, targetFile)) return;

        setSendExportMail(pubDir, targetFile);
    }

    private void setSendExportMail(String pubDir, String targetFile) {
        CPfMailFormat mailobj = new CPfMailFormat();

        // The destination address is left empty.
        mailobj.setDestAddr("");

        mailobj.setSubject("Exported data of searching result");
        mailobj.setType("text/html");
        mailobj.setBody("Power by " + CAppStringSet.strBrand);

        // The path is the public directory path, "/" and the file name, for example "<Documents
        // dir>/ExportedSearchCard.html", matching the location setExportToExtStorage wrote to.
        mailobj.setDataFileUri( Environment.getExternalStoragePublicDirectory( pubDir ).toString() + "/" + targetFile );

        CPfMail.setStartMailV1( mContext, mailobj);
    }

    private boolean setExportToExtStorage(String content_base, String pubDir, String targetFile) {
        // Without the storage permission it is requested and nothing is written; the user exports again once it is granted.
        return CAppSecurityPermission.setVerifyStoragePermissions(mContext)
                && CAppFileIO.setWriteFileToExternalStorage(mContext, pubDir,targetFile , content_base );
    }

}
