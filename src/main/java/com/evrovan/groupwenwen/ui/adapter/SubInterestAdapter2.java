/*
 * Shows interest tags as cells, each with a URL icon, a name, and a gradient background chosen by
 * cycling through five drawables by position. Tapping the icon opens that tag's interest page
 * through IntentNavigator. The list shows at most 8 tags until toggleExpanded flips the flag.
 * Neither setTags nor toggleExpanded notifies the RecyclerView itself.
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

import java.util.ArrayList;

public class SubInterestAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private Context context;

    /**
     * Indexed by position % 5, so positions 0 to 4 use the five drawables in order and position 7
     * uses the third.
     */
    private final int[] gradientBackgrounds = {
            R.drawable.bg_subinterest_gradient1,
            R.drawable.bg_subinterest_gradient2,
            R.drawable.bg_subinterest_gradient3,
            R.drawable.bg_subinterest_gradient4,
            R.drawable.bg_subinterest_gradient5
    };

    /**
     * setTags replaces this reference with the caller's list rather than copying its entries.
     */
    protected ArrayList<NewTagInfo> tags = new ArrayList<NewTagInfo>();

    private boolean expanded = false;

    /**
     * This context is used both to inflate rows and to open the interest page.
     */
    public SubInterestAdapter2(Context context){
        this.context = context;
    }

    public void setTags(ArrayList<NewTagInfo> tags){
        this.tags = tags;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.sub_interest_item_layout, parent, false);
        return new SubInterestViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // For example, position 12 gives 12 % 5 = 2, the third gradient.
        int gradientIndex = position % 5;

        SubInterestViewHolder vh = (SubInterestViewHolder) holder;

        ImageLoader.forView(vh.iconView).loadUrl(tags.get(position).getIcon());

        vh.coverView.setImageResource(gradientBackgrounds[gradientIndex]);

        vh.nameView.setText(tags.get(position).getTag_name());

        // A new listener is attached on every bind. It captures the position at bind time, and
        // that index is read from tags when the click happens.
        vh.iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentNavigator.openInterest(context,tags.get(position).getTag_id());
            }
        });
    }

    public void toggleExpanded(){
        this.expanded = !expanded;
    }

    /**
     * For example, 12 tags give 8 rows collapsed and 12 rows expanded, while 5 tags give 5 rows
     * either way.
     */
    @Override
    public int getItemCount() {
        // collapsed lists show at most 8 tags
        if (tags.size() <= 8 || expanded) {
            return tags.size();
        } else {
            return 8;
        }
    }

    /**
     * Clicks are handled by the icon listener set in onBindViewHolder; this holder's own onClick
     * does nothing.
     */
    public class SubInterestViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        ImageView iconView;
        ImageView coverView;
        TextView nameView;

        public SubInterestViewHolder(View itemView) {
            super(itemView);

            iconView = (ImageView) itemView.findViewById(R.id.sub_interest_item_icon);
            coverView = (ImageView) itemView.findViewById(R.id.sub_interest_item_cover);
            nameView = (TextView) itemView.findViewById(R.id.sub_interest_item_cname);
        }

        @Override
        public void onClick(View v) {

        }
    }
}
