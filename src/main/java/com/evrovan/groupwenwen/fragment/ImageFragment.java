/*
 * Shows the photos of one bucket, passed in the arguments, in a three-column selectable grid.
 * onActivityCreated reads bucket, count and isList; initViews then creates the adapter and an
 * empty photos list, and only after that does loadPhotos fetch off the main thread and hand the
 * list to the adapter on the main thread.
 */
package com.evrovan.groupwenwen.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.adapter.ImageGalleryAdapter;
import com.evrovan.groupwenwen.app.ThreadHelper;
import com.evrovan.groupwenwen.model.PhotoBucket;
import com.evrovan.groupwenwen.model.PhotoInfo;
import com.evrovan.groupwenwen.util.DensityUtil;
import com.evrovan.groupwenwen.util.Logger;
import com.evrovan.groupwenwen.util.PhotoLoader;
import com.evrovan.groupwenwen.view.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class ImageFragment extends BaseFragment {

	private GridLayoutManager gridManager;
	private RecyclerView photoList;
	private ImageGalleryAdapter photoAdapter;
	private ArrayList<PhotoInfo> photos;
	private PhotoBucket bucket;
	private PhotoInfo selectedPhoto;
	private List<PhotoInfo> selectedList;

	private int count;
	private boolean isList;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.image_rl, null);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		bucket = (PhotoBucket) getArguments().getSerializable("bucket");
		count = getArguments().getInt("count", 0);
		isList = getArguments().getBoolean("isList");
		Logger.d("is list "+isList);
		initViews();
		loadPhotos();
	}

	private void loadPhotos() {
		ThreadHelper.runOnBackground(new Runnable() {

			@Override
			public void run() {
				// Uses the same 50 and 0 arguments as FeedbackFragment; results are appended to
				// photos, which initViews has already created, so the null check matters only if
				// that order changes.
				final ArrayList<PhotoInfo> list = PhotoLoader.loadPhotos(getActivity(), bucket,50,0);
				if(photos==null)
					photos=new ArrayList<PhotoInfo>();
				photos.addAll(list);
				ThreadHelper.runOnMain(new Runnable() {

					@Override
					public void run() {
						photoAdapter.setPhotos(photos);
					}
				});
			}
		});
	}

	private void initViews() {
		photoList = (RecyclerView) getView().findViewById(R.id.photo_thumb_rv);
		gridManager = new GridLayoutManager(getActivity(),3);
		photoList.setHasFixedSize(true);
		photoList.setLayoutManager(gridManager);
		photoList.addItemDecoration(new SpaceItemDecoration(DensityUtil.dp2px(getActivity(), 5)));
		photos = new ArrayList<PhotoInfo>();
		// Subtracts 16dp from the screen width before dividing by three, while items are spaced
		// 5dp apart.
		photoAdapter = new ImageGalleryAdapter(getActivity(),(int)((DensityUtil.getScreenWidth(getActivity())-DensityUtil.dp2px(getActivity(), 16))/3f));
		photoList.setAdapter(photoAdapter);
		photoAdapter.setMultiSelect(isList);
		// count is passed to the adapter as the number of reserved slots.
		photoAdapter.setReservedCount(count);
		// The listener only records the latest single pick or the latest selected list.
		photoAdapter.setOnPhotoSelectListener(new ImageGalleryAdapter.OnPhotoSelectListener() {
			
			@Override
			public void onPhotosSelected(ArrayList<PhotoInfo> photos) {
				selectedList = photos;
			}
			
			@Override
			public void onPhotoSelected(PhotoInfo info) {
				selectedPhoto = info;
			}
		});
	}

}
