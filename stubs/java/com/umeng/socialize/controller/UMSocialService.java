// Stand-in for the Umeng share SDK: the share panel is a dialog of the configured platforms; choosing one hands the text to Android's share chooser.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.util.List;

public class UMSocialService {
	private String shareContent;
	private WeiXinShareContent weixinContent;

	UMSocialService() {
	}

	public SocializeConfig getConfig() {
		return SocializeConfig.getSocializeConfig();
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public void setShareMedia(WeiXinShareContent content) {
		weixinContent = content;
	}

	/**
	 * forceLogin is ignored here; in the Umeng SDK it makes the user log in to a platform before
	 * sharing to it.
	 */
	public void openShare(final Activity activity, boolean forceLogin) {
		final List<SHARE_MEDIA> platforms = getConfig().getPlatforms();
		String[] names = new String[platforms.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = platforms.get(i).label;
		}
		TextView text = new TextView(activity);
		text.setText(shareContent);
		text.setTextColor(Color.WHITE);
		text.setPadding(40, 40, 40, 20);
		new AlertDialog.Builder(activity).setCustomTitle(text)
				.setItems(names, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						SHARE_MEDIA media = platforms.get(which);
						String content = media == SHARE_MEDIA.WEIXIN && weixinContent != null
								? weixinContent.shareContent + " " + weixinContent.targetUrl : shareContent;
						Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
								.putExtra(Intent.EXTRA_TEXT, content);
						activity.startActivity(Intent.createChooser(send, media.label));
					}
				}).show();
	}
}
