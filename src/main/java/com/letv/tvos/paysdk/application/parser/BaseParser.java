/*
 * Turns a raw response string into an IResponse that wraps the parsed entity.
 */
package com.letv.tvos.paysdk.application.parser;

import com.letv.tvos.paysdk.application.network.IResponse;

/**
 * 作用：解析接口
 */
public interface BaseParser<T extends IResponse> {
	T parse(String data);
}
