package com.evrovan.groupwenwen.deeplink;

import com.ralrorex.model.distinct.Comment;
import com.ralrorex.model.distinct.Event;
import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * Builds event objects and hands each to EventBus.getDefault().post(...). Every method creates a
 * fresh event per call, so no event instance is shared between posts.
 */
public class EventPoster {
    /**
     * Holder idiom: INSTANCE is created when InstanceHolder is first loaded, on the first
     * getInstance() call, and class initialization runs that creation once.
     */
    private static class InstanceHolder {
        public static EventPoster INSTANCE = new EventPoster();
    }

    public static EventPoster getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void postVerifyFragmentEvent() {
        Event.VerifyFragmentEvent event = new Event.VerifyFragmentEvent();
        EventBus.getDefault().post(event);
    }

    public void postDetailArticleItemClickEvent(Comment comment) {
        Event.DetailArticleItemClickEvent event = new Event.DetailArticleItemClickEvent();
        event.mComment = comment;
        EventBus.getDefault().post(event);
    }

    public void postDetailArticleMoreHotCommentEvent() {
        Event.DetailArticleMoreHotCommentEvent event = new Event.DetailArticleMoreHotCommentEvent();
        EventBus.getDefault().post(event);
    }

    public void postUnderstandOnceEvent() {
        Event.UnderstandOnceEvent event = new Event.UnderstandOnceEvent();
        EventBus.getDefault().post(event);
    }

    /**
     * 登录成功
     */
    public void postLoginEvent() {
        Event.LoginEvent event = new Event.LoginEvent();
        EventBus.getDefault().post(event);
    }

    /**
     * 话题状态、内部字段改变
     */
    public void postTopicStatusChangedEvent(String topicId) {
        Event.TopicStatusChangedEvent event = new Event.TopicStatusChangedEvent();
        event.mTopicId = topicId;
        EventBus.getDefault().post(event);
    }

    /**
     * 消息红点通知
     *
     * @param data     新消息，优先级最高，不为空时，position忽略
     */
    public void postMessageTabDotEvent(List<Integer> data, int position) {
        // data takes priority, and when it is non-null, position is ignored. With null data,
        // position is stored only if it is 0 or more. A negative position leaves both fields at
        // the event's own defaults.
        Event.MessageTabDotEvent event = new Event.MessageTabDotEvent();
        if (data != null) {
            event.data = data;
        } else if (position >= 0) {
            event.position = position;
        }

        EventBus.getDefault().post(event);
    }

    /**
     * 提醒消息未读
     */
    public void postRemindMessageEvent(int position) {
        Event.RemindMessageEvent event = new Event.RemindMessageEvent();
        event.position = position;
        EventBus.getDefault().post(event);
    }

    /**
     * 赞同消息未读
     */
    public void postPraiseMessageEvent(int position) {
        Event.PraiseMessageEvent event = new Event.PraiseMessageEvent();
        event.position = position;
        EventBus.getDefault().post(event);
    }

    /**
     * 官方消息未读
     */
    public void postOfficialMessageEvent(int position) {
        Event.OfficialMessageEvent event = new Event.OfficialMessageEvent();
        event.position = position;
        EventBus.getDefault().post(event);
    }

    /**
     * GIF加载完成
     */
    public void postGifLoadedEvent(String thumbUrl, String rawUrl) {
        Event.GifLoadedEvent event = new Event.GifLoadedEvent();
        event.thumbUrl = thumbUrl;
        event.rawUrl = rawUrl;
        EventBus.getDefault().post(event);
    }

    /**
     * 用户信息更改
     */
    public void postUserInfoChangeEvent(int changeType) {
        Event.UserInfoChangeEvent event = new Event.UserInfoChangeEvent();
        event.changeType = changeType;
        EventBus.getDefault().post(event);
    }

    /**
     * 话题广场滚动到顶部
     */
    public void postTopicSquareScrollTopEvent() {
        Event.TopicSquareScrollTopEvent event = new Event.TopicSquareScrollTopEvent();
        EventBus.getDefault().post(event);
    }

    /**
     * 消息页滚动到顶部
     */
    public void postMessageScrollTopEvent() {
        Event.MessageScrollTopEvent event = new Event.MessageScrollTopEvent();
        EventBus.getDefault().post(event);
    }

    /**
     * 微信登录成功
     */
    public void postWXLoginEvent(String loginCode) {
        Event.WXLoginEvent event = new Event.WXLoginEvent();
        event.mLoginCode = loginCode;
        EventBus.getDefault().post(event);
    }
}
