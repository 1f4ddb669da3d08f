/*
 * Supplies the rows of a purchase-record list, one per Consumption, showing its 1-based number,
 * order id, product name, price, status label, time and type. Only PENDING rows show the pay and
 * delete buttons. One OnBtnClickListener per bound row sends a delete click to requestDeleteApi
 * and a pay click to the registered OnToPayListener. requestDeleteApi fills the static
 * p_cancelOrder fields, starts Api.cancelOrder and shows a shared loading dialog. The
 * OnResultStatus callback dismisses that dialog and, when the reply is "1", hands the row position
 * to OnRefrushDataListener. Both listeners are called without null checks, so they must be set
 * before a button is clicked.
 */
package com.telledex.sdk.pay.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.letv.tvos.appstore.base.Alert;
import com.letv.tvos.appstore.base.EasySharePreference;
import com.letv.tvos.appstore.base.LogCat;
import com.telledex.sdk.pay.Constants;
import com.telledex.sdk.pay.R;
import com.telledex.sdk.pay.entity.Consumption;
import com.telledex.sdk.pay.entity.HttpError;
import com.telledex.sdk.pay.network.base.Api;
import com.telledex.sdk.pay.network.base.ApiTask;
import com.telledex.sdk.pay.network.config.NetConfig;
import com.telledex.sdk.pay.network.config.p_cancelOrder;
import com.telledex.sdk.pay.utils.DialogUtil;
import com.telledex.sdk.pay.utils.Utils;

import java.util.ArrayList;

/**
 * 消费记录列表数据源
 *
 */
public class ConsumeRecordsAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<Consumption> recordsList;
	/**
	 * Loading dialog for cancel requests. It is created on the first request and shown again on
	 * later ones, and both OnResultStatus callbacks dismiss it.
	 */
	private AlertDialog dialog;
	private OnToPayListener onToPayListener; //给用户返回接口对象
	private OnRefrushDataListener onRefrushDataListener;	//取消付款刷新数据回调接口
	/**
	 * Set only after the user confirms deleting the order that is currently open at the cashier.
	 * After that, each successful cancel also sets Constants.IS_QUIT_PAY.
	 */
	private boolean isQuitPay = false;
	/**
	 * Holds the latest confirm dialog so the confirm button's click handler can cancel it.
	 */
	private Dialog deleteDialog;
	
	public ConsumeRecordsAdapter(Context context, ArrayList<Consumption> list) {
		this.context = context;
		this.recordsList = list;
	}
	
	@Override
	public int getCount() {
		return recordsList.size();
	}

	@Override
	public Object getItem(int position) {
		return recordsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	/**
	 * Inflates the row layout and builds its ViewHolder once, then reuses both through the view
	 * tag. Every field and every button state is set again on each call, because a recycled view
	 * still shows the previous row's values.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_consume_records, null);
			viewHolder.tvId = (TextView) convertView.findViewById(R.id.tv_consume_id);
			viewHolder.tvConsumeNum =(TextView) convertView.findViewById(R.id.tv_consume_num);
			viewHolder.tvConsumenAppName = (TextView) convertView.findViewById(R.id.tv_consume_appname);
			viewHolder.tvAccount = (TextView) convertView.findViewById(R.id.tv_consume_account);
			viewHolder.tvStatus = (TextView) convertView.findViewById(R.id.tv_consume_status);
			viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_consume_time);
			viewHolder.tvType = (TextView) convertView.findViewById(R.id.tv_consume_type);
			
			viewHolder.btnCharge = (Button) convertView.findViewById(R.id.btn_charge);
			viewHolder.btnDelete = (Button) convertView.findViewById(R.id.btn_delete);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		changeBackGround(position, convertView);
		
		final Consumption obj = recordsList.get(position);
		// A fresh listener is made on each bind so it captures this row's position and record. A
		// recycled button would otherwise keep the listener of the row it showed before.
		OnBtnClickListener listener = new OnBtnClickListener(position, obj);
		viewHolder.btnCharge.setOnClickListener(listener);
		viewHolder.btnDelete.setOnClickListener(listener);
		viewHolder.tvId.setText((position + 1) + "");
		viewHolder.tvConsumeNum.setText(obj.letvOrderID);
		viewHolder.tvConsumenAppName.setText(obj.productName);
		// Price is stored in hundredths and shown as a decimal, so a price of 1999 is displayed as
		// 19.99.
		viewHolder.tvAccount.setText(obj.price / 100.0f +"");
		// Any status other than PENDING or CHARGED leaves this null, and the status cell is shown
		// empty.
		String status = null;
		if("PENDING".equals(obj.status)) {
			status = "待支付";
		} else if("CHARGED".equals(obj.status)) {
			status = "已支付";
		}
		viewHolder.tvStatus.setText(status);
		
		viewHolder.tvTime.setText(Utils.getTimeFormat(obj.createTime));
		viewHolder.tvType.setText(obj.type);
		
		// Visibility is set in both branches because the view may be recycled from a row in the
		// other state.
		if("PENDING".equals(obj.status)) {
			//待支付订单有操作按钮，已支付订单无操作按钮。
			viewHolder.btnCharge.setVisibility(View.VISIBLE);
			viewHolder.btnDelete.setVisibility(View.VISIBLE);
		} else {
			viewHolder.btnCharge.setOnFocusChangeListener(new OnFocusChangedListener(position, convertView));
			viewHolder.btnDelete.setOnFocusChangeListener(new OnFocusChangedListener(position, convertView));
			viewHolder.btnCharge.setVisibility(View.GONE);
			viewHolder.btnDelete.setVisibility(View.GONE);
		}
		
		return convertView;
	}

	private void changeBackGround(int position, View convertView) {
		int parity = position % 2;
	}

	static class ViewHolder {
		
		LinearLayout linear;
		TextView tvId;
		TextView tvConsumeNum;
		TextView tvConsumenAppName;
		TextView tvAccount;
		TextView tvStatus;
		TextView tvTime;
		TextView tvType;
		Button btnCharge;
		Button btnDelete;
		
	}
	
	/**
	 * <p>Title: OnBtnClickListener</p>
	 * <p>Description: 支付和删除按钮点击事件</p>
	 */
	private class OnBtnClickListener implements View.OnClickListener {

		private Consumption consumption;
		private int position;
		
		public OnBtnClickListener(int position, Consumption consumption) {
			this.consumption = consumption; //当前点击的Item对象
			this.position = position; //当前点击的位置
		}
		
		@Override
		public void onClick(View v) {
			// Any click that is not on the delete button is treated as a pay click.
			if(v.getId() == R.id.btn_delete) {
				//判断之前是否退出了收银台，如果在待支付页面当前的订单编号，点击取消的时候弹出提示
				if(Constants.IS_ORDER_CURRENT && consumption.letvOrderID.equals(Constants.OREDER_FROM_PAY)) {
					//弹出提示是否删除
					deleteDialog = DialogUtil.showConfirmDialog(context, 
						context.getResources().getString(R.string.create_order_delete),new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								//确定按钮点击事件
								requestDeleteApi(consumption, position);
								deleteDialog.cancel();
								isQuitPay = true;
							}
					});
				} else {
					//删除订单操作
					requestDeleteApi(consumption, position);
				}
			} else {
				// The order that is currently open at the cashier cannot be paid from this list,
				// so only a toast is shown for it.
				if(Constants.IS_ORDER_CURRENT && consumption.letvOrderID.equals(Constants.OREDER_FROM_PAY)) {
					//当前收银台的订单不能在此支付，给出提示
					Alert.get(context).longToast(context.getResources().getString(R.string.create_order_finish_pay));
				} else {
					onToPayListener.onToPay(consumption);
				}
			}
		}
		
	}
	
	/**
	 * 请求删除订单数据接口
	 */
	private void requestDeleteApi(Consumption consumption, int position) {
		// p_cancelOrder holds its request parameters in static fields, so they must be set before
		// Api.cancelOrder is called. The user name comes from the "pay_user_name" preference, and
		// "" is used when it is absent.
		p_cancelOrder.letvOrderID.setValue(consumption.letvOrderID);
		EasySharePreference share = EasySharePreference.getInstance(context);
		p_cancelOrder.username.setValue(share.getString("pay_user_name", ""));
		p_cancelOrder.tv_token.setValue(Constants.TV_TOKEN);
		Api.cancelOrder(context, new OnResultStatus(position));
		// The loading dialog is shown after the request has started, and either callback closes
		// it.
		if (dialog == null) {
			dialog = DialogUtil.showLoading(context);
		} else {
			dialog.show();
		}
	}
	
	/**
	 * <p>Title: OnResultStatus</p>
	 * <p>Description: 请求网络回调接口</p>
	 */
	private class OnResultStatus implements ApiTask.OnApiResult {
		
		/**
		 * Row position captured when the request is made. It is passed to the refresh listener
		 * when the cancel succeeds.
		 */
		private int position;
		
		public OnResultStatus(int position) {
			this.position = position;
		}
		
		@Override
		public void onSuccess(NetConfig.NetAction mAction, Object mData) {
			dialog.dismiss();
			// With null data, only the loading dialog is dismissed and no toast is shown.
			if(mData != null) {
				LogCat.e("fq+log", "obj:" + mData.toString());
				// The reply is compared by its string form, so both the Integer 1 and the string
				// "1" count as success. Any other value shows the failure toast.
				if("1".equals(String.valueOf(mData))) {
					Alert.get(context).shortToast(context.getResources().getString(R.string.order_cancle_succeed));
					onRefrushDataListener.onRefrushData(position);
					if(isQuitPay) {
						Constants.IS_QUIT_PAY = true;
					}
				} else {
					Alert.get(context).shortToast(context.getResources().getString(R.string.order_cancle_fail));
				}
			}
		}                                                           

		@Override
		public void onError(NetConfig.NetAction mAction, HttpError mError) {
			dialog.dismiss();
			Alert.get(context).shortToast(context.getResources().getString(R.string.order_cancle_fail));
		}
	};
	
	/**
	 * <p>Title: OnRefrushDataListener</p>
	 * <p>Description: 刷新数据接口</p>
	 */
	public interface OnRefrushDataListener {
		void onRefrushData(int position);
	}
	
	public void setArrayList(ArrayList<Consumption> recordsList) {
		this.recordsList = recordsList;
	}
	
	public void setOnToPayListener(OnToPayListener onToPayListener) {
		this.onToPayListener = onToPayListener;
	}
	
	public void setOnRefrushDataListener(OnRefrushDataListener onRefrushDataListener) {
		this.onRefrushDataListener = onRefrushDataListener;
	}
	
	/**
	 * <p>Title: OnToPayListener</p>
	 * <p>Description: 去充值的按钮点击事件</p>
	 */
	public interface OnToPayListener {
		
		void onToPay(Consumption consumption);
		
	}
	
	/**
	 * <p>Title: OnFocusChangedListener</p>
	 */
	private class OnFocusChangedListener implements View.OnFocusChangeListener {
		private int position;
		private View view;
		
		public OnFocusChangedListener(int position, View view) {
			this.position = position;
			this.view = view;
		}
		
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			//第三行的按钮获得焦点时，光标定位到当前Item
			if(position == 2 && hasFocus) {
				view.requestFocus();
			} 
		}
		
	}

}
