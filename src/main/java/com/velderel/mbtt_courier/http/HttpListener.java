/*
 * Receives each successfully parsed reply together with its raw body.
 */
package com.velderel.mbtt_courier.http;

/**
 * 网络请求解析成功的回调
 */
public interface HttpListener<T> {
	public void parserSuccess(T response, String result);
	
}
