/*
 * Shows a full-screen splash image, enables push registration, then asks the server for a list of
 * splash image URLs. Each of the request's outcomes (success, non-success code, parse error,
 * network failure) ends in anim, so the fade-in and the routing that follows it run once the
 * request completes. anim fades the image in and, when the fade ends, reads two stored flags to
 * pick the next screen: guide, main or login. initview must find msplash before request runs,
 * because the callbacks use it.
 */
package com.velderel.mbtt_courier.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.umeng.message.PushAgent;
import com.velderel.mbtt_courier.R;
import com.velderel.mbtt_courier.http.HttpPost;
import com.velderel.mbtt_courier.model.GsonObjModel;
import com.velderel.mbtt_courier.utils.BitmapHelp;
import com.velderel.mbtt_courier.utils.SPUtil;

import java.util.List;

/**
 *启动页
 */
public class WelcomeActivity extends Activity {

	/**
	 * Found in initview before the request starts, so every callback that reaches anim has a view
	 * to show and animate.
	 */
	ImageView msplash;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//隐藏状态栏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_welcome);
		
		//开启友盟推送注册
		PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.enable();
		// Runs after setContentView, because findViewById needs the inflated layout.
		initview();
		
	}

	private void initview() {
		msplash = (ImageView) findViewById(R.id.splash);
		request();//图片链接
	}

	/**
	 * 过度动画
	 */
	private void anim(String img) {
		//显示图片
		if (img != null) {
			// R.drawable.splash is the fallback while loading or on error; with a null img this
			// call is skipped and the view keeps what the layout gives it.
			BitmapHelp.displayOnImageView(getApplicationContext(), msplash, img, R.drawable.splash);
		}
		//透明度
		AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
		// A 2000 ms fade from fully transparent to opaque; navigation only happens in
		// onAnimationEnd, so the splash lasts at least this long after the response.
		alphaAnimation.setDuration(2000);
		
		// startAnimation also starts on a view that has already been drawn.
		msplash.startAnimation(alphaAnimation);
		
		//设置动画监听事件，当动画结束的时候判断是否第一次进入软件
		alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				//判断进入指引页  或  登陆页
				boolean is_start = SPUtil.getInstance(getApplicationContext()).read("is_start", false);
				// Read with default false, so a missing "is_start" key (e.g. a first launch) goes
				// to the guide screen.
				if (is_start) {
					//判断是否登陆过
					if (is_login()) {//进入主界面
						Intent intent = new Intent(getApplicationContext(), MainActivity.class);
						startActivity(intent);
						
						// Must come right after startActivity to replace the default transition;
						// finish then removes the splash from the back stack.
						overridePendingTransition(R.anim.fade, R.anim.hold);
						finish();
					}else {//跳转登陆页;
						Intent intent = new Intent(getApplicationContext(),
								LoginActivity.class);
						startActivity(intent);
						
						// The login screen uses slide transitions, while main and guide use
						// fade/hold.
						overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_out);
						finish();
					}
					
				}else{//进入指引页
					Intent intent = new Intent(getApplicationContext(), GuideActivity.class);
					startActivity(intent);
					
					overridePendingTransition(R.anim.fade, R.anim.hold);
					finish();
				}
			}
		});
		
	}

	/**
	 * 查看是否登陆过
	 *@return
	 */
	private boolean is_login() {
		//判断是否登陆过
		return SPUtil.getInstance(getApplicationContext()).read("is_login", false);
	}
	
	/**
	 * 取图片链接
	 */
	private void request() {
		
		// Sent as query parameters source=android and mark=2 on the image-list request.
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("source", "android");
		params.addQueryStringParameter("mark", "2");
		new HttpPost<GsonObjModel<List<String>>>("/service/index.php?controller=show.imgs", params, this) {
			@Override
			public void onParseSuccess(GsonObjModel<List<String>> response,
					String result) {
				// Case-insensitive compare, so "OK" and "ok" style codes both match
				// HTTP_CODE_SUCCESS.
				if (HTTP_CODE_SUCCESS.equalsIgnoreCase(response.code)) {
					//取最后一张图片
					List<String> img = response.resultCode;
					// Takes the last URL: with three URLs, index 3-1=2 is shown; a null or empty
					// list passes null, so the default image is used.
					anim(img == null || img.isEmpty() ? null : img.get(img.size()-1));//动画
				} else {
					// Any other code still fades in the default image and routes on.
					anim(null);//动画
				}
			}
			
			@Override
			public void onParseError(GsonObjModel<String> response, String result) {
				// The superclass handler runs first, then the splash continues with the default
				// image.
				super.onParseError(response, result);
				anim(null);//动画
			};
			
			@Override
			public void onFailure(HttpException error, String msg) {
				super.onFailure(error, msg);
				anim(null);//动画
			};
		};
	}
}
