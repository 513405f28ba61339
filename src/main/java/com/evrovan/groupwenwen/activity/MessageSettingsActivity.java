/*
 * Shows a list of push-notification switches whose titles come from a string array and whose
 * states come from a PushSetting stored locally under the key push_setting. onResume rebuilds the
 * adapter each time the screen returns, so the rows rebind from the in-memory pushSetting. Tapping
 * a switch writes the new 0 or 1 value into pushSetting and sends that one value to the server
 * through updatePushSetting. It then saves the whole object back under the same local key without
 * waiting for the server.
 */
package com.evrovan.groupwenwen.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.core.http.HttpExecutor;
import com.evrovan.groupwenwen.core.http.HttpRequestCallBack;
import com.evrovan.groupwenwen.ui.activity.BaseActivity;
import com.ralrorex.model.distinct.BaseData;
import com.evrovan.groupwenwen.model.PushSetting;
import com.ralrorex.util.DraftStore;

import java.io.IOException;

public class MessageSettingsActivity extends BaseActivity {

    /**
     * The empty default keeps getCount at 0 until the resource array is read.
     */
    private String[] itemTitles = new String[0];
    private ListView listView;
    private PushSetting pushSetting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_settings);

        TextView titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText("消息设置");

        itemTitles = getResources().getStringArray(R.array.array_msg_settings_items);
        // This may be null when nothing has been saved yet; getView then creates a default
        // PushSetting on its first bind.
        pushSetting = DraftStore.loadObject(context, "push_setting", PushSetting.class);
        listView = (ListView) findViewById(R.id.lv_msg_settings_items);
        bindListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new adapter on every resume rebinds all rows from the current pushSetting.
        listView.setAdapter(new SettingsAdapter());
    }

    private void bindListeners() {
        View backButton = findViewById(R.id.btn_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }

    private class SettingsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return itemTitles.length;
        }

        @Override
        public Object getItem(int position) {
            return itemTitles[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ItemHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.layout_msg_settings_item, parent, false);
                holder = new ItemHolder();
                holder.titleView = (TextView) convertView.findViewById(R.id.text);
                holder.switchView = (CheckBox) convertView.findViewById(R.id.view_switch);
                holder.dividerView = convertView.findViewById(R.id.divider_line);
                convertView.setTag(holder);
            } else {
                holder = (ItemHolder) convertView.getTag();
            }
            holder.titleView.setText(itemTitles[position]);
            // The last row hides its divider; for example, with two titles only row 1 has none.
            if (position == itemTitles.length - 1) {
                holder.dividerView.setVisibility(View.GONE);
            } else {
                holder.dividerView.setVisibility(View.VISIBLE);
            }

            // A missing stored setting is replaced lazily, so the checkbox binding and the click
            // handler below always have an object to work on.
            if (pushSetting == null) {
                pushSetting = new PushSetting();
            }

            // Row 0 reflects new_answer and every other row reflects rec_answer; a stored value of
            // 1 means checked.
            if (position == 0) {
                holder.switchView.setChecked(pushSetting.getNew_answer() == 1);
            } else {
                holder.switchView.setChecked(pushSetting.getRec_answer() == 1);
            }
            final ItemHolder clickHolder = holder;
            // The listener is set again on every bind because rows are recycled, and the captured
            // position must match the row now shown.
            holder.switchView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The checkbox has already toggled by the time onClick runs, so isChecked
                    // gives the new state.
                    int value = clickHolder.switchView.isChecked() ? 1 : 0;
                    if (position == 0) {
                        pushSetting.setNew_answer(value);
                        updatePushSetting(false);
                    } else if (position == 1) {
                        pushSetting.setRec_answer(value);
                        updatePushSetting(true);
                    }
                    // The setting is saved locally on every click, including clicks on rows past
                    // 1, which change no field.
                    DraftStore.saveObject(context, "push_setting", pushSetting);
                }
            });
            return convertView;
        }

        class ItemHolder {
            TextView titleView;
            CheckBox switchView;
            View dividerView;
        }
    }

    private void updatePushSetting(boolean isRecAnswer) {
        // Each call fills only the field that changed, while the other slot and the third argument
        // stay -1. For example, switching row 1 off sends (-1, 0, -1).
        int new_answer = -1; //新回答
        int rec_answer = -1; //推荐回答
        if (isRecAnswer) {
            rec_answer = pushSetting.getRec_answer();
        } else {
            new_answer = pushSetting.getNew_answer();
        }
        // Both callbacks are empty, so a failed request leaves the local value and the saved copy
        // as changed.
        HttpExecutor.updatePushSettings(context, new_answer, rec_answer, -1, new HttpRequestCallBack<BaseData>() {
            @Override
            public void onSuccess(BaseData data) {

            }

            @Override
            public void onError(IOException e) {

            }
        });
    }
}
