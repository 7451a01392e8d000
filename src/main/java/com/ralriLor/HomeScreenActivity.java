/*
 * Home screen that wires each menu button to the screen it opens, passes a gallery picture on to
 * the camera screen, and loads the profile picture and notification count off the UI thread. The
 * background task writes the shared MainActivity.PROFILE_IMAGE_URL and NOTIFICATION fields and the
 * bitmap field. onPostExecute then puts them into the views, so the views change only on the UI
 * thread.
 */
package com.ralriLor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The hub every screen returns to: the member's picture, the count of new mails and chats, and
 * one button per part of the app.
 */
public class HomeScreenActivity extends Activity {

	/**
	 * Request code that onActivityResult matches to tell the gallery pick apart from other
	 * results.
	 */
	private static final int PICK_IMAGE = 1;
	ImageView profileImage;
	TextView notificationNumber;
	Bitmap bitmap;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.homescreen);

		profileImage = (ImageView) findViewById(R.id.ProfileImage);
		notificationNumber = (TextView) findViewById(R.id.Notification_Number);

		open(R.id.search_menu, SearchMembersActivity.class);
		open(R.id.members_menu, NewMembersActivity.class);
		open(R.id.myprofile_menu, MyProfileMemberActivity.class);
		open(R.id.mailbox_menu, MailboxActivity.class);
		open(R.id.Button_Information, InformationActivity.class);
		// The bar and the number itself both lead to the notification screen.
		open(R.id.NotificationBar, NotificationActivity.class);
		open(R.id.Notification_Number, NotificationActivity.class);

		((ImageButton) findViewById(R.id.CameraButton)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivityForResult(new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_IMAGE);
			}
		});

		// Started after the views are looked up, because onPostExecute writes into them.
		new LongOperation().execute("");
	}

	/**
	 * Finishes the hub after starting the target, so Back from the target does not return to this
	 * instance.
	 */
	private void open(int id, final Class<?> screen) {
		findViewById(id).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(HomeScreenActivity.this, screen));
				finish();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or an empty result opens nothing.
		if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null) {
			try {
				MainActivity.BITMAP_SELECTED = BitmapFactory.decodeStream(getContentResolver()
						.openInputStream(data.getData()));
			} catch (Exception e) {
				Log.d("Image pick", e.toString());
			}
			// Opens the camera screen only when a bitmap is set; decodeStream returns null for
			// data it cannot decode.
			if (MainActivity.BITMAP_SELECTED != null) {
				startActivity(new Intent(this, CameraActivity.class));
			}
		}
	}

	/** Fetches the member's picture and the notification count off the UI thread. */
	private class LongOperation extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			// The picture may have changed since sign-in (an upload), so ask the site again.
			Map<String, String> profile = JsonImplementation.SelectJsonActivity(
					"Profile_Detail/index.php?id=" + MainActivity.USER_ID, 20);
			if (profile.get("profileimage") != null) {
				MainActivity.PROFILE_IMAGE_URL = profile.get("profileimage");
			}
			// A gender value that is not a number falls back to 0 before the member's picture is
			// chosen.
			int gender;
			try {
				gender = Integer.parseInt(MainActivity.GENDER_VALUE);
			} catch (NumberFormatException e) {
				gender = 0;
			}
			bitmap = ImageHelper.getRoundedCornerBitmap(SetProfileImage.setMemberImage(
					MainActivity.PROFILE_IMAGE_URL, gender, HomeScreenActivity.this), 12);

			JSONObject json = JsonImplementation.getJSONfromURL("Notification/?pid=" + MainActivity.USER_ID);
			// A missing, non-integer or unfetched count shows as "0"; a null json from the fetch
			// also lands here through the NullPointerException.
			try {
				MainActivity.NOTIFICATION = String.valueOf(json.getInt("Notifications"));
			} catch (Exception e) {
				MainActivity.NOTIFICATION = "0";
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			profileImage.setImageBitmap(bitmap);
			notificationNumber.setText(MainActivity.NOTIFICATION);
		}
	}
}
