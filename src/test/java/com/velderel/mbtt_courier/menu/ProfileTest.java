/*
 * Covers the profile pair: Update_profile shows the stored profile, and its edit row opens
 * Edit_Profile. Edit_Profile's save requires a name and one ticked sex box before storing. The
 * profile's controller is kept in a field so a test can resume it after editing and see the
 * reload. The avatar test runs the camera path to the crop request, then the gallery path through
 * crop to upload, with a fake media provider answering the scan of the camera file.
 */
package com.velderel.mbtt_courier.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velderel.mbtt_courier.AppTest;
import com.velderel.mbtt_courier.R;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The profile shown, edited and shown again; a new avatar cropped, uploaded and served. */
public class ProfileTest extends AppTest {

	/**
	 * Set by openEditor; tests that resume the profile must call openEditor first, or this stays
	 * null.
	 */
	private ActivityController<Update_profile> profile;

	/** Opens the profile as the menu does, and from it the editor. */
	private Edit_Profile openEditor() throws Exception {
		signIn();
		Update_profile p = (profile = Robolectric.buildActivity(Update_profile.class).setup()).get();
		// The edit row becomes visible only once the profile has loaded.
		until(() -> p.findViewById(R.id.ll_edit).getVisibility() == View.VISIBLE);
		assertEquals("陈师傅", ((TextView) p.findViewById(R.id.tv_user_name)).getText().toString());
		click(p, R.id.ll_edit);
		return start(Edit_Profile.class, nextStarted(p));
	}

	@Test
	public void editedProfileIsStoredAndShownAgain() throws Exception {
		Edit_Profile e = openEditor();
		EditText name = e.findViewById(R.id.et_user_name);
		assertEquals("陈师傅", name.getText().toString());
		name.setText("");
		click(e, R.id.ll_save);
		// The empty-name refusal is shown at once, so the latest toast is read without waiting.
		assertEquals("姓名没有输入！", ShadowToast.getTextOfLatestToast());
		name.setText("王师傅");
		((CheckBox) e.findViewById(R.id.cb_man)).setChecked(false);
		click(e, R.id.ll_save);
		// With cb_man cleared and cb_women not ticked the save is refused; ticking cb_women then
		// lets it pass.
		assertEquals("请勾选一个性别！", ShadowToast.getTextOfLatestToast());
		((CheckBox) e.findViewById(R.id.cb_women)).setChecked(true);
		// Clearing the earlier refusals makes awaitToast answer the save result.
		ShadowToast.reset();
		click(e, R.id.ll_save);
		assertEquals("修改成功", awaitToast());
		assertTrue(e.isFinishing());
		// The resumed profile must show the new name and the sex of the ticked box.
		Update_profile p = profile.pause().resume().get();
		until(() -> ((TextView) p.findViewById(R.id.tv_user_name)).getText().toString().equals("王师傅"));
		assertEquals("女", ((TextView) p.findViewById(R.id.tv_user_sex)).getText().toString());
	}

	@Test
	public void editorOpenedWithoutTheUserStillSaves() throws Exception {
		signIn();
		// Started bare, with no intent from the profile, so every field is filled here before
		// saving.
		Edit_Profile e = start(Edit_Profile.class);
		((EditText) e.findViewById(R.id.et_user_name)).setText("王师傅");
		((EditText) e.findViewById(R.id.et_user_age)).setText("30");
		((CheckBox) e.findViewById(R.id.cb_man)).setChecked(true);
		((EditText) e.findViewById(R.id.et_phone2)).setText("13900000002");
		((EditText) e.findViewById(R.id.et_user_address)).setText("文一路1号");
		click(e, R.id.ll_save);
		assertEquals("修改成功", awaitToast());
		assertTrue(e.isFinishing());
	}

	/**
	 * Taps the avatar, clicks item in the latest popup window, and returns the intent that choice
	 * started.
	 */
	private Intent choose(Edit_Profile e, int item) {
		click(e, R.id.iv_userpic);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
		return nextStarted(e);
	}

	/** The media store, which Android asks to scan the camera's output file; it answers the file's own uri. */
	public static class Media extends ContactListTest.Contacts {
		/**
		 * Inherits the contacts provider's empty stubs and overrides only call, which returns
		 * whatever path it is given as a file uri under EXTRA_STREAM.
		 */
		@Override
		public Bundle call(String method, String path, Bundle in) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
			return out;
		}
	}

	@Test
	public void avatarFromCameraOrGalleryIsCroppedUploadedAndServed() throws Exception {
		// Mounted external storage lets the screen place the camera's output file.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
		Edit_Profile e = openEditor();
		Intent camera = choose(e, R.id.tv_take_photo);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The camera answer carries no data; the screen must then crop the file it named in
		// EXTRA_OUTPUT.
		shadowOf(e).receiveResult(camera, Activity.RESULT_OK, null);
		assertEquals(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT), nextStarted(e).getData());

		Intent pick = choose(e, R.id.tv_mobile_get_pic);
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		Uri photo = Uri.parse("content://media/external/images/media/7");
		shadowOf(e).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
		Intent crop = nextStarted(e);
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(photo, crop.getData());
		// A 20 by 20 bitmap in "data" is the crop's result. The resumed profile must show a bitmap
		// 20 wide, showing the served image is the uploaded one.
		shadowOf(e).receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888)));
		assertEquals("上传头像成功", awaitToast());
		ImageView shown = profile.pause().resume().get().findViewById(R.id.iv_userpic);
		until(() -> shown.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth() == 20);
	}
}
