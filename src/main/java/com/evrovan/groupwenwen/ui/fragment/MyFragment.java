package com.evrovan.groupwenwen.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.core.account.UserManager;
import com.evrovan.groupwenwen.core.http.HttpExecutor;
import com.evrovan.groupwenwen.core.http.HttpRequestCallBack;
import com.evrovan.groupwenwen.ui.activity.MessageDetailActivityWithTab;
import com.evrovan.groupwenwen.ui.activity.MineCollectActivity;
import com.evrovan.groupwenwen.ui.activity.MineFollowActivity;
import com.evrovan.groupwenwen.ui.activity.SettingsActivity;
import com.evrovan.groupwenwen.ui.dialog.LoginDialogActivity;
import com.evrovan.groupwenwen.util.IntentNavigator;
import com.ralrorex.model.distinct.NewMessageResult;
import com.ralrorex.util.ThreadUtil;

import java.io.IOException;

/**
 * "我的" tab: one row for each of the user's own pages (home page, messages, follows, favorites,
 * settings). The message row shows the unread count, and the tip listener shows the same state on
 * the tab's indicator.
 */
public class MyFragment extends BaseFragment implements View.OnClickListener {

    public interface MyTipListener {
        void onTipVisibilityChanged(boolean visible);
    }

    private MyTipListener tipListener;
    private TextView unreadView;

    public void setTipListener(MyTipListener listener) {
        tipListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_my, container, false);
        unreadView = (TextView) contentView.findViewById(R.id.tv_my_unread);
        contentView.findViewById(R.id.tv_my_home).setOnClickListener(this);
        contentView.findViewById(R.id.rl_my_message).setOnClickListener(this);
        contentView.findViewById(R.id.tv_my_follow).setOnClickListener(this);
        contentView.findViewById(R.id.tv_my_collect).setOnClickListener(this);
        contentView.findViewById(R.id.tv_my_settings).setOnClickListener(this);
        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // BaseFragment also calls this when the tab is shown again, so the tip is fresh each time
        // the page comes into view (e.g. back from the message center).
        if (isVisibleFragment()) {
            loadUnreadCount();
        }
    }

    private void loadUnreadCount() {
        if (UserManager.getInstance().isGuest()) {
            showUnread(0);
            return;
        }
        HttpExecutor.fetchUnreadMessageCount(activityContext, new HttpRequestCallBack<NewMessageResult>() {
            @Override
            public void onSuccess(NewMessageResult result) {
                int count = 0;
                if (result.getData() != null && result.getData().getUnreadCount() != null) {
                    for (Integer n : result.getData().getUnreadCount()) {
                        count += n;
                    }
                }
                final int unread = count;
                ThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showUnread(unread);
                    }
                });
            }

            @Override
            public void onError(IOException e) {
            }
        });
    }

    private void showUnread(int count) {
        if (unreadView != null) {
            unreadView.setText(count > 99 ? "99+" : String.valueOf(count));
            unreadView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        }
        if (tipListener != null) {
            tipListener.onTipVisibilityChanged(count > 0);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_my_settings) {
            startActivity(new Intent(activityContext, SettingsActivity.class));
            return;
        }
        // 其余各页都是当前用户自己的内容，游客先登录
        if (UserManager.getInstance().isGuest()) {
            LoginDialogActivity.start(activityContext);
            return;
        }
        switch (v.getId()) {
            case R.id.tv_my_home:
                IntentNavigator.openUserCenter(activityContext, UserManager.getInstance().getUid());
                break;
            case R.id.rl_my_message:
                Intent intent = new Intent(activityContext, MessageDetailActivityWithTab.class);
                intent.putExtra("msg_cur_page", 0);
                startActivity(intent);
                break;
            case R.id.tv_my_follow:
                startActivity(new Intent(activityContext, MineFollowActivity.class));
                break;
            case R.id.tv_my_collect:
                startActivity(new Intent(activityContext, MineCollectActivity.class));
                break;
        }
    }
}
