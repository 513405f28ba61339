/*
 * Shows a confirmation dialog after a successful phone binding, displaying the number passed to
 * newInstance through the fragment arguments. The finish and close buttons share one listener that
 * dismisses the dialog and then posts a user-info change event with the value 4. Each time the
 * dialog resumes, it posts the verify-fragment event through EventPoster after a 200 ms delay.
 */
package com.evrovan.groupwenwen.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.deeplink.EventPoster;

public class VerifyMobileSuccessFragment extends DialogFragment {

    public static VerifyMobileSuccessFragment newInstance(String mobileNo) {
        // The number is kept in the arguments Bundle under "mobile_key" so the value comes back
        // when the fragment is recreated.
        VerifyMobileSuccessFragment fragment = new VerifyMobileSuccessFragment();
        Bundle bundle = new Bundle();
        bundle.putString("mobile_key", mobileNo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Translucent);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().getWindow().setWindowAnimations(R.style.verify_success_anim);
        return inflater.inflate(R.layout.fragment_verify_mobile_success, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle bundle = getArguments();
        // This relies on the arguments that newInstance sets; building the fragment any other way
        // leaves getArguments null.
        String mobileNo = bundle.getString("mobile_key");

        TextView tvHint = (TextView) view.findViewById(R.id.tv_hint);
        tvHint.setText("您认证的手机号是" + mobileNo);

        // The finish and close controls share one listener, so both do the same thing.
        view.findViewById(R.id.tv_finish).setOnClickListener(closeClickListener);

        view.findViewById(R.id.iv_close).setOnClickListener(closeClickListener);
    }

    View.OnClickListener closeClickListener =  new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The dialog is dismissed first and the change event is posted afterwards.
            dismiss();
            //然后通知用户信息发生变化
            EventPoster.getInstance().postUserInfoChangeEvent(4);
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // A new Handler is created on the thread running onResume, and the event is posted after
        // 200 ms. This runs on every resume, not just the first.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                EventPoster.getInstance().postVerifyFragmentEvent();
            }
        }, 200);
    }
}
