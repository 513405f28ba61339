/*
 * Lists followed questions in a RecyclerView. Each ListData item's type picks the row: 1 is a
 * question row, 2 an empty-state row and 3 a network-error row. Only question rows are bound with
 * data; the other two are static layouts. setItems replaces the list but ignores null or empty
 * input, and appendItems adds to the current list and notifies only the inserted range.
 */
package com.evrovan.groupwenwen.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrorex.model.distinct.NewQuestion;
import com.ralrorex.model.domain.ListData;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.ui.activity.QuestionDetailActivity;

import java.util.List;

public class QuestionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<ListData> items; // 新问题列表

    private Context context;
    private LayoutInflater inflater;

    public QuestionAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    // 设置新问题
    public void setItems(List<? extends ListData> items) {
        // Null or empty input leaves the previous items on screen, so this method cannot clear the
        // list.
        if (items != null && items.size() > 0) {
            // The caller's list is stored by reference through an unchecked cast, so later appends
            // grow the caller's list.
            this.items = (List<ListData>) items;
            notifyDataSetChanged();
        }
    }

    // 添加新问题
    public void appendItems(List<? extends ListData> appendItems) {
        // Appends are ignored until setItems has stored a list.
        if (this.items != null && appendItems != null && appendItems.size() > 0) {
            this.items.addAll(appendItems);
            // For example, 10 existing items plus 5 appended gives a list of 15, and the insert
            // starts at index 10 with a count of 5.
            notifyItemRangeInserted(this.items.size() - appendItems.size(), appendItems.size());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // View types other than 1, 2 and 3 leave the holder null.
        switch (viewType) {
            case 1:
                View followView = inflater.inflate(R.layout.list_item_follow_question, parent, false);
                holder = new FollowQuestionHolder(followView);
                break;
            case 2:
                View emptyFollowView = inflater.inflate(R.layout.list_item_empty_follow_question, parent, false);
                holder = new EmptyFollowHolder(emptyFollowView);
                break;
            case 3:
                View errorView = inflater.inflate(R.layout.list_item_error_network, parent, false);
                holder = new NetworkErrorHolder(errorView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        switch (type) {
            case 1:
                // Type 1 items carry a NewQuestion as their data; the cast relies on that pairing.
                NewQuestion question = (NewQuestion) items.get(position).getData();
                ((FollowQuestionHolder) holder).bind(question);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType();
    }


    // 问题列表， item
    public static final class FollowQuestionHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private TextView recommendCount;
        private TextView answerCount;

        public FollowQuestionHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_title);
            recommendCount = (TextView) itemView.findViewById(R.id.tv_recommend_count);
            answerCount = (TextView) itemView.findViewById(R.id.tv_answer_count);
        }

        public void bind(final NewQuestion question) {
            // A null question leaves the row's old text and click listener in place.
            if (question != null) {
                title.setText(question.getTitle());
                recommendCount.setText(question.getRecAnswerNum() + "条推荐回答");
                answerCount.setText("回答 " + question.getAllAnswerNum());
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opening the detail screen needs the question id as a string, together
                        // with the fixed flag and null arguments shown.
                        Intent intent = QuestionDetailActivity.newIntent(itemView.getContext(),
                                String.valueOf(question.getId()),false, null,false);
                        itemView.getContext().startActivity(intent);
                    }
                });
            }
        }
    }

    // 关注问题列表空状态ITEM
    public static final class EmptyFollowHolder extends RecyclerView.ViewHolder {
        public EmptyFollowHolder(View itemView) {
            super(itemView);
        }
    }

    // 关注问题列表 网络不佳状态ITEM
    public static final class NetworkErrorHolder extends RecyclerView.ViewHolder {
        public NetworkErrorHolder(View itemView) {
            super(itemView);
        }
    }

}
