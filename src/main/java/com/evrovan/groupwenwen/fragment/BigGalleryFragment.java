/*
 * Shows photos full-screen in a horizontal pager where the user can pick one photo or several,
 * then reports the choice by broadcast. `onActivityCreated` reads the photo list, any earlier
 * selection, the existing count, the mode, the maximum and the start position from the arguments,
 * then `initViews` wires a `PhotoPickerAdapter`. The adapter's select listener keeps
 * `selectedPhoto` and `selectedList` current and refreshes the counter on the finish button. The
 * back button returns the selection to `GalleryActivity`. The finish button broadcasts a
 * "camera_message" intent and closes the host activity.
 */
package com.evrovan.groupwenwen.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.activity.BaseActivity;
import com.evrovan.groupwenwen.activity.GalleryActivity;
import com.evrovan.groupwenwen.adapter.PhotoPickerAdapter;
import com.evrovan.groupwenwen.model.PhotoInfo;
import com.evrovan.groupwenwen.view.recyclerviewpager.RecyclerViewPager;

import java.util.ArrayList;

public class BigGalleryFragment extends BaseFragment {
    private View rootView;
    private RecyclerViewPager recyclerPager;
    private PhotoPickerAdapter adapter;
    private TextView publishButton;
    /**
     * Last photo reported by the adapter; single-pick mode sends only this one.
     */
    private PhotoInfo selectedPhoto;
    /**
     * Current multi-pick selection; it is null until the listener fires, unless the arguments
     * brought a non-empty selection.
     */
    private ArrayList<PhotoInfo> selectedList;
    /**
     * Number of photos already chosen outside this screen, added to the selection size in the
     * counter.
     */
    private int count;
    /**
     * True for multi-pick mode, which shows a counter and broadcasts a list; false for single-pick
     * mode.
     */
    private boolean isList;
    /**
     * Zero or below means no limit was passed, and the code then uses 5.
     */
    private int maxCount;
    private ArrayList<PhotoInfo> photos;
    private ArrayList<PhotoInfo> selectedPhotos;
    private View backButton;
    private int position;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_show_picture, null);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle args = getArguments();
        // With no arguments every field keeps its default: null lists, zero counts and list mode
        // off.
        if(args!=null){
            photos = args.getParcelableArrayList("list");
            selectedPhotos = args.getParcelableArrayList("select");
            count = args.getInt("count", 0);
            isList = args.getBoolean("isList");
            maxCount = args.getInt("maxCount");
            position = args.getInt("position");
        }
        initViews();
    }

    private void initViews() {
        rootView = getView();
        recyclerPager = (RecyclerViewPager) rootView.findViewById(R.id.id_recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        recyclerPager.setLayoutManager(linearLayoutManager);

        adapter = new PhotoPickerAdapter(activity);
        recyclerPager.setAdapter(adapter);
        //选中的照片列表
        if (selectedPhotos != null && selectedPhotos.size() > 0) {
            adapter.setSelectedPhotos(selectedPhotos);
            selectedList = selectedPhotos;
        }
        //所有照片列表
        adapter.setPhotos(photos);
        adapter.setList(isList);
        // The fallback to 5 is repeated wherever the maximum is shown, so the adapter and the
        // button text agree.
        adapter.setMaxCount(maxCount > 0 ? maxCount : 5);
        adapter.setCount(count);
        adapter.setOnSelectChangeListener(new PhotoPickerAdapter.OnSelectChangeListener() {
            @Override
            public void onPhotoSelected(PhotoInfo photoInfo) {
                selectedPhoto = photoInfo;
            }

            @Override
            public void onSelectedListChanged(ArrayList<PhotoInfo> selected) {
                selectedList = selected;
                // The counter is the outside count plus the current selection over the maximum,
                // e.g. count 2 with 1 selected and `maxCount` 0 shows "完成（3/5）".
                publishButton.setText("完成（" + (count + selectedList.size()) + "/" + (maxCount > 0 ? maxCount : 5)+"）");
            }
        });
        //显示当前照片
        linearLayoutManager.scrollToPosition(position);

        backButton = rootView.findViewById(R.id.btn_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((GalleryActivity)activity).showGallery(adapter.getSelectedPhotos(), selectedList);
            }
        });

        publishButton = (TextView) rootView.findViewById(R.id.id_publish_submit);
        //确定button
        if (isList) {
            int n = count;
            // Before any selection event, the starting counter uses the selection that came in the
            // arguments, e.g. count 1 plus 2 given photos with a maximum of 9 shows "完成（3/9）".
            if (selectedPhotos != null && selectedPhotos.size() > 0) {
                n += selectedPhotos.size();
            }
            publishButton.setText("完成（" + (n) + "/" + (maxCount > 0 ? maxCount : 5)+"）");
        } else {
            publishButton.setText("完成");
        }
        publishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isList) {
                    // An empty or null selection sends no broadcast, but the activity still
                    // finishes below.
                    if (selectedList != null && selectedList.size() > 0) {
                        Intent intent = new Intent();
                        intent.setAction("camera_message");
                        intent.putParcelableArrayListExtra("infos", selectedList);
                        activity.sendBroadcast(intent);
                    }
                    ((BaseActivity)activity).finish();
                } else {
                    // If no photo was picked, single mode also just closes without a broadcast.
                    if (selectedPhoto != null) {
                        Intent intent = new Intent();
                        intent.setAction("camera_message");
                        intent.putExtra("info", selectedPhoto);
                        activity.sendBroadcast(intent);
                    }
                    ((BaseActivity)activity).finish();
                }
            }
        });
    }
}
