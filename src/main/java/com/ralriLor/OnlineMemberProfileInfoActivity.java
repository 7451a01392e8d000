/*
 * Fills the info tab of a member profile. onCreate applies the Ubuntu typeface to the labels,
 * finds the value views and calls SetContents, which opens a loading dialog and starts a worker
 * thread. The thread waits two seconds and requests the profile of MainActivity.Profile_Guestuser
 * as seen by USER_ID. On a count of "1", it copies the fields into MainActivity statics and builds
 * a rounded photo. Its handler then closes the dialog, makes the viewed member the current guest,
 * and either shows the connection error or copies the statics into the views.
 */
package com.ralriLor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

public class OnlineMemberProfileInfoActivity extends Activity {

	TextView Text_Iam;
	TextView Text_LookingFor;
	TextView Text_RealName;
	TextView Text_Headline;
	TextView Text_DOB;
	TextView Text_MatchAge;
	TextView Text_GeneralDescription;

	TextView IAM, LOOK, BIRTH, REAL, HEAD, MATCH;

	TextView UserName;
	public ImageView profile_image;
	String imageurlresponse;
	String discrpiton;
	Bitmap bitmap;
	Context context = this;

	String iam, looking, dob, real, head, match, genral,user;
	/**
	 * Written by the worker thread and read by the handler only after the thread has sent its
	 * message.
	 */
	Map<String, String> result = new HashMap<String, String>();
	TextView menu;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.onlinememberprofileinfo);

		// Log.i needs a non-null message, so MainActivity.Profile_id1 must be set before this tab
		// opens.
		String activitytab = MainActivity.Profile_id1;
		Log.i("acivtiv value ", activitytab);

		IAM = (TextView) findViewById(R.id.iam_1);
		IAM.setTypeface(MainActivity.Ubuntu(this));

		LOOK = (TextView) findViewById(R.id.Look_1);
		LOOK.setTypeface(MainActivity.Ubuntu(this));

		BIRTH = (TextView) findViewById(R.id.birth_1);
		BIRTH.setTypeface(MainActivity.Ubuntu(this));

		REAL = (TextView) findViewById(R.id.real_1);
		REAL.setTypeface(MainActivity.Ubuntu(this));

		HEAD = (TextView) findViewById(R.id.head_1);
		HEAD.setTypeface(MainActivity.Ubuntu(this));

		MATCH = (TextView) findViewById(R.id.match_1);
		MATCH.setTypeface(MainActivity.Ubuntu(this));

		profile_image = (ImageView) findViewById(R.id.memberphoto);
		UserName = (TextView) findViewById(R.id.tv_username);

		Text_Iam = (TextView) findViewById(R.id.txt_iam);
		Text_LookingFor = (TextView) findViewById(R.id.txt_lookingfor);
		Text_RealName = (TextView) findViewById(R.id.txt_realname);
		Text_Headline = (TextView) findViewById(R.id.txt_heading);
		Text_DOB = (TextView) findViewById(R.id.txt_dob);
		Text_MatchAge = (TextView) findViewById(R.id.txt_matchage);
		Text_GeneralDescription = (TextView) findViewById(R.id.txt_generaldescrpiption);
		SetContents();

	}

	private void SetContents() {

		/** Showing the ProgressDialog */
		MainActivity.PROGRESSDIALOG = ProgressDialog.show(this, "",
				"Loading.....");

		/** Creating a Background thread and running the task */
		DownloadBackgroundThread dbThread = new DownloadBackgroundThread();
		dbThread.start();
	}

	private class DownloadBackgroundThread extends Thread {

		/**
		 * Built during SetContents on the UI thread, so handleMessage runs there and may update
		 * views.
		 */
		private Handler handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {

				MainActivity.PROGRESSDIALOG.dismiss();
				Log.i("result", MainActivity.Profile_Guestuser);
				// The guest name and id are set before the count check, so the parent screen's
				// bookmark button targets this member even when loading fails.
				MainActivity.GUEST_USERNAME= MainActivity.profileinfo_username;
				MainActivity.GUEST_USER_ID=MainActivity.Profile_Guestuser;
				if (!"1".equals(result.get("count"))) {
					Toast.makeText(OnlineMemberProfileInfoActivity.this, " " + MainActivity.CONNECTION_ERROR, Toast.LENGTH_SHORT).show();
					return;
				}
				// The two gender codes are turned into text by FindGender; the other fields are
				// shown as stored.
				Text_Iam.setText(FindGender.getGender(MainActivity.INFOSEX));
				UserName.setText(MainActivity.profileinfo_username);
				Text_LookingFor.setText(FindGender.getGender(MainActivity.INFOMATCH_SEX));
				// The real-name field shows the username, as no real name is read from the reply.
				Text_RealName.setText(MainActivity.profileinfo_username);
				Text_Headline.setText(MainActivity.INFOHEADLINE);
				Text_DOB.setText(MainActivity.INFODOB);
				Text_MatchAge.setText(MainActivity.INFOMATCH_AGE_RANGE);
				Text_GeneralDescription.setText(MainActivity.INFOGENERAL_DESCRIPTION);

					// bitmap stays null when the count is not "1", but that path has already
					// returned above.
					profile_image.setImageBitmap(bitmap);
					MainActivity.GUEST_IMAGE=bitmap;
				
			};
		};

		@Override
		public void run() {
			try {
				sleep(2000);
			} catch (InterruptedException e) {

				e.printStackTrace();
			}
			// The profile and its picture are fetched here, off the UI thread; the handler shows them.
			result = JsonImplementation.SelectJsonActivity("Profile_View/index.php?id="
					+ MainActivity.Profile_Guestuser + "&vid="+ MainActivity.USER_ID+ "", 3);
			// Any count other than "1" skips parsing, and the handler then shows the connection
			// error.
			if ("1".equals(result.get("count"))) {
				// The sex and matchsex values must be integer strings, because Integer.parseInt
				// throws otherwise.
				MainActivity.INFOSEX = Integer.parseInt(result.get("sex"));
				MainActivity.INFOMATCH_SEX = Integer.parseInt(result
						.get("matchsex"));
				MainActivity.INFOHEADLINE = result.get("headline");
				MainActivity.INFODOB = result.get("dob");
				MainActivity.INFOMATCH_AGE_RANGE = result.get("matchagerange");
				
				imageurlresponse = result.get("profileimage");
				String general = result.get("generaldescr");
				// Any description containing the word "null", even inside other text, is replaced
				// by a single space.
				if (general.contains("null")) {
					MainActivity.INFOGENERAL_DESCRIPTION = " ";
				} else {
					MainActivity.INFOGENERAL_DESCRIPTION = result.get("generaldescr");
				}
				 bitmap = ImageHelper.getRoundedCornerBitmap(SetProfileImage.setMemberImage(imageurlresponse,MainActivity.INFOSEX, context), 12);
			}
			// Sent whether or not the count was "1", so the handler can close the dialog and
			// choose what to show.
			handler.sendEmptyMessage(0);
		}
	}

}
