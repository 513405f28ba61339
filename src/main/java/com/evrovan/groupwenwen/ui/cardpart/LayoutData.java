/*
 * Base for the items of a card list: each item decides which layout resource its row uses and
 * builds the holder for it. The layout id comes from a @ViewHolder annotation on the concrete
 * class, or from getItemLayoutId() when the annotation is absent or gives a non-positive id, and
 * parsing also records style, picture count and video flag. A static map keyed by layout id keeps
 * the first item registered for each view type, so onCreateViewHolder can inflate that layout and
 * have the item compose a holder from CardParts. An item whose layout id was never parsed gets
 * createViewHolder()'s holder instead.
 */
package com.evrovan.groupwenwen.ui.cardpart;

import static com.evrovan.groupwenwen.model.layoutdata.CommonCardData.Style.articlecard;
import static com.evrovan.groupwenwen.model.layoutdata.CommonCardData.Style.discovercard;
import static com.evrovan.groupwenwen.model.layoutdata.CommonCardData.Style.homecard;
import static com.evrovan.groupwenwen.model.layoutdata.CommonCardData.Style.questioncard;
import static com.evrovan.groupwenwen.model.layoutdata.CommonCardData.Style.topiccard;
import static com.evrovan.groupwenwen.model.layoutdata.CommonCardData.Style.topicdetail;
import static com.evrovan.groupwenwen.model.layoutdata.CommonCardData.Style.topicdetail_forum;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evrovan.groupwenwen.model.layoutdata.CommonCardData;
import com.evrovan.groupwenwen.model.layoutdata.anno.ViewHolder;
import com.evrovan.groupwenwen.ui.adapter.LayoutDataAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * 每个ldata 创建一个对应的viewholder.
 */

public abstract class LayoutData {

    private static final String TAG = "LayoutData";

    public String getId() {
        // Uses hashCode() as a string, e.g. 12345 gives "12345".
        return "" + hashCode();
    }

    public String source() {
        return "";
    }

    public int getLayoutDataItemLayoutId(int pos) {

        Class<? extends LayoutData> cls = getClass();
        int hc = getClass().hashCode();
        int layoutId = -1;
        // The cache is keyed by the class hashCode. On a miss the annotation is read once and the
        // result stored, so later calls return the cached id without reading style, pic or video
        // again.
        if (annoParseClasses.containsKey(hc)) {
            layoutId = annoParseClasses.get(hc);
        } else {
            ViewHolder annotation = cls.getAnnotation(ViewHolder.class);
            // Without an annotation the result is getItemLayoutId(), which by default returns the
            // layoutId field, 0 unless set.
            layoutId = getItemLayoutId();
            if (null != annotation) {
                layoutId = annotation.layout();
                // An annotation layout of 0 or less falls back to getItemLayoutId(). The chosen id
                // is also written to the field, so the default getItemLayoutId returns it
                // afterwards.
                if (layoutId <= 0) {
                    layoutId = getItemLayoutId();
                }
                this.layoutId = layoutId;
                // These three values decide which parts createViewHolderDefault adds.
                style = annotation.style();
                picCount = annotation.pic();
                video = annotation.video();
            }
            annoParseClasses.put(hc, layoutId);
        }
        return layoutId;
    }

    public int getItemLayoutId() {
        return layoutId;
    }

    public CardViewHolder createViewHolderDefault(Context context, View itemView) {
        int hc = getClass().hashCode();
        // Falls back to createViewHolder when this instance never parsed its annotation, the style
        // value is not positive, or picCount is negative. picCount starts at -1 and only the
        // annotation sets it, so an item without an annotation always takes this path.
        if (!annoParseClasses.containsKey(hc) || style.value() <= 0 || picCount < 0) {
            viewHolder = createViewHolder(context, itemView);
            return viewHolder;
        }

        // Style picks the text parts. Both topic detail styles use title1, title2, comment and
        // content. topiccard uses title, title2 and comment. homecard, articlecard, questioncard
        // and discovercard use title and title2, and any other style gets title only.
        if (style == topicdetail_forum) {
            viewHolder = CommonCardViewHolder.create(this, itemView).title1().title2().comment().content();
        } else if (style == topicdetail) {
            viewHolder = CommonCardViewHolder.create(this, itemView).title1().title2().comment().content();
        } else if (style == topiccard) {
            viewHolder = CommonCardViewHolder.create(this, itemView).title().title2().comment();
        } else if (style == homecard) {
            viewHolder = CommonCardViewHolder.create(this, itemView).title().title2();
        } else if (style == articlecard || style == questioncard) {
            viewHolder = CommonCardViewHolder.create(this, itemView).title().title2();
        } else if (style == discovercard) {
            viewHolder = CommonCardViewHolder.create(this, itemView).title().title2();
        } else {
            viewHolder = CommonCardViewHolder.create(this, itemView).title();
        }

        // Picture parts are added after the text parts, so they bind later. A count of 1 adds
        // onePic, 2 adds twoPic and 3 adds threePic. A count of 0 or above 3 adds none.
        if (picCount == 1) {
            viewHolder = ((CommonCardViewHolder) viewHolder).onePic();
        } else if (picCount == 2) {
            viewHolder = ((CommonCardViewHolder) viewHolder).twoPic();
        } else if (picCount == 3) {
            viewHolder = ((CommonCardViewHolder) viewHolder).threePic();
        }

        // Only a video value of exactly 1 adds the video part, and it comes after any picture
        // part.
        if (video == 1) {
            viewHolder = ((CommonCardViewHolder) viewHolder).video();
        }
        return viewHolder;
    }

    /**
     * Hook for classes whose holders are not built from the annotation; the default EmptyPart
     * shows nothing.
     */
    public CardViewHolder createViewHolder(Context context, View itemView) {
        return new EmptyPart(itemView);
    }

    public void onCompletelyVisible(int pos) {
    }

    public void onBindViewHolder(Context context, CardViewHolder holder, int pos) {
        // The holder receives this item as the LayoutData to bind.
        holder.bindData(context, this, pos);
    }

    public void updateWith(LayoutDataAdapter.EmptyPlaceholder placeholder) {

    }

    private int layoutId = 0;
    private CommonCardData.Style style = CommonCardData.Style.noneList;
    private int picCount = -1;
    private int video = 0;
    public int preferedPostion = -1;
    private CardViewHolder viewHolder;
    /**
     * Maps a class hashCode to its layout id. It is an instance field, so each item parses its own
     * annotation the first time it is asked.
     */
    private Map<Integer, Integer> annoParseClasses = new HashMap<>();

    /**
     * Shared by all items: maps a layout resource id, which also serves as the view type, to the
     * item registered for it.
     */
    private static HashMap<Integer, LayoutData> layoutDataHashMap = new HashMap<>(24);

    /**
     * 每个viewholder 对应一个itemViewType. itemviewtype = layout res id
     */
    public static void handleItem(int layoutId, LayoutData layoutData) {
        // Only the first item for a layout id is kept and later ones are ignored, so holders for
        // that view type are always created through the first item.
        if (!layoutDataHashMap.containsKey(layoutId)) {
            layoutDataHashMap.put(layoutId, layoutData);
        }
    }

    public static CardViewHolder onCreateViewHolder(Context context, ViewGroup parent, int viewType) {
        // viewType is the layout id itself, so it is inflated directly. The parent supplies layout
        // params but the view is not attached (false), as RecyclerView expects. handleItem must
        // have registered this view type first, or the lookup yields null.
        return layoutDataHashMap.get(viewType).createViewHolderDefault(context, LayoutInflater.from(parent.getContext())
                .inflate(viewType, parent, false));
    }
}
