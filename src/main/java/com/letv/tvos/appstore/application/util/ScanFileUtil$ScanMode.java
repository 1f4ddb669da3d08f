package com.letv.tvos.appstore.application.util;

/**
 * Selects which roots collectRoots adds before scanning.
 */
public enum ScanFileUtil$ScanMode {
	SCAN_ALL, SCAN_ROOT_DIRECTORY, SCAN_EXTERNAL_STORAGE, SCAN_DEVICE_DIR;
}
