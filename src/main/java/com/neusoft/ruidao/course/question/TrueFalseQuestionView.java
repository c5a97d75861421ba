/*
 * Builds the view for a true/false question. The first two extras entries, each in id:desc form,
 * label the two buttons, and the question's imageUrls field holds the id of the chosen button. A
 * click listener stores that id and recolours the buttons, and the constructor repaints a saved
 * choice the same way. In analysis mode the buttons get no listeners, and the correct answer and
 * explanation are shown.
 */
package com.neusoft.ruidao.course.question;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.neusoft.ruidao.net.image.overlay.ImageLoader;
import com.neusoft.ruidao.filecache.ResourceIds;
import com.neusoft.ruidao.model.Question;

// 判断题
public class TrueFalseQuestionView extends QuestionView {

	private ImageLoader imageLoader;
	Question question;
	private Context context;
	private Button trueButton, falseButton;
	private ImageView firstImage = null;
	private ImageView secondImage = null;
	private LinearLayout answerLayout = null;
	private TextView answerText = null;
	private TextView analyseText = null;
	/**
	 * The option ids are static, so they hold the values from the most recently built view, and
	 * the option listeners read them when a button is clicked.
	 */
	static String firstOptionKey, secondOptionKey;

	public TrueFalseQuestionView(Context context,Question questionData,ImageLoader imageloader, boolean hasanswer) {
		super(context);
		this.context = context;
		this.question = questionData;
		this.imageLoader=imageloader;
		initView(context, questionData, hasanswer);
	}

	private void initView(Context context, Question questionData,boolean hasanswer) {
		LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(ResourceIds.getInstance().getJudgementLayoutId(), this);

		TextView questionIndex = (TextView) this.findViewById(ResourceIds.getInstance().getJudgementQuestionIndexId());
		TextView questionDescription = (TextView) this.findViewById(ResourceIds.getInstance().getJudgementQuestionDescriptionId());
		questionIndex.setText(question.index + ". ");
		questionDescription.setText(question.text);
		// analysis holds comma-separated image paths, and at most the first two are shown.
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
		trueButton = (Button) this.findViewById(ResourceIds.getInstance().getJudgementCorrectBtnId());
		falseButton = (Button) this.findViewById(ResourceIds.getInstance().getJudgementIncorrectBtnId());

		// Each extras entry is split at colons: the part before the first colon is the id and the
		// part after it is the button label. For example, T:Right gives the id T and the label
		// Right.
		String firstOptionText = (String) question.extras.get(0);
		firstOptionKey = firstOptionText.split(":")[0];
		trueButton.setText(firstOptionText.split(":")[1]);

		String secondOptionText = (String) question.extras.get(1);
		secondOptionKey = secondOptionText.split(":")[0];
		falseButton.setText(secondOptionText.split(":")[1]);
		// A saved answer equal to the first id highlights the first button, and any other
		// non-empty value highlights the second.
		if (null != question.imageUrls && !question.imageUrls.equals("")) {
			if (question.imageUrls.equals(firstOptionKey))
				highlightChoice(true);
			else
				highlightChoice(false);
		}
		// Listeners are attached only outside analysis mode, so a choice can change only there.
		if (!hasanswer) {
			trueButton.setOnClickListener(new TrueOptionListener(this));
			falseButton.setOnClickListener(new FalseOptionListener(this));
		}
		if (hasanswer) {
			answerLayout = (LinearLayout) this.findViewById(ResourceIds.getInstance().getAnalyseLayoutId());
			answerLayout.setVisibility(View.VISIBLE);
			answerText = (TextView) this.findViewById(ResourceIds.getInstance().getAnalyseLabelId());
			answerText.setText(context.getString(ResourceIds.getInstance().getCorrectAnswerStringId(), questionData.scoreText));
			analyseText = (TextView) this.findViewById(ResourceIds.getInstance().getAnalyseContentId());
			analyseText.setText(questionData.answerText);
		}
	}

	/**
	 * Turns the chosen button red and sets the other button to the colour resource from
	 * ResourceIds.
	 */
	final void highlightChoice(boolean isTrueChoosed) {
		if (isTrueChoosed) {
			trueButton.setBackgroundColor(Color.RED);
			falseButton.setBackgroundColor(this.context.getResources().getColor(ResourceIds.getInstance().getBabyBlueColorId()));
		} else {
			trueButton.setBackgroundColor(this.context.getResources().getColor(ResourceIds.getInstance().getBabyBlueColorId()));
			falseButton.setBackgroundColor(Color.RED);
		}
	}

    @Override
    protected void recycle() {
        context = null;
        trueButton = null;
        falseButton = null;
        question = null;
        answerLayout = null;
        answerText = null;
        analyseText = null;
    }

	@Override
	protected boolean hasAnswer() {
		if (null != question.imageUrls && !question.imageUrls.equals(""))
			return true;
		return false;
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
		return question.imageUrls;
	}

}
