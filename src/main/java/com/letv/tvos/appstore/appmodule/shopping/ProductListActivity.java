/*
 * Shows a four-column grid of products under three category tabs: 0 for all, 1 for accessories, 2
 * for entertainment, as set in the tab tags. Focusing a tab switches categories. A category
 * already in productCache is shown through message 117 to ProductListHandler; otherwise message
 * 1000 is posted, sent at once the first time and after 500 ms later on. loadProducts fetches
 * pages of 24 through ProductListLoadListener. productCache, pageCounts and hasMore keep
 * per-category state keyed by the category number as a string. restoreFocusPosition,
 * focusHideLayout and focusCategoryLayout move focus while the list changes.
 */
package com.letv.tvos.appstore.appmodule.shopping;

import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.View;
import android.widget.RelativeLayout;

import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.application.activity.BaseActivity;
import com.letv.tvos.appstore.application.network.IRequest;
import com.letv.tvos.appstore.application.network.OnNetworkCompleteListener;
import com.letv.tvos.appstore.application.network.RequestMaker;
import com.letv.tvos.appstore.application.util.DeviceUtil;
import com.letv.tvos.appstore.appmodule.shopping.adapter.ProductAdapter;
import com.letv.tvos.appstore.appmodule.shopping.model.ProductBaseInfo;
import com.letv.tvos.appstore.widget.recyclerview.CustomGridLayoutManager;
import com.letv.tvos.appstore.widget.recyclerview.VerticalCustomRecyclerView;

import java.util.HashMap;
import java.util.List;

public class ProductListActivity extends BaseActivity implements
		View.OnFocusChangeListener {

	VerticalCustomRecyclerView recyclerView;
	CustomGridLayoutManager gridLayoutManager;
	ProductAdapter productAdapter;

	private RelativeLayout accessoryLayout;
	private RelativeLayout entertainmentLayout;
	private RelativeLayout allLayout;
	RelativeLayout productListLayout;

	@Override
	public void onClickEvent(View v) {
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			// Refocusing the tab already shown does nothing. The tags are the Integers set in
			// initData.
			if (currentCategory == (Integer) v.getTag()) {
				return;
			}
			currentCategory = (Integer) v.getTag();
			focusedLayout = (RelativeLayout) v;
			// Drops any pending delayed load, so only the most recently focused uncached category
			// is fetched.
			handler10.removeMessages(1000);
			Message temp = new Message();
			temp.obj = currentCategory;
			if (productCache.containsKey(currentCategory + "")) {
				temp.what = 117;
				handler10.sendMessage(temp);
			} else {
				temp.what = 1000;
				// The first load is sent at once to show data quickly. Later loads wait 500 ms, so
				// moving across all three tabs within that time fetches only the last one.
				if (firstLoad) {
					firstLoad = false;
					handler10.sendMessage(temp);
				} else {
					handler10.sendMessageDelayed(temp, 500);
				}
			}
		}
	}

	/**
	 * 当前所在分类 0-全部 1-周边 2-娱乐
	 */
	int currentCategory = -1;

	/**
	 * 是否第一次加载 ，如果是第一次进入 要尽快地展现数据，所以不等待
	 */
	private boolean firstLoad = true;

	/**
	 * 保存各个分类已加载的商品 Key为分类 0-全部 1-周边 2-娱乐
	 */
	HashMap<String, List<ProductBaseInfo>> productCache = new HashMap<String, List<ProductBaseInfo>>();

	/**
	 * 分页的控制 记录各个分类加载的页数
	 */
	HashMap<String, Integer> pageCounts = new HashMap<String, Integer>();

	/**
	 * 各个分类是否还有下一页
	 */
	HashMap<String, Boolean> hasMore = new HashMap<String, Boolean>();

	/**
	 * 用来标记需要重新获得焦点的位置
	 */
	int currentPage;

	/**
	 * 用来清除焦点
	 */
	private RelativeLayout hideLayout;

	/**
	 * 初始化进入选中的分类 0-全部 1-周边 2-娱乐
	 */
	private int category;

	@Override
	protected final void initViews() {
		setContentView(R.layout.activity_shopping_list);
	}

	public final void setHideLayoutFocusable(boolean isFocus) {
		if (hideLayout != null) {
			hideLayout.setFocusable(isFocus);
		}
	}

	@Override
	protected final void initData() {

		hideLayout = (RelativeLayout) findViewById(R.id.hide_rl);

		recyclerView = (VerticalCustomRecyclerView) findViewById(R.id.shoppingRecyclerView);

		// The width fits four columns of dp_220 plus dp_20 spacing each, plus dp_48: 4 × (dp_220 +
		// dp_20) + dp_48.
		recyclerView.getLayoutParams().width = (getResources()
				.getDimensionPixelOffset(R.dimen.dp_220) + getResources()
				.getDimensionPixelOffset(R.dimen.dp_20)) * 4
				+ getResources().getDimensionPixelOffset(R.dimen.dp_48);

		recyclerView.setHasFixedSize(true);
		gridLayoutManager = new CustomGridLayoutManager(this, 4, CustomGridLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(gridLayoutManager);

		recyclerView.setItemAnimator(new DefaultItemAnimator());
		productListLayout = (RelativeLayout) findViewById(R.id.product_listRL);
		accessoryLayout = (RelativeLayout) findViewById(R.id.accessoryRL);
		// These tags are the category ids that onFocusChange uses as message payloads and cache
		// keys.
		accessoryLayout.setTag(1);
		entertainmentLayout = (RelativeLayout) findViewById(R.id.entertainmentRL);
		entertainmentLayout.setTag(2);
		allLayout = (RelativeLayout) findViewById(R.id.allRL);
		allLayout.setTag(0);

	}

	@Override
	protected final void bindListeners() {
		accessoryLayout.setOnFocusChangeListener(this);
		entertainmentLayout.setOnFocusChangeListener(this);
		allLayout.setOnFocusChangeListener(this);

		recyclerView.setOnScrollListener(new ProductListScrollListener(this));
	}

	@Override
	protected final void setupPage() {
		if (getIntent().getExtras() != null) {
			category = getIntent().getExtras().getInt("category");
		}
		// Every category starts at page 0 with more pages assumed. This setup comes before the
		// focus requests below, which can trigger onFocusChange and a load.
		pageCounts.put("0", 0);
		pageCounts.put("1", 0);
		pageCounts.put("2", 0);
		hasMore.put("2", true);
		hasMore.put("1", true);
		hasMore.put("0", true);
		// getInt returns 0 when the key is absent, so a missing category falls to the all tab. A
		// value other than 0, 1 or 2 requests no focus, and nothing loads until a tab gains focus.
		switch (category) {
		case 0:
			allLayout.requestFocus();
			break;
		case 1:
			accessoryLayout.requestFocus();
			break;
		case 2:
			entertainmentLayout.requestFocus();
			break;
		}
	}

	/**
	 * 显示某个分类已加载的商品，不是第一页时只刷新数据
	 */
	void showProducts(int categoryId) {
		// Past the first page, the existing adapter just gets the longer list. At page 1 or below,
		// a new adapter replaces the old one so the grid restarts for a newly shown category. For
		// example, pageCounts 3 leads to setData, while a category at page 1 gets a fresh adapter.
		List<ProductBaseInfo> products = productCache.get(categoryId + "");
		if (productAdapter == null) {
			productAdapter = new ProductAdapter(this, products, R.layout.item_shopping);
			recyclerView.setAdapter(productAdapter);
		} else if (pageCounts.get(categoryId + "").intValue() > 1) {
			productAdapter.setData(products);
			productAdapter.notifyDataSetChanged();
		} else {
			productAdapter = new ProductAdapter(this, products, R.layout.item_shopping);
			recyclerView.setAdapter(productAdapter);
		}
		productListLayout.setVisibility(View.VISIBLE);
		dismissLoadingDialog();
	}

	/**
	 * 加载某个分类的一页商品
	 */
	void loadProducts(int categoryId, int page) {
		// Requests 24 products per page. When offline, the listener's failure callback is called
		// directly with nulls.
		IRequest<List<ProductBaseInfo>> request = RequestMaker.getInstance().getProductsRequest(categoryId, page, 24);
		OnNetworkCompleteListener<List<ProductBaseInfo>> listener = new ProductListLoadListener(this, categoryId, page);
		request.setOnNetworkCompleteListener(listener);
		if (DeviceUtil.isNetworkAvailable(this)) {
			request.start();
		} else {
			listener.onNetworkCompleteFailed(null, null);
		}
	}

	/**
	 * 重新标记所在位置的焦点
	 * */
	public final void restoreFocusPosition() {
		if(productAdapter != null){
			productAdapter.setAutoFocus(currentPage, true);
		}
	}

	/**
	 * 清除焦点
	 */
	public final void focusHideLayout() {
		if(hideLayout != null){
			hideLayout.requestFocus();
		}
	}
	
	/**
	 * 重新拿焦点
	 * */
	public final void focusCategoryLayout() {
		// focusedLayout is null until some tab has gained focus, so this must only be called after
		// onFocusChange has run with hasFocus true.
		focusedLayout.requestFocus();
	}

	/**
	 * 当前所在的分类布局
	 */
	RelativeLayout focusedLayout;

	/**
	 * Receives the 117 show-cached and 1000 load messages posted by onFocusChange; its pending
	 * 1000 messages are removed on each tab change.
	 */
	Handler handler10 = new ProductListHandler(this);

}
