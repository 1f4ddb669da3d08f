/*
 * Handles the result of loading guess-you-like data for GuessYouLikeActivity. On failure, it hides
 * the loading dialog and shows a confirm dialog whose buttons ErrorDialogListener handles. On
 * success, it stores the response, builds the pager adapter, sets the arrows from the total page
 * count, keeps every page built, focuses the first item of page 0 and hides the loading dialog.
 */
package com.letv.tvos.appstore.appmodule.setting;

import android.view.View;

import com.letv.tvos.appstore.application.network.IRequest;
import com.letv.tvos.appstore.application.network.OnNetworkCompleteListener;
import com.letv.tvos.appstore.appmodule.setting.model.GuessYouLikeModel;
import com.letv.tvos.appstore.widget.ConfirmDialog2;

final class GuessYouLikeLoadListener implements OnNetworkCompleteListener<GuessYouLikeModel> {
	final GuessYouLikeActivity activity;

	GuessYouLikeLoadListener(GuessYouLikeActivity guessyoulikeactivity){
		activity = guessyoulikeactivity;
	}

	@Override
	public void onNetworkCompleteFailed(IRequest<GuessYouLikeModel> iRequest,String s) {
		activity.dismissLoadingDialog();
		if (activity != null) {

			ConfirmDialog2 dialog=ConfirmDialog2.create(activity, new ErrorDialogListener(this));
			// Any exception from show is printed and otherwise ignored.
			try{
            dialog.show();
            }catch (Exception e){
                e.printStackTrace();
            }
		}
	}

	@Override
	public void onNetworkCompleteSuccess(IRequest<GuessYouLikeModel> iRequest,String s) {
		activity.model = iRequest.getResponseObject().getResp();
		activity.likeAdapter = new GuessYouLikePagerAdapter(activity,activity.getSupportFragmentManager());
		activity.likePager.setAdapter(activity.likeAdapter);
		// One page hides both arrows. More than one page starts on page 0, so only the right arrow
		// shows. A total of zero or less leaves the arrows unchanged.
		if (activity.model.getTotalPage() == 1) {
			activity.leftArrow.setVisibility(View.INVISIBLE);
			activity.rightArrow.setVisibility(View.INVISIBLE);
		} else if (activity.model.getTotalPage() > 1) {
			activity.leftArrow.setVisibility(View.INVISIBLE);
			activity.rightArrow.setVisibility(View.VISIBLE);
		}
		// A limit equal to the page count keeps every page's fragment alive once created.
		activity.likePager.setOffscreenPageLimit(activity.likeAdapter
				.getCount());
		GuessYouLikeFragment fragment = GuessYouLikeActivity
				.getFragmentAt(activity,0);
		fragment.focusFirstItem();
		activity.dismissLoadingDialog();
	
	}

}
