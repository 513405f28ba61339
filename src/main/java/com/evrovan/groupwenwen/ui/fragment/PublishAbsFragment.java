/*
 * Base for publish screens that collects photos, videos, tags and a main category sent by
 * broadcast, and forwards every publish or modify request to a PublishRequester. onCreate creates
 * the PublishRequestImpl that each interface method delegates to without change. onActivityCreated
 * registers the receiver, creates an empty tags list and reads "publish_data" from the arguments,
 * and onDestroy unregisters the receiver. The receiver turns each intent's extras into a list or
 * object and passes it to one of four abstract hooks that subclasses implement. loadVideoSign
 * fetches a CDN signature and keeps it in videoSign.
 */
package com.evrovan.groupwenwen.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import com.ralrorex.model.distinct.BaseData;
import com.ralrorex.model.distinct.MainCategory;
import com.ralrorex.model.distinct.NewTagInfo;
import com.ralrorex.model.distinct.PhotoInfo;
import com.ralrorex.model.distinct.PublishData;
import com.ralrorex.model.distinct.PublishVideoData;
import com.ralrorex.model.distinct.VideoInfo;
import com.ralrorex.model.distinct.VideoSignModel;
import com.evrovan.groupwenwen.core.http.HttpExecutor;
import com.evrovan.groupwenwen.core.http.HttpRequestCallBack;
import com.evrovan.groupwenwen.ui.feed.PublishRequestImpl;
import com.evrovan.groupwenwen.ui.feed.PublishRequester;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 发布页面的Fragment的基类,接收图片、视频及标签的广播
 */
public abstract class PublishAbsFragment extends BaseFragment implements PublishRequester {
    /**
     * Created and registered in onActivityCreated, unregistered in onDestroy.
     */
    private PublishActionReceiver actionReceiver;
    /**
     * Null until loadVideoSign receives a response with errno 0.
     */
    protected VideoSignModel videoSign;
    protected String sourceId;
    protected String sourceName;
    /**
     * Read from the "publish_data" argument; it stays null when the fragment has no arguments.
     */
    protected PublishData publishData;
    /**
     * Replaced by a new empty list each time onActivityCreated runs.
     */
    protected ArrayList<NewTagInfo> tags;
    /**
     * Every PublishRequester call goes through this field, which is null before onCreate.
     */
    private PublishRequester publishHandler;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Registering here ties the receiver to the host activity; the matching unregister is in
        // onDestroy.
        registerReceivers();

        tags = new ArrayList<>();

        Bundle bundle = getArguments();
        if (bundle != null) {
            publishData = bundle.getParcelable("publish_data");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // onCreate runs before onActivityCreated, so the delegate exists before the view is set up
        // or any request is forwarded.
        publishHandler = new PublishRequestImpl();
    }

    /**
     * This method and the ones below pass their arguments unchanged to publishHandler and add no
     * behaviour of their own.
     */
    @Override
    public void publishArticle(Context context, Map<String, String> query, List<String> imgs) {
        publishHandler.publishArticle(context, query, imgs);
    }

    @Override
    public void modifyArticle(Context context, Map<String, String> query, List<String> imgs) {
        publishHandler.modifyArticle(context, query, imgs);
    }

    @Override
    public void createQuestion(Context context, Map<String, String> query, List<String> imgs) {
        publishHandler.createQuestion(context, query, imgs);
    }

    @Override
    public void modifyQuestion(Context context, Map<String, String> query, List<String> imgs) {
        publishHandler.modifyQuestion(context, query, imgs);
    }

    @Override
    public void publishAnswer(Context context, Map<String, String> query, List<String> imgs) {
        publishHandler.publishAnswer(context, query, imgs);
    }

    @Override
    public void modifyAnswer(Context context, Map<String, String> query, List<String> imgs) {
        publishHandler.modifyAnswer(context, query, imgs);
    }

    @Override
    public void submitFeedback(Context context, Map<String, String> query, List<String> imgs) {
        publishHandler.submitFeedback(context, query, imgs);
    }

    @Override
    public void createVoteWithImages(Context context, Map<String, String> query, List<String> imgs) {
        publishHandler.createVoteWithImages(context, query, imgs);
    }

    @Override
    public void modifyVoteWithImages(Context context, Map<String, String> query, List<String> imgs) {
        publishHandler.modifyVoteWithImages(context, query, imgs);
    }

    @Override
    public void createVote(Context context, Map<String, String> query, List<String> imgs) {
        publishHandler.createVote(context, query, imgs);
    }

    @Override
    public void modifyVote(Context context, Map<String, String> query, List<String> imgs) {
        publishHandler.modifyVote(context, query, imgs);
    }

    @Override
    public void publishArticleWithVideo(Context mContext, PublishVideoData publishVideoData,
            Map<String, String> query, List<String> imgs) {
        publishHandler.publishArticleWithVideo(mContext, publishVideoData, query, imgs);
    }

    @Override
    public void publishAnswerWithVideo(Context mContext, PublishVideoData publishVideoData,
            Map<String, String> query, List<String> imgs) {
        publishHandler.publishAnswerWithVideo(mContext, publishVideoData, query, imgs);
    }

    @Override
    public void modifyArticleWithVideo(Context mContext, PublishVideoData publishVideoData,
            Map<String, String> query, List<String> imgs) {
        publishHandler.modifyArticleWithVideo(mContext, publishVideoData, query, imgs);
    }

    @Override
    public void modifyAnswerWithVideo(Context mContext, PublishVideoData publishVideoData,
            Map<String, String> query, List<String> imgs) {
        publishHandler.modifyAnswerWithVideo(mContext, publishVideoData, query, imgs);
    }

    /**
     * 注册本抽象类及其子类的Receiver
     */
    private void registerReceivers() {
        try {
            // The receiver is created before registration, so unregisterReceivers always has a
            // non-null reference even if registering fails.
            actionReceiver = new PublishActionReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("camera_message");
            intentFilter.addAction("video_message");
            intentFilter.addAction("tag_message");
            intentFilter.addAction("main_tag_message");
            // From API 33, registerReceiver accepts an export flag, and RECEIVER_NOT_EXPORTED
            // stops broadcasts from other apps from reaching this receiver.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                getActivity().registerReceiver(actionReceiver, intentFilter,
                        Context.RECEIVER_NOT_EXPORTED);
            } else {
                getActivity().registerReceiver(actionReceiver, intentFilter);
            }
        } catch (Exception e) {
            // Any failure, such as a fragment with no activity, is printed and ignored, and the
            // screen then gets no broadcast updates.
            e.printStackTrace();
        }
    }

    /**
     * 注销本类以及其子类的Receiver
     */
    private void unregisterReceivers() {
        try {
            // Unregistering a receiver that was never registered throws IllegalArgumentException,
            // which is caught and printed here.
            getActivity().unregisterReceiver(actionReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy, while getActivity still returns the host.
        unregisterReceivers();
        super.onDestroy();
    }

    private class PublishActionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter admits only the four actions below, so action is always one of them and
            // the switch needs no default.
            String action = intent.getAction();
            switch (action) {
                case "camera_message":
                    // The "infos" list wins; if it is missing or empty, a single "info" extra
                    // becomes a one-element list. Example: an intent with only "info" gives a list
                    // of one, and with neither, onPhotos gets null or the empty list.
                    ArrayList<PhotoInfo> photoInfos =
                            intent.getParcelableArrayListExtra("infos");
                    if (photoInfos == null || photoInfos.size() <= 0) {
                        PhotoInfo photoInfo = intent.getParcelableExtra("info");
                        if (photoInfo != null) {
                            photoInfos = new ArrayList<>();
                            photoInfos.add(photoInfo);
                        }
                    }
                    onPhotos(photoInfos);

                    break;
                case "video_message":
                    // Uses the same fallback as photos, "infos" first and then a single "info", so
                    // onVideos may also receive null or an empty list.
                    ArrayList<VideoInfo> videoInfos =
                            intent.getParcelableArrayListExtra("infos");
                    if (videoInfos == null || videoInfos.size() <= 0) {
                        VideoInfo videoInfo =
                                intent.getParcelableExtra("info");
                        if (videoInfo != null) {
                            videoInfos = new ArrayList<>();
                            videoInfos.add(videoInfo);
                        }
                    }
                    onVideos(videoInfos);
                    break;
                case "tag_message":
                    ArrayList<NewTagInfo> tagInfos =
                            intent.getParcelableArrayListExtra("tags");
                    // Unlike photos and videos, tags reach onTags only as a non-empty list.
                    if (tagInfos != null && tagInfos.size() > 0) {
                        onTags(tagInfos);
                    }
                    break;
                case "main_tag_message":
                    MainCategory mainCategory = intent.getParcelableExtra("main_category");
                    // onMainCategory is never called with null.
                    if (mainCategory != null) {
                        onMainCategory(mainCategory);
                    }
                    break;
            }
        }
    }

    /**
     * The four hooks run inside onReceive, which is on the main thread because the receiver was
     * registered without a Handler.
     */
    protected abstract void onMainCategory(MainCategory mainCategory);

    protected abstract void onPhotos(ArrayList<PhotoInfo> photoInfos);

    protected abstract void onVideos(ArrayList<VideoInfo> videoInfos);

    protected abstract void onTags(ArrayList<NewTagInfo> tagInfos);

    protected void loadVideoSign() {
        // Uses the inherited activityContext. A failed request does nothing, so videoSign keeps
        // whatever it held before.
        HttpExecutor.fetchCdnAuth(activityContext,
                new HttpRequestCallBack<VideoSignModel>() {

                    @Override
                    public void onSuccess(VideoSignModel data) {
                        onSignLoaded(data);
                    }

                    @Override
                    public void onError(IOException e) {

                    }

                    public void onSignLoaded(VideoSignModel data) {
                        // Example: a response with errno 0 replaces videoSign, while any other
                        // code leaves the earlier signature, or null, in place.
                        if (data.getResult().getErrno() == 0) {
                            videoSign = data;
                        }
                    }

                });
    }
}
