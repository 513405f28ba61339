/*
 * Fills a list view with related content items, each a one-line title plus an official mark and a
 * colored dot. setItems copies the given items into the adapter's own list. getView recycles or
 * inflates a row, picks the text by the item's type string, and installs a click handler that
 * opens the matching detail screen. Analytics event names are built from the eventPrefix given at
 * construction. The dot color comes from the source set by setSource.
 */
package com.evrovan.groupwenwen.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralrorex.model.distinct.DetailIntentData;
import com.ralrorex.model.distinct.TopicTopItem;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.ui.activity.DetailActivity;
import com.evrovan.groupwenwen.util.DrawableUtils;
import com.evrovan.groupwenwen.util.IntentNavigator;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class RelatedTopicAdapter extends BaseAdapter {
    private Context context;
    /**
     * Owned by the adapter; setItems copies into it, so later changes to the caller's list do not
     * show here.
     */
    private List<TopicTopItem> items = new ArrayList<>();
    private String eventPrefix;
    private int source;

    public RelatedTopicAdapter(Context context, String eventPrefix) {
        this.context = context;
        this.eventPrefix = eventPrefix;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setItems(List<TopicTopItem> items) {
        this.items.clear();
        // Null just clears the list, leaving an empty view after the notify.
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (items != null && items.size() > 0) {
            return items.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        TopicItemHolder holder;
        // A recycled view is reused only if its tag is a TopicItemHolder; anything else is
        // replaced by a fresh inflation.
        if (view == null || (view != null && view.getTag() == null) || !(view.getTag() instanceof TopicItemHolder)) {
            view = LayoutInflater.from(context).inflate(R.layout.layout_interest_reclist_item, null);
            holder = new TopicItemHolder();
            holder.title = (TextView) view.findViewById(R.id.interest_rec_item_question_title);
            holder.dot = view.findViewById(R.id.dot);
            holder.official = view.findViewById(R.id.offical);
            view.setTag(holder);
        } else {
            holder = (TopicItemHolder) view.getTag();
        }
        final TopicTopItem item = items.get(i);
        if (item.getIsOfficial() == 1) {
            holder.official.setVisibility(View.VISIBLE);
        } else {
            holder.official.setVisibility(View.GONE);
        }
        // "question" and "article" read their own info objects; every other type string is treated
        // as an answer and shows its rich content.
        if (item.getType().equals("question")) {
            String title = item.getQuestionInfo().getTitle();
            if (!TextUtils.isEmpty(title)) {
                // Newline characters are removed so the text stays on one line; an empty title
                // leaves the TextView's existing text.
                holder.title.setText(title.replaceAll("\n", ""));
            }
        } else if (item.getType().equals("article")) {
            String title = item.getArticleInfo().getTitle();
            if (!TextUtils.isEmpty(title)) {
                holder.title.setText(title.replaceAll("\n", ""));
            }
        } else {
            String richContent = item.getAnswerInfo().getRichContent();
            if (!TextUtils.isEmpty(richContent)) {
                holder.title.setText(richContent.replaceAll("\n", ""));
            }
        }
        // A new listener is set on every bind so it captures this row's item rather than the one a
        // recycled view last showed.
        holder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (item.getType().equals("question")) {
                    // Question subtype 2 opens as PK and 3 as vote, and any other value opens as a
                    // plain question. With the prefix home, a PK tap logs
                    // home_like_recom_PK_click.
                    if (item.getQuestionInfo().getType() == 2) {//点击pk
                        DetailIntentData data = new DetailIntentData();
                        data.setDetail_id(item.getQuestionInfo().getId() + "");
                        IntentNavigator.openDetail(context, data, DetailActivity.DetailType.TYPE_PK.ordinal());
                        MobclickAgent.onEvent(context, eventPrefix + "_like_recom_PK_click");
                    } else if (item.getQuestionInfo().getType() == 3) {//vote
                        DetailIntentData data = new DetailIntentData();
                        data.setDetail_id(item.getQuestionInfo().getId() + "");
                        IntentNavigator.openDetail(context, data, DetailActivity.DetailType.TYPE_VOTE.ordinal());
                        MobclickAgent.onEvent(context, eventPrefix + "_like_recom_vote_click");
                    } else {//普通问题
                        DetailIntentData data = new DetailIntentData();
                        data.setDetail_id(item.getQuestionInfo().getId() + "");
                        IntentNavigator.openDetail(context, data, DetailActivity.DetailType.TYPE_QUESTION.ordinal());
                        MobclickAgent.onEvent(context, eventPrefix + "_like_recom_ques_click");
                    }
                } else if (item.getType().equals("article")) {
                    DetailIntentData data = new DetailIntentData();
                    data.setDetail_id(item.getArticleInfo().getId() + "");
                    // Articles and answers send no per-type click event; only the official event
                    // below can fire for them.
                    IntentNavigator.openDetail(context, data, DetailActivity.DetailType.TYPE_ARTICLE.ordinal());
                } else {
                    DetailIntentData data = new DetailIntentData();
                    data.setDetail_id(item.getAnswerInfo().getId() + "");
                    IntentNavigator.openDetail(context, data, DetailActivity.DetailType.TYPE_ANSWER.ordinal());
                }
                // Official items send this event in addition to any per-type one.
                if (item.getIsOfficial() == 1) {
                    MobclickAgent.onEvent(context, eventPrefix + "_like_top_official_click");
                }
            }
        });
        // The dot's oval background is rebuilt from source on every bind.
        DrawableUtils.setBackgroundDrawable(holder.dot, DrawableUtils.createOvalDrawable(source));
        // Impression events fire on each getView call for a question, so the same row logs again
        // whenever it is rebound while scrolling.
        if (item.getType().equals("question")) {
            if (item.getQuestionInfo().getType() == 2) {
                MobclickAgent.onEvent(context, eventPrefix + "_like_recom_PK_pv");
            } else if (item.getQuestionInfo().getType() == 3) {
                MobclickAgent.onEvent(context, eventPrefix + "_like_recom_vote_pv");
            } else {//普通问题
                MobclickAgent.onEvent(context, eventPrefix + "_like_recom_ques_pv");
            }
        }
        return view;
    }

    private class TopicItemHolder {
        TextView title;
        View dot;
        View official;
    }
}
