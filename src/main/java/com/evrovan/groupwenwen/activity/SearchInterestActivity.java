/*
 * Lets the user pick up to three interest tags, starting from the tags passed in the intent. One
 * tag group shows the current picks and another shows the suggested tags. Typing in the input
 * filters the suggested tags by substring and swaps the suggestion area for a result list. Taps in
 * the suggestion group and in the result list both go through addSelectedTag, which keeps
 * selectedTags and the picked-tag group in step and updates the counter on the submit button.
 * Submitting broadcasts the picked group's tags under action "tag_message" and closes the page.
 */
package com.evrovan.groupwenwen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.adapter.TagAdapter;
import com.evrovan.groupwenwen.model.NewTagInfo;
import com.evrovan.groupwenwen.util.Logger;
import com.evrovan.groupwenwen.util.ToastUtil;
import com.evrovan.groupwenwen.view.SGTagViewGroup;

import java.util.ArrayList;

public class SearchInterestActivity extends BaseActivity{

    private ImageView publishCancel;
    private TextView publishSubmit;
    private ScrollView scrollView;
    /**
     * Group that shows the current picks; its removal callback updates selectedTags, and its data
     * is what submit sends.
     */
    private SGTagViewGroup selectedTagView;
    private EditText inputView;
    private ImageView deleteSearchText;
    private RecyclerView showTags;
    private LinearLayout showNormalTags;
    /**
     * Group that shows the suggested tags from normalTags; tapping one adds it as a pick.
     */
    private SGTagViewGroup showTagView;
    private TextView suggestTitle;

    private TagAdapter tagAdapter;
    private LayoutInflater inflater;

    /**
     * Working list of picks, taken from the intent and changed in place by adding and removing
     * tags.
     */
    private ArrayList<NewTagInfo> selectedTags;
    private ArrayList<NewTagInfo> normalTags;
    /**
     * Created on the first search and reused after that; it is cleared at the start of each
     * search.
     */
    private ArrayList<NewTagInfo> searchResults;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_interest_tag_view);
        inflater = LayoutInflater.from(context);
        // Both extras must be read before initViews and initData, because those methods read the
        // two lists.
        selectedTags = getIntent().getParcelableArrayListExtra("select_tags");
        normalTags = getIntent().getParcelableArrayListExtra("normal_tags");
        // initData fills views that initViews finds, so this order is required.
        initViews();
        initData();
    }

    private void initViews(){
        publishCancel = (ImageView)findViewById(R.id.id_publish_cancel);
        publishSubmit = (TextView)findViewById(R.id.id_publish_submit);
        scrollView = (ScrollView)findViewById(R.id.scrollView_show);
        selectedTagView = (SGTagViewGroup) findViewById(R.id.tag_view);
        inputView = (EditText)findViewById(R.id.input_view);
        deleteSearchText = (ImageView)findViewById(R.id.delete_search_text);
        showTags = (RecyclerView)findViewById(R.id.show_tags);
        showNormalTags = (LinearLayout)findViewById(R.id.show_normal_tags);
        suggestTitle = (TextView)findViewById(R.id.suggest_title);
        showTagView = (SGTagViewGroup)findViewById(R.id.tag_show_view);
        //初始化搜索结果recyclerview
        LinearLayoutManager linearLayout = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        showTags.setLayoutManager(linearLayout);
        tagAdapter = new TagAdapter();
        // Result-list taps use the same path as suggestion taps, so the cap and the duplicate
        // check apply to both.
        tagAdapter.setOnTagActionListener(new TagAdapter.OnTagActionListener() {
            @Override
            public void onTagSelected(NewTagInfo newTagInfo) {
                addSelectedTag(newTagInfo);
            }

            @Override
            public void onTagRemoved(NewTagInfo newTagInfo) {
            }
        });
        showTags.setAdapter(tagAdapter);
        publishCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Trimmed so input of only spaces counts as empty and leaves search mode.
                String key = inputView.getText().toString().trim();
                Logger.log("key===" + key);
                // Each edit searches again. For example, typing "音" runs searchTags("音") and shows
                // the result list, and deleting it shows the suggestions again.
                if(!TextUtils.isEmpty(key)){
                    searchTags(key);
                    toggleSearchMode(true);
                }else{
                    toggleSearchMode(false);
                }
            }
        });
        selectedTagView.setItemChangeListenner(new TagAdapter.OnTagActionListener() {
            @Override
            public void onTagSelected(NewTagInfo newTagInfo) {
            }

            @Override
            public void onTagRemoved(NewTagInfo newTagInfo) {
                // Matches picks by tag id, then rewrites the "完成(n/3)" counter from the new list
                // size.
                for(int i=0;i<selectedTags.size();i++){
                    if(selectedTags.get(i).getTag_id().equals(newTagInfo.getTag_id())){
                        selectedTags.remove(newTagInfo);
                    }
                }
                publishSubmit.setText("完成(" +selectedTags.size()+"/3)");
            }
        });
        showTagView.setItemChangeListenner(new TagAdapter.OnTagActionListener() {
            @Override
            public void onTagSelected(NewTagInfo newTagInfo) {
                addSelectedTag(newTagInfo);
            }

            @Override
            public void onTagRemoved(NewTagInfo newTagInfo) {
            }
        });
        publishSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setAction("tag_message");
                intent.putParcelableArrayListExtra("tags", selectedTagView.getTagsData());
                sendBroadcast(intent);
                finish();
            }
        });
        deleteSearchText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text fires afterTextChanged with an empty key, which leaves search
                // mode.
                inputView.setText("");
            }
        });
        inputView.setCursorVisible(false);
        inputView.requestFocus();
        inputView.clearFocus();
    }

    /**
     * Adds a tag only while fewer than three are picked. The flag named duplicate stays true only
     * when no pick has the same tag name, and only then is the tag added. Names are compared, not
     * ids. The whole list is then passed to the picked group again with the same third argument
     * that initData uses for it. For example, with two picks, adding a new name gives "完成(3/3)",
     * and a fourth tap shows the limit toast.
     */
    private void addSelectedTag(NewTagInfo newTagInfo){
        if(selectedTags.size() < 3){
            boolean duplicate = true;
            for(int i=0; i < selectedTags.size(); i++){
                if(selectedTags.get(i).getTag_name().equals(newTagInfo.getTag_name())){
                    duplicate = false;
                }
            }
            if(duplicate){
                selectedTags.add(newTagInfo);
                selectedTagView.addTags(selectedTags,inflater,1);
                publishSubmit.setText("完成(" +selectedTags.size()+"/3)");
            }else{
                ToastUtil.show(context,"不能重复选择~");
            }
        }else{
            ToastUtil.show(context,"最多添加3个兴趣标签哦");
        }
    }

    /**
     * Fills searchResults with every normalTags entry whose name contains the keyword, using
     * case-sensitive String.contains. When none match, it adds one entry with id "0" whose name
     * says nothing was found, so the list holds at least one entry before get(0) is read and the
     * adapter always gets a non-empty list.
     */
    private void searchTags(String keyword){
        if(searchResults == null){
            searchResults = new ArrayList<NewTagInfo>();
        }
        searchResults.clear();
        Logger.log("=========size=======" + searchResults.size());
        if(normalTags != null && normalTags.size() > 0){
            for(NewTagInfo tagInfo: normalTags){
                String name = tagInfo.getTag_name();
                if(name.contains(keyword)){
                    searchResults.add(tagInfo);
                }
            }
        }
        if(searchResults.size() <= 0){
            NewTagInfo newTagInfo = new NewTagInfo();
            newTagInfo.setTag_id("0");
            newTagInfo.setTag_name("没有找到兴趣：" + keyword);
            searchResults.add(newTagInfo);
        }
        Logger.log(searchResults.get(0).getTag_name());
        // The adapter gets the same list instance on every search.
        tagAdapter.setData(searchResults);
    }

    private void initData(){
        showTagView.addTags(normalTags, inflater, 2);
        selectedTagView.addTags(selectedTags, inflater, 1);
        // The title uses the first pick's name, so selectedTags needs at least one entry when the
        // page opens.
        suggestTitle.setText(selectedTags.get(0).getTag_name() + "下的小兴趣");
        publishSubmit.setText("完成(" +selectedTags.size()+"/3)");
        // Because toggleSearchMode returns early when the result list is already hidden, this call
        // changes views only if the layout starts with the result list visible.
        toggleSearchMode(false);
    }

    /**
     * Shows either the search results with the clear button, or the suggestion area without it.
     */
    private void toggleSearchMode(boolean searchMode) {
        // Returns early when the views already match the requested mode, so extra keystrokes in
        // the same mode do no view work.
        if (searchMode && showTags.getVisibility() == View.VISIBLE
                || (!searchMode && showTags.getVisibility() != View.VISIBLE)) {
            return;
        }
        if (searchMode) {
            showTags.setVisibility(View.VISIBLE);
            showNormalTags.setVisibility(View.GONE);
            deleteSearchText.setVisibility(View.VISIBLE);
        } else {
            showTags.setVisibility(View.GONE);
            showNormalTags.setVisibility(View.VISIBLE);
            deleteSearchText.setVisibility(View.GONE);
        }
    }
}
