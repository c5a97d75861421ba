/*
 * Opens a tapped promo item in the web view screen, using the adapter's name for the view as the
 * title and its id value as the URL.
 */
package com.neusoft.ruidao.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class PropagandaItemClickListener implements AdapterView.OnItemClickListener {
    final DiscoveryPropagandaActivity activity;

    PropagandaItemClickListener (DiscoveryPropagandaActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("title", activity.adapter.getName(view));
        intent.putExtra("url", activity.adapter.getId(view));
        activity.startActivity(intent);
    }
}
