/*
 * Photo picker that shows a bucket's photos in a three-column grid and returns the choice by
 * broadcast. onActivityCreated reads count, isList, the pre-selected photos, their list and
 * maxCount from the arguments before initViews, which depends on them. In list mode the adapter
 * allows several picks, reserving count slots out of maxCount (5 when maxCount is 0 or less), and
 * the submit label shows the running total; otherwise one photo is kept. Tapping the title opens a
 * bucket popup, and picking a bucket reloads the grid off the main thread. Submit sends a
 * "camera_message" broadcast and finishes the activity.
 */
package com.evrovan.groupwenwen.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.activity.BaseActivity;
import com.evrovan.groupwenwen.adapter.BucketSelector;
import com.evrovan.groupwenwen.adapter.ImageGalleryAdapter;
import com.evrovan.groupwenwen.app.ThreadHelper;
import com.evrovan.groupwenwen.model.PhotoBucket;
import com.evrovan.groupwenwen.model.PhotoInfo;
import com.evrovan.groupwenwen.util.BucketPopup;
import com.evrovan.groupwenwen.util.DensityUtil;
import com.evrovan.groupwenwen.util.Logger;
import com.evrovan.groupwenwen.util.PhotoLoader;
import com.evrovan.groupwenwen.view.SpaceItemDecoration;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class GalleryFragment extends BaseFragment {

	private GridLayoutManager gridManager;
	private RecyclerView thumbList;
	private ImageGalleryAdapter galleryAdapter;
	private List<PhotoInfo> photos;
	private PhotoInfo selectedPhoto;
	private ArrayList<PhotoInfo> selectedList;

	/**
	 * Slots the caller already uses; added to the displayed total and passed to the adapter as
	 * reserved.
	 */
	private int count;
	private boolean isList;
	private ArrayList<PhotoBucket> buckets;

	private View rootView;

	private TextView titleText;
	private TextView submitText;
	private View backButton;
	private int maxCount;
	private ArrayList<PhotoInfo> preSelected;
	/**
	 * When preSelected is present, this list restores the earlier grid instead of a bucket load.
	 */
	private ArrayList<PhotoInfo> preList;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_camera_layout, null);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		count = getArguments().getInt("count", 0);
		isList = getArguments().getBoolean("isList");
		preSelected = getArguments().getParcelableArrayList("select");
		preList = getArguments().getParcelableArrayList("list");
		maxCount = getArguments().getInt("maxCount");
		initViews();
	}

	
	private void initViews() {
		rootView = this.getView();
		// Buckets load on the main thread here, unlike photos, which loadBucket fetches in the
		// background.
		buckets = PhotoLoader.loadBuckets(context);

		backButton = rootView.findViewById(R.id.btn_back);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			    MobclickAgent.onEvent(context, "pic_select_back_click");
				goBack();
			}
		});

		titleText = (TextView) rootView.findViewById(R.id.id_publish_title_name);
		submitText = (TextView) rootView.findViewById(R.id.id_publish_submit);
		Logger.d("islist="+isList+" maxCount="+maxCount+" count="+count);
		if (isList) {
			// For example, count 2, one pre-selected photo and maxCount 0 give "完成（3/5）".
			int c = count;
			if(preSelected!=null&&preSelected.size()>0){
				c += preSelected.size();
			}
			submitText.setText("完成（" + c  + "/" + (maxCount > 0 ? maxCount : 5) + "）");
		} else {
			submitText.setText("完成");
		}

		submitText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// List mode broadcasts "infos" and single mode broadcasts "info", each only when
				// something is chosen; the activity finishes either way, so leaving with nothing
				// chosen sends nothing.
				if (isList) {
					if (selectedList != null && selectedList.size() > 0) {
						Intent intent = new Intent();
						intent.setAction("camera_message");
						intent.putParcelableArrayListExtra("infos", selectedList);
						context.sendBroadcast(intent);
					}
					((BaseActivity) context).finish();
				} else {
					if (selectedPhoto != null) {
						Intent intent = new Intent();
						intent.setAction("camera_message");
						intent.putExtra("info", selectedPhoto);
						context.sendBroadcast(intent);
					}
					((BaseActivity) context).finish();
				}
			}
		});

		titleText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The title's selected state mirrors whether the popup is open; picking a bucket
				// closes it, and a null bucket leaves the grid unchanged.
				if (BucketPopup.isShowing()) {
					BucketPopup.dismiss();
					titleText.setSelected(false);
				} else {
					titleText.setSelected(true);
					BucketPopup.show(context, titleText, buckets, new BucketSelector.BucketSelectListener() {

						@Override
						public void onBucketSelected(PhotoBucket bucket) {
							BucketPopup.dismiss();
							titleText.setSelected(false);
							if (bucket != null) {
								titleText.setText(bucket.name);
								loadBucket(bucket);
							}
						}
					});
				}
			}
		});

		thumbList = (RecyclerView) rootView.findViewById(R.id.photo_thumb_rv);
		gridManager = new GridLayoutManager(context, 3);
		thumbList.setHasFixedSize(true);
		thumbList.setLayoutManager(gridManager);
		thumbList.addItemDecoration(new SpaceItemDecoration(DensityUtil.dp2px(context, 3)));
		photos = new ArrayList<PhotoInfo>();
		// Cell width subtracts the 3dp spacing once before dividing, so 1080 px with 3dp as 9 px
		// gives 357 px.
		galleryAdapter = new ImageGalleryAdapter(context, (int) ((DensityUtil.getScreenWidth(context) - DensityUtil.dp2px(context,
				3)) / 3f));
		thumbList.setAdapter(galleryAdapter);
		galleryAdapter.setMultiSelect(isList);
		galleryAdapter.setReservedCount(count);
		galleryAdapter.setMaxSelect(maxCount > 0 ? maxCount : 5);
		galleryAdapter.setOnPhotoSelectListener(new ImageGalleryAdapter.OnPhotoSelectListener() {

			@Override
			public void onPhotoSelected(PhotoInfo info) {
				selectedPhoto = info;
			}

			@Override
			public void onPhotosSelected(ArrayList<PhotoInfo> photos) {
				selectedList = photos;
				// The total includes the reserved slots, so it matches the first label when
				// selectedList starts out as preSelected.
				submitText.setText("完成（" + (count + selectedList.size()) + "/" + (maxCount > 0 ? maxCount : 5) + "）");
			}
		});
		// Pre-selected state takes priority over loading the first bucket; with no buckets and
		// nothing pre-selected, the grid stays empty.
		if(preSelected!=null&&preSelected.size()>0){
			selectedList = preSelected;
			galleryAdapter.setSelectedPhotos(preSelected);
			galleryAdapter.setPhotos(preList);
		}
		else if(buckets!=null&&buckets.size()>0){
			titleText.setText(buckets.get(0).name);
			loadBucket(buckets.get(0));
		}
	}

	private void loadBucket(final PhotoBucket bucket) {
		ThreadHelper.runOnBackground(new Runnable() {

			@Override
			public void run() {
				// Fetched with -1 and 0 on a background thread; the result replaces the adapter's
				// photos on the main thread, so each bucket switch shows only that bucket.
				final ArrayList<PhotoInfo> list = PhotoLoader.loadPhotos(context, bucket,-1, 0);
				ThreadHelper.runOnMain(new Runnable() {

					@Override
					public void run() {
						galleryAdapter.setPhotos(list);
					}
				});
			}
		});
	}
}
