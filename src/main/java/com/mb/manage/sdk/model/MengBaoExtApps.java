/*
 * Serializable holder for a list of game details plus a count and a data version. The count is
 * stored as given and is not derived from the list size.
 */
package com.mb.manage.sdk.model;

import java.io.Serializable;
import java.util.List;

public class MengBaoExtApps implements Serializable {

	private static final long serialVersionUID = 1L;
	private List<MengBaoAppDetails> appDetails;
	private int count;
	private String version;
	public List<MengBaoAppDetails> getAppDetails() {
		return appDetails;
	}
	public int getCount() {
		return count;
	}
	public String getVersion() {
		return version;
	}
	public void setAppDetails(List<MengBaoAppDetails> appDetails) {
		this.appDetails = appDetails;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	
	
}
