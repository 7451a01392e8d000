package com.ralriLor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Layout;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.nio.file.Paths;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import site.DatingSite;

/**
 * Base of the tests that talk to the site: each test gets a fresh stand-in site (stubs/) on a free
 * loopback port, and the app is pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SiteTest {

	protected DatingSite site;
	/** Requests that the app made while its main thread waited in an HTTP call: Android refuses those. */
	private final List<String> mainThreadRequests = new CopyOnWriteArrayList<String>();

	@Before
	public void startSite() throws Exception {
		site = new DatingSite(Paths.get("stubs/seed.txt"));
		Thread main = Looper.getMainLooper().getThread();
		site.onRequest = request -> {
			String http = null;
			for (StackTraceElement frame : main.getStackTrace())
				if (frame.getClassName().startsWith("org.apache.http.") || frame.getClassName().startsWith("sun.net.www.protocol.http."))
					http = "during " + request + " from";
				else if (http != null && frame.getClassName().matches("com\\.ralriLor\\.(?!JsonImplementation|SetProfileImage|Imagebitmap).*")) {
					if (!frame.getClassName().matches(".*Test(\\$.*)?")) // a test's own call only sets up the site
						mainThreadRequests.add(http + " " + frame);
					return;
				}
		};
		int port = site.start(0);
		MainActivity.SITE_URL = "http://127.0.0.1:" + port + "/mobile/";
		MainActivity.IMAGE_URL = "http://127.0.0.1:" + port + "/";
	}

	@After
	public void stopSite() {
		site.stop();
		assertEquals("network on the main thread", Collections.emptyList(), mainThreadRequests);
	}

	/** Runs the main looper, where background work reports back, until the condition holds. */
	protected static void waitUntil(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 20000;
		try {
			while (System.currentTimeMillis() < end) {
				shadowOf(Looper.getMainLooper()).idle();
				if (condition.call()) {
					return;
				}
				Thread.sleep(50);
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		fail("timed out waiting");
	}

	/** Lets the screens' 2-second download threads and tasks finish. */
	protected static void settle() {
		long end = System.currentTimeMillis() + 2600;
		waitUntil(() -> System.currentTimeMillis() > end);
	}

	/** Opens the screen that the activity started last, as Android would. */
	protected static <T extends Activity> T next(Activity from, Class<T> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen started", intent);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Signs in from the launcher as a new user would and returns the home screen. */
	protected static HomeScreenActivity signIn(String username, String password) {
		SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
		((EditText) signIn.findViewById(R.id.et_email)).setText(username);
		((EditText) signIn.findViewById(R.id.et_pass)).setText(password);
		signIn.findViewById(R.id.big_signin).performClick();
		waitUntil(() -> signIn.isFinishing());
		return next(signIn, HomeScreenActivity.class);
	}

	/** Fails when the screen's title breaks a line inside a word. */
	protected static void assertWordsWhole(Activity screen, int title) {
		TextView view = (TextView) screen.findViewById(title);
		Layout layout = view.getLayout();
		for (int i = 0; i < layout.getLineCount() - 1; i++)
			assertEquals(view.getText() + " breaks inside a word", ' ', view.getText().charAt(layout.getLineEnd(i) - 1));
	}

	/** Each button is drawn whole, neither squeezed by its row nor running off the screen's right edge. */
	protected static void assertButtonsOnScreen(Activity screen, int... buttons) {
		for (int id : buttons) {
			ImageView button = (ImageView) screen.findViewById(id);
			String name = screen.getResources().getResourceEntryName(id);
			int[] at = new int[2];
			button.getLocationOnScreen(at);
			assertTrue(name + " is squeezed", button.getWidth() >= button.getDrawable().getIntrinsicWidth()
					+ button.getPaddingLeft() + button.getPaddingRight());
			assertTrue(name + " runs off the screen",
					at[0] + button.getWidth() <= screen.getResources().getDisplayMetrics().widthPixels);
		}
	}

	protected static String latestToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected static String latestAlert() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog == null ? null : shadowOf(dialog).getMessage().toString();
	}
}
