/*
 * Lets the user edit an existing circle's name, description and picture, then posts the changes to
 * the server. The circle arrives as a serialized extra and prefills the form. Tapping the picture
 * opens a bottom popup offering the gallery or the camera. Either result is sent to a square crop
 * activity, and the cropped bitmap is written to a fixed file on external storage. Submitting
 * validates both text fields and sends them with the circle id, plus the saved picture when there
 * is one, and the screen closes only when the server reports success.
 */
package com.velderel.mbtt_courier.circle;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.velderel.mbtt_courier.R;
import com.velderel.mbtt_courier.bean.Cicle_Info_Bean;
import com.velderel.mbtt_courier.http.HttpPost;
import com.velderel.mbtt_courier.model.GsonObjModel;
import com.velderel.mbtt_courier.utils.BitmapHelp;
import com.velderel.mbtt_courier.utils.SPUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class EditCircle extends Activity implements OnClickListener {
	private EditText mcircle_name;
	private EditText mcircle_profile;
	private Button mcircle_add;
	private View mPopupView;
	private PopupWindow mpic;
	private TextView mCancel;
	private TextView mGetPic;
	private TextView mTakePhoto;
	private Intent mIntent;
	/**
	 * Request codes matched in onActivityResult: 1 is the gallery, 2 the camera, and the crop step
	 * uses the literal 3, so a new code must avoid all three.
	 */
	private static final int MOBILE_GET_PIC = 1;
	private ImageView mcircle_pic;
	private Bitmap head;
	private static final int TAKE_PHOTO = 2;
	private TextView mtitle;
	@ViewInject(R.id.iv_back)
	private ImageView mback;
	/**
	 * Path of the last saved crop. It stays null until setPicToView opens the file, and editCircle
	 * adds a pic field only when it is set, so an edit without a new picture sends no picture.
	 */
	private String fileName =null;
	private Cicle_Info_Bean circle_Bean;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addcircle);
		// Must run before initview, because mback is filled in here by its annotation and the
		// back click is bound here too.
		ViewUtils.inject(this);
		initview();
	}

	private void initview() {
		// The caller must supply a Cicle_Info_Bean under "circle". It prefills the form and later
		// provides circle_id, so a missing extra fails on the first field read below.
		circle_Bean = (Cicle_Info_Bean) getIntent().getSerializableExtra("circle");
		mcircle_pic = (ImageView) findViewById(R.id.iv_circle_pic);
		mcircle_pic.setOnClickListener(this);
		mcircle_name = (EditText) findViewById(R.id.et_circle_name);
		mcircle_profile = (EditText) findViewById(R.id.et_circle_profile);
		mcircle_add = (Button) findViewById(R.id.bt_circle_add);
		mcircle_add.setOnClickListener(this);
		//显示网络数据
		BitmapHelp.displayOnImageView(getApplicationContext(),mcircle_pic, circle_Bean.circlepic, R.drawable.ic_user_pic);
		mcircle_name.setText(circle_Bean.circlename);
		mcircle_profile.setText(circle_Bean.circlecontent);
		mback.setVisibility(View.VISIBLE);
		mtitle = (TextView) this.findViewById(R.id.title_tv);
		mtitle.setText("编辑圈子");
		// Only inflates the popup content and wires its three options; the window itself is built
		// on each picture tap.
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


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_circle_pic:
			this.popupHeadWindow();
			break;
		case R.id.bt_circle_add:
			editCircle();
			break;
		case R.id.tv_mobile_get_pic:
			// The picked image's Uri comes back in onActivityResult under MOBILE_GET_PIC and goes
			// straight to cropping.
			mIntent = new Intent(Intent.ACTION_PICK, null);
			mIntent.setDataAndType(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			startActivityForResult(mIntent, MOBILE_GET_PIC);
			if (mpic != null) {
				mpic.dismiss();
			}
			break;
		
		case R.id.tv_take_photo:
			mIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The directory is created first so the camera app can write head.jpg there;
			// onActivityResult reads the photo back from that same path rather than from the
			// result intent.
			File file =  new  File(Environment.getExternalStorageDirectory() +  "/mbtd" );
			 if  (!file.exists()){
				 file.mkdirs();
			 }
			 
			mIntent.putExtra(
					MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(Environment
							.getExternalStorageDirectory(), "/mbtd/head"
							+ ".jpg")));
			startActivityForResult(mIntent, TAKE_PHOTO);
			if (mpic != null) {
				mpic.dismiss();
			}
			break;
		case R.id.tv_dlg_cancel:
			// Cancel is only reachable inside the shown popup, so mpic has been created by the
			// time this runs.
			mpic.dismiss();
			break;	
		default:
			break;
		}
	}

	private void editCircle() {
		// Name is checked before description, and trimming means whitespace-only input counts as
		// empty; each failure shakes the field, shows a toast and sends nothing.
		Animation shakeAnimation=AnimationUtils.loadAnimation(this, R.anim.shake);
		String circlename =mcircle_name.getText().toString().trim();
		if(TextUtils.isEmpty(circlename)){
			mcircle_name.startAnimation(shakeAnimation);
			Toast.makeText(this, "请输入圈子名称", Toast.LENGTH_SHORT).show();
			return;
		}
		String circleprofile=mcircle_profile.getText().toString().trim();
		if(TextUtils.isEmpty(circleprofile)){
			mcircle_profile.startAnimation(shakeAnimation);
			Toast.makeText(this, "请输入圈子简介", Toast.LENGTH_SHORT).show();	
			return;
		}
		RequestParams params = new RequestParams();
		// Only a picture cropped and saved in this session is uploaded, as a file part read from
		// fileName.
		if(fileName != null){
			params.addBodyParameter("pic", new File(fileName));
			}
		params.addBodyParameter("token", SPUtil.getInstance(this).ReadToken());
		params.addBodyParameter("circlename", circlename);
		params.addBodyParameter("circlecontent", circleprofile);
		params.addBodyParameter("circle_id", circle_Bean.id);
		
		// The request is fired by creating this anonymous HttpPost and is not kept; its reply is
		// parsed into a GsonObjModel whose code decides the outcome.
		new HttpPost<GsonObjModel<String>>("/service/index.php?controller=delivery.editcircle", params, this) {
			@Override
			public void onParseSuccess(GsonObjModel<String> response,
					String result) {
				// On success the activity finishes; otherwise the server's message is shown and
				// the form stays open for another try.
				if (HTTP_CODE_SUCCESS.equalsIgnoreCase(response.code)) {
					EditCircle.this.finish();
				} else {
					Toast.makeText(EditCircle.this.getApplicationContext(), response.message, Toast.LENGTH_SHORT).show();
				}
	         
			}

		};
	
		
	}

	private void popupHeadWindow() {
        // A new window wraps the same inflated mPopupView on every tap. It is anchored to the
        // bottom edge over a translucent black backdrop (ARGB 0x30000000).
        mpic = new PopupWindow(mPopupView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
        ColorDrawable dw = new ColorDrawable(0x30000000);
        mpic.setBackgroundDrawable(dw);
        mpic.setOutsideTouchable(false);
        mpic.setFocusable(true);
        mpic.setAnimationStyle(R.style.mypopwindow_anim_style);
        mpic.showAtLocation(mPopupView, Gravity.BOTTOM, 0, 0);        
        mpic.update(); 
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Gallery and camera results both feed startPhotoZoom, and only the crop result (3)
		// produces the bitmap that is kept.
		switch (requestCode) {
		case MOBILE_GET_PIC:// 从手机获取
			if (resultCode == RESULT_OK) {
				startPhotoZoom(data.getData());
			}
			break;
		
		case TAKE_PHOTO:// 照相获取
			if (resultCode == RESULT_OK) {				
				// Same file that was passed as EXTRA_OUTPUT when the camera was launched.
				File temp = new File(Environment.getExternalStorageDirectory()
						+ "/mbtd/" + "/head" + ".jpg");
				startPhotoZoom(Uri.fromFile(temp));
			}
			break;
		case 3:
			if (data != null) {
				Bundle extras = data.getExtras();
				// A crop app that ignores return-data answers without extras.
				head = extras == null ? null : extras.getParcelable("data");
				if (head != null) {
					setPicToView(head);
				}
			}
			break;
		}

	}

	public void startPhotoZoom(Uri uri) {
		// Asks a crop activity for a 1:1 region scaled to 200×200 pixels; return-data true returns
		// the bitmap in the result extras under "data", which case 3 reads.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 3);
	}

	@SuppressLint("SdCardPath")
	private void setPicToView(Bitmap mBitmap) {
		// Without mounted storage it returns silently: fileName keeps its old value and the
		// preview is not updated.
		String sdStatus = Environment.getExternalStorageState();
		if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
			return;
		}
		FileOutputStream fos = null;
		File file = new File(Environment.getExternalStorageDirectory() +  "/mbtd/");
		if (!file.exists()){
			file.mkdirs();
		}
		// A fixed name, so each new crop overwrites the previous addpic.jpg.
		String path = file + "/addpic" + ".jpg";
		try {
			fos = new FileOutputStream(path);
			// Set only once the file is open, so a failed save uploads no missing file.
			fileName = path;
			if (fos != null) {
				// JPEG at quality 100; the preview is updated only after the compress call has run
				// on an open stream.
				mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);				
				mcircle_pic.setImageBitmap(mBitmap);
			}
			
		} catch (FileNotFoundException e1) {			
			e1.printStackTrace();
			Toast.makeText(this, "图片保存失败，请重新选择", Toast.LENGTH_SHORT).show();
			return;
		} finally {
			// Flushes and closes the stream on both the success and the failure path.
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
	@OnClick(R.id.iv_back)
	private void back(View v){
		this.finish();
	}
	

}
