/*
 * Second publish step for a PK question. It reads the title and path passed in from the previous
 * step and collects a blue and a red viewpoint. When both are non-blank, it passes all four values
 * to PublishPKThirdFragment, which replaces this one in the host activity's publish container.
 */
package com.evrovan.groupwenwen.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.rockerhieu.emojicon.EmojiconEditText;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.ui.activity.BaseActivity;
import com.evrovan.groupwenwen.util.ToastUtil;

public class PublishPKSecondFragment extends BaseFragment {

    private View rootView;
    private TextView publishNextView;
    private ImageView cancelView;
    private String title;
    private String path;
    private EmojiconEditText blueEditText;
    private EmojiconEditText redEditText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments are read before inflation. With no bundle, title and path stay null and are
        // passed on as null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            title = bundle.getString("title");
            path = bundle.getString("path");
        }
        // Inflated with no parent; views are looked up later in initViews through getView.
        return inflater.inflate(R.layout.publish_pk2_fragment, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    private void initViews() {
        rootView = getView();
        blueEditText = (EmojiconEditText) rootView.findViewById(R.id.et_blue);
        redEditText = (EmojiconEditText) rootView.findViewById(R.id.et_red);
        publishNextView = (TextView) rootView.findViewById(R.id.id_publish_next);
        cancelView = (ImageView) rootView.findViewById(R.id.id_publish_cancel);
        publishNextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed text is checked, so a viewpoint of only spaces counts as empty. Blue is
                // checked before red, so only the first missing side gets a toast and is marked
                // selected.
                if (TextUtils.isEmpty(blueEditText.getText().toString().trim())){
                    ToastUtil.show(getActivity(),"请输入蓝方观点",Toast.LENGTH_SHORT);
                    blueEditText.setSelected(true);
                } else if(TextUtils.isEmpty(redEditText.getText().toString().trim())){
                    ToastUtil.show(getActivity(),"请输入红方观点",Toast.LENGTH_SHORT);
                    redEditText.setSelected(true);
                } else {
                    // Both viewpoints are filled in: hand everything on to the review step.
                    Bundle arguments = new Bundle();
                    arguments.putString("title", title);
                    arguments.putString("path", path);
                    // Both viewpoints are passed on trimmed, matching the check above.
                    arguments.putString("blue_point", blueEditText.getText().toString().trim());
                    arguments.putString("red_point", redEditText.getText().toString().trim());
                    PublishPKThirdFragment thirdFragment = new PublishPKThirdFragment();
                    thirdFragment.setArguments(arguments);
                    ((BaseActivity) getActivity()).replaceFragment(R.id.publish_fragment, thirdFragment);
                }
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel button only calls the inherited hideActivityLoading; nothing in this
                // class closes the screen.
                hideActivityLoading();
            }
        });

    }
}
