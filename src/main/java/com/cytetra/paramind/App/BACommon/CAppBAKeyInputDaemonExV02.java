/*
 * Repeats the parent's send flow, but with a builder field of type IAppRequestWsBuilderV01 that
 * composes requests from both the input and the stored request type. That field hides the
 * inherited builder field, and the overridden send step reads only this one.
 * setSendSearchRequestV02 creates and reuses tasks of this class, so they receive this builder.
 */
package com.cytetra.paramind.App.BACommon;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.cytetra.paramind.App.Searcher.CAppBANetWebsocket;
import com.cytetra.paramind.App.Searcher.CAppBASearchRequest;
import com.cytetra.paramind.Platform.Facility.CPfFacilityIO;
import com.google.gson.Gson;

public class CAppBAKeyInputDaemonExV02 extends CAppBAKeyInputDaemonExV01 {
	/**
	 * This field hides the parent's field of the same name; the parent's setters never reach it.
	 */
	IAppRequestWsBuilderV01 mRequestSearchBuilder = null;
	public IAppRequestWsBuilderV01 getRequestSearchBuilder() {
		return mRequestSearchBuilder;
	}
	public void setRequestSearchBuilder(IAppRequestWsBuilderV01 tRequestSearchBuilder) {
		this.mRequestSearchBuilder = tRequestSearchBuilder;
	}
	/**
	 * Returns false only for an empty request. The builder argument's type selects this class's
	 * setter overload, so the V02 field is the one that gets filled.
	 */
	public static Boolean setSendSearchRequestV02(Context uiContext,String request,CAppBAKeyInputDaemonExV02 tObj,CAppBANetWebsocket baSearchWebsocketT,IAppRequestWsBuilderV01 tRequestSearchBuilder,String curIn){
		if (request.length() == 0) {
			Toast.makeText(uiContext, "No action specified!", Toast.LENGTH_SHORT).show();
			return false;
		}
		//1.Check if Asyntask is available,
		if (tObj != null && tObj.getStatus() != AsyncTask.Status.FINISHED &&tObj.getIfLive()) {
		 	tObj.setRequestSearchBuilder(tRequestSearchBuilder);
			setUpdateRequestIn(request, tObj, curIn);
			tObj.setThreadLive(true);
		} else {
			CAppBAKeyInputDaemonExV02 tCheckKeyThreadT = new CAppBAKeyInputDaemonExV02();
			setUpdateRequestIn(request, tCheckKeyThreadT, curIn);
			tCheckKeyThreadT.setRequestSearchBuilder(tRequestSearchBuilder);
			tCheckKeyThreadT.setBaSearchWebsocket(baSearchWebsocketT);
			tCheckKeyThreadT.execute(new String[]{""});
		}
		return true;
	}
	@Override
	protected boolean setSendRequestInString() {
		//1.check if validate request is available
		String thisRequestIn = null;
		// As in the parent, a digested input is replaced by an empty string.
		if(!mIfDigested){
			thisRequestIn = this.mLastIn;
		}else
			thisRequestIn = "";
		String jsonReq = null;
		if(mRequestSearchBuilder != null){
			// mRequestType, stored by setUpdateRequestIn, travels with the input into the composed
			// request.
			CAppBASearchRequest request = mRequestSearchBuilder.setComposeSearchRequstEx(thisRequestIn,mRequestType);
			//2.send request through web socket, if connection available
			if(mGson == null)
				mGson = new Gson();
			jsonReq = mGson.toJson(request);
			// Both outcomes mark the input digested and set the live flag to false; only the
			// return value says whether the send happened.
			if(mBaSearchWebsocket != null && mBaSearchWebsocket.getIfConnected()){
				mBaSearchWebsocket.send(jsonReq);
				CPfFacilityIO.print("Send "+thisRequestIn.toString()+" to server");
				mLastSend = thisRequestIn;
				mIfDigested = true;
				setThreadLive(false);
				return true;
			}
			else{
				CPfFacilityIO.print("No valid channel");
				mLastSend = thisRequestIn;
				mIfDigested = true;
				setThreadLive(false);
				return false;
			}
		}else{
			mIfDigested = true;
			setThreadLive(false);
			return false;

		}
	}
}
