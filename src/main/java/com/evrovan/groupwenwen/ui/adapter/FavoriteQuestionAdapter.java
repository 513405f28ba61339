/*
 * Lists favourited answers, each shown under its question title, in a RecyclerView. The caller
 * sets the answer list and a FavoriteCallback. Each bind stores the FavoriteAnswerInfo in its
 * holder and fills the title from the question, and the body and author from the answer. Taps are
 * dispatched by view id: the title opens the question detail, the author area opens the author's
 * user center, and the body reports the answer to the callback. Each of these also logs its own
 * analytics event.
 */
package com.evrovan.groupwenwen.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrorex.image.view.SoGoImageView;
import com.ralrorex.model.distinct.DetailIntentData;
import com.ralrorex.model.distinct.FavoriteAnswerInfo;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.ui.activity.DetailActivity;
import com.evrovan.groupwenwen.ui.activity.FavoriteDetailActivity;
import com.evrovan.groupwenwen.util.IntentNavigator;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class FavoriteQuestionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private FavoriteDetailActivity.FavoriteCallback listener;
    /**
     * Null before setAnswers is called, and getItemCount then reports zero; it is held by
     * reference, and setAnswers does not notify the adapter, so the caller must refresh it.
     */
    private ArrayList<FavoriteAnswerInfo> answers;

    public FavoriteQuestionAdapter(Context context) {
        this.context = context;
    }

    public void setListener(FavoriteDetailActivity.FavoriteCallback listener) {
        this.listener = listener;
    }

    public void setAnswers(ArrayList<FavoriteAnswerInfo> answers) {
        this.answers = answers;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.favorite_list_question_item, parent, false);
        // There is a single row type, so viewType is not consulted.
        RecyclerView.ViewHolder viewHolder = new FavoriteQuestionViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FavoriteAnswerInfo answerInfo = answers.get(position);
        FavoriteQuestionViewHolder qHolder = (FavoriteQuestionViewHolder) holder;
        qHolder.bind(answerInfo);
    }

    @Override
    public int getItemCount() {
        return answers == null ? 0 : answers.size();
    }


    public class FavoriteQuestionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Stored by bind so that onClick, which runs later, uses the answer currently shown by
         * this holder.
         */
        FavoriteAnswerInfo answerInfo;
        private View itemLayout;
        private TextView titleView;
        private TextView bodyView;
        private LinearLayout authorLayout;
        private SoGoImageView authorIcon;
        private TextView authorName;

        public FavoriteQuestionViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.index_list_item_layout);
            titleView = (TextView) itemView.findViewById(R.id.index_list_item_title);
            bodyView = (TextView) itemView.findViewById(R.id.index_list_item_answer_body);
            authorLayout = (LinearLayout) itemView.findViewById(R.id.index_list_item_author);
            authorIcon = (SoGoImageView) itemView.findViewById(R.id.index_list_item_author_icon);
            authorName = (TextView) itemView.findViewById(R.id.index_list_item_author_name);

            // These are the only three views that onClick tells apart by id; other parts of the
            // row get no listener from this holder.
            titleView.setOnClickListener(this);
            bodyView.setOnClickListener(this);
            authorLayout.setOnClickListener(this);
        }

        private void bind(FavoriteAnswerInfo answer) {
            this.answerInfo = answer;
            // The view found as the item layout is hidden on every bind, whatever the answer
            // holds.
            itemLayout.setVisibility(View.GONE);
            titleView.setText(answer.getQuestionInfo().getTitle());
            bodyView.setText(answer.getAnswerInfo().getSimpleContent());
            // The answer, its author info and the question info must all be present, since each is
            // dereferenced without a check.
            authorIcon.loadString(answer.getAnswerInfo().getAuthorInfo().getPortraitUrl());
            authorName.setText(answer.getAnswerInfo().getAuthorInfo().getNickName());
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.index_list_item_title:
                    DetailIntentData intentData = new DetailIntentData();
                    // The detail screen receives the question id, not the answer id, and is opened
                    // with the question type's enum ordinal.
                    intentData.setDetail_id(answerInfo.getQuestionInfo().getId()+"");
                    IntentNavigator.openDetail(context, intentData, DetailActivity.DetailType.TYPE_QUESTION.ordinal());
                    MobclickAgent.onEvent(context, "collect_answ_title_click");
                    break;
                case R.id.index_list_item_author:
                    IntentNavigator.openUserCenter(context, answerInfo.getAnswerInfo().getAuthorInfo().getUid());
                    MobclickAgent.onEvent(context, "collect_answ_person_click");
                    break;
                case R.id.index_list_item_answer_body:
                    if (listener != null) {
                        // Reports the answer id as text, the question title and the row's current
                        // layout position; the analytics event below is logged even when no
                        // callback is set.
                        listener.onCollectItemSelected(""+answerInfo.getAnswerInfo().getId(),answerInfo.getQuestionInfo().getTitle(), getLayoutPosition());
                    }
                    MobclickAgent.onEvent(context, "collect_answ_click");
                    break;
                default:
                    break;
            }
        }
    }

}
