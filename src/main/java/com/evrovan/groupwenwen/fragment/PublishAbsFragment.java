/*
 * Base class for publish screens. It forwards every PublishListener action to a PublishDelegate
 * created in onCreate, and it turns broadcasts from picker screens into calls on four abstract
 * hooks: photos, videos, tags and main category. The receiver is registered on the host activity
 * in onActivityCreated and unregistered in onDestroy, so picks are delivered only between those
 * two points. Subclasses share the selected tags, the PublishData passed as the "publish_data"
 * argument, the title and content, and the video sign filled in by requestVideoSign.
 */
package com.evrovan.groupwenwen.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import com.evrovan.groupwenwen.publish.PublishDelegate;
import com.evrovan.groupwenwen.publish.PublishListener;
import com.evrovan.groupwenwen.http.ApiClient;
import com.evrovan.groupwenwen.http.ResponseCallback;
import com.evrovan.groupwenwen.model.MainCategory;
import com.evrovan.groupwenwen.model.NewTagInfo;
import com.evrovan.groupwenwen.model.PhotoInfo;
import com.evrovan.groupwenwen.model.PublishData;
import com.evrovan.groupwenwen.model.PublishVideoData;
import com.evrovan.groupwenwen.model.VideoInfo;
import com.evrovan.groupwenwen.model.VideoSignModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class PublishAbsFragment extends BaseFragment implements PublishListener {
    private MessageReceiver messageReceiver;
    /**
     * Created in onCreate; each publish method below only forwards to it, so a call made before
     * onCreate would reach a null delegate.
     */
    private PublishListener publishDelegate;

    protected ArrayList<NewTagInfo> selectedTags;
    /**
     * Stays null until a requestVideoSign call succeeds with errno 0; a failure keeps whatever
     * value it had before.
     */
    protected VideoSignModel videoSign;
    protected PublishData publishData;
    protected String publishTitle;
    protected String publishContent;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        registerMessageReceiver();
        // The tag list is reset to empty each time onActivityCreated runs.
        selectedTags = new ArrayList<>();
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Stays null when the fragment has no arguments.
            publishData = arguments.getParcelable("publish_data");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        publishDelegate = new PublishDelegate();
    }

    /**
     * This and the following publish methods pass their arguments through unchanged; the behaviour
     * lives in the delegate.
     */
    @Override
    public void submit(Context context, Map<String, String> params, List<String> pics) {
        publishDelegate.submit(context, params, pics);
    }

    @Override
    public void send(Context context, Map<String, String> params, List<String> pics) {
        publishDelegate.send(context, params, pics);
    }

    @Override
    public void post(Context context, Map<String, String> params, List<String> pics) {
        publishDelegate.post(context, params, pics);
    }

    @Override
    public void upload(Context context, Map<String, String> params, List<String> pics) {
        publishDelegate.upload(context, params, pics);
    }

    @Override
    public void create(Context context, Map<String, String> params, List<String> pics) {
        publishDelegate.create(context, params, pics);
    }

    @Override
    public void publish(Context context, Map<String, String> params, List<String> pics) {
        publishDelegate.publish(context, params, pics);
    }

    @Override
    public void commit(Context context, Map<String, String> params, List<String> pics) {
        publishDelegate.commit(context, params, pics);
    }

    @Override
    public void save(Context context, Map<String, String> params, List<String> pics) {
        publishDelegate.save(context, params, pics);
    }

    @Override
    public void update(Context context, Map<String, String> params, List<String> pics) {
        publishDelegate.update(context, params, pics);
    }

    @Override
    public void edit(Context context, Map<String, String> params, List<String> pics) {
        publishDelegate.edit(context, params, pics);
    }

    @Override
    public void deliver(Context context, Map<String, String> params, List<String> pics) {
        publishDelegate.deliver(context, params, pics);
    }

    /**
     * The video variants also carry a PublishVideoData along with the params and pictures.
     */
    @Override
    public void submitVideo(Context context, PublishVideoData data, Map<String, String> params, List<String> pics) {
        publishDelegate.submitVideo(context, data, params, pics);
    }

    @Override
    public void sendVideo(Context context, PublishVideoData data, Map<String, String> params, List<String> pics) {
        publishDelegate.sendVideo(context, data, params, pics);
    }

    @Override
    public void postVideo(Context context, PublishVideoData data, Map<String, String> params, List<String> pics) {
        publishDelegate.postVideo(context, data, params, pics);
    }

    @Override
    public void uploadVideo(Context context, PublishVideoData data, Map<String, String> params, List<String> pics) {
        publishDelegate.uploadVideo(context, data, params, pics);
    }

    private class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the four registered actions reach this switch; any other action would fall
            // through and be ignored.
            switch (intent.getAction()) {
            case "camera_message":
                ArrayList<PhotoInfo> infos = intent.getParcelableArrayListExtra("infos");
                // Prefers the "infos" list; when it is missing or empty, a single "info" extra is
                // wrapped in a one-item list.
                if (infos == null || infos.size() <= 0) {
                    PhotoInfo info = intent.getParcelableExtra("info");
                    if (info != null) {
                        infos = new ArrayList<>();
                        infos.add(info);
                    }
                }
                // The hook may receive null or an empty list when neither extra is present, so
                // subclasses must handle both.
                onPhotosSelected(infos);
                break;
            case "video_message":
                ArrayList<VideoInfo> videoInfos = intent.getParcelableArrayListExtra("infos");
                if (videoInfos == null || videoInfos.size() <= 0) {
                    VideoInfo video = intent.getParcelableExtra("info");
                    if (video != null) {
                        videoInfos = new ArrayList<>();
                        videoInfos.add(video);
                    }
                }
                onVideosSelected(videoInfos);
                break;
            case "tag_message":
                ArrayList<NewTagInfo> selected = intent.getParcelableArrayListExtra("tags");
                // Unlike photos and videos, tags are forwarded only when the list is non-empty.
                if (selected != null && selected.size() > 0) {
                    onTagsSelected(selected);
                }

                break;
            case "main_tag_message":
                MainCategory mainCategory = intent.getParcelableExtra("main_category");
                // A broadcast without the extra is ignored.
                if (mainCategory != null) {
                    onMainCategorySelected(mainCategory);
                }
                break;
            }
        }
    }

    /**
     * selected photos
     */
    protected abstract void onPhotosSelected(ArrayList<PhotoInfo> photos);

    /**
     * selected videos
     */
    protected abstract void onVideosSelected(ArrayList<VideoInfo> videos);

    /**
     * selected tags
     */
    protected abstract void onTagsSelected(ArrayList<NewTagInfo> tags);

    /**
     * selected category
     */
    protected abstract void onMainCategorySelected(MainCategory mainCategory);

    private void registerMessageReceiver() {
        try {
            messageReceiver = new MessageReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("camera_message");
            filter.addAction("video_message");
            filter.addAction("tag_message");
            filter.addAction("main_tag_message");
            // On Android 13 and later, registration passes RECEIVER_NOT_EXPORTED so that only this
            // app's broadcasts are delivered; older versions use the two-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                getActivity().registerReceiver(messageReceiver, filter,
                        Context.RECEIVER_NOT_EXPORTED);
            } else {
                getActivity().registerReceiver(messageReceiver, filter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void unregisterMessageReceiver() {
        try {
            // Unregistering a receiver that was never registered throws, and the catch below
            // absorbs that case.
            getActivity().unregisterReceiver(messageReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onActivityCreated.
        unregisterMessageReceiver();
    }

    protected void requestVideoSign() {
        ApiClient.getVideoSign(context, new ResponseCallback<VideoSignModel>() {

            @Override
            public void onSuccess(VideoSignModel result) {
                // Only a response whose errno is 0 is kept; any other result leaves videoSign
                // unchanged.
                if (result.getResult().getErrno() == 0) {
                    videoSign = result;
                }
            }

            @Override
            public void onFailure(IOException e) {

            }
        });
    }

}
