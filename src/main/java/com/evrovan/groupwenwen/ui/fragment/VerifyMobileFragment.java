/*
 * Runs a dialog that takes a mobile number and a four-character SMS code, requests the code and
 * then submits both to bind the number to the account. A single click listener validates the
 * fields and then calls either requestVerifyCode, which goes through HttpExecutor.sendSmsCode and
 * on success starts a 120-tick countdown that blocks resends, or bindMobile, which goes through
 * HttpExecutor.bindPhone and maps each result code to a field error, a toast or the success
 * dialog. The flags isSendingCode and isVerifying each allow only one request of their kind in
 * flight at a time. The flag isViewActive is set at the end of onViewCreated and cleared in
 * onDestroyView, and every response handler checks it before touching views. The fragment is
 * registered on the default EventBus from onCreate to onDestroy, and it closes itself whenever a
 * VerifyFragmentEvent is posted.
 */
package com.evrovan.groupwenwen.ui.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.ralrorex.constant.UrlConstants;
import com.ralrorex.model.distinct.BaseData;
import com.ralrorex.model.distinct.BindMobileResult;
import com.ralrorex.model.distinct.Event;
import com.ralrorex.model.distinct.MobileMsgResult;
import com.ralrorex.util.NumberFormatUtil;
import com.ralrorex.util.ThreadUtil;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.core.account.UserManager;
import com.evrovan.groupwenwen.core.http.HttpExecutor;
import com.evrovan.groupwenwen.core.http.HttpRequestCallBack;
import com.evrovan.groupwenwen.ui.activity.NewWebViewActivity;
import com.evrovan.groupwenwen.util.ToastUtil;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VerifyMobileFragment extends DialogFragment {

    public static VerifyMobileFragment newInstance() {
        // The static showing flag is raised here, before the instance exists, so only dialogs
        // built through this factory set it; onDestroy lowers it again.
        isVerifyShowing = true;
        VerifyMobileFragment fragment = new VerifyMobileFragment();
        return fragment;
    }

    private EditText mobileInput;
    private EditText codeInput;
    private TextView mobileHint;
    private TextView codeHint;
    private TextView serviceHint;
    private CheckBox protocolCheck;
    private TextView getCodeButton;

    /**
     * Guards the network callbacks: once it is false, the views found in onViewCreated are no
     * longer touched.
     */
    private boolean isViewActive = false;
    /**
     * Prevents a second SMS request while one is pending; both callbacks of requestVerifyCode
     * reset it.
     */
    private boolean isSendingCode = false;
    private Timer countdownTimer;
    /**
     * Static, so the remaining seconds are shared by every instance of this class. A value above
     * zero makes the get-code button ignore taps, and stopCountdown resets it to zero.
     */
    private static int countdown;

    //接口调用完成前不允许重复调用
    private boolean isVerifying = false;

    /**
     * Public static flag that is true from newInstance until onDestroy of a dialog.
     */
    public static boolean isVerifyShowing = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Translucent);
        // Registration here is paired with unregister in onDestroy, so dismissVerify can receive
        // events for the whole fragment lifetime, including while the view is torn down.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The dialog already exists when onCreateView runs, so its window animation can be set
        // here before the dialog is first shown.
        getDialog().getWindow().setWindowAnimations(R.style.verify_dialog_anim);
        return inflater.inflate(R.layout.fragment_verify_mobile, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        //close
        view.findViewById(R.id.iv_close).setOnClickListener(clickListener);

        //describe text
        TextView hintText = (TextView) view.findViewById(R.id.tv_verify_hint);
        String hintContent = getResources().getString(R.string.verify_mobile_hint);
        SpannableString hintSpannable = new SpannableString(hintContent);
        // The offsets 59 to 79 are fixed character positions in the string resource, so that text
        // must be at least 79 characters long or setSpan throws IndexOutOfBoundsException; edits
        // to the text must keep the emphasised part in that range.
        hintSpannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.edit_color)), 59, 79, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        hintSpannable.setSpan(new StyleSpan(Typeface.BOLD),59, 79, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        hintText.setText(hintSpannable);

        //mobileNo input
        mobileInput = (EditText)view.findViewById(R.id.et_mobile);
        mobileInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit clears a shown error: the hint is hidden and the red border is swapped
                // back to the neutral one. If no error is showing, the watcher does nothing.
                if (mobileHint.getVisibility() == View.VISIBLE) {
                    mobileHint.setVisibility(View.INVISIBLE);
                    mobileInput.setBackgroundResource(R.drawable.bg_rect_d9d9da_stroke_width_1);
                }
            }
        });

        //code input
        codeInput = (EditText)view.findViewById(R.id.et_code);
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (codeHint.getVisibility() == View.VISIBLE) {
                    codeHint.setVisibility(View.INVISIBLE);
                    codeInput.setBackgroundResource(R.drawable.bg_rect_d9d9da_stroke_width_1);
                }
            }
        });
        getCodeButton = (TextView) view.findViewById(R.id.tv_get_code);
        getCodeButton.setOnClickListener(clickListener);

        //sure button
        view.findViewById(R.id.tv_sure).setOnClickListener(clickListener);

        //protocol check
        TextView protocolText = (TextView) view.findViewById(R.id.tv_protocol_hint);
        String protocolHint = getString(R.string.protocol_hint_text);
        SpannableString protocolSpannable = new SpannableString(protocolHint);
        // Ranges 5–11 and 12–16 each get both a colour span and a clickable span, so the two links
        // in the resource string must sit at exactly these offsets.
        protocolSpannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_338efe)), 5, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        protocolSpannable.setSpan(new ServiceAgreementSpan(), 5, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        protocolSpannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_338efe)), 12, 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        protocolSpannable.setSpan(new PrivacyPolicySpan(), 12, 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod, the ClickableSpans would draw but never receive taps.
        protocolText.setMovementMethod(LinkMovementMethod.getInstance());
        protocolText.setText(protocolSpannable);
        // A transparent highlight removes the coloured block that is otherwise painted over a link
        // while it is pressed.
        protocolText.setHighlightColor(getResources().getColor(android.R.color.transparent));

        mobileHint = (TextView) view.findViewById(R.id.tv_mobile_hint);
        codeHint = (TextView) view.findViewById(R.id.tv_code_hint);
        serviceHint = (TextView) view.findViewById(R.id.tv_service_hint);
        protocolCheck = (CheckBox) view.findViewById(R.id.cb_check);
        protocolCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking the box hides the agreement warning, but unchecking it does not show
                // the warning again; only tapping confirm while the box is unchecked does that.
                if (isChecked) {
                    serviceHint.setVisibility(View.INVISIBLE);
                }
            }
        });

        // Set last, so it only becomes true once every view field is assigned, which is what the
        // response handlers rely on.
        isViewActive = true;
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                //关闭弹窗
                case R.id.iv_close:
                    dismiss();
                    break;
                //发送验证码
                case R.id.tv_get_code:
                    // While a countdown is running, taps on the get-code button are ignored
                    // without validating the number.
                    if (countdown > 0){
                        return;
                    }
                    String mobileNo = mobileInput.getText().toString().trim();
                    // validateMobile returns true when the input is invalid, so true means stop
                    // here; the error is already shown by then.
                    if (validateMobile(mobileNo)) {
                        return;
                    }
                    requestVerifyCode(mobileNo);
                    break;
                //确认按钮
                case R.id.tv_sure:
                    // The checks run in a fixed order: number, then code, then the agreement box.
                    // The first failure returns, so a code error only shows once the number is
                    // valid.
                    String mobileContent = mobileInput.getText().toString().trim();
                    if (validateMobile(mobileContent)) {
                        return;
                    }
                    String codeContent = codeInput.getText().toString().trim();
                    if (validateCode(codeContent)) {
                        return;
                    }
                    if (!protocolCheck.isChecked()){
                        serviceHint.setVisibility(View.VISIBLE);
                        return;
                    }
                    bindMobile(mobileContent, codeContent);
                    break;
            }
        }
    };

    public void bindMobile(final String mobileContent, final String codeContent) {
        // The in-flight guard drops repeated confirm taps. The flag is cleared only in onError or
        // onBindResult, so a request that never calls back leaves confirm disabled.
        if (isVerifying) {
            return;
        }
        isVerifying = true;
        // Unlike requestVerifyCode, this call passes the application context rather than the
        // activity.
        HttpExecutor.bindPhone(getActivity().getApplicationContext(), mobileContent, codeContent, new HttpRequestCallBack<BindMobileResult>() {
            @Override
            public void onSuccess(BindMobileResult obj) {
                BindMobileResult mobileResult = obj;
                onBindResult(mobileResult);
            }

            @Override
            public void onError(IOException e) {
                // The flag is reset before the UI work is posted, so a retry is possible even when
                // the view is already gone and the toast is skipped.
                isVerifying = false;
                ThreadUtil.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isViewActive){
                            ToastUtil.showToast(getActivity(), "验证码校验失败");
                        }
                    }
                });
            }

            // Clears the in-flight flag and then applies the server code on the main thread. It
            // does nothing when the view has been destroyed meanwhile.
            public void onBindResult(final BindMobileResult result){
                isVerifying = false;
                ThreadUtil.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isViewActive) {
                            return;
                        }
                        int code = result.getCode();
                        // On code 0, the success dialog is shown with the submitted number and the
                        // user is marked as bound through UserManager. This dialog does not
                        // dismiss itself here.
                        if (code == 0) {
                            VerifyMobileSuccessFragment.newInstance(mobileContent)
                                    .show(getFragmentManager(), "VerifyMobileSuccessFragment");
                            UserManager.getInstance().setBindPhone(1);
                        } else if (code == -2) {
                            mobileInput.setBackgroundResource(R.drawable.bg_rect_ff5657_stroke_width_1);
                            mobileHint.setVisibility(View.VISIBLE);
                            mobileHint.setText("此手机号码已经绑定，请更换");
                        } else if (code == -5){
                            codeInput.setBackgroundResource(R.drawable.bg_rect_ff5657_stroke_width_1);
                            codeHint.setVisibility(View.VISIBLE);
                            codeHint.setText("请输入正确的验证码");
                        } else if (code == -3) {
                            codeInput.setBackgroundResource(R.drawable.bg_rect_ff5657_stroke_width_1);
                            codeHint.setVisibility(View.VISIBLE);
                            codeHint.setText("用户不存在");
                        } else if (code == -4) {
                            codeInput.setBackgroundResource(R.drawable.bg_rect_ff5657_stroke_width_1);
                            codeHint.setVisibility(View.VISIBLE);
                            codeHint.setText("用户已经绑定另外的手机号");
                        } else if (code == -1) {
                            ToastUtil.showToast(getActivity(), result.getMsg());
                        }
                    }
                });
            }
        });
    }

    /**
     * Returns true on error, not on success. For example, "" gives the empty-input message, "123"
     * (length 3) gives the wrong-code message, and "abcd" passes because only the length is
     * checked.
     */
    private boolean validateCode(String codeContent) {
        boolean error = true;
        if (TextUtils.isEmpty(codeContent)) {
            codeInput.setBackgroundResource(R.drawable.bg_rect_ff5657_stroke_width_1);
            codeHint.setVisibility(View.VISIBLE);
            codeHint.setText("请输入验证码");
        } else if (codeContent.length() != 4) {
            codeInput.setBackgroundResource(R.drawable.bg_rect_ff5657_stroke_width_1);
            codeHint.setVisibility(View.VISIBLE);
            codeHint.setText("请输入正确的验证码");
        } else {
            error = false;
        }
        return error;
    }

    /**
     * Returns true on error. An empty string gets its own message; anything that
     * NumberFormatUtil.isChineseMobile rejects gets the format message.
     */
    private boolean validateMobile(String mobileContent) {
        boolean error = true;
        if (TextUtils.isEmpty(mobileContent)) {
            mobileInput.setBackgroundResource(R.drawable.bg_rect_ff5657_stroke_width_1);
            mobileHint.setVisibility(View.VISIBLE);
            mobileHint.setText("请输入手机号码");
        } else if (!NumberFormatUtil.isChineseMobile(mobileContent)) {
            mobileInput.setBackgroundResource(R.drawable.bg_rect_ff5657_stroke_width_1);
            mobileHint.setVisibility(View.VISIBLE);
            mobileHint.setText("格式有误，请输入中国大陆手机号");
        } else {
            error = false;
        }
        return error;
    }

    @Override
    public void onDestroyView() {
        // Cleared before the countdown stops, so any late network response is dropped. Stopping
        // the countdown here also cancels the Timer so its ticks stop updating the button.
        isViewActive = false;
        stopCountdown();
        super.onDestroyView();
    }

    private void requestVerifyCode(String mobileNo) {
        // Second guard against duplicate SMS requests, on top of the countdown check in the click
        // listener.
        if (isSendingCode) {
            return;
        }
        isSendingCode = true;
        HttpExecutor.sendSmsCode(getActivity(), mobileNo, new HttpRequestCallBack<MobileMsgResult>() {
            @Override
            public void onSuccess(MobileMsgResult obj) {
                MobileMsgResult msgResult = obj;
                onSendCodeResult(msgResult);
            }

            @Override
            public void onError(IOException e) {
                isSendingCode = false;
                ThreadUtil.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isViewActive) {
                            ToastUtil.showToast(getActivity(), "验证码获取失败");
                        }
                    }
                });
            }

            public void onSendCodeResult(final MobileMsgResult result) {
                isSendingCode = false;
                ThreadUtil.runOnMainThread(new Runnable() {
                    public void run() {
                        if (!isViewActive){
                            return;
                        }
                        int code = result.getCode();
                        // Only a successful send starts the countdown; it also clears any earlier
                        // number error.
                        if (code == 0) {
                            startCountdown();
                            mobileInput.setBackgroundResource(R.drawable.bg_rect_d9d9da_stroke_width_1);
                            mobileHint.setVisibility(View.INVISIBLE);
                        }else if (code == -3){
                            mobileInput.setBackgroundResource(R.drawable.bg_rect_ff5657_stroke_width_1);
                            mobileHint.setVisibility(View.VISIBLE);
                            mobileHint.setText("此手机号码已经绑定，请更换");
                        }else if (code == -2){
                            ToastUtil.showToast(getActivity(), "今日发送次数已达上限，请明日再试");
                        }else if (code == -1){
                            ToastUtil.showToast(getActivity(), "获取验证码失败");
                        }
                    }
                });
            }
        });
    }

    private void startCountdown() {
        // A Timer is reused if one exists. stopCountdown nulls it after cancel, because a
        // cancelled Timer rejects new tasks.
        if (countdownTimer == null) {
            countdownTimer = new Timer();
        }
        getCodeButton.setTextColor(getResources().getColor(R.color.color_a3a4a4));
        // Each time the countdown starts, the button text colour switches to the muted colour.
        countdown = 120;
        // The first tick runs at once and then one runs every 1000 ms, each hopping to the main
        // thread. Starting from 120, the tick at 0 s shows 119, the tick at 119 s shows 0, and the
        // tick at 120 s calls stopCountdown.
        countdownTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                ThreadUtil.runOnMainThread(new Runnable() {
                    public void run() {
                        if (countdown > 0) {
                            countdown--;
                            getCodeButton.setText("重新发送(" + countdown + ")");
                        } else {
                            stopCountdown();
                        }
                    }
                });
            }
        }, 0, 1000);
    }

    private void stopCountdown() {
        // Resetting to zero re-enables the get-code button and restores its normal colour and
        // text.
        countdown = 0;
        getCodeButton.setTextColor(getResources().getColor(R.color.edit_color));
        getCodeButton.setText("重新获取");
        // The Timer is cancelled and dropped so the next startCountdown builds a new one.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    @Override
    public void onDestroy() {
        // Unregister matches the register in onCreate. The static showing flag is cleared at the
        // same point.
        EventBus.getDefault().unregister(this);
        isVerifyShowing = false;
        super.onDestroy();
    }

    /**
     * Delivered on the main thread, so dismiss can be called directly from here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dismissVerify(Event.VerifyFragmentEvent event) {
        dismiss();
    }

    /**
     * Link for the first span range. Tapping it opens NewWebViewActivity with a title and URL
     * passed as extras.
     */
    private class ServiceAgreementSpan extends ClickableSpan {

        @Override
        public void onClick(View widget) {
            Intent intent = new Intent(getActivity(), NewWebViewActivity.class);
            // The title combines the app name resource with a fixed suffix.
            intent.putExtra("key_title", getActivity().getString(R.string.app_name) + "服务协议");
            intent.putExtra("key_url", UrlConstants.serviceUrl);
            startActivity(intent);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // Forces the link colour and removes the default underline that super.updateDrawState
            // applies.
            ds.setColor(getResources().getColor(R.color.color_338efe));
            ds.setUnderlineText(false);
        }
    }

    /**
     * Link for the second span range. It works like ServiceAgreementSpan but uses a fixed title
     * and the privacy URL.
     */
    private class PrivacyPolicySpan extends ClickableSpan {

        @Override
        public void onClick(View widget) {
            Intent intent = new Intent(getActivity(), NewWebViewActivity.class);
            intent.putExtra("key_title", "隐私政策");
            intent.putExtra("key_url", UrlConstants.privateUrl);
            startActivity(intent);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(getResources().getColor(R.color.color_338efe));
            ds.setUnderlineText(false);
        }
    }
}
