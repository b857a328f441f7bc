/*
 * Shows switches for boost, the notification and hiding the notification icon, and writes each
 * change to SharedPreferences. The boost switch is set up only when BoostConfig.boostEnabled is
 * on. It stores boost_enable in "boost_settings", plus boost_disable_time when switched off;
 * ConfigCallback later reads these to decide whether to turn boost back on. The notification
 * switches are read through AppPreferences but written to the "settings" file, and they then
 * redraw or cancel the notification through AppUtils.
 */
package ralnovio.evnoza.sb.modules.settings;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import ralnovio.evnoza.backbutton.R;
import ralnovio.evnoza.sb.app.AppPreferences;
import ralnovio.evnoza.sb.modules.utils.AppUtils;

import evnoza.maive.boost.BoostConfig;

public class SettingsActivity extends Activity implements CompoundButton.OnCheckedChangeListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        setTitle(R.string.settings);
        // The boost section is made visible only here, when BoostConfig.boostEnabled is set, for
        // example by AppConfig.apply() from the remote boost_remote flag.
        if (BoostConfig.boostEnabled) {
            setupBoostSwitch();
        }
        setupNotificationSwitches();
    }

    private void setupBoostSwitch() {
        findViewById(R.id.root_boost_settings).setVisibility(View.VISIBLE);
        SharedPreferences sharedPreferences = getSharedPreferences("boost_settings", MODE_PRIVATE);
        boolean enable = sharedPreferences.getBoolean("boost_enable", true);
        Switch boostToggle = (Switch) findViewById(R.id.switch_boost);
        // setChecked is called before the listener is attached, so loading the saved state does
        // not fire onCheckedChanged and rewrite the preferences.
        boostToggle.setChecked(enable);
        boostToggle.setOnCheckedChangeListener(this);
    }

    private void setupNotificationSwitches() {
        SharedPreferences preferences = AppPreferences.getPreferences(this);
        boolean enable = preferences.getBoolean("notification_enable", true);
        Switch notificationToggle = (Switch) findViewById(R.id.switch_notification);
        notificationToggle.setChecked(enable);
        notificationToggle.setOnCheckedChangeListener(this);
        // The icon switch shows the hidden state: checked means notification_icon_hide is true.
        boolean hide = preferences.getBoolean("notification_icon_hide", false);
        Switch notificationIconToggle = (Switch) findViewById(R.id.switch_notification_icon);
        notificationIconToggle.setChecked(hide);
        notificationIconToggle.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == R.id.switch_boost) {
            SharedPreferences sharedPreferences = getSharedPreferences("boost_settings", MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("boost_enable", isChecked);
            editor.apply();
            // Storing the time only when switching off gives ConfigCallback the start of the span
            // it compares with forceOpenBoost. Switching on leaves the old time in place, which
            // ConfigCallback ignores while boost_enable is true.
            if (!isChecked) {
                editor.putLong("boost_disable_time", System.currentTimeMillis()).apply();
            }
        } else if (buttonView.getId() == R.id.switch_notification) {
            onNotificationToggled(isChecked);
        } else if (buttonView.getId() == R.id.switch_notification_icon) {
            onNotificationIconToggled(isChecked);
        }
    }

    private void onNotificationToggled(boolean isChecked) {
        final Context context = getApplicationContext();
        SharedPreferences preferences = context.getSharedPreferences("settings", MODE_PRIVATE);
        // The saved "enabled" value, default true, is handed to showNotification unchanged.
        boolean enabled = preferences.getBoolean("enabled", true);
        preferences.edit().putBoolean("notification_enable", isChecked).apply();
        if (isChecked) {
            AppUtils.showNotification(context, enabled);
        } else {
            AppUtils.cancelNotification(context);
        }
    }

    private void onNotificationIconToggled(boolean isChecked) {
        Context context = getApplicationContext();
        SharedPreferences preferences = context.getSharedPreferences("settings", MODE_PRIVATE);
        // The new icon choice is saved before the notification is redrawn below.
        preferences.edit().putBoolean("notification_icon_hide", isChecked).apply();
        boolean enabled = preferences.getBoolean("enabled", true);
        boolean notificationShow = preferences.getBoolean("notification_enable", true);
        Log.d("icon", "onNotificationIconChange: " + isChecked + " " + notificationShow);
        // With the notification switched off there is nothing to redraw, so only the preference is
        // saved.
        if (!notificationShow) {
            Log.d("icon", "onNotificationIconChange: return");
            return;
        }
        AppUtils.showNotification(context, enabled);
    }
}
