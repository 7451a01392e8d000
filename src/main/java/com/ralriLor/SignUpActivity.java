/*
 * Runs the sign-up screen. Next reads the user name and password, then fetches a salt from the
 * server on a new thread. Back on the UI thread it checks the reply, the salt, that both passwords
 * match and that no field is empty, and then starts LongOperation. LongOperation asks the server
 * whether the name is free, then opens MyProfileActivity or shows an error. State passes between
 * steps through static fields on MainActivity (USERNAME, SIGNUSERNAME, SALT, SIGNPASSWORD,
 * User_Check).
 */
package com.ralriLor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public class SignUpActivity extends Activity  {

	/**
	 * Each caller assigns a fresh builder here before showAlert, so an earlier message or button
	 * does not carry over.
	 */
	public AlertDialog.Builder alertbox;

	private ImageButton SignIn,Next;
	EditText PasswordText,ConfrimpasswordText;
	TextView name1,pwd1,pwd2,head;
	Map<String,String> result = new HashMap<String,String>();
	String user,pass,conpass,url,urlshredvalue;
	String encodpass;
     SharedPreferences URL_app_preferences;
     EditText urlText;
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.signup);
		URL_app_preferences =getSharedPreferences("SIGNUP_DETAILS", MODE_PRIVATE);
		// Keeps the soft keyboard hidden when the screen first opens.
		getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		SignIn = (ImageButton)findViewById(R.id.Signin_Button);
		Next=(ImageButton)findViewById(R.id.Next_Button);
		
		pass=((EditText)findViewById(R.id.et_Pwd)).getEditableText().toString().trim();
		conpass=((EditText)findViewById(R.id.et_conpwd)).getEditableText().toString().trim();
		
		name1=(TextView)findViewById(R.id.username);
		name1.setTypeface(MainActivity.Ubuntu(SignUpActivity.this));
		
		pwd1=(TextView)findViewById(R.id.username1);
		pwd1.setTypeface(MainActivity.Ubuntu(SignUpActivity.this));
		
		pwd2=(TextView)findViewById(R.id.username2);
		pwd2.setTypeface(MainActivity.Ubuntu(SignUpActivity.this));
		
		head=(TextView)findViewById(R.id.toolbar);
		head.setTypeface(MainActivity.Ubuntu(SignUpActivity.this));
		
		
		SignIn.setOnClickListener(new View.OnClickListener() {

			
			public void onClick(View v) {
				startActivity(new Intent(SignUpActivity.this,SignInActivity.class));
				// Finishing removes the sign-up screen, so Back from sign-in does not return here.
				finish();

			}
		});


		Next.setOnClickListener(new View.OnClickListener() {

			
			public void onClick(View v) {

				
				// Stored statically and trimmed, so leading or trailing spaces never reach the
				// name check.
				MainActivity.USERNAME=((EditText)findViewById(R.id.et_User)).getEditableText().toString().trim();
				
				try {
					// UTF-8 URL encoding lets names with spaces or & go into the query at the name
					// check, e.g. "a b" becomes "a+b".
					MainActivity.SIGNUSERNAME = URLEncoder.encode(MainActivity.USERNAME,"utf-8");
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}
				
				// The password is hashed as typed, as sign-in hashes it.
				pass=((EditText)findViewById(R.id.et_Pwd)).getEditableText().toString();
				
				url=MainActivity.SITE_URL;
				
				// The salt is fetched off the UI thread; the checks and the sign-up go on back on it.
				new Thread() {
					public void run() {
						// This network call blocks, so it runs here; the UI steps below must go
						// through runOnUiThread because toasts and dialogs need the UI thread.
						result=JsonImplementation.SelectJsonActivity("Init/",33);
						runOnUiThread(new Runnable() {
							public void run() {
								// A count of "0" is taken as a failed request, and only a toast is
								// shown.
								MainActivity.ERROR_DATA=result.get("count");
								MainActivity.SALT =result.get("Salt");
								if (MainActivity.ERROR_DATA.equals("0")) 
								{
									Toast.makeText(SignUpActivity.this,"Check internet connection",Toast.LENGTH_SHORT).show();
								} 
				
								else
								{
									// An empty salt stops the sign-up with an alert instead of
									// hashing.
									if(!MainActivity.SALT.equals(""))
									{
										try {
											// The salt is put in front of the password, hashed
											// with SHA1 and URL-encoded, e.g. salt "s" and
											// password "p" hash "sp".
											MainActivity.SIGNPASSWORD = URLEncoder.encode(SHA1.getSHA1(MainActivity.SALT.concat(pass)),"utf-8");
										} catch (UnsupportedEncodingException e) {
											e.printStackTrace();
										} catch (NoSuchAlgorithmException e) {
											e.printStackTrace();
										} 
						
						
										// The fields are compared after trimming, read fresh from
										// the views.
										if(!((EditText)findViewById(R.id.et_Pwd)).getEditableText().toString().trim().equals(((EditText)findViewById(R.id.et_conpwd)).getEditableText().toString().trim()))
										{
											Toast.makeText(SignUpActivity.this," Password mismatch ",Toast.LENGTH_SHORT).show();
										}
										else
										{
											// All three fields must be non-empty after trimming;
											// otherwise the validation alert is shown.
											if(!((EditText)findViewById(R.id.et_User)).getEditableText().toString().trim().equals("") &&!((EditText)findViewById(R.id.et_Pwd)).getEditableText().toString().trim().equals("") &&!((EditText)findViewById(R.id.et_conpwd)).getEditableText().toString().trim().equals(""))
											{
												// The "" argument is ignored by doInBackground,
												// which reads SIGNUSERNAME instead.
												new LongOperation().execute("");
											}
												else
												{
													alertbox = new AlertDialog.Builder(SignUpActivity.this);
												 	showAlert(MainActivity.SIGNIN_VALIDATION_ERROR);
												}
										}
									}
									else
									{
										 alertbox = new AlertDialog.Builder(SignUpActivity.this);
										 showAlert("Check Username and Password/Internet");
						
									}
								}
							}
						});
					}
				}.start();
			}
		});
	}

	/*******************************************************
	 * This AsyncTask checks on the server whether the chosen
	 * user name is still available
	 *******************************************************/

	private class LongOperation extends AsyncTask<String, Void, String> 
	{
		/** Runs on a background thread and calls SelectJsonActivity
		 *  for the user name check.
		 */

		protected String doInBackground(String... urls) 
		{				
			result=JsonImplementation.SelectJsonActivity("Username/index.php?username="+MainActivity.SIGNUSERNAME,4);

			MainActivity.User_Check=result.get("signupuser");
			Log.i("check the message ",result.get("signupuser"));
			Log.i("userm_name ",MainActivity.USERNAME);
				

			// Returns null, so onPostExecute's parameter, which hides the result map field, is
			// null; the decision uses User_Check set above.
			return null;
		}
		@Override
		protected void onPostExecute(String result) 
		{
					// Only the exact reply "Username Available" lets sign-up go on; any other text
					// shows SIGNUP_ERROR.
					if (!MainActivity.User_Check.equals("Username Available")) 
					{
						alertbox = new AlertDialog.Builder(SignUpActivity.this);
						showAlert(MainActivity.SIGNUP_ERROR);
					}
					else 
					{
						// This activity is not finished, so Back from the profile screen returns
						// here.
						Intent i =new Intent(SignUpActivity.this,MyProfileActivity.class);
						startActivity(i);
					}

		}

	}


	/**
	 * PAUSE Method of onPause() will hold the state of currently executing Activity and 
	 * activity may be killed from memory
	 * @see android.app.Activity#onPause()
	 */
	protected void onPause() 
	{
		super.onPause();
	}

	/**
	 * RESUME Method of onResume() will resume activity when activity back again on screen
	 * @see android.app.Activity#onResume()
	 */
	protected void onResume() 
	{
		super.onResume();
	}

	/************************************************************************************
	 ***************************METHOD TO SHOW ALERT DIALOG*******************************
	 **********************************************************************************
	 * This Alert dialog is useful for showing certain types of alert to the user. 
	 *
	 */
	public void showAlert(String msg) 
	{
		// Assumes alertbox was assigned just before the call.
		alertbox.setMessage(msg);

		alertbox.setNeutralButton("Ok",
				new DialogInterface.OnClickListener() 
		{

			public void onClick(DialogInterface arg0, int arg1) 
			{
				
				arg0.dismiss();
			}
		});
		alertbox.show();

	}
}
