package ralnovio.evnoza.sb.app;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's "settings" preferences file, the one SettingsActivity, AppUtils and DeviceReporter
 * also open by name.
 */
public class AppPreferences {

    /**
     * Every caller has to use this same name, or its values land in a separate file.
     */
    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }
}
