package com.evrovan.groupwenwen.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.adapter.BucketSelector;
import com.evrovan.groupwenwen.app.ThreadHelper;
import com.evrovan.groupwenwen.model.PhotoBucket;
import com.evrovan.groupwenwen.util.PhotoLoader;

import java.util.List;

/**
 * <code>BucketFragment</code>
 * 文件夹列表
 */
public class BucketFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private List<PhotoBucket> buckets;
    private BucketSelector adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.camera_rl, container, false);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter must exist before loadBuckets posts its result to it, so the list is set up
        // first.
        initRecyclerView();
        loadBuckets();
    }

    /**
     * Buckets are read off the UI thread. The adapter is only touched inside the runnable posted
     * back to the UI thread.
     */
    private void loadBuckets() {
        ThreadHelper.runInBackground(new Runnable() {
            @Override
            public void run() {
                buckets = PhotoLoader.loadBuckets(getActivity());
                ThreadHelper.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.setBuckets(buckets);
                    }
                });
            }
        });
    }

    private void initRecyclerView() {
        View contentView = getView();
        recyclerView = (RecyclerView) contentView.findViewById(R.id.photo_thumb_rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new BucketSelector(getActivity());
        recyclerView.setAdapter(adapter);
    }

}
