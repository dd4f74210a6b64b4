/*
 * Holds the texts and the listener in fields that onCreate copies into its layout when the dialog
 * is first shown. Every setter must therefore run before the first show, since later calls never
 * reach the views.
 */
package com.syvetor.business.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.syvetor.business.R;

/**
 * Asks the user to confirm: a title, a text, and confirm and cancel buttons.
 */
public class CommonConfirmDialog extends Dialog {

    public interface OnButtonClickListener {
        void onConfirm();

        void onCancel();
    }

    private String title;
    private String content;
    private String confirmText;
    private String cancelText;
    /**
     * When null, both buttons do nothing.
     */
    private OnButtonClickListener listener;

    public CommonConfirmDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.business_common_confirm_dialog);
        ((TextView) findViewById(R.id.confirm_dialog_title)).setText(title);
        ((TextView) findViewById(R.id.confirm_dialog_content)).setText(content);
        TextView confirm = findViewById(R.id.confirm_dialog_confirm);
        TextView cancel = findViewById(R.id.confirm_dialog_cancel);
        // A null or empty text keeps the button text from the layout.
        if (confirmText != null && !confirmText.isEmpty()) {
            confirm.setText(confirmText);
        }
        if (cancelText != null && !cancelText.isEmpty()) {
            cancel.setText(cancelText);
        }
        // Neither click closes the dialog; the listener must dismiss it when it should go.
        confirm.setOnClickListener(v -> {
            if (listener != null) {
                listener.onConfirm();
            }
        });
        cancel.setOnClickListener(v -> {
            if (listener != null) {
                listener.onCancel();
            }
        });
    }

    public void setTitleText(String title) {
        this.title = title;
    }

    public void setContentText(String content) {
        this.content = content;
    }

    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        this.listener = listener;
    }
}
