/*
 * Asks for a password, wraps the entry between two decrypted strings, hashes it and compares the
 * lower-case hash with a stored decrypted value; on a match it calls the listener's onCheckCorrect
 * and closes. Back and outside touches are disabled, so only the two buttons end the dialog.
 */
package com.syvetor.main.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;

import com.syvetor.base.utils.HashUtils;
import com.syvetor.base.utils.ToastHelper;
import com.syvetor.business.dialog.AnimationDialog;
import com.syvetor.main.R;
import com.syvetor.vipgift.StringDecryptor;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class PasswordDialog extends AnimationDialog {
    private PasswordCheckListener onBtnClickListener;

    public PasswordDialog(Context context, PasswordCheckListener listener) {
        super(context);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        onBtnClickListener = listener;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.layout_password_dialog;
    }

    @Override
    protected void init() {
        EditText editText = findViewById(R.id.password_et);
        findViewById(R.id.confirm_btn).setOnClickListener(view -> {
            // Empty input shows a toast and skips the hash check entirely.
            if (TextUtils.isEmpty(editText.getText())) {
                ToastHelper.show(getContext(), StringDecryptor.decrypt(new byte[0], new byte[0]));
            } else {
                String encrypt = getEncrypt(editText.getText().toString());
                if (StringDecryptor.decrypt(new byte[0], new byte[0]).equals(encrypt)) {
                    // Without a listener the dialog stays open even after a correct password.
                    if (onBtnClickListener != null) {
                        onBtnClickListener.onCheckCorrect();
                        dismiss();
                    }
                }else{
                    ToastHelper.show(getContext(), StringDecryptor.decrypt(new byte[0], new byte[0]));
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        findViewById(R.id.cancel_btn).setOnClickListener(view -> {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    /**
     * Both the input and the resulting hash are lower-cased, so the check ignores letter case:
     * entering "Abc" or "abc" yields the same hash and the same outcome.
     */
    private String getEncrypt(String target) {
        String origin = StringDecryptor.decrypt(new byte[0], new byte[0]) + target.toLowerCase() + StringDecryptor.decrypt(new byte[0], new byte[0]);
        return HashUtils.hash(origin).toLowerCase();
    }

    public interface PasswordCheckListener {
        void onCheckCorrect();
    }
}
