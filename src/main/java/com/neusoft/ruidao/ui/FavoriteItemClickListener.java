/*
 * Posts the favorite bound to a tapped item's text to the adapter's handler.
 */
package com.neusoft.ruidao.ui;

import android.os.Message;
import android.view.View;

class FavoriteItemClickListener implements View.OnClickListener {

	final FavoriteListAdapter adapter;

	FavoriteItemClickListener(FavoriteListAdapter adapter) {
		this.adapter = adapter;
	}

    @Override
    public void onClick(View v) {
		// The tag is the holder that createItemView set on the text view, and each bind refreshes
		// its favorite, so a recycled view posts its current item.
		FavoriteViewHolder tag = (FavoriteViewHolder) v.getTag();
		Message msg = new Message();
		msg.obj = tag.favorite;
    	adapter.handler.sendMessage(msg);
    }

}
