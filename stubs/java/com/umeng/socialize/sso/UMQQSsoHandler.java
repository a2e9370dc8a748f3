// Stand-in for the Umeng share SDK: adds QQ to the share panel.
package com.umeng.socialize.sso;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;

public class UMQQSsoHandler {
	public UMQQSsoHandler(Activity activity, String appId, String appKey) {
	}

	public void setTargetUrl(String targetUrl) {
	}

	public void addToSocialSDK() {
		SocializeConfig.getSocializeConfig().addPlatform(SHARE_MEDIA.QQ);
	}
}
