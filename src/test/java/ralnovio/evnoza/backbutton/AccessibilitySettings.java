/*
 * Makes the app's accessibility service look enabled to AccessibilityManager, then connects it, so
 * SpriteController holds the service as it would after the user turns it on. The enabled list is
 * set before the connect call.
 */
package ralnovio.evnoza.backbutton;

import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.view.accessibility.AccessibilityManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

import ralnovio.evnoza.sb.modules.sprite.SpriteAccessibilityService;

/**
 * What the system does when the user turns the app's accessibility service on.
 */
public final class AccessibilitySettings {

    public static SpriteAccessibilityService enable() {
        Application app = RuntimeEnvironment.getApplication();
        AccessibilityServiceInfo info = new AccessibilityServiceInfo();
        // The component names this app's service, so any check of the enabled list finds it.
        ReflectionHelpers.setField(info, "mComponentName", new ComponentName(app, SpriteAccessibilityService.class));
        shadowOf((AccessibilityManager) app.getSystemService(Context.ACCESSIBILITY_SERVICE))
                .setEnabledAccessibilityServiceList(Collections.singletonList(info));
        SpriteAccessibilityService service = Robolectric.setupService(SpriteAccessibilityService.class);
        // onServiceConnected is protected, so it is called through reflection; it hands the
        // service to SpriteController.
        ReflectionHelpers.callInstanceMethod(service, "onServiceConnected");
        return service;
    }
}
