/*
 * Binds the topic_item_title layout. The constructor maps the root and three id'd child views into
 * public fields, and a CommonCardData item arrives through setVariable or setItem. Dirty state
 * lives in mDirtyFlags, guarded by synchronizing on the binding: invalidateAll marks it and asks
 * for a rebind, and executeBindings clears it. bind is the entry point and accepts only a view
 * tagged with this layout's name.
 */
package com.evrovan.groupwenwen.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.model.layoutdata.CommonCardData;
import com.evrovan.groupwenwen.view.SogouImageView;

public class TopicItemTitleBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    /**
     * Maps each child view id to its slot in the bindings array; slot 0 is the root, which has no
     * entry here.
     */
    private static final SparseIntArray sViewsWithIds;

    public final SogouImageView ivTopicImage;
    public final ImageView ivTopicImageHover;
    private long mDirtyFlags = -1;
    public final RelativeLayout rootLayout;
    public final TextView tvTopicName;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_topic_image, 1);
        sViewsWithIds.put(R.id.iv_topic_image_hover, 2);
        sViewsWithIds.put(R.id.tv_topic_name, 3);
    }

    public TopicItemTitleBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // The 4 is the slot count: the root at 0 plus the three ids in sViewsWithIds.
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.ivTopicImage = (SogouImageView) bindings[1];
        this.ivTopicImageHover = (ImageView) bindings[2];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvTopicName = (TextView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeItem((CommonCardData) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeItem(CommonCardData item, int fieldId) {
        // Only field id 0 sets bit 1; any other field change returns false and leaves the flags as
        // they are.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigns 2 rather than OR-ing it in, so a pending bit 1 is dropped;
            // hasPendingBindings still reports true until executeBindings zeroes the flags.
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0 ? true : false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Variable id 2 is the item; any other id returns false so the caller knows this binding
        // does not hold it.
        if (2 == variableId) {
            setItem((CommonCardData) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setItem(CommonCardData item) {
        this.item = item;
    }

    private CommonCardData item;

    public static TopicItemTitleBinding bind(View view, DataBindingComponent component) {
        // An untagged view or one with any other tag throws instead of producing a binding.
        if ("layout/topic_item_title_0".equals(view.getTag())) {
            return new TopicItemTitleBinding(component, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
