/*
 * Turns a JSON string into a ProductWithUserBuyInfo with Gson and wraps it in a new IResponse.
 */
package com.letv.tvos.paysdk.appmodule.pay.parser;

import com.google.gson.Gson;
import com.letv.tvos.paysdk.application.network.IResponse;
import com.letv.tvos.paysdk.application.parser.BaseParser;
import com.letv.tvos.paysdk.appmodule.pay.model.ProductWithUserBuyInfo;

public final class ProductBuyInfoParser
  implements BaseParser<IResponse<ProductWithUserBuyInfo>>
{
  public final IResponse<ProductWithUserBuyInfo> parse(String json)
  {
    // Gson builds the object from the type that ProductBuyInfoTypeToken captures. Only the entity
    // of the response is set here.
    ProductWithUserBuyInfo info = (ProductWithUserBuyInfo)new Gson().fromJson(json, new ProductBuyInfoTypeToken().getType());
    IResponse<ProductWithUserBuyInfo> response = new IResponse<ProductWithUserBuyInfo>();
    response.setEntity(info);
    return response;
  }
}
