/*
 * Hosts two child fragments in one layout: a banner and a recommendation grid, both created and
 * added in a single child transaction in onCreateView. When the banner finishes loading, focus
 * moves to the grid's default item. The grid's load results pass up to whatever listener the
 * parent registered. The focus, reporting and banner-animation methods delegate to the children,
 * so they rely on onCreateView having run first.
 */
package com.letv.tvos.appstore.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.model.ImageInfo;
import com.letv.tvos.appstore.util.OnLoadDataListener;

public class RecommendFragment extends Fragment {
	ImageInfo mImgInfo;
	public GridRecommendFragment frag;
	BannerFragment fragBanner;
	OnLoadDataListener onLoadDataListener;

	/**
	 * The id travels in the arguments bundle so it survives re-creation; onCreateView reads it
	 * back and hands it to the grid fragment.
	 */
	public static RecommendFragment newInstance(int nextFocusDownId) {
		RecommendFragment frag = new RecommendFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("nextFocusDownId", nextFocusDownId);
		frag.setArguments(bundle);
		return frag;
	}

	public void setGridFocusable(boolean isFocus) {
		fragBanner.gallery.setFocusable(isFocus);
		frag.pagerView.setGridFocusable(isFocus);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_recommend, container, false);
		int mNextFocusDownId = getArguments().getInt("nextFocusDownId");
		FragmentTransaction tran = getChildFragmentManager().beginTransaction();
		fragBanner = BannerFragment.newInstance();
		// The callback refers to frag, which is assigned a few lines below, before the transaction
		// is committed.
		fragBanner.setOnLoadDataListener(new BannerFragment.OnLoadDataListener() {
			@Override
			public void onLoadDataComplete() {
				frag.setDefaultFocus();
			}
		});
		frag = GridRecommendFragment.newInstance(mNextFocusDownId);
		frag.setOnLoadDataListsnere(new OnLoadDataListener() {
			@Override
			public void onLoadDataComplete(boolean isSuccess, Object data) {
				// If no listener has been set yet, the grid's result is dropped rather than
				// queued.
				if (onLoadDataListener != null)
					onLoadDataListener.onLoadDataComplete(isSuccess, data);
			}
		});
		tran.add(R.id.frag_container, frag);
		tran.add(R.id.frag_container_banner, fragBanner);
		tran.commit();
		return view;
	}

	public void stopBanner() {
		// Null-checked so recyle can be called before onCreateView has created the banner.
		if (fragBanner != null)
			fragBanner.stopGalleryAnimation();
	}

	public void startBanner() {
		fragBanner.startGalleryAnimation();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	public void setOnLoadDataListsnere(OnLoadDataListener onLoadDataListener) {
		this.onLoadDataListener = onLoadDataListener;
	}

	public void recordReportInfo() {
		fragBanner.recordReportInfo();
		frag.recordReportInfo();
	}

	public void recyle() {
		stopBanner();
	}

}
