/*
 * Base receiver whose onReceive logs the broadcast and caches the context and a shared-preference
 * wrapper, which subclasses use after calling super.
 */
package com.letv.tvos.appstore.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.letv.tvos.appstore.base.EasySharePreference;
import com.letv.tvos.appstore.base.LogCat;

public class BaseReceiver extends BroadcastReceiver
{
	protected EasySharePreference	esp;
	protected Context				mContext;
	protected String				location	= "onReceive";

	@Override
	public void onReceive(Context context, Intent intent)
	{
		LogCat.i(getClass(), location, "收到广播");
		mContext = context;
		esp = EasySharePreference.getInstance(context);
	}

	/**
	 * showToast reads mContext, so it works only after onReceive has stored a context.
	 */
	public void showToast(Object info)
	{
		Toast.makeText(mContext, info.toString(), Toast.LENGTH_SHORT).show();
	}
}
