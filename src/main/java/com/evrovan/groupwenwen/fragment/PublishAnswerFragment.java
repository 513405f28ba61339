/*
 * Drives the answer editor: it reuses the shared publish layout, hides the title field, shows the
 * question being answered, and hosts a rich-text editor whose media pickers refuse to mix images
 * with a video. Once the activity exists, views are bound, click handlers installed, and either
 * the answer being edited or a saved draft is loaded, while a keyword lookup and a video signature
 * request start alongside. Editor content changes feed updateMediaButtons, which toggles the media
 * buttons. Submitting checks length, builds request parameters and sends them down a video path or
 * an image path, each split into new and updated answers. Drafts go to preferences on cancel and
 * are cleared once restored.
 */
package com.evrovan.groupwenwen.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rockerhieu.emojicon.EmojiconEditText;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.activity.GalleryActivity;
import com.evrovan.groupwenwen.activity.PublishActivity;
import com.evrovan.groupwenwen.activity.SearchImageActivity;
import com.evrovan.groupwenwen.app.ThreadHelper;
import com.evrovan.groupwenwen.dialog.LoadingDialog;
import com.evrovan.groupwenwen.http.ApiClient;
import com.evrovan.groupwenwen.http.ResponseCallback;
import com.evrovan.groupwenwen.model.MainCategory;
import com.evrovan.groupwenwen.model.NewTagInfo;
import com.evrovan.groupwenwen.model.NewVideo;
import com.evrovan.groupwenwen.model.PhotoInfo;
import com.evrovan.groupwenwen.model.PublishVideoData;
import com.evrovan.groupwenwen.model.ShowKeywordModel;
import com.evrovan.groupwenwen.model.VideoInfo;
import com.evrovan.groupwenwen.util.DensityUtil;
import com.evrovan.groupwenwen.util.DialogUtil;
import com.evrovan.groupwenwen.util.ErrorMessages;
import com.evrovan.groupwenwen.util.Logger;
import com.evrovan.groupwenwen.util.PrefsUtil;
import com.evrovan.groupwenwen.util.TipsUtil;
import com.evrovan.groupwenwen.util.ToastUtil;
import com.evrovan.groupwenwen.util.UserManager;
import com.evrovan.groupwenwen.util.VideoUtil;
import com.evrovan.groupwenwen.view.SogouEditComponent;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 回答编辑页面
 *
 * @see SogouEditComponent
 */
public class PublishAnswerFragment extends PublishAbsFragment {

    private TextView titleName;
    private ImageView cancelButton;
    private EmojiconEditText titleEditText;
    private TextView submitButton;
    private LoadingDialog popupDialog;
    private ImageView selectPhotoButton;
    private ImageView videoButton;
    private SogouEditComponent editComponent;
    // 媒体按钮
    private LinearLayout photoButtonLayout;
    private ImageView cameraButton;
    private TextView replyQuestionText;
    private TextView tipsText;
    private TextView searchImageButton;
    private View rootView;
    /**
     * Guards uploadVideo against running twice; it is set before the publish call and reset as
     * soon as that call returns.
     */
    private boolean isUploadingVideo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // Inflated with a null parent, so the layout's root layout parameters are not resolved
        // against the container.
        return inflater.inflate(R.layout.publish_editor_fragment, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must run first: every view field used by the next lines is assigned inside initViews,
        // and initViews also restores the editor content.
        initViews();
        titleName.setText(publishData.title);
        // The title input is hidden because an answer has no title of its own; the question text
        // is shown read-only in its place.
        titleEditText.setVisibility(View.GONE);
        replyQuestionText.setVisibility(View.VISIBLE);
        replyQuestionText.setText(publishData.publish_title);
        loadShowKeyword();
        MobclickAgent.onEvent(context, "answ_release_pv");
        // The signature fetched here supplies the bucket and sign that uploadVideo reads, so a
        // video submit depends on this request having finished.
        requestVideoSign();
    }

    /**
     * 根据选中的关键词获取搜图按钮上显示的关键词
     */
    private void loadShowKeyword() {
        // With no selected keyword no request is made, and the button keeps the text set in
        // restoreEditorContent.
        if (!TextUtils.isEmpty(publishData.select_keyword)) {
            ApiClient.getShowKeyword(context, publishData.select_keyword,
                    new ResponseCallback<ShowKeywordModel>() {

                        @Override
                        public void onSuccess(ShowKeywordModel result) {
                            // Only the first returned keyword is used; a null result, null data or
                            // empty list leaves show_keyword unchanged.
                            if (result != null && result.getData() != null && result.getData().size()
                                    > 0) {
                                publishData.show_keyword = result.getData().get(0);
                                // The callback may arrive off the main thread, so the button text
                                // is set through the UI thread helper.
                                ThreadHelper.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        searchImageButton.setText(publishData.show_keyword);
                                    }
                                });

                            }
                        }

                        @Override
                        public void onFailure(IOException error) {

                        }
                    });
        }

    }

    /**
     * 初始化控件并设置点击事件
     */
    private void initViews() {
        rootView = getView();
        cancelButton = (ImageView) rootView.findViewById(R.id.id_publish_cancel);
        titleName = (TextView) rootView.findViewById(R.id.id_publish_title_name);
        View divide = rootView.findViewById(R.id.id_publish_head_devide_line);
        divide.setVisibility(View.GONE);
        submitButton = (TextView) rootView.findViewById(R.id.id_publish_submit);
        // In this fragment the title field is hidden, so it only matters for focus redirection and
        // for the title set in edit mode.
        titleEditText = (EmojiconEditText) rootView.findViewById(R.id.et);
        selectPhotoButton = (ImageView) rootView.findViewById(R.id.id_publish_select_photo);
        videoButton = (ImageView) rootView.findViewById(R.id.id_publish_camera);
        editComponent = (SogouEditComponent) rootView.findViewById(R.id.id_component_view);
        // Mode 1 is passed unexplained to the editor component; its meaning lives in
        // SogouEditComponent.
        editComponent.setEditorMode(1);
        // Every editor change recomputes which media buttons are usable, keeping button state in
        // step with the current image and video counts.
        editComponent.setonChangeListener(new SogouEditComponent.OnContentChangeListener() {

            @Override
            public void onContentChanged() {
                updateMediaButtons();

            }
        });
        titleEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (editComponent != null) {
                        editComponent.focusEditor();
                    }
                }

            }
        });
        // 初始化媒体按钮
        photoButtonLayout = (LinearLayout) rootView.findViewById(R.id.id_publish_photo_btn);
        // Same view id as videoButton, so both fields point at one view; disabling videoButton in
        // updateMediaButtons also stops this click handler from firing.
        cameraButton = (ImageView) rootView.findViewById(R.id.id_publish_camera);
        replyQuestionText = (TextView) rootView.findViewById(R.id.id_publish_reply_question);
        tipsText = (TextView) rootView.findViewById(R.id.id_publish_tips);
        searchImageButton = (TextView) rootView.findViewById(R.id.id_publish_search_image);
        submitButton.setText("提交");
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context, "release_cancel_click");
                // Only a confirmed exit saves the draft; dismissing the dialog leaves the editor
                // as it is.
                DialogUtil.showConfirm(context, "", "确定要退出编辑吗？",
                        new DialogUtil.ConfirmListener() {

                            @Override
                            public void onConfirm() {
                                // 保存未提交的内容
                                if (!TextUtils.isEmpty(editComponent.getRichText())) {
                                    // Stored under the publishContent key, which
                                    // restoreEditorContent reads back and then blanks; empty
                                    // content is not written, so an earlier draft under that key
                                    // stays in place.
                                    PrefsUtil.put(context, publishContent,
                                            editComponent.getRichText());
                                }
                                finishPublish();
                            }
                        });
            }
        });

        photoButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Images and video are exclusive: an existing video blocks the image picker before
                // the limit check is reached.
                if (editComponent.getVideoCount() > 0) {
                    // 当Video存在时，提示 不能同时选择图片和视频
                    ToastUtil.show(context, "不能同时选择图片和视频");
                } else {
                    // PublishActivity.defaultType acts as the image limit; for example with a
                    // limit of 9 and 9 images already added the picker is not opened and the limit
                    // toast is shown.
                    if (editComponent.getImageCount() < PublishActivity.defaultType) {
                        Intent intent = new Intent(getActivity(), GalleryActivity.class);
                        intent.putExtra("isList", true);
                        intent.putExtra("maxCount", PublishActivity.defaultType);
                        // The picker receives the current count so it can allow only the remaining
                        // slots up to maxCount.
                        intent.putExtra("count", editComponent.getImageCount());
                        startActivity(intent);
                    } else {
                        ToastUtil.show(context,
                                "最多只能添加" + PublishActivity.defaultType + "张图片");
                    }

                }
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only content counts as empty; the length checks below use the
                // untrimmed content, so "  abcd " with 7 characters passes the minimum of 6.
                if (TextUtils.isEmpty(editComponent.getContent().toString().trim())) {
                    ToastUtil.show(getActivity(), "请输入回答内容", 0);
                    editComponent.setSelected(true);
                    return;
                }
                // Allowed range is 6 to 2000 characters; 2001 characters or 5 characters each stop
                // the submit with a toast and no request.
                if (editComponent.getContent().length() > 2000) {
                    ToastUtil.show(context, "内容描述不能超过2000个字噢");
                } else if (editComponent.getContent().length() < 6) {
                    ToastUtil.show(context, "内容描述不能少于6个字噢");
                } else {
                    // Rich text is sent rather than plain content so embedded media markup reaches
                    // the server.
                    Map<String, String> params = new HashMap<>();
                    params.put("content", editComponent.getRichText());
                    params.put("question_id", publishData.question_id);
                    // isUpdate equal to 1 marks editing an existing answer, which also needs the
                    // answer id.
                    if (publishData.isUpdate == 1) {
                        params.put("answer_id", publishData.answer_id);
                    }
                    // Any video in the editor sends the submit down the video path; otherwise the
                    // image list goes to the plain answer calls.
                    if (editComponent.getVideoList() != null
                            && editComponent.getVideoList().size() > 0) {
                        uploadVideo(params, editComponent.getVideoList());
                    } else {
                        if (publishData.isUpdate == 1) {
                            publishUpdateAnswer(context, params, editComponent.getImgList());
                        } else {
                            publishNewAnswer(context, params, editComponent.getImgList());
                        }

                    }
                }
            }
        });
        searchImageButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (editComponent.getVideoCount() > 0) {
                    // 当视频存在时，提示 不能同时选择图片和视频
                    ToastUtil.show(context, "不能同时选择图片和视频");
                } else {
                    if (editComponent.getImageCount() < PublishActivity.defaultType) {
                        Intent intent = new Intent(getActivity(),
                                SearchImageActivity.class);
                        intent.putExtra("isList", true);
                        intent.putExtra("count", editComponent.getImageCount());
                        intent.putExtra("maxCount", PublishActivity.defaultType);
                        // The keyword shown on the button is passed as the initial search term; it
                        // may still be the value set before loadShowKeyword answered.
                        intent.putExtra("search_image_key", publishData.show_keyword);
                        startActivity(intent);
                        MobclickAgent.onEvent(context, "answ_release_pic_search_click");
                    } else {
                        ToastUtil.show(context,
                                "最多只能添加" + PublishActivity.defaultType + "张图片");
                    }
                }
            }
        });
        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Images block the video picker, and a video already present blocks a second one,
                // so at most one video can be chosen.
                if (editComponent.getImageCount() > 0) {
                    // 当图片存在的时候，提示 不能同时选择图片和视频
                    ToastUtil.show(context, "不能同时选择图片和视频");
                } else if (editComponent.getVideoCount() > 0) {
                    // 当Video存在时，提示 不能选择两个视频
                    ToastUtil.show(context, "最多只能选取一个视频");
                } else {
                    if (!isLaunchingVideoPicker) {
                        // Tapping the camera marks the video guide as seen, so onResume dismisses
                        // the guide tip instead of showing it again.
                        PrefsUtil.put(context, ErrorMessages.VIDEO_GUIDE_SHOWN, true);
                        isLaunchingVideoPicker = true;
                        // The gallery opens in single-item video mode, unlike the list mode used
                        // for photos.
                        Intent intent = new Intent(getActivity(), GalleryActivity.class);
                        intent.putExtra("isList", false);
                        intent.putExtra("is_video", true);
                        startActivity(intent);
                        isLaunchingVideoPicker = false;
                    }
                }

            }
        });
        // Runs after all views are bound because it sets the search button text and visibility of
        // views assigned above.
        restoreEditorContent();

    }

    /**
     * Set around launching the video picker; since it is reset right after startActivity returns,
     * it only matters within that one click.
     */
    private boolean isLaunchingVideoPicker;

    /**
     * 更新一些按钮是否可点击
     */
    private void updateMediaButtons() {

        // Three states, checked in order: a video disables every media button; images disable only
        // the video button; no media enables everything. The "select" drawables are the greyed
        // look for disabled buttons.
        if (editComponent.getVideoCount() > 0) {
            // 当视频存在的时候，不能编辑和添加图片

            searchImageButton.setEnabled(false);
            videoButton.setEnabled(false);
            selectPhotoButton.setEnabled(false);
            searchImageButton.setBackgroundResource(R.drawable.search_image_icon_select);
            videoButton.setImageResource(R.drawable.publish_video_enter_btn_select);
            selectPhotoButton.setImageResource(R.drawable.publish_photo_icon_select);
            searchImageButton.setTextColor(context.getResources()
                    .getColor(R.color.cl66333333));
        } else if (editComponent.getImageCount() > 0) {
            searchImageButton.setEnabled(true);
            videoButton.setEnabled(false);
            selectPhotoButton.setEnabled(true);
            searchImageButton.setBackgroundResource(R.drawable.search_image_icon);
            videoButton.setImageResource(R.drawable.publish_video_enter_btn_select);
            selectPhotoButton.setImageResource(R.drawable.publish_photo_icon_n);
            searchImageButton.setTextColor(context.getResources()
                    .getColor(R.color.cl333333));
        } else {
            searchImageButton.setEnabled(true);
            videoButton.setEnabled(true);
            selectPhotoButton.setEnabled(true);
            searchImageButton.setBackgroundResource(R.drawable.search_image_icon);
            videoButton.setImageResource(R.drawable.publish_video_enter_btn);
            selectPhotoButton.setImageResource(R.drawable.publish_photo_icon_n);
            searchImageButton.setTextColor(context.getResources()
                    .getColor(R.color.cl333333));
        }
    }

    @Override
    protected void onTagsSelected(ArrayList<NewTagInfo> tags) {

    }

    /**
     * 恢复编辑内容（修改回答时的原内容或未提交的草稿），并按来源设置按钮的显示
     */
    private void restoreEditorContent() {
        // Concatenating with "" turns the keyword into a string, including when it is null.
        searchImageButton.setText("" + publishData.show_keyword);
        // Edit mode loads the existing answer text and turns each stored file path into a file URI
        // photo; new answers load a draft instead.
        if (publishData.isUpdate == 1) {
            titleEditText.setText(publishData.publish_title);
            editComponent.setText(publishData.publish_content);
            ArrayList<PhotoInfo> photoList = new ArrayList<PhotoInfo>();
            for (String filePath : publishData.filePath) {
                PhotoInfo photoInfo = new PhotoInfo();
                photoInfo.uri = Uri.parse("file://" + filePath);
                photoInfo.path = filePath;
                photoList.add(photoInfo);
            }
            editComponent.setPhotos(photoList);
        } else {
            // 恢复保存的文本内容
            publishContent = "publish_answer" + UserManager.getInstance()
                    .getUid() + publishData.question_id;
            String content = PrefsUtil.get(context, publishContent, "");
            if (!TextUtils.isEmpty(content)) {
                editComponent.setRichText(content);
                // The draft is cleared right after loading so it is restored only once unless
                // saved again on cancel.
                PrefsUtil.put(context, publishContent, "");
            }
        }
        // For the "dongyifa" source, image search and video are hidden and the image limit is
        // forced to 1; this writes a static field of PublishActivity, so the limit affects any
        // code reading it afterwards.
        if (publishData.from != null && publishData.from.equals("dongyifa")) {
            searchImageButton.setVisibility(View.GONE);
            cameraButton.setVisibility(View.GONE);
            PublishActivity.defaultType = 1;
        } else {
            searchImageButton.setVisibility(View.VISIBLE);
            cameraButton.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Recomputes the overflow shown in tipsText after each text change.
     */
    private TextWatcher contentWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            updateWordCount();
        }
    };


    @Override
    public void onResume() {
        super.onResume();
        boolean isGuideShown = PrefsUtil.get(context, ErrorMessages.VIDEO_GUIDE_SHOWN, false);
        // The guide tip points at the camera button, so it is delayed 800 ms to let the layout
        // settle; for "dongyifa" the button is hidden, so the tip is dismissed instead.
        if (!isGuideShown) {
            ThreadHelper.runDelayed(new Runnable() {
                @Override
                public void run() {
                    if(publishData.from != null && publishData.from.equals("dongyifa")){
                        TipsUtil.dismissTips();
                    }else {
                        TipsUtil.showTips(context, cameraButton,
                                rootView.findViewById(R.id.tv_popup_tips));
                    }
                }
            }, 800);
        } else {
            // 如果已经显示，隐藏掉
            TipsUtil.dismissTips();
        }

    }

    @Override
    public void onDestroy() {
        // 隐藏掉弹框
        TipsUtil.hideTips();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The keyboard is closed and the loading dialog dismissed when the screen loses the
        // foreground so neither outlives the visible page.
        DensityUtil.hideKeyboard(context, editComponent);
        if (popupDialog != null) {
            popupDialog.dismiss();
        }
    }

    @Override
    protected void onPhotosSelected(ArrayList<PhotoInfo> photos) {
        // The editor receives the whole selected list through setPhotos.
        editComponent.setPhotos(photos);
    }


    /**
     * 视频选择
     */
    @Override
    protected void onVideosSelected(ArrayList<VideoInfo> videos) {
        // The editor's video list later drives the submit path: a non-empty list routes the submit
        // to uploadVideo.
        editComponent.setVideos(videos);

    }

    @Override
    protected void onCategorySelected(MainCategory category) {

    }

    /**
     * 做字数的更新
     */
    private void updateWordCount() {
        // Empty text means within the limit; only overflow is shown.
        String remaining = "";
        int length = editComponent.getContent()
                .trim()
                .length();
        int wordCount = 2000;
        if (length > wordCount) {
            // The result is negative: with 2005 trimmed characters this gives 2000 - 2005 = -5,
            // displayed as "-5".
            int exceed = wordCount - length;
            remaining = "" + exceed;
        }
        tipsText.setText(remaining);
    }

    /**
     * 上传视频操作，主要是获取第一张缩略图返回
     */
    private void uploadVideo(final Map<String, String> params, final List<String> list) {
        if (!isUploadingVideo) {
            isUploadingVideo = true;
            // Only the first video in the list is published, matching the one-video limit set by
            // the pickers.
            String videoUrl = list.get(0);
            NewVideo video = null;
            // Only an edited answer that already had a video supplies an original to compare
            // against.
            if (publishData.isUpdate == 1 && publishData.isVideo) {
                video = publishData.videos.get(0);
            }
            Logger.d(videoUrl);
            // 修改回答时仍是原来的视频，则直接复用原有信息
            if (publishData.isUpdate == 1 && video != null && video.getVideoUrl().equals(videoUrl)) {
                PublishVideoData videoData = new PublishVideoData();
                videoData.fileName = "";
                videoData.filePath = videoUrl;
                videoData.duration = video.getVideoDuration();
                // Bucket and sign come from videoSign, which requestVideoSign in onActivityCreated
                // must have filled before a video submit.
                videoData.bucket = videoSign.getData().getBucket();
                videoData.sign = videoSign.getData().getSign();
                videoData.isNeed = true;
                videoData.image_url = video.getVideoPic();
                final List<String> photos = new ArrayList<>();
                photos.add("");
                publishUpdatedVideo(context, videoData, params, photos);
                isUploadingVideo = false;
            } else {
                final PublishVideoData videoData = new PublishVideoData();
                videoData.fileName = "";
                videoData.filePath = videoUrl;
                // A new video's duration and first-frame thumbnail are read from the local file;
                // the thumbnail goes in as the single photo entry.
                videoData.duration = VideoUtil.getDuration(videoUrl);
                videoData.bucket = videoSign.getData().getBucket();
                videoData.sign = videoSign.getData().getSign();
                final List<String> photos = new ArrayList<>();
                photos.add(VideoUtil.getThumbnail(videoUrl));
                if (publishData.isUpdate == 1) {
                    publishUpdatedVideo(context, videoData, params, photos);
                } else {
                    publishNewVideo(context, videoData, params, photos);
                }
                // The guard is reset once the publish call returns, not when the request
                // completes.
                isUploadingVideo = false;
            }


        }
    }

}
