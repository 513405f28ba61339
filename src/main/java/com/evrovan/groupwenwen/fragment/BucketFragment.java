/*
 * Lists the device's photo folders in a vertical RecyclerView. `onActivityCreated` first builds
 * the list and its `BucketAdapter`, then `loadBuckets` queries `PhotoUtil` on a background thread.
 * The result is stored in `buckets` and handed to the adapter on the UI thread. The adapter must
 * exist before the background work posts back, which the call order in `onActivityCreated`
 * ensures.
 */
package com.evrovan.groupwenwen.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.ui.adapter.BucketAdapter;
import com.evrovan.groupwenwen.ui.fragment.BaseFragment;
import com.evrovan.groupwenwen.util.PhotoUtil;
import com.ralrorex.model.distinct.PhotoBucket;
import com.ralrorex.util.ThreadUtil;

import java.util.List;

/**
 * <code>BucketFragment</code>
 * 文件夹列表
 */
public class BucketFragment extends BaseFragment {
    private RecyclerView recyclerView;
    /**
     * Written from the background thread and read in the posted UI runnable; the adapter gets it
     * only after the query finishes.
     */
    private List<PhotoBucket> buckets;
    private BucketAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without attaching it to `container`; the fragment framework
        // attaches it.
        View v = inflater.inflate(R.layout.camera_rl, container, false);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter has to be created before `loadBuckets`, because the UI callback calls
        // `adapter.setBuckets` with no null check.
        initRecyclerView();
        loadBuckets();
    }

    private void loadBuckets() {
        ThreadUtil.runInBackground(new Runnable() {
            @Override
            public void run() {
                // The folder query runs off the main thread so scanning the media store does not
                // block the UI.
                buckets = PhotoUtil.getPhotoBuckets(getActivity());
                ThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.setBuckets(buckets);
                    }
                });
            }
        });
    }

    private void initRecyclerView() {
        // `getView()` returns the root built in `onCreateView`, which has run by the time
        // `onActivityCreated` is called.
        View contentView = getView();
        recyclerView = (RecyclerView) contentView.findViewById(R.id.view_recycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new BucketAdapter(getActivity());
        recyclerView.setAdapter(adapter);
    }

}
