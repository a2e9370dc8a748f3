/*
 * Singleton wrapper over one private preferences file that offers typed save and read, a 16-slot
 * ring of recent phone numbers, and storage of the logged-in user's profile and token. getInstance
 * with a Context must come before any other call, because it opens the preferences once; contexts
 * passed later are ignored. SaveLoginInfo writes the profile, ReadLoginInfo and ReadToken read it
 * back, and logout removes it, while the number history survives logout.
 */
package com.velderel.mbtt_courier.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.velderel.mbtt_courier.bean.Show_User_bean;

import java.util.ArrayList;
import java.util.List;

/**
 * SharedPreferences工具工厂类
 */
public final class SPUtil {
	/**
	 * Static, and assigned only on the first getInstance call.
	 */
	private static SharedPreferences msp;

	private static SPUtil minstance;

	private SPUtil() {

	}

	public static SPUtil getInstance(Context context) {
		if (minstance == null) {
			minstance = new SPUtil();
			msp = context.getSharedPreferences("ZJTD_MBTD_APP",
					Context.MODE_PRIVATE);
		}
		return minstance;
	}

	/**
	 * Only String, Integer and Boolean values are written; any other type, or null, is silently
	 * skipped and the old value stays. commit writes synchronously.
	 */
	public void save(String name, Object value) {
		if (value instanceof String) {
			msp.edit().putString(name, (String) value).commit();
		} else if (value instanceof Integer) {
			msp.edit().putInt(name, (Integer) value).commit();
		} else if (value instanceof Boolean) {
			msp.edit().putBoolean(name, (Boolean) value).commit();
		}
	}

	public String read(String key, String def) {
		return msp.getString(key, def);
	}

	public int read(String key, int def) {
		return msp.getInt(key, def);
	}

	public boolean read(String key, boolean def) {
		return msp.getBoolean(key, def);
	}

	public void remove(String key) {
		msp.edit().remove(key).commit();
	}

	// 用来写历史记录
	public void writeHistory(String path) {
		// "point" is the next slot to write, always in 0..15.
		int n = msp.getInt("point", 0);
		// Scans all 16 slots, so a number already stored keeps its current slot instead of being
		// written again.
		for (int i = 0; i < 16; i++) {
			String number = msp.getString("path" + i, null);
			if (number != null && number.equals(path)) {
				return;
			}
		}
		SharedPreferences.Editor editor = msp.edit();
		editor.putString("path" + n, path);
		// With point at 15, the number goes into path15 and point wraps to 0, so the 17th distinct
		// number overwrites path0.
		editor.putInt("point", (n + 1) % 16);
		editor.commit();
	}

	// 读历史记录
	public List<String> readHistory() {
		List<String> list = new ArrayList<String>();
		// Reads slot "point" first, then walks backwards, visiting all 16 slots once and skipping
		// empty ones. With point 3 and slots 0 to 2 filled, the result is [path2, path1, path0].
		int n = msp.getInt("point", 0);
		// count 是记录的条数
		int count = 16;
		for (int i = 0; i < count; i++) {
			// "path"+n 是第n条记录的结果
			String path = msp.getString("path" + n, null);
			if (path != null) {
				list.add(path);
			}
			if (n > 0)
				n--;
			else {
				// At n = 0, --n gives -1 and (-1 + 16) % 16 = 15, which wraps to the last slot.
				--n;
				n = (n + count) % count;
			}
		}
		return list;
	}

	/**
	 * Also records the mobile number in the history ring and sets is_login. Any field that save
	 * cannot store, such as null, leaves the previously stored value in place.
	 */
	public void SaveLoginInfo(Show_User_bean userInfo) {
		writeHistory(userInfo.mobile);
		save("number", userInfo.mobile);
		save("name", userInfo.username);
		save("age", userInfo.age);
		save("sex", userInfo.sex);
		save("userpic", userInfo.userpic);
		save("token", userInfo.token);
		save("is_login", true);
	}

	public void SaveNumber(String phonenumber) {
		save("number", phonenumber);
	}

	/**
	 * A null argument leaves that field untouched, and a non-null one replaces it.
	 */
	public void SavebasicInfo(String name, String sex, String age) {
		if (name != null) {
			remove("name");
			save("name", name);
		}
		if (age != null) {
			remove("age");
			save("age", age);
		}
		if (sex != null) {
			remove("sex");
			save("sex", sex);
		}
	}

	/**
	 * Always returns a single-element list; keys that are absent become null fields.
	 */
	public List<Show_User_bean> ReadLoginInfo() {
		List<Show_User_bean> lo = new ArrayList<Show_User_bean>();
		Show_User_bean userinfo = new Show_User_bean();
		String number = read("number", null);
		userinfo.setMobile(number);
		String name = read("name", null);
		userinfo.setUsername(name);
		String age = read("age", null);
		userinfo.setAge(age);
		String sex = read("sex", null);
		userinfo.setSex(sex);
		String userpic = read("userpic", null);
		userinfo.setUserpic(userpic);
		String token = read("token", null);
		userinfo.setToken(token);
		lo.add(userinfo);
		return lo;
	}

	/**
	 * Removes the profile, token and login flag, but not the path slots or "point", so the number
	 * history remains.
	 */
	public void logout() {
		msp.edit().remove("number").commit();
		msp.edit().remove("name").commit();
		msp.edit().remove("sex").commit();
		msp.edit().remove("age").commit();
		msp.edit().remove("userpic").commit();
		msp.edit().remove("token").commit();
		msp.edit().remove("is_login").commit();

	}

	public String ReadToken() {

		return read("token", null);
	}

}
