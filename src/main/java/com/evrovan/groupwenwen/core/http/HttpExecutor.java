/*
 * Builds and sends the app's server requests: each static method assembles either query parameters
 * (RequestParams) or a form map (HashMap) for one endpoint. Most methods register the endpoint
 * path with ApiHost through addLegacyPath, addV2Path, addV4Path or addRootPath, then hand the
 * request to the HttpClient singleton together with the caller's HttpRequestCallBack. Requests
 * leave through getWithCookie, getWithCookieAndTag (which also carries a keyTag and, in most
 * overloads, a trailing boolean that callers fill from readCache or needCache), postWithCookie,
 * postMultipart or getAsync. The class keeps no fields; FollowStateStore is the only state it
 * changes directly, and only followUser and operateInterestTopic change it, on success, before
 * posting a topic-status event and then passing the result on.
 */
package com.evrovan.groupwenwen.core.http;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ralrorex.network.ApiHost;
import com.ralrorex.model.distinct.BaseData;
import com.ralrorex.model.distinct.CommonResponse;
import com.ralrorex.model.distinct.SearchResult;
import com.ralrorex.model.mix.ModifyUserInfo;
import com.ralrorex.util.ThreadUtil;
import com.evrovan.groupwenwen.deeplink.EventPoster;
import com.evrovan.groupwenwen.util.FollowStateStore;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Callback;

/**
 * 接口请求封装。
 */
public class HttpExecutor {

    /**
     * 获取 app 配置信息
     */
    public static void fetchAppConfig(Context context,
            HttpRequestCallBack callback) {
        // No parameters are added; the empty RequestParams and a false trailing flag go to the
        // five-argument getWithCookie, and no ApiHost path is registered for this endpoint.
        RequestParams params = new RequestParams();
        HttpClient.getInstance().getWithCookie(context, "/app/getconfig", params, callback, false);
    }

    /**
     * 获取用户关注的标签
     *
     * @param uid 用户 id
     */
    public static void fetchFollowedTags(Context context, String uid,
            boolean readCache, HttpRequestCallBack callback) {
        RequestParams params = new RequestParams();
        // A null uid leaves uid out of the query entirely instead of sending a value; readCache is
        // forwarded unchanged as the last getWithCookie argument.
        if (uid != null) {
            params.put("uid", uid);
        }
        // The same literal is registered with ApiHost and then requested; the two strings appear
        // separately, so changing the path means changing both.
        ApiHost.addLegacyPath("/user/followlist/tag");
        HttpClient.getInstance()
                .getWithCookie(context, "/user/followlist/tag", params, callback, readCache);
    }

    /**
     * 获取用户的专家标签
     *
     * @param uid 用户 id
     */
    public static void fetchExpertTags(Context context, String uid,
            boolean readCache, HttpRequestCallBack callback) {
        RequestParams params = new RequestParams();
        // Same shape as fetchFollowedTags: uid is optional, readCache is forwarded, and only the
        // path differs.
        if (uid != null) {
            params.put("uid", uid);
        }
        ApiHost.addLegacyPath("/user/taglist/expert");
        HttpClient.getInstance()
                .getWithCookie(context, "/user/taglist/expert", params, callback, readCache);
    }

    /**
     * 获取广场的数据
     */
    public static void fetchSquareByType(Context context,
            String squareType, HttpRequestCallBack callback) {
        // Only the two literal square types are handled, and equals is called on the literal so a
        // null squareType is tolerated; for any other value nothing is sent and callback is never
        // called. Both branches pass null params.
        if ("interest_square".equals(squareType)) {
            ApiHost.addLegacyPath("/tag/square");
            HttpClient.getInstance().getWithCookie(context, "/tag/square", null, callback);
        } else if ("topic_square".equals(squareType)) {
            ApiHost.addRootPath("/wapi/ldapp/topic-square");
            HttpClient.getInstance().getWithCookie(context, "/wapi/ldapp/topic-square", null,
                    callback);
        }
    }

    /**
     * Sends no parameters; the root path is registered with ApiHost just before the call.
     */
    public static void fetchUserInfo(Context context, HttpRequestCallBack callback) {
        ApiHost.addRootPath("/wapi/ldapp/user/info");
        HttpClient.getInstance().getWithCookie(context, "/wapi/ldapp/user/info", null, callback);
    }

    /**
     * 获取用户收藏的回答
     *
     * @param anchor 锚点
     * @param limit 返回数据个数
     */
    public static void fetchCollectedAnswers(Context context, Object keyTag,
            String uid, String anchor, int limit, int slipDirection,
            HttpRequestCallBack callback) {
        // The paging triple location_anchor, limit and slip_direction is sent exactly as given,
        // with no defaults; keyTag goes to getWithCookieAndTag with the trailing flag false.
        RequestParams params = new RequestParams();
        params.put("location_anchor", anchor);
        params.put("limit", limit);
        params.put("slip_direction", slipDirection);
        ApiHost.addLegacyPath("/user/collectlist/answer");
        HttpClient.getInstance()
                .getWithCookieAndTag(context, "/user/collectlist/answer", params, callback, false,
                        keyTag);
    }

    /**
     * 获取用户收藏的文章
     */
    public static void fetchCollectedArticles(Context context,
            String uid, String anchor, int limit, int slipDirection,
            HttpRequestCallBack callback) {
        // Same paging parameters as fetchCollectedAnswers, but sent through the four-argument
        // getWithCookie, so this request carries no keyTag.
        RequestParams params = new RequestParams();
        params.put("location_anchor", anchor);
        params.put("limit", limit);
        params.put("slip_direction", slipDirection);
        ApiHost.addLegacyPath("/user/collectlist/article");
        HttpClient.getInstance()
                .getWithCookie(context, "/user/collectlist/article", params, callback);
    }

    /**
     * 获取用户关注的问题
     */
    public static void fetchFollowedQuestions(Context context, Object keyTag,
            String uid, String anchor, int limit, int slipDirection,
            HttpRequestCallBack callback) {
        // Tagged like fetchCollectedAnswers: keyTag is forwarded with the trailing flag false.
        RequestParams params = new RequestParams();
        params.put("location_anchor", anchor);
        params.put("limit", limit);
        params.put("slip_direction", slipDirection);
        ApiHost.addLegacyPath("/user/followlist/question");
        HttpClient.getInstance()
                .getWithCookieAndTag(context, "/user/followlist/question", params, callback, false,
                        keyTag);
    }

    /**
     * 获取用户关注的问吧问题
     */
    public static void fetchFollowedPkQuestions(Context context,
            String uid, String anchor, int limit, int slipDirection,
            HttpRequestCallBack callback) {
        // Untagged variant with the same three paging parameters and no defaults.
        RequestParams params = new RequestParams();
        params.put("location_anchor", anchor);
        params.put("limit", limit);
        params.put("slip_direction", slipDirection);
        ApiHost.addLegacyPath("/user/followlist/pkquestion");
        HttpClient.getInstance()
                .getWithCookie(context, "/user/followlist/pkquestion", params, callback);
    }

    /**
     * 获取用户关注的问投票
     */
    public static void fetchFollowedVotes(Context context, String uid,
            String anchor, int limit, int slipDirection, HttpRequestCallBack callback) {
        // Same three paging parameters; limit and slipDirection are ints and are put as numbers.
        RequestParams params = new RequestParams();
        params.put("location_anchor", anchor);
        params.put("limit", limit);
        params.put("slip_direction", slipDirection);
        ApiHost.addLegacyPath("/user/followlist/vote");
        HttpClient.getInstance().getWithCookie(context, "/user/followlist/vote", params, callback);
    }

    /**
     * 获取标签信息
     *
     * @param limit 个数
     */
    public static void fetchTagInfo(Context context, Object keyTag, String uid,
            int limit, HttpRequestCallBack callback) {
        // The uid argument is sent under the name tag_id, and this call passes true as the
        // trailing flag to getWithCookieAndTag, unlike the other tagged list fetches above.
        RequestParams params = new RequestParams();
        params.put("tag_id", uid);
        params.put("limit", limit);
        ApiHost.addLegacyPath("/tag/info");
        HttpClient.getInstance()
                .getWithCookieAndTag(context, "/tag/info", params, callback, true, keyTag);
    }

    /**
     * 获取广场二级页数据
     */
    public static void fetchSquareChildTags(Context context,
            String squareType, String uid, int start,
            HttpRequestCallBack callback) {
        // tag_id and start are built before the branch and shared by both endpoints; any
        // squareType other than the two literals sends nothing and never calls callback.
        RequestParams params = new RequestParams();
        params.put("tag_id", uid);
        params.put("start", start);
        if ("interest_square".equals(squareType)) {
            ApiHost.addLegacyPath("/tag/square/childlist");
            HttpClient.getInstance()
                    .getWithCookie(context, "/tag/square/childlist", params, callback);
        } else if ("topic_square".equals(squareType)) {
            ApiHost.addRootPath("/wapi/ldapp/topic-square/more");
            HttpClient.getInstance()
                    .getWithCookie(context, "/wapi/ldapp/topic-square/more", params, callback);
        }
    }

    /**
     * 获取标签内容
     *
     * @param limit 小于0时取20
     */
    public static void fetchTagDataList(Context context, String uid,
            String anchor, int limit, HttpRequestCallBack callback) {
        RequestParams params = new RequestParams();
        params.put("tag_id", uid);
        // Only negative limits are replaced: -1 becomes 20, while 0 is sent as 0 and 30 stays 30.
        params.put("limit", limit < 0 ? 20 : limit);
        // The direction is fixed at 1, so callers can only page one way from anchor.
        int direction = 1;
        params.put("slip_direction", direction);
        params.put("location_anchor", anchor);
        ApiHost.addLegacyPath("/tag/datalist");
        HttpClient.getInstance().getWithCookie(context, "/tag/datalist", params, callback);
    }

    /**
     * 获取消息列表
     */
    public static void fetchMessageList(Context context, Object keyTag,
            int classify, String msgKey, String anchor, int direction,
            HttpRequestCallBack callback) {
        RequestParams params = new RequestParams();
        // classify and slip_direction are always sent; location_anchor is included only when
        // anchor is non-null.
        params.put("classify", classify);
        if (anchor != null) {
            params.put("location_anchor", anchor);
        }
        params.put("slip_direction", direction);
        params.put("msg_key", msgKey);
        // This endpoint is registered through addV4Path, the only use of that variant in this
        // class.
        ApiHost.addV4Path("/user/msg/list");
        // A null keyTag selects the untagged four-argument getWithCookie; otherwise the trailing
        // flag false and keyTag go to getWithCookieAndTag.
        if (keyTag != null) {
            HttpClient.getInstance()
                    .getWithCookieAndTag(context, "/user/msg/list", params, callback, false, keyTag);
        } else {
            HttpClient.getInstance().getWithCookie(context, "/user/msg/list", params, callback);
        }
    }

    /**
     * Posts msg_key as a form field with no ApiHost registration; markMessageReadByKey is the
     * root-path variant that uses msgKey and skips empty keys.
     */
    public static void markMessageRead(Context context, String msgKey,
            HttpRequestCallBack callback) {
        Map<String, String> params = new HashMap<>();
        params.put("msg_key", msgKey);
        HttpClient.getInstance().postWithCookie(context, "/user/msg/read", params, callback);
    }

    /**
     * The limit argument is sent under the name anchor_last, not limit; msg_key is optional and
     * dropped when null.
     */
    public static void fetchRelatedMessages(Context context, String msgKey,
            int limit, HttpRequestCallBack callback) {
        RequestParams params = new RequestParams();
        params.put("anchor_last", limit);
        if (msgKey != null) {
            params.put("msg_key", msgKey);
        }
        HttpClient.getInstance().getWithCookie(context, "/user/msg/relatedlist", params, callback);
    }

    /**
     * path.equals is called directly, so a null path throws NullPointerException before anything
     * is sent. Only the four article and answer publish or modify paths are registered here; other
     * callers, such as modifyNickname and modifyUserInfo, register their path themselves before
     * calling.
     */
    public static void postMultipartRequest(Context context, String path,
            Map<String, String> params, List<String> files,
            String fileKey, HttpRequestCallBack callback) throws IOException {
        if (path.equals("/submit/ldapp/article/publish") || path
                .equals("/submit/ldapp/article/modify") || path.equals("/submit/ldapp/answer/publish")
                || path.equals("/submit/ldapp/answer/modify")) {
            ApiHost.addRootPath(path);
        }
        // Every file in files goes out under the single field name fileKey. The method declares
        // IOException, so each caller must catch or rethrow it.
        HttpClient.getInstance().postMultipart(context, path, params, files, fileKey, callback);
    }

    /**
     * The category id is sent as category_id on a GET-style helper; no ApiHost path is registered.
     */
    public static void followCategory(Context context, String categoryId,
            HttpRequestCallBack callback) {
        RequestParams params = new RequestParams();
        params.put("category_id", categoryId);
        HttpClient.getInstance().getWithCookie(context, "/category/follow", params, callback);
    }

    /**
     * interest_square turns uid into a category id for followCategory; topic_square goes through
     * operateInterestTopic with tagType 1, so a successful call also adds uid to FollowStateStore
     * and posts a topic-status event. Any other type does nothing and callback is never called.
     */
    public static void followSquareByType(Context context, String squareType, String uid,
            HttpRequestCallBack callback) {
        if ("interest_square".equals(squareType)) {
            followCategory(context, uid, callback);
        } else if ("topic_square".equals(squareType)) {
            // 参数中已经标记了 operateInterestTopic 是关注标签或者取消关注标签,status:1 表示关注
            operateInterestTopic(context, uid, null, 1, 1, callback);
        }
    }

    /**
     * Mirror of followCategory with the unfollow path and the same category_id field.
     */
    public static void unfollowCategory(Context context, String categoryId,
            HttpRequestCallBack callback) {
        RequestParams params = new RequestParams();
        params.put("category_id", categoryId);
        HttpClient.getInstance().getWithCookie(context, "/category/unfollow", params, callback);
    }

    /**
     * question_id is shared; isFollow picks one of two v2 paths, and each branch registers its own
     * path just before its request.
     */
    public static void setQuestionFollow(Context context, String id,
            boolean isFollow, HttpRequestCallBack callback) {
        RequestParams params = new RequestParams();
        params.put("question_id", id);
        if (isFollow) {
            ApiHost.addV2Path("/question/follow");
            HttpClient.getInstance().getWithCookie(context, "/question/follow", params, callback);
        } else {
            ApiHost.addV2Path("/question/unfollow");
            HttpClient.getInstance()
                    .getWithCookie(context, "/question/unfollow", params, callback);
        }
    }

    /**
     * answer_id is sent on a v2-registered path; submitAnswerPraise is the root-path variant that
     * posts the same field.
     */
    public static void praiseAnswer(Context context, String id,
            HttpRequestCallBack callback) {
        RequestParams params = new RequestParams();
        params.put("answer_id", id);
        ApiHost.addV2Path("/answer/praise");
        HttpClient.getInstance().getWithCookie(context, "/answer/praise", params, callback);
    }

    /**
     * limit arrives as a String and is put as given, unlike most list methods here, which take an
     * int.
     */
    public static void fetchHotArticleComments(Context context, String limit,
            String articleId, String anchor, int direction,
            HttpRequestCallBack callback) {
        RequestParams params = new RequestParams();
        params.put("article_id", articleId);
        params.put("slip_direction", direction);
        params.put("location_anchor", anchor);
        params.put("limit", limit);
        ApiHost.addLegacyPath("/article/commentlist/hot");
        HttpClient.getInstance().getWithCookie(context, "/article/commentlist/hot", params, callback);
    }

    /**
     * Legacy detail page (DetailActivity): the question, PK, article or vote with the first page
     * of its list. A locateId opens the list at that item; src says where the page was opened
     * from (e.g. "push.201.77").
     */
    public static void getQuestionDetail(Context context, Object keyTag, String id,
            String locateId, int limit, String src, HttpRequestCallBack callback) {
        // The detail wrappers differ only in path, in the id parameter name and in whether a
        // keyTag is passed; the question, PK and vote pages all send their id as question_id.
        getDetail(context, keyTag, "/question/detail", "question_id", id, locateId, limit, src, callback);
    }

    public static void getPkDetail(Context context, Object keyTag, String id,
            String locateId, int limit, String src, HttpRequestCallBack callback) {
        getDetail(context, keyTag, "/pk/detail", "question_id", id, locateId, limit, src, callback);
    }

    public static void getArticleDetail(Context context, String id,
            String locateId, int limit, String src, HttpRequestCallBack callback) {
        // Article detail passes a null keyTag to getDetail, so the request is tagged with null.
        getDetail(context, null, "/article/detail", "article_id", id, locateId, limit, src, callback);
    }

    public static void getVoteDetail(Context context, Object keyTag, String id,
            String locateId, int limit, String src, HttpRequestCallBack callback) {
        getDetail(context, keyTag, "/vote/detail", "question_id", id, locateId, limit, src, callback);
    }

    /**
     * Puts the id under idName, adds locate_id, limit and src, registers path with addLegacyPath
     * and sends it tagged with the trailing flag false. For example, getPkDetail(ctx, tag, "42",
     * null, 20, "push", cb) sends question_id=42, limit=20 and src=push to /pk/detail.
     */
    private static void getDetail(Context context, Object keyTag, String path, String idName,
            String id, String locateId, int limit, String src, HttpRequestCallBack callback) {
        RequestParams params = new RequestParams();
        params.put(idName, id);
        params.put("locate_id", locateId);
        params.put("limit", limit);
        params.put("src", src);
        ApiHost.addLegacyPath(path);
        HttpClient.getInstance().getWithCookieAndTag(context, path, params, callback, false, keyTag);
    }

    /**
     * Legacy detail page lists: direction 1 pages on below the anchor (slipupAnchor), direction 2
     * fetches the items above it (slipdownAnchor).
     */
    public static void getAnswerList(Context context, String id, String anchor, int direction,
            HttpRequestCallBack callback) {
        // Each list wrapper passes its own path and id parameter name; getDetailList fixes the
        // page size.
        getDetailList(context, "/question/answerlist", "question_id", id, anchor, direction, callback);
    }

    public static void getPkAnswerList(Context context, String id, String anchor, int direction,
            HttpRequestCallBack callback) {
        getDetailList(context, "/pk/answerlist", "question_id", id, anchor, direction, callback);
    }

    public static void getArticleCommentList(Context context, String id, String anchor,
            int direction, HttpRequestCallBack callback) {
        // Articles page by article_id, while the question, PK and vote lists use question_id.
        getDetailList(context, "/article/commentlist", "article_id", id, anchor, direction, callback);
    }

    public static void getVoteCommentList(Context context, String id, String anchor, int direction,
            HttpRequestCallBack callback) {
        getDetailList(context, "/vote/commentlist", "question_id", id, anchor, direction, callback);
    }

    /**
     * The page size is fixed at 10 whatever the caller wants; anchor and direction are forwarded
     * unchanged, and the request uses the four-argument getWithCookie, so it is untagged.
     */
    private static void getDetailList(Context context, String path, String idName, String id,
            String anchor, int direction, HttpRequestCallBack callback) {
        RequestParams params = new RequestParams();
        params.put(idName, id);
        params.put("location_anchor", anchor);
        params.put("slip_direction", direction);
        params.put("limit", 10);
        ApiHost.addLegacyPath(path);
        HttpClient.getInstance().getWithCookie(context, path, params, callback);
    }

    /**
     * The collect state is toggled by choosing between two paths that share article_id; neither
     * path is registered with ApiHost.
     */
    public static void setArticleCollect(Context context, String id,
            boolean isCollect, HttpRequestCallBack callback) {
        RequestParams params = new RequestParams();
        params.put("article_id", id);
        if (isCollect) {
            HttpClient.getInstance().getWithCookie(context, "/article/collect", params, callback);
        } else {
            HttpClient.getInstance().getWithCookie(context, "/article/uncollect", params, callback);
        }
    }

    /**
     * refer_comment_id is added only for a non-null commentId; without it the comment is posted
     * without a reply target.
     */
    public static void addArticleComment(Context context, String id,
            String commentId, String content,
            HttpRequestCallBack callback) {
        Map<String, String> params = new HashMap<>();
        params.put("article_id", id);
        params.put("content", content);
        if (commentId != null) {
            params.put("refer_comment_id", commentId);
        }
        HttpClient.getInstance().postWithCookie(context, "/article/addcomment", params, callback);
    }

    /**
     * question_id, content and viewpoint are posted as one form. postMultipartRequest also handles
     * this path and registers it with addRootPath; this form post calls postWithCookie directly.
     */
    public static void publishAnswer(Context context, String id, String content,
            String viewpoint, HttpRequestCallBack callback) {
        Map<String, String> params = new HashMap<>();
        params.put("question_id", id);
        params.put("content", content);
        params.put("viewpoint", viewpoint);
        HttpClient.getInstance().postWithCookie(
                context, "/submit/ldapp/answer/publish", params, callback);
    }

    /**
     * Same toggle pattern as setArticleCollect, keyed by answer_id.
     */
    public static void setAnswerCollect(Context context, String id,
            boolean collect, HttpRequestCallBack callback) {
        RequestParams params = new RequestParams();
        params.put("answer_id", id);
        if (collect) {
            HttpClient.getInstance().getWithCookie(context, "/answer/collect", params, callback);
        } else {
            HttpClient.getInstance().getWithCookie(context, "/answer/uncollect", params, callback);
        }
    }

    /**
     * 获取用户关注的用户
     */
    public static void fetchFollowedUsers(Context context, String uid,
            String anchor, boolean needCache, HttpRequestCallBack callback) {
        // uid is optional; direction is fixed at 1, location_anchor is put as given even when
        // null, and needCache is forwarded as the trailing flag.
        RequestParams params = new RequestParams();
        if (uid != null) {
            params.put("uid", uid);
        }
        int direction = 1;
        params.put("slip_direction", direction);
        params.put("location_anchor", anchor);
        ApiHost.addLegacyPath("/user/followlist/user");
        HttpClient.getInstance().getWithCookie(context, "/user/followlist/user", params, callback, needCache);
    }

    /**
     * 获取用户的粉丝
     */
    public static void fetchFans(Context context, String uid,
            String anchor, boolean needCache, HttpRequestCallBack callback) {
        // Same parameter rules as fetchFollowedUsers, aimed at the fans list.
        RequestParams params = new RequestParams();
        if (uid != null) {
            params.put("uid", uid);
        }
        int direction = 1;
        params.put("slip_direction", direction);
        params.put("location_anchor", anchor);
        ApiHost.addLegacyPath("/user/fanslist");
        HttpClient.getInstance().getWithCookie(context, "/user/fanslist", params, callback, needCache);
    }

    /**
     * 举报回答
     */
    public static void reportAnswer(Context context, String id,
            HttpRequestCallBack callback) {
        // Sends answer_id on an unregistered GET-style helper; submitAnswerReport posts the same
        // field to a root path.
        RequestParams params = new RequestParams();
        params.put("answer_id", id);
        HttpClient.getInstance().getWithCookie(context, "/answer/report", params, callback);
    }

    /**
     * 关注用户
     *
     * @param uid 用户id
     */
    public static void followUser(Context context, final String uid,
            final boolean follow, final HttpRequestCallBack callback) {
        // The caller's callback is wrapped so that local follow state and the status event change
        // only after the request succeeds.
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        HttpRequestCallBack wrapper = new HttpRequestCallBack<BaseData>() {
            @Override
            public void onSuccess(BaseData data) {
                // On success FollowStateStore is updated with uid through its focus-topic methods:
                // follow adds it and unfollow removes it.
                if (follow) {
                    FollowStateStore.addFocusTopic(uid);
                } else {
                    FollowStateStore.removeFocusTopic(uid);
                }
                // The event carrying uid is handed to ThreadUtil.post instead of being posted
                // inline; the store has already been changed by this point.
                ThreadUtil.post(new Runnable() {
                    @Override
                    public void run() {
                        EventPoster.getInstance().postTopicStatusChangedEvent(uid);
                    }
                });
                // The caller's callback runs last, after the store update and after the event has
                // been handed to ThreadUtil.
                callback.onSuccess(data);
            }

            @Override
            public void onError(IOException e) {
                // Failures skip both the store and the event and are forwarded unchanged.
                callback.onError(e);
            }
        };
        // follow selects the path; the same wrapper serves both branches, and neither path is
        // registered with ApiHost.
        if (follow) {
            HttpClient.getInstance().getWithCookie(context, "/user/follow", params, wrapper);
        } else {
            HttpClient.getInstance().getWithCookie(context, "/user/unfollow", params, wrapper);
        }

    }


    /**
     * 检查升级
     */
    public static void checkUpgrade(Context context,
            HttpRequestCallBack callback) {
        // Sends an empty parameter set and registers no path.
        RequestParams params = new RequestParams();
        HttpClient.getInstance().getWithCookie(context, "/app/upgrade", params, callback);
    }

    /**
     * 上报推送id
     *
     * @param id 消息推送的clientId
     */
    public static void reportClientId(Context context, String id,
            HttpRequestCallBack callback) {
        // The push client id is posted under the field name clientid.
        Map<String, String> params = new HashMap<>();
        params.put("clientid", id);
        HttpClient.getInstance().postWithCookie(context, "/app/upclientid", params, callback);
    }

    /**
     * 修改昵称
     */
    public static void modifyNickname(Context context, String id,
            List<String> images, HttpRequestCallBack callback) {
        // The path is registered here because postMultipartRequest registers only its four submit
        // paths. nickName is added only when id is non-null.
        Map<String, String> params = new HashMap<>();
        ApiHost.addLegacyPath("/user/modify");
        if (id != null) {
            params.put("nickName", id);
        }
        // An IOException is printed and swallowed, so in that case callback receives neither
        // onSuccess nor onError from this method.
        try {
            postMultipartRequest(
                    context, "/user/modify", params, images, "image_file[]", callback);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 修改用户信息
     */
    public static void modifyUserInfo(Context context, ModifyUserInfo model,
            HttpRequestCallBack callback) {
        HashMap<String, String> params = new HashMap<>();
        // Registered here for the same reason as in modifyNickname, since postMultipartRequest
        // does not register /user/modify.
        ApiHost.addLegacyPath("/user/modify");

        String nickName = model.getNickname();
        String shortIntro = model.getShortIntro();

        // TextUtils.isEmpty treats null and "" alike, so an empty nickname or intro is left out of
        // the form.
        if (!TextUtils.isEmpty(nickName)) {
            params.put("nickName", nickName);
        }

        if (!TextUtils.isEmpty(shortIntro)) {
            params.put("shortIntro", shortIntro);
        }

        try {
            // Images come from model.getImage_file() and use the same image_file[] field name as
            // modifyNickname.
            postMultipartRequest(context, "/user/modify", params, model.getImage_file(),
                    "image_file[]", callback);
        } catch (IOException e) {
            // As in modifyNickname, the exception is only printed and callback is not notified.
            e.printStackTrace();
        }
    }

    /**
     * 获取用户的排名
     */
    public static void fetchFameRank(Context context, int type,
            String uid, boolean needCache, HttpRequestCallBack callback) {
        RequestParams params = new RequestParams();
        // uid is sent as tag_id when non-null.
        if (uid != null) {
            params.put("tag_id", uid);
        }
        // -1 means send no type at all; any other value, including 0, is put as given.
        if (type != -1) {
            params.put("type", type);
        }
        ApiHost.addLegacyPath("/app/famerank");
        HttpClient.getInstance().getWithCookie(context, "/app/famerank", params, callback, needCache);
    }

    /**
     * 获取用户签到列表
     */
    public static void fetchSignInList(Context context, String uid,
            boolean needCache, HttpRequestCallBack callback) {
        RequestParams params = new RequestParams();
        // The uid argument is sent as tag_id and omitted when null; needCache is forwarded as the
        // trailing flag.
        if (uid != null) {
            params.put("tag_id", uid);
        }
        ApiHost.addLegacyPath("/tag/signinlist");
        HttpClient.getInstance()
                .getWithCookie(context, "/tag/signinlist", params, callback, needCache);
    }

    /**
     * 获取问吧达人
     *
     * @param uid 问吧id
     */
    public static void fetchTagExperts(Context context, String uid,
            boolean needCache, HttpRequestCallBack callback) {
        RequestParams params = new RequestParams();
        // Same optional tag_id rule as fetchSignInList.
        if (uid != null) {
            params.put("tag_id", uid);
        }

        ApiHost.addLegacyPath("/tag/expertlist");
        HttpClient.getInstance().getWithCookie(context, "/tag/expertlist", params, callback, needCache);
    }

    /**
     * 问吧详情信息
     */
    public static void fetchTagDetail(Context context, String uid,
            boolean needCache, HttpRequestCallBack callback) {
        RequestParams params = new RequestParams();
        // Optional tag_id with needCache forwarded, as in the other tag fetches.
        if (uid != null) {
            params.put("tag_id", uid);
        }
        ApiHost.addLegacyPath("/tag/detailinfo");
        HttpClient.getInstance().getWithCookie(context, "/tag/detailinfo", params, callback, needCache);
    }

    /**
     * 获取底下子节点
     */
    public static void fetchTagChildren(Context context, String uid,
            boolean needCache, HttpRequestCallBack callback) {
        RequestParams params = new RequestParams();
        // Same parameter rules as fetchTagDetail, aimed at the child list.
        if (uid != null) {
            params.put("tag_id", uid);
        }
        ApiHost.addLegacyPath("/tag/childlist");
        HttpClient.getInstance().getWithCookie(context, "/tag/childlist", params, callback, needCache);
    }

    /**
     * 获取问吧推荐的子节点
     */
    public static void fetchRecommendedChildTags(Context context,
            String uid, HttpRequestCallBack callback) {
        RequestParams params = new RequestParams();
        // Uses isEmpty, so both null and "" drop tag_id, whereas the sibling tag methods drop only
        // null.
        if (!TextUtils.isEmpty(uid)) {
            params.put("tag_id", uid);
        }
        ApiHost.addLegacyPath("/tag/recchildlist");
        HttpClient.getInstance().getWithCookie(context, "/tag/recchildlist", params, callback);
    }

    public static void deleteQuestion(Context context, String uid,
            HttpRequestCallBack callback) {
        RequestParams params = new RequestParams();
        // A null id leaves question_id out; the path is sent without ApiHost registration.
        if (uid != null) {
            params.put("question_id", uid);
        }
        HttpClient.getInstance().getWithCookie(context, "/question/delete", params, callback);
    }

    public static void deleteArticle(Context context, String uid,
            HttpRequestCallBack callback) {
        RequestParams params = new RequestParams();
        // Same rule as deleteQuestion, using article_id.
        if (uid != null) {
            params.put("article_id", uid);
        }
        HttpClient.getInstance().getWithCookie(context, "/article/delete", params, callback);
    }

    /**
     * Unlike every other method, this takes a full url instead of a path, needs no Context and
     * reports through an okhttp3 Callback via getAsync, so no cookie helper or HttpRequestCallBack
     * is involved. clientId and clientSecret are sent as appid and secret.
     */
    public static void requestOAuthToken(String url, String clientId, String clientSecret,
            String code, String grantType, Callback callback) {
        RequestParams params = new RequestParams();
        params.put("appid", clientId);
        params.put("secret", clientSecret);
        params.put("code", code);
        params.put("grant_type", grantType);
        HttpClient.getInstance().getAsync(url, params, callback);
    }

    public static void fetchVoterList(Context context, String questionId, int limit,
            HttpRequestCallBack callback) {
        RequestParams params = new RequestParams();
        params.put("question_id", questionId);
        // Zero and negative limits become 100: 0 or -1 sends 100, while 30 stays 30.
        if (limit <= 0) {
            limit = 100;
        }
        params.put("limit", limit);
        ApiHost.addLegacyPath("/question/voterlist");
        HttpClient.getInstance().getWithCookie(context, "/question/voterlist", params, callback);
    }

    public static void voteComment(Context context, String questionId,
            String voteInfo, String commentId,
            HttpRequestCallBack callback) {
        Map<String, String> params = new HashMap<>();
        // Every field is optional and each null argument is left out; voteInfo goes out under the
        // name content.
        if (questionId != null) {
            params.put("question_id", questionId);
        }
        if (voteInfo != null) {
            params.put("content", voteInfo);
        }
        if (commentId != null) {
            params.put("refer_comment_id", commentId);
        }
        // The comment vote is registered through addV2Path before the post.
        ApiHost.addV2Path("/question/commentvote");
        HttpClient.getInstance().postWithCookie(context, "/question/commentvote", params, callback);
    }

    public static void signInCategory(Context context, String categoryId,
            HttpRequestCallBack callback) {
        // Sign-in is posted as a form, while follow and unfollow on the same category prefix use
        // getWithCookie.
        Map<String, String> params = new HashMap<>();
        params.put("category_id", categoryId);
        HttpClient.getInstance().postWithCookie(context, "/category/signin", params, callback);
    }

    public static void shareContent(Context context,
            String shareId, int targetType, int dest,
            HttpRequestCallBack callback) {
        Map<String, String> params = new HashMap<>();
        // All three values are posted as strings; targetType and dest are converted with
        // String.valueOf, so 3 becomes "3".
        params.put("target_id", String.valueOf(shareId));
        params.put("target_type", String.valueOf(targetType));
        params.put("dest", String.valueOf(dest));
        HttpClient.getInstance().postWithCookie(context, "/app/share", params, callback);
    }

    public static void fetchCdnAuth(Context context,
            HttpRequestCallBack callback) {
        RequestParams params = new RequestParams();
        // Sends an empty parameter set and registers no path.
        HttpClient.getInstance().getWithCookie(context, "/app/cdnauth", params, callback);
    }

    public static void fetchRecommendBlockList(Context context,
            String tagId, int type, int listType, String anchor,
            int limit, HttpRequestCallBack callback) {
        RequestParams params = new RequestParams();
        // 列表类型
        params.put("list_type", listType);
        // Only negative limits fall back to 20; 0 is sent as 0.
        if (limit < 0) {
            limit = 20;
        }
        // 返回数据个数
        params.put("limit", limit);
        // 滑动方向
        int direction = 1;
        params.put("slip_direction", direction);
        // 锚点
        if (anchor != null) {
            params.put("location_anchor", anchor);
        }
        // 按类型选择接口
        String listPath = "/app/recblocklist";
        if (type == 1) {
            listPath = "/app/recblocklist";
        } else if (type == 2) {
            // 标签id
            if (tagId != null) {
                params.put("tag_id", tagId);
            }
            // For type 2 listType is sent twice, as list_type and as type, and tag_id is added
            // when non-null; only this branch registers its path.
            params.put("type", listType);
            ApiHost.addLegacyPath("/tag/contentlist");
            listPath = "/tag/contentlist";
        }
        // The trailing flag is always true here, whichever endpoint was chosen.
        HttpClient.getInstance().getWithCookie(context, listPath, params, callback, true);
    }

    public static void reportStatistics(Context context,
            String value, HttpRequestCallBack callback) {
        Map<String, String> params = new HashMap<>();
        // statis is included only for a non-null value; with a null value an empty form is still
        // posted.
        if (value != null) {
            params.put("statis", value);
        }
        HttpClient.getInstance().postWithCookie(context, "/app/upstatis", params, callback);
    }

    public static void praiseComment(Context context,
            String id, HttpRequestCallBack callback) {
        // Posts comment_id to a legacy-registered path; submitCommentPraise is the root-path
        // variant with the same field.
        HashMap<String, String> params = new HashMap<>(1);
        params.put("comment_id", id);
        ApiHost.addLegacyPath("/comment/praise");
        HttpClient.getInstance().postWithCookie(context, "/comment/praise", params, callback);
    }

    public static void operateInterestTopic(Context context,
            final String tagId, String tagIdsStr, final int tagType,
            final int tagStatus, final HttpRequestCallBack callback) {
        Log.d("HttpExecutor", "operateInterestTopic: tagType:" + tagType + ", tagStatus:"
                + tagStatus + ", tagId:" + tagId);
        // tagId and tagIdsStr are each optional and dropped when null or empty; tagType and
        // tagStatus are always posted as decimal strings.
        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(tagId)) {
            params.put("tagId", tagId);
        }
        if (!TextUtils.isEmpty(tagIdsStr)) {
            params.put("tagIdsStr", tagIdsStr);
        }
        params.put("tagType", String.valueOf(tagType));
        params.put("tagStatus", String.valueOf(tagStatus));
        ApiHost.addRootPath("/submit/ldapp/follow-tag");
        // onSuccess delegates to handleResponse, a plain method of this anonymous class, and the
        // captured final arguments feed both the store update and the event.
        final HttpRequestCallBack wrapper = new HttpRequestCallBack<CommonResponse>() {
            @Override
            public void onSuccess(CommonResponse data) {
                handleResponse(data);
            }

            public void handleResponse(CommonResponse data) {
                Log.d("HttpExecutor", "onSuccess: tagType:" + tagType + ", tagStatus:"
                        + tagStatus);
                // The store changes only for tagType 1: status 1 adds tagId and any other status
                // removes it, so tagType 1 with status 0 removes the id. Other tagTypes leave the
                // store untouched.
                if (tagType == 1) {
                    if (tagStatus == 1) {
                        FollowStateStore.addFocusTopic(tagId);
                    } else {
                        FollowStateStore.removeFocusTopic(tagId);
                    }
                }
                // The event with tagId is posted through ThreadUtil for every tagType, including
                // when tagId was empty and only tagIdsStr was sent.
                ThreadUtil.post(new Runnable() {
                    @Override
                    public void run() {
                        EventPoster.getInstance().postTopicStatusChangedEvent(tagId);
                    }
                });
                callback.onSuccess(data);
            }

            @Override
            public void onError(IOException e) {
                // Failures are logged with the exception and forwarded; the store and the event
                // are both skipped.
                Log.d("HttpExecutor", "onError: tagType:", e);
                callback.onError(e);
            }
        };
        HttpClient.getInstance().postWithCookie(context, "/submit/ldapp/follow-tag", params, wrapper);
        // This log runs as soon as postWithCookie returns; the outcome of the response is logged
        // separately by the wrapper.
        Log.d("HttpExecutor", "operateInterestTopic: finish. tagType:" + tagType + ", tagStatus:"
                + tagStatus + ", tagId:" + tagId);
    }

    public static void updateVideoUrl(Context context,
            String videoId, HttpRequestCallBack callback) {
        // The video id is posted under the field name aid.
        Map<String, String> params = new HashMap<>(1);
        params.put("aid", videoId);
        ApiHost.addRootPath("/wapi/ldapp/video/update-url");
        HttpClient.getInstance().postWithCookie(context, "/wapi/ldapp/video/update-url",
                params, callback);
    }

    public static void fetchHotComments(Context context, String anchor, int limit,
            HttpRequestCallBack callback) {
        RequestParams params = new RequestParams();
        params.put("anchor", anchor);
        // Zero and negative limits become 5, for example -1 sends 5; anchor is put as given even
        // when null.
        if (limit <= 0) {
            limit = 5;
        }
        params.put("limit", limit);
        ApiHost.addRootPath("/wapi/ldapp/hotcomment/more");
        HttpClient.getInstance().getWithCookie(context, "/wapi/ldapp/hotcomment/more", params,
                callback);
    }

    public static void fetchNewComments(Context context, String anchor, int limit,
            HttpRequestCallBack callback) {
        ApiHost.addRootPath("/wapi/ldapp/newcomment/more");
        RequestParams params = new RequestParams();
        params.put("anchor", anchor);
        // Same rule as fetchHotComments but with a default of 10: a limit of 0 sends 10.
        if (limit <= 0) {
            limit = 10;
        }
        params.put("limit", limit);
        HttpClient.getInstance().getWithCookie(context, "/wapi/ldapp/newcomment/more", params,
                callback);
    }

    public static void fetchTopicSquareMore(Context context, String tagId,
            int start, int limit, HttpRequestCallBack callback) {
        // This uses the same root path as the topic branch of fetchSquareChildTags but also sends
        // limit, defaulting to 10 when it is 0 or below; start is forwarded unchanged.
        RequestParams params = new RequestParams();
        params.put("tag_id", tagId);
        params.put("start", start);
        if (limit <= 0) {
            limit = 10;
        }
        params.put("limit", limit);
        ApiHost.addRootPath("/wapi/ldapp/topic-square/more");
        HttpClient.getInstance().getWithCookie(context, "/wapi/ldapp/topic-square/more", params,
                callback);
    }

    public static void fetchDiscoverFeed(Context context, String limit,
            String anchor, String direction, HttpRequestCallBack callback) {
        RequestParams params = new RequestParams();
        // All three inputs are strings; a null or empty limit becomes "10", and anchor and
        // direction use camelCase names and are sent only when non-empty.
        params.put("limit", TextUtils.isEmpty(limit) ? "10" : limit);
        if (!TextUtils.isEmpty(anchor)) {
            params.put("locationAnchor", anchor);
        }
        if (!TextUtils.isEmpty(direction)) {
            params.put("slipDirection", direction);
        }
        ApiHost.addRootPath("/wapi/ldapp/discover-feedlist");
        HttpClient.getInstance().getWithCookie(context, "/wapi/ldapp/discover-feedlist", params,
                callback);
    }

    public static void fetchUnreadMessageCount(Context context,
            HttpRequestCallBack callback) {
        // Sends no parameters; the root path is registered first.
        ApiHost.addRootPath("/wapi/ldapp/msg/unread-count");
        HttpClient.getInstance().getWithCookie(context, "/wapi/ldapp/msg/unread-count", null,
                callback);
    }

    public static void reportUserOrigin(Context context, HttpRequestCallBack callback) {
        Map<String, String> params = new HashMap<>();
        // origin is the fixed string "2", the same value that reportLoginOut posts.
        params.put("origin", "2");
        ApiHost.addRootPath("/submit/ldapp/userinfo/report");
        HttpClient.getInstance().postWithCookie(context, "/submit/ldapp/userinfo/report", params,
                callback);
    }

    public static void pushTopic(Context context, String topicId, boolean push,
            HttpRequestCallBack callback) {
        Map<String, String> params = new HashMap<>();
        params.put("topicId", topicId);
        // The boolean becomes "1" for push and "-1" otherwise.
        params.put("type", push ? "1" : "-1");
        ApiHost.addRootPath("/submit/ldapp/topic/push");
        HttpClient.getInstance().postWithCookie(context, "/submit/ldapp/topic/push", params,
                callback);
    }

    public static void markMessageReadByKey(Context context,
            String msgKey, HttpRequestCallBack callback) {
        ApiHost.addRootPath("/submit/ldapp/msg/read");
        HashMap<String, String> params = new HashMap<>(1);
        // An empty or null key leaves msgKey out, but the now-empty form is still posted.
        if (!TextUtils.isEmpty(msgKey)) {
            params.put("msgKey", msgKey);
        }
        HttpClient.getInstance().postWithCookie(context, "/submit/ldapp/msg/read", params,
                callback);
    }

    public static void markAllMessagesRead(Context context,
            HttpRequestCallBack callback) {
        ApiHost.addRootPath("/submit/ldapp/msg/read-all");
        // The (Map) cast gives the null body a Map type, so the call binds to the postWithCookie
        // that takes a Map.
        HttpClient.getInstance().postWithCookie(context, "/submit/ldapp/msg/read-all", (Map) null,
                callback);
    }

    public static void deleteAllMessages(Context context,
            HttpRequestCallBack callback) {
        ApiHost.addRootPath("/submit/ldapp/msg/delete-all");
        // Same null-body cast as markAllMessagesRead.
        HttpClient.getInstance().postWithCookie(context, "/submit/ldapp/msg/delete-all",
                (Map) null, callback);
    }

    public static void fetchRelatedMessageList(Context context,
            String msgKey, String limit, String anchor, HttpRequestCallBack callback) {
        ApiHost.addRootPath("/wapi/ldapp/msg/related-list");
        RequestParams params = new RequestParams();
        // Root-path counterpart of fetchRelatedMessages with camelCase names; limit is a string
        // that defaults to "10" when null or empty.
        if (!TextUtils.isEmpty(msgKey)) {
            params.put("msgKey", msgKey);
        }
        params.put("limit", TextUtils.isEmpty(limit) ? "10" : limit);
        if (!TextUtils.isEmpty(anchor)) {
            params.put("locationAnchor", anchor);
        }
        HttpClient.getInstance().getWithCookie(context, "/wapi/ldapp/msg/related-list", params,
                callback);
    }

    public static void fetchUserStatus(Context context, HttpRequestCallBack callback) {
        // Sends no parameters; the root path is registered first.
        ApiHost.addRootPath("/wapi/ldapp/user/status");
        HttpClient.getInstance().getWithCookie(context, "/wapi/ldapp/user/status", null, callback);
    }

    public static void fetchRecommendTopics(Context context, String topicIds,
            HttpRequestCallBack callback) {
        Map<String, String> params = new HashMap<>();
        // topicIds is posted as a single string, in whatever form the caller joined it.
        params.put("topicIds", topicIds);
        ApiHost.addRootPath("/wapi/ldapp/user/recommend-topic");
        HttpClient.getInstance().postWithCookie(context, "/wapi/ldapp/user/recommend-topic", params,
                callback);
    }

    public static void fetchUserCenterFeed(Context context, String uid,
            String anchor, int limit, String tag, HttpRequestCallBack callback) {
        ApiHost.addRootPath("/wapi/ldapp/usercenter-feedlist");
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        // Zero and negative limits become 10; tag goes to the five-argument getWithCookieAndTag,
        // which takes no trailing flag.
        params.put("limit", limit <= 0 ? 10 : limit);
        if (!TextUtils.isEmpty(anchor)) {
            params.put("anchor", anchor);
        }
        HttpClient.getInstance().getWithCookieAndTag(context, "/wapi/ldapp/usercenter-feedlist",
                params, callback, tag);
    }

    public static void fetchQuestionInfo(Context context,
            String questionId, String answerId, int limit, HttpRequestCallBack callback) {
        ApiHost.addRootPath("/wapi/ldapp/question/info");
        RequestParams params = new RequestParams();
        params.put("question_id", questionId);
        if (!TextUtils.isEmpty(answerId)) {
            params.put("answer_id", answerId);
        }
        // A positive limit is kept and anything else sends 10, so 0 gives 10 and 25 gives 25;
        // answer_id is added only when non-empty.
        if (limit > 0) {
            params.put("limit", limit);
        } else {
            params.put("limit", 10);
        }
        HttpClient.getInstance().getWithCookie(context, "/wapi/ldapp/question/info",
                params, callback);
    }

    public static void fetchAnswerMore(Context context,
            String anchor, int limit, HttpRequestCallBack callback) {
        ApiHost.addRootPath("/wapi/ldapp/answer/more");
        RequestParams params = new RequestParams();
        params.put("anchor", anchor);
        // Same limit rule as fetchQuestionInfo; anchor is put as given.
        if (limit > 0) {
            params.put("limit", limit);
        } else {
            params.put("limit", 10);
        }
        HttpClient.getInstance().getWithCookie(context, "/wapi/ldapp/answer/more",
                params, callback);
    }

    public static void fetchAnswerInfo(Context context,
            String answerId, String anchor, int limit, HttpRequestCallBack callback) {
        ApiHost.addRootPath("/wapi/ldapp/answer/info");
        RequestParams params = new RequestParams();
        params.put("answer_id", answerId);
        // The anchor argument is sent under the name comment_id, and only when non-empty.
        if (!TextUtils.isEmpty(anchor)) {
            params.put("comment_id", anchor);
        }
        if (limit > 0) {
            params.put("limit", limit);
        } else {
            params.put("limit", 10);
        }
        HttpClient.getInstance().getWithCookie(context, "/wapi/ldapp/answer/info",
                params, callback);
    }

    public static void fetchCommentMore(Context context,
            String focusId, int limit, HttpRequestCallBack callback) {
        ApiHost.addRootPath("/wapi/ldapp/comment/more");
        RequestParams params = new RequestParams();
        // focusId is sent under the name anchor; the limit default of 10 applies when limit is 0
        // or below.
        params.put("anchor", focusId);
        if (limit > 0) {
            params.put("limit", limit);
        } else {
            params.put("limit", 10);
        }
        HttpClient.getInstance().getWithCookie(context, "/wapi/ldapp/comment/more", params,
                callback);
    }

    public static void addComment(Context context, String articleId,
            String content, String replyId, int type, HttpRequestCallBack callback) {
        ApiHost.addRootPath("/submit/ldapp/addcomment");
        Map<String, String> params = new HashMap<>(4);
        // articleId is sent as thread_id, a reply target is added only when replyId is non-empty,
        // and type is posted as a decimal string.
        params.put("thread_id", articleId);
        params.put("content", content);
        if (!TextUtils.isEmpty(replyId)) {
            params.put("refer_comment_id", replyId);
        }
        params.put("type", String.valueOf(type));
        HttpClient.getInstance().postWithCookie(context, "/submit/ldapp/addcomment", params,
                callback);
    }

    public static void followQuestion(Context context, String questionId, int type,
            HttpRequestCallBack callback) {
        ApiHost.addRootPath("/submit/ldapp/question/follow");
        Map<String, String> params = new HashMap<>(2);
        // Root-path counterpart of setQuestionFollow: a single path whose type field carries the
        // choice instead of two paths, with questionId sent as targetId.
        params.put("targetId", questionId);
        params.put("type", String.valueOf(type));
        HttpClient.getInstance().postWithCookie(context, "/submit/ldapp/question/follow", params,
                callback);
    }

    public static void submitAnswerReport(Context context, String answerId,
            HttpRequestCallBack callback) {
        ApiHost.addRootPath("/submit/ldapp/answer/report");
        Map<String, String> params = new HashMap<>(1);
        // Posts answer_id to a root path; reportAnswer sends the same field through getWithCookie.
        params.put("answer_id", answerId);
        HttpClient.getInstance().postWithCookie(context, "/submit/ldapp/answer/report", params,
                callback);
    }

    public static void collectTarget(Context context, String targetId,
            int targetType, int type, HttpRequestCallBack callback) {
        ApiHost.addRootPath("/submit/ldapp/collect");
        Map<String, String> params = new HashMap<>(3);
        // Generic collect call: targetType and type are posted as decimal strings alongside
        // targetId.
        params.put("targetId", targetId);
        params.put("targetType", String.valueOf(targetType));
        params.put("type", String.valueOf(type));
        HttpClient.getInstance().postWithCookie(context, "/submit/ldapp/collect", params,
                callback);
    }

    public static void fetchArticleInfo(Context context, String articleId,
            String focusId, int limit, HttpRequestCallBack callback) {
        ApiHost.addRootPath("/wapi/ldapp/article/info");
        RequestParams params = new RequestParams();
        // focusId is sent as comment_id only when non-empty; limit falls back to 10 when it is 0
        // or below.
        params.put("article_id", articleId);
        if (!TextUtils.isEmpty(focusId)) {
            params.put("comment_id", focusId);
        }
        if (limit > 0) {
            params.put("limit", limit);
        } else {
            params.put("limit", 10);
        }
        HttpClient.getInstance().getWithCookie(context, "/wapi/ldapp/article/info", params,
                callback);
    }

    public static void fetchTopicRank(Context context, String topicId,
            String anchor, HttpRequestCallBack callback) {
        ApiHost.addRootPath("/wapi/ldapp/topic/rank");
        RequestParams params = new RequestParams();
        params.put("topicId", topicId);
        // The page size is the fixed string "20"; anchor is added only when non-empty.
        params.put("limit", "20");
        if (!TextUtils.isEmpty(anchor)) {
            params.put("anchor", anchor);
        }
        HttpClient.getInstance().getWithCookie(context, "/wapi/ldapp/topic/rank", params,
                callback);
    }

    public static void searchInfo(Context context, String query, String anchor,
            HttpRequestCallBack<SearchResult> callback) {
        RequestParams params = new RequestParams();
        params.put("query", query);
        // The page size is fixed at 10 and anchor is added only when non-empty; the callback is
        // typed for SearchResult.
        params.put("limit", 10);
        if (!TextUtils.isEmpty(anchor)) {
            params.put("anchor", anchor);
        }
        ApiHost.addRootPath("/wapi/ldapp/search/info");
        HttpClient.getInstance().getWithCookie(context, "/wapi/ldapp/search/info", params, callback);
    }

    public static void searchTopic(Context context, String query, int limit,
            String anchor, HttpRequestCallBack<SearchResult> callback) {
        RequestParams params = new RequestParams();
        params.put("query", query);
        // Unlike searchInfo, the caller's limit is sent as is, with no default for 0 or negative
        // values.
        params.put("limit", limit);
        if (!TextUtils.isEmpty(anchor)) {
            params.put("anchor", anchor);
        }
        ApiHost.addRootPath("/wapi/ldapp/search/topic");
        HttpClient.getInstance().getWithCookie(context, "/wapi/ldapp/search/topic", params, callback);
    }

    public static void sendSmsCode(Context context, String phone,
            HttpRequestCallBack callback) {
        ApiHost.addRootPath("/login/app/send-sms");
        HashMap<String, String> params = new HashMap<>(1);
        // The phone number is posted as the only field.
        params.put("phone", phone);
        HttpClient.getInstance().postWithCookie(context, "/login/app/send-sms", params, callback);
    }

    public static void bindPhone(Context context, String phone, String smsCode,
            HttpRequestCallBack callback) {
        ApiHost.addRootPath("/login/app/bind-phone");
        HashMap<String, String> params = new HashMap<>(2);
        // phone and sms_code are posted together.
        params.put("phone", phone);
        params.put("sms_code", smsCode);
        HttpClient.getInstance().postWithCookie(context, "/login/app/bind-phone", params,
                callback);
    }

    public static void pushUserStatus(Context context, int statusCode,
            HttpRequestCallBack callback) {
        ApiHost.addRootPath("/submit/ldapp/user/push");
        HashMap<String, String> params = new HashMap<>(1);
        // statusCode is posted as a decimal string under status.
        params.put("status", String.valueOf(statusCode));
        HttpClient.getInstance().postWithCookie(context, "/submit/ldapp/user/push", params,
                callback);
    }

    public static void praiseArticle(Context context, String articleId,
            HttpRequestCallBack callback) {
        ApiHost.addRootPath("/submit/ldapp/article/praise");
        HashMap<String, String> params = new HashMap<>(1);
        // Root-path article praise, posting only article_id.
        params.put("article_id", articleId);
        HttpClient.getInstance().postWithCookie(context, "/submit/ldapp/article/praise", params,
                callback);
    }

    public static void submitCommentPraise(Context context, String commentId,
            HttpRequestCallBack callback) {
        ApiHost.addRootPath("/submit/ldapp/comment/praise");
        HashMap<String, String> params = new HashMap<>(1);
        // Root-path counterpart of praiseComment, posting the same comment_id field.
        params.put("comment_id", commentId);
        HttpClient.getInstance().postWithCookie(context, "/submit/ldapp/comment/praise", params,
                callback);
    }

    public static void submitAnswerPraise(Context context, String answerId,
            HttpRequestCallBack callback) {
        ApiHost.addRootPath("/submit/ldapp/answer/praise");
        HashMap<String, String> params = new HashMap<>(1);
        // Root-path counterpart of praiseAnswer, posting answer_id as a form field.
        params.put("answer_id", answerId);
        HttpClient.getInstance().postWithCookie(context, "/submit/ldapp/answer/praise", params,
                callback);
    }

    public static void reportLoginOut(Context context, HttpRequestCallBack callback) {
        ApiHost.addRootPath("/submit/ldapp/loginout/report");
        Map<String, String> params = new HashMap<>(1);
        // Posts the fixed origin "2", matching reportUserOrigin.
        params.put("origin", "2");
        HttpClient.getInstance().postWithCookie(context, "/submit/ldapp/loginout/report",
                params, callback);
    }


    /**
     * Legacy answer page (DetailAnswerActivity): the answer, its question and the first page of
     * its comments, opened at locateId when given. Path inferred from the other legacy details.
     */
    public static void getAnswerDetail(Context context, Object keyTag, String id,
            String locateId, int limit, String src, HttpRequestCallBack callback) {
        // Going through getDetail means the request is tagged with keyTag, uses the trailing flag
        // false and registers the path with addLegacyPath.
        getDetail(context, keyTag, "/answer/detail", "answer_id", id, locateId, limit, src, callback);
    }

    /**
     * Legacy answer page comments, paged like getArticleCommentList (direction 1 below the
     * anchor, 2 above it). Path inferred.
     */
    public static void getAnswerComments(Context context, String id, String anchor,
            int direction, HttpRequestCallBack callback) {
        // getDetailList fixes the page size at 10 and registers the path.
        getDetailList(context, "/answer/commentlist", "answer_id", id, anchor, direction, callback);
    }

    /**
     * Comments on an answer; a null commentId posts at the top level, otherwise it replies to that
     * comment. Path inferred from addArticleComment.
     */
    public static void commentAnswer(Context context, String id,
            String commentId, String content,
            HttpRequestCallBack callback) {
        Map<String, String> params = new HashMap<>();
        // answer_id and content are always put, and the form is posted with no ApiHost
        // registration, as addArticleComment does.
        params.put("answer_id", id);
        params.put("content", content);
        if (commentId != null) {
            params.put("refer_comment_id", commentId);
        }
        HttpClient.getInstance().postWithCookie(context, "/answer/addcomment", params, callback);
    }

    /**
     * Deletes the user's own answer. Path inferred from deleteQuestion and deleteArticle.
     */
    public static void deleteAnswer(Context context, String id,
            HttpRequestCallBack callback) {
        RequestParams params = new RequestParams();
        // A null id leaves answer_id out, matching deleteQuestion and deleteArticle.
        if (id != null) {
            params.put("answer_id", id);
        }
        HttpClient.getInstance().getWithCookie(context, "/answer/delete", params, callback);
    }

    /**
     * 删除一条消息（旧版消息列表）。路径是推断的，与 markMessageRead 同前缀。
     */
    public static void removeMessage(Context context, String msgKey,
            HttpRequestCallBack callback) {
        Map<String, String> params = new HashMap<>();
        // Uses the same msg_key field name as markMessageRead.
        params.put("msg_key", msgKey);
        HttpClient.getInstance().postWithCookie(context, "/user/msg/delete", params, callback);
    }

    /**
     * 更新推送设置（旧版消息设置）。-1 表示该项不变，不发送。路径是推断的，与 markMessageRead 同前缀。
     */
    public static void updatePushSettings(Context context, int newAnswer, int recAnswer,
            int receivePush, HttpRequestCallBack callback) {
        Map<String, String> params = new HashMap<>();
        // Each setting is sent only when it is not -1, so (1, -1, 0) sends new_answer=1 and
        // receive_push=0; with all three at -1 an empty form is still posted.
        if (newAnswer != -1) {
            params.put("new_answer", String.valueOf(newAnswer));
        }
        if (recAnswer != -1) {
            params.put("rec_answer", String.valueOf(recAnswer));
        }
        if (receivePush != -1) {
            params.put("receive_push", String.valueOf(receivePush));
        }
        HttpClient.getInstance().postWithCookie(context, "/user/push/setting", params, callback);
    }

    /**
     * 旧版发现页（DiscoverFragment2）：轮播、推荐兴趣、动一发和分栏列表。路径是推断的，与 /tag/info 同前缀。
     */
    public static void getDiscover(Context context, HttpRequestCallBack callback) {
        // Sends no parameters; the path is registered with addLegacyPath first.
        ApiHost.addLegacyPath("/discover/info");
        HttpClient.getInstance().getWithCookie(context, "/discover/info", null, callback);
    }

    /**
     * 旧版发现页一个分栏的列表，按 location_anchor 往下翻页（首页传空）。路径是推断的，参数同 fetchTagDataList。
     */
    public static void getDiscoverTabList(Context context, String tabId, String anchor,
            HttpRequestCallBack callback) {
        RequestParams params = new RequestParams();
        params.put("tab_id", tabId);
        // The page size is fixed at 20 and the direction at 1; only tab_id and anchor vary between
        // calls.
        params.put("limit", 20);
        params.put("slip_direction", 1);
        if (!TextUtils.isEmpty(anchor)) {
            params.put("location_anchor", anchor);
        }
        ApiHost.addLegacyPath("/discover/tablist");
        HttpClient.getInstance().getWithCookie(context, "/discover/tablist", params, callback);
    }

    /**
     * 旧版兴趣页"推荐"列表的第一页（首页 Feed 接口 /wapi/ldapp/feedlist，不传 tagId 即推荐），keyTag 用于按页面取消请求。
     */
    public static void fetchRecommend(Context context, Object keyTag, int limit,
            HttpRequestCallBack callback) {
        RequestParams params = new RequestParams();
        // limit is sent as given with no default, and the request is tagged with keyTag and the
        // trailing flag false.
        params.put("limit", limit);
        params.put("slipDirection", "1");
        ApiHost.addRootPath("/wapi/ldapp/feedlist");
        HttpClient.getInstance().getWithCookieAndTag(context, "/wapi/ldapp/feedlist", params,
                callback, false, keyTag);
    }

    /**
     * 旧版兴趣页"推荐"列表的下一页，从上一页返回的 slipupAnchor 接着往下翻（slipDirection 2）。
     */
    public static void fetchRecommendPage(Context context, String anchor, int limit,
            HttpRequestCallBack callback) {
        RequestParams params = new RequestParams();
        // Unlike fetchRecommend, this next-page request is untagged and includes locationAnchor
        // only when anchor is non-empty.
        params.put("limit", limit);
        if (!TextUtils.isEmpty(anchor)) {
            params.put("locationAnchor", anchor);
        }
        params.put("slipDirection", "2");
        ApiHost.addRootPath("/wapi/ldapp/feedlist");
        HttpClient.getInstance().getWithCookie(context, "/wapi/ldapp/feedlist", params, callback);
    }

    /**
     * 旧版兴趣圈页"换一批"：一批推荐的兴趣，data 是 NewTagInfo 列表。路径是推断的，与 followCategory 同前缀。
     */
    public static void getCategories(Context context, HttpRequestCallBack callback) {
        // Sends no parameters and registers no ApiHost path.
        HttpClient.getInstance().getWithCookie(context, "/category/list", null, callback);
    }
}
