/*
 * Network callback for the user-info request that drives the account page's header. On success it
 * loads the avatar as a circle, shows the nickname or the username, and sets the logout hint. On
 * failure it resets the header to the logged-out look. If the response status is "403" and the
 * activity is not finishing, it also shows a re-login dialog. That dialog is kept in the
 * activity's loadingView field, which AuthStateReceiver also dismisses after a login.
 */
package com.letv.tvos.appstore.appmodule.setting;

import android.view.View;

import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.application.network.IRequest;
import com.letv.tvos.appstore.application.network.IResponse;
import com.letv.tvos.appstore.application.network.OnNetworkCompleteListener;
import com.letv.tvos.appstore.appmodule.login.model.UserInfoModel;
import com.letv.tvos.appstore.widget.ConfirmDialog2;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

/**
 * Fills the account header from the user info request. A "403" status means the token is no
 * longer valid and offers a new login.
 */
final class UserInfoCallback implements OnNetworkCompleteListener<UserInfoModel> {
	final AccountActivity activity;

	UserInfoCallback(AccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onNetworkCompleteSuccess(IRequest<UserInfoModel> request, String message) {
		IResponse<UserInfoModel> response = request.getResponseObject();
		// A success with no response object or a null resp leaves the header as it was.
		if (response != null && response.getResp() != null) {
			UserInfoModel userInfo = response.getResp();
			userInfo.parasePicture();
			// 第二张图为头像
			if (userInfo.pictures != null && userInfo.pictures.length > 1) {
				// Index 1 is read, so this needs at least two pictures; with fewer, the current
				// avatar stays as it is.
				activity.userLogo.setDisplayer(new CircleBitmapDisplayer());
				activity.userLogo.setDisplayerOverride(true);
				activity.userLogo.loadImageWithPlaceholder(userInfo.pictures[1], R.drawable.head_un_loginn);
			}
			// 昵称优先，其次用户名
			String name = userInfo.nickname != null && !"".equals(userInfo.nickname) ? userInfo.nickname : userInfo.username;
			// An empty nickname counts as missing. For example, nickname "" with username "tv01"
			// shows "tv01", and if both are null the text is set to empty.
			activity.usernameView.setText(name == null ? "" : name);
			activity.usernameView.setVisibility(View.VISIBLE);
			activity.noticeTagView.setText(activity.getResources().getString(R.string.logout_notice_tp));
		}
	}

	@Override
	public final void onNetworkCompleteFailed(IRequest<UserInfoModel> request, String message) {
		// request may be null here, which leaves response null and skips the re-login prompt
		// below.
		IResponse<UserInfoModel> response = request == null ? null : request.getResponseObject();
		activity.showDefaultLogo();
		activity.usernameView.setText("");
		activity.usernameView.setVisibility(View.INVISIBLE);
		activity.noticeTagView.setText(activity.getResources().getString(R.string.login_notice_tp));
		// token失效，提示重新登录
		if (response != null && "403".equals(response.getStatus()) && !activity.isFinishing()) {
			// The dialog is built only once and reused on later 403 failures, so its listeners are
			// attached only when it is created.
			if (activity.loadingView == null) {
				activity.loadingView = new ConfirmDialog2(activity, Boolean.valueOf(true), R.drawable.dialog_icon,
						activity.getString(R.string.token_invailed_1), activity.getString(R.string.token_invailed_2),
						activity.getString(R.string.re_login), activity.getString(R.string.login_later));
				activity.loadingView.setListener(new LoginPromptListener(this));
				activity.loadingView.setOnCancelListener(new CancelDismissListener(this));
			}
			// show is called only when the dialog is hidden, so repeated failures do not call it
			// again while it is on screen.
			if (!activity.loadingView.isShowing()) {
				activity.loadingView.show();
			}
		}
	}
}
