/*
 * Shows an order page for a product and accessory. setupPage reads both from the intent and
 * requests pay info, and showOrderInfo then draws the bill lines and a horizontal row of address
 * cards ending in an add-address card. Each network call (pay info, addresses, address check,
 * order submit) follows the same pattern: it builds a request from RequestMaker and attaches a
 * listener that holds this activity. It then starts the request, or calls the listener's failure
 * callback directly when no network is available. refreshAddresses redraws the row from
 * pendingAddresses, keeping focus and selection by address id, and onResume reloads everything
 * when the user token has changed since the last load.
 */
package com.letv.tvos.appstore.appmodule.order;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.letv.tvos.appstore.AndroidApplication;
import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.application.ChannelInfo;
import com.letv.tvos.appstore.application.activity.BaseActivity;
import com.letv.tvos.appstore.application.preferences.AppPreferences;
import com.letv.tvos.appstore.application.network.IRequest;
import com.letv.tvos.appstore.application.network.OnNetworkCompleteListener;
import com.letv.tvos.appstore.application.network.RequestMaker;
import com.letv.tvos.appstore.application.util.DeviceUtil;
import com.letv.tvos.appstore.application.util.QrCodeEncoder;
import com.letv.tvos.appstore.application.util.StatisticsUtil;
import com.letv.tvos.appstore.appmodule.login.AutoLoginHelper;
import com.letv.tvos.appstore.appmodule.login.LoginActivity;
import com.letv.tvos.appstore.appmodule.login.LoginListener;
import com.letv.tvos.appstore.appmodule.order.model.Address;
import com.letv.tvos.appstore.appmodule.order.model.Bill;
import com.letv.tvos.appstore.appmodule.order.model.CheckAdddress;
import com.letv.tvos.appstore.appmodule.order.model.Order;
import com.letv.tvos.appstore.appmodule.order.model.PayInfo;
import com.letv.tvos.appstore.appmodule.shopping.model.ProductDetailModel;
import com.letv.tvos.appstore.common.Constants;
import com.letv.tvos.appstore.widget.AsyncImageView;
import com.letv.tvos.appstore.widget.ConfirmDialog2;

import java.util.HashMap;
import java.util.List;

public class OrderSubmitActivity extends BaseActivity implements
		LoginListener {

	/**
	 * Accessory number taken from the intent extras; it is sent with the product code in both the
	 * pay info request and the order submit request.
	 */
	private String accessoryNumber;

	/**
	 * These tag values are stored under R.id.tag_first on the submit button, the hidden view and
	 * the add card. Address cards keep their address id under the same key, so refreshAddresses
	 * can tell from one tag where focus was.
	 */
	static String submitOrderTag = "submitOrderRLTag";
	static String hideTvTag = "hide_tvTag";
	static String addAddressViewTag = "addAddressViewTag";

	TextView accessoryNameView;
	AsyncImageView accessoryImageView;

	RelativeLayout addressContainer;
	RelativeLayout submitOrderLayout;
	TextView hideFocusView;
	LinearLayout billContainer;

	ConfirmDialog2 loginDialog;

	ProductDetailModel productDetail;
	/**
	 * addresses is the list currently drawn; pendingAddresses is a newly loaded list that
	 * refreshAddresses compares with it before redrawing.
	 */
	List<Address> addresses;
	List<Address> pendingAddresses;
	View addAddressView;
	View selectedAddressView;
	/**
	 * The selected id survives a redraw. The selected view and Address are cleared on each redraw
	 * and restored only when a card with the same id is drawn again.
	 */
	String selectedAddressId;
	Address selectedAddress;
	List<Bill> bills;
	PayInfo payInfo;
	Order order;

	RelativeLayout orderLayout;

	/**
	 * tag_first value of the view that had focus before the last redraw; it starts as the submit
	 * button's tag, so no card is refocused by default.
	 */
	String focusTag = submitOrderTag;

	/**
	 * When true, onPause removes message 112 and onResume posts it again with a 10000 ms delay.
	 */
	boolean messagePending = false;

	Handler timeoutHandler = new OrderSubmitHandler(this);

	/**
	 * Created on the first resume without a token and reused on later resumes.
	 */
	ConfirmDialog2 tokenInvalidDialog;

	/**
	 * User token captured when pay info was last requested. It starts empty, and onResume compares
	 * it with the current token to detect an account change.
	 */
	String accountId = "";

	/**
	 * Rebuilds the address views from the newly loaded list, keeping the
	 * current focus and selection where possible.
	 */
	void refreshAddresses() {
		// Message 112 is posted on every call, including calls that return early because the list
		// is unchanged.
		timeoutHandler.sendEmptyMessageDelayed(112, 10000L);
		// When both lists are null nothing happens. Otherwise the branches below choose the list
		// to draw: a list only in pending is adopted, and a list only in addresses is replaced by
		// null, so the redraw leaves just the add card. Two lists of different sizes make the
		// pending one adopted.
		if (addresses != null || pendingAddresses != null) {
			if (addresses == null && pendingAddresses != null) {
				addresses = pendingAddresses;
			} else if (addresses != null && pendingAddresses == null) {
				addresses = pendingAddresses;
			} else if (addresses != null && pendingAddresses != null) {
				if (addresses.size() != pendingAddresses.size()) {
					addresses = pendingAddresses;
				} else {
					// For lists of the same size, the Gson JSON of both is compared. For example,
					// two lists of two addresses that differ in one phone number serialize
					// differently and the new list is adopted. A serialization exception keeps the
					// old list and skips the redraw.
					try {
						// Nothing to rebuild when the list is unchanged
						Gson gson = new Gson();
						if (gson.toJson(addresses).equals(
								gson.toJson(pendingAddresses))) {
							return;
						}
						addresses = pendingAddresses;
					} catch (Exception e) {
						return;
					}
				}
			}
			// Records the focused view's tag_first value, which is an address id, the add card
			// tag, the submit tag or the hidden tag.
			focusTag = (String) getCurrentFocus().getTag(R.id.tag_first);
			// If the selected address is gone from the new list, selection stays null, and
			// pressing submit then asks the user to select an address.
			selectedAddressView = null;
			selectedAddress = null;
			// Park the focus on the hidden view while the address views are rebuilt
			if (focusTag != null && !focusTag.equals(submitOrderTag)
					&& !focusTag.equals(hideTvTag)) {
				hideFocusView.setFocusable(true);
				hideFocusView.requestFocus();
			}
			addressContainer.removeAllViews();
			View firstAddressView;
			if (addresses != null && addresses.size() > 0) {
				firstAddressView = null;
				for (int i = 0; i < addresses.size(); i++) {
					Address address = addresses.get(i);
					View itemView = getLayoutInflater().inflate(
							R.layout.item_address, null);
					// Cards get consecutive ids from ADDRESS_ITEM_ID_BASE so that focus can chain
					// by id. Card i moves right to i+1 and left to i-1, the last card moves right
					// to R.id.addAddressRL, and the first card's left points to itself so focus
					// stops at the edge.
					itemView.setId(Constants.ADDRESS_ITEM_ID_BASE + i);
					if (i < addresses.size() - 1) {
						itemView.setNextFocusRightId(Constants.ADDRESS_ITEM_ID_BASE
								+ i + 1);
					} else {
						itemView.setNextFocusRightId(R.id.addAddressRL);
					}
					if (i > 0) {
						itemView.setNextFocusLeftId(Constants.ADDRESS_ITEM_ID_BASE
								+ i - 1);
					} else {
						itemView.setNextFocusLeftId(itemView.getId());
					}
					if (i == 0) {
						firstAddressView = itemView;
					}
					// tag_first carries the id used to restore focus and selection; tag_second
					// carries the Address object for the click listener.
					itemView.setTag(R.id.tag_first, address.id);
					itemView.setTag(R.id.tag_second, address);
					((TextView) itemView.findViewById(R.id.zipCodeTV))
							.setText(address.postCode);
					TextView addressView = (TextView) itemView
							.findViewById(R.id.addressTV);
					// Non-empty province, city, district and street are joined with no separator.
					// For example, province "A", city null, district "C" and street "D" give
					// "ACD".
					String addressText = "";
					if (address.province != null && !address.province.equals("")) {
						addressText = "" + address.province;
					}
					if (address.city != null && !address.city.equals("")) {
						addressText = addressText + address.city;
					}
					if (address.district != null && !address.district.equals("")) {
						addressText = addressText + address.district;
					}
					if (address.address != null && !address.address.equals("")) {
						addressText = addressText + address.address;
					}
					addressView.setText(addressText);
					TextView receiverView = (TextView) itemView
							.findViewById(R.id.receiverTV);
					// The province is put before the bracketed receiver only when it is non-empty.
					// An empty receiver leaves the view's layout text unchanged.
					if (address.receiver != null && !address.receiver.equals("")) {
						if (address.province != null
								&& !address.province.equals("")) {
							receiverView.setText(address.province + " ( "
									+ address.receiver + " "
									+ getResources().getString(R.string.receiver)
									+ " )");
						} else {
							receiverView.setText("( " + address.receiver + " "
									+ getResources().getString(R.string.receiver)
									+ " )");
						}
					}
					TextView phoneView = (TextView) itemView
							.findViewById(R.id.phoneTV);
					if (address.phone != null && !address.phone.equals("")) {
						phoneView.setText(getResources().getString(
								R.string.telephone)
								+ " : " + address.phone);
					}
					if (focusTag != null && focusTag.equals(address.id)) {
						itemView.requestFocus();
					}
					// This card matches the remembered selection, so it is marked selected and
					// becomes the address used by submit.
					if (selectedAddressId != null
							&& selectedAddressId.equals(address.id)) {
						itemView.setSelected(true);
						selectedAddressView = itemView;
						selectedAddress = address;
						selectedAddressId = (String) itemView
								.getTag(R.id.tag_first);
					}
					// Cards drawn here use SubmitAddressClickListener, while those drawn by
					// showOrderInfo use AddressClickListener.
					itemView.setOnClickListener(new SubmitAddressClickListener(
							this));
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					// Cards are placed by left margin inside a RelativeLayout: i times (dp_380 +
					// dp_12). If those dimensions resolve to 380 and 12 px, the card with i=2
					// starts at 784 px.
					params.leftMargin = (getResources().getDimensionPixelOffset(
							R.dimen.dp_380) + getResources()
							.getDimensionPixelOffset(R.dimen.dp_12)) * i;
					addressContainer.addView(itemView, params);
				}
			} else {
				firstAddressView = null;
			}
			addAddressView = getLayoutInflater().inflate(
					R.layout.item_add_address, null);
			// The add card's left neighbour is the last address card, or itself when there are
			// none; its right neighbour is always itself.
			if (addresses != null && addresses.size() > 0) {
				addAddressView.setNextFocusLeftId(Constants.ADDRESS_ITEM_ID_BASE
						+ addresses.size() - 1);
			} else {
				addAddressView.setNextFocusLeftId(addAddressView.getId());
			}
			addAddressView.setNextFocusRightId(addAddressView.getId());
			addAddressView.setTag(R.id.tag_first, addAddressViewTag);
			// Focus is moved back to the add card if it had focus before. If focus was in the row
			// and is still parked on the hidden view because its card no longer exists, it moves
			// to the first address card, or to the add card when there are none.
			if (focusTag != null && focusTag.equals(addAddressViewTag)) {
				addAddressView.requestFocus();
			} else if (focusTag != null && !focusTag.equals(submitOrderTag)
					&& !focusTag.equals(hideTvTag)
					&& getCurrentFocus().getTag(R.id.tag_first) != null
					&& ((String) getCurrentFocus().getTag(R.id.tag_first))
							.equals(hideTvTag)) {
				if (firstAddressView != null) {
					firstAddressView.requestFocus();
				} else {
					addAddressView.requestFocus();
				}
			}
			addAddressView.setOnClickListener(new AddAddressClickListener2(
					this));
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			// The add card sits right after the last address card at size times (dp_380 + dp_12),
			// or at dp_12 when there are no addresses.
			if (addresses != null && addresses.size() > 0) {
				params.leftMargin = addresses.size()
						* (getResources().getDimensionPixelOffset(R.dimen.dp_380) + getResources()
								.getDimensionPixelOffset(R.dimen.dp_12));
			} else {
				params.leftMargin = getResources().getDimensionPixelOffset(
						R.dimen.dp_12);
			}
			addressContainer.addView(addAddressView, params);
			if (focusTag != null && !focusTag.equals(submitOrderTag)
					&& !focusTag.equals(hideTvTag)) {
				hideFocusView.setFocusable(false);
			}
		}
	}

	/**
	 * CheckAddressListener receives the view and the same three arguments. Without a network, its
	 * failure callback runs at once with null arguments on the calling thread.
	 */
	void checkAddress(View view, String code, String provinceId, String districtId) {
		IRequest<CheckAdddress> checkRequest = RequestMaker.getInstance()
				.checkAddressRequest(code, provinceId, districtId);
		OnNetworkCompleteListener<CheckAdddress> checkNetworkComplete = new CheckAddressListener(
				this, view, code, provinceId, districtId);
		checkRequest.setOnNetworkCompleteListener(checkNetworkComplete);
		if (this == null || DeviceUtil.isNetworkAvailable(this)) {
			checkRequest.start();
		} else {
			checkNetworkComplete.onNetworkCompleteFailed(null, null);
		}
	}

	/**
	 * AddressLoadListener receives this activity; without a network, its failure callback runs at
	 * once with nulls.
	 */
	void requestAddresses() {
		IRequest<List<Address>> addressRequest = RequestMaker.getInstance()
				.getAddressInfoRequest();
		OnNetworkCompleteListener<List<Address>> addressNetworkComplete = new AddressLoadListener(
				this);
		addressRequest.setOnNetworkCompleteListener(addressNetworkComplete);
		if (this == null || DeviceUtil.isNetworkAvailable(this)) {
			addressRequest.start();
		} else {
			addressNetworkComplete.onNetworkCompleteFailed(null, null);
		}
	}

	/**
	 * Shows the product, the bill lines and the addresses of the loaded pay
	 * info, selecting the first address.
	 */
	void showOrderInfo() {
		accessoryNameView.setText(productDetail.name);
		accessoryImageView.displayRoundedWithResource(
				getResources().getDimensionPixelOffset(R.dimen.dp_122),
				getResources().getDimensionPixelOffset(R.dimen.dp_122),
				productDetail.getFirstProductImg(), R.drawable.icon_default);
		// Without pay info, only the loading dialog is closed; orderLayout keeps its current
		// visibility.
		if (payInfo == null) {
			dismissLoadingDialog();
		} else {
			// Both the bills and the address list are replaced from the pay info, so the page
			// shows what the server last returned.
			bills = payInfo.payInfos;
			addresses = payInfo.addresses;
			billContainer.removeAllViews();
			if (bills != null && bills.size() > 0) {
				for (int i = 0; i < bills.size(); i++) {
					Bill bill = bills.get(i);
					View billView = getLayoutInflater().inflate(
							R.layout.item_bill, null);
					TextView descView = (TextView) billView
							.findViewById(R.id.bill_descTV);
					TextView valueView = (TextView) billView
							.findViewById(R.id.bill_valueTV);
					if (bill.desc != null && !bill.desc.equals("")) {
						descView.setText(bill.desc);
					}
					// Values are formatted by bill type. "1" formats the value with R.string.price
					// and dp_10 padding, and "2" shows it as is with dp_20 padding; both use the
					// rounded background. "3" shows the symbol instead of the value, and any other
					// type or empty value leaves the value view as inflated.
					if (bill.type != null && !bill.type.equals("")) {
						if (bill.type.equals("1")) {
							if (bill.value != null && !bill.value.equals("")) {
								valueView.setPadding(getResources()
										.getDimensionPixelOffset(R.dimen.dp_10), 0,
										getResources().getDimensionPixelOffset(
												R.dimen.dp_10), 0);
								valueView
										.setBackgroundResource(R.drawable.shape_rounded_rectangle_center_detail);
								valueView.setText(String.format(getResources()
										.getString(R.string.price), bill.value));
							}
						} else if (bill.type.equals("2")) {
							if (bill.value != null && !bill.value.equals("")) {
								valueView.setPadding(getResources()
										.getDimensionPixelOffset(R.dimen.dp_20), 0,
										getResources().getDimensionPixelOffset(
												R.dimen.dp_20), 0);
								valueView
										.setBackgroundResource(R.drawable.shape_rounded_rectangle_center_detail);
								valueView.setText(bill.value);
							}
						} else if (bill.type.equals("3") && bill.symbol != null
								&& !bill.symbol.equals("")) {
							valueView.setText(bill.symbol);
						}
					}
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					params.leftMargin = getResources().getDimensionPixelOffset(
							R.dimen.dp_15);
					billContainer.addView(billView, params);
				}
			}
			addressContainer.removeAllViews();
			// The row is built the same way as in refreshAddresses, except that the first card is
			// always selected and focused.
			if (addresses != null && addresses.size() > 0) {
				for (int i = 0; i < addresses.size(); i++) {
					Address address = addresses.get(i);
					View itemView = getLayoutInflater().inflate(
							R.layout.item_address, null);
					if (i == 0) {
						itemView.setSelected(true);
						selectedAddressView = itemView;
						selectedAddress = address;
						selectedAddressId = address.id;
					}
					itemView.setId(Constants.ADDRESS_ITEM_ID_BASE + i);
					if (i < addresses.size() - 1) {
						itemView.setNextFocusRightId(Constants.ADDRESS_ITEM_ID_BASE
								+ i + 1);
					} else {
						itemView.setNextFocusRightId(R.id.addAddressRL);
					}
					if (i > 0) {
						itemView.setNextFocusLeftId(Constants.ADDRESS_ITEM_ID_BASE
								+ i - 1);
					} else {
						itemView.setNextFocusLeftId(itemView.getId());
					}
					if (i == 0) {
						itemView.requestFocus();
					}
					itemView.setTag(R.id.tag_first, address.id);
					itemView.setTag(R.id.tag_second, address);
					((TextView) itemView.findViewById(R.id.zipCodeTV))
							.setText(address.postCode);
					TextView addressView = (TextView) itemView
							.findViewById(R.id.addressTV);
					String addressText = "";
					if (address.province != null && !address.province.equals("")) {
						addressText = "" + address.province;
					}
					if (address.city != null && !address.city.equals("")) {
						addressText = addressText + address.city;
					}
					if (address.district != null && !address.district.equals("")) {
						addressText = addressText + address.district;
					}
					if (address.address != null && !address.address.equals("")) {
						addressText = addressText + address.address;
					}
					addressView.setText(addressText);
					TextView receiverView = (TextView) itemView
							.findViewById(R.id.receiverTV);
					if (address.receiver != null && !address.receiver.equals("")) {
						if (address.province != null
								&& !address.province.equals("")) {
							receiverView.setText(address.province + " ( "
									+ address.receiver + " "
									+ getResources().getString(R.string.receiver)
									+ " )");
						} else {
							receiverView.setText("( " + address.receiver + " "
									+ getResources().getString(R.string.receiver)
									+ " )");
						}
					}
					TextView phoneView = (TextView) itemView
							.findViewById(R.id.phoneTV);
					if (address.phone != null && !address.phone.equals("")) {
						phoneView.setText(getResources().getString(
								R.string.telephone)
								+ " : " + address.phone);
					}
					itemView.setOnClickListener(new AddressClickListener(this));
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					params.leftMargin = (getResources().getDimensionPixelOffset(
							R.dimen.dp_380) + getResources()
							.getDimensionPixelOffset(R.dimen.dp_12)) * i;
					addressContainer.addView(itemView, params);
				}
			}
			addAddressView = getLayoutInflater().inflate(
					R.layout.item_add_address, null);
			if (addresses != null && addresses.size() > 0) {
				addAddressView.setNextFocusLeftId(Constants.ADDRESS_ITEM_ID_BASE
						+ addresses.size() - 1);
			} else {
				addAddressView.setNextFocusLeftId(addAddressView.getId());
			}
			addAddressView.setNextFocusRightId(addAddressView.getId());
			addAddressView.setTag(R.id.tag_first, addAddressViewTag);
			addAddressView.setOnClickListener(new AddAddressClickListener(this));
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			if (addresses != null && addresses.size() > 0) {
				params.leftMargin = addresses.size()
						* (getResources().getDimensionPixelOffset(R.dimen.dp_380) + getResources()
								.getDimensionPixelOffset(R.dimen.dp_12));
			} else {
				params.leftMargin = getResources().getDimensionPixelOffset(
						R.dimen.dp_12);
				// With no addresses, the add card takes the initial focus.
				addAddressView.requestFocus();
			}
			addressContainer.addView(addAddressView, params);
			// The content is made visible only after both the bills and the address row have been
			// built.
			orderLayout.setVisibility(View.VISIBLE);
			dismissLoadingDialog();
		}
	}

	/**
	 * Shows a dialog with a QR code for adding a new address.
	 */
	void showAddAddressDialog() {
		// Removing message 112 before posting it leaves only one instance pending, due 10000 ms
		// from now.
		timeoutHandler.removeMessages(112);
		timeoutHandler.sendEmptyMessageDelayed(112, 10000L);
		// While the dialog is open, the submit button is hidden and focus is parked on the hidden
		// view; OrderDismissListener receives this activity to handle the dismissal.
		submitOrderLayout.setVisibility(View.GONE);
		hideFocusView.setFocusable(true);
		hideFocusView.requestFocus();
		View dialogView = getLayoutInflater().inflate(
				R.layout.dialogview_address_add, null);
		AsyncImageView scanCodeView = (AsyncImageView) dialogView
				.findViewById(R.id.scanCodeAddAddressIV);
		// The add-address URL is encoded at dp_200 size with 10 as the last argument. If encoding
		// throws, the stack trace is printed and the dialog is shown without an image.
		if (payInfo != null && payInfo.addAddressUrl != null
				&& !payInfo.addAddressUrl.equals("")) {
			try {
				scanCodeView.setImageBitmap(QrCodeEncoder.encodeQrCode(
						payInfo.addAddressUrl, getResources()
								.getDimensionPixelOffset(R.dimen.dp_200), 10));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		Dialog dialog = new Dialog(this, R.style.MyFullHeightDialog);
		dialog.setOnDismissListener(new OrderDismissListener(this));
		dialog.setCancelable(true);
		dialog.setContentView(dialogView);
		// The dialog fills the screen.
		dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		dialog.getWindow().setWindowAnimations(R.style.dialog_animation);
		dialog.show();
	}

	@Override
	protected final void initViews() {
		setContentView(R.layout.order_submit);
	}

	@Override
	protected final void initData() {
		// These lookups need the content view that initViews set. The tags given to the submit
		// button and the hidden view are the values refreshAddresses compares against.
		accessoryNameView = (TextView) findViewById(R.id.accessoryNameTV);
		accessoryImageView = (AsyncImageView) findViewById(R.id.accessoryIV);
		addressContainer = (RelativeLayout) findViewById(R.id.addressRL);
		submitOrderLayout = (RelativeLayout) findViewById(R.id.submitOrderRL);
		submitOrderLayout.setTag(R.id.tag_first, submitOrderTag);
		hideFocusView = (TextView) findViewById(R.id.hide_tv);
		hideFocusView.setTag(R.id.tag_first, hideTvTag);
		billContainer = (LinearLayout) findViewById(R.id.billRL);
		orderLayout = (RelativeLayout) findViewById(R.id.orderRL);
	}

	@Override
	protected final void bindListeners() {
		// The activity itself is the submit button's click listener.
		submitOrderLayout.setOnClickListener(this);
	}

	@Override
	protected final void setupPage() {
		// Both extras are needed. If either is missing, no request is sent, no loading dialog is
		// shown and the order layout stays as inflated.
		if (getIntent().getExtras() != null) {
			productDetail = (ProductDetailModel) getIntent().getExtras()
					.getSerializable("productDetail");
			accessoryNumber = getIntent().getExtras().getString(
					"accessoryNumber");
		}
		if (productDetail != null && accessoryNumber != null) {
			accountId = AndroidApplication.instance.getUserToken();
			showLoadingDialog();
			requestPayInfo(productDetail.code, accessoryNumber);
		}
	}

	void requestPayInfo(String code, String number) {
		IRequest<PayInfo> orderRequest = RequestMaker.getInstance()
				.getPayInfoRequest(code, number);
		// PayInfoListener keeps the code and number along with this activity.
		OnNetworkCompleteListener<PayInfo> orderNetworkComplete = new PayInfoListener(this, code, number);
		orderRequest.setOnNetworkCompleteListener(orderNetworkComplete);
		if (this == null || DeviceUtil.isNetworkAvailable(this)) {
			orderRequest.start();
		} else {
			orderNetworkComplete.onNetworkCompleteFailed(null, null);
		}
	}

	void submitOrder(String productCode, String accessoryCode,
			String addressId) {
		IRequest<Order> orderRequest = RequestMaker.getInstance()
				.submitOrderRequest(productCode, accessoryCode, addressId);
		// OrderListener keeps the three submit arguments along with this activity.
		OnNetworkCompleteListener<Order> orderNetworkComplete = new OrderListener(this, productCode, accessoryCode, addressId);
		orderRequest.setOnNetworkCompleteListener(orderNetworkComplete);
		if (this == null || DeviceUtil.isNetworkAvailable(this)) {
			orderRequest.start();
		} else {
			orderNetworkComplete.onNetworkCompleteFailed(null, null);
		}
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.submitOrderRL:
			// Without a token, a tip toast is shown and login starts. For the two listed channel
			// ids, it uses auto-login when enabled; otherwise it opens an external account guide
			// activity with status_code 1, choosing the package by isStvDevice. Other channels
			// open LoginActivity.
			if (!AndroidApplication.instance.hasToken()) {
				Toast.makeText(
						this,
						this.getResources().getString(
								R.string.submit_order_tip),
						Toast.LENGTH_SHORT).show();
				if ("cn-letv".equals(ChannelInfo
						.getCpid(AndroidApplication.instance))
						|| "hk-letv".equals(ChannelInfo
								.getCpid(AndroidApplication.instance))) {
					AppPreferences.getInstance();
					if (AppPreferences.isAutoLogin()) {
						new AutoLoginHelper()
								.startAutoLogin(this, OrderSubmitActivity.this);
					} else {
						int statusCode = 1;
						Intent intent = new Intent("android.intent.action.MAIN");
						if (DeviceUtil.isStvDevice(this)) {
							intent.setClassName(
									"com.stv.t2.account",
									"com.stv.t2.account.activity.AccountGuideActivity");
						} else {
							intent.setClassName(
									"com.letv.t2.account",
									"com.letv.t2.account.activity.AccountGuideActivity");
						}
						intent.putExtra("status_code", statusCode);
						startActivity(intent);
					}
				} else {
					startActivity(new Intent(this, LoginActivity.class));
				}
			} else {
				// With a token, a selected address is required. The order is submitted with the
				// product code, accessory number and address id, and a click_confirm_order event
				// records the product name and code.
				if (selectedAddress != null) {
					showLoadingDialog();
					submitOrder(productDetail.code, accessoryNumber,
							selectedAddress.id);
					HashMap<String, String> hashMap = new HashMap<String, String>();
					hashMap.put("name", productDetail.name);
					hashMap.put("code", productDetail.code);
					StatisticsUtil.trackEvent(this, "click_confirm_order", hashMap);
				} else {
					Toast.makeText(
							this,
							this.getResources().getString(
									R.string.please_select_address),
							Toast.LENGTH_SHORT).show();
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (messagePending) {
			timeoutHandler.removeMessages(112);
		}
		try {
			// The dialog is closed on pause; onResume shows it again if there is still no token.
			if (tokenInvalidDialog != null && tokenInvalidDialog.isShowing()) {
				tokenInvalidDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Without a token, message 112 is cancelled and not rescheduled, and the re-login dialog
		// is shown.
		if (!AndroidApplication.instance.hasToken()) {
			messagePending = false;
			timeoutHandler.removeMessages(112);
			if (tokenInvalidDialog == null) {
				tokenInvalidDialog = new ConfirmDialog2(
						this, true, R.drawable.dialog_icon,
						getString(R.string.token_invailed_1),
						getString(R.string.login_out_tip),
						getString(R.string.re_login),
						getString(R.string.login_later));
				tokenInvalidDialog
						.setListener(new SubmitLoginDialogListener(this));
				tokenInvalidDialog
						.setOnCancelListener(new SubmitCancelListener(this));
			}
			try {
				if (tokenInvalidDialog != null
						&& !tokenInvalidDialog.isShowing()) {
					tokenInvalidDialog.show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (!accountId.equals(AndroidApplication.instance.getUserToken())) {
			// The account changed: reload everything for the new user
			payInfo = null;
			focusTag = submitOrderTag;
			selectedAddressView = null;
			selectedAddressId = null;
			selectedAddress = null;
			messagePending = false;
			timeoutHandler.removeMessages(112);
			accountId = AndroidApplication.instance.getUserToken();
			showLoadingDialog();
			requestPayInfo(productDetail.code, accessoryNumber);
		} else if (messagePending) {
			// Same user with a message pending: message 112 is posted again, 10000 ms from now.
			timeoutHandler.sendEmptyMessageDelayed(112, 10000L);
		}
	}
}
