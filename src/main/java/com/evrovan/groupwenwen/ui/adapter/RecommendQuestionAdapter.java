/*
 * Shows recommended questions as cards with a title, up to three participant avatars and a
 * participant count, and opens the question detail on tap. The caller supplies the list through
 * setData and then notifies. onBindViewHolder reads each QuestionWithUser and fills one
 * QuestionViewHolder. That holder's click handler reads the same list by layout position. Every
 * row uses the same layout and holder type.
 */
package com.evrovan.groupwenwen.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrorex.image.view.SoGoImageView;
import com.ralrorex.model.distinct.DetailIntentData;
import com.ralrorex.model.distinct.QuestionWithUser;
import com.ralrorex.model.distinct.SimpleUser;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.ui.activity.DetailActivity;
import com.evrovan.groupwenwen.util.IntentNavigator;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class RecommendQuestionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private ArrayList<QuestionWithUser> questions = new ArrayList<>();
    /**
     * Scratch field overwritten on each bind with the current item's user list; it carries nothing
     * from one row to the next.
     */
    private ArrayList<SimpleUser> users;
    private final LayoutInflater inflater;

    public RecommendQuestionAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.index_list_rec_question_item, parent, false);
        return new QuestionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        QuestionWithUser item = questions.get(position);
        if (item != null) {
            // Only positions 0, 1 and 2 get a background set here, orange, yellow and green in
            // that order.
            if (position == 0) {
                ((QuestionViewHolder) holder).root.setBackgroundResource(R.drawable.shape_recommand_bg_rect_orange);
            } else if (position == 1) {
                ((QuestionViewHolder) holder).root.setBackgroundResource(R.drawable.shape_recommand_bg_rect_yellow);
            } else if (position == 2) {
                ((QuestionViewHolder) holder).root.setBackgroundResource(R.drawable.shape_recommand_bg_rect_green);
            }
            // Without question info the title text is left unchanged.
            if (item.getQuestionInfo() != null) {
                ((QuestionViewHolder) holder).title.setText(item.getQuestionInfo().getTitle());
            }
            users = item.getUserList();
            // A null or empty user list falls through to the default avatar and the first-answer
            // prompt, in place of a count.
            if (users != null && users.size() > 0) {
                int size = users.size();
                // One or two users show that many avatars and hide the rest; three or more show
                // only the first three.
                if (size == 1) {
                    ((QuestionViewHolder) holder).avatar1.setVisibility(View.VISIBLE);
                    ((QuestionViewHolder) holder).avatar1.loadString(item.getUserList().get(0).getPortraitUrl());
                    ((QuestionViewHolder) holder).avatar2.setVisibility(View.GONE);
                    ((QuestionViewHolder) holder).avatar3.setVisibility(View.GONE);
                } else if (size == 2) {
                    ((QuestionViewHolder) holder).avatar1.setVisibility(View.VISIBLE);
                    ((QuestionViewHolder) holder).avatar1.loadString(item.getUserList().get(0).getPortraitUrl());
                    ((QuestionViewHolder) holder).avatar2.setVisibility(View.VISIBLE);
                    ((QuestionViewHolder) holder).avatar2.loadString(item.getUserList().get(1).getPortraitUrl());
                    ((QuestionViewHolder) holder).avatar3.setVisibility(View.GONE);
                } else {
                    ((QuestionViewHolder) holder).avatar1.setVisibility(View.VISIBLE);
                    ((QuestionViewHolder) holder).avatar2.setVisibility(View.VISIBLE);
                    ((QuestionViewHolder) holder).avatar3.setVisibility(View.VISIBLE);
                    ((QuestionViewHolder) holder).avatar1.loadString(item.getUserList().get(0).getPortraitUrl());
                    ((QuestionViewHolder) holder).avatar2.loadString(item.getUserList().get(1).getPortraitUrl());
                    ((QuestionViewHolder) holder).avatar3.loadString(item.getUserList().get(2).getPortraitUrl());
                }
                // The count text is set only when users exist; with no users the other branch
                // writes the prompt instead.
                if (item.getQuestionInfo() != null) {
                    // The count arrives as a string and goes through Integer.parseInt, so a value
                    // that is not a decimal int throws NumberFormatException. Example: 12000 shows
                    // as 9999+人参与, and 50 shows as 50人参与.
                    String answerCount = item.getQuestionInfo().getAllAnswerNum();
                    if (Integer.parseInt(answerCount) > 9999) {
                        answerCount = "9999+";
                    }
                    ((QuestionViewHolder) holder).answerCount.setText(answerCount + "人参与");
                }
            } else {//默认头像
                ((QuestionViewHolder) holder).avatar1.setVisibility(View.VISIBLE);
                ((QuestionViewHolder) holder).avatar1.loadResource(R.drawable.index_recommand_default_icon);
                ((QuestionViewHolder) holder).avatar2.setVisibility(View.GONE);
                ((QuestionViewHolder) holder).avatar3.setVisibility(View.GONE);
                ((QuestionViewHolder) holder).answerCount.setText("来抢第一回答");
            }

        }
    }

    @Override
    public int getItemCount() {
        // A null list, possible through setData, counts as empty.
        return questions == null ? 0 : questions.size();
    }


    /**
     * Looks up the card views once and listens for taps on the whole card.
     */
    public class QuestionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private RelativeLayout root;
        private TextView title;
        private SoGoImageView avatar1;
        private SoGoImageView avatar2;
        private SoGoImageView avatar3;
        private TextView answerCount;

        public QuestionViewHolder(View itemView) {
            super(itemView);
            root = (RelativeLayout) itemView.findViewById(R.id.index_list_rec_question_root);
            title = (TextView) itemView.findViewById(R.id.index_list_rec_question_content);
            avatar1 = (SoGoImageView) itemView.findViewById(R.id.index_list_rec_question_author_icon1);
            avatar2 = (SoGoImageView) itemView.findViewById(R.id.index_list_rec_question_author_icon2);
            avatar3 = (SoGoImageView) itemView.findViewById(R.id.index_list_rec_question_author_icon3);
            answerCount = (TextView) itemView.findViewById(R.id.index_list_rec_question_sum);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Logged before the position check, so a tap is counted even when nothing opens.
            MobclickAgent.onEvent(context, "home_recommend_recom_click");
            // Layout position matches what was drawn, not pending adapter changes.
            int position = getLayoutPosition();
            // Rows without question info have no id to open, so the tap ends here.
            if (position == RecyclerView.NO_POSITION || questions.get(position) == null
                    || questions.get(position).getQuestionInfo() == null) {
                return;
            }
            DetailIntentData detailIntentData = new DetailIntentData();
            detailIntentData.setDetail_id(questions.get(position).getQuestionInfo().getId());
            // Always opens as a plain question, passing the enum ordinal as the detail type.
            IntentNavigator.openDetail(context, detailIntentData, DetailActivity.DetailType.TYPE_QUESTION.ordinal());
        }
    }

    /**
     * Keeps the caller's list itself and sends no change notification; the caller notifies. Null
     * shows an empty strip.
     */
    public void setData(ArrayList<QuestionWithUser> questions) {
        this.questions = questions;
    }
}
