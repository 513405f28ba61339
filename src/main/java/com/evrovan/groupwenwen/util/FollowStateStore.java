/*
 * Keeps an in-memory, static record of followed topics and sends follow or unfollow requests to
 * the server. addFocusTopic and removeFocusTopic keep focusTopics and unfollowedTopics disjoint,
 * and isFocusTopic consults both. followTopic runs the request on the IO scheduler and handles the
 * reply on the main thread. It changes the local lists only after the server answers errno 0.
 */
package com.evrovan.groupwenwen.util;

import android.content.Context;
import android.util.Log;

import com.ralrorex.model.distinct.BaseData;
import com.ralrorex.network.ApiClient;
import com.ralrorex.util.ThreadUtil;
import com.evrovan.groupwenwen.core.ErrorHandlingObserver;
import com.evrovan.groupwenwen.deeplink.EventPoster;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
* 话题的关注/取消关注状态，使用内存存储
* */
public class FollowStateStore {

    private static List<String> focusTopics = new ArrayList<>();
    private static List<String> unfollowedTopics = new ArrayList<>();
    private static List<String> pendingTopics = new ArrayList<>();

    /**
     * Holds one arbitrary int per topic id for callers to stash and later take back. A second put
     * replaces the first.
     */
    private static Map<String, Integer> topicValues = new HashMap<>();

    /**
     * Adding is idempotent. It also clears any earlier unfollow, so isFocusTopic turns true.
     */
    public static void addFocusTopic(String topicId) {
        Log.d("UserFocusManager", "addFocusTopic: topic:" + topicId);
        if (!focusTopics.contains(topicId)) {
            focusTopics.add(topicId);
        }

        if (unfollowedTopics.contains(topicId)) {
            unfollowedTopics.remove(topicId);
        }
    }

    public static boolean isFocusTopic(String topic) {
        return focusTopics.contains(topic) && !unfollowedTopics.contains(topic);
    }

    /**
     * Records the topic as unfollowed even if it was never followed here. A later isFocusTopic
     * stays false until addFocusTopic runs.
     */
    public static void removeFocusTopic(String topicId) {
        focusTopics.remove(topicId);

        if (!unfollowedTopics.contains(topicId)) {
            unfollowedTopics.add(topicId);
        }
    }

    public static void putTopicValue(String topicId, int value) {
        topicValues.put(topicId, value);
    }

    public static Integer removeTopicValue(String topicId) {
        return topicValues.remove(topicId);
    }

    public static void followTopic(Context context, final String topicId, final boolean followStat, final
    TopicFollowCallback callback) {

        // The second argument is always 1, and the third is 1 to follow or 0 to unfollow. The
        // observeOn step delivers results on the main thread.
        ApiClient.getInstance().getApiService().followTag(topicId, 1, followStat ? 1 : 0)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingObserver<BaseData>(context) {
                    @Override
                    public void onSuccess(BaseData baseData) {
                        Log.d("UserFocusManager", "followTopic.onSuccess: ...followStatReq:" + followStat + ", topicId:" +
                                topicId);
                        // A reply with any nonzero errno goes to onFollowTopicFail with the
                        // response and leaves local state unchanged.
                        if (baseData.getResult().getErrno() == 0) {
                            ThreadUtil.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    EventPoster.getInstance().postTopicStatusChangedEvent(topicId);
                                }
                            });
                            if (followStat) {
                                addFocusTopic(topicId);
                            } else {
                                removeFocusTopic(topicId);
                            }
                            if (callback != null) {
                                callback.onFollowTopicSucess(baseData, topicId);
                            }
                        } else {
                            if (callback != null) {
                                callback.onFollowTopicFail(baseData, topicId);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.w("UserFocusManager", "onError: ...", e);
                        // Network or parse failures report a null BaseData, which callbacks must
                        // handle.
                        if (callback != null) {
                            callback.onFollowTopicFail(null, topicId);
                        }
                    }
                });
    }

    public interface TopicFollowCallback {
        void onFollowTopicSucess(BaseData baseData, String topicId);

        void onFollowTopicFail(BaseData baseData, String topicId);
    }
}
