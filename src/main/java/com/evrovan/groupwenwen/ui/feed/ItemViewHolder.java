/*
 * Row view holder that caches child views by ID and offers chainable setters for text, colour,
 * tags, visibility, click listeners and images. Every setter goes through findView, so a child
 * that is found is searched for in the item view only once.
 */
package com.evrovan.groupwenwen.ui.feed;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrorex.image.view.SoGoImageView;
import com.evrovan.groupwenwen.view.SogouImageView;

public class ItemViewHolder extends RecyclerView.ViewHolder {
    /**
     * Child views by ID, filled lazily by findView.
     */
    private SparseArray<View> views = new SparseArray<>();
    private Context context;

    public ItemViewHolder(View itemView) {
        super(itemView);
        this.context = itemView.getContext();
    }

    public Context getContext() {
        return context;
    }

    /**
     * Returns the cached child, or looks it up and caches it. A missing ID stores null, which get
     * also returns, so that ID is searched again on the next call. The cast is unchecked, so
     * asking for the wrong view type fails with ClassCastException where the result is assigned.
     */
    public <T extends View> T findView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public ItemViewHolder setText2(int viewId, String text) {
        TextView view = findView(viewId);
        view.setText(text);
        return this;
    }

    public ItemViewHolder setOnClickListener2(int viewId, View.OnClickListener listener) {
        findView(viewId).setOnClickListener(listener);
        return this;
    }

    public ItemViewHolder setTag2(int viewId, Object tag) {
        findView(viewId).setTag(tag);
        return this;
    }

    public ItemViewHolder setKeyTag(int viewId, int key, Object tag) {
        findView(viewId).setTag(key, tag);

        return this;

    }

    public ItemViewHolder setImageResource2(int viewId, int resId) {
        ImageView view = findView(viewId);
        view.setImageResource(resId);
        return this;
    }

    public ItemViewHolder setTextColor2(int viewId,int textColor){
        TextView view = findView(viewId);
        view.setTextColor(textColor);
        return this;
    }

    public ItemViewHolder setVisibility2(int viewId, int visibility){
        findView(viewId).setVisibility(visibility);
        return this;
    }

    /**
     * Does nothing when the view is absent or is neither of the two image view types handled
     * below.
     */
    public ItemViewHolder setImageUri(int viewId,Uri uri) {
        ImageView view = findView(viewId);
        if (view!=null){
            if (view instanceof SogouImageView){
                ((SogouImageView) view).setImageURI(uri);
            }else if (view instanceof SoGoImageView){
                ((SoGoImageView) view).loadUri(uri);
            }
        }
        return this;
    }
}
