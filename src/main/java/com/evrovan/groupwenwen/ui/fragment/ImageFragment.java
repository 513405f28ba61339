/*
 * Shows the photos of one bucket in a three-column grid for picking. onActivityCreated reads the
 * bucket, a selection offset and a multi-select flag from the arguments and builds the grid and
 * adapter. It then loads up to 50 photos on a background thread and hands the list to the adapter
 * on the UI thread. The adapter's select listener keeps the last single choice and the latest
 * multi-select list in fields.
 */
package com.evrovan.groupwenwen.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralrorex.model.distinct.PhotoBucket;
import com.ralrorex.model.distinct.PhotoInfo;
import com.ralrorex.util.Logger;
import com.ralrorex.util.ThreadUtil;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.ui.adapter.ImageGalleryAdapter;
import com.evrovan.groupwenwen.util.DisplayUtil;
import com.evrovan.groupwenwen.util.PhotoUtil;
import com.evrovan.groupwenwen.view.ThreeColumnSpacingDecoration;

import java.util.ArrayList;
import java.util.List;

public class ImageFragment extends BaseFragment
{
    private RecyclerView recyclerView;

    private GridLayoutManager layoutManager;

    private ArrayList<PhotoInfo> photos;

    private ImageGalleryAdapter adapter;

    private PhotoBucket bucket;

    private PhotoInfo selectedPhoto;

    private List<PhotoInfo> selectedList;

    /**
     * Passed to the adapter as the selection offset; it defaults to 0 when the argument is absent.
     */
    private int count;

    /**
     * True turns on the adapter's multi-select mode.
     */
    private boolean isList;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.image_rl, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        bucket = (PhotoBucket) getArguments().getSerializable("bucket");
        count = getArguments().getInt("count", 0);
        isList = getArguments().getBoolean("isList");
        Logger.logError("is list " + isList);
        // Must run before loadPhotos, because the background task's UI callback uses the adapter
        // that setupRecyclerView creates.
        setupRecyclerView();

        loadPhotos();
    }

    private void loadPhotos()
    {
        ThreadUtil.runInBackground(new Runnable()
        {
            @Override
            public void run()
            {
                // Fetches the bucket with limit 50 and offset 0 on the worker thread. photos was
                // already created in setupRecyclerView, so the result is added to that list.
                ArrayList<PhotoInfo> result = PhotoUtil.getPhotos(getActivity(), bucket, 50, 0);
                if (photos == null)
                {
                    photos = new ArrayList<>();
                }
                photos.addAll(result);
                ThreadUtil.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Back on the UI thread, the whole accumulated list is handed to the
                        // adapter.
                        adapter.setPhotos(photos);
                    }
                });
            }
        });
    }

    private void setupRecyclerView()
    {
        recyclerView = (RecyclerView) getView().findViewById(R.id.view_recycler);
        layoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        // Adds 5 dp of spacing between the three columns.
        recyclerView.addItemDecoration(new ThreeColumnSpacingDecoration(DisplayUtil.dpToPx(getActivity(), 5.0F)));
        photos = new ArrayList<>();
        // Cell size is the screen width minus 16 dp, split across three columns: a 1080 px screen
        // at density 3 gives (1080 - 48) / 3 = 344 px.
        adapter = new ImageGalleryAdapter(getActivity(), (int) ((DisplayUtil.getScreenWidth(getActivity()) - DisplayUtil.dpToPx(getActivity(), 16.0F)) / 3.0F));
        recyclerView.setAdapter(adapter);
        adapter.setMultiSelectMode(isList);
        adapter.setSelectionOffset(count);
        adapter.setSelectListener(new ImageGalleryAdapter.SelectListener()
        {
            @Override
            public void onSinglePhotoSelected(PhotoInfo info)
            {
                selectedPhoto = info;
            }

            @Override
            public void onPhotosChanged(ArrayList<PhotoInfo> photos)
            {
                selectedList = photos;
            }
        });
    }
}
