/*
 * Renders one question page in a RecyclerView from a list of ListData rows, each carrying a type
 * code and a payload. getItemViewType reads the code, onCreateViewHolder picks a holder class from
 * it, and onBindViewHolder casts the payload to NewQuestion or NewAnswer. Floating section titles
 * come from getItemViewType2 and bindHeaderViewHolder, which read the counts given to
 * setRecommendNum and setLatestNum. Answer rows handle praise, comment, detail navigation and a
 * bottom menu for collect and report; they send requests through HttpExecutor and post each result
 * back with ThreadUtil.runOnUiThread. setItems must run before appendItems, and setActivity before
 * the comment tap or the more menu, both of which use the activity.
 */
package com.evrovan.groupwenwen.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrorex.constant.MessageStrings;
import com.ralrorex.image.view.SoGoImageView;
import com.ralrorex.model.distinct.BaseData;
import com.ralrorex.model.distinct.CommonResponse;
import com.ralrorex.model.distinct.NewAnswer;
import com.ralrorex.model.distinct.NewQuestion;
import com.ralrorex.model.distinct.NewTagInfo;
import com.ralrorex.model.distinct.NewUser;
import com.ralrorex.model.distinct.Thumbnail;
import com.ralrorex.model.domain.ListData;
import com.ralrorex.util.NetworkUtils;
import com.ralrorex.util.ThreadUtil;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.core.account.UserManager;
import com.evrovan.groupwenwen.core.http.HttpExecutor;
import com.evrovan.groupwenwen.core.http.HttpRequestCallBack;
import com.evrovan.groupwenwen.ui.activity.AnswerDetailActivity;
import com.evrovan.groupwenwen.ui.dialog.LoginDialogActivity;
import com.evrovan.groupwenwen.ui.fragment.VerifyMobileFragment;
import com.evrovan.groupwenwen.util.DisplayUtil;
import com.evrovan.groupwenwen.util.DrawableUtils;
import com.evrovan.groupwenwen.util.ImageUrlUtil;
import com.evrovan.groupwenwen.util.IntentNavigator;
import com.evrovan.groupwenwen.util.TimeUtils;
import com.evrovan.groupwenwen.util.ToastUtil;
import com.evrovan.groupwenwen.view.AuditView;
import com.evrovan.groupwenwen.view.ImageLayout;
import com.evrovan.groupwenwen.view.SGFlowLayout;
import com.evrovan.groupwenwen.view.SGTagLayout;
import com.evrovan.groupwenwen.view.SquareLayout;
import com.evrovan.groupwenwen.view.video.VideoCoverView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * List for one question page: a question header, recommended and latest answers, and placeholder
 * rows. It supplies section titles through TypedViewAdapter.
 */
public class AnswerListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements TypedViewAdapter<AnswerListAdapter.TitleHolder> {

    /**
     * Row type codes. ListData.getType() must return one of these, because getItemViewType hands
     * the code to RecyclerView unchanged and onCreateViewHolder switches on it. RECOMMEND,
     * RECOMMEND_HEADER and LATEST all render with AnswerHolder; RECOMMEND_HEADER differs only in
     * showing the module divider instead of the answer divider.
     */
    private static final int TYPE_QUESTION = 1;
    private static final int TYPE_RECOMMEND = 2;
    private static final int TYPE_RECOMMEND_HEADER = 3;
    private static final int TYPE_LATEST = 4;
    private static final int TYPE_EMPTY = 5;
    private static final int TYPE_404 = 6;
    private static final int TYPE_NETWORK_ERROR = 7;

    /**
     * Used for inflation, navigation, toasts and dp-to-pixel conversion throughout the holders.
     */
    private Context context;
    private LayoutInflater inflater;

    /**
     * Backing rows, held by the same reference the caller passed in. Stays null until setItems,
     * and getItemCount treats null as zero rows.
     */
    private List<ListData> items;
    /**
     * Used only in the section titles and read only when bindHeaderViewHolder runs. Their setters
     * notify nothing, so a new count shows on the next header bind.
     */
    private int recommendNum = 0;
    private int latestNum = 0;
    /**
     * Host activity for the bottom menu dialog and the phone verification fragment. Stays null
     * until setActivity is called.
     */
    private AppCompatActivity activity;

    public AnswerListAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
    }

    /**
     * Replaces the list by reference and redraws every row. Passing null leaves the adapter with
     * zero rows through getItemCount.
     */
    public void setItems(List<ListData> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    /**
     * Adds to the list passed to setItems, so that call must come first, and the caller's own list
     * grows as well. notifyDataSetChanged rebinds every row, not just the appended ones.
     */
    public void appendItems(List<ListData> items) {
        this.items.addAll(items);
        this.notifyDataSetChanged();
    }

    public void setActivity(AppCompatActivity activity) {
        this.activity = activity;
    }

    public void setRecommendNum(int recommendNum) {
        this.recommendNum = recommendNum;
    }

    public void setLatestNum(int latestNum) {
        this.latestNum = latestNum;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder class follows the row type: the three answer types share one layout, while
        // the empty, 404 and network-error rows get holders that only keep their layout. A code
        // outside these seven reaches the null return.
        switch (viewType) {
            case TYPE_QUESTION: {
                View itemView = inflater.inflate(R.layout.list_item_question_header, parent, false);
                return new QuestionHolder(itemView);
            }
            case TYPE_RECOMMEND:
            case TYPE_RECOMMEND_HEADER:
            case TYPE_LATEST: {
                View itemView = inflater.inflate(R.layout.list_item_answer, parent, false);
                return new AnswerHolder(itemView);
            }
            case TYPE_EMPTY: {
                View itemView = inflater.inflate(R.layout.list_item_empty_answer, parent, false);
                return new EmptyAnswerHolder(itemView);
            }
            case TYPE_404: {
                View itemView = inflater.inflate(R.layout.list_item_page_not_found, parent, false);
                return new NotFoundHolder(itemView);
            }
            case TYPE_NETWORK_ERROR: {
                View itemView = inflater.inflate(R.layout.list_item_error_network, parent, false);
                return new NetworkErrorHolder(itemView);
            }
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Type and payload come from the same ListData, and the payload is cast by type. A
        // QUESTION row must therefore carry a NewQuestion and every answer-type row a NewAnswer.
        // The placeholder rows need no data.
        int type = getItemViewType(position);
        Object obj = items.get(position).getData();
        switch (type) {
            case TYPE_QUESTION: {
                ((QuestionHolder) holder).bindQuestion((NewQuestion) obj);
                break;
            }
            case TYPE_RECOMMEND:
            case TYPE_RECOMMEND_HEADER:
            case TYPE_LATEST: {
                ((AnswerHolder) holder).bindAnswer((NewAnswer) obj);
                break;
            }
            case TYPE_EMPTY:
            case TYPE_404:
            case TYPE_NETWORK_ERROR:
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The stored code becomes the RecyclerView view type, so RecyclerView only reuses a holder
        // for rows with the same code.
        return items.get(position).getType();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the list is never read before setItems.
        return items == null ? 0 : items.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so it shifts when rows are inserted ahead of it and does
        // not identify an answer.
        return position;
    }

    /**
     * Maps each row to a section for TypedViewAdapter. The two recommended types share section 1,
     * latest is 2 and the empty row is 3. The question header and the 404 and network-error rows
     * return -1.
     */
    @Override
    public int getItemViewType2(int position) {
        // Example: rows [QUESTION, RECOMMEND_HEADER, RECOMMEND, LATEST, LATEST] give [-1, 1, 1, 2,
        // 2]. The recommended header row and the plain recommended rows therefore fall under one
        // title, and the latest rows under another.
        int type = getItemViewType(position);
        switch (type) {
            case TYPE_QUESTION:
                return -1;
            case TYPE_RECOMMEND:
            case TYPE_RECOMMEND_HEADER:
                return 1;
            case TYPE_LATEST:
                return 2;
            case TYPE_EMPTY:
                return 3;
        }
        return -1;
    }

    @Override
    public TitleHolder createHeaderViewHolder(ViewGroup parent, int viewType) {
        // Every section uses the same title layout; bindHeaderViewHolder fills in the text for the
        // row at hand.
        View itemView = inflater.inflate(R.layout.layout_detail_suspend_title, parent, false);
        return new TitleHolder(itemView);
    }

    @Override
    public void bindHeaderViewHolder(TitleHolder holder, int position) {
        // The title is chosen from the row type at position, not from a section index. With
        // recommendNum 5, a recommended row gives 推荐回答(5); with latestNum 12, a latest row gives
        // 最新回答(12). An empty row gets its fixed text, and any other code keeps the empty string.
        int viewType = getItemViewType(position);
        String title = "";
        switch (viewType) {
            case TYPE_RECOMMEND:
            case TYPE_RECOMMEND_HEADER:
                title = "推荐回答(" + recommendNum + ")";
                break;
            case TYPE_LATEST:
                title = "最新回答(" + latestNum + ")";
                break;
            case TYPE_EMPTY:
                title = "暂无回答";
                break;
        }
        holder.setTitle(title);
    }

    /**
     * Binds the question header row: author, title, relative time, tags, audit mark and image
     * grid.
     */
    private class QuestionHolder extends RecyclerView.ViewHolder {

        private AuditView auditView;
        private SGTagLayout tagLayout;
        private TextView titleText;
        private SquareLayout imageSquare;
        private SoGoImageView avatar;
        private TextView nicknameText;
        private TextView timeText;
        private View separator;

        // 当前问题
        private NewQuestion question;

        /**
         * Looks up every child view once, when the holder is created; bindQuestion only updates
         * those views.
         */
        private QuestionHolder(View itemView) {
            super(itemView);

            auditView = (AuditView) itemView.findViewById(R.id.view_question_audit);
            tagLayout = (SGTagLayout) itemView.findViewById(R.id.layout_question_categories);
            titleText = (TextView) itemView.findViewById(R.id.tv_question_title);
            imageSquare = (SquareLayout) itemView.findViewById(R.id.layout_square);
            avatar = (SoGoImageView) itemView.findViewById(R.id.sdv_top_avatar);
            nicknameText = (TextView) itemView.findViewById(R.id.tv_top_nickname);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
            separator = itemView.findViewById(R.id.view_header_separator);
        }

        public void bindQuestion(final NewQuestion question) {
            // A null question or an id of 0 or less returns before any view is touched. The holder
            // then keeps whatever it showed from its previous bind.
            if (question == null || question.getId() <= 0) {
                return;
            }
            this.question = question;

            // The avatar is loaded only when a portrait URL is present. Unlike in AnswerHolder, a
            // missing URL does not reset the image here. The nickname is cleared when there is no
            // author info.
            if (question.getAuthorInfo() != null) {
                if (!TextUtils.isEmpty(question.getAuthorInfo().getPortraitUrl())) {
                    avatar.loadUri(Uri.parse(question.getAuthorInfo().getPortraitUrl()));
                }
                nicknameText.setText(question.getAuthorInfo().getNickName());
            } else {
                nicknameText.setText("");
            }
            titleText.setText(question.getTitle());
            // LinkMovementMethod lets clickable spans inside the title respond to taps.
            titleText.setMovementMethod(LinkMovementMethod.getInstance());
            timeText.setText(TimeUtils.formatRelativeTime(question.getCreateTime()));

            List<NewTagInfo> tagList = question.getTagList();
            // A null or empty tag list hides the tag row. Otherwise the chips are rebuilt from the
            // list.
            if (tagList != null && tagList.size() > 0) {
                bindTags(tagList);
            } else {
                tagLayout.setVisibility(View.GONE);
            }

            int questionStatus = question.getStatus();
            // For status 3 the audit view gets the question type and the unpass status, each
            // passed as its enum ordinal. Any other status hides the audit view.
            if (questionStatus == 3) { // 状态 3 为审核未通过
                auditView.setAuditState(AuditView.AuditType.TYPE_QUESTION.ordinal(),
                        AuditView.AuditStatus.STATUS_UNPASS.ordinal());
            } else {
                auditView.setVisibility(View.GONE);
            }

            //设置图片
            if (question.getPics() != null && question.getPics().size() > 0) {
                // yuntuPics drives the loop, and getPics() is read at the same index. getPics()
                // therefore needs at least as many entries as yuntuPics, because the size check
                // above only decides whether this block runs. The three lists grow together, one
                // entry per thumbnail, so SquareLayout receives them aligned.
                List<Thumbnail> yuntuPics = question.getYuntuPics();
                List<String> highUrls = new ArrayList<>();
                List<String> lowUrls = new ArrayList<>();
                List<String> types = new ArrayList<>();
                // The screen size is the bound that buildThumbUrl receives for wide images.
                int maxWidth = DisplayUtil.getScreenWidth(itemView.getContext());
                int maxHeight = DisplayUtil.getScreenHeight(itemView.getContext());
                for (int i = 0; i < yuntuPics.size(); ++i) {
                    Thumbnail t = yuntuPics.get(i);
                    String highUrl = t.getOriginUrl();
                    highUrls.add(highUrl);
                    String type = t.getType();
                    String url = question.getPics().get(i);
                    // The type check ignores case. Example: a LARGE thumbnail whose URL passes
                    // isWideImage records large, with a thumbnail built from the screen size. A
                    // large thumbnail whose URL is not wide is recorded as normal and keeps its
                    // stored thumbnail. Any other type is copied unchanged, together with its
                    // stored thumbnail.
                    if ("large".equalsIgnoreCase(type)) {
                        if (ImageUrlUtil.isWideImage(url)) {
                            types.add("large");
                            String lowUrl = ImageUrlUtil.buildThumbUrl(maxWidth, maxHeight,
                                    url, t.getThumbnailUrl());
                            lowUrls.add(lowUrl);
                        } else {
                            types.add("normal");
                            String lowUrl = t.getThumbnailUrl();
                            lowUrls.add(lowUrl);
                        }
                    } else {
                        types.add(t.getType());
                        lowUrls.add(t.getThumbnailUrl());
                    }
                }
                imageSquare.setVisibility(View.VISIBLE);
                imageSquare.setImages(highUrls, lowUrls, types);
            } else {
                imageSquare.setVisibility(View.GONE);
            }

            // The separator is shown on every bind that gets past the id check.
            separator.setVisibility(View.VISIBLE);

            // Both author listeners are set again on every bind so that they capture the question
            // just bound. A question without author info makes the tap do nothing.
            avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (question.getAuthorInfo() != null) {
                        IntentNavigator.openUserCenter(context, question.getAuthorInfo().getUid());
                    }
                }
            });
            nicknameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (question.getAuthorInfo() != null) {
                        IntentNavigator.openUserCenter(context, question.getAuthorInfo().getUid());
                    }
                }
            });
        }

        private void bindTags(List<NewTagInfo> tags) {
            // The flow layout sits inside the SGTagLayout. addTagViews clears it first, so
            // rebinding a recycled holder does not pile new chips on top of the old ones.
            SGFlowLayout tagsLayout = tagLayout.getTagLayout();
            addTagViews(tagsLayout, tags);
        }

        private void addTagViews(SGFlowLayout tagLayout, List<NewTagInfo> tags) {
            tagLayout.removeAllViews();
            // Each chip is 21dp tall with 6dp of side padding. Both values are converted to pixels
            // once per call, not once per tag.
            int tagHeight = DisplayUtil.dpToPx(context, 21.0F);
            int tagPadding = DisplayUtil.dpToPx(context, 6.0F);
            TextView tv;
            for (int i = 0; i < tags.size(); i++) {
                NewTagInfo tag = tags.get(i);
                tv = new TextView(context);
                tv.setBackgroundResource(R.drawable.shape_bg_round_rect_ring_orange);
                tv.setText(tag.getTag_name());
                // The single-argument setTextSize takes its value in sp.
                tv.setTextSize(14);
                tv.setHeight(tagHeight);
                tv.setPadding(tagPadding, 0, tagPadding, 0);
                tv.setGravity(Gravity.CENTER_VERTICAL);
                tv.setTextColor(DrawableUtils.getColor2(context, R.color.color_orange));

                tagLayout.addView(tv);
            }
        }

    }

    /**
     * Serves the recommended, recommended-header and latest rows. bindAnswer fills in the views
     * and attaches every click handler for the answer it is given.
     */
    private class AnswerHolder extends RecyclerView.ViewHolder {

        private SoGoImageView avatar;
        private TextView nicknameText;
        private TextView timeText;
        private TextView contentText;
        private ImageLayout imageLayout;
        private VideoCoverView videoCover;

        private ViewGroup moreLayout;
        private ViewGroup commentLayout;
        private TextView commentText;
        private ViewGroup praiseLayout;
        private ImageView praiseIcon;
        private TextView praiseText;
        private View answerDivider;
        private View moduleDivider;

        private AnswerHolder(View itemView) {
            super(itemView);

            avatar = (SoGoImageView) itemView.findViewById(R.id.sdv_avatar);
            nicknameText = (TextView) itemView.findViewById(R.id.tv_nickname);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
            contentText = (TextView) itemView.findViewById(R.id.tv_answer_title);
            imageLayout = (ImageLayout) itemView.findViewById(R.id.layout_image);
            videoCover = (VideoCoverView) itemView.findViewById(R.id.view_answer_video_cover);

            moreLayout = (ViewGroup) itemView.findViewById(R.id.llyt_answer_more);
            commentLayout = (ViewGroup) itemView.findViewById(R.id.layout_comment_reply);
            commentText = (TextView) itemView.findViewById(R.id.tv_comment_reply);
            praiseLayout = (ViewGroup) itemView.findViewById(R.id.layout_comment_praise);
            praiseIcon = (ImageView) itemView.findViewById(R.id.icon_praise);
            praiseText = (TextView) itemView.findViewById(R.id.tv_comment_praise);
            answerDivider = itemView.findViewById(R.id.view_answer_divider_line);
            moduleDivider = itemView.findViewById(R.id.view_divider_module);
        }

        /**
         * Unlike bindQuestion there is no null guard here, so the payload for these row types must
         * be a non-null NewAnswer.
         */
        public void bindAnswer(final NewAnswer answer) {
            // Every branch sets the avatar, loading Uri.EMPTY when there is no portrait, so a
            // recycled holder does not keep the previous author's image.
            if (answer.getAuthorInfo() != null) {
                if (!TextUtils.isEmpty(answer.getAuthorInfo().getPortraitUrl())) {
                    avatar.loadUri(Uri.parse(answer.getAuthorInfo().getPortraitUrl()));
                } else {
                    avatar.loadUri(Uri.EMPTY);
                }
                nicknameText.setText(answer.getAuthorInfo().getNickName());
            } else {
                avatar.loadUri(Uri.EMPTY);
                nicknameText.setText("");
            }
            timeText.setText(TimeUtils.formatRelativeTime(answer.getCreateTime()));

            //回答内容展示
            contentText.setText(answer.getSimpleContent());

            //图片
            if (answer.getPics() != null && answer.getPics().size() > 0) {
                // The thumbnail selection matches QuestionHolder.bindQuestion, including the rule
                // that pics and yuntuPics are read at the same index. The result feeds
                // ImageLayout.
                List<Thumbnail> yuntuPics = answer.getYuntuPics();
                List<String> highUrls = new ArrayList<>();
                List<String> lowUrls = new ArrayList<>();
                List<String> types = new ArrayList<>();
                int maxWidth = DisplayUtil.getScreenWidth(itemView.getContext());
                int maxHeight = DisplayUtil.getScreenHeight(itemView.getContext());
                for (int i = 0; i < yuntuPics.size(); ++i) {
                    Thumbnail t = yuntuPics.get(i);
                    String highUrl = t.getOriginUrl();
                    highUrls.add(highUrl);
                    String type = t.getType();
                    String url = answer.getPics().get(i);
                    if ("large".equalsIgnoreCase(type)) {
                        if (ImageUrlUtil.isWideImage(url)) {
                            types.add("large");
                            String lowUrl = ImageUrlUtil.buildThumbUrl(maxWidth, maxHeight,
                                    url, t.getThumbnailUrl());
                            lowUrls.add(lowUrl);
                        } else {
                            types.add("normal");
                            String lowUrl = t.getThumbnailUrl();
                            lowUrls.add(lowUrl);
                        }
                    } else {
                        types.add(t.getType());
                        lowUrls.add(t.getThumbnailUrl());
                    }
                }
                imageLayout.setVisibility(View.VISIBLE);
                imageLayout.setImages(highUrls, lowUrls, types);
            } else {
                imageLayout.setVisibility(View.GONE);
            }

            //视频
            if (answer.getVideos() != null && answer.getVideos().size() > 0) {
                // Only the first video in the list is passed to the cover view. An answer without
                // videos hides it.
                videoCover.setVideoCoverData(answer.getVideos().get(0));
            } else {
                videoCover.setVisibility(View.GONE);
            }

            //点赞
            if (answer.getIsCurUserPraise() == 1) {
                // A praise flag of 1 shows the filled icon; any other value shows the outline
                // icon.
                praiseIcon.setImageResource(R.drawable.icon_item_praised);
            } else {
                praiseIcon.setImageResource(R.drawable.icon_item_praise);
            }
            // A count of 0 shows the bare label; a count of 3 shows 赞 3.
            if (answer.getPraisedNum() > 0) {
                praiseText.setText("赞 " + answer.getPraisedNum());
            } else {
                praiseText.setText("赞");
            }

            //评论
            if (answer.getCommentNum() > 0) {
                // Same pattern as praise: 0 shows only the label, and 4 shows 评论 4.
                commentText.setText("评论 " + answer.getCommentNum());
            } else {
                commentText.setText("评论");
            }

            //处理分割线
            int viewType = getItemViewType();
            // getItemViewType() here is the holder's own type, fixed when it was created. Because
            // holders are reused only within one type, a header-type holder always shows the
            // module divider and every other answer holder shows the answer divider.
            if (viewType == TYPE_RECOMMEND_HEADER) {
                moduleDivider.setVisibility(View.VISIBLE);
                answerDivider.setVisibility(View.GONE);
            } else {
                answerDivider.setVisibility(View.VISIBLE);
                moduleDivider.setVisibility(View.GONE);
            }


            // Opens the author's user center. Nothing happens when the answer has no author info.
            avatar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (answer.getAuthorInfo() != null) {
                        IntentNavigator.openUserCenter(context, answer.getAuthorInfo().getUid());
                    }
                }
            });

            //点赞
            praiseLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When offline, the busy tip is shown and the handler returns before the
                    // layout is disabled.
                    if (!NetworkUtils.isNetworkAvailable(context)) {
                        ToastUtil.showToast(context, MessageStrings.serverBusyTip);
                        return;
                    }

                    // Disabling the layout blocks repeated taps while a request may be in flight.
                    // Each early return below enables it again, and the request callbacks enable
                    // it again on the UI thread.
                    praiseLayout.setEnabled(false);

                    // Guests are sent to the login dialog instead of praising.
                    if (UserManager.getInstance().isGuest()) {
                        LoginDialogActivity.start(context);
                        praiseLayout.setEnabled(true);
                        return;
                    }

                    if (answer.getAuthorInfo() != null) {
                        String userId = UserManager.getInstance().getUser().getUid();
                        // Compares the logged-in user's uid with the author's, ignoring case. A
                        // match stops with a toast and sends no request.
                        if (userId.equalsIgnoreCase(answer.getAuthorInfo().getUid())) {
                            ToastUtil.showToast(context, "不可以给自己点赞哦");
                            praiseLayout.setEnabled(true);
                            return;
                        }

                        // A flag of 0 means not yet praised and leads to the request. Any other
                        // value shows the already-praised toast.
                        if (answer.getIsCurUserPraise() == 0) {
                            // A second comparison, this time case-sensitive, of the author uid
                            // against the uid from UserManager.
                            if (String.valueOf(answer.getAuthorInfo().getUid()).equals(UserManager.getInstance().getUid())) {
                                ToastUtil.showToast(context, "不能给自己点赞哦");
                                praiseLayout.setEnabled(true);
                                return;
                            }
                            // Both outcomes are posted to the UI thread with
                            // ThreadUtil.runOnUiThread before they touch the praise views or show
                            // toasts.
                            HttpExecutor.submitAnswerPraise(itemView.getContext(), String.valueOf(answer.getId()), new HttpRequestCallBack<CommonResponse>() {
                                @Override
                                public void onSuccess(CommonResponse response) {
                                    handleResponse(response);
                                }

                                public void handleResponse(final CommonResponse response) {
                                    ThreadUtil.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // An errno of 0 counts as success. The displayed count
                                            // is praisedNum plus one, so 7 becomes 赞 8. Only the
                                            // praise flag is written back to the answer, so a
                                            // later tap takes the already-praised branch and sends
                                            // no new request. Any other errno shows the server's
                                            // errmsg.
                                            if (response.getResult().getErrno() == 0) {
                                                praiseIcon.setImageResource(R.drawable.icon_item_praised);
                                                praiseText.setText("赞 " + (answer.getPraisedNum() + 1L));
                                                answer.setIsCurUserPraise(1);
                                            } else {
                                                ToastUtil.showToast(itemView.getContext(), response.getResult().getErrmsg());
                                            }
                                            praiseLayout.setEnabled(true);
                                        }
                                    });
                                }

                                @Override
                                public void onError(IOException e) {
                                    ThreadUtil.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtil.showToast(itemView.getContext(), MessageStrings.serverBusyTip);
                                            praiseLayout.setEnabled(true);
                                        }
                                    });
                                }
                            });
                        } else {
                            ToastUtil.showToast(context, "已经赞过这个回答了哦");
                            praiseLayout.setEnabled(true);
                        }
                    }
                }
            });

            //回复答案
            commentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The layout is enabled again at the end of this same call, since every branch
                    // below returns without waiting.
                    commentLayout.setEnabled(false);
                    NewUser mUser = UserManager.getInstance().getUser();

                    // A logged-in user whose getIsBindPhone() is 0 or less gets the verification
                    // fragment, unless the static isVerifyShowing flag says one is already up. A
                    // bound user opens the answer detail through the seven-argument createIntent.
                    // A null user or a guest gets the login dialog.
                    if (mUser != null && !UserManager.getInstance().isGuest()) {
                        if (mUser.getIsBindPhone() <= 0 && !VerifyMobileFragment.isVerifyShowing) {
                            // Needs the activity from setActivity for its fragment manager.
                            VerifyMobileFragment.newInstance().show(activity.getSupportFragmentManager(), "zhangsan");
                        } else {
                            Intent intent = AnswerDetailActivity.createIntent(itemView.getContext(),
                                    String.valueOf(answer.getId()), false, null, false, true, true);
                            itemView.getContext().startActivity(intent);
                        }

                    } else {
                        LoginDialogActivity.start(context);
                    }
                    commentLayout.setEnabled(true);
                }
            });

            //跳转到详情页面
            contentText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the content text and tapping anywhere else on the row open the same
                    // detail screen, built from the same six arguments.
                    Intent intent = AnswerDetailActivity.createIntent(itemView.getContext(),
                            String.valueOf(answer.getId()), false, null, false, true);
                    itemView.getContext().startActivity(intent);
                }
            });

            moreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The menu reads the answer's current collect flag each time it opens, so it
                    // reflects earlier toggles made in this list.
                    showMoreMenu(moreLayout, answer);
                }
            });

            //跳转到详情页面
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = AnswerDetailActivity.createIntent(itemView.getContext(),
                            String.valueOf(answer.getId()), false, null, false, true);
                    itemView.getContext().startActivity(intent);
                }
            });
        }

        @SuppressLint("RestrictedApi")
        private void showMoreMenu(View anchor, final NewAnswer answer) {
            // Built on the activity rather than the stored context, because the dialog needs an
            // activity window; setActivity must already have run.
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);

            View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_detail_answerlist_item_more, null, false);
            // This five-argument setView, used here with zero spacing, is the restricted
            // support-library call that the RestrictedApi suppression covers.
            builder.setView(dialogView, 0, 0, 0, 0);

            final AlertDialog dlg = builder.create();
            dlg.setCanceledOnTouchOutside(true);

            Window window = dlg.getWindow();
            window.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
            dlg.show();

            // Width, background and animation are applied after show(), once the dialog window
            // exists. The window spans the full display width, its height wraps the menu, and the
            // transparent background lets the menu layout's own background show.
            window.setLayout(activity.getWindowManager().getDefaultDisplay().getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setWindowAnimations(R.style.dialogAnim);
            final ViewGroup collectLayout = (ViewGroup) dialogView.findViewById(R.id.ll_collect);
            final ImageView collectIcon = (ImageView) collectLayout.findViewById(R.id.collect_icon);
            final TextView collectText = (TextView) collectLayout.findViewById(R.id.collect_text);
            ViewGroup reportLayout = (ViewGroup) dialogView.findViewById(R.id.ll_report);
            // Report is hidden when the current user wrote the answer, judged by an exact match
            // between the author uid and the UserManager uid.
            if (answer.getAuthorInfo() != null && String.valueOf(answer.getAuthorInfo().getUid()).equals(UserManager.getInstance().getUid())) {
                reportLayout.setVisibility(View.GONE);
            } else {
                reportLayout.setVisibility(View.VISIBLE);
            }
            // A collect flag of 1 shows the cancel label and filled icon; any other value offers
            // collecting.
            if (answer.getIsCurUserCollect() == 1) {
                collectIcon.setImageResource(R.drawable.icon_bottom_collect);
                collectText.setText("取消收藏");
            } else {
                collectIcon.setImageResource(R.drawable.icon_bottom_not_collect);
                collectText.setText("收藏该回答");
            }
            collectLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When offline, the handler returns early without dismissing the dialog, so
                    // the user can try again.
                    if (!NetworkUtils.isNetworkAvailable(context)) {
                        ToastUtil.showToast(context, MessageStrings.serverBusyTip);
                        return;
                    }
                    boolean isGuest = UserManager.getInstance().isGuest();
                    if (isGuest) {
                        LoginDialogActivity.start(context);
                    } else {
                        // The flag is captured before the request so the callbacks know which
                        // action was sent. A flag of 0 sends action 1, and any other value sends
                        // 2; the third argument is always 1. Example: with flag 0, a success sets
                        // the flag to 1 and switches the label to cancel.
                        final int isCurUserCollect = answer.getIsCurUserCollect();
                        HttpExecutor.collectTarget(itemView.getContext(), String.valueOf(answer.getId()), 1, isCurUserCollect == 0 ? 1 : 2, new HttpRequestCallBack<CommonResponse>() {
                            @Override
                            public void onSuccess(CommonResponse response) {
                                handleResponse(response);
                            }

                            public void handleResponse(final CommonResponse response) {
                                ThreadUtil.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Success flips the model flag so the next menu opens in
                                        // the new state. On failure, both branches show the
                                        // server's errmsg.
                                        if (response.getResult().getErrno() == 0) {
                                            if (isCurUserCollect == 1) {
                                                answer.setIsCurUserCollect(0);
                                                collectIcon.setImageResource(R.drawable.icon_bottom_not_collect);
                                                collectText.setText("收藏该回答");
                                                ToastUtil.showToast(itemView.getContext(), "取消收藏成功");
                                            } else {
                                                answer.setIsCurUserCollect(1);
                                                collectIcon.setImageResource(R.drawable.icon_bottom_collect);
                                                collectText.setText("取消收藏");
                                                ToastUtil.showToast(itemView.getContext(), "收藏成功");
                                            }
                                        } else {
                                            if (isCurUserCollect == 1) {
                                                ToastUtil.showToast(itemView.getContext(), response.getResult().getErrmsg());
                                            } else {
                                                ToastUtil.showToast(itemView.getContext(), response.getResult().getErrmsg());
                                            }
                                        }

                                    }
                                });
                            }

                            @Override
                            public void onError(IOException e) {
                                ThreadUtil.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The failure toast depends on the captured flag: the
                                        // cancel-failed text for 1, the collect-failed text
                                        // otherwise.
                                        if (isCurUserCollect == 1) {
                                            ToastUtil.showToast(itemView.getContext(), "取消收藏失败");
                                        } else {
                                            ToastUtil.showToast(itemView.getContext(), "收藏失败");
                                        }
                                    }
                                });
                            }
                        });
                    }

                    // Dismisses as soon as the request starts, or right after the login prompt for
                    // guests. The callbacks still update this dialog's views and post their toasts
                    // afterwards.
                    dlg.dismiss();
                }
            });

            reportLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!NetworkUtils.isNetworkAvailable(context)) {
                        ToastUtil.showToast(context, MessageStrings.serverBusyTip);
                        return;
                    }
                    boolean isGuest = UserManager.getInstance().isGuest();
                    if (isGuest) {
                        LoginDialogActivity.start(context);
                    } else {
                        // Posts the result to the UI thread. An errno of 0 shows success, while
                        // any other errno and IO errors show failure. Nothing in the answer model
                        // changes.
                        HttpExecutor.submitAnswerReport(itemView.getContext(), String.valueOf(answer.getId()), new HttpRequestCallBack<CommonResponse>() {
                            @Override
                            public void onSuccess(CommonResponse response) {
                                handleResponse(response);
                            }

                            public void handleResponse(final CommonResponse response) {
                                ThreadUtil.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (response.getResult().getErrno() == 0) {
                                            ToastUtil.showToast(itemView.getContext(), "举报成功");
                                        } else {
                                            ToastUtil.showToast(itemView.getContext(), "举报失败");
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onError(IOException e) {
                                ThreadUtil.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtil.showToast(itemView.getContext(), "举报失败");
                                    }
                                });
                            }
                        });
                    }

                    // Dismissed as soon as the request starts, or after the login prompt; the
                    // offline return keeps the dialog open.
                    dlg.dismiss();
                }
            });

            // Tapping the menu's root area outside the two action rows closes the dialog,
            // alongside cancel-on-touch-outside.
            dialogView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dlg.dismiss();
                }
            });
        }

    }

    /**
     * This holder, NotFoundHolder and NetworkErrorHolder only keep their inflated layouts, since
     * onBindViewHolder binds nothing for these types.
     */
    private class EmptyAnswerHolder extends RecyclerView.ViewHolder {

        private EmptyAnswerHolder(View itemView) {
            super(itemView);
        }
    }

    private class NotFoundHolder extends RecyclerView.ViewHolder {

        private NotFoundHolder(View itemView) {
            super(itemView);
        }
    }

    private class NetworkErrorHolder extends RecyclerView.ViewHolder {

        private NetworkErrorHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Floating section title; its text is set by bindHeaderViewHolder.
     */
    public static class TitleHolder extends RecyclerView.ViewHolder {
        private TextView titleView;

        private TitleHolder(View itemView) {
            super(itemView);
            // The title text view is looked up once per holder; setTitle only swaps its text.
            titleView = (TextView) itemView.findViewById(R.id.tv_detail_suspend_desc);
        }

        private void setTitle(String title) {
            titleView.setText(title);
        }
    }

}
