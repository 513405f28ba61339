/*
 * Lists followed questions, showing each question's title and participant count in the shared
 * follow_q_listitem row with the answer views hidden. The caller sets the question list and a
 * FollowCallback. Tapping a row looks the question up by its layout position, passes its id as
 * text and the position to the callback, and then logs an analytics event.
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

public class FollowQuestionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference and may be null, in which case getItemCount reports zero; setQuestions
     * does not notify the adapter.
     */
    private ArrayList<NewQuestion> questions;
    private FollowActivity.FollowCallback listener;
    private Context context;

    public FollowQuestionAdapter(Context context) {
        this.context = context;
    }

    public void setQuestions(ArrayList<NewQuestion> questions) {
        this.questions = questions;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);

        View view = inflater.inflate(R.layout.follow_q_listitem, parent, false);
        RecyclerView.ViewHolder viewHolder = new FollowQuestionViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NewQuestion question = questions.get(position);
        ((FollowQuestionViewHolder) holder).titleView.setText(question.getTitle());
        ((FollowQuestionViewHolder) holder).recAnswerView.setText(question.getAllUserNum() + "人参与");
    }

    @Override
    public int getItemCount() {
        return questions == null ? 0 : questions.size();
    }

    public void setListener(FollowActivity.FollowCallback listener) {
        this.listener = listener;
    }

    public class FollowQuestionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView titleView;
        TextView recAnswerView;
        TextView answerView;
        TextView answerNumView;

        public FollowQuestionViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.follow_q_title);
            recAnswerView = (TextView) itemView.findViewById(R.id.follow_q_rec_answer);
            answerView = (TextView) itemView.findViewById(R.id.follow_q_answer);
            answerNumView = (TextView) itemView.findViewById(R.id.follow_q_answer_num);
            // Hidden once at creation, and the bind code never sets these two views, so this list
            // never shows answer data.
            answerNumView.setVisibility(View.INVISIBLE);
            answerView.setVisibility(View.INVISIBLE);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getLayoutPosition();
            // Without a callback the tap does nothing, and no analytics event is logged either.
            if (listener != null) {
                listener.onFollowItemSelected(questions.get(position).getId() + "", position);
                MobclickAgent.onEvent(context, "follow_pk_item_click");
            }
        }

    }

}
