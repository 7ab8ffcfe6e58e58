/*
 * Maintains one client websocket session to the backend and turns each incoming text frame into a
 * typed response packet for a backend manager. Connection setup adds credential headers and, in
 * the TLS variant, an SSL socket factory. onOpen marks the link up and starts a timer that closes
 * the socket when no ping has arrived within a configured timeout. Incoming text is parsed in two
 * stages: a flat string map gives type, id and ver, then the res payload is decoded into a
 * type-specific class, often trying several classes in order with an issue report as the fallback.
 * Parsed packets are queued on the manager and its monitor is notified, while connection changes
 * go to a network callback and disconnects to the activity.
 */
package com.cytetra.paramind.App.Searcher;

import android.content.Context;
import android.util.Log;

import com.cytetra.paramind.App.BACommon.CAppBACommonDataCenterLayerData;
import com.cytetra.paramind.App.BACommon.CAppBACommonDataCenterLayerDataV01;
import com.cytetra.paramind.App.BACommon.CAppBACommonResp;
import com.cytetra.paramind.App.BACommon.CAppBACommonRespV01;
import com.cytetra.paramind.App.BACommon.CAppBACommonUserProfileRespData;
import com.cytetra.paramind.App.BACommon.CAppBAGetterRespData;
import com.cytetra.paramind.App.BACommon.CAppBAMsgUserSettingV01;
import com.cytetra.paramind.App.BACommon.CAppBAPacketResp;
import com.cytetra.paramind.App.BACommon.CAppBAStatusNotification;
import com.cytetra.paramind.App.BACommon.CAppBAStatusNotificationV01;
import com.cytetra.paramind.App.BACommon.CAppBAStatusNotificationV02;
import com.cytetra.paramind.App.BACommon.Channel.Ws.CAppBAWsMsgIssueRptV01;
import com.cytetra.paramind.App.Dataspace.CAppBADataSpaceGetterSpecificClassNode;
import com.cytetra.paramind.App.Dataspace.CAppBADsRespDataEditV01;
import com.cytetra.paramind.App.Learner.CAppBAAtlNewMsgRespDataV01;
import com.cytetra.paramind.App.Learner.CAppBALeanerSwitchNodeRespData;
import com.cytetra.paramind.App.Learner.CAppBALearnerAtlDocHistoryRespData;
import com.cytetra.paramind.App.Learner.CAppBALearnerAtlPdfS1RespDataV001;
import com.cytetra.paramind.App.Learner.CAppBALearnerAtlRespDataV001;
import com.cytetra.paramind.App.Learner.CAppBALearnerAtlRespIssueV001;
import com.cytetra.paramind.App.Learner.CAppBALearnerAtlStorenodeRespDataV001;
import com.cytetra.paramind.App.Learner.CAppBALearnerContextOfLearningQueue;
import com.cytetra.paramind.App.Learner.CAppBALearnerContextOfLearningQueueV01;
import com.cytetra.paramind.App.Network.IPfNetWorkStateChange;
import com.cytetra.paramind.App.Network.Websocket.CAppNetworkWebsocketV1;
import com.cytetra.paramind.App.Nlp.Voice2Text.CAppBANlpVoice2TextRespDataV01;
import com.cytetra.paramind.App.Payment.CAppBAPaymentHistoryRespData;
import com.cytetra.paramind.App.Setting.CAppGlobalSetting;
import com.cytetra.paramind.MainActivity;
import com.cytetra.paramind.Platform.Facility.CPfFacilityIO;
import com.cytetra.paramind.Platform.Security.CPfSecuritySslBuilder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.net.URI;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The username, credential, allocated token and vt setters must run before setConnectServer or
 * setConnectServerSsl, because the headers are added from the fields at that moment. The backend
 * manager must be set before any incoming text is parsed.
 */
public class CAppBANetWebsocket extends CAppNetworkWebsocketV1 {
	
	Thread mThreadBaProcessor = null;
	CAppThreadBABackendManage mBaBackendManager = null;
	Gson mGson  = null;

	/**
	 * Header values of the most recent message. setParseRespMsgV01 overwrites them and
	 * setParseInnerDataOfMsgV01 switches on mMsgtype, so these fields carry state between the two
	 * steps.
	 */
	String mMsgtype = null;
	String mId = null;
	String mVer = null;
	
	String mUsername = "";
	String mUserCredential = "";
	String mAllocatedToken = "";
	String mVt = "";
	
	/**
	 * Boxed flag that setConnectState compares with each new state, so the callback fires only on
	 * a real change.
	 */
	Boolean mIfConnected = false;
	
	/**
	 * Starts true, so a close before the first onOpen records no disconnect timestamp. onOpen
	 * clears it, and setHandleWsCloseV01 sets it again before doing anything else, which stops
	 * re-entry.
	 */
	boolean mIfClosed = true;
	
	Context mContext;
	IPfNetWorkStateChange mNetCb = null;
	
	MainActivity mInst = null;
	
	private static final int OPCODE_PONG = 10;
	
	
	/**
	 * Values are in milliseconds: 1800000 ms is 30 minutes for both the connect and the read
	 * timeout, and automatic reconnection waits 2000 ms between attempts.
	 */
	public CAppBANetWebsocket(URI serverUri) {
		super(serverUri);
		
		imSettingTimeout = 1800000;
		imSettingReconnectWaittime = 2000;
		imSettingReadTimeout =  1800000;
	}

	/**
	 * Headers take the field values at the time of this call. The overridden setConnectTimeout
	 * runs first, so every connect setup first reports the link as down.
	 */
	public void setConnectServerSsl() {
		
		this.setConnectTimeout(imSettingTimeout);
		this.setReadTimeout(imSettingReadTimeout);
		this.enableAutomaticReconnection(imSettingReconnectWaittime);
		
		// Builds the TLS context from mContext, so setContext must have been called. The SSL
		// factory and the vt header are the only differences from setConnectServer.
		this.setSSLSocketFactory(CPfSecuritySslBuilder.getSslContextInTlsLocal113(mContext).getSocketFactory());
		this.addHeader("username", mUsername);
		this.addHeader("credential", mUserCredential);
		this.addHeader("vt", mVt);
		this.addHeader("allocatedToken", mAllocatedToken);
		
		this.connect();
	}
	
	@Override
	public void setConnectServer() {
		
		this.setConnectTimeout(imSettingTimeout);
		this.setReadTimeout(imSettingReadTimeout);
		this.enableAutomaticReconnection(imSettingReconnectWaittime);
		
		this.addHeader("username", mUsername);
		this.addHeader("credential", mUserCredential);
		this.addHeader("allocatedToken", mAllocatedToken);
		
		this.connect();
	}
	
	/**
	 * Closing goes through the overridden close, which runs the close handling, and then the state
	 * is forced down. Exceptions are printed and swallowed, which matters because the ping timer
	 * thread calls this method.
	 */
	public void setDisconnectServer() {
		try {
			this.close();
			setConnectState(false);
		}
		catch (Exception e) {			
			e.printStackTrace();
		}
	}
	
	/**
	 * Lets callers push the ping-timeout deadline forward as if a ping had just arrived.
	 */
	public void setResetLastPingtimeV01() {
		try {
			lastPingTime = System.currentTimeMillis();
		}
		catch (Exception e) {			
			e.printStackTrace();
		}
	}

	
	/**
	 * @return the inst
	 */
	public MainActivity getInst() {
		return mInst;
	}

	/**
	 * @param inst the inst to set
	 */
	public void setInst(MainActivity inst) {
		this.mInst = inst;
	}

	/**
	 * @return the vt
	 */
	public String getVt() {
		return mVt;
	}

	/**
	 * @param vt the vt to set
	 */
	public void setVt(String vt) {
		this.mVt = vt;
	}

	/**
	 * @return the ifConnected
	 */
	public Boolean getIfConnected() {
		return mIfConnected;
	}

	/**
	 * @return the username
	 */
	public String getUsername() {
		return mUsername;
	}

	/**
	 * @param username the username to set
	 */
	public void setUsername(String username) {
		this.mUsername = username;
	}

	/**
	 * @return the userCredential
	 */
	public String getUserCredential() {
		return mUserCredential;
	}

	/**
	 * @param userCredential the userCredential to set
	 */
	public void setUserCredential(String userCredential) {
		this.mUserCredential = userCredential;
	}

	/**
	 * @return the allocatedToken
	 */
	public String getAllocatedToken() {
		return mAllocatedToken;
	}

	/**
	 * @param allocatedToken the allocatedToken to set
	 */
	public void setAllocatedToken(String allocatedToken) {
		this.mAllocatedToken = allocatedToken;
	}

	/**
	 * @param gson the gson to set
	 */
	public void setGson(Gson gson) {
		this.mGson = gson;
	}

	/**
	 * @param context the context to set
	 */
	public void setContext(Context context) {
		// The context is cast to MainActivity, so passing any other Context throws
		// ClassCastException. mInst is what setHandleWsCloseV01 uses to record the disconnect
		// time.
		this.mContext = context;
		this.mInst = (MainActivity)mContext;
	}

	/**
	 * @return the mThreadBaProcessor
	 */
	public Thread getThreadBaProcessor() {
		return mThreadBaProcessor;
	}

	/**
	 * @param threadBaProcessor the mThreadBaProcessor to set
	 */
	public void setThreadBaProcessor(Thread threadBaProcessor) {
		this.mThreadBaProcessor = threadBaProcessor;
	}


	/**
	 * @return the mBaBackendManager
	 */
	public CAppThreadBABackendManage getBaBackendManager() {
		return mBaBackendManager;
	}

	/**
	 * @param baBackendManager the mBaBackendManager to set
	 */
	public void setBaBackendManager(CAppThreadBABackendManage baBackendManager) {
		this.mBaBackendManager = baBackendManager;
	}
	
	/**
	 * @return the mNetCb
	 */
	public IPfNetWorkStateChange getNetCb() {
		return mNetCb;
	}

	/**
	 * @param mNetCb the mNetCb to set
	 */
	public void setNetCb(IPfNetWorkStateChange mNetCb) {
		this.mNetCb = mNetCb;
	}
	
	@Override
	public void onOpen() {
		
		Log.i("WebSocket", "Session is starting");
		System.out.println("Connection to " + mUri.toString() + " is successful");
		
		// The state goes up and the closed flag is cleared first. lastPingTime is then reset
		// before the timer starts, so the first check measures from this open and not from an old
		// ping.
		setConnectStateToUp();
		mIfClosed = false;
		lastPingTime = System.currentTimeMillis();
		
		startPingTimer();
		
		// Sends a plain text greeting as soon as the session opens.
		this.send("Thank you for accept my connection!");
	}
	
	@Override
	public void onTextReceived(String textRecevied) {
		
		CPfFacilityIO.print("Receiving text length: " + new Integer(textRecevied.length()).toString());
		
		// Frames longer than 20,000,000 characters are dropped with only a log line, and nothing
		// is queued for them.
		if (textRecevied.length() > 20000000){
			System.out.println("Message is too long to support for now: " + new Integer(textRecevied.length()).toString());
			return;
		}
		
		// Without a backend manager there is nowhere to queue the packet, so the text is ignored.
		if (mBaBackendManager != null)
		{
			setParseRespMsgV01(textRecevied);
		}
	}
	
	private void setParseRespMsgV01(String textRecevied)
	{
		// Gson is created lazily when none was injected through setGson.
		if (mGson == null) mGson = new Gson();
		
		// The outer envelope is parsed as a string map first; the "res" payload is then parsed
		// into a message-type specific class
		Map<String, String> lsDataV1 = null;
		
		try
		{
			// Decoding to Map<String, String> means every envelope value, res included, must be a
			// JSON string or primitive; a nested object makes Gson throw and the message is
			// dropped. Empty text gives a null map, which then fails in the header step below.
			Type type1 = new TypeToken<Map<String, String>>(){}.getType();
			lsDataV1 = mGson.fromJson(textRecevied, type1);
		}
		catch (Exception e)
		{
			System.out.println("Not expected format on receive general message: " + textRecevied.toString());
			return;
		}
		
		try
		{
			// A missing key yields null rather than an exception. A null type later makes the
			// switch throw, and the packet is discarded.
			mMsgtype = lsDataV1.get("type");
			mId = lsDataV1.get("id");
			mVer = lsDataV1.get("ver");
		}
		catch (Exception e)
		{
			System.out.println("Packet header is different from expectation: " + textRecevied.toString());
			return;
		}
		
		try
		{
			// The packet starts with the header copied over. The inner parser fills one of its
			// payload fields and usually strCurin.
			CAppBAPacketResp remKmlPacketResp = new CAppBAPacketResp();
			
			remKmlPacketResp.mType = mMsgtype;
			remKmlPacketResp.mId = mId;
			remKmlPacketResp.mVersion = mVer;
			
			boolean ifCoutinue = setParseInnerDataOfMsgV01(lsDataV1, remKmlPacketResp);
			
			// false means the type has no case or the switch threw while decoding; such packets
			// are never queued.
			if (!ifCoutinue) return;
			
			mBaBackendManager.setAddRespQueuePacket(remKmlPacketResp);
			
			// notify requires the manager's monitor, hence the synchronized block. It wakes one
			// thread waiting on that monitor so the queue can be consumed.
			synchronized (mBaBackendManager)
			{
				mBaBackendManager.notify();
			}
	
		}
		catch (Exception e)
		{
			System.out.println("Failed to parse msg resp: " + e.toString());
			return;
		}
	
	}
	
	/**
	 * Simple types decode res straight into one payload field, and the rest go to handlers that
	 * try several formats. Only the default branch and a caught exception return false. The
	 * handlers' own results are not consulted, so any type routed to a handler is queued even when
	 * the handler stored nothing.
	 */
	private boolean setParseInnerDataOfMsgV01(Map<String, String> lsDataV1, CAppBAPacketResp remKmlPacketResp)
	{
		try
		{
			
			switch (mMsgtype)
			{
	
			case "fastsearch":
			case "fastsearchv01":
				Type type2 = new TypeToken<CAppBAFastSearchRespData>(){}.getType();
				CAppBAFastSearchRespData lsData2 = mGson.fromJson(lsDataV1.get("res"), type2);
				
				// A missing res decodes to null, so reading curIn throws and this method returns
				// false.
				remKmlPacketResp.strCurin = lsData2.curIn;
				
				remKmlPacketResp.lsData = lsData2;
				break;
			case "fastsearchv20":
				Type type2C = new TypeToken<CAppBAFastSearch20RespData>(){}.getType();
				CAppBAFastSearch20RespData lsData2C = mGson.fromJson(lsDataV1.get("res"), type2C);
				
				remKmlPacketResp.strCurin = lsData2C.curIn;
				
				remKmlPacketResp.lsDataC = lsData2C;
				break;
			case "fullsearch":
			case "fullsearchv01":
			case "fullsearchInNaturalSts":
				setHandleFullSearchRespV01(lsDataV1, remKmlPacketResp);
				break;
			case "anychat":
				setHandleChatRespV02(lsDataV1, remKmlPacketResp);
				break;		
			case "chatFollowup":
				setHandleChatRespV01(lsDataV1, remKmlPacketResp);
				break;		
			case "atlhcsv01":
			case "atlhcsv02":				
				setHandleAtlHcsRespV01(lsDataV1, remKmlPacketResp);
				break;	
			case "atltargetva0":
				setHandleAtlRespV01(lsDataV1, remKmlPacketResp);
				break;	
			case "atldcMsgMng":
				setHandleAtlRespV02(lsDataV1, remKmlPacketResp);
				break;
			case "setHashSearchSpace":
				setHandleHashSsRespV01(lsDataV1, remKmlPacketResp);
				break;
			case "atltargetv10":
				// res is decoded twice, once for curIn and again for the stored object, so lsDataE
				// is a separate instance from lsData31.
				Type type31 = new TypeToken<CAppBALearnerAtlPdfS1RespDataV001>(){}.getType();
				CAppBALearnerAtlPdfS1RespDataV001 lsData31 = mGson.fromJson(lsDataV1.get("res"), type31);
				
				remKmlPacketResp.strCurin = lsData31.getCurIn();
				
				
				remKmlPacketResp.lsDataE = mGson.fromJson(lsDataV1.get("res"), type31);;
				break;					
			case "voice2textv10":
				Type type31v1 = new TypeToken<CAppBANlpVoice2TextRespDataV01>(){}.getType();
				remKmlPacketResp.lsDataO = mGson.fromJson(lsDataV1.get("res"), type31v1);
				break;					
			// No payload is decoded; the packet is queued with its header only.
			case "atlpdfbatch":
				break;
			case "atlpdfone":
				Type type3 = new TypeToken<CAppBALearnerAtlPdfS1RespDataV001>(){}.getType();
				remKmlPacketResp.lsData2 = mGson.fromJson(lsDataV1.get("res"), type3);
				break;
				
			case "msgupdate":
				Type type5 = new TypeToken<CAppBAStatusNotification>(){}.getType();
				remKmlPacketResp.lsData3 = mGson.fromJson(lsDataV1.get("res"), type5);
				break;
				
			case "msgupdatev1":
				Type type5v1 = new TypeToken<CAppBAStatusNotificationV01>(){}.getType();
				remKmlPacketResp.lsDataF = mGson.fromJson(lsDataV1.get("res"), type5v1);
				break;
				
			case "msgupdatev11":
				Type type5v11 = new TypeToken<CAppBAStatusNotificationV02>(){}.getType();
				remKmlPacketResp.lsDataH = mGson.fromJson(lsDataV1.get("res"), type5v11);
				break;	
				
			case "GetLearningFileHistory":
				Type type6 = new TypeToken<CAppBALearnerAtlDocHistoryRespData>(){}.getType();
				remKmlPacketResp.lsData5 = mGson.fromJson(lsDataV1.get("res"), type6);
				
				break;
				
			case "GetUserPaymentHistory":
				Type type7 = new TypeToken<CAppBAPaymentHistoryRespData>(){}.getType();
				remKmlPacketResp.lsDataW = mGson.fromJson(lsDataV1.get("res"), type7);
				break;	
				
			case "setUserFullProfile":
			case "setUnsubscribe":
				setHandleSetFpUnsubscribeV01(lsDataV1, remKmlPacketResp);
				break;
				
			case "SetGeneral":
			case "GetGeneral":
				setHandleGeneralGetterRespV01(lsDataV1, remKmlPacketResp);

				break;
				
			case "SetSwitchToNode":
				
				
				Type type81 = new TypeToken<CAppBALeanerSwitchNodeRespData>(){}.getType();
				remKmlPacketResp.lsData8 = mGson.fromJson(lsDataV1.get("res"), type81);
				// Chained getters: if the nested switch item is missing, the NullPointerException
				// lands in the catch and the packet is dropped.
				remKmlPacketResp.strCurin = remKmlPacketResp.lsData8.getBaSwitchNodeRespItem().getCurrent();
				break;	
				
			case "GetSpecificDataSpace":
			case "GetSpecificDataSpacev01":				
				setHandleGetSpecificDataSpaceV01(lsDataV1, remKmlPacketResp);
				
				break;	
				
			case "GetUserFullProfile":
				
				
				Type type91 = new TypeToken<CAppBACommonUserProfileRespData>(){}.getType();
				remKmlPacketResp.lsData6 = mGson.fromJson(lsDataV1.get("res"), type91);
				break;	
			case "GetUserDataDomainRoot":
				Type type7v1 = new TypeToken<CAppBACommonDataCenterLayerData>(){}.getType();
				remKmlPacketResp.lsData7 = mGson.fromJson(lsDataV1.get("res"), type7v1);
				remKmlPacketResp.strCurin = remKmlPacketResp.lsData7.getCurin();

				break;	
				
			case "GetUserDataDomainRootV1":
				Type type7v11 = new TypeToken<CAppBACommonDataCenterLayerDataV01>(){}.getType();
				remKmlPacketResp.lsDataB = mGson.fromJson(lsDataV1.get("res"), type7v11);
				remKmlPacketResp.strCurin = remKmlPacketResp.lsDataB.getCurin();
				break;	
				
			case "setUserSetting":
				setHandleSetUserSettingV01(lsDataV1, remKmlPacketResp);
				break;				
				
			case "GetUserSetting":
				Type type91v1 = new TypeToken<CAppBAMsgUserSettingV01>(){}.getType();
				remKmlPacketResp.lsDataR = mGson.fromJson(lsDataV1.get("res"), type91v1);
				remKmlPacketResp.strCurin = remKmlPacketResp.lsDataR.getCurin();
				break;
			
			case "chargefee":
				
				Type type91v2 = new TypeToken<CAppBACommonResp>(){}.getType();
				remKmlPacketResp.generalData = mGson.fromJson(lsDataV1.get("res"), type91v2);
				break;					
				
			case "GetContextOfLearningQueueV1":
				Type type91v21 = new TypeToken<CAppBALearnerContextOfLearningQueueV01>(){}.getType();
				remKmlPacketResp.lsDataD = mGson.fromJson(lsDataV1.get("res"), type91v21);
				remKmlPacketResp.strCurin = remKmlPacketResp.lsDataD.getCurIn();
				break;		
				
			case "GetContextOfLearningQueue":
			case "SetClearLearningQueue":
				Type type101 = new TypeToken<CAppBALearnerContextOfLearningQueue>(){}.getType();
				remKmlPacketResp.lsData9 = mGson.fromJson(lsDataV1.get("res"), type101);
				break;			
				
			case "clouddataV01":
				Type type10V1 = new TypeToken<CAppBASearchRecordV01>(){}.getType();
				remKmlPacketResp.lsDataT = mGson.fromJson(lsDataV1.get("res"), type10V1);
				
				break;			
				
			// Types with no case end here and are not queued.
			default:
				System.out.println("no match");
				return false;
			}
		}
		catch (Exception e)
		{
			System.out.println("Not expected format on receive general message: " + e.toString());
			return false;
		}
		
		return true;
	}
	
	/**
	 * Classes are tried from the most specific one down to the issue report, and the first attempt
	 * that decodes and passes its check stores its result and returns. A check that calls get(0)
	 * on an empty or null candidate list throws, which counts as a mismatch. Example: a payload
	 * with an empty candidate list fails the first attempt on get(0) and is then accepted by the
	 * second, which allows size 0.
	 */
	private void setHandleFullSearchRespV01(Map<String, String> lsDataV1, CAppBAPacketResp remKmlPacketResp)
	{
		// Each known response format is tried in turn until one matches
		try
		{

			Type type3 = new TypeToken<CAppBAFullSearchRespData>(){}.getType();
			CAppBAFullSearchRespData lsData3 = mGson.fromJson(lsDataV1.get("res"), type3);

			if (lsData3.lsCandidate.get(0).getLsStrMsg() == null) 
				throw new Exception("Unmatched format");
			
			remKmlPacketResp.strCurin = lsData3.curIn;
			remKmlPacketResp.lsData1 = lsData3;
			
			return;
		}
		catch (Exception e)
		{
			System.out.println(e.toString());
		}
		
		try
		{
			Type type3 = new TypeToken<CAppBAFullSearchRespDataOfflineBasV01>(){}.getType();
			CAppBAFullSearchRespDataOfflineBasV01 lsData3 = mGson.fromJson(lsDataV1.get("res"), type3);
			
			
			// Accepts an empty candidate list, but needs the list itself and, when it is
			// non-empty, the first candidate's search references. This branch does not set
			// strCurin.
			if (lsData3.getLsCandidate() == null || 
					(lsData3.getLsCandidate().size() > 0 && lsData3.getLsCandidate().get(0).getLsSearchRefCan() == null)
					) 
				throw new Exception("Unmatched format");

			
			remKmlPacketResp.lsDataJ = lsData3;

			return;
		}
		catch (Exception e)
		{
			System.out.println(e.toString());
		}
		
		try
		{
			Type type3Ay02 = new TypeToken<CAppBAFullSearchRespDataOnlineV02>(){}.getType();
			CAppBAFullSearchRespDataOnlineV02 lsData3Ay02 = mGson.fromJson(lsDataV1.get("res"), type3Ay02);
			
			
			// Tried before the V01 class with the same two checks, so a payload that fits both is
			// stored in lsDataI and never in lsDataG.
			if (lsData3Ay02.lsCandidate.get(0).getDcAnswer() == null
					|| lsData3Ay02.lsCandidate.get(0).getLsExCan() == null) 
				throw new Exception("Unmatched format");
			
			remKmlPacketResp.strCurin = lsData3Ay02.curIn;
			remKmlPacketResp.lsDataI = lsData3Ay02;
			
			return;
		}
		catch (Exception e)
		{
			System.out.println(e.toString());
		}
		
		try
		{
			Type type3Ay = new TypeToken<CAppBAFullSearchRespDataOnlineV01>(){}.getType();
			CAppBAFullSearchRespDataOnlineV01 lsData3Ay = mGson.fromJson(lsDataV1.get("res"), type3Ay);
			
			
			if (lsData3Ay.lsCandidate.get(0).getDcAnswer() == null
					|| lsData3Ay.lsCandidate.get(0).getLsExCan() == null) 
				throw new Exception("Unmatched format");
			
			remKmlPacketResp.strCurin = lsData3Ay.curIn;
			remKmlPacketResp.lsDataG = lsData3Ay;
			
			return;
		}
		catch (Exception e)
		{
			System.out.println(e.toString());
		}
		
		
		try
		{
			// Last resort with no content check: any payload Gson decodes to a non-null object is
			// stored as an issue report.
			Type type30 = new TypeToken<CAppBAFullSearchRespIssueRptOnlineV02>(){}.getType();
			CAppBAFullSearchRespIssueRptOnlineV02 lsData30 = mGson.fromJson(lsDataV1.get("res"), type30);

			remKmlPacketResp.strCurin = lsData30.curIn;
			remKmlPacketResp.lsDataException = lsData30;
			
			return;
		}
		catch (Exception e)
		{
			System.out.println("Unexpected message: " + e.toString());
			return;
		}
		
		
	}
	
	/**
	 * Accepts the chat class when its first candidate has a dc answer; anything else is read as an
	 * issue report. The boolean result is not used by the dispatcher.
	 */
	private boolean setHandleChatRespV02(Map<String, String> lsDataV1, CAppBAPacketResp remKmlPacketResp)
	{
				
		try
		{

			Type type31 = new TypeToken<CAppBAChatRespDataV01>(){}.getType();
			CAppBAChatRespDataV01 lsData31 = mGson.fromJson(lsDataV1.get("res"), type31);

			
			
			if (lsData31.lsCandidate.get(0).getDcAnswer() == null)
				throw new Exception("Unmatched format");

			remKmlPacketResp.strCurin = lsData31.curIn;
			remKmlPacketResp.lsDataU = lsData31;
			
			return true;
		}
		catch (Exception e)
		{
			System.out.println("Unexpected message: " + e.toString());
			
		}
		
		try
		{
			Type type3A = new TypeToken<CAppBAFullSearchRespIssueRptOnlineV02>(){}.getType();
			CAppBAFullSearchRespIssueRptOnlineV02 lsData3A = mGson.fromJson(lsDataV1.get("res"), type3A);

			remKmlPacketResp.strCurin = lsData3A.curIn;
			remKmlPacketResp.lsDataException = lsData3A;
			
			return true;
		}
		catch (Exception e)
		{
			System.out.println("Unexpected message: " + e.toString());
			return false;
		}
		
		
	}
	
	/**
	 * Same two-step pattern as the chat handler above, but the first format is the online
	 * full-search V01 class and only the dc answer is checked.
	 */
	private boolean setHandleChatRespV01(Map<String, String> lsDataV1, CAppBAPacketResp remKmlPacketResp)
	{
		try
		{
			Type type3Ay = new TypeToken<CAppBAFullSearchRespDataOnlineV01>(){}.getType();
			CAppBAFullSearchRespDataOnlineV01 lsData3Ay = mGson.fromJson(lsDataV1.get("res"), type3Ay);
			
			
			if (lsData3Ay.lsCandidate.get(0).getDcAnswer() == null) 
				throw new Exception("Unmatched format");
			
			remKmlPacketResp.strCurin = lsData3Ay.curIn;
			remKmlPacketResp.lsDataG = lsData3Ay;

			return true;
		}
		catch (Exception e)
		{
			System.out.println("Unexpected message: " + e.toString());
			
		}
		
		try
		{
			Type type3 = new TypeToken<CAppBAFullSearchRespIssueRptOnlineV02>(){}.getType();
			CAppBAFullSearchRespIssueRptOnlineV02 lsData3 = mGson.fromJson(lsDataV1.get("res"), type3);

			remKmlPacketResp.strCurin = lsData3.curIn;
			remKmlPacketResp.lsDataException = lsData3;
			
			return true;
		}
		catch (Exception e)
		{
			System.out.println("Unexpected message: " + e.toString());
			return false;
		}
		
		
	}
	
	private void setHandleAtlHcsRespV01(Map<String, String> lsDataV1, CAppBAPacketResp remKmlPacketResp)
	{
		try
		{

			Type type4 = new TypeToken<CAppBALearnerAtlStorenodeRespDataV001>(){}.getType();
			
			// res is decoded twice, once to read curIn and once for the stored object. A missing
			// res makes getCurIn throw, and control falls to the issue report.
			remKmlPacketResp.strCurin = ((CAppBALearnerAtlStorenodeRespDataV001) mGson.fromJson(lsDataV1.get("res"), type4)).getCurIn();
			remKmlPacketResp.lsDataK = mGson.fromJson(lsDataV1.get("res"), type4);
			
			return;
		}
		catch (Exception e)
		{
			System.out.println(e.toString());
		}
		
		
		try
		{
			Type type3 = new TypeToken<CAppBALearnerAtlRespIssueV001>(){}.getType();;
			CAppBALearnerAtlRespIssueV001 lsData3 = mGson.fromJson(lsDataV1.get("res"), type3);

			// Issue reports carry no current-node value, so strCurin is cleared to an empty
			// string.
			remKmlPacketResp.strCurin = "";
			remKmlPacketResp.lsDataExceptionV01 = lsData3;
			
			return;
		}
		catch (Exception e)
		{
			System.out.println(e.toString());
			return;
		}
		
		
	}
	
	private void setHandleAtlRespV01(Map<String, String> lsDataV1, CAppBAPacketResp remKmlPacketResp)
	{
		try
		{

			// No content check, so this attempt gives way only when Gson throws or the decoded
			// object is null.
			Type type3 = new TypeToken<CAppBALearnerAtlRespDataV001>(){}.getType();
			CAppBALearnerAtlRespDataV001 lsData3 = mGson.fromJson(lsDataV1.get("res"), type3);

			remKmlPacketResp.strCurin = lsData3.getCurIn();
			remKmlPacketResp.lsDataL = lsData3;
			
			return;
		}
		catch (Exception e)
		{
			System.out.println(e.toString());
		}
		
		
		try
		{
			Type type3 = new TypeToken<CAppBALearnerAtlRespIssueV001>(){}.getType();;
			CAppBALearnerAtlRespIssueV001 lsData3 = mGson.fromJson(lsDataV1.get("res"), type3);

			
			remKmlPacketResp.strCurin = "";
			remKmlPacketResp.lsDataExceptionV01 = lsData3;
			
			return;
		}
		catch (Exception e)
		{
			System.out.println(e.toString());
		}
		
		
	}
	
	/**
	 * Three formats in order: new-message data whose first candidate has section ids, then a
	 * data-space edit whose first candidate has a state, then the issue report. The edit branch
	 * leaves strCurin untouched.
	 */
	private void setHandleAtlRespV02(Map<String, String> lsDataV1, CAppBAPacketResp remKmlPacketResp)
	{
			
		try
		{

			Type type3 = new TypeToken<CAppBAAtlNewMsgRespDataV01>(){}.getType();
			CAppBAAtlNewMsgRespDataV01 lsData3 = mGson.fromJson(lsDataV1.get("res"), type3);
			
			
			if (lsData3.getLsCandidate() == null || lsData3.getLsCandidate().size() == 0 || 
					lsData3.getLsCandidate().get(0).getSectionIds() == null || 
					lsData3.getLsCandidate().get(0).getSectionIds().size() == 0) throw new Exception("data not in s1");
			
			remKmlPacketResp.strCurin = lsData3.getCurIn();
			remKmlPacketResp.lsDataM = lsData3;
			
			return;
		}
		catch (Exception e)
		{
			System.out.println(e.toString());
		}
		
		try
		{
			Type type3 = new TypeToken<CAppBADsRespDataEditV01>(){}.getType();
			CAppBADsRespDataEditV01 lsData3 = mGson.fromJson(lsDataV1.get("res"), type3);

			
			if (lsData3.getLsCandidate() == null || lsData3.getLsCandidate().size() == 0 || 
					lsData3.getLsCandidate().get(0) == null ||
					lsData3.getLsCandidate().get(0).getState() == null
					) throw new Exception("data not in s1");
			
			remKmlPacketResp.lsDataN = lsData3;
			
			return;
		}
		catch (Exception e)
		{
			System.out.println(e.toString());
			
		}		
		
		
		try
		{
			Type type3 = new TypeToken<CAppBALearnerAtlRespIssueV001>(){}.getType();;
			CAppBALearnerAtlRespIssueV001 lsData3 = mGson.fromJson(lsDataV1.get("res"), type3);

			
			remKmlPacketResp.strCurin = "";
			remKmlPacketResp.lsDataExceptionV01 = lsData3;
			
			return;
		}
		catch (Exception e)
		{
			System.out.println(e.toString());
			
		}
		
		
	}
	
	private void setHandleHashSsRespV01(Map<String, String> lsDataV1, CAppBAPacketResp remKmlPacketResp)
	{
		try
		{
			// Only a Gson exception moves on to the issue report. Any decoded object is accepted
			// as is, including null when res is absent.
			Type type10 = new TypeToken<CAppBACommonRespV01>(){}.getType();
			remKmlPacketResp.lsDataP = mGson.fromJson(lsDataV1.get("res"), type10);			
			
			return;
		}
		catch (Exception e)
		{
			System.out.println(e.toString());
		}
	
		try
		{
			Type type10 = new TypeToken<CAppBALearnerAtlRespIssueV001>(){}.getType();
			CAppBALearnerAtlRespIssueV001 lsData3 = mGson.fromJson(lsDataV1.get("res"), type10);

			remKmlPacketResp.strCurin = "";
			remKmlPacketResp.lsDataExceptionV01 = lsData3;
			
			return;
		}
		catch (Exception e)
		{
			System.out.println(e.toString());
		}
	
	}
	
	private void setHandleGeneralGetterRespV01(Map<String, String> lsDataV1, CAppBAPacketResp remKmlPacketResp)
	{
		try
		{
			Type type10 = new TypeToken<CAppBAGetterRespData>(){}.getType();
			CAppBAGetterRespData lsData10 = mGson.fromJson(lsDataV1.get("res"), type10);
			
			// An empty or missing resp string counts as a mismatch and moves on to the issue
			// report.
			if (lsData10.getResp() == null || lsData10.getResp().length() == 0) 
				throw new Exception("data not in s1");

			
			remKmlPacketResp.lsDataV = lsData10;

			return;
		}
		catch (Exception e)
		{
			System.out.println(e.toString());
		}
	
		try
		{
			Type type10 = new TypeToken<CAppBALearnerAtlRespIssueV001>(){}.getType();
			CAppBALearnerAtlRespIssueV001 lsData10 = mGson.fromJson(lsDataV1.get("res"), type10);

			remKmlPacketResp.strCurin = "";
			remKmlPacketResp.lsDataExceptionV01 = lsData10;
			
			return;
		}
		catch (Exception e)
		{
			System.out.println(e.toString());
		}
	
	}
	
	private void setHandleSetFpUnsubscribeV01(Map<String, String> lsDataV1, CAppBAPacketResp remKmlPacketResp)
	{
		try
		{

			Type type3 = new TypeToken<CAppBACommonResp>(){}.getType();
			remKmlPacketResp.generalData = mGson.fromJson(lsDataV1.get("res"), type3);

			// A response with a resp value is final. Otherwise generalData stays as decoded, and
			// the same res is also stored as an issue report in lsDataQ.
			if (remKmlPacketResp.generalData != null && remKmlPacketResp.generalData.getResp() != null) 
				return;
			
			// Not a standard response: read it as an issue report
			Type type3v1 = new TypeToken<CAppBAWsMsgIssueRptV01>(){}.getType();
			remKmlPacketResp.lsDataQ = mGson.fromJson(lsDataV1.get("res"), type3v1);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		
	}
	
	private void setHandleSetUserSettingV01(Map<String, String> lsDataV1, CAppBAPacketResp remKmlPacketResp)
	{
		try
		{

			Type type3 = new TypeToken<CAppBAMsgUserSettingV01>(){}.getType();
			remKmlPacketResp.lsDataR = mGson.fromJson(lsDataV1.get("res"), type3);

			
			// strCurin is set before the getUp check, so when the check fails the packet keeps
			// this value while lsDataQ receives the issue-report decoding.
			remKmlPacketResp.strCurin = remKmlPacketResp.lsDataR.getCurin();
			
			if (remKmlPacketResp.lsDataR.getUp() == null) 
				throw new Exception("not standard resp");
			
			
			
			return;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			
			try
			{
				Type type3v1 = new TypeToken<CAppBAWsMsgIssueRptV01>(){}.getType();
				remKmlPacketResp.lsDataQ = mGson.fromJson(lsDataV1.get("res"), type3v1);
				
			}
			catch (Exception e1)
			{
				System.out.println("Unexpected message: " + e1.toString());
			}
			
		}
		
		
	}
	
	/**
	 * Stores the data-space node and its curIn. On failure the same res becomes an issue report,
	 * and that report's curIn is used instead. Returns false only when both decodings fail, though
	 * the dispatcher does not use the result.
	 */
	private boolean setHandleGetSpecificDataSpaceV01(Map<String, String> lsDataV1, CAppBAPacketResp remKmlPacketResp)
	{
		try
		{

			Type type3 = new TypeToken<CAppBADataSpaceGetterSpecificClassNode>(){}.getType();
			remKmlPacketResp.lsDataA = mGson.fromJson(lsDataV1.get("res"), type3);

			
			remKmlPacketResp.strCurin = remKmlPacketResp.lsDataA.getCurIn();
			
			
			return true;
		}
		catch (Exception e)
		{
			System.out.println("Not std return");
			
			try
			{
				Type type3v1 = new TypeToken<CAppBAWsMsgIssueRptV01>(){}.getType();
				remKmlPacketResp.lsDataQ = mGson.fromJson(lsDataV1.get("res"), type3v1);
				
				remKmlPacketResp.strCurin = remKmlPacketResp.lsDataQ.getCurIn();
				
			}
			catch (Exception e1)
			{
				System.out.println("Unexpected message: " + e1.toString());
				return false;
			}
			
		}
		
		return true;
		
		
	}
	
	/**
	 * Binary frames are only logged, and no packet is produced.
	 */
	@Override
	public void onBinaryReceived(byte[] data) {
		System.out.println("binary received");
	}

	/**
	 * volatile because websocket callbacks write it while the ping timer thread reads it.
	 */
	private volatile long lastPingTime;
	@Override
	public void onPingReceived(byte[] data) {
		System.out.println("ping received");
		// Only server pings, onOpen and setResetLastPingtimeV01 refresh the timeout clock; pongs
		// do not.
		lastPingTime = System.currentTimeMillis();
		
	}

	@Override
	public void onPongReceived(byte[] data) {
		System.out.println("pong received");
	}

	/**
	 * Any transport exception marks the link down, which also runs the close handling.
	 */
	@Override
	public void onException(Exception e) {
		setConnectStateToDown();
		System.out.println(e.getMessage());
	}

	private void setConnectStateToUp() {
		setConnectState(true);
	}
	
	/**
	 * Close handling runs before the state change. The call from setHandleWsCloseV01 back into
	 * this method ends there, because mIfClosed is already true by then.
	 */
	private void setConnectStateToDown() {
		setHandleWsCloseV01();
		setConnectState(false);
	}
	
	/**
	 * The callback is notified only when the value actually changes, so repeated downs produce one
	 * notification.
	 */
	private void setConnectState(boolean ifUp) {
		boolean connectStateChanged = (ifUp != mIfConnected);
		
		mIfConnected = ifUp;
		
		if (connectStateChanged)
		{
			setNotifyUserNetStateV01(ifUp);
		}
	}
	
	/**
	 * Every connect setup calls this, so the link is reported down before connecting. The callback
	 * can receive false twice here: once from the state change and once directly.
	 */
	@Override
	public void setConnectTimeout(int mSettingTimeout) {
		setConnectStateToDown();
		setNotifyUserNetStateV01(false);
		super.setConnectTimeout(mSettingTimeout);
		
	}
	
	/**
	 * Tells the callback the network is down without touching mIfConnected.
	 */
	public void setTriggerNetStateChange() {
		setNotifyUserNetStateV01(false);
		
	}
	
	private void setNotifyUserNetStateV01(boolean ifUp) {
		if (mNetCb != null) { mNetCb.setNetworkStateChange(ifUp); }
	}
	
	
	/**
	 * A close frame from the server runs the same handling as a local close.
	 */
	@Override
	public void onCloseReceived() {
		setHandleWsCloseV01();
		
		System.out.println("Connection to " + mUri.toString() + " is closed");
		Log.d("Closing","signal got");
	}
	
	/**
	 * The handling runs after the base close, so the disconnect timestamp and the timer cancel
	 * also happen on a local close.
	 */
	@Override
	public void close() {
		super.close();
		setHandleWsCloseV01();
	}
	
	/**
	 * The activity is told of the disconnect once per open session: mIfClosed is set before
	 * setConnectStateToDown, which calls back into this method and then skips the block. The ping
	 * timer is cancelled on every call, including from inside its own task through
	 * setDisconnectServer.
	 */
	private void setHandleWsCloseV01() {
		
		if (mInst != null && !this.mIfClosed)
		{
			mIfClosed = true;
			setConnectStateToDown();
			mInst.setUpdateTimestampOfDisconnectV01();
			
		}
		
		// Read into a local so that the null check and the cancel use the same instance.
		Timer timer = pingTimer;
		if (timer != null)
		{
			timer.cancel();
			pingTimer = null;
		}
	
	}
	
	// Timeout detection
	private Timer pingTimer = null;
	/**
	 * A new Timer is created on each open, and the close handling cancels the previous one.
	 * Example: with a check period of 10 s and a timeout of 30 s, a server that stops pinging is
	 * disconnected at the first check after 30 s, so 30 to 40 s after its last ping.
	 */
	private void startPingTimer(){
          
		long checkPeriod = CAppGlobalSetting.getCheckPeriodOfTimeoutWsPingpong();
		
        pingTimer = new Timer();
        
        pingTimer.scheduleAtFixedRate(new TimerTask() {
  
            @Override
            public void run() {
               
                long diff = System.currentTimeMillis() - lastPingTime;
                // The timeout is read on every run, while the period is fixed when the timer
                // starts.
                long timeout = CAppGlobalSetting.getTimeoutWsPingpong();

				if (diff > timeout){
					setDisconnectServer();
                }
            }

        }, checkPeriod, checkPeriod);
    }
	

}
