/*
 * Drives the detail list for one answer. Each ListData item carries a type code that picks its
 * row: an answer header showing the question and answer, a comment, or a placeholder for
 * not-found, no comments or a network error. The header reads the question from the item's extra
 * and the answer from its data, while comment rows read a NewComment. Through TypedViewAdapter it
 * also supplies a floating section title for comment and empty-comment rows, built from the count
 * given to setCommentCount. Clicks hand off to navigation, EventBus events or the comment-praise
 * HTTP call.
 */
package com.evrovan.groupwenwen.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Layout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrorex.constant.MessageStrings;
import com.ralrorex.image.view.SoGoImageView;
import com.ralrorex.model.distinct.BaseData;
import com.ralrorex.model.distinct.Event;
import com.ralrorex.model.distinct.NewAnswer;
import com.ralrorex.model.distinct.NewComment;
import com.ralrorex.model.distinct.NewQuestion;
import com.ralrorex.model.distinct.NewUser;
import com.ralrorex.model.distinct.PublishData;
import com.ralrorex.model.distinct.Result;
import com.ralrorex.model.distinct.Thumbnail;
import com.ralrorex.model.distinct.VideoFormData;
import com.ralrorex.model.domain.ListData;
import com.ralrorex.util.NetworkUtils;
import com.ralrorex.util.ThreadUtil;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.core.account.UserManager;
import com.evrovan.groupwenwen.core.http.HttpExecutor;
import com.evrovan.groupwenwen.core.http.HttpRequestCallBack;
import com.evrovan.groupwenwen.ui.activity.QuestionDetailActivity;
import com.evrovan.groupwenwen.ui.dialog.LoginDialogActivity;
import com.evrovan.groupwenwen.ui.fragment.VerifyMobileFragment;
import com.evrovan.groupwenwen.util.ImageUrlUtil;
import com.evrovan.groupwenwen.util.IntentNavigator;
import com.evrovan.groupwenwen.util.DisplayUtil;
import com.evrovan.groupwenwen.util.TimeUtils;
import com.evrovan.groupwenwen.util.ToastUtil;
import com.evrovan.groupwenwen.view.AuditView;
import com.evrovan.groupwenwen.view.CollapseTextView;
import com.evrovan.groupwenwen.view.SGRichTextView;
import com.evrovan.groupwenwen.view.SquareLayout;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Adapter of question detail list that displays question, answer header and comment
 */
public class QuestionDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements TypedViewAdapter {
  /**
   * getItemViewType returns ListData.getType() unchanged, so the data's type values must use these
   * same numbers.
   */
  private static final int ANSWER_HEADER = 1;
  private static final int COMMENT = 2;
  private static final int NOT_FOUND = 3;
  private static final int EMPTY_COMMENT = 4;
  private static final int NETWORK_ERROR = 5;

  private static final int TYPE_SUSPEND_COMMENT_TITLE = 1;
  private static final int TYPE_SUSPEND_EMPTY_COMMENT_TITLE = 2;

  private Context context;
  private LayoutInflater inflater;
  private List<ListData> items;
  /**
   * Only feeds the comment title text and is not derived from items, so the caller keeps it in
   * step with the comments it loads.
   */
  private int commentCount = 0;
  private boolean hideQuestionLink;

  /**
   * Casts to SuspendTitleViewHolder, so the holder must be one made by createHeaderViewHolder.
   */
  @Override
  public void bindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
    bindSuspendTitle((SuspendTitleViewHolder) holder, position);
  }

  @Override
  public RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent, int viewType) {
    return createSuspendTitle(parent, viewType);
  }

  public QuestionDetailAdapter(Context context) {
    this.context = context;
    this.inflater = LayoutInflater.from(this.context);
  }

  /**
   * Keeps the caller's list by reference; a null list is allowed and shows zero rows.
   */
  public void setItems(List<ListData> items) {
    this.items = items;
    notifyDataSetChanged();
  }

  /**
   * Adds in place to the list given to setItems, so that list must be non-null and support addAll;
   * the whole list is then redrawn, not just the new range.
   */
  public void appendItems(List<ListData> items) {
    this.items.addAll(items);
    notifyDataSetChanged();
  }

  public void setHideQuestionLink(boolean hideQuestionLink) {
    this.hideQuestionLink = hideQuestionLink;
  }

  public void setCommentCount(int commentCount) {
    this.commentCount = commentCount;
  }

  public int getCommentCount() {
    return commentCount;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    RecyclerView.ViewHolder viewHolder = null;
    switch (viewType) {
      case ANSWER_HEADER: {
        View view = inflater.inflate(R.layout.list_item_answer_header, parent, false);
        viewHolder = new AnswerHeaderViewHolder(view);
        break;
      }
      case COMMENT: {
        View view = inflater.inflate(R.layout.layout_detail_comment, parent, false);
        viewHolder = new CommentViewHolder(view);
        break;
      }
      case NOT_FOUND: {
        View view = inflater.inflate(R.layout.list_item_page_not_found, parent, false);
        viewHolder = new NotFoundViewHolder(view);
        break;
      }
      case EMPTY_COMMENT: {
        View view = inflater.inflate(R.layout.layout_detail_empty_comment, parent, false);
        viewHolder = new EmptyCommentViewHolder(view);
        break;
      }
      case NETWORK_ERROR: {
        View view = inflater.inflate(R.layout.list_item_error_network, parent, false);
        viewHolder = new NetworkErrorViewHolder(view);
        break;
      }
    }
    return viewHolder;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // Only the answer header and comment rows need data; the three placeholder types show their
    // layouts as inflated.
    int viewType = getItemViewType(position);
    switch (viewType) {
      case ANSWER_HEADER: {
        AnswerHeaderViewHolder answerHolder = (AnswerHeaderViewHolder) holder;
        ListData data = items.get(position);
        // An answer header item must hold the question as its extra and the answer as its data, or
        // these casts throw.
        NewQuestion question = (NewQuestion) data.getExtra();
        NewAnswer answer = (NewAnswer) data.getData();
        answerHolder.bindAnswer(answer, question, hideQuestionLink);
        break;
      }
      case COMMENT: {
        CommentViewHolder viewHolder = (CommentViewHolder) holder;
        viewHolder.bindComment((NewComment) items.get(position).getData());
        break;
      }
    }
  }

  @Override
  public int getItemCount() {
    return items == null ? 0 : items.size();
  }

  @Override
  public int getItemViewType(int position) {
    return items.get(position).getType();
  }

  @Override
  public int getItemViewType2(int position) {
    // COMMENT maps to TYPE_SUSPEND_COMMENT_TITLE (1), EMPTY_COMMENT to
    // TYPE_SUSPEND_EMPTY_COMMENT_TITLE (2), and every other row to -1. The header types are a
    // separate space from the row codes even though the numbers overlap.
    int type = getItemViewType(position);
    int viewType = -1;
    switch (type) {
      case COMMENT:
        viewType = TYPE_SUSPEND_COMMENT_TITLE;
        break;
      case EMPTY_COMMENT:
        viewType = TYPE_SUSPEND_EMPTY_COMMENT_TITLE;
        break;
    }
    return viewType;
  }

  public SuspendTitleViewHolder createSuspendTitle(ViewGroup parent, int viewType) {
    View view = inflater.inflate(R.layout.layout_detail_suspend_title, parent, false);
    return new SuspendTitleViewHolder(view);
  }

  public void bindSuspendTitle(SuspendTitleViewHolder holder, int position) {
    // A comment row's title embeds commentCount, so a count of 12 shows 12 in parentheses; other
    // row types leave the title empty.
    String title = "";
    int type = getItemViewType(position);
    switch (type) {
      case COMMENT:
        title = "最新评论(" + commentCount + ")";
        break;
      case EMPTY_COMMENT:
        title = "暂无评论";
        break;
    }
    holder.setTitle(title);
  }

  public static class SuspendTitleViewHolder extends RecyclerView.ViewHolder {
    private TextView titleView;

    private SuspendTitleViewHolder(View view) {
      super(view);
      titleView = (TextView) view.findViewById(R.id.tv_detail_suspend_desc);
    }

    private void setTitle(String title) {
      titleView.setText(title);
    }
  }

  /**
   * Besides filling its views, bindAnswer keeps the answer and question for the click handlers and
   * the deferred title check.
   */
  private class AnswerHeaderViewHolder extends RecyclerView.ViewHolder {
    private ViewGroup questionLayout;
    private TextView openQuestionView;
    private TextView questionTitle;
    private SquareLayout imageLayout;
    private ImageView expandIcon;
    private AuditView auditView;
    private SoGoImageView avatar;
    private TextView nickname;
    private TextView createTime;
    private SGRichTextView richContent;
    private View headerSeparator;

    /**
     * Set on each successful bind, so the UI-thread runnable and the edit handler read the current
     * question through these fields.
     */
    private NewAnswer answer;
    private NewQuestion question;

    private AnswerHeaderViewHolder(View view) {
      super(view);
      questionLayout = (ViewGroup) view.findViewById(R.id.rlyt_question);
      openQuestionView = (TextView) view.findViewById(R.id.tv_open_question_page);
      questionTitle = (TextView) view.findViewById(R.id.tv_question_title);
      imageLayout = (SquareLayout) view.findViewById(R.id.layout_square);
      expandIcon = (ImageView) view.findViewById(R.id.iv_expand_question_title);
      auditView = (AuditView) view.findViewById(R.id.view_answer_audit);
      avatar = (SoGoImageView) view.findViewById(R.id.sdv_avatar);
      nickname = (TextView) view.findViewById(R.id.tv_nickname);
      createTime = (TextView) view.findViewById(R.id.tv_create_time);
      richContent = (SGRichTextView) view.findViewById(R.id.tv_answer_content);
      headerSeparator = view.findViewById(R.id.view_header_separator);
    }

    public void bindAnswer(final NewAnswer answer, final NewQuestion question,boolean hideQuestionLink) {
      // Invalid input returns before any view is touched, so a recycled holder keeps what its
      // previous bind showed.
      if (answer == null || answer.getId() <= 0 || question == null || question.getId() <= 0) {
        return;
      }
      this.answer = answer;
      this.question = question;

      // Resets the expanded flag that the expand click handler reads, so each bind starts
      // collapsed.
      expandIcon.setTag(Boolean.valueOf(false));

      {
        // Tells the rich text view which answer id its content belongs to before that content is
        // set.
        VideoFormData videoFormData = new VideoFormData();
        videoFormData.setId(String.valueOf(answer.getId()));
        videoFormData.setType(2);
        richContent.setVideoFormData(videoFormData);
      }

      // load rich content for answer, falling back to simple content
      if (!TextUtils.isEmpty(answer.getRichContent())) {
        richContent.setRichContent(answer.getRichContent(), answer.getVideos());
      } else {
        richContent.setRichContent(answer.getSimpleContent(), answer.getVideos());
      }

      if(!hideQuestionLink) {
        openQuestionView.setVisibility(View.VISIBLE);
      } else {
        openQuestionView.setVisibility(View.GONE);
      }

      questionLayout.setVisibility(View.VISIBLE);
      // A missing author clears the nickname, and an empty portrait URL skips the image load.
      if (answer.getAuthorInfo() != null) {
        if(!TextUtils.isEmpty(answer.getAuthorInfo().getPortraitUrl())) {
          avatar.loadUri(Uri.parse(answer.getAuthorInfo().getPortraitUrl()));
        }
        nickname.setText(answer.getAuthorInfo().getNickName());
      } else {
        nickname.setText("");
      }
      String displayTime = TimeUtils.formatRelativeTime(answer.getCreateTime());
      createTime.setText(displayTime);

      // If the title has not been laid out yet, getLayout returns null and the icon's visibility
      // is left unchanged.
      ThreadUtil.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          questionTitle.setText(AnswerHeaderViewHolder.this.question.getTitle());
          expandIcon.setImageResource(R.drawable.selector_icon_qtitle_expand);
          Layout l = questionTitle.getLayout();
          if (l != null) {
            int lines = l.getLineCount();
            // The icon shows when the last line is ellipsized, meaning the title is cut off, or
            // else when the question has pictures to reveal; it is hidden only when neither holds.
            if (lines > 0)
              if (l.getEllipsisCount(lines - 1) > 0) {
                expandIcon.setVisibility(View.VISIBLE);
              } else if (AnswerHeaderViewHolder.this.question != null
                  && AnswerHeaderViewHolder.this.question.getPics()!= null
                  && AnswerHeaderViewHolder.this.question.getPics().size() > 0) {
                expandIcon.setVisibility(View.VISIBLE);
              }else{
                expandIcon.setVisibility(View.GONE);
              }
          }
        }
      });


      avatar.setOnClickListener(new View.OnClickListener() {
                                         @Override
                                         public void onClick(View v) {
                                           if (answer.getAuthorInfo() != null) {
                                             IntentNavigator.openUserCenter(itemView.getContext(), answer.getAuthorInfo().getUid());
                                           }
                                         }
                                       }
      );
      nickname.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                      if (answer.getAuthorInfo() != null) {
                                        IntentNavigator.openUserCenter(itemView.getContext(), answer.getAuthorInfo().getUid());
                                      }
                                    }
                                  }
      );

      // Status 3 puts the audit view in the answer, not-passed state. Its action leads either to
      // phone verification or to an edit request.
      if(answer.getStatus() == 3) {
        auditView.setAuditState(AuditView.AuditType.TYPE_ANSWER.ordinal(), AuditView.AuditStatus.STATUS_UNPASS.ordinal());
        auditView.getActionView().setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            NewUser user = UserManager.getInstance().getUser();
            // A non-null user without a bound phone must verify first, unless the verify dialog is
            // already showing; a null user or a verified one goes straight to the edit event. The
            // cast requires context to be a FragmentActivity.
            if (user != null && user.getIsBindPhone() <= 0 && (!VerifyMobileFragment.isVerifyShowing)) {
              VerifyMobileFragment fragment = VerifyMobileFragment.newInstance();
              fragment.show(((FragmentActivity) context).getSupportFragmentManager(),
                  "DetailAnswerHeaderView");
            } else {
              Event.ModifyAnswerEvent msg = new Event.ModifyAnswerEvent();
              // Fills an update request for this answer from the current question and answer,
              // including the image list the rich text view already holds, and posts it on the
              // default EventBus.
              PublishData data = new PublishData();
              data.isUpdate = 1;
              data.type = PublishData.ANSWER;
              data.answer_id = String.valueOf(answer.getId());
              data.question_id = String.valueOf(AnswerHeaderViewHolder.this.question.getId());
              data.title = "修改回答";
              data.publish_title = AnswerHeaderViewHolder.this.question.getTitle();
              data.publish_content = answer.getRichContent();
              data.filePath = richContent.getImageList();
              data.select_keyword = AnswerHeaderViewHolder.this.question.getTitle();
              // Only the first tag becomes show_keyword; with no tags it is left unset.
              if(question.getTagList() != null && question.getTagList().size() > 0) {
                data.show_keyword = question.getTagList().get(0).getTag_name();
              }
              data.isVideo = (answer.getHasVideo() == 1);
              data.videos = answer.getVideos();
              msg.data = data;
              EventBus.getDefault().post(msg);
            }
          }
        });
      } else {
        auditView.setVisibility(View.GONE);
      }

      // getYuntuPics and getPics are walked in parallel by index, so getPics must have at least as
      // many entries as getYuntuPics.
      if(question != null && question.getPics() != null && question.getPics().size() > 0) {
        List pics = question.getYuntuPics();
        List<String> originUrls = new ArrayList<>();
        List<String> thumbnailUrls = new ArrayList<>();
        List<String> imgTypes = new ArrayList<>();
        int screenW = DisplayUtil.getScreenWidth(itemView.getContext());
        int screenH = DisplayUtil.getScreenHeight(itemView.getContext());
        for(int i = 0; i < pics.size(); i ++) {
          Thumbnail thumbnail = (Thumbnail) pics.get(i);
          originUrls.add(thumbnail.getOriginUrl());
          String type = thumbnail.getType();
          String normalUrl = question.getPics().get(i);
          // A large thumbnail stays large only for a wide image, which gets a thumb URL built for
          // the screen size. A large but not-wide image becomes normal with the plain thumbnail,
          // and any other type passes through unchanged.
          if("large".equalsIgnoreCase(type)) {
            if(ImageUrlUtil.isWideImage(normalUrl)) {
              imgTypes.add("large");
              thumbnailUrls.add(ImageUrlUtil.buildThumbUrl(screenW, screenH, normalUrl, thumbnail.getThumbnailUrl()));
            } else {
              imgTypes.add("normal");
              thumbnailUrls.add(thumbnail.getThumbnailUrl());
            }
          } else {
            imgTypes.add(thumbnail.getType());
            thumbnailUrls.add(thumbnail.getThumbnailUrl());
          }
        }
        imageLayout.setImages(originUrls, thumbnailUrls, imgTypes);
      }
      // Images start hidden on every bind and appear only when the expand icon toggles them on.
      imageLayout.setVisibility(View.GONE);
      headerSeparator.setVisibility(View.VISIBLE);

      // setOnClickListener replaces the avatar listener set earlier in this method. This one runs,
      // opening the user center with the adapter's context and the uid passed through
      // String.valueOf.
      avatar.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (answer.getAuthorInfo() != null) {
            IntentNavigator.openUserCenter(context, String.valueOf(answer.getAuthorInfo().getUid()));
          }
        }
      });

      openQuestionView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Opens the full question page for this question id from the row's own context.
          Intent intent = QuestionDetailActivity.newIntent(itemView.getContext(),String.valueOf(question.getId()),false,null,false);
          itemView.getContext().startActivity(intent);
        }
      });

      expandIcon.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Expanding shows the images and lifts the title's line limit; collapsing hides them and
          // caps the title at two lines. The tag is then flipped for the next tap.
          Boolean expanded = (Boolean) v.getTag();
          if (!expanded) {
            imageLayout.setVisibility(View.VISIBLE);
            questionTitle.setMaxLines(Integer.MAX_VALUE);
            expandIcon.setImageResource(R.drawable.selector_icon_qtitle_collapse);
          } else {
            imageLayout.setVisibility(View.GONE);
            questionTitle.setMaxLines(2);
            expandIcon.setImageResource(R.drawable.selector_icon_qtitle_expand);
          }
          expandIcon.setTag(!expanded);
        }
      });
    }
  }

  private class CommentViewHolder extends RecyclerView.ViewHolder {
    private SoGoImageView avatar;
    private TextView nickname;
    private TextView replyMark;
    private TextView replyNickname;
    private TextView timeView;
    private TextView contentView;
    private ViewGroup referLayout;
    private CollapseTextView referContent;
    private TextView replyButton;
    private TextView praiseButton;
    private View itemDivider;
    private ViewGroup moreLayout;
    private View moduleDivider;

    private CommentViewHolder(View view) {
      super(view);
      avatar = (SoGoImageView) view.findViewById(R.id.iv_avatar);
      nickname = (TextView) view.findViewById(R.id.tv_nickname);
      replyMark = (TextView) view.findViewById(R.id.tv_reply_mark);
      replyNickname = (TextView) view.findViewById(R.id.tv_reply_nickname);
      timeView = (TextView) view.findViewById(R.id.tv_time);
      contentView = (TextView) view.findViewById(R.id.tv_content);
      referLayout = (ViewGroup) view.findViewById(R.id.layout_refer_comment);
      referContent = (CollapseTextView) view.findViewById(R.id.tv_refer_content);
      replyButton = (TextView) view.findViewById(R.id.tv_comment_reply);
      praiseButton = (TextView) view.findViewById(R.id.tv_comment_praise);
      itemDivider = view.findViewById(R.id.view_divider_item);
      moreLayout = (ViewGroup) view.findViewById(R.id.layout_more);
      moduleDivider = view.findViewById(R.id.view_divider_module);
    }

    public void bindComment(final NewComment comment) {
      // These three views are reset first because the last-row branch below may have made the item
      // divider invisible in an earlier bind of this holder.
      itemDivider.setVisibility(View.VISIBLE);
      moreLayout.setVisibility(View.GONE);
      moduleDivider.setVisibility(View.GONE);

      if (comment.getAuthorInfo() != null) {
        if(!TextUtils.isEmpty(comment.getAuthorInfo().getPortraitUrl())) {
          avatar.loadUri(Uri.parse(comment.getAuthorInfo().getPortraitUrl()));
        }
        nickname.setText(comment.getAuthorInfo().getNickName());
      } else {
        nickname.setText("");
      }
      contentView.setText(comment.getContent());
      timeView.setText(TimeUtils.formatRelativeTime(comment.getTimestamp()));

      avatar.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (comment.getAuthorInfo() != null) {
            IntentNavigator.openUserCenter(context, comment.getAuthorInfo().getUid());
          }
        }
      });
      nickname.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (comment.getAuthorInfo() != null) {
            IntentNavigator.openUserCenter(context, comment.getAuthorInfo().getUid());
          }
        }
      });

      // A quoted comment shows the reply mark, the quoted author's name and the quoted text;
      // otherwise all three are hidden so a recycled row loses an earlier quote.
      if (!TextUtils.isEmpty(comment.getReferCommentContent())) {
        replyMark.setVisibility(View.VISIBLE);
        replyNickname.setVisibility(View.VISIBLE);
        referLayout.setVisibility(View.VISIBLE);

        String nickname = comment.getReferCommentUinfo() != null ? comment.getReferCommentUinfo().getNickName() : "";
        String referContentText = null;
        if (comment.getReferCommentUinfo() != null) {
          // With author info, the quoted text is prefixed by the author's name in a colored font
          // tag before Html.fromHtml renders it. Without it, only the quoted text is rendered and
          // the reply name is empty.
          referContentText = "<font color='#597CBB'>" + nickname + ":</font>" + comment.getReferCommentContent();
        } else {
          referContentText = comment.getReferCommentContent();
        }

        replyNickname.setText(nickname);
        referContent.setText(Html.fromHtml(referContentText));
      } else {
        replyMark.setVisibility(View.GONE);
        replyNickname.setVisibility(View.GONE);
        referLayout.setVisibility(View.GONE);
      }

      replyButton.setVisibility(View.GONE);
      praiseButton.setVisibility(View.GONE);

      // Compares against the adapter's full item count, so the divider is dropped only under the
      // final row of the list.
      if (getAdapterPosition() == getItemCount() - 1) {
        itemDivider.setVisibility(View.INVISIBLE);
      }
      contentView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // The tapped comment travels on the default EventBus so the hosting screen can start a
          // reply to it.
          Event.AnswerReplyCommentEvent event = new Event.AnswerReplyCommentEvent();
          event.comment = comment;
          EventBus.getDefault().post(event);
        }
      });

      praiseButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // A comment the current user has already praised only shows a toast; otherwise
          // praiseComment runs its checks.
          if (comment.getIsCurUserPraise() == 1) {
            ToastUtil.show(context, "已经赞过了");
          } else {
            praiseComment(comment);
          }
        }
      });
    }

    private void praiseComment(final NewComment comment) {
      // The checks run in order: no network shows the server-busy tip, and a guest gets the login
      // dialog. A comment without author info does nothing, and praising one's own comment is
      // refused with a toast before any request.
      if (!NetworkUtils.isNetworkAvailable(context)) {
        ToastUtil.show(context, MessageStrings.serverBusyTip);
      } else if (UserManager.getInstance().isGuest()) {
        LoginDialogActivity.start(context);
      } else {
        if (comment.getAuthorInfo() != null) {
          if (UserManager.getInstance().getUid().equals(comment.getAuthorInfo().getUid())) {
            ToastUtil.show(context, "不能赞自己哦");
            return;
          }
          HttpExecutor.submitCommentPraise(context, String.valueOf(comment.getId()), new HttpRequestCallBack<BaseData>() {
            @Override
            public void onResponse(final BaseData data) {
              super.onResponse(data);
              ThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                  // A null body is ignored; any nonzero errno shows the server's message.
                  if (data == null) return;
                  Result result = data.getResult();
                  if (result.getErrno() != 0) {
                    ToastUtil.show(context, result.getErrmsg());
                  }
                }
              });
            }

            @Override
            public void onSuccess(final BaseData data) {
              ThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                  // The local comment is marked praised and its count raised, so 4 praises become
                  // 5 and the button shows 5. Since the flag was just set to 1, the praised icon
                  // and highlight color are applied.
                  if (data.getResult().getErrno() == 0) {  // refresh on success
                    int num = comment.getPraisedNum();
                    comment.setIsCurUserPraise(1);
                    comment.setPraisedNum(num + 1);

                    praiseButton.setText("赞" + (num + 1));
                    if (comment.getIsCurUserPraise() > 0) {
                      praiseButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_bottom_praised, 0, 0, 0);
                      praiseButton.setTextColor(Color.parseColor("#FF6E2F"));
                    } else {
                      praiseButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_bottom_praise, 0, 0, 0);
                      praiseButton.setTextColor(Color.parseColor("#4F4F4F"));
                    }
                  }
                }
              });
            }

            // A network failure shows the same server-busy tip as the offline case.
            @Override
            public void onError(IOException error) {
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
  }

  /**
   * These placeholder holders have no fields, and onBindViewHolder has no case for their types, so
   * they show their layout exactly as inflated.
   */
  private static final class EmptyCommentViewHolder extends RecyclerView.ViewHolder {

    private EmptyCommentViewHolder(View view) {
      super(view);
    }
  }

  private class NotFoundViewHolder extends RecyclerView.ViewHolder {

    private NotFoundViewHolder(View view) {
      super(view);
    }
  }

  private class NetworkErrorViewHolder extends RecyclerView.ViewHolder {
    private NetworkErrorViewHolder(View view) {
      super(view);
    }
  }

}
