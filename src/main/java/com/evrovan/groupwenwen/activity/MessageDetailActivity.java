/*
 * Shows the server message list for the key passed in the launching intent, pages it with
 * pull-to-refresh and load-more, and opens the screen a tapped message points to. All fetches go
 * through loadMessages, which lets only one request run at a time by using loadingMore.
 * handleMessageList folds each response into the shared messages list, clearing it first when
 * refreshing is set. The response also updates slipupAnchor and the counts that the next load-more
 * relies on. Flag resets and adapter updates run inside Runnables passed to ThreadUtil.post. Taps
 * are routed by row view type to openMessage or openMessageByType, which mark unread messages read
 * on the server before navigating.
 */
package com.evrovan.groupwenwen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.MessagePullToRefreshRecyclerView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.adapter.MessageAdapter;
import com.evrovan.groupwenwen.event.PullModeEvent;
import com.evrovan.groupwenwen.core.http.HttpExecutor;
import com.evrovan.groupwenwen.core.http.HttpRequestCallBack;
import com.evrovan.groupwenwen.ui.activity.BaseActivity;
import com.ralrorex.constant.MessageStrings;
import com.ralrorex.model.distinct.BaseData;
import com.ralrorex.model.distinct.DetailIntentData;
import com.ralrorex.model.distinct.Message;
import com.ralrorex.model.distinct.MessageListData;
import com.ralrorex.util.ThreadUtil;
import com.evrovan.groupwenwen.util.IntentNavigator;
import com.evrovan.groupwenwen.util.ToastUtil;
import com.evrovan.groupwenwen.view.MessageSlideDeleteRecyclerview;
import com.evrovan.groupwenwen.view.xrecyclerview.LoadingFooter;
import com.evrovan.groupwenwen.view.xrecyclerview.PullToRefreshRecyclerView;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 消息详情界面
 */
public class MessageDetailActivity extends BaseActivity implements View.OnClickListener{

    private RelativeLayout rootLayout;
    private MessagePullToRefreshRecyclerView pullRefreshList;
    private MessageSlideDeleteRecyclerview messageList;
    private MessageAdapter messageAdapter;
    private View backButton;
    private RelativeLayout tabLayout;

    /**
     * loadedCount is the size of messages after each response, and totalCount is the server's
     * all-total; onLoadMore requests another page only while the first is below the second.
     */
    private int loadedCount = 0, totalCount = 0;

    /**
     * msgKey holds the "msg_key" intent extra and is sent with the first load and with onNewIntent
     * loads, while pull-to-refresh sends null instead.
     */
    private String msgKey = null, locateIdKey = "locate_id";
    private String lastMsgKey = "";
    protected int isFinal;//是否是最后一条信息
    /**
     * The anchor returned by the latest response, sent as the anchor of the next load-more request
     * (action 1); it is set to null when a refreshed response is handled.
     */
    protected String slipupAnchor;//分页锚点
    /**
     * While true, the next handled response clears messages before adding to it; the posted update
     * after each response or error resets it to false, and so does onPause.
     */
    protected boolean refreshing = false;//刷新
    /**
     * Set when a request is sent and cleared only in the posted success or error runnable; while
     * true, loadMessages, onRefresh and onLoadMore send nothing.
     */
    protected boolean loadingMore = false;//加载中
    /**
     * The adapter receives this same list object in setMessages, and list-listener positions index
     * it directly, so rows must stay in the same order as this list.
     */
    private ArrayList<Message> messages = new ArrayList<>();//消息的具体详细集合

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detail);

        Intent intent = getIntent();
        if (intent != null)
            msgKey = intent.getStringExtra("msg_key");

        // initViews starts the first load with msgKey, so the extra must be read before it;
        // EventBus is registered afterwards, so pullRefreshList already exists when setPullMode
        // runs.
        initViews();
        EventBus.getDefault().register(this);
        //发送广播，更新消息中心的消息数量
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.message.update.tip"));
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            msgKey = intent.getStringExtra("msg_key");
            // refreshing is set here, so the response for the new key replaces the current list.
            refreshing = true;
            // This is the same first-page request as the one in initViews (no anchor, action 2)
            // but for the new key; it is skipped if a fetch is already running.
            loadMessages(null, 2, msgKey);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records an analytics page view on every resume, not just the first.
        MobclickAgent.onEvent(context, "message_noti_pv");
    }

    private void initViews() {
        ((TextView)findViewById(R.id.tv_title)).setText("消息");

        rootLayout = (RelativeLayout) findViewById(R.id.root);
        //添加刷新控件
        pullRefreshList = (MessagePullToRefreshRecyclerView) findViewById(R.id.message_detail_list);
        messageList = (MessageSlideDeleteRecyclerview)pullRefreshList.getRefreshableView();
        messageAdapter = new MessageAdapter(this);
        messageList.setAdapter(messageAdapter);
        //设置列表中消息的点击事件
        messageList.setOnItemClickListener(new MessageSlideDeleteRecyclerview.OnItemActionListener() {
            @Override
            public void onSlideRelease(View view, int position) {
                Message msg = messages.get(position);
                RecyclerView.ViewHolder vh = messageList.getChildViewHolder(view);
                int viewType = vh.getItemViewType();
                // View type 0 goes through openMessage and type 1 through openMessageByType, and
                // the title is greyed at once instead of waiting for a reload; any other type
                // opens nothing.
                if (viewType == 0) { //点击普通文本的消息处理
                    openMessage(msg);
                    ((MessageAdapter.TextItemHolder)vh).titleView.setTextColor(getResources().getColor(R.color.color_black3));
                } else if (viewType == 1) {//点击有图片的消息处理
                    openMessageByType(msg);
                    ((MessageAdapter.ImageItemHolder)vh).textView.setTextColor(getResources().getColor(R.color.color_black3));
                }
                // The row is marked read in the adapter for every view type, while the server is
                // told only inside the open methods and only when is_read is 0.
                messageAdapter.setItemRead(position);
                MobclickAgent.onEvent(MessageDetailActivity.this, "message_noti_list_click");
            }

            @Override
            public void onDeleteClick(int position) {
                // The key is read before the removal because afterwards the position points at the
                // next message; the row disappears locally at once, and the server callbacks do
                // nothing.
                deleteMessage(messages.get(position).getMsg_key());
                messages.remove(position);
                messageAdapter.notifyDataSetChanged();
            }

            @Override
            public void onItemClick(int position) {
                // Opens only when the message has at least one user.
                Message msg = messages.get(position);
                //打开用户详情界面
                if (msg.getUserList().size() > 0)
                    IntentNavigator.openUserCenter(MessageDetailActivity.this, msg.getUserList().get(0).getUid());
            }
        });


        backButton = findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);

        // The first page is requested with no anchor and action 2, using the intent key, which is
        // null when the extra is absent.
        loadMessages(null, 2, msgKey);

        /*点击消息中心，列表滚动到顶部*/
        tabLayout = (RelativeLayout) findViewById(R.id.message_tab_layout);
        tabLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (messageList != null) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) messageList
                            .getLayoutManager();
                    // The cast assumes the list uses a LinearLayoutManager; an offset of 0 puts
                    // the first item flush with the top edge.
                    layoutManager.scrollToPositionWithOffset(0, 0);
                }
            }
        });
        //设置下拉刷新
        pullRefreshList.setOnRefreshListener(new PullToRefreshRecyclerView.RefreshListener() {
            @Override
            public void onRefresh() {
                // If a fetch is already in flight, the pull is ignored and no request is sent.
                if (loadingMore) return;
                refreshing = true;
                // A refresh is a first-page request with no key, unlike the load in initViews and
                // the one in onNewIntent.
                loadMessages(null, 2, null);
            }

            @Override
            public void onLoadMore(LoadingFooter loadingFooter) {
                if (loadingMore) return;
                // For example, with 20 of 35 loaded, the next page is requested with slipupAnchor
                // and action 1; at 35 of 35 the footer shows the end state and no request is made.
                if (loadedCount < totalCount) {
                    loadingFooter.setState(LoadingFooter.State.Loading);
                    loadMessages(slipupAnchor, 1, null);
                } else {
                    loadingFooter.setState(LoadingFooter.State.TheEnd);
                }
            }
        });
    }

    /**
     * 打开该消息相应的详细页面
     */
    private void openMessage(Message msg) {
        int type = msg.getType();
        int isRead = msg.getIs_read();
        switch (type) {
            case 13:
            case 10001:
            case 10003:
            case 10023:
            case 10027:
            case 10040:
                // A message with no answers returns here before it is marked read, so it stays
                // unread on the server.
                if(msg.getAnswerList().size() == 0) {
                    return;
                }else {
                    if (isRead == 0) {
                        markAsRead(msg.getMsg_key());
                    }
                    DetailIntentData id = new DetailIntentData();
                    id.setDetail_id(msg.getAnswerList().get(0).getId());
                    id.setQuestion_title(msg.getQuestionInfo().getTitle());
                    // The source tag is "msgbox.<key>.<type>"; for example, key "k1" with type 13
                    // gives "msgbox.k1.13".
                    id.set_src("msgbox" + "." + msg.getMsg_key() + "." + msg.getType());
                    // Only 10001 and 10003 point the answer screen at a comment; the other answer
                    // types keep whatever locate id a new DetailIntentData has.
                    if (type == 10001) {
                        id.setLocate_id(msg.getCommentInfo().getId());
                    } else if (type == 10003) {
                        id.setLocate_id(msg.getCommentInfo().getId());
                    }
                    IntentNavigator.openAnswerDetailAt(context, id.getDetail_id(), id.getLocate_id(), false);
                }

                break;

            case 29:
            case 10002:
            case 10004:
            case 10024:
                {
                    if (isRead == 0) {
                        markAsRead(msg.getMsg_key());
                    }
                    DetailIntentData id = new DetailIntentData();
                    id.setDetail_id(msg.getArticleInfo().getId());
                    id.set_src("msgbox" + "." + msg.getMsg_key() + "." + msg.getType());
                    // As in the answer case, only 10002 and 10004 set a comment to locate.
                    if (type == 10002) {
                        id.setLocate_id(msg.getCommentInfo().getId());
                    } else if (type == 10004) {
                        id.setLocate_id(msg.getCommentInfo().getId());
                    }
                    IntentNavigator.openArticleDetailAt(context, id.getDetail_id(), id.getLocate_id(), false);
                    break;
                }

            case 10026://跳转到用户详细界面
                // For 10026 the user screen opens first and the message is marked read after; with
                // no users, nothing happens at all.
                if (msg.getUserList().size() > 0) {
                    IntentNavigator.openUserCenter(context, msg.getUserList().get(0).getUid());
                    if (isRead == 0)
                        markAsRead(msg.getMsg_key());
                }
                break;
            // Other types open nothing and are not marked read on the server, though the caller
            // still marks the row read in the adapter.
            default:
                break;
        }
    }

    /**
     * 打开该消息相应的详细页面
     */
    private void openMessageByType(Message msg) {
        int type = msg.getType();
        int isRead = msg.getIs_read();
        switch (type) {
            case 27:
            case 10017:
                // Image messages of these types open the first answer without a locate id, and
                // only when an answer exists; otherwise they are left unread.
                if(msg.getAnswerList().size() > 0) {
                    if (isRead == 0) {
                        markAsRead(msg.getMsg_key());
                    }

                    DetailIntentData id = new DetailIntentData();
                    id.setDetail_id(msg.getAnswerList().get(0).getId());
                    id.setQuestion_title(msg.getQuestionInfo().getTitle());
                    id.set_src("msgbox" + "." + msg.getMsg_key() + "." + msg.getType());
                    IntentNavigator.openAnswerDetailAt(context, id.getDetail_id(), id.getLocate_id(), false);
                    //答案详细界面
                }
                break;
            case 10028:{
                if(msg.getAnswerList().size() > 0) {
                    if (isRead == 0) {
                        markAsRead(msg.getMsg_key());
                    }

                    DetailIntentData id = new DetailIntentData();
                    id.setDetail_id(msg.getAnswerList().get(0).getId());
                    id.setQuestion_title(msg.getQuestionInfo().getTitle());
                    id.set_src("msgbox" + "." + msg.getMsg_key() + "." + msg.getType());
                    IntentNavigator.openAnswerDetailAt(context, id.getDetail_id(), id.getLocate_id(), false);
                }
                break;
            }
            case 10018://跳转到问题详情界面
            case 10029:
                {
                    if (isRead == 0)
                        markAsRead(msg.getMsg_key());

                    DetailIntentData id = new DetailIntentData();
                    // The question screen gets only the question id; the DetailIntentData built
                    // here is used just to carry that id.
                    id.setDetail_id(msg.getQuestionInfo().getId());
                    id.set_src("msgbox" + "." + msg.getMsg_key() + "." + msg.getType());
                    IntentNavigator.openQuestionDetail(context, id.getDetail_id());
                    break;
                }

            case 10019://跳转到文章详情界面
            case 10030:
                {
                    if (isRead == 0)
                        markAsRead(msg.getMsg_key());

                    DetailIntentData id = new DetailIntentData();
                    id.setDetail_id(msg.getArticleInfo().getId());
                    id.set_src("msgbox" + "." + msg.getMsg_key() + "." + msg.getType());
                    IntentNavigator.openArticleDetailAt(context, id.getDetail_id(), id.getLocate_id(), false);
                    break;
                }
            case 10041:
            case 10042:
            case 10043:
                {
                    if (isRead == 0)
                        markAsRead(msg.getMsg_key());

                    DetailIntentData id = new DetailIntentData();
                    // The topic screen is opened with the id taken from questionInfo.
                    id.setDetail_id(msg.getQuestionInfo().getId());
                    id.set_src("msgbox" + "." + msg.getMsg_key() + "." + msg.getType());
                    IntentNavigator.openTopicDetail(context, id.getDetail_id());
                    break;
                }
            default:
                break;
        }
    }

    /**
     * 将消息设置成已读，请求网络
     */
    private void markAsRead(String msgKey) {
        // msgKey must be non-null because equals is called on it; the request result is ignored
        // because both callbacks are empty.
        if (!msgKey.equals(lastMsgKey)) {
            lastMsgKey = msgKey;
        }
        HttpExecutor.markMessageRead(this, msgKey, new HttpRequestCallBack<BaseData>() {
            @Override
            public void onSuccess(BaseData baseData) {

            }

            @Override
            public void onError(IOException e) {

            }
        });
    }

    /**
     * 加载消息详细列表，请求网络
     */
    private void loadMessages(String anchor, int action, String msgKey) {
        // Requests never overlap: a call made while loadingMore is true is dropped, not queued.
        if (!loadingMore) {
            loadingMore = true;
            // The anchor selects the page position, and action is 2 for a first page or refresh
            // and 1 for the next page.
            HttpExecutor.fetchMessageList(this, null, 0, msgKey, anchor, action, new HttpRequestCallBack<MessageListData>() {
                @Override
                public void onSuccess(MessageListData messageListData) {
                    // The footer text and image are reset to the empty-list tip on every success,
                    // before the data is handled.
                    pullRefreshList.setFooterMessage(MessageStrings.emptyMessageTip, R.drawable.empty_message_img);
                    hideLoading();
                    handleMessageList(messageListData);
                }

                @Override
                public void onError(IOException e) {
                    // On error the flags are cleared so a later pull or load-more can fire again;
                    // the current messages stay, and the footer switches to the pull-to-retry tip
                    // with the error image.
                    ThreadUtil.post(new Runnable() {
                        @Override
                        public void run() {
                            loadingMore = false;
                            refreshing = false;
                            hideLoading();
                            pullRefreshList.resetFooterState();
                            pullRefreshList.setFooterMessage(MessageStrings.pullRefreshTip, R.drawable.empty_load_error_img);
                            ToastUtil.showToast(context, MessageStrings.serverBusyTip);
                            messageAdapter.notifyDataSetChanged();
                        }
                    });
                }
            });
        }
    }

    /**
     * 删除消息
     */
    private void deleteMessage(String msgKey) {
        // The delete request is sent without waiting on any result, because both callbacks are
        // empty.
        HttpExecutor.removeMessage(this, msgKey, new HttpRequestCallBack<BaseData>() {
            @Override
            public void onSuccess(BaseData baseData) {

            }

            @Override
            public void onError(IOException e) {

            }
        });
    }

    /**
     * 将消息添加到每个条目
     */
    private void handleMessageList(MessageListData data) {
        if (data != null) {
            // A refresh replaces the list with the response, while a load-more appends to it.
            if (refreshing) {
                slipupAnchor = null;
                messages.clear();
            }
            // A null message list leaves messages untouched, but the anchor, isFinal and counts
            // are still taken from the response.
            if (data.getData().getMsgList() != null)
                messages.addAll(data.getData().getMsgList());
            slipupAnchor = data.getData().getSlipupAnchor();
            isFinal = data.getData().getIsFinal();
            // Traced: a refresh returning 20 of 35 gives loadedCount 20 and totalCount 35; a next
            // page of 15 gives 35 of 35, and onLoadMore then shows the end state.
            loadedCount = messages.size();
            totalCount = data.getData().getAllTotal();

            // The flags are cleared in the same posted runnable that updates the adapter, so no
            // new fetch can start before the list has been handed over.
            ThreadUtil.post(new Runnable() {
                @Override
                public void run() {
                    loadingMore = false;
                    refreshing = false;
                    pullRefreshList.resetFooterState();
                    messageAdapter.setMessages(messages);
                    messageAdapter.setTotalCount(totalCount);
                    messageAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Only backButton uses this listener, so every click here logs the event and closes the
        // screen.
        MobclickAgent.onEvent(context, "message_back_click");
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onPause() {
        super.onPause();
        // A refresh still pending when the screen pauses has its flag cleared, so its response is
        // appended to the list instead of replacing it.
        refreshing = false;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        //EventBus 注销
        EventBus.getDefault().unregister(this);
    }

    /**
     * 设置下拉刷新模式
     */
    @Subscribe
    public void setPullMode(PullModeEvent pullModeEvent) {
        // Switches between pulling from the start and no pull at all; events arrive between
        // registration in onCreate and unregistration in onDestroy.
        if (pullModeEvent.isPullModeOn) {
            pullRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else {
            pullRefreshList.setMode(PullToRefreshBase.Mode.DISABLED);
        }
    }
}
