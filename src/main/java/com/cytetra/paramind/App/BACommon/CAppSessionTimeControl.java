package com.cytetra.paramind.App.BACommon;

/**
 * One login-rate tier: at most nrOfLogin logins within duration seconds.
 */
public class CAppSessionTimeControl {
	int duration;
	int nrOfLogin;

	public int getDuration() {
		return duration;
	}
	public void setDuration(int duration) {
		this.duration = duration;
	}
	public int getNrOfLogin() {
		return nrOfLogin;
	}
	public void setNrOfLogin(int nrOfLogin) {
		this.nrOfLogin = nrOfLogin;
	}
}
