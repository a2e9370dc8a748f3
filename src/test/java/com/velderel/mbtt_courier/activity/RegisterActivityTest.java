/*
 * Tests the three registration steps against the test server. Step one takes the number, password
 * and code, and step two the name, age, sex and a courier site picked from a popup list. Step
 * three takes three photos, each from the gallery or the camera and then cropped. The gallery,
 * camera and crop requests are answered by hand through ShadowActivity's result queue, and the
 * Media provider is registered under the MediaStore authority for the camera path. Afterwards a
 * login over plain HTTP shows what the server stored. A second test checks the countdown of the
 * code button.
 */
package com.velderel.mbtt_courier.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;
import com.velderel.mbtt_courier.AppTest;
import com.velderel.mbtt_courier.R;
import com.velderel.mbtt_courier.model.ServerConfig;
import com.velderel.mbtt_courier.utils.MyUrlUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.time.Duration;

/** Register in three steps, then the qualification logs in and opens the home screen. */
public class RegisterActivityTest extends AppTest {
	private static final String NEW = "13700000001";
	/**
	 * Set by each test before type, shown and photo read it.
	 */
	private RegisterActivity a;

	private void type(int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private boolean shown(int id) {
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	private View popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/** 手机的媒体库：把相机的输出文件登记成 content 地址（目标 SDK 低于 30 时系统这样转换） */
	public static class Media extends ContentProvider {
		public boolean onCreate() { return true; }
		/**
		 * Answers every call with the same content URI under EXTRA_STREAM, whatever the method or
		 * arguments.
		 */
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle b = new Bundle();
			b.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/9"));
			return b;
		}
		/**
		 * The other operations do nothing: no rows, no type, nothing inserted, and zero rows
		 * deleted or updated.
		 */
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		public String getType(Uri u) { return null; }
		public Uri insert(Uri u, ContentValues v) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	/** 选照片：相册或相机答复后，裁剪页答回一张位图 */
	private void photo(int id, int source, Intent answer) {
		click(a, id);
		popup().findViewById(source).performClick();
		ShadowActivity s = shadowOf(a);
		// Answers the gallery or camera request; the camera answers with a null intent, carrying
		// no data.
		s.receiveResult(s.getNextStartedActivityForResult().intent, Activity.RESULT_OK, answer);
		Intent crop = s.getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// A gallery pick must be cropped from the picked URI; for the camera the crop's source is
		// not checked.
		if (answer != null) assertEquals(answer.getData(), crop.getData());
		// The crop answers with a 20 × 20 bitmap under "data".
		s.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888)));
	}

	@Test
	public void threeStepsEndToEnd() throws Exception {
		// Enabling push gives the device a registration id, which the final check expects as
		// youtoken.
		PushAgent.getInstance(RuntimeEnvironment.getApplication()).enable();
		// Mounted external storage and the Media provider let the camera path obtain its output.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
		a = start(RegisterActivity.class);
		type(R.id.edt_register_number, NEW);
		type(R.id.edt_register_password, "pass01");
		click(a, R.id.bt_send_verification_code);
		until(() -> server.codeFor(NEW) != null && ShadowToast.getTextOfLatestToast() != null);
		// the code reaches the phone alone
		assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
		// The server refuses "x", and step one stays on screen.
		type(R.id.edt_register_verification_code, "x");
		click(a, R.id.bt_user_next);
		until(() -> ShadowToast.getTextOfLatestToast().startsWith("注册失败"));
		assertEquals("注册失败，错误信息:验证码错误", ShadowToast.getTextOfLatestToast());
		assertTrue(shown(R.id.rl_step_one));
		type(R.id.edt_register_verification_code, server.codeFor(NEW));
		click(a, R.id.bt_user_next);
		until(() -> shown(R.id.tl_step_tow));
		assertFalse(shown(R.id.rl_step_one));

		type(R.id.et_name, "小周");
		type(R.id.et_age, "25");
		click(a, R.id.cb_women);
		click(a, R.id.tv_cheack);
		until(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
		ListView sites = (ListView) popup();
		// The popup lists three sites, and picking item 1 puts its name in the field.
		assertEquals(3, sites.getAdapter().getCount());
		assertEquals("中通快递", ((TextView) sites.getAdapter().getView(0, null, sites)).getText().toString());
		shadowOf(sites).performItemClick(1);
		assertEquals("圆通速递", ((TextView) a.findViewById(R.id.tv_cheack)).getText().toString());
		click(a, R.id.bt_next_tow);
		until(() -> shown(R.id.sl_three));

		// Two gallery picks and one camera shot cover both sources before step three is submitted.
		photo(R.id.iv_workpic, R.id.tv_mobile_get_pic, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		photo(R.id.iv_doorpic, R.id.tv_take_photo, null);
		photo(R.id.iv_card, R.id.tv_mobile_get_pic, new Intent().setData(Uri.parse("content://media/external/images/media/8")));
		click(a, R.id.bt_next_three);
		assertEquals(MainActivity.class.getName(), awaitNext(a));
		assertEquals(NEW, prefs().read("number", null));
		assertEquals("小周", prefs().read("name", null));
		assertEquals("女", prefs().read("sex", null));
		// Logging in again with the new number and password shows what the server saved: the same
		// token, the chosen site, the push id and an uploaded workpic path.
		String me = new String(new URL(MyUrlUtils.getFullURL(ServerConfig.LOGIN) + "&mobile=" + NEW + "&userpass=pass01")
				.openStream().readAllBytes(), "UTF-8");
		assertTrue(me, me.contains("\"token\":\"" + prefs().ReadToken() + "\"") && me.contains("\"site_company\":\"圆通速递\"")
				&& me.contains("\"youtoken\":\"" + UmengRegistrar.getRegistrationId(a) + "\"") && me.contains("workpic\":\"/upload/"));
	}

	@Test
	public void codeButtonCountsDown() {
		a = start(RegisterActivity.class);
		type(R.id.edt_register_number, NEW);
		Button b = a.findViewById(R.id.bt_send_verification_code);
		click(a, R.id.bt_send_verification_code);
		// After 10 s the button reads 49 or 50 seconds, depending on how the ticks fall. After 61
		// s in all it is enabled again and offers a new code.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertFalse(b.isEnabled());
		assertTrue(b.getText().toString().matches("(49|50)秒"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(51));
		assertTrue(b.isEnabled());
		assertEquals("重新获取", b.getText().toString());
	}
}
