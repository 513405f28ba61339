/*
 * Fills a card row that has three picture slots, each with its own label, plus one shared picture
 * label. The constructor finds the views once and collects them into two lists in slot order. Each
 * bind hands those lists, the shared label, the root view and the card data to
 * LayoutDataHelper.layoutMutiPic. CommonCardViewHolder adds this part for a picture count of 3.
 */
package com.evrovan.groupwenwen.ui.cardpart;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.model.layoutdata.CommonCardData;
import com.evrovan.groupwenwen.model.layoutdata.LayoutDataHelper;

import java.util.ArrayList;
import java.util.List;

public class ThreePicPart extends CardPart {
    public ThreePicPart(View rootView) {
        super(rootView);

        picsLabelView = (TextView) rootView.findViewById(R.id.pics_label_tv);
        imageOneView = (ImageView) rootView.findViewById(R.id.iv_one);
        imageTwoView = (ImageView) rootView.findViewById(R.id.iv_two);
        imageThreeView = (ImageView) rootView.findViewById(R.id.iv_three);
        label1View = (TextView) rootView.findViewById(R.id.pics_1_lable_tv);
        label2View = (TextView) rootView.findViewById(R.id.pics_2_lable_tv);
        label3View = (TextView) rootView.findViewById(R.id.pics_3_lable_tv);

        // Index i of labelViews and imageViews belongs to the same slot: 0 is iv_one with
        // pics_1_lable_tv, 1 the second pair, 2 the third. A view missing from the layout enters
        // the list as null, because findViewById returns null for it.
        labelViews.add(label1View);
        labelViews.add(label2View);
        labelViews.add(label3View);

        imageViews.add(imageOneView);
        imageViews.add(imageTwoView);
        imageViews.add(imageThreeView);
    }

    @Override
    public void bindData(Context context, CommonCardData data, int position) {
        LayoutDataHelper.layoutMutiPic(rootView, imageViews, labelViews, picsLabelView, data);
    }

    private ImageView imageOneView;
    private ImageView imageTwoView;
    private ImageView imageThreeView;

    private TextView label1View;
    private TextView label2View;
    private TextView label3View;

    /**
     * Both lists are filled once in the constructor and reused on every bind, holding the same
     * views for the life of the row view.
     */
    private List<ImageView> imageViews = new ArrayList<ImageView>();
    private List<TextView> labelViews = new ArrayList<TextView>();

    protected TextView picsLabelView;
}
