/*
 * Hosts a ProfileFragment in the publish_fragment container, passing the "uid" string and
 * "profile" Parcelable extras from the launching intent on as fragment arguments under the same
 * keys; a missing extra is passed on as null.
 */
package com.evrovan.groupwenwen.activity;

import android.os.Bundle;

import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.fragment.ProfileFragment;
import com.evrovan.groupwenwen.model.ProfileData;
import com.evrovan.groupwenwen.ui.activity.BaseActivity;

public class ProfileActivity extends BaseActivity {

  private ProfileData profile;
  private String uid;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    profile = getIntent().getParcelableExtra("profile");
    uid = getIntent().getStringExtra("uid");

    setContentView(R.layout.activity_publish_layout);

    ProfileFragment fragment = new ProfileFragment();
    Bundle args = new Bundle();
    args.putString("uid", uid);
    args.putParcelable("profile", profile);
    fragment.setArguments(args);
    replaceFragment(R.id.publish_fragment, fragment);
  }
}
