package com.evrovan.groupwenwen.adapter;

import android.content.Context;

/**
 * Grid of the groups the user can still add. Tapping one moves it to the selected list: the
 * listener first removes it from this list (groupType 1 names the destination), then appends it there.
 */
public class MoreGroupAdapter extends SelectedGroupAdapter {

    public MoreGroupAdapter(Context context) {
        super(context, 1);
    }
}
