package com.ralriLor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

public class AboutusActivity extends Activity {

	/** Initialise The Values To Be Needed */
	public TextView Text_Aboutus;
	Map<String, String> result = new HashMap<String, String>();

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aboutus);

		/** call to initialise the layout resources **/
		InitializeAboutus();

	}

	/**
	 * Initialise The Layout Components and Texts
	 * */

	private void InitializeAboutus() {

		/** Assign content to the text view */
		Text_Aboutus = (TextView) findViewById(R.id.txt_aboutus);

		/** check the internet connecton */
		CheckConnectivity.getInstance(AboutusActivity.this);
		// Without a connection no task is started, so the text view keeps its layout text and no
		// dialog is shown.
		if (CheckConnectivity.isOnline(AboutusActivity.this) == false) {
			Toast.makeText(AboutusActivity.this, "No internet connection.",
					Toast.LENGTH_SHORT).show();
		} else {
			new LongOperation().execute("");
		}
	}

	/**
	 * Done in background will pass the values to the json class and load the
	 * values
	 * **/

	private class LongOperation extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {

			/** calling the class JsonImplementation to get the values */
			result = JsonImplementation.SelectJsonActivity("About_US", 6);
			// The values are stored in static fields on MainActivity rather than returned, so
			// onPostExecute reads them from there and the String passed to it is always null.
			MainActivity.ABOUT_US = result.get("aboutus");
			MainActivity.ERROR_DATA = result.get("count");

			return null;
		}

		/**on Post execution the stored values will be displayed by giving result as a value */
		@Override
		protected void onPostExecute(String result) {

			// A "count" of "0" from the server is treated as the error case; if the key is missing
			// this call gets null and throws.
			if (MainActivity.ERROR_DATA.equals("0")) { // if no data or values
														// then a message is
														// displayed to the
														// user.
				Toast.makeText(AboutusActivity.this,
						"" + MainActivity.CONNECTION_ERROR, Toast.LENGTH_SHORT)
						.show();
				MainActivity.PROGRESSDIALOG.dismiss();
			} else {// if data or values are present it will be displayed in the
					// screen
				if (!MainActivity.ABOUT_US.equals("")) {
					Text_Aboutus.setText(MainActivity.ABOUT_US);
				} else {
					Text_Aboutus.setText("No information found.......");
				}
				MainActivity.PROGRESSDIALOG.dismiss();
			}
		}

		@Override
		protected void onPreExecute() { // for the loading side
			// The dialog is kept in a shared static field, so starting another loading screen
			// replaces the reference this task later dismisses.
			MainActivity.PROGRESSDIALOG = ProgressDialog.show(
					AboutusActivity.this, "", "Loading....");

		}

		@Override
		protected void onProgressUpdate(Void... values) {
		}
	}
}
