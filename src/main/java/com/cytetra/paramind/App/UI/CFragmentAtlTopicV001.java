/*
 * Fragment for the first step of building from a typed topic note: it inflates its layout once,
 * fills the notes box from mObjContent, shows the user's coin balance, and wires paste, clear,
 * cancel and two forward buttons. onCreateView runs the setup steps in a fixed order, and the
 * credit setup stores the user profile that both forward handlers check later. Each forward
 * handler trims the notes and rejects empty text, a missing profile or a balance of 0.1 or less.
 * It then wraps the text in a one-item list and switches to either the one-key start fragment or
 * the manual second step.
 */
package com.cytetra.paramind.App.UI;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.cytetra.paramind.App.Context.CAppUserProfile;
import com.cytetra.paramind.App.UI.base.Dialog.CAppUiDialogV01;
import com.cytetra.paramind.App.UI.base.general.layout.manage.CPfUiLayoutManageV01;
import com.cytetra.paramind.App.UI.base.keyboard.CAppIoKeyboardV01;
import com.cytetra.paramind.MainActivity;
import com.cytetra.paramind.Platform.Facility.CPfFacilityClipboard;
import com.cytetra.paramind.R;

import java.util.ArrayList;

public class CFragmentAtlTopicV001 extends Fragment {
    /**
     * Inflated view kept across onCreateView calls, so the widget fields filled during the first
     * setup stay bound to the view that is shown again.
     */
    private View mView = null;

	//android view and msg
	CPfUiAndroidMsg nmsgob = null; 
	/**
	 * Passed to the popup helper as the fragment that owns each message box.
	 */
	Fragment selfobj = this;
	
	ImageView mivPaste = null;
	EditText metNotes = null;
	ImageView mivClear = null;

    private Button mbtCancel =  null;
    private Button mbtNext =  null;
    private Button mbtAtl =  null;
    
    TextView mtvCredit = null;

    /**
     * Text put into the notes box on first creation and again each time the cached view is reused,
     * so callers set it before the fragment is shown.
     */
    String mObjContent = "";

    public String getObjContent() {
        return mObjContent;
    }

    public void setObjContent(String mObjContent) {
        this.mObjContent = mObjContent;
    }

    //user profile instance
    MainActivity mInst = null;
	/**
	 * Read once during the first view creation; the forward handlers treat null as not logged in,
	 * and a reused view does not read it again.
	 */
	CAppUserProfile mUserProfile = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //reuse the view created before, only refreshing the notes
        if (mView != null) {
            // On reuse only the notes are refreshed; the credit label and mUserProfile keep the
            // values from the first creation.
            metNotes.setText(mObjContent);
            return mView;
        } else {
            mView = inflater.inflate(R.layout.fragment_atl_topic_step1, container, false);
        }

        // The handlers use the message object, so it is fetched before any button is wired; this
        // cast needs the host activity to be MainActivity.
        nmsgob = ((MainActivity)getActivity()).getMsgObj();

        setSetupToggleKeyboiardSet();
        setSetupTopicV01();
        // Besides filling the balance label, this stores mUserProfile for the forward handlers;
        // its return value is ignored.
        setSetupCreditV01();
        setSetupClearAllV01();
        setSetupNavigatorV01();
        setSetupPasteV01();

        return mView;
    }

    private void setSetupToggleKeyboiardSet() { setSetuptoggleKeyboardV02(); }

    private void setSetuptoggleKeyboardV02()
    {
        // Hands the root constraint layout to the shared layout helper, which manages input and
        // keyboard behaviour for the whole screen.
        CPfUiLayoutManageV01.setManageLayoutInputV01(mView, getContext(), R.id.id_topic01_step1_constraint);
    }

    private void setSetupToggleKeyboardV01() {
        ConstraintLayout lay = (ConstraintLayout) mView.findViewById(R.id.id_topic01_step1_constraint);
        lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CAppIoKeyboardV01.setHideInputKeyboardV01(mView, getContext());
            }
        });
    }

    private void setSetupTopicV01() {
        metNotes = (EditText)mView.findViewById(R.id.id_topic01_etAtlNotesInput);
        metNotes.setText(mObjContent);
    }

    private boolean setSetupCreditV01() {
        mtvCredit = (TextView)mView.findViewById(R.id.id_topic01_credit);
        // Must run before the widget update, which calls mInst.getUserProfile() directly.
        getInstV01();

        if (setUpdateUserCreditWidgetV01()) {
            return true;
        }
        return false;
    }

    /**
     * Shows the balance as Double.toString text and turns it red at 0.1 or less, so 0.1 is red and
     * 0.15 keeps the default colour; it returns false in every case, so setSetupCreditV01 does
     * too.
     */
    private boolean setUpdateUserCreditWidgetV01() {
        mUserProfile = mInst.getUserProfile();

        if (mUserProfile != null) {
            Double dbCoinC = mUserProfile.getCoin();
            String strCoin = dbCoinC.toString();

            mtvCredit.setText(strCoin);
            if (dbCoinC <= 0.1d)
                mtvCredit.setTextColor(getContext().getResources().getColor(R.color.Red));
        }

        return false;
    }

    private void getInstV01() {
        if (mInst == null) {
            mInst = (MainActivity)getActivity();
        }
    }


    private void setSetupClearAllV01() {
        mivClear = (ImageView)mView.findViewById(R.id.id_topic01_clearall);
        mivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                metNotes.setText("");
            }
        });
    }

    private void setSetupPasteV01() {
        mivPaste = (ImageView)mView.findViewById(R.id.id_topic01_paste);
        mivPaste.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String temp = CPfFacilityClipboard.getTextFromClipboard(getContext());
                // An empty clipboard only shows a toast and leaves the notes unchanged; otherwise
                // the pasted text replaces the whole box rather than being inserted.
                if (temp.isEmpty()) {
                    CAppUiDialogV01.setTipUserWithToastV01("No data in clipboard!", getContext(), true, false);
                    return;
                }

                metNotes.setText(temp);
            }
        });
    }

    private void setSetupNavigatorV01() {
        mbtAtl = (Button)mView.findViewById(R.id.id_topic01_onekey);
        mbtAtl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setHandleOnekeyStepV01();
            }
        });

        mbtNext = (Button)mView.findViewById(R.id.id_topic01_manually);
        mbtNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setHandleNextStepV01();
            }
        });

        mbtCancel = (Button)mView.findViewById(R.id.id_topic01_cancel);
        mbtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel pops the back stack, which returns to whatever fragment was shown before
                // this one.
                getFragmentManager().popBackStack();
            }
        });
    }

    /**
     * The checks run in order (empty text, then login, then credit), and each failure shows its
     * own message and stops before any fragment is created.
     */
    private void setHandleOnekeyStepV01() {
        String strContent = metNotes.getText().toString().trim();
        if (strContent.length()==0) {
            nmsgob.setPopupTipMsgBoxV001("Invalid content!", "No content found", selfobj);
            return;
        }

        if (mUserProfile == null) {
            Toast.makeText(getContext(), "Not logged in!", Toast.LENGTH_SHORT).show();
            return;
        }
        // Same limit as the red label: a balance of 0.1 is refused and 0.11 passes.
        if (mUserProfile.getCoin() <= 0.1) {
            nmsgob.setPopupTipMsgBoxV001("Insufficient credit!", "Not have enough coin to continue, please top up your account in user center.", selfobj);
            return;
        }

        // The whole trimmed note becomes a single list entry; the text is not split.
        ArrayList<String> notes = new ArrayList<String>();
        notes.add(strContent);

        CFragmentAtlTopicStartV001 frag = new CFragmentAtlTopicStartV001();
        frag.setNotes(notes);
        CAppUiElementOperation.setSwitchFragmentV1(getContext(), frag, ((MainActivity)getActivity()).getCurFrag());
    }

    /**
     * Follows the same checks as the one-key handler and differs only in the fragment it opens.
     */
    private void setHandleNextStepV01() {
        String strContent = metNotes.getText().toString().trim();
        if (strContent.length()==0) {
            nmsgob.setPopupTipMsgBoxV001("Invalid content!", "No content found", selfobj);
            return;
        }

        if (mUserProfile == null) {
            Toast.makeText(getContext(), "Not logged in!", Toast.LENGTH_SHORT).show();
            return;
        }
        if (mUserProfile.getCoin() <= 0.1) {
            nmsgob.setPopupTipMsgBoxV001("Insufficient credit!", "Not have enough coin to continue, please top up your account in user center.", selfobj);
            return;
        }

        ArrayList<String> notes = new ArrayList<String>();
        notes.add(strContent);

        CFragmentAtlTopicStep2V001 frag = new CFragmentAtlTopicStep2V001();
        frag.setNotes(notes);
        CAppUiElementOperation.setSwitchFragmentV1(getContext(), frag, ((MainActivity)getActivity()).getCurFrag());
    }
}
