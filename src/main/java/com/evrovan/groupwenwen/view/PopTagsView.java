/*
 * Popup for choosing an interest category: it inflates popup_tags_view into itself, wires the
 * publish and cancel buttons, and reports the chosen MainCategory through
 * OnCategorySelectListener.
 */
package com.evrovan.groupwenwen.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrorex.model.distinct.MainCategory;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.ui.activity.BaseActivity;
import com.evrovan.groupwenwen.util.ToastUtil;

/**
 * 弹出的兴趣选择视图
 */
public class PopTagsView extends RelativeLayout {

    private Context context;

    private RecyclerView tagsList;

    private TextView tipsNum;

    private RelativeLayout publishButton;

    private PopTagsView.OnCategorySelectListener listener;

    private MainCategory selectedCategory;

    public PopTagsView(Context context) {
        this(context, null);
    }

    public PopTagsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PopTagsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        inflate(context, R.layout.popup_tags_view, this);
        initViews();
    }

    /**
     * Looks up views by id in the inflated layout, so it must run after inflate in the
     * constructor.
     */
    private void initViews() {
        tagsList = (RecyclerView) findViewById(R.id.rl_tags);
        publishButton = (RelativeLayout) findViewById(R.id.pub);
        tipsNum = (TextView) findViewById(R.id.tips_num);
        publishButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Publishing without a selection only shows a toast; with a selection the listener
                // is called, so a listener must be set by then.
                if (selectedCategory == null) {
                    ToastUtil.show(context, "请选择一个兴趣");
                } else {
                    listener.onCategorySelected(selectedCategory);
                }
            }
        });


        findViewById(R.id.id_publish_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel finishes the hosting screen, so the context given to the constructor must
                // be a BaseActivity or this cast fails.
                BaseActivity now = (BaseActivity) context;
                now.finish();
            }
        });

    }

    /**
     * Receives the selected category when publish is pressed with a selection made.
     */
    public interface OnCategorySelectListener {
        public void onCategorySelected(MainCategory selected);
    }

}
