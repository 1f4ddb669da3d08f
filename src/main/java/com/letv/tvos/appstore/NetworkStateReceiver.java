/*
 * Shows a short no-network toast when a connectivity broadcast arrives and none of the mobile,
 * Wi-Fi or Ethernet networks is connected. After a toast it clears toastShown, and a
 * ToastResetRunnable sets the flag back 3 seconds later. Repeated broadcasts inside that window
 * therefore produce one toast.
 */
package com.letv.tvos.appstore;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.widget.Toast;

final class NetworkStateReceiver extends BroadcastReceiver {
	final MainActivity activity;
	/**
	 * True while a toast may be shown; false during the 3-second quiet period after one.
	 */
	boolean toastShown = true;

	NetworkStateReceiver(MainActivity paramMainActivity) {
		super();
		this.activity = paramMainActivity;
	}

	@Override
	public final void onReceive(Context paramContext, Intent paramIntent) {

		ConnectivityManager localConnectivityManager = (ConnectivityManager) paramContext
				.getSystemService("connectivity");

		NetworkInfo localNetworkInfo1 = localConnectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

		NetworkInfo localNetworkInfo2 = localConnectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

		NetworkInfo localNetworkInfo3 = localConnectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);

		// A network counts as down when its info is null or it is not connected, and all three
		// types must be down.
		if (((localNetworkInfo1 == null)
				|| (!localNetworkInfo1.isConnected()))
				&& ((localNetworkInfo2 == null)
						|| (!localNetworkInfo2.isConnected()))
				&& ((localNetworkInfo3 == null)
						|| (!localNetworkInfo3.isConnected()))
				&& (this.toastShown)) {
			Toast.makeText(paramContext, paramContext.getResources()
					.getString(R.string.toast_non_network), Toast.LENGTH_SHORT)
					.show();
			this.toastShown = false;
			// The Handler binds to the calling thread's looper and runs the reset after 3000 ms.
			new Handler().postDelayed(new ToastResetRunnable(this), 3000L);
		}
	}
}
