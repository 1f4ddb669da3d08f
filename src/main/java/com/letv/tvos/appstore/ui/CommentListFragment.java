/*
 * Shows an app's comments in a paged list that requests four more comments each time the list is
 * scrolled to its bottom. initView finds the views and starts the first request. initData shows a
 * loading dialog, writes the app id from the activity intent plus the page number and page size
 * into the shared P_GETAPPCOMMENT parameters, then calls Api.getAppComment with this fragment as
 * the callback. onSuccess stores the total and either builds the adapter from the first reply or
 * appends later replies to it. An empty first reply or any error shows the no-comment panel and
 * moves focus to its button.
 */
package com.letv.tvos.appstore.ui;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.base.Alert;
import com.letv.tvos.appstore.base.BaseFragment;
import com.letv.tvos.appstore.config.NetConfig;
import com.letv.tvos.appstore.config.P_GETAPPCOMMENT;
import com.letv.tvos.appstore.http.Api;
import com.letv.tvos.appstore.http.ApiTask;
import com.letv.tvos.appstore.model.AppCommentModel;
import com.letv.tvos.appstore.model.Response;
import com.letv.tvos.appstore.util.UIUtils;
import com.letv.tvos.appstore.widget.AutoRefreshListView;

import java.util.List;

public class CommentListFragment extends BaseFragment implements ApiTask.OnApiResult {
	private LinearLayout mllComment;
	private LinearLayout mllNoComment;
	private Button btnNoComment;
	private AutoRefreshListView mlistview;
	private AppCommentAdapter mAdapter;
	/**
	 * The page number sent with each request; it starts at 1 and only the scroll-bottom listener
	 * increases it.
	 */
	private int page = 1;
	private View floatView;
	View btnComment;
	private Dialog dialog;

	@Override
	protected int getContentViewId() {
		return R.layout.list_comment;
	}

	@Override
	protected void initView() {
		mllComment = (LinearLayout) contentView
				.findViewById(R.id.ll_listcomment);
		mllNoComment=(LinearLayout) contentView
				.findViewById(R.id.ll_nocomment);
		btnNoComment = (Button) mllNoComment.findViewById(R.id.button_nocomment);
		mlistview = (AutoRefreshListView) contentView
				.findViewById(R.id.listview_comment);
		mlistview.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				return false;
			}
		});
		mlistview.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus && floatView != null) {
					floatView.setVisibility(View.GONE);
				}
			}
		});
		mlistview.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		mlistview.setOnScrollBottomListener(new AutoRefreshListView.OnScrollBottomListener() {

			@Override
			public void onScrollBottom() {
				// load the next page until the last one has been reached
				if (page != total) {
					page = page + 1;
					initData(page);
				}

			}
		});
		contentView.findViewById(R.id.button_cancel);
		btnComment = contentView.findViewById(R.id.button_comment);
		initData(page);
	}

	private void initData(int index) {
		// The field holds the dialog of the latest request; onSuccess and onError dismiss whatever
		// it holds when a reply arrives.
		dialog = UIUtils.showLoadingDialog(activity);
		// The parameters are written to the shared P_GETAPPCOMMENT holder before Api.getAppComment
		// runs. The app id comes from the launching intent's "id" extra and is 0 when that extra
		// is absent.
		P_GETAPPCOMMENT.appID.setValue(""
				+ getActivity().getIntent().getLongExtra("id", 0));
		P_GETAPPCOMMENT.Page.setValue("" + index);
		P_GETAPPCOMMENT.PageSize.setValue("4");
		Api.getAppComment(activity, this);
	}

	/**
	 * Set from each successful Response and compared with page in the scroll-bottom listener.
	 */
	int total;

	@Override
	public void onSuccess(NetConfig.NetAction action, Object obj) {
		// Only a Response result updates the list and closes the dialog, while unLock below runs
		// for any result.
		if (obj instanceof Response) {
			Response response = (Response) obj;
			total = response.getTotal();
			List<AppCommentModel> list = (List<AppCommentModel>) response
					.getObject();
			// The first reply decides between the list and the empty panel; every later reply is
			// appended to the existing adapter.
			if (mAdapter == null) {
				if (list.size() > 0) {
					mAdapter = new AppCommentAdapter(list);
					mlistview.setAdapter(mAdapter);
					mllComment.setVisibility(View.VISIBLE);
					mllNoComment.setVisibility(View.GONE);
					mllComment.requestFocus();
				} else {
					mllComment.setVisibility(View.GONE);
					mllNoComment.setVisibility(View.VISIBLE);
					// Both panels are made unfocusable so focus can settle on the button. post
					// defers the focus request until the layout change has been applied.
					mllComment.setFocusable(false);
					mllNoComment.setFocusable(false);
					btnNoComment.post(new Runnable() {

						@Override
						public void run() {
							btnNoComment.requestFocus();
							btnNoComment.requestFocusFromTouch();
						}
					});
				}
			} else {
				mAdapter.addData(list);
				mAdapter.notifyDataSetChanged();
				// Selects the current position again after the data change so the highlighted row
				// stays where it was.
				mlistview.setSelection(mlistview.getSelectedItemPosition());
			}
			dialog.dismiss();
		}
		mlistview.unLock();
	}

	@Override
	public void onError(NetConfig.NetAction action, int errorCode) {
		// An error on any page, even after items were shown, hides the list and shows the
		// no-comment panel.
		mlistview.unLock();
		dialog.dismiss();
		mllComment.setVisibility(View.GONE);
		mllNoComment.setVisibility(View.VISIBLE);
		Alert.get(activity).shortToast(
				getResources().getString(R.string.error_404));

		btnNoComment.post(new Runnable() {

			@Override
			public void run() {
				btnNoComment.requestFocus();
				btnNoComment.requestFocusFromTouch();
			}
		});
	}

	class AppCommentAdapter extends BaseAdapter {
		List<AppCommentModel> list;
		public AppCommentAdapter(List<AppCommentModel> list){
			this.list = list;
		}
		
		/**
		 * Appends to the same list object the constructor received, so that list must be mutable.
		 */
		public void addData(List<AppCommentModel> list) {
			this.list.addAll(list);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(activity).inflate(
						R.layout.item_comment, null);
				holder.tv_name = (TextView) convertView
						.findViewById(R.id.textview_username);
				holder.ratingbar = (RatingBar) convertView
						.findViewById(R.id.ratingbar);
				holder.tv_creatTime = (TextView) convertView
						.findViewById(R.id.textview_data);
				holder.tv_content = (TextView) convertView
						.findViewById(R.id.textview_content);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			AppCommentModel model = list.get(position);
			// A null entry leaves a recycled row showing its previous texts.
			if (model != null) {
				holder.tv_name.setText(model.getUserName().trim());
				holder.tv_creatTime.setText(list.get(position).getCreateTime());
				holder.tv_content.setText(model.getContent().trim());
				// The stored rating is halved for the bar, so a value of 8 shows as 4.0.
				holder.ratingbar.setRating(model.getRating() / (float) 2.0);
			}
			return convertView;
		}

	}

	class ViewHolder {
		TextView tv_name;
		TextView tv_creatTime;
		TextView tv_content;
		RatingBar ratingbar;
	}
}
