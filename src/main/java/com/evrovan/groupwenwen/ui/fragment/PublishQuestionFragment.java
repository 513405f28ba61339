/*
 * Builds the screen for writing a question: a text box with an overflow counter, a three-column
 * photo grid filled through onPhotos, and an optional tag row. onActivityCreated calls
 * registerReceivers, which binds the views and click handlers and then calls unregisterReceivers
 * to fill them from the inherited publishData. In edit mode the stored text and photos are
 * prefilled; otherwise a saved draft is restored. Publishing checks the trimmed text, then either
 * opens PopActivity or calls submitPublish directly. onMainCategory also ends in submitPublish,
 * which picks modifyQuestion or createQuestion by publishData.isUpdate.
 */
package com.evrovan.groupwenwen.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrorex.model.distinct.MainCategory;
import com.ralrorex.model.distinct.NewTagInfo;
import com.ralrorex.model.distinct.PhotoInfo;
import com.ralrorex.model.distinct.VideoInfo;
import com.ralrorex.util.DraftStore;
import com.ralrorex.util.Logger;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.core.account.UserManager;
import com.evrovan.groupwenwen.ui.activity.GalleryActivity;
import com.evrovan.groupwenwen.ui.activity.PopActivity;
import com.evrovan.groupwenwen.ui.activity.PublishActivity;
import com.evrovan.groupwenwen.ui.adapter.PhotoEditAdapter;
import com.evrovan.groupwenwen.ui.adapter.PhotoGridAdapter;
import com.evrovan.groupwenwen.util.DialogUtils;
import com.evrovan.groupwenwen.util.DisplayUtil;
import com.evrovan.groupwenwen.util.ToastUtil;
import com.rockerhieu.emojicon.EmojiconEditText;
import com.evrovan.groupwenwen.view.SGTagViewGroup;
import com.evrovan.groupwenwen.view.ThreeColumnSpacingDecoration;
import com.evrovan.groupwenwen.view.xrecyclerview.FullyGridLayoutManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PublishQuestionFragment extends PublishAbsFragment {

    private View rootView;
    private LayoutInflater inflater;

    private RecyclerView photoRecycler; // 图片展示列表
    private FullyGridLayoutManager gridLayoutManager;

    private ArrayList<PhotoInfo> selectedPhotos;
    private PhotoGridAdapter photoAdapter; // 图片展示adapter

    private ImageView cancelButton; // 头部的取消按钮
    private TextView titleView; // 头部的标题提示
    private EmojiconEditText contentEdit; // 文字输入框
    private TextView tipsView; // 提示超出字数

    private TextView submitButton; // 发布按钮
    private LinearLayout photoButton; // 添加图片按钮
    private SGTagViewGroup tagGroup; // 标签

    private PhotoEditAdapter progressHelper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent. registerReceivers later reads this view back through
        // getView(), so it must not run before this returns.
        return inflater.inflate(R.layout.publish_question_fragment, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs here rather than in onCreateView because it needs getView() to be set, and it also
        // uses activityContext and publishData from the base fragment.
        registerReceivers();
    }

    private void registerReceivers() {
        rootView = getView();
        inflater = LayoutInflater.from(activityContext);
        progressHelper = new PhotoEditAdapter(getActivity());
        progressHelper.setMultiSelect(true);
        cancelButton = (ImageView) rootView.findViewById(R.id.id_publish_cancel);
        titleView = (TextView) rootView.findViewById(R.id.tv_top_title);
        submitButton = (TextView) rootView.findViewById(R.id.tv_top_submit);
        contentEdit = (EmojiconEditText) rootView.findViewById(R.id.et);
        photoButton = (LinearLayout) rootView.findViewById(R.id.id_publish_photo_btn);
        tipsView = (TextView) rootView.findViewById(R.id.id_publish_tips);

        photoRecycler = (RecyclerView) rootView.findViewById(R.id.photo_list);
        tagGroup = (SGTagViewGroup) rootView.findViewById(R.id.tag_view);

        gridLayoutManager = new FullyGridLayoutManager(getActivity(), 3);
        photoRecycler.setHasFixedSize(true);
        photoRecycler.setLayoutManager(gridLayoutManager);
        photoRecycler.addItemDecoration(new ThreeColumnSpacingDecoration(DisplayUtil.dpToPx(getActivity(), 3.0F)));

        selectedPhotos = new ArrayList<PhotoInfo>();
        int maxRandom = PublishActivity.maxSelectCount;
        // Width of one grid cell: the screen width minus 30dp, split into three. For example, a
        // 1080 px screen where 30dp converts to 90 px gives (1080 - 90) / 3 = 330 px per cell, and
        // the cast drops any fraction.
        int columnWidth = (int) ((DisplayUtil.getScreenWidth(getActivity()) - DisplayUtil.dpToPx(activityContext, 30.0F)) / 3.0F);
        // The adapter gets the same list object as selectedPhotos, and
        // PublishActivity.maxSelectCount as its limit.
        photoAdapter = new PhotoGridAdapter(selectedPhotos, columnWidth, maxRandom);
        photoRecycler.setAdapter(photoAdapter);


        // 点击添加图片按钮，打开相册选择图片
        photoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Counts the photos already in the grid. At or above the limit the gallery is not
                // opened, so with a limit of 9 and 9 photos shown, only the toast appears.
                if (photoAdapter.getPhotos().size() >= PublishActivity.maxSelectCount) {
                    ToastUtil.showToast(activityContext, "最多只能添加" + PublishActivity.maxSelectCount + "张图片");
                    return;
                }
                Intent intent = new Intent(getActivity(), GalleryActivity.class);
                intent.putExtra("isList", true);
                // Passes how many photos are already chosen, read from the adapter when the button
                // is clicked.
                intent.putExtra("count", photoAdapter.getPhotos().size());
                startActivity(intent);
            }
        });


        // 点击完成按钮，实现发布逻辑
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(activityContext, "release_ask_click");
                // The text is trimmed before it is checked, so leading and trailing spaces do not
                // count toward the 8 to 140 range. For example, 7 characters are rejected, 140
                // pass and 141 are rejected.
                String content = contentEdit.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.showToast(getActivity(), "请输入主题", Toast.LENGTH_SHORT);
                    contentEdit.setSelected(true);
                    return;
                } else if (content.length() < 8) {
                    ToastUtil.showToast(activityContext, "问题描述不能少于8个字噢");
                    return;
                } else if (content.length() > 140) {
                    ToastUtil.showToast(activityContext, "问题描述不能超过140个字噢");
                    return;
                }

                // When tags are chosen in a separate step, the press opens PopActivity. Otherwise
                // the upload starts at once with the category id already held in publishData.
                if (publishData.isShowTag) {
                    // 选择标签
                    Intent i = new Intent(activityContext, PopActivity.class);
                    startActivity(i);
                } else {
                    submitPublish(publishData.category_id);
                }
            }
        });

        // 点击取消按钮，退出发布界面
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(activityContext, "release_cancel_click");
                DialogUtils.showNormalDialog(activityContext, "", "确定要退出编辑吗？", new DialogUtils.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // Only non-empty text is kept as a draft, stored under sourceName. Empty
                        // text leaves any earlier draft untouched.
                        if (!TextUtils.isEmpty(contentEdit.getText())) {
                            DraftStore.saveDraft(activityContext, sourceName, contentEdit.getText().toString());
                        }
                        hideActivityLoading();
                    }
                });
            }
        });

        // Runs last, after every view and listener above is set, because it fills those views from
        // publishData.
        unregisterReceivers();
    }

    /**
     * Collects the path of each photo in the grid and the form fields into a string map, then
     * passes both to the inherited create or modify call.
     */
    private void submitPublish(String category_id) {
        List<String> filePaths = new ArrayList<String>();
        for (PhotoInfo pathStr: photoAdapter.getPhotos()) {
            filePaths.add(pathStr.path);
        }
        Map<String, String> params = new HashMap<>();
        params.put("title", contentEdit.getText().toString().trim());
        // category_id is left out of the map entirely when it is null or empty, rather than sent
        // blank.
        if (!TextUtils.isEmpty(category_id)) {
            params.put("category_id", category_id);
        }
        // Tags come from the inline tag row only when PopActivity is not used. The ids are joined
        // with commas and no trailing comma: tags 3, 7 and 9 give "3,7,9", and an empty row gives
        // "".
        if (!publishData.isShowTag) {
            StringBuilder stringBuilder = new StringBuilder();
            ArrayList<NewTagInfo> selectedTags = tagGroup.getTagsData();
            Logger.logError("=========" + selectedTags.size());
            for (int i = 0; i < selectedTags.size(); i++) {
                if (i == selectedTags.size() - 1) {
                    stringBuilder.append(selectedTags.get(i).getTag_id());
                } else {
                    stringBuilder.append(selectedTags.get(i).getTag_id()).append(",");
                }
            }
            params.put("tag_ids", stringBuilder.toString());
        }

        // Edit mode sends the existing question_id and calls modifyQuestion. Any other isUpdate
        // value creates a new question.
        if (publishData.isUpdate == 1) {
            Logger.logError(publishData.question_id + " question id");
            params.put("question_id", publishData.question_id);
            modifyQuestion(activityContext, params, filePaths);
        } else
            createQuestion(activityContext, params, filePaths);
    }


    /**
     * Sets the starting screen state from publishData. It is called once, at the end of
     * registerReceivers.
     */
    private void unregisterReceivers() {
        if (!publishData.isShowTag) {
            tagGroup.setVisibility(View.VISIBLE);
            // Preset tags are flagged isDelete and appended to the inherited tags list before the
            // row is drawn. isShowAddTag decides whether the row uses TYPE_PUBLISH mode.
            if (publishData.tag != null && publishData.tag.size() > 0) {
                for (NewTagInfo tag: publishData.tag) {
                    tag.isDelete = true;
                }
                tags.addAll(publishData.tag);
            }

            if (publishData.isShowAddTag) {
                tagGroup.setTags(tags, inflater, SGTagViewGroup.TYPE_PUBLISH);
            } else
                tagGroup.setTags(tags, inflater);
        } else {
            tagGroup.setVisibility(View.GONE);
        }

        titleView.setText(publishData.title);
        if (publishData.isUpdate == 1) {
            contentEdit.setText(publishData.publish_content);
            ArrayList<PhotoInfo> photoPicker = new ArrayList<PhotoInfo>();
            for (String filePathStr: publishData.filePath) {
                PhotoInfo picker = new PhotoInfo();
                Logger.logError(filePathStr);
                picker.uri = Uri.parse("file://" + filePathStr);
                picker.path = filePathStr;
                photoPicker.add(picker);
            }

            onPhotos(photoPicker);

        } else {
            // The draft key joins a fixed prefix, the user id and the category, so each user and
            // category keeps its own draft. It is set only outside edit mode.
            sourceName = "publish_question" + UserManager.getInstance().getUid() + publishData.category_id;
            String lastInput = DraftStore.loadDraft(activityContext, sourceName, "");
            if (!TextUtils.isEmpty(lastInput)) {
                contentEdit.setText(lastInput);
                // The cursor is moved to the end of the restored text. The stored draft is then
                // overwritten with "" so it is restored only once.
                contentEdit.setSelection(lastInput.length());
                DraftStore.saveDraft(activityContext, sourceName, "");
            }
        }


        // Attached after the prefill above, so setting that text does not run updateTextCount. The
        // counter first updates on the next edit.
        contentEdit.addTextChangedListener(textWatcher);

        // The button reads "下一步" when the tag step follows, and "发布" when pressing it publishes
        // directly.
        if (publishData.isShowTag) {
            submitButton.setText("下一步");
        } else
            submitButton.setText("发布");
    }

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

    /**
     * Counts the untrimmed text, unlike the submit check, and shows only how far it runs past 140,
     * as a negative number. For example, 145 characters show "-5", while 140 or fewer clear the
     * label.
     */
    private void updateTextCount() {
        String content = contentEdit.getText().toString();
        int remain = content.length();
        String labelText = "";
        // 超过140字时显示超出的字数（负数）
        if (remain > 140) {
            int extraNum = 140 - remain;
            labelText = extraNum + "";
        }
        tipsView.setText(labelText);
    }

    @Override
    protected void onPhotos(ArrayList<PhotoInfo> photos) {
        // If the grid already holds photos, the new ones are appended to the adapter's own list
        // and set back, so 2 shown plus 3 picked gives 5. Otherwise the incoming list replaces the
        // grid's list.
        if (photoAdapter != null && photoAdapter.getPhotos() != null && photoAdapter.getPhotos().size() > 0) {
            selectedPhotos = photoAdapter.getPhotos();
            selectedPhotos.addAll(photos);
            photoAdapter.setPhotos(selectedPhotos);
        } else {
            photoAdapter.setPhotos(photos);
        }
    }

    @Override
    protected void onVideos(ArrayList<VideoInfo> videos) {

    }

    @Override
    protected void onMainCategory(MainCategory mainCategory) {
        // Submits with the cid from the category's tag info instead of publishData.category_id.
        submitPublish(mainCategory.getTagInfo().getCid());
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onPause() {
        super.onPause();
        // Hides the soft keyboard for the text box whenever the fragment is paused.
        DisplayUtil.hideSoftInput(activityContext, contentEdit);
    }

    @Override
    protected void onTags(ArrayList<NewTagInfo> tags) {
        // Replaces the inherited tags list with the one given and redraws the row in TYPE_PUBLISH
        // mode, whatever isShowAddTag held.
        this.tags = tags;
        tagGroup.setTags(this.tags, inflater, SGTagViewGroup.TYPE_PUBLISH);
    }

}
