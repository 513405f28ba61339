/*
 * Lets the user pick and crop a new portrait, then uploads it. In PIC_SHOW the action button opens
 * the gallery for one picture; a "camera_message" broadcast carrying a PhotoInfo switches to
 * PIC_CLIP and adds a clip fragment over the show fragment. Pressing the action button in PIC_CLIP
 * saves the crop, returns to PIC_SHOW and uploads portrait.jpg from the picture cache directory. A
 * successful upload stores the new portrait URL, posts a user-info change event and closes the
 * screen. The cache directory is emptied in the background when the screen opens.
 */
package com.evrovan.groupwenwen.ui.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.ralrorex.constant.MessageStrings;
import com.ralrorex.model.distinct.BaseData;
import com.ralrorex.model.distinct.ModifyUserResult;
import com.ralrorex.model.distinct.PhotoInfo;
import com.ralrorex.util.NetworkUtils;
import com.ralrorex.util.ThreadUtil;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.core.account.UserManager;
import com.evrovan.groupwenwen.core.http.HttpExecutor;
import com.evrovan.groupwenwen.core.http.HttpRequestCallBack;
import com.evrovan.groupwenwen.deeplink.EventPoster;
import com.evrovan.groupwenwen.ui.pictureclip.ClipPictureFragment;
import com.evrovan.groupwenwen.ui.pictureclip.ShowPictureFragment;
import com.evrovan.groupwenwen.util.DialogUtils;
import com.evrovan.groupwenwen.util.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PortraitModifyActivity extends BaseActivity {
    private TextView titleText;
    private TextView actionButton;

    private ShowPictureFragment showFragment;
    private ClipPictureFragment clipFragment;

    public enum State {
        PIC_SHOW, PIC_CLIP,
    }

    private State state;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_portrait_modify);
        // switchState must run first: its first PIC_SHOW call looks up titleText and actionButton,
        // which setupClickListeners then uses.
        switchState(State.PIC_SHOW);
        setupClickListeners();
        registerCameraReceiver();
        clearPictureCache();
    }

    /**
     * 清除缓存图片
     */

    private void clearPictureCache() {
        // Runs off the main thread and deletes each top-level file in the picture cache directory;
        // if the directory is missing or is not a directory, it returns without deleting anything.
        ThreadUtil.runInBackground(new Runnable() {
            @Override
            public void run() {
                String glideCacheDir = NetworkUtils
                        .getPictureCacheDir(getApplicationContext());
                File glideCacheFile = new File(glideCacheDir);
                if (!glideCacheFile.exists() || !glideCacheFile.isDirectory())
                    return;
                String[] glideCacheFileNames = glideCacheFile.list();
                for (String fileName : glideCacheFileNames) {
                    new File(glideCacheDir, fileName).delete();
                }
            }
        });
    }

    private void setupClickListeners() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In PIC_SHOW the button opens GalleryActivity with maxCount 1; the picked photo
                // arrives later through CameraReceiver. In PIC_CLIP it confirms the crop.
                if (state == State.PIC_SHOW) {
                    Intent intent = new Intent(context, GalleryActivity.class);
                    intent.putExtra("isList", true);
                    intent.putExtra("count", 0);
                    intent.putExtra("maxCount", 1);
                    startActivity(intent);
                } else if (state == State.PIC_CLIP) {
                    confirmClip();
                }
            }
        });
    }

    private void confirmClip() {
        // The save must come before switchState, because switching to PIC_SHOW removes the clip
        // fragment and sets clipFragment to null.
        clipFragment.saveClippedPicture();
        switchState(State.PIC_SHOW);
        uploadPortrait();
    }

    public void dismissDialog(Dialog dialog) {
        try {
            // Dismissal is skipped for a null dialog, and any exception from it is only printed.
            if (dialog != null && dialog.getContext() != null) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void uploadPortrait() {
        final Dialog dialog = DialogUtils.showUploadingDialog(context);

        String glideCacheDir = NetworkUtils.getPictureCacheDir(getApplicationContext());
        // Uploads the file at portrait.jpg in the picture cache directory.
        String portraitPath = glideCacheDir + "/portrait.jpg";

        List<String> images = new ArrayList<>();
        images.add(portraitPath);

        // Sends the image list through modifyNickname with null in the nickname slot.
        HttpExecutor.modifyNickname(context, null, images, new HttpRequestCallBack<ModifyUserResult>() {
            @Override
            public void onSuccess(ModifyUserResult data) {
                ModifyUserResult result = data;
                handleResult(result);
            }

            public void handleResult(final ModifyUserResult result) {
                // The toast, dismissal and finish are posted to the main thread, while the
                // portrait URL and the change event are handled on the callback's own thread.
                ThreadUtil.postToMain(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(context, "修改成功");
                        dismissDialog(dialog);
                        finish();
                    }
                });
                UserManager.getInstance().setPortraitUrl(result.getData().getPortraitUrl());
                EventPoster.getInstance().postUserInfoChangeEvent(0);
            }

            @Override
            public void onError(IOException e) {
                // On failure the dialog closes and a busy tip shows; the screen stays open, so the
                // user can try again.
                ThreadUtil.postToMain(new Runnable() {
                    @Override
                    public void run() {
                        dismissDialog(dialog);
                        ToastUtil.show(context, MessageStrings.serverBusyTip);
                    }
                });
            }
        });
    }


    public void setActionEnabled(boolean enabled) {
        actionButton.setEnabled(enabled);
    }

    public void switchState(State state) {
        this.state = state;

        // The first PIC_SHOW creates and shows the show fragment and finds the title and button,
        // leaving their layout texts in place. Later PIC_SHOW calls reset both texts and remove
        // the clip fragment. PIC_CLIP only changes the texts; showClipPicture adds the fragment.
        if (state == State.PIC_SHOW) {
            if (showFragment == null) {
                showFragment = new ShowPictureFragment();
                showFragment = new ShowPictureFragment();
                replaceFragment(showFragment);
                titleText = (TextView) findViewById(R.id.text_title);
                actionButton = (TextView) findViewById(R.id.btn_action);
            } else {
                titleText.setText(getResources().getString(R.string.tab_modify_portrait));
                actionButton.setText(getResources().getString(R.string.text_modify));
                removeFragment(clipFragment);
            }
        } else if (state == State.PIC_CLIP) {
            titleText.setText(getResources().getString(R.string.tab_clip_portrait));
            actionButton.setText(getResources().getString(R.string.text_use));
        }
    }

    private void showClipPicture(PhotoInfo info) {
        // After the state switch, a new clip fragment gets the picture path as an argument, or an
        // existing one is given the new path. removeFragment clears clipFragment, so every return
        // to PIC_SHOW makes the next pick build a fresh fragment.
        switchState(State.PIC_CLIP);

        if (clipFragment == null) {
            clipFragment = new ClipPictureFragment();
            Bundle bundle = new Bundle();
            bundle.putString("pic_path", info.uri.getPath());
            clipFragment.setArguments(bundle);
            addFragment(clipFragment);
        } else {
            clipFragment.setPicturePath(info.uri.getPath());
        }
    }

    private class CameraReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only "camera_message" is handled; its "info" extra is the PhotoInfo to crop.
            switch (intent.getAction()) {
                case "camera_message": {
                    PhotoInfo info = intent.getParcelableExtra("info");
                    showClipPicture(info);
                }
                break;
            }
        }
    }

    private CameraReceiver cameraReceiver;

    private void registerCameraReceiver() {
        try {
            cameraReceiver = new CameraReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("camera_message");
            // From TIRAMISU on, the receiver is registered as not exported, so only broadcasts
            // from this app reach it. Any failure is printed, and the screen then gets no picked
            // photos.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(cameraReceiver, filter,
                        Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(cameraReceiver, filter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void unregisterCameraReceiver() {
        try {
            // Exceptions are swallowed, which covers a receiver whose registration failed.
            context.unregisterReceiver(cameraReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterCameraReceiver();
    }

    protected void replaceFragment(Fragment fragment) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // Each of the three fragment helpers adds its change to the back stack and uses
        // commitAllowingStateLoss, so a commit after the state is saved does not throw.
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
        transaction.replace(R.id.layout_content, fragment);
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();

    }

    protected void addFragment(Fragment fragment) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(R.id.layout_content, fragment);
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }

    protected void removeFragment(Fragment fragment) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.remove(fragment);
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
        clipFragment = null;
    }


    @Override
    public void onBackPressed() {
        // Back in PIC_CLIP returns to PIC_SHOW, which removes the clip fragment; in PIC_SHOW it
        // closes the screen instead of popping the fragment back stack.
        if (state == State.PIC_CLIP) {
            switchState(State.PIC_SHOW);
        } else {
            finish();
        }
    }
}
