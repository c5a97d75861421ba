/*
 * Reveals the search bar, moves focus into the search field and asks the input method to show the
 * keyboard for it.
 */
package com.neusoft.ruidao.ui;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Click listener for opening the main title-bar search box.
 */
class SearchOpenClickListener implements android.view.View.OnClickListener {

    final MainScreenActivity activity;

    SearchOpenClickListener(final MainScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        activity.searchLayout.setVisibility(View.VISIBLE);
        // Requesting focus first lets showSoftInput target the field that now receives input.
        activity.searchEdit.requestFocus();
        final InputMethodManager manager = (InputMethodManager)
                activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.showSoftInput(activity.searchEdit, 2);
    }
}
