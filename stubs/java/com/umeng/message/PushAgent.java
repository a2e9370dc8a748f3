// Stand-in for the Umeng push service: enabling gives the device one random registration id, kept in SharedPreferences.
package com.umeng.message;

import android.content.Context;

import java.util.UUID;

public class PushAgent {
	private final Context context;

	private PushAgent(Context context) {
		this.context = context.getApplicationContext();
	}

	public static PushAgent getInstance(Context context) {
		return new PushAgent(context);
	}

	public void enable() {
		if (UmengRegistrar.getRegistrationId(context).length() == 0) {
			UmengRegistrar.prefs(context).edit()
					.putString("registration_id", UUID.randomUUID().toString().replace("-", "")).commit();
		}
	}
}
