package com.evrovan.groupwenwen.fragment;

import android.app.Activity;
import android.widget.Toast;

import com.evrovan.groupwenwen.core.http.HttpRequestCallBack;
import com.evrovan.groupwenwen.util.ToastUtil;
import com.ralrorex.constant.MessageStrings;
import com.ralrorex.model.distinct.BaseData;
import com.ralrorex.util.ThreadUtil;

import java.io.IOException;

/**
 * Result of the answer upload: publishing is cleared either way; errno 0 shows the server's message
 * and closes the host activity, another errno only shows the message (as PublishQFragment does).
 */
class AnswerRequestCallback extends HttpRequestCallBack<BaseData> {
    private final AnswerFragment fragment;

    AnswerRequestCallback(AnswerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(final BaseData data) {
        fragment.publishing = false;
        ThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Activity activity = fragment.getActivity();
                if (activity == null) {
                    return;
                }
                ToastUtil.show(activity, data.getResult().getErrmsg(), Toast.LENGTH_SHORT);
                if (data.getResult().getErrno() == 0) {
                    activity.finish();
                }
            }
        });
    }

    @Override
    public void onError(IOException e) {
        fragment.publishing = false;
        ThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (fragment.getActivity() != null) {
                    ToastUtil.show(fragment.getActivity(), MessageStrings.serverBusyTip, Toast.LENGTH_SHORT);
                }
            }
        });
    }
}
