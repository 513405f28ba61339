/*
 * Shows a user ranking. The first three users fill a separately supplied header view, and the rest
 * appear as rows numbered from 4. setUsers binds the header only if setHeaderView was called
 * first. It keeps users from index 3 onward as rows. With three or fewer users it keeps a single
 * placeholder NewUser instead, whose uid "uid_jamy" makes getItemViewType return -24 so an empty
 * layout is inflated. Tapping a row opens that user's profile and logs a MobclickAgent event
 * chosen by whether rankType is 1.
 */
package com.evrovan.groupwenwen.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrorex.image.view.SoGoImageView;
import com.ralrorex.model.distinct.NewUser;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.util.DisplayUtil;
import com.evrovan.groupwenwen.util.FormatUtils;
import com.evrovan.groupwenwen.util.IntentNavigator;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class UserRankAdapter2
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<NewUser> users = new ArrayList<>();
    /**
     * Holds the three top-rank slots; while it is null, setUsers skips them and only fills the
     * rows.
     */
    private View headerView;
    private int rankType = 1;
    protected Context context;

    public UserRankAdapter2(Context context, int rankType) {
        this.context = context;
        this.rankType = rankType;
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    /**
     * For example, 10 users put users 0 to 2 in the header and 7 rows (ranks 4 to 10) in the list.
     * With 2 users, the header fills two slots, grays the third, and the list holds only the
     * placeholder. With 0 users, the header is not touched and only the placeholder is added.
     */
    public void setUsers(List<NewUser> users) {
        this.users.clear();
        if (null != headerView) {
            if (users.size() >= 3) {
                bindTopThree(users.subList(0, 3));
            } else  if (users.size() > 0 && users.size() < 3){
                bindTopThree(users.subList(0, users.size()));
            }
        }
        if (users.size() > 3) {
            // The subList view is copied into the adapter's own list, so the caller's list is not
            // kept.
            this.users.addAll(users.subList(3,users.size()));
        } else {
            // placeholder entry that is shown as the empty item
            NewUser nu = new NewUser();
            // getItemViewType compares against this exact uid to pick the empty-row layout.
            nu.setUid("uid_jamy");
            this.users.add(nu);
        }
        notifyDataSetChanged();
    }

    /**
     * Each block fills one header slot when enough users exist. Otherwise it grays the name, hides
     * the praise label, blanks the praise count and sets a fixed placeholder text in the
     * recommended-answer field. A grayed slot keeps the name, image and click listener it had
     * before.
     */
    private void bindTopThree(final List<NewUser> users) {
        // Slot 1 takes 32% of the screen width and slots 2 and 3 take 29% each. On a 1080 px
        // screen, for example, that is 345 px and 313 px.
        int screenWidth = DisplayUtil.getScreenWidth(context);
        {
            final SoGoImageView userHeadImageView =
                    (SoGoImageView) headerView.findViewById(R.id.userlist_item_head_1);

            TextView userTitleTextView =
                    (TextView) headerView.findViewById(R.id.userlist_item_name_1);

            TextView praiseTextView = (TextView) headerView.findViewById(R.id.userlist_item_praise_num_1);
            TextView recAnswerCount = (TextView) headerView.findViewById(R.id.userlist_item_rec_answer_num_1);
            TextView praiseTip = (TextView) headerView.findViewById(R.id.userlist_item_praise_num_name_1);

            View lay_item = headerView.findViewById(R.id.lay_item_1);
            lay_item.getLayoutParams().width = (int)(screenWidth * 0.32f);
            View lay_item2 = headerView.findViewById(R.id.lay_item_2);
            lay_item2.getLayoutParams().width = (int)(screenWidth * 0.29f);
            View lay_item3 = headerView.findViewById(R.id.lay_item_3);
            lay_item3.getLayoutParams().width = (int)(screenWidth * 0.29f);

            // Unlike slots 2 and 3, the first slot's avatar background is never changed here.
            if (users.size() >= 1) {
                final NewUser user1 = users.get(0);
                userHeadImageView.loadString(user1.getPortraitUrl());
                userTitleTextView.setText(user1.getNickName());
                userTitleTextView.setTextColor(Color.parseColor("#282828"));
                // Prepending the empty string makes the argument a String for setText.
                praiseTextView.setText(""+FormatUtils.formatCount(user1.getRecvPraiseNum()));
                praiseTip.setVisibility(View.VISIBLE);
                userHeadImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IntentNavigator.openUserCenter(context, user1.getUid());
                    }
                }) ;
            } else {
                userTitleTextView.setTextColor(Color.parseColor("#CFCFCF"));
                praiseTip.setVisibility(View.GONE);
                praiseTextView.setText("");
                recAnswerCount.setText("推荐回答_");
            }
        }

        {
            SoGoImageView userHeadImageView =
                    (SoGoImageView) headerView.findViewById(R.id.userlist_item_head_2);

            TextView userTitleTextView =
                    (TextView) headerView.findViewById(R.id.userlist_item_name_2);

            TextView praiseTextView = (TextView) headerView.findViewById(R.id.userlist_item_praise_num_2);
            TextView recAnswerCount = (TextView) headerView.findViewById(R.id.userlist_item_rec_answer_num_2);
            TextView praiseTip = (TextView) headerView.findViewById(R.id.userlist_item_praise_num_name_2);

            if (users.size() >= 2) {
                // A filled slot gets the red ring and an empty slot gets the gray ring.
                userHeadImageView.setBackgroundResource(R.drawable.shape_ring_red);
                final NewUser user2 = users.get(1);
                userHeadImageView.loadString(user2.getPortraitUrl());
                userTitleTextView.setText(user2.getNickName());
                userTitleTextView.setTextColor(Color.parseColor("#282828"));
                praiseTextView.setText(""+FormatUtils.formatCount(user2.getRecvPraiseNum()));
                praiseTip.setVisibility(View.VISIBLE);
                userHeadImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IntentNavigator.openUserCenter(context, user2.getUid());
                    }
                }) ;
            } else {
                userHeadImageView.setBackgroundResource(R.drawable.shape_ring_gray3);
                userTitleTextView.setTextColor(Color.parseColor("#CFCFCF"));
                praiseTip.setVisibility(View.GONE);
                praiseTextView.setText("");
                recAnswerCount.setText("推荐回答_");
            }
        }

        {
            SoGoImageView userHeadImageView =
                    (SoGoImageView) headerView.findViewById(R.id.userlist_item_head_3);

            TextView userTitleTextView =
                    (TextView) headerView.findViewById(R.id.userlist_item_name_3);

            TextView praiseTextView = (TextView) headerView.findViewById(R.id.userlist_item_praise_num_3);
            TextView recAnswerCount = (TextView) headerView.findViewById(R.id.userlist_item_rec_answer_num_3);
            TextView praiseTip = (TextView) headerView.findViewById(R.id.userlist_item_praise_num_name_3);

            if (users.size() >= 3) {
                // The third slot shows a user only when all three top users exist.
                userHeadImageView.setBackgroundResource(R.drawable.shape_ring_red);
                final NewUser user3 = users.get(2);
                userTitleTextView.setTextColor(Color.parseColor("#282828"));
                userHeadImageView.loadString(user3.getPortraitUrl());

                userTitleTextView.setText(user3.getNickName());
                praiseTextView.setText(""+FormatUtils.formatCount(user3.getRecvPraiseNum()));
                praiseTip.setVisibility(View.VISIBLE);
                userHeadImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IntentNavigator.openUserCenter(context, user3.getUid());
                    }
                }) ;
            } else {
                userHeadImageView.setBackgroundResource(R.drawable.shape_ring_gray3);
                userTitleTextView.setTextColor(Color.parseColor("#CFCFCF"));
                praiseTip.setVisibility(View.GONE);
                praiseTextView.setText("");
                recAnswerCount.setText("推荐回答_");
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        RecyclerView.ViewHolder holder;
        // -24 is the view type getItemViewType returns for the placeholder entry.
        if(viewType==-24){
            View view = inflater.inflate(R.layout.layout_user_rank_item_empty, parent, false);
            holder = new EmptyViewHolder(view);
        }else{
            View view = inflater.inflate(R.layout.layout_user_rank_item, parent, false);
            holder = new RankViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final NewUser user = users.get(position);
        // Empty holders have nothing to bind.
        if (holder instanceof RankViewHolder) {

            RankViewHolder rvh = (RankViewHolder) holder;
            rvh.bind(user, position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Other rows use their position as the view type, so RecyclerView only reuses a holder for
        // the same position.
        if(users.get(position).getUid().equals("uid_jamy")){
            return -24;
        }
        return position;
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    public class RankViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private SoGoImageView headIcon;
        private TextView nameText;
        private TextView praiseText;
        private TextView noText;
        private TextView recAnswerText;
        private View divider;

        public RankViewHolder(View itemView) {
            super(itemView);
            divider =  itemView.findViewById(R.id.view_spliter);

            headIcon = (SoGoImageView) itemView.findViewById(R.id.userlist_item_head);
            nameText = (TextView) itemView.findViewById(R.id.userlist_item_name);
            praiseText = (TextView) itemView.findViewById(R.id.userlist_item_praise_num);


            noText = (TextView) itemView.findViewById(R.id.userlist_item_no);
            recAnswerText = (TextView) itemView.findViewById(R.id.userlist_item_rec_answer_num);

            itemView.setOnClickListener(this);
        }

        /**
         * Position 0 is the first row below the header, so it shows the divider and rank 4.
         */
        public void bind(NewUser user, int position){
            if(position == 0){
                divider.setVisibility(View.VISIBLE);
            }else{
                divider.setVisibility(View.GONE);
            }
            // An empty portrait URL or a null nickname skips that update, so a recycled holder
            // keeps its previous image or name.
            if (!TextUtils.isEmpty(user.getPortraitUrl()))
                headIcon.loadString(user.getPortraitUrl());
            if (user.getNickName() != null)
                nameText.setText(user.getNickName().trim());
            praiseText.setText(FormatUtils.formatCount(user.getRecvPraiseNum()));
            // the first three users are shown in the header
            noText.setText(String.valueOf(position+4));
        }

        @Override
        public void onClick(View v) {
            // One is subtracted from the layout position before indexing users; for example,
            // layout position 3 opens users[2].
            int position = getLayoutPosition() - 1;
            IntentNavigator.openUserCenter(context, users.get(position).getUid());
            // rankType 1 logs one event name, and any other value logs the other.
            if (rankType == 1) {
                MobclickAgent.onEvent(context, "big_ranking_week_person_click");
            } else {
                MobclickAgent.onEvent(context, "big_ranking_total_person_click");
            }
        }
    }

    /**
     * Inflated for the placeholder entry, which carries no data to bind.
     */
    public class EmptyViewHolder extends RecyclerView.ViewHolder{
        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
