/*
 * Handles the pay SDK's answer on whether the user owns this app's product. If it is owned,
 * appDetails is marked bought, the button is redrawn and the download starts from the URL in the
 * answer. If not, it builds pay parameters for appDetails.sku with the username and a
 * Blowfish-encrypted user token. It then starts payment and hands this listener to a
 * PayResultListener, which reuses its activity and username.
 */
package com.letv.tvos.appstore.appmodule.detail;

import com.letv.tvos.appstore.AndroidApplication;
import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.appmodule.basemodule.model.AppDetailsModel;
import com.letv.tvos.paysdk.LetvOnGetProductWithBuyInfoListener;
import com.letv.tvos.paysdk.application.util.Blowfish;
import com.letv.tvos.paysdk.appmodule.pay.model.ProductWithUserBuyInfo;
import com.letv.tvos.paysdk.appmodule.paynew.model.PayParamsModel;
import com.letv.tvos.sdk.pay.LetvPaySdk;

final class ProductPurchaseListener
	      implements LetvOnGetProductWithBuyInfoListener
{
	final DetailActivity activity;
	final String username;

	ProductPurchaseListener(DetailActivity activity, String username)
	{
		this.activity = activity;
		this.username = username;
	}

	public void onCheckFailed(int paramInt)
	{
		// The failure code is not used; only the get_product_error toast is shown.
		this.activity.showToast(this.activity.context.getString(R.string.get_product_error));
	}

	public void onCheckSuccess(ProductWithUserBuyInfo paramProductWithUserBuyInfo)
	{
		if (paramProductWithUserBuyInfo.isBuy)
	      {
			this.activity.appDetails.isBuy = true;
			// Runs after isBuy is set, so the redraw sees the purchase; activity.state itself is
			// left unchanged.
			DetailActivity.showButtonState(this.activity, this.activity.state);
			// The stored URL is replaced by the one returned for this user before the download
			// starts.
			this.activity.appDetails.downloadUrl = paramProductWithUserBuyInfo.downloadUrl;
			this.activity.downloadApp(this.activity.appDetails.downloadUrl);
	      }
	      else
	      {
	        PayParamsModel localPayParamsModel = new PayParamsModel(((AppDetailsModel)this.activity.appDetails).sku, 1, true);
	        localPayParamsModel.setUsername(this.username);
	        localPayParamsModel.setAccessToken(new Blowfish().encrypt(AndroidApplication.instance.getUserToken()));
	        // The game-center flag is set on the shared SDK instance just before pay is called.
	        LetvPaySdk.getInstance().setIsGameCenterGamePay(true);
	        LetvPaySdk.getInstance().pay(this.activity, localPayParamsModel, this.username, new PayResultListener(this));
	      }
	}
	  }
