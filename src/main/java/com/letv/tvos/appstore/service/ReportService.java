/*
 * Uploads stored exposure records once per service instance. The first onStartCommand sets block
 * and starts a thread that reads all records from the database and serializes them to JSON. The
 * thread then fills the device MAC, data and store-version parameters and calls the report API.
 * The anonymous callback clears the database only when the reply is Boolean true, and every
 * outcome stops the service.
 */
package com.letv.tvos.appstore.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.letv.tvos.appstore.TvStoreApplication;
import com.letv.tvos.appstore.config.NetConfig;
import com.letv.tvos.appstore.config.P_REPORTEXPOSUREINFO;
import com.letv.tvos.appstore.db.ReportExposureDBService;
import com.letv.tvos.appstore.http.Api;
import com.letv.tvos.appstore.http.ApiTask;
import com.letv.tvos.appstore.model.ReportExposureInfo;
import com.letv.tvos.appstore.util.DeviceUitl;

import java.util.ArrayList;

public class ReportService extends Service implements ApiTask.OnApiResult
{
	int block = 0;

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	/** 有关上报的东西在这里！ */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		// Later start commands while block is 1 return at once, so overlapping starts don't launch
		// a second upload; a new instance begins with block at 0.
		if (block == 0x01)
			return Service.START_NOT_STICKY;
		else
			block = 0x01;

		// 开启线程上传
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				// 初始化数据库管理
				ReportExposureDBService reportExposureDBService = new ReportExposureDBService(
						getApplicationContext());
				// 获取所有数据
				ArrayList<ReportExposureInfo> reportExposureInfos = reportExposureDBService
						.getReportExposureInfoList();
				// The TypeToken gives Gson the generic list type, so each element is serialized as
				// a ReportExposureInfo.
				Gson gson = new Gson();
				// 数据转json
				String dataListReportInfo = gson
						.toJson(reportExposureInfos,
								new TypeToken<ArrayList<ReportExposureInfo>>()
								{
								}.getType());
				// 获取设备id
				P_REPORTEXPOSUREINFO.eid.setValue(DeviceUitl
						.getMacAddress(getApplicationContext()));
				// 设置数据到接口中
				P_REPORTEXPOSUREINFO.memo.setValue(dataListReportInfo);
				// 设置版本号到接口中
				P_REPORTEXPOSUREINFO.store_version
						.setValue("" + TvStoreApplication.VersionCode);
				// 调用接口
				Api.reportExposureInfo(getApplicationContext(),
						new ApiTask.OnApiResult()
						{
							@Override
							public void onSuccess(NetConfig.NetAction action, Object obj)
							{
								// 是否成功
								if (obj instanceof Boolean)
								{
									Boolean success = (Boolean) obj;
									// Only a true Boolean clears the stored records; false or a
									// non-Boolean result leaves them in the database.
									if (success)
									{
										// 成功后清除数据库
										ReportExposureDBService reportExposureDBService = new ReportExposureDBService(
												getApplicationContext());
										reportExposureDBService.removeAllData();
										// 请求完成后记得关闭Service!
										ReportService.this.stopSelf();
									} else
									{
										// 请求完成后记得关闭Service!
										ReportService.this.stopSelf();
									}
								} else
								{
									// 请求完成后记得关闭Service!
									ReportService.this.stopSelf();
								}
							}

							@Override
							public void onError(NetConfig.NetAction action, int error)
							{
								// 请求完成后记得关闭Service!
								ReportService.this.stopSelf();
							}
						});
			}
		}).start();
		// NOT_STICKY means the system won't recreate the service after it is killed, so an
		// interrupted upload waits for the next explicit start.
		return Service.START_NOT_STICKY;
	}

	@Override
	public void onSuccess(NetConfig.NetAction action, Object obj)
	{
	}

	@Override
	public void onError(NetConfig.NetAction action, int error)
	{
		// 请求完成后记得关闭Service!
		ReportService.this.stopSelf();
	}
}
