/*
 * Receives the finished request and its response text, with separate callbacks for success and
 * failure.
 */
package com.letv.tvos.statistics.application.network;

public interface OnNetworkCompleteListener<T>{

    public void onNetworkCompleteSuccess(IRequest<T> request, String response);
    
    public void onNetworkCompleteFailed(IRequest<T> request, String response);

}
