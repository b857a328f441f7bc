/*
 * Long-running started service that keeps the sprite's visibility and notification in line with
 * saved settings and handles notification button actions. onCreate syncs the sprite and
 * notification, then schedules repeating alarms that restart the service and send config and
 * refresh actions back to it through onStartCommand. Each start command is dispatched by its
 * action string; shows and hides from onCreate go through a main-looper handler, while the toggle
 * action calls the controller directly.
 */
package ralnovio.evnoza.sb.modules.sprite;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.text.format.DateUtils;
import android.util.Log;

import com.b.a.b_2;

import ralnovio.evnoza.sb.app.AppPreferences;
import ralnovio.evnoza.sb.modules.main.SpriteActivity;
import ralnovio.evnoza.sb.modules.network.ConfigLoader;
import ralnovio.evnoza.sb.modules.network.DeviceReporter;
import ralnovio.evnoza.sb.modules.utils.AppUtils;
import evnoza.maive.boost.BoostWindow;

/**
 * Service class for the sprite
 */
public class SpriteService extends Service {

    private Handler handler;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Main-looper handler the show and hide tasks are posted to.
        handler = new Handler(getMainLooper());

        Log.d("button", "onCreate: service create");
        syncSpriteState();

        scheduleAlarms();
    }

    private void scheduleAlarms() {
        // restart the service each 15 mins
        Intent recheckIntent = new Intent(this, SpriteService.class);
        // This intent has no action, so handleAction ignores it; its effect is starting the
        // service, which runs onCreate again if the service had stopped.
        PendingIntent pendingIntent = PendingIntent.getService(this, 20151010, recheckIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // RTC alarms do not wake the device; the first one fires 15 minutes from now.
        alarmManager.setRepeating(AlarmManager.RTC, System.currentTimeMillis() + 15 * DateUtils.MINUTE_IN_MILLIS, 15 * DateUtils.MINUTE_IN_MILLIS, pendingIntent);

        // refresh ad action each 30 mins
        Intent refreshAdsIntent = new Intent(this, SpriteService.class);
        refreshAdsIntent.setAction("action_refresh_ad");

        PendingIntent pendingRefreshAdsIntent = PendingIntent.getService(this, 20152020, refreshAdsIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Starts at the current time, so the first one fires right away; setting an equal
        // PendingIntent again replaces the earlier alarm rather than adding one.
        alarmManager.setRepeating(AlarmManager.RTC, System.currentTimeMillis(), 30 * DateUtils.MINUTE_IN_MILLIS, pendingRefreshAdsIntent);

        // config loader each 30 mins
        Intent loadConfigIntent = new Intent(this, SpriteService.class);
        loadConfigIntent.setAction("action_load_config");
        PendingIntent pendingLoadConfigIntent = PendingIntent.getService(this, 20152030, loadConfigIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.setRepeating(AlarmManager.RTC, System.currentTimeMillis(), 30 * DateUtils.MINUTE_IN_MILLIS, pendingLoadConfigIntent);
    }

    private void syncSpriteState() {
        final SharedPreferences preferences = AppPreferences.getPreferences(this);
        // Both settings default to on when never saved.
        boolean enabled = preferences.getBoolean("enabled", true);
        boolean showNotiBar = preferences.getBoolean("notification_enable", true);

        Log.d("button", "onStartCommand: " + enabled);
        if (enabled) {
            // Checked first because show and hide only act on a state change; posting skips work
            // already done.
            if (!SpriteController.getInstance(getApplicationContext()).isShown()) {
                handler.post(new ShowSpriteTask(this));
            }
        } else {
            if (SpriteController.getInstance(getApplicationContext()).isShown()) {
                handler.post(new HideSpriteTask(this));
            }
        }

        if (showNotiBar) {
            // The notification is built for the enabled state passed here.
            AppUtils.showNotification(getApplicationContext(), enabled);
        } else {
            AppUtils.cancelNotification(getApplicationContext());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the overlay when the service is destroyed.
        SpriteController.getInstance(getApplicationContext()).hide();
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        handleAction(intent);

        // START_STICKY lets the system recreate the service after it is killed, possibly with a
        // null intent.
        return START_STICKY;
    }

    private void handleAction(final Intent intent) {
        // A sticky restart can deliver null, leaving nothing to dispatch.
        if (intent == null) {
            return;
        }

        String action = intent.getAction();
        if ("action_refresh_ad".equals(action)) {
            // nothing to do
        } else if ("action_load_config".equals(action)) {

            ConfigLoader.load(getApplicationContext());
            DeviceReporter.report(getApplicationContext());
        } else if ("action_recheck_enable".equals(action)) {
            // Re-applies the saved enabled and notification settings.
            syncSpriteState();
        } else if ("action_boost_noti".equals(action)) {
            AppUtils.closeNotificationBar(getApplicationContext());
            BoostWindow.getInstance(this).show(true);
            b_2.a(this, "click_noti_boost");
        } else if ("action_home_noti".equals(action)) {
            AppUtils.closeNotificationBar(getApplicationContext());
            // If accessibility is off, this opens its settings instead and no global action runs.
            if (SpriteController.getInstance(this).ensureAccessibilityEnabled()) {
                SpriteController.getInstance(this).goHome();
            }
            b_2.a(this, "click_noti_home");
        } else if ("action_recents_noti".equals(action)) {
            AppUtils.closeNotificationBar(getApplicationContext());
            if (SpriteController.getInstance(this).ensureAccessibilityEnabled()) {
                SpriteController.getInstance(this).openRecents();
            }
            b_2.a(this, "click_noti_recents");
        } else if ("action_settings_noti".equals(action)) {
            b_2.a(this, "click_noti_settings");
            AppUtils.closeNotificationBar(getApplicationContext());

            Intent intentOpen = new Intent(this, SpriteActivity.class);
            intentOpen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // NEW_TASK is required when starting from a service; CLEAR_TASK clears any existing
            // task of the activity first.
            intentOpen.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intentOpen);
        } else if ("action_toggle_sprite".equals(action)) {
            b_2.a(this, "click_noti_visible");

            SharedPreferences preferences = AppPreferences.getPreferences(getApplicationContext());
            boolean enable = preferences.getBoolean("enabled", true);

            // Inverts the saved flag, which defaults to on, so the first toggle hides.
            enable = !enable;
            if (enable) {
                // Called directly, since onStartCommand runs on the main thread.
                SpriteController.getInstance(getApplicationContext()).show();
            } else {
                SpriteController.getInstance(getApplicationContext()).hide();
            }
            AppUtils.showNotification(getApplicationContext(), enable);

            // Saved after the show or hide, so a show that throws leaves the setting unchanged.
            preferences.edit().putBoolean("enabled", enable).apply();
        }
    }

}
