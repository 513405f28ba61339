/*
 * Groups the question-answer card layout variants: each nested class carries a ViewHolder
 * annotation naming its layout, the questioncard style and its picture or video count. Only Video
 * adds code of its own.
 */
package com.evrovan.groupwenwen.model.layoutdata;

import com.ralrorex.exoplayer.PlayerManager;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.model.layoutdata.anno.ViewHolder;

public class QuestionAnswerCard {
    //子分类问答
    @ViewHolder(layout = R.layout.item_homepage_qa, style = CommonCardData.Style.questioncard)
    static class NoPic extends CommonCardLayoutData {}

    @ViewHolder(layout = R.layout.item_homepage_qa_2pic, pic = 2, style = CommonCardData.Style.questioncard)
    static class TwoPic extends CommonCardLayoutData {}

    @ViewHolder(layout = R.layout.item_homepage_qa_3pic, pic = 3, style = CommonCardData.Style.questioncard)
    static class ThreePic extends CommonCardLayoutData {}

    @ViewHolder(layout = R.layout.item_homepage_qa_1pic, pic = 1, style = CommonCardData.Style.questioncard)
    static class OnePic extends CommonCardLayoutData {}

    @ViewHolder(layout = R.layout.item_homepage_qa_video, style = CommonCardData.Style.questioncard, video = 1)
    static class Video extends CommonCardLayoutData {
        @Override
        public void onCompletelyVisible(int position) {
            super.onCompletelyVisible(position);
            PlayerManager.getInstance().preloadOnCompletelyVisible(position, commonCardData);
        }
    }
}
