package com.neusoft.ruidao.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.neusoft.ruidao.manager.AppListActivity;

/**
 * Opens the address of a link on the about screen in the browser: tag 0 is the site URL, tag 1
 * the agreement URL (AboutActivity.unusedTexts). The link without a tag (link3) has no address: it
 * opens the list of partner apps.
 */
class AboutItemClickListener implements View.OnClickListener {

    final AboutActivity activity;

    AboutItemClickListener(final AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        Object tag = v.getTag();
        if (tag != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(activity.unusedTexts[(Integer) tag]));
            activity.startActivity(intent);
        } else {
            activity.startActivity(new Intent(activity, AppListActivity.class));
        }
    }
}
