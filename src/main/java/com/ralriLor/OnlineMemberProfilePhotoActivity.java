/*
 * Loads a member's photo list from the site in the background, downloads each photo as a thumbnail
 * and shows the thumbnails in a grid. A tap opens the viewer with every URL, the tapped position
 * and the count. The member comes from MainActivity.Profile_Guestuser. The progress dialog is kept
 * in the shared MainActivity.PROGRESSDIALOG: it is shown before the fetch and dismissed after it.
 * photoUrls and thumbnails are filled in the same order, so one grid position indexes both.
 */
package com.ralriLor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The photos tab of a member's profile: the member's photos as thumbnails; a tap shows one at
 * full size in ShowImagePhoto.
 */
public class OnlineMemberProfilePhotoActivity extends Activity {

	GridView gridview;
	/**
	 * Starts empty, never null, so the length check and the tap handler always have an array to
	 * read.
	 */
	String[] photoUrls = new String[0];
	ArrayList<Bitmap> thumbnails = new ArrayList<Bitmap>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.onlinememberprofilephoto);
		gridview = (GridView) findViewById(R.id.gridview);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				Intent intent = new Intent(OnlineMemberProfilePhotoActivity.this, ShowImagePhoto.class);
				intent.putExtra("array", photoUrls);
				intent.putExtra("index", position);
				intent.putExtra("count", photoUrls.length);
				startActivity(intent);
			}
		});
		new LongOperation().execute("");
	}

	private class LongOperation extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			MainActivity.PROGRESSDIALOG = ProgressDialog.show(OnlineMemberProfilePhotoActivity.this, "", "Loading..");
		}

		@Override
		protected String doInBackground(String... params) {
			JSONObject json = JsonImplementation.getJSONfromURL("Profile_Photos/?id=" + MainActivity.Profile_Guestuser);
			try {
				JSONArray photos = json.getJSONArray("result");
				photoUrls = new String[photos.length()];
				for (int i = 0; i < photos.length(); i++) {
					// Photo names from the site are prefixed with MainActivity.IMAGE_URL to form
					// full addresses.
					photoUrls[i] = MainActivity.IMAGE_URL + photos.getJSONObject(i).getString("Profile_Pic");
					thumbnails.add(SetProfileImage.downloadFile(photoUrls[i]));
				}
			} catch (Exception e) {
				photoUrls = new String[0];
				thumbnails.clear();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			MainActivity.PROGRESSDIALOG.dismiss();
			// An empty list only shows a toast and leaves the grid without an adapter.
			if (photoUrls.length == 0) {
				Toast.makeText(OnlineMemberProfilePhotoActivity.this, "No Photos Available", Toast.LENGTH_SHORT).show();
				return;
			}
			gridview.setAdapter(new BaseAdapter() {
				public int getCount() {
					return thumbnails.size();
				}

				public Object getItem(int position) {
					return thumbnails.get(position);
				}

				public long getItemId(int position) {
					return position;
				}

				public View getView(int position, View convertView, ViewGroup parent) {
					ImageView image = new ImageView(OnlineMemberProfilePhotoActivity.this);
					image.setImageBitmap(thumbnails.get(position));
					return image;
				}
			});
		}
	}
}
