/*
 * Home screen that polls the server for nearby orders on a timer and alerts the courier about one
 * of them. A MyHandler message with what 2 runs obtainVoice, which posts the token and the
 * inherited longitude and latitude. The answer picks one order at random: in the foreground it
 * opens BroadcastActivity, and while paused it posts a notification. Most outcomes queue the next
 * poll; onResume restarts the loop, and onDestroy clears it. Message 1 ends the two-second
 * back-press exit window, and a dialog offers to open location settings when GPS is off.
 */
package com.velderel.mbtt_courier.activity;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.SDKInitializer;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.message.PushAgent;
import com.umeng.update.UmengUpdateAgent;
import com.velderel.mbtt_courier.R;
import com.velderel.mbtt_courier.bean.Orders_Bean;
import com.velderel.mbtt_courier.http.HttpPost;
import com.velderel.mbtt_courier.menu.UserMenu;
import com.velderel.mbtt_courier.model.GsonObjModel;
import com.velderel.mbtt_courier.utils.SPUtil;
import com.velderel.mbtt_courier.view.BaseBaidumap;

import java.util.List;
import java.util.Random;

public class MainActivity extends BaseBaidumap implements View.OnClickListener
{
	/**
	 * Static, so it is shared by every MainActivity instance; true only during the 2000 ms after a
	 * first back press.
	 */
	private static boolean exit = false;
	/**
	 * Filled by ViewUtils.inject in init; null before that call.
	 */
	@ViewInject(R.id.iv_user_info)
	private ImageView muserMenu;
	private ImageView miv_root;
	private TextView mtitle;
	private MyHandler myHandler;
	private TextView mcustomer_location;
	private TextView morders;
	/**
	 * Builder reused across showGpsDialog calls; mshow holds the dialog that bt_negative
	 * dismisses.
	 */
	private AlertDialog.Builder mbuilder;
	private AlertDialog mshow;
	private Button mnegative;
	private Button mpositive;
	/**
	 * Last order picked; while paused its username is compared with the new pick so the same order
	 * is not notified twice in a row.
	 */
	private Orders_Bean	voiceBean;
	/**
	 * True from onPause until onResume; decides between a notification and opening
	 * BroadcastActivity.
	 */
	private boolean		isPause	=	false;
	/** Set in onDestroy; a poll message that arrives after it sends no more requests. */
	private boolean		isDestroy	=	false;
	/**
	 * Feeds the notification id. It stays 0, so every notification uses id 1 and replaces the
	 * previous one.
	 */
	int												id			= 0;
	/**
	 * SDKInitializer must run before setContentView inflates a layout that holds a Baidu map view;
	 * init runs before super.initview.
	 */
	public void onCreate(Bundle savedInstanceState)
	{
		// 先侦查位置权现在是否打开，未开，则开启设置界面，进行开启
		super.onCreate(savedInstanceState);
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.activity_main);
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.enable();
		init();
		super.initview();
		//自动更新
		UmengUpdateAgent.update(this);
	}

	/**
	 * Injection comes first so muserMenu is non-null before setVisibility; the first poll is
	 * queued 20000 ms ahead.
	 */
	private void init()
	{
		ViewUtils.inject(this);
		mtitle = (TextView) findViewById(R.id.title_tv);
		mtitle.setText(getString(R.string.home));
		muserMenu.setVisibility(View.VISIBLE);// 用户menu
		if (!isGpsOpen(getApplicationContext()))
		{
			showGpsDialog();
		}
		mcustomer_location = (TextView) findViewById(R.id.tv_location);
		mcustomer_location.setOnClickListener(this);
		morders = (TextView) findViewById(R.id.tv_orders);
		morders.setOnClickListener(this);
		myHandler = new MyHandler();
		// 定时向服务器请求附近订单
		myHandler.sendEmptyMessageDelayed(2,20000);
	}

	/**
	 * Removing before sending keeps at most one poll queued; since onResume follows onCreate, the
	 * 20000 ms poll from init is replaced by one at 30000 ms.
	 */
	@Override
	protected void onResume()
	{
		super.onResume();
		myHandler.removeMessages(2);
		myHandler.sendEmptyMessageDelayed(2,30000);
		isPause = false;
	}
//打开个人中心
	@OnClick(R.id.iv_user_info)
	public void showright_menu(View v)
	{
		Intent intent = new Intent(getApplicationContext(), UserMenu.class);
		startActivity(intent);
		
	}
	@Override
	protected void onStart()
	{
		super.onStart();
	}

	/**
	 * Polling keeps running while paused; later answers take the notification path.
	 */
	@Override
	protected void onPause()
	{
		isPause = true;
		Log.e("TAG","发送中断");
		super.onPause();
	}

	/**
	 * isDestroy catches poll messages that HTTP callbacks queue after removeMessages has run.
	 */
	@Override
	protected void onDestroy()
	{
		if (mLocClient != null)
		{
			mLocClient.stop();
		}
		super.onDestroy();
		isDestroy = true;
		myHandler.removeMessages(2);
		
		Log.e("TAG", "Destroy");
	}

	@Override
	protected void onStop()
	{
		if (mLocClient != null)
		{
			mLocClient.stop();
		}
		Log.e("TAG", "onStop");
		super.onStop();
	}

	/**
	 * A first back press is consumed and arms message 1 in 2000 ms; a second press inside that
	 * window falls through to the default handling.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			if (!exit)
			{
				exit = true;
				myHandler.sendEmptyMessageDelayed(1, 2000);
				Toast.makeText(this, "再按一次 退出程序", Toast.LENGTH_SHORT).show();
				return true;
			}
		}
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * Only the GPS provider counts; network location alone still returns false.
	 */
	public static final boolean isGpsOpen(Context context)
	{
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// 通过GPS卫星定位
		boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		if (gps)
		{
			return true;
		}
		return false;
	}

	/**
	 * Created in init on the main thread, so messages and their requests run on the UI looper.
	 */
	private class MyHandler extends Handler
	{
		@Override
		public void handleMessage(Message msg)
		{
			if (msg.what == 1)
			{
				exit = false;
			}
			else if (msg.what == 2 && !isDestroy)
			{
				Log.e("TAG","请求服务器获取数据");
				try
				{
					obtainVoice();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}

		
		/**
		 * A success code with a null list, and the foreground path, leave no poll queued; every
		 * other outcome queues one.
		 */
		private void obtainVoice()
		{
			String readToken = SPUtil.getInstance(getApplicationContext()).ReadToken();
			RequestParams params = new RequestParams();
			params.addBodyParameter("token", readToken);
			params.addBodyParameter("longitude", longitude + "");
			params.addBodyParameter("latitude", latitude + "");
			new HttpPost<GsonObjModel<List<Orders_Bean>>>("/service/index.php?controller=kdygrabk", params, MainActivity.this)
			{
				public void onParseSuccess(GsonObjModel<List<Orders_Bean>> response, String result)
				{
					if (HTTP_CODE_SUCCESS.equals(response.code))
					{
						try
						{
							List<Orders_Bean> mVoicelist = response.resultCode;
							if (mVoicelist != null)
							{
								if (!mVoicelist.isEmpty())
								{
									//生成随机语音播放
									int index = 0;
									if (mVoicelist.size() == 0)
									{
										index = 0;
									}
									else
									{
										// nextInt gives 0 to size-1, e.g. size 3 yields 0, 1 or 2.
										Random random = new Random();
										index = random.nextInt(mVoicelist.size());
									}
									Log.e("TAG",index+"");
									// Paused: notify instead of starting an activity.
									if (isPause)
									{
										if (voiceBean != null)
										{
											Log.e("TAG", voiceBean.username);
											String username = voiceBean.username;
											Log.e("TAG", mVoicelist.get(index).username);
											String username2 = mVoicelist.get(index).username;
											// Same user as the last notified order: no
											// notification, and the next poll comes after 2000 ms
											// instead of 20000.
											if(username.equals(username2))
											{
												Log.e("TAG", "检测到通知数据一致！");
												myHandler.removeMessages(2);
												myHandler.sendEmptyMessageDelayed(2,2000);
											}
											else
											{
												Log.e("TAG", "唤起通知1");
												voiceBean = mVoicelist.get(index);
												notification();
												myHandler.removeMessages(2);
												myHandler.sendEmptyMessageDelayed(2, 20000);
											}
										}
										else
										{
											voiceBean = mVoicelist.get(index);
											notification();
											Log.e("TAG", "唤起通知");
											myHandler.removeMessages(2);
											myHandler.sendEmptyMessageDelayed(2, 20000);
										}
									}
									else
									{
										// Foreground: polling stops here, and onResume queues it
										// again when the user returns from BroadcastActivity.
										Log.e("TAG",index+"");
										voiceBean = mVoicelist.get(index);
										myHandler.removeMessages(2);
										Intent mIntent = new Intent(MainActivity.this, BroadcastActivity.class);
										Bundle mBundle = new Bundle();
										mBundle.putSerializable("voice", voiceBean);
										mIntent.putExtras(mBundle);
										startActivity(mIntent);
										Log.e("TAG", "停止获取数据");
									}
								}
								else
								{
									// Empty list: try again in 20000 ms.
									myHandler.removeMessages(2);
									myHandler.sendEmptyMessageDelayed(2,20000);
								}
							}
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
					else
					{
						try
						{
							Log.e("TAG","继续获取数据");
							myHandler.sendEmptyMessageDelayed(2,20000);
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
				};

				// A failed or unparsable answer retries in 20000 ms, like any other code.
				public void onParseError(GsonObjModel<String> response, String result)
				{
					super.onParseError(response, result);
					myHandler.removeMessages(2);
					myHandler.sendEmptyMessageDelayed(2,20000);
				};

				// Network failure also retries after 20000 ms.
				public void onFailure(HttpException error, String msg)
				{
					super.onFailure(error, msg);
					myHandler.removeMessages(2);
					myHandler.sendEmptyMessageDelayed(2,20000);
				};
			};
		}
	}

	/**
	 * A new view is inflated on every call. setCancelable(false) means only the buttons close it,
	 * and bt_positive does not dismiss it. setLayout is called after show so the 500 by 600 pixel
	 * size applies to the shown window.
	 */
	private void showGpsDialog()
	{
		View view = View.inflate(this, R.layout.custom_gps_dialog, null);
		if (mbuilder == null)
		{
			mbuilder = new AlertDialog.Builder(this);
		}
		mpositive = (Button) view.findViewById(R.id.bt_positive);
		mpositive.setOnClickListener(this);
		mnegative = (Button) view.findViewById(R.id.bt_negative);
		mnegative.setOnClickListener(this);
		mbuilder.setView(view);
		mbuilder.setCancelable(false);
		mshow = mbuilder.show();
		mshow.getWindow().setLayout(500, 600);

	}

	@Override
	public void onClick(View v)
	{
		// One listener serves both dialog buttons and both text views.
		switch (v.getId())
		{
			// If no activity handles location settings, general settings are tried; a second
			// failure is ignored.
			case R.id.bt_positive:
				Intent intent = new Intent();
				intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				try
				{
					startActivity(intent);
				}
				catch (ActivityNotFoundException ex)
				{
					intent.setAction(Settings.ACTION_SETTINGS); 
					try
					{
						startActivity(intent);
					}
					catch (Exception e)
					{
					}
				}
				break;
			case R.id.bt_negative:
				mshow.dismiss();
				break;
			case R.id.tv_location:
				Toast.makeText(getApplicationContext(), "正在定位...", Toast.LENGTH_SHORT).show();
				center2myLoc();
				break;
			// OrdersActivity reads these extras with a default of 0.
			case R.id.tv_orders:
				// 附近的订单
				Intent orders = new Intent(this, OrdersActivity.class);
				orders.putExtra("latitude", latitude);
				orders.putExtra("longitude", longitude);
				startActivity(orders);
				break;
			default:
				break;
		}
	}
			    /**
			     * The time-based action makes each Intent differ, so the PendingIntent built with
			     * request code 0 and FLAG_UPDATE_CURRENT does not rewrite an older one's order
			     * extra. Tapping opens BroadcastActivity with voiceBean and removes the
			     * notification.
			     */
			    private void notification(){
			        NotificationManager mNotificationManager =
			                (NotificationManager)this.getSystemService(Context.NOTIFICATION_SERVICE);
			        NotificationCompat.Builder mBuilder =
			                new NotificationCompat.Builder(this);
			        
			        mBuilder.setContentTitle("发现附近你有新订单！").setContentText("来自示例快运").setTicker("发现附近你有新订单！").setWhen(System.currentTimeMillis())
							.setPriority(Notification.PRIORITY_DEFAULT).setAutoCancel(true).setOngoing(false)
							.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE).setSmallIcon(R.drawable.ic_launcher);

			 
			        Intent intent = new Intent(this,BroadcastActivity.class);
			        Bundle mBundle = new Bundle();
			        mBundle.putSerializable("voice", voiceBean);
			        intent.putExtras(mBundle);
			        intent.setAction(String.valueOf(System.currentTimeMillis()));
			        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			        mBuilder.setContentIntent(pendingIntent);
			        mNotificationManager.notify(id + 1, mBuilder.build());
			    }

}
