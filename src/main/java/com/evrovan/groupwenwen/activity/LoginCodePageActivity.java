/*
 * Lets the user answer the picture code that the shared QQLoginActivity.wtloginHelper asks for
 * during a QQ login. onCreate points the helper's callbacks at loginListener, shows the picture
 * bytes and prompt passed in under "CODE" and "PROMPT", and keeps "ACCOUNT" for later calls. The
 * login button sends the typed text to CheckPictureAndGetSt, and the refresh link asks for a new
 * picture; both answers come back through loginListener. When errno 2 comes back, the screen stays
 * open with a new picture. Any other result is packed into the result Intent with errno as the
 * result code, and the activity finishes.
 */
package com.evrovan.groupwenwen.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.ui.activity.BaseActivity;
import com.evrovan.groupwenwen.util.DialogUtils;
import com.evrovan.groupwenwen.util.ToastUtil;
import com.ralrorex.constant.MessageStrings;

import oicq.wlogin_sdk.request.WUserSigInfo;
import oicq.wlogin_sdk.request.WtloginHelper;
import oicq.wlogin_sdk.request.WtloginListener;
import oicq.wlogin_sdk.tools.ErrMsg;
import oicq.wlogin_sdk.tools.util;

public class LoginCodePageActivity  extends BaseActivity{
    private ScrollView scrollView;
    private ImageView codeImage;
    private EditText codeInput;
    private TextView promptText;
    private Button loginButton;
    private TextView refreshButton;
    /**
     * Account the picture belongs to; it is passed with every helper call made from this screen.
     */
    private String account;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_codepage_layout);
        // Set before any click can send a request, so the check and refresh answers come back to
        // loginListener.
        QQLoginActivity.wtloginHelper.SetListener(loginListener);
        initViews();

        Bundle data = new Bundle();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            account = extras.getString("ACCOUNT");
        }

        String prompt = extras.getString("PROMPT");
        if (prompt != null && prompt.length() > 0)
            promptText.setText(prompt);

        // The whole byte array is decoded from offset 0, and the resulting Bitmap is shown as it
        // is.
        byte[] code = extras.getByteArray("CODE");
        Bitmap bitmap = BitmapFactory.decodeByteArray(code, 0, code.length);
        codeImage.setImageBitmap(bitmap);
    }

    private void initViews() {
        codeImage = (ImageView) findViewById(R.id.code);
        codeInput = (EditText) findViewById(R.id.inputCode);
        loginButton = (Button) findViewById(R.id.btn_login);
        loginButton.setOnClickListener(clickListener);
        refreshButton = (TextView) findViewById(R.id.refresh);
        refreshButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        refreshButton.setOnClickListener(clickListener);
        refreshButton.setOnTouchListener(refreshTouchListener);
        promptText = (TextView) findViewById(R.id.image_prompt);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
    }

    /**
     * Gives the refresh link a pressed colour on ACTION_DOWN and restores its normal colour on
     * ACTION_UP. Returning false leaves the event unconsumed, so the click listener below still
     * fires.
     */
    private View.OnTouchListener refreshTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            int id = view.getId();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (id == R.id.refresh) {
                        refreshButton.setTextColor(getResources().getColor(R.color.textFocus));
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (id == R.id.refresh) {
                        refreshButton.setTextColor(getResources().getColor(R.color.login_verify_code_refresh_color));
                    }
                    break;
            }
            return false;
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.btn_login:
                    WUserSigInfo userSig =  new WUserSigInfo();
                    // The typed code is sent as the bytes of the string in the platform default
                    // charset, together with a fresh WUserSigInfo.
                    QQLoginActivity.wtloginHelper.CheckPictureAndGetSt(account, codeInput.getText().toString().getBytes(), userSig);
                    break;
                case R.id.refresh:
                    WUserSigInfo us =  new WUserSigInfo();
                    QQLoginActivity.wtloginHelper.RefreshPictureData(account, us);
                    break;
            }
        }
    };


    WtloginListener loginListener = new WtloginListener() {
        @Override
        public void OnCheckPictureAndGetSt(String _Account, byte[] bytes, WUserSigInfo userSigInfo, int _Errno, ErrMsg errMsg) {
            if(_Errno == 2)
            {
                byte[] picData= QQLoginActivity.wtloginHelper.GetPictureData(_Account);
                if(null != picData){
                    String prompt = QQLoginActivity.wtloginHelper.GetPicturePrompt(_Account);
                    if(prompt != null && prompt.length()>0)
                        promptText.setText(prompt);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(picData, 0, picData.length);
                    codeImage.setImageBitmap(bitmap);
                    DialogUtils.showNormalDialog(LoginCodePageActivity.this, getString(R.string.login_dialog_title),
                            getString(R.string.verify_code_error), null);
                    codeInput.setText("");
                }
            }
            else
            {
                // Every result other than 2, success or failure, ends in this branch and closes
                // the screen.
                util.LOGI("time_difference:"+QQLoginActivity.wtloginHelper.GetTimeDifference());
                // On failure, a toast and a dialog with the helper's title and message are shown,
                // and the dialog's confirm also calls finish.
                if(_Errno != 0) {
                    util.LOGI("err msg: title:"+errMsg.getTitle()+" msg:"+errMsg.getMessage());
                    ToastUtil.show(LoginCodePageActivity.this, MessageStrings.loginFailTip, Toast.LENGTH_SHORT);
                    DialogUtils.showNormalDialog(LoginCodePageActivity.this, errMsg.getTitle(), errMsg.getMessage(),
                            new DialogUtils.ConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    finish();
                                }
                            });
                }

                WtloginHelper.GetUserSigInfoTicket(userSigInfo, 262144);

                //保存登录的结果信息
                Intent intent = new Intent();
                // The account, ErrMsg and WUserSigInfo travel back to the caller in one Bundle
                // under "ACCOUNT", "ERRMSG" and "USERSIG".
                Bundle bundle = new Bundle();
                bundle.putString("ACCOUNT", _Account);
                bundle.putParcelable("ERRMSG", errMsg);
                bundle.putParcelable("USERSIG", userSigInfo);
                intent.putExtras(bundle);

                //就算不成功 也setResult, 结果信息存bundle中, 用类型(int)区分一下
                LoginCodePageActivity.this.setResult(_Errno, intent);
                LoginCodePageActivity.this.finish();
            }
        }

        @Override
        public void OnRefreshPictureData(String _Account, WUserSigInfo _UserSig, byte[] bytes, int _Errno, ErrMsg errMsg) {
            if(_Errno != 0)
            {
            }
            else
            {
                byte[] picData= QQLoginActivity.wtloginHelper.GetPictureData(_Account);
                if(null != picData){
                    String prompt = QQLoginActivity.wtloginHelper.GetPicturePrompt(_Account);
                    if(prompt != null && prompt.length()>0)
                        promptText.setText(prompt);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(picData, 0, picData.length);
                    codeImage.setImageBitmap(bitmap);
                }
            }
        }
    };

}
