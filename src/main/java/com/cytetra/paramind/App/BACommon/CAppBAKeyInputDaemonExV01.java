/*
 * Routes a typed input to a background key-input task and turns that input into a search request
 * sent over a websocket. setSendSearchRequest either reuses a task that has not finished and is
 * still live, or starts a new one with the websocket attached. The overridden send step builds the
 * request with the search builder, serializes it with Gson, and sends it only while the websocket
 * reports a connection. Every path through that step marks the input digested and sets the live
 * flag to false. A separate static helper builds a request and queues a matching task at a backend
 * manager.
 */
package com.cytetra.paramind.App.BACommon;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.widget.Toast;

import com.cytetra.paramind.App.Env.CAppContext;
import com.cytetra.paramind.App.Searcher.CAppBANetWebsocket;
import com.cytetra.paramind.App.Searcher.CAppBASearchRequest;
import com.cytetra.paramind.App.Searcher.IAppBAThreadBABackendManage;
import com.cytetra.paramind.App.Searcher.IAppRequestSearchBuilder;
import com.cytetra.paramind.MainActivity;
import com.cytetra.paramind.Platform.Facility.CPfFacilityIO;
import com.google.gson.Gson;

public class CAppBAKeyInputDaemonExV01 extends CAppBAKeyInputDaemon{
	/**
	 * Returns false only for an empty request, after showing a toast. Otherwise it returns true,
	 * whether a task was reused or a new one was started. A null request throws at length().
	 */
	public static Boolean setSendSearchRequest(Context uiContext,String request,CAppBAKeyInputDaemonExV01 tObj,CAppBANetWebsocket baSearchWebsocketT,IAppRequestSearchBuilder tRequestSearchBuilder,String curIn){
		if (request.length() == 0) {
			Toast.makeText(uiContext, "No action specified!", Toast.LENGTH_SHORT).show();
			return false;
		}
		//1.Check if Asyntask is available,
		if (tObj != null && tObj.getStatus() != AsyncTask.Status.FINISHED &&tObj.getIfLive()) {
		 	// Reuse path: the existing task gets the new builder and input, but it keeps its own
		 	// websocket because baSearchWebsocketT is not applied here.
		 	tObj.setRequestSearchBuilder(tRequestSearchBuilder);
			setUpdateRequestIn(request, tObj, curIn);
			tObj.setThreadLive(true);
		} else {
			// New-task path: the websocket is attached before execute starts the task with one
			// empty string argument. The new task is not handed back to the caller.
			CAppBAKeyInputDaemonExV01 tCheckKeyThreadT = new CAppBAKeyInputDaemonExV01();
			setUpdateRequestIn(request, tCheckKeyThreadT, curIn);
			tCheckKeyThreadT.setRequestSearchBuilder(tRequestSearchBuilder);
			tCheckKeyThreadT.setBaSearchWebsocket(baSearchWebsocketT);
			tCheckKeyThreadT.execute(new String[]{""});
		}
		return true;
	}

	/**
	 * Both branches above use this helper to store curIn as the last input and the request string
	 * as the request type.
	 */
	public static  void setUpdateRequestIn(final String request,CAppBAKeyInputDaemonExV01 tObj,final String curIn){
		tObj.setLastIn(curIn);
		tObj.setRequestType(request);
	}
	/**
	 * Composes a search request and queues a matching task at the backend manager.
	 * Returns null if no backend manager is available.
	 * @param context
	 * @param curIn
	 * @param baBackendManager
	 * @param type
	 * @param hdl
	 */
	public static CAppBASearchRequest setComposeSearchRequst(Context context, String curIn,
			IAppBAThreadBABackendManage baBackendManager,String type,Handler hdl) {
		// The request's id is reused as the task id, so the queued task and the returned request
		// carry the same number.
		CAppBASearchRequest searchRequest = new CAppBASearchRequest(curIn,type);
		int theId = searchRequest.getRequestId();
		
		CAppBATask netTask = new CAppBATask(type,curIn, theId, hdl);
		
		// With no manager passed in, it falls back to the one held by the activity behind the
		// context. The cast requires that activity to be a MainActivity.
		if(baBackendManager == null){
			baBackendManager = ((MainActivity) CAppContext.getActivity(context)).getBaBackendManager();
			if(baBackendManager == null){
				if(((MainActivity) CAppContext.getActivity(context)).getBaBackendManager() == null)
					System.out.println("Issue in data");
				else
					System.out.println("No backend thread running");
				return null;
			}
		}
		// The task is queued only once a manager has been found.
		baBackendManager.setAddElementToQueue(netTask);
		return searchRequest;
	}

	@Override
	protected boolean setSendRequestInString() {
		//1.check if validate request is available
		String thisRequestIn = null;
		Boolean ifLiveT = false;
		
		// With no input ever stored there is nothing to compose, so it returns without touching
		// any flags.
		if(this.mLastIn == null)
			return false;
		// A digested input is not sent again; the builder gets an empty string instead. For
		// example, after "abc" is sent, the next call composes with "".
		if(!mIfDigested){
			thisRequestIn = this.mLastIn;
		}else
			thisRequestIn = "";
		String jsonReq = null;
		// With no builder nothing is sent, but the input still counts as digested.
		if(mRequestSearchBuilder != null){
			CAppBASearchRequest request = mRequestSearchBuilder.setComposeSearchRequst(thisRequestIn);
			//2.send request through web socket, if connection available
			if(mGson == null)
				mGson = new Gson();  
			jsonReq = mGson.toJson(request);
			// The connected and unconnected branches differ only in the log line and the return
			// value. Both record mLastSend and mark the input digested, so a failed send is not
			// retried with the same input.
			if(mBaSearchWebsocket != null && mBaSearchWebsocket.getIfConnected()){
				mBaSearchWebsocket.send(jsonReq);
				CPfFacilityIO.print("Send "+thisRequestIn.toString()+" to server");
				mLastSend = thisRequestIn;
				mIfDigested = true;
				setThreadLive(ifLiveT);
				return true;
			}
			else{
				CPfFacilityIO.print("No valid channel");
				mLastSend = thisRequestIn;
				mIfDigested = true;
				setThreadLive(ifLiveT);
				return false;
			}
		}else{
			mIfDigested = true;
			setThreadLive(ifLiveT);
			return false;
		
		}
	}

}
