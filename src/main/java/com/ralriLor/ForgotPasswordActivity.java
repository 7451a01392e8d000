/*
 * Asks for an e-mail address and requests a password reset for it. Pressing Enter checks the
 * field: an empty field shows an alert, an address that fails EMAIL_ADDRESS_PATTERN shows a toast,
 * and a valid one starts LongOperation. That task shows a shared progress dialog, sends the
 * URL-encoded address in the background, and stores the reply's message and count in MainActivity
 * statics. onPostExecute then dismisses the dialog and shows either a connection error or the
 * server's message. Close returns to sign-in, while Back only finishes this screen.
 */
package com.ralriLor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class ForgotPasswordActivity extends Activity{

	public AlertDialog.Builder alertbox;
	TextView content, usernm, headline;
	private ImageButton Close, RoundedClose;
	public String Email;
	public EditText EmailBox;
	Map<String, String> result = new HashMap<String, String>();
	
	public final Pattern EMAIL_ADDRESS_PATTERN = Pattern
			.compile("[a-zA-Z0-9+._%-+]{1,256}@[a-zA-Z0-9][a-zA-Z0-9-]{0,64}(.[a-zA-Z0-9][a-zA-Z0-9-]{0,25})+");
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forgot_password);
		
		content = (TextView) findViewById(R.id.forgot_label);
		content.setTypeface(MainActivity.Ubuntu1(this));
		usernm = (TextView) findViewById(R.id.username);
		usernm.setTypeface(MainActivity.Ubuntu(this));
		Close = (ImageButton) findViewById(R.id.closeButton);
		RoundedClose = (ImageButton) findViewById(R.id.close);
		EmailBox = (EditText) findViewById(R.id.et_email);
		headline = (TextView) findViewById(R.id.toolbar);
		headline.setTypeface(MainActivity.Ubuntu(this));
		
		EmailBox.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only a key-down Enter is handled and consumed by returning true. Every other key
				// goes on to the EditText.
				if ((event.getAction() == KeyEvent.ACTION_DOWN)
						&& (keyCode == KeyEvent.KEYCODE_ENTER)) {
					// A fresh builder is made on each attempt because showAlert needs alertbox to
					// be set.
					if (EmailBox.getEditableText().toString().trim().equals("")) {
					alertbox = new AlertDialog.Builder(ForgotPasswordActivity.this);
						
					
						 showAlert(MainActivity.EMAIL_EMPTY_ERROR);
						
					}  else {
						boolean isEmailCheckOk = checkEmail(EmailBox.getEditableText().toString().trim());
						if (isEmailCheckOk) {

							// The "" argument is not used. doInBackground reads the address from
							// EmailBox itself.
							new LongOperation().execute("");
						} else {

							Toast.makeText(ForgotPasswordActivity.this, "" + MainActivity.EMAIL_VALIDATION_ERROR,
									Toast.LENGTH_SHORT).show();
						}
					}
					return true;
				}
				return false;
			}
		});

		Close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(ForgotPasswordActivity.this, SignInActivity.class));
				finish();
			}
		});

		// clears the e-mail field
		RoundedClose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((EditText) findViewById(R.id.et_email)).setText("");
			}
		});
		
	}

	private class LongOperation extends AsyncTask<String, Void, String> {



		@Override
		protected String doInBackground(String... params) {
			String urlForget = "Forgot/index.php?email="
					+ Uri.encode(EmailBox.getEditableText().toString().trim());
			result = JsonImplementation.SelectJsonActivity(urlForget, 9);
			// The reply is handed to onPostExecute through static MainActivity fields, not through
			// the task's return value, which is null.
			MainActivity.FORGOT_PASSWORD_RESPONSE = result.get("message");
			MainActivity.ERROR_DATA = result.get("count");
			Log.d("error........", MainActivity.ERROR_DATA);
			return null;

		}

		

		@Override
		protected void onPostExecute(String result) {
			// A count of "0" is treated as a connection failure, and any other count shows the
			// server's message.
			if (MainActivity.ERROR_DATA.equals("0")) {
				MainActivity.PROGRESSDIALOG.dismiss();

				Toast.makeText(ForgotPasswordActivity.this, "" + MainActivity.CONNECTION_ERROR, Toast.LENGTH_SHORT)
						.show();
			
				
			} else {
				MainActivity.PROGRESSDIALOG.dismiss();

				Toast.makeText(ForgotPasswordActivity.this, "" + MainActivity.FORGOT_PASSWORD_RESPONSE, Toast.LENGTH_SHORT)
						.show();

			}
		

		}

		@Override
		protected void onPreExecute() {
			// This dialog is dismissed in both branches of onPostExecute.
			MainActivity.PROGRESSDIALOG = ProgressDialog.show(ForgotPasswordActivity.this,
					"", "Sending...");

		}

		@Override
		protected void onProgressUpdate(Void... values) {
		}

	}
	
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back only finishes this activity. Unlike Close, it does not start the sign-in screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backButtonPressed(null);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void backButtonPressed(View view) {
		finish();
	}
	@Override
	protected void onPause() {

		super.onPause();
	}

	@Override
	protected void onResume() {

		super.onResume();
	}
	/**
	 * matches() needs the whole string to fit the pattern, not just part of it.
	 */
	private boolean checkEmail(String email) {
		return EMAIL_ADDRESS_PATTERN.matcher(email).matches();
	}
	/**
	 * Callers must set alertbox first.
	 */
	public void showAlert(String string) {
		alertbox.setMessage(string);
		alertbox.setNeutralButton("Ok",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						arg0.dismiss();

					}
				});
		alertbox.show();

	}
	
}
