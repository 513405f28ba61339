/*
 * Lets the user pick one or several photos from the device and hands the choice back by broadcast.
 * onActivityCreated runs four steps in a fixed order: the arguments must be read before initViews
 * configures the adapter with them, and the views must exist before listeners are attached and
 * before updateViews fills the grid. The grid shows either a photo list passed in the arguments or
 * the photos of a bucket chosen from the title popup. The adapter's select listener keeps
 * selectedPhoto or selectedPhotos current, and the submit button sends them in a "camera_message"
 * broadcast and finishes the host activity.
 */
package com.evrovan.groupwenwen.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrorex.model.distinct.PhotoBucket;
import com.ralrorex.model.distinct.PhotoInfo;
import com.ralrorex.util.ThreadUtil;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.ui.activity.BaseActivity;
import com.evrovan.groupwenwen.ui.adapter.BucketAdapter;
import com.evrovan.groupwenwen.ui.adapter.ImageGalleryAdapter;
import com.evrovan.groupwenwen.util.DisplayUtil;
import com.evrovan.groupwenwen.util.PhotoPopupUtil;
import com.evrovan.groupwenwen.util.PhotoUtil;
import com.evrovan.groupwenwen.view.ThreeColumnSpacingDecoration;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class GalleryFragment extends BaseFragment {

    private View rootView;

    private ConstraintLayout titleLayout;
    private ImageView backButton;
    private TextView titleText;
    private ImageView indicatorImage;
    private TextView submitButton;
    private RecyclerView recyclerView;

    private PhotoInfo selectedPhoto;
    private ArrayList<PhotoInfo> selectedPhotos;
    /**
     * Number of photos already chosen before this screen opened; it is added to the current
     * selection for the counter and for enabling the submit button.
     */
    private int count;
    private GridLayoutManager layoutManager;
    private ImageGalleryAdapter adapter;
    private ArrayList<PhotoInfo> selectedList;
    private ArrayList<PhotoInfo> photoList;

    /**
     * A value of 0 or a missing argument means the default limit of 5; a value of 1 makes the
     * list-mode submit send a single "info" extra.
     */
    private int maxCount;

    private ArrayList<PhotoBucket> buckets;

    /**
     * True for multi-select mode, where selections arrive through onPhotosChanged; false for
     * single-photo mode, which uses onSinglePhotoSelected.
     */
    private boolean isList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_camera_layout, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        readArguments();
        initViews();
        initListeners();
        updateViews();
    }

    private void readArguments() {
        // getArguments() must be non-null here. Missing keys give count 0, isList false and
        // maxCount 0, and the two lists stay null.
        count = getArguments().getInt("count", 0);
        isList = getArguments().getBoolean("isList");
        photoList = getArguments().getParcelableArrayList("list");
        selectedList = getArguments().getParcelableArrayList("select");
        maxCount = getArguments().getInt("maxCount");
    }

    private void initViews() {
        buckets = PhotoUtil.getPhotoBuckets(activityContext);
        rootView = getView();
        titleLayout = (ConstraintLayout) rootView.findViewById(R.id.clyt_publish_title);
        backButton = (ImageView) rootView.findViewById(R.id.iv_back);
        titleText = (TextView) rootView.findViewById(R.id.tv_top_title);
        indicatorImage = (ImageView) rootView.findViewById(R.id.iv_indicator);
        submitButton = (TextView) rootView.findViewById(R.id.tv_top_submit);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.view_recycler);
        layoutManager = new GridLayoutManager(activityContext, 3);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new ThreeColumnSpacingDecoration(DisplayUtil.dpToPx(activityContext, 3.0F)));
        // Each cell width is the screen width less the 3dp gap, split in three: on a 1080px screen
        // at density 3, 3dp is 9px and cells are (1080 - 9) / 3 = 357px.
        adapter = new ImageGalleryAdapter(activityContext, (int) ((DisplayUtil.getScreenWidth(activityContext) - DisplayUtil.dpToPx(activityContext, 3.0F)) / 3f));
        adapter.setMultiSelectMode(isList);
        adapter.setSelectionOffset(count);
        adapter.setMaxSelectCount(maxCount > 0 ? maxCount : 5);
        recyclerView.setAdapter(adapter);
    }

    private void initListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(activityContext, "pic_select_back_click");
                hideActivityLoading();
            }
        });

        titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The indicator icon follows the popup, showing the close icon when it is
                // dismissed and the open icon when it is shown. A null bucket from the popup only
                // closes it and keeps the current grid.
                if (PhotoPopupUtil.getPopupShowing()) {
                    PhotoPopupUtil.dismissPopup();
                    indicatorImage.setImageResource(R.drawable.icon_gallery_close);
                } else {
                    indicatorImage.setImageResource(R.drawable.icon_gallery_open);
                    PhotoPopupUtil.showPopup(activityContext, titleLayout, buckets, new BucketAdapter.OnBucketClickListener() {
                        @Override
                        public void onBucketClick(PhotoBucket bucket) {
                            PhotoPopupUtil.dismissPopup();
                            indicatorImage.setImageResource(R.drawable.icon_gallery_close);
                            if (bucket != null) {
                                titleText.setText(bucket.name);
                                loadBucket(bucket);
                            }
                        }
                    });
                }
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Broadcasts only when something is selected, but the activity is finished either
                // way, so submitting with no selection simply closes the picker. activityContext
                // must be a BaseActivity for the cast.
                if (isList) {
                    // With a limit of one, the first selected photo is sent alone under "info",
                    // the same extra the single mode uses; any other limit sends the whole list
                    // under "infos".
                    if (maxCount == 1) {
                        if (selectedPhotos != null && selectedPhotos.size() > 0) {
                            Intent intent = new Intent();
                            intent.setAction("camera_message");
                            intent.putExtra("info", (Parcelable) selectedPhotos.get(0));
                            activityContext.sendBroadcast(intent);
                        }
                    } else {
                        if (selectedPhotos != null && selectedPhotos.size() > 0) {
                            Intent intent = new Intent();
                            intent.setAction("camera_message");
                            intent.putParcelableArrayListExtra("infos", selectedPhotos);
                            activityContext.sendBroadcast(intent);
                        }
                    }
                    ((BaseActivity) activityContext).finish();
                } else {
                    if (selectedPhoto != null) {
                        Intent intent = new Intent();
                        intent.setAction("camera_message");
                        intent.putExtra("info", selectedPhoto);
                        activityContext.sendBroadcast(intent);
                    }
                    ((BaseActivity) activityContext).finish();
                }
            }
        });

        adapter.setSelectListener(new ImageGalleryAdapter.SelectListener() {
            @Override
            public void onSinglePhotoSelected(PhotoInfo info) {
                selectedPhoto = info;
            }

            @Override
            public void onPhotosChanged(ArrayList<PhotoInfo> infos) {
                selectedPhotos = infos;
                // Example: count 2 and one new pick with maxCount 0 enable the button and label it
                // 完成(3/5); with count 0 and nothing picked the button is disabled.
                if (count + selectedPhotos.size() > 0) {
                    submitButton.setEnabled(true);
                } else {
                    submitButton.setEnabled(false);
                }

                if (maxCount != 1) {
                    submitButton.setText("完成(" + (count + selectedPhotos.size()) + "/" + (maxCount > 0 ? maxCount : 5) + ")");
                } else {
                    submitButton.setText("完成");
                }
            }
        });
    }

    private void updateViews() {
        if (isList) {
            int selectedCount = count;
            if (selectedList != null && selectedList.size() > 0) {
                selectedCount += selectedList.size();
            }
            if (selectedCount > 0) {
                submitButton.setEnabled(true);
            } else {
                submitButton.setEnabled(false);
            }
            if (maxCount != 1) {
                submitButton.setText("完成(" + selectedCount + "/" + (maxCount > 0 ? maxCount : 5) + ")");
            } else {
                submitButton.setText("完成");
            }
        } else {
            submitButton.setText("完成");
        }
        if (photoList != null && photoList.size() > 0) {
            // Seeds selectedPhotos from the passed selection, so submitting without further
            // changes still sends it.
            selectedPhotos = selectedList;
            adapter.setSelectedPhotos(selectedList);
            adapter.setPhotos(photoList);
        } else if (buckets != null && buckets.size() > 0) {
            titleText.setText(buckets.get(0).name);
            loadBucket(buckets.get(0));
        }
    }

    private void loadBucket(final PhotoBucket bucket) {
        // The photo query runs off the main thread and only the adapter update is posted back,
        // since views may only be touched on the main thread.
        ThreadUtil.runInBackground(new Runnable() {
            @Override
            public void run() {
                final ArrayList<PhotoInfo> photos = PhotoUtil.getPhotos(activityContext, bucket, -1, 0);
                ThreadUtil.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.setPhotos(photos);
                    }
                });
            }
        });
    }
}
