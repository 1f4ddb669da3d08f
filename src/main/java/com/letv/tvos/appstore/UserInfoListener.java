/*
 * Callback for the user-info request. It loads the user's picture into the main screen's logo
 * view, or falls back to the default through resetUserLogo.
 */
package com.letv.tvos.appstore;

import com.letv.tvos.appstore.application.network.IRequest;
import com.letv.tvos.appstore.application.network.IResponse;
import com.letv.tvos.appstore.application.network.OnNetworkCompleteListener;
import com.letv.tvos.appstore.appmodule.login.model.UserInfoModel;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

/**
 * Shows the user's picture in the top bar. Any failure (an invalid token included) shows the
 * default logo.
 */
final class UserInfoListener implements OnNetworkCompleteListener<UserInfoModel> {
	final MainActivity activity;

	UserInfoListener(MainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onNetworkCompleteFailed(IRequest<UserInfoModel> request, String message) {
		this.activity.resetUserLogo();
	}

	@Override
	public final void onNetworkCompleteSuccess(IRequest<UserInfoModel> request, String message) {
		IResponse<UserInfoModel> response = request.getResponseObject();
		// A success with no response or no body leaves the logo as it is; only a body without a
		// second picture resets it.
		if (response != null && response.getResp() != null) {
			UserInfoModel userInfo = response.getResp();
			userInfo.parasePicture();
			// 头像取第二张图
			if (userInfo.pictures != null && userInfo.pictures.length > 1) {
				// The round displayer is set before the load starts so it applies to this image;
				// head_loading shows until the image arrives.
				this.activity.userLogoView.setDisplayer(new CircleBitmapDisplayer());
				this.activity.userLogoView.setDisplayerOverride(true);
				this.activity.userLogoView.loadImageWithPlaceholder(userInfo.pictures[1], R.drawable.head_loading);
			} else {
				this.activity.resetUserLogo();
			}
		}
	}
}
