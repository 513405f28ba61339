/*
 * Opens the detail screen for the next entry in WebLaunchQueue. The entry's type picks the screen:
 * 1 question, 2 article, 3 answer, 4 text, 5 image, 6 video. Each screen's intent is built with
 * the entry's id and the same false, null, false arguments. Nothing starts if the queue gives null
 * or the type is outside 1 to 6, and backup is never read.
 */
package com.evrovan.groupwenwen.launcher;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.ralrorex.model.distinct.DetailIntentData;
import com.ralrorex.model.distinct.WebLaunchData;
import com.evrovan.groupwenwen.deeplink.WebLaunchQueue;
import com.evrovan.groupwenwen.ui.activity.AnswerDetailActivity;
import com.evrovan.groupwenwen.ui.activity.ArticleDetailActivity;
import com.evrovan.groupwenwen.ui.activity.ImageDetailActivity;
import com.evrovan.groupwenwen.ui.activity.QuestionDetailActivity;
import com.evrovan.groupwenwen.ui.activity.TextDetailActivity;
import com.evrovan.groupwenwen.ui.activity.VideoDetailActivity;

public class DetailLauncher implements Launcher {
    @Override
    public void start(Context context, View backup) {
        // CoreBridge.openDetail enqueues an entry just before calling start.
        WebLaunchData data = WebLaunchQueue.getInstance().nextLaunchData();
        Log.i("DetailLauncher", "开启相应详情页面:" + data);
        if (data != null) {
            DetailIntentData detailIntentData = new DetailIntentData();
            detailIntentData.setDetail_id(data.getId());
            Intent intent = null;
            // For example, type 3 with id "42" builds an AnswerDetailActivity intent for "42".
            switch (data.getType()) {
                case 1:
                    intent = QuestionDetailActivity.newIntent(context, data.getId(), false,
                            null, false);
                    break;
                case 2:
                    intent = ArticleDetailActivity.newIntent(context, data.getId(), false,
                            null, false);
                    break;
                case 3:
                    intent = AnswerDetailActivity.createIntent(context, data.getId(), false,
                            null, false);
                    break;
                case 4:
                    intent = TextDetailActivity.createIntent(context, data.getId(), false,
                            null, false);
                    break;
                case 5:
                    intent = ImageDetailActivity.createIntent(context, data.getId(), false,
                            null, false);
                    break;

                case 6:
                    intent = VideoDetailActivity.newIntent(context, data.getId(), false,
                            null, false);
                    break;
                default:
            }
            // An unknown type leaves intent null, so nothing is launched.
            if (intent != null) {
                context.startActivity(intent);
            }
        }
    }
}
