/*
 * Shows a horizontal strip of up to four recommended topics on a homepage tab. Each card has a
 * colored background, an icon, a title, a content count and a follow button, and the strip also
 * has a button leading to the topic square. HotTopicHolder inflates the cards on each bind and
 * stores everything a click needs in view tags. That lets one static mClickListener serve every
 * holder by reading the tag id, tab id, follow state, slot and progress bar back from the tapped
 * view. Follow toggles go through FollowStateStore, guarded by the static isOperatingTopic flag.
 * While attached, a holder listens on EventBus and redraws its follow buttons from
 * FollowStateStore.
 */
package com.evrovan.groupwenwen.model.layoutdata;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralrorex.model.distinct.BaseData;
import com.ralrorex.model.distinct.Event;
import com.ralrorex.model.distinct.NewTagInfo;
import com.ralrorex.util.NetworkUtil2;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.core.account.UserManager;
import com.evrovan.groupwenwen.deeplink.StatisticReporter;
import com.evrovan.groupwenwen.ui.activity.NewTopicDetailActivity;
import com.evrovan.groupwenwen.ui.cardpart.CardViewHolder;
import com.evrovan.groupwenwen.ui.cardpart.CommonCardViewHolder;
import com.evrovan.groupwenwen.ui.cardpart.LayoutData;
import com.evrovan.groupwenwen.ui.dialog.LoginDialogActivity;
import com.evrovan.groupwenwen.util.FollowStateStore;
import com.evrovan.groupwenwen.util.IntentNavigator;
import com.evrovan.groupwenwen.util.CountFormatter;
import com.evrovan.groupwenwen.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeRecLayoutData extends LayoutData {
    public static final String TAG="HomeRecLayoutData";
    /**
     * Caps how many cards are drawn, so a longer list is cut to its first four entries. This
     * matches the four background and icon cases below.
     */
    private static final int MAX_SIZE=4;//最大个数
    private List<NewTagInfo> homeRecList = new ArrayList<>();
    /**
     * Static, so one pending follow request blocks follow taps on every recommendation card in
     * every holder until a callback clears it.
     */
    static boolean isOperatingTopic = false;
    private String mTagId = "";
    public HomeRecLayoutData(List<NewTagInfo> recList, String tagId) {
        this.homeRecList = recList;
        this.mTagId = tagId;
    }

    @Override
    public String getId() {
        // The id is the layout resource id written as text, so all instances of this row share one
        // id.
        return getItemLayoutId() + "";
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_homepage_reclist;
    }

    @Override
    public CardViewHolder createViewHolder(Context context, View itemView) {
        // The tab id passed here is replaced by the layout data's own id on each bind.
        HotTopicHolder hotTopicHolder=new HotTopicHolder(itemView,mTagId);
        return hotTopicHolder;
    }

    public static class HotTopicHolder extends CommonCardViewHolder {
        private LinearLayout cardContainer;
        /**
         * Set from the layout data on each bind. bindData(View, int, boolean) reads its entries by
         * card position.
         */
        List<NewTagInfo> homeRecList = new ArrayList<>();
        private View goTopicSquareView;
        /**
         * Card views in slot order, recreated on each bind. updateFocusStatus walks them to redraw
         * the follow icons.
         */
        private View[] mPageViews;
        private String mTagId;

        public HotTopicHolder(View itemView,String tagId) {
            super(itemView);
            goTopicSquareView = itemView.findViewById(R.id.iv_go_topic_square);
            cardContainer = (LinearLayout) itemView.findViewById(R.id.horizontal_cardlist_container);
            mTagId = tagId;
        }

        @Override
        public void onViewAttachedToWindow() {
            super.onViewAttachedToWindow();
            // Registered on attach and removed on detach, so only attached holders receive
            // TopicStatusChangedEvent.
            EventBus.getDefault().register(this);
        }

        @Override
        public void onViewDetachedFromWindow() {
            super.onViewDetachedFromWindow();
            // Checks registration first, so a detach without a matching attach skips the
            // unregister.
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        }

        /**
         * Delivered on the main thread because the handler updates views.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onFocusChangedEvent(Event.TopicStatusChangedEvent event) {
            updateFocusStatus();
        }

        /**
         * Rebinds with isBindData false, which refreshes only the follow icon, the button tags and
         * the listeners, not the image, title or count text.
         */
        private void updateFocusStatus() {
            for (int i=0; i < mPageViews.length; i++) {
                bindData(mPageViews[i], i, false);
            }
        }

        @Override
        public void bindData(Context context, LayoutData layoutData, int pos) {
            Log.d(TAG, "bindData: ..position:"+pos);
            HomeRecLayoutData data = (HomeRecLayoutData) layoutData;
            // The holder keeps a reference to the data's list, so later rebinds and events read
            // and update the same NewTagInfo objects.
            homeRecList = data.homeRecList;
            mTagId = data.mTagId;
            if(homeRecList != null) {
                // For example, a list of 6 gives a count of 4, and an empty list gives a count of
                // 0 and an empty mPageViews array.
                int count = Math.min(MAX_SIZE,homeRecList.size());
                mPageViews = new View[count];

                goTopicSquareView.setTag(R.id.tab_tag_id,mTagId);
                goTopicSquareView.setOnClickListener(mClickListener);
                if (homeRecList != null && homeRecList.size() > 0) {
                    LayoutInflater inflater = LayoutInflater.from(context);
                    // Cards are inflated fresh on each bind, so the old children are removed first
                    // to stop the strip growing each time the holder is reused.
                    cardContainer.removeAllViews();
                    int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
                    for (int i=0; i< count; i++) {
                        NewTagInfo recTopic = homeRecList.get(i);
                        // Inflated without a parent, then given explicit LayoutParams: full
                        // height, plus a width and right margin taken from dimension resources.
                        View childView = inflater.inflate(R.layout.item_homepage_rec_topic, null);
                        LinearLayout.LayoutParams parent = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
                        parent.width= context.getResources().getDimensionPixelSize(R.dimen.home_rec_card_width);
                        parent.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.homerec_card_margin);
                        cardContainer.addView(childView,parent);

                        View bgImg = childView.findViewById(R.id.iv_top_bg);
                        mPageViews[i] = childView;

                        // The slot index picks the background and stroke drawables; since count
                        // never exceeds four, every card lands in one of these cases.
                        switch (i) {
                            case 0:
                                bgImg.setBackgroundResource(R.drawable.bg_first_rec_topic);
                                childView.setBackgroundResource(R.drawable.bg_first_rec_topic_stroke);
                                break;
                            case 1:
                                bgImg.setBackgroundResource(R.drawable.bg_second_rec_topic);
                                childView.setBackgroundResource(R.drawable.bg_second_rec_topic_stroke);
                                break;
                            case 2:
                                bgImg.setBackgroundResource(R.drawable.bg_third_rec_topic);
                                childView.setBackgroundResource(R.drawable.bg_third_rec_topic_stroke);
                                break;
                            case 3:
                                bgImg.setBackgroundResource(R.drawable.bg_fourth_rec_topic);
                                childView.setBackgroundResource(R.drawable.bg_four_rec_topic_stroke);
                                break;
                        }
                        // Passing true draws the whole card, including the image, title and count
                        // text as well as the follow state.
                        bindData(childView, i, true);
                    }

                }
            }
        }

        public void bindData(View rootView, int pos, boolean isBindData) {
            // pos must be a valid index into homeRecList; both callers pass an index below count.
            final NewTagInfo recTopic = homeRecList.get(pos);
            View cardArea = rootView.findViewById(R.id.rl_card_area);
            // The plain tag holds the topic id and the keyed tag holds the tab id; the card-click
            // branch reads both back.
            cardArea.setTag(recTopic.getTag_id());
            cardArea.setTag(R.id.tab_tag_id,mTagId);
            // Writes the FollowStateStore state back into the shared NewTagInfo as 1 or 0, so the
            // icon and the tag_status tag below agree with it.
            recTopic.setIsCurUserFollow(FollowStateStore.isFocusTopic(recTopic.getTag_id()) ? 1 : 0);

            cardArea.setOnClickListener(mClickListener);

            ImageView recTopicImage = (ImageView) rootView.findViewById(R.id.sdv_topic_image);
            TextView recTopicTitleView = (TextView) rootView.findViewById(R.id.tv_topic_title);
            TextView recTopicFcousInfo = (TextView) rootView.findViewById(R.id.tv_update_count);
            ImageView recTopicUserCount = (ImageView) rootView.findViewById(R.id.iv_interest_op);
            ProgressBar topicFocusBar = (ProgressBar) rootView.findViewById(R.id.topic_focus_progress);
            if (isBindData) {
                recTopicImage.setImageURI(Uri.parse(recTopic.getIcon()));
                String title = recTopic.getTag_name();
                recTopicTitleView.setText(title);
                // Titles longer than seven characters are left-aligned and shorter ones are
                // centered; for example, a 5-character name is centered.
                if (title.length() > 7) {
                    recTopicTitleView.setGravity(Gravity.LEFT);
                } else {
                    recTopicTitleView.setGravity(Gravity.CENTER_HORIZONTAL);
                }
                // The content count is formatted by CountFormatter and placed between a fixed
                // prefix and suffix.
                recTopicFcousInfo.setText("共" + CountFormatter.format(recTopic.getContentNum()) + "篇内容");
            }

            // An unfollowed card gets an add icon that depends on its slot, while every followed
            // card gets the shared added icon.
            switch (pos) {
                case 0:
                    recTopicUserCount.setImageResource(recTopic.getIsCurUserFollow() > 0 ? R.drawable.ic_discover_added_rec : R.drawable.ic_discover_add_rec_first);
                    break;
                case 1:
                    recTopicUserCount.setImageResource(recTopic.getIsCurUserFollow() > 0 ? R.drawable.ic_discover_added_rec : R.drawable.ic_discover_add_rec_second);
                    break;
                case 2:
                    recTopicUserCount.setImageResource(recTopic.getIsCurUserFollow() > 0 ? R.drawable.ic_discover_added_rec : R.drawable.ic_discover_add_rec_third);
                    break;
                case 3:
                    recTopicUserCount.setImageResource(recTopic.getIsCurUserFollow() > 0 ? R.drawable.ic_discover_added_rec : R.drawable.ic_discover_add_rec_four);
                    break;
            }

            // Everything the shared click listener needs travels on the button's tags. tag_status
            // holds the follow flag as 1 or 0 from bind time and is flipped after a successful
            // toggle.
            recTopicUserCount.setTag(R.id.tag_id, recTopic.getTag_id());
            recTopicUserCount.setTag(R.id.tag_status, recTopic.getIsCurUserFollow());
            recTopicUserCount.setTag(R.id.tag_pos, pos);
            recTopicUserCount.setTag(R.id.tab_tag_id,mTagId);
            recTopicUserCount.setTag(R.id.topic_focus_progress, topicFocusBar);
            recTopicUserCount.setOnClickListener(mClickListener);
        }
    }

    /**
     * Static and shared by all holders. It branches on the clicked view's id and reads everything
     * else from that view's tags, so it keeps no reference to any holder.
     */
    static View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            Log.d(TAG, "onClick: ...v:" + view);
            switch (view.getId()) {
                case R.id.iv_go_topic_square: {
                    //点击进入话题广场
                    String curTagId = (String) view.getTag(R.id.tab_tag_id);
                    IntentNavigator.openTopicSquare(view.getContext(), curTagId);
                    break;
                }
                case R.id.rl_card_area: {
                    String tagId = (String) view.getTag();
                    String curTagId = (String)view.getTag(R.id.tab_tag_id);
                    // Starts the topic detail directly, with the topic id under the
                    // topic_detail_key extra, and then reports a click event carrying the tab id.
                    Intent intent = new Intent(view.getContext(), NewTopicDetailActivity.class);

                    intent.putExtra("topic_detail_key", tagId);
                    view.getContext().startActivity(intent);
                    StatisticReporter.reportActions("LDRecommendTopicCardClick",curTagId,new ArrayList<>());
                    break;
                }
                case R.id.iv_interest_op: {
                    //点击关注/取消关注话题
                    final ProgressBar progress_focus = (ProgressBar) view.getTag(R.id.topic_focus_progress);
                    String tagId = (String) view.getTag(R.id.tag_id);
                    String curTagId = (String) view.getTag(R.id.tab_tag_id);
                    // The follow state and slot come from tags set in bindData; tag_status is
                    // updated after each successful toggle.
                    final Integer curUserFollow = (Integer) view.getTag(R.id.tag_status);
                    final int pos = (int) view.getTag(R.id.tag_pos);

                    // A guest gets the login dialog and an offline device gets a toast; in both
                    // cases no request is sent and the guard stays unset.
                    if (UserManager.getInstance().isGuest()) {
                        LoginDialogActivity.start(view.getContext());
                        return;
                    }
                    if (!NetworkUtil2.isNetworkAvailable(view.getContext())) {
                        ToastUtil.show(view.getContext(), R.string.no_network_load_data_tip);
                        return;
                    }

                    // A tap made while a request from any holder is pending is dropped.
                    if (!isOperatingTopic) {
                        StatisticReporter.reportActions("LDRecommendTopicCardClickButton",curTagId,new ArrayList<>());
                        isOperatingTopic = true;
                        if (progress_focus != null) {
                            view.animate().alpha(0.0f).setDuration(200).start();
                            progress_focus.setVisibility(View.VISIBLE);
                        }

                        // A curUserFollow of 0 asks for a follow; any other value asks for an
                        // unfollow.
                        FollowStateStore.followTopic(view.getContext(), tagId, curUserFollow == 0 ,
                                new FollowStateStore.TopicFollowCallback() {
                                    @Override
                                    public void onFollowTopicSucess(BaseData response, String followTopicID) {
                                        Log.d(TAG, "onFollowTopicSucess: ...topicId:"+followTopicID);
                                        // The guard is cleared before the errno check, so the next
                                        // tap goes through whatever the server answered.
                                        isOperatingTopic = false;

                                        if (response.getResult().getErrno() == 0) {
                                            if (progress_focus != null) {
                                                view.animate().alpha(1.0f).setDuration(200).start();
                                                progress_focus.setVisibility(View.INVISIBLE);
                                            }

                                            // The icon is chosen from the state before the tap. A
                                            // topic that was followed (curUserFollow 1) now gets
                                            // its slot's add icon, and one that was not followed
                                            // gets the shared added icon.
                                            switch (pos) {
                                                case 0:
                                                    ((ImageView) view).setImageResource(curUserFollow > 0 ? R.drawable.ic_discover_add_rec_first : R.drawable.ic_discover_added_rec);
                                                    break;
                                                case 1:
                                                    ((ImageView) view).setImageResource(curUserFollow > 0 ? R.drawable.ic_discover_add_rec_second : R.drawable.ic_discover_added_rec);
                                                    break;
                                                case 2:
                                                    ((ImageView) view).setImageResource(curUserFollow > 0 ? R.drawable.ic_discover_add_rec_third : R.drawable.ic_discover_added_rec);
                                                    break;
                                                case 3:
                                                    ((ImageView) view).setImageResource(curUserFollow > 0 ? R.drawable.ic_discover_add_rec_four : R.drawable.ic_discover_added_rec);
                                                    break;
                                            }
                                            // Flips the stored state so that the next tap on this
                                            // button asks for the opposite; for example, 0 becomes
                                            // 1.
                                            view.setTag(R.id.tag_status, curUserFollow > 0 ? 0 : 1);
                                        }
                                    }

                                    @Override
                                    public void onFollowTopicFail(BaseData response, String followTopicID) {
                                        // Clears the guard, shows the no-connection toast and
                                        // restores the button, leaving its icon and tag_status as
                                        // they were.
                                        isOperatingTopic = false;
                                        ToastUtil.show(view.getContext(), R.string.passport_string_content_net_no_conn);
                                        if (progress_focus != null) {
                                            view.animate().alpha(1.0f).setDuration(200).start();
                                            progress_focus.setVisibility(View.INVISIBLE);
                                        }
                                    }
                                });
                    }
                    break;
                } default:
                    break;
            }
        }
    };
}
