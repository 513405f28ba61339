package com.evrovan.groupwenwen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.ralrorex.exoplayer.PlayerManager;
import com.ralrorex.model.distinct.ShareData;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.util.ShareHelper;

/**
 * 全屏时，分享的view。
 */
public class VideoLandShareLayout extends RelativeLayout implements ShareHelper.ShareClickListener {
    /**
     * Each constructor builds its own helper with this view as the share callback.
     */
    private ShareHelper shareHelper;
    private Context context;

    public VideoLandShareLayout(Context context) {
        super(context);
        this.context = context;
        shareHelper = new ShareHelper(context, this);
    }

    public VideoLandShareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        shareHelper = new ShareHelper(context, this);
    }

    public VideoLandShareLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        shareHelper = new ShareHelper(context, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findViewById(R.id.share_to_qq).setOnClickListener(shareHelper);
        findViewById(R.id.share_to_qqzone).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // For QQ Zone, playback is paused before the share is handed to the helper.
                PlayerManager.getInstance().pause();
                if (shareHelper != null) {
                    shareHelper.onClick(v);
                }
            }
        });
        findViewById(R.id.share_to_weixin).setOnClickListener(shareHelper);
        findViewById(R.id.share_to_friends).setOnClickListener(shareHelper);
        shareDialogRoot = findViewById(R.id.share_dialog_root);
        // The panel starts hidden. Tapping its root slides it out.
        shareDialogRoot.setVisibility(GONE);
        shareDialogRoot.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideShareDialog();
            }
        });
    }

    private View shareDialogRoot;

    public void showShareDialog() {
        // The panel starts offset right by landvideo_share_anim_width and slides to 0 over 200 ms.
        // Call this only after inflation has set shareDialogRoot.
        shareDialogRoot.setTranslationX(getResources().getDimensionPixelSize(R.dimen.landvideo_share_anim_width));
        shareDialogRoot.setVisibility(VISIBLE);
        shareDialogRoot.animate().translationX(0).setDuration(200).start();
    }

    /**
     * The helper reports the end of every panel click; the panel then slides out.
     */
    @Override
    public void onFinish() {
        hideShareDialog();
    }

    public void hideShareDialog() {
        // This only slides the panel out by the same offset. Visibility is not changed back to
        // GONE.
        shareDialogRoot.animate().translationX(getResources().getDimensionPixelSize(R.dimen.landvideo_share_anim_width)).setDuration(200).start();
    }

    public void shareContent(int shareType, ShareData shareData) {
        shareHelper.setShareInfo(shareType, shareData);
    }
}
