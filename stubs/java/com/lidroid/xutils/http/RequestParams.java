// Stand-in for the xUtils HTTP client: query, form and file parameters of a request.
package com.lidroid.xutils.http;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds the query and body itself through withQuery, getContentType and getBody, which xUtils
 * lacks; xUtils gives an HttpEntity instead.
 */
public class RequestParams {
	private final List<String[]> query = new ArrayList<String[]>();
	private final List<String[]> body = new ArrayList<String[]>();
	private final List<Object[]> files = new ArrayList<Object[]>();
	private final String boundary = "----stub" + System.nanoTime();

	public void addQueryStringParameter(String name, String value) {
		query.add(new String[] { name, value });
	}

	public void addBodyParameter(String name, String value) {
		body.add(new String[] { name, value });
	}

	/** 有文件参数时整个请求体按 multipart/form-data 发送 */
	public void addBodyParameter(String name, File file) {
		files.add(new Object[] { name, file });
	}

	/** url 已带 '?' 时用 '&' 接上查询参数 */
	public String withQuery(String url) {
		String q = encode(query);
		return q.length() == 0 ? url : url + (url.indexOf('?') < 0 ? "?" : "&") + q;
	}

	public String getContentType() {
		return files.isEmpty() ? "application/x-www-form-urlencoded; charset=UTF-8"
				: "multipart/form-data; boundary=" + boundary;
	}

	/** 无文件时是表单；有文件时文字参数和文件都作为 multipart/form-data 的段 */
	public byte[] getBody() throws IOException {
		if (files.isEmpty()) {
			return encode(body).getBytes("UTF-8");
		}
		// The whole multipart body, file bytes included, is built in memory here, not streamed as
		// xUtils does.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (String[] p : body) {
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + p[0] + "\"\r\n\r\n"
					+ (p[1] == null ? "" : p[1]) + "\r\n").getBytes("UTF-8"));
		}
		for (Object[] f : files) {
			File file = (File) f[1];
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + f[0] + "\"; filename=\""
					+ file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
			FileInputStream in = new FileInputStream(file);
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			in.close();
			out.write("\r\n".getBytes("UTF-8"));
		}
		out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
		return out.toByteArray();
	}

	/** name=value&... ，UTF-8 编码，null 值按空串 */
	private static String encode(List<String[]> pairs) {
		StringBuilder sb = new StringBuilder();
		try {
			for (String[] p : pairs) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(p[0], "UTF-8")).append('=')
						.append(URLEncoder.encode(p[1] == null ? "" : p[1], "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
		return sb.toString();
	}
}
