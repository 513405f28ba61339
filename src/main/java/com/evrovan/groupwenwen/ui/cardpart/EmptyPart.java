/*
 * Holder that binds nothing. LayoutData.createViewHolder returns it by default for data classes
 * that supply no holder of their own.
 */
package com.evrovan.groupwenwen.ui.cardpart;

import android.content.Context;
import android.view.View;

public class EmptyPart extends CardViewHolder {
    public EmptyPart(View itemView) {
        super(itemView);
    }

    @Override
    public void bindData(Context context, LayoutData layoutData, int position) {

    }
}
