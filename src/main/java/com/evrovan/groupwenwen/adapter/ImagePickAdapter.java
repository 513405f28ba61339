package com.evrovan.groupwenwen.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.evrovan.groupwenwen.util.DisplayUtil;
import com.evrovan.groupwenwen.view.SogouDraweeView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Row of the pictures picked for a question (PublishQFragment): one square thumbnail per local
 * file path, in the order given.
 */
public class ImagePickAdapter extends RecyclerView.Adapter<ImagePickAdapter.ImageHolder> {

    private final Context context;
    private final List<String> imagePaths = new ArrayList<>();

    public ImagePickAdapter(Context context) {
        this.context = context;
    }

    /** Shows these paths in place of the current ones; null clears the row. */
    public void setImagePaths(String[] paths) {
        imagePaths.clear();
        if (paths != null) {
            imagePaths.addAll(Arrays.asList(paths));
        }
        notifyDataSetChanged();
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SogouDraweeView imageView = new SogouDraweeView(context);
        int size = DisplayUtil.dpToPx(context, 70);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
        int margin = DisplayUtil.dpToPx(context, 4);
        params.setMargins(margin, margin, margin, margin);
        imageView.setLayoutParams(params);
        return new ImageHolder(imageView);
    }

    @Override
    public void onBindViewHolder(ImageHolder holder, int position) {
        holder.imageView.setUri(Uri.parse("file://" + imagePaths.get(position)));
    }

    @Override
    public int getItemCount() {
        return imagePaths.size();
    }

    static class ImageHolder extends RecyclerView.ViewHolder {
        final SogouDraweeView imageView;

        ImageHolder(SogouDraweeView imageView) {
            super(imageView);
            this.imageView = imageView;
        }
    }
}
