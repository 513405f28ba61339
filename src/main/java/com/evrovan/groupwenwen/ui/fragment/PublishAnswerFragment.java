/*
 * A screen for writing or editing an answer to a question, using a rich-text component that can
 * hold either up to PublishActivity.maxSelectCount images or a single video, never both.
 * onActivityCreated looks up the views, attaches listeners and then loads existing answer data or
 * a saved draft into the editor. Pressing submit validates the text length, builds the request
 * parameters and then follows one of two routes: a video route through uploadVideo, or a plain
 * route that sends the text plus the image list. Leaving with unsaved text asks for confirmation
 * and stores the rich text in DraftStore under sourceName, which loadContent restores on the next
 * visit.
 */
package com.evrovan.groupwenwen.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrorex.constant.MessageStrings;
import com.ralrorex.model.distinct.MainCategory;
import com.ralrorex.model.distinct.NewTagInfo;
import com.ralrorex.model.distinct.NewVideo;
import com.ralrorex.model.distinct.PhotoInfo;
import com.ralrorex.model.distinct.PublishVideoData;
import com.ralrorex.model.distinct.VideoInfo;
import com.ralrorex.util.DraftStore;
import com.ralrorex.util.ThreadUtil;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.core.account.UserManager;
import com.evrovan.groupwenwen.deeplink.EventPoster;
import com.evrovan.groupwenwen.ui.activity.GalleryActivity;
import com.evrovan.groupwenwen.ui.activity.PublishActivity;
import com.evrovan.groupwenwen.util.DialogUtils;
import com.evrovan.groupwenwen.util.DisplayUtil;
import com.evrovan.groupwenwen.util.MediaUtil;
import com.evrovan.groupwenwen.util.ToastUtil;
import com.evrovan.groupwenwen.util.ViewVisibilityUtil;
import com.rockerhieu.emojicon.EmojiconEditText;
import com.evrovan.groupwenwen.view.SogouEditComponent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PublishAnswerFragment extends PublishAbsFragment {
    private TextView submitView, titleView,replyQuestionView;
    private ImageView selectPhotoView;
    private EmojiconEditText editText;
    private SogouEditComponent editComponent;

    private ImageView cameraButton, cancelView;
    private TextView tipsView;

    private boolean isOpeningVideoGallery, isUploadingVideo;

    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the fragment's view is attached by the framework and is
        // only reachable through getView() once onActivityCreated runs.
        return inflater.inflate(R.layout.publish_editor_fragment, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The order matters: registerReceivers assigns every view field, and the listeners set in
        // unregisterReceivers and the reads in initData dereference those fields.
        super.onActivityCreated(savedInstanceState);
        registerReceivers();
        unregisterReceivers();
        initData();
    }

    @Override
    public void hideActivityLoading() {
        // Back/close handling: for an edited answer the dialog always appears, and the text is
        // saved only if it is non-empty. For a new answer the dialog appears only when there is
        // text; otherwise the screen closes at once. The confirm callback writes the rich text to
        // DraftStore under sourceName before closing.
        MobclickAgent.onEvent(activityContext, "release_cancel_click");
        if (publishData.isUpdate == 1) {
            DialogUtils.showTwoButtonDialog(activityContext, "确定要退出编辑吗？", "取消", "确定", null,
                    new DialogUtils.CancelListener() {
                        @Override
                        public void onCancel() {
                            if (!TextUtils.isEmpty(editComponent.getRichText()))
                                DraftStore.put(activityContext, sourceName, editComponent.getRichText());

                            // Calls the superclass version directly, because calling
                            // hideActivityLoading() here would run this override again and show
                            // the dialog in a loop.
                            PublishAnswerFragment.super.hideActivityLoading();
                        }
                    });
        } else {
            if (!TextUtils.isEmpty(editComponent.getRichText())) {
                DialogUtils.showTwoButtonDialog(activityContext, "确定要退出编辑吗？", "取消", "确定", null,
                        new DialogUtils.CancelListener() {
                            @Override
                            public void onCancel() {
                                DraftStore.put(activityContext, sourceName, editComponent.getRichText());

                                PublishAnswerFragment.super.hideActivityLoading();
                            }
                        });
            } else {
                super.hideActivityLoading();
            }
        }
    }

    /**
     * Looks up the views and keeps them in fields, shows the header divider, and adds a single
     * text block to the editor. Every change to the editor refreshes the media buttons, so their
     * enabled state always follows the current image and video counts.
     */
    private void registerReceivers() {
        rootView = getView();
        cancelView = (ImageView) rootView.findViewById(R.id.id_publish_cancel);
        titleView = (TextView) rootView.findViewById(R.id.tv_top_title);
        rootView.findViewById(R.id.id_publish_head_devide_line).setVisibility(View.VISIBLE);
        submitView = (TextView) rootView.findViewById(R.id.tv_top_submit);
        editText = (EmojiconEditText) rootView.findViewById(R.id.et);

        selectPhotoView = (ImageView) rootView.findViewById(R.id.id_publish_select_photo);
        editComponent = (SogouEditComponent) rootView.findViewById(R.id.id_component_view);
        editComponent.addTextComponent(1);

        cameraButton = (ImageView) rootView.findViewById(R.id.id_publish_camera);
        replyQuestionView=(TextView)rootView.findViewById(R.id.id_publish_reply_question) ;
        tipsView = (TextView) rootView.findViewById(R.id.id_publish_tips);
        editComponent.setonChangeListener(new SogouEditComponent.ChangeListener() {
            @Override
            public void onChanged() {
                updateMediaButtons();
            }
        });
    }

    /**
     * Wires focus, close, photo, submit, camera and word-count listeners; it must run after
     * registerReceivers, since every view it touches is assigned there.
     */
    private void unregisterReceivers() {
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focusing the plain EditText lets the rich editor reset its own internal focus.
                if (hasFocus && editComponent != null) {
                    editComponent.resetFocus();
                }
            }
        });

        // Repeats the exit logic of hideActivityLoading, so the close icon and the back path both
        // save drafts and ask for confirmation.
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(activityContext, "release_cancel_click");
                if (publishData.isUpdate == 1) {
                    DialogUtils.showTwoButtonDialog(activityContext, "确定要退出编辑吗？", "取消", "确定", null,
                            new DialogUtils.CancelListener() {
                                @Override
                                public void onCancel() {
                                    if (!TextUtils.isEmpty(editComponent.getRichText()))
                                        DraftStore.put(activityContext, sourceName, editComponent.getRichText());

                                    PublishAnswerFragment.super.hideActivityLoading();
                                }
                            });
                } else {
                    if (!TextUtils.isEmpty(editComponent.getRichText())) {
                        DialogUtils.showTwoButtonDialog(activityContext, "确定要退出编辑吗？", "取消", "确定", null,
                                new DialogUtils.CancelListener() {
                                    @Override
                                    public void onCancel() {
                                        DraftStore.put(activityContext, sourceName, editComponent.getRichText());

                                        PublishAnswerFragment.super.hideActivityLoading();
                                    }
                                });
                    } else {
                        PublishAnswerFragment.super.hideActivityLoading();
                    }
                }
            }
        });
        selectPhotoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Images and videos exclude each other; the gallery is told how many images are
                // already present so it can cap the new selection at maxCount minus count.
                if (editComponent.getVideoCount() > 0) {
                    ToastUtil.show(activityContext, "不能同时选择图片和视频");
                } else {
                    if (editComponent.getImageCount() >= PublishActivity.maxSelectCount) {
                        ToastUtil.show(activityContext, "最多只能添加" + PublishActivity.maxSelectCount + "张图片");
                    } else {
                        Intent intent = new Intent(getActivity(), GalleryActivity.class);
                        intent.putExtra("isList", true);
                        intent.putExtra("maxCount", PublishActivity.maxSelectCount);
                        intent.putExtra("count", editComponent.getImageCount());
                        startActivity(intent);
                    }
                }
            }
        });

        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in this order: the trimmed text must be non-empty, the untrimmed
                // length must be at most 2000, and then at least 2. For example, "a " trims to
                // "a", passes the first check, and has an untrimmed length of 2, so it is
                // accepted.
                if (TextUtils.isEmpty(editComponent.getContent().trim())) {
                    ToastUtil.show(getActivity(), "请输入回答内容", Toast.LENGTH_SHORT);
                    editComponent.setSelected(true);
                } else if (
                        (editComponent.getContent().length() > 2000)) {
                    ToastUtil.show(activityContext, "内容超字数啦！");
                } else if (editComponent.getContent().length() < 2) {
                    ToastUtil.show(activityContext, "内容描述不能少于2个字噢");
                } else {
                    // The rich text, not the plain content, is sent as "content". An "id" key is
                    // added only when editing, and this tells a modify request apart from a new
                    // answer.
                    final Map<String, String> params = new HashMap<String, String>();
                    params.put("content", editComponent.getRichText());
                    params.put("qid", publishData.question_id);
                    if (publishData.isUpdate == 1) {
                        params.put("id", publishData.answer_id);
                    }

                    if (editComponent.getVideoList() != null && editComponent.getVideoList().size() > 0) {
                        uploadVideo(params, editComponent.getVideoList());
                    } else {
                        if (publishData.isUpdate == 1) {
                            modifyAnswer(activityContext, params, editComponent.getImageList());
                        } else {
                            publishAnswer(activityContext, params, editComponent.getImageList());
                        }
                    }
                    // This event is posted after the request is dispatched, without waiting for
                    // its result.
                    if ("懂一发".equals(publishData.title)) {
                        EventPoster.getInstance().postUnderstandOnceEvent();
                    }
                }
            }
        });

        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only one video is allowed, and none while images are present.
                if (editComponent.getImageCount() > 0) {
                    ToastUtil.show(activityContext, "不能同时选择图片和视频");
                } else if (editComponent.getVideoCount() > 0) {
                    ToastUtil.show(activityContext, "最多只能选取一个视频");
                } else {
                    if (!isOpeningVideoGallery) {
                        // Records that the video entry has been used; onResume reads this flag to
                        // decide how soon to hide the highlighted target.
                        DraftStore.put(activityContext, MessageStrings.publishVideoTips, true);
                        // The flag is raised only while startActivity runs and is lowered as soon
                        // as the call returns.
                        isOpeningVideoGallery = true;
                        Intent intent = new Intent(getActivity(), GalleryActivity.class);
                        intent.putExtra("isList", true);
                        intent.putExtra("is_video", true);
                        intent.putExtra("maxCount", 1);
                        startActivity(intent);
                        isOpeningVideoGallery = false;
                    }
                }
            }
        });
        editComponent.setOnWordsCountChangeListener(new SogouEditComponent.WordsCountListener() {
            @Override
            public void onWordsCountChanged(EditText et, int wordsCount) {
                // The counter is hidden until the first change in the word count, then stays
                // visible.
                tipsView.setVisibility(View.VISIBLE);
                updateWordCount();
            }
        });
    }

    private void initData() {
        // Answers use replyQuestionView to show the question title, so the plain title field is
        // hidden.
        editText.setVisibility(View.GONE);
        replyQuestionView.setVisibility(View.VISIBLE);
        replyQuestionView.setText(publishData.publish_title);
        // Requests the video upload signature early; uploadVideo later reads bucket and sign from
        // videoSign.
        loadVideoSign();
        MobclickAgent.onEvent(activityContext, "answ_release_pv");
        submitView.setText("提交");

        // The submit state is set here from whatever the editor holds before loadContent runs;
        // after that, updateWordCount keeps it in step with the text.
        if (editComponent.getContent().trim().length() == 0) {
            submitView.setEnabled(false);
        } else {
            submitView.setEnabled(true);
        }
        loadContent();
    }

    /**
     * Three states: with a video, both buttons are disabled and greyed; with images, only the
     * camera is disabled, so more photos can still be added; with neither, both are enabled.
     */
    private void updateMediaButtons() {
        if (editComponent.getVideoCount() > 0) {
            cameraButton.setEnabled(false);
            selectPhotoView.setEnabled(false);
            cameraButton.setImageResource(R.drawable.publish_video_enter_btn_select);
            selectPhotoView.setImageResource(R.drawable.publish_photo_icon_select);
        } else if (editComponent.getImageCount() > 0) {
            cameraButton.setEnabled(false);
            selectPhotoView.setEnabled(true);
            cameraButton.setImageResource(R.drawable.publish_video_enter_btn_select);
            selectPhotoView.setImageResource(R.drawable.publish_photo_icon_n);
        } else {
            cameraButton.setEnabled(true);
            selectPhotoView.setEnabled(true);
            cameraButton.setImageResource(R.drawable.publish_video_enter_btn);
            selectPhotoView.setImageResource(R.drawable.publish_photo_icon_n);
        }
    }

    private void loadContent() {
        // Editing fills the editor from publishData. Each NewVideo becomes a VideoInfo whose path
        // is the remote URL and whose uri is the cover picture, so uploadVideo can later spot the
        // unchanged video by comparing paths.
        if (publishData.isUpdate == 1) {
            titleView.setText("修改回答");
        } else {
            titleView.setText("回答");
        }
        if (publishData.isUpdate == 1) {
            editText.setText(publishData.publish_title);
            if (publishData.isVideo) {
                ArrayList<NewVideo> videos = publishData.videos;
                if (videos != null && videos.size() > 0) {
                    for (NewVideo video : videos) {
                        VideoInfo videoInfo = new VideoInfo();
                        videoInfo.path = video.getVideoUrl();
                        videoInfo.uri = Uri.parse(video.getVideoPic());
                        videoInfo.duration = video.getVideoDuration();
                        editComponent.setVideoInfo(videoInfo);
                    }

                }
            }
            editComponent.setRichText(publishData.publish_content);
        } else {
            // The draft key joins the user id and the question id, for example uid 42 and question
            // 7 give "publish_answer427". This keeps one draft per user per question.
            sourceName = "publish_answer" + UserManager.getInstance().getUid() + publishData.question_id;

            // restore a saved draft once, then clear it
            String content = DraftStore.get(activityContext, sourceName, "");
            if (!TextUtils.isEmpty(content)) {
                editComponent.setRichText(content);
                // Overwriting with "" means a draft is restored only once; it is stored again only
                // if the user leaves with text.
                DraftStore.put(activityContext, sourceName, "");
            }
        }
        if (publishData.from != null && publishData.from.equals("dongyifa")) {
            cameraButton.setVisibility(View.VISIBLE);
            // The limit is a static field on PublishActivity, so raising it to 10 here also
            // changes the limit read by the photo button and by any later screen.
            PublishActivity.maxSelectCount = 10;
        } else {
            cameraButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The gallery results arrive through the superclass and are passed to the editor, which then
     * fires its change listener and so refreshes the media buttons.
     */
    @Override
    protected void onPhotos(ArrayList<PhotoInfo> photos) {
        editComponent.addPhotos(photos);
    }

    @Override
    protected void onVideos(ArrayList<VideoInfo> videos) {
        editComponent.addVideos(videos);
    }

    /**
     * This screen takes no category or tags, so these two callbacks do nothing.
     */
    @Override
    protected void onMainCategory(MainCategory mainCategory) {

    }

    @Override
    protected void onTags(ArrayList<NewTagInfo> list) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // When the video entry has never been used, the target stays visible for 800 ms and is
        // then hidden only for the "dongyifa" source. Once the flag is set, the target is hidden
        // right away on every resume.
        if (!DraftStore.get(activityContext, MessageStrings.publishVideoTips, false)) {
            ThreadUtil.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (publishData.from != null && publishData.from.equals("dongyifa")) {
                        ViewVisibilityUtil.hideTarget();
                    }
                }
            }, 800);
        } else {
            ViewVisibilityUtil.hideTarget();
        }
    }

    @Override
    public void onDestroy() {
        // Clears the target held by ViewVisibilityUtil before the fragment is torn down.
        ViewVisibilityUtil.clearTarget();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Closes the keyboard while the editor still belongs to the window.
        DisplayUtil.hideSoftInput(activityContext, editComponent);
        super.onPause();
    }

    /**
     * Counts trimmed characters. Submit is enabled only when that count is non-zero, and the
     * counter is marked with a coloured font tag once it passes 2000. For example, 2015 gives
     * "2015/2000" in colour, while 120 gives plain "120/2000".
     */
    private void updateWordCount() {
        int trimCount = editComponent.getContent().trim().length();
        if (trimCount == 0) {
            submitView.setEnabled(false);
        } else {
            submitView.setEnabled(true);
        }
        String countText = null;
        if (trimCount > 2000) {
            countText = "<font color='#F54D31'>" + trimCount + "</font>/2000";
        } else {
            countText = trimCount + "/2000";
        }
        tipsView.setText(Html.fromHtml(countText));
    }

    /**
     * Only the first path is used, which fits the one-video limit. isUploadingVideo stops a second
     * submit from starting another request while this method is running.
     */
    private void uploadVideo(Map<String, String> params, List<String> videoList) {
        if (!isUploadingVideo) {
            isUploadingVideo = true;
            String path = videoList.get(0);
            NewVideo video = null;
            // The original video is taken from publishData only when editing an answer that
            // already had a video; otherwise video stays null and the new-upload branch is taken.
            if (publishData.isUpdate == 1 && publishData.isVideo) {
                video = publishData.videos.get(0);
            }

            // the edited answer keeps its already uploaded video: reuse its duration and cover
            if (publishData.isUpdate == 1 && video != null && video.getVideoUrl().equals(path)) {
                // Marked isNeed with an empty thumbnail entry and the stored cover URL, so no new
                // cover is generated for a video that is already on the server.
                PublishVideoData publishVideoData = new PublishVideoData();
                publishVideoData.fileName = "";
                publishVideoData.filePath = path;
                publishVideoData.duration = video.getVideoDuration();
                publishVideoData.bucket = videoSign.getData().getBucket();
                publishVideoData.sign = videoSign.getData().getSign();
                publishVideoData.isNeed = true;
                publishVideoData.image_url = video.getVideoPic();
                List<String> res = new ArrayList<String>();
                res.add("");
                modifyAnswerWithVideo(activityContext, publishVideoData, params, res);
                isUploadingVideo = false;
            } else {
                PublishVideoData publishVideoData = new PublishVideoData();
                publishVideoData.fileName = "";
                publishVideoData.filePath = path;
                // For a new or replaced video, the duration and a thumbnail are read from the
                // local file. The same data then goes to either the modify or the publish call,
                // depending on isUpdate.
                publishVideoData.duration = MediaUtil.getVideoDuration(path);
                publishVideoData.bucket = videoSign.getData().getBucket();
                publishVideoData.sign = videoSign.getData().getSign();
                List<String> res = new ArrayList<String>();
                res.add(MediaUtil.getVideoThumbnail(path, getContext().getApplicationContext()));
                if (publishData.isUpdate == 1) {
                    modifyAnswerWithVideo(activityContext, publishVideoData, params, res);
                } else {
                    publishAnswerWithVideo(activityContext, publishVideoData, params, res);
                }
                isUploadingVideo = false;
            }
        }
    }
}
