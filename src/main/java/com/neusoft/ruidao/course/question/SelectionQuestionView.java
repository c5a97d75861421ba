/*
 * Builds the view for one single- or multiple-choice question and keeps its icons in step with
 * Question.selectedOptions. The constructor inflates the layout, fills index and text, shows up to
 * two images from the comma-separated analysis string, adds one row per option, restores a saved
 * answer from imageUrls, and optionally shows the analysis block. The click listeners edit
 * selectedOptions and call back into setSingleSelected or setMultipleSelected, which repaint every
 * row. getUserAnswer turns the list back into a comma-joined string.
 */
package com.neusoft.ruidao.course.question;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.neusoft.ruidao.filecache.ResourceIds;
import com.neusoft.ruidao.model.Question;
import com.neusoft.ruidao.net.image.overlay.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SelectionQuestionView extends QuestionView {
	
	private ImageView imageFirst = null;
	private ImageView imageSecond = null;
	private LinearLayout optionContainer = null;
	private LinearLayout answerContainer = null;
	private TextView scoreText = null;
	private TextView answerText = null;
	private ImageLoader imageLoader;
	
	/**
	 * Package-private so both listeners can read and edit its selectedOptions.
	 */
	Question question = null;
	
	public SelectionQuestionView(Context context, Question question, LayoutInflater inflater, ImageLoader imageLoader, boolean showAnalysis) {
		super(context);
		
		LayoutInflater inflater2 = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater2.inflate(ResourceIds.getInstance().getSelectionLayoutId(), this);
		
		this.imageLoader = imageLoader;
		
		this.question = question;
		
		TextView view = (TextView) findViewById(ResourceIds.getInstance().getSelectionQuestionIndexId());
		view.setText(this.question.index + ". ");
		
		view = (TextView) findViewById(ResourceIds.getInstance().getSelectionQuestionDescriptionId());
		view.setText(this.question.text);
		
		if(this.question.analysis != null && !this.question.analysis.equals("")) {
			// Only the first two comma-separated entries are shown; for "a.png,b.png,c.png" the
			// third is ignored.
			String[] images = this.question.analysis.split(",");
			this.imageFirst = (ImageView) findViewById(ResourceIds.getInstance().getImage1Id());
			this.imageFirst.setVisibility(View.VISIBLE);
			this.imageLoader.loadImage(this.imageFirst, images[0]);
			
				
			if(images.length > 1) {
				this.imageSecond = (ImageView) findViewById(ResourceIds.getInstance().getImage2Id());
				this.imageSecond.setVisibility(View.VISIBLE);
				this.imageLoader.loadImage(this.imageSecond, images[1]);
			}
		}
		
		/* 构建选项 */
		this.optionContainer = (LinearLayout) findViewById(ResourceIds.getInstance().getSelectionOptionLayoutId());
		int optionSize = this.question.optionTexts.size();
		for(int i = 0;i < optionSize;i++) {
			LinearLayout item = (LinearLayout) inflater.inflate(ResourceIds.getInstance().getSelectionOptionItemLayoutId(), null);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.topMargin = context.getResources().getDimensionPixelSize(ResourceIds.getInstance().getErrorAnalysisOptionMarginTopId());
			item.setLayoutParams(params);
			TextView optionNum = (TextView)item.findViewById(ResourceIds.getInstance().getSelectionOptionNumId());
			optionNum.setText(this.question.optionLabels.get(i) + ". ");
			params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.leftMargin = context.getResources().getDimensionPixelSize(ResourceIds.getInstance().getSelectionOptionMarginLeftId());
			TextView optionText = (TextView)item.findViewById(ResourceIds.getInstance().getSelectionOptionContentId());
			optionText.setLayoutParams(params);
			optionText.setText(" " + this.question.optionTexts.get(i));
			
			// Only the exact type "Selection" gets radio icons and the single-select listener; any
			// other type gets checkboxes and toggling.
			if(this.question.type.equals("Selection")) {
				((ImageView)item.getChildAt(0)).setBackgroundResource(ResourceIds.getInstance().getSingleUnselectedIconId());
				item.getChildAt(0).setOnClickListener(this.singleClickListener);
				item.getChildAt(0).setTag(Integer.valueOf(i));
			}else {
				((ImageView)item.getChildAt(0)).setBackgroundResource(ResourceIds.getInstance().getMultipleUnselectedIconId());
				item.getChildAt(0).setOnClickListener(this.multipleClickListener);
			}
			// The tag holds the option label; the listeners put it into selectedOptions, and the
			// redraw methods look it up in optionLabels to find the row.
			item.getChildAt(0).setTag(this.question.optionLabels.get(i));
			
			this.optionContainer.addView(item);
		}
		
		// imageUrls carries the saved answer; for "A,C" selectedOptions is replaced by a new list
		// [A, C] before the icons are drawn.
		if(this.question.imageUrls != null && !this.question.imageUrls.equals("")) {
			String[] answers = this.question.imageUrls.split(",");
			this.question.selectedOptions = new ArrayList<String>();
			for(int i = 0;i < answers.length;i++) {
				this.question.selectedOptions.add(answers[i]);
			}
			
			// Saved marks are painted only for types "Selection" and "Choice"; other types keep
			// the list but show no marks.
			if(this.question.type.equals("Selection")) {
				setSingleSelected(this.question.selectedOptions);
			}else if(this.question.type.equals("Choice")){
				setMultipleSelected(this.question.selectedOptions);
			}
			
		}
		
		// When showAnalysis is set, each option icon is disabled so clicks no longer change the
		// answer, and the analysis block shows scoreText formatted into a string resource, plus
		// answerText.
		if(showAnalysis) {			
			//disable all options
			for (int i = 0; i < optionSize; i++) {
				LinearLayout choice    = ((LinearLayout) this.optionContainer.getChildAt(i));
				ImageView choiceImage = (ImageView) choice.getChildAt(0);
				choiceImage.setEnabled(false);
			}

			//show result
			this.answerContainer = (LinearLayout) findViewById(ResourceIds.getInstance().getAnalyseLayoutId());
			this.answerContainer.setVisibility(View.VISIBLE);
			this.scoreText   = (TextView) findViewById(ResourceIds.getInstance().getAnalyseLabelId());
			this.scoreText.setText(context.getString(ResourceIds.getInstance().getCorrectAnswerStringId(), question.scoreText));
			this.answerText  = (TextView) findViewById(ResourceIds.getInstance().getAnalyseContentId());
			this.answerText.setText(question.answerText);
		}
	}
	
	/**
	 * Field initializers run right after super(context) and before the constructor body, so both
	 * listeners already exist when the option loop attaches them.
	 */
	private View.OnClickListener singleClickListener = new SingleSelectListener(this);
	
	private View.OnClickListener multipleClickListener = new MultipleSelectListener(this);
	
	/**
	 * Repaints from scratch: every row is first set unselected, then each entry of answers is
	 * found in optionLabels and that row is marked, so each entry must match a label. For labels
	 * [A, B, C] and answers [C], only row 2 ends up selected.
	 */
	final void setMultipleSelected(List<String> answers) {
		int selectedNum = optionContainer.getChildCount();
		for(int i = 0;i < selectedNum;i++) {
			((ImageView)((LinearLayout)this.optionContainer.getChildAt(i)).getChildAt(0)).setBackgroundResource(ResourceIds.getInstance().getMultipleUnselectedIconId());
		}
		
		for(int i = 0;i < answers.size();i++) {
			int key = this.question.optionLabels.indexOf(answers.get(i));
			((ImageView)((LinearLayout)this.optionContainer.getChildAt(key)).getChildAt(0)).setBackgroundResource(ResourceIds.getInstance().getMultipleSelectedIconId());
		}
	}
	
	/**
	 * Marks only the row whose label equals answers.get(0), so answers must be non-empty and later
	 * entries are ignored. If that entry matches no label, indexOf gives -1, no row equals it, and
	 * all rows show unselected.
	 */
	final void setSingleSelected(List<String> answers) {
		int selectedNum = optionContainer.getChildCount();
		int key = this.question.optionLabels.indexOf(answers.get(0));
		for(int i = 0;i < selectedNum;i++) {
			if(key == i) {
				((ImageView)((LinearLayout)this.optionContainer.getChildAt(i)).getChildAt(0)).setBackgroundResource(ResourceIds.getInstance().getSingleSelectedIconId());
			}else {
				((ImageView)((LinearLayout)this.optionContainer.getChildAt(i)).getChildAt(0)).setBackgroundResource(ResourceIds.getInstance().getSingleUnselectedIconId());
			}
		}
	}

	@Override
	protected void recycle() {
		this.imageFirst = null;
		this.imageSecond = null;
		this.optionContainer = null;
		this.question = null;
		this.answerContainer = null;
		this.scoreText = null;
		this.answerText = null;
	}

	@Override
	protected boolean hasAnswer() {
		// False when selectedOptions is null or empty.
		return (this.question.selectedOptions != null && this.question.selectedOptions.size() > 0);
	}

	@Override
	protected String getQuestionID() {
		return this.question.id;
	}

	@Override
	protected int getQuestionIndex() {
		return this.question.index;
	}

	@Override
	protected String getUserAnswer() {
		// Sorts the live selectedOptions in place with AnswerKeyComparator, then joins with
		// commas. If the sort yields [A, C], the loop builds "A,C," and the last comma is cut to
		// give "A,C"; an empty list returns an empty string.
		Collections.sort(this.question.selectedOptions, new AnswerKeyComparator(this));
		String str = "";
		for(int i = 0;i < this.question.selectedOptions.size();i++) {
			str = str + this.question.selectedOptions.get(i) + ",";
		}
		if (!str.equals("")){
			str = str.substring(0, str.length() - 1);
		}
		return str;
	}
}
