/*
 * Builds the feedback screen: a text field, a three-column grid of chosen photos, and top-bar
 * submit and cancel controls. onActivityCreated runs unregisterReceivers first, which finds the
 * views, creates both adapters and attaches every listener. It then runs registerReceivers, whose
 * background task reads device photos and hands them to photoAdapter on the UI thread, so
 * photoAdapter must already exist by then. Photos passed to onPhotos are added to
 * photoGridAdapter. Submitting validates the trimmed text and sends it with the grid's photo paths
 * to submitFeedback, while leaving asks for confirmation whenever text or photos are present.
 */
package com.evrovan.groupwenwen.ui.fragment;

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

import com.ralrorex.model.distinct.MainCategory;
import com.ralrorex.model.distinct.NewTagInfo;
import com.ralrorex.model.distinct.PhotoBucket;
import com.ralrorex.model.distinct.PhotoInfo;
import com.ralrorex.model.distinct.VideoInfo;
import com.ralrorex.util.ThreadUtil;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.ui.activity.GalleryActivity;
import com.evrovan.groupwenwen.ui.adapter.PhotoGridAdapter;
import com.evrovan.groupwenwen.ui.adapter.PhotoEditAdapter;
import com.evrovan.groupwenwen.util.ToastUtil;
import com.evrovan.groupwenwen.util.DialogUtils;
import com.evrovan.groupwenwen.util.PhotoUtil;
import com.evrovan.groupwenwen.util.DisplayUtil;
import com.rockerhieu.emojicon.EmojiconEditText;
import com.evrovan.groupwenwen.view.ThreeColumnSpacingDecoration;
import com.evrovan.groupwenwen.view.xrecyclerview.FullyGridLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeedbackFragment extends PublishAbsFragment {
    private PhotoEditAdapter photoAdapter;
    private View rootView;
    private TextView  submitView;
    private ImageView cancelView;
    private LinearLayout photoButton;
    private EmojiconEditText contentEdit;
    private Button okButton;
    private ImageView cameraButton;
    private TextView editView;
    private FullyGridLayoutManager layoutManager;
    private TextView tipsView;
    private RecyclerView photoRecyclerView;
    private PhotoGridAdapter photoGridAdapter;
    private List<PhotoBucket> photoBuckets;// 全部图片
    /**
     * Created lazily on the background thread and only ever appended to, so each run of
     * registerReceivers adds another batch to it.
     */
    private ArrayList<PhotoInfo> photoList; // 正在显示的图片列表
    private ArrayList<PhotoInfo> selectedPhotos; // 选择的图片

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.publish_feedback_fragment, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView() returns null until onCreateView has returned, which is why view setup happens
        // here rather than in a constructor or onCreate.
        unregisterReceivers();
        registerReceivers();
    }

    @Override
    public void hideActivityLoading() {
        // With nothing typed and an empty grid, the screen closes at once. Otherwise it closes
        // only from the dialog's CancelListener, and no action is passed for the other button.
        if (TextUtils.isEmpty(contentEdit.getText().toString()) && photoGridAdapter.getItemCount() == 0) {
            super.hideActivityLoading();
        } else {
            DialogUtils.showTwoButtonDialog(activityContext,"确定要退出编辑吗","取消","确定", null, new DialogUtils.CancelListener() {
                @Override
                public void onCancel() {
                    // FeedbackFragment.super reaches the base implementation; calling
                    // hideActivityLoading() here would re-enter this override and show the dialog
                    // again.
                    FeedbackFragment.super.hideActivityLoading();
                }
            });
        }
    }

    private void registerReceivers() {
        ThreadUtil.runInBackground(new Runnable() {
            @Override
            public void run() {
                // This runs off the UI thread, so only the final adapter update is posted back
                // through runOnUiThread.
                photoBuckets = PhotoUtil.getPhotoBuckets(getActivity());
                // With no buckets, a placeholder bucket named Camera with count 0 is added and no
                // photos are loaded, so photoAdapter is never updated.
                if (photoBuckets.size() == 0) {
                    PhotoBucket fakeBucket = new PhotoBucket();
                    fakeBucket.id = "";
                    fakeBucket.name = "Camera";
                    fakeBucket.count = 0;
                    photoBuckets.add(fakeBucket);
                } else {
                    // Only the first bucket is read, with the arguments 50 and 0.
                    ArrayList<PhotoInfo> filteredPhotos = PhotoUtil.getPhotos(
                            getActivity(), photoBuckets.get(0), 50, 0);
                    if (photoList == null) {
                        photoList = new ArrayList<PhotoInfo>();
                    }
                    photoList.addAll(filteredPhotos);
                    ThreadUtil.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            // Adapter data and change notifications must be applied on the UI
                            // thread, hence the post from the background task.
                            photoAdapter.setPhotos(photoList);
                            photoAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        });
    }


    private void unregisterReceivers() {
        rootView = getView();
        ((TextView) rootView.findViewById(R.id.tv_top_title)).setText("意见反馈及投诉");
        ((TextView) rootView.findViewById(R.id.tv_top_submit)).setText("提交");
        photoAdapter = new PhotoEditAdapter(getActivity());
        photoAdapter.setMultiSelect(true);
        cancelView = (ImageView) rootView.findViewById(R.id.id_publish_cancel);
        submitView = (TextView) rootView.findViewById(R.id.tv_top_submit);
        contentEdit = (EmojiconEditText) rootView.findViewById(R.id.et);
        contentEdit.setHint("谢谢您的宝贵意见");
        photoButton = (LinearLayout) rootView.findViewById(R.id.id_publish_photo_btn);
        cameraButton = (ImageView) rootView.findViewById(R.id.id_publish_camera);
        okButton = (Button) rootView.findViewById(R.id.id_publish_ok);
        editView = (TextView) rootView.findViewById(R.id.id_publish_edit);
        tipsView = (TextView) rootView.findViewById(R.id.id_publish_tips);
        photoRecyclerView = (RecyclerView) rootView.findViewById(R.id.photo_list);

        // Three columns, with a 3 dp gap converted to pixels for ThreeColumnSpacingDecoration.
        layoutManager = new FullyGridLayoutManager(getActivity(), 3);
        photoRecyclerView.setHasFixedSize(true);
        photoRecyclerView.setLayoutManager(layoutManager);
        photoRecyclerView.addItemDecoration(
                new ThreeColumnSpacingDecoration(
                DisplayUtil.dpToPx(getActivity(), 3.0F)));
        selectedPhotos = new ArrayList<PhotoInfo>();
        // The grid adapter gets a third of the screen width as an int, for example 1080 px gives
        // 360, along with selectedPhotos and 5.
        photoGridAdapter = new PhotoGridAdapter(selectedPhotos,
                (int) (DisplayUtil.getScreenWidth(getActivity()) / 3f), 5);
        photoRecyclerView.setAdapter(photoGridAdapter);

        photoButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Five photos is the cap checked here. The current count goes out as the count
                // extra, so with 3 photos already chosen the gallery opens with count 3.
                if (photoGridAdapter.getPhotos().size() >= 5) {
                    ToastUtil.show(activityContext, "最多只能添加5张图片");
                } else {
                    Intent intent = new Intent(getActivity(), GalleryActivity.class);
                    intent.putExtra("isList", true);
                    intent.putExtra("count", photoGridAdapter.getPhotos().size());
                    startActivity(intent);
                }
            }
        });

        // 提交反馈
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Validation uses the trimmed text. For example, "  hi there " trims to 8
                // characters and passes, while "abc" (3) is rejected as too short.
                String content_string = contentEdit.getText().toString().trim();

                if (TextUtils.isEmpty(content_string)) {
                    ToastUtil.show(getActivity(), "请输入主题", Toast.LENGTH_SHORT);
                    contentEdit.setSelected(true);
                } else if (content_string.length() < 5) {
                    ToastUtil.show(activityContext, "意见反馈不能少于5个字噢");
                } else if(content_string.length() > 2000) {
                    ToastUtil.show(activityContext, "意见反馈不能超过2000个字噢");
                } else {

                    // 收集待上传图片的路径
                    List<String> picFilePathLists = new ArrayList<String>();
                    // Paths are collected in grid order. An empty grid gives an empty list, and
                    // the feedback is still sent.
                    for (PhotoInfo photoInfo : photoGridAdapter.getPhotos()) {
                        picFilePathLists.add(photoInfo.path);
                    }
                    // Only the text goes in params, under the key content; the image paths travel
                    // separately to submitFeedback.
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("content", content_string);

                    submitFeedback(activityContext, params, picFilePathLists);
                }

            }
        });

        // 取消编辑操作
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Applies the same empty check and the same confirmation dialog as
                // hideActivityLoading.
                if (TextUtils.isEmpty(contentEdit.getText().toString()) && photoGridAdapter.getItemCount() == 0) {
                    FeedbackFragment.super.hideActivityLoading();
                } else {
                    DialogUtils.showTwoButtonDialog(activityContext,"确定要退出编辑吗","取消","确定", null, new DialogUtils.CancelListener() {
                        @Override
                        public void onCancel() {
                            FeedbackFragment.super.hideActivityLoading();
                        }
                    });
                }
            }
        });

        // Every edit refreshes the tips counter through textWatcher.
        contentEdit.addTextChangedListener(textWatcher);
    }

    private void updateTextCount() {
        // Counts the untrimmed text, unlike submit. The tips view stays blank up to 2000
        // characters and above that shows the negative overflow; for example, 2012 characters
        // shows -12.
        int currentLength = contentEdit.getText().toString().length();
        int avalibilityLenght = 2000;
        String remainText = "";
        if (currentLength > 2000) {
            remainText += (avalibilityLenght - currentLength);
        } else {
            remainText += "";
        }
        tipsView.setText(remainText);
    }

    @Override
    protected void onPhotos(ArrayList<PhotoInfo> addPhotos) {
        // When the grid already holds photos, the new ones are added after them in the list
        // returned by getPhotos, and that list is set back. Otherwise addPhotos itself becomes the
        // grid's list.
        if (photoGridAdapter != null && photoGridAdapter.getPhotos() != null
                && photoGridAdapter.getPhotos().size() > 0) {
            selectedPhotos = photoGridAdapter.getPhotos();
            selectedPhotos.addAll(addPhotos);
            photoGridAdapter.setPhotos(selectedPhotos);
        } else {
            photoGridAdapter.setPhotos(addPhotos);
        }
    }

    @Override
    protected void onVideos(ArrayList<VideoInfo> videoList) {

    }

    @Override
    protected void onMainCategory(MainCategory mainCategory) {

    }

    @Override
    protected void onTags(ArrayList<NewTagInfo> topicInfosList) {

    }

    /**
     * Initialised with the fragment instance, so it exists before unregisterReceivers attaches it.
     * Only afterTextChanged does any work.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            updateTextCount();
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Each resume focuses the text field and shows the keyboard, and onPause hides the
        // keyboard again.
        contentEdit.requestFocus();
        DisplayUtil.showSoftInput(activityContext, contentEdit);
   }

    @Override
    public void onPause() {
        super.onPause();
        DisplayUtil.hideSoftInput(activityContext, contentEdit);
    }

}
