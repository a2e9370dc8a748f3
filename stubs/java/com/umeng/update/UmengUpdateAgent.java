// Stand-in for the Umeng update service: reports "no update" unless a release newer than the app's versionCode was published to it.
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {
	public static final int STATUS_YES = 0, STATUS_NO = 1;
	private static UpdateResponse release;
	private static UmengUpdateListener listener;
	private static boolean autoPopup = true;

	/** 发布一个版本（path 为安装包地址，可为 null） */
	public static void publish(int versionCode, String version, String updateLog, String path) {
		release = new UpdateResponse(versionCode, version, updateLog, path);
	}

	public static void setUpdateListener(UmengUpdateListener updateListener) {
		listener = updateListener;
	}

	public static void setUpdateAutoPopup(boolean popup) {
		autoPopup = popup;
	}

	public static void update(Context context) {
		// Unlike the Umeng SDK, where update checks only on Wi-Fi by default and forceUpdate
		// checks on any network, this stub makes update and forceUpdate do the same thing.
		forceUpdate(context);
	}

	/** 结果稍后在主线程报告，所以紧接着设置的监听器也能收到 */
	public static void forceUpdate(final Context context) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				int current;
				try {
					current = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
				} catch (PackageManager.NameNotFoundException e) {
					throw new RuntimeException(e);
				}
				UpdateResponse r = release;
				int status = r != null && r.versionCode > current ? STATUS_YES : STATUS_NO;
				if (listener != null) {
					listener.onUpdateReturned(status, status == STATUS_YES ? r : null);
				}
				if (autoPopup && status == STATUS_YES) {
					showUpdateDialog(context, r);
				}
			}
		});
	}

	public static void showUpdateDialog(final Context context, final UpdateResponse info) {
		new AlertDialog.Builder(context).setTitle("发现新版本 " + info.version).setMessage(info.updateLog)
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (info.path != null) {
							context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(info.path)));
						}
					}
				}).setNegativeButton("以后再说", null).show();
	}
}
