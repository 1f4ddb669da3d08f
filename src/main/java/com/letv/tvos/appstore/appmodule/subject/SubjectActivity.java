/*
 * Lists subjects in a four-column grid, loaded in pages of PAGE_SIZE. setupPage shows the loading
 * dialog and asks loadPage for page 1, and SubjectDataListener handles the result. refreshList
 * then creates or refreshes the adapter, shows the grid if it is not empty and sets canLoadMore,
 * which SubjectScrollListener checks before asking for the next page. The title bar closes the
 * screen.
 */
package com.letv.tvos.appstore.appmodule.subject;

import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.View;
import android.widget.RelativeLayout;

import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.application.activity.BaseActivity;
import com.letv.tvos.appstore.application.network.IRequest;
import com.letv.tvos.appstore.application.network.RequestMaker;
import com.letv.tvos.appstore.appmodule.subject.adapter.SubjectAdapter2;
import com.letv.tvos.appstore.appmodule.subject.model.SubjectItemModel;
import com.letv.tvos.appstore.appmodule.subject.model.SubjectModel;
import com.letv.tvos.appstore.widget.recyclerview.GridLayoutManager;
import com.letv.tvos.appstore.widget.recyclerview.SubjectVerticalCustomRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 专题列表: four subject cards a row, loaded 24 a page while the list scrolls down.
 */
public class SubjectActivity extends BaseActivity {
	/**
	 * 每页专题数
	 */
	static final int PAGE_SIZE = 24;

	SubjectVerticalCustomRecyclerView recyclerView;
	GridLayoutManager layoutManager;
	private RelativeLayout titleLayout;
	SubjectAdapter2 adapter;
	/**
	 * 已加载的专题, 末行不满时带一个占位项
	 */
	List<SubjectItemModel> subjectList = new ArrayList<SubjectItemModel>();
	int currentPage = 0;
	/**
	 * Compared with subjectList's size in refreshList to decide whether more pages remain.
	 */
	int totalCount;
	int loadedCount;
	/**
	 * SubjectScrollListener asks for the next page only while this is set.
	 */
	boolean canLoadMore = false;
	int focusPosition;
	private boolean pendingFocus;
	final Handler handler = new SubjectActivityHandler(this);

	@Override
	protected final void initViews() {
		setContentView(R.layout.activity_subject);
	}

	@Override
	protected final void initData() {
		recyclerView = (SubjectVerticalCustomRecyclerView) findViewById(R.id.rv_subject);
		titleLayout = (RelativeLayout) findViewById(R.id.rl_subject_title);
		recyclerView.setHasFixedSize(true);
		// Four columns, so a full page of 24 subjects fills six rows.
		layoutManager = new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
	}

	@Override
	protected final void bindListeners() {
		// The activity itself is the click listener; onClickEvent treats the title as a back
		// button.
		titleLayout.setOnClickListener(this);
		recyclerView.setOnScrollListener(new SubjectScrollListener(this));
		addModeListener(new SubjectFocusCallback(this));
	}

	@Override
	protected final void setupPage() {
		showLoading();
		loadPage(this, 1);
	}

	/**
	 * Requests one page; SubjectDataListener applies the result.
	 */
	static void loadPage(SubjectActivity activity, int page) {
		IRequest<SubjectModel> request = RequestMaker.getInstance().getSubjectRequest(page, PAGE_SIZE);
		// The listener keeps the page number, so SubjectRetryListener can ask for the same page
		// again.
		SubjectDataListener listener = new SubjectDataListener(activity, page);
		request.setOnNetworkCompleteListener(listener);
		activity.startRequest(request, listener);
	}

	/**
	 * Shows the loaded subjects: the first time with a new adapter, later by a data change.
	 */
	static void refreshList(SubjectActivity activity) {
		// Only the first call creates the adapter, over subjectList itself; later calls rely on
		// subjectList having been changed in place.
		if (activity.adapter == null) {
			activity.adapter = new SubjectAdapter2(activity, activity.subjectList, R.layout.item_subject);
			activity.recyclerView.setAdapter(activity.adapter);
		} else {
			activity.adapter.notifyDataSetChanged();
		}
		activity.showList(activity.subjectList.size() > 0);
		// Derived from the list's size: for example, 24 loaded of 30 gives true, and 30 of 30
		// gives false.
		activity.canLoadMore = activity.subjectList.size() < activity.totalCount;
		activity.hideLoading();
	}

	final void showLoading() {
		showLoadingDialog();
	}

	final void hideLoading() {
		dismissLoadingDialog();
	}

	final void showList(boolean show) {
		recyclerView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
	}

	final void updateList() {
		if (adapter != null) {
			adapter.setItems(subjectList);
		}
	}

	/**
	 * The card at focusPosition takes the focus once it is bound again.
	 */
	final void updateFocus() {
		if (adapter != null) {
			setPendingFocus(true);
			adapter.requestFocusAt(focusPosition, true);
		}
	}

	public final void setPendingFocus(boolean pending) {
		pendingFocus = pending;
	}

	public final int getSubjectCount() {
		return subjectList.size();
	}

	@Override
	public void onClickEvent(View v) {
		// The title bar is the only view handled here.
		if (v.getId() == R.id.rl_subject_title) {
			finish();
		}
	}
}
