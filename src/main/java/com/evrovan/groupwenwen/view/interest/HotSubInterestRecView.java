/*
 * Shows a horizontal strip of sub-interest cards, one per tag, plus a more button that opens the
 * full sub-interest list for the category. setData stores the category id and name, and the more
 * button's listener reads them at click time, so the button does nothing until setData supplies a
 * non-null id. Each card opens its own interest and logs an analytics event keyed by the tag id.
 */
package com.evrovan.groupwenwen.view.interest;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrorex.image.ImageLoader;
import com.ralrorex.model.distinct.NewTagInfo;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.ui.activity.ToatalSubInterestActivity;
import com.evrovan.groupwenwen.util.DisplayUtil;
import com.evrovan.groupwenwen.util.FormatUtils;
import com.evrovan.groupwenwen.util.IntentNavigator;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class HotSubInterestRecView extends RelativeLayout {

	private Context context;
	private View rootView;
	/**
	 * Set by setData and read by the more listener. A null id makes the button do nothing.
	 */
	private String categoryId;
	private String categoryName;
	private int [] gradientBackgrounds={
			R.drawable.bg_subinterest_gradient1,
			R.drawable.bg_subinterest_gradient2,
			R.drawable.bg_subinterest_gradient3,
			R.drawable.bg_subinterest_gradient4,
			R.drawable.bg_subinterest_gradient5
	};
	

	public HotSubInterestRecView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context,attrs,defStyleAttr);
	}
	
	
	public HotSubInterestRecView(Context context) {
		this(context, null);
	}

	public HotSubInterestRecView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}


	/**
	 * Inflates the layout with this view as root, so the children sit directly under it, and wires
	 * the more button once for the view's lifetime.
	 */
	private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
		this.context = context;
		rootView = inflate(this.context, R.layout.layout_hot_subinterest_rec_view, this);
		rootView.findViewById(R.id.hot_subinterest_icon_more).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(categoryId!=null){
					Intent intent = new Intent(context,ToatalSubInterestActivity.class);
					intent.putExtra("cid", categoryId);
					// Type 0 also carries the category name. Type 1 is sent when no name is known.
					if(!TextUtils.isEmpty(categoryName)){
						intent.putExtra("cname", categoryName);
						intent.putExtra("type", 0);
					}else{
						intent.putExtra("type", 1);
					}
					context.startActivity(intent);
					MobclickAgent.onEvent(context, categoryId+"_like_recomsublikes_more_click");
				}
			}
		});
	}

	/**
	 * Setting a text title hides the title icon.
	 */
	public void setTitle(String title) {
		((TextView)rootView.findViewById(R.id.hot_subinterest_title)).setText(title);
		rootView.findViewById(R.id.hot_subinterest_icon).setVisibility(GONE);
	}
	
	public void setTitleColor(int color){
		((TextView)rootView.findViewById(R.id.hot_subinterest_title)).setTextColor(color);
	}

	/**
	 * Clears the old cards before the empty check, so a null or empty list leaves the view gone
	 * with no stale cards. Each card is 115 by 140 dp. Every card after the first gets a 10 dp
	 * left margin, and the last also gets a 10 dp right margin. Three tags give left margins 0, 10
	 * and 10, with a right margin only on the third.
	 */
	public void setData(String cid,String cname, List<NewTagInfo> children) {
		this.categoryId = cid;
		this.categoryName = cname;
		
		int subInterestSpace = DisplayUtil.dpToPx(context, 10);
		LinearLayout llSubinterestList = (LinearLayout) rootView.findViewById(R.id.ll_subinterest_list);
		llSubinterestList.removeAllViews();
		int w = DisplayUtil.dpToPx(context, 115);
		int h = DisplayUtil.dpToPx(context, 140);
		if(children==null||(children!=null&&children.size()<=0)){
			setVisibility(GONE);
			return;
		}
		setVisibility(VISIBLE);
		for(int i=0;i<children.size();i++){
			final NewTagInfo tag = children.get(i);
			// The item is inflated without a parent, so addView gives it default LinearLayout
			// params, which makes the cast below valid and lets the size be set afterwards.
			View subInterestItem = inflate(context, R.layout.layout_hot_subinterest_rec_view_item, null);
			llSubinterestList.addView(subInterestItem);
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)subInterestItem.getLayoutParams();
			lp.width = w;
			lp.height = h;
			if(i!=0){
				lp.leftMargin = subInterestSpace;
			}
			if(i==children.size()-1){
				lp.rightMargin = subInterestSpace;
			}
			ImageView item_cover = (ImageView)subInterestItem.findViewById(R.id.item_cover);
			TextView item_name = (TextView)subInterestItem.findViewById(R.id.item_name);
			TextView item_num = (TextView)subInterestItem.findViewById(R.id.item_num);
			
			ImageLoader.forView(item_cover).loadUrl(tag.getIcon());
			item_name.setText(tag.getTag_name());
			item_num.setText(FormatUtils.formatCount(tag.getFollowedNum())+"人在召唤");
			
			subInterestItem.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					IntentNavigator.openInterest(context, tag.getTag_id());
					MobclickAgent.onEvent(context, tag.getTag_id()+"_like_recomsublikes_icon_click");
						
				}
			});
		}
	}

}
