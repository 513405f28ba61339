/*
 * Shows one message box: a header card describing a message, with a list of related entries below
 * it that HttpExecutor loads page by page. The box_type extra picks the mode. Type 3 takes its
 * message from the static newMessage field, which must be set before the screen starts, and pages
 * through loadRelated with a string location anchor. The other types read a Message from the
 * intent and page through loadMessages with an integer anchor. initViews must run before
 * initListeners and the first load, because both use the views and the msgKey it sets up;
 * pull-to-refresh goes back to the first page, and load-more is wired only for type 3.
 */
package com.evrovan.groupwenwen.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrorex.model.distinct.BaseData;
import com.ralrorex.model.distinct.DetailIntentData;
import com.ralrorex.model.distinct.Message;
import com.ralrorex.model.distinct.MessageBoxItem;
import com.ralrorex.model.distinct.MsgInfo;
import com.ralrorex.model.distinct.NewMessage;
import com.ralrorex.model.distinct.RelatedData;
import com.ralrorex.model.distinct.RelatedResult;
import com.ralrorex.model.distinct.SimpleUser;
import com.ralrorex.model.distinct.WebArticleInfo;
import com.ralrorex.util.Logger;
import com.ralrorex.util.ThreadUtil;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.core.http.HttpExecutor;
import com.evrovan.groupwenwen.core.http.HttpRequestCallBack;
import com.evrovan.groupwenwen.ui.adapter.MessageBoxAdapter;
import com.evrovan.groupwenwen.util.DrawableUtils;
import com.evrovan.groupwenwen.util.IntentNavigator;
import com.evrovan.groupwenwen.util.ToastUtil;
import com.evrovan.groupwenwen.view.xrecyclerview.LoadingFooter;
import com.evrovan.groupwenwen.view.xrecyclerview.PullToRefreshRecyclerView;
import com.evrovan.groupwenwen.view.xrecyclerview.XRecyclerView;

import java.io.IOException;
import java.util.ArrayList;

public class MessageBoxActivity extends BaseActivity {

    protected XRecyclerView recyclerView;

    private View headerView;
    private ImageView iconView;
    private TextView titleView;
    private TextView nicknameView;
    private TextView unitTextView;
    private TextView unitNumView;
    private TextView unitView;
    private TextView contentView;
    private PullToRefreshRecyclerView refreshLayout;
    private MessageBoxAdapter adapter;
    /**
     * Header source for every box type except 3. It is read from the msg_info extra and
     * dereferenced without a null check, so those launches must carry it.
     */
    private Message message;
    /**
     * Key of the box's message, sent with every request on both load paths.
     */
    private String msgKey;
    /**
     * Values 1, 2 and 3 select the modes handled below. Any other value, including the default 0
     * when the extra is absent, gets the generic title and takes the Message path.
     */
    private int boxType;
    /**
     * Guards loadRelated so that only one type-3 request is in flight. It is cleared in the
     * callback before that callback's view work is posted.
     */
    private boolean loading;
    /**
     * Set when a type-3 page comes back empty or null. onLoadMore then shows the end footer
     * instead of requesting again.
     */
    private boolean reachedEnd;
    /**
     * Cursor returned by the last type-3 page, passed back to fetch the next one. A null passed to
     * loadRelated means the first page.
     */
    private String locationAnchor;
    /**
     * Integer cursor for loadMessages. When it is 0 at callback time the response replaces the
     * list instead of being appended.
     */
    private int anchor = 0;

    /**
     * Static hand-off for type-3 boxes: set before launch, read in initViews and buildItems, and
     * cleared in onDestroy once the box is finishing.
     */
    public static NewMessage newMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_box);
        initViews();
        initListeners();
        // Whichever callback of the first request runs hides this indicator again.
        showLoading();
        if (boxType == 3) {
            loadRelated(null);
        } else {
            loadMessages();
        }
    }

    private void initViews() {

        Intent intent = getIntent();
        if (intent != null) {
            boxType = intent.getIntExtra("box_type", 0);
            if (boxType == 3) {
                // Type 3 takes the key from the static newMessage rather than from the intent, so
                // newMessage must already be non-null here.
                msgKey = newMessage.getMsgKey();
            } else {
                message = intent.getParcelableExtra("msg_info");
                msgKey = intent.getStringExtra("msg_key");
            }
        }

        Logger.logError("mMsgKey=" + msgKey);

        titleView = (TextView) findViewById(R.id.tv_title);
        if (boxType == 1) {
            titleView.setText("观点盒子");
        } else if (boxType == 2) {
            titleView.setText("投票盒子");
        } else if (boxType == 3) {
            titleView.setText("赞盒子");
        } else {
            titleView.setText("消息盒子");
        }

        refreshLayout = (PullToRefreshRecyclerView) findViewById(R.id.ptr_message_box);
        // The footer starts in its normal state, and only the type-3 result handling moves it to
        // the end state.
        refreshLayout.getFooterLoadingView().setState(LoadingFooter.State.Normal);
        recyclerView = refreshLayout.getRefreshableView();
        // Inflated against the list with attachToRoot false, so it gets the list's layout params
        // but is attached only as the header below.
        headerView = LayoutInflater.from(context).inflate(R.layout.layout_message_box_header, recyclerView, false);
        iconView = (ImageView) headerView.findViewById(R.id.message_box_header_icon);
        nicknameView = (TextView) headerView.findViewById(R.id.message_box_header_nickname);
        unitTextView = (TextView) headerView.findViewById(R.id.message_box_header_unit_text);
        unitNumView = (TextView) headerView.findViewById(R.id.message_box_header_unit_num);
        unitView = (TextView) headerView.findViewById(R.id.message_box_header_unit);
        contentView = (TextView) headerView.findViewById(R.id.message_box_header_content);
        recyclerView.addHeaderView(headerView);
        adapter = new MessageBoxAdapter(context);
        adapter.setMode(boxType);
        // Vote boxes hand the question's vote type to the adapter, so message and its question
        // info must both be present for type 2.
        if (boxType == 2) {
            adapter.setDisplayMode(message.getQuestionInfo().getVoteType());
        }
        recyclerView.setAdapter(adapter);
        // The event type and the header come from the same source, newMessage for type 3 and
        // message otherwise, so the rows match the header.
        if (boxType == 3) {
            adapter.setEventType(newMessage.getType());
            bindNewMessage(newMessage);
        } else {
            adapter.setEventType(message.getType());
            bindMessage(message);
        }
    }

    private void initListeners() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        refreshLayout.setOnRefreshListener(new PullToRefreshRecyclerView.RefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting the integer cursor makes the next loadMessages response replace the
                // list. Type 3 gets the same effect from the null anchor.
                anchor = 0;
                if (boxType == 3) {
                    loadRelated(null);
                } else {
                    loadMessages();
                }
            }

            @Override
            public void onLoadMore(LoadingFooter loadingFooter) {
                // Load-more only requests further pages for type-3 boxes; the other types ignore
                // it.
                if (boxType == 3) {
                    // After an empty page no further request is made until a refresh loads a
                    // non-empty one.
                    if (reachedEnd) {
                        loadingFooter.setState(LoadingFooter.State.TheEnd);
                    } else {
                        loadingFooter.setState(LoadingFooter.State.Loading);
                        loadRelated(locationAnchor);
                    }
                }
            }
        });
    }

    private void loadMessages() {
        // Requests the entries after anchor. The response's anchor_last becomes the cursor for the
        // next call.
        HttpExecutor.fetchRelatedMessages(context, msgKey, anchor, new HttpRequestCallBack<MsgInfo>() {
            @Override
            public void onSuccess(MsgInfo response) {
                MsgInfo localMsgInfo = response;
                handleMsgInfo(localMsgInfo);
            }

            public void handleMsgInfo(final MsgInfo info) {
                ThreadUtil.post(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        refreshLayout.finishLoadMore();
                        // A null response or null data leaves the list and the anchor unchanged.
                        if (info == null || info.getData() == null) {
                            return;
                        }
                        // The list is replaced when the field still holds 0 (the first page) and
                        // appended to otherwise. The cursor is then moved to anchor_last.
                        if (anchor == 0) {
                            adapter.replaceItems(info.getData().getRelatedList());
                        } else {
                            adapter.appendItems(info.getData().getRelatedList());
                        }
                        anchor = info.getData().getAnchor_last();
                    }
                });
            }

            @Override
            public void onError(IOException exception) {
                ThreadUtil.post(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        refreshLayout.finishLoadMore();
                    }
                });
            }
        });
    }

    private void loadRelated(final String locationAnchor) {
        // A call made while another is pending is dropped, pull refreshes included, so two
        // responses can never write the list in turn.
        if (!loading) {
            loading = true;
            HttpExecutor.fetchRelatedMessageList(context, msgKey, "10", locationAnchor, new HttpRequestCallBack<RelatedResult>() {
                @Override
                public void onSuccess(RelatedResult response) {
                    RelatedResult result = response;
                    handleRelatedResult(result);
                }

                public void handleRelatedResult(final RelatedResult result) {
                    // Cleared on the callback's own thread before the view updates run, so the
                    // next load may start as soon as this response arrives.
                    loading = false;
                    ThreadUtil.post(new Runnable() {
                        @Override
                        public void run() {
                            // A box that was closed meanwhile has given up newMessage
                            // (onDestroy), which buildItems reads.
                            if (isFinishing()) {
                                return;
                            }
                            hideLoading();
                            // Ends the pull refresh and the footer's load-more alike.
                            refreshLayout.finishLoadMore();
                            // A non-zero errno shows the no-connection toast and leaves the list,
                            // the anchor and reachedEnd untouched.
                            if (result.getResult().getErrno() == 0) {
                                final RelatedData data = result.getData();
                                if (data != null) {
                                    // Written to the field, which the parameter shadows here, so
                                    // that the next load-more continues from this page.
                                    MessageBoxActivity.this.locationAnchor = data.getLocationAnchor();
                                    ArrayList<MessageBoxItem> list = buildItems(data.getRelatedList());
                                    // An empty or null page sets reachedEnd and switches the
                                    // footer to its end state. The adapter's rows are left as they
                                    // are.
                                    reachedEnd = (list == null || list.size() == 0);
                                    if (reachedEnd) {
                                        refreshLayout.getFooterLoadingView().setState(LoadingFooter.State.TheEnd);
                                    } else {
                                        // This tests the parameter, not the field: a request sent
                                        // with a null or empty anchor was for the first page, so
                                        // its rows replace the list, and any other page is
                                        // appended.
                                        if (TextUtils.isEmpty(locationAnchor)) {
                                            adapter.replaceItems(list);
                                        } else {
                                            adapter.appendItems(list);
                                        }
                                    }
                                }
                            } else {
                                ToastUtil.showToast(MessageBoxActivity.this, R.string.passport_string_content_net_no_conn);
                            }
                        }
                    });
                }

                @Override
                public void onError(IOException exception) {
                    // Cleared so that a later refresh or load-more can try again.
                    loading = false;
                    ThreadUtil.post(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();
                            refreshLayout.finishLoadMore();
                            ToastUtil.showToast(MessageBoxActivity.this, R.string.passport_string_content_net_no_conn);
                        }
                    });
                }
            });
        }
    }

    /**
     * Wraps each user in a row item that carries newMessage's read flag, so all rows share the
     * box's read state. Null input returns an empty list, and the result is never null.
     */
    private ArrayList<MessageBoxItem> buildItems(ArrayList<SimpleUser> data) {
        ArrayList<MessageBoxItem> list = new ArrayList<>();
        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                MessageBoxItem item = new MessageBoxItem();
                item.setUserInfo(data.get(i));
                item.setRead(newMessage.isRead());
                list.add(item);
            }
        }
        return list;
    }

    /**
     * Fills the header from a Message and leaves the header untouched for null. Each box type sets
     * its own nickname, icon, lead text, unit word and count, and the content line shows the
     * related question, answer, article or comment.
     */
    private void bindMessage(final Message message) {
        if (message != null) {
            headerView.setVisibility(View.VISIBLE);
            if (boxType == 1) {
                nicknameView.setText("略懂观战君");
                iconView.setImageResource(R.drawable.message_list_icon_pk);
                unitTextView.setText("你关注的PK新增");
                unitView.setText("个观点");
                unitNumView.setText(String.valueOf(message.getNew_number()));
                contentView.setText(message.getQuestionInfo().getTitle());

            } else if (boxType == 2) {
                nicknameView.setText("略懂唱票君");
                iconView.setImageResource(R.drawable.message_list_icon_vote);
                unitTextView.setText("你关注的投票新增");
                unitView.setText("票");
                unitNumView.setText(String.valueOf(message.getNew_number()));
                contentView.setText(message.getQuestionInfo().getTitle());

            } else if (boxType == 3) {
                nicknameView.setText("略懂赞赞君");
                iconView.setImageResource(R.drawable.message_nor_like);
                unitView.setText("个赞");
                unitNumView.setText(String.valueOf(message.getNew_number()));
                // Within type 3 the message type picks the lead text and the content source. Any
                // other type leaves those two views as they were.
                if (message.getType() == 10047) {
                    unitTextView.setText("你的回答新增");
                    // Reads the first answer, so the answer list must be non-empty for this type.
                    contentView.setText(message.getAnswerList().get(0).getSimpleContent());

                } else if (message.getType() == 10048) {
                    unitTextView.setText("你的观点新增");
                    contentView.setText(message.getAnswerList().get(0).getSimpleContent());

                } else if (message.getType() == 10049) {
                    unitTextView.setText("你的文章新增");
                    contentView.setText(message.getArticleInfo().getTitle());

                } else if (message.getType() == 10078 || message.getType() == 10081) {
                    unitTextView.setText("你的评论新增");
                    contentView.setText(message.getCommentInfo().getContent());
                }
            }

            // A read message drops the count and unit word and replaces the lead text with a
            // status line, which for types 1 and 2 depends on whether the user still follows. It
            // also greys the lead and content text, while unread messages get the darker colours.
            if (message.getIs_read() == 1) {
                unitView.setText("");
                unitNumView.setText("");
                if (boxType == 1) {
                    if (message.getIs_followed() == 1) {
                        unitTextView.setText("正在奋力为你观战");
                    } else {
                        unitTextView.setText("你已取消关注该PK，小懂停止观战");
                    }

                } else if (boxType == 2) {
                    if (message.getIs_followed() == 1) {
                        unitTextView.setText("正在奋力为你唱票");
                    } else {
                        unitTextView.setText("你已取消关注该投票，小懂停止唱票");
                    }

                } else if (boxType == 3) {
                    unitTextView.setText("正在奋力为你统计赞数");

                } else {
                    unitTextView.setText("正在奋力为你统计赞数");
                }
                unitTextView.setTextColor(Color.parseColor("#b2b2b2"));
                contentView.setTextColor(Color.parseColor("#b2b2b2"));

            } else {
                unitTextView.setTextColor(Color.parseColor("#626262"));
                contentView.setTextColor(DrawableUtils.getColor2(context, R.color.color_black2));
            }

            // Opens the detail screen that matches the box: the question for types 1 and 2, and
            // for type 3 the answer, question or article by message type. Any other combination
            // does nothing on click.
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DetailIntentData data = new DetailIntentData();
                    if (boxType == 1) {
                        data.setDetail_id(message.getQuestionInfo().getId());
                        IntentNavigator.openDetail(context, data, DetailActivity.DetailType.TYPE_QUESTION.ordinal());
                    } else if (boxType == 2) {
                        data.setDetail_id(message.getQuestionInfo().getId());
                        IntentNavigator.openDetail(context, data, DetailActivity.DetailType.TYPE_VOTE.ordinal());
                    } else if (boxType == 3) {
                        if (message.getType() == 10047) {
                            data.setDetail_id(message.getAnswerList().get(0).getId());
                            IntentNavigator.openDetail(context, data, DetailActivity.DetailType.TYPE_ANSWER.ordinal());
                        } else if (message.getType() == 10048) {
                            data.setDetail_id(message.getQuestionInfo().getId());
                            IntentNavigator.openDetail(context, data, DetailActivity.DetailType.TYPE_QUESTION.ordinal());
                        } else if (message.getType() == 10049) {
                            data.setDetail_id(message.getArticleInfo().getId());
                            IntentNavigator.openDetail(context, data, DetailActivity.DetailType.TYPE_ARTICLE.ordinal());
                        }
                    }
                }
            });
        }
    }

    /**
     * Header for type-3 boxes built from a NewMessage. Unlike bindMessage, it falls back to the
     * article's summary when the title is empty, and its read state has a single status line.
     */
    private void bindNewMessage(final NewMessage newMessage) {
        if (newMessage != null) {
            headerView.setVisibility(View.VISIBLE);
            nicknameView.setText("略懂赞赞君");
            iconView.setImageResource(R.drawable.ic_message_praise);
            unitView.setText("个赞");
            unitNumView.setText(String.valueOf(newMessage.getNewNumber()));
            if (newMessage.getType() == 10047) {
                unitTextView.setText("你的回答新增");
                contentView.setText(newMessage.getAnswerInfo().getSimpleContent());

            } else if (newMessage.getType() == 10078 || newMessage.getType() == 10081) {
                unitTextView.setText("你的评论新增");
                contentView.setText(newMessage.getCommentInfo().getContent());

            } else if (newMessage.getType() == 10049) {
                unitTextView.setText("你的文章新增");
                String title = newMessage.getArticleInfo().getTitle();
                // Example: an article with an empty title and a non-empty summary shows the
                // summary as the content line.
                if (TextUtils.isEmpty(title)) {
                    contentView.setText(newMessage.getArticleInfo().getSimpleContent());
                } else {
                    contentView.setText(title);
                }
            }

            if (newMessage.isRead()) {
                unitView.setText("");
                unitNumView.setText("");
                unitTextView.setText("正在奋力为你统计赞数");
                unitTextView.setTextColor(Color.parseColor("#b2b2b2"));
                contentView.setTextColor(Color.parseColor("#b2b2b2"));
            } else {
                unitTextView.setTextColor(Color.parseColor("#626262"));
                contentView.setTextColor(DrawableUtils.getColor2(context, R.color.color_black2));
            }

            // Each message type opens a different target: 10047 opens the answer, 10078 a web
            // article passed with the comment id, 10081 the in-app article detail with the comment
            // id, and 10049 the article.
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (boxType == 3) {
                        if (newMessage.getType() == 10047) {
                            IntentNavigator.openAnswerDetail(v.getContext(), String.valueOf(newMessage.getAnswerInfo().getId()));
                        } else if (newMessage.getType() == 10078) {
                            // Filled from ysArticleInfo, so the opened article gets its praise and
                            // collect flags, counts, open type, URL and id.
                            WebArticleInfo info = new WebArticleInfo();
                            info.setPraised(newMessage.getYsArticleInfo().getIsCurUserPraise());
                            info.setCollected(newMessage.getYsArticleInfo().getIsCurUserCollect());
                            info.setOpenType(newMessage.getYsArticleInfo().getOpenType());
                            info.setPraiseCount(newMessage.getYsArticleInfo().getPraisedNum());
                            info.setCommentCount(newMessage.getYsArticleInfo().getCommentNum());
                            info.setUrl(newMessage.getYsArticleInfo().getSrcUrl());
                            info.setId(String.valueOf(newMessage.getYsArticleInfo().getId()));
                            //跳转到网页文章详情
                            IntentNavigator.openArticleByType(v.getContext(), String.valueOf(newMessage.getYsArticleInfo().getOpenType()), String.valueOf(newMessage.getYsArticleInfo().getId()), false, String.valueOf(newMessage.getCommentInfo().getId()), info);
                        } else if (newMessage.getType() == 10081) {
                            Intent intent = ArticleDetailActivity.newIntent(v.getContext(), String.valueOf(newMessage.getArticleInfo().getId()), false, String.valueOf(newMessage.getCommentInfo().getId()), false);
                            v.getContext().startActivity(intent);
                        } else if (newMessage.getType() == 10049) {
                            IntentNavigator.openArticleDetail(v.getContext(), String.valueOf(newMessage.getArticleInfo().getId()));
                        }
                    }
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Cleared when the box closes, so that a later launch cannot pick up this message; a box
        // made again after a configuration change still reads it. The click listener keeps its
        // own reference through the bindNewMessage parameter.
        if (isFinishing()) {
            newMessage = null;
        }
        super.onDestroy();
    }
}
