/*
 * Binds the article card title layout and exposes its views as public fields, which the
 * constructor maps once. setVariable sends id 2 to setData and id 1 to setUser, and both of those
 * only store the value. A dirty-flag bitmask tracks pending work and is always read and written
 * while synchronized on this instance. invalidateAll and onChangeData set bits in it,
 * hasPendingBindings tests them, and executeBindings takes a snapshot and clears them. The bind
 * methods accept only a root view tagged for this layout.
 */
package com.evrovan.groupwenwen.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrorex.model.distinct.NewUser;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.model.layoutdata.CommonCardData;
import com.evrovan.groupwenwen.view.SogouImageView;

public class ArticleCardTitleBinding extends android.databinding.ViewDataBinding {
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to array slots for mapBindings. Slots 0 and 1 are absent because the root and
     * the image container are found through their binding tags instead.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private CommonCardData cardData;
    /**
     * All bits are set until the constructor's invalidateAll replaces the value with 4.
     */
    private long dirtyFlags = -1;
    public final SogouImageView topicImage;
    public final SogouImageView topicImageHover;
    public final RelativeLayout imageContainer;
    public final RelativeLayout rootLayout;
    private NewUser user;
    public final TextView topicName;
    public final TextView topicSource;

    /**
     * Property id 0 sets bit 0 and returns true, so the base class schedules a rebind. Any other
     * property id returns false and leaves the flags unchanged.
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
        // Only slot 0 is observed, which matches the count of 1 passed to the superclass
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
        sViewsWithIds.put(R.id.tv_topic_source, 5);
    }

    public ArticleCardTitleBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // The array has six slots: 0 is the root, 1 is the image container, and 2 to 5 are the
        // id-mapped views.
        Object[] views = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.topicImage = (SogouImageView) views[2];
        this.topicImageHover = (SogouImageView) views[3];
        this.imageContainer = (RelativeLayout) views[1];
        // Clears the binding tag that mapBindings used to locate this view, now that the view has
        // been captured.
        this.imageContainer.setTag(null);
        this.rootLayout = (RelativeLayout) views[0];
        this.rootLayout.setTag(null);
        this.topicName = (TextView) views[4];
        this.topicSource = (TextView) views[5];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 4;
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
        // Returning false for any id other than 1 or 2 tells the caller that this layout has no
        // such variable.
        if (2 == variableId) {
            setData((CommonCardData) variable);
            return true;
        } else if (1 != variableId) {
            return false;
        } else {
            setUser((NewUser) variable);
            return true;
        }
    }

    public void setData(CommonCardData data) {
        this.cardData = data;
    }

    public void setUser(NewUser user) {
        this.user = user;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    public static ArticleCardTitleBinding bind(View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static ArticleCardTitleBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // A view without this layout's tag throws. If the view has no tag at all, the message ends
        // in view:null.
        if ("layout/article_card_title_layout_0".equals(view.getTag())) {
            return new ArticleCardTitleBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
