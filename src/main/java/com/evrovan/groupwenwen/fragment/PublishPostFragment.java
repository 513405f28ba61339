/*
 * Runs a post editor that collects a title, a rich-text body, tags and either images or one video,
 * checks their lengths, and passes the result to the parent fragment's create, update or
 * video-upload routines. onActivityCreated binds the views in initViews, which finishes with
 * fillData. fillData loads either the post being edited, when publishData.isUpdate is 1, or a
 * draft saved under a preference key built from the user id and category. On submit the code
 * validates the input, then either opens PopActivity or calls submitPost, which picks the image
 * path or the video path. The edit component's change listener keeps the media buttons in step
 * with what the post holds, and the click handlers refuse to mix images with a video.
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
import com.evrovan.groupwenwen.activity.PopActivity;
import com.evrovan.groupwenwen.activity.PublishActivity;
import com.evrovan.groupwenwen.activity.SearchImageActivity;
import com.evrovan.groupwenwen.app.ThreadHelper;
import com.evrovan.groupwenwen.dialog.LoadingDialog;
import com.evrovan.groupwenwen.model.MainCategory;
import com.evrovan.groupwenwen.model.NewTagInfo;
import com.evrovan.groupwenwen.model.NewVideo;
import com.evrovan.groupwenwen.model.PhotoInfo;
import com.evrovan.groupwenwen.model.PublishVideoData;
import com.evrovan.groupwenwen.model.VideoInfo;
import com.evrovan.groupwenwen.util.ToastUtil;
import com.evrovan.groupwenwen.util.UserManager;
import com.evrovan.groupwenwen.util.VideoUtil;
import com.evrovan.groupwenwen.util.ErrorMessages;
import com.evrovan.groupwenwen.util.DialogUtil;
import com.evrovan.groupwenwen.util.DensityUtil;
import com.evrovan.groupwenwen.util.TipsUtil;
import com.evrovan.groupwenwen.util.Logger;
import com.evrovan.groupwenwen.util.PrefsUtil;
import com.evrovan.groupwenwen.view.SGTagViewGroup;
import com.evrovan.groupwenwen.view.SogouEditComponent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PublishPostFragment extends PublishAbsFragment {

    private View rootView;
    private TextView tipsText;
    private TextView submitButton;
    private ImageView cancelButton;
    private LinearLayout photoButton;
    private EmojiconEditText titleEditText;
    private LayoutInflater layoutInflater;
    private SogouEditComponent editComponent;
    /**
     * galleryOpening guards against launching a picker twice from one click handler;
     * videoProcessing makes a second submitVideo call return at once while one is running.
     */
    private boolean galleryOpening, videoProcessing;
    private TextWatcher contentWatcher, titleWatcher;
    private LoadingDialog popupDialog;
    private TextView titleNameText;
    private SGTagViewGroup tagViewGroup;
    private TextView searchImageButton;
    private ImageView videoEnterButton;
    private ImageView cameraButton, selectPhotoButton;

    /**
     * The watchers are built here, before any view exists; titleWatcher is attached to the title
     * field at the end of fillData.
     */
    public PublishPostFragment() {
        contentWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateContentCount();
            }
        };
        titleWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateTitleCount();
            }
        };
    }

    /**
     * Shows how far the trimmed title is over the 140-character limit as a negative number and
     * clears the tip otherwise. For example, 145 characters shows "-5" and 140 shows nothing. It
     * shares tipsText with updateContentCount, so whichever runs last sets the text.
     */
    private void updateTitleCount() {
        String title = titleEditText.getText().toString().trim();
        int titleLen = title.length();
        String tipsStr = "";
        if (titleLen > 140) {
            tipsStr = (140 - titleLen) + "";
        }
        tipsText.setText(tipsStr);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflating with a null root ignores the layout's parent-specific attributes; the views
        // are looked up later through getView in initViews.
        View view = inflater.inflate(R.layout.publish_editor_fragment, null);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews must run here because it reads getView, which exists only after onCreateView
        // has returned. submitVideo later reads videoSign.getData() for the bucket and sign, and
        // requestVideoSign is called here before any submit can happen.
        initViews();
        MobclickAgent.onEvent(activity, "tiezi_release_pv");
        requestVideoSign();
    }

    @Override
    protected void onPhotosSelected(ArrayList<PhotoInfo> photos) {
        editComponent.setPhotos(photos);
    }

    @Override
    protected void onVideosSelected(ArrayList<VideoInfo> videos) {
        editComponent.setVideos(videos);
    }

    /**
     * Submits using the cid from the chosen main category's tag info rather than
     * publishData.category_id.
     */
    @Override
    protected void onMainCategorySelected(MainCategory main) {
        submitPost(main.getTagInfo().getCid());
    }

    private void initViews() {
        rootView = getView();
        layoutInflater = LayoutInflater.from(activity);
        cancelButton = (ImageView) rootView.findViewById(R.id.id_publish_cancel);
        submitButton = (TextView) rootView.findViewById(R.id.id_publish_submit);
        titleNameText = (TextView) rootView.findViewById(R.id.id_publish_title_name);
        titleEditText = (EmojiconEditText) rootView.findViewById(R.id.et);
        tagViewGroup = (SGTagViewGroup) rootView.findViewById(R.id.tag_view);
        photoButton = (LinearLayout) rootView.findViewById(R.id.id_publish_photo_btn);
        cameraButton = (ImageView) rootView.findViewById(R.id.id_publish_camera);
        tipsText = (TextView) rootView.findViewById(R.id.id_publish_tips);
        searchImageButton = (TextView) rootView.findViewById(R.id.id_publish_search_image);
        editComponent = (SogouEditComponent) rootView.findViewById(R.id.id_component_view);
        selectPhotoButton = (ImageView) rootView.findViewById(R.id.id_publish_select_photo);
        videoEnterButton = (ImageView) rootView.findViewById(R.id.id_publish_camera);

        editComponent.setMode(0);
        editComponent.setonChangeListener(new SogouEditComponent.OnContentChangeListener() {
            @Override
            public void onContentChanged() {
                updateMediaButtons();
            }
        });

        // Focusing the title field tells the edit component to show its editor.
        titleEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (editComponent != null) {
                        editComponent.showEditor();
                    }
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(activity, "release_cancel_click");
                // On confirm, a non-empty title and rich text are saved under publishTitle and
                // publishContent. For a new post these are the keys fillData reads, so reopening
                // the editor restores them once. Empty values are not written, so an earlier draft
                // stays in place.
                DialogUtil.showConfirm(activity, "", "确定要退出编辑吗？", new DialogUtil.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        if (!TextUtils.isEmpty(titleEditText.getText())) {
                            PrefsUtil.save(activity, publishTitle, titleEditText.getText().toString());
                        }
                        if (!TextUtils.isEmpty(editComponent.getRichText())) {
                            PrefsUtil.save(activity, publishContent, editComponent.getRichText());
                        }
                        exitEditor();
                    }
                });
            }
        });

        photoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adding images is refused while a video is attached or once the image count
                // reaches PublishActivity.defaultType. For example, with a limit of 9 and 9 images
                // already added, the toast appears and no picker opens.
                if (editComponent.getVideoCount() > 0) {
                    ToastUtil.show(activity, "不能同时选择图片和视频");
                    return;
                }

                if (editComponent.getImageCount() >= PublishActivity.defaultType) {
                    ToastUtil.show(activity, "最多只能添加" + PublishActivity.defaultType + "张图片");
                    return;
                }

                if (!galleryOpening) {
                    galleryOpening = true;
                    // The gallery receives list mode, the maximum and the current image count.
                    Intent intent = new Intent(getActivity(), GalleryActivity.class);
                    intent.putExtra("isList", true);
                    intent.putExtra("maxCount", PublishActivity.defaultType);
                    intent.putExtra("count", editComponent.getImageCount());
                    startActivity(intent);
                    galleryOpening = false;
                }
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(activity, "release_tiezi_click");
                // Checks run in a fixed order and stop at the first failure: empty title, then
                // fewer than 3 characters, then more than 140, all on the trimmed title. Only
                // after that is the content from getContent checked, untrimmed, against 6 and
                // 2000. A 2-character title therefore shows only the 3-character message, and the
                // content is never examined.
                String title = titleEditText.getText().toString().trim();
                if (TextUtils.isEmpty(title)) {
                    ToastUtil.show(getActivity(), "请输入主题", 0);
                    titleEditText.setSelected(true);
                } else if (title.length() < 3) {
                    ToastUtil.show(activity, "标题描述不能少于3个字噢");
                } else if (title.length() > 140) {
                    ToastUtil.show(activity, "标题描述不能超过140个字噢");
                } else {
                    String content = editComponent.getContent();
                    if (content.length() < 6) {
                        ToastUtil.show(activity, "内容描述不能少于6个字噢");
                    } else if (content.length() > 2000) {
                        ToastUtil.show(activity, "内容描述不能超过2000个字噢");
                    } else {
                        // When isShowTag is true, nothing is submitted here and PopActivity is
                        // started instead. Otherwise the post goes out directly with
                        // publishData.category_id, and the submit label set in fillData matches
                        // each case.
                        if (publishData.isShowTag == true) {
                            Intent intent = new Intent(activity, PopActivity.class);
                            startActivity(intent);
                        } else {
                            submitPost(publishData.category_id);
                        }
                    }
                }

            }
        });

        searchImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same video and image-limit checks as the photo button, and also passes
                // publishData.show_keyword as the search term.
                if (editComponent.getVideoCount() > 0) {
                    ToastUtil.show(activity, "不能同时选择图片和视频");
                    return;
                } else {
                    if (editComponent.getImageCount() >= PublishActivity.defaultType) {
                        ToastUtil.show(activity, "最多只能添加" + PublishActivity.defaultType + "张图片");
                        return;
                    } else {
                        Intent intent = new Intent(getActivity(), SearchImageActivity.class);
                        intent.putExtra("isList", true);
                        intent.putExtra("count", editComponent.getImageCount());
                        intent.putExtra("maxCount", PublishActivity.defaultType);
                        intent.putExtra("search_image_key", publishData.show_keyword);
                        startActivity(intent);
                        MobclickAgent.onEvent(activity, "tiezi_release_pic_search_click");
                    }
                }
            }
        });

        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The video picker is refused if any image is present or a video is already
                // attached, so a post holds at most one video.
                if (editComponent.getImageCount() > 0) {
                    ToastUtil.show(activity, "不能同时选择图片和视频");
                    return;
                }

                if (editComponent.getVideoCount() > 0) {
                    ToastUtil.show(activity, "最多只能选取一个视频");
                    return;
                }

                if (!galleryOpening) {
                    // Recording the tip as shown makes onResume hide the camera tip from then on
                    // instead of showing it again.
                    PrefsUtil.save(activity, ErrorMessages.KEY_VIDEO_TIPS_SHOWN, true);
                    galleryOpening = true;
                    Intent intent = new Intent(getActivity(), GalleryActivity.class);
                    intent.putExtra("isList", false);
                    intent.putExtra("is_video", true);
                    startActivity(intent);
                    galleryOpening = false;
                }
            }
        });
        // fillData runs last, after every view and listener is bound, because it writes into those
        // views.
        fillData();
    }

    /**
     * Builds the request fields. The title is trimmed. Content and category_id are added only when
     * they are non-empty. tag_ids is added only when tags are shown in this fragment. article_id
     * is added only in update mode.
     */
    private void submitPost(String categoryId) {
        Map<String, String> postMap = new HashMap<String, String>();
        postMap.put("title", titleEditText.getText().toString().trim());
        if (!TextUtils.isEmpty(editComponent.getRichText())) {
            postMap.put("content", editComponent.getRichText());
        }
        if (!TextUtils.isEmpty(categoryId)) {
            postMap.put("category_id", categoryId);
        }
        if (publishData.isShowTag == false) {
            StringBuilder tagIds = new StringBuilder();
            ArrayList<NewTagInfo> data = tagViewGroup.getTagsData();
            // Joins tag ids with commas and no trailing comma. For example, ids 3, 7 and 9 give
            // "3,7,9", and an empty tag list gives an empty string.
            for (int i = 0; i < data.size(); i++) {
                if (i == data.size() - 1) {
                    tagIds.append(data.get(i).getTag_id());
                } else {
                    tagIds.append(data.get(i).getTag_id());
                    tagIds.append(",");
                }
            }
            postMap.put("tag_ids", tagIds.toString());
        }
        if (publishData.isUpdate == 1) {
            postMap.put("article_id", publishData.article_id);
        }
        // A null or empty video list sends the image list to updatePost or createPost, depending
        // on isUpdate; otherwise the video path is taken.
        if (editComponent.getVideoList() == null || editComponent.getVideoList().size() <= 0) {
            if (publishData.isUpdate == 1) {
                updatePost(activity, postMap, editComponent.getImgList());
            } else {
                createPost(activity, postMap, editComponent.getImgList());
            }
        } else {
            submitVideo(postMap, editComponent.getVideoList());
        }
    }

    /**
     * Three states, checked in order. With a video, search, video entry and photo selection are
     * all disabled and greyed. With images only, video entry alone is disabled. With neither, all
     * three are enabled.
     */
    private void updateMediaButtons() {
        // 是否包含图片，视频
        if (editComponent.getVideoCount() > 0) {
            searchImageButton.setEnabled(false);
            videoEnterButton.setEnabled(false);
            selectPhotoButton.setEnabled(false);
            searchImageButton.setBackgroundResource(R.drawable.search_image_icon_select);
            videoEnterButton.setImageResource(R.drawable.publish_video_enter_btn_select);
            selectPhotoButton.setImageResource(R.drawable.publish_photo_icon_select);
            searchImageButton.setTextColor(activity.getResources().getColor(R.color.cl66333333));
        } else if (editComponent.getImageCount() > 0) {
            searchImageButton.setEnabled(true);
            videoEnterButton.setEnabled(false);
            selectPhotoButton.setEnabled(true);
            searchImageButton.setBackgroundResource(R.drawable.search_image_icon);
            videoEnterButton.setImageResource(R.drawable.publish_video_enter_btn_select);
            selectPhotoButton.setImageResource(R.drawable.publish_photo_icon_n);
            searchImageButton.setTextColor(activity.getResources().getColor(R.color.cl333333));
        } else {
            searchImageButton.setEnabled(true);
            videoEnterButton.setEnabled(true);
            selectPhotoButton.setEnabled(true);
            searchImageButton.setBackgroundResource(R.drawable.search_image_icon);
            videoEnterButton.setImageResource(R.drawable.publish_video_enter_btn);
            selectPhotoButton.setImageResource(R.drawable.publish_photo_icon_n);
            searchImageButton.setTextColor(activity.getResources().getColor(R.color.cl333333));
        }
    }

    /**
     * Only the first path in the list is used. The flag is cleared once the update or upload call
     * returns.
     */
    private void submitVideo(Map<String, String> postMap, List<String> list) {
        if (videoProcessing) {
            return;
        }
        videoProcessing = true;
        String localVideo = list.get(0);
        NewVideo video = null;
        // An existing video is looked up only when editing a video post, so video stays null for
        // new posts and the else branch runs for them.
        if (publishData.isUpdate == 1) {
            if (publishData.isVideo)
                video = publishData.videos.get(0);
        }
        Logger.log(localVideo);
        // When editing, and the path still equals the stored video's URL, the stored duration and
        // cover image are reused, isNeed is set, and a single empty string is passed as the image
        // list. In every other case the duration and thumbnail are read from the local file
        // through VideoUtil.
        if (publishData.isUpdate == 1 && video != null && video.getVideoUrl().equals(localVideo)) {
            PublishVideoData videoData = new PublishVideoData();
            videoData.fileName = "";
            videoData.filePath = localVideo;
            videoData.duration = video.getVideoDuration();
            videoData.bucket = videoSign.getData().getBucket();
            videoData.sign = videoSign.getData().getSign();
            videoData.isNeed = true;

            videoData.image_url = video.getVideoPic();
            List<String> tempList = new ArrayList<String>();
            tempList.add("");
            updateVideo(activity, videoData, postMap, tempList);
            videoProcessing = false;
        } else {
            PublishVideoData videoData = new PublishVideoData();
            videoData.fileName = "";
            videoData.filePath = localVideo;
            videoData.duration = VideoUtil.getDuration(localVideo);
            videoData.bucket = videoSign.getData().getBucket();
            videoData.sign = videoSign.getData().getSign();
            List<String> tempList = new ArrayList<String>();
            tempList.add(VideoUtil.getThumbnail(localVideo));
            if (publishData.isUpdate == 1) {
                updateVideo(activity, videoData, postMap, tempList);
            } else {

                uploadVideo(activity, videoData, postMap, tempList);
            }
            videoProcessing = false;
        }
    }

    private void fillData() {
        titleNameText.setText(publishData.title);
        searchImageButton.setText(publishData.show_keyword + "");
        // Tags are shown only when isShowTag is false. Existing post tags are flagged isDelete and
        // appended to selectedTags before the tag group is rendered, with the extra argument
        // passed only when isShowAddTag is set.
        if (publishData.isShowTag == false) {
            tagViewGroup.setVisibility(View.VISIBLE);
            if (publishData.tag != null && publishData.tag.size() > 0) {
                for (int i = 0; i < publishData.tag.size(); i++) {
                    publishData.tag.get(i).isDelete = true;
                }
                selectedTags.addAll(publishData.tag);
            }

            if (publishData.isShowAddTag) {
                tagViewGroup.setTags(selectedTags, layoutInflater, 0);
            } else {
                tagViewGroup.setTags(selectedTags, layoutInflater);
            }
        } else {
            tagViewGroup.setVisibility(View.GONE);
        }
                if (publishData.isUpdate == 1) {
                        titleEditText.setText(publishData.publish_title);
                        editComponent.setText(publishData.publish_content);
                        ArrayList<PhotoInfo> photos = new ArrayList<PhotoInfo>();
                        for (String path : publishData.filePath) {
                                PhotoInfo info = new PhotoInfo();
                                info.uri = Uri.parse("file://" + path);
                                info.path = path;
                                photos.add(info);
                            }
                        if (publishData.isVideo) {
                                ArrayList<NewVideo> videos = publishData.videos;
                                if (videos != null && videos.size() > 0) {
                                    ArrayList<VideoInfo> mVideos = new ArrayList<VideoInfo>();
                                    for (NewVideo video : videos) {
                                            VideoInfo info = new VideoInfo();
                                            info.path = video.getVideoUrl();
                                            info.uri = Uri.parse(video.getVideoPic() + "/500");
                                            info.duration = video.getVideoDuration();
                                            mVideos.add(info);
                                        }
                                    editComponent.setVideos(mVideos);
                                }
                            } else {
                                editComponent.setPhotos(photos);
                            }
                    } else {
                            // The draft key joins a fixed prefix, the user id and the category id,
                            // so drafts are kept per user and per category. A found title is
                            // written back as an empty string, so it is restored only once, and
                            // the cursor is placed after its last character.
                            publishTitle = "publish_posttitle" + UserManager.getInstance().getUserId() + publishData.category_id;
                            String title = PrefsUtil.get(activity, publishTitle, "");
                            if (!TextUtils.isEmpty(title)) {
                                    titleEditText.setText(title);
                                    PrefsUtil.save(activity, publishTitle, "");
                                    int len = title.length();
                                    titleEditText.setSelection(len);
                                }

                            // The body draft follows the same read-then-clear rule under its own
                            // key and is restored as rich text.
                            publishContent = "publish_post" + UserManager.getInstance().getUserId() + publishData.category_id;
                            String content = PrefsUtil.get(activity, publishContent, "");
                            if (!TextUtils.isEmpty(content)) {
                                    editComponent.setRichText(content);
                                    PrefsUtil.save(activity, publishContent, "");
                                }
                        }

                // The watcher is attached after the title is filled in, so restoring text does not
                // run updateTitleCount.
                titleEditText.addTextChangedListener(titleWatcher);
                titleEditText.requestFocus();
                Logger.log("=======" + publishData.rootCid + " =========" + publishData.isShowAddTag + " =======" + publishData.category_id);
                // The label reflects the submit branch: "next step" when PopActivity will open,
                // "publish" when submitting directly.
                if (publishData.isShowTag) {
                        submitButton.setText("下一步");
                    } else {
                            submitButton.setText("发布");
                        }
            }

    @Override
    protected void onTagsSelected(ArrayList<NewTagInfo> tags) {
        // Replaces the whole selection instead of merging, then re-renders the tag group with the
        // extra argument.
        selectedTags = tags;
        tagViewGroup.setTags(selectedTags, layoutInflater, 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Until the video picker has been opened once, the camera tip is shown after an 800 ms
        // delay. The Runnable reads rootView when it runs, not when it is posted.
        if (!PrefsUtil.get(activity, ErrorMessages.KEY_VIDEO_TIPS_SHOWN, false)) {
            ThreadHelper.postDelayed(new Runnable() {
                @Override
                public void run() {
                    TipsUtil.show(activity, cameraButton, rootView.findViewById(R.id.tv_popup_tips));
                }
            }, 800L);
        } else {
            TipsUtil.hide();
        }
    }

    @Override
    public void onDestroy() {
        // The tip is dismissed before the fragment is torn down.
        TipsUtil.dismiss();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen hides the keyboard from the title field and closes the loading dialog
        // if one exists.
        DensityUtil.hideKeyboard(activity, titleEditText);

        if (popupDialog != null) {
            popupDialog.dismiss();
        }
    }

    /**
     * Works like updateTitleCount but on the trimmed content with a 2000-character limit. For
     * example, 2003 characters shows "-3". The submit check uses the untrimmed length, so the two
     * can disagree when the content has surrounding whitespace.
     */
    private void updateContentCount() {
        String content = editComponent.getContent();
        content = content.trim();
        int titleLen = content.length();
        String tipsStr = "";
        if (titleLen > 2000) {
            tipsStr = 2000 - titleLen + "";
        }
        tipsText.setText(tipsStr);
    }
}
