/*
 * Shows photos in a full-screen horizontal pager so the user can pick one or several and send them
 * back. onActivityCreated reads the arguments, then initViews sets up a RecyclerView with a
 * PagerSnapHelper so each swipe settles on one photo. A PhotoSelectAdapter holds the photos and
 * the selection, and reports changes through a listener that updates currentPhoto, selectedPhotos
 * and the submit button. Submit broadcasts the chosen photos with action "camera_message" and
 * finishes the activity. Back hands the photos and the selection to GalleryActivity.
 */
package com.evrovan.groupwenwen.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrorex.model.distinct.PhotoInfo;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.ui.activity.BaseActivity;
import com.evrovan.groupwenwen.ui.activity.GalleryActivity;
import com.evrovan.groupwenwen.ui.adapter.PhotoSelectAdapter;

import java.util.ArrayList;

public class BigGalleryFragment extends BaseFragment
{

    private RecyclerView recyclerView;

    private PhotoSelectAdapter mAdapter;

    private ArrayList<PhotoInfo> photoList;

    /**
     * Taken from the "isList" argument. When true (multi-select), submit sends the selection list;
     * when false, submit sends the photo the adapter last reported.
     */
    private boolean listMode;

    /**
     * Counts photos already chosen before this screen opened (the "count" argument). It is added
     * to the selection size for the button's count and enabled state, and is passed to the adapter
     * as its select offset.
     */
    private int initialCount;

    private View rootView;

    /**
     * 传递过来的已经选取的图片列表
     */
    private ArrayList<PhotoInfo> selectedList;

    private ImageView backButton;

    private TextView submitButton;

    /**
     * The selection limit from the arguments. A value of 0 or less falls back to 5. A value of
     * exactly 1 switches the button to a plain label and makes submit send a single "info" extra.
     */
    private int maxCount;

    /**
     * 已经选中的图片
     */
    private ArrayList<PhotoInfo> selectedPhotos;

    /**
     * Index of the photo to open on; initViews scrolls to it.
     */
    private int position;

    /**
     * The last photo the adapter reported through onPhotoSelected. It stays null until then, and
     * while it is null, single-mode submit broadcasts nothing.
     */
    private PhotoInfo currentPhoto;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_show_picture, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null)
        {
            photoList = bundle.getParcelableArrayList("list");
            selectedList = bundle.getParcelableArrayList("select");
            initialCount = bundle.getInt("count", 0);
            listMode = bundle.getBoolean("isList");
            maxCount = bundle.getInt("maxCount");
            position = bundle.getInt("position");
        }
        // The views are found through getView(), which is only set after onCreateView has
        // returned, so setup has to run here.
        initViews();
    }

    private void initViews()
    {
        rootView = getView();
        recyclerView = (RecyclerView) rootView.findViewById(R.id.id_recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activityContext, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        SnapHelper helper = new PagerSnapHelper();
        helper.attachToRecyclerView(recyclerView);
        mAdapter = new PhotoSelectAdapter(activityContext);
        recyclerView.setAdapter(mAdapter);
        // A non-empty incoming selection seeds both the adapter and selectedPhotos. Without one,
        // selectedPhotos stays null until the adapter first reports a change.
        if (selectedList != null && selectedList.size() > 0)
        {
            mAdapter.setSelectedList(selectedList);
            selectedPhotos = selectedList;
        }
        mAdapter.setPhotos(photoList);
        mAdapter.setMultiSelect(listMode);
        // For example, maxCount 0 from the arguments gives a limit of 5, and maxCount 3 gives 3.
        mAdapter.setMaxPhotos(this.maxCount > 0 ? maxCount : 5);
        mAdapter.setSelectOffset(this.initialCount);

        mAdapter.setOnPhotoSelectListener(new PhotoSelectAdapter.PhotoSelectListener()
        {
            @Override
            public void onPhotoSelected(PhotoInfo info)
            {
                currentPhoto = info;
            }

            @Override
            public void onSelectedListChanged(ArrayList<PhotoInfo> photos)
            {
                selectedPhotos = photos;
                // For example, initialCount 2 plus 1 newly selected photo gives 3. That enables
                // the button, and with maxCount 0 the label reads 完成(3/5).
                if (initialCount + selectedPhotos.size() > 0)
                {
                    submitButton.setEnabled(true);
                }
                else
                {
                    submitButton.setEnabled(false);
                }
                if (maxCount != 1)
                {
                    submitButton.setText("完成(" + (initialCount + selectedPhotos.size()) + "/" +
                            (maxCount > 0 ? maxCount : 5) + ")");
                }
                else
                {
                    submitButton.setText("完成");
                }
            }
        });
        // Opens the pager on the photo that was tapped in the grid.
        linearLayoutManager.scrollToPosition(position);
        backButton = (ImageView) rootView.findViewById(R.id.iv_back);
        backButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Back does not finish the activity; it returns the current selection to the
                // gallery grid.
                returnResult();
            }
        });
        submitButton = (TextView) rootView.findViewById(R.id.tv_top_submit);
        // The starting label and enabled state follow the same rules as the listener above, but
        // count the incoming selectedList, because no change has been reported yet.
        if (listMode)
        {

            int size = initialCount;
            if (selectedList != null && selectedList.size() > 0)
            {
                size += selectedList.size();
            }

            if (size > 0)
            {
                submitButton.setEnabled(true);
            }
            else
            {
                submitButton.setEnabled(false);
            }

            if (maxCount != 1)
            {
                submitButton.setText("完成(" + size + "/" + (maxCount > 0 ? maxCount : 5) + ")");
            }
            else
            {
                submitButton.setText("完成");
            }

        }
        else
        {
            submitButton.setText("完成");
        }
        submitButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (listMode)
                {
                    // When the limit is not 1, the whole list goes out under "infos". When the
                    // limit is 1, only the first selected photo goes out under "info". An empty
                    // selection sends nothing, but the activity finishes either way.
                    if (maxCount != 1)
                    {
                        if (selectedPhotos != null && selectedPhotos.size() > 0)
                        {
                            Intent intent = new Intent();
                            intent.setAction("camera_message");
                            intent.putParcelableArrayListExtra("infos", selectedPhotos);
                            activityContext.sendBroadcast(intent);
                        }
                    }
                    else
                    {
                        if (selectedPhotos != null && selectedPhotos.size() > 0)
                        {
                            Intent intent = new Intent();
                            intent.setAction("camera_message");
                            intent.putExtra("info", (Parcelable) selectedPhotos.get(0));
                            activityContext.sendBroadcast(intent);
                        }
                    }
                    ((BaseActivity) activityContext).finish();
                }
                else
                {
                    // Single mode sends whichever photo the adapter last reported, not a selection
                    // list.
                    if (currentPhoto != null)
                    {
                        Intent intent = new Intent();
                        intent.setAction("camera_message");
                        intent.putExtra("info", currentPhoto);
                        activityContext.sendBroadcast(intent);
                    }
                    ((BaseActivity) activityContext).finish();
                }

            }
        });
    }

    /**
     * Gives GalleryActivity the adapter's current photo list and the selection so it can show its
     * gallery with those choices. activityContext must be a GalleryActivity, otherwise the cast
     * throws ClassCastException.
     */
    public void returnResult()
    {
        ((GalleryActivity) activityContext).showGalleryWithSelection(mAdapter.getPhotos(), selectedPhotos);
    }
}
