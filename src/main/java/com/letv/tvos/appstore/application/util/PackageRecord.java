/*
 * Holds an install's file path and label.
 */
package com.letv.tvos.appstore.application.util;

public final class PackageRecord {
	
	/**
	 * Package-visible so AppPackageUtil can read it directly when saving to the DAOs.
	 */
	String path;

	private String label;

	public PackageRecord() {
		
	}
	
	public PackageRecord(String label, String path) {
		super();
		this.label = label;
		this.path = path;
	}
	
	/**
	 * Returns the path, not the label.
	 */
	public final String getName() {
		return path;
	}
	
	public final void setLabel(String label) {
		this.label = label;
	}
	
	public final void setPath(String path) {
		this.path = path;
	}
}
