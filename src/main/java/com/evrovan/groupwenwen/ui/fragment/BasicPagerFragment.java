/*
 * Tracks a paged fragment's lifecycle and pager visibility in three flags, and shows its own
 * loading dialog in place of the inherited one. created spans onCreate to onDestroy. resumed spans
 * onResume to onPause, and it also flips when the base class turns hide and show into onResume and
 * onPause calls. userVisible mirrors the last setUserVisibleHint call, and isActivelyVisible
 * combines it with resumed.
 */
package com.evrovan.groupwenwen.ui.fragment;

import android.app.Dialog;
import android.os.Bundle;

import com.evrovan.groupwenwen.util.DialogUtils;

public class BasicPagerFragment extends BaseFragment
{

    private boolean userVisible;
    private boolean resumed;
    private boolean created;
    /**
     * This is separate from the inherited loadingDialog. Both dialog overrides below use only this
     * field, so showing and dismissing here never touch the base class's dialog.
     */
    protected Dialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        created = true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // The base class records the page start.
        resumed = true;
    }

    @Override
    public void onPause()
    {
        // The base class records the page end.
        resumed = false;
        super.onPause();
    }

    @Override
    public void onDestroy()
    {
        created = false;
        super.onDestroy();
    }

    public boolean isActivelyVisible()
    {
        // True only while the page is resumed and the pager has also marked it visible. A page
        // that is resumed but kept off-screen by its pager returns false.
        return resumed && userVisible;
    }

    public boolean isCreated()
    {
        return created;
    }

    @Override
    protected void showLoadingDialog()
    {
        if (progressDialog == null)
        {
            if (getActivity() != null && !getActivity().isFinishing())
            {
                progressDialog = DialogUtils.showLoadingDialog(getActivity());
                progressDialog.show();
            }
        }
        else
        {
            progressDialog.show();
        }
    }

    @Override
    protected void dismissLoadingDialog()
    {
        try
        {
            if (getActivity() == null || getActivity().isFinishing() || progressDialog == null)
            {
                return;
            }
            progressDialog.dismiss();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
