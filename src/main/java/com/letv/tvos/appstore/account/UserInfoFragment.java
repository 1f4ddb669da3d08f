/*
 * Shows the current user's name and balance details inside the user center. initView fills the
 * name from Account.userName, loads Account.userName and Account.authToken into P_BALANCE, starts
 * Api.balanceSheet with this fragment as the callback, and shows a loading dialog. The reply
 * arrives in onSuccess, which fills the balance and last consume and recharge times and closes the
 * dialog, or in onError, which closes the dialog and shows a toast.
 */
package com.letv.tvos.appstore.account;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.base.BaseFragment;
import com.letv.tvos.appstore.config.NetConfig;
import com.letv.tvos.appstore.config.P_BALANCE;
import com.letv.tvos.appstore.http.Api;
import com.letv.tvos.appstore.http.ApiTask;
import com.letv.tvos.appstore.model.BalanceModel;
import com.letv.tvos.appstore.util.UIUtils;

/**
 * 用户信息详情
 */
public class UserInfoFragment extends BaseFragment implements View.OnClickListener, ApiTask.OnApiResult {
	
	private TextView tv_name;
	private TextView tv_balance;
	private TextView tv_lastConsume;
	private TextView tv_lastRecharge;
	private Dialog dialog;

	@Override
	protected int getContentViewId() {
		return R.layout.frag_userinfo;
	}

	@Override
	protected void initView() {
        tv_name = (TextView) contentView.findViewById(R.id.username);
        // Concatenating with "" turns a null user name into the text "null" instead of throwing.
        tv_name.setText(Account.userName+"");
        tv_balance = (TextView) contentView.findViewById(R.id.balance);
        tv_lastRecharge = (TextView) contentView.findViewById(R.id.textview_lastrecharge);
        tv_lastConsume = (TextView) contentView.findViewById(R.id.textview_lastconsume);
		
		Button bt_quit = (Button) contentView.findViewById(R.id.button_quit);
		bt_quit.setOnClickListener(this);
		
		// With no stored user, both request parameters become the text "null".
		P_BALANCE.username.setValue(Account.userName+"");
        P_BALANCE.tv_token.setValue(Account.authToken+"");
        Api.balanceSheet(activity, this);
  
        dialog = UIUtils.showLoadingDialog(activity);
    }

	
    @Override
    public void onClick(View v) {
        v.getId();
    }
    
	@Override
	public void onSuccess(NetConfig.NetAction netAction, Object obj) {
		// Only a BalanceModel result fills the views and closes the dialog; any other object
		// leaves the dialog showing.
		if(obj instanceof BalanceModel){
			BalanceModel model = (BalanceModel) obj;
			tv_balance.setText(model.getBalance()+"");
			tv_lastConsume.setText(model.getLastConsumptionTime()+"");
			tv_lastRecharge.setText(model.getLastRechargeTime()+"");
			dialog.dismiss();
		}
		
	}

	@Override
	public void onError(NetConfig.NetAction netAction, int preSetCode) {
		dialog.dismiss();
		UIUtils.showToast(activity,getResources().getString(R.string.error_404));
	}
	
}
