package com.cytetra.paramind.App.BACommon;

import android.os.Handler;

/**
 * Unit of work queued at the backend manager, carrying the input and the handler back to the UI.
 */
public class CAppBATask {
	String mTaskType = "";
	/**
	 * Stays -1 when the no-arg constructor is used.
	 */
	int mTaskId = -1;///<Task Identifier
	String curIn = "";
	Handler mHdl = null;///<Handler to UI;
	/**
	 * Defaults are one response and a waiting limit of 10.
	 */
	int nrOfRespCount = 1;
	int limitOfWaiting = 10;//limit of waiting
	public CAppBATask() {
	}
	/**
	 * @brief For specific Msg Type [Search | Chat]
	 * @param typeID
	 * @param curIn
	 * @param mId
	 * @param hdl
	 */
	public CAppBATask(String typeID,String curIn,int mId,Handler hdl) {
		mTaskType = typeID;
		this.curIn = curIn; 
		mTaskId = mId;
		mHdl = hdl; 
	}
	/**
	 * @brief Task without current input
	 * @param typeID
	 * @param mId
	 * @param hdl
	 */
	public CAppBATask(String typeID,int mId,Handler hdl) {
		mTaskType = typeID;
		mTaskId = mId;
		mHdl = hdl; 
	}
	public int getNrOfRespCount() {
		return nrOfRespCount;
	}
	public void setNrOfRespCount(int nrOfRespCount) {
		this.nrOfRespCount = nrOfRespCount;
	}
	public int getLimitOfWaiting() {
		return limitOfWaiting;
	}
	public void setLimitOfWaiting(int limitOfWaiting) {
		this.limitOfWaiting = limitOfWaiting;
	}
	public Handler getHdl() {
		return mHdl;
	}
	public void setHdl(Handler hdl) {
		this.mHdl = hdl;
	}
	public String getCurIn() {
		return curIn;
	}
	public void setCurIn(String curIn) {
		this.curIn = curIn;
	}
	public String getTaskType() {
		return mTaskType;
	}
	public void setTaskType(String mType) {
		this.mTaskType = mType;
	}
	public int getTaskId() {
		return mTaskId;
	}
	public void setTaskId(int mId) {
		this.mTaskId = mId;
	} 
}
