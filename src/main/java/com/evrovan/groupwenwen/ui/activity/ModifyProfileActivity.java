/*
 * A profile-completion step that shows the nickname and portrait from the key_user extra and lets
 * the user save or skip. Saving sends the nickname together with the cached portrait.jpg when that
 * file exists. After a reply with errno 0, the toast and goNext run on the main thread, and
 * skipping calls goNext directly. goNext picks the next screen from is_show_topic_guide and
 * whether UserManager reports level 0, then finishes this activity. Screen views, clicks and
 * nickname focus each log an analytics event.
 */
package com.evrovan.groupwenwen.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ralrorex.constant.MessageStrings;
import com.ralrorex.image.view.SoGoImageView;
import com.ralrorex.model.distinct.BaseData;
import com.ralrorex.model.distinct.ModifyUserResult;
import com.ralrorex.model.distinct.NewUser;
import com.ralrorex.model.pretty.Topic;
import com.ralrorex.util.NetworkUtils;
import com.ralrorex.util.ThreadUtil;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.core.account.UserManager;
import com.evrovan.groupwenwen.core.http.HttpExecutor;
import com.evrovan.groupwenwen.core.http.HttpRequestCallBack;
import com.evrovan.groupwenwen.util.DisplayUtil;
import com.evrovan.groupwenwen.util.ToastUtil;
import com.evrovan.groupwenwen.view.NickNameEditText;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ModifyProfileActivity extends BaseActivity {
	private NewUser user;
	private ArrayList<Topic> topicGuideList;
	/**
	 * 0 means no topic guide and 1 opens SelectAreaActivity with topicGuideList. Any other value
	 * makes goNext only finish.
	 */
	private int showTopicGuide;
	private SoGoImageView portraitView;
	private NickNameEditText nickNameEdit;
	private TextView saveButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_profile);
		readIntent();
		initViews();
		bindListeners();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onEvent(context, "perfect_info_pv");
	}

	private void readIntent() {
		Intent intent = getIntent();
		if(intent != null) {
			showTopicGuide = intent.getIntExtra("is_show_topic_guide", 0);
			user = intent.getParcelableExtra("key_user");
			topicGuideList = intent.getParcelableArrayListExtra("key_topic_guide_list");
		}
	}

	private void initViews() {
		saveButton = (TextView) findViewById(R.id.btn_modify);
		nickNameEdit = (NickNameEditText) findViewById(R.id.et_nickname);
		portraitView = (SoGoImageView) findViewById(R.id.img_portrait);

		// Without a user the fields stay empty, and tapping the portrait opens nothing.
		if(user != null) {
			nickNameEdit.setText(user.getNickName());
			portraitView.loadString(user.getPortraitUrl());
		}
	}

	private void bindListeners() {
		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				submitProfile();
				MobclickAgent.onEvent(context, "perfect_info_complete_click");
			}
		});
		findViewById(R.id.pass).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				goNext();
				MobclickAgent.onEvent(context, "perfect_info_close_click");
			}
		});
		portraitView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Hides the keyboard before leaving for PortraitModifyActivity.
				DisplayUtil.hideSoftInput(getApplicationContext(), findViewById(R.id.et_nickname));
				if(user != null) {
					startActivity(new Intent(context, PortraitModifyActivity.class));
				}
				MobclickAgent.onEvent(context, "perfect_info_change_pic_click");
			}
		});
		findViewById(R.id.et_nickname).setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					MobclickAgent.onEvent(context, "perfect_info_nick_click");
				}
			}
		});
	}

	private void goNext() {
		// Level 0 counts as a new user. With showTopicGuide 0, only a new user is sent to
		// MainTabActivity; with 1, the flag is passed on to the topic guide.
		boolean isNewUser = UserManager.getInstance().getLevel() == 0;
		if(showTopicGuide == 0) {
			if (isNewUser) {
				context.startActivity(new Intent(ModifyProfileActivity.this, MainTabActivity.class));
			} else {
				//不需要做任何事，会finish
			}
		} else if(showTopicGuide == 1){
			Intent openTopicGuide = SelectAreaActivity.createIntent(context, topicGuideList, isNewUser);
			context.startActivity(openTopicGuide);
		}
		// Runs on every path, so this screen is removed whether or not another activity was
		// started.
		finish();
	}

	private void submitProfile() {
		// Only empty text is refused here; the text is not trimmed first.
		if (TextUtils.isEmpty(nickNameEdit.getText().toString())) {
			ToastUtil.show(context, "昵称不能为空哦");
		} else {
			// The portrait is read from a fixed file name in the portrait cache directory. The
			// list stays null when no such file exists.
			String portraitPath = NetworkUtils.getPortraitCacheDir(getApplicationContext()) + "/portrait.jpg";
			File portraitFile = new File(portraitPath);
			List<String> portraitFilePathList = null;
			if (portraitFile.exists()) {
				portraitFilePathList = new ArrayList<String>();
				portraitFilePathList.add(portraitPath);
			}
			HttpExecutor.modifyNickname(context, nickNameEdit.getText().toString(), portraitFilePathList, new HttpRequestCallBack<ModifyUserResult>() {
				@Override
				public void onSuccess(ModifyUserResult baseData) {
					handleModifyResult(baseData);
				}

				@Override
				public void onError(IOException e) {
					ThreadUtil.runOnMainThread(new Runnable() {
						@Override
						public void run() {
							ToastUtil.show(context, MessageStrings.serverBusyTip);
						}
					});
				}

				public void handleModifyResult(ModifyUserResult modifyUserResult) {
					// Only errno 0 advances. The posted Runnable runs later on the main thread and
					// checks context before calling goNext.
					if (modifyUserResult.getResult().getErrno() == 0) {
						ThreadUtil.runOnMainThread(new Runnable() {
							@Override
							public void run() {
								ToastUtil.show(context, "恭喜您，编辑成功");
								if (context != null) {
									goNext();
								}
							}
						});
						}
				}
			});
		}
	}
}
