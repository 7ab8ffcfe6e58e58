/*
 * Adds a learn-builder field and a byte-array send step. That step pushes mbLastIn over the
 * websocket once, then clears it.
 */
package com.cytetra.paramind.App.BACommon;

import com.cytetra.paramind.App.Learner.IAppRequestLearnBuilderV01;
import com.cytetra.paramind.App.Searcher.IAppRequestSearchBuilder;
import com.cytetra.paramind.Platform.Facility.CPfFacilityIO;

public class CAppBAKeyInputDaemonExV11 extends CAppBAKeyInputDaemonExV02 {
	/**
	 * This field hides the inherited builder field; only setRequestSearchBuilderV11 sets it.
	 */
	IAppRequestSearchBuilder mRequestSearchBuilder = null;
	IAppRequestLearnBuilderV01 mRequestLearnBuilder = null;
	

	private void setSendRequestInbyte() {
		//1.check if validate request is available
		byte[] thisRequestIn = null;
		if(!mIfDigested){
			thisRequestIn = this.mbLastIn;
		}
		setFilterFastInput();
		// Sends only when the input is undigested, a learn builder is set, and the byte buffer is
		// non-empty. Clearing mbLastIn afterwards keeps a buffer from being sent twice.
		if(!mIfDigested && mRequestLearnBuilder != null  && this.mbLastIn != null && this.mbLastIn.length > 0){
			mBaSearchWebsocket.send(this.mbLastIn);
			CPfFacilityIO.print("Send "+new Integer(mbLastIn.length).toString()+" to server");
			mIfDigested = true;
			mbLastIn = null;
		}
	}

	public void setRequestSearchBuilderV11(IAppRequestSearchBuilder tRequestSearchBuilder) {
		this.mRequestSearchBuilder = tRequestSearchBuilder;
	}

}
