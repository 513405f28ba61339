/*
 * Builds a row of up to four circular user avatars followed by a participant count. Each
 * setJoinUsers call rebuilds all children.
 */
package com.evrovan.groupwenwen.view.interest;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrorex.image.view.SoGoImageView;
import com.ralrorex.model.distinct.NewUser;
import com.evrovan.groupwenwen.util.DisplayUtil;
import com.evrovan.groupwenwen.util.FormatUtils;

import java.util.List;

public class InterestListItemJoinUsersView extends LinearLayout{
	private int textSize = 14;
	private int avatarSize = 0;
	private int avatarMargin;
	private int textColor;
	private Context context;
	private boolean gifRoundEnabled = true;

	/**
	 * Avatar size 25 dp and gap 5 dp are fixed here. The text size of 14 is in sp.
	 */
	public InterestListItemJoinUsersView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		avatarSize = DisplayUtil.dpToPx(this.context, 25);
		avatarMargin = DisplayUtil.dpToPx(this.context, 5);
		textColor = Color.parseColor("#A3A3A3");
		setGravity(Gravity.CENTER_VERTICAL);
		setOrientation(LinearLayout.HORIZONTAL);
	}
	
	public void setGIFRoundEnable(boolean enable){
		this.gifRoundEnabled = enable;
	}


	public InterestListItemJoinUsersView(Context context) {
		this(context, null);
	}

	public InterestListItemJoinUsersView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	/**
	 * Null data clears the row and adds nothing. The list is capped at four avatars: six users
	 * give four. Each has a 5 dp right margin except the last, which gets 9 dp before the count
	 * text.
	 */
	public void setJoinUsers(List<NewUser> data,String total){
		removeAllViews();
		if(data!=null){
			int count = data.size();
			if(count>4)count = 4;
			for(int i=0;i<count;i++){
				SoGoImageView sdvAvatar = new SoGoImageView(context);
				addView(sdvAvatar);
				LinearLayout.LayoutParams lp = (LayoutParams) sdvAvatar.getLayoutParams();
				lp.height = avatarSize;
				lp.width = avatarSize;
				lp.rightMargin = avatarMargin;
				if(i==count-1){
					lp.rightMargin = DisplayUtil.dpToPx(context, 9);
				}
				sdvAvatar.setRoundAsCircle(true);
				sdvAvatar.loadString(data.get(i).getPortraitUrl());
			}
			TextView joinUserCount = new TextView(context);
			joinUserCount.setTextSize(textSize);
			joinUserCount.setTextColor(textColor);
			// total must parse as an integer. Zero or less shows the placeholder text instead of a
			// formatted count.
			if(Integer.parseInt(total)<=0){
				joinUserCount.setText("还木有人参与");
			}else{
				joinUserCount.setText(FormatUtils.formatCount(total)+"人参与");
			}
			addView(joinUserCount);
		}
	}


}
