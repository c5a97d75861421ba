/*
 * Shows one folder's image paths as a grid of thumbnails with checkboxes and tracks which paths
 * are selected. The selection list is taken from SearchHistory at construction, so paths chosen in
 * other folders stay selected, and the activity saves it back after changes. Thumbnails follow the
 * group adapter's pattern: tag the image with its path, then show a returned bitmap at once or a
 * default icon until SelectImageCallback delivers one. Each bound row's checkbox is recomputed
 * from the selection list.
 */
package com.neusoft.ruidao.makecourse.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.neusoft.ruidao.makecourse.util.MakeCourseResourceIds;

import java.util.ArrayList;

/**
 *
 * @ClassName: SelectImageAdapter
 * @Description: 选择图片适配器
 *
 */
public class SelectImageAdapter extends BaseAdapter {
    private Context context = null;
    private ArrayList imagePaths = new ArrayList();
    private ArrayList selectedPaths = new ArrayList();
    View gridView = null;
    
    public SelectImageAdapter(Context context, ArrayList imagePaths, View gridView) {
        this.imagePaths = imagePaths;
        this.context = context;
        // The list returned by SearchHistory becomes the live selection; select, deselect and
        // clearSelection change it in place.
        selectedPaths = SearchHistory.getSearchHistory(context);
        this.gridView = gridView;
    }

    private void deselect(String path) {
        this.selectedPaths.remove(path);
    }
    public String getPath(int position) {
       return (position >= 0 && position <= imagePaths.size()) ?
               (String)imagePaths.get(position) : null;
    }
    
    public void clearSelection() {
        this.selectedPaths.clear();
        this.notifyDataSetChanged();
    }
    
	public void toggleSelection(View view) {
		// The tapped row's holder supplies both the path and the current checkbox state; the
		// checkbox flips first, then the path is added or removed so the list follows the new
		// state.
		SelectViewHolder holder = (SelectViewHolder)view.getTag();
        String path = holder.path;
        boolean is = holder.checkBox.isChecked();
        holder.checkBox.setChecked(!is);
        if(!is) {
            select(path);
        } else {
            deselect(path);
        }
    }
    
    public void select(String path) {
        // select never adds a path that is already in the list.
        if(!selectedPaths.contains(path)) {
            selectedPaths.add(path);
        }
    }
    
    public ArrayList getSelectedPaths() {
    	return selectedPaths;
    }
    
    @Override
    public int getCount() {
        return imagePaths.size();
    }

    @Override
    public Object getItem(int position) {
        return getPath(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	SelectViewHolder holder = null;
        if(convertView == null) {
            holder = new SelectViewHolder();
            convertView = LayoutInflater.from(context).inflate(MakeCourseResourceIds.getInstance().getLoadImageListItemLayoutId(), null);
            holder.image = (ImageLoadImageView)convertView.findViewById(MakeCourseResourceIds.getInstance().getListItemImageId());
            holder.container = convertView.findViewById(MakeCourseResourceIds.getInstance().getListItemCheckBoxClickAreaId());
            holder.checkBox = (CheckBox)convertView.findViewById(MakeCourseResourceIds.getInstance().getListItemCheckBoxId());
            convertView.setTag(holder);
        } else {
            holder = (SelectViewHolder)convertView.getTag();
        }

        String path = getPath(position);
        holder.path = path;
        holder.image.setTag(path);
        Bitmap bitmap = ImageLoader.getInstance().load(path, holder.image.getPoint(), new SelectImageCallback(this));
        if(bitmap != null) {
            holder.image.setImageBitmap(bitmap);
        } else {
            holder.image.setImageResource(MakeCourseResourceIds.getInstance().getDefaultCourseIconId());
        }

        // Reset first because a recycled row may still carry a previous path's checked state; it
        // is then checked if the path appears in the selection.
        holder.checkBox.setChecked(false);
        for(String paht : (ArrayList<String>) selectedPaths) {
            if(paht.equals(path)) {
                holder.checkBox.setChecked(true);
            }
        }

        return convertView;
    }
}
