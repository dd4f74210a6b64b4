/*
 * Exercises small helpers of the unnamed package under Robolectric: preference-, JSON- and
 * MMKV-backed stores, a per-day record, a counter, a per-position statistics cache, two eCPM
 * reporters, a thread pool, a deep-link chain action and a material view holder. Each store test
 * writes through one instance and reads through a new one, which shows the value was persisted and
 * not held in the object. Some tests write the underlying preferences or MMKV entry directly with
 * the same arguments the helpers use, and expect the helper to see it. The ARPU test serves
 * LocalBackend data on port 18080 and rewrites the data file between calls.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.FileServer;

import backend.LocalBackend;

import com.tencent.mmkv.MMKV;
import com.telmeno.core.adcore.ad.adsources.zhike_ad.data.MaterialDto;
import com.telmeno.core.adcore.ad.statistics.bean.StatisticsAdBean;
import com.xmiles.sceneadsdk.adcore.ad.loader.AdLoader;
import com.xmiles.sceneadsdk.adcore.ad.source.AdSource;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The files from other versions that came into the build: stores, counters, reporters, the thread pool and the
 * deep-link action. Their names and keys are hidden (""), so the stores share one file and one key.
 */
@RunWith(RobolectricTestRunner.class)
public class OtherVersionFilesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Every loader has the source "source" and the position "position". Only the position type and
     * the eCPM vary, and these decide what the reporters pass on.
     */
    private static AdLoader loader(int positionType, double ecpm) {
        return new AdLoader(new AdSource("source"), "position", positionType, ecpm);
    }

    @Test
    public void aFlagIsOnUntilItIsTurnedOff() {
        // With nothing stored, the flag reads as enabled.
        assertTrue(new BooleanStore().isEnabled());
        new BooleanStore().setEnabled(false);
        assertFalse(new BooleanStore().isEnabled());
    }

    @Test
    public void textAndConfigAreKeptInTheSamePlace() {
        new StringStore().setStoredText("text");
        assertEquals("text", new StringStore().getStoredText());
        ConfigStore.getInstance(app).saveConfig("{\"a\":1}");
        assertEquals("{\"a\":1}", ConfigStore.getInstance(app).loadConfig());
    }

    @Test
    public void aJsonObjectIsKeptAndStoredTextThatIsNoJsonReadsAsNull() throws Exception {
        // With nothing stored, the result is an empty object, not null.
        assertEquals(0, new JsonStore().getJsonObject().length());
        new JsonStore().setJsonObject(new JSONObject().put("a", 1));
        assertEquals(1, new JsonStore().getJsonObject().getInt("a"));
        // This writes text that is not JSON under the same preferences name and key the store
        // uses. The next read must then give null rather than throw.
        new SharedPrefsHelper(app, "").putString("", "no json");
        assertNull(new JsonStore().getJsonObject());
    }

    @Test
    public void aTimestampOutlivesItsCache() {
        // With nothing stored, the result is 0. The value set next is read back through a new
        // instance.
        assertEquals(0, new TimedLongCache().getTimestamp());
        long now = System.currentTimeMillis();
        new TimedLongCache().setTimestamp(now);
        assertEquals(now, new TimedLongCache().getTimestamp());
    }

    @Test
    public void aShowIsRecordedForTheDayItHappened() {
        assertFalse(DailyShownRecord.isShownToday());
        DailyShownRecord.recordToday();
        assertTrue(DailyShownRecord.isShownToday());
        long yesterday = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(1);
        // Moving the stored time back one day must clear today's record. This shows the check
        // compares days, not merely whether an entry exists.
        app.getSharedPreferences("", Context.MODE_PRIVATE).edit().putLong("", yesterday).apply();
        assertFalse(DailyShownRecord.isShownToday());
    }

    @Test
    public void theCounterCountsUpAndKeepsItsCount() {
        // The count is read first rather than assumed to be zero, so the check holds whatever
        // count the MMKV store already had.
        long before = PersistentCounter.getInstance().get();
        PersistentCounter.getInstance().increment();
        assertEquals(before + 1, PersistentCounter.getInstance().get());
        // The raw MMKV read confirms where the count is kept and that it is stored as a long.
        assertEquals(before + 1, MMKV.mmkvWithID("").decodeLong("", 0));
    }

    @Test
    public void adStatisticsAreKeptByPosition() {
        StatisticsAdBean bean = new StatisticsAdBean();
        AdStatisticsCache.getInstance().put("position", bean);
        // The same object is returned, not a copy. An unknown position gives null.
        assertSame(bean, AdStatisticsCache.getInstance().get("position"));
        assertNull(AdStatisticsCache.getInstance().get(""));
    }

    @Test
    public void showsOfPositionTypes4And6AreCountedAcrossLaunches() {
        List<String> counts = new ArrayList<>();
        // A new reporter for each call shows the count outlives the instance. Type 6 reports "1",
        // type 5 reports nothing, and type 4 reports "2".
        new ShowCountReporter().reportEcpm(loader(6, 1), counts::add);
        new ShowCountReporter().reportEcpm(loader(5, 1), counts::add);
        new ShowCountReporter().reportEcpm(loader(4, 1), counts::add);
        assertEquals(Arrays.asList("1", "2"), counts);
    }

    @Test
    public void downloadPositionsReportTheirEcpm() {
        List<String> prices = new ArrayList<>();
        DownloadEcpmReporter reporter = new DownloadEcpmReporter();
        reporter.reportEcpm(loader(6, 12.5), prices::add);
        reporter.reportEcpm(loader(5, 7), prices::add);
        reporter.reportEcpm(loader(4, 3), prices::add);
        // Types 6 and 4 pass their eCPM on as a string, and type 5 is skipped. 3 becomes "3.0"
        // because the eCPM is a double.
        assertEquals(Arrays.asList("12.5", "3.0"), prices);
    }

    @Test
    public void aConfigRefreshUpdatesTheArpuOfATypeAlreadyCached() throws Exception {
        Path data = Files.createTempDirectory("backend");
        Path arpu = Files.createDirectories(data.resolve("api/ad")).resolve("arpu.json");
        Files.write(arpu, "{\"typeArpus\":[{\"positionType\":6,\"arpu\":\"1.5\"}]}".getBytes());
        LocalBackend server = new LocalBackend(data);
        server.start(18080);
        try {
            List<String> prices = new ArrayList<>();
            DownloadEcpmReporter reporter = new DownloadEcpmReporter();
            // With eCPM 0, the price comes from the backend's typeArpus. The first call fetches
            // it, so the result is awaited, and type 6 gives "1.5".
            reporter.reportEcpm(loader(6, 0), prices::add);
            FileServer.await(() -> prices.size() == 1);
            Files.write(arpu, ("{\"typeArpus\":[{\"positionType\":4,\"arpu\":\"3\"},"
                    + "{\"positionType\":6,\"arpu\":\"2.5\"}]}").getBytes());
            // Type 4 is not cached yet, so this call refetches the rewritten file. The refetch
            // gives "3", kept as the raw text, and also replaces type 6's value with "2.5".
            reporter.reportEcpm(loader(4, 0), prices::add);
            FileServer.await(() -> prices.size() == 2);
            // This call is not awaited, so the test expects the refreshed type 6 value to be
            // served from the cache at once.
            reporter.reportEcpm(loader(6, 0), prices::add);
            assertEquals(Arrays.asList("1.5", "3", "2.5"), prices);
        } finally {
            server.stop();
        }
    }

    @Test
    public void thePoolRunsTasksOnItsOwnThreads() throws Exception {
        CountDownLatch ran = new CountDownLatch(1);
        Thread[] runner = new Thread[1];
        // The one-element array carries the worker thread out of the task. countDown follows the
        // assignment, so the value is visible once await returns true.
        ThreadPoolManager.getInstance().getPool().execute(() -> {
            runner[0] = Thread.currentThread();
            ran.countDown();
        });
        assertTrue(ran.await(5, TimeUnit.SECONDS));
        assertNotEquals(Thread.currentThread(), runner[0]);
    }

    @Test
    public void launchByNameHandsEveryDeepLinkOn() {
        // the type it answers to is hidden (""), and an empty type is none: the next handler gets the link
        LaunchActivityByNameAction action = new LaunchActivityByNameAction();
        action.setNext(new AbstractChainHandler() {
            @Override
            public boolean canHandle(Context context, String deepLink) {
                return deepLink.contains("next");
            }
        });
        // The first link passes on to the anonymous handler, whose canHandle finds "next" in the
        // raw text, so handle returns true. The second link has no "next", so it returns false and
        // no activity starts.
        assertTrue(action.handle(app, "{\"\":\"\",\"next\":1}"));
        assertFalse(action.handle(app, "{\"\":\"name\"}"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aMaterialViewIsInflatedForItsHostWithoutJoiningIt() {
        FrameLayout container = new FrameLayout(app);
        AdContainer host = new AdContainer() {
            public void refresh() {
            }

            public ViewGroup getContainer() {
                return container;
            }

            public Context getContext() {
                return app;
            }

            public void close() {
            }
        };
        BaseMaterialViewHolder holder = new BaseMaterialViewHolder(host) {
            protected int getLayoutId() {
                // This platform layout's root is the TextView with id text1. That is why
                // findView(text1) must return the holder's root view.
                return android.R.layout.simple_list_item_1;
            }

            protected void initViews() {
            }

            public void bindMaterial(MaterialDto material) {
            }

            public void setProgress(int progress) {
            }
        };
        assertSame(holder.getView(), holder.findView(android.R.id.text1));
        // The view is inflated with the host's context but never added to its container.
        assertEquals(0, container.getChildCount());
        holder.release();
        // host is read directly from this test's package, and release must clear it to null.
        assertNull(holder.host);
    }
}
