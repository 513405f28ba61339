/*
 * Feeds a RecyclerView home list of mixed rows: a search box, a horizontal strip of recommended
 * questions, answer cards and post cards. getItemViewType maps each PackingHomeItemInfo's type
 * string to an ITEM_TYPE ordinal, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder wraps the item in a HomeItemData that flattens answer or article fields before
 * a card holder binds it. The inner holders share the adapter's context, which each uses for
 * inflating, pixel conversion, analytics events and navigation. setItems has to be called before
 * any row appears, because getItemCount reports zero while the list is null.
 */
package com.evrovan.groupwenwen.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrovan.groupwenwen.R;
import com.ralrorex.util.ThreadUtil;
import com.ralrorex.model.distinct.NewTagInfo;
import com.ralrorex.model.distinct.DetailIntentData;
import com.evrovan.groupwenwen.model.PackingHomeItemInfo;
import com.ralrorex.model.distinct.NewQuestion;
import com.ralrorex.model.distinct.NewVideo;
import com.evrovan.groupwenwen.ui.adapter.RecommendQuestionAdapter;
import com.evrovan.groupwenwen.util.ColorUtil;
import com.evrovan.groupwenwen.util.DensityUtil;
import com.evrovan.groupwenwen.util.IntentNavigator;
import com.evrovan.groupwenwen.view.WCLinearLayoutManager;
import com.evrovan.groupwenwen.view.SGPictureLayout;
import com.evrovan.groupwenwen.view.SogouDraweeView;
import com.evrovan.groupwenwen.view.video.VideoCoverView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * The Context passed in serves for inflating layouts, converting dp to pixels, logging events and
 * opening screens; the holder classes are inner, not static, so they read that context directly.
 */
public class InterestRecommendListAdapter extends
        RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Only each constant's ordinal is used, as the view type number; creating and looking up types
     * both go through ordinal(), so reordering the constants renumbers them consistently within
     * this adapter.
     */
    public enum ITEM_TYPE {
        ITEM_TYPE_SEARCH_BOX, ITEM_TYPE_RECOMMEND, ITEM_TYPE_Q, ITEM_TYPE_P
    }

    /**
     * Read by position in getItemViewType and onBindViewHolder; a null list counts as empty only
     * in getItemCount.
     */
    private ArrayList<PackingHomeItemInfo> items;
    private Context context;

    public InterestRecommendListAdapter(Context context) {
        this.context = context;
    }

    /** Keeps the caller's list itself, as InterestRecommendListAdapter2 does. */
    public void setItems(ArrayList<PackingHomeItemInfo> items) {
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v;
        LayoutInflater li = LayoutInflater.from(context);
        // ITEM_TYPE_RECOMMEND has no branch of its own: it and any unmatched view type reach the
        // final else and get the horizontal recommendation row.
        if (viewType == ITEM_TYPE.ITEM_TYPE_SEARCH_BOX.ordinal()) {
            v = li.inflate(R.layout.index_list_search_box_item, viewGroup, false);
            return new SearchBoxViewHolder(v);
        } else if (viewType == ITEM_TYPE.ITEM_TYPE_Q.ordinal()) {
            v = li.inflate(R.layout.index_list_question_item, viewGroup, false);
            return new QuestionViewHolder(v);
        } else if (viewType == ITEM_TYPE.ITEM_TYPE_P.ordinal()) {
        v = li.inflate(R.layout.index_list_post_item, viewGroup, false);
        return new PostViewHolder(v);
        } else {
            v = li.inflate(R.layout.index_list_rec_item, viewGroup, false);
            return new RecommendViewHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // A fresh HomeItemData is built on every bind, even for rec and search_box rows, whose
        // types fill no fields and whose holders never read it; the search box holder gets no bind
        // call because its row shows nothing item-specific.
        PackingHomeItemInfo itemInfo = items.get(position);
        HomeItemData data = new HomeItemData(itemInfo);
        if (viewHolder instanceof QuestionViewHolder) {
            QuestionViewHolder qHolder = (QuestionViewHolder) viewHolder;
            qHolder.bind(data);
        } else if (viewHolder instanceof RecommendViewHolder) {
            RecommendViewHolder recommendViewHolder = (RecommendViewHolder) viewHolder;
            recommendViewHolder.bind(itemInfo);
        }else if(viewHolder instanceof PostViewHolder){
            PostViewHolder pViewHolder = (PostViewHolder)viewHolder;
            pViewHolder.bind(data);
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        String type = items.get(position).getType();
        if (type.equals("search_box")) {
            return ITEM_TYPE.ITEM_TYPE_SEARCH_BOX.ordinal();
        } else if (type.equals("rec")) {
            return ITEM_TYPE.ITEM_TYPE_RECOMMEND.ordinal();
        } else if (type.equals("answer")) {
            return ITEM_TYPE.ITEM_TYPE_Q.ordinal();
        }
        return ITEM_TYPE.ITEM_TYPE_P.ordinal();
    }

    /**
     * Card for an "answer" item: up to two question tags, the question title, the answerer, an
     * answer excerpt with pictures or a video, and praise and comment counts. Its click targets
     * open a tag's interest page, the question, the answer or the author.
     */
    public class QuestionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private LinearLayout layout;
        private TextView tag;
        private View tagDot;
        private TextView tagSub;
        private TextView title;
        private LinearLayout answerLayout;
        private LinearLayout author;
        private SogouDraweeView authorIcon;
        private TextView authorName;
        private TextView body;
        private SGPictureLayout pics;
        private VideoCoverView videos;
        private TextView commentButton;
        private TextView praiseButton;

        /**
         * Tag list from the latest bind; entry 0 fills the main tag and entry 1 the sub tag.
         */
        ArrayList<NewTagInfo> categories;

        /**
         * Kept from the latest bind so that onClick, which runs later, acts on the item this
         * reused holder currently shows.
         */
        private HomeItemData data;

        public QuestionViewHolder(View v) {
            super(v);
            layout = (LinearLayout) v.findViewById(R.id.index_list_item_layout);
            tag = (TextView) v.findViewById(R.id.index_list_item_tag);
            tagDot = v.findViewById(R.id.index_list_item_tag_dot);
            tagSub = (TextView) v.findViewById(R.id.index_list_item_tag_sub);
            title = (TextView) v.findViewById(R.id.index_list_item_title);
            answerLayout = (LinearLayout) v.findViewById(R.id.index_list_item_answer_layout);
            author = (LinearLayout) v.findViewById(R.id.index_list_item_author);
            authorIcon = (SogouDraweeView) v.findViewById(R.id.index_list_item_author_icon);
            authorName = (TextView) v.findViewById(R.id.index_list_item_author_name);
            body = (TextView) v.findViewById(R.id.index_list_item_answer_body);
            pics = (SGPictureLayout) v.findViewById(R.id.index_list_item_answer_pics);
            videos = (VideoCoverView) v.findViewById(R.id.index_list_item_answer_videos);
            commentButton = (TextView) v.findViewById(R.id.btn_comment);
            praiseButton = (TextView) v.findViewById(R.id.btn_praise);


            // Listeners are attached once per holder; onClick picks the action by view id. Answer
            // taps are taken by answerLayout, the container of the excerpt, not by the body text
            // view.
            tag.setOnClickListener(this);
            tagSub.setOnClickListener(this);
            title.setOnClickListener(this);
            author.setOnClickListener(this);
            answerLayout.setOnClickListener(this);
        }

        private void bind(final HomeItemData data) {
            this.data = data;
            categories = data.getCategories();
            // Exactly one tag hides the dot and sub tag; two or more show the second tag's name,
            // so with three tags only the first two appear.
            if (categories != null) {
                int size = categories.size();
                if (size == 1) {
                    tagDot.setVisibility(View.GONE);
                    tagSub.setVisibility(View.GONE);
                } else if (size > 1) {
                    tagDot.setVisibility(View.VISIBLE);
                    tagSub.setVisibility(View.VISIBLE);
                    tagSub.setText(categories.get(1).getTag_name());
                }
            }

            if (categories != null && categories.size() > 0) {
                tag.setText(categories.get(0).getTag_name());
            }
            title.setText(data.getTitle());

            // A null or empty URL leaves the icon's current image untouched.
            if (!TextUtils.isEmpty(data.getAuthorPortraitUrl())) {
                authorIcon.setUri(Uri.parse(data.getAuthorPortraitUrl()));
            }
            authorName.setText(data.getAuthorNickName());
            body.setText(data.getContent());

            // Counts arrive as strings from HomeItemData and are appended straight after a fixed
            // label, so a praise count of 12 shows as the label followed by 12 with no space.
            praiseButton.setText("赞" + data.getPraisedCount());
            commentButton.setText("评论" + data.getCommentCount());

            if (data.getPics() != null && data.getPics().size() > 0) {
                pics.setVisibility(View.VISIBLE);
                pics.setData(data.getPics());
                // A new listener is attached on each bind so it closes over this bind's data; the
                // tapped index is ignored and every picture opens the same answer.
                pics.setOnItemClickListener(new SGPictureLayout.OnItemClickListener() {
                    @Override
                    public void onItemClick(int index) {
                        MobclickAgent.onEvent(context, "home_recommend_ques_answ_click");
                        DetailIntentData intentData = new DetailIntentData();
                        intentData.setDetail_id(data.getAnswerId());
                        intentData.setQuestion_title(data.getTitle());
                        IntentNavigator.openAnswerDetail(context, intentData.getDetail_id());
                    }
                });
            } else {
                pics.setVisibility(View.GONE);
            }

            List<NewVideo> list = data.getVideos();
            if (list != null && list.size() > 0) {
                // Only the first video in the list is shown, with a white border 3dp wide
                // converted to pixels for the screen density.
                videos.setCoverWidth(DensityUtil.dip2px(context, 3.0F),
                        ColorUtil.getColor(context, R.color.white));
                videos.setVideoCoverData(list.get(0));
            } else {
                videos.setVisibility(View.GONE);
            }

            // The view event fires on every bind, so a card scrolled away and back is counted
            // again.
            MobclickAgent.onEvent(context, "home_recommend_ques_pv");
        }

        @Override
        public void onClick(View v) {
            // The sub-tag branch reads entry 1 of the tag list; that view is made visible only
            // when bind found at least two tags.
            switch (v.getId()) {
                case R.id.index_list_item_tag:
                    MobclickAgent.onEvent(context, "home_recommend_ques_like_click");
                    IntentNavigator.openInterest(context, data.getCategories().get(0).getTag_id());
                    break;
                case R.id.index_list_item_tag_sub:
                    MobclickAgent.onEvent(context, "home_recommend_ques_sublike_click");
                    IntentNavigator.openInterest(context, data.getCategories().get(1).getTag_id());
                    break;
                case R.id.index_list_item_title:
                    MobclickAgent.onEvent(context, "home_recommend_ques_title_click");
                    DetailIntentData intent = new DetailIntentData();
                    // The question object is filled by HomeItemData only for "answer" items, which
                    // are the only items getItemViewType sends to this holder.
                    intent.setDetail_id(String.valueOf(data.getQuestion().getId()));
                    IntentNavigator.openQuestionDetail(context, intent.getDetail_id());
                    break;
                case R.id.index_list_item_answer_layout:
                    MobclickAgent.onEvent(context, "home_recommend_ques_answ_click");
                    intent = new DetailIntentData();
                    // For answers, answerId holds the answer's numeric id turned into a string by
                    // HomeItemData.
                    intent.setDetail_id(data.getAnswerId());
                    intent.setQuestion_title(data.getTitle());
                    IntentNavigator.openAnswerDetail(context, intent.getDetail_id());
                    break;
                case R.id.index_list_item_author:
                    MobclickAgent.onEvent(context, "home_recommend_ques_person_click");
                    IntentNavigator.openUserCenter(context, data.getAuthorId());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Row holding a nested horizontal RecyclerView of recommended questions. The inner adapter,
     * layout manager and spacing decoration are created once per holder and kept across binds, so
     * bind only swaps the data.
     */
    public class RecommendViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView recyclerView;
        private RecommendQuestionAdapter recommendAdapter;

        public RecommendViewHolder(View v) {
            super(v);
            recyclerView = (RecyclerView) v.findViewById(R.id.index_recommend_scorllview);
            recommendAdapter = new RecommendQuestionAdapter(context);
            recyclerView.setAdapter(recommendAdapter);
            recyclerView.setLayoutManager(new WCLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            // The two spacings are 15dp and 12dp converted to pixels; SpacingItemDecoration
            // decides which side of which card gets each.
            recyclerView.addItemDecoration(new SpacingItemDecoration(DensityUtil.dip2px(context, 15.0F), DensityUtil.dip2px(context, 12.0F)));
        }

        public void bind(PackingHomeItemInfo info) {
            // The item's list goes to the inner adapter at once; the posted refresh below makes
            // the inner list redraw with it.
            recommendAdapter.setData(info.getList());
            // The data refresh and the reset to the first card are posted through ThreadUtil.
            // The scroll reset means a reused row starts at its first card instead of keeping the
            // horizontal offset from the item it showed before.
            ThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    recommendAdapter.notifyDataSetChanged();
                    recyclerView.scrollToPosition(0);
                }
            });
            // Logged once per bind of the whole strip, not once per card inside it.
            MobclickAgent.onEvent(context, "home_recommend_recom_pv");
        }

    }

    /**
     * Card for every item whose type is not search_box, rec or answer; HomeItemData fills its
     * fields from the item's article. Tapping the root, the tag or the author navigates.
     */
    public class PostViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private LinearLayout postRoot;
        private LinearLayout layout;
        private TextView tag;
        private View tagDot;
        private TextView tagSub;
        private TextView title;
        private SGPictureLayout pics;
        private VideoCoverView videos;
        private SogouDraweeView authorIcon;
        private TextView authorName;
        private TextView body;
        private LinearLayout author;
        private TextView commentButton;
        private TextView praiseButton;

        private HomeItemData data;

        public PostViewHolder(View v){
            super(v);
            postRoot = (LinearLayout) v.findViewById(R.id.index_list_item_post_root);

            layout = (LinearLayout) v.findViewById(R.id.index_list_item_layout);
            tag = (TextView) v.findViewById(R.id.index_list_item_tag);
            tagDot = v.findViewById(R.id.index_list_item_tag_dot);
            tagSub = (TextView) v.findViewById(R.id.index_list_item_tag_sub);
            title = (TextView) v.findViewById(R.id.index_list_item_title);
            // Pictures and video use ids of their own, different from the ids the question layout
            // uses for them.
            pics = (SGPictureLayout) v.findViewById(R.id.interest_item_answer_pics);
            videos = (VideoCoverView) v.findViewById(R.id.index_list_item_article_videos);
            authorIcon = (SogouDraweeView) v.findViewById(R.id.index_list_item_author_icon);
            authorName = (TextView) v.findViewById(R.id.index_list_item_author_name);
            body = (TextView) v.findViewById(R.id.index_list_post_item_body);

            author = (LinearLayout) v.findViewById(R.id.index_list_item_author);
            commentButton = (TextView) v.findViewById(R.id.btn_comment);
            praiseButton = (TextView) v.findViewById(R.id.btn_praise);

            tag.setOnClickListener(this);
            author.setOnClickListener(this);
            postRoot.setOnClickListener(this);
        }

        private void bind(final HomeItemData data){

            this.data = data;

            // Post cards show a single category name from the article's first tag; unlike the
            // question card, no sub tag is set here.
            tag.setText(data.getCategoryName());
            title.setText(data.getTitle());

            if (!TextUtils.isEmpty(data.getAuthorPortraitUrl())) {
                authorIcon.setUri(Uri.parse(data.getAuthorPortraitUrl()));
            }
            authorName.setText(data.getAuthorNickName());
            body.setText(data.getContent());
            praiseButton.setText("赞" + data.getPraisedCount());
            commentButton.setText("评论" + data.getCommentCount());

            LinearLayout.LayoutParams videoLayoutParams = (LinearLayout.LayoutParams) videos.getLayoutParams();
            LinearLayout.LayoutParams picLayoutParam = (LinearLayout.LayoutParams) pics.getLayoutParams();

            // The media's top margin follows how the title wraps: one line or fewer gives 5dp
            // above pictures and video, more lines give 1dp. The layout params are changed in
            // place rather than replaced.
            if (title.getLineCount() <= 1) {
                videoLayoutParams.topMargin = DensityUtil.dip2px(context, 5.0F);
                picLayoutParam.topMargin = DensityUtil.dip2px(context, 5.0F);
            } else {
                videoLayoutParams.topMargin = DensityUtil.dip2px(context, 1.0F);
                picLayoutParam.topMargin = DensityUtil.dip2px(context, 1.0F);
            }

            final ArrayList<String> pictureList = data.getPics();
            if (pictureList != null) {
                pics.setVisibility(View.VISIBLE);
                pics.setData(pictureList);
                // Any picture tap opens the article; for articles answerId holds the article id,
                // so both holders read the detail id through the same getter.
                pics.setOnItemClickListener(new SGPictureLayout.OnItemClickListener() {
                    @Override
                    public void onItemClick(int index) {
                        MobclickAgent.onEvent(context, "home_recommend_tiezi_click");
                        DetailIntentData intent = new DetailIntentData();
                        intent.setDetail_id(data.getAnswerId());
                        IntentNavigator.openArticleDetail(context, intent.getDetail_id());
                    }
                });
            } else {
                pics.setVisibility(View.GONE);
            }

            final List<NewVideo> videoList = data.getVideos();
            // Here the video list only decides visibility; no cover data is handed to the video
            // view in this holder.
            if (videoList == null || videoList.size() <= 0) {
                videos.setVisibility(View.GONE);
            } else {
                videos.setVisibility(View.VISIBLE);
            }

            // Logged on every bind, as in the question card.
            MobclickAgent.onEvent(context, "home_recommend_tiezi_pv");
        }

        @Override
        public void onClick(View v) {
            // Root taps and picture taps log the same event and open the same article detail.
            switch (v.getId()) {
                case R.id.index_list_item_tag:
                    MobclickAgent.onEvent(context, "home_recommend_tiezi_like_click");
                    IntentNavigator.openInterest(context, data.getCategoryId());
                    break;
                case R.id.index_list_item_author:
                    MobclickAgent.onEvent(context, "home_recommend_tiezi_person_click");
                    IntentNavigator.openUserCenter(context, data.getAuthorId());
                    break;
                case R.id.index_list_item_post_root:
                    MobclickAgent.onEvent(context, "home_recommend_tiezi_click");
                    DetailIntentData intent = new DetailIntentData();
                    intent.setDetail_id(data.getAnswerId());
                    IntentNavigator.openArticleDetail(context, intent.getDetail_id());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The whole row is one click target that opens search; there is nothing to bind.
     */
    public class SearchBoxViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public SearchBoxViewHolder(View v) {
            super(v);
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // When the adapter was built with a null context, clicks on the search box do nothing.
            if (context != null) {
                IntentNavigator.openSearch(context);
            }
        }
    }

    /**
     * Adds horizontal insets around cards of the recommendation strip. Adapter position 0 gets
     * leftSpacing before and rightSpacing after; position 2 gets the two mirrored; every other
     * position keeps the offsets the base call leaves. With the 15dp and 12dp values passed in,
     * the first card has 15dp before and 12dp after, and the third 12dp before and 15dp after.
     */
    private class SpacingItemDecoration extends RecyclerView.ItemDecoration {

        int leftSpacing;
        int rightSpacing;

        public SpacingItemDecoration(int left, int right) {
            super();
            leftSpacing = left;
            rightSpacing = right;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // The base implementation clears outRect to zero, which is what positions other than 0
            // and 2 end up with.
            super.getItemOffsets(outRect, view, parent, state);
            // A view not tied to an adapter position yields RecyclerView.NO_POSITION, which
            // matches neither branch and so keeps zero offsets.
            int itemPosition = parent.getChildAdapterPosition(view);
            if (itemPosition == 0) {
                outRect.set(leftSpacing, 0, rightSpacing, 0);
            } else if (itemPosition == 2) {
                outRect.set(rightSpacing, 0, leftSpacing, 0);
            }
        }
    }

    /**
     * Flattens an answer or an article into the fields the two card holders read, so each holder
     * uses the same getters whatever the source. Everything is filled once in the constructor; the
     * setters are public but in this class only fillFromInfo calls them.
     */
    public class HomeItemData {

        String type;
        String categoryId;
        String answerId;
        NewQuestion question;
        String authorId;
        ArrayList<String> pics;
        String authorNickName;
        String authorPortraitUrl;
        String content;
        String title;
        String categoryName;
        ArrayList<NewTagInfo> categories;
        String praisedCount;
        String commentCount;
        List<NewVideo> videos;
        /**
         * The wrapped item; its type string picks which branch of fillFromInfo runs.
         */
        PackingHomeItemInfo info;

        public String getCategoryId() {
            return categoryId;
        }

        public void setCategoryId(String categoryId) {
            this.categoryId = categoryId;
        }

        public String getAnswerId() {
            return answerId;
        }

        public void setCategories(ArrayList<NewTagInfo> categories) {
            this.categories = categories;
        }

        public void setAnswerId(String answerId) {
            this.answerId = answerId;
        }

        public List<NewVideo> getVideos() {
            return videos;
        }

        public void setVideos(List<NewVideo> videos) {
            this.videos = videos;
        }

        public void setPraisedCount(String praisedCount) {
            this.praisedCount = praisedCount;
        }

        public String getPraisedCount() {
            return praisedCount;
        }

        public void setCommentCount(String commentCount) {
            this.commentCount = commentCount;
        }

        public String getCommentCount() {
            return commentCount;
        }

        public NewQuestion getQuestion() {
            return question;
        }

        public void setQuestion(NewQuestion question) {
            this.question = question;
        }

        public String getAuthorId() {
            return authorId;
        }

        public void setAuthorId(String authorId) {
            this.authorId = authorId;
        }

        public ArrayList<String> getPics() {
            return pics;
        }

        public void setPics(ArrayList<String> pics) {
            this.pics = pics;
        }

        public String getAuthorNickName() {
            return authorNickName;
        }

        public void setAuthorNickName(String nickName) {
            authorNickName = nickName;
        }

        public String getAuthorPortraitUrl() {
            return authorPortraitUrl;
        }

        public void setAuthorPortraitUrl(String portraitUrl) {
            authorPortraitUrl = portraitUrl;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public void setCategoryName(String name) {
            categoryName = name;
        }

        public ArrayList<NewTagInfo> getCategories() {
            return categories;
        }

        public HomeItemData(PackingHomeItemInfo info) {
            this.info = info;
            // info and its type are dereferenced here and in fillFromInfo without a null check, so
            // both must be present.
            type = info.getType();

            fillFromInfo();

        }
        private void fillFromInfo() {
            // Answer items combine question fields (title, root tag, full tag list, question
            // object) with answer fields (id, excerpt, author, pictures, counts, videos). Numbers
            // are turned into strings with String.valueOf, so a praise number of 7 becomes "7".
            if (type.equals("answer")) {
                setQuestion(info.getQuestionInfo());
                setAnswerId(String.valueOf(info.getAnswerInfo().getId()));
                setCategoryId(info.getQuestionInfo().getRootTagInfo().getTag_id());
                setCategoryName(info.getQuestionInfo().getRootTagInfo().getTag_name());
                setContent(info.getAnswerInfo().getSimpleContent());
                setAuthorNickName(info.getAnswerInfo().getAuthorInfo().getNickName());
                setAuthorPortraitUrl(info.getAnswerInfo().getAuthorInfo().getPortraitUrl());
                setTitle(info.getQuestionInfo().getTitle());
                setAuthorId(info.getAnswerInfo().getAuthorInfo().getUid());
                setCategories(info.getQuestionInfo().getTagList());
                setPics(info.getAnswerInfo().getPics());
                setPraisedCount(String.valueOf(info.getAnswerInfo().getPraisedNum()));
                setCommentCount(String.valueOf(info.getAnswerInfo().getCommentNum()));
                setVideos(info.getAnswerInfo().getVideos());
            } else if (type.equals("article")) {
                setAnswerId(String.valueOf(info.getArticleInfo().getId()));
                setCategoryId(info.getArticleInfo().getTagList().get(0).getTag_id());
                setCategoryName(info.getArticleInfo().getTagList().get(0).getTag_name());
                setContent(info.getArticleInfo().getSimpleContent());
                setAuthorPortraitUrl(info.getArticleInfo().getAuthorInfo().getPortraitUrl());
                setTitle(info.getArticleInfo().getTitle());
                setAuthorNickName(info.getArticleInfo().getAuthorInfo().getNickName());
                setPics(info.getArticleInfo().getPics());
                setAuthorId(String.valueOf(info.getArticleInfo().getAuthorId()));
                setPraisedCount(String.valueOf(info.getArticleInfo().getPraisedNum()));
                setCommentCount(String.valueOf(info.getArticleInfo().getCommentNum()));
                setVideos(info.getArticleInfo().getVideos());
            }

        }
    }

}
