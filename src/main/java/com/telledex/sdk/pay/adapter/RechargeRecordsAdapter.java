/*
 * Supplies the rows of a recharge-record list, one per LedianAccount. Each row shows its 1-based
 * number, the order id, a fixed type label, the amount in whole yuan followed by the yuan string,
 * the points and the charge time. setData swaps the backing list, and getCount and getView read
 * whichever list is current.
 */
package com.telledex.sdk.pay.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telledex.sdk.pay.R;
import com.telledex.sdk.pay.entity.LedianAccount;

import java.util.ArrayList;

/**
 * 充值记录列表数据源
 *
 */
public class RechargeRecordsAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<LedianAccount> recordsList;
	
	public RechargeRecordsAdapter(Context context, ArrayList<LedianAccount> list) {
		this.context = context;
		this.recordsList = list;
	}
	
	@Override
	public int getCount() {
		return recordsList.size();
	}

	/**
	 * Replaces the list by reference, and getCount reads its size on every call.
	 */
	public void setData(ArrayList<LedianAccount> list){
		this.recordsList = list;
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
	 * Builds the row's ViewHolder once and reuses it through the view tag, so each bind only
	 * refills the text cells.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_recharge_records, null);
			viewHolder.tvId = (TextView) convertView.findViewById(R.id.tv_recharge_id);
			viewHolder.tvRechargeNum =(TextView) convertView.findViewById(R.id.tv_recharge_num);
			viewHolder.tvRechargeType = (TextView) convertView.findViewById(R.id.tv_recharge_type);
			viewHolder.tvAccount = (TextView) convertView.findViewById(R.id.tv_recharge_account); //账户
			viewHolder.tvLedian = (TextView) convertView.findViewById(R.id.tv_recharge_ledian);
			viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_recharge_time);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		LedianAccount obj = recordsList.get(position);
		viewHolder.tvId.setText((position + 1) + "");
		viewHolder.tvRechargeNum.setText(obj.orderid);
		viewHolder.tvRechargeType.setText(context.getResources().getString(R.string.recharge_records_leka));
		// A null or empty money string is shown as 0.
		int money = 0;
		if(!TextUtils.isEmpty(obj.money)){
			// Money is stored in hundredths, and integer division drops the remainder, so "1999"
			// is shown as 19. A string that is not a number makes parseInt throw
			// NumberFormatException.
			money  = Integer.parseInt(obj.money) / 100;
		}
		viewHolder.tvAccount.setText(String.valueOf(money) +context.getResources().getString(R.string.yuan));
		viewHolder.tvLedian.setText(obj.point);
		viewHolder.tvTime.setText(obj.chargetime);
		
		return convertView;
	}

	static class ViewHolder {
		TextView tvId;
		TextView tvRechargeNum;
		TextView tvRechargeType;
		TextView tvAccount;
		TextView tvLedian;
		TextView tvTime;
		
	}
	
}
