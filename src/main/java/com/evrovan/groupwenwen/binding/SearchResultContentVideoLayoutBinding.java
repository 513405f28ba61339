/*
 * Holds the views of the search result content layout that carries a video: the root, an image
 * container with its image and play icon, a highlighted text view and a divider. No variables are
 * declared and nothing is observed. The dirty flag marks only the pass invalidateAll schedules,
 * and executeBindings clears it without updating the views. Both bind overloads reach the root tag
 * check, and the one-argument form adds the default component.
 */
package com.evrovan.groupwenwen.binding;

import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.view.search.HightTextView;

public class SearchResultContentVideoLayoutBinding extends android.databinding.ViewDataBinding {
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the image container, image, play icon, text and divider ids to slots 1 to 5. The root
     * in slot 0 is found by tag.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * All bits are set until invalidateAll in the constructor writes 1.
     */
    private long dirtyFlags = -1;
    public final View divider;
    public final HightTextView content1Text;
    public final ImageView imageView;
    public final RelativeLayout imageLayout;
    public final ImageView playIcon;
    private final ConstraintLayout rootLayout;

    static {
        sViewsWithIds.put(R.id.search_result_content_img_layout, 1);
        sViewsWithIds.put(R.id.search_result_content_img_iv, 2);
        sViewsWithIds.put(R.id.search_result_content_play_iv, 3);
        sViewsWithIds.put(R.id.search_result_content_content1_tv, 4);
        sViewsWithIds.put(R.id.search_result_content_bottom_split, 5);
    }

    public SearchResultContentVideoLayoutBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Six slots: 0 root, 1 image container, 2 image, 3 play icon, 4 text, 5 divider.
        Object[] views = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.rootLayout = (ConstraintLayout) views[0];
        this.rootLayout.setTag(null);
        this.divider = (View) views[5];
        this.content1Text = (HightTextView) views[4];
        this.imageView = (ImageView) views[2];
        this.imageLayout = (RelativeLayout) views[1];
        this.playIcon = (ImageView) views[3];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Sets bit 0, the only flag. hasPendingBindings() reports true until executeBindings()
            // clears it.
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
        // Always false, because the constructor declared 0 observed slots.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    public static SearchResultContentVideoLayoutBinding bind(View view) {
        // Delegates with DataBindingUtil's default component.
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static SearchResultContentVideoLayoutBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // A view without this tag throws, and a missing tag prints as view:null.
        if ("layout/search_result_content_video_layout_0".equals(view.getTag())) {
            return new SearchResultContentVideoLayoutBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
