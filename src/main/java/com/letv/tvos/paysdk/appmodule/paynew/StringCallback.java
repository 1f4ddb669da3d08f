/*
 * Single-method callback that is handed one String value.
 */
package com.letv.tvos.paysdk.appmodule.paynew;

public interface StringCallback {
    void onResult(String value);
}
