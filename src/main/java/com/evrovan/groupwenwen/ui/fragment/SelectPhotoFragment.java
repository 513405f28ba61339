/*
 * Shows device photos in a three-column grid. The grid is built in onActivityCreated, and then
 * loadPhotos reads the photo buckets on a background thread and posts the merged list to the
 * adapter on the main thread. The submit button reads the shared photoList and builds a request
 * map and a path list of at most three photos.
 */
package com.evrovan.groupwenwen.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.ralrorex.model.distinct.PhotoBucket;
import com.ralrorex.model.distinct.PhotoInfo;
import com.ralrorex.util.Logger;
import com.ralrorex.util.ThreadUtil;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.ui.adapter.PhotoGridAdapter;
import com.evrovan.groupwenwen.util.DisplayUtil;
import com.evrovan.groupwenwen.util.PhotoUtil;
import com.evrovan.groupwenwen.view.ThreeColumnSpacingDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectPhotoFragment extends BaseFragment {
    private View rootView;
    private RecyclerView photoRecyclerView;
    private Button submitButton;
    private GridLayoutManager gridLayoutManager;
    private PhotoGridAdapter photoAdapter;
    private ArrayList<PhotoInfo> photoList;
    private ArrayList<PhotoBucket> photoBuckets;
    /**
     * Read only once, when initView builds the adapter, so it must be set before onActivityCreated
     * for it to change the limit passed in.
     */
    protected int selectedCount = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.select_photo_fragment, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    private void initView() {
        rootView = getView();
        submitButton = (Button)rootView.findViewById(R.id.id_submit);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger.logError("=====submit1");
                // Does nothing until at least one photo has been loaded.
                if (photoList == null || photoList.size() <= 0) return;
                Logger.logError("=====submit2");

                Map<String, String> params = new HashMap<String, String>();
                params.put("content", "content");
                params.put("title", "title");
                params.put("origin", "3");
                params.put("tuanid", "10071");
                params.put("encode", "0");
                params.put("qunId", "427075134");

                // Takes at most three paths: with 5 photos count is 3, and with 2 photos it is 2.
                int count = photoList.size() < 3 ? photoList.size() : 3;
                List<String> picPaths = new ArrayList<String>();
                for(int i = 0; i < count; i++) {
                    picPaths.add(photoList.get(i).path);
                }

            }
        });
        photoRecyclerView = (RecyclerView) rootView.findViewById(R.id.view_recycler);
        gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        photoRecyclerView.setHasFixedSize(true);
        photoRecyclerView.setLayoutManager(gridLayoutManager);
        photoRecyclerView.addItemDecoration(new ThreeColumnSpacingDecoration(DisplayUtil.dpToPx(getActivity(), 3.0F)));
        photoList = new ArrayList<>();

        // Cells are a third of the screen width, for example 360px on a 1080px screen.
        int itemSize = (int) (DisplayUtil.getScreenWidth(getActivity()) / 3.0F);
        // With the default selectedCount of 0, the adapter receives 9.
        photoAdapter = new PhotoGridAdapter(photoList, itemSize, 9 - selectedCount);
        photoRecyclerView.setAdapter(photoAdapter);

        photoBuckets = new ArrayList<>();
        loadPhotos();
    }

    private void loadPhotos() {
        // Photo queries run off the main thread, and the adapter is updated only through
        // runOnMainThread.
        ThreadUtil.runInBackground(new Runnable() {
            @Override
            public void run() {
                photoBuckets = PhotoUtil.getPhotoBuckets(getActivity());
                // With no buckets, a placeholder bucket with count 0 is added and the adapter is
                // never updated, so the grid stays empty.
                if(photoBuckets.size() == 0) {
                    PhotoBucket photoBucket = new PhotoBucket();
                    photoBucket.id = "";
                    photoBucket.name = "Camera";
                    photoBucket.count = 0;
                    photoBuckets.add(photoBucket);
                } else {
                    for(int i = 0; i < photoBuckets.size(); i++) {
                        // Photos from every bucket are appended to the same photoList that the
                        // adapter was created with.
                        ArrayList<PhotoInfo> list = PhotoUtil.getPhotos(getActivity(), photoBuckets.get(i), 50, 0);
                        if(photoList == null) photoList = new ArrayList<>();
                        photoList.addAll(list);
                    }

                    ThreadUtil.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            photoAdapter.setPhotos(photoList);
                        }
                    });
                }
            }
        });
    }
}
