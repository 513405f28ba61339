/*
 * Lets the user change the nickname. The screen is prefilled from the nickname extra, and the
 * submit button sends the text through ApiClient.modifyUserInfo with no portrait. On errno 0 a
 * success toast is shown and the screen closes, while a network failure shows an error toast; both
 * are posted to the main thread through ThreadHelper.
 */
package com.evrovan.groupwenwen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.app.ThreadHelper;
import com.evrovan.groupwenwen.http.ApiClient;
import com.evrovan.groupwenwen.http.ResponseCallback;
import com.evrovan.groupwenwen.model.ModifyUserResult;
import com.evrovan.groupwenwen.util.ErrorMessages;
import com.evrovan.groupwenwen.util.ToastUtil;
import com.evrovan.groupwenwen.view.NickNameEditText;

import java.io.IOException;

public class ModifyNicknameActivity extends BaseActivity {

    private NickNameEditText nicknameInput;
    private TextView modifyButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();

        String nickname = null;
        if (intent != null) {
            nickname = intent.getStringExtra("nickname");
        }
        setContentView(R.layout.activity_modify_nickname);

        ((TextView) findViewById(R.id.tv_title)).setText("修改昵称");
        modifyButton = (TextView) findViewById(R.id.btn_modify);
        nicknameInput = (NickNameEditText) findViewById(R.id.et_nickname);
        // A missing extra leaves the field as the layout defines it.
        if (nickname != null) {
            nicknameInput.setText(nickname);
        }
        bindListeners();
    }

    private void bindListeners() {
        View backButton = findViewById(R.id.btn_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        modifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitNickname();
            }
        });
    }

    private void submitNickname() {
        // TextUtils.isEmpty rejects only a zero-length string, so a nickname made only of spaces
        // is still sent.
        if (TextUtils.isEmpty(nicknameInput.getText().toString())) {
            ToastUtil.show(context, "昵称不能为空哦");
        } else {
            // The portrait argument is null, so only the nickname changes here.
            ApiClient.modifyUserInfo(context, nicknameInput.getText().toString(), null, new ResponseCallback<ModifyUserResult>() {
                @Override
                public void onSuccess(ModifyUserResult modifyUserResult) {
                    // Any errno other than 0 leads to no toast, and the screen stays open.
                    if (modifyUserResult.getResult().getErrno() == 0) {
                        // The toast and finish touch the UI, so they are posted to the main thread
                        // whatever thread delivers the callback.
                        ThreadHelper.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.show(context, "修改成功");
                                finish();
                            }
                        });
                    }
                }

                @Override
                public void onFailure(IOException e) {
                    ThreadHelper.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.show(context, ErrorMessages.NETWORK_ERROR);
                        }
                    });
                }
            });
        }
    }
}
