/*
 * A fragment screen that lets the user set a storage node path (space-separated words) for a list
 * of URLs handed in through setUrls, then confirm before moving on. The path can be typed, pasted
 * from the clipboard, picked in a node-selector fragment for the "Private" space, or generated by
 * sending the URLs in a websocket request. That request reports progress and its final reply to a
 * Handler, which updates a progress bar and the text field. The inflated view is cached, so
 * returning from the selector reuses it and applies the node the user picked. The focus history in
 * the user's search setting seeds the autocomplete candidates and records each confirmed path.
 */
package com.cytetra.paramind.App.UI;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.cytetra.paramind.App.BACommon.CAppBAPacketResp;
import com.cytetra.paramind.App.BACommon.Channel.Ws.CAppBAWsMsgCommonV01;
import com.cytetra.paramind.App.BACommon.Channel.Ws.CAppBAWsMsgReq;
import com.cytetra.paramind.App.BACommon.Channel.Ws.CAppBAWsMsgRequestClassV01;
import com.cytetra.paramind.App.BACommon.DATA.Searchspace.CAppBASearchSpaceCommonV01;
import com.cytetra.paramind.App.Chat.CAppAtlStorenodeAutogenerateReqV01;
import com.cytetra.paramind.App.Context.CAppUserProfile;
import com.cytetra.paramind.App.Dataspace.CAppBANodeSelected;
import com.cytetra.paramind.App.Learner.CAppBALearnerAtlRespIssueV001;
import com.cytetra.paramind.App.Learner.CAppBaAtlStoreNode;
import com.cytetra.paramind.App.Network.CAppConnectionMngV01;
import com.cytetra.paramind.App.Setting.CAppCyteTraSearchSetting;
import com.cytetra.paramind.App.Setting.CAppCyteTraSettingDynV01;
import com.cytetra.paramind.App.UI.base.CAppAutocompleteTvAdapterV2;
import com.cytetra.paramind.App.UI.base.CAppUiAutoCompleteTextViewEx;
import com.cytetra.paramind.App.UI.base.CAppUiIvToggleButtonV01;
import com.cytetra.paramind.App.UI.base.keyboard.CAppIoKeyboardV01;
import com.cytetra.paramind.App.UI.base.text.CAppUiEffectTextGeneralV01;
import com.cytetra.paramind.App.UI.base.text.CPfUiViewHeightAdjustingV01;
import com.cytetra.paramind.MainActivity;
import com.cytetra.paramind.Platform.Facility.CPfFacilityClipboard;
import com.cytetra.paramind.Platform.Time.CPfBaseTime;
import com.cytetra.paramind.Platform.Type.CPfBaseArrayV01;
import com.cytetra.paramind.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Its state lives in fields set during onCreateView, so later callbacks assume that method has run
 * once with a live connection.
 */
public class CFragmentAtlUrlStep2V001 extends Fragment {
    /**
     * Cached root view; when non-null, onCreateView returns it instead of inflating again, which
     * keeps the typed text and the listeners.
     */
    private View mView = null;
    CAppUiAutoCompleteTextViewEx mAutoCompleteTextView;
    ImageView mivPaste = null;
    private Button mbtAutogenerateStorenode = null;
    private Button mbtSelectPrivateDataSpace = null;
    private Button mbtPrev = null;
    private Button mbtNext = null;
    ImageView mivAct = null;
    CAppAutocompleteTvAdapterV2 mActAdapter;
    TextView tvt = null;
    /**
     * Message helper from the activity, used for the failure popup and passed to path validation.
     */
    CPfUiAndroidMsg nmsgob = null;
    /**
     * Passed as the owner fragment when the failure popup is shown.
     */
    Fragment selfobj = this;
    private ProgressBar mpbLoading = null;
    ObjectAnimator mObjectAnimator = null;
    /**
     * URL list supplied by the caller; serialized to JSON for the generate request and forwarded
     * to the next fragment on confirm.
     */
    ArrayList<String> mlsUrls = null;
    /**
     * Read only by the plan B path builder and setGenerateClassLocationForObjFile; while null,
     * plan B takes its branch that reads the text field.
     */
    Uri mObjLearningPdfUri = null;
    /**
     * Shared with the node-selector fragment; its rear focus is read back when this fragment's
     * view is reused.
     */
    CAppBANodeSelected mBaNodeSelected = null;
    /**
     * Search setting taken from the user profile; holds the focus history that is read for
     * candidates and extended on confirm.
     */
    CAppCyteTraSearchSetting mss = null;
    /**
     * Autocomplete candidates; stays an empty array unless the focus history yields at least one
     * path.
     */
    String[] mlsLrm = new String[]{};
    private Fragment mCurFrag = null;
    CAppUserProfile mUserProfile = null;
    String mstrCost = "";
    /**
     * Validated path assigned on Next, read by the confirm callback when it builds the next
     * fragment.
     */
    String mStoreNodePath = "";
    int mNrOfObjFilePage = 0;
    /**
     * Receives websocket replies for the generate request; created once and reused across
     * requests.
     */
    Handler mHdlUpdateAcc = null;
    Gson mGson = null;
    /**
     * Shown in the confirmation text as dollars per 1k tokens.
     */
    double mdChargeRate = 0.1;
    /**
     * Last height applied to the text field; passed to the height adjuster and compared in
     * setApplyNewHeightOnTextChangeV01.
     */
    int miCurrentHeight = 0;
    /**
     * Whether the adapter currently holds candidates; flipped by the toggle icon.
     */
    boolean mIfAutocomipleteOn = true;

    public int getNrOfObjFilePage() {
        return mNrOfObjFilePage;
    }

    public void setNrOfObjFilePage(int inNrOfObjFilePage) {
        mNrOfObjFilePage = inNrOfObjFilePage;
    }

    public String getCost() {
        return mstrCost;
    }

    public void setCost(String inCost) {
        mstrCost = inCost;
    }

    public String[] getlsLrm() {
        return mlsLrm;
    }

    public void setlsLrm(String[] insLearningMaterial) {
        mlsLrm = insLearningMaterial;
    }

    public ArrayList<String> getUrls() {
        return mlsUrls;
    }

    public void setUrls(ArrayList<String> inUrls) {
        mlsUrls = inUrls;
    }

    /**
     * Lazily takes the activity's shared Gson; it must run before the reply handler or the request
     * builder dereference mGson.
     */
    private void getGsonV01() {
        if (mGson == null) {
            mGson = ((MainActivity) getActivity()).getGson();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ////要求使用者检查网络连接
        if (CAppConnectionMngV01.setHandleDisconnectedWsV10(getContext())) {
            return null;
        }

        // Reuse path: the cached view comes back, for example after the selector pops, so the
        // picked node is applied before the view is shown.
        if (mView != null) {
            setUpdateUserSelectedStoreNodeV01();
            CAppIoKeyboardV01.setHideInputKeyboardV01(mView, getContext());
            return mView;
        }
        mView = inflater.inflate(R.layout.fragment_atl_url_step2, container, false);

        // Profile and message helper must be set before setup, because listeners and the popup use
        // them.
        mUserProfile = ((MainActivity) getActivity()).getUserProfile();
        nmsgob = ((MainActivity) getActivity()).getMsgObj();

        getGsonV01(); //Init the Gson instance
        // Must run before UI setup: it loads mss and fills mlsLrm, which the adapter is built
        // from.
        setBuildAutocompleteDataV01();
        setSetupUiComponentsV01();

        // The handler is built last, which is fine because it is only needed once the generate
        // button sends a request.
        setBuildMsgRspHandlerV01();

        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        CAppIoKeyboardV01.setHideInputKeyboardV01(mView, getContext());
    }


    private void setBuildMsgRspHandlerV01() {
        if (mHdlUpdateAcc == null) {
            // The no-argument Handler binds to the calling thread's looper, here the one
            // onCreateView runs on. Each message carries a Serializable under "key" whose text is
            // JSON for CAppBAPacketResp; "msgupdatev11" updates progress, both "atlhcsv" types are
            // final replies, and any other type is ignored.
            mHdlUpdateAcc = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    Type type = new TypeToken<CAppBAPacketResp>() {
                    }.getType();
                    CAppBAPacketResp modelRspWs = mGson.fromJson(msg.getData().getSerializable("key").toString(), type);
                    switch (modelRspWs.mType) {
                        case "msgupdatev11":
                            setHandleIntermediateFeedbackV01(modelRspWs);
                            break;
                        case "atlhcsv01":
                        case "atlhcsv02":
                            setCbOnHcsrawRespV01(modelRspWs);
                            break;
                        default:
                    }
                }
            };
        }
    }

    private void setHandleIntermediateFeedbackV01(CAppBAPacketResp modelRspWs) {
        // The result string is itself JSON, shaped like the examples below.
        String strContent = modelRspWs.lsDataH.getResult();
        //{"type":"progress","r":["Processing: 40:::64"]}
        //"{\"type\":\"progress\",\"r\":[\"query score board:::0.1\"]}"
        setHandleStandardUpdateV01(strContent);
    }

    /*
    {"type":"progress","r":["Processing: 100:::100"]}
     */
    private boolean setHandleStandardUpdateV01(String inStrUpdate) {
        // Returns true when the JSON has a "type", even an unrecognized one. It returns false if
        // the text is not JSON or has no "type"; a missing "r" array throws inside the try and
        // also ends as false.
        try {
            JSONObject joIndexResult = new JSONObject(inStrUpdate);
            if (joIndexResult.has("type")) {
                String strUpdateType = joIndexResult.get("type").toString();
                //Itemize
                JSONArray ja = joIndexResult.getJSONArray("r");
                switch (strUpdateType) {
                    case "progress":
                        setHandleProgressUpdateV01(ja);
                        break;
                    default:
                }
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * ["Processing: 40:::64"]
     * ["Processing: 8:::71"]
     *
     * @param inJaProgressUpdate
     */
    private void setHandleProgressUpdateV01(JSONArray inJaProgressUpdate) throws JSONException {
        //obtain the first element
        String strProgress = inJaProgressUpdate.getString(0);
        // Only the number after ":::" is used. "Processing: 40:::64" splits into "Processing: 40"
        // and "64", so the bar is set to 64. A value such as "0.1" fails integer parsing and is
        // caught, leaving the bar unchanged.
        if (strProgress.contains(":::")) {
            try {
                String[] strChunks = strProgress.split(":::");
                // ":::" alone splits to an empty array, because Java drops trailing empty strings;
                // "abc:::" gives a single element.
                if (strChunks.length == 0) {
                    return; //Invalid data
                }
                if (strChunks.length == 1) {
                    return; //No progress indicator detected
                }
                if (strChunks.length < 2) {
                    return; //Should not come to this scenario
                }
                //Derived effective shred
                String strRatio = strChunks[1].trim();

                // Parses a decimal integer only; any other text throws and is caught below.
                Integer iProgress = new Integer(strRatio);
                mpbLoading.setProgress(iProgress);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Build data:
     * -- ba hc2 store node
     * <p>
     * Setup sequence:
     * -- invisualize the progressbar
     * -- handle the exception scenario
     * -- handle the standard data handling scenario
     *
     * @param modelRspWs
     */
    private void setCbOnHcsrawRespV01(CAppBAPacketResp modelRspWs) {
        //Stop the progressbar
        setInvisualizeProgressbarV01();

        // A final reply without the standard payload goes straight to the failure popup.
        if (modelRspWs.lsDataK == null) {
            setHandleExceptionInFinalRespV01(modelRspWs);
            return;
        }

        //Inspect the final result
        setBuildStandardDataUiOnFinalRspV02(modelRspWs);
    }

    /*final rsp content
    {"search_space":"URL_atlearn","match":[],"relativeMatch":[],"candidate":[{"sl":1,"score":"0","uf":0,"uc":0,"lsStoreNode":["How","To","Build"]}]}
     */

    /**
     * Standard data output:
     * <p>
     *
     * @param modelRspWs
     */
    private void setBuildStandardDataUiOnFinalRspV02(CAppBAPacketResp modelRspWs) {
        //Handling the class path gaining here
        try {
            // Only the first candidate is used; a missing or empty list is thrown as an exception
            // so the catch below shows the failure popup.
            ArrayList<CAppBaAtlStoreNode> lsCandidate = modelRspWs.lsDataK.getCandidate();
            if (lsCandidate == null || lsCandidate.size() == 0) {
                throw new Exception("No data found");
            }
            ArrayList<String> lsStoreNode = lsCandidate.get(0).getLsStoreNode();
            if (lsStoreNode == null || lsStoreNode.size() == 0) {
                throw new Exception("No data found 002");
            }
            // Joins at most 10 nodes with single spaces. ["How","To","Build"] gives "How To
            // Build"; a 12-node list stops after the 10th, when iCount reaches 10.
            int iTotalPickedNode = 10; //Pay attention to the cost
            int iCount = 0;
            String strBuf = "";
            for (int i = 0; i <= lsStoreNode.size() - 1; i++) {
                strBuf += ((strBuf.length() == 0) ? lsStoreNode.get(i) : " " + lsStoreNode.get(i));
                iCount++;
                if (iCount > iTotalPickedNode - 1) {
                    break;
                }
            }

            // Setting the text fires the text watchers, which resize the field to the new content.
            mAutoCompleteTextView.setText(strBuf);
        } catch (Exception e) {
            // Any failure while reading the candidates, including a null list returned mid-way,
            // ends in the same popup.
            setHandleExceptionInFinalRespV01(modelRspWs);
        }
    }

    /**
     * -- handle the exception
     * Show the exception content
     */
    private void setHandleExceptionInFinalRespV01(CAppBAPacketResp modelRspWs) {
        CAppBALearnerAtlRespIssueV001 lrIssue = modelRspWs.lsDataExceptionV01;
        // The popup names the first candidate carried in the issue object when there is one,
        // otherwise it uses the generic text.
        String strMsg = (lrIssue == null || lrIssue.getLsCandidate() == null || lrIssue.getLsCandidate().size() <= 0) ? "Failed to infer storage node', please do that manually" : "Failed to infer storage node for '" + lrIssue.getLsCandidate().get(0) + "', please do that manually";

        //Update progressbar
        mpbLoading.setProgress(100);

        //Set the error msg
        nmsgob.setPopupTipMsgBoxV001("Failed inferring", strMsg, selfobj);
    }


    /**
     * Via CB of the hybrid searchspace, user feedback
     */
    String strBuf = "";

    /**
     * Runs when the cached view is reused. It turns the selector's rear focus into the node list
     * and records it as "<space>:<path>" in the focus history. It then saves the profile and
     * writes the path into the field after the next layout.
     */
    private void setUpdateUserSelectedStoreNodeV01() {
        if (mBaNodeSelected == null) {
            return;
        }
        //Fetch user selected entry path
        String strSelectedEntryPath = mBaNodeSelected.getRearFocus();
        // Paths shorter than two characters are ignored, leaving the field and the history
        // unchanged.
        if (strSelectedEntryPath.length() < 2) {
            return;
        }

        //Storage data structure alignment
        String[] strSelectedEntryPathSeries = strSelectedEntryPath.split(" ", -1);
        mBaNodeSelected.setLsNodes(strSelectedEntryPathSeries);
        mBaNodeSelected.setSearchSpace(mss.getCurSearchSpace());
        // The "<space>:<path>" format is what setBuildAutocompleteDataV01 and
        // setInitializeSelectorWithHistoryRecordV01 later split on ':'.
        mss.setAddNewtoFocusHistory(mss.getCurSearchSpace() + ":" + strSelectedEntryPath, mss.getMaxFocusHistoryItem());

        //Instruct memory update
        setUpdateSearchSettingV01();

        //Update UI:Cache the strSelectedEntryPath
        strBuf = strSelectedEntryPath;

        final ViewTreeObserver observer = mAutoCompleteTextView.getViewTreeObserver();
        // setText is deferred to the next global layout so it happens once the reused view has
        // been laid out. The listener removes itself first so it runs only once.
        observer.addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        mAutoCompleteTextView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                        if (strBuf.length() > 0) {
                            mAutoCompleteTextView.setText(strBuf);
                        }

                        //Dismiss the keyboard from screen
                        setHideInputKeyboardV01();
                    }
                });
    }

    /**
     * Data update alignment
     */
    private void setUpdateSearchSettingV01() {
        // With no profile, the mss changes stay in memory and nothing is persisted.
        if (mUserProfile == null) {
            return;
        }
        //Link: user profile->app setting->search setting
        mUserProfile.getAppCyteTraUserSetting().setSearchSetting(mss);

        //Schedule local and remote data synchronization
        try {
            ((MainActivity) getActivity()).setUpdatingUserprofile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void setBuildAutocompleteDataV01() {
        // All later uses of mss rely on this assignment, so this method must run before any
        // listener touches mss.
        mss = ((MainActivity) getActivity()).getUserProfile().getAppCyteTraUserSetting().getSearchSetting();
        ArrayList<String> lrm = mss.getFocusHistory();
        //Extraction from source material
        ArrayList<String> lsEntryPath = new ArrayList<>();
        for (String s : lrm) {
            // "Private:How To Build" splits into "Private" and "How To Build", and index 1 is
            // taken. Entries without ':' are skipped, and so are entries whose last piece is one
            // character. With more colons only the text between the first two is kept:
            // "Private:a:b" yields "a".
            String[] strSeries = s.split(":", -1);
            if (strSeries.length <= 1) {
                continue;
            }
            if (strSeries[strSeries.length - 1].length() == 1) {
                //Only includes 1 space
                continue;
            }
            lsEntryPath.add(strSeries[1]);
        }

        //Build the datasource
        if (lsEntryPath.size() > 0) {
            // When no entry qualifies, mlsLrm keeps its previous value, initially an empty array.
            mlsLrm = lsEntryPath.toArray(new String[0]);

            // The filtered array replaces the list only when the helper returns non-null.
            String[] tmp = CPfBaseArrayV01.setFilterInvalidElemFromArrayV01(mlsLrm);
            if (tmp != null) {
                mlsLrm = tmp;
            }
        }
    }

    /**
     * Sequence:
     * -- search: store note w/h autocomplete
     */
    private void setSetupUiComponentsV01() {
        //Bind web data source
        setSetupAutocomplete();

        //Entry point selector
        setSetupStorenodeGeneratorV01();

        //Setup progressbar for further use
        setSetupProgressbarV01();

        //Paste
        setSetupPasteTouchV01();

        //Setup ACT
        setSetupAutocompleteV01();

        //Navigator setup
        setSetupNavigatorV01();

        // Order matters: setSetupAutocomplete assigns mAutoCompleteTextView and mActAdapter, which
        // every later listener uses, and the progress bar exists before the generate button can be
        // pressed.
        setSetupConstraintLayoutV01();
    }

    //Important: 使用progressbar前必须先invisualize
    private void setSetupProgressbarV01() {
        mpbLoading = mView.findViewById(R.id.id_atlurl02_pb01);
        // The bar starts hidden and is shown only when auto-generation starts.
        setProgressbarInvisibleV01();
    }

    private void setProgressbarInvisibleV01() {
        mpbLoading.setVisibility(View.INVISIBLE);
    }

    private void setSetupConstraintLayoutV01() {
        ConstraintLayout cl = mView.findViewById(R.id.id_atlurl02_constraint);
        cl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setHideInputKeyboardV01();
            }
        });
    }

    /**
     * Usage: scene-> keyboard visualized
     * trigger: click on the constraint layout
     */
    private void setHideInputKeyboardV01() {
        InputMethodManager imm =
                (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the root view's window token, so the view must still be attached for the keyboard
        // to be dismissed.
        imm.hideSoftInputFromWindow(mView.getWindowToken(), 0);
    }

    private void setSetupNavigatorV01() {
        //Previous
        mbtPrev = mView.findViewById(R.id.id_atlurl02_prev);
        mbtPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to the previous back-stack entry without saving anything.
                getFragmentManager().popBackStack();
            }
        });

        //Next
        mbtNext = mView.findViewById(R.id.id_atlurl02_next);
        mbtNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Field validation
                String strStorageNodePath = mAutoCompleteTextView.getText().toString();
                // A null result means the path was rejected; nothing is saved and the screen
                // stays.
                String strObtainedValue = CAppBASearchSpaceCommonV01.
                        getIfValidStoreNodePathV01(strStorageNodePath, nmsgob);
                if (strObtainedValue == null) {
                    return;//Ineffective storenodepath
                }

                //Update user setting --Private
                mss.setAddNewtoFocusHistory("Private:" + strObtainedValue, mss.getMaxFocusHistoryItem());
                CAppCyteTraSettingDynV01.setUpdateSearchSettingV01(mUserProfile, mss, (MainActivity) getActivity());

                //Messages
                Handler cbOnUserConfirm = new Handler() {
                    @Override
                    public void handleMessage(Message message) {
                        CFragmentAtlUrlStartV001 aphFrag = new CFragmentAtlUrlStartV001();

                        //Set path
                        aphFrag.setUrls(mlsUrls);
                        // Reads the field when the callback runs; mStoreNodePath is assigned
                        // below, before the dialog is shown.
                        aphFrag.setStoreNodePath(mStoreNodePath);

                        //Logic for moving to the new fragment
                        CAppUiElementOperation.setSwitchFragmentV1(getContext(), aphFrag, ((MainActivity) getActivity()).getCurFrag());
                    }
                };

                //Update UI
                mStoreNodePath = strObtainedValue;
                // Writes the validated form back, so the field shows exactly what will be passed
                // on.
                mAutoCompleteTextView.setText(strObtainedValue);

                // With mdChargeRate at 0.1 the text reads "$0.1 per 1k tokens".
                String strPrefix = "Mastering these urls will cost you $" +
                        mdChargeRate + " per 1k tokens for successfully mastered content. \n\n" +
                        "The final cost will be calculated based on learning results.\n";

                strPrefix += "\nDuring the procedure, search response may be affected.";
                CPfUiAndroidMsg childMsgob = new CPfUiAndroidMsg();
                childMsgob.getYesnoChoice(getContext(), "Please confirm:", strPrefix, cbOnUserConfirm);
            }
        });
    }

    private void setSetupPasteTouchV01() {
        mivPaste = mView.findViewById(R.id.id_atlurl02_paste);

        mivPaste.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CAppIoKeyboardV01.setHideInputKeyboardV01(mView, getContext());

                String strData = CPfFacilityClipboard.getTextFromClipboard(getContext());
                // An empty clipboard only shows a toast; otherwise the clipboard text replaces the
                // whole field.
                if (strData.isEmpty()) {
                    Toast.makeText(getContext(), "No data in clipboard!", Toast.LENGTH_SHORT).show();
                } else {
                    mAutoCompleteTextView.setText(strData);
                }
            }
        });
    }

    private void setSetupAutocompleteV01() {
        mivAct = mView.findViewById(R.id.id_atlurl02_toggleact);
        mivAct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Off clears the adapter's candidate list in place; on reloads it from mlsLrm.
                // Both cases notify the adapter so the dropdown reflects the change.
                mIfAutocomipleteOn = !mIfAutocomipleteOn;
                if (!mIfAutocomipleteOn) {
                    mActAdapter.getAllCandidate().clear();
                } else {
                    mActAdapter.setInitCandidatesV01(mlsLrm);
                }

                //Data binding
                mActAdapter.notifyDataSetChanged();

                //Turn ON-OFF
                CAppUiIvToggleButtonV01.setToggleOnOffButtonV01(getContext(), mivAct, mIfAutocomipleteOn);
            }
        });

        //Initial display
        CAppUiIvToggleButtonV01.setToggleOnOffButtonV01(getContext(), mivAct, mIfAutocomipleteOn);
    }

    private void setSetupStorenodeGeneratorV01() {
        mbtSelectPrivateDataSpace = mView.findViewById(R.id.id_atlurl02_selectnode_by_explore);
        mbtSelectPrivateDataSpace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //hide keyboard if not yet
                CAppIoKeyboardV01.setHideInputKeyboardV01(mView, getContext());

                // Leaves this fragment for the node selector; the pick is applied when this view
                // is reused.
                setSelectNodeFromPrivateSpaceV03();
            }
        });

        mbtAutogenerateStorenode = mView.findViewById(R.id.id_atlurl02_Autogenerate);
        mbtAutogenerateStorenode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //hide keyboard if not yet
                CAppIoKeyboardV01.setHideInputKeyboardV01(mView, getContext());

                // Starts server-side path generation from the URL list.
                setGenerateClassLocationForObjFileV01();
            }
        });
    }


    /**
     * Opens the node selector for the "Private" space, seeded with the words in the field and with
     * the history paths. "How To Build" becomes ["How","To","Build"]; an empty field splits to
     * [""], so the previous node list is kept.
     */
    private void setSelectNodeFromPrivateSpaceV03() {
        ArrayList<String> lsTmp = mss.getFocusHistory();
        CFragDataNodeSelectEntryV01 nextFrag = new CFragDataNodeSelectEntryV01();
        // Casts the context to MainActivity to reach its websocket, so the fragment must be
        // attached to that activity.
        nextFrag.setBaSearchWebsocket(((MainActivity) getContext()).mBaSearchWebsocket);
        nextFrag.setSearchSpaceV01("Private");
        if (mBaNodeSelected == null) {
            mBaNodeSelected = new CAppBANodeSelected();
        }

        String strInputData = mAutoCompleteTextView.getText().toString().trim();
        String[] lsTmpF = strInputData.split(" ", -1);
        if (lsTmpF.length > 0 && lsTmpF[0].length() > 0) {
            mBaNodeSelected.setLsNodes(lsTmpF);
        }

        nextFrag.setBaNodeSelected(mBaNodeSelected);

        setInitializeSelectorWithHistoryRecordV01(lsTmp, nextFrag);
        CAppUiElementOperation.setSwitchFragmentOfMainTab(getContext(), nextFrag, mCurFrag);
    }

    /**
     * Same as setSelectNodeFromPrivateSpaceV03 except that the field text is not passed as the
     * starting node list.
     */
    private void setSelectNodeFromPrivateSpaceV02() {
        ArrayList<String> lsTmp = mss.getFocusHistory();
        CFragDataNodeSelectEntryV01 nextFrag = new CFragDataNodeSelectEntryV01();
        nextFrag.setBaSearchWebsocket(((MainActivity) getContext()).mBaSearchWebsocket);
        nextFrag.setSearchSpaceV01("Private");
        if (mBaNodeSelected == null) {
            mBaNodeSelected = new CAppBANodeSelected();
        }
        nextFrag.setBaNodeSelected(mBaNodeSelected);

        setInitializeSelectorWithHistoryRecordV01(lsTmp, nextFrag);
        CAppUiElementOperation.setSwitchFragmentOfMainTab(getContext(), nextFrag, mCurFrag);
    }

    /**
     * Applies the same history parsing as setBuildAutocompleteDataV01, without the invalid-element
     * filter. The selector's list is left unset when no entry qualifies.
     */
    private void setInitializeSelectorWithHistoryRecordV01(ArrayList<String> inLs, CFragDataNodeSelectEntryV01 outObjNodeSelector) {
        ArrayList<String> tmp = new ArrayList<>();
        for (String one : inLs) {
            String[] ls = one.split(":", -1);
            if (ls.length <= 1) {
                continue;
            }
            if (ls[ls.length - 1].length() == 1) {
                //Only includes 1 space
                continue;
            }
            tmp.add(ls[1]);
        }

        //Build the datasource
        if (tmp.size() > 0) {
            outObjNodeSelector.setlsLrm(tmp.toArray(new String[0]));
        }
    }

    /**
     * The bar is shown at 1 before sending so the start is visible; progress messages then move it
     * and the final reply hides it.
     */
    private void setGenerateClassLocationForObjFileV01() {
        //Visualize the loading status
        setVisualizeProgressbarV01();
        mpbLoading.setProgress(1);

        //Send the store node generating request
        setSendStoreNodeGeneratingReqV02();
    }

    private void setVisualizeProgressbarV01() {
        mpbLoading.setVisibility(View.VISIBLE);
    }

    private void setInvisualizeProgressbarV01() {
        mpbLoading.setVisibility(View.INVISIBLE);
    }

    /**
     * Needs mObjLearningPdfUri; without it the user gets a toast and no request is sent.
     */
    private void setGenerateClassLocationForObjFile() {
        if (mObjLearningPdfUri == null) {
            Toast.makeText(getContext(), "No valid file found, please select a file first", Toast.LENGTH_LONG).show();
            return;
        }

        //Send the store node generating request
        setSendStoreNodeGeneratingReqV01();
    }

    /**
     * Same body as setSendStoreNodeGeneratingReqV01: send, and on success call the UI hook.
     */
    private void setSendStoreNodeGeneratingReqV02() {
        if (!setSendAtlStoreNodeRequestV01()) {
            return;
        }

        //Try to build the UI here
        setUpdateUiOnQueryContextV01();
    }

    private void setSendStoreNodeGeneratingReqV01() {
        if (!setSendAtlStoreNodeRequestV01()) {
            return;
        }

        //Try to build the UI here
        setUpdateUiOnQueryContextV01();
    }

    /**
     * Sends the URL list as a JSON array string inside a request of kind "urlbatch", serialized
     * again, with task "atlhcsv02" and mHdlUpdateAcc as the reply handler. A null packet from the
     * send call makes plan B fill a default path and hide the bar, returning false.
     */
    private boolean setSendAtlStoreNodeRequestV01() {
        //Obtain the Gson instance
        getGsonV01();

        //Prepare child content source: url->
        String strUrls = mGson.toJson(mlsUrls);//This is important here

        String strContent = strUrls;
        CAppAtlStorenodeAutogenerateReqV01 appBAAnyTextReductionReq = new CAppAtlStorenodeAutogenerateReqV01(strContent, "urlbatch");

        //Transform the object into string
        String strMsgContext = mGson.toJson(appBAAnyTextReductionReq);

        //Use ws solution
        CAppBAWsMsgRequestClassV01 wsMsgRequest = new CAppBAWsMsgRequestClassV01(strMsgContext, "atlhcsv02", mHdlUpdateAcc, null, (MainActivity) getActivity());
        wsMsgRequest.setIfUseCallbackToBuildReqPacket(false);//contextualized msg
        wsMsgRequest.setTaskType("atlhcsv02");
        CAppBAWsMsgReq strWsPktId = CAppBAWsMsgCommonV01.setSendMsgRequestClassicV05(wsMsgRequest);
        if (strWsPktId == null) {
            //Failed msg sending
            setGeneratePathUsingPlanBV01();
            setInvisualizeProgressbarV01();
            return false;
        }
        return true;
    }

    /**
     * Auto generate path by system
     * -- The most direct way
     */
    private void setGeneratePathUsingPlanBV01() {
        // On SDK levels below 26 with a file URI, the name comes from the URI path; otherwise it
        // comes from the current field text.
        if (Build.VERSION.SDK_INT < 26 && mObjLearningPdfUri != null) {
            //For old sdk version
            String strUri = mObjLearningPdfUri.getPath();//Focus on native characters
            // Splits only at the last dot: "/a/b/file.name.pdf" gives "/a/b/file.name" and "pdf".
            String[] lsChunk = strUri.split("\\.(?=[^\\.]+$)"); //Remove extension
            String strBuf = lsChunk[0]; //file identity
            // The lazy match up to the last '/' leaves the final segment last: "/a/b/file.name"
            // yields ["", "file.name"].
            String[] lsChunkS = strBuf.split(".+?/(?=[^/]+$)"); //AAA/BB/RRRR1234 result is RRRR1234

            String strLast = lsChunkS[lsChunkS.length - 1];
            // Strips non-word characters, then underscores: "file.name" becomes "filename". An
            // empty result becomes "nf" plus the current time, and a single character such as "x"
            // becomes "cox".
            String strContext = strLast.replaceAll("[^\\w]", "");
            strContext = strContext.replaceAll("_", "");
            if (strContext.length() == 0) {
                strContext = "nf" + CPfBaseTime.getCurrentTimeV2();
            }
            if (strContext.length() <= 1) {
                strContext = "co" + strContext;//Conflict avoidance
            }
            String strDefaultClassPath = "ext alfile " + strContext;
            mAutoCompleteTextView.setText(strDefaultClassPath);
        } else {
            String strUri = mAutoCompleteTextView.getText().toString();
            // Splits at every dot and keeps the text before the first one: "how to build.v2" keeps
            // "how to build". An empty field yields "", which then becomes "nf" plus the time.
            String[] lsChunkEx = strUri.split("\\."); //Remove extension
            String strFileName = lsChunkEx[0];
            // The class keeps word characters, spaces and '|'; everything else is removed, then
            // underscores, giving "ext alfile how to build" for the example above.
            String strContext = strFileName.replaceAll("[^\\w|| ]", "");//Allow space
            strContext = strContext.replaceAll("_", "");
            if (strContext.length() == 0) {
                strContext = "nf" + CPfBaseTime.getCurrentTimeV2();
            }
            if (strContext.length() <= 1) {
                strContext = "co" + strContext;//Conflict avoidance
            }
            String strDefaultClassPath = "ext alfile " + strContext;
            mAutoCompleteTextView.setText(strDefaultClassPath);
        }

    }

    private void setSetupAutocomplete() {
        // The adapter starts from whatever mlsLrm holds at setup; later toggles reload it.
        mActAdapter = new CAppAutocompleteTvAdapterV2(getContext(), R.layout.tvautocompleteelem, mlsLrm);
        setSetupAcmHcsTextviewV01();
        tvt = mView.findViewById(R.id.id_atlurl02_tvTipSelectFromSpace);
        // Suggestions appear after 2 typed characters.
        setDefaultSettingOnActTv(2);
        mAutoCompleteTextView.setAdapter(mActAdapter);

        //Set touch operation on the down right corner
        setSetupClearInputTouchV01();

        //Set behavior ACTV
        mAutoCompleteTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // The minimum line count follows the current line count, capped at 10: 13 lines
                // give 10, 3 lines give 3.
                int iMaxLines = Math.min(mAutoCompleteTextView.getLineCount(), 10);
                mAutoCompleteTextView.setMinLines(iMaxLines);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Usage: 自动调整文本输入框大小，使得输入的内容都可以显示出来, 同时让content fill layout的操作可以无效。
     */
    private void setSetupAcmHcsTextviewV01() {
        // Assigns the field that every other setup step uses, so this must run first in
        // setSetupAutocomplete.
        mAutoCompleteTextView = mView.findViewById(R.id.id_atlurl02_balearnpdfclassactv);
        mAutoCompleteTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                //Ideal height
                int iHeight = CAppUiEffectTextGeneralV01.setTextviewToMultilineV01(mAutoCompleteTextView);

                //Apply y factor
                final CPfUiViewHeightAdjustingV01 adjustingV01 = new CPfUiViewHeightAdjustingV01(iHeight, mAutoCompleteTextView, miCurrentHeight);
                CAppUiEffectTextGeneralV01.setApplyNewHeightOnTextChangeV02(adjustingV01);
            }
        });
    }

    /**
     * Adds 80 pixels of room and skips repeats: 120 becomes 200, and a second 120 changes nothing
     * because 200 is already recorded.
     */
    private void setApplyNewHeightOnTextChangeV01(int inNewHeight) {
        //Apply 3 layers of empty space to avoid display issue
        inNewHeight = inNewHeight + 80;

        if (inNewHeight == miCurrentHeight) {
            //Skip the same operation
            return;
        }

        //Record height
        miCurrentHeight = inNewHeight;

        //Apply change
        ViewGroup.LayoutParams layoutParams = mAutoCompleteTextView.getLayoutParams();
        layoutParams.height = miCurrentHeight;
        mAutoCompleteTextView.setLayoutParams(layoutParams);
    }

    private void setSetupClearInputTouchV01() {
        final Drawable removeIcon = getResources().getDrawable(R.drawable.ic_remove);
        mAutoCompleteTextView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Any touch event inside the right band, as wide as the icon plus the right
                // padding, clears the text. With a width of 600, padding 20 and icon 48, x above
                // 532 clears; returning false lets normal touch handling continue.
                if (motionEvent.getX() > mAutoCompleteTextView.getWidth() - mAutoCompleteTextView.getPaddingRight() - removeIcon.getIntrinsicWidth()) {
                    mAutoCompleteTextView.setText("");
                }
                return false;
            }
        });
    }

    private void setDefaultSettingOnActTv(int inMinLetters) {
        mAutoCompleteTextView.setThreshold(inMinLetters);
    }

    /**
     * Called after a successful send; its body is empty.
     */
    private void setUpdateUiOnQueryContextV01() {
    }

    /**
     * Animates the bar from 0 to 95 linearly over 6000 ms and cancels once the animated value
     * reaches 95.
     */
    private void setAnimateProgressV01() {
        //type 1-- not interactive
        mObjectAnimator = ObjectAnimator.ofInt(mpbLoading,
                "progress", 0, 95);
        mObjectAnimator.setDuration(6000);
        mObjectAnimator.setInterpolator(new LinearInterpolator());
        mObjectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                if (((Integer) valueAnimator.getAnimatedValue()) >= 95) {
                    valueAnimator.cancel();
                }
            }
        });
        mObjectAnimator.start();
    }

}
