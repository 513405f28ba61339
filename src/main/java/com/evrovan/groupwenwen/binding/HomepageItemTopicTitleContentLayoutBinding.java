/*
 * Holds the views of the homepage topic title content layout: the root plus the title and prefix
 * text views. It declares no variables and observes nothing, so its dirty flag only tracks the
 * pass scheduled by invalidateAll. executeBindings clears that flag without writing any view. bind
 * accepts only a root tagged for this layout.
 */
package com.evrovan.groupwenwen.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrovan.groupwenwen.R;

public class HomepageItemTopicTitleContentLayoutBinding extends android.databinding.ViewDataBinding {
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Gives the ids for slots 1 and 2. Slot 0 is the root, which is found by its tag.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * All bits are set until the constructor's invalidateAll sets the value to 1.
     */
    private long dirtyFlags = -1;
    private final RelativeLayout rootLayout;
    public final TextView titleText;
    public final TextView titlePrefix;

    static {
        sViewsWithIds.put(R.id.tv_topic_title, 1);
        sViewsWithIds.put(R.id.tv_topic_title_prefix, 2);
    }

    public HomepageItemTopicTitleContentLayoutBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Zero observed slots, which is why onFieldChange always returns false.
        super(bindingComponent, root, 0);
        Object[] views = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.rootLayout = (RelativeLayout) views[0];
        this.rootLayout.setTag(null);
        this.titleText = (TextView) views[1];
        this.titlePrefix = (TextView) views[2];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 0 is the only flag this class uses. hasPendingBindings() reports pending work
            // until executeBindings() zeroes it.
            this.dirtyFlags = 1;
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
        // Returns true for every id and stores nothing.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int bindingFieldLocal) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.dirtyFlags;
            // Zeroing under the lock makes hasPendingBindings report false after this pass.
            this.dirtyFlags = 0;
        }
    }

    public static HomepageItemTopicTitleContentLayoutBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // A view without this tag throws, and a null tag appears as view:null in the message.
        if ("layout/homepage_item_topic_title_content_layout_0".equals(view.getTag())) {
            return new HomepageItemTopicTitleContentLayoutBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
