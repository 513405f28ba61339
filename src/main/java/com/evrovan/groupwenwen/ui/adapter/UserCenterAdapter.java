/*
 * Feeds a RecyclerView on a user's profile page with a mixed list: a user header, articles and
 * questions the user posted, answers, comments and replies, and placeholder rows for an empty list
 * or a network error. Each ListData row carries an int type code. getItemViewType returns that
 * code, onCreateViewHolder maps it to a layout and one of the nested holder classes, and
 * onBindViewHolder uses the same code to cast both the row's payload and the holder before calling
 * that holder's bind. The row list is shared state: setItems replaces it and appendItems grows it
 * in place, so the codes in the data and both switch statements must stay in step. The holders
 * attach click listeners that start detail activities, and the header holder also toggles a follow
 * state over HTTP and can show the full intro in a popup.
 */
package com.evrovan.groupwenwen.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralrorex.constant.MessageStrings;
import com.ralrorex.image.view.SoGoImageView;
import com.ralrorex.model.distinct.BaseData;
import com.ralrorex.model.distinct.NewAnswer;
import com.ralrorex.model.distinct.NewArticle;
import com.ralrorex.model.distinct.NewComment;
import com.ralrorex.model.distinct.NewQuestion;
import com.ralrorex.model.distinct.NewUser;
import com.ralrorex.model.distinct.NewVideo;
import com.ralrorex.model.distinct.Thumbnail;
import com.ralrorex.model.distinct.WebArticleInfo;
import com.ralrorex.model.distinct.YsCommentInfo;
import com.ralrorex.model.domain.ListData;
import com.ralrorex.model.domain.UserCenterListData;
import com.ralrorex.util.ThreadUtil;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.core.account.UserManager;
import com.evrovan.groupwenwen.core.http.HttpExecutor;
import com.evrovan.groupwenwen.core.http.HttpRequestCallBack;
import com.evrovan.groupwenwen.ui.activity.AnswerDetailActivity;
import com.evrovan.groupwenwen.ui.activity.ArticleDetailActivity;
import com.evrovan.groupwenwen.ui.activity.ImageDetailActivity;
import com.evrovan.groupwenwen.ui.activity.QuestionDetailActivity;
import com.evrovan.groupwenwen.ui.activity.TextDetailActivity;
import com.evrovan.groupwenwen.ui.activity.VideoDetailActivity;
import com.evrovan.groupwenwen.ui.activity.WebViewDetailActivity;
import com.evrovan.groupwenwen.ui.dialog.LoginDialogActivity;
import com.evrovan.groupwenwen.util.TimeUtils;
import com.evrovan.groupwenwen.util.ToastUtil;
import com.evrovan.groupwenwen.view.video.VideoUtils;

import java.io.IOException;
import java.util.List;

/**
 * Type codes, as wired in onCreateViewHolder: 0 UserHeaderViewHolder, 1 SendArticleViewHolder, 2
 * ArticleCommentViewHolder, 3 ArticleReplyViewHolder, 4 SendQuestionViewHolder, 5
 * AnswerQuestionViewHolder, 6 CommentAnswerViewHolder, 7 ReplyAnswerCommentViewHolder, 8
 * QuoteCommentViewHolder, 9 ReplyArticleNoticeViewHolder, 10 EmptyUserCenterViewHolder, 11
 * ErrorNetworkViewHolder.
 */
public class UserCenterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used only in the constructor to build the inflater; the holders take their own context from
     * their item views when they start activities or show toasts.
     */
    private Context context;
    /**
     * The row list as handed to setItems. The adapter keeps that reference, not a copy, so
     * appendItems grows the caller's list, and any outside change to it needs a matching notify
     * call. It is null until setItems runs, and getItemCount treats that as zero rows.
     */
    private List<ListData> items;
    /**
     * Created once in the constructor from the adapter's context and reused for every
     * onCreateViewHolder call.
     */
    private LayoutInflater inflater;

    /**
     * Only prepares the inflater; the adapter shows nothing until setItems supplies a list.
     */
    public UserCenterAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    /**
     * Replaces the whole list and redraws every row. Passing null empties the view, because
     * getItemCount then reports zero.
     */
    public void setItems(List<ListData> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Adds rows to the end of the current list and tells RecyclerView only about the new range, so
     * existing rows keep their positions. Nothing happens when setItems has not supplied a list
     * yet or when the batch is empty; the argument itself must be non-null, since its size is
     * read.
     */
    public void appendItems(List<ListData> items) {
        if (this.items != null && items.size() > 0) {
            this.items.addAll(items);
            // The start index is computed after addAll, so it is the new size minus the batch
            // size. With 5 rows shown and 3 appended, the size becomes 8 and the inserted range
            // starts at 8 − 3 = 5 with a count of 3.
            int positionStart = this.items.size() - items.size();
            int itemCount = items.size();
            notifyItemRangeInserted(positionStart, itemCount);
        }
    }

    /**
     * The view type is the row's own type code, so RecyclerView reuses a holder only for rows with
     * the same code.
     */
    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType();
    }

    /**
     * Builds the holder for a type code. Codes 2 and 8 inflate the same comment layout, and codes
     * 3 and 9 the same reply layout, but each code gets its own holder class, so the rows look
     * alike while their bind and click logic differ.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 0:
                // No row data is read here; the user is attached later in onBindViewHolder.
                View userHeader = inflater.inflate(R.layout.list_item_user_center_header, parent, false);
                holder = new UserHeaderViewHolder(userHeader);

                break;
            case 1:
                View sendArticle = inflater.inflate(R.layout.list_item_send_article, parent, false);
                holder = new SendArticleViewHolder(sendArticle);
                break;
            case 2:
                View articleComment = inflater.inflate(R.layout.list_item_comment_article, parent, false);
                holder = new ArticleCommentViewHolder(articleComment);
                break;
            case 3:
                View articleReply = inflater.inflate(R.layout.list_item_reply_article_comment, parent, false);
                holder = new ArticleReplyViewHolder(articleReply);
                break;
            case 4:
                View sendQuestion = inflater.inflate(R.layout.list_item_send_question, parent, false);
                holder = new SendQuestionViewHolder(sendQuestion);
                break;
            case 5:
                View questionAnswer = inflater.inflate(R.layout.list_item_answer_question, parent, false);
                holder = new AnswerQuestionViewHolder(questionAnswer);
                break;
            case 6:
                View answerComment = inflater.inflate(R.layout.list_item_comment_answer, parent, false);
                holder = new CommentAnswerViewHolder(answerComment);
                break;
            case 7:
                View answerReply = inflater.inflate(R.layout.list_item_reply_answer_comment, parent, false);
                holder = new ReplyAnswerCommentViewHolder(answerReply);
                break;
            case 8:
                View quoteComment = inflater.inflate(R.layout.list_item_comment_article, parent, false);
                holder = new QuoteCommentViewHolder(quoteComment);
                break;
            case 9:
                View replyArticleNotice = inflater.inflate(R.layout.list_item_reply_article_comment, parent, false);
                holder = new ReplyArticleNoticeViewHolder(replyArticleNotice);
                break;
            case 10:
                // Codes 10 and 11 are placeholder rows shown exactly as inflated; their holders
                // look up no child views.
                View emptyUserCenter = inflater.inflate(R.layout.list_item_empty_user_center, parent, false);
                holder = new EmptyUserCenterViewHolder(emptyUserCenter);

                break;
            case 11:
                View errorNetwork = inflater.inflate(R.layout.list_item_error_network, parent, false);
                holder = new ErrorNetworkViewHolder(errorNetwork);
                break;
        }

        return holder;
    }

    /**
     * Fetches the row again, casts its payload to the type its code implies, and passes the pieces
     * to the matching holder's bind. Both casts depend on onCreateViewHolder having built the
     * holder for the same code. Changing a code in one switch without the other throws
     * ClassCastException.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ListData item = null;
        // The type is read through getItemViewType, so it is the same code RecyclerView used when
        // it created this holder.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 0:
                item = items.get(position);
                // For the header row the payload is the NewUser itself, not a UserCenterListData
                // wrapper.
                NewUser newUser = (NewUser) item.getData();
                ((UserHeaderViewHolder) holder).bind(newUser);
                break;
            case 1:
                item = items.get(position);
                // Rows 1 to 7 and row 9 wrap their content in UserCenterListData, and each case
                // pulls out only the parts its holder shows.
                UserCenterListData userCenterListData = (UserCenterListData) item.getData();
                NewArticle article = userCenterListData.getArticle();
                ((SendArticleViewHolder) holder).bind(article);
                break;
            case 2:
                item = items.get(position);
                UserCenterListData userCenterListData2 = (UserCenterListData) item.getData();
                NewArticle article2 = userCenterListData2.getArticle();
                NewComment comment = userCenterListData2.getComment();
                ((ArticleCommentViewHolder) holder).bind(article2, comment);
                break;
            case 3:
                item = items.get(position);
                UserCenterListData userCenterListData3 = (UserCenterListData) item.getData();
                NewArticle article3 = userCenterListData3.getArticle();
                NewComment comment2 = userCenterListData3.getComment();
                ((ArticleReplyViewHolder) holder).bind(article3, comment2);
                break;
            case 4:
                item = items.get(position);
                UserCenterListData userCenterListData4 = (UserCenterListData) item.getData();
                NewQuestion question = userCenterListData4.getQuestion();
                ((SendQuestionViewHolder) holder).bind(question);
                break;
            case 5:
                item = items.get(position);
                UserCenterListData userCenterListData5 = (UserCenterListData) item.getData();
                NewQuestion question5 = userCenterListData5.getQuestion();
                NewAnswer answer5 = userCenterListData5.getAnswer();
                ((AnswerQuestionViewHolder) holder).bind(question5, answer5);
                break;
            case 6:
                item = items.get(position);
                UserCenterListData userCenterListData6 = (UserCenterListData) item.getData();
                NewQuestion question6 = userCenterListData6.getQuestion();
                NewAnswer answer6 = userCenterListData6.getAnswer();
                NewComment comment6 = userCenterListData6.getComment();
                ((CommentAnswerViewHolder) holder).bind(question6, answer6, comment6);
                break;
            case 7:
                item = items.get(position);
                UserCenterListData userCenterListData7 = (UserCenterListData) item.getData();
                NewQuestion question7 = userCenterListData7.getQuestion();
                NewAnswer answer7 = userCenterListData7.getAnswer();
                NewComment comment7 = userCenterListData7.getComment();
                ((ReplyAnswerCommentViewHolder) holder).bind(question7, answer7, comment7);
                break;
            case 8:
                item = items.get(position);
                UserCenterListData userCenterListData8 = (UserCenterListData) item.getData();
                // Row 8 reads a different field, the quoted-comment bundle, which
                // QuoteCommentViewHolder unpacks into a comment and an article itself.
                YsCommentInfo quoteComment = userCenterListData8.getQuoteComment();
                ((QuoteCommentViewHolder) holder).bind(quoteComment);
                break;
            case 9:
                item = items.get(position);
                UserCenterListData userCenterListData9 = (UserCenterListData) item.getData();
                NewArticle article9 = userCenterListData9.getArticle();
                NewComment comment9 = userCenterListData9.getComment();
                ((ReplyArticleNoticeViewHolder) holder).bind(article9, comment9);
                break;
            // Code 11 has no case at all; like code 10, the error row shows its inflated layout
            // unchanged.
            case 10:
                // no data
                break;
        }
    }

    /**
     * Returns zero while no list is set, which keeps RecyclerView from calling getItemViewType on
     * a null list.
     */
    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Header row for the profile owner: avatar, nickname, a short intro that can expand into a
     * popup, and a follow toggle. The last three fields keep the popup state across taps on the
     * same holder.
     */
    private static class UserHeaderViewHolder extends RecyclerView.ViewHolder {
        private SoGoImageView avatarView;
        private TextView nicknameView;
        private ViewGroup introContainerView;
        private TextView introView;
        private ImageView arrowView;
        private TextView followView;
        /**
         * Uptime of the latest tap on the expand arrow. It is compared against dismissTime to drop
         * taps that land right after the popup closes.
         */
        private long lastClickTime;
        /**
         * Uptime recorded when the popup was last dismissed. It is zero until the first dismissal,
         * so a first tap passes the 300 ms check because uptime is already far beyond 300 ms.
         */
        private long dismissTime;
        /**
         * The popup currently showing, or null. The dismiss listener clears it, and while it is
         * non-null no second popup can be opened.
         */
        private PopupWindow popupWindow;

        public UserHeaderViewHolder(View itemView) {
            super(itemView);
            avatarView = (SoGoImageView) itemView.findViewById(R.id.sdv_avatar);
            nicknameView = (TextView) itemView.findViewById(R.id.tv_nickname);
            introContainerView = (ViewGroup) itemView.findViewById(R.id.rlyt_intro);
            introView = (TextView) itemView.findViewById(R.id.tv_intro);
            arrowView = (ImageView) itemView.findViewById(R.id.iv_arrow);
            followView = (TextView) itemView.findViewById(R.id.tv_follow);
        }

        /**
         * Fills the header from the user and installs the arrow and follow listeners. Nothing is
         * touched when the user is null. getShortIntro and getUid are dereferenced without checks,
         * so a non-null user must supply both.
         */
        public void bind(final NewUser user) {
            if (user != null) {
                // avatar
                if (!TextUtils.isEmpty(user.getPortraitUrl())) {
                    avatarView.loadString(user.getPortraitUrl());
                } else {
                    avatarView.loadResource(R.drawable.ic_user_default);
                }

                // nickname
                nicknameView.setText(user.getNickName());

                // intro
                String intro = user.getShortIntro().trim();
                // The intro is trimmed first, so an intro made only of spaces also falls back to
                // the placeholder text.
                if (TextUtils.isEmpty(intro)) {
                    intro = "TA还没有介绍自己";
                }
                // Compares the intro's width in pixels, measured with the TextView's own paint as
                // one line, against the length_210dp dimension in pixels. Only text wider than
                // that gets the arrow. For example, where the dimension resolves to 630 px, an
                // intro measuring 700 px shows the arrow and one measuring 500 px hides it.
                float introWidth = introView.getPaint().measureText(intro);
                int maxWidth = introView.getContext().getResources().getDimensionPixelSize(R.dimen.length_210dp);
                introView.setText(intro);
                if (introWidth > maxWidth) {
                    // show arrow
                    arrowView.setVisibility(View.VISIBLE);
                    arrowView.setImageResource(R.drawable.icon_user_center_expand);
                    // Copied into a final local so the anonymous listener can capture it; intro is
                    // reassigned above, so it cannot be captured directly.
                    final String introText = intro;
                    arrowView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The tap time is compared with the last dismissal. Because outside
                            // touches close the popup, a tap on the arrow while the popup is open
                            // can close it just before the click arrives, and without this 300 ms
                            // window that same tap would reopen it. For example, a dismissal at
                            // 10000 ms and a tap at 10120 ms gives 120 < 300, so the tap is
                            // ignored.
                            lastClickTime = SystemClock.uptimeMillis();
                            if (lastClickTime - dismissTime < 300) {
                                return;
                            }

                            // Stops a second popup from stacking on top of one that is still
                            // showing.
                            if (popupWindow != null) {
                                return;
                            }
                            // The arrow shows the close icon while the popup is open; the dismiss
                            // listener switches it back.
                            arrowView.setImageResource(R.drawable.icon_user_center_close);

                            // popup window
                            int popupWidth = VideoUtils.getScreenWidth(arrowView.getContext()) - arrowView.getResources().getDimensionPixelSize(R.dimen.length_16) * 2;

                            popupWindow = new PopupWindow(arrowView.getContext());
                            // A fully transparent background, so only the inflated content is
                            // drawn.
                            popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
                            // Inflated with a null parent because the popup has its own window;
                            // the setters below supply the width and height instead.
                            View contentView = LayoutInflater.from(arrowView.getContext()).inflate(R.layout.popup_topic_detail_intro, null);
                            TextView textView = (TextView) contentView.findViewById(R.id.tv_topic_intro_pop);
                            textView.setText(introText);
                            // Dismissal restores the expand icon, clears the guard field so the
                            // next tap can open a new popup, and records dismissTime for the
                            // debounce check.
                            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                                @Override
                                public void onDismiss() {
                                    arrowView.setImageResource(R.drawable.icon_user_center_expand);
                                    popupWindow = null;
                                    dismissTime = SystemClock.uptimeMillis();
                                }
                            });

                            // Content, width and height are all set before showAsDropDown, which
                            // uses them when the popup is shown.
                            popupWindow.setContentView(contentView);
                            popupWindow.setWidth(popupWidth);
                            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                            // Lets a touch outside the popup close it; that is the path that fires
                            // the dismiss listener and starts the debounce window.
                            popupWindow.setOutsideTouchable(true);
                            // Anchored below the intro text, not the arrow, so the popup drops
                            // down from the intro's left edge.
                            popupWindow.showAsDropDown(introView);
                        }
                    });
                } else {
                    // hide arrow
                    arrowView.setVisibility(View.GONE);
                }

                // follow
                if (UserManager.getInstance().isGuest()) {
                    // For a guest the button is shown so that a tap can lead to login; its label
                    // is left as it was.
                    followView.setVisibility(View.VISIBLE);
                } else {
                    // In a logged-in session the button is shown only on another user's profile,
                    // labelled from the follow flag, where 1 means already following. It is hidden
                    // on the viewer's own profile and when no user object is available. The
                    // profile's uid must be non-null for the equals call.
                    if (UserManager.getInstance().getUser() == null) {
                        followView.setVisibility(View.GONE);
                    } else if (!user.getUid().equals(UserManager.getInstance().getUser().getUid())) {
                        // Any flag value other than 1 counts as not following.
                        if (user.getIsCurUserFollow() == 1) {
                            followView.setText("已关注");
                        } else {
                            followView.setText("+关注");
                        }
                        followView.setVisibility(View.VISIBLE);
                    } else {
                        followView.setVisibility(View.GONE);
                    }
                }
                // A new listener is set on every bind and captures that bind's user, so a recycled
                // holder acts on the user it currently shows.
                followView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (UserManager.getInstance().isGuest()) {
                            // Guests are sent to the login dialog instead of a request, and the
                            // follow state is left unchanged.
                            LoginDialogActivity.start(followView.getContext());
                        } else {
                            // The button stays disabled until a callback re-enables it, so
                            // repeated taps cannot send overlapping requests.
                            followView.setEnabled(false);
                            // The request asks for the opposite of the current flag: a flag of 1
                            // sends follow = false, and any other value sends follow = true.
                            final boolean follow = !(user.getIsCurUserFollow() == 1);
                            // followUser receives the target uid and the wanted state. Its
                            // callback reports either a parsed result or an IOException, and both
                            // paths re-enable the button.
                            HttpExecutor.followUser(itemView.getContext(), user.getUid(), follow, new HttpRequestCallBack<BaseData>() {
                                @Override
                                public void onSuccess(final BaseData data) {
                                    // View changes are posted to the main thread through
                                    // ThreadUtil rather than made directly in the callback.
                                    ThreadUtil.runOnMainThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            followView.setEnabled(true);
                                            // The flag and label change only when the server
                                            // returns errno 0; any other errno keeps the old state
                                            // and shows the server's message as a toast.
                                            if (data.getResult().getErrno() == 0) {

                                                // The model object is updated too, so the next tap
                                                // and any later rebind of this row start from the
                                                // new state.
                                                user.setIsCurUserFollow(follow ? 1 : 0);
                                                if (user.getIsCurUserFollow() == 1) {
                                                    followView.setText("已关注");
                                                } else {
                                                    followView.setText("+ 关注");
                                                }

                                            } else {
                                                ToastUtil.showToast(itemView.getContext(), data.getResult().getErrmsg());
                                            }
                                        }
                                    });

                                }

                                @Override
                                public void onError(IOException e) {
                                    ThreadUtil.runOnMainThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            followView.setEnabled(true);
                                            ToastUtil.showToast(itemView.getContext(), MessageStrings.serverBusyTip);
                                        }
                                    });

                                }
                            });
                        }
                    }
                });
            }
        }
    }

    /**
     * Row for an article the user posted: author line, optional title, summary text, and a tap
     * that opens the article.
     */
    private static class SendArticleViewHolder extends RecyclerView.ViewHolder {
        private SoGoImageView avatarView;
        private TextView nicknameView;
        private TextView timeView;
        private TextView articleTitleView;
        private TextView articleContentView;

        public SendArticleViewHolder(View itemView) {
            super(itemView);
            avatarView = (SoGoImageView) itemView.findViewById(R.id.sdv_avatar);
            nicknameView = (TextView) itemView.findViewById(R.id.tv_nickname);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            articleTitleView = (TextView) itemView.findViewById(R.id.tv_article_title);
            articleContentView = (TextView) itemView.findViewById(R.id.tv_article_content);
        }

        public void bind(final NewArticle article) {
            if (article != null) {
                // set avatar
                NewUser user = article.getAuthorInfo();
                // Without author info, the avatar, nickname and time are hidden; the title and
                // content are still filled below.
                if (user != null) {
                    if (!TextUtils.isEmpty(user.getPortraitUrl())) {
                        avatarView.loadString(user.getPortraitUrl());
                    } else {
                        avatarView.loadResource(R.drawable.ic_user_default);
                    }

                    // nickname
                    nicknameView.setText(user.getNickName());

                    // time
                    String time = TimeUtils.formatRelativeTime(article.getCreateTime());
                    // The creation time is shown relative to now through TimeUtils.
                    timeView.setText(time);
                } else {
                    avatarView.setVisibility(View.GONE);
                    nicknameView.setVisibility(View.GONE);
                    timeView.setVisibility(View.GONE);
                }

                // article title
                String title = article.getTitle();
                // A null or empty title removes the title view from the layout instead of leaving
                // a blank line. A present title sets the view visible again, since an earlier row
                // bound to this holder may have hidden it.
                if (TextUtils.isEmpty(title)) {
                    articleTitleView.setVisibility(View.GONE);
                } else {
                    articleTitleView.setVisibility(View.VISIBLE);
                    articleTitleView.setText(title);
                }

                // article content
                String content = article.getSimpleContent();
                articleContentView.setText(content);

                // onClick
                itemView.setOnClickListener(new View.OnClickListener() {
                    // Opens the article detail by its id as a string; the null argument is where
                    // the comment rows pass a comment id.
                    @Override
                    public void onClick(View v) {
                        Intent intent = ArticleDetailActivity.newIntent(itemView.getContext(), String.valueOf(article.getId()),
                                false, null, false);
                        itemView.getContext().startActivity(intent);
                    }
                });

            }
        }
    }

    /**
     * Row for the user's comment on an article: the comment's author line and text sit above a
     * block with the article's thumbnail and title. Tapping the block and tapping elsewhere on the
     * row both open the article, the second with the comment id.
     */
    private static class ArticleCommentViewHolder extends RecyclerView.ViewHolder {
        private SoGoImageView avatarView;
        private TextView nicknameView;
        private TextView timeView;
        private TextView commentContentView;
        private ViewGroup articleAreaView;
        private SoGoImageView articleAvatarView;
        private TextView articleTitleView;
        private ImageView videoPlayView;

        public ArticleCommentViewHolder(View itemView) {
            super(itemView);
            avatarView = (SoGoImageView) itemView.findViewById(R.id.sdv_avatar);
            nicknameView = (TextView) itemView.findViewById(R.id.tv_nickname);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            commentContentView = (TextView) itemView.findViewById(R.id.tv_comment_content);
            articleAreaView = (ViewGroup) itemView.findViewById(R.id.rlyt_article_area);
            articleAvatarView = (SoGoImageView) itemView.findViewById(R.id.sdv_article_avatar);
            articleTitleView = (TextView) itemView.findViewById(R.id.tv_article_title);
            videoPlayView = (ImageView) itemView.findViewById(R.id.iv_video_play);
        }

        /**
         * Binds nothing unless both the article and the comment are present.
         */
        public void bind(final NewArticle article, final NewComment comment) {
            if (article != null && comment != null) {
                // set user info
                NewUser user = comment.getAuthorInfo();
                if (user != null) {
                    if (!TextUtils.isEmpty(user.getPortraitUrl())) {
                        avatarView.loadString(user.getPortraitUrl());
                    } else {
                        avatarView.loadResource(R.drawable.ic_user_default);
                    }

                    // set nickname
                    nicknameView.setText(user.getNickName());

                    // set time
                    timeView.setText(TimeUtils.formatRelativeTime(comment.getTimestamp()));
                } else {
                    avatarView.setVisibility(View.GONE);
                    nicknameView.setVisibility(View.GONE);
                    timeView.setVisibility(View.GONE);
                }

                // set comment content
                commentContentView.setText(comment.getContent());

                // set article info
                if (article.getHasVideo() == 1) {
                    // set video info
                    NewVideo video = article.getVideos().get(0);
                    // A video article (hasVideo == 1) uses the first video's cover and shows the
                    // play icon, so its video list and that cover must be present.
                    Thumbnail thumbnail = video.getYuntuVideoPic();
                    String imgUrl = thumbnail.getThumbnailUrl();

                    articleAvatarView.loadString(imgUrl);
                    videoPlayView.setVisibility(View.VISIBLE);
                } else {
                    // set pic info
                    List<?> pics = article.getPics();
                    List<Thumbnail> thumbnailList = article.getYuntuPics();
                    // When pics is non-empty, the first yuntu thumbnail is loaded, so that list
                    // must then hold at least one entry. With no pics, the default topic image is
                    // used.
                    if (pics != null && pics.size() > 0) {
                        Thumbnail thumbnail = thumbnailList.get(0);
                        String imgUrl = thumbnail.getThumbnailUrl();
                        articleAvatarView.loadString(imgUrl);
                    } else {
                        // error default
                        articleAvatarView.load(R.drawable.ic_topic_default);
                    }

                    // hide video play
                    videoPlayView.setVisibility(View.GONE);
                }

                // set article title
                if (!TextUtils.isEmpty(article.getTitle())) {
                    // An article without a title falls back to its summary text, so the block
                    // still shows something to read.
                    articleTitleView.setText(article.getTitle());
                } else {
                    articleTitleView.setText(article.getSimpleContent());
                }

                // onClick
                articleAreaView.setOnClickListener(new View.OnClickListener() {
                    // The article block opens the article without a comment id.
                    @Override
                    public void onClick(View v) {
                        Intent intent = ArticleDetailActivity.newIntent(itemView.getContext(), String.valueOf(article.getId()),
                                false, null, false);

                        itemView.getContext().startActivity(intent);
                    }
                });

                // This listener covers the rest of the row, because the article block's own
                // listener handles taps inside the block. Passing the comment id tells the detail
                // screen which comment the row refers to.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = ArticleDetailActivity.newIntent(itemView.getContext(), String.valueOf(article.getId()),
                                false, String.valueOf(comment.getId()), false);

                        itemView.getContext().startActivity(intent);
                    }
                });
            }
        }
    }

    /**
     * Row for a reply to a comment on an article. It works like the comment row but also names the
     * user being replied to.
     */
    private static class ArticleReplyViewHolder extends RecyclerView.ViewHolder {
        private SoGoImageView avatarView;
        private TextView nicknameView;
        private TextView replyNicknameView;
        private TextView timeView;
        private TextView replyContentView;
        private ViewGroup articleAreaView;
        private SoGoImageView articleAvatarView;
        private TextView articleTitleView;
        private ImageView videoPlayView;

        public ArticleReplyViewHolder(View itemView) {
            super(itemView);
            avatarView = (SoGoImageView) itemView.findViewById(R.id.sdv_avatar);
            nicknameView = (TextView) itemView.findViewById(R.id.tv_nickname);
            replyNicknameView = (TextView) itemView.findViewById(R.id.tv_reply_nickname);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            replyContentView = (TextView) itemView.findViewById(R.id.tv_reply_content);
            articleAreaView = (ViewGroup) itemView.findViewById(R.id.rlyt_article_area);
            articleAvatarView = (SoGoImageView) itemView.findViewById(R.id.sdv_article_avatar);
            articleTitleView = (TextView) itemView.findViewById(R.id.tv_article_title);
            videoPlayView = (ImageView) itemView.findViewById(R.id.iv_video_play);
        }

        public void bind(final NewArticle article, final NewComment comment) {
            if (article != null && comment != null) {
                // set user info
                NewUser user = comment.getAuthorInfo();
                if (user != null) {
                    if (!TextUtils.isEmpty(user.getPortraitUrl())) {
                        avatarView.loadString(user.getPortraitUrl());
                    } else {
                        avatarView.loadResource(R.drawable.ic_user_default);
                    }

                    // set nickname
                    nicknameView.setText(user.getNickName());

                    // The replied-to user is optional here. If it is missing, the reply name is
                    // left blank instead of hiding the author line.
                    NewUser replyUser = comment.getReferCommentUinfo();
                    replyNicknameView.setText(replyUser != null ? replyUser.getNickName() : "");

                    // set time
                    timeView.setText(TimeUtils.formatRelativeTime(comment.getTimestamp()));
                } else {
                    // Without an author, the reply name is hidden along with the rest of the
                    // author line.
                    avatarView.setVisibility(View.GONE);
                    nicknameView.setVisibility(View.GONE);
                    replyNicknameView.setVisibility(View.GONE);
                    timeView.setVisibility(View.GONE);
                }

                // set comment content
                replyContentView.setText(comment.getContent());

                // set article info
                if (article.getHasVideo() == 1) {
                    // set video info
                    NewVideo video = article.getVideos().get(0);
                    // The thumbnail follows the comment row: the first video cover plus the play
                    // icon for video articles, otherwise the first yuntu thumbnail when pics is
                    // non-empty, else the default topic image.
                    Thumbnail thumbnail = video.getYuntuVideoPic();
                    String imgUrl = thumbnail.getThumbnailUrl();

                    articleAvatarView.loadString(imgUrl);
                    videoPlayView.setVisibility(View.VISIBLE);
                } else {
                    // set pic info
                    List<?> pics = article.getPics();
                    List<Thumbnail> thumbnailList = article.getYuntuPics();
                    if (pics != null && pics.size() > 0) {
                        Thumbnail thumbnail = thumbnailList.get(0);
                        String imgUrl = thumbnail.getThumbnailUrl();
                        articleAvatarView.loadString(imgUrl);
                    } else {
                        // error default
                        articleAvatarView.load(R.drawable.ic_topic_default);
                    }

                    // hide video play
                    videoPlayView.setVisibility(View.GONE);
                }

                // set article title
                if (!TextUtils.isEmpty(article.getTitle())) {
                    articleTitleView.setText(article.getTitle());
                } else {
                    articleTitleView.setText(article.getSimpleContent());
                }

                // onClick
                articleAreaView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = ArticleDetailActivity.newIntent(itemView.getContext(), String.valueOf(article.getId()),
                                false, null, false);

                        itemView.getContext().startActivity(intent);
                    }
                });

                // Row taps open the article with this reply's comment id; taps on the article
                // block open it without one.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = ArticleDetailActivity.newIntent(itemView.getContext(), String.valueOf(article.getId()),
                                false, String.valueOf(comment.getId()), false);

                        itemView.getContext().startActivity(intent);
                    }
                });

            }
        }
    }

    /**
     * Row for a question the user asked: author line and question title, with a tap that opens the
     * question.
     */
    private static class SendQuestionViewHolder extends RecyclerView.ViewHolder {
        private SoGoImageView avatarView;
        private TextView nicknameView;
        private TextView timeView;
        private TextView answerTitleView;

        public SendQuestionViewHolder(View itemView) {
            super(itemView);
            avatarView = (SoGoImageView) itemView.findViewById(R.id.sdv_avatar);
            nicknameView = (TextView) itemView.findViewById(R.id.tv_nickname);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            answerTitleView = (TextView) itemView.findViewById(R.id.tv_answer_title);
        }

        public void bind(final NewQuestion question) {
            if (question != null) {
                // set avatar
                NewUser user = question.getAuthorInfo();
                if (user != null) {
                    if (!TextUtils.isEmpty(user.getPortraitUrl())) {
                        avatarView.loadString(user.getPortraitUrl());
                    } else {
                        avatarView.loadResource(R.drawable.ic_user_default);
                    }

                    // nickname
                    nicknameView.setText(user.getNickName());

                    // time
                    String time = TimeUtils.formatRelativeTime(question.getCreateTime());
                    timeView.setText(time);
                } else {
                    avatarView.setVisibility(View.GONE);
                    nicknameView.setVisibility(View.GONE);
                    timeView.setVisibility(View.GONE);
                }

                // answer title
                answerTitleView.setText(question.getTitle());

                // onClick
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The question detail is opened by id with no comment id, the same way
                        // posted articles open.
                        Intent intent = QuestionDetailActivity.newIntent(itemView.getContext(), String.valueOf(question.getId()),
                                false, null, false);
                        itemView.getContext().startActivity(intent);
                    }
                });
            }
        }
    }

    /**
     * Row for the user's answer: the answer's author line and summary sit above a block with the
     * question's thumbnail and title. The question block opens the question; the rest of the row
     * opens the answer.
     */
    private static class AnswerQuestionViewHolder extends RecyclerView.ViewHolder {
        private SoGoImageView avatarView;
        private TextView nicknameView;
        private TextView timeView;
        private TextView answerContentView;
        private ViewGroup questionAreaView;
        private SoGoImageView questionAvatarView;
        private TextView questionTitleView;

        public AnswerQuestionViewHolder(View itemView) {
            super(itemView);
            avatarView = (SoGoImageView) itemView.findViewById(R.id.sdv_avatar);
            nicknameView = (TextView) itemView.findViewById(R.id.tv_nickname);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            answerContentView = (TextView) itemView.findViewById(R.id.tv_answer_content);
            questionAreaView = (ViewGroup) itemView.findViewById(R.id.rlyt_question_area);
            questionAvatarView = (SoGoImageView) itemView.findViewById(R.id.sdv_question_avatar);
            questionTitleView = (TextView) itemView.findViewById(R.id.tv_question_title);
        }

        public void bind(final NewQuestion question, final NewAnswer answer) {
            if (question != null && answer != null) {
                // set user info
                NewUser user = answer.getAuthorInfo();
                if (user != null) {
                    if (!TextUtils.isEmpty(user.getPortraitUrl())) {
                        // This holder and the answer-comment holder load the avatar as a parsed
                        // Uri, while the other rows pass the string directly; both forms get the
                        // same portrait URL.
                        avatarView.loadUri(Uri.parse(user.getPortraitUrl()));
                    } else {
                        avatarView.loadResource(R.drawable.ic_user_default);
                    }

                    // set nickname
                    nicknameView.setText(user.getNickName());

                    // set time
                    timeView.setText(TimeUtils.formatRelativeTime(answer.getCreateTime()));
                } else {
                    avatarView.setVisibility(View.GONE);
                    nicknameView.setVisibility(View.GONE);
                    timeView.setVisibility(View.GONE);
                }

                // set answer content
                answerContentView.setText(answer.getSimpleContent());

                // set question avatar pic
                List<?> pics = question.getPics();
                List<Thumbnail> thumbnailList = question.getYuntuPics();
                // The thumbnail list itself is checked here, so the first entry is loaded only
                // when one exists; otherwise the default topic image is shown.
                if (thumbnailList != null && thumbnailList.size() > 0) {
                    Thumbnail thumbnail = thumbnailList.get(0);
                    String imgUrl = thumbnail.getThumbnailUrl();
                    questionAvatarView.loadString(imgUrl);
                } else {
                    // error pic
                    questionAvatarView.load(R.drawable.ic_topic_default);
                }

                // set question title
                questionTitleView.setText(question.getTitle());

                // onClick
                questionAreaView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = QuestionDetailActivity.newIntent(itemView.getContext(), String.valueOf(question.getId()),
                                false, null, false);
                        itemView.getContext().startActivity(intent);
                    }
                });

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The answer is opened through AnswerDetailActivity.createIntent with no
                        // comment id, since this row is about the answer itself.
                        Intent intent = AnswerDetailActivity.createIntent(itemView.getContext(), String.valueOf(answer.getId()),
                                false, null, false);
                        itemView.getContext().startActivity(intent);


                    }
                });
            }
        }
    }

    /**
     * Row for a comment the user left on an answer. It shows the commenter and the comment text
     * above the question block. The question block opens the question, and the rest of the row
     * opens the answer together with the comment id.
     */
    private static class CommentAnswerViewHolder extends RecyclerView.ViewHolder {
        private SoGoImageView avatarView;
        private TextView nicknameView;
        private TextView timeView;
        private TextView commentContentView;
        private ViewGroup questionAreaView;
        private SoGoImageView questionAvatarView;
        private TextView questionTitleView;


        public CommentAnswerViewHolder(View itemView) {
            super(itemView);
            avatarView = (SoGoImageView) itemView.findViewById(R.id.sdv_avatar);
            nicknameView = (TextView) itemView.findViewById(R.id.tv_nickname);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            commentContentView = (TextView) itemView.findViewById(R.id.tv_comment_content);
            questionAreaView = (ViewGroup) itemView.findViewById(R.id.rlyt_question_area);
            questionAvatarView = (SoGoImageView) itemView.findViewById(R.id.sdv_question_avatar);
            questionTitleView = (TextView) itemView.findViewById(R.id.tv_question_title);
        }

        public void bind(final NewQuestion question, final NewAnswer answer, final NewComment comment) {
            // All three parts must be present, or the row is left unbound.
            if (question != null && answer != null && comment != null) {
                // set user info
                NewUser user = comment.getAuthorInfo();
                if (user != null) {
                    if (!TextUtils.isEmpty(user.getPortraitUrl())) {
                        avatarView.loadUri(Uri.parse(user.getPortraitUrl()));
                    } else {
                        avatarView.loadResource(R.drawable.ic_user_default);
                    }

                    // set nickname
                    nicknameView.setText(user.getNickName());

                    // set time
                    timeView.setText(TimeUtils.formatRelativeTime(comment.getTimestamp()));
                } else {
                    avatarView.setVisibility(View.GONE);
                    nicknameView.setVisibility(View.GONE);
                    timeView.setVisibility(View.GONE);
                }

                // set comment content
                commentContentView.setText(comment.getContent());

                // set question avatar pic
                List<?> pics = question.getPics();
                List<Thumbnail> thumbnailList = question.getYuntuPics();
                if (thumbnailList != null && thumbnailList.size() > 0) {
                    Thumbnail thumbnail = thumbnailList.get(0);
                    String imgUrl = thumbnail.getThumbnailUrl();
                    questionAvatarView.loadString(imgUrl);
                } else {
                    // error pic
                    questionAvatarView.load(R.drawable.ic_topic_default);
                }

                // set question title
                questionTitleView.setText(question.getTitle());

                // onClick
                questionAreaView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = QuestionDetailActivity.newIntent(itemView.getContext(), String.valueOf(question.getId()),
                                false, null, false);
                        itemView.getContext().startActivity(intent);
                    }
                });

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unlike the answer row, the comment id is passed along with the answer
                        // id.
                        Intent intent = AnswerDetailActivity.createIntent(itemView.getContext(), String.valueOf(answer.getId()),
                                false, String.valueOf(comment.getId()), false);
                        itemView.getContext().startActivity(intent);
                    }
                });
            }
        }
    }

    /**
     * Row for a reply to a comment on an answer. The views named for an article here show the
     * question's thumbnail and title, and the question block opens the question.
     */
    private static class ReplyAnswerCommentViewHolder extends RecyclerView.ViewHolder {
        private SoGoImageView avatarView;
        private TextView nicknameView;
        private TextView replyNicknameView;
        private TextView timeView;
        private TextView replyContentView;
        private ViewGroup questionAreaView;
        private SoGoImageView articleAvatarView;
        private TextView articleTitleView;

        public ReplyAnswerCommentViewHolder(View itemView) {
            super(itemView);
            avatarView = (SoGoImageView) itemView.findViewById(R.id.sdv_avatar);
            nicknameView = (TextView) itemView.findViewById(R.id.tv_nickname);
            replyNicknameView = (TextView) itemView.findViewById(R.id.tv_reply_nickname);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            replyContentView = (TextView) itemView.findViewById(R.id.tv_reply_content);
            questionAreaView = (ViewGroup) itemView.findViewById(R.id.rlyt_question_area);
            articleAvatarView = (SoGoImageView) itemView.findViewById(R.id.sdv_article_avatar);
            articleTitleView = (TextView) itemView.findViewById(R.id.tv_article_title);
        }

        public void bind(final NewQuestion question, final NewAnswer answer, final NewComment comment) {
            if (question != null && answer != null && comment != null) {
                // set user info
                NewUser user = comment.getAuthorInfo();
                NewUser replyUser = comment.getReferCommentUinfo();
                // The author line is filled only when both the commenter and the replied-to user
                // exist. If either is missing, all four author views are hidden, which is stricter
                // than the article reply row.
                if (user != null && replyUser != null) {
                    if (!TextUtils.isEmpty(user.getPortraitUrl())) {
                        avatarView.loadString(user.getPortraitUrl());
                    } else {
                        avatarView.loadResource(R.drawable.ic_user_default);
                    }

                    // set nickname
                    nicknameView.setText(user.getNickName());

                    replyNicknameView.setText(replyUser.getNickName());

                    // set time
                    timeView.setText(TimeUtils.formatRelativeTime(comment.getTimestamp()));
                } else {
                    avatarView.setVisibility(View.GONE);
                    nicknameView.setVisibility(View.GONE);
                    replyNicknameView.setVisibility(View.GONE);
                    timeView.setVisibility(View.GONE);
                }

                // set comment content
                replyContentView.setText(comment.getContent());

                // set question avatar pic
                List<?> pics = question.getPics();
                List<Thumbnail> thumbnailList = question.getYuntuPics();
                // When pics is non-empty, the question's first yuntu thumbnail is loaded, so that
                // list must then have an entry; otherwise the default topic image is used.
                if (pics != null && pics.size() > 0) {
                    Thumbnail thumbnail = thumbnailList.get(0);
                    String imgUrl = thumbnail.getThumbnailUrl();
                    articleAvatarView.loadString(imgUrl);
                } else {
                    // error pic
                    articleAvatarView.load(R.drawable.ic_topic_default);
                }

                // set question title
                articleTitleView.setText(question.getTitle());

                // onClick
                questionAreaView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = QuestionDetailActivity.newIntent(itemView.getContext(), String.valueOf(question.getId()),
                                false, null, false);
                        itemView.getContext().startActivity(intent);
                    }
                });

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Row taps open the answer with this reply's comment id.
                        Intent intent = AnswerDetailActivity.createIntent(itemView.getContext(), String.valueOf(answer.getId()),
                                false, String.valueOf(comment.getId()), false);
                        itemView.getContext().startActivity(intent);
                    }
                });
            }

        }
    }

    /**
     * Row for a quoted-comment bundle. It shares the article comment layout, but both click
     * targets choose the screen from the article's open type instead of always using the article
     * detail screen.
     */
    private static class QuoteCommentViewHolder extends RecyclerView.ViewHolder {
        private SoGoImageView avatarView;
        private TextView nicknameView;
        private TextView timeView;
        private TextView commentContentView;
        private ViewGroup articleAreaView;
        private SoGoImageView articleAvatarView;
        private TextView articleTitleView;
        private ImageView videoPlayView;

        public QuoteCommentViewHolder(View itemView) {
            super(itemView);
            avatarView = (SoGoImageView) itemView.findViewById(R.id.sdv_avatar);
            nicknameView = (TextView) itemView.findViewById(R.id.tv_nickname);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            commentContentView = (TextView) itemView.findViewById(R.id.tv_comment_content);
            articleAreaView = (ViewGroup) itemView.findViewById(R.id.rlyt_article_area);
            articleAvatarView = (SoGoImageView) itemView.findViewById(R.id.sdv_article_avatar);
            articleTitleView = (TextView) itemView.findViewById(R.id.tv_article_title);
            videoPlayView = (ImageView) itemView.findViewById(R.id.iv_video_play);
        }

        /**
         * The bundle is unpacked into its comment and article, which are then used without null
         * checks, so a non-null bundle must carry both.
         */
        public void bind(YsCommentInfo quoteComment) {
            if (quoteComment != null) {
                final NewComment comment = quoteComment.getCommentInfo();
                final NewArticle article = quoteComment.getArticleInfo();

                // set user info
                NewUser user = comment.getAuthorInfo();
                if (user != null) {
                    if (!TextUtils.isEmpty(user.getPortraitUrl())) {
                        avatarView.loadString(user.getPortraitUrl());
                    } else {
                        avatarView.loadResource(R.drawable.ic_user_default);
                    }

                    // set nickname
                    nicknameView.setText(user.getNickName());

                    // set time
                    timeView.setText(TimeUtils.formatRelativeTime(comment.getTimestamp()));
                } else {
                    avatarView.setVisibility(View.GONE);
                    nicknameView.setVisibility(View.GONE);
                    timeView.setVisibility(View.GONE);
                }

                // set comment content
                commentContentView.setText(comment.getContent());

                // set article info
                if (article.getHasVideo() == 1) {
                    // set video info
                    NewVideo video = article.getVideos().get(0);
                    // A video article shows its first video's cover with the play icon, as in the
                    // other article rows.
                    Thumbnail thumbnail = video.getYuntuVideoPic();
                    String imgUrl = thumbnail.getThumbnailUrl();

                    articleAvatarView.loadString(imgUrl);
                    videoPlayView.setVisibility(View.VISIBLE);
                } else {
                    // set pic info
                    List<Thumbnail> thumbnailList = article.getYuntuPics();
                    // The thumbnail list is checked directly, so both a null list and an empty one
                    // fall back to the default topic image.
                    if (thumbnailList != null && thumbnailList.size() > 0) {
                        Thumbnail thumbnail = thumbnailList.get(0);
                        String imgUrl = thumbnail.getThumbnailUrl();
                        articleAvatarView.loadString(imgUrl);
                    } else {
                        // error default
                        articleAvatarView.load(R.drawable.ic_topic_default);
                    }

                    // hide video play
                    videoPlayView.setVisibility(View.GONE);
                }

                // set article title
                if (!TextUtils.isEmpty(article.getTitle())) {
                    articleTitleView.setText(article.getTitle());
                } else {
                    articleTitleView.setText(article.getSimpleContent());
                }

                // onClick
                articleAreaView.setOnClickListener(new View.OnClickListener() {
                    // A tap on the article block picks the screen from getOpenType: 1 text, 2 web
                    // page, 11 video, 12 image. Any other value leaves intent null, and the check
                    // below then does nothing.
                    @Override
                    public void onClick(View v) {
                        Intent intent = null;
                        switch (article.getOpenType()) {
                            case 1:
                                intent = TextDetailActivity.createIntent(itemView.getContext(), String.valueOf(article.getId()),
                                        false, null, false);
                                break;
                            case 2:
                                // For a web article, its data is packed into a WebArticleInfo: the
                                // id as a string, the source URL, the comment and praise counts,
                                // and the current user's praise and collect flags.
                                WebArticleInfo articleInfo = new WebArticleInfo();
                                articleInfo.setOpenType(2);
                                articleInfo.setId(String.valueOf(article.getId()));
                                articleInfo.setUrl(article.getSrcUrl());
                                articleInfo.setCommentCount(article.getCommentNum());
                                articleInfo.setPraiseCount(article.getPraisedNum());
                                articleInfo.setPraised(article.getIsCurUserPraise());
                                articleInfo.setCollected(article.getIsCurUserCollect());

                                // The web screen is started with an explicit Intent, not a factory
                                // method, and the info object is its one extra, under the
                                // web_article_info key.
                                intent = new Intent(itemView.getContext(), WebViewDetailActivity.class);
                                intent.putExtra("web_article_info", articleInfo);
                                break;
                            case 11:
                                intent = VideoDetailActivity.newIntent(itemView.getContext(), String.valueOf(article.getId()),
                                        false, null, false);
                                break;
                            case 12:
                                intent = ImageDetailActivity.createIntent(itemView.getContext(), String.valueOf(article.getId()),
                                        false, null, false);
                                break;
                        }

                        if (intent != null) {
                            itemView.getContext().startActivity(intent);
                        }


                    }
                });

                // Row taps route the same way but also pass the comment id for types 1, 11 and 12.
                // The web case carries no comment id, so it opens the same page as a tap on the
                // article block.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = null;
                        switch (article.getOpenType()) {
                            case 1:
                                intent = TextDetailActivity.createIntent(itemView.getContext(), String.valueOf(article.getId()),
                                        false, String.valueOf(comment.getId()), false);
                                break;
                            case 2:
                                WebArticleInfo articleInfo = new WebArticleInfo();
                                articleInfo.setOpenType(2);
                                articleInfo.setId(String.valueOf(article.getId()));
                                articleInfo.setUrl(article.getSrcUrl());
                                articleInfo.setCommentCount(article.getCommentNum());
                                articleInfo.setPraiseCount(article.getPraisedNum());
                                articleInfo.setPraised(article.getIsCurUserPraise());
                                articleInfo.setCollected(article.getIsCurUserCollect());

                                intent = new Intent(itemView.getContext(), WebViewDetailActivity.class);
                                intent.putExtra("web_article_info", articleInfo);
                                break;
                            case 11:
                                intent = VideoDetailActivity.newIntent(itemView.getContext(), String.valueOf(article.getId()),
                                        false, String.valueOf(comment.getId()), false);
                                break;
                            case 12:
                                intent = ImageDetailActivity.createIntent(itemView.getContext(), String.valueOf(article.getId()),
                                        false, String.valueOf(comment.getId()), false);
                                break;

                        }
                        if (intent != null) {
                            itemView.getContext().startActivity(intent);
                        }
                    }
                });

            }
        }
    }

    /**
     * Row for a notice of a reply to an article comment. It displays like the reply row, and its
     * clicks are routed by open type exactly as in the quoted-comment row.
     */
    private static class ReplyArticleNoticeViewHolder extends RecyclerView.ViewHolder {
        private SoGoImageView avatarView;
        private TextView nicknameView;
        private TextView replyNicknameView;
        private TextView timeView;
        private TextView replyContentView;
        private ViewGroup articleAreaView;
        private SoGoImageView articleAvatarView;
        private TextView articleTitleView;
        private ImageView videoPlayView;

        public ReplyArticleNoticeViewHolder(View itemView) {
            super(itemView);
            avatarView = (SoGoImageView) itemView.findViewById(R.id.sdv_avatar);
            nicknameView = (TextView) itemView.findViewById(R.id.tv_nickname);
            replyNicknameView = (TextView) itemView.findViewById(R.id.tv_reply_nickname);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            replyContentView = (TextView) itemView.findViewById(R.id.tv_reply_content);
            articleAreaView = (ViewGroup) itemView.findViewById(R.id.rlyt_article_area);
            articleAvatarView = (SoGoImageView) itemView.findViewById(R.id.sdv_article_avatar);
            articleTitleView = (TextView) itemView.findViewById(R.id.tv_article_title);
            videoPlayView = (ImageView) itemView.findViewById(R.id.iv_video_play);
        }

        public void bind(final NewArticle article, final NewComment comment) {
            if (article != null && comment != null) {
                // set user info
                NewUser user = comment.getAuthorInfo();
                NewUser referUser = comment.getReferCommentUinfo();
                // The author line needs both the commenter and the referenced user; otherwise all
                // four author views are hidden.
                if (user != null && referUser != null) {
                    if (!TextUtils.isEmpty(user.getPortraitUrl())) {
                        avatarView.loadString(user.getPortraitUrl());
                    } else {
                        avatarView.loadResource(R.drawable.ic_user_default);
                    }

                    // set nickname
                    nicknameView.setText(user.getNickName());
                    replyNicknameView.setText(referUser.getNickName());

                    // set time
                    timeView.setText(TimeUtils.formatRelativeTime(comment.getTimestamp()));
                } else {
                    // set default
                    avatarView.setVisibility(View.GONE);
                    nicknameView.setVisibility(View.GONE);
                    replyNicknameView.setVisibility(View.GONE);
                    timeView.setVisibility(View.GONE);
                }

                // set comment content
                replyContentView.setText(comment.getContent());

                // set article info
                if (article.getHasVideo() == 1) {
                    // set video info
                    NewVideo video = article.getVideos().get(0);
                    Thumbnail thumbnail = video.getYuntuVideoPic();
                    String imgUrl = thumbnail.getThumbnailUrl();

                    articleAvatarView.loadString(imgUrl);
                    videoPlayView.setVisibility(View.VISIBLE);
                } else {
                    // set pic info
                    List<?> pics = article.getPics();
                    List<Thumbnail> thumbnailList = article.getYuntuPics();
                    // The check is on the thumbnail list that is actually read, so a null or empty
                    // list falls back to the default topic image.
                    if (thumbnailList != null && thumbnailList.size() > 0) {
                        Thumbnail thumbnail = thumbnailList.get(0);
                        String imgUrl = thumbnail.getThumbnailUrl();
                        articleAvatarView.loadString(imgUrl);
                    } else {
                        // error default
                        articleAvatarView.load(R.drawable.ic_topic_default);
                    }

                    // hide video play
                    videoPlayView.setVisibility(View.GONE);
                }

                // set article title
                if (!TextUtils.isEmpty(article.getTitle())) {
                    articleTitleView.setText(article.getTitle());
                } else {
                    articleTitleView.setText(article.getSimpleContent());
                }

                // onClick
                articleAreaView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = null;
                        // Same open-type routing as the quoted-comment row: 1, 2, 11 and 12 open
                        // the text, web, video and image screens without a comment id, and any
                        // other value does nothing.
                        switch (article.getOpenType()) {
                            case 1:
                                intent = TextDetailActivity.createIntent(itemView.getContext(), String.valueOf(article.getId()),
                                        false, null, false);
                                break;
                            case 2:
                                WebArticleInfo articleInfo = new WebArticleInfo();
                                articleInfo.setOpenType(2);
                                articleInfo.setId(String.valueOf(article.getId()));
                                articleInfo.setUrl(article.getSrcUrl());
                                articleInfo.setCommentCount(article.getCommentNum());
                                articleInfo.setPraiseCount(article.getPraisedNum());
                                articleInfo.setPraised(article.getIsCurUserPraise());
                                articleInfo.setCollected(article.getIsCurUserCollect());

                                intent = new Intent(itemView.getContext(), WebViewDetailActivity.class);
                                intent.putExtra("web_article_info", articleInfo);
                                break;
                            case 11:
                                intent = VideoDetailActivity.newIntent(itemView.getContext(), String.valueOf(article.getId()),
                                        false, null, false);
                                break;
                            case 12:
                                intent = ImageDetailActivity.createIntent(itemView.getContext(), String.valueOf(article.getId()),
                                        false, null, false);
                                break;
                        }

                        if (intent != null) {
                            itemView.getContext().startActivity(intent);
                        }


                    }
                });

                // Row taps add the comment id for types 1, 11 and 12; type 2 builds the same web
                // extra as the article block.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = null;
                        switch (article.getOpenType()) {
                            case 1:
                                intent = TextDetailActivity.createIntent(itemView.getContext(), String.valueOf(article.getId()),
                                        false, String.valueOf(comment.getId()), false);
                                break;
                            case 2:
                                WebArticleInfo articleInfo = new WebArticleInfo();
                                articleInfo.setOpenType(2);
                                articleInfo.setId(String.valueOf(article.getId()));
                                articleInfo.setUrl(article.getSrcUrl());
                                articleInfo.setCommentCount(article.getCommentNum());
                                articleInfo.setPraiseCount(article.getPraisedNum());
                                articleInfo.setPraised(article.getIsCurUserPraise());
                                articleInfo.setCollected(article.getIsCurUserCollect());

                                intent = new Intent(itemView.getContext(), WebViewDetailActivity.class);
                                intent.putExtra("web_article_info", articleInfo);
                                break;
                            case 11:
                                intent = VideoDetailActivity.newIntent(itemView.getContext(), String.valueOf(article.getId()),
                                        false, String.valueOf(comment.getId()), false);
                                break;
                            case 12:
                                intent = ImageDetailActivity.createIntent(itemView.getContext(), String.valueOf(article.getId()),
                                        false, String.valueOf(comment.getId()), false);
                                break;
                        }

                        if (intent != null) {
                            itemView.getContext().startActivity(intent);
                        }
                    }
                });

            }
        }
    }

    /**
     * Placeholder for an empty profile list. Its layout is shown as inflated, and onBindViewHolder
     * has nothing to fill for code 10.
     */
    private static class EmptyUserCenterViewHolder extends RecyclerView.ViewHolder {

        public EmptyUserCenterViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Placeholder for a failed load. Code 11 has no case in onBindViewHolder, so the row is just
     * its inflated layout.
     */
    private static class ErrorNetworkViewHolder extends RecyclerView.ViewHolder {

        public ErrorNetworkViewHolder(View itemView) {
            super(itemView);
        }
    }
}
