/*
 * Holds the root, title and prefix text views of the homepage topic detail content layout. No
 * variables are declared and no slots are observed, so the dirty flag only reflects the pass that
 * invalidateAll schedules. executeBindings resets that flag and writes nothing to the views. The
 * static bind method checks the root's layout tag before constructing.
 */
package com.evrovan.groupwenwen.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrovan.groupwenwen.R;

public class HomepageItemTopicdetailContentLayoutBinding extends android.databinding.ViewDataBinding {
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Ids for slots 1 and 2. The root occupies slot 0 and is located through its tag.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Every bit is set until invalidateAll in the constructor stores 1.
     */
    private long dirtyFlags = -1;
    private final RelativeLayout rootLayout;
    public final TextView titleText;
    public final TextView titlePrefix;

    static {
        sViewsWithIds.put(R.id.tv_topic_title, 1);
        sViewsWithIds.put(R.id.tv_topic_title_prefix, 2);
    }

    public HomepageItemTopicdetailContentLayoutBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The final argument 0 means no observed slots, which matches onFieldChange always
        // returning false.
        super(bindingComponent, root, 0);
        // Three slots: 0 is the root, and 1 and 2 are the title and prefix text views.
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
            // Sets bit 0, the single flag. hasPendingBindings() stays true until executeBindings()
            // resets it to 0.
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
        // Accepts any id, keeps nothing and returns true.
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
            this.dirtyFlags = 0;
        }
    }

    public static HomepageItemTopicdetailContentLayoutBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Any other tag, including none, throws, and a missing tag is printed as view:null.
        if ("layout/homepage_item_topicdetail_content_layout_0".equals(view.getTag())) {
            return new HomepageItemTopicdetailContentLayoutBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
