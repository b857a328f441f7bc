/*
 * Drives the buttons page of SpriteActivity against a sprite that is already shown. Each switch,
 * check box and radio writes its setting and changes the sprite at once. setUp clears the services
 * the launch started, so each test sees only those its own clicks start. Turning the sprite on
 * while the accessibility service is off shows a dialog that opens the system's accessibility
 * settings.
 */
package ralnovio.evnoza.sb.modules.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import ralnovio.evnoza.backbutton.AccessibilitySettings;
import ralnovio.evnoza.backbutton.Device;
import ralnovio.evnoza.backbutton.R;
import ralnovio.evnoza.sb.app.AppPreferences;
import ralnovio.evnoza.sb.modules.sprite.SpriteContainer;
import ralnovio.evnoza.sb.modules.sprite.SpriteController;

@RunWith(RobolectricTestRunner.class)
public class SpriteSettingsFragmentTest {

    private Application app;
    private SpriteActivity activity;
    private SpriteController sprite;
    private SharedPreferences preferences;

    @Before
    public void setUp() {
        app = Device.boot();
        preferences = AppPreferences.getPreferences(app);
        // The service has shown the sprite
        sprite = SpriteController.getInstance(app);
        sprite.show();
        activity = Robolectric.buildActivity(SpriteActivity.class).setup().get();
        shadowOf(activity).clearStartedServices();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // One second of looper time lets the work each click posts finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void enableSwitchHidesTheSpriteAndOffersAccessibilitySettingsWhenTurnedOn() {
        // enabled reads as true when unset, so the first click turns it off and hides the sprite;
        // both clicks ask SpriteService to recheck.
        click(R.id.switch_enable);
        assertFalse(preferences.getBoolean("enabled", true));
        assertFalse(sprite.isShown());
        assertEquals("action_recheck_enable", shadowOf(activity).getNextStartedService().getAction());

        click(R.id.switch_enable);
        assertTrue(preferences.getBoolean("enabled", false));
        assertEquals("action_recheck_enable", shadowOf(activity).getNextStartedService().getAction());
        // Turning on with the accessibility service off shows this dialog, and its positive button
        // opens the accessibility settings.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, settings.getAction());
    }

    @Test
    public void enableSwitchOffersNothingWhenTheAccessibilityServiceIsOn() {
        // With the service enabled and connected first, neither click shows a dialog.
        AccessibilitySettings.enable();
        click(R.id.switch_enable);
        click(R.id.switch_enable);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void switchesStoreTheirSettingsAndAttachToEdgeSnapsTheSprite() {
        // vibrate_enable starts on and lock_position off, so one click flips each of them.
        click(R.id.switch_vibrate);
        click(R.id.switch_lock_position);
        assertFalse(preferences.getBoolean("vibrate_enable", true));
        assertTrue(preferences.getBoolean("lock_position", false));

        // The sprite stands off the edge, 40px down
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) sprite.getContainer().getLayoutParams();
        params.x = 50;
        params.y = 40;
        // The first click turns attaching off and leaves x at 50. The second turns it on, moves x
        // to the edge at 0 and stores y, 40, as default_position.
        click(R.id.switch_adhere);
        assertFalse(preferences.getBoolean("attached_to_edge", true));
        assertEquals(50, params.x);
        click(R.id.switch_adhere);
        assertEquals(0, params.x);
        assertEquals(40, preferences.getInt("default_position", 0));
    }

    @Test
    public void buttonChecksAndOrientationChangeTheSpriteAtOnce() {
        SpriteContainer container = sprite.getContainer();
        LinearLayout buttons = (LinearLayout) container.getChildAt(0);
        // While the buttons stand in a column, the sprite's width is one button's side.
        int size = container.getWidth();

        // Unchecking home clears 2 from the mask 7, leaving 1 | 4 = 5. The second child, home in
        // ButtonGroup's order, goes GONE.
        click(R.id.check_home);
        assertEquals(1 | 4, preferences.getInt("button_style", 7));
        assertEquals(View.VISIBLE, buttons.getChildAt(0).getVisibility());
        assertEquals(View.GONE, buttons.getChildAt(1).getVisibility());
        assertEquals(View.VISIBLE, buttons.getChildAt(2).getVisibility());
        // Two buttons are left, so the column is two sides high.
        assertEquals(2 * size, container.getHeight());

        // Orientation 0 is horizontal: the two buttons now set the width, and the height is one
        // side.
        click(R.id.radio_horizontal);
        assertEquals(0, preferences.getInt("button_orientation", 1));
        assertEquals(LinearLayout.HORIZONTAL, buttons.getOrientation());
        assertEquals(2 * size, container.getWidth());
        assertEquals(size, container.getHeight());
    }
}
