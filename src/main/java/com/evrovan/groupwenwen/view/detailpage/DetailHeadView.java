package com.evrovan.groupwenwen.view.detailpage;

import android.app.Activity;
import android.os.Parcelable;

import java.util.Map;

/**
 * List header of the older detail pages (answer, article). The page hands it the loaded item with
 * bindData (the parcelable reply, the page's extra values such as "id" and "questionTitle", and
 * the content type) and then shows it with refreshView.
 */
public interface DetailHeadView {

    void bindData(Parcelable data, Map<String, String> intentData, int type);

    void refreshView();

    /**
     * Called with the hosting page once the header is placed on it.
     */
    void onAttachActivity(Activity activity);

    /**
     * Hides the header's entry to all answers of the question, for a page opened from that
     * question's own detail page.
     */
    void hideAllAnswerEntry(Activity activity);
}
