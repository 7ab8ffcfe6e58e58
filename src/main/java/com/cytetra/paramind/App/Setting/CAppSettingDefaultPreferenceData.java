/*
 * Per-instance buffer size that starts at CAppGlobalSetting's minimum buffer threshold, 200, read
 * when each instance is created.
 */
package com.cytetra.paramind.App.Setting;

public class CAppSettingDefaultPreferenceData {
	
	private int bufferSize = CAppGlobalSetting.getMinBufferThreshold();


	public  int getBufferSize() {
		return bufferSize;
	}
	
	public  void setBufferSize(final int bufferSize) {
		this.bufferSize = bufferSize;
	}
	
	
	
}
