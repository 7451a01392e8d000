package com.ralriLor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

/**class for showing the selected image and uploading it to the server */
public class CameraActivity extends Activity {

	private ImageView imgView;
	Bitmap bm;
	int w, h;
	byte[] data;
	StringBuilder s;
	String response;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera);

		/** for getting the resolution of the device to fit the image */
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		h = displaymetrics.heightPixels;
		w = displaymetrics.widthPixels;

		/** Set image on the image view */
		imgView = (ImageView) findViewById(R.id.imageView1);
		Button uploadButton = (Button) findViewById(R.id.button1);
		Button CancelButton = (Button) findViewById(R.id.button2);

		/** for setting the array of datas*/
		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		// The selected bitmap is compressed once at full JPEG quality when the screen opens, so
		// upload sends these bytes even if the shared bitmap changes later.
		MainActivity.BITMAP_SELECTED.compress(Bitmap.CompressFormat.JPEG, 100,
				baos);
		data = baos.toByteArray();
		imgView.setImageBitmap(MainActivity.BITMAP_SELECTED);

		uploadButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				/** calling class for background execution */
				new LongOperation().execute("");

			}

		});

		CancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}

		});
	}
	/** uploads the image as a multipart post and reads the server message
	 * @parms  byte array */

	public void executeMultipartPost(byte[] data) throws Exception {

		try {
			// This logs the array reference, not its contents.
			Log.d("........IMAGE......", data.toString());
			HttpClient httpClient = new DefaultHttpClient();
			HttpPost postRequest = new HttpPost(MainActivity.SITE_URL
					+ "UploadImage/index.php");
			ByteArrayBody bab = new ByteArrayBody(data, "flower.jpg");

			MultipartEntity reqEntity = new MultipartEntity(
					HttpMultipartMode.BROWSER_COMPATIBLE);
			reqEntity.addPart("file", bab);
			// The server receives the file part named "file" with the filename "flower.jpg", the
			// current user id, and a fixed orientation of "1".
			reqEntity.addPart("id", new StringBody(MainActivity.USER_ID));
			reqEntity.addPart("orientation", new StringBody("1"));
			postRequest.setEntity(reqEntity);
			HttpResponse response = httpClient.execute(postRequest);
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					response.getEntity().getContent(), "UTF-8"));
			s = new StringBuilder();
			String sResponse;
			// Lines are joined without separators, so a multi-line response is parsed as one
			// string.
			while ((sResponse = reader.readLine()) != null) {
				s = s.append(sResponse);
			}
			reader.close();
			httpClient.getConnectionManager().shutdown();

			// executeMultipartPost is called from doInBackground, so this Toast is shown on the UI
			// thread.
			final String result = "Result : " + s;
			runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(CameraActivity.this, result,
							Toast.LENGTH_LONG).show();
				}
			});

			Log.d("........RESPONSE......", s.toString());
			System.out.println("Response: " + s);
		} catch (Exception e) {
			Log.e(e.getClass().getName(), e.getMessage());
		}
		// The parse runs even after a failed request; s is null only if the request failed before
		// any upload had succeeded, otherwise it keeps the earlier reply.
		try {
			// no response body when the request itself failed
			if (s != null) {
				JSONObject jsonObject = new JSONObject(s.toString());
				// If the reply is not JSON or has no "Message", response keeps its earlier value,
				// which is null on the first upload.
				response = jsonObject.getString("Message");
			}
		} catch (JSONException e) {
			// do nothing
		}
	}

	private class LongOperation extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {

			try {

				/** calling the upload of the image */
				executeMultipartPost(data);

				// The dialog is dismissed from the background thread and only when the upload call
				// returns without throwing.
				MainActivity.PROGRESSDIALOG.dismiss();

			} catch (Exception e) {
				Log.e(e.getClass().getName(), e.getMessage());
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {

			/** on performing this assigned value will be loaded */
			Toast.makeText(CameraActivity.this, "" + response,
					Toast.LENGTH_LONG).show();

			// The screen closes after every upload attempt, whether it succeeded or not.
			finish();
		}

		@Override
		protected void onPreExecute() { // for the loading side
			MainActivity.PROGRESSDIALOG = ProgressDialog.show(
					CameraActivity.this, "", "Uploading...");

		}

		@Override
		protected void onProgressUpdate(Void... values) {
		}
	}
}
