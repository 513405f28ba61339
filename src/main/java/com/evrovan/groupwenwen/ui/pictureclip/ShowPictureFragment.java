package com.evrovan.groupwenwen.ui.pictureclip;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.core.account.UserManager;
import com.evrovan.groupwenwen.ui.fragment.BaseFragment;
import com.ralrorex.image.view.SoGoImageView;
import com.ralrorex.model.distinct.NewUser;

/**
 * 显示当前头像
 */
public class ShowPictureFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_picture_show, container, false);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SoGoImageView portraitView = (SoGoImageView) view.findViewById(R.id.picture_show_image);
        // Without a signed-in user the frame stays empty.
        NewUser user = UserManager.getInstance().getUser();
        if (user != null) {
            portraitView.loadString(user.getPortraitUrl());
        }
    }
}
