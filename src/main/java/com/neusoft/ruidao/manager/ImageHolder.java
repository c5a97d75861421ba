/*
 * Per-view tag for ImageGalleryAdapter that holds the ImageView to fill and the path last bound to
 * it.
 */
package com.neusoft.ruidao.manager;

import android.widget.ImageView;

public class ImageHolder
{
    public String path;
    ImageView imageView;
    final ImageGalleryAdapter adapter;

    public ImageHolder(ImageGalleryAdapter paramImageGalleryAdapter)
    {
        this.adapter = paramImageGalleryAdapter;
    }
}
