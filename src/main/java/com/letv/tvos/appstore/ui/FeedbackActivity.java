/*
 * Shows a grid of checkboxes, one per string in the feedback array resource, and sends the checked
 * texts as a suggestion about an app. The confirm button joins the checked labels into one string,
 * fills the static P_ADDTVSUGGESTION parameters and calls Api.addTVSuggection with this activity
 * as callback, then shows a loading dialog. onSuccess or onError later closes that dialog. Cancel
 * finishes the activity, and clicking a view with id ll_feedback toggles the checkbox inside it.
 */
package com.letv.tvos.appstore.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridLayout;

import com.letv.tvos.appstore.FeatureSetting;
import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.account.Account;
import com.letv.tvos.appstore.base.Alert;
import com.letv.tvos.appstore.base.BaseActivity;
import com.letv.tvos.appstore.config.NetConfig;
import com.letv.tvos.appstore.config.P_ADDTVSUGGESTION;
import com.letv.tvos.appstore.http.Api;
import com.letv.tvos.appstore.http.ApiTask;
import com.letv.tvos.appstore.util.UIUtils;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener,ApiTask.OnApiResult {
    private GridLayout gridlayout;
    private Dialog dialog;
	View floatView;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@SuppressLint("NewApi")
	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_feedback);
		gridlayout = (GridLayout) this.findViewById(R.id.gridlayout);
		String[] feedbacks=this.getResources().getStringArray(R.array.tab_feedback);
		
		Button bt_ensure=(Button) this.findViewById(R.id.button_ensure);
		bt_ensure.setOnClickListener(this);
		
		Button bt_cancel=(Button) this.findViewById(R.id.button_cancel);
		bt_cancel.setOnClickListener(this);
		
		floatView = this.findViewById(R.id.view_global_float);
		
		// Each array entry inflates one row and makes this activity its click listener. Its
		// checkbox is tied to the shared float view, so the focus highlight can follow it.
		for(int i=0;i<feedbacks.length;i++){
			View view = LayoutInflater.from(this).inflate(R.layout.checkbox, null);
			
			view.setOnClickListener(this);
			
			final CheckBox checkbox = (CheckBox)view.findViewById(R.id.checkbox);
			
			UIUtils.registerGlobalFloatView(this, checkbox, floatView, FeatureSetting.isUseAnimation(this));
			checkbox.setText(feedbacks[i]);
			gridlayout.addView(view);
		}
	
		UIUtils.registerGlobalFloatViewWithShadow(this, bt_ensure, floatView, FeatureSetting.isUseAnimation(this), R.dimen.s_10);
		UIUtils.registerGlobalFloatViewWithShadow(this, bt_cancel, floatView, FeatureSetting.isUseAnimation(this), R.dimen.s_10);
		
		// Focus is requested inside a post so it runs after the grid has laid out its rows. It
		// targets the first child of the first row, so the string array must not be empty.
		gridlayout.post(new Runnable() {
			@Override
			public void run() {
				((ViewGroup) gridlayout.getChildAt(0)).getChildAt(0).requestFocus();
				((ViewGroup) gridlayout.getChildAt(0)).getChildAt(0).requestFocusFromTouch();
			}
		});
	}
	
	@Override
	protected void initData() {
		
	}

    @SuppressLint("NewApi")
	@Override
    public void onClick(View v) {
    	switch (v.getId()) {
			case R.id.button_cancel:
				finish();
		        break;
			case R.id.button_ensure:
				// Checked labels are appended in grid order with no separator. Checking rows "A"
				// and "C" gives "AC".
				StringBuffer content=new StringBuffer();
				for(int i=0;i<gridlayout.getChildCount();i++){
					View view = gridlayout.getChildAt(i);
					CheckBox chBox=(CheckBox) view.findViewById(R.id.checkbox);
					if(chBox.isChecked()){
						content.append(chBox.getText().toString());
					}					
				}
				
				String suggect=content.toString();
				// Whitespace-only or empty content shows a toast and sends nothing.
				if(!suggect.trim().equals("")){
					// The app id comes from the launching intent's "id" extra and defaults to 0.
					// Email and QQ are sent as empty strings.
					P_ADDTVSUGGESTION.AppID.setValue(getIntent().getLongExtra("id", 0)+"");
					P_ADDTVSUGGESTION.Email.setValue("");
					P_ADDTVSUGGESTION.QQ.setValue("");
					P_ADDTVSUGGESTION.Content.setValue(suggect+"");
					P_ADDTVSUGGESTION.Token.setValue(Account.authToken+"");
					P_ADDTVSUGGESTION.UserCenterId.setValue(Account.userData+"");
					Api.addTVSuggection(this, this);
					
					// The dialog is kept in a field so either callback can dismiss it.
					dialog = UIUtils.showLoadingDialog(this);					
				}else{
					if(suggect.trim().equals("")){
						Alert.get(this).shortToast(getResources().getString(R.string.no_feedback));
						break;
					}					
				}
				break;
				
			case R.id.ll_feedback:
					CheckBox checkbox=(CheckBox) v.findViewById(R.id.checkbox);
					if(checkbox.isChecked()){
						checkbox.setChecked(false);
					}else{
						checkbox.setChecked(true);
					}					
					break;
				
			default:
		}
    }

	@Override
	public void onSuccess(NetConfig.NetAction action, Object obj) {
		// Only a Boolean result produces a toast. True also closes the activity, while false
		// leaves it open so the user can try again.
		if(obj instanceof Boolean){
			if((Boolean)obj){
				Alert.get(this).shortToast(this.getResources().getString(R.string.suggection_success));
				finish();
			}else{
				Alert.get(this).shortToast(this.getResources().getString(R.string.suggection_fail));
			}
		}
		dialog.dismiss();
	}

	@Override
	public void onError(NetConfig.NetAction action, int status) {
		// Any network error closes the dialog and shows a generic toast, and the checked boxes
		// stay as they are.
		dialog.dismiss();
		Alert.get(this).shortToast(this.getResources().getString(R.string.error_network));
	}  
}
