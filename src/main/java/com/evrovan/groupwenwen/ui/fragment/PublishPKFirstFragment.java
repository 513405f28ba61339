package com.evrovan.groupwenwen.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrorex.image.ImageLoader;
import com.ralrorex.model.distinct.MainCategory;
import com.ralrorex.model.distinct.NewTagInfo;
import com.ralrorex.model.distinct.PhotoInfo;
import com.ralrorex.model.distinct.VideoInfo;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.ui.activity.BaseActivity;
import com.evrovan.groupwenwen.ui.activity.GalleryActivity;
import com.evrovan.groupwenwen.util.ToastUtil;
import com.rockerhieu.emojicon.EmojiconEditText;

import java.util.ArrayList;

/**
 * First step of publishing a PK: the title and an optional picture. Next hands both on to
 * PublishPKSecondFragment as "title" and "path" (an empty path when no picture was picked).
 */
public class PublishPKFirstFragment extends PublishAbsFragment {

    private View rootView;
    private ImageView cancelView; // 头部的取消按钮
    private TextView publishNextView; // 下一步
    private EmojiconEditText titleEditText; // PK标题
    private ImageView photoView; // 添加图片按钮，选中后显示图片
    private String path = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.publish_pk1_fragment, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    private void initViews() {
        rootView = getView();
        cancelView = (ImageView) rootView.findViewById(R.id.id_publish_cancel);
        publishNextView = (TextView) rootView.findViewById(R.id.id_publish_next);
        titleEditText = (EmojiconEditText) rootView.findViewById(R.id.et_title);
        photoView = (ImageView) rootView.findViewById(R.id.id_publish_photo);

        // 打开相册选择一张图片，结果由 camera_message 广播送回 onPhotos
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), GalleryActivity.class);
                intent.putExtra("isList", true);
                intent.putExtra("maxCount", 1);
                startActivity(intent);
            }
        });

        publishNextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title = titleEditText.getText().toString().trim();
                if (TextUtils.isEmpty(title)) {
                    ToastUtil.show(getActivity(), "请输入PK标题", Toast.LENGTH_SHORT);
                    titleEditText.setSelected(true);
                    return;
                }
                Bundle arguments = new Bundle();
                arguments.putString("title", title);
                arguments.putString("path", path);
                PublishPKSecondFragment secondFragment = new PublishPKSecondFragment();
                secondFragment.setArguments(arguments);
                ((BaseActivity) getActivity()).replaceFragment(R.id.publish_fragment, secondFragment);
            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideActivityLoading();
            }
        });
    }

    @Override
    protected void onPhotos(ArrayList<PhotoInfo> photoInfos) {
        // Only one picture is kept; a new pick replaces the old one.
        if (photoInfos != null && photoInfos.size() > 0) {
            path = photoInfos.get(0).path;
            ImageLoader.forView(photoView).loadUrl(photoInfos.get(0).uri.toString());
        }
    }

    @Override
    protected void onVideos(ArrayList<VideoInfo> videoInfos) {

    }

    @Override
    protected void onTags(ArrayList<NewTagInfo> tagInfos) {

    }

    @Override
    protected void onMainCategory(MainCategory mainCategory) {

    }
}
