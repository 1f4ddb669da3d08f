/*
 * Toasts a network error when the broadcast flags no connectivity; otherwise it starts the upload
 * service command if the preferences contain the store key.
 */
package com.letv.tvos.appstore.receiver;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.service.LetvService;

public class NetworkReceiver extends BaseReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		// Runs first because showToast and esp depend on what the base onReceive stores.
		super.onReceive(context, intent);
		boolean isNoConnectivity = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);

		//无网络，提示
		if (isNoConnectivity)
		{
			showToast(context.getString(R.string.net_error));
			return;
		}

		//列表数据的上报
		if(esp.contains("letv_app_store"))
		{
			context.startService(new Intent(context, LetvService.class).putExtra("start", LetvService.START_UPLOAD));
		}
	}
}
