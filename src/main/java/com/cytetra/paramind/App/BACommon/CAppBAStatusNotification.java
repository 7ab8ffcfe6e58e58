/*
 * Gson-mapped progress notice carrying an object name, a type, an integer progress and a status
 * description. Each field has a plain getter and setter.
 */
package com.cytetra.paramind.App.BACommon;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CAppBAStatusNotification implements Serializable{
	@SerializedName("objname")
	String objname;
	@SerializedName("type")
	String type;
	/**
	 * Because this is a primitive int, a missing "progress" key leaves it at 0, indistinguishable
	 * from real zero progress.
	 */
	@SerializedName("progress")
	int progress;
	@SerializedName("statusDesp")
	String statusDesp;
	
	public String getObjname() {
		return objname;
	}
	public String getType() {
		return type;
	}
	public int getProgress() {
		return progress;
	}
	public String getStatusDesp() {
		return statusDesp;
	}
	
	public void setObjname(String objname) {
		this.objname = objname;
	}
	public void setType(String type) {
		this.type = type;
	}
	public void setProgress(int progress) {
		this.progress = progress;
	}
	public void setStatusDesp(String statusDesp) {
		this.statusDesp = statusDesp;
	}
}
