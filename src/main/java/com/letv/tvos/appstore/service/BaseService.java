/*
 * Unbindable service base whose onBind returns null, plus a public static isStart flag.
 */
package com.letv.tvos.appstore.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class BaseService extends Service
{
	public static boolean	isStart	= false;

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

}
