/*
 * Timer task that makes the REST commander request a refresh, passing along any stored context.
 */
package com.cytetra.paramind.App.System;

import android.content.Context;

import com.cytetra.paramind.App.Web.CAppRestCommander;
import com.cytetra.paramind.MainActivity;
import com.cytetra.paramind.Platform.Time.CPFTimer;

public class CAppRefreshTimer extends CPFTimer {
	Context mContext= null;
	@Override
	public void run() {
		
		CAppRestCommander mIsntRest= CAppRestCommander.getInstance();
		// With no handler callback on the singleton, the MainActivity's own commander is used; the
		// context must be a MainActivity.
		if(mContext!=null && mIsntRest.getHdlCallback()==null) {
			mIsntRest= ((MainActivity)mContext).getRestCommander();
		}
		
		if(mContext!=null) mIsntRest.setContext(mContext);
		mIsntRest.setRequestRefresh();
	}
	

	public void setContext(Context mContext) {
		this.mContext = mContext;
	}
}
