/*
 * Shows the privacy policy text, fetched in the background when the device is online.
 * LongOperation opens the shared progress dialog and loads the policy and a count into static
 * MainActivity fields off the main thread. Back on the main thread it dismisses the dialog and
 * shows the policy, a connection-error toast or a placeholder.
 */
package com.ralriLor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

public class PrivacyPolicyActivity extends Activity
{
	public TextView Text_Policy;
	Map<String, String> result=new HashMap<String, String>();
	/**
	 * Stays null when offline, which onDestroy checks before cancelling.
	 */
	LongOperation task;

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.privacypolicy);

		Text_Policy=(TextView)findViewById(R.id.txt_privacy);

		// When offline nothing is fetched, and the text view keeps whatever the layout gives it.
		if (CheckConnectivity.isOnline(PrivacyPolicyActivity.this))
		{
			task = new LongOperation();
			task.execute("");
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// A load still running when the screen goes is cancelled with its dialog, so it does not
		// finish on a screen that is gone.
		if (task != null && task.cancel(true))
			MainActivity.PROGRESSDIALOG.dismiss();
	}
	private class LongOperation extends AsyncTask<String, Void, String>
	{
		@Override
		protected String doInBackground(String... params) 
		{
			// Results are handed over through MainActivity static fields rather than the return
			// value, which is null.
			result = JsonImplementation.SelectJsonActivity("Privacy_Policy",8);
			MainActivity.PRIVACY_POLICY = result.get("privacy");
			MainActivity.ERROR_DATA = result.get("count");				
			return null;
		}
		@Override
		protected void onPostExecute(String result)
		{
			// A count of "0" is taken as a failed fetch and is checked before the policy text, so
			// it wins even if text came back.
			if(MainActivity.ERROR_DATA.equals("0"))
			{
				MainActivity.PROGRESSDIALOG.dismiss();
				Toast.makeText(PrivacyPolicyActivity.this, ""+MainActivity.CONNECTION_ERROR, Toast.LENGTH_SHORT).show();
			}
			else if(!MainActivity.PRIVACY_POLICY.equals(""))
			{
				MainActivity.PROGRESSDIALOG.dismiss();
				Text_Policy.setText(MainActivity.PRIVACY_POLICY);
			}
			else
			{
				MainActivity.PROGRESSDIALOG.dismiss();	
				Text_Policy.setText("No information found.......");				
			}

		}
		@Override
		protected void onPreExecute()
		{
			MainActivity.PROGRESSDIALOG = ProgressDialog.show(PrivacyPolicyActivity.this, "", "Loading....");
		}
		@Override
		protected void onProgressUpdate(Void... values) 
		{

		}
	}
}
