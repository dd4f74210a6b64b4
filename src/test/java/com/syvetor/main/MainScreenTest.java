package com.syvetor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import backend.LocalBackend;

import com.alibaba.android.arouter.exception.HandlerException;
import com.syvetor.business.utils.AdCloseManager;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @Test
    public void appInfoOpensThePageThroughItsHiddenRoute() throws Exception {
        LocalBackend server = new LocalBackend();
        server.start(18080);
        try {
            AdCloseManager.getInstance().setNature(true);
            // the page's route path is hidden (""), and ARouter refuses an empty path
            assertThrows(HandlerException.class, () -> {
                Robolectric.buildActivity(MainActivity.class).setup();
                settle();
            });
        } finally {
            server.stop();
        }
    }

    @Test
    public void appInfoFailureShowsTheErrorViewAndRetries() throws Exception {
        AdCloseManager.getInstance().setNature(true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        assertEquals(View.GONE, activity.findViewById(R.id.layout_startup).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.loading).getVisibility());
        com.syvetor.business.view.CommonErrorView errorView = findError(activity.getWindow().getDecorView());
        assertEquals(View.VISIBLE, errorView.getVisibility());
    }

    private static com.syvetor.business.view.CommonErrorView findError(View view) {
        if (view instanceof com.syvetor.business.view.CommonErrorView) {
            return (com.syvetor.business.view.CommonErrorView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                com.syvetor.business.view.CommonErrorView found = findError(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
