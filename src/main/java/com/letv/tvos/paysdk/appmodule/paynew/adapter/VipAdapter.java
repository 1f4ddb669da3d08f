/*
 * Shows VIP plans in pages of 2 columns, and each card has a large duration number, a small unit
 * and a price line. Clicking a card moves a check mark to it and reports its VipModel to the
 * VipSelectListener. Focus changes, reported through PageListener, swap the card's background.
 * Resources are found by name in the host package, and the constructor registers the adapter as
 * both the click listener and the page listener.
 */
package com.letv.tvos.paysdk.appmodule.paynew.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.letv.tvos.paysdk.appmodule.paynew.model.VipModel;
import com.letv.tvos.paysdk.widget.PageListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class VipAdapter extends PagedGridAdapter implements ItemClickListener, PageListener {

    private Context context3;
    private List<VipModel> vips;
    private VipSelectListener selectListener;
    private int cardWidth;
    private int cardHeight;
    private int spacing;
    private int cardMargin;
    private int bottomMargin;
    /**
     * Holds every item view that has been clicked; only the keys are used, as the set of views
     * whose check is cleared on the next click.
     */
    private Map<View, Boolean> checkedViews = new HashMap<View, Boolean>();
    /**
     * Drawable ids are resolved once in the constructor.
     */
    private int checkedBackground;
    private int uncheckedBackground;

    public VipAdapter(Context context, List<VipModel> vips, VipSelectListener selectListener) {
        super(10000, context.getResources().getIdentifier("item_vip_choose", "layout", context.getPackageName()));
        this.context3 = context;
        this.vips = vips;
        this.selectListener = selectListener;

        checkedBackground = context.getResources()
                .getIdentifier("cb_background_vip_checked", "drawable", context.getPackageName());
        uncheckedBackground = context.getResources()
                .getIdentifier("cb_background_vip_default", "drawable", context.getPackageName());

        cardWidth = context.getResources()
                .getDimensionPixelSize(context.getResources().getIdentifier("s_496", "dimen", context.getPackageName()));
        cardHeight = context.getResources()
                .getDimensionPixelSize(context.getResources().getIdentifier("s_158", "dimen", context.getPackageName()));
        spacing = context.getResources()
                .getDimensionPixelSize(context.getResources().getIdentifier("s_65", "dimen", context.getPackageName()));
        cardMargin = context.getResources()
                .getDimensionPixelSize(context.getResources().getIdentifier("s_43", "dimen", context.getPackageName()));
        bottomMargin = context.getResources()
                .getDimensionPixelSize(context.getResources().getIdentifier("s_60", "dimen", context.getPackageName()));

        // These store the layout values the base getView uses to build page views; the page
        // listener is handed to each new PagedGridLayout.
        setContext(context);
        setOffset(cardWidth);
        setMarginTop(cardHeight);
        setMarginLeft(spacing);
        setItemWidth(cardMargin);
        setItemHeight(bottomMargin);
        enableExtraFlag(1);
        setClickListener(this);
        setPageListener(this);
        setScale(getDefaultScale());
    }

    @Override
    public int getSpanCount() {
        return 2;
    }

    @Override
    public int getDataCount() {
        // A null list and an empty list both give 0 pages.
        return vips == null || vips.isEmpty() ? 0 : vips.size();
    }

    @Override
    public void bindItem(int position, View item) {
        // The holder is created once per item view and kept in the view's plain tag.
        VipViewHolder holder = (VipViewHolder) item.getTag();
        if (holder == null) {
            holder = new VipViewHolder();
            holder.container = (LinearLayout) item.findViewById(context3.getResources().getIdentifier("ll_vip_root", "id", context3.getPackageName()));
            holder.check = (ImageView) item.findViewById(context3.getResources().getIdentifier("iv_vip_check", "id", context3.getPackageName()));
            holder.expires = (TextView) item.findViewById(context3.getResources().getIdentifier("tv_vip_expires", "id", context3.getPackageName()));
            holder.price = (TextView) item.findViewById(context3.getResources().getIdentifier("tv_vip_price", "id", context3.getPackageName()));
            item.setTag(holder);
        }
        // Guards against indexes outside the current list.
        if (vips != null && !vips.isEmpty() && position < vips.size()) {
            VipModel vip = vips.get(position);
            holder.vip = vip;
            // A null plan still replaces holder.vip with null, so a click on it reports null, and
            // the card's texts are not touched.
            if (vip != null) {
                // Only the unit "月" gets the text "个月". Any other unit passes into the format
                // string as it is.
                String vipUnit = "月".equals(vip.productUnit) ? "个月" : vip.productUnit;
                // Text sizes are looked up again on each bind.
                int bigSize = context3.getResources().getDimensionPixelSize(context3.getResources().getIdentifier("f_68", "dimen", context3.getPackageName()));
                int smallSize = context3.getResources().getDimensionPixelSize(context3.getResources().getIdentifier("f_29", "dimen", context3.getPackageName()));
                // The expiry format gets productAmount and the mapped unit, e.g. 3 and "月" become
                // 3 and "个月".
                String expires = String.format(context3.getResources().getString(context3.getResources().getIdentifier("letv_paysdk_vip_expires", "string", context3.getPackageName())), vip.productAmount, vipUnit);
                SpannableString spanExpires = new SpannableString(expires);
                // The large size covers the first n characters, where n is the digit count of
                // productAmount (12 → characters 0 and 1), and the small size covers the rest;
                // this lines up with the number only if the format string starts with it.
                spanExpires.setSpan(new AbsoluteSizeSpan(bigSize), 0, String.valueOf(vip.productAmount).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spanExpires.setSpan(new AbsoluteSizeSpan(smallSize), String.valueOf(vip.productAmount).length(), spanExpires.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.expires.setText(spanExpires);
                // Fills the price format with amount, priceUnit and originalamount, in that order.
                String price =
                        String.format(context3.getResources().getString(context3.getResources().getIdentifier("letv_paysdk_vip_price", "string", context3.getPackageName())), vip.amount, vip.priceUnit,
                                vip.originalamount);
                holder.price.setText(price);
            }
        }
    }

    @Override
    public int getPageWidth() {
        // Two cards and one gap, e.g. a 200 px card and 20 px spacing → 420 px.
        return cardWidth * 2 + spacing * 1;
    }

    @Override
    public int getSpacing() {
        return spacing;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onItemClick(View view) {
        // Clicks on views without a holder are ignored.
        VipViewHolder holder = (VipViewHolder) view.getTag();
        if (holder != null) {
            // Every view clicked before is reset to the unchecked background, and then this one is
            // checked, so among the tracked views only the latest click shows checked.
            for (View v : checkedViews.keySet()) {
                VipViewHolder t = (VipViewHolder) v.getTag();
                if (t != null) {
                    t.check.setBackgroundResource(uncheckedBackground);
                }
            }
            holder.check.setBackgroundResource(checkedBackground);
            // The view joins the set reset on the next click; because keys are views, clicking the
            // same view again adds nothing.
            checkedViews.put(view, true);
            if (selectListener != null) {
                // holder.vip is null when the bound plan was null.
                selectListener.onVipSelected(holder.vip);
            }
        }
    }

    @Override
    public void onFocusChanged(View view, boolean isFocus) {
        // Only views carrying a VipViewHolder change background.
        VipViewHolder holder = (VipViewHolder) view.getTag();
        if (holder != null) {
            // A focused card gets the highlight drawable, and losing focus removes the background
            // entirely.
            if (isFocus) {
                holder.container.setBackgroundResource(context3.getResources().getIdentifier("background_color_vip", "drawable", context3.getPackageName()));
            } else {
                holder.container.setBackgroundDrawable(null);
            }
        }
    }
}
