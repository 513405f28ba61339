/*
 * Shows a two-tab ranking screen. setupViews builds a week fragment and a total fragment from the
 * same UserRankFragment class and sets them apart only by an int "type" argument. It then hands
 * both to a pager whose tab strip is bound to it, and the adapter's page titles come from the
 * titles array. The fragments list and the titles array are read by the same position, so they
 * must hold the same number of entries in the same order. Page changes call the inherited
 * showFragment with the matching fragment, the top-bar info icon opens a rules dialog, and
 * finishing records an analytics event.
 */
package com.evrovan.groupwenwen.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.ui.activity.MyBaseTabActivity;
import com.evrovan.groupwenwen.ui.fragment.UserRankFragment;
import com.evrovan.groupwenwen.util.ColorUtil;
import com.evrovan.groupwenwen.util.DialogUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class AppUserRankActivity extends MyBaseTabActivity implements ViewPager.OnPageChangeListener,
        View.OnClickListener {
    /**
     * Filled once in setupViews: index 0 is the week fragment and index 1 the total fragment,
     * matching the order of titles.
     */
    protected ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    protected String titles[] = new String[]{"周榜", "总榜"};

    private UserRankFragment weekRankFragment;
    private UserRankFragment totalRankFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupViews();
    }

    private void setupViews() {
        titleView.setText("高言值回答榜");

        ImageView infoView = new ImageView(context);
        infoView.setImageResource(R.drawable.icon_rank_info);
        RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The info icon is added to the top bar aligned to the right and opens the explanation
        // dialog through onClick.
        layoutParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        topBar.addView(infoView, layoutParam);
        infoView.setOnClickListener(AppUserRankActivity.this);

        // Each fragment gets its own Bundle, and the "type" value (1 for week, 2 for total) is the
        // only difference between the two fragments built here.
        Bundle week = new Bundle();
        week.putInt("type", 1);

        Bundle total = new Bundle();
        total.putInt("type", 2);

        weekRankFragment = new UserRankFragment();
        totalRankFragment = new UserRankFragment();
        weekRankFragment.setArguments(week);
        totalRankFragment.setArguments(total);

        fragments.add(weekRankFragment);
        fragments.add(totalRankFragment);

        // getCount reports fragments.size(), so both fragments are added before the adapter is
        // set, giving the pager 2 pages.
        viewPager.setAdapter(new UserRankPagerAdapter(getSupportFragmentManager()));
        viewPager.addOnPageChangeListener(this);



        tabLayout.setViewPager(viewPager);
    }


    class UserRankPagerAdapter extends FragmentPagerAdapter {

        public UserRankPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // With two fragments and two titles, positions 0 and 1 map to "周榜" and "总榜"; a third
            // fragment without a third title would index past the array.
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

    @Override
    public void onClick(View view) {

        // Only infoView registers this listener, so every click here opens the rules dialog. No
        // confirm listener is passed, and the returned title, message and button views are
        // restyled after the dialog is built.
        DialogUtils.DialogViews builder = DialogUtils.showNormalDialog(context,
                "如何上榜", "近7天贡献推荐回答数前100名用户会进入周榜，累计推荐回答数前100名用户会进入总榜。" +
                "若推荐答案数相同，则按被推选为推荐答案时间前后排名", null);
        builder.titleView.setTextColor(ColorUtil.getColor(context, R.color.color_black2));
        builder.titleView.setTextSize(21);
        builder.messageView.setTextColor(ColorUtil.getColor(context, R.color.color_text_gray_white4));
        builder.messageView.setTextSize(18);
        builder.okButton.setText("知道啦");
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Positions other than 0 and 1 are ignored, and with two pages no others occur.
        if (position == 0) {
            showFragment(weekRankFragment);
        } else if (position == 1) {
            showFragment(totalRankFragment);
        }
    }

    @Override
    public void finish() {
        super.finish();

        // The event is sent after super.finish(), so it fires on every close that goes through
        // finish(), including the back key's default handling.
        MobclickAgent.onEvent(context, "big_ranking_back_click");
    }
}
