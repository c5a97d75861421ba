/*
 * View cache for one ThumbnailAdapter cell, stored as the cell's tag; item is replaced with the
 * bound CoursePic on every bind.
 */
package com.neusoft.ruidao.makecourse.main;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.ruidao.makecourse.api.CoursePic;

class ThumbnailHolder
{
    final ThumbnailAdapter adapter;
    CoursePic item;
    FrameLayout container;
    ImageView thumb;
    TextView title;
    ImageView icon;
    
    ThumbnailHolder(ThumbnailAdapter thumbnailadapter)
    {
        adapter = thumbnailadapter;
    }
}
