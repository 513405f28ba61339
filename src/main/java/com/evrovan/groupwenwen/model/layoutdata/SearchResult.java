/*
 * Turns a search response into the ordered rows of the search results list, and defines each row
 * type with the holder that draws it. convertSearchResultData builds a topic section (header,
 * topic rows, footer) and, on a first page only, either a content section or an empty-state row; a
 * loadMore call yields topic rows alone. convert maps each content item to a question row, a text
 * article row, an image row or a video row, and a row whose id matches any earlier row is dropped.
 * Followed topics are recorded in FollowStateStore during conversion, and the topic holder reads
 * that store to draw and toggle its follow icon.
 */
package com.evrovan.groupwenwen.model.layoutdata;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrorex.model.distinct.BaseData;
import com.ralrorex.model.distinct.NewAnswer;
import com.ralrorex.model.distinct.NewArticle;
import com.ralrorex.model.distinct.NewQuestion;
import com.ralrorex.model.distinct.NewVideo;
import com.ralrorex.model.distinct.SearchResult.DataBean.TopicListBean;
import com.ralrorex.model.distinct.SearchResult.DataBean.TopicListBean.TopicInfoBean;
import com.ralrorex.model.distinct.Thumbnail;
import com.ralrorex.model.distinct.TopicDataItem;
import com.ralrorex.util.NetworkUtil2;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.binding.SearchResultContentImgLayoutBinding;
import com.evrovan.groupwenwen.binding.SearchResultContentLayoutBinding;
import com.evrovan.groupwenwen.binding.SearchResultContentVideoLayoutBinding;
import com.evrovan.groupwenwen.binding.SearchResultTitleLayoutBinding;
import com.evrovan.groupwenwen.binding.SearchResultTopicLayoutBinding;
import com.evrovan.groupwenwen.core.account.UserManager;
import com.evrovan.groupwenwen.ui.activity.SearchResultTopicListActivity;
import com.evrovan.groupwenwen.ui.cardpart.CardViewHolder;
import com.evrovan.groupwenwen.ui.cardpart.LayoutData;
import com.evrovan.groupwenwen.ui.dialog.LoginDialogActivity;
import com.evrovan.groupwenwen.util.BitmapUtil;
import com.evrovan.groupwenwen.util.FollowStateStore;
import com.evrovan.groupwenwen.util.IntentNavigator;
import com.evrovan.groupwenwen.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchResult {

    private static final String TAG = "SearchResult";

    /**
     * The result is a new list on each call and can be empty; for example, loadMore with no topics
     * gives no rows. hasMore only decides which footer is added, and hasRequestTopic gates the
     * topic rows on a first page, the content title and the empty-state rows.
     */
    public static List<LayoutData> convertSearchResultData(boolean hasRequestTopic, boolean loadMore, final List<TopicListBean> topicInfoList,
                                                   final List<TopicDataItem> topicDataItemList, final String mSearchWord, boolean hasMore) {
        List<LayoutData> data = new ArrayList<>();
        // Records that topic rows were built; this later picks which empty-state text is shown.
        boolean hasTopic = false;
        // On a first page topic rows need hasRequestTopic, but with loadMore they are built
        // whatever hasRequestTopic is.
        if ((hasRequestTopic || loadMore) && topicInfoList != null && topicInfoList.size() > 0) {
            hasTopic = true;
            // loadMore output carries no section header and no footer, only topic rows.
            if (!loadMore) {
                data.add(new Title("相关话题", R.drawable.huati));
            }
            for (int topicIndex = 0; topicIndex < topicInfoList.size(); topicIndex++) {
                // A null topic info produces no row.
                TopicInfoBean topicInfoBean = topicInfoList.get(topicIndex).getTopicInfo();
                if (topicInfoBean == null) {
                    continue;
                }
                TopicItem topicItem = new TopicItem(topicInfoBean);
                if (topicInfoBean != null) {
                    // Any positive value counts as followed. Seeding the store here lets the
                    // holder's isFocusTopic show the followed icon on the first bind.
                    boolean isFollow = topicInfoBean.getIsCurUserFollow() > 0;
                    if (isFollow) {
                        FollowStateStore.addFocusTopic(topicInfoBean.getTag_id() + "");
                    }
                }
                // The holder passes this word to setHightWord on the topic title.
                topicItem.mSearchWord = mSearchWord;
                data.add(topicItem);
            }
            // With at least three topics and hasMore, the footer shows its top part (onlySplit
            // false); otherwise onlySplit is true and that part is hidden. For example, 2 topics
            // with hasMore true gives onlySplit true, and 5 topics with hasMore false also gives
            // onlySplit true.
            if (!loadMore && topicInfoList.size() >= 3 && hasMore) {
                data.add(new CheckMoreTopicFooter(mSearchWord, false));
            }else if(!loadMore && topicInfoList.size() > 0){
                data.add(new CheckMoreTopicFooter(mSearchWord, true));
            }
        }
        // Content rows and empty-state rows are built only for a first page.
        if (!loadMore) {
            if (topicDataItemList != null && topicDataItemList.size() > 0) {
                if (hasRequestTopic) {
                    data.add(new Title("相关内容", R.drawable.neirong));
                }
                for (int index = 0; index < topicDataItemList.size(); index++) {
                    ContentItem contentItem = convert(mSearchWord, topicDataItemList.get(index));
                    // isNotContained returns true when an earlier row has the same id, so the item
                    // is kept only when none does. For example, two answers to question 42 both
                    // get id 42, and the second is dropped.
                    if (contentItem != null && !isNotContained(data, contentItem)) {
                        contentItem.mSearchWord = mSearchWord;
                        data.add(contentItem);
                    }
                }
            } else {
                // An empty content list adds no row unless hasRequestTopic is set.
                if (hasRequestTopic) {
                    // Style 0 goes with topic rows shown above it, and style 1 with a result that
                    // has neither topics nor content.
                    if (hasTopic) {
                        data.add(new NoSearchContent("咦...暂无相关内容", 0));
                    } else {
                        data.add(new NoSearchContent("报告BOSS! \n未发现任何线索", 1));
                    }
                }
            }
        }
        return data;
    }

    // 列表中已有相同id的条目时返回true
    private static boolean isNotContained(List<LayoutData> data, ContentItem contentItem) {
        // Compares getId strings against every row already in the list, so adding n items costs up
        // to about n²/2 comparisons.
        for (LayoutData layoutData : data) {
            if (layoutData.getId().equals(contentItem.getId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null for a null item, for an article or ysArticle item whose matching info is null,
     * and for any type other than those three, so callers must skip null. Article types take id
     * and openType from the article, while the answer path gets openType 1001 inside
     * convertAnswerInfo.
     */
    private static ContentItem convert(String word, TopicDataItem item) {
        ContentItem contentItem = null;
        if (item != null) {
            NewArticle articleInfo = item.getArticleInfo();
            NewArticle ysArticleInfo = item.getYsArticleInfo();
            // ysArticle and article differ only in which info object is read.
            if (item.getType().equals("ysArticle") && ysArticleInfo != null) {
                contentItem = convertArticleInfo(word, ysArticleInfo);
                contentItem.id = ysArticleInfo.getId();
                contentItem.openType = ysArticleInfo.getOpenType();
            } else if (item.getType().equals("article") && articleInfo != null) {
                contentItem = convertArticleInfo(word, articleInfo);
                contentItem.id = articleInfo.getId();
                contentItem.openType = articleInfo.getOpenType();
            } else {
                if (item.getType().equals("answer")) {
                    contentItem = convertAnswerInfo(word, item);
                }
                // Only the answer path stores the type on the row.
                if (contentItem != null) {
                    contentItem.type = item.getType();
                }
            }
        }
        return contentItem;
    }

    /**
     * The id comes from the question, so every answer to one question shares that id. With no
     * question info, id stays 0 and content1 stays null. content2 holds the answer text shown
     * under the title.
     */
    private static ContentItem convertAnswerInfo(String word, TopicDataItem item) {
        NewAnswer answerInfo = item.getAnswerInfo();
        NewQuestion questionInfo = item.getQuestionInfo();
        ContentItem contentItem = new ContentItem();
        if (questionInfo != null) {
            contentItem.content1 = questionInfo.getTitle();
            contentItem.id = questionInfo.getId();
        }
        if (answerInfo != null) {
            contentItem.content2 = answerInfo.getSimpleContent();
        }
        contentItem.openType = 1001;
        return contentItem;
    }

    /**
     * Picks the row type from what the article carries. It makes a video row when getHasVideo() is
     * 1; otherwise an image row from the first yuntu thumbnail; otherwise one from the first pics
     * URL; otherwise a text-only ContentItem. Video and image rows take the card title and return
     * early. The caller sets id and openType afterwards.
     */
    private static ContentItem convertArticleInfo(String word, NewArticle item) {
        ContentItem contentItem;
        if (item.getHasVideo() == 1) {
            ContentItemVideo contentItemVideo = new ContentItemVideo();
            contentItemVideo.content1 = item.getCardTitle();
            ArrayList<NewVideo> videos = item.getVideos();
            // With an empty video list the cover URL stays null.
            if (videos.size() > 0) {
                contentItemVideo.videoCoverImageUrl = videos.get(0).getYuntuVideoPic().getThumbnailUrl();
            }
            contentItemVideo.article = item;
            return contentItemVideo;
        } else {
            // Yuntu thumbnails are checked before plain pics, so an article with both shows the
            // thumbnail.
            ArrayList<Thumbnail> yuntuPics = item.getYuntuPics();
            if (yuntuPics != null && yuntuPics.size() > 0){
                Thumbnail thumbnail = yuntuPics.get(0); // 有图使用第一张
                ContentItemImage contentItemImage = new ContentItemImage();
                contentItemImage.content1 = item.getCardTitle();
                contentItemImage.imageUrl = thumbnail.getThumbnailUrl();
                contentItemImage.article = item;
                return contentItemImage;
            }
            ArrayList<String> pics = item.getPics();
            if (pics != null && pics.size() > 0){
                ContentItemImage contentItemImage = new ContentItemImage();
                contentItemImage.content1 = item.getCardTitle();
                contentItemImage.imageUrl = pics.get(0);
                contentItemImage.article = item;
                return contentItemImage;
            }
            contentItem = new ContentItem();
        }
        // Reached only for a text-only article. For example, an empty title with simple content
        // "abc" gives content1 "abc"; if both are empty, content1 keeps the title value.
        contentItem.content1 = item.getTitle();
        if (TextUtils.isEmpty(contentItem.content1) && !TextUtils.isEmpty(item.getSimpleContent())) {
            contentItem.content1 = item.getSimpleContent();
        }
        contentItem.article = item;
        return contentItem;
    }

    /**
     * Base for rows that carry the search word; Title does not extend it.
     */
    static abstract class SearchData extends LayoutData {
        public String mSearchWord;
    }

    /**
     * Empty-state row; its style picks the text colour and the picture in the holder.
     */
    static class NoSearchContent extends SearchData {
        private String title;
        private int style;// 0 暂无相关内容； 1 未发现任何线索

        public NoSearchContent(String title, int style) {
            this.title = title;
            this.style = style;
        }

        @Override
        public int getItemLayoutId() {
            return R.layout.search_result_content_nodata_layout;
        }

        @Override
        public CardViewHolder createViewHolder(final Context context, final View itemView) {
            return new SearchContentHolder(itemView);
        }

        static class SearchContentHolder extends CardViewHolder {

            private TextView titleTv;
            private ImageView tipIv;

            public SearchContentHolder(View itemView) {
                super(itemView);
                titleTv = itemView.findViewById(R.id.no_searchcontent_tv);
                tipIv = itemView.findViewById(R.id.no_searchcontent_iv);
            }

            @Override
            public void bindData(Context context, LayoutData layoutData, int position) {
                NoSearchContent content = (NoSearchContent) layoutData;
                titleTv.setText(content.title);
                // Any style other than 0 gets the style-1 colour and picture.
                if (content.style == 0) {
                    titleTv.setTextColor(context.getResources().getColor(R.color.search_not_result_textcolor));
                    tipIv.setImageResource(R.drawable.empty_no_search_result);
                } else {
                    titleTv.setTextColor(context.getResources().getColor(R.color.home_textcolor_1));
                    tipIv.setImageResource(R.drawable.sousuo_zhanwei);
                }
            }
        }
    }

    /**
     * Section header row holding a text and an icon resource id; it carries no search word.
     */
    static class Title extends LayoutData {
        public String mTitle;
        public int mImgResId;

        public Title(String title, int imgResId) {
            mTitle = title;
            mImgResId = imgResId;
        }

        @Override
        public int getItemLayoutId() {
            return R.layout.search_result_title_layout;
        }

        @Override
        public CardViewHolder createViewHolder(Context context, View itemView) {
            return new SearchTitleHolder(itemView);
        }

        static class SearchTitleHolder extends CardViewHolder {

            SearchResultTitleLayoutBinding mBinding;

            public SearchTitleHolder(View itemView) {
                super(itemView);
                mBinding = SearchResultTitleLayoutBinding.bind(itemView);
            }

            @Override
            public void bindData(final Context context, LayoutData layoutData, int position) {
                final Title data = (Title) layoutData;
                mBinding.icon.setImageResource(data.mImgResId);
                mBinding.titleText.setText(data.mTitle);
            }
        }
    }

    /**
     * Footer under the topic list. Both tap targets open the full topic list for word; onlySplit
     * hides the top part that holds them.
     */
    static class CheckMoreTopicFooter extends SearchData {
        public String word;
        public boolean onlySplit;

        public CheckMoreTopicFooter(String word, boolean onlySplit) {
            this.word = word;
            this.onlySplit = onlySplit;
        }

        @Override
        public int getItemLayoutId() {
            return R.layout.search_result_checkmore_layout;
        }

        @Override
        public CardViewHolder createViewHolder(Context context, View itemView) {
            // The holder takes word and onlySplit from the bound footer in bindData.
            return new CheckMoreHolder(itemView, word);
        }

        static class CheckMoreHolder extends CardViewHolder {
            public String word;
            public boolean onlySplit;
            private TextView checkMoreTopicTv;
            private ImageView checkMoreTopicIv;
            private View topView;

            public CheckMoreHolder(View itemView, String word) {
                super(itemView);
                topView = itemView.findViewById(R.id.top_part);
                checkMoreTopicTv = itemView.findViewById(R.id.check_more_topic_tv);
                checkMoreTopicIv = itemView.findViewById(R.id.check_more_topic_iv);
            }

            @Override
            public void bindData(Context context, LayoutData layoutData, int position) {
                CheckMoreTopicFooter data = (CheckMoreTopicFooter) layoutData;
                // Copied on each bind. The listener reads the holder's word field at tap time, so
                // it uses the footer bound last.
                word = data.word;
                onlySplit = data.onlySplit;
                View.OnClickListener onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The search word reaches the topic list screen under the extra key
                        // "word".
                        Intent intent = new Intent(context, SearchResultTopicListActivity.class);
                        intent.putExtra("word", word);
                        context.startActivity(intent);
                    }
                };
                checkMoreTopicTv.setOnClickListener(onClickListener);
                checkMoreTopicIv.setOnClickListener(onClickListener);
                // Both states are set explicitly, so a holder that is bound again shows the
                // current footer's state rather than the previous one.
                if (onlySplit) {
                    topView.setVisibility(View.GONE);
                } else {
                    topView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * One topic row; after a successful follow toggle the holder also updates mTopic.
     */
    static class TopicItem extends SearchData {
        public TopicInfoBean mTopic;

        public TopicItem(TopicInfoBean bean) {
            mTopic = bean;
        }

        @Override
        public int getItemLayoutId() {
            return R.layout.search_result_topic_layout;
        }

        @Override
        public CardViewHolder createViewHolder(Context context, View itemView) {
            return new SearchTopicHolder(itemView);
        }

        static class SearchTopicHolder extends CardViewHolder {

            SearchResultTopicLayoutBinding mBinding;

            boolean isFetchingData = false;

            public SearchTopicHolder(View itemView) {
                super(itemView);
                mBinding = SearchResultTopicLayoutBinding.bind(itemView);
            }

            @Override
            public void bindData(final Context context, LayoutData data, int position) {
                final TopicItem topicItem = (TopicItem) data;
                Log.d(TAG, "bindData: .." + topicItem.mTopic.getTag_name() + ", topicId:" + topicItem.mTopic.getTag_id());
                mBinding.titleText.setText(topicItem.mTopic.getTag_name());
                mBinding.titleText.setHightWord(topicItem.mSearchWord);
                mBinding.descText.setText(topicItem.mTopic.getDesc());

                // The icon state comes from FollowStateStore, keyed by the tag id as a decimal
                // string, not from mTopic.
                boolean isFollow = FollowStateStore.isFocusTopic(topicItem.mTopic.getTag_id() + "");
                mBinding.focusIcon.setImageResource(isFollow ? R.drawable.yiguanzhu_anniu : R.drawable.guanzhu_anniu);

                BitmapUtil.display(context, mBinding.iconImage, topicItem.mTopic.getIcon());
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        IntentNavigator.openTopicDetail(view.getContext(), String.valueOf(topicItem.mTopic.getTag_id()));
                    }
                });

                mBinding.focusIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Guests get the login dialog and no request is sent.
                        if (UserManager.getInstance().isGuest()) {
                            LoginDialogActivity.start(itemView.getContext());
                            return;
                        }
                        boolean isNetworkAvailable = NetworkUtil2.isNetworkAvailable(view.getContext());
                        if (!isNetworkAvailable) {
                            ToastUtil.show(view.getContext(), R.string.no_network_load_data_tip);
                            return;
                        }

                        // The icon fades out over 200 ms and the progress bar shows until a
                        // callback restores them.
                        mBinding.focusIcon.animate().alpha(0).setDuration(200).start();
                        mBinding.progressBar.setVisibility(View.VISIBLE);
                        isFetchingData = true;

                        // The current state is read from the store at tap time, and the request
                        // asks for the opposite state.
                        boolean isFollow = FollowStateStore.isFocusTopic(topicItem.mTopic.getTag_id() + "");
                        boolean follow = !isFollow;
                        String tagId = String.valueOf(topicItem.mTopic.getTag_id());
                        FollowStateStore.followTopic(view.getContext(), tagId, follow, new FollowStateStore.TopicFollowCallback() {
                            @Override
                            public void onFollowTopicSucess(BaseData data, String topicId) {
                                isFetchingData = false;
                                // Only errno 0 updates mTopic and the icon. The new value is the
                                // inverse of the state read at tap time: 1 if the topic was not
                                // followed, 0 if it was.
                                if (data.getResult().getErrno() == 0) {
                                    topicItem.mTopic.setIsCurUserFollow(isFollow ? 0 : 1);
                                    mBinding.focusIcon.setImageResource(topicItem.mTopic.getIsCurUserFollow() > 0 ? R.drawable.yiguanzhu_anniu : R.drawable.guanzhu_anniu);
                                    mBinding.focusIcon.animate().alpha(1).setDuration(200).start();
                                    mBinding.progressBar.setVisibility(View.INVISIBLE);
                                }
                            }

                            @Override
                            public void onFollowTopicFail(BaseData data, String topicId) {
                                isFetchingData = false;
                                mBinding.focusIcon.animate().alpha(1).setDuration(200).start();
                                mBinding.progressBar.setVisibility(View.INVISIBLE);
                            }
                        });
                    }
                });
            }
        }
    }

    /**
     * Search content row; the subclasses change the layout and the holder. getId feeds the
     * duplicate check in convertSearchResultData.
     */
    static class ContentItem extends SearchData {
        public long id;
        public String type;
        public String content1;
        public String content2;
        public NewArticle article; // for 图文
        public int openType; // 1001为问答，其他的都为图文、视频，通过article的getOpenType获取

        public ContentItem() {
        }

        @Override
        public String getId() {
            // For example, id 42 gives "42", and a row left with id 0 gives "0".
            return id + "";
        }

        @Override
        public int getItemLayoutId() {
            return R.layout.search_result_content_layout;
        }

        @Override
        public CardViewHolder createViewHolder(Context context, View itemView) {
            return new SearchContentHolder(itemView);
        }

        static class SearchContentHolder extends CardViewHolder {

            SearchResultContentLayoutBinding mBinding;

            public SearchContentHolder(View itemView) {
                super(itemView);
                mBinding = SearchResultContentLayoutBinding.bind(itemView);
            }

            @Override
            public void bindData(final Context context, LayoutData layoutData, int position) {
                final ContentItem data = (ContentItem) layoutData;
                mBinding.content1Text.setText(data.content1);
                mBinding.content1Text.setHightWord(data.mSearchWord);
                // The second line is hidden for null or empty content2. That includes every
                // article row, since convertArticleInfo never sets it.
                if (TextUtils.isEmpty(data.content2)) {
                    mBinding.content2Text.setVisibility(View.GONE);
                } else {
                    mBinding.content2Text.setVisibility(View.VISIBLE);
                    mBinding.content2Text.setText(data.content2);
                    mBinding.content2Text.setHightWord(data.mSearchWord);
                }
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opening the item is left to LayoutDataHelper, which gets the id,
                        // openType and article.
                        LayoutDataHelper.setOnClickListener(itemView, context, (int)data.id, data.openType, data.article);
                    }
                });
            }
        }
    }

    /**
     * Image row built from the article's first yuntu thumbnail or, failing that, its first picture
     * URL.
     */
    static class ContentItemImage extends ContentItem {
        public String imageUrl;
        /**
         * Hides ContentItem.content1. convertArticleInfo writes this field and the holder reads
         * it, both through the ContentItemImage type, so both sides must keep using that type.
         */
        public String content1;

        public ContentItemImage() {
        }

        @Override
        public int getItemLayoutId() {
            return R.layout.search_result_content_img_layout;
        }

        @Override
        public CardViewHolder createViewHolder(Context context, View itemView) {
            return new SearchContentHolder(itemView);
        }

        static class SearchContentHolder extends CardViewHolder {

            SearchResultContentImgLayoutBinding mBinding;

            public SearchContentHolder(View itemView) {
                super(itemView);
                mBinding = SearchResultContentImgLayoutBinding.bind(itemView);
            }

            @Override
            public void bindData(final Context context, LayoutData layoutData, int position) {
                final ContentItemImage data = (ContentItemImage) layoutData;
                mBinding.content1Text.setText(data.content1);
                mBinding.content1Text.setHightWord(data.mSearchWord);
                BitmapUtil.display(context, mBinding.imageView, data.imageUrl);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        LayoutDataHelper.setOnClickListener(itemView, context, (int)data.id, data.openType, data.article);
                    }
                });
            }
        }
    }

    /**
     * Video row; videoCoverImageUrl is the first video's thumbnail URL, or null when the article
     * has no videos.
     */
    static class ContentItemVideo extends ContentItem {
        public String videoCoverImageUrl;
        /**
         * Hides ContentItem.content1. It is written and read through the ContentItemVideo type,
         * just as in ContentItemImage.
         */
        public String content1;

        public ContentItemVideo() {
        }

        @Override
        public int getItemLayoutId() {
            return R.layout.search_result_content_video_layout;
        }

        @Override
        public CardViewHolder createViewHolder(Context context, View itemView) {
            return new SearchContentHolder(itemView);
        }

        static class SearchContentHolder extends CardViewHolder {

            SearchResultContentVideoLayoutBinding mBinding;

            public SearchContentHolder(View itemView) {
                super(itemView);
                mBinding = SearchResultContentVideoLayoutBinding.bind(itemView);
            }

            @Override
            public void bindData(final Context context, LayoutData layoutData, int position) {
                final ContentItemVideo data = (ContentItemVideo) layoutData;
                mBinding.content1Text.setText(data.content1);
                mBinding.content1Text.setHightWord(data.mSearchWord);
                BitmapUtil.display(context, mBinding.imageView, data.videoCoverImageUrl);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        LayoutDataHelper.setOnClickListener(itemView, context, (int)data.id, data.openType, data.article);
                    }
                });
            }
        }
    }

}
