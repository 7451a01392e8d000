/*
 * Signs a user in: the button reads email and password, a plain thread fetches a salt from the
 * server, and back on the UI thread the password is hashed as SHA-1 of salt plus password and
 * URL-encoded. An AsyncTask then sends the login request and stores the returned user ID, profile
 * ID, picture URL and gender in MainActivity statics before opening the home screen.
 * Forgot-password and sign-up links each replace this activity, and Back sends the task to the
 * background instead of closing it.
 */
package com.ralriLor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("unused")
public class SignInActivity extends Activity {
	public AlertDialog.Builder alertbox;
	public TextView signin, usert, passt, urlt, ForgotPassword;
	public ImageButton SignUp, SigninButton;
	SharedPreferences login_app_preferences;
	String url, pass, encodpass, userhredvalue, urlshredvalue, user;
	Map<String, String> result = new HashMap<String, String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.signin);

		login_app_preferences = getSharedPreferences("LOGIN_DETAILS", MODE_PRIVATE);

		// Keeps the soft keyboard hidden when the screen opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		signin = (TextView) findViewById(R.id.toolbar);
		signin.setTypeface(MainActivity.Ubuntu(SignInActivity.this));

		usert = (TextView) findViewById(R.id.username);
		usert.setTypeface(MainActivity.Ubuntu(SignInActivity.this));

		passt = (TextView) findViewById(R.id.pass);
		passt.setTypeface(MainActivity.Ubuntu(SignInActivity.this));

		ForgotPassword = (TextView) findViewById(R.id.label_forgot);
		ForgotPassword.setTypeface(MainActivity.Ubuntu(SignInActivity.this));

		SignUp = (ImageButton) findViewById(R.id.Signup_Button);
		SigninButton = (ImageButton) findViewById(R.id.big_signin);

		ForgotPassword.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(SignInActivity.this, ForgotPasswordActivity.class));
				finish();
			}
		});

		SignInActivity.this.SigninButton.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				MainActivity.USERNAME = ((EditText) findViewById(R.id.et_email)).getEditableText().toString().trim();

				try {
					user = URLEncoder.encode(MainActivity.USERNAME , "utf-8");
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}
				// The password is not trimmed, so leading or trailing spaces become part of the
				// hashed value.
				pass = ((EditText) findViewById(R.id.et_pass)).getEditableText().toString();

				url = MainActivity.SITE_URL;

				// The salt is fetched off the UI thread; the checks and the sign-in go on back on it.
				new Thread() {
					public void run() {
						// Replaces the shared result map; its "count" and "Salt" entries are read
						// below on the UI thread.
						result = JsonImplementation.SelectJsonActivity("Init/", 33);
						runOnUiThread(new Runnable() {
							public void run() {
								MainActivity.ERROR_DATA = result.get("count");
								MainActivity.SALT = result.get("Salt");

								// A "count" of "0" is reported as a connection problem; otherwise
								// a non-empty salt is needed to go on.
								if (MainActivity.ERROR_DATA.equals("0")) {
									Toast.makeText(SignInActivity.this, "Check internet connection", Toast.LENGTH_SHORT).show();
								} else if (!MainActivity.SALT.equals("")) {

									try {
										// The hash input is the salt followed by the password,
										// e.g. salt "ab" and password "pw" give the input "abpw".
										MainActivity.PASSWORD = URLEncoder.encode(SHA1.getSHA1(MainActivity.SALT.concat(pass)),
												"utf-8");
									} catch (UnsupportedEncodingException e1) {
										e1.printStackTrace();
									} catch (NoSuchAlgorithmException e) {
										e.printStackTrace();
									}
									// Both fields must be non-blank after trimming; this check
									// runs only after the salt has been fetched.
									if (!((EditText) findViewById(R.id.et_email)).getEditableText().toString().trim()
											.equals("")
											&& !((EditText) findViewById(R.id.et_pass)).getEditableText()
													.toString().trim().equals("")) {
										new LongOperation().execute("");

									} else {
										// showAlert uses whatever builder alertbox holds, so one
										// is created first.
										alertbox = new AlertDialog.Builder(SignInActivity.this);
										showAlert(MainActivity.SIGNIN_VALIDATION_ERROR);
									}
								} else {
									alertbox = new AlertDialog.Builder(SignInActivity.this);
									showAlert("Check username and Password/Internet");

								}
							}
						});
					}
				}.start();
			}
		});
		SignUp.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				startActivity(new Intent(SignInActivity.this, SignUpActivity.class));
				finish();

			}

		});
	}

	private class LongOperation extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {

			// The query carries the encoded user, the salted hash set before this task started,
			// and t=1.
			result = JsonImplementation.SelectJsonActivity("SignIn/index.php?param=login&u=" + user
					+ "&p=" + MainActivity.PASSWORD + "&t=1", 1);
			MainActivity.ERROR_DATA = result.get("count");
			// USER_ID and PROFILE_ID are both filled from the same "profile_id" entry.
			MainActivity.USER_ID = result.get("profile_id");
			MainActivity.PROFILE_ID = result.get("profile_id");
			MainActivity.PROFILE_IMAGE_URL = result.get("Profile_Pic");
			MainActivity.GENDER_VALUE = result.get("sex");

			return null;
		}

		@Override
		protected void onProgressUpdate(Void... values) {
		}

		@Override
		protected void onPostExecute(String result) {
			// Failure needs both a "count" of "0" and the picture URL as the string "null";
			// success needs a profile ID other than the string "NULL"; anything else gives the
			// connection-error toast.
			if (MainActivity.ERROR_DATA.equals("0") && MainActivity.PROFILE_IMAGE_URL.equals("null")) {

				MainActivity.PROGRESSDIALOG.dismiss();
				alertbox = new AlertDialog.Builder(SignInActivity.this);
				showAlert(MainActivity.LOGIN_ERROR);

			} else if (!MainActivity.PROFILE_ID.equals("NULL")) {
				// Go to the home screen
				Intent i = new Intent(SignInActivity.this, HomeScreenActivity.class);
				startActivity(i);
				finish();

			} else {
				Toast.makeText(SignInActivity.this, "" + MainActivity.CONNECTION_ERROR, Toast.LENGTH_SHORT).show();
				MainActivity.PROGRESSDIALOG.dismiss();
			}
		}

		@Override
		protected void onPreExecute() {

			// Shown before the request; both non-success branches in onPostExecute dismiss it.
			MainActivity.PROGRESSDIALOG = ProgressDialog.show(SignInActivity.this, "Logging In", "Please wait......");

		}
	}

	/**
	 * Back moves the whole task to the background and consumes the key; other keys get default
	 * handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			moveTaskToBack(true);
		} else
			result = super.onKeyDown(keyCode, event);
		return result;
	}

	public void backButtonPressed(View view) {

		super.finish();
	}

	protected void onPause() {
		super.onPause();
	}

	protected void onResume() {
		super.onResume();
	}

	/**
	 * The OK button only dismisses the dialog; the message is set on the builder each call.
	 */
	public void showAlert(String message) {

		alertbox.setMessage(message);
		alertbox.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				arg0.dismiss();
			}
		});
		alertbox.show();
	}
}
