/*
 * Shows a full-screen, non-focusable overlay that kills the background processes of each running
 * app package, then shows memory use on a gauge, a wave and a line of text, with an ad below. A
 * single instance per process holds the application context and a showing flag, so show and hide
 * each act once per cycle. show inflates a new layout, adds it to the window manager, optionally
 * fades it in, boosts, wires the close button and starts the ad. hide, reached from the close
 * button, fades the layout out, and a listener removes it when the fade ends.
 */
package evnoza.maive.boost;

import android.animation.ValueAnimator;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.jaredrummler.android.processes.models.AndroidAppProcess;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import evnoza.maive.boost.widget.BoostView;
import evnoza.maive.boost.widget.WaveView;
import ralnovio.evnoza.sb.modules.sprite.SpriteController;

/**
 * Overlay window that closes the running user apps and shows the memory in use.
 */
public class BoostWindow implements View.OnClickListener {

    /**
     * Device.boot resets this field to null by name through reflection, so renaming it breaks that
     * reset.
     */
    private static BoostWindow instance;

    /**
     * getInstance always passes the application context, so the singleton keeps no activity alive.
     */
    final Context context;
    final WindowManager windowManager;
    /**
     * Root of the overlay; AlphaUpdateListener fades it and RemoveViewListener removes it.
     */
    View layout;
    /**
     * BoostAdListener sets this as ads load or fail; it lives on the singleton, so it can already
     * be true when a later show runs.
     */
    boolean adMobLoaded;
    private boolean showing;

    private BoostWindow(Context context) {
        this.context = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    public static synchronized BoostWindow getInstance(Context context) {
        if (instance == null) {
            instance = new BoostWindow(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Adds the overlay, fading it in when asked, and boosts. Calling again while it shows does
     * nothing.
     */
    public void show(boolean fadeIn) {
        // A second show before hide does nothing, so only one overlay is ever added at a time.
        if (showing) {
            return;
        }
        showing = true;
        layout = LayoutInflater.from(context).inflate(R.layout.activity_boost, null);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                SpriteController.getWindowType(), WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        // FLAG_NOT_FOCUSABLE leaves key focus with the window beneath; the window type comes from
        // SpriteController.
        windowManager.addView(layout, params);
        if (fadeIn) {
            fade(0f, 1f).start();
        }

        // boost reads the views of the freshly inflated layout field, so it has to follow the
        // inflate.
        boost();
        layout.findViewById(R.id.btn_close).setOnClickListener(this);

        AdView adView = new AdView(context);
        adView.setAdUnitId(BoostConfig.adMobUnitId);
        adView.setAdListener(new BoostAdListener(this));
        ViewGroup adHolder = (ViewGroup) layout.findViewById(R.id.ad_holder);
        adHolder.addView(adView);
        adView.loadAd();
        // loadAd answers later through the listener; the holder is shown here only if adMobLoaded
        // is already true from an earlier load.
        if (adMobLoaded) {
            adHolder.setVisibility(View.VISIBLE);
        }

        BoostEvents.dispatch(context, "boost_show");
    }

    /**
     * Closes the background processes of the running user apps, then shows the memory in use.
     */
    private void boost() {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        Set<String> closed = new HashSet<>();
        // A package with several processes, such as notes and notes:sync, is killed and counted
        // once, because add returns false for the repeat.
        for (AndroidAppProcess process : RunningApps.getRunningApps(context)) {
            if (closed.add(process.getPackageName())) {
                activityManager.killBackgroundProcesses(process.getPackageName());
            }
        }

        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        // The cast keeps the division in floating point; with 1 GB free of 4 GB, used is 1 - 0.25
        // = 0.75, which shows as 75%.
        float used = 1f - (float) memoryInfo.availMem / memoryInfo.totalMem;
        ((BoostView) layout.findViewById(R.id.boost_view)).setPercent(used);
        ((WaveView) layout.findViewById(R.id.wave_view)).setPercent(used);
        ((TextView) layout.findViewById(R.id.text_percent)).setText(String.format(Locale.getDefault(),
                "%d%% memory in use, %d apps closed", Math.round(used * 100), closed.size()));
    }

    /**
     * Fades the overlay out and removes it at the end.
     */
    public void hide() {
        if (!showing) {
            return;
        }
        // Cleared before the fade starts, so a second close click during the 300 ms fade does
        // nothing.
        showing = false;
        // The fade always starts from 1, whatever the current alpha is.
        ValueAnimator animator = fade(1f, 0f);
        animator.addListener(new RemoveViewListener(this));
        animator.start();
    }

    private ValueAnimator fade(float from, float to) {
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(300);
        animator.addUpdateListener(new AlphaUpdateListener(this));
        return animator;
    }

    @Override
    public void onClick(View v) {
        hide();
    }
}
