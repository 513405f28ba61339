/*
 * Builds a three-page intro. For each page it creates a RelativeLayout with a centered image and
 * pairs it with one of three dot views taken from the inflated layout. The last page also gets a
 * bottom "立即体验" text button. pageViews and pageIndicators are filled in the same loop, so index i
 * in each refers to the same page. The ViewPager is then given a GuidePagerAdapter and a
 * GuidePageChangeListener, both built with this activity. openActivity hands an OpenActivityTask
 * for the given class to ThreadUtil.execute.
 */
package com.evrovan.groupwenwen.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.ui.activity.BaseActivity;
import com.evrovan.groupwenwen.util.DensityUtil;
import com.ralrorex.util.ThreadUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导界面
 */
public class GuideActivity extends BaseActivity {
    private ViewPager viewPager;
    /**
     * Page views in swipe order; entry i belongs with pageIndicators entry i.
     */
    List<View> pageViews = new ArrayList<>(0);
    /**
     * Dot views found in the activity layout, one per page, in the same order as pageViews.
     */
    List<View> pageIndicators = new ArrayList<>();
    /**
     * Index of the shown page, starting at the first page (0).
     */
    int currentPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before the findViewById calls below; without the inflated layout the dots and
        // the pager would be looked up as null.
        setContentView(R.layout.guide_activity);

        for (int i = 0; i < 3; i++) {
            // Each value of i in 0..2 assigns a dot below, so by the time it is added to
            // pageIndicators it is set for every page.
            View indicator = null;
            RelativeLayout pageLayout = new RelativeLayout(context);
            ImageView imageView = new ImageView(context);
            RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            imageParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            // CENTER_INSIDE keeps the whole image visible: it is shrunk to fit if larger than the
            // page and never enlarged or cropped.
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            pageLayout.addView(imageView, imageParams);
            if (i == 0) {
                indicator = findViewById(R.id.dot1);
                imageView.setImageResource(R.drawable.bg_app_guide_1);
            } else if (i == 1) {
                indicator = findViewById(R.id.dot2);
                imageView.setImageResource(R.drawable.bg_app_guide_2);
            } else if (i == 2) {
                indicator = findViewById(R.id.dot3);
                imageView.setImageResource(R.drawable.bg_app_guide_3);
                TextView button = new TextView(context);
                button.setText("立即体验");
                button.setTextSize(18);
                button.setGravity(Gravity.CENTER);
                button.setTextColor(getResources().getColor(R.color.action_bar_item_text_selector));
                // Full page width and a height of 50dp, converted to pixels for this screen by
                // DensityUtil.dip2px.
                RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 50f));
                button.setBackgroundResource(R.drawable.button_selector_old);
                buttonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                buttonParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                // Sits 105dp above the page bottom with 57dp on each side, so on a narrow screen
                // the button narrows rather than touching the edges.
                buttonParams.bottomMargin = DensityUtil.dip2px(context, 105f);
                buttonParams.leftMargin = DensityUtil.dip2px(context, 57f);
                buttonParams.rightMargin = DensityUtil.dip2px(context, 57f);
                pageLayout.addView(button, buttonParams);

                button.setOnClickListener(new GuideButtonClickListener(this));
            }
            // Each page fills the whole pager.
            pageLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            pageViews.add(pageLayout);
            pageIndicators.add(indicator);
        }

        // The pager gets its adapter only after both lists hold all three entries.
        viewPager = (ViewPager) findViewById(R.id.guidePages);
        viewPager.setAdapter(new GuidePagerAdapter(this));
        viewPager.addOnPageChangeListener(new GuidePageChangeListener(this));
    }

    /**
     * Does not start the activity directly; it wraps the class in an OpenActivityTask and passes
     * that to ThreadUtil.execute.
     */
    final void openActivity(Class clazz) {
        ThreadUtil.execute(new OpenActivityTask(this, clazz));
    }
}
