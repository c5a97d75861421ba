/*
 * Runs one question paper. onCreate reads the intent extras and starts LoadPaperTask on
 * paperDirPath, and setupHeader, reached through resetState, shows the first question.
 * showQuestion swaps the question view in the ScrollView. Before it recycles the outgoing view, it
 * saves that view's answer into answers, a map from question id to {answer, completion marker}.
 * For EXAM papers, a one-second Timer drives elapsedMillis and each save also starts
 * SaveAnswersTask. submitPaper scores the map and posts the outcome, and finishPaper opens
 * PaperResultActivity and stores a CourseRule record. SURVEY papers skip scoring, and on finish
 * they show a completion layout and broadcast "course_paper_complete".
 */
package com.neusoft.ruidao.course.question;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.neusoft.ruidao.filecache.ResourceIds;
import com.neusoft.ruidao.filecache.StoragePaths;
import com.neusoft.ruidao.filecache.ToastUtil;
import com.neusoft.ruidao.manager.AppState;
import com.neusoft.ruidao.manager.FloatingWindowHelper;
import com.neusoft.ruidao.manager.LoadingLayout;
import com.neusoft.ruidao.manager.LoadingView;
import com.neusoft.ruidao.model.CourseRule;
import com.neusoft.ruidao.model.Question;
import com.neusoft.ruidao.model.Topic;
import com.neusoft.ruidao.net.HttpRequest;
import com.neusoft.ruidao.api.user.OutcomeApi;
import com.neusoft.ruidao.net.image.overlay.ImageLoader;
import com.neusoft.ruidao.util.AppUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaperActivity extends Activity {

	private LoadingLayout loadingLayout = null;

	private TextView submitButton = null;
	TextView timeView = null;
	private TextView titleView = null;
	private TextView prevButton = null;
	private TextView nextButton = null;
	private ScrollView scrollView = null;

	/**
	 * Directory of the paper content. It is handed to LoadPaperTask, passed on to the result
	 * screen, and deleted as a whole by clearAndExit.
	 */
	private String paperDirPath = "";
	private LoadingView progressDialog = null;
	Topic paper = null;
	/**
	 * Credit is read as an int extra and kept as text, so a missing extra gives "0".
	 */
	private String paperCredit = "";
	/**
	 * Review mode. It hides submit and the timer, and it is passed to every question view this
	 * activity builds.
	 */
	private boolean isAnalyse = false;

	private View.OnClickListener prevClickListener = new PreviousClickListener(this);
	private View.OnClickListener nextClickListener = new NextClickListener(this);
	private View.OnClickListener submitClickListener = new SubmitClickListener(this);

	private String answerRule = "";
	private String analyseRule = "";

	/**
	 * Pass threshold. A paper passes when paper.count is at least this value, so with 60 a score
	 * of 60 passes and 59 fails.
	 */
	private int passScore = 0;
	private LinearLayout completeLayout = null;

	private Timer timer = null;
	/**
	 * Milliseconds spent on an EXAM. setupHeader resets it to 0 when it starts the timer, and
	 * submitPaper sends it as whole seconds, e.g. 95500 gives 95.
	 */
	long elapsedMillis = 0;

	private WindowManager windowManager = null;
	private FloatingWindowHelper popupManager = null;

	/**
	 * Keyed by question id. Each value is a String[2] holding the user answer and the completion
	 * marker. A later save of the same question replaces its entry.
	 */
	Map answers = new HashMap();
	Handler timerHandler;

	/**
	 * Taken from the intent when present, otherwise the answer path for this paper with creation
	 * requested.
	 */
	String answerFilePath;
	/**
	 * Wall-clock start of this attempt, taken once in onCreate at second precision.
	 */
	private String startTime = "";

	private ImageLoader imageLoader = null;

	/**
	 * The question view now shown in scrollView. It is null before the first question and after a
	 * question of an unhandled type.
	 */
	private QuestionView currentQuestionView;
	/**
	 * Zero-based position in paper.items; setupHeader resets it to 0.
	 */
	int currentIndex = 0;
	private LayoutInflater inflater = null;
	/**
	 * Label text placed before and after the minute count in timeView.
	 */
	String timePrefix;
	String timeSuffix;

	/**
	 * The path depends only on the paper name, so paper must be built before this is called. The
	 * flag is passed straight to StoragePaths.
	 */
	private String getAnswerFilePath(boolean createIfNonExist) {
		return StoragePaths.getPaperAnswerPath(this,
				paper.getName(), createIfNonExist);
	}

	/**
	 * Memory and disk caching are both on, with a cache size of 60 * 1024 * 1024 = 62914560. Image
	 * width and height come from dimension resources, truncated to int.
	 */
	private void initImageLoader() {
		this.imageLoader = ImageLoader
				.from(this)
				.setCacheDir(StoragePaths.getUserStoragePath(this, "image_cache", false))
				.setImageWidth((int) getResources().getDimension(
						ResourceIds.getInstance().getPaperQuestionImageWidthId()))
				.setImageHeight((int) getResources().getDimension(
						ResourceIds.getInstance().getPaperQuestionImageHeightId()))
				.setCacheInMemory(true).setCacheSize(60 * 1024 * 1024).setCacheOnDisk(true);
	}

	/**
	 * Button states follow the position. With 5 items, point 0 gives (off, on), point 4 gives (on,
	 * off) and point 2 gives (on, on). With 1 item, point 0 matches the first two tests and ends
	 * at (off, off).
	 */
	void showQuestion(int point) {

		if (point == 0) {
			this.setNavButtonsEnabled(false, true);
		}
		if (point == this.paper.items.size() - 1) {
			this.setNavButtonsEnabled(point != 0, false);
		}
		if (point != 0 && point != this.paper.items.size() - 1) {
			this.setNavButtonsEnabled(true, true);
		}

		this.scrollView.removeAllViews();

		// The outgoing answer must be saved before recycle, because saveCurrentAnswer reads it
		// from the view. On the first call there is no view, so nothing is saved.
		if (currentQuestionView != null) {
			this.saveCurrentAnswer();
			currentQuestionView.recycle();
			currentQuestionView = null;
		}

		Question question = (Question) this.paper.items.get(point);

		// Type strings are matched exactly. Any other type leaves currentQuestionView null and the
		// scroll area empty, so the next navigation saves nothing.
		if (question.type.equals("Selection")
				|| question.type.equals("Choice")) {
			currentQuestionView = new SelectionQuestionView(this, question,
					inflater, imageLoader, isAnalyse);
			this.scrollView.addView(currentQuestionView);
		} else if (question.type.equals("TrueFalse")) {
			currentQuestionView = new TrueFalseQuestionView(this, question,
					imageLoader, isAnalyse);
			this.scrollView.addView(currentQuestionView);
		} else if (question.type.equals("Matching")) {
			currentQuestionView = new MatchQuestionView(this, question,
					imageLoader, isAnalyse);
			this.scrollView.addView(currentQuestionView);
		} else if (question.type.equals("Fillin")
				|| question.type.equals("Other")) {
			currentQuestionView = new MultiBlankQuestionView(this, question,
					imageLoader, isAnalyse);
			this.scrollView.addView(currentQuestionView);
		}
		this.titleView.setText(paper.title);
	}

	/**
	 * Binds the request to the loading view and places the view shifted up by the y-offset
	 * dimension (e.g. 40 px passes -40). It then shows and starts the view and makes it
	 * non-cancellable.
	 */
	private void startLoading(HttpRequest request) {
		this.progressDialog.setHttpRequest(request);

		int offset = this.getResources().getDimensionPixelSize(
				ResourceIds.getInstance().getWaitingViewYOffsetId());
		popupManager.show(windowManager, progressDialog, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, 0, -offset);

		popupManager.show();
		this.progressDialog.start();

		progressDialog.setCanCancel(false);
	}

	/**
	 * Starts the paper over: the header is set up again, then the answer file at path is removed.
	 * File.delete reports failure only by returning false.
	 */
	void onAnswersLoadFailed(String path) {
		this.resetState();

		File file = new File(path);
		file.delete();
	}

	/**
	 * The timer is stopped first to freeze elapsedMillis, so the sent duration matches the moment
	 * of submission.
	 */
	private void submitPaper(Map answers) {
		this.stopTimer();

		// A request already held is cancelled and reused, not replaced.
		if (httpRequest != null) {
			httpRequest.cancel();
		} else {
			httpRequest = new HttpRequest();
		}
		this.startLoading(httpRequest);

		int score = 0;
		int[] result;
		int completeCount = 0;

		try {
			// Only EXAM papers are scored here. For other papers, paper.count keeps its prior
			// value and completeCount stays 0. result[1] is the completion percent, so
			// completeCount holds a percent, and the score is kept in paper.count for finishPaper.
			if (paper.description.equals("EXAM")) {
				result = this.calculateScore(answers);
				score = result[0];
				completeCount = result[1];
				paper.count = score;
			}

			JSONObject params = new JSONObject();
			JSONArray answerArray = new JSONArray();
			JSONObject answerObj = null;

			Iterator keys = answers.keySet().iterator();
			String key = "";

			while (keys.hasNext()) {
				answerObj = new JSONObject();
				key = (String) keys.next();
				answerObj.put("answer", ((String[]) answers.get(key))[0]);
				answerObj.put("id", key);
				answerArray.put(answerObj);
			}

			// Uses the same rule as finishPaper, e.g. a count of 70 with passScore 60 gives
			// Passed.
			String status = paper.count >= passScore ? "Passed"
					: "Failed";

			params.put("answer", answerArray);
			params.put("status", status);
			params.put("raw", paper.count);
			params.put("duration", elapsedMillis / 1000);
			params.put("time", startTime);
			params.put("user", AppState.getUserInfo().userId);
			params.put("id", paper.getName());
			params.put("credit", paperCredit);

			// The post carries the status and the completion percent as text, and
			// SubmitAnswerCallback receives the same status.
			String url = OutcomeApi.getOutcomeUrl(paper.getName());
			httpRequest.post(url,
					OutcomeApi.createOutcomeParams(status,
							String.valueOf(completeCount)),
					new SubmitAnswerCallback(this, status));

		} catch (JSONException e) {
			// A JSONException raised while building params ends here. The loading popup is hidden,
			// but the timer stays stopped.
			this.showSubmitError();
		}
	}

	/**
	 * Enabled buttons get the baby-blue colour list and disabled ones get gray. The colour and the
	 * enabled state are set together for each button.
	 */
	private void setNavButtonsEnabled(boolean prev, boolean next) {

		ColorStateList color = null;
		if (prev) {

			prevButton.setEnabled(true);
			color = this.getResources().getColorStateList(
					ResourceIds.getInstance().getBabyBlueColorId());
		} else {
			prevButton.setEnabled(false);
			color = this.getResources().getColorStateList(
					ResourceIds.getInstance().getGrayColorId());
		}

		prevButton.setTextColor(color);

		if (next) {

			nextButton.setEnabled(true);
			color = this.getResources().getColorStateList(
					ResourceIds.getInstance().getBabyBlueColorId());
		} else {
			nextButton.setEnabled(false);
			color = this.getResources().getColorStateList(
					ResourceIds.getInstance().getGrayColorId());
		}

		nextButton.setTextColor(color);
	}

	/**
	 * Must run after setContentView, since it looks up views by id. It also creates popupManager
	 * and progressDialog, which startLoading and cancelRequests use.
	 */
	private void initViews() {
		windowManager = this.getWindowManager();
		popupManager = new FloatingWindowHelper();

		loadingLayout = (LoadingLayout) this
				.findViewById(ResourceIds.getInstance().getLoadingLayoutId());
		loadingLayout.startAnimation();
		progressDialog = new LoadingView(this, popupManager, this
				.getResources().getString(
						ResourceIds.getInstance().getLoadingStringId()),
				true, false);

		submitButton = (TextView) findViewById(ResourceIds.getInstance()
				.getSubmitId());
		submitButton.setOnClickListener(submitClickListener);
		timeView = (TextView) findViewById(ResourceIds.getInstance()
				.getTimeLabelId());
		titleView = (TextView) findViewById(ResourceIds.getInstance()
				.getPaperNameId());
		timePrefix = getResources().getString(
				ResourceIds.getInstance().getElapseStringId());
		timeSuffix = getResources().getString(
				ResourceIds.getInstance().getMinuteStringId());
		prevButton = (TextView) findViewById(ResourceIds.getInstance()
				.getCourseQuestionLastId());
		nextButton = (TextView) findViewById(ResourceIds.getInstance()
				.getCourseQuestionNextId());
		// Paint.setFlags replaces all of the paint's flags, leaving only the underline flag set.
		prevButton.getPaint().setFlags(
				Paint.UNDERLINE_TEXT_FLAG);
		nextButton.getPaint().setFlags(
				Paint.UNDERLINE_TEXT_FLAG);

		prevButton.setOnClickListener(prevClickListener);
		nextButton.setOnClickListener(nextClickListener);

		scrollView = (ScrollView) this.findViewById(ResourceIds.getInstance()
				.getQuestionAreaLayoutId());
		completeLayout = (LinearLayout) this.findViewById(ResourceIds.getInstance()
				.getPaperPromptLayoutId());
	}

	/**
	 * Returns [score, percent]. Questions with no stored answer are skipped. An answer scores when
	 * it equals scoreText. The count covers answered questions marked
	 * "question_answer_complete", for example 3 of 8 gives 300 / 8 = 37. An empty paper would
	 * divide by zero.
	 */
	private int[] calculateScore(Map map) {
		int score = 0;
		Question question = null;
		int completeCount = 0;

		Iterator iter = paper.items.iterator();
		while (iter.hasNext()) {
			question = (Question) iter.next();
			if (map.get(question.id) == null) {
				continue;
			}

			String userAnswer = ((String[]) map.get(question.id))[0];

			// The match is exact and case-sensitive, and a null answer never scores.
			if (userAnswer != null && userAnswer.equals(question.scoreText)) {
				score += question.score;
			}
			// Completion is counted apart from correctness, so a wrong but complete answer still
			// counts toward the percent.
			if (question.incompleteMessage
					.equals("question_answer_complete")) {
				++completeCount;
			}
		}

		return new int[] {
				score,
				(completeCount * 100) / paper.items.size()
			};
	}

	/**
	 * Hides the loading popup first. For EXAM it opens the result screen with NO_HISTORY, records
	 * a CourseRule, moves the answer file and finishes. For SURVEY it stays open, locks navigation
	 * and submit, and broadcasts completion.
	 */
	void finishPaper(String status) {

		this.cancelRequests();

		if (paper.description.equals("EXAM")) {
			Intent intent = new Intent(this, PaperResultActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			intent.putExtra("paperID", paper.getName());
			intent.putExtra("paperDirPath", paperDirPath);
			intent.putExtra("paperCredit", paperCredit);
			intent.putExtra("score", paper.count);
			intent.putExtra("passScore", passScore);
			String answerPath = getAnswerFilePath(false);

			intent.putExtra("answerFilePath", answerPath);
			intent.putExtra(
					"resultStatus",
					(paper.count >= passScore) ? "Passed"
							: "Failed");
			intent.putExtra("answerRule", answerRule);
			intent.putExtra("analyseRule", analyseRule);
			this.startActivity(intent);

			// The CourseRule fields hold these values: mode holds analyseRule, endTime the answer
			// path, startTime the current minute, maxAttempts the score, note the status and name
			// the paper directory.
			CourseRule result = new CourseRule();
			result.id = paper.getName();
			result.mode = analyseRule;
			result.endTime = answerPath;
			result.startTime = new SimpleDateFormat("yyyy-MM-dd HH:mm")
					.format(new Date());
			result.maxAttempts = paper.count;
			result.note = status;
			result.name = paperDirPath;
			new SaveResultTask(this).execute(new CourseRule[] {
					result
				});
			// The file at the path obtained with creation requested is renamed to result.endTime.
			// renameTo signals failure only by returning false.
			File file = new File(getAnswerFilePath(true));
			file.renameTo(new File(result.endTime));
			PaperActivity.this.finish();
		} else if (paper.description.equals("SURVEY")) {
			this.completeLayout.setVisibility(View.VISIBLE);
			this.prevButton.setVisibility(View.GONE);
			this.nextButton.setVisibility(View.GONE);
			this.submitButton.setEnabled(false);
			this.submitButton.setBackgroundColor(getResources().getColor(
					ResourceIds.getInstance().getGrayColorId()));

			// Broadcast carries the paper id and a fixed Passed status.
			Intent intent = new Intent("course_paper_complete");
			intent.putExtra("paperID", paper.getName());
			intent.putExtra("courseStatus",
					"Passed");
			this.sendBroadcast(intent);
		}
	}

	/**
	 * Outside review mode, EXAM shows the elapsed minutes (e.g. 125000 ms shows 2), then zeroes
	 * elapsedMillis and starts the timer. SURVEY relabels submit and hides the timer.
	 */
	private void setupHeader() {

		currentIndex = 0;

		// 设置paper header控件的显示和隐藏
		if (this.isAnalyse) {
			submitButton.setVisibility(View.GONE);
			timeView.setVisibility(View.GONE);
		} else {
			if (paper.description.equals("EXAM")) {
				submitButton.setText(ResourceIds.getInstance().getPaperSubmitStringId());
				timeView.setText(Html.fromHtml("<font color='#ffffff'>"
						+ timePrefix + "</font><font color='#e2840e'>"
						+ elapsedMillis / (60L * 1000) + timeSuffix
						+ "</font>"));

				elapsedMillis = 0;
				startTimer();
			} else if (paper.description.equals("SURVEY")) {
				submitButton.setText(ResourceIds.getInstance().getDoneStringId());
				timeView.setVisibility(View.GONE);
				timeView.setVisibility(View.GONE);
			} else if (paper.description.equals("EVALUATION")) {

			}
		}

		// With fewer than two questions both buttons start disabled. showQuestion then sets them
		// again from the index.
		if (this.paper.items.size() < 2) {
			setNavButtonsEnabled(false, false);
		}
		showQuestion(currentIndex);
	}

	/**
	 * The positive button carries the cancel label and DismissDialogListener. The negative button
	 * carries the confirm label and ConfirmSubmitListener.
	 */
	final void showExitDialog() {
		AlertDialog.Builder build = new AlertDialog.Builder(this);

		build.setMessage(AppState.getContext().getString(
				ResourceIds.getInstance().getSubmitConfirmStringId()));
		build.setTitle(AppState.getContext().getString(
				ResourceIds.getInstance().getPromptStringId()));
		build.setPositiveButton(ResourceIds.getInstance().getCancelStringId(),
				new DismissDialogListener(this));
		build.setNegativeButton(ResourceIds.getInstance().getConfirmStringId(),
				new ConfirmSubmitListener(this));
		build.create().show();
	}

	/**
	 * Saves the visible question first, so its latest input is in answers before the whole map is
	 * submitted.
	 */
	final void saveAndRefresh() {
		this.saveCurrentAnswer();
		this.submitPaper(answers);
	}

	/**
	 * getQuestionIndex is one-based, so index 3 maps to paper.items.get(2). currentQuestionView
	 * must be set. hasAnswer picks the completion marker, and the same marker goes into answers
	 * beside the answer text.
	 */
	private void saveCurrentAnswer() {

		if (currentQuestionView.hasAnswer()) {
			((Question) paper.items.get(currentQuestionView.getQuestionIndex() - 1)).incompleteMessage = "question_answer_complete";
		} else {
			((Question) paper.items.get(currentQuestionView.getQuestionIndex() - 1)).incompleteMessage = "question_anser_not_complete";
		}
		((Question) paper.items
				.get(currentQuestionView.getQuestionIndex() - 1)).imageUrls = currentQuestionView
				.getUserAnswer();
		String[] userInfo = new String[2];
		userInfo[0] = currentQuestionView.getUserAnswer();
		userInfo[1] = ((Question) paper.items.get(currentQuestionView
				.getQuestionIndex() - 1)).incompleteMessage;

		answers.put(currentQuestionView.getQuestionID(), userInfo);

		// For EXAM papers each save hands the whole map to SaveAnswersTask, not just the changed
		// entry.
		if (paper.description.equals("EXAM")) {
			new SaveAnswersTask(this).execute(new Map[] {
					answers
				});
		}
	}

	/**
	 * The first tick runs at once, then one runs every 1000 ms on the Timer's own background
	 * thread.
	 */
	private void startTimer() {
		timerHandler = new TimerHandler(this);
		timer = new Timer();
		timer.schedule(countdownTask, 0, 1000);
	}

	/**
	 * After the first call, repeated calls do nothing, since both fields are nulled.
	 */
	private void stopTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}

		if (countdownTask != null) {
			countdownTask.cancel();
			countdownTask = null;
		}
	}

	/**
	 * Created once with the activity. startTimer schedules it, and stopTimer or onDestroy cancels
	 * and nulls it.
	 */
	private TimerTask countdownTask = new TimerTickTask(this);

	/**
	 * Order matters here. The layout is set before initViews looks up views, paper is built before
	 * getAnswerFilePath uses its name, and LoadPaperTask starts last, once the views exist.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(ResourceIds.getInstance().getPaperLayoutId());
		this.inflater = LayoutInflater.from(this);
		Intent intent = getIntent();
		paperDirPath = intent.getStringExtra("paperDirPath");
		paper = new Topic(this.getIntent().getStringExtra("paperID"));
		answerFilePath = intent.getStringExtra("answerFilePath");
		if (answerFilePath == null) {
			answerFilePath = getAnswerFilePath(true);
		}

		paperCredit = String.valueOf(
				this.getIntent().getIntExtra("paperCredit", 0));
		isAnalyse = intent.getBooleanExtra("isAnalyse", false);
		passScore = intent.getIntExtra("passScore", 0);
		answerRule = this.getIntent().getStringExtra("answerRule");
		analyseRule = this.getIntent().getStringExtra("analyseRule");
		startTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
				.format(new Date());
		initImageLoader();
		initViews();

		new LoadPaperTask(this).execute(new String[] {
				paperDirPath
			});
	}

	/**
	 * Cancels the network request, the timer and the loading view, drops view references, and
	 * clears and closes the image loader.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (httpRequest != null) {
			httpRequest.cancel();
			httpRequest = null;
		}

		loadingLayout = null;
		if (timer != null) {
			timer.cancel();
			timer = null;
		}

		if (countdownTask != null) {
			countdownTask.cancel();
			countdownTask = null;
		}

		submitButton = null;
		timeView = null;
		titleView = null;
		prevButton = null;
		nextButton = null;

		if (scrollView != null) {
			scrollView.removeAllViews();
			scrollView = null;
		}
		timerHandler = null;

		windowManager = null;
		popupManager = null;

		prevClickListener = null;
		nextClickListener = null;
		submitClickListener = null;
		completeLayout = null;

		if (progressDialog != null) {
			progressDialog.release();
			progressDialog = null;
		}
		if (this.imageLoader != null) {
			this.imageLoader.clearCache();
			this.imageLoader.close();
			this.imageLoader = null;
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		com.d.a.f.b("PaperActivity");
		com.d.a.f.a(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.d.a.f.a("PaperActivity");
		com.d.a.f.b(this);
	}

	/**
	 * Shows the paper error toast, deletes the whole paper directory and finishes.
	 */
	final void clearAndExit() {
		ToastUtil.showResToast(this.getApplicationContext(),
				ResourceIds.getInstance().getPaperErrorStringId());
		AppUtil.deleteFile(new File(paperDirPath));
		this.finish();
	}

	/**
	 * Shows the first question, then hides and releases the loading layout whose animation
	 * initViews started.
	 */
	final void resetState() {
		this.setupHeader();
		loadingLayout.setVisibility(View.GONE);
		loadingLayout.release();
	}

	final void showSubmitError() {
		this.cancelRequests();
		ToastUtil.showResToast(this, ResourceIds.getInstance().getSubmitFailedStringId());
	}

	/**
	 * Hides the loading popup and stops its timer. httpRequest itself is not cancelled here.
	 */
	final void cancelRequests() {
		popupManager.hide();
		progressDialog.stopTimer();
	}

	/**
	 * Created on the first submit and reused afterwards; onDestroy cancels and nulls it.
	 */
	private HttpRequest httpRequest = null;

}
