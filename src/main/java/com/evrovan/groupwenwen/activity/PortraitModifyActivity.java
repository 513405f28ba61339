/*
 * Lets the user replace their portrait using two modes: show mode hosts ShowPictureFragment, and
 * clip mode adds ClipPictureFragment on top of it. In show mode the action button opens
 * GalleryActivity. A chosen photo arrives as a "camera_message" broadcast carrying a PhotoInfo,
 * which switches to clip mode and hands the photo's path to the clip fragment. In clip mode the
 * action button saves the clipped picture, returns to show mode and uploads portrait.jpg from the
 * camera cache directory, closing the screen on success. The camera cache directory is emptied in
 * the background each time the screen is created.
 */
package com.evrovan.groupwenwen.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.app.ThreadHelper;
import com.evrovan.groupwenwen.http.ApiClient;
import com.evrovan.groupwenwen.http.ResponseCallback;
import com.evrovan.groupwenwen.model.ModifyUserResult;
import com.evrovan.groupwenwen.model.PhotoInfo;
import com.evrovan.groupwenwen.pictureclip.ClipPictureFragment;
import com.evrovan.groupwenwen.pictureclip.ShowPictureFragment;
import com.evrovan.groupwenwen.util.DialogUtil;
import com.evrovan.groupwenwen.util.ErrorMessages;
import com.evrovan.groupwenwen.util.StorageUtil;
import com.evrovan.groupwenwen.util.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 修改用户头像
 */
public class PortraitModifyActivity extends BaseActivity {

    private TextView actionButton;

    private TextView titleView;

    private ShowPictureFragment showFragment;

    private ClipPictureFragment clipFragment;

    /**
     * Current mode; it decides what the action button does and whether Back leaves clip mode or
     * closes the screen.
     */
    private State state;

    private CameraReceiver cameraReceiver;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_portrait_modify);
        // setState must run before initListeners: its first show-mode call looks up titleView and
        // actionButton, and initListeners then attaches a listener to actionButton.
        setState(State.PIC_SHOW);
        initListeners();
        registerCameraReceiver();
        clearCameraCache();
    }

    // 清除相机缓存的图片
    private void clearCameraCache() {
        ThreadHelper.runInBackground(new Runnable() {
            @Override
            public void run() {
                String path = StorageUtil.getCameraCacheDir();
                File file = new File(path);
                // Only top-level entries are deleted, and a missing or non-directory path is
                // skipped; File.delete leaves any non-empty subdirectory in place.
                if (file.exists() && file.isDirectory()) {
                    for (String s : file.list()) {
                        new File(path, s).delete();
                    }
                }
            }
        });
    }

    private void initListeners() {
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                onBackPressed();
            }
        });

        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (state == State.PIC_SHOW) {
                    // 显示状态进入图片列表
                    Intent intent = new Intent(context, GalleryActivity.class);
                    // The gallery gets isList false and count 0; the chosen photo comes back
                    // through CameraReceiver rather than through an activity result.
                    intent.putExtra("isList", false);
                    intent.putExtra("count", 0);
                    startActivity(intent);
                } else if (state == State.PIC_CLIP) {
                    // 截图状态切换到显示状态，使用图片并上传
                    returnToShowState();
                }
            }
        });
    }

    /**
     * 转到显示图片状态
     */
    private void returnToShowState() {
        // The clip fragment must save before setState, because leaving clip mode removes that
        // fragment and clears the clipFragment field.
        clipFragment.saveClippedPicture();
        setState(State.PIC_SHOW);
        uploadPortrait();
    }

    /**
     * 页面action键是否有效
     *
     * @param enabled 是否可用
     */
    public void setActionEnabled(boolean enabled) {
        actionButton.setEnabled(enabled);
    }

    /**
     * 设置页面状态
     *
     * @param state 显示/编辑
     */
    public void setState(State state) {
        this.state = state;
        if (state == State.PIC_SHOW) {
            // The first show-mode call only creates and installs ShowPictureFragment and binds the
            // title and action views. Texts are set, and the clip fragment removed, only on later
            // calls, when coming back from clip mode.
            if (showFragment == null) {
                showFragment = new ShowPictureFragment();
                showFragment = new ShowPictureFragment();
                replaceContentFragment(showFragment);
                titleView = (TextView) findViewById(R.id.text_title);
                actionButton = (TextView) findViewById(R.id.btn_action);
            } else {
                titleView.setText(getResources().getString(R.string.tab_modify_portrait));
                actionButton.setText(getResources().getString(R.string.text_modify));
                // 在显示态下移除裁剪态
                removeFragment(clipFragment);
            }
        } else if (state == State.PIC_CLIP) {
            // Clip mode only relabels the title and button; onPhotoSelected adds the clip fragment
            // itself.
            titleView.setText(getResources().getString(R.string.tab_clip_portrait));
            actionButton.setText(getResources().getString(R.string.text_use));
        }

    }

    /**
     * 收到照片选中的回调，再页面中进行后续操作
     *
     * @param info 照片信息
     */
    private void onPhotoSelected(PhotoInfo info) {
        // The state is switched first. A new clip fragment receives the path through its
        // "pic_path" argument, while an existing one is given the new path in place when a photo
        // is picked again before leaving clip mode.
        setState(State.PIC_CLIP);
        // 进入裁剪界面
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

    private void registerCameraReceiver() {
        try {
            cameraReceiver = new CameraReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("camera_message");
            // On API 33 and above the receiver is registered as not exported, so broadcasts from
            // other apps do not reach it; older versions use the plain overload. Any failure is
            // only printed, and the screen then opens without photo callbacks.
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
            // Exceptions from unregistering, for example when registration had failed, are caught
            // and printed.
            context.unregisterReceiver(cameraReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        unregisterCameraReceiver();
    }

    /**
     * 使用后退栈替换Fragment
     */
    protected void replaceContentFragment(Fragment fragment) {
        // commitAllowingStateLoss lets the transaction go through even after the activity state
        // has been saved, though that change may then not be restored.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
        transaction.replace(R.id.layout_content, fragment);
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }

    /**
     * 使用后退栈添加Fragment
     */
    protected void addFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.layout_content, fragment);
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }

    /**
     * 使用后退栈移除fragment
     * @param fragment 待移除fragment
     */
    protected void removeFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.remove(fragment);
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
        // Clearing the field makes the next photo selection build a fresh ClipPictureFragment with
        // arguments.
        clipFragment = null;
    }

    @Override public void onBackPressed() {
        // In clip mode, Back returns to show mode without saving or uploading. In show mode it
        // closes the screen rather than popping the fragment back stack.
        if (state == State.PIC_CLIP) {
            setState(State.PIC_SHOW);
        } else {
            finish();
        }
    }

    public enum State {
        PIC_SHOW, // 显示状态，可修改图片
        PIC_CLIP // 剪切状态，可裁剪图片
    }

    private class CameraReceiver extends BroadcastReceiver {

        @Override public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                // Only camera_message is handled; the PhotoInfo under "info" supplies a uri whose
                // path goes to the clip fragment.
                case "camera_message":
                    PhotoInfo info = intent.getParcelableExtra("info");
                    onPhotoSelected(info);
                    break;
            }
        }
    }

    private void uploadPortrait() {
        // The loading dialog is dismissed on both success and failure, each time on the UI thread.
        final Dialog dialog = DialogUtil.showLoadingDialog(context);

        String path = StorageUtil.getCameraCacheDir();
        // The upload sends a one-element list holding the portrait.jpg path inside the camera
        // cache directory.
        String portraitPath = path + "/portrait.jpg";
        List<String> list = new ArrayList<>();
        list.add(portraitPath);
        ApiClient.modifyUser(context, null, list, new ResponseCallback<ModifyUserResult>() {
            @Override public void onSuccess(ModifyUserResult result) {
                ThreadHelper.runOnUiThread(new Runnable() {
                    @Override public void run() {
                        ToastUtil.show(context, "修改成功");
                        dismissDialog(dialog);

                        // 返回个人信息界面，并刷新界面
                        finish();
                    }
                });
            }

            @Override public void onFailure(IOException e) {
                ThreadHelper.runOnUiThread(new Runnable() {
                    @Override public void run() {
                        dismissDialog(dialog);

                        ToastUtil.show(context, ErrorMessages.NETWORK_ERROR);
                    }
                });
            }
        });
    }

    /**
     * Skips a null dialog and catches exceptions from dismiss, such as the one thrown when the
     * dialog's window is no longer attached.
     */
    public void dismissDialog(Dialog dialog) {
        try {
            if (dialog != null && dialog.getContext() != null) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
