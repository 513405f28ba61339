/*
 * Declares the server endpoints as a Retrofit interface, which ApiClient turns into a working
 * proxy. Each path is relative with no leading slash, so it is appended to ApiHost's base URL plus
 * "/" and never goes through ApiHost.resolveUrl. Every method returns an RxJava2 Observable that
 * Gson fills from the response body, and the request is made only when the Observable is
 * subscribed. List endpoints page with an anchor or locationAnchor and a limit. String parameters
 * passed as null are left out of the URL, while int and float parameters are always sent.
 */
package com.ralrorex.network;

import com.ralrorex.model.distinct.BaseData;
import com.ralrorex.model.distinct.CollectResponse;
import com.ralrorex.model.distinct.DiscoverResult;
import com.ralrorex.model.distinct.HomeFeedResult;
import com.ralrorex.model.distinct.HomepageTagResult;
import com.ralrorex.model.distinct.NewMessageResult;
import com.ralrorex.model.distinct.TopicCircleResult;
import com.ralrorex.model.distinct.TopicFocusContentResult;
import com.ralrorex.model.domain.FollowQuestionResult;
import com.ralrorex.model.domain.FollowTopicResult;
import com.ralrorex.model.domain.FollowUserResult;
import com.ralrorex.model.domain.ReferArticleCommentListResult;
import com.ralrorex.model.domain.ReferArticleInfoResult;
import com.ralrorex.model.domain.TopicSquareInfoResult;
import com.ralrorex.model.pretty.TopicDetailResponse;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 *  网络接口
 *
 */

public interface WenwenApi {


    @GET("wapi/ldapp/topic-square")
    Observable<TopicSquareInfoResult> getTopicSquare();

    /**
     * 获取消息列表
     */
    @GET("wapi/ldapp/msg/list")
    Observable<NewMessageResult> getMessageList(@Query("classify") int classify,
                                                @Query("limit") int limit, @Query("locationAnchor") String locationAnchor);

    /**
     * 获取用户关注的话题列表
     */
    @GET("wapi/ldapp/followed-topic")
    Observable<TopicCircleResult> getFollowedTopicCircle(@Query("anchor") String anchor);

    /**
     * 获取用户的收藏列表
     */
    @GET("wapi/ldapp/collect-feedlist")
    Observable<CollectResponse> getCollectFeedList(@Query("anchor") String anchor, @Query("limit") int limit);

    /**
     * 关注或取消关注标签
     */
    @POST("submit/ldapp/follow-tag")
    Observable<BaseData> followTag(@Query("tagId") String tagId, @Query("tagType") int tagType, @Query("tagStatus") int tagStatus);

    /**
     * 推送问答的话题
     */
    @POST("submit/ldapp/topic/push")
    Observable<BaseData> pushTopic(@Query("topicId") String tagId, @Query("type") String type);

    /**
     * 从话题的详情页拉取更多的数据
     */
    @GET("wapi/ldapp/topicpage-feedlist")
    Observable<TopicDetailResponse> getTopicPageFeed(@Query("topicId") String topicId, @Query("locationAnchor") String locationAnchor,
                                                     @Query("limit") int limit
    );

    /**
     * 获取文章详情
     */
    @GET("wapi/ldapp/article/info")
    Observable<ReferArticleInfoResult> getArticleInfo(@Query("article_id") String articleId, @Query("comment_id") String commentId,
                                                      @Query("hotlimit") int hotlimit, @Query("newlimit") int newlimit
    );


    /**
     * 首页Feed数据接口
     *
     * @param hwratio        媒体资源的宽高比
     */
    @GET("wapi/ldapp/feedlist")
    Observable<HomeFeedResult> getHomeFeed(@Query("tagId") String tagId, @Query("locationAnchor") String locationAnchor,
                                           @Query("slipDirection") String slipDirection, @Query("hwratio") float hwratio);

    /**
     * 获取首页标签
     */
    @GET("wapi/ldapp/index/tag")
    Observable<HomepageTagResult> getHomepageTags();


    /**
     * 上传埋点数据
     */
    @FormUrlEncoded
    @POST("v1/app/upstatis")
    Observable<BaseData> uploadStatis(@Field("statis") String statis);


    /**
     * 获取文章的更多热点评论
     */
    @GET("wapi/ldapp/hotcomment/more")
    Observable<ReferArticleCommentListResult> getHotCommentsMore(@Query("anchor") String anchor, @Query("limit") int limit);

    /**
     * 获取文章的更多最新评论
     */
    @GET("wapi/ldapp/newcomment/more")
    Observable<ReferArticleCommentListResult> getNewCommentsMore(@Query("anchor") String anchor, @Query("limit") int limit);

    /**
     * 获取更多话题论坛Feed
     */
    @GET("wapi/ldapp/topicpage-forum-feedlist")
    Observable<TopicDetailResponse> getTopicForumFeed(@Query("topicId") String topicId, @Query("locationAnchor") String locationAnchor,
                                                      @Query("limit") int limit);


    /**
     * 获取发现Feed
     *
     * @param limit          数据条数
     */
    @GET("wapi/ldapp/discover-feedlist")
    Observable<DiscoverResult> getDiscoverFeed(@Query("locationAnchor") String locationAnchor,
                                               @Query("slipDirection") String slipDirection, @Query("limit") int limit);


    /**
     * 获取关注话题列表
     */
    @GET("wapi/ldapp/followed-topic")
    Observable<FollowTopicResult> getFollowedTopicList(@Query("anchor") String anchor, @Query("limit") int limit);

    /**
     * 获取关注的Feed
     *
     * @param limit          数据条数
     */
    @GET("wapi/ldapp/followed-feedlist")
    Observable<TopicFocusContentResult> getFollowedFeed(@Query("locationAnchor") String locationAnchor,
                                                        @Query("slipDirection") String slipDirection, @Query("limit") int limit);


    /**
     * 获取关注的人列表（用户的关注。）
     */
    @GET("wapi/ldapp/followed-people")
    Observable<FollowUserResult> getFollowedPeople(@Query("anchor") String anchor, @Query("limit") int limit);


    /**
     * 获取关注的问题列表
     */
    @GET("wapi/ldapp/followed-question")
    Observable<FollowQuestionResult> getFollowedQuestions(@Query("anchor") String anchor, @Query("limit") int limit);


}
