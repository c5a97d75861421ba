/*
 * Submits the trimmed search text to SearchResultActivity, then hides and clears the search bar;
 * blank input is ignored and leaves the bar open.
 */
package com.neusoft.ruidao.ui;

import android.content.Intent;
import android.view.View;

/**
 * Click listener that submits the entered search text.
 */
class SearchSubmitClickListener implements android.view.View.OnClickListener {

    final MainScreenActivity activity;

    SearchSubmitClickListener(final MainScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        final String searchString = activity.searchEdit.getText().toString().trim();
        // Because the text is trimmed first, input made only of spaces does nothing, and the
        // trimmed string is what reaches the results screen.
        if (!searchString.equals("")) {

            final Intent intent = new Intent(activity, SearchResultActivity.class);
            intent.putExtra("searchString", searchString);
            activity.startActivity(intent);

            activity.searchLayout.setVisibility(View.GONE);
            activity.searchEdit.setText("");
        }
    }
}
