/*
 * Starts a GET or POST request as soon as it is constructed: the constructor stores its arguments
 * and calls run, which builds an anonymous HttpGet or HttpPost subclass carrying the listener,
 * giving HttpBase a generic superclass to read. Any other method value sends nothing.
 */
package com.velderel.mbtt_courier.http;

import android.content.Context;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

public class HttpBean<T> {
	protected Context mContext;
	protected HttpListener<T> mHttpListener;
	protected String mUrl;
	protected RequestParams mParams;
	protected HttpRequest.HttpMethod mMethod;
	public HttpBean(String url, HttpListener<T> httpListener, RequestParams params, Context context, HttpRequest.HttpMethod method){
		mUrl = url;
		mParams = params;
		mHttpListener = httpListener;
		mContext = context;
		mMethod = method;
		run();
	}
	public void run(){
		if(mMethod == HttpRequest.HttpMethod.GET){
			new HttpGet<T>(mUrl, mParams, mContext, mHttpListener){
				@Override
				public void onParseSuccess(T response, String result) {
					super.onParseSuccess(response, result);
				}
			};
		}else if(mMethod == HttpRequest.HttpMethod.POST){
			new HttpPost<T>(mUrl, mParams, mContext, mHttpListener){
				@Override
				public void onParseSuccess(T response, String result) {
					super.onParseSuccess(response, result);
				}
			};
		}
	}
}
