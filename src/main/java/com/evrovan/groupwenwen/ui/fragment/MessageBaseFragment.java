package com.evrovan.groupwenwen.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.core.ErrorHandlingObserver;
import com.evrovan.groupwenwen.deeplink.EventPoster;
import com.evrovan.groupwenwen.ui.adapter.MessageAdapter;
import com.evrovan.groupwenwen.ui.feed.ItemViewDelegate;
import com.evrovan.groupwenwen.util.ToastUtil;
import com.evrovan.groupwenwen.view.xrecyclerview.LoadingFooter;
import com.evrovan.groupwenwen.view.xrecyclerview.PullToRefreshRecyclerView;
import com.evrovan.groupwenwen.view.xrecyclerview.XRecyclerView;
import com.ralrorex.constant.MessageStrings;
import com.ralrorex.model.distinct.Event;
import com.ralrorex.model.distinct.NewMessage;
import com.ralrorex.model.distinct.NewMessageResult;
import com.ralrorex.network.ApiClient;
import com.trello.rxlifecycle2.android.FragmentEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 消息列表基类。Subclasses give the message classify (getMsgType) and the row binder
 * (createAdapter); the list is loaded by pages from wapi/ldapp/msg/list, each page starting at the
 * anchor the previous one returned.
 */
public abstract class MessageBaseFragment extends BaseFragment {

    private static final int PAGE_LIMIT = 20;

    protected MessageAdapter adapter;
    private PullToRefreshRecyclerView refreshView;
    private XRecyclerView recyclerView;
    /**
     * Anchor of the next page; null loads the first page.
     */
    private String anchor;
    private boolean loading;
    private boolean noMore;

    protected abstract ItemViewDelegate<NewMessage> createAdapter();

    protected abstract int getMsgType();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Made before registering, since the subclasses' row events redraw through it.
        adapter = new MessageAdapter(createAdapter());
        // The subclasses' row events and the scroll-to-top event arrive through EventBus.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_my_base, container, false);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshView = (PullToRefreshRecyclerView) view.findViewById(R.id.ptr_my_base_list);
        recyclerView = refreshView.getRefreshableView();
        LinearLayoutManager layoutManager = new LinearLayoutManager(activityContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        refreshView.setFooterMessage(MessageStrings.emptyMessageTip, R.drawable.empty_message_img);
        refreshView.setOnRefreshListener(new PullToRefreshRecyclerView.RefreshListener() {
            @Override
            public void onRefresh() {
                loadMessages(null);
            }

            @Override
            public void onLoadMore(LoadingFooter footer) {
                if (noMore) {
                    footer.setState(LoadingFooter.State.TheEnd);
                } else {
                    footer.setState(LoadingFooter.State.Loading);
                    loadMessages(anchor);
                }
            }
        });

        showLoadingDialog();
        loadMessages(null);
    }

    private void loadMessages(final String fromAnchor) {
        // Overlapping requests are dropped; both outcomes clear the flag.
        if (loading) {
            return;
        }
        loading = true;
        ApiClient.getInstance().getApiService().getMessageList(getMsgType(), PAGE_LIMIT, fromAnchor)
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .compose(bindUntilEvent(FragmentEvent.DESTROY)).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingObserver<NewMessageResult>(activityContext) {
                    @Override
                    public void onSuccess(NewMessageResult result) {
                        loading = false;
                        dismissLoadingDialog();
                        refreshView.finishLoadMore();
                        if (result.getData() == null) {
                            return;
                        }
                        anchor = result.getData().getSlipupAnchor();
                        ArrayList<NewMessage> messages = result.getData().getMsgList();
                        noMore = messages == null || messages.size() == 0;
                        // An empty later page is the end of the list: say so at once.
                        if (noMore && !TextUtils.isEmpty(fromAnchor)) {
                            refreshView.getFooterLoadingView().setState(LoadingFooter.State.TheEnd);
                        }
                        // A first page replaces the rows (an empty one empties the list, which
                        // shows the empty tip), a later page is appended.
                        if (TextUtils.isEmpty(fromAnchor) && noMore) {
                            adapter.clearMessages();
                        } else if (TextUtils.isEmpty(fromAnchor)) {
                            adapter.setMessages(messages);
                        } else {
                            adapter.appendMessages(messages);
                        }
                        // The unread counts of the three tabs update the tab dots.
                        if (result.getData().getUnreadCount() != null) {
                            EventPoster.getInstance().postMessageTabDotEvent(result.getData().getUnreadCount(), -1);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        loading = false;
                        dismissLoadingDialog();
                        refreshView.finishLoadMore();
                        ToastUtil.showToast(activityContext, MessageStrings.serverBusyTip);
                    }
                });
    }

    /**
     * 全部已读：已加载的消息标为已读
     */
    public void resumeLoading() {
        if (adapter != null) {
            adapter.markAllRead();
        }
    }

    /**
     * 全部删除：清空列表，不再加载更多
     */
    public void pauseLoading() {
        if (adapter != null) {
            adapter.clearMessages();
        }
        anchor = null;
        noMore = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScrollTopEvent(Event.MessageScrollTopEvent event) {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
