/*
 * Gathers the application's event types as static nested classes, so a sender can post an instance
 * and receivers tell events apart by class. Classes with no fields act as pure signals; the rest
 * carry public, mutable fields that the sender fills in before posting, with no defaults beyond
 * Java's null, 0 and false.
 */
package com.ralrorex.model.distinct;

import com.ralrorex.model.domain.ReferComment;

import java.util.List;

/**
 * com.ralrorex.model 业务层中application事件总线事件类定义;
 */

public class Event {

    public static class VideoScrollEvent {
        //首页视频播放duang事件动作触发
    }

    public static class UnderstandOnceEvent {
        //新手引导页理解气泡只显示一次
    }

    public static class CommentLoadMoreEvent {
        //详情评论加载更多事件
    }

    public static class EmptyCommentEvent {
        //空评论事件
    }

    /**
     * Two reply events exist: this one carries a ReferComment and NewCommentReplyEvent a
     * NewComment, so a receiver must pick the class matching the comment type it handles.
     */
    public static class CommentReplyEvent {
        //评论回复事件
        public ReferComment comment;
    }

    public static class NewCommentReplyEvent {
        //评论回复事件
        public NewComment comment;
    }

    public static class MessageReadEvent {
        //可读数据条目
        public String msgKey;
    }

    public static class LoginEvent {
        //登陆事件
    }

    public static class TopicFocusItemClickEvent {
        /**
         * Only the tag id string travels with this event; no other item data does.
         */
        public String mTagId;
    }

    public static class TopicStatusChangedEvent {
        //详情页关注或者取消关注后回调发送粘性事件
        public String mTopicId;
        /**
         * A plain int; receivers interpret its values themselves.
         */
        public int mTopicStatus;
    }

    public static class HomePageReleaseMediaPlayerEvent {
        //首页释放滚动暂停
    }

    public static class TopicContentReleaseMediaPlayerEvent {
        //专题释放滚动暂停
    }

    public static class DiscoverReleaseMediaPlayerEvent {
        //发现页释放滚动暂停
    }

    public static class MessageTabDotEvent {
        //消息标签红点事件
        public int position;
        /**
         * A list of integers sent along with position; it is null unless the sender assigns one.
         */
        public List<Integer> data;
    }

    public static class RemindMessageEvent {
        //消息提醒 刷新Data
        public int position;
    }

    public static class PraiseMessageEvent {
        //消息提醒 刷新Data
        public int position;
    }

    public static class OfficialMessageEvent {
        //消息提醒 刷新Data
        public int position;
    }

    public static class AnswerReplyCommentEvent {
        public NewComment comment;//回复评论
    }

    public static class UserInfoChangeEvent {
        public int changeType;//所有个人信息发生变化走这个回调
    }

    public static class MineFollowItemClickEvent {
        //个人中心我的关注列表条目点击事件
        public int type;
        public String id;
    }

    public static class ModifyAnswerEvent {
        //修改回答
        public PublishData data;
    }

    public static class ModifyArticleEvent {
        //修改文章
        public PublishData data;
    }

    public static class WXLoginEvent {
        //微信登陆获取code后发送事件
        public String mLoginCode;//用于登录的微信授权code;
    }

    /**
     * Bundles collected, praise and comment counts with an id so one post can refresh all
     * counters; collected and praised are ints, not booleans.
     */
    public static class BottomBarStatusChangeEvent {
        //底部喜欢收藏评论条目更改数值
        public int collected;
        public String id;
        public int praiseCount;
        public int praised;
        public int totalCommentCount;

    }

    public static class GifLoadedEvent {
        //GIF的加载事件
        public String rawUrl;    //Gif的资源地址
        public String thumbUrl;  //Gif的缩略图地址
    }

    public static class ItemPraiseEvent {
        //列表中文章上传喜欢后通知其他页面
        public String id;

    }
    public static class MessageScrollTopEvent {
        //TootBar点击message刷新事件
    }
    public static class MineFollowToTopEvent {
        //我的页面我的关注回到顶部事件
    }
    public static class TopicSquareScrollTopEvent {
        //TootBar点击评论刷新事件
    }
    public static class VerifyFragmentEvent {
        //显示搜索fragment
    }

    public static class  DetailArticleItemClickEvent{//详情页面评论条目点击事件
        /**
         * Carries a Comment, a different type from the NewComment and ReferComment used by the
         * reply events.
         */
        public Comment mComment;
    }

    public static class DetailArticleMoreHotCommentEvent{//详情页面更多热点评论事件
    }

}
