/*
 * Drives two searches against a StubServer back-end: course search from the main screen's
 * title-bar box, and friend search from the communion tab. The course test checks that the keyword
 * arrives trimmed and that two results come back. The result of type EXAM must open the detail
 * screen with its id and type, and a keyword with no match must leave the list hidden and empty.
 * The friend test checks that an unknown account only raises a toast, while a known one opens the
 * personal card marked as a search hit and not a contact.
 */
package com.neusoft.ruidao.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.neusoft.ruidao.AppRun;
import com.neusoft.ruidao.R;
import com.neusoft.ruidao.manager.PersonalCardActivity;
import com.neusoft.ruidao.model.CourseEntity;
import com.neusoft.ruidao.model.UserInfo2;
import com.neusoft.ruidao.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	private StubServer server;

	@Before
	public void start() throws Exception {
		server = AppRun.startServer();
	}

	@After
	public void stop() {
		server.stop();
	}

	@Test
	public void coursesByKeywordOpenTheirDetailAndNoMatchShowsTheEmptyView() throws Exception {
		MainScreenActivity main = (MainScreenActivity) AppRun.loginAs("zhangsan", "123456");
		main.findViewById(R.id.title_right_btn2).performClick();
		// The spaces around the keyword are there to show that the result screen receives it
		// trimmed, as searchString is checked to be "Android".
		main.searchEdit.setText(" Android ");
		main.findViewById(R.id.search_icon).performClick();
		// The search box is expected to hide once the search has started the result screen.
		assertEquals(View.GONE, main.searchLayout.getVisibility());
		SearchResultActivity search = (SearchResultActivity) AppRun.next(main);
		assertEquals("Android", search.searchString);
		AppRun.waitFor("the results", () -> search.loadingLayout.getVisibility() == View.GONE);
		assertEquals(2, search.resultAdapter.getCount());
		// The order of the results is not relied on. exam becomes 0 when the first result has type
		// EXAM and 1 otherwise, which the count of 2 makes the only other index.
		int exam = ((CourseEntity) search.results.get(0)).resourceTypeCode.equals("EXAM") ? 0 : 1;

		AppRun.clickItem(search.resultList, exam);
		Intent detail = Shadows.shadowOf(search).getNextStartedActivity();
		assertEquals(CourseDetailActivity.class.getName(), detail.getComponent().getClassName());
		// 3001 is the id expected for the exam result from the server.
		assertEquals("3001", detail.getStringExtra("courseID"));
		assertEquals("EXAM", detail.getStringExtra("resourceTypeCode"));

		search.searchEditText.setText("区块链");
		((android.view.ViewGroup) search.searchEditText.getParent()).getChildAt(1).performClick();
		AppRun.waitFor("no results", () -> search.loadingLayout.getVisibility() == View.GONE);
		// With no match the list is hidden and the adapter emptied, so the earlier two results do
		// not remain.
		assertEquals(View.GONE, search.resultList.getVisibility());
		assertEquals(0, search.resultAdapter.getCount());
	}

	@Test
	public void friendByAccountOpensThePersonalCard() throws Exception {
		MainScreenActivity main = (MainScreenActivity) AppRun.loginAs("zhangsan", "123456");
		((android.view.ViewGroup) main.indicator.getChildAt(0)).getChildAt(3).performClick();
		CommunionFragment communion = (CommunionFragment) main.fragments.get(3);
		// The wait lasts until the communion tab has set messageFragment; friendTab and
		// friendFragment are only used after it.
		AppRun.waitFor("the communion tab", () -> communion.messageFragment != null);
		communion.friendTab.performClick();
		communion.friendFragment.findViewById(R.id.add_friend).performClick();
		SearchFriendActivity find = (SearchFriendActivity) AppRun.next(main);

		((EditText) find.findViewById(R.id.search_edittext)).setText("nobody");
		find.findViewById(R.id.search_icon).performClick();
		// Waits for any toast and then checks that it is the search_empty text; an unknown account
		// starts no screen.
		AppRun.waitFor("the toast", () -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(find.getString(R.string.search_empty), ShadowToast.getTextOfLatestToast());

		((EditText) find.findViewById(R.id.search_edittext)).setText("wangwu");
		find.findViewById(R.id.search_icon).performClick();
		// A known account starts the card screen directly from the search screen.
		Activity card = AppRun.next(find);
		assertTrue(card instanceof PersonalCardActivity);
		assertTrue(card.getIntent().getBooleanExtra("isSearch", false));
		// The default of true would make this fail if isContact were missing, so the extra has to
		// be present and false.
		assertEquals(false, card.getIntent().getBooleanExtra("isContact", true));
		// The card's userInfo must belong to the account searched for, matched by the id the
		// server holds for wangwu.
		assertEquals(server.getUserId("wangwu"), ((UserInfo2) card.getIntent().getSerializableExtra("userInfo")).userId);
	}
}
