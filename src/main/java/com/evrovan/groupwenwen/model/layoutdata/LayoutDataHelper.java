/*
 * Binds a feed card's CommonCardData to the views of one list item: image thumbnails that open a
 * preview on tap and carry GIF or long-image labels, a whole-item click that routes to a detail
 * screen by open type, follow buttons, an inline comment line and a video player. Every method is
 * static and keeps no state of its own. Each method reads fields of the CommonCardData it is given
 * and installs listeners that capture that same object, so changes made to the card after binding
 * (such as setFollowed) are seen when a listener runs. Click paths log an action through
 * LayoutDataStatisticHelper or the card's reportAction. Follow toggles show a progress view, call
 * the network, then restore the views and redraw them through updateFocus.
 */
package com.evrovan.groupwenwen.model.layoutdata;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.request.RequestOptions;
import com.previewlibrary.GPreviewBuilder;
import com.ralrorex.image.ImageLoader;
import com.ralrorex.model.distinct.BaseData;
import com.ralrorex.model.distinct.NewArticle;
import com.ralrorex.model.distinct.NewComment;
import com.ralrorex.model.distinct.NewVideo;
import com.ralrorex.model.distinct.Thumbnail;
import com.ralrorex.model.distinct.WebArticleInfo;
import com.ralrorex.util.NetworkUtil2;
import com.ralrorex.util.NetworkUtils;
import com.ralrorex.util.ThreadUtil;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.core.account.UserManager;
import com.evrovan.groupwenwen.core.http.HttpExecutor;
import com.evrovan.groupwenwen.core.http.HttpRequestCallBack;
import com.evrovan.groupwenwen.ui.activity.ImageDetailActivity;
import com.evrovan.groupwenwen.ui.activity.TextDetailActivity;
import com.evrovan.groupwenwen.ui.activity.VideoDetailActivity;
import com.evrovan.groupwenwen.ui.activity.WebViewDetailActivity;
import com.evrovan.groupwenwen.ui.dialog.LoginDialogActivity;
import com.evrovan.groupwenwen.ui.feed.ViewTextCache;
import com.evrovan.groupwenwen.util.BitmapUtil;
import com.evrovan.groupwenwen.util.FollowStateStore;
import com.evrovan.groupwenwen.util.ImageUrlUtil;
import com.evrovan.groupwenwen.util.IntentNavigator;
import com.evrovan.groupwenwen.util.KeyIntMap;
import com.evrovan.groupwenwen.util.ToastUtil;
import com.evrovan.groupwenwen.view.video.SGVideoPlayerImpl;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LayoutDataHelper {
    private static final String TAG = "Player.LayoutDataHelper";

    /**
     * Shows the first thumbnail in ivOne and, on tap, opens a preview from that thumbnail and the
     * first yuntuPics original URL, then reports the click. Either list may be null or empty; the
     * matching URL then stays the empty string and is still passed on. The label shows the
     * long-image text when ImageUrlUtil judges the thumbnail URL wide, otherwise GIF when the
     * first yuntuPics type is gif in any letter case, otherwise it is hidden; a null lableOne
     * skips labelling entirely.
     */
    public static void layoutOnePic(final View itemView, final ImageView ivOne, TextView lableOne, final CommonCardData commonCardData) {
        String thumbUrl = "";
        String originUrl = "";
        //yuntuPics可能为null
        if (commonCardData.thumbPics != null && commonCardData.thumbPics.size() > 0) {
            thumbUrl = commonCardData.thumbPics.get(0);
        }

        boolean isGif = false;
        if (commonCardData.yuntuPics != null && commonCardData.yuntuPics.size() > 0) {
            Thumbnail thumbnail = commonCardData.yuntuPics.get(0);
            originUrl = thumbnail.getOriginUrl();
            isGif = thumbnail.getType().equalsIgnoreCase("gif");
        }

        // The casts select the loadObject overload that takes an Object and RequestOptions; null
        // supplies no extra options.
        ImageLoader.forView(ivOne).loadObject((Object) thumbUrl, (RequestOptions) null);

        // Copied into final locals so the anonymous click listener can capture them.
        final String smallImage = thumbUrl;
        final String bigImage = originUrl;
        ivOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GPreviewBuilder.from(itemView.getContext())
                        .setData(ivOne, smallImage, bigImage, -1)
                        .start();
                LayoutDataStatisticHelper.reportOnePicClick(commonCardData);
            }
        });

        if (lableOne != null) {
            if (ImageUrlUtil.isWideImage(thumbUrl)) {
                lableOne.setVisibility(View.VISIBLE);
                lableOne.setText("长图");
            } else if (isGif) {
                lableOne.setVisibility(View.VISIBLE);
                lableOne.setText("GIF");
            } else {
                lableOne.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fills photoViews with a card's images, preferring yuntuPics with its parallel thumbPics,
     * originUrls and photoTypes lists, and falling back to pics only when yuntuPics is null. Each
     * branch runs only when its list has at least as many entries as there are views, so a
     * non-null yuntuPics shorter than photoViews binds nothing at all. tagViews is indexed by the
     * same positions as photoViews, so it must be at least as long.
     */
    public static void layoutMutiPic(final View itemView, final List<ImageView> photoViews, final List<TextView> tagViews, final TextView tagCount, final CommonCardData cardData) {
        if (cardData.yuntuPics != null && cardData.yuntuPics.size() >= photoViews.size()) {
            // The count badge appears only above three images: five entries show the count
            // followed by 张, three or fewer hide it.
            if (tagCount != null && cardData.yuntuPics.size() > 3) {
                tagCount.setVisibility(View.VISIBLE);
                tagCount.setText(cardData.yuntuPics.size() + "张");
            } else if (tagCount != null) {
                tagCount.setVisibility(View.GONE);
            }

            KeyIntMap.get("screen.width");
            KeyIntMap.get("screen.height");

            final List<String> thumbUrls = cardData.thumbPics;
            final List<String> originUrls = cardData.originUrls;
            final List photoTypes = cardData.photoTypes;
            // Stops at the shortest of photoViews, yuntuPics and thumbUrls; for 3 views, 9 pics
            // and 2 thumbnails only the first two views are bound. originUrls is indexed at the
            // same position, so it must hold at least as many entries.
            for (int i = 0; i < photoViews.size() && i < cardData.yuntuPics.size() && i < thumbUrls.size(); i++) {
                ImageView imageView = photoViews.get(i);

                final Thumbnail thumbnail = cardData.yuntuPics.get(i);
                final String thumbnailUrl = thumbUrls.get(i);
                final String originUrl = originUrls.get(i);
                //只显示缩略图
                final String finalUrl = TextUtils.isEmpty(thumbnailUrl) ? originUrl : thumbnailUrl;

                // GIFs load the plain URL with RGB_565 decoding, two bytes per pixel instead of
                // four for ARGB_8888; other images load through a GlideUrl from BitmapUtil and are
                // skipped when no URL is left.
                if (thumbnail.getType().equalsIgnoreCase("gif")) {
                    Glide.with(itemView)
                            .load(finalUrl)
                            .apply(new RequestOptions().format(DecodeFormat.PREFER_RGB_565))
                            .into(imageView);
                } else if (!TextUtils.isEmpty(finalUrl)) {
                    GlideUrl glideUrl = BitmapUtil.toGlideUrl(finalUrl);
                    Glide.with(itemView)
                            .load(glideUrl)
                            .into(imageView);
                }

                final int pos = i;
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the preview at this position over every view, handing over the
                        // full URL and type lists; a slot with no URL ignores taps.
                        if (!TextUtils.isEmpty(finalUrl)) {
                            GPreviewBuilder.from(itemView.getContext())
                                    .setData(pos, photoViews, thumbUrls, originUrls, photoTypes)
                                    .start();
                        }
                    }
                });

                TextView tag = tagViews.get(i);
                if (tag != null) {
                    // Matches the earlier gif check since case is ignored. Otherwise height over
                    // width above 2 gets the long-image label: 300x700 gives 2.33 and shows it,
                    // 300x600 gives exactly 2 and hides it. The 1.f factor forces float division,
                    // so a zero width gives infinity or NaN instead of throwing.
                    if (thumbnail.getType().equalsIgnoreCase("GIF")) {
                        tag.setText("GIF");
                        tag.setVisibility(View.VISIBLE);
                    } else if (thumbnail.getHeight() * 1.f / thumbnail.getWidth() > 2) {
                        tag.setText("长图");
                        tag.setVisibility(View.VISIBLE);
                    } else {
                        tag.setVisibility(View.GONE);
                    }
                }
            }
        } else if (cardData.yuntuPics == null && cardData.pics.size() >= photoViews.size()) {
            if (tagCount != null && cardData.pics.size() > 3) {
                tagCount.setVisibility(View.VISIBLE);
                tagCount.setText(cardData.pics.size() + "张");
            } else if (tagCount != null) {
                tagCount.setVisibility(View.GONE);
            }

            final List<String> thumbUrls = new ArrayList<>();
            final List<String> originUrls = new ArrayList<>();
            // URLs are built by appending suffixes, e.g. entry p becomes p/500 for the thumbnail
            // and p/0 for the original. The lists cover every entry in pics and are shared by
            // every view's listener.
            for (int i = 0; i < cardData.pics.size(); i++) {
                String pic = cardData.pics.get(i);
                String thumb = pic + "/500";
                String origin = pic + "/0";
                thumbUrls.add(thumb);
                originUrls.add(origin);
            }

            // Every view is bound here, since the branch guard ensures pics has at least
            // photoViews.size() entries.
            for (int i = 0; i < photoViews.size(); i++) {
                ImageView imageView = photoViews.get(i);
                String pic = cardData.pics.get(i);
                String thumb = pic + "/500";

                TextView tag = tagViews.get(i);
                if (tag != null) {
                    // In this path a GIF is recognised only by the _gif_ substring in the URL, and
                    // no long-image label is set.
                    if (pic.contains("_gif_")) {
                        tag.setText("GIF");
                        tag.setVisibility(View.VISIBLE);
                    } else {
                        tag.setVisibility(View.GONE);
                    }
                }

                BitmapUtil.loadImage(itemView.getContext(), imageView, thumb);

                final int pos = i;
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // photoTypes is null here because pics carries no type list.
                        GPreviewBuilder.from(itemView.getContext())
                                .setData(pos, photoViews, thumbUrls, originUrls, null)
                                .start();
                    }
                });
            }
        }
    }

    /**
     * Makes the whole item open its article. The article is read from the card at click time, so a
     * value set after binding is used; it is routed by its open type through setOnClickListener
     * and then the click is reported. A null article only logs and reports nothing.
     */
    public static void initItemViewOnClickListener(final View itemView, final CommonCardData commonCardData) {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewArticle articleInfo = commonCardData.articleInfo;
                if (articleInfo == null) {
                    Log.d(TAG, "onClick: article is null!");
                } else {
                    int openType = articleInfo.getOpenType();
                    setOnClickListener(itemView, v.getContext(), articleInfo.getId(), openType, articleInfo);
                    LayoutDataStatisticHelper.reportClick(commonCardData);
                }
            }
        });
    }

    /**
     * Redraws the follow controls from the card's followed flag: followed makes the icon INVISIBLE
     * (keeping its space) and shows the followed text in color_A3A3A3; otherwise the icon is shown
     * with the follow text in color_FF6E2F. Either view may be null and is then skipped.
     */
    public static void updateFocus(ImageView ivFocus, TextView tvFocus, CommonCardData commonCardData) {
        if (commonCardData.getCardIsFollowed()) {
            if (ivFocus != null) {
                ivFocus.setVisibility(View.INVISIBLE);
            }
            if (tvFocus != null) {
                tvFocus.setText("已关注");
                tvFocus.setTextColor(tvFocus.getResources().getColor(R.color.color_A3A3A3));
            }
        } else {
            if (ivFocus != null) {
                ivFocus.setVisibility(View.VISIBLE);
            }
            if (tvFocus != null) {
                tvFocus.setText("关注");
                tvFocus.setTextColor(tvFocus.getResources().getColor(R.color.color_FF6E2F));
            }
        }
    }

    /**
     * Toggles the card's topic follow state on tap. Guests get the login dialog and offline users
     * a toast, and neither reaches the network. Otherwise the action is reported, the icon hidden,
     * the progress view shown and the label faded out over 200 ms before FollowStateStore is asked
     * for the opposite of the current state.
     */
    public static void setFocusTopicListener(final View itemView, final View topicFocusLayout, final ImageView iv_focus_topic, final TextView tv_topic_focus, final CommonCardData commonCardData) {
        topicFocusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (UserManager.getInstance().isGuest()) {
                    LoginDialogActivity.start(itemView.getContext());
                } else {
                    if (!NetworkUtil2.isNetworkAvailable(v.getContext())) {
                        ToastUtil.show(v.getContext(), R.string.no_network_load_data_tip);
                    } else {
                        commonCardData.reportAction("LDRecommendFollowTopicClickButton");

                        // Captured before the request, so the callback flips the state as it was
                        // at tap time.
                        final boolean isFollow = commonCardData.getCardIsFollowed();
                        boolean followedNow = commonCardData.getCardIsFollowed();

                        iv_focus_topic.setVisibility(View.INVISIBLE);
                        topicFocusLayout.findViewById(R.id.topic_focus_progress).setVisibility(View.VISIBLE);
                        topicFocusLayout.findViewById(R.id.tv_hot_focus).animate().alpha(0f).setDuration(200L).start();
                        boolean follow = !followedNow;
                        FollowStateStore.followTopic(v.getContext(), String.valueOf(commonCardData.topicId), follow, new FollowStateStore.TopicFollowCallback() {

                            @Override
                            public void onFollowTopicSucess(BaseData data, String logoUrl) {
                                // Only errno 0 flips the stored flag; any other errno shows the
                                // server message and keeps the old state. Both outcomes hide the
                                // progress view and fade the label back in, then updateFocus
                                // redraws from the flag, which also makes the hidden icon match it
                                // again.
                                if (data.getResult().getErrno() == 0) {
                                    commonCardData.setFollowed(!isFollow);
                                    topicFocusLayout.findViewById(R.id.topic_focus_progress).setVisibility(View.INVISIBLE);
                                    topicFocusLayout.findViewById(R.id.tv_hot_focus).animate().alpha(1f).setDuration(200L).start();
                                } else {
                                    ToastUtil.show(data.getResult().getErrmsg());
                                    topicFocusLayout.findViewById(R.id.topic_focus_progress).setVisibility(View.INVISIBLE);
                                    topicFocusLayout.findViewById(R.id.tv_hot_focus).animate().alpha(1f).setDuration(200L).start();
                                }
                                updateFocus(iv_focus_topic, tv_topic_focus, commonCardData);
                            }

                            @Override
                            public void onFollowTopicFail(BaseData data, String logoUrl) {
                                // Failure leaves the flag unchanged, so updateFocus puts the views
                                // back to the state before the tap.
                                ToastUtil.show(v.getContext(), R.string.passport_string_content_net_no_conn);
                                topicFocusLayout.findViewById(R.id.topic_focus_progress).setVisibility(View.INVISIBLE);
                                topicFocusLayout.findViewById(R.id.tv_hot_focus).animate().alpha(1f).setDuration(200L).start();
                                updateFocus(iv_focus_topic, tv_topic_focus, commonCardData);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Shows the comment as name, colon, content in one TextView, or hides the container when the
     * card has none. The name part is a clickable span that opens the author's user center. The
     * view's own click listener opens the article by open type and id together with the comment
     * id, and returns early when articleInfo is null.
     */
    public static void layoutComment(final Context context, View LL_comment_container, TextView tvComment, final CommonCardData commonCardData) {
        final NewComment commentInfo = commonCardData.commentInfo;
        if (commentInfo == null) {
            LL_comment_container.setVisibility(View.GONE);
        } else {
            LL_comment_container.setVisibility(View.VISIBLE);

            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentNavigator.openUserCenter(v.getContext(), commentInfo.getAuthorInfo().getUid());
                }
            };

            String name = commentInfo.getAuthorInfo().getNickName();
            String content = commentInfo.getContent();

            SpannableString spannableString = new SpannableString(name + ": " + content);
            // The span covers characters 0 to name.length(); for name Ann and content hi the text
            // is Ann: hi and only Ann is colored and clickable.
            spannableString.setSpan(new CommentClickable(clickListener, context.getResources().getColor(R.color.color_597cbb)),
                    0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            tvComment.setText(spannableString);
            // LinkMovementMethod is what delivers taps to the ClickableSpan.
            tvComment.setMovementMethod(LinkMovementMethod.getInstance());
            tvComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NewArticle articleInfo = commonCardData.articleInfo;
                    Log.d(TAG, "onClick: ...articleInfo:" + articleInfo);
                    if (articleInfo == null) {
                        return;
                    }
                    // The comment id is read from the card at click time, not from the commentInfo
                    // captured at bind time.
                    IntentNavigator.openArticleByTypeAndComment(v.getContext(), String.valueOf(articleInfo.getOpenType()), String.valueOf(articleInfo.getId()), true, String.valueOf(commonCardData.commentInfo.getId()));
                }
            });

        }
    }

    /**
     * Prepares the player for the card's video: picks an id, registers the video URL with
     * ViewTextCache under it, sets cover, duration and stat info, builds request headers, then
     * gives the player its id and article. The id is the article id, or the parsed answerId when
     * there is no article; a non-numeric answerId makes Integer.parseInt throw
     * NumberFormatException. commonCardData.video must be non-null.
     */
    public static void layoutVideo(SGVideoPlayerImpl videoPlayer, final CommonCardData commonCardData) {
        NewVideo video = commonCardData.video;
        final NewArticle articleInfo = commonCardData.articleInfo;

        int kfid;
        if (articleInfo != null) {
            kfid = articleInfo.getId();
        } else {
            kfid = Integer.parseInt(commonCardData.answerId);
        }

        ViewTextCache.getInstance().putFallback(kfid, video.getVideoUrl());

        // A cover is set only when a thumbnail URL exists.
        if (video.getYuntuVideoPic() != null && video.getYuntuVideoPic().getThumbnailUrl() != null) {
            videoPlayer.getController().setCoverImage(video.getYuntuVideoPic().getThumbnailUrl());
        }

        // getVideoAction throws for card types it does not recognise, so binding fails for them.
        videoPlayer.setStatInfo(commonCardData.dataType, commonCardData.id, "0", LayoutDataStatisticHelper.getVideoAction(commonCardData));
        videoPlayer.getController().setLength(video.getVideoDuration());

        // Referer is the article's source URL when it is non-empty, otherwise
        // NetworkUtils.getReferer; User-Agent comes from the video_agent string resource. The
        // capacity of 2 fits these two headers.
        HashMap<String, String> headers = new HashMap<>(2);
        if (articleInfo != null) {
            String srcUrl = articleInfo.getSrcUrl();
            if (TextUtils.isEmpty(srcUrl)) {
                headers.put("Referer", NetworkUtils.getReferer(videoPlayer.getContext()));
            } else {
                headers.put("Referer", srcUrl);
            }
        } else {
            headers.put("Referer", NetworkUtils.getReferer(videoPlayer.getContext()));
        }

        headers.put("User-Agent", videoPlayer.getContext().getString(R.string.video_agent));
        videoPlayer.setHeaders(headers);
        videoPlayer.setId(kfid);
        videoPlayer.setArticle(articleInfo);
    }

    /**
     * Opens the detail screen for id by openType: 0 through IntentNavigator.openArticleDetail, 1
     * TextDetailActivity, 11 VideoDetailActivity, 12 ImageDetailActivity, 2 WebViewDetailActivity
     * built from tag, and 1001 the question detail. Any other value, or 2 with a null tag, only
     * logs. For type 2 the tag must be a NewArticle or the cast throws ClassCastException.
     */
    public static void setOnClickListener(View itemView, Context context, int id, int openType, Object tag) {
        Log.d(TAG, "setOnClickListener: id:" + id + ", openType:" + openType);
        if (openType == 0) {
            IntentNavigator.openArticleDetail(context, String.valueOf(id));
        } else if (openType == 1) {
            Intent intent = new Intent(context, TextDetailActivity.class);
            intent.putExtra("key_article_id", String.valueOf(id));
            context.startActivity(intent);
        } else if (openType == 11) {
            Intent intent = new Intent(context, VideoDetailActivity.class);
            intent.putExtra("key_article_id", String.valueOf(id));
            //覆盖动画数据----小视频
            View view = itemView.findViewById(R.id.player_view);
            // Sends the on-screen position and size of the item's player_view: a 720x405 view at
            // (0, 300) gives view_x 0, view_y 300, view_w 720 and view_h 405. An item without that
            // view sends none of these extras.
            if (view != null) {
                int[] viewLocation = new int[2];
                view.getLocationOnScreen(viewLocation);
                int viewWidth = view.getWidth();
                int viewHeight = view.getHeight();
                intent.putExtra("view_x", viewLocation[0]);
                intent.putExtra("view_y", viewLocation[1]);
                intent.putExtra("view_w", viewWidth);
                intent.putExtra("view_h", viewHeight);
            }
            context.startActivity(intent);
            // overridePendingTransition(0, 0) turns off the default window animation and exists
            // only on Activity, hence the type check.
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(0, 0);
            }
        } else if (openType == 12) {
            Intent intent = new Intent(context, ImageDetailActivity.class);
            intent.putExtra("key_article_id", String.valueOf(id));
            context.startActivity(intent);
        } else if (openType == 2 && tag != null) {
            NewArticle article = (NewArticle) tag;
            Intent intent = new Intent(context, WebViewDetailActivity.class);
            // The web screen gets a WebArticleInfo copied from the article: id as a string, source
            // URL, praise and comment counts, and the current user's praised and collected flags,
            // with open type fixed at 2.
            WebArticleInfo webArticleInfo = new WebArticleInfo();
            webArticleInfo.setOpenType(2);
            webArticleInfo.setId(article.getId() + "");
            webArticleInfo.setUrl(article.getSrcUrl());
            webArticleInfo.setPraiseCount(article.getPraisedNum());
            webArticleInfo.setCommentCount(article.getCommentNum());
            webArticleInfo.setPraised(article.getIsCurUserPraise());
            webArticleInfo.setCollected(article.getIsCurUserCollect());
            intent.putExtra("web_article_info", webArticleInfo);
            context.startActivity(intent);
        } else if (openType == 1001) {
            IntentNavigator.openQuestionDetail(context, id + "");
        }
    }

    /**
     * Same flow as setFocusTopicListener but follows a user through HttpExecutor.followUser,
     * passing the card's topicId as the id, and reports a different action. The icon is not hidden
     * before the request; updateFocus sets it afterwards.
     */
    public static void setFocusListener(final View itemView, final View topicFocusLayout, final ImageView iv_focus_topic, final TextView tv_topic_focus, final CommonCardData commonCardData) {
        topicFocusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (UserManager.getInstance().isGuest()) {
                    LoginDialogActivity.start(itemView.getContext());
                } else {
                    if (!NetworkUtil2.isNetworkAvailable(v.getContext())) {
                        ToastUtil.show(v.getContext(), R.string.no_network_load_data_tip);
                    } else {
                        commonCardData.reportAction("LDRecommentFollowPeopleClickButton");
                        final boolean isFollow = commonCardData.getCardIsFollowed();

                        topicFocusLayout.findViewById(R.id.topic_focus_progress).setVisibility(View.VISIBLE);
                        topicFocusLayout.findViewById(R.id.tv_hot_focus).animate().alpha(0f).setDuration(200L).start();
                        HttpExecutor.followUser(v.getContext(), String.valueOf(commonCardData.topicId), (!isFollow),
                                new HttpRequestCallBack<BaseData>() {
                                    @Override
                                    public void onError(IOException e) {
                                        // Both callbacks switch to the UI thread through
                                        // ThreadUtil before touching views, because Android views
                                        // may only be changed on the main thread.
                                        ThreadUtil.runOnUiThread(new Runnable() {

                                            @Override
                                            public void run() {
                                                ToastUtil.show(v.getContext(), R.string.passport_string_content_net_no_conn);
                                                topicFocusLayout.findViewById(R.id.topic_focus_progress).setVisibility(View.INVISIBLE);
                                                topicFocusLayout.findViewById(R.id.tv_hot_focus).animate().alpha(1f).setDuration(200L).start();
                                                updateFocus(iv_focus_topic, tv_topic_focus, commonCardData);
                                            }
                                        });
                                    }

                                    @Override
                                    public void onSuccess(final BaseData baseData) {
                                        ThreadUtil.runOnUiThread(new Runnable() {

                                            @Override
                                            public void run() {
                                                if (baseData.getResult().getErrno() == 0) {
                                                    commonCardData.setFollowed(!isFollow);
                                                    topicFocusLayout.findViewById(R.id.topic_focus_progress).setVisibility(View.INVISIBLE);
                                                    topicFocusLayout.findViewById(R.id.tv_hot_focus).animate().alpha(1f).setDuration(200L).start();
                                                } else {
                                                    ToastUtil.show(baseData.getResult().getErrmsg());
                                                    topicFocusLayout.findViewById(R.id.topic_focus_progress).setVisibility(View.INVISIBLE);
                                                    topicFocusLayout.findViewById(R.id.tv_hot_focus).animate().alpha(1f).setDuration(200L).start();
                                                }
                                                updateFocus(iv_focus_topic, tv_topic_focus, commonCardData);
                                            }
                                        });
                                    }
                                });
                    }
                }
            }
        });
    }

    /**
     * A ClickableSpan that forwards taps to the given listener and paints its text in a fixed
     * color with the default link underline turned off.
     */
    static class CommentClickable extends ClickableSpan implements View.OnClickListener {
        private final View.OnClickListener mListener;
        private final int mColor;

        public CommentClickable(View.OnClickListener l, int color) {
            mListener = l;
            mColor = color;
        }

        @Override
        public void onClick(View v) {
            mListener.onClick(v);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(mColor);
            ds.setUnderlineText(false);
        }
    }
}
