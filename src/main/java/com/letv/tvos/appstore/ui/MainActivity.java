/*
 * Runs the store's main screen: a tab strip drives a ViewPager whose pages are recommendations,
 * discovery, one page per entry of TvStoreApplication.CATEGORYS, then search and settings as the
 * last two. The pager and adapter are built only once the category list is available, either at
 * once or after TabCategoryInit reports success. A Handler keeps a repeating logo bob animation
 * going and carries the sign-in check onto its thread. onStart checks the stored account token off
 * the main thread, then either posts that check or verifies the token, whose onSuccess and onError
 * callbacks run the check too. The check may show a sign-in dialog and sets the flag that chooses
 * the logo click URL. Two broadcast receivers registered in onCreate update logout state and the
 * update badge until onDestroy unregisters them.
 */
package com.letv.tvos.appstore.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.app.LocalActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.letv.tvos.appstore.ChannelManager;
import com.letv.tvos.appstore.FeatureSetting;
import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.TabCategoryInit;
import com.letv.tvos.appstore.TvStoreApplication;
import com.letv.tvos.appstore.account.Account;
import com.letv.tvos.appstore.account.UsercenterActivity;
import com.letv.tvos.appstore.base.BaseActivity;
import com.letv.tvos.appstore.config.NetConfig;
import com.letv.tvos.appstore.config.P_CHECKLOTTERYACTIVITY;
import com.letv.tvos.appstore.config.P_USERSIGNIN;
import com.letv.tvos.appstore.http.Api;
import com.letv.tvos.appstore.http.ApiTask;
import com.letv.tvos.appstore.model.AppUpdateModel;
import com.letv.tvos.appstore.model.CategoryModel;
import com.letv.tvos.appstore.model.ImageInfo;
import com.letv.tvos.appstore.service.C2DMService;
import com.letv.tvos.appstore.util.DeviceUitl;
import com.letv.tvos.appstore.util.ImageCache;
import com.letv.tvos.appstore.util.OnLoadDataListener;
import com.letv.tvos.appstore.util.UIUtils;
import com.letv.tvos.appstore.widget.CustomHorizontalScrollView;
import com.letv.tvos.appstore.widget.TabView;
import com.telledex.sdk.pay.utils.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Serves as the pager's page listener, the tab group's check listener and the callback target of
 * Account.verifyToken; its onFocusChange, onKey and the two scroll callbacks do nothing.
 */
public class MainActivity extends BaseActivity implements View.OnFocusChangeListener, View.OnKeyListener,
		ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener, Account.onGetUserResult {

	/**
	 * Hidden while the logo has focus and shown again when it loses it; after a back press it is
	 * moved onto the home tab.
	 */
	private View mFloatView;// 全局FloatView,放在根目录
	/** 显示签到框的消息 */
	private static final int HANDLER_SHOWDIALOG_MESSAGE = 2;
	private ViewPager mViewPager;
	private ViewPagerAdapter mAdapter;
	private TabView tab;
	private CustomHorizontalScrollView customHorizontalScrollView;
	private loginOut lOut;
	ArrayList<CategoryAppsFragment> categoryFragList2;
	/**
	 * Keyed by category index, that is the page position minus 2; created in the adapter
	 * constructor only when CATEGORYS is non-null.
	 */
	HashMap<Integer, CategoryAppsFragment> mapCategoryFrag;
	SearchFragment searchFrag;
	SettingFragment settingFrag;
	RecommendFragment recommendFrag;
	DiscoverFragment discoverFragment;
	ArrayList<AppUpdateModel> updates;
	ImageInfo mImgInfo;
	private AppsUpdateCountChangeBroadcastReceiver appsUpdateCountChangeBroadcastReceiver;
	/**
	 * bTheme becomes true once a full theme is applied and then blocks every later logo bob;
	 * bLogoAnim is cleared while the logo is focused or a non-home tab is checked.
	 */
	boolean bTheme, bLogoAnim;
	ImageView mImgLogo;
	/**
	 * Set by onBackPressed so that the next onPageSelected moves focus to the home tab instead of
	 * doing its normal per-page work.
	 */
	boolean mIsBackPressed;

	// 标识是否是打开Activity第一次显示弹框
	private boolean firstTimeToShowSignInDialog = true;
	
	/** 抽奖活动是否上线 */
	private boolean isLotteryActive = false;
	
	/**活动未上线*/
	private static final int LOTTERY_ACTIVITY_OUT_OF_TIME = 1;
	/**用户已登录且已签到过*/
	private static final int LOTTERY_ACTIVITY_LOGIN_IN_AND_SIGN_IN = 2;
	/**用户已登录但未签到*/
	private static final int LOTTERY_ACTIVITY_LOGIN_IN_NOT_SIGN_IN = 3;
	/**用户未登录*/
	private static final int LOTTERY_ACTIVITY_NOT_LOGIN = 4;
	
	/** 处理Logo动画及签到框的显示 */
	private Handler mHandler = new Handler() {
		// Message 1 reschedules itself every 6000 ms, so the bob repeats for as long as the
		// activity lives; message 2 runs the sign-in check on this handler's thread.
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (!bTheme && bLogoAnim) {
					// The two animators are played together, but oaEnd waits 1500 ms, so the logo
					// moves down by 5% of its measured height over 1.5 s and back over the next
					// 1.5 s; for a height of 100 px, Y goes 0 to 5 and back to 0.
					ObjectAnimator oaBegin = ObjectAnimator.ofFloat(MainActivity.this.mImgLogo, "Y",
							0, MainActivity.this.mImgLogo.getMeasuredHeight() * 0.05f);
					oaBegin.setDuration(1500);
					ObjectAnimator oaEnd = ObjectAnimator.ofFloat(MainActivity.this.mImgLogo, "Y",
							MainActivity.this.mImgLogo.getMeasuredHeight() * 0.05f, 0);
					oaEnd.setStartDelay(1500);
					oaEnd.setDuration(1500);
					AnimatorSet animatorSet = new AnimatorSet();
					animatorSet.playTogether(oaBegin, oaEnd);
					animatorSet.start();
				}

				// Removing pending ticks before queuing the next one keeps at most one tick
				// waiting, even if message 1 is sent again from elsewhere.
				mHandler.removeMessages(1);
				Message message = obtainMessage(1);
				mHandler.sendMessageDelayed(message, 6000);
				break;
			case HANDLER_SHOWDIALOG_MESSAGE:
				checkAndShowSignInDialog();
				break;

			default:
				break;
			}
		};
	};
	/**
	 * Theme bitmaps filled by initImage from ImageCache and released by recyleThemeBitmap.
	 */
	Bitmap mBitmapLogo = null;
	Bitmap bitmapTabBg = null;
	Bitmap bitmapBg = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both receivers created here are unregistered in onDestroy; the C2DM service is started
		// on every creation.
		appsUpdateCountChangeBroadcastReceiver = new AppsUpdateCountChangeBroadcastReceiver();
		lOut = new loginOut();
		startService(new Intent(this, C2DMService.class));
		registerReceiver(lOut, new IntentFilter("com.letv.pay.broadcast.logout"));
		registerReceiver(appsUpdateCountChangeBroadcastReceiver,
				new IntentFilter("com.letv.tvos.appstore.appneedupdate"));
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void initView(Bundle savedInstanceState) {

		setContentView(R.layout.activity_main2);
		mImgLogo = (ImageView) findViewById(R.id.img_logo);
		// Pointing next-focus left and right at the logo itself keeps D-pad left and right from
		// moving focus off it.
		mImgLogo.setNextFocusRightId(mImgLogo.getId());
		mImgLogo.setNextFocusLeftId(mImgLogo.getId());
		// The logo is focusable, and its click does anything, only when the share feature is
		// enabled.
		if (!FeatureSetting.isOpenLeMiShare(MainActivity.this)) {
			mImgLogo.setFocusable(false);
		}
		mImgLogo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (FeatureSetting.isOpenLeMiShare(MainActivity.this)) {
					Intent intent = new Intent(MainActivity.this, WebViewActivity.class);
					// When the lottery is active, Account.userData is appended as a clientId query
					// parameter if it is set; otherwise the fixed store page is opened.
					if (isLotteryActive) {
						String clientId = "http://203.0.113.10";
						if (Account.userData != null) {
							clientId = clientId + "?clientId=" + Account.userData;
						}
						intent.putExtra("INTENT_KEY_URL", clientId);
					} else {
						intent.putExtra("INTENT_KEY_URL", "http://tv.store.example");
					}
					startActivity(intent);
				}
			}
		});
		mImgLogo.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// With focus the logo is enlarged to 1.1 times and further bob ticks are skipped;
				// losing focus restores normal size and the bob.
				if (hasFocus) {
					if (mFloatView != null) {
						mFloatView.setVisibility(View.INVISIBLE);
					}
					mImgLogo.clearAnimation();
					bLogoAnim = false;
					mImgLogo.setScaleX(1.1f);
					mImgLogo.setScaleY(1.1f);
				} else {
					if (mFloatView != null) {
						mFloatView.setVisibility(View.VISIBLE);
					}
					bLogoAnim = true;
					mImgLogo.setScaleX(1.0f);
					mImgLogo.setScaleY(1.0f);
				}
			}
		});
		// Starts the repeating logo tick loop.
		mHandler.sendMessage(mHandler.obtainMessage(1));
		LocalActivityManager mLocalActivityManager = new LocalActivityManager(this, false);
		mLocalActivityManager.dispatchCreate(savedInstanceState);

		// With cached categories the main UI is built right away; otherwise it is built in the
		// success callback, and a failure shows a quit dialog whose button retries with the
		// network flag set to true.
		if (TvStoreApplication.CATEGORYS == null || TvStoreApplication.CATEGORYS.size() == 0) {
			getTabCategory(false);
		} else {
			initMainInterface();
		}
	}

	/** 获取到分类后初始化最主要的控件 */
	private void initMainInterface() {
		// The pager is neither focusable nor enabled, so pages change only through tab checks,
		// which call setCurrentItem.
		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		mViewPager.setOnPageChangeListener(this);
		mViewPager.setFocusable(false);
		mViewPager.setEnabled(false);

		// 全局FloatView
		mFloatView = findViewById(R.id.view_global_float);

		tab = (TabView) findViewById(R.id.ll_tab);
		tab.setOnCheckedChangeListener(this);

		customHorizontalScrollView = (CustomHorizontalScrollView) findViewById(R.id.customsv_tab_scroll_view);
		// Must run before the adapter is created, because the adapter's page count and positions
		// come from the tab's children.
		tab.updateTabCategory();

		final RadioButton homeButton = (RadioButton) tab.getChildAt(0);
		// When the home button gains focus, the tab strip scrolls back to its start.
		tab.setFloatView(mFloatView, false, new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus && v == homeButton) {
					customHorizontalScrollView.customSmoothScrollTo(0, 0);
					if (customHorizontalScrollView.getScrollX() != 0) {
						Rect rect = UIUtils.getFloatViewRect();

						rect.left += customHorizontalScrollView.getScrollX();
						rect.right += customHorizontalScrollView.getScrollX();
					}
				}
			}
		});

		// Theme info comes from the launching intent; null leads to the default background.
		mImgInfo = (ImageInfo) getIntent().getSerializableExtra("INTENT_KEY_IMAGEINFO");
		initImage(mImgInfo);

		mAdapter = new ViewPagerAdapter(getSupportFragmentManager());
		mViewPager.setAdapter(mAdapter);

		if (tab != null) {
			tab.updateAppUpgradeUI();
		}
	}

	/**
	 * Returns -1 while initMainInterface has not yet created the pager.
	 */
	public int getPagerCurrentItem() {
		return mViewPager == null ? -1 : mViewPager.getCurrentItem();
	}

	private void getTabCategory(boolean isGetCategoryFromNetwork) {

		TabCategoryInit init = TabCategoryInit.getInstance();
		init.getCategory(this, new TabCategoryInit.TabCategoryInitListener() {

			@Override
			public void getTabCategorySuccess() {

				initMainInterface();

			}

			@Override
			public void getTabCategoryFailed() {
				TabCategoryInit.showQuitAppStoreDialog(MainActivity.this, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						getTabCategory(true);
						dialog.dismiss();
					}
				});
			}
		}, isGetCategoryFromNetwork);
	}

	/**
	 * Applies a theme only when background, logo and footer bitmaps all load; otherwise it uses
	 * the default background and recycles whatever loaded. Example: background and logo are cached
	 * but imgFootNav is empty, so bitmapTabBg stays null, the default background is set, and the
	 * other two bitmaps are recycled.
	 */
	private void initImage(ImageInfo imgInfo) {

		if (imgInfo == null) {
			findViewById(R.id.root).setBackgroundResource(R.drawable.bg);
		} else {
			if (!TextUtils.isEmpty(imgInfo.imgBackground)) {
				bitmapBg = ImageCache.getBitmapFromCache(this, imgInfo.imgBackground);
				if (bitmapBg == null) {
					findViewById(R.id.root).setBackgroundResource(R.drawable.bg);
				}
			} else {
				findViewById(R.id.root).setBackgroundResource(R.drawable.bg);
			}

			if (!TextUtils.isEmpty(imgInfo.imgTopLeftLogo)) {
				mBitmapLogo = ImageCache.getBitmapFromCache(this, mImgInfo.imgTopLeftLogo);
			}

			if (!TextUtils.isEmpty(imgInfo.imgFootNav)) {
				bitmapTabBg = ImageCache.getBitmapFromCache(this, imgInfo.imgFootNav);
			}

			if (mBitmapLogo != null && bitmapBg != null && bitmapTabBg != null) {
				if (bitmapBg != null) {
					findViewById(R.id.root).setBackgroundDrawable(
							new BitmapDrawable(getResources(), bitmapBg));
				}
				if (bitmapTabBg != null) {
					findViewById(R.id.layout_main_tab).setBackgroundDrawable(
							new BitmapDrawable(getResources(), bitmapTabBg));
				}
				if (mBitmapLogo != null) {
					mImgLogo.setImageBitmap(mBitmapLogo);
					mImgLogo.clearFocus();
					// Once set, the handler's bob check fails on every later tick, so a themed
					// logo never bobs.
					bTheme = true;
				}
			} else {
				findViewById(R.id.root).setBackgroundResource(R.drawable.bg);
				recyleThemeBitmap();
			}

		}

	}

	/**
	 * Each bitmap is recycled only if it is present and not already recycled, and its field is
	 * then nulled, so a second call does nothing.
	 */
	private void recyleThemeBitmap() {

		if (mBitmapLogo != null && !mBitmapLogo.isRecycled()) {
			mBitmapLogo.recycle();
			mBitmapLogo = null;
		}

		if (bitmapBg != null && !bitmapBg.isRecycled()) {
			bitmapBg.recycle();
			bitmapBg = null;
		}

		if (bitmapTabBg != null && !bitmapTabBg.isRecycled()) {
			bitmapTabBg.recycle();
			bitmapTabBg = null;
		}
	}

	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The tab's child index is used directly as the page index; this relies on the adapter's
		// page count matching the tab's child count.
		int index = group.indexOfChild(findViewById(checkedId));

		// Passing false switches pages without a scroll animation.
		mViewPager.setCurrentItem(index, false);

		// The logo is shown and bobbing only on the first page.
		if (index == 0) {
			mImgLogo.setVisibility(View.VISIBLE);
			bLogoAnim = true;
		} else {
			if (mImgLogo.getAnimation() != null) {
				mImgLogo.getAnimation().cancel();
				mImgLogo.clearAnimation();
			}
			mImgLogo.setVisibility(View.INVISIBLE);
			bLogoAnim = false;
		}

	}

	protected void onDestroy() {
		super.onDestroy();
		if (lOut != null) {
			unregisterReceiver(lOut);
			lOut = null;
		}
		if (appsUpdateCountChangeBroadcastReceiver != null) {
			unregisterReceiver(appsUpdateCountChangeBroadcastReceiver);
		}
		recyleThemeBitmap();
		// Stops the logo tick loop so the handler queues nothing more after destruction.
		mHandler.removeMessages(1);
		if (recommendFrag != null) {
			recommendFrag.recyle();
			recommendFrag = null;
		}
		System.gc();
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		return false;
	}

	/**
	 * Positions map as follows: 0 is recommendations, 1 is discovery, 2 up to count-3 are
	 * categories at CATEGORYS index position-2, count-2 is search and count-1 is settings. With 7
	 * tab children, positions 2, 3 and 4 are categories 0, 1 and 2, position 5 is search and 6 is
	 * settings. Each getItem stores its new fragment in the matching field, which other methods
	 * then use.
	 */
	class ViewPagerAdapter extends FragmentStatePagerAdapter {

		public ViewPagerAdapter(FragmentManager fm) {
			super(fm);
			if (null != TvStoreApplication.CATEGORYS) {
				mapCategoryFrag = new HashMap<Integer, CategoryAppsFragment>(TvStoreApplication.CATEGORYS.size());
			}
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;
			List<CategoryModel> modeList = TvStoreApplication.CATEGORYS;
			int index = position;

			if (index == 0) {
				recommendFrag = RecommendFragment.newInstance(tab.getChildAt(index).getId());
				recommendFrag.setOnLoadDataListsnere(new OnLoadDataListener() {

					@Override
					public void onLoadDataComplete(boolean isSuccess, Object data) {
						// 加载失败时选中首页Tab
						if (!isSuccess) {
							// If the recommendations fail to load, the home tab is checked again.
							tab.setChecked(0);
						}
					}
				});
				fragment = recommendFrag;
			} // 发现
			else if (index == 1) {
				discoverFragment = new DiscoverFragment();
				Bundle bundle = new Bundle();
				bundle.putInt("tabViewID", tab.getChildAt(index).getId());
				discoverFragment.setArguments(bundle);
				fragment = discoverFragment;
			}
			// 应用分类
			else if (index < tab.getChildCount() - 2) {
				fragment = CategoryAppsFragment.newInstance(modeList.get(index - 2),
						tab.getChildAt(index).getId());
				mapCategoryFrag.put(index - 2, (CategoryAppsFragment) fragment);
			} // 搜索
			else if (index == tab.getChildCount() - 2) {
				searchFrag = SearchFragment.newInstance(tab.getChildAt(index).getId());
				fragment = searchFrag;
			} // 设置
			else if (index == tab.getChildCount() - 1) {
				settingFrag = SettingFragment.newInstance(tab.getChildAt(index).getId());
				fragment = settingFrag;
			}

			return fragment;
		}

		@Override
		public int getCount() {
			// The page count equals the tab's child count, which keeps tab indices and page
			// indices aligned.
			return tab.getChildCount();
		}

		/**
		 * With an empty body, the superclass's removal of the page fragment is not performed.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {

		}

	}

	/**
	 * On the logout broadcast, the account is cleared through Account.quit and the username and
	 * quit views are hidden.
	 */
	class loginOut extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			Account.quit(MainActivity.this);

			AQuery aq = getQuery();
			if (null != aq.id(R.id.textview_username)) {
				aq.id(R.id.textview_username).gone();
			}
			if (null != aq.id(R.id.button_quit)) {
				aq.id(R.id.button_quit).gone();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// A request code of 1 that returns RESULT_OK opens the user center.
		case 1:
			if (resultCode == RESULT_OK) {
				Intent intent_user = new Intent(this, UsercenterActivity.class);
				startActivity(intent_user);
			}
			break;
		default:
			break;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Time of the last exit prompt; 0 means no prompt is pending.
	 */
	private long exitTime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPageScrollStateChanged(int scrollState) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int index) {
		// Both trailing tabs get a fixed up-focus id first; the branches at the end then replace
		// it for whichever of them is selected.
		tab.getChildAt(tab.getChildCount() - 2).setNextFocusUpId(33);
		tab.getChildAt(tab.getChildCount() - 1).setNextFocusUpId(33);
		// 判断当前是否是点击back键引发的本方法的调用
		// 点击back键后，让首个Tab获取焦点并恢复FloatView
		if (mIsBackPressed) {
			final View focusedTabView = tab.getChildAt(0);
			// Posting defers the focus request until after the page switch has been handled.
			focusedTabView.post(new Runnable() {

				public void run() {
					focusedTabView.requestFocus();
					focusedTabView.requestFocusFromTouch();

					UIUtils.move2View(MainActivity.this, mFloatView, focusedTabView);
					// Re-enables grid focus, which onBackPressed turned off before switching
					// pages.
					recommendFrag.setGridFocusable(true);
				}
			});
			mIsBackPressed = false;
			return;
		}

		switch (index) {
		case 0:
			break;
		case 1:
			// The discovery animation replays each time its page is selected.
			discoverFragment.playAnimation();
			break;
		default:
			break;
		}

		if (index == tab.getChildCount() - 2) {
			tab.getChildAt(index).setNextFocusUpId(searchFrag.nextUpFocusId);
		} else if (index == tab.getChildCount() - 1) {
			// The settings page is refreshed with the current login state on every selection,
			// before its up-focus id is read.
			if (Account.isLogin()) {
				settingFrag.updateUI(true);
			} else {
				settingFrag.updateUI(false);
			}
			tab.getChildAt(index).setNextFocusUpId(settingFrag.nextUpFocusId);
		}

	}

	@Override
	public void onBackPressed() {
		if (mViewPager == null) {
			super.onBackPressed();
			return;
		}
		int index = mViewPager.getCurrentItem();
		// 如果当前不在首页，返回首页
		if (index != 0) {

			if (index == tab.getChildCount() - 2) {
				// Search gets its focus view set before leaving the search page.
				searchFrag.setFocusView();
			}
			mIsBackPressed = true;
			// Resetting exitTime makes the first back press after returning home always show the
			// prompt.
			exitTime = 0;
			// Grid focus is turned off during the switch and turned back on in the runnable that
			// onPageSelected posts.
			recommendFrag.setGridFocusable(false);
			tab.setChecked(0);
		} else {
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(getApplicationContext(), R.string.exit_notice, Toast.LENGTH_SHORT)
						.show();
				exitTime = System.currentTimeMillis();
			} else {
				// Report info is recorded before the process exits.
				recommendFrag.recordReportInfo();
				System.exit(0);
			}

		}

	}

	/** 检测签到接口，弹出签到对话框 */
	public void checkAndShowSignInDialog() {
		System.out.println("checkAndShowSignInDialog");
		// The flag is cleared before the request goes out, so a failed or errored request is not
		// retried in this instance.
		if(firstTimeToShowSignInDialog){
			firstTimeToShowSignInDialog = false;
			if (Account.authToken != null) {
				P_CHECKLOTTERYACTIVITY.Token
						.setValue(Account.authToken);
			} else {
				// With no auth token, an empty token is sent.
				P_CHECKLOTTERYACTIVITY.Token.setValue("");
			}
			Api.checkLotteryActivity(this, new ApiTask.OnApiResult() {
				
				@Override
				public void onSuccess(NetConfig.NetAction action, Object obj) {
					// If parsing fails, result stays 0, which matches no case, so isLotteryActive
					// keeps its previous value and no dialog appears.
					int result = 0;
					try {
						JSONObject jsonObject = new JSONObject((String) obj);
						result = jsonObject.getInt("status");
					} catch (Exception e) {
						Log.e("检测签到接口返回的status不符合规范！！！");
					}
					System.out.println("String====" + obj);

					// status:
					// 1活动未上线，即当前时间不处于活动时间内；
					// 2用户已登录且已签到过；
					// 3用户已登录但未签到；
					// 4用户未登录；
					switch (result) {
					case LOTTERY_ACTIVITY_OUT_OF_TIME:
						isLotteryActive = false;
						break;
					case LOTTERY_ACTIVITY_LOGIN_IN_AND_SIGN_IN:
						isLotteryActive = true;
						break;
					case LOTTERY_ACTIVITY_LOGIN_IN_NOT_SIGN_IN:
						isLotteryActive = true;
						showSignInDialog(LOTTERY_ACTIVITY_LOGIN_IN_NOT_SIGN_IN);
						break;
					case LOTTERY_ACTIVITY_NOT_LOGIN:
						isLotteryActive = true;
						showSignInDialog(LOTTERY_ACTIVITY_NOT_LOGIN);
						break;
					}
				}

				@Override
				public void onError(NetConfig.NetAction action, int errorNo) {
					System.out
							.println("action onError===================" + errorNo);
				}
			});
		}
	}

	/**
	 * 显示签到Dialog
	 * @param userState
	 */
	private void showSignInDialog(final int userState) {
		// The dialog content is a single clickable, focusable view with the sign-in image as its
		// background and its size taken from dimens; both its click and the center key go to the
		// same handler.
		final Dialog signInDialog = new Dialog(this,
					R.style.dialog_check_in);
		View view = new View(this);
		view.setClickable(true);
		view.setFocusable(true);
		view.setBackgroundResource(R.drawable.dialog_sign_in);
		signInDialog.addContentView(view, new ViewGroup.LayoutParams(
				(int) getResources().getDimension(R.dimen.s_543),
				(int) getResources().getDimension(R.dimen.s_387)));
		view.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				processSignInDialogClickAndOnKeyOrOnTouchEvent(userState, signInDialog);
			}
		});
		signInDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// 处理OK键
				boolean isOnKeyUsed = false;
				// Only the center key's down event is consumed; other keys, back included, fall
				// through to the dialog's default handling.
				if (event.getAction() == android.view.KeyEvent.ACTION_DOWN
						&& keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
					processSignInDialogClickAndOnKeyOrOnTouchEvent(userState, dialog);
					isOnKeyUsed = true;
				}
				return isOnKeyUsed;
			}
		});
		Window dialogWindow = signInDialog.getWindow();
		// A transparent window background leaves only the image visible, while the window behind
		// is dimmed to half.
		dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.dimAmount = 0.5f;
		dialogWindow.setAttributes(lp);
		signInDialog.show();
	}

	/**
	 * 处理签到Dialog的点击以及按键事件
	 * @param userState
	 * @param dialog
	 */
	private void processSignInDialogClickAndOnKeyOrOnTouchEvent(
			final int userState, final DialogInterface dialog) {
		// 处理用户点击
		switch (userState) {
		// Status 3 dismisses and signs in at once; status 4 first asks for login and dismisses and
		// signs in only on success, leaving the dialog open on error; any other state just
		// dismisses.
		case LOTTERY_ACTIVITY_LOGIN_IN_NOT_SIGN_IN:
			dialog.dismiss();
			userSignIn();
			break;
		case LOTTERY_ACTIVITY_NOT_LOGIN:
			Account.login(MainActivity.this, new Account.onGetUserResult() {
					
					@Override
					public void onSuccess() {
						dialog.dismiss();
						userSignIn();
					}
					
					@Override
					public void onError() {
					}

					@Override
					public void noVerify() {
					}
			});
			break;
		default:
			dialog.dismiss();
			break;
		}
	}

	/**用户签到时调用，成功后提示用户签到成功，如果用户第二次进行签到，则提示用户已签到*/
	private void userSignIn() {
		// Each sign-in field falls back to an empty string when its account or device value is
		// missing, so no field stays unset before the request.
		if (!TextUtils.isEmpty(Account.userData)) {
			P_USERSIGNIN.UserCenterId.setValue(Account.userData);
		} else {
			System.out.println("userData====null");
			P_USERSIGNIN.UserCenterId.setValue("");
		}
		// 商店登录的用户名
		String loginName = "";
		if (null != Account.loginName) {
			loginName = Account.loginName;
		}
		P_USERSIGNIN.LoginName.setValue(loginName);
		// 用户中心展示的用户名
		String userName = "";
		if (null != Account.userName) {
			userName = Account.userName;
		}
		P_USERSIGNIN.UserName.setValue(userName);
		String mac = "";
		if (TvStoreApplication.tvStoreApplication != null) {
			mac = DeviceUitl.getMacAddress(TvStoreApplication.tvStoreApplication);
		}
		P_USERSIGNIN.Mac.setValue(mac);
		String devicModel = "";
		if (ChannelManager.getDeviceExactName(TvStoreApplication.tvStoreApplication) != null) {
			devicModel = ChannelManager.getDeviceExactName(TvStoreApplication.tvStoreApplication);
		}
		P_USERSIGNIN.DeviceModel.setValue(devicModel);
		System.out.println("上报签到的数据Account.userData："+Account.userData+"--Account.loginName:"+Account.loginName+"---userName:"+Account.userName);
		Api.userSignIn(this, new ApiTask.OnApiResult() {
			
			@Override
			public void onSuccess(NetConfig.NetAction action, Object obj) {
				// The response is cast to Boolean: true means a new sign-in, false means the user
				// had already signed in today.
				boolean isSignInSuccessful = (Boolean) obj;
				if (isSignInSuccessful) {
					// 签到成功
					Toast.makeText(MainActivity.this, R.string.sign_in_success, Toast.LENGTH_SHORT).show();
				} else {
					// 之前已经签到
					Toast.makeText(MainActivity.this, R.string.alread_sign_in, Toast.LENGTH_SHORT).show();
				}
			}
			
			@Override
			public void onError(NetConfig.NetAction action, int errorNo) {
				System.out.println("===================" + errorNo);
			}
		});
	}

	@Override
	public void onSuccess() {
		updateUi(true);
		checkAndShowSignInDialog();
	}

	@Override
	public void onError() {
		// A failed verification still runs the sign-in check, so the once-only flag is used up
		// either way.
		checkAndShowSignInDialog();
	}
	
	@Override
	public void noVerify() {
	}

	public void updateUi(boolean isLogin) {
		// Does nothing until the settings page fragment has been created.
		if (settingFrag != null) {
			settingFrag.updateUI(isLogin);
		}
	}

	class AppsUpdateCountChangeBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Refreshes the tab's app-update display when the update-count broadcast arrives.
			if (tab != null) {
				tab.updateAppUpgradeUI();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (recommendFrag != null) {
			// The banner runs from onResume until onStop.
			recommendFrag.startBanner();
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		if (recommendFrag != null) {
			recommendFrag.stopBanner();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

		// 如果使用系统账号登录，先验证X60用户是否登录，若未登录则清空用户信息
		if (FeatureSetting.isLetvSystemLogin(getApplicationContext())) {
			if (Account.x60isLogin(this)) {
				new Thread(new Runnable() {

					@Override
					public void run() {
						String x60AuthToken = Account.getx60AuthToken(MainActivity.this);
						if (x60AuthToken == null
								|| x60AuthToken.equals(Account.authToken)) {
							// 如果获取到的X60用户authToken和缓存的商店用户的authToken一致，则不需要再验证
							mHandler.sendEmptyMessage(HANDLER_SHOWDIALOG_MESSAGE);
						} else {
							// 需要重新验证
							Account.verifyToken(MainActivity.this, MainActivity.this);
						}
					}
				}).start();

			} else {
				// 清空用户信息
				Account.clearUserInfo(MainActivity.this);
				checkAndShowSignInDialog();
			}
		} else {
			new Thread(new Runnable() {

				@Override
				public void run() {
					String authToken = Account.getAuthToken(MainActivity.this);
					if (authToken == null
							|| authToken.equals(Account.authToken)) {
						// 无需验证，直接检测签到
						mHandler.sendEmptyMessage(HANDLER_SHOWDIALOG_MESSAGE);
					} else {
						// 需要重新验证
						Account.verifyToken(MainActivity.this, MainActivity.this);
					}
				}
			}).start();
		}
		
		// Runs at once with the login state known now, before any verification result arrives.
		updateUi(Account.isLogin());

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}
}
