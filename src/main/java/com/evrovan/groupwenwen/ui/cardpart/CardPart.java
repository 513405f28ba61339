/*
 * Base class for the pieces that each fill part of one card row. Every part holds the row's root
 * view, and CommonCardViewHolder calls bindData and the attach/detach hooks on each part in the
 * order the parts were added. The base hooks do nothing, so a subclass overrides only what it
 * needs. The helpers build a two-colour name/content text, set a prefix label's left margin when
 * DeviceUtils.isMiui() is true, and split a one-character prefix label off a title.
 */
package com.evrovan.groupwenwen.ui.cardpart;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrorex.exoplayer.DeviceUtils;
import com.ralrorex.util.NumberFormatUtil;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.model.layoutdata.CommonCardData;
import com.evrovan.groupwenwen.util.DrawableUtils;

public class CardPart {
    /**
     * Root of the card's item view. Subclasses find their child views from it, so all parts of one
     * card share one view tree.
     */
    protected View rootView;

    public CardPart(View rootView) {
        this.rootView = rootView;
    }

    public void bindData(Context context, CommonCardData data, int position) {
    }

    public void onPartAttached(int pos) {

    }

    public void onPartDetached(int pos) {

    }


    /**
     * Joins name and content with two spaces and colours the two sides apart. E.g. name "Ann" and
     * content "hi" give "Ann  hi": the first colour covers indices 0 to 3 and the second covers 3
     * to 7, so the two spaces take the content colour.
     */
    public SpannableString buildNameContentText(String name, String content) {
        StringBuilder sb = new StringBuilder();
        sb.append(name).append("  ").append(content);

        SpannableString ss = new SpannableString(sb.toString());
        ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(
                DrawableUtils.getColor2(rootView.getContext(), R.color.topic_user_name_textcolor));
        ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(
                DrawableUtils.getColor2(rootView.getContext(), R.color.topic_content_textcolor));

        ss.setSpan(foregroundColorSpan1, 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(foregroundColorSpan2, name.length(), sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /**
     * 设置小米手机适配，使得与标题左对齐
     */
    public void applyPrefixMargin(TextView v) {
        // Nothing changes for a null view or when DeviceUtils.isMiui() is false.
        if (v == null || !DeviceUtils.isMiui()) {
            return;
        }
        try {
            // The cast assumes the view sits in a RelativeLayout. Any failure, including another
            // parent type, is swallowed and the margin stays as it was.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) v.getLayoutParams();
            lp.leftMargin = rootView.getResources()
                    .getDimensionPixelSize(R.dimen.tv_topic_title_prefix_marginleft_mi);
            v.setLayoutParams(lp);
        } catch (Exception e) {
            //ignore
        }

    }

    public void setTitleWithPrefix(TextView tvTopicTitle, TextView lable, String text) {
        // 取出前缀
        if (null != lable) {
            // If hasPrefixLabel accepts the text, its first character moves into the label and the
            // title gets the trimmed rest behind two spaces, e.g. "Xabc " becomes label "X" and
            // title "  abc". Otherwise the label is INVISIBLE, so it keeps its space and titles
            // stay aligned. With a null label the text is shown unsplit.
            if (NumberFormatUtil.hasPrefixLabel(text)) {
                lable.setText(text.substring(0, 1));
                lable.setVisibility(View.VISIBLE);
                text = "  " + text.substring(1).trim();
            } else {
                lable.setVisibility(View.INVISIBLE);
            }
        }
        if (null != tvTopicTitle) {
            tvTopicTitle.setText(text);
        }
    }
}
