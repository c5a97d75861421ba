/*
 * Click handler that hides the promptPopup of the activity that owns the SearchInputView, reached
 * through the view's activity field.
 */
package com.neusoft.ruidao.manager;

import android.view.View;

class HideDialogClickListener implements View.OnClickListener {
    final SearchInputView searchView;

    HideDialogClickListener(SearchInputView paramSearchInputView)
    {
        this.searchView = paramSearchInputView;
    }

    @Override
    public void onClick(View paramView) {
        this.searchView.activity.promptPopup.hide();
    }
}
