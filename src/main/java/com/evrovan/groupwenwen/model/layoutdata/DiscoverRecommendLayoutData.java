/*
 * Holds up to four recommended topics for the discover feed and binds them into a card with four
 * fixed slots, each showing an icon, name, follower count and follow button. addCategory copies
 * each server tag into a Category. TopicRecHolder reads that list on every bind, first refreshing
 * the follow state and count of each topic from FollowStateStore so that changes made on other
 * screens show here. Tapping a slot opens the topic detail. Tapping its follow button sends a
 * guest to login; for anyone else it toggles the follow through FollowStateStore and, when the
 * server answers with errno 0, updates the icon and count.
 */
package com.evrovan.groupwenwen.model.layoutdata;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrorex.model.distinct.BaseData;
import com.ralrorex.model.distinct.NewTagInfo;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.core.account.UserManager;
import com.evrovan.groupwenwen.ui.cardpart.CardViewHolder;
import com.evrovan.groupwenwen.ui.cardpart.LayoutData;
import com.evrovan.groupwenwen.ui.dialog.LoginDialogActivity;
import com.evrovan.groupwenwen.util.FollowStateStore;
import com.evrovan.groupwenwen.util.IntentNavigator;
import com.evrovan.groupwenwen.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class DiscoverRecommendLayoutData extends LayoutData {
    public static final String TAG= "DiscoverRecommend";

    /**
     * Filled by addCategory in call order. The holder draws only the first four entries and hides
     * any slot past the end of the list.
     */
    public List<Category> mCategories = new ArrayList<>();

    /**
     * A non-static inner class, so each instance is created through an enclosing
     * DiscoverRecommendLayoutData, as addCategory does. The holder changes its follow fields in
     * place on each bind and after each follow toggle.
     */
    public class Category {
        public String icon;
        public String tag_name;
        public String tag_id;
        public boolean isFollowed;
        public int followCount;
    }

    public void addCategory (NewTagInfo tag) {
        Category cate = new Category();
        cate.icon = tag.getIcon();
        cate.tag_name = tag.getTag_name();
        cate.tag_id = tag.getTag_id();
        // Any positive flag counts as followed; zero or a negative value counts as not followed.
        cate.isFollowed = tag.getIsCurUserFollow() > 0;
        cate.followCount = tag.getFollowedNum();
        mCategories.add(cate);
    }

    public static class TopicRecHolder extends CardViewHolder {
        /**
         * These are parallel arrays indexed by slot 0 to 3 and filled in the constructor from the
         * four child layouts named in itemIds. Their length of 4 has to match itemIds.
         */
        private TextView[] mTitleViews = new TextView[4];
        private ImageView[] mTopicImageViews = new ImageView[4];
        private TextView[] mFocusCountViews = new TextView[4];
        private ImageView[] mFocusViews = new ImageView[4];
        private View[] mChildViews = new View[4];
        private View[] mProgressViews = new View[4];
        private int[] itemIds = new int[]{R.id.item_rec_one, R.id.item_rec_two, R.id.item_rec_three, R.id.item_rec_four};
        /**
         * This guard belongs to one holder. While a follow request is pending, taps on any of this
         * holder's four follow buttons are ignored, and both callbacks clear it.
         */
        private boolean isFetchingData;

        public TopicRecHolder(View itemView) {
            super(itemView);
            // Looks up the same five view ids inside each slot's own layout. This gives each slot
            // its own views rather than the first match found in the whole card.
            for (int i = 0; i < itemIds.length; i++) {
                mChildViews[i] = itemView.findViewById(itemIds[i]);
                mTitleViews[i] = (TextView) mChildViews[i].findViewById(R.id.tv_topic_name);
                mTopicImageViews[i] = (ImageView) mChildViews[i].findViewById(R.id.sdv_topic_image);
                mFocusCountViews[i] = (TextView) mChildViews[i].findViewById(R.id.tv_focus_count);
                mFocusViews[i] = (ImageView) mChildViews[i].findViewById(R.id.iv_add_focus);
                mProgressViews[i] = mChildViews[i].findViewById(R.id.topic_focus_progress);
            }
        }

        @Override
        public void bindData(Context context, LayoutData layoutData, int pos) {
            Log.d(TAG, "bindData: ...");
            DiscoverRecommendLayoutData recLayoutData = (DiscoverRecommendLayoutData) layoutData;
            List<Category> list = recLayoutData.mCategories;

            // Slots past the list are hidden, so a reused holder shows no topic from an older list.
            for (int i = 0; i < mChildViews.length; i++) {
                mChildViews[i].setVisibility(i < list.size() ? View.VISIBLE : View.GONE);
            }
            for (int i=0; i<list.size() && i<mChildViews.length; i++) {
                final Category category = list.get(i);
                // FollowStateStore overrides the server flag on every bind, so a follow toggled
                // elsewhere shows up here once the list is rebound.
                category.isFollowed = FollowStateStore.isFocusTopic(category.tag_id);
                // A count returned by FollowStateStore for this topic replaces the server count.
                // When it returns null, the earlier count is kept.
                Integer followCount = FollowStateStore.removeTopicValue(category.tag_id);
                if (followCount != null) {
                    category.followCount = followCount;
                }

                mTitleViews[i].setText(category.tag_name);
                Log.d(TAG, "bindData: [" + category.tag_id + "]" + category.tag_name + ", followed:" + category.isFollowed);
                mTopicImageViews[i].setImageURI(Uri.parse(category.icon));
                // The count is shown as the number followed by a fixed suffix; for example, a
                // count of 12 gives "12关注".
                mFocusCountViews[i].setText(category.followCount + "关注");

                // Setting the listener on each bind replaces the one from an earlier bind, so a
                // tap opens the topic now shown in this slot.
                mChildViews[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IntentNavigator.openTopicDetail(itemView.getContext(), category.tag_id);
                    }
                });

                // An unfollowed slot gets an add icon that depends on its position, while all
                // followed slots share one added icon. The slot index, not the topic, picks the
                // drawable.
                switch (i) {
                    case 0:
                        mFocusViews[i].setImageResource(category.isFollowed ? R.drawable.ic_discover_added_rec : R.drawable.ic_discover_add_rec_first);
                        break;
                    case 1:
                        mFocusViews[i].setImageResource(category.isFollowed ? R.drawable.ic_discover_added_rec : R.drawable.ic_discover_add_rec_second);
                        break;
                    case 2:
                        mFocusViews[i].setImageResource(category.isFollowed ? R.drawable.ic_discover_added_rec : R.drawable.ic_discover_add_rec_third);
                        break;
                    case 3:
                        mFocusViews[i].setImageResource(category.isFollowed ? R.drawable.ic_discover_added_rec : R.drawable.ic_discover_add_rec_four);
                        break;
                }

                // Stores the slot index on the button so that the success callback can pick the
                // add icon from the tapped view's tag.
                mFocusViews[i].setTag(i);
                // Copied into a final local so that the listener and its callbacks reach this
                // slot's progress, button and count views.
                final int index = i;
                mFocusViews[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (UserManager.getInstance().isGuest()) {
                            LoginDialogActivity.start(v.getContext());
                            return;
                        }

                        if (isFetchingData) {
                            return;
                        }
                        isFetchingData = true;
                        // Shows the spinner and fades the button out while the request runs. A
                        // success with errno 0, or a failure, fades the button back in and hides
                        // the spinner.
                        mProgressViews[index].setVisibility(View.VISIBLE);
                        mFocusViews[index].animate().alpha(0).setDuration(200).start();
                        // Asks for the opposite of the current state, so a followed topic is sent
                        // an unfollow request.
                        FollowStateStore.followTopic(v.getContext(), category.tag_id, !category.isFollowed, new FollowStateStore.TopicFollowCallback() {
                            @Override
                            public void onFollowTopicSucess(BaseData response, String topicId) {
                                isFetchingData = false;
                                if (response.getResult().getErrno() == 0) {
                                    // Reads the new state back from FollowStateStore instead of
                                    // flipping the flag. The count then moves by one in that
                                    // direction: 10 becomes 11 after a follow and 9 after an
                                    // unfollow.
                                    category.isFollowed = FollowStateStore.isFocusTopic(category.tag_id);
                                    Log.d(TAG, " category.isFollowed[" + category.tag_id + "]: " + category.tag_name + ", " + category.isFollowed);
                                    mProgressViews[index].setVisibility(View.INVISIBLE);
                                    mFocusViews[index].animate().alpha(1).setDuration(200).start();
                                    if (category.isFollowed) {
                                        mFocusCountViews[index].setText(++category.followCount + "关注");
                                    } else {
                                        mFocusCountViews[index].setText(--category.followCount + "关注");
                                    }
                                    if (!category.isFollowed) {
                                        // v is the follow button that was tapped, so its slot tag
                                        // picks the matching add icon.
                                        switch ((int) v.getTag()) {
                                            case 0:
                                                ((ImageView)v).setImageResource(R.drawable.ic_discover_add_rec_first);
                                                break;
                                            case 1:
                                                ((ImageView)v).setImageResource(R.drawable.ic_discover_add_rec_second);
                                                break;
                                            case 2:
                                                ((ImageView)v).setImageResource(R.drawable.ic_discover_add_rec_third);
                                                break;
                                            case 3:
                                                ((ImageView)v).setImageResource(R.drawable.ic_discover_add_rec_four);
                                                break;
                                        }
                                    } else {
                                        ((ImageView)v).setImageResource(R.drawable.ic_discover_added_rec);
                                    }
                                }
                            }

                            @Override
                            public void onFollowTopicFail(BaseData response, String topicId) {
                                // Clears the guard before any view is touched, so a later tap can
                                // retry even if the view updates below throw.
                                isFetchingData = false;
                                ToastUtil.show(itemView.getContext(), R.string.no_network_load_data_tip);
                                try {
                                    mProgressViews[index].setVisibility(View.INVISIBLE);
                                    mFocusViews[index].animate().alpha(1).setDuration(200).start();
                                } catch (Exception ex) {
                                }
                            }
                        });
                    }
                });
            }
        }
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_discover_rec_topic;
    }

    @Override
    public CardViewHolder createViewHolder(Context context, View itemView) {
        // Each row of this type gets a TopicRecHolder, which finds the four slot views once and
        // rebinds them each time the row is reused.
        return new TopicRecHolder(itemView);
    }
}
