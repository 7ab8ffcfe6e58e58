/*
 * Shows search-result sections as RecyclerView cards. Each row is filled by position from an
 * IAppRecvitemSectionCard data hub and keeps the row's raw CAppRecvItemSearchResult. Row icons
 * copy the content, open the URL in a CFragmentBrowseUrlV01, or add or remove the result in a
 * favorites map taken from MainActivity. Other icons turn the row into an HTML card built from the
 * card.txt asset, which is either written to the Documents folder and mailed or shared as text.
 * Highlighting has two paths: a card tap flips a per-holder flag, while a position set through
 * setItemInSelection is highlighted once by the next payload bind and passed to the data hub.
 */
package com.cytetra.paramind.App.UI;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.cytetra.paramind.App.BACommon.CGlobalApplication;
import com.cytetra.paramind.App.Env.CAppStringSet;
import com.cytetra.paramind.App.File.CAppFileIO;
import com.cytetra.paramind.App.Setting.CAppGlobalSetting;
import com.cytetra.paramind.App.UI.base.CPfUiImageviewProcessor;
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

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class CRecvDataAdaptorSearchResSectionCard extends RecyclerView.Adapter<CRecvDataAdaptorSearchResSectionCard.ViewHolder> {
    private final String tag = "SecCard";
    /**
     * Data hub that supplies every bound field, the item count and the selection state, all by
     * position.
     */
    private IAppRecvitemSectionCard mDataContainer;
    private Context mContext;
    /**
     * Position waiting to be highlighted by the next payload bind; -1 means none is pending.
     */
    private int mItemInSelection;
    CFragmentBrowseUrl mFgBrowseUrl = null;
    /**
     * Favorites keyed by result id, taken from MainActivity at construction; the favorite click
     * adds to and removes from this same map object.
     */
    HashMap<String, CAppRecvItemSearchResult> dcFavMotherShip = null;
    /**
     * Set by every ViewHolder constructor, so it holds the row created last.
     */
    private View mView;


    public CRecvDataAdaptorSearchResSectionCard(Context context, IAppRecvitemSectionCard obj) {
        mItemInSelection = -1;
        this.mContext = context;
        this.mDataContainer = obj;
        // The context must be a MainActivity, or this cast throws ClassCastException.
        this.dcFavMotherShip = ((MainActivity) mContext).getFavoriteSearchResults();
    }

    @Override
    public CRecvDataAdaptorSearchResSectionCard.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.recvitem_section_search, parent, false);
        return new ViewHolder(row);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Log.d(tag, "onBind");
        setBindingDataInGeneralApi(holder, position);
    }


    @Override
    public int getItemCount() {
        // The count comes from getSizeOfInnerObj, so every position from 0 up to that count must
        // be valid for the per-position getters used in binding.
        return mDataContainer.getSizeOfInnerObj();
    }

    @Override
    public void onBindViewHolder(@NonNull CRecvDataAdaptorSearchResSectionCard.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // The base implementation forwards to the two-argument onBindViewHolder, so the row's text
        // is filled before the highlight below is applied.
        super.onBindViewHolder(holder, position, payloads);

        // A pending index highlights the holder bound at that position and is passed to
        // setSelected. It is then reset to -1, so only one bind sees it.
        if (mItemInSelection != -1 && position == mItemInSelection) {
            holder.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.LightSkyBlue));
            holder.setHighlightState(true);
            mDataContainer.setSelected(mItemInSelection);
            mItemInSelection = -1;
        } else {
            holder.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.AllWhite));
            holder.setHighlightState(false);
        }
    }


    @Override
    public void onViewDetachedFromWindow(ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    /**
     * selection management
     ***/
    public void setItemSelected(ViewHolder viewHolder, int position) {
        Toast.makeText(mContext, "detected", Toast.LENGTH_SHORT).show();
        // The colour follows the state read before the change: an unselected item turns
        // LightSkyBlue and a selected one turns white, and setSelected gets the position in both
        // branches.
        if (!mDataContainer.isSelected(position)) {
            viewHolder.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.LightSkyBlue));
            mDataContainer.setSelected(position);
        } else {
            viewHolder.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.AllWhite));
            mDataContainer.setSelected(position);
        }
    }


    /**
     * class ViewHolder
     ***/
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvContent, tvTime, tvUrl, tvBelongGroup, tvContainingKeywords, tvMissedKeywords;
        ImageView ivScCopyContent, ivScOpenUrl, ivScAddtoFavorite, ivScExport, ivScShare;
        CircleImageView ivIcon;
        CardView mCardView;
        CAppRecvItemSearchResult rawData;
        /**
         * Highlight flag of this row, flipped by a card tap and overwritten by every payload bind.
         */
        boolean bHighlightState = false;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvContent = (TextView) itemView.findViewById(R.id.id_tvSectionContent);
            tvTime = (TextView) itemView.findViewById(R.id.id_tvSectionTime);
            tvBelongGroup = (TextView) itemView.findViewById(R.id.id_tvSectionBelongInterestGroup);
            tvContainingKeywords = (TextView) itemView.findViewById(R.id.id_tvSectionKeywordContained);
            tvMissedKeywords = (TextView) itemView.findViewById(R.id.id_tvSectionKeywordMissing);
            tvUrl = (TextView) itemView.findViewById(R.id.id_tvSectionUrl);


            ivScCopyContent = (ImageView) itemView.findViewById(R.id.id_ivSectionCopycontent);
            ivScOpenUrl = (ImageView) itemView.findViewById(R.id.id_ivSectionOpenUrl);
            ivScAddtoFavorite = (ImageView) itemView.findViewById(R.id.id_ivSectionAddtoFavorite);
            // The favorite icon starts on the notfavorite drawable until binding sets its state.
            CPfUiImageviewProcessor.setNewImageview(ivScAddtoFavorite, R.drawable.notfavorite);
            ivScExport = (ImageView) itemView.findViewById(R.id.id_ivSectionExport);
            ivScShare = (ImageView) itemView.findViewById(R.id.id_ivScShare);

            mCardView = (CardView) itemView.findViewById(R.id.id_cvSectionCard);
            mView = itemView;


            /**
             * onclick events
             ***/
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            mCardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A card tap flips only this holder's highlight and does not change the
                    // selection in the data hub.
                    setToggleSelectionState(itemView);
                }
            });
            ivScCopyContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    /* copy clipboard */
                    CPfFacilityClipboard.setCopyToClipboardV1(mContext, tvContent.getText());
                    Toast.makeText(mContext, "Copied to clipboard", Toast.LENGTH_SHORT).show();

                }
            });
            ivScOpenUrl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    /** implement CFragmentBrowseUrlV01 **/
                    String url = null;
                    // The URL is read back from the bound TextView, so it is whatever
                    // setBindingDataInGeneralApi last wrote there.
                    url = tvUrl.getText().toString();
                    CFragmentBrowseUrlV01 nFragment = new CFragmentBrowseUrlV01();
                    nFragment.setCurUrl(url);
                    // The fragment gets the application context, not the adapter's activity
                    // context.
                    nFragment.setContext(CGlobalApplication.getContext());
                    CAppUiElementOperation.setSwitchFragment(CGlobalApplication.getContext(), nFragment);
                }
            });
            ivScAddtoFavorite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    /* (1) set context imageview */
                    int iResId = (int) ivScAddtoFavorite.getTag();
                    // The tag is read as the icon's current drawable resource id; it must already
                    // hold an Integer, since unboxing a null tag throws NullPointerException.
                    CAppUiElementOperation.setToggleStateOfImageview(ivScAddtoFavorite, iResId == R.drawable.marktofavoritedual);

                    /* (2) set data corner */
                    if (dcFavMotherShip.containsKey(rawData.getId())) {
                        // Entries are keyed by rawData.getId(), and rawData is set by the last
                        // bind of this holder.
                        dcFavMotherShip.remove(rawData.getId());
                        Toast.makeText(mContext, "Removed from favorite", Toast.LENGTH_SHORT).show();
                    } else {
                        dcFavMotherShip.put(rawData.getId(), rawData);
                        Toast.makeText(mContext, "Added to favorite", Toast.LENGTH_SHORT).show();
                    }

                    /* (3) update data or not */
                    int iValveOfRealtimeWriting = CAppGlobalSetting.getValveOfRealtimeWriting();
                    // Writing is attempted only while the map is below the threshold: with a
                    // threshold of 50, 49 entries call setUpdateFavoriteStore and 50 do not.
                    if (dcFavMotherShip.size() < iValveOfRealtimeWriting) {
                        setUpdateFavoriteStore();
                    }

                }
            });
            ivScExport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null or invalid card string stops the export with a toast before anything
                    // is written.
                    String strContent = setBuildModelCardString();
                    if (CPfBaseString.ifInvalid(strContent) == true) {
                        Toast.makeText(mContext, "Not able to build content", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        setExportingData(strContent);
                    }
                }
            });
            ivScShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String strContent = setBuildModelCardString();
                    if (CPfBaseString.ifInvalid(strContent) == true) {
                        Toast.makeText(mContext, "Not able to build content", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        /* sharing */
                        CPfResourceSharingSpec sc_spec = new CPfResourceSharingSpec();
                        // The built HTML card string is sent as the plain-text body of an
                        // ACTION_SEND share.
                        sc_spec.actType = Intent.ACTION_SEND;
                        sc_spec.dataType = "text/plain";
                        sc_spec.subject = "Exported Search Section";
                        sc_spec.body = strContent;
                        sc_spec.sharingTip = "Sharing to: ";
                        CPfResourceSharing obj = new CPfResourceSharing();
                        obj.setSharingToOtherAppV1(mContext, sc_spec);
                    }
                }
            });
        }

        /**
         * exporting data
         ***/
        private void setExportingData(String strContent) {
            // The same fixed filename is used by the writer and by the mail attachment path.
            final String htmlFilename = "ExportedSearchCard.html";
            /* 1. save file to document folder */
            String storageDoc = Environment.DIRECTORY_DOCUMENTS;
            // The mail step runs only after the file was written; a false return stops the export
            // here.
            if (!setExportToExtStorage(strContent, storageDoc, htmlFilename)) return;

            /* 2. send an email */
            setSendExportMail(storageDoc, htmlFilename);
        }

        private void setSendExportMail(String storageDoc, String strFileName) {
            /* setup mail format*/
            CPfMailFormat mailSettings = new CPfMailFormat();
            mailSettings.setDestAddr("");
            mailSettings.setSubject("Exported data of searching result");
            mailSettings.setType("text/html");
            mailSettings.setBody("Power by " + CAppStringSet.strBrand);

            /* getting the path of exported file */
            File fullyPath = Environment.getExternalStoragePublicDirectory(storageDoc);
            // The attachment path is rebuilt from the same public directory name and filename that
            // were passed to the writer.
            String strUri = fullyPath + "/" + strFileName;
            mailSettings.setDataFileUri(strUri);

            /* start sending email*/
            CPfMail.setStartMailV1(mContext, mailSettings);
        }

        /**
         * write the exported content to external storage
         ***/
        private boolean setExportToExtStorage(String strContent, String storageDoc, String strFileName) {
            // Without the storage permission it is requested and nothing is written; the user exports again once it is granted.
            return CAppSecurityPermission.setVerifyStoragePermissions(mContext)
                    && CAppFileIO.setWriteFileToExternalStorage(mContext, storageDoc, strFileName, strContent);
        }

        /**
         * method to generate extractive content in html card settting
         */
        private String setBuildModelCardString() {
            String strCardVersion = "card.txt";
            // The HTML template is loaded from the card.txt asset on each call.
            String strCard = CAppFileIO.setLoadAssetFileInString(mContext, strCardVersion);

            // A missing or empty template gives null, which both callers treat as invalid and
            // report with a toast.
            if (strCard == null || strCard.length() == 0) {
                Log.d("Issue", "No card base");
                return null;
            } else {
                /** customizing content **/
                Toast.makeText(mContext, "exporting", Toast.LENGTH_SHORT).show();

                CAppWebCardModel objWebCardModel = new CAppWebCardModel();

                // The site bar is derived in two steps: the URL is first reduced to its base, then
                // to a short name, and an empty name leaves the site bar empty.
                String strAddr = tvUrl.getText().toString();
                strAddr = CAppWebUrl.getBaseUrl(strAddr);
                String refinedBase = CAppWebUrl.setParseEssentialNameOfUrl(strAddr);
                if (refinedBase.length() > 0) {
                    objWebCardModel.sitebar = refinedBase;
                } else {
                    objWebCardModel.sitebar = "";
                }

                objWebCardModel.sectionTitle = "";
                objWebCardModel.sectionContentTip = "Section snippet";
                // Card fields are copied from the bound TextViews, not from rawData.
                objWebCardModel.sectionContentDetails = tvContent.getText().toString();
                objWebCardModel.includedKeyword = tvContainingKeywords.getText().toString();
                objWebCardModel.excludedKeyword = tvMissedKeywords.getText().toString();
                objWebCardModel.origialUrlTip = "Open for all";

                // The original URL keeps the full address, unlike the site bar.
                objWebCardModel.origialUrl = tvUrl.getText().toString();

                objWebCardModel.timeTip = "Time Created";
                objWebCardModel.timeCreated = tvTime.getText().toString();

                // CAppWebCardMaker fills the template with the model fields, and its result is
                // returned as the card.
                return CAppWebCardMaker.setCustomCardArgument(strCard, objWebCardModel);
            }
        }

        private void setToggleSelectionState(View itemView) {
            // The flag and the background change together, so they stay in step.
            if (!bHighlightState) {
                itemView.setBackgroundColor(mContext.getResources().getColor(R.color.LightSkyBlue));
                bHighlightState = true;
            } else {
                itemView.setBackgroundColor(mContext.getResources().getColor(R.color.AllWhite));
                bHighlightState = false;
            }

        }

        /****** getter and setter *****/
        public boolean getIfHighlighted() {
            return bHighlightState;
        }

        public void setHighlightState(boolean ifHighlighted) {
            bHighlightState = ifHighlighted;
        }
    }

    /* getter and setter */
    public int getItemInSelection() {
        return mItemInSelection;
    }

    public void setItemInSelection(int itemInSelection) {
        // Any value other than -1 highlights that position at its next payload bind, which then
        // resets the value to -1.
        this.mItemInSelection = itemInSelection;
    }

    /* currently does nothing */
    public void setUpdateFavoriteStore() {
    }

    /**
     * using general api
     **/
    private boolean setBindingDataInGeneralApi(CRecvDataAdaptorSearchResSectionCard.ViewHolder holder, int position) {
        /* 1. security */
        if (mDataContainer == null) {
            // Without a data hub the holder is left unchanged and false is returned.
            return false;
        }

        /* 2. content update */
        holder.tvContent.setText(mDataContainer.getItemContent(position));
        holder.tvContainingKeywords.setText(mDataContainer.getItemKeywordsContained(position));
        holder.tvMissedKeywords.setText(mDataContainer.getItemKeywordsMissed(position));
        holder.tvTime.setText(mDataContainer.getItemTime(position));
        holder.tvBelongGroup.setText(mDataContainer.getItemBelongingGroup(position));
        holder.tvUrl.setText(mDataContainer.getItemUrl(position));

        /* 3. favorite */
        CAppUiElementOperation.setToggleStateOfImageview(holder.ivScAddtoFavorite, !mDataContainer.getIfMyFavorite(position));
        /* keep data obj */
        CAppRecvItemSearchResult temp = (CAppRecvItemSearchResult) mDataContainer.getRawData(position);
        // getRawData must return a CAppRecvItemSearchResult, or the cast above throws; the holder
        // keeps it for the favorite click.
        holder.rawData = temp;


        return true;
    }
}
