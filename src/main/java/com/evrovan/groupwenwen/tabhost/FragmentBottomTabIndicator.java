/*
 * Bottom tab indicator: a vertical, centred, white-backed layout that inflates an icon, a label
 * and a message-tip badge. Its setters switch each part's visibility to give icon-and-text,
 * text-only or badge states.
 */
package com.evrovan.groupwenwen.tabhost;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrovan.groupwenwen.R;

public class FragmentBottomTabIndicator extends LinearLayout {

    private View rootView;
    private ImageView icon;
    private TextView text;
    private ImageView messageTip;
    
    public FragmentBottomTabIndicator(Context context) {
        this(context, null);
    }
    
    public FragmentBottomTabIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public FragmentBottomTabIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(getResources().getColor(R.color.white));
        
        initViews();
    }
    
    private void initViews(){
        // View.inflate with this view as root attaches the layout's children here and returns this
        // view, so the lookups below search this indicator's own children.
        rootView = View.inflate(getContext(), R.layout.fragment_tab_indicator, this);
        icon = (ImageView) rootView.findViewById(R.id.fragment_tab_indicator_icon);
        text = (TextView) rootView.findViewById(R.id.fragment_tab_indicator_text);
        messageTip = (ImageView) rootView.findViewById(R.id.fragment_tab_indicator_icon_message);
    }
    
    public void setIcon(int resId){
        icon.setImageResource(resId);
    }
    
    public void setText(String desc){
        text.setText(desc);
    }
    
    /**
     * An empty or null description hides the label, which leaves an icon-only tab.
     */
    public void setIconAndText(int resId, String desc){
        icon.setImageResource(resId);
        if(!TextUtils.isEmpty(desc)){
            text.setVisibility(View.VISIBLE);
            text.setText(desc);
        }else{
            text.setVisibility(View.GONE);
        }
    }
    
    /**
     * Switches to a text-only tab by hiding the icon. An empty or null description changes
     * nothing, and this method never shows the icon again.
     */
    public void setData(String desc){
        if(!TextUtils.isEmpty(desc)){
            text.setVisibility(View.VISIBLE);
            text.setText(desc);
            icon.setVisibility(View.GONE);
        }
    }
    
    /**
     * GONE frees the badge's space in the layout rather than only hiding it.
     */
    public void setMessageTipState(boolean show){
        if(show){
            messageTip.setVisibility(View.VISIBLE);
        }else{
            messageTip.setVisibility(View.GONE);
        }
    }
}
