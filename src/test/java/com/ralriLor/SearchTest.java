/*
 * Covers both tabs of the search screen. The new search form's checks and age spinners feed
 * NewSearchResultsActivity1, and each saved-search row reruns its search in SearchResultsActivity.
 * openSearch stores the TabHost in the tabs field that openSavedSearches uses, so a search screen
 * must be opened before saved searches are read. The tests check gender matching both ways, the
 * age range, zip, online and photo filters, and form errors. They also check saving under a name
 * and that a saved search sees data changed after it was saved.
 */
package com.ralriLor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Search: a new search and its results, saving it, and the saved searches run again. */
public class SearchTest extends SiteTest {

	/**
	 * Belongs to the latest search screen opened: openSearch sets it, and so does the save test
	 * after Back starts a new search screen.
	 */
	private TabHost tabs;

	/** Signs in, presses Search on the home screen and returns the tab it shows: the new search form. */
	private View openSearch(String user, String password) {
		HomeScreenActivity home = signIn(user, password);
		home.findViewById(R.id.search_menu).performClick();
		tabs = next(home, SearchMembersActivity.class).findViewById(android.R.id.tabhost);
		// The current view on opening is the first tab's content, the new search form.
		return tabs.getCurrentView();
	}

	private static void tick(View form, int... ids) {
		// tick only ever checks boxes, so a second call on the same form keeps the earlier
		// choices.
		for (int id : ids)
			((CompoundButton) form.findViewById(id)).setChecked(true);
	}

	private static void pick(View form, int spinner, String age) {
		Spinner s = form.findViewById(spinner);
		// Selects the position whose item equals age. The wait then holds until the spinner's
		// choice shows in MainActivity.matchTextSelected for the from spinner or
		// matchtexttoSelected for the to spinner.
		for (int i = 0; i < s.getCount(); i++)
			if (s.getItemAtPosition(i).equals(age))
				s.setSelection(i);
		waitUntil(() -> age.equals(spinner == R.id.spinner_mach_from ? MainActivity.matchTextSelected
				: MainActivity.matchtexttoSelected));
	}

	private static NewSearchResultsActivity1 search(View form) {
		View button = form.findViewById(R.id.big_search);
		button.performClick();
		// peekNextStartedActivity leaves the intent in place, so next can still take it once the
		// results screen has been started.
		waitUntil(() -> shadowOf((Activity) button.getContext()).peekNextStartedActivity() != null);
		NewSearchResultsActivity1 results = next((Activity) button.getContext(), NewSearchResultsActivity1.class);
		MemberListsTest.loaded();
		return results;
	}

	/** The members the list shows, as its rows read them (names, each followed by the columns asked for). */
	private static String rows(ListView list, int... more) {
		String shown = "";
		Adapter adapter = list.getAdapter();
		// A null adapter and an empty list both give "". Names are separated by spaces, and each
		// is followed by "/" and the asked-for column texts, for example "bob/Aarhus/male,".
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			shown += " " + ((TextView) row.findViewById(R.id.tv_searchresults_membername)).getText();
			for (int id : more)
				shown += "/" + ((TextView) row.findViewById(id)).getText();
		}
		return shown.trim();
	}

	private ListView openSavedSearches() {
		// The saved searches load after the second tab is touched; the list sits under
		// android.R.id.list in that tab's content view.
		tabs.getTabWidget().getChildAt(1).performClick();
		MemberListsTest.loaded();
		return tabs.getCurrentView().findViewById(android.R.id.list);
	}

	private static void saveAs(NewSearchResultsActivity1 results, String name) {
		results.findViewById(R.id.Save_Button).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(name);
		int toasts = ShadowToast.shownToastCount();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(() -> ShadowToast.shownToastCount() > toasts);
	}

	@Test
	public void searchButtonOpensNewAndSavedSearchTabsAndBackGoesHome() {
		View form = openSearch("anna", "anna-pass");
		assertEquals(2, tabs.getTabWidget().getTabCount());
		assertTrue(form.findViewById(R.id.big_search).isShown());
		Activity search = (Activity) tabs.getContext();
		search.findViewById(R.id.Back_Button).performClick();
		next(search, HomeScreenActivity.class);
		assertTrue(search.isFinishing());
	}

	@Test
	public void newSearchListsMatchingMembersAndARowOpensTheProfile() {
		View form = openSearch("anna", "anna-pass");
		tick(form, R.id.Button_Iam_Women, R.id.LookingforButton_Iam_Man);
		NewSearchResultsActivity1 results = search(form);
		// anna, a woman looking for a man, gets bob, dave and erik in that order; the gender
		// column keeps a trailing comma.
		assertEquals("bob/Aarhus/male, dave/London/male, erik/Oslo/male,",
				rows(results.getListView(), R.id.tv_searchresults_place_city, R.id.tv_searchresults_gender));
		// The age depends on today's date, so only the form of the first row is checked.
		assertTrue(rows(results.getListView(), R.id.tv_searchresults_maleage).matches("bob/\\d+ Years old .*"));

		// Row 1 is dave; his intent carries id "4" and his username as string extras.
		shadowOf(results.getListView()).performItemClick(1);
		Intent profile = shadowOf(results).getNextStartedActivity();
		assertEquals(OnlineMemberProfileActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals("4", profile.getStringExtra("profile_id"));
		assertEquals("dave", profile.getStringExtra("username"));
	}

	@Test
	public void searchFormSaysWhatIsMissingOrWrong() {
		View form = openSearch("anna", "anna-pass");
		form.findViewById(R.id.big_search).performClick();
		assertEquals("Please Select Your Gender", latestToast());
		tick(form, R.id.Button_Iam_Women);
		form.findViewById(R.id.big_search).performClick();
		assertEquals("Please Select Your Looking Gender", latestToast());
		tick(form, R.id.LookingforButton_Iam_Man);
		// A from age of 50 above a to age of 40 gives the toast, and no results screen is started.
		pick(form, R.id.spinner_mach_from, "50");
		pick(form, R.id.spinner_mach_to, "40");
		form.findViewById(R.id.big_search).performClick();
		assertEquals("Minmum age should be Greater than Maximum Age", latestToast());
		assertNull(shadowOf((Activity) form.findViewById(R.id.big_search).getContext()).getNextStartedActivity());
	}

	@Test
	public void saveButtonAsksANameAndSavesTheSearch() {
		View form = openSearch("erik", "erik-pass");
		tick(form, R.id.Button_Iam_Man, R.id.LokkingforButton_Iam_Women);
		NewSearchResultsActivity1 results = search(form);
		saveAs(results, "");
		assertEquals("Please enter search Name", latestToast());
		saveAs(results, "Women for me");
		assertEquals("Search results saved...", latestToast());

		results.findViewById(R.id.Back_Button).performClick();
		// Back from the results starts a new search screen, so tabs must be read again from it.
		tabs = next(results, SearchMembersActivity.class).findViewById(android.R.id.tabhost);
		ListView saved = openSavedSearches();
		assertEquals("Women for me", ((TextView) saved.getAdapter().getView(0, null, saved)).getText().toString());
	}

	@Test
	public void savedSearchesListByNameAndARowRunsTheSearchAgain() {
		openSearch("anna", "anna-pass");
		ListView saved = openSavedSearches();
		// anna starts with one saved search, "Men in Denmark"; running it lists only bob, who has
		// id "2".
		assertEquals(1, saved.getAdapter().getCount());
		assertEquals("Men in Denmark", ((TextView) saved.getAdapter().getView(0, null, saved)).getText().toString());
		shadowOf(saved).performItemClick(0);
		SearchResultsActivity results = next((Activity) saved.getContext(), SearchResultsActivity.class);
		MemberListsTest.loaded();
		assertEquals("bob/Aarhus/male,", rows(results.getListView(), R.id.tv_searchresults_place_city,
				R.id.tv_searchresults_gender));
		shadowOf(results.getListView()).performItemClick(0);
		assertEquals("2", shadowOf(results).getNextStartedActivity().getStringExtra("profile_id"));

		// erik has no saved search, so the tab sets no adapter and shows a toast.
		openSearch("erik", "erik-pass");
		assertNull(openSavedSearches().getAdapter());
		assertEquals("No Saved Search Avaliable", latestToast());
	}

	@Test
	public void searchMatchesGenderBothWays() {
		View form = openSearch("anna", "anna-pass");
		// lisa_tom, a couple, is not looking for a woman; carla and gina are not men
		tick(form, R.id.Button_Iam_Women, R.id.LookingforButton_Iam_Man, R.id.LookingforButton_Iam_Men_Women);
		assertEquals("bob dave erik", rows(search(form).getListView()));
		// The second search keeps the looking-for choices already set and adds Button_Iam_Man, and
		// only lisa_tom is returned.
		tick(form, R.id.Button_Iam_Man);
		assertEquals("lisa_tom", rows(search(form).getListView()));
	}

	@Test
	public void searchKeepsToTheAgeRangeZipAndOnlineOnly() {
		View form = openSearch("anna", "anna-pass");
		tick(form, R.id.Button_Iam_Women, R.id.LookingforButton_Iam_Man);
		// 35 to 45 leaves only bob. Going back to 18 to 100 with zip 0150 leaves only erik, and
		// clearing the zip and ticking online leaves bob again.
		pick(form, R.id.spinner_mach_from, "35");
		pick(form, R.id.spinner_mach_to, "45");
		assertEquals("bob", rows(search(form).getListView()));
		pick(form, R.id.spinner_mach_from, "18");
		pick(form, R.id.spinner_mach_to, "100");
		((EditText) form.findViewById(R.id.Zip)).setText("0150");
		assertEquals("erik", rows(search(form).getListView()));
		((EditText) form.findViewById(R.id.Zip)).setText("");
		tick(form, R.id.CheckBox_Online);
		assertEquals("bob", rows(search(form).getListView()));
	}

	@Test
	public void withPhotoOnlyFindsNoneUntilAMemberHasAPhotoAndTheSavedSearchSeesItNow() throws Exception {
		View form = openSearch("anna", "anna-pass");
		tick(form, R.id.Button_Iam_Women, R.id.LookingforButton_Iam_Man, R.id.CheckBox_Withphoto);
		NewSearchResultsActivity1 results = search(form);
		// No man has a photo yet, so the search finds nobody. It is still saved, as anna's second
		// saved search at row 1.
		assertEquals("No SearchResults...", latestToast());
		assertEquals("", rows(results.getListView()));
		saveAs(results, "With a photo");

		// Running the saved search again after the upload now finds dave, so a saved search is run
		// against current data rather than its old result.
		MemberPhotosTest.upload(4, 40); // dave uploads a photo

		ListView saved = openSavedSearches();
		shadowOf(saved).performItemClick(1);
		SearchResultsActivity again = next((Activity) saved.getContext(), SearchResultsActivity.class);
		MemberListsTest.loaded();
		assertEquals("dave", rows(again.getListView()));
	}

	@Test
	public void membersScreenOpensOnTheSavedSearches() {
		signIn("anna", "anna-pass");
		// MembersActivity is built directly after sign-in, and after settling it must open on tab
		// "tid2", whose content holds a ListView.
		TabHost tabs = (TabHost) Robolectric.buildActivity(MembersActivity.class).setup().get()
				.findViewById(android.R.id.tabhost);
		settle();
		assertEquals("tid2", tabs.getCurrentTabTag());
		assertTrue(tabs.getCurrentView().findViewById(android.R.id.list) instanceof ListView);
	}
}
