/*
 * Shows the result of a submitted paper. onCreate reads the paper's rules, status and score from
 * the launching intent, then initViews finds the views and updateStatus fills them in, in that
 * order. updateStatus sets the pass or fail icon and message, builds the score as digit images,
 * and enables or disables the retry and analysis buttons from the rule strings. Both steps read
 * fields set earlier, so initViews must run before updateStatus.
 */
package com.neusoft.ruidao.course.question;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.neusoft.ruidao.filecache.ResourceIds;
import com.neusoft.ruidao.manager.FloatingWindowHelper;
import com.neusoft.ruidao.manager.LoadingView;

public class PaperResultActivity extends Activity {
    /**
     * Package-visible values copied from the intent in onCreate.
     */
    String paperId;
    String paperDirPath;
    /**
     * 作答规则
     */
    String answerRule;
    /**
     * 解析规则
     */
    String analyseRule;
    /**
     * 是否通过
     */
    private String resultStatus;
    /**
     * 分数
     */
    private int score;
    /**
     * 学分
     */
    String paperCredit = "";
    /**
     * 及格线
     */
    int passScore;
    /**
     * 图标
     */
    private ImageView resultIcon;
    /**
     * 分数画面
     */
    private LinearLayout scoreLayout;
    /**
     * 结果文字
     */
    private TextView resultText;
    /**
     * 作答按钮
     */
    private Button answerButton;
    /**
     * 解析按钮
     */
    private Button analyseButton;
    String answerFilePath;
    /**
     * Loading画面
     */
    private LoadingView loadingDialog;
    /**
     * WindowManager
     */
    private WindowManager windowManager = null;
    /**
     * FloatingWindowHelper
     */
    private FloatingWindowHelper dialogHelper = null;

    /**
     * 画面初期化
     */
    private void initViews() {
        // Must run after setContentView so findViewById finds the result layout's views.
        windowManager = getWindowManager();
        dialogHelper = new FloatingWindowHelper();
        // 读取中...对話框
        loadingDialog = new LoadingView(this, dialogHelper,
                getResources().getString(ResourceIds.getInstance().getLoadingStringId()), true, false);
        resultIcon = (ImageView) findViewById(ResourceIds.getInstance().getResultIconId());
        scoreLayout = (LinearLayout) findViewById(ResourceIds.getInstance().getResultScoreLayoutId());
        resultText = (TextView) findViewById(ResourceIds.getInstance().getResultExplainId());
        answerButton = (Button) findViewById(ResourceIds.getInstance().getAgainBtnId());
        // The listeners get this activity; the buttons' enabled state and colour are set later by
        // updateStatus.
        answerButton.setOnClickListener(new RetryClickListener(this));
        analyseButton = (Button) findViewById(ResourceIds.getInstance().getAnalyzeBtnId());
        analyseButton.setOnClickListener(new AnalyseClickListener(this));
    }

    /**
     * Used for scores of 100 or more: it shows the digit images 1, 0, 0 followed by the score
     * character.
     */
    private void addFullScoreImages(int numberWidth, int numberHeight) {
        ImageView s = createScoreImageView(numberWidth, numberHeight);
        // Digit drawables are found by name at run time, so resources named score_0 to score_9
        // must exist; getIdentifier returns 0 for a missing name.
        s.setImageResource(getResources().getIdentifier("score_1", "drawable", getPackageName()));
        ImageView s1 = createScoreImageView(numberWidth, numberHeight);
        s1.setImageResource(getResources().getIdentifier("score_0", "drawable", getPackageName()));
        ImageView s2 = createScoreImageView(numberWidth, numberHeight);
        s2.setImageResource(getResources().getIdentifier("score_0", "drawable", getPackageName()));
        scoreLayout.addView(s);
        scoreLayout.addView(s1);
        scoreLayout.addView(s2);
        scoreLayout.addView(createDividerImage());
    }

    /**
     * For scores 0 to 9: a single digit image followed by the score character.
     */
    private void addOneDigitScore(int numberWidth, int numberHeight, int onesDigit) {
        ImageView ones = createScoreImageView(numberWidth, numberHeight);
        ones.setImageResource(getResources().getIdentifier(
                "score_" + onesDigit, "drawable", getPackageName()));
        scoreLayout.addView(ones);
        scoreLayout.addView(createDividerImage());
    }

    /**
     * For scores 10 to 99: the tens image, the ones image, then the score character.
     */
    private void addTwoDigitScore(int numberWidth, int numberHeight, int tensDigit, int onesDigit) {
        ImageView tens = createScoreImageView(numberWidth, numberHeight);
        tens.setImageResource(getResources().getIdentifier(
                "score_" + tensDigit, "drawable", getPackageName()));
        ImageView ones = createScoreImageView(numberWidth, numberHeight);
        ones.setImageResource(getResources().getIdentifier(
                "score_" + onesDigit, "drawable", getPackageName()));
        scoreLayout.addView(tens);
        scoreLayout.addView(ones);
        scoreLayout.addView(createDividerImage());
    }

    /**
     * Each digit image gets the fixed digit size and is centred vertically in the score row.
     */
    private ImageView createScoreImageView(int numberWidth, int numberHeight) {
        ImageView num = new ImageView(this.getApplicationContext());
        num.setScaleType(ImageView.ScaleType.FIT_CENTER);
        LinearLayout.LayoutParams paramNum = new LinearLayout.LayoutParams(numberWidth, numberHeight);
        paramNum.gravity = Gravity.CENTER_VERTICAL;
        num.setLayoutParams(paramNum);
        return num;
    }
    
    /**
     * 画面状态切换
     */
    private void updateStatus() {
        String showMessage = "";
        // 设置显示状态
        if (resultStatus.equals("Failed")) {
            resultIcon.setBackgroundResource(ResourceIds.getInstance().getEvaluatingFailedDrawableId());

            showMessage = getResources().getString(
                    ResourceIds.getInstance().getExamFailedStringId());
        } else if (resultStatus.equals("Passed")) {
            resultIcon.setBackgroundResource(ResourceIds.getInstance().getEvaluatingPassDrawableId());

            showMessage = getResources().getString(
                    ResourceIds.getInstance().getExamPassStringId());
            // Credit text is appended only on a pass with a non-empty credit.
            if (!paperCredit.equals("")){
                showMessage += getResources().getString(
                        ResourceIds.getInstance().getCreditStringId(),
                        paperCredit);
            }
        }
        showScore();
        // 设置作答按钮状态
        if (answerRule.equals("Forbid")
        ||answerRule.equals("Failed")&& resultStatus.equals("Passed")) {
            answerButton.setBackgroundColor(getResources().getColor(
                    ResourceIds.getInstance().getGrayColorId()));
            answerButton.setEnabled(false);
        } else if (answerRule.equals("Always")
        ||answerRule.equals("Failed")&& resultStatus.equals("Failed")) {
            answerButton.setBackgroundColor(getResources().getColor(
                    ResourceIds.getInstance().getBabyBlueColorId()));
            answerButton.setEnabled(true);
        }
        // 设置解析按钮状态
        if (analyseRule.equals("Forbid")) {
            analyseButton.setBackgroundColor(getResources().getColor(
                    ResourceIds.getInstance().getGrayColorId()));
            analyseButton.setEnabled(false);
        } else if (analyseRule.equals("Always")||analyseRule.equals("Submited")) {
            analyseButton.setBackgroundColor(getResources().getColor(
                    ResourceIds.getInstance().getOrangeColorId()));
            analyseButton.setEnabled(true);
        }
        resultText.setText(showMessage);
    }

    /**
     * Splits the score into digits. For example, 85 gives tens 8 and ones 5 and shows two images,
     * 7 gives tens 0 and shows one, and 100 or more shows the fixed 100 images.
     */
    private void showScore() {
        int numberHeight = getResources().getDimensionPixelSize(
                ResourceIds.getInstance().getPaperResultScoreNumHeightId());
        int numberWidth = getResources().getDimensionPixelSize(
                ResourceIds.getInstance().getPaperResultScoreNumWidthId());
        if (score / 100 == 0) {
            int tensDigit = score / 10;
            int onesDigit = score - tensDigit * 10;
            if (tensDigit == 0) {
                addOneDigitScore(numberWidth, numberHeight, onesDigit);
            } else {
                addTwoDigitScore(numberWidth, numberHeight, tensDigit, onesDigit);
            }
        } else {
            addFullScoreImages(numberWidth, numberHeight);
        }
    }

    /**
     * Builds the score character shown after the digits, with its own size and a left margin
     * separating it from the last digit.
     */
    private ImageView createDividerImage() {
        ImageView all = new ImageView(this.getApplicationContext());
        all.setScaleType(ImageView.ScaleType.FIT_CENTER);
        int width = getResources().getDimensionPixelSize(
                ResourceIds.getInstance().getPaperResultScoreCharWidthId());
        int height = getResources().getDimensionPixelSize(
                ResourceIds.getInstance().getPaperResultScoreCharHeightId());
        int marginLeftValue = getResources().getDimensionPixelSize(
                ResourceIds.getInstance().getPaperResultScoreCharMarginLeftId());
        LinearLayout.LayoutParams paramAll = new LinearLayout.LayoutParams(width, height);
        paramAll.gravity = Gravity.CENTER_VERTICAL;
        paramAll.setMargins(marginLeftValue, 0, 0, 0);
        all.setLayoutParams(paramAll);
        all.setImageResource(ResourceIds
                .getInstance().getScoreCharDrawableId());
        return all;
    }

    /**
     * onCreate
     * 
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The extras must be read before initViews and updateStatus, which depend on them. Missing
        // int extras default to 0, and missing string extras give null.
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.getInstance().getPaperResultLayoutId());
        paperId = getIntent().getStringExtra("paperID");
        paperDirPath = getIntent().getStringExtra("paperDirPath");
        answerRule = getIntent().getStringExtra("answerRule");
        analyseRule = getIntent().getStringExtra("analyseRule");
        resultStatus = getIntent().getStringExtra("resultStatus");
        score = getIntent().getIntExtra("score", 0);
        paperCredit = getIntent().getStringExtra("paperCredit");
        passScore = getIntent().getIntExtra("passScore", 0);
        answerFilePath = getIntent().getStringExtra("answerFilePath");
        initViews();
        updateStatus();
    }

    /**
     * onDestroy
     * 
     * @see android.app.Activity#onDestroy()
     */
    @Override
    protected void onDestroy() {
        // Drops view and helper references after the superclass has run.
        super.onDestroy();
        resultIcon = null;
        scoreLayout = null;
        resultText = null;
        answerButton = null;
        analyseButton = null;
        windowManager = null;
        dialogHelper = null;
        loadingDialog = null;
    }

    @Override
    protected void onResume() {
        // Passes the screen name and this activity to com.d.a.f; onPause makes the same two calls
        // with a and b swapped.
        super.onResume();
        com.d.a.f.a("PaperResultActivity");
        com.d.a.f.b(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.d.a.f.b("PaperResultActivity");
        com.d.a.f.a(this);
    }
}
