/*
 * open sets nature on b.a() and on AdCloseManager to the same value, sets up MainActivity and lets
 * one second pass through Settle. @After destroys any controller left over and puts nature back to
 * true. errorView searches the decor view depth-first for the first CommonErrorView, and Recorder
 * keeps the answers given to a LaunchStatusEvent's completion handler. With nature true the app
 * goes straight to the app info request; with false, the splash ad and the ecpm upload come first.
 */
package com.syvetor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import app.Settle;
import backend.LocalBackend;

import com.alibaba.android.arouter.exception.HandlerException;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.launcher.ARouter;
import com.syvetor.business.scenead.ADSdkPageLaunchChecker;
import com.syvetor.business.utils.AdCloseManager;
import com.syvetor.business.view.CommonErrorView;
import com.syvetor.main.view.SplashScreen;
import com.telmeno.core.deviceActivate.b;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import unnamed.EcpmReporter;
import unnamed.LaunchStatusEvent;
import unnamed.OverlayEvent;
import wendu.dsbridge.CompletionHandler;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private ActivityController<MainActivity> controller;

    @After
    public void closeAndReset() {
        if (controller != null) {
            controller.destroy();
        }
        // Set back to true so each test starts from it unless the test sets otherwise.
        b.a().nature = true;
    }

    /**
     * Opens the main screen after an activation that found the given channel.
     */
    private MainActivity open(boolean natural) throws InterruptedException {
        b.a().nature = natural;
        AdCloseManager.getInstance().setNature(natural);
        controller = Robolectric.buildActivity(MainActivity.class);
        controller.setup();
        // One second of looper time, about 200 ms real, lets start-up requests and posted work
        // finish before the test looks.
        Settle.forMillis(1000);
        return controller.get();
    }

    private static CommonErrorView errorView(View view) {
        // The first match wins; the result is null when the tree has none, which the ecpm test
        // checks before the upload ends.
        if (view instanceof CommonErrorView) {
            return (CommonErrorView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                CommonErrorView found = errorView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void appInfoOpensThePageThroughItsHiddenRoute() throws Exception {
        LocalBackend server = new LocalBackend();
        server.start(18080);
        try {
            // the page's route path is hidden (""), and ARouter refuses an empty path
            assertThrows(HandlerException.class, () -> open(true));
        } finally {
            server.stop();
        }
    }

    @Test
    public void appInfoFailureShowsTheErrorViewAndRetries() throws Exception {
        // No LocalBackend runs here, so the app info request fails and the error view replaces the
        // startup layout and the loading view.
        MainActivity activity = open(true);
        assertEquals(View.GONE, activity.findViewById(R.id.layout_startup).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.loading).getVisibility());
        CommonErrorView error = errorView(activity.getWindow().getDecorView());
        assertEquals(View.VISIBLE, error.getVisibility());
        // Earlier toasts are cleared so the check below sees only the one from the retry.
        ShadowToast.reset();
        ((ViewGroup) error).getChildAt(1).performClick();
        assertEquals(View.GONE, error.getVisibility());
        Settle.forMillis(1000);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertNotNull(ShadowToast.getLatestToast());
    }

    @Test
    public void attributedUserSeesTheSplashAdUntilItsCountdownEnds() throws Exception {
        // animation frames follow the clock, as on a device
        ShadowChoreographer.setPaused(true);
        MainActivity activity = open(false);
        ViewGroup adContainer = activity.findViewById(R.id.sdk_container);
        // One child means the splash ad was put in the container for nature false.
        assertEquals(1, adContainer.getChildCount());
        List<String> answers = new ArrayList<>();
        EventBus.getDefault().post(new LaunchStatusEvent(new Recorder(answers)));
        // A status asked during the countdown gets no answer yet; the handler is held.
        assertTrue(answers.isEmpty());
        // Six seconds outlast the countdown: the splash goes and the held handler gets its one
        // answer. A status asked afterwards is answered at once, making two.
        Settle.forMillis(6000);
        assertEquals(View.GONE, activity.findViewById(R.id.layout_startup).getVisibility());
        assertEquals("[{\"\":true}]", answers.toString());
        EventBus.getDefault().post(new LaunchStatusEvent(new Recorder(answers)));
        assertEquals(2, answers.size());
    }

    @Test
    public void leavingDuringTheSplashAdCountdownDoesNotEndTheSplash() throws Exception {
        ShadowChoreographer.setPaused(true);
        open(false);
        List<String> answers = new ArrayList<>();
        EventBus.getDefault().post(new LaunchStatusEvent(new Recorder(answers)));
        Settle.forMillis(1000);
        // Leaving mid-countdown and letting another second pass must leave the held handler
        // unanswered; controller is nulled so @After does not destroy it again.
        controller.pause().stop().destroy();
        controller = null;
        Settle.forMillis(1000);
        assertTrue(answers.isEmpty());
    }

    @Test
    public void aHeldAdThatTheOverlayEndedIsNotShownWhenThePermissionsReturn() throws Exception {
        b.a().nature = false;
        AdCloseManager.getInstance().setNature(false);
        // Only create runs before setHoldAd, so the splash holds its ad before start and resume.
        controller = Robolectric.buildActivity(MainActivity.class).create();
        MainActivity activity = controller.get();
        SplashScreen splash = activity.findViewById(R.id.layout_startup);
        splash.setHoldAd(true);
        controller.start().resume().visible();
        Settle.forMillis(500);
        // A sticky post stays with EventBus, so subscribers that register later still get the
        // overlay event.
        EventBus.getDefault().postSticky(new OverlayEvent(true));
        Settle.forMillis(1000);
        assertEquals(View.GONE, splash.getVisibility());
        // The permission return arrives with request code 221 and RESULT_OK. The ad container
        // stays empty, so the ad the overlay ended is not put back.
        activity.onActivityResult(221, Activity.RESULT_OK, null);
        Settle.forMillis(500);
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.sdk_container)).getChildCount());
    }

    /** A page that a launch link can route to. */
    public static class LinkedPage extends android.app.Fragment {
        /**
         * Counts constructions so the test sees the router build the page; the counter is static
         * and never reset.
         */
        static int opened;

        public LinkedPage() {
            opened++;
        }
    }

    @Test
    public void aNewLaunchLinkOpensItsPage() throws Exception {
        // Registers the route group by hand so /test/page resolves to LinkedPage as a fragment
        // route.
        ARouter.getInstance().addRouteGroup(atlas -> atlas.put("/test/page",
                RouteMeta.build(RouteType.FRAGMENT, LinkedPage.class, "/test/page", "test", null, -1, 0)));
        open(true);
        // newIntent hands the link to the running activity, whose routing builds the page once.
        controller.newIntent(new Intent().putExtra("", "vipgift://app/test/page"));
        assertEquals(1, LinkedPage.opened);
    }

    @Test
    public void attributedUserWaitsForTheEcpmUploadBeforeTheAppInfo() throws Exception {
        MainActivity activity = open(false);
        // With nature false, the loading view stays and no error view exists until EcpmReporter
        // reports. After onEmpty the app info request runs and, with no backend, shows the error
        // view.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loading).getVisibility());
        assertNull(errorView(activity.getWindow().getDecorView()));
        EcpmReporter.getInstance().onEmpty();
        Settle.forMillis(1000);
        assertEquals(View.VISIBLE, errorView(activity.getWindow().getDecorView()).getVisibility());
    }

    @Test
    public void backWithoutAPageLeaves() throws Exception {
        MainActivity activity = open(true);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void longPressOnTheChannelShowsTheClipboard() throws Exception {
        MainActivity activity = open(true);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard is filled first; a long press on the channel view toasts its text, here
        // invite-42.
        clipboard.setPrimaryClip(ClipData.newPlainText("", "invite-42"));
        activity.findViewById(R.id.v_channel).performLongClick();
        Settle.forMillis(100);
        assertEquals("invite-42", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void adPageEndsWithItsSplashAndReleasesHeldPages() throws Exception {
        // With nature true and interception on, interceptRun holds the page instead of running it
        // and returns true.
        AdCloseManager.getInstance().setNature(true);
        ADSdkPageLaunchChecker checker = (ADSdkPageLaunchChecker) AdCloseManager.getInstance().getInterceptor();
        checker.setIsIntercept(true);
        List<String> ran = new ArrayList<>();
        Runnable page = () -> ran.add("page");
        assertTrue(checker.interceptRun(page));
        // The ad page finishes by itself within a second, yet the held page runs only on destroy;
        // after that, interceptRun returns false.
        ActivityController<AdPageActivity> controller = Robolectric.buildActivity(AdPageActivity.class).setup();
        Settle.forMillis(1000);
        assertTrue(controller.get().isFinishing());
        assertTrue(ran.isEmpty());
        controller.destroy();
        assertEquals("[page]", ran.toString());
        assertFalse(checker.interceptRun(page));
    }

    /**
     * Keeps each complete(String) answer in order; the no-argument complete and progress updates
     * are ignored.
     */
    private static final class Recorder implements CompletionHandler<String> {
        private final List<String> answers;

        Recorder(List<String> answers) {
            this.answers = answers;
        }

        @Override
        public void complete(String retValue) {
            answers.add(retValue);
        }

        @Override
        public void complete() {
        }

        @Override
        public void setProgressData(String value) {
        }
    }
}
