/*
 * Puts photos on the site by posting them straight to its upload endpoint, then opens a member's
 * photos tab in the app. The test checks the grid and the full-size viewer that steps through the
 * photos. upload builds the multipart body by hand. photosOf reuses the MemberListsTest and
 * MemberProfileTest helpers, and step checks the counter text and the shown bitmap after each
 * button. Each upload has a different width, so width alone tells the photos apart.
 */
package com.ralriLor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.imageio.ImageIO;

import org.junit.Test;

public class MemberPhotosTest extends SiteTest {

	/** Uploads a photo width pixels wide for member id, as CameraActivity posts it. */
	static void upload(int id, int width) throws Exception {
		ByteArrayOutputStream jpg = new ByteArrayOutputStream();
		// A new TYPE_INT_RGB image has all pixels black. Only its width matters, because the
		// checks identify each photo by it.
		ImageIO.write(new BufferedImage(width, 20, BufferedImage.TYPE_INT_RGB), "jpg", jpg);
		HttpURLConnection c = (HttpURLConnection) new URL(MainActivity.SITE_URL + "UploadImage/index.php")
				.openConnection();
		c.setDoOutput(true);
		// The boundary XyZ declared here must match the delimiters written below. The body carries
		// an "id" field, then a "file" field named p.jpg, and it is closed by "--XyZ--".
		c.setRequestProperty("Content-Type", "multipart/form-data; boundary=XyZ");
		OutputStream out = c.getOutputStream();
		out.write(("--XyZ\r\nContent-Disposition: form-data; name=\"id\"\r\n\r\n" + id + "\r\n--XyZ\r\n"
				+ "Content-Disposition: form-data; name=\"file\"; filename=\"p.jpg\"\r\n\r\n").getBytes());
		out.write(jpg.toByteArray());
		out.write("\r\n--XyZ--\r\n".getBytes());
		out.close();
		// getInputStream sends the request and reads the reply, which must be exactly this JSON
		// text.
		assertEquals("{\"Message\":\"Image uploaded\"}", new String(c.getInputStream().readAllBytes()));
	}

	/** Opens the member of New list row i and touches the photos tab. */
	static GridView photosOf(int row) {
		OnlineMemberProfileActivity profile = MemberListsTest.openRow(MemberListsTest.openMembers("erik", "erik-pass"), row);
		((TabHost) profile.findViewById(android.R.id.tabhost)).getTabWidget().getChildAt(1).performClick();
		GridView grid = (GridView) MemberProfileTest.tab(profile, 1).findViewById(R.id.gridview);
		// The wait ends either when the grid gets an adapter or when the no-photos toast appears,
		// so one helper serves members with and without photos.
		waitUntil(() -> grid.getAdapter() != null || "No Photos Available".equals(latestToast()));
		return grid;
	}

	static int width(ImageView image) {
		// Assumes the drawable is a BitmapDrawable; its pixel width is what identifies an uploaded
		// photo.
		return ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth();
	}

	/** Touches a button (0 for none) and checks the number and photo shown after. */
	static void step(ShowImagePhoto show, int button, String number, int photoWidth) {
		// A button of 0 means no click, which checks the state the viewer opens in.
		if (button != 0)
			show.findViewById(button).performClick();
		TextView shown = (TextView) show.findViewById(R.id.textnum);
		waitUntil(() -> number.equals(shown.getText().toString()));
		assertEquals(photoWidth, width((ImageView) show.findViewById(R.id.imageView1)));
	}

	@Test
	public void photosStepRoundInFullSize() throws Exception {
		// Three uploads for member 2, 30, 40 and 50 pixels wide. The grid lists them in that
		// order, so position 2 is the 50-pixel photo.
		upload(2, 30);
		upload(2, 40);
		upload(2, 50);
		GridView grid = photosOf(5); // bob
		assertEquals(3, grid.getAdapter().getCount());
		assertEquals(50, width((ImageView) grid.getAdapter().getView(2, null, grid)));

		View second = grid.getAdapter().getView(1, null, grid);
		// Clicking position 1 opens the viewer on the second photo, "2 of 3". Next from "3 of 3"
		// wraps to "1 of 3", and previous from "1 of 3" wraps back to "3 of 3".
		grid.performItemClick(second, 1, 1);
		ShowImagePhoto show = next((android.app.Activity) grid.getContext(), ShowImagePhoto.class);
		step(show, 0, "2 of 3", 40);
		step(show, R.id.next, "3 of 3", 50);
		step(show, R.id.next, "1 of 3", 30);
		step(show, R.id.previous, "3 of 3", 50);
		step(show, R.id.previous, "2 of 3", 40);
	}

	@Test
	public void memberWithoutPhotosShowsNone() {
		GridView grid = photosOf(6); // anna
		assertEquals("No Photos Available", latestToast());
		assertNull(grid.getAdapter());
	}
}
