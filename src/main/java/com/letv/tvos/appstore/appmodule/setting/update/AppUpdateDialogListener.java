/*
 * Callbacks for the app-update dialog's three clickable areas; each receives the dialog, and the
 * status callback also gets the current status code.
 */
package com.letv.tvos.appstore.appmodule.setting.update;

import android.app.Dialog;

public interface AppUpdateDialogListener {
	public void onUpdateClick(Dialog dialog);
	public void onIgnoreClick(Dialog dialog);
	public void onStatusClick(Dialog dialog, int status);
}
