/*
 * Holds the root, icon and title text views of the search result title layout. It declares no
 * variables and observes nothing, so the dirty flag only marks invalidateAll's pending pass, which
 * executeBindings clears without writing any view. bind accepts only a root tagged for this
 * layout, and the one-argument overload supplies the default component.
 */
package com.evrovan.groupwenwen.binding;

import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovan.groupwenwen.R;

public class SearchResultTitleLayoutBinding extends android.databinding.ViewDataBinding {
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Icon and title ids go to slots 1 and 2. The root in slot 0 is matched by tag.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Every bit is set until the constructor's invalidateAll stores 1.
     */
    private long dirtyFlags = -1;
    public final ImageView icon;
    private final ConstraintLayout rootLayout;
    public final TextView titleText;

    static {
        sViewsWithIds.put(R.id.search_result_title_iv, 1);
        sViewsWithIds.put(R.id.search_result_title_tv, 2);
    }

    public SearchResultTitleLayoutBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Zero observed slots, so onFieldChange has nothing to report.
        super(bindingComponent, root, 0);
        // Three slots: root, icon and title text.
        Object[] views = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.rootLayout = (ConstraintLayout) views[0];
        this.rootLayout.setTag(null);
        this.icon = (ImageView) views[1];
        this.titleText = (TextView) views[2];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 0 is the only flag. It stays set until executeBindings() zeroes it.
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
        // Returns true for any id and keeps nothing.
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

    public static SearchResultTitleLayoutBinding bind(View view) {
        // Uses the default component from DataBindingUtil.
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static SearchResultTitleLayoutBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // A different or missing tag throws, and a missing one shows as view:null in the message.
        if ("layout/search_result_title_layout_0".equals(view.getTag())) {
            return new SearchResultTitleLayoutBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
