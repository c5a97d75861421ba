/*
 * Exercises the paper screen, for exams and surveys, against a stub server after a login. Each
 * test copies a server resource package into the user's course download folder and launches
 * PaperActivity with the extras the course detail screen passes. It then answers questions by
 * clicking options, dragging matching lines with synthetic touch events and typing into visible
 * text fields. The navigation helpers run the main looper and draw the current question, so its
 * layout and drawing-time state exist before the next lookup. Outcomes are checked on screen and
 * through the study record the stub server keeps for each user and paper.
 */
package com.neusoft.ruidao.course.question;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.neusoft.ruidao.AppRun;
import com.neusoft.ruidao.R;
import com.neusoft.ruidao.filecache.StoragePaths;
import com.neusoft.ruidao.manager.AppState;
import com.neusoft.ruidao.stubserver.StubServer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PaperJobTest {

	private StubServer server;

	@Before
	public void start() throws Exception {
		// The server has to be running before the login, which is sent to it.
		server = AppRun.startServer();
		AppRun.loginAs("zhangsan", "123456");
	}

	@After
	public void stop() {
		server.stop();
	}

	/** The downloaded package where the course detail screen keeps it, opened as it opens a paper. */
	private PaperActivity open(String id, int credit, int passScore, String answerRule) throws Exception {
		// Uses the server's own package for the paper; the other overload takes any file, such as
		// the trimmed one built below.
		return open(id, server.getResourceFile(id), credit, passScore, answerRule);
	}

	private PaperActivity open(String id, File download, int credit, int passScore, String answerRule) throws Exception {
		// The package lands as "<dir><id>.dat" right beside the paperDirPath extra "<dir><id>".
		// REPLACE_EXISTING lets the same paper be opened twice in one test, as the reopening in
		// the second test does.
		String dir = StoragePaths.getCourseDownloadDataPath(AppState.getUserInfo().userId, id);
		Files.copy(download.toPath(), new File(dir + id + ".dat").toPath(),
				StandardCopyOption.REPLACE_EXISTING);
		Intent intent = new Intent().putExtra("paperID", id).putExtra("paperDirPath", dir + id)
				.putExtra("paperCredit", credit).putExtra("passScore", passScore)
				.putExtra("answerRule", answerRule).putExtra("analyseRule", "Always");
		PaperActivity paper = Robolectric.buildActivity(PaperActivity.class, intent).setup().get();
		// setup() can return before the questions are built, so the helper polls until the
		// question area has a child.
		AppRun.waitFor("the first question", () -> question(paper) != null);
		return paper;
	}

	private static View question(Activity paper) {
		ViewGroup area = (ViewGroup) paper.findViewById(R.id.question_area_layout);
		// Returns null while the area is empty, which lets waitFor use it as a readiness check;
		// the current question is always child 0.
		return area.getChildCount() == 0 ? null : area.getChildAt(0);
	}

	private static View option(Activity paper, int i) {
		LinearLayout options = (LinearLayout) question(paper).findViewById(R.id.question_type_selection_option_layout);
		// Each option row is a group whose first child is the clickable view that carries the
		// selection background.
		return ((ViewGroup) options.getChildAt(i)).getChildAt(0);
	}

	private static boolean selected(Activity paper, int i, int icon) {
		// Selection is read from the drawable resource the background was created from, compared
		// with the given icon id, so callers must pass the single- or multiple-choice icon that
		// matches the question type.
		return Shadows.shadowOf(option(paper, i).getBackground()).getCreatedFromResId() == icon;
	}

	private static void next(Activity paper) {
		paper.findViewById(R.id.course_question_next).performClick();
		shown(paper);
	}

	private static void previous(Activity paper) {
		paper.findViewById(R.id.course_question_last).performClick();
		shown(paper);
	}

	/** Lays out and draws the question on the screen, as the device does once it is shown. */
	private static void shown(Activity paper) {
		// Clicks post their work to the main looper, and idling runs it before the new question is
		// fetched. Drawing into an off-screen bitmap of the view's own size then runs its drawing
		// code, as showing it on a device would.
		ShadowLooper.idleMainLooper();
		View view = question(paper);
		view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
	}

	/**
	 * Drags a line from the circle after the left text to the circle before the right text of the
	 * row tagged "left:right", where the user sees them.
	 */
	private static void match(Activity paper, String row) {
		ViewGroup view = (ViewGroup) question(paper);
		Rect place = new Rect();
		// The row's drawing rect is converted into the question view's coordinates, because the
		// touch events below are dispatched to that view.
		view.findViewWithTag(row).getDrawingRect(place);
		view.offsetDescendantRectToMyCoords(view.findViewWithTag(row), place);
		float y = place.centerY();
		// Both x positions are offsets from the row's left edge. The start is the text-width dimen
		// plus the text-to-circle gap, and the end is the text-width dimen plus the circle gap, so
		// changing those dimens moves where the drag lands.
		int text = place.left + paper.getResources().getDimensionPixelSize(R.dimen.course_question_touch_line_text_max_width);
		float left = text + paper.getResources().getDimensionPixelSize(R.dimen.course_question_touch_line_text_circle_gap);
		float right = text + paper.getResources().getDimensionPixelSize(R.dimen.course_question_touch_line_circle_gap);
		// A down, one midway move and an up at 0, 10 and 20 ms make one straight drag along the
		// row's centre line.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, left, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, (left + right) / 2, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, right, y, 0));
	}

	private static List<EditText> inputs(Activity paper) {
		List<EditText> found = new ArrayList<EditText>();
		// Only touchable EditTexts that are VISIBLE are collected, so an index given by a caller
		// counts the blanks the user actually sees.
		for (View v : question(paper).getTouchables())
			if (v instanceof EditText && v.getVisibility() == View.VISIBLE)
				found.add((EditText) v);
		return found;
	}

	private static void submit(Activity paper) {
		paper.findViewById(R.id.submit).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		// getLatestAlertDialog can return an older dialog, hence the isShowing check. The negative
		// button is the one that carries on to the result screen, as the tests that follow show;
		// without a dialog nothing more happens.
		if (confirm != null && confirm.isShowing())
			confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
	}

	@Test
	public void anExamIsAnsweredInEveryTypeSubmittedScoredAndAnalysed() throws Exception {
		// Paper 3001 is answered in order: single choice, multiple choice, judgement, matching, a
		// two-blank fill-in, and an open text answer, six questions in all.
		PaperActivity paper = open("3001", 5, 60, "Always");
		option(paper, 0).performClick();
		next(paper);
		option(paper, 0).performClick();
		option(paper, 2).performClick();
		next(paper);
		paper.findViewById(R.id.judgement_correct_btn).performClick();
		next(paper);
		match(paper, "A:1");
		match(paper, "B:2");
		next(paper);
		inputs(paper).get(0).setText("Service");
		inputs(paper).get(1).setText("ContentProvider");
		next(paper);
		inputs(paper).get(0).setText("学会了四大组件");

		// back and forth: what was answered is still there
		previous(paper);
		previous(paper);
		previous(paper);
		previous(paper);
		assertTrue(selected(paper, 0, R.drawable.question_multiple_selection_icon_selected));
		assertTrue(selected(paper, 2, R.drawable.question_multiple_selection_icon_selected));
		assertFalse(selected(paper, 1, R.drawable.question_multiple_selection_icon_selected));
		next(paper);
		next(paper);
		next(paper);
		assertEquals("Service", inputs(paper).get(0).getText().toString());
		next(paper);

		submit(paper);
		Activity result = AppRun.next(paper);
		assertTrue(result instanceof PaperResultActivity);
		// The study record is compared with the stub server's stored string exactly as it stands.
		assertEquals("100/2/1/100", server.getStudy(AppState.getUserInfo().userId, "3001"));
		assertEquals(paper.getString(R.string.exam_pass) + paper.getString(R.string.get_credit, "5"),
				((TextView) result.findViewById(R.id.result_explain)).getText().toString());
		assertEquals(4, ((ViewGroup) result.findViewById(R.id.result_score_layout)).getChildCount());

		result.findViewById(R.id.analyze_btn).performClick();
		PaperActivity analysis = (PaperActivity) AppRun.next(result);
		AppRun.waitFor("the analysis", () -> question(analysis) != null);
		// In analysis mode the submit button is gone, the label gives correct answer A, and the
		// earlier single choice is still marked.
		assertEquals(View.GONE, analysis.findViewById(R.id.submit).getVisibility());
		assertEquals(analysis.getString(R.string.correct_answer_c_s, "A"),
				((TextView) question(analysis).findViewById(R.id.analyse_label)).getText().toString());
		assertTrue(selected(analysis, 0, R.drawable.question_single_selection_icon_selected));
	}

	@Test
	public void answersAreKeptOnLeavingTheUnansweredLowerTheProgressAndTheRetakeRuleFollowsTheResult() throws Exception {
		String uid = AppState.getUserInfo().userId;
		// Under the "Failed" answer rule, a retake is offered only while the paper is not passed,
		// as the final assertion checks.
		PaperActivity paper = open("3001", 5, 60, "Failed");
		option(paper, 1).performClick();
		next(paper);
		// Leaving with back after answering must keep the answer, so reopening the same paper
		// shows option 1 still selected.
		paper.onBackPressed();
		PaperActivity again = open("3001", 5, 60, "Failed");
		assertTrue(selected(again, 1, R.drawable.question_single_selection_icon_selected));

		// one of six answered, and wrongly
		submit(again);
		Activity failed = AppRun.next(again);
		assertEquals("100/1/1/16", server.getStudy(uid, "3001"));
		assertEquals(again.getString(R.string.exam_failed),
				((TextView) failed.findViewById(R.id.result_explain)).getText().toString());
		assertTrue(failed.findViewById(R.id.again_btn).isEnabled());

		failed.findViewById(R.id.again_btn).performClick();
		PaperActivity retake = (PaperActivity) AppRun.next(failed);
		AppRun.waitFor("the retake", () -> question(retake) != null);
		option(retake, 0).performClick();
		next(retake);
		option(retake, 0).performClick();
		option(retake, 2).performClick();
		next(retake);
		retake.findViewById(R.id.judgement_correct_btn).performClick();
		// Only the first three questions are answered on the retake before submitting.
		submit(retake);
		Activity passed = AppRun.next(retake);
		assertEquals("100/2/2/50", server.getStudy(uid, "3001"));
		assertEquals(retake.getString(R.string.exam_pass) + retake.getString(R.string.get_credit, "5"),
				((TextView) passed.findViewById(R.id.result_explain)).getText().toString());
		assertFalse("no retake once passed under the rule \"Failed\"", passed.findViewById(R.id.again_btn).isEnabled());
	}

	@Test
	public void aFillInAnswerWithAHyphenComesBackWhole() throws Exception {
		PaperActivity paper = open("3001", 5, 60, "Always");
		// Four steps forward reach the fifth question, the two-blank fill-in; the hyphenated text
		// in the second blank must survive moving away and back.
		for (int i = 0; i < 4; i++)
			next(paper);
		inputs(paper).get(1).setText("Content-Provider");
		next(paper);
		previous(paper);
		assertEquals("Content-Provider", inputs(paper).get(1).getText().toString());
	}

	@Test
	public void aPaperOfOneQuestionOffersNoPreviousQuestion() throws Exception {
		File one = File.createTempFile("paper", ".dat");
		// The trimmed package goes to a temp file, with every entry copied unchanged except
		// paper.json, whose questions array is cut down to its first element.
		try (ZipFile whole = new ZipFile(server.getResourceFile("3001"));
				ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(one))) {
			for (ZipEntry entry : Collections.list(whole.entries())) {
				byte[] data = whole.getInputStream(entry).readAllBytes();
				if (entry.getName().equals("paper.json")) {
					JSONObject paper = new JSONObject(new String(data, StandardCharsets.UTF_8));
					paper.put("questions", new JSONArray().put(paper.getJSONArray("questions").get(0)));
					data = paper.toString().getBytes(StandardCharsets.UTF_8);
				}
				zip.putNextEntry(new ZipEntry(entry.getName()));
				zip.write(data);
			}
		}
		PaperActivity paper = open("3001", one, 5, 60, "Always");
		// With only one question, the previous button must be disabled from the start.
		assertFalse(paper.findViewById(R.id.course_question_last).isEnabled());
	}

	@Test
	public void aSurveyIsSentAndThenClosedToChanges() throws Exception {
		PaperActivity survey = open("3002", 0, 0, "Always");
		option(survey, 0).performClick();
		next(survey);
		inputs(survey).get(0).setText("更多实例");
		// The survey is submitted directly with no confirmation step; the thanks prompt becoming
		// visible is what signals completion.
		survey.findViewById(R.id.submit).performClick();
		AppRun.waitFor("the thanks", () -> survey.findViewById(R.id.paper_prompt_layout).getVisibility() == View.VISIBLE);
		assertEquals("100/2/1/0", server.getStudy(AppState.getUserInfo().userId, "3002"));
		assertFalse(survey.findViewById(R.id.submit).isEnabled());
		Intent done = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.filter(i -> "course_paper_complete".equals(i.getAction())).findFirst().get();
		assertEquals("3002", done.getStringExtra("paperID"));
		assertEquals("Passed", done.getStringExtra("courseStatus"));
	}
}
