/*
 * Composite RecyclerView holder that builds one card row from an ordered list of CardPart objects
 * that share the same item view. LayoutData.createViewHolderDefault makes it through create() and
 * then chains builder methods, each adding one part. bindData unwraps the CommonCardLayoutData and
 * binds its CommonCardData into every part in that order, and attach and detach events go to every
 * part. The data class name recorded at creation feeds only the identity and log text.
 */
package com.evrovan.groupwenwen.ui.cardpart;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.evrovan.groupwenwen.model.layoutdata.CommonCardData;
import com.evrovan.groupwenwen.model.layoutdata.CommonCardLayoutData;

import java.util.ArrayList;
import java.util.List;

/**
 * 附加描述标题、图片、视频部分的的卡片
 */

public class CommonCardViewHolder extends CardViewHolder {
    private static final String TAG = "CommonCardViewHolder";

    @Override
    public String getIdentity() {
        // Includes the LayoutData class name set by create(), so logs can tell apart holders built
        // for different data classes.
        return "CommonCardViewHolder[" + layoutDataClass + "]";
    }

    @Override
    public void onViewAttachedToWindow() {
        // getAdapterPosition() can be RecyclerView.NO_POSITION (-1) when the item has no adapter
        // position, and that value is passed on to the parts as is.
        int pos = getAdapterPosition();
        Log.d(TAG, "onViewAttachedToWindow[" + pos + "]: ...");
        if (cardPartViewHolderList != null) {
            for (CardPart part : cardPartViewHolderList) {
                part.onPartAttached(pos);
            }
        }
    }

    @Override
    public void onViewDetachedFromWindow() {
        int pos = getAdapterPosition();
        Log.d(TAG, "onViewDetachedFromWindow[" + pos + "]: ...");
        if (cardPartViewHolderList != null) {
            for (CardPart part : cardPartViewHolderList) {
                part.onPartDetached(pos);
            }
        }
    }

    public CommonCardViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindData(Context context, LayoutData ld, int position) {
        try {

            // The cast assumes this holder was built for a CommonCardLayoutData. Any other
            // LayoutData raises ClassCastException, which is logged with the data class and
            // position and then rethrown.
            CommonCardLayoutData cc = (CommonCardLayoutData) ld;
            CommonCardData ccd = cc.commonCardData;

            // Parts bind in insertion order. Because they share one view tree, a later part's
            // setting on a shared view, such as the root click listener, overrides an earlier
            // one's.
            for (int i = 0; i < cardPartViewHolderList.size(); i++) {
                cardPartViewHolderList.get(i).bindData(context, ccd, position);
            }
        } catch (Exception e) {
            Log.e(TAG, "bindData: error of " + layoutDataClass + ", pos:" + position, e);
            throw e;
        }
    }


    /**
     * Records the concrete LayoutData class name for identity and logs. The new holder has no
     * parts until builder methods add them, so binding it alone changes no view.
     */
    public static CommonCardViewHolder create(LayoutData ld, View itemView) {

        CommonCardViewHolder ccvh = new CommonCardViewHolder(itemView);
        ccvh.setLayoutDataClass(ld.getClass().getName());
        return ccvh;
    }

    /**
     * Each builder method appends one part made from the same itemView and returns this for
     * chaining. Calling one twice adds two parts over the same views.
     */
    public CommonCardViewHolder title() {
        cardPartViewHolderList.add(new TopicCardViewHolder(itemView));
        return this;
    }

    public CommonCardViewHolder video() {
        cardPartViewHolderList.add(new VideoCardViewHolder(itemView));
        return this;
    }

    public CommonCardViewHolder comment() {
        cardPartViewHolderList.add(new CommentPart(itemView));
        return this;
    }

    public CommonCardViewHolder onePic() {
        cardPartViewHolderList.add(new OnePicPart(itemView));
        return this;
    }

    public CommonCardViewHolder twoPic() {
        cardPartViewHolderList.add(new ThreePicCardViewHolder(itemView));
        return this;
    }

    public CommonCardViewHolder threePic() {
        cardPartViewHolderList.add(new ThreePicPart(itemView));
        return this;
    }

    /**
     * Adds a caller-supplied part at the current end of the bind order.
     */
    public CommonCardViewHolder appendCardPartViewHolder(CardPart part) {
        cardPartViewHolderList.add(part);
        return this;
    }

    public void setLayoutDataClass(String layoutDataClass) {
        this.layoutDataClass = layoutDataClass;
    }

    public CommonCardViewHolder articleTitle() {
        cardPartViewHolderList.add(new ArticleCardPart(itemView));
        return this;
    }

    public CommonCardViewHolder questionTitle() {
        cardPartViewHolderList.add(new QuestionCardPart(itemView));
        return this;
    }

    public CommonCardViewHolder content() {
        cardPartViewHolderList.add(new ContentPart(itemView));
        return this;
    }

    public CommonCardViewHolder title1() {
        cardPartViewHolderList.add(new TopicPart(itemView));
        return this;
    }

    public CommonCardViewHolder title2() {
        cardPartViewHolderList.add(new TitleContentPart(itemView));
        return this;
    }

    /**
     * Its order is the bind and attach/detach order of the parts.
     */
    private List<CardPart> cardPartViewHolderList = new ArrayList<>();
    private String layoutDataClass;
}
