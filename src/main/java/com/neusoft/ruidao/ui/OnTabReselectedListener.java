/*
 * Called by TabClickListener2 when the already selected tab is tapped again.
 */
package com.neusoft.ruidao.ui;

public interface OnTabReselectedListener {
	
	public void onTabReselected(final int position);
}
