package com.letv.tvos.sdk.pay;

import android.app.Activity;
import android.content.Context;

import com.letv.tvos.paysdk.LetvOnCheckProductHasBuyListener;
import com.letv.tvos.paysdk.LetvOnCheckUnfinishedOrderListener;
import com.letv.tvos.paysdk.LetvOnGetHistoryOrderByOrderStatusListener;
import com.letv.tvos.paysdk.LetvOnGetProductWithBuyInfoListener;
import com.letv.tvos.paysdk.LetvOnPayListener;
import com.letv.tvos.paysdk.appmodule.paynew.model.PayParamsModel;

/**
 * Payment entry points for callers. The query methods take a requestCode that is passed on
 * together with the callback.
 */
public interface LetvPayInerface {
	/**
	 * 发起购买请求(商品是会员),请参考LetvOnPayListener中的相关说明.
	 * 
	 * @param activity
	 * @param payDetailsModel
	 * @param userid
	 * @param payListener
	 */
	void buyVip(Activity activity, PayParamsModel payDetailsModel,
			String userid, LetvOnPayListener payListener);

	/**
	 * 单纯购买乐视币功能(只能购买乐视币)
	 */
	void buyLeCoin(Activity activity);

	/**
	 * 用于购买乐视币并且支付一笔订单
	 * <p/>
	 * 
	 * @param activity
	 * @param payDetailsModel
	 * @param userId
	 * @param payListener
	 */

	void buyLeCoin(Activity activity, PayParamsModel payDetailsModel,
			String userId, LetvOnPayListener payListener);

	/**
	 * 发起购买请求(只能购买乐点),请参考LetvOnPayListener中的相关说明.
	 * 
	 * @param activity
	 * @param payDetailsModel
	 * @param userid
	 * @param payListener
	 */
	void pay(Activity activity, PayParamsModel payDetailsModel, String userid,
			LetvOnPayListener payListener);

	/**
	 * 检查一笔订单的状态.
	 * @param context
	 * @param orderId
	 * @param callback
	 */
	void checkUnFinishedOrder(Context context, String orderId,
			LetvOnCheckUnfinishedOrderListener callback);

	/**
	 * 检查一笔订单的状态.
	 * @param context
	 * @param orderId
	 * @param requestCode
	 * @param callback
	 */
	void checkUnFinishedOrder(Context context, String orderId,
			String requestCode, final LetvOnCheckUnfinishedOrderListener callback);

	/**
	 *  查询当前用户指定产品是否已经购买.
	 * @param context
	 * @param uid
	 * @param ep
	 * @param requestCode
	 * @param callback
	 */
	void checkProductHasBuy(Context context, String uid, String ep,
			String requestCode, LetvOnCheckProductHasBuyListener callback);

	/**
	 * 获取历史订单列表.
	 * @param activity
	 * @param userid
	 * @param requestCode
	 * @param callback
	 */
	void getHistoryOrderByOrderStatus(Activity activity, String userid, String requestCode, LetvOnGetHistoryOrderByOrderStatusListener callback);

	/**
	 * 获取产品列表.
	 * @param context
	 * @param uid
	 * @param ep
	 * @param requestCode
	 * @param callback
	 */
	void getProductWithUserInfo(Context context, String uid, String ep, String requestCode, LetvOnGetProductWithBuyInfoListener callback);

	/**
	 * 退出支付SDK.
	 */
	void quit();

	/**
	 * Returns an identifier string for the device that the given context runs on.
	 */
	String getUniqueId(Context context);

	/**
	 * 设置是否开启调试.
	 * 
	 * @param isDebug
	 */
	void setIsDebug(boolean isDebug);

	/**
	 * 查询历史订单详情.
	 * @param context
	 * @param orderId
	 * @param requestCode
	 * @param callback
	 */
	void getHistoryOrderByOrderStatus(Context context, String orderId, String orderStatusNew, String requestCode, LetvOnGetHistoryOrderByOrderStatusListener callback);

	/**
	 * 用于设置是否是游戏进入的付费.
	 * 
	 * @param isGame
	 *      回调中通过点关闭时为true(游戏中心内置支付中心的。)
	 */
	void setIsGameCenterGamePay(boolean isGame);

}
