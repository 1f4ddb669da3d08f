package com.letv.tvos.paysdk;

/**
 * DEFAULT_TOKEN is null, so code using it must handle a missing token.
 */
public interface PayConstants {
    String DEFAULT_TOKEN = null;
}
