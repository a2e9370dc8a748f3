/*
 * Counts down on a button, showing the seconds left and keeping it disabled, then re-enables it
 * with a retry label when time runs out.
 */
package com.velderel.mbtt_courier.utils;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.Button;

/**
 * 验证码按钮倒计时
 */
public class TimeCountUtil extends CountDownTimer {
	private Button mButton;

	public TimeCountUtil(Activity activity, long millisInFuture, long countDownInterval, Button button) {
		super(millisInFuture, countDownInterval);
		mButton = button;
		// The button is disabled as soon as the timer is built, before start is called.
		mButton.setEnabled(false);
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Disabled again on each tick in case something enabled it meanwhile.
		mButton.setEnabled(false);
		// Integer division drops the fraction, for example 45300 ms shows "45秒".
		mButton.setText(millisUntilFinished / 1000 + "秒");
	}

	@Override
	public void onFinish() {
		mButton.setText("重新获取");
		mButton.setEnabled(true);
	}
}
