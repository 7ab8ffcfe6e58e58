/*
 * Shows a user's classified data as four animated rings of class-name labels and lists the
 * sections of a tapped class. At view creation the class data (a list, or a map in "dict" mode) is
 * flattened into an ordered ClassNode array, and each node registers its brief label in
 * mdcClassNodeContext. The ring builders then place up to 24 labels per page into a [ring][slot]
 * grid of TextViews, hand each ring to its own path animator and record the vertical band the
 * rings occupy. miCurOffsetIdxOfClassRing marks the end of the visible slice; the next and
 * previous buttons move it and tear down the old animators and views before rebuilding. A
 * GestureDetector handles touches: a tapped label loads that class's sections into the
 * RecyclerView, a tap elsewhere in the band pauses or resumes the rings, and a long horizontal
 * fling inside the band shifts the animation frame.
 */
package com.cytetra.paramind.App.UI;

import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.Pair;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cytetra.paramind.App.BACommon.CAppBACommonActV01;
import com.cytetra.paramind.App.BACommon.CAppBAKeyInputDaemonExV02;
import com.cytetra.paramind.App.BACommon.CAppBAPacketResp;
import com.cytetra.paramind.App.BACommon.CAppBATask;
import com.cytetra.paramind.App.BACommon.DATA.CAppBAUserDataClassSection;
import com.cytetra.paramind.App.BACommon.DATA.CAppBaUserDataSection;
import com.cytetra.paramind.App.BACommon.IAppRequestDataSpaceV01;
import com.cytetra.paramind.App.BACommon.IAppRequestWsBuilderV01;
import com.cytetra.paramind.App.Network.CAppConnectionMngV01;
import com.cytetra.paramind.App.Network.IPfNetWorkStateChange;
import com.cytetra.paramind.App.Searcher.CAppBANetWebsocket;
import com.cytetra.paramind.App.Searcher.CAppBARecvFullSearchOverviewGroup;
import com.cytetra.paramind.App.Searcher.CAppBASearchRequest;
import com.cytetra.paramind.App.Searcher.IAppBAThreadBABackendManage;
import com.cytetra.paramind.App.UI.base.animation.general.CAppUiAnimateViewV1;
import com.cytetra.paramind.App.UI.base.general.widget.scroll.CAppUiGeneralScrollV01;
import com.cytetra.paramind.MainActivity;
import com.cytetra.paramind.Platform.Math.CPfFacilityRandom;
import com.cytetra.paramind.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Array;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

// CppClassPublic: fragment for visualizaton input data

public class CFragUserDataVisualizeClassV01 extends Fragment implements
		GestureDetector.OnGestureListener , GestureDetector.OnDoubleTapListener ,
		IAppRequestWsBuilderV01 , IAppRequestDataSpaceV01, IPfNetWorkStateChange{

	/**
	 * Once set, onCreateView returns this same inflated tree, so the rings, offset and section
	 * list survive another call to it.
	 */
	View mView = null;
	ConstraintLayout mConstraintLayout = null;
	ScrollView mScrollview = null;
	Button mbtPublicSearchSpace = null;
	Button mbtPrivatebSearchSpace = null;
	ImageView mivNextView = null;
	ImageView mivPrevView = null;
	ImageView mivSearch = null;
	RecyclerView mRecyView = null;
	/**
	 * Class node views indexed [ring][slot]. Ring r uses at most 9 - 2*r slots (9, 7, 5 and 3, so
	 * 24 per page), and unused slots stay null. Each row is what that ring's animator moves, and
	 * every shown assignment stores a TextView.
	 */
	View[][] mlsClassViewWidget = null;
	View[][] mlsSectionView = null;
	/**
	 * One animator per ring. It is rebuilt after every ring build, and the tap, fling and pause
	 * handling walk this array.
	 */
	CAppUiAnimateViewV1[] mlsAnimateViewV2 = null;
	ImageView mivStartPause = null;
	ImageView mivReturn = null;
	ImageView mivConnectedIcon = null;
	TextView mtvCurNodeTitleTip = null;
	TextView mtvCurNodeTitle = null;
	TextView mTip = null;
	RecyclerView.Adapter mRecvAdaptor = null;
	private GestureDetector mGestureDetector = null;

	/**
	 * Top margin of ring 0; ring r sits at 1080 - 210*r, so rings 0 to 3 get 1080, 870, 660 and
	 * 450.
	 */
	int miTopmarginOffset = 1080;
	String mDataSpace = "";
	int miNrOfClassRing = 4;
	int mMaxNrOfElemInSingleClassRing = 9;
	/**
	 * Id of the empty boundary view added on each ring build; -1 until the first build. The
	 * control menu is anchored below the view with this id.
	 */
	int miBaselineOfClassRing = -1;
	/**
	 * Current vertical scroll of mScrollview, kept by the scroll listener and subtracted from view
	 * positions in the tap hit test.
	 */
	int miChangeScrollHeight = 0;
	/**
	 * Vertical band (lowest, highest) covered by the class rings, set by
	 * setInferClassRingPositionV01. Taps and flings are tested against it.
	 */
	Pair<Float, Float> mpClassDetectionScope;
	/**
	 * Exclusive end of the slice of mlsClassnameMap now on screen. A forward page shows [old
	 * value, new value), and a backward page shows the nodes just below the value.
	 */
	int miCurOffsetIdxOfClassRing = 0;
	IAppBAThreadBABackendManage mIBaBackendManage = null;
	/**
	 * Selects the branch in setComposeSearchRequstEx. This initial value matches neither case
	 * there, so a request composed with it is null.
	 */
	String mCurAction = "fastsearch";
	Handler mHdlUpdateAcc = null;
	CAppBANetWebsocket mBaSearchWebsocket = null;                      // ws link to backend
	/**
	 * onCreateView refuses to build while this is null, in either work mode, and the title and
	 * list-mode lookups read it.
	 */
	ArrayList<CAppBAUserDataClassSection> mlsUserDataClassification = null;
	HashMap<String, CAppBAUserDataClassSection> mdcRawUserDataClassSection = null;
	/**
	 * Maps each brief name shown on a ring to its full class name. setInitDataContainer rebuilds
	 * it empty and ClassNode.setCnameFullV1 fills it.
	 */
	HashMap<String, String> mdcClassNodeContext = null;
	/**
	 * Paging order of class nodes, one per list element or dict key. The ring builders index it
	 * through miCurOffsetIdxOfClassRing.
	 */
	ClassNode[] mlsClassnameMap = null;  // build a reduced long term memory but used as short term
	/**
	 * Backs the section RecyclerView. It is cleared and refilled on each node selection and handed
	 * to each new adapter.
	 */
	ArrayList<CAppBARecvFullSearchOverviewGroup> mlsEssentialDataStore = null;
	/**
	 * "dict" makes mdcRawUserDataClassSection the source; any other value uses
	 * mlsUserDataClassification.
	 */
	String mstrInDataWorkMode = "list";   // which data struture holding the main data
	String mFragWorkingMode = "Test";
	CPfUiAndroidMsg nmsgob = null;
	CFragUserDataVisualizeClassV01 selfobj = null;
	Gson mGson = null;
	private String mstrContextSig = "dvs001";
	MainActivity mInst = null;

	// ###########################################
	// get, set
	// ###########################################

	public String getContextSig() {
		return mstrContextSig;
	}
	public void setContextSig(String mstrContextSig) {
		this.mstrContextSig = mstrContextSig;
	}


	public String getDataSpace() {
		return mDataSpace;
	}

	public void setDataSpace(String mDataSpace) {
		this.mDataSpace = mDataSpace;
	}

	public HashMap<String, CAppBAUserDataClassSection> getDcUserDataClassSection() {
		return mdcRawUserDataClassSection;
	}

	public void setDcUserDataClassSection(HashMap<String, CAppBAUserDataClassSection> mdcUserDataClassSection) {
		this.mdcRawUserDataClassSection = mdcUserDataClassSection;
	}

	public void setIBaBackendManage(IAppBAThreadBABackendManage mIBaBackendManage){
		this.mIBaBackendManage = mIBaBackendManage;
	}

	//#################
	public ArrayList<CAppBAUserDataClassSection> getMlsUserDataClassification() {
		return mlsUserDataClassification;
	}

	public void setMlsUserDataClassification(ArrayList<CAppBAUserDataClassSection> mlsUserDataClassification) {
		this.mlsUserDataClassification = mlsUserDataClassification;
	}

	public String getMinDataWorkMode() {
		return mstrInDataWorkMode;
	}
	public void setMinDataWorkMode(String mstrInDataWorkMode) {
		this.mstrInDataWorkMode = mstrInDataWorkMode;
	}

	//######################
	public String getFragWorkingMode() {
		return mFragWorkingMode;
	}
	public void setFragWorkingMode(String mFragWorkingMode) {
		this.mFragWorkingMode = mFragWorkingMode;
	}

	/**
	 * Stores this fragment's context signature on the activity; mInst is filled here if the
	 * view was never created.
	 */
	public void onPause(){

		if(null == mInst){
			mInst = (MainActivity) getActivity();
		}
		mInst.setSignalOfContextImage(getContextSig());

		super.onPause();
	}

	/**
	 * The context restore runs 1000 ms after resume and uses the field mInst, set when the view
	 * is created.
	 */
	public void onResume(){

		// do not comment out
		new Handler().postDelayed(new Runnable() {
			public void run() {
				//########################
				CAppBACommonActV01.setRecoverSystemContextForSpecialAndroidVerV01(CFragUserDataVisualizeClassV01.this.mInst,
						CFragUserDataVisualizeClassV01.this.getContextSig());
				//########################
			}}, 1000);

		super.onResume();
	}

	/**
	 * The websocket stops notifying this screen once it is gone.
	 */
	@Override
	public void onDestroy(){
		// The callback is cleared only while it still points here, so a screen that registered
		// later keeps its own.
		if(mBaSearchWebsocket != null && mBaSearchWebsocket.getNetCb() == this) mBaSearchWebsocket.setNetCb(null);
		super.onDestroy();
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent motionEvent) {

		System.out.println("single tap: " + motionEvent.getX());
		// Event coordinates are tested against each non-empty node view, with the scroll offset
		// taken into account for Y.
		View tmp_clicked = getTouchedViewV01(new Pair<>(motionEvent.getX(), motionEvent.getY()));

		// A tap that misses every node but falls inside the ring band toggles the animation, the
		// same as the pause button.
		if(tmp_clicked == null){
			if(motionEvent.getY() >= mpClassDetectionScope.first && motionEvent.getY() <= mpClassDetectionScope.second) {
				setSwitchStateTextview();
			}
		}else {
			// The cast holds because the ring grid is filled only with TextViews.
			return setLoadDataOfSelectedToShowContextV01((TextView) tmp_clicked);
		}
		return false;
	}

	@Override
	public boolean onDoubleTap(MotionEvent motionEvent) {
		System.out.println("double tap: " + motionEvent.getX());
		return false;
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent motionEvent) {
		System.out.println("double tap event: " + motionEvent.getX());
		return false;
	}

	@Override
	public boolean onDown(MotionEvent motionEvent) {
		System.out.println("down: " + motionEvent.getX());
		return false;
	}

	@Override
	public void onShowPress(MotionEvent motionEvent) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent motionEvent) {
		System.out.println("single tap: " + motionEvent.getX());
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent motionEvent) {
		System.out.println("long press: " + motionEvent.getX());
	}

	@Override
	public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
		// Any exception from the band test or the animators is printed, and the fling is reported
		// as not handled.
		try{
			System.out.println("fling: "+motionEvent.getX());
			Pair<Float,Float> swipeV01 = new Pair<>(motionEvent.getY(), motionEvent1.getY());
			// The swipe counts only when it starts at or below the top of the band and ends at or
			// above its bottom.
			if(swipeV01.first >= mpClassDetectionScope.first && swipeV01.second <= mpClassDetectionScope.second){

				// chgVis is positive when the finger moved left. change scales pixels by 100/300,
				// so a 240 px left swipe gives 80 and a 150 px right swipe gives -50.
				float chgVis = motionEvent.getX()-motionEvent1.getX();
				int change = (int)((chgVis/300) * 100);

				// Swipes of 120 px or less either way are ignored, so the 240 px example passes
				// and a 100 px one does not.
				if((chgVis>120) || (chgVis<-120)){
					System.out.println("change activated: "+change);
					for(CAppUiAnimateViewV1 mae: mlsAnimateViewV2){

						if(mae != null){
							mae.setChangeFrame(change);
						}
					}
				}
			}
		}catch (Exception e){
			System.out.println(e.toString());
		}
		return false;
	}

	//##################
	@Override
	public CAppBASearchRequest setComposeSearchRequstEx(String strParam01, String strParam02) {
		CAppBASearchRequest searchReq = null;
		Log.d("Forming ws req", mCurAction);
		switch(mCurAction){
			case "fastsearchv01":
				searchReq = new CAppBASearchRequest(strParam01, mCurAction);
				int iReqId = searchReq.getRequestId();
				// The task is built with the request's id and the response handler, then queued on
				// the backend manager.
				CAppBATask tskUpd = new CAppBATask(mCurAction,strParam01, iReqId, mHdlUpdateAcc);
				// The manager is taken from the activity when none was given through
				// setIBaBackendManage. If the activity has none either, the user is told and no
				// request is returned.
				if(mIBaBackendManage == null){
					mIBaBackendManage = ((MainActivity)this.getActivity()).getBaBackendManager();
					if(mIBaBackendManage == null){
						Toast.makeText(this.getContext(), "Issue in data!", Toast.LENGTH_SHORT).show();
						return null;
					}
				}
				mIBaBackendManage.setAddElementToQueue(tskUpd);
				return searchReq;

			case "GetSpecificDataSpacev01":
				// Composing and queueing go to CAppBAKeyInputDaemonExV02 with the same action and
				// handler; on this path mIBaBackendManage is not fetched from the activity first.
				return CAppBAKeyInputDaemonExV02.setComposeSearchRequst(this.getContext(), strParam01, this.mIBaBackendManage, mCurAction, mHdlUpdateAcc);
		}
		return null;
	}

	@Override
	public CAppBASearchRequest setComposeUserSpaceRequstEx(String strParam01, String strParam02) {
		return null;
	}


	private void setRegisterRespHanlder() {

		if(mHdlUpdateAcc == null){
			// Created once, with no looper argument, so it runs on the looper of the calling
			// thread. Each message holds a JSON string under "key", which Gson decodes into a
			// CAppBAPacketResp.
			this.mHdlUpdateAcc = new Handler(){
				@Override
				public void handleMessage(Message msg) {
					Type type = new TypeToken<CAppBAPacketResp>(){}.getType();
					if(mGson == null){
						mGson = new Gson();
					}
					CAppBAPacketResp mRespObj = mGson.fromJson(msg.getData().getSerializable("key").toString(), type);
					String echoedAction = mRespObj.mType;
					// The echoed type is only checked: the three known types are accepted with no
					// further work, and any other type raises a toast.
					switch(echoedAction){
						case "GetSpecificDataSpacev01":
							break;
						case "fastsearchv20":
							break;
						case "fastsearchv01":
							break;
						default:
							Toast.makeText(getContext(), "Unknow message!", Toast.LENGTH_SHORT).show();


					}
				}
			};
		}
		// Registers this fragment for network state callbacks if a websocket is already known.
		if(mBaSearchWebsocket != null){
			mBaSearchWebsocket.setNetCb(this);
		}
	}

	@Override
	public void setNetworkStateChange(Boolean blState) {

		// All view and activity work is posted to the UI thread because it updates the connection
		// icon and may switch screens.
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {

				MainActivity activity = (MainActivity)getActivity();
				CAppUiStateController.setUpdateWsLinkState(getContext(), mBaSearchWebsocket, mivConnectedIcon);

				// When the link is up, the activity's relogin counters are reset and its login
				// state is set to logged in.
				if(mBaSearchWebsocket != null && mBaSearchWebsocket.getIfConnected()){

					// link is back, reset the relogin counters
					activity.setNrOfRestReloginToInitial();
					activity.setNrOfWsReloginToInitial();
					activity.setRestLoginStateToRestLogined();
				}else if(activity.getIfReloginAllowed() && activity.getRestLoginState().equals("logged")){

					activity.setAddRestCountRelogin();
					activity.setAddWsCountRelogin();
					activity.setRestLoginStateToLogout();
					activity.setSwitchToLogin010V01();
				}
			}
		});
	}

	private void getWebsocketInst() {

		// Takes the activity's current websocket and registers this fragment for its state
		// changes.
		mBaSearchWebsocket = ((MainActivity)getActivity()).getBaSearchWebsocket();
		mBaSearchWebsocket.setNetCb(this);
	}



	//###########################
	private void setCreateTestCaseA() {

		// One CAppBAUserDataClassSection object is renamed and reused for all 26 names. Every key
		// put in mdcRawUserDataClassSection therefore refers to that one object, which ends named
		// "test class nodez" with the sections of the last call. The map must exist first, as
		// after setInitDataContainer in dict mode.
		CAppBAUserDataClassSection cNewCls = new CAppBAUserDataClassSection();
		cNewCls.setClassname("test class nodea");
		setAddNewClass(cNewCls, "test class nodea");
		cNewCls.setClassname("test class nodeb");
		setAddNewClass01(cNewCls, "test class nodeb");
		cNewCls.setClassname("test class nodec");
		setAddNewClass02(cNewCls, "test class nodec");
		cNewCls.setClassname("test class noded");
		setAddNewClass02(cNewCls, "test class noded");
		cNewCls.setClassname("test class nodee");
		setAddNewClass02(cNewCls, "test class nodee");
		cNewCls.setClassname("test class nodef");
		setAddNewClass02(cNewCls, "test class nodef");
		cNewCls.setClassname("test class nodeg");
		setAddNewClass02(cNewCls, "test class nodeg");
		cNewCls.setClassname("test class nodeh");
		setAddNewClass02(cNewCls, "test class nodeh");
		cNewCls.setClassname("test class nodei");
		setAddNewClass02(cNewCls, "test class nodei");
		cNewCls.setClassname("test class nodej");
		setAddNewClass02(cNewCls, "test class nodej");
		cNewCls.setClassname("test class nodek");
		setAddNewClass02(cNewCls, "test class nodek");
		cNewCls.setClassname("test class nodel");
		setAddNewClass02(cNewCls, "test class nodel");
		cNewCls.setClassname("test class nodem");
		setAddNewClass02(cNewCls, "test class nodem");
		cNewCls.setClassname("test class noden");
		setAddNewClass02(cNewCls, "test class noden");
		cNewCls.setClassname("test class nodeo");
		setAddNewClass02(cNewCls, "test class nodeo");
		cNewCls.setClassname("test class nodep");
		setAddNewClass02(cNewCls, "test class nodep");
		cNewCls.setClassname("test class nodeq");
		setAddNewClass02(cNewCls, "test class nodeq");
		cNewCls.setClassname("test class noder");
		setAddNewClass02(cNewCls, "test class noder");
		cNewCls.setClassname("test class nodes");
		setAddNewClass02(cNewCls, "test class nodes");
		cNewCls.setClassname("test class nodet");
		setAddNewClass02(cNewCls, "test class nodet");
		cNewCls.setClassname("test class nodeu");
		setAddNewClass02(cNewCls, "test class nodeu");
		cNewCls.setClassname("test class nodev");
		setAddNewClass02(cNewCls, "test class nodev");
		cNewCls.setClassname("test class nodew");
		setAddNewClass02(cNewCls, "test class nodew");
		cNewCls.setClassname("test class nodex");
		setAddNewClass02(cNewCls, "test class nodex");
		cNewCls.setClassname("test class nodey");
		setAddNewClass02(cNewCls, "test class nodey");
		cNewCls.setClassname("test class nodez");
		setAddNewClass02(cNewCls, "test class nodez");
	}

	private void setAddNewClass(CAppBAUserDataClassSection cNewCls, String strClsName ) {

		// Gives the class two sections tagged with its name and stores it under strClsName,
		// replacing any entry with that key. The three variants differ only in the section titles.
		int iNrOfSec =2;
		CAppBaUserDataSection[] newSecs = new CAppBaUserDataSection[iNrOfSec];
		for(int idx=0; idx < iNrOfSec; idx++){

			newSecs[idx] = new CAppBaUserDataSection();
		}

		newSecs[0].setClassNode(strClsName);
		newSecs[0].setTitle("title of section a of ca");
		newSecs[0].setContent("content example a");
		newSecs[1].setClassNode(strClsName);
		newSecs[1].setTitle("title of section b of ca");
		newSecs[1].setContent("content example b");

		cNewCls.setLsSections(newSecs);
		mdcRawUserDataClassSection.put(strClsName, cNewCls);
	}

	private void setAddNewClass01(CAppBAUserDataClassSection cNewCls, String strClsName ) {

		int iNrOfSec =2;
		CAppBaUserDataSection[] newSecs = new CAppBaUserDataSection[iNrOfSec];
		for(int idx=0; idx < iNrOfSec; idx++){

			newSecs[idx] = new CAppBaUserDataSection();
		}

		newSecs[0].setClassNode(strClsName);
		newSecs[0].setTitle("title of section a of cb");
		newSecs[0].setContent("content example a");
		newSecs[1].setClassNode(strClsName);
		newSecs[1].setTitle("title of section b of cb");
		newSecs[1].setContent("content example b");

		cNewCls.setLsSections(newSecs);
		mdcRawUserDataClassSection.put(strClsName, cNewCls);
	}

	private void setAddNewClass02(CAppBAUserDataClassSection cNewCls, String strClsName ) {

		int iNrOfSec =2;
		CAppBaUserDataSection[] newSecs = new CAppBaUserDataSection[iNrOfSec];
		for(int idx=0; idx < iNrOfSec; idx++){

			newSecs[idx] = new CAppBaUserDataSection();
		}

		newSecs[0].setClassNode(strClsName);
		newSecs[0].setTitle("title of section a of cc");
		newSecs[0].setContent("content example a");
		newSecs[1].setClassNode(strClsName);
		newSecs[1].setTitle("title of section b of cc");
		newSecs[1].setContent("content example b");

		cNewCls.setLsSections(newSecs);
		mdcRawUserDataClassSection.put(strClsName, cNewCls);
	}


	// ####################################################
	// override base class, onCreate functions, and some others
	// ######################################################
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		//#######
		if(CAppConnectionMngV01.setHandleDisconnectedWsV10(getContext())){
			// A true result from the connection check leaves the fragment without a view.
			return null;
		}

		if(null == mlsUserDataClassification){

			// List data must be supplied before the view is built, in either work mode; without it
			// the back stack is popped and no view is made.
			getFragmentManager().popBackStack();
			return null;
		}

		//########
		if(mView != null){

			// already inited;
			return mView;
		}

		// set android interface
		mView = inflater.inflate(R.layout.fragment_userdata_visualize_v01, container, false);
		// The activity, message object and Gson come from the activity before any setup, because
		// the adapters and the lifecycle callbacks read mInst.
		mInst = (MainActivity)getActivity();
		nmsgob = mInst.getMsgObj();
		mGson = mInst.getGson();
		selfobj = this;

		// init backend data
		setInitBackendData();

		// setup UI components
		setSetupUiComponentsV01();

		return mView;
	}

	private void setSetupUiComponentsV01() {
		setSetupConnectionIconV01();
		// Order matters here. The ring build sets miBaselineOfClassRing, which the control menu
		// anchors to, and the control menu colours the navigator icons from the offset this first
		// page produced.
		setSetupClassRing();
		setBuildControlMenuOfClassRing();
		setInitSectonView();

		mTip = (TextView)mView.findViewById(R.id.id_udsv01_sectionstate);

		//###
		setInitSecitonViewComponentsV02();
		setSetupSearchSpaceV01();
		setSetupScrollLayoutV01();
		setSetupOverallEventListenerV01();

		// Created last: the touch listener on mView feeds it, and its callbacks use the ring band
		// and animators built above.
		mGestureDetector = new GestureDetector(getContext(), this );
	}

	// #############################################################
	// handle class ring, animation, navigator, search start, page
	// flipping
	// ############################################################

	private void setBuildControlMenuOfClassRing() {
		// build controller

		ConstraintLayout.LayoutParams layoutParam01 = new ConstraintLayout.LayoutParams(
				ConstraintLayout.LayoutParams.MATCH_PARENT,
				ConstraintLayout.LayoutParams.WRAP_CONTENT);
		// Anchors the control bar below the boundary view; 0 is the parent id, used while no ring
		// has been built.
		layoutParam01.topToBottom = miBaselineOfClassRing==-1?0:miBaselineOfClassRing;
		layoutParam01.startToStart = 0;
		layoutParam01.topMargin = 300;

		LinearLayout myLayout = mView.findViewById(R.id.id_udsv01_classcontrol);
		myLayout.setLayoutParams(layoutParam01);


		// navigator
		setSetupNavigatorViewV01();

		// search
		mivSearch = mView.findViewById(R.id.id_udsv01_search);

		// start or pause
		mivStartPause = mView.findViewById(R.id.id_udsv01_classPause);

		// return
		mivReturn = mView.findViewById(R.id.id_udsv01_return);

		// The page listeners need the navigator icons found just above.
		setHandlePageUpDown();

		// start
		mivStartPause.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				setSwitchStateTextview();
			}
		});

		// return
		mivReturn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				CFragUserDataVisualizeClassV01.this.getFragmentManager().popBackStack();
			}
		});

		// search
		mivSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// entry search starter

				//####
				setCurFragmentToSearchStart();
			}
		});
	}

	private void setSetupNavigatorViewV01() {

		mivNextView = mView.findViewById(R.id.id_udsv01_classNext);
		mivPrevView = mView.findViewById(R.id.id_udsv01_classPrev);
		setInitNavigatorColorV01();
	}

	private void setInitNavigatorColorV01() {

		mivNextView.setImageDrawable(getContext().getDrawable(R.drawable.ic_forward002));
		// Next is shown active while nodes remain past the current offset; prev starts inactive.
		if(getCurOffsetIdxOfClassRingV01() < mlsClassnameMap.length){

			mivNextView.setImageDrawable(getContext().getDrawable(R.drawable.ic_forward001));
		}

		mivPrevView.setImageDrawable(getContext().getDrawable(R.drawable.ic_backward002));
	}

	private void setCurFragmentToLearner(){

		((MainActivity)this.getActivity()).setCurFragmentToLearnerv01();
		((MainActivity)this.getActivity()).setNavBottomSelectedItem(R.id.id_Myinterest);
	}

	private void setCurFragmentToSearchStart(){

		((MainActivity)this.getActivity()).setCurFragmentToSearchStart();
		((MainActivity)this.getActivity()).setNavBottomSelectedItem(R.id.id_searchstart);
	}

	private void setHandlePageUpDown() {
		// page up, or down

		// next
		mivNextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				//####
				if(getCurOffsetIdxOfClassRingV01() >= mlsClassnameMap.length){

					mivNextView.setImageDrawable(getContext().getDrawable(R.drawable.ic_forward002));
					Toast.makeText(getContext(), "This is the last page.", Toast.LENGTH_LONG).show();
					return;
				}

				mivNextView.setImageDrawable(getContext().getDrawable(R.drawable.ic_forward001));
				//####
				setClearExistingAnimation();
				setBuildDynamicClassRingInLayoutExV01();
				setAnimateClassRingV01();
			}
		});

		// prev
		mivPrevView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Integer iCurOffset = getIfPossibleToGoPriorV01();
				if(iCurOffset == null){
					return;
				}

				// Steps the offset back by the number of visible nodes, so it moves to where the
				// visible page began; with 30 nodes in pages of 24 and 6, it goes from 30 to 24.
				setChangeCurOffsetOfClassRangeV01(iCurOffset);

				//####
				setClearExistingAnimation();

				//####
				if(!setBuildClassRingInLayoutExV2()){
					return;
				}

				setAnimateClassRingV01();
				// The band and the prev icon are recomputed from the rebuilt views.
				setInferClassRingPositionV01();
				setUpdateNavigatorPrevViewColorV01();
			}
		});
	}

	/**
	 * Returns how far back to move, or null when there is no earlier page. With 60 nodes on page
	 * two (offset 48, 24 visible), 48 - 24 = 24 > 0, so 24 is returned. On page one (offset 24),
	 * 24 - 24 = 0, so null is returned and prev gets ic_backward002.
	 */
	private Integer getIfPossibleToGoPriorV01() {

		if(getIfHavePriorClassRingV01()){

			mivPrevView.setImageDrawable(getContext().getDrawable(R.drawable.ic_backward002));
			Toast.makeText(getContext(), "You already reach the first page!", Toast.LENGTH_LONG).show();
			return null;
		}else{

			int iCurOffsetChange = getNrOfAnimatedNodesV01();
			if(getIfHavePriorClassRingV02(iCurOffsetChange)){

				mivPrevView.setImageDrawable(getContext().getDrawable(R.drawable.ic_backward002));
				return null;
			}else{

				return iCurOffsetChange;
			}
		}
	}

	private boolean getIfHavePriorClassRingV02(int iChange) {

		// True when stepping back by iChange would reach or pass the start of the map.
		return getCurOffsetIdxOfClassRingV01() - iChange <= 0? true:false;
	}

	private boolean getIfHavePriorClassRingV01() {

		// True when the offset is 0 or below.
		return getCurOffsetIdxOfClassRingV01() <= 0? true: false;
	}

	private int getNrOfAnimatedNodesV01() {
		// Counts node views that have text. The empty placeholders from setAvoidInvalidRing are
		// not counted, so they do not shift the paging offset.
		int iNrOfAnimatedNodes = 0;
		for(int iRing=0; iRing < miNrOfClassRing; iRing++){
			for(int iElem = 0; iElem < mMaxNrOfElemInSingleClassRing; iElem++){
				if(mlsClassViewWidget[iRing][iElem] == null){
					continue;
				}
				TextView tCurrentView = (TextView) mlsClassViewWidget[iRing][iElem];
				if(!tCurrentView.getText().equals("")){

					iNrOfAnimatedNodes ++;
				}
			}
		}
		return iNrOfAnimatedNodes;
	}

	private void setChangeCurOffsetOfClassRangeV01(int iCurOffsetChange) {
		// Moves the page end back, then recolours both navigator icons against the new value.
		miCurOffsetIdxOfClassRing -= iCurOffsetChange;
		setUpdateNavigatorColorStateV01(iCurOffsetChange);
	}

	private void setUpdateNavigatorColorStateV01(int iChange) {

		if(miCurOffsetIdxOfClassRing == 0 || getIfHavePriorClassRingV02(iChange)){

			mivPrevView.setImageDrawable(getContext().getDrawable(R.drawable.ic_backward002));
		}else{

			mivPrevView.setImageDrawable(getContext().getDrawable(R.drawable.ic_backward001));
		}

		if(getCurOffsetIdxOfClassRingV01() >= mlsClassnameMap.length){

			// no next page
			mivNextView.setImageDrawable(getContext().getDrawable(R.drawable.ic_forward002));
		}else{

			mivNextView.setImageDrawable(getContext().getDrawable(R.drawable.ic_forward001));
		}
	}

	private int getCurOffsetIdxOfClassRingV01() {

		return miCurOffsetIdxOfClassRing;
	}

	private void setClearExistingAnimation() {
		// Every ring's animation is stopped before its views are removed. Each slot is then
		// nulled, so the next build starts from an empty grid; the boundary views are not in the
		// grid and stay in the layout.
		if(null != mlsAnimateViewV2){
			for(CAppUiAnimateViewV1 caua: mlsAnimateViewV2){

				if(caua != null){
					caua.setCancelAllViewsV1();
				}
			}
		}

		// clear exisiting class views
		if(null != mlsClassViewWidget){

			for(int iRing=0; iRing < miNrOfClassRing; iRing++){
				for(int iElem = 0; iElem < mMaxNrOfElemInSingleClassRing; iElem++){
					if(mlsClassViewWidget[iRing][iElem] != null){

						mConstraintLayout.removeView(mlsClassViewWidget[iRing][iElem]);
						mlsClassViewWidget[iRing][iElem] = null;
					}
				}
			}

		}

	}

	private void setSetupScrollLayoutV01() {
		// mScrollview mRecyView

		mScrollview = (ScrollView)mView.findViewById(R.id.id_usdsv01_scrollview);

		ViewTreeObserver vto = mScrollview.getViewTreeObserver();
		// The listener removes itself on its first call, so the scroll tracker is registered once,
		// after the scroll view has been laid out.
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){

			@Override
			public void onGlobalLayout() {
				// only needed for the first layout pass

				mScrollview.getViewTreeObserver().removeOnGlobalLayoutListener(this);

				// obtain root height
				int iHeightOfRoot = mScrollview.getHeight();

				mScrollview.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
					@Override
					public void onScrollChanged() {
						miChangeScrollHeight = mScrollview.getScrollY();
					}
				});
			}
		});
	}

	private void setSetupOverallEventListenerV01() {
		// user data status view

		mView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				System.out.println("click on fragment view: "+view.getY());

			}
		});

		mView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {

				System.out.println("touch event on fragment view: "+view.getY()+" event: "+motionEvent.getY());

				System.out.println("Up: "+view.getY()+" event: " + view.getHeight());
				// The gesture detector sees every touch first. When it reports the gesture handled
				// the event stops here; otherwise the event is only logged and left unconsumed.
				if(mGestureDetector.onTouchEvent(motionEvent)){
					return true;
				}
				switch (motionEvent.getAction()) {
					case MotionEvent.ACTION_DOWN:
						System.out.println("Down: "+view.getY()+" event: " + motionEvent.getY());
						break;
					case MotionEvent.ACTION_MOVE:
						System.out.println("Move: "+view.getY()+" event: " + motionEvent.getY());
						break;
					case MotionEvent.ACTION_UP:
						System.out.println("Up: "+view.getY()+" event: " + motionEvent.getY());
						break;
					default:
						System.out.println("Default: "+view.getY()+" event: " + motionEvent.getY());
						break;
				}

				return false;
			}
		});

	}

	private void setSetupSearchSpaceV01() {

		mbtPublicSearchSpace = (Button) mView.findViewById(R.id.id_udsv01_tab_button_pub);
		mbtPrivatebSearchSpace = (Button) mView.findViewById(R.id.id_udsv01_tab_button_private);

		// Only the exact value "Public" shows the public tab; any other data space shows the
		// private tab. The tab left visible is the highlighted one.
		if(mDataSpace.equals("Public")){

			setHighlightPublicSsV01();
			mbtPublicSearchSpace.setVisibility(View.VISIBLE);
			mbtPrivatebSearchSpace.setVisibility(View.GONE);
		}else{

			setHighlightPrivatecSsV01();
			mbtPrivatebSearchSpace.setVisibility(View.VISIBLE);
			mbtPublicSearchSpace.setVisibility(View.GONE);

		}
	}

	private void setHighlightPublicSsV01() {

		// The selected tab gets custom_tablabel01 and the other gets custom_tablabel02.
		Drawable bgCur = getContext().getDrawable(R.drawable.custom_tablabel01);
		Drawable bgOth = getContext().getDrawable(R.drawable.custom_tablabel02);

		mbtPublicSearchSpace.setBackground(bgCur);
		mbtPrivatebSearchSpace.setBackground(bgOth);
	}

	private void setHighlightPrivatecSsV01() {

		Drawable bgCur = getContext().getDrawable(R.drawable.custom_tablabel01);
		Drawable bgOth = getContext().getDrawable(R.drawable.custom_tablabel02);

		mbtPublicSearchSpace.setBackground(bgOth);
		mbtPrivatebSearchSpace.setBackground(bgCur);

	}

	private void setInitSecitonViewComponentsV02() {

		mRecyView = (RecyclerView)mView.findViewById(R.id.id_udsv01_recvsection);
		LinearLayoutManager mLayout = new LinearLayoutManager(getActivity(),RecyclerView.VERTICAL,false);
		mRecyView.setLayoutManager(mLayout);

		// Starts with the shared section list, which is empty until a node is picked. A node
		// selection later installs a new adapter over the same list, with a different chat id and
		// with the matching degree hidden.
		mRecvAdaptor = new CAppBAFullsearchItemAdaptorV01(mlsEssentialDataStore, getActivity());
		((CAppBAFullsearchItemAdaptorV01)mRecvAdaptor).setChatId(mDataSpace);
		((CAppBAFullsearchItemAdaptorV01)mRecvAdaptor).setRequest("");
		((CAppBAFullsearchItemAdaptorV01)mRecvAdaptor).setDataSpace(mDataSpace);
		((CAppBAFullsearchItemAdaptorV01)mRecvAdaptor).setContext("");
		((CAppBAFullsearchItemAdaptorV01)mRecvAdaptor).setOption("ref");
		((CAppBAFullsearchItemAdaptorV01)mRecvAdaptor).setType("RA");

		((CAppBAFullsearchItemAdaptorV01)mRecvAdaptor).setInstV01(mInst);
		mRecyView.setAdapter(mRecvAdaptor);
	}

	private void setSetupConnectionIconV01() {

		MainActivity activity = (MainActivity)getActivity();
		// Keeps a websocket that is already set; otherwise takes the activity's.
		if(mBaSearchWebsocket == null) mBaSearchWebsocket = activity.getBaSearchWebsocket();
		mivConnectedIcon = mView.findViewById(R.id.id_usdsv01_ivState);
		CAppUiStateController.setUpdateWsLinkState(getContext(),mBaSearchWebsocket, mivConnectedIcon);

		mivConnectedIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// get ws link and test
				getWebsocketInst();
				MainActivity mInst = (MainActivity)getActivity();
				CAppUiStateController.setUpdateWsLinkState(getContext(),mBaSearchWebsocket, mivConnectedIcon);

				if(mBaSearchWebsocket == null || !mBaSearchWebsocket.getIfConnected()) {

					Toast.makeText(getContext(), "Disconnected! Trying reconnect!", Toast.LENGTH_SHORT).show();
					mInst.setTryConnectWsServer();
				}else{

					Toast.makeText(getContext(), "Connected", Toast.LENGTH_SHORT).show();;
				}
			}
		});

	}

	private void setSetupClassRing() {

		// init class node view and animate
		setSetupClassNodeOutlinerV01();

		// Builds the first page from offset 0: clear, then an empty [ring][slot] grid, the node
		// views, one animator per ring, and finally the ring band. The band needs the placed views
		// and their margins, so it comes last.
		setClearExistingAnimation();
		if(!setAllocateMemoryOfClassViewGroup()){
			// On failure the build still goes ahead; only a log line records it.
			Log.d("Error", "Failed to init, data is not fully initialized!");
		}
		setBuildDynamicClassRingInLayoutExV01();

		// draw rings
		setAnimateClassRingV01();
		// get detection scope
		setInferClassRingPositionV01();
	}

	private void setSetupClassNodeOutlinerV01() {
		setSetupCurrentNodeTipV01();
		setSetupCurrentNodeTitleV01();
	}

	private void setSetupCurrentNodeTipV01() {

		mtvCurNodeTitleTip = mView.findViewById(R.id.id_udsv01_nodetip);
		mtvCurNodeTitleTip.setText("Parent node:");
	}

	private void setSetupCurrentNodeTitleV01() {

		mtvCurNodeTitle = mView.findViewById(R.id.id_udsv01_nodetitle);
		// With an empty list the title view keeps its inflated text.
		if(mlsUserDataClassification.size() == 0){
			return;
		}
		// standard map
		setNodeNameOnDefaultSpecV01();
	}

	private void setNodeNameOnDefaultSpecV01() {
		// The title is the first list entry's class name, in dict mode as well.
		String strTitle = mlsUserDataClassification.get(0).getClassname();
		mtvCurNodeTitle.setText(strTitle);
	}

	private void setInferClassRingPositionV01() {

		// 9999 and 0 are the starting bounds. If no view exists they stay as they are, and no Y
		// can be both at least 9999 and at most 0.
		float flLowPosiss = 9999f;
		float flHighPosiss = 0f;
		float flCurPosiss = 0f;
		ConstraintLayout.LayoutParams layoutParam01 = null;
		for(int iyg = 0; iyg < miNrOfClassRing; iyg ++){

			for(int ixg = 0; ixg < mMaxNrOfElemInSingleClassRing; ixg++){

				if(mlsClassViewWidget[iyg][ixg] != null){

					layoutParam01 = (ConstraintLayout.LayoutParams)mlsClassViewWidget[iyg][ixg].getLayoutParams();
					// Each node contributes its top plus its top margin. Before layout getTop is
					// 0, so with margins 1080 - 210*r the band starts at 450 when ring 3 has a
					// view and ends at 1080 plus the text size.
					flCurPosiss = getVerticalPosOfTargetClassviewV01(mlsClassViewWidget[iyg][ixg]) + getTopmarginOfCurrentLayoutV01(layoutParam01);
					flLowPosiss = setUpdateLowestV01(flLowPosiss, flCurPosiss);
					flHighPosiss = setUpdateHighestV01(flHighPosiss, iyg, ixg, flCurPosiss);
				}
			}
		}
		mpClassDetectionScope = new Pair<>(flLowPosiss, flHighPosiss);
	}

	private float setUpdateHighestV01(float flHighPosiss, int iyg, int ixg, float flCurPosiss) {

		// The text size in pixels serves as the height estimate of the view.
		return ((TextView)mlsClassViewWidget[iyg][ixg]).getTextSize() + flCurPosiss > flHighPosiss ?
				((TextView)mlsClassViewWidget[iyg][ixg]).getTextSize() + flCurPosiss : flHighPosiss;
	}

	private int getTopmarginOfCurrentLayoutV01(ConstraintLayout.LayoutParams layoutParam01) {
		return layoutParam01.topMargin;
	}

	private int getVerticalPosOfTargetClassviewV01(View view) {

		return view.getTop();
	}

	private void setAnimateClassRingV01() {

		// Each ring gets its own oval path, from 800 wide for ring 0 down to 200 for ring 3, all
		// 180 high. Four rows must already exist in mlsClassViewWidget.
		mlsAnimateViewV2 = new CAppUiAnimateViewV1[miNrOfClassRing];

		Path mpth = setDefineAnimatorPath();
		CAppUiAnimateViewV1 mAnimate = setTriggerAnimatorPerRing(mpth, mlsClassViewWidget[0]);
		mlsAnimateViewV2[0] = mAnimate;

		Path mpthV1 = setDefineAnimatorPathV1();
		CAppUiAnimateViewV1 mAnimateV1 = setTriggerAnimatorPerRing(mpthV1, mlsClassViewWidget[1]);
		mlsAnimateViewV2[1] = mAnimateV1;

		Path mpthV2 = setDefineAnimatorPathV2();
		CAppUiAnimateViewV1 mAnimateV2 = setTriggerAnimatorPerRing(mpthV2, mlsClassViewWidget[2]);
		mlsAnimateViewV2[2] = mAnimateV2;

		Path mpthV3 = setDefineAnimatorPathV3();
		CAppUiAnimateViewV1 mAnimateV3 = setTriggerAnimatorPerRing(mpthV3, mlsClassViewWidget[3]);
		mlsAnimateViewV2[3] = mAnimateV3;
	}

	private Boolean setAllocateMemoryOfClassViewGroup() {
		try{

			// Array.newInstance with two lengths gives a 4 by 9 grid of nulls.
			mlsClassViewWidget = (View[][]) Array.newInstance(View.class,
					new int[]{miNrOfClassRing, mMaxNrOfElemInSingleClassRing});
			return true;
		}catch (Exception e){

			return false;
		}
	}

	private Path setDefineAnimatorPath() {

		Path path = new Path();
		int iWidht = 800;
		int flHeight = 180;
		// The ovals start at the origin and run clockwise; only the width differs between the four
		// paths.
		path.addOval(0, 0, iWidht, flHeight, Path.Direction.CW);
		return path;
	}

	private Path setDefineAnimatorPathV1() {

		Path path = new Path();
		int iWidht = 600;
		int flHeight = 180;
		path.addOval(0, 0, iWidht, flHeight, Path.Direction.CW);
		return path;
	}

	private Path setDefineAnimatorPathV2() {

		Path path = new Path();
		int iWidht = 400;
		int flHeight = 180;
		path.addOval(0, 0, iWidht, flHeight, Path.Direction.CW);
		return path;
	}

	private Path setDefineAnimatorPathV3() {

		Path path = new Path();
		int iWidht = 200;
		int flHeight = 180;
		path.addOval(0, 0, iWidht, flHeight, Path.Direction.CW);
		return path;
	}
	private CAppUiAnimateViewV1 setTriggerAnimatorPerRing(Path mpthAnimate, View[] mlsClsViewsPerRing) {

		// Each call makes a new animator bound to the fragment's context and hands it the ring's
		// views and path.
		CAppUiAnimateViewV1 mAnimate = new CAppUiAnimateViewV1();
		mAnimate.setContext(getContext());
		mAnimate.animate(mlsClsViewsPerRing,mpthAnimate,
				33, 2,
				200);
		return mAnimate;
	}

	private Boolean setBuildClassRingInLayoutExV2() {
		// keep constraint layout old, just update the context
		try{

			// The layout is looked up if needed. -1 selects the backward fill, and any exception
			// yields false so the caller stops before animating.
			setSetupConstraintLayoutV01();
			return setBuildClassRingInConstraintLayoutV2(mConstraintLayout, -1);
		}catch (Exception er){
			er.printStackTrace();
			return false;
		}
	}

	private void setBuildDynamicClassRingInLayoutExV01() {
		// build layout on fly, if some places has no more classification, keep the place
		setSetupConstraintLayoutV01();
		setBuildClassRingInConstraintLayoutV1();
	}

	private void setSetupConstraintLayoutV01() {

		if(mConstraintLayout == null){

			mConstraintLayout = (ConstraintLayout) mView.findViewById(R.id.id_udsv01_lo);
		}
	}

	private Boolean setBuildClassRingInConstraintLayoutV2(ConstraintLayout mConstraintLayout, int iOffset) {


		// An empty or missing map is refused in both modes. A non-negative iOffset is refused once
		// the offset reaches the map end, and a negative one at offset 0 or below. Each refusal
		// shows a toast and returns false without touching the layout.
		if (mlsClassnameMap == null || 0 == mlsClassnameMap.length) {

			Toast.makeText(getContext(), "No valid data to visualizing!", Toast.LENGTH_LONG).show();
			return false;
		} else if (iOffset >= 0 && mlsClassnameMap.length <= getCurOffsetIdxOfClassRingV01()) {

			Toast.makeText(getContext(), "No valid data to visualizing!", Toast.LENGTH_LONG).show();
			return false;
		} else if (iOffset < 0 && getIfHavePriorClassRingV01()) {

			Toast.makeText(getContext(), "No valid data to visualizing!", Toast.LENGTH_LONG).show();
			return false;
		} else {
			setBuildBoundaryOfClassRing();
			setCreateClassRingWidgetsV02(mConstraintLayout, iOffset);
			setAvoidInvalidRing();
			return true;
		}
	}

	private int setCreateClassRingWidgetsV02(ConstraintLayout mConstraintLayout, int iOffset) {

		// Fills the grid column by column (slot 0 of rings 0 to 3, then slot 1, and so on),
		// skipping slots past each ring's capacity. Backward mode takes map[offset - 1],
		// map[offset - 2] and onward; with offset 24 it places map[23] down to map[0]. The offset
		// itself is returned unchanged.
		int iCurRing = 0;

		int iClassNameIdx = -1; // offset 0, based on number of current rings
		for (int ixw = 0; ixw < mMaxNrOfElemInSingleClassRing; ixw++) {

			for (int iyh = 0; iyh < miNrOfClassRing; iyh++) {

				// Forward mode reads map[offset + idx + 1], like the other builder, and stops once
				// that index passes the end.
				if (iOffset >= 0 && getIfNomoreClassDataV01(iClassNameIdx)) {

					return getCurOffsetIdxOfClassRingV01();
				} else if (iOffset < 0 && getCurOffsetIdxOfClassRingV01() - (iClassNameIdx + 2) < 0
						|| (getCurOffsetIdxOfClassRingV01() - (iClassNameIdx + 2) >= getCurOffsetIdxOfClassRingV01())) {

					return getCurOffsetIdxOfClassRingV01();

				} else {

					if (getIfElementFullInCurRingLevelV01(iyh, ixw)) {
						continue;
					}
					ConstraintLayout.LayoutParams layoutParam = setCreateLayoutParamV02(iyh);
					TextView tv = new TextView(getContext());
					tv.setText(iOffset >= 0 ? getObjClassnameV01(iClassNameIdx).getCnameBrief() : mlsClassnameMap[getCurOffsetIdxOfClassRingV01() - (iClassNameIdx + 2)].getCnameBrief());
					mlsClassViewWidget[iyh][ixw] = tv;
					tv.setLayoutParams(layoutParam);
					setAddingTextViewToLayoutV01(mConstraintLayout, tv);

					iClassNameIdx++;
					iCurRing = setUpdateRingIdxV01(iCurRing, iyh);
				}
			}
		}
		return getCurOffsetIdxOfClassRingV01();
	}

	/**
	 * Ring r gets top margin 1080 - 210*r and horizontal bias 0.1*(r + 1), so inner rings sit
	 * higher and further right; ring 2, for example, gets margin 660 and bias 0.3. It gives the
	 * same values as setSetupLayoutParamOfTextviewOnContextV01.
	 */
	private ConstraintLayout.LayoutParams setCreateLayoutParamV02(int iyh) {

		ConstraintLayout.LayoutParams layoutParam = new ConstraintLayout.LayoutParams(
				ConstraintLayout.LayoutParams.WRAP_CONTENT,
				ConstraintLayout.LayoutParams.WRAP_CONTENT);

		layoutParam.topToTop = 0;
		layoutParam.startToStart = 0;
		layoutParam.endToEnd = 0;
		layoutParam.topMargin = miTopmarginOffset - iyh * 210;
		layoutParam.leftMargin = 10;
		switch (iyh) {
			case 0:
				layoutParam.horizontalBias = 0.1f;
				break;
			case 1:
				layoutParam.horizontalBias = 0.2f;
				break;
			case 2:
				layoutParam.horizontalBias = 0.3f;

				break;
			case 3:
				layoutParam.horizontalBias = 0.4f;
				break;
		}
		return layoutParam;
	}


	private void setBuildClassRingInConstraintLayoutV1() {

		// very first time
		if(mlsClassnameMap == null || 0 == mlsClassnameMap.length){

			Toast.makeText(getContext(), "No valid data to visualizing by now.", Toast.LENGTH_LONG).show();
			return;
		}
		// If the offset is past the last node, paging starts over at 0.
		if(getIfNomoreNodesV01()){

			setCurOffsetIdxOfClassRingV01(0);
		}

		// start page or flipping down
		setBuildBoundaryOfClassRing();

		// A result of -1 means the build threw, and the offset is left as it was; otherwise the
		// offset becomes the end of the new page. With 30 nodes from offset 0, 24 are placed and
		// the offset becomes 24; the next page places 6 and reaches 30.
		int iResp = setCreateClassRingWidgetsV01();
		if(iResp >=0){

			setCurOffsetIdxOfClassRingV01(iResp);
		}
		setAvoidInvalidRing();
	}

	private boolean getIfNomoreNodesV01() {
		return mlsClassnameMap.length <= getCurOffsetIdxOfClassRingV01() ? true: false;
	}

	private void setCurOffsetIdxOfClassRingV01(int iCurOffset) {

		// Every offset change made here recolours both navigator icons.
		miCurOffsetIdxOfClassRing = iCurOffset;
		setUpdateNavigatorColorStateV02();
	}

	private void setUpdateNavigatorColorStateV02() {

		setUpdateNavigatorPrevViewColorV01();
		setUpdateNavigatorNextViewColorV01();
	}

	private void setUpdateNavigatorNextViewColorV01() {
		// On the first build, from setSetupClassRing, the icons have not been found yet. The catch
		// absorbs that, and setInitNavigatorColorV01 sets them afterwards.
		try{

			if(getCurOffsetIdxOfClassRingV01() >= mlsClassnameMap.length){

				// no next page
				mivNextView.setImageDrawable(getContext().getDrawable(R.drawable.ic_forward002));
			}else{

				mivNextView.setImageDrawable(getContext().getDrawable(R.drawable.ic_forward001));
			}
		}catch (Exception er){

			er.printStackTrace();
		}
	}

	private void setUpdateNavigatorPrevViewColorV01() {
		try{

			// Prev is active only when a step back by the visible node count still leaves a
			// positive offset, the same test getIfPossibleToGoPriorV01 applies.
			int iChangeOffsetPre = getNrOfAnimatedNodesV01();
			if(miCurOffsetIdxOfClassRing == 0 || getIfHavePriorClassRingV02(iChangeOffsetPre)){

				mivPrevView.setImageDrawable(getContext().getDrawable(R.drawable.ic_backward002));
			}else{

				mivPrevView.setImageDrawable(getContext().getDrawable(R.drawable.ic_backward001));
			}
		}catch (Exception er){

			er.printStackTrace();
		}
	}

	private int setCreateClassRingWidgetsV01() {
		try{

			// Forward fill in column order. From offset 0 with 30 nodes, slot 0 of rings 0 to 3
			// takes map[0] to map[3] and slot 1 takes map[4] to map[7], until all 24 slots (9 + 7
			// + 5 + 3) are used. It returns 24.
			int iCurRing = 0;

			int iClassNameIdx = -1; // offset 0, based on number of current rings
			for (int ixw = 0; ixw < mMaxNrOfElemInSingleClassRing; ixw++) {

				for (int iyh = 0; iyh < miNrOfClassRing; iyh++) {

					if (getIfNomoreClassDataV01(iClassNameIdx)) {

						// Returns the index just past the last node placed, which the caller makes
						// the new offset.
						return getCurOffsetIdxOfClassRingV01() + iClassNameIdx + 1 ;
					} else {

						if (getIfElementFullInCurRingLevelV01(iyh, ixw)) {
							continue;
						}

						setAddNewClassWidgetV01(iClassNameIdx, iyh, ixw);

						iClassNameIdx++;
						iCurRing = setUpdateRingIdxV01(iCurRing, iyh);
					}
				}
			}
			return getCurOffsetIdxOfClassRingV01() + iClassNameIdx + 1 ;
		}catch (Exception er){
			er.printStackTrace();
			// -1 tells the caller the build failed and the offset must stay.
			return -1;
		}
	}

	private void setAddNewClassWidgetV01(int iClassNameIdx, int iyh, int ixw) {

		TextView tv = setCreateTextviewObjWithClsV01(getObjClassnameV01(iClassNameIdx));
		mlsClassViewWidget[iyh][ixw] = tv;
		tv.setLayoutParams(setSetupLayoutParamOfTextviewOnContextV01(iyh));
		setAddingTextViewToLayoutV01(mConstraintLayout, tv);
	}

	private ClassNode getObjClassnameV01(int iClassNameIdx) {
		// idx starts at -1, so the first node placed is map[offset].
		return mlsClassnameMap[getCurOffsetIdxOfClassRingV01() + iClassNameIdx + 1]; // offset 1
	}

	private boolean getIfElementFullInCurRingLevelV01(int iyh, int ixw) {
		// Ring r holds 9 - 2r slots, so slot 7 is already past ring 1's capacity of 7.
		return ixw >= mMaxNrOfElemInSingleClassRing - iyh * 2;
	}

	private boolean getIfNomoreClassDataV01(int iClassNameIdx) {
		// True once the next node index, offset + idx + 1, reaches the map length.
		return getCurOffsetIdxOfClassRingV01() + iClassNameIdx + 1 >= mlsClassnameMap.length ? true: false;
	}

	private int setUpdateRingIdxV01(int iCurRing, int iyh) {
		return iyh == miNrOfClassRing - 1 ? 0 : (iCurRing + 1);
	}

	private void setAddingTextViewToLayoutV01(ConstraintLayout mConstraintLayout, View tv) {
		// addView throws when the view already has a parent. The second attempt removes the view
		// from this layout and adds it again; failures are only printed.
		Boolean blTmp = false;
		try{

			mConstraintLayout.addView(tv);
			blTmp = true;
		}catch (Exception ep){

			ep.printStackTrace();
		}

		if(!blTmp){
			try{
				// been set already, retry once
				mConstraintLayout.removeView(tv);
				mConstraintLayout.addView(tv);
				blTmp = true;
			}catch (Exception ep){

				ep.printStackTrace();
			}
		}

	}

	private ConstraintLayout.LayoutParams setSetupLayoutParamOfTextviewOnContextV01(int iyh) {

		ConstraintLayout.LayoutParams layoutParam = new ConstraintLayout.LayoutParams(
				ConstraintLayout.LayoutParams.WRAP_CONTENT,
				ConstraintLayout.LayoutParams.WRAP_CONTENT);

		layoutParam.topToTop = 0;
		layoutParam.startToStart = 0;
		layoutParam.endToEnd = 0;
		layoutParam.topMargin = miTopmarginOffset - iyh * 210;
		layoutParam.leftMargin = 10;
		switch (iyh){
			case 0:
				layoutParam.horizontalBias = 0.1f;
				break;
			case 1:
				layoutParam.horizontalBias = 0.2f;
				break;
			case 2:
				layoutParam.horizontalBias = 0.3f;

				break;
			case 3:
				layoutParam.horizontalBias = 0.4f;
				break;
		}
		return layoutParam;
	}

	private TextView setCreateTextviewObjWithClsV01(ClassNode ndCls) {

		TextView tv = new TextView(getContext());
		tv.setText(ndCls.getCnameBrief());
		return tv;
	}

	private void setBuildBoundaryOfClassRing() {
		// add a boudary

		miBaselineOfClassRing = (int) CPfFacilityRandom.getRandomIntValue();
		TextView tv = setCreateNewTextviewV01();
		mConstraintLayout.addView(tv);

	}

	private TextView setCreateNewTextviewV01() {
		TextView tv = new TextView(getContext());
		tv.setText("");// empty content
		tv.setId(miBaselineOfClassRing);

		tv.setLayoutParams(getDefaultLayoutParamV01());
		return tv;
	}

	private ConstraintLayout.LayoutParams getDefaultLayoutParamV01() {
		// Same constraints as ring 0: between the parent's start and end, with top margin 1080.
		ConstraintLayout.LayoutParams layoutParam = new ConstraintLayout.LayoutParams(
				ConstraintLayout.LayoutParams.WRAP_CONTENT,
				ConstraintLayout.LayoutParams.WRAP_CONTENT);
		layoutParam.topToTop = 0;
		layoutParam.startToStart = 0;
		layoutParam.endToEnd = 0;
		layoutParam.topMargin = miTopmarginOffset;
		layoutParam.leftMargin = 10;
		return layoutParam;
	}

	private void setAvoidInvalidRing() {

		// a ring without any class node gets an empty view, so every ring has something to animate

		for(int iRingIdx=0; iRingIdx < miNrOfClassRing; iRingIdx++){

			// With a last page of 2 nodes, slot 0 of rings 0 and 1 is filled, so rings 2 and 3
			// each get a placeholder. The tap test and the node count skip placeholders because
			// their text is empty.
			if(mlsClassViewWidget[iRingIdx][0] == null){

				TextView emptyTv = new TextView(getContext());
				emptyTv.setText("");

				ConstraintLayout.LayoutParams layoutParam = setCreateLayoutParamV02(iRingIdx);

				emptyTv.setLayoutParams(layoutParam);
				try{
					mConstraintLayout.addView(emptyTv);
				}catch (Exception e){
					e.printStackTrace();
				}

				mlsClassViewWidget[iRingIdx][0] = emptyTv;
			}
		}

	}
	// ##########################################################
	// init section related
	// ############################################################
	private void setInitSectonView(){

		// Sizes a [ring count][largest section count] grid, allocated only once. Classes with 2, 5
		// and 3 sections give a 4 by 5 grid.
		int iYgCount = miNrOfClassRing;
		int iXgCount = 0;

		if(mstrInDataWorkMode.equals("dict")){
			// dictonary map structure

			for(Map.Entry<String, CAppBAUserDataClassSection> cumcs: mdcRawUserDataClassSection.entrySet()){

				int iCurLen = cumcs.getValue().getLoadedSections().length;
				if(iCurLen > iXgCount){
					iXgCount = iCurLen;
				}
			}
			// init
			if(mlsSectionView == null){
				mlsSectionView = (View[][]) Array.newInstance(View.class,
						new int[]{iYgCount, iXgCount});
			}
		}else{

			for(CAppBAUserDataClassSection cumcs: mlsUserDataClassification){

				int iCurLen = cumcs.getLoadedSections().length;
				if(iCurLen > iXgCount){
					iXgCount = iCurLen;
				}
			}
			// init
			if(mlsSectionView == null){
				mlsSectionView = (View[][]) Array.newInstance(View.class,
						new int[]{iYgCount, iXgCount});
			}
		}
	}

	private void setPopulateDataToSectionRecvview(CAppBAUserDataClassSection cumcs){
		// search space, class node

		mlsEssentialDataStore.clear();
		for(CAppBaUserDataSection csec : cumcs.getLoadedSections()){

			CAppBARecvFullSearchOverviewGroup csog = new CAppBARecvFullSearchOverviewGroup(
					"", cumcs.classname, csec.title, csec.content
			);
			mlsEssentialDataStore.add(csog);
		}
		// Each selection installs a new adapter over the same list. Its chat id is "PubData" for
		// the public space and "UserData" otherwise.
		mRecvAdaptor = new CAppBAFullsearchItemAdaptorV01(mlsEssentialDataStore, getActivity());
		((CAppBAFullsearchItemAdaptorV01)mRecvAdaptor).setDataSpace(mDataSpace);
		((CAppBAFullsearchItemAdaptorV01)mRecvAdaptor).setIfShowMatchingDegree(false);;
		((CAppBAFullsearchItemAdaptorV01)mRecvAdaptor).setChatId(mDataSpace.equals("Public")?"PubData":"UserData");
		((CAppBAFullsearchItemAdaptorV01)mRecvAdaptor).setRequest("");
		((CAppBAFullsearchItemAdaptorV01)mRecvAdaptor).setContext("");
		((CAppBAFullsearchItemAdaptorV01)mRecvAdaptor).setOption("ref");
		((CAppBAFullsearchItemAdaptorV01)mRecvAdaptor).setType("RA");

		((CAppBAFullsearchItemAdaptorV01)mRecvAdaptor).setInstV01(mInst);
		mRecyView.setAdapter(mRecvAdaptor);
		// The tip shows only when the class has no sections.
		if(mlsEssentialDataStore.size() == 0){
			mTip.setText("No section in the class node");
			mTip.setVisibility(View.VISIBLE);
		}else{
			mTip.setVisibility(View.GONE);
		}

		// auto sroll to target
		CAppUiGeneralScrollV01.setScrollToObjWidgetV01(mScrollview, mRecyView, -500);
	}

	// #############################################################
	// problem detection related
	// #################################################################
	private void setSwitchStateTextview() {

		// Each ring flips its own switch, so rings stay in step only if they started in step. The
		// icon follows the last ring processed: pause while running, playnow when stopped.
		for(CAppUiAnimateViewV1 caua: mlsAnimateViewV2){

			if(caua != null){

				Boolean blTmp =  caua.getAniSwitch();
				blTmp = !blTmp;
				caua.setAniSwitch(blTmp);
				if(blTmp){
					// if is started
					mivStartPause.setImageResource(R.drawable.pause);

				}else{
					mivStartPause.setImageResource(R.drawable.playnow);

				}
			}
		}
	}

	private boolean setLoadDataOfSelectedToShowContextV01(TextView tvSel) {

		String strTitle = tvSel.getText().toString();

		// toggle animation
		setSwitchStateTextview();

		String strClsName = getNameOfClsNodeV01(strTitle);
		if(strClsName == null){
			return false;
		}

		CAppBAUserDataClassSection cumcs = getSectionDataWithinV01(strClsName);
		if(null == cumcs){
			return false;
		}

		setPopulateDataToSectionRecvview(cumcs);

		return true;
	}

	private String getNameOfClsNodeV01(String strTitle) {
		// brief name to full class name

		String strClsName = mdcClassNodeContext.get(strTitle);
		if(null == strClsName || strClsName.length() == 0){

			Toast.makeText(getContext(), "Data is not found!", Toast.LENGTH_LONG).show();
			return null;
		}else{

			return strClsName;
		}

	}

	private View getTouchedViewV01(Pair<Float, Float> mlsCoorCur) {

		// Returns the first non-empty node whose box contains the point, scanning ring 0 first.
		for(int iyg = 0; iyg < miNrOfClassRing; iyg ++){

			for(int ixg = 0; ixg < mMaxNrOfElemInSingleClassRing; ixg++){

				if(mlsClassViewWidget[iyg][ixg] == null){
					continue;
				}
				if(!((TextView)mlsClassViewWidget[iyg][ixg]).getText().equals("")){

					// detection
					if(getIfInYRangeOfWidgetV01(mlsCoorCur, mlsClassViewWidget[iyg][ixg])
							&& getIfInXRangeOfWidgetV01(mlsCoorCur, mlsClassViewWidget[iyg][ixg])
					){
						return mlsClassViewWidget[iyg][ixg];
					}
				}
			}
		}
		return null;
	}

	private boolean getIfInXRangeOfWidgetV01(Pair<Float, Float> mlsCoorCur, View mLayoutCur) {
		// X is compared without scroll correction; only vertical scroll is tracked.
		return (mlsCoorCur.first >= mLayoutCur.getX()
				&& mlsCoorCur.first <= (mLayoutCur.getX() + mLayoutCur.getWidth())
		);
	}

	private boolean getIfInYRangeOfWidgetV01(Pair<Float, Float> mlsCoorCur, View mLayoutCur) {

		// A view at getY 900 with height 40 and scroll 200 accepts touch Y from 700 to 740.
		return (mlsCoorCur.second >= mLayoutCur.getY() - miChangeScrollHeight
				&& mlsCoorCur.second <= (mLayoutCur.getY() + mLayoutCur.getHeight() - miChangeScrollHeight)
		);
	}

	/**
	 * In list mode only entries after the exact match can be merged; earlier entries are passed
	 * before cumcs is set. The merge goes into a copy of the matched entry, which keeps its own
	 * sections. In dict mode only the exact key is used.
	 */
	private CAppBAUserDataClassSection getSectionDataWithinV01(String strClsName) {

		CAppBAUserDataClassSection cumcs = null;
		if(mstrInDataWorkMode.equals("dict")){

			if(!mdcRawUserDataClassSection.containsKey(strClsName)){

				Toast.makeText(getContext(), "Dict has no record!", Toast.LENGTH_LONG).show();
				return null;
			}
			cumcs = mdcRawUserDataClassSection.get(strClsName);
		}else{

			// Example in list order "ml", "ml basics", "intro" with strClsName "ml": the first
			// entry is copied, "ml basics" contains "ml" so its sections are appended, and "intro"
			// is skipped. A later entry equal to "ml" would start a new copy and drop the sections
			// merged so far.
			for(CAppBAUserDataClassSection cudcs: mlsUserDataClassification){

				if(cudcs.getClassname().equals(strClsName)){

					cumcs = new CAppBAUserDataClassSection();
					cumcs.setClassname(cudcs.getClassname());
					cumcs.setLsSections(cudcs.getLoadedSections());
					continue;
				}

				// classes containing the matched name append their sections to the matched one
				if(cudcs.getClassname().contains(strClsName) && cumcs != null){

					CAppBaUserDataSection[] mlsCurSecs = cumcs.getLoadedSections();
					CAppBaUserDataSection[] mlsSubSecs = cudcs.getLoadedSections();
					// The merged array takes its element type from the current sections' array and
					// holds the current sections followed by the new ones; 2 plus 3 sections give
					// 5.
					CAppBaUserDataSection[] mlsMergedSecs = (CAppBaUserDataSection[]) Array.newInstance(
							mlsCurSecs.getClass().getComponentType(), mlsCurSecs.length + mlsSubSecs.length);
					System.arraycopy(mlsCurSecs, 0, mlsMergedSecs, 0, mlsCurSecs.length);
					System.arraycopy(mlsSubSecs, 0, mlsMergedSecs, mlsCurSecs.length, mlsSubSecs.length);
					cumcs.setLsSections(mlsMergedSecs);
				}
			}
		}
		return cumcs;
	}


	// ################################################
	// data container init related
	// ###############################################
	private void setInitDataContainer() {

		// build a few container first
		if(mstrInDataWorkMode.equals("dict")){

			// In dict mode a map given through setDcUserDataClassSection is kept; an empty one is
			// made only when none was given, before the class-name map is built from it.
			if(mdcRawUserDataClassSection == null) mdcRawUserDataClassSection = new HashMap<>();
		}else{

			// use list

			System.out.println("init: not standard format");
		}
		// Made empty on each init so brief names register from scratch. The section list is kept
		// if it exists, as the adapters hold it.
		mdcClassNodeContext = new HashMap<>();
		if(null == mlsEssentialDataStore){

			mlsEssentialDataStore = new ArrayList<>();
		}
	}

	private void setInitBackendData() {

		setInitDataContainer();
		setBuildFrontBackendClassnamesMapV01();
	}

	private void setBuildFrontBackendClassnamesMapV01() {
		// a reduced and squashed map of class nodes

		if(mstrInDataWorkMode.equals("dict")){

			setBuildClassnameMapFromDataDictV01();
		}else{

			setBuildInitClassnameMapFromDataListV01();
		}
	}

	private void setBuildInitClassnameMapFromDataListV01() {

		// One ClassNode per list entry. All nodes are created first, then named in list order.
		mlsClassnameMap = new ClassNode[mlsUserDataClassification.size()];
		setCreatePositionHolderOfClsNameV01();
		setInitClsDataWithStdDataV01();
	}

	private void setInitClsDataWithStdDataV01() {
		int iClsIdx = 0;
		for(CAppBAUserDataClassSection cudcs: mlsUserDataClassification){

			// Each call registers a unique brief name in mdcClassNodeContext.
			mlsClassnameMap[iClsIdx].setCnameFullV1(cudcs.getClassname(), mdcClassNodeContext);
			iClsIdx++;
		}
	}

	private void setCreatePositionHolderOfClsNameV01() {
		for(int iClsIdx=0; iClsIdx < mlsUserDataClassification.size(); iClsIdx++){

			mlsClassnameMap[iClsIdx] = new ClassNode();
		}
	}

	private void setBuildClassnameMapFromDataDictV01() {

		mlsClassnameMap = new ClassNode[mdcRawUserDataClassSection.size()];
		setCreateClassNameMapNodesV01();
		setInitializeClassNameMapNodeV01();
	}

	private void setInitializeClassNameMapNodeV01() {

		int iNodeOffsetCur = 0;
		for(Map.Entry<String, CAppBAUserDataClassSection> cumcs: mdcRawUserDataClassSection.entrySet()){

			mlsClassnameMap[iNodeOffsetCur].setCnameFullV1(cumcs.getKey(), mdcClassNodeContext);
			iNodeOffsetCur++;
		}
	}

	private void setCreateClassNameMapNodesV01() {
		for(int iCur=0; iCur < mdcRawUserDataClassSection.size() ; iCur++){

			mlsClassnameMap[iCur] = new ClassNode();
		}
	}

	private float setUpdateLowestV01(float flLowPosiss, float flCurPosiss) {

		return flCurPosiss < flLowPosiss ? flCurPosiss: flLowPosiss;
	}

	/**
	 * Pairs a class's full name with the brief label shown on the ring.
	 */
	class ClassNode{

		String cnameBrief = "";
		String cnameFull = "";

		public String getCnameBrief() {
			return cnameBrief;
		}

		public void setCnameBrief(String cnameBrief) {
			this.cnameBrief = cnameBrief;
		}

		public String getCnameFull() {
			return cnameFull;
		}

		/**
		 * The brief name is the last space-separated token; if it is taken, the first free one of
		 * token+"0", token+"1" and onward is used. "data science ml" gives "ml", and a later
		 * "applied ml" finds "ml" taken and becomes "ml0". A free name is always found within size
		 * tries, because size keys cannot cover the token and all size suffixed forms. An empty
		 * full name keeps brief "" and adds nothing.
		 */
		public void setCnameFullV1(String cnameFull, HashMap<String, String> mdcRaw) {
			this.cnameFull = cnameFull;
			if(cnameFull.length() <= 0){
				return;
			}

			// Limit -1 keeps trailing empty tokens, so a name ending in a space yields an empty
			// last token.
			String[] mlspCnameFullParam = cnameFull.split(" ", -1);
			String tClsName = mlspCnameFullParam[mlspCnameFullParam.length - 1];

			// check if name collision exist
			if(mdcRaw.containsKey(tClsName)){

				for(int iTime=0; iTime<mdcRaw.size(); iTime++){

					String strTmp = tClsName + new Integer(iTime).toString();
					if(!mdcRaw.containsKey(strTmp)){

						tClsName = strTmp;
						break;
					}else{

						continue;
					}
				}

			}

			cnameBrief = tClsName;
			mdcRaw.put(tClsName, cnameFull);
		}

		/**
		 * Derives the brief name the same way, but with no collision handling and without
		 * registering it in any map.
		 */
		public void setCnameFull(String cnameFull) {
			this.cnameFull = cnameFull;
			if(cnameFull.length() > 0){

				String[] mlspCnameFullParam = cnameFull.split(" ", -1);
				String tClsName = mlspCnameFullParam[mlspCnameFullParam.length - 1];
				cnameBrief = tClsName;
			}
		}
	}
/*

normal
                    +------------------------------------------------+
                    |                                                |
                    |      +-----------------------------+           |
                    |      |  +---------------+          |           |
                    |      | +                 +   a      |           |
+---+             +---+     | + +---------+ +    _b      |    c      +---+          +---+
|   |             |   + >>     +         + +         +     b+d       +   +----->    |   |
|   |             |   |     +   +         + +    __      +     e      |   |          |   |
|   |             |   |      + + +-------+ +   __c        +     f     |   |          |   |
+---+             +---+       +             +      d      +           +---+          +---+
                     |         +-----------+         e      +             |
                     |                                      +            |
                     |                                        +---------+
                     +----------------------------------------------+

+---+             +---+       +-----------+        +      +           +---+          +---+
|   |             |   + >>     +         + +          +      +          |   |          |   |
|   |             |   |     +   +         + +       +  b+d   +         |   |          |   |
|   |    >>   >>  |   |      + + +-------+ +     +    a   _eh  +       |   |          |   |
+---+             +---+       + +         +     _         c    +      +---+          +---+
                     |          +         +                    +  h _  |
                     |           +-------+                     + +  __ |
                     +----------------------------------------+  g  i  +
                                                                        |
                                                                        |
                                                                        +

  +------------------------+
  |                        |
  |          a             |
  +------------------------+


 */

}
