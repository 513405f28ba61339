/*
 * Inflates the pop helper layout and keeps a reference to its tag view; nothing else is set up
 * after onCreate.
 */
package com.evrovan.groupwenwen.ui.activity;

import android.os.Bundle;

import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.view.PopTagsView;

public class PopActivity extends BaseActivity {

    private PopTagsView popTagsView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.pop_helper_view);

        popTagsView = (PopTagsView) findViewById(R.id.pop_tag_view);

        initViews();
    }

    private void initViews() {
    }
}
