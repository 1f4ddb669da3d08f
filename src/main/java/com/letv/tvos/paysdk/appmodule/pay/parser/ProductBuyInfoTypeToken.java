/*
 * Supplies the type Gson needs to build ProductWithUserBuyInfo objects.
 */
package com.letv.tvos.paysdk.appmodule.pay.parser;

import com.google.gson.reflect.TypeToken;
import com.letv.tvos.paysdk.appmodule.pay.model.ProductWithUserBuyInfo;

final class ProductBuyInfoTypeToken
  extends TypeToken<ProductWithUserBuyInfo>
{}
