/*
 * The home camera button asks the gallery for a picture. pick answers that request with a red
 * 40x30 PNG served through the content resolver and checks that the camera screen shows it at full
 * size. The test cancels once, then uploads, and expects the home profile picture to become the
 * 40x30 upload after a trip to My Profile and back.
 */
package com.ralriLor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;

public class PhotoUploadTest extends SiteTest {

	private static Bitmap shown(Activity screen, int id) {
		return ((BitmapDrawable) ((ImageView) screen.findViewById(id)).getDrawable()).getBitmap();
	}

	/** The gallery answers the home screen's pick with a 40x30 picture. */
	private static CameraActivity pick(HomeScreenActivity home) {
		home.findViewById(R.id.CameraButton).performClick();
		// The pick intent must be handed back unchanged to receiveResult so the result reaches the
		// request that asked for it.
		Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
		Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.RED);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		picture.compress(Bitmap.CompressFormat.PNG, 100, png);
		Uri uri = Uri.parse("content://media/external/images/media/7");
		// Each call to pick registers a new stream for this URI, because a stream's bytes can be
		// read only once.
		shadowOf(home.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
		shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
		CameraActivity camera = next(home, CameraActivity.class);
		assertEquals(40, shown(camera, R.id.imageView1).getWidth());
		assertEquals(30, shown(camera, R.id.imageView1).getHeight());
		return camera;
	}

	@Test
	public void pickedPictureIsUploadedAndBecomesTheHomePicture() {
		HomeScreenActivity home = signIn("anna", "anna-pass");
		TextView count = (TextView) home.findViewById(R.id.Notification_Number);
		waitUntil(() -> "2".equals(count.getText().toString()));
		CameraActivity cancelled = pick(home);
		// button2 cancels: the screen finishes and no upload toast appears.
		cancelled.findViewById(R.id.button2).performClick();
		assertTrue(cancelled.isFinishing());
		assertNull(latestToast());

		CameraActivity camera = pick(home);
		// button1 uploads, and the screen finishes afterwards, so the toast is checked once it is
		// finishing.
		camera.findViewById(R.id.button1).performClick();
		waitUntil(() -> camera.isFinishing());
		assertEquals("Image uploaded", latestToast());

		// Going to My Profile and back yields a new home screen, which loads the profile picture
		// again and must show the 40x30 upload.
		home.findViewById(R.id.myprofile_menu).performClick();
		MyProfileMemberActivity me = next(home, MyProfileMemberActivity.class);
		me.findViewById(R.id.backbutton).performClick();
		HomeScreenActivity again = next(me, HomeScreenActivity.class);
		waitUntil(() -> shown(again, R.id.ProfileImage).getWidth() == 40);
		assertEquals(30, shown(again, R.id.ProfileImage).getHeight());
	}
}
