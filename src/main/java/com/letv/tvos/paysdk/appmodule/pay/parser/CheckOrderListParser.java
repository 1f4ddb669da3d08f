/*
 * Parses order list JSON with Gson into LetvCheckOrder and wraps the result in an IResponse.
 */
package com.letv.tvos.paysdk.appmodule.pay.parser;

import com.google.gson.Gson;
import com.letv.tvos.paysdk.application.network.IResponse;
import com.letv.tvos.paysdk.application.parser.BaseParser;
import com.letv.tvos.paysdk.appmodule.pay.model.LetvCheckOrder;

public final class CheckOrderListParser implements BaseParser<IResponse<LetvCheckOrder>> {

	public final IResponse<LetvCheckOrder> parse(String json) {
		// Gson returns null for null or empty input and throws on malformed JSON, so the wrapped
		// entity may be null.
		LetvCheckOrder orders = new Gson().fromJson(json, LetvCheckOrder.class);
		IResponse<LetvCheckOrder> response = new IResponse<LetvCheckOrder>();
		response.setEntity(orders);
		return response;
	}
}
