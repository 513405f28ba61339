/*
 * Shows a settings list built from a string-array resource. Row 0 has a push switch, other rows
 * are matched by text for cache clearing and the update check, and the last row opens About. The
 * logout button is shown only when logged in. The push choice lives in pushSetting, which is
 * loaded from prefs key "push_setting", changed by the switch, saved locally, and then sent by
 * updatePushSetting, which puts back the old value if the request fails. A new SettingsAdapter is
 * set on resume, after the cache-clear dialog, and after a failed push update, so the rows re-read
 * the cache size, the update flag and the push state.
 */
package com.evrovan.groupwenwen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.SGApplication;
import com.evrovan.groupwenwen.app.AccountManager2;
import com.evrovan.groupwenwen.app.ThreadHelper;
import com.evrovan.groupwenwen.http.ApiClient;
import com.evrovan.groupwenwen.http.HttpRequestClient;
import com.evrovan.groupwenwen.http.ResponseCallback;
import com.evrovan.groupwenwen.http.cache.CacheManager;
import com.evrovan.groupwenwen.model.BaseData;
import com.evrovan.groupwenwen.model.PushSetting;
import com.evrovan.groupwenwen.push.PushManager;
import com.evrovan.groupwenwen.update.UpdateManager;
import com.evrovan.groupwenwen.util.DialogUtil;
import com.evrovan.groupwenwen.util.PrefsUtil;
import com.evrovan.groupwenwen.util.SizeFormatter;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;

public class SettingsActivity extends BaseActivity {
    /**
     * Empty until onCreate loads the resource array. Row actions depend on both its order (index 0
     * and last) and its exact texts.
     */
    private String[] settingsItems = new String[0];
    private ListView settingsList;
    /**
     * Can stay null when nothing was saved; getView then fills in a default with receive_push set
     * to 1.
     */
    private PushSetting pushSetting = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        ((TextView) findViewById(R.id.tv_title)).setText("设置");

        settingsItems = getResources().getStringArray(R.array.array_settings_items);
        settingsList = (ListView) findViewById(R.id.lv_settings_items);

        pushSetting = PrefsUtil.load(context.getApplicationContext(),
                "push_setting", PushSetting.class);
        // Only the visibility depends on login; the click listener below is attached in either
        // case.
        if (!AccountManager2.isLogin()) {
            findViewById(R.id.logout).setVisibility(View.GONE);
        }
        initListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new adapter on every resume makes the rows show the current cache size and update
        // badge.
        settingsList.setAdapter(new SettingsAdapter());

        //友盟来统计访问量
        MobclickAgent.onEvent(context, "set_pv");
    }

    private void initListeners() {
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        findViewById(R.id.logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The logout steps run only in onConfirm; no cancel listener is given, so
                // cancelling does nothing.
                DialogUtil.ConfirmDialog dialog = DialogUtil.showConfirmDialog(context, null,
                        "确定要退出吗？", new DialogUtil.ConfirmListener() {
                            @Override
                            public void onConfirm() {
                                //清除网络请求操作
                                HttpRequestClient.getInstance().getClient().cancel("Message_No_Read");
                                SGApplication.getInstance().logout();
                                PushManager.unbind();
                                PrefsUtil.remove(context, "search_record");//清除搜索记录
                            }
                        }, null);
                dialog.confirmButton.setText("确定");
                //点击退出登录
                MobclickAgent.onEvent(context, "set_exit_click");
            }
        });

        settingsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The checks below are separate ifs, not else-if, so a row that meets more than
                // one condition runs each matching action.
                if (i == 0) {
                    //点击推送设置
                    MobclickAgent.onEvent(context, "set_push_click");
                }
                // Matched by literal text, so the resource string must be exactly "清除缓存".
                if (settingsItems[i].equals("清除缓存")) {
                    CacheManager.getInstance(context.getApplicationContext()).clear();
                    // Both clears run at once, before the dialog appears; the dialog only shows a
                    // short "clearing" phase.
                    PrefsUtil.clearAll();

                    final DialogUtil.ConfirmDialog dialog = DialogUtil.showNoticeDialog(context, "清除缓存", "正在清除...", null);
                    // The confirm button stays disabled until the delayed task below enables it
                    // 600 ms later.
                    dialog.confirmButton.setEnabled(false);
                    dialog.confirmButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dialog.dismiss();
                            // Setting a new adapter after dismissing makes the cache row read its
                            // size again.
                            settingsList.setAdapter(new SettingsAdapter());
                        }
                    });
                    ThreadHelper.runDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dialog.messageText.setText("清除完成");
                            dialog.confirmButton.setEnabled(true);
                        }
                    }, 600L);
                    //点击清除缓存
                    MobclickAgent.onEvent(context, "set_clear_cache_click");
                }

                if (settingsItems[i].equals("检查更新")) {
                    UpdateManager.getInstance().checkUpdate(context, true);
                    MobclickAgent.onEvent(context, "set_update_click");
                }

                // The last position opens About whatever its text is.
                if (i == settingsItems.length - 1) {
                    //跳转到关于问问页面
                    context.startActivity(new Intent(context, AboutActivity.class));
                    //点击关于问问
                    MobclickAgent.onEvent(context, "set_about_click");
                }
            }
        });
    }

    /**
     * The first two arguments are passed as -1, and only the receive flag comes from pushSetting.
     * The local value has already been saved before this call; on failure the previous value is
     * saved back and the switch is redrawn.
     */
    private void updatePushSetting() {
        // The value is captured before the request so the failure handler can restore its
        // opposite; for example, sending 0 restores 1.
        final int receivePush = pushSetting.getReceive_push();
        ApiClient.updatePush(context.getApplicationContext(), -1, -1,
                receivePush, new ResponseCallback<BaseData>() {
                    @Override
                    public void onSuccess(BaseData value) {

                    }

                    @Override
                    public void onFailure(IOException exp) {
                        ThreadHelper.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Restores the previous value in memory and in prefs, then
                                // rebuilds the list so the switch matches it again.
                                pushSetting.setReceive_push(receivePush == 0 ? 1 : 0);
                                PrefsUtil.save(context.getApplicationContext(), "push_setting", pushSetting);
                                settingsList.setAdapter(new SettingsAdapter());
                            }
                        });
                    }
                });
    }

    /**
     * Builds one row per entry in settingsItems, reusing row views through ViewHolder tags.
     */
    private class SettingsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return settingsItems.length;
        }

        @Override
        public Object getItem(int i) {
            return settingsItems[i];
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View convertView, ViewGroup viewgroup) {
            ViewHolder viewHolder;
            // A recycled row already has its ViewHolder in its tag, so findViewById runs only for
            // new rows.
            if (convertView != null) {
                viewHolder = (ViewHolder) convertView.getTag();
            } else {
                convertView = LayoutInflater.from(context).inflate(R.layout.layout_settings_item,
                        viewgroup, false);
                viewHolder = new ViewHolder();
                viewHolder.title = (TextView) convertView.findViewById(R.id.text);
                viewHolder.extraText = (TextView) convertView.findViewById(R.id.extra_text);
                viewHolder.divider = convertView.findViewById(R.id.divider_line);
                viewHolder.switchView = (CheckBox) convertView.findViewById(R.id.view_switch);
                viewHolder.moreIcon = convertView.findViewById(R.id.icon_more);
                viewHolder.upgradeIcon = (ImageView)convertView.findViewById(R.id.app_upgrade_icon_message);
                convertView.setTag(viewHolder);
            }

            // Reset first because a recycled row may still show the badge from another position.
            viewHolder.upgradeIcon.setVisibility(View.GONE);
            if(settingsItems[i].equals("检查更新") && UpdateManager.getInstance().hasUpdate){
                viewHolder.upgradeIcon.setVisibility(View.VISIBLE);
            }
            viewHolder.title.setText(settingsItems[i]);
            if (settingsItems[i].equals("清除缓存")) {
                double cacheSize = CacheManager.
                        getInstance(context.getApplicationContext()).getSize();
                // The cache size is passed through SizeFormatter and shown with "M" appended.
                viewHolder.extraText.setText(SizeFormatter.format(cacheSize) + "M");
                viewHolder.extraText.setVisibility(View.VISIBLE);
            } else {
                // Cleared and hidden for every other row so recycled rows do not keep the cache
                // size.
                viewHolder.extraText.setText("");
                viewHolder.extraText.setVisibility(View.GONE);
            }

            // Only row 0 shows the switch; every other row shows the more icon.
            if (i == 0) {
                viewHolder.switchView.setVisibility(View.VISIBLE);
                viewHolder.moreIcon.setVisibility(View.GONE);
            } else {
                viewHolder.switchView.setVisibility(View.GONE);
                viewHolder.moreIcon.setVisibility(View.VISIBLE);
            }

            if (i == settingsItems.length - 1) {
                viewHolder.divider.setVisibility(View.GONE);
            } else {
                viewHolder.divider.setVisibility(View.VISIBLE);
            }

            // Fills in the default on first use, so a missing saved setting means push is on.
            if (pushSetting == null) {
                pushSetting = new PushSetting();
                pushSetting.setReceive_push(1);
            }
            viewHolder.switchView.setChecked(pushSetting.getReceive_push() == 1);
            final ViewHolder finalViewHolder = viewHolder;
            // The listener is attached on every row, but the switch is visible only on row 0.
            viewHolder.switchView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A CheckBox flips its checked state before onClick runs, so isChecked is the
                    // value the user just chose.
                    if (finalViewHolder.switchView.isChecked()) {
                        pushSetting.setReceive_push(1);
                        PrefsUtil.save(context.getApplicationContext(), "push_setting", pushSetting);
                        updatePushSetting();
                    } else {
                        // Turning push off needs confirmation; the value is saved and sent only in
                        // onConfirm.
                        DialogUtil.ConfirmDialog dialog = DialogUtil.showConfirmDialog(context, null,
                                "关闭后将不能收到推送消息,确定要关闭吗？", new DialogUtil.ConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        pushSetting.setReceive_push(0);
                                        PrefsUtil.save(context.getApplicationContext(), "push_setting", pushSetting);
                                        updatePushSetting();
                                    }
                                }, new DialogUtil.OnCancelListener() {
                                    @Override
                                    public void onCancel() {
                                        // The box is already unchecked by the tap, so cancelling
                                        // has to check it again by hand.
                                        finalViewHolder.switchView.setChecked(true);
                                    }
                                });
                        // Touches outside the dialog do not close it.
                        dialog.dialog.setCanceledOnTouchOutside(false);
                        dialog.confirmButton.setText("确定");
                    }
                }
            });
            return convertView;
        }

        class ViewHolder {
            TextView title;
            TextView extraText;
            ImageView upgradeIcon;
            View divider;
            CheckBox switchView;
            View moreIcon;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        //点击返回
        MobclickAgent.onEvent(context, "set_back_click");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the references held by this activity once it is destroyed.
        context = null;
        settingsList = null;
    }
}
