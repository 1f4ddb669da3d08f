/*
 * Contract for turning a JSON string into a typed IResponse.
 */
package com.letv.tvos.appstore.application.parser;

import com.letv.tvos.appstore.application.network.IResponse;

public interface BaseParser<T extends IResponse> {
    T parse(final String jsonString);
}
