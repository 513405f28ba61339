package com.evrovan.groupwenwen.ui.activity;

import android.app.Dialog;
import android.os.Bundle;
import com.evrovan.groupwenwen.ui.fragment.BaseFragment;
import com.evrovan.groupwenwen.util.DialogUtils;

/**
 * Base of the app's screens: BasicActivity (context, status bar, analytics, activity stack) on
 * RxAppCompatActivity (lifecycle binding), plus the loading dialog and fragment switching.
 */
public class BaseActivity extends BasicActivity {

    /** The fragment last shown by showFragment, switchFragment or replaceFragment. */
    protected BaseFragment fragment;
    private Dialog loadingDialog;
    private boolean created;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        created = true;
    }

    @Override
    protected void onDestroy() {
        created = false;
        hideLoading();
        super.onDestroy();
    }

    /**
     * False once the activity is destroyed, so late callbacks can skip their view work.
     */
    public boolean isCreated() {
        return created;
    }

    public boolean isActive() {
        return created && !isFinishing();
    }

    /**
     * Subclasses that keep the status bar as it is return false.
     */
    protected boolean isStatusBarTinted() {
        return true;
    }

    @Override
    protected boolean isStatusBarSkipped() {
        return !isStatusBarTinted();
    }

    public void showLoading() {
        if (isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = DialogUtils.showLoadingDialog(this);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Ends the loading state once a load has finished, whatever its outcome.
     */
    public void loadOlderFeed() {
        hideLoading();
    }

    /**
     * Leaves the screen the way back does, for fragments that close their host.
     */
    public void backPressed() {
        finish();
    }

    public void showLoadingView() {
        showLoading();
    }

    public void hideLoadingView() {
        hideLoading();
    }

    public void showFragment(BaseFragment target) {
        fragment = target;
    }

    public void replaceFragment(int containerId, BaseFragment target) {
        fragment = target;
        getSupportFragmentManager().beginTransaction().replace(containerId, target).commitAllowingStateLoss();
    }

    public void switchFragment(int containerId, BaseFragment target) {
        replaceFragment(containerId, target);
    }
}
