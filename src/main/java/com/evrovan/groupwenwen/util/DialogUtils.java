/*
 * Builds and shows the app's standard dialogs: a title and message confirm dialog, a two-button
 * prompt, an upload dialog and a video-compression progress dialog, plus factories for loading
 * dialogs. In both confirm dialogs a button click dismisses the dialog first and then calls the
 * optional ConfirmListener or CancelListener, either of which may be null. The normal, two-button
 * and uploading dialogs install their layout after show(), since AlertDialog builds its default
 * content when first shown. showNormalDialog returns a DialogViews holder so callers can adjust
 * the views afterwards.
 */
package com.evrovan.groupwenwen.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.ui.dialog.LoadingDialog;
import com.evrovan.groupwenwen.ui.dialog.VideoCompressDialog;

public class DialogUtils {
    /**
     * Holder returned by showNormalDialog that exposes the shown dialog and its main views, so
     * callers can change texts or click handlers after display.
     */
    public static class DialogViews {
        public AlertDialog dialog;
        public Button cancelButton;
        public Button okButton;
        public TextView titleView;
        public TextView messageView;
    }

    /**
     * 弹框的确定回调
     */
    public interface ConfirmListener {
        void onConfirm();
    }

    /**
     * 弹框的取消回调
     */
    public interface CancelListener {
        void onCancel();
    }

    /**
     * 一般的弹窗
     * @param context       上下文对象
     * @param title         标题
     * @param message       文字内容
     * @param okText        确定按钮显示的文字
     * @param cancelText    取消按钮显示的文字
     * @param confirmListener 确定按钮回调
     * @param cancelListener  取消按钮回调
     */
    public static DialogViews showNormalDialog(
            Context context,
            String title,
            String message,
            String okText,
            String cancelText,
            ConfirmListener confirmListener,
            CancelListener cancelListener) {
        final AlertDialog dialog = new AlertDialog.Builder(context, R.style.NormalDialogTheme).create();
        // Tapping outside or pressing back closes the dialog without calling either listener.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        // An exception from show() is only printed; the views are still built, attached and
        // returned.
        try {
            dialog.show();
        } catch (Exception e){
            e.printStackTrace();
        }
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_normal, null);
        final Button cancelButton = (Button) dialogView.findViewById(R.id.btn_dialog_cancel);
        final Button okButton = (Button) dialogView.findViewById(R.id.btn_dialog_ok);
        TextView titleView = (TextView) dialogView.findViewById(R.id.dialog_title);
        LinearLayout titleLayout = (LinearLayout) dialogView.findViewById(R.id.titleLayout);
        LinearLayout msgLayout = (LinearLayout) dialogView.findViewById(R.id.msgLayout);
        TextView messageView = (TextView) dialogView.findViewById(R.id.dialog_msg);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (cancelListener != null) {
                    cancelListener.onCancel();
                }
            }
        });
        // An empty title or message hides its whole row instead of leaving a blank gap.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        } else {
            titleLayout.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
        } else {
            msgLayout.setVisibility(View.GONE);
        }
        // Empty button texts keep whatever label the layout defines.
        if (!TextUtils.isEmpty(okText)) {
            okButton.setText(okText);
        }
        if (!TextUtils.isEmpty(cancelText)) {
            cancelButton.setText(cancelText);
        }
        // With no listeners at all, the dialog becomes a notice with only the OK button.
        if (confirmListener == null && cancelListener == null) {
            cancelButton.setVisibility(View.GONE);
        }
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setContentView(dialogView);

        DialogViews views = new DialogViews();
        views.dialog = dialog;
        views.cancelButton = cancelButton;
        views.okButton = okButton;
        views.titleView = titleView;
        views.messageView = messageView;

        return views;
    }

    /**
     * 显示一般的弹窗
     * @param context       上下文对象
     * @param title         标题
     * @param message       提示内容
     * @param confirmListener 确认按钮回调监听
     * @param cancelListener  取消按钮回调监听
     */
    public static DialogViews showNormalDialog(
            Context context, String title, String message,
            ConfirmListener confirmListener, CancelListener cancelListener) {
        // Passes null button texts so the layout's default labels are used.
        return showNormalDialog(context, title, message, null, null, confirmListener, cancelListener);
    }

    public static DialogViews showNormalDialog(
            Context context, String title, String message, ConfirmListener confirmListener) {
        // cancelListener is always null here, so the cancel button shows only when confirmListener
        // is non-null; passing null for both gives a single OK button.
        return showNormalDialog(context, title, message, null, null, confirmListener, null);
    }

    /**
     * 显示2个按钮的对话框
     *
     * @param context    上下文对象
     * @param content    要显示的内容
     * @param positive   确认按钮显示的文字
     * @param negative   取消按钮显示的文字
     * @param onPosition 确认按钮的回调监听
     * @param onNegative 取消按钮的回调监听
     * @return 返回dialog
     */
    public static AlertDialog showTwoButtonDialog(Context context,
                                                  String content, String positive, String negative,
                                                  final ConfirmListener onPosition, final CancelListener onNegative) {
        // 0 means no header icon.
        return showTwoButtonDialog(context, content, positive, negative, onPosition, onNegative, 0);
    }

    /**
     * 显示2个按钮对话框
     *
     * @param context     上下文对象
     * @param content     要显示的内容
     * @param positive    确认按钮显示的文字
     * @param negative    取消按钮显示的文字
     * @param onPosition  确认按钮的回调监听
     * @param onNegative  取消按钮的回调监听
     * @param otherResID  页面头部显示的小图标
     * @return dialog
     */
    public static AlertDialog showTwoButtonDialog(Context context,
                                                  String content, String positive, String negative,
                                                  final ConfirmListener onPosition, final CancelListener onNegative, int otherResID) {
        final AlertDialog dialog = new AlertDialog.Builder(context, R.style.NormalDialogTheme).create();

        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        View mContentView = LayoutInflater.from(context).inflate(R.layout.dialog_normal_2, null);

        // Only a positive resource id sets the header image; otherwise the layout's own image
        // stays.
        if (otherResID > 0) {
            ImageView topBg = (ImageView) mContentView.findViewById(R.id.iv_dialog_top);
            topBg.setImageResource(otherResID);
        }

        TextView contentText = ((TextView) mContentView.findViewById(R.id.tv_content));
        // Texts are set as given, so null shows empty text rather than a layout default.
        contentText.setText(content);

        TextView positiveButton = ((TextView) mContentView.findViewById(R.id.tv_positive));
        positiveButton.setText(positive);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                if (onPosition != null) {
                    onPosition.onConfirm();
                }
            }
        });

        TextView negativeButton = ((TextView) mContentView.findViewById(R.id.tv_negative));
        negativeButton.setText(negative);
        negativeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                if (onNegative != null) {
                    onNegative.onCancel();
                }
            }
        });

        dialog.show();
        dialog.getWindow().setContentView(mContentView);
        dialog.getWindow().setGravity(Gravity.CENTER);

        return dialog;
    }

    /**
     * 一般等待圈的加载窗口
     * @param context 上下文对象
     * @return 返回窗口
     */
    public static Dialog showLoadingDialog(Context context) {
        // Uses the loading_dialog style; the overload below accepts any theme.
        return new LoadingDialog(context, R.style.loading_dialog);
    }

    /**
     * 一般等待圈的加载窗口
     * @param context 上下文对象
     * @param theme  样式
     * @return 返回窗口
     */
    public static Dialog showLoadingDialog(Context context, int theme) {
        return new LoadingDialog(context, theme);
    }

    /**
     * 显示上传中的dialog
     * @param context 上下文对象
     */
    public static Dialog showUploadingDialog(Context context) {
        // Cancelable by back or an outside tap; it is returned so the caller can dismiss it when
        // the upload ends.
        final AlertDialog dialog = new AlertDialog.Builder(context, R.style.alertDialog).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        View mContentView = LayoutInflater.from(context).inflate(R.layout.dialog_uploading_view, null);
        dialog.show();
        // Set on the dialog rather than on its window, again after show().
        dialog.setContentView(mContentView);
        return dialog;
    }


    /**
     * 显示视频压缩中的弹窗
     */
    public static VideoCompressDialog showProgressDialog(Context context) {
        // Shown here before it is returned.
        VideoCompressDialog dialog = new VideoCompressDialog(context, R.style.video_compress_progress_dialog);
        dialog.show();
        return dialog;
    }
}
