/*
 * Shows a recharge fragment in a single container; switchFragment swaps in a result fragment on
 * the back stack so Back returns to the recharge view, and changeRechargeFragment puts the same
 * recharge instance back directly. While alive it listens for the pay-success broadcast,
 * registering the receiver in initView and unregistering it in onDestroy. It also stores any
 * chargeIndex extra in shared preferences.
 */
package com.telledex.sdk.pay.ui.activity;

import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.letv.tvos.appstore.base.BaseActivity;
import com.letv.tvos.appstore.base.EasySharePreference;
import com.telledex.sdk.pay.R;
import com.telledex.sdk.pay.broadcast.PaySuccessBroadCast;
import com.telledex.sdk.pay.entity.ResultStatus;
import com.telledex.sdk.pay.ui.RechargeFragment;
import com.telledex.sdk.pay.ui.ResultFragment;
import com.telledex.sdk.pay.ui.widget.TitleView;

public class RechargeActivity extends BaseActivity {

    private RechargeFragment rechargeFragment;
    private ResultFragment payResultFragment;
    private LinearLayout linear;
    public TitleView titileView;
    private PaySuccessBroadCast paySuccessBroadCast;
    public long index;
    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        titileView = (TitleView) findViewById(R.id.view_title);
        linear = (LinearLayout) findViewById(R.id.linear_content);
        // ROOT_ID is a compile-time constant, so its later declaration in the class does not
        // affect this call.
        linear.setId(ROOT_ID);

        fm = getSupportFragmentManager();
        linear.removeAllViews();
        // The null check keeps a single RechargeFragment instance, which changeRechargeFragment
        // reuses.
        if (rechargeFragment == null) {
            ft = fm.beginTransaction();
            rechargeFragment = new RechargeFragment();
            ft.replace(ROOT_ID, rechargeFragment).commit();
        }
        isRechargeOnly();

        paySuccessBroadCast = new PaySuccessBroadCast();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.letv.pay.broadcast.paysuccess");
        registerReceiver(paySuccessBroadCast, filter);
    }

    private final int ROOT_ID = 1002;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(paySuccessBroadCast);
    }

    private void isRechargeOnly() {
        // -1 marks a missing extra; any other index is saved under RECHARGE_COME_IN_TEMP.
        index = getIntent().getLongExtra("chargeIndex", -1);
        if (index != -1) {
            EasySharePreference sharePreference = EasySharePreference.getInstance(this);
            sharePreference.save("RECHARGE_COME_IN_TEMP", index);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    public void switchFragment(ResultStatus resultStatus) {
        payResultFragment = new ResultFragment();
        ft = fm.beginTransaction();
        // Adding to the back stack lets Back pop the result and restore the recharge fragment.
        ft.replace(ROOT_ID, payResultFragment).
                addToBackStack(null).
                commit();
        // commit only schedules the transaction, so the status is set before the fragment is
        // attached and builds its views.
        payResultFragment.setResultStatus(resultStatus);
    }

    public void changeRechargeFragment() {
        ft = fm.beginTransaction();
        ft.replace(ROOT_ID, rechargeFragment).commit();
    }


}
