// Stand-in for the Umeng share SDK: adds WeChat to the share panel.
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;

public class UMWXHandler {
	public UMWXHandler(Context context, String appId, String appSecret) {
	}

	public void addToSocialSDK() {
		SocializeConfig.getSocializeConfig().addPlatform(SHARE_MEDIA.WEIXIN);
	}
}
