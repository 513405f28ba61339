/*
 * Drives the profile-completion step, where the user can edit the nickname, open the portrait
 * editor, save, or skip. Each onResume logs a page event and reloads the profile from the server.
 * The first load that returns data fills the nickname and unlocks the portrait editor, while later
 * loads refresh only the portrait image and the profile held in UserManager. Saving sends the
 * nickname plus the local portrait.jpg when that file exists. Both saving and skipping then open
 * InterestGuideActivity when AccountManager holds a non-empty interestList, otherwise
 * MainTabActivity, and close this screen.
 */
package com.evrovan.groupwenwen.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.app.AccountManager;
import com.evrovan.groupwenwen.app.ThreadHelper;
import com.evrovan.groupwenwen.http.ApiClient;
import com.evrovan.groupwenwen.http.ResponseCallback;
import com.evrovan.groupwenwen.model.ModifyUserResult;
import com.evrovan.groupwenwen.model.NewUser;
import com.evrovan.groupwenwen.model.ProfileModel;
import com.evrovan.groupwenwen.util.ErrorMessages;
import com.evrovan.groupwenwen.util.KeyboardUtils;
import com.evrovan.groupwenwen.util.StorageUtil;
import com.evrovan.groupwenwen.util.ToastUtil;
import com.evrovan.groupwenwen.util.UserManager;
import com.evrovan.groupwenwen.view.NickNameEditText;
import com.evrovan.groupwenwen.view.SogouDraweeView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ModifyProfileActivity extends BaseActivity {

    private NickNameEditText nicknameInput;
    private TextView saveButton;
    private SogouDraweeView portraitView;
    /**
     * Set after the first profile load that returns data; it gates the portrait editor and stops
     * later loads from overwriting the nickname field.
     */
    private boolean portraitLoaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String nickname = null;
        if (intent != null) {
            nickname = intent.getStringExtra("nickname");
        }
        setContentView(R.layout.activity_modify_profile);
        saveButton = (TextView) findViewById(R.id.btn_modify);
        nicknameInput = (NickNameEditText) findViewById(R.id.et_nickname);
        portraitView = (SogouDraweeView) findViewById(R.id.img_portrait);
        // The extra only prefills the field; the first profile load replaces it.
        if (nickname != null) {
            nicknameInput.setText(nickname);
        }

        bindListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onEvent(context, "perfect_info_pv");
        // Reloading on every resume lets the portrait update after returning from
        // PortraitModifyActivity.
        loadProfile();
    }

    private void loadProfile() {
        ApiClient.fetchUserProfile(context, new ResponseCallback<ProfileModel>() {
            @Override
            public void onSuccess(final ProfileModel profile) {
                // A non-zero errno or an empty data list changes nothing, so portraitLoaded stays
                // false and the portrait stays locked.
                if (profile.getResult().getErrno() == 0) {
                    ThreadHelper.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (profile.getData() != null && profile.getData().size() > 0) {
                                // Only the first data element is used, cast to NewUser.
                                portraitView.setUri(Uri.parse(((NewUser) profile.getData().get(0)).getPortraitUrl()));
                                // Only the first load writes the nickname, so edits survive a trip
                                // to the portrait editor and back.
                                if (!portraitLoaded) {
                                    nicknameInput.setText(((NewUser) profile.getData().get(0)).getNickName());
                                }
                                // The fresh profile is stored in the UserManager singleton on each
                                // load that returns data.
                                UserManager.getInstance().setProfile(profile);
                                portraitLoaded = true;
                            }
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

    private void bindListeners() {
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveProfile();
                // The click event is logged right after saveProfile starts the request, not after
                // the request succeeds.
                MobclickAgent.onEvent(context, "perfect_info_complete_click");
            }
        });

        findViewById(R.id.pass).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This uses the same routing as a successful save, but nothing is sent: a
                // non-empty interestList leads to the interest guide, otherwise to the main tabs.
                if (AccountManager.getInstance() != null &&
                        AccountManager.getInstance().interestList != null &&
                        AccountManager.getInstance().interestList.size() > 0) {
                    context.startActivity(new Intent(context, InterestGuideActivity.class));
                } else {
                    context.startActivity(new Intent(context, MainTabActivity.class));
                }
                // finish does not stop this method, so the close event is still logged.
                finish();
                MobclickAgent.onEvent(context, "perfect_info_close_click");
            }
        });

        portraitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden even when the tap does nothing else.
                KeyboardUtils.hideKeyboard(getApplicationContext(), findViewById(R.id.et_nickname));
                // Until a profile load has returned data, the tap only logs the event.
                if (portraitLoaded) {
                    context.startActivity(new Intent(context, PortraitModifyActivity.class));
                }
                MobclickAgent.onEvent(context, "perfect_info_change_pic_click");
            }
        });

        findViewById(R.id.et_nickname).setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // This logs each time the nickname field gains focus, not once per screen.
                if (hasFocus) MobclickAgent.onEvent(context, "perfect_info_nick_click");
            }
        });
    }

    private void saveProfile() {
        // Nicknames made only of whitespace pass this check.
        if (TextUtils.isEmpty(nicknameInput.getText().toString())) {
            ToastUtil.show(context, "昵称不能为空哦");
        } else {
            // The portrait is read from a fixed file name under the storage path. When that file
            // is absent, portraitPaths stays null and only the nickname is sent.
            String mPortraitName = StorageUtil.getStoragePath() + "/" + "portrait.jpg";
            File portraitFile = new File(mPortraitName);
            List<String> portraitPaths = null;
            if (portraitFile.exists()) {
                portraitPaths = new ArrayList<>();
                portraitPaths.add(mPortraitName);
            }
            ApiClient.modifyUserInfo(context, nicknameInput.getText().toString(), portraitPaths,
                    new ResponseCallback<ModifyUserResult>() {
                        @Override
                        public void onSuccess(ModifyUserResult modifyUserResult) {
                            // Any other errno gives no feedback and keeps the screen open.
                            if (modifyUserResult.getResult().getErrno() == 0) {
                                ThreadHelper.runOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtil.show(context, "恭喜您，编辑成功");
                                        if (AccountManager.getInstance() != null &&
                                                AccountManager.getInstance().interestList != null &&
                                                AccountManager.getInstance().interestList.size() > 0) {
                                            // This runs later on the main thread after the request
                                            // returns, so context is checked before each start.
                                            if (context != null) {
                                                context.startActivity(new Intent(context, InterestGuideActivity.class));
                                            }
                                        } else {
                                            if (context != null) {
                                                context.startActivity(new Intent(context, MainTabActivity.class));
                                            }
                                        }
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
