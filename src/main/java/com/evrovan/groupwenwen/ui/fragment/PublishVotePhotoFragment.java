/*
 * Builds the screen for a photo vote: a title box with a coloured remaining-character counter, a
 * four-column photo grid of up to 9 entries, and an optional tag row. onActivityCreated calls
 * registerReceivers, which binds the views and listeners, sets the draft key, then calls
 * unregisterReceivers to fill the screen from the inherited publishData. Publishing checks the
 * title length and the photo count, then either opens PopActivity or calls submitVote directly.
 * onMainCategory also ends in submitVote, which sends type "2" and chooses modifyVoteWithImages or
 * createVoteWithImages by publishData.isUpdate.
 */
package com.evrovan.groupwenwen.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.evrovan.groupwenwen.ui.activity.PopActivity;
import com.evrovan.groupwenwen.ui.adapter.PhotoPickerAdapter;
import com.evrovan.groupwenwen.util.DialogUtils;
import com.evrovan.groupwenwen.util.DisplayUtil;
import com.evrovan.groupwenwen.util.ToastUtil;
import com.rockerhieu.emojicon.EmojiconEditText;
import com.evrovan.groupwenwen.view.SGTagViewGroup;
import com.evrovan.groupwenwen.view.TopSpacingDecoration;
import com.evrovan.groupwenwen.view.xrecyclerview.FullyGridLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PublishVotePhotoFragment extends PublishAbsFragment {

    private View rootView;
    private LayoutInflater inflater;

    private RecyclerView photoRecycler; // 图片展示列表
    private FullyGridLayoutManager gridLayoutManager;
    private PhotoPickerAdapter photoAdapter; // 图片展示adapter
    private ArrayList<PhotoInfo> selectedPhotos;

    private ImageView cancelButton; // 头部的取消按钮
    private TextView titleView; // 头部的标题提示
    private EmojiconEditText contentEdit; // 文字输入框
    private TextView tipsView; // 提示剩余字数

    private TextView submitButton; // 发布按钮
    private SGTagViewGroup tagGroup; // 标签

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent. registerReceivers reads the result back with getView(), so it
        // must run after this returns.
        return inflater.inflate(R.layout.publish_vote_photo_fragment, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        registerReceivers();
    }


    private void registerReceivers() {
        rootView = getView();
        inflater = LayoutInflater.from(activityContext);

        tagGroup = (SGTagViewGroup) rootView.findViewById(R.id.tag_view);
        cancelButton = (ImageView) rootView.findViewById(R.id.id_publish_cancel);
        titleView = (TextView) rootView.findViewById(R.id.tv_top_title);
        submitButton = (TextView) rootView.findViewById(R.id.tv_top_submit);
        contentEdit = (EmojiconEditText) rootView.findViewById(R.id.et);
        tipsView = (TextView) rootView.findViewById(R.id.id_publish_tips);

        photoRecycler = (RecyclerView) rootView.findViewById(R.id.photo_list);
        // Uses four columns here, where the question screen uses three.
        gridLayoutManager = new FullyGridLayoutManager(getActivity(), 4);
        photoRecycler.setHasFixedSize(true);
        photoRecycler.setLayoutManager(gridLayoutManager);
        photoRecycler.addItemDecoration(new TopSpacingDecoration(DisplayUtil.dpToPx(getActivity(), 3.0F)));

        selectedPhotos = new ArrayList<PhotoInfo>();
        int maxRandom = 9;
        // Cell width is the screen width minus 39dp, split into four. For example, a 1080 px
        // screen where 39dp converts to 117 px gives (1080 - 117) / 4 = 240 px, with the fraction
        // dropped.
        int columnWidth = (int) ((DisplayUtil.getScreenWidth(getActivity()) - DisplayUtil.dpToPx(activityContext, 39.0F)) / 4.0F);
        // The adapter shares the selectedPhotos list object and caps entries at 9.
        photoAdapter = new PhotoPickerAdapter(selectedPhotos, columnWidth, maxRandom);
        photoRecycler.setAdapter(photoAdapter);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.showNormalDialog(activityContext, "", "确定要退出编辑吗？", new DialogUtils.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // On confirm, non-empty text is saved as a draft under sourceName before
                        // hideActivityLoading runs. Empty text leaves any earlier draft as it was.
                        if (!TextUtils.isEmpty(contentEdit.getText())) {
                            DraftStore.saveDraft(activityContext, sourceName, contentEdit.getText().toString());
                        }
                        hideActivityLoading();
                    }
                });
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title is trimmed and then must be 3 to 140 characters long. For example,
                // "ab" is rejected, 140 characters pass and 141 fail.
                String content = contentEdit.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.showToast(getActivity(), "投票主题最少3个字哦", Toast.LENGTH_SHORT);
                    contentEdit.setSelected(true);
                    return;
                } else if (content.length() < 3) {
                    ToastUtil.showToast(activityContext, "投票主题最少3个字哦");
                    return;
                } else if (content.length() > 140) {
                    ToastUtil.showToast(activityContext, "投票主题最多140个字哦");
                    return;
                }
                // The adapter's photo list must also hold at least 3 entries before anything is
                // sent.
                if (photoAdapter.getPhotos().size() < 3) {
                    ToastUtil.showToast(activityContext, "投票最少2个选项哦");
                    return;
                }
                // With a separate tag step the press opens PopActivity. Otherwise submitVote runs
                // at once with publishData.category_id.
                if (publishData.isShowTag) {
                    // 选择标签
                    Intent i = new Intent(activityContext, PopActivity.class);
                    startActivity(i);
                } else {
                    submitVote(publishData.category_id);
                }
            }
        });
        // Attached before unregisterReceivers sets any text, so the restored draft or edited
        // content updates the counter straight away.
        contentEdit.addTextChangedListener(new TextWatcher() {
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
        });

        // The draft key joins a fixed prefix, the user id and the category. It is set here, before
        // unregisterReceivers, so both edit mode and new mode have it.
        sourceName = "publish_vote_photo" + UserManager.getInstance().getUid() + publishData.category_id;

        unregisterReceivers();
    }

    /**
     * Sets the starting screen from publishData. It is called once, at the end of
     * registerReceivers.
     */
    private void unregisterReceivers() {
        if (!publishData.isShowTag) {
            tagGroup.setVisibility(View.VISIBLE);
            // Preset tags are flagged isDelete and added to the inherited tags list. isShowAddTag
            // picks the TYPE_PUBLISH row mode.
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

        if (publishData.isUpdate == 1) {
            titleView.setText(publishData.title);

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
            String lastInput = DraftStore.loadDraft(activityContext, sourceName, "");
            if (!TextUtils.isEmpty(lastInput)) {
                contentEdit.setText(lastInput);
                // Restores a draft with the cursor at its end, then overwrites the stored draft
                // with "" so it is used only once.
                contentEdit.setSelection(lastInput.length());
                DraftStore.saveDraft(activityContext, sourceName, "");
            }
        }


        if (publishData.isShowTag) {
            submitButton.setText("下一步");
        } else
            submitButton.setText("发布");
    }


    @Override
    protected void onPhotos(ArrayList<PhotoInfo> photos) {
        // Reads the list through takePhotos. If it already holds entries, the new photos are
        // appended to that list and set back; otherwise the incoming list is set as is.
        if (photoAdapter != null && photoAdapter.takePhotos() != null && photoAdapter.takePhotos().size() > 0) {
            selectedPhotos = photoAdapter.takePhotos();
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
        // Uses the cid from the category's tag info in place of publishData.category_id.
        submitVote(mainCategory.getTagInfo().getCid());
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onPause() {
        super.onPause();
        DisplayUtil.hideSoftInput(activityContext, contentEdit);
    }

    /**
     * Builds the upload from the paths of the grid's photos plus the title, optional category and
     * tags, sent as a type "2" request.
     */
    private void submitVote(String category_id) {
        List<String> filePaths = new ArrayList<String>();
        for (PhotoInfo pathStr: photoAdapter.getPhotos()) {
            // Entries with an empty path or the path "dap" are left out of the upload, so the file
            // list can be shorter than the adapter's list.
            if (!TextUtils.isEmpty(pathStr.path) && !pathStr.path.equals("dap"))
                filePaths.add(pathStr.path);
        }
        Map<String, String> params = new HashMap<>();
        params.put("title", contentEdit.getText().toString().trim());
        if (!TextUtils.isEmpty(category_id)) {
            params.put("category_id", category_id);
        }
        params.put("type", "2");
        // Tag ids are comma-joined only when tags are picked inline. For example, tags 4 and 11
        // give "4,11", and no tags give "".
        if (!publishData.isShowTag) {
            StringBuilder stringBuilder = new StringBuilder();
            ArrayList<NewTagInfo> selectedTags = tagGroup.getTagsData();
            for (int i = 0; i < selectedTags.size(); i++) {
                if (i == selectedTags.size() - 1) {
                    stringBuilder.append(selectedTags.get(i).getTag_id());
                } else {
                    stringBuilder.append(selectedTags.get(i).getTag_id()).append(",");
                }
            }
            params.put("tag_ids", stringBuilder.toString());
        }

        // Edit mode sends vote_id under the key question_id and calls modifyVoteWithImages.
        // Otherwise a new vote is created.
        if (publishData.isUpdate == 1) {
            Logger.logError(publishData.vote_id + " question id");
            params.put("question_id", publishData.vote_id);
            modifyVoteWithImages(activityContext, params, filePaths);
        } else
            createVoteWithImages(activityContext, params, filePaths);
    }

    /**
     * Uses the trimmed length and shows how many of 140 characters remain: grey below 140, red
     * from 140 on. For example, 120 shows a grey 20, 140 a red 0 and 150 a red -10.
     */
    private void updateTextCount() {
        String content = contentEdit.getText().toString().trim();
        int remain = content.length();
        String labelText = String.format("<font color=%s>", remain < 140 ? "#b2b2b2" : "#FF5D5D")
                + (140 - remain)
                + "</font>";
        // The label is HTML, so Html.fromHtml turns the font tag into the colour.
        tipsView.setText(Html.fromHtml(labelText));
    }

    @Override
    protected void onTags(ArrayList<NewTagInfo> tags) {
        this.tags = tags;
        // Replaces the tags list with the one given and redraws the row in TYPE_PUBLISH mode,
        // whatever isShowAddTag held.
        tagGroup.setTags(this.tags, inflater, SGTagViewGroup.TYPE_PUBLISH);
    }
}
