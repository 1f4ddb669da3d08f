/*
 * Fills ProductDetailActivity's page when message 118 arrives, using the productDetail the
 * activity already holds. In order, it logs an entry event, sets the count to the minimum, and
 * adds up to three image thumbnails whose focus shows the large picture. It then sets the name and
 * prices, shows either the quantity picker or a QR code depending on type, lists up to six
 * supported app icons, and sets the intro text with an IntroEllipsizeListener attached. The
 * loading dialog is dismissed at the end, or at once if no detail is stored.
 */
package com.letv.tvos.appstore.appmodule.shopping;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.RelativeLayout;

import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.application.util.QrCodeEncoder;
import com.letv.tvos.appstore.application.util.StatisticsUtil;
import com.letv.tvos.appstore.constants.ActionCodes;
import com.letv.tvos.appstore.appmodule.basemodule.model.AppBaseInfo;
import com.letv.tvos.appstore.widget.AsyncImageView;

import java.util.HashMap;

final class ProductDetailHandler extends Handler {
	final ProductDetailActivity activity;

	ProductDetailHandler(ProductDetailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 118:
			if(activity.productDetail == null){
				activity.dismissLoadingDialog();
				return;
			}
			// Copies the code the page was opened with into the detail, so the event below and a
			// later click_order both report that code.
			activity.productDetail.code = activity.productCode;
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("name", activity.productDetail.name);
			map.put("code", activity.productDetail.code);
			StatisticsUtil.trackEvent(activity, "letv_appstore_enter_accessories_detail", map);

			if (activity.productDetail != null) {
				// The count starts at min, which the minus button in onClickEvent then enforces as
				// the floor.
				activity.numberText.setText(activity.productDetail.min + "");
			}

			activity.imageUrls = activity.productDetail.getProductImgs();
			if (activity.imageUrls != null && activity.imageUrls.length > 0) {
				for (int i = 0; i < activity.imageUrls.length; i++) {
					// Only the first three images get a thumbnail; the loop breaks at index 3.
					if (i < 3) {
						View itemView = activity.getLayoutInflater().inflate(
								R.layout.item_accessories, null);
						itemView.setTag(activity.imageUrls[i]);
						itemView.setOnFocusChangeListener(new AccessoryFocusListener(activity));
						if (i == 0) {
							// For type "1" the first image goes straight into the large view and
							// the buy button takes focus later; for other types focus is requested
							// on the first thumbnail instead.
							if (activity.productDetail.type != null && activity.productDetail.type.equals("1")) {
								activity.accessoryImage.displayRounded(activity.getResources()
										.getDimensionPixelOffset(R.dimen.dp_419),
										activity.getResources().getDimensionPixelOffset(R.dimen.dp_419), activity.imageUrls[i]);
							} else {
								itemView.requestFocus();
							}
						}
						AsyncImageView picImageView = (AsyncImageView) itemView
								.findViewById(R.id.accessoryIV);
						picImageView.displayRoundedWithResource(activity.getResources()
								.getDimensionPixelOffset(R.dimen.dp_133),
								activity.getResources().getDimensionPixelOffset(R.dimen.dp_133), activity.imageUrls[i],
								R.drawable.icon_default);

						RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.WRAP_CONTENT,
								RelativeLayout.LayoutParams.WRAP_CONTENT);
						// Thumbnails sit in one row by left margin. Index i is offset by i ×
						// (dp_133 + dp_10), so the third thumbnail is at 2 × (dp_133 + dp_10).
						params.leftMargin = (activity.getResources().getDimensionPixelOffset(
								R.dimen.dp_133) + activity.getResources().getDimensionPixelOffset(R.dimen.dp_10)) * i;
						activity.accessoryLayout.addView(itemView, params);

					} else {
						break;
					}
				}
			}
			activity.nameText.setText(activity.productDetail.name);
			activity.priceText.setText(activity.productDetail.price + "");
			// The struck-through old price and its title are shown only when the old price is
			// higher than the price. Otherwise both are hidden and the plain price title is used.
			if (activity.productDetail.oldPrice > activity.productDetail.price) {
				activity.oldPriceText.getPaint().setAntiAlias(true);// 抗锯齿
				activity.oldPriceText.getPaint().setFlags(
						Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); // 设置中划线并加清晰
				activity.oldPriceText.setText(String.format(
						activity.getResources().getString(R.string.exclusive_accessories_price),
						activity.productDetail.oldPrice));
				activity.priceTitleText.setText(R.string.app_store_specifically_for);
				activity.oldPriceText.setVisibility(View.VISIBLE);
				activity.oldPriceTitleText.setVisibility(View.VISIBLE);
			} else {
				activity.priceTitleText.setText(R.string.accessory_price_title);
				// 将活动原价 活动标题全部隐藏
				activity.oldPriceText.setVisibility(View.GONE);
				activity.oldPriceTitleText.setVisibility(View.GONE);
			}
			// Type "1" shows the quantity picker and gives focus to the buy button. Every other
			// type hides the picker and shows a QR code encoding detailUrl.
			if (activity.productDetail.type != null && activity.productDetail.type.equals("1")) {
				activity.qrCodeLayout.setVisibility(View.GONE);
				activity.selectNumberLayout.setVisibility(View.VISIBLE);
				activity.sureLayout.requestFocus();
			} else {
				if (activity.productDetail != null
						&& activity.productDetail.detailUrl != null
						&& !activity.productDetail.detailUrl.equals("")) {

					try {
						// If encoding throws, only the stack trace is printed; the QR layout below
						// is made visible either way.
						Bitmap qrCodeBitmap = QrCodeEncoder.encodeQrCode(activity.productDetail.detailUrl,
								activity.getResources().getDimensionPixelOffset(R.dimen.dp_196), 10);
						activity.qrCodeImage.setImageBitmap(qrCodeBitmap);
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
				activity.qrCodeLayout.setVisibility(View.VISIBLE);
				activity.selectNumberLayout.setVisibility(View.GONE);
			}

			// The intro line limit depends on the app row: 3 lines when supported apps are shown,
			// 5 when that row is hidden.
			int maxNum;
			if (activity.productDetail.apps != null
					&& activity.productDetail.apps.size() > 0) {
				for (int i = 0; i < activity.productDetail.apps.size(); i++) {
					// At most six app icons are added; the loop breaks at index 6.
					if (i < 6) {
						AppBaseInfo appBaseInfo = activity.productDetail.apps.get(i);

						View itemView = activity.getLayoutInflater().inflate(
								R.layout.item_support_application, null);

						AsyncImageView picImageView = (AsyncImageView) itemView
								.findViewById(R.id.support_applicationIV);

						picImageView.displayRoundedWithResource(activity.getResources()
								.getDimensionPixelOffset(R.dimen.dp_60),
								activity.getResources().getDimensionPixelOffset(R.dimen.dp_60), appBaseInfo.iconUrl,
								R.drawable.icon_default);

						// Each icon gets the id codeOffset50000 + i so the next one can be placed
						// RIGHT_OF it. For example, icon 2 sits right of id codeOffset50000 + 1,
						// with a dp_18 gap.
						itemView.setId(ActionCodes.codeOffset50000 + i);

						RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.WRAP_CONTENT,
								RelativeLayout.LayoutParams.WRAP_CONTENT);
						if (i != 0) {
							params.addRule(RelativeLayout.RIGHT_OF,
									ActionCodes.codeOffset50000 + i - 1);
							params.leftMargin = activity.getResources()
									.getDimensionPixelOffset(R.dimen.dp_18);
						}

						activity.supportIconLayout.addView(itemView, params);
					} else {
						break;
					}
				}
				activity.supportLayout.setVisibility(View.VISIBLE);
				maxNum = 3;
			} else {
				maxNum = 5;
				activity.supportLayout.setVisibility(View.GONE);
			}

			// A null or empty intro leaves the text unchanged, but the ellipsize listener below is
			// still added.
			if (activity.productDetail.intr != null
					&& !activity.productDetail.intr.equals("")) {
				// 介绍文字按HTML转为富文本
				activity.introText.setText(Html.fromHtml(activity.productDetail.intr));
			}
			// 介绍文字超过最大行数时在末尾加入 “...”
			activity.introText.getViewTreeObserver().addOnGlobalLayoutListener(
					new IntroEllipsizeListener(activity, maxNum));
			activity.detailLayout.setVisibility(View.VISIBLE);

			activity.dismissLoadingDialog();
			break;
		}
	}
}
