/*
 * Feeds a GridView-style list of image urls through a BaseAdapter. getView reuses convert views
 * that carry a holder tag, sizes each cell as a square one third of the screen width less 36dp,
 * and loads the url through ImageLoader. setData swaps the whole list and refreshes.
 */
package com.evrovan.groupwenwen.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ralrorex.image.ImageLoader;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class PicGridAdapter extends BaseAdapter {

    private Context context;
    private List<String> paths = new ArrayList<>();


    public PicGridAdapter(Context c) {
        context = c;
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem returns the position, not the url.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GridItemHolder holder;
        // A convert view is reused only when its tag is a GridItemHolder; any other view is
        // replaced with a freshly inflated one.
        if (convertView == null || convertView.getTag() == null || !(convertView.getTag() instanceof GridItemHolder)) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_pics_gridview_item, null);
            holder = new GridItemHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.detail_gridview_item_pic);
            convertView.setTag(holder);
        }else{
            holder = (GridItemHolder)convertView.getTag();
        }
        // For example, a 1080px screen where 36dp is 108px gives (1080 - 108) / 3 = 324px per
        // cell.
        int itemWidth = (DisplayUtil.getScreenWidth(context) - DisplayUtil.dpToPx(context, 36.0F)) / 3;
        ViewGroup.LayoutParams params = holder.image.getLayoutParams();
        params.width = itemWidth;
        params.height = itemWidth;
        holder.image.setLayoutParams(params);

        String path = paths.get(position);
        ImageLoader.forView(holder.image).loadUrl(path);
        return convertView;
    }

    private class GridItemHolder {
        ImageView image;
    }

    /**
     * Shows these urls in place of the current ones; null clears the grid.
     */
    public void setData(List<String> data) {
        // The given list is kept by reference, not copied.
        paths = data == null ? new ArrayList<String>() : data;
        notifyDataSetChanged();
    }
}
