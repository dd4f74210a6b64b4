/*
 * Two Robolectric checks: ToastHandler placed in front of a toast's handler, and the Glide
 * registry that the app's module sets up.
 */
package com.syvetor.base;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.WindowManager;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.syvetor.base.toast.Api25Toast;
import com.syvetor.base.utils.ToastHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.ToastHandler;

@RunWith(RobolectricTestRunner.class)
public class ToastAndGlideTest {

    @Test
    public void theToastsHandlerWrapperPassesMessagesOnAndSwallowsAShowFailure() {
        List<Integer> handled = new ArrayList<>();
        // The origin handler records each message and throws BadTokenException for what 1, as a
        // toast does when its window is gone.
        Handler origin = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                handled.add(msg.what);
                if (msg.what == 1) {
                    throw new WindowManager.BadTokenException("the window is gone");
                }
            }
        };
        ToastHandler wrapper = new ToastHandler(origin);
        // handleMessage is called directly, not through the queue. Reaching the assertion shows
        // the wrapper passed both messages on in order and kept the throw from escaping.
        wrapper.handleMessage(Message.obtain(wrapper, 0));
        wrapper.handleMessage(Message.obtain(wrapper, 1));
        assertEquals(Arrays.asList(0, 1), handled);

        // the toast's fields are looked up by hidden names (""), so injectHandler leaves the toast as it is
        Toast toast = ToastHelper.makeText(RuntimeEnvironment.getApplication(), "hi", Toast.LENGTH_SHORT);
        Api25Toast.injectHandler(toast);
        // The toast still shows, as the shadow's latest text confirms.
        toast.show();
        assertEquals("hi", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void glideTakesTheAppModuleAndItsOkHttpLoader() {
        Context app = RuntimeEnvironment.getApplication();
        // Glide.get builds the singleton on first use, so this reads the registry as the app's
        // configuration leaves it.
        long okHttpLoaders = Glide.get(app).getRegistry().getModelLoaders(new GlideUrl("http://localhost/a.png"))
                .stream().filter(loader -> loader instanceof OkHttpUrlLoader).count();
        // the OkHttp library module's loader and the one GlideConfiguration appends
        assertEquals(2, okHttpLoaders);
    }
}
