/*
 * Holds the operating system's description: its type, whether it is rooted, and several versions,
 * all fixed once by the constructor. The system, kernel and UI versions use the Version bean,
 * which can carry either a string or numeric parts. The baseband version and release branch stay
 * plain strings.
 */
package com.letv.tracker.env;

import com.letv.tracker.msg.bean.Version;

/**
 * 操作系统
 */
public class OS {
	private String type;
	private boolean isRoot;
	private Version version;
	private Version kernelVersion;
	private Version uiVersion;
	private String baseBandVersion;
	private String releaseBranch;

	public OS(String type, boolean isRoot, Version version, Version kernelVersion, Version uiVersion,
			String baseBandVersion, String releaseBranch) {
		this.type = type;
		this.isRoot = isRoot;
		this.version = version;
		this.kernelVersion = kernelVersion;
		this.uiVersion = uiVersion;
		this.baseBandVersion = baseBandVersion;
		this.releaseBranch = releaseBranch;
	}

	public String getType() {
		return type;
	}

	public boolean getIsRoot() {
		return isRoot;
	}

	public Version getVersion() {
		return version;
	}

	public Version getKernelVersion() {
		return kernelVersion;
	}

	public Version getUIVersion() {
		return uiVersion;
	}

	public String getBaseBandVersion() {
		return baseBandVersion;
	}

	public String getReleaseBranch() {
		return releaseBranch;
	}
}
