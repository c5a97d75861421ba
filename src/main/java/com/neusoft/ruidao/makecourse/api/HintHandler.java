/*
 * Passes every message it receives, whatever its content, to the owning hint view's updateView, on
 * the handler's looper thread.
 */
package com.neusoft.ruidao.makecourse.api;

import android.os.Handler;
import android.os.Message;

class HintHandler extends Handler
	{
		final StyleTextHintView owner;

		HintHandler(StyleTextHintView owner)
		{
			this.owner = owner;
		}

		@Override
		public void handleMessage(Message msg)
		{
			owner.updateView();
		}
	}
