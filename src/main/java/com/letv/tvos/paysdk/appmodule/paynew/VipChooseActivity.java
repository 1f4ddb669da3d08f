/*
 * VIP product selection screen. onCreate reads the order and user name, wires the confirm row,
 * shows loading and requests the VIP list through a VipListCallback bound to this activity. The
 * choice arrives through onVipSelected. Confirm turns the chosen VipModel's sku and amount, plus
 * the order's username and access token, into a create-order request handled by VipOrderCallback.
 * The launch intent must carry an order, because the confirm path and onResume read it without a
 * null check. Back reports a user give-up, destroying the screen closes every pay activity, and
 * onResume sends a visit event with account, device and app details.
 */
package com.letv.tvos.paysdk.appmodule.paynew;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dataeye.channel.tv.DCChannelAgent;
import com.dataeye.channel.tv.DCEvent;
import com.letv.tvos.paysdk.AppConfig.ErrorInfo;
import com.letv.tvos.paysdk.PaySdk;
import com.letv.tvos.paysdk.application.activity.BaseActivity;
import com.letv.tvos.paysdk.application.network.HttpRequestManager;
import com.letv.tvos.paysdk.application.network.IRequest;
import com.letv.tvos.paysdk.application.network.RequestMaker;
import com.letv.tvos.paysdk.application.util.DateUtil;
import com.letv.tvos.paysdk.application.util.DeviceUtil;
import com.letv.tvos.paysdk.application.util.ToastUtil;
import com.letv.tvos.paysdk.appmodule.ReloadDialog;
import com.letv.tvos.paysdk.appmodule.pay.model.LetvOrder;
import com.letv.tvos.paysdk.appmodule.paynew.adapter.VipSelectListener;
import com.letv.tvos.paysdk.appmodule.paynew.model.VipModel;
import com.letv.tvos.paysdk.appmodule.paynew.model.VipOrderModel;
import com.letv.tvos.paysdk.constant.HadesErrorEnum;
import com.letv.tvos.paysdk.widget.LetvVerticalViewPager;
import com.letv.tvos.statistics.LetvEventAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * VIP商品兑换
 */
public class VipChooseActivity extends BaseActivity implements View.OnFocusChangeListener, VipSelectListener {

	/**
	 * Only the order and user name are passed; this screen takes no goods-type extra.
	 */
	public static void start3(Context context, LetvOrder order , String userName){
		Intent intent = new Intent(context, VipChooseActivity.class);
		intent.putExtra("key_letv_order", order);
		intent.putExtra("key_user_name", userName);
		context.startActivity(intent);
	}

	/**
	 * 显示错误信息，优先使用错误码对应的提示
	 */
	static void showError(VipChooseActivity activity, String errorCode, String errorMessage) {
		// valueOf throws IllegalArgumentException for a code with no enum constant. A known code
		// with a non-empty enum message shows that message; otherwise the server message is shown
		// with the code.
		try {
			if (!TextUtils.isEmpty(HadesErrorEnum.valueOf(errorCode).getErrorMessage())) {
				ToastUtil.showToast(activity, "Error\uff1a" + HadesErrorEnum.valueOf(errorCode).getErrorMessage() + "(" + errorCode + ")");
			} else {
				ToastUtil.showToast(activity, "Error\uff1a" + errorMessage + "(" + errorCode + ")");
			}
		} catch (IllegalArgumentException e) {
			// For an unknown code, the server message is shown only when both the code and the
			// message are non-empty. Otherwise a fixed fallback text is shown.
			if (!TextUtils.isEmpty(errorCode) && !TextUtils.isEmpty(errorMessage)) {
				ToastUtil.showToast(activity, "Error\uff1a" + errorMessage + "(" + errorCode + ")");
			} else {
				ToastUtil.showToast(activity, "Error\uff1a\u6570\u636e\u83b7\u53d6\u5931\u8d25");
			}
		}
	}

	private Button confirmButton;
	private ReloadDialog loadingDialog;

	LetvVerticalViewPager viewPager;

	/**
	 * Null until the selection listener reports a choice. Confirm refuses to create an order
	 * without one.
	 */
	private VipModel selectedVip;
	LetvOrder order;
	String userName;

	@Override
	public final void onVipSelected(VipModel vipModel) {
		// VIP更新产品选择
		selectedVip = vipModel;
	}

	@Override
	public void onBackPressed() {
		// The give-up result is reported only when both an order and a pay listener exist.
		if (order != null && PaySdk.getPayListener() != null) {
			PaySdk.getPayListener().onPayFailed(order, ErrorInfo.STATE_CODE_USER_GIVEUP.getErrorCode());
		}
		super.onBackPressed();
		// Closes the remaining pay activities once this one has handled back.
		PaySdk.finishPayActivities();
	}

	@Override
	public void onClickEvent(View v) {
		if (selectedVip != null) {
			// The network check runs before loading is shown, so an offline confirm only shows the
			// network-error toast and sends no request.
			if (!DeviceUtil.isNetDeviceAvailable(this)) {
				ToastUtil.showToast(this, getResources().getString(getResources().getIdentifier("letv_paysdk_network_error", "string", getPackageName())));
				return;
			}
			String userId = order.getUsername();
			String accessToken = order.getAccessToken();
			String productId = selectedVip.sku;
			// The amount is sent as text. For example, an amount of 30 becomes "30" as the
			// adjustPrice argument.
			String adjustPrice = String.valueOf(selectedVip.amount);

			// Loading is shown before the order request starts, so its callback can take the
			// loading state down when the request finishes.
			showLoading();
			IRequest<VipOrderModel> request = RequestMaker.getInstance().getCreateVipOrderRequest(this, userId, accessToken, productId, adjustPrice);
			// The callback receives the same sku that was sent, so it knows which product the
			// order was created for.
			HttpRequestManager.getInstance().start(request, new VipOrderCallback(this, productId));
			DeviceUtil.isNetDeviceAvailable(this);
		} else {
			// Without a selection, nothing is requested and the user gets a prompt to choose a VIP
			// product.
			ToastUtil.showToast(this, "请选择任意VIP进行购买");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getResources().getIdentifier("activity_vip_choose", "layout", getPackageName()));

		Intent intent = getIntent();
		order = (LetvOrder) intent.getSerializableExtra("key_letv_order");
		userName = intent.getStringExtra("key_user_name");
		viewPager = (LetvVerticalViewPager) findViewById(getResources().getIdentifier("lvvp_vip_choose", "id", getPackageName()));
		LinearLayout comfirmLayout = (LinearLayout) findViewById(getResources().getIdentifier("ll_vip_choose_confirm", "id", getPackageName()));
		comfirmLayout.setOnFocusChangeListener(this);
		comfirmLayout.setOnClickListener(this);
		confirmButton = (Button) findViewById(getResources().getIdentifier("btn_vip_choose_confirm", "id", getPackageName()));
		showLoading();
		IRequest<List<VipModel>> request = RequestMaker.getInstance().getVipListRequest();
		// The list request is started after showLoading, and VipListCallback is bound to this
		// activity to deliver the results.
		HttpRequestManager.getInstance().start(request, new VipListCallback(this));
		DeviceUtil.isNetDeviceAvailable(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The dialog is dismissed only while it is showing, and the field is then cleared so the
		// reference does not outlive the activity.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
		// Destroying this screen by any path closes the remaining pay activities.
		PaySdk.finishPayActivities();
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			confirmButton.setBackgroundResource(getResources().getIdentifier("background_button_focus", "drawable", getPackageName()));
		} else {
			confirmButton.setBackgroundResource(getResources().getIdentifier("background_button_default", "drawable", getPackageName()));
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		LetvEventAgent.onPause(this);
		DCChannelAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		LetvEventAgent.onResume(this);
		DCChannelAgent.onResume(this);

		// The order passed at launch is required here. An empty username is logged as
		// LetvAccountIsNull.
		String username = order.getUsername();

		Map<String, String> extraMap = new HashMap<String, String>();
		extraMap.put("account", TextUtils.isEmpty(username) ? "LetvAccountIsNull" : username);
		extraMap.put("wifi_mac", DeviceUtil.getMacAddress(this));
		extraMap.put("wire_mac", DeviceUtil.getEth0MacAddress(this));
		extraMap.put("open_time", DateUtil.getStringDateFromMilliseconds(System.currentTimeMillis()));
		extraMap.put("app_key", PaySdk.getAppKey());

		// App name and package are looked up for this package only, with no extra flags.
		PackageManager pm = getPackageManager();
		if (pm != null) {
			try {
				ApplicationInfo appInfo = pm.getApplicationInfo(getPackageName(), 0);
				if (appInfo != null) {
					extraMap.put("app_name", (String) pm.getApplicationLabel(appInfo));
					extraMap.put("app_package_name", appInfo.packageName);
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}

		// Both analytics services receive the same map under the activity's simple class name.
		LetvEventAgent.onEvent(this, this.getClass().getSimpleName(), extraMap);
		DCEvent.onEvent(this.getClass().getSimpleName(), extraMap);
	}
}
