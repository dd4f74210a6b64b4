/*
 * Small working replacement for DSBridge's DWebView (not served): a WebView with one registered object whose
 * methods the page's script calls by name through the "_dsbridge" interface. The script passes the method's name
 * and its argument as JSON; a callback name under "_dscbstub" means it waits for the answers of a
 * CompletionHandler, which go back to the script as calls of that callback. The return value is the call's result.
 */
package wendu.dsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

public class DWebView extends WebView {

    public static final String BRIDGE_NAME = "_dsbridge";
    public static final String CALLBACK_KEY = "_dscbstub";
    private static final String TAG = "DWebView";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Object javascriptInterface;

    public DWebView(Context context) {
        super(context);
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Registers the object whose {@link JavascriptInterface} methods the page's script may call.
     */
    public void setJavascriptInterface(Object object) {
        javascriptInterface = object;
        addJavascriptInterface(new Bridge(), BRIDGE_NAME);
    }

    private void answer(String callback, String value, boolean done) {
        String script = callback + "(" + JSONObject.quote(value == null ? "" : value) + "," + done + ")";
        if (Looper.myLooper() == Looper.getMainLooper()) {
            evaluateJavascript(script, null);
        } else {
            mainHandler.post(() -> evaluateJavascript(script, null));
        }
    }

    /**
     * What the page's script reaches as window._dsbridge.
     */
    public class Bridge {

        @JavascriptInterface
        public String call(String methodName, String args) {
            Object target = javascriptInterface;
            if (target == null) {
                return "";
            }
            try {
                JSONObject arg = new JSONObject(args == null || args.isEmpty() ? "{}" : args);
                String callback = arg.has(CALLBACK_KEY) ? arg.getString(CALLBACK_KEY) : null;
                arg.remove(CALLBACK_KEY);
                Object result;
                if (callback != null) {
                    Method method = find(target, methodName, JSONObject.class, CompletionHandler.class);
                    result = method.invoke(target, arg, new ScriptHandler(callback));
                } else {
                    Method method = find(target, methodName, JSONObject.class);
                    result = method.invoke(target, arg);
                }
                return result == null ? "" : result.toString();
            } catch (InvocationTargetException e) {
                Log.e(TAG, "call " + methodName + " failed", e.getCause());
            } catch (JSONException | ReflectiveOperationException e) {
                Log.e(TAG, "no such call: " + methodName, e);
            }
            return "";
        }

        private Method find(Object target, String name, Class<?>... types) throws NoSuchMethodException {
            Method method = target.getClass().getMethod(name, types);
            if (!method.isAnnotationPresent(JavascriptInterface.class)) {
                throw new NoSuchMethodException(name + " is not a JavascriptInterface method");
            }
            return method;
        }
    }

    private class ScriptHandler implements CompletionHandler<Object> {

        private final String callback;

        ScriptHandler(String callback) {
            this.callback = callback;
        }

        @Override
        public void complete(Object retValue) {
            answer(callback, retValue == null ? null : retValue.toString(), true);
        }

        @Override
        public void complete() {
            answer(callback, null, true);
        }

        @Override
        public void setProgressData(Object value) {
            answer(callback, value == null ? null : value.toString(), false);
        }
    }
}
