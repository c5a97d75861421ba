/*
 * Builds the view for a fill-in question. It shows either one free-text box for type Other or one
 * labelled input for each __(x)__ marker in the question text. The constructor inflates the
 * layout, shows up to two images from the comma-separated paths in analysis, and restores any
 * saved answer from imageUrls. In analysis mode it disables input and shows the correct answer and
 * explanation. getUserAnswer writes answers in the same label-value format that restoreBlanks
 * parses back.
 */
package com.neusoft.ruidao.course.question;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.neusoft.ruidao.net.image.overlay.ImageLoader;
import com.neusoft.ruidao.filecache.ResourceIds;
import com.neusoft.ruidao.model.Question;
import com.neusoft.ruidao.util.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

// 填空题（多填空）
public class MultiBlankQuestionView extends QuestionView {

	private ImageLoader imageLoader;
	private Question question;
	private Context context;
	/**
	 * True only for type Other, and it selects the single-box path in restoring, hasAnswer and
	 * getUserAnswer.
	 */
	private boolean hasOtherInput = false;
	private LinearLayout blankContainer;
	/**
	 * Holds one input per blank in label order; createBlankRow fills it and hasAnswer and
	 * getUserAnswer read it.
	 */
	private List<EditText> blankInputs = new ArrayList<EditText>();
	private ImageView firstImage = null;
	private ImageView secondImage = null;
	private LinearLayout answerLayout = null;
	private TextView answerText = null;
	private TextView analyseText = null;
	private EditText otherInput;
	/**
	 * Blank labels taken from the question text by parseBlankLabels, and their order fixes the
	 * order of the rows.
	 */
	private List blankLabels = new ArrayList();

	public MultiBlankQuestionView(Context context, Question questionData,ImageLoader imageloader,boolean hasanswer) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(ResourceIds.getInstance().getFillInLayoutId(), this);

		this.context = context;
		this.question = questionData;
		this.imageLoader=imageloader;
		this.blankContainer = (LinearLayout) this.findViewById(ResourceIds.getInstance().getQuestionFillInLayoutId());

		TextView questionIndex = (TextView) this
				.findViewById(ResourceIds.getInstance().getFillinQuestionIndexId());
		questionIndex.setText(question.index + ". ");
		TextView questionDescription = (TextView) this
				.findViewById(ResourceIds.getInstance().getFillinQuestionDescriptionId());
		questionDescription.setText(question.text);
		// analysis holds image paths joined by commas, and only the first two are displayed.
		if (question.analysis != null && !question.analysis.equals("")) {
			String[] imgUrls = question.analysis.split(",");
			firstImage=(ImageView)this.findViewById(ResourceIds.getInstance().getImage1Id());
			firstImage.setVisibility(View.VISIBLE);
			imageLoader.display(firstImage, imgUrls[0]);
			if (imgUrls.length>1) {
				secondImage=(ImageView)this.findViewById(ResourceIds.getInstance().getImage2Id());
				secondImage.setVisibility(View.VISIBLE);
				imageLoader.display(secondImage, imgUrls[1]);
			}
		}
		if (question.type.equals("Other")){
			hasOtherInput=true;
			otherInput = (EditText) this.findViewById(ResourceIds.getInstance().getFillinAnswerEditTextId());
			otherInput.setVisibility(View.VISIBLE);
		}
		if (hasOtherInput){
			restoreOtherAnswer(hasanswer);
		}else{
			// Errors while building the blanks are logged rather than thrown, so construction
			// still completes.
			try{
				restoreBlanks(hasanswer);
			}catch(Exception exp){
				LogUtil.logError("restoreBlanks error : " + exp.toString());
			}
		}
		// Analysis mode shows scoreText as the correct answer and answerText as the explanation.
		if (hasanswer) {
			answerLayout = (LinearLayout) this.findViewById(ResourceIds.getInstance().getAnalyseLayoutId());
			answerLayout.setVisibility(View.VISIBLE);
			answerText = (TextView) this.findViewById(ResourceIds.getInstance().getAnalyseLabelId());
			answerText.setText(context.getString(ResourceIds.getInstance().getCorrectAnswerStringId(), question.scoreText));
			analyseText = (TextView) this.findViewById(ResourceIds.getInstance().getAnalyseContentId());
			analyseText.setText(question.answerText);
		}
	}

	/**
	 * Creates one row made of a label and an input. The input is tagged with its label so
	 * getUserAnswer can prefix each value, and it is disabled in analysis mode. Because each input
	 * is also appended to blankInputs, rows must be created in label order.
	 */
	private LinearLayout createBlankRow(String blankLabel, String blankAnswer,boolean hasanswer) {
		LinearLayout layout = new LinearLayout(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.topMargin = 35;
		layout.setLayoutParams(params);

		TextView blankText = new TextView(context);
		blankText.setText(blankLabel + " :");
		blankText.setTextColor(Color.WHITE);
		blankText.setTextSize(18); 

		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.leftMargin = 10;

		EditText editInputText = new EditText(context);
		editInputText.setTextColor(Color.WHITE);
		editInputText.setTextSize(18);
		editInputText.setTag(blankLabel);
		editInputText.setLayoutParams(params);
		editInputText.setMinimumWidth(200);
		editInputText.setGravity(Gravity.CENTER);
		editInputText.setPadding(15, 0, 10, 15);
		editInputText.setText(blankAnswer);
		if (hasanswer) editInputText.setEnabled(false);

		layout.addView(blankText);
		layout.addView(editInputText);

		blankInputs.add(editInputText);
		return layout;
	}

	/**
	 * Puts a non-empty saved answer into the single box; in analysis mode the box is hidden.
	 */
	private void restoreOtherAnswer(boolean hasanswer) {
		if (null != question.imageUrls && !question.imageUrls.equals("")) {
			otherInput.setText(question.imageUrls);
		}
		if (hasanswer) {
			otherInput.setVisibility(View.GONE);
		}
	}

	/**
	 * Saved answers are split on commas and matched to labels by position. Each part is split once
	 * at its first dash, so 1-a-b restores a-b for its blank. A missing part, or one without a
	 * dash, leaves its blank empty.
	 */
	private void restoreBlanks(boolean hasanswer) {
		parseBlankLabels();
		String[] blankAnswers = null;
		if (null != question.imageUrls && !question.imageUrls.equals("")) {
			blankAnswers = question.imageUrls.split(",");
		}

		for (int i = 0; i < blankLabels.size(); i++) {
			if (null != blankAnswers && i < blankAnswers.length) {
				String[] blank = blankAnswers[i].split("-", 2);
				if (blank.length > 1)
					blankContainer.addView(createBlankRow((String) blankLabels.get(i), blank[1],hasanswer));
				else
					blankContainer.addView(createBlankRow((String) blankLabels.get(i), "", hasanswer));
			} else
				blankContainer.addView(createBlankRow((String) blankLabels.get(i), "",hasanswer));
		}
	}

	private void parseBlankLabels() {
		this.blankLabels = new ArrayList();
		// Matches exactly one character between the parentheses. For example, the text x __(1)__ y
		// __(2)__ gives the labels 1 and 2, while __(10)__ is not matched.
		Pattern p = Pattern.compile("__\\(.\\)__");
		Matcher m = p.matcher(question.text);
		while (m.find()) {
			String label = m.group().substring(m.group().indexOf("(") + 1, m.group().lastIndexOf(")"));
			blankLabels.add(label);
		}
	}

    @Override
    protected void recycle() {
        context = null;
        blankContainer.removeAllViews();
        blankContainer = null;
        firstImage = null;
        secondImage = null;
        blankInputs.clear();
        blankInputs = null;
        question = null;
        blankLabels = null;
        otherInput = null;
        answerLayout = null;
        answerText = null;
        analyseText = null;
    }

	@Override
	protected boolean hasAnswer() {
		boolean result = false;
		if (!this.hasOtherInput) {
			int count = 0;
			for (EditText input : blankInputs) {
				if (!input.getText().toString().trim().equals(""))
					count++;
			}
			if (count == blankInputs.size())
				result = true;
			return result;
		} else {
			if (!otherInput.getText().toString().trim().equals(""))
				return true;
			else
				return false;
		}
	}

	@Override
	protected String getQuestionID() {
		return question.id;
	}

	@Override
	protected int getQuestionIndex() {
		return question.index;
	}

	@Override
	protected String getUserAnswer() {
		String result = "";
		if (!this.hasOtherInput) {
			for (EditText input : blankInputs) {
				result = result + input.getTag() + "-" + input.getText().toString().trim() + ",";
			}
			if (!result.equals(""))
				result = result.substring(0, result.length() - 1);
			return result;
		} else {
			result = otherInput.getText().toString().trim();
			return result;
		}
	}

}
