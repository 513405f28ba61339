/*
 * Lists local videos in a three-column grid and returns the chosen ones through a "video_message"
 * broadcast before finishing the host activity. The arguments decide single or multi select, how
 * many items already count toward the limit, the limit itself, and optionally a preselected list
 * with its video list. Without a preselection the videos are queried from MediaStore on a
 * background thread and handed to the adapter on the main thread. The adapter reports picks
 * through its listener, which updates selectedVideo or selectedVideos and, in multi-select mode,
 * the submit label.
 */
package com.evrovan.groupwenwen.ui.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.ui.activity.BaseActivity;
import com.evrovan.groupwenwen.ui.adapter.VideoAdapter;
import com.evrovan.groupwenwen.util.DisplayUtil;
import com.evrovan.groupwenwen.util.PhotoPopupUtil;
import com.evrovan.groupwenwen.util.PhotoUtil;
import com.evrovan.groupwenwen.view.ThreeColumnSpacingDecoration;
import com.ralrorex.model.distinct.PhotoBucket;
import com.ralrorex.model.distinct.PhotoInfo;
import com.ralrorex.model.distinct.VideoInfo;
import com.ralrorex.util.Logger;
import com.ralrorex.util.ThreadUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class VideoFragment extends BaseFragment {

    private View rootView;
    private RecyclerView thumbList;
    private VideoAdapter videoAdapter;
    private GridLayoutManager gridLayoutManager;
    private TextView titleView, submitView;
    private ArrayList<PhotoBucket> buckets;
    private List<PhotoInfo> photos;
    private int maxCount;
    private boolean listMode;
    private int count;

    private ArrayList<VideoInfo> selectedVideos;
    private VideoInfo selectedVideo;

    private ArrayList<VideoInfo> selectedList;
    private ArrayList<VideoInfo> videoList;
    private View backButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_video_layout, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle bundle = getArguments();
        // count is added to the selection size in the label, and a maxCount of 0 or below falls
        // back to a limit of 5.
        count = bundle.getInt("count", 0);
        listMode = bundle.getBoolean("isList");
        selectedList = bundle.getParcelableArrayList("select");
        videoList = bundle.getParcelableArrayList("list");
        maxCount = bundle.getInt("maxCount");
        buckets = PhotoUtil.getBuckets(activityContext);

        initViews();
    }

    private void initViews() {

        rootView = getView();
        backButton = rootView.findViewById(R.id.btn_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(activityContext, "pic_select_back_click");
                // The back button logs an analytics event before calling hideActivityLoading.
                hideActivityLoading();
            }
        });
        titleView = (TextView) rootView.findViewById(R.id.id_publish_title_name);
        submitView = (TextView) rootView.findViewById(R.id.id_publish_submit);
        Logger.logInfo("islist=" + listMode + " maxCount=" + maxCount + " count=" + count);
        if (listMode) {
            int selectCount = count;
            if (selectedList != null && selectedList.size() > 0) {
                selectCount += selectedList.size();
            }
            // For example, count 2 with one preselected video and no maxCount gives the label
            // "完成（3/5）".
            submitView.setText("完成（" + selectCount + "/" + (maxCount > 0 ? maxCount : 5) + "）");
        } else {
            submitView.setText("完成");
        }
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (listMode) {
                    // With nothing selected the activity still finishes but no broadcast is sent;
                    // multi-select results go under "infos" and a single pick under "info".
                    if (selectedVideos != null && selectedVideos.size() > 0) {
                        Intent intent = new Intent();
                        intent.setAction("video_message");
                        intent.putParcelableArrayListExtra("infos", selectedVideos);
                        activityContext.sendBroadcast(intent);
                    }
                    ((BaseActivity) activityContext).finish();
                } else {
                    if (selectedVideo != null) {
                        Intent intent = new Intent();
                        intent.setAction("video_message");
                        intent.putExtra("info", selectedVideo);
                        activityContext.sendBroadcast(intent);
                    }
                    ((BaseActivity) activityContext).finish();
                }
            }
        });
        thumbList = (RecyclerView) rootView.findViewById(R.id.photo_thumb_rv);
        gridLayoutManager = new GridLayoutManager(activityContext, 3);
        thumbList.setHasFixedSize(true);
        thumbList.setLayoutManager(gridLayoutManager);
        // Cells are separated by 5dp.
        thumbList.addItemDecoration(new ThreeColumnSpacingDecoration(DisplayUtil.dpToPx(activityContext, 5f)));

        photos = new ArrayList<>();
        // The cell size is the screen width minus 16dp, split in three: if 16dp is 48px, a
        // 1080px-wide screen gives (1080 - 48) / 3 = 344px.
        videoAdapter = new VideoAdapter(activityContext, (int) ((DisplayUtil.getScreenWidth(activityContext) - DisplayUtil.dpToPx(activityContext, 16f)) / 3f));
        thumbList.setAdapter(videoAdapter);
        videoAdapter.setMultiSelect(listMode);
        // The adapter receives the same count and limit that the label uses.
        videoAdapter.setPublishedCount(count);
        videoAdapter.setMaxSelectCount(maxCount > 0 ? maxCount : 5);
        videoAdapter.setListener(new VideoAdapter.OnVideoSelectListener() {
            @Override
            public void onVideoSelected(VideoInfo info) {
                selectedVideo = info;
            }

            @Override
            public void onVideosSelected(ArrayList<VideoInfo> infos) {
                selectedVideos = infos;
                // The label counts the adapter's current selection, which replaces any preselected
                // list from the arguments.
                submitView.setText("完成（" + (count + selectedVideos.size()) + "/" + (maxCount > 0 ? maxCount : 5) + "）");
            }
        });

        // A preselected list reuses the video list from the arguments instead of querying
        // MediaStore again.
        if (selectedList != null && selectedList.size() > 0) {
            selectedVideos = selectedList;
            videoAdapter.setSelectedVideos(selectedList);
            videoAdapter.setVideoList(videoList);
        } else {
            loadVideos();
        }

        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap closes the popup tracked by PhotoPopupUtil when it is open; otherwise it
                // only marks the title as selected.
                if (PhotoPopupUtil.getPopupShowing()) {
                    PhotoPopupUtil.dismissPopup();
                    titleView.setSelected(false);
                } else {
                    titleView.setSelected(true);
                }
            }
        });
    }

    private void loadVideos() {
        ThreadUtil.runInBackground(new Runnable() {
            @Override
            public void run() {
                // The MediaStore query runs off the main thread, and only the adapter update is
                // posted back.
                final ArrayList<VideoInfo> videoInfos = queryVideos();

                ThreadUtil.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        videoAdapter.setVideoList(videoInfos);
                    }
                });
            }
        });
    }

    /**
     * 查询本地视频，最新的在前
     */
    private ArrayList<VideoInfo> queryVideos() {
        ArrayList<VideoInfo> videoInfos = new ArrayList<>();
        // The projection order fixes the column indices read below, 0 for the file path and 1 for
        // the duration; there is no selection filter, and the newest modification comes first.
        Cursor cursor = activityContext.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION},
                null, null, MediaStore.Video.Media.DATE_MODIFIED + " DESC");
        // A null cursor yields an empty list.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                VideoInfo info = new VideoInfo();
                info.path = cursor.getString(0);
                info.uri = Uri.parse("file://" + info.path);
                // Milliseconds, as the adapter divides by 1000 for display.
                info.duration = cursor.getInt(1);
                videoInfos.add(info);
            }
            cursor.close();
        }
        return videoInfos;
    }
}
