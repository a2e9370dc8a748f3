/*
 * Lets a courier edit profile fields and replace the avatar. initview fills the form from a
 * Show_User_bean passed in the starting intent and links the two sex boxes so that checking one
 * unchecks the other. A save click runs update_user, which validates the fields and posts them
 * with the user's token, finishing the activity on a success code. An avatar click opens a bottom
 * popup offering gallery or camera. Either result goes through startPhotoZoom to a 200×200 square
 * crop; setPicToView writes the cropped bitmap under mbtd on external storage, then uploadPic
 * sends that file and setuserpic redisplays it.
 */
package com.velderel.mbtt_courier.menu;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.velderel.mbtt_courier.R;
import com.velderel.mbtt_courier.bean.Show_User_bean;
import com.velderel.mbtt_courier.http.HttpPost;
import com.velderel.mbtt_courier.model.GsonObjModel;
import com.velderel.mbtt_courier.utils.BitmapHelp;
import com.velderel.mbtt_courier.utils.DlgUtil;
import com.velderel.mbtt_courier.utils.SPUtil;
import com.velderel.mbtt_courier.view.CircleImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 编辑资料界面
 */
public class Edit_Profile extends Activity implements View.OnClickListener {

	@ViewInject(R.id.et_user_name)
	private EditText muserName;
	@ViewInject(R.id.et_user_age)
	private EditText muserAge;// 姓名以及年龄的输入
	@ViewInject(R.id.iv_userpic)
	private CircleImageView muserpic;// 用户头像
	/**
	 * Not injected; initview looks both boxes up by id.
	 */
	private CheckBox mman;
	private CheckBox mwoman;// 性别设定
	@ViewInject(R.id.et_phone2)
	private EditText mphone2;
	@ViewInject(R.id.tv_phone1)
	private TextView mphone1;
	@ViewInject(R.id.tv_site_name)
	private TextView msite_name;
	@ViewInject(R.id.et_user_address)
	private EditText maddress; // 手机号以及站点地址的显示
	/**
	 * mtitle and msave are also looked up by id in initview rather than injected.
	 */
	private TextView mtitle;
	@ViewInject(R.id.iv_back)
	private ImageView mback;
	LinearLayout msave;// 返回按钮以及保存按钮
	/**
	 * Last cropped bitmap returned under request code 3; null when the crop answer carries none.
	 */
	private Bitmap head;
	private Show_User_bean user;// 获取使用者的对象

	/**
	 * The popup content is inflated once in setupView and reused by each PopupWindow that
	 * popupHeadWindow creates.
	 */
	private View mPopupView;
	private TextView mCancel;
	private TextView mGetPic;
	private TextView mTakePhoto;

	private PopupWindow mpic; // 设置用户头像
	/**
	 * Reused for both the gallery and the camera request.
	 */
	private Intent mIntent;
	/**
	 * Request codes for onActivityResult; the crop request uses the literal 3.
	 */
	private static final int MOBILE_GET_PIC = 1; // 手机上选择照片
	private static final int TAKE_PHOTO = 2;// 手机摄像头获取照片

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_profile);
		// Injection must run before initview, which reads injected fields such as mback and
		// muserName; the @OnClick back handler is bound here too.
		ViewUtils.inject(this);
		initview();
	}

	private void initview() {
		// user is null when the intent has no "user" extra; then the form stays empty, the avatar
		// click is not wired, and update_user falls back to the stored token.
		user = (Show_User_bean) getIntent().getSerializableExtra("user");

		mtitle = (TextView) findViewById(R.id.title_tv);
		mtitle.setText("编辑资料");
		mback.setVisibility(View.VISIBLE);
		// The boxes are found with or without a user, since update_user reads them.
		mman = (CheckBox) findViewById(R.id.cb_man);
		mwoman = (CheckBox) findViewById(R.id.cb_women);
		if (user != null) {
			muserName.setText(user.username);
			muserAge.setText(user.age);
			maddress.setText(user.address);
			msite_name.setText(user.site_company);
			mphone1.setText(user.mobile);
			mphone2.setText(user.contect_phone);
			BitmapHelp.displayOnImageView(getApplicationContext(), muserpic,
					user.userpic, R.drawable.ic_user_pic);
			muserpic.setOnClickListener(this);
			// Checking one box unchecks the other, but unchecking leaves the other alone, so both
			// can end up clear, which update_user rejects.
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
		}
		// A sex value other than "男" or "女", or no user, leaves both boxes as the layout defines them.
		if (user != null && "男".equals(user.sex)) {
			mman.setChecked(true);
			mwoman.setChecked(false);
		} else if (user != null && "女".equals(user.sex)) {
			mman.setChecked(false);
			mwoman.setChecked(true);
		}
		msave = (LinearLayout) findViewById(R.id.ll_save);
		msave.setOnClickListener(this);

		// Runs last so the popup view exists before popupHeadWindow can use it, which only an
		// avatar click triggers.
		setupView();
	}

	private void setupView() {
		mPopupView = View.inflate(this, R.layout.layout_custom_dialog, null);
		mCancel = (TextView) mPopupView.findViewById(R.id.tv_dlg_cancel);
		mCancel.setOnClickListener(this);
		mGetPic = (TextView) mPopupView.findViewById(R.id.tv_mobile_get_pic);
		mGetPic.setOnClickListener(this);
		mTakePhoto = (TextView) mPopupView.findViewById(R.id.tv_take_photo);
		mTakePhoto.setOnClickListener(this);
	}

	/**
	 * Builds a new full-width, focusable PopupWindow on every avatar click and pins it to the
	 * bottom edge; 0x30000000 is a mostly transparent black backing, and focus lets the popup take
	 * touches instead of the views beneath it.
	 */
	private void popupHeadWindow() {
		mpic = new PopupWindow(mPopupView, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, true);
		ColorDrawable dw = new ColorDrawable(0x30000000);
		mpic.setBackgroundDrawable(dw);

		mpic.setOutsideTouchable(false);
		mpic.setFocusable(true); // 设置popupview能够获取焦点 （从而阻止触发器的点击事件）

		// 通过AnimationStyle设置进入和出场动画
		mpic.setAnimationStyle(R.style.mypopwindow_anim_style);

		mpic.showAtLocation(mPopupView, Gravity.BOTTOM, 0, 0);
		mpic.update();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_userpic:
			// 上传用户头像
			popupHeadWindow();
			break;
		case R.id.ll_save:
			// 这是点击保存以后对资料进行修改
			update_user();

			break;

		case R.id.tv_mobile_get_pic:
			// The chosen image's URI comes back in data under MOBILE_GET_PIC.
			mIntent = new Intent(Intent.ACTION_PICK, null);
			mIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					"image/*");
			startActivityForResult(mIntent, MOBILE_GET_PIC);
			if (mpic != null)
				mpic.dismiss();
			break;

		case R.id.tv_take_photo:
			mIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

			// Creates the mbtd folder under external storage if absent and has the camera app
			// write its full image to mbtd/head.jpg, which onActivityResult reads back under
			// TAKE_PHOTO.
			File file = new File(Environment.getExternalStorageDirectory()
					+ "/mbtd");
			if (!file.exists()) {
				file.mkdirs();
			}
			mIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
					Environment.getExternalStorageDirectory(), "/mbtd/head.jpg")));// 将拍照结果保存至指定文件中
			startActivityForResult(mIntent, TAKE_PHOTO);
			if (mpic != null)
				mpic.dismiss();
			break;
		case R.id.tv_dlg_cancel:
			// mpic is set here because this view only exists inside the popup, which
			// popupHeadWindow creates before it can be clicked.
			mpic.dismiss();
			break;
		}
	}

	/**
	 * Checks name, age, sex, second phone and address in that order and stops at the first
	 * failure, showing a toast and shaking that field. Example: name "Li" with age empty gives
	 * only the age toast and shake, and nothing is sent.
	 */
	private void update_user() {
		Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);

		String name = muserName.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			Toast.makeText(this, "姓名没有输入！", Toast.LENGTH_SHORT).show();
			muserName.startAnimation(shake);
		} else {
			String age = muserAge.getText().toString().trim();
			if (TextUtils.isEmpty(age)) {
				Toast.makeText(this, "年龄没有输入！", Toast.LENGTH_SHORT).show();
				muserAge.startAnimation(shake);
			} else {

				// sex is chosen before the check below and defaults to "女"; it is only sent when a
				// box is checked, so that default applies only when mwoman is the checked one.
				String sex;
				if (mman.isChecked()) {
					sex = "男";
				} else
					sex = "女";

				if (mman.isChecked() || mwoman.isChecked()) {

					String phone = mphone2.getText().toString().trim();
					if (TextUtils.isEmpty(phone)) {
						Toast.makeText(this, "手机号2没有输入！", Toast.LENGTH_SHORT)
								.show();
						mphone2.startAnimation(shake);
					} else {
						String address = maddress.getText().toString().trim();
						if (TextUtils.isEmpty(address)) {
							Toast.makeText(this, "地址没有输入！", Toast.LENGTH_SHORT)
									.show();
							maddress.startAnimation(shake);
						} else {
							RequestParams params = new RequestParams();
							// Uses the passed-in user's token, or the token SPUtil has stored when
							// the activity was started without a user.
							params.addBodyParameter("token", user != null ? user.token
									: SPUtil.getInstance(this).ReadToken());
							params.addBodyParameter("username", name);
							params.addBodyParameter("age", age);
							params.addBodyParameter("sex", sex);
							params.addBodyParameter("address", address);
							params.addBodyParameter("contect_phone", phone);
							// Constructing the anonymous HttpPost sends the request; a matching
							// code finishes the activity, any other code toasts the server message
							// and keeps the form open.
							new HttpPost<GsonObjModel<String>>(
									"/service/index.php?controller=delivery.update.user",
									params, this) {

								@Override
								public void onParseSuccess(
										GsonObjModel<String> response,
										String result) {

									if (HTTP_CODE_SUCCESS
											.equalsIgnoreCase(response.code)) {
										DlgUtil.showToastMessage(
												getApplicationContext(), "修改成功");
										finish();

									} else {
										DlgUtil.showToastMessage(
												getApplicationContext(),
												"修改失败" + response.message);
									}
								};
								@Override
								public void onFailure(HttpException exception,
										String message) {
									super.onFailure(exception, message);

								}
							};
						}

					}
				} else
					Toast.makeText(this, "请勾选一个性别！", Toast.LENGTH_SHORT).show();
			}
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Gallery and camera results both feed startPhotoZoom, whose own result arrives as code 3.
		switch (requestCode) {
		case MOBILE_GET_PIC:
			// A cancelled pick leaves the avatar unchanged.
			if (resultCode == RESULT_OK) {
				// The gallery's content URI is handed straight to the crop.
				startPhotoZoom(data.getData());
			}
			break;
		case TAKE_PHOTO:
			if (resultCode == RESULT_OK) {
				// Reads back the file the camera was told to write in onClick.
				File temp = new File(Environment.getExternalStorageDirectory()
						+ "/mbtd//head.jpg");
				startPhotoZoom(Uri.fromFile(temp));
			}
			break;
		// Code 3 is the crop started by startPhotoZoom; an answer without data changes nothing.
		case 3:
			if (data != null) {
				Bundle extras = data.getExtras();
				// A crop app that ignores return-data answers without extras.
				head = extras == null ? null : extras.getParcelable("data");
				if (head != null) {

					setPicToView(head);// 保存在SD卡中
				}
			}
			break;
		}
	}

	public void startPhotoZoom(Uri uri) {

		// Asks a crop activity for a 1:1 region scaled to 200×200, returned inline as the "data"
		// extra bitmap under request code 3.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 3);
	}

	/**
	 * Writes the bitmap as JPEG at quality 100 to mbtd/<user.id>.jpg and passes that path to
	 * uploadPic; returns silently when external storage is not mounted. Example: user.id "42"
	 * gives mbtd/42.jpg under the storage root.
	 */
	private void setPicToView(Bitmap mBitmap) {
		String sdStatus = Environment.getExternalStorageState();
		if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
			return;
		}
		FileOutputStream fos = null;
		File file = new File(Environment.getExternalStorageDirectory()
				+ "/mbtd/");
		if (!file.exists()) {
			file.mkdirs();// 创建文件夹
		}
		String fileName = file + "/" + user.id + ".jpg";// 图片名字
		try {
			fos = new FileOutputStream(fileName);
			mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);// 把数据写入文件

			uploadPic(fileName);

		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// No upload happens when the file cannot be opened.
			DlgUtil.showToastMessage(getApplicationContext(), "上传头像失败：头像没能保存");
		} finally {
			// The stream is flushed and closed on every path where it was opened.
			try {
				// 关闭流
				if (fos != null) {
					fos.flush();
					fos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Uploads the saved avatar. On success, setuserpic reloads it from the same local file.
	 */
	private void uploadPic(String path) {
		// Sends the token and the saved file as the "pic" body part; a success code redraws the
		// avatar from disk, any other code toasts the server message.
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", user.token);
		params.addBodyParameter("pic", new File(path));
		new HttpPost<GsonObjModel<String>>(
				"/service/index.php?controller=delivery.upload.pic", params,
				this) {

			@Override
			public void onParseSuccess(GsonObjModel<String> response,
					String result) {

				if (HTTP_CODE_SUCCESS.equalsIgnoreCase(response.code)) {
					setuserpic();
					DlgUtil.showToastMessage(getApplicationContext(), "上传头像成功");
				} else {
					DlgUtil.showToastMessage(getApplicationContext(), "上传头像失败"
							+ response.message);
				}
			}

			@Override
			public void onFailure(HttpException exception, String message) {
				super.onFailure(exception, message);

			}
		};

	}

	// 监听返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Only the first event of a back press (repeat count 0) finishes the activity with the
		// slide-right transition; false reports the key as not consumed.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			finish();
			overridePendingTransition(R.anim.right_in, R.anim.right_out);
		}
		return false;
	}

	/**
	 * Leaves the current avatar when the id is null, storage is unmounted, or decoding yields no
	 * bitmap.
	 */
	private void setuserpic() {
		// The file read here is the one setPicToView wrote.
		if (user.id != null && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

			Bitmap bt = BitmapFactory.decodeFile(new File(
					Environment.getExternalStorageDirectory() + "/mbtd/"+user.id+".jpg")
					.toString());

			if (bt != null) {

				@SuppressWarnings("deprecation")
				Drawable drawable = new BitmapDrawable(bt);
				// 把图片显示在ImageView控件上
				muserpic.setImageDrawable(drawable);
			}
		}
	}

	/**
	 * The back arrow, bound by ViewUtils, finishes without the slide transition the back key uses.
	 */
	@OnClick(R.id.iv_back)
	private void back(View view) {
		finish();
	}
}
