/*
 * Drives a RecyclerView that shows a mixed feed of TopicDataItem rows: questions, answers,
 * articles, PK debates, text and photo votes, a weekly rank, hot tags, a horizontal recommendation
 * strip and a topic card. getItemViewType turns each item's type string into an ITEM_TYPE ordinal,
 * and for questions it also uses the question type and vote type. onCreateViewHolder inflates the
 * matching layout and holder. onBindViewHolder tags the row with its position before handing the
 * item to that holder's bind. The six content row kinds register the adapter as their click
 * listener, so a tap goes through onClick, reads the tag and lets openItem pick the id and detail
 * type passed to IntentNavigator. All holders are inner classes sharing the adapter's item list,
 * context, channel id and source type.
 */
package com.evrovan.groupwenwen.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrorex.image.ImageLoader;
import com.ralrorex.image.view.SoGoImageView;
import com.ralrorex.model.distinct.DetailIntentData;
import com.ralrorex.model.distinct.NewTagInfo;
import com.ralrorex.model.distinct.NewVideo;
import com.ralrorex.model.distinct.PublishData;
import com.ralrorex.model.distinct.Sharp;
import com.ralrorex.model.distinct.TopicDataItem;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.core.account.UserManager;
import com.evrovan.groupwenwen.ui.activity.DetailActivity;
import com.evrovan.groupwenwen.ui.dialog.LoginDialogActivity;
import com.evrovan.groupwenwen.util.DisplayUtil;
import com.evrovan.groupwenwen.util.DrawableUtils;
import com.evrovan.groupwenwen.util.IntentNavigator;
import com.evrovan.groupwenwen.view.ImageTextView;
import com.evrovan.groupwenwen.view.PKView2;
import com.evrovan.groupwenwen.view.SGPictureLayout;
import com.evrovan.groupwenwen.view.VoteView;
import com.evrovan.groupwenwen.view.WCLinearLayoutManager;
import com.evrovan.groupwenwen.view.interest.HotSubInterestRecView;
import com.evrovan.groupwenwen.view.interest.InterestListItemJoinUsersView;
import com.evrovan.groupwenwen.view.interest.InterestListItemTagView;
import com.evrovan.groupwenwen.view.interest.InterestListItemUserRoleView;
import com.evrovan.groupwenwen.view.interest.InterestWeekRankView;
import com.evrovan.groupwenwen.view.video.VideoCoverView;
import com.evrovan.groupwenwen.view.xrecyclerview.FullyGridLayoutManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 相关文章列表Adapter
 */
@Deprecated
public class InterestRelatedListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    /**
     * Each constant's ordinal is the RecyclerView view type. openItem and the question reply
     * button also pass these ordinals on as the detail type (question 0, article 2, PK 3).
     * Reordering the constants therefore changes what those screens receive as well as which
     * layout is inflated.
     */
    public enum ITEM_TYPE {
        ITEM_TYPE_QUESTION,
        ITEM_TYPE_ANSWER,
        ITEM_TYPE_ARTICLE,
        ITEM_TYPE_PK,
        ITEM_TYPE_VOTE_TEXT,
        ITEM_TYPE_VOTE_PHOTO,
        ITEM_TYPE_RANK,
        ITEM_TYPE_TAG,
        ITEM_TYPE_INDEX_REC,
        ITEM_TYPE_SHARP
    }


    /**
     * Passed as the second argument to every tag view's setTagData. It starts at 1 until
     * setSourceType replaces it.
     */
    protected int sourceType = 1;
    /**
     * Used by every holder for inflating layouts, converting dp sizes, opening screens and logging
     * analytics events.
     */
    protected Context context;

    /**
     * Stays null unless setFragmentName is called. The question reply click compares it to decide
     * between opening the question detail and opening the answer editor.
     */
    private String sourceFragment = null;
    /**
     * Prefix of every analytics event name logged here, so the same row logs under a different
     * name per channel; also handed to the rank and hot tag views.
     */
    protected String channelId;

    /**
     * Backing list for all positions. Within this class it is never reassigned, only appended to,
     * cleared and refilled, so getItems always returns this same instance.
     */
    private List<TopicDataItem> items = new ArrayList<>();

    /**
     * Only stores the context and channel id; rows arrive later through addItems or replaceItems.
     */
    public InterestRelatedListAdapter(Context context, String channelId) {
        super();
        this.channelId = channelId;
        this.context = context;
    }

    /**
     * Does not notify the adapter, so rows already on screen keep the source type they were bound
     * with until they are bound again.
     */
    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    /**
     * Appends after the existing rows and redraws the whole list. newItems must not be null, since
     * ArrayList.addAll throws on a null collection.
     */
    public void addItems(List<TopicDataItem> newItems) {
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, not a copy, so a caller that changes it must call a notify
     * method itself.
     */
    public List<TopicDataItem> getItems() {
        return items;
    }

    /**
     * A null or empty list is ignored rather than clearing the rows, so this method cannot empty
     * the adapter. For example, replaceItems with an empty list leaves the old rows on screen.
     */
    public void replaceItems(List<TopicDataItem> newItems) {

        if (newItems != null && newItems.size() > 0) {
            items.clear();
            items.addAll(newItems);
            notifyDataSetChanged();
        }
    }


    /**
     * Every ordinal that getItemViewType can return has a branch here. The first six kinds make
     * the whole row clickable through this adapter's onClick. Rank, tag, recommendation and topic
     * rows set no row listener and leave taps to the views inside them.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View itemView = null;
        LayoutInflater inflater = LayoutInflater.from(context);

        if (viewType == ITEM_TYPE.ITEM_TYPE_ARTICLE.ordinal()){
            itemView = inflater.inflate(R.layout.interest_related_item_post, parent, false);
            // Row taps come back to onClick, which relies on the position tag that
            // onBindViewHolder writes.
            itemView.setOnClickListener(this);
            holder = new PostViewHolder(itemView);
        }
        else if (viewType == ITEM_TYPE.ITEM_TYPE_ANSWER.ordinal()){
            itemView = inflater.inflate(R.layout.interest_related_item_answer, parent, false);
            itemView.setOnClickListener(this);
            holder = new AnswerViewHolder(itemView);
        }
        else if (viewType == ITEM_TYPE.ITEM_TYPE_QUESTION.ordinal()){
            itemView = inflater.inflate(R.layout.interest_related_item_question, parent, false);
            itemView.setOnClickListener(this);
            holder = new QuestionViewHolder(itemView);
        }
        else if (viewType == ITEM_TYPE.ITEM_TYPE_PK.ordinal()){
            itemView = inflater.inflate(R.layout.interest_related_item_pk, parent, false);
            itemView.setOnClickListener(this);
            holder = new PkViewHolder(itemView);
        }
        else if (viewType == ITEM_TYPE.ITEM_TYPE_VOTE_TEXT.ordinal()) {
            itemView = inflater.inflate(R.layout.interest_related_item_vote_text, parent, false);
            itemView.setOnClickListener(this);
            holder = new VoteTextViewHolder(itemView);
        }
        else if (viewType == ITEM_TYPE.ITEM_TYPE_VOTE_PHOTO.ordinal()) {
            itemView = inflater.inflate(R.layout.interest_related_item_vote_photo, parent, false);
            itemView.setOnClickListener(this);
            holder = new VotePhotoViewHolder(itemView);
        }
        else if (viewType == ITEM_TYPE.ITEM_TYPE_RANK.ordinal()){
            itemView = inflater.inflate(R.layout.interest_related_item_rank, parent, false);
            holder = new WeekRankViewHolder(itemView);
        }
        else if (viewType == ITEM_TYPE.ITEM_TYPE_TAG.ordinal()){
            itemView = inflater.inflate(R.layout.interest_related_item_tag, parent, false);
            holder = new HotTagsViewHolder(itemView);
        }
        else if (viewType == ITEM_TYPE.ITEM_TYPE_INDEX_REC.ordinal()){
            itemView = inflater.inflate(R.layout.index_list_rec_item, parent, false);
            holder = new InterestRelatedListAdapter.IndexRecViewHolder(itemView);
        }else if(viewType == ITEM_TYPE.ITEM_TYPE_SHARP.ordinal()){
            itemView = inflater.inflate(R.layout.interest_related_item_sharp, parent, false);
            holder = new InterestRelatedListAdapter.SharpViewHolder(itemView);
        }
        return holder;
    }

    public void openItem(View v, int position){
        int viewType = this.getItemViewType(position);
        String iId = null;
        String aId = null;
        List<TopicDataItem> items = getItems();
        // With no items there is nothing to open.
        if (items == null || items.size() == 0)
            return;

        if (position < items.size()){
            TopicDataItem item = items.get(position);

            // iId collects the question or article id for the non-answer kinds. It stays null for
            // answers, which use aId below, and for rank, tag, recommendation and topic rows.
            if (viewType == ITEM_TYPE.ITEM_TYPE_QUESTION.ordinal()) {
                iId = String.valueOf(item.getQuestionInfo().getId());
            } else if (viewType == ITEM_TYPE.ITEM_TYPE_ARTICLE.ordinal()) {
                // An article row without article info opens nothing, matching PostViewHolder,
                // which leaves such a row unbound.
                if (item.getArticleInfo() == null)
                    return;
                iId = String.valueOf(item.getArticleInfo().getId());
            }else if (viewType == ITEM_TYPE.ITEM_TYPE_PK.ordinal()) {
                iId = String.valueOf(item.getQuestionInfo().getId());
            } else if (viewType == ITEM_TYPE.ITEM_TYPE_VOTE_TEXT.ordinal()) {
                iId = String.valueOf(item.getQuestionInfo().getId());
            } else if (viewType == ITEM_TYPE.ITEM_TYPE_VOTE_PHOTO.ordinal()) {
                iId = String.valueOf(item.getQuestionInfo().getId());
            }

            // Answers carry the question title alongside the answer id. Votes carry only the id;
            // opening sets the vote type.
            if (viewType == ITEM_TYPE.ITEM_TYPE_ANSWER.ordinal()){
                aId = String.valueOf(item.getAnswerInfo().getId());
                DetailIntentData prop = new DetailIntentData();
                prop.setDetail_id(aId);
                prop.setQuestion_title(item.getQuestionInfo().getTitle());
                IntentNavigator.openDetail(context, prop, DetailActivity.DetailType.TYPE_ANSWER.ordinal());
            }
            else if (viewType == ITEM_TYPE.ITEM_TYPE_VOTE_TEXT.ordinal() || viewType == ITEM_TYPE.ITEM_TYPE_VOTE_PHOTO.ordinal()) {
                DetailIntentData prop = new DetailIntentData();
                prop.setDetail_id(iId);
                IntentNavigator.openDetail(context, prop, DetailActivity.DetailType.TYPE_VOTE.ordinal());
            }
            else{
                DetailIntentData prop = new DetailIntentData();
                // Here viewType is the adapter's ITEM_TYPE ordinal, used both as the stored detail
                // type and as the navigation type. For example, a PK row sends 3 for both.
                prop.setDetail_type(viewType);
                prop.setDetail_id(iId);
                IntentNavigator.openDetail(context, prop, viewType);
            }
        }
    }

    /**
     * Requires the tag written by onBindViewHolder; the Integer cast unboxes it to the int
     * position handed to openItem.
     */
    @Override
    public void onClick(View v) {
        openItem(v, (Integer)v.getTag());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final TopicDataItem item = items.get(position);
        // Stored so onClick and the photo vote grid can recover which item a row shows. It is
        // rewritten on every bind because recycled rows move to new positions.
        holder.itemView.setTag(position);
        // Dispatches by holder class rather than by view type, with one branch for each holder
        // created in onCreateViewHolder. Only the question, PK and topic holders bind without the
        // position.
        if (holder instanceof AnswerViewHolder){
            ((AnswerViewHolder)holder).bind(item, position);
        } else if (holder instanceof QuestionViewHolder){
            ((QuestionViewHolder)holder).bind(item);
        } else if (holder instanceof PkViewHolder){
            ((PkViewHolder)holder).bind(item);
        } else if (holder instanceof PostViewHolder){
            ((PostViewHolder)holder).bind(item, position);
        } else if (holder instanceof VoteTextViewHolder){
            ((VoteTextViewHolder)holder).bind(item, position);
        } else if (holder instanceof VotePhotoViewHolder){
            ((VotePhotoViewHolder)holder).bind(item, position);
        } else if (holder instanceof WeekRankViewHolder){
            ((WeekRankViewHolder)holder).bind(item, position);
        } else if (holder instanceof HotTagsViewHolder){
            ((HotTagsViewHolder)holder).bind(item, position);
        } else if (holder instanceof InterestRelatedListAdapter.IndexRecViewHolder){
            ((InterestRelatedListAdapter.IndexRecViewHolder)holder).bind(item, position);
        } else if (holder instanceof InterestRelatedListAdapter.SharpViewHolder) {
            ((InterestRelatedListAdapter.SharpViewHolder) holder).bind(item);
        }
    }

    /**
     * Question items split further by question type: 1 is a plain question, 2 a PK, and 3 a vote
     * whose vote type picks text (1) or photo (2). Any other number in either field falls back to
     * a plain question. For example, type "question" with question type 3 and vote type 2 gives
     * ITEM_TYPE_VOTE_PHOTO, ordinal 5. The type string must be non-null because equals is called
     * on it.
     */
    @Override
    public int getItemViewType(int position) {
        TopicDataItem item = items.get(position);
        String type = item.getType();
        if (type.equals("answer")){
            return ITEM_TYPE.ITEM_TYPE_ANSWER.ordinal();
        }
        else if (type.equals("question")){
            // Every "question" item must carry question info, since its type is read without a
            // check.
            int qType = item.getQuestionInfo().getType();
            if (qType == 1) {
                return ITEM_TYPE.ITEM_TYPE_QUESTION.ordinal();
            } else if(qType == 2) {
                return ITEM_TYPE.ITEM_TYPE_PK.ordinal();
            } else if(qType == 3) {
                if (item.getQuestionInfo().getVoteType() == 1) {
                    return ITEM_TYPE.ITEM_TYPE_VOTE_TEXT.ordinal();
                } else if (item.getQuestionInfo().getVoteType() == 2) {
                    return ITEM_TYPE.ITEM_TYPE_VOTE_PHOTO.ordinal();
                } else {
                    return ITEM_TYPE.ITEM_TYPE_QUESTION.ordinal();
                }
            } else {
                return ITEM_TYPE.ITEM_TYPE_QUESTION.ordinal();
            }
        }
        else if (type.equals("rank")) {
            return ITEM_TYPE.ITEM_TYPE_RANK.ordinal();
        }
        else if (type.equals("tag")) {
            return ITEM_TYPE.ITEM_TYPE_TAG.ordinal();
        }
        else if (type.equals("index_rec")) {
            return ITEM_TYPE.ITEM_TYPE_INDEX_REC.ordinal();
        }
        else if (type.equals("sharp")){
            return ITEM_TYPE.ITEM_TYPE_SHARP.ordinal();
        }

        // Any type string not matched above, including unknown ones, is treated as an article.
        return ITEM_TYPE.ITEM_TYPE_ARTICLE.ordinal();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Row for a single answer under its question: question title, answer excerpt, author avatar,
     * name and verification badge, comment and praise counts, tags, pictures and the first video.
     */
    public class AnswerViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private TextView contentView;
        private SoGoImageView authorIconView;
        private TextView authorNameView;
        private TextView commentView;
        private TextView praiseView;
        private SGPictureLayout picsView;
        private VideoCoverView videosView;
        private InterestListItemTagView tagView;
        private InterestListItemUserRoleView roleView;
        private ImageView vipLabelView;

        public AnswerViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.interest_item_question);
            contentView = (TextView) itemView.findViewById(R.id.interest_item_answer);
            authorIconView = (SoGoImageView) itemView.findViewById(R.id.interest_item_author_icon);
            authorNameView = (TextView) itemView.findViewById(R.id.interest_item_author_name);
            commentView = (TextView) itemView.findViewById(R.id.interest_item_comment);
            praiseView = (TextView) itemView.findViewById(R.id.interest_item_praise);
            picsView = (SGPictureLayout) itemView.findViewById(R.id.interest_item_answer_pics);
            videosView = (VideoCoverView) itemView.findViewById(R.id.interest_item_answer_videos);
            tagView = (InterestListItemTagView) itemView.findViewById(R.id.interest_item_answer_tags);
            roleView = (InterestListItemUserRoleView) itemView.findViewById(R.id.user_role_view);
            vipLabelView  = (ImageView)itemView.findViewById(R.id.iv_avatar_vip_label);


        }

        /**
         * Reads the question info, the answer info and the answer's author without null checks, so
         * an "answer" item must carry all three.
         */
        public void bind(final TopicDataItem item, int position) {
            // Line breaks are stripped from the title and excerpt so each is shown as one run of
            // text.
            titleView.setText(item.getQuestionInfo().getTitle().replaceAll("\n",""));
            // The plain excerpt is preferred; the rich content is used only when the excerpt is
            // null or empty.
            if (!TextUtils.isEmpty(item.getAnswerInfo().getSimpleContent())){
                contentView.setText(item.getAnswerInfo().getSimpleContent().replaceAll("\n",""));
            }
            else if (!TextUtils.isEmpty(item.getAnswerInfo().getRichContent())) {
                contentView.setText(item.getAnswerInfo().getRichContent().replaceAll("\n", ""));
            }
            authorIconView.loadString(item.getAnswerInfo().getAuthorInfo().getPortraitUrl());
            authorNameView.setText(item.getAnswerInfo().getAuthorInfo().getNickName());
            int verifyType = item.getAnswerInfo().getAuthorInfo().getVerifyType();
            // Verify type 1 or 100 shows the badge and every other value hides it. Both branches
            // set visibility, so a recycled row does not keep a badge from an earlier author.
            if (verifyType == 1 || verifyType == 100){
                vipLabelView.setVisibility(View.VISIBLE);
            }else {
                vipLabelView.setVisibility(View.GONE);
            }
            // Label and count are simply concatenated; for example, a comment count of 12 shows
            // "评论12".
            commentView.setText("评论" + item.getAnswerInfo().getCommentNum());
            praiseView.setText("赞" + item.getAnswerInfo().getPraisedNum());
            // The first argument differs per row kind (question 1, answer 2, article 3, vote 4, PK
            // 5). Answers and articles pass 0 where question, PK and vote rows pass the question's
            // hot value.
            tagView.setTagData(2,sourceType,item.getQuestionInfo().getTagList(),0);
            ArrayList<String> pictures = item.getAnswerInfo().getPics();
            if (pictures != null) {
                picsView.setData(pictures);
                // A picture tap opens the same answer screen as a tap on the row, with the
                // question title attached.
                picsView.setOnItemClickListener(new SGPictureLayout.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        DetailIntentData prop = new DetailIntentData();
                        prop.setDetail_id(String.valueOf(item.getAnswerInfo().getId()));
                        prop.setQuestion_title(item.getQuestionInfo().getTitle());
                        IntentNavigator.openDetail(context, prop, DetailActivity.DetailType.TYPE_ANSWER.ordinal());
                    }
                });
            } else {
                picsView.setVisibility(View.GONE);
            }

            List<NewVideo> videos = item.getAnswerInfo().getVideos();
            if (videos != null && videos.size() > 0){
                // Passes 3 dp and the white colour resource to setCoverWidth before loading the
                // cover; only the first video in the list is shown.
                videosView.setCoverWidth(DisplayUtil.dpToPx(context,3), DrawableUtils.getColor2(context, R.color.white));
                videosView.setVideoCoverData(videos.get(0));
            } else {
                videosView.setVisibility(View.GONE);
            }

            // The title opens the parent question, found by the answer's question id. The rest of
            // the row opens the answer through the adapter's onClick.
            titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DetailIntentData prop = new DetailIntentData();
                    prop.setDetail_id(String.valueOf(item.getAnswerInfo().getQuestionId()));
                    IntentNavigator.openDetail(context, prop, DetailActivity.DetailType.TYPE_QUESTION.ordinal());
                }
            });
            // Read once per bind and captured, so both listeners below open the author of the item
            // bound at that time.
            final String authorId = String.valueOf(item.getAnswerInfo().getAuthorInfo().getUid());
            authorIconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    IntentNavigator.openUserCenter(context,authorId);
                    // Only the avatar logs a click event; the name opens the same page without
                    // logging.
                    MobclickAgent.onEvent(context, channelId + "_like_stan_ques_yes_head_click");
                }
            });
            authorNameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    IntentNavigator.openUserCenter(context,authorId);
                }
            });
            // These page-view events fire on every bind, so scrolling back to a row or calling
            // notifyDataSetChanged logs them again.
            MobclickAgent.onEvent(context, channelId + "_like_stan_ques_yes_title_pv");
            MobclickAgent.onEvent(context, channelId + "_like_stan_ques_yes_ans_pv");
        }
    }

    /**
     * Row for an open question: title, participant avatars, tags and pictures. It also shows up to
     * two answer previews and a reply button whose look and action depend on whether the current
     * user has answered.
     */
    public class QuestionViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private ImageView dividerView;
        private TextView replyView;
        private ImageView replyIconView;
        private LinearLayout replyLayout;
        private SGPictureLayout picsView;
        private InterestListItemTagView tagView;
        private InterestListItemJoinUsersView joinUsersView;

        private View answerListView;
        private ImageTextView answer1View;
        private ImageTextView answer2View;

        public QuestionViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.interest_item_question);
            dividerView = (ImageView) itemView.findViewById(R.id.interest_item_divider);
            replyView = (TextView) itemView.findViewById(R.id.interest_item_reply);
            replyIconView = (ImageView) itemView.findViewById(R.id.interest_item_reply_icon);
            replyLayout = (LinearLayout) itemView.findViewById(R.id.interest_item_reply_layout);
            picsView = (SGPictureLayout) itemView.findViewById(R.id.interest_item_question_pics);
            tagView = (InterestListItemTagView) itemView.findViewById(R.id.interest_item_question_tags);
            joinUsersView = (InterestListItemJoinUsersView) itemView.findViewById(R.id.interest_item_join_users);

            answerListView = itemView.findViewById(R.id.interest_item_answerlist);
            answer1View = (ImageTextView) itemView.findViewById(R.id.interest_item_answer1);
            answer2View = (ImageTextView) itemView.findViewById(R.id.interest_item_answer2);
        }

        public void bind(final TopicDataItem item) {
            titleView.setText(item.getQuestionInfo().getTitle().replaceAll("\n",""));
            // The join users view gets the total answer count here, whereas PK and vote rows pass
            // the total user count.
            joinUsersView.setJoinUsers(item.getQuestionInfo().getUserList(), String.valueOf(item.getQuestionInfo().getAllAnswerNum()));
            tagView.setTagData(1,sourceType, item.getQuestionInfo().getTagList(), item.getQuestionInfo().getHot());

            ArrayList<String> pictures = item.getQuestionInfo().getPics();
            if (pictures != null) {
                picsView.setData(pictures);
                // A picture tap stores the question detail type in the intent data and passes that
                // same value as the navigation type.
                picsView.setOnItemClickListener(new SGPictureLayout.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        DetailIntentData prop = new DetailIntentData();
                        prop.setDetail_type(DetailActivity.DetailType.TYPE_QUESTION.ordinal());
                        prop.setDetail_id(String.valueOf(item.getQuestionInfo().getId()));
                        IntentNavigator.openDetail(context, prop, prop.getDetail_type());
                    }
                });

            } else {
                picsView.setVisibility(View.GONE);
            }
            // The first preview is filled whenever the answer list is non-empty. The second
            // appears only when the list holds exactly two answers, so one answer shows only the
            // first line.
            if(item.getAnswerList()!=null&&item.getAnswerList().size()>0){

                int num = item.getAnswerList().size();
                //显示回答列表
                answerListView.setVisibility(View.VISIBLE);

                answer1View.setVisibility(View.VISIBLE);
                // Each preview is the author avatar followed by a full-width colon and the answer
                // excerpt.
                answer1View.setIconAndText(item.getAnswerList().get(0).getAuthorInfo().getPortraitUrl(),"："+item.getAnswerList().get(0).getSimpleContent());
                // One intent data object is shared by both preview listeners. Each click sets its
                // own answer id just before opening, so the two ids never mix.
                final DetailIntentData prop = new DetailIntentData();
                if(num==2) {
                    answer2View.setVisibility(View.VISIBLE);
                    answer2View.setIconAndText(item.getAnswerList().get(1).getAuthorInfo().getPortraitUrl(),"："+item.getAnswerList().get(1).getSimpleContent());
                    answer2View.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            prop.setDetail_id(String.valueOf(item.getAnswerList().get(1).getId()));
                            IntentNavigator.openDetail(context, prop, DetailActivity.DetailType.TYPE_ANSWER.ordinal());
                        }
                    });
                } else {
                    answer2View.setVisibility(View.GONE);
                }
                answer1View.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        prop.setDetail_id(String.valueOf(item.getAnswerList().get(0).getId()));
                        IntentNavigator.openDetail(context, prop, DetailActivity.DetailType.TYPE_ANSWER.ordinal());
                    }
                });
            }else{
                answerListView.setVisibility(View.GONE);
            }


            // Flag 1 shows the grey "已回答" with the replied icon. Any other value shows the orange
            // "去回答" prompt with the go-to-reply icon.
            if (item.getQuestionInfo().getIsCurUserAnswer() == 1) {
                replyView.setTextColor(Color.parseColor("#A3A3A3"));
                replyView.setText("已回答");
                replyIconView.setImageResource(R.drawable.icon_replyed);
            } else {
                replyView.setTextColor(Color.parseColor("#FF6E2F"));
                replyView.setText("去回答");
                replyIconView.setImageResource(R.drawable.icon_goto_reply);
            }

            // Status 1 hides the reply button altogether; every other status shows it.
            if (item.getQuestionInfo().getStatus() == 1){
                replyLayout.setVisibility(View.GONE);
            }
            else{
                replyLayout.setVisibility(View.VISIBLE);
            }

            // An answered question makes the button non-clickable instead of clearing its
            // listener. This stops a listener from an earlier unanswered binding of this holder
            // from reacting to taps. setOnClickListener in the other branch makes the layout
            // clickable again.
            if (item.getQuestionInfo().getIsCurUserAnswer() == 1) {
                replyLayout.setClickable(false);
            } else {
                replyLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Guests are sent to the login dialog instead of any answer screen.
                        if (UserManager.getInstance().isGuest()) {
                            LoginDialogActivity.start(context);
                        } else {
                            // On the recommendation fragment the button opens the question detail,
                            // passing ITEM_TYPE_QUESTION's ordinal 0 as the detail type. Anywhere
                            // else it opens the answer editor prefilled with the question's title
                            // and id.
                            if (sourceFragment != null && sourceFragment.equals("InterestRecommendFragment")) {
                                String iId = String.valueOf(item.getQuestionInfo().getId());
                                DetailIntentData prop = new DetailIntentData();
                                prop.setDetail_type(InterestRelatedListAdapter.ITEM_TYPE.ITEM_TYPE_QUESTION.ordinal());
                                prop.setDetail_id(iId);
                                IntentNavigator.openDetail(context, prop, prop.getDetail_type());
                            } else {
                                PublishData prop = new PublishData();
                                prop.type = PublishData.ANSWER;
                                prop.title = "回答";
                                prop.publish_title = item.getQuestionInfo().getTitle();
                                prop.question_id = String.valueOf(item.getQuestionInfo().getId());
                                prop.select_keyword = item.getQuestionInfo().getTitle();
                                // The first tag's name becomes the shown keyword. With no tags an
                                // empty string is set, so the field is never left null.
                                ArrayList<NewTagInfo> listTag = item.getQuestionInfo().getTagList();
                                if (listTag != null && listTag.size() > 0) {
                                    prop.show_keyword = item.getQuestionInfo().getTagList().get(0).getTag_name();
                                } else {
                                    prop.show_keyword = "";
                                }
                                IntentNavigator.openPublish(context, prop);
                            }
                        }
                        // Logged after the guest check, so taps by guests are counted too.
                        MobclickAgent.onEvent(context,channelId + "_like_stan_ques_no_ans_click");

                    }
                });
            }
            MobclickAgent.onEvent(context,channelId + "_like_stan_ques_no_pv");
        }
    }

    /**
     * Row for a two-sided PK question: title, tags, participants, the two viewpoint titles with
     * their support counts, pictures, and a button that shows whether the user has taken part.
     */
    public class PkViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private PKView2 pkView;
        private SGPictureLayout picsView;
        private InterestListItemTagView tagView;
        private InterestListItemJoinUsersView joinUsersView;

        private TextView pkButton;
        private ImageView pkIcon;

        public PkViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.interest_item_pk_title);
            pkView = (PKView2) itemView.findViewById(R.id.interest_item_pk_view);
            picsView = (SGPictureLayout) itemView.findViewById(R.id.interest_item_pk_pics);
            tagView = (InterestListItemTagView) itemView.findViewById(R.id.interest_item_pk_tags);
            joinUsersView = (InterestListItemJoinUsersView) itemView.findViewById(R.id.interest_item_join_users);

            pkButton = (TextView) itemView.findViewById(R.id.interest_item_pk);
            pkIcon = (ImageView) itemView.findViewById(R.id.interest_item_pk_icon);
        }

        public void bind(final TopicDataItem item) {
            titleView.setText(item.getQuestionInfo().getTitle().replaceAll("\n",""));

            tagView.setTagData(5, sourceType, item.getQuestionInfo().getTagList(), item.getQuestionInfo().getHot());

            joinUsersView.setJoinUsers(item.getQuestionInfo().getUserList(), String.valueOf(item.getQuestionInfo().getAllUserNum()));

            {
                // Viewpoints are keyed 1 and 2 for the two sides; a missing key yields a null
                // title.
                Map<Integer, String> viewpoints = item.getQuestionInfo().getViewpoints();
                String[] titles = new String[]{viewpoints.get(1),
                        viewpoints.get(2)};
                pkView.setTitles(titles);

                // The byte casts matter: a plain int key would box to Integer and never match the
                // Byte keys of this map. A side absent from the stats keeps 0; for example, stats
                // {1: 5} give support numbers [5, 0].
                Map<Byte, Integer> pkStat = item.getQuestionInfo().getPkStat();
                int[] supportNums = {0, 0};
                if (pkStat != null && pkStat.size() > 0) {
                    if (pkStat.get((byte) 1) != null) {
                        supportNums[0] = pkStat.get((byte) 1);
                    }
                    if (pkStat.get((byte) 2) != null) {
                        supportNums[1] = pkStat.get((byte) 2);
                    }
                }
                pkView.setSupportNums(supportNums);
            }
            // Pictures are shown only for a non-empty list. Their tap opens the PK detail, the
            // same place a row tap reaches through openItem.
            if(item.getQuestionInfo().getPics() != null && item.getQuestionInfo().getPics().size() > 0) {
                picsView.setData(item.getQuestionInfo().getPics());
                picsView.setOnItemClickListener(new SGPictureLayout.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        DetailIntentData prop = new DetailIntentData();
                        prop.setDetail_id(String.valueOf(item.getQuestionInfo().getId()));
                        IntentNavigator.openDetail(context, prop, DetailActivity.DetailType.TYPE_PK.ordinal());
                    }
                });
            } else {
                picsView.setVisibility(View.GONE);
            }

            //是否去过
            if(item.getQuestionInfo().getIsCurUserAnswer()==1){
                // Flag 1 means the user already took part and gets the grey "已PK". Any other value
                // gets the orange "去PK" with the go-to-PK icon.
                pkButton.setTextColor(Color.parseColor("#A3A3A3"));
                pkButton.setText("已PK");
                pkIcon.setImageResource(R.drawable.icon_replyed);
            }else{
                pkButton.setTextColor(Color.parseColor("#FF6E2F"));
                pkButton.setText("去PK");
                pkIcon.setImageResource(R.drawable.icon_goto_pk);
            }
            // Fires on every bind, like the other page-view events.
            MobclickAgent.onEvent(context,channelId + "_like_stan_pk_pv");

        }
    }

    /**
     * Row for a text vote: tags, title, pictures, participants, up to three option lines, and a
     * voted or go-vote prompt.
     */
    public class VoteTextViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private SGPictureLayout picsView;
        private LinearLayout votesLayout;
        private InterestListItemTagView tagView;
        private InterestListItemJoinUsersView joinUsersView;
        private TextView voteText;
        private ImageView voteIcon;

        public VoteTextViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.interest_item_vote_text);
            picsView = (SGPictureLayout) itemView.findViewById(R.id.interest_item_vote_text_pics);
            picsView.setClickable(false);
            votesLayout = (LinearLayout) itemView.findViewById(R.id.interest_item_vote_text_votes);
            tagView = (InterestListItemTagView) itemView.findViewById(R.id.interest_item_vote_text_tags);
            joinUsersView = (InterestListItemJoinUsersView) itemView.findViewById(R.id.interest_item_join_users);
            voteText = (TextView) itemView.findViewById(R.id.interest_item_vote);
            voteIcon = (ImageView) itemView.findViewById(R.id.interest_item_vote_icon);
        }

        public void bind(final TopicDataItem item, int position) {
            //tag
            tagView.setTagData(4,sourceType, item.getQuestionInfo().getTagList(), item.getQuestionInfo().getHot());

            titleView.setText(item.getQuestionInfo().getTitle().replaceAll("\n",""));

            //pics
            picsView.setData(item.getQuestionInfo().getPics());

            //join
            joinUsersView.setJoinUsers(item.getQuestionInfo().getUserList(), String.valueOf(item.getQuestionInfo().getAllUserNum()));

            // Shows at most three option rows, reading keys 1, 2 and 3 of the viewpoints map. With
            // more than three options the third row shows an ellipsis instead. For example, five
            // options give the first two texts and "…", while exactly three show all three texts.
            int voteSize = item.getQuestionInfo().getViewpoints().size();
            int size = 0;
            if(voteSize>=3){
                size =3;
            }else{
                size = voteSize;
            }
            // Clears option rows added by an earlier bind of this recycled holder before adding
            // the new ones.
            votesLayout.removeAllViews();
            for (int i = 0; i < size; i++) {
                View itemView = LayoutInflater.from(context).inflate(R.layout.layout_vote_text_item, null);
                TextView textView = (TextView) itemView.findViewById(R.id.vote_text);
                votesLayout.addView(itemView);
                if(i==2){
                    //三个选项，末尾是否显示省略号
                    if(voteSize>3){
                        textView.setText("…");
                    }else{
                        textView.setText(item.getQuestionInfo().getViewpoints().get(i + 1));
                    }
                }else{
                    textView.setText(item.getQuestionInfo().getViewpoints().get(i + 1));
                }
                // Only the last option row makes its line view visible.
                if (i == size - 1) {
                    itemView.findViewById(R.id.vote_line).setVisibility(View.VISIBLE);
                }
            }
            //是否投过票
            if(item.getQuestionInfo().getIsCurUserVote()>0){
                // Any positive vote flag counts as voted, whereas the question and PK rows test
                // their answer flag for exactly 1.
                voteText.setTextColor(Color.parseColor("#A3A3A3"));
                voteText.setText("已投票");
                voteIcon.setImageResource(R.drawable.icon_replyed);
            }else{
                voteText.setTextColor(Color.parseColor("#FF6E2F"));
                voteText.setText("去投票");
                voteIcon.setImageResource(R.drawable.icon_goto_vote);
            }

        }
    }

    /**
     * Row for a photo vote: tags, title, participants, a grid of option photos rebuilt on each
     * bind, and a voted or go-vote prompt.
     */
    public class VotePhotoViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private RecyclerView votesView;
        private InterestListItemTagView tagView;
        private InterestListItemJoinUsersView joinUsersView;
        private TextView voteText;
        private ImageView voteIcon;

        public VotePhotoViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.interest_item_vote_photo_text);
            votesView = (RecyclerView) itemView.findViewById(R.id.interest_item_vote_photo_votes);
            joinUsersView = (InterestListItemJoinUsersView) itemView.findViewById(R.id.interest_item_join_users);
            tagView = (InterestListItemTagView) itemView.findViewById(R.id.interest_item_vote_photo_tags);
            voteText = (TextView) itemView.findViewById(R.id.interest_item_vote);
            voteIcon = (ImageView) itemView.findViewById(R.id.interest_item_vote_icon);
        }

        public void bind(TopicDataItem item, int position) {

            //tag
            tagView.setTagData(4,sourceType, item.getQuestionInfo().getTagList(), item.getQuestionInfo().getHot());

            titleView.setText(item.getQuestionInfo().getTitle().replaceAll("\n",""));

            //join
            joinUsersView.setJoinUsers(item.getQuestionInfo().getUserList(), String.valueOf(item.getQuestionInfo().getAllUserNum()));

            // Options are copied in key order from 1 to size, so the map is expected to use
            // consecutive keys starting at 1. For example, keys 1, 2 and 4 give the list [a, b,
            // null].
            Map<Integer, String> viewpointsMap = item.getQuestionInfo().getViewpoints();

            List<String> viewpointsList = new ArrayList<String>();
            int size = viewpointsMap.size();

            for (int i = 0; i < size; i++){
                viewpointsList.add(viewpointsMap.get(i+1));
            }

            // 最多3列
            votesView.setHasFixedSize(true);
            // Uses at most three columns, and one column per option when there are fewer; for
            // example, two options give two columns.
            int columnCount = (size < 3) ? size : 3;
            votesView.setLayoutManager(new FullyGridLayoutManager(context, columnCount));

            // Cell width is the screen width less 3 dp per column plus 30 dp, split evenly between
            // the columns. For example, three columns reserve 39 dp; if that converts to 117 px on
            // a 1080 px screen, each cell gets (1080 - 117) / 3 = 321 px.
            int totalHorPadding = DisplayUtil.dpToPx(context,3 * columnCount+30);
            int screenWidth = DisplayUtil.getScreenWidth(context);
            int availWidth = screenWidth - totalHorPadding;
            int vWidth = availWidth/columnCount;

            // A new adapter and grid layout manager are created on every bind, so nothing from a
            // previous item stays in the grid.
            VotePhotoAdapter votePhotoAdapter = new VotePhotoAdapter(viewpointsList, vWidth);
            votesView.setAdapter(votePhotoAdapter);

            // A tap on any photo opens the whole vote through openItem with the row's position
            // tag, just like a tap on the row. The tapped option's position is not passed on.
            votePhotoAdapter.setOnItemClickListener(new VoteView.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    InterestRelatedListAdapter.this.openItem(itemView, (Integer)itemView.getTag());
                }
            });

            //是否投过票
            if(item.getQuestionInfo().getIsCurUserVote()>0){
                voteText.setTextColor(Color.parseColor("#A3A3A3"));
                voteText.setText("已投票");
                voteIcon.setImageResource(R.drawable.icon_replyed);
            }else{
                voteText.setTextColor(Color.parseColor("#FF6E2F"));
                voteText.setText("去投票");
                voteIcon.setImageResource(R.drawable.icon_goto_vote);
            }
        }
    }

    /**
     * Row for an article: tags, title, excerpt, author with verification badge, comment and praise
     * counts, and either one picture or one video cover.
     */
    public class PostViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private TextView contentView;
        private SoGoImageView authorIconView;
        private TextView authorNameView;
        private ImageView dividerView;
        private SGPictureLayout picsView;
        private VideoCoverView videosView;
        private InterestListItemTagView tagView;
        private TextView commentView;
        private TextView praiseView;
        private InterestListItemUserRoleView roleView;
        private ImageView vipLabelView;

        public PostViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.interest_item_post_title);
            contentView = (TextView) itemView.findViewById(R.id.interest_item_post_content);
            authorIconView = (SoGoImageView) itemView.findViewById(R.id.interest_item_post_author_icon);
            authorNameView = (TextView) itemView.findViewById(R.id.interest_item_post_author_name);
            dividerView = (ImageView) itemView.findViewById(R.id.interest_item_divider);
            picsView = (SGPictureLayout) itemView.findViewById(R.id.interest_item_post_pics);
            videosView = (VideoCoverView) itemView.findViewById(R.id.interest_item_post_videos);
            tagView = (InterestListItemTagView) itemView.findViewById(R.id.interest_item_post_tags);
            commentView = (TextView) itemView.findViewById(R.id.interest_item_comment);
            praiseView = (TextView) itemView.findViewById(R.id.interest_item_praise);
            roleView = (InterestListItemUserRoleView)itemView.findViewById(R.id.user_role_view);
            vipLabelView  = (ImageView)itemView.findViewById(R.id.iv_avatar_vip_label);
        }

        public void bind(final TopicDataItem item, int position) {

            // Without article info nothing is bound. This matches openItem, which ignores taps on
            // such a row.
            if (item == null || item.getArticleInfo() == null)
                return;
            tagView.setTagData(3,sourceType, item.getArticleInfo().getTagList(), 0);
            titleView.setText(item.getArticleInfo().getTitle().replaceAll("\n",""));
            // An empty excerpt hides the content view and any other excerpt shows it. Both
            // branches set visibility, so recycled rows are reset.
            if (item.getArticleInfo().getSimpleContent().equals(""))
                contentView.setVisibility(View.GONE);
            else
                contentView.setVisibility(View.VISIBLE);
            contentView.setText(item.getArticleInfo().getSimpleContent().replaceAll("\n",""));
            authorIconView.loadString(item.getArticleInfo().getAuthorInfo().getPortraitUrl());
            int verifyType = item.getArticleInfo().getAuthorInfo().getVerifyType();
            if (verifyType ==1 || verifyType == 100){
                vipLabelView.setVisibility(View.VISIBLE);
            }else {
                vipLabelView.setVisibility(View.GONE);
            }

            authorNameView.setText(item.getArticleInfo().getAuthorInfo().getNickName());
            commentView.setText("评论" + item.getArticleInfo().getCommentNum());
            praiseView.setText("赞" + item.getArticleInfo().getPraisedNum());


            // Looks the item up again through the list. onBindViewHolder passes
            // items.get(position) as item, so both give the same pictures.
            List<String> pictures = items.get(position).getArticleInfo().getPics();

            if (pictures != null && pictures.size() > 0) {
                picsView.setVisibility(View.VISIBLE);
                // Only the first picture is shown, however many the article has.
                picsView.setData(pictures.subList(0,1));
                picsView.setOnItemClickListener(new SGPictureLayout.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        DetailIntentData prop = new DetailIntentData();
                        prop.setDetail_id(String.valueOf(item.getArticleInfo().getId()));
                        IntentNavigator.openDetail(context, prop, DetailActivity.DetailType.TYPE_ARTICLE.ordinal());
                    }
                });
            } else {
                picsView.setVisibility(View.GONE);
            }
            // A video takes precedence: when one exists, the picture set up above is hidden again,
            // so this step must stay after the picture step.
            List<NewVideo> videos = item.getArticleInfo().getVideos();
            if (videos != null && videos.size() > 0) {
                videosView.setVideoCoverData(videos.get(0));
                picsView.setVisibility(View.GONE);
            }
            else{
                videosView.setVisibility(View.GONE);
            }

            authorIconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The author id is read at tap time from the item captured by this bind.
                    IntentNavigator.openUserCenter(context,String.valueOf(item.getArticleInfo().getAuthorInfo().getUid()));
                    MobclickAgent.onEvent(context, channelId + "_like_stan_tiezi_head_click");
                }
            });
            authorNameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    IntentNavigator.openUserCenter(context,String.valueOf(item.getArticleInfo().getAuthorInfo().getUid()));
                }
            });
            MobclickAgent.onEvent(context,channelId + "_like_stan_tiezi_pv");
        }
    }

    /**
     * Hands the item's user list and then the channel id to the rank view. This adapter gives the
     * rank row no row-level click listener.
     */
    public class WeekRankViewHolder extends RecyclerView.ViewHolder {

        private InterestWeekRankView rankView;

        public WeekRankViewHolder(View itemView) {
            super(itemView);
            rankView = (InterestWeekRankView) itemView.findViewById(R.id.weekrank);
        }

        public void bind(TopicDataItem item, int position) {
            rankView.setData(item.getUserList());
            rankView.setCid(channelId);
        }
    }

    /**
     * Passes the channel id, null as the second argument, and the item's tag list to the hot
     * sub-interest view; this row also gets no row listener.
     */
    public class HotTagsViewHolder extends RecyclerView.ViewHolder {

        private HotSubInterestRecView hotTagsView;

        public HotTagsViewHolder(View itemView) {
            super(itemView);
            hotTagsView = (HotSubInterestRecView) itemView.findViewById(R.id.hot_tags);
        }

        public void bind(TopicDataItem item, int position) {
            hotTagsView.setData(channelId, null, item.getTagList());
        }
    }

    // Horizontal insets for the first and third children
    class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
        /**
         * Used on the left of the card at position 0 and on the right of the card at position 2;
         * rightSpacing takes the opposite sides.
         */
        int leftSpacing;
        int rightSpacing;

        public ItemSpacingDecoration(int left, int right) {
            this.leftSpacing = left;
            this.rightSpacing = right;
        }

        /**
         * With 15 dp and 12 dp, as IndexRecViewHolder sets them, card 0 gets 15 dp left and 12 dp
         * right, and card 2 gets 12 dp left and 15 dp right. Card 1 keeps the zero offsets from
         * super, so three cards sit 15 dp from both edges with 12 dp between neighbours. Positions
         * from 3 onward also get zero.
         */
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            int pos = parent.getChildAdapterPosition(view);
            if (pos == 0) {
                outRect.set(leftSpacing, 0, rightSpacing, 0);
            } else if (pos == 2) {
                outRect.set(rightSpacing, 0, leftSpacing, 0);
            }
        }
    }

    public class IndexRecViewHolder extends RecyclerView.ViewHolder {

        RecommendQuestionAdapter indexAdapter;
        private RecyclerView indexRecyclerView;

        /**
         * The horizontal strip, its adapter, its layout manager and its spacing are set up once
         * per holder here. Because of that, recycling the holder never stacks a second decoration.
         */
        public IndexRecViewHolder(View itemView) {
            super(itemView);
            indexRecyclerView = (RecyclerView)itemView.findViewById(R.id.index_recommend_scorllview);
            indexAdapter = new RecommendQuestionAdapter(context);
            indexRecyclerView.setAdapter(indexAdapter);
            indexRecyclerView.setLayoutManager(new WCLinearLayoutManager(context,RecyclerView.HORIZONTAL,false));
            indexRecyclerView.addItemDecoration(new ItemSpacingDecoration(DisplayUtil.dpToPx(context,15),DisplayUtil.dpToPx(context,12)));
        }

        public void bind(TopicDataItem item, int position) {
        }
    }

    /**
     * Topic card with a photo, topic text, participants, a more area and a close button. All of
     * these clickable parts share one listener that tells them apart by view id.
     */
    private class SharpViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout moreArea;
        private ImageView closeView;
        private ImageView photoView;
        private TextView contentView;
        private InterestListItemJoinUsersView joinUsersView;
        /**
         * Holds the last non-null topic bound to this holder so the shared listener can reach it.
         */
        private Sharp sharpInfo;

        public SharpViewHolder(View itemView) {
            super(itemView);
            moreArea = (RelativeLayout) itemView.findViewById(R.id.rl_more_area);
            closeView = (ImageView) itemView.findViewById(R.id.iv_close);
            photoView = (ImageView) itemView.findViewById(R.id.sdv_understand_photo);
            contentView = (TextView) itemView.findViewById(R.id.tv_content);
            joinUsersView = (InterestListItemJoinUsersView) itemView.findViewById(R.id.join_user_list);
        }


        /**
         * Only a non-null topic is bound. It is kept in sharpInfo, its picture is loaded through
         * ImageLoader, and its user count goes to the join users view.
         */
        public void bind(TopicDataItem item) {
            Sharp sharp = item.getSharpInfo();
            if(sharp != null){
                sharpInfo = sharp;
                moreArea.setOnClickListener(clickListener);
                closeView.setOnClickListener(clickListener);
                ImageLoader.forView(photoView).loadUrl(sharp.getPicurl());
                photoView.setOnClickListener(clickListener);
                contentView.setText(sharp.getTopic());
                contentView.setOnClickListener(clickListener);
                joinUsersView.setJoinUsers(sharp.getUserList(),String.valueOf(sharp.getUserNum()));
            }
        }


        /**
         * Created by a field initializer, which runs before the constructor body, so it is already
         * set by the time bind attaches it.
         */
        View.OnClickListener clickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {

                }
            }
        };

    }


    /**
     * Names the fragment showing this list. "InterestRecommendFragment" changes what the reply
     * button of a question row does.
     */
    public void setFragmentName(String name) {
        sourceFragment = name;
    }
}
