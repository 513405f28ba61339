package com.evrovan.groupwenwen.view.detailpage;

import android.content.Context;

/**
 * Creates the list header of the answer detail page (DetailAnswerActivity).
 */
public class DetailHeadViewFactory {

    public static DetailHeadView create(Context context) {
        return new DetailAnswerHeadView(context);
    }
}
