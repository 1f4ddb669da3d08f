/*
 * Hosts an account screen whose tab bar selects among four fragments that share one container.
 * Switching tabs only shows one fragment and hides the rest, so each keeps its loaded data. Tab
 * events from TabSelecteView flow into switchFragment, which also loads a fragment's data the
 * first time it is shown; position 4 instead leaves for PayActivity with a pending consumption.
 * Static flags in Constants carry state across screens: a pending consume-records refresh is
 * applied in onStart, and isPayFromAccount is set when paying from here and cleared in onDestroy.
 * The intent extras queryIndex and ACCOUNT_FLAG choose the back behaviour and the initial tab.
 */
package com.telledex.sdk.pay.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.LinearLayout;

import com.letv.tvos.appstore.base.BaseActivity;
import com.letv.tvos.appstore.base.EasySharePreference;
import com.telledex.sdk.pay.Constants;
import com.telledex.sdk.pay.R;
import com.telledex.sdk.pay.adapter.AccountTabAdapter;
import com.telledex.sdk.pay.appstore.LetvPayment;
import com.telledex.sdk.pay.entity.Consumption;
import com.telledex.sdk.pay.entity.CreateOrder;
import com.telledex.sdk.pay.ui.ConsumeRecordFragment;
import com.telledex.sdk.pay.ui.MyAccountDetailFragment;
import com.telledex.sdk.pay.ui.RechargeRecordFragment;
import com.telledex.sdk.pay.ui.UnbindingFragment;
import com.telledex.sdk.pay.ui.widget.TabSelecteView;
import com.telledex.sdk.pay.ui.widget.TitleView;

public class AccountActivity extends BaseActivity{
    /**
     * fm is kept for the later transactions in switchFragment; ft is only used for the initial add
     * in initView.
     */
    private FragmentManager fm;
    private FragmentTransaction ft;

    private MyAccountDetailFragment accountDetailFragment;
    private ConsumeRecordFragment consumeRecordsFragment;
    private UnbindingFragment unbindingFragment;
    private RechargeRecordFragment rechargeRecordsFragment;

    private TabSelecteView tabSelecteView;
    public TitleView titleView;
    private LinearLayout relative;


    /**
     * These values equal the consume-record and recharge-record positions handled by
     * switchFragment.
     */
    public static final int FLAG_CONSUME_RECORDS = 1;
    public static final int FLAG_RECHARGE_RECORDS = 2;

    /**
     * Set by toRecharge so that the next switch to the recharge-record tab clears that list and
     * reloads it from the start.
     */
    private boolean isToRecharge;
    /**
     * True when the activity was opened with a queryIndex extra; then a back press that leaves an
     * empty back stack sends a broadcast instead of calling finish.
     */
    private boolean isReset;
    /**
     * Last tab position chosen through switchFragment; used to route a D-pad down press into the
     * list of the current record tab.
     */
    private int currentItem;

    /**
     * Id given to the container layout so the fragment transactions can address it.
     */
    private final int ROOTID = 100;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.activity_account);
        initView();
        Intent intent = getIntent();
        EasySharePreference easySharePreference = EasySharePreference.getInstance(this);
        // -1 marks a missing extra; any other value is stored under ACCOUNT_COME_IN_TEMP.
        long temp = intent.getLongExtra("queryIndex", -1);
        if (temp != -1) {
            isReset = true;
            easySharePreference.save("ACCOUNT_COME_IN_TEMP", temp);
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Read after super has handled the press, so a count of 0 means no fragment entry is left
        // to pop.
        int count = getSupportFragmentManager().getBackStackEntryCount();
        if (count == 0) {
            if (isReset) {
                Intent intent = new Intent("com.letv.pay.broadcast");
                sendBroadcast(intent);
            } else {
                if (!isFinishing()) {
                    finish();
                }
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This local shadows the currentItem field. Zero, the default, keeps the first tab, which
        // setAdapter has already checked.
        final int currentItem = getIntent().getIntExtra("ACCOUNT_FLAG", 0);
        if (currentItem > 0) {
            // Posting defers the tab change until the message queue runs it, after the current
            // start pass, so the tab can be checked and take focus.
            titleView.post(new Runnable() {

                @Override
                public void run() {
                    tabSelecteView.setCurrentItem(currentItem);
                }
            });
        }
        // When this flag is raised, the consume records reload now. The other two fragments are
        // marked unloaded so they fetch again the next time their tab is shown.
        if (Constants.isConsumeRecordsRefrush) {
            consumeRecordsFragment.loadData();
            Constants.isConsumeRecordsRefrush = false;
            accountDetailFragment.setLoadedTemp(false);
            rechargeRecordsFragment.setIsLoaded(false);
        }
    }

    private void initView() {
        titleView = (TitleView) findViewById(R.id.view_title);
        titleView.hideAccount();
        titleView.setImage(R.drawable.logo_usercenter);
        titleView.show(getString(R.string.activity_account), null);
        relative = (LinearLayout) findViewById(R.id.relative_fragment);
        // Replaces the layout id so that all four fragments below are added to this container
        // through ROOTID.
        relative.setId(ROOTID);

        tabSelecteView = (TabSelecteView) findViewById(R.id.view_tab);
        AccountTabAdapter adapter = new AccountTabAdapter(this, getResources().getStringArray(
                R.array.query_records_block));
        tabSelecteView.setAdapter(adapter, getResources().getDimensionPixelSize(R.dimen.s_205), getResources()
                .getDimensionPixelSize(R.dimen.s_100));
        tabSelecteView.setOnTabSelectListener(new TabSelecteView.OnTabSelectListener() {
            @Override
            public void onTabSelect(boolean isKeyDown, int position) {
                // Position -1 is a D-pad key on the tab bar rather than a tab choice. Only the
                // down key on tab 1 or 2 moves focus into that fragment's list; the up key is
                // ignored.
                if (position != -1) {
                    switchFragment(position, null);
                } else {
                    if (isKeyDown) {
                        if (currentItem == 1) {
                            consumeRecordsFragment.requestFocusFromCheckedItem();
                        } else if (currentItem == 2) {
                            rechargeRecordsFragment.requestFocusFromCheckedItem();
                        }
                    }
                }
            }
        });
        fm = getSupportFragmentManager();
        ft = fm.beginTransaction();
        accountDetailFragment = new MyAccountDetailFragment();
        consumeRecordsFragment = new ConsumeRecordFragment();
        rechargeRecordsFragment = new RechargeRecordFragment();
        unbindingFragment = new UnbindingFragment();
        // All four fragments are added in one transaction and three are hidden, leaving the
        // account detail visible to match the first checked tab.
        ft.add(ROOTID, accountDetailFragment);
        ft.add(ROOTID, consumeRecordsFragment);
        ft.add(ROOTID, rechargeRecordsFragment);
        ft.add(ROOTID, unbindingFragment);
        ft.hide(unbindingFragment);
        ft.hide(consumeRecordsFragment);
        ft.hide(rechargeRecordsFragment).commit();

    }

    public void requestFocusFromChecked() {
        tabSelecteView.requestFocusFromChecked();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Constants.isPayFromAccount = false;
    }

    /**
     * Only the balance of createOrder is passed on; the flag makes the recharge records refresh
     * the next time they are shown.
     */
    public void toRecharge(CreateOrder createOrder) {
        isToRecharge = true;
        Intent intent = new Intent(this, RechargeActivity.class);
        intent.putExtra("INTENT_DATE_RECHARGE_BALANCE", createOrder.balance);
        startActivity(intent);
    }

    public void switchFragment(int position, Consumption consumption) {
        // A new transaction is needed for each call, because a committed transaction cannot be
        // reused.
        FragmentTransaction ft = fm.beginTransaction();
        switch (position) {
            case 0:
                currentItem = 0;
                ft.show(accountDetailFragment);
                ft.hide(consumeRecordsFragment);
                ft.hide(unbindingFragment);
                ft.hide(rechargeRecordsFragment).commit();
                // The detail fragment requests its data only when it reports it has not loaded
                // yet, so repeated switches do not refetch.
                if (!accountDetailFragment.getLoadedTemp()) {
                    accountDetailFragment.requestRechargeApi();
                }
                break;
            case 1:
                currentItem = 1;
                ft.hide(accountDetailFragment);
                ft.hide(unbindingFragment);
                ft.hide(rechargeRecordsFragment);
                ft.show(consumeRecordsFragment).commit();
                if (!consumeRecordsFragment.isLoaded()) {
                    consumeRecordsFragment.loadData(0);
                }
                consumeRecordsFragment.requestFocusFromCheckedItem();
                break;
            case 2:
                currentItem = 2;
                ft.show(rechargeRecordsFragment);
                ft.hide(accountDetailFragment);
                ft.hide(unbindingFragment);
                ft.hide(consumeRecordsFragment).commit();
                // After a recharge the list is cleared, reloaded from page 0 and its first item
                // checked; the break skips the focus request of the normal path.
                if (isToRecharge) {
                    rechargeRecordsFragment.isClearData(isToRecharge);
                    isToRecharge = false;
                    rechargeRecordsFragment.loadData(0);
                    rechargeRecordsFragment.setCurrentCheckedItem(0);
                    break;
                }
                if (!rechargeRecordsFragment.isLoaded()) {
                    rechargeRecordsFragment.loadData(0);
                }
                rechargeRecordsFragment.requestFocusFromCheckedItem();
                break;
            case 3:
                currentItem = 3;
                ft.show(unbindingFragment);
                ft.hide(accountDetailFragment);
                ft.hide(rechargeRecordsFragment);
                ft.hide(consumeRecordsFragment).commit();
                if (!unbindingFragment.isLoaded()) {
                    unbindingFragment.loadData();
                }
                break;
            // Position 4 opens payment for an unpaid consumption without changing the visible tab
            // or currentItem; with a null consumption nothing happens.
            case 4:
                Intent intent = new Intent(this, PayActivity.class);
                if (consumption != null) {
                    // The price is divided by 100 into a decimal string, so 1999 becomes "19.99".
                    LetvPayment thirdPayment = new LetvPayment(consumption.productName, consumption.customerOrderID, String.valueOf(consumption.price / 100.00f));
                    thirdPayment.setLetvOrderID(consumption.letvOrderID);
                    thirdPayment.setProductType(consumption.type);
                    intent.putExtra("com.telledex.sdk.pay.key_payment", thirdPayment);
                    startActivity(intent);
                    Constants.isPayFromAccount = true;
                }
                break;
        }
    }
}
