// Stand-in for the xUtils HTTP client: sends a request over HttpURLConnection off the main thread, answers on the main looper.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpUtils {
	private static final ExecutorService POOL = Executors.newCachedThreadPool();
	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	private int timeout = 15000, soTimeout = 15000;

	/** 连接的超时（毫秒） */
	public HttpUtils configTimeout(int timeout) {
		this.timeout = timeout;
		return this;
	}

	/** 读取应答的超时（毫秒） */
	public HttpUtils configSoTimeout(int timeout) {
		soTimeout = timeout;
		return this;
	}

	public void send(HttpRequest.HttpMethod method, String url, RequestCallBack<String> callBack) {
		send(method, url, new RequestParams(), callBack);
	}

	public void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
			final RequestCallBack<String> callBack) {
		MAIN.post(new Runnable() {
			@Override
			public void run() {
				callBack.onStart();
			}
		});
		// RequestCallBack.onLoading is never called by this stub, unlike xUtils, which reports
		// upload and download progress through it.
		POOL.execute(new Runnable() {
			@Override
			public void run() {
				try {
					final String result = request(method, url, params, timeout, soTimeout);
					MAIN.post(new Runnable() {
						@Override
						public void run() {
							callBack.onSuccess(new ResponseInfo<String>(result));
						}
					});
				} catch (final IOException e) {
					MAIN.post(new Runnable() {
						@Override
						public void run() {
							callBack.onFailure(new HttpException(e.getMessage(), e), e.getMessage());
						}
					});
				}
			}
		});
	}

	private static String request(HttpRequest.HttpMethod method, String url, RequestParams params, int timeout,
			int soTimeout)
			throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(params.withQuery(url)).openConnection();
		try {
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(soTimeout);
			if (method == HttpRequest.HttpMethod.POST) {
				byte[] body = params.getBody();
				conn.setRequestProperty("Content-Type", params.getContentType());
				conn.setDoOutput(true);
				conn.setFixedLengthStreamingMode(body.length);
				conn.getOutputStream().write(body);
			}
			int code = conn.getResponseCode();
			if (code >= 300) {
				throw new IOException(code + " " + conn.getResponseMessage());
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
