/*
 * Hosts a three-tab message screen in which the remind, praise and official fragments sit in a
 * ViewPager whose tabs carry unread dots. The starting tab comes from msg_cur_page in onCreate,
 * and again in onNewIntent when the running screen is reopened. Dot changes arrive as EventBus
 * events while the screen is registered, from onCreate until onDestroy. A menu button in the top
 * bar opens a popup whose two actions clear every dot, notify each fragment and send a
 * mark-all-read or delete-all request. When the screen was opened from a push, leaving by back
 * starts MainTabActivity before finishing.
 */
package com.evrovan.groupwenwen.ui.activity;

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

import com.ralrorex.model.distinct.BaseData;
import com.ralrorex.model.distinct.Event;
import com.ralrorex.util.Logger;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.core.http.HttpExecutor;
import com.evrovan.groupwenwen.core.http.HttpRequestCallBack;
import com.evrovan.groupwenwen.deeplink.EventPoster;
import com.evrovan.groupwenwen.deeplink.StatisticReporter;
import com.evrovan.groupwenwen.ui.fragment.BaseFragment;
import com.evrovan.groupwenwen.ui.fragment.OfficialMessageFragment;
import com.evrovan.groupwenwen.ui.fragment.PraiseMessageFragment;
import com.evrovan.groupwenwen.ui.fragment.RemindMessageFragment;
import com.evrovan.groupwenwen.util.DisplayUtil;

import java.io.IOException;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MessageDetailActivityWithTab extends MyBaseTabActivity {

    /**
     * Page order must match titles and the casts in instantiateItem: remind, praise, official.
     */
    protected ArrayList<BaseFragment> fragments = new ArrayList<>();
    protected String[] titles = {"提醒", "点赞", "官方"};

    private int curPage = 0;

    /**
     * Read only in onCreate. onNewIntent changes the page but keeps this value.
     */
    private boolean fromPush;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        Intent mIntent = getIntent();
        if (mIntent != null) {
            curPage = mIntent.getIntExtra("msg_cur_page", 0);
            fromPush = mIntent.getBooleanExtra("key_push_message", false);
            Logger.logError("mCurPageIndex=" + curPage);
        }
        initViews();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            curPage = intent.getIntExtra("msg_cur_page", 0);
            Logger.logError("mCurPageIndex=" + curPage);
            viewPager.setCurrentItem(curPage);
        }
    }

    private void initViews() {
        ImageView btnMore = new ImageView(context);
        btnMore.setImageResource(R.drawable.selector_message_more);
        // The alignment rules take effect only if topBar is a RelativeLayout, which this cast of
        // params assumes.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.height = DisplayUtil.dpToPx(context, 45);
        params.rightMargin = DisplayUtil.dpToPx(context, 15);
        topBar.addView(btnMore, params);
        btnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreMenu(v);
            }
        });

        titleView.setText(getText(R.string.my_tab_message));
        remindFragment = RemindMessageFragment.initViews();
        praiseFragment = PraiseMessageFragment.initViews();
        officialFragment = OfficialMessageFragment.initViews();
        fragments.add(remindFragment);
        fragments.add(praiseFragment);
        fragments.add(officialFragment);
        // With three pages, a limit of 2 keeps every page attached whichever tab is shown.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager()));
        tabLayout.setShowDot(true);
        tabLayout.setViewPager(viewPager);
        tabLayout.setBackgroundColor(Color.parseColor("#F5F6F8"));
        viewPager.setCurrentItem(curPage);
        // Replaces the base back handling, so that push launches return to the main tab screen the
        // same way onBackPressed does.
        backButton.setOnClickListener(null);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fromPush) {
                    Intent it = new Intent(context, MainTabActivity.class);
                    startActivity(it);
                }
                finish();
            }
        });
        StatisticReporter.reportPage("LDMessage", null);

        // Tapping the title posts the message scroll-top event through EventPoster.
        topBar.findViewById(R.id.tv_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventPoster.getInstance().postMessageScrollTopEvent();
            }
        });
    }

    /**
     * Reassigned in instantiateItem, so the menu actions reach the fragments that the pager
     * actually shows.
     */
    private RemindMessageFragment remindFragment;
    private PraiseMessageFragment praiseFragment;
    private OfficialMessageFragment officialFragment;

    private void showMoreMenu(View anchor) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_message_edit, null);
        final PopupWindow pw = new PopupWindow(contentView,
                DisplayUtil.dpToPx(context, 120), DisplayUtil.dpToPx(context, 84));
        pw.setTouchable(true);
        pw.setOutsideTouchable(true);
        // A background drawable is set so that touches outside dismiss the popup, which
        // setOutsideTouchable alone does not do on older platform versions.
        pw.setBackgroundDrawable(new BitmapDrawable());
        // The popup is 120dp wide and starts at screen width minus 130dp, so it ends 10dp from the
        // right edge. Example: on a 1080px screen at 3px per dp, x = 1080 - 390 = 690px and the
        // popup spans to 1050px.
        pw.showAtLocation(anchor, Gravity.TOP | Gravity.LEFT, DisplayUtil.getScreenWidth(context) - DisplayUtil.dpToPx(context, 130), DisplayUtil.dpToPx(context, 63));
        // Both actions dismiss the popup right after sending their request.
        contentView.findViewById(R.id.btn_delall).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteAll();
                pw.dismiss();
            }
        });
        contentView.findViewById(R.id.btn_readall).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                markAllRead();
                pw.dismiss();
            }
        });
    }

    /**
     * Dots are cleared and the fragments resumed before the request goes out. Both callbacks are
     * empty, so the server's answer changes nothing on screen.
     */
    private void markAllRead() {
        tabLayout.clearAllDots();
        remindFragment.resumeLoading();
        praiseFragment.resumeLoading();
        officialFragment.resumeLoading();
        HttpExecutor.markAllMessagesRead(context, new HttpRequestCallBack<BaseData>() {
            @Override
            public void onSuccess(BaseData response) {
            }

            @Override
            public void onError(IOException exception) {
            }
        });
    }

    /**
     * Same order as markAllRead, but the fragments are paused instead, and the server's answer is
     * likewise ignored.
     */
    private void deleteAll() {
        tabLayout.clearAllDots();
        remindFragment.pauseLoading();
        praiseFragment.pauseLoading();
        officialFragment.pauseLoading();
        HttpExecutor.deleteAllMessages(context, new HttpRequestCallBack<BaseData>() {
            @Override
            public void onSuccess(BaseData response) {
            }

            @Override
            public void onError(IOException exception) {
            }
        });
    }

    /**
     * Runs on the main thread. A full dot list replaces all dots; otherwise only the dot at
     * event.position is updated.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void tabMessageEvent(Event.MessageTabDotEvent event) {
        if (event.data != null) {
            tabLayout.setDotDatas(event.data);
        } else
            tabLayout.updateDot(event.position);
    }

    @Override
    protected void onDestroy() {
        // Clearing the list and detaching the adapter drops the activity's hold on the fragments.
        // Unregistering happens only if this screen is still registered.
        fragments.clear();
        viewPager.setAdapter(null);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (fromPush) {
            Intent it = new Intent(context, MainTabActivity.class);
            startActivity(it);
        }
        finish();
    }

    /**
     * Serves the prebuilt fragments from the shared list, with the titles indexed by the same
     * position.
     */
    private class TabPagerAdapter extends FragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        /**
         * Keeps the list and fields on the instance the fragment manager actually shows, which
         * after recreation is the restored fragment rather than the prebuilt one.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            BaseFragment fragment = (BaseFragment) super.instantiateItem(container, position);
            fragments.set(position, fragment);
            if (position == 0) {
                remindFragment = (RemindMessageFragment) fragment;
            } else if (position == 1) {
                praiseFragment = (PraiseMessageFragment) fragment;
            } else {
                officialFragment = (OfficialMessageFragment) fragment;
            }
            return fragment;
        }

        @Override
        public Fragment getItem(int position) {
            // The fragment manager calls this only for pages it has not restored. After
            // recreation, instantiateItem swaps the restored fragments into the list.
            return fragments.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages are kept alive; nothing is destroyed here.
        }
    }
    
}
