/*
 * A TimerTask that cycles the owner's text through one, two and three dots, then sends an empty
 * message so the owner's handler can show it.
 */
package com.neusoft.ruidao.makecourse.main;

import java.util.TimerTask;

class DotsAnimationTask extends TimerTask
{
    final WaitPromptLayout owner;
    
    DotsAnimationTask(WaitPromptLayout loadingDots)
    {
        owner = loadingDots;
    }
    
    @Override
    public void run()
    {
        switch(owner.state)
        {
            case 1:
                owner.text = ".  ";
                owner.state++;
                break;
            case 2:
                owner.text = ".. ";
                owner.state++;
                break;
            case 3:
                owner.text = "...";
                owner.state = 1;
                break;
        }
        // A state outside 1 to 3 leaves text and state as they are, but the message is still sent.
        owner.handler.obtainMessage().sendToTarget();
    }
}
