/*
 * Shows one, two or three pictures, each count with its own ViewStub layout that is inflated on
 * first use and then only shown or hidden. setData stores the urls and calls refreshViews, which
 * picks the layout by list size and loads each url with /500 appended into its ImageView. It
 * collects those views in order and, when clicks are enabled, attaches listeners that report the
 * index to OnItemClickListener or, without one, pass the views and urls to GPreviewBuilder. Any
 * other count hides the whole layout.
 */
package com.evrovan.groupwenwen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.previewlibrary.GPreviewBuilder;
import com.ralrorex.image.ImageLoader;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class SGPictureLayout extends RelativeLayout {

    /**
     * Holds at most three entries when set through setData, in the same order as imageViews.
     */
    private List<String> pictureUrls = new ArrayList<>();

    /**
     * Each stays null until its stub is first inflated; after that refreshViews only toggles its
     * visibility.
     */
    private View oneImageLayout;
    private View twoImageLayout;
    private View threeImageLayout;

    /**
     * Rebuilt on every refreshViews in the same order as pictureUrls, so a click index points into
     * both lists.
     */
    private List<ImageView> imageViews = new ArrayList<>();

    private boolean clickable = true;

    //点击回调事件
    private OnItemClickListener itemClickListener;

    public SGPictureLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    public SGPictureLayout(Context context) {
        this(context, null);
    }

    public SGPictureLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        inflate(context, R.layout.layout_picturelayout, this);

    }

    /**
     * Only stores the flag and does not call the View implementation, so the view's own clickable
     * state is unchanged. The flag is read when refreshViews attaches listeners, so it must be set
     * before setData; turning it off later leaves listeners already attached in place.
     */
    @Override
    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setData(String url) {
        pictureUrls = new ArrayList<>();
        pictureUrls.add(url);
        refreshViews();
    }

    public void setData(List<String> urls) {
        // The list is kept by reference, not copied. Over three items it becomes a subList view of
        // the caller's list, so later changes to that list also change the data held here.
        pictureUrls = urls;
        if (pictureUrls.size() > 3) {
            pictureUrls = pictureUrls.subList(0, 3);
        }

        refreshViews();
    }

    public List<String> getData() {
        return pictureUrls;
    }

    private void refreshViews() {
        imageViews.clear();
        // Made visible first so a layout hidden by an earlier empty list reappears; the default
        // branch hides it again for 0 or any count other than 1 to 3.
        setVisibility(VISIBLE);

        switch (pictureUrls.size()) {
            default:
                setVisibility(GONE); // 不显示
                break;
            case 1:
                if (null != twoImageLayout) {
                    twoImageLayout.setVisibility(GONE);
                }
                if (null != threeImageLayout) {
                    threeImageLayout.setVisibility(GONE);
                }

                // A ViewStub removes itself from the hierarchy when inflated, so each stub is
                // inflated only once and the inflated view is kept for reuse.
                if (null == oneImageLayout) {
                    oneImageLayout = ((ViewStub) findViewById(R.id.pic_count_1)).inflate();
                } else {
                    oneImageLayout.setVisibility(VISIBLE); // 显示
                }

                ImageLoader.forView((ImageView) oneImageLayout.findViewById(R.id.sdv_pic0)).loadUrl(pictureUrls.get(0) + "/500");

                imageViews.add((ImageView) oneImageLayout.findViewById(R.id.sdv_pic0));
                break;
            case 2:
                if (null != oneImageLayout) {
                    oneImageLayout.setVisibility(GONE);
                }
                if (null != threeImageLayout) {
                    threeImageLayout.setVisibility(GONE);
                }

                if (null == twoImageLayout) {

                    twoImageLayout = ((ViewStub) findViewById(R.id.pic_count_2)).inflate();

                    // The height is set once, at inflation, to half the screen width less a 3dp
                    // gap. Example: a 1080px screen at density 3 gives (1080 - 9) / 2 = 535px.
                    int img_with = (DisplayUtil.getScreenWidth(getContext()) - DisplayUtil.dpToPx(getContext(), 3)) / 2;
                    twoImageLayout.getLayoutParams().height = img_with;
                } else {
                    twoImageLayout.setVisibility(VISIBLE); // 显示
                }

                for (int i = 0; i < pictureUrls.size(); i++) {
                    // Takes the LinearLayout's children by position, so that layout must hold its
                    // ImageViews first and in order.
                    ImageView iView = (ImageView) ((LinearLayout) twoImageLayout).getChildAt(i);

                    ImageLoader.forView(iView).loadUrl(pictureUrls.get(i) + "/500");

                    imageViews.add(iView);
                }
                break;
            case 3:// 同上
                if (null != oneImageLayout) {
                    oneImageLayout.setVisibility(GONE);
                }
                if (null != twoImageLayout) {
                    twoImageLayout.setVisibility(GONE);
                }

                if (null == threeImageLayout) {
                    threeImageLayout = ((ViewStub) findViewById(R.id.pic_count_3)).inflate();
                } else {
                    threeImageLayout.setVisibility(VISIBLE); // 显示
                }

                ImageView iv;
                // Maps index 0, 1 and 2 to sdv_pic1, sdv_pic2 and sdv_pic3.
                for (int i = 0; i < pictureUrls.size(); i++) {
                    if (i == 0) {
                        iv = (ImageView) threeImageLayout.findViewById(R.id.sdv_pic1);
                    } else if (i == 1) {
                        iv = (ImageView) threeImageLayout.findViewById(R.id.sdv_pic2);
                    } else if (i == 2) {
                        iv = (ImageView) threeImageLayout.findViewById(R.id.sdv_pic3);
                    } else {
                        iv = null;
                    }

                    if (null != iv) {

                        ImageLoader.forView(iv).loadUrl(pictureUrls.get(i) + "/500");
                    }

                    imageViews.add(iv);
                }
                break;
        }

        if (clickable) {
            for (int i = 0; i < imageViews.size(); i++) {
                final int position = i;
                imageViews.get(i).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != itemClickListener) {
                            itemClickListener.onItemClick(position);
                        } else {
                            GPreviewBuilder.from(getContext())
                                    .setData(position, imageViews, pictureUrls);
                        }
                    }
                });
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

}
