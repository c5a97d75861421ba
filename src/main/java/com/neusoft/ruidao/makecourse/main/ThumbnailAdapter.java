/*
 * Feeds CoursePic thumbnails to a list or grid as square cells of a fixed size. bindView fills
 * each cell with the picture, a mm:ss audio length and a speaker icon when the picture has audio,
 * a highlight for the selected position, and any pending one-shot animation. Callers change state
 * through setSelectedPosition, animateItems, setItems, setItemsAndSelection and
 * setAnimatePosition; setAnimatePosition waits for the next bind, and animateItems does nothing
 * when given 0.
 */
package com.neusoft.ruidao.makecourse.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.ruidao.makecourse.api.CoursePic;
import com.neusoft.ruidao.makecourse.util.MakeCourseResourceIds;
import com.neusoft.ruidao.net.image.overlay.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

public class ThumbnailAdapter extends BaseAdapter
{
    private Context mContext;
    private LayoutInflater moInflater = null;
    private List mlData = new ArrayList();
    private ImageLoader mImgLoader;
    private int mItemSize = 0;
    /**
     * Index into mlData of the highlighted cell; starts at 0 even when the list is empty.
     */
    private int mSelectedPosition = 0;
    /**
     * -1 means no position; set by setAnimatePosition and cleared after that position is bound
     * once.
     */
    private int mAnimatePosition = -1;
    private boolean mbShowOverlay = false;
    private int mAnimationRes;
    /**
     * Rotation in degrees for every cell, set by animateItems.
     */
    private int mRotation = 0;
    
    public ThumbnailAdapter(Context context, List data, ImageLoader loader, int itemSize, boolean showOverlay)
    {
        mContext = context;
        moInflater = LayoutInflater.from(context);
        mlData = data;
        mImgLoader = loader;
        mItemSize = itemSize;
        // the overlay is always enabled, whatever is passed in
        mbShowOverlay = true;
    }
    
    private void bindView(View convertView, int position)
    {
        ThumbnailHolder holder = (ThumbnailHolder)convertView.getTag();
        CoursePic pic = (CoursePic)mlData.get(position);
        holder.item = pic;
        // Set on each bind so recycled cells pick up a rotation changed by animateItems.
        convertView.setRotation(mRotation);
        
        if(pic.getAudio() != null)
        {
            // Formats the duration as elapsed time in UTC so no time zone offset is added: 95,000
            // ms shows 01:35, and 3,700,000 ms shows 01:40 because the hour is not shown.
            SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
            formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
            holder.title.setText(formatter.format(new Date(pic.getAudio().duration)));
        }
        
        // add animation
        if(pic.needAnimation)
        {
            // Each view gets its own Animation instance; needAnimation is cleared afterwards so
            // later rebinds do not replay it.
            Animation anim = AnimationUtils.loadAnimation(mContext, mAnimationRes);
            holder.thumb.clearAnimation();
            holder.thumb.startAnimation(anim);
            
            Animation animText = AnimationUtils.loadAnimation(mContext, mAnimationRes);
            holder.title.clearAnimation();
            holder.title.startAnimation(animText);
            
            pic.needAnimation = false;
        }
        
        // pic
        if(mAnimatePosition == position)
        {
            // The extra true argument is passed only for the position set by setAnimatePosition,
            // then the position is cleared so it applies once.
            mImgLoader.displayImage(holder.thumb, pic.path, true);
            mAnimatePosition = -1;
        }
        else
        {
            mImgLoader.displayImage(holder.thumb, pic.path);
        }
        
        // background
        if(mSelectedPosition == position)
        {
            holder.container.setBackgroundResource(MakeCourseResourceIds.getInstance().getMakeCourseGalleryItemSelectBgId());
        }
        else
        {
            // Clears the highlight on recycled cells that were selected before.
            holder.container.setBackgroundDrawable(null);
        }
        
        // overlay
        if(pic.hasAudio && mbShowOverlay)
        {
            holder.title.setVisibility(View.VISIBLE);
            holder.icon.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.title.setVisibility(View.GONE);
            holder.icon.setVisibility(View.GONE);
        }
    }
    
    /**
     * Rotation and the square size are applied when the view is inflated; rotation is also set on each bind.
     */
    private View createView(int position)
    {
        ThumbnailHolder holder = new ThumbnailHolder(this);
        View itemView = moInflater.inflate(MakeCourseResourceIds.getInstance().getMakeCourseImageListItemLayoutId(), null);
        holder.container = (FrameLayout)itemView.findViewById(MakeCourseResourceIds.getInstance().getToolMakeCourseItemLayoutId());
        holder.thumb = (ImageView)itemView.findViewById(MakeCourseResourceIds.getInstance().getToolMakeCourseImageId());
        holder.title = (TextView)itemView.findViewById(MakeCourseResourceIds.getInstance().getToolMakeCourseTimeStampId());
        holder.icon = (ImageView)itemView.findViewById(MakeCourseResourceIds.getInstance().getToolMakeCoursePicLoudspeakerIconId());
        
        itemView.setRotation(mRotation);
        itemView.setLayoutParams(new AbsListView.LayoutParams(mItemSize, mItemSize));
        itemView.setTag(holder);
        return itemView;
    }
    
    public int getSelectedPosition()
    {
        return mSelectedPosition;
    }
    
    public void setSelectedPosition(int position)
    {
        mSelectedPosition = position;
        notifyDataSetChanged();
    }
    
    public void animateItems(int anim, int rotation)
    {
        // An anim of 0 is ignored, and so is the rotation passed with it.
        if(anim != 0)
        {
            mAnimationRes = anim;
            mRotation = rotation;
            
            Iterator it = mlData.iterator();
            while(it.hasNext())
            {
                // The flag lives on each CoursePic and is cleared when that picture is next bound.
                CoursePic pic = (CoursePic)it.next();
                pic.needAnimation = true;
            }
            notifyDataSetChanged();
        }
    }
    
    public void setItems(List data)
    {
        mlData = data;
        notifyDataSetChanged();
    }
    
    public void setItemsAndSelection(List data, int selectedPos)
    {
        mlData = data;
        mSelectedPosition = selectedPos;
        notifyDataSetChanged();
    }
    
    public void setAnimatePosition(int position)
    {
        // Does not redraw; it takes effect when that position is next bound, e.g. after a
        // following setItems or setSelectedPosition.
        mAnimatePosition = position;
    }
    
    @Override
    public int getCount()
    {
        return mlData.size();
    }
    
    @Override
    public Object getItem(int position)
    {
        return mlData.get(position);
    }
    
    @Override
    public long getItemId(int position)
    {
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // A cell is inflated only when no recycled view is given; bindView then resets every
        // per-item field on it.
        if(convertView == null)
            convertView = createView(position);
        
        bindView(convertView, position);
        
        return convertView;
    }
}
