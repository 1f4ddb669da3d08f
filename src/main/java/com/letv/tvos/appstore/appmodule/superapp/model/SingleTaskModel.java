/*
 * Pairs a package name with a URI string through plain getters and setters, with no checks; both
 * start null.
 */
package com.letv.tvos.appstore.appmodule.superapp.model;

public class SingleTaskModel {
	private String packageName;
	private String uri;

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getUri() {
		return uri;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}

}
