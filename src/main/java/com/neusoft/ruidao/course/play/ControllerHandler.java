/*
 * Handler that fades out the media controller view when a message with what 0 arrives. It ignores
 * every other message code.
 */
package com.neusoft.ruidao.course.play;

import android.os.Handler;
import android.os.Message;

class ControllerHandler extends Handler{
    final CourseMediaControllerView controllerView ;
    
	   ControllerHandler( CourseMediaControllerView view)
	   {
		   controllerView=view;
	   }
	   public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					controllerView.fadeOut();
					break;

				default:
					break;
				}
			}
  
}
