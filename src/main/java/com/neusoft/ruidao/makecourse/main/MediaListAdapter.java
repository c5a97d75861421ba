/*
 * Feeds a list of MediaItem objects to a ListView for the course-making fragment. getView inflates
 * a row only when no recycled view is given, then bindItemView fills it with an alternating
 * background, thumbnail, title, size in MB, caption and an upload overlay driven by status. Each
 * bind also makes an UploadTask for the item's progress view, keeps it in loaders at the row
 * position and registers it in CourseCache under the item's task id. Clicks on the status icon go
 * through ItemDeleteListener to host.toggleUpload.
 */
package com.neusoft.ruidao.makecourse.main;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.neusoft.ruidao.makecourse.common.CourseCache;
import com.neusoft.ruidao.makecourse.util.MakeCourseResourceIds;
import com.neusoft.ruidao.net.image.overlay.ImageLoader;
import com.neusoft.ruidao.ui.MakeCourseFragment;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class MediaListAdapter extends BaseAdapter
{
    MakeCourseFragment host;
    private LayoutInflater inflater = null;
    /**
     * The caller's list itself, not a copy; getCount, getItem and bindItemView read it directly.
     */
    private List items;
    /**
     * One UploadTask slot per row position, with nulls for positions not bound yet.
     */
    private List loaders = new ArrayList();
    private ImageLoader imageLoader;
    private Handler handler;
    private int itemHeight;
    
    public MediaListAdapter(MakeCourseFragment host, List data, ImageLoader loader, Handler handler, int height)
    {
        this.host = host;
        this.inflater = LayoutInflater.from(host.getActivity());
        this.items = data;
        this.imageLoader = loader;
        this.handler = handler;
        this.itemHeight = height;
    }
    
    private View createItemView(int position)
    {
        MediaItemHolder holder = new MediaItemHolder(this);
        View view = inflater.inflate(MakeCourseResourceIds.getInstance().getCourseListItem2LayoutId(), null);
        
        holder.container = (RelativeLayout)view.findViewById(MakeCourseResourceIds.getInstance().getItemLayout2Id());
        holder.thumb = (ImageView)view.findViewById(MakeCourseResourceIds.getInstance().getCourseListItem2ImageId());
        holder.title = (TextView)view.findViewById(MakeCourseResourceIds.getInstance().getCourseListItem2NameId());
        holder.sizeText = (TextView)view.findViewById(MakeCourseResourceIds.getInstance().getCourseListItem2SizeId());
        holder.captionText = (TextView)view.findViewById(MakeCourseResourceIds.getInstance().getCourseListItem2DateId());
        holder.overlay = (FrameLayout)view.findViewById(MakeCourseResourceIds.getInstance().getCourseListItem2OperationLayoutId());
        holder.progressView = (CircleProgress)view.findViewById(MakeCourseResourceIds.getInstance().getCourseListItem2CircleProgressId());
        holder.statusIcon = (ImageView)view.findViewById(MakeCourseResourceIds.getInstance().getCourseListItem2OperationIconId());
        
        // -1 is MATCH_PARENT width; every row gets the fixed height passed to the constructor.
        view.setLayoutParams(new AbsListView.LayoutParams(-1, itemHeight));
        view.setTag(holder);
        return view;
    }
    
    private void bindItemView(View view, int position)
    {
        MediaItemHolder holder = (MediaItemHolder)view.getTag();
        MediaItem pic = (MediaItem)items.get(position);
        holder.item = pic;
        
        // Even positions get the white background and odd ones gray, set on each bind so recycled
        // rows get the right color.
        if(position % 2 == 0)
            holder.container.setBackgroundResource(MakeCourseResourceIds.getInstance().getWhiteColorId());
        else
            holder.container.setBackgroundResource(MakeCourseResourceIds.getInstance().getGrayColorId());
        
        // pic
        holder.title.setText(pic.title);
        imageLoader.displayImage(holder.thumb, pic.imageUrl);
        
        // text
        BigDecimal b1 = new BigDecimal(pic.fileSize / 1048576L);
        double size = b1.setScale(2, 4).doubleValue();
        
        // Bytes to megabytes rounded half up to one decimal, e.g. 1,300,000 / 1,048,576 = 1.2398
        // gives 1.2.
        b1 = new BigDecimal((double)pic.fileSize / 1048576D);
        double sizeMB = b1.setScale(1, 4).doubleValue();
        holder.sizeText.setText(host.getResources().getString(MakeCourseResourceIds.getInstance().getSizeId(), new Object[] { Double.valueOf(sizeMB) }));
        
        holder.captionText.setText(pic.caption);
        
        // Status 1 hides the overlay; status 2 shows the pause icon and any other status the
        // upload icon, both with the progress ring set to downloadedSize of fileSize.
        if(pic.status == 1)
        {
            holder.overlay.setVisibility(View.GONE);
        }
        else
        {
            holder.overlay.setVisibility(View.VISIBLE);
            if(pic.status == 2)
                holder.statusIcon.setBackgroundResource(MakeCourseResourceIds.getInstance().getPauseUploadIconId());
            else
                holder.statusIcon.setBackgroundResource(MakeCourseResourceIds.getInstance().getUploadIconId());
            holder.progressView.update(pic.downloadedSize, pic.fileSize);
        }
        
        // The icon carries the holder as its tag so getItemAt(v) can read the item when it is
        // clicked.
        holder.statusIcon.setTag(holder);
        holder.statusIcon.setOnClickListener(new ItemDeleteListener(this));
        
        // upload task
        UploadTask task = new UploadTask(host.getActivity(), pic.taskId, pic.status, holder.progressView, handler);
        // Pads loaders with nulls so set does not throw; with size 0 and position 3 it adds four
        // nulls, then fills index 3.
        while(loaders.size() <= position)
            loaders.add(null);
        loaders.set(position, task);
        
        CourseCache.putEntry(pic.taskId, task);
    }
    
    /**
     * The view must have a MediaItemHolder as its tag, either a row view or its status icon.
     */
    public MediaItem getItemAt(View view)
    {
        MediaItemHolder holder = (MediaItemHolder)view.getTag();
        return holder.item;
    }
    
    public void setItems(List data)
    {
        items = data;
        notifyDataSetChanged();
    }
    
    @Override
    public int getCount()
    {
        return items.size();
    }
    
    @Override
    public Object getItem(int position)
    {
        return items.get(position);
    }
    
    @Override
    public long getItemId(int position)
    {
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        if(convertView == null)
            convertView = createItemView(position);
        
        bindItemView(convertView, position);
        
        return convertView;
    }
}
