/*
 * Clicked on a row's status icon, it looks up that row's MediaItem through the icon's holder tag
 * and asks the host fragment to toggle its upload.
 */
package com.neusoft.ruidao.makecourse.main;

import android.view.View;

class ItemDeleteListener
        implements View.OnClickListener
{
    final MediaListAdapter adapter;
    
    ItemDeleteListener(MediaListAdapter medialistadapter)
    {
        adapter = medialistadapter;
    }
    
    @Override
    public void onClick(View v)
    {
        MediaItem item = adapter.getItemAt(v);
        adapter.host.toggleUpload(item);
    }
}
