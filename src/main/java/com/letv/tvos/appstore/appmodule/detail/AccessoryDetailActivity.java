/*
 * Shows the detail page for one accessory, which arrives as a serialized Device in the launching
 * intent, and lets the user pick a quantity and go on to ordering. initData reads the device. For
 * type "1" accessories it shows progress and requests a purchase Limit; for other types it posts
 * message 116 to the handler. showDetail fills the views from device and limit, hides progress and
 * shows either the quantity selector or a QR code, depending on type. The device and limit fields
 * are shared by the request path, showDetail and the click handling. In the click handling, the
 * limit bounds the quantity and a login check gates the jump to OrderSubmitActivity.
 */
package com.letv.tvos.appstore.appmodule.detail;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.letv.tvos.appstore.AndroidApplication;
import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.application.ChannelInfo;
import com.letv.tvos.appstore.application.data.account.AccountState;
import com.letv.tvos.appstore.application.util.EventTracker;
import com.letv.tvos.appstore.application.activity.BaseActivity;
import com.letv.tvos.appstore.application.network.IRequest;
import com.letv.tvos.appstore.application.network.OnNetworkCompleteListener;
import com.letv.tvos.appstore.application.network.RequestMaker;
import com.letv.tvos.appstore.application.util.DeviceUtil;
import com.letv.tvos.appstore.appmodule.detail.model.Device;
import com.letv.tvos.appstore.appmodule.detail.model.Limit;
import com.letv.tvos.appstore.appmodule.login.LoginActivity;
import com.letv.tvos.appstore.appmodule.login.LoginCallback;
import com.letv.tvos.appstore.appmodule.login.LoginPresenter;
import com.letv.tvos.appstore.appmodule.order.OrderSubmitActivity;
import com.letv.tvos.appstore.widget.AsyncImageView;

import java.util.HashMap;

/**
 * Implements LoginCallback so it can pass itself to LoginPresenter when a logged-out user confirms
 * a purchase.
 */
public class AccessoryDetailActivity extends BaseActivity implements LoginCallback {
    AsyncImageView accessoryImage;
    RelativeLayout accessoryContainer;
    RelativeLayout applicableModelLayout;
    RelativeLayout moreApplicableModelsLayout;
    TextView nameText;
    TextView priceText;
    TextView introText;
    TextView applicableModelText;
    TextView numberText;
    AsyncImageView qrCodeImage;
    RelativeLayout sureLayout;
    private RelativeLayout increaseLayout;
    private RelativeLayout decreaseLayout;
    RelativeLayout qrCodeLayout;
    RelativeLayout selectNumberLayout;
    RelativeLayout detailLayout;
    TextView oldPriceText;
    TextView oldPriceTitleText;
    TextView priceTitleText;
    /**
     * Split from device.imgUrl by showDetail; null when the device has no image string.
     */
    String[] imgUrls;
    /**
     * Purchase bounds for the quantity selector. While null, decrease stops at 1, increase has no
     * ceiling and showDetail leaves the quantity text untouched.
     */
    Limit limit;
    Device device;
    /**
     * MessageHandler is built around this activity; initData sends it message 116 for accessories
     * that need no buy-limit request.
     */
    Handler handler = new MessageHandler(this);

    // Fills the views with the accessory's data.
    static void showDetail(AccessoryDetailActivity activity) {
        // The minimum purchasable quantity becomes the starting count, e.g. min 2 shows "2".
        if (activity.limit != null) {
            activity.numberText.setText("" + activity.limit.min);
        }
        activity.imgUrls = activity.device.getImgUrls();
        if (activity.imgUrls != null && activity.imgUrls.length > 0) {
            // at most three images, placed side by side
            for (int i = 0; i < activity.imgUrls.length && i < 3; i++) {
                // Each thumbnail view is tagged with its image URL so the URL can be read back
                // from the view.
                View view = activity.getLayoutInflater().inflate(R.layout.item_accessories, null);
                view.setTag(activity.imgUrls[i]);
                view.setOnFocusChangeListener(new ImageFocusListener(activity));
                if (i == 0) {
                    // For type "1" the first image also fills the large picture; for other types
                    // the first thumbnail takes focus instead.
                    if (activity.device.type != null && activity.device.type.equals("1")) {
                        activity.accessoryImage.loadImage(activity.imgUrls[i]);
                    } else {
                        view.requestFocus();
                    }
                }
                ((AsyncImageView) view.findViewById(R.id.accessoryIV)).loadImage(activity.imgUrls[i],
                        R.drawable.detail_accessories);
                // Each thumbnail is shifted by its index so they do not
                // overlap in the RelativeLayout; for example i = 2 gives a margin of 2 * (dp_133 +
                // dp_10).
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.leftMargin = (activity.getResources().getDimensionPixelOffset(R.dimen.dp_133)
                        + activity.getResources().getDimensionPixelOffset(R.dimen.dp_10)) * i;
                activity.accessoryContainer.addView(view, params);
            }
        }
        activity.nameText.setText(activity.device.name);
        activity.priceText.setText("" + activity.device.price);
        // Only a strictly higher old price counts as a discount. With oldPrice 199 and price 149,
        // the old price is struck through and the alternative title is used; equal prices hide
        // both old-price views.
        if (activity.device.oldPrice > activity.device.price) {
            // ORs in the strike-through flag so the paint's other flags are kept.
            activity.oldPriceText.getPaint().setFlags(activity.oldPriceText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            activity.oldPriceText.setText(String.format(
                    activity.getResources().getString(R.string.exclusive_accessories_price),
                    Double.valueOf(activity.device.oldPrice)));
            activity.priceTitleText.setText(R.string.app_store_specifically_for);
            activity.oldPriceText.setVisibility(View.VISIBLE);
            activity.oldPriceTitleText.setVisibility(View.VISIBLE);
        } else {
            activity.priceTitleText.setText(R.string.accessory_price_title);
            activity.oldPriceText.setVisibility(View.GONE);
            activity.oldPriceTitleText.setVisibility(View.GONE);
        }
        // The intro is parsed as HTML; null or empty leaves the view's layout text.
        if (activity.device.intr != null && !activity.device.intr.equals("")) {
            activity.introText.setText(Html.fromHtml(activity.device.intr));
        }
        // An empty model list hides the whole applicable-model row rather than showing a blank
        // one.
        if (activity.device.applicableModel != null && !activity.device.applicableModel.equals("")) {
            activity.applicableModelText.setText(activity.device.applicableModel);
            activity.applicableModelLayout.setVisibility(View.VISIBLE);
            activity.applicableModelText.getViewTreeObserver()
                    .addOnGlobalLayoutListener(new ApplicableModelLayoutListener(activity));
        } else {
            activity.applicableModelLayout.setVisibility(View.GONE);
        }
        // Type "1" is sold in-app through the quantity selector, with focus on the confirm button.
        // Any other type shows the QR code image, falling back to icon_default while it loads or
        // if it fails.
        if (activity.device.type != null && activity.device.type.equals("1")) {
            activity.qrCodeLayout.setVisibility(View.GONE);
            activity.selectNumberLayout.setVisibility(View.VISIBLE);
            activity.sureLayout.requestFocus();
        } else {
            activity.qrCodeImage.loadImage(activity.device.qrcodeUrl, R.drawable.icon_default);
            activity.qrCodeLayout.setVisibility(View.VISIBLE);
            activity.selectNumberLayout.setVisibility(View.GONE);
        }
        // The detail container is revealed and the spinner from initData hidden only after every
        // view is filled.
        activity.detailLayout.setVisibility(View.VISIBLE);
        activity.hideProgress();
    }

    /**
     * Static entry point that forwards to the private requestBuyLimit with the accessory code.
     */
    static void loadBuyLimit(AccessoryDetailActivity activity, String code) {
        activity.requestBuyLimit(code);
    }

    /**
     * Builds a buy-limit request for the code and attaches a BuyLimitListener bound to this
     * activity and that code.
     */
    private void requestBuyLimit(String code) {
        IRequest<Limit> limit = RequestMaker.getInstance().buyLimitRequest(code);
        OnNetworkCompleteListener<Limit> buyLimitListener = new BuyLimitListener(this, code);
        limit.setOnNetworkCompleteListener(buyLimitListener);
        // When offline, the request is never started and the listener's failure callback runs at
        // once with null arguments, so no-network goes through the same failure handling.
        if (!DeviceUtil.isNetworkAvailable(this)) {
            buyLimitListener.onNetworkCompleteFailed(null, null);
        } else {
            limit.start();
        }
    }

    @Override
    protected final void initLayout() {
        setContentView(R.layout.accessory_detail);
    }

    @Override
    protected final void initViews() {
        // Must run after initLayout's setContentView, because every lookup here needs the inflated
        // layout.
        accessoryImage = (AsyncImageView) findViewById(R.id.accessoryIV);
        accessoryContainer = (RelativeLayout) findViewById(R.id.accessoryRL);
        applicableModelLayout = (RelativeLayout) findViewById(R.id.applicableModelRL);
        moreApplicableModelsLayout = (RelativeLayout) findViewById(R.id.moreApplicableModelsRL);
        nameText = (TextView) findViewById(R.id.accessoryNameTV);
        priceText = (TextView) findViewById(R.id.accessoryPriceTV);
        introText = (TextView) findViewById(R.id.accessoryIntroductionTV);
        applicableModelText = (TextView) findViewById(R.id.applicableModelTV);
        qrCodeImage = (AsyncImageView) findViewById(R.id.accessorieTwoDimensionalCodeImg);
        sureLayout = (RelativeLayout) findViewById(R.id.sureRL);
        numberText = (TextView) findViewById(R.id.numberTV);
        increaseLayout = (RelativeLayout) findViewById(R.id.increaseRL);
        decreaseLayout = (RelativeLayout) findViewById(R.id.decreaseRL);
        qrCodeLayout = (RelativeLayout) findViewById(R.id.accessorieTwoDimensionalCodeRL);
        selectNumberLayout = (RelativeLayout) findViewById(R.id.selectNumberRL);

        detailLayout = (RelativeLayout) findViewById(R.id.accessory_detailRL);

        oldPriceTitleText = (TextView) findViewById(R.id.accessoryOldPriceTitleTV);
        oldPriceText = (TextView) findViewById(R.id.accessoryOldPriceTV);
        priceTitleText = (TextView) findViewById(R.id.accessoryPriceTitleTV);
    }

    @Override
    protected final void initListeners() {
        // The activity itself is the click listener for the four views whose ids onClickEvent
        // switches on.
        moreApplicableModelsLayout.setOnClickListener(this);
        sureLayout.setOnClickListener(this);
        decreaseLayout.setOnClickListener(this);
        increaseLayout.setOnClickListener(this);
    }

    @Override
    protected final void initData() {
        // The device comes as a Serializable extra under "device"; without it nothing is tracked,
        // requested or shown.
        if (getIntent().getExtras() != null) {
            device = (Device) getIntent().getExtras().getSerializable("device");
        }

        if (device != null) {
            // Records entry to the page with the accessory's name and code.
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("name", device.name);
            map.put("code", device.code);
            EventTracker.onEvent(this, "letv_appstore_enter_accessories_detail", map);

            // In-app accessories need their purchase limits first, so a spinner is shown while
            // they load; other types skip the request.
            if (device.type != null && device.type.equals("1")) {
                showProgress();
                requestBuyLimit(device.code);
            } else {
                handler.sendEmptyMessage(116);
            }
        }
    }

    @Override
    public void onClickEvent(View v) {
        TextView text;
        int number;
        switch (v.getId()) {
            // Shows the full applicable-model text in a cancelable full-height dialog; nothing
            // opens when device is null.
            case R.id.moreApplicableModelsRL:
                View moreApplicableModelsView =
                        this.getLayoutInflater().inflate(
                                R.layout.detail_more_applicable_models_dialogview,
                                null);
                text = (TextView) moreApplicableModelsView.findViewById(R.id.dialog_applicable_modelTV);
                if (device != null) {
                    text.setText(device.applicableModel);

                    Dialog moreApplicableModelsDialog =
                            new Dialog(this, R.style.MyFullHeightDialog);
                    moreApplicableModelsDialog.setCancelable(true);
                    moreApplicableModelsDialog
                            .setContentView(moreApplicableModelsView);
                    moreApplicableModelsDialog.show();
                }
                break;
            case R.id.decreaseRL:
                // The quantity text must always hold an integer, since it is parsed on every step.
                number = Integer.parseInt(numberText.getText().toString()) - 1;
                if (limit != null) {
                    // A max of 0 marks the accessory as unavailable and blocks any change.
                    // Otherwise a step below min is refused with a toast, e.g. min 2 with "2"
                    // stays "2".
                    if (limit.max == 0) {
                        Toast.makeText(this, getResources().getString(R.string.not_exist_or_shelf), Toast.LENGTH_SHORT).show();
                    } else if (number < limit.min) {
                        Toast.makeText(this, String.format(getResources().getString(R.string.buy_min), limit.min + ""), Toast.LENGTH_SHORT).show();
                    } else {
                        numberText.setText(number + "");
                    }
                } else {
                    // Without limits the floor is 1: from "1" the step gives 0, so a toast is
                    // shown and the text is reset to "1".
                    if (number <= 0) {
                        Toast.makeText(this,
                                String.format(getResources().getString(R.string.buy_min), "1"),
                                Toast.LENGTH_SHORT).show();
                        numberText.setText("1");
                    } else {
                        numberText.setText(number + "");
                    }
                }
                break;
            case R.id.increaseRL:
                number = Integer.parseInt(numberText.getText().toString()) + 1;
                if (limit != null) {
                    if (limit.max == 0) {
                        Toast.makeText(this, getResources().getString(R.string.not_exist_or_shelf), Toast.LENGTH_SHORT).show();
                    } else if (number > limit.max) {
                        Toast.makeText(this, String.format(getResources().getString(R.string.buy_max), limit.max + ""), Toast.LENGTH_SHORT).show();
                    } else {
                        numberText.setText(number + "");
                    }
                } else {
                    // Without limits there is no upper bound on the count.
                    numberText.setText(number + "");
                }
                break;
            case R.id.sureRL:
                // A max of 0 blocks ordering before any login check is made.
                if (limit.max == 0) {
                    Toast.makeText(this, getResources().getString(R.string.not_exist_or_shelf), Toast.LENGTH_SHORT).show();
                } else {
                    // Without a token the user is sent to log in and no order is started.
                    if (!AndroidApplication.instance.hasToken()) {
                        Toast.makeText(this, getResources().getString(R.string.buy_login_tip), Toast.LENGTH_SHORT).show();

                        // On these two channels, login goes through LoginPresenter or the system
                        // account guide, depending on AccountState.useAppLogin; other channels use
                        // the app's own LoginActivity.
                        if ("cn-letv".equals(ChannelInfo.getCpid(AndroidApplication.instance)) || "hk-letv".equals(ChannelInfo.getCpid(AndroidApplication.instance))) {
                            AccountState.getInstance();
                            if (AccountState.useAppLogin()) {
                                new LoginPresenter().login(this, this);
                            } else {
                                Intent intent = new Intent(Intent.ACTION_MAIN);
                                // The account guide lives in a different package on STV devices,
                                // so the class name is chosen per device.
                                if (DeviceUtil.isStvDevice(this)) {
                                    intent.setClassName("com.stv.t2.account",
                                            "com.stv.t2.account.activity.AccountGuideActivity");
                                } else {
                                    intent.setClassName("com.letv.t2.account",
                                            "com.letv.t2.account.activity.AccountGuideActivity");
                                }
                                intent.putExtra("status_code", 1);
                                startActivity(intent);
                            }
                        } else {
                            startActivity(new Intent(this, LoginActivity.class));// 跳转到登录
                        }
                    } else {
                        // When logged in, the device and the chosen quantity (as text) go to
                        // OrderSubmitActivity, and the order click is then tracked with name and
                        // code.
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("device", device);
                        bundle.putString("accessoryNumber",
                                numberText.getText().toString());
                        intent.putExtras(bundle);
                        intent.setClass(this, OrderSubmitActivity.class);
                        startActivity(intent);

                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("name", device.name);
                        map.put("code", device.code);
                        EventTracker.onEvent(this, "click_order", map);
                    }
                }
                break;
            default:
                break;
        }
    }
}
