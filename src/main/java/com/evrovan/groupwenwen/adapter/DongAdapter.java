package com.evrovan.groupwenwen.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.activity.DongActivity;
import com.evrovan.groupwenwen.model.discover.DongData;
import com.evrovan.groupwenwen.view.SogouDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现页“动一发”横向列表：图片、话题和参与人数，点开是该条的网页（DongActivity）。
 */
public class DongAdapter extends RecyclerView.Adapter<DongAdapter.DongViewHolder> {
    private Context context;
    private List<DongData> items = new ArrayList<>();

    public DongAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the rows; a null list clears them.
     */
    public void setData(List<DongData> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public DongViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_dong, parent, false);
        return new DongViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DongViewHolder holder, int position) {
        DongData dong = items.get(position);
        if (!TextUtils.isEmpty(dong.getPicurl())) {
            holder.picView.setUri(Uri.parse(dong.getPicurl()));
        }
        holder.topicView.setText(dong.getTopic());
        holder.userNumView.setText(context.getString(R.string.dong_user_num,
                TextUtils.isEmpty(dong.getUserNum()) ? "0" : dong.getUserNum()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class DongViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        SogouDraweeView picView;
        TextView topicView;
        TextView userNumView;

        DongViewHolder(View itemView) {
            super(itemView);
            picView = (SogouDraweeView) itemView.findViewById(R.id.iv_dong_pic);
            topicView = (TextView) itemView.findViewById(R.id.tv_dong_topic);
            userNumView = (TextView) itemView.findViewById(R.id.tv_dong_user_num);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // An item without a page address opens nothing.
            String url = items.get(position).getUrl();
            if (!TextUtils.isEmpty(url)) {
                Intent intent = new Intent(context, DongActivity.class);
                intent.putExtra("url", url);
                context.startActivity(intent);
            }
        }
    }
}
