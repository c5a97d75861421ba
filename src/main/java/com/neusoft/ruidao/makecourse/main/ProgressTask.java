/*
 * Timer callback that posts message 16 to its owner's handler; owner must be set before
 * scheduling.
 */
package com.neusoft.ruidao.makecourse.main;

import java.util.TimerTask;

class ProgressTask extends TimerTask
{
    ProgressAnimator owner;
    
    @Override
    public void run()
    {
        owner.handler.obtainMessage(16).sendToTarget();
    }
}
