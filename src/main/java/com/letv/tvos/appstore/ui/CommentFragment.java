/*
 * Lets the user rate an app with a RatingBar and submit the score. initView binds views from the
 * layout named by getContentViewId and reads the app id from the host activity's intent. It also
 * registers the rating bar and both buttons with a shared floating focus highlight, and onResume
 * then focuses the bar and moves the highlight onto it. Submitting fills static request parameters
 * and starts an API call with this fragment as the callback. On a successful result the new
 * average and total are broadcast; the activity finishes after any CommentModel result, with a
 * toast giving the outcome.
 */
package com.letv.tvos.appstore.ui;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.letv.tvos.appstore.FeatureSetting;
import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.account.Account;
import com.letv.tvos.appstore.base.Alert;
import com.letv.tvos.appstore.base.BaseFragment;
import com.letv.tvos.appstore.config.NetConfig;
import com.letv.tvos.appstore.config.P_APPCOMMENT;
import com.letv.tvos.appstore.http.Api;
import com.letv.tvos.appstore.http.ApiTask;
import com.letv.tvos.appstore.model.CommentModel;
import com.letv.tvos.appstore.util.UIUtils;

public class CommentFragment extends BaseFragment implements View.OnClickListener,
ApiTask.OnApiResult{

	private Dialog dialog;
	private Button mButtonCancel, mButtonComment;
	private RatingBar mRatingBar;
	private LinearLayout ll_rating;
	private TextView mTextView;
	/**
	 * Falls back to 1 when the intent carries no "id" extra.
	 */
	private long appId;
	View floatView;

	@Override
	protected void initView() {

		mButtonComment = (Button) contentView.findViewById(R.id.button_comment);
		mButtonCancel = (Button) contentView.findViewById(R.id.button_cancel);
		mRatingBar = (RatingBar) contentView.findViewById(R.id.ratingbar);
		ll_rating = (LinearLayout) contentView.findViewById(R.id.ll_rating);
		mTextView = (TextView) contentView.findViewById(R.id.textview);
		((TextView) activity.findViewById(R.id.textview_title)).setText(R.string.mycomment);
		mRatingBar.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
			}
		});
		mRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,
					boolean fromUser) {
				// Any rating at or below 1, including 0, is pushed back to 1 so the bar never
				// rests empty. A value between whole stars, such as 2.5, matches no branch and
				// leaves the text unchanged.
				if(rating <= 1 ){
					mTextView.setText(getString(R.string.detail_app_riting1));
					ratingBar.setRating(1);
				}else if(rating == 2){
					mTextView.setText(getString(R.string.detail_app_riting2));
				}else if(rating == 3){
					mTextView.setText(getString(R.string.detail_app_riting3));
				}else if(rating == 4){
					mTextView.setText(getString(R.string.detail_app_riting4));
				}else if(rating == 5){
					mTextView.setText(getString(R.string.detail_app_riting5));
				}
			}
		});
		appId = activity.getIntent().getLongExtra("id",1);
		mRatingBar.requestFocus();
		mButtonComment.setOnClickListener(this);
		mButtonCancel.setOnClickListener(this);
		
		View tag_1 = contentView.findViewById(R.id.button_cancel);
		View tag_2 = contentView.findViewById(R.id.button_comment);
		floatView = getActivity().findViewById(R.id.view_global_float);
		// The highlight stays hidden until the task posted in onResume moves it onto the rating
		// bar.
		floatView.setVisibility(View.GONE);
		UIUtils.registerGlobalFloatView(getActivity(), mRatingBar, floatView, FeatureSetting.isUseAnimation(getActivity()));
		UIUtils.registerGlobalFloatViewWithShadow(getActivity(), tag_1, floatView, FeatureSetting.isUseAnimation(getActivity()),R.dimen.s_10);
		UIUtils.registerGlobalFloatViewWithShadow(getActivity(), tag_2, floatView, FeatureSetting.isUseAnimation(getActivity()),R.dimen.s_10);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Posted to the bar's queue so focus and the highlight move run later on the UI thread
		// rather than during resume itself.
		mRatingBar.post(new Runnable() {
			@Override
			public void run() {
				mRatingBar.requestFocus();
				mRatingBar.requestFocusFromTouch();
				UIUtils.move2View(getActivity(), floatView , mRatingBar);
			}
		});
	}

	@Override
	protected int getContentViewId() {

		return R.layout.comment;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.button_cancel:
			activity.finish();
			break;
		case R.id.button_comment:
			// Catches a bar still at its starting value, since the change listener only clamps
			// ratings once they change.
			if(mRatingBar.getRating() <= 0){
				Alert.get(activity).shortToast(
						activity.getString(R.string.score));
				return;
			}
			
			P_APPCOMMENT.AppID.setValue(appId+"");
			P_APPCOMMENT.UserCenterId.setValue(Account.userData);
			P_APPCOMMENT.Tv_token.setValue(Account.authToken+"");
			// the server expects the rating on a 10-point scale
			P_APPCOMMENT.Rating.setValue(mRatingBar.getRating()*2+"");
			// Only a score is sent; the comment text is always empty.
			P_APPCOMMENT.Comment.setValue("");
			
			Api.addAppComment(activity, this);
			dialog = UIUtils.showLoadingDialog(activity);
			break;
		}
	}
	
	@Override
	public void onSuccess(NetConfig.NetAction action, Object obj) {
		if(obj instanceof CommentModel){
			CommentModel commentModel = (CommentModel) obj;
			if(commentModel.isStatus()){
				Alert.get(activity).shortToast(
						activity.getString(R.string.comment_success));
				// Listeners for this action receive the new average as "rating" and the count as
				// "total".
				Intent intent = new Intent("com.letv.tvos.appstore.comment.rating");
				intent.putExtra("rating", commentModel.getAvgRating());
				intent.putExtra("total", commentModel.getTotal());
				activity.sendBroadcast(intent);
				dialog.dismiss();
				activity.finish();
			}else{
				dialog.dismiss();
				activity.finish();
				// isExist separates an app the user already rated from other failures; the toast
				// is shown through the finishing activity.
				if(commentModel.isExist()){
					Alert.get(activity).shortToast(activity.getString(R.string.already_comment));
				}else{
					Alert.get(activity).shortToast(activity.getString(R.string.comment_failed));
				}
			}
		}
	}

	@Override
	public void onError(NetConfig.NetAction action, int msg) {
		// Any network failure closes the loading dialog and shows the same generic error toast,
		// whatever the action.
		dialog.dismiss();
		Alert.get(activity).shortToast(activity.getResources().getString(R.string.error_404));
	}

}
