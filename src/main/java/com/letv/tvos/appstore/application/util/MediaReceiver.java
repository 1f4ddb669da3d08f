/*
 * Reacts to storage removal by showing a notice for three media actions and stopping the owning
 * ScanFileUtil scan.
 */
package com.letv.tvos.appstore.application.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

/**
 * Shows a notice when storage is removed and cancels the running scan.
 */
final class MediaReceiver extends BroadcastReceiver {
	/**
	 * The scan stopped when storage goes away.
	 */
	final ScanFileUtil scanner;

	MediaReceiver(ScanFileUtil parent) {
		scanner = parent;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_MEDIA_BAD_REMOVAL.equals(intent.getAction())) {
			Toast.makeText(context, "SD卡未正确拔出", Toast.LENGTH_SHORT).show();
		} else if (Intent.ACTION_MEDIA_EJECT.equals(intent.getAction())) {
			Toast.makeText(context, "大容量存储设备被移除", Toast.LENGTH_SHORT).show();
		} else if (Intent.ACTION_MEDIA_REMOVED.equals(intent.getAction())) {
			Toast.makeText(context, "SD卡被移除", Toast.LENGTH_SHORT).show();
		}
		// Runs for every intent delivered, including actions none of the branches above match.
		scanner.cancel();
	}
}
