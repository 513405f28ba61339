/*
 * Edits either the nickname or the short intro. The mode is chosen by matching the title_key extra
 * against two fixed title strings, and content_key prefills the field. Save dispatches to
 * submitNickname or submitSignature. Each validates the text, sends it through HttpExecutor and,
 * when the reply's errno is 0, updates UserManager and posts a user-info change event. It then
 * shows a toast and finishes on the main thread. Network failures only show the server-busy toast.
 */
package com.evrovan.groupwenwen.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ralrorex.constant.MessageStrings;
import com.ralrorex.model.distinct.BaseData;
import com.ralrorex.model.distinct.ModifyUserResult;
import com.ralrorex.model.mix.ModifyUserInfo;
import com.ralrorex.util.ThreadUtil;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.core.account.UserManager;
import com.evrovan.groupwenwen.core.http.HttpExecutor;
import com.evrovan.groupwenwen.core.http.HttpRequestCallBack;
import com.evrovan.groupwenwen.deeplink.EventPoster;
import com.evrovan.groupwenwen.util.ToastUtil;
import com.evrovan.groupwenwen.view.NickNameEditText;

import java.io.IOException;

public class ModifyNicknameActivity extends BaseActivity {
	/**
	 * Decides the mode throughout: a title that matches neither fixed string leaves the save
	 * button doing nothing.
	 */
	private String titleText;
	private TextView saveButton;
	private NickNameEditText nickNameEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_nickname);
		String content = null;
		Intent intent = getIntent();
		if(intent != null) {
			titleText = intent.getStringExtra("title_key");
			content = intent.getStringExtra("content_key");
		}
		((TextView)findViewById(R.id.tv_title)).setText(titleText);
		saveButton = (TextView) findViewById(R.id.tv_right_text);
		saveButton.setVisibility(View.VISIBLE);
		nickNameEdit = (NickNameEditText) findViewById(R.id.et_nickname);
		// Signature mode widens the field to five lines and sets the edit text's MaxLength field
		// to 80.
		if ("修改签名".equals(titleText)) {
			nickNameEdit.setMaxLines(5);
			nickNameEdit.MaxLength = 80;
		}
		if(TextUtils.isEmpty(content)) {
			if ("修改昵称".equals(titleText)) {
				nickNameEdit.setHint("输入昵称");
			} else if ("修改签名".equals(titleText)) {
				nickNameEdit.setHint("输入签名");
			}
		}else {
			// Puts the cursor at the end of the prefilled text.
			nickNameEdit.setText(content);
			nickNameEdit.setSelection(content.length());
		}
		bindListeners();
	}

	private void bindListeners() {
		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if ("修改昵称".equals(titleText)) {
					submitNickname();
				} else if ("修改签名".equals(titleText)) {
					submitSignature();
				}
			}
		});
	}

	private void submitSignature() {
		// The emptiness check trims, so whitespace-only input is refused, but the text sent is
		// untrimmed. The length rule is checked before any request: 40 characters pass, 41 get the
		// limit toast.
		if (TextUtils.isEmpty(nickNameEdit.getText().toString().trim())) {
			ToastUtil.show(context, "签名不能为空哦");
		} else if (nickNameEdit.getText().toString().length() > 40) {
			ToastUtil.show(context, "个性签名最多40字哦");
		} else {
			ModifyUserInfo modifyUserInfo = new ModifyUserInfo();
			modifyUserInfo.setShortIntro(nickNameEdit.getText().toString());
			HttpExecutor.modifyUserInfo(context, modifyUserInfo, new HttpRequestCallBack<ModifyUserResult>() {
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
					// The UserManager update and the event run on the callback's thread, while the
					// toast and finish are posted to the main thread. The stored short intro comes
					// from the server reply, not from the edit text.
					if (modifyUserResult.getResult().getErrno() == 0) {
						ThreadUtil.runOnMainThread(new Runnable() {
							@Override
							public void run() {
								ToastUtil.show(context, "修改成功");
								finish();
							}
						});
						UserManager userManager = UserManager.getInstance();
						userManager.setShortIntro(modifyUserResult.getData().getShortIntro());
						// The argument is 2 for a signature change, against 1 in submitNickname.
						EventPoster.getInstance().postUserInfoChangeEvent(2);
					}
				}
			});
		}
	}

	private void submitNickname() {
		// Uses the same trimmed emptiness check as the signature. No length limit is tested here.
		if (TextUtils.isEmpty(nickNameEdit.getText().toString().trim())) {
			ToastUtil.show(context, "昵称不能为空哦");
		}
		else {
			// Null goes in the slot where ModifyProfileActivity passes portrait file paths.
			HttpExecutor.modifyNickname(context, nickNameEdit.getText().toString(), null, new HttpRequestCallBack<ModifyUserResult>() {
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
					if (modifyUserResult.getResult().getErrno() == 0) {
						ThreadUtil.runOnMainThread(new Runnable() {
							@Override
							public void run() {
								ToastUtil.show(context, "修改成功");
								finish();
							}
						});
						UserManager userManager = UserManager.getInstance();
						// The stored nickname comes from the server reply.
						userManager.setNickName(modifyUserResult.getData().getNickName());
						EventPoster.getInstance().postUserInfoChangeEvent(1);
					}
				}
			});
		}
	}
}
