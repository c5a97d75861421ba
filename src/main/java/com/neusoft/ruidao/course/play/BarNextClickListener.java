/*
 * Click handler for the controller bar's next action. It calls onNext only when a listener is set,
 * then always refreshes the play button.
 */
package com.neusoft.ruidao.course.play;

import android.view.View;

class BarNextClickListener implements View.OnClickListener {

	final CourseControllerBar bar;
	  BarNextClickListener( CourseControllerBar bar)
	  {
		   this.bar=bar;
	  }
	public void onClick(View v) {
		if (bar.controllerBarListener != null) {
			bar.controllerBarListener.onNext();
		}
		bar.updatePlayButton();
	}

}
