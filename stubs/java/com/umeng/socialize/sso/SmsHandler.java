// Stand-in for the Umeng share SDK: adds SMS to the share panel.
package com.umeng.socialize.sso;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;

public class SmsHandler {
	public void addToSocialSDK() {
		SocializeConfig.getSocializeConfig().addPlatform(SHARE_MEDIA.SMS);
	}
}
