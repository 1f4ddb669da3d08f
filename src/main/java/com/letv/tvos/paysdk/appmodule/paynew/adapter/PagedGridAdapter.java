/*
 * Splits a flat data set into pages of getSpanCount() * 2 items, and each adapter position is one
 * PagedGridLayout page. getCount turns the data count into a page count. getView works out each
 * child slot's data index, gives the slot a view id unique across pages, tags it with that index
 * and its page, and sets D-pad focus targets. It then either hides the slot or hands it to the
 * subclass's bindItem. Clicks come back through onClick, which forwards the view to the
 * ItemClickListener; setContext must run before any page is shown, because getView and onClick
 * resolve resources through that context.
 */
package com.letv.tvos.paysdk.appmodule.paynew.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.letv.tvos.paysdk.widget.PageListener;
import com.letv.tvos.paysdk.widget.PagedGridLayout;

public abstract class PagedGridAdapter extends ScaledBaseAdapter implements View.OnClickListener {

    /**
     * These layout values reach a PagedGridLayout only when getView creates it, so changing them
     * later does not affect pages already built and recycled. focusMode picks which focus chains
     * getView sets: 1 the rightward chain, 2 the leftward chain, 3 both, and 0 neither.
     */
    private int marginTop = 0, marginLeft = 0, itemWidth, itemHeight, offset = 0, focusMode = 0, extraFlag = 0, layoutMode,
            idBase;

    private int itemLayoutId;

    private float scale = 1.11f;

    private boolean alignCenter = false, enableFocus = true;

    /**
     * Used for the tag-key lookups in getView and onClick; it is null until setContext runs, and
     * those lookups then throw NullPointerException.
     */
    private Context context;
    private ItemClickListener clickListener;
    private PageListener pageListener;

    /**
     * itemLayoutId is passed to every new PagedGridLayout that getView builds.
     */
    public PagedGridAdapter(int idBase, int itemLayoutId) {
        // id 基数固定为 10000
        this.idBase = 10000;
        this.itemLayoutId = itemLayoutId;
    }

    /**
     * Columns per page; a page holds twice this many items.
     */
    public abstract int getSpanCount();

    public abstract int getDataCount();

    /**
     * Called by getView only for slots whose data index is below getDataCount().
     */
    public abstract void bindItem(int position, View item);

    @Override
    public int getCount() {
        // Subtracts one full page of getSpanCount() * 2 items until nothing is left, which rounds
        // up: with 4 columns and 9 items, 9 → 1 → -7 gives 2 pages, and a count of zero gives 0.
        int count = 0, dataCount;
        if ((dataCount = getDataCount()) > 0) {
            while (dataCount > 0) {
                dataCount -= getSpanCount() * 2;
                count++;
            }
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the same value for every page, so any recycled page view can be reused at any
        // position; with 4 columns it is 4002.
        return getSpanCount() * 1000 + 2;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int spanCount = getSpanCount();
        // Only a new page view is configured here; a recycled convertView keeps the layout, mode,
        // flag and page listener it was built with.
        if (convertView == null) {
            Context context = parent.getContext();
            // The spanCount and 2 passed here match the spanCount * 2 slots per page that getCount
            // and the index math below assume; the layout gets the parent's context, not the
            // field.
            convertView = new PagedGridLayout(context, itemLayoutId, offset, marginTop, marginLeft, itemWidth, itemHeight,
                    spanCount, 2, alignCenter, scale);
            ((PagedGridLayout) convertView).setLayoutMode(layoutMode);
            ((PagedGridLayout) convertView).setExtraFlag(extraFlag);
            ((PagedGridLayout) convertView).setPageListener(pageListener);
        }

        PagedGridLayout pagedGridLayout = (PagedGridLayout) convertView;
        int childCount = pagedGridLayout.getChildCount();

        int dataCount = getDataCount();
        // Every slot is rebound on each call, because a recycled page may have belonged to another
        // position.
        RelativeLayout child[] = pagedGridLayout.getItemViews();

        /**
         * 焦点逻辑：item 的 id 由 idBase + 行号 * 1000 + 序号 构成，行号从 0 开始
         */
        for (int i = 0; i < childCount; i++) {
            View view = child[i];
            // The self-target set further down for the last data item is cleared with -1 first, so
            // a recycled view that now holds a different item is not left stuck.
            if (view.getNextFocusRightId() == view.getId()) {
                view.setNextFocusRightId(-1);
            }
            view.setOnClickListener(this);
            int currentPosition = 0;
            // The loop sums to position * getSpanCount() * 2, the first data index on this page,
            // e.g. with 4 columns page 1 starts at 8.
            for (int k = 0; k < position; k++) {
                currentPosition += getSpanCount() * 2;
            }
            // Adding the slot gives its data index, e.g. slot 3 on page 1 → 11; the id then
            // becomes 10000 + page * 1000 + slot, here 11003, so ids stay unique while a page has
            // fewer than 1000 slots.
            currentPosition = currentPosition + i;
            /** 初始化item的id加入行标识 **/
            view.setId(idBase + position * 1000 + i);
            /** 初始化源定向标识 **/
            if (focusMode == 3 || focusMode == 1) {
                /** 当前行最后一项时，焦点向右向下移动 **/
                if (i == getSpanCount() * 2 - 1) {
                    // The last slot of a page sends right focus to slot 0 of the next page, e.g. 4
                    // columns, page 0, slot 7 → 11000.
                    view.setNextFocusRightId(idBase + 0 + (position + 1) * 1000);
                } else if (i % spanCount == spanCount - 1) {
                    // The end of the first row sends right focus to the next slot, the start of
                    // the second row, e.g. 4 columns, page 0, slot 3 → 10004.
                    view.setNextFocusRightId(idBase + position * 1000 + i + 1);
                }
            }
            /** 初始化宿定向标识 **/
            if (focusMode == 3 || focusMode == 2) {
                /**
                 * 每行第一项向左移动到上一行最后一项
                 */
                if ((i == 0) && position > 0) {
                    // Slot 0 of any page after the first sends left focus to the last slot of the
                    // previous page, e.g. 4 columns, page 2 → 10000 + 7 + 1000 = 11007.
                    int lastPosition = getSpanCount() * 2 - 1;
                    view.setNextFocusLeftId(idBase + lastPosition + (position - 1) * 1000);
                } else if (i % spanCount == 0 && i > 0) {
                    // The start of the second row sends left focus back to the end of the first
                    // row, e.g. slot 4 → slot 3 on the same page.
                    view.setNextFocusLeftId(idBase + position * 1000 + (i - 1));
                }
            }
            String tagName = "grid_pager_adater_tag";
            String parentName = "grid_pager_adater_parent";
            // Tag keys are resolved by name in the context's package on each pass; onClick reads
            // the index tag back, and using keyed tags leaves the plain tag free for the
            // subclasses' view holders.
            int resId = context.getResources().getIdentifier(tagName, "id", context.getPackageName());
            int parentResId = context.getResources().getIdentifier(parentName, "id", context.getPackageName());
            view.setTag(resId, currentPosition);
            view.setTag(parentResId, pagedGridLayout);
            
            /** 最末一排的最后一序数据不加默认往右移动的定位，指定回到自己 **/
            if (currentPosition == dataCount - 1) {
            	// This runs after the focus-mode targets, so for the last data item it overrides
            	// them.
            	view.setNextFocusRightId(view.getId());
            }
            // Slots past the end of the data are hidden rather than bound, e.g. 9 items and 4
            // columns: page 1 binds index 8 in slot 0 and hides slots 1 to 7.
            if (currentPosition < dataCount) {
                view.setVisibility(View.VISIBLE);
                bindItem(currentPosition, view);
            } else {
                view.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * Both subclasses call this in their constructors, before any page can be built.
     */
    public final void setContext(Context context) {
        this.context = context;
    }

    public final void setOffset(int offset) {
        this.offset = offset;
    }

    public final void enableExtraFlag(int extraFlag) {
        this.extraFlag = 1;
    }

    public final void setMarginTop(int marginTop) {
        this.marginTop = marginTop;
    }

    public final void setMarginLeft(int marginLeft) {
        this.marginLeft = marginLeft;
    }

    public final void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
    }

    public final void setItemHeight(int itemHeight) {
        this.itemHeight = itemHeight;
    }

    public final void setScale(float scale) {
        this.scale = getDefaultScale();
    }

    public final void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public final void setPageListener(PageListener pageListener) {
        this.pageListener = pageListener;
    }

    @Override
    public void onClick(View v) {
        // With no listener set, the click is ignored.
        if (clickListener != null) {
        	String tagName = "grid_pager_adater_tag";
            String parentName = "grid_pager_adater_parent";
            int resId = context.getResources().getIdentifier(tagName, "id", context.getPackageName());
            int parentResId = context.getResources().getIdentifier(parentName, "id", context.getPackageName());
            v.getTag(parentResId);
            // Reads the index stored by getView; a view that never went through getView has no
            // such tag, and unboxing the null throws NullPointerException.
            int position = (Integer) v.getTag(resId);
            getItemId(position);
            // The listener gets the item view, not the index, so subclasses read their data from
            // the view's plain tag.
            clickListener.onItemClick(v);
        }
    }
}
