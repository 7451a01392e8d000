package com.ralriLor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Screen for writing a new message to the guest member, whose profile image is loaded shortly
 * after the screen opens.
 */
public class MailToActivity extends Activity {
	String imageurlresponse;
	TextView headline, username, msg, subj;
	Map<String, String> result = new HashMap<String, String>();
	public ImageView profile_image;
	Bitmap bitmap;
	private ImageButton sendbutton, cancelbutton;
	Context context = this;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mailto);
		username = (TextView) findViewById(R.id.tv_info);
		username.setTypeface(MainActivity.Ubuntu(this));

		headline = (TextView) findViewById(R.id.MenuTop);
		headline.setTypeface(MainActivity.Ubuntu(this));
		subj = (TextView) findViewById(R.id.et_mailto);
		subj.setTypeface(MainActivity.Ubuntu(this));
		msg = (TextView) findViewById(R.id.et_mail);
		msg.setTypeface(MainActivity.Ubuntu(this));
		profile_image = (ImageView) findViewById(R.id.memberphoto);	
		
		sendbutton = (ImageButton) findViewById(R.id.send);
    	sendbutton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// Both fields are encoded before the empty checks, so the shared MainActivity
					// fields are overwritten even when the send is refused.
					MainActivity.NEWMESSAGE_CONTENT = URLEncoder.encode(
							msg.getEditableText().toString(), "utf-8");

					MainActivity.MESSAGE_SUBJECT = URLEncoder.encode(subj
							.getEditableText().toString(), "utf-8");
				} catch (UnsupportedEncodingException e) {

					e.printStackTrace();
				}
				// An all-whitespace subject counts as empty and stops the send.
				if (subj.getEditableText().toString().trim().equals("")) {

					Toast.makeText(MailToActivity.this,
							"You forgot to type the message subject",
							Toast.LENGTH_LONG).show();
				} else if (msg.getEditableText().toString().trim().equals("")) {
					Toast.makeText(MailToActivity.this,
							"You forgot to type the message body",
							Toast.LENGTH_LONG).show();
				} else {
					// The keyboard is hidden before the send starts.
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(msg.getWindowToken(), 0);
					
					SendMessage();

				}

			}
		
		});

		cancelbutton = (ImageButton) findViewById(R.id.cancel);
		cancelbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();

			}
		});
		SetContents();
	}
	private void SendMessage(){
		// Runs in a background thread, and the reply is shown back on the UI thread. Subject and
		// body are already URL encoded, so they pass into the query string as they are.
		new Thread() {
			public void run() {
				result = JsonImplementation
						.SelectJsonActivity("ComposeNewMessage/?sender="
								+ MainActivity.USER_ID + "&recipient="
								+ MainActivity.GUEST_USER_ID + "&sub="
								+ MainActivity.MESSAGE_SUBJECT + "&msg="
								+ MainActivity.NEWMESSAGE_CONTENT, 9);
				runOnUiThread(new Runnable() {
					public void run() {
						// This dismisses the dialog stored by SetContents, which by now has usually
						// been dismissed already.
						MainActivity.PROGRESSDIALOG.dismiss();
						Log.i("Check the sender id ", MainActivity.USER_ID);
						Log.i("Check the Reciver id ", MainActivity.GUEST_USER_ID);
						if (result.get("message").equals("Success")) {
							Toast.makeText(MailToActivity.this,
									"Your message has been sent", Toast.LENGTH_LONG).show();
						} else
							Toast.makeText(MailToActivity.this, " message error",
									Toast.LENGTH_LONG).show();
					}
				});
			}
		}.start();
	}

	/**
	 * The dialog is stored in a shared static field, so it stays up until the profile load started
	 * here dismisses it.
	 */
	private void SetContents() {
		MainActivity.PROGRESSDIALOG = ProgressDialog.show(MailToActivity.this,
				"", "Loading.....");
		DownloadBackgroundThread dbThread = new DownloadBackgroundThread();
		dbThread.start();

	}

	// Waits two seconds, then loads the guest profile and shows it through the handler
	private class DownloadBackgroundThread extends Thread {
		/**
		 * Created as a field while the thread object is built on the main thread, so the handler
		 * binds to the main looper and handleMessage runs on the UI thread, showing what run()
		 * fetched in the background.
		 */
		private Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {

				MainActivity.PROGRESSDIALOG.dismiss();
				username.setText(MainActivity.profileinfo_username);
				profile_image.setImageBitmap(bitmap);
				// The rounded bitmap is also kept in MainActivity.GUEST_IMAGE so other screens can
				// reuse it.
				MainActivity.GUEST_IMAGE=bitmap;
				Log.i("result", MainActivity.Profile_id1);

			}
		};

		public void run() {
			try {
				// If the sleep is interrupted, the profile load still runs, only sooner.
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// The profile request and the image fetch run here, off the UI thread.
			result = JsonImplementation.SelectJsonActivity(
					"Profile_Detail/index.php?id="
							+ MainActivity.Profile_Guestuser, 3);

			imageurlresponse = result.get("profileimage");
			bitmap = ImageHelper.getRoundedCornerBitmap(
					SetProfileImage.setMemberImage(imageurlresponse,
							MainActivity.INFOSEX, context), 12);	
			handler.sendEmptyMessage(0);
		}
	}
}
