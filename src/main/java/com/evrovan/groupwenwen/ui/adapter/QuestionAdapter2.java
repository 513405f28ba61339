/*
 * Lists questions in rows that show the title, vote count and comment count. A tap on a row passes
 * the question's id, as a string, and its position to the FollowActivity.FollowCallback set
 * through setOnVoteListener. The tap also logs an analytics event. If no callback is set, taps do
 * nothing.
 */
package com.evrovan.groupwenwen.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrorex.model.distinct.NewQuestion;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.ui.activity.FollowActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class QuestionAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<NewQuestion> questions;
    private FollowActivity.FollowCallback listener;
    private Context context;

    public QuestionAdapter2(Context ctx) {
        context = ctx;
    }

    /**
     * Keeps the caller's list reference and sends no change notification, so the new items appear
     * only when the RecyclerView next rebinds.
     */
    public void setQuestions(ArrayList<NewQuestion> questions) {
        this.questions = questions;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        return new QuestionViewHolder(inflater.inflate(R.layout.follow_q_listitem, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Fills the four text fields; a question with 5 votes and 3 comments, for example, reads
        // "已投5票", "评论" and "3".
        NewQuestion question = questions.get(position);
        ((QuestionViewHolder) holder).titleView.setText(question.getTitle());
        ((QuestionViewHolder) holder).recAnswerView.setText("已投"+ question.getVoteNum()+"票");
        ((QuestionViewHolder) holder).answerView.setText("评论");
        ((QuestionViewHolder) holder).answerNumView.setText(""+question.getCommentNum());
    }

    @Override
    public int getItemCount() {
        return questions == null ? 0 : questions.size();
    }

    /**
     * Looks up the row's four text views once and makes the row its own click listener.
     */
    public class QuestionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView titleView;
        TextView recAnswerView;
        TextView answerView;
        TextView answerNumView;

        public QuestionViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.follow_q_title);
            recAnswerView = (TextView) itemView.findViewById(R.id.follow_q_rec_answer);
            answerView = (TextView) itemView.findViewById(R.id.follow_q_answer);
            answerNumView = (TextView) itemView.findViewById(R.id.follow_q_answer_num);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The layout position of the tapped row indexes the current list to find its question.
            final int position = getLayoutPosition();
            if (listener != null) {
                // The id becomes a string by being concatenated with an empty string.
                listener.onFollowItemSelected(questions.get(position).getId() + "", position);
                MobclickAgent.onEvent(context, "follow_vote_item_click");
            }

        }
    }

    public void setOnVoteListener(FollowActivity.FollowCallback listener) {
        this.listener = listener;
    }
}
