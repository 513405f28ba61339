/*
 * Shows a video cover image with a duration label from the inflated layout_profile_coverview
 * layout. setUri loads a plain image and hides the duration, while setCoverData fills both from a
 * NewVideo or hides the whole view when given null.
 */
package com.evrovan.groupwenwen.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrorex.image.ImageLoader;
import com.ralrorex.model.distinct.NewVideo;
import com.ralrorex.util.Logger;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.util.FormatUtils;

public class ProfileCoverView extends RelativeLayout {

    private ImageView coverImage;

    private TextView durationText;

    public ProfileCoverView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProfileCoverView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        View view = inflate(context, R.layout.layout_profile_coverview, this);

        coverImage = (ImageView) view.findViewById(R.id.video_cover);
        durationText = (TextView) view.findViewById(R.id.video_duration);
    }


    /**
     * 设置封面图片
     *
     * @param uri 图片地址
     */
    public void setUri(Uri uri) {
        // Only the image is set here, so the duration label is hidden rather than left showing
        // text from earlier data.
        ImageLoader.forView(coverImage).loadObject(uri, null);
        //视频时长隐藏掉
        durationText.setVisibility(GONE);
    }

    /**
     * Non-null data makes the view visible again, so a view hidden by a null call is restored; the
     * poster address is the video picture address with /300 appended.
     */
    public void setCoverData(final NewVideo data) {

        if (data != null) {
            setVisibility(VISIBLE);
            String poster = data.getVideoPic() + "/300";

            Logger.logError("ProfileCoverView poster url=" + poster);

            ImageLoader.forView(coverImage).loadObject((Object) poster, (com.bumptech.glide.request.RequestOptions) null);

            durationText.setVisibility(VISIBLE);
            durationText.setText(FormatUtils.formatDuration(data.getVideoDuration()));
        } else {
            setVisibility(GONE);
        }
    }
}
