/*
 * Binds the homepage item title layout and writes the card data's tagName into titleText. setData
 * registers the data object for observation in slot 0, sets dirty bit 0 and requests a rebind. A
 * later executeBindings takes and clears the flags under this instance's lock and, when bit 0 or
 * bit 1 is set, pushes the tag name to the view. onFieldChange feeds observed changes on the data
 * back into the same bit 0, so both replacing and mutating the data lead to the same rebind path.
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

public class HomepageItemTitleBinding extends android.databinding.ViewDataBinding {
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 0 to 2 (root, title text and container) are missing here because mapBindings finds
     * those views by binding tag.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private CommonCardData data;
    private long dirtyFlags = -1;
    public final SogouImageView topicImage;
    public final ImageView topicImageHover;
    public final RelativeLayout container;
    public final RelativeLayout rootLayout;
    public final TextView titleText;
    public final TextView topicSource;

    /**
     * Property id 0 on the registered data sets bit 0 and returns true, so the base class requests
     * a rebind. Other property ids return false.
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
        switch (localFieldId) {
            case 0:
                return onChangeData((CommonCardData) object, bindingFieldLocal);
            default:
                return false;
        }
    }

    static {
        sViewsWithIds.put(R.id.iv_topic_image, 3);
        sViewsWithIds.put(R.id.iv_topic_image_hover, 4);
        sViewsWithIds.put(R.id.tv_topic_source, 5);
    }

    public HomepageItemTitleBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // The array has six slots: 0 is the root, 1 the title text, 2 the container, and 3 to 5
        // the id-mapped views.
        Object[] views = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.topicImage = (SogouImageView) views[3];
        this.topicImageHover = (ImageView) views[4];
        this.container = (RelativeLayout) views[2];
        this.container.setTag(null);
        this.rootLayout = (RelativeLayout) views[0];
        this.rootLayout.setTag(null);
        this.titleText = (TextView) views[1];
        // Like the root and the container, the title was located by tag, so its tag is cleared
        // after capture.
        this.titleText.setTag(null);
        this.topicSource = (TextView) views[5];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Value 2 is bit 1. Since executeBindings() masks with 3, 2 & 3 = 2, so the first pass
            // after construction writes the title.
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
        if (2 != variableId) {
            return false;
        }
        setData((CommonCardData) variable);
        return true;
    }

    public void setData(CommonCardData data) {
        // Registering first means later changes on the new object arrive through onFieldChange in
        // slot 0.
        updateRegistration(0, data);
        this.data = data;
        synchronized (this) {
            // Marks bit 0 so that the next executeBindings() pass rewrites titleText from the new
            // data.
            this.dirtyFlags |= 1;
        }
        // 2 is the same id that setVariable(int, Object) routes to setData.
        notifyPropertyChanged(2);
        // Requested only after bit 0 is set, so the scheduled executeBindings sees the change.
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The snapshot is taken under the lock and the field is zeroed at once, so a change
            // arriving during the view writes sets fresh bits for the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Stays null when data is null, and the title is then set to null.
        String dataTagName = null;
        CommonCardData data = this.data;
        // Bit 0 marks a data change, bit 1 a full invalidation
        if ((dirtyFlags & 3) != 0 && data != null) {
            dataTagName = data.tagName;
        }
        // Example: after setData alone the snapshot is 1, and 1 & 3 = 1, so the title is
        // rewritten. A snapshot of 0 leaves the view untouched.
        if ((dirtyFlags & 3) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, dataTagName);
        }
    }

    public static HomepageItemTitleBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        if ("layout/homepage_item_title_0".equals(view.getTag())) {
            return new HomepageItemTitleBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
