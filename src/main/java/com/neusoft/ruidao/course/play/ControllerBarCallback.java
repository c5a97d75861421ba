/*
 * Declares three no-argument callbacks for the next, previous and replay actions.
 */
package com.neusoft.ruidao.course.play;

public interface ControllerBarCallback 
{  
	
	
  void onNext();

   void onPrevious();

   void onReplay();



}
