/*
 * Process-wide application settings kept as private static fields and read through static getters:
 * file and preference key names, size and length limits, timeouts, version strings and network
 * defaults. Some fields have static setters, and a change made through one is seen by every later
 * caller in the process, since the class holds one copy of each. The two version strings are
 * computed once, when the class is first initialized, from CGlobalApplication's context. Network
 * getters forward to a shared CAppSettingNetwork instance that setNetwork can swap. A few getters
 * return hard-coded literals with no field behind them.
 */
package com.cytetra.paramind.App.Setting;

import com.cytetra.paramind.App.BACommon.CGlobalApplication;
import com.cytetra.paramind.Platform.Env.PfEnvSystemV01;
import com.cytetra.paramind.Platform.Type.CPfBaseFloat;

public class CAppGlobalSetting {
	//Define the global Static class objects
	private static CAppSettingNetwork network = new CAppSettingNetwork();

	// versions
	private static String innerVersion = new Float(CPfBaseFloat.getFloatFormFromIntegerV01(PfEnvSystemV01.getVersionCodeV01(CGlobalApplication.getContext()))).toString();


	/**
	 * Like innerVersion above, this is filled once during class initialization from the
	 * application context, and no setter refreshes it later.
	 */
	private static String pubVersion = PfEnvSystemV01.getVersionName(CGlobalApplication.getContext());

	private static String model = "BaClientAndroid";


	private static String AppName = "CyteTra AI";

	private static String AppPackageName = "CyteTraAI.apk";


	/**
	 * Upper bound that pairs with minUsernameLen of 2 further down; neither has a setter.
	 */
	private static int maxUsernameLen = 12;



	private static int maxNrOfWordsInDisplay = 20;

	private static int maxNrOfSearchStringDisp = 30;


	/**
	 * 15000 ms is 15 seconds.
	 */
	private static int maxMsgTti = 15000;  //It is a time measured in milliseconds


	// Min interval between same messages.
	private static int minSameMsgInterval = 60000;   //1min.

	//Settings for wait and retry mechanism of TxDaemon
	private static int txDaemonWaitingInterval = 500;
	/**
	 * The limit is 40 times the 500 waiting interval above (20000 / 500).
	 */
	private static int maxTxDaemonWaitingLimit = 20000;

	//Max number of activated groups
	private static int defaultMaxNrOfKeywordGroupInActivation = 3;
	/**
	 * Neither activation limit has a setter, so both stay at 3 for the life of the process.
	 */
	private static int defaultMaxNrOfSearchGroupInActivation = 3;


	//Default file name of current websites' links.
	private static String defaultCurWebScrapeFileName = "bufcurrentscrapeweb";

	// Historic file for websites' links
	private static String defaultHistWebScrapeFileName = "bufhistoricscrapeweb";


	/**
	 * Base name only; getDefaultSearchResultFileNameV1 appends a suffix to it.
	 */
	private static String defaultSearchResultFileName = "bufsearchresult";


	//File name of the corner stone.
	private static String filenameCornerStone = "favUrl";
	/**
	 * Used as is by getFnCornerStoneBa, unlike filenameCornerStone, which getFilenameCornerStone
	 * always joins with a store-space suffix.
	 */
	private static String fnCornerStoneBa = "BaCornerstone";

	//Shared preference file.
	private static String strSharedPrefFile = "SharedPrefsFile";

	//Key for shared preference file.
	private static String strUserLoginContext = "UserLoginContext";

	private static String filenameContext= "appcontext";

	// File name for the session.
	private static String fnSession = "BaSession";

	// File name to store the user GCM ID
	private static String userGcmSession = "BaUserGcmSession";


	// Prefer key of MyFav
	private static String usrPrefKeyMyFav = "MyFavUrl";


	// Web view current url
	private static String curWebviewUrl = "CurrentWebviewUrl";

	// Web view history
	private static String webviewHistory ="WebViewHistory";

	// Web view list buffer
	private static String lsWebviewHistory ="accWebViewHistory";


	// Specify the section id of the favorite
	private static String sectionFavorite = "FavSection";


	// Specify the valve of realtime writing
	private static int valveOfRealtimeWriting = 1000;



	// Default available time unit on latest page
	private static int defaultTimeUnitOnLatest = 1;  //One


	// Max number of favorite urls
	private static int maxFavUrl = 1000;


	// Max list candidate in the display

	private static int maxCandidateList = 1000;

	// Max Nr of group in the local buffer list.
	private static int maxNrOfGroup = 10000;


	//Min period of automatic search
	private static int minPeriodOfAutomaticSearch = 720;

	//Local bufffer size threshold
	private static int minBufferThreshold = 200;

	//Network URL retry count
	private static int retryTimeCount  = 200;

	// Max history record for local storage.
	private static long dummyUnused_doNotUse = 0;
	private static int maxHistoryRecord = 10000;

	/**
	 * 3600 * 12 = 43200 seconds, i.e. 12 hours; the product is computed as an int and then widened
	 * to long.
	 */
	private static long minSecondsFromLastVersionCheck =                3600*12;          //Equal to 1/2 day .






	//Lowest requirment
	private static int minUsernameLen = 2;
	private static int minPasswordLen = 5;
	private static int minEmailLen    = 5;

	/**
	 * Default of 6; setLearningChargeUnit changes it for all callers.
	 */
	private static int learningChargeUnit = 6;


	private static int minObjIdLen = 3;

	private static int minVerLen = 3;

	//Time for pingpong timeout
	private static int timeoutWsPingpong = 1000*60; //60 sec for timeout
	/**
	 * Stored as a bare count of 15 with no setter; timeoutWsPingpong, by contrast, has one.
	 */
	private static int checkPeriodOfTimeoutWsPingpong = 15;



	// Preference key of the interest group name.
	private static String usrPrefKeyMyInterestGrouname = "MyInterestGroupName";

	// Preference key of the interest keywords.
	private static String usrPrefKeyMyInterest = "MyInterestKeywords";



	private static String usrPrefKeyMySearchGrouname = "MySearchGroupName";

	// Preference key of the search target.
	private static String usrPrefKeyMySearchTarget = "MySearchTarget";


	// Preference key of the current realtime search.
	private static String usrPrefCurRealtimeSearch = "CurrentRealtimeSearch";



	// It is real-time preference of user's setting
	private static String usrPrefDefaultSetting = "DefaultSetting";



	/**
	 * Read through getPrefKeyLastVersionCheck, whose name differs from this field's.
	 */
	private static String usrPrefOfLastVersionCheck =  "AppVersionCheck";


	private static String usrMenuBadge = "UserMenuBadge";



	// It is the key store the searchOptionPreference per user
	private static String usrPrefSearchOpt = "PreferenceSearchOption";


	// It is for data option
	private static String usrPrefDataOpt = "PreferenceDataOption";



	// Used for store the image content while start a new activity.
	private static String appImageContext = "AppImageContext";
	
	
	// Key for waiting activity results.
	private static String appWaitingActResults = "AppWaitingForActivityResults";


	private static String testPassword = "TEST_PASSWORD_PLACEHOLDER";

	/**
	 * No setter exists, so getIfReloadUrlInNull always returns true.
	 */
	private static boolean bReloadUrlInNull = true;



	//file to store to memory from user profile
	private static String memoryToUsrProfile = "MemoryToUserProfile";

	

	
	/**
	 * Returns the same field as getDefaultMaxNrOfKeywordGroupInActivation.
	 */
	public static int  getMaxNrOfActivatedKeywordGroup(){
		return defaultMaxNrOfKeywordGroupInActivation;
	}
	
	
	/**
	 * Returns the same field as getDefaultMaxNrOfSearchGroupInActivation.
	 */
	public static int  getMaxNrOfActivatedSearchGroup(){
		return defaultMaxNrOfSearchGroupInActivation;
	}



	public static String getDefaultSearchResultFileName() {
		return defaultSearchResultFileName;
	}

	/**
	 * Plain string concatenation: suffix "2" gives "bufsearchresult2", and a null suffix gives
	 * "bufsearchresultnull" rather than an exception.
	 */
	public static String getDefaultSearchResultFileNameV1(final String strVal) { return defaultSearchResultFileName+strVal; }





	public static String getDefaultHistWebScrapeFileName() {
		return defaultHistWebScrapeFileName;
	}


	public static String getDefaultCurWebScrapeFileName() {
		return defaultCurWebScrapeFileName;
	}
	
	
	public static int getMinUsernameLen(){
		return minUsernameLen;
	}
	
	
	public static int getMinPasswordLen(){
		return minPasswordLen;
	}


	public static int getMinEmailLen(){
		return minEmailLen;
	}
	
	public static int getMinObjIdLen() { return minObjIdLen;}

	public static int getMinVerLen() { return minVerLen;}

	public static int getLearningChargeUnit() {
		return learningChargeUnit;
	}

	public static void setLearningChargeUnit(int learningChargeUnit) {
		CAppGlobalSetting.learningChargeUnit = learningChargeUnit;
	}

	public static int getTimeoutWsPingpong(){ return timeoutWsPingpong;}
	/**
	 * Changes the timeout for every later reader; the value is in milliseconds, matching the 60000
	 * default.
	 */
	public static void setTimeoutWsPingpong(int iTimeoutWsPingpong){ timeoutWsPingpong = iTimeoutWsPingpong;}

	public static int getCheckPeriodOfTimeoutWsPingpong(){ return checkPeriodOfTimeoutWsPingpong;}


	/**
	 * Joins the base name with the store space, so "Private" gives "favUrlPrivate"; each store
	 * space therefore gets its own file name.
	 */
	public static String getFilenameCornerStone(final String currentStoreSpace){
		return filenameCornerStone + currentStoreSpace;
	}



	public static String getFnCornerStoneBa() {
		return fnCornerStoneBa;
	}

	public static void setFnCornerStoneBa(String fnCornerStoneBa) {
		CAppGlobalSetting.fnCornerStoneBa = fnCornerStoneBa;
	}
	
	
	public static String getSharedPrefFile(){
		return strSharedPrefFile;
	}


	/**
	 * Changes the shared-preference file name seen by every later caller.
	 */
	public static void setSharedPrefFile(String strSharedPrefFile) {
		CAppGlobalSetting.strSharedPrefFile = strSharedPrefFile;
	}


	public static String getUserLoginContext(){
		return strUserLoginContext;
	}


	public static String getFnSession() {
		return fnSession;
	}

	public static void setFnSession(String fnSession) {
		CAppGlobalSetting.fnSession = fnSession;
	}



	public static String getUserGcmSession() {
		return userGcmSession;
	}

	public static void  setUserGcmSession( String userGcmSession) {
		CAppGlobalSetting.userGcmSession = userGcmSession;
	}

	public static String getPrefKeyLastVersionCheck(){  return usrPrefOfLastVersionCheck;}



	public static String getFilenameContext() {
		return filenameContext;
	}


	public static String getSectionFavorite() {
		return sectionFavorite;
	}


	/**
	 * Returns the shared instance itself, so changes made through it reach every caller.
	 */
	public static CAppSettingNetwork getNetwork() {

		return network;
	}

	/**
	 * Replaces the instance that the three network-default getters below read from; passing null
	 * makes those getters throw NullPointerException.
	 */
	public static void setNetwork(CAppSettingNetwork network) {
		CAppGlobalSetting.network = network;
	}




	/**
	 * Reads from whatever instance network holds at call time, not from a value cached at class
	 * load.
	 */
	public static String getNetworkServerDefaultAddr() {
		return network.getDefaultServerAddr();
	}
	

	public static int getNetworkServerDefaultPort() {
		return network.getDefaultServerPort();
	}
	

	public static int getWebRestAppServerDefaultPort() {
		return network.getDefaultRestServerPort();
	}


	public static int getDefaultTimeUnitOnLatest(){ return defaultTimeUnitOnLatest;}


	public static String getMemoryToUsrProfile(){ return memoryToUsrProfile;}




	public static String getInnerVersion(){ return innerVersion; }

	public static String getPubVersion(){ return pubVersion; }



	public static String getModel(){
		return model;
	}

	public static String getAppName() {
		return AppName;
	}

	/**
	 * Changes the name that every later getAppName call returns.
	 */
	public static void setAppName(final String strAppName){ AppName= strAppName; }

	public static String getAppPackageName() { return AppPackageName; }

	public static void setAppPackageName(final String strAppPackageName){  AppPackageName = strAppPackageName;  }

	public static int getMaxUsernameLen() {
		return maxUsernameLen;
	}

	/**
	 * Returns a literal with no field or setter behind it, so it cannot be changed at run time;
	 * the same holds for the two local addresses and the run mode below.
	 */
	public static String getRestHostContactAddrV01(){
		return "rest-host.example";
	}


	public static String getLocalContactAddrDockerV01(){
		return "10.240.24.106";
	}

	public static String getLocalContactAddrV01(){
		return "10.240.24.120";
	}

	public static String getRunMode() {
		return "releasePublic";
	}



	public static int getMaxNrOfWordsInDisplay() {
		return maxNrOfWordsInDisplay;
	}






	public static String getAppImageContext(){ return appImageContext; }

	/**
	 * Changes the key name for every later caller of getAppImageContext.
	 */
	public static void setAppImageContext(String appImageContext){

		CAppGlobalSetting.appImageContext= appImageContext;
	}


	public static String getAppWaitingActResults(){ return appWaitingActResults; }


	public static void  setAppWaitingActResults(String appWaitingActResults){
		CAppGlobalSetting.appWaitingActResults = appWaitingActResults;
	}

	public static int getValveOfRealtimeWriting() {
		return valveOfRealtimeWriting;
	}



	public static String getUsrPrefKeyMyFav() {
		return usrPrefKeyMyFav;
	}


	public static void setUsrPrefKeyMyFav(String usrPrefKeyMyFav) {
		CAppGlobalSetting.usrPrefKeyMyFav = usrPrefKeyMyFav;
	}


	public static int getMaxFavUrl() {
		return maxFavUrl;
	}

	public static int getDefaultMaxNrOfKeywordGroupInActivation() {
		return defaultMaxNrOfKeywordGroupInActivation;
	}


	public static int getDefaultMaxNrOfSearchGroupInActivation() {
		return defaultMaxNrOfSearchGroupInActivation;
	}

	public static String getUsrPrefKeyMyInterest() {
		return usrPrefKeyMyInterest;
	}

	public static String getUsrPrefKeyMyInterestGrouname() {
		return usrPrefKeyMyInterestGrouname;
	}

	public static String getUsrPrefKeyMySearchTarget() {  return  usrPrefKeyMySearchTarget; }


	public static String getUsrPrefCurRealtimeSearch() {
		return usrPrefCurRealtimeSearch;
	}

	/**
	 * Replaces the preference key name itself; every later getUsrPrefCurRealtimeSearch call
	 * returns the new key.
	 */
	public static void setUsrPrefCurRealtimeSearch(String cResultName) {
		CAppGlobalSetting.usrPrefCurRealtimeSearch = cResultName;
	}



	public static String getUsrPrefDefaultSetting() {
		return usrPrefDefaultSetting;
	}

	/**
	 * Same pattern as setUsrPrefCurRealtimeSearch: the argument becomes the key returned by
	 * getUsrPrefDefaultSetting.
	 */
	public static void setUsrPrefDefaultSetting(String cResultName) {
		CAppGlobalSetting.usrPrefDefaultSetting =   cResultName;
	}


	public static String getUsrMenuBadge() {  return usrMenuBadge; }

	/**
	 * The argument becomes the key returned by getUsrMenuBadge.
	 */
	public static void setUsrMenuBadge(String cResultName) { CAppGlobalSetting.usrMenuBadge =   cResultName; }





	public static String getUsrPrefKeyMySearchGrouname() {    return usrPrefKeyMySearchGrouname;  }



	public static int getMaxCandidateList() {
		return maxCandidateList;
	}

	public static int getMaxNrOfGroup() {
		return maxNrOfGroup;
	}

	public static boolean getIfReloadUrlInNull(){  return bReloadUrlInNull; }

	public static int getMaxNrOfSearchStringDisp() {
		return maxNrOfSearchStringDisp;
	}



	public static int getMaxMsgTti() {
		return maxMsgTti;
	}

	public static int getMinSameMsgInterval(){  return minSameMsgInterval; }

	/**
	 * Returns 500, the step that maxTxDaemonWaitingLimit is 40 times; neither has a setter.
	 */
	public static int getTxDaemonWaitingInterval(){ return txDaemonWaitingInterval;}

	public static int getMaxTxDaemonWaitingLimit(){ return maxTxDaemonWaitingLimit;}

	/**
	 * Returns the stored value unchanged; there is no setter.
	 */
	public static String getTestPassword(){return testPassword;}

	public static String getUsrPrefSearchOpt(){ return usrPrefSearchOpt; }

	public static String getUsrPrefDataOpt(){ return usrPrefDataOpt; }

	public static int getMinPeriodOfAutomaticSearch(){ return minPeriodOfAutomaticSearch;}

	public static int getMinBufferThreshold(){ return minBufferThreshold;}

	/**
	 * This getter and setCurWebviewUrl read and write the same field, curWebviewUrl, despite their
	 * different names.
	 */
	public static String getLastWebviewUrl(){ return curWebviewUrl;}
	public static void setCurWebviewUrl(String curWebviewUrl){ CAppGlobalSetting.curWebviewUrl = curWebviewUrl; }


	public static String getWebviewHistory(){ return webviewHistory;}
	/**
	 * Replaces the key name returned by getWebviewHistory for all later callers.
	 */
	public static void setWebviewHistory(String webviewHistory){ CAppGlobalSetting.webviewHistory = webviewHistory; }

	public static String getLsWebviewHistory() { return lsWebviewHistory;}
	public static void setLsWebviewHistory(String lsWebviewHistory) {  CAppGlobalSetting.lsWebviewHistory = lsWebviewHistory;}

	public static int getRetryTimeCount(){ return retryTimeCount; }

	public static int getMaxHistoryRecord(){ return maxHistoryRecord; }


	/**
	 * Returns 43200, the value set at its declaration, since no setter exists.
	 */
	public static long getMinSecondsFromLastVersionCheck(){  return minSecondsFromLastVersionCheck; }



}
