/*
 * Renders the header of an answer detail page: the author's avatar, nickname, post time and roles,
 * the rich answer content, the question title with an expand toggle and question pictures, a
 * praise control and an audit notice. The constructor inflates the layout and wires one click
 * handler, bindData only stores the answer, question, title and id, and refreshView then fills the
 * widgets from that stored state. The praised flag is shared by refreshView, onClick and
 * praiseAnswer, and it decides whether a praise tap sends a request or only shows a toast.
 */
package com.evrovan.groupwenwen.view.detailpage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.core.account.UserManager;
import com.evrovan.groupwenwen.core.http.HttpExecutor;
import com.evrovan.groupwenwen.core.http.HttpRequestCallBack;
import com.evrovan.groupwenwen.dialog.LoginDialog;
import com.evrovan.groupwenwen.model.AnswerInfo;
import com.evrovan.groupwenwen.ui.activity.DetailActivity;
import com.evrovan.groupwenwen.ui.adapter.PicGridAdapter;
import com.evrovan.groupwenwen.util.DateFormatter;
import com.evrovan.groupwenwen.util.IntentNavigator;
import com.evrovan.groupwenwen.util.ColorUtil;
import com.evrovan.groupwenwen.util.ToastUtil;
import com.evrovan.groupwenwen.view.AuditView;
import com.evrovan.groupwenwen.view.FullyGridView;
import com.evrovan.groupwenwen.view.SGRichTextView;
import com.evrovan.groupwenwen.view.SogouDraweeView;
import com.evrovan.groupwenwen.view.interest.InterestListItemUserRoleView;
import com.ralrorex.model.distinct.BaseData;
import com.ralrorex.model.distinct.DetailIntentData;
import com.ralrorex.model.distinct.NewAnswer;
import com.ralrorex.model.distinct.NewQuestion;
import com.ralrorex.model.distinct.PublishData;
import com.ralrorex.model.distinct.VideoFormData;
import com.ralrorex.util.ThreadUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * One OnClickListener serves the avatar, the all-answers entry, the title toggle and the praise
 * layout, switching on the view id.
 */
public class DetailAnswerHeadView extends DetailHeaderLayout implements View.OnClickListener, DetailHeadView {

    private SogouDraweeView headImage;
    private TextView nicknameText;
    private SGRichTextView contentText;
    private TextView createTimeText;
    private ViewGroup praiseLayout;
    private View praiseNumLayout;
    private DetailPraiseView praiseIcon;
    private TextView praiseNumText;
    private TextView questionTitleText;
    private ImageView questionTitleMoreIcon;
    private TextView allAnswerText;
    private AuditView auditView;
    /**
     * Both answer and question stay null until bindData runs, and refreshView renders nothing
     * while answer is null.
     */
    private NewAnswer answer;
    private NewQuestion question;
    private String questionTitle;
    /**
     * Taken from the intent map, not from the parsed answer, and it is the id sent with the praise
     * request.
     */
    private String answerId;
    private FullyGridView picGrid;
    private PicGridAdapter picAdapter;

    /**
     * The other two constructors delegate here, so every instance inflates the layout and binds
     * its listeners exactly once.
     */
    public DetailAnswerHeadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);// 初始化控件
        bindListeners();// 监听控件
    }

    public DetailAnswerHeadView(Context context) {
        this(context, null);
    }

    public DetailAnswerHeadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView(Context context) {
        this.context = context;
        // With attachToRoot true, inflate returns this view as the root, so rootView and this are
        // the same object.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_detail_header_for_answer, this, true);
        this.allAnswerText = (TextView) rootView.findViewById(R.id.detail_topbar_allanswer);
        this.headImage = (SogouDraweeView) rootView.findViewById(R.id.detail_answer_head);
        this.nicknameText = (TextView) rootView.findViewById(R.id.detail_answer_nickname);
        this.contentText = (SGRichTextView) rootView.findViewById(R.id.detail_title);
        this.contentText.setTextColor(ColorUtil.getColor(this.context, R.color.color_black2));
        this.createTimeText = (TextView) rootView.findViewById(R.id.detail_create_time);
        this.praiseLayout = (ViewGroup) rootView.findViewById(R.id.detail_answer_praise);
        this.praiseNumLayout = (ViewGroup) rootView.findViewById(R.id.detail_answer_lay_praise);
        this.praiseIcon = (DetailPraiseView) rootView.findViewById(R.id.detail_answer_praise_icon);
        this.praiseNumText = (TextView) rootView.findViewById(R.id.detail_answer_praise_num);
        this.questionTitleText = (TextView) rootView.findViewById(R.id.detail_answer_question_title);
        this.questionTitleMoreIcon = (ImageView) rootView.findViewById(R.id.detail_answer_question_title_more);
        // The tag holds the expanded state of the question title and starts as false, meaning
        // collapsed; onClick reads it and flips it.
        this.questionTitleMoreIcon.setTag(new Boolean(false));
        this.auditView = (AuditView) rootView.findViewById(R.id.detail_answer_auditview);
        this.picGrid = (FullyGridView) rootView.findViewById(R.id.detail_question_pics);
        // The adapter stays empty until refreshView gives it the question's picture URLs.
        picAdapter = new PicGridAdapter(context);
        this.picGrid.setAdapter(picAdapter);
        this.userRoleView = (InterestListItemUserRoleView) rootView.findViewById(R.id.user_role_view);
    }

    private void bindListeners() {
        this.headImage.setOnClickListener(this);
        this.allAnswerText.setOnClickListener(this);
        this.questionTitleMoreIcon.setOnClickListener(this);
        this.praiseLayout.setOnClickListener(this);
        // A tapped picture of the content opens the preview at that picture: SGRichTextView does
        // that itself.
    }

    @Override
    public void onClick(View v) {
        Boolean hasExpand;// 当前已展开
        switch (v.getId()) {
            // Opens DetailActivity on the answer's question id, turned into a string by
            // concatenation, so the user sees that question and its answers.
            case R.id.detail_topbar_allanswer:
                DetailIntentData data = new DetailIntentData();
                data.setDetail_id("" + answer.getQuestionId());
                Intent intent = new Intent(context, DetailActivity.class);
                intent.putExtra("detail_data", data);
                context.startActivity(intent);
                MobclickAgent.onEvent(context, "answ_title_click");
                break;
            case R.id.detail_answer_question_title_more:
                // Unboxes the Boolean set in initView; the branch taken shows or hides the picture
                // grid along with the full title.
                hasExpand = (Boolean) this.questionTitleMoreIcon.getTag();
                if (!hasExpand) {
                    picGrid.setVisibility(View.VISIBLE);
                    // Integer.MAX_VALUE lifts the line limit so the whole title shows; collapsing
                    // restores the two-line limit.
                    this.questionTitleText.setMaxLines(Integer.MAX_VALUE);
                    this.questionTitleMoreIcon.setImageResource(R.drawable.selector_icon_qtitle_collapse);
                } else {
                    picGrid.setVisibility(View.GONE);
                    this.questionTitleText.setMaxLines(2);
                    this.questionTitleMoreIcon.setImageResource(R.drawable.selector_icon_qtitle_expand);
                }
                // Storing the flipped value makes the next tap take the other branch.
                this.questionTitleMoreIcon.setTag(!hasExpand);
                break;
            case R.id.detail_answer_head:
                // The avatar's tag holds the author uid that refreshView set, and it is passed as
                // a string to open that user's page.
                IntentNavigator.openUserCenter(context, "" + headImage.getTag());
                MobclickAgent.onEvent(context, "answ_head_click");
                break;
            case R.id.detail_answer_praise:
                // Guests get the login dialog and no praise, while signed-in users praise once;
                // the analytics event is logged in all three branches.
                if (UserManager.getInstance().isGuest()) {
                    LoginDialog.start(context);
                }
                else if (!praised) {
                    praiseAnswer();
                } else {
                    ToastUtil.show(context, "已经赞过这个回答了哦");
                }
                MobclickAgent.onEvent(context, "answ_zan_click");
                break;
        }
    }

    /**
     * 点赞
     */
    public boolean praiseSucceeded = false;// 记录当前答案已经点赞成功
    /**
     * Set by refreshView from the server flag and by praiseAnswer before its request is sent, so a
     * second tap during the request already gets the toast.
     */
    private boolean praised = false;// 记录当前答案点赞过,一个答案只能赞一次
    /**
     * Rejects self-praise by comparing the author uid as a string with the current user's uid,
     * before any UI changes. Otherwise it updates the icon, count and colour at once, without
     * waiting for the server.
     */
    private void praiseAnswer() {
        long praiseNum = 0;
        if ((answer.getAuthorInfo().getUid() + "").equals(UserManager.getInstance().getUid())) {
            ToastUtil.show(context, "不能给自己点赞哦");
            return;
        }
        praiseIcon.setIsPraised(true);
        // The new count comes from the displayed text, which refreshView filled from
        // getPraisedNum; for example "5" becomes 6.
        praiseNum = Long.parseLong(praiseNumText.getText().toString()) + 1;
        praiseNumText.setText(String.valueOf(praiseNum));
        praiseNumText.setTextColor(ColorUtil.getColor(context, R.color.color_orange));
        praised = true;
        // Neither callback resets the icon, count or praised flag, so the display keeps the
        // optimistic update whatever the server answers.
        HttpExecutor.praiseAnswer(context, answerId, new HttpRequestCallBack<BaseData>() {

            @Override
            public void onSuccess(final BaseData data) {
                ThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // praiseSucceeded becomes true only when the response's errno is 0, and it
                        // is set on the UI thread.
                        if(data.getResult().getErrno() == 0) {
                            praiseSucceeded = true;
                        }
                    }
                });
            }

            @Override
            public void onError(IOException e) {
                ThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        });
    }

    @Override
    public void bindData(Parcelable data, Map<String, String> intentData, int type) {
        this.type = type;
        AnswerInfo answerInfo = (AnswerInfo) data;
        answer = answerInfo.getData().getAnswerInfo();
        question = answerInfo.getData().getQuestionInfo();
        questionTitle = intentData.get("questionTitle");
        answerId = intentData.get("id");
        preparePicFiles(context, answer.getPics());
    }

    /**
     * Hides the entry that opens the question's answer list.
     */
    @Override
    public void hideAllAnswerEntry(Activity activity) {
        allAnswerText.setVisibility(View.GONE);
    }

    @Override
    public void refreshView() {
        // Nothing is rendered unless the answer has a positive id and an author with a non-empty
        // uid; otherwise the header stays as inflated.
        if (answer != null && answer.getId() > 0 && answer.getAuthorInfo() != null && !TextUtils.isEmpty(answer.getAuthorInfo().getUid())) {
            VideoFormData videoFromData = new VideoFormData();
            // The answer id is passed to the content view in a VideoFormData with type 2 before
            // the content is set.
            videoFromData.setId(answer.getId() + "");
            videoFromData.setType(2);
            contentText.setVideoFormData(videoFromData);
            findViewById(R.id.lay_detail_question).setVisibility(View.VISIBLE);
            headImage.setVisibility(View.VISIBLE);
            //设置头像
            headImage.setUri(Uri.parse(answer.getAuthorInfo().getPortraitUrl()));
            // onClick reads this tag to open the author's user center.
            headImage.setTag(answer.getAuthorInfo().getUid());
            //设置昵称
            nicknameText.setText(answer.getAuthorInfo().getNickName());
            // createTime is multiplied by 1000 to give milliseconds, and the L keeps the product
            // in long arithmetic; for example 1,700,000,000 becomes 1,700,000,000,000.
            createTimeText.setText(DateFormatter.format(new Date(answer.getCreateTime() * 1000L)));
            userRoleView.setData(answer.getAuthorInfo().getUserRoles());
            // Rich content is preferred, and the simple content is used when the rich one is null
            // or empty.
            if (!TextUtils.isEmpty(answer.getRichContent()))//设置回答内容
                contentText.setRichContent(answer.getRichContent(), answer.getVideos());
            else
                contentText.setRichContent(answer.getSimpleContent(), answer.getVideos());

            // 设置问题信息
            ThreadUtil.post(new Runnable() {

                @Override
                public void run() {
                    questionTitleText.setText(questionTitle);
                    questionTitleMoreIcon.setImageResource(R.drawable.selector_icon_qtitle_expand);
                    // The title's Layout is null until the TextView has been laid out; while it is
                    // null, the icon's visibility is left unchanged.
                    Layout layout = questionTitleText.getLayout();
                    if (layout != null) {
                        int lines = layout.getLineCount();
                        if (lines > 0) {
                            // A non-zero ellipsis count on the last line means the two-line title
                            // is cut, so the expand icon is shown; a full title still gets the
                            // icon when the question has pictures, because expanding also reveals
                            // the grid.
                            if (layout.getEllipsisCount(lines - 1) > 0) {
                                questionTitleMoreIcon.setVisibility(View.VISIBLE);
                            } else {
                                if (question != null && question.getPics() != null && question.getPics().size() > 0) {
                                    questionTitleMoreIcon.setVisibility(View.VISIBLE);

                                } else {
                                    questionTitleMoreIcon.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                }
            });

            // 设置点赞信息
            praiseLayout.setVisibility(View.VISIBLE);
            // A server flag of 1 marks the answer as already praised by the current user, so later
            // taps show the toast instead of sending a request.
            if (answer.getIsCurUserPraise() == 1) {
                praiseNumText.setTextColor(ColorUtil.getColor(context, R.color.color_orange));
                praiseIcon.setIsPraised(true);
                praised = true;
            } else {
                praiseNumText.setTextColor(ColorUtil.getColor(context, R.color.color_black2));
                praiseIcon.setIsPraised(false);
                praised = false;
            }
            praiseNumText.setText("" + answer.getPraisedNum());
            // A count of zero or less hides the count layout. praiseAnswer raises the text but
            // does not change this visibility.
            if (answer.getPraisedNum() <= 0) {
                praiseNumLayout.setVisibility(View.GONE);
            } else {
                praiseNumLayout.setVisibility(View.VISIBLE);
            }
            int status = answer.getStatus();

            // 处理状态
            if (status == 3) {
                // Status 3 shows the audit view in its unpassed state and attaches an edit action
                // to it.
                auditView.setAuditState(AuditView.AuditType.TYPE_ANSWER.ordinal(), AuditView.AuditStatus.STATUS_UNPASS.ordinal());
                auditView.getActionView().setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the publish screen as an update of this answer, prefilled with the
                        // question title, the simple content, the prepared file paths and the
                        // videos.
                        PublishData data = new PublishData();
                        data.isUpdate = 1;
                        data.type = PublishData.ANSWER;
                        data.answer_id = "" + answer.getId();
                        data.question_id = "" + answer.getQuestionId();
                        data.title = "修改回答";
                        data.publish_title = questionTitle;
                        data.publish_content = answer.getSimpleContent();
                        data.filePath = getFilePathList();
                        data.select_keyword = questionTitle;
                        // Only the question's first tag is used as the displayed keyword.
                        if (question != null && question.getTagList() != null && question.getTagList().size() > 0) {
                            data.show_keyword = question.getTagList().get(0).getTag_name();
                        }
                        data.isVideo = answer.getHasVideo() == 1;
                        data.videos = answer.getVideos();
                        IntentNavigator.openPublish(context, data);
                    }

                });

            } else {
                // Any status other than 3 hides the audit view.
                auditView.setVisibility(View.GONE);
            }
            // 设置点赞
            if (status == 3 || status == 1) {
                // Statuses 1 and 3 hide the praise layout, overriding the VISIBLE set earlier in
                // this method.
                praiseLayout.setVisibility(View.GONE);
            } else {
                praiseLayout.setVisibility(View.VISIBLE);
            }

            if (question != null && question.getPics() != null && question.getPics().size() > 0) {
                // Copies the picture URLs so the question's own list is not changed, then appends
                // "/300" to each; for example ".../abc" becomes ".../abc/300".
                List<String> temp = new ArrayList<String>();
                temp.addAll(question.getPics());
                for (int i = 0; i < temp.size(); i++) {
                    temp.set(i, temp.get(i) + "/300");
                }

                picAdapter.setData(temp);
                // The grid starts hidden and appears only when the title is expanded.
                picGrid.setVisibility(View.GONE);
            }

            //下方padding
            findViewById(R.id.view_header_separator).setVisibility(VISIBLE);
        }

    }

}
