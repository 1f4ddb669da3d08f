/*
 * Settings screen with three buttons: check for an app update, clear cached files, and close. On
 * creation it shows the version name and the size of the internal cache directory in whole
 * megabytes. The version button stores the package name and version code, sends a version-check
 * request and shows a loading dialog. The request's onSuccess or onError callback dismisses that
 * dialog and then either offers an Update dialog or shows a toast. The clear button deletes cached
 * files and resets the size label to 0M.
 */
package com.letv.tvos.appstore.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.androidquery.util.AQUtility;
import com.letv.tvos.appstore.ChannelManager;
import com.letv.tvos.appstore.FeatureSetting;
import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.base.Alert;
import com.letv.tvos.appstore.base.BaseActivity;
import com.letv.tvos.appstore.config.NetConfig;
import com.letv.tvos.appstore.config.P_CHECKUNPDATE;
import com.letv.tvos.appstore.http.Api;
import com.letv.tvos.appstore.http.ApiTask;
import com.letv.tvos.appstore.model.AppUpdateModel;
import com.letv.tvos.appstore.update.Update;
import com.letv.tvos.appstore.util.UIUtils;
import com.letv.tvos.appstore.util.Utils;

import java.io.File;

public class SettingInfoActivity extends BaseActivity implements
		View.OnClickListener, ApiTask.OnApiResult {

	private TextView tv_versionCode;
	private TextView tv_fileSize;

	/**
	 * Version code sent with the update check; onSuccess compares the server's max version against
	 * it.
	 */
	private int versionCode;
	private String packageName;

	/**
	 * Loading dialog shown while the version check runs; onSuccess and onError dismiss it.
	 */
	private Dialog dialog;

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_setting_info);
		Button bt_version = (Button) findViewById(R.id.button_version);
		bt_version.setOnClickListener(this);
		Button bt_clear = (Button) findViewById(R.id.button_clear);
		bt_clear.setOnClickListener(this);
		Button bt_cancel = (Button) findViewById(R.id.button_cancel);
		bt_cancel.setOnClickListener(this);
		tv_versionCode = (TextView) findViewById(R.id.textview_versioncode);
		try {
			// If the package lookup fails, the label keeps its layout text.
			tv_versionCode.setText("" + Utils.getVersionName(this));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		tv_fileSize = (TextView) findViewById(R.id.textview_filesize);
		// Integer division truncates: 3,500,000 bytes gives 3417 KB, then 3, shown as "3M";
		// anything under 1 MB shows "0M".
		tv_fileSize.setText(getFilesLengthByDirectory(getCacheDir()) / 1024 / 1024 + "M");

		View floatView = findViewById(R.id.view_global_float);
		UIUtils.registerGlobalFloatView(this, bt_version, floatView,
				FeatureSetting.isUseAnimation(this));
		UIUtils.registerGlobalFloatView(this, bt_clear, floatView,
				FeatureSetting.isUseAnimation(this));
		UIUtils.registerGlobalFloatView(this, bt_cancel, floatView,
				FeatureSetting.isUseAnimation(this));
	}

	@Override
	protected void initData() {
		super.initData();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_cancel:
			this.finish();
			break;
		case R.id.button_version:
			// If a version lookup throws, neither the request nor the dialog is started.
			try {
				packageName = ChannelManager.getPackageNameAndCpidAndDeviceChannel(this);
				versionCode = Utils.getVersionCode(this);
				// The request parameters are set before Api.CheckAppVersion so the request carries
				// this package and version.
				P_CHECKUNPDATE.Packagename.setValue("" + packageName);
				P_CHECKUNPDATE.VersionCode.setValue("" + versionCode);
				Api.CheckAppVersion(this, this);
				this.dialog = UIUtils.showLoadingDialog(this);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			break;
		case R.id.button_clear:
			AQUtility.cleanCache(AQUtility.getCacheDir(this), 0, 0);
			clearCache();
			// The label is reset directly rather than re-measured.
			tv_fileSize.setText("0M");
			break;
		}
	}
	/**
     * 清除缓存
     */
    private void clearCache(){
        //清除内部缓存
        cleanInternalCache(this);
        //清除外部缓存
        cleanExternalCache(this);
    }
     
    /**
     * 清除/data/data/<package name>/cache 目录
     * @param context
     */
    private void cleanInternalCache(Context context){
        deleteFilesByDirectory(context.getCacheDir());
    }
     
    /**
     * 清除外部缓存目录下的文件
     * @param context
     */
    private void cleanExternalCache(Context context){
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            deleteFilesByDirectory(context.getExternalCacheDir());
        }
         
    }
    
    /**
     * 根据目录删除文件
     * @param directory
     */
    private static void deleteFilesByDirectory(File directory){
        // Only the direct children are deleted; File.delete fails on a non-empty subdirectory, so
        // nested content stays.
        if(directory!=null&&directory.exists()&&directory.isDirectory()){
            for(File item: directory.listFiles()){
                item.delete();
            }
        }
    }
    
    /**
     * Sums the sizes of regular files directly inside the directory without recursing into
     * subdirectories; returns 0 when the directory is null or absent.
     */
    private static long getFilesLengthByDirectory(File directory){
        long length = 0;
        if(directory!=null&&directory.exists()&&directory.isDirectory()){
            File[] files = directory.listFiles();
            for (int i = 0; i < files.length; i++) {
                File file = files[i];
                if (file.isFile())
                    length += file.length();
            }
        }
        return length;
    }

	@Override
	public void onSuccess(NetConfig.NetAction action, Object obj) {
		dialog.dismiss();
		if (obj instanceof AppUpdateModel) {
			AppUpdateModel updateModel = (AppUpdateModel) obj;
			// An update is offered only when the max version is strictly greater: 12 against 10
			// shows the Update dialog, while 10 against 10 shows the max-version toast.
			if (updateModel.getMaxVersion() > versionCode) {
				Update update = Update.newInstance(updateModel);
				update.show(getFragmentManager(), "");
			} else {
				Alert.get(this).shortToast(getResources().getString(R.string.maxversion));
			}
		}
	}

	@Override
	public void onError(NetConfig.NetAction action, int status) {
		dialog.dismiss();
		// Every error status shows the same message.
		UIUtils.showToast(this, getResources().getString(R.string.error_404));
	}

}
