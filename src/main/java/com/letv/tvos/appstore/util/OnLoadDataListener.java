/*
 * Callback reporting whether a data load succeeded, along with its untyped result object.
 */
package com.letv.tvos.appstore.util;

public interface OnLoadDataListener {

    void onLoadDataComplete(boolean isSuccess, Object obj);

}
