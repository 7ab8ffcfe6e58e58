package com.cytetra.paramind.App.BACommon;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Gson model of a data domain tree. "domain" lists the domains, "root" the extended roots in the
 * form "root (domain)" (read with CAppBASearchSpaceCommonV01), and "rootd" the plain root names.
 * A missing key leaves its list null.
 */
public class CAppBALayerDataDomainRoot implements Serializable {
	@SerializedName("domain")
	ArrayList<String> domain;
	@SerializedName("root")
	ArrayList<String> root;
	@SerializedName("rootd")
	ArrayList<String> rootd;

	public ArrayList<String> getDomain() {
		return domain;
	}

	public ArrayList<String> getRoot() {
		return root;
	}

	public ArrayList<String> getRootd() {
		return rootd;
	}

	/**
	 * Deep copy: the copy has its own lists, so changes to them leave this object as it is. A null
	 * list stays null in the copy.
	 */
	public CAppBALayerDataDomainRoot getCopyV01() {
		CAppBALayerDataDomainRoot copy = new CAppBALayerDataDomainRoot();
		copy.domain = (domain == null) ? null : new ArrayList<String>(domain);
		copy.root = (root == null) ? null : new ArrayList<String>(root);
		copy.rootd = (rootd == null) ? null : new ArrayList<String>(rootd);
		return copy;
	}
}
