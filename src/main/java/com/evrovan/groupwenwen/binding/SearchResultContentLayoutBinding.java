/*
 * Holds the views of the text-only search result content layout: the root, two highlighted text
 * views and a divider. It has no variables and no observed slots, so the dirty flag only reflects
 * invalidateAll's scheduled pass. executeBindings clears that flag without writing to any view.
 * The one-argument bind supplies the default component to the two-argument form, which verifies
 * the root tag.
 */
package com.evrovan.groupwenwen.binding;

import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;

import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.view.search.HightTextView;

public class SearchResultContentLayoutBinding extends android.databinding.ViewDataBinding {
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 1 to 3 hold the two text views and the divider. Slot 0, the root, is matched by tag.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Every bit is set until the constructor's invalidateAll sets the value to 1.
     */
    private long dirtyFlags = -1;
    public final View divider;
    public final HightTextView content1Text;
    public final HightTextView content2Text;
    private final ConstraintLayout rootLayout;

    static {
        sViewsWithIds.put(R.id.search_result_content_content1_tv, 1);
        sViewsWithIds.put(R.id.search_result_content_content2_tv, 2);
        sViewsWithIds.put(R.id.search_result_content_bottom_split, 3);
    }

    public SearchResultContentLayoutBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Passing 0 observed slots is why onFieldChange never reports a change.
        super(bindingComponent, root, 0);
        // Four slots: 0 root, 1 and 2 text views, 3 divider.
        Object[] views = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.rootLayout = (ConstraintLayout) views[0];
        this.rootLayout.setTag(null);
        this.divider = (View) views[3];
        this.content1Text = (HightTextView) views[1];
        this.content2Text = (HightTextView) views[2];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 0 is the only flag. It stays set until executeBindings() runs.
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
        // Returns true for any id without storing anything.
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

    public static SearchResultContentLayoutBinding bind(View view) {
        // Uses DataBindingUtil's default component.
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static SearchResultContentLayoutBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Any other tag throws, and a view with no tag gives the message ending view:null.
        if ("layout/search_result_content_layout_0".equals(view.getTag())) {
            return new SearchResultContentLayoutBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
