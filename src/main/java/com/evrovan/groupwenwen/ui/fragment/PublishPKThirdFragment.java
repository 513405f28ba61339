/*
 * Shows the last publishing step for a post with two viewpoints, the title and the chosen photos,
 * then sends all of it as one multipart request. onCreateView copies the fragment arguments into
 * fields, and onActivityCreated builds the views from those fields. initViews also splits the
 * comma-separated path string into imagePathArray, which the submit handler later reuses for the
 * upload. The submit handler posts to /article/create and reports the reply through ThreadUtil on
 * the main thread, closing the activity when errno is 0.
 */
package com.evrovan.groupwenwen.ui.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrorex.constant.MessageStrings;
import com.ralrorex.model.distinct.BaseData;
import com.ralrorex.model.distinct.PhotoInfo;
import com.ralrorex.util.Logger;
import com.ralrorex.util.ThreadUtil;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.core.http.HttpExecutor;
import com.evrovan.groupwenwen.core.http.HttpRequestCallBack;
import com.evrovan.groupwenwen.ui.adapter.PhotoEditAdapter;
import com.evrovan.groupwenwen.util.ToastUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PublishPKThirdFragment extends BaseFragment {
    private RecyclerView imageListView;
    private PhotoEditAdapter imageAdapter;
    private RelativeLayout nextLayout;
    
    /**
     * Holds every comma-separated entry of the path argument, including inner empty ones.
     * initViews fills it, and the submit handler uploads from it in the same order.
     */
    private String[] imagePathArray;
    /**
     * Written by the request callback and read later by the posted Runnable, so the toast shows
     * whatever message the latest response left here.
     */
    private String errorMessage;

    private TextView titleView;
    private TextView bluePointView;
    private TextView redPointView;
    private String title;
    private String imagePaths;
    private String bluePoint;
    private String redPoint;
    private ImageView cancelView;
    private TextView submitView;

    private View rootView;
    /**
     * Set when a request starts and cleared by its callback or by a synchronous failure; the
     * cancel icon does not reset it.
     */
    private boolean submitting;

    private CheckBox checkBox;
    /**
     * Stays 0 when the argument is absent, and is sent to the server as tuanId.
     */
    private int groupId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without arguments every string field stays null and groupId keeps its default of 0.
        Bundle arguments = getArguments();
        if (arguments != null) {
            title = arguments.getString("title");
            imagePaths = arguments.getString("path");
            bluePoint = arguments.getString("blue_point");
            redPoint = arguments.getString("red_point");
            groupId = arguments.getInt("group_id", 0);
        }
        return inflater.inflate(R.layout.publish_pk_fragment, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        prepare();
    }

    private void prepare() {

    }

    private void initViews() {
        // getView returns the view made in onCreateView, which is why view setup runs in
        // onActivityCreated and not before.
        rootView = getView();
        imageListView = (RecyclerView) rootView.findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        imageListView.setLayoutManager(layoutManager);

        imageAdapter = new PhotoEditAdapter(getActivity());
        imageListView.setAdapter(imageAdapter);
        // String.split drops trailing empty strings but keeps inner ones: "a.jpg,,b.jpg," gives
        // ["a.jpg", "", "b.jpg"], and the loop below turns that into two photos.
        imagePathArray = imagePaths.split(",");
        List<PhotoInfo> photos = new ArrayList<PhotoInfo>();
        for (String imagePath : imagePathArray) {
            if (!TextUtils.isEmpty(imagePath)) {
                PhotoInfo photo = new PhotoInfo();
                photo.uri = Uri.parse("file://" + imagePath);
                photo.path = imagePath;
                photos.add(photo);
            }
        }
        imageAdapter.setPhotos(photos);

        cancelView = (ImageView) rootView.findViewById(R.id.id_publish_cancel);
        submitView = (TextView) rootView.findViewById(R.id.id_publish_submit);
        titleView = (TextView) rootView.findViewById(R.id.id_publish_content_title);
        nextLayout = (RelativeLayout) rootView.findViewById(R.id.id_publish_next);

        checkBox = (CheckBox) rootView.findViewById(R.id.id_publish_checkbox);


        bluePointView = (TextView) rootView.findViewById(R.id.pub_pk_blue_point);
        redPointView = (TextView) rootView.findViewById(R.id.pub_pk_red_point);

        titleView.setText(title);
        bluePointView.setText(bluePoint);
        redPointView.setText(redPoint);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only calls hideActivityLoading; it neither finishes the activity nor
                // touches the submitting flag.
                hideActivityLoading();
            }
        });

        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards against double submission while a request is in flight. The flag is
                // cleared on success, on failure and when postMultipartRequest throws
                // synchronously, so every exit path re-enables the button.
                if (submitting) {
                    return;
                }
                // Publishing needs a target: the newer app has no group list to pick from, so only
                // the checkbox remains. Unchecked, only a toast is shown and nothing is sent.
                if (!checkBox.isChecked()) {
                    ToastUtil.show(getActivity(), "请选择发布的社团", Toast.LENGTH_SHORT);
                    return;
                }
                submitting = true;
                // This toast appears before the request starts; the outcome comes in a second
                // toast from the callback.
                ToastUtil.show(getActivity(), "发布...", Toast.LENGTH_SHORT);
                Map<String, String> params = new HashMap<String, String>();
                params.put("content", title);
                params.put("origin", "3");
                params.put("type", "2");
                // No group can be picked here: tuanId is the group passed in, or 0 without one,
                // and catId is 99.
                params.put("tuanId", "" + groupId);
                params.put("catId", "" + (checkBox.isChecked() ? 99 : 0));
                params.put("encode", "0");
                params.put("viewpoint1", bluePoint);
                params.put("viewpoint2", redPoint);
                // Files come from imagePathArray, not from the photos given to the adapter, so
                // they follow the argument string entry for entry.
                List<String> files = new ArrayList<String>();
                for (int i = 0; i < imagePathArray.length; i++) {
                    files.add(imagePathArray[i]);
                }
                try {
                    // Each path is sent under the field name image_file[], and the reply is parsed
                    // into BaseData for the callback.
                    HttpExecutor.postMultipartRequest(getActivity(), "/article/create", params, files, "image_file[]", new HttpRequestCallBack<BaseData>() {
                        @Override
                        public void onSuccess(final BaseData data) {
                            submitting = false;
                            // -1 marks a missing response. With null data the else branch runs and
                            // toasts whatever errorMessage already holds.
                            int errorCode = -1;
                            if (data != null) {
                                errorCode = data.getResult().getErrno();
                                errorMessage = data.getResult().getErrmsg();
                            }
                            // The callback results are handed to ThreadUtil before touching
                            // toasts or the activity. errorMessage is read when the Runnable runs,
                            // not when it is posted.
                            if (errorCode == 0) {
                                ThreadUtil.runOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtil.show(getActivity(), errorMessage, Toast.LENGTH_SHORT);
                                        Logger.log(data.getResult().toString());
                                        // Only errno 0 closes the activity, after the toast and
                                        // the log line.
                                        getActivity().finish();
                                    }
                                });
                            } else {
                                ThreadUtil.runOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtil.show(getActivity(), errorMessage, Toast.LENGTH_SHORT);
                                    }
                                });
                            }
                        }

                        @Override
                        public void onError(IOException exception) {
                            submitting = false;
                            ThreadUtil.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Transport failures show the shared serverBusyTip text
                                    // instead of a message from the server.
                                    ToastUtil.show(getActivity(), MessageStrings.serverBusyTip, Toast.LENGTH_SHORT);
                                }
                            });
                        }
                    });
                } catch (IOException e) {
                    // A synchronous failure only logs the exception message and shows no toast.
                    submitting = false;
                    Logger.log(e.getMessage());
                }

            }
        });
    }
}
