/*
 * Shows the topic header of a card row: a round icon and a two-colour text that joins the tag name
 * and tip2, both clickable to a user centre. The constructor finds the header views once. bindData
 * shows the header only for cards with a non-empty icon and dataType 3, and otherwise hides it
 * with GONE.
 */
package com.evrovan.groupwenwen.ui.cardpart;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.model.layoutdata.CommonCardData;
import com.evrovan.groupwenwen.util.IntentNavigator;

public class TopicPart extends CardPart {

    public TopicPart(View root) {
        super(root);

        topicArea = rootView.findViewById(R.id.rl_topic_area);
        topicImage = (ImageView) rootView.findViewById(R.id.iv_topic_image);
        topicName = (TextView) rootView.findViewById(R.id.tv_topic_name);
    }

    @Override
    public void bindData(Context context, final CommonCardData data, int position) {

        // talk's name & talkimage
        if (!TextUtils.isEmpty(data.icon) && data.dataType == 3) {
            topicArea.setVisibility(View.VISIBLE);
            Glide.with(rootView.getContext()).asBitmap().load(data.icon).apply(new RequestOptions().circleCrop()).into(topicImage);
            // buildNameContentText puts two spaces between tagName and tip2 and colours them
            // apart, e.g. "News" and "3 new" give "News  3 new".
            topicName.setText(buildNameContentText(data.tagName, data.tip2));
            // Both listeners open the user centre of the article's author the header shows: for
            // these cards topicId holds that user's uid (LayoutDataConverter). They are set again
            // on every bind, so recycled rows follow their current data.
            topicImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentNavigator.openUserCenter(v.getContext(), String.valueOf(data.topicId));
                }
            });
            topicName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentNavigator.openUserCenter(v.getContext(), String.valueOf(data.topicId));
                }
            });
        } else {
            // Listeners from an earlier bind stay attached while the header is hidden.
            topicArea.setVisibility(View.GONE);
        }
    }


    private View topicArea;
    private ImageView topicImage;
    private TextView topicName;
}
