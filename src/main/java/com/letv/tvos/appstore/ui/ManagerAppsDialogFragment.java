/*
 * Shows an action dialog for one app, with update, open, uninstall and detail buttons. newInstance
 * stores the AppInfoModel in a field that onCreateView reads, so the dialog must be created
 * through newInstance before it is shown. All four buttons share openListener, which dispatches on
 * view id and dismisses the dialog. The detail branch is the exception: it waits for doDetail,
 * which fetches the app's details by package name through Api and opens DetailActivity on success.
 * Further listener classes cover download states and report removals through
 * OnItemDeletedListener.
 */
package com.letv.tvos.appstore.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.TvStoreApplication;
import com.letv.tvos.appstore.base.Alert;
import com.letv.tvos.appstore.config.NetConfig;
import com.letv.tvos.appstore.config.P_GETAPPDETAILFROMPACKAGE;
import com.letv.tvos.appstore.download.DownloadInfoDao;
import com.letv.tvos.appstore.download.DownloadManager;
import com.letv.tvos.appstore.download.Downloader;
import com.letv.tvos.appstore.http.Api;
import com.letv.tvos.appstore.http.ApiTask;
import com.letv.tvos.appstore.model.AppInfoModel;
import com.letv.tvos.appstore.model.UpdateEnum;
import com.letv.tvos.appstore.util.UIUtils;
import com.letv.tvos.appstore.util.Utils;

public class ManagerAppsDialogFragment extends DialogFragment
{
	/**
	 * May be null; every caller checks it before use.
	 */
	OnItemDeletedListener onItemDeletedListener;
	public AppInfoModel appInfo;
	Button btnOpen, btnUpdate, btnUninstall, btnDetail;
	ManagerActivity managerActivity;

	@Override
	public void onSaveInstanceState(Bundle outState)
	{

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.frag_managerdialog, null);
		btnUpdate = (Button) view.findViewById(R.id.btn_update);
		btnOpen = (Button) view.findViewById(R.id.btn_open);
		btnUninstall = (Button) view.findViewById(R.id.btn_uninstall);
		btnDetail = (Button) view.findViewById(R.id.btn_detail);
		// The buttons read indexes 0 to 3, so tab_manager5 must hold at least four strings.
		String[] openstr = getActivity().getResources().getStringArray(
				R.array.tab_manager5);
		openListener openlistener = new openListener();
		btnUpdate.setText(openstr[0]);
		btnUpdate.setOnClickListener(openlistener);
		btnOpen.setText(openstr[1]);
		btnOpen.setOnClickListener(openlistener);

		// hide "open" for apps that can no longer be launched
		if (appInfo.getPackageName() != null
				&& getActivity().getPackageManager()
						.getLaunchIntentForPackage(appInfo.getPackageName()) == null)
		{
			btnOpen.setVisibility(View.GONE);
		}

		btnUninstall.setText(openstr[2]);
		btnUninstall.setOnClickListener(openlistener);
		btnDetail.setText(openstr[3]);
		btnDetail.setOnClickListener(openlistener);
		
		// Update is made visible only for the update or doing_update states; otherwise it keeps
		// the layout's visibility.
		if(appInfo.getUpdate()==UpdateEnum.update.ordinal()||appInfo.getUpdate()==UpdateEnum.doing_update.ordinal()){
			btnUpdate.setVisibility(View.VISIBLE);
		}
		// Only the inflated layout shows, with no dialog frame.
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		
		// The cast throws ClassCastException unless the dialog is hosted by ManagerActivity.
		managerActivity  = (ManagerActivity) getActivity();

		return view;
	}

	public static ManagerAppsDialogFragment newInstance(AppInfoModel appInfo)
	{
		ManagerAppsDialogFragment fragment = new ManagerAppsDialogFragment();
		fragment.appInfo = appInfo;
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NO_TITLE, getTheme());
	}

	public void setOnItemDeletedListener(OnItemDeletedListener listener)
	{
		onItemDeletedListener = listener;
	}

	class openListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
			// An available update starts a download, an update already running only shows a toast,
			// and the dialog closes in either case.
			case R.id.btn_update:
				if(appInfo.getUpdate()==UpdateEnum.update.ordinal())
				{
					boolean isHasDownloaded=false;
					if(!isHasDownloaded)
					{
						DownloadManager.doUpdateDownLoad(getActivity(), appInfo);
					}
				}else if(appInfo.getUpdate()==UpdateEnum.doing_update.ordinal()){
					Alert.get(getActivity()).shortToast(getResources().getString(R.string.updating));
				}
				
				dismiss();
				break;
			case R.id.btn_open:
				// getLaunchIntentForPackage can return null, but onCreateView hides this button in
				// that case.
				Intent intentOpen = getActivity().getPackageManager()
						.getLaunchIntentForPackage(appInfo.getPackageName());
				ManagerAppsDialogFragment.this.getActivity().startActivity(
						intentOpen);
				dismiss();
				break;
			case R.id.btn_uninstall:
				// ACTION_DELETE with a package: URI asks the system to uninstall. The download
				// record is removed right away, without waiting for the user to confirm.
				Intent intent = new Intent("android.intent.action.DELETE", Uri
						.parse("package:" + appInfo.getPackageName()));
				getActivity().startActivity(intent);
				DownloadInfoDao dao = DownloadInfoDao
						.getInstance(getActivity());
				if (dao != null)
				{
					dao.delete(appInfo.getPackageName());
				}
				dismiss();
				break;
			case R.id.btn_detail:
				doDetail();
				break;
			}
		}

	}

	/**
	 * Handles a downloaded but not yet installed item: open installs the APK at appInfo's path,
	 * and uninstall reports a deletion.
	 */
	class installListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
			case R.id.btn_open:
				Utils.installAPKFile(getActivity(),
						appInfo.getPath());
				dismiss();
				break;
			case R.id.btn_uninstall:

				if (TvStoreApplication.tvStoreApplication.downloader != null
						&& onItemDeletedListener != null)
				{
					onItemDeletedListener.onItemDeleted(appInfo, false);
				}
				dismiss();
				break;
			case R.id.btn_detail:
				doDetail();
				break;
			}
		}
	}

	/**
	 * Handles a paused download: uninstall deletes the stored download record before notifying the
	 * listener.
	 */
	class PauseListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
			case R.id.btn_open:
				Downloader downloader = TvStoreApplication.tvStoreApplication.downloader;
				dismiss();
				break;
			case R.id.btn_uninstall:
				DownloadInfoDao dao = DownloadInfoDao
						.getInstance(getActivity());
				if (dao != null)
				{
					dao.delete(appInfo.getPackageName());
				}
				if (onItemDeletedListener != null)
				{
					onItemDeletedListener.onItemDeleted(appInfo, false);
				}
				dismiss();
				break;
			case R.id.btn_detail:
				doDetail();
				break;
			}
		}
	}

	class DownloadListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
			case R.id.btn_open:
				// With no connection or no downloader, a network-error toast is shown and the
				// dialog stays open.
				if (Utils.isConnection(managerActivity) &&
						TvStoreApplication.tvStoreApplication.downloader != null)
				{
					dismiss();
				}
				else
				{
					UIUtils.showToast(managerActivity, ManagerAppsDialogFragment.this.getResources().getString(R.string.error_network));
				}
				break;
			case R.id.btn_uninstall:
				DownloadInfoDao dao = DownloadInfoDao
						.getInstance(getActivity());
				if (dao != null)
				{
					dao.delete(appInfo.getPackageName());
				}
				if (onItemDeletedListener != null)
				{
					onItemDeletedListener.onItemDeleted(appInfo, false);
				}
				dismiss();
				break;
			case R.id.btn_detail:
				doDetail();
				break;
			}

		}

	}

	/**
	 * Handles a failed download; it has no open branch.
	 */
	class FailListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
			case R.id.btn_uninstall:
				if (TvStoreApplication.tvStoreApplication.downloader != null
						&& onItemDeletedListener != null)
				{
					onItemDeletedListener.onItemDeleted(appInfo, false);
				}
				dismiss();
				break;
			case R.id.btn_detail:
				doDetail();
				break;
			}
		}
	}

	/**
	 * The package name is placed in the shared P_GETAPPDETAILFROMPACKAGE parameter before the
	 * request is made. On success the result is cast to AppInfoModel and shown. On error the
	 * loading dialog closes and the action dialog stays open. The toast tells a network loss apart
	 * from other failures.
	 */
	private void doDetail()
	{
		final Dialog loadingDialog =	UIUtils.showLoadingDialog(getActivity());
		P_GETAPPDETAILFROMPACKAGE.PackageName.setValue(appInfo
				.getPackageName());
		Api.getAppDetialFromPackage(getActivity(), new ApiTask.OnApiResult() {

			@Override
			public void onSuccess(NetConfig.NetAction action, Object obj) {

				loadingDialog.dismiss();
				DetailActivity.intentDetail(ManagerAppsDialogFragment.this.getActivity(), (AppInfoModel)obj);
				ManagerAppsDialogFragment.this.dismiss();

			}

			@Override
			public void onError(NetConfig.NetAction action, int status) {
				loadingDialog.dismiss();
				if(UIUtils.hasInternet(ManagerAppsDialogFragment.this.getActivity()))
				{
					Alert.get(ManagerAppsDialogFragment.this.getActivity()).shortToast(getString(R.string.dodetail));

				}else
				{
					Alert.get(ManagerAppsDialogFragment.this.getActivity()).shortToast(getString(R.string.error_network));

				}

			}
		});
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
	}

	/**
	 * Every caller shown passes false for hasDownloaded.
	 */
	public interface OnItemDeletedListener
	{
		void onItemDeleted(AppInfoModel appInfo, boolean hasDownloaded);
	}

}
