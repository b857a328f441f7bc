/*
 * Changes the sprite's size, opacity and colour from the theme tab of the main screen. It checks
 * that the shown sprite updates at once and that a sprite shown after booting again looks the
 * same. showSprite shows the sprite and runs pending main-looper work so it is laid out before its
 * width is read.
 */
package ralnovio.evnoza.sb.modules.theme;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ralnovio.evnoza.backbutton.Device;
import ralnovio.evnoza.backbutton.R;
import ralnovio.evnoza.sb.modules.main.SpriteActivity;
import ralnovio.evnoza.sb.modules.sprite.SpriteContainer;
import ralnovio.evnoza.sb.modules.sprite.SpriteController;

@RunWith(RobolectricTestRunner.class)
public class ThemeFragmentTest {

    private static SpriteContainer showSprite(Application app) {
        SpriteController.getInstance(app).show();
        shadowOf(Looper.getMainLooper()).idle();
        return SpriteController.getInstance(app).getContainer();
    }

    private static void assertTheme(SpriteContainer container) {
        LinearLayout buttons = (LinearLayout) container.getChildAt(0);
        // The expected values follow the test's settings: size progress 30 must give a 50px-wide
        // container, opacity progress 128 an image alpha of 128, and the blue radio this
        // background colour.
        assertEquals(50, container.getWidth());
        assertEquals(128, ((ImageView) buttons.getChildAt(0)).getImageAlpha());
        assertEquals(0x992196F3, ((ColorDrawable) buttons.getBackground()).getColor());
    }

    @Test
    public void sizeOpacityAndColourChangeTheSpriteAtOnceAndAreKept() {
        Application app = Device.boot();
        showSprite(app);
        SpriteActivity activity = Robolectric.setupActivity(SpriteActivity.class);
        // Opens the theme tab before the size, opacity and colour controls are used.
        activity.findViewById(R.id.radio_theme).performClick();

        ((SeekBar) activity.findViewById(R.id.seek_size)).setProgress(30);
        ((SeekBar) activity.findViewById(R.id.seek_opacity)).setProgress(128);
        activity.findViewById(R.id.radio_color_blue).performClick();
        SpriteContainer container = SpriteController.getInstance(app).getContainer();
        // Lets queued relayout run before the width is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTheme(container);

        // The sprite made anew
        Device.boot();
        // The second boot's result is not kept and the same app is reused, so the stored theme
        // must be what rebuilds the sprite.
        assertTheme(showSprite(app));
    }
}
