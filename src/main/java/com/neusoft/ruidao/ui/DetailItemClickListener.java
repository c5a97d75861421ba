/*
 * Handles a tap on a sub-category chip in an expanded detail row. It collapses all detail rows,
 * then opens the resource list screen with the chip's key as the category ID and its value as the
 * title.
 */
package com.neusoft.ruidao.ui;

import android.content.Intent;
import android.view.View;

import com.neusoft.ruidao.model.KeyValue;

class DetailItemClickListener implements View.OnClickListener {
    final DiscoveryFragment fragment;

    DetailItemClickListener(DiscoveryFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onClick(View v) {
        fragment.hideDetails();

        // fillDetailRow sets this tag to the chip's KeyValue item.
        KeyValue data = (KeyValue) v.getTag();
        Intent intent = new Intent(fragment.getActivity(), DiscoveryResourceActivity.class);
        intent.putExtra("categoryID", data.key);
        intent.putExtra("title", data.value);
        fragment.startActivity(intent);
    }
}
