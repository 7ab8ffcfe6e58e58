/*
 * Runs one background job per execution, chosen by mWorkFlow. The jobs are account actions
 * (register, activate, login, logout, token refresh, verification codes, password change, version
 * check) and search actions. Search actions scrape target URLs with Jsoup, match them against
 * keyword groups, upload them, and fetch results either through Retrofit or over a raw socket
 * client. Most REST paths only enqueue a call, so doInBackground usually returns before the
 * callback fires, and the callback reports back later. Results travel through shared fields
 * (result, statusOnFinal, mProcessState, mNewSections, mResultView) and an empty publishProgress,
 * and onProgressUpdate turns them into UI changes on the main thread. Before execute, callers must
 * set the workflow, a MainActivity context, the credentials or search data, and, for account jobs,
 * a progress proxy.
 */
package com.cytetra.paramind.App.Web;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cytetra.paramind.App.Context.CAppContextVerificationCode;
import com.cytetra.paramind.App.Context.CAppUserProfile;
import com.cytetra.paramind.App.DataProcessor.CAppDataElementProcess;
import com.cytetra.paramind.App.Database.CAppDbHandler;
import com.cytetra.paramind.App.Database.CAppDbNewKeywordsGroup;
import com.cytetra.paramind.App.Database.CAppDbNewSearchTargetGroup;
import com.cytetra.paramind.App.Database.CAppDbUserContext;
import com.cytetra.paramind.App.Env.CAppContext;
import com.cytetra.paramind.App.Env.CAppVersionUpdContext;
import com.cytetra.paramind.App.File.CAppFileIO;
import com.cytetra.paramind.App.File.CAppOperateFile;
import com.cytetra.paramind.App.Network.CAppNetJsMsgItemKeywordsGroup;
import com.cytetra.paramind.App.Network.CAppNetJsMsgItemSearchTargetGroup;
import com.cytetra.paramind.App.Network.CAppNetJsMsgItemSearchUrl;
import com.cytetra.paramind.App.Network.CAppNetJsMsgReq;
import com.cytetra.paramind.App.Network.CAppNetJsMsgRspMatchedSection;
import com.cytetra.paramind.App.Network.CAppNetJsMsgSearchUrlData;
import com.cytetra.paramind.App.Network.CAppNetJsMsgTargetSettingData;
import com.cytetra.paramind.App.Network.CAppSocketClient;
import com.cytetra.paramind.App.Network.IAppNetRestUserRequest;
import com.cytetra.paramind.App.Searcher.CAppSearchState;
import com.cytetra.paramind.App.Setting.CAppGlobalSetting;
import com.cytetra.paramind.App.Setting.CAppSettingOfMsg;
import com.cytetra.paramind.App.Setting.CAppSettingOfWebAction;
import com.cytetra.paramind.App.Setting.EnumStateMachineOfAppTransceiver;
import com.cytetra.paramind.App.Setting.EnumStateOfSearch;
import com.cytetra.paramind.App.Setting.EnumWorkingModeOfDataThread;
import com.cytetra.paramind.App.UI.IAppIndicateNewfounding;
import com.cytetra.paramind.App.UI.IAppReportProgress;
import com.cytetra.paramind.MainActivity;
import com.cytetra.paramind.Platform.Security.CPfSecuritySslBuilder;
import com.cytetra.paramind.Platform.Time.CPfBaseTime;
import com.cytetra.paramind.Platform.Type.CPfBaseString;
import com.cytetra.paramind.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class CAppWebTransceiver extends AsyncTask<String, Void, Void> implements  IAppIndicateNewfounding{
    // Runs the selected REST or socket workflow in the background and reports its progress to the UI
    private static CAppWebTransceiver instance = null;
    Context mContext =null;
    /**
     * Retrofit service used by every REST call. Each getWebRetrofitInstance* or setCreate* helper
     * builds it only while it is null, so the first helper called on an instance fixes base URL,
     * headers, token and timeouts for all later calls. setLoginSslHttpsDefaultV01 is the only
     * method that replaces it unconditionally.
     */
    private IAppNetRestUserRequest mJsonPlaceHolderApi;
    /**
     * Selects which branch doInBackground runs. With the default value, execute runs the
     * socket-based search path.
     */
    EnumStateMachineOfAppTransceiver mWorkFlow = EnumStateMachineOfAppTransceiver.DEFAULT_SOCKET;
    Gson mGson =null;

    /**
     * Receives success and failure notifications from setBuildProcessingStateV01, which
     * dereferences it without a null check. Every account workflow that reports an outcome
     * therefore needs it set before execute.
     */
    IAppReportProgress proxyOnProgress=null;
    /**
     * Outcome of the last account workflow. It is written by setBuildProcessingStateV01 and read
     * on the UI thread by setShowStateOnTextviewV01 to choose between the success tip and
     * statusOnFinal.
     */
    boolean result =false;
    String statusOnFinal="";

    String mUsername ="";
    String mEmail ="";
    String mPassword ="";
    String mAccessToken ="";
    String mRefreshToken ="";
    String mPermission="";
    /**
     * Body of the last REST request. Each setBuild*SduV2 builder replaces it with a fresh map, so
     * it only ever holds the most recent request.
     */
    HashMap<String, String> mSendingData =null;
    String mVerificationCode ="";
    String mNewPassword ="";
    String mObjId="";
    String mVersion="";
    String mPubVersion="";
    String mVersionCheckStatus="";
    /**
     * Diagnostic tag made of a constructor label plus this object's hash code, later extended with
     * workflow names such as "login" or "versioncheck".
     */
    String mCommonCheckPoint="";

    CAppUserProfile userProfile;
    CAppContextVerificationCode contextVerificationCode;

    /**
     * Shared status between Retrofit callbacks, the autonomous loop and the UI. The setLog*
     * helpers and several callbacks dereference it, so search workflows need it created first by
     * setCreateProcessingStateV1 or setProcessState. Its ifContinue flag is the handshake the loop
     * polls after each request.
     */
    CAppWebProcessingState mProcessState =null;
    /**
     * Controls the autonomous loop through isIfContinueAutonomousSearch. Search methods set it to
     * RUNNING while working and back to INIT after each request or failure.
     */
    CAppSearchState mAutonomousSearchState;

    /**
     * Target groups to scrape. Each one lists URLs and the ids of its linked keyword groups, and
     * the first id is used as the page's interest.
     */
    ArrayList<CAppDbNewSearchTargetGroup> mTargetGroup=null;
    ArrayList<CAppDbNewKeywordsGroup> mKwGroup=null;
    /**
     * Socket search results merged by key across all URLs of one run. It is reset to null at the
     * start of doInBackground and by setTriggerRefreshEx, and setSaveResponse writes it to a file.
     */
    private Map<String, CAppNetJsMsgRspMatchedSection> mObjcat = null;
    /**
     * App environment map, loaded lazily by setLoadingVcData. It keeps the "vccontext" JSON with
     * per-email times and the "lastvc" time used by the one-minute limit on verification-code
     * actions.
     */
    HashMap<String,String> envcontext=null;  //record the app context
    CAppSettingOfWebAction mSetting;

    /**
     * Captured and uncaptured URL counts from the last setBuildWebDataOfSearchGroup run, read by
     * setUpdateCollectorResult for its status line.
     */
    CAppWebUrlDataContext captureState;

    String mUrl="";

    /**
     * Scratch buffer used both ways. SDU builders leave the serialized request message here, and
     * retrieval callbacks store the response body here before handing it to setProcessSearchData.
     */
    String mBufWebContentInString="";

    /**
     * Section count reported by the data processor. -1 means nothing has been reported yet, and
     * setUpdateStatisticalView only draws when the count is above zero.
     */
    int mNewSections=-1;  // inserted section number
    Map<String,Integer> mResultView =null; // statistic search results

    /**
     * Pages scraped in this run that will be uploaded. setInitWebScrapeMembers empties it before
     * each scrape and setPresearchOverObj can drop entries.
     */
    ArrayList<CSearchTarget> mLsAllWebPackage=null;
    /**
     * URL-to-page map taken from MainActivity that keeps pages across runs. A page is replaced
     * only when its content length changes.
     */
    HashMap<String,CSearchTarget> mDcHiscWebScrapePackage =null;
    /**
     * URL-to-page map, also taken from MainActivity, cleared at every scrape so it only holds
     * pages fetched in the current run.
     */
    HashMap<String,CSearchTarget> mDcCurWebScrapePackage =null;

    /**
     * Keyword groups keyed by group name, rebuilt by setComposeSearchRequestPackage. Pages find
     * their group by looking up their first associated interest id here, so those ids must equal
     * group names.
     */
    HashMap<String, CAppNetJsMsgItemKeywordsGroup> mInterest=null;

    /**
     * HTML of the last page fetched through Jsoup. Each fetch resets it to empty first, so a
     * failed fetch leaves an empty string rather than the previous page.
     */
    String mWebpageHtml ="";
    StringBuilder mBuilder = new StringBuilder();


    LinearLayout llStaticalView=null;
    TextView tvStatisticalView=null;
    TextView tvStatusSimp=null;


    CAppDataElementProcess dp=null;

    public CAppWebTransceiver() {
        super();
        setCommonCheckPoint("p1");
    }

    /**
     * Used when the task needs UI and file access. Most workflows cast this context to
     * MainActivity.
     */
    public CAppWebTransceiver(Context mContext) {
        super();
        this.mContext = mContext;
        setCommonCheckPoint("p2");
    }

    /**
     * Search constructor. When iSleepTimePerUrl is 0 or less, no setting is created and mSetting
     * stays null. In that case a setting must be supplied through setSetting before scraping more
     * than one URL, because the pause before each later URL reads it.
     */
    public CAppWebTransceiver(Context mContext, ArrayList<CAppDbNewSearchTargetGroup> mTargetGroup, ArrayList<CAppDbNewKeywordsGroup> mKwGroup, int iSleepTimePerUrl) {
        super();
        this.mContext = mContext;
        this.mTargetGroup = mTargetGroup;
        this.mKwGroup = mKwGroup;
        if(iSleepTimePerUrl>0)
            mSetting= new CAppSettingOfWebAction(iSleepTimePerUrl);
        setCommonCheckPoint("p5");
    }

    public CAppWebTransceiver(String mUrl) {
        super();
        this.mUrl = mUrl;
        setCommonCheckPoint("p3");
    }


    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
    }

    /**
     * Drops the socket search results gathered so far, then runs the token refresh on the calling
     * thread. The refresh request itself is still enqueued asynchronously by Retrofit.
     */
    public void setTriggerRefreshEx() {
        mObjcat =null; // reset the container
        setTriggerRefresh();
    }

    @Override
    public void setUpdateFounding(boolean isNewFounding, String mark) {
        if(isNewFounding) {
            mProcessState.setNewFounding(true);
            mProcessState.setMark(mark);
            publishProgress();
        }
    }

    @Override
    public void setUpdateFoundingV1(int nSections, Map<String, Integer> dcResultView) {
        if(nSections>0&&!dcResultView.isEmpty()) {
            if (nSections > 0) {
                mNewSections = nSections;
                mResultView = dcResultView;
                publishProgress();
            }
        }
    }


    /**
     * Creates the shared instance on first use without synchronization. That instance has no
     * context, so workflows needing MainActivity cannot run on it unchanged.
     */
    public static CAppWebTransceiver getInstance() {
        if(instance==null){
            instance=new CAppWebTransceiver();
        }
        return instance;
    }


    public String getmUrl() {
        return mUrl;
    }

    public void setmUrl(String mUrl) {
        this.mUrl = mUrl;
    }

    public void setKwGroup(ArrayList<CAppDbNewKeywordsGroup> kwGroup) {
        mKwGroup = kwGroup;
    }

    public void setTargetGroup(ArrayList<CAppDbNewSearchTargetGroup> targetGroup) {
        this.mTargetGroup = targetGroup;
    }

    public CAppSettingOfWebAction getSetting() {
        return mSetting;
    }

    public void setSetting(CAppSettingOfWebAction setting) {
        this.mSetting = setting;
    }

    public EnumStateMachineOfAppTransceiver getWorkFlow() {
        return mWorkFlow;
    }

    public void setWorkFlow(EnumStateMachineOfAppTransceiver workFlow) {
        this.mWorkFlow = workFlow;
    }

    public void setUsercontext(String username, String email, String password){
        this.mUsername =username;
        this.mEmail =email;
        this.mPassword =password;
    }

    public void setUsername(String username) {
        this.mUsername = username;
    }

    public void setEmail(String email) {
        this.mEmail =email;
    }

    public void setPassword(String password) {
        this.mPassword =password;
    }
    public void setProxyOnProgress(IAppReportProgress proxy){
        this.proxyOnProgress=proxy;
    }

    public void setTvStatusSimp(TextView tvStatusSimp) {
        this.tvStatusSimp = tvStatusSimp;
    }

    public void setStatisticalView(TextView tvStatisticalView) {
        this.tvStatisticalView = tvStatisticalView;
    }

    public void setLlStaticalView(LinearLayout llStaticalView) {
        this.llStaticalView = llStaticalView;
    }

    public String getmVerificationCode() {
        return mVerificationCode;
    }

    public void setVerificationCode(String verificationCode) {
        this.mVerificationCode = verificationCode;
    }

    public String getNewPassword() {
        return mNewPassword;
    }

    public void setNewPassword(String newPassword) {
        this.mNewPassword = newPassword;
    }
    public CAppUserProfile getUserProfile() {
        return userProfile;
    }

    public void setUserProfile(CAppUserProfile userProfile) {
        this.userProfile = userProfile;
    }

    public CAppSearchState getSearchData() {
        return mAutonomousSearchState;
    }

    public void setSearchData(CAppSearchState searchData) {
        this.mAutonomousSearchState = searchData;
    }

    /**
     * Resets the autonomous search to its initial state. setSearchData must have been called
     * first, or this dereferences null.
     */
    public void setInitSearchData(){
        this.mAutonomousSearchState.setStateOfSearch(EnumStateOfSearch.STATE_INIT);
    }

    public CAppWebProcessingState getProcessState() {
        return mProcessState;
    }

    public void setProcessState(CAppWebProcessingState processState) {
        this.mProcessState = processState;
    }

    public HashMap<String, CSearchTarget> getDcHiscWebScrapePackage() {
        return mDcHiscWebScrapePackage;
    }

    public void setDcHiscWebScrapePackage(HashMap<String, CSearchTarget>  dcWebScrapePackage) {
        this.mDcHiscWebScrapePackage = dcWebScrapePackage;
    }

    public HashMap<String, CSearchTarget>  getDcCurWebScrapePackage() {
        return mDcCurWebScrapePackage;
    }

    public void setDcCurWebScrapePackage(HashMap<String, CSearchTarget>  dcWebScrapePackage) {
        this.mDcCurWebScrapePackage = dcWebScrapePackage;
    }

    public ArrayList<CSearchTarget> getLsAllWebPackage() {
        return mLsAllWebPackage;
    }

    public void setLsAllWebPackage(ArrayList<CSearchTarget>  webScrapePackage) {
        this.mLsAllWebPackage = webScrapePackage;
    }

    public String getVersion() {
        return mVersion;
    }

    public void setVersion(String version) {
        this.mVersion = version;
    }

    public String getObjId() {
        return mObjId;
    }

    public void setObjId(String objId) {
        this.mObjId = objId;
    }

    public String getPubVersion() {
        return mPubVersion;
    }

    public void setPubVersion(String pubVersion) {
        this.mPubVersion = pubVersion;
    }

    @Override
    protected void onProgressUpdate(Void... values) {
        setReportProcessingState();
        super.onProgressUpdate(values);
    }

    public String getCommonCheckPoint() {
        return mCommonCheckPoint;
    }
    /**
     * Replaces the tag with label plus hash code, for example "p2 12345".
     */
    public void setCommonCheckPoint(String commonCheckPoint) {
        this.mCommonCheckPoint = commonCheckPoint+" "+new Integer(this.hashCode()).toString();
    }
    /**
     * Appends to the existing tag, for example "p2 12345" becomes "p2 12345 login".
     */
    public void setCommonCheckPointV1(String commonCheckPoint) {
        this.mCommonCheckPoint = mCommonCheckPoint+" "+commonCheckPoint;
    }

    /**
     * Maps the global run mode to a Retrofit builder: release and final modes use the V2 SSL
     * builder, local debug and releaseV1 use the 5000-port builder, releaselocal uses the 80-port
     * builder, and anything else uses V7. Because each builder only acts while mJsonPlaceHolderApi
     * is null, only the first call on an instance has an effect.
     */
    public void  setInitRetrofitInstanceV01() throws IOException {
        switch (CAppGlobalSetting.getRunMode()){
            case "final":
            case "releasePublic":
            case "releaseV5":
            case "releaseV3":
            case "releaseV2": //https
                getWebRetrofitInstanceOn80SslAllowAllV2();
                break;
            case "debuglocal":
            case "debugdocker":
            case "releaseV1": //http
                getWebRetrofitInstanceOn5000Port();
                break;
            case "releaselocal": //http
                getWebRetrofitInstanceOn80Port();
                break;
            case "debugv1": //http
            default: //http
                getWebRetrofitInstanceV7();
                break;
        }
    }

    @Override
    protected Void doInBackground(String... voids) {
        // Clears socket results so a run never merges into results from an earlier run on the same
        // object.
        mObjcat =null;
        switch (mWorkFlow){
            case DEFAULT_SOCKET:
                setInitiateSearchRequestV1();
                break;
            case RETRO_REQUESTSEARCH:
                setInitiateSearchMove();
                break;
            case RETRO_GETRESULT:
                setRetriveSearchResults();
                break;
            case RETRO_REQUEST_MANUAL_SEARCH_COLLECTION:
                setInitiateManualSearch();
                break;
            case RETRO_MANUAL_UPLOADING:
                setInitiateManualUploading();
                break;
            case RETRO_MANUAL_GETRESULT_V2:
                setInitiateManualDownloading();
                break;
            case RETRO_GETRESULT_V1:
                setRetriveSearchResultsV1();
                break;
            case RETRO_REGISTER:
                try {
                    // Passes the current fields back into themselves, so registration uses
                    // whatever credentials the caller set beforehand.
                    this.setUsercontext(mUsername, mEmail, mPassword);
                    setRegister();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case RETRO_ACCOUNT_ACTIVATE:
                try {
                    setActivateAccountByVc();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case RETRO_VCREQUEST_ACCOUNT_ACTIVATE:
                try {
                    getRequestVerificationCode();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case RETRO_LOGIN:
                try {
                    // Clears result and statusOnFinal so a failure shown later cannot carry text
                    // from an earlier attempt.
                    setInitAppRestUiEnv();
                    setStartLogin();
                    setCommonCheckPointV1("login");
                } catch (IOException e) {
                    e.printStackTrace();
                    setBuildProcessingStateV01(this.result,e.getMessage());
                }
                break;
            case RETRO_LOGOUT:
                try {
                    setInitAppRestUiEnv();
                    setLogout();
                    setCommonCheckPointV1("logout");
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case RETRO_LOGOUTSIM:
                try {
                    setInitProcessingState();
                    setLogoutSim();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case RETRO_REFRESH:
                setTriggerRefresh();
                break;
            case RETRO_RETRIEVE_VERIFICATIONCODE:
                try {
                    setRequestVerificationCode();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case RETRO_RETRIEVE_VERIFICATIONCODE_AA:
                try {
                    setRequestVerificationCodeAA();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case RETRO_UPDATE_FORGETTENPASSWORD_VC:
                try {
                    setChangePasswordByVc();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case RETRO_RESET_PASSWORD:
                try {
                    setResetPassword();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case RETRO_AUTH_REQUESTSEARCH:
                try {
                    setAuthRequestSearch();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case RETRO_AUTH_GETRESULT:
                try {
                    setAuthRetrieveResult();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case AUTONOMOUS_CORE:
                setAutonomousStroll();
                break;
            case RETRO_VERSIONCHECK:
                try {
                    setInitProcessingState();
                    setStartRequestVersionCheckV01();
                    setCommonCheckPointV1("versioncheck");
                } catch (IOException e) {
                    e.printStackTrace();
                    setBuildProcessingStateV01(this.result,e.getMessage());
                }
                break;
        }
        return null;
    }

    /**
     * Fetches mUrl, appends the page title and one Link/Text pair per anchor to mBuilder, and
     * keeps the full HTML in mWebpageHtml. It returns false only on an IOException. Each Text
     * entry comes from links.text() on the whole selection, so it holds the combined text of all
     * anchors.
     */
    private boolean getWebpageMethodV2ViaJsoup() {
        try {

            mWebpageHtml="";
            //make jsoup connection
            Document doc = Jsoup.connect(mUrl).get();
            //get page title
            String title = doc.title();
            //get all links
            Elements links = doc.select("a[href]");

            mBuilder.append(title).append("\n");
            for (Element link : links) {
                mBuilder.append("\n").append("Link: ").append(link.attr("href"))
                        .append("\n").append("Text: ").append(links.text());
            }
            mWebpageHtml=doc.html();
            return true;

        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

    }

    /**
     * Fetches the given URL and keeps its HTML in mWebpageHtml. On an IOException it returns false
     * and leaves mWebpageHtml empty, which callers such as setMapFetchedPage then skip.
     */
    private boolean getWebpageMethodV3ViaJsoup(String url) {
        try {

            mWebpageHtml="";
            //make jsoup connection
            Document doc = Jsoup.connect(url).get();
            mWebpageHtml=doc.html();

            return true;

        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

    }

    private void getKeyElementsAsReference(Document doc) {
        //these are used as reference
        String text = doc.body().text();
        String sectionBody = doc.getElementById("sample").toString();
        String html=doc.html();
    }


    /**
     * Takes the first img element, resolves its src against the document's base URI with absUrl,
     * opens that URL and decodes the stream as a bitmap.
     */
    private void getImageViaJsoup(Document doc) throws IOException {
        Element image = doc.select("img").first();
        String imageSource = image.absUrl("src");
        InputStream input = new URL(imageSource).openStream();
        BitmapFactory.decodeStream(input);
    }

    /**
     * Returns false only for an empty URL string. A malformed URL or a read error is printed and
     * still returns true, leaving mBufWebContentInString unchanged in those cases.
     */
    private boolean getWebpageMethodV1(String mUrlStr)
    {
        if(mUrlStr.length()==0)
            return false;
        URL mURL=null;
        try {
            mURL = new URL(mUrlStr);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return true;
        }
        try {
            mBufWebContentInString = getReadInputStringBuffer(setRetrieveUrlStream(mURL)).toString();
        } catch (IOException e) {
            e.printStackTrace();
            return true;
        }
        return true;
    }

    /**
     * getContent on an http URL yields the response stream, which is cast to InputStream and
     * returned unread.
     */
    private InputStream setRetrieveUrlStream(URL mURL) throws IOException {

            //open the url link
            mURL.openConnection();
            //get the inputstream
            InputStream strUrlInputStr=(InputStream) mURL.getContent();

        return strUrlInputStr;
    }

    /**
     * readLine strips line terminators and the lines are appended without a separator, so content
     * "a\nb" becomes "ab".
     */
    private StringBuffer getReadInputStringBuffer(InputStream strUrlInputStr) throws IOException {
        StringBuffer sb=new StringBuffer();
        BufferedReader in = new BufferedReader(new InputStreamReader(strUrlInputStr));
        String inputLine;
        while ((inputLine =in.readLine()) !=null){
            sb.append(inputLine);
        }
        return sb;
    }

    /**
     * Sends a page over the socket as two messages. The first one announces the length of the
     * second, and only then is the page message sent. For example, if the serialized page message
     * is 1234 characters, the pilot carries "1234". Nothing is sent when the fetch fails or yields
     * empty HTML.
     */
    private void setTestCaseOnMsgBasics() {

        Gson gson = new Gson();

        if(getWebpageMethodV2ViaJsoup()==true){
            if(mWebpageHtml.length()>0){

                Gson gs = new Gson();
                CAppNetJsMsgReq msg =new CAppNetJsMsgReq("0.1","ObjPage",mWebpageHtml,"testor");

                String msgstr= gs.toJson(msg);

                String pilotLen= Integer.toString(msgstr.length());
                Log.d("msg len",pilotLen);

                CAppNetJsMsgReq req =new CAppNetJsMsgReq("0.1","PilotSize",pilotLen,"testor");
                String msgPilot= gs.toJson(req);

                CAppSocketClient cli=new CAppSocketClient();
                cli.setSendMsgToServerNoWaiting(msgPilot);
                Log.d("1st msg len",Integer.toString(msgPilot.length()));
                cli.setSendMsgToServerNoWaiting(msgstr);
                Log.d("2nd msg len",pilotLen);
            }
        }

    }

    /**
     * Builds a one-group sample target with a single URL. The comma-separated keyword string is
     * split into five entries that become the group's linked keyword ids.
     */
    private void setBuildSimDataOfTargetGroup() {
        String mUrl="https://en.wikipedia.org/wiki/Machine_learning";
        mTargetGroup=new ArrayList<CAppDbNewSearchTargetGroup>();

        CAppDbNewSearchTargetGroup  dbItem=new CAppDbNewSearchTargetGroup();
        dbItem.mSearchTargetGroupName="SimData";
        String strSeparator=",";
        String strkw="machine,learning,classification,data,regression";

        dbItem.mSearchUrlTarget = new ArrayList<String>();
        dbItem.mSearchUrlTarget.add(mUrl);

        String[] segments=strkw.split(strSeparator);
        dbItem.mLinkedinKeywordsGroupId = new ArrayList<String>();
        dbItem.mLinkedinKeywordsGroupId = new ArrayList<String>(Arrays.asList(segments));

        mTargetGroup.add(dbItem);
    }


    private void setTestChangePasswdWithNew() {
        this.setPassword("TEST_PASSWORD_PLACEHOLDER");
        this.setNewPassword("TEST_PASSWORD_PLACEHOLDER");
    }

    private void setTestChangePasswdByVerificationcode() {
        this.setEmail("test@mail.example");
        this.setNewPassword("TEST_PASSWORD_PLACEHOLDER_1");
    }

    private void Test_setRegisterUserProfileCaseTesla() {
        setUsercontext("registertestor",
                "test@mail.example",
                "TEST_PASSWORD_PLACEHOLDER");
    }

    private void Test_setUserProfileCaseSfc() {
        setUsercontext("testuser2",
                "testuser2@mail.example",
                CAppGlobalSetting.getTestPassword());
    }

    /**
     * Fills username, email and password for a sample login, taking the password from
     * CAppGlobalSetting.
     */
    private void Test_setLoginCaseSfc() {
        Test_setUserProfileCaseSfc();
        setUsername("testuser2");
        setPassword(CAppGlobalSetting.getTestPassword());
    }

    /**
     * Prepares the scrape state. It empties or creates the page list, takes the history and
     * current URL maps from MainActivity (so mContext must be a MainActivity), creates them on
     * first use, and clears the current map so it reflects only this run.
     */
    private void setInitWebScrapeMembers() {
        if(mLsAllWebPackage!=null)  // need to reset
            mLsAllWebPackage.clear();
        else
            mLsAllWebPackage=new ArrayList<CSearchTarget>();

        mDcHiscWebScrapePackage =((MainActivity)mContext).getLoadingHistScrapeBuffer();
        if(mDcHiscWebScrapePackage ==null) //first time
            mDcHiscWebScrapePackage =new HashMap<String,CSearchTarget>();

        mDcCurWebScrapePackage =((MainActivity)mContext).getLoadingCurScrapeBuffer(); //loading directly from buffer
        if(mDcCurWebScrapePackage ==null) //first time
            mDcCurWebScrapePackage =new HashMap<String,CSearchTarget>();
        else
            mDcCurWebScrapePackage.clear(); // release its memory

        if(mGson==null)
            mGson=new Gson();

        mBufWebContentInString="";

    }

    /**
     * Chooses a login variant by run mode, always with a 20 s connect timeout and a 25 s read
     * timeout. "final" and the V2, V3 and V5 release modes share the default builder, and so does
     * any unknown mode.
     */
    private void setStartLogin() throws IOException {
        switch (CAppGlobalSetting.getRunMode()){
            //release mode
            case "final":case "releaseV2":case "releaseV3": case "releaseV5":
                setLoginSslOn80PortDefault(20,25);
                break;
            case "releasePublic":
                setLoginSslHttpsDefaultV01(20,25);
                break;
            case "releaselocal":
                setLoginNoSslOn80Port(20,25);
                break;

            case "debuglocal":
            case "debugdocker":
            case "releaseV1":
                setLoginNoSslOn5000Port(20,25);
                break;
            default:
                setLoginSslOn80PortDefault(20,25);
                break;
        }
    }

    /**
     * Checks username and password lengths, then builds its own HTTPS Retrofit client and assigns
     * it unconditionally, replacing any cached service. It then posts the login. Exceptions from
     * building the client are only printed.
     */
    private void setLoginSslHttpsDefaultV01(int connTimeout, int readTimeout) throws IOException {
        if(getIfUserNameIntact()==false) {
            // The assignment inside the argument stores the message in statusOnFinal before the
            // call, which stores it again.
            setBuildProcessingStateV01(false, statusOnFinal = "Username must contain at least " + CAppGlobalSetting.getMinUsernameLen() + " characters!");
            Log.d("Issue", statusOnFinal);
            return;
        }
        if(this.getIfUserpasswdIntactV1()==false){
            setBuildProcessingStateV01(false,statusOnFinal="Password must contain at least "+ CAppGlobalSetting.getMinPasswordLen()+" characters!");
            Log.d("Issue",statusOnFinal);
            return;
        }

        try {

            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // Initializing with a null KeyStore makes the factory use the platform's default
            // certificate authorities.
            trustManagerFactory.init((KeyStore) null);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();

            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, trustManagers, null);

            HostnameVerifier hostnameVerifierSpecific=CPfSecuritySslBuilder.getHostnameVerifierByDefaultV00();
            // OkHttp needs both the socket factory and its X509TrustManager, so the first trust
            // manager from the factory is passed alongside the TLS context's factory.
            OkHttpClient okClient = new OkHttpClient.Builder()
                    .sslSocketFactory(sslContext.getSocketFactory(), (X509TrustManager) trustManagers[0])
                    .hostnameVerifier(hostnameVerifierSpecific)
                    .connectTimeout(connTimeout, TimeUnit.SECONDS)//default connection timeout
                    .readTimeout(readTimeout, TimeUnit.SECONDS)// default read timeout
                    .build();


            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("https://"+ CAppGlobalSetting.getNetworkServerDefaultAddr()+"/")
                    .client(okClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            mJsonPlaceHolderApi = retrofit.create(IAppNetRestUserRequest.class);

            Call<ResponseBody> call = null;
            call = mJsonPlaceHolderApi.setPostLogin(setBuildLoginRequestSduV2());
            setHandleLoginCallResponse(call);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Same length checks as the other login variants, then builds the service lazily through the
     * V2p01 helper with the given timeouts and posts the login.
     */
    private void setLoginSslAllowAll(int connTimeout, int readTimeout) throws IOException {
        if(getIfUserNameIntact()==false) {
            setBuildProcessingStateV01(false, statusOnFinal = "Username need to contain at least " + CAppGlobalSetting.getMinUsernameLen() + " characters!");
            Log.d("Issue", statusOnFinal);
            return;
        }
        if(this.getIfUserpasswdIntactV1()==false){
            setBuildProcessingStateV01(false,statusOnFinal="Password need to contain at least "+ CAppGlobalSetting.getMinPasswordLen()+" characters!");
            Log.d("Issue",statusOnFinal);
            return;
        }

        getWebRetrofitInstanceOn80SslAllowAllV2p01(connTimeout,readTimeout);

        Call<ResponseBody> call;
        call = mJsonPlaceHolderApi.setPostLogin(setBuildLoginRequestSduV2());
        setHandleLoginCallResponse(call);
    }

    /**
     * Login variant for the 5000-port builder. Username and password lengths are checked first,
     * and a failure is reported through the proxy without any network call.
     */
    private void setLoginNoSslOn5000Port(int connTimeout, int readTimeout) throws IOException {
        if(getIfUserNameIntact()==false) {
            setBuildProcessingStateV01(false, statusOnFinal = "Username need to contain at least " + CAppGlobalSetting.getMinUsernameLen() + " characters!");
            Log.d("Issue", statusOnFinal);
            return;
        }
        if(this.getIfUserpasswdIntactV1()==false){
            setBuildProcessingStateV01(false,statusOnFinal="Password need to contain at least "+ CAppGlobalSetting.getMinPasswordLen()+" characters!");
            Log.d("Issue",statusOnFinal);
            return;
        }

        setCreateWebRetrofitInstanceOn5000PortV01(connTimeout,readTimeout);

        Call<ResponseBody> call;
        call = mJsonPlaceHolderApi.setPostLogin(setBuildLoginRequestSduV2());
        setHandleLoginCallResponse(call);
    }
    /**
     * Login variant for the 80-port builder with explicit timeouts. Same validation and response
     * handling as the other variants.
     */
    private void setLoginNoSslOn80Port(int connTimeout, int readTimeout) throws IOException {
        if(getIfUserNameIntact()==false) {
            setBuildProcessingStateV01(false, statusOnFinal = "Username need to contain at least " + CAppGlobalSetting.getMinUsernameLen() + " characters!");
            Log.d("Issue", statusOnFinal);
            return;
        }
        if(this.getIfUserpasswdIntactV1()==false){
            setBuildProcessingStateV01(false,statusOnFinal="Password need to contain at least "+ CAppGlobalSetting.getMinPasswordLen()+" characters!");
            Log.d("Issue",statusOnFinal);
            return;
        }

        setCreateWebRetrofitInstanceOn80Port(connTimeout,readTimeout);

        Call<ResponseBody> call;
        call = mJsonPlaceHolderApi.setPostLogin(setBuildLoginRequestSduV2());
        setHandleLoginCallResponse(call);
    }

    /**
     * Login variant used by the release and default modes. It builds the V7 service with explicit
     * timeouts when none is cached yet.
     */
    private void setLoginSslOn80PortDefault(int connTimeout, int readTimeout) throws IOException {
        if(getIfUserNameIntact()==false) {
            setBuildProcessingStateV01(false, statusOnFinal = "Username need to contain at least " + CAppGlobalSetting.getMinUsernameLen() + " characters!");
            Log.d("Issue", statusOnFinal);
            return;
        }
        if(this.getIfUserpasswdIntactV1()==false){
            setBuildProcessingStateV01(false,statusOnFinal="Password need to contain at least "+ CAppGlobalSetting.getMinPasswordLen()+" characters!");
            Log.d("Issue",statusOnFinal);
            return;
        }

        setCreateWebRetrofitInstanceV7p01(connTimeout,readTimeout);

        Call<ResponseBody> call;
        call = mJsonPlaceHolderApi.setPostLogin(setBuildLoginRequestSduV2());
        setHandleLoginCallResponse(call);
    }

    /**
     * Handles the login response asynchronously. An HTTP error reports the JSON "message" field.
     * An error body that is not JSON is reported as a connection failure when the HTTP message is
     * "Not Found", and as a parse failure otherwise. A success stores the tokens, fills the user
     * profile and reports success.
     */
    private void setHandleLoginCallResponse(Call<ResponseBody> call) {
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if(!response.isSuccessful()){
                    String errorMsg="";
                    String tokenOrstatus="";

                    try {
                        errorMsg = response.errorBody().string();

                        JSONObject jsonError = new JSONObject(errorMsg);

                        tokenOrstatus= jsonError.getString("message");

                        setBuildProcessingStateV01(false,tokenOrstatus);

                        Log.d("Issue",errorMsg);
                    } catch (IOException e) {
                        e.printStackTrace();
                        setBuildProcessingStateV01(false,"Failed to parse server response");
                    }catch (JSONException e) { // in case it is offline detected
                        if(response.message().equals("Not Found")){
                            setBuildProcessingStateV01(false,"Not able to connect server "+ CAppGlobalSetting.getNetworkServerDefaultAddr());
                        }else {
                            e.printStackTrace();
                            setBuildProcessingStateV01(false,"Failed to parse server response");
                        }
                        return;
                    }
                    return;
                }
                String respString="";
                try {
                    respString = response.body().string();
                    try {
                        JSONObject jsonRespObj = new JSONObject(respString);
                        // The tokens are handed to the activity before the profile fields are
                        // read. A missing profile key still leaves the new tokens stored, even
                        // though a failure is reported.
                        mAccessToken= jsonRespObj.getString("access_token");
                        mRefreshToken= jsonRespObj.getString("refresh_token");
                        mPermission=jsonRespObj.getString("permission");
                        Log.d("Result","access and refresh tokens received");
                        MainActivity mActivity= (MainActivity)CAppContext.getActivity(mContext);
                        mActivity.setAccessToken(mAccessToken);
                        mActivity.setRefreshToken(mRefreshToken);

                        // Reuses the activity's profile object when there is one, so the fields
                        // below update that object.
                        userProfile=mActivity.getUserProfile();
                        if(userProfile ==null)
                            userProfile =new CAppUserProfile();
                        userProfile.setUsername(jsonRespObj.getString("username"));
                        userProfile.setEmail(jsonRespObj.getString("email"));
                        userProfile.setUserCreattime(jsonRespObj.getString("creation"));
                        userProfile.setPermission(jsonRespObj.getString("permission"));
                        userProfile.setPermissionStarttime(jsonRespObj.getString("perStarttime"));
                        userProfile.setPermissionEndtime(jsonRespObj.getString("perEndtime"));
                        userProfile.setServerAddr(jsonRespObj.getString("server"));
                        userProfile.setServerPort(jsonRespObj.getString("serverport"));
                        // "gold" is parsed as a decimal, while "fee" and "unit" are parsed as
                        // integers, all from string values.
                        userProfile.setCoin(Double.parseDouble(jsonRespObj.getString("gold")));
                        userProfile.setFee(Integer.parseInt(jsonRespObj.getString("fee")));
                        userProfile.setUnit(Integer.parseInt(jsonRespObj.getString("unit")));
                        userProfile.setVt(jsonRespObj.getString("vt"));
                        userProfile.setAllocatedServerPuk(jsonRespObj.getString("farsp"));

                        mActivity.setUpdateBadge();

                        setBuildProcessingStateV01(true,"");

                    } catch (JSONException e) {
                        e.printStackTrace();
                        setBuildProcessingStateV01(false,e.getMessage());
                        return;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    setBuildProcessingStateV01(false,e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network-level failure such as a timeout or an unreachable host. The exception
                // text is shortened before it is shown.
                Log.d("Result","failed to send search request");
                String strFailureMsg="";
                strFailureMsg=t.getMessage();
                Log.d("Details:","details: "+strFailureMsg);

                strFailureMsg=setConvertExceptionMsgToEndmsgV01(strFailureMsg);

                setBuildProcessingStateV01(false,strFailureMsg);

            }
        });
    }

    /**
     * Keeps only the text before the first colon. If that text contains "connect to", everything
     * from there on is replaced with "connect to server". For example, "Failed to connect to srv:
     * timeout" becomes "Failed to connect to server", and "Timeout: read" becomes "Timeout".
     */
    private String setConvertExceptionMsgToEndmsgV01(String strFailureMsg) {
        String sleftStr="";
        sleftStr=strFailureMsg.split(":",0)[0];
        if(sleftStr.contains("connect to")){
            int iStartPos=sleftStr.indexOf("connect to");
            sleftStr=sleftStr.substring(0,iStartPos)+"connect to server";
        }
        return sleftStr;
    }

    /**
     * Login body with username, password and email keys. The same map is also stored in
     * mSendingData.
     */
    private HashMap<String, String> setBuildLoginRequestSduV2() {

        mSendingData=new HashMap<>();
        mSendingData.put("username", mUsername);
        mSendingData.put("password", mPassword);
        mSendingData.put("email", mEmail);
        return mSendingData;
    }

    /**
     * Version check body. It sends the object id, the internal and public versions, and the device
     * model from CAppGlobalSetting.
     */
    private HashMap<String, String> setBuildVersionCheckRequestSduV2() {

        mSendingData=new HashMap<>();
        mSendingData.put("objId", mObjId);
        mSendingData.put("version", mVersion);
        mSendingData.put("pubversion", mPubVersion);
        mSendingData.put("model", CAppGlobalSetting.getModel());
        return mSendingData;
    }

    /**
     * Serializes the current page list and keyword map as search data, wraps it as a real-search
     * message with sender "root", and leaves the result in mBufWebContentInString.
     */
    private String setBuildLoginRequestSduV1()
    {
        if(mGson==null)
            mGson=new Gson();
        mBufWebContentInString =mGson.toJson(new CSearchRequestData(mLsAllWebPackage, mInterest));
        mBufWebContentInString =setBuildCommonMsgSdu(mBufWebContentInString,
                CAppSettingOfMsg.getMsgTypeOfRealSearch());
        return mBufWebContentInString;
    }

    /**
     * Wraps already-serialized data through setBuildSduOfAppLayer and stores the
     * newline-terminated result in mBufWebContentInString as well as returning it.
     */
    private String  setBuildCommonMsgSdu(String strMsgData, String strMsgType){
        return
                mBufWebContentInString =setBuildSduOfAppLayer(strMsgData,
                        strMsgType);
    }


    /**
     * Makes sure a processing state exists before retrieving, because the retrieval callbacks
     * write its ifContinue and issue fields.
     */
    private void setInitiateManualDownloading() {
        setCreateProcessingStateV1();
        setRetriveSearchResultsV2();
    }

    private void setRetriveSearchResultsV2() {
        try {
            setAuthRetrieveResult();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Creates a fresh processor in data-composition mode and gives it the buffered response body
     * together with this object as the new-finding listener. Findings therefore come back through
     * setUpdateFounding and setUpdateFoundingV1.
     */
    private void setProcessSearchData() {
        dp=new CAppDataElementProcess();
        dp.setRunningEnv(mContext, EnumWorkingModeOfDataThread.DATA_COMPOSITION);
        dp.setRunThread(mBufWebContentInString, this);

    }

    /**
     * Runs search trips until the search state says to stop. Each pass scrapes and uploads, waits
     * for the upload callback, requests results, waits again, falls back to a backoff retry if
     * still unanswered, and then idles. A fully successful pass sleeps about 0.5 + 5 + 5 + 8 + 30
     * = 48.5 s plus scraping time. Interrupts and IOExceptions only end the current pass.
     */
    private void setAutonomousStroll() {
        if(mAutonomousSearchState==null)
            return;
        mAutonomousSearchState.setStateOfSearch(EnumStateOfSearch.STATE_RUNNING);
        this.setCreateProcessingStateV1();
        // The loop condition is checked only between passes, so a stop request takes effect after
        // the current pass and its sleeps.
        while (mAutonomousSearchState.isIfContinueAutonomousSearch()){ //loop runner for auto search
            try {
                setLogActOk("Requesting Search ...");
                publishProgress();
                Thread.sleep(500);// little sleep for notifying the UI update
                // Clears ifContinue so the check after the next wait reflects only the upload
                // callback of this pass.
                setInitProcessState();

                if(!setAuthRequestSearch()){
                    publishProgress();
                    // Matches the message setAuthRequestSearch records when tokens or credentials
                    // are missing, and waits longer in that case.
                    if(mProcessState.getIssue().contains("Please login before proceed!")){
                        Thread.sleep(15000); // double the time
                    }else {
                        Thread.sleep(3000); // bit short msg notification
                    }
                    continue;
                }

                Thread.sleep(5000); // wait response
                // Still false means the upload callback has not reported success within 5 s, for
                // example after onFailure or an error response.
                if(!mProcessState.ifContinue()){
                    setLogActOk("Not accessible to server");
                    publishProgress();
                    Thread.sleep(8000); // sleep since no new msgs
                    continue;
                }
                setLogActOk("Data has been uploaded! Waiting for feedback");
                publishProgress();

                Thread.sleep(5000); // wait response
                if(!mProcessState.ifContinue()) {
                    continue;
                }
                Log.d("Autonomous","Requesting Outcome ");//retrieve outcomes
                // Cleared again so the later check in the backoff helper only sees the retrieval
                // callback's answer.
                mProcessState.setIfContinue(false);
                if(!setAuthRetrieveResult()){ //not retrieved
                    continue;
                }
                setLogActOk("Current search trip is waiting for final result!");
                publishProgress();

                Thread.sleep(8000); // sleep since no new msgs
                setHandlingAccessFailureFromRetrievingServerResult();
                Thread.sleep(30000); //wait for a long time
            }catch (InterruptedException ex){
                ex.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        setLogActOk("Search stopped");
        publishProgress();

    }

    /**
     * Re-requests results with growing waits while ifContinue is still false. The waits are 30,
     * 60, 300 and 600 s, then 3600 s repeated. Each pass also sleeps 2.2 s before and 5 s after
     * its request. The loop returns when the reply arrives, when the retrieval is refused for
     * missing login, or after 50 passes at the 3600 s step, which adds up to 990 + 50 × 3600 =
     * 180990 s of backoff.
     */
    private void setHandlingAccessFailureFromRetrievingServerResult() throws IOException, InterruptedException {
        int loopCount=0;
        int loopIndex=0;
        final int iStep=1000;
        final int[] iSleepPeroid = new int[]{ 30, 60, 300,600,3600}; // thirty seconds,one minute, 5 minites,10 minutes,onehour
        if(!mProcessState.ifContinue()) { //still waiting, resend to server for quick wake up
            setLogActOk("Server not responding, pinging ....");
            publishProgress();
            while (true) {
                setLogIssue("Re-contacting server at: "+ CPfBaseTime.getCurrentTime());
                publishProgress();
                Thread.sleep(2200);
                if(!setAuthRetrieveResult()) {
                    return; // not logged in, stop trying
                }
                Thread.sleep(5000);
                setLogIssue("End contacting server at: "+ CPfBaseTime.getCurrentTime());
                publishProgress();
                Thread.sleep(iSleepPeroid[loopIndex]*iStep); //wait for a long time

                // Advances through the table until the last entry and then stays on it. Only
                // passes made on the last entry count toward the limit of 50.
                if(loopIndex!=(iSleepPeroid.length-1)){
                    loopIndex++;
                }else{ //last one
                    loopCount++;
                    if(loopCount==50){
                        setLogIssue("No response for long time, stop now");
                        publishProgress();
                        return; //stop any further trying
                    }
                }

                // Checked after the limit test, so on the 50th long pass the method returns even
                // if a reply arrived during that wait.
                if (mProcessState.ifContinue()) { //got reply
                    break;
                }
            }
        }
    }

    private void setRetriveSearchResultsV1() {

        try {
            setAuthRetrieveResultV1();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Scrapes the targets, then posts them through the 80-port service. Failures are only printed.
     */
    private void setInitiateSearchMove() {
        setCreateObjPagePackage();
        try {
            setSearchOverObj();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    private void setRetriveSearchResults() {
        try {
            getRequestSearchResults();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns false without network activity when login data is missing, because setLogIssue
     * always returns false. Otherwise it scrapes, reports the collection counts, and returns the
     * upload result. True means the request was enqueued, not that the server accepted it.
     */
    private boolean setAuthRequestSearch() throws IOException {
        if(setCheckAuthentication()) {
            return setLogIssue("Please login before proceed!");
        }
        setCreateObjPagePackage();

        try {
            setUpdateCollectorResult();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if(!setUploadScrapeDataToServer()){
            return  false;
        }

        return true;
    }

    /**
     * Refuses an empty page list with a status message. Otherwise it posts the search package with
     * the bearer token. The token only reaches the service if this call is the first to build
     * mJsonPlaceHolderApi on this instance.
     */
    private boolean setUploadScrapeDataToServer() throws IOException {
        if(mLsAllWebPackage.isEmpty()) {
            setLogIssue("No data for analysing this moment");
            publishProgress();
            return false;
        }

        getWebRetrofitInstanceV3("bearer " + ((MainActivity)mContext).getAccessToken());
        Call<ResponseBody> call = mJsonPlaceHolderApi.setPostAuthSearch(
                setBuildSearchRequestSduV2());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if(!response.isSuccessful()){
                    try {
                        String strErrBody=response.errorBody().string();
                        Log.d("Issue",strErrBody);
                        setLogIssue("Not successful contacting: "+ strErrBody);
                    } catch (IOException e) {
                        e.printStackTrace();
                        setLogIssue("Not successful server contacting");
                    }
                    publishProgress();
                    // Any failed response returns the search state to INIT so the caller can start
                    // another trip.
                    mAutonomousSearchState.setStateOfSearch(EnumStateOfSearch.STATE_INIT); // change to default
                    return;
                }
                String strResp="";
                try {
                    strResp=response.body().string();
                    JSONObject jsonObjResp=null;
                    try {
                        jsonObjResp=new JSONObject(strResp);
                        Log.d("Result",jsonObjResp.getString("status"));
                        setLogActOk("Waiting for server analysing!");
                        publishProgress();
                        // Only a success body that parses as JSON with a "status" key sets
                        // ifContinue, which is what the autonomous loop waits for.
                        mProcessState.setIfContinue(true);
                        mAutonomousSearchState.setStateOfSearch(EnumStateOfSearch.STATE_INIT);
                    } catch (JSONException e) {
                        setLogIssue("Exception in the server contacting");
                        publishProgress();
                        e.printStackTrace();
                        mAutonomousSearchState.setStateOfSearch(EnumStateOfSearch.STATE_INIT); // change to default
                        return;
                    }

                } catch (IOException e) {
                    setLogIssue("Exception in the server contacting");
                    publishProgress();
                    e.printStackTrace();
                    mAutonomousSearchState.setStateOfSearch(EnumStateOfSearch.STATE_INIT); // change to default
                }
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // onFailure leaves ifContinue false, so the loop reports the server as not
                // accessible after its 5 s wait.
                setLogIssue("failed to send search request");
                publishProgress();
            }
        });
        return true;
    }

    /**
     * Reads the tokens from the activity and needs username, email and password already set in the
     * fields. The log message names the password whatever check failed. A successful body goes to
     * the data processor, and error responses are only logged.
     */
    private void setAuthRetrieveResultV1() throws IOException {

        MainActivity activity= (MainActivity)CAppContext.getActivity(mContext);
        this.mAccessToken=activity.getAccessToken();
        this.mRefreshToken=activity.getRefreshToken();
        if(getIfUserContextAuthIntact()==false){
            Log.d("Issue","Password need to contain at least "+ CAppGlobalSetting.getMinPasswordLen()+" characters!");
            return;
        }

        getWebRetrofitInstanceV3("bearer " + activity.getAccessToken());
        Call<ResponseBody> call = mJsonPlaceHolderApi.getPostAuthRetrieveOutcome(
                               mUsername);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if(!response.isSuccessful()){
                    try {
                        Log.d("Issue",response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    return;
                }
                try {

                    if(mGson==null)
                        mGson=new Gson();
                    mBufWebContentInString ="";
                    mBufWebContentInString =response.body().string();
                    setProcessSearchData();
                    Log.d("Result","Search results are feed back");
                    return;

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d("Result","failed to retrieve search results");
            }
        });
    }

    /**
     * Order matters here: buffers are reset first, then the targets are scraped into them, and
     * only then is the keyword map rebuilt for the request.
     */
    private void setCreateObjPagePackage() {
        setInitWebScrapeMembers();
        captureState= setBuildWebDataOfSearchGroup(); // trigger fetch real data from given url
        setComposeSearchRequestPackage();
    }

    /**
     * Posts the scraped package for user "root". The "analysing" status is published before the
     * call is enqueued, not when the server answers, and a success body is expected to be a JSON
     * array.
     */
    private void setSearchOverObj() throws IOException {
        getWebRetrofitInstanceOn80Port();

        Call<ResponseBody> call = mJsonPlaceHolderApi.setPostSearchOverObj(
                "root", setBuildSearchRequestSduV1());
        setLogActOk("Server is analysing ...");
        publishProgress();


        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if(!response.isSuccessful()){
                    setLogActOk("Server analysing fails");
                    publishProgress();
                    return;
                }
                String strResp="";
                try {
                    strResp=response.body().string();
                    JSONArray jsonArray=null;
                    try {
                        jsonArray=new JSONArray(strResp);
                        Log.d("Result",jsonArray.toString());
                        setLogActOk("Server analysing is runnning");
                        publishProgress();
                        return;
                    } catch (JSONException e) {
                        setLogActOk("Parsing server feedback fails");
                        publishProgress();
                        e.printStackTrace();
                        return;
                    }

                } catch (IOException e) {
                    setLogActOk("Parsing server feedback fails");
                    publishProgress();
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                setLogActOk("failed to send search request");
                publishProgress();
            }
        });


    }

    /**
     * Fetches results for the active stored user, or "root" when none is active. The body is
     * handed to the data processor, while errors and failures clear the buffer.
     */
    private void getRequestSearchResults() throws IOException {
        getWebRetrofitInstanceOn80Port();
        String mUserId= getActivedUserId();
        Call<ResponseBody> call = mJsonPlaceHolderApi.getFetchResult(mUserId);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if(!response.isSuccessful()){
                    mBufWebContentInString ="";
                    return;
                }
                try {

                    if(mGson==null)
                        mGson=new Gson();
                    mBufWebContentInString ="";
                    mBufWebContentInString =response.body().string();
                    setProcessSearchData();
                    return;

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d("Result","failed to send search request");
                mBufWebContentInString ="";
            }
        });
    }

    /**
     * Scrapes every URL of every target group. It pauses before each URL except the first, counts
     * failures and waits 3 s after each one, and records successful pages. For example, groups {a,
     * b} and {c} with b failing give 2 pauses, 2 captured and 1 uncaptured.
     */
    private CAppWebUrlDataContext setBuildWebDataOfSearchGroup() {

        CAppWebUrlDataContext cap=new CAppWebUrlDataContext(0,0);
        boolean ifSleep=false;
        for (CAppDbNewSearchTargetGroup group: mTargetGroup) {
            for (String url:group.mSearchUrlTarget) {
                setLogActOk("Parsing "+url);
                publishProgress();
                if(ifSleep==true)
                    CPfBaseTime.setSleepForSecond(mSetting.getSleepTimePerUrl());
                else
                    ifSleep=true;
                if(!setScrapeDataOfSingleUrl(group,url)) {
                    cap.setPosCountNrOfUnCapturedUrl();
                    setLogActOk("Not able to access url: "+url);
                    publishProgress();
                    try {
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    continue;
                }else
                {
                    setLogActOk("Successfully access "+url);
                    publishProgress();
                }
                setMapFetchedPage(group,url);
                cap.setPosCountNrOfCapturedUrl();

                setLogActOk("Successfully parsed "+url);
                publishProgress();

            }

        }

        return cap;
    }
    private boolean setScrapeDataOfSingleUrl(CAppDbNewSearchTargetGroup group,String url) {
        if(getWebpageMethodV3ViaJsoup(url)==false) {
            Log.d("UrlRead", "Failed to read url" + url);
            return false;
        }else
        {
            Log.d("UrlRead","Success in reading url"+url);
            return  true;
        }
    }
    /**
     * Stores a page only when its HTML is non-empty. The page is tagged with the group's first
     * linked keyword id, so each group needs at least one. The list keeps every fetch, while the
     * current map keeps the last fetch per URL. History is replaced only when the length changes:
     * 1200 to 1250 characters replaces it, but different text of the same 1200 characters does
     * not.
     */
    private void setMapFetchedPage(CAppDbNewSearchTargetGroup group,String url){
        if (mWebpageHtml.length()>0) {
            ArrayList<String> associatedInterest=new ArrayList<String>();
            String kwid= group.mLinkedinKeywordsGroupId.get(0);
            associatedInterest.add(kwid);
            CSearchTarget wb=new CSearchTarget("", url, mWebpageHtml, associatedInterest,
                    CPfBaseTime.setConvertTimeStampToDefaultFormatV3());
            mLsAllWebPackage.add(wb);
            mDcCurWebScrapePackage.put(url,wb);
            if(!mDcHiscWebScrapePackage.containsKey(url))
                mDcHiscWebScrapePackage.put(url,wb); //first time scrap, history buffer has been set
            else if(mDcHiscWebScrapePackage.get(url).content.length()!=wb.content.length()) //changed
                mDcHiscWebScrapePackage.put(url,wb); //replace with latest one
        }
    }

    /**
     * Wraps the search package with sender "root" for the unauthenticated search endpoint.
     */
    private String setBuildSearchRequestSduV1() {
        if(mGson==null)
            mGson=new Gson();
        mBufWebContentInString =mGson.toJson(new CSearchRequestData(mLsAllWebPackage, mInterest));
        mBufWebContentInString =setBuildCommonMsgSdu(mBufWebContentInString,
                CAppSettingOfMsg.getMsgTypeOfRealSearch());
        return mBufWebContentInString;
    }

    /**
     * Wraps the search package with the logged-in username as sender, for the bearer-token search
     * endpoint.
     */
    private String setBuildSearchRequestSduV2() {
        if(mGson==null)
            mGson=new Gson();
        mBufWebContentInString =mGson.toJson(new CSearchRequestData(mLsAllWebPackage, mInterest));
        mBufWebContentInString =setBuildCommonMsgSduV1(mBufWebContentInString,
                CAppSettingOfMsg.getMsgTypeOfRealSearch());
        return mBufWebContentInString;
    }


    private String setBuildFetchSearchResultSduV1(String aUserId, String aSessionId, String aCookie) {
        if(mGson==null)
            mGson=new Gson();
        mBufWebContentInString =mGson.toJson(new CFetchSearchResultData(aUserId,aSessionId,aCookie));
        mBufWebContentInString =setBuildCommonMsgSdu(mBufWebContentInString,
                CAppSettingOfMsg.getMsgTypeOfFetchSearchResult());
        return mBufWebContentInString;
    }

    private String setBuildCommonMsgSduV1(String strMsgData, String strMsgType){
        return
                mBufWebContentInString =setBuildSduOfAppLayerV1(strMsgData,
                        strMsgType);
    }

    /**
     * Template request whose userId, Cookie, SessionId and DataForSearch entries are all empty
     * strings.
     */
    private HashMap<String, String> setBuildSearchRequest() {
        HashMap<String, String> request=new HashMap<>();
        request.put("userId","");
        request.put("Cookie","");
        request.put("SessionId","");
        request.put("DataForSearch","");
        return request;
    }

    /**
     * Opens the user database and returns the username of the first record whose state is
     * "Active". The reference comparison with "" succeeds when no record replaced the initial
     * literal, which makes the result fall back to "root".
     */
    private String  getActivedUserId() throws IOException {
        String userId ="";
        CAppDbHandler db =new CAppDbHandler(mContext,null,null,1);
        db.getDbInstance();
        ArrayList<CAppDbUserContext> dataBase= new ArrayList<CAppDbUserContext>();
        dataBase = db.getDataitemsOfUsercontext();
        for (CAppDbUserContext item:dataBase
                ) {
            if(item.getState().equals("Active")){
                userId=item.getUsername();
                break;
            }
        }
        // Closes the database only after the fallback, so the instance stays open for the whole
        // lookup.
        if(userId =="") userId ="root";
        db.closeInstance();
        return userId;
    }
    /**
     * Socket search path. It first sends the stored keyword and target groups. If nothing is
     * stored, it stops before any page is scraped or saved.
     */
    private void setInitiateSearchRequestV1() {
        CAppSocketClient cli= setUploadUserFavorite(); //firstime connect to update fav msg
        if(cli==null)
            return;
        setPutupSearchRequest(cli);


    }

    private void setPutupSearchRequest(CAppSocketClient cli) {
        setRequestUltimateSearch(cli);
        setSaveResponse();
    }

    /**
     * Fetches each URL of mTargetGroup, pausing before every URL except the first, and exchanges
     * one request and response over the same socket client per non-empty page. Any exception ends
     * the loop for the remaining URLs and is only logged.
     */
    private void setRequestUltimateSearch(CAppSocketClient cli) {

        if(mGson==null)
            mGson=new Gson();

        try{
            boolean ifSleep=false;
            for (CAppDbNewSearchTargetGroup group: mTargetGroup) {
                    for (String url:group.mSearchUrlTarget) {
                        if(ifSleep==true)
                            CPfBaseTime.setSleepForSecond(mSetting.getSleepTimePerUrl());
                        else
                            ifSleep=true;
                    if(getWebpageMethodV3ViaJsoup(url)==false) {
                        Log.d("UrlRead", "Failed to read url" + url);
                        continue;
                    }else
                    {
                        Log.d("UrlRead","Success in reading url"+url);
                    }
                    if (mWebpageHtml.length()>0) {
                        setSearchObjOverHtml(cli, url);
                    }
                }

            }

        } catch (Exception e) {
            Log.d("Issue",String.valueOf(e.getMessage()));
        }
    }

    /**
     * Writes the merged socket results as JSON to a file named after the current profile's
     * username. Gson renders a null map as "null". Any error, including a missing profile, is
     * caught and logged.
     */
    private void  setSaveResponse(){
        Gson gson=new Gson();
        String strJsonData = gson.toJson(this.mObjcat);
        if(mContext!=null){
            try {
                CAppFileIO.setWriteFile(CAppGlobalSetting.getDefaultSearchResultFileNameV1(
                        ((MainActivity)mContext).getUserProfile() .getUsername()),
                        strJsonData,mContext);
            } catch (Exception e) {
                e.printStackTrace();
                Log.d("Issue","Failed to save search results: "+e.getMessage());
            }
        }

    }

    /**
     * Sends the page message without waiting, blocks on the server's reply, merges it into
     * mObjcat, then clears the socket for the next URL.
     */
    private void setSearchObjOverHtml(CAppSocketClient cli, String url) {

        String strMsg="";
        strMsg=setGenerateSearchMsgData(url);

        cli.setSendMsgToServerNoWaiting(strMsg);
        Log.d("Client (req) msg len",Integer.toString(strMsg.length()));
        String strRespMsg=cli.setRecvMsgFromServerV6();
        Log.d("Server resp:",strRespMsg+"len: "+Integer.toString(strRespMsg.length()));
        setParseServerSearchResults(strRespMsg);

        try {
            cli.setClearSocket();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the reply once with JSONObject to reject non-JSON text before Gson reads it. Later
     * replies overwrite equal keys: {k1} followed by {k1, k2} leaves the second reply's k1.
     */
    private void setParseServerSearchResults(String strRespMsg) {
        JSONObject json= null;
        try {
            json = new JSONObject(strRespMsg);
            String strTmp="";
            strTmp=json.toString();
            //assigned to the main container
            Map<String, CAppNetJsMsgRspMatchedSection> objTmp=setParseServerData(strRespMsg);
            if(this.mObjcat==null)
                this.mObjcat=objTmp;
            else
                this.mObjcat.putAll(objTmp);

            Log.d("Parsing","result");

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Reads the reply as a map of matched sections and fills in base and icon URLs. It relies on
     * mGson having been created by the caller.
     */
    private Map<String, CAppNetJsMsgRspMatchedSection>
    setParseServerData(String strRespMsg) {
        Type mapType=new TypeToken<Map<String, CAppNetJsMsgRspMatchedSection>>(){}.getType();
        Map<String, CAppNetJsMsgRspMatchedSection> obj=
                mGson.fromJson(strRespMsg,mapType);
        obj= setInflateFullDetailsOfSearchResults(obj);
        return obj;
    }

    /**
     * Fills base and icon URLs on each section in place and returns the same map. Icons are
     * fetched once per base URL and cached locally, so two results from one site cost one fetch. A
     * site without an icon gets a drawable URI built from the search resource id.
     */
    private Map<String, CAppNetJsMsgRspMatchedSection>
    setInflateFullDetailsOfSearchResults(Map<String, CAppNetJsMsgRspMatchedSection> obj) {
        Map<String, CAppNetJsMsgRspMatchedSection> objNew=null;
        HashMap<String,String> dcExistingIcon=new HashMap<String,String>();//store the extract icon
        String strBaseUrl="";
        CAppWebAnalyzer analyzer=new CAppWebAnalyzer();
        CAppNetJsMsgRspMatchedSection msg;
        for (Map.Entry<String, CAppNetJsMsgRspMatchedSection> entry : obj.entrySet()) {
            msg=entry.getValue();
            strBaseUrl=CAppWebUrl.getBaseUrl(msg.getUrl());
            msg.setBaseUrl(strBaseUrl);
            if(dcExistingIcon.containsKey(strBaseUrl)){
                msg.setIconUrl(dcExistingIcon.get(strBaseUrl));
            }else {
                String strIconUrl=analyzer.setFetchIconFromUrl(msg.getUrl());
                if(strIconUrl.isEmpty()) // no icon found
                    strIconUrl="drawable://"+R.drawable.search;
                dcExistingIcon.put(strBaseUrl,strIconUrl);
                msg.setIconUrl(strIconUrl);
            }
        }

        objNew=obj;
        return objNew;
    }


    /**
     * Returns null when no groups are stored, which makes setInitiateSearchRequestV1 stop early.
     */
    private CAppSocketClient setUploadUserFavorite() {

        CAppSocketClient cli=null;
        CAppNetJsMsgTargetSettingData data=setCreateMsgOfUserFavorite();
        if(data==null)
            return null;
        cli=setSendMsgOfUserFavorite(data);
        return cli;
    }

    /**
     * Reads all keyword and target groups. A read error leaves that list null, which is then
     * treated the same as having no stored data.
     */
    private CAppNetJsMsgTargetSettingData setCreateMsgOfUserFavorite() {
        CAppNetJsMsgTargetSettingData data=null;

        CAppDbHandler db =new CAppDbHandler(mContext,null,null,1);

        ArrayList<CAppDbNewSearchTargetGroup> liTarget= null;
        try {
            liTarget = db.getAllDataItemsOfSearchTargetGroup();
        } catch (IOException e) {
            e.printStackTrace();
        }
        ArrayList<CAppDbNewKeywordsGroup> liKw= null;
        try {
            liKw = db.getAllDataItemsOfKeywordGroup();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if(liKw==null||liTarget==null||liKw.size()==0||liTarget.size()==0) {
            Log.d("Alert","No information stored for search!");
            return null;
        }

        data=setGenerateFavoriteSearchMsgOfUser(liKw, liTarget);
        return data;
    }

    /**
     * Converts both lists into network items that all carry one shared timestamp taken at the
     * start.
     */
    private CAppNetJsMsgTargetSettingData setGenerateFavoriteSearchMsgOfUser(ArrayList<CAppDbNewKeywordsGroup> liKw,
                                                                              ArrayList<CAppDbNewSearchTargetGroup> liTarget) {

        CAppNetJsMsgTargetSettingData target=null;
        String strTime=CPfBaseTime.setConvertTimeStampToDefaultFormatV3();
        target =new CAppNetJsMsgTargetSettingData();
        List<CAppNetJsMsgItemKeywordsGroup> mKeywordsGroups=new ArrayList<CAppNetJsMsgItemKeywordsGroup>();
        List<CAppNetJsMsgItemSearchTargetGroup> mSearchTargetGroups =new ArrayList<CAppNetJsMsgItemSearchTargetGroup>();
        for (CAppDbNewKeywordsGroup dbItem: liKw) {
            CAppNetJsMsgItemKeywordsGroup item=new
                    CAppNetJsMsgItemKeywordsGroup(dbItem.getKeywordGroupName(),
                    dbItem.getFullmatchKeywordsRaw(),
                    dbItem.getPartmatchKeywordsRaw(),
                    strTime);
            mKeywordsGroups.add(item);
        }
        for (CAppDbNewSearchTargetGroup dbItem: liTarget) {
            CAppNetJsMsgItemSearchTargetGroup item=new
                    CAppNetJsMsgItemSearchTargetGroup(dbItem.getSearchTargetGroupName(),
                    dbItem.getSearchUrlTargetV1(),
                    dbItem.getKeywordsGroupIdList(),
                    strTime);
            mSearchTargetGroups.add(item);
        }
        target.setmKeywordGroupData(mKeywordsGroups);
        target.setmSearchTargetGroupData(mSearchTargetGroups);

        return target;
    }

    /**
     * Appends one "UserTarget" group holding every URL of the given groups in order. mTargetGroup
     * must already exist.
     */
    private void setCreateTargetList(ArrayList<CAppDbNewSearchTargetGroup>    liTarget) {
        CAppDbNewSearchTargetGroup dbItem=new CAppDbNewSearchTargetGroup();
        dbItem.mSearchTargetGroupName="UserTarget";
        dbItem.mSearchUrlTarget = new ArrayList<String>();
        for (CAppDbNewSearchTargetGroup dbTarget: liTarget) {
            for (String url:dbTarget.mSearchUrlTarget) {
                dbItem.mSearchUrlTarget.add(url);
            }
        }
        mTargetGroup.add(dbItem);
    }


    /**
     * Wraps the single-page data for the given URL as a real-search message with sender "root".
     */
    private String setGenerateSearchMsgData(String url) {
        String strMsgBuf="";
        strMsgBuf=setBuildSduOfAppLayer(setBuildSearchRequestPdu(url),
                CAppSettingOfMsg.getMsgTypeOfRealSearch());
        return strMsgBuf;
    }

    /**
     * Sends the stored groups once as a newline-terminated "TargetSetting" message and returns the
     * client, so later page messages reuse the same connection. The logged length leaves out the
     * newline: 500 characters of JSON log as 500 but send 501.
     */
    private CAppSocketClient setSendMsgOfUserFavorite(CAppNetJsMsgTargetSettingData dat) {
        CAppSocketClient cli=null;
        String strReqMsgBuf;
        String strMsgBuf;
        Gson gs = new Gson();
        String strMsgData=gs.toJson(dat);
        CAppNetJsMsgReq msg =new CAppNetJsMsgReq("0.1","TargetSetting",strMsgData,"testor");

        strMsgBuf= gs.toJson(msg);

        strReqMsgBuf= Integer.toString(strMsgBuf.length());

        strMsgBuf+="\n";
        cli=new CAppSocketClient();
        cli.setSendMsgToServerNoWaitingSingle(strMsgBuf);
        Log.d("Client (req) msg len",strReqMsgBuf);
        return cli;
    }


    /**
     * Packs the URL, the current timestamp and the last fetched HTML as a single data item. mGson
     * must already exist.
     */
    private String setBuildSearchRequestPdu(String url) {

        CAppNetJsMsgSearchUrlData msgData=new CAppNetJsMsgSearchUrlData();
        msgData.setAddDataItem(new CAppNetJsMsgItemSearchUrl(url,
                CPfBaseTime.setConvertTimeStampToDefaultFormatV3(),
                mWebpageHtml));
        String strData=mGson.toJson(msgData);

        return strData;
    }

    /**
     * Does not scrape. It works on mLsAllWebPackage as already filled, rebuilds the keyword map,
     * drops pages that match none of their group's keywords, and uploads the rest. It returns
     * false when nothing is left or the upload fails to start.
     */
    private boolean setInitiateManualUploading() {
        setCreateProcessingStateV1();
        setComposeSearchRequestPackage();
        setPresearchOverObj();
        try {
            if(!setUploadScrapeDataToServer()) return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Scrapes and reports the counts without uploading. It returns false early when login data is
     * missing, in which case setCheckAuthentication has already reset the search state to INIT.
     */
    private boolean setInitiateManualSearch() {

        if(mAutonomousSearchState ==null)
            return false;
        mAutonomousSearchState.setStateOfSearch(EnumStateOfSearch.STATE_RUNNING);
        this.setCreateProcessingStateV1();
        try {

            setLogStageOk("Manual Search requesting ...");
            publishProgress();
            Thread.sleep(500); // give notification some time

            setInitProcessState();

            if(setCheckAuthentication()) {
                return setLogIssue("Please login before proceed!");
            }
            setCreateObjPagePackage();

           setUpdateCollectorResult();

        }catch (InterruptedException ex){
            ex.printStackTrace();
        }

        mAutonomousSearchState.setStateOfSearch(EnumStateOfSearch.STATE_INIT);

        return true;
    }
    /**
     * Clears both flags so the next check only reflects callbacks from the request about to be
     * sent.
     */
    private void setInitProcessState() {
        mProcessState.setIfContinue(false);
        mProcessState.setNewFounding(false);
    }
    /**
     * Returns true when login data is missing, the opposite of what the name suggests. It copies
     * both tokens from the activity and still needs valid username, email and password fields. On
     * failure it also resets the search state, so mAutonomousSearchState must be set.
     */
    private boolean setCheckAuthentication() {
        MainActivity activity= (MainActivity)CAppContext.getActivity(mContext);
        this.mAccessToken=activity.getAccessToken();
        this.mRefreshToken=activity.getRefreshToken();
        if(getIfUserContextAuthIntact()==false){
            mAutonomousSearchState.setStateOfSearch(EnumStateOfSearch.STATE_INIT);
            return true;
        }
        return false;
    }

    /**
     * Publishes two stage messages 0.8 s apart, the second built from the last scrape counts, for
     * example "Collect: 3 Uncollect: 1". captureState must be set by a prior scrape.
     */
    private void setUpdateCollectorResult() throws InterruptedException {
        setLogStageOk("Collector has finished requesting ...");
        publishProgress();
        Thread.sleep(800);
        setLogStageOk("Collect: "+Integer.toString(captureState.getiNrOfCapturedUrl())+" Uncollect: "+Integer.toString(captureState.getiNrOfUnCapturedUrl()));
        publishProgress();
    }

    private void setPresearchOverObj() {
        for (int i=mLsAllWebPackage.size()-1;i>=0;i--){ //remove no match item, going from high to low index so removal keeps positions valid
            CSearchTarget target=mLsAllWebPackage.get(i);
            // The first associated id must be a key of mInterest, in other words a keyword group
            // name. Otherwise kwgroup is null.
            String interestId=target.associatedInterest.get(0);
            CAppNetJsMsgItemKeywordsGroup kwgroup=mInterest.get(interestId);
             ArrayList<String> lifullKws=new ArrayList<String>();
             lifullKws.addAll(kwgroup.mFullMatchKeywords);
             ArrayList<String> lipartKws=new ArrayList<String>();
             lipartKws.addAll(kwgroup.mPartMatchKeywords);

             // A page is kept only if its content matches the group's full-match and part-match
             // keyword lists as judged by CPfBaseString.
             if(!CPfBaseString.ifWordPatternMatchV9(target.content,
                     lifullKws, lipartKws)){
                 mLsAllWebPackage.remove(i);
                 Log.d("Searching","No founding in "+target.url);
             }

        }
    }

    /**
     * Returns false only when login data is missing, and true once the request is enqueued. In the
     * callback, any HTTP response sets ifContinue to true, including an error, so waiting loops
     * treat it as answered. A body read error or a network failure sets it to false.
     */
    private boolean setAuthRetrieveResult() throws IOException {
        MainActivity activity= (MainActivity)CAppContext.getActivity(mContext);
        this.mAccessToken=activity.getAccessToken();
        this.mRefreshToken=activity.getRefreshToken();
        if(getIfUserContextAuthIntact()==false){
            setLogIssue("Please log in first!");
            publishProgress();
            return false;
        }
        getWebRetrofitInstanceV3("bearer " + activity.getAccessToken());
        Call<ResponseBody> call = mJsonPlaceHolderApi.getPostAuthRetrieveOutcome(
                               mUsername);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if(!response.isSuccessful()){
                    try {
                        String strErrBody=response.errorBody().string();
                        Log.d("Issue",strErrBody);
                        setLogIssue("Search results is not accessible by now for " +  strErrBody);
                        mProcessState.ifContinue=true; //nothing retrieved
                    } catch (IOException e) {
                        e.printStackTrace();
                        setLogIssue("Search results is not accessible by now!");
                        mProcessState.ifContinue=true; //nothing retrieved
                    }
                    publishProgress();
                    return;
                }
                try {
                    mProcessState.ifContinue=true;
                    if(mGson==null)
                        mGson=new Gson();
                    mBufWebContentInString ="";
                    mBufWebContentInString =response.body().string();
                    setProcessSearchData();
                    Log.d("Result","Search results are retrieved");
                    setLogActOk("Search results are generated!");
                    publishProgress();
                } catch (IOException e) {
                    mProcessState.ifContinue=false;
                    setLogIssue("Exception in the accessing time");
                    publishProgress();
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                mProcessState.ifContinue=false;
                mProcessState.issue="contacting failure";
                setLogIssue("failed to retrieve search results");
                publishProgress();
            }
        });
        return true;
    }

    /**
     * Rebuilds the keyword map from mKwGroup, keyed by group name. If two groups share a name, the
     * later one replaces the earlier.
     */
    private void setComposeSearchRequestPackage() {
        mInterest =new HashMap<String, CAppNetJsMsgItemKeywordsGroup>();
        for (CAppDbNewKeywordsGroup dbKw: mKwGroup) {
            CAppNetJsMsgItemKeywordsGroup ig=new CAppNetJsMsgItemKeywordsGroup(dbKw.mKeywordGroupName,
                    dbKw.mFullmatchKeywords,
                    dbKw.mPartmatchKeywords,
                    dbKw.mTimeCreate);
            mInterest.put(dbKw.mKeywordGroupName,ig);
        }

    }

    /**
     * Resets the final result and status text, ignoring any exception.
     */
    private void setInitAppRestUiEnv() {
        try{
            setInitProcessingState();
        }catch (Exception e){

        }
    }

    /**
     * Records the outcome, notifies the proxy, then publishes progress so the result text is
     * updated on the UI thread. Retrofit callbacks call it as well, so proxyOnProgress must stay
     * set until the response arrives.
     */
    private void setBuildProcessingStateV01(boolean result, String statusOnFinal) {
        this.result = result;
        this.statusOnFinal = statusOnFinal;
        if(result) {
            proxyOnProgress.setInvokeCallOnSuccess();
        }else {
            proxyOnProgress.setInvokeCallOnFailure(statusOnFinal);
        }
        publishProgress();

    }
    /**
     * Same bookkeeping as setBuildProcessingStateV01 but without proxy notification.
     */
    private void setBuildProcessingState(boolean result, String statusOnFinal) {
        this.result = result;
        this.statusOnFinal = statusOnFinal;
        publishProgress();
    }

    /**
     * Updates the general status first, then the badge for new findings, then the statistics view.
     */
    private void setReportProcessingState() {
        setUpdateGeneralUiViewV01();
        setUpdateBadgeState();
        setUpdateStatisticalView();
    }

    /**
     * Uses the first available output: the proxy's views, then the simple status text, then a
     * short toast when there is an issue message. The text view branch reads mProcessState without
     * a null check.
     */
    private void setUpdateGeneralUiViewV01() {
        if(proxyOnProgress!=null) {
            setCancelProgressWidgetV01();
            setShowStateOnTextviewV01();
        }else if(tvStatusSimp !=null){
            tvStatusSimp.setText(mProcessState.getIssue());
        }else if(mProcessState !=null&&!mProcessState.getIssue().isEmpty()){
            Toast.makeText(mContext, mProcessState.getIssue(),
                    Toast.LENGTH_SHORT).show();
        }
    }

    private void setCancelProgressWidgetV01() {
        proxyOnProgress.setCancelProgressBar();
    }

    /**
     * Shows the success tip or the failure status in red. A proxy without a result view is
     * skipped, and any exception is logged.
     */
    private void setShowStateOnTextviewV01() {
        try{
            TextView tvResult=proxyOnProgress.getTvResult();
            if(tvResult==null)
                return;
            tvResult.setVisibility(View.VISIBLE);
            tvResult.setTextColor(mContext.getResources().getColor(R.color.Red));

            if (result == true) {
                tvResult.setText(proxyOnProgress.getTipInSuccess());
            }else{
                tvResult.setText(statusOnFinal);
            }
        }catch (Exception ex){
            Log.d("Failed call",String.valueOf(ex.getMessage()));
        }
    }

    private void setInitProcessingState() {
        result = false;
        statusOnFinal ="";
    }

    /**
     * Requires both tokens and full, length-valid credentials.
     */
    private boolean getIfUserContextAuthIntact() {
        return getIfUserAuthValid() && getIfUserContextIntact();
    }
    private boolean getIfEmailIntact() {
        return mEmail.length()>CAppGlobalSetting.getMinEmailLen()&&mEmail.contains("@");
    }
    /**
     * Both the current and the new password must reach the minimum length.
     */
    private boolean getIfResetPasswordIntact() {
        return mNewPassword.length()>= CAppGlobalSetting.getMinPasswordLen()&&mPassword.length()>= CAppGlobalSetting.getMinPasswordLen();
    }

    private boolean getIfUserNameIntact() {
        return mUsername.length()>= CAppGlobalSetting.getMinUsernameLen();
    }
    private boolean getIfUserpasswdIntactV1() {
        return mPassword.length()>= CAppGlobalSetting.getMinPasswordLen();
    }
    private boolean getIfUserContextIntact() {
        return mUsername.length()>= CAppGlobalSetting.getMinUsernameLen()&&
                mEmail.length()>= CAppGlobalSetting.getMinEmailLen()&&mEmail.contains("@")&&
                        mPassword.length()>= CAppGlobalSetting.getMinPasswordLen();
    }
    /**
     * Only checks that both tokens are non-empty, not that they are still accepted by the server.
     */
    private boolean getIfUserAuthValid() {
        return !mAccessToken.equals("")&&!mRefreshToken.equals("");
    }
    private boolean getIfObjIdIntact() {
        return  mObjId.length()>= CAppGlobalSetting.getMinObjIdLen();
    }
    private boolean getIfVersionIntact() {
        return  mVersion.length()>= CAppGlobalSetting.getMinVerLen();
    }
    private boolean getIfPubVersionIntact() {
        return  mPubVersion.length()>= CAppGlobalSetting.getMinVerLen();
    }

    /**
     * The header map is used only when this call creates the service. Once a service exists, the
     * given header is ignored.
     */
    private IAppNetRestUserRequest getWebRetrofitInstanceOn80SslAllowAllV3(HashMap<String, String> hdr) throws IOException {
        if(mJsonPlaceHolderApi ==null){
            mJsonPlaceHolderApi = CAppWebRetrofit.setBuildDefaultRetrofitObjectSslAllowAllV6(hdr);
        }
        return mJsonPlaceHolderApi;
    }

    /**
     * The timeouts apply only if this call creates the service.
     */
    private IAppNetRestUserRequest getWebRetrofitInstanceOn80SslAllowAllV2p01(int iConnTimeout,int iReadTimeout) throws IOException {
        if(mJsonPlaceHolderApi ==null){
            mJsonPlaceHolderApi = CAppWebRetrofit.setBuildDefaultRetrofitObjectSslAllowAllV5p01(mContext, iConnTimeout, iReadTimeout);
        }
        return mJsonPlaceHolderApi;
    }

    private IAppNetRestUserRequest getWebRetrofitInstanceOn80SslAllowAllV2() throws IOException {
        if(mJsonPlaceHolderApi ==null){
            mJsonPlaceHolderApi = CAppWebRetrofit.setBuildDefaultRetrofitObjectSslAllowAllV5(mContext);
        }
        return mJsonPlaceHolderApi;
    }

    private IAppNetRestUserRequest setCreateWebRetrofitInstanceOn5000PortV01(int connTimeout, int readTimeout) throws IOException {
        if(mJsonPlaceHolderApi ==null){
            mJsonPlaceHolderApi = CAppWebRetrofit.setBuildDefaultRetrofitObjectNoSslRestPortV5(connTimeout, readTimeout);
        }
        return mJsonPlaceHolderApi;
    }
    private IAppNetRestUserRequest getWebRetrofitInstanceOn5000Port() throws IOException {
        if(mJsonPlaceHolderApi ==null){
            mJsonPlaceHolderApi = CAppWebRetrofit.setBuildDefaultRetrofitObjectNoSslRestPortV2();
        }
        return mJsonPlaceHolderApi;
    }

    private IAppNetRestUserRequest getWebRetrofitInstanceOn80PortV1(HashMap<String, String> hdr) throws IOException {
        if(mJsonPlaceHolderApi ==null){
            mJsonPlaceHolderApi = CAppWebRetrofit.setBuildDefaultRetrofitObjectNoSsl80PortV3(hdr);
        }
        return mJsonPlaceHolderApi;
    }

    private IAppNetRestUserRequest setCreateWebRetrofitInstanceOn80Port(int connTimeout, int readTimeout) throws IOException {
        if(mJsonPlaceHolderApi ==null){
            mJsonPlaceHolderApi = CAppWebRetrofit.setBuildDefaultRetrofitObjectNoSsl80PortV2p01(connTimeout, readTimeout);
        }
        return mJsonPlaceHolderApi;
    }

    private IAppNetRestUserRequest getWebRetrofitInstanceOn80Port() throws IOException {
        if(mJsonPlaceHolderApi ==null){
            mJsonPlaceHolderApi = CAppWebRetrofit.setBuildDefaultRetrofitObjectNoSsl80PortV2();
        }
        return mJsonPlaceHolderApi;
    }

    /**
     * The bearer string is baked into the service when it is created. Later calls with a different
     * token return the existing service unchanged.
     */
    private IAppNetRestUserRequest getWebRetrofitInstanceV3(String accesstoken) throws IOException {
        if(mJsonPlaceHolderApi ==null){
            mJsonPlaceHolderApi = CAppWebRetrofit.setBuildDefaultRetrofitObjectV3(accesstoken);
        }
        return mJsonPlaceHolderApi;
    }

    private IAppNetRestUserRequest getWebRetrofitInstanceV5(String accesstoken) throws IOException {
        if(mJsonPlaceHolderApi ==null){
            mJsonPlaceHolderApi = CAppWebRetrofit.setBuildDefaultRetrofitSslObjectV5(accesstoken);
        }
        return mJsonPlaceHolderApi;
    }

    /**
     * Creates the V7 service with null as its first argument and the given timeouts, but only when
     * none exists yet.
     */
    private IAppNetRestUserRequest setCreateWebRetrofitInstanceV7p01(int connTimeout,int readTimeout) throws IOException {
        if(mJsonPlaceHolderApi ==null){
            mJsonPlaceHolderApi = CAppWebRetrofit.setBuildDefaultRetrofitObjectSslAllowAllV7p01(null,connTimeout,readTimeout);
        }
        return mJsonPlaceHolderApi;
    }

    private IAppNetRestUserRequest getWebRetrofitInstanceV7() throws IOException {
        if(mJsonPlaceHolderApi ==null){
            mJsonPlaceHolderApi = CAppWebRetrofit.setBuildDefaultRetrofitObjectSslAllowAllV7(null);
        }
        return mJsonPlaceHolderApi;
    }

    /**
     * Builds a protocol "0.1" request of the given type, with the logged-in username as sender,
     * and appends a newline terminator.
     */
    private String setBuildSduOfAppLayerV1(Object data, String mType) {
        String strReqMsgBuf;
        CAppNetJsMsgReq msg =new CAppNetJsMsgReq("0.1",mType,data,mUsername);
        strReqMsgBuf = (mGson.toJson(msg));
        strReqMsgBuf+="\n";
        return strReqMsgBuf;
    }


    /**
     * Same envelope as setBuildSduOfAppLayerV1, but the sender is always "root".
     */
    private String setBuildSduOfAppLayer(Object data, String mType) {
        String strSldu;
        CAppNetJsMsgReq msg =new CAppNetJsMsgReq("0.1",mType,data,"root");
        strSldu = mGson.toJson(msg);
        strSldu+="\n";
        return strSldu;
    }

    /**
     * Needs both views, a new-finding flag, a positive count and a non-empty map. With 3 findings
     * and {siteA=2, siteB=1}, it shows "Totally 3 foundings:" followed by "2 in siteA" and "1 in
     * siteB" in the map's iteration order.
     */
    private void setUpdateStatisticalView() {
        if(llStaticalView==null||tvStatisticalView==null)
            return;
        if(mProcessState.getNewFounding()==true&&mNewSections>0&&!mResultView.isEmpty()){
            llStaticalView.setVisibility(View.VISIBLE);
            String strTmp="\n\nTotally "+new String(String.valueOf(mNewSections))+" foundings: \n";
            for (Map.Entry<String, Integer> item:mResultView.entrySet()
                    ) {
                strTmp+="\n "+item.getValue().toString()+" in "+item.getKey();
            }
            tvStatisticalView.setText(strTmp);
        }
    }

    /**
     * Adds a badge for the recorded mark whenever the new-finding flag is set. mContext must be a
     * MainActivity.
     */
    private void setUpdateBadgeState() {
        if(mProcessState ==null)
            return;
        if(mProcessState.getNewFounding()==true){
           ((MainActivity)mContext).setAddNewBadgeToSearchFoundingV1(mProcessState.getMark());
        }
    }

    /**
     * Creates the state only once, so status and flags carry over between calls on the same
     * object.
     */
    public void setCreateProcessingStateV1(){
        if(mProcessState==null)
            mProcessState=new CAppWebProcessingState(false,"");
    }

    /**
     * Validates the full credentials (the message mentions the password whatever field failed),
     * applies the one-minute limit, builds the service by run mode and posts the registration.
     */
    private void setRegister() throws IOException {

        if(getIfUserContextIntact()==false) {
            setBuildProcessingStateV01(false, statusOnFinal = "Password need to contain at least " + CAppGlobalSetting.getMinPasswordLen() + " characters!");
            Log.d("Issue", statusOnFinal);
            return;
        }

        if(getIfVcOpenTime("Too frequent operation, please wait 1 minute!"))
            return;

        setInitRetrofitInstanceV01();

        Call<ResponseBody> call = mJsonPlaceHolderApi.setPostRegister(setBuildRegisterRequestSduV2());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if(!response.isSuccessful()) {
                    String errorMsg = "";
                    String tokenOrstatus = "";

                    try {
                        errorMsg = response.errorBody().string();

                        JSONObject jsonError = new JSONObject(errorMsg);

                        tokenOrstatus= jsonError.getString("message");

                        setBuildProcessingStateV01(false,tokenOrstatus);

                        Log.d("Issue",response.errorBody().string());
                    } catch (IOException ex) {
                        ex.printStackTrace();
                        setBuildProcessingStateV01(false,ex.getMessage());
                    }catch (JSONException ex) { // in case it is offline detected
                        if(response.message().equals("Not Found")){
                            setBuildProcessingStateV01(false,"Not able to connect server "+ CAppGlobalSetting.getNetworkServerDefaultAddr());
                        }else {
                            ex.printStackTrace();
                            setBuildProcessingStateV01(false,ex.getMessage());
                        }
                    }
                    return;
                }

                // Stamps the time for this email before the body is read, so any successful HTTP
                // response starts the one-minute limit, even one that is not JSON.
                setMarkLastVcAction();

                String strRespData="";
                try {
                    strRespData=response.body().string();
                    JSONObject jsonRespObj=null;
                    try {
                        jsonRespObj=new JSONObject(strRespData);
                        Log.d("Result",jsonRespObj.getString("status"));
                        setBuildProcessingStateV01(true,"");

                    } catch (JSONException e) {
                        e.printStackTrace();
                        setBuildProcessingStateV01(false,e.getMessage());
                        return;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    setBuildProcessingStateV01(false,e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d("Result","failed to send search request");
                setBuildProcessingStateV01(false,t.getMessage());
            }
        });
    }

    private HashMap<String, String> setBuildRegisterRequestSduV2() {

        mSendingData=new HashMap<>();
        mSendingData.put("username", mUsername);
        mSendingData.put("password", mPassword);
        mSendingData.put("email", mEmail);
        return mSendingData;
    }

    /**
     * Always uses the 80-port service, whatever the run mode, and sends email plus verification
     * code. Any JSON body with a "status" key is reported as success, and "success" in the status
     * only changes the log.
     */
    private void setActivateAccountByVc() throws IOException {
        MainActivity activity= (MainActivity)CAppContext.getActivity(mContext);
        getWebRetrofitInstanceOn80Port();
        Call<ResponseBody> call = mJsonPlaceHolderApi.setPostActivateAccount(setBuildRequestActivateAccountSduV2());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if(!response.isSuccessful()) {

                    String errorMsg = "";
                    String tokenOrstatus = "";

                    try {
                        errorMsg = response.errorBody().string();

                        JSONObject jsonError = new JSONObject(errorMsg);

                        tokenOrstatus= jsonError.getString("message");

                        setBuildProcessingStateV01(false,tokenOrstatus);

                        Log.d("Issue",response.errorBody().string());
                    } catch (IOException ex) {
                        ex.printStackTrace();
                        setBuildProcessingStateV01(false,ex.getMessage());
                    }catch (JSONException ex) { // in case it is offline detected
                        if(response.message().equals("Not Found")){
                            setBuildProcessingStateV01(false,"Not able to connect server "+ CAppGlobalSetting.getNetworkServerDefaultAddr());
                        }else {
                            ex.printStackTrace();
                            setBuildProcessingStateV01(false,ex.getMessage());
                        }
                    }
                    return;
                }
                String strRespData="";
                try {
                    strRespData=response.body().string();
                    JSONObject jsonRespObj=null;
                    try {
                        jsonRespObj=new JSONObject(strRespData);
                        String strStatus=jsonRespObj.getString("status");
                        Log.d("Result",strStatus);
                        if(strStatus.contains("success")){
                            Log.d("Result","Activate Account successfully");
                        }
                        setBuildProcessingStateV01(true,"");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        setBuildProcessingStateV01(false,e.getMessage());
                        return;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    setBuildProcessingStateV01(false,e.getMessage());
                }
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d("Result","failed to activate account");
                setBuildProcessingStateV01(false,t.getMessage());
            }
        });
    }

    /**
     * Checks the email format and the one-minute limit, then posts only the email to the
     * activation endpoint. It does not record a new time, so only registration starts the limit.
     */
    private void getRequestVerificationCode() throws IOException {

        if(getIfEmailIntact()==false) {
            setBuildProcessingStateV01(false, statusOnFinal = "Please make email correct!");
            Log.d("Issue", statusOnFinal);
            return;
        }

        if(getIfVcOpenTime("Too frequent operation, please wait 1 minute!"))
            return;

        MainActivity activity= (MainActivity)CAppContext.getActivity(mContext);
        getWebRetrofitInstanceOn80Port();//not login yet

        Call<ResponseBody> call = mJsonPlaceHolderApi.setPostActivateAccount(setBuildRequestVerificationCodeToActivateAccountSduV2());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if(!response.isSuccessful()){

                    String errorMsg = "";
                    String tokenOrstatus = "";

                    try {
                        errorMsg = response.errorBody().string();

                        JSONObject jsonError = new JSONObject(errorMsg);

                        tokenOrstatus= jsonError.getString("message");

                        setBuildProcessingStateV01(false,tokenOrstatus);

                        Log.d("Issue",response.errorBody().string());
                    } catch (IOException ex) {
                        ex.printStackTrace();
                        setBuildProcessingStateV01(false,ex.getMessage());
                    }catch (JSONException ex) { // in case it is offline detected
                        if(response.message().equals("Not Found")){
                            setBuildProcessingStateV01(false,"Not able to connect server "+ CAppGlobalSetting.getNetworkServerDefaultAddr());
                        }else {
                            ex.printStackTrace();
                            setBuildProcessingStateV01(false,ex.getMessage());
                        }
                    }
                    return;
                }
                String strRespData="";
                try {
                    strRespData=response.body().string();
                    JSONObject jsonRespObj=null;
                    try {
                        jsonRespObj=new JSONObject(strRespData);
                        String strStatus=jsonRespObj.getString("status");
                        Log.d("Result",strStatus);
                        if(strStatus.contains("success")){
                            Log.d("Result","Activate Account successfully");
                        }
                        setBuildProcessingStateV01(true,"");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        setBuildProcessingStateV01(false,e.getMessage());
                        return;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    setBuildProcessingStateV01(false,e.getMessage());
                }
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d("Result","failed to activate account");
                setBuildProcessingStateV01(false,t.getMessage());
            }
        });
    }

    private HashMap<String, String> setBuildRequestActivateAccountSduV2() {
        mSendingData=new HashMap<>();
        mSendingData.put("email", mEmail);
        mSendingData.put("verificationcode", mVerificationCode);
        return mSendingData;
    }

    /**
     * Loads the profile's credentials, needs both tokens, builds the service by run mode with the
     * bearer token, and sends the refresh token to be invalidated. The local tokens are cleared
     * only for status "invalidated", yet any parsed status is reported as success.
     */
    private void setLogout() throws IOException {
        MainActivity activity= (MainActivity)CAppContext.getActivity(mContext);
        this.mAccessToken=activity.getAccessToken();
        this.mRefreshToken=activity.getRefreshToken();
        if(getIfUserContextAuthIntactV3()==false){
            Log.d("Issue","Not logged in!");
            setBuildProcessingStateV01(false,"Not logged in!");
            return;
        }

        switch (CAppGlobalSetting.getRunMode()){
            //release mode
            case "final":case "releaseV2": case "releaseV3": case "releaseV5":
            case "releasePublic":
                HashMap<String,String> hdr=new HashMap<>();
                hdr.put("AuthToken", "bearer " + activity.getAccessToken());
                getWebRetrofitInstanceOn80SslAllowAllV3(hdr);
                break;


            case "releaselocal":
                getWebRetrofitInstanceOn80Port();
                break;

            case "debuglocal":
            case "debugdocker":
            case "releaseV1":
                getWebRetrofitInstanceV3("bearer " + activity.getAccessToken());
                break;

            case "debugv1":
                getWebRetrofitInstanceV5("bearer " + activity.getAccessToken());
                break;
            default:
                getWebRetrofitInstanceV5("bearer " + activity.getAccessToken());
                break;
        }

        Call<ResponseBody> call = mJsonPlaceHolderApi.setPostLogout(setBuildLogoutRequestSduV2(activity.getRefreshToken()));
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if(!response.isSuccessful()) {
                    try {
                        statusOnFinal=response.errorBody().string();
                        setBuildProcessingStateV01(false,statusOnFinal);
                        // The proxy is notified here and also inside setBuildProcessingStateV01
                        // just above, so it receives this failure twice.
                        proxyOnProgress.setInvokeCallOnFailure(statusOnFinal);
                        Log.d("Issue",statusOnFinal);
                    } catch (IOException e) {
                        e.printStackTrace();
                        setBuildProcessingStateV01(false,e.getMessage());
                    }
                    return;
                }
                String strRespData="";
                try {
                    strRespData=response.body().string();
                    JSONObject jsonRespObj=null;
                    try {
                        jsonRespObj=new JSONObject(strRespData);
                        String strStatus=jsonRespObj.getString("status");
                        Log.d("Result",strStatus);
                        if(strStatus.equals("invalidated")){
                            activity.setAccessToken("");
                            activity.setRefreshToken("");
                            Log.d("Result","Logout successfully");
                        }
                        setBuildProcessingStateV01(true,"");

                    } catch (JSONException e) {
                        setBuildProcessingStateV01(false,e.getMessage());
                        e.printStackTrace();
                        return;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    setBuildProcessingStateV01(false,e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d("Result","failed to send search request");
                setBuildProcessingStateV01(false,t.getMessage());
            }
        });
    }


    /**
     * Logout that always resets the activity's user state afterwards, on an HTTP error, on success
     * or on a network failure. "releaselocal" has no case here and falls to the default.
     */
    private void setLogoutSim() throws IOException {
        MainActivity activity= (MainActivity)CAppContext.getActivity(mContext);
        this.mAccessToken=activity.getAccessToken();
        this.mRefreshToken=activity.getRefreshToken();
        if(getIfUserContextAuthIntactV1()==false){
            Log.d("Issue","Not logged in!");
            setBuildProcessingStateV01(false,"Not logged in!");
            return;
        }
        switch (CAppGlobalSetting.getRunMode()){
            //release mode
            case "releasePublic":
            case "releaseV2": case "releaseV3": case "releaseV5":
            case "final":
                HashMap<String,String> hdr=new HashMap<>();
                hdr.put("AuthToken", "bearer " + activity.getAccessToken());
                getWebRetrofitInstanceOn80SslAllowAllV3(hdr);
                break;

            case "debuglocal":
            case "releaseV1":
            case "debugdocker":
                getWebRetrofitInstanceV3("bearer " + activity.getAccessToken());
                break;

            case "debugv1":
                getWebRetrofitInstanceV5("bearer " + activity.getAccessToken());
                break;
            default:
                getWebRetrofitInstanceV5("bearer " + activity.getAccessToken());
                break;
        }

        Call<ResponseBody> call = mJsonPlaceHolderApi.setPostLogout(setBuildLogoutRequestSduV2(activity.getRefreshToken()));
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if(!response.isSuccessful()) {
                    // statusOnFinal still holds whatever was stored earlier, so this log does not
                    // describe the current response.
                    Log.d("Issue", statusOnFinal);
                    activity.setResetUserstate();
                    return;
                }
                Log.d("Successful logout",activity.getUsernameV01());
                activity.setResetUserstate();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d("Result","failed to send search request");
                setBuildProcessingStateV01(false,t.getMessage());
                activity.setResetUserstate();

            }
        });
    }

    private HashMap<String, String> setBuildLogoutRequestSduV2(String refreshToken) {
        mSendingData=new HashMap<>();
        mSendingData.put("username", mUsername);
        mSendingData.put("email", mEmail);
        mSendingData.put("refresh_token", refreshToken);
        return mSendingData;
    }
    private String setBuildLogoutRequestSduV1() {
        if(mGson==null)
            mGson=new Gson();
        mBufWebContentInString =mGson.toJson(new CSearchRequestData(mLsAllWebPackage, mInterest));
        mBufWebContentInString =setBuildCommonMsgSdu(mBufWebContentInString,
                CAppSettingOfMsg.getMsgTypeOfRealSearch());
        return mBufWebContentInString;
    }
    /**
     * Copies the profile's credentials into the fields and checks only the tokens. A missing
     * profile counts as not logged in.
     */
    private boolean getIfUserContextAuthIntactV3() {
        CAppUserProfile usrobj= ((MainActivity)mContext).getUserProfile();
        if(usrobj==null)
            return false; //not logged in yet
        this.mUsername =usrobj.getUsername();
        this.mEmail =usrobj.getEmail();
        this.mPassword =usrobj.getPassword();
        if(getIfUserAuthValid() ==false)
            return false; //not logged in yet
        return true;
    }

    /**
     * Copies the profile's credentials and checks tokens and field lengths. It dereferences the
     * profile without a null check.
     */
    private boolean getIfUserContextAuthIntactV1() {
        CAppUserProfile usrobj= ((MainActivity)mContext).getUserProfile();
        this.mUsername =usrobj.getUsername();
        this.mEmail =usrobj.getEmail();
        this.mPassword =usrobj.getPassword();
        return  getIfUserAuthValid() && getIfUserContextIntact();
    }

    private void setTriggerRefresh() {
        try {
            setRefresh();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies tokens and credentials from the activity and its profile, which must exist. After
     * validating them it posts both tokens. On status "success" only the access token is replaced,
     * and no path publishes a UI state.
     */
    private void setRefresh() throws IOException {
        MainActivity activity= (MainActivity)CAppContext.getActivity(mContext);
        this.mAccessToken=activity.getAccessToken();
        this.mRefreshToken=activity.getRefreshToken();
        this.mEmail =activity.getUserProfile().getEmail();
        this.mUsername =activity.getUserProfile().getUsername();
        this.mPassword =activity.getUserProfile().getPassword();
        if(getIfUserContextAuthIntact()==false){
            Log.d("Issue","Password need to contain at least "+ CAppGlobalSetting.getMinPasswordLen()+" characters!");
            return;
        }
        switch (CAppGlobalSetting.getRunMode()){
            //release mode
            case "final":case "releaseV2": case "releaseV3": case "releaseV5":
            case "releasePublic":
                HashMap<String,String> hdr=new HashMap<>();
                hdr.put("AuthToken", "bearer " + activity.getAccessToken());
                getWebRetrofitInstanceOn80SslAllowAllV3(hdr);
                break;

            case "releaselocal":
                getWebRetrofitInstanceOn80Port();
                break;

            case "debuglocal":
            case "debugdocker":
            case "releaseV1":
                getWebRetrofitInstanceV3("bearer " + activity.getAccessToken());
                break;

            case "debugv1":
                getWebRetrofitInstanceV5("bearer " + activity.getAccessToken());
                break;
            default:
                getWebRetrofitInstanceV5("bearer " + activity.getAccessToken());
                break;
        }

        Call<ResponseBody> call = mJsonPlaceHolderApi.setPostRefresh(setBuildRefreshRequestSduV2(this.mAccessToken,this.mRefreshToken));
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if(!response.isSuccessful()) {
                    try {
                        Log.d("Issue",response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    return;
                }
                String strRespData="";
                try {
                    strRespData=response.body().string();
                    JSONObject jsonRespObj=null;
                    try {
                        jsonRespObj=new JSONObject(strRespData);
                        String strStatus=jsonRespObj.getString("status");
                        Log.d("Result",strStatus);
                        if(strStatus.equals("success")){
                            activity.setAccessToken(jsonRespObj.getString("access_token"));
                            Log.d("Result","Refresh successfully");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d("Result","failed to send search request");
            }
        });
    }

    private HashMap<String, String> setBuildRefreshRequestSduV2(String aTkn, String rTkn) {
        mSendingData=new HashMap<>();
        mSendingData.put("username", mUsername);
        mSendingData.put("email", mEmail);
        mSendingData.put("access_token", aTkn);
        mSendingData.put("refresh_token", rTkn);
        return mSendingData;
    }

    private String setBuildRefreshRequestSduV1() {
        if(mGson==null)
            mGson=new Gson();
        mBufWebContentInString =mGson.toJson(new CSearchRequestData(mLsAllWebPackage, mInterest));
        mBufWebContentInString =setBuildCommonMsgSdu(mBufWebContentInString,
                CAppSettingOfMsg.getMsgTypeOfRealSearch());
        return mBufWebContentInString;
    }

    /**
     * Needs no login. It picks an unauthenticated service by run mode and posts the email. Any
     * parsed status counts as success.
     */
    private void setRequestVerificationCode() throws IOException {
        MainActivity activity= (MainActivity)CAppContext.getActivity(mContext);
        switch (CAppGlobalSetting.getRunMode()){
            //release mode
            case "final":case "releaseV2": case "releaseV3": case "releaseV5":
            case "releasePublic":
                getWebRetrofitInstanceOn80SslAllowAllV2();
                break;
            case "releaselocal":
                getWebRetrofitInstanceOn80Port();
                break;
            case "debuglocal":
            case "releaseV1":
            case "debugdocker":
                getWebRetrofitInstanceOn5000Port();
                break;
            default:
                getWebRetrofitInstanceOn80Port();
                break;
        }
        Call<ResponseBody> call = mJsonPlaceHolderApi.setPostRequestVc(setBuildRequestVerificationcodeRequestSduV2());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if(!response.isSuccessful()) {
                    String errorMsg = "";
                    String tokenOrstatus = "";

                    try {
                        errorMsg = response.errorBody().string();

                        JSONObject jsonError = new JSONObject(errorMsg);

                        tokenOrstatus= jsonError.getString("message");

                        setBuildProcessingStateV01(false,tokenOrstatus);

                        Log.d("Issue",response.errorBody().string());
                    } catch (IOException ex) {
                        ex.printStackTrace();
                        setBuildProcessingStateV01(false,ex.getMessage());
                    }catch (JSONException ex) { // in case it is offline detected
                        if(response.message().equals("Not Found")){
                            setBuildProcessingStateV01(false,"Not able to connect server "+ CAppGlobalSetting.getNetworkServerDefaultAddr());
                        }else {
                            ex.printStackTrace();
                            setBuildProcessingStateV01(false,ex.getMessage());
                        }
                    }
                    return;
                }
                String strRespData="";
                try {
                    strRespData=response.body().string();
                    JSONObject jsonRespObj=null;
                    try {
                        jsonRespObj=new JSONObject(strRespData);
                        String strStatus=jsonRespObj.getString("status");
                        Log.d("Result",strStatus);
                        if(strStatus.contains("success")){
                            Log.d("Result","Reset password successfully");
                        }
                        setBuildProcessingStateV01(true,"");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        setBuildProcessingStateV01(false,e.getMessage());
                        return;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    setBuildProcessingStateV01(false,e.getMessage());
                }
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d("Result","failed to reset password");
                setBuildProcessingStateV01(false,t.getMessage());
            }
        });
    }

    /**
     * Applies the one-minute limit first, then posts the email through an authenticated service
     * chosen by run mode.
     */
    private void setRequestVerificationCodeAA() throws IOException {
        MainActivity activity= (MainActivity)CAppContext.getActivity(mContext);

        if(getIfVcOpenTime("Too frequent operation, please wait 1 minute!"))
            return;

        switch (CAppGlobalSetting.getRunMode()){
            //release mode
            case "final":case "releaseV2": case "releaseV3": case "releaseV5":
            case "releasePublic":
                HashMap<String,String> hdr=new HashMap<>();
                hdr.put("AuthToken", "bearer " + activity.getAccessToken());
                getWebRetrofitInstanceOn80SslAllowAllV3(hdr);
                break;
            case "releaselocal":
                getWebRetrofitInstanceOn80Port();
                break;
            case "debuglocal":
            case "releaseV1":
            case "debugdocker":
                getWebRetrofitInstanceV3("bearer " + activity.getAccessToken());
                break;

            case "debugv1":
                getWebRetrofitInstanceV5("bearer " + activity.getAccessToken());
                break;
            default:
                getWebRetrofitInstanceV5("bearer " + activity.getAccessToken());
                break;
        }

        Call<ResponseBody> call = mJsonPlaceHolderApi.setPostRequestVcAA(setBuildRequestVerificationcodeRequestSduV2());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if(!response.isSuccessful()) {
                    String errorMsg = "";
                    String tokenOrstatus = "";

                    try {
                        errorMsg = response.errorBody().string();

                        JSONObject jsonError = new JSONObject(errorMsg);

                        tokenOrstatus= jsonError.getString("message");

                        setBuildProcessingStateV01(false,tokenOrstatus);

                        Log.d("Issue",response.errorBody().string());
                    } catch (IOException ex) {
                        ex.printStackTrace();
                        setBuildProcessingStateV01(false,ex.getMessage());
                    }catch (JSONException ex) { // in case it is offline detected
                        if(response.message().equals("Not Found")){
                            setBuildProcessingStateV01(false,"Not able to connect server "+ CAppGlobalSetting.getNetworkServerDefaultAddr());
                        }else {
                            ex.printStackTrace();
                            setBuildProcessingStateV01(false,ex.getMessage());
                        }
                    }
                    return;
                }

                String strRespData="";
                try {
                    strRespData=response.body().string();
                    JSONObject jsonRespObj=null;
                    try {
                        jsonRespObj=new JSONObject(strRespData);
                        String strStatus=jsonRespObj.getString("status");
                        Log.d("Result",strStatus);
                        if(strStatus.contains("success")){
                            Log.d("Result","Resend verification code successfully");
                        }
                        setBuildProcessingStateV01(true,"");

                    } catch (JSONException e) {
                        e.printStackTrace();
                        setBuildProcessingStateV01(false,e.getMessage());
                        return;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    setBuildProcessingStateV01(false,e.getMessage());
                }
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d("Result","Failed to resend verification code");
                setBuildProcessingStateV01(false,t.getMessage());

            }
        });
    }

    private HashMap<String, String> setBuildRequestVerificationcodeRequestSduV2() {
        mSendingData=new HashMap<>();
        mSendingData.put("email", mEmail);
        return mSendingData;
    }

    private HashMap<String, String> setBuildRequestVerificationCodeToActivateAccountSduV2() {
        mSendingData=new HashMap<>();
        mSendingData.put("email", mEmail);
        return mSendingData;
    }

    /**
     * Sends email, verification code and new password through an unauthenticated service, with no
     * local length check.
     */
    private void setChangePasswordByVc() throws IOException {
        MainActivity activity= (MainActivity)CAppContext.getActivity(mContext);
        switch (CAppGlobalSetting.getRunMode()){
            //release mode
            case "final":case "releaseV2": case "releaseV3": case "releaseV5":
            case "releasePublic":
                getWebRetrofitInstanceOn80SslAllowAllV2();
                break;
            case "releaselocal":
                getWebRetrofitInstanceOn80Port();
                break;
            case "debuglocal":
            case "releaseV1":
            case "debugdocker":
                getWebRetrofitInstanceOn5000Port();
                break;
            default:
                getWebRetrofitInstanceOn80Port();
                break;
        }
        Call<ResponseBody> call = mJsonPlaceHolderApi.setPostRequestResetPasswordByVc(setBuildRequestUpdatePasswdRequestSduV2());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if(!response.isSuccessful()) {
                    String errorMsg = "";
                    String tokenOrstatus = "";

                    try {
                        errorMsg = response.errorBody().string();

                        JSONObject jsonError = new JSONObject(errorMsg);

                        tokenOrstatus= jsonError.getString("message");

                        setBuildProcessingStateV01(false,tokenOrstatus);

                        Log.d("Issue",response.errorBody().string());
                    } catch (IOException ex) {
                        ex.printStackTrace();
                        setBuildProcessingStateV01(false,ex.getMessage());
                    }catch (JSONException ex) { // in case it is offline detected
                        if(response.message().equals("Not Found")){
                            setBuildProcessingStateV01(false,"Not able to connect server "+ CAppGlobalSetting.getNetworkServerDefaultAddr());
                        }else {
                            ex.printStackTrace();
                            setBuildProcessingStateV01(false,ex.getMessage());
                        }
                    }
                    return;
                }
                String strRespData="";
                try {
                    strRespData=response.body().string();
                    JSONObject jsonRespObj=null;
                    try {
                        jsonRespObj=new JSONObject(strRespData);
                        String strStatus=jsonRespObj.getString("status");
                        Log.d("Result",strStatus);
                        if(strStatus.contains("success")){
                            Log.d("Result","Reset password successfully");
                        }
                        setBuildProcessingStateV01(true,"");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        setBuildProcessingStateV01(false,e.getMessage());
                        return;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    setBuildProcessingStateV01(false,e.getMessage());
                }
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d("Result","failed to reset password");
                setBuildProcessingStateV01(false,t.getMessage());
            }
        });

    }

    private HashMap<String, String> setBuildRequestUpdatePasswdRequestSduV2() {
        mSendingData=new HashMap<>();
        mSendingData.put("email", mEmail);
        mSendingData.put("verificationcode", mVerificationCode);
        mSendingData.put("newpassword", mNewPassword);
        return mSendingData;
    }

    /**
     * Requires both passwords to reach the minimum length and valid login data. Username and email
     * come from the profile, while mPassword stays the value the caller set. Only a status
     * containing "success" stores the new password in the activity.
     */
    private void setResetPassword() throws IOException {
        if(getIfResetPasswordIntact()==false) {
            setBuildProcessingStateV01(false, statusOnFinal = "Password need to contain at least " + CAppGlobalSetting.getMinPasswordLen() + " characters!");
            Log.d("Issue", statusOnFinal);
            return;
        }
        MainActivity activity= (MainActivity)CAppContext.getActivity(mContext);
        this.mAccessToken=activity.getAccessToken();
        this.mRefreshToken=activity.getRefreshToken();
        if(getIfUserContextAuthIntactV2()==false){
            Log.d("Issue","Password need to contain at least "+ CAppGlobalSetting.getMinPasswordLen()+" characters!");
            return;
        }
        switch (CAppGlobalSetting.getRunMode()){
            //release mode
            case "final":case "releaseV2": case "releaseV3": case "releaseV5":
            case "releasePublic":
                HashMap<String,String> hdr=new HashMap<>();
                hdr.put("AuthToken", "bearer " + activity.getAccessToken());
                getWebRetrofitInstanceOn80SslAllowAllV3(hdr);
                break;

            case "releaselocal":
                getWebRetrofitInstanceOn80Port();
                break;

            case "debuglocal":
            case "releaseV1":
            case "debugdocker":
                getWebRetrofitInstanceV3("bearer " + activity.getAccessToken());
                break;

            case "debugv1":
                getWebRetrofitInstanceV5("bearer " + activity.getAccessToken());
                break;
            default:
                getWebRetrofitInstanceV5("bearer " + activity.getAccessToken());
                break;
        }
        Call<ResponseBody> call = mJsonPlaceHolderApi.setPostResetPassword(setBuildRestPasswordRequestSduV2(mPassword,mNewPassword));
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if(!response.isSuccessful()) {
                    String errorMsg = "";
                    String tokenOrstatus = "";

                    try {
                        errorMsg = response.errorBody().string();

                        JSONObject jsonError = new JSONObject(errorMsg);

                        tokenOrstatus= jsonError.getString("message");

                        setBuildProcessingStateV01(false,tokenOrstatus);

                        Log.d("Issue",response.errorBody().string());
                    } catch (IOException ex) {
                        ex.printStackTrace();
                        setBuildProcessingStateV01(false,ex.getMessage());
                    }catch (JSONException ex) { // in case it is offline detected
                        if(response.message().equals("Not Found")){
                            setBuildProcessingStateV01(false,"Not able to connect server "+ CAppGlobalSetting.getNetworkServerDefaultAddr());
                        }else {
                            ex.printStackTrace();
                            setBuildProcessingStateV01(false,ex.getMessage());
                        }
                    }
                    return;
                }
                String strRespData="";
                try {
                    strRespData=response.body().string();
                    JSONObject jsonRespObj=null;
                    try {
                        jsonRespObj=new JSONObject(strRespData);
                        String strStatus=jsonRespObj.getString("status");
                        Log.d("Result",strStatus);
                        if(strStatus.contains("success")){

                            activity.setPasswordV01(mNewPassword);
                            Log.d("Result","Reset password successfully");
                        }
                        setBuildProcessingStateV01(true,"");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        setBuildProcessingStateV01(false,e.getMessage());
                        return;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    setBuildProcessingStateV01(false,e.getMessage());
                }
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d("Result","failed to reset password");
                setBuildProcessingStateV01(false,t.getMessage());
            }
        });
    }

    private HashMap<String, String> setBuildRestPasswordRequestSduV2(String oldPasswd,String newPasswd) {
        mSendingData=new HashMap<>();
        mSendingData.put("username", mUsername);
        mSendingData.put("email", mEmail);
        mSendingData.put("old_pass", oldPasswd);
        mSendingData.put("new_pass", newPasswd);

        return mSendingData;
    }

    private String setBuildResetPasswordRequestSduV1() {
        if(mGson==null)
            mGson=new Gson();
        mBufWebContentInString =mGson.toJson(new CSearchRequestData(mLsAllWebPackage, mInterest));
        mBufWebContentInString =setBuildCommonMsgSdu(mBufWebContentInString,
                CAppSettingOfMsg.getMsgTypeOfRealSearch());
        return mBufWebContentInString;
    }
    /**
     * Copies username and email from the profile but keeps the current mPassword for the length
     * check.
     */
    private boolean getIfUserContextAuthIntactV2() {
        CAppUserProfile usrobj= ((MainActivity)mContext).getUserProfile();
        this.mUsername =usrobj.getUsername();
        this.mEmail =usrobj.getEmail();
        return  getIfUserAuthValid() && getIfUserContextIntact();
    }
    /**
     * Chooses the version-check transport by run mode. Unlike login, the V2, V3, V5 and public
     * release modes use the V2 SSL service here, while "final" and unknown modes use V7.
     */
    private void setStartRequestVersionCheckV01() throws IOException {
        switch (CAppGlobalSetting.getRunMode()){
            //release mode
            case "releasePublic":
            case "releaseV5":
            case "releaseV3":
            case "releaseV2":
                setCheckVersionSslAllowAll();
                break;
            case "final":
                setCheckVersionSslOn80PortDefault();
                break;
            case "debuglocal":
            case "debugdocker":
            case "releaseV1":
                setCheckVersionNoSslOn5000Port();
                break;
            case "releaselocal":
                setCheckVersionNoSslOn80Port();
                break;

            default:
                setCheckVersionSslOn80PortDefault();
                break;
        }
    }
    private void setCheckVersionNoSslOn5000Port() throws IOException {
        // Stops with a reported failure when the id, version or public version is too short.
        if(!getIfConditionMetOnVersionCheckV01()) return;

        getWebRetrofitInstanceOn5000Port();

        Call<ResponseBody> call;
        call = mJsonPlaceHolderApi.setPostVersionCheck(setBuildVersionCheckRequestSduV2());
        setHandleVersionCheckCallResponse(call);

    }

    private void setCheckVersionSslAllowAll() throws IOException {

        if(!getIfConditionMetOnVersionCheckV01()) return;

        getWebRetrofitInstanceOn80SslAllowAllV2();

        Call<ResponseBody> call;
        call = mJsonPlaceHolderApi.setPostVersionCheck(setBuildVersionCheckRequestSduV2());
        setHandleVersionCheckCallResponse(call);
    }

    private void setCheckVersionNoSslOn80Port() throws IOException {

        if(!getIfConditionMetOnVersionCheckV01()) return;

        getWebRetrofitInstanceOn80Port();

        Call<ResponseBody> call;
        call = mJsonPlaceHolderApi.setPostVersionCheck(setBuildVersionCheckRequestSduV2());
        setHandleVersionCheckCallResponse(call);

    }

    private void setCheckVersionSslOn80PortDefault() throws IOException {

        if(!getIfConditionMetOnVersionCheckV01()) return;

        getWebRetrofitInstanceV7();

        Call<ResponseBody> call;
        call = mJsonPlaceHolderApi.setPostVersionCheck(setBuildVersionCheckRequestSduV2());
        setHandleVersionCheckCallResponse(call);
    }

    /**
     * Stores the status in the activity's update context. A status starting with "Not" must also
     * carry the six update fields, and a missing one reports a failure after the status has
     * already been stored.
     */
    private void setHandleVersionCheckCallResponse(Call<ResponseBody> call) {
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if(!response.isSuccessful()){
                    String errorMsg="";
                    String tokenOrstatus="";

                    try {
                        errorMsg = response.errorBody().string();

                        JSONObject jsonError = new JSONObject(errorMsg);

                        tokenOrstatus= jsonError.getString("message");

                        setBuildProcessingStateV01(false,tokenOrstatus);

                        Log.d("Issue",errorMsg);
                    } catch (IOException e) {
                        e.printStackTrace();
                        setBuildProcessingStateV01(false,e.getMessage());
                    }catch (JSONException e) { // in case it is offline detected
                        if(response.message().equals("Not Found")){
                            setBuildProcessingStateV01(false,"Not able to connect server "+ CAppGlobalSetting.getNetworkServerDefaultAddr());
                        }else {
                            e.printStackTrace();
                            setBuildProcessingStateV01(false,e.getMessage());
                        }
                        return;
                    }
                    return;
                }
                String respString="";
                try {
                    respString = response.body().string();
                    try {
                        JSONObject jsonRespObj = new JSONObject(respString);
                        mVersionCheckStatus= jsonRespObj.getString("status");

                        Log.d("Result","vec: "+mVersionCheckStatus);

                        MainActivity mActivity= (MainActivity)CAppContext.getActivity(mContext);

                        CAppVersionUpdContext updctx=mActivity.getVersionUpdContext();
                        updctx.setStatus(mVersionCheckStatus);
                        if(mVersionCheckStatus.startsWith("Not")) {
                            updctx.setDesp(jsonRespObj.getString("desp"));
                            updctx.setIntraver(jsonRespObj.getString("intraver"));
                            updctx.setManualUpdAddr(jsonRespObj.getString("manualUpdAddr"));
                            updctx.setPubver(jsonRespObj.getString("pubver"));
                            updctx.setUpdAddr(jsonRespObj.getString("updAddr"));
                            updctx.setUpdImd(jsonRespObj.getString("updImd"));
                        }

                        setBuildProcessingStateV01(true, "");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        setBuildProcessingStateV01(false, e.getMessage());
                        return;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    setBuildProcessingStateV01(false, e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d("Result","failed to send version check request");
                String strFailureMsg="";
                strFailureMsg=t.getMessage();
                Log.d("Details:","details: "+strFailureMsg);

                strFailureMsg=setConvertExceptionMsgToEndmsgV01(strFailureMsg);

                setBuildProcessingStateV01(false,strFailureMsg);

            }
        });
    }

    /**
     * Checks id, version and public version in that order and reports only the first one that is
     * too short.
     */
    private boolean getIfConditionMetOnVersionCheckV01() {
        if(getIfObjIdIntact()==false) {
            setBuildProcessingStateV01(false, statusOnFinal = "Id need to contain at least " + CAppGlobalSetting.getMinObjIdLen() + " characters!");
            Log.d("Issue", statusOnFinal);
            return false;
        }
        if(this.getIfVersionIntact()==false){
            setBuildProcessingStateV01(false,statusOnFinal="Version needs to contain at least "+ CAppGlobalSetting.getMinVerLen()+" characters!");
            Log.d("Issue",statusOnFinal);
            return false;
        }
        if(this.getIfPubVersionIntact()==false){
            setBuildProcessingStateV01(false,statusOnFinal="Public version needs to contain at least "+ CAppGlobalSetting.getMinVerLen()+" characters!");
            Log.d("Issue",statusOnFinal);
            return false;
        }
        return true;
    }
    /**
     * Loads the saved context and compares the single "lastvc" time, shared by all emails, with
     * now. A gap of at most 60, one minute per the messages, blocks the action: 45 blocks, 61
     * passes. An empty message selects the default text.
     */
    private boolean getIfVcOpenTime(String voiceMsg) {
        Map<String,String> dcContextVc= setLoadingVcData();
        String strLastTime=envcontext.get("lastvc");
        if(strLastTime!=null&&!strLastTime.isEmpty()){
            long iDuration = CPfBaseTime.getTimeGapFromNowV1(strLastTime);
            if(iDuration<=60){ // less than one minute
                if(voiceMsg.isEmpty())
                    setBuildProcessingStateV01(false,"New verification code can only be sent after 1 minute!");
                else
                    setBuildProcessingStateV01(false,voiceMsg);
                return true;
            }
        }
        return false;
    }

    /**
     * Records the current time for this email and as "lastvc", then writes the whole environment
     * map to the context file. It loads the context first so contextVerificationCode and
     * envcontext are set.
     */
    private void setMarkLastVcAction() {
        Map<String, String> dcContextVc = setLoadingVcData();
        String strCurTime= CPfBaseTime.getTimeStampString();
        dcContextVc.put(this.mEmail,strCurTime);
        contextVerificationCode.setDcContextLastEmailTime(dcContextVc);
        Gson gson=new Gson();
        String strCtx=gson.toJson(contextVerificationCode);
        envcontext.put("vccontext",strCtx);
        envcontext.put("lastvc",strCurTime);

        CAppFileIO.setWriteFile(CAppGlobalSetting.getFilenameContext(),gson.toJson(envcontext),mContext);
    }

    /**
     * Loads envcontext on first use and rebuilds contextVerificationCode from its "vccontext"
     * JSON, or starts an empty one. It returns that object's per-email time map.
     */
    private Map<String, String> setLoadingVcData() {
        Map<String, String> dcContextLastEmailTime=null;
        String strContext="";
        Gson gson=new Gson();
        if(envcontext==null){
            envcontext= CAppOperateFile.getAppEnvContext(mContext);
        }
        strContext=envcontext.get("vccontext");
        if(strContext==null||strContext.isEmpty()){
            contextVerificationCode=new CAppContextVerificationCode();
            dcContextLastEmailTime=new HashMap<String,String>();
        }else {
            Type mapType=new TypeToken<CAppContextVerificationCode>(){}.getType();
            contextVerificationCode=
                    gson.fromJson(strContext,mapType);
            dcContextLastEmailTime=contextVerificationCode.getDcContextLastEmailTime();
        }
        return dcContextLastEmailTime;
    }

    private void setSpecialDebuggingLog() {
        if(proxyOnProgress==null)
            Log.d("Updating",CPfBaseTime.getCurrentTime()+", hashcode: "+new Integer(this.hashCode()).toString());
        else
            Log.d("proxy updating",CPfBaseTime.getCurrentTime()+", hashcode: "+new Integer(this.hashCode()).toString());
    }


    /**
     * Records the message with flag false and always returns false, so callers can report and fail
     * with a single return statement.
     */
    private boolean setLogIssue(String strMsg){
        Log.d("Issue",strMsg);
        mProcessState.setState(false,strMsg);
        return false;
    }

    private boolean setLogStageOk(String strMsg){
        Log.d("State",strMsg);
        mProcessState.setState(false,strMsg);
        return false;
    }
    /**
     * Like setLogIssue but records flag true. It still returns false.
     */
    private boolean setLogActOk(String strMsg){
        Log.d("State",strMsg);
        mProcessState.setState(true,strMsg);
        return false;
    }

    private String setBuildAuthSearchRequestSduV1() {
        if(mGson==null)
            mGson=new Gson();
        mBufWebContentInString =mGson.toJson(new CSearchRequestData(mLsAllWebPackage, mInterest));
        mBufWebContentInString =setBuildCommonMsgSdu(mBufWebContentInString,
                CAppSettingOfMsg.getMsgTypeOfRealSearch());
        return mBufWebContentInString;
    }
    private String setBuildAuthGetResultRequestSduV1() {
        if(mGson==null)
            mGson=new Gson();
        mBufWebContentInString =mGson.toJson(new CSearchRequestData(mLsAllWebPackage, mInterest));
        mBufWebContentInString =setBuildCommonMsgSdu(mBufWebContentInString,
                CAppSettingOfMsg.getMsgTypeOfRealSearch());
        return mBufWebContentInString;
    }
    /**
     * Serializes username, password and email as one newline-terminated JSON line and also leaves
     * the map in mSendingData.
     */
    private String setBuildRegisterRequestSduV1() {
        mSendingData=new HashMap<>();
        mSendingData.put("username", mUsername);
        mSendingData.put("password", mPassword);
        mSendingData.put("email", mEmail);

        if(mGson==null)
            mGson=new Gson();
        String strReqMsgBuf;
        strReqMsgBuf=mGson.toJson(mSendingData);
        strReqMsgBuf+="\n";

        return strReqMsgBuf;
    }
}
