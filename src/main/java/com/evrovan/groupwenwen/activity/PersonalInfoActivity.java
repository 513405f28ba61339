/*
 * Shows the signed-in user's profile as a list whose row titles come from a string-array resource,
 * with the first row showing a portrait and the second a nickname. Each onResume refetches the
 * profile over HTTP. A reply that carries data updates both the adapter and the shared UserManager
 * copy on the UI thread. Tapping row 0 opens the portrait editor. Tapping row 1 opens the nickname
 * editor, but only once a profile has loaded, because that screen is given the current nickname.
 */
package com.evrovan.groupwenwen.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.core.account.UserManager;
import com.evrovan.groupwenwen.core.http.HttpExecutor;
import com.evrovan.groupwenwen.core.http.HttpRequestCallBack;
import com.evrovan.groupwenwen.ui.activity.BaseActivity;
import com.evrovan.groupwenwen.ui.activity.ModifyNicknameActivity;
import com.evrovan.groupwenwen.ui.activity.PortraitModifyActivity;
import com.ralrorex.image.view.SoGoImageView;
import com.ralrorex.model.distinct.NewUserResult;
import com.ralrorex.util.Logger;
import com.ralrorex.util.ThreadUtil;

import java.io.IOException;

public class PersonalInfoActivity extends BaseActivity {

  /**
   * Stays empty until onCreate fills it from resources; the adapter's row count and titles come
   * straight from this array.
   */
  private String[] itemTitles = {};
  private ListView listView;
  private PersonalInfoAdapter adapter;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_personal_info);

    TextView title = (TextView) findViewById(R.id.tv_title);
    title.setText("个人信息");

    // Loaded before the adapter is attached below, since getCount reads this array's length.
    itemTitles = getResources().getStringArray(R.array.array_personal_info_items);

    listView = (ListView) findViewById(R.id.lv_personal_info_items);
    adapter = new PersonalInfoAdapter();
    listView.setAdapter(adapter);

    initListeners();
  }

  @Override protected void onResume() {
    super.onResume();
    // Fetching on every resume, not only at creation, lets edits made on the portrait or nickname
    // screens show up when the user comes back.
    loadProfile();
  }

  private void loadProfile() {
    HttpExecutor.fetchUserInfo(context, new HttpRequestCallBack<NewUserResult>() {
      @Override public void onSuccess(final NewUserResult profile) {
        // A null profile or a reply without data is ignored and the adapter keeps what it had.
        if (profile != null && profile.getData() != null) {
          // The adapter and cached user are updated inside runOnUiThread because
          // notifyDataSetChanged has to run on the main thread.
          ThreadUtil.runOnUiThread(new Runnable() {
            @Override public void run() {
              adapter.setProfile(profile);
              UserManager.getInstance().updateUser(profile.getData(), getApplicationContext());
            }
          });
        }
      }

      @Override public void onError(IOException e) {

      }
    });
  }

  private void initListeners() {
    findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        finish();
      }
    });

    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Logger.logInfo("postion=" + position);
        // Positions follow the order of the resource array: 0 is the portrait row and 1 is the
        // nickname row; taps on any other row do nothing.
        switch (position) {
          case 0:
            context.startActivity(new Intent(context, PortraitModifyActivity.class));
            break;
          case 1:
            // The nickname screen is prefilled from the loaded profile, so the tap is ignored
            // until loadProfile has succeeded at least once.
            if (adapter == null || adapter.getProfile() == null) {
              return;
            }
            Intent intent = new Intent(context, ModifyNicknameActivity.class);
            // The extras keyed title_key and content_key carry the screen title and the current
            // nickname as its starting text.
            intent.putExtra("title_key", "修改昵称");
            intent.putExtra("content_key", adapter.getProfile().getData().getNickName());
            context.startActivity(intent);
            break;
        }
      }
    });
  }

  /**
   * Builds one row per title. Until the first successful fetch the profile field is null, and the
   * portrait and nickname rows then show only their titles.
   */
  private class PersonalInfoAdapter extends BaseAdapter {

    private NewUserResult profile;

    public void setProfile(NewUserResult profile) {
      this.profile = profile;
      notifyDataSetChanged();
    }

    public NewUserResult getProfile() {
      return profile;
    }

    @Override public int getCount() {
      return itemTitles.length;
    }

    @Override public Object getItem(int position) {
      return itemTitles[position];
    }

    @Override public long getItemId(int position) {
      return position;
    }

    /**
     * Rows are recycled, so the portrait and nickname visibility for rows 0 and 1, and the divider
     * visibility for every row, are set again on each bind.
     */
    @Override public View getView(int position, View convertView, ViewGroup parent) {
      ViewHolder holder;
      if (convertView == null) {
        convertView =
            LayoutInflater.from(context).inflate(R.layout.layout_personal_info_item, parent, false);
        holder = new ViewHolder();
        holder.text = (TextView) convertView.findViewById(R.id.text);
        holder.divider = convertView.findViewById(R.id.divider_line);
        holder.nickname = (TextView) convertView.findViewById(R.id.item_nickname);
        holder.portrait = (SoGoImageView) convertView.findViewById(R.id.item_portrait);
        convertView.setTag(holder);
      } else {
        holder = (ViewHolder) convertView.getTag();
      }

      holder.text.setText(itemTitles[position]);
      if (position == 0) {
        holder.portrait.setVisibility(View.VISIBLE);
        if (profile != null) {
          holder.portrait.loadUri(Uri.parse(profile.getData().getPortraitUrl()));
        }
        holder.nickname.setVisibility(View.GONE);
      }
      if (position == 1) {
        holder.nickname.setVisibility(View.VISIBLE);
        if (profile != null) {
          holder.nickname.setText(profile.getData().getNickName());
        }
        holder.portrait.setVisibility(View.GONE);
      }
      // The last row hides its divider. For example, with three titles position 2 has no divider,
      // while positions 0 and 1 show it.
      if (position == itemTitles.length - 1) {
        holder.divider.setVisibility(View.GONE);
      } else {
        holder.divider.setVisibility(View.VISIBLE);
      }
      return convertView;
    }

    class ViewHolder {

      TextView text;

      View divider;

      TextView nickname;

      SoGoImageView portrait;
    }
  }
}
