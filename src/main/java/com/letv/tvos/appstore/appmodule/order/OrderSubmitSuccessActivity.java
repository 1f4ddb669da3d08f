/*
 * Success screen shown after an order is placed. It reads the Order and Address passed as
 * serializable extras and fills in the order number, payable amount, receiver, masked phone and
 * joined address. It also draws a QR code from the order's payUrl. initData looks up views in the
 * layout set by initViews, and setupPage needs both done first. Its one click target opens
 * MyordersActivity when a token exists and otherwise starts a login that depends on the channel.
 */
package com.letv.tvos.appstore.appmodule.order;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.letv.tvos.appstore.AndroidApplication;
import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.application.ChannelInfo;
import com.letv.tvos.appstore.application.activity.BaseActivity;
import com.letv.tvos.appstore.application.preferences.AppPreferences;
import com.letv.tvos.appstore.application.util.DeviceUtil;
import com.letv.tvos.appstore.application.util.QrCodeEncoder;
import com.letv.tvos.appstore.appmodule.login.AutoLoginHelper;
import com.letv.tvos.appstore.appmodule.login.LoginActivity;
import com.letv.tvos.appstore.appmodule.login.LoginListener;
import com.letv.tvos.appstore.appmodule.order.model.Address;
import com.letv.tvos.appstore.appmodule.order.model.Order;
import com.letv.tvos.appstore.widget.AsyncImageView;

public class OrderSubmitSuccessActivity extends BaseActivity implements LoginListener
{

	private Address address;
	private Order order;
	private TextView orderNumberText;
	private TextView amountText;
	private TextView nameText;
	private TextView phoneText;
	private TextView addressText;
	private AsyncImageView qrCodeView;
	private RelativeLayout goMyOrdersLayout;

	@Override
	protected final void initViews()
	{
		setContentView(R.layout.order_submit_success);
	}

	@Override
	protected final void initData()
	{
		orderNumberText = (TextView) findViewById(R.id.order_numberTV);
		amountText = (TextView) findViewById(R.id.order_amounts_payableTV);
		nameText = (TextView) findViewById(R.id.order_nameTV);
		phoneText = (TextView) findViewById(R.id.order_phoneTV);
		addressText = (TextView) findViewById(R.id.order_addressTV);
		qrCodeView = (AsyncImageView) findViewById(R.id.scanCodePayIV);
		goMyOrdersLayout = (RelativeLayout) findViewById(R.id.go_my_orderRL);
	}

	@Override
	protected final void bindListeners()
	{
		goMyOrdersLayout.setOnClickListener(this);
	}

	@Override
	protected final void setupPage()
	{
		// Without extras both fields stay null and every block below is skipped, leaving the
		// layout's default texts.
		if (getIntent().getExtras() != null)
		{
			order = (Order) getIntent().getExtras().getSerializable("order");
			address = (Address) getIntent().getExtras().getSerializable("address");
		}

		if (order != null)
		{
			orderNumberText.setText(String.format(getResources().getString(R.string.order_number), order.orderId));
			amountText.setText(String.format(getResources().getString(R.string.order_amounts_payable), order.price));
		}

		// A QR code is drawn only for a non-empty payUrl; an encoding error is printed and leaves
		// the image empty.
		if (order != null && order.payUrl != null && !order.payUrl.equals(""))
		{
			try
			{
				// The bitmap's size comes from the dp_264 dimension in pixels.
				Bitmap qrbitmap = QrCodeEncoder.encodeQrCode(order.payUrl, getResources().getDimensionPixelOffset(R.dimen.dp_264), 10);
				qrCodeView.setImageBitmap(qrbitmap);
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		if (address != null)
		{
			nameText.setText(String.format(getResources().getString(R.string.order_name), address.receiver));
			// Mask the middle digits of the phone number
			try
			{
				// area1 is always the first three characters, because the length minus the length
				// of substring(3) is 3. For "12345678901", area1 is "123", area2 is "8901" and the
				// text shows "123****8901". A null phone or one shorter than 7 characters throws,
				// and the phone text is left unset.
				String area1 = address.phone.substring(0, address.phone.length() - address.phone.substring(3).length());
				String area2 = address.phone.substring(7);
				phoneText.setText(String.format(getResources().getString(R.string.order_phone), area1 + "****" + area2));
			} catch (Exception e)
			{
			}

			// Parts are joined with no separator, skipping null or empty ones: province "A", empty
			// city, district "C" and address "D" give "ACD".
			String addressNames = "";
			if (address.province != null && !address.province.equals(""))
				addressNames += address.province;
			if (address.city != null && !address.city.equals(""))
				addressNames += address.city;
			if (address.district != null && !address.district.equals(""))
				addressNames += address.district;
			if (address.address != null && !address.address.equals(""))
				addressNames += address.address;
			addressText.setText(addressNames);
		}

	}

	@Override
	public void onClickEvent(View v)
	{
		switch (v.getId())
		{
		case R.id.go_my_orderRL:
			// With a token the user goes straight to the orders list; otherwise both channel
			// branches show the not-logged-in toast first.
			if (AndroidApplication.instance.hasToken())
			{
				Intent intent1 = new Intent(OrderSubmitSuccessActivity.this, MyordersActivity.class);
				startActivity(intent1);
			} else
			{

				// The cn-letv and hk-letv channels use auto-login when it is enabled, or else the
				// external account guide activity whose package depends on DeviceUtil.isStvDevice.
				// Other channels open LoginActivity.
				if ("cn-letv".equals(ChannelInfo.getCpid(this)) || "hk-letv".equals(ChannelInfo.getCpid(this)))
				{
					Toast.makeText(this, getResources().getString(R.string.myorders_toast_unlogin), Toast.LENGTH_SHORT).show();
					if (AppPreferences.getInstance().isAutoLogin())
					{
						// This activity is passed both as the context and as the LoginListener for
						// the auto-login.
						new AutoLoginHelper().startAutoLogin(OrderSubmitSuccessActivity.this, this);
					} else
					{
						Intent loginIntent = new Intent(Intent.ACTION_MAIN);
						if (DeviceUtil.isStvDevice(OrderSubmitSuccessActivity.this))
							loginIntent.setClassName("com.stv.t2.account", "com.stv.t2.account.activity.AccountGuideActivity");
						else
							loginIntent.setClassName("com.letv.t2.account", "com.letv.t2.account.activity.AccountGuideActivity");
						// The extra status_code 1 matches the one OrderListFragment sends when it
						// opens this account guide.
						loginIntent.putExtra("status_code", 1);
						startActivity(loginIntent);
					}
				} else
				{
					Toast.makeText(this, getResources().getString(R.string.myorders_toast_unlogin), Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(OrderSubmitSuccessActivity.this, LoginActivity.class);
					startActivity(intent);
				}
			}
			break;

		}
	}

}
