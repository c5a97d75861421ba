/*
 * Renders a sticker's text and background into bitmaps and hands them to config.styleTextView.
 * showText stores the config and text, and each measure pass while config.type is nonzero
 * schedules a DelayedHideTask on the timer 150 ms later; updateView runs on HintHandler messages.
 * Type 1 loads a new sticker, type 3 replaces both bitmaps, and type 2 recolors the text. When
 * type 2 also sets alignment or font style, it switches to type 3 and returns still visible, so a
 * later measure pass captures it again. Each completed capture resets type to 0 and hides the
 * view.
 */
package com.neusoft.ruidao.makecourse.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.Timer;

/**
 * 表情集提示
 * */
public class StyleTextHintView extends TextView {

	/**
	 * Created in the constructor, and again in onMeasure if null.
	 */
	private Timer timer = null;

	private Context context;
	private int backgroundRes;
	private StyleTextConfig config;
	
	public StyleTextHintView(Context context,int backgroundResId) {
		super(context);
		this.context = context;
		this.backgroundRes = backgroundResId;
		handler = new HintHandler(this);
		timer = new Timer();
	}

	/**
	 * Draws only the background drawable into a bitmap of the measured size, keeping alpha only
	 * when the drawable is not opaque; needs a background and a nonzero measured size.
	 */
	private Bitmap getBackground(View drawingView) {
		
		Drawable drawBackground = drawingView.getBackground();
		Bitmap bitmapBackground = Bitmap.createBitmap(drawingView.getMeasuredWidth(), drawingView.getMeasuredHeight(), (drawBackground.getOpacity() != PixelFormat.OPAQUE) ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmapBackground);
		drawBackground.setBounds(0, 0, drawingView.getMeasuredWidth(), drawingView.getMeasuredHeight());
		drawBackground.draw(canvas);

		return bitmapBackground;
	}

	/**
	 * Draws the whole view, including its background if one is set, into an ARGB bitmap of the
	 * measured size.
	 */
	private Bitmap capture(View drawingView) {

		Bitmap bitmapFront = Bitmap.createBitmap(drawingView.getMeasuredWidth(), drawingView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas();
		canvas.setBitmap(bitmapFront);
		drawingView.draw(canvas);

		return bitmapFront;
	}

	/**
	 * 将当前显示的文本view转换为bitmap并交给贴图控件
	 * 
	 */
	final void updateView() {
		switch (config.type) {
		// 默认项
		case 1:
			// The background is set, rendered alone, then removed before the capture. This makes
			// text and background separate bitmaps: the text becomes the content and the
			// background the overlay.
			this.setBackgroundResource(backgroundRes);
			Bitmap bitmapBackground = getBackground(this);
			this.setBackgroundDrawable(null);
			Bitmap bitmapFront = this.capture(this);
			config.styleTextView.load(bitmapFront, bitmapBackground, config);
			break;
			// 颜色项
		case 2:
			// Builds #AARRGGBB, where config.alpha is doubled and padded to two hex digits, e.g.
			// 50 gives 100, which is 64; 5 gives 10, which is 0a.
			String alpha = Integer.toHexString(0xff);
			String hexText = Integer.toHexString(Color.WHITE);
			if (config.alpha != null) {
				int a = Integer.parseInt(config.alpha);
				a = a * 2;
				alpha = Integer.toHexString(a);
			}
			if (alpha.length() < 2) {
				alpha = "0" + alpha;
			}
			if (config.color != null) {
				int a = Integer.parseInt(config.color);
				hexText = Integer.toHexString(a);
			}
			// Drops the first two hex digits, the alpha byte of an eight-digit color, e.g. white's
			// ffffffff becomes ffffff.
			String hexTextResult = hexText.substring(2, hexText.length());
			setTextColor(Color.parseColor("#" + alpha + hexTextResult));
			//无字体样式与对齐设置时直接生成贴图
			if (config.fontStyle == null && config.align == null) {
				bitmapFront = this.capture(this);
				config.styleTextView.setBitmap(bitmapFront, config);
				break;
			}
			//居中项
			if (config.align != null) {
				// 3 is left, 4 center, 5 right; any other value centers.
				if (Integer.parseInt(config.align) == 3) {
					setGravity(Gravity.LEFT);
				} else if (Integer.parseInt(config.align) == 4) {
					setGravity(Gravity.CENTER);
				} else if (Integer.parseInt(config.align) == 5) {
					setGravity(Gravity.RIGHT);
				} else {
					setGravity(Gravity.CENTER);
				}
				config.type = 3;
			}
			//字体样式项
			if (config.fontStyle != null) {
				SpannableString spannableString = new SpannableString(config.text);
				// 1 is bold, 2 italic and anything else normal, spanning the whole text.
				if (Integer.parseInt(config.fontStyle) == 1) {
					StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
					spannableString.setSpan(boldSpan, 0, config.text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				} else if (Integer.parseInt(config.fontStyle) == 2) {
					StyleSpan boldSpan = new StyleSpan(Typeface.ITALIC);
					spannableString
							.setSpan(boldSpan, 0, config.text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}else {
					StyleSpan boldSpan = new StyleSpan(Typeface.NORMAL);
					spannableString
							.setSpan(boldSpan, 0, config.text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				config.type = 3;
				setText(spannableString);
			}
			// Returns without resetting type or hiding, so the view stays visible for another
			// capture as type 3.
			return;
		case 3:
			this.setBackgroundResource(backgroundRes);
			Bitmap bitmapBackground2 = getBackground(this);
			this.setBackgroundDrawable(null);
			Bitmap bitmapFront2 = this.capture(this);
			config.styleTextView.setBitmaps(bitmapFront2, bitmapBackground2, config);
			break;
		default:
			break;
		}
		// Type 0 stops onMeasure from scheduling further captures.
		config.type = 0;
		
		setVisibility(View.GONE);
	}

	/**
	 * Resets color and gravity for display without touching the stored config.
	 */
	public void show() {
		setTextColor(Color.parseColor("#ffffff"));
		setGravity(Gravity.CENTER);
		setVisibility(View.VISIBLE);
	}

	/**
	 * Stores the config read by onMeasure and updateView; updateView needs it set.
	 */
	public void showText(StyleTextConfig config) {

		this.config = config;
		setText(config.text);
		setVisibility(View.VISIBLE);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (config !=null&&config.type != 0) {
			if (timer == null) {
				timer = new Timer();
			}
			timer.schedule(new DelayedHideTask(this), 150);
		}
	}
	
	/**
	 * Created in the constructor with no looper given, so it is bound to the constructing thread's
	 * looper.
	 */
	Handler handler;
}
