/*
 * Shows a transparent-background dialog for one collected app, offering to open its detail page or
 * remove it from the collection. The app comes in through newInstance. A button click copies the
 * app's id, and for details its URL-encoded name, into static request parameter holders. It then
 * starts the request with this fragment as the callback and shows a loading dialog. onSuccess and
 * onError close that loading dialog; a successful delete asks the hosting CollectionActivity to
 * refresh with the removed app, and a detail result opens DetailActivity.
 */
package com.letv.tvos.appstore.ui;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.account.Account;
import com.letv.tvos.appstore.base.Alert;
import com.letv.tvos.appstore.config.NetConfig;
import com.letv.tvos.appstore.config.P_DELETEAPPCOLLECTION;
import com.letv.tvos.appstore.config.P_GETAPPDETAIL;
import com.letv.tvos.appstore.http.Api;
import com.letv.tvos.appstore.http.ApiTask;
import com.letv.tvos.appstore.model.AppInfoModel;
import com.letv.tvos.appstore.util.UIUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class CollectionDialogFragment extends DialogFragment implements
		View.OnClickListener,ApiTask.OnApiResult{

	/**
	 * Set only by newInstance and not stored in the fragment arguments, so a fragment the system
	 * recreates with the no-arg constructor has it null.
	 */
	public AppInfoModel appInfo;
	/**
	 * Loading dialog from the latest click; both result callbacks dismiss it.
	 */
	private Dialog dialog;
	private CollectionActivity activity;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.frag_collectiondialog, null);
		Button delect = (Button) v.findViewById(R.id.button_delete);
		delect.setOnClickListener(this);
		Button detail = (Button) v.findViewById(R.id.button_detial);
		detail.setOnClickListener(this);
		// The cast requires the host to be a CollectionActivity, otherwise it throws
		// ClassCastException.
		activity = (CollectionActivity)getActivity();
		// A transparent window background leaves only the inflated layout visible.
		getDialog().getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
		return v;
	}

	public static CollectionDialogFragment newInstance(AppInfoModel appInfo) {

		CollectionDialogFragment fragment = new CollectionDialogFragment();
		fragment.appInfo = appInfo;
		return fragment;
	}

	@Override
	public void onClick(View v) {
		if (appInfo == null) {
			// A recreated fragment has no app to act on, so it just closes.
			dismiss();
			return;
		}
		switch (v.getId()) {

		case R.id.button_detial:
			P_GETAPPDETAIL.AppId.setValue(appInfo.getAppId()+"");
			try {
				// The name is URL-encoded as UTF-8; if that throws, the trace is printed and
				// AppName is left as it was.
				P_GETAPPDETAIL.AppName.setValue(URLEncoder.encode(appInfo.getName(), "utf8"));
			} catch (UnsupportedEncodingException e) {

				e.printStackTrace();
			}
			Api.getAppDetail(activity, this);
			dialog = UIUtils.showLoadingDialog(activity);
			break;
		case R.id.button_delete:
			// The user id and app id are turned into strings by concatenating with an empty
			// string.
			P_DELETEAPPCOLLECTION.userCenterId.setValue(Account.userData+"");
			P_DELETEAPPCOLLECTION.appId.setValue(appInfo.getAppId()+"");
			Api.DeleteAppCollection(activity, this);
			dialog = UIUtils.showLoadingDialog(activity);
			break;
		}
	}

	@Override
	public void onSuccess(NetConfig.NetAction action, Object obj) {
		// Both the loading dialog and this dialog close before the result is examined.
		dialog.dismiss();
		dismiss();
		switch (action) {
		case GETAPPDETAIL:
			// Only an AppInfoModel result opens the detail screen; any other object just leaves
			// the dialog closed.
			if(obj instanceof AppInfoModel){
				
				DetailActivity.intentDetail(activity, (AppInfoModel)obj);
			}
			break;
			
		case DELETEAPPCOLLECTION:
			// True means the app was removed and the list is refreshed with appInfo; false shows
			// the failure toast.
			if(obj instanceof Boolean){
				if((Boolean)obj){
					dismiss();
					activity.refreshData(appInfo);
				}else{
					
					Alert.get(activity).shortToast(getResources().getString(R.string.delect_collection));
				}
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onError(NetConfig.NetAction action, int msg) {
		
		dialog.dismiss();
		// getResources needs the fragment attached, which may no longer hold once the dialog has
		// been dismissed.
		if(isAdded()){
			
			Alert.get(activity).shortToast(getResources().getString(R.string.error_404));
		}
	}

}
