/*
 * Drives the study tab, fragment 0 of the main screen, on a 360 by 640 dp screen against a
 * StubServer back-end. The helper loaded waits until both the recommended list and the my-courses
 * list have stopped loading. The tests then check four things: paging of my courses by scrolling,
 * lists refilled from cache after the server stops, deleting a downloaded course by long press,
 * and the empty view leading to the discovery tab.
 */
package com.neusoft.ruidao.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.neusoft.ruidao.AppRun;
import com.neusoft.ruidao.R;
import com.neusoft.ruidao.manager.AppState;
import com.neusoft.ruidao.model.CourseEntity;
import com.neusoft.ruidao.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class StudyTabTest {

	private StubServer server;

	@Before
	public void start() throws Exception {
		server = AppRun.startServer();
	}

	@After
	public void stop() {
		server.stop();
	}

	/**
	 * Both loading layouts must be gone, because each test reads from both lists.
	 */
	private static StudyFragment loaded(MainScreenActivity main) {
		StudyFragment study = (StudyFragment) main.fragments.get(0);
		AppRun.waitFor("both lists", () -> study.loadingLayout.getVisibility() == View.GONE
				&& study.myCourseLoadingLayout.getVisibility() == View.GONE);
		return study;
	}

	@Test
	public void coursesLoadPageByScrollingAndOpenTheirDetail() throws Exception {
		// The 25 added courses plus the one zhangsan already has make the 26 shown as (26); the
		// first page shows 21 of them.
		server.addCourses("zhangsan", 25);
		MainScreenActivity main = (MainScreenActivity) AppRun.loginAs("zhangsan", "123456");
		StudyFragment study = loaded(main);
		assertEquals(1, study.recommendCourses.size());
		assertEquals("2001", ((CourseEntity) study.recommendCourses.get(0)).id);
		assertEquals(21, study.myCourseAdapter.getCount());
		TextView count = (TextView) main.findViewById(R.id.my_course_count);
		assertEquals("(26)", count.getText().toString());

		GridView mine = (GridView) main.findViewById(R.id.my_course_grid_view);
		// Up to five drags, each moving 80% of the grid height upward, stopping once a load has
		// begun or all 26 are shown.
		for (int i = 0; i < 5 && !study.loadingMore && study.myCourseAdapter.getCount() < 26; i++) {
			AppRun.drag(mine, 0, -mine.getHeight() * 0.8f);
			AppRun.waitFor("the fling", () -> study.page == 0);
		}
		// The second page adds the remaining 5, taking the adapter from 21 to 26.
		AppRun.waitFor("the second page", () -> study.myCourseAdapter.getCount() == 26);

		AppRun.clickItem((GridView) main.findViewById(R.id.recommendation_course_grid_view), 0);
		Intent detail = Shadows.shadowOf(main).getNextStartedActivity();
		assertEquals(CourseDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("2001", detail.getStringExtra("courseID"));
		// Recommended course 2001 opens with resource type COURSE.
		assertEquals("COURSE", detail.getStringExtra("resourceTypeCode"));
	}

	@Test
	public void listsComeFromTheCacheWhenTheServerFails() throws Exception {
		MainScreenActivity main = (MainScreenActivity) AppRun.loginAs("zhangsan", "123456");
		loaded(main);
		// This wait is there so the lists reach the cache before the server stops.
		AppRun.waitFor("the caches", () -> true);
		server.stop();

		// Built directly, with the server stopped, so the lists can only be filled from what was
		// cached.
		MainScreenActivity again = Robolectric.buildActivity(MainScreenActivity.class).setup().get();
		StudyFragment study = loaded(again);
		assertEquals("2001", ((CourseEntity) study.recommendCourses.get(0)).id);
		assertEquals("2002", ((CourseEntity) study.myCourses.get(0)).id);
		// The cache holds one course of the user's, 2002, so the count reads (1).
		assertEquals(1, study.myCourseAdapter.getCount());
		assertEquals("(1)", ((TextView) again.findViewById(R.id.my_course_count)).getText().toString());
	}

	@Test
	public void aDownloadedCourseIsDeletedOnLongPress() throws Exception {
		MainScreenActivity main = (MainScreenActivity) AppRun.loginAs("zhangsan", "123456");
		StudyFragment study = loaded(main);
		AppRun.clickItem((GridView) main.findViewById(R.id.recommendation_course_grid_view), 0);
		CourseDetailActivity[] opened = new CourseDetailActivity[1];
		// The detail screen is taken inside holdReplies; AppRun.next throws checked exceptions,
		// which the lambda wraps in AssertionError so that a failure still fails the test.
		server.holdReplies(() -> {
			try {
				opened[0] = (CourseDetailActivity) AppRun.next(main);
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
		CourseDetailActivity detail = opened[0];
		AppRun.waitFor("the course", () -> detail.courseEntity != null);
		detail.operationIcon.performClick();
		// The wait ends when the course's state reaches 11, after which its local file must exist.
		AppRun.waitFor("the download", () -> detail.courseEntity.state == 11);
		File pack = new File(detail.courseEntity.localPath);
		assertTrue(pack.isFile());

		GridView mine = (GridView) main.findViewById(R.id.my_course_grid_view);
		// After the download the my-courses grid is expected to hold two child views.
		AppRun.waitFor("the course in my courses", () -> mine.getChildCount() == 2);
		// The listener is called directly for position 0 in place of a touch.
		mine.getOnItemLongClickListener().onItemLongClick(mine, mine.getChildAt(0), 0, 0);
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		// The negative button is the one that confirms the delete; after it the file is gone and
		// the download record for 2001 is cleared.
		confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		AppRun.waitFor("the toast", () -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(main.getString(R.string.course_deleted), ShadowToast.getTextOfLatestToast());
		assertFalse(pack.exists());
		assertNull(AppState.getDownload("2001"));
	}

	@Test
	public void noCoursesLeadsToTheDiscoveryTab() throws Exception {
		// wangwu has no courses, so the empty layout must be visible.
		MainScreenActivity main = (MainScreenActivity) AppRun.loginAs("wangwu", "654321");
		loaded(main);
		View empty = main.findViewById(R.id.my_course_empty_layout);
		assertEquals(View.VISIBLE, empty.getVisibility());
		main.findViewById(R.id.my_course_empty_text).performClick();
		// tabEnabled[2] turning true marks the switch to the third tab, and the pager must then
		// stand on item 2.
		AppRun.waitFor("the discovery tab", () -> main.tabEnabled[2]);
		assertEquals(2, main.indicator.pager.getCurrentItem());
	}
}
