/*
 * Builds the management tab of the main screen from six tiles: cleaning, app management, one-key
 * acceleration, network test, network acceleration and a store update check. Four of the tiles
 * open activities of an external TV manager package when it is installed at minTvManagerVersion or
 * higher. Otherwise they offer a download dialog if the network is up. initView finds the views
 * and registers local broadcast receivers, initData wires the listeners, initEvents starts the
 * update check and registers one more receiver, and onDestroy unregisters all three. Left D-pad
 * presses on two tiles are re-broadcast locally with tab and line codes.
 */
package com.letv.tvos.appstore.appmodule.setting;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.letv.tvos.appstore.MainActivity;
import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.application.ChannelInfo;
import com.letv.tvos.appstore.application.activity.BaseFragment;
import com.letv.tvos.appstore.application.network.HttpRequestManager;
import com.letv.tvos.appstore.application.network.IRequest;
import com.letv.tvos.appstore.application.network.RequestMaker;
import com.letv.tvos.appstore.application.preferences.AppPreferences;
import com.letv.tvos.appstore.application.util.AppPackageUtil;
import com.letv.tvos.appstore.application.util.DeviceUtil;
import com.letv.tvos.appstore.application.util.StatisticsUtil;
import com.letv.tvos.appstore.appmodule.update.UpdateActivity;
import com.letv.tvos.appstore.appmodule.update.model.UpdateInfo;
import com.letv.tvos.appstore.callback.DimensionListener;
import com.letv.tvos.appstore.widget.DownloadDialog;
import com.letv.tvos.appstore.widget.ExitNoticeDialog;
import com.letv.tvos.appstore.widget.MetroView;

public final class ManageFragment extends BaseFragment implements View.OnKeyListener {
	/**
	 * Package-visible, so other classes in this package can reach it; it also receives the key
	 * listener in initData.
	 */
	MetroView clearView;
	/**
	 * Package-visible image beside the store update tile; nothing in this class changes its
	 * visibility.
	 */
	ImageView updateNewIcon;
	private MetroView appManageView;
	private MetroView oneKeySpeedView;
	private MetroView storeUpdateView;
	private MetroView netSpeedView;
	MetroView netTestView;
	private TextView versionText;
	/**
	 * These receivers are kept so onDestroy can unregister them; each field is set to null once
	 * unregistered.
	 */
	private InstallSuccessReceiver installReceiver;
	private SkipFocusReceiver skipReceiver;
	private SkipDownReceiver skipDownReceiver;
	
	/**
	 * Passed to UpdateActivity when the store update tile is clicked in the hasnew state.
	 */
	UpdateInfo updateInfo;
	
	/**
	 * Set by casting the attaching activity in onAttach.
	 */
	DimensionListener host;

	int tvManagerFlag;
	
	/**
	 * Package whose activities launchApp opens; its presence and version decide how the four tool
	 * tiles behave.
	 */
	public static String tvManagerPackage = "com.duole.tvmgrserver";
	/**
	 * Lowest accepted version code of tvManagerPackage: an installed version 27 leads to the
	 * install dialog, while 28 or above launches directly.
	 */
	public static int minTvManagerVersion = 28;
	/**
	 * Sent as the type extra on every launchApp intent.
	 */
	public static String appTag = "LetvStore";
	/**
	 * Download address handed to each install dialog.
	 */
	public static String apkDownloadUrl = "https://api.tv.duohappy.cn/pangea/api/duole/letvstore_apk.apk";
	
	/**
	 * Replaced by a new dialog on each showInstallDialog call.
	 */
	DownloadDialog downloadDialog = null;
	/**
	 * Starts an activity by explicit component in tvManagerPackage; NEW_TASK lets the other
	 * package's activity start in its own task.
	 */
	void launchApp(String appName) {
		Intent targetIntent = new Intent();
		targetIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ComponentName componentName = new ComponentName(tvManagerPackage,  appName);  
		targetIntent.setComponent(componentName);
		targetIntent.putExtra("type", appTag);
		startActivity(targetIntent);
	}
	
	/**
	 * Shows a download dialog for the tool named by notice, which is also given to
	 * InstallDialogCallback; setCancelable(false) keeps the back key from closing it.
	 */
	private void showInstallDialog(final String notice) {
		downloadDialog = new DownloadDialog(getActivity(), new InstallDialogCallback(this, notice), R.style.dialogstyle);
		downloadDialog.setUrl(apkDownloadUrl);
		downloadDialog.setCancelable(false);
		downloadDialog.show();
	}
	
	/**
	 * Requests an update check using this store's own installed version code; UpdateCheckListener
	 * receives the reply.
	 */
	private void checkStoreUpdate() {
		int versionCode = ChannelInfo.getVersionCode(this.getActivity(), "com.letv.tvos.appstore");  
		IRequest<UpdateInfo> request = RequestMaker.getInstance().checkUpdataRequest(versionCode);
		HttpRequestManager.getInstance().start(request, new UpdateCheckListener(this));
	}
	
	/**
	 * Every tile routes clicks to this fragment, but only the clear and network test tiles get the
	 * key listener, matching the two ids onKey handles. This depends on initView having found the
	 * views first.
	 */
	@Override
	protected void initData() {
		this.clearView.setOnClickListener(this);
		this.appManageView.setOnClickListener(this);
		this.oneKeySpeedView.setOnClickListener(this);
		this.netTestView.setOnClickListener(this);
		this.netSpeedView.setOnClickListener(this);
		this.storeUpdateView.setOnClickListener(this);
		this.clearView.setOnKeyListener(this);
		this.netTestView.setOnKeyListener(this);
	}

	/**
	 * Finds the tiles and registers receivers with LocalBroadcastManager, so only broadcasts sent
	 * inside this process reach them.
	 */
	@Override
	protected void initView(View view) {
		clearView = (MetroView)view.findViewById(R.id.mv_activity_manage_clear);
		appManageView = (MetroView)view.findViewById(R.id.mv_activity_manage_appmanage);
		oneKeySpeedView = (MetroView)view.findViewById(R.id.mv_activity_manage_onekeyspeedup);
		netTestView = (MetroView)view.findViewById(R.id.mv_activity_manage_nettest);
		netSpeedView = (MetroView)view.findViewById(R.id.mv_activity_manage_netspeedup);
		storeUpdateView = (MetroView)view.findViewById(R.id.mv_activity_manage_storeupdate);
		versionText = (TextView)view.findViewById(R.id.tv_versionname);
		updateNewIcon = (ImageView)view.findViewById(R.id.iv_activity_manage_storeupdate_new);
		
		// register event receiver
		installReceiver = new InstallSuccessReceiver(this);
		IntentFilter taskFilter = new IntentFilter();
		skipReceiver = new SkipFocusReceiver(this);
		taskFilter.addAction("com.letv.tvos.appstore.skip.right");
		taskFilter.addAction("com.letv.tvos.appstore.skip.left");
		LocalBroadcastManager.getInstance(this.getActivity()).registerReceiver(skipReceiver, taskFilter);
		taskFilter.addAction("com.letv.tvos.appstore.quite.accelerate_install_success_dl");
		taskFilter.addAction("com.letv.tvos.appstore.quite.clean_install_success_dl");
		taskFilter.addAction("com.letv.tvos.appstore.quite.nettest_install_success_dl");
		taskFilter.addAction("com.letv.tvos.appstore.quite.netspeedup_install_success_dl");
		taskFilter.addAction("com.letv.tvos.appstore.quite.install_failed_dl");
		LocalBroadcastManager.getInstance(this.getActivity()).registerReceiver(installReceiver, taskFilter);
	}

	@Override
	protected void initEvents() {
		// Starting the check here lets updateState hold a result before the first click on the
		// store update tile.
		checkStoreUpdate();
		try {
			// Shows the version name with a V prefix; if the package lookup fails, the text stays
			// as it was.
			versionText.setText("V"+ this.getActivity().getPackageManager().getPackageInfo(this.getActivity().getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		// Pressing up from these top-row tiles moves focus to the setting tab.
		clearView.setNextFocusUpId(R.id.rl_main_tab_setting);
		appManageView.setNextFocusUpId(R.id.rl_main_tab_setting);
		oneKeySpeedView.setNextFocusUpId(R.id.rl_main_tab_setting);
		
		IntentFilter downFilter = new IntentFilter();
		skipDownReceiver = new SkipDownReceiver(this);
		IntentFilter downTaskFilter = new IntentFilter();
		downTaskFilter.addAction("com.letv.tvos.appstore.skip.down");
		// Receives skip.down broadcasts until onDestroy unregisters it.
		LocalBroadcastManager.getInstance(this.getActivity()).registerReceiver(skipDownReceiver, downTaskFilter);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException if the activity does not implement DimensionListener.
		host = (DimensionListener)activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_manage, container, false);
	}

	/**
	 * Unregisters each receiver that is still set and clears its field, so a second call does
	 * nothing; if unregistering fails, that field stays set.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (installReceiver != null) {
			try {
				LocalBroadcastManager.getInstance(this.getActivity()).unregisterReceiver(installReceiver);
                installReceiver = null;
			} catch(Exception e) {

			}
		}
		if (skipDownReceiver != null) {
			try {
				LocalBroadcastManager.getInstance(this.getActivity()).unregisterReceiver(skipDownReceiver);
				skipDownReceiver = null;
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
		if (skipReceiver != null) {
			try {
				LocalBroadcastManager.getInstance(this.getActivity()).unregisterReceiver(skipReceiver);
				skipReceiver = null;
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * On a left D-pad key-down on the clear or network test tile, broadcasts skip.left with
	 * tab_type 106, plus line_type 300 for clear or 301 for network test. It always returns false,
	 * so the press still reaches normal focus handling.
	 */
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
	    if (event.getAction() == KeyEvent.ACTION_DOWN) {
	        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
	            switch(v.getId()) {
                case R.id.mv_activity_manage_clear:
                case R.id.mv_activity_manage_nettest:
                    Intent intent = new Intent("com.letv.tvos.appstore.skip.left");
                    intent.putExtra("tab_type", 106);
                    
                    switch (v.getId()){
                    case R.id.mv_activity_manage_clear:
                        intent.putExtra("line_type", 300);
                        break;
                    case R.id.mv_activity_manage_nettest:
                        intent.putExtra("line_type", 301);
                        break;
                    }
                    
                    LocalBroadcastManager.getInstance(this.getActivity()).sendBroadcast(intent);
                    
                    break;
                }
	        }
	    } else {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
            }
        }

        return false;
	}

	/**
	 * Dispatches a tile click by view id. The four tool tiles share one pattern (launch, install
	 * dialog or network toast), and each records its statistics event whichever branch ran.
	 */
	@Override
	public void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.mv_activity_manage_clear:
			if(AppPackageUtil.isPackageInstalled(this.getActivity(), tvManagerPackage) && (ChannelInfo.getVersionCode(this.getActivity(), tvManagerPackage) >= minTvManagerVersion)){     // judge if tvManagerPackage is installed 
				launchApp("com.duole.tvmgrserver.LetvCleanActivity");
			}else {
				if(DeviceUtil.isNetworkAvailable(this.getActivity())) {
                    showInstallDialog("垃圾清理");
				}else{
					Toast.makeText(getActivity(), R.string.network_exception, Toast.LENGTH_SHORT).show();
				}
			}
			StatisticsUtil.trackEvent(this.getActivity(), "click_system_cleaner");
			break;
		case R.id.mv_activity_manage_appmanage:
			Intent intent = new Intent(this.getActivity(), AppManageActivity.class);
			startActivity(intent);
			break;
		case R.id.mv_activity_manage_onekeyspeedup:
			if(AppPackageUtil.isPackageInstalled(this.getActivity(), tvManagerPackage) && (ChannelInfo.getVersionCode(this.getActivity(), tvManagerPackage) >= minTvManagerVersion)) {
				launchApp("com.duole.tvmgrserver.LetvAccelerateActivity");
			} else {
				if(DeviceUtil.isNetworkAvailable(this.getActivity())) {
                    showInstallDialog("一键加速");
				}else{
					Toast.makeText(getActivity(), R.string.network_exception, Toast.LENGTH_SHORT).show();
				}
			}
			StatisticsUtil.trackEvent(this.getActivity(), "click_turbo_key");
			break;
		case R.id.mv_activity_manage_nettest:
			if(AppPackageUtil.isPackageInstalled(this.getActivity(), tvManagerPackage) && (ChannelInfo.getVersionCode(this.getActivity(), tvManagerPackage) >= minTvManagerVersion)) {
				launchApp("com.duole.tvmgrserver.LetvSpeedTestActivity");
			} else {
				if(DeviceUtil.isNetworkAvailable(this.getActivity())) {
                    showInstallDialog("网络测速");
				}else{
					Toast.makeText(getActivity(), R.string.network_exception, Toast.LENGTH_SHORT).show();
				}
			}
			StatisticsUtil.trackEvent(this.getActivity(), "click_speed_test");
			break;
		case R.id.mv_activity_manage_netspeedup:
			if(AppPackageUtil.isPackageInstalled(this.getActivity(), tvManagerPackage) && (ChannelInfo.getVersionCode(this.getActivity(), tvManagerPackage) >= minTvManagerVersion)) {
				launchApp("com.duole.tvmgrserver.LetvNetworkUpActivity");
			} else {
				if(DeviceUtil.isNetworkAvailable(this.getActivity())) {
                    showInstallDialog("网络加速");
				}else{
					Toast.makeText(getActivity(), R.string.network_exception, Toast.LENGTH_SHORT).show();
				}
			}
			StatisticsUtil.trackEvent(this.getActivity(), "click_web_speeder");
			break;
		case R.id.mv_activity_manage_storeupdate:
			// A null state means no check result yet, so a new check starts; failure retries the
			// check; hasnew opens UpdateActivity; nonnew reports that the store is up to date. Any
			// other value only records the event.
			if(updateState == null) {
				checkStoreUpdate();
				String updateSoon = getResources().getString(R.string.store_findupdate_now);
				Toast.makeText(getActivity(), updateSoon, Toast.LENGTH_SHORT).show();
			}else if("failure".equals(updateState)) {
				checkStoreUpdate();
				String updateSoon = getResources().getString(R.string.store_refindupdate);
				Toast.makeText(getActivity(), updateSoon, Toast.LENGTH_SHORT).show();
			} else if("hasnew".equals(updateState)) {
				Intent intent4 = UpdateActivity.createIntent(this.getActivity(), updateInfo,false);
				startActivity(intent4);
			} else if ("nonnew".equals(updateState)) {
				String updateSoon = getResources().getString(R.string.store_update_new);
				Toast.makeText(getActivity(), updateSoon, Toast.LENGTH_SHORT).show();
			}
			StatisticsUtil.trackEvent(this.getActivity(), "click_store_upgrade");
			break;
		}
	}

	/**
	 * Runs when the tab is first shown and does nothing if the fragment has no activity.
	 */
	@Override
	protected void onFirstVisible() {
		if(this.getActivity() != null){
		    boolean bl = AppPreferences.getInstance().isManageBubble();
		    if( bl ){
		        // The flag is cleared before the dialog shows, so a later call reads false and
		        // shows no notice.
		        AppPreferences.getInstance().setManageBubble(false);
		        ExitNoticeDialog exitNoticeDialog = new ExitNoticeDialog(
		                this.getActivity(), R.style.ExitDialog);
		        exitNoticeDialog.show();
		    }
			
			// Assumes the host is MainActivity; when notifyInputModeChanged returns 6, tab 0 is
			// reselected and focus moves to the clear tile.
			MainActivity activity = (MainActivity)getActivity();
			if (activity.notifyInputModeChanged() == 6) {
				activity.resetSelectedTab(0);
				clearView.requestFocus();
			}

		}
		
	}
	
	/**
	 * Store update state read by onViewClick, compared against null, failure, hasnew and nonnew.
	 */
	String updateState;
}
