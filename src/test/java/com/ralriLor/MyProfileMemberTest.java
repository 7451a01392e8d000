/*
 * Signs in as anna and opens My Profile, then checks every field and that Hide makes the
 * notification strip and bottom bar invisible. Logout must start sign-in with task-clearing flags,
 * and back must go home.
 */
package com.ralriLor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;

public class MyProfileMemberTest extends SiteTest {

	private static String text(MyProfileMemberActivity me, int id) {
		return ((TextView) me.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheMemberHidesTheStripLogsOutAndGoesHome() {
		HomeScreenActivity home = signIn("anna", "anna-pass");
		TextView count = (TextView) home.findViewById(R.id.Notification_Number);
		// The home screen's notification count must reach 2 before moving on; the profile screen
		// is expected to show that same number.
		waitUntil(() -> "2".equals(count.getText().toString()));
		home.findViewById(R.id.myprofile_menu).performClick();
		MyProfileMemberActivity me = next(home, MyProfileMemberActivity.class);
		// The profile fields fill in after a background fetch, so the wait keys on txt_iam
		// becoming non-empty.
		waitUntil(() -> !text(me, R.id.txt_iam).isEmpty());

		assertEquals("anna", text(me, R.id.tv_username));
		assertEquals("Female", text(me, R.id.txt_iam));
		assertEquals("Male", text(me, R.id.txt_lookingfor));
		assertEquals("Coffee, books and long walks", text(me, R.id.txt_heading));
		assertEquals("1990-3-7", text(me, R.id.txt_dob));
		assertEquals("30-45", text(me, R.id.txt_matchage));
		assertEquals("I moved to Copenhagen for work and love the harbour in summer.",
				text(me, R.id.txt_generaldescrpiption));
		assertEquals("2", text(me, R.id.Notification_Number));

		me.findViewById(R.id.HideButton).performClick();
		for (int id : new int[] { R.id.Notification_Number, R.id.BottomNavigationBar, R.id.HideButton,
				R.id.NotificationBar, R.id.Seperationline }) {
			// INVISIBLE, not GONE, so the hidden views keep their place in the layout.
			assertEquals(View.INVISIBLE, me.findViewById(id).getVisibility());
		}

		me.findViewById(R.id.logout).performClick();
		Intent out = shadowOf(me).getNextStartedActivity();
		assertEquals(SignInActivity.class.getName(), out.getComponent().getClassName());
		// Together these flags start sign-in in a new task with the earlier screens cleared, so
		// Back cannot lead into the signed-in screens.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
				out.getFlags());

		me.findViewById(R.id.backbutton).performClick();
		next(me, HomeScreenActivity.class);
	}
}
