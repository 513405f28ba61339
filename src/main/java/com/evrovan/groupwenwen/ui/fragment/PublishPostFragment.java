/*
 * Runs the screen for writing a post: a title field plus a rich editor that holds text and either
 * photos or one video. Setup happens in a fixed order: views are inflated, then onActivityCreated
 * binds them and attaches listeners in registerReceivers, which ends by filling in edit data or a
 * saved draft. While the user types, focus and text listeners keep one shared tips counter, the
 * submit button's enabled state and the photo/video buttons in step with the content. Submitting
 * checks title and content lengths and either opens the tag picker or calls publishPost.
 * publishPost gathers request parameters and sends them through the inherited publish or modify
 * calls, taking a video path when a video is attached. Leaving with unsaved text shows a dialog
 * that can store the text as a draft.
 */
package com.evrovan.groupwenwen.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrorex.constant.MessageStrings;
import com.ralrorex.util.DraftStore;
import com.ralrorex.util.Logger;
import com.ralrorex.model.distinct.MainCategory;
import com.ralrorex.model.distinct.NewTagInfo;
import com.ralrorex.model.distinct.NewVideo;
import com.ralrorex.model.distinct.PhotoInfo;
import com.ralrorex.model.distinct.PublishVideoData;
import com.ralrorex.model.distinct.VideoInfo;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.core.account.UserManager;
import com.evrovan.groupwenwen.ui.activity.GalleryActivity;
import com.evrovan.groupwenwen.ui.activity.PopActivity;
import com.evrovan.groupwenwen.ui.activity.PublishActivity;
import com.evrovan.groupwenwen.util.DialogUtils;
import com.evrovan.groupwenwen.util.DisplayUtil;
import com.evrovan.groupwenwen.util.MediaUtil;
import com.evrovan.groupwenwen.util.ToastUtil;
import com.evrovan.groupwenwen.util.ViewVisibilityUtil;
import com.rockerhieu.emojicon.EmojiconEditText;
import com.evrovan.groupwenwen.view.SGTagViewGroup;
import com.evrovan.groupwenwen.view.SogouEditComponent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发布文章Fragment
 */
public class PublishPostFragment extends PublishAbsFragment {

    private ImageView cameraButton;
    private ImageView photoButton;
    private ImageView cancelView;
    private TextView submitView;
    private TextView titleView;
    /**
     * One counter view is shared: it shows the title count while the title has focus and the
     * content count otherwise.
     */
    private TextView tipsView;
    private EmojiconEditText editText;
    private SogouEditComponent editComponent;
    private View rootView;
    /**
     * Guard around starting the gallery so one click handler run cannot start it twice.
     */
    private boolean isOpeningGallery;
    private SGTagViewGroup tagView;
    private LayoutInflater inflater;
    /**
     * True while the title field has focus; decides which counter tipsView shows.
     */
    private boolean isEditorFocused;
    // 视频上传中标志位
    private boolean isUploadingVideo;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is not attached to the container here; the fragment framework adds the returned
        // view itself.
        return inflater.inflate(R.layout.publish_editor_fragment, null, false);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must run here and not in onCreateView, because it reads getView(), which is only set
        // after onCreateView has returned.
        registerReceivers();
        MobclickAgent.onEvent(activityContext, "tiezi_release_pv");
        // Fetches the bucket and sign that publishVideo later reads from videoSign.
        loadVideoSign();
    }

    @Override
    protected void onPhotos(ArrayList<PhotoInfo> infos) {
        // 返回图片列表
        editComponent.addPhotos(infos);
    }

    @Override
    protected void onVideos(ArrayList<VideoInfo> infos) {
        // 返回视频列表
        editComponent.addVideos(infos);
    }

    @Override
    protected void onMainCategory(MainCategory category) {
        // A chosen category supplies the topic id that publishPost sends as topic_ids.
        publishPost(category.getTagInfo().getCid());
    }

    @Override
    protected void onTags(ArrayList<NewTagInfo> list) {
        // Replaces the whole tag list and redraws it in publish mode, so tags can still be added.
        this.tags = list;
        tagView.setTags(this.tags, inflater, SGTagViewGroup.TYPE_PUBLISH);
    }

    @Override
    public void hideActivityLoading() {
        MobclickAgent.onEvent(activityContext, "release_cancel_click");
        // In edit mode the confirmation dialog always appears. For a new post it appears only when
        // the title or the body holds text.
        if (publishData.isUpdate == 1) {
            DialogUtils.showTwoButtonDialog(activityContext,
                    "确定要退出编辑吗？",
                    "取消", "确定", null,
                    new DialogUtils.CancelListener() {
                        @Override
                        public void onCancel() {
                            // Title and body are saved separately under sourceId and sourceName,
                            // so either one can come back on its own. Empty parts are not written.
                            if (!TextUtils.isEmpty(editText.getText())) {
                                DraftStore.putString(activityContext, sourceId,
                                        editText.getText().toString());
                            }
                            if (!TextUtils.isEmpty(editComponent.getRichText())) {
                                DraftStore.putString(activityContext, sourceName,
                                        editComponent.getRichText());
                            }
                            PublishPostFragment.super.hideActivityLoading();
                        }
                    });
        } else {
            if (!TextUtils.isEmpty(editText.getText()) ||
                    !TextUtils.isEmpty(editComponent.getRichText())) {
                DialogUtils.showTwoButtonDialog(activityContext,
                        "确定要退出编辑吗？",
                        "取消", "确定", null,
                        new DialogUtils.CancelListener() {
                            @Override
                            public void onCancel() {
                                if (!TextUtils.isEmpty(editText.getText())) {
                                    DraftStore.putString(activityContext, sourceId,
                                            editText.getText().toString());
                                }
                                if (!TextUtils.isEmpty(editComponent.getRichText())) {
                                    DraftStore.putString(activityContext, sourceName,
                                            editComponent.getRichText());
                                }
                                PublishPostFragment.super.hideActivityLoading();
                            }
                        });
            } else {
                super.hideActivityLoading();
            }
        }
    }

    /**
     * Despite its name, this binds every view, wires all listeners and loads the initial content.
     * Each listener relies on the fields assigned here.
     */
    private void registerReceivers() {
        rootView = getView();

        inflater = LayoutInflater.from(activityContext);

        cancelView = (ImageView) rootView.findViewById(R.id.id_publish_cancel);
        submitView = (TextView) rootView.findViewById(R.id.tv_top_submit);
        titleView = (TextView) rootView.findViewById(R.id.tv_top_title);
        editText = (EmojiconEditText) rootView.findViewById(R.id.et);
        tagView = (SGTagViewGroup) rootView.findViewById(R.id.tag_view);
        cameraButton = (ImageView) rootView.findViewById(R.id.id_publish_camera);
        tipsView = (TextView) rootView.findViewById(R.id.id_publish_tips);
        editComponent = (SogouEditComponent) rootView.findViewById(R.id.id_component_view);
        photoButton = (ImageView) rootView.findViewById(R.id.id_publish_select_photo);

        // Starts the editor with one text block at position 0, so the body has somewhere for
        // typing to go.
        editComponent.addTextComponent(0);

        editComponent.setonChangeListener(new SogouEditComponent.ChangeListener() {
            @Override
            public void onChanged() {
                // Whenever the editor content changes, the photo and video buttons are re-enabled
                // or disabled to match what is attached now.
                unregisterReceivers();
            }
        });

        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    isEditorFocused = true;
                    if (editComponent != null) {
                        // Clears focus inside the rich editor so that only the title counts as
                        // focused.
                        editComponent.resetFocus();
                    }
                    tipsView.setVisibility(View.VISIBLE);
                    // Media cannot be added while the title is focused. Both buttons are disabled
                    // and show their greyed images.
                    photoButton.setEnabled(false);
                    cameraButton.setEnabled(false);

                    cameraButton.setImageResource(R.drawable.publish_video_enter_btn_select);
                    photoButton.setImageResource(R.drawable.publish_photo_icon_select);

                    updateTitleCounter();
                } else {
                    isEditorFocused = false;
                    tipsView.setVisibility(View.VISIBLE);
                    updateContentCounter();
                    // When the title loses focus, the media buttons go back to the state that the
                    // current attachments allow.
                    unregisterReceivers();
                }
            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(activityContext, "release_cancel_click");
                // Same exit flow as hideActivityLoading: always confirm in edit mode, and confirm
                // only when there is text for a new post.
                if (publishData.isUpdate == 1) {
                    DialogUtils.showTwoButtonDialog(activityContext,
                            "确定要退出编辑吗？",
                            "取消", "确定", null,
                            new DialogUtils.CancelListener() {
                                @Override
                                public void onCancel() {
                                    if (!TextUtils.isEmpty(editText.getText())) {
                                        DraftStore.putString(activityContext, sourceId,
                                                editText.getText().toString());
                                    }
                                    if (!TextUtils.isEmpty(editComponent.getRichText())) {
                                        DraftStore.putString(activityContext, sourceName,
                                                editComponent.getRichText());
                                    }
                                    PublishPostFragment.super.hideActivityLoading();
                                }
                            });
                } else {
                    if (!TextUtils.isEmpty(editText.getText()) ||
                            !TextUtils.isEmpty(editComponent.getRichText())) {
                        DialogUtils.showTwoButtonDialog(activityContext,
                                "确定要退出编辑吗？",
                                "取消", "确定", null,
                                new DialogUtils.CancelListener() {
                                    @Override
                                    public void onCancel() {
                                        if (!TextUtils.isEmpty(editText.getText())) {
                                            DraftStore.putString(activityContext, sourceId,
                                                    editText.getText().toString());
                                        }
                                        if (!TextUtils.isEmpty(editComponent.getRichText())) {
                                            DraftStore.putString(activityContext, sourceName,
                                                    editComponent.getRichText());
                                        }
                                        PublishPostFragment.super.hideActivityLoading();

                                    }
                                });
                    } else {
                        PublishPostFragment.super.hideActivityLoading();
                    }
                }
            }
        });

        photoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Photos and a video cannot be mixed. An attached video blocks photo selection
                // before the count limit is even checked.
                if (editComponent.getVideoCount() > 0) {
                    ToastUtil.show(activityContext,
                            "不能同时选择图片和视频");
                } else if (editComponent.getImageCount() >= PublishActivity.maxSelectCount) {
                    ToastUtil.show(activityContext,"最多只能添加" + PublishActivity.maxSelectCount + "张图片");
                } else {
                    if (!isOpeningGallery) {
                        isOpeningGallery = true;
                        Intent intent = new Intent(getActivity(),
                                GalleryActivity.class);
                        intent.putExtra("isList", true);
                        intent.putExtra("maxCount", PublishActivity.maxSelectCount);
                        // The gallery is told how many images are already attached, so it can
                        // limit new picks to what remains of maxSelectCount.
                        intent.putExtra("count", editComponent
                                .getImageCount());
                        startActivity(intent);
                        isOpeningGallery = false;
                    }
                }
            }
        });

        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MobclickAgent.onEvent(activityContext, "release_tiezi_click");

                // The title is checked after trimming. A title of 51 or more characters is
                // rejected before any other check runs.
                String title = editText.getText().toString().trim();
                if (title.length() > 50) {
                    ToastUtil.show(activityContext, "标题超字数啦！");
                } else {
                    // An empty title is allowed, but 1 or 2 characters are not. For example, "ab"
                    // has length 2 and stops here with a toast.
                    if (title.length() > 0 && title.length() < 3) {
                        ToastUtil.show(activityContext, "标题字数不能少于3个哦");
                        return;
                    }
                    String content = editComponent.getContent();
                    // Content must be 6 to 2000 characters. For example, a 5-character body is
                    // rejected and a 2001-character one is rejected too.
                    if (content.length() < 6) {
                        ToastUtil.show(activityContext, "内容描述不能少于6个字噢");
                    } else if (content.length() > 2000) {
                        ToastUtil.show(activityContext, "内容超字数啦！");
                    } else {
                        // When tags are chosen on a separate screen, submitting opens PopActivity
                        // instead of publishing. Otherwise the stored category id is sent right
                        // away.
                        if (publishData.isShowTag) {
                            Intent intent = new Intent(activityContext, PopActivity.class);
                            startActivity(intent);
                        } else {
                            publishPost(publishData.category_id);
                        }
                    }
                }
            }
        });

        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only one video is allowed and no photos may be present, so both counts must be
                // zero to open the video picker.
                if (editComponent.getImageCount() > 0) {
                    ToastUtil.show(activityContext, "不能同时选择图片和视频");
                } else if (editComponent.getVideoCount() > 0) {
                    ToastUtil.show(activityContext, "最多只能选取一个视频");
                } else {
                    if (!isOpeningGallery) {
                        // Records that the video entry has been used, under the publishVideoTips
                        // key.
                        DraftStore.putBoolean(activityContext, MessageStrings.publishVideoTips, true);
                        isOpeningGallery = true;
                        Intent intent = new Intent(getActivity(),
                                GalleryActivity.class);
                        intent.putExtra("isList", true);
                        intent.putExtra("is_video", true);
                        // The gallery opens in video mode and is limited to a single pick.
                        intent.putExtra("maxCount", 1);
                        startActivity(intent);
                        isOpeningGallery = false;
                    }
                }
            }
        });

        editComponent.setOnWordsCountChangeListener(new SogouEditComponent.WordsCountListener() {
            @Override
            public void onWordsCountChanged(EditText editText, int count) {
                // While the title is focused the tips view shows the title count, so changes to
                // the body's word count update it only when the title is not focused.
                if (!isEditorFocused) {
                    tipsView.setVisibility(View.VISIBLE);
                    updateContentCounter();
                }
            }
        });
        // Runs last because it fills the views bound above and adds the title watcher.
        loadDraftOrData();

    }

    private void publishPost(String cid) {
        Map<String, String> params = new HashMap<String, String>();
        // The emptiness check is done on the untrimmed text, but the stored value is trimmed.
        if (!TextUtils.isEmpty(editText.getText().toString())) {
            params.put("title", editText.getText().toString().trim());
        }
        if (!TextUtils.isEmpty(editComponent.getRichText())) {
            // Sends the rich text markup, while the length checks in the submit handler use
            // getContent.
            params.put("content", editComponent.getRichText());
        }
        if (!TextUtils.isEmpty(cid)) {
            params.put("topic_ids", cid);
        }
        // Tag ids are joined with commas and no trailing comma. For example, tags with ids 3, 7
        // and 9 give "3,7,9".
        if (publishData.tags != null && publishData.tags.size() > 0) {
            StringBuilder stringBuilder = new StringBuilder();
            ArrayList<NewTagInfo> mList = publishData.tags;
            for (int i = 0; i < mList.size(); i++) {
                if (i == (mList.size() - 1)) {
                    stringBuilder.append(mList.get(i).getTag_id());
                } else {
                    stringBuilder.append(mList.get(i).getTag_id()).append(",");
                }

            }
            params.put("tag_ids", stringBuilder.toString());
        }
        if (publishData.isUpdate == 1) {
            // Adding an id marks the request as an edit of the existing article.
            params.put("id", publishData.article_id);
        }
        // 上传视频
        if (editComponent.getVideoList() != null && editComponent.getVideoList().size() > 0) {
            // With a video attached, publishing goes entirely through publishVideo. Otherwise the
            // images are sent with a plain publish or modify call.
            publishVideo(params, editComponent.getVideoList());
        } else {
            // 编辑发布
            if (publishData.isUpdate == 1) {
                modifyArticle(activityContext, params,
                        editComponent.getImageList());
            } else {
                // 普通发布
                publishArticle(activityContext, params,
                        editComponent.getImageList());
            }
        }
    }

    /**
     * Sets the media buttons from the attachments. With a video, both are disabled. With photos,
     * only the camera is disabled so more photos can be added. With nothing attached, both are
     * enabled.
     */
    private void unregisterReceivers() {
        if (editComponent.getVideoCount() > 0) {
            cameraButton.setEnabled(false);
            photoButton.setEnabled(false);
            cameraButton.setImageResource(R.drawable.publish_video_enter_btn_select);
            photoButton.setImageResource(R.drawable.publish_photo_icon_select);

        } else if (editComponent.getImageCount() > 0) {
            cameraButton.setEnabled(false);
            photoButton.setEnabled(true);
            cameraButton.setImageResource(R.drawable.publish_video_enter_btn_select);
            photoButton.setImageResource(R.drawable.publish_photo_icon_n);

        } else {
            cameraButton.setEnabled(true);
            photoButton.setEnabled(true);
            cameraButton.setImageResource(R.drawable.publish_video_enter_btn);
            photoButton.setImageResource(R.drawable.publish_photo_icon_n);

        }
    }

    // 上传视频
    private void publishVideo(Map<String, String> params, List<String> videoList) {
        // isUploadingVideo stops a second call from building another upload while this call is
        // still running.
        if (!isUploadingVideo) {
            isUploadingVideo = true;
            // Only the first video in the list is used, which matches the one-video limit on the
            // camera button.
            String filePath = videoList.get(0);
            NewVideo newVideo = null;
            // When an existing video post is being edited, its first saved video is the one to
            // compare against.
            if (publishData.isUpdate == 1 && publishData.isVideo) {
                newVideo = publishData.videos.get(0);
            }
            Logger.logError(filePath);
            // If the attached path still equals the saved video URL, the video was not replaced.
            // Its saved duration and cover image are reused instead of being read from a file.
            if (publishData.isUpdate == 1 && newVideo != null && newVideo.getVideoUrl().equals(filePath)) {
                PublishVideoData publish = new PublishVideoData();
                publish.fileName = "";
                publish.filePath = filePath;
                publish.duration = newVideo.getVideoDuration();
                publish.bucket = videoSign.getData().getBucket();
                publish.sign = videoSign.getData().getSign();
                // Marks this request as reusing the saved video and cover image.
                publish.isNeed = true;
                publish.image_url = newVideo.getVideoPic();
                List<String> filePaths = new ArrayList<>();
                // A single empty string takes the place of the thumbnail file, because no new
                // cover is created for an unchanged video.
                filePaths.add("");
                modifyArticleWithVideo(activityContext, publish, params,
                        filePaths);
                isUploadingVideo = false;
            } else {
                PublishVideoData publish = new PublishVideoData();
                publish.fileName = "";
                publish.filePath = filePath;
                // A newly picked file has its duration read and its thumbnail created locally, and
                // that thumbnail is the one file path passed on.
                publish.duration = MediaUtil.getDuration(filePath);
                publish.bucket = videoSign.getData().getBucket();
                publish.sign = videoSign.getData().getSign();
                List<String> filePaths = new ArrayList<>();
                filePaths.add(MediaUtil.createThumbnail(filePath, getContext().getApplicationContext()));
                if (publishData.isUpdate == 1) {
                    modifyArticleWithVideo(activityContext, publish, params,
                            filePaths);
                } else {
                    publishArticleWithVideo(activityContext, publish, params,
                            filePaths);
                }
                isUploadingVideo = false;
            }
        }
    }


    private void loadDraftOrData() {
        // The header shows the supplied title or, when none is given, a fixed default heading.
        if (!TextUtils.isEmpty(publishData.title)) {
            titleView.setText(publishData.title);
        } else {
            titleView.setText("发布文章");
        }
        // Tags are shown inline only when they are not chosen on the separate tag screen.
        if (!publishData.isShowTag) {
            tagView.setVisibility(View.VISIBLE);
            if (publishData.tag != null && publishData.tag.size() > 0) {
                for (NewTagInfo tag : publishData.tag) {
                    // Preset tags are marked deletable before they are added to the shared tags
                    // list.
                    tag.isDelete = true;
                }
                tags.addAll(publishData.tag);
            }
            // In TYPE_PUBLISH mode the tag view also lets the user add tags. Otherwise the
            // two-argument setTags is used.
            if (publishData.isShowAddTag) {
                tagView.setTags(tags, inflater, SGTagViewGroup.TYPE_PUBLISH);
            } else {
                tagView.setTags(tags, inflater);
            }
        } else {
            tagView.setVisibility(View.GONE);
        }
        // Edit mode fills the fields from the post being changed. A new post restores any saved
        // draft instead.
        if (publishData.isUpdate == 1) {
            editText.setText(publishData.publish_title);
            if (publishData.isVideo) {
                ArrayList<NewVideo> list = publishData.videos;
                if (list != null && list.size() > 0) {
                    for (NewVideo video : list) {
                        VideoInfo vo = new VideoInfo();
                        vo.path = video.getVideoUrl();
                        // Each saved video becomes a VideoInfo whose path is the remote URL.
                        // publishVideo later compares that path to decide whether the video was
                        // replaced.
                        vo.uri = Uri.parse(video.getVideoPic());
                        vo.duration = video.getVideoDuration();
                        editComponent.setVideoInfo(vo);
                    }
                }
            }
            editComponent.setRichText(publishData.publish_content);

        } else {
            // Draft keys join the user id and the category id. For example, uid "42" and category
            // "7" give "publish_posttitle427" for the title and "publish_post427" for the body.
            sourceId = "publish_posttitle" + UserManager.getInstance().getUid() + publishData.category_id;
            String content = DraftStore.getString(activityContext, sourceId, "");
            if (!TextUtils.isEmpty(content)) {
                editText.setText(content);
                // The draft is cleared as soon as it is read, so it is restored only once unless
                // it is saved again on exit.
                DraftStore.putString(activityContext, sourceId, "");
                editText.setSelection(content.length());
            }
            sourceName = "publish_post" + UserManager.getInstance().getUid() + publishData.category_id;
            String text = DraftStore.getString(activityContext, sourceName, "");
            if (!TextUtils.isEmpty(text)) {
                editComponent.setRichText(text);
                DraftStore.putString(activityContext, sourceName, "");
            }
        }

        // The watcher is added after any restored title has been set, so filling the field here
        // does not run it.
        editText.addTextChangedListener(titleWatcher);
        // Taking focus runs the focus listener, which disables the media buttons and shows the
        // title counter right away.
        editText.requestFocus();
        // With the tag screen enabled, the submit button reads as a "next step" label instead of
        // "publish".
        if (publishData.isShowTag) {
            submitView.setText("下一步");
        } else {
            submitView.setText("发布");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        // Hides the soft keyboard tied to the title field before the fragment pauses.
        DisplayUtil.hideSoftInput(activityContext, editText);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Clears the target held by ViewVisibilityUtil so it is not kept after the fragment is
        // destroyed.
        ViewVisibilityUtil.clearTarget();
        super.onDestroy();
    }

    private TextWatcher titleWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Reacts only while the title is focused. Body changes update the counter through the
            // word-count listener instead.
            if (isEditorFocused) {
                tipsView.setVisibility(View.VISIBLE);
                updateTitleCounter();
            }

        }
    };

    private void updateTitleCounter() {
        String num = "";
        int length = editText.getText().toString().trim().length();
        // Submit stays disabled only when both the trimmed title and the trimmed body are empty.
        // One character in either one enables it.
        if ((length + editComponent.getContent().trim().length()) == 0) {
            submitView.setEnabled(false);
        } else {
            submitView.setEnabled(true);
        }
        // Over the limit, only the number is shown in red. For example, 53 characters render as a
        // red "53" followed by "/50".
        if (length > 50) {
            num = "<font color='#F54D31'>" + length + "</font>/50";
        } else {
            num = length + "/50";
        }
        tipsView.setText(Html.fromHtml(num));
    }

    private void updateContentCounter() {
        String num = "";
        int tLength = editText.getText().toString().trim().length();
        int length = editComponent.getContent().trim().length();
        // Same enable rule as the title counter, but the displayed count is the body length
        // against 2000. For example, 2003 shows a red "2003" followed by "/2000".
        if ((length + tLength) == 0) {
            submitView.setEnabled(false);
        } else {
            submitView.setEnabled(true);
        }
        if (length > 2000) {
            num = "<font color='#F54D31'>" + length + "</font>/2000";
        } else {
            num = length + "/2000";
        }
        tipsView.setText(Html.fromHtml(num));
    }
}
