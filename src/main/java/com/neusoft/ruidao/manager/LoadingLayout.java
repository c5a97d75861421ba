/*
 * A relative layout that inflates a loading panel and a retry panel into itself and shows one of
 * them at a time. showRetry hides the loading panel and wires the given listener to the underlined
 * retry text, while showLoading switches back. startAnimation runs timerTask on a Timer, and
 * release cancels both and drops the view references.
 */
package com.neusoft.ruidao.manager;

import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.neusoft.ruidao.filecache.ResourceIds;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 显示正在读取数据或重新加载的布局
 */
public class LoadingLayout extends RelativeLayout {
    /** 正在读取数据的文字 */
    TextView loadingText;

    /** 重新加载或者加载的文字 */
    private TextView retryButton;

    /** 正在读取数据布局 */
    private LinearLayout loadingLayout;

    /** 重新或者加载布局 */
    private LinearLayout retryLayout;

    String dotsText = "......";

    int dotCount = 1;

    Handler handler;

    private Timer timer = null;

    /**
     * A TimerTask can be scheduled only once, so startAnimation works only on its first call.
     */
    private TimerTask timerTask = new LoadingDotsTask(this);

    /**
     * 加载布局并初始化各个控件
     * 
     * @param context
     *        上下文环境
     * @param attrs
     *        属性
     */
    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is attached to this view, so the findViewById calls below search it.
        inflater.inflate(ResourceIds.getInstance().getLoadingDataLayoutId(), this);

        loadingLayout = (LinearLayout) findViewById(ResourceIds.getInstance().getLoadingTextLayoutId());
        retryLayout = (LinearLayout) findViewById(ResourceIds.getInstance().getReloadTextLayoutId());
        retryButton = (TextView) findViewById(ResourceIds.getInstance().getReloadTextId());
        // Draws the retry text underlined.
        retryButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        loadingText = (TextView) findViewById(ResourceIds.getInstance()
                .getLoadingEllipsisTextViewId());
        loadingText.setText(dotsText);

        handler = new LoadingTextHandler(this);

        // A Timer starts its background thread as soon as it is created; release cancels it.
        timer = new Timer();

    }

    /**
     * 开始播放相关的动画
     * 
     */
    public void startAnimation() {

        // Runs the task at once and then every 500 ms; it must be called before release, which
        // sets timer to null.
        timer.schedule(timerTask, 0, 500);
    }

    /**
     * 显示带下划线的‘重试’
     * 
     */
    public void showRetry(View.OnClickListener retryLoadingListener) {
        // Only one panel is visible at a time; showLoading swaps them back.
        loadingLayout.setVisibility(View.GONE);

        retryLayout.setVisibility(View.VISIBLE);
        retryButton.setOnClickListener(retryLoadingListener);
    }

    /**
     * 显示正在读取数据。。
     * 
     */
    public void showLoading() {
        retryLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 释放引用和定时器
     */
    public void release() {
        loadingLayout = null;
        retryLayout = null;
        retryButton = null;

        loadingText = null;

        // The null checks make a second release call do nothing.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        handler = null;
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }
}
