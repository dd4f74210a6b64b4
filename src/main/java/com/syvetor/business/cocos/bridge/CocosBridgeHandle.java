/*
 * Dispatches bridge calls by name, through reflection, to one statically bound bridge object and
 * routes callback values back to script. bindBridge must run first; until it does, or after
 * recycle clears both static fields, call returns an empty string. call looks up a method taking a
 * JSONObject, plus a CompletionHandler when a callback key is given, invokes it and returns its
 * result as a string. Callback values are URL-encoded, formatted into a script with the callback
 * key and queued on the GL surface's thread for the Cocos service to evaluate.
 */
package com.syvetor.business.cocos.bridge;

import android.opengl.GLSurfaceView;
import android.text.TextUtils;

import com.syvetor.vipgift.StringDecryptor;

import java.lang.reflect.Method;
import java.net.URLEncoder;

import org.json.JSONObject;

import unnamed.AppContextHolder;

import wendu.dsbridge.CompletionHandler;

public class CocosBridgeHandle {

    private static final String TAG = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    /**
     * Process-wide dispatch target, replaced by each bindBridge call and cleared by recycle.
     */
    private static Object sCocosBridgeObj;
    /**
     * Surface whose GL thread runs callback scripts; while it is null, callback values are
     * dropped.
     */
    private static GLSurfaceView sCocos2dxGLSurfaceView;

    public static void bindBridge(Object bridge, GLSurfaceView cocos2dxGLSurfaceView) {
        sCocosBridgeObj = bridge;
        sCocos2dxGLSurfaceView = cocos2dxGLSurfaceView;
    }

    public static String call(String methodName, String jsonStr, String callBackKey) {
        // No bound bridge or an empty method name gives an empty string, the same result as any
        // failure below.
        if (sCocosBridgeObj == null || TextUtils.isEmpty(methodName)) {
            return "";
        }

        Class<?> clazz = sCocosBridgeObj.getClass();
        try {
            // A non-empty callBackKey selects the two-argument (JSONObject, CompletionHandler)
            // signature.
            boolean needCallback = !TextUtils.isEmpty(callBackKey);
            // Malformed JSON throws here, and the outer catch turns that into an empty result.
            JSONObject params = new JSONObject(jsonStr);
            Method method;
            CompletionHandler handler = null;
            if (needCallback) {
                try {
                    // getDeclaredMethod finds only methods declared on the bridge object's own
                    // class, not inherited ones.
                    method = clazz.getDeclaredMethod(methodName, JSONObject.class, CompletionHandler.class);
                    final String finalCallBackKey = callBackKey;
                    handler = new CompletionHandler<String>() {
                        @Override
                        public void complete(String s) {
                            // Final values and progress updates both go through sendCallback, so
                            // the script receives them the same way.
                            sendCallback(s, true);
                        }

                        @Override
                        public void complete() {
                            // A completion without a value sends an empty string.
                            this.complete("");
                        }

                        @Override
                        public void setProgressData(String s) {
                            sendCallback(s, false);
                        }

                        private void sendCallback(String value, boolean complete) {
                            try {
                                // A null value is encoded as an empty string, and the encoded text
                                // then passes through a replaceAll whose pattern and replacement
                                // come from StringDecryptor.
                                String encodeResult = URLEncoder.encode(value == null ? "" : value,
                                                StringDecryptor.decrypt(new byte[]{}, new byte[]{}))
                                        .replaceAll(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                                                StringDecryptor.decrypt(new byte[]{}, new byte[]{}));

                                // The format string receives the callback key first and the
                                // encoded value second.
                                final String javascript = String.format(
                                        StringDecryptor.decrypt(new byte[]{}, new byte[]{}), finalCallBackKey, encodeResult);
                                // 在GL线程中执行回调
                                if(sCocos2dxGLSurfaceView != null){
                                    // The script is queued for the GL thread rather than run on
                                    // the calling thread.
                                    sCocos2dxGLSurfaceView.queueEvent(() -> evaluateJs(javascript));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        private static void evaluateJs(String script) {
                            AppContextHolder.getInstance().getCocosService()
                                    .evaluateScript(script);
                        }
                    };
                } catch (Exception e) {
                    // With no callback-taking overload, call falls back to the one-argument method
                    // and never uses the handler; if that lookup also fails, the outer catch
                    // returns an empty string.
                    e.printStackTrace();
                    method = clazz.getDeclaredMethod(methodName, JSONObject.class);
                    needCallback = false;
                }
            } else {
                method = clazz.getDeclaredMethod(methodName, JSONObject.class);
            }

            // Lets private bridge methods be invoked.
            method.setAccessible(true);

            Object result =
                    needCallback
                            ?
                            // 有回调写法
                            method.invoke(sCocosBridgeObj, params, handler)
                            : method.invoke(sCocosBridgeObj, params);
            // Void methods make invoke return null, which becomes an empty string.
            return result == null ? "" : result.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Drops both static references, so later call invocations return an empty string until
     * bindBridge runs again.
     */
    public static void recycle() {
        sCocosBridgeObj = null;
        sCocos2dxGLSurfaceView = null;
    }
}
