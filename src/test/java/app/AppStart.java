/*
 * start keeps a LocalBackend running for the whole walk and stops it in finally. Meanwhile it
 * follows the chain of activities: launch sets one up, idles it, reports it before and after
 * settle, and accepts a showing alert dialog. start then asks that activity for the next activity
 * it started. report and print turn a window's decor view into a log line of the texts gathered by
 * collect, plus a numbered PNG.
 */
package app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import backend.LocalBackend;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app as Android does (the Application, then the launcher activity from its intent), lets the screens
 * go on by themselves, accepts the privacy agreement where it is asked, and prints each screen reached with its
 * visible texts, saving a PNG of each under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /**
     * shot numbers the pictures in the order taken, so the files sort in screen order.
     */
    private final File screens = new File("target/screens");
    private int shot;

    @Test
    public void start() throws Exception {
        LocalBackend backend = new LocalBackend();
        // Port 18080 is the host that getHost answers with in CocosBridgeTest.
        backend.start(18080);
        try {
            screens.mkdirs();
            // animation frames follow the clock, as on a device
            ShadowChoreographer.setPaused(true);
            android.content.Context app = RuntimeEnvironment.getApplication();
            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity activity = launch(intent);
            // A null next intent ends the walk, so it stops at the first screen that starts
            // nothing.
            while (activity != null) {
                Intent next = shadowOf(activity).getNextStartedActivity();
                activity = next == null ? null : launch(next);
            }
        } finally {
            backend.stop();
        }
    }

    private Activity launch(Intent intent) throws Exception {
        // The class comes from the intent's component, so only explicit intents can be followed.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        try {
            // A throw during create, start or resume is printed rather than failing the test, so
            // the screen is still reported in the state it reached.
            controller.setup();
        } catch (RuntimeException e) {
            System.out.println("== the app threw: " + e);
        }
        Activity activity = controller.get();
        System.out.println("== started " + intent);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        report(activity);
        settle();
        report(activity);
        // Only the latest dialog is checked, and only a showing AlertDialog gets its positive
        // button clicked.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof AlertDialog && dialog.isShowing()) {
            report(dialog);
            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            settle();
            report(activity);
        }
        return activity;
    }

    private void settle() throws InterruptedException {
        // Forty rounds of 50 ms real sleep and 200 ms of looper time give about 2 s for background
        // threads and 8 s of main-thread time for timers and animations.
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            try {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            } catch (RuntimeException e) {
                System.out.println("== the app threw: " + e);
            }
        }
    }

    private void report(Activity activity) throws Exception {
        print(activity.getClass().getSimpleName() + (activity.isFinishing() ? " (finishing)" : ""),
                activity.getWindow().getDecorView());
    }

    private void report(Dialog dialog) throws Exception {
        print("dialog", dialog.getWindow().getDecorView());
    }

    private void print(String name, View root) throws Exception {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println("== screen: " + name + " " + texts);
        // A view that is not laid out has zero size, which Bitmap.createBitmap rejects, so such a
        // screen is logged without a picture.
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The file name is the two-digit shot number plus the name's first word: "MainActivity
            // (finishing)" taken as shot 3 gives 03-MainActivity.png.
            File file = new File(screens, String.format("%02d-%s.png", ++shot, name.split(" ")[0]));
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    private static void collect(View view, List<String> texts) {
        // INVISIBLE and GONE subtrees are skipped whole; empty TextViews are left out, and buttons
        // count as TextViews.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
