/*
 * Checks the discovery tab and the lists it opens, against a stub server on a 360x640 dp screen.
 * Each test logs in, switches to tab 2 and taps icons of the category grid by position. It then
 * asserts which activity was started, what it loaded, and how each list pages when dragged.
 * Further tests cover the retry offered while the server is down and the return to login after the
 * session expires. discovery(), or the login in the retry test, must run first because it sets
 * main, which icon() reads.
 */
package com.neusoft.ruidao.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.neusoft.ruidao.AppRun;
import com.neusoft.ruidao.R;
import com.neusoft.ruidao.model.CourseEntity;
import com.neusoft.ruidao.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class DiscoveryTest {

	private StubServer server;
	/**
	 * Set by discovery() or by the retry test's login; icon() looks up the grid through it.
	 */
	private MainScreenActivity main;

	@Before
	public void start() throws Exception {
		server = AppRun.startServer();
	}

	@After
	public void stop() {
		server.stop();
	}

	/** The main screen on the discovery tab, its grid loaded. */
	private DiscoveryFragment discovery() throws Exception {
		main = (MainScreenActivity) AppRun.loginAs("zhangsan", "123456");
		((ViewGroup) main.indicator.getChildAt(0)).getChildAt(2).performClick();
		DiscoveryFragment discovery = (DiscoveryFragment) main.fragments.get(2);
		// The grid counts as loaded once its loading layout is GONE.
		AppRun.waitFor("the category grid", () -> discovery.loadingLayout.getVisibility() == View.GONE);
		return discovery;
	}

	/** The icon at this place of the 4 x 3 grid. */
	private View icon(int index) {
		ViewGroup rows = (ViewGroup) main.findViewById(R.id.discovery_data_layout);
		return ((ViewGroup) ((ViewGroup) rows.getChildAt(index / 3)).getChildAt(0)).getChildAt(index % 3);
	}

	private static void assertOpensDetail(Activity list, String id, String type) {
		// getNextStartedActivity removes the intent it returns, so a later call in the same test
		// sees only newer starts.
		Intent detail = Shadows.shadowOf(list).getNextStartedActivity();
		assertEquals(CourseDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(id, detail.getStringExtra("courseID"));
		assertEquals(type, detail.getStringExtra("resourceTypeCode"));
	}

	@Test
	public void categoryGridExpandsARowAndOpensItsResources() throws Exception {
		discovery();
		// Four rows of three make the twelve icons, indexed 0 to 11.
		assertEquals(4, ((ViewGroup) main.findViewById(R.id.discovery_data_layout)).getChildCount());
		// icons 3..8 are the server's categories; the first one (技术开发) has three children
		icon(3).performClick();
		// Icon 3 sits in row 1, so that row's child 1 is the panel it expands.
		ViewGroup expanded = (ViewGroup) ((ViewGroup) ((ViewGroup) main.findViewById(R.id.discovery_data_layout))
				.getChildAt(1)).getChildAt(1);
		assertEquals(View.VISIBLE, expanded.getVisibility());
		TextView java = (TextView) ((ViewGroup) expanded.getChildAt(0)).getChildAt(0);
		assertEquals("Java", java.getText().toString());
		java.performClick();
		// Picking a child collapses the panel again.
		assertEquals(View.GONE, expanded.getVisibility());
		DiscoveryResourceActivity resources = (DiscoveryResourceActivity) AppRun.next(main);
		// The child's category id, 11, is passed to the resource list.
		assertEquals("11", resources.getIntent().getStringExtra("categoryID"));
		AppRun.waitFor("the resources", () -> resources.loadingLayout.getVisibility() == View.GONE);
		assertEquals(1, resources.resourceAdapter.getCount());
		AppRun.clickItem((ListView) resources.findViewById(R.id.list), 0);
		assertOpensDetail(resources, "2002", "COURSE");

		// 考试认证 (the sixth) holds an exam and a survey
		icon(8).performClick();
		// Icon 8 is in row 2, so the panel is that row's child 1; its first child is the exam
		// category.
		TextView exams = (TextView) ((ViewGroup) ((ViewGroup) ((ViewGroup) ((ViewGroup) main
				.findViewById(R.id.discovery_data_layout)).getChildAt(2)).getChildAt(1)).getChildAt(0)).getChildAt(0);
		exams.performClick();
		DiscoveryResourceActivity exam = (DiscoveryResourceActivity) AppRun.next(main);
		AppRun.waitFor("the exams", () -> exam.loadingLayout.getVisibility() == View.GONE);
		AppRun.clickItem((ListView) exam.findViewById(R.id.list), 0);
		assertOpensDetail(exam, "3001", "EXAM");
	}

	@Test
	public void hotListPagesByScrollingAndLatestAndCompanyListsLoad() throws Exception {
		// Fifteen more courses give the hot list at least two full pages of 10.
		server.addCourses("lisi", 15);
		discovery();
		icon(0).performClick();
		DiscoveryHotActivity hot = (DiscoveryHotActivity) AppRun.next(main);
		// The type extra selects the list: 0 here, 1 for the latest list below.
		assertEquals(0, hot.getIntent().getIntExtra("type", -1));
		AppRun.waitFor("the hot list", () -> hot.loadingLayout.getVisibility() == View.GONE);
		assertEquals(10, hot.adapter.getCount());
		assertEquals("2001", ((CourseEntity) hot.items.get(0)).id);
		ListView list = (ListView) hot.findViewById(R.id.list);
		// The test makes at most five upward drags of 80% of the list height, stopping as soon as
		// the second page makes 20. After each drag it waits until scrolling is idle (scrollState
		// 0) and no page is loading.
		for (int i = 0; i < 5 && hot.adapter.getCount() < 20; i++) {
			AppRun.drag(list, 0, -list.getHeight() * 0.8f);
			AppRun.waitFor("the fling", () -> hot.scrollState == 0 && !hot.loading);
		}
		assertEquals(20, hot.adapter.getCount());
		AppRun.clickItem(list, 0);
		assertOpensDetail(hot, "2001", "COURSE");

		icon(1).performClick();
		DiscoveryHotActivity latest = (DiscoveryHotActivity) AppRun.next(main);
		AppRun.waitFor("the latest list", () -> latest.loadingLayout.getVisibility() == View.GONE);
		assertEquals(1, latest.getIntent().getIntExtra("type", -1));
		assertEquals(10, latest.adapter.getCount());

		// Icon 11, the last in the grid, opens the same list activity for the company list.
		icon(11).performClick();
		DiscoveryHotActivity company = (DiscoveryHotActivity) AppRun.next(main);
		AppRun.waitFor("the company list", () -> company.loadingLayout.getVisibility() == View.GONE);
		assertEquals(1, company.adapter.getCount());
		assertEquals("2003", ((CourseEntity) company.items.get(0)).id);
	}

	@Test
	@Config(qualifiers = "w320dp-h470dp") // a first page taller than the screen
	public void bulletinsPageAndOpenInTheWebView() throws Exception {
		// Ten new bulletins on top of the server's three give 13 in all, loaded as a first page of
		// 10 plus 3.
		for (int i = 1; i <= 10; i++) {
			server.publishBulletin("通知 " + i, "http://127.0.0.1/bulletin/n" + i);
		}
		discovery();
		icon(2).performClick();
		DiscoveryPropagandaActivity bulletins = (DiscoveryPropagandaActivity) AppRun.next(main);
		AppRun.waitFor("the bulletins", () -> bulletins.loadingLayout.getVisibility() == View.GONE);
		assertEquals(10, bulletins.adapter.getCount());
		ListView list = (ListView) bulletins.findViewById(R.id.list);
		for (int i = 0; i < 5 && bulletins.adapter.getCount() < 13; i++) {
			AppRun.drag(list, 0, -list.getHeight() * 0.8f);
			AppRun.waitFor("the fling", () -> bulletins.scrollState == 0 && !bulletins.loading);
		}
		assertEquals(13, bulletins.adapter.getCount());

		AppRun.clickItem(list, 0);
		Activity page = AppRun.next(bulletins);
		assertTrue(page instanceof WebViewActivity);
		// The newest bulletin, number 10, is first, and its title and url are passed to the web
		// view.
		assertEquals("通知 10", page.getIntent().getStringExtra("title"));
		assertEquals("http://127.0.0.1/bulletin/n10", page.getIntent().getStringExtra("url"));
		assertEquals("通知 10", ((TextView) page.findViewById(R.id.title_text)).getText().toString());
	}

	@Test
	public void learnerAndContributorRankings() throws Exception {
		discovery();
		icon(9).performClick();
		DiscoveryRankingListActivity learners = (DiscoveryRankingListActivity) AppRun.next(main);
		AppRun.waitFor("the learners", () -> learners.loadingLayout.getVisibility() == View.GONE);
		assertEquals(3, learners.rankingList.size());
		// The my_info line must equal the format string filled with the loaded count and level.
		assertEquals(learners.getString(R.string.my_ranking_list_scholar, learners.rankingInfo.count,
				learners.rankingInfo.level), ((TextView) learners.findViewById(R.id.my_info)).getText().toString());

		icon(10).performClick();
		DiscoveryRankingListActivity submitters = (DiscoveryRankingListActivity) AppRun.next(main);
		AppRun.waitFor("the contributors", () -> submitters.loadingLayout.getVisibility() == View.GONE);
		assertEquals(2, submitters.rankingList.size());
	}

	/** The layout offers retry while the server is down; retry with the server back loads. */
	private void retryOnceUp(com.neusoft.ruidao.manager.LoadingLayout loading) {
		View retry = loading.findViewById(R.id.reload_text);
		AppRun.waitFor("the retry", () -> retry.isShown());
		server.setAvailable(true);
		retry.performClick();
		AppRun.waitFor("the list", () -> loading.getVisibility() == View.GONE);
		server.setAvailable(false);
	}

	@Test
	public void eachListOffersRetryWhileTheServerIsDown() throws Exception {
		main = (MainScreenActivity) AppRun.loginAs("zhangsan", "123456");
		// The server goes down before the tab is first shown, so the grid's first load fails.
		server.setAvailable(false);
		((ViewGroup) main.indicator.getChildAt(0)).getChildAt(2).performClick();
		retryOnceUp(((DiscoveryFragment) main.fragments.get(2)).loadingLayout);

		icon(0).performClick();
		DiscoveryHotActivity hot = (DiscoveryHotActivity) AppRun.next(main);
		retryOnceUp(hot.loadingLayout);
		// Counts 5, 3, 3 and 1 are the server's own data, without the extras that other tests add.
		assertEquals(5, hot.adapter.getCount());

		icon(2).performClick();
		DiscoveryPropagandaActivity bulletins = (DiscoveryPropagandaActivity) AppRun.next(main);
		retryOnceUp(bulletins.loadingLayout);
		assertEquals(3, bulletins.adapter.getCount());

		icon(9).performClick();
		DiscoveryRankingListActivity ranking = (DiscoveryRankingListActivity) AppRun.next(main);
		retryOnceUp(ranking.loadingLayout);
		assertEquals(3, ranking.rankingList.size());

		// Icon 4 is also in row 1, so its panel is again that row's child 1.
		icon(4).performClick();
		ViewGroup expanded = (ViewGroup) ((ViewGroup) ((ViewGroup) main.findViewById(R.id.discovery_data_layout))
				.getChildAt(1)).getChildAt(1);
		((ViewGroup) expanded.getChildAt(0)).getChildAt(0).performClick();
		DiscoveryResourceActivity resources = (DiscoveryResourceActivity) AppRun.next(main);
		retryOnceUp(resources.loadingLayout);
		assertEquals(1, resources.resourceAdapter.getCount());
	}

	@Test
	public void anExpiredSessionLeadsBackToLogin() throws Exception {
		discovery();
		// Tokens are expired after login, so the hot list's first request meets an expired
		// session.
		server.expireTokens(server.getUserId("zhangsan"));
		icon(0).performClick();
		DiscoveryHotActivity hot = (DiscoveryHotActivity) AppRun.next(main);
		// The hot list finishes itself, and main starts Login carrying relogin and the user name.
		AppRun.waitFor("the login screen", () -> hot.isFinishing());
		Intent login = Shadows.shadowOf(main).getNextStartedActivity();
		assertEquals(com.neusoft.ruidao.Login.class.getName(), login.getComponent().getClassName());
		assertTrue(login.getBooleanExtra("relogin", false));
		assertEquals("zhangsan", login.getStringExtra("userName"));
	}
}
