/*
 * Feeds a RecyclerView with a mixed list of interest-circle content: answers, questions, PK
 * debates, text and photo votes, articles and videos, plus rank, hot-tag and recommendation
 * blocks. getItemViewType maps each TopicDataItem's type string, and for questions and votes their
 * numeric subtypes, to an ITEM_TYPE ordinal. onCreateViewHolder inflates the matching layout and
 * holder, and onBindViewHolder stores the position as the item view's tag before handing the item
 * to that holder's bind. Taps on the six content layouts go through onClick to onItemClick, which
 * reads the tag back and opens a detail screen through IntentNavigator. The adapter also listens
 * on the default EventBus for PageState events, changes counts and "already answered/voted" flags
 * on the model objects in items, then rebinds the affected row.
 */
package com.evrovan.groupwenwen.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrorex.image.ImageLoader;
import com.ralrorex.image.view.SoGoImageView;
import com.ralrorex.model.distinct.BaseData;
import com.ralrorex.model.distinct.DetailIntentData;
import com.ralrorex.model.distinct.NewAnswer;
import com.ralrorex.model.distinct.NewArticle;
import com.ralrorex.model.distinct.NewQuestion;
import com.ralrorex.model.distinct.NewTagInfo;
import com.ralrorex.model.distinct.NewUser;
import com.ralrorex.model.distinct.NewVideo;
import com.ralrorex.model.distinct.PublishData;
import com.ralrorex.model.distinct.TopicDataItem;
import com.ralrorex.util.Logger;
import com.evrovan.groupwenwen.util.FormatUtils;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.core.account.UserManager;
import com.evrovan.groupwenwen.core.http.HttpRequestCallBack;
import com.evrovan.groupwenwen.deeplink.StatisticCache;
import com.evrovan.groupwenwen.state.PageState;
import com.evrovan.groupwenwen.ui.activity.DetailActivity;
import com.evrovan.groupwenwen.ui.activity.PlayerActivity;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 兴趣圈内容列表适配器
 */

public class InterestRelatedListAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener
{

    /**
     * Used for inflation, navigation, analytics and resources; inner holders reach it through the
     * outer instance, and ArticleViewHolder and VideoViewHolder also receive it as a parameter.
     */
    protected Context context;
	/**
	 * Passed unchanged as the second argument of every InterestListItemTagView.setTagData call; it
	 * is protected, and it stays 0 until something assigns it.
	 */
	protected int sourceType;
    //当前兴趣圈id
    protected String categoryId;

    /**
     * Backing list for all positions. Holders and updateItemUI mutate the model objects inside it
     * directly, and getItems hands out this same list, so outside edits only show after a notify
     * call.
     */
    private List<TopicDataItem> items = new ArrayList<>();

    /**
     * cid becomes categoryId, which prefixes every analytics event name here (cid "12" gives
     * "12_like_stan_pk_pv") and is passed on to the rank and hot-tag views.
     */
    public InterestRelatedListAdapter2(Context context, String cid) {
        this.categoryId = cid;
        this.context = context;

        // Registration lets PageState updates reach updateItemUI. Events are only delivered
        // while the adapter stays registered with the default bus.
        EventBus.getDefault().register(this);
    }

    /**
     * Appends to the end and rebinds everything with notifyDataSetChanged; a null list throws
     * NullPointerException from ArrayList.addAll, and an empty one still triggers the full
     * refresh.
     */
    public void addItems(List<TopicDataItem> list) {
        items.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Replaces the contents only when the new list has at least one element; null or empty input
     * is ignored and the old rows stay on screen, so this call cannot clear the list.
     */
    public void setItems(List<TopicDataItem> list) {
        if (list != null && list.size() > 0) {
            items.clear();
            items.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the live backing list, not a copy; onItemClick reads positions from it.
     */
    public List<TopicDataItem> getItems()
    {
        return items;

    }


    /**
     * Compared in the question reply listener: when it equals "InterestRecommendFragment" the
     * reply button opens the question detail instead of the publish screen; null takes the publish
     * path.
     */
    private String fromFragment;


    /**
     * Each viewType is one of the ITEM_TYPE ordinals produced by getItemViewType, and each of the
     * ten ordinals has a branch here. Only the article, answer, question, PK, text-vote and
     * photo-vote layouts get this adapter as click listener; rank, tag, recommendation and video
     * rows do not, so tapping their background never reaches onItemClick.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
	    // Stays null only for a viewType outside ITEM_TYPE's range, which getItemViewType never
	    // returns.
	    RecyclerView.ViewHolder holder = null;
	    LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == ITEM_TYPE.ITEM_TYPE_ARTICLE.ordinal())
        {
	        View itemView = inflater.inflate(R.layout.interest_related_item_post_2, parent, false);
	        // The listener is attached once per created view; which item it opens is decided at
	        // click time from the tag that onBindViewHolder writes, so a recycled view needs no
	        // new listener.
	        itemView.setOnClickListener(this);

            holder = new ArticleViewHolder(itemView);
        } else if (viewType == ITEM_TYPE.ITEM_TYPE_ANSWER.ordinal())
        {
	        View itemView = inflater.inflate(R.layout.interest_related_item_answer, parent, false);
	        itemView.setOnClickListener(this);

            holder = new AnswerViewHolder(itemView);
        } else if (viewType == ITEM_TYPE.ITEM_TYPE_QUESTION.ordinal())
        {
	        View itemView = inflater.inflate(R.layout.interest_related_item_question, parent, false);
	        itemView.setOnClickListener(this);

            holder = new QuestionViewHolder(itemView);
        }else if (viewType == ITEM_TYPE.ITEM_TYPE_PK.ordinal())
        {
	        View itemView = inflater.inflate(R.layout.interest_related_item_pk, parent, false);
	        itemView.setOnClickListener(this);

            holder = new PkViewHolder(itemView);
        }else if (viewType == ITEM_TYPE.ITEM_TYPE_VOTE_TEXT.ordinal())
        {
	        View itemView = inflater.inflate(R.layout.interest_related_item_vote_text, parent, false);
	        itemView.setOnClickListener(this);

            holder = new VoteTextViewHolder(itemView);
        }else if (viewType == ITEM_TYPE.ITEM_TYPE_VOTE_PHOTO.ordinal())
        {
	        View itemView = inflater.inflate(R.layout.interest_related_item_vote_photo, parent, false);
	        itemView.setOnClickListener(this);

            holder = new VotePhotoViewHolder(itemView);
        }else if(viewType == ITEM_TYPE.ITEM_TYPE_RANK.ordinal()){
            holder = new RankViewHolder(inflater.inflate(R.layout.interest_related_item_rank, parent, false));
        }else if(viewType == ITEM_TYPE.ITEM_TYPE_TAG.ordinal()){
            holder = new HotTagsViewHolder(inflater.inflate(R.layout.interest_related_item_tag, parent, false));
        }else if(viewType == ITEM_TYPE.ITEM_TYPE_INDEX_REC.ordinal()){
            holder = new IndexRecViewHolder(inflater.inflate(R.layout.index_list_rec_item, parent, false));
        }else if(viewType == ITEM_TYPE.ITEM_TYPE_VIDEO.ordinal()){
            // Video rows handle their own taps with listeners set in VideoViewHolder.bind.
            holder = new VideoViewHolder(inflater.inflate(R.layout.interest_related_item_video, parent, false));
        }
        return holder;
    }

    /**
     * Builds a DetailIntentData for the item at position and opens it. Questions, articles, PKs
     * and votes take detailId from their own info object and return early when that object is
     * null. Answers carry the answer id plus the parent question title, both vote layouts open the
     * vote detail type, and the remaining types pass their ITEM_TYPE ordinal straight through as
     * the detail type.
     */
    public void onItemClick(View item, int position){
        int type = getItemViewType(position);
        TopicDataItem topicDataItem = getItems().get(position);
        String detailId = null;

        // The type here is the layout type, not the raw string: a "question" item whose info type
        // is 2 has ITEM_TYPE_PK, so it goes to the PK branch and reads getPkInfo.
        if(type == ITEM_TYPE.ITEM_TYPE_QUESTION.ordinal()){
            if(topicDataItem.getQuestionInfo() == null){
                return;
            }
            detailId = topicDataItem.getQuestionInfo().getId() + "";
        }else if(type == ITEM_TYPE.ITEM_TYPE_ARTICLE.ordinal()){
            if(topicDataItem.getArticleInfo() == null){
                return;
            }
            detailId =  topicDataItem.getArticleInfo().getId() + "";
            // Bumps the article's view count in the model, and notifyItemChanged rebinds the row
            // so ArticleViewHolder shows the new count at once, without a reload.
            items.get(position).getArticleInfo().setPvNum(items.get(position).getArticleInfo().getPvNum() + 1);
            notifyItemChanged(position);
        }else if(type == ITEM_TYPE.ITEM_TYPE_PK.ordinal()){
            if(topicDataItem.getPkInfo() == null){
                return;
            }
            detailId = topicDataItem.getPkInfo().getId() + "";

        }else if(type == ITEM_TYPE.ITEM_TYPE_VOTE_TEXT.ordinal()){
            if(topicDataItem.getVoteInfo() == null){
                return;
            }
            detailId = topicDataItem.getVoteInfo().getId() + "";

        }else if(type == ITEM_TYPE.ITEM_TYPE_VOTE_PHOTO.ordinal()){
            if(topicDataItem.getVoteInfo() == null){
                return;
            }
            detailId = topicDataItem.getVoteInfo().getId() + "";
        }

        // Answers need no detailId from the branches above; the answer id and the question title
        // come straight from the item.
        if(type == ITEM_TYPE.ITEM_TYPE_ANSWER.ordinal())
        {
            String detailAnswerId = topicDataItem.getAnswerInfo().getId() + "";
            DetailIntentData detailIntentData = new DetailIntentData();
            detailIntentData.setDetail_id(detailAnswerId);
            detailIntentData.setQuestion_title(topicDataItem.getQuestionInfo().getTitle());
            detailIntentData.setPos(position);
            IntentNavigator.openDetail(context, detailIntentData, DetailActivity.DetailType.TYPE_ANSWER.ordinal());
        }else if(type == ITEM_TYPE.ITEM_TYPE_VOTE_TEXT.ordinal() || type == ITEM_TYPE.ITEM_TYPE_VOTE_PHOTO.ordinal())
        {
	        DetailIntentData detailIntentData = new DetailIntentData();
	        detailIntentData.setDetail_id(detailId);
	        detailIntentData.setPos(position);
	        IntentNavigator.openDetail(context, detailIntentData, DetailActivity.DetailType.TYPE_VOTE.ordinal());
        }else
        {
			// Here type is the ITEM_TYPE ordinal (0 question, 2 article, 3 PK). It is stored as
			// the detail type and also passed as the type argument of openDetail.
			DetailIntentData detailIntentData = new DetailIntentData();
			detailIntentData.setDetail_type(type);
			detailIntentData.setDetail_id(detailId);
			detailIntentData.setPos(position);
			IntentNavigator.openDetail(context, detailIntentData, type);
        }
    }

	/**
	 * Handles taps on the item views wired in onCreateViewHolder.
	 */
	@Override
	public void onClick(View v)
	{
		// The tag is the Integer position that onBindViewHolder stored, so the view must have been
		// bound at least once. setItems and addItems call notifyDataSetChanged, which rebinds and
		// retags every visible view after the list changes.
		int position = (int) v.getTag();
		onItemClick(v, position);


	}


	/**
	 * Dispatches on the holder's class rather than on getItemViewType, so each holder created for
	 * an ordinal gets its own bind; the argument lists differ because some binds need the position
	 * or the context.
	 */
	@Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TopicDataItem topicDataItem = items.get(position);
        // Written before binding so onClick and the photo-vote option listener can recover the
        // adapter position from the view.
        holder.itemView.setTag(position);
        if (holder instanceof AnswerViewHolder) {
            AnswerViewHolder answerHolder = (AnswerViewHolder)holder;
            answerHolder.bind(topicDataItem, position);
        } else if (holder instanceof QuestionViewHolder) {
            QuestionViewHolder questionHolder = (QuestionViewHolder)holder;
            questionHolder.bind(topicDataItem);

        }else if (holder instanceof PkViewHolder){
            PkViewHolder pkViewHolder = (PkViewHolder) holder;
            pkViewHolder.bind(topicDataItem);
        }else if (holder instanceof ArticleViewHolder) {
            ArticleViewHolder articleViewHolder = (ArticleViewHolder)holder;
            articleViewHolder.bind(topicDataItem, position, context);
        }else if (holder instanceof VoteTextViewHolder) {
            VoteTextViewHolder voteTextViewHolder = (VoteTextViewHolder)holder;
            voteTextViewHolder.bind(topicDataItem, position);
        }else if (holder instanceof VotePhotoViewHolder) {
            VotePhotoViewHolder votePhotoViewHolder = (VotePhotoViewHolder)holder;
            votePhotoViewHolder.bind(topicDataItem, position);
        }else if(holder instanceof RankViewHolder){
            RankViewHolder rankViewHolder = (RankViewHolder)holder;
            rankViewHolder.bind(topicDataItem, position);
        }else if(holder instanceof HotTagsViewHolder){
            HotTagsViewHolder hotTagsViewHolder = (HotTagsViewHolder)holder;
            hotTagsViewHolder.bind(topicDataItem, position);
        }else if(holder instanceof IndexRecViewHolder){
            IndexRecViewHolder indexRecViewHolder = (IndexRecViewHolder)holder;
            indexRecViewHolder.bind(topicDataItem, position);
        }else if(holder instanceof VideoViewHolder){
            VideoViewHolder videoViewHolder = (VideoViewHolder)holder;
            videoViewHolder.bind(topicDataItem, context);
        }
    }


    /**
     * Declaration order matters. The ordinals are the view-type ints RecyclerView sees (question
     * 0, answer 1, article 2, PK 3, text vote 4, photo vote 5, rank 6, tag 7, index_rec 8, video
     * 9), and onItemClick passes them on as detail types, so reordering or inserting constants
     * changes those values.
     */
    public enum ITEM_TYPE{
        ITEM_TYPE_QUESTION,
        ITEM_TYPE_ANSWER,
        ITEM_TYPE_ARTICLE,
        ITEM_TYPE_PK,
        ITEM_TYPE_VOTE_TEXT,
        ITEM_TYPE_VOTE_PHOTO,
        ITEM_TYPE_RANK,
        ITEM_TYPE_TAG,
        ITEM_TYPE_INDEX_REC,
	    ITEM_TYPE_VIDEO,
	}

    /**
     * Traced: type "question" with info type 3 and voteType 2 gives ITEM_TYPE_VOTE_PHOTO (5). Type
     * "vote" with voteType 1 gives ITEM_TYPE_VOTE_TEXT (4). Any type string matched by none of the
     * checks falls to ITEM_TYPE_ARTICLE (2).
     */
    @Override
    public int getItemViewType(int position) {
        TopicDataItem dataItem = items.get(position);
        if (dataItem.getType().equals("answer")) {
            return ITEM_TYPE.ITEM_TYPE_ANSWER.ordinal();
        } else if (dataItem.getType().equals("question")) {
            // The subtype is read from getQuestionInfo, so a "question" item must carry question
            // info. Subtype 1 maps to the question layout, 2 to the PK layout, and 3 to a vote
            // layout chosen by voteType.
            if (dataItem.getQuestionInfo().getType() == 1) {
                return ITEM_TYPE.ITEM_TYPE_QUESTION.ordinal();
            } else  if (dataItem.getQuestionInfo().getType() == 2) {
                return ITEM_TYPE.ITEM_TYPE_PK.ordinal();
            } else if (dataItem.getQuestionInfo().getType() == 3){
                if (dataItem.getQuestionInfo().getVoteType() == 1){
                    return ITEM_TYPE.ITEM_TYPE_VOTE_TEXT.ordinal();
                }else if (dataItem.getQuestionInfo().getVoteType() == 2){
                    return ITEM_TYPE.ITEM_TYPE_VOTE_PHOTO.ordinal();
                }
            }
            // Reached for a question whose subtype is not 1, 2 or 3, or whose subtype is 3 with a
            // voteType other than 1 or 2; these fall back to the plain question layout.
            return ITEM_TYPE.ITEM_TYPE_QUESTION.ordinal();
        }else if (dataItem.getType().equals("pk")){
            return ITEM_TYPE.ITEM_TYPE_PK.ordinal();
        }else if (dataItem.getType().equals("vote")){
            if (dataItem.getVoteInfo().getVoteType() == 1){
                return ITEM_TYPE.ITEM_TYPE_VOTE_TEXT.ordinal();
            }else if (dataItem.getVoteInfo().getVoteType() == 2){
                return ITEM_TYPE.ITEM_TYPE_VOTE_PHOTO.ordinal();
            }
            // A "vote" item with a voteType other than 1 or 2 falls back to the question layout,
            // and QuestionViewHolder.bind then reads the item's question info.
            return ITEM_TYPE.ITEM_TYPE_QUESTION.ordinal();
        }else if(dataItem.getType().equals("rank")){
            return ITEM_TYPE.ITEM_TYPE_RANK.ordinal();
        }else if(dataItem.getType().equals("tag")){
            return ITEM_TYPE.ITEM_TYPE_TAG.ordinal();
        }else if(dataItem.getType().equals("index_rec")){
		return ITEM_TYPE.ITEM_TYPE_INDEX_REC.ordinal();
	}else if(dataItem.getType().startsWith("video")){
		return ITEM_TYPE.ITEM_TYPE_VIDEO.ordinal();
	}
        // Fallback for every other type string; ArticleViewHolder.bind skips items whose article
        // info is null.
        return ITEM_TYPE.ITEM_TYPE_ARTICLE.ordinal();
    }


    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * Card for a plain question: title, participant avatars with the answer count, tags, optional
     * pictures, up to two answer previews, and a reply button whose look depends on whether the
     * current user already answered.
     */
    public class QuestionViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
	    private SGPictureLayout picturesLayout;
	    private ImageView divider;
        private LinearLayout replyLayout;
        private TextView replyView;
        private ImageView replyIcon;
        private InterestListItemTagView tagView;
        private InterestListItemJoinUsersView joinUsersView;
        private View answerListView;
        private ImageTextView answer1View;
        private ImageTextView answer2View;

        public QuestionViewHolder(View itemView) {
            super(itemView);

            titleView = (TextView)itemView.findViewById(R.id.interest_item_question);
            divider = (ImageView)itemView.findViewById(R.id.interest_item_divider);
            replyView = (TextView)itemView.findViewById(R.id.interest_item_reply);
            replyIcon = (ImageView)itemView.findViewById(R.id.interest_item_reply_icon);
            replyLayout = (LinearLayout)itemView.findViewById(R.id.interest_item_reply_layout);
            picturesLayout = (SGPictureLayout)itemView.findViewById(R.id.interest_item_question_pics);
            tagView = (InterestListItemTagView)itemView.findViewById(R.id.interest_item_question_tags);
            joinUsersView = (InterestListItemJoinUsersView)itemView.findViewById(R.id.interest_item_join_users);
            answerListView = itemView.findViewById(R.id.interest_item_answerlist);
            answer1View = (ImageTextView)itemView.findViewById(R.id.interest_item_answer1);
            answer2View = (ImageTextView)itemView.findViewById(R.id.interest_item_answer2);
        }

        /**
         * Reads the item's question info throughout, so it must be non-null. A question page-view
         * analytics event is recorded at the end of each bind.
         */
        public void bind(final TopicDataItem topicDataItem) {

	        // 标题
            titleView.setText(topicDataItem.getQuestionInfo().getTitle().replaceAll("\n", ""));

            // The answer count is passed as a string built from getAllAnswerNum. updateItemUI
            // increments this number and adds the current user to getUserList after a reply, then
            // rebinds.
            joinUsersView.setJoinUsers(topicDataItem.getQuestionInfo().getUserList(),""+ topicDataItem.getQuestionInfo().getAllAnswerNum());

            tagView.setTagData(1, sourceType, topicDataItem.getQuestionInfo().getTagList(), topicDataItem.getQuestionInfo().getHot());

            // Tapping any picture opens the question detail; the tapped picture's position is
            // ignored.
            ArrayList<String> pics = topicDataItem.getQuestionInfo().getPics();
            if (pics != null)
            {
                picturesLayout.setData(pics);
                picturesLayout.setOnItemClickListener(new SGPictureLayout.OnItemClickListener()
                {
                   @Override
                   public void onItemClick(int position)
                   {
                       DetailIntentData detailIntentData = new DetailIntentData();
                       detailIntentData.setDetail_type(DetailActivity.DetailType.TYPE_QUESTION.ordinal());
                       detailIntentData.setDetail_id(topicDataItem.getQuestionInfo().getId()+"");
                       IntentNavigator.openDetail(context, detailIntentData, detailIntentData.getDetail_type());
                   }
               });
            }
            else
            {
                picturesLayout.setVisibility(View.GONE);
            }

            // Answer previews: one answer shows only the first row, and exactly two show both
            // rows. For any other count the second row is hidden. Each row shows the author's
            // portrait and the simple content after a full-width colon.
            if (topicDataItem.getAnswerList() != null && topicDataItem.getAnswerList().size() > 0) {
                int count = topicDataItem.getAnswerList().size();
                answerListView.setVisibility(View.VISIBLE);
                answer1View.setVisibility(View.VISIBLE);
                answer1View.setIconAndText(topicDataItem.getAnswerList().get(0).getAuthorInfo().getPortraitUrl(), "："+topicDataItem.getAnswerList().get(0).getSimpleContent());

                // One DetailIntentData is shared by both preview listeners. Each listener sets its
                // own answer id right before opening, so the row that was tapped decides the id.
                final DetailIntentData detailIntentData = new DetailIntentData();
                if (count == 2) {
                    answer2View.setVisibility(View.VISIBLE);
                    answer2View.setIconAndText(topicDataItem.getAnswerList().get(1).getAuthorInfo().getPortraitUrl(), "："+topicDataItem.getAnswerList().get(1).getSimpleContent());
                    answer2View.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            detailIntentData.setDetail_id(topicDataItem.getAnswerList().get(1).getId()+"");
                            IntentNavigator.openDetail(context, detailIntentData, DetailActivity.DetailType.TYPE_ANSWER.ordinal());
                        }
                    });

                } else {
                    answer2View.setVisibility(View.GONE);
                }

	            answer1View.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            detailIntentData.setDetail_id(topicDataItem.getAnswerList().get(0).getId()+"");
                            IntentNavigator.openDetail(context, detailIntentData, DetailActivity.DetailType.TYPE_ANSWER.ordinal());
                        }
                    });

            } else {
                answerListView.setVisibility(View.GONE);
            }

            // isCurUserAnswer 1 switches the button to the grey "已回答" look with the replied icon;
            // any other value gives the orange "去回答" prompt. updateItemUI sets this flag to 1
            // after a reply.
            if (topicDataItem.getQuestionInfo().getIsCurUserAnswer() == 1) {
                replyView.setTextColor(Color.parseColor("#A3A3A3"));
                replyView.setText("已回答");
                replyIcon.setImageResource(R.drawable.icon_replyed);
            } else {
                replyView.setTextColor(Color.parseColor("#FF6E2F"));
                replyView.setText("去回答");
                replyIcon.setImageResource(R.drawable.icon_goto_reply);
            }

            // Status 1 hides the reply button entirely; every other status shows it.
            if(topicDataItem.getQuestionInfo().getStatus() == 1){
                replyLayout.setVisibility(View.GONE);
            }else{
                replyLayout.setVisibility(View.VISIBLE);
            }

            // Answered rows are made non-clickable instead of getting a listener.
            if(topicDataItem.getQuestionInfo().getIsCurUserAnswer() == 1){
                replyLayout.setClickable(false);
            }else{
                replyLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Guests are sent to the login dialog and get no detail or publish screen;
                        // the analytics event below is still logged.
                        if (UserManager.getInstance().isGuest()) {
                            LoginDialogActivity.start(context);
                        } else {
                            if (fromFragment != null && fromFragment.equals("InterestRecommendFragment")) {
                                String questionId = topicDataItem.getQuestionInfo().getId() + "";
                                DetailIntentData detailIntentData = new DetailIntentData();
                                detailIntentData.setDetail_type(InterestRelatedListAdapter2.ITEM_TYPE.ITEM_TYPE_QUESTION.ordinal());
                                detailIntentData.setDetail_id(questionId);
                                IntentNavigator.openDetail(context, detailIntentData, detailIntentData.getDetail_type());
                            }else {
                                // The publish screen is set up for an ANSWER, with the question
                                // title as both heading and selected keyword and the question id
                                // the answer will attach to.
                                PublishData data = new PublishData();
                                data.type = PublishData.ANSWER;
                                data.title = "回答";
                                data.publish_title = topicDataItem.getQuestionInfo().getTitle();
                                data.question_id = topicDataItem.getQuestionInfo().getId() + "";
                                data.select_keyword = topicDataItem.getQuestionInfo().getTitle();
                                // The publish keyword comes from the first tag; a question without
                                // tags gives an empty one.
                                if (topicDataItem.getQuestionInfo().getTagList() != null && topicDataItem.getQuestionInfo().getTagList().size() > 0) {
                                    data.show_keyword = topicDataItem.getQuestionInfo().getTagList().get(0).getTag_name();
                                } else {
                                    data.show_keyword = "";
                                }
                                // getAdapterPosition is read at click time, so it reflects the
                                // row's current position even if rows moved after this bind.
                                data.posIndex = getAdapterPosition();
                                IntentNavigator.openPublish(context, data);
                            }
                        }

                        // Logged on every tap of the reply button, for guests and signed-in users
                        // alike.
                        MobclickAgent.onEvent(context, categoryId+"_like_stan_ques_no_ans_click");

                    }
                });
            }


            // Recorded on each bind, so scrolling a row back into view logs it again.
            MobclickAgent.onEvent(context, categoryId+"_like_stan_ques_no_pv");
        }
    }
    /**
     * Card for an answer under a question: question title, answer text, author avatar and name
     * with an optional verified label, comment and praise counts, tags, pictures and the first
     * video cover.
     */
    public class AnswerViewHolder extends RecyclerView.ViewHolder {
        private TextView questionTitleView;
        private TextView answerView;
        private SoGoImageView authorAvatar;
        private ImageView vipLabel;
        private TextView authorName;
        private TextView commentView;
        private TextView praiseView;
	    private SGPictureLayout picturesLayout;
	    private VideoCoverView videoCover;
        private InterestListItemTagView tagView;
		private InterestListItemUserRoleView userRoleView;

        public AnswerViewHolder(View itemView) {
            super(itemView);
            questionTitleView = (TextView)itemView.findViewById(R.id.interest_item_question);
            answerView = (TextView)itemView.findViewById(R.id.interest_item_answer);
            authorAvatar = (SoGoImageView)itemView.findViewById(R.id.interest_item_author_icon);
            authorName = (TextView)itemView.findViewById(R.id.interest_item_author_name);
            commentView = (TextView)itemView.findViewById(R.id.interest_item_comment);
            praiseView = (TextView)itemView.findViewById(R.id.interest_item_praise);
            picturesLayout = (SGPictureLayout)itemView.findViewById(R.id.interest_item_answer_pics);
            videoCover = (VideoCoverView) itemView.findViewById(R.id.interest_item_answer_videos);
            tagView = (InterestListItemTagView)itemView.findViewById(R.id.interest_item_answer_tags);
	        userRoleView = (InterestListItemUserRoleView) itemView.findViewById(R.id.user_role_view);
			vipLabel = (ImageView)itemView.findViewById(R.id.iv_avatar_vip_label);
        }

        /**
         * Reads getQuestionInfo, getAnswerInfo and the answer's author info, so an "answer" item
         * needs all three.
         */
        public void bind(final TopicDataItem item, final int position) {


            questionTitleView.setText(item.getQuestionInfo().getTitle().replaceAll("\n", ""));

		    // Simple content is preferred, and rich content is used when the simple text is null
		    // or empty. Newlines are stripped either way so the preview stays on one line.
		    if (!TextUtils.isEmpty(item.getAnswerInfo().getSimpleContent()))
		    {
			    answerView.setText(item.getAnswerInfo().getSimpleContent().replaceAll("\n", ""));
		    }else{
			    answerView.setText(item.getAnswerInfo().getRichContent().replaceAll("\n", ""));
		    }

		    authorAvatar.loadString(item.getAnswerInfo().getAuthorInfo().getPortraitUrl());
		    authorName.setText(item.getAnswerInfo().getAuthorInfo().getNickName());

			// Verify types 1 and 100 show the label. Every other value hides it, which also clears
			// a label left over from a recycled row.
			int verifyType = item.getAnswerInfo().getAuthorInfo().getVerifyType();
			if(verifyType == 1 || verifyType == 100){
				vipLabel.setVisibility(View.VISIBLE);
			}else {
				vipLabel.setVisibility(View.GONE);
			}

            commentView.setText("评论" + item.getAnswerInfo().getCommentNum());
            praiseView.setText("赞" + item.getAnswerInfo().getPraisedNum());

		    // The tag view gets 0 as its last argument here, where the question, PK and vote cards
		    // pass the item's hot value.
		    tagView.setTagData(2, sourceType, item.getQuestionInfo().getTagList(), 0);
            ArrayList<String> pics = item.getAnswerInfo().getPics();
            if (pics != null){
                picturesLayout.setData(pics);
                picturesLayout.setOnItemClickListener(new SGPictureLayout.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        DetailIntentData detailIntentData = new DetailIntentData();
	                    detailIntentData.setDetail_id(item.getAnswerInfo().getId()+"");
                        detailIntentData.setQuestion_title(item.getQuestionInfo().getTitle());
                        IntentNavigator.openDetail(context, detailIntentData, DetailActivity.DetailType.TYPE_ANSWER.ordinal());
                    }
                });
            }else {
                picturesLayout.setVisibility(View.GONE);
            }

            // Only the first video gets a cover, with 3 dp and white passed to setCoverWidth; a
            // null or empty video list hides the cover.
            List<NewVideo> videos = item.getAnswerInfo().getVideos();
            if (videos != null && videos.size() > 0){
                videoCover.setVisibility(View.VISIBLE);
                videoCover.setCoverWidth(DisplayUtil.dpToPx(context, 3), DrawableUtils.getColor2(context, R.color.white));
                videoCover.setVideoCoverData(videos.get(0));
            }else {
                videoCover.setVisibility(View.GONE);
            }

            // The title opens the question by the answer's question id, while the row background,
            // through onItemClick, opens the answer itself.
            questionTitleView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 问題
                    DetailIntentData detailIntentData = new DetailIntentData();
                    detailIntentData.setDetail_id(item.getAnswerInfo().getQuestionId()+"");
                    IntentNavigator.openDetail(context, detailIntentData, DetailActivity.DetailType.TYPE_QUESTION.ordinal());
                }
            });
            // 头像
            final String authorUid = item.getAnswerInfo().getAuthorInfo().getUid()+"";
            // Avatar and name both open the author's user center; only the avatar tap also logs an
            // analytics event.
            authorAvatar.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentNavigator.openUserCenter(context, authorUid);
                    MobclickAgent.onEvent(context, categoryId+"_like_stan_ques_yes_head_click");
                }
            });

            // 名字
            authorName.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentNavigator.openUserCenter(context, authorUid);
                }
            });

            // Two page-view events are logged per bind, one for the title and one for the answer.
            MobclickAgent.onEvent(context, categoryId + "_like_stan_ques_yes_title_pv");
            MobclickAgent.onEvent(context, categoryId + "_like_stan_ques_yes_ans_pv");
        }
    }

    /**
     * Card for a two-sided PK: title, tags, participants, the two viewpoints with their support
     * counts in PKView2, optional pictures, and a PK button that reflects whether the current user
     * has taken part.
     */
    public class  PkViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
	    private PKView2 pkView;
	    private SGPictureLayout picturesLayout;

        private InterestListItemTagView tagView;
        private InterestListItemJoinUsersView joinUsersView;

        private TextView pkButton;
        private ImageView pkIcon;

        public PkViewHolder(View itemView) {
            super(itemView);

	        titleView = (TextView)itemView.findViewById(R.id.interest_item_pk_title);
            pkView = (PKView2)itemView.findViewById(R.id.interest_item_pk_view);
            picturesLayout = (SGPictureLayout)itemView.findViewById(R.id.interest_item_pk_pics);
            tagView = (InterestListItemTagView)itemView.findViewById(R.id.interest_item_pk_tags);
            joinUsersView = (InterestListItemJoinUsersView)itemView.findViewById(R.id.interest_item_join_users);

	        pkButton = (TextView) itemView.findViewById(R.id.interest_item_pk);
            pkIcon = (ImageView) itemView.findViewById(R.id.interest_item_pk_icon);

        }

        public void bind(final TopicDataItem item){
            titleView.setText(item.getPkInfo().getTitle().replaceAll("\n", ""));

	        tagView.setTagData(5, sourceType, item.getPkInfo().getTagList(), item.getPkInfo().getHot());

	        //如果是PK问题，头像和回复数区域一直显示
	        joinUsersView.setJoinUsers(item.getPkInfo().getUserList(), ""+item.getPkInfo().getAllAnswerNum());


		    // Viewpoints are keyed by side number, 1 and 2; a missing key yields a null title for
		    // that side.
		    Map<Integer, String> viewPoints = item.getPkInfo().getViewpoints();
		    String champion = viewPoints.get(1);
		    String challenger = viewPoints.get(2);

		    String[] titles = {champion, challenger};
		    pkView.setTitles(titles);

		    // Support counts are keyed by Byte, so lookups use (byte) casts; an int literal would
		    // autobox to Integer and never match a Byte key. Sides absent from the map stay 0, so
		    // pkStat {1=12} gives {12, 0}.
		    Map<Byte, Integer> pkStat = item.getPkInfo().getPkStat();
		    int[] supportNums = {0, 0};

		    if (pkStat != null && pkStat.size() > 0) {
		    	if(pkStat.get((byte)1) != null){
		    		supportNums[0] = pkStat.get((byte)1);
				}

			    if(pkStat.get((byte)2) != null){
				    supportNums[1] = pkStat.get((byte)2);
			    }

		    }
		    pkView.setSupportNums(supportNums);

	        // Visibility is set in both branches, so a recycled row shows or hides pictures
	        // according to the new item; any picture tap opens the PK detail.
	        if(item.getPkInfo().getPics() != null && item.getPkInfo().getPics().size() > 0){
	            picturesLayout.setVisibility(View.VISIBLE);
                picturesLayout.setData(item.getPkInfo().getPics());
	            picturesLayout.setOnItemClickListener(new SGPictureLayout.OnItemClickListener() {
		            @Override
		            public void onItemClick(int position) {
			            DetailIntentData detailIntentData = new DetailIntentData();
			            detailIntentData.setDetail_id(item.getPkInfo().getId()+"");
			            IntentNavigator.openDetail(context, detailIntentData, DetailActivity.DetailType.TYPE_PK.ordinal());
		            }
	            });
	        }else{
	        	picturesLayout.setVisibility(View.GONE);
	        }


            // isCurUserAnswer 1 gives the grey "已PK" look; any other value gives the orange "去PK"
            // prompt with the PK icon. No click listener is attached to the button here.
            if(item.getPkInfo().getIsCurUserAnswer() == 1){
                pkButton.setTextColor(Color.parseColor("#A3A3A3"));
                pkButton.setText("已PK");
                pkIcon.setImageResource(R.drawable.icon_replyed);
            }else{
                pkButton.setTextColor(Color.parseColor("#FF6E2F"));
                pkButton.setText("去PK");
                pkIcon.setImageResource(R.drawable.icon_goto_pk);
            }

	        MobclickAgent.onEvent(context, categoryId+"_like_stan_pk_pv");
        }

    }
    /**
     * Passes the item's user list and the current category id to the weekly rank view.
     */
    public class RankViewHolder extends RecyclerView.ViewHolder{
	    private InterestWeekRankView weekRankView;
        public RankViewHolder(View itemView) {
            super(itemView);
            weekRankView = (InterestWeekRankView)itemView.findViewById(R.id.weekrank);
        }

        public void bind(final TopicDataItem item, final int position){
            weekRankView.setData(item.getUserList());
            weekRankView.setCid(categoryId);
        }
    }
    /**
     * Hands the category id and the item's tag list to HotSubInterestRecView, with null as the
     * middle argument.
     */
    public class HotTagsViewHolder extends RecyclerView.ViewHolder{
	    private HotSubInterestRecView hotTagsView;
        public HotTagsViewHolder(View itemView) {
            super(itemView);
            hotTagsView = (HotSubInterestRecView)itemView.findViewById(R.id.hot_tags);
        }

        public void bind(final TopicDataItem item, final int position){
            hotTagsView.setData(categoryId, null, item.getTagList());
        }
    }

    /**
     * Holds a horizontal nested list with its own RecommendQuestionAdapter, built once per holder
     * in the constructor.
     */
    public class IndexRecViewHolder extends RecyclerView.ViewHolder{
        private RecyclerView recyclerView;
        RecommendQuestionAdapter adapter;
        public IndexRecViewHolder(View itemView) {
            super(itemView);
            recyclerView = (RecyclerView)itemView.findViewById(R.id.index_recommend_scorllview);
	        // The adapter, layout manager and decoration are set up once per holder, so recycling
	        // it does not stack extra item decorations.
	        adapter = new RecommendQuestionAdapter(context);
            recyclerView.setAdapter(adapter);
            WCLinearLayoutManager layoutManager = new WCLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(layoutManager);
            // Spacing values are 15 dp and 12 dp, converted to pixels here; ItemSpacingDecoration
            // decides which edges get each one.
            recyclerView.addItemDecoration(new ItemSpacingDecoration(DisplayUtil.dpToPx(context, 15), DisplayUtil.dpToPx(context, 12)));
        }

        public void bind(final TopicDataItem item, final int position){
        }
    }

    /**
     * Adds horizontal insets, in pixels, to the items at adapter positions 0 and 2.
     */
    private class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
        int firstSpacing;
        int secondSpacing;
        public ItemSpacingDecoration(int firstSpacing, int secondSpacing) {
            this.firstSpacing = firstSpacing;
            this.secondSpacing = secondSpacing;
        }

        /**
         * Retrieve any offsets for the given item. Each field of <code>outRect</code> specifies
         * the number of pixels that the item view should be inset by, similar to padding or margin.
         * The default implementation sets the bounds of outRect to 0 and returns.
         * <p/>
         * If this ItemDecoration does not affect the positioning of item views, it should set
         * all four fields of <code>outRect</code> (left, top, right, bottom) to zero
         * before returning.
         * <p/>
         * If you need to access Adapter for additional data, you can call
         * {@link RecyclerView#getChildAdapterPosition(View)} to get the adapter position of the
         * View.
         *
         * @param outRect Rect to receive the output.
         * @param view    The child view to decorate
         * @param parent  RecyclerView this ItemDecoration is decorating
         * @param state   The current state of RecyclerView.
         */
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            int position = parent.getChildAdapterPosition(view);
            // Position 0 gets firstSpacing on its left and secondSpacing on its right, and
            // position 2 mirrors that. With 15 dp and 12 dp, item 0 has 15 dp left and 12 dp
            // right, item 2 has 12 dp left and 15 dp right, and every other position gets no
            // inset.
            if (position == 0) {
                outRect.set(firstSpacing, 0, secondSpacing, 0);
            } else if (position == 2) {
                outRect.set(secondSpacing, 0, firstSpacing, 0);
            }
        }
    }

    /**
     * Card for a text vote: title, pictures, tags, participants, up to three option rows, and a
     * vote button showing whether the current user voted.
     */
    public class  VoteTextViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private LinearLayout votesContainer;
	    private SGPictureLayout picturesLayout;

        private InterestListItemTagView tagView;
        private InterestListItemJoinUsersView joinUsersView;

        private TextView voteButton;
        private ImageView voteIcon;

        public VoteTextViewHolder(View itemView) {
            super(itemView);

	        titleView = (TextView)itemView.findViewById(R.id.interest_item_vote_text);
	        picturesLayout = (SGPictureLayout)itemView.findViewById(R.id.interest_item_vote_text_pics);
	        // Set once here; bind never installs a picture click listener for this card.
	        picturesLayout.setClickable(false);
            votesContainer = (LinearLayout) itemView.findViewById(R.id.interest_item_vote_text_votes);
            tagView = (InterestListItemTagView)itemView.findViewById(R.id.interest_item_vote_text_tags);
            joinUsersView = (InterestListItemJoinUsersView)itemView.findViewById(R.id.interest_item_join_users);
            voteButton = (TextView) itemView.findViewById(R.id.interest_item_vote);
            voteIcon = (ImageView) itemView.findViewById(R.id.interest_item_vote_icon);
        }

        /**
         * Reads getVoteInfo throughout; its viewpoints map is keyed from 1.
         */
        public void bind(final TopicDataItem item, final int position){
            tagView.setTagData(4, sourceType, item.getVoteInfo().getTagList(), item.getVoteInfo().getHot());

            titleView.setText(item.getVoteInfo().getTitle().replaceAll("\n", ""));
	        picturesLayout.setData(item.getVoteInfo().getPics());
            joinUsersView.setJoinUsers(item.getVoteInfo().getUserList(),""+ item.getVoteInfo().getAllUserNum());
            // voteSize is the viewpoint count capped at 3, so at most three rows are shown.
            int voteSize = item.getVoteInfo().getViewpoints().size()>=3 ? 3 : item.getVoteInfo().getViewpoints().size();
            // Rows are re-inflated on every bind, so the old ones must go first; without this a
            // recycled holder would pile up rows from earlier items.
            votesContainer.removeAllViews();
            for (int i=0; i < voteSize; i++){
                View view = LayoutInflater.from(context).inflate(R.layout.layout_vote_text_item, null);
                TextView voteText = (TextView) view.findViewById(R.id.vote_text);
                votesContainer.addView(view);
                // The third row shows "…" when there are more than three options. With 5 options
                // the rows are option 1, option 2 and "…"; with exactly 3 they are options 1, 2
                // and 3.
                if(i == 2){
                    if(item.getVoteInfo().getViewpoints().size() > 3){
	                    voteText.setText("…");
	                }else{
	                    voteText.setText(item.getVoteInfo().getViewpoints().get(i+1));
	                }
                }else{
                    voteText.setText(item.getVoteInfo().getViewpoints().get(i+1));
                }

                // Only the last row's vote_line is made visible; the other rows keep the
                // visibility their layout gives them.
                if(i == voteSize-1){
                    view.findViewById(R.id.vote_line).setVisibility(View.VISIBLE);
                }

            }


            // Vote flag 1 gives the grey "已投票" look; any other value gives the orange "去投票"
            // prompt. updateItemUI sets the flag after a vote.
            if(item.getVoteInfo().getIsCurUserVote() == 1){
                voteButton.setTextColor(Color.parseColor("#A3A3A3"));
                voteButton.setText("已投票");
                voteIcon.setImageResource(R.drawable.icon_replyed);
            }else{
                voteButton.setTextColor(Color.parseColor("#FF6E2F"));
                voteButton.setText("去投票");
                voteIcon.setImageResource(R.drawable.icon_goto_vote);;
            }

        }

    }

    /**
     * Card for a photo vote: title, tags, participants, a grid of option images in a nested
     * RecyclerView, and the vote button state.
     */
    public class  VotePhotoViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private RecyclerView votesRecycler;

        private InterestListItemTagView tagView;
        private InterestListItemJoinUsersView joinUsersView;

        private TextView voteButton;
        private ImageView voteIcon;

        public VotePhotoViewHolder(View itemView) {
            super(itemView);

            titleView = (TextView)itemView.findViewById(R.id.interest_item_vote_photo_text);
            votesRecycler = (RecyclerView) itemView.findViewById(R.id.interest_item_vote_photo_votes);

            tagView = (InterestListItemTagView)itemView.findViewById(R.id.interest_item_vote_photo_tags);
            joinUsersView = (InterestListItemJoinUsersView)itemView.findViewById(R.id.interest_item_join_users);

            voteButton = (TextView) itemView.findViewById(R.id.interest_item_vote);
            voteIcon = (ImageView) itemView.findViewById(R.id.interest_item_vote_icon);
        }

        public void bind(final TopicDataItem item, final int position){
            tagView.setTagData(4, sourceType, item.getVoteInfo().getTagList(), item.getVoteInfo().getHot());

            titleView.setText(item.getVoteInfo().getTitle().replaceAll("\n", ""));
            joinUsersView.setJoinUsers(item.getVoteInfo().getUserList(),""+ item.getVoteInfo().getAllUserNum());

            //设置投票内容
            Map<Integer, String> viewpoints = item.getVoteInfo().getViewpoints();
            // Flattens the 1-based viewpoints map into an ordered list: key i+1 goes to index i,
            // so {1=a, 2=b, 3=c} becomes [a, b, c].
            List<String> data = new ArrayList<>();
            for(int i = 0; i < viewpoints.size(); i++){
                data.add(viewpoints.get(i+1));
            }
            int count = viewpoints.size();
            votesRecycler.setHasFixedSize(true);
            // The grid has one column per option, capped at 3.
            int num = count < 3 ? count : 3;
            votesRecycler.setLayoutManager(new FullyGridLayoutManager(context, num));
            // Column width splits the screen width minus a dp margin of 3 per column plus 30. With
            // 3 columns on a 1080 px screen where dpToPx(39) returns 117, each image is (1080 −
            // 117) / 3 = 321 px.
            int itemWidth = (DisplayUtil.getScreenWidth(context) - DisplayUtil.dpToPx(context, 3*num+30))/num;
            // A new adapter and layout manager are created on every bind.
            VotePhotoAdapter votePhotoAdapter = new VotePhotoAdapter(data, itemWidth);
            votesRecycler.setAdapter(votePhotoAdapter);
            // Tapping any option image acts like tapping the card. It forwards the card's own view
            // and its tagged position to onItemClick, which opens the vote detail; the option
            // index is not used.
            votePhotoAdapter.setOnItemClickListener(new VoteView.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    InterestRelatedListAdapter2.this.onItemClick(itemView, ((int)itemView.getTag()));
                }
            });

            // Same vote-state styling as the text vote card.
            if(item.getVoteInfo().getIsCurUserVote() == 1){
                voteButton.setTextColor(Color.parseColor("#A3A3A3"));
                voteButton.setText("已投票");
                voteIcon.setImageResource(R.drawable.icon_replyed);
            }else{
                voteButton.setTextColor(Color.parseColor("#FF6E2F"));
                voteButton.setText("去投票");
                voteIcon.setImageResource(R.drawable.icon_goto_vote);
            }

        }

    }

    /**
     * Card for an article: an optional cover (a video thumbnail with a play icon, or the first
     * picture), title, one tag label, and view and praise counts.
     */
    public class ArticleViewHolder extends RecyclerView.ViewHolder {
	    private FrameLayout imageArea;
        private ImageView coverView;
        private ImageView playIcon;
        private TextView titleView;
        private TextView labelView;
        private TextView lookCountView;
        private TextView praiseCountView;
        private View commonArea;
        public ArticleViewHolder(View itemView) {
            super(itemView);
            imageArea = (FrameLayout)itemView.findViewById(R.id.fl_image_area);
	        coverView = (ImageView)itemView.findViewById(R.id.iv_cover);
	        playIcon = (ImageView) itemView.findViewById(R.id.iv_video_play);

            titleView = (TextView) itemView.findViewById(R.id.tv_title);

            labelView = (TextView) itemView.findViewById(R.id.tv_label);
            lookCountView = (TextView) itemView.findViewById(R.id.tv_look_count);
            praiseCountView = (TextView) itemView.findViewById(R.id.tv_praise_count);
            commonArea = itemView.findViewById(R.id.common_area);

        }

        /**
         * Does nothing when the item or its article info is null, leaving the views as the
         * previous bind set them.
         */
        public void bind(final TopicDataItem dataItem, final int position, Context context){
            if(dataItem != null && dataItem.getArticleInfo() != null){
                NewArticle articleInfo = dataItem.getArticleInfo();

                boolean hasImage = false;

	            // The image column is resized through its layout params: WRAP_CONTENT shows it,
	            // and width 0 collapses it while keeping the row height.
	            ViewGroup.LayoutParams layoutParams = imageArea.getLayoutParams();
	            // A video article always shows a cover: the first video's picture with "/500"
	            // appended, marked by the play icon.
	            if (articleInfo.getHasVideo() > 0) {
					layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
					layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
					imageArea.setLayoutParams(layoutParams);

					hasImage = true;
		            playIcon.setVisibility(View.VISIBLE);
		            ImageLoader.forView(coverView).loadUrl(articleInfo.getVideos().get(0).getVideoPic() + "/500");
	            } else {
		            playIcon.setVisibility(View.GONE);


		            ArrayList<String> pics = articleInfo.getPics();
		            String url = null;
		            if (pics != null && pics.size() > 0) {
			            url = pics.get(0);
		            }

		            // With no pictures, or an empty first URL, the image column collapses to zero
		            // width and hasImage stays false.
		            if (TextUtils.isEmpty(url)) {
						// 隐藏
			            layoutParams.width = 0;
			            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			            imageArea.setLayoutParams(layoutParams);
		            } else {
						layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
						layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
						imageArea.setLayoutParams(layoutParams);

		            	ImageLoader.forView(coverView).loadUrl(url + "/500");
			            hasImage = true;
		            }
	            }

                // The text area keeps a 10 dp right margin only when an image sits beside it;
                // otherwise the margin is 0 so the text takes the freed width.
                ViewGroup.MarginLayoutParams commonLayoutParams = (ViewGroup.MarginLayoutParams) commonArea.getLayoutParams();
                if (hasImage) {
                    commonLayoutParams.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.length_10dp);
                } else {
                    commonLayoutParams.rightMargin = 0;
                }
                commonArea.setLayoutParams(commonLayoutParams);

	            titleView.setText(articleInfo.getTitle());

                ArrayList<NewTagInfo> tags = articleInfo.getTagList();

                // With several tags the label shows the one with the largest numeric id, so ids
                // "3", "17" and "9" pick "17". A single tag is shown directly. Ids are parsed with
                // Integer.parseInt, so a non-numeric id throws NumberFormatException.
                if(tags.size() > 1){
                    NewTagInfo tag = null;
                    int tagId = 0;
                    for(NewTagInfo newTagInfo: tags){
                        if(Integer.parseInt(newTagInfo.getTag_id()) > tagId){
                            tagId = Integer.parseInt(newTagInfo.getTag_id());
                            tag = newTagInfo;
                        }
                    }
                    labelView.setText(tag.getTag_name());
                }else{
                    labelView.setText(tags.get(0).getTag_name());
                }

                // pvNum includes the local increment that onItemClick makes on a tap, and
                // praisedNum the one that updateItemUI makes.
                int praisedNum = articleInfo.getPraisedNum();
                int pvNum = articleInfo.getPvNum();
                lookCountView.setText("浏览 " + pvNum);
                praiseCountView.setText("赞 " + praisedNum);

                // The analytics event uses the adapter's context rather than the context
                // parameter.
                MobclickAgent.onEvent(InterestRelatedListAdapter2.this.context, categoryId+"_like_stan_tiezi_pv");

            }

        }


    }

    /**
     * Receives PageState events from the default EventBus, and since no thread mode is given it
     * runs on the posting thread. event.height is used as the index into items, and event.width
     * selects which counters change. Every event ends with notifyItemChanged for that index,
     * including width values that match no branch.
     */
    @Subscribe
    public void updateItemUI(PageState event){


        Logger.logError("DiscoverListItemEvent");
        if (event.width == 2)
        {
            // For width 2, clickable and visible are independent, so one event can add both a
            // praise and a comment: praise 4 and comment 1 with both flags true become 5 and 2.
            if (event.clickable)
            {
                NewArticle articleInfo = items.get(event.height).getArticleInfo();
                articleInfo.setPraisedNum(articleInfo.getPraisedNum() + 1);
            }
            if (event.visible)
            {
                NewArticle articleInfo = items.get(event.height).getArticleInfo();
                articleInfo.setCommentNum(articleInfo.getCommentNum() + 1);
            }
        } else if (event.width == 0)
        {
            // Width 0 marks the question at that index as answered by the current user.
            NewQuestion questionInfo = items.get(event.height).getQuestionInfo();
            // The guard means repeated events have no further effect: once isCurUserAnswer is 1,
            // later events neither add the user again nor raise the count.
            if (questionInfo.getIsCurUserAnswer() != 1)
            {
                questionInfo.setIsCurUserAnswer(1);
                NewUser user = new NewUser();
                user.setUid(UserManager.getInstance().getUid());
                // A NewUser carrying only the current uid is appended, so the participants view
                // gains an entry on the next bind.
                items.get(event.height).getQuestionInfo().getUserList().add(user);

                int allAnswerNum = items.get(event.height).getQuestionInfo().getAllAnswerNum();
                items.get(event.height).getQuestionInfo().setAllAnswerNum(allAnswerNum + 1);
            }
        } else if (event.width == 3 || event.width == 4)
        {
            // Widths 3 and 4 update the vote info the same way: mark it voted, append the current
            // user, and add one to the participant total.
            NewQuestion questionInfo = items.get(event.height).getVoteInfo();
            if (questionInfo.getIsCurUserVote() != 1)
            {
                questionInfo.setIsCurUserVote(1);
                NewUser user = new NewUser();
                user.setUid(UserManager.getInstance().getUid());
                items.get(event.height).getVoteInfo().getUserList().add(user);

                int allUserNum = items.get(event.height).getVoteInfo().getAllUserNum();
                items.get(event.height).getVoteInfo().setAllUserNum(allUserNum + 1);
            }
        }

        // Rebinds only this row, so the holder's bind re-reads the changed counts and flags.
        notifyItemChanged(event.height);
    }

	/**
	 * Card for a video item. The type string's ending chooses whether data comes from the article
	 * info or the answer info. It draws the cover, title, author, praise and play counts, and
	 * starts the player itself instead of going through onItemClick.
	 */
	private class VideoViewHolder extends RecyclerView.ViewHolder{
		private VideoCoverView videoCover;
		private TextView titleView;
		private SoGoImageView authorAvatar;
		private ImageView vipLabel;
		private TextView authorName;
		private InterestListItemUserRoleView userRoleView;
		private TextView praiseView;
		private TextView lookCountView;
		public VideoViewHolder(View itemView) {
			super(itemView);
			videoCover = (VideoCoverView) itemView.findViewById(R.id.interest_item_post_videos);
			titleView = (TextView)itemView.findViewById(R.id.tv_title);
			authorAvatar = (SoGoImageView)itemView.findViewById(R.id.interest_item_post_author_icon);
			vipLabel = (ImageView)itemView.findViewById(R.id.iv_avatar_vip_label);
			authorName = (TextView)itemView.findViewById(R.id.interest_item_post_author_name);
			userRoleView = (InterestListItemUserRoleView) itemView.findViewById(R.id.user_role_view);
			praiseView = (TextView)itemView.findViewById(R.id.tv_praise_count);
			lookCountView = (TextView)itemView.findViewById(R.id.tv_look_count);
		}

		/**
		 * Types ending in neither "article" nor "answer" leave every view as the previous bind set
		 * it.
		 */
		public void bind(final TopicDataItem dataItem, final Context context){
			if(dataItem != null){
				String type = dataItem.getType();
				int playNum = 0;

				// Checks the ending of the same string that getItemViewType matched with
				// startsWith("video"); "article" is tested before "answer".
				if(type.endsWith("article")){
					final NewArticle article = dataItem.getArticleInfo();
					// Without a video the cover is reset with null data and the play-count text is
					// cleared; with one, the first video drives both.
					if(article.getHasVideo() > 0){
						videoCover.setVideoCoverData(article.getVideos().get(0));
						// The listener is replaced on each bind, so it always refers to the
						// article bound last.
						videoCover.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) 
							{
									NewVideo newVideo = article.getVideos().get(0);

									if (newVideo != null) {
										// Launches PlayerActivity with the video object, the
										// source "interest_video_list" and the article id as
										// extras, then reports the play through StatisticCache;
										// both callbacks are empty, so the report's outcome is
										// ignored.
										Intent intent = new Intent(context, PlayerActivity.class);
										intent.putExtra("video", newVideo);
										intent.putExtra("from", "interest_video_list");
										intent.putExtra("id", article.getId());
										context.startActivity(intent);

										//【统计上传】
										StatisticCache.playVideo(InterestRelatedListAdapter2.this.context, String.valueOf(
												article.getId()), newVideo.getVideoUrl(), new HttpRequestCallBack<BaseData>()
										{
											@Override
											public void onSuccess(BaseData response)
											{

											}

											@Override
											public void onError(IOException arg0)
											{

											}
										});

										// 增加视频播放次数
										int playNum = newVideo.getPlayNum();
										// The play count is raised on the NewVideo model and the
										// text is updated directly, without notifyItemChanged.
										playNum++;
										newVideo.setPlayNum(playNum);
										lookCountView.setText(FormatUtils.formatCount(String.valueOf(playNum)) + "次浏览");
									}

							}
						});

						// A count of 0 shows "还没有人看过" instead of a number; other counts go through
						// FormatUtils.formatCount before "次浏览" is appended.
						playNum = article.getVideos().get(0).getPlayNum();
						if(playNum == 0){
							lookCountView.setText("还没有人看过");
						}else{
							lookCountView.setText(FormatUtils.formatCount(String.valueOf(playNum)) + "次浏览");
						}

					}else{
						videoCover.setVideoCoverData(null);
						lookCountView.setText(null);
					}

					titleView.setText(article.getTitle());
					authorAvatar.loadString(article.getAuthorInfo().getPortraitUrl());
					authorName.setText(article.getAuthorInfo().getNickName());

					int verifyType = article.getAuthorInfo().getVerifyType();
					if(verifyType == 1 || verifyType == 100){
						vipLabel.setVisibility(View.VISIBLE);
					}else {
						vipLabel.setVisibility(View.GONE);
					}

					// A zero praise count shows the bare "赞" label; the answer branch below always
					// appends the number.
					int praisedNum = article.getPraisedNum();
					if(praisedNum == 0){
						praiseView.setText("赞");
					}else {
						praiseView.setText("赞 "+praisedNum);
					}

					// Avatar and name open the author's user center; only the avatar tap logs an
					// analytics event.
					authorAvatar.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							IntentNavigator.openUserCenter(InterestRelatedListAdapter2.this.context, article.getAuthorInfo().getUid());
							MobclickAgent.onEvent(InterestRelatedListAdapter2.this.context, categoryId+"_like_stan_tiezi_head_click");
						}
					});

					authorName.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							IntentNavigator.openUserCenter(InterestRelatedListAdapter2.this.context, article.getAuthorInfo().getUid());
						}
					});

					// Made visible in both the video and no-video cases, including when the text
					// was cleared to null.
					lookCountView.setVisibility(View.VISIBLE);
				}else if(type.endsWith("answer")){
					final NewAnswer answer = dataItem.getAnswerInfo();
					if(answer.getHasVideo() > 0){
						videoCover.setVideoCoverData(answer.getVideos().get(0));

						// Unlike the article branch, a tap here starts the player and reports the
						// play but leaves the displayed count unchanged.
						videoCover.setOnClickListener(new OnClickListener() 
						{
							@Override
							public void onClick(View v) {
								NewVideo newVideo = answer.getVideos().get(0);

								if (newVideo != null)
								{
									Intent intent = new Intent(context, PlayerActivity.class);
									intent.putExtra("video", newVideo);
									intent.putExtra("from", "interest_video_list");
									intent.putExtra("id", answer.getId());
									context.startActivity(intent);

									//【统计上传】
									StatisticCache.playVideo(InterestRelatedListAdapter2.this.context, String.valueOf(
											answer.getId()), newVideo.getVideoUrl(), new HttpRequestCallBack<BaseData>()
									{
										@Override
										public void onSuccess(BaseData response)
										{

										}

										@Override
										public void onError(IOException arg0)
										{

										}
									});
								}


							}
						});

						// Same rule as the article branch: zero shows the "nobody has watched"
						// text, and any other count is formatted.
						playNum = answer.getVideos().get(0).getPlayNum();
						if(playNum == 0){
							lookCountView.setText("还没有人看过");
						}else{
							lookCountView.setText(FormatUtils.formatCount(String.valueOf(playNum)) + "次浏览");
						}

					}else{
						videoCover.setVideoCoverData(null);
						lookCountView.setText(null);
					}

					titleView.setText(dataItem.getQuestionInfo().getTitle());
					authorAvatar.loadString(answer.getAuthorInfo().getPortraitUrl());
					authorName.setText(answer.getAuthorInfo().getNickName());

					int verifyType = answer.getAuthorInfo().getVerifyType();
					if(verifyType == 1 || verifyType == 100){
						vipLabel.setVisibility(View.VISIBLE);
					}else {
						vipLabel.setVisibility(View.GONE);
					}

					// Always "赞 " plus the number, so a count of 0 shows as "赞 0".
					praiseView.setText("赞 "+answer.getPraisedNum());

					authorAvatar.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							IntentNavigator.openUserCenter(InterestRelatedListAdapter2.this.context, answer.getAuthorInfo().getUid());
							MobclickAgent.onEvent(InterestRelatedListAdapter2.this.context, categoryId+"_like_stan_tiezi_head_click");
						}
					});

					authorName.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							IntentNavigator.openUserCenter(InterestRelatedListAdapter2.this.context, answer.getAuthorInfo().getUid());
						}
					});
					lookCountView.setVisibility(View.VISIBLE);
				}
			}
		}
	}


}
