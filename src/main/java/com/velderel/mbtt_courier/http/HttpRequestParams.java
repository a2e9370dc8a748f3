/*
 * Adds nothing to RequestParams, so an instance behaves exactly like its parent.
 */
package com.velderel.mbtt_courier.http;

import com.lidroid.xutils.http.RequestParams;

public class HttpRequestParams extends RequestParams{

}
