/*
 * Binds a mixed feed of TopicDataItem records (answers, questions, PKs, text and photo votes,
 * articles, a weekly rank, hot tags and a recommendation strip) into one RecyclerView.
 * getItemViewType turns each item's type string into an ITEM_TYPE ordinal, onCreateViewHolder
 * inflates the matching layout and holder, and onBindViewHolder stores the position as the row's
 * tag before handing the item to that holder's bind. Row taps read that tag back in onClick and go
 * through onItemClick to a detail screen chosen by the same view type. The constructor subscribes
 * the adapter to EventBus, and updateItemUI changes the shared items list in place when a
 * PublishEvent arrives.
 */
package com.evrovan.groupwenwen.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.activity.DetailActivity;
import com.evrovan.groupwenwen.app.AccountManager2;
import com.evrovan.groupwenwen.session.UserSession;
import com.evrovan.groupwenwen.event.PublishEvent;
import com.evrovan.groupwenwen.dialog.LoginDialog;
import com.evrovan.groupwenwen.model.DetailIntentData;
import com.evrovan.groupwenwen.model.NewQuestion;
import com.evrovan.groupwenwen.model.NewUser;
import com.evrovan.groupwenwen.model.NewVideo;
import com.evrovan.groupwenwen.model.PublishData;
import com.evrovan.groupwenwen.model.TopicDataItem;
import com.evrovan.groupwenwen.util.ColorUtil;
import com.evrovan.groupwenwen.util.DensityUtil;
import com.evrovan.groupwenwen.util.Logger;
import com.evrovan.groupwenwen.util.Navigator;
import com.evrovan.groupwenwen.util.UserManager;
import com.evrovan.groupwenwen.view.HorizontalLayoutManager;
import com.evrovan.groupwenwen.view.ImageTextView;
import com.evrovan.groupwenwen.view.PKView2;
import com.evrovan.groupwenwen.view.SGPictureLayout;
import com.evrovan.groupwenwen.view.SogouDraweeView;
import com.evrovan.groupwenwen.view.VoteView;
import com.evrovan.groupwenwen.view.interest.HotSubInterestRecView;
import com.evrovan.groupwenwen.view.interest.InterestListItemJoinUsersView;
import com.evrovan.groupwenwen.view.interest.InterestListItemTagView;
import com.evrovan.groupwenwen.view.interest.InterestListItemUserRoleView;
import com.evrovan.groupwenwen.view.interest.InterestWeekRankView;
import com.evrovan.groupwenwen.view.video.VideoCoverView;
import com.evrovan.groupwenwen.view.xrecyclerview.SpanGridLayoutManager;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The adapter is its own click listener for whole rows, so one onClick serves every card type that
 * registers it in onCreateViewHolder.
 */
public class InterestRelatedListAdapter2 extends RecyclerView.Adapter<ViewHolder> implements View.OnClickListener {

    /**
     * Each view type is stored as an ordinal of this enum, so reordering the constants changes the
     * ints that onCreateViewHolder, onItemClick and getItemViewType compare against, and the value
     * passed as detail_type in onItemClick.
     */
    public static enum ITEM_TYPE {
        ITEM_TYPE_QUESTION,
        ITEM_TYPE_ANSWER,
        ITEM_TYPE_ARTICLE,
        ITEM_TYPE_PK,
        ITEM_TYPE_VOTE_TEXT,
        ITEM_TYPE_VOTE_PHOTO,
        ITEM_TYPE_RANK,
        ITEM_TYPE_TAG,
        ITEM_TYPE_INDEX_REC
    }

    /**
     * Prefix for every MobclickAgent event id sent from the holders, and the id handed to the rank
     * and hot-tag views.
     */
    protected String cid;
    protected Context context;
    /**
     * Passed unchanged as the second argument of every tagsView.setData call.
     */
    protected int sourceType = 1;

    /**
     * Only compared against "InterestRecommendFragment" in the question reply handler; while it is
     * null the reply button opens the publish screen.
     */
    private String fragmentName = null;

    /**
     * One list shared by binding, click handling and updateItemUI, which all index it by adapter
     * position; getItems returns this same instance, so callers that change it must notify the
     * adapter themselves.
     */
    private List<TopicDataItem> items = new ArrayList<>();


    /**
     * Registering with EventBus here is what lets updateItemUI receive PublishEvents for the life
     * of this adapter.
     */
    public InterestRelatedListAdapter2(Context context, String cid) {
        this.cid = cid;
        this.context = context;

        EventBus.getDefault().register(this);
    }

    /**
     * Appends to the end and redraws everything, so rows already shown are rebound as well.
     */
    public void addItems(List<TopicDataItem> list) {
        items.addAll(list);
        notifyDataSetChanged();
    }

    public List<TopicDataItem> getItems() {
        return items;
    }

    /**
     * A null or empty list is ignored rather than clearing the feed, so the old rows stay visible;
     * a non-empty list replaces them.
     */
    public void setItems(List<TopicDataItem> list) {
        if (list != null && list.size() > 0) {
            items.clear();
            items.addAll(list);
            notifyDataSetChanged();
        }
    }


    /**
     * Picks a layout and holder by comparing viewType with each ITEM_TYPE ordinal; a value that
     * matches none of them returns a null holder.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = null;
        View view = null;
        LayoutInflater inflater = LayoutInflater.from(context);


        // Question, answer, article, PK and both vote card types attach the adapter as a row click
        // listener; rank, tag and index-recommendation rows do not, so onClick is never reached
        // for them.
        if (viewType == ITEM_TYPE.ITEM_TYPE_ARTICLE.ordinal()) {
            view = inflater.inflate(R.layout.interest_related_item_post, parent, false);
            view.setOnClickListener(this);
            viewHolder = new InterestRelatedListAdapter2.ArticleViewHolder(view);
        } else if (viewType == ITEM_TYPE.ITEM_TYPE_ANSWER.ordinal()) {
            view = inflater.inflate(R.layout.interest_related_item_answer, parent, false);
            view.setOnClickListener(this);
            viewHolder = new InterestRelatedListAdapter2.AnswerViewHolder(view);
        } else if (viewType == ITEM_TYPE.ITEM_TYPE_QUESTION.ordinal()) {
            view = inflater.inflate(R.layout.interest_related_item_question, parent, false);
            view.setOnClickListener(this);
            viewHolder = new InterestRelatedListAdapter2.QuestionViewHolder(view);
        } else if (viewType == ITEM_TYPE.ITEM_TYPE_PK.ordinal()) {
            view = inflater.inflate(R.layout.interest_related_item_pk, parent, false);
            view.setOnClickListener(this);
            viewHolder = new PkViewHolder(view);
        } else if (viewType == ITEM_TYPE.ITEM_TYPE_VOTE_TEXT.ordinal()) {
            view = inflater.inflate(R.layout.interest_related_item_vote_text, parent, false);
            view.setOnClickListener(this);
            viewHolder = new VoteTextViewHolder(view);
        } else if (viewType == ITEM_TYPE.ITEM_TYPE_VOTE_PHOTO.ordinal()) {
            view = inflater.inflate(R.layout.interest_related_item_vote_photo, parent, false);
            view.setOnClickListener(this);
            viewHolder = new VotePhotoViewHolder(view);
        } else if (viewType == ITEM_TYPE.ITEM_TYPE_RANK.ordinal()) {
            view = inflater.inflate(R.layout.interest_related_item_rank, parent, false);
            viewHolder = new WeekRankViewHolder(view);
        } else if (viewType == ITEM_TYPE.ITEM_TYPE_TAG.ordinal()) {
            view = inflater.inflate(R.layout.interest_related_item_tag, parent, false);
            viewHolder = new HotTagsViewHolder(view);
        } else if (viewType == ITEM_TYPE.ITEM_TYPE_INDEX_REC.ordinal()) {
            view = inflater.inflate(R.layout.index_list_rec_item, parent, false);
            viewHolder = new IndexRecViewHolder(view);
        }
        // RecyclerView will not accept a null holder, so any new enum constant needs its own
        // branch here.
        return viewHolder;

    }

    /**
     * Works in two passes: the first chain takes the detail id from the info object that belongs
     * to the view type and returns early if that object is missing, and the second chain picks
     * which screen to open.
     */
    public void onItemClick(View view, int position) {
        int type = getItemViewType(position);
        String detail_id = null;
        // The item is read again by position, so the position must still index the same entry in
        // items that was bound to the tapped row.
        TopicDataItem item = (TopicDataItem) getItems().get(position);
        // Answer rows get no id from this chain; their id is read from getAnswerInfo in the second
        // chain below, and detail_id stays null for them.
        if (type == ITEM_TYPE.ITEM_TYPE_QUESTION.ordinal()) {
            if (item.getQuestionInfo() == null) {
                return;
            }
            detail_id = item.getQuestionInfo().getId() + "";
        } else if (type == ITEM_TYPE.ITEM_TYPE_ARTICLE.ordinal()) {
            if (item.getArticleInfo() == null) {
                return;
            }
            detail_id = item.getArticleInfo().getId() + "";

        } else if (type == ITEM_TYPE.ITEM_TYPE_PK.ordinal()) {
            if (item.getPkInfo() == null) {
                return;
            }
            detail_id = item.getPkInfo().getId() + "";
        } else if (type == ITEM_TYPE.ITEM_TYPE_VOTE_TEXT.ordinal()) {
            if (item.getVoteInfo() == null) {
                return;
            }
            detail_id = item.getVoteInfo().getId() + "";
        } else if (type == ITEM_TYPE.ITEM_TYPE_VOTE_PHOTO.ordinal()) {
            if (item.getVoteInfo() == null) {
                return;
            }
            detail_id = item.getVoteInfo().getId() + "";
        }

        // Declared without a value because the answer branch builds its own object and only the
        // other two branches use this one.
        DetailIntentData data;

        // An answer opens the answer screen with the question title and position; unlike the other
        // types, neither getAnswerInfo nor getQuestionInfo is checked for null first.
        if (type == ITEM_TYPE.ITEM_TYPE_ANSWER.ordinal()) {
            String answer_id = item.getAnswerInfo().getId() + "";
            DetailIntentData answerdata = new DetailIntentData();
            answerdata.setDetail_id(answer_id);
            answerdata.setQuestion_title(item.getQuestionInfo().getTitle());
            answerdata.setPos(position);
            Navigator.openAnswerDetail(context, answerdata);
        } else if (type == ITEM_TYPE.ITEM_TYPE_VOTE_TEXT.ordinal() || type == ITEM_TYPE.ITEM_TYPE_VOTE_PHOTO.ordinal()) {
            data = new DetailIntentData();
            data.setDetail_id(detail_id);
            data.setPos(position);
            Navigator.openVoteDetail(context, data);
        } else {
            data = new DetailIntentData();
            data.setDetail_type(type);
            data.setDetail_id(detail_id);
            data.setPos(position);
            Navigator.openDetail(context, data);
        }
    }


    /**
     * Relies on onBindViewHolder having stored the position as an Integer tag on this view; the
     * tag is the position at the last bind.
     */
    @Override
    public void onClick(View v) {
        int pos = (Integer) v.getTag();
        onItemClick(v, pos);
    }

    /**
     * Dispatches on the holder's class rather than on the view type, so each holder must be
     * created for its matching ITEM_TYPE in onCreateViewHolder.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        TopicDataItem item = items.get(position);
        // Stored before binding so that onClick and the photo-vote adapter's listener can recover
        // the position from the item view.
        holder.itemView.setTag(position);
        if (holder instanceof AnswerViewHolder) {
            ((AnswerViewHolder) holder).bind(item, position);
        } else if (holder instanceof QuestionViewHolder) {
            ((QuestionViewHolder) holder).bind(item);
        } else if (holder instanceof PkViewHolder) {
            ((PkViewHolder) holder).bind(item);
        } else if (holder instanceof ArticleViewHolder) {
            ((ArticleViewHolder) holder).bind(item, position);
        } else if (holder instanceof VoteTextViewHolder) {
            ((VoteTextViewHolder) holder).bind(item, position);
        } else if (holder instanceof VotePhotoViewHolder) {
            ((VotePhotoViewHolder) holder).bind(item, position);
        } else if (holder instanceof WeekRankViewHolder) {
            ((WeekRankViewHolder) holder).bind(item, position);
        } else if (holder instanceof HotTagsViewHolder) {
            ((HotTagsViewHolder) holder).bind(item, position);
        } else if (holder instanceof IndexRecViewHolder) {
            ((IndexRecViewHolder) holder).bind(item, position);
        }
    }

    /**
     * Maps the item's type string, plus sub-type numbers on the question or vote info, to an
     * ITEM_TYPE ordinal; getType must not be null because equals is called on it.
     */
    @Override
    public int getItemViewType(int position) {
        TopicDataItem item = items.get(position);
        // Known values are "answer", "question", "pk", "vote", "rank", "tag" and "index_rec"; any
        // other string falls through to an article card.
        String channelId = item.getType();
        int type;
        if (channelId.equals("answer")) {
            type = ITEM_TYPE.ITEM_TYPE_ANSWER.ordinal();
        } else if (channelId.equals("question")) {
            // A "question" item is split by its info type: 1 is a plain question, 2 a PK and 3 a
            // vote; any other number also shows as a question.
            if (item.getQuestionInfo().getType() == 1) {
                type = ITEM_TYPE.ITEM_TYPE_QUESTION.ordinal();
            } else if (item.getQuestionInfo().getType() == 2) {
                type = ITEM_TYPE.ITEM_TYPE_PK.ordinal();
            } else if (item.getQuestionInfo().getType() == 3) {
                // For a question of type 3 the vote type decides the layout, for example voteType
                // 2 gives ITEM_TYPE_VOTE_PHOTO; an unknown vote type still shows as a plain
                // question card.
                if (item.getQuestionInfo().getVoteType() == 1) {
                    type = ITEM_TYPE.ITEM_TYPE_VOTE_TEXT.ordinal();
                } else if (item.getQuestionInfo().getVoteType() == 2) {
                    type = ITEM_TYPE.ITEM_TYPE_VOTE_PHOTO.ordinal();
                } else {
                    type = ITEM_TYPE.ITEM_TYPE_QUESTION.ordinal();
                }
            } else {
                type = ITEM_TYPE.ITEM_TYPE_QUESTION.ordinal();
            }
        } else if (channelId.equals("pk")) {
            type = ITEM_TYPE.ITEM_TYPE_PK.ordinal();
        } else if (channelId.equals("vote")) {
            if (item.getVoteInfo().getVoteType() == 1) {
                type = ITEM_TYPE.ITEM_TYPE_VOTE_TEXT.ordinal();
            } else if (item.getVoteInfo().getVoteType() == 2) {
                type = ITEM_TYPE.ITEM_TYPE_VOTE_PHOTO.ordinal();
            } else {
                type = ITEM_TYPE.ITEM_TYPE_QUESTION.ordinal();
            }
        } else if (channelId.equals("rank")) {
            type = ITEM_TYPE.ITEM_TYPE_RANK.ordinal();
        } else if (channelId.equals("tag")) {
            type = ITEM_TYPE.ITEM_TYPE_TAG.ordinal();
        } else if (channelId.equals("index_rec")) {
            type = ITEM_TYPE.ITEM_TYPE_INDEX_REC.ordinal();
        } else {
            type = ITEM_TYPE.ITEM_TYPE_ARTICLE.ordinal();
        }
        return type;
    }


    /**
     * Every entry in items is one row; there are no header or footer rows.
     */
    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Question card: title, joined users with the answer count, tags, pictures, up to two answer
     * previews and a reply button whose state depends on whether the current user has answered.
     */
    public class QuestionViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private ImageView dividerView;
        private TextView replyView;
        private ImageView replyIconView;
        private SGPictureLayout picsView;
        private InterestListItemTagView tagsView;
        private InterestListItemJoinUsersView joinUsersView;
        private View answerListView;
        private ImageTextView answer1View;
        private ImageTextView answer2View;
        private LinearLayout replyLayout;

        public QuestionViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.interest_item_question);
            dividerView = (ImageView) itemView.findViewById(R.id.interest_item_divider);
            replyView = (TextView) itemView.findViewById(R.id.interest_item_reply);
            replyIconView = (ImageView) itemView.findViewById(R.id.interest_item_reply_icon);
            replyLayout = (LinearLayout) itemView.findViewById(R.id.interest_item_reply_layout);
            picsView = (SGPictureLayout) itemView.findViewById(R.id.interest_item_question_pics);
            tagsView = (InterestListItemTagView) itemView.findViewById(R.id.interest_item_question_tags);
            joinUsersView = (InterestListItemJoinUsersView) itemView.findViewById(R.id.interest_item_join_users);
            answerListView = itemView.findViewById(R.id.interest_item_answerlist);
            answer1View = (ImageTextView) itemView.findViewById(R.id.interest_item_answer1);
            answer2View = (ImageTextView) itemView.findViewById(R.id.interest_item_answer2);
        }

        /**
         * Holders are reused, so each branch below sets visibility, text and listeners explicitly
         * for the item being bound.
         */
        public void bind(final TopicDataItem item) {


            // Line breaks are stripped so the title renders as one run of text; a null title would
            // throw here.
            titleView.setText(item.getQuestionInfo().getTitle().replaceAll("\n", ""));
            // The answer count is converted to a string because joinUsersView.setData takes the
            // count as text.
            joinUsersView.setData(item.getQuestionInfo().getUserList(), item.getQuestionInfo().getAllAnswerNum() + "");
            // The first argument 1 and the hot value go to the tag view together with the
            // question's tags; the answer, article, vote and PK cards pass 2, 3, 4 and 5 in this
            // slot.
            tagsView.setData(1, sourceType, item.getQuestionInfo().getTagList(), item.getQuestionInfo().getHot());

            // Tapping any picture opens the question detail, whichever picture index was tapped.
            ArrayList<String> list = item.getQuestionInfo().getPics();
            if (list != null) {
                picsView.setData(list);
                picsView.setOnItemClickListener(new SGPictureLayout.OnItemClickListener() {
                    @Override
                    public void onItemClick(int pos) {
                        DetailIntentData data = new DetailIntentData();
                        data.setDetail_type(DetailActivity.DetailType.TYPE_QUESTION.ordinal());
                        data.setDetail_id(item.getQuestionInfo().getId() + "");
                        Navigator.openDetail(context, data);
                    }
                });
            } else {
                picsView.setVisibility(View.GONE);
            }

            // The preview block appears when there is at least one answer, and its first line
            // always shows answer 0 as portrait plus a text prefixed with a full-width colon.
            if (item.getAnswerList() != null && item.getAnswerList().size() > 0) {
                int rows = item.getAnswerList().size();
                answerListView.setVisibility(View.VISIBLE);
                answer1View.setVisibility(View.VISIBLE);
                answer1View.setData(item.getAnswerList().get(0).getAuthorInfo().getPortraitUrl(), "：" + item.getAnswerList().get(0).getSimpleContent());

                // Both preview listeners share this object and set detail_id only when tapped, so
                // each click writes its own answer's id just before navigating.
                final DetailIntentData data = new DetailIntentData();
                // The second preview shows only when there are exactly two answers; with one
                // answer, or with three or more, only the first line is visible.
                if (rows == 2) {
                    answer2View.setVisibility(View.VISIBLE);
                    answer2View.setData(item.getAnswerList().get(1).getAuthorInfo().getPortraitUrl(), "：" + item.getAnswerList().get(1).getSimpleContent());

                    answer2View.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            data.setDetail_id(item.getAnswerList().get(1).getId() + "");
                            Navigator.openAnswerDetail(context, data);
                        }
                    });
                } else {
                    answer2View.setVisibility(View.GONE);
                }
                answer1View.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        data.setDetail_id(item.getAnswerList().get(0).getId() + "");
                        Navigator.openAnswerDetail(context, data);
                    }
                });

            } else {
                answerListView.setVisibility(View.GONE);
            }

            // The reply label, its color and its icon switch together on the current user's answer
            // flag: 1 shows the answered state, any other value invites a reply.
            if (item.getQuestionInfo().getIsCurUserAnswer() == 1) {
                replyView.setTextColor(Color.parseColor("#A3A3A3"));
                replyView.setText("已回答");
                replyIconView.setImageResource(R.drawable.icon_replyed);
            } else {
                replyView.setTextColor(Color.parseColor("#FF6E2F"));
                replyView.setText("去回答");
                replyIconView.setImageResource(R.drawable.icon_goto_reply);
            }
            // A status of 1 hides the whole reply area, whatever the answer flag is.
            if (item.getQuestionInfo().getStatus() == 1) {
                replyLayout.setVisibility(View.GONE);
            } else {
                replyLayout.setVisibility(View.VISIBLE);
            }

            // When the user has answered, the layout is made non-clickable and no new listener is
            // attached, so the handler from the previous bind stays on the view.
            if (item.getQuestionInfo().getIsCurUserAnswer() == 1) {
                replyLayout.setClickable(false);
            } else {
                replyLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A signed-out user is sent to the login dialog first; the analytics event
                        // below still fires in that case.
                        if (AccountManager2.isNotLogin()) {
                            LoginDialog.start(context);
                        } else {
                            // On the recommendation fragment the reply button opens the question
                            // detail instead of the answer composer.
                            if (fragmentName != null &&
                                    fragmentName.equals("InterestRecommendFragment")) {
                                String detail_id = item.getQuestionInfo().getId() + "";
                                DetailIntentData data = new DetailIntentData();
                                data.setDetail_type(ITEM_TYPE.ITEM_TYPE_QUESTION.ordinal());
                                data.setDetail_id(detail_id);
                                Navigator.openDetail(context, data);
                            } else {
                                // Publish type 3 with title "回答" opens the answer composer for
                                // this question, and the question title also serves as the
                                // selected keyword.
                                PublishData publishdata = new PublishData();
                                publishdata.type = 3;
                                publishdata.title = "回答";
                                publishdata.publish_title = item.getQuestionInfo().getTitle();
                                publishdata.question_id = item.getQuestionInfo().getId() + "";
                                publishdata.select_keyword = item.getQuestionInfo().getTitle();
                                // The first tag is the keyword; a question without tags gives an
                                // empty one.
                                if (item.getQuestionInfo().getTagList() != null && item.getQuestionInfo().getTagList().size() > 0) {
                                    publishdata.show_keyword = item.getQuestionInfo().getTagList().get(0).getTag_name();
                                } else {
                                    publishdata.show_keyword = "";
                                }
                                // getAdapterPosition is read when the button is tapped rather than
                                // when the row was bound, so it reflects any inserts or removals
                                // made since.
                                publishdata.posIndex = getAdapterPosition();
                                Navigator.openPublish(context, publishdata);
                            }
                        }
                        // Sent on every tap of the reply button, including taps that only open the
                        // login dialog.
                        MobclickAgent.onEvent(context, cid + "_like_stan_ques_no_ans_click");
                    }
                });
            }


            // Counts a page view each time a question card is bound, so rebinding the same row
            // after scrolling or notifyItemChanged sends it again.
            MobclickAgent.onEvent(context, cid + "_like_stan_ques_no_pv");
        }


    }

    /**
     * Answer card: question title, answer text, author, comment and praise counts, pictures, the
     * first video, tags and the author's roles.
     */
    public class AnswerViewHolder extends RecyclerView.ViewHolder {
        private TextView questionView;
        private TextView answerView;
        private SogouDraweeView authorIconView;
        private TextView authorNameView;
        private TextView commentView;
        private TextView praiseView;
        private SGPictureLayout picsView;
        private VideoCoverView videosView;
        private InterestListItemTagView tagsView;
        private InterestListItemUserRoleView userRoleView;

        public AnswerViewHolder(View itemView) {
            super(itemView);
            questionView = (TextView) itemView.findViewById(R.id.interest_item_question);
            answerView = (TextView) itemView.findViewById(R.id.interest_item_answer);
            authorIconView = (SogouDraweeView) itemView.findViewById(R.id.interest_item_author_icon);
            authorNameView = (TextView) itemView.findViewById(R.id.interest_item_author_name);
            commentView = (TextView) itemView.findViewById(R.id.interest_item_comment);
            praiseView = (TextView) itemView.findViewById(R.id.interest_item_praise);
            picsView = (SGPictureLayout) itemView.findViewById(R.id.interest_item_answer_pics);
            videosView = (VideoCoverView) itemView.findViewById(R.id.interest_item_answer_videos);
            tagsView = (InterestListItemTagView) itemView.findViewById(R.id.interest_item_answer_tags);
            userRoleView = (InterestListItemUserRoleView) itemView.findViewById(R.id.user_role_view);
        }

        /**
         * Both getQuestionInfo and getAnswerInfo, and the answer's author info, must be non-null,
         * because this method reads them all without checks.
         */
        public void bind(final TopicDataItem item, final int position) {

            questionView.setText(item.getQuestionInfo().getTitle().replaceAll("\n", ""));
            // The short text is preferred; when it is null or empty the rich content is shown
            // instead, with line breaks removed in both cases.
            if (!TextUtils.isEmpty(item.getAnswerInfo().getSimpleContent())) {
                answerView.setText(item.getAnswerInfo().getSimpleContent().replaceAll("\n", ""));
            } else {
                answerView.setText(item.getAnswerInfo().getRichContent().replaceAll("\n", ""));
            }
            // The portrait URL is parsed as given; a null URL would make Uri.parse throw.
            authorIconView.setUri(Uri.parse(item.getAnswerInfo().getAuthorInfo().getPortraitUrl()));
            authorNameView.setText(item.getAnswerInfo().getAuthorInfo().getNickName());
            commentView.setText("评论" + item.getAnswerInfo().getCommentNum());
            praiseView.setText("赞" + item.getAnswerInfo().getPraisedNum());
            // Tags come from the question, not the answer, and the hot value is fixed at 0 for
            // answer cards.
            tagsView.setData(2, sourceType, item.getQuestionInfo().getTagList(), 0);

            // Any tapped picture opens the answer detail with the question title, just like a row
            // tap.
            ArrayList<String> list = item.getAnswerInfo().getPics();
            if (list != null) {
                picsView.setData(list);
                picsView.setOnItemClickListener(new SGPictureLayout.OnItemClickListener() {
                    @Override
                    public void onItemClick(int pos) {
                        DetailIntentData data = new DetailIntentData();
                        data.setDetail_id(item.getAnswerInfo().getId() + "");
                        data.setQuestion_title(item.getQuestionInfo().getTitle());
                        Navigator.openAnswerDetail(context, data);
                    }
                });
            } else {
                picsView.setVisibility(View.GONE);
            }

            //videos
            List<NewVideo> videoList = item.getAnswerInfo().getVideos();
            // Only the first video is shown, framed with a white border of 3 dp converted to
            // pixels.
            if (videoList != null && videoList.size() > 0) {
                videosView.setBorder(DensityUtil.dip2px(context, 3), ColorUtil.getColor(context, R.color.white));
                videosView.setVideoCoverData(videoList.get(0));

            } else {
                videosView.setVisibility(View.GONE);
            }


            // The uid is turned into a string once and captured by both author listeners; only the
            // portrait tap also sends an analytics event.
            final String uid = item.getAnswerInfo().getAuthorInfo().getUid() + "";
            authorIconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Navigator.openUserPage(context, uid);
                    MobclickAgent.onEvent(context, cid + "_like_stan_ques_yes_head_click");
                }
            });
            authorNameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Navigator.openUserPage(context, uid);
                }
            });
            // The title opens the question itself, by the question id stored on the answer, while
            // the rest of the row opens the answer through onItemClick.
            questionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DetailIntentData data = new DetailIntentData();
                    data.setDetail_id(item.getAnswerInfo().getQuestionId() + "");
                    Navigator.openQuestionDetail(context, data);
                }
            });

            userRoleView.setData(item.getAnswerInfo().getAuthorInfo().getUserRoles());


            // Two page-view events are sent on every bind of an answer card.
            MobclickAgent.onEvent(context, cid + "_like_stan_ques_yes_title_pv");
            MobclickAgent.onEvent(context, cid + "_like_stan_ques_yes_ans_pv");
        }
    }

    /**
     * Article card: title, optional summary, author, counts, one picture or the first video, tags
     * and the author's roles.
     */
    public class ArticleViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView contentView;
        private SogouDraweeView authorIconView;
        private TextView authorNameView;
        private ImageView dividerView;
        private SGPictureLayout picsView;
        private VideoCoverView videosView;
        private InterestListItemTagView tagsView;
        private InterestListItemUserRoleView userRoleView;

        private TextView commentView;
        private TextView praiseView;

        public ArticleViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.interest_item_post_title);
            contentView = (TextView) itemView.findViewById(R.id.interest_item_post_content);
            authorIconView = (SogouDraweeView) itemView.findViewById(R.id.interest_item_post_author_icon);
            authorNameView = (TextView) itemView.findViewById(R.id.interest_item_post_author_name);
            dividerView = (ImageView) itemView.findViewById(R.id.interest_item_divider);
            picsView = (SGPictureLayout) itemView.findViewById(R.id.interest_item_post_pics);
            videosView = (VideoCoverView) itemView.findViewById(R.id.interest_item_post_videos);
            tagsView = (InterestListItemTagView) itemView.findViewById(R.id.interest_item_post_tags);
            commentView = (TextView) itemView.findViewById(R.id.interest_item_comment);
            praiseView = (TextView) itemView.findViewById(R.id.interest_item_praise);
            userRoleView = (InterestListItemUserRoleView) itemView.findViewById(R.id.user_role_view);
        }

        /**
         * The only holder bind that checks for a missing item or info object; it returns before
         * changing any view, so a reused row keeps the previous item's content.
         */
        public void bind(final TopicDataItem item, final int position) {

            // Guards the article fallback of getItemViewType, where any unrecognised type string
            // arrives here.
            if (item == null || item.getArticleInfo() == null) {
                return;
            }

            // Articles pass 3 and a hot value of 0 to the tag view.
            tagsView.setData(3, sourceType, item.getArticleInfo().getTagList(), 0);
            titleView.setText(item.getArticleInfo().getTitle().replaceAll("\n", ""));

            // An empty summary hides the content view; the text is still set afterwards, so
            // getSimpleContent must not be null.
            if (item.getArticleInfo().getSimpleContent().equals("")) {
                contentView.setVisibility(View.GONE);
            } else {
                contentView.setVisibility(View.VISIBLE);
            }
            contentView.setText(item.getArticleInfo().getSimpleContent().replaceAll("\n", ""));
            authorIconView.setUri(Uri.parse(item.getArticleInfo().getAuthorInfo().getPortraitUrl()));
            authorNameView.setText(item.getArticleInfo().getAuthorInfo().getNickName());
            commentView.setText("评论" + item.getArticleInfo().getCommentNum());
            praiseView.setText("赞" + item.getArticleInfo().getPraisedNum());
            // Reads the pictures through items and the bind position, which refers to the same
            // entry as item when the holder is bound by onBindViewHolder.
            List<String> list = items.get(position).getArticleInfo().getPics();
            if (list != null && list.size() > 0) {
                picsView.setVisibility(View.VISIBLE);
                // subList(0, 1) limits the card to the first picture; for example four pictures
                // show one thumbnail.
                picsView.setData(list.subList(0, 1));
                picsView.setOnItemClickListener(new SGPictureLayout.OnItemClickListener() {
                    @Override
                    public void onItemClick(int pos) {
                        DetailIntentData data = new DetailIntentData();
                        data.setDetail_id(item.getArticleInfo().getId() + "");
                        data.setPos(position);
                        Navigator.openArticleDetail(context, data);
                    }
                });
            } else {
                picsView.setVisibility(View.GONE);
            }

            //videoss
            List<NewVideo> videoList = item.getArticleInfo().getVideos();
            // A video takes priority: the first video is shown and the picture layout set visible
            // above is hidden again.
            if (videoList != null && videoList.size() > 0) {
                videosView.setVideoCoverData(videoList.get(0));
                picsView.setVisibility(View.GONE);
            } else {
                videosView.setVisibility(View.GONE);
            }


            // Both the portrait and the nickname open the author page, passing the uid as returned
            // by getUid; only the portrait tap is counted in analytics.
            authorIconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Navigator.openUserPage(context, item.getArticleInfo().getAuthorInfo().getUid());
                    MobclickAgent.onEvent(context, cid + "_like_stan_tiezi_head_click");
                }
            });

            authorNameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Navigator.openUserPage(context, item.getArticleInfo().getAuthorInfo().getUid());
                }
            });

            userRoleView.setData(item.getArticleInfo().getAuthorInfo().getUserRoles());


            // One page-view event per article bind.
            MobclickAgent.onEvent(context, cid + "_like_stan_tiezi_pv");

        }
    }

    /**
     * PK card: title, the two sides with their support counts, pictures, tags, joined users and a
     * PK button whose state depends on whether the current user took part.
     */
    public class PkViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private PKView2 pkView;
        private SGPictureLayout picsView;
        private InterestListItemTagView tagsView;
        private TextView pkButtonView;
        private InterestListItemJoinUsersView joinUsersView;
        private ImageView pkIconView;

        public PkViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.interest_item_pk_title);
            pkView = (PKView2) itemView.findViewById(R.id.interest_item_pk_view);
            picsView = (SGPictureLayout) itemView.findViewById(R.id.interest_item_pk_pics);
            tagsView = (InterestListItemTagView) itemView.findViewById(R.id.interest_item_pk_tags);
            joinUsersView = (InterestListItemJoinUsersView) itemView.findViewById(R.id.interest_item_join_users);
            pkButtonView = (TextView) itemView.findViewById(R.id.interest_item_pk);
            pkIconView = (ImageView) itemView.findViewById(R.id.interest_item_pk_icon);
        }

        /**
         * PK data comes from getPkInfo, which is present whether the item arrived as "pk" or as a
         * "question" of type 2 only if the data supplies it.
         */
        public void bind(final TopicDataItem item) {
            titleView.setText(item.getPkInfo().getTitle().replaceAll("\n", ""));
            tagsView.setData(5, sourceType, item.getPkInfo().getTagList(), item.getPkInfo().getHot());
            joinUsersView.setData(item.getPkInfo().getUserList(), item.getPkInfo().getAllAnswerNum() + "");
            // Viewpoints are keyed by the integers 1 and 2; the raw Map is cast to String per
            // side, so other value types would fail at runtime.
            Map viewpoints = item.getPkInfo().getViewpoints();

            // Side 1 becomes the first title and side 2 the second; a missing key gives a null
            // title.
            String[] titles = {(String) viewpoints.get(1), (String) viewpoints.get(2)};
            pkView.setTitles(titles);

            // Vote counts are keyed like the viewpoints, by side number.
            Map votes = item.getPkInfo().getVoteStat();
            // Both counts start at zero so that a missing map or missing side still yields two
            // numbers; for example a stat map of {1: 12} gives {12, 0}.
            int[] votes_nums = {0, 0};
            if (votes != null && votes.size() > 0) {
                if (votes.get(1) != null) {
                    votes_nums[0] = (Integer) votes.get(1);
                }
                if (votes.get(2) != null) {
                    votes_nums[1] = (Integer) votes.get(2);
                }
            }
            pkView.setSupportNums(votes_nums);

            // Tapping a picture opens the PK detail screen directly, while a row tap reaches the
            // generic detail screen through onItemClick.
            if (item.getPkInfo().getPics() != null && item.getPkInfo().getPics().size() > 0) {
                picsView.setData(item.getPkInfo().getPics());
                picsView.setOnItemClickListener(new SGPictureLayout.OnItemClickListener() {
                    @Override
                    public void onItemClick(int pos) {
                        DetailIntentData data = new DetailIntentData();
                        data.setDetail_id(item.getPkInfo().getId() + "");
                        Navigator.openPkDetail(context, data);
                    }
                });
            } else {
                picsView.setVisibility(View.GONE);
            }
            // The label, its color and its icon change together on the current user's
            // participation flag: 1 shows the done state, anything else invites the user to join.
            if (item.getPkInfo().getIsCurUserAnswer() == 1) {
                pkButtonView.setTextColor(Color.parseColor("#A3A3A3"));
                pkButtonView.setText("已PK");
                pkIconView.setImageResource(R.drawable.icon_replyed);
            } else {
                pkButtonView.setTextColor(Color.parseColor("#FF6E2F"));
                pkButtonView.setText("去PK");
                pkIconView.setImageResource(R.drawable.icon_goto_pk);

            }


            // One page-view event per PK bind.
            MobclickAgent.onEvent(context, cid + "_like_stan_pk_pv");
        }
    }


    /**
     * Text vote card: title, tags, pictures, joined users, up to three option rows and the vote
     * button state.
     */
    public class VoteTextViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private InterestListItemTagView tagsView;
        private SGPictureLayout picsView;
        private LinearLayout votesView;
        private InterestListItemJoinUsersView joinUsersView;
        private TextView voteView;
        private ImageView voteIconView;

        public VoteTextViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.interest_item_vote_text);
            picsView = (SGPictureLayout) itemView.findViewById(R.id.interest_item_vote_text_pics);
            // The picture layout is made non-clickable once when the holder is created.
            picsView.setClickable(false);
            votesView = (LinearLayout) itemView.findViewById(R.id.interest_item_vote_text_votes);
            tagsView = (InterestListItemTagView) itemView.findViewById(R.id.interest_item_vote_text_tags);
            joinUsersView = (InterestListItemJoinUsersView) itemView.findViewById(R.id.interest_item_join_users);
            voteView = (TextView) itemView.findViewById(R.id.interest_item_vote);
            voteIconView = (ImageView) itemView.findViewById(R.id.interest_item_vote_icon);

        }

        /**
         * Options are read from the viewpoints map with keys starting at 1, so the loop asks for
         * keys 1 to views.
         */
        public void bind(final TopicDataItem item, final int position) {

            tagsView.setData(4, sourceType, item.getVoteInfo().getTagList(), item.getVoteInfo().getHot());
            titleView.setText(item.getVoteInfo().getTitle().replaceAll("\n", ""));

            // Pictures are passed without a null or empty check, unlike the other card types.
            picsView.setData(item.getVoteInfo().getPics());

            // Voters are counted with getAllUserNum, which updateItemUI raises by one when the
            // current user votes.
            joinUsersView.setData(item.getVoteInfo().getUserList(), String.valueOf(item.getVoteInfo().getAllUserNum()));
            // views is the option count capped at 3; for example 5 options give 3 rows and 2
            // options give 2.
            int size = item.getVoteInfo().getViewpoints().size();
            int views = size;
            if (size >= 3) {
                views = 3;
            }
            // Rows are rebuilt on every bind because a reused holder may still hold the previous
            // item's option rows.
            votesView.removeAllViews();
            // At most three options are shown; the third becomes an ellipsis when more exist
            for (int i = 0; i < views; i++) {
                View v = LayoutInflater.from(context).inflate(R.layout.layout_vote_text_item, null);
                TextView tv = (TextView) v.findViewById(R.id.vote_text);
                votesView.addView(v);

                // Example: with 5 options the rows read option 1, option 2 and "…"; with exactly 3
                // the third row shows option 3.
                if (i == 2) {
                    if (size > 3) {
                        tv.setText("…");
                    } else {
                        tv.setText((CharSequence) item.getVoteInfo().getViewpoints().get(i + 1));
                    }
                } else {
                    tv.setText((CharSequence) item.getVoteInfo().getViewpoints().get(i + 1));
                }
                // Only the last row shows its vote_line view, whether that row holds an option or
                // the ellipsis.
                if (i == views - 1) {
                    v.findViewById(R.id.vote_line).setVisibility(View.VISIBLE);
                }
            }

            // A vote flag of 1 shows the voted label, color and icon; any other value shows the
            // prompt to vote.
            if (item.getVoteInfo().getIsCurUserVote() == 1) {
                voteView.setTextColor(Color.parseColor("#A3A3A3"));
                voteView.setText("已投票");
                voteIconView.setImageResource(R.drawable.icon_replyed);
            } else {
                voteView.setTextColor(Color.parseColor("#FF6E2F"));
                voteView.setText("去投票");
                voteIconView.setImageResource(R.drawable.icon_goto_vote);
            }

        }
    }

    /**
     * Photo vote card: title, tags, joined users, a nested grid of option pictures and the vote
     * button state.
     */
    public class VotePhotoViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private InterestListItemTagView tagsView;
        private RecyclerView votesView;
        private InterestListItemJoinUsersView joinUsersView;
        private TextView voteView;
        private ImageView voteIconView;

        public VotePhotoViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.interest_item_vote_photo_text);
            votesView = (RecyclerView) itemView.findViewById(R.id.interest_item_vote_photo_votes);
            joinUsersView = (InterestListItemJoinUsersView) itemView.findViewById(R.id.interest_item_join_users);
            tagsView = (InterestListItemTagView) itemView.findViewById(R.id.interest_item_vote_photo_tags);
            voteView = (TextView) itemView.findViewById(R.id.interest_item_vote);
            voteIconView = (ImageView) itemView.findViewById(R.id.interest_item_vote_icon);
        }

        /**
         * A new grid layout manager and adapter are built on every bind, replacing those of the
         * previous item shown in this holder.
         */
        public void bind(final TopicDataItem item, final int position) {
            tagsView.setData(4, sourceType, item.getVoteInfo().getTagList(), item.getVoteInfo().getHot());
            titleView.setText(item.getVoteInfo().getTitle().replaceAll("\n", ""));
            joinUsersView.setData(item.getVoteInfo().getUserList(), String.valueOf(item.getVoteInfo().getAllUserNum()));
            // Choices are keyed from 1 to size, and their values are collected in key order into
            // the list given to VotePhotoAdapter.
            Map choices = item.getVoteInfo().getViewpoints();
            List datas = new ArrayList<>();
            int size = choices.size();
            // Example: choices {1: a, 2: b, 3: c} give the list [a, b, c]; a gap in the keys puts
            // a null in the list and leaves out the highest key.
            for (int i = 0; i < size; i++) {
                datas.add(choices.get(i + 1));
            }

            votesView.setHasFixedSize(true);
            // Columns are capped at three; with two choices the grid has two columns.
            int spanCount = 3;
            if (size < 3) {
                spanCount = size;
            }

            votesView.setLayoutManager(new SpanGridLayoutManager(context, spanCount));

            // Each cell width is the screen width minus a dp margin that grows by 3 dp per column
            // plus 30 dp, shared evenly by the columns.
            int screenWidth = DensityUtil.getScreenWidth(context);
            // Example: three columns give 3 * 3 + 30 = 39 dp; on a 1080 px screen where dip2px
            // turns 39 dp into 117 px, each cell is (1080 - 117) / 3 = 321 px.
            int itemWidth = (screenWidth - DensityUtil.dip2px(context, spanCount * 3 + 30)) / spanCount;

            // A new VotePhotoAdapter is created for each bind with the option list and the
            // computed width.
            final VotePhotoAdapter voteAdapter = new VotePhotoAdapter(datas, itemWidth);
            votesView.setAdapter(voteAdapter);
            // A tap on any option picture is treated as a tap on the whole card.
            voteAdapter.setOnItemClickListener(new VoteView.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int pos) {
                    // Calls the outer onItemClick with the row's view and the position tag set in
                    // onBindViewHolder, which opens the vote detail.
                    InterestRelatedListAdapter2.this.onItemClick(itemView, (Integer) itemView.getTag());
                }
            });

            // Uses the same voted and not-voted states as the text vote card.
            if (item.getVoteInfo().getIsCurUserVote() == 1) {
                voteView.setTextColor(Color.parseColor("#A3A3A3"));
                voteView.setText("已投票");
                voteIconView.setImageResource(R.drawable.icon_replyed);
            } else {
                voteView.setTextColor(Color.parseColor("#FF6E2F"));
                voteView.setText("去投票");
                voteIconView.setImageResource(R.drawable.icon_goto_vote);

            }

        }
    }


    /**
     * Shows the weekly ranking from the item's user list and hands the view the adapter's cid.
     */
    public class WeekRankViewHolder extends RecyclerView.ViewHolder {

        private InterestWeekRankView weekRankView;

        public WeekRankViewHolder(View itemView) {
            super(itemView);
            weekRankView = (InterestWeekRankView) itemView.findViewById(R.id.weekrank);
        }

        /**
         * The rank view reads the item's own user list, not one inside a question or vote info.
         */
        public void bind(final TopicDataItem item, final int position) {
            weekRankView.setData(item.getUserList());
            weekRankView.setCid(cid);
        }
    }

    /**
     * Shows recommended tags from the item's tag list together with the adapter's cid.
     */
    public class HotTagsViewHolder extends RecyclerView.ViewHolder {

        private HotSubInterestRecView hotTagsView;

        public HotTagsViewHolder(View itemView) {
            super(itemView);
            hotTagsView = (HotSubInterestRecView) itemView.findViewById(R.id.hot_tags);
        }

        /**
         * The second argument is always null from this adapter.
         */
        public void bind(final TopicDataItem item, final int position) {
            hotTagsView.setData(cid, null,item.getTagList());
        }
    }

    /**
     * Recommendation strip: a horizontal RecyclerView with its own RecommendCardAdapter, set up
     * once when the holder is created.
     */
    public class IndexRecViewHolder extends RecyclerView.ViewHolder {

        /**
         * One card adapter per holder, created in the constructor, so every bind of this holder
         * reuses the same instance.
         */
        RecommendCardAdapter adapter;
        private RecyclerView indexRecyclerView;

        public IndexRecViewHolder(View itemView) {
            super(itemView);
            indexRecyclerView = (RecyclerView) itemView.findViewById(R.id.index_recommend_scorllview);

            // The nested list gets its adapter, a horizontal layout manager and the spacing
            // decoration only here, so they are not added again when the holder is rebound.
            adapter = new RecommendCardAdapter(context);
            indexRecyclerView.setAdapter(adapter);
            indexRecyclerView.setLayoutManager(new HorizontalLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            // 15 dp is the outer padding and 12 dp the inner one, both converted to pixels before
            // the decoration stores them.
            indexRecyclerView.addItemDecoration(new ItemSpacingDecoration(DensityUtil.dip2px(context, 15), DensityUtil.dip2px(context, 12)));


        }

        public void bind(final TopicDataItem item, final int position) {

        }

    }


    // Pads the first card and the third card on their outer sides
    private class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
        /**
         * Pixel widths from the constructor; for the strip above these are the values converted
         * from 15 dp and 12 dp.
         */
        int leftSpace;
        int rightSpace;


        public ItemSpacingDecoration(int left, int right) {
            this.leftSpace = left;
            this.rightSpace = right;
        }

        /**
         * Cards at adapter positions other than 0 and 2 keep the offsets left by the superclass
         * call.
         */
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Example with left 15 dp and right 12 dp: position 0 gets 15 dp on its left and 12 dp
            // on its right, position 2 gets 12 dp on its left and 15 dp on its right.
            int adapterPosition = parent.getChildAdapterPosition(view);
            if (adapterPosition == 0) {
                outRect.set(leftSpace, 0, rightSpace, 0);
            } else if (adapterPosition == 2) {
                outRect.set(rightSpace, 0, leftSpace, 0);
            }
        }

    }

    // Updates counters and the current user's participation for the item named by the event
    @Subscribe
    public void updateItemUI(PublishEvent event) {
        // The message is a fixed string, so the log does not say which item or event type arrived.
        Logger.log("DiscoverListItemEvent");
        // Type 2 is an article: each praise or comment flag in the event adds one to the matching
        // counter.
        if (event.type == 2) {
            if (event.praised) {
                items.get(event.position).getArticleInfo().setPraisedNum(items.get(event.position).getArticleInfo().getPraisedNum() + 1);
            }
            if (event.commented) {
                items.get(event.position).getArticleInfo().setCommentNum(items.get(event.position).getArticleInfo().getCommentNum() + 1);
            }
        } else if (event.type == 0) {
            // Type 0 is a question answered by the current user; the flag check means a repeated
            // event does not add the user or the count a second time.
            NewQuestion questionInfo = items.get(event.position).getQuestionInfo();
            // Marking the question as answered also switches its reply button to the answered
            // state on the next bind.
            if (questionInfo.getIsCurUserAnswer() != 1) {
                questionInfo.setIsCurUserAnswer(1);
                NewUser curUser = new NewUser();
                curUser.setUid(UserManager.getInstance().getUid());
                curUser.setPortraitUrl(UserSession.getInstance().getUser().getPortraitUrl());
                // The current user is appended to the question's joined users, built from the
                // stored uid and the session portrait, and getUserList must not be null.
                items.get(event.position).getQuestionInfo().getUserList().add(curUser);
                int all_answer_num = items.get(event.position).getQuestionInfo().getAllAnswerNum();
                items.get(event.position).getQuestionInfo().setAllAnswerNum(all_answer_num + 1);
            }
        } else if (event.type == 3 || event.type == 4) {
            // Types 3 and 4 are votes and follow the same pattern on getVoteInfo, raising the
            // voter count used by both vote cards.
            NewQuestion questionInfo = items.get(event.position).getVoteInfo();
            if (questionInfo.getIsCurUserVote() != 1) {
                questionInfo.setIsCurUserVote(1);
                NewUser curUser = new NewUser();
                curUser.setUid(UserManager.getInstance().getUid());
                curUser.setPortraitUrl(UserSession.getInstance().getUser().getPortraitUrl());
                items.get(event.position).getVoteInfo().getUserList().add(curUser);
                int all_vote_num = items.get(event.position).getVoteInfo().getAllUserNum();
                items.get(event.position).getVoteInfo().setAllUserNum(all_vote_num + 1);
            }
        }
        // The row is redrawn even if nothing changed; event.position must be a valid index into
        // items, since it is used unchecked throughout this handler.
        notifyItemChanged(event.position);
    }


}
