/*
 * Shows a full-screen, single-row horizontal list of purchase subjects for the subjectId given in
 * the intent, over an optional background image. setupPage calls loadSubjects, which shows the
 * loading dialog and requests ten items of page pageIndex through a PurchaseSubjectLoadListener.
 * The subjects list is handed to the adapter when it is created. A PurchaseSubjectFocusListener is
 * registered as an input-mode listener in bindListeners and removed in onDestroy, and a
 * PurchaseSubjectScrollListener watches the list.
 */
package com.letv.tvos.appstore.appmodule.shopping;

import android.support.v7.widget.DefaultItemAnimator;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.application.activity.BaseActivity;
import com.letv.tvos.appstore.application.activity.InputModeListener;
import com.letv.tvos.appstore.application.network.IRequest;
import com.letv.tvos.appstore.application.network.OnNetworkCompleteListener;
import com.letv.tvos.appstore.application.network.RequestMaker;
import com.letv.tvos.appstore.application.util.DeviceUtil;
import com.letv.tvos.appstore.appmodule.shopping.adapter.PurchaseSubjectAdapter;
import com.letv.tvos.appstore.appmodule.shopping.model.PurchaseSubjectModel;
import com.letv.tvos.appstore.widget.AsyncImageView;
import com.letv.tvos.appstore.widget.recyclerview.CustomGridLayoutManager;
import com.letv.tvos.appstore.widget.recyclerview.FFocusCustomRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class PurchaseSubjectActivity extends BaseActivity {

	private FFocusCustomRecyclerView recyclerView;
	CustomGridLayoutManager layoutManager;
	PurchaseSubjectAdapter adapter;
	private AsyncImageView bgImage;
	RelativeLayout hideLayout;
	/**
	 * Page number sent by loadSubjects; it starts at 1.
	 */
	int pageIndex = 1;
	boolean canLoadMore = true;
	boolean dataLoaded = false;

	List<PurchaseSubjectModel> subjects = new ArrayList<PurchaseSubjectModel>();

	@Override
	protected final void initViews() {
		// Android requires window features to be requested before setContentView, so these two
		// calls must stay ahead of it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_purchase_subject);
	}

	public final void setHideLayoutFocusable(boolean isFocus) {
		if (hideLayout != null) {
			hideLayout.setFocusable(isFocus);
		}
	}

	@Override
	protected final void initData() {
		hideLayout = (RelativeLayout) findViewById(R.id.hide_rl);
		recyclerView = (FFocusCustomRecyclerView) findViewById(R.id.purchase_subject_customrecyclerview);
		recyclerView.getLayoutParams().height = getResources()
				.getDimensionPixelOffset(R.dimen.dp_781);
		recyclerView.setHasFixedSize(true);
		// One row laid out horizontally, so the list scrolls sideways inside its fixed dp_781
		// height.
		layoutManager = new CustomGridLayoutManager(this, 1, CustomGridLayoutManager.HORIZONTAL);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		bgImage = (AsyncImageView) findViewById(R.id.iv_purchase_subject_bg);
		// The adapter is built on the subjects list before any data has arrived, so it starts
		// empty.
		adapter = new PurchaseSubjectAdapter(this, subjects,
				R.layout.item_purchase_subject);
		recyclerView.setAdapter(adapter);
		subjectId = getIntent().getStringExtra("subjectId");
		bgImageUrl = getIntent().getStringExtra("bgImgUrl");
		// A missing or empty background URL leaves the background as the layout defines it;
		// otherwise the default drawable shows until the image loads.
		if (bgImageUrl != null && !"".equals(bgImageUrl)) {
			bgImage.loadImageWithPlaceholder(bgImageUrl,
					R.drawable.purchase_subject_bg_default);
		}
	}

	private InputModeListener activityListener;

	@Override
	protected final void bindListeners() {
		activityListener = new PurchaseSubjectFocusListener(this);
		addModeListener(activityListener);
		recyclerView
				.setOnScrollListener(new PurchaseSubjectScrollListener(this));
	}

	@Override
	protected final void setupPage() {
		loadSubjects();
	}

	int page;

	/**
	 * 重新标记所在位置的焦点
	 * */
	public final void restoreFocusPosition() {
		if (adapter != null) {
			// Re-marks the focus position at page, passing dataLoaded on to the adapter.
			adapter.setAutoFocus(page, dataLoaded);
		}
	}

	@Override
	public void onClickEvent(View v) {

	}

	public final void loadSubjects() {
		showLoadingDialog();
		IRequest<List<PurchaseSubjectModel>> request = RequestMaker
				.getInstance().getPurchaseSubjectRequest(subjectId, pageIndex,
						10);
		OnNetworkCompleteListener<List<PurchaseSubjectModel>> listener = new PurchaseSubjectLoadListener(
				this);
		request.setOnNetworkCompleteListener(listener);
		// When offline the request is never started and the failure callback runs directly with
		// nulls, after the loading dialog has already been shown.
		if (DeviceUtil.isNetworkAvailable(this)) {
			request.start();
		} else {
			listener.onNetworkCompleteFailed(null, null);
		}

	}

	/**
	 * 把焦点交给隐藏布局
	 * */
	public final void focusHideLayout() {
		if(hideLayout != null){
			hideLayout.requestFocus();
		}
	}

	private String subjectId;
	private String bgImageUrl;

	@Override
	protected void onDestroy() {
		// Pairs with addModeListener in bindListeners. It is removed before super.onDestroy.
		removeModeListener(activityListener);
		super.onDestroy();
	}

}
