/*
 * Announces a newly found delivery order to the courier and lets them accept or ignore it.
 * onCreate first copies the offline speech model and license files from the app assets into a
 * folder on external storage. It then reads the order from the launching Intent and fills the
 * views. After that it sets up the speech engine with those file paths, starts a looping vibration
 * and, if the saved "root" setting allows it, speaks the distance and pickup address. A 30-second
 * countdown closes the page if the courier does nothing. Either button posts the token and order
 * id to the server and closes the page when the server reports success.
 */
package com.velderel.mbtt_courier.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.tts.answer.auth.AuthInfo;
import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.baidu.tts.client.TtsMode;
import com.lidroid.xutils.http.RequestParams;
import com.velderel.mbtt_courier.R;
import com.velderel.mbtt_courier.adapter.OrdersAdapter;
import com.velderel.mbtt_courier.bean.Orders_Bean;
import com.velderel.mbtt_courier.http.HttpPost;
import com.velderel.mbtt_courier.menu.My_Order;
import com.velderel.mbtt_courier.model.GsonObjModel;
import com.velderel.mbtt_courier.utils.BitmapHelp;
import com.velderel.mbtt_courier.utils.SPUtil;
import com.velderel.mbtt_courier.view.BaseActivity;
import com.velderel.mbtt_courier.view.CircleImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * 下单语音播报
 */
public class BroadcastActivity extends BaseActivity implements
		SpeechSynthesizerListener {

	/**
	 * Folder under external storage that receives the asset copies; baiduTTs points the engine at
	 * files inside it, so both must use the same name.
	 */
	private static final String SAMPLE_DIR_NAME = "baiduTTS";
	private static final String SPEECH_FEMALE_MODEL_NAME = "bd_etts_speech_female.dat";
	private static final String SPEECH_MALE_MODEL_NAME = "bd_etts_speech_male.dat";
	private static final String TEXT_MODEL_NAME = "bd_etts_text.dat";
	private static final String LICENSE_FILE_NAME = "temp_license";

	/**
	 * Filled by initview from the "voice" extra; it stays null when the extra is missing, and
	 * every later use checks for that.
	 */
	public Orders_Bean mOrder;
	private CircleImageView miv_head;
	private TextView mtv_name;
	private TextView mtv_phone;
	private TextView mtv_address;
	private TextView mtv_distance;
	private TextView mtv_time;
	private Button mbt_negative;
	private Button mbt_positive;

	/**
	 * Built once in initialEnv and reused by baiduTTs to form the model paths.
	 */
	private String mSampleDirPath;
	private SpeechSynthesizer mSpeechSynthesizer;
	private Vibrator vibrator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_broadcast);
		setTitle("语音播报");
		// The order of these calls matters: model files must exist before baiduTTs hands their
		// paths to the engine, and initview must set mOrder before the speak call below reads it.
		initialEnv();
		initview();
		baiduTTs();
		// Defaults to true, so speech is on unless the setting was saved as false.
		boolean readroot = SPUtil.getInstance(BroadcastActivity.this).read(
				"root", true);
		// 开启震动效果
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		// Android reads this as alternating off/on times, starting with off: wait 400 ms, vibrate
		// 1000 ms, wait 400 ms, vibrate 1000 ms.
		long[] pattern = { 400, 1000, 400, 1000 };
		// A repeat index of 2 loops from the third entry, so the 400 ms off / 1000 ms on cycle
		// keeps running until onStop cancels it.
		vibrator.vibrate(pattern, 2);
		// 是否语音播报
		if (readroot) {
			Log.e("TAG", "放行");
			if (mOrder != null) {
				mSpeechSynthesizer.speak("发现距离您" + mOrder.m + "米有一个快递,地址是"
						+ mOrder.order_from);// 开始语音播报
			}
		} else {
			Log.e("TAG", "拦截请求");
		}

	}

	/**
	 * Each copy is skipped when the target file already exists, so only the first launch, or a
	 * launch after the files were removed, does any copying.
	 */
	private void initialEnv() {
		if (mSampleDirPath == null) {
			String sdcardPath = Environment.getExternalStorageDirectory()
					.toString();
			mSampleDirPath = sdcardPath + "/" + SAMPLE_DIR_NAME;
		}
		makeDir(mSampleDirPath);
		copyFromAssetsToSdcard(false, SPEECH_FEMALE_MODEL_NAME, mSampleDirPath
				+ "/" + SPEECH_FEMALE_MODEL_NAME);
		copyFromAssetsToSdcard(false, SPEECH_MALE_MODEL_NAME, mSampleDirPath
				+ "/" + SPEECH_MALE_MODEL_NAME);
		copyFromAssetsToSdcard(false, TEXT_MODEL_NAME, mSampleDirPath + "/"
				+ TEXT_MODEL_NAME);
		copyFromAssetsToSdcard(false, LICENSE_FILE_NAME, mSampleDirPath + "/"
				+ LICENSE_FILE_NAME);
	}

	private void makeDir(String dirPath) {
		File file = new File(dirPath);
		if (!file.exists()) {
			file.mkdirs();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		vibrator.cancel();// 关闭震动效果
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		timer.cancel();// 接单或忽略后停止倒计时
		mSpeechSynthesizer.release();// 释放语音引擎，它不再持有本页
	}

	/**
	 * Speaker selection and initTts run only when authorization succeeds. On failure the error is
	 * only logged, and onCreate still goes on to call speak.
	 */
	private void baiduTTs() {
		// 1. 获取实例
		mSpeechSynthesizer = SpeechSynthesizer.getInstance();
		mSpeechSynthesizer.setContext(this);

		// 2. 设置listener
		mSpeechSynthesizer.setSpeechSynthesizerListener(this);

		// 3. 支持离线的话，需要设置离线模型
		mSpeechSynthesizer.setParam(
				SpeechSynthesizer.PARAM_TTS_TEXT_MODEL_FILE, mSampleDirPath
						+ "/" + TEXT_MODEL_NAME);
		// 文本模型文件路径 (离线引擎使用)
		mSpeechSynthesizer.setParam(
				SpeechSynthesizer.PARAM_TTS_SPEECH_MODEL_FILE, mSampleDirPath
						+ "/" + SPEECH_FEMALE_MODEL_NAME);
		// 声学模型文件路径 (离线引擎使用)

		mSpeechSynthesizer.setAppId("YOUR_APP_ID");// 设置APPID
		mSpeechSynthesizer.setApiKey("YOUR_API_KEY",
				"YOUR_SECRET_KEY");// 设置APIKEY和SECRETKEY

		// 4. 授权并初始化
		AuthInfo authInfo = mSpeechSynthesizer.auth(TtsMode.MIX);
		if (authInfo.isSuccess()) {
			mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEAKER,
					SpeechSynthesizer.SPEAKER_FEMALE);

			mSpeechSynthesizer.initTts(TtsMode.MIX);

		} else {
			// 授权失败
			String errorMsg = authInfo.getTtsError().getDetailMessage();
			Log.e("TAG", errorMsg);

		}

	}

	/**
	 * Each button gets this activity as its click listener, so taps arrive in onClick below.
	 */
	private void initview() {
		// 1.获取数据
		mOrder = (Orders_Bean) getIntent().getSerializableExtra("voice");
		if (mOrder != null) {
			Log.e("TAG", mOrder.m);
		}

		// 2.设置控件
		miv_head = (CircleImageView) findViewById(R.id.iv_head);
		mtv_name = (TextView) findViewById(R.id.tv_name);
		mtv_phone = (TextView) findViewById(R.id.tv_phone);
		mtv_address = (TextView) findViewById(R.id.tv_address);
		mtv_distance = (TextView) findViewById(R.id.tv_distance);

		mbt_positive = (Button) findViewById(R.id.bt_positive);
		mbt_positive.setOnClickListener(this);
		mbt_negative = (Button) findViewById(R.id.bt_negative);
		mbt_negative.setOnClickListener(this);
		// 3.设置数据
		if (mOrder != null) {
			Log.e("TAG", mOrder.m);
			BitmapHelp.displayOnImageView(BroadcastActivity.this, miv_head,
					mOrder.userpic, R.drawable.ic_user_pic);
			mtv_name.setText(mOrder.username);
			mtv_phone.setText(mOrder.mobile);
			mtv_address.setText(mOrder.order_from);
			mtv_distance.setText(mOrder.m + "米");
		} else {
			Toast.makeText(getApplicationContext(), "信息获取失败！", Toast.LENGTH_SHORT).show();
		}
		mtv_time = (TextView) findViewById(R.id.tv_time);
		// The timer field is created when the activity object is built, so it already exists here;
		// from now on onTick writes to mtv_time, which is why that view is looked up just before.
		timer.start();// 启动计时器

	}

	/**
	 * Streams an asset to dest in 1 KB chunks, then closes both streams in finally whether or not
	 * the copy failed.
	 */
	private void copyFromAssetsToSdcard(boolean isCover, String source,
			String dest) {
		File file = new File(dest);
		// This reduces to isCover or a missing file. With isCover false, as in all four calls, an
		// existing file is kept unchanged.
		if (isCover || (!isCover && !file.exists())) {
			InputStream is = null;
			FileOutputStream fos = null;
			try {
				is = getResources().getAssets().open(source);
				fos = new FileOutputStream(dest);
				byte[] buffer = new byte[1024];
				int size = 0;
				// read returns -1 only at end of stream, so a read of 0 bytes writes nothing and
				// the loop keeps going.
				while ((size = is.read(buffer, 0, 1024)) >= 0) {
					fos.write(buffer, 0, size);
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
				// 复制到一半失败时删掉不完整的文件，下次重新复制
				file.delete();
			} finally {
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.bt_positive:
			positive();
			break;
		case R.id.bt_negative:
			negative();
			break;

		}
	}

	/**
	 * 忽略订单
	 */
	private void negative() {
		// Without an order there is no order id to send, so no request is made.
		if (mOrder == null) {
			Toast.makeText(getApplicationContext(), "信息获取失败！", Toast.LENGTH_SHORT).show();
			return;
		}
		String readToken = SPUtil.getInstance(getApplicationContext())
				.ReadToken();

		RequestParams params = new RequestParams();
		params.addBodyParameter("token", readToken);
		params.addBodyParameter("orderid", mOrder.orderid);
		new HttpPost<GsonObjModel<List<String>>>(
				"/service/index.php?controller=kdyneglect", params, this) {
			@Override
			public void onParseSuccess(GsonObjModel<List<String>> response,
					String json) {
				// Only the success code closes the page; any other code shows the server message
				// and leaves the page open, so the courier can try again until the countdown ends.
				if (HTTP_CODE_SUCCESS.equals(response.code)) {
					finish();
				} else {
					Toast.makeText(getApplicationContext(),
							"发生一些错误！" + response.message, Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onParseError(GsonObjModel<String> response, String json) {
				super.onParseError(response, json);
			}
		};

	}

	/**
	 * 抢单 接单 去取件
	 */
	private void positive() {
		// Same guard as negative: a missing order means no request is made.
		if (mOrder == null) {
			Toast.makeText(getApplicationContext(), "信息获取失败！", Toast.LENGTH_SHORT).show();
			return;
		}
		// 1.获取请求参数
		String readToken = SPUtil.getInstance(getApplicationContext())
				.ReadToken();
		// 2.发送请求
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", readToken);
		params.addBodyParameter("orderid", mOrder.orderid);

		new HttpPost<GsonObjModel<List<OrdersAdapter.orderBean>>>(
				"/service/index.php?controller=kdreceiving", params, this) {
			@Override
			public void onParseSuccess(
					GsonObjModel<List<OrdersAdapter.orderBean>> response, String json) {
				// On success the courier is sent to My_Order and this page is closed, so pressing
				// back does not return to the accepted order.
				if (HTTP_CODE_SUCCESS.equals(response.code)) {
					Intent intent = new Intent(mContext, My_Order.class);// 启动我的订单
					mContext.startActivity(intent);
					finish();// 销毁当前的Activity
				} else {
					Toast.makeText(getApplicationContext(),
							"发生一些错误！" + response.message, Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onParseError(GsonObjModel<String> response, String json) {
				super.onParseError(response, json);
			}
		};

	}

	/**
	 * Counts down 30 s in 1 s ticks and closes the page at zero, which is the same as the courier
	 * ignoring the order without telling the server.
	 */
	private CountDownTimer timer = new CountDownTimer(30000, 1000) {

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division rounds down; for example 29600 ms left shows as 29 s.
			mtv_time.setText("倒计时" + millisUntilFinished / 1000 + "秒");
		}

		@Override
		public void onFinish() {
			finish();
		}
	};

	/**
	 * The listener callbacks are empty, so speech errors and progress are not handled here.
	 */
	@Override
	public void onError(String arg0, SpeechError arg1) {
	}

	@Override
	public void onSpeechFinish(String arg0) {
	}

	@Override
	public void onSpeechProgressChanged(String arg0, int arg1) {
	}

	@Override
	public void onSpeechStart(String arg0) {
	}

	@Override
	public void onSynthesizeDataArrived(String arg0, byte[] arg1, int arg2) {
	}

	@Override
	public void onSynthesizeFinish(String arg0) {
	}

	@Override
	public void onSynthesizeStart(String arg0) {
	}

}
