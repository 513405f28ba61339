/*
 * Renders a map of role names as small coloured badge TextViews in a horizontal row. Keys are
 * ignored, and badges follow the map's iteration order. setData makes fixed 31 by 16 dp badges
 * coloured by role, while setDataForProfile makes padded badges that share one colour. Both show
 * 专家 as 大神. The textColor field is shared: setData overwrites it, so a later setDataForProfile
 * call uses the translucent white set there rather than the constructor's white.
 */
package com.evrovan.groupwenwen.view.interest;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.util.DisplayUtil;
import com.evrovan.groupwenwen.util.DrawableUtils;

import java.util.Iterator;
import java.util.Map;

/**
 * @description 兴趣列表问题标签的自定义view
 */
public class InterestListItemUserRoleView extends LinearLayout {
	
	private int textSize = 12;
	private int textColor ;
	/**
	 * Index 0 serves 大神 and any unknown role. Indexes 1 to 3 go to 执事, 达人 and 官方.
	 */
	private int [] roleColors = {
			Color.parseColor("#d189f7"),
			Color.parseColor("#fab54a"),
			Color.parseColor("#76BFF7"),
			Color.parseColor("#8ED861")
	};
	private Context context ;

	public InterestListItemUserRoleView(Context context, AttributeSet attrs,int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		textColor = DrawableUtils.getColor2(this.context, R.color.white);
		setGravity(Gravity.CENTER_VERTICAL);
		setOrientation(LinearLayout.HORIZONTAL);
	}

	public InterestListItemUserRoleView(Context context) {
		this(context, null);
	}

	public InterestListItemUserRoleView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	/**
	 * Null data returns without touching the row, so earlier badges stay. Otherwise all children
	 * are replaced.
	 */
	public void setData(Map<Integer, String> data){
		if(data!=null){
			removeAllViews();
			Iterator<Map.Entry<Integer, String>> iterator = data.entrySet().iterator();
			int subInterestSpace = DisplayUtil.dpToPx(this.context, 2);	
			int w = DisplayUtil.dpToPx(this.context, 31);	
			int h = DisplayUtil.dpToPx(this.context, 16);	
			for(int i=0;iterator.hasNext();i++){
				Map.Entry<java.lang.Integer, java.lang.String> entry = iterator.next();
				String roleName = entry.getValue();
				int roleColor = roleColors[0];
				TextView roleTextView = new TextView(this.context);
				// The rename happens before the colour lookup, so an expert badge reads 大神 and
				// takes palette entry 0.
				if("专家".equals(roleName)){
					roleName = "大神";
				}
				roleTextView.setText(roleName);
				roleTextView.setTextSize(textSize);
				// White with alpha 0xCD, kept in the field for later calls.
				textColor = Color.parseColor("#CDFFFFFF");
				roleTextView.setTextColor(textColor);
				if(roleName.equals("专家") || roleName.equals("大神")){
					roleColor = roleColors[0];
				}else if(roleName.equals("执事")){
					roleColor = roleColors[1];
				}else if(roleName.equals("达人")){
					roleColor = roleColors[2];
				}else if(roleName.equals("官方")){
					roleColor = roleColors[3];
				}
				DrawableUtils.setBackgroundDrawable(roleTextView,DrawableUtils.createRoundedDrawable(DisplayUtil.dpToPx(this.context, 2), roleColor));
				addView(roleTextView);
				// Each badge is centred both in its fixed box and in the row, with a 2 dp gap on
				// its left.
				LinearLayout.LayoutParams lp = (LayoutParams) roleTextView.getLayoutParams();
				lp.width = w;
				lp.height = h;
				lp.gravity = Gravity.CENTER;
				lp.leftMargin = subInterestSpace;
				roleTextView.setGravity(Gravity.CENTER);
			}
		}
	}
	
	
	public void setDataForProfile(Map<Integer, String> data){
		// Profile badges all use one colour; the palette of this instance is left as is.
		int profileColor = Color.parseColor("#EF6325");
		removeAllViews();
		Iterator<Map.Entry<Integer, String>> iterator = data.entrySet().iterator();
		int subInterestSpace = DisplayUtil.dpToPx(this.context, 5);	
		for(int i=0;iterator.hasNext();i++){
			Map.Entry<java.lang.Integer, java.lang.String> entry = iterator.next();
			String roleName = entry.getValue();
			int roleColor = profileColor;
			TextView roleTextView = new TextView(this.context);
			if("专家".equals(roleName)){
				roleName = "大神";
			}
			roleTextView.setText(roleName);
			roleTextView.setTextSize(textSize);
			roleTextView.setTextColor(textColor);
			// Badges here wrap their text, with 4 dp side padding, 1.5 dp vertical padding and a 5
			// dp left gap.
			int padding1 = DisplayUtil.dpToPx(this.context, 4);
			int padding2 = DisplayUtil.dpToPx(this.context, 1.5f);
			roleTextView.setPadding(padding1, padding2, padding1, padding2);
			
			DrawableUtils.setBackgroundDrawable(roleTextView,DrawableUtils.createRoundedDrawable(DisplayUtil.dpToPx(this.context, 2), roleColor));
			addView(roleTextView);
			LinearLayout.LayoutParams lp = (LayoutParams) roleTextView.getLayoutParams();
			lp.leftMargin = subInterestSpace;
		}
	}

}
