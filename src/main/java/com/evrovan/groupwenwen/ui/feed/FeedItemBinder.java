/*
 * Fills the views of a feed list item from model objects through static methods, each writing into
 * an ItemViewHolder by view id. bindTopicTag and bindUser write the same avatar and nickname
 * views, so on one holder the later call wins. bindArticleTitle and bindArticleContent split the
 * title and summary text between two views. bindArticleClick and the other listeners turn taps
 * into navigation, and bindArticleImages turns an article's thumbnails into the parallel lists
 * that SpecialImageLayout takes; the class keeps no state of its own.
 */
package com.evrovan.groupwenwen.ui.feed;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.ralrorex.image.view.SoGoImageView;
import com.ralrorex.model.distinct.NewArticle;
import com.ralrorex.model.distinct.NewUser;
import com.ralrorex.model.distinct.Thumbnail;
import com.ralrorex.model.distinct.TopicChild;
import com.ralrorex.model.distinct.WebArticleInfo;
import com.ralrorex.util.Logger;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.ui.activity.ImageDetailActivity;
import com.evrovan.groupwenwen.ui.activity.TextDetailActivity;
import com.evrovan.groupwenwen.ui.activity.VideoDetailActivity;
import com.evrovan.groupwenwen.ui.activity.WebViewDetailActivity;
import com.evrovan.groupwenwen.util.ImageUrlUtil;
import com.evrovan.groupwenwen.util.IntentNavigator;
import com.evrovan.groupwenwen.util.DisplayUtil;
import com.evrovan.groupwenwen.view.SpecialImageLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * UI binder of feed
 */
public class FeedItemBinder {

    /**
     * Only the first topic in the list is shown, and both listeners capture it, so a tap on the
     * icon or the name opens the detail page for its tag id. A null or empty list hides both views
     * with GONE, and bindUser never sets visibility, so they stay hidden until a later call here
     * shows them.
     */
    public static void bindTopicTag(ItemViewHolder holder, List<TopicChild> topicChildren) {
        if (topicChildren != null && topicChildren.size() > 0) {
            final TopicChild topic = topicChildren.get(0);
            ((SoGoImageView) holder.findView(R.id.sdv_avatar)).loadString(topic.getIcon());
            holder.setText2(R.id.tv_nickname, topic.getTag_name());
            holder.setOnClickListener2(R.id.sdv_avatar, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentNavigator.openTopicDetail(v.getContext(), String.valueOf(topic.getTag_id()));
                }
            });
            holder.setOnClickListener2(R.id.tv_nickname, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentNavigator.openTopicDetail(v.getContext(), String.valueOf(topic.getTag_id()));
                }
            });
            holder.setVisibility2(R.id.sdv_avatar, View.VISIBLE);
            holder.setVisibility2(R.id.tv_nickname, View.VISIBLE);
        } else {
            holder.setVisibility2(R.id.sdv_avatar, View.GONE);
            holder.setVisibility2(R.id.tv_nickname, View.GONE);
        }
    }

    /**
     * Writes both strings as given, with no formatting. A null counts object leaves both text
     * views showing their earlier text.
     */
    public static void bindCount(ItemViewHolder holder, CountInfo counts) {
        if (counts != null) {
            holder.setText2(R.id.tv_look_count, counts.lookCount);
            holder.setText2(R.id.tv_comment_count, counts.commentCount);
        }
    }

    /**
     * The listener covers the whole item view and reads the open type at tap time. Types 1, 12 and
     * 11 open the text, image and video detail screens with the article id. Type 2 opens the web
     * view screen. Any other type leaves intent null, so the tap does nothing. A null article
     * installs no listener and keeps any listener set earlier.
     */
    public static void bindArticleClick(final ItemViewHolder holder, final NewArticle article) {
        if (article != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = null;
                    Logger.logInfo("引用-文本");
                    switch (article.getOpenType()) {
                        case 1: {
                            intent = TextDetailActivity.createIntent(holder.getContext(),
                                    String.valueOf(article.getId()),
                                    false, null, false);
                        }
                        break;
                        case 12:
                            intent = ImageDetailActivity.createIntent(holder.getContext(),
                                    String.valueOf(article.getId()),
                                    false, null, false);
                            break;
                        case 11:
                            intent = VideoDetailActivity.newIntent(holder.getContext(),
                                    String.valueOf(article.getId()),
                                    false, null, false);
                            break;
                        case 2: {
                            intent = new Intent(holder.getContext(), WebViewDetailActivity.class);
                            // The web screen gets one WebArticleInfo extra under web_article_info,
                            // filled from the article's id, source URL, praise and collect flags
                            // and counts. Its open type is set to 12 even though the article's
                            // type is 2.
                            WebArticleInfo webArticleInfo = new WebArticleInfo();
                            webArticleInfo.setOpenType(12);
                            webArticleInfo.setId(String.valueOf(article.getId()));
                            webArticleInfo.setUrl(article.getSrcUrl());
                            webArticleInfo.setPraised(article.getIsCurUserPraise());
                            webArticleInfo.setCollected(article.getIsCurUserCollect());
                            webArticleInfo.setPraiseCount(article.getPraisedNum());
                            webArticleInfo.setCommentCount(article.getCommentNum());
                            intent.putExtra("web_article_info", webArticleInfo);
                        }
                        break;
                    }
                    if (intent != null) {
                        holder.getContext().startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * Builds three lists that stay index-aligned with the thumbnails: original URLs, display URLs
     * and layout types. entity must be non-null, and getPics() must hold at least as many entries
     * as getYuntuPics(), because entry i is read from both. A null or empty thumbnail list hides
     * the image layout.
     */
    public static void bindArticleImages(ItemViewHolder holder, NewArticle entity) {
        if (entity.getYuntuPics() != null && entity.getYuntuPics().size() > 0) {
            ArrayList<Thumbnail> thumbnails = entity.getYuntuPics();
            List<String> originUrls = new ArrayList<>();
            List<String> urls = new ArrayList<>();
            List<String> types = new ArrayList<>();
            int width = DisplayUtil.getScreenWidth(holder.getContext());
            int height = DisplayUtil.getScreenHeight(holder.getContext());
            for (int i = 0; i < thumbnails.size(); ++i) {
                Thumbnail thumbnail = thumbnails.get(i);
                originUrls.add(thumbnail.getOriginUrl());
                String type = thumbnail.getType();
                String srcUrl = entity.getPics().get(i);
                // Example: a thumbnail typed "LARGE" (the match ignores case) whose source URL
                // ImageUrlUtil.isWideImage accepts stays "large" and gets a URL built from the
                // screen width and height. A large one that is not wide becomes "normal" with its
                // plain thumbnail URL. Other types pass through unchanged.
                if ("large".equalsIgnoreCase(type)) {
                    if (ImageUrlUtil.isWideImage(srcUrl)) {
                        types.add("large");
                        urls.add(ImageUrlUtil.buildThumbUrl(width, height, srcUrl, thumbnail.getThumbnailUrl()));
                    } else {
                        types.add("normal");
                        urls.add(thumbnail.getThumbnailUrl());
                    }
                } else {
                    types.add(thumbnail.getType());
                    urls.add(thumbnail.getThumbnailUrl());
                }
            }
            // Visibility is set explicitly so that a layout hidden by an earlier call on this
            // holder shows again.
            holder.setVisibility2(R.id.layout_image, View.VISIBLE);
            ((SpecialImageLayout) holder.findView(R.id.layout_image)).bindImages(originUrls, urls, types);
        } else {
            holder.setVisibility2(R.id.layout_image, View.GONE);
        }
    }

    /**
     * A null or empty portrait URL falls back to the default user drawable. The avatar and the
     * nickname both open the user center for the captured user's uid. With a null user only the
     * nickname is cleared; the avatar image and any earlier listeners stay as they were.
     */
    public static void bindUser(ItemViewHolder holder, final NewUser user) {
        if (user != null) {
            if (!TextUtils.isEmpty(user.getPortraitUrl())) {
                ((SoGoImageView) holder.findView(R.id.sdv_avatar)).loadString(user.getPortraitUrl());
            } else {
                ((SoGoImageView) holder.findView(R.id.sdv_avatar)).loadResource(R.drawable.ic_user_default);
            }
            holder.setText2(R.id.tv_nickname, user.getNickName());
            holder.setOnClickListener2(R.id.sdv_avatar, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentNavigator.openUserCenter(v.getContext(), String.valueOf(user.getUid()));
                }
            });
            holder.setOnClickListener2(R.id.tv_nickname, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentNavigator.openUserCenter(v.getContext(), String.valueOf(user.getUid()));
                }
            });
        } else {
            holder.setText2(R.id.tv_nickname, "");
        }
    }

    /**
     * Shows the first picture's thumbnail, or the default topic drawable when the list is null or
     * empty.
     */
    public static void bindQuestionAvatar(ItemViewHolder holder, List<Thumbnail> pics) {
        if (pics != null && pics.size() > 0) {
            ((SoGoImageView) holder.findView(R.id.sdv_question_avatar)).loadString(pics.get(0).getThumbnailUrl());
        } else {
            ((SoGoImageView) holder.findView(R.id.sdv_question_avatar)).setImageResource(R.drawable.ic_topic_default);
        }
    }

    /**
     * The title view is always made visible. An article with a null or empty title shows its
     * simple content there instead. A null article changes nothing.
     */
    public static void bindArticleTitle(ItemViewHolder holder, NewArticle article) {
        if (article == null) {
            return;
        }
        String title = article.getTitle();
        if (TextUtils.isEmpty(title)) {
            holder.setVisibility2(R.id.tv_title, View.VISIBLE);
            holder.setText2(R.id.tv_title, article.getSimpleContent());
        } else {
            holder.setVisibility2(R.id.tv_title, View.VISIBLE);
            holder.setText2(R.id.tv_title, title);
        }
    }

    /**
     * Pairs with bindArticleTitle. When the title is empty, the summary already fills the title
     * view, so the content view is hidden to avoid showing it twice. When there is a title, the
     * summary appears here below it.
     */
    public static void bindArticleContent(ItemViewHolder holder, NewArticle article) {
        if (article != null) {
            if (TextUtils.isEmpty(article.getTitle())) {
                holder.setVisibility2(R.id.tv_content, View.GONE);
            } else {
                holder.setVisibility2(R.id.tv_content, View.VISIBLE);
                holder.setText2(R.id.tv_content, article.getSimpleContent());
            }
        }
    }

    /**
     * Counts already formatted as text, written as-is by bindCount.
     */
    public static class CountInfo {
        public String lookCount;
        public String commentCount;
    }

}
