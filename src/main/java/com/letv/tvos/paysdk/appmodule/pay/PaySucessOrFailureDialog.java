/*
 * Shows a dialog fragment reporting either payment success or failure, choosing its image and text
 * from payType. payType is given through showWithType, saved into the instance state under
 * "pay_type" and read back in onCreate, so a recreated dialog keeps its outcome. onCreateView maps
 * the type through a lazily built table to case 1 or 2 and fills in the status views.
 */
package com.letv.tvos.paysdk.appmodule.pay;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public final class PaySucessOrFailureDialog extends DialogFragment {
	public enum PayType {
		PAY_SUCESS, PAY_FAILURE
	}

	private View rootView;
	private ImageView statusImage;
	private TextView statusText;
	private PayType payType;

	/**
	 * Built on first use and then cached; it is indexed by PayType ordinal.
	 */
	private static int[] payTypeOrdinals;

	/**
	 * Maps each PayType ordinal to a case number: PAY_SUCESS to 1 and PAY_FAILURE to 2. For
	 * example, PAY_FAILURE has ordinal 1, so slot 1 holds 2. A NoSuchFieldError leaves its slot at
	 * 0, which matches no case in onCreateView.
	 */
	private static int[] getPayTypeOrdinals() {
		int[] ordinals = payTypeOrdinals;
		if (ordinals == null) {
			ordinals = new int[PayType.values().length];
			try {
				ordinals[PayType.PAY_FAILURE.ordinal()] = 2;
			} catch (NoSuchFieldError ex) {
			}
			try {
				ordinals[PayType.PAY_SUCESS.ordinal()] = 1;
			} catch (NoSuchFieldError ex) {
			}
			payTypeOrdinals = ordinals;
		}
		return ordinals;
	}

	/**
	 * Use this rather than show(). onCreateView reads payType, which is set here and kept across recreation.
	 */
	public final void showWithType(FragmentManager fragmentManager, String tag,
			PayType type) {
		payType = type;
		super.show(fragmentManager, tag);
	}

	public final void onCreate(Bundle savedInstanceState) {
		// The style is set before super.onCreate, ahead of the dialog's creation, so the untitled
		// transparent theme applies.
		int style = DialogFragment.STYLE_NO_TITLE;
		int theme = getResources().getIdentifier("Transparent", "style",
				getActivity().getPackageName());
		setStyle(style, theme);
		super.onCreate(savedInstanceState);
		// Runs only on recreation; a first creation keeps the value set by showWithType.
		if (savedInstanceState != null) {
			payType = (PayType) savedInstanceState.getSerializable("pay_type");
		}
	}

	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("pay_type", payType);
	}

	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(getResources().getIdentifier("dialog_pay_sucess_or_failure", "layout", getActivity().getPackageName()), null, false);

		statusImage = (ImageView) rootView.findViewById(getResources().getIdentifier("iv_pay_status", "id", getActivity().getPackageName()));
		statusText = (TextView) rootView.findViewById(getResources().getIdentifier("tv_pay_status", "id", getActivity().getPackageName()));
		
		// payType must be non-null here, so the dialog has to be shown through showWithType or
		// restored from saved state.
		switch (getPayTypeOrdinals()[payType.ordinal()]) {
		case 1:
			statusImage.setBackgroundResource(getResources().getIdentifier("letv_scan_sucess", "drawable", getActivity().getPackageName()));
			statusText.setText(getResources().getString(getResources().getIdentifier("letv_pay_sdk_tv_pay_sucess", "string", getActivity().getPackageName())));
			break;
		case 2:
			statusImage.setBackgroundResource(getResources().getIdentifier("letv_scan_failure", "drawable", getActivity().getPackageName()));
			statusText.setText(getResources().getString(getResources().getIdentifier("letv_pay_sdk_tv_pay_failure", "string", getActivity().getPackageName())));
			break;
		}
		return rootView;
	}

}
