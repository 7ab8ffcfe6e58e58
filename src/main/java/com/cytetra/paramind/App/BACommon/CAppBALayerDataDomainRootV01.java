/*
 * Holds two domain roots read from the JSON keys "Public" and "Private", each with a getter and
 * setter. Either one stays null when its key is absent.
 */
package com.cytetra.paramind.App.BACommon;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CAppBALayerDataDomainRootV01 implements Serializable{
	@SerializedName("Public")
	CAppBALayerDataDomainRoot pubdata;
	@SerializedName("Private")
	CAppBALayerDataDomainRoot privdata;
	public CAppBALayerDataDomainRoot getPubdata() {
		return pubdata;
	}
	public void setPubdata(CAppBALayerDataDomainRoot pubdata) {
		this.pubdata = pubdata;
	}
	public CAppBALayerDataDomainRoot getPrivdata() {
		return privdata;
	}
	public void setPrivdata(CAppBALayerDataDomainRoot privdata) {
		this.privdata = privdata;
	}
	

}
