/*
 * Shows one product's detail page and lets the user pick a quantity and go on to ordering.
 * setupPage reads the "code" extra, shows the loading dialog and calls loadProductDetail, whose
 * result goes to a ProductDetailLoadListener. ProductDetailHandler fills the views from
 * productDetail when it receives message 118. The package-private view fields, productDetail,
 * productCode and imageUrls are shared with ProductDetailHandler, AccessoryFocusListener and
 * IntroEllipsizeListener. onClickEvent handles the buy button and the minus and plus controls,
 * which keep the count between the product's min and max.
 */
package com.letv.tvos.appstore.appmodule.shopping;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.letv.tvos.appstore.AndroidApplication;
import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.application.ChannelInfo;
import com.letv.tvos.appstore.application.activity.BaseActivity;
import com.letv.tvos.appstore.application.network.IRequest;
import com.letv.tvos.appstore.application.network.OnNetworkCompleteListener;
import com.letv.tvos.appstore.application.network.RequestMaker;
import com.letv.tvos.appstore.application.preferences.AppPreferences;
import com.letv.tvos.appstore.application.util.DeviceUtil;
import com.letv.tvos.appstore.application.util.StatisticsUtil;
import com.letv.tvos.appstore.appmodule.login.AutoLoginHelper;
import com.letv.tvos.appstore.appmodule.login.LoginActivity;
import com.letv.tvos.appstore.appmodule.login.LoginListener;
import com.letv.tvos.appstore.appmodule.order.OrderSubmitActivity;
import com.letv.tvos.appstore.appmodule.shopping.model.ProductDetailModel;
import com.letv.tvos.appstore.widget.AsyncImageView;

import java.util.HashMap;

public class ProductDetailActivity extends BaseActivity implements LoginListener {

	AsyncImageView accessoryImage;
	RelativeLayout accessoryLayout;
	TextView nameText;
	TextView priceText;
	TextView introText;
	AsyncImageView qrCodeImage;
	RelativeLayout sureLayout;
	TextView numberText;
	private RelativeLayout increaseLayout;
	private RelativeLayout decreaseLayout;
	RelativeLayout qrCodeLayout;
	RelativeLayout selectNumberLayout;
	RelativeLayout detailLayout;
	TextView oldPriceTitleText;
	TextView oldPriceText; // 原价数字，划线
	TextView priceTitleText; // 价格标题，原价大于价格时显示专享标题
	RelativeLayout supportIconLayout;
	RelativeLayout supportLayout;

	String[] imageUrls;

	/**
	 * Builds the detail request for code and attaches a ProductDetailLoadListener. With no network
	 * the request is never started; the listener's failure callback is called directly with nulls,
	 * so being offline and a failed load take the same path.
	 */
	void loadProductDetail(String code) {
		IRequest<ProductDetailModel> request = RequestMaker.getInstance().getProductDetailRequest(code);
		OnNetworkCompleteListener<ProductDetailModel> productDetailLoadListener = new ProductDetailLoadListener(this, code);
		request.setOnNetworkCompleteListener(productDetailLoadListener);
		if (DeviceUtil.isNetworkAvailable(this)) {
			request.start();
		} else {
			productDetailLoadListener.onNetworkCompleteFailed(null, null);
		}
	}

	@Override
	protected final void initViews() {
		setContentView(R.layout.accessory_detail);
	}

	@Override
	protected final void initData() {
		// These fields stay null until this runs, and ProductDetailHandler and the focus and
		// layout listeners dereference them.
		accessoryImage = (AsyncImageView) findViewById(R.id.accessoryIV);
		accessoryLayout = (RelativeLayout) findViewById(R.id.accessoryRL);
		nameText = (TextView) findViewById(R.id.accessoryNameTV);
		priceText = (TextView) findViewById(R.id.accessoryPriceTV);
		introText = (TextView) findViewById(R.id.accessoryIntroductionTV);

		qrCodeImage = (AsyncImageView) findViewById(R.id.accessorieTwoDimensionalCodeImg);
		sureLayout = (RelativeLayout) findViewById(R.id.sureRL);
		numberText = (TextView) findViewById(R.id.numberTV);
		increaseLayout = (RelativeLayout) findViewById(R.id.increaseRL);
		decreaseLayout = (RelativeLayout) findViewById(R.id.decreaseRL);
		qrCodeLayout = (RelativeLayout) findViewById(R.id.accessorieTwoDimensionalCodeRL);
		selectNumberLayout = (RelativeLayout) findViewById(R.id.selectNumberRL);
		detailLayout = (RelativeLayout) findViewById(R.id.accessory_detailRL);
		oldPriceTitleText = (TextView) findViewById(R.id.accessoryOldPriceTitleTV);
		oldPriceText = (TextView) findViewById(R.id.accessoryOldPriceTV);
		priceTitleText = (TextView) findViewById(R.id.accessoryPriceTitleTV);
		supportIconLayout = (RelativeLayout) findViewById(R.id.support_application_iconRL);
		supportLayout = (RelativeLayout) findViewById(R.id.support_applicationRL);
	}

	@Override
	protected final void bindListeners() {
		// The activity itself listens for clicks on the buy, minus and plus layouts; onClickEvent
		// tells them apart by view id.
		sureLayout.setOnClickListener(this);
		decreaseLayout.setOnClickListener(this);
		increaseLayout.setOnClickListener(this);
	}

	@Override
	protected final void setupPage() {
		if (getIntent().getExtras() != null) {
			productCode = getIntent().getExtras().getString("code");
		}

		// With a missing or empty code the page gets no data, and no loading dialog is shown.
		if (productCode == null || productCode.equals("")) {
			return;
		}
		showLoadingDialog();

		loadProductDetail(productCode);
	}

	/**
	 * ProductDetailHandler copies this into productDetail.code once the detail is shown, so the
	 * statistics events and the order screen carry the code the page was opened with.
	 */
	String productCode;

	/**
	 * Null until the detail is loaded. onClickEvent treats null as "not loaded yet", and
	 * ProductDetailHandler only dismisses the dialog if this is still null.
	 */
	ProductDetailModel productDetail;

	/**
	 * Created with the no-argument Handler constructor during construction, so it runs on the
	 * thread that builds the activity, the main thread.
	 */
	Handler handler = new ProductDetailHandler(this);

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.sureRL:
			// A detail that has not loaded, or a max of 0, means the product is missing or off the
			// shelf, and buying stops here before any login or order step.
			if (this.productDetail == null || this.productDetail.max == 0) {
				Toast.makeText(ProductDetailActivity.this, this.getResources()
						.getString(R.string.not_exist_or_shelf),
						Toast.LENGTH_SHORT).show();
				return;
			}
			// Without a token the user is sent to log in instead of to the order screen, and which
			// login route is used depends on the channel cpid.
			if (!AndroidApplication.instance.hasToken()) {
				Toast.makeText(ProductDetailActivity.this,
						getResources().getString(R.string.buy_login_tip),
						Toast.LENGTH_SHORT).show();

				// Channels other than cn-letv and hk-letv use the app's own LoginActivity. Those
				// two channels start auto-login when the preference is set and otherwise open the
				// account guide.
				if (!"cn-letv".equals(ChannelInfo.getCpid(AndroidApplication.instance))
						&& !"hk-letv".equals(ChannelInfo.getCpid(AndroidApplication.instance))) {
					Intent loginIntent = new Intent(this, LoginActivity.class);
					startActivity(loginIntent);
				} else {
					boolean autoLogin = AppPreferences.getInstance().isAutoLogin();
					if (autoLogin) {
						// 判断是否是有自动登录标识
						new AutoLoginHelper().startAutoLogin(this, this);
						
					} else {
						Intent loginIntent = new Intent(Intent.ACTION_MAIN);
						// The account guide sits in a different package on STV devices, so the
						// component name is chosen by device type.
						if (DeviceUtil.isStvDevice(this)) {
							loginIntent.setClassName("com.stv.t2.account",
									"com.stv.t2.account.activity.AccountGuideActivity");
						} else {
							loginIntent.setClassName("com.letv.t2.account",
									"com.letv.t2.account.activity.AccountGuideActivity");
						}
						loginIntent.putExtra("status_code", 1);
						startActivity(loginIntent);
					}
				}

			} else {
				// With a token, the order screen gets the whole detail and the displayed quantity
				// as a string, and a click_order event then records the product's name and code.
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("productDetail", productDetail);
				bundle.putString("accessoryNumber", numberText.getText()
						.toString());
				intent.putExtras(bundle);
				intent.setClass(this, OrderSubmitActivity.class);
				startActivity(intent);
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("name", productDetail.name);
				map.put("code", productDetail.code);
				StatisticsUtil.trackEvent(this, "click_order", map);
			}
			break;
		case R.id.decreaseRL:
			// The count is parsed from numberText, so that text must be a plain integer.
			// ProductDetailHandler sets it to productDetail.min once the detail is loaded.
			int reduceCount = Integer.parseInt(numberText.getText().toString()) - 1;
			if (this.productDetail != null) {
				if (this.productDetail.max == 0) {
					Toast.makeText(ProductDetailActivity.this, this
							.getResources().getString(R.string.not_exist_or_shelf),
							Toast.LENGTH_SHORT).show();
					return;
				}
				// With min 2 and 2 shown, reduceCount is 1, so the minimum toast appears and the
				// text keeps 2.
				if (reduceCount < this.productDetail.min) {
					Toast.makeText(ProductDetailActivity.this, String.format(this
							.getResources().getString(R.string.buy_min), this.productDetail.min+""),
							Toast.LENGTH_SHORT).show();
					return;
				}
				numberText.setText(reduceCount + "");
				return;
			}
			// Before the detail loads the floor is 1: going from 1 to 0 shows the toast and puts 1
			// back in the text.
			if (reduceCount <= 0) {
				Toast.makeText(ProductDetailActivity.this, String.format(this
						.getResources().getString(R.string.buy_min), String.valueOf("1")),
						Toast.LENGTH_SHORT).show();
				numberText.setText("1");
				return;
			}
			numberText.setText(reduceCount + "");
			break;
		case R.id.increaseRL:
			int additionCount = Integer.parseInt(numberText.getText().toString()) + 1;
			if (this.productDetail != null) {
				if (this.productDetail.max == 0) {
					Toast.makeText(ProductDetailActivity.this, this
							.getResources().getString(R.string.not_exist_or_shelf),
							Toast.LENGTH_SHORT).show();
					return;
				}
				// With max 5 and 5 shown, additionCount is 6, so the maximum toast appears and the
				// text keeps 5.
				if (additionCount > this.productDetail.max) {
					Toast.makeText(ProductDetailActivity.this, String.format(this
							.getResources().getString(R.string.buy_max), this.productDetail.max+""),
							Toast.LENGTH_SHORT).show();
					return;
				}
				numberText.setText(additionCount + "");
				return;
			}
			// Before the detail loads there is no upper limit on the count.
			numberText.setText(additionCount + "");
			break;
		default:
			break;
		}
	}
}
