/*
 * Drives a RecyclerView that shows one article and its comments from a list of ListData wrappers.
 * Each wrapper's type picks both the view holder and the binding path, and its data is cast to
 * NewArticle or NewComment to match. The adapter keeps that list by reference, so setItems must
 * run before any append or insert call. Binding the article row sets a shared flag that later
 * blocks praise requests from both comment holders. Comment rows post reply and load-more clicks
 * through EventBus, send praise through HttpExecutor, and change views only inside runOnUiThread.
 * A second type mapping and a separate title holder feed the suspended section titles that
 * TypedViewAdapter requires.
 */
package com.evrovan.groupwenwen.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrorex.constant.MessageStrings;
import com.ralrorex.image.view.SoGoImageView;
import com.ralrorex.model.distinct.BaseData;
import com.ralrorex.model.distinct.CommonResponse;
import com.ralrorex.model.distinct.Event;
import com.ralrorex.model.distinct.NewArticle;
import com.ralrorex.model.distinct.NewComment;
import com.ralrorex.model.distinct.NewTagInfo;
import com.ralrorex.model.distinct.NewUser;
import com.ralrorex.model.distinct.PublishData;
import com.ralrorex.model.distinct.Result;
import com.ralrorex.model.distinct.TopicChild;
import com.ralrorex.model.distinct.VideoFormData;
import com.ralrorex.model.domain.ListData;
import com.ralrorex.util.NetworkUtils;
import com.ralrorex.util.ThreadUtil;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.core.http.HttpExecutor;
import com.evrovan.groupwenwen.core.http.HttpRequestCallBack;
import com.evrovan.groupwenwen.core.account.UserManager;
import com.evrovan.groupwenwen.ui.dialog.LoginDialogActivity;
import com.evrovan.groupwenwen.ui.fragment.VerifyMobileFragment;
import com.evrovan.groupwenwen.util.DensityUtil;
import com.evrovan.groupwenwen.util.DisplayUtil;
import com.evrovan.groupwenwen.util.DrawableUtils;
import com.evrovan.groupwenwen.util.IntentNavigator;
import com.evrovan.groupwenwen.util.TimeUtils;
import com.evrovan.groupwenwen.util.ToastUtil;
import com.evrovan.groupwenwen.view.AuditView;
import com.evrovan.groupwenwen.view.CollapseTextView;
import com.evrovan.groupwenwen.view.SGFlowLayout;
import com.evrovan.groupwenwen.view.SGRichTextView;
import com.evrovan.groupwenwen.view.SGTagLayout;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.util.List;

/**
 * Article detail list: an article header row followed by comment rows, with suspended section
 * titles through TypedViewAdapter. Praise in the comment rows depends on the header's audit
 * status.
 */
public class ArticleDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements TypedViewAdapter<ArticleDetailAdapter.SuspendTitleViewHolder> {

    /**
     * View-type codes stored in each ListData's type field. onCreateViewHolder and
     * onBindViewHolder switch on them, so a value outside 1 to 8 gets no holder.
     */
    private static final int TYPE_ARTICLE_HEADER = 1;
    private static final int TYPE_PAGE_NOT_FOUND = 2;
    private static final int TYPE_EXCELLENT_COMMENT = 3;
    private static final int TYPE_FIRST_LATEST_COMMENT = 4;
    private static final int TYPE_MORE_LATEST_COMMENT = 5;
    private static final int TYPE_RESPONSE_COMMENT = 6;
    private static final int TYPE_EMPTY_COMMENT = 7;
    private static final int TYPE_ERROR_NETWORK = 8;

    /**
     * Context given at construction. It inflates layouts, converts dp values and, in the audit
     * action, is cast to FragmentActivity, so that click needs an activity of that kind.
     */
    private Context context;
    private LayoutInflater inflater;

    /**
     * The caller's list, kept by reference and not copied. The append and insert methods change it
     * in place, so it must be modifiable. It stays null until setItems is called, and getItemCount
     * reports zero rows for null.
     */
    private List<ListData> items;

    /**
     * Used only in the section title labels. Callers set these counts and they are not derived
     * from items, so they can differ from the number of comment rows actually present.
     */
    private int excellentCount = 0;
    private int latestCount = 0;

    /**
     * Set from the article's status each time the header row binds, with status 3 counting as
     * unpassed; that is the same value that puts the audit view in its unpass state. While it is
     * true, both praiseComment methods return without a request or a message. It holds the value
     * from the last header bound and is false before any header binds.
     */
    private boolean articleUnpassed = false;

    /**
     * The inflater is taken from the context once and reused for every row and every section
     * title.
     */
    public ArticleDetailAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    public void setExcellentCount(int excellentCount) {
        this.excellentCount = excellentCount;
    }

    public int getLatestCount() {
        return this.latestCount;
    }

    public void setLatestCount(int latestCount) {
        this.latestCount = latestCount;
    }

    /**
     * Replaces the list reference and redraws every row. Passing null empties the list, but an
     * append or insert after that would throw on the null list.
     */
    public void setItems(List<ListData> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Appends to the stored list, so setItems must have run first. This method and both insert
     * methods use a full notifyDataSetChanged, so every visible row rebinds, including the article
     * header.
     */
    public void appendItems(List<ListData> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * position follows List.add rules: any value from 0 to the current size, where size means the
     * end; other values throw IndexOutOfBoundsException.
     */
    public void insertItem(int position, ListData newItem) {
        this.items.add(position, newItem);
        notifyDataSetChanged();
    }

    /**
     * Inserts the whole batch at position in its own order and shifts later rows back by
     * newItems.size(). For example, inserting 2 items at position 1 of a 5-item list moves the old
     * row 1 to position 3.
     */
    public void insertItems(int position, List<ListData> newItems) {
        this.items.addAll(position, newItems);
        notifyDataSetChanged();
    }

    /**
     * The three plain comment types share one layout and one holder class, whose bindComment then
     * styles the row by view type. The reply type reuses that layout with its own holder. A type
     * missing from these cases, such as a bad value in ListData, leaves holder null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View v;
        switch (viewType) {
            case TYPE_ARTICLE_HEADER:
                v = inflater.inflate(R.layout.list_item_article_header, parent, false);
                holder = new ArticleHeaderViewHolder(v);
                break;
            case TYPE_PAGE_NOT_FOUND:
                v = inflater.inflate(R.layout.list_item_page_not_found, parent, false);
                holder = new NotFoundViewHolder(v);
                break;
            case TYPE_FIRST_LATEST_COMMENT:
            case TYPE_MORE_LATEST_COMMENT:
            case TYPE_EXCELLENT_COMMENT:
                v = inflater.inflate(R.layout.layout_detail_comment, parent, false);
                holder = new CommentViewHolder(v);
                break;
            case TYPE_RESPONSE_COMMENT:
                v = inflater.inflate(R.layout.layout_detail_comment, parent, false);
                holder = new ReplyCommentViewHolder(v);
                break;
            case TYPE_EMPTY_COMMENT:
                v = inflater.inflate(R.layout.layout_detail_empty_comment, parent, false);
                holder = new EmptyCommentViewHolder(v);
                break;
            case TYPE_ERROR_NETWORK:
                v = inflater.inflate(R.layout.list_item_error_network, parent, false);
                holder = new ErrorNetworkViewHolder(v);
                break;
        }
        return holder;
    }

    /**
     * Reads the type again from the list, then casts the row's data to the model for that type, so
     * a type that does not match its data class throws ClassCastException. Not-found, empty and
     * network-error rows use static layouts and bind nothing.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NewArticle article;
        switch (getItemViewType(position)) {
            case TYPE_ARTICLE_HEADER:
                article = (NewArticle) items.get(position).getData();
                ArticleHeaderViewHolder articleHeaderViewHolder = (ArticleHeaderViewHolder) holder;

                // Written before bindArticle runs, so the flag matches this article even when
                // bindArticle returns early for an id of zero or below. Because it is rewritten on
                // every header bind, rebinding after a status change updates it.
                articleUnpassed = article.getStatus() == 3;
                articleHeaderViewHolder.bindArticle(article);
                break;
            case TYPE_EXCELLENT_COMMENT:
            case TYPE_FIRST_LATEST_COMMENT:
            case TYPE_MORE_LATEST_COMMENT:
                NewComment comment1 = (NewComment) items.get(position).getData();
                CommentViewHolder commentViewHolder = (CommentViewHolder) holder;
                commentViewHolder.bindComment(comment1);
                break;
            case TYPE_RESPONSE_COMMENT:
                NewComment comment2 = (NewComment) items.get(position).getData();
                ReplyCommentViewHolder replyCommentViewHolder = (ReplyCommentViewHolder) holder;
                replyCommentViewHolder.bindComment(comment2);
                break;
            case TYPE_EMPTY_COMMENT:
            case TYPE_ERROR_NETWORK:
            default:
                //nothing to do
                break;
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Unlike getItemCount, this does not check for a null list. RecyclerView only asks about
     * positions below getItemCount, so this runs only after setItems has stored a list.
     */
    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType();
    }

    /**
     * 1 - excellent comments
     * 2 - latest comments
     * 3 - empty comment
     * -1 - anything else
     */
    @Override
    public int getItemViewType2(int position) {
        // Groups view types for the section titles. All three plain comment types give 1, the
        // reply type gives 2 and the empty type gives 3, while header, not-found and network-error
        // rows keep -1.
        int type2 = -1;
        switch (getItemViewType(position)) {
            case TYPE_EXCELLENT_COMMENT:
            case TYPE_FIRST_LATEST_COMMENT:
            case TYPE_MORE_LATEST_COMMENT:
                type2 = 1;
                break;
            case TYPE_RESPONSE_COMMENT:
                type2 = 2;
                break;
            case TYPE_EMPTY_COMMENT:
                type2 = 3;
                break;
        }
        return type2;
    }

    @Override
    public SuspendTitleViewHolder createHeaderViewHolder(ViewGroup parent, int viewType) {
        // Every section title uses the same layout, and viewType is ignored.
        View v = inflater.inflate(R.layout.layout_detail_suspend_title, parent, false);
        return new SuspendTitleViewHolder(v);
    }

    @Override
    public void bindHeaderViewHolder(SuspendTitleViewHolder holder, int position) {
        // Chooses the title text for the row at position. The plain comment types get the first
        // label with excellentCount in parentheses, the reply type gets the second label with
        // latestCount, the empty type gets a fixed label, and every other type gets an empty
        // string. For example, an excellentCount of 12 puts (12) after the first label.
        String desc = "";
        switch (getItemViewType(position)) {
            case TYPE_ARTICLE_HEADER:
            default:
                break;
            case TYPE_EXCELLENT_COMMENT:
            case TYPE_FIRST_LATEST_COMMENT:
            case TYPE_MORE_LATEST_COMMENT:
                desc = "精彩评论(" + excellentCount + ")";
                break;
            case TYPE_RESPONSE_COMMENT:
                desc = "最新评论(" + latestCount + ")";
                break;
            case TYPE_EMPTY_COMMENT:
                desc = "暂无评论";
                break;
        }
        holder.setDesc(desc);
    }

    /**
     * Binds the single article row: author, time, title, tags, rich content with its video form
     * data, the first topic with a follow button, and the audit banner with its edit action. The
     * bound article and topic are kept in fields because the click listeners and toggleFollow read
     * them later, after bindArticle has returned.
     */
    private class ArticleHeaderViewHolder extends RecyclerView.ViewHolder {
        private NewArticle article;
        /**
         * First entry of the article's topic list from the latest bind. toggleFollow updates its
         * follow flag after a successful request, and it stays null until an article that has
         * topics is bound.
         */
        private TopicChild topic;

        private AuditView auditView;
        private SGTagLayout tagLayout;

        private TextView titleView;
        private SoGoImageView avatarView;
        private TextView nicknameView;
        private TextView createTimeView;

        private SGRichTextView contentView;

        private View headerSeparatorView;

        //include_item_topic
        private ViewGroup topicLayout;
        private SoGoImageView topicAvatarView;
        private TextView topicNameView;
        private CheckedTextView followButton;
        private TextView topicTimeView;

        public ArticleHeaderViewHolder(View headerView) {
            super(headerView);

            auditView = (AuditView) headerView.findViewById(R.id.view_article_audit);
            tagLayout = (SGTagLayout) headerView.findViewById(R.id.layout_categories);

            titleView = (TextView) headerView.findViewById(R.id.tv_title);
            avatarView = (SoGoImageView) headerView.findViewById(R.id.sdv_avatar);
            nicknameView = (TextView) headerView.findViewById(R.id.tv_nickname);
            createTimeView = (TextView) headerView.findViewById(R.id.tv_create_time);

            contentView = (SGRichTextView) headerView.findViewById(R.id.tv_content);

            headerSeparatorView = headerView.findViewById(R.id.view_header_separator);

            topicLayout = (ViewGroup) headerView.findViewById(R.id.include_item_topic);
            topicAvatarView = (SoGoImageView) headerView.findViewById(R.id.sdv_topic_avatar);
            topicNameView = (TextView) headerView.findViewById(R.id.tv_topic_name);
            followButton = (CheckedTextView) headerView.findViewById(R.id.ctv_follow);
            topicTimeView = (TextView) headerView.findViewById(R.id.tv_topic_time);
        }

        public void bindArticle(NewArticle article) {
            // A null article or an id of zero or below counts as no article. The holder keeps what
            // it showed before and receives no new listeners.
            if (article == null || article.getId() <= 0) {
                return;
            }

            this.article = article;
            // A missing author clears the nickname but leaves the avatar view as it was.
            if (this.article.getAuthorInfo() != null) {
                if (!TextUtils.isEmpty(this.article.getAuthorInfo().getPortraitUrl())) {
                    avatarView.loadUri(Uri.parse(this.article.getAuthorInfo().getPortraitUrl()));
                }

                nicknameView.setText(this.article.getAuthorInfo().getNickName());
            } else {
                nicknameView.setText("");
            }
            createTimeView.setText(TimeUtils.formatRelativeTime(article.getCreateTime()));

            // An empty or null title hides the title view instead of leaving blank space.
            if (!TextUtils.isEmpty(this.article.getTitle())) {
                titleView.setText(this.article.getTitle());
            } else {
                titleView.setVisibility(View.GONE);
            }

            // Tags appear only when the list is non-empty; otherwise the whole tag container is
            // hidden.
            if (this.article.getTagList() != null && this.article.getTagList().size() > 0) {
                bindTags(this.article.getTagList());
            } else {
                tagLayout.setVisibility(View.GONE);
            }

            contentView.setRichContent(this.article.getRichContent(), this.article.getVideos());
            // After the content itself is set, the content view receives a VideoFormData that
            // holds the article id as a string and a type of 1.
            VideoFormData videoFormData = new VideoFormData();
            videoFormData.setId(String.valueOf(this.article.getId()));
            videoFormData.setType(1);
            contentView.setVideoFormData(videoFormData);

            //set topic
            if (this.article.getTopicList() != null && this.article.getTopicList().size() > 0) {
                topicLayout.setVisibility(View.VISIBLE);
                // Only the first topic is shown and kept. The text /100 is appended to its icon
                // address before loading, and the topic time shows the article's creation time.
                topic = this.article.getTopicList().get(0);

                topicAvatarView.loadUri(Uri.parse(topic.getIcon() + "/100"));
                topicNameView.setText(topic.getTag_name());
                topicTimeView.setText(TimeUtils.formatRelativeTime(this.article.getCreateTime()));
                // Only a follow flag of exactly 1 shows the followed state. setFollowState also
                // sets the checked flag that toggleFollow reads to choose its request.
                setFollowState(topic.getIsCurUserFollow() == 1);
            } else {
                topicLayout.setVisibility(View.GONE);
            }

            // The listeners read the holder's article field, not the parameter, so they act on the
            // article most recently bound to this holder.
            avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ArticleHeaderViewHolder.this.article.getAuthorInfo() != null) {
                        IntentNavigator.openUserCenter(itemView.getContext(), ArticleHeaderViewHolder.this.article.getAuthorInfo().getUid());
                    }
                }
            });

            followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleFollow();
                }
            });

            // This listener reads the topic field. It can only fire while topicLayout is visible,
            // and the layout is visible only after a topic has been set.
            topicLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentNavigator.openTopicDetail(itemView.getContext(), String.valueOf(topic.getTag_id()));
                }
            });

            nicknameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ArticleHeaderViewHolder.this.article.getAuthorInfo() != null) {
                        IntentNavigator.openUserCenter(itemView.getContext(), ArticleHeaderViewHolder.this.article.getAuthorInfo().getUid());
                    }
                }
            });

            // Status 3 shows the audit view in its article-unpass state with a clickable action;
            // every other status hides the audit view.
            if (this.article.getStatus() == 3) {
                auditView.setAuditState(AuditView.AuditType.TYPE_ARTICLE.ordinal(),
                        AuditView.AuditStatus.STATUS_UNPASS.ordinal());
                auditView.getActionView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A non-null user whose phone flag is 0 or below gets the mobile
                        // verification dialog, unless VerifyMobileFragment reports that one is
                        // already showing. Every other case, including a null user, goes straight
                        // to posting the edit event.
                        NewUser user = UserManager.getInstance().getUser();
                        if (user != null && user.getIsBindPhone() <= 0 && !VerifyMobileFragment.isVerifyShowing) {
                            // This cast requires the adapter's context to be a FragmentActivity.
                            VerifyMobileFragment.newInstance().show(((FragmentActivity) context).getSupportFragmentManager(), "DetailArticleHeaderView");
                        } else {
                            // Packs the article into a PublishData marked as an update of type
                            // POST and posts it as a ModifyArticleEvent. It carries the title,
                            // rich content, the images from the content view, the first topic's id
                            // as the category and the video data.
                            Event.ModifyArticleEvent event = new Event.ModifyArticleEvent();
                            PublishData data = new PublishData();
                            data.type = PublishData.POST;
                            data.isUpdate = 1;
                            data.article_id = String.valueOf(ArticleHeaderViewHolder.this.article.getId());
                            data.title = "修改文章";
                            data.publish_title = ArticleHeaderViewHolder.this.article.getTitle();
                            data.publish_content = ArticleHeaderViewHolder.this.article.getRichContent();
                            // The image list is read from the content view, so setRichContent must
                            // already have run in this bind, as it does above.
                            data.filePath = contentView.getImageList();
                            if (ArticleHeaderViewHolder.this.article.getTopicList() != null
                                    && ArticleHeaderViewHolder.this.article.getTopicList().size() > 0) {
                                data.category_id = String.valueOf(
                                        ArticleHeaderViewHolder.this.article.getTopicList().get(0).getTag_id());
                            }
                            if (ArticleHeaderViewHolder.this.article.getTagList()!= null
                                    && ArticleHeaderViewHolder.this.article.getTagList().size() >0){
                                data.tags= ArticleHeaderViewHolder.this.article.getTagList();

                            }

                            // isVideo is true only when hasVideo is exactly 1. The videos list is
                            // passed on as it is.
                            data.isVideo = ArticleHeaderViewHolder.this.article.getHasVideo() == 1;
                            data.videos = ArticleHeaderViewHolder.this.article.getVideos();

                            event.data = data;
                            EventBus.getDefault().post(event);
                        }
                    }
                });
            } else {
                auditView.setVisibility(View.GONE);
            }

            headerSeparatorView.setVisibility(View.VISIBLE);
        }


        /**
         * Keeps the checked flag, the text and the icon in step. Followed shows the followed text
         * with no icon, and unfollowed shows the follow text with the plus icon on the left.
         * toggleFollow treats the checked flag as the current state.
         */
        private void setFollowState(boolean isFollowed) {
            followButton.setChecked(isFollowed);

            if (isFollowed) {
                followButton.setText("已关注");
                followButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            } else {
                followButton.setText("关注");
                followButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_plus, 0, 0, 0);
            }
        }

        /**
         * Checks run in this order: no network shows the busy tip, a guest gets the login dialog,
         * and a missing topic does nothing. Only after all three pass is a request sent.
         */
        private void toggleFollow() {
            if (!NetworkUtils.isNetworkAvailable(itemView.getContext())) {
                ToastUtil.showToast(itemView.getContext(), MessageStrings.serverBusyTip);
                return;
            }

            if (UserManager.getInstance().isGuest()) {
                LoginDialogActivity.start(itemView.getContext());
                return;
            }
            if (topic == null) {
                return;
            }

            // The state is captured before the request so the callback works from the same value
            // the request used. Checked sends 0 as the last integer argument and unchecked sends
            // 1. On success, both the topic flag and the button take the opposite of checked.
            final boolean checked = followButton.isChecked();
            HttpExecutor.operateInterestTopic(itemView.getContext(), String.valueOf(topic.getTag_id()), null,
            1, checked ? 0 : 1, new HttpRequestCallBack<CommonResponse>() {
                @Override
                public void onSuccess(final CommonResponse data) {
                    handleResponse(data);
                }

                public void handleResponse(final CommonResponse data) {
                    ThreadUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // View changes go through ThreadUtil.runOnUiThread. Errno 0 commits
                            // the new state locally and announces it in a TopicStatusChangedEvent
                            // with the topic id and the new flag. Any other errno leaves the
                            // button unchanged and shows the server's message. For example,
                            // unfollowing stores 0 and shows the follow text with the plus icon.
                            if (data.getResult().getErrno() == 0) {
                                topic.setIsCurUserFollow((byte) (checked ? 0 : 1));
                                setFollowState(!checked);

                                Event.TopicStatusChangedEvent event = new Event.TopicStatusChangedEvent();
                                event.mTopicId = String.valueOf(topic.getTag_id());
                                event.mTopicStatus = topic.getIsCurUserFollow();
                                EventBus.getDefault().post(event);
                            } else {
                                ToastUtil.showToast(itemView.getContext(), data.getResult().getErrmsg());
                            }
                        }
                    });
                }

                @Override
                public void onError(IOException e) {
                    ThreadUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast(itemView.getContext(), R.string.passport_string_content_net_no_conn);
                        }
                    });
                }
            });
        }

    /**
     * Fills the inner flow layout of the tag container with one view per tag.
     */
    private void bindTags(final List<NewTagInfo> tags) {
        fillTags(tagLayout.getTagLayout(), tags);
    }

    private void fillTags(SGFlowLayout sgFlowLayout, List<NewTagInfo> tags) {
        // Clears old tag views first so a rebind does not stack the new tags onto the previous
        // ones.
        sgFlowLayout.removeAllViews();

        TextView tv;
        NewTagInfo info;
        // Height and padding are converted from dp, so each tag is 21dp tall with 6dp horizontal
        // padding at any screen density. The text size of 14 uses TextView's default unit, scaled
        // pixels.
        int height = DisplayUtil.dpToPx(context, 21);
        int padding = DisplayUtil.dpToPx(context, 6);
            for (int i = 0; i < tags.size(); i++) {
                info = tags.get(i);
                tv = new TextView(context);
                tv.setBackgroundResource(R.drawable.shape_bg_round_rect_ring_orange);
                tv.setText(info.getTag_name());
                tv.setTextSize(14);
                tv.setHeight(height);
                tv.setPadding(padding, 0, padding, 0);
                tv.setGravity(Gravity.CENTER_VERTICAL);
                tv.setTextColor(DrawableUtils.getColor2(context, R.color.color_orange));
                sgFlowLayout.addView(tv);

                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            }
    }

    }

    /**
     * Holder for the three plain comment types. bindComment adjusts the dividers and the load-more
     * area by view type, and praiseComment sends a praise request and then updates this row's
     * praise view.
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

        //操作区
        private TextView replyView;
        private TextView praiseView;
        private View itemDividerView;

        private ViewGroup moreLayout;

        private View moduleDividerView;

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

            replyView = (TextView) itemView.findViewById(R.id.tv_comment_reply);
            praiseView = (TextView) itemView.findViewById(R.id.tv_comment_praise);
            itemDividerView = itemView.findViewById(R.id.view_divider_item);

            moreLayout = (ViewGroup) itemView.findViewById(R.id.layout_more);

            moduleDividerView = itemView.findViewById(R.id.view_divider_module);
        }

        public void bindComment(final NewComment comment) {

            // Divider layout depends on the type. Excellent rows show the item divider only. The
            // first latest row hides it and shows an 8dp module divider with a 14dp top margin. A
            // more-latest row shows the load-more area and an 8dp module divider with no top
            // margin. The new LinearLayout.LayoutParams assume the divider's parent is a
            // LinearLayout.
            switch (getItemViewType()) {
                case TYPE_EXCELLENT_COMMENT:
                    itemDividerView.setVisibility(View.VISIBLE);
                    moreLayout.setVisibility(View.GONE);

                    moduleDividerView.setVisibility(View.GONE);
                    break;
                case TYPE_FIRST_LATEST_COMMENT: {
                    itemDividerView.setVisibility(View.GONE);
                    moreLayout.setVisibility(View.GONE);

                    int marginTop = DensityUtil.dp2px(context, 14);
                    int height = DensityUtil.dp2px(context, 8);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, height);
                    lp.topMargin = marginTop;
                    moduleDividerView.setLayoutParams(lp);
                    moduleDividerView.setVisibility(View.VISIBLE);
                }
                    break;
                case TYPE_MORE_LATEST_COMMENT:
                    itemDividerView.setVisibility(View.GONE);
                    moreLayout.setVisibility(View.VISIBLE);

                    int h = DensityUtil.dp2px(context, 8);
                    LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, h);
                    p.topMargin = 0;
                    moduleDividerView.setLayoutParams(p);
                    moduleDividerView.setVisibility(View.VISIBLE);
                    break;
            }

            // Without author info the nickname is cleared and the avatar keeps its previous image.
            if (comment.getAuthorInfo() != null) {
                if (!TextUtils.isEmpty(comment.getAuthorInfo().getPortraitUrl())) {
                    avatarView.loadUri(Uri.parse(comment.getAuthorInfo().getPortraitUrl()));
                }
                nicknameView.setText(comment.getAuthorInfo().getNickName());
            } else {
                nicknameView.setText("");
            }

            contentView.setText(comment.getContent());
            timeView.setText(TimeUtils.formatRelativeTime(comment.getTimestamp()));

            avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (comment != null && comment.getAuthorInfo() != null) {
                        IntentNavigator.openUserCenter(context, comment.getAuthorInfo().getUid());
                    }
                }
            });

            nicknameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (comment != null && comment.getAuthorInfo() != null) {
                        IntentNavigator.openUserCenter(context, comment.getAuthorInfo().getUid());
                    }
                }
            });

            // A quoted comment shows the reply mark, the quoted author's name and the quote block.
            // When the quoted author is known, the quote gets that nickname and a colon in color
            // #597CBB in front, as HTML; nickname Ann with quote hi gives <font
            // color='#597CBB'>Ann:</font>hi. Without that author the name view is hidden, and the
            // plain quote still goes through Html.fromHtml.
            if (!TextUtils.isEmpty(comment.getReferCommentContent())) {
                replyMarkView.setVisibility(View.VISIBLE);
                replyNicknameView.setVisibility(View.VISIBLE);
                referLayout.setVisibility(View.VISIBLE);

                String content = comment.getReferCommentContent();
                if (comment.getReferCommentUinfo() != null) {
                    String label = comment.getReferCommentUinfo().getNickName();
                    content = "<font color='#597CBB'>" + label + ":</font>" + comment.getReferCommentContent();
                    replyNicknameView.setText(label);
                } else {
                    replyNicknameView.setVisibility(View.GONE);
                }
                referContentView.setText(Html.fromHtml(content));
            } else {
                replyMarkView.setVisibility(View.GONE);
                replyNicknameView.setVisibility(View.GONE);
                referLayout.setVisibility(View.GONE);
            }

            // A count of zero shows the praise label alone. Any other count is appended directly,
            // so 12 shows the label followed by 12.
            int praiseCount = comment.getPraisedNum();
            if (praiseCount == 0) {
                praiseView.setText("赞");
            } else {
                praiseView.setText("赞" + praiseCount);
            }
            // Only a flag of exactly 1 selects the praised icon and the orange text. The click
            // guard below treats any positive value as already praised.
            if (comment.getIsCurUserPraise() == 1) {
                praiseView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_item_praised, 0, 0, 0);
                praiseView.setTextColor(Color.parseColor("#FF6E2F"));
            } else {
                praiseView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_item_praise, 0, 0, 0);
                praiseView.setTextColor(Color.parseColor("#4F4F4F"));
            }

            // The last row of the whole list keeps its item divider's space but makes it invisible
            // and drops the module divider, overriding the per-type settings above. With 10 items
            // this applies at adapter position 9. getItemCount here is the adapter's method.
            if (getAdapterPosition() == getItemCount() - 1) {
                itemDividerView.setVisibility(View.INVISIBLE);
                moduleDividerView.setVisibility(View.GONE);
            }

            // Reply and load-more clicks only post events; the adapter does not act on them
            // itself.
            replyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Event.NewCommentReplyEvent event = new Event.NewCommentReplyEvent();
                    event.comment = comment;
                    EventBus.getDefault().post(event);
                }
            });

            praiseView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A comment already praised gets a toast and no request.
                    if (comment.getIsCurUserPraise() > 0) {
                        ToastUtil.showToast(context, "已经赞过了");
                        return;
                    }
                    praiseComment(comment);
                }
            });

            moreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new Event.CommentLoadMoreEvent());
                }
            });
        }

        /**
         * 点赞
         */
        private void praiseComment(final NewComment comment) {
            // Checks run in order, and each one ends the call. An unpassed article sends nothing
            // and shows nothing, no network shows the busy tip, and a guest gets the login dialog.
            // Praising one's own comment shows a toast. The self check compares the current uid
            // with the author's uid and is skipped when the comment has no author info.
            if (articleUnpassed) {
                return;
            }

            if (!com.ralrorex.util.NetworkUtils.isNetworkAvailable(context)) {
                com.evrovan.groupwenwen.util.ToastUtil.showToast(context, MessageStrings.serverBusyTip);
                return;
            }

            if (UserManager.getInstance().isGuest()) {
                LoginDialogActivity.start(context);
                return;
            }

            if (comment.getAuthorInfo() != null && UserManager.getInstance().getUid().equals(
                    comment.getAuthorInfo().getUid())) {
                ToastUtil.showToast(context, "不能赞自己哦");
                return;
            }

            HttpExecutor.submitCommentPraise(context, String.valueOf(comment.getId()), new HttpRequestCallBack<CommonResponse>() {
                @Override
                public void onSuccess(final CommonResponse data) {
                    handleResponse(data);
                }

                public void handleResponse(final CommonResponse data) {
                    com.ralrorex.util.ThreadUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Only errno 0 changes anything. The model's count rises by one and
                            // its praised flag is set, so a later rebind of the same NewComment
                            // also shows the praised state. The praise view is updated directly;
                            // for example, a count of 4 becomes 5.
                            if (data.getResult().getErrno() == 0) {
                                int number = comment.getPraisedNum();
                                number = number + 1;
                                comment.setIsCurUserPraise(1);
                                comment.setPraisedNum(number);
                                praiseView.setText("赞" + number);
                                if (comment.getIsCurUserPraise() > 0) {
                                    praiseView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_item_praised,
                                            0, 0, 0);
                                    praiseView.setTextColor(Color.parseColor("#FF6E2F"));
                                } else {
                                    praiseView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_item_praise,
                                            0, 0, 0);
                                    praiseView.setTextColor(Color.parseColor("#4F4F4F"));
                                }
                            }
                        }
                    });
                }

                @Override
                public void onResponse(final BaseData data) {
                    super.onResponse(data);

                    com.ralrorex.util.ThreadUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (data != null) {
                                Result result = data.getResult();
                                if (result.getErrno() != 0) {
                                    ToastUtil.showToast(context, result.getErrmsg());
                                }
                            }
                        }
                    });
                }

                @Override
                public void onError(IOException error) {
                    com.ralrorex.util.ThreadUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast(context, MessageStrings.serverBusyTip);
                        }
                    });
                }
            });
        }
    }

    /**
     * Holder for reply-type rows, built on the same layout as CommentViewHolder. Its binding and
     * praise flow mirror that class, with fixed divider settings instead of per-type ones.
     */
    private class ReplyCommentViewHolder extends RecyclerView.ViewHolder {

        private SoGoImageView avatarView;
        private TextView nicknameView;
        private TextView replyMarkView;
        private TextView replyNicknameView;
        private TextView timeView;

        private TextView contentView;

        private ViewGroup referLayout;
        private CollapseTextView referContentView;

        //操作区
        private TextView replyView;
        private TextView praiseView;
        private View itemDividerView;

        private ViewGroup moreLayout;

        private View moduleDividerView;

        public ReplyCommentViewHolder(View itemView) {
            super(itemView);
            avatarView = (SoGoImageView) itemView.findViewById(R.id.iv_avatar);
            nicknameView = (TextView) itemView.findViewById(R.id.tv_nickname);
            replyMarkView = (TextView) itemView.findViewById(R.id.tv_reply_mark);
            replyNicknameView = (TextView) itemView.findViewById(R.id.tv_reply_nickname);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            contentView = (TextView) itemView.findViewById(R.id.tv_content);

            referLayout = (ViewGroup) itemView.findViewById(R.id.layout_refer_comment);
            referContentView = (CollapseTextView) itemView.findViewById(R.id.tv_refer_content);

            replyView = (TextView) itemView.findViewById(R.id.tv_comment_reply);
            praiseView = (TextView) itemView.findViewById(R.id.tv_comment_praise);
            itemDividerView = itemView.findViewById(R.id.view_divider_item);

            moreLayout = (ViewGroup) itemView.findViewById(R.id.layout_more);

            moduleDividerView = itemView.findViewById(R.id.view_divider_module);
        }

        public void bindComment(final NewComment comment) {

            // Reply rows always show the item divider and never show the load-more area or the
            // module divider, since this holder is only created for that type.
            switch (getItemViewType()) {
                case TYPE_RESPONSE_COMMENT:
                    itemDividerView.setVisibility(View.VISIBLE);
                    moreLayout.setVisibility(View.GONE);

                    moduleDividerView.setVisibility(View.GONE);
                    break;
            }

            if (comment.getAuthorInfo() != null) {
                if (!TextUtils.isEmpty(comment.getAuthorInfo().getPortraitUrl())) {
                    avatarView.loadUri(Uri.parse(comment.getAuthorInfo().getPortraitUrl()));
                }
                nicknameView.setText(comment.getAuthorInfo().getNickName());
            } else {
                nicknameView.setText("");
            }

            contentView.setText(comment.getContent());
            timeView.setText(TimeUtils.formatRelativeTime(comment.getTimestamp()));

            avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (comment.getAuthorInfo() != null) {
                        IntentNavigator.openUserCenter(context, comment.getAuthorInfo().getUid());
                    }
                }
            });

            nicknameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (comment.getAuthorInfo() != null) {
                        IntentNavigator.openUserCenter(context, comment.getAuthorInfo().getUid());
                    }
                }
            });

            // Same quote rendering as in CommentViewHolder: a known quoted author adds a colored
            // name prefix in HTML. Otherwise the name view is hidden and the raw quote still goes
            // through Html.fromHtml.
            if (!TextUtils.isEmpty(comment.getReferCommentContent())) {
                replyMarkView.setVisibility(View.VISIBLE);
                replyNicknameView.setVisibility(View.VISIBLE);
                referLayout.setVisibility(View.VISIBLE);

                String label = null;
                String content = null;
                if (comment.getReferCommentUinfo() != null) {
                    label = comment.getReferCommentUinfo().getNickName();
                    content = "<font color='#597CBB'>" + label + ":</font>" + comment.getReferCommentContent();
                } else {
                    content = comment.getReferCommentContent();
                }

                if (label == null) {
                    replyNicknameView.setVisibility(View.GONE);
                } else {
                    replyNicknameView.setText(label);
                }
                referContentView.setText(Html.fromHtml(content));
            } else {
                replyMarkView.setVisibility(View.GONE);
                replyNicknameView.setVisibility(View.GONE);
                referLayout.setVisibility(View.GONE);
            }

            int praiseCount = comment.getPraisedNum();
            if (praiseCount == 0) {
                praiseView.setText("赞");
            } else {
                praiseView.setText("赞" + praiseCount);
            }
            // Here any positive flag counts as praised, the same test the click guard uses.
            if (comment.getIsCurUserPraise() > 0) {
                praiseView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_item_praised, 0, 0, 0);
                praiseView.setTextColor(Color.parseColor("#FF6E2F"));
            } else {
                praiseView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_item_praise, 0, 0, 0);
                praiseView.setTextColor(Color.parseColor("#4F4F4F"));
            }

            // On the last row only the item divider is made invisible; the switch above has
            // already hidden the module divider.
            if (getAdapterPosition() == getItemCount() - 1) {
                itemDividerView.setVisibility(View.INVISIBLE);
            }

            replyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Event.NewCommentReplyEvent event = new Event.NewCommentReplyEvent();
                    event.comment = comment;
                    EventBus.getDefault().post(event);
                }
            });

            praiseView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (comment.getIsCurUserPraise() > 0) {
                        ToastUtil.showToast(context, "已经赞过了");
                        return;
                    }

                    praiseComment(comment);
                }
            });
        }

        /**
         * 点赞
         */
        private void praiseComment(final NewComment comment) {
            // Same guard order as CommentViewHolder.praiseComment: unpassed article, network,
            // guest, then self-praise. Each one returns before any request is sent.
            if (articleUnpassed) {
                return;
            }

            if (!com.ralrorex.util.NetworkUtils.isNetworkAvailable(context)) {
                com.evrovan.groupwenwen.util.ToastUtil.showToast(context, MessageStrings.serverBusyTip);
                return;
            }

            if (UserManager.getInstance().isGuest()) {
                LoginDialogActivity.start(context);
                return;
            }

            if (comment.getAuthorInfo() != null && UserManager.getInstance().getUid().equals(
                    comment.getAuthorInfo().getUid())) {
                ToastUtil.showToast(context, "不能赞自己哦");
                return;
            }

            HttpExecutor.submitCommentPraise(context, String.valueOf(comment.getId()), new HttpRequestCallBack<CommonResponse>() {
                @Override
                public void onSuccess(final CommonResponse data) {
                    handleResponse(data);
                }

                public void handleResponse(final CommonResponse data) {
                    com.ralrorex.util.ThreadUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // On errno 0 the model's count and flag are updated, so rebinding this
                            // NewComment keeps the praised state, and the row's praise view is
                            // refreshed directly.
                            if (data.getResult().getErrno() == 0) {
                                int number = comment.getPraisedNum();
                                number = number + 1;
                                comment.setIsCurUserPraise(1);
                                comment.setPraisedNum(number);
                                praiseView.setText("赞" + number);
                                if (comment.getIsCurUserPraise() > 0) {
                                    praiseView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_item_praised,
                                            0, 0, 0);
                                    praiseView.setTextColor(Color.parseColor("#FF6E2F"));
                                } else {
                                    praiseView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_item_praise,
                                            0, 0, 0);
                                    praiseView.setTextColor(Color.parseColor("#4F4F4F"));
                                }
                            }
                        }
                    });
                }

                @Override
                public void onResponse(final BaseData data) {
                    // Reports a non-zero errno as a toast of the server's message; a null data
                    // object shows nothing.
                    super.onResponse(data);

                    com.ralrorex.util.ThreadUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (data != null) {
                                Result result = data.getResult();
                                if (result.getErrno() != 0) {
                                    ToastUtil.showToast(context, result.getErrmsg());
                                }
                            }
                        }
                    });
                }

                @Override
                public void onError(IOException error) {
                    com.ralrorex.util.ThreadUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast(context, MessageStrings.serverBusyTip);
                        }
                    });
                }
            });
        }
    }

    /**
     * Static because it needs nothing from the adapter; the empty-comment layout has no data to
     * bind.
     */
    private static final class EmptyCommentViewHolder extends RecyclerView.ViewHolder {

        public EmptyCommentViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Wraps a static layout only; onBindViewHolder binds nothing for this type.
     */
    private class NotFoundViewHolder extends RecyclerView.ViewHolder {
        private NotFoundViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Wraps a static layout only; onBindViewHolder binds nothing for this type.
     */
    private class ErrorNetworkViewHolder extends RecyclerView.ViewHolder {
        private ErrorNetworkViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * This holder is public and static because it is the section-title holder type exposed through
     * TypedViewAdapter.
     */
    public static final class SuspendTitleViewHolder extends RecyclerView.ViewHolder {

        /**
         * Single text view showing the label chosen in bindHeaderViewHolder, which is empty for
         * the article header and other untitled rows.
         */
        private TextView descView;

        public SuspendTitleViewHolder(View itemView) {
            super(itemView);
            descView = (TextView) itemView.findViewById(R.id.tv_detail_suspend_desc);
        }

        public void setDesc(String desc) {
            descView.setText(desc);
        }
    }
}
