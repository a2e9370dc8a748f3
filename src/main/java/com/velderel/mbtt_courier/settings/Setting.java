/*
 * Runs the settings screen: three on/off switches stored in SPUtil, links to other screens, logout
 * and app update. initview paints each switch from its stored value, with sound, shake and root
 * defaulting to on, and shows the logout row only when is_login is true. A single click handler
 * dispatches by view id. The update row uses the Umeng agent, while a separate chain from
 * getDataFromNet through processJson and the download dialog to downLoadAPK and installAPK fetches
 * a version reply, offers a download, copies the file on a worker thread and hands it to the
 * installer.
 */
package com.velderel.mbtt_courier.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.velderel.mbtt_courier.R;
import com.velderel.mbtt_courier.activity.LoginActivity;
import com.velderel.mbtt_courier.bean.Update;
import com.velderel.mbtt_courier.http.HttpPost;
import com.velderel.mbtt_courier.menu.Modify_the_binding;
import com.velderel.mbtt_courier.menu.Recommend;
import com.velderel.mbtt_courier.model.GsonObjModel;
import com.velderel.mbtt_courier.model.ServerConfig;
import com.velderel.mbtt_courier.utils.SPUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 设置
 */

public class Setting extends Activity {

	/**
	 * Carries no ViewInject annotation, so it is looked up with findViewById in initview after
	 * injection.
	 */
	private ImageView miv_root;
	@ViewInject(R.id.iv_back)
	private ImageView mback;
	@ViewInject(R.id.tl_set_sign)
	private TableRow mlogout;
	@ViewInject(R.id.iv_sound)
	private ImageView msound;
	@ViewInject(R.id.iv_shake)
	private ImageView mshake;
	@ViewInject(R.id.title_tv)
	private TextView mtitle;
	/**
	 * Sent as the version parameter and compared with the server's version in processJson; when it
	 * is null, processJson neither opens the dialog nor shows a toast.
	 */
	private String mversion;
	/**
	 * Created in the download dialog's click handler and advanced from the worker thread during
	 * the copy. It is dismissed on the UI thread on both success and failure.
	 */
	private ProgressDialog pd;
	/**
	 * Set by downLoadAPK to update.apk in the app's external files directory and read by
	 * installAPK.
	 */
	private File apkFile;
	/**
	 * Holds the Update kept by processJson; the dialog shows its update_log and downLoadAPK uses
	 * its path.
	 */
	private Update mserver_Update;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		initview();
	}

	private void initview() {
		ViewUtils.inject(this);
		mtitle.setText(getString(R.string.setting));
		mback.setVisibility(View.VISIBLE);
		// Sound defaults to on when nothing is stored. The toggles below read with the same
		// default, so the icon and the stored value agree.
		boolean readsound = SPUtil.getInstance(getApplicationContext()).read("sound", true);
		if (readsound) {
			msound.setImageResource(R.drawable.ic_open);
		} else {
			msound.setImageResource(R.drawable.ic_off);
		}
		mshake.setImageResource(SPUtil.getInstance(getApplicationContext()).read("shake", true) ? R.drawable.ic_open : R.drawable.ic_off);
		// Defaults to false, so with no stored flag the logout row is hidden.
		boolean read = SPUtil.getInstance(getApplicationContext()).read("is_login", false);
		if (read) {
			mlogout.setVisibility(View.VISIBLE);
		} else {
			mlogout.setVisibility(View.GONE);
		}
		miv_root = (ImageView) findViewById(R.id.iv_root);
		boolean readroot = SPUtil.getInstance(getApplicationContext()).read("root",true);
		if (readroot) {
			miv_root.setImageResource(R.drawable.ic_open);
		} else {
			miv_root.setImageResource(R.drawable.ic_off);
		}
	}

	@OnClick({ R.id.tl_set_binding, R.id.tl_set_sound, R.id.tl_shake,
		R.id.tl_rebot, R.id.tl_set_pay, R.id.tl_set_guide,
		R.id.tl_set_praise, R.id.tl_set_prize, R.id.tl_set_feedback,
		R.id.tl_set_update, R.id.tl_set_about, R.id.tl_joinus,R.id.tl_set_sign })
	private void setting_click(View v) {
		switch (v.getId()) {
		case R.id.tl_set_binding:// 修改绑定
			Intent binding = new Intent(getApplicationContext(),Modify_the_binding.class);
			startActivity(binding);
			break;
		case R.id.tl_set_sound:// 设置起停声音
			setSound();
			break;
		case R.id.tl_shake:// 设置摇动
			setShake();
			break;
		case R.id.tl_rebot:// 设置机器人
			setroot();
			break;
		case R.id.tl_set_pay:// 支付
			Toast.makeText(getApplicationContext(), "支付正在如火如荼的建设中！", Toast.LENGTH_SHORT).show();
			break;
		case R.id.tl_set_guide:// 使用指南
			startActivity(new Intent(getApplicationContext(),User_guide.class));
			overridePendingTransition(R.anim.fade,R.anim.hold);
			break;
		case R.id.tl_set_praise:// 赞一个
			praise();
			break;
		case R.id.tl_set_prize:// 推荐有奖
			startActivity(new Intent(getApplicationContext(), Recommend.class));
			break;
		case R.id.tl_set_feedback:// 意见反馈
			startActivity(new Intent(getApplicationContext(), Feedback.class));
			break;
		case R.id.tl_set_update:// 更新
			UmengUpdateAgent.forceUpdate(this);
			// Auto popup is off, so the update dialog appears only from the listener when the
			// status is 0. Statuses 1 to 3 each get a toast, and any other status does nothing.
			UmengUpdateAgent.setUpdateAutoPopup(false);
			UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
				@Override
				public void onUpdateReturned(int updateStatus,UpdateResponse updateInfo) {
					switch (updateStatus) {
					case 0: // has update
						UmengUpdateAgent.showUpdateDialog(Setting.this, updateInfo);
						break;
					case 1: // has no update
						Toast.makeText(Setting.this, "没有更新", Toast.LENGTH_SHORT)
						.show();
						break;
					case 2: // none wifi
						Toast.makeText(Setting.this,
								"没有wifi连接， 只在wifi下更新", Toast.LENGTH_SHORT)
								.show();
						break;
					case 3: // time out
						Toast.makeText(Setting.this, "超时",Toast.LENGTH_SHORT).show();
						break;
					}
				}
			});
			break;
		case R.id.tl_set_about:// 关于我们
			Intent about = new Intent(getApplicationContext(), About.class);
			// About uses this extra both to pick its title and as the set value it sends to the
			// server.
			about.putExtra("about", "aboutus");
			startActivity(about);
			break;
		case R.id.tl_joinus:// 加入我们
			Intent joinus = new Intent(getApplicationContext(), About.class);
			joinus.putExtra("about", "joinus");
			startActivity(joinus);
			break;

		case R.id.tl_set_sign:// 退出
			logout();
			break;
		}
	}

/**
 * 设置摇动
 */
	private void setShake() {
		// Flips the stored flag and the icon together. A missing value counts as on, so the first
		// tap on a fresh install turns it off.
		boolean readshake = SPUtil.getInstance(getApplicationContext()).read("shake", true);
		if (readshake) {
			mshake.setImageResource(R.drawable.ic_off);
			SPUtil.getInstance(getApplicationContext()).save("shake", false);
		} else {
			mshake.setImageResource(R.drawable.ic_open);
			SPUtil.getInstance(getApplicationContext()).save("shake", true);
		}
	}

/**
 * 设置机器人
 */
	private void setroot() {
		// Same toggle as setShake, for the root key, which also defaults to on.
		boolean readroot = SPUtil.getInstance(getApplicationContext()).read("root", true);
		if (readroot) {
			miv_root.setImageResource(R.drawable.ic_off);
			SPUtil.getInstance(getApplicationContext()).save("root", false);
		} else {
			miv_root.setImageResource(R.drawable.ic_open);
			SPUtil.getInstance(getApplicationContext()).save("root", true);
		}
	}

/**
 * 退出登录
 */
	private void logout() {
		// Clears the stored login through SPUtil, then opens LoginActivity with isout true and
		// finishes, so pressing back does not return to this screen.
		SPUtil.getInstance(getApplicationContext()).logout();
		mlogout.setVisibility(View.GONE);
		Toast.makeText(getApplicationContext(), "退出成功", Toast.LENGTH_SHORT).show();
		Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
		intent.putExtra("isout", true);
		startActivity(intent);
		finish();
	}

/**
 * 赞一个
 */
	private void praise() {
		// 跳转到市场
		try {
			// If no app handles the market scheme, startActivity throws ActivityNotFoundException,
			// which is caught below and turned into a toast.
			Uri uri = Uri.parse("market://details?id=" + getPackageName());
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), "未发现应用市场", Toast.LENGTH_LONG)
					.show();
			e.printStackTrace();
		}
	}

/**
 * 配置声音开关
 */
	private void setSound() {
		// Same toggle as setShake, for the sound key, which defaults to on.
		boolean readsound = SPUtil.getInstance(getApplicationContext()).read("sound", true);
		if (readsound) {
			msound.setImageResource(R.drawable.ic_off);
			SPUtil.getInstance(getApplicationContext()).save("sound", false);
		} else {
			msound.setImageResource(R.drawable.ic_open);
			SPUtil.getInstance(getApplicationContext()).save("sound", true);
		}
	}

	@OnClick(R.id.iv_back)
	private void back(View v) {
		finish();
	}

	private void getDataFromNet() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("version", mversion);
		params.addQueryStringParameter("source", "android");
		params.addQueryStringParameter("mark", "2");
		new HttpPost<Update>(ServerConfig.CHECK_VERSION,params, Setting.this) {

			@Override
			public void onParseSuccess(Update response, String result) {
				// Only a success code is used. The reply's fields are copied into a new Update and
				// wrapped in a one-item list for processJson.
				if (HTTP_CODE_SUCCESS.equalsIgnoreCase(response.code)) {
					List<Update> gsonList = new ArrayList<Update>();
					gsonList.add(new Update(response.code,response.version,response.path,response.size,response.update_live,response.update,response.update_log,response.updatetime));
					processJson(gsonList);
				}
			}

			@Override
			public void onParseError(GsonObjModel<String> response,String result) {
			}
		};

	}

	private void processJson(List<Update> json) {
		// Keeps the last item of the list, which for the one-item list from getDataFromNet is the
		// reply itself.
		for (Update info : json) {
			mserver_Update = info;
		}
		// Any difference in the strings opens the dialog, not only a higher server version. For
		// example, local 1.2 against server 1.1 still offers a download, while equal strings give
		// the up-to-date toast.
		if (mserver_Update.version != null && mversion != null) {
			if (!mversion.equals(mserver_Update.version)) {
				showDownLoadDialog();
			} else {
				Toast.makeText(getApplicationContext(), "当前已经是最新版本", Toast.LENGTH_LONG).show();
			}
		}
	}

	private void showDownLoadDialog() {
		new AlertDialog.Builder(this)
				.setTitle("有新的版本")
				.setMessage(mserver_Update.update_log)
				.setPositiveButton("下载更新",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int which) {
						// Horizontal style, so the bar can show bytes received against the length
						// set in downLoadAPK.
						pd = new ProgressDialog(Setting.this);pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
						pd.show();
						// Network and file work run off the UI thread; results come back through
						// runOnUiThread.
						new Thread(new Runnable() {
							public void run() {
								downLoadAPK();
							}
						}).start();
					}
				}).setNegativeButton("取消", null).show();
	}

	private void downLoadAPK() {
		// The path from the server reply is used unchanged as the download URL.
		String apkUrl = mserver_Update.path;
		Log.e("TAG", apkUrl);
		try {
			URL url = new URL(apkUrl);
			File filesDir = getExternalFilesDir(null);
			// Fixed name, so each download overwrites any earlier update.apk.
			apkFile = new File(filesDir, "update.apk");
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			// The 3000 ms limit applies to connecting and to each read separately. A timeout
			// throws into the catch, which closes the dialog and says the download failed.
			conn.setConnectTimeout(3000);
			conn.setReadTimeout(3000);
			conn.connect();
			// The bar's maximum is the byte length the server reports. Each read below adds its
			// byte count, so a 2,048,000-byte file fills the bar after 2,000 full 1024-byte reads.
			pd.setMax(conn.getContentLength());
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				// Both streams are closed even when the copy fails.
				try (InputStream is = conn.getInputStream();
						FileOutputStream fos = new FileOutputStream(apkFile)) {
					byte[] buffer = new byte[1024];
					int len;
					while ((len = is.read(buffer)) != -1) {
						fos.write(buffer, 0, len);
						pd.incrementProgressBy(len);
					}
				}
				// Runs only after both streams are closed, so the installer is given the complete
				// file.
				runOnUiThread(new Runnable() {
					public void run() {
						pd.dismiss();
						installAPK();
					}
				});
			} else {
				// A non-200 reply is turned into an exception so it takes the same failure path as
				// network errors.
				throw new IOException("HTTP " + conn.getResponseCode());
			}
		} catch (Exception e) {
			e.printStackTrace();
			runOnUiThread(new Runnable() {
				public void run() {
					pd.dismiss();
					Toast.makeText(getApplicationContext(), "下载更新失败", Toast.LENGTH_LONG).show();
				}
			});
		}
	}

	private void installAPK() {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// Points the installer at update.apk through a file scheme address.
			Uri uri = Uri.fromFile(apkFile);
			System.out.println(uri);
			// 用指定的数据类型安装
			intent.setDataAndType(uri,"application/vnd.android.package-archive");
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
