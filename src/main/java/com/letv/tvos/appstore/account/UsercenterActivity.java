/*
 * Hosts the user center, where a radio group switches the frag_user container between the user
 * info, recharge record and consume record pages. initView shows the user info page on first
 * creation. After that, checkedChangeListener replaces the container on each tab change and reuses
 * one instance per page.
 */
package com.letv.tvos.appstore.account;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.base.BaseActivity;

public class UsercenterActivity extends BaseActivity {

	private RadioGroup mRadioGroup;
	private UserInfoFragment userInfoFragment;
	private RechargeRecordFragment rechargeRecordFragment;
	private ConsumeRecordFragment consumeRecordFragment;

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_usercenter);
		mRadioGroup = (RadioGroup) findViewById(R.id.radiogroup_user);
		mRadioGroup.setOnCheckedChangeListener(new checkedChangeListener());

		// Runs only on first creation: after recreation the fragment manager restores the shown
		// fragment itself, so adding here again would stack a second copy, and the fields start
		// out null.
		if (savedInstanceState == null) {
			userInfoFragment = new UserInfoFragment();
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.add(R.id.frag_user, userInfoFragment).commit();
		}

	}

	@Override
	protected void initData() {
		super.initData();
	}

	/**
	 * Each page is created on its first selection and kept in its field for later switches. Every
	 * switch goes onto the back stack, so Back returns to the previous page before it leaves the
	 * activity.
	 */
	class checkedChangeListener implements android.widget.RadioGroup.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();

			switch (checkedId) {
			case R.id.radiobutton_userinfo:
				if (userInfoFragment == null) {
					userInfoFragment = new UserInfoFragment();
				}
				ft.replace(R.id.frag_user, userInfoFragment);
				break;
			case R.id.radiobutton_recharge:
				if (rechargeRecordFragment == null) {
					rechargeRecordFragment = new RechargeRecordFragment();
				}
				ft.replace(R.id.frag_user, rechargeRecordFragment);
				break;
			case R.id.radiobutton_consume:
				if (consumeRecordFragment == null) {
					consumeRecordFragment = new ConsumeRecordFragment();
				}
				ft.replace(R.id.frag_user, consumeRecordFragment);
				break;
			default:
				break;
			}
			ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
			ft.addToBackStack(null);
			ft.commit();
		}
	}
}
