/*
 * Displays the answers to one question in a RecyclerView and wires each row's taps to navigation,
 * analytics and server requests. `countRecommended` counts the answers whose status is 6 and
 * stores that count in `normalCount` and `recomIndex`. `bind` then uses those two fields, together
 * with `totalCount`, to decide which row shows a section label, a top line or a hidden divider.
 * Taps open answer detail or the author's user center through `IntentNavigator`, or send praise,
 * collect and report requests through `HttpExecutor`, whose callbacks post their toasts and state
 * changes back through `ThreadUtil.runOnMainThread`. Call `setAnswerCount` and `setQuestionTitle`
 * before rows are bound, because the labels and the detail intents read those fields.
 */
package com.evrovan.groupwenwen.ui.adapter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralrorex.constant.MessageStrings;
import com.ralrorex.image.view.SoGoImageView;
import com.ralrorex.model.distinct.BaseData;
import com.ralrorex.model.distinct.DetailIntentData;
import com.ralrorex.model.distinct.NewAnswer;
import com.ralrorex.util.ThreadUtil;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.core.account.UserManager;
import com.evrovan.groupwenwen.core.http.HttpExecutor;
import com.evrovan.groupwenwen.core.http.HttpRequestCallBack;
import com.evrovan.groupwenwen.ui.activity.DetailActivity;
import com.evrovan.groupwenwen.ui.dialog.LoginDialogActivity;
import com.evrovan.groupwenwen.util.DisplayUtil;
import com.evrovan.groupwenwen.util.IntentNavigator;
import com.evrovan.groupwenwen.util.ToastUtil;
import com.evrovan.groupwenwen.view.VoteView;
import com.evrovan.groupwenwen.view.interest.InterestListItemUserRoleView;
import com.evrovan.groupwenwen.view.video.VideoCoverView;
import com.evrovan.groupwenwen.view.xrecyclerview.FullyGridLayoutManager;
import com.evrovan.groupwenwen.view.SpaceItemDecoration;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Uses one view type and one row layout for every answer, and keeps all row state in the
 * `NewAnswer` objects of `answers` rather than in the holders.
 */
@Deprecated
public class AnswerListAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Backing list for every row; row position N is `answers.get(N)`, and the click handlers
     * re-read it at tap time.
     */
    private List<NewAnswer> answers = new ArrayList<>();
    /**
     * Set to 0 when at least one status-6 answer exists, otherwise -1; `bind` treats -1 as "no
     * first block".
     */
    private int recomIndex = -1;
    /**
     * Holds the number of answers with status 6, not the number of other answers; rows 0 to
     * `normalCount - 1` form the first labelled block.
     */
    private int normalCount = 0;
    private int clickedPosition = -1;
    /**
     * Kept as a string but parsed with `Long.parseLong` in `bind`, so it has to be a plain decimal
     * integer whenever a label row is bound.
     */
    private String totalCount = "0";
    protected Context context;
    private String questionTitle;
    private int answerType;
    /**
     * Only stored and returned here; the adapter itself never reads it while binding.
     */
    private TextView headerView;
    /**
     * Pixel width handed to each picture cell of the three-column grid inside a row.
     */
    private int picWidth;

    public String getTotalCount() {
        return totalCount;
    }

    public int getRecomIndex() {
        return recomIndex;
    }

    public int getNormalCount() {
        return normalCount;
    }

    public void setHeaderView(TextView headerView) {
        this.headerView = headerView;
    }

    public TextView getHeaderView(){
        return headerView;
    }

    /**
     * Takes a decimal string, because the section labels subtract `normalCount` from it after
     * `Long.parseLong`.
     */
    public void setAnswerCount(String totalCount) {
        this.totalCount = totalCount;
    }

    public void setQuestionTitle(String questionTitle) {
        this.questionTitle = questionTitle;
    }

    /**
     * Replaces the rows with a first page. The server sends recommended answers (status 6) first,
     * so they form the recommended block that starts at row 0.
     */
    public void setData(List<NewAnswer> newAnswers) {
        // Clearing first and then delegating means the recount and the `notifyDataSetChanged` call
        // happen once, inside `addData`.
        answers.clear();
        addData(newAnswers);
    }

    /** Appends the next page below. */
    public void addData(List<NewAnswer> moreAnswers) {
        answers.addAll(moreAnswers);
        // Recounts before notifying, so every row rebound by the refresh sees the new
        // `normalCount` and `recomIndex`.
        countRecommended();
        notifyDataSetChanged();
    }

    /** Puts the answers above the shown ones (a pull while the page opened at a located answer). */
    public void addDataToTop(List<NewAnswer> earlierAnswers) {
        // Inserts at index 0, yet `recomIndex` still comes out as 0 whenever any status-6 answer
        // exists. The labels are therefore only right while the status-6 answers stay at the top
        // of the list.
        answers.addAll(0, earlierAnswers);
        countRecommended();
        notifyDataSetChanged();
    }

    public void clear() {
        answers.clear();
        // Resets `normalCount` to 0 and `recomIndex` to -1 but does not notify the RecyclerView,
        // so the caller has to trigger the refresh.
        countRecommended();
    }

    /**
     * Scans the whole list rather than only a prefix, so status-6 answers anywhere in the list
     * raise the count; `bind` nevertheless places the label and divider as if they were rows 0 to
     * `normalCount - 1`.
     */
    private void countRecommended() {
        normalCount = 0;
        for (NewAnswer answer : answers) {
            if (answer.getStatus() == 6) {
                normalCount++;
            }
        }
        // Whether a first block exists depends only on the count, never on where the status-6
        // answers actually sit.
        recomIndex = normalCount > 0 ? 0 : -1;
    }

    public AnswerListAdapter2(Context context, int answerType) {
        this.context = context;
        this.answerType = answerType;
        // Takes 85 dp off the screen width and splits the rest into three. For example, on a 1080
        // px screen where 85 dp comes to 255 px, each cell is (1080 - 255) / 3 = 275 px.
        picWidth = (int) ((DisplayUtil.getScreenWidth(context) - DisplayUtil.dpToPx(context, 85.0F)) / 3.0F);
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,int viewType) {
        RecyclerView.ViewHolder viewHolder = null;

        LayoutInflater mLayoutInflate = LayoutInflater.from(context);
        // Only the `TYPE_QUESTION` ordinal gets a holder; any other `answerType` returns null,
        // which RecyclerView cannot use, so construct the adapter with that type.
        if (answerType == DetailActivity.DetailType.TYPE_QUESTION.ordinal()) {
            View itemView = mLayoutInflate.inflate(R.layout.detail_list_item_answer, parent, false);
            viewHolder = new AnswerViewHolder(itemView);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder,final int position) {
        final NewAnswer answer = answers.get(position);
        // Tags the row view with its bound position so code holding only the view can find the
        // row.
        holder.itemView.setTag(position);
            if (holder instanceof AnswerViewHolder) {
                ((AnswerViewHolder) holder).bind(answer, position);
            }
    }

    @Override
    public int getItemViewType(int position){
        // Always returns the default type, which is why `onCreateViewHolder` ignores `viewType`.
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return this.answers.size();
    }

    public class AnswerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView nicknameView;
        private InterestListItemUserRoleView userRoleView;
        private ImageView vipIcon;
        private TextView contentView;
        private RecyclerView picsList;
        private VideoCoverView videoCover;
        private SoGoImageView headImage;
        private TextView replyView;
        private TextView recReplyView;
        private TextView praiseCountView;
        private LinearLayout praiseLayout;
        private ImageView praiseIcon;
        private LinearLayout moreLayout;
        private LinearLayout commentLayout;
        private View topLine;
        private View dividerLine;
        /**
         * Looks up the views once per holder and sets the grid up once: three columns with 3 dp
         * gaps. Doing the grid setup here rather than in `bind` keeps recycled rows from stacking
         * one extra item decoration on every bind.
         */
        public AnswerViewHolder(View itemView) {
            super(itemView);
            nicknameView = (TextView) itemView.findViewById(R.id.detail_list_item_answer_nickname);
            userRoleView = (InterestListItemUserRoleView) itemView.findViewById(R.id.user_role_view);
            contentView = (TextView) itemView.findViewById(R.id.detail_list_item_answer_title);
            picsList = (RecyclerView) itemView.findViewById(R.id.detail_list_item_answer_pics);
            videoCover = (VideoCoverView) itemView.findViewById(R.id.detail_list_item_answer_videos);
            picsList.setHasFixedSize(true);
            picsList.setLayoutManager(new FullyGridLayoutManager(context, 3));
            picsList.addItemDecoration(new SpaceItemDecoration(DisplayUtil.dpToPx(context, 3.0F)));
            headImage = (SoGoImageView) itemView.findViewById(R.id.detail_list_item_answer_head);
            recReplyView = (TextView) itemView.findViewById(R.id.detail_list_item_rec_answer_text);
            replyView = (TextView) itemView.findViewById(R.id.tv_comment_reply);
            praiseLayout = (LinearLayout) itemView.findViewById(R.id.layout_comment_praise);
            praiseIcon = (ImageView) itemView.findViewById(R.id.icon_praise);
            praiseCountView = (TextView) itemView.findViewById(R.id.tv_comment_praise);
            moreLayout = (LinearLayout) itemView.findViewById(R.id.detail_list_item_answer_more);
            commentLayout = (LinearLayout) itemView.findViewById(R.id.layout_comment_reply);
            topLine = itemView.findViewById(R.id.view_line);
            dividerLine = itemView.findViewById(R.id.detail_list_item_answer_divider_line);
            itemView.setOnClickListener(this);
            vipIcon = (ImageView) itemView.findViewById(R.id.iv_avatar_vip_label);
        }

        /**
         * Every visibility and text that differs between rows is set on each call, because a
         * holder recycled from another row still carries that row's state.
         */
        public void bind(final NewAnswer answer, final int position) {
            //生成内容摘要
            contentView.setText(answer.getSimpleContent().trim());
            //生成回答内配图列表
            if (answer.getPics() != null && answer.getPics().size() > 0) {
                picsList.setVisibility(View.VISIBLE);
                // A new photo adapter is created on every bind, so the grid always shows this
                // answer's pictures.
                VotePhotoAdapter2 photoAdapter = new VotePhotoAdapter2(answer.getPics(), picWidth);
                picsList.setAdapter(photoAdapter);
                photoAdapter.setOnItemClickListener(new VoteView.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int pos) {
                        // Stores the tapped picture's index within the grid, not the row position,
                        // and then opens the whole answer rather than the single picture.
                        clickedPosition = pos;
                        DetailIntentData intentData = new DetailIntentData();
                        intentData.setDetail_id(String.valueOf(answer.getId()));
                        intentData.setQuestion_title(questionTitle);
                        intentData.setIs_from_question_detail_page(true);
                        IntentNavigator.openDetail(context, intentData, DetailActivity.DetailType.TYPE_ANSWER.ordinal());
                    }
                });
            } else {
                picsList.setVisibility(View.GONE);
            }

            //生成视频封面
            if (answer.getVideos() != null && answer.getVideos().size() > 0) {
                // Only the first video gets a cover; any further videos are not shown in the row.
                videoCover.setVideoCoverData(answer.getVideos().get(0));
            } else {
                videoCover.setVisibility(View.GONE);
            }

            //用户头像
            if (answer.getAuthorInfo().getPortraitUrl() != null) {
                headImage.loadString(answer.getAuthorInfo().getPortraitUrl());
                int verifyType = answer.getAuthorInfo().getVerifyType();
                // Verify type 1 or 100 shows the badge; any other value hides it.
                if (verifyType == 1 || verifyType == 100) { // 是V用户
                    vipIcon.setVisibility(View.VISIBLE);
                } else {
                    vipIcon.setVisibility(View.GONE);
                }
            } else {
                // Loading `Uri.EMPTY` replaces whatever avatar a recycled holder was still
                // showing.
                headImage.loadUri(Uri.EMPTY);
            }

            // Reads the author from `answers` at tap time through the captured position instead of
            // from `answer`; both refer to the same row until the list is rebuilt and rebound.
            headImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 跳转到作者个人中心
                    IntentNavigator.openUserCenter(context, answers.get(position).getAuthorInfo().getUid());
                    if (answers.get(position).getStatus() == 6) {
                        MobclickAgent.onEvent(context, "ques_recom_answ_head_click");
                    } else {
                        MobclickAgent.onEvent(context, "ques_answ_head_click");
                    }
                }
            });

            // Resets both lines before the branches below, which only ever hide the divider or
            // show the top line, so a recycled holder cannot keep the previous row's setting.
            topLine.setVisibility(View.GONE);
            dividerLine.setVisibility(View.VISIBLE);
            // No status-6 answers: only row 0 gets the latest-answers label, and every row keeps
            // its divider.
            if (recomIndex == -1) {
                nicknameView.setText(answer.getAuthorInfo().getNickName());
                nicknameView.setVisibility(View.VISIBLE);
                if (position == 0) {
                    // With `normalCount` at 0 this shows the full total; for example, a
                    // `totalCount` of "12" gives "最新回答 ( 12 )".
                    recReplyView.setText("最新回答 ( " + (Long.parseLong(totalCount) - normalCount) + " )");
                    recReplyView.setVisibility(View.VISIBLE);
                } else {
                    recReplyView.setVisibility(View.GONE);
                }
            } else {
                // Example: `totalCount` "10" and three status-6 answers in rows 0 to 2. Row 0
                // shows "推荐回答 ( 3 )", row 2 hides its divider, and row 3 shows "最新回答 ( 7 )" with
                // the top line.
                if (answer.getStatus() == 6) {
                    nicknameView.setText(answer.getAuthorInfo().getNickName());
                    if (position == recomIndex) {
                        recReplyView.setVisibility(View.VISIBLE);
                        recReplyView.setText("推荐回答 ( " + normalCount + " )");
                    } else {
                        recReplyView.setVisibility(View.GONE);
                    }
                    // Hides the divider only on the last row of the first block, so the gap before
                    // the next label has no extra line.
                    if (position == normalCount - 1) {
                        dividerLine.setVisibility(View.GONE);
                    }
                } else {
                    nicknameView.setText(answer.getAuthorInfo().getNickName());
                    // Row `normalCount` is the first row after the block, so it carries the second
                    // label and the top line.
                    if (position == normalCount) {
                        recReplyView.setVisibility(View.VISIBLE);
                        recReplyView.setText("最新回答 ( " + (Long.parseLong(totalCount) - normalCount) + " )");
                        topLine.setVisibility(View.VISIBLE);
                    } else {
                        recReplyView.setVisibility(View.GONE);
                    }
                }
            }

            // 点赞
            if (answer.getIsCurUserPraise() == 1) {
                praiseIcon.setImageResource(R.drawable.icon_praised);
            } else {
                praiseIcon.setImageResource(R.drawable.icon_praise);
            }
            // A zero or negative count shows just the word, so no "0" is ever printed.
            if (answer.getPraisedNum() <= 0) {
                praiseCountView.setText("赞");
            } else {
                praiseCountView.setText("赞 " + answer.getPraisedNum());
            }

            //评论
            if (answer.getCommentNum() <= 0) {
                replyView.setText("评论");
            } else {
                replyView.setText("评论 " + answer.getCommentNum());
            }

            // Guests are sent to the login dialog; a signed-in user either sends a praise or, if
            // the answer is already praised, only sees a toast.
            praiseLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (UserManager.getInstance().isGuest()) {
                        LoginDialogActivity.start(AnswerListAdapter2.this.context);
                    } else {
                        if (answers.get(position).getIsCurUserPraise() == 0) {
                            praise(position);
                        } else {
                            ToastUtil.show(context, "已经赞过这个回答了哦");
                        }
                    }
                    // The analytics event is logged on every tap, whichever branch ran above,
                    // including the guest branch.
                    if (answers.get(position).getStatus() == 6) {
                        MobclickAgent.onEvent(context, "ques_recom_zan_click");
                    } else {
                        MobclickAgent.onEvent(context, "ques_zan_click");
                    }
                }
            });
            // Opens the answer detail with the keyboard flag set, so the comment box is ready;
            // guests get the login dialog instead.
            commentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (UserManager.getInstance().isGuest()) {
                        LoginDialogActivity.start(AnswerListAdapter2.this.context);
                    } else {
                        DetailIntentData data = new DetailIntentData();
                        data.setDetail_id(answer.getId() + "");
                        data.setQuestion_title(questionTitle);
                        data.setIs_from_question_detail_page(true);
                        // This flag is the only difference from the detail intent that a content
                        // tap builds.
                        data.setIs_show_keyboard(true);
                        IntentNavigator.openDetail(context, data, DetailActivity.DetailType.TYPE_ANSWER.ordinal());
                    }
                    if (answers.get(position).getStatus() == 6) {
                        MobclickAgent.onEvent(context, "ques_recom_comment_click");
                    } else {
                        MobclickAgent.onEvent(context, "ques_comment_click");
                    }
                }
            });
            // Opens the same answer detail without any login check and without logging an
            // analytics event.
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickedPosition = position;
                    DetailIntentData data = new DetailIntentData();
                    data.setDetail_id(answer.getId() + "");
                    data.setQuestion_title(questionTitle);
                    data.setIs_from_question_detail_page(true);
                    IntentNavigator.openDetail(context, data, DetailActivity.DetailType.TYPE_ANSWER.ordinal());
                }
            });
            moreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes `moreLayout` as the anchor; the popup takes its window from it but
                    // covers the screen from the top-left corner.
                    showMoreMenu(context, moreLayout, position);
                    if (answers.get(position).getStatus() == 6) {
                        MobclickAgent.onEvent(context, "ques_recom_more_click");
                    } else {
                        MobclickAgent.onEvent(context, "ques_more_click");
                    }
                }
            });
        }

        /**
         * The popup labels are read from `answers` each time it opens, so the collect label
         * reflects any earlier `toggleCollect` result.
         */
        public  void showMoreMenu(Context context, View anchor, final int position) {

            LayoutInflater layoutInflater = LayoutInflater.from(AnswerListAdapter2.this.context);

            // Inflated with a null parent because the PopupWindow, not a view group, hosts this
            // layout.
            View contentView = layoutInflater.inflate(R.layout.dialog_detail_answerlist_item_more, null);

            LinearLayout collectLayout = (LinearLayout) contentView.findViewById(R.id.ll_collect);
            LinearLayout reportLayout = (LinearLayout) contentView.findViewById(R.id.ll_report);
            ImageView iconView = (ImageView) collectLayout.findViewById(R.id.collect_icon);
            TextView describeView = (TextView) collectLayout.findViewById(R.id.collect_text);


            // A full-screen, non-focusable popup, so tapping outside the two rows still lands on
            // `contentView`.
            final PopupWindow popupWindow = new PopupWindow(contentView,
                    RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT, false);

            popupWindow.setTouchable(true);

            popupWindow.setOutsideTouchable(true);

            // PopupWindow needs a background drawable for outside touches to reach
            // `setOutsideTouchable` on older Android releases.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());

            // 设置好参数之后再show

            popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, 0, 0);


            // Compares the author uid, as a string, with the signed-in uid, and hides the report
            // row on the user's own answer.
            if (String.valueOf(answers.get(position).getAuthorInfo().getUid()).equals(UserManager.getInstance().getUid())) {
                reportLayout.setVisibility(View.GONE);
            } else {
                reportLayout.setVisibility(View.VISIBLE);
            }

            // A value of 1 means the answer is collected, so this row offers to uncollect it; any
            // other value offers to collect it.
            if (answers.get(position).getIsCurUserCollect() == 1) {
                iconView.setImageResource(R.drawable.icon_collected_yellow);
                describeView.setText("取消收藏");
            } else {
                iconView.setImageResource(R.drawable.icon_collect_black);
                describeView.setText("收藏该回答");
            }

            // Dismisses in every case, so the popup closes even when a guest is sent to log in.
            collectLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (UserManager.getInstance().isGuest()) {
                        LoginDialogActivity.start(AnswerListAdapter2.this.context);
                    } else {
                        toggleCollect(position);
                    }
                    popupWindow.dismiss();
                }
            });

            reportLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (UserManager.getInstance().isGuest()) {
                        LoginDialogActivity.start(AnswerListAdapter2.this.context);
                    } else {
                        report(position);
                    }
                    popupWindow.dismiss();
                }
            });

            // Tapping the full-screen background, outside both rows, closes the popup.
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
        }

        /**
         * Sends the opposite of the current collect flag and changes the local flag only after the
         * server answers with errno 0.
         */
        private void toggleCollect(final int position) {
            NewAnswer answer = answers.get(position);
            // Captured before the request, so the success toast describes the action that was sent
            // even if the flag changes meanwhile.
            final boolean isCollected = answer.getIsCurUserCollect() == 1;
            HttpExecutor.setAnswerCollect(context, String.valueOf(answer.getId()), !isCollected, new HttpRequestCallBack<BaseData>() {
                @Override
                public void onSuccess(final BaseData data) {
                    // The callback may arrive off the UI thread, so the toast and the list change
                    // are posted to the main thread.
                    ThreadUtil.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // A non-zero errno leaves the flag unchanged and shows the server's
                            // own message.
                            if (data.getResult().getErrno() == 0) {
                                if (!isCollected) {
                                    ToastUtil.show(context, "收藏成功");
                                    answers.get(position).setIsCurUserCollect(1);
                                } else {
                                    ToastUtil.show(context, "取消收藏");
                                    answers.get(position).setIsCurUserCollect(0);
                                }

                            } else {
                                ToastUtil.show(context, data.getResult().getErrmsg());
                            }
                        }
                    });
                }

                @Override
                public void onError(IOException e) {
                    ThreadUtil.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.show(context, MessageStrings.serverBusyTip);
                        }
                    });

                }
            });
        }

        /**
         * Logs the status-dependent analytics event before the request, so the event is recorded
         * even when the request fails.
         */
        private void report(int position) {
            NewAnswer answer = answers.get(position);
            if (answer.getStatus() == 6) {
                MobclickAgent.onEvent(context, "ques_recom_report_click");
            } else {
                MobclickAgent.onEvent(context, "ques_report_click");
            }

            HttpExecutor.reportAnswer(context, String.valueOf(answer.getId()), new HttpRequestCallBack<BaseData>() {
                @Override
                public void onSuccess(final BaseData data) {
                    ThreadUtil.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (data.getResult().getErrno() == 0) {
                                ToastUtil.show(context, "举报成功");
                            } else {
                                ToastUtil.show(context, data.getResult().getErrmsg());
                            }
                        }
                    });
                }

                @Override
                public void onError(IOException e) {
                    ThreadUtil.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.show(context, MessageStrings.serverBusyTip);
                        }
                    });
                }
            });

        }

        /**
         * Refuses praise on the user's own answer; otherwise it updates the row at once, before
         * the server replies.
         */
        private void praise(final int position) {
            NewAnswer answer = answers.get(position);

            boolean isMe = String.valueOf(answer.getAuthorInfo().getUid()).equals(UserManager.getInstance().getUid());

            if (isMe) {
                ToastUtil.show(context, "不能给自己点赞哦");
            } else {
                // Changes the model as well as the views, so a later rebind of this row still
                // shows the praised state.
                answer.setIsCurUserPraise(1);
                praiseIcon.setImageResource(R.drawable.icon_praised);
                // Adds one to the old count both here and in `setPraisedNum`, so both use the same
                // value; for example, 4 becomes "赞 5" and a stored 5.
                praiseCountView.setText("赞 " + (answer.getPraisedNum() + 1));

                answer.setPraisedNum(answer.getPraisedNum() + 1);
                // Reads the id through `answers.get(position)`; this is the same object as
                // `answer` above.
                HttpExecutor.praiseAnswer(context, answers.get(position).getId() + "", new HttpRequestCallBack<BaseData>() {
                    @Override
                    public void onSuccess(final BaseData data) {
                        ThreadUtil.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                if (data.getResult().getErrno() == 0) {
                                } else {
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(IOException e) {
                        ThreadUtil.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {

                            }
                        });
                    }
                });
            }

        }

        @Override
        public void onClick(View v) {
            // Subtracts one from the layout position and clamps the result to 0 through size minus
            // 1. For example, position 0 gives row 0, and position 5 with three answers gives row
            // 2. At least one answer must exist.
            int i = getLayoutPosition() - 1;
            if (i < 0)
                i = 0;
            if (i >= answers.size())
                i = answers.size() - 1;
            DetailIntentData data = new DetailIntentData();

            data.setDetail_id(answers.get(i).getId() + "");
            data.setQuestion_title(questionTitle);
            data.setIs_from_question_detail_page(true);
            IntentNavigator.openDetail(context, data, DetailActivity.DetailType.TYPE_ANSWER.ordinal());

            // Logs the status-dependent event for the same clamped row that was opened above.
            if (answers.get(i).getStatus() == 6) {
                MobclickAgent.onEvent(context, "ques_recom_answ_click");
            } else {
                MobclickAgent.onEvent(context, "ques_answ_click");
            }
        }
    }

}
