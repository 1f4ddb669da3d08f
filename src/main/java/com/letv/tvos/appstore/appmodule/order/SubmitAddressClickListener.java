/*
 * Handles a click on one address entry of OrderSubmitActivity. When the user has a token, an
 * address that is not already selected is checked against the product through
 * activity.checkAddress. Without a token, a login flow is started instead. The listener reads the
 * address from the clicked view's R.id.tag_second tag and the current selection from
 * activity.selectedAddressView, so the activity must set both before clicks arrive.
 */
package com.letv.tvos.appstore.appmodule.order;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.letv.tvos.appstore.AndroidApplication;
import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.application.ChannelInfo;
import com.letv.tvos.appstore.application.preferences.AppPreferences;
import com.letv.tvos.appstore.application.util.DeviceUtil;
import com.letv.tvos.appstore.appmodule.login.AutoLoginHelper;
import com.letv.tvos.appstore.appmodule.login.LoginActivity;
import com.letv.tvos.appstore.appmodule.order.model.Address;

final class SubmitAddressClickListener implements View.OnClickListener {
    SubmitAddressClickListener(OrderSubmitActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Clicking the entry that is already selected does nothing; the comparison is by identity,
        // so only that exact view instance is skipped.
        if (activity.selectedAddressView != view) {
            Address address = ((Address) view.getTag(R.id.tag_second));
            if (!AndroidApplication.instance.hasToken()) {
                // Without a token the address cannot be checked, so the user gets a hint toast and
                // is sent to log in, and the selection stays as it was.
                Toast.makeText(activity, activity.getResources().getString(R.string.select_address_tip),
                        Toast.LENGTH_SHORT).show();
                // For the two channel ids listed here, login goes through the device account
                // screens. Any other channel, including a null cpid, falls to the in-app
                // LoginActivity.
                if ("cn-letv".equals(ChannelInfo.getCpid(AndroidApplication.instance))
                        || "hk-letv".equals(ChannelInfo.getCpid(AndroidApplication.instance))) {
                    // If auto-login is enabled in AppPreferences, it is tried instead of launching
                    // any guide screen.
                    if (AppPreferences.getInstance().isAutoLogin()) {
                        new AutoLoginHelper().startAutoLogin(activity, activity);
                    } else {
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        // The account guide lives in a different package on devices where
                        // DeviceUtil.isStvDevice is true, so the explicit component is chosen per
                        // device.
                        if (DeviceUtil.isStvDevice(activity)) {
                            intent.setClassName("com.stv.t2.account", "com.stv.t2.account.activity.AccountGuideActivity");
                        } else {
                            intent.setClassName("com.letv.t2.account", "com.letv.t2.account.activity.AccountGuideActivity");
                        }
                        intent.putExtra("status_code", 1);
                        activity.startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(activity, LoginActivity.class);
                    activity.startActivity(intent);
                }
            } else {
                // Only the product code and the address's province and district ids take part in
                // the check; the clicked view is handed to checkAddress as well.
                activity.checkAddress(view, activity.productDetail.code, address.provinceId,
                        address.districtId);
            }
        }
    }

    final OrderSubmitActivity activity;
}
