/*
 * Shows two four-column grids of groups, a selected list and a "more" list, and moves a group
 * between them through one GroupChangeListener shared by both adapters. A removal takes the group
 * out of its source list and parks it in pendingGroup. The next addition appends that parked group
 * to the other list. Each move therefore needs onItemRemoved before onItemAdded with the same
 * groupType, and both lists must exist before any callback runs.
 */
package com.evrovan.groupwenwen.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.adapter.MoreGroupAdapter;
import com.evrovan.groupwenwen.adapter.SelectedGroupAdapter;
import com.evrovan.groupwenwen.model.Group;
import com.evrovan.groupwenwen.ui.activity.BaseActivity;
import com.evrovan.groupwenwen.view.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class ManageGroupActivity extends BaseActivity {
    /**
     * Callbacks the two adapters use to report a move between the lists; in this class only
     * onItemRemoved uses position, as an index into the list being removed from.
     */
    public interface GroupChangeListener {
        /* 添加进去 */
        void onItemAdded(int position, int groupType);

        void onItemRemoved(int position, int groupType);
    }

    private RecyclerView moreGroupList;
    private RecyclerView selectedGroupList;
    private SelectedGroupAdapter selectedGroupAdapter;
    private MoreGroupAdapter moreGroupAdapter;
    private List<Group> selectedGroups;
    private List<Group> moreGroups;
    /**
     * Holds the group taken out by the last onItemRemoved until onItemAdded puts it in the other
     * list; nothing here clears it, so it keeps the last moved group afterwards.
     */
    private Group pendingGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_manage_layout);
        initViews();
    }

    private void initViews() {
        selectedGroupList = (RecyclerView) findViewById(R.id.selected_group_list);
        moreGroupList = (RecyclerView) findViewById(R.id.more_group_list);
        GridLayoutManager selectedLayoutManager = new GridLayoutManager(this,
                4);
        GridLayoutManager moreGroupLayoutManager = new GridLayoutManager(this,
                4);
        selectedGroupList.setLayoutManager(selectedLayoutManager);
        moreGroupList.setLayoutManager(moreGroupLayoutManager);
        DividerItemDecoration dividerDecoration = new DividerItemDecoration(
                this, 1, 0xfff1f1f1, 10);
        selectedGroupList.addItemDecoration(dividerDecoration);
        moreGroupList.addItemDecoration(dividerDecoration);

        moreGroupAdapter = new MoreGroupAdapter(this);
        // groupType 1 targets the selected list, 0 the "more" list
        GroupChangeListener listener = new GroupChangeListener() {
            @Override
            public void onItemAdded(int position, int groupType) {
                // The new item is always appended because position is ignored here. Example:
                // moving index 2 of moreGroups with type 1 removes it there, then adds it as the
                // last selected item.
                if (groupType == 1) {
                    selectedGroups.add(pendingGroup);
                    selectedGroupAdapter.notifyDataSetChanged();
                } else if (groupType == 0) {
                    moreGroups.add(pendingGroup);
                    moreGroupAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onItemRemoved(int position, int groupType) {
                if (groupType == 1) {
                    // Type 1 removes from the more list because the group is heading to the
                    // selected list; the removed element is kept for the matching add.
                    pendingGroup = moreGroups.remove(position);
                    moreGroupAdapter.notifyDataSetChanged();
                } else if (groupType == 0) {
                    pendingGroup = selectedGroups.remove(position);
                    selectedGroupAdapter.notifyDataSetChanged();
                }
            }
        };
        moreGroupAdapter.setGroupChangeListener(listener);
        selectedGroupAdapter = new SelectedGroupAdapter(this);
        selectedGroupAdapter.setGroupChangeListener(listener);
        // The listener reads these fields only when it is called, so creating the lists after it
        // works as long as no callback fires before this point.
        selectedGroups = new ArrayList<Group>();
        moreGroups = new ArrayList<Group>();
        selectedGroupAdapter.setGroups(selectedGroups);
        moreGroupAdapter.setGroups(moreGroups);
        selectedGroupList.setAdapter(selectedGroupAdapter);
        moreGroupList.setAdapter(moreGroupAdapter);

        afterInit();
    }

    private void afterInit() {
    }
}
