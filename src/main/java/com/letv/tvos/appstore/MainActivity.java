/*
 * Runs the home screen: a strip of seven tab views above a ScrollRightLeftViewPager whose pages
 * come from MainPagerAdapter, with search and account shortcuts above the strip. Focus changes,
 * D-pad keys, voice commands, onPageSelected and onSizeChanged all act on the same seven tab
 * views. Each time a tab becomes current, a TRANSLATE message carrying that tab's view id is
 * posted to tabSwitchHandler. The field currentTab is shared by onFocusChange and onSizeChanged
 * and names the one highlighted tab. Launch extras pick a delayed jump message for
 * delayedTabHandler, and receivers registered in setupPage are released again in onDestroy.
 */
package com.letv.tvos.appstore;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.letv.tvos.appstore.application.activity.BaseActivity;
import com.letv.tvos.appstore.application.preferences.AppPreferences;
import com.letv.tvos.appstore.application.network.HttpRequestManager;
import com.letv.tvos.appstore.application.network.IRequest;
import com.letv.tvos.appstore.application.network.OnNetworkCompleteListener;
import com.letv.tvos.appstore.application.network.RequestMaker;
import com.letv.tvos.appstore.application.util.DeviceUtil;
import com.letv.tvos.appstore.application.util.DownloadFileUtil;
import com.letv.tvos.appstore.application.util.DownloadHelper;
import com.letv.tvos.appstore.application.util.StatisticsUtil;
import com.letv.tvos.appstore.appmodule.home.AppTabFragment;
import com.letv.tvos.appstore.appmodule.basemodule.model.PushAppModel;
import com.letv.tvos.appstore.appmodule.homefocus.EntertainmentFragment;
import com.letv.tvos.appstore.appmodule.gamehome.GameHomeFragment;
import com.letv.tvos.appstore.appmodule.installnece.model.InstallNeceModel;
import com.letv.tvos.appstore.appmodule.login.model.UserInfoModel;
import com.letv.tvos.appstore.appmodule.search.SearchActivity;
import com.letv.tvos.appstore.appmodule.setting.AccountActivity;
import com.letv.tvos.appstore.callback.DimensionListener;
import com.letv.tvos.appstore.service.PackageUpdateInfoService;
import com.letv.tvos.appstore.widget.AdapterMetroView;
import com.letv.tvos.appstore.widget.AsyncImageView;
import com.letv.tvos.appstore.widget.ConfirmDialog2;
import com.letv.tvos.appstore.widget.EaseOutQuintInterpolator;
import com.letv.tvos.appstore.widget.ExitDialog;
import com.letv.tvos.appstore.widget.OnPageChangeListener;
import com.letv.tvos.appstore.widget.ScrollRightLeftViewPager;
import com.letv.tvos.downloadprovider.DownloadQuery;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class MainActivity extends BaseActivity implements
		View.OnFocusChangeListener, View.OnKeyListener, DimensionListener,
		OnPageChangeListener {
	/**
	 * Keys and action of the local broadcast sent when D-pad down is pressed on a tab; TAB_TYPE
	 * carries one of the tab codes below.
	 */
	private static final String TAB_TYPE = "tab_type";
	private static final String TAB_POSITION = "tab";
	private static final String TAB_DOWN_SKIP="com.letv.tvos.appstore.skip.down";
	/**
	 * Tab codes used both in that broadcast and as the w argument of onSizeChanged. They are not
	 * consecutive: children is 107 while shopping is 105 and setting is 106.
	 */
	private static final int TAB_GOOD = 100;
	private static final int TAB_VEDIO = 101;
	private static final int TAB_APP = 102;
	private static final int TAB_GAME = 103;
	private static final int TAB_CHILDREN = 107;
	private static final int TAB_SHOPPING = 105;
	private static final int TAB_SETTING = 106;

	/**
	 * Values of the TYPE launch extra read in initData. SETTING_TAB_INDEX is compared with the
	 * TAB_POSITION extra instead, and it is checked before TYPE.
	 */
	private static final String TYPE = "type";
	private static final int SETTING_TAB_INDEX = 6;
	private static final int BOX_UNINSTALL = 1;
	private static final int GRAB_ROOT = 2;
	private static final int INSTALL_NECESSARY = 3;
	private static final int CLEAN_MEMORY = 4;
	private static final int HOME_TO_SETTING = 5;
	private static final int HOME_TO_CHILDREN = 6;

	/**
	 * One shared instance, passed to the DurationScroller that initData puts into the pager.
	 */
	private static final Interpolator INTERPOLATOR = new EaseOutQuintInterpolator();

	List<View> tabViews = new ArrayList<View>();
	/**
	 * One slot per tab, matching the seven entries added to tabViews.
	 */
	Rect[] tabRects = new Rect[7];
	RelativeLayout currentTab = null;
	private long lastTouchTime = 0;

	/**
	 * what code for tabSwitchHandler messages; arg1 holds the resource id of the tab that just
	 * became current.
	 */
	private static final int TRANSLATE = 103;
	/**
	 * Delayed jump codes are all negative, so they cannot collide with TRANSLATE or other positive
	 * what values.
	 */
	private static final int DELAY_JUMP_TO_SETTING = -101;
	private static final int DELAY_FORCE_UNINSTALL = -103;
	private static final int DELAY_GRAB_ROOT = -104;
	private static final int DELAY_INSTALL_NECESSARY = -105;
	private static final int DELAY_CLEAN_MEMORY = -106;
	private static final int DELAY_JUMP_TO_GAME = -102;
	private static final int DELAY_JUMP_TO_CHILDREN = -107;
	private Handler delayedTabHandler = new MainMessageHandler(this);

	RelativeLayout tabContainer;
	AdapterMetroView goodTab;
	AdapterMetroView videoTab;
	AdapterMetroView appTab;
	AdapterMetroView gameTab;
	AdapterMetroView childrenTab;
	AdapterMetroView shoppingTab;
	AdapterMetroView settingTab;
	private AdapterMetroView searchView;
	private AdapterMetroView accountView;
	ScrollRightLeftViewPager viewPager;
	AsyncImageView userLogoView;
	RelativeLayout userLogoContainer;
	List<Fragment> fragments;
	private MainPagerAdapter pagerAdapter;
	private NetworkStateReceiver networkReceiver;
	private ImageView updateRedPoint;
	List<InstallNeceModel> installNeceList = new ArrayList<InstallNeceModel>();
	Intent skipIntent;
	/**
	 * Handler objects are built with this activity as their argument, so each is tied to one
	 * activity instance.
	 */
	Handler messageHandler = new InstallNeceHandler(this);
	Handler mainHandler = new EventLogHandler(this);
	private int selectedTab;
	int pendingA;
	int pendingB;
	private Handler tabSwitchHandler = new TabFocusHandler(this);
	/**
	 * Registered with LocalBroadcastManager in setupPage and set to null once onDestroy
	 * unregisters it.
	 */
	private BroadcastReceiver logoutReceiver = new LogoutReceiver(this);
	ConfirmDialog2 pageIndicator;
    private RelativeLayout mainLayout;
    private ImageView childrenCornerView;
    long pendingC;
	/**
	 * Server time of the install-necessary answer.
	 */
	long installNeceTimeStamp;

	/**
	 * Static helper that starts the user-info request through HttpRequestManager, with a
	 * UserInfoListener bound to the given activity.
	 */
	static void refreshUserInfo(MainActivity activity) {
		IRequest<UserInfoModel> mrequst = RequestMaker.getInstance()
				.getUserInfoRequest();
		HttpRequestManager.getInstance().start(mrequst,
				new UserInfoListener(activity));
	}

	@Override
	protected final void initViews() {
		// requestWindowFeature has to run before setContentView; Android throws if a window
		// feature is requested after content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_main);
	}

	/**
	 * Sets selectedTab back to 0 whatever position is passed in; notifyInputModeChanged then
	 * returns 0.
	 */
	public final void resetSelectedTab(int position) {
		this.selectedTab = 0;
	}

	@Override
	public final void onSizeChanged(int w, int h) {
		Message msg = Message.obtain();
		switch (w) {
		case TAB_GOOD:
			goodTab.setSelected(false);
			goodTab.setBackgroundDrawable(null);
			if (h == 200) {
				currentTab = videoTab;
				currentTab.setSelected(true);
				videoTab.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.main_tag_focusbg));
				msg.arg1 = videoTab.getId();
				break;
			}
			currentTab = settingTab;
			currentTab.setSelected(true);
			settingTab.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.main_tag_focusbg));
			msg.arg1 = settingTab.getId();
			break;
		case TAB_VEDIO:
			videoTab.setSelected(false);
			videoTab.setBackgroundDrawable(null);
			if (h == 200) {
				currentTab = appTab;
				currentTab.setSelected(true);
				appTab.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.main_tag_focusbg));
				msg.arg1 = appTab.getId();
				break;
			}
			currentTab = goodTab;
			currentTab.setSelected(true);
			goodTab.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.main_tag_focusbg));
			msg.arg1 = goodTab.getId();
			break;
		case TAB_APP:
			appTab.setSelected(false);
			appTab.setBackgroundDrawable(null);
			if (h == 200) {
				currentTab = gameTab;
				currentTab.setSelected(true);
				gameTab.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.main_tag_focusbg));
				msg.arg1 = gameTab.getId();
				break;
			}
			currentTab = videoTab;
			currentTab.setSelected(true);
			videoTab.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.main_tag_focusbg));
			msg.arg1 = videoTab.getId();
			break;
		case TAB_GAME:
			gameTab.setSelected(false);
			gameTab.setBackgroundDrawable(null);
			if (h == 200) {
				currentTab = childrenTab;
				currentTab.setSelected(true);
				childrenTab.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.main_tag_focusbg));
				msg.arg1 = childrenTab.getId();
				break;
			}
			currentTab = appTab;
			currentTab.setSelected(true);
			appTab.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.main_tag_focusbg));
			msg.arg1 = appTab.getId();
			break;
		case TAB_SHOPPING:
			shoppingTab.setSelected(false);
			shoppingTab.setBackgroundDrawable(null);
			if (h == 200) {
				currentTab = settingTab;
				currentTab.setSelected(true);
				settingTab.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.main_tag_focusbg));
				msg.arg1 = settingTab.getId();
				break;
			}
			currentTab = childrenTab;
			currentTab.setSelected(true);
			childrenTab.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.main_tag_focusbg));
			msg.arg1 = childrenTab.getId();
			break;
		case TAB_SETTING:
			settingTab.setSelected(false);
			settingTab.setBackgroundDrawable(null);
			if (h == 200) {
				currentTab = goodTab;
				currentTab.setSelected(true);
				goodTab.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.main_tag_focusbg));
				msg.arg1 = goodTab.getId();
				break;
			}
			currentTab = shoppingTab;
			currentTab.setSelected(true);
			shoppingTab.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.main_tag_focusbg));
			msg.arg1 = shoppingTab.getId();
			break;
		case TAB_CHILDREN:
			childrenTab.setSelected(false);
			childrenTab.setBackgroundDrawable(null);
			if (h == 200) {
				currentTab = shoppingTab;
				currentTab.setSelected(true);
				shoppingTab.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.main_tag_focusbg));
				msg.arg1 = shoppingTab.getId();
				break;
			}
			currentTab = gameTab;
			currentTab.setSelected(true);
			gameTab.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.main_tag_focusbg));
			msg.arg1 = gameTab.getId();
			break;
		// An unknown w changes no tab, yet the TRANSLATE message below is still sent, with arg1
		// left at 0.
		default:
			break;
		}
		// Every branch sends a TRANSLATE message carrying the new tab's id, just as onFocusChange
		// does for a tab that gains focus.
		msg.what = TRANSLATE;
		tabSwitchHandler.sendMessage(msg);
	}

	@Override
	public final void onPageSelected(int position, boolean keyDown) {
		if (keyDown) {
			switch (position) {
			case 0:
				goodTab.requestFocus();
				break;
			case 1:
				videoTab.requestFocus();
				break;
			case 2:
				appTab.requestFocus();
				break;
			case 3:
				gameTab.requestFocus();
				break;
			case 4:
				childrenTab.requestFocus();
				break;
			case 5:
				shoppingTab.requestFocus();
				break;
			case 6:
				settingTab.requestFocus();
				break;
			}
		}
	}

	@Override
	public final boolean handleSceneCommand(int workmode, String rawQuery,
			String normalizedQuery) {
		boolean result = true;
		if (getResources().getString(R.string.voice_activity_main_good).equals(
				rawQuery)) {
			if (null != goodTab) {
				goodTab.requestFocus();
			}
		} else if (getResources().getString(R.string.voice_activity_main_vedio)
				.equals(rawQuery)) {
			if (null != videoTab) {
				videoTab.requestFocus();
			}
		} else if (getResources().getString(R.string.voice_activity_main_app)
				.equals(rawQuery)) {
			if (null != appTab) {
				appTab.requestFocus();
			}
		} else if (getResources().getString(R.string.voice_activity_main_game)
				.equals(rawQuery)) {
			if (null != gameTab) {
				gameTab.requestFocus();
			}
		} else if (getResources().getString(
				R.string.voice_activity_main_children).equals(rawQuery)) {
			if (null != childrenTab) {
				childrenTab.requestFocus();
			}
		} else if (getResources().getString(
				R.string.voice_activity_main_shopping).equals(rawQuery)) {
			if (null != shoppingTab) {
				shoppingTab.requestFocus();
			}
		} else if (getResources().getString(
				R.string.voice_activity_main_setting).equals(rawQuery)) {
			if (null != settingTab) {
				settingTab.requestFocus();
			}
		} else {
			result = false;
		}
		return result;

	}

	@Override
	protected final void initData() {
        mainLayout=(RelativeLayout)findViewById(R.id.rl_main);
        childrenCornerView=(ImageView)findViewById(R.id.children_corner_newIV);
        // AndroidApplication.releaseTime is compared with a fixed threshold to choose between two
        // sets of background drawables: a value at or above it uses bg_main and children_corner, a
        // smaller value uses the _new drawables.
        boolean isNew=AndroidApplication.releaseTime>=1455465600000L;
        if(isNew){
            mainLayout.setBackgroundResource(R.drawable.bg_main);
            childrenCornerView.setBackgroundResource(R.drawable.children_corner);
        }else{
            mainLayout.setBackgroundResource(R.drawable.bg_main_new);
            childrenCornerView.setBackgroundResource(R.drawable.children_corner_new);
        }
		tabContainer = (RelativeLayout)findViewById(R.id.rl_main_tab);
		goodTab = (AdapterMetroView) findViewById(R.id.rl_main_tab_good);
		// goodTab starts selected. tabViews is filled in strip order, so list index, pager
		// position and the cases in onPageSelected all line up from 0 to 6.
		goodTab.setSelected(true);
		tabViews.add(goodTab);
		videoTab = (AdapterMetroView) findViewById(R.id.rl_main_tab_vedio);
		tabViews.add(videoTab);
		appTab = (AdapterMetroView) findViewById(R.id.rl_main_tab_app);
		tabViews.add(appTab);
		gameTab = (AdapterMetroView) findViewById(R.id.rl_main_tab_game);
		tabViews.add(gameTab);
		childrenTab = (AdapterMetroView) findViewById(R.id.rl_main_tab_children);
		tabViews.add(childrenTab);
		shoppingTab = (AdapterMetroView) findViewById(R.id.rl_main_tab_shopping);
		tabViews.add(shoppingTab);
		settingTab = (AdapterMetroView) findViewById(R.id.rl_main_tab_setting);
		tabViews.add(settingTab);
		searchView = (AdapterMetroView) findViewById(R.id.mv_main_search);
		accountView = (AdapterMetroView) findViewById(R.id.mv_main_account);
		userLogoView = (AsyncImageView) findViewById(R.id.iv_main_user_logo);
		userLogoContainer = (RelativeLayout) findViewById(R.id.rl_main_user_logo);
		viewPager = (ScrollRightLeftViewPager) findViewById(R.id.vp_act_main_container);
		updateRedPoint = (ImageView) findViewById(R.id.iv_appupdate_redpoint);

		// 滑动页卡动画代码。
		try {
			// Uses reflection to replace the ScrollRightLeftViewPager field named "n" with a
			// DurationScroller whose short duration is 150. If any step throws, the exception is
			// swallowed and the pager keeps its own scroller.
			Field mScroller = null;
			final String n = "n";
			mScroller = ScrollRightLeftViewPager.class.getDeclaredField(n);
			mScroller.setAccessible(true);
			DurationScroller scroller = new DurationScroller(this,
					viewPager.getContext(), INTERPOLATOR);
			mScroller.set(viewPager, scroller);
			scroller.setShortDuration(150);
		} catch (Exception e) {
		}
		pagerAdapter = new MainPagerAdapter(this, getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		// The offscreen limit equals the page count, so every page fragment stays alive;
		// refreshFragment relies on this when it reads fragments by index.
		viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
		Bundle intent = getIntent().getExtras();
		if (null != intent) {
			// getInt returns 0 for a missing key. With no TAB_POSITION and no TYPE, every test
			// fails and the final else posts DELAY_JUMP_TO_GAME. Each branch posts its message
			// with a 50 ms delay, which lets the views finish setup first.
			selectedTab = intent.getInt(TAB_POSITION);
			int type=intent.getInt(TYPE);
			// The TAB_POSITION check comes first. For example, tab = 6 with type = 3 still jumps
			// to settings, not to install-necessary.
			if (selectedTab == SETTING_TAB_INDEX) {
				delayedTabHandler.sendEmptyMessageDelayed(
						DELAY_JUMP_TO_SETTING, 50);
			} else if(type==BOX_UNINSTALL){
				delayedTabHandler.sendEmptyMessageDelayed(
						DELAY_FORCE_UNINSTALL, 50);
			} else if(type==GRAB_ROOT){
				delayedTabHandler.sendEmptyMessageDelayed(
						DELAY_GRAB_ROOT, 50);
			} else if (type == INSTALL_NECESSARY) {
				delayedTabHandler.sendEmptyMessageDelayed(
						DELAY_INSTALL_NECESSARY, 50);
			} else if (type == CLEAN_MEMORY) {
				delayedTabHandler.sendEmptyMessageDelayed(
						DELAY_CLEAN_MEMORY, 50);
			} else if(type==HOME_TO_SETTING){
				delayedTabHandler.sendEmptyMessageDelayed(DELAY_JUMP_TO_SETTING,
						50);
			} else if(type==HOME_TO_CHILDREN){
				delayedTabHandler.sendEmptyMessageDelayed(DELAY_JUMP_TO_CHILDREN,
						50);
			} else {
				delayedTabHandler.sendEmptyMessageDelayed(DELAY_JUMP_TO_GAME, 50);
			}
		} else {
			// No extras at all gives the same game jump as an unknown type.
			delayedTabHandler.sendEmptyMessageDelayed(DELAY_JUMP_TO_GAME, 50);
		}

		AppPreferences.getInstance();
		// The install-necessary list is fetched only while the first-login flag is set. The
		// loading dialog is shown first and is left to InstallNecessaryListener.
		if (AppPreferences.getFirstLogin4()) {
			showLoadingDialog();
			IRequest<List<InstallNeceModel>> netxRequest = RequestMaker
					.getInstance().getInstallNeceDetailRequest();
			OnNetworkCompleteListener<List<InstallNeceModel>> listener = new InstallNecessaryListener(
					this);
			netxRequest.setOnNetworkCompleteListener(listener);
			// With no network the request is never started; the listener's failure callback is
			// called directly with null arguments instead.
			if (this != null && !DeviceUtil.isNetworkAvailable(this)) {
				listener.onNetworkCompleteFailed(null, null);
			} else {
				netxRequest.start();
			}
		}
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
	}

	@Override
	public final void onPageScrolled(int position) {
	}

	@Override
	protected void onDestroy() {
		// Before the receivers are released, old ad files are cleaned up, but only when more than
		// three paths are stored. Each entry has the form path_split_number. Entries with no
		// separator are skipped, and a second part that is not numeric makes Long.parseLong throw.
		super.onDestroy();
		AppPreferences.getInstance();
		HashSet<String> pathSet = (HashSet<String>) AppPreferences.getUselessAd();
		if(pathSet != null && pathSet.size() > 3){
			Iterator<String> iterator = pathSet.iterator();
			while (iterator.hasNext()) {
				String data = iterator.next();
				Log.i("aaa", data);
				String[] tempArray = data.split("_split_");
				if (tempArray.length > 1) {
					DownloadFileUtil.getInstance(MainActivity.this).deleteFile(tempArray[0], Long.parseLong(tempArray[1]));
				}
			}
			AppPreferences.getInstance();
			// The stored set is cleared only after the loop, so entries are deleted at most once
			// per cleanup.
			AppPreferences.setUselessAd(null);
		}
		// Each receiver is set to null once unregistered, and a failed unregister is only logged,
		// so destroying the activity does not crash here.
		if (networkReceiver != null) {
			try {
				unregisterReceiver(networkReceiver);
				networkReceiver = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (logoutReceiver != null) {
			try {
				LocalBroadcastManager.getInstance(this).unregisterReceiver(
						logoutReceiver);
				logoutReceiver = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected final void bindListeners() {

		goodTab.setOnFocusChangeListener(this);
		videoTab.setOnFocusChangeListener(this);
		appTab.setOnFocusChangeListener(this);
		gameTab.setOnFocusChangeListener(this);
		childrenTab.setOnFocusChangeListener(this);
		shoppingTab.setOnFocusChangeListener(this);
		settingTab.setOnFocusChangeListener(this);

		goodTab.setOnKeyListener(this);
		videoTab.setOnKeyListener(this);
		appTab.setOnKeyListener(this);
		gameTab.setOnKeyListener(this);
		childrenTab.setOnKeyListener(this);
		shoppingTab.setOnKeyListener(this);
		settingTab.setOnKeyListener(this);

		viewPager.setOnPageChangeListener(this);
		// TouchTrackListener and FocusOnClickListener are built with this activity as their
		// argument.
		viewPager.setOnTouchListener(new TouchTrackListener(this));
		tabContainer.setOnClickListener(new FocusOnClickListener(this));
		searchView.setOnClickListener(this);
		accountView.setOnClickListener(this);
	}

	@Override
	protected final void setupPage() {
		// The connectivity receiver is registered globally, while logoutReceiver is registered
		// locally for both the logout and the auto-login-success actions. onDestroy releases each
		// through the matching manager.
		networkReceiver = new NetworkStateReceiver(this);
		registerReceiver(networkReceiver, new IntentFilter(
				"android.net.conn.CONNECTIVITY_CHANGE"));
		IntentFilter logoutFilter = new IntentFilter(
				"com.letv.tvos.appstore.logout");
		logoutFilter
				.addAction("com.letv.tvos.appstore.autologin.success");
		LocalBroadcastManager.getInstance(this).registerReceiver(
				logoutReceiver, logoutFilter);
		// 下载遗留任务；
		DownloadQuery query = new DownloadQuery().setFilterByStatus(7);
		// getInstance must come before getDownloadManager.
		DownloadHelper.getInstance(this);
		DownloadHelper.getDownloadManager()
				.queryAsync(query, new UnfinishedDownloadCallback(this));
		// 从服务器中拉取当前被推送的app。
		IRequest<List<PushAppModel>> sendRequest = RequestMaker.getInstance()
				.getPushAppRequest();
		// PushAppInstallListener is given the request as well as the activity.
		OnNetworkCompleteListener<List<PushAppModel>> listener = new PushAppInstallListener(
				this, sendRequest);
		sendRequest.setOnNetworkCompleteListener(listener).start();
		// 每次进主页后都对token值有效验证。
		if (AndroidApplication.instance.hasToken()) {
			IRequest<UserInfoModel> mrequst = RequestMaker.getInstance()
					.getUserInfoRequest();
			HttpRequestManager.getInstance().start(mrequst,
					new UserInfoListener(this));
		}
		Intent service = new Intent(this, PackageUpdateInfoService.class);
		Bundle bundle = new Bundle();
		// Tells PackageUpdateInfoService it was started from here; its type_start_update_service
		// extra is set to 1.
		bundle.putInt("type_start_update_service", 1);
		service.putExtras(bundle);
		startService(service);

		StatisticsUtil.startApp();
		StatisticsUtil.trackEvent(this, "enterApp");
	}

	/**
	 * The install-necessary step is skipped this time: only the loading dialog goes.
	 */
	final void skipInstallNecessary() {
		dismissLoadingDialog();
	}

	/**
	 * Status 1, 2 and 3 reload the pages at those same indexes, each cast to a fixed fragment
	 * type: 1 is EntertainmentFragment, 2 is AppTabFragment, 3 is GameHomeFragment. Any other
	 * status does nothing, as does a null list. Changing the page order in the adapter would break
	 * these casts.
	 */
	public final void refreshFragment(int status) {
		if (null != fragments) {
			switch (status) {
			case 1:
				EntertainmentFragment mEFragment = (EntertainmentFragment) fragments
						.get(1);
				mEFragment.reloadData();
				break;
			case 2:
				AppTabFragment appFragment = (AppTabFragment) fragments
						.get(2);
				appFragment.reloadData();
				break;
			case 3:
				GameHomeFragment gFragment = (GameHomeFragment) fragments
						.get(3);
				gFragment.reloadData();
				break;
			}
		}
	}

	/**
	 * Returns the tab index read from the launch extras, or 0 after resetSelectedTab.
	 */
	public final int notifyInputModeChanged() {
		return selectedTab;
	}

	@Override
	public final boolean onNextPage() {
		switch (viewPager.getCurrentItem() + 1) {
		case 0:
			goodTab.performClick();
			break;
		case 1:
			videoTab.performClick();
			break;
		case 2:
			appTab.performClick();
			break;
		case 3:
			gameTab.performClick();
			break;
		case 4:
			childrenTab.performClick();
			break;
		case 5:
			shoppingTab.performClick();
			break;
		case 6:
			settingTab.performClick();
			break;
		}
		return true;
	}

	@Override
	public final boolean onPrevPage() {
		switch (viewPager.getCurrentItem() - 1) {
		case 0:
			goodTab.performClick();
			break;
		case 1:
			videoTab.performClick();
			break;
		case 2:
			appTab.performClick();
			break;
		case 3:
			gameTab.performClick();
			break;
		case 4:
			childrenTab.performClick();
			break;
		case 5:
			shoppingTab.performClick();
			break;
		case 6:
			settingTab.performClick();
			break;
		}
		return true;
	}

	public final int getCurrentPageIndex() {
		// Returns -1 when the pager has not been looked up yet.
		return viewPager != null ? viewPager.getCurrentItem() : -1;
	}

	public final void resetUserLogo() {
		if (userLogoView != null) {
			userLogoView.setImageDrawable(null);
		}
		// Clears the avatar and puts the default logo background back on its container.
		userLogoContainer.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.user_logo_default));
	}

	@Override
	public void onBackPressed() {
		ExitDialog exitDialog = new ExitDialog(this, R.style.ExitDialog);
		exitDialog.show();
	}

	@Override
	public void onClickEvent(View v) {
		Intent newActIntent = null;
		switch (v.getId()) {
		case R.id.mv_main_search:
			newActIntent = new Intent(this, SearchActivity.class);
			break;
		case R.id.mv_main_account:
			newActIntent = new Intent(this, AccountActivity.class);
			break;
		}
		if (newActIntent != null) {
			startActivity(newActIntent);
		}
	}

	@Override
	public void onFocusChange(View v, boolean isFocus) {
		if (isFocus) {
			if (currentTab != null) {
				currentTab.setSelected(false);
				switch (currentTab.getId()) {
				case R.id.rl_main_tab_good:
				case R.id.rl_main_tab_vedio:
				case R.id.rl_main_tab_app:
				case R.id.rl_main_tab_game:
				case R.id.rl_main_tab_children:
				case R.id.rl_main_tab_shopping:
				case R.id.rl_main_tab_setting:
					goodTab.setBackgroundDrawable(null);
					videoTab.setBackgroundDrawable(null);
					appTab.setBackgroundDrawable(null);
					gameTab.setBackgroundDrawable(null);
					childrenTab.setBackgroundDrawable(null);
					shoppingTab.setBackgroundDrawable(null);
					settingTab.setBackgroundDrawable(null);
					break;
				default:
					break;
				}
			}
			// currentTab now points at the focused tab, so the next onFocusChange or onSizeChanged
			// call starts from it.
			currentTab = (RelativeLayout) v;
			currentTab.setSelected(true);
			Message msg = new Message();
			msg.arg1 = v.getId();
			msg.what = TRANSLATE;
			tabSwitchHandler.sendMessage(msg);
		}

		// Losing focus gives a tab the plain main_tag_bg background, not null. onFocusChange and
		// onSizeChanged can therefore leave tabs with different resting backgrounds.
		switch (v.getId()) {
		case R.id.rl_main_tab_good:
			if (isFocus) {
				goodTab.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.main_tag_focusbg));
			} else {
				goodTab.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.main_tag_bg));
			}
			break;
		case R.id.rl_main_tab_vedio:
			if (isFocus) {
				videoTab.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.main_tag_focusbg));
			} else {
				videoTab.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.main_tag_bg));
			}
			break;
		case R.id.rl_main_tab_app:
			if (isFocus) {
				appTab.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.main_tag_focusbg));
			} else {
				appTab.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.main_tag_bg));
			}
			break;
		case R.id.rl_main_tab_game:
			if (isFocus) {
				gameTab.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.main_tag_focusbg));
			} else {
				gameTab.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.main_tag_bg));
			}
			break;
		case R.id.rl_main_tab_children:
			if (isFocus) {
				childrenTab.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.main_tag_focusbg));
			} else {
				childrenTab.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.main_tag_bg));
			}
			break;
		case R.id.rl_main_tab_shopping:
			if (isFocus) {
				shoppingTab.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.main_tag_focusbg));
			} else {
				shoppingTab.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.main_tag_bg));
			}
			break;
		case R.id.rl_main_tab_setting:
			if (isFocus) {
				settingTab.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.main_tag_focusbg));
			} else {
				settingTab.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.main_tag_bg));
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// D-pad down on a tab sends a local broadcast naming that tab's code. It returns true for
		// six tabs, which stops default focus movement, so the receiving page decides where focus
		// goes.
		if ((event.getAction() == KeyEvent.ACTION_DOWN)
				&& (keyCode == KeyEvent.KEYCODE_DPAD_DOWN)) {
			switch (v.getId()) {
			case R.id.rl_main_tab_good:
				skipIntent = new Intent(TAB_DOWN_SKIP);
				skipIntent.putExtra(TAB_TYPE, TAB_GOOD);
				LocalBroadcastManager.getInstance(this).sendBroadcast(
						skipIntent);
				return true;
			case R.id.rl_main_tab_vedio:
				skipIntent = new Intent(TAB_DOWN_SKIP);
				skipIntent.putExtra(TAB_TYPE, TAB_VEDIO);
				LocalBroadcastManager.getInstance(this).sendBroadcast(
						skipIntent);
				return true;
			case R.id.rl_main_tab_app:
				skipIntent = new Intent(TAB_DOWN_SKIP);
				skipIntent.putExtra(TAB_TYPE, TAB_APP);
				LocalBroadcastManager.getInstance(this).sendBroadcast(
						skipIntent);
				return true;
			case R.id.rl_main_tab_game:
				skipIntent = new Intent(TAB_DOWN_SKIP);
				skipIntent.putExtra(TAB_TYPE, TAB_GAME);
				LocalBroadcastManager.getInstance(this).sendBroadcast(
						skipIntent);
				return true;
			case R.id.rl_main_tab_children:
				skipIntent = new Intent(TAB_DOWN_SKIP);
				skipIntent.putExtra(TAB_TYPE, TAB_CHILDREN);
				LocalBroadcastManager.getInstance(this).sendBroadcast(
						skipIntent);
				return true;
			case R.id.rl_main_tab_shopping:
				skipIntent = new Intent(TAB_DOWN_SKIP);
				skipIntent.putExtra(TAB_TYPE, TAB_SHOPPING);
				LocalBroadcastManager.getInstance(this).sendBroadcast(
						skipIntent);
				return true;
			case R.id.rl_main_tab_setting:
				// The key event is not consumed here, unlike the other tabs
				skipIntent = new Intent(TAB_DOWN_SKIP);
				skipIntent.putExtra(TAB_TYPE, TAB_SETTING);
				LocalBroadcastManager.getInstance(this).sendBroadcast(
						skipIntent);
				// Unlike the other tabs, the setting tab falls through to return false, so normal
				// focus search also runs after its broadcast.
				break;
			}
		} else if ((event.getAction() == KeyEvent.ACTION_DOWN)
				&& (keyCode == KeyEvent.KEYCODE_DPAD_UP)) {
			// D-pad up on a tab points the down-focus target of both the search and account
			// shortcuts back at that tab, so pressing down from either returns to the tab that was
			// left. The event is not consumed, so focus still moves up normally.
			switch (v.getId()) {
			case R.id.rl_main_tab_good:
				searchView.setNextFocusDownId(R.id.rl_main_tab_good);
				accountView.setNextFocusDownId(R.id.rl_main_tab_good);
				break;
			case R.id.rl_main_tab_vedio:
				searchView.setNextFocusDownId(R.id.rl_main_tab_vedio);
				accountView.setNextFocusDownId(R.id.rl_main_tab_vedio);
				break;
			case R.id.rl_main_tab_app:
				searchView.setNextFocusDownId(R.id.rl_main_tab_app);
				accountView.setNextFocusDownId(R.id.rl_main_tab_app);
				break;
			case R.id.rl_main_tab_game:
				searchView.setNextFocusDownId(R.id.rl_main_tab_game);
				accountView.setNextFocusDownId(R.id.rl_main_tab_game);
				break;
			case R.id.rl_main_tab_children:
				searchView.setNextFocusDownId(R.id.rl_main_tab_children);
				accountView.setNextFocusDownId(R.id.rl_main_tab_children);
				break;
			case R.id.rl_main_tab_shopping:
				searchView.setNextFocusDownId(R.id.rl_main_tab_shopping);
				accountView.setNextFocusDownId(R.id.rl_main_tab_shopping);
				break;
			case R.id.rl_main_tab_setting:
				searchView.setNextFocusDownId(R.id.rl_main_tab_setting);
				accountView.setNextFocusDownId(R.id.rl_main_tab_setting);
				break;
			default:
				break;
			}
		}
		return false;
	}

	@Override
	protected void onPause() {
		// Removes exactly the seven tab phrases and the search phrase that onResume adds, so
		// registrations stay paired with the visible lifetime.
		super.onPause();
		removeVoiceCommands(getResources().getString(
				R.string.voice_activity_main_good), getResources().getString(
				R.string.voice_activity_main_vedio), getResources().getString(
				R.string.voice_activity_main_app), getResources().getString(
				R.string.voice_activity_main_game), getResources().getString(
				R.string.voice_activity_main_children), getResources()
				.getString(R.string.voice_activity_main_shopping),
				getResources().getString(R.string.voice_activity_main_setting));

		removeVoiceViews(searchView,
				getResources().getString(R.string.voice_search));
	}

	@Override
	protected void onResume() {
		super.onResume();
		addVoiceCommands(getResources().getString(
				R.string.voice_activity_main_good), getResources().getString(
				R.string.voice_activity_main_vedio), getResources().getString(
				R.string.voice_activity_main_app), getResources().getString(
				R.string.voice_activity_main_game), getResources().getString(
				R.string.voice_activity_main_children), getResources()
				.getString(R.string.voice_activity_main_shopping),
				getResources().getString(R.string.voice_activity_main_setting));
		addVoiceViews(searchView, getResources().getString(
				R.string.voice_search));
		// The update dot is visible only while the application holds a non-empty app-details list;
		// both null and empty hide it.
		if (AndroidApplication.instance.getAppDetails() != null
				&& AndroidApplication.instance.getAppDetails().size() > 0) {
			updateRedPoint.setVisibility(View.VISIBLE);
		} else {
			updateRedPoint.setVisibility(View.GONE);
		}
	}	
}
