/*
 * Opens the notifications screen from the home bar once the count reaches the expected number. The
 * tests check each row's sender, text, time and picture, what tapping a chat row or a mail row
 * starts, and the alert shown when nothing is new. Rows are built through the adapter's getView,
 * and taps are read from the started intent or from the guest fields in MainActivity.
 */
package com.ralriLor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

public class NotificationTest extends SiteTest {

	private static NotificationActivity open(String user, String password, String count) {
		HomeScreenActivity home = signIn(user, password);
		TextView number = (TextView) home.findViewById(R.id.Notification_Number);
		// Each test passes the count of new items it expects, and the home count must show it
		// before the bar is touched.
		waitUntil(() -> count.equals(number.getText().toString()));
		home.findViewById(R.id.NotificationBar).performClick();
		NotificationActivity notes = next(home, NotificationActivity.class);
		settle();
		return notes;
	}

	/** name|text|time length|man's picture, as row i shows them */
	private static String row(ListView list, int i) {
		View row = list.getAdapter().getView(i, null, list);
		ImageView photo = (ImageView) row.findViewById(R.id.member_photo);
		// The time is reduced to its length, so the check does not depend on the clock: 0 means an
		// empty time text. The last field is true when Robolectric's description of the bitmap
		// names drawable/man_1.
		return ((TextView) row.findViewById(R.id.tv_searchresults_membername)).getText() + "|"
				+ ((TextView) row.findViewById(R.id.tv_searchresults_membername1)).getText() + "|"
				+ ((TextView) row.findViewById(R.id.tv_searchresults_time)).getText().length() + "|"
				+ shadowOf(((BitmapDrawable) photo.getDrawable()).getBitmap()).getDescription()
						.contains("drawable/man_1");
	}

	private static String started(NotificationActivity notes) {
		return shadowOf(notes).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void listsNewChatsThenMailsAndOpensTheirScreens() {
		NotificationActivity notes = open("anna", "anna-pass", "2");
		assertEquals("2", ((TextView) notes.findViewById(R.id.Notification_Number)).getText().toString());
		ListView list = notes.getListView();
		assertEquals(2, list.getCount());
		// The chat comes first in row 0 and the mail in row 1; only the mail row has a time, 20
		// characters long.
		assertEquals("bob|Yes, hi Anna!|0|true", row(list, 0));
		assertEquals("bob|Thanks Anna! Coffee this week?|20|true", row(list, 1));

		shadowOf(list).performItemClick(0);
		assertEquals(ChatwithMemberActivity.class.getName(), started(notes));
		shadowOf(list).performItemClick(1);
		assertEquals(MailboxActivity.class.getName(), started(notes));
		notes.findViewById(R.id.closeButton).performClick();
		next(notes, HomeScreenActivity.class);
	}

	@Test
	public void withNothingNewOnlyTheAlertShows() {
		NotificationActivity notes = open("erik", "erik-pass", "0");
		assertEquals("No New Mails or Chats are Available", latestAlert());
		assertNull(notes.getListView().getAdapter());
	}

	@Test
	public void aChatRowOpensTheChatWithItsOwnSender() {
		// A chat from member 3 to member 1 is sent straight to the site first, so anna's count
		// becomes 3 instead of 2.
		JsonImplementation.getJSONfromURL("PrivateChatMsgSending/?sid=3&rid=1&msg=Hi");
		ListView list = open("anna", "anna-pass", "3").getListView();
		assertEquals(3, list.getCount());
		shadowOf(list).performItemClick(0);
		// A chat row tap stores its sender in MainActivity.GUEST_USER_ID and GUEST_USERNAME. Two
		// rows with different senders show that each row uses its own sender.
		assertEquals("2 bob", MainActivity.GUEST_USER_ID + " " + MainActivity.GUEST_USERNAME);
		shadowOf(list).performItemClick(1);
		assertEquals("3 carla", MainActivity.GUEST_USER_ID + " " + MainActivity.GUEST_USERNAME);
	}
}
