/*
 * Shows the available payment types as a grid of tiles, three per row, and moves a highlight view
 * to follow the selected tile. onAttach reads the order from the arguments and casts the activity
 * to navigator and data host. onCreateView looks up views and sizes by resource name, then
 * loadPaymentTypes either uses the host's list or requests one through PaymentTypeCallback.
 * populateItems builds the rows, links focus across row edges and focuses the first tile. The
 * listener classes in this package read and write its package-private fields directly.
 */
package com.letv.tvos.paysdk.appmodule.payway;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.letv.tvos.paysdk.application.activity.BaseActivity;
import com.letv.tvos.paysdk.application.activity.BaseFragment;
import com.letv.tvos.paysdk.application.network.HttpRequestManager;
import com.letv.tvos.paysdk.application.network.IRequest;
import com.letv.tvos.paysdk.application.network.RequestMaker;
import com.letv.tvos.paysdk.application.util.DeviceUtil;
import com.letv.tvos.paysdk.appmodule.PayNavigator;
import com.letv.tvos.paysdk.appmodule.PaymentTypeHost;
import com.letv.tvos.paysdk.appmodule.pay.model.LetvOrder;
import com.letv.tvos.paysdk.appmodule.payway.model.PaymentTypeModel;
import com.letv.tvos.paysdk.widget.AsyncImageView;
import com.letv.tvos.paysdk.widget.PaymentScrollView;
import com.letv.tvos.paysdk.widget.SelectionListener;

import java.util.List;

public final class PaymentWayFragment extends BaseFragment implements SelectionListener {

	PaymentScrollView scrollView;
	/**
	 * Null when the activity is not a PaymentTypeHost, since onAttach only prints the cast
	 * failure.
	 */
	PaymentTypeHost paymentDataProvider;
	PayNavigator navigator;
	LetvOrder order;
	List<PaymentTypeModel> paymentTypes;
	View focusView;
	/**
	 * Last target position of the highlight, used as the start of the next animation; both begin
	 * at 0.
	 */
	float focusX;
	float focusY;
	private float offsetX;
	private float offsetY;
	private int itemWidth;
	private int itemMargin;
	/**
	 * Index 1 is subtracted from the selection y in onItemsSelected; this class leaves both
	 * entries at zero.
	 */
	int[] location = new int[2];
	private Handler handler = new PaymentWayHandler(this);

	// View id of the item at the given row and column, 0 when outside the grid
	private int itemIdFor(int rowIndex, int colIndex) {
		if (rowIndex < 0 || rowIndex >= getRowCount() || colIndex < 0 || colIndex >= 3) {
			return 0;
		}
		// The added row keeps every real id non-zero, so 0 can mean no neighbour. For example, row
		// 1, column 2 gives 2 * 52000 + 2 = 104002.
		return (rowIndex + 1) * 52000 + colIndex;
	}

	/**
	 * Prefers the host's cached list. When there is no host, or its list is null or empty, the
	 * network callback sets paymentTypes and calls populateItems itself instead.
	 */
	final void loadPaymentTypes() {
		if (paymentDataProvider != null) {
			paymentTypes = paymentDataProvider.getPaymentTypes();
			if (getActivity() != null) {
				((BaseActivity) getActivity()).hideLoading();
			}
		}
		if (paymentTypes == null || (paymentTypes != null ? paymentTypes.size() : 0) <= 0) {
			final IRequest<List<PaymentTypeModel>> request = RequestMaker.getInstance().getPaymentType();
			HttpRequestManager.getInstance().start(request,
					new PaymentTypeCallback(PaymentWayFragment.this, request));
			DeviceUtil.isNetDeviceAvailable(getActivity());
		} else {
			populateItems();
		}
	}

	final void populateItems() {
		if (getActivity() == null) {
			return;
		}
		// Each row is a horizontal LinearLayout of itemWidth with itemMargin below it, added to
		// the scroll view.
		int rowCount = getRowCount();
		for (int rowIndex = 0; rowIndex < rowCount; rowIndex++) {
			final LinearLayout linearLayout = new LinearLayout(getActivity());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.bottomMargin = itemMargin;
			linearLayout.setLayoutParams(params);
			// Full rows take 3 tiles and the last row takes the rest. With 7 types, row 0 gets 3
			// (3 < 7), row 1 gets 3 (6 < 7) and row 2 gets 7 - 6 = 1.
			int colCount = (rowIndex + 1) * 3 < (paymentTypes != null ? paymentTypes.size() : 0) ? 3
					: (paymentTypes != null ? paymentTypes.size() : 0) - rowIndex * 3;
			for (int colIndex = 0; colIndex < colCount; colIndex++) {
				View item = View.inflate(getActivity(), getResources().getIdentifier("item_payment", "layout", getActivity().getPackageName()), null);
				item.setId(itemIdFor(rowIndex, colIndex));
				int lastRowIndex = getRowCount() - 1;
				// The last tile of the last row points right focus at itself, so pressing right
				// there keeps focus in the grid.
				if (rowIndex == lastRowIndex) {
					int lastColIndex = ((rowIndex + 1) * 3 < (paymentTypes != null ? paymentTypes.size() : 0) ? 3
							: (paymentTypes != null ? paymentTypes.size() : 0) - rowIndex * 3) - 1;
					if (colIndex == lastColIndex) {
						item.setNextFocusRightId(item.getId());
					}
				}
				// Edge columns link across rows: column 0 sends left to the previous row's column
				// 2, and column 2 sends right to the next row's column 0. When itemIdFor returns 0
				// for a missing row, the default focus search stays.
				if (rowIndex < getRowCount() && rowIndex >= 0 && (colIndex == 0 || colIndex == 2)) {
					switch (colIndex) {
					case 0:
						if (itemIdFor(rowIndex - 1, 2) != 0) {
							item.setNextFocusLeftId(itemIdFor(rowIndex - 1, 2));
						}
						break;
					case 2:
						if (itemIdFor(rowIndex + 1, 0) != 0) {
							item.setNextFocusRightId(itemIdFor(rowIndex + 1, 0));
						}
						break;
					}
				}
				PaymentItemHolder viewHolder = new PaymentItemHolder(this);
				// Maps the tile back to its list index; row 1, column 2 is index 5.
				viewHolder.position = rowIndex * 3 + colIndex;
				viewHolder.logoView = (AsyncImageView) item.findViewById(getResources().getIdentifier("aiv_logo", "id", getActivity().getPackageName()));
				viewHolder.descView = (TextView) item.findViewById(getResources().getIdentifier("tv_desc", "id", getActivity().getPackageName()));
				item.setTag(viewHolder);
				// A null entry still gets a tile, but with no image, text or paymentType.
				PaymentTypeModel paymentType = paymentTypes.get(viewHolder.position);
				if (paymentType != null) {
					viewHolder.paymentType = paymentType;
					// The default drawable is set before the logo from logoUrl is requested.
					viewHolder.logoView.setImageResource(getResources().getIdentifier("letv_payment_default", "drawable", getActivity().getPackageName()));
					viewHolder.logoView.loadImage(paymentType.logoUrl);
					viewHolder.descView.setText(paymentType.name);
				}
				item.setOnFocusChangeListener(new ItemFocusListener(this));
				item.setOnClickListener(new ItemClickListener(this));
				linearLayout.addView(item);
			}
			scrollView.addView(linearLayout);
		}
		((ViewGroup) scrollView.getChildAt(0)).getChildAt(0).requestFocus();
		focusView.setVisibility(View.VISIBLE);
	}

	private int getRowCount() {
		if ((paymentTypes != null ? paymentTypes.size() : 0) > 0) {
			// Ceiling of size / 3: 7 types give (7 - 1) / 3 + 1 = 3 rows, 6 give 2, and null or
			// empty gives 0.
			return ((paymentTypes != null ? paymentTypes.size() : 0) - 1) / 3 + 1;
		}
		return 0;
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
		// Every layout, id and dimen is found by name through getIdentifier in the host package,
		// so each must exist there under these names.
		View rootView = inflater.inflate(getResources().getIdentifier("fragment_pay_way", "layout", getActivity().getPackageName()), null);
		scrollView = (PaymentScrollView) rootView.findViewById(getResources().getIdentifier("psv_payment", "id", getActivity().getPackageName()));
		focusView = rootView.findViewById(getResources().getIdentifier("vw_focus_move", "id", getActivity().getPackageName()));
		itemWidth = (int) getActivity().getResources().getDimension(getResources().getIdentifier("s_961", "dimen", getActivity().getPackageName()));
		itemMargin = (int) getActivity().getResources().getDimension(getResources().getIdentifier("s_45", "dimen", getActivity().getPackageName()));
		offsetX = getActivity().getResources().getDimension(getResources().getIdentifier("s_22", "dimen", getActivity().getPackageName()));
		offsetY = getActivity().getResources().getDimension(getResources().getIdentifier("s_13", "dimen", getActivity().getPackageName()));
		scrollView.setSelectionListener(this);
		// Must come after the views and sizes are set, because populateItems can run synchronously
		// from here and needs scrollView, focusView and itemWidth.
		loadPaymentTypes();
		return rootView;
	}

	@Override
	public final void onAttach(Activity activity) {
		super.onAttach(activity);
		// This order object is shared with ItemClickListener, which writes the chosen channel into
		// it.
		order = (LetvOrder) getArguments().getSerializable("LetvOrderImpl");
		// If the host fails either cast, only a stack trace is printed, and navigator,
		// paymentDataProvider or both stay null.
		try {
			navigator = (PayNavigator) activity;
			paymentDataProvider = (PaymentTypeHost) activity;
		} catch (ClassCastException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onItemsSelected(Boolean b, int[] data) {
		// When b is true, data[0] gets offsetX added and data[1] has location[1] plus offsetY
		// subtracted. The highlight then animates for 200 ms from the stored position to the new
		// one, which becomes the next start.
		if (b) {
			data[0] = (int) (data[0] + offsetX);
			data[1] = (int) (data[1] - (location[1] + offsetY));

			focusView.clearAnimation();
			ObjectAnimator ani1 = ObjectAnimator.ofFloat(focusView, "x", new float[] { focusX, data[0] });
			ObjectAnimator ani2 = ObjectAnimator.ofFloat(focusView, "y", new float[] { focusY, data[1] });

			AnimatorSet set = new AnimatorSet();
			set.playTogether(ani1, ani2);
			set.setInterpolator(new AccelerateDecelerateInterpolator());
			set.setDuration(200);
			set.start();

			focusX = data[0];
			focusY = data[1];
		}
	}

	@Override
	public final void onClickEvent(View view) {
	}

	@Override
	public final void lazyLoad() {
		super.lazyLoad();
		// The handler was built with this fragment; message 0 reaches it after a 30 ms delay.
		handler.sendEmptyMessageDelayed(0, 30);
	}
}
