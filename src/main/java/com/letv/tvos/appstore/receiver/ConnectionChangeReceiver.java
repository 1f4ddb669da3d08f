/*
 * Reacts to connectivity changes by querying the active network. When one is available, it reports
 * terminal activation through Statistics unless a preference flag says data was already uploaded.
 * Otherwise it sends an app-level connection-change broadcast so other components can react to
 * losing the network.
 */
package com.letv.tvos.appstore.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.letv.tvos.appstore.base.LogCat;
import com.letv.tvos.statistics.Statistics;

public class ConnectionChangeReceiver extends BroadcastReceiver
{

	@Override
	public void onReceive(Context context, Intent intent)
	{
		ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeInfo = conn.getActiveNetworkInfo();
		// A null active network is handled the same way as an unavailable one: both send the
		// change broadcast.
		if (activeInfo != null)
		{
			if (activeInfo.isAvailable())
			{
				LogCat.d("BroadcastReceiver", "联网");

				SharedPreferences prefrences = context.getSharedPreferences("letv_app_store", Context.MODE_PRIVATE);
				boolean isUpload = prefrences.getBoolean("UPLOAD_DATA", false);
				if (!isUpload)
				{
					Statistics.TerminalActiviated(context);
				}

			} else
			{
				LogCat.d("BroadcastReceiver", "断网");
				Intent intent_change = new Intent("com.letv.tvos.appstore.connection.change");
				context.sendBroadcast(intent_change);
			}
		} else
		{
			LogCat.d("BroadcastReceiver", "断网");
			Intent intent_change = new Intent("com.letv.tvos.appstore.connection.change");
			context.sendBroadcast(intent_change);
		}
	}
}
