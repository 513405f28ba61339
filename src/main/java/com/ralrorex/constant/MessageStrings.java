/*
 * Holds the app's fixed user-facing strings: placeholder texts for empty or failed screens, share
 * prompts, login results, plus a few keys, a sample image URL and a cache path. Every member is a
 * public static field that is not final, so an assignment anywhere changes the value for every
 * later reader. A "\n" inside a value splits the text into two display lines.
 */
package com.ralrorex.constant;

/**
 *  占位图的文案
 *
 */

public class MessageStrings {
    // 所有占位图/占位文案文字
    // 网络错误
    public static String serverBusyTip = "服务器开小差了，稍后再试";


    // 信号中断，下拉刷新
    public static String pullRefreshTip = "略懂电台信号中断\n下拉刷新,精彩继续";

    // 无消息
    public static String emptyMessageTip = "哔…………\n这里没有消息";

    // 没有收藏的回答
    public static String noCollectTip = "羞⁄(⁄ ⁄•⁄ω⁄•⁄ ⁄)⁄羞\n竟然没有收藏任何回答";

    // 没有收藏的文章
    public static String noCollectArticleTip = "羞⁄(⁄ ⁄•⁄ω⁄•⁄ ⁄)⁄羞\n竟然没有收藏任何文章";


    // "没有精彩内容，敬请期待"
    public static String noExcitingContentTip = "羞⁄(⁄ ⁄•⁄ω⁄•⁄ ⁄)⁄羞\n精彩内容敬请期待";

    // 没有评论，期待你的精彩点评
    public static String noCommentTip = "暂时木有人评论\n期待你的精彩点评哦";

    // 没有回答，期待你的精彩答案
    public static String noAnswerTip = "暂时木有人回答\n期待你的精彩答案哦";

    // 没有参战，期待你的精彩观点
    public static String noParticipantTip = "暂时木有人参战\n期待你的精彩观点哦";

    // 发个观点吧
    public static String noViewpointTip = "暂时木有观点\n期待你的精彩观点哦";

    // 去关注他吧
    public static String followTaTip = "还在偷望你喜欢的那个ta？\n别辣么羞射~去ta的主页关注ta";

    // 加入粉丝团吧
    public static String fanGroupTip = "♫要我怎样做，你们才会爱上我♪\n粉丝团里只剩上边这个家伙了……";

    // 去加入兴趣组织
    public static String joinGroupTip = "一个人太寂寞？\n赶快加个兴趣组织罩着你~";

    // 没有发现新线索
    public static String noClueTip = "报告BOSS！\n未发现任何线索。~";

    //页面走远拉～
    public static String pageGoneTip = "你来晚了\n这个页面已经被外星人偷走了。~";

    // 没有发过任何内容
    public static String noPostTip = "\"羞⁄(⁄ ⁄•⁄ω⁄•⁄ ⁄)⁄羞\n这个家伙竟然没有发过任何东西。";


    // 没有关注任何问题
    public static String noQuestionTip = "羞⁄(⁄ ⁄•⁄ω⁄•⁄ ⁄)⁄羞\n竟然没有关注任何问题";

    // 暂无关注的PK
    public static String noPkTip = "羞⁄(⁄ ⁄•⁄ω⁄•⁄ ⁄)⁄羞\n竟然没有关注任何PK";


    // 暂无关注的投票
    public static String noVoteTip = "羞⁄(⁄ ⁄•⁄ω⁄•⁄ ⁄)⁄羞\n竟然没有关注任何投票";

    // 还没有人投票
    public static String nobodyVotedTip = "还没有人投票\n赶快投一票吧";

    // 专家还没出现
    public static String expertNotAppearedTip = "牛人还没出现\n快去答个题，偷偷登个榜";

    // 下一个大神
    public static String nextExpertTip = "下一个大神，等待好奇的你";

    // 问题相关文字
    public static String questionPromptTip = "来看看这问题，你是否也略懂？";

    // 文章相关文字
    public static String articlePromptTip = "来自略懂的一篇文章，让我们都略懂一点";

    // 红蓝 PK文案
    public static String redBluePromptTip = "红方蓝方，你支持哪一方";

    // 投票文案
    public static String votePromptTip = "来看看投票，你会选择哪个？";

    // 标语
    public static String ignorancePromptTip = "什么都略懂一点，生活更多彩一些";

    /**
     * Absolute URL of a sample image, kept beside the texts rather than with the addresses in
     * UrlConstants.
     */
    public static String samplePicUrl = "http://images.example/pic/0/20160831184632-644427398/0";

    /**
     * Counterpart of loginFailTip at the end of the class.
     */
    public static String loginSuccessMsg = "登录成功";


    /**
     * Unlike the tips above, this field and publishVideoTips hold identifier-style strings equal
     * to their own snake-case names, not text meant for display.
     */
    public static String searchKeywordTips = "search_keyword_tips";

    public static String publishVideoTips = "publish_video_tips";

    /**
     * Absolute directory on the device's shared storage for images. It is a fixed path, not one
     * asked of the platform at run time.
     */
    public static String imageCachePath = "/sdcard/com.example.groupapp/ldimg";

    // 登录失败
    public static String loginFailTip = "登录失败，请重试";
}
