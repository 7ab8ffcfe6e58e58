/*
 * Gson-mapped status notice like the single-progress version, except that it carries two integer
 * progress values, one per document. The object name, type and status description keep the same
 * JSON keys.
 */
package com.cytetra.paramind.App.BACommon;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CAppBAStatusNotificationV01 implements Serializable{
	@SerializedName("objname")
	String objname;
	@SerializedName("type")
	String type;
	/**
	 * Both progress keys are primitive ints, so an absent key reads as 0. A result of 0 therefore
	 * cannot tell a missing value from no progress.
	 */
	@SerializedName("progresst")
	int progresst;///<Progress of top document;
	public int getProgresst() {
		return progresst;
	}
	public void setProgresst(int progresst) {
		this.progresst = progresst;
	}
	@SerializedName("progressb")
	int progressb;///<Progress of bottom document;
	public int getProgressb() {
		return progressb;
	}
	public void setProgressb(int progressb) {
		this.progressb = progressb;
	}
	@SerializedName("statusDesp")
	String statusDesp;
	
	public String getObjname() {
		return objname;
	}
	public String getType() {
		return type;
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
	public void setStatusDesp(String statusDesp) {
		this.statusDesp = statusDesp;
	}
}
