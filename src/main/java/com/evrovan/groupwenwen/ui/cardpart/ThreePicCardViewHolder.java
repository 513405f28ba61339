/*
 * Binds a multi-picture card. The constructor looks up two image views, two per-picture labels and
 * one shared label, and keeps the images and the per-picture labels in two lists. bindData passes
 * those lists, the shared label, the root view and the card data to
 * LayoutDataHelper.layoutMutiPic, which fills the views.
 */
package com.evrovan.groupwenwen.ui.cardpart;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.model.layoutdata.CommonCardData;
import com.evrovan.groupwenwen.model.layoutdata.LayoutDataHelper;

import java.util.ArrayList;
import java.util.List;

public class ThreePicCardViewHolder extends CardPart {
    private List<ImageView> picImages = new ArrayList<>();
    private List<TextView> picLabels = new ArrayList<>();
    protected TextView picsLabel;
    private TextView pic1Label;
    private TextView pic2Label;
    private ImageView picOne;
    private ImageView picTwo;

    public ThreePicCardViewHolder(View itemView) {
        super(itemView);
        picsLabel = (TextView) itemView.findViewById(R.id.pics_label_tv);
        picOne = (ImageView) itemView.findViewById(R.id.iv_one);
        picTwo = (ImageView) itemView.findViewById(R.id.iv_two);
        pic1Label = (TextView) itemView.findViewById(R.id.pics_1_lable_tv);
        pic2Label = (TextView) itemView.findViewById(R.id.pics_2_lable_tv);
        // Labels and images are added in the same order, so index 0 of both lists is the first
        // picture and index 1 is the second; LayoutDataHelper.layoutMutiPic receives them as
        // parallel lists.
        picLabels.add(pic1Label);
        picLabels.add(pic2Label);
        picImages.add(picOne);
        picImages.add(picTwo);
    }

    @Override
    public void bindData(Context context, final CommonCardData data, int position) {
        Log.d("ThreePicCardViewHolder", "bindData: ...");

        LayoutDataHelper.layoutMutiPic(rootView, picImages, picLabels, picsLabel, data);
    }
}
