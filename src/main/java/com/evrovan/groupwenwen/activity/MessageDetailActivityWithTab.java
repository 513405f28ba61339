/*
 * Shows the user's messages in three tabs, each a MyMessageListFragment given the same msg_key and
 * a msg_type of 1, 2 or 3 by tab position, plus a top-bar menu that marks all messages read or
 * deletes them all. The base class's onCreate inflates the pager, tab strip and top bar, so
 * initViews can run only after super.onCreate. onNewIntent later reuses those same views to jump
 * to a requested tab. The fragments list and the three named fields point at the same instances,
 * and TabPagerAdapter.instantiateItem keeps both in step with the fragments the manager actually
 * shows.
 */
package com.evrovan.groupwenwen.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.fragment.MyMessageListFragment;
import com.evrovan.groupwenwen.http.ApiClient;
import com.evrovan.groupwenwen.http.ResponseCallback;
import com.evrovan.groupwenwen.model.BaseData;
import com.evrovan.groupwenwen.util.DensityUtil;
import com.evrovan.groupwenwen.util.Logger;

import java.io.IOException;
import java.util.ArrayList;

public class MessageDetailActivityWithTab extends MyBaseTabActivity {

    private MyMessageListFragment remindFragment;
    private MyMessageListFragment likeFragment;
    private MyMessageListFragment officialFragment;
    private MyMessageListFragment currentFragment3;
    /**
     * The index in this list is the tab position, matching tabTitles and the three fragment
     * fields; the adapter's page count is this list's size.
     */
    protected ArrayList<MyMessageListFragment> fragments = new ArrayList<>();
    protected String[] tabTitles = {"提醒", "赞", "官方"};
    private String msgKey = "";
    /**
     * The tab to show; it must be 0 to 2 because onNewIntent uses it directly as an index into
     * fragments.
     */
    private int curPageIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            msgKey = intent.getStringExtra("msg_key");
            // A missing extra gives tab 0.
            curPageIndex = intent.getIntExtra("msg_cur_page", 0);
            Logger.log("mCurPageIndex=" + curPageIndex);
        }
        initViews();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            msgKey = intent.getStringExtra("msg_key");
            curPageIndex = intent.getIntExtra("msg_cur_page", 0);
            Logger.log("mCurPageIndex=" + curPageIndex);
            // This reuses the existing pager instead of rebuilding it; an index outside 0..2 would
            // make fragments.get throw.
            viewPager.setCurrentItem(curPageIndex);
            // Only the selected tab's fragment gets initView; the other two are not touched.
            fragments.get(curPageIndex).initView();
        }
    }

    private void initViews() {
        // The more button goes into the base class's top bar, so topBar must already be set by
        // super.onCreate.
        ImageView moreView = new ImageView(this.context);
        moreView.setImageResource(R.drawable.message_more);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.height = DensityUtil.dip2px(this.context, 45);
        params.rightMargin = DensityUtil.dip2px(this.context, 15f);
        topBar.addView(moreView, params);
        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreMenu(v);
            }
        });

        Intent intent = getIntent();
        if (intent != null) {
            msgKey = intent.getStringExtra("msg_key");
        }
        titleView.setText(getText(R.string.my_tab_message));

        // The three tabs are built the same way and differ only in msg_type: 1 here, then 2 and 3
        // below.
        remindFragment = new MyMessageListFragment();
        remindFragment.setTabLayout(tabLayout);
        Bundle args1 = new Bundle();
        args1.putString("msg_key", msgKey);
        args1.putInt("msg_type", 1);
        remindFragment.setArguments(args1);

        likeFragment = new MyMessageListFragment();
        likeFragment.setTabLayout(tabLayout);
        Bundle args2 = new Bundle();
        args2.putString("msg_key", msgKey);
        args2.putInt("msg_type", 2);
        likeFragment.setArguments(args2);

        officialFragment = new MyMessageListFragment();
        officialFragment.setTabLayout(tabLayout);
        Bundle args3 = new Bundle();
        args3.putString("msg_key", msgKey);
        args3.putInt("msg_type", 3);
        officialFragment.setArguments(args3);

        // Insertion order fixes tab order; instantiateItem maps positions 0, 1 and 2 back to these
        // three fields.
        fragments.add(remindFragment);
        fragments.add(likeFragment);
        fragments.add(officialFragment);

        // With three pages, a limit of 2 keeps every page created from any position. For example,
        // on tab 0 both tabs 1 and 2 stay alive, so no tab is torn down while swiping.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager()));
        tabLayout.setMessageMode(true);
        tabLayout.setViewPager(viewPager);
        tabLayout.setBackgroundColor(Color.parseColor("#F5F6F8"));
        // This is set after the adapter and tab strip are attached, so the strip follows the
        // starting tab.
        viewPager.setCurrentItem(curPageIndex);
    }

    private void showMoreMenu(View anchor) {
        View popView = LayoutInflater.from(context).inflate(R.layout.dialog_message_edit, null);
        // The popup is 120 x 84 dp, placed from the screen's top-left at x = screen width minus
        // 130dp and y = 63dp, so its right edge sits 10dp from the screen edge. For example, a
        // 720px-wide screen at density 2 gives x = 720 - 260 = 460 and a right edge at 700.
        final PopupWindow popupWindow = new PopupWindow(popView,
                DensityUtil.dip2px(context, 120), DensityUtil.dip2px(context, 84));
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // A background drawable is needed for outside touches to dismiss the popup on older
        // platform versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAtLocation(anchor, Gravity.TOP | Gravity.LEFT,
                DensityUtil.getScreenWidth(context) - DensityUtil.dip2px(context, 130),
                DensityUtil.dip2px(context, 63));

        popView.findViewById(R.id.btn_delall).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action runs first, and each menu item closes the popup itself.
                deleteAll();
                popupWindow.dismiss();
            }
        });
        popView.findViewById(R.id.btn_readall).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                markAllRead();
                popupWindow.dismiss();
            }
        });
    }

    private void markAllRead() {
        // Local state changes first and the server result is ignored, so the screen neither waits
        // for the request nor reverts if it fails.
        tabLayout.clearUnreadMarks();
        remindFragment.enableAdapter();
        likeFragment.enableAdapter();
        officialFragment.enableAdapter();
        ApiClient.markAllMessagesRead(context, new ResponseCallback<BaseData>() {
            @Override
            public void onSuccess(BaseData data) {

            }

            @Override
            public void onFailure(IOException e) {

            }
        });
    }

    private void deleteAll() {
        // This follows the same order as markAllRead, but the three tabs get disableAdapter
        // instead of enableAdapter.
        tabLayout.clearUnreadMarks();
        remindFragment.disableAdapter();
        likeFragment.disableAdapter();
        officialFragment.disableAdapter();
        ApiClient.deleteAllMessages(context, new ResponseCallback<BaseData>() {
            @Override
            public void onSuccess(BaseData data) {

            }

            @Override
            public void onFailure(IOException e) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        // Fragment references are dropped and the adapter is detached before the base class tears
        // the activity down.
        fragments.clear();
        viewPager.setAdapter(null);
        super.onDestroy();
    }

    /**
     * Serves the prebuilt fragments by position; getCount follows fragments.size(), which is 3
     * after initViews.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The position must be 0 to 2 to stay inside tabTitles.
            return tabTitles[position];
        }

        /**
         * Keeps the list and fields on the instance the fragment manager actually shows, which
         * after recreation is the restored fragment rather than the prebuilt one.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            MyMessageListFragment fragment = (MyMessageListFragment) super.instantiateItem(container, position);
            fragment.setTabLayout(tabLayout);
            fragments.set(position, fragment);
            // Position 2, and anything above it, lands in the else branch.
            if (position == 0) {
                remindFragment = fragment;
            } else if (position == 1) {
                likeFragment = fragment;
            } else {
                officialFragment = fragment;
            }
            return fragment;
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only when the manager has no fragment for that
            // position, so on first creation this returns the instance built in initViews.
            currentFragment3 = fragments.get(position);
            return fragments.get(position);
        }

        /**
         * Leaving this empty skips the superclass's detach, so a page once created stays attached
         * for the life of the adapter.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
    }

}
