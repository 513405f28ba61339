/*
 * Loading dialog whose onCreate inflates the layout and starts the frame animation of the loading
 * image. Back can cancel it, but taps outside cannot. updateProgress reveals the hidden progress
 * text and shows a percentage such as "42%正在提交...".
 */
package com.evrovan.groupwenwen.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovan.groupwenwen.R;

public class LoadingDialog extends Dialog {
    private Context context;
    private TextView progressText;

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading_view);
        setCanceledOnTouchOutside(false);
        setCancelable(true);

        ImageView loading = (ImageView) findViewById(R.id.iv_loading);
        progressText = (TextView) findViewById(R.id.tv_progress);

        // The cast requires the layout to give iv_loading an AnimationDrawable.
        AnimationDrawable anim = (AnimationDrawable) loading.getDrawable();
        anim.start();
    }

    /**
     * progressText is assigned in onCreate, so this must be called only after the dialog has been
     * created.
     */
    public void updateProgress(int progress) {
        if (progressText.getVisibility() != View.VISIBLE) {
            progressText.setVisibility(View.VISIBLE);
        }
        progressText.setText(progress + "%正在提交...");
    }
}
