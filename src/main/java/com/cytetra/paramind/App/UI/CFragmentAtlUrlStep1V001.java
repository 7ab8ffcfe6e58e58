/*
 * Fragment for the first step of building from web addresses: the user types or pastes one address
 * per line, sees their coin balance, can open a help page on the restrictions, and then continues
 * to a manual second step or straight to a one-key start. onCreateView inflates the layout once
 * and runs the setup steps in order, and the credit setup stores the user profile that both
 * forward handlers check. Each forward handler trims the input, rejects empty text, splits it into
 * lines and keeps only the lines that pass CAppWebUrl.getIfUrlStringV01. It then requires a
 * profile and a balance above 0.1 before handing the list to the next fragment.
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
import com.cytetra.paramind.App.Web.CAppWebUrl;
import com.cytetra.paramind.MainActivity;
import com.cytetra.paramind.Platform.Facility.CPfFacilityClipboard;
import com.cytetra.paramind.R;

import java.util.ArrayList;

public class CFragmentAtlUrlStep1V001 extends Fragment {
    private View mView = null;

	//android view and msg
	CPfUiAndroidMsg nmsgob = null; 
	Fragment selfobj = this;
	
	//clipboard and clear button
	ImageView mivPaste = null;
    ImageView mivClear = null;

	//urls input edit text
	EditText metUrls = null;

	//buttons on navigator layout
    private Button mbtCancel = null;
    private Button mbtNext = null;
    private Button mbtOnekeyUrl = null;
    
    //text view to display user credit
    private TextView mtvCredit = null;
    
    //image and text to show conditions of atlurl
    private TextView mtvConditions = null;
    private ImageView mivConditions = null;
    
    /**
     * Applied only when non-empty, and only when the view is first created.
     */
    String mstrContent = ""; //initial content of the urls input

    public String getContent() {
        return mstrContent;
    }

    public void setContent(String mstrContent) {
        this.mstrContent = mstrContent;
    }

    MainActivity mInst = null;
	CAppUserProfile mUserProfile = null;

    /**
     * Created on the first tap of the restriction tip and reused for every later tap.
     */
    CFragmentBrowseUrlV01 mBrowseUrl01 = null;
    CFragmentBrowseUrlV02 mBrowseUrl = null;

    /**
     * Address that the restriction label and icon open in the browse fragment.
     */
    String mNoteUrl = "https://www.appnotes.example/docatlurlnotes/";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //reuse the view created before
        if (mView != null) {
            // The cached view comes back untouched, so text typed earlier stays, and a setContent
            // call made after the first creation does not change the box.
            return mView;
        } else {
            mView = inflater.inflate(R.layout.fragment_atl_url_step1, container, false);
        }

        nmsgob = ((MainActivity)getActivity()).getMsgObj();

        setSetupToggleKeyboiardSet();
        setSetupUrlInputV01();
        setSetupCreditV01();
        // The label and the icon both open the same help page.
        setSetupAtlurlConditionsV01();
        setSetupNavigatorV01();
        setSetupPasteV01();
        setSetupClearAllV01();

        return mView;
    }

    private void setSetupAtlurlConditionsV01() {
        mtvConditions = mView.findViewById(R.id.id_atlurl01_tvTipRestriction);
        mtvConditions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setBrowseUrlOfAtlurlRestrictionV02();
            }
        });

        mivConditions = mView.findViewById(R.id.id_url01_restrictiontip);
        mivConditions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setBrowseUrlOfAtlurlRestrictionV02();
            }
        });
    }

    /**
     * The same browse fragment is reused, but its address and context are reset on each call; it
     * is switched in with setSwitchFragment, which is not given the current fragment.
     */
    private void setBrowseUrlOfAtlurlRestrictionV02() {
        if (mBrowseUrl01 == null) {
            mBrowseUrl01 = new CFragmentBrowseUrlV01();
        }

        mBrowseUrl01.setCurUrl(mNoteUrl);
        mBrowseUrl01.setContext(getContext());

        CAppUiElementOperation.setSwitchFragment(getContext(), mBrowseUrl01);
    }

    private void setSetupToggleKeyboiardSet() { setSetuptoggleKeyboardV02(); }

    private void setSetuptoggleKeyboardV02() {
        CPfUiLayoutManageV01.setManageLayoutInputV01(mView, getContext(), R.id.id_url01_step1_constraint);
    }
    private void setSetupToggleKeyboardV01() {
        ConstraintLayout lay = (ConstraintLayout) mView.findViewById(R.id.id_url01_step1_constraint);
        lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CAppIoKeyboardV01.setHideInputKeyboardV01(mView, getContext());
            }
        });
    }

    private void setSetupUrlInputV01() {
        metUrls = (EditText)mView.findViewById(R.id.id_url01_etAtlUrlInput);

        // When the initial content is empty, the box keeps whatever text the layout defines.
        if (mstrContent.length()!=0) {
			metUrls.setText(mstrContent);
		}
    }

    private void setSetupClearAllV01() {
        mivClear = (ImageView)mView.findViewById(R.id.id_url01_clearall);
        mivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                metUrls.setText("");
            }
        });
    }

    private void setSetupPasteV01() {
        mivPaste = (ImageView)mView.findViewById(R.id.id_url01_paste);
        mivPaste.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String temp = CPfFacilityClipboard.getTextFromClipboard(getContext());
                if (temp.isEmpty()) {
                    CAppUiDialogV01.setTipUserWithToastV01("No data in clipboard!", getContext(), true, false);
                    return;
                }

                metUrls.setText(temp);
            }
        });
    }

    private boolean setSetupCreditV01() {
        mtvCredit = (TextView)mView.findViewById(R.id.id_url01_credit);
        // Must run before the widget update, which calls mInst.getUserProfile() directly.
        getInstV01();

        if (setUpdateUserCreditWidgetV01()) {
            return true;
        }
        return false;
    }

    /**
     * Stores mUserProfile for the forward handlers and shows the balance, red at 0.1 or less; it
     * returns false in every case.
     */
    private boolean setUpdateUserCreditWidgetV01() {
        mUserProfile = mInst.getUserProfile();

        if (mUserProfile != null) {
            Double dbCoinC = mUserProfile.getCoin();
            String strCoin = dbCoinC.toString();

            mtvCredit.setText(strCoin);
			// Same limit the forward handlers use: 0.1 is shown red and refused, and 0.11 is
			// neither.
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

    private void setSetupNavigatorV01() {
        mbtNext = (Button)mView.findViewById(R.id.id_url01_next);
        mbtNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setHandleNextStepV01();
            }
        });

        mbtOnekeyUrl = (Button)mView.findViewById(R.id.id_url01_onekey);
        mbtOnekeyUrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setHandleOnekeyStepV01();
            }
        });

        mbtCancel = (Button)mView.findViewById(R.id.id_url01_cancel);
        mbtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel pops the back stack, returning to the previous fragment.
                getFragmentManager().popBackStack();
            }
        });
    }

    /**
     * The checks run in order (empty text, then the address list, then login, then credit), so bad
     * addresses are reported even to a user who is not logged in.
     */
    private void setHandleNextStepV01() {
        String strUrlContent = getUrlContentV01();
        if (getIfUrlContentValidV01(strUrlContent)) {
            return;
        }

        ArrayList<String> urllist = setBuildUrlListV01(strUrlContent);
        // A null list means the popup has already been shown inside setBuildUrlListV01.
        if (urllist == null) {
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

        CFragmentAtlUrlStep2V001 frag = new CFragmentAtlUrlStep2V001();
        frag.setUrls(urllist);
        CAppUiElementOperation.setSwitchFragmentV1(getContext(), frag, ((MainActivity)getActivity()).getCurFrag());
    }

    /**
     * Splits on newline only and trims each line, which also strips a trailing carriage return;
     * lines that fail the address check are dropped without notice, so three lines with only the
     * second valid give a one-item list.
     */
    private ArrayList<String> setBuildUrlListV01(String strUrlContent) {
        //split into url string
        ArrayList<String> urllist = new ArrayList<String>();
        String[] urlstrs = strUrlContent.split("\n");
        for (String temp: urlstrs) {
            temp = temp.trim();
            boolean rc = CAppWebUrl.getIfUrlStringV01(temp);
            if (rc) {
                urllist.add(temp);
            }
        }

        //if no url string
        if (urllist.size() == 0) {
            // No valid line at all shows the popup here and returns null, so callers only need to
            // stop.
            nmsgob.setPopupTipMsgBoxV001("No url found!", "No url found", selfobj);
            return null;
        }

        return urllist;
    }

    /**
     * Returns true when the content is empty, meaning the caller must stop; the popup has already
     * been shown by then.
     */
    private boolean getIfUrlContentValidV01(String strUrlContent) {
        if (strUrlContent.length()==0) {
            nmsgob.setPopupTipMsgBoxV001("Invalid content!", "No content found", selfobj);
            return true;
        }

        return false;
    }

    private String getUrlContentV01() {
        // Trimmed, so input made only of spaces or blank lines counts as empty.
        return metUrls.getText().toString().trim();
    }

    /**
     * Runs the same checks as the next-step handler but opens the one-key start fragment instead.
     */
    private void setHandleOnekeyStepV01() {
        String strUrlContent = getUrlContentV01();
        if (getIfUrlContentValidV01(strUrlContent)) {
            return;
        }

        ArrayList<String> urllist = setBuildUrlListV01(strUrlContent);
        if (urllist == null) {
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

        CFragmentAtlUrlStartV001 frag = new CFragmentAtlUrlStartV001();
        frag.setUrls(urllist);
        // An empty store node path is passed together with the flag that permits an empty store
        // node.
        frag.setStoreNodePath(""); //set store node path.
        frag.setIfAllowEmtypStoreNode(true);
        // The switch is given the activity's current fragment, the same way as on the manual path.
        CAppUiElementOperation.setSwitchFragmentV1(getContext(), frag, ((MainActivity)getActivity()).getCurFrag());
    }
}
