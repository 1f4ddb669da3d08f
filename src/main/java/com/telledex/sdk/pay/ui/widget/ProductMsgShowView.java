/*
 * Compound view that inflates the product detail layout into itself. Its show method writes an
 * order's app name, category, price, order id and creation time into five text views. Null text
 * fields become empty strings. A null order leaves the views unchanged and shows a failure toast
 * instead.
 */
package com.telledex.sdk.pay.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telledex.sdk.pay.R;
import com.telledex.sdk.pay.entity.CreateOrder;
import com.telledex.sdk.pay.utils.DialogUtil;

public class ProductMsgShowView extends RelativeLayout {

    private Context context;
    private TextView tvAppName;
    private TextView tvAppCategory;
    private TextView tvProductPrice;
    private TextView tvProductId;
    private TextView tvCreateTime;

    public ProductMsgShowView(Context context) {
        this(context, null);
    }

    public ProductMsgShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as the root attaches the layout's views to this view, so
        // findViewById in initViews can find them.
        mInflater.inflate(R.layout.fragment_product_detail, this);
        initViews();
    }

    private void initViews() {
        tvAppName = (TextView) findViewById(R.id.tv_app_name);
        tvAppCategory = (TextView) findViewById(R.id.tv_app_category);
        tvProductPrice = (TextView) findViewById(R.id.tv_product_price);
        tvProductId = (TextView) findViewById(R.id.tv_product_id);
        tvCreateTime = (TextView) findViewById(R.id.tv_create_time);
    }


    public void show(CreateOrder entity) {
        if (entity == null) {
            Log.e("log", "商品信息获取失败！");
            DialogUtil.showShortToast(context, context.getString(R.string.product_msg_get_fail));
            return;
        }
        tvAppName.setText(entity.productName == null ? "" : entity.productName);
        tvAppCategory.setText(entity.productType == null ? "" : entity.productType);
        String price = null;
        // An empty or null price shows the placeholder money string. Otherwise the price must
        // parse as a float and is printed with the unit appended, so "12" appears as "12.0"
        // followed by the unit.
        if (TextUtils.isEmpty(entity.price)) {
            price = context.getResources().getString(
                    R.string.product_msg_showView_money);
        } else {
            float p = Float.parseFloat(entity.price);
            price = p
                    + context.getResources()
                    .getString(
                            R.string.product_msg_showView_money_unit);
        }
        tvProductPrice.setText(price);
        tvProductId.setText(entity.letvOrderID == null ? "" : entity.letvOrderID);
        tvCreateTime.setText(entity.createTime == null ? "" : entity.createTime);

    }
}
