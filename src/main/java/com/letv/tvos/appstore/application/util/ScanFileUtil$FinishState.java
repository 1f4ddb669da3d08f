package com.letv.tvos.appstore.application.util;

/**
 * Sent as the obj of what=2 scan messages.
 */
public enum ScanFileUtil$FinishState {
	SCAN_COMPLETE, FINISH_CANCEL, FINISH_EXCEPTION, FINISH_NO_FILES;
}
