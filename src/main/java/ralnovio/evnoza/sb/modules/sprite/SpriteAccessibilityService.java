package ralnovio.evnoza.sb.modules.sprite;

import android.accessibilityservice.AccessibilityService;
import android.view.accessibility.AccessibilityEvent;

/**
 * Performs the sprite's Back, Home and Recents: once the system connects it, it hands itself to
 * the controller.
 */
public class SpriteAccessibilityService extends AccessibilityService {

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        // Passes the application context, so the controller singleton keeps no service-scoped
        // context.
        SpriteController.getInstance(getApplicationContext()).setAccessibilityService(this);
    }

    /**
     * No events are handled; the service is used only for the actions the controller runs through
     * it.
     */
    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
    }

    @Override
    public void onInterrupt() {
    }
}
