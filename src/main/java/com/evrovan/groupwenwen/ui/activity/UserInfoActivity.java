/*
 * Lists the current user's profile rows (portrait, nickname, signature) using titles from a string
 * array resource, and opens the matching edit screen when a row is tapped. onCreate loads the
 * titles before it builds the adapter, then wires the listeners and gives the adapter the user
 * from UserManager. The adapter binds each row from that user object. A UserInfoChangeEvent
 * received through EventBus on the main thread only re-binds the rows. Both the back button and
 * the system back key finish with result code 200.
 */
package com.evrovan.groupwenwen.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrorex.image.view.SoGoImageView;
import com.ralrorex.model.distinct.Event;
import com.ralrorex.model.distinct.NewUser;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.core.account.UserManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserInfoActivity extends BaseActivity {
    /**
     * Starts empty, so the adapter reports zero rows until loadItemTitles fills it from the
     * resource array; the row count, the titles and the last-row divider all follow this array.
     */
    private String[] itemTitles = {};
    private ListView listView;
    private TextView titleView;

    private UserInfoAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_info);
        loadItemTitles();
        initViews();
        setListeners();
        loadData();
    }

    @Override
    public void onBackPressed() {
        // Result code 200 goes back to the caller whichever way the user leaves, the same as the
        // top-bar back button.
        setResult(200);
        finish();
    }

    private void loadItemTitles() {
        itemTitles = getResources().getStringArray(R.array.array_personal_info_items);
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        listView = (ListView) findViewById(R.id.lv_personal_info_items);
        adapter = new UserInfoAdapter();
        listView.setAdapter(adapter);
    }

    private void setListeners() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(200);
                UserInfoActivity.this.finish();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions follow the order of the titles resource: 0 is the portrait, 1 the
                // nickname, 2 the signature; other rows do nothing.
                switch (position) {
                    case 0:
                        UserInfoActivity.this.context.startActivity(new Intent(UserInfoActivity.this.context, PortraitModifyActivity.class));
                        break;
                    case 1:
                        // The editor opens only once a user is set, since the current nickname is
                        // passed to it as the initial text.
                        if (adapter != null && adapter.getUser() != null) {
                            Intent intent = new Intent(UserInfoActivity.this.context, ModifyNicknameActivity.class);
                            // The same ModifyNicknameActivity edits both fields; the title_key
                            // extra tells the two cases apart and content_key carries the current
                            // value.
                            intent.putExtra("title_key", "修改昵称");
                            intent.putExtra("content_key", adapter.getUser().getNickName());
                            UserInfoActivity.this.context.startActivity(intent);
                        }
                        break;
                    case 2:
                        if (adapter != null && adapter.getUser() != null ) {
                            Intent intent = new Intent(UserInfoActivity.this.context, ModifyNicknameActivity.class);
                            intent.putExtra("title_key", "修改签名");
                            intent.putExtra("content_key", adapter.getUser().getShortIntro());
                            UserInfoActivity.this.context.startActivity(intent);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        // Registered here and unregistered in onDestroy, where the isRegistered check guards the
        // unregister call.
        EventBus.getDefault().register(this);
    }

    private void loadData() {
        titleView.setText("个人信息");
        // The user is taken once from UserManager; later updates reach the screen only through the
        // change event, which re-binds this same object rather than fetching the user again.
        adapter.setUser(UserManager.getInstance().getUser());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoChangeEvent(Event.UserInfoChangeEvent event) {
        // Re-runs getView for the visible rows, which re-reads the portrait, nickname and
        // signature from the adapter's user.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    private class UserInfoAdapter extends BaseAdapter {

        /**
         * May be null if UserManager has no user; getView then leaves the text and image
         * untouched, and taps on the nickname and signature rows are ignored.
         */
        private NewUser user;

        public void setUser(NewUser user) {
            this.user = user;
            notifyDataSetChanged();
        }

        public NewUser getUser() {
            return this.user;
        }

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

        /**
         * Rows are recycled through a view holder, so each of positions 0 to 2 sets the visibility
         * of both the portrait and the text view, undoing whatever an earlier row left there.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.layout_personal_info_item, parent, false);
                viewHolder = new ItemViewHolder();
                viewHolder.titleView = (TextView) convertView.findViewById(R.id.text);
                viewHolder.dividerView = convertView.findViewById(R.id.divider_line);
                viewHolder.nicknameView = (TextView) convertView.findViewById(R.id.item_nickname);
                viewHolder.portraitView = (SoGoImageView) convertView.findViewById(R.id.item_portrait);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ItemViewHolder) convertView.getTag();
            }
            viewHolder.titleView.setText(itemTitles[position]);

            if (position == 0) {
                viewHolder.portraitView.setVisibility(View.VISIBLE);
                if (user != null) {
                    viewHolder.portraitView.loadString(user.getPortraitUrl());
                }
                viewHolder.nicknameView.setVisibility(View.GONE);
            }
            if (position == 1) {
                viewHolder.nicknameView.setVisibility(View.VISIBLE);
                if (user != null) {
                    String nickname = user.getNickName();
                    // An empty nickname clears the text explicitly, so a recycled view never shows
                    // a stale value.
                    if (TextUtils.isEmpty(nickname)) {
                        viewHolder.nicknameView.setText("");
                    } else {
                        viewHolder.nicknameView.setText(nickname);
                    }
                }
                viewHolder.portraitView.setVisibility(View.GONE);
            }
            if (position == 2) {
                viewHolder.nicknameView.setVisibility(View.VISIBLE);
                if (user != null) {
                    String shortIntro = user.getShortIntro();
                    if (TextUtils.isEmpty(shortIntro)) {
                        viewHolder.nicknameView.setText("");
                    } else {
                        viewHolder.nicknameView.setText(shortIntro);
                    }
                }
                viewHolder.portraitView.setVisibility(View.GONE);
            }

            // Only the last row hides its divider; every other row turns it back on, again because
            // views are reused.
            if (position == itemTitles.length - 1) {
                viewHolder.dividerView.setVisibility(View.GONE);
            } else {
                viewHolder.dividerView.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

        class ItemViewHolder {
            TextView titleView;
            View dividerView;
            TextView nicknameView;
            SoGoImageView portraitView;
        }
    }
}
