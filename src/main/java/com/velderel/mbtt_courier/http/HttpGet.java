/*
 * Fixes the request method to GET and starts the request from every constructor. Each one sets
 * mHttpMethod and adds the optional listener before calling onInit, because onInit sends
 * immediately and the listener must be registered before a reply can come back.
 */
package com.velderel.mbtt_courier.http;

import android.content.Context;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

public class HttpGet<T> extends HttpBase<T> {
    public HttpGet(String URL, Context context) {
        super(URL, context);
        mHttpMethod = HttpRequest.HttpMethod.GET;
        onInit();
    }

    public HttpGet(String URL, RequestParams params, Context context) {
        super(URL, params, context);
        mHttpMethod = HttpRequest.HttpMethod.GET;
        onInit();
    }

    public HttpGet(String URL, Context context, HttpListener<T> listener) {
        super(URL, context);
        mHttpMethod = HttpRequest.HttpMethod.GET;
        AddHttpListener(listener);
        onInit();
    }

    public HttpGet(String URL, RequestParams params, Context context, HttpListener<T> listener) {
        super(URL, params, context);
        mHttpMethod = HttpRequest.HttpMethod.GET;
        AddHttpListener(listener);
        onInit();
    }
}
