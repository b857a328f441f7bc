/*
 * Checks AppUtils.shouldShowRateDialog by moving the app's first install time through
 * Robolectric's mutable package info and setting the rated and clicked flags. The dialog is due at
 * four days after install but not at two, and is not due once either flag is true.
 */
package ralnovio.evnoza.sb.modules.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ralnovio.evnoza.backbutton.Device;
import ralnovio.evnoza.sb.app.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    private static final long DAY = 24 * 3600 * 1000L;

    private Application app;
    private PackageInfo packageInfo;

    @Before
    public void setUp() {
        app = Device.boot();
        // This is the PackageInfo the shadow package manager hands out, so changing
        // firstInstallTime here changes what the code under test reads.
        packageInfo = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
    }

    @Test
    public void rateDialogOnlyAfterThreeDaysWhenNeitherRatedNorClicked() {
        packageInfo.firstInstallTime = System.currentTimeMillis() - 4 * DAY;
        assertTrue(AppUtils.shouldShowRateDialog(app));

        packageInfo.firstInstallTime = System.currentTimeMillis() - 2 * DAY;
        // Four days passed and two failed, so the threshold lies between 2 × 86,400,000 and 4 ×
        // 86,400,000 ms after install.
        assertFalse(AppUtils.shouldShowRateDialog(app));
    }

    @Test
    public void noRateDialogOnceRatedOrClicked() {
        packageInfo.firstInstallTime = System.currentTimeMillis() - 4 * DAY;
        AppPreferences.getPreferences(app).edit().putBoolean("click_rate", true).apply();
        assertFalse(AppUtils.shouldShowRateDialog(app));

        // click_rate is cleared so the second check fails on is_already_rate alone.
        AppPreferences.getPreferences(app).edit().putBoolean("click_rate", false)
                .putBoolean("is_already_rate", true).apply();
        assertFalse(AppUtils.shouldShowRateDialog(app));
    }
}
