/*
 * Runs ScanFileUtil's file scan using its static context and suffix.
 */
package com.letv.tvos.appstore.application.util;

final class ScanRunnable implements Runnable {
	final ScanFileUtil scanner;

	ScanRunnable(ScanFileUtil parent) {
		scanner = parent;
	}

	@Override
	public void run() {
		// Both static fields must be set before run is called.
		scanner.scanFiles(ScanFileUtil.context, ScanFileUtil.suffix);
	}
}
