/*
 * Tests the home screen after sign-in: the notification count loaded in the background, the
 * picture built from the women drawable, and the screen each of the seven buttons starts.
 */
package com.ralriLor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;

public class HomeScreenTest extends SiteTest {

	@Test
	public void showsPictureAndNewCountAndEachButtonOpensItsScreen() {
		HomeScreenActivity home = signIn("anna", "anna-pass");
		TextView count = (TextView) home.findViewById(R.id.Notification_Number);
		// The count is set by the background task, so the test waits for the text and then checks
		// the shared field as well.
		waitUntil(() -> "2".equals(count.getText().toString()));
		assertEquals("2", MainActivity.NOTIFICATION);
		ImageView picture = (ImageView) home.findViewById(R.id.ProfileImage);
		assertTrue(shadowOf(((BitmapDrawable) picture.getDrawable()).getBitmap()).getDescription()
				.contains("drawable/women"));

		int[] buttons = { R.id.search_menu, R.id.members_menu, R.id.myprofile_menu, R.id.mailbox_menu,
				R.id.Button_Information, R.id.NotificationBar, R.id.Notification_Number };
		Class<?>[] screens = { SearchMembersActivity.class, NewMembersActivity.class,
				MyProfileMemberActivity.class, MailboxActivity.class, InformationActivity.class,
				NotificationActivity.class, NotificationActivity.class };
		// Buttons and screens are paired by index. Each click's started activity is taken off
		// Robolectric's queue in turn.
		for (int i = 0; i < buttons.length; i++) {
			home.findViewById(buttons[i]).performClick();
			assertEquals(screens[i].getName(),
					shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
