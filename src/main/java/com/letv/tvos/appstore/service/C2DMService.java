/*
 * Polls for push messages: a Timer posts message 0 to a Handler, which calls getPushInfo with the
 * stored username when the user is logged in. onSuccess resets the timer period from the reply,
 * then requests details for each pushed app id. Each detail either opens the detail screen for a
 * paid app or toasts and starts a download for a free one. onDestroy cancels the timer and drops
 * pending messages.
 */
package com.letv.tvos.appstore.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.account.Account;
import com.letv.tvos.appstore.config.NetConfig;
import com.letv.tvos.appstore.config.P_GETAPPDETAIL;
import com.letv.tvos.appstore.config.P_GETPUSHINFO;
import com.letv.tvos.appstore.download.DownloadManager;
import com.letv.tvos.appstore.http.Api;
import com.letv.tvos.appstore.http.ApiTask;
import com.letv.tvos.appstore.model.AppInfoModel;
import com.letv.tvos.appstore.model.PushInfoResponse;
import com.letv.tvos.appstore.model.PushModel;
import com.letv.tvos.appstore.model.Response;
import com.letv.tvos.appstore.ui.DetailActivity;
import com.letv.tvos.appstore.util.UIUtils;
import com.letv.tvos.appstore.util.Utils;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * C2DM服务
 */
public class C2DMService extends Service implements ApiTask.OnApiResult
{
	private Timer timer;// 策略定时器
	/**
	 * Starts at a sentinel that no scheduled period equals, so the first handlePushTimer call
	 * always schedules a timer.
	 */
	private long currentPeriod = -9999L;// 当前周期
	private static final long defaultPeriod = 15 * 1000L;// 默认周期
	private static final long minPeriod = 10 * 1000L;// 最小周期
	/**
	 * Timer tasks run on a background thread; sending a message here moves the login check and
	 * request onto the thread that created this Handler, the service's main thread.
	 */
	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			// 用户是否登陆
			if (Account.isLogin(getApplicationContext()))
			{
				// The username comes from the app's private preferences; a missing name becomes
				// the string null through the concatenation below.
				SharedPreferences sp = getApplicationContext()
						.getSharedPreferences("letv_app_store",
								Context.MODE_PRIVATE);
				// 从Perference取出用户名
				String username = sp.getString("userName", null);
				// 传递用户名
				P_GETPUSHINFO.username.setValue("" + username);
				// 获取推送信息
				Api.getPushInfo(getApplicationContext(), C2DMService.this);
			}
		}
	};

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		handlePushTimer(defaultPeriod);// 设置定时器
	}

	/**
	 * 设置定时器
	 */
	private void handlePushTimer(long period)
	{
		// Rescheduling only when the period changes keeps an unchanged reply from restarting the
		// one-second initial delay on every poll.
		if (period != currentPeriod)
		{
			if (timer != null)
			{
				timer.cancel();// 先把timer取消
			}
			timer = new Timer();
			timer.scheduleAtFixedRate(new TimerTask()
			{

				@Override
				public void run()
				{
					handler.sendEmptyMessage(0);
				}

			}, 1000, period);
			currentPeriod = period;
		}
	}

	@Override
	public void onDestroy()
	{
		if (timer != null)
		{
			timer.cancel();
			timer = null;
		}
		handler.removeMessages(0);
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		return Service.START_STICKY;
	}

	@Override
	public void onSuccess(NetConfig.NetAction action, Object obj)
	{
		// 获得的PushInfo成功
		if (action == NetConfig.NetAction.GETPUSHINFO && obj instanceof Response)
		{
			PushInfoResponse r = (PushInfoResponse) obj;
			// 获得下次获取周期
			long nextPeriod = r.getNextGetInfoPeriod();
			// 获得的周期为0，则使用默认周期
			if (nextPeriod == 0)
			{
				nextPeriod = defaultPeriod;
			}
			else if (nextPeriod != 0 && nextPeriod < minPeriod)
			{
				nextPeriod = minPeriod;
			}

			// Clamp example: 0 gives 15000 ms, 4000 or any negative value gives 10000 ms, and
			// 60000 stays 60000.
			handlePushTimer(nextPeriod);
			List<PushModel> dataList = (List<PushModel>) r.getObject();
			if (dataList != null)
				Log.e("C2MD", dataList.toString());
			else
				Log.e("C2MD", "list == null");
			if(dataList == null || dataList.size() == 0)
			{
				return;
			}

			// Each app id is written into the AppId parameter just before its detail request, and
			// replies come back to the GETAPPDETAIL branch below.
			for (PushModel data : dataList)
			{
				// 传APPID
				P_GETAPPDETAIL.AppId.setValue("" + data.getAppID());
				// 获取详情
				Api.getAppDetail(getApplicationContext(), this);
			}
		} else if (action == NetConfig.NetAction.GETAPPDETAIL && obj != null)
		{
			AppInfoModel detailData = (AppInfoModel) obj;
			// A positive unit price sends the user to the detail screen instead of downloading
			// automatically.
			if (detailData.getUnitPrice() > 0)
			{
				DetailActivity.intentDetail(getApplicationContext(), false,
						detailData);
			} else
			{
				if (detailData != null && detailData.getName() != null)
				{
					UIUtils.showToast(
							this,
							getString(R.string.new_app_push)
									+ detailData.getName());
					// Install mode 1 is used when a quiet-install receiver exists, otherwise 0,
					// before the download starts.
					if (Utils.hasQuietInstallReceiver())
					{
						detailData
								.setInstallMode(1);
					} else
					{
						detailData
								.setInstallMode(0);
					}
					DownloadManager.doAppDownLoad(true, this, detailData);
				} else
				{
					UIUtils.showToast(this, getString(R.string.not_support_app));
				}
			}
		}

	}

	@Override
	public void onError(NetConfig.NetAction action, int error)
	{
	}

}
