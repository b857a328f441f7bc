/*
 * Checks the boost screen's wave animation and that WaveView works when built in code. The
 * overlay's BoostView starts moving after its first layout. Measuring a BoostView layout again
 * keeps one animator running instead of adding another. A WaveView made in code draws without
 * throwing.
 */
package evnoza.maive.boost.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.List;

import evnoza.maive.boost.BoostWindow;
import ralnovio.evnoza.backbutton.Device;
import ralnovio.evnoza.backbutton.R;

@RunWith(RobolectricTestRunner.class)
public class WavesTest {

    @Test
    public void theBoostWaveMovesFromTheWindowsFirstLayout() {
        Application app = Device.boot();
        BoostWindow.getInstance(app).show(false);
        ShadowWindowManagerImpl windowManager = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        List<View> windows = windowManager.getViews();
        // The overlay is the last view added to the window manager.
        BoostView view = windows.get(windows.size() - 1).findViewById(R.id.boost_view);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After a second of main-looper time, the offset has moved away from 0.
        assertNotEquals(0f, view.waveOffset, 0);
    }

    @Test
    public void measuringTheBoostViewAgainReplacesItsAnimator() {
        View view = LayoutInflater.from(Device.boot()).inflate(R.layout.layout_boost, null);
        // Counted first, so animators from other sources do not affect the check.
        int running = ValueAnimator.getCurrentAnimationsCount();
        // A height spec of 0 means UNSPECIFIED with size 0, so only the width changes between the
        // two calls.
        view.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY), 0);
        view.measure(MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY), 0);
        // Only one animator more than before, because the second measure replaced the first one's.
        assertEquals(running + 1, ValueAnimator.getCurrentAnimationsCount());
    }

    @Test
    public void aWaveViewMadeInCodeDraws() {
        WaveView view = new WaveView(Device.boot());
        view.layout(0, 0, 300, 64);
        // Passes if drawing throws nothing.
        view.draw(new Canvas(Bitmap.createBitmap(300, 64, Bitmap.Config.ARGB_8888)));
    }
}
