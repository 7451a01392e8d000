/*
 * Shows full-size photos one at a time from a list of thumbnail URLs passed in the launching
 * intent, stepping forward or back with arrow taps or horizontal swipes, and can save the shown
 * photo as a JPEG file. Each step moves the shared index, wraps it into 0..count-1 and starts a
 * background task. That task turns the thumbnail URL into a full-size one, downloads and decodes
 * it into the shared MainActivity.BITMAP, then shows it and rewrites the "n of count" label. The
 * first photo is loaded by a separate task started from onCreate. The save button writes whatever
 * MainActivity.BITMAP holds at that moment.
 */
package com.ralriLor;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Random;

import org.json.JSONObject;

public class ShowImagePhoto extends Activity implements OnClickListener {
	public Bitmap bitmap;
	private ImageView next_arow, previous_arow;
	private ImageButton Myphotosblack, Saveblack;
	private String[] mylist;
	private ImageView iv;
	int index, count, count1;
	ArrayList<Bitmap> bitmapArray = new ArrayList<Bitmap>();
	private String imgURL, filename = imgURL;
	public JSONObject json;
	private TextView tv;
	private ViewFlipper viewFlipper;
	private static final int SWIPE_MIN_DISTANCE = 120;
	private static final int SWIPE_MAX_OFF_PATH = 250;
	private static final int SWIPE_THRESHOLD_VELOCITY = 200;
	private GestureDetector gestureDetector;
	View.OnTouchListener gestureListener;
	private Animation slideLeftIn;
	private Animation slideLeftOut;
	private Animation slideRightIn;
	private Animation slideRightOut;
	protected byte[] Data;
	protected Bitmap bm;
	protected byte[] data;
	protected int aReasonableSize;
	protected String imagepath;
	protected Dialog dialog;
	protected String filenamethumb;
	protected FileInputStream inputStream;
	protected FileOutputStream outStream;
	protected ContextWrapper context;
	protected int quality;
	protected Uri extStorageDirectory;
	protected Uri sdcard;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.fullviewphoto);

		next_arow = (ImageView) findViewById(R.id.next);
		previous_arow = (ImageView) findViewById(R.id.previous);
		Myphotosblack = (ImageButton) findViewById(R.id.myphotosblack);
		Saveblack = (ImageButton) findViewById(R.id.saveblack);
		iv = (ImageView) findViewById(R.id.imageView1);

		// The launching intent must carry the thumbnail URL array under "array", the zero-based
		// starting position under "index" and the total under "count"; index is used directly as
		// an array position.
		mylist = getIntent().getExtras().getStringArray("array");
		index = getIntent().getExtras().getInt("index");
		 count = getIntent().getExtras().getInt("count");
		Log.d("list of items ................... ", mylist.toString());

		new LongOperation1().execute("");

		next_arow.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The label is set from the incremented index before wrapping, so it shows the new
				// photo's one-based number; e.g. with count 5 and index 4, index becomes 5, the
				// label briefly reads "5 of 5", index wraps to 0, and the task's onPostExecute
				// rewrites it as "1 of 5".
				index = index + 1;
				tv = (TextView) findViewById(R.id.textnum);
				tv.setText(index + " of " + count);
				if (index < 0) {
					index = count - 1;
				}
				// Wrapping keeps index within 0..count-1, so the task reads a valid element of
				// mylist.
				if (index >= count) {
					index = 0;
				}
				new LongOperation().execute("");
			}
		});

		previous_arow.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				tv = (TextView) findViewById(R.id.textnum);
				// Here the label shows the photo being left, because index + 1 is taken before the
				// decrement; e.g. index 0 with count 5 shows "1 of 5", index wraps from -1 to 4,
				// and the task later shows "5 of 5".
				tv.setText((index + 1) + " of " + count);
				index = index - 1;

				if (index < 0) {
					index = count - 1;
				}
				if (index >= count) {
					index = 0;

				}
				new LongOperation().execute("");
			}
		});

		Myphotosblack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

		Saveblack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Saves the bitmap most recently stored by any load task, not one held by this
				// button.
				SaveImageToSDcard(MainActivity.BITMAP);
			}
		});

		viewFlipper = (ViewFlipper) this.findViewById(R.id.flipper);

		slideLeftIn = AnimationUtils.loadAnimation(this, R.anim.slide_left_in);
		slideLeftOut = AnimationUtils
				.loadAnimation(this, R.anim.slide_left_out);
		slideRightIn = AnimationUtils.loadAnimation(this,
				R.anim.slide_right_in);
		slideRightOut = AnimationUtils.loadAnimation(this,
				R.anim.slide_right_out);
		// The detector calls MyGestureDetector.onFling when a fling is recognised.
		gestureDetector = new GestureDetector(new MyGestureDetector());
		gestureListener = new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}
		};

	}

	// Method to deal with screen touch
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch event the activity receives goes to the gesture detector, which is how
		// swipes reach onFling.
		return gestureDetector.onTouchEvent(event);
	}

	/**
	 * Loads and shows the photo at the index captured when the task is created; each task writes
	 * the shared MainActivity.BITMAP, and onPostExecute shows whatever it holds at that moment.
	 */
	public class LongOperation extends AsyncTask<String, Void, String> {
		// The photo this task loads, taken when a tap makes the task, after index is wrapped:
		// later taps change index while the download runs.
		int position = index;

		@Override
		protected String doInBackground(String... params) {
			imgURL = mylist[position];
			// The full-size URL comes from replacing each "thumb_" in the thumbnail URL, e.g.
			// ".../thumb_12.jpg" becomes ".../full_size_12.jpg".
			imgURL = imgURL.replaceAll("thumb_", "full_size_");

			MainActivity.BITMAP = downloadFile(imgURL);

			// The dialog opened in onPreExecute is dismissed here, once the download returns,
			// before onPostExecute shows the bitmap.
			MainActivity.PROGRESSDIALOG.dismiss();
			return null;
		}

		@Override
		protected void onProgressUpdate(Void... values) {
		}

		@Override
		protected void onPostExecute(String result)
		{
			iv.setImageBitmap(MainActivity.BITMAP);
			// tv was looked up by the tap or swipe handler that started this task; position + 1
			// turns the zero-based position into the shown number.
			tv.setText((position + 1) + " of " + count);

		}

		@Override
		protected void onPreExecute() {

			// PROGRESSDIALOG is one shared static, so each task stores its own dialog there and a
			// dismiss acts on the dialog stored last.
			MainActivity.PROGRESSDIALOG = ProgressDialog.show(
					ShowImagePhoto.this, "", "Loading..");

		}
	}

	@Override
	public void onClick(View v) {

	}

	// Load the image from server.
	public static Bitmap downloadFile(String fileUrl) {
		// Returns null when the connection throws an IOException or when BitmapFactory cannot
		// decode the response; callers store that null as-is.
		Bitmap bmImg = null;
		URL myFileUrl = null;
		try {
			myFileUrl = new URL(fileUrl);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		try {
			HttpURLConnection conn = (HttpURLConnection) myFileUrl
					.openConnection();
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();
			// decodeStream reads the whole response body into one bitmap before the stream is
			// closed.
			bmImg = BitmapFactory.decodeStream(is);
			is.close();
			conn.disconnect();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return bmImg;

	}

	/**
	 * Loads the starting photo; it reads index directly rather than a snapshot, and dismisses its
	 * dialog on the UI thread in onPostExecute.
	 */
	private class LongOperation1 extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			imgURL = mylist[index];
			imgURL = imgURL.replaceAll("thumb_", "full_size_");

			MainActivity.BITMAP = downloadFile(imgURL);

			return null;
		}

		@Override
		protected void onProgressUpdate(Void... values)
		{
		}

		@Override
		protected void onPostExecute(String result)
		{
			MainActivity.PROGRESSDIALOG.dismiss();
			iv.setImageBitmap(MainActivity.BITMAP);
			// tv is looked up here because no arrow tap or swipe has assigned it yet.
			tv = (TextView) findViewById(R.id.textnum);
			tv.setText((index + 1) + " of " + count);
			// The photo has already been shown, so this wrap only brings the index into range for
			// the next step.
			if (index < 0) {
				index = count - 1;

			}
			if (index >= count) {
				index = 0;

			}
		}

		@Override
		protected void onPreExecute() {

			MainActivity.PROGRESSDIALOG = ProgressDialog.show(
					ShowImagePhoto.this, "", "Loading....");
		}

	}

	// Overridden method to detect screen swipe
	class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			try {

				// A fling counts only if it drifts at most 250 px vertically, moves over 120 px
				// horizontally and exceeds 200 px/s horizontally; e.g. from x 400 to x 200 with 20
				// px of vertical drift at 500 px/s is a next-photo swipe.
				if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
					return false;

				// right to left swipe , i.e next image swipe
				if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					// left/in
					viewFlipper.setInAnimation(slideLeftIn);
					// left/out
					viewFlipper.setOutAnimation(slideLeftOut);

					// Same stepping as the next arrow: label from the raw increment, then wrap,
					// then load.
					index = index + 1;
					tv = (TextView) findViewById(R.id.textnum);
					tv.setText(index + " of " + count);

					if (index < 0) {
						index = count - 1;

					}
					if (index >= count) {
						index = 0;

					}
					new LongOperation().execute("");
				}

				// left to right swipe i.e previous image swipe
				else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {

					viewFlipper.setInAnimation(slideRightIn);
					// right/out
					viewFlipper.setOutAnimation(slideRightOut);

					tv = (TextView) findViewById(R.id.textnum);

					tv.setText((index + 1) + " of " + count);
					// Same stepping as the previous arrow: label from the current index, then
					// decrement, wrap and load.
					index = index - 1;

					if (index < 0) {
						index = count - 1;

					}
					if (index >= count) {
						index = 0;

					}
					new LongOperation().execute("");
				}
			} catch (Exception e) {
				// Any exception during a swipe is only printed; no photo change is started after
				// it.
				e.printStackTrace();
			}
			// Returns false even when a swipe was handled, so the event is reported as not
			// consumed.
			return false;
		}
	}

	// Saving the image to SDcard
	private void SaveImageToSDcard(Bitmap image) {
		File myDir = new File("/sdcard/saved_images");
		myDir.mkdirs();
		Random generator = new Random();
		int n = 10000;
		// The file number is drawn from 0..9999, e.g. 4821 gives "Image-4821.jpg".
		n = generator.nextInt(n);
		String fname = "Image-" + n + ".jpg";
		File file = new File(myDir, fname);
		// Another number while the name is taken, so no earlier saved photo is overwritten
		while (file.exists())
			file = new File(myDir, "Image-" + generator.nextInt(10000) + ".jpg");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// A null image makes compress throw, and the catch below then shows the error toast.
			image.compress(Bitmap.CompressFormat.JPEG, 90, out);
			// The stream is flushed and closed before the success toast, so the file is complete
			// when success is reported.
			out.flush();
			out.close();

			Toast.makeText(ShowImagePhoto.this,
					"" + MainActivity.SAVEPHOTO_SUCCESS, Toast.LENGTH_LONG).show();
		} catch (Exception e) {
			// On failure the stream is closed if it was opened; an error from that close is
			// ignored.
			if (out != null)
				try {
					out.close();
				} catch (IOException e1) {
				}
			Toast.makeText(ShowImagePhoto.this,
					"" + MainActivity.SAVEPHOTO_ERROR, Toast.LENGTH_LONG).show();
			Log.d("ERRORR>>>>>>>", e.toString());
			e.printStackTrace();
		}

	}
}
