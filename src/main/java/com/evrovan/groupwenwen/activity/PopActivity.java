/*
 * Shows the pop_helper_view layout and looks up its PopTagsView once the content view is set.
 */
package com.evrovan.groupwenwen.activity;

import android.os.Bundle;

import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.view.PopTagsView;

public class PopActivity extends BaseActivity{

  private PopTagsView tagsView;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.pop_helper_view);

    tagsView = (PopTagsView) findViewById(R.id.pop_tag_view);
    setupTags();
  }

  private void setupTags() {

  }
}
