package com.evrovan.groupwenwen.ui.pictureclip;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.ui.activity.PortraitModifyActivity;
import com.evrovan.groupwenwen.ui.fragment.BaseFragment;
import com.evrovan.groupwenwen.util.ToastUtil;
import com.ralrorex.util.Logger;
import com.ralrorex.util.NetworkUtils;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 裁剪头像：图片居中显示在正方形框内，保存的就是框内的正方形部分。
 * The picture path comes in the "pic_path" argument or through setPicturePath; the clipped
 * square is written to portrait.jpg in the picture cache dir, where PortraitModifyActivity
 * uploads it from.
 */
public class ClipPictureFragment extends BaseFragment {

    /**
     * 头像最大边长
     */
    private static final int MAX_SIZE = 640;

    private ImageView clipView;
    private Bitmap picture;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_picture_clip, container, false);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        clipView = (ImageView) view.findViewById(R.id.picture_clip_image);
        if (getArguments() != null) {
            setPicturePath(getArguments().getString("pic_path"));
        }
    }

    public void setPicturePath(String path) {
        picture = decodePicture(path);
        if (clipView != null) {
            clipView.setImageBitmap(picture);
        }
        // A picture that cannot be read cannot be used.
        if (picture == null) {
            ToastUtil.showToast(activityContext, "图片读取失败");
        }
        Activity activity = getActivity();
        if (activity instanceof PortraitModifyActivity) {
            ((PortraitModifyActivity) activity).setActionEnabled(picture != null);
        }
    }

    /**
     * 保存框内的正方形部分
     */
    public void saveClippedPicture() {
        if (picture == null) {
            return;
        }
        // The largest centred square, the part the square frame shows.
        int side = Math.min(picture.getWidth(), picture.getHeight());
        int left = (picture.getWidth() - side) / 2;
        int top = (picture.getHeight() - side) / 2;
        Bitmap square = Bitmap.createBitmap(picture, left, top, side, side);
        if (side > MAX_SIZE) {
            square = Bitmap.createScaledBitmap(square, MAX_SIZE, MAX_SIZE, true);
        }
        File dir = new File(NetworkUtils.getPictureCacheDir(activityContext.getApplicationContext()));
        dir.mkdirs();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(new File(dir, "portrait.jpg"));
            square.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            Logger.logError(e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    Logger.logError(e);
                }
            }
        }
    }

    /**
     * Decodes at a sample size that keeps the shorter side at least MAX_SIZE, so a large photo
     * is not loaded whole.
     */
    private Bitmap decodePicture(String path) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        while (Math.min(options.outWidth, options.outHeight) / (sampleSize * 2) >= MAX_SIZE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    @Override
    public void onDestroyView() {
        // The action button is shared with the show state, which always needs it.
        Activity activity = getActivity();
        if (activity instanceof PortraitModifyActivity) {
            ((PortraitModifyActivity) activity).setActionEnabled(true);
        }
        super.onDestroyView();
    }
}
