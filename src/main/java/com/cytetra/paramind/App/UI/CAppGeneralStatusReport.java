/*
 * Reports the outcome of a REST call by dismissing an optional progress dialog and passing success
 * or failure to whichever of two callbacks is set. On success the general callback takes priority
 * over the status callback. On failure the status callback is tried first with both of its failure
 * methods, and the general callback gets the cause as JSON only when the plain failure call threw.
 * Every callback call sits in its own try block, so exceptions are caught.
 */
package com.cytetra.paramind.App.UI;

import android.app.ProgressDialog;
import android.util.Log;
import android.widget.TextView;

import com.cytetra.paramind.App.BACommon.CAppRestResultNotifyV01;
import com.cytetra.paramind.App.Web.IAppRestRequestCallback;
import com.google.gson.Gson;

/*
* Class of CAppGeneralStatusReport
*/
public class CAppGeneralStatusReport implements IAppReportProgress
{
	/**
	 * Optional; when no dialog has been set, cancelling does nothing.
	 */
	ProgressDialog progDialog=null;
	TextView tvResult=null;
	String 	tipInSuccess="Success!";
	IAppUserProfileCallback callbackStatus;
	IAppRestRequestCallback callbackGeneralOnSuccess;
	
	@Override
	public void setCancelProgressBar() {
		if(progDialog!=null)
			progDialog.dismiss();
	}

	@Override
	public void setInvokeCallOnSuccess() {
		try
		{
			// At most one callback is told of success: the status callback is used only when no
			// general callback is set.
			if(callbackGeneralOnSuccess!=null)
				callbackGeneralOnSuccess.setNotifySuccess();
			else
			{
				if(callbackStatus!=null)
					callbackStatus.setNotifySuccess();
			}
		}
        catch (Exception e)
        {
        	Log.d("Rest failture",String.valueOf(e.getMessage()));
        	Log.d("Failure","Failed to call success notification on rest call");
        }
	}
	@Override
	public void setInvokeCallOnFailure(String strCause)
	{
		// Records whether the plain failure call threw, which also happens when callbackStatus is
		// null; this flag alone decides whether the general callback hears about the failure.
		Boolean ifHappened=false;
		try
        {
			callbackStatus.setNotifyFailure();
        }
        catch (Exception e)
        {
        	ifHappened=true;
        }
		try
        {
			// Tried on its own, so the call that carries the cause still runs even after the plain
			// failure call threw.
			callbackStatus.setNotifyFailureV01(strCause);
        }
        catch (Exception e)
        {
        	Log.d("Error",String.valueOf(e.getMessage()));
        }
		try
        {
			if(ifHappened)
			{
				// The status callback failed, so report the cause as JSON to the general callback.
				CAppRestResultNotifyV01 notifyinFailure=new CAppRestResultNotifyV01();
				notifyinFailure.setCause(strCause);
				Gson gsonTmp=new Gson();
				String strJson=gsonTmp.toJson(notifyinFailure);
				callbackGeneralOnSuccess.setNotifyFailure(strJson);
				
			}
        }
        catch (Exception e)
        {
           	Log.d("Rest failture",String.valueOf(e.getMessage()));
        	Log.d("Failure","Failed to call notification on rest call");
        }
	}
	
	@Override
	public String getTipInSuccess() {
		return tipInSuccess;
	}

	@Override
	public TextView getTvResult() {
		return tvResult;
	}

	public void setProgDialog(ProgressDialog progDialog) {
		this.progDialog = progDialog;
	}

	public void setTvResult(TextView tvResult) {
		this.tvResult = tvResult;
	}

	public void setTipInSuccess(String tipInSuccess) {
		this.tipInSuccess = tipInSuccess;
	}

	public void setCallbackStatus(IAppUserProfileCallback callback) {
		this.callbackStatus = callback;
	}

	public IAppRestRequestCallback getCallbackGeneralOnSuccess() {
		return callbackGeneralOnSuccess;
	}

	public void setCallbackGeneralOnSuccess(IAppRestRequestCallback callbackGeneralOnSuccess) {
		this.callbackGeneralOnSuccess = callbackGeneralOnSuccess;
	}

}
