/*
 * Shows a tag's expert avatars in five fixed slots. When there are experts, the text and more icon
 * open the expert list for that tag. setData must run before clicks do anything, since it stores
 * the tag and attaches the listeners. With no experts it shows a placeholder, hides the more icon
 * and attaches no listeners.
 */
package com.evrovan.groupwenwen.view.interest;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrorex.image.view.SoGoImageView;
import com.ralrorex.model.distinct.NewTagInfo;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.ui.activity.ExpertListActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class InterestExpertView extends LinearLayout implements View.OnClickListener{
	private View rootView;
	private Context context;
	private List<SoGoImageView> expertAvatars = new ArrayList<>();
	private TextView expertText;
	private ImageView moreIcon;
	private NewTagInfo tagInfo;

	public InterestExpertView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context,attrs,defStyleAttr);
	}

	
	public InterestExpertView(Context context) {
		this(context, null);
	}

	public InterestExpertView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Collects the five avatar views in layout order, so setData draws expert i in slot i.
	 */
	private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
		this.context = context;
		rootView = inflate(this.context, R.layout.layout_interest_expert_view, this);
		expertAvatars.add((SoGoImageView)findViewById(R.id.sdv_expert1));
		expertAvatars.add((SoGoImageView)findViewById(R.id.sdv_expert2));
		expertAvatars.add((SoGoImageView)findViewById(R.id.sdv_expert3));
		expertAvatars.add((SoGoImageView)findViewById(R.id.sdv_expert4));
		expertAvatars.add((SoGoImageView)findViewById(R.id.sdv_expert5));
		expertText = (TextView)rootView.findViewById(R.id.expert_text);
		moreIcon = (ImageView)rootView.findViewById(R.id.expert_more);
	}

	/**
	 * Avatars load by index from the expert list. The click listeners go on the same text and icon
	 * views that onClick matches by id.
	 */
	public void setData(NewTagInfo tagInfo) {
		this.tagInfo = tagInfo;
		if(this.tagInfo.getExpertList().size()<=0){
			expertText.setText("就等好奇的你~");
			moreIcon.setVisibility(GONE);
		}else{
			moreIcon.setVisibility(VISIBLE);
			rootView.findViewById(R.id.expert_text).setOnClickListener(this);
			rootView.findViewById(R.id.expert_more).setOnClickListener(this);
			for(int i=0;i<tagInfo.getExpertList().size();i++){
					expertAvatars.get(i).loadString(tagInfo.getExpertList().get(i).getPortraitUrl());
			}
	}
	}

	@Override
	public void onClick(View view) {
		// Both ids fall through to one handler. It passes the tag name and id to the expert list
		// and logs an event keyed by the tag id.
		switch (view.getId()) {
		case R.id.expert_text:
		case R.id.expert_more:
			if(tagInfo!=null){
				Intent intent = new Intent(context,ExpertListActivity.class);
				intent.putExtra("cname", tagInfo.getTag_name());
				intent.putExtra("cid", tagInfo.getTag_id());
				context.startActivity(intent);
				MobclickAgent.onEvent(context, tagInfo.getTag_id()+"_like_info_experts_click");
			}
			break;

		default:
			break;
		}
	}

	
}
