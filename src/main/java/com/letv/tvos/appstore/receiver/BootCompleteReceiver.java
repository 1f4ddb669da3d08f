/*
 * Starts a service through an implicit action string on every broadcast it gets, without reading
 * the intent.
 */
package com.letv.tvos.appstore.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootCompleteReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		// 开机启动服务
		context.startService(new Intent("com.letv.tvos.checkappupdateservice"));
	}
}
