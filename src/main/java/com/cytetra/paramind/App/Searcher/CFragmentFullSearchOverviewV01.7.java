package com.cytetra.paramind.App.Searcher;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.cytetra.paramind.App.BACommon.CAppBAPacketResp;
import com.cytetra.paramind.App.Setting.CAppCyteTraSearchSetting;
import com.cytetra.paramind.App.UI.Common.Widget.CAppUiCommonTextviewV01;
import com.cytetra.paramind.MainActivity;
import com.cytetra.paramind.R;
import com.google.gson.Gson;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class CFragmentFullSearchOverviewV01 extends Fragment implements IAppRequestSearchBuilder {


    private RecyclerView.Adapter mFsBrainIntraAdaptor;
    private ArrayList<CAppBARecvFullSearchOverviewGroup> mlsBaSearchData =
            null;
    //for online search only
    private ArrayList<CAppBARecvOnlineSearchExUrlV01> mlsOlSearchExurlGroup = null;
    private ImageView mivSaveToCloud = null;



    TextView mtvGeneratedRefansResults = null;


    MainActivity mInst = null;
    Gson mGson = null;
    String mCurin = "";
    CAppCyteTraSearchSetting mss = null;

    String mCurSearchSpace;

    boolean mIfFollowUpAvaialbe = false;
    boolean mIfSaveToCloud = false;
    String mGenType = "";

    String mChatId = "";

    String mstrMainAns = "";


    /*
     * Objective: Populate the data at ba search
     *
     * Return: null
     */
    private void setPopulateDatatowidgetsOnBasFinalV01(
            CAppBaSearchBasRespV01 recv) {
        // All steps share one try. An exception in any step, such as a missing answer, skips every
        // later step, and the follow-up flag is then left unset.
        try {
            // A false return means both candidate lists are empty. The summary text is still set
            // in that case.
            if (setSummaryBasResultsV02(recv))
                setInvisualizeStateDispV01();

            setVisualizeUrllinkSetV01();

            setVisualizeCorransSetV01();

            setVisualizeGenRefAnsSetV01();

            setEnableSavingToCloudV01();

            setUpdateBaIntraCandiateOfBasNlpV01(recv);

            setUpdateCorrelatedAnswerV01(recv);

            String mostCorrAnswerText = recv.getDcAnswer().getAnswer();

            setUpdateGenMostCorrAnswerV01(mostCorrAnswerText);


            if (mostCorrAnswerText != null && mostCorrAnswerText.length() > 0) {


                // The follow-up flag is only ever set to true here, and only for a non-empty
                // answer that does not contain "No answer found".
                if (!mostCorrAnswerText.contains("No answer found")) {

                    mIfFollowUpAvaialbe = true;


                }


            }
        } catch (Exception ex) {

            Log.d("Error", ex.getMessage());

        }


    }


    /*
     * Objective: update the matching corresponding qa at ba search
     *
     * Return
     */
    private void setUpdateCorrelatedAnswerV01(CAppBaSearchBasRespV01 recv) {
        setUpdateCorrAnswerOfBasNlpV01(recv);
        setVisulizeWidgetsOfDirectAnswerV01();
    }


    /*
     * Objective: Update the generative most corr qa
     *
     * Return: null
     */
    private void setUpdateGenMostCorrAnswerV01(String mostCorrAnswer) {
        // Outside chat mode the generative widgets are hidden and mstrMainAns keeps its previous
        // value.
        if (mss.getIfChatmode() == false) {
            setInvisulizeWidgetsOfGenerativeAnswerV01();
            return;

        }
        setVisulizeWidgetsOfGenerativeAnswerV01();
        // The full answer is stored; only the text view receives the text shortened with the limit
        // 100.
        mstrMainAns = mostCorrAnswer;
        CAppUiCommonTextviewV01
                .setBriefTextviewByWordLimitV02(mtvGeneratedRefansResults, mostCorrAnswer,
                        100);
    }


    /*
     * Objective: add the ba intra candidates of the ba nlp search to the result list
     *
     * Return
     */
    private void setUpdateBaIntraCandiateOfBasNlpV01(CAppBaSearchBasRespV01 recv) {
        ArrayList<CAppBaSearchRespDsFsItem> lsSearchRefCan =
                recv.getLsSearchRefCan();

        // Candidates are added only while the list is empty, so later responses do not append to
        // results already shown. mlsBaSearchData must be non-null before this runs.
        if (mlsBaSearchData.size() == 0 &&


                lsSearchRefCan.size() > 0) {
            boolean ifOneAdded = false;
            for (CAppBaSearchRespDsFsItem baCan
                    : lsSearchRefCan
            ) {
                // A failing candidate is logged and skipped; the others are still added.
                try {

                    String strMessage = "";
                    int liTmp = 0;

                    for (liTmp = 0; liTmp < baCan.getLsStrMsg().size(); liTmp++) {

                        // Every line gets a trailing "\n", so ["a", "b"] becomes "a\nb\n".
                        // setStoreSessionDataV03 joins the lines as "a\nb" instead.
                        strMessage = strMessage + baCan.getLsStrMsg().get(liTmp) + "\n";

                    }

                    CAppBARecvFullSearchOverviewGroup exData =
                            new CAppBARecvFullSearchOverviewGroup(mCurin,
                                    baCan.getClassnode(), baCan.getSecid(), strMessage
                            );
                    mlsBaSearchData.add(exData);

                    ifOneAdded = true;


                } catch (Exception ex) {

                    Log.d("erro", "failed to processing ref candidate");
                }

            }

            // The adapter is refreshed only when at least one candidate was added.
            if (ifOneAdded) {
                mFsBrainIntraAdaptor.notifyDataSetChanged();

                setVisualizeCorrAnswerV01();

            }
        }
    }


    /*
     * Objective: set summary of the ba search result, if no matter document provided, should be shown
     *
     * Return: false =>> nothing found, true =>> continue
     */
    private boolean setSummaryBasResultsV02(CAppBaSearchBasRespV01 mRecv) {
        if (mRecv.getLsSearchRefCan().size() == 0
                && mRecv.getLsCorrCan().size() == 0) {


            setUpdateRespStateV01("No founding on your query");

            return false;

        } else {


            String strAnswerCount = "No";

            if (mRecv.getDcAnswer().getAnswer()
                    .length() > 0)
                strAnswerCount = "1";

            // For example, a non-empty answer with 3 correlated and 5 reference candidates gives
            // "1 close answer\n3 close answer(s)\n5 references in total". With no correlated
            // candidates the middle line reads "No close answer(s)".
            setUpdateRespStateV01(strAnswerCount + " close answer" + "\n"


                    + ((mRecv.getLsCorrCan().size())


                    > 0 ? mRecv.getLsCorrCan().size() :
                    "No") + " close answer(s)\n" +


                    mRecv.getLsSearchRefCan().size() + " references in total");
        }

        return true;
    }


    /*
     * Objective: save contents to session manager
     *
     * Return: null
     */
    private void setStoreSessionDataV10() {
        try {
            // Get username from MainActivity
            String user_sess_name = mInst.getUserProfile().getUsername();
            if (user_sess_name == null || user_sess_name.length() == 0) {
                throw new Exception("Invalid username found");
            }

            // Get or create CAppBAGmComposeDataV02
            CAppBAGmComposeDataV02 CAppBAGmDataV02CopyV10 = ((MainActivity) getActivity()).getLoadGmComposerSessionV02(user_sess_name);
            if (CAppBAGmDataV02CopyV10 == null) {
                CAppBAGmDataV02CopyV10 = new CAppBAGmComposeDataV02();
            }

            // Generate unique session ID
            String user_sess_new_token_str = setGenerateSessionIdV02(user_sess_name, CAppBAGmDataV02CopyV10);

            if (user_sess_new_token_str.length() == 0) {
                throw new Exception("No valid session id to generate");
            }

            // Create new CAppBAGmComposeDataV01 instance


            CAppBAGmComposeDataV01 CAppBAGmComposeDataV01CopyV20 = new CAppBAGmComposeDataV01();


            // Set session context information
            setAddSessionContextInfoV02(CAppBAGmComposeDataV01CopyV20, user_sess_new_token_str);

            setUpdateGmAccessModTimeV01(CAppBAGmComposeDataV01CopyV20);

            // The history request is built inner to outer, level 3 to 1, because each level wraps
            // the previous one.
            CAppBASearchHistoryMngReqV03 pv_b = setBuildHistSaveRequestLevel3V01();

            CAppBASearchHistoryMngReqV02 pv_v2 = setBuldHistSaveRequestLevel2V01(pv_b);

            CAppBASearchHistoryMngReqV01 pv_v1 = setBuldHistSaveRequestLevel1V01(pv_v2);


            // Store the session data
            CAppBAGmDataV02CopyV10.setSessionDataV01(user_sess_new_token_str, pv_v1, CAppBAGmComposeDataV01CopyV20);
            ((MainActivity) getActivity()).setStoreGmComposerSessionV02(user_sess_name, CAppBAGmDataV02CopyV10);

        } catch (Exception ex) {
            Log.d("Error", "Failed to store session data: " + ex.getMessage());
        }
    }


    /*
     * Objective: save contents to session manager
     *
     * Return: null
     */
    private void setStoreSessionDataV01(CAppBAPacketResp mrecv) {
        try {
            // Get username from MainActivity
            String username = mInst.getUserProfile().getUsername();
            if (username == null || username.length() == 0) {
                throw new Exception("Invalid username found");
            }

            ArrayList<CAppBaSearchOnlineRespV01> lsCandidate = mrecv.lsDataG.getLsCandidate();
            if (lsCandidate == null || lsCandidate.isEmpty()) {
                // An empty or missing candidate list returns without storing or logging anything.
                return;
            }

            // Get first candidate
            CAppBaSearchOnlineRespV01 onResp01 = lsCandidate.get(0);
            // The loaded session serves only for id collision checks. What gets stored is a new
            // container holding this one entry.
            CAppBAGmComposerSessionV01 CAppBAGmDataV01CopyV20 = ((MainActivity) getActivity()).getLoadGmComposerSessionV01(username);
            if (CAppBAGmDataV01CopyV20 == null) {
                CAppBAGmDataV01CopyV20 = new CAppBAGmComposerSessionV01();
            }

            // Generate unique session ID
            String newSessionToken = setGenerateSessionIdV01(username, CAppBAGmDataV01CopyV20);
            if (newSessionToken.length() == 0) {
                throw new Exception("No valid session id to generate");
            }

            // Create new CAppBAGmComposeDataV01 instance


            CAppBAGmComposeDataV01 CAppBASessionCopyPt = new CAppBAGmComposeDataV01();

            CAppBAGmComposerSessionV01 CAppBAGmRet10Session = new CAppBAGmComposerSessionV01();

            // Set session context information
            setAddSessionContextInfoV01(CAppBASessionCopyPt, newSessionToken, onResp01);

            // Add reference answers if available
            if (onResp01.getLsCorrCan() != null) {
                for (CAppBaRespMostCorrAnswer candidate : onResp01.getLsCorrCan()) {
                    CAppBASessionCopyPt.addReferenceAnswer(candidate);
                }
            }

            // Add reference URLs if available
            if (onResp01.getLsExCan() != null) {
                // Each external reference is copied field by field into the V01 reference type.
                for (CAppBaSearchOnlineRespExRef exRef : onResp01.getLsExCan()) {
                    CAppBaSearchOnlineRespExRefV01 refUrl = new CAppBaSearchOnlineRespExRefV01();
                    refUrl.setTitle(exRef.getTitle());
                    refUrl.setBody(exRef.getBody());
                    refUrl.setRefUrl(exRef.getRefUrl());
                    CAppBASessionCopyPt.addReferenceUrl(refUrl);
                }
            }


            setUpdateGmAccessModTimeV01(CAppBASessionCopyPt);

            // Store the session data
            CAppBAGmRet10Session.setSessionData(newSessionToken, CAppBASessionCopyPt);
            ((MainActivity) getActivity())
                    .setStoreGmComposerSessionV01(username, CAppBAGmRet10Session);

        } catch (Exception ex) {
            Log.d("Error", "Failed to store session data: " + ex.getMessage());
        }
    }


    /*
     * Objective: save contents to session manager
     *
     * Return: null
     */
    private void setStoreSessionDataV02(CAppBAPacketResp mrecv) {
        try {
            // Get username from MainActivity
            String mUsername = mInst.getUserProfile().getUsername();
            if (mUsername == null || mUsername.length() == 0) {
                throw new Exception("Invalid username found");
            }


            ArrayList<CAppBaSearchRespV02> lsCandidate01 = mrecv.lsDataI.getLsCandidate();
            if (lsCandidate01 == null || lsCandidate01.isEmpty()) {
                return;
            }
            // Get first candidate
            CAppBaSearchRespV02 mrespV02 = lsCandidate01.get(0);
            CAppBAGmComposerSessionV01 CAppBAGmDataCopy20V01 = ((MainActivity) getActivity()).getLoadGmComposerSessionV01(mUsername);
            if (CAppBAGmDataCopy20V01 == null) {
                CAppBAGmDataCopy20V01 = new CAppBAGmComposerSessionV01();
            }

            // Generate unique session ID
            String newSessionToken = setGenerateSessionIdV01(mUsername, CAppBAGmDataCopy20V01);
            if (newSessionToken.length() == 0) {
                throw new Exception("No valid session id to generate");
            }

            // Create new CAppBAGmComposeDataV01 instance


            CAppBAGmComposeDataV01 CAppBAGmCopyDataPt = new CAppBAGmComposeDataV01();

            CAppBAGmComposerSessionV01 CAppBAGmCopyDataPt20 = new CAppBAGmComposerSessionV01();


            // Set session context information
            setAddSessionContextInfoV02(CAppBAGmCopyDataPt, newSessionToken);

            // Add reference Answer if available
            CAppBAGmCopyDataPt.setRefUrl(mrespV02.getDcAnswer().getStrRefUrl());
            CAppBAGmCopyDataPt.setFinalAns(mrespV02.getDcAnswer().getAnswer());
            // The reference url is used both as the ref url and as the answer url.
            CAppBAGmCopyDataPt.setAnswerUrl(mrespV02.getDcAnswer().getStrRefUrl());

            // Add  question references  if available
            if (mrespV02.getLsCorrCan() != null) {
                for (CAppBaRespMostCorrAnswer candidate : mrespV02.getLsCorrCan()) {
                    CAppBAGmCopyDataPt.addReferenceAnswer(candidate);
                }
            }
            // Add Url References if available
            if (mrespV02.getLsExCan() != null) {

                for (CAppBaSearchOnlineRespExRefV01 candidate
                        : mrespV02.getLsExCan()
                ) {
                    CAppBAGmCopyDataPt.addReferenceUrl(candidate);

                }


            }


            CAppBAGmCopyDataPt.setQuery(mCurin);
            CAppBAGmCopyDataPt.setSearchSpace(mCurSearchSpace);

            // Set access and modification timestamps
            setUpdateGmAccessModTimeV01(CAppBAGmCopyDataPt);

            // Store the session data
            CAppBAGmCopyDataPt20.setSessionData(newSessionToken, CAppBAGmCopyDataPt);


            ((MainActivity) getActivity()).setStoreGmComposerSessionV01(mUsername, CAppBAGmCopyDataPt20);


        } catch (Exception ex) {
            Log.d("Error", "Failed to store session data: " + ex.getMessage());
        }
    }

    /*
     * Objective: save contents to session manager
     *
     * Return: null
     */
    private void setStoreSessionDataV03(ArrayList<CAppBaSearchRespDsFsItem> mLsBaSearchData, String mCurin) {
        // The mCurin parameter hides the field. The stored groups use the parameter, but the
        // session name, query and context come from the field.
        try {
            // Get username from MainActivity
            String mUsername = mInst.getUserProfile().getUsername();
            if (mUsername == null || mUsername.length() == 0) {
                throw new Exception("Invalid username found");
            }

            // Get or create CAppBAGmComposerSessionV01


            CAppBAGmComposerSessionV01 CAppBAGmCopyDataPt10 =
                    ((MainActivity) getActivity()).getLoadGmComposerSessionV01(mUsername);
            if (CAppBAGmCopyDataPt10 == null) {
                CAppBAGmCopyDataPt10 = new CAppBAGmComposerSessionV01();
            }

            // Generate unique session ID
            String newSessionToken = setGenerateSessionIdV01(mUsername, CAppBAGmCopyDataPt10);
            if (newSessionToken.length() == 0) {
                throw new Exception("No valid session id to generate");
            }


            // Create new CAppBAGmComposeDataV01 instance
            CAppBAGmComposeDataV01 CAppBAGmCopyDataPt = new CAppBAGmComposeDataV01();

            CAppBAGmComposerSessionV01 CAppBAGmSession = new CAppBAGmComposerSessionV01();

            // Set session context information
            setAddSessionContextInfoV03(CAppBAGmCopyDataPt, newSessionToken);

            for (CAppBaSearchRespDsFsItem
                    tempData : mLsBaSearchData) {
                // If a message list is null, String.join throws, and nothing is stored for this
                // call.
                CAppBAGmCopyDataPt.addBaIntraReferenceAnsV01(
                        new CAppBARecvFullSearchOverviewGroup(mCurin, tempData.getClassnode(),
                                tempData.getSecid(), String.join("\n", tempData.getLsStrMsg()), mGson));
            }


            // Set access and modification timestamps
            setUpdateGmAccessModTimeV01(CAppBAGmCopyDataPt);

            // Store the session data
            CAppBAGmSession.setSessionData(newSessionToken, CAppBAGmCopyDataPt);
            ((MainActivity) getActivity()).setStoreGmComposerSessionV01(mUsername, CAppBAGmSession);
        } catch (Exception ex) {
            Log.d("Error", "Failed to store session data: " + ex.getMessage());
        }
    }


    /*
     * Objective: Add defalult session context info
     *
     * Return: null
     */
    private void setAddSessionContextInfoV01(CAppBAGmComposeDataV01 newCopy, String newSessionToken,
                                             CAppBaSearchOnlineRespV01 mOnResp01) {
        // Set session ID
        newCopy.setSessionId(newSessionToken);

        // Set session name (limited to 15 chars)
        String tmpSessionName = mCurSearchSpace + ":::" +
                mCurin;     //limit the length of the chat conversation title
        // The session name is cut to 15 characters; for example, "Online:::what is rain" becomes
        // "Online:::what i".
        newCopy.setSessionName(tmpSessionName.length() > 15
                ? tmpSessionName.substring(0, 15)
                : tmpSessionName);

        // Set search context and flags
        newCopy.setQuery(mCurin);
        newCopy.setContext(mCurin);
        newCopy.setIfChatMode(mss.getIfChatmode());
        newCopy.setIfGenMode(mss.getIfGenerativeMode());
        newCopy.setAnswerType(mss.getIfGenerativeMode() ?
                "Generated answer" : "Closest answer");
        newCopy.setIfFilterMode(mss.getCandidateFilter());

        // Set reference information
        newCopy.setRefUrl(mOnResp01.getDcAnswer().getStrRefUrl());
        newCopy.setFinalAns(mOnResp01.getDcAnswer().getAnswer());
        newCopy.setSearchSpace(mCurSearchSpace);

        // Set answer type if applicable
        if (mss.getCurSearchSpace().equals("Online") && mGenType.length() > 0) {
            // A subtype is set only when the setting's search space is "Online" and mGenType is
            // non-empty. "Inf" maps to "Inference" and any other value maps to "Reference".
            newCopy.setAnswerSubtype(mGenType.equals("Inf") ? "Inference" : "Reference");
        }

        newCopy.setAnswerUrl(mOnResp01.getDcAnswer().getStrRefUrl());
    }

    /*
     * Objective: Add defalult session context info
     *
     * Return: null
     */
    private void setAddSessionContextInfoV02(CAppBAGmComposeDataV01 newCopy, String newSessionToken) {
        // Set session ID
        newCopy.setSessionId(newSessionToken);

        // Set session name (limited to 15 chars)
        String tmpSessionName = mCurSearchSpace + ":::" +
                mCurin;     //limit the length of the chat conversation title
        // Same 15-character name rule as setAddSessionContextInfoV01. This variant sets no answer
        // or ref url.
        newCopy.setSessionName(tmpSessionName.length() > 15
                ? tmpSessionName.substring(0, 15)
                : tmpSessionName);

        // Set search context and flags
        newCopy.setQuery(mCurin);
        newCopy.setContext(mCurin);
        newCopy.setIfChatMode(mss.getIfChatmode());
        newCopy.setIfGenMode(mss.getIfGenerativeMode());
        newCopy.setAnswerType(mss.getIfGenerativeMode() ?
                "Generated answer" : "Closest answer");
        newCopy.setIfFilterMode(mss.getCandidateFilter());

        newCopy.setSearchSpace(mCurSearchSpace);

        // Only this variant records the chat id.
        newCopy.setChatId(mChatId);

        // Set answer type if applicable
        if (mss.getCurSearchSpace().equals("Online") && mGenType.length() > 0) {
            newCopy.setAnswerSubtype(mGenType.equals("Inf") ? "Inference" : "Reference");
        }
    }


    /*
     * Objective: Add defalult session context info
     *
     * Return: null
     */
    private void setAddSessionContextInfoV03(CAppBAGmComposeDataV01 newCopy, String newSessionToken) {
        // Set session ID
        newCopy.setSessionId(newSessionToken);

        // Set session name (limited to 15 chars)
        String tmpSessionName = mCurSearchSpace + ":::" +
                mCurin;     //limit the length of the chat conversation title
        // Same name rule; this variant sets no answer, url or chat id.
        newCopy.setSessionName(tmpSessionName.length() > 15
                ? tmpSessionName.substring(0, 15)
                : tmpSessionName);

        // Set search context and flags
        newCopy.setQuery(mCurin);
        newCopy.setContext(mCurin);
        newCopy.setIfChatMode(mss.getIfChatmode());
        newCopy.setIfGenMode(mss.getIfGenerativeMode());
        newCopy.setAnswerType(mss.getIfGenerativeMode() ?
                "Generated answer" : "Closest answer");
        newCopy.setIfFilterMode(mss.getCandidateFilter());
        newCopy.setSearchSpace(mCurSearchSpace);

        // Set answer type if applicable
        if (mss.getCurSearchSpace().equals("Online") && mGenType.length() > 0) {
            newCopy.setAnswerSubtype(mGenType.equals("Inf") ? "Inference" : "Reference");
        }
    }


    /*
     * Objective: Update Access Modification Time Stamp
     *
     * Return:
     */
    private static void setUpdateGmAccessModTimeV01(CAppBAGmComposeDataV01 newCopy) {
        // Set access and modification timestamps
        long currentTimestamp = System.currentTimeMillis();
        // One reading of the clock is used for both stamps, so they are equal on creation.
        newCopy.setLastModifiedTimestamp(currentTimestamp);
        newCopy.setLastAccessedTimestamp(currentTimestamp);
    }


    /*
     * Objective: Generate new session id, retrying with a numeric suffix while the id is taken
     *
     * Return: the last generated id
     */
    private String setGenerateSessionIdV02(String mUsername, CAppBAGmComposeDataV02 mCompSession) {
        String newSessionToken;
        int tmpCount = 0;
        // Each pass asks generateUniqueSessionId again, adding "_1", "_2", … from the second pass
        // on, until mCompSession holds no entry for the id or 10000 passes are made. After the
        // last pass ("_9999") the id is returned even if it is still taken. Ids are built from
        // mChatId here.
        do {
            if (tmpCount == 0) {
                newSessionToken = generateUniqueSessionId(mUsername, mChatId);
            } else {
                newSessionToken = generateUniqueSessionId(mUsername, mChatId) + "_" +
                        new Integer(tmpCount).toString();
            }
        } while (++tmpCount < 10000 && mCompSession.getSessionData(newSessionToken) != null);

        return newSessionToken;
    }


    /*
     * Objective: Generate new session id, retrying with a numeric suffix while the id is taken
     *
     * Return: the last generated id
     */
    private String setGenerateSessionIdV01(String mUsername, CAppBAGmComposerSessionV01 mCompSession) {
        String newSessionToken;
        int tmpCount = 0;
        // Same retry rule as setGenerateSessionIdV02, but the ids are built from mCurin and
        // checked against a CAppBAGmComposerSessionV01.
        do {
            if (tmpCount == 0) {
                newSessionToken = generateUniqueSessionId(mUsername, mCurin);
            } else {
                newSessionToken = generateUniqueSessionId(mUsername, mCurin) + "_" +
                        new Integer(tmpCount).toString();
            }
        } while (++tmpCount < 10000 && mCompSession.getSessionData(newSessionToken) != null);

        return newSessionToken;
    }


    /*
     * Objective: build a session id from the search space and content, appending a hash
     * while it collides with a stored session
     *
     * Return: session id
     */
    private String generateUniqueSessionId(String username, String curin) {
        try {
            // Generate a unique ID with time stamp and hash combination
            CAppBAGmComposerSessionV01 gmSessionList =
                    ((MainActivity) getActivity()).getLoadGmComposerSessionV01(username);

            String strUi = getFirstTenCharactersWithPadding(
                    mCurSearchSpace + ":::" + curin);
            String appendStr = "";

            // If no session was loaded, gmSessionList is null and this throws. The catch then
            // falls back to a bare hash.
            HashMap<String, CAppBAGmComposeDataV01> mSessionMaps = gmSessionList.getSessionMap();

            // The base is 20 characters. On a collision, 32 hex characters are appended, giving
            // 52. The hash mixes in currentTimeMillis, so within one millisecond it repeats the
            // same value and the loop keeps running until the clock moves on.
            while (isSessionIdExists(strUi + appendStr, mSessionMaps)) {
                appendStr = generateSessionId(mCurSearchSpace + ":::" + curin);
            }


            return strUi + appendStr;

        } catch (Exception ex) {
            Log.d("Error", "Failed to generate session ID: " + ex.getMessage());
            // The fallback hashes only curin, without the search space prefix, and is not checked
            // for collisions.
            return generateSessionId(curin); // Fallback to simple method;
        }
    }


    /*
     * Objective: cut or pad the string to exactly 20 characters
     *
     * Return: 20-character string
     */
    public static String getFirstTenCharactersWithPadding(String str) {
        // Longer than 20: keep the first 20 characters
        if (str != null && str.length() > 20) {
            // Longer than 20 characters: the first 20 are kept. Otherwise the string is
            // left-aligned to 20 and every space becomes '0', including spaces inside the input.
            // For example, "Web:::hi" becomes "Web:::hi000000000000" and "Web:::a b" becomes
            // "Web:::a0b00000000000". A null input is formatted as "null", giving
            // "null0000000000000000".
            return str.substring(0, 20);
        } else {
            // Otherwise left-align and pad with zeros to 20 characters
            return String.format("%-20s", str).replace(' ', '0');
        }
    }


    /*
     * Objective:  new session id
     *
     * Return: 32 hex characters
     */
    private String generateSessionId(String strUi) {
        try {
            // Hash the input together with the current time
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            String uuid = strUi + System.currentTimeMillis();
            // SHA-256 yields 32 bytes, which is 64 hex characters, and only the first 32 are
            // returned.
            byte[] hash = digest.digest(uuid.getBytes(StandardCharsets.UTF_8));

            // Convert hash to hexadecimal string
            StringBuilder hexString = new StringBuilder();
            for (byte b : hash) {
                // The 0xff mask stops the sign-extension of negative bytes. Without it, byte -1
                // would print as "ffffffff" instead of "ff".
                String hex = Integer.toHexString(0xff & b);
                // toHexString drops leading zeros (0x0a gives "a"), so one is added to keep two
                // characters per byte.
                if (hex.length() == 1) hexString.append('0');
                hexString.append(hex);
            }

            // Take first 32 characters
            return hexString.toString().substring(0, 32);
        } catch (NoSuchAlgorithmException ex) {
            // Fallback in case SHA-256 is not available
            Log.d("Error", "Failed to generate hash: " + ex.getMessage());
            // The UUID text is 36 characters; removing its 4 hyphens leaves exactly 32.
            return UUID.randomUUID().toString().replace("-", "").substring(0, 32);
        }
    }


    /*
     * Function checking if exist the new generated session token
     */
    private boolean isSessionIdExists(String sessionId, HashMap<String, CAppBAGmComposeDataV01> mSessionMaps) {
        if (mSessionMaps == null)
            return false;

        // This matches a plain key lookup for a non-null sessionId. A null map counts as no
        // collision.
        for (Map.Entry<String, CAppBAGmComposeDataV01> entry
                : mSessionMaps.entrySet()
        ) {
            if (entry.getKey().equals(sessionId))
                return true;
        }
        return false;
    }


    /*
     * Objective: enable saving the current search to cloud
     *
     * Return:
     */
    private void setEnableSavingToCloudV01() {

        // Called on every populated result, so each new result re-enables a single cloud save.
        mIfSaveToCloud = true;

        mivSaveToCloud.setImageResource(R.drawable.ic_uploadcloud001);

    }


    /*
     * Disable the preference that saving to cloud
     */
    private void setDisableSavingToCloudV01() {
        mIfSaveToCloud = false;
        mivSaveToCloud.setImageResource(R.drawable.ic_uploadcloud002);
    }


    /*
     * Objective: set to save current search to cloud
     *
     * Return
     */
    private void setSaveRespToCloudV01() {
        // Nothing is sent unless saving was enabled since the last upload.
        if (!mIfSaveToCloud) return;

        CAppBASearchHistoryMngReqV03 pv_b = setBuildHistSaveRequestLevel3V01();

        CAppBASearchHistoryMngReqV02 pv_v2 = setBuldHistSaveRequestLevel2V01(pv_b);

        CAppBASearchHistoryMngReqV01 pv_v1 = setBuldHistSaveRequestLevel1V01(pv_v2);


        setInitiateUploadToCloudRequestV01(
                mGson.toJson(pv_v1));

        // Disabling after the upload is started limits each result to one upload.
        setDisableSavingToCloudV01();
    }

    /*
     * Objective: collect answers, links and ba intra items into a history request
     *
     * Return
     */
    private CAppBASearchHistoryMngReqV03 setBuildHistSaveRequestLevel3V01() {


        ArrayList<CAppBASearchHistoryNoteV01> tmpCorrItems = new ArrayList<CAppBASearchHistoryNoteV01>();
        ArrayList<CAppBASearchHistoryLinkV01> tmpLinks = new ArrayList<CAppBASearchHistoryLinkV01>();
        ArrayList<CAppBASearchHistoryNoteV01> tmpBaintraItems = new ArrayList<CAppBASearchHistoryNoteV01>();

        // The generated answer is added before the reference answers, so it comes first in the
        // same list.
        setAddGenMostRefAnswerV01(tmpCorrItems);
        setAddAllRefAnswerV01(tmpCorrItems);
        setAddAllBaintraAnswerV01(tmpBaintraItems);
        setAddLinksV01(tmpLinks);

        CAppBASearchHistoryMngReqV03 pv_r03 = new CAppBASearchHistoryMngReqV03();
        pv_r03.setCorrItems(tmpCorrItems);
        pv_r03.setLinks(tmpLinks);
        pv_r03.setBaIntraItems(tmpBaintraItems);

        return pv_r03;
    }


    /*
     * Objective: convert the online search url results into history links
     *
     * Return
     */
    private void setAddLinksV01(ArrayList<CAppBASearchHistoryLinkV01> mTmpLinks) {
        // mlsOlSearchExurlGroup must be non-null here; a for-each over null throws.
        for (CAppBARecvOnlineSearchExUrlV01 tmpData :
                mlsOlSearchExurlGroup) {

            CAppBASearchHistoryLinkV01 tmpLinkH = new CAppBASearchHistoryLinkV01();
            tmpLinkH.setType("");
            tmpLinkH.setContent(tmpData.getMsgContent());
            // The section id is stored as the title, and the url is stored as both ref and url.
            tmpLinkH.setTitle(tmpData.getSectionId());
            tmpLinkH.setRef(tmpData.getUrl());
            tmpLinkH.setCurin(tmpData.getCurIn());
            tmpLinkH.setClassNode(tmpData.getClassNode());
            tmpLinkH.setClassNodeBrief(tmpData.getClassNodeBrief());
            tmpLinkH.setSectionIdBrief(tmpData.getSectionIdBrief());
            tmpLinkH.setMsgContentBrief(tmpData
                    .getMsgContentBrief());
            tmpLinkH.setUrl(tmpData.getUrl());
            // The degree is stored as Double text; for example, 1 becomes "1.0" and 0.85 stays
            // "0.85".
            tmpLinkH.setMatchingDegree(new Double(tmpData.getMatchDegree().doubleValue()).toString());
            mTmpLinks.add(tmpLinkH);


        }
    }

    /*
     * Objective: update the issue in the final resp
     *
     * Return
     */
    private void setHandleExceptionInFinalRespV02(CAppBAPacketResp recv, String mStateStr) {
        // Without exception candidates, the given state text is shown instead.
        if (recv.lsDataException == null || recv.lsDataException.lsCandidate == null ||
                recv.lsDataException.lsCandidate.size() == 0) {
            setUpdateRespStateV01(mStateStr);
        } else {
            // Only the first candidate is shown, and it must be a String or the cast throws.
            setUpdateRespStateV01((String) recv.lsDataException.getLsCandidate().get(0));
        }
    }


}
