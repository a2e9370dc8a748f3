/*
 * Referral screen. When the login flag is set it shows two buttons: one opens the
 * recommend-friends screen, the other a share panel. When the flag is not set it only toasts a
 * login prompt. Sharing uses the UMeng social service: show_share registers SMS, QQ and WeChat
 * handlers, removes three platforms, sets WeChat-specific content and then opens the panel.
 */
package com.velderel.mbtt_courier.menu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.SmsHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.WeiXinShareContent;
import com.velderel.mbtt_courier.R;
import com.velderel.mbtt_courier.utils.SPUtil;
import com.velderel.mbtt_courier.view.BaseActivity;

/**
 * 推荐有奖界面
 */
public class Recommend extends BaseActivity {
    @ViewInject(R.id.btn_recommend)
    private Button btn_recommend;
    @ViewInject(R.id.btn_share)
    private Button btn_share;
    /**
     * One service instance holds both the default share text from initview and the setup done in
     * show_share.
     */
    final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menu_recommend);
        ViewUtils.inject(this);
        initview();
    }

    public void initview() {
        setTitle("推荐有奖");
        // Default share text; show_share sets separate content for WeChat.
        mController.setShareContent("最近发现一个非常实用的应用！可以一键发快递，快来下载吧， http://dwz.cn/1enoDh");
        if (islogin()) {
            btn_recommend.setVisibility(View.VISIBLE);
            btn_share.setVisibility(View.VISIBLE);
        } else {
            Toast.makeText(this, "请您先登陆！", Toast.LENGTH_SHORT).show();
        }
    }

    private boolean islogin() {
        // The "is_login" preference, read as false when it is absent.
        return SPUtil.getInstance(this).read("is_login", false);
    }

    /**
     * xUtils binds both buttons through this annotation during ViewUtils.inject, so no listener is
     * set in code.
     */
    @OnClick({R.id.btn_recommend, R.id.btn_share})
    public void recommend_click(View v) {
        switch (v.getId()) {
            case R.id.btn_recommend://点击推荐好友界面
                startActivity(new Intent(getApplicationContext(), Recommend_Friends.class));
                break;
            case R.id.btn_share://分享应用
                show_share();
                break;
            default:
                break;
        }
    }

    private void show_share() {
        //添加短信
        SmsHandler smsHandler = new SmsHandler();
        // Handlers are registered again on every tap of the share button.
        smsHandler.addToSocialSDK();
        //添加到QQ
        String appId = "YOUR_QQ_APP_ID";
        String appKey = "YOUR_QQ_APP_KEY";
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this, appId, appKey);
        qqSsoHandler.setTargetUrl("http://dwz.cn/1enoDh");
        qqSsoHandler.addToSocialSDK();
        // 移除微信朋友圈、QQ空间、腾讯微博的集成
        mController.getConfig().removePlatform(SHARE_MEDIA.WEIXIN_CIRCLE,
                SHARE_MEDIA.QZONE, SHARE_MEDIA.TENCENT);
        // 添加微信平台
        String appID = "YOUR_WEIXIN_APP_ID";
        String appSecret = "YOUR_WEIXIN_APP_SECRET";
        UMWXHandler wxHandler = new UMWXHandler(this, appID, appSecret);
        wxHandler.addToSocialSDK();
        //微信分享的内容
        WeiXinShareContent weixinContent = new WeiXinShareContent();
        weixinContent.setShareContent("最近发现一个非常好用的应用！可以增加业务量！，推荐你用，快来下载吧");
        weixinContent.setTitle("来自:马不停递 快递员端");
        UMImage image = new UMImage(this, R.drawable.ic_launcher);
        weixinContent.setShareImage(image);
        weixinContent.setTargetUrl("http://dwz.cn/1enoDh");
        mController.setShareMedia(weixinContent);
        mController.openShare(this, false);
    }

    /**
     * Bound to the back view by the xUtils annotation even though the method is private.
     */
    @OnClick(R.id.iv_back)
    private void back(View v) {
        finish();
    }
}
