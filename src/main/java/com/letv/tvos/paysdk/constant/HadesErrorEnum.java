/*
 * Maps each error code string to a user-facing message, in Chinese for most entries; each constant
 * holds one code and one message, and callers read them through two final getters.
 */
package com.letv.tvos.paysdk.constant;

/**
 * 错误编码类
 * 
 */
public enum HadesErrorEnum {
	/**
	 * The three numeric codes carry an empty message, so showing getErrorMessage for them gives
	 * empty text.
	 */
	CODE_87("87", ""),
	CODE_88("88", ""),
	CODE_999("999", ""),
	CODE_INVALID_USER("invalid.user", "用户非法"),
	CODE_APPKEY_EMPTY("appKey.empty", "AppKey为空"),
	CODE_INVALID_ITEM_QUANTITY("invalid.item.quantity", "购买数量错误"),
	CODE_APPKEY_NOT_FOUND("appKey.not.found", "AppKey非法"),
	CODE_INVALID_SKU("invalid.sku", "sku非法"),
	CODE_INVALID_PRODUCT_STATUS("invalid.product.status", "商品已下线"),
	CODE_MARKET_NAME_EMPTY("marketName.empty", "商品名错误"),
	CODE_INVALID_PRICE("invalid.price", "price参数非法"),
	CODE_NEDD_SKU_EXTERNAL_PRODUCT_ID("need.sku.externalProductId", "sku，externalProductId"),
	CODE_APPKEY_UNMATCH("appkey.unmatch", "AppKey不匹配"),
	CODE_INVALID_PAYMENT("invalid.payment", "支付方式不支持"),
	CODE_INVALID_TIME("invalid.time", "订单超时");
	
	
	/**
	 * Set only by the constructor and never changed afterwards.
	 */
	private String errorCode;
	private String errorMessage;
	
	private HadesErrorEnum(String errorCode, String errorMessage) {
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
	}

	public final String getErrorCode() {
		return errorCode;
	}

	public final String getErrorMessage() {
		return errorMessage;
	}

}
