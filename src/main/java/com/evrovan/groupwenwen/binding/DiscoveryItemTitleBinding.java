/*
 * Binds the discovery item title layout. The constructor maps the view tree into public fields,
 * and setVariable passes id 2 to setData, which stores the card data. A dirty-flag bitmask,
 * accessed under this instance's lock, tracks pending work. invalidateAll and onChangeData set
 * bits, hasPendingBindings tests them, and executeBindings takes a snapshot and clears them. bind
 * rejects any view that is not tagged as this layout's root.
 */
package com.evrovan.groupwenwen.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.model.layoutdata.CommonCardData;
import com.evrovan.groupwenwen.view.SogouImageView;

public class DiscoveryItemTitleBinding extends android.databinding.ViewDataBinding {
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Id-to-slot map for mapBindings. The root and the image container sit in slots 0 and 1 and
     * are found by binding tag rather than by id.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private CommonCardData data;
    /**
     * Every bit is set until the constructor's invalidateAll sets the value to 2.
     */
    private long dirtyFlags = -1;
    public final SogouImageView topicImage;
    public final ImageView topicImageHover;
    public final RelativeLayout imageContainer;
    public final RelativeLayout rootLayout;
    public final TextView topicName;

    /**
     * Property id 0 marks bit 0 and returns true, which prompts a rebind. Any other property id
     * returns false and leaves the flags as they are.
     */
    private boolean onChangeData(CommonCardData cardData, int bindingFieldLocal) {
        switch (bindingFieldLocal) {
            case 0:
                synchronized (this) {
                    this.dirtyFlags |= 1;
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int bindingFieldLocal) {
        // Slot 0 is the single observed slot, matching the count of 1 given to the superclass
        // constructor.
        switch (localFieldId) {
            case 0:
                return onChangeData((CommonCardData) object, bindingFieldLocal);
            default:
                return false;
        }
    }

    static {
        sViewsWithIds.put(R.id.iv_topic_image, 2);
        sViewsWithIds.put(R.id.iv_topic_image_hover, 3);
        sViewsWithIds.put(R.id.tv_topic_name, 4);
    }

    public DiscoveryItemTitleBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // The array has five slots: root, image container, then the three id-mapped views in slots
        // 2 to 4.
        Object[] views = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.topicImage = (SogouImageView) views[2];
        this.topicImageHover = (ImageView) views[3];
        this.imageContainer = (RelativeLayout) views[1];
        // Removes the binding tag once mapBindings has captured the view.
        this.imageContainer.setTag(null);
        this.rootLayout = (RelativeLayout) views[0];
        this.rootLayout.setTag(null);
        this.topicName = (TextView) views[4];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only id 2 belongs to this layout. Other ids return false without storing anything.
        if (2 != variableId) {
            return false;
        }
        setData((CommonCardData) variable);
        return true;
    }

    public void setData(CommonCardData data) {
        this.data = data;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    public static DiscoveryItemTitleBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // A view lacking this tag throws, and a null tag shows up as view:null in the message.
        if ("layout/discovery_item_title_0".equals(view.getTag())) {
            return new DiscoveryItemTitleBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
