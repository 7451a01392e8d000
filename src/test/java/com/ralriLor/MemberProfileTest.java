/*
 * Opens anna's profile from erik's New list and checks the info tab fields, then taps bookmark,
 * chat, mail and online. It then checks that anna shows up in erik's watches and bookmarks. A
 * second test stops the site before opening a profile and expects the connection-error toast. tab
 * and started read the embedded tab screens and the latest started intent.
 */
package com.ralriLor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;

public class MemberProfileTest extends SiteTest {

	static String text(View in, int id) {
		return ((TextView) in.findViewById(id)).getText().toString();
	}

	/** The screen of tab i, as shown inside the profile's tabs. */
	static View tab(OnlineMemberProfileActivity profile, int i) {
		// Tab screens are children of the tabcontent frame in tab order, so 0 is the info tab and
		// 1 the photos tab used by MemberPhotosTest.
		return ((ViewGroup) profile.findViewById(android.R.id.tabcontent)).getChildAt(i);
	}

	static String started(android.app.Activity from) {
		// getNextStartedActivity removes the intent it returns, so each call sees the screen
		// started since the previous call.
		return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void profileShowsTheMemberAndBookmarksThem() {
		NewMembersActivity newest = MemberListsTest.openMembers("erik", "erik-pass");
		OnlineMemberProfileActivity profile = MemberListsTest.openRow(newest, 6);
		// The title lives in the window's decor view, outside the tab content, so it is read from
		// there.
		assertEquals("anna's Profile", text(profile.getWindow().getDecorView(), R.id.MenuTop));
		View info = tab(profile, 0);
		assertEquals("anna", text(info, R.id.tv_username));
		assertEquals("Female", text(info, R.id.txt_iam));
		assertEquals("Male", text(info, R.id.txt_lookingfor));
		assertEquals("1990-3-7", text(info, R.id.txt_dob));
		assertEquals("30-45", text(info, R.id.txt_matchage));
		assertEquals("Coffee, books and long walks", text(info, R.id.txt_heading));

		profile.findViewById(R.id.bookmark).performClick();
		waitUntil(() -> "Member bookmarked".equals(latestToast()));
		profile.findViewById(R.id.chat).performClick();
		assertEquals(ChatwithMemberActivity.class.getName(), started(profile));
		profile.findViewById(R.id.msgbox).performClick();
		assertEquals(MailToActivity.class.getName(), started(profile));
		profile.findViewById(R.id.online).performClick();
		// Online starts no screen; it finishes the profile.
		assertTrue(profile.isFinishing());

		// emptyListsSayTheyAreEmpty shows both of erik's lists empty beforehand, so anna appears
		// in each only through the taps made on her profile.
		MyWatchesActivity watches = MemberListsTest.openTab(newest, 2, MyWatchesActivity.class);
		assertEquals(Arrays.asList("anna"), MemberListsTest.names(watches));
		BoomarksMembersActivity bookmarks = MemberListsTest.openTab(watches, 4, BoomarksMembersActivity.class);
		assertEquals(Arrays.asList("anna"), MemberListsTest.names(bookmarks));
	}

	@Test
	public void profileThatCannotBeFetchedSaysSo() {
		NewMembersActivity newest = MemberListsTest.openMembers("erik", "erik-pass");
		// The site is stopped only after the list has loaded, so just the profile fetch fails. Its
		// toast is the connection error with a leading space.
		site.stop();
		MemberListsTest.openRow(newest, 6);
		assertEquals(" " + MainActivity.CONNECTION_ERROR, latestToast());
	}
}
