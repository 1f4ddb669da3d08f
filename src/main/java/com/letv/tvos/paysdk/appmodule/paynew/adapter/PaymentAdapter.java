/*
 * Shows payment methods in pages of 4 columns, each card loading its logo through Universal Image
 * Loader and, when a recommendation is set, showing a tip matched by channel code. Layouts, views
 * and dimensions are all found by resource name in the host package. The adapter is its own click
 * listener: the base onClick forwards the item view, and onItemClick takes the PaymentModel from
 * the view holder and passes it to the PaymentSelectListener.
 */
package com.letv.tvos.paysdk.appmodule.paynew.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.letv.tvos.paysdk.appmodule.paynew.model.PaymentModel;
import com.letv.tvos.paysdk.appmodule.paynew.model.PaymentRecommendModel;
import com.letv.tvos.paysdk.appmodule.paynew.model.PaymentRecommendModel.PaymentRecommendItemModel;
import com.letv.tvos.paysdk.widget.TextViewMarquee;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public final class PaymentAdapter extends PagedGridAdapter implements ItemClickListener {

    private Context context2;
    private List<PaymentModel> payments;
    private PaymentRecommendModel recommend;
    private int cardWidth;
    private int cardHeight;
    private int cardMargin;
    private int gap;
    private PaymentSelectListener selectListener;

    public PaymentAdapter(Context context, List<PaymentModel> payments, PaymentSelectListener selectListener) {
        // The item layout is looked up by name, and getIdentifier returns 0 if the name is
        // missing.
        super(10000, context.getResources().getIdentifier("item_payment_new", "layout", context.getPackageName()));
        this.context2 = context;
        this.payments = payments;
        this.selectListener = selectListener;

        // Each dimension comes from a dimen found by name; a missing name yields id 0, and
        // getDimensionPixelSize then throws Resources.NotFoundException.
        cardWidth = context.getResources()
                .getDimensionPixelSize(context.getResources().getIdentifier("s_267", "dimen", context.getPackageName()));
        cardHeight = context.getResources()
                .getDimensionPixelSize(context.getResources().getIdentifier("s_205", "dimen", context.getPackageName()));
        gap = context.getResources()
                .getDimensionPixelSize(context.getResources().getIdentifier("s_20", "dimen", context.getPackageName()));
        cardMargin = context.getResources()
                .getDimensionPixelSize(context.getResources().getIdentifier("s_60", "dimen", context.getPackageName()));

        // These calls only store values, which take effect when the base getView builds the first
        // page views.
        setContext(context);
        setOffset(cardWidth);
        setMarginTop(cardHeight);
        setMarginLeft(gap);
        setItemWidth(gap);
        setItemHeight(cardMargin);
        enableExtraFlag(1);
        setClickListener(this);
        setScale(getDefaultScale());
    }

    @Override
    public int getSpanCount() {
        return 4;
    }

    @Override
    public int getDataCount() {
        // A null list counts as empty, so the grid shows no pages.
        return payments == null ? 0 : payments.size();
    }

    @Override
    public void bindItem(int position, View item) {
        // The holder lives in the item's plain tag, apart from the keyed tags the base class sets,
        // and is built once per item view.
        PaymentViewHolder holder = (PaymentViewHolder) item.getTag();
        if (holder == null) {
            holder = new PaymentViewHolder();
            holder.logo = (ImageView) item.findViewById(context2.getResources().getIdentifier("iv_payment", "id", context2.getPackageName()));
            holder.tips = (TextViewMarquee) item.findViewById(context2.getResources().getIdentifier("tvm_item_payment_tips", "id", context2.getPackageName()));
            item.setTag(holder);
        }
        // Guards against indexes outside the current list; the holder is still created and cached
        // even when nothing is bound.
        if (payments != null && !payments.isEmpty() && position < payments.size()) {
            PaymentModel payment = payments.get(position);
            ImageLoader.getInstance().displayImage(payment.logoUrl, holder.logo);
            if (recommend != null) {
                List<PaymentRecommendItemModel> items = recommend.items;
                if (items != null && !items.isEmpty()) {
                    // Every recommendation item is checked, so if several share this channel code
                    // the last memo stays; with no match the tip view keeps its current text.
                    for (PaymentRecommendItemModel i : items) {
                        if (!TextUtils.isEmpty(payment.channelCode) && payment.channelCode.equals(i.payType)) {
                            holder.tips.setText(i.coinMemo);
                        }
                    }
                }
            }
            // Stored so that onItemClick can hand the model to the listener.
            holder.payment = payment;
        }
    }

    @Override
    public int getPageWidth() {
        // Four cards with three gaps between them, e.g. a 100 px card and a 10 px gap → 430 px.
        return cardWidth * 4 + gap * 3;
    }

    @Override
    public int getSpacing() {
        return gap;
    }

    @Override
    public Object getItem(int position) {
        // The item is just its position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onItemClick(View view) {
        // Clicks on views with no holder or no bound payment are dropped.
        if (selectListener != null) {
            PaymentViewHolder holder = (PaymentViewHolder) view.getTag();
            if (holder != null && holder.payment != null) {
                selectListener.onPaymentSelected(holder.payment);
            }
        }
    }

    /**
     * Only stores the model; cards show it the next time they are rebound, e.g. after
     * notifyDataSetChanged.
     */
    public void setRecommend(PaymentRecommendModel recommend) {
        this.recommend = recommend;
    }

    /**
     * Only replaces the reference; getCount and the cards follow it after the grid is refreshed.
     */
    public void setPayments(List<PaymentModel> payments) {
        this.payments = payments;
    }
}
