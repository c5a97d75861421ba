/*
 * Tests the course detail screen at a fixed 360x640 dp size, with a stub server running and an
 * account logged in before each test. open builds the screen while replies are held so the course
 * arrives after the first layout, then waits for the loading layout to go away. toast waits for a
 * toast, returns it and resets, so the next call only sees a newer one. download taps the
 * operation icon and waits for the entity's state to reach 11, then checks the file and a full
 * progress circle. Tests cover the details, downloading, playing and praising, a download that
 * outlives its screen, exams, sharing, and the cache fallback with retry.
 */
package com.neusoft.ruidao.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.TextView;

import com.neusoft.ruidao.AppRun;
import com.neusoft.ruidao.R;
import com.neusoft.ruidao.course.play.CourseAudioPicturePlayerActivity;
import com.neusoft.ruidao.course.question.PaperActivity;
import com.neusoft.ruidao.filecache.StoragePaths;
import com.neusoft.ruidao.manager.CircleProgress;
import com.neusoft.ruidao.manager.PersonalCardActivity;
import com.neusoft.ruidao.model.CourseEntity;
import com.neusoft.ruidao.model.CourseRule;
import com.neusoft.ruidao.model.UserInfo2;
import com.neusoft.ruidao.stubserver.StubServer;
import com.neusoft.ruidao.util.AppUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class CourseDetailTest {

	private StubServer server;
	private MainScreenActivity main;

	@Before
	public void start() throws Exception {
		server = AppRun.startServer();
		main = (MainScreenActivity) AppRun.loginAs("zhangsan", "123456");
	}

	@After
	public void stop() {
		server.stop();
	}

	/** The detail screen as the lists open it, its course loaded. */
	private CourseDetailActivity open(String id, String type) {
		Intent intent = new Intent(main, CourseDetailActivity.class).putExtra("courseID", id)
				.putExtra("resourceTypeCode", type);
		// the reply comes after the first layout, as from a remote server
		CourseDetailActivity[] opened = new CourseDetailActivity[1];
		// The one-element array carries the built activity out of the lambda, which can only
		// capture effectively final locals.
		server.holdReplies(() -> opened[0] = Robolectric.buildActivity(CourseDetailActivity.class, intent).setup().get());
		CourseDetailActivity detail = opened[0];
		// loading_layout turning GONE is the signal that the detail reply has been applied.
		AppRun.waitFor("the course", () -> detail.loadingLayout.getVisibility() == View.GONE);
		return detail;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String toast() {
		AppRun.waitFor("a toast", () -> ShadowToast.getTextOfLatestToast() != null);
		String text = ShadowToast.getTextOfLatestToast();
		// Resetting means a later call cannot return this same toast again.
		ShadowToast.reset();
		return text;
	}

	/** Taps the download icon and waits until the package is on disk. */
	private static void download(CourseDetailActivity detail) {
		detail.operationIcon.performClick();
		// Waits until courseEntity.state is 11, then requires localPath to be a regular file.
		AppRun.waitFor("the download", () -> detail.courseEntity.state == 11);
		assertTrue(new File(detail.courseEntity.localPath).isFile());
		CircleProgress progress = (CircleProgress) detail.findViewById(R.id.circle_progress);
		// A main progress equal to the maximum shows the progress circle was filled to the end.
		assertEquals(progress.getMaxProgress(), progress.getMainProgress());
	}

	@Test
	public void infoAndCoverLoadAndTheAuthorOpensHisCard() throws Exception {
		CourseDetailActivity detail = open("2001", "COURSE");
		assertEquals("Android 入门", text(detail, R.id.course_detail_title));
		// Counts are shown in parentheses; for example, 3 praises display as "(3)".
		assertEquals("(3)", text(detail, R.id.praise_num));
		assertEquals("(12)", text(detail, R.id.download_num));
		assertEquals("李四", text(detail, R.id.course_detail_author));
		assertEquals("Android", text(detail, R.id.course_detail_subject));
		assertEquals("2", text(detail, R.id.course_detail_credit));
		assertEquals("认识 Android 的四大组件。", text(detail, R.id.course_detail_abstract));
		// The cover counts as loaded only once it is a BitmapDrawable wider than 1 pixel.
		AppRun.waitFor("the cover", () -> detail.coverImage.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) detail.coverImage.getDrawable()).getBitmap().getWidth() > 1);

		detail.findViewById(R.id.add_friend_icon).performClick();
		Activity card = AppRun.next(detail);
		assertTrue(card instanceof PersonalCardActivity);
		// The author link opens the card as a contact, carrying a UserInfo2 whose userId is the
		// author's server id.
		assertTrue(card.getIntent().getBooleanExtra("isContact", false));
		assertEquals(server.getUserId("lisi"), ((UserInfo2) card.getIntent().getSerializableExtra("userInfo")).userId);
	}

	@Test
	public void courseDownloadsWithProgressThenPlaysAndIsPraisedOnceWhenDone() throws Exception {
		CourseDetailActivity detail = open("2001", "COURSE");
		detail.findViewById(R.id.praise_layout).performClick();
		// Praising before the course is done is refused with the course_need_be_done_before_praise
		// toast.
		assertEquals(detail.getString(R.string.course_need_be_done_before_praise), toast());

		download(detail);
		StudyFragment study = (StudyFragment) main.fragments.get(0);
		// A finished download must put course 2001 first in the study fragment's myCourses.
		AppRun.waitFor("my courses", () -> ((CourseEntity) study.myCourses.get(0)).id.equals("2001"));

		detail.operationIcon.performClick();
		Intent player = Shadows.shadowOf(detail).getNextStartedActivity();
		assertEquals(CourseAudioPicturePlayerActivity.class.getName(), player.getComponent().getClassName());
		assertEquals(detail.courseEntity.localPath, player.getStringExtra("path"));
		assertEquals("2001", player.getStringExtra("courseID"));
		// The player gets the local file path, the course id and the credit 2, the same credit the
		// detail screen shows.
		assertEquals(2, player.getIntExtra("credit", 0));

		// the player reports the course finished
		detail.sendBroadcast(new Intent("course_video_complete").putExtra("courseID", "2001"));
		// After the completion broadcast, the done icon appears and the entry in myCourses takes
		// status 2.
		AppRun.waitFor("the done icon", () -> detail.statusIcon.getVisibility() == View.VISIBLE);
		assertEquals(2, ((CourseEntity) study.myCourses.get(0)).status);
		detail.findViewById(R.id.praise_layout).performClick();
		// The first praise after completion moves the count from (3) to (4); a second praise only
		// shows a toast and leaves it at (4).
		AppRun.waitFor("the praise", () -> text(detail, R.id.praise_num).equals("(4)"));
		detail.findViewById(R.id.praise_layout).performClick();
		assertEquals("您已经赞过了", toast());
		assertEquals("(4)", text(detail, R.id.praise_num));
	}

	@Test
	public void aDownloadGoesOnAfterItsScreenIsClosed() throws Exception {
		CourseDetailActivity detail = open("2002", "COURSE");
		String path = detail.courseEntity.localPath;
		// back is pressed before the first bytes arrive
		server.holdReplies(() -> {
			detail.operationIcon.performClick();
			// The screen is destroyed while the replies are still held, so the download can only
			// finish after its activity is gone.
			new Instrumentation().callActivityOnDestroy(detail);
		});
		AppRun.waitFor("the package", () -> new File(path).isFile());
		// The file written after the screen closed must match the server's resource for 2002 byte
		// for byte.
		assertArrayEquals(Files.readAllBytes(server.getResourceFile("2002").toPath()), Files.readAllBytes(new File(path).toPath()));
	}

	@Test
	public void examDownloadsThenOpensThePaperAndListsItsResults() throws Exception {
		CourseDetailActivity detail = open("3001", "EXAM");
		// The share action is hidden for an EXAM resource.
		assertEquals(View.GONE, detail.findViewById(R.id.share_layout).getVisibility());
		download(detail);
		detail.operationIcon.performClick();
		Intent paper = Shadows.shadowOf(detail).getNextStartedActivity();
		assertEquals(PaperActivity.class.getName(), paper.getComponent().getClassName());
		assertEquals("3001", paper.getStringExtra("paperID"));
		assertEquals(60, paper.getIntExtra("passScore", 0));
		// The paper screen gets the paper id, pass score 60 and answer rule "Always" from the
		// exam's detail.
		assertEquals("Always", paper.getStringExtra("answerRule"));

		// the paper screen keeps the result and reports it
		CourseRule result = new CourseRule();
		result.maxAttempts = 80;
		result.note = "Passed";
		List<CourseRule> history = new ArrayList<CourseRule>();
		history.add(result);
		// The history list is written to the path the detail screen reads before the broadcast, so
		// the results list has an entry to show.
		AppUtil.saveObject(history, StoragePaths.getHisPaperAnswerPath(detail, "3001"));
		detail.sendBroadcast(new Intent("course_paper_complete").putExtra("paperID", "3001")
				.putExtra("courseStatus", "Passed"));
		AppRun.waitFor("the pass icon", () -> detail.statusIcon.getVisibility() == View.VISIBLE);
		android.widget.ListView results = (android.widget.ListView) detail.findViewById(R.id.exam_history_list);
		// One result row is expected, and its analysis view must be visible.
		AppRun.waitFor("the result", () -> results.getAdapter().getCount() == 1);
		View row = results.getAdapter().getView(0, null, results);
		assertEquals(View.VISIBLE, row.findViewById(R.id.result_analyse).getVisibility());
	}

	@Test
	public void shareSendsTheCoursePageToWeChat() throws Exception {
		CourseDetailActivity detail = open("2001", "COURSE");
		detail.findViewById(R.id.share_layout).performClick();
		WXEntryActivity share = (WXEntryActivity) AppRun.next(detail);
		android.view.ViewGroup items = (android.view.ViewGroup) ((android.view.ViewGroup) share
				.findViewById(android.R.id.content)).getChildAt(0);
		// The second item in the share screen's content must send to the timeline scene.
		items.getChildAt(1).performClick();
		SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.lastRequest;
		assertNotNull(req);
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
		assertEquals("Android 入门", req.message.title);
		// The shared page is the server base URL plus the resource path and course id, and a
		// thumbnail must be attached.
		assertEquals(server.getBaseUrl() + "/ecrss/resource/2001", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
		assertTrue(req.message.thumbData.length > 0);
		// The share screen finishes itself once the request is sent.
		assertTrue(share.isFinishing());
	}

	@Test
	public void detailComesFromItsCacheWhenTheServerFailsElseOffersRetry() throws Exception {
		open("2001", "COURSE");
		// The first open writes the detail cache file; the wait makes sure it exists before the
		// server is taken offline.
		AppRun.waitFor("the cached detail", () -> new File(StoragePaths.getCourseDetailPath(main, "2001")).isFile());
		server.setAvailable(false);
		// With the server unavailable, a second open of 2001 still shows the title read from the
		// cache.
		assertEquals("Android 入门", text(open("2001", "COURSE"), R.id.course_detail_title));

		Intent intent = new Intent(main, CourseDetailActivity.class).putExtra("courseID", "2002")
				.putExtra("resourceTypeCode", "COURSE");
		// Course 2002 was never cached, so with the server down the screen has to offer the reload
		// text.
		CourseDetailActivity detail = Robolectric.buildActivity(CourseDetailActivity.class, intent).setup().get();
		View retry = detail.loadingLayout.findViewById(R.id.reload_text);
		AppRun.waitFor("the retry", () -> retry.isShown());
		server.setAvailable(true);
		retry.performClick();
		AppRun.waitFor("the course", () -> detail.loadingLayout.getVisibility() == View.GONE);
		// Once the server is back, one tap on retry loads 2002 and shows its title.
		assertEquals("Java 基础", text(detail, R.id.course_detail_title));
	}
}
