/*
 * Lets the user pick up to three interest tags, starting from a selected list and a recommended
 * list passed in the intent. Typing filters the recommended tags by substring and swaps the
 * recommended panel for a result list; an empty query swaps them back. Tags added from the result
 * list or the recommended group both go through addTag. addTag keeps the limit of three, rejects
 * duplicate names, then redraws the selected group and the "完成(n/3)" counter. Deleting from the
 * selected group removes the tag from the list. Submitting broadcasts the selected group's tags
 * under "tag_message" and closes the screen.
 */
package com.evrovan.groupwenwen.ui.activity;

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

import com.ralrorex.model.distinct.NewTagInfo;
import com.ralrorex.util.Logger;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.ui.adapter.InterestTagAdapter2;
import com.evrovan.groupwenwen.util.ToastUtil;
import com.evrovan.groupwenwen.view.SGTagViewGroup;

import java.util.ArrayList;

/**
 * Description:补充兴趣
 */

public class SearchInterestActivity extends BaseActivity {

    //添加兴趣已选的标签
    private ArrayList<NewTagInfo> selectedTags;
    /**
     * Created lazily on the first search and reused; it is cleared and refilled on every
     * keystroke, and the same instance is handed to the adapter each time.
     */
    private ArrayList<NewTagInfo> filteredTags;
    //推荐标签
    private ArrayList<NewTagInfo> normalTags;

    private InterestTagAdapter2 tagAdapter;
    private LayoutInflater inflater;
    private ScrollView scrollView;
    private SGTagViewGroup recommendTagGroup, selectedTagGroup;
    private RecyclerView searchResultList;
    private EditText searchInput;
    private LinearLayout normalTagsLayout;
    private ImageView cancelButton, clearButton;
    private TextView submitButton,suggestTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_interest_tag_view);
        inflater = LayoutInflater.from(context);
        // renderTags reads the first selected tag for the suggestion title, so "select_tags" is
        // expected to hold at least one entry.
        selectedTags = getIntent().getParcelableArrayListExtra("select_tags");
        normalTags = getIntent().getParcelableArrayListExtra("normal_tags");

        initView();
        renderTags();
    }

    private void initView() {
        cancelButton = (ImageView) findViewById(R.id.id_publish_cancel);
        submitButton = (TextView) findViewById(R.id.tv_top_submit);
        scrollView = (ScrollView) findViewById(R.id.scrollView_show);
        selectedTagGroup = (SGTagViewGroup) findViewById(R.id.tag_view);
        searchInput = (EditText) findViewById(R.id.input_view);
        clearButton = (ImageView) findViewById(R.id.delete_search_text);
        searchResultList = (RecyclerView) findViewById(R.id.show_tags);
        normalTagsLayout = (LinearLayout)findViewById(R.id.show_normal_tags);
        suggestTitle = (TextView) findViewById(R.id.suggest_title);
        recommendTagGroup = (SGTagViewGroup) findViewById(R.id.tag_show_view);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL,
                false);
        searchResultList.setLayoutManager(layoutManager);
        // Adding from the search results goes through addTag; deleting from this list does
        // nothing.
        tagAdapter = new InterestTagAdapter2();
        tagAdapter.setOnTagActionListener(new InterestTagAdapter2.TagActionListener() {
            @Override
            public void onTagAdd(NewTagInfo tagInfo) {
                addTag(tagInfo);
            }

            @Override
            public void onTagDelete(NewTagInfo tagInfo) {

            }
        });

        searchResultList.setAdapter(tagAdapter);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int
                    after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is trimmed, so input of only spaces counts as empty and hides the
                // results.
                String key = searchInput.getText().toString().trim();
                Logger.logError("key===" +key);

                if (!TextUtils.isEmpty(key)) {
                    filterTags(key);
                    toggleSearchResults(true);
                } else {
                    toggleSearchResults(false);
                }
            }

        });

        selectedTagGroup.setItemChangeListenner(new InterestTagAdapter2.TagActionListener() {
            @Override
            public void onTagAdd(NewTagInfo tagInfo) {
            }

            @Override
            public void onTagDelete(NewTagInfo tagInfo) {

                // Matching is by tag id. The selected group reports the deletion and this list is
                // kept in step, so the counter below reflects the remaining count.
                for(int i=0;i<selectedTags.size();i++){
                    if(selectedTags.get(i).getTag_id().equals(tagInfo.getTag_id())){
                        selectedTags.remove(tagInfo);
                    }
                }

                submitButton.setText("完成(" + selectedTags.size() + "/3)");
            }
        });

        recommendTagGroup.setItemChangeListenner(new InterestTagAdapter2.TagActionListener() {
            @Override
            public void onTagAdd(NewTagInfo tagInfo) {
                addTag(tagInfo);
            }

            @Override
            public void onTagDelete(NewTagInfo tagInfo) {

            }
        });

        // The broadcast uses the selected group's own data rather than selectedTags directly.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction("tag_message");
                intent.putParcelableArrayListExtra("tags",selectedTagGroup.getTagsData());
                sendBroadcast(intent);
                finish();
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires afterTextChanged, which hides the result list and shows
                // the recommended tags again.
                searchInput.setText("");
            }
        });
        // The cursor is hidden and focus is requested then cleared, so the input starts without
        // active focus.
        searchInput.setCursorVisible(false);
        searchInput.requestFocus();
        searchInput.clearFocus();
    }

    /**
     * The limit is checked first. With three tags already selected, any add shows the limit toast
     * without a duplicate check. Duplicates are found by tag name, not id: a tag whose name
     * matches a selected one is refused even if its id differs.
     */
    private void addTag(NewTagInfo tag){
        if (selectedTags.size() < 3) {
            boolean canAdd = true;
            for(NewTagInfo t : selectedTags){
                if(t.getTag_name().equals(tag.getTag_name())){
                    canAdd = false;
                    break;
                }
            }
            if(canAdd){
                selectedTags.add(tag);
                // The whole selected group is rebuilt from the list on every successful add.
                selectedTagGroup.setTags(selectedTags, inflater, SGTagViewGroup.TYPE_SELECTED);
                submitButton.setText("完成(" + selectedTags.size() + "/3)");
            }else{
                ToastUtil.show(context,"不能重复选择~");
            }

        } else {
            ToastUtil.show(context,"最多添加3个兴趣标签哦");
        }
    }

    /**
     * Matching uses String.contains, so it is a case-sensitive substring test against each
     * recommended tag name.
     */
    private void filterTags(String tagKey) {

        if(filteredTags==null){
            filteredTags = new ArrayList<>();
        }
        filteredTags.clear();
        Logger.logError("=========size======="+filteredTags.size());
        if((normalTags != null) && (normalTags.size() > 0)){
            for(NewTagInfo tag : normalTags){
                if(tag.getTag_name().contains(tagKey)){
                    filteredTags.add(tag);
                }
            }
        }
        // When nothing matches, a placeholder tag with id "0" is shown. Example: key "abc" with no
        // match gives one row reading "没有找到兴趣：abc". The list handed to the adapter therefore
        // always has at least one entry.
        if(filteredTags.size() <= 0){
            NewTagInfo tagInfo=new NewTagInfo();
            tagInfo.setTag_id("0");
            tagInfo.setTag_name("没有找到兴趣："+tagKey);
            filteredTags.add(tagInfo);
        }

        // get(0) cannot fail here because the placeholder step guarantees a non-empty list.
        Logger.logError(filteredTags.get(0).getTag_name());
        tagAdapter.setTags(filteredTags);
    }

    private void renderTags(){
        recommendTagGroup.setTags(normalTags, inflater, SGTagViewGroup.TYPE_RECOMMEND);
        selectedTagGroup.setTags(selectedTags, inflater, SGTagViewGroup.TYPE_SELECTED);
        suggestTitle.setText(selectedTags.get(0).getTag_name()+"下的小兴趣");
        submitButton.setText("完成(" + selectedTags.size() + "/3)");
        // Sets the starting state with the result list hidden.
        toggleSearchResults(false);
    }

    private void toggleSearchResults(boolean show) {
        // Returns early when the result list is already in the requested state; the decision rests
        // only on its visibility, so the other two views change only when it changes.
        if ((show && searchResultList.getVisibility() == View.VISIBLE)
                || (!show && searchResultList.getVisibility() != View.VISIBLE)) {
            return;
        }
        if (show) {
            searchResultList.setVisibility(View.VISIBLE);
            normalTagsLayout.setVisibility(View.GONE);
            clearButton.setVisibility(View.VISIBLE);
        } else {
            searchResultList.setVisibility(View.GONE);
            normalTagsLayout.setVisibility(View.VISIBLE);
            clearButton.setVisibility(View.GONE);
        }
    }
}
