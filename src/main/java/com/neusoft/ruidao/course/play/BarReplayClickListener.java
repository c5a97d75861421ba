/*
 * Click handler that passes each click to the bar's controllerBarListener as onReplay. It keeps
 * only the bar reference.
 */
package com.neusoft.ruidao.course.play;

import android.view.View;

class BarReplayClickListener implements View.OnClickListener {

	 final CourseControllerBar bar;
	
	  BarReplayClickListener( CourseControllerBar bar)
	  {
		   this.bar=bar;
	  }
	@Override
	public void onClick(View v) {
	
		bar. controllerBarListener.onReplay();
		
	}

}
