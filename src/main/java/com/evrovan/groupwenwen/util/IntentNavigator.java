/*
 * Static helpers that start each screen of the app from a given Context. Some build the Intent
 * through the target activity's own factory method, some put keyed extras directly, and others
 * hand a map to startActivityWithExtras, which turns each value into a typed extra.
 * openArticleByType and openArticleByTypeAndComment choose the detail activity from a string type
 * code, and openDetail sends answers to the answer page while other kinds go to DetailActivity.
 */
package com.evrovan.groupwenwen.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ralrorex.model.distinct.DetailIntentData;
import com.ralrorex.model.distinct.NewVideo;
import com.ralrorex.model.distinct.PublishData;
import com.ralrorex.model.distinct.WebArticleInfo;
import com.evrovan.groupwenwen.ui.activity.AnswerDetailActivity;
import com.evrovan.groupwenwen.ui.activity.ArticleDetailActivity;
import com.evrovan.groupwenwen.ui.activity.DetailActivity;
import com.evrovan.groupwenwen.ui.activity.ImageDetailActivity;
import com.evrovan.groupwenwen.ui.activity.InterestActivity;
import com.evrovan.groupwenwen.ui.activity.NewTopicDetailActivity;
import com.evrovan.groupwenwen.ui.activity.PlayerActivity;
import com.evrovan.groupwenwen.ui.activity.PublishActivity;
import com.evrovan.groupwenwen.ui.activity.QuestionDetailActivity;
import com.evrovan.groupwenwen.ui.activity.SearchActivity;
import com.evrovan.groupwenwen.ui.activity.TextDetailActivity;
import com.evrovan.groupwenwen.ui.activity.TopicSquareActivity;
import com.evrovan.groupwenwen.ui.activity.UserCenterActivity;
import com.evrovan.groupwenwen.ui.activity.VideoDetailActivity;
import com.evrovan.groupwenwen.ui.activity.WebViewDetailActivity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * activity 跳转
 */

public class IntentNavigator {

    /**
     * 跳转回答详情
     */
    public static void openAnswerDetail(Context context, String answerId) {
        // Plain form of openAnswerDetailAt: the same factory call with both flags false and no
        // comment id.
        Intent intent = AnswerDetailActivity.createIntent(context, answerId, false, null, false);
        context.startActivity(intent);
    }

    /**
     * 跳转回答详情 定位评论
     */
    public static void openAnswerDetailAt(Context context, String answerId, String atCommentId, boolean isPush) {
        // Only the push flag and the comment id differ from openAnswerDetail; the last factory
        // flag stays false here too.
        Intent intent = AnswerDetailActivity.createIntent(context, answerId, isPush, atCommentId, false);
        context.startActivity(intent);
    }

    /**
     * 问题详情
     */
    public static void openQuestionDetail(Context context, String questionId) {
        // Same argument pattern as openAnswerDetail: not from push, no comment to locate, last
        // flag false.
        Intent intent = QuestionDetailActivity.newIntent(context, questionId, false, null, false);
        context.startActivity(intent);
    }

    /**
     * 文章详情
     */
    public static void openArticleDetail(Context context, String articleId) {
        Intent intent = ArticleDetailActivity.newIntent(context, articleId, false, null, false);
        context.startActivity(intent);
    }

    /**
     * 文章详情 定位评论
     */
    public static void openArticleDetailAt(Context context, String articleId, String atCommentId, boolean isPush) {
        Intent intent = ArticleDetailActivity.newIntent(context, articleId, isPush, atCommentId, false);
        context.startActivity(intent);
    }


    /**
     * 旧版详情页：问题、文章、PK、投票（type为DetailActivity.DetailType的序号）；回答进回答详情
     */
    public static void openDetail(Context context, DetailIntentData data, int type) {
        // type is compared with an enum ordinal, so callers pass DetailType.X.ordinal(). An answer
        // goes to the answer page with its locate id as the comment to jump to and isPush false.
        if (type == DetailActivity.DetailType.TYPE_ANSWER.ordinal()) {
            openAnswerDetailAt(context, data.getDetail_id(), data.getLocate_id(), false);
            return;
        }
        // Writes the type into the caller's own data object before it is sent as the detail_data
        // extra, so that instance changes as well.
        data.setDetail_type(type);
        context.startActivity(new Intent(context, DetailActivity.class).putExtra("detail_data", data));
    }

    /**
     * 发布页
     */
    public static void openPublish(Context context, PublishData publishData) {
        // publishData goes through the generic map path, which passes it on only if it is
        // Parcelable or Serializable.
        Map<String, Object> extras = new HashMap<>();
        extras.put("publish_data", publishData);
        startActivityWithExtras(context,PublishActivity.class,extras);
    }

    // 感兴趣
    public static void openInterest(Context context,String id){
        Map<String, Object> extras = new HashMap<>();
        extras.put("cid", id);
        startActivityWithExtras(context,InterestActivity.class,extras);
    }

    // 播放器
    public static void openPlayer(Context context,NewVideo newVideo){
        Map<String, Object> extras = new HashMap<>();
        extras.put("video", newVideo);
        startActivityWithExtras(context, PlayerActivity.class,extras);
    }

    // 用户中心
    public static void openUserCenter(Context context,String uid){
        Intent intent = UserCenterActivity.newIntent(context,uid);
        context.startActivity(intent);
    }

    // 搜索
    public static void openSearch(Context context){
        Map<String, Object> extras = new HashMap<>();
        // An empty map yields an Intent with no extras.
        startActivityWithExtras(context, SearchActivity.class, extras);
    }

    // 话题详情
    public static void openTopicDetail(Context context, String topicId) {
        Intent intent = new Intent(context, NewTopicDetailActivity.class);
        intent.putExtra("topic_detail_key", topicId);
        context.startActivity(intent);
    }

    // 话题广场
    public static void openTopicSquare(Context context,String cid) {
        Intent intent = new Intent(context, TopicSquareActivity.class);
        // A null cid leaves extra_id absent instead of storing a null value.
        if(cid!=null){
            intent.putExtra("extra_id", cid);
        }
        context.startActivity(intent);
    }

    // 根据文章类型跳转到不同页面
    public static void openArticleByType(Context context, String type, String articleId, boolean isPush,
                                         String atCommentId, WebArticleInfo webArticleInfo) {
        Intent intent = null;
        // type must be non-null, because a switch on a null String throws NullPointerException.
        // Codes 1, 11 and 12 share the extra filling below; any other code leaves intent null, and
        // nothing is started.
        switch (type) {
            case "1":
                intent = new Intent(context, TextDetailActivity.class);
                break;
            case "2":
                // The web view page gets only web_article_info and returns early, so articleId,
                // isPush and atCommentId are not passed for code 2.
                intent = new Intent(context, WebViewDetailActivity.class);
                intent.putExtra("web_article_info", webArticleInfo);
                context.startActivity(intent);
                return;
            case "11":
                intent = new Intent(context, VideoDetailActivity.class);
                break;
            case "12":
                intent = new Intent(context, ImageDetailActivity.class);
                break;
        }
        if (intent != null) {
            intent.putExtra("key_article_id", articleId);
            intent.putExtra("key_middle_page", isPush);
            // A null or empty comment id leaves key_comment_id unset, so the detail page gets no
            // comment to locate.
            if (!TextUtils.isEmpty(atCommentId)) {
                intent.putExtra("key_comment_id", atCommentId);
            }
            context.startActivity(intent);
        }
    }


    /**
     * 跳转到文章类型的详情页（文章、视频、图集），且定位到某条评论
     */
    public static void openArticleByTypeAndComment(Context context, String type, String articleId, boolean isPush,
                                         String atCommentId) {
        Intent intent = null;
        // Unlike openArticleByType, code 2 and every unknown code fall to default here. For
        // example, type "2" with ids "a1" and "c9" opens ArticleDetailActivity at comment c9.
        switch (type) {
            case "1":
                intent = new Intent(context, TextDetailActivity.class);
                break;

            case "11":
                intent = new Intent(context, VideoDetailActivity.class);
                break;
            case "12":
                intent = new Intent(context, ImageDetailActivity.class);
                break;
            default:
                if(!TextUtils.isEmpty(articleId) && !TextUtils.isEmpty(atCommentId)){
                    // The fallback passes isPush false whatever the argument, and does nothing
                    // when either id is null or empty.
                    openArticleDetailAt(context, articleId, atCommentId, false);
                }
                return;
        }
        if (intent != null) {
            intent.putExtra("key_article_id", articleId);
            intent.putExtra("key_middle_page", isPush);
            if (!TextUtils.isEmpty(atCommentId)) {
                intent.putExtra("key_comment_id", atCommentId);
            }
            context.startActivity(intent);
        }
    }


    /**
     * Same as the finishing variant with finished false, so the calling activity stays open.
     */
    public static void  startActivityWithExtras(Context context, Class<? extends Activity> activityClass, Map<String, ? extends Object> extras){
        startActivityWithExtrasAndFinish(context,activityClass,extras,false);
    }

    public static void startActivityWithExtrasAndFinish(Context context, Class<? extends Activity> activityClass,
                                                        Map<String, ? extends Object> extras, boolean finished){
        Intent intent = new Intent(context,activityClass);
        // A value that is neither Parcelable nor Serializable matches none of the checks below and
        // is dropped without error.
        for(Map.Entry<String,? extends Object> entry : extras.entrySet()){
            String key = entry.getKey();
            Object target = entry.getValue();
            if(target instanceof String){
                intent.putExtra(key,(String) target);
            }
            if(target instanceof Boolean){
                intent.putExtra(key,((Boolean) target)
                        .booleanValue());
            }
            if(target instanceof Integer){
                intent.putExtra(key,((Integer) target)
                        .intValue());
            }
            if(target instanceof Float){
                intent.putExtra(key,((Float) target)
                        .floatValue());
            }
            if(target instanceof Double){
                intent.putExtra(key,((Double) target)
                        .doubleValue());
            }
            if(target instanceof Parcelable){
                intent.putExtra(key,((Parcelable) target));
            }
            if(target instanceof Serializable){
                intent.putExtra(key,((Serializable) target));
            }
        }
        context.startActivity(intent);
        // Finishing comes after startActivity, so the new screen is already launched; a
        // non-Activity context is never finished, even when finished is true.
        if(finished && context instanceof Activity){
            Activity activity = (Activity) context;
            activity.finish();
        }
    }
}
