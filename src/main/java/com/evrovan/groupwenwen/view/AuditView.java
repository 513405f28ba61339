/*
 * Shows a review-state banner for a question, article, answer or vote, with an icon, a coloured
 * status line and an optional action label. Callers pass enum ordinals to setAuditState, which
 * stores them and rebuilds the three child views. The view stays hidden or unchanged until a
 * recognised type and status pair arrives.
 */
package com.evrovan.groupwenwen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.util.DrawableUtils;

public class AuditView extends RelativeLayout {
    private ImageView iconView;
    private TextView statusText;
    private TextView actionText;

    /**
     * Both defaults are stored as ordinals, because setAuditState takes plain ints and updateViews
     * compares against ordinal().
     */
    private int auditStatus = AuditStatus.STATUS_ON.ordinal();
    private int auditType = AuditType.TYPE_QUESTION.ordinal();

    public AuditView(Context context) {
        this(context, null);
    }

    public AuditView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AuditView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflating with this as the parent attaches the layout to this view and returns it, so
        // the lookups search this view's children.
        RelativeLayout root = (RelativeLayout) (LayoutInflater.from(context).inflate(R.layout.layout_audit, this));
        iconView = (ImageView) root.findViewById(R.id.audit_icon);
        statusText = (TextView) root.findViewById(R.id.audit_status);
        actionText = (TextView) root.findViewById(R.id.audit_aciton);
    }

    /**
     * Exposes the action label so that callers can attach click handling to the edit action.
     */
    public View getActionView() {
        return actionText;
    }

    /**
     * For example, passing AuditType.TYPE_ARTICLE.ordinal() (1) and
     * AuditStatus.STATUS_UNPASS.ordinal() (3) shows the red "建议修改" status with a visible "修改文章"
     * button.
     */
    public void setAuditState(int type, int status) {
        auditType = type;
        auditStatus = status;
        updateViews();
    }

    /**
     * Always makes the view visible first. A status other than STATUS_ON or STATUS_UNPASS (such as
     * STATUS_PASS, ordinal 1) matches no branch, so the previous icon and texts stay, and so does
     * an unknown type.
     */
    private void updateViews() {
        setVisibility(View.VISIBLE);
        if (auditType == AuditType.TYPE_QUESTION.ordinal()) {
            if (auditStatus == AuditStatus.STATUS_ON.ordinal()) {
//            审核中
                iconView.setImageResource(R.drawable.icon_audit_on);
                statusText.setText("问题审核中");
                statusText.setTextColor(DrawableUtils.getColor2(getContext(), R.color.color_yellow));
                // GONE removes the action label from layout entirely while the item is under
                // review.
                actionText.setVisibility(View.GONE);
            } else if (auditStatus == AuditStatus.STATUS_UNPASS.ordinal()) {
//            建议修改
                iconView.setImageResource(R.drawable.icon_audit_unpass);
                statusText.setText("建议修改");
                statusText.setTextColor(DrawableUtils.getColor2(getContext(), R.color.color_red));
                // For questions the label text and background are set but it stays INVISIBLE,
                // keeping its space; the other three types make it VISIBLE.
                actionText.setVisibility(View.INVISIBLE);
                actionText.setText("修改问题");
                actionText.setBackgroundResource(R.drawable.shape_side_circle_rect_red);
            }
        } else if (auditType == AuditType.TYPE_ARTICLE.ordinal()) {
            //文章
            if (auditStatus == AuditStatus.STATUS_ON.ordinal()) {
//            审核中
                iconView.setImageResource(R.drawable.icon_audit_on);
                statusText.setText("文章审核中");
                statusText.setTextColor(DrawableUtils.getColor2(getContext(), R.color.color_yellow));
                actionText.setVisibility(View.GONE);
            } else if (auditStatus == AuditStatus.STATUS_UNPASS.ordinal()) {
//            建议修改
                iconView.setImageResource(R.drawable.icon_audit_unpass);
                statusText.setText("建议修改");
                statusText.setTextColor(DrawableUtils.getColor2(getContext(), R.color.color_red));
                actionText.setVisibility(VISIBLE);
                actionText.setText("修改文章");
                actionText.setBackgroundResource(R.drawable.shape_side_circle_rect_red);
            }
        } else if (auditType == AuditType.TYPE_ANSWER.ordinal()) {

            if (auditStatus == AuditStatus.STATUS_ON.ordinal()) {
//            答题审核中
                iconView.setImageResource(R.drawable.icon_audit_on);
                statusText.setText("回答审核中");
                statusText.setTextColor(DrawableUtils.getColor2(getContext(), R.color.color_yellow));
                actionText.setVisibility(View.GONE);
            } else if (auditStatus == AuditStatus.STATUS_UNPASS.ordinal()) {
//            建议修改
                iconView.setImageResource(R.drawable.icon_audit_unpass);
                statusText.setText("建议修改");
                statusText.setTextColor(DrawableUtils.getColor2(getContext(), R.color.color_red));
                actionText.setVisibility(VISIBLE);
                actionText.setText("修改回答");
                actionText.setBackgroundResource(R.drawable.shape_side_circle_rect_red);
            }
        } else if (auditType == AuditType.TYPE_VOTE.ordinal()) {
            //vote
            if (auditStatus == AuditStatus.STATUS_ON.ordinal()) {
//            审核中
                iconView.setImageResource(R.drawable.icon_audit_on);
                statusText.setText("投票审核中");
                statusText.setTextColor(DrawableUtils.getColor2(getContext(), R.color.color_yellow));
                actionText.setVisibility(View.GONE);
            } else if (auditStatus == AuditStatus.STATUS_UNPASS.ordinal()) {
//            建议修改
                iconView.setImageResource(R.drawable.icon_audit_unpass);
                statusText.setText("建议修改");
                statusText.setTextColor(DrawableUtils.getColor2(getContext(), R.color.color_red));
                actionText.setVisibility(VISIBLE);
                actionText.setText("修改投票");
                actionText.setBackgroundResource(R.drawable.shape_side_circle_rect_red);
            }
        }
    }

    /**
     * The constants' positions are the int values that setAuditState receives: STATUS_ON 0,
     * STATUS_PASS 1, AuditStatus 2, STATUS_UNPASS 3. Reordering or inserting constants changes
     * what stored ints mean.
     */
    public enum AuditStatus {
        STATUS_ON, STATUS_PASS, AuditStatus, STATUS_UNPASS;
    }

    /**
     * Ordinals 0 to 3 are the type ints passed to setAuditState; changing the order changes which
     * banner a given int selects.
     */
    public enum AuditType {
        TYPE_QUESTION, TYPE_ARTICLE, TYPE_ANSWER, TYPE_VOTE;
    }
}
