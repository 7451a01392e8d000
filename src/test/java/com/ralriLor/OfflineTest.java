/*
 * Sets the active network to none after sign-in and checks that My Profile and the Information
 * tabs fetch nothing. The first two information tabs toast "No internet connection.", the third
 * toasts nothing, and every text stays empty.
 */
package com.ralriLor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class OfflineTest extends SiteTest {

	@Test
	public void offlineTheProfileAndInformationTextsFetchNothing() {
		HomeScreenActivity home = signIn("anna", "anna-pass");
		shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		home.findViewById(R.id.myprofile_menu).performClick();
		MyProfileMemberActivity me = next(home, MyProfileMemberActivity.class);
		assertEquals(MainActivity.CONNECTION_ERROR, latestToast());

		home.findViewById(R.id.Button_Information).performClick();
		InformationActivity info = next(home, InformationActivity.class);
		TabHost tabs = (TabHost) info.findViewById(android.R.id.tabhost);
		assertEquals("No internet connection.", latestToast());
		// Toasts are reset between tabs so each check sees only the toast of the tab just touched.
		ShadowToast.reset();
		tabs.getTabWidget().getChildAt(1).performClick();
		assertEquals("No internet connection.", latestToast());
		ShadowToast.reset();
		tabs.getTabWidget().getChildAt(2).performClick();
		assertNull(latestToast());

		settle();
		// Settling twice gives any pending background work its turn before the fields are checked
		// empty.
		settle();
		assertEquals("", ((TextView) me.findViewById(R.id.txt_iam)).getText().toString());
		ViewGroup content = (ViewGroup) info.findViewById(android.R.id.tabcontent);
		// Tab content children are in tab order, and each holds one of these texts.
		int[] texts = { R.id.txt_aboutus, R.id.txt_termsofuse, R.id.txt_privacy };
		for (int i = 0; i < texts.length; i++) {
			assertEquals("", ((TextView) content.getChildAt(i).findViewById(texts[i])).getText().toString());
		}
	}
}
