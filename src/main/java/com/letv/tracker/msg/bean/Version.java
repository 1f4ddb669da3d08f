/*
 * A version bean that is built empty or from a string, with each part settable afterwards.
 * hasRequiredFields decides whether enough of it is filled in.
 */
package com.letv.tracker.msg.bean;

/**
 * 版本: either a version string, or major.minor.patch with an optional build.
 */
public class Version {
	private String version;
	/**
	 * -1 marks an unset part. For example, major=1 and minor=2 with patch left at -1 and no string
	 * makes hasRequiredFields return false.
	 */
	private int major = -1;
	private int minor = -1;
	private int patch = -1;
	private String build;

	public Version() {
	}

	public Version(String version) {
		this.version = version;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public int getMajor() {
		return major;
	}

	public void setMajor(int major) {
		this.major = major;
	}

	public int getMinor() {
		return minor;
	}

	public void setMinor(int minor) {
		this.minor = minor;
	}

	public int getPatch() {
		return patch;
	}

	public void setPatch(int patch) {
		this.patch = patch;
	}

	public String getBuild() {
		return build;
	}

	public void setBuild(String build) {
		this.build = build;
	}

	/**
	 * A version string, or all three numbers.
	 */
	public boolean hasRequiredFields() {
		return version != null || (major >= 0 && minor >= 0 && patch >= 0);
	}
}
