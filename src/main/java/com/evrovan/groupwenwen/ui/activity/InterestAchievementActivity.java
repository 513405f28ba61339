/*
 * Lists the tags a user administers and the tags they are an expert in, each as a four-column grid
 * of icon and name cells. Tapping an icon opens that tag's interest page. Both lists arrive as
 * parcelable extras in the launching intent, and an absent or empty list hides its title and grid.
 * initTopBar must run before fillTagGrids because it assigns dividerView, which the expert branch
 * reads.
 */
package com.evrovan.groupwenwen.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrorex.image.view.SoGoImageView;
import com.ralrorex.model.distinct.NewTagInfo;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.util.IntentNavigator;

import java.util.ArrayList;

/**
 * 描述：兴趣成就
 */

public class InterestAchievementActivity extends BaseActivity {
    /**
     * Assigned in initTopBar and shown or hidden by fillTagGrids depending on whether expert tags
     * exist.
     */
    private View dividerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interest_achievement);

        // 初始化标题逻辑
        initTopBar();
        // 获取bundle数据和初始化View
        fillTagGrids();
    }

    /**
     * 通过bundle传递的标记列表来填充gridlayout
     */
    private void fillTagGrids() {
        // Both lists are read from the launching intent's extras by key, and either may be null.
        Intent bundle = getIntent();
        ArrayList<NewTagInfo> admin_list = bundle.getParcelableArrayListExtra("admin_list_key");
        ArrayList<NewTagInfo> expert_list = bundle.getParcelableArrayListExtra("expert_list_key");
        LinearLayout llDeaconTitle = (LinearLayout) findViewById(R.id.ll_deacon_title);
        GridLayout glDeaconArea = (GridLayout) findViewById(R.id.gl_deacon_area);
        LinearLayout llExpertTitle = (LinearLayout) findViewById(R.id.ll_expert_title);
        GridLayout glExpertArea = (GridLayout) findViewById(R.id.gl_expert_area);

        // 获取屏幕宽度
        WindowManager wm = this.getWindowManager();
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        // Cell width comes from the full display width, so the grids are sized as if they span the
        // screen minus the length_20dp margin.
        int screenWidth = metrics.widthPixels;

        if (admin_list == null || admin_list.size() == 0) {// 管理员无数据
            llDeaconTitle.setVisibility(View.GONE);
            glDeaconArea.setVisibility(View.GONE);
        } else {// 管理员有数据
            // Rows are a ceiling division by four: 9 tags give 9 / 4 = 2 full rows plus 9 % 4 = 1
            // leftover, so 3 rows.
            int rowValue = admin_list.size() / 4;
            int surplus = admin_list.size() % 4;
            if (surplus > 0) {
                rowValue++;
            }
            // 固定列数，动态行数
            glDeaconArea.setColumnCount(4);
            glDeaconArea.setRowCount(rowValue);
            // Horizontal orientation fills each row left to right before moving down, matching the
            // four columns.
            glDeaconArea.setOrientation(GridLayout.HORIZONTAL);

            // 一个一个添加到GridLayout里面去
            LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
            for (int i = 0; i < admin_list.size(); i++) {
                final NewTagInfo tagInfo = admin_list.get(i);
                // The grid is passed only to resolve layout attributes; attachToRoot is false
                // because addView below adds the cell with its own params.
                View grid_itemView = inflater.inflate(R.layout.item_interest_achievemt, glDeaconArea, false);
                TextView tvName = (TextView) grid_itemView.findViewById(R.id.tv_topic_name);
                tvName.setText(tagInfo.getTag_name());

                SoGoImageView sgIcon = (SoGoImageView) grid_itemView.findViewById(R.id.iv_topic_image);
                sgIcon.loadString(tagInfo.getIcon());

                // tagInfo is final within each iteration, so each listener opens its own tag id;
                // only the icon is clickable, not the name.
                sgIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IntentNavigator.openInterest(InterestAchievementActivity.this, tagInfo.getTag_id());
                    }
                });

                GridLayout.LayoutParams gridLayoutParams = new GridLayout.LayoutParams();
                gridLayoutParams.setGravity(Gravity.CENTER);// 设置居中显示

                // For example, a 1080 px wide screen with length_20dp resolving to 60 px gives
                // (1080 - 60) / 4 = 255 px per cell; integer division drops any remainder.
                int itemWidth = (screenWidth - getResources().getDimensionPixelSize(R.dimen.length_20dp)) / 4;
                gridLayoutParams.width = itemWidth;// 每个item的宽度占屏幕宽度的四分之一
                glDeaconArea.addView(grid_itemView, gridLayoutParams);
            }
        }

        if (expert_list == null || expert_list.size() == 0) {// 专家为无数据
            llExpertTitle.setVisibility(View.GONE);
            glExpertArea.setVisibility(View.GONE);
            // The divider shows only when the expert section is present.
            dividerView.setVisibility(View.GONE);
        } else {// 专家有数据
            dividerView.setVisibility(View.VISIBLE);
            // Same ceiling division and layout as the admin grid above.
            int expertRowValue = expert_list.size() / 4;
            int expertSurplus = expert_list.size() % 4;
            if (expertSurplus > 0) {
                expertRowValue++;
            }
            // 固定列数，动态设置行数
            glExpertArea.setColumnCount(4);
            glExpertArea.setRowCount(expertRowValue);
            glExpertArea.setOrientation(GridLayout.HORIZONTAL);

            // 添加到GridLayout里面
            LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
            for (int i = 0; i < expert_list.size(); i++) {
                final NewTagInfo tagInfo = expert_list.get(i);
                View grid_itemView = inflater.inflate(R.layout.item_interest_achievemt, glExpertArea, false);
                TextView tvName = (TextView) grid_itemView.findViewById(R.id.tv_topic_name);
                tvName.setText(tagInfo.getTag_name());
                SoGoImageView sgIcon = (SoGoImageView) grid_itemView.findViewById(R.id.iv_topic_image);
                sgIcon.loadString(tagInfo.getIcon());

                sgIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IntentNavigator.openInterest(InterestAchievementActivity.this, tagInfo.getTag_id());
                    }
                });
                GridLayout.LayoutParams gridLayoutParams = new GridLayout.LayoutParams();
                gridLayoutParams.setGravity(Gravity.CENTER);// 设置居中显示
                int itemWidth = (screenWidth - getResources().getDimensionPixelSize(R.dimen.length_20dp)) / 4;
                gridLayoutParams.width = itemWidth;// 每个item的宽度占屏幕宽度的四分之一
                glExpertArea.addView(grid_itemView, gridLayoutParams);
            }
        }
    }

    /**
     * 初始化头部标题
     */
    private void initTopBar() {
        // The back arrow and title are looked up inside the about_topbar view, while the divider
        // is looked up across the whole activity layout.
        View topBar = findViewById(R.id.about_topbar);
        View btnBack = topBar.findViewById(R.id.iv_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        TextView tvTitle = (TextView) topBar.findViewById(R.id.tv_title);
        tvTitle.setText("兴趣成就");
        dividerView = findViewById(R.id.item_divider);
    }
}
