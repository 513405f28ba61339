/*
 * Feeds a RecyclerView from a list of PackingHomeItemInfo and picks the row kind from each item's
 * type string. A "rec" item becomes a horizontal strip of recommended questions, an "answer" item
 * becomes a question row, and any other type becomes an article row. getItemViewType returns an
 * ITEM_TYPE ordinal, and onCreateViewHolder maps that ordinal back to a holder class.
 * onBindViewHolder builds a fresh ItemClickHandler for each bind; it both fills the row's text and
 * handles taps on it. Taps open InterestActivity with "cid", UserCenterActivity with "key_uid", or
 * DetailActivity with a DetailIntentData under "detail_data", each started through the stored
 * context.
 */
package com.evrovan.groupwenwen.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrorex.model.distinct.DetailIntentData;
import com.ralrorex.model.distinct.NewTagInfo;
import com.ralrorex.model.distinct.NewUser;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.model.PackingHomeItemInfo;
import com.evrovan.groupwenwen.ui.activity.DetailActivity;
import com.evrovan.groupwenwen.ui.activity.InterestActivity;
import com.evrovan.groupwenwen.ui.activity.UserCenterActivity;
import com.evrovan.groupwenwen.ui.adapter.RecommendQuestionAdapter;
import com.evrovan.groupwenwen.view.WCLinearLayoutManager;

import java.util.ArrayList;

public class InterestRecommendListAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    ItemEventListener itemClickListener;

    /**
     * Starts empty. setItems may replace it with null, which getItemCount reports as zero rows.
     */
    private ArrayList<PackingHomeItemInfo> items = new ArrayList<>();

    /**
     * Used to inflate rows, to build each strip's RecommendQuestionAdapter and to start every
     * activity a tap opens.
     */
    Context context;

    public InterestRecommendListAdapter2(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list itself and does not notify the adapter, so the caller must trigger a
     * refresh after calling this.
     */
    public void setItems(ArrayList<PackingHomeItemInfo> items) {
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);

        // Only the Q and P ordinals are checked; every other view type, including the RECOMMEND
        // ordinal 0, gets a recommend row, matching getItemViewType.
        if (viewType == ITEM_TYPE.ITEM_TYPE_Q.ordinal()) {
            return new QuestionViewHolder(inflater.inflate(R.layout.item_interest_question, parent, false));
        } else if (viewType == ITEM_TYPE.ITEM_TYPE_P.ordinal()) {
            return new PostViewHolder(inflater.inflate(R.layout.item_interest_post, parent, false));
        } else {
            return new RecommendViewHolder(inflater.inflate(R.layout.item_interest_recommend, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final PackingHomeItemInfo info = items.get(position);
        // Built on every bind so that a recycled row's listeners point at its new item. A holder
        // last bound at position 3 and now bound at position 10 gets a handler for position 10's
        // item.
        ItemClickHandler clickHandler = new ItemClickHandler(info);


        // Question and post holders share ItemViewHolder.bind and differ only in their inflated
        // layout. A recommend row binds the item's list directly and sets no click handler.
        if (holder instanceof QuestionViewHolder) {
            QuestionViewHolder qholder = (QuestionViewHolder) holder;
            qholder.bind(clickHandler);
        } else if (holder instanceof RecommendViewHolder) {
            RecommendViewHolder rholder = (RecommendViewHolder) holder;
            rholder.bind(info);
        } else if (holder instanceof PostViewHolder) {
            PostViewHolder pholder = (PostViewHolder) holder;
            pholder.bind(clickHandler);
        }
    }


    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so items.get is never reached with a null list.
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        PackingHomeItemInfo info = items.get(position);

        // The ordinals are 0 for RECOMMEND, 1 for Q and 2 for P. For example, type "rec" gives 0,
        // "answer" gives 1, and "article" or any other string falls through to 2.
        if (info.getType().equals("rec")) {
            return ITEM_TYPE.ITEM_TYPE_RECOMMEND.ordinal();
        } else if (info.getType().equals("answer")) {
            return ITEM_TYPE.ITEM_TYPE_Q.ordinal();
        } else {
            return ITEM_TYPE.ITEM_TYPE_P.ordinal();
        }

    }

    /**
     * Opens the activity with a single string extra, such as a tag id under "cid".
     */
    private void startActivityWithExtra(String key, String value, Class<?> activityClass) {
        Intent intent = new Intent(context, activityClass);
        intent.putExtra(key, value);
        context.startActivity(intent);
    }

    /**
     * Wraps the DetailActivity.DetailType ordinal and the id, passed as a string, in a
     * DetailIntentData and sends it as the one extra "detail_data".
     */
    private void startDetailActivity(int type, String id, Class<?> activityClass) {
        Intent intent = new Intent(context, activityClass);
        DetailIntentData detailIntentData = new DetailIntentData();
        detailIntentData.setDetail_type(type);
        detailIntentData.setDetail_id(id);
        intent.putExtra("detail_data", detailIntentData);
        context.startActivity(intent);
    }

    /**
     * Only the ordinals are used, as view types, on both the producing and the consuming side, so
     * reordering the constants changes the numbers but keeps the mapping consistent.
     */
    public enum ITEM_TYPE {
        ITEM_TYPE_RECOMMEND,
        ITEM_TYPE_Q,
        ITEM_TYPE_P,
    }

    /**
     * What a row does when one of its views is tapped. ItemClickHandler is the adapter's own.
     */
    public interface ItemEventListener extends View.OnClickListener {
    }

    /**
     * Click actions for one item: the tag opens its interest, the author opens the user page, the
     * title opens the question (or the article) and the text opens the answer (or the article).
     */
    public class ItemClickHandler implements ItemEventListener {
        private PackingHomeItemInfo info;

        public ItemClickHandler(PackingHomeItemInfo info) {
            this.info = info;
        }

        /**
         * The author of the answer for "answer" items and of the article for the others.
         */
        private NewUser getAuthor() {
            // For any type other than "answer", the article info must be present, or this call
            // fails.
            return "answer".equals(info.getType()) ? info.getAnswerInfo().getAuthorInfo()
                    : info.getArticleInfo().getAuthorInfo();
        }

        /**
         * The question's first tag for "answer" items and the article's first tag for the others,
         * or null when there is none.
         */
        private NewTagInfo getTag() {
            // The tags come from the question, not the answer, for "answer" items.
            ArrayList<NewTagInfo> tags = "answer".equals(info.getType()) ? info.getQuestionInfo().getTagList()
                    : info.getArticleInfo().getTagList();
            // Returns null for a null or empty list, so callers must check before using the
            // result.
            return tags != null && tags.size() > 0 ? tags.get(0) : null;
        }

        @Override
        public void onClick(View v) {
            // One handler serves all four views and tells them apart by view id. For an "answer"
            // item whose question id is 42, a tap on the title starts DetailActivity with the
            // TYPE_QUESTION ordinal and "42".
            boolean isAnswer = "answer".equals(info.getType());
            switch (v.getId()) {
                case R.id.item_interest_tag:
                    // A tap on the tag does nothing when the item has no tag.
                    if (getTag() != null) {
                        startActivityWithExtra("cid", getTag().getTag_id(), InterestActivity.class);
                    }
                    break;
                case R.id.item_interest_author:
                    startActivityWithExtra("key_uid", getAuthor().getUid(), UserCenterActivity.class);
                    break;
                case R.id.item_interest_title:
                    if (isAnswer) {
                        startDetailActivity(DetailActivity.DetailType.TYPE_QUESTION.ordinal(),
                                String.valueOf(info.getQuestionInfo().getId()), DetailActivity.class);
                    } else {
                        startDetailActivity(DetailActivity.DetailType.TYPE_ARTICLE.ordinal(),
                                String.valueOf(info.getArticleInfo().getId()), DetailActivity.class);
                    }
                    break;
                // For "answer" items the text opens the answer, while the title opens the
                // question; for articles both open the same article.
                case R.id.item_interest_content:
                    if (isAnswer) {
                        startDetailActivity(DetailActivity.DetailType.TYPE_ANSWER.ordinal(),
                                String.valueOf(info.getAnswerInfo().getId()), DetailActivity.class);
                    } else {
                        startDetailActivity(DetailActivity.DetailType.TYPE_ARTICLE.ordinal(),
                                String.valueOf(info.getArticleInfo().getId()), DetailActivity.class);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Shared by the question and post rows: tag, title, author and text, each sending its taps to
     * the item's ItemClickHandler.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView tag;
        private TextView title;
        private TextView author;
        private TextView content;

        ItemViewHolder(View v) {
            super(v);
            tag = (TextView) v.findViewById(R.id.item_interest_tag);
            title = (TextView) v.findViewById(R.id.item_interest_title);
            author = (TextView) v.findViewById(R.id.item_interest_author);
            content = (TextView) v.findViewById(R.id.item_interest_content);
        }

        /**
         * Fills all four texts from the handler's item, then sets that same handler on each view
         * so every tap is dispatched by its view id.
         */
        void bind(ItemClickHandler handler) {
            NewTagInfo tagInfo = handler.getTag();
            // Shows an empty tag when the item has no tags, instead of leaving the text from the
            // row's previous item.
            tag.setText(tagInfo == null ? "" : tagInfo.getTag_name());
            author.setText(handler.getAuthor().getNickName());
            if ("answer".equals(handler.info.getType())) {
                title.setText(handler.info.getQuestionInfo().getTitle());
                content.setText(handler.info.getAnswerInfo().getSimpleContent());
            } else {
                title.setText(handler.info.getArticleInfo().getTitle());
                content.setText(handler.info.getArticleInfo().getSimpleContent());
            }
            tag.setOnClickListener(handler);
            title.setOnClickListener(handler);
            author.setOnClickListener(handler);
            content.setOnClickListener(handler);
        }
    }

    /**
     * An "answer" row: the question's title and first tag, the answer's author and text.
     */
    public class QuestionViewHolder extends ItemViewHolder {
        QuestionViewHolder(View v) {
            super(v);
        }
    }

    /**
     * An article row (any type other than "rec" and "answer").
     */
    public class PostViewHolder extends ItemViewHolder {
        PostViewHolder(View v) {
            super(v);
        }
    }

    /**
     * A "rec" row: the item's recommended questions in a horizontal strip.
     */
    public class RecommendViewHolder extends RecyclerView.ViewHolder {
        private RecommendQuestionAdapter recommendAdapter;
        private RecyclerView recyclerView;

        RecommendViewHolder(View v) {
            super(v);
            recyclerView = (RecyclerView) v.findViewById(R.id.index_recommend_scorllview);
            recommendAdapter = new RecommendQuestionAdapter(context);
            // Horizontal and not reversed, so the strip starts at its left end.
            recyclerView.setLayoutManager(new WCLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            recyclerView.setAdapter(recommendAdapter);
        }

        void bind(PackingHomeItemInfo info) {
            // Swaps in this item's list and refreshes the inner adapter on every bind, because
            // recycled rows reuse the strip's adapter.
            recommendAdapter.setData(info.getList());
            recommendAdapter.notifyDataSetChanged();
            // Resets the strip to its first card so a recycled row does not keep the horizontal
            // scroll offset from the item it showed before.
            recyclerView.scrollToPosition(0);
        }
    }
}
