/*
 * Runs SpriteService under Robolectric and checks the sprite and notification it manages. The
 * sprite appears at the saved position or, with none saved, halfway down the right edge.
 * Notification actions toggle or recheck the sprite and keep the enabled flag and notification
 * icon in step, or pass home and recents to the accessibility service. It also checks the
 * repeating alarms the service schedules and that destroying it removes the sprite. startService
 * must run before send, which reuses its controller.
 */
package ralnovio.evnoza.sb.modules.sprite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityService;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.WindowManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ralnovio.evnoza.backbutton.AccessibilitySettings;
import ralnovio.evnoza.backbutton.Device;
import ralnovio.evnoza.backbutton.R;
import ralnovio.evnoza.sb.app.AppPreferences;
import ralnovio.evnoza.sb.modules.main.SpriteActivity;

@RunWith(RobolectricTestRunner.class)
public class SpriteServiceTest {

    private Application app;
    /**
     * Set by startService and reused by send, so every action in a test goes to the same service
     * instance.
     */
    private ServiceController<SpriteService> service;

    @Before
    public void setUp() {
        app = Device.boot();
    }

    private void startService() {
        service = Robolectric.buildService(SpriteService.class).create();
        // Creating the service queues main-looper work; idling runs it so the sprite is attached
        // and the notification posted before assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void send(String action) {
        // withIntent swaps the controller's intent, and idling afterwards lets the action's queued
        // work finish before checks.
        service.withIntent(new Intent(app, SpriteService.class).setAction(action)).startCommand(0, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private WindowManager.LayoutParams spriteParams() {
        return (WindowManager.LayoutParams) SpriteController.getInstance(app).getContainer().getLayoutParams();
    }

    private Notification notification() {
        // Reads the notification posted under this id, or null when none is posted.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(20160306);
    }

    @Test
    public void showsTheSpriteAtTheSavedEdgeAndHeight() {
        // Left is stored positive
        AppPreferences.getPreferences(app).edit().putInt("default_position", 120).apply();
        startService();

        assertTrue(SpriteController.getInstance(app).getContainer().isAttachedToWindow());
        // A positive stored position means the left edge, so x is 0 and the stored value itself
        // becomes y.
        assertEquals(0, spriteParams().x);
        assertEquals(120, spriteParams().y);
        assertEquals(R.drawable.ic_notification_on, notification().getSmallIcon().getResId());
    }

    @Test
    public void aSpriteThatTheWindowManagerRefusedIsAddedOnTheNextShow() {
        SpriteController controller = SpriteController.getInstance(app);
        // The real window manager is kept so it can be put back after the failing proxy.
        WindowManager windowManager = controller.windowManager;
        // Every call on the proxy throws BadTokenException, imitating a window manager that
        // refuses the sprite; the field is set directly from this package.
        controller.windowManager = (WindowManager) Proxy.newProxyInstance(WindowManager.class.getClassLoader(),
                new Class<?>[] {WindowManager.class}, (proxy, method, args) -> {
                    throw new WindowManager.BadTokenException();
                });
        assertThrows(WindowManager.BadTokenException.class, controller::show);
        // The refused add leaves the controller not shown, and the next show with the real manager
        // must then attach the container.
        assertFalse(controller.isShown());
        controller.windowManager = windowManager;
        controller.show();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(controller.getContainer().isAttachedToWindow());
    }

    @Test
    public void showsTheSpriteHalfwayDownTheRightEdgeByDefault() {
        startService();
        int width = app.getResources().getDisplayMetrics().widthPixels;
        int height = app.getResources().getDisplayMetrics().heightPixels;
        // With nothing stored, x equals the screen width, the same value a right-edge snap gives,
        // and y is half the height.
        assertEquals(width, spriteParams().x);
        assertEquals(height / 2, spriteParams().y);
    }

    @Test
    public void notificationOnOffTogglesTheSpriteAndTheStoredFlag() {
        startService();
        send("action_toggle_sprite");
        assertFalse(SpriteController.getInstance(app).isShown());
        assertFalse(SpriteController.getInstance(app).getContainer().isAttachedToWindow());
        assertFalse(AppPreferences.getPreferences(app).getBoolean("enabled", true));
        // The small icon's resource id tells the on and off notification states apart.
        assertEquals(R.drawable.ic_notification_off, notification().getSmallIcon().getResId());

        send("action_toggle_sprite");
        assertTrue(SpriteController.getInstance(app).isShown());
        assertTrue(AppPreferences.getPreferences(app).getBoolean("enabled", false));
        assertEquals(R.drawable.ic_notification_on, notification().getSmallIcon().getResId());
    }

    @Test
    public void recheckShowsOrHidesTheSpriteAsTheStoredFlagSays() {
        startService();
        // The flag is changed without telling the service, and action_recheck_enable must bring
        // the sprite into line with it.
        AppPreferences.getPreferences(app).edit().putBoolean("enabled", false).apply();
        send("action_recheck_enable");
        assertFalse(SpriteController.getInstance(app).isShown());
        assertEquals(R.drawable.ic_notification_off, notification().getSmallIcon().getResId());

        AppPreferences.getPreferences(app).edit().putBoolean("enabled", true).apply();
        send("action_recheck_enable");
        assertTrue(SpriteController.getInstance(app).isShown());
    }

    @Test
    public void notificationHomeAndRecentsActThroughTheAccessibilityService() {
        startService();
        // The accessibility service is enabled after the service has started, and the actions must
        // still reach it.
        AccessibilityService accessibility = AccessibilitySettings.enable();
        send("action_home_noti");
        send("action_recents_noti");
        assertEquals(Arrays.asList(AccessibilityService.GLOBAL_ACTION_HOME, AccessibilityService.GLOBAL_ACTION_RECENTS),
                shadowOf(accessibility).getGlobalActionsPerformed());
    }

    @Test
    public void notificationHomeOpensAccessibilitySettingsWhenTheServiceIsOff() {
        startService();
        send("action_home_noti");
        // With no accessibility service enabled, the home action opens the accessibility settings
        // screen instead.
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void notificationSettingsOpensTheMainScreen() {
        startService();
        send("action_settings_noti");
        assertEquals(SpriteActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void schedulesItsAlarmsAndRemovesTheSpriteWhenDestroyed() {
        startService();
        List<ShadowAlarmManager.ScheduledAlarm> alarms =
                shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
        Map<String, Long> intervals = new HashMap<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms) {
            // Alarms are keyed by their saved intent's action, so an alarm with no action lands
            // under null and two alarms with the same action would overwrite each other.
            intervals.put(shadowOf(alarm.operation).getSavedIntent().getAction(), alarm.getIntervalMs());
        }
        // 15 × 60000 = 900,000 ms for the action-less alarm and 1,800,000 ms for the ad-refresh
        // and config-load ones; unboxing fails if an expected alarm is missing.
        assertEquals(15 * 60000L, (long) intervals.get(null));
        assertEquals(30 * 60000L, (long) intervals.get("action_refresh_ad"));
        assertEquals(30 * 60000L, (long) intervals.get("action_load_config"));

        service.destroy();
        assertFalse(SpriteController.getInstance(app).isShown());
        // The container must be detached from its window parent, not merely hidden.
        assertNull(SpriteController.getInstance(app).getContainer().getParent());
    }
}
