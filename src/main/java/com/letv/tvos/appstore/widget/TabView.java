/*
 * Builds and drives the store's main tab strip as a RadioGroup of RadioButtons. updateTabCategory
 * first fills a drawable list (two fixed tabs, one per loaded category, then search and setting)
 * and then inflates one button per drawable, checking the first. setFloatView attaches the focus
 * float effect to the existing tabs and can focus the first one; updateAppUpgradeUI swaps the
 * setting tab's icon, and recyle frees bitmap drawables. Tabs must exist before setFloatView or
 * updateAppUpgradeUI can act on them.
 */
package com.letv.tvos.appstore.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.letv.tvos.appstore.FeatureSetting;
import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.TvStoreApplication;
import com.letv.tvos.appstore.util.UIUtils;

import java.util.ArrayList;

public class TabView extends RadioGroup implements View.OnClickListener {

    private Context context;
    private ArrayList<Drawable> tabDrawableList;

    public TabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    View mFloatView;

    public void setFloatView(View floatView) {
        setFloatView(floatView, true, null);

    }

    /**
     * Only tabs present at call time are registered, so tabs rebuilt by a later updateTabCategory
     * lack the float effect until this is called again. The context must be an Activity, or the
     * cast below throws.
     */
    public void setFloatView(View floatView, boolean isSetDefaultFocus,
            OnFocusChangeListener onFocusChangeListener) {
        int count = this.getChildCount();
        mFloatView = floatView;

        Activity activity = (Activity) context;
        DisplayMetrics metric = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
        int rgPadding = (int) (9 * metric.density);

        for (int i = 0; i < count; i++) {
            UIUtils.registerGlobalFloatView(context, getChildAt(i), floatView, FeatureSetting.isUseAnimation(context), 18, Boolean.valueOf(true), null, onFocusChangeListener);
        }

        if (isSetDefaultFocus) {
            // Posted so the focus request runs after this call returns; the child count is checked
            // again then because the tabs may have been removed meanwhile.
            floatView.post(new Runnable() {
                @Override
                public void run() {
                    // 默认第一个 Tab
                    if (getChildCount() != 0) {
                        getChildAt(0).requestFocus();
                        getChildAt(0).requestFocusFromTouch();
                    }
                }
            });
        }
    }

    /**
     * 更新Tab对应的分类
     */
    public void updateTabCategory() {
        // 先构建Tab对应的Drawable列表，再据此创建Tab
        // An earlier call's tabs go, unchecked first: check() skips an id that is already
        // checked, and the new first tab gets the same id.
        if (getChildCount() > 0) {
            clearCheck();
            removeAllViews();
        }
        initSelector();
        initView();
    }

    public void updateAppUpgradeUI(){
        if(getChildCount() > 0){
            // Relies on initSelector adding the setting tab last. With no application instance or
            // no update model the count stays 0 and the plain icon is used; intrinsic bounds
            // replace the s_200 by s_100 bounds initView set.
            RadioButton settingBtn = (RadioButton) getChildAt(getChildCount() - 1);
            if(settingBtn != null){
                int needUpdateCount = 0;
                if(TvStoreApplication.tvStoreApplication != null && TvStoreApplication.tvStoreApplication.needUpdateAppsModel != null){
                    needUpdateCount = TvStoreApplication.tvStoreApplication.needUpdateAppsModel.getTotal();
                }
                if(needUpdateCount <= 0){
                    settingBtn.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.tab_setting_selector), null, null, null);
                }else {
                    settingBtn.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.tab_setting_update_selector), null, null, null);
                }
            }
        }
    }

    private void initView() {
        // Each tab is s_245 by s_155 with an s_26 left gap; the first copies these and takes s_87
        // instead.
        LayoutParams params = new LayoutParams(getResources().getDimensionPixelSize(
                R.dimen.s_245), getResources().getDimensionPixelSize(R.dimen.s_155));
        params.leftMargin = getResources().getDimensionPixelSize(R.dimen.s_26);

        LayoutParams paramsForFirstButton = new LayoutParams(params);
        paramsForFirstButton.leftMargin = getResources().getDimensionPixelSize(R.dimen.s_87);
        if (tabDrawableList == null || tabDrawableList.size() == 0) {
            return;
        }
        int size = tabDrawableList.size();
        for (int i = 0; i < size; i++) {
            RadioButton rb = (RadioButton) LayoutInflater.from(context).inflate(
                    R.layout.tab_radio, null);
            tabDrawableList.get(i).setBounds(
                    new Rect(0, 0, getResources().getDimensionPixelSize(R.dimen.s_200),
                            getResources().getDimensionPixelSize(R.dimen.s_100)));
            rb.setCompoundDrawables(tabDrawableList.get(i), null, null, null);
            rb.setOnClickListener(this);
            // Ids run from 940 upward, so the fifth tab gets 944; they must not clash with other
            // ids in the group for check() to hit the right tab.
            rb.setId(940 + i);
            if (i == 0) {
                this.addView(rb, paramsForFirstButton);
            }else {
                this.addView(rb, params);
            }
            if (i == size - 1) {
                // Pointing right focus at itself keeps the key from moving focus off the last tab.
                rb.setNextFocusRightId(rb.getId());
            }
		}

		// initSelector always adds at least four drawables, so child 0 exists here.
		check(getChildAt(0).getId());

    }

    /**
     * position must name an existing tab; checking and focusing together keep the selected and
     * focused tab the same.
     */
    public void setChecked(int position) {
        View view = getChildAt(position);
        check(view.getId());
        view.requestFocus();
		view.requestFocusFromTouch();
    }

	private void initSelector() {
		Resources r = getResources();
		tabDrawableList = new ArrayList<Drawable>();
		tabDrawableList.add(r.getDrawable(R.drawable.tab_recommend_selector));
		tabDrawableList.add(r.getDrawable(R.drawable.tab_discover_selector));

		if (TvStoreApplication.CATEGORYS != null
				&& TvStoreApplication.CATEGORYS.size() != 0) {
			// Category tabs sit between discover and search in CATEGORYS order, so three
			// categories give seven tabs with setting at index 6.
			for (int i = 0; i < TvStoreApplication.CATEGORYS.size(); i++) {
				tabDrawableList.add(TvStoreApplication.CATEGORYS.get(i)
						.getSelect());
			}
		}
		tabDrawableList.add(r.getDrawable(R.drawable.tab_search_selector));
		tabDrawableList.add(r.getDrawable(R.drawable.tab_setting_selector));
	}

    @Override
    public void onClick(View v) {
        // The RadioButton's own click handling does the checking; this listener only moves focus
        // to the tapped tab.
        v.requestFocus();
        v.requestFocusFromTouch();
    }

    /**
     * Recycled bitmaps can't be drawn again, so call this only once the tabs are no longer shown.
     */
    public void recyle() {
        if (tabDrawableList == null || tabDrawableList.size() == 0) {
            return;
        }
        int size = tabDrawableList.size();
        for (int i = 0; i < size; i++) {
            // The tabs' selectors are state lists, which hold no bitmap of their own.
            if (tabDrawableList.get(i) instanceof BitmapDrawable) {
                ((BitmapDrawable)tabDrawableList.get(i)).getBitmap().recycle();
            }
        }
    }
}
