/*
 * Share dialog that routes its four share targets and the cancel button to a ShareHelper. The
 * helper is created in the constructor with this dialog as its callback, and onFinish dismisses
 * the dialog. The setShareData and setShareType methods forward to the helper and must be called
 * before the user taps a target. The theme id passed in also serves as the window animation style.
 */
package com.evrovan.groupwenwen.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ralrorex.model.distinct.ShareData;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.util.DisplayUtil;
import com.evrovan.groupwenwen.util.ShareHelper;

public class ShareDialog extends Dialog implements ShareHelper.ShareClickListener{
    /**
     * -1 marks the layout as unset; onCreate then uses dialog_share.
     */
    private int layoutId = -1;
    private Context context;
    private ShareHelper shareHelper;

    private int theme = -1;

    public ShareDialog(Context context, int theme) {
        super(context, theme);
        this.theme = theme;
        this.context = context;
        shareHelper = new ShareHelper(context, this);
    }

    @Override
    public void onFinish() {
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(layoutId == -1) {
            layoutId = R.layout.dialog_share;
        }
        setContentView(layoutId);

        findViewById(R.id.share_to_qq).setOnClickListener(shareHelper);
        findViewById(R.id.share_to_qqzone).setOnClickListener(shareHelper);
        findViewById(R.id.share_to_weixin).setOnClickListener(shareHelper);
        findViewById(R.id.share_to_friends).setOnClickListener(shareHelper);
        findViewById(R.id.cancel_share).setOnClickListener(shareHelper);

        // Only with shareDialogTheme is the root widened to the full screen width. The params
        // object is changed in place before the first layout pass.
        if(theme == R.style.shareDialogTheme) {
            RelativeLayout rootView = (RelativeLayout) findViewById(R.id.share_dialog_root);
            ViewGroup.LayoutParams params = rootView.getLayoutParams();
            params.width = DisplayUtil.getScreenWidth(context);
        }
        // Tapping the root view dismisses, alongside cancel-on-outside-touch set below.
        findViewById(R.id.share_dialog_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setCanceledOnTouchOutside(true);
        setCancelable(true);
        getWindow().setWindowAnimations(theme);
    }

    public void setShareData(int type, ShareData shareData) {
        shareHelper.setShareInfo(type, shareData);
    }

    public void setShareData(ShareData shareData) {
        shareHelper.setShareData(shareData);
    }

    public void setShareType(int shareType) {
        shareHelper.setShareType(shareType);
    }
}
