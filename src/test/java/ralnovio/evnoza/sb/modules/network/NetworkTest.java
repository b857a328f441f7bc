/*
 * Checks, against ApiServer, that the remote config is applied to BoostConfig and stored under
 * app_config, and that a config with a wrong password changes nothing. It also checks that boost
 * is switched back on only after enough time has passed since the user turned it off. Finally,
 * device reports must reach ApiServer's static devices list at most once per window and be
 * timestamped only on success. Most steps finish asynchronously, so tests wait on a stored key
 * with the inherited awaitUntil, or sleep when the expected outcome is that nothing changes.
 */
package ralnovio.evnoza.sb.modules.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import api.ApiServer;
import evnoza.maive.boost.BoostConfig;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import ralnovio.evnoza.backbutton.Device;
import ralnovio.evnoza.backbutton.ServerTest;
import ralnovio.evnoza.sb.app.AppPreferences;
import ralnovio.evnoza.sb.modules.sprite.SpriteService;
import ralnovio.evnoza.sb.modules.utils.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest extends ServerTest {

    /**
     * One day in milliseconds, 24 × 3600 × 1000 = 86,400,000; the long suffix keeps products such
     * as 2 * DAY in long arithmetic.
     */
    private static final long DAY = 24 * 3600 * 1000L;

    private Application app;
    private SharedPreferences settings;
    private SharedPreferences boost;

    @Before
    public void setUp() {
        app = Device.boot();
        // ApiServer.devices is static and outlives each test, so it is emptied here and the size
        // checks count only this test's reports.
        ApiServer.devices.clear();
        settings = AppPreferences.getPreferences(app);
        // Boost keeps its own private preferences file apart from AppPreferences; tests seed and
        // read boost_enable and boost_disable_time there.
        boost = app.getSharedPreferences("boost_settings", Context.MODE_PRIVATE);
    }

    /**
     * ConfigLoader.load returns before the answer arrives; the app_config key appearing is the
     * sign it was handled, so BoostConfig can be checked afterwards.
     */
    private void loadConfig() throws Exception {
        ConfigLoader.load(app);
        awaitUntil(() -> settings.contains("app_config"));
    }

    @Test
    public void theServersConfigIsAppliedAndStored() throws Exception {
        loadConfig();
        assertTrue(BoostConfig.boostEnabled);
        assertEquals("admob-boost-unit", BoostConfig.adMobUnitId);
        assertEquals(1800000L, BoostConfig.cleanIntervalMillis);
    }

    @Test
    public void aConfigWithTheWrongPasswordIsNotApplied() {
        AppConfig config = new AppConfig();
        config.password = "guess";
        config.boostRemote = true;
        // apply() runs with no server involved, so the rejection comes from the password check
        // alone.
        config.apply();
        assertFalse(BoostConfig.boostEnabled);
    }

    @Test
    public void boostIsForcedOpenOnlyOnceItsIntervalHasPassedSinceTheUserTurnedItOff() throws Exception {
        long recently = System.currentTimeMillis() - DAY / 2;
        boost.edit().putBoolean("boost_enable", false).putLong("boost_disable_time", recently).apply();
        loadConfig();
        // The awaited key only shows the config was handled, and the expected result is no change,
        // so a short sleep gives any asynchronous write to boost_enable time to land.
        Thread.sleep(200);
        assertFalse(boost.getBoolean("boost_enable", true));
        assertEquals(recently, boost.getLong("boost_disable_time", 0));

        // Half a day ago kept boost off and two days ago must turn it on, so the enforced interval
        // lies between those bounds.
        boost.edit().putLong("boost_disable_time", System.currentTimeMillis() - 2 * DAY).apply();
        // loadConfig is not reused because app_config is already stored and its wait would return
        // at once; the wait is on boost_enable itself.
        ConfigLoader.load(app);
        awaitUntil(() -> boost.getBoolean("boost_enable", false));
    }

    @Test
    public void theDeviceIsReportedAtMostOnceInFourHours() throws Exception {
        DeviceReporter.report(app);
        awaitUntil(() -> settings.contains("last_report_time"));
        assertEquals(1, ApiServer.devices.size());
        assertEquals(AppUtils.md5("9774d56d682e549c"), ApiServer.devices.get(0).get("device_hash"));
        assertEquals(app.getPackageName(), ApiServer.devices.get(0).get("package_name"));

        DeviceReporter.report(app);
        // A skipped report leaves nothing to await, so the test sleeps and then checks that the
        // server still holds one record.
        Thread.sleep(500);
        assertEquals(1, ApiServer.devices.size());
    }

    @Test
    public void theReportTimeIsStoredOnlyOnA200Answer() {
        Request request = new Request.Builder().url("https://api.example:10316/device/register_device").build();
        // OkHttp's Response.Builder needs a request, protocol, code and message, so the 500 answer
        // is built in full; the null Call works only while onResponse ignores its first argument.
        Response failed = new Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(500).message("Error").body(ResponseBody.create("", null)).build();
        new ReportCallback(settings).onResponse(null, failed);
        assertFalse(settings.contains("last_report_time"));
    }

    @Test
    public void theServicesLoadConfigActionLoadsTheConfigAndReportsTheDevice() throws Exception {
        Robolectric.buildService(SpriteService.class,
                new Intent(app, SpriteService.class).setAction("action_load_config")).create().startCommand(0, 0);
        // Both keys must appear, so one start command triggers both the config load and the device
        // report.
        awaitUntil(() -> settings.contains("app_config") && settings.contains("last_report_time"));
        assertEquals(1, ApiServer.devices.size());
    }
}
