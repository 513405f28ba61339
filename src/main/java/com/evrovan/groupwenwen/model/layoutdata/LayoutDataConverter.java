/*
 * Turns a TopicDataItem into a CommonCardData and wraps it in a card layout object chosen by
 * screen and by media. Each create method gets card data from a converter, stamps a type string
 * and Style on it, then picks a Video variant when hasVideo is set and a video was found, or else
 * NoPic, OnePic, TwoPic or ThreePic by getPhotoSize. convertForDiscovery routes by the item's type
 * string to the per-type converters. Those converters fill header, text, counts, the first video
 * and the picture lists, then hand off to handleImageUrls to derive the thumbnail, origin and
 * photo-type lists.
 */
package com.evrovan.groupwenwen.model.layoutdata;

import com.ralrorex.model.distinct.NewAnswer;
import com.ralrorex.model.distinct.NewArticle;
import com.ralrorex.model.distinct.NewComment;
import com.ralrorex.model.distinct.NewQuestion;
import com.ralrorex.model.distinct.NewUser;
import com.ralrorex.model.distinct.NewVideo;
import com.ralrorex.model.distinct.Thumbnail;
import com.ralrorex.model.distinct.TopicChild;
import com.ralrorex.model.distinct.TopicDataItem;
import com.ralrorex.model.distinct.YsCommentInfo;
import com.evrovan.groupwenwen.util.KeyIntMap;

import java.util.ArrayList;
import java.util.List;

/**
 * 规范化数据类
 * 把TopicDataItem转为CardData数据
 */
public class LayoutDataConverter {

    private static final String TAG = "LayoutDataConverter";

    /**
     * Home feed entry. Article and answer items are converted directly, so their dataType is not
     * assigned here, and they get the articlecard or questioncard style. Every other type goes
     * through convertForDiscovery and gets the homecard style. fromTagId is copied onto the card
     * in all three branches.
     */
    public static CommonCardLayoutData createHomepageLayoutData(TopicDataItem dataItem, String fromTagId) {
        CommonCardLayoutData layoutData = null;
        // getType() must not be null, since equals is called on it directly; matching is exact and
        // case-sensitive.
        if (dataItem.getType().equals("article")) {
            CommonCardData commonCardData = converFromArticle(dataItem);
            commonCardData.type = "HomeCard";
            commonCardData.tagId = fromTagId;
            commonCardData.style = CommonCardData.Style.articlecard;

            // Video wins over pictures: an item with hasVideo set and a video found becomes a
            // Video card even if it also has pictures. If hasVideo is set but the video list was
            // null or empty, video stays unset and the picture count decides, e.g. hasVideo with 2
            // pictures gives TwoPic.
            if (commonCardData.hasVideo && commonCardData.video != null) {
                layoutData = new ArticleCard.Video();
            } else if (commonCardData.getPhotoSize() == 0) {
                layoutData = new ArticleCard.NoPic();
            } else if (commonCardData.getPhotoSize() == 1) {
                layoutData = new ArticleCard.OnePic();
            } else if (commonCardData.getPhotoSize() == 2) {
                layoutData = new ArticleCard.TwoPic();
            } else if (commonCardData.getPhotoSize() >= 3) {
                layoutData = new ArticleCard.ThreePic();
            }

            layoutData.setCommonCardData(commonCardData);
        } else if (dataItem.getType().equals("answer")) {
            CommonCardData commonCardData = converFromAnswer(dataItem);
            commonCardData.type = "HomeCard";
            commonCardData.tagId = fromTagId;
            commonCardData.style = CommonCardData.Style.questioncard;

            // Same choice order as the article branch, using the question-card layout classes.
            if (commonCardData.hasVideo && commonCardData.video != null) {
                layoutData = new QuestionAnswerCard.Video();
            } else if (commonCardData.getPhotoSize() == 0) {
                layoutData = new QuestionAnswerCard.NoPic();
            } else if (commonCardData.getPhotoSize() == 1) {
                layoutData = new QuestionAnswerCard.OnePic();
            } else if (commonCardData.getPhotoSize() == 2) {
                layoutData = new QuestionAnswerCard.TwoPic();
            } else if (commonCardData.getPhotoSize() >= 3) {
                layoutData = new QuestionAnswerCard.ThreePic();
            }

            layoutData.setCommonCardData(commonCardData);
        } else {
            // For a type that convertForDiscovery doesn't know, it returns null, and so does this.
            CommonCardData commonCardData = convertForDiscovery(dataItem);
            if (commonCardData == null) {
                return null;
            }
            commonCardData.type = "HomeCard";
            commonCardData.tagId = fromTagId;
            commonCardData.style = CommonCardData.Style.homecard;

            if (commonCardData.hasVideo && commonCardData.video != null) {
                layoutData = new HomeCard.Video();
            } else if (commonCardData.getPhotoSize() == 0) {
                layoutData = new HomeCard.NoPic();
            } else if (commonCardData.getPhotoSize() == 1) {
                layoutData = new HomeCard.OnePic();
            } else if (commonCardData.getPhotoSize() == 2) {
                layoutData = new HomeCard.TwoPic();
            } else if (commonCardData.getPhotoSize() >= 3) {
                layoutData = new HomeCard.ThreePic();
            }

            layoutData.setCommonCardData(commonCardData);
        }
        return layoutData;
    }

    /**
     * Topic list cards are always marked as followed, overriding whatever follow state the
     * converter read from the author or topic; no tagId is set on this path.
     */
    public static CommonCardLayoutData createTopicLayoutData(TopicDataItem dataItem) {

        CommonCardData commonCardData = convertForDiscovery(dataItem);
        if (commonCardData == null) {
            return null;
        }
        commonCardData.type = "TopicCard";
        commonCardData.style = CommonCardData.Style.topiccard;
        commonCardData.setFollowed(true);
        CommonCardLayoutData layoutData = null;
        if (commonCardData.hasVideo && commonCardData.video != null) {
            layoutData = new TopicCard.Video();
        } else if (commonCardData.getPhotoSize() == 0) {
            layoutData = new TopicCard.NoPic();
        } else if (commonCardData.getPhotoSize() == 1) {
            layoutData = new TopicCard.OnePic();
        } else if (commonCardData.getPhotoSize() == 2) {
            layoutData = new TopicCard.TwoPic();
        } else if (commonCardData.getPhotoSize() >= 3) {
            layoutData = new TopicCard.ThreePic();
        }

        layoutData.setCommonCardData(commonCardData);


        return layoutData;
    }

    /**
     * The type is the simple class name of TopicDetail rather than a fixed string, so renaming
     * that class changes the type value stored on the card.
     */
    public static CommonCardLayoutData createTopicDetailLayoutData(TopicDataItem dataItem) {
        CommonCardData commonCardData = convertForDiscovery(dataItem);
        if (commonCardData == null) {
            return null;
        }
        commonCardData.type = TopicDetail.class.getSimpleName();
        commonCardData.style = CommonCardData.Style.topicdetail;
        CommonCardLayoutData layoutData = null;
        if (commonCardData.hasVideo && commonCardData.video != null) {
            layoutData = new TopicDetail.Video();
        } else if (commonCardData.getPhotoSize() == 0) {
            layoutData = new TopicDetail.NoPic();
        } else if (commonCardData.getPhotoSize() == 1) {
            layoutData = new TopicDetail.OnePic();
        } else if (commonCardData.getPhotoSize() == 2) {
            layoutData = new TopicDetail.TwoPic();
        } else if (commonCardData.getPhotoSize() >= 3) {
            layoutData = new TopicDetail.ThreePic();
        }

        layoutData.setCommonCardData(commonCardData);
        return layoutData;
    }

    /**
     * As with the topic detail path, the type comes from the TopicForum simple class name, and
     * only the style differs.
     */
    public static CommonCardLayoutData createTopicDetailForumLayoutData(TopicDataItem dataItem) {
        CommonCardData commonCardData = convertForDiscovery(dataItem);
        if (commonCardData == null) {
            return null;
        }
        commonCardData.type = TopicForum.class.getSimpleName();
        commonCardData.style = CommonCardData.Style.topicdetail_forum;
        CommonCardLayoutData layoutData = null;
        if (commonCardData.hasVideo && commonCardData.video != null) {
            layoutData = new TopicForum.Video();
        } else if (commonCardData.getPhotoSize() == 0) {
            layoutData = new TopicForum.NoPic();
        } else if (commonCardData.getPhotoSize() == 1) {
            layoutData = new TopicForum.OnePic();
        } else if (commonCardData.getPhotoSize() == 2) {
            layoutData = new TopicForum.TwoPic();
        } else if (commonCardData.getPhotoSize() >= 3) {
            layoutData = new TopicForum.ThreePic();
        }
        layoutData.setCommonCardData(commonCardData);
        return layoutData;
    }

    /**
     * Discovery cards keep the converter's data unchanged apart from type and style; follow state
     * and tagId stay as the converter left them.
     */
    public static CommonCardLayoutData createDiscoverLayoutData(TopicDataItem dataItem) {

        CommonCardData commonCardData = convertForDiscovery(dataItem);
        if (commonCardData == null) {
            return null;
        }
        commonCardData.type = "DiscoverCard";
        commonCardData.style = CommonCardData.Style.discovercard;
        CommonCardLayoutData layoutData = null;
        if (commonCardData.hasVideo && commonCardData.video != null) {
            layoutData = new DiscoverCard.Video();
        } else if (commonCardData.getPhotoSize() == 0) {
            layoutData = new DiscoverCard.NoPic();
        } else if (commonCardData.getPhotoSize() == 1) {
            layoutData = new DiscoverCard.OnePic();
        } else if (commonCardData.getPhotoSize() == 2) {
            layoutData = new DiscoverCard.TwoPic();
        } else if (commonCardData.getPhotoSize() >= 3) {
            layoutData = new DiscoverCard.ThreePic();
        }

        layoutData.setCommonCardData(commonCardData);
        return layoutData;
    }

    /**
     * Dispatches on the exact type string. ysComment and ysArticle both get dataType 7, article
     * gets 3 and answer gets 1. Any other type skips every branch and returns null, which each
     * create method passes on as a null layout.
     */
    public static CommonCardData convertForDiscovery(TopicDataItem dataItem) {
        CommonCardData commonCardData = null;
        String type = dataItem.getType();

        if (type.equals("ysComment")) {
            commonCardData = converFromYsComment(dataItem);
            commonCardData.dataType = 7;
        } else if (type.equals("ysArticle")) {
            commonCardData = converFromYsArticle(dataItem);
            commonCardData.dataType = 7;
        } else if (type.equals("article")) {
            commonCardData = converFromArticle(dataItem);
            commonCardData.dataType = 3;
        } else if (type.equals("answer")) {
            commonCardData = converFromAnswer(dataItem);
            commonCardData.dataType = 1;
        }

        return commonCardData;
    }

    /**
     * 问答
     */
    public static CommonCardData converFromAnswer(TopicDataItem topicDataItem) {
        // The card id starts as the item id and is not replaced on this path.
        String id = topicDataItem.getId();
        CommonCardData commonCardData = new CommonCardData(id);
        commonCardData.topicDataItem = topicDataItem;
        NewQuestion questionInfo = topicDataItem.getQuestionInfo();
        NewAnswer answerInfo = topicDataItem.getAnswerInfo();
        // The header shows the question's author, not the answer's: nickname, portrait and uid
        // fill tagName, icon and topicId, so topicId holds a user id here. Follow state is true
        // when getIsCurUserFollow is positive. questionInfo, answerInfo and that author must all
        // be non-null.
        NewUser userinfo = questionInfo.getAuthorInfo();

        commonCardData.tagName = userinfo.getNickName();
        commonCardData.icon = userinfo.getPortraitUrl();
        commonCardData.topicId = userinfo.getUid();
        commonCardData.setFollowed(userinfo.getIsCurUserFollow() > 0);

        commonCardData.questionContent = questionInfo.getTitle();
        // answerContent and simpleContent hold the same answer summary.
        commonCardData.answerContent = answerInfo.getSimpleContent();
        commonCardData.simpleContent = answerInfo.getSimpleContent();
        // Only the answer author is optional; when it is absent, answerUserName keeps its default.
        if (answerInfo.getAuthorInfo() != null) {
            commonCardData.answerUserName = answerInfo.getAuthorInfo().getNickName();
        }

        commonCardData.authorInfo = userinfo;
        // Appending an empty string turns whatever getId returns into its string form.
        commonCardData.questionId = questionInfo.getId() + "";
        commonCardData.answerId = answerInfo.getId() + "";
        // Only a hasVideo value of exactly 1 counts. Only the first video is kept, and a null or
        // empty list leaves video unset, which later sends the card down the picture branches.
        commonCardData.hasVideo = answerInfo.getHasVideo() == 1 ? true : false;
        if (commonCardData.hasVideo) {
            if (answerInfo.getVideos() != null && ((List<NewVideo>) answerInfo.getVideos()).size() > 0) {
                commonCardData.video = answerInfo.getVideos().get(0);
            }
        }
        // Pics are copied into a fresh list so the card does not share the answer's list object.
        // When the copy is empty, the original reference, which may be null or empty, is stored
        // instead.
        List<String> list = new ArrayList<String>();
        if (answerInfo.getPics() != null) {
            for (String url : answerInfo.getPics()) {
                list.add(url);
            }
        }
        if (list.size() > 0) {
            commonCardData.pics = list;
        } else {
            commonCardData.pics = answerInfo.getPics();
        }
        commonCardData.yuntuPics = answerInfo.getYuntuPics();
        // Must run after pics and yuntuPics are set, because it reads both to build the thumbnail
        // and origin lists.
        handleImageUrls(commonCardData);
        commonCardData.pvNum = questionInfo.getPvNum();
        // On answer cards commentNum holds the question's total answer count, not a comment count.
        commonCardData.commentNum = questionInfo.getAllAnswerNum();
        commonCardData.tip1 = "优质问答";
        commonCardData.tip2 = "发布了问题";
        return commonCardData;
    }

    /**
     * Get thumbnailUrls, originUrls, and set max photo num is 3.
     */
    private static void handleImageUrls(CommonCardData commonCardData) {
        // Three lists are built fresh on each call and replace whatever the card held before.
        List<String> thumbUrls = new ArrayList<String>();
        List<String> originUrls = new ArrayList<String>();
        List<Integer> photoTypes = new ArrayList<Integer>();
        KeyIntMap.get("screen.width");
        KeyIntMap.get("screen.height");
        // Thumbnails are counted from yuntuPics, or the shorter of the two lists when both
        // exist, and capped at 3. For example, 5 pics and 4 yuntuPics give min(5, 4) = 4, which is
        // capped to 3.
        int size0 = commonCardData.yuntuPics == null ? 0 : commonCardData.pics != null ?
                Math.min(commonCardData.pics.size(), commonCardData.yuntuPics.size()) :
                commonCardData.yuntuPics.size();
        int size = size0 > 3 ? 3 : size0;
        for (int i = 0; i < size; i++) {
            if (commonCardData.pics != null) {
                commonCardData.pics.get(i);
            }
            // Thumbnail urls come only from yuntuPics. When size is positive, yuntuPics is
            // non-null, because size0 is 0 whenever it is null.
            String url = commonCardData.yuntuPics.get(i).getThumbnailUrl();
            thumbUrls.add(url);
        }
        commonCardData.thumbPics = thumbUrls;

        // Unlike thumbnails, origin urls and photo types cover every yuntuPics entry with no cap.
        // With 5 entries, thumbPics has 3 items while originUrls and photoTypes have 5, and those
        // two stay index-aligned with each other.
        if (commonCardData.yuntuPics != null) {
            for (int i = 0; i < commonCardData.yuntuPics.size(); i++) {
                Thumbnail thumbnail = commonCardData.yuntuPics.get(i);
                originUrls.add(thumbnail.getOriginUrl());
                String type = thumbnail.getType();
                // The type is matched ignoring case: gif gives 2, large gives 1, any other
                // non-null value gives 0 and null gives -1; e.g. "GIF" maps to 2.
                int itype = (type == null) ? -1 : type.equalsIgnoreCase("gif") ? 2 : type.equalsIgnoreCase("large") ? 1 : 0;
                photoTypes.add(itype);
            }
        }
        // With no yuntuPics, both lists are set empty rather than null.
        commonCardData.originUrls = originUrls;
        commonCardData.photoTypes = photoTypes;
    }

    /**
     * 文章
     */
    public static CommonCardData converFromArticle(TopicDataItem topicDataItem) {
        // Follows the same header rules as the answer converter but reads them from the article's
        // author; the article and its author must be non-null.
        String id = topicDataItem.getId();
        CommonCardData commonCardData = new CommonCardData(id);
        NewArticle article = topicDataItem.getArticleInfo();
        NewUser userinfo = article.getAuthorInfo();

        commonCardData.tagName = userinfo.getNickName();
        commonCardData.icon = userinfo.getPortraitUrl();
        commonCardData.topicId = userinfo.getUid();
        commonCardData.setFollowed(userinfo.getIsCurUserFollow() > 0);

        commonCardData.textContent = article.getTitle();
        commonCardData.articleContent = article.getSimpleContent();
        commonCardData.simpleContent = article.getSimpleContent();
        commonCardData.authorInfo = userinfo;
        commonCardData.articleInfo = article;
        // A missing comment info leaves commentInfo at its default.
        if (article != null && article.getCommentInfo() != null) {
            commonCardData.commentInfo = article.getCommentInfo();
        }
        // Same video rule as for answers: only a value of exactly 1 counts, and only the first
        // video is kept.
        commonCardData.hasVideo = article.getHasVideo() == 1 ? true : false;
        if (commonCardData.hasVideo) {
            if (article.getVideos() != null && ((List<NewVideo>) article.getVideos()).size() > 0) {
                commonCardData.video = article.getVideos().get(0);
            }
        }
        // Same copy-or-original rule for pics as the answer converter.
        List<String> list = new ArrayList<String>();
        if (article.getPics() != null) {
            for (String url : article.getPics()) {
                list.add(url);
            }
        }
        if (list.size() > 0) {
            commonCardData.pics = list;
        } else {
            commonCardData.pics = article.getPics();
        }
        commonCardData.yuntuPics = article.getYuntuPics();
        handleImageUrls(commonCardData);
        commonCardData.pvNum = article.getPvNum();
        commonCardData.commentNum = article.getCommentNum();
        commonCardData.tip1 = "精彩好文";
        commonCardData.tip2 = "发布了文章";
        return commonCardData;
    }



    /**
     * 圈子评论
     */
    public static CommonCardData converFromYsComment(TopicDataItem topicDataItem) {
        // The id passed to the constructor is only a starting value: when the comment's article
        // exists, initFromNewArticle overwrites it with the article id. getYsCommentInfo must be
        // non-null, while a null article leaves only the id and any comment set.
        String id = topicDataItem.getId();
        CommonCardData commonCardData = new CommonCardData(id);
        YsCommentInfo ysCommentInfo = topicDataItem.getYsCommentInfo();
        commonCardData = initFromNewArticle(ysCommentInfo.getArticleInfo(), commonCardData);
        NewComment newComment = ysCommentInfo.getCommentInfo();
        // A null comment leaves commentInfo at its default.
        if (newComment != null) {
            commonCardData.commentInfo = newComment;
        }

        return commonCardData;
    }


    /**
     * 圈子主动
     */
    public static CommonCardData converFromYsArticle(TopicDataItem topicDataItem) {
        // Takes the same path as the comment converter but with no comment attached. A null
        // ysArticleInfo yields a card holding only the item id.
        String id = topicDataItem.getId();
        CommonCardData commonCardData = new CommonCardData(id);
        NewArticle article = topicDataItem.getYsArticleInfo();
        commonCardData = initFromNewArticle(article, commonCardData);
        return commonCardData;
    }


    /**
     * 初始化圈子主动,评论的CommonCardData.
     */
    public static CommonCardData initFromNewArticle(NewArticle newArticle,
                                                    CommonCardData commonCardData) {
        // Fills the given card in place and returns that same object. With a null article the card
        // is returned untouched, so no image lists are derived.
        if (newArticle != null) {
            List<TopicChild> topicList = newArticle.getTopicList();
            // The header comes from the first topic in the list, not the author: tag id, name,
            // icon and follow state come from it, and topicChild keeps it. With no topics those
            // fields keep their defaults.
            if (topicList != null && topicList.size() > 0) {
                TopicChild topic = topicList.get(0);
                commonCardData.topicId = topic.getTag_id() + "";
                commonCardData.tagName = topic.getTag_name();
                commonCardData.icon = topic.getIcon();
                commonCardData.setFollowed(topic.getIsCurUserFollow() > 0);
                commonCardData.topicChild = topic;
            }
            commonCardData.textContent = newArticle.getTitle();
            commonCardData.simpleContent = newArticle.getSimpleContent();
            commonCardData.pvNum = newArticle.getPvNum();
            commonCardData.commentNum = newArticle.getCommentNum();
            // Same video rule as the other converters: exactly 1 counts, and only the first video
            // is kept.
            commonCardData.hasVideo = newArticle.getHasVideo() == 1 ? true : false;
            if (commonCardData.hasVideo) {
                if (newArticle.getVideos() != null
                        && newArticle.getVideos().size() > 0) {
                    commonCardData.video = newArticle.getVideos().get(0);
                }
            }
            commonCardData.articleInfo = newArticle;
            List<String> list = new ArrayList<String>();
            if (newArticle.getPics() != null) {
                for (String url : newArticle.getPics()) {
                    list.add(url);
                }
            }
            if (list.size() > 0) {
                commonCardData.pics = list;
            } else {
                commonCardData.pics = newArticle.getPics();
            }
            // handleImageUrls runs only when the article is non-null, after both picture lists are
            // in place.
            commonCardData.yuntuPics = newArticle.getYuntuPics();
            handleImageUrls(commonCardData);
            // openType is set only on this path, not by the article or answer converters.
            commonCardData.openType = newArticle.getOpenType();
            // Runs last, replacing the TopicDataItem id given to the constructor with the
            // article's own id in string form.
            commonCardData.id = newArticle.getId() + "";
        }
        return commonCardData;
    }
}
