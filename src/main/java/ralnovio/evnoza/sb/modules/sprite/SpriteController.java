/*
 * Singleton that owns the floating sprite window: it builds the container, adds it to the window
 * manager at the saved edge and height, removes it again, and routes clicks to global back, home
 * and recents actions through an accessibility service set from outside. show and hide are
 * synchronized and toggle shown, which also brackets a 500 ms poll that moves the window when the
 * display size changes. Screen size is read once at construction and kept current by that poll;
 * the first context passed to getInstance is kept for the instance's lifetime.
 */
package ralnovio.evnoza.sb.modules.sprite;

import android.accessibilityservice.AccessibilityService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import ralnovio.evnoza.backbutton.R;
import ralnovio.evnoza.sb.app.AppPreferences;
import ralnovio.evnoza.sb.modules.utils.AppUtils;

/**
 * Class to control the floating sprite window
 */
public class SpriteController implements View.OnClickListener, View.OnLongClickListener {

    // Singleton instance
    private static SpriteController instance;
    /**
     * Created once with the first context and reused on every show.
     */
    SpriteContainer container;
    WindowManager windowManager;

    /**
     * Display size in pixels from construction; SpriteRepositioner reads both as the previous size
     * and overwrites them on change.
     */
    int screenWidth;
    int screenHeight;

    /**
     * True exactly while container is attached through show. Guarded by synchronized show and
     * hide.
     */
    boolean shown;
    Handler handler;
    /**
     * Posted 500 ms after each successful show and removed in hide.
     */
    private Runnable updateRunnable = new SpriteRepositioner(this);
    private Context context;

    private AccessibilityService accessibilityService;

    private SpriteController(Context context) {
        container = new SpriteContainer(context);

        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        this.context = context;


        //get screen size
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);

        this.screenHeight = metrics.heightPixels;
        this.screenWidth = metrics.widthPixels;

        handler = new Handler();
    }

    public synchronized void show() {
        Log.d("button", "showSprite");
        if (!shown) {

            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;

            SharedPreferences sp = AppPreferences.getPreferences(context);
            // Sign picks the edge, magnitude the height. Example: no saved value on a 1920 px
            // screen gives -960, so x is the screen width and y 960; a saved 0 gives left, top.
            int yPos = sp.getInt("default_position", -screenHeight / 2);
            if (yPos < 0) {
                params.x = screenWidth;
            } else {
                params.x = 0;
            }
            params.y = Math.abs(yPos);
            Log.d("button", "showSprite: " + params.x + " " + yPos);

            params.flags = getWindowFlags();
            params.type = getWindowType();
            // Top-left gravity makes x and y offsets from the screen's top-left corner, the same
            // frame that drag and snap write into.
            params.gravity = Gravity.TOP | Gravity.LEFT;
            params.format = PixelFormat.RGBA_8888;
            // shown is set and the poll started only once addView has succeeded; if addView throws,
            // a later show tries again.
            windowManager.addView(container, params);
            handler.postDelayed(updateRunnable, 500);
            shown = true;

            // Listeners are set again after each add.
            container.setOnClickListener(this);
            container.setOnLongClickListener(this);
        }
    }

    public synchronized void hide() {
        if (shown) {
            // The poll stops before removal so it does not update a removed view.
            handler.removeCallbacks(updateRunnable);
            shown = false;

            windowManager.removeView(container);
        }
    }

    /**
     * Not focusable keeps key input with the window below; not touch modal passes touches outside
     * the sprite to windows behind it.
     */
    private static int getWindowFlags() {
        return WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
    }

    /**
     * Created lazily under the class lock; context arguments after the first call are ignored.
     */
    public static synchronized SpriteController getInstance(Context context) {
        if (instance == null) {
            instance = new SpriteController(context);

        }
        return instance;
    }

    @Override
    public void onClick(View v) {
        Log.i("button", "onClick: onSprite Click");

        if (ensureAccessibilityEnabled()) {
            goBack();
        }
    }

    /**
     * Returns true when the accessibility service is on; otherwise opens the accessibility
     * settings screen, with NEW_TASK since the stored context need not be an activity, shows a
     * hint and returns false.
     */
    public boolean ensureAccessibilityEnabled() {
        if (!AppUtils.isAccessibilityServiceEnabled(context)) {
            Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            Toast.makeText(context, R.string.setup_accessibility_message, Toast.LENGTH_SHORT).show();
            return false;
        } else {
            return true;
        }
    }

    public static int getWindowType() {
        // Example: API 21 gives TYPE_PHONE unless the AppUtils device check is true, which gives
        // TYPE_TOAST; below KitKat it is always TYPE_PHONE, from Marshmallow always TYPE_TOAST.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && (!AppUtils.isXiaomiDevice() || Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)) {
            return WindowManager.LayoutParams.TYPE_PHONE;
        } else {
            return WindowManager.LayoutParams.TYPE_TOAST;
        }
    }

    public void goBack() {
        // Does nothing until setAccessibilityService supplies a service; openRecents and goHome
        // behave the same.
        if (accessibilityService != null) {
            accessibilityService.performGlobalAction(AccessibilityService.GLOBAL_ACTION_BACK);
        }
    }

    public void openRecents() {
        if (accessibilityService != null) {
            accessibilityService.performGlobalAction(AccessibilityService.GLOBAL_ACTION_RECENTS);
        }
    }

    public void goHome() {
        if (accessibilityService != null) {
            accessibilityService.performGlobalAction(AccessibilityService.GLOBAL_ACTION_HOME);
        }
    }

    public void setAccessibilityService(AccessibilityService accessibilityService) {
        this.accessibilityService = accessibilityService;
    }

    public boolean isShown() {
        return shown;
    }

    @Override
    public boolean onLongClick(View v) {
        ensureAccessibilityEnabled();
        // Returning false leaves the long click unconsumed.
        return false;
    }

    public SpriteContainer getContainer() {
        return container;
    }
}
