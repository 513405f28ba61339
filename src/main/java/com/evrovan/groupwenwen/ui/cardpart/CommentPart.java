/*
 * Fills the comment area of a card row. It finds the comment text view and its container once,
 * then on every bind hands both, with the card data, to LayoutDataHelper.layoutComment.
 */
package com.evrovan.groupwenwen.ui.cardpart;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.model.layoutdata.CommonCardData;
import com.evrovan.groupwenwen.model.layoutdata.LayoutDataHelper;

public class CommentPart extends CardPart {
    public CommentPart(View root) {
        super(root);

        commentView = (TextView) rootView.findViewById(R.id.tv_comment_content);
        commentLayout = rootView.findViewById(R.id.comment_layout);
    }

    @Override
    public void bindData(Context context, CommonCardData ccd, int position) {

        // All display logic lives in LayoutDataHelper.layoutComment; this part only supplies the
        // views.
        LayoutDataHelper.layoutComment(context, commentLayout, commentView, ccd);
    }

    public TextView commentView;
    public View commentLayout;
}
