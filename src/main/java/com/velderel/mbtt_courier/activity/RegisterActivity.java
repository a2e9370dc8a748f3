/*
 * Runs a three-step courier sign-up screen in which each step's server call unlocks the next. Step
 * one checks the phone and password, sends an SMS code, and calls the phone-register endpoint.
 * That endpoint returns the id kept in resultCode, which steps two and three send back. Step two
 * posts name, age and sex. Step three needs a site picked from a server list and three photos;
 * each photo goes pick-or-shoot, then crop, then save to external storage. It then uploads
 * everything, saves the returned user and opens MainActivity.
 */
package com.velderel.mbtt_courier.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.message.UmengRegistrar;
import com.velderel.mbtt_courier.R;
import com.velderel.mbtt_courier.adapter.SiteAdapter;
import com.velderel.mbtt_courier.bean.Show_User_bean;
import com.velderel.mbtt_courier.http.HttpPost;
import com.velderel.mbtt_courier.model.GsonObjModel;
import com.velderel.mbtt_courier.utils.DlgUtil;
import com.velderel.mbtt_courier.utils.PopBase;
import com.velderel.mbtt_courier.utils.SPUtil;
import com.velderel.mbtt_courier.utils.StringUtils;
import com.velderel.mbtt_courier.utils.TimeCountUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class RegisterActivity extends Activity implements View.OnClickListener {
	// 用户标识
	private String registrationId = null;
	// 服务验证码
	private Button msend_verification_code;
	/**
	 * Created anew on each send-code click and given the send button, with 60000 and 1000 as its
	 * timing arguments.
	 */
	private TimeCountUtil mTime;
	// 注册账号
	private Button mRegister;
	// 照片
	private ImageView mworkpic, mdoorpic, mcard;
	/**
	 * Photo-source popup. It is rebuilt by popupHeadWindow and is dismissed after a source is
	 * chosen or on cancel.
	 */
	private PopupWindow mpic;
	// 弹出窗口
	private View mPopupView;
	private TextView mCancel;// 取消按钮
	private TextView mGetPic;// 本地获取图片
	private TextView mTakePhoto;// 拍照获取图片
	/**
	 * Holds the last pick or capture intent. It is reused by both photo sources and not read after
	 * startActivityForResult.
	 */
	private Intent mIntent;
	/**
	 * Holds the cropped bitmap last returned under request code 3, before setPicToView saves and
	 * shows it.
	 */
	private Bitmap head;// 裁剪后的Bitmap
	/**
	 * Request codes for onActivityResult. The crop request uses the literal 3 instead of a
	 * constant.
	 */
	private static final int MOBILE_GET_PIC = 1;// 调用本地相册
	private static final int TAKE_PHOTO = 2;// 调用本地照相

	private TextView mtitle;
	private RelativeLayout mstep_one;
	// 跳转
	private ImageView marrow;
	// 返回
	@ViewInject(R.id.iv_back)
	private ImageView mback;
	// 第一步控件
	private EditText mnumber;
	private EditText mpassword;
	private EditText mregister_verification_code;
	// 第二部控件
	private TableLayout msetp_tow;
	private RadioButton mverification_phone;
	private RadioButton mfill_information;
	private RadioButton maudit_identity;
	private EditText mname;
	private EditText mage;
	private CheckBox mman;
	private CheckBox mwoman;
	Button mnext_tow;
	// 性别
	private String sex;
	// 第三步
	private ScrollView mthree;
	/**
	 * Server id returned by the phone-register call in step one. Both the step-two info call and
	 * the step-three upload send it as "id", so those steps depend on step one having succeeded.
	 */
	private String resultCode;
	// 下一步
	private Button mnext_three;
	// 选择站点
	private TextView mcheack;
	// 站点
	private PopupWindow mpop_site;
	private ListView mlv_site;
	/**
	 * Filled by the latest show_site response; the item click listener indexes into it by list
	 * position.
	 */
	private List<site> list_site;
	// 站点Id
	private String siteid;
	// 照片
	private String fileworkpic;
	private String filedpprpic;
	private String filecardpic;
    /**
     * Which photo slot (1 work, 2 door, 3 card) the next cropped image belongs to. It is set when
     * the source popup opens and read when the crop result arrives.
     */
    private int ispic;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_register);
		// The first call keeps the push registration id in a field; the second call's return value
		// is discarded. regist fetches the id again when it submits.
		registrationId = UmengRegistrar
				.getRegistrationId(getApplicationContext());
		UmengRegistrar.getRegistrationId(RegisterActivity.this);
		initview();
	}

	private void initview() {
		// 第一步
		mnumber = (EditText) findViewById(R.id.edt_register_number);
		mpassword = (EditText) findViewById(R.id.edt_register_password);
		mregister_verification_code = (EditText) findViewById(R.id.edt_register_verification_code);
		msend_verification_code = (Button) findViewById(R.id.bt_send_verification_code);
		mRegister = (Button) findViewById(R.id.bt_user_next);
		msend_verification_code.setOnClickListener(this);
		mRegister.setOnClickListener(this);
		// 公共部分
		mtitle = (TextView) findViewById(R.id.title_tv);
		mtitle.setText(getString(R.string.register_title));
		marrow = (ImageView) findViewById(R.id.iv_arrow);
		marrow.setOnClickListener(this);
		// Binds the @ViewInject field mback and the @OnClick back handler. It must run before
		// mback is used on the next line, which would otherwise find it null.
		ViewUtils.inject(this);
		mback.setVisibility(View.VISIBLE);
		// 第二部的控件
		mstep_one = (RelativeLayout) findViewById(R.id.rl_step_one);
		msetp_tow = (TableLayout) findViewById(R.id.tl_step_tow);
		mverification_phone = (RadioButton) findViewById(R.id.rb_verification_phone);
		mfill_information = (RadioButton) findViewById(R.id.rb_fill_information);
		maudit_identity = (RadioButton) findViewById(R.id.rb_audit_identity);
		mnext_tow = (Button) findViewById(R.id.bt_next_tow);
		mnext_tow.setOnClickListener(this);
		mname = (EditText) findViewById(R.id.et_name);
		mage = (EditText) findViewById(R.id.et_age);
		mman = (CheckBox) findViewById(R.id.cb_man);
		mwoman = (CheckBox) findViewById(R.id.cb_women);
		// The two listeners make the sex boxes exclusive: checking one unchecks the other, though
		// both may be left unchecked.
		mman.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					mwoman.setChecked(false);

				}
			}
		});
		mwoman.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					mman.setChecked(false);
				}
			}
		});
		// 第三部
		mthree = (ScrollView) findViewById(R.id.sl_three);
		mworkpic = (ImageView) findViewById(R.id.iv_workpic);
		mworkpic.setOnClickListener(this);
		mdoorpic = (ImageView) findViewById(R.id.iv_doorpic);
		mdoorpic.setOnClickListener(this);
		mcard = (ImageView) findViewById(R.id.iv_card);
		mcard.setOnClickListener(this);
		// 拍照部分
		mPopupView = View.inflate(this, R.layout.layout_custom_dialog, null);
		setupView();
		// 第三步
		mnext_three = (Button) findViewById(R.id.bt_next_three);
		mnext_three.setOnClickListener(this);
		// 选择站点
		mcheack = (TextView) findViewById(R.id.tv_cheack);
		mcheack.setOnClickListener(this);
	}

	private void setupView() {
		mCancel = (TextView) mPopupView.findViewById(R.id.tv_dlg_cancel);
		mCancel.setOnClickListener(this);

		mGetPic = (TextView) mPopupView.findViewById(R.id.tv_mobile_get_pic);
		mGetPic.setOnClickListener(this);

		mTakePhoto = (TextView) mPopupView.findViewById(R.id.tv_take_photo);
		mTakePhoto.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Routes every click, including the three buttons inside the photo popup, because
		// setupView registers this activity as their listener.
		switch (v.getId()) {
		case R.id.bt_send_verification_code:
			send_verification_code();
			break;
		case R.id.iv_arrow:
			PopBase.showpopwindow(getApplicationContext(), mnumber);
			break;
		case R.id.tv_mobile_get_pic:
			// 选择相册获取
			mIntent = new Intent(Intent.ACTION_PICK, null);
			// Asks a gallery app for an image; its Uri comes back in onActivityResult under
			// MOBILE_GET_PIC.
			mIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					"image/*");
			startActivityForResult(mIntent, MOBILE_GET_PIC);
			if (mpic != null) {
				mpic.dismiss();
			}
			break;
		case R.id.tv_take_photo:
			// 拍照
			File CameraDir = new File(
					Environment.getExternalStorageDirectory() + "/mbtd");
			// The directory is created first so the camera app can write head.jpg into it.
			CameraDir.mkdirs();
			// The capture is written to the given file instead of being returned in the intent, so
			// the TAKE_PHOTO result reopens that same path.
			mIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			mIntent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(Environment
							.getExternalStorageDirectory(), "/mbtd/head.jpg")));
			startActivityForResult(mIntent, TAKE_PHOTO);
			if (mpic != null) {
				mpic.dismiss();
			}
			break;
		case R.id.tv_dlg_cancel:
			if (mpic != null) {
				mpic.dismiss();
			}
			break;
		case R.id.bt_user_next:
			regist();
			break;
		case R.id.bt_next_tow:
			next_tow();
			break;
		case R.id.tv_cheack:
			show_site();
			break;
		case R.id.iv_workpic:
			//工种照片
			popupHeadWindow(1);
			break;
		case R.id.iv_doorpic:
			//门头照片
			popupHeadWindow(2);
			break;
		case R.id.iv_card:
			popupHeadWindow(3);
			break;
		case R.id.bt_next_three:
			uploadPic();
			break;
		default:
			break;
		}
	}

	/**
	 * 获取站点列表并弹出选择
	 */
	private void show_site() {

		// Requests the site list with source=1; the result fills a full-screen list popup anchored
		// under the site selector.
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("source", "1");

		new HttpPost<GsonObjModel<List<site>>>(
				"/service/index.php?controller=show.site", params, this) {

			@Override
			public void onParseSuccess(
					GsonObjModel<List<site>> response, String result) {
				// Any other response code shows nothing.
				if (HTTP_CODE_SUCCESS.equalsIgnoreCase(response.code)) {
					
					list_site = response.resultCode;
					mlv_site = new ListView(getApplicationContext());
					mlv_site.setAdapter(new SiteAdapter(
							getApplicationContext(), list_site));
					mlv_site.setDividerHeight(0);
					// With the reference cleared just above, a fresh popup and list are built on
					// every successful response.
					mpop_site = null;
					if (mpop_site == null) {
						mpop_site = new PopupWindow(RegisterActivity.this);
						mpop_site.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
						mpop_site.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
						mpop_site.setContentView(mlv_site);
						mpop_site.setFocusable(true);
						mpop_site.setBackgroundDrawable(new BitmapDrawable());

					}
					mpop_site.showAsDropDown(mcheack, 0, 0);
					// A tapped row sets the selector text and siteid, then dismisses and clears
					// the popup.
					mlv_site.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							site site1 = list_site.get(position);
							mcheack.setText(site1.site_company);
							siteid = site1.id;
							if (mpop_site != null && mpop_site.isShowing()) {
								mpop_site.dismiss();
								mpop_site = null;
							}
						}
					});
				}
				
			}
		};
	}
	

	/**
	 * 
	 * @param picType
	 *            :要设置的照片，1 工种照片，2 门头照片，3 证件照片
	 */
	private void popupHeadWindow(int picType) {
		// Recording the slot here lets onActivityResult and setPicToView, which run after the pick
		// and crop activities return, know which photo to fill.
		ispic=picType;
		// 显示窗口
		mpic = new PopupWindow(mPopupView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// The window is focusable with outside touches off, and is shown at the bottom using the
		// style's animation.
		ColorDrawable dw = new ColorDrawable(0x30000000);
		mpic.setBackgroundDrawable(dw);
		mpic.setOutsideTouchable(false);
		mpic.setFocusable(true);
		mpic.setAnimationStyle(R.style.mypopwindow_anim_style);
		mpic.showAtLocation(mPopupView, Gravity.BOTTOM, 0, 0); // 设置layout在PopupWindow中显示的位置
		// 刷新状态
		mpic.update();
	}

	/**
	 * 提交第二步资料，进入第三步
	 */
	private void next_tow() {
		String name = mname.getText().toString().trim();
		String age = mage.getText().toString().trim();
		
		Animation shake_three = AnimationUtils.loadAnimation(this,
				R.anim.shake);
		// The sex value follows the man box alone: with neither box checked it becomes "女", the
		// same as when the woman box is checked.
		if (mman.isChecked()) {
			sex = "男";
		} else {
			sex = "女";
		}

		if (TextUtils.isEmpty(name)) {
			Toast.makeText(getApplicationContext(), "昵称输入无效", Toast.LENGTH_SHORT)
					.show();
			mname.startAnimation(shake_three);
			return;
		} else if (TextUtils.isEmpty(age)) {
			Toast.makeText(getApplicationContext(), "年龄输入无效",
					Toast.LENGTH_SHORT).show();
			mage.startAnimation(shake_three);
			return;
		}

		// The id from step one links this info to the account; if step one has not succeeded,
		// resultCode is still null.
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("id", resultCode);
		params.addQueryStringParameter("username", name);
		params.addQueryStringParameter("age", age);
		params.addQueryStringParameter("sex", sex);

		new HttpPost<GsonObjModel<String>>(
				"/service/index.php?controller=delivery.register.info", params, this) {

			@Override
			public void onParseSuccess(
					GsonObjModel<String> response, String result) {
				// On success it hides steps one and two, shows step three, and moves the progress
				// radio buttons to the audit step.
				if (HTTP_CODE_SUCCESS.equalsIgnoreCase(response.code)) {
					mstep_one.setVisibility(View.GONE);
					msetp_tow.setVisibility(View.GONE);
					mthree.setVisibility(View.VISIBLE);
					mverification_phone.setChecked(false);
					mfill_information.setChecked(false);
					maudit_identity.setChecked(true);
				} else {
					DlgUtil.showToastMessage(getApplicationContext(), "注册失败，错误信息:"
							+ response.message);
				}
			}

			@Override
			public void onParseError(GsonObjModel<String> response, String result) {
				super.onParseError(response, result);
				DlgUtil.showToastMessage(getApplicationContext(), "注册失败，错误信息:"
						+ response.message);
			}
		};
	}

	/**
	 * 点击注册发送http请求,注册账号
	 */
	private void regist() {
		// The push registration id is sent as youtoken with the registration.
		String token = UmengRegistrar.getRegistrationId(this);

		// 验证手机号和密码
		String number = mnumber.getEditableText().toString().trim();
		String password = mpassword.getEditableText().toString().trim();
		Animation shake_three = AnimationUtils.loadAnimation(this,
				R.anim.shake);
		// Invalid input shakes the offending field and stops before any request is made.
		if (number != null && password != null) {
			if (!StringUtils.CheckIsPhone(number)) {
				mnumber.startAnimation(shake_three);
				Toast.makeText(this, "输入的手机号不正确，请检查！", Toast.LENGTH_LONG)
						.show();
				return;
			} else if (!StringUtils.CheckIsPwd(password)) {
				mpassword.startAnimation(shake_three);
				Toast.makeText(this, "密码要求6到20位数字或字母，请重新输入", Toast.LENGTH_LONG)
						.show();
				return;
			}
		}

		String verification_code = mregister_verification_code
				.getEditableText().toString().trim();
		// An empty code stops here with a toast; the code is sent unchecked to the server, which
		// decides whether it matches.
		if (verification_code != null) {
			if (TextUtils.isEmpty(verification_code)) {
				Toast.makeText(getApplicationContext(), "请输入验证码",
						Toast.LENGTH_LONG).show();
				return;
			}
		}

		// 验证手机号合法还是不合法
		if (isnumber(number, password)) {
			// On success, the response's resultCode becomes the account id for the later steps,
			// and the screen switches to step two.
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("mobile", number);
			params.addQueryStringParameter("userpass", password);
			params.addQueryStringParameter("code", verification_code);
			params.addQueryStringParameter("youtoken", token);

			new HttpPost<GsonObjModel<String>>(
					"/service/index.php?controller=delivery.register.phone", params,
					this) {

				@Override
				public void onParseSuccess(
						GsonObjModel<String> response, String result) {
					if (HTTP_CODE_SUCCESS.equalsIgnoreCase(response.code)) {
						resultCode = response.resultCode;
						DlgUtil.showToastMessage(getApplicationContext(),
								"注册成功");
						mstep_one.setVisibility(View.GONE);
						msetp_tow.setVisibility(View.VISIBLE);
						mverification_phone.setChecked(false);
						mfill_information.setChecked(true);
						mthree.setVisibility(View.GONE);

					} else {
						DlgUtil.showToastMessage(getApplicationContext(),
								"注册失败，错误信息:" + response.message);
					}
				}

				@Override
				public void onParseError(GsonObjModel<String> response, String result) {
					super.onParseError(response, result);
					DlgUtil.showToastMessage(getApplicationContext(),
							"注册失败，错误信息:" + response.message);
				}

			};

		}

	}

	/**
	 * 点击发送验证码,发送信息
	 */
	private void send_verification_code() {

		String number = mnumber.getEditableText().toString().trim();
		Animation shake_three = AnimationUtils.loadAnimation(this,
				R.anim.shake);
		if (number != null) {
			if (!StringUtils.CheckIsPhone(number)) {
				mnumber.startAnimation(shake_three);
				Toast.makeText(this, "请输入的手机号！", Toast.LENGTH_LONG).show();
				return;
			}
		}
		// 获取短信验证码
		mTime = new TimeCountUtil(this, 60000, 1000, msend_verification_code);
		mTime.start();

		// A success response only shows a toast; the code itself is never read from the response.
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("mobile", number);
		new HttpPost<GsonObjModel<String>>(
				"/service/index.php?controller=getcode", params, this) {

			@Override
			public void onParseSuccess(
					GsonObjModel<String> response, String result) {
				if (HTTP_CODE_SUCCESS.equalsIgnoreCase(response.code)) {
					// 验证码只发到手机上，不在应用里显示
					DlgUtil.showToastMessage(getApplicationContext(), "验证码已发送");
				}
			}

			@Override
			public void onParseError(GsonObjModel<String> response, String result) {
				super.onParseError(response, result);
				Log.e("TAG", response.message);
				DlgUtil.showToastMessage(getApplicationContext(),
						"验证码发送失败，错误信信息:" + response.message);
			}
		};
	}

	/**
	 * 验证手机合法还是不合法
	 * 
	 * @param number
	 * @param password
	 * @return
	 */
	private boolean isnumber(String number, String password) {
		// Shows a toast and returns false when the phone or password check fails, and returns true
		// otherwise, including when either argument is null.
		if (number != null && password != null) {
			if (!StringUtils.CheckIsPhone(number)) {
				Toast.makeText(getApplicationContext(), "输入的手机号不正确，请检查！",
						Toast.LENGTH_LONG).show();
				return false;
			} else if (!StringUtils.CheckIsPwd(password)) {
				Toast.makeText(getApplicationContext(), "密码要求6到20位数字或字母，请重新输入",
						Toast.LENGTH_LONG).show();
				return false;
			}
		}
		return true;
	}

	// 公用控件事件
	// 点击返回事件
	@OnClick(R.id.iv_back)
	private void back(View view) {
		// Bound by ViewUtils.inject to the back image's click.
		finish();
	}

	// 照片选择结果
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// The resultCode parameter shadows the field of the same name, so within this method it
		// means the activity result, not the server id.
		switch (requestCode) {
		case MOBILE_GET_PIC:

			if (resultCode == RESULT_OK) {
				// The picked image's Uri goes straight to cropping; nothing is saved until the
				// crop returns.
				Uri uri = data.getData();
				// 裁剪选中的图片
				startPhotoZoom(uri);
			}
			break;
		case TAKE_PHOTO:

			if (resultCode == RESULT_OK) {
				// The doubled slash still names /mbtd/head.jpg, because File normalizes the
				// separators.
				File temp = new File(Environment.getExternalStorageDirectory()
						+ "/mbtd//head.jpg");
				startPhotoZoom(Uri.fromFile(temp));
			}
			break;

		case 3:
			// Request 3 is the crop result. With return-data set, the cropped bitmap arrives in
			// the "data" extra, and any failure reading it is only logged.
			if (data != null) {
				try {
					Bundle extras = data.getExtras();
					head = extras.getParcelable("data");
					if (head != null) {
						setPicToView(head);// 保存在SD卡中，并且显示到布局上
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			break;
		}
	}

	/**
	 * 裁剪图片方法实现
	 * 
	 * @param uri
	 */
	public void startPhotoZoom(Uri uri) {
		// Starts the crop action with a 1:1 aspect ratio and 200 by 200 output; for example, a
		// 1200x800 photo comes back as a 200x200 square bitmap.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 下面这个crop = true是设置在开启的Intent中设置显示的view可以剪裁
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		// Asks for the bitmap in the result intent rather than in a file; onActivityResult reads
		// it from the "data" extra under request 3.
		intent.putExtra("return-data", true);
		// The literal 3 is the request code that onActivityResult treats as the crop result.
		startActivityForResult(intent, 3);
	}

	/**
	 * 保存裁剪之后的图片数据
	 * 
	 * @param mBitmap
	 */
	private void setPicToView(Bitmap mBitmap) {
		// When external storage is not mounted, nothing is saved, the slot's path stays null, and
		// uploadPic will refuse to upload.
		String status = Environment.getExternalStorageState();
		if (status.equals(Environment.MEDIA_MOUNTED)) {
			// 定义文件保存的路径
			File dirFile = new File(
					Environment.getExternalStorageDirectory() + "/mbtd/");

			if (!dirFile.exists()) {
				dirFile.mkdirs();
			}

			FileOutputStream fos = null;
			// 图像文件的路径
			String myPath = null;
			// Each slot has a fixed file name, so picking again for a slot overwrites its earlier
			// photo.
			if (ispic==1) {
				myPath = dirFile + "/workpic.jpg";
			}else if (ispic== 2) {
				myPath = dirFile + "/doorpic.jpg";
			}else if (ispic==3) {
				myPath = dirFile + "/card.jpg";
			}
			try {
				// The path is recorded and the image shown only after the file opens and the JPEG
				// is written at quality 100; if opening fails, the toast asks the user to pick
				// again.
				fos = new FileOutputStream(myPath);
				// 压缩图像的质量
				mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				// 存下了才记下路径，上传的是显示的这张
				if (ispic == 1) {
					fileworkpic = myPath;
					mworkpic.setImageBitmap(mBitmap);
				}else if (ispic==2) {
					filedpprpic = myPath;
					mdoorpic.setImageBitmap(mBitmap);
				}else if (ispic==3) {
					filecardpic = myPath;
					mcard.setImageBitmap(mBitmap);
				}

			} catch (FileNotFoundException e) {
				e.printStackTrace();
				Toast.makeText(getApplicationContext(), "照片保存失败，请重新选择", Toast.LENGTH_SHORT).show();
			} finally {
				// The stream is flushed and closed whether or not the write succeeded.
				if (fos != null) {
					try {
						fos.flush();
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * 上传图片
	 */
	private void uploadPic() {
		// All three photo paths must be set before anything is sent; otherwise it shows a toast
		// and makes no request.
		if (fileworkpic==null || filedpprpic==null || filecardpic==null) {
			Toast.makeText(getApplicationContext(), "请务必上传照片！", Toast.LENGTH_SHORT).show();
		}else{
		RequestParams params = new RequestParams();
		// Sends the step-one id, the chosen site id and the three saved files as body parameters;
		// the card photo is sent under the name rankpic.
		params.addBodyParameter("id", resultCode);
		params.addBodyParameter("company_id", siteid);
		params.addBodyParameter("fileworkpic", new File(fileworkpic));
		params.addBodyParameter("filedpprpic",new File(filedpprpic));
		params.addBodyParameter("rankpic", new File(filecardpic));

		new HttpPost<GsonObjModel<Show_User_bean>>(
				"/service/index.php?controller=delivery.register.qualification", params,
				this) {

			@Override
			public void onStart() {
				// Shows a progress dialog while the upload runs. It is dismissed in the success
				// branch and in onFailure.
				showProgressDlg(mContext, "正在上传资料");
				super.onStart();
			}

			@Override
			public void onParseSuccess(
					GsonObjModel<Show_User_bean> response, String result) {
				if (HTTP_CODE_SUCCESS.equalsIgnoreCase(response.code)) {
					dismissProgressDlg();
					// The returned user is saved as the login, so MainActivity starts with a
					// signed-in user; then this screen closes with a fade.
					SPUtil.getInstance(getApplicationContext()).SaveLoginInfo(
							response.resultCode);
					DlgUtil.showToastMessage(getApplicationContext(), "上传资料成功");
					Intent homeIntent = new Intent(RegisterActivity.this,MainActivity.class);
					startActivity(homeIntent);
					overridePendingTransition(R.anim.fade, R.anim.hold);
					finish();
				} else {
					DlgUtil.showToastMessage(getApplicationContext(),
							"上传资料失败" + response.message);
				}

			}

			@Override
			public void onFailure(HttpException error, String message) {
				dismissProgressDlg();
				super.onFailure(error, message);
			}
		};
		}
	}

	/**
	 * Row type for the site list parsed from the show.site response. The picker reads id into
	 * siteid and shows site_company.
	 */
	public class site {
		public String id;
		public String site_company;
		public String status;

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// On the first back-key press (repeat count 0) it finishes with a slide transition; key
		// repeats do nothing here.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			RegisterActivity.this.finish();
			overridePendingTransition(R.anim.right_in, R.anim.right_out);
		}
		// False is returned for every key, so the event is never marked handled.
		return false;
	}

}
