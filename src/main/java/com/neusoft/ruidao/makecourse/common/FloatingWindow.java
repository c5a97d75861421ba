/*
 * Shows one view as a window through a WindowManager and removes it again. Each showView overload
 * builds LayoutParams and records the manager, view and params through bindWindow without
 * displaying anything. show then adds the view and hide removes it, so a showView call must come
 * first. setGravity, and setY for the flags overload, only take effect if called before showView;
 * -1 marks a field as unset.
 */
package com.neusoft.ruidao.makecourse.common;

import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

public class FloatingWindow {
	private WindowManager windowManager = null;
	private WindowManager.LayoutParams layoutParams = null;
	private View view = null;
	private boolean shown = false;
	private int x = -1;
	private int y = -1;
	private int gravity = -1;
	
	
	private void bindWindow(WindowManager windowManager, View view, WindowManager.LayoutParams layoutParams){
		this.windowManager = windowManager;
		this.layoutParams = layoutParams;
		this.layoutParams.dimAmount = 0.5f;
		// When no gravity was set, the window is centered, so any x and y offsets are measured
		// from the center.
		this.layoutParams.gravity = gravity != -1 ? gravity : Gravity.CENTER;
		this.view = view;

	}
	
	public void show(){
		try {
			
			shown = true;
			windowManager.addView(view, layoutParams);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void setY(int value) {
		y = value;
	}
	
	public void showView(WindowManager windowManager,
						 View view,
						 int width,
						 int height,
						 int flags){
		WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams(width, height, 1000, flags, -3);
		if (gravity != -1) {
			wmParams.gravity = gravity;
		}
		if (x != -1) {
			wmParams.x = x;
		}
		if (y != -1) {
			wmParams.y = y;
		}
		bindWindow(windowManager, view, wmParams);
	}
	
	public void showView(WindowManager windowManager,
			 View view,
			 int width,
			 int height,
			 int xpos,
			 int ypos){
		// The position arrives as arguments here, so the stored gravity and y are not applied to
		// these params. bindWindow still sets the gravity afterwards.
		WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams(width, height, xpos, ypos, 1000, 2, -3);
		bindWindow(windowManager, view, wmParams);
	}
	
	public void hide(){
		// Exceptions are swallowed, so hiding a window that was never added, or was already
		// removed, is silently ignored.
		try {
			shown = false;
			windowManager.removeView(view);
		} catch (Exception e) {
		}
	}
	
	public void setGravity(int g) {
		gravity = g;
	}
	

}
