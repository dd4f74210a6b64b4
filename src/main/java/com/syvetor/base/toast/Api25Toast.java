/*
 * Replaces the message Handler held inside a Toast with a ToastHandler that wraps the original,
 * using reflection. A static initializer looks up two private fields once per class load: one
 * declared on Toast, and a Handler field on that field's type. injectHandler then reads the
 * handler from a given toast instance and replaces it.
 */
package com.syvetor.base.toast;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.syvetor.vipgift.StringDecryptor;

import java.lang.reflect.Field;

import unnamed.ToastHandler;

public class Api25Toast extends Toast {
    private static Field tnField;
    private static Field handlerField;

    static {
        // Any lookup failure is swallowed and leaves the fields null, so injectHandler then throws
        // and catches an exception.
        try {
            tnField = Toast.class.getDeclaredField(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            tnField.setAccessible(true);
            // The second field is searched on the declared type of the first field, not on Toast.
            handlerField = tnField.getType().getDeclaredField(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            handlerField.setAccessible(true);
        } catch (Exception e) {
        }
    }

    public Api25Toast(Context context) {
        super(context);
    }

    // Replaces the toast's internal handler with a wrapper around the original one
    public static void injectHandler(Toast toast) {
        try {
            Object tn = tnField.get(toast);
            Handler originShowHandler = (Handler) handlerField.get(tn);
            handlerField.set(tn, new ToastHandler(originShowHandler));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
