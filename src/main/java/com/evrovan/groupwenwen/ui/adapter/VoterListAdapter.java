/*
 * Shows one row per voting option, each with a title and a nested seven-column grid of voter
 * avatars built by VoterAvatarAdapter. The type given at construction decides the title: 1 uses
 * the option's viewpoint text, and any other value uses a numbered image label. setVoters copies
 * the given items into the adapter's own list.
 */
package com.evrovan.groupwenwen.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrorex.model.distinct.VoterListDataItem;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.util.DisplayUtil;
import com.evrovan.groupwenwen.view.xrecyclerview.FullyGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class VoterListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<VoterListDataItem> voters = new ArrayList<>();
    private int type = 1;
    protected Context context;

    public VoterListAdapter(Context context, int type) {
        this.context = context;
        this.type = type;
    }

    /**
     * Clears and refills the adapter's own list, so later changes to newVoters are not seen; a
     * null newVoters makes addAll throw.
     */
    public void setVoters(List<VoterListDataItem> newVoters) {
        voters.clear();
        voters.addAll(newVoters);
        notifyDataSetChanged();
    }

    public void clear() {
        voters.clear();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_voter_list_item, parent, false);
        return new VoterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Rows are bound only for type 1 or 2; with any other type the holders keep their freshly
        // inflated content.
        if (type == 1) {
            VoterListDataItem item = voters.get(position);
            ((VoterViewHolder) holder).bind(item, position);
        } else if (type == 2) {
            VoterListDataItem item = voters.get(position);
            ((VoterViewHolder) holder).bind(item, position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Delegates to the default, so every row shares one view type.
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return voters.size();
    }

    public class VoterViewHolder extends RecyclerView.ViewHolder {

        private TextView title;
        private RecyclerView voterGrid;

        public VoterViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.voter_list_item_title);
            voterGrid = (RecyclerView) itemView.findViewById(R.id.voter_list_item_grid);
            // The layout manager is set only when the grid has none, using 7 spans to match the
            // divisor in the avatar size.
            if (voterGrid.getLayoutManager() == null) {
                voterGrid.setHasFixedSize(true);
                voterGrid.setLayoutManager(new FullyGridLayoutManager(context, 7));
            }
        }

        public void bind(VoterListDataItem item, int i) {
            if (type == 1) {
                title.setText(item.getViewpoint().trim() + "(" + item.getVoter_total() + ")");
            } else {
                // Image labels count from 1, so position 0 reads 图片1.
                title.setText("图片" + (i + 1) + "(" + item.getVoter_total() + ")");
            }
            // A row with no voters hides both its title and its grid.
            if (item.getVoters() != null && item.getVoters().size() > 0) {
                title.setVisibility(View.VISIBLE);
                voterGrid.setVisibility(View.VISIBLE);
                // The cell size is the screen width minus 114 dp, divided by 7 and truncated; a
                // 1080 px screen with 342 px for the margin gives 738 / 7 = 105.4, so 105 px.
                int itemSize = (int) ((DisplayUtil.getScreenWidth(context) - DisplayUtil.dpToPx(context, 114.0F)) / 7.0f);
                voterGrid.setAdapter(new VoterAvatarAdapter(item.getVoters(), itemSize));
            } else {
                title.setVisibility(View.GONE);
                voterGrid.setVisibility(View.GONE);
            }
        }
    }
}
