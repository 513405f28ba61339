/*
 * Fills the single-picture area of a card row. It finds the image and picture-label views once,
 * and on each bind passes them with the root view and card data to LayoutDataHelper.layoutOnePic,
 * which does the display work. CommonCardViewHolder adds it when the annotation's picture count is
 * 1.
 */
package com.evrovan.groupwenwen.ui.cardpart;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.model.layoutdata.CommonCardData;
import com.evrovan.groupwenwen.model.layoutdata.LayoutDataHelper;

public class OnePicPart extends CardPart {
    public OnePicPart(View rootView) {
        super(rootView);
        oneImageView = (ImageView) rootView.findViewById(R.id.iv_one);
        picsLabelView = (TextView) rootView.findViewById(R.id.pics_label_tv);
    }

    @Override
    public void bindData(Context context, CommonCardData data, int position) {
        LayoutDataHelper.layoutOnePic(rootView, oneImageView, picsLabelView, data);
    }

    private ImageView oneImageView;

    private TextView picsLabelView;
}
