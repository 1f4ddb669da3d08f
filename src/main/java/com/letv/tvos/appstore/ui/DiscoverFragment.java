/*
 * Shows discover tags as buttons in random colours, spread over three horizontal rows inside a
 * horizontal scroll view. onCreateView requests up to 100 tags from page 1, and onSuccess passes
 * them to updateView. updateView puts each tag into the row with the smallest estimated width and
 * sets its click, focus-link and float-view handling. The first successful load also plays the
 * entry animation. A click logs a statistics event, remembers the button and opens
 * SubjectAppsActivity. onResume and a delayed handler message then move focus back to that button
 * when pager item 1 is showing.
 */
package com.letv.tvos.appstore.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;

import com.letv.tvos.appstore.FeatureSetting;
import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.config.NetConfig;
import com.letv.tvos.appstore.config.P_DISCOVER_TAG;
import com.letv.tvos.appstore.http.Api;
import com.letv.tvos.appstore.http.ApiTask;
import com.letv.tvos.appstore.model.DisCoverTags;
import com.letv.tvos.appstore.model.DiscoverTagDisc;
import com.letv.tvos.appstore.util.UIUtils;
import com.letv.tvos.appstore.widget.CustomHorizontalScrollView;
import com.letv.tvos.statistics.Statistics;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class DiscoverFragment extends Fragment implements ApiTask.OnApiResult {
    /**
     * Rows in top-to-bottom order; buttons placed in the last one send focus down to tabViewID.
     */
    private List<LinearLayout> tagContainerList;
    private CustomHorizontalScrollView customScrollView;

    private LinearLayout ll_discover_line_1;
    private LinearLayout ll_discover_line_2;
    private LinearLayout ll_discover_line_3;
    private List<Integer> widthPerLineList;// 显示三行标签，每行宽度之和的List

    private int paddingLeftAndRight;// 标签内部左右间距，用于标签宽度计算
    private int marginWithOtherTag;// 标签间间距
    private int marginForTagButton;// 标签上下间距
    private int textSize;// 标签字体大小

    /**
     * Seeded with the current time; it picks the tag colours and the animation start delays.
     */
    private Random random;
    private int[] tagBackgroundColorArray = {
            R.color.discover_tag_color_1,
            R.color.discover_tag_color_2,
            R.color.discover_tag_color_3,
            R.color.discover_tag_color_4,
            R.color.discover_tag_color_5
    };// 用于生成标签背景颜色

    private DisCoverTags disCoverTags;

    /**
     * The tag button clicked last, so focus can return to it when the user comes back.
     */
    private View lastClickView;

    /**
     * Read from the fragment arguments in onCreateView, so the arguments bundle must hold
     * "tabViewID".
     */
    private int tabViewID;

    /**
     * Each button gets BASE_ID plus its tag index as id, so focus links can name it.
     */
    private static final int BASE_ID = 10011101;

    @Override
    public void onResume() {
        super.onResume();
        // Focus is restored only when the activity is a MainActivity whose pager shows item 1.
        if (lastClickView != null && getActivity() instanceof MainActivity
                && ((MainActivity) getActivity()).getPagerCurrentItem() == 1) {
            lastClickView.post(new Runnable() {
                @Override
                public void run() {
                    lastClickView.requestFocus();
                    lastClickView.requestFocusFromTouch();
                    // After 100 ms the handler requests focus once more; it does not check the
                    // message's what value.
                    handler.sendEmptyMessageDelayed(1, 100);
                }
            });

        }
    }

    /**
     * Any message requests focus on lastClickView again, posted to that view.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (lastClickView != null) {
                lastClickView.post(new Runnable() {
                    @Override
                    public void run() {
                        lastClickView.requestFocus();
                        lastClickView.requestFocusFromTouch();
                    }
                });

            }
        }
    };

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_discover, container, false);
        customScrollView = (CustomHorizontalScrollView) view.findViewById(R.id.customHSV_discover);
        ll_discover_line_1 = (LinearLayout) view.findViewById(R.id.ll_discover_line_1);
        ll_discover_line_2 = (LinearLayout) view.findViewById(R.id.ll_discover_line_2);
        ll_discover_line_3 = (LinearLayout) view.findViewById(R.id.ll_discover_line_3);
        tagContainerList = new ArrayList<LinearLayout>();
        tagContainerList.add(ll_discover_line_1);
        tagContainerList.add(ll_discover_line_2);
        tagContainerList.add(ll_discover_line_3);

        paddingLeftAndRight = getResources().getDimensionPixelSize(R.dimen.s_60);
        marginWithOtherTag = getResources().getDimensionPixelSize(R.dimen.s_45);
        marginForTagButton = getResources().getDimensionPixelSize(R.dimen.s_20);
        textSize = getResources().getDimensionPixelSize(R.dimen.f_30);

        random = new Random(System.currentTimeMillis());

        P_DISCOVER_TAG.Page.setValue("1");
        P_DISCOVER_TAG.PageSize.setValue("100");
        Api.getDiscoverTag(getActivity(), this);

        tabViewID = getArguments().getInt("tabViewID");

        return view;
    }

    public void playAnimation() {
        // Scrolls back to the start before any fade-in, and does nothing more when animations are
        // turned off.
        customScrollView.scrollTo(0, 0);
        if (!FeatureSetting.isUseAnimation(getActivity())) {
            return;
        }

        int screenWidth = UIUtils.getScreenWidth(getActivity());
        for (int j = 0; j < tagContainerList.size(); j++) {
            LinearLayout linearLayout = tagContainerList.get(j);
            int childCount = linearLayout.getChildCount();
            for (int i = 0; i < childCount; i++) {
                final View view = linearLayout.getChildAt(i);
                view.setAlpha(0);
                Rect rect = new Rect();
                view.getGlobalVisibleRect(rect);
                if (rect.left <= 0 && rect.right >= screenWidth) {
                    continue;
                }

                // Each animated tag scales from 1.05 to 1.0 over 400 ms while its alpha goes from
                // 0 to 1 over 300 ms.
                AnimatorSet set = new AnimatorSet();
                set.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {

                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }
                });
                ObjectAnimator oa = ObjectAnimator.ofFloat(view, "scaleY", 1.05f, 1.0f);
                oa.setDuration(400);
                oa.setInterpolator(new AccelerateInterpolator());
                ObjectAnimator oa1 = ObjectAnimator.ofFloat(view, "scaleX", 1.05f, 1.0f);
                oa1.setDuration(400);
                oa1.setInterpolator(new AccelerateInterpolator());
                ObjectAnimator oa2 = ObjectAnimator.ofFloat(view, "alpha", 0f, 1.0f);
                oa2.setDuration(300);
                oa2.setInterpolator(new AccelerateInterpolator());
                set.playTogether(oa, oa1, oa2);
                // nextLong can be negative, so the remainder lies in -399..399 and spreads the
                // tags' starts around 300 ms.
                set.setStartDelay(300 + random.nextLong() % 400);
                set.start();
            }
        }
    }

    private void updateView(DisCoverTags disCoverTagsFromNetwork) {
        // Every row's width estimate starts at zero for this call.
        widthPerLineList = new ArrayList<Integer>();
        final int tagCount = disCoverTagsFromNetwork.getOperatingAppTagList().size();

        for (int j = 0; j < tagContainerList.size(); j++) {
            widthPerLineList.add(0);
        }
        for (int i = 0; i < tagCount; i++) {
            // each tag goes to the line that is currently the narrowest
            final int minWidthIndex = getMinWidthLineIndex();
            final DiscoverTagDisc discoverTagDisc = (DiscoverTagDisc) disCoverTagsFromNetwork.getOperatingAppTagList().get(i);
            Button button = getTagButton();
            button.setId(BASE_ID + i);
            button.setText(discoverTagDisc.getTagName());
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // tagId stays 0 when the tag id is not a number, and that 0 is sent to the
                    // statistics event.
                    int tagId = 0;
                    try {
                        tagId = Integer.parseInt(discoverTagDisc.getTagId());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    lastClickView = v;
                    v.requestFocus();
                    v.requestFocusFromTouch();
                    Statistics.Event(DiscoverFragment.this.getActivity().getApplicationContext(), tagId,
                            "发现", "发现-" + discoverTagDisc.getTagName() + "-点击", discoverTagDisc.getTagName());
                    Intent intent = new Intent(getActivity(), SubjectAppsActivity.class);
                    intent.putExtra("INTENT_KEY_TAGID", discoverTagDisc.getTagId());
                    intent.putExtra("INTENT_KEY_TAGNAME", discoverTagDisc.getTagName());
                    startActivity(intent);
                }
            });
            // Only buttons placed in the last row link focus down to the tab view.
            if (minWidthIndex == widthPerLineList.size() - 1) {
                button.setNextFocusDownId(tabViewID);
            }
            // A button after others in its row gets a left margin. The first button in a row
            // points left focus at itself, so the left key cannot leave the row there.
            if (tagContainerList.get(minWidthIndex).getChildCount() != 0) {
                LinearLayout.LayoutParams buttonParams = (LinearLayout.LayoutParams) button.getLayoutParams();
                buttonParams.leftMargin = marginWithOtherTag;
            } else {
                button.setNextFocusLeftId(BASE_ID + i);
            }

            View floatView = getActivity().findViewById(R.id.view_global_float);
            // Distance from the screen's left edge below which a focused tag makes the view scroll
            // back.
            final int scrollViewLeftPadding = getResources().getDimensionPixelSize(R.dimen.s_100);
            UIUtils.registerGlobalFloatView(getActivity(), button, floatView, FeatureSetting.isUseAnimation(getActivity()), 0,
                    false, null, new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            if (hasFocus) {
                                Rect rect = new Rect();
                                v.getGlobalVisibleRect(rect);
                                // With rect.left 40 and a threshold of 100, the view scrolls by
                                // -60, and the float rect moves 60 px right to match the content
                                // shift.
                                if (rect.left <= scrollViewLeftPadding) {
                                    customScrollView.customSmoothScrollBy(
                                            rect.left - scrollViewLeftPadding, 0);
                                    Rect floatRect = UIUtils.getFloatViewRect();
                                    floatRect.left = floatRect.left - rect.left + scrollViewLeftPadding;
                                    floatRect.right = floatRect.right - rect.left + scrollViewLeftPadding;
                                } else {
                                    if (v.getParent() instanceof LinearLayout) {
                                        // For the last button in a row, the view scrolls to the
                                        // content width. The float rect is then shifted left by
                                        // that width minus the visible right edge: with content
                                        // 3000, scrollX 1000 and width 1920, that is 80 px.
                                        if (((LinearLayout) v.getParent()).indexOfChild(v) == ((LinearLayout) v
                                                .getParent()).getChildCount() - 1) {
                                            int myPadding = customScrollView.getChildAt(0).getWidth();
                                            customScrollView.smoothScrollTo(customScrollView.getScrollX(), 0);
                                            customScrollView.customSmoothScrollTo(myPadding, 0);
                                            Rect floatRect = UIUtils.getFloatViewRect();
                                            floatRect.left = floatRect.left - (myPadding - (customScrollView.getScrollX() + customScrollView.getWidth()));
                                            floatRect.right = floatRect.right - (myPadding - (customScrollView.getScrollX() + customScrollView.getWidth()));
                                        }
                                    }
                                }
                            }
                        }
                    });

            tagContainerList.get(minWidthIndex).addView(button);
            // The estimate is twice the padding, plus one margin, plus the text width. With
            // padding 60, margin 45 and text 90 px, one tag adds 255.
            int newWidth = widthPerLineList.get(minWidthIndex) +
                    (paddingLeftAndRight * 2 + marginWithOtherTag +
                            getStringWidthOnScreen(discoverTagDisc.getTagName()));
            widthPerLineList.set(minWidthIndex, newWidth);
        }

        for (int j = 0; j < tagContainerList.size(); j++) {
            LinearLayout linearLayout = tagContainerList.get(j);
            int childCount = linearLayout.getChildCount();
            // Only rows with more than two buttons make their last button point right focus at
            // itself, which stops the right key there.
            if (childCount > 2) {
                linearLayout.getChildAt(0).getId();
                linearLayout.getChildAt(childCount - 1).setNextFocusRightId(
                        linearLayout.getChildAt(childCount - 1).getId());
            }
        }
    }

    /**
     * Measures with a fresh TextPaint at textSize and the default typeface, so the result is an
     * estimate of the button's text width.
     */
    private int getStringWidthOnScreen(String string) {
        TextPaint paint = new TextPaint();
        paint.setTextSize(textSize);
        return (int) paint.measureText(string);
    }

    /**
     * Each button wraps its text, fills the row height, and is centred with top and bottom margins
     * and horizontal padding.
     */
    private Button getTagButton() {
        Button button = new Button(getActivity());
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        buttonParams.gravity = Gravity.CENTER;
        buttonParams.topMargin = marginForTagButton;
        buttonParams.bottomMargin = marginForTagButton;
        button.setLayoutParams(buttonParams);
        button.setPadding(paddingLeftAndRight, 0, paddingLeftAndRight, 0);
        button.setTextColor(getResources().getColor(R.color.white));
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        int color = getRandomTagBackgroundColor();
        button.setBackgroundColor(color);
        return button;
    }

    private int getRandomTagBackgroundColor() {
        // Picks one of the five colours uniformly.
        return getResources().getColor(tagBackgroundColorArray[random.nextInt(tagBackgroundColorArray.length)]);
    }

    /**
     * Uses strict <, so ties go to the lowest index; when all rows are empty, the first three tags
     * land in rows 0, 1 and 2.
     */
    private int getMinWidthLineIndex() {
        int minIndex = 0;
        int minWidth = Integer.MAX_VALUE;
        for (int i = 0; i < widthPerLineList.size(); i++) {
            int width = widthPerLineList.get(i);
            if (width < minWidth) {
                minWidth = width;
                minIndex = i;
            }
        }
        return minIndex;
    }

    @Override
    public void onSuccess(NetConfig.NetAction action, Object obj) {
        // Only a non-null DISCOVER_TAG result is handled; other actions are ignored.
        if (action == NetConfig.NetAction.DISCOVER_TAG && obj != null) {
            DisCoverTags disCoverTagsFromNetwork = (DisCoverTags) obj;
            updateView(disCoverTagsFromNetwork);
            // disCoverTags is stored only on the first success, so the animation plays only after
            // the first load.
            if (disCoverTags == null) {
                disCoverTags = disCoverTagsFromNetwork;
                playAnimation();
            }
        }
    }

    @Override
    public void onError(NetConfig.NetAction action, int errorCode) {
        // Errors are only printed; the rows stay as they were.
        System.out.println("onError");
    }
}
