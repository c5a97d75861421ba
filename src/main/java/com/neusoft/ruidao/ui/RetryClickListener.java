/*
 * Retries the category request of the fragment reached through the given callback and switches its
 * loading layout back to the loading display.
 */
package com.neusoft.ruidao.ui;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final CategoryListCallback callback;

    RetryClickListener(CategoryListCallback callback) {
        this.callback = callback;
    }


    @Override
    public void onClick(View v) {
        // loadCategories creates a new CategoryListCallback for the retry.
        callback.fragment.loadCategories();
        callback.fragment.loadingLayout.showLoading();
    }
}
