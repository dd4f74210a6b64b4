/*
 * Shows text in one shared Toast reused for every message, so a new message replaces the previous
 * text instead of stacking toasts. The toast is created on the first call from the application
 * context, and on API 25 Api25Toast injects a handler into it. makeToast and makeToastFromResource
 * instead return a new Toast on each call, with the same API 25 step.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.widget.Toast;

import com.syvetor.base.toast.Api25Toast;

public class ToastUtils {
    private static Toast toast;

    public static void showToast(final Context context, final String message) {
        // false means the runnable runs at once on the main thread and is posted there from any
        // other thread.
        ThreadHelper.postToMainThread(new Runnable() {
            @Override
            public void run() {
                // Double check under the class lock; the toast is created with empty text and the
                // real message is set below.
                if (ToastUtils.toast == null) {
                    synchronized (ToastUtils.class) {
                        if (ToastUtils.toast == null) {
                            // The application context keeps the cached toast from holding on to
                            // the caller's context.
                            ToastUtils.toast = Toast.makeText(context.getApplicationContext(), "", Toast.LENGTH_LONG);
                            // Only API 25 (N_MR1) gets the handler injection.
                            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
                                Api25Toast.injectHandler(ToastUtils.toast);
                            }
                        }
                    }
                }
                // The duration is reset on each call because the shared toast keeps the last one
                // set.
                ToastUtils.toast.setDuration(Toast.LENGTH_LONG);
                ToastUtils.toast.setText(message);
                ToastUtils.toast.show();
            }
        }, false);
    }

    public static void showToastWithDuration(final Context context, final String message, final boolean longDuration) {
        ThreadHelper.postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (ToastUtils.toast == null) {
                    synchronized (ToastUtils.class) {
                        if (ToastUtils.toast == null) {
                            // The duration given here is set again below on every call, including
                            // the first.
                            ToastUtils.toast = Toast.makeText(context.getApplicationContext(), "", longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
                            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
                                Api25Toast.injectHandler(ToastUtils.toast);
                            }
                        }
                    }
                }
                ToastUtils.toast.setDuration(longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
                ToastUtils.toast.setText(message);
                ToastUtils.toast.show();
            }
        }, false);
    }

    public static Toast makeToast(final Context context, final CharSequence charSequence, final int duration) {
        final Toast newToast = Toast.makeText(context, charSequence, duration);
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            Api25Toast.injectHandler(newToast);
        }
        return newToast;
    }

    public static Toast makeToastFromResource(final Context context, final int resId, final int duration) {
        // getText resolves the resource as a CharSequence, keeping any styling in it.
        return makeToast(context, context.getResources().getText(resId), duration);
    }
}
