package com.evrovan.groupwenwen.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evrovan.groupwenwen.R;
import com.ralrorex.util.NetworkUtils;

/**
 * 关于页面：应用名和版本号
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ((TextView) findViewById(R.id.tv_title)).setText("关于");
        ((TextView) findViewById(R.id.about_version)).setText("版本 " + NetworkUtils.getVersionName(context));
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
