/*
 * Handler for CameraRatioSeekBar: message code 0 makes the bar fade out; other codes are ignored.
 */
package com.neusoft.ruidao.makecourse.main;

import android.os.Handler;
import android.os.Message;

class SeekBarHandler extends Handler
{
    final CameraRatioSeekBar bar;
    
    SeekBarHandler(CameraRatioSeekBar seekbar)
    {
        bar = seekbar;
    }
    
    @Override
    public void handleMessage(Message msg)
    {
        switch(msg.what)
        {
            case 0:
                bar.fadeOut();
                break;
        }
    }
}
