/*
 * WebServiceCall hands each request's outcome here: the reply body, or an error message.
 */
package com.info.callmumdriver.activity.Services;

public interface INetworkResponse {
    void onSuccess(String response);

    void onError(String error);
}
