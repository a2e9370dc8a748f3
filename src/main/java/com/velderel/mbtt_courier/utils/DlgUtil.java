/*
 * Static feedback helpers: one shared spinner progress dialog that a caller opens with a message
 * and later closes, plus a long toast.
 */
package com.velderel.mbtt_courier.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

public class DlgUtil
{
	/**
	 * Holds only the most recently shown dialog, because each showProgressDlg call replaces this
	 * reference, so dismissProgressDlg can close only the last one opened.
	 */
	private static ProgressDialog mProgressDialog ;

	/**
	 * 显示进度对话框
	 * @param context
	 * @param msg 需要显示的信息
	 */
	public static void showProgressDlg(Context context, String msg)
	{
		mProgressDialog = new ProgressDialog(context);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgressDialog.setTitle("提示");
		mProgressDialog.setMessage(msg);
		mProgressDialog.setIndeterminate(false);
		mProgressDialog.setCancelable(true);//设置ProgressDialog 是否可以按退回按键取消
		mProgressDialog.show();
	}

	/**
	 * 隐藏进度对话框
	 */
	public static void dismissProgressDlg()
	{
		// Does nothing when no dialog was ever shown, or when it is already gone, for example
		// after the user backed out of this cancelable dialog.
		if(mProgressDialog != null && mProgressDialog.isShowing()){
			mProgressDialog.dismiss();
		}
	}
	/**
	 * 显示一个Toast
	 * @param context
	 * @param msg 需要显示的信息
	 */
	public static void showToastMessage(Context context, String msg)
	{
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}



}
