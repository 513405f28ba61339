/*
 * Lets the user publish a question. It reads a title, comma-separated image paths, a group id and
 * a category id from the fragment arguments. It shows the images and a group picker in two
 * horizontal lists, and on submit posts the title, category and images as one multipart request.
 * The submitting flag blocks a second post while one is pending, and every result path clears it
 * again. Server replies are shown as toasts on the main thread, and a zero errno closes the host
 * activity.
 */
package com.evrovan.groupwenwen.fragment;

import android.os.Bundle;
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

import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.adapter.GroupSelectAdapter;
import com.evrovan.groupwenwen.adapter.ImagePickAdapter;
import com.evrovan.groupwenwen.core.http.HttpExecutor;
import com.evrovan.groupwenwen.core.http.HttpRequestCallBack;
import com.evrovan.groupwenwen.model.Group;
import com.evrovan.groupwenwen.ui.fragment.BaseFragment;
import com.evrovan.groupwenwen.util.ToastUtil;
import com.ralrorex.constant.MessageStrings;
import com.ralrorex.model.distinct.BaseData;
import com.ralrorex.util.Logger;
import com.ralrorex.util.ThreadUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PublishQFragment extends BaseFragment {
	private View rootView;
	private RecyclerView publishRecyclerView;
	private GroupSelectAdapter groupAdapter;
	private RecyclerView imageRecyclerView;
	private ImagePickAdapter imageAdapter;
	private int groupId;
	private String title;
	private String path;
	private TextView titleView;
	private LinearLayout backView;
	private TextView submitView;
	private Group selectedGroup;
	private CheckBox checkBox;
	private RelativeLayout nextView;
	private String[] imagePaths;
	private String errorMessage;
	private boolean submitting;
	private String categoryId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The arguments are read before inflation because initViews, run later from
		// onActivityCreated, splits path and shows title.
		Bundle b = getArguments();
		if (b != null) {
			title = b.getString("title");
			path = b.getString("path");
			groupId = b.getInt("group_id", 0);
			categoryId = b.getString("category_id");
		}
		// Inflating with a null parent means the layout root's own layout params are not applied
		// against any container.
		return inflater.inflate(R.layout.publish_q_fragment, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initViews must run here rather than in onCreateView, because getView only returns the
		// inflated root once onCreateView has returned.
		initViews();
		afterViewsReady();
	}

	private void afterViewsReady() {
	}

	private void initViews() {
		rootView = getView();
		// Group
		publishRecyclerView = (RecyclerView) rootView
				.findViewById(R.id.id_publish_recyclerview);
		LinearLayoutManager gLayoutManager = new LinearLayoutManager(
				getActivity(), LinearLayoutManager.HORIZONTAL, false);
		publishRecyclerView.setLayoutManager(gLayoutManager);
		groupAdapter = new GroupSelectAdapter(getActivity());
		publishRecyclerView.setAdapter(groupAdapter);
		groupAdapter
				.setOnGroupSelectedListener(new GroupSelectAdapter.OnGroupSelectedListener() {

					@Override
					public void onGroupSelected(Group group) {
						// Keeps the last group the adapter reported, which the checkbox click
						// hands back to the adapter.
						selectedGroup = group;
					}
				});
		// Images
		imageRecyclerView = (RecyclerView)rootView.findViewById(R.id.recyclerview);
		LinearLayoutManager iLayoutManager = new LinearLayoutManager(
				getActivity(), LinearLayoutManager.HORIZONTAL, false);
		imageRecyclerView.setLayoutManager(iLayoutManager);
		imageAdapter = new ImagePickAdapter(getActivity());
		imageRecyclerView.setAdapter(imageAdapter);
		// Splitting on commas turns "a.jpg,b.jpg" into two entries, and a path with no comma into
		// a one-element array; the same array feeds the upload list.
		imagePaths = path.split(",");
		imageAdapter.setImagePaths(imagePaths);
		backView = (LinearLayout)rootView.findViewById(R.id.publish_back);
		submitView = (TextView)rootView.findViewById(R.id.id_publish_submit);
		titleView = (TextView)rootView.findViewById(R.id.id_publish_content_title);
		nextView = (RelativeLayout)rootView.findViewById(R.id.id_publish_next);
		checkBox = (CheckBox)rootView.findViewById(R.id.id_publish_checkbox);
		checkBox.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Passes the last reported group back to the adapter, or null if none has been
				// reported yet.
				groupAdapter.selectGroup(selectedGroup);
			}
		});
		titleView.setText(title);
		backView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hideActivityLoading();
			}
		});
		submitView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				submitQuestion();
			}
		});
	}

	private void submitQuestion() {
		// Taps that arrive while a request is still pending are ignored until a callback or the
		// catch block resets the flag.
		if (!submitting) {
			submitting = true;
			ToastUtil.show(getActivity(), "发布...",
					Toast.LENGTH_SHORT);
			Map<String, String> params = new HashMap<>();
			params.put("title", title);
			// category_id is null here when the argument was not supplied.
			params.put("category_id", categoryId);
			List<String> list = new ArrayList<>();
			// Each path becomes one file part, sent under the field name image_file[].
			for (int i = 0; i < imagePaths.length; i++) {
				list.add(imagePaths[i]);
			}
			try {
				HttpExecutor.postMultipartRequest(getActivity(), "/question/createnormal", params, list,
						"image_file[]", new HttpRequestCallBack<BaseData>() {

							@Override
							public void onSuccess(final BaseData data) {
								// The flag is cleared before the reply is inspected, so the user
								// can submit again after any server answer.
								submitting = false;
								// errno starts at -1, so a null response falls into the failure
								// branch, and errorMessage then keeps whatever it held before.
								int errno = -1;
								if (data != null) {
									errno = data.getResult().getErrno();
									errorMessage = data.getResult().getErrmsg();
								}
								if (errno == 0) {
									// UI work is posted with runOnMainThread because the callback
									// may run off the main thread.
									ThreadUtil.runOnMainThread(new Runnable() {

										@Override
										public void run() {
											ToastUtil.show(getActivity(),
													errorMessage,
													Toast.LENGTH_SHORT);
											Logger.log(data.getResult()
													.toString());
											// A successful post closes the host activity after the
											// toast.
											getActivity().finish();
										}
									});
								} else {
									ThreadUtil.runOnMainThread(new Runnable() {

										@Override
										public void run() {
											ToastUtil.show(getActivity(),
													errorMessage,
													Toast.LENGTH_SHORT);
										}
									});
								}
							}

							@Override
							public void onError(IOException e) {
								submitting = false;
								// A network failure shows the generic busy tip, not a server
								// message.
								ThreadUtil.runOnMainThread(new Runnable() {

									@Override
									public void run() {
										ToastUtil.show(getActivity(),
												MessageStrings.serverBusyTip, Toast.LENGTH_SHORT);
									}
								});
							}
						});
			} catch (IOException e) {
				// An IOException thrown while building the request resets the flag so a retry is
				// possible; it is only logged, and no toast is shown.
				submitting = false;
				Logger.log(e.getMessage());
			}
		}
	}
}
