/*
 * Moves the floating sprite with synthetic touch events and checks where it settles. Released
 * sprites snap to the nearer side unless edge attachment is off, and locked ones stay put. The
 * saved default_position records the side by its sign and the height by its magnitude. The sprite
 * must also follow a screen-size change, and its three buttons must act through the accessibility
 * service or open its settings when the service is off. Every test starts from a sprite shown at
 * the left edge, 100px down.
 */
package ralnovio.evnoza.sb.modules.sprite;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityService;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;

import ralnovio.evnoza.backbutton.AccessibilitySettings;
import ralnovio.evnoza.backbutton.Device;
import ralnovio.evnoza.sb.app.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class SpriteContainerTest {

    private Application app;
    private SpriteController controller;
    private SpriteContainer container;
    private int screenWidth;

    @Before
    public void setUp() {
        app = Device.boot();
        // The sprite starts on the left edge, 100px down
        AppPreferences.getPreferences(app).edit().putInt("default_position", 100).apply();
        controller = SpriteController.getInstance(app);
        controller.show();
        container = controller.getContainer();
        screenWidth = app.getResources().getDisplayMetrics().widthPixels;
        // Runs the main-looper work queued by show() so the container is laid out and has a width
        // before tests read it.
        idle(0);
    }

    private static void idle(long millis) {
        // Robolectric's paused looper runs posted tasks and animations only when told, so this
        // advances its clock by millis.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private WindowManager.LayoutParams params() {
        return (WindowManager.LayoutParams) container.getLayoutParams();
    }

    /** A touch at screen x, 10px below the sprite's top; the event carries it relative to the sprite too. */
    private void touch(int action, float rawX) {
        long now = SystemClock.uptimeMillis();
        float topOffset = container.topOffset;
        // MotionEvent.obtain sets both raw and local coordinates to the given point.
        MotionEvent event = MotionEvent.obtain(now, now, action, rawX, 100 + topOffset + 10, 0);
        // offsetLocation shifts only the local coordinates and leaves the raw ones at the screen
        // point; with the sprite at x 0, y 100 and top offset t, a raw y of 110 + t becomes local
        // y 10.
        event.offsetLocation(-params().x, -params().y - topOffset);
        container.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Grabs the sprite 10px from its left edge and lets go with its left edge at left. */
    private void drag(float left) {
        // Each touch reads the current layout position, so the down event lands 10px inside the
        // sprite wherever it is.
        touch(MotionEvent.ACTION_DOWN, params().x + 10);
        touch(MotionEvent.ACTION_MOVE, left + 10);
        touch(MotionEvent.ACTION_UP, left + 10);
        // One second lets any snap animation after the release finish before the position is read.
        idle(1000);
    }

    private int savedPosition() {
        return AppPreferences.getPreferences(app).getInt("default_position", 0);
    }

    @Test
    public void releaseSnapsToTheNearerEdgeAndSavesTheSignedPosition() {
        // With half width h, a left edge at screenWidth/2 − h − 5 puts the centre 5px left of the
        // middle, giving x 0 and a saved 100; +5 puts it right, giving x = screenWidth and −100.
        int half = container.getWidth() / 2;
        // Centre just left of the middle
        drag(screenWidth / 2 - half - 5);
        assertEquals(0, params().x);
        assertEquals(100, savedPosition());

        // Centre just right of the middle
        drag(screenWidth / 2 - half + 5);
        assertEquals(screenWidth, params().x);
        assertEquals(-100, savedPosition());
    }

    @Test
    public void withoutAttachToEdgeTheSpriteStaysWhereItIsDropped() {
        AppPreferences.getPreferences(app).edit().putBoolean("attached_to_edge", false).apply();
        drag(50);
        assertEquals(50, params().x);
    }

    @Test
    public void aLockedSpriteDoesNotMove() {
        AppPreferences.getPreferences(app).edit().putBoolean("lock_position", true).apply();
        // Unlocked, this drag would end at the right edge.
        drag(screenWidth - 50);
        assertEquals(0, params().x);
        assertEquals(100, savedPosition());
    }

    @Test
    public void followsAChangeOfScreenSize() {
        drag(screenWidth - 50);
        int y = params().y;
        int height = app.getResources().getDisplayMetrics().heightPixels;

        // The sprite keeps its side and its relative height: for example, a y of 100 on an
        // 800px-high screen becomes (int)(320 × 0.125) = 40.
        RuntimeEnvironment.setQualifiers("w470dp-h320dp");
        idle(600);
        assertEquals(470, params().x);
        assertEquals((int) (320 * (y * 1f / height)), params().y);
    }

    @Test
    public void buttonsVibrateAndActThroughTheAccessibilityService() {
        AccessibilityService accessibility = AccessibilitySettings.enable();
        ViewGroup buttons = (ViewGroup) container.getChildAt(0);
        // Children 0 to 2 of the button row map, in order, to the back, home and recents global
        // actions.
        for (int i = 0; i < 3; i++) {
            buttons.getChildAt(i).performClick();
        }
        assertEquals(Arrays.asList(AccessibilityService.GLOBAL_ACTION_BACK, AccessibilityService.GLOBAL_ACTION_HOME,
                AccessibilityService.GLOBAL_ACTION_RECENTS), shadowOf(accessibility).getGlobalActionsPerformed());
        // The vibrator shadow keeps the length of the last vibration, which must be 1ms.
        assertEquals(1, shadowOf(app.getSystemService(Vibrator.class)).getMilliseconds());
    }

    @Test
    public void buttonsOpenAccessibilitySettingsWhenTheServiceIsOffAndNeedNoVibration() {
        AppPreferences.getPreferences(app).edit().putBoolean("vibrate_enable", false).apply();
        ViewGroup buttons = (ViewGroup) container.getChildAt(0);
        buttons.getChildAt(0).performClick();
        // No accessibility service is enabled here, so the first button opens its settings, and
        // with vibrate_enable off no vibration is recorded.
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS,
                shadowOf(app).getNextStartedActivity().getAction());
        assertEquals(0, shadowOf(app.getSystemService(Vibrator.class)).getMilliseconds());
    }
}
