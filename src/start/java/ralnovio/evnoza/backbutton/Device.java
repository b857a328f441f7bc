/*
 * Prepares Robolectric's application for the start run and the tests. It sets a fixed ANDROID_ID,
 * adds a home activity, and gives the device 4 GiB of memory with 1 GiB free. It also clears the
 * SpriteController and BoostWindow singletons and two BoostConfig values. Call boot before
 * building any activity or service so that they see this state.
 */
package ralnovio.evnoza.backbutton;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.provider.Settings;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import evnoza.maive.boost.BoostConfig;
import evnoza.maive.boost.BoostWindow;
import ralnovio.evnoza.sb.modules.sprite.SpriteController;

/**
 * Makes Robolectric's device one that the app starts on afresh: it gets what every device has (an
 * ANDROID_ID, a home app, memory) and the app's process-wide singletons start empty.
 */
public final class Device {

    /**
     * Resolved here for the home intent; BoostWindowTest expects it to be left out of the running
     * apps.
     */
    public static final String HOME_PACKAGE = "com.android.launcher3";

    public static Application boot() {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");

        ResolveInfo home = new ResolveInfo();
        home.activityInfo = new ActivityInfo();
        home.activityInfo.packageName = HOME_PACKAGE;
        home.activityInfo.name = HOME_PACKAGE + ".Launcher";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), home);

        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 4 GiB total and 1 GiB free, so BoostWindow computes 1 - 1/4 = 0.75, the 75% its test
        // asserts.
        memory.totalMem = 4L << 30;
        memory.availMem = 1L << 30;
        shadowOf((ActivityManager) app.getSystemService(Application.ACTIVITY_SERVICE)).setMemoryInfo(memory);

        // Each test gets a new Application, and clearing the cached instances makes the next
        // getInstance bind to it. The name must match each class's static field.
        ReflectionHelpers.setStaticField(SpriteController.class, "instance", null);
        ReflectionHelpers.setStaticField(BoostWindow.class, "instance", null);
        BoostConfig.adMobUnitId = null;
        // Starts false, so AppStart reports it true only if the remote config sets it during the
        // run.
        BoostConfig.boostEnabled = false;
        return app;
    }
}
