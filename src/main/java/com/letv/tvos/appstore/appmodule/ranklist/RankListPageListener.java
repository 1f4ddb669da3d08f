/*
 * Keeps the rank list arrows and cross-page focus in step with the pager. onPageSelected sets
 * arrow visibility for the first, middle and last pages and logs a statistics event when the last
 * page is reached. onPageScrolled lights the arrow in the scroll direction once per scroll and
 * records that direction. onPageScrollStateChanged uses the direction when scrolling settles to
 * move grid focus into the neighbouring RankListFragment and update activity.currentPage. All
 * state lives in the shared activity fields scrolling, lastPosition, arrowHintPending,
 * scrollDirection and currentPage.
 */
package com.letv.tvos.appstore.appmodule.ranklist;

import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.application.util.StatisticsUtil;
import com.letv.tvos.appstore.widget.OnPageChangeListener;

import java.util.HashMap;

final class RankListPageListener implements OnPageChangeListener {
    RankListPageListener(RankListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageSelected(final int currentPage, final boolean isFirstEnter) {
        // Selections that arrive before the load listener installs the adapter are ignored.
        if (activity.pagerAdapter == null) {
            return;
        }
        // 显示左右箭头
        if (currentPage == 0) {
            // Page 0 never shows the left arrow, and the right arrow appears only when a second
            // page exists.
            activity.leftArrow.setVisibility(View.INVISIBLE);
            activity.rightArrow.setVisibility(
                    activity.pagerAdapter.getCount() > 1 ? View.VISIBLE : View.INVISIBLE);
        } else if (currentPage == (activity.pagerAdapter.getCount() - 1)) {
            // A single-page list is caught by the first branch, so this branch runs only with two
            // or more pages. The event records a one-based page and a zero-based position: the
            // third of 3 pages sends page 3 and position 2.
            activity.leftArrow.setVisibility(View.VISIBLE);
            activity.rightArrow.setVisibility(View.INVISIBLE);
            HashMap<String, String> envents = new HashMap<String, String>();
            envents.put("page", (currentPage + 1) + "");
            envents.put("position", currentPage + "");
            StatisticsUtil.trackEvent(activity, "rank_list_max_page_reached", envents);
        } else {
            activity.leftArrow.setVisibility(View.VISIBLE);
            activity.rightArrow.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onPageScrolled(final int currentPage) {
        // 滑动过程中处理箭头提示
        if (activity.scrolling && activity.lastPosition != 0) {
            // Only while scrolling and when the last position was not 0: a lower position than
            // before means a move left, a higher one a move right. arrowHintPending lets only the
            // first such step light an arrow and set scrollDirection.
            if (activity.lastPosition > currentPage && activity.arrowHintPending) {
                activity.leftArrow.setImageResource(R.drawable.arrow_left_light);
                activity.scrollDirection = "left";
                activity.arrowHintPending = false;
            } else if (activity.lastPosition < currentPage && activity.arrowHintPending) {
                activity.rightArrow.setImageResource(R.drawable.arrow_right_light);
                activity.scrollDirection = "right";
                activity.arrowHintPending = false;
            }
        }
        // Reaching position 0 re-arms the hint and schedules PageArrowRestoreRunnable 300 ms later
        // to put both arrows back to their normal images.
        if (currentPage == 0) {
            Handler handler = new Handler();
            handler.postDelayed(new PageArrowRestoreRunnable(this), 300);
            activity.arrowHintPending = true;
        }
        // Stored after the comparisons, so the next callback compares against this position.
        activity.lastPosition = currentPage;
    }

    @Override
    public final void onPageScrollStateChanged(final int state) {
        Log.i("scroll", "status =====" + state);
        // State 2 marks the start of a scroll and state 0 its end; other states leave the flag
        // alone.
        if (state == 2) {
            activity.scrolling = true;
        }
        if (state == 0) {
            activity.scrolling = false;
            if (activity.scrollDirection != null) {
                if ("left".equals(activity.scrollDirection)) {
                    // Leftward: the current page's first-grid relative index is passed to
                    // focusThirdGridItem on the page before currentPage. For example, currentPage
                    // 2 focuses into page 1 and then sets currentPage to 1.
                    if (activity.currentPage - 1 >= 0) {
                        RankListFragment f = null;
                        if (activity.viewPager != null && activity.pagerAdapter != null
                                && activity.pagerAdapter.getCount() - 1 >= activity.currentPage - 1) {
                            // instantiateItem returns the fragment already held for that index, or
                            // builds one through getItem.
                            f = (RankListFragment) activity.pagerAdapter.instantiateItem(activity.viewPager,
                                    activity.currentPage - 1);
                        }
                        if (f != null) {
                            RankListFragment cf = null;
                            if (activity.viewPager != null && activity.pagerAdapter != null
                                    && activity.pagerAdapter.getCount() - 1 >= activity.currentPage) {
                                cf = (RankListFragment) activity.pagerAdapter.instantiateItem(activity.viewPager,
                                        activity.currentPage);
                            }
                            f.focusThirdGridItem(cf.getFirstGridRelativeIndex());
                            activity.currentPage = activity.currentPage - 1;
                        }
                    }
                } else if ("right".equals(activity.scrollDirection)) {
                    // Rightward mirrors the left case: the next page's focusFirstGridItem gets the
                    // current page's third-grid relative index.
                    if (activity.currentPage + 1 <= activity.pagerAdapter.getCount() - 1) {
                        RankListFragment f = null;
                        if (activity.viewPager != null && activity.pagerAdapter != null
                                && activity.pagerAdapter.getCount() - 1 >= activity.currentPage + 1) {
                            f = (RankListFragment) activity.pagerAdapter.instantiateItem(activity.viewPager,
                                    activity.currentPage + 1);
                        }
                        if (f != null) {
                            RankListFragment cf = null;
                            if (activity.viewPager != null && activity.pagerAdapter != null
                                    && activity.pagerAdapter.getCount() - 1 >= activity.currentPage) {
                                cf = (RankListFragment) activity.pagerAdapter.instantiateItem(activity.viewPager,
                                        activity.currentPage);
                            }
                            f.focusFirstGridItem(cf.getThirdGridRelativeIndex());
                            // currentPage moves only after the neighbouring fragment was obtained,
                            // so it stays in range of the adapter count.
                            activity.currentPage = activity.currentPage + 1;
                        }
                    }
                }
            }
        }
    }

    final RankListActivity activity;
}
