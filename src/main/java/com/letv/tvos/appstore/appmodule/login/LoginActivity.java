/*
 * Drives the login/register screen. The view is set in initViews, and views are looked up and the
 * 60-second code timer built in initData; bindListeners and setupPage use those fields, so they
 * rely on initData having run first. Clicks arrive in onClickEvent, which switches the visible
 * panel through leftSelected, checks the fields, and starts either a third-party login or a
 * registration request. Each request gets its own listener, which holds this activity and the
 * values entered. The countdown timer is cancelled in onDestroy.
 */
package com.letv.tvos.appstore.appmodule.login;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.application.activity.BaseActivity;
import com.letv.tvos.appstore.application.network.IRequest;
import com.letv.tvos.appstore.application.network.OnNetworkCompleteListener;
import com.letv.tvos.appstore.application.network.RequestMaker;
import com.letv.tvos.appstore.appmodule.login.model.RegisterModel;
import com.letv.tvos.appstore.appmodule.login.model.ThrUserInfoModel;
import com.letv.tvos.appstore.widget.AuthCodeDialog;
import com.letv.tvos.appstore.widget.MetroView;

/**
 * 登录/注册页面
 * 左边为账号登录，右边为手机注册；登录成功后由ThirdPartyLoginListener保存token并关闭本页面。
 */
public class LoginActivity extends BaseActivity {
	// true: 登录面板；false: 注册面板
	boolean leftSelected = true;
	TextView loginTabView;
	TextView registerTabView;
	EditText loginAccountEdit;
	EditText loginPasswordEdit;
	EditText registerPhoneEdit;
	EditText registerCodeEdit;
	EditText registerPasswordEdit;
	MetroView jcodeButton;
	TextView jcodeText;
	private MetroView switchView;
	private LinearLayout loginPanel;
	private LinearLayout registerPanel;
	private MetroView loginButton;
	private MetroView registerButton;
	private TextView findPasswordView;
	private TextView smsRegisterView;
	private LinearLayout titleLayout;
	private JcodeCountDownTimer countDownTimer;

	@Override
	protected final void initViews() {
		// 设置为全屏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The layout is set here, before initData looks up its views.
		setContentView(R.layout.activity_login);
	}

	@Override
	protected final void initData() {
		titleLayout = (LinearLayout) findViewById(R.id.ll_activity_login_title);
		switchView = (MetroView) findViewById(R.id.mv_activity_login_io);
		loginTabView = (TextView) findViewById(R.id.tv_activity_login_tab_login);
		registerTabView = (TextView) findViewById(R.id.tv_activity_login_tab_register);
		loginPanel = (LinearLayout) findViewById(R.id.ll_activity_login_panel);
		registerPanel = (LinearLayout) findViewById(R.id.ll_activity_register_panel);
		loginAccountEdit = (EditText) findViewById(R.id.et_activity_login_account);
		loginPasswordEdit = (EditText) findViewById(R.id.et_activity_login_password);
		loginButton = (MetroView) findViewById(R.id.mv_activity_login_btn);
		findPasswordView = (TextView) findViewById(R.id.tv_activity_login_findpassword);
		registerPhoneEdit = (EditText) findViewById(R.id.et_activity_register_phone);
		registerCodeEdit = (EditText) findViewById(R.id.et_activity_register_code);
		registerPasswordEdit = (EditText) findViewById(R.id.et_activity_register_password);
		jcodeButton = (MetroView) findViewById(R.id.mv_activity_register_jcode);
		jcodeText = (TextView) findViewById(R.id.tv_activity_register_jcode);
		registerButton = (MetroView) findViewById(R.id.mv_activity_register_btn);
		smsRegisterView = (TextView) findViewById(R.id.tv_activity_register_sms);
		// Counts down 60,000 ms in 1,000 ms ticks, i.e. 60 ticks; it is created once and started
		// again by each onJcodeSendSuccess.
		countDownTimer = new JcodeCountDownTimer(this, 60000L, 1000L);
	}

	@Override
	protected final void bindListeners() {
		titleLayout.setOnClickListener(this);
		// The switch view reacts to keys through LoginKeyListener, while the other views send
		// their clicks to onClickEvent through this activity.
		switchView.setOnKeyListener(new LoginKeyListener(this));
		loginTabView.setOnClickListener(this);
		registerTabView.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		findPasswordView.setOnClickListener(this);
		jcodeButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		smsRegisterView.setOnClickListener(this);
	}

	@Override
	protected final void setupPage() {
		// Both refreshes read leftSelected, which starts true, so the screen opens on the login
		// panel.
		refreshSwitchView();
		refreshContentPanel();
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.ll_activity_login_title:
			finish();
			break;
		case R.id.tv_activity_login_tab_login:
			leftSelected = true;
			refreshSwitchView();
			refreshContentPanel();
			break;
		case R.id.tv_activity_login_tab_register:
			leftSelected = false;
			refreshSwitchView();
			refreshContentPanel();
			break;
		case R.id.mv_activity_login_btn:
			String account = loginAccountEdit.getText().toString().trim();
			// The account is trimmed but the password is not, so leading or trailing spaces stay
			// part of the password.
			String password = loginPasswordEdit.getText().toString();
			// If either field is empty, a toast is shown and nothing is sent; for example, an
			// account of "  " trims to "" and is rejected.
			if ("".equals(account) || "".equals(password)) {
				Toast.makeText(this, getResources().getString(R.string.login_input_empty), Toast.LENGTH_SHORT).show();
			} else {
				login3rd(account, password);
			}
			break;
		case R.id.mv_activity_register_jcode:
			String phone = registerPhoneEdit.getText().toString().trim();
			if ("".equals(phone)) {
				Toast.makeText(this, getResources().getString(R.string.register_phone_empty), Toast.LENGTH_SHORT).show();
			} else {
				// 先输入图形验证码，再发送短信验证码
				new AuthCodeDialog(this, R.style.PushDialog, phone).show();
			}
			break;
		case R.id.mv_activity_register_btn:
			String registerPhone = registerPhoneEdit.getText().toString().trim();
			String code = registerCodeEdit.getText().toString().trim();
			// The same rule as login applies: phone and code are trimmed, the password is used as
			// typed, and any empty field stops the request.
			String registerPassword = registerPasswordEdit.getText().toString();
			if ("".equals(registerPhone) || "".equals(code) || "".equals(registerPassword)) {
				Toast.makeText(this, getResources().getString(R.string.login_input_empty), Toast.LENGTH_SHORT).show();
			} else {
				registerUser(registerPhone, registerPassword, code);
			}
			break;
		case R.id.tv_activity_login_findpassword:
			startActivity(new Intent(this, FindPasswordActivity.class));
			break;
		case R.id.tv_activity_register_sms:
			startActivity(new Intent(this, SmsRegisterActivity.class));
			break;
		default:
			break;
		}
	}

	/**
	 * 切换标签的选中状态
	 */
	final void refreshSwitchView() {
		// Selection state and text colour move together: the selected tab is white and the other
		// is grey.
		loginTabView.setSelected(leftSelected);
		registerTabView.setSelected(!leftSelected);
		loginTabView.setTextColor(leftSelected ? Color.WHITE : Color.GRAY);
		registerTabView.setTextColor(leftSelected ? Color.GRAY : Color.WHITE);
	}

	/**
	 * 显示选中标签对应的面板
	 */
	final void refreshContentPanel() {
		// GONE rather than INVISIBLE, so the hidden panel takes no space and its fields can't take
		// focus.
		loginPanel.setVisibility(leftSelected ? View.VISIBLE : View.GONE);
		registerPanel.setVisibility(leftSelected ? View.GONE : View.VISIBLE);
	}

	/**
	 * 短信验证码已发送：按钮倒计时60秒，焦点移到验证码输入框
	 */
	public final void onJcodeSendSuccess() {
		// The button is disabled and taken out of focus so it can't ask for another code while the
		// timer runs; focus moves straight to the code field.
		jcodeButton.setEnabled(false);
		jcodeButton.setFocusable(false);
		countDownTimer.start();
		registerCodeEdit.requestFocus();
	}

	final void login3rd(String account, String password) {
		// The loading dialog goes up before the request is built and started.
		showLoading();
		IRequest<ThrUserInfoModel> request = RequestMaker.getInstance().getThrLoginRequest(account, password);
		ThirdPartyLoginListener listener = new ThirdPartyLoginListener(this, account, password);
		// The same listener object is set on the request and also passed to startRequest; the
		// unchecked cast means it must be a listener for ThrUserInfoModel.
		request.setOnNetworkCompleteListener(listener);
		executeRequest(request, listener);
	}

	final void registerUser(String phone, String password, String code) {
		showLoading();
		IRequest<RegisterModel> request = RequestMaker.getInstance().getRegisterRequest(phone, password, code);
		RegisterListener listener = new RegisterListener(this, phone, password, code);
		request.setOnNetworkCompleteListener(listener);
		executeRequest(request, listener);
	}

	public final void executeRequest(IRequest<?> request, OnNetworkCompleteListener<?> listener) {
		startRequest(request, listener);
	}

	public final void showLoading() {
		showLoadingDialog();
	}

	public final void hideLoading() {
		dismissLoadingDialog();
	}

	/**
	 * hideLoading and dismissLoading do the same thing: both only dismiss the loading dialog.
	 */
	public final void dismissLoading() {
		dismissLoadingDialog();
	}

	@Override
	protected void onDestroy() {
		// Cancelling the timer stops its ticks from reaching the views of a destroyed activity.
		countDownTimer.cancel();
		super.onDestroy();
	}
}
