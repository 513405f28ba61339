/*
 * Binds a detail page's comment list to a RecyclerView, with two layouts chosen by detailType.
 * Article mode can show a section of hot comments before the latest ones, along with praise, reply
 * and "more hot comments" controls. Other modes show a flat list headed by a total count. Callers
 * fill the list with setData, addData, prependComments, insertComments, insertComment or
 * addComment. Each of these keeps the comments list and its parallel expanded flags the same
 * length and index-aligned, then calls notifyDataSetChanged. Row taps go through the adapter's own
 * onClick to a CommentClickListener, which gets the position stored in the row's tag during
 * binding.
 */
package com.evrovan.groupwenwen.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrorex.image.view.SoGoImageView;
import com.ralrorex.model.distinct.BaseData;
import com.ralrorex.model.distinct.Comment;
import com.ralrorex.util.Logger;
import com.ralrorex.util.ThreadUtil;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.core.account.UserManager;
import com.evrovan.groupwenwen.core.http.HttpExecutor;
import com.evrovan.groupwenwen.core.http.HttpRequestCallBack;
import com.evrovan.groupwenwen.deeplink.EventPoster;
import com.evrovan.groupwenwen.ui.activity.DetailActivity;
import com.evrovan.groupwenwen.ui.dialog.LoginDialogActivity;
import com.evrovan.groupwenwen.util.DrawableUtils;
import com.evrovan.groupwenwen.util.IntentNavigator;
import com.evrovan.groupwenwen.util.TimeUtils;
import com.evrovan.groupwenwen.util.ToastUtil;
import com.evrovan.groupwenwen.view.detailpage.SGTextView;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements
        View.OnClickListener {

    protected Context context;
    /**
     * Shown only in the hot-section header "热门评论(n)"; none of the methods here assign it.
     */
    private int hotCount;
    /**
     * Parsed from the count string passed to setCommentCount and shown in the "最新评论(n)" header.
     */
    private int latestCount;
    public CommentClickListener clickListener;
    /**
     * Row data in display order; expanded holds one flag per entry at the same index.
     */
    private List<Comment> comments = new ArrayList<Comment>();
    private List<Boolean> expanded = new ArrayList<>();
    /**
     * Kept as a decimal string so it can be put straight into header text; addComment parses it
     * with Long.parseLong, so it must stay numeric.
     */
    private String commentCount = "0";
    /**
     * Compared against DetailActivity.DetailType ordinals to choose between article rows and plain
     * comment rows.
     */
    private int detailType;
    /**
     * When positive while hot rows exist, every row hides the "check more" row; insertComments
     * sets it.
     */
    private byte moreFlag = 0;
    /**
     * Number of leading rows in the hot section. Rows from index hotSize onward belong to the
     * latest section, and insertions go in at this index.
     */
    private int hotSize = 0;
    /**
     * Optional header outside the list; in non-article mode getItemCount rewrites its text on
     * every call.
     */
    private TextView countView;

    public void setCountView(TextView countView) {
        this.countView = countView;
    }

    /**
     * The type argument is expected to be a DetailActivity.DetailType ordinal.
     */
    public CommentAdapter(Context context, int type) {
        this.context = context;
        detailType = type;
    }

    /**
     * The total shown in the header: "评论 ( n )", and in article mode the latest section's
     * "最新评论(n)".
     */
    public void setCommentCount(String commentCount) {
        // Integer.parseInt throws NumberFormatException on a non-numeric string, so the value must
        // be digits, for example "12", which makes latestCount 12.
        this.commentCount = commentCount;
        latestCount = Integer.parseInt(commentCount);
    }

    /** Replaces the rows with a first page. */
    public void setData(List<Comment> newComments) {
        // Clearing both lists first keeps comments and expanded aligned; addData then triggers the
        // only refresh.
        clear();
        addData(newComments);
    }

    /** Appends the next page below, each collapsed. */
    public void addData(List<Comment> moreComments) {
        comments.addAll(moreComments);
        // One false flag per new comment keeps expanded index-aligned with comments, which the
        // arrow click listeners rely on when they call expanded.set(position, ...).
        for (int i = 0; i < moreComments.size(); i++) {
            expanded.add(false);
        }
        notifyDataSetChanged();
    }

    /**
     * Does not call notifyDataSetChanged, so a caller that clears without adding must refresh the
     * view itself.
     */
    public void clear() {
        comments.clear();
        expanded.clear();
    }

    public void prependComments(List<Comment> newComments) {
        comments.addAll(0, newComments);
        // The flags are collected in a temporary list first so they can be inserted at index 0 in
        // one call, matching how the comments themselves were inserted.
        List<Boolean> temp = new ArrayList<>();
        for (int i = 0; i < newComments.size(); i++) {
            temp.add(false);
        }
        expanded.addAll(0, temp);
        notifyDataSetChanged();
    }

    /**
     * With a hot section present, the new comments go right after it. For example, with hotSize 3
     * and two new comments, they land at indices 3 and 4 and hotSize becomes 5. Without a hot
     * section, they go to the top. A null or empty list changes nothing when hotSize is positive.
     */
    public void insertComments(List<Comment> newComments, byte fndmore) {
        if (hotSize > 0) {
            if (newComments != null && newComments.size() > 0) {

                comments.addAll(hotSize, newComments);

                List<Boolean> temp = new ArrayList<>();
                for (int i = 0; i < newComments.size(); i++)
                    temp.add(false);
                expanded.addAll(hotSize, temp);
                hotSize += newComments.size();
                // The more flag is taken only when something was actually inserted into a list
                // that has a hot section.
                this.moreFlag = fndmore;

                notifyDataSetChanged();
            }
        } else {
            prependComments(newComments);
        }
    }

    /**
     * Places a single comment at index hotSize, the start of the latest section, or at the top
     * when there is no hot section. Unlike insertComments, it leaves hotSize unchanged.
     */
    public void insertComment(Comment comment) {
        if (comment != null) {
            if (hotSize > 0) {
                comments.add(hotSize, comment);
                expanded.add(hotSize, false);
            } else {
                prependComments(Arrays.asList(comment));
            }

            notifyDataSetChanged();
        }
    }

    public void addComment(Comment comment) {
        // The total grows by one, for example from "5" to "6", while latestCount keeps its old
        // value. The comment is appended at the end of the list.
        commentCount = String.valueOf(Long.parseLong(commentCount) + 1);
        comments.add(comment);
        expanded.add(false);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout; the adapter itself listens for taps on the whole row.
        View itemView = LayoutInflater.from(context).inflate(R.layout.detail_list_item_comment,
                parent, false);
        itemView.setOnClickListener(this);
        return new CommentViewHolder(itemView);
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            if (UserManager.getInstance().isGuest()) {
                LoginDialogActivity.start(context);
            } else {
                // The tag is the Integer set in onBindViewHolder, so the listener gets the row's
                // position from its most recent bind.
                clickListener.onItemClick(v, (int) v.getTag());
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Setting the tag before binding lets onClick report the current position of a recycled
        // view.
        holder.itemView.setTag(position);

        if (holder instanceof CommentViewHolder) {
            // Article rows look up their comment inside bindArticleItem, which needs the index to
            // decide on section headers and the "more" row.
            if (detailType == DetailActivity.DetailType.TYPE_ARTICLE.ordinal()) {
                ((CommentViewHolder) holder).bindArticleItem(position);
            } else {
                Comment comment = comments.get(position);
                ((CommentViewHolder) holder).bindCommentItem(comment, position);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every row reports the default view type, which matches the single layout created in
        // onCreateViewHolder.
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // Both branches return the size of the comment list. Only the non-article branch also
        // refreshes the external count header, as a side effect of each call.
        int retValue = 0;
        if (detailType == DetailActivity.DetailType.TYPE_ARTICLE.ordinal()) {
            retValue = comments.size();

        } else {
            if (countView != null) {
                countView.setVisibility(View.VISIBLE);
                countView.setText("评论" + " ( " + commentCount + " )");
            }
            retValue = comments.size();

        }
        return retValue;
    }

    public void setOnItemClickListener(CommentClickListener listener) {
        clickListener = listener;
    }

    public interface CommentClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Holds one row. Since rows are recycled, each bind sets the visibility and listeners of the
     * optional views it uses, so no state carries over from a previous item. The reply/praise bar
     * and the "check more" row are hidden in the layout; only article rows show them.
     */
    public class CommentViewHolder extends RecyclerView.ViewHolder {

        /**
         * Author row: avatar, nickname, body, relative time, an optional section header and a
         * label shown for some verify types.
         */
        private SoGoImageView avatarView;
        private TextView nicknameView;
        private TextView contentView;
        private TextView createTimeView;
        private TextView detailTextView;
        private ImageView vipLabel;

        /**
         * Quoted comment block: colored text, plus an arrow and overlay shown when the text is cut
         * off.
         */
        private View referLayout;
        private SGTextView referContentView;
        private ImageView referMoreArrow;
        private View referOverlay;

        private RelativeLayout replyPraiseLayout;
        private TextView praiseView;
        private TextView replyView;
        private TextView checkMoreView;
        private View dividerView;

        /**
         * "Check more hot comments" row and its divider, which take the place of the normal
         * divider on the last hot row.
         */
        private RelativeLayout moreLayout;
        private View moreDivider;

        public CommentViewHolder(View itemView) {
            super(itemView);

            avatarView = (SoGoImageView) itemView.findViewById(R.id.iv_comment_avatar);
            nicknameView = (TextView) itemView.findViewById(R.id.tv_comment_nickname);
            contentView = (TextView) itemView.findViewById(R.id.tv_comment_content);
            createTimeView = (TextView) itemView.findViewById(R.id.tv_comment_create_time);
            detailTextView = (TextView) itemView.findViewById(R.id.detail_list_item_comment_text);

            referLayout = itemView.findViewById(R.id.layout_refer_comment);
            referContentView = (SGTextView) itemView.findViewById(R.id.tv_refer_comment_content);
            referMoreArrow = (ImageView) itemView.findViewById(R.id.iv_refer_comment_open_more_arrow);
            referOverlay = itemView.findViewById(R.id.iv_refer_comment_overlay);
            vipLabel = (ImageView) itemView.findViewById(R.id.iv_avatar_vip_label);

            replyPraiseLayout = (RelativeLayout) itemView.findViewById(R.id.layout_reply_and_praise);
            praiseView = (TextView) itemView.findViewById(R.id.tv_comment_praise);
            replyView = (TextView) itemView.findViewById(R.id.tv_comment_reply);
            dividerView = itemView.findViewById(R.id.item_divider);

            checkMoreView = (TextView) itemView.findViewById(R.id.tv_comment_check_more);
            moreLayout = (RelativeLayout) itemView.findViewById(R.id.layout_comment_more);
            moreDivider = itemView.findViewById(R.id.view_comment_item_divider);
        }

        /**
         * Renders a row with section headers. Row 0 shows the hot header, or the latest header
         * when there is no hot section, and row hotSize starts the latest section. For example,
         * with hotSize 3, rows 0 to 2 are hot and row 3 carries "最新评论(n)".
         */
        public void bindArticleItem(final int position) {
            final Comment comment = comments.get(position);
            if (position == 0) {
                detailTextView.setVisibility(View.VISIBLE);
                if (hotSize > 0) {
                    detailTextView.setText("热门评论(" + hotCount + ")");
                } else {
                    detailTextView.setText("最新评论(" + latestCount + ")");
                }
            } else {
                if (hotSize > 0) {
                    if (position == hotSize) {
                        detailTextView.setVisibility(View.VISIBLE);
                        detailTextView.setText("最新评论(" + latestCount + ")");
                    } else {
                        detailTextView.setVisibility(View.GONE);
                    }
                } else {
                    detailTextView.setVisibility(View.GONE);
                }
            }
            avatarView.loadString(comment.getAuthorInfo().getPortraitUrl());
            final String verifyType = comment.getAuthorInfo().getVerifyType();
            // The label appears only for the verify type strings "1" and "100"; any other value,
            // including null, hides it.
            if ("1".equals(verifyType) || "100".equals(verifyType)) {
                vipLabel.setVisibility(View.VISIBLE);
            } else {
                vipLabel.setVisibility(View.GONE);
            }
            nicknameView.setText(comment.getAuthorInfo().getNickName());
            contentView.setText(comment.getContent());
            // The timestamp arrives as a string and must parse as a long before it is formatted
            // relative to now.
            createTimeView.setText(TimeUtils.formatRelativeTime(Long.parseLong(comment.getTimestamp())));
            avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The author is looked up from the list at tap time using the position
                    // captured at bind; the analytics event name depends on detailType.
                    IntentNavigator.openUserCenter(context, comments.get(position).getAuthorInfo().getUid());
                    if (detailType == DetailActivity.DetailType.TYPE_ARTICLE.ordinal()) {
                        MobclickAgent.onEvent(context, "tiezi_comment_head_click");
                    } else {
                        MobclickAgent.onEvent(context, "answ_comment_head_click");
                    }
                }
            });

            // referLayout
            if (comment.getReferCommentUinfo() == null || comment.getReferCommentContent() == null
                    || comment.getReferCommentUinfo().getUid() == null
                    || comment.getReferCommentContent().getContent() == null) {
                // The quote is shown only when the referenced author, that author's uid, the
                // referenced content and its text are all present. Otherwise the block is hidden
                // and any text-change listener left on the recycled view is cleared.
                referLayout.setVisibility(View.GONE);
                referContentView.setOnTextChangedListener(null);
            } else {
                referLayout.setVisibility(View.VISIBLE);
                String nickName = comment.getReferCommentUinfo().getNickName();
                String temp =
                        comment.getReferCommentUinfo().getNickName() + ": " + comment.getReferCommentContent().getContent();

                final Spannable sp = new SpannableString(temp);
                // Only the "nickname" prefix is colored. For example, nickname "Ann" and text "hi"
                // give "Ann: hi", with orange over characters 0 to 3.
                sp.setSpan(new ForegroundColorSpan(DrawableUtils.getColor2(context, R.color.color_orange)),
                        0, nickName.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                referContentView.setText(sp);

                // The arrow and overlay are shown only when SGTextView reports the text as cut
                // off. They are made INVISIBLE rather than GONE, so the space they take stays
                // reserved.
                if (referContentView.isEllipsized()) {
                    referMoreArrow.setVisibility(View.VISIBLE);
                    referOverlay.setVisibility(View.VISIBLE);
                    Logger.logError("SGTextView is ellipse pos=" + position);
                } else {
                    referMoreArrow.setVisibility(View.INVISIBLE);
                    referOverlay.setVisibility(View.INVISIBLE);
                    Logger.logError("SGTextView is not ellipse pos=" + position);
                }

                referMoreArrow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Marks this row as expanded, then lifts the END ellipsis and the line
                        // limit so the whole quote shows, and hides the arrow and overlay. A
                        // second tap finds no END ellipsis and changes no views.
                        expanded.set(position, true);

                        if (referContentView.getEllipsize() == TextUtils.TruncateAt.END) {
                            referContentView.setEllipsize(null);
                            referContentView.setMaxLines(Integer.MAX_VALUE);

                            referOverlay.setVisibility(View.INVISIBLE);
                            referMoreArrow.setVisibility(View.INVISIBLE);
                        }
                    }
                });
            }

            if (detailType == DetailActivity.DetailType.TYPE_ARTICLE.ordinal()) {
                replyPraiseLayout.setVisibility(View.VISIBLE);

                final String praiseCount = comment.getPraisedNum();
                // An empty or "0" count shows just "赞"; otherwise the count follows after a space,
                // for example "赞 4".
                if (!TextUtils.isEmpty(praiseCount) && !"0".equals(praiseCount)) {
                    praiseView.setText("赞 " + praiseCount);
                } else {
                    praiseView.setText("赞");
                }
                // A comment already praised by the current user gets the filled icon, and a tap
                // only shows a toast.
                if (comment.getIsCurUserPraise() > 0)  {
                    praiseView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_praised, 0, 0, 0);
                    praiseView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ToastUtil.showToast(context, "已经赞过了");
                        }
                    });
                } else {
                    praiseView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_praise, 0, 0, 0);
                    praiseView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Praising one's own comment is refused locally, before any request is
                            // sent.
                            if (UserManager.getInstance().getUid().equals(comment.getAuthorUid())) {
                                ToastUtil.showToast(context, "不能赞自己哦");
                            } else {
                                HttpExecutor.praiseComment(context, comment.getId(), new HttpRequestCallBack<BaseData>() {
                                    @Override
                                    public void onSuccess(final BaseData data) {
                                        ThreadUtil.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // The row is updated only when the server returns
                                                // errno 0, and the update runs on the UI thread
                                                // through ThreadUtil.runOnUiThread. For example, a
                                                // count of "4" becomes 5, and the text becomes "赞5"
                                                // with no space. The listener is removed so the
                                                // comment cannot be praised twice from this view.
                                                if (data.getResult().getErrno() == 0) {
                                                    praiseView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_praised, 0, 0, 0);
                                                    int num = (TextUtils.isEmpty(comment.getPraisedNum()) ? 0 : Integer.parseInt(comment.getPraisedNum())) + 1;
                                                    comment.setIsCurUserPraise(1);
                                                    comment.setPraisedNum(String.valueOf(num));
                                                    praiseView.setText("赞" + num);
                                                    praiseView.setOnClickListener(null);
                                                }
                                            }
                                        });
                                    }

                                    // A failed request leaves the row and the comment as they
                                    // were.
                                    @Override
                                    public void onError(IOException exception) {
                                    }
                                });
                            }
                        }
                    });

                }

                replyView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Guests get the login dialog; signed-in users trigger an event carrying
                        // this comment, which other code handles.
                        if (UserManager.getInstance().isGuest()) {
                            LoginDialogActivity.start(context);
                        } else {
                            EventPoster.getInstance().postDetailArticleItemClickEvent(comment);
                        }
                    }
                });
            } else {
                replyPraiseLayout.setVisibility(View.GONE);
            }

            // The "check more" row replaces the normal divider only on the last hot row, index
            // hotSize - 1, and only while moreFlag is zero. Every other case hides it and clears
            // its listener, so a recycled view keeps no stale click handler.
            if (hotSize > 0) {
                if (moreFlag > 0) {
                    moreLayout.setVisibility(View.GONE);
                    moreDivider.setVisibility(View.GONE);
                    dividerView.setVisibility(View.VISIBLE);

                    checkMoreView.setOnClickListener(null);

                } else if (position == (hotSize - 1)) {
                    moreLayout.setVisibility(View.VISIBLE);
                    moreDivider.setVisibility(View.VISIBLE);
                    dividerView.setVisibility(View.GONE);

                    checkMoreView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            EventPoster.getInstance().postDetailArticleMoreHotCommentEvent();
                        }
                    });
                } else {
                    moreLayout.setVisibility(View.GONE);
                    moreDivider.setVisibility(View.GONE);
                    dividerView.setVisibility(View.VISIBLE);

                    checkMoreView.setOnClickListener(null);
                }
            } else {
                moreLayout.setVisibility(View.GONE);
                moreDivider.setVisibility(View.GONE);
                dividerView.setVisibility(View.VISIBLE);
                checkMoreView.setOnClickListener(null);
            }

        }

        /**
         * Renders a plain row: author details, a "评论 ( n )" header on row 0 only, and the optional
         * quote.
         */
        public void bindCommentItem(final Comment comment, final int position) {
            avatarView.loadString(comment.getAuthorInfo().getPortraitUrl());
            final String verifyType = comment.getAuthorInfo().getVerifyType();
            if ("1".equals(verifyType) || "100".equals(verifyType)) {
                vipLabel.setVisibility(View.VISIBLE);
            } else {
                vipLabel.setVisibility(View.GONE);
            }
            nicknameView.setText(comment.getAuthorInfo().getNickName());
            contentView.setText(comment.getContent());
            createTimeView.setText(TimeUtils.formatRelativeTime(Long.parseLong(comment.getTimestamp())));

            if (position == 0) {
                detailTextView.setVisibility(View.VISIBLE);
                detailTextView.setText("评论" + " ( " + commentCount + " )");
            } else {
                detailTextView.setVisibility(View.GONE);
            }

            avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentNavigator.openUserCenter(context, comments.get(position).getAuthorInfo().getUid());
                    if (detailType == DetailActivity.DetailType.TYPE_ARTICLE.ordinal()) {
                        MobclickAgent.onEvent(context, "tiezi_comment_head_click");
                    } else {
                        MobclickAgent.onEvent(context, "answ_comment_head_click");
                    }
                }
            });
            if (comment.getReferCommentUinfo() == null || comment.getReferCommentContent() == null
                    || comment.getReferCommentUinfo().getUid() == null
                    || comment.getReferCommentContent().getContent() == null) {
                referLayout.setVisibility(View.GONE);
                referContentView.setOnTextChangedListener(null);
            } else {
                referLayout.setVisibility(View.VISIBLE);

                // The quote text and its ellipsis check run inside ThreadUtil.post, while the
                // arrow's click listener below is attached right away.
                ThreadUtil.post(new Runnable() {
                    @Override
                    public void run() {
                        String nickName = comment.getReferCommentUinfo().getNickName();
                        String temp =
                                comment.getReferCommentUinfo().getNickName() + ": " + comment.getReferCommentContent().getContent();

                        final Spannable sp = new SpannableString(temp);
                        sp.setSpan(new ForegroundColorSpan(DrawableUtils.getColor2(context, R.color.color_orange)),
                                0, nickName.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


                        referContentView.setText(sp);

                        if (referContentView.isEllipsized()) {
                            referMoreArrow.setVisibility(View.VISIBLE);
                            referOverlay.setVisibility(View.VISIBLE);
                            Logger.logError("SGTextView is ellipse pos=" + position);
                        } else {
                            referMoreArrow.setVisibility(View.INVISIBLE);
                            referOverlay.setVisibility(View.INVISIBLE);
                            Logger.logError("SGTextView is not ellipse pos=" + position);
                        }
                    }
                });
                referMoreArrow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Same expand behavior as in article rows; it relies on expanded having an
                        // entry for every position.
                        expanded.set(position, true);

                        if (referContentView.getEllipsize() == TextUtils.TruncateAt.END) {
                            referContentView.setEllipsize(null);
                            referContentView.setMaxLines(Integer.MAX_VALUE);

                            referOverlay.setVisibility(View.INVISIBLE);
                            referMoreArrow.setVisibility(View.INVISIBLE);
                        }
                    }
                });
            }
        }
    }

    /** The rows shown, in list order (the same list the adapter binds). */
    public List<Comment> getComments() {
        return comments;
    }
}
