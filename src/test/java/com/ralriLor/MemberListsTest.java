/*
 * Drives the members area as a user would and shares its helpers with the other test classes.
 * openMembers signs in, taps the members button and waits for the New list. openTab moves between
 * list screens through the tab bar under them, and row, names and openRow read or click rows
 * through the adapter's own getView. The tests check each tab's order and row text, the toasts and
 * missing adapters of empty lists, the picture given to members without a photo, and that titles
 * and buttons fit on a 360dp-wide screen.
 */
package com.ralriLor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

public class MemberListsTest extends SiteTest {

	/** The members button of the home screen: the New list, loaded. */
	static NewMembersActivity openMembers(String user, String pass) {
		HomeScreenActivity home = signIn(user, pass);
		home.findViewById(R.id.members_menu).performClick();
		NewMembersActivity list = next(home, NewMembersActivity.class);
		loaded();
		return list;
	}

	/** Waits until the screen just opened has fetched its list in the background and shown it. */
	static void loaded() {
		// The wait keys on the shared MainActivity.PROGRESSDIALOG, so it relies on the list screen
		// showing that dialog while it fetches and hiding it once the list is in place.
		settle();
		waitUntil(() -> !MainActivity.PROGRESSDIALOG.isShowing());
	}

	/** Touches icon i of the tab bar under a list screen. */
	static void touchTab(Activity list, int i) {
		// The content view's first child is the screen's root layout, and its second child holds
		// the tab icons, so i counts icons from 0 in layout order. Touching a tab must finish the
		// screen it was touched on, which the assertion checks.
		ViewGroup screen = (ViewGroup) ((ViewGroup) list.findViewById(android.R.id.content)).getChildAt(0);
		((ViewGroup) screen.getChildAt(1)).getChildAt(i).performClick();
		assertTrue(list.isFinishing());
	}

	static <T extends ListActivity> T openTab(Activity list, int i, Class<T> screen) {
		// Touches tab i, takes the list screen that tab starts as the given class, and returns
		// only once that screen's list has loaded.
		touchTab(list, i);
		T opened = next(list, screen);
		loaded();
		return opened;
	}

	/** Row i as shown: name, age, gender, place, country. */
	static String row(ListActivity list, int i) {
		ListView lv = list.getListView();
		// A null convertView makes the adapter build a fresh row, so the text read is what it
		// produces for position i. The photo must have a drawable, and the fields are joined with
		// "|" in a fixed order, for example "anna|<age> Years old|female,|Copenhagen|Denmark".
		View row = lv.getAdapter().getView(i, null, lv);
		assertNotNull(((ImageView) row.findViewById(R.id.member_photo)).getDrawable());
		StringBuilder s = new StringBuilder();
		for (int id : new int[] { R.id.tv_searchresults_membername, R.id.tv_searchresults_maleage,
				R.id.tv_searchresults_gender, R.id.tv_searchresults_place_city, R.id.tv_searchresults_country })
			s.append(s.length() > 0 ? "|" : "").append(((TextView) row.findViewById(id)).getText());
		return s.toString();
	}

	static List<String> names(ListActivity list) {
		List<String> names = new ArrayList<String>();
		// Each row goes through row, so the photo check runs for every row as well. The first "|"
		// field is the member name, and names come out in adapter order.
		for (int i = 0; i < list.getListView().getAdapter().getCount(); i++)
			names.add(row(list, i).split("\\|")[0]);
		return names;
	}

	/** Clicks row i, as a finger would. */
	static OnlineMemberProfileActivity openRow(ListActivity list, int i) {
		ListView lv = list.getListView();
		// performItemClick reaches the list's item click listener as a tap would, with the freshly
		// built row view and i as both position and id.
		lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
		OnlineMemberProfileActivity profile = next(list, OnlineMemberProfileActivity.class);
		settle();
		return profile;
	}

	@Test
	public void tabBarShowsEachListOfMembers() {
		NewMembersActivity newest = openMembers("erik", "erik-pass");
		assertEquals(Arrays.asList("gina", "erik", "lisa_tom", "dave", "carla", "bob", "anna"), names(newest));
		// The expected age is computed from the birth date to today in whole years, so the check
		// keeps passing as time goes on. Period.getYears drops the months, so the number goes up
		// only on the birthday itself.
		int age = Period.between(LocalDate.of(1990, 3, 7), LocalDate.now()).getYears();
		assertEquals("anna|" + age + " Years old|female,|Copenhagen|Denmark", row(newest, 6));

		// Tab indices as used in this class: 1 Online, 2 My Watches, 3 Featured, 4 Bookmarks.
		OnlineMembersActivity online = openTab(newest, 1, OnlineMembersActivity.class);
		assertEquals(Arrays.asList("anna", "bob", "lisa_tom", "erik"), names(online));
		FeaturedMembersActivity featured = openTab(online, 3, FeaturedMembersActivity.class);
		assertEquals(Arrays.asList("anna", "carla", "dave"), names(featured));

		featured.findViewById(R.id.Search_Button).performClick();
		// Only the started intent is read here, so the search screen itself is never created; Back
		// must then return to the home screen.
		assertEquals(SearchMembersActivity.class.getName(),
				shadowOf(featured).getNextStartedActivity().getComponent().getClassName());
		featured.findViewById(R.id.Back_Button).performClick();
		next(featured, HomeScreenActivity.class);
	}

	@Test
	public void emptyListsSayTheyAreEmpty() {
		NewMembersActivity newest = openMembers("erik", "erik-pass");
		MyWatchesActivity watches = openTab(newest, 2, MyWatchesActivity.class);
		assertEquals("No Watches Avaliable", latestToast());
		// An empty list shows a toast and sets no adapter at all, so getListAdapter is null rather
		// than an adapter with no rows.
		assertNull(watches.getListAdapter());
		BoomarksMembersActivity bookmarks = openTab(watches, 4, BoomarksMembersActivity.class);
		assertEquals("No Data Avaliable", latestToast());
		assertNull(bookmarks.getListAdapter());
	}

	@Test
	public void aMemberWithoutPictureAndAMixedGenderCodeGetsNoEarlierMembersPicture() {
		Context context = RuntimeEnvironment.getApplication();
		// The picture string "null" is passed with codes 1 and 3. The second result must be a new,
		// non-null bitmap, not the one the first call returned.
		Bitmap hers = Imagebitmap.setMemberImage("null", 1, context);
		Bitmap theirs = Imagebitmap.setMemberImage("null", 3, context);
		assertNotNull(theirs);
		assertNotSame(hers, theirs);
	}

	/**
	 * The qualifiers give a 360dp by 640dp screen, and native graphics mode lays text out with
	 * real measurements, so the word and button checks below see actual widths.
	 */
	@Test
	@Config(qualifiers = "w360dp-h640dp")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void titlesKeepTheirWordsWholeAndEveryButtonOnA360dpScreen() {
		ListActivity list = openMembers("lisa_tom", "lisa-tom-pass");
		OnlineMemberProfileActivity profile = openRow(list, 0);
		assertWordsWhole(profile, R.id.MenuTop);
		assertButtonsOnScreen(profile, R.id.msgbox);
		assertWordsWhole(list, R.id.toolbar);
		Class<?>[] tabs = { OnlineMembersActivity.class, MyWatchesActivity.class, FeaturedMembersActivity.class,
				BoomarksMembersActivity.class };
		// Each pass touches tab i on the screen the previous pass opened, so tabs[i - 1] must list
		// the screens in tab order 1 to 4.
		for (int i = 1; i <= 4; i++) {
			list = openTab(list, i, tabs[i - 1].asSubclass(ListActivity.class));
			assertWordsWhole(list, R.id.toolbar);
		}
		// Back from the last list, Bookmarks, returns home, and from there My Profile is checked
		// the same way.
		list.findViewById(R.id.Back_Button).performClick();
		HomeScreenActivity home = next(list, HomeScreenActivity.class);
		home.findViewById(R.id.myprofile_menu).performClick();
		MyProfileMemberActivity me = next(home, MyProfileMemberActivity.class);
		settle();
		assertEquals("lisa_tom", ((TextView) me.findViewById(R.id.tv_username)).getText().toString());
		assertWordsWhole(me, R.id.tv_username);
		assertButtonsOnScreen(me, R.id.logout);
	}
}
