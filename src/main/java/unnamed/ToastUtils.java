package unnamed;

import android.content.Context;
import android.os.Build;
import android.widget.Toast;

import com.syvetor.base.toast.Api25Toast;

public class ToastUtils {
    private static Toast toast;

    public static void showToast(final Context context, final String s) {
        ThreadHelper.postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (ToastUtils.toast == null) {
                    synchronized (ToastUtils.class) {
                        if (ToastUtils.toast == null) {
                            ToastUtils.toast = Toast.makeText(context.getApplicationContext(), "", Toast.LENGTH_LONG);
                            if (Build.VERSION.SDK_INT == 25) {
                                Api25Toast.injectHandler(ToastUtils.toast);
                            }
                        }
                    }
                }
                ToastUtils.toast.setDuration(Toast.LENGTH_LONG);
                ToastUtils.toast.setText(s);
                ToastUtils.toast.show();
            }
        }, false);
    }

    public static void showToastWithDuration(final Context context, final String s, final boolean b) {
        ThreadHelper.postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (ToastUtils.toast == null) {
                    synchronized (ToastUtils.class) {
                        if (ToastUtils.toast == null) {
                            ToastUtils.toast = Toast.makeText(context.getApplicationContext(), "", b ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
                            if (Build.VERSION.SDK_INT == 25) {
                                Api25Toast.injectHandler(ToastUtils.toast);
                            }
                        }
                    }
                }
                ToastUtils.toast.setDuration(b ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
                ToastUtils.toast.setText(s);
                ToastUtils.toast.show();
            }
        }, false);
    }

    public static Toast makeToast(final Context context, final CharSequence charSequence, final int n) {
        final Toast text = Toast.makeText(context, charSequence, n);
        if (Build.VERSION.SDK_INT == 25) {
            Api25Toast.injectHandler(text);
        }
        return text;
    }

    public static Toast makeToastFromResource(final Context context, final int n, final int n2) {
        return makeToast(context, context.getResources().getText(n), n2);
    }
}
