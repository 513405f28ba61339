/*
 * Builds the screen for publishing a text vote: a title editor with a remaining-character counter,
 * option rows that the add button grows to at most eight, a grid of picked photos and an optional
 * tag strip. onActivityCreated runs registerReceivers, which binds views and listeners, derives
 * the draft key sourceName and then calls unregisterReceivers to fill in edit data or a saved
 * draft. The submit click validates the title and options, then either opens PopActivity or calls
 * submitVote directly. submitVote checks the options again, assembles the request map and passes
 * it to createVote or modifyVote.
 */
package com.evrovan.groupwenwen.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.ralrorex.model.distinct.MainCategory;
import com.ralrorex.model.distinct.NewTagInfo;
import com.ralrorex.model.distinct.PhotoInfo;
import com.ralrorex.model.distinct.VideoInfo;
import com.ralrorex.util.DraftStore;
import com.ralrorex.util.Logger;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.core.account.UserManager;
import com.evrovan.groupwenwen.ui.activity.PopActivity;
import com.evrovan.groupwenwen.ui.adapter.PhotoPickerAdapter2;
import com.evrovan.groupwenwen.util.DialogUtils;
import com.evrovan.groupwenwen.util.DisplayUtil;
import com.evrovan.groupwenwen.util.ToastUtil;
import com.rockerhieu.emojicon.EmojiconEditText;
import com.evrovan.groupwenwen.view.SGTagViewGroup;
import com.evrovan.groupwenwen.view.TopSpacingDecoration;
import com.evrovan.groupwenwen.view.VoteTextSelectView;
import com.evrovan.groupwenwen.view.xrecyclerview.FullyGridLayoutManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PublishVoteTextFragment extends PublishAbsFragment {
    private View rootView;


    private FullyGridLayoutManager layoutManager;
    private ImageView cancelView;
    private TextView titleView;
    private TextView submitText;
    private TextView tipsView;
    private Button addVoteButton;
    private EmojiconEditText contentEditText;
    private RecyclerView photoRecyclerView;
    private PhotoPickerAdapter2 photoAdapter;
    private VoteTextSelectView voteTextSelectView;
    private SGTagViewGroup tagViewGroup;
    private ArrayList<PhotoInfo> photoList;
    private LayoutInflater inflater;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the container's layout params are not applied to the
        // root view.
        return inflater.inflate(R.layout.publish_vote_text_fragment, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        registerReceivers();
    }

    /**
     * Must run after the view exists, because every lookup below goes through getView().
     */
    private void registerReceivers() {
        rootView = getView();
        inflater = LayoutInflater.from(activityContext);
        tagViewGroup = (SGTagViewGroup) rootView.findViewById(R.id.tag_view);
        cancelView = (ImageView)rootView.findViewById(R.id.id_publish_cancel);
        titleView = (TextView)rootView.findViewById(R.id.tv_top_title);
        submitText = (TextView)rootView.findViewById(R.id.tv_top_submit);
        contentEditText = (EmojiconEditText)rootView.findViewById(R.id.et);
        tipsView = (TextView)rootView.findViewById(R.id.id_publish_tips);
        addVoteButton = (Button)rootView.findViewById(R.id.add_vote);

        photoRecyclerView = (RecyclerView) rootView.findViewById(R.id.photo_list);
        layoutManager = new FullyGridLayoutManager(getActivity(), 4);
        photoRecyclerView.setHasFixedSize(true);
        photoRecyclerView.setLayoutManager(layoutManager);
        photoRecyclerView.addItemDecoration(new TopSpacingDecoration(DisplayUtil.dpToPx(getActivity(), 3.0F)));
        photoList = new ArrayList<>();
        // Four columns share the screen width minus 39dp of spacing; for example, on a 1080px
        // screen at density 3, (1080 - 117) / 4 = 240.75, truncated to 240px per cell.
        int itemSize = (int) ((DisplayUtil.getScreenWidth(getActivity()) - DisplayUtil.dpToPx(activityContext, 39.0F)) / 4.0F);
        photoAdapter = new PhotoPickerAdapter2(photoList, itemSize, 9);
        photoRecyclerView.setAdapter(photoAdapter);

        voteTextSelectView = (VoteTextSelectView)rootView.findViewById(R.id.ll_vote_list);
        // Removing any row drops the count below the cap, so the add button, hidden at the cap, is
        // shown again.
        voteTextSelectView.setItemChangeListenner(new VoteTextSelectView.ItemChangeListener() {
            @Override
            public void onItemRemoved() {
                if(!addVoteButton.isShown())
                    addVoteButton.setVisibility(View.VISIBLE);
            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogUtils.showNormalDialog(activityContext, "", "确定要退出编辑吗？", new DialogUtils.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // A draft is written only for non-empty text, so closing with an empty
                        // editor leaves any earlier draft in place.
                        if(!TextUtils.isEmpty(contentEditText.getText())) {
                            DraftStore.putString(activityContext, sourceName, contentEditText.getText().toString());
                        }
                        hideActivityLoading();
                    }
                });

            }
        });

        submitText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(activityContext, "release_vote_click");
                String title = contentEditText.getText().toString().trim();
                // An empty title also marks the editor as selected; the short and long cases below
                // only show a toast.
                if (TextUtils.isEmpty(title)) {
                    ToastUtil.show(getActivity(), "投票主题最少3个字哦", 0);
                    contentEditText.setSelected(true);
                    return;
                }
                if (title.length() < 3) {
                    ToastUtil.show(activityContext, "投票主题最少3个字哦");
                    return;
                }
                if (title.length() > 140) {
                    ToastUtil.show(activityContext, "投票主题最多140个字哦");
                    return;
                }
                List<String> textList = voteTextSelectView.getVoteTextList();
                JsonArray array = new JsonArray();
                int i = 0;
                // Only non-blank options are counted, but the 20-character limit is checked on the
                // untrimmed string, so surrounding spaces count toward it.
                for (String str: textList) {
                    if (!TextUtils.isEmpty(str.trim())) {
                        if (str.length() > 20) {
                            ToastUtil.show(activityContext, "选项文字不能超过20");
                            return;
                        }
                        i++;
                        array.add(str);
                    }
                }
                if (i < 2) {
                    ToastUtil.show(activityContext, "投票最少2个选项哦");
                    return;
                }

                // When the tag step is shown, this click only opens PopActivity and does not
                // submit; otherwise the vote goes out at once with the preset category.
                if(publishData.isShowTag) {
                    Intent intent = new Intent(activityContext, PopActivity.class);
                    startActivity(intent);
                } else {
                    submitVote(publishData.category_id);
                }
            }
        });

        addVoteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Caps the rows at eight: with seven rows the button hides before the eighth is
                // added, and any click at eight or more does nothing.
                if(voteTextSelectView.getCount() >= 8)
                    return;
                if(voteTextSelectView.getCount() == 7)
                    addVoteButton.setVisibility(View.GONE);
                voteTextSelectView.addEmptyItem();
            }
        });

        contentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                updateTextCount();
            }
        });

        // The draft key combines the user id and category id, so each user and category keeps its
        // own draft; it must be set before unregisterReceivers reads the draft with it.
        sourceName = "publish_vote_text"+UserManager.getInstance().getUid()+publishData.category_id;
        unregisterReceivers();

    }

    /**
     * Repeats the option validation because it is also reached from onMainCategory, not only from
     * the submit click.
     */
    private void submitVote(String category_id) {
        List<String> textList = voteTextSelectView.getVoteTextList();
        JsonArray array = new JsonArray();
        int i = 0;
        for (int j = 0; j < textList.size(); j++) {
            String str = textList.get(j);
            if (!TextUtils.isEmpty(str.trim())) {
                if (str.length() > 20) {
                    ToastUtil.show(activityContext, "选项文字不能超过20");
                    return;
                } else {
                    i++;
                    array.add(str);
                }
            }
        }
        if (i < 2) {
            ToastUtil.show(activityContext, "投票最少2个选项哦");
            return;
        }

        List<String> picPaths = new ArrayList<>();
        // Entries with an empty path or the path "dap" are left out of the upload list.
        for (PhotoInfo p : photoAdapter.getPhotos()) {
            if (!TextUtils.isEmpty(p.path) && !p.path.equals("dap")) picPaths.add(p.path);
        }
        Map<String, String> params = new HashMap<>();
        params.put("title", contentEditText.getText().toString().trim());
        // category_id is sent only when non-empty, and viewpoints is the JSON array text of the
        // kept options, such as ["A","B"].
        if (!TextUtils.isEmpty(category_id)) params.put("category_id", category_id);
        params.put("type", "1");
        params.put("viewpoints", array.toString());
        // Tag ids are joined with commas and no trailing comma; for tags 3 and 7 this gives "3,7",
        // and no tags give "".
        if (!publishData.isShowTag) {
            StringBuilder builder = new StringBuilder();
            ArrayList<NewTagInfo> list = tagViewGroup.getTagsData();
            for(int k = 0; k < list.size(); k++) {
                if (k == list.size() -1) {
                    builder.append(list.get(k).getTag_id());
                } else {
                    builder.append(list.get(k).getTag_id()).append(",");
                }
            }
            params.put("tag_ids", builder.toString());
        }

        // An edit (isUpdate == 1) sends question_id from vote_id and goes through modifyVote;
        // anything else creates a new vote.
        if(publishData.isUpdate == 1) {
            Logger.logError(publishData.vote_id+" question id");
            params.put("question_id", publishData.vote_id);
            modifyVote(activityContext, params, picPaths);
        } else {
            createVote(activityContext, params, picPaths);
        }
    }

    private void unregisterReceivers() {

        // Preset tags are flagged isDelete and appended to the inherited tags list before
        // rendering; isShowAddTag picks the TYPE_PUBLISH mode of the tag view.
        if(!publishData.isShowTag) {
            tagViewGroup.setVisibility(View.VISIBLE);
            if(publishData.tag != null && publishData.tag.size() > 0) {
                for(NewTagInfo info: publishData.tag) {
                    info.isDelete = true;
                }
                tags.addAll(publishData.tag);
            }

            if(publishData.isShowAddTag){
                tagViewGroup.setTags(tags, inflater, SGTagViewGroup.TYPE_PUBLISH);
            } else {
                tagViewGroup.setTags(tags, inflater);
            }
        } else {
            tagViewGroup.setVisibility(View.GONE);
        }
        if(publishData.isUpdate == 1) {
            titleView.setText(publishData.title);
            contentEditText.setText(publishData.publish_content);
            ArrayList<PhotoInfo> infos = new ArrayList<>();
            for(String s: publishData.filePath) {
                PhotoInfo info = new PhotoInfo();
                Logger.logError(s);
                info.uri = Uri.parse("file://" + s);
                info.path = s;
                infos.add(info);
            }

            if(publishData.voteSelects != null && publishData.voteSelects.size() > 0) {
                voteTextSelectView.setDatas(publishData.voteSelects);
            }
            onPhotos(infos);
        } else {
            // A saved draft is restored with the cursor at its end and then cleared, so it is
            // loaded only once.
            String contentStr = DraftStore.getString(activityContext, sourceName, "");
            if(!TextUtils.isEmpty(contentStr)) {
                contentEditText.setText(contentStr);
                contentEditText.setSelection(contentStr.length());
                DraftStore.putString(activityContext, sourceName, "");
            }
        }

        // The button label follows the same isShowTag branch that the submit click takes.
        if(publishData.isShowTag) {
            submitText.setText("下一步");
        } else {
            submitText.setText("发布");
        }
    }


    @Override
    protected void onPhotos(ArrayList<PhotoInfo> photos) {
        // Null or empty input is ignored; if the adapter already holds selected photos, the new
        // ones are appended to that list, otherwise they replace the contents.
        if(photos == null || photos.size() <= 0) return;
        if(photoAdapter != null && photoAdapter.getSelectedPhotos() != null && photoAdapter.getSelectedPhotos().size() > 0) {
            photoList = photoAdapter.getSelectedPhotos();
            photoList.addAll(photos);
            photoAdapter.setPhotos(photoList);
            return;
        }
        photoAdapter.setPhotos(photos);
    }

    @Override
    protected void onVideos(ArrayList<VideoInfo> videos) {

    }

    @Override
    protected void onMainCategory(MainCategory mainCategory) {
        // Submits with the cid from the chosen category's tag info instead of
        // publishData.category_id.
        submitVote(mainCategory.getTagInfo().getCid());
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onPause() {
        super.onPause();
        // Hides the soft keyboard tied to the content editor when the fragment leaves the
        // foreground.
        DisplayUtil.hideSoftInput(activityContext, contentEditText);
    }

    private void updateTextCount() {
        String content = contentEditText.getText().toString().trim();
        // Shows 140 minus the trimmed length, grey below 140 and red from 140 up; for example, 150
        // characters show -10 in red.
        String str = content.length() < 140 ? "#b2b2b2" : "#FF5D5D";
        String text = String.format("<font color=%s>", str) + (140 - content.length()) + "</font>";
        tipsView.setText(Html.fromHtml(text));

    }

    @Override
    protected void onTags(ArrayList<NewTagInfo> tagInfos) {
        // Replaces the tag list outright and redraws it in publish mode.
        tags = tagInfos;
        tagViewGroup.setTags(tags, inflater, SGTagViewGroup.TYPE_PUBLISH);
    }

}
