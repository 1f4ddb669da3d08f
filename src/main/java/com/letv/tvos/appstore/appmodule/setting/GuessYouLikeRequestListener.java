/*
 * Handles the result of one page's guess request for a GuessYouLikeFragment. On success it stores
 * the response in the fragment's model, binds up to three apps to the cards and hides cards left
 * without an app. On failure it offers a retry dialog whose listener reuses the stored page. The
 * loading dialog is dismissed in both paths.
 */
package com.letv.tvos.appstore.appmodule.setting;

import android.view.View;

import com.letv.tvos.appstore.application.network.IRequest;
import com.letv.tvos.appstore.application.network.OnNetworkCompleteListener;
import com.letv.tvos.appstore.appmodule.setting.model.GuessYouLikeModel;
import com.letv.tvos.appstore.widget.ConfirmDialog2;

final class GuessYouLikeRequestListener implements OnNetworkCompleteListener<GuessYouLikeModel> {
	final GuessYouLikeFragment fragment;
	final int position;

	GuessYouLikeRequestListener(GuessYouLikeFragment fragment, int position) {
		super();
		this.fragment = fragment;
		this.position = position;
	}

	@Override
	public final void onNetworkCompleteFailed(IRequest<GuessYouLikeModel> request, String message) {
		this.fragment.dismissLoadingDialog();
		if(this.fragment.getActivity() != null) {
			// The retry dialog is built only while the fragment has an activity; any exception
			// from show is printed rather than thrown.
			ConfirmDialog2 dialog = ConfirmDialog2.create(this.fragment.getActivity(), new RetryDialogListener(this));
			try {
				dialog.show();
			}
			catch(Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public final void onNetworkCompleteSuccess(IRequest<GuessYouLikeModel> request, String message) {
		int count;
		this.fragment.model = (GuessYouLikeModel)(request.getResponseObject()).getResp();
		if(this.fragment.model != null && this.fragment.model.getApps().size() > 0) {
			// Only three cards exist, so extra apps are dropped. For example, 2 apps binds cards 0
			// and 1 and hides card 2.
			if(this.fragment.model.getApps().size() > 3) {
				count = 3;
			}
			else {
				count = this.fragment.model.getApps().size();
			}

			if(count == 1) {
				for(int index = 0; index < count; ++index) {
					this.fragment.bindItem(index);
				}

				this.fragment.items.get(1).setVisibility(View.GONE);
				this.fragment.items.get(2).setVisibility(View.GONE);
			}
			else if(count == 2) {
				for(int index = 0; index < count; ++index) {
					this.fragment.bindItem(index);
				}

				this.fragment.items.get(2).setVisibility(View.GONE);
			}
			else if(count == 3) {
				for(int index = 0; index < count; ++index) {
					this.fragment.bindItem(index);
				}
			}
		}

		this.fragment.dismissLoadingDialog();
	}
}
