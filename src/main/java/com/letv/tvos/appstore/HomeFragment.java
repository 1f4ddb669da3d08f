/*
 * Abstract home-screen fragment that looks up a fixed grid of views under its root view and groups
 * them into index-aligned lists and maps that subclasses and outside code fill and focus. initView
 * resolves four title units, three ad images and six pushed-app slots, each with a MetroView
 * highlight. The lists and per-slot maps built there are the shared state the other members rely
 * on, so initView must run before anything reads them. initData, initListeners and bindData do
 * nothing here and are left to subclasses. onDestroy clears every image that initView bound before
 * handing off to the base class.
 */
package com.letv.tvos.appstore;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.letv.tvos.appstore.application.activity.BaseFragment;
import com.letv.tvos.appstore.widget.AsyncImageView;
import com.letv.tvos.appstore.widget.MetroView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class HomeFragment extends BaseFragment {

	/**
	 * After initView this holds seven highlights: indices 0–3 are title units 1–4 and indices 4–6
	 * are ad images 1–3.
	 */
	protected List<MetroView> lightViews;
	/**
	 * Title-unit texts 1–4; index i lines up with iconViews index i and lightViews index i.
	 */
	protected List<TextView> textViews;
	protected List<ImageView> iconViews;
	/**
	 * Ad images 1–3; index i pairs with lightViews index i + 4, so adImages[0] goes with
	 * lightViews[4].
	 */
	public List<AsyncImageView> adImages;
	/**
	 * Six maps, one per pushed-app slot, each with the same five keys: iv_icon, tv_name, tv_line,
	 * tv_installok and ll_icons; map i pairs with pushAppLights index i.
	 */
	public List<Map<String, View>> pushAppViewMaps;
	public List<MetroView> pushAppLights;

	protected ImageView titleUnit1Icon;
	protected TextView titleUnit1Text;
	/**
	 * Public, like titleUnit4Light, the three ad lights and pushApp6Light; each stays null until
	 * initView runs.
	 */
	public MetroView titleUnit1Light;

	protected ImageView titleUnit2Icon;
	protected TextView titleUnit2Text;
	protected MetroView titleUnit2Light;

	protected ImageView titleUnit3Icon;
	protected TextView titleUnit3Text;
	protected MetroView titleUnit3Light;

	protected ImageView titleUnit4Icon;
	protected TextView titleUnit4Text;
	public MetroView titleUnit4Light;
	protected AsyncImageView adImage1;

	public MetroView adImage1Light;

	protected AsyncImageView adImage2;

	public MetroView adImage2Light;

	protected AsyncImageView adImage3;

	public MetroView adImage3Light;

	protected AsyncImageView pushApp1Icon;
	protected TextView pushApp1Text;
	protected TextView pushApp1Line;
	protected TextView pushApp1InstallOk;
	protected LinearLayout pushApp1Icons;
	protected MetroView pushApp1Light;

	protected AsyncImageView pushApp2Icon;
	/**
	 * Named with a View suffix, unlike the other slots, but stored under the same map keys as the
	 * rest.
	 */
	protected TextView pushApp2TextView;
	protected TextView pushApp2LineView;
	protected TextView pushApp2InstallOkView;
	protected LinearLayout pushApp2IconsView;
	protected MetroView pushApp2Light;

	protected AsyncImageView pushApp3Icon;
	protected TextView pushApp3Text;
	protected TextView pushApp3Line;
	protected TextView pushApp3InstallOk;
	protected LinearLayout pushApp3Icons;
	protected MetroView pushApp3Light;

	protected AsyncImageView pushApp4Icon;
	protected TextView pushApp4Text;
	protected TextView pushApp4Line;
	protected TextView pushApp4InstallOk;
	protected LinearLayout pushApp4Icons;
	protected MetroView pushApp4Light;

	protected AsyncImageView pushApp5Icon;
	protected TextView pushApp5Text;
	protected TextView pushApp5Line;
	protected TextView pushApp5InstallOk;
	protected LinearLayout pushApp5Icons;
	protected MetroView pushApp5Light;

	protected AsyncImageView pushApp6Icon;
	protected TextView pushApp6Text;
	protected TextView pushApp6Line;
	protected TextView pushApp6InstallOk;
	protected LinearLayout pushApp6Icons;
	public MetroView pushApp6Light;

	/**
	 * Left empty and non-final so subclasses can load their own data.
	 */
	@Override
	protected void initData() {
	}

	@Override
	protected final void initView(View rootView) {
		// Fresh lists are made on every call, so a second call replaces the previous groupings
		// rather than appending to them.
		lightViews = new ArrayList<MetroView>();
		textViews = new ArrayList<TextView>();
		iconViews = new ArrayList<ImageView>();

		adImages = new ArrayList<AsyncImageView>();
		pushAppLights = new ArrayList<MetroView>();
		pushAppViewMaps = new ArrayList<Map<String, View>>();
		// The casts assume the layout's element types: a view of another class throws
		// ClassCastException, and a missing id makes findViewById return null, which is then
		// stored and added to the lists.
		titleUnit1Light = (MetroView) rootView
				.findViewById(R.id.rl_title_unit1_light);
		titleUnit1Icon = (ImageView) rootView
				.findViewById(R.id.iv_title_unit1);
		titleUnit1Text = (TextView) rootView
				.findViewById(R.id.tv_title_unit1);

		titleUnit2Light = (MetroView) rootView
				.findViewById(R.id.rl_title_unit2_light);
		titleUnit2Icon = (ImageView) rootView
				.findViewById(R.id.iv_title_unit2);
		titleUnit2Text = (TextView) rootView
				.findViewById(R.id.tv_title_unit2);

		titleUnit3Light = (MetroView) rootView
				.findViewById(R.id.rl_title_unit3_light);
		titleUnit3Icon = (ImageView) rootView
				.findViewById(R.id.iv_title_unit3);
		titleUnit3Text = (TextView) rootView
				.findViewById(R.id.tv_title_unit3);

		titleUnit4Light = (MetroView) rootView
				.findViewById(R.id.rl_title_unit4_light);
		titleUnit4Icon = (ImageView) rootView
				.findViewById(R.id.iv_title_unit4);
		titleUnit4Text = (TextView) rootView
				.findViewById(R.id.tv_title_unit4);

		// Units are added in order 1–4, so index i in textViews, iconViews and the first four
		// lightViews entries all refer to the same unit.
		textViews.add(titleUnit1Text);
		iconViews.add(titleUnit1Icon);

		textViews.add(titleUnit2Text);
		iconViews.add(titleUnit2Icon);

		textViews.add(titleUnit3Text);
		iconViews.add(titleUnit3Icon);

		textViews.add(titleUnit4Text);
		iconViews.add(titleUnit4Icon);

		/* adImage */
		adImage1Light = (MetroView) rootView
				.findViewById(R.id.rl_adimage_image1_light);
		// Ads have no text or icon views; each is a single AsyncImageView with its own highlight.
		adImage1 = (AsyncImageView) rootView
				.findViewById(R.id.rl_adimage_image1);

		adImage2Light = (MetroView) rootView
				.findViewById(R.id.rl_adimage_image2_light);
		adImage2 = (AsyncImageView) rootView
				.findViewById(R.id.rl_adimage_image2);

		adImage3Light = (MetroView) rootView
				.findViewById(R.id.rl_adimage_image3_light);
		adImage3 = (AsyncImageView) rootView
				.findViewById(R.id.rl_adimage_image3);

		adImages.add(adImage1);
		adImages.add(adImage2);
		adImages.add(adImage3);

		/* pushapp */
		pushApp1Light = (MetroView) rootView
				.findViewById(R.id.rl_pushapp_unit1_light);
		pushApp1Icon = (AsyncImageView) rootView
				.findViewById(R.id.iv_pushapp_unit1);
		pushApp1Text = (TextView) rootView
				.findViewById(R.id.tv_pushapp_unit1);
		pushApp1Line = (TextView) rootView
				.findViewById(R.id.tv_pushapp_unit1_line);
		pushApp1InstallOk = (TextView) rootView
				.findViewById(R.id.tv_pushapp_unit1_installok);
		pushApp1Icons = (LinearLayout) rootView
				.findViewById(R.id.ll_pushapp_unit1_icons);

		pushApp2Light = (MetroView) rootView
				.findViewById(R.id.rl_pushapp_unit2_light);
		pushApp2Icon = (AsyncImageView) rootView
				.findViewById(R.id.iv_pushapp_unit2);
		pushApp2TextView = (TextView) rootView
				.findViewById(R.id.tv_pushapp_unit2);
		pushApp2LineView = (TextView) rootView
				.findViewById(R.id.tv_pushapp_unit2_line);
		pushApp2InstallOkView = (TextView) rootView
				.findViewById(R.id.tv_pushapp_unit2_installok);
		pushApp2IconsView = (LinearLayout) rootView
				.findViewById(R.id.ll_pushapp_unit2_icons);

		pushApp3Light = (MetroView) rootView
				.findViewById(R.id.rl_pushapp_unit3_light);
		pushApp3Icon = (AsyncImageView) rootView
				.findViewById(R.id.iv_pushapp_unit3);
		pushApp3Text = (TextView) rootView
				.findViewById(R.id.tv_pushapp_unit3);
		pushApp3Line = (TextView) rootView
				.findViewById(R.id.tv_pushapp_unit3_line);
		pushApp3InstallOk = (TextView) rootView
				.findViewById(R.id.tv_pushapp_unit3_installok);
		pushApp3Icons = (LinearLayout) rootView
				.findViewById(R.id.ll_pushapp_unit3_icons);

		pushApp4Light = (MetroView) rootView
				.findViewById(R.id.rl_pushapp_unit4_light);
		pushApp4Icon = (AsyncImageView) rootView
				.findViewById(R.id.iv_pushapp_unit4);
		pushApp4Text = (TextView) rootView
				.findViewById(R.id.tv_pushapp_unit4);
		pushApp4Line = (TextView) rootView
				.findViewById(R.id.tv_pushapp_unit4_line);
		pushApp4InstallOk = (TextView) rootView
				.findViewById(R.id.tv_pushapp_unit4_installok);
		pushApp4Icons = (LinearLayout) rootView
				.findViewById(R.id.ll_pushapp_unit4_icons);

		pushApp5Light = (MetroView) rootView
				.findViewById(R.id.rl_pushapp_unit5_light);
		pushApp5Icon = (AsyncImageView) rootView
				.findViewById(R.id.iv_pushapp_unit5);
		pushApp5Text = (TextView) rootView
				.findViewById(R.id.tv_pushapp_unit5);
		pushApp5Line = (TextView) rootView
				.findViewById(R.id.tv_pushapp_unit5_line);
		pushApp5InstallOk = (TextView) rootView
				.findViewById(R.id.tv_pushapp_unit5_installok);
		pushApp5Icons = (LinearLayout) rootView
				.findViewById(R.id.ll_pushapp_unit5_icons);

		// Slot 6's highlight is the only public pushed-app light field; all six can also be
		// reached through pushAppLights.
		pushApp6Light = (MetroView) rootView
				.findViewById(R.id.rl_pushapp_unit6_light);
		pushApp6Icon = (AsyncImageView) rootView
				.findViewById(R.id.iv_pushapp_unit6);
		pushApp6Text = (TextView) rootView
				.findViewById(R.id.tv_pushapp_unit6);
		pushApp6Line = (TextView) rootView
				.findViewById(R.id.tv_pushapp_unit6_line);
		pushApp6InstallOk = (TextView) rootView
				.findViewById(R.id.tv_pushapp_unit6_installok);
		pushApp6Icons = (LinearLayout) rootView
				.findViewById(R.id.ll_pushapp_unit6_icons);

		// Each slot's views go into a map with identical string keys, so a consumer can fill slot
		// i by key without knowing the per-slot field names.
		Map<String, View> pushApp1Map = new HashMap<String, View>();
		Map<String, View> pushApp2Map = new HashMap<String, View>();
		Map<String, View> pushApp3Map = new HashMap<String, View>();
		Map<String, View> pushApp4Map = new HashMap<String, View>();
		Map<String, View> pushApp5Map = new HashMap<String, View>();
		Map<String, View> pushApp6Map = new HashMap<String, View>();

		pushApp1Map.put("iv_icon", pushApp1Icon);
		pushApp1Map.put("tv_name", pushApp1Text);
		pushApp1Map.put("tv_line", pushApp1Line);
		pushApp1Map.put("tv_installok", pushApp1InstallOk);
		pushApp1Map.put("ll_icons", pushApp1Icons);

		pushApp2Map.put("iv_icon", pushApp2Icon);
		pushApp2Map.put("tv_name", pushApp2TextView);
		pushApp2Map.put("tv_line", pushApp2LineView);
		pushApp2Map.put("tv_installok", pushApp2InstallOkView);
		pushApp2Map.put("ll_icons", pushApp2IconsView);

		pushApp3Map.put("iv_icon", pushApp3Icon);
		pushApp3Map.put("tv_name", pushApp3Text);
		pushApp3Map.put("tv_line", pushApp3Line);
		pushApp3Map.put("tv_installok", pushApp3InstallOk);
		pushApp3Map.put("ll_icons", pushApp3Icons);

		pushApp4Map.put("iv_icon", pushApp4Icon);
		pushApp4Map.put("tv_name", pushApp4Text);
		pushApp4Map.put("tv_line", pushApp4Line);
		pushApp4Map.put("tv_installok", pushApp4InstallOk);
		pushApp4Map.put("ll_icons", pushApp4Icons);

		pushApp5Map.put("iv_icon", pushApp5Icon);
		pushApp5Map.put("tv_name", pushApp5Text);
		pushApp5Map.put("tv_line", pushApp5Line);
		pushApp5Map.put("tv_installok", pushApp5InstallOk);
		pushApp5Map.put("ll_icons", pushApp5Icons);
		
		pushApp6Map.put("iv_icon", pushApp6Icon);
		pushApp6Map.put("tv_name", pushApp6Text);
		pushApp6Map.put("tv_line", pushApp6Line);
		pushApp6Map.put("tv_installok", pushApp6InstallOk);
		pushApp6Map.put("ll_icons", pushApp6Icons);

		// Adding slots in order 1–6 gives pushAppViewMaps indices 0–5.
		pushAppViewMaps.add(pushApp1Map);
		pushAppViewMaps.add(pushApp2Map);
		pushAppViewMaps.add(pushApp3Map);
		pushAppViewMaps.add(pushApp4Map);
		pushAppViewMaps.add(pushApp5Map);
		pushAppViewMaps.add(pushApp6Map);

		// Titles are added before ads, which is what puts the ad highlights at indices 4–6.
		lightViews.add(titleUnit1Light);
		lightViews.add(titleUnit2Light);
		lightViews.add(titleUnit3Light);
		lightViews.add(titleUnit4Light);
		lightViews.add(adImage1Light);
		lightViews.add(adImage2Light);
		lightViews.add(adImage3Light);

		// Slot order matches pushAppViewMaps, so pushAppLights[i] highlights the views in
		// pushAppViewMaps[i].
		pushAppLights.add(pushApp1Light);
		pushAppLights.add(pushApp2Light);
		pushAppLights.add(pushApp3Light);
		pushAppLights.add(pushApp4Light);
		pushAppLights.add(pushApp5Light);
		pushAppLights.add(pushApp6Light);
	}

	/**
	 * Does nothing here, as do initData and bindData; subclasses supply the behavior.
	 */
	protected void initListeners() {
	}

	public void bindData(View rootView) {
	}

	/**
	 * Focus comes first and then the click, so the unit is both highlighted and activated; the
	 * null check makes this a no-op before initView has run.
	 */
	public final void selectTitleUnit4() {
		if (titleUnit4Light != null) {
			titleUnit4Light.requestFocus();
			titleUnit4Light.performClick();
		}
	}

	/**
	 * Not final, so a subclass that overrides it must call through to keep this cleanup.
	 */
	@Override
	public void onDestroy() {
		// Each view is null-checked in case initView never bound it; clearing the drawable drops
		// the view's reference to its image.
		if (titleUnit1Icon != null) {
			titleUnit1Icon.setImageDrawable(null);
		}
		if (titleUnit2Icon != null) {
			titleUnit2Icon.setImageDrawable(null);
		}
		if (titleUnit3Icon != null) {
			titleUnit3Icon.setImageDrawable(null);
		}
		if (titleUnit4Icon != null) {
			titleUnit4Icon.setImageDrawable(null);
		}
		if (adImage1 != null) {
			adImage1.setImageDrawable(null);
		}
		if (adImage2 != null) {
			adImage2.setImageDrawable(null);
		}
		if (adImage3 != null) {
			adImage3.setImageDrawable(null);
		}
		if (pushApp1Icon != null) {
			pushApp1Icon.setImageDrawable(null);
		}
		if (pushApp2Icon != null) {
			pushApp2Icon.setImageDrawable(null);
		}
		if (pushApp3Icon != null) {
			pushApp3Icon.setImageDrawable(null);
		}
		if (pushApp4Icon != null) {
			pushApp4Icon.setImageDrawable(null);
		}
		if (pushApp5Icon != null) {
			pushApp5Icon.setImageDrawable(null);
		}
		if (pushApp6Icon != null) {
			pushApp6Icon.setImageDrawable(null);
		}
		// This is only a hint to the runtime to collect now, and it may do nothing; it runs before
		// super.onDestroy.
		Runtime.getRuntime().gc();
		super.onDestroy();

	}
}
