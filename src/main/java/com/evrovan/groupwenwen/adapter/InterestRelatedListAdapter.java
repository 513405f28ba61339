/*
 * Shows a mixed feed of topic items (articles, questions, answers, PK debates, text and photo
 * votes, a weekly rank, hot tags and a recommendation row) as RecyclerView cards. getItemViewType
 * reads each item's type string and, for questions, its question type and vote type, then maps it
 * to an ITEM_TYPE ordinal; onCreateViewHolder inflates the matching layout and onBindViewHolder
 * hands the item to that holder's bind. Card taps reach onClick, which reads the position stored
 * in the view's tag during binding and lets onItemClick choose the detail screen. The fields
 * listType, channelId and fragmentName are shared by all holders: they feed tag views, analytics
 * event names and the reply button's behaviour.
 */
package com.evrovan.groupwenwen.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.evrovan.groupwenwen.dialog.LoginDialog;
import com.evrovan.groupwenwen.model.DetailIntentData;
import com.evrovan.groupwenwen.model.NewVideo;
import com.evrovan.groupwenwen.model.PublishData;
import com.evrovan.groupwenwen.model.TopicDataItem;
import com.evrovan.groupwenwen.util.ColorUtil;
import com.evrovan.groupwenwen.util.DensityUtil;
import com.evrovan.groupwenwen.util.Navigator;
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

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One adapter instance is the click listener for every clickable card, so a tap carries no item of
 * its own; the position must come from the tag set in onBindViewHolder before the click can be
 * resolved.
 */
public class InterestRelatedListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    /**
     * Used for inflating layouts, opening screens through Navigator and sending analytics events;
     * it is fixed at construction.
     */
    protected Context context;

    /**
     * Passed unchanged as the second argument of every InterestListItemTagView.setTags call; it
     * stays 1 unless setListType changes it.
     */
    protected int listType = 1;

    /**
     * Prefixes every analytics event name sent from the holders, and is handed to the rank view
     * and the hot tags view.
     */
    protected String channelId;


    /**
     * Only the exact value "InterestRecommendFragment" changes behaviour: the question card's
     * reply button then opens the question detail instead of the answer editor. Null or any other
     * value keeps the editor path.
     */
    private String fragmentName = null;


    /**
     * No notify call follows, so cards already on screen keep the old value until they are bound
     * again.
     */
    public void setListType(int type) {
        listType = type;
    }

    /**
     * The ordinals double as RecyclerView view type ints and, in onItemClick's default branch, as
     * the detail_type sent to Navigator.openDetail, so reordering or inserting constants changes
     * both.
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
        ITEM_TYPE_INDEX_REC
    }

    /**
     * Backing list for positions; every position handed to getItemViewType, onBindViewHolder and
     * onItemClick indexes straight into it.
     */
    private List<TopicDataItem> items = new ArrayList<>();

    public InterestRelatedListAdapter(Context context, String channelId) {
        this.channelId = channelId;
        this.context = context;
    }

    public void setFragmentName(String name){
        fragmentName = name;
    }

    /**
     * Appends after the current items and refreshes the whole list, so every visible card is
     * rebound and gets its tag position set again.
     */
    public void addItems(List<TopicDataItem> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Returns the backing list itself, not a copy; changes made through it are not followed by any
     * notify call.
     */
    public List<TopicDataItem> getItems(){
        return items;
    }

    /**
     * A null or empty argument is ignored and the current items stay shown; only a non-empty list
     * replaces the contents.
     */
    public void setItems(List<TopicDataItem> items) {
        if (items != null && items.size() > 0) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each value getItemViewType can return has a branch here. Only the first six card types
        // get this adapter as item click listener; rank, tag and index recommendation cards are
        // never routed to onItemClick.
        RecyclerView.ViewHolder holder = null;
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == ITEM_TYPE.ITEM_TYPE_ARTICLE.ordinal()) {
            View itemView = inflater.inflate(R.layout.interest_related_item_post, parent, false);
            itemView.setOnClickListener(this);
            holder = new ArticleViewHolder(itemView);
        } else if (viewType == ITEM_TYPE.ITEM_TYPE_ANSWER.ordinal()) {
            View itemView = inflater.inflate(R.layout.interest_related_item_answer, parent, false);
            itemView.setOnClickListener(this);
            holder = new AnswerViewHolder(itemView);
        } else if (viewType == ITEM_TYPE.ITEM_TYPE_QUESTION.ordinal()) {
            View itemView = inflater.inflate(R.layout.interest_related_item_question, parent, false);
            itemView.setOnClickListener(this);
            holder = new QuestionViewHolder(itemView);
        } else if (viewType == ITEM_TYPE.ITEM_TYPE_PK.ordinal()) {
            View itemView = inflater.inflate(R.layout.interest_related_item_pk, parent, false);
            itemView.setOnClickListener(this);
            holder = new PkViewHolder(itemView);
        } else if (viewType == ITEM_TYPE.ITEM_TYPE_VOTE_TEXT.ordinal()) {
            View itemView = inflater.inflate(R.layout.interest_related_item_vote_text, parent, false);
            itemView.setOnClickListener(this);
            holder = new VoteTextViewHolder(itemView);
        } else if (viewType == ITEM_TYPE.ITEM_TYPE_VOTE_PHOTO.ordinal()) {
            View itemView = inflater.inflate(R.layout.interest_related_item_vote_photo, parent, false);
            itemView.setOnClickListener(this);
            holder = new VotePhotoViewHolder(itemView);
        } else if (viewType == ITEM_TYPE.ITEM_TYPE_RANK.ordinal()) {
            View itemView = inflater.inflate(R.layout.interest_related_item_rank, parent, false);
            // No click listener is set on this card or on the next two, so their taps are left to
            // the inner views.
            holder = new WeekRankViewHolder(itemView);
        } else if (viewType == ITEM_TYPE.ITEM_TYPE_TAG.ordinal()) {
            View itemView = inflater.inflate(R.layout.interest_related_item_tag, parent, false);
            holder = new HotTagsViewHolder(itemView);
        } else if (viewType == ITEM_TYPE.ITEM_TYPE_INDEX_REC.ordinal()) {
            View itemView = inflater.inflate(R.layout.index_list_rec_item, parent, false);
            holder = new IndexRecViewHolder(itemView);
        }
        return holder;
    }

    /**
     * Called with the position saved in the tap's tag, and also by the photo vote grid, which
     * passes the position of its enclosing card.
     */
    public void onItemClick(View view, int position) {
        int viewType = getItemViewType(position);
        // Stays null for the answer type, whose branch below reads the answer's own id, and for
        // any type not listed.
        String detailId = null;
        TopicDataItem item = getItems().get(position);
        if (viewType == InterestRelatedListAdapter.ITEM_TYPE.ITEM_TYPE_QUESTION.ordinal()) {
            // Question, PK, text vote and photo vote cards all navigate by the question's id; only
            // articles and answers use another id.
            detailId = String.valueOf(item.getQuestionInfo().getId());
        } else if (viewType == InterestRelatedListAdapter.ITEM_TYPE.ITEM_TYPE_ARTICLE.ordinal()) {
            // An article item without article info leaves the tap unhandled.
            if (item.getArticleInfo() == null)
                return;
            detailId = String.valueOf(item.getArticleInfo().getId());
        } else if (viewType == ITEM_TYPE.ITEM_TYPE_PK.ordinal()) {
            detailId = String.valueOf(item.getQuestionInfo().getId());
        } else if (viewType == ITEM_TYPE.ITEM_TYPE_VOTE_TEXT.ordinal()) {
            detailId = String.valueOf(item.getQuestionInfo().getId());
        } else if (viewType == ITEM_TYPE.ITEM_TYPE_VOTE_PHOTO.ordinal()) {
            detailId = String.valueOf(item.getQuestionInfo().getId());
        }


        // Answer cards open the answer screen together with the question title, and both vote
        // types open the vote screen with the question id. Questions, PKs and articles share
        // openDetail, which also receives the view type as detail_type.
        if(viewType==InterestRelatedListAdapter.ITEM_TYPE.ITEM_TYPE_ANSWER.ordinal()){
            String answerId = String.valueOf(item.getAnswerInfo().getId());
            DetailIntentData detailIntentData = new DetailIntentData();
            detailIntentData.setDetail_id(answerId);
            detailIntentData.setQuestion_title(item.getQuestionInfo().getTitle());
            Navigator.openAnswerDetail(context,detailIntentData);
        }else if (viewType == ITEM_TYPE.ITEM_TYPE_VOTE_TEXT.ordinal() || viewType == ITEM_TYPE.ITEM_TYPE_VOTE_PHOTO.ordinal()) {
            DetailIntentData detailIntentData = new DetailIntentData();
            detailIntentData.setDetail_id(detailId);
            Navigator.openVoteDetail(context, detailIntentData);
        } else {
            // detail_type is the ITEM_TYPE ordinal, for example ITEM_TYPE_PK.ordinal() is 3, so
            // the detail screen can tell a PK from a plain question that has the same kind of id.
            DetailIntentData detailIntentData = new DetailIntentData();
            detailIntentData.setDetail_type(viewType);
            detailIntentData.setDetail_id(detailId);
            Navigator.openDetail(context, detailIntentData);
        }

    }

    @Override
    public void onClick(View view) {
        // The tag is an Integer set in onBindViewHolder; unboxing it through the cast gives the
        // position at the moment of the last bind.
        onItemClick(view, (int) view.getTag());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TopicDataItem dataItem = items.get(position);
        // Written before the type-specific bind so that any tap on this card, and the photo vote
        // grid callback, can recover the position through getTag.
        holder.itemView.setTag(position);
        if (holder instanceof AnswerViewHolder) {
            ((AnswerViewHolder) holder).bind(dataItem, position);
        } else if (holder instanceof QuestionViewHolder) {
            ((QuestionViewHolder) holder).bind(dataItem);
        } else if (holder instanceof PkViewHolder) {
            ((PkViewHolder) holder).bind(dataItem);
        } else if (holder instanceof ArticleViewHolder) {
            ((ArticleViewHolder) holder).bind(dataItem, position);
        } else if (holder instanceof VoteTextViewHolder) {
            ((VoteTextViewHolder) holder).bind(dataItem, position);
        } else if (holder instanceof VotePhotoViewHolder) {
            ((VotePhotoViewHolder) holder).bind(dataItem, position);
        } else if (holder instanceof WeekRankViewHolder) {
            ((WeekRankViewHolder) holder).bind(dataItem, position);
        } else if (holder instanceof HotTagsViewHolder) {
            ((HotTagsViewHolder) holder).bind(dataItem, position);
        } else if (holder instanceof IndexRecViewHolder) {
            ((IndexRecViewHolder) holder).bind(dataItem, position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A pure function of the item at this position, so onItemClick can call it again at tap
        // time and get the same type that chose the holder.
        TopicDataItem dataItem = items.get(position);
        String type = dataItem.getType();
        if (type.equals("answer"))
            return ITEM_TYPE.ITEM_TYPE_ANSWER.ordinal();
        else if (type.equals("question")) {
            // For example type "question" with question type 3 and vote type 2 gives
            // ITEM_TYPE_VOTE_PHOTO, while question type 3 with vote type 5 reaches the fallback
            // below and becomes a plain question.
            if (dataItem.getQuestionInfo().getType() == 1)
                return ITEM_TYPE.ITEM_TYPE_QUESTION.ordinal();
            else if (dataItem.getQuestionInfo().getType() == 2) {
                return ITEM_TYPE.ITEM_TYPE_PK.ordinal();
            } else if (dataItem.getQuestionInfo().getType() == 3) {
                if (dataItem.getQuestionInfo().getVoteType() == 1)
                    return ITEM_TYPE.ITEM_TYPE_VOTE_TEXT.ordinal();
                else if (dataItem.getQuestionInfo().getVoteType() == 2)
                    return ITEM_TYPE.ITEM_TYPE_VOTE_PHOTO.ordinal();
            }
            // Any question type other than 1, 2 or 3, and type 3 with an unknown vote type, is
            // shown as a plain question card.
            return ITEM_TYPE.ITEM_TYPE_QUESTION.ordinal();
        } else if (type.equals("rank")) {
            return ITEM_TYPE.ITEM_TYPE_RANK.ordinal();
        } else if (type.equals("tag")) {
            return ITEM_TYPE.ITEM_TYPE_TAG.ordinal();
        } else if (type.equals("index_rec")) {
            return ITEM_TYPE.ITEM_TYPE_INDEX_REC.ordinal();
        }
        // Any type string not matched above, "article" included, is treated as an article.
        return ITEM_TYPE.ITEM_TYPE_ARTICLE.ordinal();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Article card: title, one-line summary, author avatar and name, role badges, tags, comment
     * and like counts, and either the first picture or a video cover.
     */
    public class ArticleViewHolder extends RecyclerView.ViewHolder {
        private TextView postTitle;
        private TextView postContent;
        private SogouDraweeView authorIcon;
        private TextView authorName;
        private ImageView divider;
        private SGPictureLayout picsLayout;
        private VideoCoverView videoCover;
        private InterestListItemTagView tagView;
        private TextView commentCount;
        private TextView praiseCount;
        private InterestListItemUserRoleView userRoleView;

        public ArticleViewHolder(View itemView) {
            super(itemView);
            postTitle = (TextView) itemView.findViewById(R.id.interest_item_post_title);
            postContent = (TextView) itemView.findViewById(R.id.interest_item_post_content);
            authorIcon = (SogouDraweeView) itemView.findViewById(R.id.interest_item_post_author_icon);
            authorName = (TextView) itemView.findViewById(R.id.interest_item_post_author_name);
            divider = (ImageView) itemView.findViewById(R.id.interest_item_divider);

            picsLayout = (SGPictureLayout) itemView.findViewById(R.id.interest_item_post_pics);
            videoCover = (VideoCoverView) itemView.findViewById(R.id.interest_item_post_videos);
            tagView = (InterestListItemTagView) itemView.findViewById(R.id.interest_item_post_tags);
            commentCount = (TextView) itemView.findViewById(R.id.interest_item_comment);
            praiseCount = (TextView) itemView.findViewById(R.id.interest_item_praise);

            userRoleView = (InterestListItemUserRoleView) itemView.findViewById(R.id.user_role_view);

        }

        /**
         * Returns early when the item or its article info is missing, leaving whatever this
         * recycled holder showed before.
         */
        public void bind(final TopicDataItem item, int position) {
            if (item == null) {
                return;
            }
            if (item.getArticleInfo() == null) {
                return;
            }
            // The first argument differs per card kind, 3 here; articles pass 0 as the last
            // argument while question cards pass the question's hot value.
            tagView.setTags(3, listType, item.getArticleInfo().getTagList(), 0);
            postTitle.setText(item.getArticleInfo().getTitle().replaceAll("\n", ""));
            // An empty summary hides the summary view so the card does not show a blank line; the
            // text is still set on the next line.
            if (item.getArticleInfo().getSimpleContent().equals(""))
                postContent.setVisibility(View.GONE);
            else
                postContent.setVisibility(View.VISIBLE);
            postContent.setText(item.getArticleInfo().getSimpleContent().replaceAll("\n", ""));
            Uri uri = Uri.parse(item.getArticleInfo().getAuthorInfo().getPortraitUrl());
            authorIcon.setUri(uri);
            authorName.setText(item.getArticleInfo().getAuthorInfo().getNickName());
            commentCount.setText("评论" + item.getArticleInfo().getCommentNum());
            praiseCount.setText("赞" + item.getArticleInfo().getPraisedNum());
            // Fetched by position from the adapter list, which is the same item onBindViewHolder
            // passed in.
            final List<String> pics = items.get(position).getArticleInfo().getPics();
            if (pics != null && pics.size() > 0) {
                picsLayout.setVisibility(View.VISIBLE);
                // Only the first picture is handed to the picture layout, even when the article
                // has several.
                picsLayout.setData(pics.subList(0, 1));
                // Tapping the picture opens the article screen directly through openArticleDetail
                // rather than going through onItemClick.
                picsLayout.setOnItemClickListener(new SGPictureLayout.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        DetailIntentData detailIntentData = new DetailIntentData();
                        detailIntentData.setDetail_id(String.valueOf(item.getArticleInfo().getId()));
                        Navigator.openArticleDetail(context, detailIntentData);

                    }
                });
            } else {
                picsLayout.setVisibility(View.GONE);
            }

            // Checked after the pictures, so when an article has both, the video cover wins and
            // the picture layout set visible above is hidden again.
            List<NewVideo> videos = (List<NewVideo>) item.getArticleInfo().getVideos();
            if (videos != null && videos.size() > 0) {
                videoCover.setVisibility(View.VISIBLE);
                videoCover.setVideoCoverData(videos.get(0));
                picsLayout.setVisibility(View.GONE);
            } else {
                videoCover.setVisibility(View.GONE);
            }

            // The avatar and the name both open the author's profile, but only the avatar tap also
            // records an analytics event.
            authorIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Navigator.openUserPage(context, String.valueOf(item.getArticleInfo().getAuthorInfo().getUid()));
                    MobclickAgent.onEvent(context, channelId + "_like_stan_tiezi_head_click");
                }
            });

            authorName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Navigator.openUserPage(context, String.valueOf(item.getArticleInfo().getAuthorInfo().getUid()));
                }
            });

            userRoleView.setData(item.getArticleInfo().getAuthorInfo().getUserRoles());

            // Sent on every bind, so each time this card is bound, including rebinding after
            // scrolling or a data refresh, counts as one view.
            MobclickAgent.onEvent(context, channelId + "_like_stan_tiezi_pv");
        }
    }

    /**
     * Question card: title, joined users, tags, pictures, up to two answer previews and a reply
     * button whose look and action depend on whether the current user has answered.
     */
    public class QuestionViewHolder extends RecyclerView.ViewHolder {
        private TextView questionTitle;
        private ImageView divider;
        private TextView replyButton;
        private ImageView replyIcon;
        private SGPictureLayout picsLayout;
        private InterestListItemTagView tagView;
        private InterestListItemJoinUsersView joinUsersView;
        private LinearLayout replyLayout;

        private View answerList;
        private ImageTextView answerView1;
        private ImageTextView answerView2;


        public QuestionViewHolder(View itemView) {
            super(itemView);
            questionTitle = (TextView) itemView.findViewById(R.id.interest_item_question);
            divider = (ImageView) itemView.findViewById(R.id.interest_item_divider);
            replyButton = (TextView) itemView.findViewById(R.id.interest_item_reply);
            replyIcon = (ImageView) itemView.findViewById(R.id.interest_item_reply_icon);
            replyLayout = (LinearLayout) itemView.findViewById(R.id.interest_item_reply_layout);
            picsLayout = (SGPictureLayout) itemView.findViewById(R.id.interest_item_question_pics);
            tagView = (InterestListItemTagView) itemView.findViewById(R.id.interest_item_question_tags);
            joinUsersView = (InterestListItemJoinUsersView) itemView.findViewById(R.id.interest_item_join_users);

            answerList = itemView.findViewById(R.id.interest_item_answerlist);
            answerView1 = (ImageTextView) itemView.findViewById(R.id.interest_item_answer1);
            answerView2 = (ImageTextView) itemView.findViewById(R.id.interest_item_answer2);

        }

        /**
         * The item must carry question info; unlike the article card there is no null guard.
         */
        public void bind(final TopicDataItem item) {
            questionTitle.setText(item.getQuestionInfo().getTitle().replaceAll("\n", ""));

            // The count beside the joined users is the question's total answer count, while the PK
            // and vote cards pass the total user count instead.
            joinUsersView.setUsers(item.getQuestionInfo().getUserList(), String.valueOf(item.getQuestionInfo().getAllAnswerNum()));

            tagView.setTags(1, listType, item.getQuestionInfo().getTagList(), item.getQuestionInfo().getHot());
            final List<String> pics = item.getQuestionInfo().getPics();

            // A non-null list, even an empty one, is passed on; only a null list hides the picture
            // layout. A picture tap opens the question detail using DetailActivity's own question
            // type ordinal.
            if (pics != null) {
                picsLayout.setData(pics);
                picsLayout.setOnItemClickListener(new SGPictureLayout.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        final DetailIntentData detailIntentData = new DetailIntentData();
                        detailIntentData.setDetail_type(DetailActivity.DetailType.TYPE_QUESTION.ordinal());
                        detailIntentData.setDetail_id(String.valueOf(item.getQuestionInfo().getId()));
                        Navigator.openDetail(context, detailIntentData);
                    }
                });
            } else {
                picsLayout.setVisibility(View.GONE);
            }

            // Previews come from the item's answer list, not from the question info.
            if (item.getAnswerList() != null && item.getAnswerList().size() > 0) {
                int size = item.getAnswerList().size();
                answerList.setVisibility(View.VISIBLE);
                answerView1.setVisibility(View.VISIBLE);
                answerView1.setContent(item.getAnswerList().get(0).getAuthorInfo().getPortraitUrl(), "：" + item.getAnswerList().get(0).getSimpleContent());
                // One intent object serves both preview listeners; each tap writes its own answer
                // id into it just before navigating, so the shared object does not mix up the two.
                final DetailIntentData detailIntentData = new DetailIntentData();
                // The second preview appears only when there are exactly two answers; with three
                // or more only the first preview is shown.
                if (size == 2) {
                    answerView2.setVisibility(View.VISIBLE);
                    answerView2.setContent(item.getAnswerList().get(1).getAuthorInfo().getPortraitUrl(), "：" + item.getAnswerList().get(1).getSimpleContent());
                    answerView2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            detailIntentData.setDetail_id(String.valueOf(item.getAnswerList().get(1).getId()));
                            Navigator.openAnswerDetail(context, detailIntentData);
                        }
                    });
                } else {
                    answerView2.setVisibility(View.GONE);
                }

                answerView1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        detailIntentData.setDetail_id(String.valueOf(item.getAnswerList().get(0).getId()));
                        Navigator.openAnswerDetail(context, detailIntentData);
                    }
                });

            } else {
                answerList.setVisibility(View.GONE);
            }

            // An answered question shows the grey label with icon_replyed, otherwise the orange
            // label with icon_goto_reply; only the value 1 counts as answered.
            if (item.getQuestionInfo().getIsCurUserAnswer() == 1) {
                replyButton.setTextColor(Color.parseColor("#A3A3A3"));
                replyButton.setText("已回答");
                replyIcon.setImageResource(R.drawable.icon_replyed);
            } else {
                replyButton.setTextColor(Color.parseColor("#FF6E2F"));
                replyButton.setText("去回答");
                replyIcon.setImageResource(R.drawable.icon_goto_reply);
            }

            // A question whose status is 1 has no reply area at all, whatever its answered state.
            if (item.getQuestionInfo().getStatus() == 1) {
                replyLayout.setVisibility(View.GONE);
            } else {
                replyLayout.setVisibility(View.VISIBLE);
            }

            // An answered question only turns clickability off; an unanswered one installs a
            // listener, which also makes the layout clickable.
            if (item.getQuestionInfo().getIsCurUserAnswer() == 1) {
                replyLayout.setClickable(false);
            } else {
                replyLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Without a logged-in account the login dialog opens and neither the
                        // detail screen nor the editor is reached.
                        if (AccountManager2.needLogin())
                            LoginDialog.start(context);
                        else {

                            // Inside the recommendation fragment the reply button leads to the
                            // question detail rather than straight to the answer editor.
                            if (fragmentName != null && fragmentName.equals("InterestRecommendFragment")) {
                                String detailId = String.valueOf(item.getQuestionInfo().getId());
                                DetailIntentData detailIntentData = new DetailIntentData();
                                detailIntentData.setDetail_type(ITEM_TYPE.ITEM_TYPE_QUESTION.ordinal());
                                detailIntentData.setDetail_id(detailId);
                                Navigator.openDetail(context, detailIntentData);
                            } else {
                                PublishData publishData = new PublishData();
                                // Type 3 asks the publish screen for an answer to the question
                                // given by question_id; the question title fills both
                                // publish_title and select_keyword.
                                publishData.type = 3;
                                publishData.title = "回答";
                                publishData.publish_title = item.getQuestionInfo().getTitle();
                                publishData.question_id = String.valueOf(item.getQuestionInfo().getId());
                                publishData.select_keyword = item.getQuestionInfo().getTitle();
                                // The answer editor uses the first tag as its keyword; a question
                                // without tags gives an empty one.
                                if (item.getQuestionInfo().getTagList() != null && item.getQuestionInfo().getTagList().size() > 0) {
                                    publishData.show_keyword = item.getQuestionInfo().getTagList().get(0).getTag_name();
                                } else {
                                    publishData.show_keyword = "";
                                }
                                Navigator.openPublish(context, publishData);
                            }
                        }
                        // Placed after the login check, so the event is recorded even when the tap
                        // only brings up the login dialog.
                        MobclickAgent.onEvent(context, channelId + "_like_stan_ques_no_ans_click");
                    }
                });
            }

            // Sent on every bind of a question card, like the article card's view event.
            MobclickAgent.onEvent(context, channelId + "_like_stan_ques_no_pv");
        }
    }

    /**
     * PK card: a two-sided debate with the side titles, vote counts per side, pictures, tags,
     * joined users and a state-dependent PK button.
     */
    public class PkViewHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private PKView2 pkView;
        private InterestListItemJoinUsersView joinUsersView;
        private SGPictureLayout picsLayout;
        private InterestListItemTagView tagView;
        private TextView pkButton;
        private ImageView pkIcon;

        public PkViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.interest_item_pk_title);
            pkView = (PKView2) itemView.findViewById(R.id.interest_item_pk_view);
            picsLayout = (SGPictureLayout) itemView.findViewById(R.id.interest_item_pk_pics);
            tagView = (InterestListItemTagView) itemView.findViewById(R.id.interest_item_pk_tags);
            joinUsersView = (InterestListItemJoinUsersView) itemView.findViewById(R.id.interest_item_join_users);

            pkButton = (TextView) itemView.findViewById(R.id.interest_item_pk);
            pkIcon = (ImageView) itemView.findViewById(R.id.interest_item_pk_icon);
        }

        /**
         * The PK button gets no click listener here; a tap on the card reaches onItemClick, which
         * opens the detail screen with the PK type.
         */
        public void bind(final TopicDataItem item) {
            title.setText(item.getQuestionInfo().getTitle().replaceAll("\n", ""));
            tagView.setTags(5, listType, item.getQuestionInfo().getTagList(), item.getQuestionInfo().getHot());
            // The number shown beside the users is the total user count, not the answer count used
            // on plain question cards.
            joinUsersView.setUsers(item.getQuestionInfo().getUserList(), "" + item.getQuestionInfo().getAllUserNum());
            Map<Integer, String> viewpoints = item.getQuestionInfo().getViewpoints();
            // Sides are read from keys 1 and 2; a missing key gives a null title for that side.
            String[] titles = new String[]{viewpoints.get(1), viewpoints.get(2)};
            pkView.setTitles(titles);

            // The map is keyed by Byte, so the lookups cast to byte; an int literal would box to
            // Integer and never match. For example a map holding only side 1 with 7 votes gives
            // nums of 7 and 0.
            Map<Byte, Integer> pkStat = item.getQuestionInfo().getPkStat();
            int[] nums = new int[]{0, 0};
            if (pkStat != null && pkStat.size() > 0) {
                if (pkStat.get((byte) 1) != null)
                    nums[0] = pkStat.get((byte) 1);
                if (pkStat.get((byte) 2) != null)
                    nums[1] = pkStat.get((byte) 2);
            }
            pkView.setSupportNums(nums);

            // Unlike the question card, an empty list also hides the pictures; a picture tap opens
            // the PK screen through openPkDetail.
            if (item.getQuestionInfo().getPics() != null && item.getQuestionInfo().getPics().size() > 0) {
                picsLayout.setVisibility(View.VISIBLE);
                picsLayout.setData(item.getQuestionInfo().getPics());
                picsLayout.setOnItemClickListener(new SGPictureLayout.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        final DetailIntentData detailIntentData = new DetailIntentData();
                        detailIntentData.setDetail_id(String.valueOf(item.getQuestionInfo().getId()));
                        Navigator.openPkDetail(context, detailIntentData);
                    }
                });
            } else {
                picsLayout.setVisibility(View.GONE);
            }

            // Same rule as the question card: the value 1 means the current user has already taken
            // part, shown as the grey label with icon_replyed.
            if (item.getQuestionInfo().getIsCurUserAnswer() == 1) {
                pkButton.setTextColor(Color.parseColor("#A3A3A3"));
                pkButton.setText("已PK");
                pkIcon.setImageResource(R.drawable.icon_replyed);
            } else {
                pkButton.setTextColor(Color.parseColor("#FF6E2F"));
                pkButton.setText("去PK");
                pkIcon.setImageResource(R.drawable.icon_goto_pk);
            }

            MobclickAgent.onEvent(context, channelId + "_like_stan_pk_pv");
        }
    }

    /**
     * Answer card: the parent question's title, the answer text, author details and role badges,
     * counts, pictures or a video cover, and the question's tags.
     */
    public class AnswerViewHolder extends RecyclerView.ViewHolder {
        private TextView questionTitle;
        private TextView answerContent;
        private SogouDraweeView authorIcon;
        private TextView authorName;
        private TextView commentCount;
        private TextView praiseCount;
        private SGPictureLayout picsLayout;
        private VideoCoverView videoCover;
        private InterestListItemTagView tagView;

        private InterestListItemUserRoleView userRoleView;

        public AnswerViewHolder(View itemView) {
            super(itemView);
            questionTitle = (TextView) itemView.findViewById(R.id.interest_item_question);
            answerContent = (TextView) itemView.findViewById(R.id.interest_item_answer);
            authorIcon = (SogouDraweeView) itemView.findViewById(R.id.interest_item_author_icon);
            authorName = (TextView) itemView.findViewById(R.id.interest_item_author_name);
            commentCount = (TextView) itemView.findViewById(R.id.interest_item_comment);
            praiseCount = (TextView) itemView.findViewById(R.id.interest_item_praise);

            picsLayout = (SGPictureLayout) itemView.findViewById(R.id.interest_item_answer_pics);
            videoCover = (VideoCoverView) itemView.findViewById(R.id.interest_item_answer_videos);
            tagView = (InterestListItemTagView) itemView.findViewById(R.id.interest_item_answer_tags);

            userRoleView = (InterestListItemUserRoleView) itemView.findViewById(R.id.user_role_view);

        }

        /**
         * Both question info and answer info must be present; the card shows the question title
         * and the answer body together.
         */
        public void bind(final TopicDataItem item, int position) {
            questionTitle.setText(item.getQuestionInfo().getTitle().replaceAll("\n", ""));
            // The plain summary is preferred and the rich content is the fallback; when both are
            // empty the text view keeps whatever it showed before.
            if (!TextUtils.isEmpty(item.getAnswerInfo().getSimpleContent())) {
                answerContent.setText(item.getAnswerInfo().getSimpleContent().replaceAll("\n", ""));
            } else if (!TextUtils.isEmpty(item.getAnswerInfo().getRichContent())) {
                answerContent.setText(item.getAnswerInfo().getRichContent().replaceAll("\n", ""));
            }
            Uri uri = Uri.parse(item.getAnswerInfo().getAuthorInfo().getPortraitUrl());
            authorIcon.setUri(uri);
            authorName.setText(item.getAnswerInfo().getAuthorInfo().getNickName());
            commentCount.setText("评论" + item.getAnswerInfo().getCommentNum());
            praiseCount.setText("赞" + item.getAnswerInfo().getPraisedNum());
            // Tags are taken from the question, not the answer, with card kind 2 and a last
            // argument of 0.
            tagView.setTags(2, listType, item.getQuestionInfo().getTagList(), 0);
            List<String> pics = item.getAnswerInfo().getPics();
            if (pics != null) {
                picsLayout.setData(pics);
                picsLayout.setOnItemClickListener(new SGPictureLayout.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        DetailIntentData detailIntentData = new DetailIntentData();
                        detailIntentData.setDetail_id(String.valueOf(item.getAnswerInfo().getId()));
                        detailIntentData.setQuestion_title(item.getQuestionInfo().getTitle());
                        Navigator.openAnswerDetail(context, detailIntentData);
                    }
                });
            } else {
                picsLayout.setVisibility(View.GONE);
            }

            // The video cover gets a 3dp white border on this card only; the pictures are not
            // hidden when a video is present.
            List<NewVideo> videos = (List<NewVideo>) item.getAnswerInfo().getVideos();
            if (videos != null && videos.size() > 0) {
                videoCover.setVisibility(View.VISIBLE);
                videoCover.setBorder(DensityUtil.dip2px(context, 3), ColorUtil.getColor(context, R.color.white));
                videoCover.setVideoCoverData(videos.get(0));
            } else {
                videoCover.setVisibility(View.GONE);
            }

            // Tapping the title opens the question through the answer's question id, while a tap
            // elsewhere on the card opens the answer itself through onItemClick.
            questionTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final DetailIntentData detailIntentData = new DetailIntentData();
                    detailIntentData.setDetail_id(String.valueOf(item.getAnswerInfo().getQuestionId()));
                    Navigator.openQuestionDetail(context, detailIntentData);
                }
            });

            userRoleView.setData(item.getAnswerInfo().getAuthorInfo().getUserRoles());

            // Read once per bind and captured by both profile listeners below.
            final String uid = String.valueOf(item.getAnswerInfo().getAuthorInfo().getUid());

            authorIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Navigator.openUserPage(context, uid);
                    MobclickAgent.onEvent(context, channelId + "_like_stan_ques_yes_head_click");
                }
            });

            authorName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Navigator.openUserPage(context, uid);
                }
            });

            // Two view events are recorded per bind, one for the question title and one for the
            // answer.
            MobclickAgent.onEvent(context, channelId + "_like_stan_ques_yes_title_pv");
            MobclickAgent.onEvent(context, channelId + "_like_stan_ques_yes_ans_pv");
        }
    }


    /**
     * Weekly rank card; its data is the item's user list, and the channel id is handed on as well.
     */
    public class WeekRankViewHolder extends RecyclerView.ViewHolder {

        private InterestWeekRankView weekRankView;

        public WeekRankViewHolder(View itemView) {
            super(itemView);
            weekRankView = (InterestWeekRankView) itemView.findViewById(R.id.weekrank);
        }

        public void bind(final TopicDataItem item, int position) {
            weekRankView.setData(item.getUserList());
            weekRankView.setCid(channelId);
        }
    }


    /**
     * Hot tags card; it passes the channel id, null and the item's tag list to the tags view.
     */
    public class HotTagsViewHolder extends RecyclerView.ViewHolder {

        private HotSubInterestRecView hotTagsView;

        public HotTagsViewHolder(View itemView) {
            super(itemView);
            hotTagsView = (HotSubInterestRecView) itemView.findViewById(R.id.hot_tags);
        }

        public void bind(final TopicDataItem item, int position) {
            hotTagsView.bindData(channelId, null, item.getTagList());
        }
    }


    /**
     * Sets horizontal margins only for the first and third children of the nested recommendation
     * list.
     */
    class SpacingDecoration extends RecyclerView.ItemDecoration {


        //第一个条目左侧、第三个条目右侧的间距
        int firstOffset;
        //第一个条目右侧、第三个条目左侧的间距
        int secondOffset;


        public SpacingDecoration(int firstOffset, int secondOffset) {
            this.firstOffset = firstOffset;
            this.secondOffset = secondOffset;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // The base implementation zeroes the rect, so every position other than 0 and 2 ends
            // up with no spacing.
            super.getItemOffsets(outRect, view, parent, state);

            // For example with 15dp and 12dp, position 0 gets 15dp on its left and 12dp on its
            // right, and position 2 gets the mirror image, 12dp left and 15dp right.
            int pos = parent.getChildAdapterPosition(view);
            if (pos == 0) {
                outRect.set(firstOffset, 0, secondOffset, 0);
            } else if (pos == 2) {
                outRect.set(secondOffset, 0, firstOffset, 0);
            }

        }
    }


    /**
     * Recommendation row: a horizontal list inside a single card of the outer list.
     */
    public class IndexRecViewHolder extends RecyclerView.ViewHolder {

        private RecyclerView recommendList;
        RecommendCardAdapter recAdapter;


        /**
         * The adapter, layout manager and spacing are attached once per holder here, so rebinding
         * never stacks a second decoration.
         */
        public IndexRecViewHolder(View itemView) {
            super(itemView);
            recommendList = (RecyclerView) itemView.findViewById(R.id.index_recommend_scorllview);
            recAdapter = new RecommendCardAdapter(context);
            recommendList.setAdapter(recAdapter);
            recommendList.setLayoutManager(new HorizontalLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            recommendList.addItemDecoration(new SpacingDecoration(DensityUtil.dip2px(context, 15), DensityUtil.dip2px(context, 12)));

        }


        public void bind(final TopicDataItem item, int position) {


        }
    }

    /**
     * Text vote card: title, pictures, up to three option rows, tags, joined users and a vote
     * button showing whether the current user has voted.
     */
    public class VoteTextViewHolder extends RecyclerView.ViewHolder {

        private TextView title;
        private SGPictureLayout picsLayout;
        private LinearLayout votesLayout;
        private InterestListItemTagView tagView;
        private InterestListItemJoinUsersView joinUsersView;
        private TextView voteButton;
        private ImageView voteIcon;


        public VoteTextViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.interest_item_vote_text);
            picsLayout = (SGPictureLayout) itemView.findViewById(R.id.interest_item_vote_text_pics);
            // Set once here so the picture layout itself does not take taps.
            picsLayout.setClickable(false);
            votesLayout = (LinearLayout) itemView.findViewById(R.id.interest_item_vote_text_votes);
            tagView = (InterestListItemTagView) itemView.findViewById(R.id.interest_item_vote_text_tags);

            joinUsersView = (InterestListItemJoinUsersView) itemView.findViewById(R.id.interest_item_join_users);
            voteButton = (TextView) itemView.findViewById(R.id.interest_item_vote);
            voteIcon = (ImageView) itemView.findViewById(R.id.interest_item_vote_icon);
        }


        /**
         * Option rows are rebuilt from scratch on each bind, so changing the row layout affects
         * every bind.
         */
        public void bind(final TopicDataItem item, int position) {

            tagView.setTags(4, listType, item.getQuestionInfo().getTagList(), item.getQuestionInfo().getHot());

            title.setText(item.getQuestionInfo().getTitle().replaceAll("\n", ""));

            picsLayout.setData(item.getQuestionInfo().getPics());

            joinUsersView.setUsers(item.getQuestionInfo().getUserList(), String.valueOf(item.getQuestionInfo().getAllUserNum()));

            Map<Integer, String> viewpoints = item.getQuestionInfo().getViewpoints();
            // At most three rows are built; with fewer options, one row per option.
            int size = viewpoints.size();
            int needSize = 0;
            if (size >= 3)
                needSize = 3;
            else
                needSize = size;
            //设置之前移出所有的child
            votesLayout.removeAllViews();
            // Options are keyed from 1, so row i shows the option at key i + 1.
            for (int i = 0; i < needSize; i++) {
                // With a null root the row's own layout_ attributes are dropped and addView gives
                // it the LinearLayout's default params.
                View childView = LayoutInflater.from(context).inflate(R.layout.layout_vote_text_item, null);
                TextView tv = (TextView) childView.findViewById(R.id.vote_text);
                votesLayout.addView(childView);
                // When there are more than three options the third row shows an ellipsis instead
                // of option 3. For example five options give rows for options 1 and 2 and then the
                // ellipsis row.
                if (i == 2) {
                    if (size > 3)
                        tv.setText("…");
                    else
                        tv.setText(item.getQuestionInfo().getViewpoints().get(i + 1));
                } else
                    tv.setText(item.getQuestionInfo().getViewpoints().get(i + 1));

                // Only the last row built gets its vote_line made visible.
                if (i == needSize - 1) {
                    View line = childView.findViewById(R.id.vote_line);
                    line.setVisibility(View.VISIBLE);
                }

            }


            // Any positive vote value counts as voted, unlike the answered checks elsewhere, which
            // test for exactly 1.
            if (item.getQuestionInfo().getIsCurUserVote() > 0) {
                voteButton.setTextColor(Color.parseColor("#A3A3A3"));
                voteButton.setText("已投票");
                voteIcon.setImageResource(R.drawable.icon_replyed);
            } else {
                voteButton.setTextColor(Color.parseColor("#FF6E2F"));
                voteButton.setText("去投票");
                voteIcon.setImageResource(R.drawable.icon_goto_vote);
            }


        }
    }

    /**
     * Photo vote card: title, tags, joined users, a grid of option images and a vote button
     * showing whether the current user has voted.
     */
    public class VotePhotoViewHolder extends RecyclerView.ViewHolder {

        private TextView title;
        private RecyclerView votesView;
        private InterestListItemJoinUsersView joinUsersView;

        private InterestListItemTagView tagView;
        private TextView voteButton;
        private ImageView voteIcon;


        public VotePhotoViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.interest_item_vote_photo_text);
            votesView = (RecyclerView) itemView.findViewById(R.id.interest_item_vote_photo_votes);
            joinUsersView = (InterestListItemJoinUsersView) itemView.findViewById(R.id.interest_item_join_users);

            tagView = (InterestListItemTagView) itemView.findViewById(R.id.interest_item_vote_photo_tags);
            voteButton = (TextView) itemView.findViewById(R.id.interest_item_vote);
            voteIcon = (ImageView) itemView.findViewById(R.id.interest_item_vote_icon);

        }

        /**
         * A new layout manager and adapter are created and attached on every bind.
         */
        public void bind(final TopicDataItem item, int position) {
            tagView.setTags(4, listType, item.getQuestionInfo().getTagList(), item.getQuestionInfo().getHot());
            title.setText(item.getQuestionInfo().getTitle().replaceAll("\n", ""));
            joinUsersView.setUsers(item.getQuestionInfo().getUserList(), String.valueOf(item.getQuestionInfo().getAllUserNum()));

            Map<Integer, String> viewpoints = item.getQuestionInfo().getViewpoints();
            // Options are read by key from 1 to the map size, so keys are expected to run from 1
            // with no gaps.
            List<String> votes = new ArrayList<>();
            int size = viewpoints.size();
            for (int i = 0; i < size; i++) {
                votes.add(viewpoints.get(i + 1));
            }

            votesView.setHasFixedSize(true);
            // The column count is the option count capped at three.
            int columnCount = 0;
            if (size < 3)
                columnCount = size;
            else
                columnCount = 3;
            votesView.setLayoutManager(new SpanGridLayoutManager(context, columnCount));

            // The screen width minus columnCount * 3 + 30 dp, split evenly. For example with 3
            // columns on a 1080px screen, if dip2px gives 117px for 39dp, each item is (1080 −
            // 117) / 3 = 321px.
            int itemWidth = ((DensityUtil.getScreenWidth(context) - DensityUtil.dip2px(context, columnCount * 3 + 30)) / columnCount);
            VoteItemAdapter adapter = new VoteItemAdapter(votes, itemWidth);
            votesView.setAdapter(adapter);
            // Tapping any option behaves like tapping the card: the enclosing card's stored
            // position is sent to the adapter's onItemClick, which opens the vote detail.
            adapter.setOnItemClickListener(new VoteView.OnItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    InterestRelatedListAdapter.this.onItemClick(itemView, (int) itemView.getTag());
                }
            });
            if (item.getQuestionInfo().getIsCurUserVote() > 0) {
                voteButton.setTextColor(Color.parseColor("#A3A3A3"));
                voteButton.setText("已投票");
                voteIcon.setImageResource(R.drawable.icon_replyed);
            } else {
                voteButton.setTextColor(Color.parseColor("#FF6E2F"));
                voteButton.setText("去投票");
                voteIcon.setImageResource(R.drawable.icon_goto_vote);
            }
        }
    }
}
