/*
 * Gallery adapter that shows one full-size ImageView for each path in its list. getView builds a
 * new view only when no recycled one is passed in, and tags it with an ImageHolder. bindView runs
 * on every call to point that holder at the current path and start the image load.
 */
package com.neusoft.ruidao.manager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import java.util.ArrayList;

public class ImageGalleryAdapter extends BaseAdapter
{
    com.neusoft.ruidao.net.image.overlay.ImageLoader imageLoader;
    private Context context;
    /**
     * A raw list that bindView reads as Strings, so each entry must be a String path.
     */
    private ArrayList items;
    private String suffix;

    public ImageGalleryAdapter(Context paramContext, ArrayList paramArrayList, com.neusoft.ruidao.net.image.overlay.ImageLoader paramImageLoader, String paramString)
    {
        this.context = paramContext;
        this.items = paramArrayList;
        this.imageLoader = paramImageLoader;
        this.suffix = paramString;
    }

    private View createImageView(int paramInt)
    {
        ImageHolder localImageHolder = new ImageHolder(this);
        View localView = new ImageView(this.context);
        localView.setLayoutParams(new Gallery.LayoutParams(-1, -1));
        localImageHolder.imageView = ((ImageView)localView);
        // FIT_CENTER scales the whole image to fit inside the view and keeps its aspect ratio.
        localImageHolder.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        localView.setTag(localImageHolder);
        return localView;
    }

    private void bindView(View paramView, int paramInt)
    {
        ImageHolder localImageHolder = (ImageHolder)paramView.getTag();
        localImageHolder.path = ((String)this.items.get(paramInt));
        // The load key is the path, a comma, then the suffix: path "p" with suffix "s" gives
        // "p,s".
        this.imageLoader.loadImage(localImageHolder.imageView, localImageHolder.path + "," + this.suffix);
        this.imageLoader.setPlaceholder(-1);
    }

    @Override
    public int getCount()
    {
        return this.items.size();
    }

    @Override
    public Object getItem(int paramInt)
    {
        return this.items.get(paramInt);
    }

    @Override
    public long getItemId(int paramInt)
    {
        // The position is also used as the id.
        return paramInt;
    }

    @Override
    public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
    {
        if (paramView == null)
            paramView = createImageView(paramInt);
        bindView(paramView, paramInt);
        return paramView;
    }
}
