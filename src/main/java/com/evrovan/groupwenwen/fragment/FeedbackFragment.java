/*
 * Builds a feedback form with a text box, up to five attached photos, and title-bar submit and
 * cancel buttons. When the activity is created, unregisterMessageReceiver looks up the views,
 * creates both adapters and wires the listeners. Only after that does registerMessageReceiver load
 * photo buckets on a background thread and post the first bucket's photos to photoAdapter on the
 * main thread, so the adapter exists before that load touches it. Chosen photos come back through
 * onPhotosSelected, which merges them into selectedAdapter's list. Submit checks the trimmed text
 * and passes it, with the photo paths, to submitFeedback.
 */
package com.evrovan.groupwenwen.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rockerhieu.emojicon.EmojiconEditText;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.activity.GalleryActivity;
import com.evrovan.groupwenwen.adapter.PublishPhotoAdapter;
import com.evrovan.groupwenwen.adapter.SelectedPhotoAdapter;
import com.evrovan.groupwenwen.app.ThreadHelper;
import com.evrovan.groupwenwen.model.MainCategory;
import com.evrovan.groupwenwen.model.NewTagInfo;
import com.evrovan.groupwenwen.model.PhotoBucket;
import com.evrovan.groupwenwen.model.PhotoInfo;
import com.evrovan.groupwenwen.model.VideoInfo;
import com.evrovan.groupwenwen.util.DensityUtil;
import com.evrovan.groupwenwen.util.DialogUtil;
import com.evrovan.groupwenwen.util.PhotoLoader;
import com.evrovan.groupwenwen.util.ToastUtil;
import com.evrovan.groupwenwen.view.SpaceItemDecoration;
import com.evrovan.groupwenwen.view.xrecyclerview.SpanGridLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeedbackFragment extends PublishAbsFragment{

	private View rootView;
	private ImageView cancelButton;
	private TextView submitButton;
	private LinearLayout photoBtn;
	private EmojiconEditText contentEdit;

	private TextView tipsText;
	private Button okButton;
	private ImageView cameraButton;
	private TextView editButton;
	private RecyclerView photoList;
	private PublishPhotoAdapter photoAdapter;
	private SelectedPhotoAdapter selectedAdapter;
	
	private SpanGridLayoutManager layoutManager;
	/**
	 * Filled off the main thread by registerMessageReceiver; it gets a placeholder bucket when the
	 * device reports none.
	 */
	private List<PhotoBucket> buckets;
	private ArrayList<PhotoInfo> selectedPhotos;
	/**
	 * Created lazily on the background thread and grows with each load.
	 */
	private ArrayList<PhotoInfo> allPhotos;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.publish_feedback_fragment, null);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Order matters: unregisterMessageReceiver binds the views and creates photoAdapter, which
		// the main-thread callback posted by registerMessageReceiver then uses.
		unregisterMessageReceiver();
		registerMessageReceiver();
	}
	 
	private void registerMessageReceiver() {
		
		ThreadHelper.runOnBackground(new Runnable() {
			
			@Override
			public void run() {
				buckets = PhotoLoader.loadBuckets(getActivity());
				// With no buckets, a single empty "Camera" bucket is added so the list is never
				// empty, and no photo load runs.
				if(buckets.size()==0){
					PhotoBucket pb = new PhotoBucket();
					pb.id = "";
					pb.name="Camera";
					pb.count=0;
					buckets.add(pb);
				}
				else{
					// Loads from the first bucket only, with the arguments 50 and 0; the adapter
					// update is posted back to the main thread because adapters must be changed
					// there.
					ArrayList<PhotoInfo> photos = PhotoLoader.loadPhotos(getActivity(), buckets.get(0),50,0);
					if(allPhotos==null)
						allPhotos=new ArrayList<PhotoInfo>();
					allPhotos.addAll(photos);
					ThreadHelper.runOnMain(new Runnable() {
						
						@Override
						public void run() {
							photoAdapter.setPhotos(allPhotos);
							photoAdapter.notifyDataSetChanged();
						}
					});
				}
			}
		});
	
	}

	private void unregisterMessageReceiver() {
			rootView = getView();
		
		((TextView) rootView.findViewById(R.id.id_publish_title_name)).setText("意见反馈");
		((TextView) rootView.findViewById(R.id.id_publish_submit)).setText("提交");
		// This multi-select adapter receives the background load, while the RecyclerView below
		// shows selectedAdapter.
		photoAdapter = new PublishPhotoAdapter(getActivity());
		photoAdapter.setMultiSelect(true);
		
		cancelButton = (ImageView) rootView.findViewById(R.id.id_publish_cancel);
		submitButton = (TextView) rootView.findViewById(R.id.id_publish_submit);
		contentEdit = (EmojiconEditText) rootView.findViewById(R.id.et);
		contentEdit.setHint("谢谢您的宝贵意见");
		photoBtn = (LinearLayout) rootView.findViewById(R.id.id_publish_photo_btn);
		cameraButton = (ImageView) rootView.findViewById(R.id.id_publish_camera);
		okButton = (Button) rootView.findViewById(R.id.id_publish_ok);
		editButton = (TextView) rootView.findViewById(R.id.id_publish_edit);
		tipsText = (TextView) rootView.findViewById(R.id.id_publish_tips);
		photoList = (RecyclerView) rootView.findViewById(R.id.photo_list);
		layoutManager = new SpanGridLayoutManager(getActivity(),3);
		photoList.setHasFixedSize(true);
		photoList.setLayoutManager(layoutManager);
		photoList.addItemDecoration(new SpaceItemDecoration(DensityUtil.dp2px(getActivity(), 3)));
		selectedPhotos = new ArrayList<PhotoInfo>();
		// Each cell is a third of the screen width, so 1080 px gives 360 px; the 5 passed here
		// equals the limit photoBtn enforces.
		selectedAdapter = new SelectedPhotoAdapter(selectedPhotos,(int)(DensityUtil.getScreenWidth(getActivity())/3f),5);
		photoList.setAdapter(selectedAdapter);
		photoBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// At five or more attached photos the gallery is not opened; otherwise the current
				// count is sent as "count" with "isList" true, the same keys GalleryFragment reads
				// from its arguments.
				if(selectedAdapter.getPhotos().size()>=5){
					ToastUtil.show(context, "最多只能添加5张图片");
					return;
				}
				else{
					Intent intent = new Intent(getActivity(),GalleryActivity.class);
					intent.putExtra("isList", true);
					intent.putExtra("count", selectedAdapter.getPhotos().size());
					startActivity(intent);
				}
			}
		});
		
		submitButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Validation uses the trimmed text: empty text shows a prompt and marks the box
				// selected, and 1 to 4 or more than 2000 characters are rejected with a toast, so
				// "  abcd  " trims to 4 and fails.
				String text = contentEdit.getText().toString().trim();
				if(TextUtils.isEmpty(text)){
					ToastUtil.show(getActivity(), "请输入主题", Toast.LENGTH_SHORT);
					contentEdit.setSelected(true);
					return;
				}
				else if(text.length()<5){
					ToastUtil.show(context, "意见反馈不能少于5个字噢");
					return;
				}
				else if(text.length()>2000){
					ToastUtil.show(context, "意见反馈不能超过2000个字噢");
					return;
				}
				else{
					// Only each photo's path is sent; the text goes under the "content" key, and
					// the inherited submitFeedback receives both.
					List<String> urls = new ArrayList<String>();
					for(PhotoInfo info:selectedAdapter.getPhotos()){
						urls.add(info.path);
					}
					Map<String, String> params = new HashMap<String, String>();
					params.put("content", text);
					submitFeedback(context, params, urls);
				}
			}
		});
		
		cancelButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Leaving happens only after the user confirms, through goBack.
				DialogUtil.showConfirmDialog(context, "", "确定要退出编辑吗？", new DialogUtil.OnConfirmListener() {

					@Override
					public void onConfirm() {
						goBack();
					}
				});
			}
		});
		
		// Every edit re-runs updateCount so the over-limit counter stays current.
		contentEdit.addTextChangedListener(textWatcher);
	}
	
	private TextWatcher textWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			updateCount();
		}
	};
	
	// Shows how many characters exceed the limit, empty while within it
	private void updateCount(){
		// Counts the untrimmed text, unlike submit, so surrounding spaces count here; with 2003
		// characters tipsText shows -3.
		int count = contentEdit.getText().toString().length();
		String text = "";
		if(count>2000){
			text += (2000-count);
		}
		tipsText.setText(text);
	}

	@Override
	protected void onPhotosSelected(ArrayList<PhotoInfo> photos) {
		// If photos are already attached, the new ones are appended to the adapter's own list and
		// set back; otherwise the incoming list replaces it.
		if(selectedAdapter!=null&&selectedAdapter.getPhotos()!=null&&selectedAdapter.getPhotos().size()>0){
			selectedPhotos = selectedAdapter.getPhotos();
			selectedPhotos.addAll(photos);
			selectedAdapter.setPhotos(selectedPhotos);
		}
		else{
			selectedAdapter.setPhotos(photos);
		}
	}

	/**
	 * This form ignores video, category and tag selections.
	 */
	@Override
	protected void onVideosSelected(ArrayList<VideoInfo> videos) {
		
	}

	@Override
	protected void onMainCategorySelected(MainCategory category) {
		
	}

	@Override
	protected void onTagsSelected(ArrayList<NewTagInfo> tags) {
		
	}

	@Override
	public void onPause() {
		super.onPause();
		// The keyboard is hidden on pause, and on resume it reopens with focus in the text box.
		DensityUtil.hideKeyboard(context, contentEdit);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		contentEdit.requestFocus();
		DensityUtil.showKeyboard(context, contentEdit);
	}
}
