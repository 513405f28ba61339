/*
 * Feeds one RecyclerView detail page from a single list of ListData, where each entry's integer
 * type picks both the row layout and the view holder. Types 1–2 carry a Video, 3–6 a ReferComment,
 * 7–9 a ReferArticle, and 10–12 are static status rows. The owner calls setItems before any add or
 * insert, and sets the featured and latest counts, which only feed section titles.
 * getItemViewType2 folds row types into sections so TypedViewAdapter can build sticky titles
 * through createHeaderViewHolder and bindHeaderViewHolder. Praise and follow taps send HTTP
 * requests, apply successful results to the model and views on the UI thread, and broadcast the
 * change on the default EventBus.
 */
package com.evrovan.groupwenwen.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrorex.constant.MessageStrings;
import com.ralrorex.image.ImageLoader;
import com.ralrorex.image.view.SoGoImageView;
import com.ralrorex.model.distinct.BaseData;
import com.ralrorex.model.distinct.CommonResponse;
import com.ralrorex.model.distinct.Event;
import com.ralrorex.model.distinct.Result;
import com.ralrorex.model.distinct.Thumbnail;
import com.ralrorex.model.distinct.WebArticleInfo;
import com.ralrorex.model.domain.ListData;
import com.ralrorex.model.domain.ReferArticle;
import com.ralrorex.model.domain.ReferComment;
import com.ralrorex.model.domain.Video;
import com.ralrorex.model.pretty.Topic;
import com.ralrorex.util.NetworkUtils;
import com.ralrorex.util.ThreadUtil;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.core.account.UserManager;
import com.evrovan.groupwenwen.core.http.HttpExecutor;
import com.evrovan.groupwenwen.core.http.HttpRequestCallBack;
import com.evrovan.groupwenwen.deeplink.StatisticReporter;
import com.evrovan.groupwenwen.ui.activity.NewTopicDetailActivity;
import com.evrovan.groupwenwen.ui.activity.VideoDetailActivity;
import com.evrovan.groupwenwen.ui.activity.WebViewDetailActivity;
import com.evrovan.groupwenwen.ui.dialog.LoginDialogActivity;
import com.evrovan.groupwenwen.util.DensityUtil;
import com.evrovan.groupwenwen.util.FormatUtils;
import com.evrovan.groupwenwen.util.ImageUrlUtil;
import com.evrovan.groupwenwen.util.IntentNavigator;
import com.evrovan.groupwenwen.util.DisplayUtil;
import com.evrovan.groupwenwen.util.TimeUtils;
import com.evrovan.groupwenwen.util.ToastUtil;
import com.evrovan.groupwenwen.view.CollapseTextView;
import com.evrovan.groupwenwen.view.SGRichTextView;
import com.evrovan.groupwenwen.view.SpecialSquareLayout;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Single list for a detail page: an article header, video rows, featured and latest comments, and
 * status rows. It also supplies the suspended section titles for TypedViewAdapter.
 */
public class DetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements TypedViewAdapter {

    /**
     * Used to inflate rows, and by the non-static inner holders (video and both comment holders)
     * to start activities, show toasts and send requests; the static header holders use
     * itemView.getContext() instead.
     */
    private Context context;
    /**
     * Built once in the constructor from the same context and reused for every row and sticky
     * title.
     */
    private LayoutInflater inflater;
    /**
     * Null until setItems runs; getItemCount treats null as zero, but the add and insert methods
     * dereference it directly, so setItems must be called first. Index 0 is read as the article
     * header by setFollowed and by both praise callbacks.
     */
    private List<ListData> items;

    /**
     * Appears only in the featured-comments section title; 12 gives the title "精彩评论(12)". It
     * starts at 0 until setFeaturedCount is called.
     */
    private int featuredCount = 0;
    /**
     * Appears only in the latest-comments section title and is readable through getLatestCount;
     * the default 0 gives "最新评论(0)".
     */
    private int latestCount = 0;

    /**
     * The inflater is derived from this context once, so rows and titles inflate with the same
     * theme as the hosting screen.
     */
    public DetailAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the caller's list reference rather than building a new one, so later addItems and
     * insert calls change that same list; every row is then rebound.
     */
    public void setItems(List<ListData> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Appends to the current list and rebinds every row through notifyDataSetChanged instead of a
     * range notification, so all visible rows refresh, including the last-row divider rule in the
     * comment holders.
     */
    public void addItems(List<ListData> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * position must lie between 0 and the current size, as List.add requires; inserting at 0
     * pushes the header down, and setFollowed and the praise callbacks would then read the new
     * first entry as the header.
     */
    public void insertItem(int position, ListData item) {
        this.items.add(position, item);
        notifyDataSetChanged();
    }

    /**
     * Same index rules as insertItem; the whole batch is placed starting at position in its own
     * order, then every row is rebound.
     */
    public void insertItems(int position, List<ListData> items) {
        this.items.addAll(position, items);
        notifyDataSetChanged();
    }

    /**
     * 设置 Topic 关注状态
     */
    public void setFollowed(String topicId, int followStatus) {
        // Requires at least two entries, so a list holding only the header is left unchanged; the
        // header is expected at index 0.
        if (items != null && items.size() > 1) {
            ListData listData = items.get(0);
            // Only the header types 7, 8 and 9 carry a ReferArticle; any other first-row type
            // falls through and nothing changes.
            switch (listData.getType()) {
                case 7:
                case 8:
                case 9:
                    // The cast relies on types 7–9 always wrapping a ReferArticle; any other data
                    // object throws ClassCastException here.
                    ReferArticle article = (ReferArticle) listData.getData();
                    List<Topic> topicList = article.getTopicList();
                    if (topicList != null && topicList.size() > 0) {
                        // Only the first topic of the article is compared, and the id match
                        // ignores case, so "AbC" and "abc" count as the same topic.
                        Topic topic = topicList.get(0);
                        if (topicId.equalsIgnoreCase(topic.getId())) {
                            topic.setFollowed(followStatus);
                            // Rebinding row 0 makes the header holder run updateFollowState again
                            // from the updated Topic, so the follow button text and icon match
                            // followStatus.
                            notifyItemChanged(0);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Does not notify the adapter; the new count shows up the next time a featured section title
     * is bound.
     */
    public void setFeaturedCount(int featuredCount) {
        this.featuredCount = featuredCount;
    }

    /**
     * Exposes the count last set by setLatestCount; nothing inside the adapter changes it.
     */
    public int getLatestCount() {
        return latestCount;
    }

    /**
     * Like setFeaturedCount, this only stores the value; the latest title picks it up on its next
     * bind.
     */
    public void setLatestCount(int latestCount) {
        this.latestCount = latestCount;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type outside 1–12 leaves this null, so every ListData type put into the list must be
        // one of the cases below.
        RecyclerView.ViewHolder viewHolder = null;
        // 1-2 视频, 3-5 精彩评论, 6 最新评论, 7-9 文章头部, 10 暂无评论, 11 网络错误, 12 页面不存在
        switch (viewType) {
            case 1:
            case 2:
                // Types 1 and 2 share one layout and holder; VideoViewHolder.bind tells them apart
                // only by which divider it shows.
                View videoView = inflater.inflate(R.layout.layout_detail_video, parent, false);
                viewHolder = new VideoViewHolder(videoView);
                break;
            case 3:
            case 4:
            case 5:
                // Types 3–5 share the comment layout with type 6, but use a holder whose bind
                // varies dividers and the "more" row by type.
                View commentView = inflater.inflate(R.layout.layout_detail_comment, parent, false);
                viewHolder = new CommentViewHolder(commentView);
                break;
            case 6:
                // Same layout as the featured rows, but LatestCommentViewHolder shows no "more"
                // row and uses a single divider setup.
                View commentLatestView = inflater.inflate(R.layout.layout_detail_comment, parent, false);
                viewHolder = new LatestCommentViewHolder(commentLatestView);
                break;
            case 7:
                View richTextHeader = inflater.inflate(R.layout.layout_detail_header_for_rich_text, parent, false);
                viewHolder = new RichTextHeaderViewHolder(richTextHeader);
                break;
            case 8:
                View wbHeaderView = inflater.inflate(R.layout.layout_detail_header_for_wb, parent, false);
                viewHolder = new WbHeaderViewHolder(wbHeaderView);
                break;
            case 9:
                View videoHeader = inflater.inflate(R.layout.layout_detail_header_for_video, parent, false);
                viewHolder = new VideoTopicHeaderViewHolder(videoHeader);
                break;
            // Types 10–12 are static rows; onBindViewHolder has no case for them, so their layouts
            // are shown exactly as inflated.
            case 10:
                View emptyCommentView = inflater.inflate(R.layout.layout_detail_empty_comment, parent, false);
                viewHolder = new EmptyCommentViewHolder(emptyCommentView);
                break;
            case 11:
                View networkErrorView = inflater.inflate(R.layout.list_item_error_network, parent, false);
                viewHolder = new NetworkErrorViewHolder(networkErrorView);
                break;
            case 12:
                View pageNotFoundView = inflater.inflate(R.layout.list_item_page_not_found, parent, false);
                viewHolder = new PageNotFoundViewHolder(pageNotFoundView);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Switches on the same type that chose the holder in onCreateViewHolder, so each cast
        // below matches the class created for that type.
        switch (getItemViewType(position)) {
            case 1:
            case 2:
                VideoViewHolder videoHeader = (VideoViewHolder) holder;
                // The holder gets the whole list and the position so it can read both the Video
                // and the row type, which decides the divider.
                videoHeader.bind(position, items);
                break;
            case 3:
            case 4:
            case 5:
                CommentViewHolder commentHeader = (CommentViewHolder) holder;
                // featuredCount is passed along, but the displayed count comes only from
                // bindSuspendTitle.
                commentHeader.bind(position, featuredCount, items);
                break;
            case 6:
                LatestCommentViewHolder latestCommentViewHolder = (LatestCommentViewHolder) holder;
                latestCommentViewHolder.bind(position, latestCount, items);
                break;
            case 7:
                RichTextHeaderViewHolder richTextHeader = (RichTextHeaderViewHolder) holder;
                // The three header cases unwrap the ReferArticle here and hand only the article to
                // the holder, which keeps it for its click handlers.
                ListData listData = items.get(position);
                ReferArticle referArticle = (ReferArticle) listData.getData();
                richTextHeader.bind(referArticle);
                break;
            case 8:
                WbHeaderViewHolder wbHeaderViewHolder = (WbHeaderViewHolder) holder;
                listData = items.get(position);
                referArticle = (ReferArticle) listData.getData();
                wbHeaderViewHolder.bind(referArticle);
                break;
            case 9:
                VideoTopicHeaderViewHolder videoTopicHeaderViewHolder = (VideoTopicHeaderViewHolder) holder;
                listData = items.get(position);
                referArticle = (ReferArticle) listData.getData();
                videoTopicHeaderViewHolder.bind(referArticle);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so the adapter can be attached before setItems without
        // crashing.
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The row type is exactly ListData.getType(); RecyclerView only asks for positions below
        // getItemCount, so the null list is never reached here.
        return items.get(position).getType();
    }

    @Override
    public int getItemViewType2(int position) {
        // -1 is returned for rows with no section: headers 7–9 and status rows 11 and 12.
        int sectionViewType = -1;
        int listItemViewType = getItemViewType(position);
        // Groups row types into sections: types 1–2 give 1, types 3–5 give 2, type 6 gives 3 and
        // type 10 gives 4. For example, rows of types 3, 3, 5 all return 2 and fall under one
        // sticky title.
        switch (listItemViewType) {
            case 1:
            case 2:
                sectionViewType = 1;
                break;
            case 3:
            case 4:
            case 5:
                sectionViewType = 2;
                break;
            case 6:
                sectionViewType = 3;
                break;
            case 10:
                sectionViewType = 4;
                break;
        }
        return sectionViewType;
    }

    @Override
    public RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent, int viewType) {
        // Delegates so the sticky title holder can also be created directly through the public
        // createSuspendTitleViewHolder.
        return createSuspendTitleViewHolder(parent, viewType);
    }

    @Override
    public void bindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast assumes the holder came from createHeaderViewHolder, which only ever returns a
        // SuspendTitleViewHolder.
        bindSuspendTitle((SuspendTitleViewHolder) holder, position);
    }

    /**
     * Every section shares one title layout; only the text set in bindSuspendTitle differs.
     */
    public SuspendTitleViewHolder createSuspendTitleViewHolder(ViewGroup parent, int viewType) {
        View suspendTitleView = inflater.inflate(R.layout.layout_detail_suspend_title, parent, false);
        SuspendTitleViewHolder viewHolder = new SuspendTitleViewHolder(suspendTitleView);
        return viewHolder;
    }

    public void bindSuspendTitle(SuspendTitleViewHolder holder, int position) {
        // Stays empty for rows with no section, so a title bound for a header or error row shows
        // blank text.
        String title = "";
        switch (getItemViewType(position)) {
            case 1:
            case 2:
                title = "更多精彩";
                break;
            case 3:
            case 4:
            case 5:
                // Reads the current count at bind time; with featuredCount 7 the title reads
                // "精彩评论(7)".
                title = "精彩评论(" + featuredCount + ")";
                break;
            case 6:
                title = "最新评论(" + latestCount + ")";
                break;
            case 10:
                title = "暂无评论";
                break;
        }
        // The title is set on every bind because title holders can be reused across sections.
        holder.setDesc(title);
    }

    /**
     * Public and static so sticky-header code outside the adapter can hold it; it exposes only
     * setDesc.
     */
    public static class SuspendTitleViewHolder extends RecyclerView.ViewHolder {
        private TextView descView;

        public SuspendTitleViewHolder(View itemView) {
            super(itemView);
            descView = (TextView) itemView.findViewById(R.id.tv_detail_suspend_desc);
        }

        public void setDesc(String desc) {
            descView.setText(desc);
        }
    }

    /**
     * Holds a video row; it is non-static because its click handler needs the adapter's context to
     * start an activity.
     */
    private class VideoViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView sourceView;
        private TextView playAmountView;
        private ImageView posterView;
        private TextView durationView;
        private ViewGroup layoutVideo;
        private View dividerItem;
        private View dividerModule;

        public VideoViewHolder(View itemView) {
            super(itemView);
            layoutVideo = (ViewGroup) itemView.findViewById(R.id.layout_video);
            titleView = (TextView) itemView.findViewById(R.id.tv_video_title);
            sourceView = (TextView) itemView.findViewById(R.id.tv_video_source);
            playAmountView = (TextView) itemView.findViewById(R.id.tv_play_amount);
            durationView = (TextView) itemView.findViewById(R.id.tv_video_duration);
            posterView = (ImageView) itemView.findViewById(R.id.sdv_video_poster);
            dividerItem = itemView.findViewById(R.id.view_divider_item);
            dividerModule = itemView.findViewById(R.id.view_divider_module);
        }

        /**
         * Reads its own entry from the shared list; the data must be a Video, or the cast throws
         * ClassCastException.
         */
        public void bind(int position, List<ListData> items) {
            ListData listData = items.get(position);
            int listDataType = listData.getType();
            final Video video = (Video) listData.getData();
            // Type 1 shows the item divider and type 2 the module divider; both cases set both
            // views because a recycled holder keeps the previous row's visibility.
            switch (listDataType) {
                case 1:
                    dividerItem.setVisibility(View.VISIBLE);
                    dividerModule.setVisibility(View.GONE);
                    break;
                case 2:
                    dividerItem.setVisibility(View.GONE);
                    dividerModule.setVisibility(View.VISIBLE);
                    break;
            }
            titleView.setText(video.getTitle());
            sourceView.setText(video.getOriginName());
            // The play count is shown followed by the suffix "次播放", e.g. 120 becomes "120次播放".
            playAmountView.setText(video.getPlayCount() + "次播放");
            if (video.getDuration() != 0) {
                durationView.setVisibility(View.GONE);
                durationView.setText(FormatUtils.formatDuration(video.getDuration()));
            } else {
                durationView.setVisibility(View.GONE);
            }
            // A cover ending in .jpg, .png or .gif (any case, since it is lower-cased first) loads
            // unchanged; any other cover gets "/300" appended, so "cover/abc" loads
            // "cover/abc/300".
            if (!TextUtils.isEmpty(video.getCover()) && (video.getCover().toLowerCase().endsWith
                    (".jpg") || video.getCover().toLowerCase().endsWith(".png") || video.getCover().toLowerCase().endsWith(".gif"))) {
                ImageLoader.forView(posterView).loadUrl(video.getCover());
            } else {
                ImageLoader.forView(posterView).loadUrl(video.getCover() + "/300");
            }
            // The listener is replaced on each bind so it captures this row's video; it opens
            // VideoDetailActivity with the article id under "key_article_id".
            layoutVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, VideoDetailActivity.class);
                    intent.putExtra("key_article_id", video.getArticleId());
                    context.startActivity(intent);
                }
            });
        }
    }


    /**
     * Holds featured comment rows (types 3–5); it is non-static because it reads the adapter's
     * context, items and getItemCount.
     */
    private class CommentViewHolder extends RecyclerView.ViewHolder {
        private SoGoImageView avatarView;
        private TextView nicknameView;
        private TextView replyMarkView;
        private TextView replyNicknameView;
        private TextView timeView;
        private TextView contentView;
        private ViewGroup referLayout;
        private CollapseTextView referContentView;
        private TextView replyButton;
        private TextView praiseButton;
        private View dividerItem;
        private ViewGroup moreLayout;
        private View dividerModule;

        public CommentViewHolder(View itemView) {
            super(itemView);
            avatarView = (SoGoImageView) itemView.findViewById(R.id.iv_avatar);
            nicknameView = (TextView) itemView.findViewById(R.id.tv_nickname);
            replyMarkView = (TextView) itemView.findViewById(R.id.tv_reply_mark);
            replyNicknameView = (TextView) itemView.findViewById(R.id.tv_reply_nickname);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            contentView = (TextView) itemView.findViewById(R.id.tv_content);
            referLayout = (ViewGroup) itemView.findViewById(R.id.layout_refer_comment);
            referContentView = (CollapseTextView) itemView.findViewById(R.id.tv_refer_content);
            replyButton = (TextView) itemView.findViewById(R.id.tv_comment_reply);
            praiseButton = (TextView) itemView.findViewById(R.id.tv_comment_praise);
            dividerItem = itemView.findViewById(R.id.view_divider_item);
            moreLayout = (ViewGroup) itemView.findViewById(R.id.layout_more);
            dividerModule = itemView.findViewById(R.id.view_divider_module);
        }

        /**
         * The data must be a ReferComment; everything the row shows and every click handler refers
         * to this final comment.
         */
        public void bind(int position, int featuredCount, List<ListData> items) {
            ListData listData = items.get(position);
            int listDataType = listData.getType();
            final ReferComment comment = (ReferComment) listData.getData();

            // Type 3 is a plain row with the item divider. Type 4 shows the module divider below a
            // top margin. Type 5 shows the "more" row and a module divider with no top margin.
            switch (listDataType) {
                case 3:
                    dividerItem.setVisibility(View.VISIBLE);
                    moreLayout.setVisibility(View.GONE);
                    dividerModule.setVisibility(View.GONE);
                    break;
                case 4:
                    dividerItem.setVisibility(View.GONE);
                    moreLayout.setVisibility(View.GONE);
                    // The 14 and 8 density-independent values are converted to pixels for the
                    // current screen before being used as the margin and the height.
                    int marginTop = DensityUtil.dip2px(context, 14.0F);
                    int moduledividerHeight = DensityUtil.dip2px(context, 8.0F);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup
                            .LayoutParams.MATCH_PARENT, moduledividerHeight);
                    params.topMargin = marginTop;
                    // New layout params are set on every bind because a recycled holder keeps the
                    // last params; LinearLayout.LayoutParams assumes the divider's parent is a
                    // LinearLayout.
                    dividerModule.setLayoutParams(params);
                    dividerModule.setVisibility(View.VISIBLE);
                    break;
                // Only this case makes moreLayout visible, so the load-more click can only come
                // from a type 5 row.
                case 5:
                    dividerItem.setVisibility(View.GONE);
                    moreLayout.setVisibility(View.VISIBLE);
                    int moduledividerHeight2 = DensityUtil.dip2px(context, 8.0F);
                    LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(ViewGroup
                            .LayoutParams.MATCH_PARENT, moduledividerHeight2);
                    params2.topMargin = 0;
                    dividerModule.setLayoutParams(params2);
                    dividerModule.setVisibility(View.VISIBLE);
                    break;
            }
            // With no author the nickname is cleared; with an author the avatar loads only when a
            // portrait URL is present.
            if (comment.getAuthor() != null) {
                if (!TextUtils.isEmpty(comment.getAuthor().getPortraitUrl())) {
                    avatarView.loadUri(Uri.parse(comment.getAuthor().getPortraitUrl()));
                }
                nicknameView.setText(comment.getAuthor().getNickName());
            } else {
                nicknameView.setText("");
            }
            contentView.setText(comment.getContent());
            timeView.setText(TimeUtils.formatRelativeTime(comment.getTime()));
            // Author is checked again at click time, so a comment without an author ignores taps
            // on the avatar and nickname.
            avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (comment.getAuthor() != null) {
                        // 进入用户详情页面
                        IntentNavigator.openUserCenter(context, comment.getAuthor().getUid());
                    }
                }
            });
            nicknameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (comment.getAuthor() != null) {
                        IntentNavigator.openUserCenter(context, comment.getAuthor().getUid());
                    }
                }
            });
            // The reply mark, replied nickname and quoted block appear only when the referred text
            // is non-empty, and are hidden otherwise so recycled rows do not keep an old quote.
            if (!TextUtils.isEmpty(comment.getReferCommentContent())) {
                replyMarkView.setVisibility(View.VISIBLE);
                replyNicknameView.setVisibility(View.VISIBLE);
                referLayout.setVisibility(View.VISIBLE);

                // getReferComment() is dereferenced whenever referred text exists, so that object
                // must be non-null in that case.
                String nickname = comment.getReferComment().getNickName();
                // The nickname is wrapped in a colored font tag and followed by a colon and the
                // quoted text; for nickname A and text hi the markup is "<font
                // color='#597CBB'>A:</font>hi", rendered through Html.fromHtml.
                String referContent = "<font color='#597CBB'>" + nickname + ":</font>" +
                        comment.getReferCommentContent();
                replyNicknameView.setText(nickname);
                referContentView.setText(Html.fromHtml(referContent));
            } else {
                replyMarkView.setVisibility(View.GONE);
                replyNicknameView.setVisibility(View.GONE);
                referLayout.setVisibility(View.GONE);
            }
            // Zero praises show the bare label "赞"; 5 praises show "赞5".
            int praised = comment.getPraisedNumber();
            if (praised == 0) {
                praiseButton.setText("赞");
            } else {
                praiseButton.setText("赞" + praised);
            }
            // Any isPraise above 0 counts as already praised; both branches set the icon and color
            // so a recycled row never keeps another comment's state.
            if (comment.getIsPraise() > 0) {
                praiseButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_item_praised, 0, 0, 0);
                praiseButton.setTextColor(Color.parseColor("#FF6E2F"));
            } else {
                praiseButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_item_praise, 0, 0, 0);
                praiseButton.setTextColor(Color.parseColor("#4F4F4F"));
            }

            // getItemCount here is the adapter's, so only the very last row of the whole list
            // qualifies, e.g. position 19 of 20. INVISIBLE keeps the divider's space while hiding
            // it.
            if (getAdapterPosition() == getItemCount() - 1) {
                dividerItem.setVisibility(View.INVISIBLE);
                dividerModule.setVisibility(View.GONE);
            }
            // Posts the comment itself on the default EventBus; a subscriber elsewhere handles
            // replying.
            replyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Event.CommentReplyEvent event = new Event.CommentReplyEvent();
                    event.comment = comment;
                    EventBus.getDefault().post(event);
                }
            });
            // A praised comment only shows a toast on tap; otherwise praiseComment runs its checks
            // and the request.
            praiseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (comment.getIsPraise() > 0) {
                        ToastUtil.show(context, "已经赞过了");
                    } else {
                        praiseComment(comment);
                    }
                }
            });
            // Posts a bare CommentLoadMoreEvent; the row is visible only for type 5.
            moreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new Event.CommentLoadMoreEvent());
                }
            });
        }

        /**
         * Checks run in order: network first, so an offline guest sees the toast rather than the
         * login dialog; then guest login; then self-praise; only then is the request sent.
         */
        private void praiseComment(final ReferComment comment) {
            if (!NetworkUtils.isNetworkAvailable(context)) {
                ToastUtil.show(context, MessageStrings.serverBusyTip);
                return;
            }
            // Guests get the login dialog and no request is made.
            if (UserManager.getInstance().isGuest()) {
                LoginDialogActivity.start(context);
                return;
            }
            // Praising your own comment is refused when the current uid equals the author's uid;
            // the current uid must be non-null for this equals call.
            if (comment.getAuthor() != null && UserManager.getInstance().getUid()
                    .equals(comment.getAuthor().getUid())) {
                ToastUtil.show(context, "不能赞自己哦");
            } else {
                // The numeric comment id is sent as its decimal string, e.g. 42 becomes "42".
                HttpExecutor.submitCommentPraise(context, String.valueOf(comment.getId()),
                        new HttpRequestCallBack<CommonResponse>() {
                            @Override
                            public void onSuccess(CommonResponse data) {
                                // Success is routed through handleResponse, which changes the
                                // model and views only when errno is 0.
                                handleResponse(data);
                            }

                            // A helper on the anonymous callback rather than an override; only
                            // onSuccess calls it.
                            public void handleResponse(final CommonResponse response) {
                                // Views and the model change only inside runOnUiThread, so the
                                // update is correct whichever thread delivers the callback.
                                ThreadUtil.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // On errno 0 the local model is updated by hand instead of
                                        // reloading, so a rebind of this row shows the same state.
                                        if (response.getResult().getErrno() == 0) {
                                            // Increments from the stored count: 4 becomes 5 and
                                            // the button then reads "赞5".
                                            int praised = comment.getPraisedNumber() + 1;
                                            comment.setIsPraise(1);
                                            comment.setPraisedNumber(praised);
                                            praiseButton.setText("赞" + praised);
                                            // isPraise was just set to 1, so the praised icon and
                                            // color are applied.
                                            if (comment.getIsPraise() > 0) {
                                                praiseButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_item_praised, 0, 0, 0);
                                                praiseButton.setTextColor(Color.parseColor("#FF6E2F"));
                                            } else {
                                                praiseButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_item_praise, 0, 0, 0);
                                                praiseButton.setTextColor(Color.parseColor("#4F4F4F"));
                                            }
                                            // Reads the current first entry and, if it is a
                                            // ReferArticle header, posts ItemPraiseEvent with that
                                            // article's id so other screens can react.
                                            ListData listData = items.get(0);
                                            Object data = listData.getData();
                                            if (data != null && data instanceof ReferArticle) {
                                                ReferArticle article = (ReferArticle) data;
                                                Event.ItemPraiseEvent event = new Event.ItemPraiseEvent();
                                                event.id = article.getId();
                                                EventBus.getDefault().post(event);

                                            }
                                        }
                                    }
                                });
                            }

                            // Toasts the server's errmsg whenever errno is non-zero; onSuccess
                            // handles only the errno 0 case, so error messages come from here.
                            @Override
                            public void onResponse(final BaseData data) {
                                // The base handling runs first, then the error toast is posted to
                                // the UI thread.
                                super.onResponse(data);
                                ThreadUtil.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (data != null) {
                                            Result result = data.getResult();
                                            if (result.getErrno() != 0) {
                                                ToastUtil.show(context, result.getErrmsg());
                                            }
                                        }
                                    }
                                });
                            }

                            // A transport failure shows the same busy message as the offline
                            // check.
                            @Override
                            public void onError(IOException ex) {
                                ThreadUtil.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtil.show(context, MessageStrings.serverBusyTip);
                                    }
                                });
                            }
                        });
            }
        }
    }

    /**
     * Holds latest comment rows (type 6); the same structure as the featured holder, but with a
     * single divider setup and no load-more listener.
     */
    private class LatestCommentViewHolder extends RecyclerView.ViewHolder {
        private SoGoImageView avatarView;
        private TextView nicknameView;
        private TextView replyMarkView;
        private TextView replyNicknameView;
        private TextView timeView;
        private TextView contentView;
        private ViewGroup referLayout;
        private CollapseTextView referContentView;
        private TextView replyButton;
        private TextView praiseButton;
        private View dividerItem;
        private ViewGroup moreLayout;
        private View dividerModule;

        public LatestCommentViewHolder(View itemView) {
            super(itemView);
            avatarView = (SoGoImageView) itemView.findViewById(R.id.iv_avatar);
            nicknameView = (TextView) itemView.findViewById(R.id.tv_nickname);
            replyMarkView = (TextView) itemView.findViewById(R.id.tv_reply_mark);
            replyNicknameView = (TextView) itemView.findViewById(R.id.tv_reply_nickname);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            contentView = (TextView) itemView.findViewById(R.id.tv_content);
            referLayout = (ViewGroup) itemView.findViewById(R.id.layout_refer_comment);
            referContentView = (CollapseTextView) itemView.findViewById(R.id.tv_refer_content);
            replyButton = (TextView) itemView.findViewById(R.id.tv_comment_reply);
            praiseButton = (TextView) itemView.findViewById(R.id.tv_comment_praise);
            dividerItem = itemView.findViewById(R.id.view_divider_item);
            moreLayout = (ViewGroup) itemView.findViewById(R.id.layout_more);
            dividerModule = itemView.findViewById(R.id.view_divider_module);
        }

        /**
         * latestCount is passed in, but the visible count comes only from the section title.
         */
        public void bind(int position, int latestCount, List<ListData> items) {
            ListData listData = items.get(position);
            int listDataType = listData.getType();
            final ReferComment comment = (ReferComment) listData.getData();
            // Only type 6 reaches this holder, so moreLayout and the module divider are always
            // hidden and the item divider is shown.
            switch (listDataType) {
                case 6:
                    dividerItem.setVisibility(View.VISIBLE);
                    moreLayout.setVisibility(View.GONE);
                    dividerModule.setVisibility(View.GONE);
                    break;
            }
            if (comment.getAuthor() != null) {
                if (!TextUtils.isEmpty(comment.getAuthor().getPortraitUrl())) {
                    avatarView.loadUri(Uri.parse(comment.getAuthor().getPortraitUrl()));
                }
                nicknameView.setText(comment.getAuthor().getNickName());
            } else {
                nicknameView.setText("");
            }
            contentView.setText(comment.getContent());
            timeView.setText(TimeUtils.formatRelativeTime(comment.getTime()));
            avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (comment.getAuthor() != null) {
                        // 进入用户详情页面
                        IntentNavigator.openUserCenter(context, comment.getAuthor().getUid());
                    }
                }
            });
            nicknameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (comment.getAuthor() != null) {
                        IntentNavigator.openUserCenter(context, comment.getAuthor().getUid());
                    }
                }
            });
            if (!TextUtils.isEmpty(comment.getReferCommentContent())) {
                replyMarkView.setVisibility(View.VISIBLE);
                replyNicknameView.setVisibility(View.VISIBLE);
                referLayout.setVisibility(View.VISIBLE);

                String nickname = comment.getReferComment().getNickName();
                String referContent = "<font color='#597CBB'>" + nickname + ":</font>" +
                        comment.getReferCommentContent();
                replyNicknameView.setText(nickname);
                referContentView.setText(Html.fromHtml(referContent));
            } else {
                replyMarkView.setVisibility(View.GONE);
                replyNicknameView.setVisibility(View.GONE);
                referLayout.setVisibility(View.GONE);
            }
            int praised = comment.getPraisedNumber();
            if (praised == 0) {
                praiseButton.setText("赞");
            } else {
                praiseButton.setText("赞" + praised);
            }
            if (comment.getIsPraise() > 0) {
                praiseButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_item_praised, 0, 0, 0);
                praiseButton.setTextColor(Color.parseColor("#FF6E2F"));
            } else {
                praiseButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_item_praise, 0, 0, 0);
                praiseButton.setTextColor(Color.parseColor("#4F4F4F"));
            }

            // Only the item divider is hidden on the last row; the module divider is already GONE
            // from the type 6 case above.
            if (getAdapterPosition() == getItemCount() - 1) {
                dividerItem.setVisibility(View.INVISIBLE);
            }
            replyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Event.CommentReplyEvent event = new Event.CommentReplyEvent();
                    event.comment = comment;
                    EventBus.getDefault().post(event);
                }
            });
            // Same rule as the featured rows: already praised shows a toast, otherwise
            // praiseComment is attempted.
            praiseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (comment.getIsPraise() > 0) {
                        ToastUtil.show(context, "已经赞过了");
                    } else {
                        praiseComment(comment);
                    }
                }
            });
        }

        /**
         * Same check order and request flow as the featured holder's praiseComment, applied to
         * this row's praise button.
         */
        private void praiseComment(final ReferComment comment) {
            if (!NetworkUtils.isNetworkAvailable(context)) {
                ToastUtil.show(context, MessageStrings.serverBusyTip);
                return;
            }
            if (UserManager.getInstance().isGuest()) {
                LoginDialogActivity.start(context);
                return;
            }

            if (comment.getAuthor() != null && UserManager.getInstance().getUid()
                    .equals(comment.getAuthor().getUid())) {
                ToastUtil.show(context, "不能赞自己哦");
            } else {
                // The comment id is sent as a string, as in the featured holder.
                HttpExecutor.submitCommentPraise(context, String.valueOf(comment.getId()),
                        new HttpRequestCallBack<CommonResponse>() {
                            @Override
                            public void onSuccess(CommonResponse data) {
                                handleResponse(data);
                            }

                            public void handleResponse(final CommonResponse response) {
                                ThreadUtil.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // On errno 0 the count is incremented, the comment is
                                        // marked praised and the button is redrawn, as in the
                                        // featured holder.
                                        if (response.getResult().getErrno() == 0) {
                                            int praised = comment.getPraisedNumber() + 1;
                                            comment.setIsPraise(1);
                                            comment.setPraisedNumber(praised);
                                            praiseButton.setText("赞" + praised);
                                            if (comment.getIsPraise() > 0) {
                                                praiseButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_item_praised, 0, 0, 0);
                                                praiseButton.setTextColor(Color.parseColor("#FF6E2F"));
                                            } else {
                                                praiseButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_item_praise, 0, 0, 0);
                                                praiseButton.setTextColor(Color.parseColor("#4F4F4F"));
                                            }

                                            // Posts ItemPraiseEvent for the header article at
                                            // index 0 when that entry holds a ReferArticle.
                                            ListData listData = items.get(0);
                                            Object data = listData.getData();
                                            if (data != null && data instanceof ReferArticle) {
                                                ReferArticle article = (ReferArticle) data;
                                                Event.ItemPraiseEvent event = new Event.ItemPraiseEvent();
                                                event.id = article.getId();
                                                EventBus.getDefault().post(event);
                                            }
                                        }
                                    }
                                });
                            }

                            // Shows the server's errmsg for any non-zero errno.
                            @Override
                            public void onResponse(final BaseData data) {
                                super.onResponse(data);
                                ThreadUtil.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (data != null) {
                                            Result result = data.getResult();
                                            if (result.getErrno() != 0) {
                                                ToastUtil.show(context, result.getErrmsg());
                                            }
                                        }
                                    }
                                });
                            }

                            // A network failure shows the busy message.
                            @Override
                            public void onError(IOException ex) {
                                ThreadUtil.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtil.show(context, MessageStrings.serverBusyTip);
                                    }
                                });
                            }
                        });
            }
        }
    }

    /**
     * Type 10 row; its layout is static, so the holder keeps no views.
     */
    private static final class EmptyCommentViewHolder extends RecyclerView.ViewHolder {
        public EmptyCommentViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Rich-text article header (type 7); static, so it takes its context from itemView. It keeps
     * the bound article and topic so the click handlers and the follow callback use the last bound
     * values.
     */
    private static final class RichTextHeaderViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private SGRichTextView richContentView;
        private TextView timeView;
        private ViewGroup topicLayout;
        private SoGoImageView avatarView;
        private TextView nameView;
        private CheckedTextView followView;
        private TextView originView;
        private TextView linkView;

        /**
         * Stored on bind and read by the link click handler when building the WebArticleInfo.
         */
        private ReferArticle article;
        private Topic topic;

        public RichTextHeaderViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            richContentView = itemView.findViewById(R.id.tv_content);
            timeView = itemView.findViewById(R.id.tv_topic_time);
            topicLayout = itemView.findViewById(R.id.include_item_topic);
            avatarView = itemView.findViewById(R.id.sdv_topic_avatar);
            nameView = itemView.findViewById(R.id.tv_topic_name);
            followView = itemView.findViewById(R.id.ctv_follow);
            originView = itemView.findViewById(R.id.tv_topic_origin);
            linkView = itemView.findViewById(R.id.tv_hyper_link);
        }

        /**
         * A null article leaves the views and listeners exactly as the previous bind set them.
         */
        public void bind(ReferArticle article) {
            if (article != null) {
                this.article = article;

                // The title falls back to simpleContent, and is hidden only when both are empty.
                if (!TextUtils.isEmpty(this.article.getTitle())) {
                    titleView.setVisibility(View.VISIBLE);
                    titleView.setText(this.article.getTitle());
                } else if (!TextUtils.isEmpty(this.article.getSimpleContent())) {
                    // title 为空时, 用 simpleContent 代替
                    titleView.setVisibility(View.VISIBLE);
                    titleView.setText(this.article.getSimpleContent());
                } else {
                    titleView.setVisibility(View.GONE);
                }

                // Renders the article's rich content; the second argument is passed as null.
                richContentView.setRichContent(this.article.getRichContent(), null);

                // Only the first topic is shown; with no topics the whole topic block, including
                // the time, is hidden.
                if (this.article.getTopicList() != null && this.article.getTopicList().size() > 0) {
                    topicLayout.setVisibility(View.VISIBLE);
                    topic = this.article.getTopicList().get(0);
                    // "/100" is appended to the avatar URL before loading, so "avatar/x" loads
                    // "avatar/x/100".
                    avatarView.loadUri(Uri.parse(topic.getAvatar() + "/100"));
                    nameView.setText(topic.getName());
                    timeView.setText(TimeUtils.formatRelativeTime(this.article.getTime()));
                    // Only a followed value of exactly 1 counts as followed; 0 or anything else
                    // shows the follow prompt.
                    updateFollowState(topic.getFollowed() == 1);
                } else {
                    topicLayout.setVisibility(View.GONE);
                }

                // The origin line always shows, prefixed with "内容来自："; the link is shown only when
                // an origin URL exists.
                originView.setText("内容来自：" + this.article.getOriginName());
                if (!TextUtils.isEmpty(this.article.getOriginUrl())) {
                    linkView.setVisibility(View.VISIBLE);
                } else {
                    linkView.setVisibility(View.GONE);
                }
                // All three listeners are set inside the null check, so they always refer to a
                // bound article.
                followView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onFollowClicked();
                    }
                });
                topicLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IntentNavigator.openTopicDetail(itemView.getContext(), topic.getId());
                    }
                });
                // Reports the tap first, then opens WebViewDetailActivity with a WebArticleInfo
                // under "web_article_info", using open type 1 for this header.
                linkView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatisticReporter.reportAction("LDYsArticleRichDetailOriClick", null);
                        WebArticleInfo info = new WebArticleInfo();
                        info.setOpenType(1);
                        info.setId(article.getId());
                        info.setUrl(article.getOriginUrl());
                        info.setPraised(article.getPraised());
                        info.setCollected(article.getCollected());
                        info.setPraiseCount(article.getPraiseCount());
                        // The comment count passed on is new plus hot comments, e.g. 3 + 2 gives
                        // 5.
                        info.setCommentCount(article.getNewCommentCount() + article.getHotCommentCount());
                        info.setShowBottomBar(true);
                        Intent intent = new Intent(itemView.getContext(), WebViewDetailActivity.class);
                        intent.putExtra("web_article_info", info);
                        itemView.getContext().startActivity(intent);
                    }
                });
            }
        }

        /**
         * The button's checked state is what onFollowClicked reads to choose follow or unfollow,
         * so it must be kept in step with the topic.
         */
        private void updateFollowState(boolean followed) {
            followView.setChecked(followed);
            if (followed) {
                followView.setText("已关注");
                followView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            } else {
                followView.setText("关注");
                followView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_plus, 0, 0, 0);
            }
        }

        /**
         * Same guard order as the praise flow: network, then guest login, then a request only when
         * a topic is bound.
         */
        private void onFollowClicked() {
            if (!NetworkUtils.isNetworkAvailable(itemView.getContext())) {
                ToastUtil.show(itemView.getContext(), MessageStrings.serverBusyTip);
                return;
            }
            if (UserManager.getInstance().isGuest()) {
                LoginDialogActivity.start(itemView.getContext());
                return;
            }
            if (topic != null) {
                // Captures the state at tap time: checked sends 0 (unfollow), unchecked sends 1
                // (follow). The callback uses the same captured value to flip the state.
                final boolean isFollowed = followView.isChecked();
                HttpExecutor.operateInterestTopic(itemView.getContext(), topic.getId(),
                        null, 1, isFollowed ? 0 : 1, new HttpRequestCallBack<CommonResponse>() {
                            @Override
                            public void onSuccess(CommonResponse data) {
                                handleResponse(data);
                            }

                            public void handleResponse(final CommonResponse response) {
                                ThreadUtil.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // On errno 0 the topic and button are flipped to the
                                        // opposite of the captured state, then
                                        // TopicStatusChangedEvent carries the topic id and new
                                        // status to other listeners.
                                        if (response.getResult().getErrno() == 0) {
                                            topic.setFollowed(isFollowed ? 0 : 1);
                                            updateFollowState(!isFollowed);

                                            Event.TopicStatusChangedEvent event =
                                                    new Event.TopicStatusChangedEvent();
                                            event.mTopicId = topic.getId();
                                            event.mTopicStatus = topic.getFollowed();
                                            EventBus.getDefault().post(event);
                                        } else {
                                            // Unlike the praise flow, a non-zero errno is reported
                                            // here from the response itself.
                                            ToastUtil.show(itemView.getContext(), response.getResult().getErrmsg());
                                        }
                                    }
                                });
                            }

                            // A transport failure shows the no-connection string resource.
                            @Override
                            public void onError(IOException ex) {
                                ThreadUtil.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtil.show(itemView.getContext(), R.string.passport_string_content_net_no_conn);
                                    }
                                });
                            }
                        });
            }
        }
    }

    /**
     * Header for type 8 articles; like the rich-text header, but with an image grid in place of
     * rich content.
     */
    private static class WbHeaderViewHolder extends RecyclerView.ViewHolder {
        /**
         * Read by the link handler through WbHeaderViewHolder.this, since its listeners are set
         * outside the null check.
         */
        private ReferArticle article;
        private Topic topic;

        private TextView titleView;
        private SpecialSquareLayout squareLayout;
        private ViewGroup topicLayout;
        private SoGoImageView avatarView;
        private TextView timeView;
        private TextView nameView;
        private CheckedTextView followView;
        private TextView originView;
        private TextView linkView;

        public WbHeaderViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            squareLayout = itemView.findViewById(R.id.layout_square);
            topicLayout = itemView.findViewById(R.id.include_item_topic);
            avatarView = itemView.findViewById(R.id.sdv_topic_avatar);
            timeView = itemView.findViewById(R.id.tv_topic_time);
            nameView = itemView.findViewById(R.id.tv_topic_name);
            followView = itemView.findViewById(R.id.ctv_follow);
            originView = itemView.findViewById(R.id.tv_topic_origin);
            linkView = itemView.findViewById(R.id.tv_hyper_link);
        }

        /**
         * Only the views depend on a non-null article; the three listeners below are registered
         * either way.
         */
        public void bind(ReferArticle article) {
            if (article != null) {
                this.article = article;

                if (!TextUtils.isEmpty(this.article.getTitle())) {
                    titleView.setVisibility(View.VISIBLE);
                    titleView.setText(this.article.getTitle());
                } else if (!TextUtils.isEmpty(this.article.getSimpleContent())) {
                    // title 为空时, 用 simpleContent 代替
                    titleView.setVisibility(View.VISIBLE);
                    titleView.setText(this.article.getSimpleContent());
                } else {
                    titleView.setVisibility(View.GONE);
                }

                // The grid is shown only when thumbnails exist, and hidden otherwise so a recycled
                // header does not keep old images.
                if (this.article.getThumbnailList() != null && this.article.getThumbnailList().size() > 0) {
                    List<Thumbnail> thumbnailList = this.article.getThumbnailList();
                    // Three lists built in step: full-size URLs, preview URLs and the display type
                    // for each thumbnail.
                    List<String> imageUrlList = new ArrayList<String>();
                    List<String> previewUrlList = new ArrayList<String>();
                    List<String> typeList = new ArrayList<String>();

                    // Screen size is read once per bind and used only to size previews of wide
                    // "large" images.
                    int screenWidth = DisplayUtil.getScreenWidth(itemView.getContext());
                    int screenHeight = DisplayUtil.getScreenHeight(itemView.getContext());

                    for (int i = 0; i < thumbnailList.size(); i++) {
                        Thumbnail thumbnail = thumbnailList.get(i);
                        // The full image always uses the thumbnail's origin URL, whatever preview
                        // is chosen.
                        imageUrlList.add(thumbnail.getOriginUrl());
                        String type = thumbnail.getType();
                        // imageList is indexed in step with thumbnailList, so it must have at
                        // least as many entries or this throws IndexOutOfBoundsException.
                        String imageUrl = this.article.getImageList().get(i);
                        // A "large" thumbnail keeps that type only when ImageUrlUtil.isWideImage
                        // agrees, and then previews at a URL sized for the screen. Otherwise it
                        // drops to "normal" with the plain thumbnail URL. Any other type passes
                        // through unchanged. The three lists grow together, one entry per
                        // thumbnail, so they stay parallel for bindImages.
                        if ("large".equalsIgnoreCase(type)) {
                            if (ImageUrlUtil.isWideImage(imageUrl)) {
                                typeList.add("large");
                                String bestSizeImageUrl = ImageUrlUtil.buildThumbUrl(screenWidth,
                                        screenHeight, imageUrl, thumbnail.getThumbnailUrl());
                                previewUrlList.add(bestSizeImageUrl);
                            } else {
                                typeList.add("normal");
                                previewUrlList.add(thumbnail.getThumbnailUrl());
                            }
                        } else {
                            typeList.add(thumbnail.getType());
                            previewUrlList.add(thumbnail.getThumbnailUrl());
                        }

                    }
                    // The three parallel lists are handed to the grid together, one entry per
                    // thumbnail.
                    squareLayout.setVisibility(View.VISIBLE);
                    squareLayout.bindImages(imageUrlList, previewUrlList, typeList);
                } else {
                    squareLayout.setVisibility(View.GONE);
                }

                if (this.article.getTopicList() != null && this.article.getTopicList().size() > 0) {
                    topicLayout.setVisibility(View.VISIBLE);
                    topic = this.article.getTopicList().get(0);
                    avatarView.loadUri(Uri.parse(topic.getAvatar() + "/100"));
                    nameView.setText(topic.getName());
                    timeView.setText(TimeUtils.formatRelativeTime(this.article.getTime()));
                    updateFollowState(topic.getFollowed() == 1);
                } else {
                    topicLayout.setVisibility(View.GONE);
                }

                originView.setText("内容来自：" + this.article.getOriginName());
                if (!TextUtils.isEmpty(this.article.getOriginUrl())) {
                    linkView.setVisibility(View.VISIBLE);
                } else {
                    linkView.setVisibility(View.GONE);
                }
            }
            // Registered outside the null check; with a null article they still attach, and a
            // click reads whatever article and topic were bound before.
            followView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onFollowClicked();
                }
            });
            topicLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the topic page for the stored topic via IntentNavigator.
                    IntentNavigator.openTopicDetail(itemView.getContext(), topic.getId());
                }
            });
            linkView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports a separate action name for this header, then opens the origin page
                    // with open type 12.
                    StatisticReporter.reportAction("LDYsArticleSimpleDetailOriClick", null);
                    WebArticleInfo info = new WebArticleInfo();
                    info.setOpenType(12);
                    info.setId(WbHeaderViewHolder.this.article.getId());
                    info.setUrl(WbHeaderViewHolder.this.article.getOriginUrl());
                    info.setPraised(WbHeaderViewHolder.this.article.getPraised());
                    info.setCollected(WbHeaderViewHolder.this.article.getCollected());
                    info.setPraiseCount(WbHeaderViewHolder.this.article.getPraiseCount());
                    info.setCommentCount(WbHeaderViewHolder.this.article.getNewCommentCount()
                            + WbHeaderViewHolder.this.article.getHotCommentCount());
                    info.setShowBottomBar(true);
                    Intent intent = new Intent(itemView.getContext(), WebViewDetailActivity.class);
                    intent.putExtra("web_article_info", info);
                    itemView.getContext().startActivity(intent);
                }
            });
        }

        private void updateFollowState(boolean followed) {
            followView.setChecked(followed);
            if (followed) {
                followView.setText("已关注");
                followView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            } else {
                followView.setText("关注");
                followView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_plus, 0, 0, 0);
            }
        }

        /**
         * Same guard order as the other headers: network, then guest login, then a request only
         * when a topic is bound.
         */
        private void onFollowClicked() {
            if (!NetworkUtils.isNetworkAvailable(itemView.getContext())) {
                ToastUtil.show(itemView.getContext(), MessageStrings.serverBusyTip);
                return;
            }
            if (UserManager.getInstance().isGuest()) {
                LoginDialogActivity.start(itemView.getContext());
                return;
            }

            if (topic != null) {
                // Checked sends 0 to unfollow, unchecked sends 1 to follow; on errno 0 the topic,
                // button and TopicStatusChangedEvent follow the same flip as the rich-text header.
                final boolean isFollowed = followView.isChecked();
                HttpExecutor.operateInterestTopic(itemView.getContext(), topic.getId(),
                        null, 1, isFollowed ? 0 : 1, new HttpRequestCallBack<CommonResponse>() {
                            @Override
                            public void onSuccess(CommonResponse data) {
                                handleResponse(data);
                            }

                            public void handleResponse(final CommonResponse response) {
                                ThreadUtil.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (response.getResult().getErrno() == 0) {
                                            topic.setFollowed(isFollowed ? 0 : 1);
                                            updateFollowState(!isFollowed);

                                            Event.TopicStatusChangedEvent event =
                                                    new Event.TopicStatusChangedEvent();
                                            event.mTopicId = topic.getId();
                                            event.mTopicStatus = topic.getFollowed();
                                            EventBus.getDefault().post(event);
                                        } else {
                                            ToastUtil.show(itemView.getContext(), response.getResult().getErrmsg());
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onError(IOException ex) {
                                ThreadUtil.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtil.show(itemView.getContext(), R.string.passport_string_content_net_no_conn);
                                    }
                                });
                            }
                        });
            }
        }
    }

    /**
     * Header for type 9 video articles; it shows a title, the topic block and the origin link but
     * no body.
     */
    private static class VideoTopicHeaderViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private ViewGroup topicLayout;
        private SoGoImageView avatarView;
        private TextView timeView;
        private TextView nameView;
        private CheckedTextView followView;
        private TextView originView;
        private TextView linkView;

        private ReferArticle article;
        private Topic topic;

        public VideoTopicHeaderViewHolder(View itemView) {
            super(itemView);
            // The title uses the video title view id; the same fallback from title to
            // simpleContent to hidden applies.
            titleView = itemView.findViewById(R.id.tv_video_title);
            topicLayout = itemView.findViewById(R.id.include_item_topic);
            avatarView = itemView.findViewById(R.id.sdv_topic_avatar);
            timeView = itemView.findViewById(R.id.tv_topic_time);
            nameView = itemView.findViewById(R.id.tv_topic_name);
            followView = itemView.findViewById(R.id.ctv_follow);
            originView = itemView.findViewById(R.id.tv_topic_origin);
            linkView = itemView.findViewById(R.id.tv_hyper_link);
        }

        /**
         * As with the Wb header, views change only for a non-null article, while the listeners are
         * registered in every case.
         */
        public void bind(ReferArticle article) {
            if (article != null) {
                this.article = article;

                if (!TextUtils.isEmpty(this.article.getTitle())) {
                    titleView.setVisibility(View.VISIBLE);
                    titleView.setText(this.article.getTitle());
                } else if (!TextUtils.isEmpty(this.article.getSimpleContent())) {
                    // title 为空时, 用 simpleContent 代替
                    titleView.setVisibility(View.VISIBLE);
                    titleView.setText(this.article.getSimpleContent());
                } else {
                    titleView.setVisibility(View.GONE);
                }

                if (this.article.getTopicList() != null && this.article.getTopicList().size() > 0) {
                    topicLayout.setVisibility(View.VISIBLE);
                    topic = this.article.getTopicList().get(0);
                    avatarView.loadUri(Uri.parse(topic.getAvatar() + "/100"));
                    nameView.setText(topic.getName());
                    timeView.setText(TimeUtils.formatRelativeTime(this.article.getTime()));
                    updateFollowState(topic.getFollowed() == 1);
                } else {
                    topicLayout.setVisibility(View.GONE);
                }

                originView.setText("内容来自：" + this.article.getOriginName());
                if (!TextUtils.isEmpty(this.article.getOriginUrl())) {
                    linkView.setVisibility(View.VISIBLE);
                } else {
                    linkView.setVisibility(View.GONE);
                }
            }
            followView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onFollowClicked();
                }
            });
            // Unlike the other headers, this opens NewTopicDetailActivity directly, with the topic
            // id under "topic_detail_key".
            topicLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(itemView.getContext(), NewTopicDetailActivity.class);
                    intent.putExtra("topic_detail_key", topic.getId());
                    itemView.getContext().startActivity(intent);
                }
            });
            linkView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports its own action name, then opens the origin page.
                    StatisticReporter.reportAction("LDYsArticleVideoDetailOriClick", null);
                    WebArticleInfo info = new WebArticleInfo();
                    // Open type 11 marks this header's origin page; the other fields are filled
                    // the same way as in the other two headers, comment count being new plus hot.
                    info.setOpenType(11);
                    info.setId(VideoTopicHeaderViewHolder.this.article.getId());
                    info.setUrl(VideoTopicHeaderViewHolder.this.article.getOriginUrl());
                    info.setPraiseCount(VideoTopicHeaderViewHolder.this.article.getPraiseCount());
                    info.setCollected(VideoTopicHeaderViewHolder.this.article.getCollected());
                    info.setCommentCount(VideoTopicHeaderViewHolder.this.article.getNewCommentCount()
                            + VideoTopicHeaderViewHolder.this.article.getHotCommentCount());
                    info.setPraised(VideoTopicHeaderViewHolder.this.article.getPraised());
                    info.setShowBottomBar(true);
                    Intent intent = new Intent(itemView.getContext(), WebViewDetailActivity.class);
                    intent.putExtra("web_article_info", info);
                    itemView.getContext().startActivity(intent);
                }
            });
        }

        private void updateFollowState(boolean followed) {
            followView.setChecked(followed);
            if (followed) {
                followView.setText("已关注");
                followView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            } else {
                followView.setText("关注");
                followView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_plus, 0, 0, 0);
            }
        }

        /**
         * Network, guest and topic checks, then the same follow toggle, success flip and event as
         * the other headers.
         */
        private void onFollowClicked() {
            if (!NetworkUtils.isNetworkAvailable(itemView.getContext())) {
                ToastUtil.show(itemView.getContext(), MessageStrings.serverBusyTip);
                return;
            }
            if (UserManager.getInstance().isGuest()) {
                LoginDialogActivity.start(itemView.getContext());
                return;
            }

            // Nothing is sent when no topic was bound, e.g. for an article whose topic list was
            // empty.
            if (topic != null) {
                final boolean isFollowed = followView.isChecked();
                HttpExecutor.operateInterestTopic(itemView.getContext(), topic.getId(),
                        null, 1, isFollowed ? 0 : 1, new HttpRequestCallBack<CommonResponse>() {
                            @Override
                            public void onSuccess(CommonResponse data) {
                                handleResponse(data);
                            }

                            public void handleResponse(final CommonResponse response) {
                                ThreadUtil.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (response.getResult().getErrno() == 0) {
                                            topic.setFollowed(isFollowed ? 0 : 1);
                                            updateFollowState(!isFollowed);

                                            Event.TopicStatusChangedEvent event =
                                                    new Event.TopicStatusChangedEvent();
                                            event.mTopicId = topic.getId();
                                            event.mTopicStatus = topic.getFollowed();
                                            EventBus.getDefault().post(event);
                                        } else {
                                            ToastUtil.show(itemView.getContext(), response.getResult().getErrmsg());
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onError(IOException ex) {
                                ThreadUtil.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtil.show(itemView.getContext(), R.string.passport_string_content_net_no_conn);
                                    }
                                });
                            }
                        });
            }
        }
    }

    /**
     * Type 11 row; the layout is static.
     */
    private static class NetworkErrorViewHolder extends RecyclerView.ViewHolder {
        public NetworkErrorViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Type 12 row; the layout is static.
     */
    private static class PageNotFoundViewHolder extends RecyclerView.ViewHolder {
        public PageNotFoundViewHolder(View itemView) {
            super(itemView);
        }
    }
}
