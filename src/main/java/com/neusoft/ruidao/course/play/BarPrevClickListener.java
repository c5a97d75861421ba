/*
 * Click handler that passes each click to the bar's controllerBarListener as onPrevious. It does
 * not refresh the play button afterwards.
 */
package com.neusoft.ruidao.course.play;

import android.view.View;

class BarPrevClickListener implements View.OnClickListener {

	final CourseControllerBar bar;
	  BarPrevClickListener( CourseControllerBar bar)
	  {
		   this.bar=bar;
	  }
	@Override
	public void onClick(View v) {
		bar. controllerBarListener.onPrevious();
	}

}
