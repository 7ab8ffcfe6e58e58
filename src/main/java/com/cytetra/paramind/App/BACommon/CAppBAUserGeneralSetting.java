/*
 * Default user settings: an upload period of 10000, automatic login off, an empty last entry name,
 * and three session time control tiers built in the constructor. Only the tier list is exposed
 * without a setter, and it is returned directly.
 */
package com.cytetra.paramind.App.BACommon;

import java.util.ArrayList;
import java.util.List;

public class CAppBAUserGeneralSetting implements Cloneable{
	int periodOfUlPackate = 10000;
	/**
	 * clone() relies on super.clone(), a shallow copy. A clone therefore shares this list and its
	 * entries with the original, so a change through either one shows in both.
	 */
	List<CAppSessionTimeControl> lsSessionTimeControl = new ArrayList();
	boolean ifAutomaticLogin = false;
	String strLastEntryName = "";
	
	public  CAppBAUserGeneralSetting(){
		// Tiers are added in ascending order: 1*60 = 60 with 5 logins, 5*60 = 300 with 9, and
		// 15*60 = 900 with 15.
		CAppSessionTimeControl thisData = new CAppSessionTimeControl();
		thisData.setDuration(1*60);
		thisData.setNrOfLogin(5);
		lsSessionTimeControl.add(thisData);
		thisData = new CAppSessionTimeControl();
		thisData.setDuration(5*60);
		thisData.setNrOfLogin(9);
		lsSessionTimeControl.add(thisData);
		thisData = new CAppSessionTimeControl();
		thisData.setDuration(15*60);
		thisData.setNrOfLogin(15);
		lsSessionTimeControl.add(thisData);		
	}
	public int getPeriodOfUlPackate() {
		return periodOfUlPackate;
	}
	public void setPeriodOfUlPackate(int periodOfUlPackate) {
		this.periodOfUlPackate = periodOfUlPackate;
	}
	public List<CAppSessionTimeControl> getLsSessionTimeControl() {
		return lsSessionTimeControl;
	}
	public Object clone() throws CloneNotSupportedException {
		return (CAppBAUserGeneralSetting)super.clone();
	}
	public boolean getIfAutomaticLogin() {
		return ifAutomaticLogin;
	}
	public void setIfAutomaticLogin(boolean ifAutomaticLogin) {
		this.ifAutomaticLogin = ifAutomaticLogin;
	}
	public String getLastEntryName() {
		return strLastEntryName;
	}
	public void setLastEntryName(String lastEntryName) {
		this.strLastEntryName = lastEntryName;
	}
	
}
