/*
 * Gson holder for a user-setting message: status, settings under "up", current input under
 * "curin", and response text. Only up and curin can be read through getters.
 */
package com.cytetra.paramind.App.BACommon;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CAppBAMsgUserSettingV01 implements Serializable{
	@SerializedName("status")
	String status;
	@SerializedName("up")
	CAppBAUserSettingNetV01 up;
	@SerializedName("curin")
	String curin;
	@SerializedName("resp")
	String resp;
	
	public CAppBAUserSettingNetV01 getUp() {
		return up;
	}
	public String getCurin() {
		return curin;
	}
	
}
