/*
 * Binds a shared list of CAppChatMessage items into RecyclerView rows. Messages whose type is "me"
 * go in the left column, and all others go in a right column headed by their type text. Each
 * holder wires its tap handlers once, at creation. Tapping message text opens the first valid URL
 * in it and copies the whole text to the clipboard; tapping the left container also hides the soft
 * keyboard, and the header or row background only hides it. A single adapter-wide flag sets every
 * row's visibility at bind time.
 */
package com.cytetra.paramind.App.Chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.cytetra.paramind.App.BACommon.CGlobalApplication;
import com.cytetra.paramind.App.UI.CAppUiElementOperation;
import com.cytetra.paramind.App.UI.CFragmentBrowseUrlV01;
import com.cytetra.paramind.App.UI.base.text.CAppUiEffectSignalV01;
import com.cytetra.paramind.App.Web.CAppWebUrl;
import com.cytetra.paramind.Platform.Facility.CPfFacilityClipboard;
import com.cytetra.paramind.Platform.Type.CPfBaseString;
import com.cytetra.paramind.R;

import java.util.ArrayList;
import java.util.List;

public class CAppChatMessageAdapter extends RecyclerView.Adapter<CAppChatMessageAdapter.MyViewHolder> {
    /**
     * The caller's list is kept by reference, not copied, and is read on every count and bind, so
     * its current contents decide the rows.
     */
    List<CAppChatMessage> messageList;
    /**
     * Changing this affects only rows bound afterwards, because the setter triggers no rebind.
     */
    boolean ifVisibile;

    /**
     * initially, every cell should be visible
     */
    public CAppChatMessageAdapter(List<CAppChatMessage> messageList) {
        this.ifVisibile = true;
        this.messageList = messageList;
    }

    public boolean getIfVisibile() {
        return this.ifVisibile;
    }

    /**
     *
     * @param ifVisbl
     */
    public void setIfVisibile(boolean ifVisbl) {
        this.ifVisibile = ifVisbl;
    }

    /**
     *
     * @param parent
     * @param viewType
     * @return
     */
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null root means the layout's own layout_ attributes on its root are not
        // applied.
        View chatView = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_itemv03, null); //chat_item v03
        MyViewHolder myViewHolder = new MyViewHolder(chatView);
        return myViewHolder;
    }

    /**
     * onBindViewHolder
     * @param holder
     * @param position
     */
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        CAppChatMessage msg = messageList.get(position);

        // The type must be non-null, since equals is called on it. Both branches set every
        // visibility because holders are recycled, and a holder last used for the other side would
        // otherwise keep showing its old views.
        if (!msg.getType().equals("me")) {
            //left chat view
            holder.leftChatViewll.setVisibility(View.GONE);
            holder.leftTextView.setVisibility(View.GONE);
            //right chat view
            holder.rightChatViewHeadll.setVisibility(View.VISIBLE);
            holder.rightTextViewHead.setVisibility(View.VISIBLE);
            holder.rightChatViewll.setVisibility(View.VISIBLE);
            holder.rightTextView.setVisibility(View.VISIBLE);
            holder.rightTextViewHead.setText(msg.getType());
            holder.rightTextView.setText(msg.getMsg());
        } else {
            //right chat view
            holder.rightChatViewll.setVisibility(View.GONE);
            holder.rightTextView.setVisibility(View.GONE);
            holder.rightTextViewHead.setVisibility(View.GONE);
            holder.rightChatViewHeadll.setVisibility(View.GONE);
            //left chat view
            holder.leftChatViewll.setVisibility(View.VISIBLE);
            holder.leftTextView.setVisibility(View.VISIBLE);
            holder.leftTextView.setText(msg.getMsg());
        }
        // INVISIBLE rather than GONE keeps each row's space, so the list layout does not collapse
        // while rows are hidden.
        if (!ifVisibile) {
            holder.itemView.setVisibility(View.INVISIBLE);
        } else {
            holder.itemView.setVisibility(View.VISIBLE);
        }
    }

    /**
     *
     * @return
     */
    @Override
    public int getItemCount() {
        return messageList.size();
    }

    /**
     * remove all the \n, and make it openable by the webbrowser
     *
     * @param strContent
     */
    private void setHandleClickOnRightMsgV00(String strContent) {
        // Treats the whole cleaned text as one URL. If ifUrlValid rejects it, a short toast says
        // "Not clickable" and no fragment is built.
        String strDealedContent = CPfBaseString.setStripV01(strContent);
        strDealedContent = CPfBaseString.setStripV02(strDealedContent, "\n");
        if (CPfBaseString.ifUrlValid(strDealedContent) == false) {
            Toast.makeText(CGlobalApplication.getContext(), "Not clickable", Toast.LENGTH_SHORT).show();
            return;
        }

        CFragmentBrowseUrlV01 browseUrlV01 = new CFragmentBrowseUrlV01();
        browseUrlV01.setCurUrl(strDealedContent);
        browseUrlV01.setContext(CGlobalApplication.getContext());

        CAppUiElementOperation.setSwitchFragment(CGlobalApplication.getContext(), browseUrlV01);
    }

    /**
     * from the text, grab the url, and open
     *
     * @param strContent
     */
    private void setOpenLinkofContentV01(String strContent) {
        // Only the first URL that passes ifUrlValid is opened. For example, if the text yields an
        // invalid URL followed by a valid one, the loop skips the first, opens the second and
        // breaks. A null or empty list, or one with no valid URL, opens nothing and shows no
        // message.
        ArrayList<String> lsUrl = CAppWebUrl.getUrlsFromStrV01(strContent);
        if (lsUrl != null && lsUrl.size() > 0) {
            for (String u : lsUrl) {
                if (CPfBaseString.ifUrlValid(u) == false) {
                    continue;
                }
                CFragmentBrowseUrlV01 browseUrlV01 = new CFragmentBrowseUrlV01();
                browseUrlV01.setCurUrl(u);
                browseUrlV01.setContext(CGlobalApplication.getContext());
                CAppUiElementOperation.setSwitchFragment(CGlobalApplication.getContext(), browseUrlV01);
                break;
            }
        }
    }

    /**
     * copy the content of the chatmsg to the clipboard
     *
     * @param strContent
     */
    private void setCpContentToClipboardV01(String strContent) {
        // Runs on every text tap whether or not a link was opened.
        CPfFacilityClipboard.setCopyToClipboardV1(CGlobalApplication.getContext(), strContent);
        Toast.makeText(CGlobalApplication.getContext(), "Copied to clipboard!", Toast.LENGTH_LONG).show();
    }

    /**
     * ViewHolder of a chat message cell
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView leftTextView, rightTextView, rightTextViewHead;
        LinearLayout leftChatViewll, rightChatViewll, rightChatViewHeadll;
        CAppUiEffectSignalV01 mEffectSignalV01 = null;

        /**
         *
         * @param itemView
         */
        public MyViewHolder(final View itemView) {
            super(itemView);
            // These calls assign leftChatViewll, leftTextView, rightChatViewll and rightTextView.
            // They must run before the listener below is set on leftChatViewll, which would
            // otherwise be null.
            setSetupLeftChatMsgV01(itemView);
            setSetupRightChatMsgV01(itemView);

            //right chat view head
            rightChatViewHeadll = itemView.findViewById(R.id.id_chat01_rightchat_view_head_ll);
            rightTextViewHead = itemView.findViewById(R.id.id_chat01_rightchat_text_head);

            //left chat view
            leftChatViewll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setHideInputV01(itemView);
                    setHandleClickOnRightMsgV01(leftTextView);
                }
            });

            //right chat view
            rightChatViewHeadll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setHideInputV01(itemView);
                }
            });

            //right chat view head
            rightChatViewHeadll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setHideInputV01(itemView);
                }
            });

            //relativelayout
            RelativeLayout protectedLayout = itemView.findViewById(R.id.id_chat01_layoutrel);
            protectedLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setHideInputV01(itemView);
                }
            });

        }

        /**
         * click to open the link and copy to clipboard
         * @param itemView
         */
        private void setSetupLeftChatMsgV01(View itemView) {
            //left
            leftChatViewll = itemView.findViewById(R.id.id_chat01_leftchat_view_ll); //leftchat
            leftChatViewll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setHandleClickOnRightMsgV01(leftTextView);
                }
            });
            leftTextView = itemView.findViewById(R.id.id_chat01_leftchat_text);
            leftTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setHandleClickOnRightMsgV01(leftTextView);
                }
            });
        }

        /**
         * click to open the link and copy to clipboard
         * @param itemView
         */
        private void setSetupRightChatMsgV01(View itemView) {
            // The right container and text keep these listeners, so tapping them opens and copies
            // without hiding the keyboard.
            rightChatViewll = itemView.findViewById(R.id.id_chat01_rightchat_view_ll); //rightchat
            rightChatViewll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setHandleClickOnRightMsgV01(rightTextView);
                }
            });
            rightTextView = itemView.findViewById(R.id.id_chat01_rightchat_text);
            rightTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setHandleClickOnRightMsgV01(rightTextView);
                }
            });

        }

        /**
         * handle click on chat content
         * @param textView
         */
        private void setHandleClickOnRightMsgV01(TextView textView) {
            // Reads the text at tap time, so it reflects whatever onBindViewHolder last set on
            // this recycled holder. Opening a link does not skip the copy; both steps always run.
            String strContent = textView.getText().toString();

            setOpenLinkofContentV01(strContent);
            setCpContentToClipboardV01(strContent);
        }

        /**
         * hide keyboard
         * @param itemView
         */
        private void setHideInputV01(View itemView) {
            // Uses this row's window token, so the keyboard is dismissed for the window showing
            // the row.
            InputMethodManager imm = (InputMethodManager) CGlobalApplication.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(itemView.getWindowToken(), 0);
        }

    }
}
