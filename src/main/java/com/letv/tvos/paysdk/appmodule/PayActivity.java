/*
 * Hosts a two-page payment flow in a full-screen window. Page 0 is a PaymentWayFragment for
 * choosing how to pay, and page 1 is a PayFragment for the order; both go into the pay_container
 * view. Other components switch pages through showPage. The fetched payment types are shared
 * through setPaymentTypes and getPaymentTypes, so that list outlives fragment swaps. currentPage
 * is updated on every switch and decides whether back cancels the order or is passed to the pay
 * fragment.
 */
package com.letv.tvos.paysdk.appmodule;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import com.letv.tvos.paysdk.AppConfig.ErrorInfo;
import com.letv.tvos.paysdk.PaySdk;
import com.letv.tvos.paysdk.application.activity.BaseActivity;
import com.letv.tvos.paysdk.appmodule.pay.PayFragment;
import com.letv.tvos.paysdk.appmodule.pay.model.LetvOrder;
import com.letv.tvos.paysdk.appmodule.payway.PaymentWayFragment;
import com.letv.tvos.paysdk.appmodule.payway.model.PaymentTypeModel;

import java.util.List;

public class PayActivity extends BaseActivity implements
		PayNavigator, PaymentTypeHost {

	/**
	 * Header labels above the container; showPage sets their text and, when animated, slides and
	 * fades them against each other.
	 */
	private TextView payTypeView;
	private TextView autoPayView ;
	/**
	 * Order passed in under the "LetvOrderImpl" extra; it stays null without an intent, and
	 * showPage forwards it to each fragment in its arguments.
	 */
	private LetvOrder order;
	private List<PaymentTypeModel> paymentTypes;
	/**
	 * Created the first time page 0 is shown and reused on every later return to that page.
	 */
	private PaymentWayFragment paymentTypeFragment;
	/**
	 * Set only when page 1 is shown; onBackPressed delegates to it while that page is current.
	 */
	private PayViewCallback currentFragment;
	/**
	 * Pixel offset, read from the s_217 dimension, by which the header labels slide during an
	 * animated switch.
	 */
	private int slideDistance;
	/**
	 * Index of the page last shown, 0 or 1.
	 */
	private int currentPage;

	@Override
	public void onClickEvent(View v) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Resources are looked up by name in the host package rather than through generated
		// constants; a name that is not found yields id 0.
		setContentView(getResources().getIdentifier("activity_pay", "layout",
				getPackageName()));
		if (getIntent() != null) {
			order = (LetvOrder) getIntent().getSerializableExtra(
					"LetvOrderImpl");
		}
		int tvPayTypeId = getResources().getIdentifier("tv_payment_type", "id",
				getPackageName());
		payTypeView = (TextView) findViewById(tvPayTypeId);
		
		int tvAutoPayId = getResources().getIdentifier("tv_auto_pay", "id",
				getPackageName());
		autoPayView = (TextView) findViewById(tvAutoPayId);
		slideDistance = (int) getResources().getDimension(getResources().getIdentifier("s_217", "dimen", getPackageName()));
		// The first page appears without animation; later switches pass their own flag.
		showPage(Fragment0_Dialog_Pay, false);
	}

	private static final int Fragment0_Dialog_Pay = 0;
	private static final int Fragment1_AUTO_PAY = 1;

	/* @see com.letv.tvos.paysdk.appmodule.PayNavigator#showPage(int, boolean) */
	@Override
	public final void showPage(int pageIndex, boolean animation) {
		Fragment fragment = null;
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = null;

		ft = fm.beginTransaction();
		Bundle bd = new Bundle();
		bd.putSerializable("LetvOrderImpl", order);
		// Page 1 reads the order's pay name, so an order must have been supplied before this page
		// is shown.
		if (pageIndex == Fragment1_AUTO_PAY) {
			autoPayView.setText(order.getPayName());
			fragment = new PayFragment();
			currentFragment = (PayViewCallback) fragment;
			if (animation) {
				ft.setCustomAnimations(
						getResources().getIdentifier("slide_in_right", "anim",
								getPackageName()),
						getResources().getIdentifier("slide_out_left", "anim",
								getPackageName()));
			}
			// Each page gets the other page's index under this key: 0 here, 1 for page 0.
			bd.putInt("ReplaceToWhichFragment", 0);

		} else if (pageIndex == Fragment0_Dialog_Pay) {
			fragment = paymentTypeFragment;
			payTypeView.setText(getResources().getString(getResources().getIdentifier("letv_pay_sdk_paymentType", "string", getPackageName())));
			bd.putInt("ReplaceToWhichFragment", 1);
			if (fragment == null) {
				Log.e("PaymentTypeFragment", "PaymentTypeFragment  new PaymentTypeFragment");
				fragment = paymentTypeFragment = new PaymentWayFragment();
			}
			if (animation) {
				ft.setCustomAnimations(
						getResources().getIdentifier("slide_in_left", "anim",
								getPackageName()),
						getResources().getIdentifier("slide_out_right", "anim",
								getPackageName()));
			}
		}
		fragment.setArguments(bd);
		ft.replace(getResources().getIdentifier("pay_container", "id", getPackageName()),
				fragment);
		ft.commit();
		// Recorded before animating because the switch below picks the label motion from it, and
		// onBackPressed reads it later.
		currentPage = pageIndex;
		// For page 1, autoPayView fades in and slides from -slideDistance to its layout left while
		// payTypeView fades out and moves right; page 0 mirrors this. For example, with a left of
		// 40 and slideDistance 200, the outgoing label moves from x 40 to 240.
		if (animation) {
			autoPayView.setVisibility(View.VISIBLE);
			ObjectAnimator animator1 = null;
			ObjectAnimator animator2 = null;
			ObjectAnimator animator3 = null;
			ObjectAnimator animator4 = null;
			AnimatorSet anims = new AnimatorSet();
			switch (currentPage) {
			case 1:
				animator2 = ObjectAnimator.ofFloat(autoPayView, "alpha", 0f, 1f);
				animator3 = ObjectAnimator.ofFloat(payTypeView, "alpha", 1f, 0f);
				animator1 = ObjectAnimator.ofFloat(autoPayView, "x",
						-slideDistance, autoPayView.getLeft());
				animator4 = ObjectAnimator.ofFloat(payTypeView, "x", payTypeView.getLeft(),payTypeView.getLeft()+slideDistance);
				break;
			case 0:
				animator2 = ObjectAnimator.ofFloat(payTypeView, "x",-slideDistance, payTypeView.getLeft());
				animator1 = ObjectAnimator.ofFloat(autoPayView, "x", autoPayView.getLeft(),autoPayView.getLeft()+slideDistance);
				animator3 = ObjectAnimator.ofFloat(payTypeView, "alpha", 0f, 1f);
				animator4 = ObjectAnimator.ofFloat(autoPayView, "alpha", 1f, 0f);
				break;
			default:
				break;
			}
			// All four animators run at once over 400 ms with ease-in-out timing.
			anims.playTogether(animator1, animator2, animator3, animator4);
			anims.setInterpolator(new AccelerateDecelerateInterpolator());
			anims.setDuration(400);
			anims.start();
		}
		;
	}

	/* @see com.letv.tvos.paysdk.appmodule.PaymentTypeHost#setPaymentTypes(java.util.List) */
	@Override
	public final void setPaymentTypes(List<PaymentTypeModel> data) {
		paymentTypes = data;
	}

	/* @see com.letv.tvos.paysdk.appmodule.PaymentTypeHost#getPaymentTypes() */
	@Override
	public final List<PaymentTypeModel> getPaymentTypes() {
		// Returns the list last stored through setPaymentTypes, or null if none was.
		if (paymentTypes != null) {
			return paymentTypes;
		}
		return null;
	}
	
	@Override
	public void onBackPressed() {
		// On page 0, back means the user gives up. If both an order and a pay listener exist, the
		// listener gets a failure with the give-up code before this activity and the other pay
		// activities close.
		if(currentPage == 0){
			if (order != null && PaySdk.getPayListener() != null) {
				PaySdk.getPayListener().onPayFailed(order,
						ErrorInfo.STATE_CODE_USER_GIVEUP.getErrorCode());
			}
			super.onBackPressed();
			PaySdk.finishPayActivities();
		}else if(currentPage == 1){
			// On page 1 the pay fragment handles back itself, and the activity's default back
			// handling does not run.
			currentFragment.onBackPressed();
		}
	}
}
