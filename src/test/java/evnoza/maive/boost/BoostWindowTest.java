/*
 * Checks which running processes count as apps to close and what the boost overlay shows. It uses
 * real sleeping OS processes renamed to package names, so RunningApps finds them. setUp boots the
 * device, gives four packages a launcher entry and starts six processes, and tearDown destroys
 * them. It needs bash and a Linux /proc.
 */
package evnoza.maive.boost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.jaredrummler.android.processes.models.AndroidAppProcess;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import evnoza.maive.boost.widget.WaveView;
import ralnovio.evnoza.backbutton.Device;
import ralnovio.evnoza.sb.modules.sprite.SpriteService;

@RunWith(RobolectricTestRunner.class)
public class BoostWindowTest {

    /**
     * Kept so that tearDown can destroy every process that run started.
     */
    private final List<Process> processes = new ArrayList<>();
    private Application app;

    /** Runs a process named as an app's process is, by its package. */
    private void run(String name) throws Exception {
        // exec -a sets argv[0] to the name, as an app process shows its package, and sleep 60
        // keeps the process alive beyond the test.
        Process process = new ProcessBuilder("bash", "-c", "exec -a " + name + " sleep 60").start();
        processes.add(process);
        Path cmdline = Paths.get("/proc/" + process.pid() + "/cmdline");
        // Until exec runs, cmdline still holds bash's own command. The loop waits for the name so
        // the test never reads the process too early.
        while (!new String(Files.readAllBytes(cmdline)).startsWith(name)) {
            Thread.sleep(10);
        }
    }

    @Before
    public void setUp() throws Exception {
        app = Device.boot();
        // The mail package gets an entry but no process, so it does not count as running.
        for (String launcherApp : new String[]{"com.example.notes", "com.example.mail", "com.google.android.gms", Device.HOME_PACKAGE}) {
            ResolveInfo info = new ResolveInfo();
            info.activityInfo = new ActivityInfo();
            info.activityInfo.packageName = launcherApp;
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                    new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), info);
        }
        // notes:sync is a second process of the notes package, and nolauncher has no launcher
        // entry. The last two are the home app and this app, both of which must be left out.
        for (String name : new String[]{"com.example.notes", "com.example.notes:sync", "com.example.nolauncher",
                "com.google.android.gms", Device.HOME_PACKAGE, app.getPackageName()}) {
            run(name);
        }
    }

    @After
    public void tearDown() {
        for (Process process : processes) {
            process.destroy();
        }
    }

    private static void idle() {
        // One second outlasts the 300 ms fade, so fades and removals have finished.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void runningAppsAreTheUserAppsWithALauncherEntryButNotThisAppOrTheHomeApp() {
        List<String> names = new ArrayList<>();
        for (AndroidAppProcess process : RunningApps.getRunningApps(app)) {
            names.add(process.getPackageName());
        }
        // Both notes processes are listed, and BoostWindow dedupes them by package.
        assertEquals(Arrays.asList("com.example.notes", "com.example.notes"), names);
    }

    @Test
    public void notificationBoostClosesAppsShowsMemoryAndTheAdAndCloses() {
        List<String> events = new ArrayList<>();
        BoostEvents.listener = (context, event) -> events.add(event);
        BoostConfig.adMobUnitId = "admob-boost-unit";
        Robolectric.buildService(SpriteService.class,
                new Intent(app, SpriteService.class).setAction("action_boost_noti")).create().startCommand(0, 0);
        idle();

        BoostWindow window = BoostWindow.getInstance(app);
        assertTrue(window.layout.isAttachedToWindow());
        assertEquals(1f, window.layout.getAlpha(), 0);
        // The last package killed; notes appears only once despite its two processes.
        assertEquals("com.example.notes",
                shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).getBackgroundPackage());
        // The device has 1 of 4 GB free
        assertEquals(.75f, ((WaveView) window.layout.findViewById(R.id.wave_view)).getPercent(), .001f);
        // The two notes processes count as one closed app.
        assertEquals("75% memory in use, 1 apps closed",
                ((TextView) window.layout.findViewById(R.id.text_percent)).getText().toString());
        assertEquals(View.VISIBLE, window.layout.findViewById(R.id.ad_holder).getVisibility());
        assertEquals(Arrays.asList("boost_show"), events);

        // Held so the assertions after the close can check the same view.
        View layout = window.layout;
        layout.findViewById(R.id.btn_close).performClick();
        idle();
        assertEquals(0f, layout.getAlpha(), 0);
        assertFalse(layout.isAttachedToWindow());
    }

    @Test
    public void adSlotShowsOnlyOnceLoadedAndOpeningTheAdClosesTheWindow() {
        BoostWindow window = BoostWindow.getInstance(app);
        // Right after Device.boot the singleton is new, so no ad has loaded and the holder stays
        // hidden.
        window.show(false);
        assertFalse(window.adMobLoaded);
        assertEquals(View.GONE, window.layout.findViewById(R.id.ad_holder).getVisibility());

        BoostAdListener listener = new BoostAdListener(window);
        listener.onAdLoaded();
        assertTrue(window.adMobLoaded);
        // A failed load clears the flag again.
        listener.onAdFailedToLoad(3);
        assertFalse(window.adMobLoaded);

        View layout = window.layout;
        // Opening the ad closes the window, so after the fade the layout is detached.
        listener.onAdOpened();
        idle();
        assertFalse(layout.isAttachedToWindow());
    }
}
