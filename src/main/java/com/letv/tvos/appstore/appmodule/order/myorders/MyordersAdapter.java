/*
 * RecyclerView adapter that renders a list of OrderModel rows. Each row shows status, order code,
 * price, count, date, name, a rounded icon and a QR code built from the order's detail URL. Rows
 * are inflated in onCreateViewHolder and filled in onBindViewHolder, which also sets D-pad focus
 * targets: the last row keeps focus when moving right, and moving up goes to the tab view chosen
 * by tabType. setFocusState arms a one-shot delayed focus request that fires when the chosen row
 * is bound.
 */
package com.letv.tvos.appstore.appmodule.order.myorders;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.zxing.WriterException;
import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.application.util.QrCodeEncoder;
import com.letv.tvos.appstore.appmodule.order.model.OrderModel;

import java.util.List;

public final class MyordersAdapter extends RecyclerView.Adapter implements View.OnClickListener {

	public MyordersAdapter(Context context, List<OrderModel> orders, int itemLayoutId, int tabType) {
		this.orders = orders;
		this.itemLayoutId = R.layout.myorders_item;
		this.context = context;

		this.tabType = tabType;
	}

	@Override
	public final int getItemCount() {
		return orders.size();
	}

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		MyordersViewHolder viewHolder = (MyordersViewHolder) holder;
		OrderModel order = orders.get(position);
		if (order != null) {
			// The last row points its right-focus target at itself, so pressing right there stays
			// put. Every other row is reset to 0 because a recycled holder may still carry the
			// self-target from an earlier bind.
			if (position == getItemCount() - 1) {
				viewHolder.metroView.setNextFocusRightId(viewHolder.metroView.getId());
			} else {
				viewHolder.metroView.setNextFocusRightId(0);
			}

			// Tab 0 sends upward focus to R.id.mv_myorders_new and tab 1 to
			// R.id.mv_myorders_history; any other tabType leaves the up target untouched.
			switch (tabType) {
			case 0:
				viewHolder.metroView.setNextFocusUpId(R.id.mv_myorders_new);
				break;

			case 1:
				viewHolder.metroView.setNextFocusUpId(R.id.mv_myorders_history);
				break;

			default:
				break;
			}

			viewHolder.metroView.setOnClickListener(new MyordersItemClickListener(this));

			viewHolder.stateIcon.setVisibility(View.GONE);
			viewHolder.stateView.setText(String.format(context.getResources().getString(R.string.myorders_status),
					order.getStatus()));
			viewHolder.orderIdView.setText(String.format(context.getResources().getString(R.string.myorders_orderid),
					order.getOrderCode()));
			viewHolder.priceView.setText(String.format(context.getResources().getString(R.string.myorders_price),
					order.getPrice() + ""));
			viewHolder.countView.setText(String.format(context.getResources().getString(R.string.myorders_number),
					Integer.valueOf(order.getNumber())));
			// Takes characters 2 through 9 of the date and swaps dashes for dots, so a value
			// shaped like yyyy-MM-dd becomes yy.MM.dd. A null date, or one shorter than ten
			// characters, throws.
			viewHolder.dateView.setText(order.getDate().substring(2, 10).replaceAll("-", "."));
			viewHolder.nameView.setText(order.getProductName());
			viewHolder.iconView.displayRoundedWithResource(context.getResources().getDimensionPixelOffset(R.dimen.dp_94),
					context.getResources().getDimensionPixelOffset(R.dimen.dp_94), order.getImgUrl(),
					R.drawable.icon_default);
			// If QR encoding fails, the error is only logged and the rest of the row is still
			// shown.
			try {
				Bitmap twoImg = QrCodeEncoder.encodeQrCode(order.getDetailUrl(), context.getResources()
						.getDimensionPixelOffset(R.dimen.dp_104), 10);
				viewHolder.twoImageView.setImageBitmap(twoImg);
			} catch (WriterException e) {
				e.printStackTrace();
			}

			// focusPosition is one-based here: row p is focused when focusPosition equals p + 1,
			// so a focusPosition of 3 targets position 2. Clearing autoFocus makes this fire once
			// per setFocusState call, and MyordersFocusRunnable runs 1000 ms later on the current
			// thread's looper.
			if (autoFocus && focusPosition - 1 == position) {
				Handler handler = new Handler();
				handler.postDelayed(new MyordersFocusRunnable(this, viewHolder), 1000);
				autoFocus = false;
			}
		}
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(parent.getContext()).inflate(itemLayoutId, parent, false);
		itemView.setOnClickListener(this);
		return new MyordersViewHolder(itemView);
	}

	/**
	 * Call this before the rows are bound. The values are read in onBindViewHolder, and autoFocus
	 * stays true until the matching row is bound.
	 */
	public final void setFocusState(int focusPosition, boolean autoFocus) {
		this.focusPosition = focusPosition;
		this.autoFocus = autoFocus;
	}

	private int itemLayoutId;
	private List<OrderModel> orders;
	private boolean autoFocus;
	private int focusPosition;
	private int tabType;
	/**
	 * Package-visible so MyordersFocusRunnable can reach the hosting activity; that cast only
	 * holds if the context is a MyordersActivity.
	 */
	Context context;

	@Override
	public final void onClick(View v) {

	}
}
