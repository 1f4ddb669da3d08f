/*
 * Shows all subjects in a paged grid, six per page, and forwards item clicks to a listener.
 * loadData sends the current pageIndex through static parameter holders to Api.getAllSubjects.
 * Each success installs a new SubjectAdapter: it passes the total count until the first page
 * change, and the page direction after that. onError undoes the page move that started the failed
 * request.
 */
package com.letv.tvos.appstore.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.adapter.SubjectAdapter;
import com.letv.tvos.appstore.base.BaseFragment;
import com.letv.tvos.appstore.config.NetConfig;
import com.letv.tvos.appstore.config.P_GETALLSUBJECTS;
import com.letv.tvos.appstore.http.Api;
import com.letv.tvos.appstore.http.ApiTask;
import com.letv.tvos.appstore.model.Response;
import com.letv.tvos.appstore.model.SubjectModel;
import com.letv.tvos.appstore.util.UIUtils;
import com.letv.tvos.appstore.widget.GridPagerView;

import java.util.List;

public class SubjectsFragment extends BaseFragment implements
		ApiTask.OnApiResult, GridPagerView.OnItemClickListener {

	private GridPagerView gridPagerView;

	/**
	 * Set true on the first page change and never reset, so every later success uses the direction
	 * form of setAdapter.
	 */
	boolean isChangePage;
	OnSubjectItemClickedListener onSubjectItemClickedListener;
	Dialog loadingDialog;

	SubjectAdapter adapter;
	/**
	 * One-based page number; it is moved before each page request and moved back in onError.
	 */
	int pageIndex = 1;

	boolean mIsNextPage;

	@Override
	protected void initView() {
		gridPagerView = (GridPagerView) contentView.findViewById(R.id.view_pagerview);
		// Extra item height for the grid, taken from the s_54 dimension.
		gridPagerView.itemExtraHeight = getResources().getDimensionPixelSize(R.dimen.s_54);
		gridPagerView.setOnPageChangePreListener(new GridPagerView.OnPageChangePreListener() {
			
			@Override
			public boolean onPageChangePre(boolean isNextPage) {
				isChangePage = true;
				mIsNextPage = isNextPage;
				// pageIndex moves before loadData reads it. A failed request moves it back in onError.
				pageIndex = isNextPage ? ++pageIndex : --pageIndex;
				loadData();
				return false;
			}
		});
		gridPagerView.setOnItemClickListener(this);
		final int grayColor = getResources().getColor(R.color.gray);
		final int whiteColor = getResources().getColor(R.color.white);
		gridPagerView.setmOnItemFloatChanged(new GridPagerView.OnItemFloatChanged() {

			@Override
			public void onChangedPre(View itemView, int position) {
				// The item losing the float gets gray, end-truncated text; the item gaining it
				// gets white marquee text.
				TextView tvText = (TextView) itemView
						.findViewById(R.id.textview_name);
				tvText.setTextColor(grayColor);
				tvText.setEllipsize(TextUtils.TruncateAt.END);
			}

			@Override
			public void onChanged(View itemView, int position) {
				TextView tvText = (TextView) itemView
						.findViewById(R.id.textview_name);
				tvText.setTextColor(whiteColor);
				tvText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			}
		});
		View floatView = getActivity().findViewById(
				R.id.view_global_float);
		gridPagerView.floatView = floatView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// On restore the request is sent again, and selection 1 is set on the grid.
		if (savedInstanceState == null)
			loadData();
        else {
            loadData();
            gridPagerView.setSelection(1);
        }
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected int getContentViewId() {
		return R.layout.frag_subjects;
	}

    private void loadData() {
		// Opens a new dialog into the shared field each call; the page size is fixed at 6.
		loadingDialog = UIUtils.showLoadingDialog(getActivity());
		P_GETALLSUBJECTS.Page.setValue(pageIndex+"");
		P_GETALLSUBJECTS.PageSize.setValue("6");
		Api.getAllSubjects(getActivity(), this);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(NetConfig.NetAction action, Object obj) {
		loadingDialog.dismiss();
		// Results that are not a Response are ignored, but the dialog is already closed.
		if (obj instanceof Response) {
			Response response = (Response) obj;
			List<SubjectModel> list = (List<SubjectModel>) response.getObject();
			if (!isChangePage) {
				adapter = new SubjectAdapter(getActivity(), list);
				gridPagerView.setAdapter(adapter, response.getTotal());
			} else {
				adapter = new SubjectAdapter(getActivity(), list);
				gridPagerView.setAdapter(adapter,mIsNextPage);
			}
		}
	}

	@Override
	public void onError(NetConfig.NetAction action, int status) {
		// Errors close the dialog and undo a page move. No toast or retry is offered.
		if (loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		if (isChangePage) {
			// Going forward from page 3 sets page 4; if that request fails, this sets it back to
			// 3.
			pageIndex = mIsNextPage ? pageIndex - 1 : pageIndex + 1;
		}
	}

	public interface OnSubjectItemClickedListener {

		public void onSubjectItemClicked(SubjectModel subjectModel,
				View viewParent, int position);
	}

	public void setOnSubjectItemClickedListener(
			OnSubjectItemClickedListener onSubjectItemClickedListener) {
		this.onSubjectItemClickedListener = onSubjectItemClickedListener;
	}

	@Override
	public void onItemClick(View view, int postion, Object object) {
		// The model comes from the adapter by position; nothing happens if no listener has been
		// set.
		SubjectModel model = (SubjectModel) adapter.getItem(postion);
		if (onSubjectItemClickedListener != null) {
			onSubjectItemClickedListener.onSubjectItemClicked(model, view,
					postion);
		}
	}

}
