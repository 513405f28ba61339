/*
 * Lists followed questions using the same row layout as the plain follow list, but each row shows
 * the title, the recommended-answer count and the total answer count. The caller sets the question
 * list and a FollowCallback. A row tap looks the question up by its layout position and reports
 * its id as text and the position to the callback. The analytics event is logged only when a
 * callback is set.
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

public class FollowQuestionStatsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference and may be null, in which case getItemCount reports zero; setQuestions
     * does not notify the adapter.
     */
    private ArrayList<NewQuestion> questions;
    private FollowActivity.FollowCallback listener;
    private Context context;

    public FollowQuestionStatsAdapter(Context context) {
        this.context = context;
    }

    public void setQuestions(ArrayList<NewQuestion> questions) {
        this.questions = questions;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);

        View view = inflater.inflate(R.layout.follow_q_listitem, parent, false);
        RecyclerView.ViewHolder viewHolder = new FollowQuestionStatsViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NewQuestion question = questions.get(position);
        ((FollowQuestionStatsViewHolder) holder).titleView.setText(question.getTitle());
        ((FollowQuestionStatsViewHolder) holder).recAnswerView.setText(question.getRecAnswerNum() + "条推荐答案");
        ((FollowQuestionStatsViewHolder) holder).answerNumView.setText(question.getAllAnswerNum()+"");
    }

    @Override
    public int getItemCount() {
        return questions == null ? 0 : questions.size();
    }

    public void setListener(FollowActivity.FollowCallback listener) {
        this.listener = listener;
    }

    public class FollowQuestionStatsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView titleView;
        TextView recAnswerView;
        TextView answerNumView;

        public FollowQuestionStatsViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.follow_q_title);
            recAnswerView = (TextView) itemView.findViewById(R.id.follow_q_rec_answer);
            // The answer-count view is left visible here, and the separate answer view in the
            // layout is never looked up.
            answerNumView = (TextView) itemView.findViewById(R.id.follow_q_answer_num);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The layout position indexes questions directly, since each row maps to exactly one
            // list entry.
            int position = getLayoutPosition();
            if (listener != null) {
                listener.onFollowItemSelected(questions.get(position).getId() + "", position);
                MobclickAgent.onEvent(context, "follow_pk_item_click");
            }
        }

    }
}
