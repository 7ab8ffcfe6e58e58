/*
 * Maps the compact JSON keys "req" and "r" onto a request id string and a result string.
 */
package com.cytetra.paramind.App.BACommon;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CAppBAStatusNotificationV02 implements Serializable{
	@SerializedName("req")
	String reqid;
	@SerializedName("r")
	String result;
	public String getReqid() {
		return reqid;
	}
	public void setReqid(String reqid) {
		this.reqid = reqid;
	}
	public String getResult() {
		return result;
	}
	public void setResult(String result) {
		this.result = result;
	}
}
