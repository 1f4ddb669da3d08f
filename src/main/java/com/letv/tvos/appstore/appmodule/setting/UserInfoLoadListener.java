/*
 * Handles the user-info request for ManageActivity's account area. On failure it resets the area
 * to the logged-out look and, for a 403 status, shows a re-login dialog that is created once and
 * then reused. On success it loads the avatar and chooses the text for usernameView.
 * ManageActivity's updateDialog is shared with LogoutReceiver, which dismisses it on non-logout
 * broadcasts.
 */
package com.letv.tvos.appstore.appmodule.setting;

import android.view.View;

import com.letv.tvos.appstore.R.drawable;
import com.letv.tvos.appstore.R.string;
import com.letv.tvos.appstore.application.ChannelInfo;
import com.letv.tvos.appstore.application.network.IRequest;
import com.letv.tvos.appstore.application.network.IResponse;
import com.letv.tvos.appstore.application.network.OnNetworkCompleteListener;
import com.letv.tvos.appstore.appmodule.login.model.UserInfoModel;
import com.letv.tvos.appstore.widget.ConfirmDialog2;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

final class UserInfoLoadListener implements OnNetworkCompleteListener<UserInfoModel> {
	final ManageActivity activity;

	UserInfoLoadListener(ManageActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onNetworkCompleteFailed(IRequest<UserInfoModel> request, String message) {
		IResponse<UserInfoModel> response = request.getResponseObject();
		this.activity.notifyInputModeChanged();
		this.activity.loginNoticeLayout.setVisibility(View.VISIBLE);
		this.activity.usernameView.setText("");
		this.activity.usernameView.setVisibility(View.INVISIBLE);
		// Only a response status of exactly "403" opens the dialog. Other failures, or a null
		// response, just leave the logged-out layout.
		if(response != null && response.getStatus() != null && "403".equals(response.getStatus())) {
			if(this.activity.updateDialog == null) {
				this.activity.updateDialog = new ConfirmDialog2(this.activity, Boolean.valueOf(true), drawable.dialog_icon, this.activity.getString(string.token_invailed_1), this.activity
						.getString(string.token_invailed_2), this.activity.getString(string.re_login), this.activity.getString(string.login_later));
				this.activity.updateDialog.setListener(new ManageLoginClickListener(this));
				this.activity.updateDialog.setOnCancelListener(new ManageCancelListener(this));
			}

			// Show is skipped while the dialog is already showing, so repeated 403s do not stack;
			// any exception from show is printed.
			try {
				if(this.activity.updateDialog != null && !this.activity.updateDialog.isShowing()) {
					this.activity.updateDialog.show();
				}
			}
			catch(Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public final void onNetworkCompleteSuccess(IRequest<UserInfoModel> request, String message) {
		IResponse<UserInfoModel> response = request.getResponseObject();
		if(response != null) {
			UserInfoModel userInfo = response.getResp();
			if(userInfo != null) {
				userInfo.parasePicture();
				// The avatar URL is pictures[1], so at least two parsed entries are needed. With
				// fewer, the current image stays and notifyInputModeChanged is called instead.
				if(userInfo.pictures != null && userInfo.pictures.length > 1) {
					this.activity.userLogo.setDisplayer(new CircleBitmapDisplayer());
					this.activity.userLogo.setDisplayerOverride(true);
					this.activity.userLogo.loadImageWithPlaceholder(userInfo.pictures[1], drawable.head_loading);
				}
				else {
					this.activity.notifyInputModeChanged();
				}

				this.activity.loginNoticeLayout.setVisibility(View.INVISIBLE);
				// Name choice: channels other than the two checked ids always show the
				// logout_notice_tp text. Otherwise the label shows the nickname, then the
				// username, and is hidden and empty when neither is set. For example, an empty
				// nickname with a username set shows the username.
				if(!"cn-letv".equals(ChannelInfo.getCpid(this.activity)) && !"hk-letv".equals(ChannelInfo.getCpid(this.activity))) {
					this.activity.usernameView.setText(this.activity.getResources().getString(string.logout_notice_tp));
					this.activity.usernameView.setVisibility(View.VISIBLE);
				}
				else if(userInfo.nickname != null && !"".equals(userInfo.nickname)) {
					this.activity.usernameView.setText(userInfo.nickname);
					this.activity.usernameView.setVisibility(View.VISIBLE);
				}
				else if(userInfo.username != null && !"".equals(userInfo.username)) {
					this.activity.usernameView.setText(userInfo.username);
					this.activity.usernameView.setVisibility(View.VISIBLE);
				}
				else {
					this.activity.usernameView.setText("");
					this.activity.usernameView.setVisibility(View.INVISIBLE);
				}
			}
		}
	}
}
