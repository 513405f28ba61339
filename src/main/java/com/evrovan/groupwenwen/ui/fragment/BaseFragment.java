package com.evrovan.groupwenwen.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.evrovan.groupwenwen.ui.activity.BaseActivity;
import com.evrovan.groupwenwen.util.DialogUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * Base for the app's fragments. It pairs analytics page start and end calls with the fragment's
 * visibility, and it keeps at most one loading dialog per fragment.
 */
public abstract class BaseFragment extends RxFragment
{
    protected Context activityContext;

    protected View contentView;

    protected Dialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        activityContext = getActivity();
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // A fragment hidden with hide() still gets onResume, so the page start is recorded only
        // while it is not hidden.
        if (isVisibleFragment())
        {
            MobclickAgent.onPageStart(getClass().getSimpleName());
        }
    }

    @Override
    public void onPause()
    {
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        super.onPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden)
    {
        super.onHiddenChanged(hidden);
        // hide() and show() do not trigger onResume or onPause. Routing them here keeps every page
        // start matched by a page end.
        if (!hidden)
        {
            onResume();
        }
        else
        {
            onPause();
        }
    }

    protected boolean isVisibleFragment()
    {
        return !isHidden();
    }

    public void scrollToTop()
    {

    }

    public void hideActivityLoading()
    {
        try
        {
            ((BaseActivity) getActivity()).backPressed();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    protected void showLoadingDialog()
    {
        try
        {
            // The dialog is built once and then only re-shown, so repeated calls never stack
            // dialogs.
            if (loadingDialog == null)
            {
                // The cast requires the host context to be an Activity. No dialog is created for a
                // null or finishing host.
                if (activityContext == null || ((Activity) activityContext).isFinishing())
                {
                    return;
                }
                loadingDialog = DialogUtils.showLoadingDialog(activityContext);
                loadingDialog.show();
            }
            else if (!loadingDialog.isShowing())
            {
                loadingDialog.show();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    protected void dismissLoadingDialog()
    {
        try
        {
            if (activityContext == null || ((Activity) activityContext).isFinishing() || loadingDialog == null)
            {
                return;
            }
            loadingDialog.dismiss();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private boolean lazyLoadPending;

    /**
     * Called by a tab host when this fragment's page becomes the shown one (true) or stops being
     * it. onLazyLoad runs for a shown page once the fragment has started, so its views are ready.
     */
    public void setPrimary(boolean primary)
    {
        lazyLoadPending = primary && !isResumed();
        if (primary && isResumed())
        {
            onLazyLoad();
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();
        if (lazyLoadPending)
        {
            lazyLoadPending = false;
            onLazyLoad();
        }
    }

    /**
     * Loads the page's data when its tab is shown; it may run again on each later showing.
     */
    public void onLazyLoad()
    {
    }

    /**
     * Leaves the page the way the back key does, for fragments with their own back button.
     */
    protected void goBack()
    {
        if (getActivity() != null)
        {
            getActivity().onBackPressed();
        }
    }
}
