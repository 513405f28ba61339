/*
 * Progress dialog for video compression that neither back nor outside taps can cancel, so the
 * caller must dismiss it. updateProgress sends the value to the custom progress view and shows a
 * matching text such as "50%视频压缩中...". It must be called after onCreate, because both views are
 * found there.
 */
package com.evrovan.groupwenwen.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.view.video.VideoCompressProgressView;

public class VideoCompressDialog extends Dialog {
    private Context context;
    private VideoCompressProgressView progressView;
    private TextView progressText;

    public VideoCompressDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_video_compress_progress_view);
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        progressView = (VideoCompressProgressView) findViewById(R.id.view_progress);
        progressText = (TextView) findViewById(R.id.tv_progress);
    }

    public void updateProgress(int progress) {
        progressView.setProgress(progress);
        progressText.setText(progress + "%视频压缩中...");
    }
}
