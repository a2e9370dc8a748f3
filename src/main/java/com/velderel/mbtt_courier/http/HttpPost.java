/*
 * Fixes the request method to POST; each constructor sets mHttpMethod and registers the optional
 * listener before onInit, which sends straight away. Create it as an anonymous subclass naming the
 * reply type so HttpBase can parse the body into it.
 */
package com.velderel.mbtt_courier.http;

import android.content.Context;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

public class HttpPost<T> extends HttpBase<T>{

	public HttpPost(String URL, Context context) {
		super(URL, context);
		mHttpMethod = HttpRequest.HttpMethod.POST;
		onInit();
	}

	public HttpPost(String URL, RequestParams params, Context context) {
		super(URL, params, context);
		mHttpMethod = HttpRequest.HttpMethod.POST;
		onInit();
	}
	
	public HttpPost(String URL, Context context, HttpListener<T> listener) {
		super(URL, context);
		mHttpMethod = HttpRequest.HttpMethod.POST;
		AddHttpListener(listener);
		onInit();
	}

	public HttpPost(String URL, RequestParams params, Context context, HttpListener<T> listener) {
		super(URL, params, context);
		mHttpMethod = HttpRequest.HttpMethod.POST;
		AddHttpListener(listener);
		onInit();
	}
}
