/*
 * Shows five image buttons in two groups: buttons 1–2 pick a font style and buttons 3–5 pick an
 * alignment. init inflates the layout, records each button's normal and selected background
 * resources, tags the buttons 1 to 5, and gives all of them one shared click listener.
 * applySelection parses the style and alignment strings into fontStyle and fontAlign, then
 * highlights one button per group. Each highlight method first resets its whole group to normal,
 * so only one button per group stays highlighted. init must run before applySelection, since the
 * buttons are null until then.
 */
package com.neusoft.ruidao.makecourse.api;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 字体类型选择框
 * 
 *
 */
public class FontStyleSelectView extends LinearLayout {
	private Context				context;									 // 上下文
	private ImageView				firstButton;									 // 图片视图
	private ImageView				secondButton;									 // 图片视图
	private ImageView				thirdButton;									 // 图片视图
	private ImageView				fourthButton;									 // 图片视图
	private ImageView				fifthButton;									 // 图片视图
	FontStyleChangeListener fontStyleChangeListener;									 // 字体样式变更监听器
	/**
	 * 0 matches no case in either highlight method, so both groups show no selection. fontAlign
	 * likewise starts at 0.
	 */
	int						fontStyle		= 0;						 // 字体风格
	int						fontAlign		= 0;						 // 对齐
	private int					firstNormalRes;									 // 第一视图正常
	private int					firstSelectedRes;									 // 第一视图选择
	private int					secondNormalRes;									 // 第二视图正常
	private int					secondSelectedRes;									 // 第二视图选择
	private int					thirdNormalRes;									 // 第三视图正常
	private int					thirdSelectedRes;									 // 第三视图选择
	private int					fourthNormalRes;									 // 第四视图正常
	private int					fourthSelectedRes;									 // 第四视图选择
	private int					fifthNormalRes;									 // 第五视图正常
	private int					fifthSelectedRes;									 // 第五视图选择

	/**
	 * One listener serves all five buttons and tells them apart only by the tags set in init.
	 */
	private View.OnClickListener	clickListener	= new FontStyleClickListener(this);		// 点击监听

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            - 上下文
	 * @param attrs
	 *            - 映射属性
	 */
	public FontStyleSelectView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/**
	 * 按按钮标签区分，以便选中的按钮以特别的颜色突出显示
	 */
	final void highlightFirstGroup(int selectedButtonId) {
		// Resetting both buttons before the switch clears an earlier highlight. An id outside 1–2,
		// such as 0, leaves both normal.
		firstButton.setBackgroundResource(firstNormalRes);
		secondButton.setBackgroundResource(secondNormalRes);
		switch (selectedButtonId) {
			case 1:
				firstButton.setBackgroundResource(firstSelectedRes);
				break;
			case 2:
				secondButton.setBackgroundResource(secondSelectedRes);
				break;
		    default:
		    	break;
		}
	}

	/**
	 * 按按钮标签区分，以便选中的按钮以特别的颜色突出显示
	 */
	final void highlightSecondGroup(int selectedButtonId) {
		// Same reset-then-select order for the alignment group. Only 3, 4 and 5 highlight a
		// button.
		thirdButton.setBackgroundResource(thirdNormalRes);
		fourthButton.setBackgroundResource(fourthNormalRes);
		fifthButton.setBackgroundResource(fifthNormalRes);
		switch (selectedButtonId) {
			case 3:
				thirdButton.setBackgroundResource(thirdSelectedRes);
				break;
			case 4:
				fourthButton.setBackgroundResource(fourthSelectedRes);
				break;
			case 5:
				fifthButton.setBackgroundResource(fifthSelectedRes);
				break;
			default:
				break;
		}
	}

	/**
	 * 描述：初始化字体风格选择框
	 */
	public void init(int layoutId, int firstImgButtonId,
			int twoImgButtonId, int threeImgButtonId,
			int fourImgButtonId, int fiveImgButtonId,
			int oneNormalRId, int oneSelectRId,
			int secondNormalRId, int secondSelectRId,
			int thirdNormalRId, int thirdSelectRId,
			int fourthNormalRId, int fourthSelectRId,
			int fifthNormalRId, int fifthSelectRId) {
		LayoutInflater inflater = (LayoutInflater) context.getApplicationContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(layoutId, this);

		firstButton = (ImageView) findViewById(firstImgButtonId);
		secondButton = (ImageView) findViewById(twoImgButtonId);
		thirdButton = (ImageView) findViewById(threeImgButtonId);
		fourthButton = (ImageView) findViewById(fourImgButtonId);
		fifthButton = (ImageView) findViewById(fiveImgButtonId);

		// These resource ids are read by the two highlight methods on every selection change.
		firstNormalRes = oneNormalRId;
		firstSelectedRes = oneSelectRId;
		secondNormalRes = secondNormalRId;
		secondSelectedRes = secondSelectRId;
		thirdNormalRes = thirdNormalRId;
		thirdSelectedRes = thirdSelectRId;
		fourthNormalRes = fourthNormalRId;
		fourthSelectedRes = fourthSelectRId;
		fifthNormalRes = fifthNormalRId;
		fifthSelectedRes = fifthSelectRId;

		// The tags must match the case labels in the highlight methods. Changing one breaks which
		// button lights up.
		firstButton.setTag(1);
		secondButton.setTag(2);
		thirdButton.setTag(3);
		fourthButton.setTag(4);
		fifthButton.setTag(5);

		firstButton.setOnClickListener(clickListener);
		secondButton.setOnClickListener(clickListener);
		thirdButton.setOnClickListener(clickListener);
		fourthButton.setOnClickListener(clickListener);
		fifthButton.setOnClickListener(clickListener);
	}


	/**
	 * 描述：选择字体风格以及对齐方式
	 */
	public void applySelection(String fontStyle, String fontAlign) {
		// A null string becomes 0, meaning no highlight. Any other value goes through
		// Integer.parseInt, which throws NumberFormatException on non-numeric text.
		if (fontStyle == null) {
			this.fontStyle = 0;
		} else {
			this.fontStyle = Integer.parseInt(fontStyle);
		}

		if (fontAlign == null) {
			this.fontAlign = 0;
		} else {
			this.fontAlign = Integer.parseInt(fontAlign);
		}

		// 对选中的风格，高亮显示
		highlightFirstGroup(this.fontStyle);
		// For example, fontStyle "2" and fontAlign "4" highlight the second and fourth buttons,
		// and every other button shows its normal resource.
		highlightSecondGroup(this.fontAlign);
	}

	/**
	 * 描述：设置字体风格变更监听器
	 */
	public void setOnFontStyleChangeListener(FontStyleChangeListener listener) {
		this.fontStyleChangeListener = listener;
	}
}
