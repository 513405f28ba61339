/*
 * Holds the views of the search result content layout that carries an image: the root, the image,
 * a highlighted text view and a divider. It declares no variables and observes nothing. The dirty
 * flag set by invalidateAll only marks a pending pass, and executeBindings clears it without
 * touching the views. Both bind overloads end in the tagged-root check, and the one-argument form
 * supplies the default component.
 */
package com.evrovan.groupwenwen.binding;

import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.view.search.HightTextView;

public class SearchResultContentImgLayoutBinding extends android.databinding.ViewDataBinding {
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the image, text and divider ids to slots 1 to 3. Slot 0 is the root, which is found by
     * tag.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * All bits are set until the constructor's invalidateAll writes 1.
     */
    private long dirtyFlags = -1;
    public final View divider;
    public final HightTextView content1Text;
    public final ImageView imageView;
    private final ConstraintLayout rootLayout;

    static {
        sViewsWithIds.put(R.id.search_result_content_img_iv, 1);
        sViewsWithIds.put(R.id.search_result_content_content1_tv, 2);
        sViewsWithIds.put(R.id.search_result_content_bottom_split, 3);
    }

    public SearchResultContentImgLayoutBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Four slots: root, image, text and divider, in the order given by sViewsWithIds.
        Object[] views = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.rootLayout = (ConstraintLayout) views[0];
        this.rootLayout.setTag(null);
        this.divider = (View) views[3];
        this.content1Text = (HightTextView) views[2];
        this.imageView = (ImageView) views[1];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Sets bit 0, the only flag. hasPendingBindings() stays true until executeBindings()
            // zeroes it.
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
        // No slots are observed, since 0 was passed to the superclass constructor.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    public static SearchResultContentImgLayoutBinding bind(View view) {
        // Delegates with DataBindingUtil's default component.
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static SearchResultContentImgLayoutBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // A mismatched or absent tag throws, and an absent tag reads view:null in the message.
        if ("layout/search_result_content_img_layout_0".equals(view.getTag())) {
            return new SearchResultContentImgLayoutBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
