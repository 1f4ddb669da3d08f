/*
 * The pair of callbacks a request's listener receives once the network task finishes.
 */
package com.letv.tvos.appstore.application.network;

public interface OnNetworkCompleteListener<T> {

    void onNetworkCompleteSuccess(IRequest<T> request, String resultString);

    void onNetworkCompleteFailed(IRequest<T> request, String msg);

}
