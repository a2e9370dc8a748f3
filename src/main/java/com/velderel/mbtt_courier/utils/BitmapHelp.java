/*
 * Loads a network image into an ImageView on a new background thread, showing a default resource
 * until it arrives. The static map records the last URL asked for each view. The main-thread
 * callback sets the bitmap only if that view still wants the same URL, so a reused list row does
 * not show a stale picture.
 */
package com.velderel.mbtt_courier.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 网络图片加载
 */
public class BitmapHelp {
	// 每个控件最后要显示的地址，复用的列表行只显示最后一次的图片
	private static Map<ImageView, String> mLast = new WeakHashMap<ImageView, String>();
	/**
	 * Results are posted to the main looper because views may only be changed on the UI thread.
	 */
	private static Handler mHandler = new Handler(Looper.getMainLooper());

	public static void displayOnImageView(Context context, final ImageView view, String url, int defaultRes) {
		// The default and the URL are recorded before the empty check, so a reused view given an
		// empty URL shows the default and ignores an older download still in flight.
		view.setImageResource(defaultRes);
		mLast.put(view, url);
		if (url == null || url.length() == 0) {
			return;
		}
		final String full = MyUrlUtils.getFullURL(url);
		// The raw URL, not the full one, is the key compared against mLast.
		final String key = url;
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Each call opens its own thread and connection, with no caching, so the same
					// picture downloads again every time.
					HttpURLConnection conn = (HttpURLConnection) new URL(full).openConnection();
					InputStream in = conn.getInputStream();
					final Bitmap bitmap = BitmapFactory.decodeStream(in);
					in.close();
					conn.disconnect();
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							// A null result (undecodable data) or a view since bound to another
							// URL keeps what it shows.
							if (bitmap != null && key.equals(mLast.get(view))) {
								view.setImageBitmap(bitmap);
							}
						}
					});
				} catch (Exception e) {
					// Any failure leaves the default image in place.
					e.printStackTrace();
				}
			}
		}).start();
	}
}
