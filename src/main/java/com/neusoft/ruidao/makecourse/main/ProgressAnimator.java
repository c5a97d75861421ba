/*
 * Shared state for a timer-driven progress ring: ProgressTask posts message 16 to handler, and
 * ProgressHandler adds 1 to progress per message and calls stop once it reaches the view's
 * maxProgress.
 */
package com.neusoft.ruidao.makecourse.main;

import android.os.Handler;

import java.util.Timer;

class ProgressAnimator
{
    final CircleProgress progressView;
    public Handler handler;
    public boolean running;
    public Timer timer;
    public ProgressTask task;
    public long target;
    public int period;
    public float progress;
    
    public ProgressAnimator(CircleProgress circleprogress)
    {
        progressView = circleprogress;
        handler = new ProgressHandler(this);
        running = false;
        timer = new Timer();
        target = 0L;
        period = 50;
        progress = 0.0F;
    }
    
    /**
     * Does nothing unless running; otherwise resets maxProgress to target, clears both progress
     * values and cancels the pending task.
     */
    public synchronized void stop()
    {
        if(running)
        {
            running = false;
            progressView.maxProgress = target;
            progressView.setMainProgress(0L);
            progressView.setSubProgress(0);
            if(task != null)
            {
                task.cancel();
                task = null;
            }
        }
    }
}
