/*
 * Builds a one-line row of grey labels: a mode label, optionally the first two tag names, and
 * optionally a heat section with one hot icon per heat level. setTagData removes all children
 * first, so each call rebuilds the row from scratch. A 3 dp oval dot precedes every label after
 * the mode label.
 */
package com.evrovan.groupwenwen.view.interest;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrorex.model.distinct.NewTagInfo;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.util.DisplayUtil;
import com.evrovan.groupwenwen.util.DrawableUtils;

import java.util.List;

public class InterestListItemTagView extends LinearLayout {
	/**
	 * Text size for every label, in sp.
	 */
	private int textSize = 13;
	private int textColor;
	private Context context;

	public InterestListItemTagView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		textColor = DrawableUtils.getColor2(this.context, R.color.cl_AAA9A9);
		setGravity(Gravity.CENTER_VERTICAL);
		setOrientation(LinearLayout.HORIZONTAL);
	}

	public InterestListItemTagView(Context context) {
		this(context, null);
	}

	public InterestListItemTagView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * tagMode 1 to 5 picks the label. Any other value keeps the default, which matches mode 1.
	 */
	public void setTagData(int tagMode, int showTags,List<NewTagInfo> tags,int hot) {
		removeAllViews();
		String tagModeStr = "等你答";
		switch (tagMode) {
		case 1:
			tagModeStr = "等你答";
			break;
		case 2:
			tagModeStr = "优质解答";
			break;
		case 3:
			tagModeStr = "大家都在看";
			break;
		case 4:
			tagModeStr = "等你投票";
			break;
		case 5:
			tagModeStr = "等你PK";
			break;
		}

		TextView tagModeTextView = new TextView(context);
		tagModeTextView.setTextSize(textSize);
		tagModeTextView.setTextColor(textColor);
		tagModeTextView.setText(tagModeStr);
		addView(tagModeTextView);

		// Tags are shown only when showTags is 1, and then tags must be non-null. At most the
		// first two are shown.
		if (showTags == 1) {
			//显示具体的标签
			for (int i = 0; i < tags.size() && i < 2; i++) {
				View pointer = new View(context);
				DrawableUtils.setBackgroundDrawable(pointer,
						DrawableUtils.createOvalDrawable(Color
								.parseColor("#AAA9A9")));
				addView(pointer);
				// Params are read after addView, so they are the LinearLayout defaults the parent
				// generated.
				LinearLayout.LayoutParams lp = (LayoutParams) pointer.getLayoutParams();
				lp.width = DisplayUtil.dpToPx(context, 3);
				lp.height = DisplayUtil.dpToPx(context, 3);
				lp.leftMargin = DisplayUtil.dpToPx(context, 3);
				lp.rightMargin = DisplayUtil.dpToPx(context, 3);

				TextView tag = new TextView(context);
				tag.setText(tags.get(i).getTag_name());
				tag.setTextSize(textSize);
				tag.setTextColor(textColor);
				addView(tag);
			}
		}

		// Heat outside 1 to 5 shows no heat section at all. For hot 3 the row gets a dot, the heat
		// label and three icons with left margins of 4, 2 and 2 dp.
		if (hot > 0&&hot<=5) {
			View pointer = new View(context);
			DrawableUtils.setBackgroundDrawable(pointer,
					DrawableUtils.createOvalDrawable(Color
							.parseColor("#AAA9A9")));
			addView(pointer);
			LinearLayout.LayoutParams lp = (LayoutParams) pointer.getLayoutParams();
			lp.width = DisplayUtil.dpToPx(context, 3);
			lp.height = DisplayUtil.dpToPx(context, 3);
			lp.leftMargin = DisplayUtil.dpToPx(context, 3);
			lp.rightMargin = DisplayUtil.dpToPx(context, 3);
			
			TextView tag = new TextView(context);
			tag.setText("热度");
			tag.setTextSize(textSize);
			tag.setTextColor(textColor);
			addView(tag);

			for (int i = 0; i < hot; i++) {
				ImageView ivHot = new ImageView(context);
				ivHot.setImageResource(R.drawable.icon_hot);
				addView(ivHot);
				LinearLayout.LayoutParams lp2 = (LayoutParams) ivHot.getLayoutParams();
				if (i == 0) {
					lp2.leftMargin = DisplayUtil.dpToPx(context, 4);
				} else {
					lp2.leftMargin = DisplayUtil.dpToPx(context, 2);
				}
			}
		}

	}
}
