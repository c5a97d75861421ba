/*
 * Runs on the handler's thread and advances the owner's animation one step per message 16; other
 * message codes are ignored.
 */
package com.neusoft.ruidao.makecourse.main;

import android.os.Handler;
import android.os.Message;

class ProgressHandler extends Handler
{
    final ProgressAnimator owner;
    
    ProgressHandler(ProgressAnimator progressanimator)
    {
        owner = progressanimator;
    }
    
    @Override
    public void handleMessage(Message msg)
    {
        switch(msg.what)
        {
            case 16: 
                if(owner.running)
                {
                    // Example: a maxProgress of 3 stops on the third message, and stop then resets
                    // the shown progress to 0.
                    owner.progress++;
                    owner.progressView.setMainProgress((int)owner.progress);
                    if(owner.progress >= owner.progressView.maxProgress)
                        owner.stop();
                }
                break;
        }
    }
}
