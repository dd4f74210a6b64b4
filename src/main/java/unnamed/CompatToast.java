/*
 * Replaces the Handler inside a Toast's inner object with a ToastHandler that catches exceptions
 * thrown while it handles messages. The static block looks up both fields by reflection once, and
 * hookHandler reads and swaps them on a given toast.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.xmiles.vipgift.StringDecoder;

import java.lang.reflect.Field;

public class CompatToast extends Toast {
    private static Field tnField;
    private static Field handlerField;

    static {
        try {
            (CompatToast.tnField = Toast.class.getDeclaredField(StringDecoder.decode(""))).setAccessible(true);
            (CompatToast.handlerField = CompatToast.tnField.getType().getDeclaredField(StringDecoder.decode(""))).setAccessible(true);
        }
        catch (Exception ex) {}
    }

    public CompatToast(final Context context) {
        super(context);
    }

    public static void hookHandler(final Toast toast) {
        try {
            final Object tn = CompatToast.tnField.get(toast);
            final Handler handler = (Handler)CompatToast.handlerField.get(tn);
            CompatToast.handlerField.set(tn, new ToastHandler(handler));
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
