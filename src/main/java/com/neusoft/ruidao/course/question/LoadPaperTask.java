/*
 * Loads a paper in two stages. On a background thread it makes sure the paper directory exists,
 * unpacking <dir>.dat into it if it is missing, and reads paper.json. On the UI thread it parses
 * that JSON into Question objects and appends them to the activity's paper. An empty file or a
 * paper with no questions ends in clearAndExit. Otherwise the activity's state is reset directly,
 * or, for an EXAM paper with a saved answer file, a LoadAnswersTask is started that restores the
 * answers before resetting.
 */
package com.neusoft.ruidao.course.question;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import com.neusoft.ruidao.model.Question;
import com.neusoft.ruidao.util.AppUtil;
import com.neusoft.ruidao.util.LogUtil;

// 加载试题数据任务
class LoadPaperTask extends AsyncTask {

	final PaperActivity activity;
	/**
	 * Set from the first execute argument in the background step, and used later during parsing to
	 * build image paths.
	 */
	String paperDir = null;

	LoadPaperTask(PaperActivity activity) {
		this.activity = activity;
	}

	protected String readPaperFile(String... params) {
		paperDir = params[0];
		File dir = new File(paperDir);
		// 下载的试卷包 <paperDir>.dat (zip: paper.json 和图片) 第一次打开时解压成试卷目录
		if (!dir.exists() && !unpack(new File(paperDir + ".dat"), dir))
			return null;
		if (dir.listFiles().length < 0)
			return null;
		else {
			return AppUtil.readFileToString(paperDir + File.separator + "paper.json");
		}
	}

	/**
	 * Extracts every zip entry into dir in 8 KB chunks, creating parent folders as it goes. It
	 * returns whether dir exists afterwards, or returns false after logging an IOException.
	 */
	private boolean unpack(File zip, File dir) {
		try {
			ZipInputStream in = new ZipInputStream(new FileInputStream(zip));
			try {
				byte[] buffer = new byte[8192];
				for (ZipEntry entry; (entry = in.getNextEntry()) != null;) {
					File file = new File(dir, entry.getName());
					// Any entry whose canonical path does not fall under dir, such as a name
					// containing ../, is skipped.
					if (!file.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator))
						continue;
					file.getParentFile().mkdirs();
					// Directory entries get no file of their own; their folders appear when the
					// parent folders of the files inside them are created.
					if (entry.isDirectory())
						continue;
					OutputStream out = new FileOutputStream(file);
					try {
						for (int n; (n = in.read(buffer)) > 0;)
							out.write(buffer, 0, n);
					} finally {
						out.close();
					}
				}
			} finally {
				in.close();
			}
			return dir.exists();
		} catch (IOException e) {
			LogUtil.logError("Paper unpack error :" + e.toString());
			return false;
		}
	}

	protected void parsePaper(String paperJson) {
		super.onPostExecute(paperJson);
		if(paperJson==null||paperJson.trim().equals("")){
			activity.clearAndExit();
			return;
		}
		JSONTokener jsonParser = new JSONTokener(paperJson);
		try {
			JSONObject paperJsonObj = (JSONObject) jsonParser.nextValue();
			this.activity.paper.title = paperJsonObj.getString("name").trim();
			this.activity.paper.description = paperJsonObj.getString("type").trim();

			JSONArray questions = paperJsonObj.getJSONArray("questions");
			for (int i = 0; i < questions.length(); i++) {
				JSONObject jsonQuestion = questions.getJSONObject(i);
				Question question = new Question();
				question.id = jsonQuestion.getString("id");
				question.index = i + 1;
				question.text = jsonQuestion.getString("body");
				// Each image name becomes a path under paperDir followed by a comma, and the
				// trailing comma is then removed. For example, images a.png and b.png give
				// <dir>/a.png,<dir>/b.png in analysis.
				JSONArray jsonQuestionImgs = jsonQuestion.getJSONArray("images");
				for (int img = 0; img < jsonQuestionImgs.length(); img++)
					question.analysis = question.analysis + paperDir + File.separator
							+ jsonQuestionImgs.getString(img) + ",";
				if (null != question.analysis && !question.analysis.equals("")) {
					question.analysis = question.analysis.substring(0, question.analysis.length() - 1);
				}
				// The JSON field answer goes to scoreText, hard to audioUrl and analyse to
				// answerText. The question views display scoreText as the correct answer and
				// answerText as the explanation.
				question.scoreText = jsonQuestion.getString("answer");
				question.audioUrl = jsonQuestion.getString("hard");
				question.score =  jsonQuestion.getInt("score");
				question.answerText = jsonQuestion.getString("analyse");
				question.type = jsonQuestion.getString("type");

				JSONArray jsonQuestionItems = jsonQuestion.getJSONArray("items");
				// Selection and Choice items become parallel lists of option labels and option
				// texts, kept in item order.
				if (question.type.equals("Selection") || question.type.equals("Choice")) {
					for (int k = 0; k < jsonQuestionItems.length(); k++) {
						JSONObject jsonQuestionItem = jsonQuestionItems.getJSONObject(k);
						question.optionLabels.add(jsonQuestionItem.getString("id"));
						question.optionTexts.add(jsonQuestionItem.getString("desc"));
					}
				} else if (question.type.equals("Fillin")) {
					// 填空题没有选项
				} else if (question.type.equals("Matching")) {
					List<String> sourceList = new ArrayList<String>();
					List<String> targetList = new ArrayList<String>();
					for (int k = 0; k < jsonQuestionItems.length(); k++) {
						JSONObject jsonQuestionItem = jsonQuestionItems.getJSONObject(k);
						if (jsonQuestionItem.getString("type").equals("Source"))
							sourceList.add(jsonQuestionItem.getString("id")+":"+jsonQuestionItem.getString("desc"));
						else if (jsonQuestionItem.getString("type").equals("Target"))
							targetList.add(jsonQuestionItem.getString("id")+":"+jsonQuestionItem.getString("desc"));
					}
					// Source and Target items are paired by position, so the first Source maps to
					// the first Target, with each side written as id:desc.
					for (int k = 0; k < sourceList.size(); k++)
						question.answerMap.put(sourceList.get(k), targetList.get(k));
				} else if (question.type.equals("TrueFalse")) {
					// TrueFalse items are stored as id:desc strings, and TrueFalseQuestionView
					// reads the first two of them.
					for (int k = 0; k < jsonQuestionItems.length(); k++) {
						JSONObject jsonQuestionItem = jsonQuestionItems.getJSONObject(k);
						question.extras.add(jsonQuestionItem.getString("id")+":"+jsonQuestionItem.getString("desc"));
					}
				}
				this.activity.paper.items.add(question);
			}
		} catch (Exception e) {
			// Any JSON or lookup failure is logged and then leads to clearAndExit.
			LogUtil.logError("Paper parse error :" + e.toString());
			this.activity.clearAndExit();
		}

		if (this.activity.paper.items.size() == 0) {
			this.activity.clearAndExit();
		} else {
			// Saved answers are restored only when the answer file exists as a regular file and
			// the paper type is EXAM; in every other case the activity is reset straight away.
			File answerFile = new File(this.activity.answerFilePath);
			if (!answerFile.exists() || !answerFile.isFile() || !this.activity.paper.description.equals("EXAM")) {
				// 考卷才会有额外的答案文件存在手机上
				this.activity.resetState();
				return;
			}

			LoadAnswersTask loadAnswersTask = new LoadAnswersTask(this.activity);
			loadAnswersTask.execute(new String[] { this.activity.answerFilePath });
		}

	}

	@Override
	protected Object doInBackground(Object... params) {
		return readPaperFile((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		parsePaper((String) result);
	}
}
