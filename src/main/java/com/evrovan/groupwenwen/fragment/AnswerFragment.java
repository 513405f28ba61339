/*
 * Shows a screen for answering a question with one picked image. onCreateView reads the bundle
 * arguments into fields. onActivityCreated then binds the views and attaches listener objects,
 * each of which is given this fragment. submitAnswer posts the answer as a multipart request. The
 * publishing flag is shared state that blocks overlapping submissions, and the listener and
 * callback classes can reach this and the other package-private fields.
 */
package com.evrovan.groupwenwen.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.adapter.ImageListAdapter;
import com.evrovan.groupwenwen.core.http.HttpExecutor;
import com.evrovan.groupwenwen.model.Group;
import com.evrovan.groupwenwen.ui.fragment.BaseFragment;
import com.evrovan.groupwenwen.util.ToastUtil;
import com.evrovan.groupwenwen.view.SogouDraweeView;
import com.ralrorex.constant.MessageStrings;
import com.ralrorex.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnswerFragment extends BaseFragment {

    private View rootView;
    private RecyclerView recyclerView;
    ImageListAdapter adapter;
    private String title;
    private String content;
    private String imagePath;
    private SogouDraweeView imageView;
    private TextView titleView;
    private TextView contentView;
    private LinearLayout publishLayout;
    private TextView publishButton;
    private CheckBox checkBox;
    private RelativeLayout bottomBar;

    /**
     * Guards submitAnswer. It becomes true when a post is started and is package-private, so
     * classes in this package, such as the request callback, can read or reset it.
     */
    boolean publishing;
    Group group;
    private String questionId;
    private TextView replyTitleView;
    String draft;
    private String replyTitle;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Arguments are read before the layout exists so that initViews can copy them into views
        // later. Without a bundle, every string here stays null.
        Bundle args = getArguments();
        if (args != null) {
            title = args.getString("title");
            imagePath = args.getString("path");
            replyTitle = args.getString("reply_title");
            questionId = args.getString("question_id");
        }
        return inflater.inflate(R.layout.fragment_publish, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews must run first because it assigns replyTitleView. Calling setText before it
        // would dereference a null field.
        initViews();
        replyTitleView.setText(replyTitle);
    }

    private void initViews() {
        // getView returns the layout inflated in onCreateView, so this works only after that
        // method has returned it.
        rootView = getView();
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        // A horizontal, non-reversed list holds the adapter's image items.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ImageListAdapter(getActivity());
        recyclerView.setAdapter(adapter);

        replyTitleView = (TextView) rootView.findViewById(R.id.edit_reply_title);
        publishLayout = (LinearLayout) rootView.findViewById(R.id.publish_layout);
        publishButton = (TextView) rootView.findViewById(R.id.edit_publish);
        imageView = (SogouDraweeView) rootView.findViewById(R.id.image);
        titleView = (TextView) rootView.findViewById(R.id.edit_title);
        contentView = (TextView) rootView.findViewById(R.id.edit_content);
        bottomBar = (RelativeLayout) rootView.findViewById(R.id.publish_bottom_bar);

        checkBox = (CheckBox) rootView.findViewById(R.id.edit_draft);
        checkBox.setOnClickListener(new AnswerCheckListener(this));

        titleView.setText(title);
        contentView.setText(content);

        publishLayout.setOnClickListener(new AnswerLayoutClickListener(this));
        // Loads the picked image from local storage through a file URI. The image is decoded down
        // toward 210 by 210 pixels and rotated upright using its stored orientation.
        ImageRequest request = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse("file://"+imagePath))
                .setResizeOptions(new ResizeOptions(210,210))
                .setAutoRotateEnabled(true)
                .build();
        imageView.setImageRequest(request);

        adapter.setItemListener(new AnswerItemListener(this));

        publishButton.setOnClickListener(new AnswerSendListener(this));

    }

    final void submitAnswer() {
        // A second tap while a post is in flight returns here without sending anything.
        if (publishing) return;
        publishing = true;
        ToastUtil.show(getActivity(),"发布...",Toast.LENGTH_SHORT);
        Map<String, String> args = new HashMap<>();
        // The server's content field is filled from title. The image list holds the single path
        // from the arguments, which is uploaded under the form field image_file[].
        args.put("content",title);
        args.put("question_id",questionId);
        List<String> images = new ArrayList<>();
        images.add(imagePath);
        try {
            HttpExecutor.postMultipartRequest(getActivity(),"/question/addanswer",args,images,"image_file[]",new AnswerRequestCallback(this));
        } catch (Exception e) {
            publishing = false;
            ToastUtil.show(getActivity(), MessageStrings.serverBusyTip, Toast.LENGTH_SHORT);
            Logger.log(e.getMessage());
        }
    }

}
