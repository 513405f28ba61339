/*
 * Shows the settings list and the logout button, and keeps the push-notification switch in step
 * with the server and local storage. The row labels come from a string array. msgSetting comes
 * from the logged-in user or, for guests, from the receive_push_key value in DraftStore, and the
 * adapter reads it each time it binds a row. A tap on the switch writes the new flag locally
 * first; updatePushSetting then asks the server and either switches the push service or puts the
 * old flag back. Rows are handled partly by position (0 is push, the last opens About) and partly
 * by label text (clear cache, check update).
 */
package com.evrovan.groupwenwen.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrorex.model.distinct.BaseData;
import com.ralrorex.model.distinct.CommonResponse;
import com.ralrorex.model.distinct.NewUser;
import com.ralrorex.util.DraftStore;
import com.ralrorex.util.NumberFormatUtil;
import com.ralrorex.util.ThreadUtil;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.core.account.UserManager;
import com.evrovan.groupwenwen.core.upgrade.UpdateManager;
import com.evrovan.groupwenwen.core.http.HttpExecutor;
import com.evrovan.groupwenwen.core.http.HttpRequestCallBack;
import com.evrovan.groupwenwen.core.http.cache.CacheManager;
import com.evrovan.groupwenwen.util.DialogUtils;
import com.evrovan.groupwenwen.util.PushUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;

public class SettingsActivity extends BaseActivity {
    private TextView titleView;
    private ListView settingsList;

    /**
     * Empty until loadSettings runs, so an adapter built before that would report zero rows.
     */
    private String[] itemNames = new String[]{};
    /**
     * Shared by the adapter's switch binding, setReceivePush and the error path of
     * updatePushSetting. When the user has one, the user's own MsgSetting object is changed in
     * place.
     */
    private NewUser.MsgSetting msgSetting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_settings);
        // The adapter is not set here. onResume builds a new one each time the screen comes back,
        // so the cache size and the update badge are read again each time.
        loadSettings();
        initViews();
        bindListeners();
        updateTitleAndLogout();
    }

    @Override
    protected void onResume() {
        super.onResume();
        settingsList.setAdapter(new SettingsAdapter());
        MobclickAgent.onEvent(context, "set_pv");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        MobclickAgent.onEvent(context, "set_back_click");
    }

    @Override
    protected void onDestroy() {
        // Nulling settingsList lets the push error callback, which checks it, skip the redraw once
        // the screen is gone.
        context = null;
        settingsList = null;
        super.onDestroy();
    }

    private void loadSettings() {
        itemNames = getResources().getStringArray(R.array.array_settings_items);
        NewUser user = UserManager.getInstance().getUser();
        if (user != null && user.getMsgSetting() != null) {
            msgSetting = user.getMsgSetting();
        } else {
            // 游客没有用户信息：开关读本地保存的值
            msgSetting = new NewUser.MsgSetting();
            // The default 0 means a guest who never touched the switch sees push as off.
            msgSetting.setReceive_push(DraftStore.getInt(this, "receive_push_key", 0));
        }
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        settingsList = (ListView) findViewById(R.id.lv_settings_items);
    }

    private void bindListeners() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No confirm listener is passed. The listener given reports the logout to the
                // server without waiting for the answer and then logs out locally at once, so a
                // failed report does not stop the logout.
                DialogUtils.showTwoButtonDialog(SettingsActivity.this, "哎~确定要退出吗?", "再用用看", "去意已决", null, new DialogUtils.CancelListener() {

                    @Override
                    public void onCancel() {
                        HttpExecutor.reportLoginOut(context, new HttpRequestCallBack<BaseData>() {

                            @Override
                            public void onSuccess(BaseData data) {

                            }

                            @Override
                            public void onError(IOException e) {

                            }
                        });
                        UserManager.getInstance().logout(context, false);
                    }
                });
            }
        });
        settingsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The checks below are separate ifs, not else-ifs. Position 0 only logs an event,
                // because the switch in that row handles its own taps. A label match and the
                // last-position check could both fire for one row.
                if (position == 0) {
                    MobclickAgent.onEvent(context, "set_push_click");
                }
                if (itemNames[position].equals("清除缓存")) {
                    // clearCache is called first. The dialog's OK button stays disabled for a
                    // fixed 600 ms that does not wait on the clearing, after which the message
                    // reads done. Closing the dialog rebuilds the adapter, so the row shows the
                    // new size.
                    CacheManager.getInstance(context.getApplicationContext()).clearCache();
                    final DialogUtils.DialogViews dialogViews = DialogUtils.showNormalDialog(context, "清除缓存", "正在清除...", null);
                    dialogViews.okButton.setEnabled(false);
                    dialogViews.okButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogViews.dialog.dismiss();
                            settingsList.setAdapter(new SettingsAdapter());
                        }
                    });
                    ThreadUtil.runOnUiThreadDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dialogViews.messageView.setText("清除完成");
                            dialogViews.okButton.setEnabled(true);
                        }
                    }, 600);
                    MobclickAgent.onEvent(context, "set_clear_cache_click");
                }
                if (itemNames[position].equals("检查更新")) {
                    // The row's upgrade badge comes from UpdateManager's updating flag, which is
                    // read again only when the adapter is rebuilt.
                    UpdateManager.getInstance().checkUpdate(context, true);
                    MobclickAgent.onEvent(context, "set_update_click");
                }
                if (position == itemNames.length - 1) {
                    context.startActivity(new Intent(context, AboutActivity.class));
                    MobclickAgent.onEvent(context, "set_about_click");
                }
            }
        });
    }

    private void updateTitleAndLogout() {
        titleView.setText("设置");
        // Guests have no account to leave, so the logout button is hidden.
        if (UserManager.getInstance().isGuest()) {
            findViewById(R.id.logout).setVisibility(View.GONE);
        }
    }

    /**
     * 0 turns push off locally; any other value turns it on. The local push change happens only
     * after the server accepts the request. On error the flag that setReceivePush stored is put
     * back and the switch is redrawn.
     */
    private void updatePushSetting(final int pushSetting) {

        HttpExecutor.pushUserStatus(context.getApplicationContext(), pushSetting, new HttpRequestCallBack<CommonResponse>() {

            @Override
            public void onSuccess(CommonResponse data) {
                handleResponse(data);
            }

            public void handleResponse(final CommonResponse response) {
                ThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The response body is not inspected: any onSuccess applies pushSetting to
                        // the push service.
                        if (pushSetting == 0) {
                            Log.i("ZINK", "设置中关闭推送服务");
                            PushUtils.disablePush(getApplicationContext());
                        } else {
                            Log.i("ZINK", "设置中打开推送服务");
                            PushUtils.enablePush(getApplicationContext());
                        }
                    }
                });
            }

            @Override
            public void onError(IOException e) {
                ThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Inverts the requested value to get the one before the tap: a failed
                        // request to turn push on (1) stores 0 again, and a failed request to turn
                        // it off (0) stores 1.
                        int previous = pushSetting == 0 ? 1 : 0;
                        msgSetting.setReceive_push(previous);
                        DraftStore.putInt(SettingsActivity.this, "receive_push_key", previous);
                        // A new adapter makes getView read msgSetting again, which redraws the
                        // switch. The null check covers callbacks that arrive after onDestroy.
                        if (settingsList != null) {
                            settingsList.setAdapter(new SettingsAdapter());
                        }
                    }
                });
            }
        });
    }

    /**
     * Builds each row from itemNames and the current msgSetting. Whenever the list must redraw, a
     * new instance is set rather than notifying the old one.
     */
    private class SettingsAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return itemNames.length;
        }

        @Override
        public Object getItem(int position) {
            return itemNames[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder2 viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.layout_settings_item, parent, false);

                viewHolder = new ViewHolder2();
                viewHolder.titleText = (TextView) convertView.findViewById(R.id.text);
                viewHolder.extraText = (TextView) convertView.findViewById(R.id.extra_text);
                viewHolder.dividerLine = convertView.findViewById(R.id.divider_line);
                viewHolder.pushSwitch = (CheckBox) convertView.findViewById(R.id.view_switch);
                viewHolder.moreIcon = convertView.findViewById(R.id.icon_more);
                viewHolder.upgradeIcon = (ImageView) convertView.findViewById(R.id.app_upgrade_icon_message);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder2) convertView.getTag();
            }

            // Every view state is set on every bind, in both branches, because convertView may be
            // a recycled row that showed another item.
            viewHolder.upgradeIcon.setVisibility(View.GONE);
            if (itemNames[position].equals("检查更新") && UpdateManager.getInstance().updating) {
                viewHolder.upgradeIcon.setVisibility(View.VISIBLE);
            }
            viewHolder.titleText.setText(itemNames[position]);
            if (itemNames[position].equals("清除缓存")) {
                // Shown as the size formatted by NumberFormatUtil with an M suffix.
                double cacheSize = CacheManager.getInstance(context.getApplicationContext()).getCacheSize();
                viewHolder.extraText.setText(NumberFormatUtil.format(cacheSize) + "M");
                viewHolder.extraText.setVisibility(View.VISIBLE);
            } else {
                viewHolder.extraText.setText("");
                viewHolder.extraText.setVisibility(View.GONE);
            }
            if (position == 0) {
                viewHolder.pushSwitch.setVisibility(View.VISIBLE);
                viewHolder.moreIcon.setVisibility(View.GONE);
            } else {
                viewHolder.pushSwitch.setVisibility(View.GONE);
                viewHolder.moreIcon.setVisibility(View.VISIBLE);
            }
            if (position == itemNames.length - 1) {
                viewHolder.dividerLine.setVisibility(View.GONE);
            } else {
                viewHolder.dividerLine.setVisibility(View.VISIBLE);
            }

            // setChecked does not fire the OnClickListener below, so redrawing the list never
            // sends a push request; only a user tap does.
            viewHolder.pushSwitch.setChecked(msgSetting.getReceive_push() == 1);

            final ViewHolder2 vh = viewHolder;
            viewHolder.pushSwitch.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // By the time onClick runs, the CheckBox has already toggled, so isChecked
                    // gives the new state. Turning push on needs no confirmation. Turning it off
                    // asks first: the first listener re-checks the box and leaves the flag at 1,
                    // while the second stores 0 and sends the request.
                    if (vh.pushSwitch.isChecked()) {
                        setReceivePush(1);
                        updatePushSetting(1);
                    } else {
                        DialogUtils.showTwoButtonDialog(context, "关闭后将不能收到推送消息,确定要关闭吗？", "取消", "确定", new DialogUtils.ConfirmListener() {
                            @Override
                            public void onConfirm() {
                                vh.pushSwitch.setChecked(true);
                            }

                        }, new DialogUtils.CancelListener() {
                            @Override
                            public void onCancel() {
                                setReceivePush(0);
                                updatePushSetting(0);
                            }

                        }, R.drawable.ic_dialog_push_switch);
                    }
                }
            });

            return convertView;
        }

        /**
         * Writes the flag to msgSetting and to DraftStore, under the same key loadSettings reads
         * for guests, before the server has answered.
         */
        public void setReceivePush(int flag) {
            msgSetting.setReceive_push(flag);
            DraftStore.putInt(SettingsActivity.this, "receive_push_key", flag);
        }

        class ViewHolder2 {
            TextView titleText;
            TextView extraText;
            View dividerLine;
            CheckBox pushSwitch;
            View moreIcon;
            ImageView upgradeIcon;
        }

    }
}
