/*
 * Shows interest tags in two row styles chosen by each tag's level: level 1 gets an icon row and
 * every other level a text-only row. Binding a row logs a page-view event. Tapping a row opens the
 * interest page for the tag's id through openTag and logs click events. Event names are built by
 * putting the tag id in place of "#" in a template.
 */
package com.evrovan.groupwenwen.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrorex.image.ImageLoader;
import com.ralrorex.model.distinct.NewTagInfo;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.util.IntentNavigator;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class TagAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected ArrayList<NewTagInfo> tags = new ArrayList<NewTagInfo>();
    protected Context context;

    public TagAdapter(Context ctx) {
        context = ctx;
    }

    /**
     * Keeps the caller's list reference itself; a null list gives zero rows because getItemCount
     * checks for null.
     */
    public void setTags(ArrayList<NewTagInfo> newTags) {
        tags = newTags;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // View type 1 inflates the icon layout and any other level inflates the text layout,
        // matching the instanceof checks in onBindViewHolder.
        return viewType == 1 ? new TagViewHolder(inflater.inflate(R.layout.plus_add_item2, parent, false))
                : new SubTagViewHolder(inflater.inflate(R.layout.plus_add_item_text, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NewTagInfo info = tags.get(position);
        if (holder instanceof TagViewHolder) {
            TagViewHolder tagHolder = (TagViewHolder) holder;
            tagHolder.textView.setText(info.getTag_name());
            tagHolder.iconView.setVisibility(View.VISIBLE);
            ImageLoader.forView(tagHolder.iconView).loadUrl(info.getIcon());
            // With tag id "7", the event name becomes "home_like_follow_7_pv"; it is sent on every
            // bind, so scrolling a row back into view logs it again.
            MobclickAgent.onEvent(context,"home_like_follow_#_pv".replace("#", info.getTag_id()));
        } else if (holder instanceof SubTagViewHolder) {
            SubTagViewHolder subHolder = (SubTagViewHolder) holder;
            subHolder.textView.setText(info.getTag_name());
            MobclickAgent.onEvent(context,"home_like_subfollow_#_pv".replace("#", info.getTag_id()));
        }
    }

    @Override
    public int getItemCount() {
        return tags == null ? 0 : tags.size();
    }

    @Override
    public int getItemViewType(int position) {
        return tags.get(position).getLevel();
    }

    public class TagViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView iconView;
        TextView textView;

        public TagViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.interest_plus_item_icon);
            textView = (TextView) itemView.findViewById(R.id.interest_plus_item_text);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The layout position indexes tags, so the tag opened and the ids logged belong to the
            // row as it is currently laid out.
            final int position = getLayoutPosition();
            openTag(position);
            MobclickAgent.onEvent(context, "home_like_follow_#_click".replace("#", tags.get(position).getTag_id()));
            MobclickAgent.onEvent(context, "home_like_follow_click");
        }
    }

    public class SubTagViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView textView;

        public SubTagViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.interest_plus_item_text);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            final int position = getLayoutPosition();
            openTag(position);

            // Text rows log the same page-view name used at bind time, then a click event whose
            // name contains the tag id twice, such as "7_like_more_7_sublike_click" for id "7".
            MobclickAgent.onEvent(context, "home_like_subfollow_#_pv".replace("#", tags.get(position).getTag_id()));
            MobclickAgent.onEvent(context, tags.get(position).getTag_id() + "_like_more_" + tags.get(position).getTag_id()
                    + "_sublike_click");
        }
    }

    /**
     * Both row types open tags through here, passing the tag id as a string.
     */
    private void openTag(int position) {
        String id = tags.get(position).getTag_id();
        IntentNavigator.openInterest(context, id);
    }

}
