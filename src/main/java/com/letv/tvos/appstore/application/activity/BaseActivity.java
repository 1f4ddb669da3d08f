/*
 * Base for the app's activities. It tracks whether the user is driving the UI with keys or with
 * touch and scroll, wires a VoiceManager into each page, and starts a one-time update check.
 * onCreate registers the activity in AndroidApplication.activityStack, sets up voice scenes and
 * commands, then calls the four abstract setup hooks in order. A spoken command goes first to the
 * registered SceneCommandListeners, then to handleSceneCommand, then to page navigation and the
 * built-in exit/back handling. The update check's result flows through UpdateCompleteListener and
 * BaseActivityHandler back into updateState and updateInfo.
 */
package com.letv.tvos.appstore.application.activity;

import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.letv.tvos.appstore.AndroidApplication;
import com.letv.tvos.appstore.AppConfig2;
import com.letv.tvos.appstore.application.ChannelInfo;
import com.letv.tvos.appstore.application.network.HttpRequestManager;
import com.letv.tvos.appstore.application.network.IRequest;
import com.letv.tvos.appstore.application.network.OnNetworkCompleteListener;
import com.letv.tvos.appstore.application.network.RequestMaker;
import com.letv.tvos.appstore.application.util.DeviceUtil;
import com.letv.tvos.appstore.application.util.StatisticsUtil;
import com.letv.tvos.appstore.appmodule.loading.LoadingActivity;
import com.letv.tvos.appstore.appmodule.update.model.UpdateInfo;

import java.util.LinkedList;
import java.util.List;

import letv.voice.OnEnterSceneListener;
import letv.voice.OnSceneCodeListener;
import letv.voice.SceneType;
import letv.voice.VoiceManager;

/**
 * activity基类
 * 
 */
public abstract class BaseActivity extends FragmentActivity implements
		OnEnterSceneListener, OnSceneCodeListener, View.OnClickListener {
	private static final String TAG = "BaseActivity";

	/**
	 * Static, so the last key/touch mode carries over to every activity created afterwards. It is
	 * 1 after a key press and 0 after touch or scroll.
	 */
	private static int defaultInputMode = 1;
	/**
	 * Mode shared across activities: 1 after a key event, 2 after touch or scroll. Unlike
	 * inputMode, it is updated on every such event, including the back key.
	 */
	public static int currentInputMode = defaultInputMode;
	/**
	 * Per-activity copy of the key/touch mode. A change from 1 to 0, or from 0 to 1, notifies
	 * modeListeners.
	 */
	private int inputMode = defaultInputMode;
	private List<InputModeListener> modeListeners = new LinkedList<InputModeListener>();
	private List<SceneCommandListener> sceneListeners = new LinkedList<SceneCommandListener>();
	private VoiceManager voiceManager;
	private DialogFragment dialog;
	
	
	/**
	 * Stays -1 until UpdateCompleteListener sets it to 2 for a successful update response.
	 * BaseActivityHandler opens the update screen only when it is 2.
	 */
	int updateState = -1;
	UpdateInfo updateInfo;
	/**
	 * Created during construction, so it binds to the looper of the thread building the activity,
	 * and handleMessage runs on that thread.
	 */
	Handler handler = new BaseActivityHandler(this);

	/**
	 * Holds the most recently created activity. BaseActivityHandler uses it as the context when
	 * launching the update screen.
	 */
	public static Context currentActivity;

	private boolean pageNavEnabled = false;

	/**
	 * Listeners receive the static defaultInputMode, which at this point equals this activity's
	 * inputMode.
	 */
	private void notifyInputModeChanged() {
		for (InputModeListener listener : modeListeners)
			listener.onInputModeChanged(defaultInputMode);
	}

	private boolean dispatchSceneToListeners(int code, String param1,
			String param2) {
		for (SceneCommandListener listener : sceneListeners) {
			// The first listener that returns true claims the command, and later listeners are not
			// called.
			if (listener.onSceneCommand(code, param1, param2)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean dispatchGenericMotionEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_SCROLL:
			if (currentInputMode != 2) {
				currentInputMode = 2;
				if (AppConfig2.debug && "进入鼠标模式" != null) {
					Log.i(TAG, "进入鼠标模式");
				}
			}
			// Scroll and touch both switch the activity from key mode to touch mode, and the event
			// is still passed on to super.
			if (inputMode == 1) {
				defaultInputMode = 0;
				inputMode = defaultInputMode;
				notifyInputModeChanged();
				Log.d(TAG, "-------------进入TouchMode------------");
			}
			break;
		}
		return super.dispatchGenericMotionEvent(ev);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean ret = true;
		if (currentInputMode != 1) {
			currentInputMode = 1;
			if (AppConfig2.debug && "进入键盘模式" != null) {
				Log.i(TAG, "进入键盘模式");
			}
		}
		boolean isBackKey = event.getKeyCode() == KeyEvent.KEYCODE_BACK;
		// Leaving touch mode consumes the event. The first non-back key after touching only
		// switches to key mode and is not delivered to views, while the back key always passes
		// through.
		if (inputMode == 0 && !isBackKey) {
			defaultInputMode = 1;
			inputMode = defaultInputMode;
			notifyInputModeChanged();
			Log.d(TAG, "-------------进入KeyMode------------");
		} else {
			ret = super.dispatchKeyEvent(event);
		}

		return ret;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (currentInputMode != 2) {
			currentInputMode = 2;
			if (AppConfig2.debug && "进入鼠标模式" != null) {
				Log.i(TAG, "进入鼠标模式");
			}
		}
		if (inputMode == 1) {
			defaultInputMode = 0;
			inputMode = defaultInputMode;
			notifyInputModeChanged();
			Log.d(TAG, "-------------进入TouchMode------------");
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onClick(View v) {
		onClickEvent(v);
	}

	/**
	 * 子类实现本方法，统一处理控件的点击事件
	 * 
	 * @param v
	 */
	public abstract void onClickEvent(View v);

	protected abstract void initViews();

	protected abstract void initData();

	protected abstract void bindListeners();

	protected abstract void setupPage();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before the update check so that the LoadingActivity test below sees this activity.
		currentActivity = this;
		
		// Runs at most one update check at a time. The pending flag blocks other activities until
		// UpdateCompleteListener or BaseActivityHandler clears it, and a success marks the app
		// loaded so later activities skip the check. After a failure, loaded stays false, so the
		// next activity created tries again.
		if (!AndroidApplication.instance.isLoaded()
				&& !AndroidApplication.instance.isPending()
				&& !(currentActivity instanceof LoadingActivity)) {
			AndroidApplication.instance.setPending(true);
			int apkCode = ChannelInfo.getVersionCode(this, "com.letv.tvos.appstore");;
			IRequest<UpdateInfo> request = RequestMaker.getInstance()
					.checkUpdataRequest(apkCode);
			HttpRequestManager.getInstance().start(request,
					new UpdateCompleteListener(this));
		}

		// Window features must be requested before content is set, so this call stays ahead of the
		// subclass hooks.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		AndroidApplication.activityStack.add(this);
		// Starts this activity in the mode last recorded by any activity.
		inputMode = defaultInputMode;

		AndroidApplication.isSupported();
		voiceManager = new VoiceManager(this);
		voiceManager.setOnEnterSceneListener(this);
		voiceManager.setOnSceneCodeListener(this);
		// 加载语音场景
		voiceManager.addSceneType(SceneType.TYPE_GRID);
		// 加载语音自定义指令
		addVoiceCommands("退出", "返回");
		// 添加场景提示
		voiceManager.setScenePrompt("退出", "返回", "确定", "上", "下", "左", "右");

		// The subclass hooks run in this fixed order after the voice manager exists, so
		// addVoiceViews and addVoiceCommands calls made from them take effect.
		initViews();
		initData();
		bindListeners();
		setupPage();
	}

	/**
	 * 当场景切换成功时会回调该函数
	 */
	@Override
	public void onEnterSceneSuccess() {
		Log.d(TAG, "onEnterSceneSuccess");
	}

	@Override
	protected void onPause() {
		super.onPause();
		AndroidApplication.isSupported();
		// The voice scene is exited on pause and re-entered in onResume, so it is active only
		// while the page is in front. The statistics page start and end calls pair up under the
		// activity's simple class name.
		voiceManager.exitScene();
		StatisticsUtil.onPause(this);
		StatisticsUtil.onPageEnd(getClass().getSimpleName());
		StatisticsUtil.onPageEndMobclick(getClass().getSimpleName());
		StatisticsUtil.reportAcEnd(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AndroidApplication.isSupported();
		voiceManager.enterScene();
		StatisticsUtil.onResume(this);
		StatisticsUtil.onPageStart(getClass().getSimpleName());
		StatisticsUtil.onPageStartMobclick(getClass().getSimpleName());
		StatisticsUtil.reportAcStart(this);
	}

	/**
	 * 当有语音指令匹配成功时，会通过该方法进行回调。
	 */
	@Override
	public void onSceneCode(int voiceCode, String param1, String param2) {
		Log.d(TAG, "onSceneCodevoiceCode: " + voiceCode + " param1: " + param1
				+ "param2 " + param2);
		// A handled command stops here. Otherwise the page-navigation and exit/back handling below
		// still run.
		if (dispatchSceneToListeners(voiceCode, param1, param2))
			return;
		if (handleSceneCommand(voiceCode, param1, param2)) {
			return;
		}

		// Active only after enablePageNav. "下一页" or "下一屏" calls onNextPage, and "上一页" or "上一屏"
		// calls onPrevPage. Processing then continues into the switch.
		if (pageNavEnabled) {
			if ("下一页".equals(param1) || "下一屏".equals(param1))
				onNextPage();
			else if ("上一页".equals(param1) || "上一屏".equals(param1))
				onPrevPage();
		}

		switch (voiceCode) {
		case 30:
			int line = 0;
			int listNumber = 0;
			try {
				line = Integer.valueOf(param1);
				listNumber = Integer.valueOf(param2);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 32:
			// “退出”或“返回”指令模拟返回键
			if ("退出".equals(param1) || "返回".equals(param1)) {
				// The back key is sent from a separate thread because Instrumentation's
				// synchronous key sending cannot run on the main thread.
				new KeyEventThread(KeyEvent.KEYCODE_BACK).start();
			}
			break;
		default:
			break;
		}
	}

	public boolean handleSceneCommand(int voiceCode, String param1,
			String param2) {
		return false;
	}

	public boolean onNextPage() {
		return false;
	}

	public boolean onPrevPage() {
		return false;
	}

	/**
	 * 添加语音控件
	 * 
	 * @param view
	 *            控件
	 * @param keys
	 *            语音指令
	 */
	public final void addVoiceViews(View view, String... keys) {
		if (voiceManager != null)
			voiceManager.addView(view, keys);
	}

	/**
	 * 移除语音控件
	 * 
	 * @param view
	 *            控件
	 * @param keys
	 *            语音指令
	 */
	public final void removeVoiceViews(View view, String... keys) {
		if (voiceManager != null)
			voiceManager.removeView(view, keys);
	}

	/**
	 * 添加语音自定义指令
	 * 
	 * @param keys
	 *            语音指令
	 */
	public final void addVoiceCommands(String... keys) {
		if (voiceManager != null)
			voiceManager.addCustomCommands(keys);

		for (String key : keys) {
			Log.d(TAG, "addVoiceCommend :" + key);
		}
	}

	/**
	 * 移除语音自定义指令
	 * 
	 * @param keys
	 *            语音指令
	 */
	public final void removeVoiceCommands(String... keys) {
		if (voiceManager != null)
			voiceManager.removeCustomCommands(keys);
	}

	public final void addModeListener(InputModeListener listener) {
		modeListeners.add(listener);
	}

	public final void removeModeListener(InputModeListener listener) {
		modeListeners.remove(listener);
	}

	public final void addSceneListener(SceneCommandListener listener) {
		sceneListeners.add(listener);
	}

	public final void removeSceneListener(SceneCommandListener listener) {
		sceneListeners.remove(listener);
	}

	public final void startRequest(IRequest<?> request,
			OnNetworkCompleteListener<?> listener) {
		// With no network, the listener gets an immediate failure with a null request and message,
		// and the request is not started.
		if (this != null && !DeviceUtil.isNetworkAvailable(this)) {
			listener.onNetworkCompleteFailed(null, null);
		} else {
			request.start();
		}

	}

	public final void showToast(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the activityStack registration made in onCreate.
		AndroidApplication.activityStack.remove(this);
	}

	/**
	 * 进入语音场景
	 */
	public final void enterVoiceScene() {
		AndroidApplication.isSupported();
		if (voiceManager != null) {
			voiceManager.enterScene();
		}
	}
	
	/**
	 * 进入编辑模式
	 */
	public final void enterEditMode() {
		if (voiceManager != null) {
			voiceManager.addSceneType(SceneType.TYPE_SEARCH);
			// Edit mode switches to the search scene and drops the exit/back commands.
			// exitEditMode restores the grid scene and adds them again, so the two calls should
			// come in pairs.
			removeVoiceCommands("退出", "返回");
			voiceManager.inEditState();
		}
	}
	
	/**
	 * 退出编辑模式
	 */
	public final void exitEditMode() {
		if (voiceManager != null) {
			voiceManager.outEditState();
			voiceManager.addSceneType(SceneType.TYPE_GRID);
			addVoiceCommands("退出", "返回");
		}
	}
	
	/**
	 * Any previous dialog is dismissed first, so at most one loading dialog is tracked. If show
	 * throws, the error is logged and the dialog is still returned even though it was not shown.
	 */
	public final DialogFragment showLoadingDialog() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		dialog = LoadingDialogFragment.newInstance();
		try {
			dialog.show(getFragmentManager(), "");
		} catch (WindowManager.BadTokenException e) {
			e.printStackTrace();
		} catch (IllegalStateException e){
			e.printStackTrace();
		}
		return dialog;
	}

	public final void dismissLoadingDialog() {
		if (dialog != null) {
			try {
				// dismissAllowingStateLoss avoids the IllegalStateException that a plain dismiss
				// raises after the activity state has been saved.
				dialog.dismissAllowingStateLoss();
			} catch (Exception e) {
				e.printStackTrace();
			}    
			dialog = null;
		}
	}
	
	
	@Override
	protected void onStop() {
		// Clears the loading dialog when the activity stops, in the same way as
		// dismissLoadingDialog.
		if (dialog != null) {
			try {
				dialog.dismissAllowingStateLoss();
			} catch (Exception e) {
				e.printStackTrace();
			}
			dialog = null;
		}
		super.onStop();
	}
	
	public final void enablePageNav() {
		pageNavEnabled = true;
	}
}
