/*
 * Holds the views of the search result topic layout: the root, an icon image with a hover image, a
 * focus area made of a frame, an icon and a progress bar, and highlighted title and description
 * text. It declares no variables and observes nothing. The dirty flag only marks the pass that
 * invalidateAll schedules, and executeBindings clears it without writing to any view. Both bind
 * overloads end in the root tag check.
 */
package com.evrovan.groupwenwen.binding;

import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.view.SogouImageView;
import com.evrovan.groupwenwen.view.search.HightTextView;

public class SearchResultTopicLayoutBinding extends android.databinding.ViewDataBinding {
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps seven ids to slots 1 to 7: icon, hover image, focus frame, focus icon, progress bar,
     * title, description. The root in slot 0 is found by tag.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * All bits are set until the constructor's invalidateAll writes 1.
     */
    private long dirtyFlags = -1;
    public final ImageView hoverImage;
    public final HightTextView descText;
    public final ImageView focusIcon;
    public final FrameLayout focusLayout;
    public final ProgressBar progressBar;
    private final ConstraintLayout rootLayout;
    public final SogouImageView iconImage;
    public final HightTextView titleText;

    static {
        sViewsWithIds.put(R.id.search_result_topic_icon_iv, 1);
        sViewsWithIds.put(R.id.iv_topic_image_hover, 2);
        sViewsWithIds.put(R.id.search_result_topic_focus_layout, 3);
        sViewsWithIds.put(R.id.search_result_topic_focus_iv, 4);
        sViewsWithIds.put(R.id.search_result_topic_focus_progress, 5);
        sViewsWithIds.put(R.id.search_result_topic_title_tv, 6);
        sViewsWithIds.put(R.id.search_result_topic_desc_tv, 7);
    }

    public SearchResultTopicLayoutBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Zero observed slots, which is why onFieldChange returns false.
        super(bindingComponent, root, 0);
        // Eight slots: the root in 0 plus the seven id-mapped views.
        Object[] views = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.hoverImage = (ImageView) views[2];
        this.rootLayout = (ConstraintLayout) views[0];
        // Clears the root's binding tag once mapBindings has captured it.
        this.rootLayout.setTag(null);
        this.descText = (HightTextView) views[7];
        this.focusIcon = (ImageView) views[4];
        this.focusLayout = (FrameLayout) views[3];
        this.progressBar = (ProgressBar) views[5];
        this.iconImage = (SogouImageView) views[1];
        this.titleText = (HightTextView) views[6];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Sets bit 0, the single flag. hasPendingBindings() stays true until executeBindings()
            // resets it.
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
            // Zeroing under the lock makes hasPendingBindings report false once this pass
            // finishes.
            this.dirtyFlags = 0;
        }
    }

    public static SearchResultTopicLayoutBinding bind(View view) {
        // Delegates with DataBindingUtil's default component.
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static SearchResultTopicLayoutBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // A view lacking this tag throws, and an untagged view yields a message ending view:null.
        if ("layout/search_result_topic_layout_0".equals(view.getTag())) {
            return new SearchResultTopicLayoutBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
