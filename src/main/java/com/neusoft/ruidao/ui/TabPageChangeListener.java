/*
 * Marker interface that adds nothing to the support library's ViewPager.OnPageChangeListener.
 */
package com.neusoft.ruidao.ui;

public interface TabPageChangeListener extends android.support.v4.view.ViewPager.OnPageChangeListener {
	
}
