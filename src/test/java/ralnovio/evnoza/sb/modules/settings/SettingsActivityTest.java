/*
 * Checks the settings screen's switches. The boost section appears only when
 * BoostConfig.boostEnabled is set, and turning boost off stores when that happened. The
 * notification switch removes and restores the notification, and the notification-icon switch
 * lowers its priority. The posted notification is read back by its id from Robolectric's
 * NotificationManager shadow.
 */
package ralnovio.evnoza.sb.modules.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import evnoza.maive.boost.BoostConfig;
import ralnovio.evnoza.backbutton.Device;
import ralnovio.evnoza.backbutton.R;
import ralnovio.evnoza.sb.app.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private Application app;

    @Before
    public void setUp() {
        app = Device.boot();
    }

    private Notification notification() {
        // Yields null when nothing is posted under that id, which is how the off state is checked.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(20160306);
    }

    @Test
    public void boostSwitchShowsWhenTheConfigEnablesBoostAndStoresWhenItWasTurnedOff() {
        SettingsActivity activity = Robolectric.setupActivity(SettingsActivity.class);
        assertEquals(View.GONE, activity.findViewById(R.id.root_boost_settings).getVisibility());

        // A new activity is set up after the static flag is set, and this one must show the
        // section.
        BoostConfig.boostEnabled = true;
        activity = Robolectric.setupActivity(SettingsActivity.class);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.root_boost_settings).getVisibility());
        // Taken before the click, so any time the click stores must be at least this value.
        long before = System.currentTimeMillis();
        activity.findViewById(R.id.switch_boost).performClick();
        SharedPreferences boost = app.getSharedPreferences("boost_settings", Context.MODE_PRIVATE);
        assertFalse(boost.getBoolean("boost_enable", true));
        assertTrue(boost.getLong("boost_disable_time", 0) >= before);
    }

    @Test
    public void notificationSwitchesTurnItOffAndOnAndLowerItsPriority() {
        SettingsActivity activity = Robolectric.setupActivity(SettingsActivity.class);
        // The first click must turn notifications off, so the screen starts with them on.
        activity.findViewById(R.id.switch_notification).performClick();
        assertNull(notification());
        assertFalse(AppPreferences.getPreferences(app).getBoolean("notification_enable", true));

        activity.findViewById(R.id.switch_notification).performClick();
        // Order matters: switching back on restores PRIORITY_MAX, and only then does the icon
        // switch drop it to PRIORITY_MIN.
        assertEquals(Notification.PRIORITY_MAX, notification().priority);

        activity.findViewById(R.id.switch_notification_icon).performClick();
        assertEquals(Notification.PRIORITY_MIN, notification().priority);
    }
}
