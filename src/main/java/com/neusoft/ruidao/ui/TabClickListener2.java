/*
 * Tab click handler for TabPageIndicator. It moves the pager to the tapped tab's index and, when
 * that tab was already current, notifies the reselected listener.
 */
package com.neusoft.ruidao.ui;

import android.view.View;

class TabClickListener2 implements View.OnClickListener {
	
	final TabPageIndicator indicator;
	
	TabClickListener2(final TabPageIndicator indicator) {
		this.indicator = indicator;
	}
	
    @Override
    public void onClick(final View view) {
        final TabView tabView = (TabView) view;
        // The old index must be read before setCurrentItem; afterwards it would always equal the
        // new one and every tap would count as a reselect.
        final int oldSelected = indicator.pager.getCurrentItem();
        final int newSelected = tabView.getIndex();
        indicator.pager.setCurrentItem(newSelected);
        if (oldSelected == newSelected && indicator.reselectedListener != null) {
        	indicator.reselectedListener.onTabReselected(newSelected);
        }
    }
}
