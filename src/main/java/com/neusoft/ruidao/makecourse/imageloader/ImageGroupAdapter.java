/*
 * Feeds ImageGroup folders to a grid, one row per folder showing its first image as cover, its
 * name and a formatted image count. Rows are recycled through a GroupViewHolder stored as the view
 * tag. Covers come from ImageLoader: a bitmap returned at once is shown directly, otherwise a
 * default icon is shown and GroupImageCallback later swaps in the bitmap by searching the stored
 * grid view for the view tagged with the path.
 */
package com.neusoft.ruidao.makecourse.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.neusoft.ruidao.makecourse.util.MakeCourseResourceIds;

import java.util.List;

public class ImageGroupAdapter extends BaseAdapter {
    private Context context = null;
    private List groups = null;
    /**
     * Package-visible so GroupImageCallback can search it for a tagged ImageView.
     */
    View gridView = null;
    
    public ImageGroupAdapter(Context context,List groups, View gridView) {
        this.groups = groups;
        this.context = context;
        
        this.gridView = gridView;
    }
    
    public ImageGroup getGroup(int position) {
       return (position >= 0 && position <= groups.size()) ? 
		      (ImageGroup)groups.get(position) : null;
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public Object getItem(int position) {
        return getGroup(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	GroupViewHolder holder = null;
        if(convertView == null) {
            holder = new GroupViewHolder();
            convertView = LayoutInflater.from(context).inflate(MakeCourseResourceIds.getInstance().getLoadImageGroupItemLayoutId(), null);
            holder.image = (ImageLoadImageView)convertView.findViewById(MakeCourseResourceIds.getInstance().getGroupItemImageId());
            holder.nameView = (TextView)convertView.findViewById(MakeCourseResourceIds.getInstance().getGroupItemTitleId());
            holder.countView = (TextView)convertView.findViewById(MakeCourseResourceIds.getInstance().getGroupItemCountId());
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder)convertView.getTag();
        }
        
        ImageGroup group = getGroup(position);
        if(group != null) {        	
        	String path = group.getFirstImagePath();
        	holder.nameView.setText(group.getDirName());
        	holder.countView.setText(context.getString(MakeCourseResourceIds.getInstance().getImageCountId(), group.getImageCount()));
        	
        	// Tagging the image with its path before the load lets the callback find this view
        	// later; if the row is recycled for another folder the tag changes and the late bitmap
        	// finds no match.
        	holder.image.setTag(path);
		    Bitmap bitmap = ImageLoader.getInstance().load(path, holder.image.getPoint(), new GroupImageCallback(this));
		    if(bitmap != null) {
			    holder.image.setImageBitmap(bitmap);
		    } else {
			    holder.image.setImageResource(MakeCourseResourceIds.getInstance().getDefaultCourseIconId());
		    }
        }
        
        return convertView;
    }
}
