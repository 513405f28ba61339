/*
 * Drives paged loading for a FeedListView. The public load methods put a "direction" entry into
 * the shared params map and pass into preGetFeedList, which drops the call while a request is in
 * flight and otherwise hands it to the subclass's requestFeedList. Subclasses answer through
 * onDataLoaded or onRequestError, and both clear the loading flag. On success, parseResponse fills
 * a FeedListResult and stores the anchors, and dispatchFeedResult sends that result to the view.
 * Because upAnchor, reachedEnd and params persist between requests, each call depends on what the
 * previous response left behind.
 */
package com.evrovan.groupwenwen.mvp.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ralrorex.model.distinct.BaseData;
import com.ralrorex.model.domain.FeedListResult;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.feed.view.FeedListView;
import com.evrovan.groupwenwen.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseFeedPresenter implements FeedPresenter {
    public FeedListView view;

    public String upAnchor;
    public String downAnchor;
    public boolean reachedEnd = false;
    public Context context;
    /**
     * Shared by every request. A "direction" value stays until another load method overwrites it,
     * and HomeFeedPresenter also reads "hwratio" from this map.
     */
    public Map<String, Object> params = new HashMap<>();

    public String sourceId;

    // 初次调用，先把自身加入到view
    public BaseFeedPresenter(Context context, FeedListView view, String sourceId) {
        this.context = context;
        this.view = view;
        this.sourceId = sourceId;
        // The view receives this presenter before any subclass constructor body runs, so subclass
        // fields such as topicView are still unset at that moment.
        this.view.setPresenter(this);
    }

    /**
     * Stores the value under key in params, so it goes along with every later request.
     */
    @Override
    public void putFloatParam(String key, float value) {
        params.put(key, value);
    }

    /**
     * Direction "2" with a null anchor and replace true reloads the list from the start and clears
     * reachedEnd.
     */
    @Override
    public void loadNewerFeed() { // 加载更新
        params.put("direction", "2");
        preGetFeedList(sourceId, null, true, true, params);
    }

    /**
     * Direction "1" with a null anchor, but replace is false, so reachedEnd is kept and no loading
     * indicator is shown.
     */
    @Override
    public void loadOlderFeed() { // 加载更老
        params.put("direction", "1");
        preGetFeedList(sourceId, null, true, false, params);
    }

    /**
     * Sends the same request as the base loadNewerFeed, and it stays this way in subclasses that
     * override only loadNewerFeed.
     */
    @Override
    public void reloadNewerFeed() { // 加载更新
        params.put("direction", "2");
        preGetFeedList(sourceId, null, true, true, params);
    }

    /**
     * Sets no direction, so the request reuses whatever "direction" the last load call put in
     * params.
     */
    @Override
    public void onRefresh() { // 下拉刷新
        preGetFeedList(sourceId, null, true, true, params);
    }

    // 上拉加载更多，已经到底部时只显示【没有更多】
    @Override
    public void loadMore() {
        Log.d("BaseFeedListPresenter", "onLoadMore: ...mIsFinal:" + reachedEnd + ", mUpAnchor:" + upAnchor);
        Log.d("BaseFeedListPresenter", "onLoadMore: ...mIsFinal:" + reachedEnd + ", mDownAnchor:" + downAnchor);
        Log.d("BaseFeedListPresenter", "onLoadMore: ...mIsFinal:" + reachedEnd + ", mView:" + view);
        // Once reachedEnd is set, no request is sent here; only a replace request through
        // preGetFeedList clears it again.
        if (reachedEnd) {
            view.reloadNewerFeed();
        } else {// 加载老数据
            view.showRetry();

            params.put("direction", "2");
            // Pages from upAnchor, the anchor saved by the last parseResponse. Replace false keeps
            // the existing rows and skips the loading indicator.
            preGetFeedList(sourceId, upAnchor, false, false, params);
        }
    }

    // boolean replace: 是否替换现有的
    protected void preGetFeedList(String sourceId, String anchor, boolean pullFromTop,
                                   boolean replace, Map<String, Object> params) {
        Log.d("BaseFeedListPresenter", "preGetFeedList: .." + sourceId + ", pullFromTop:" + pullFromTop + ", replace:" + replace + ", anchor:" + anchor);

        // This runs before the loading check, so even a replace call dropped as a duplicate resets
        // the end state.
        if (replace) {
            reachedEnd = false;
        }

        if (loading) {
            return; // 防止多次重复请求
        }

        // Only replace decides this, because shouldShowLoading ignores pullFromTop.
        if (shouldShowLoading(pullFromTop, replace)) {
            view.loadOlderFeed();
        }

        loading = true;// 准备请求，loading阻止其他请求

        requestFeedList(sourceId, anchor, pullFromTop, replace, params);
    }

    // 是否需要显示loading圈圈
    private boolean shouldShowLoading(boolean pullFromTop, boolean replace) {
        return replace;
    }

    // 是否loading中
    public boolean loading = false;


    // 无网提示
    public void onRequestError(String anchor, boolean replace) {
        loading = false;
        // The anchor is null for the load and refresh calls and is upAnchor for loadMore. So
        // hideLoading runs for first-page requests, or when no anchor has been saved yet.
        if (TextUtils.isEmpty(anchor)) {
            // 隐藏原来的加载中圈圈
            hideLoading();
        }
        // no网络
        if (replace) {
            // 显示新的无网
            showLoading();
        }
        ToastUtil.showToast(context, R.string.passport_string_content_net_no_conn);
    }

    // 各种错误情况
    protected boolean isResponseError(BaseData result) {
        // Errno 0 is the only success code. A null response or a missing result block also counts
        // as an error.
        return result == null
                || result.getResult() == null
                || result.getResult().getErrno() != 0;
    }

    // 隐藏底部【正在加载】
    protected void hideLoading() {
        if (view != null) {
            view.loadMore();
        }
    }

    protected void showLoading() {
        if (view != null) {
            view.loadNewerFeed();
        }
    }

    // 请求成功，各自解析数据
    public void onDataLoaded(BaseData result, boolean pullFromTop, boolean replace) {
        // Loading is cleared before the response is examined, so an error response also unblocks
        // later requests.
        loading = false;

        // These three view calls run on every response, error or not. Subclasses that override
        // hideLoading and showLoading change what happens here.
        hideLoading();

        view.showEnd();

        showLoading();

        if (isResponseError(result)) {
            ToastUtil.showToast(context, R.string.passport_string_content_net_no_conn);
        } else {// 请求成功了

            // 数据交给子类解析，出参给父类通用处理
            final FeedListResult resultData = new FeedListResult();
            // Replace is stored first, so anything that later reads resultData sees it.
            resultData.put("replace", replace);

            // Subclasses store upAnchor and downAnchor here, and may add a "list" entry, set
            // isEnd, or set reachedEnd directly.
            parseResponse(result, resultData);// 从service翻译到pretty

            dispatchFeedResult(result, pullFromTop, replace, resultData);

            // Only resultData.isEnd triggers this branch. Subclasses that set only reachedEnd skip
            // the immediate end display but still stop the next loadMore.
            if (isEndOfList(resultData)) {
                reachedEnd = true;// 已经到底部
                view.reloadNewerFeed();// 显示【没有更多】
            }
        }
    }

    // 是否已经到列表底部
    protected boolean isEndOfList(FeedListResult resultData) {
        return resultData.isEnd;
    }

    // 请求成功了，把结果交给view显示
    public void dispatchFeedResult(BaseData result, boolean pullFromTop, boolean replace, FeedListResult resultData) {
        // The raw response is attached both as a field and under "data" before the view receives
        // it.
        resultData.baseData = result;
        resultData.put("data", result);
        view.showFeedList(resultData, pullFromTop, replace);
    }

    /**
     * Called only for responses that passed isResponseError. Implementations cast result to their
     * own response type.
     */
    protected abstract void parseResponse(BaseData result, FeedListResult resultData);

}
