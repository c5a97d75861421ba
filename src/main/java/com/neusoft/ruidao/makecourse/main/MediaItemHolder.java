/*
 * Per-row view cache for MediaListAdapter, set as the tag of both the row view and its status
 * icon; item is replaced on each bind so click handlers reach the current MediaItem.
 */
package com.neusoft.ruidao.makecourse.main;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class MediaItemHolder
{
    final MediaListAdapter adapter;
    MediaItem item;
    RelativeLayout container;
    ImageView thumb;
    TextView title;
    TextView sizeText;
    TextView captionText;
    FrameLayout overlay;
    CircleProgress progressView;
    ImageView statusIcon;
    
    MediaItemHolder(MediaListAdapter medialistadapter)
    {
        adapter = medialistadapter;
    }
}
