/*
 * Holds the remote configuration that Gson builds from the server's JSON, each field bound to a
 * JSON key by its SerializedName annotation. apply() copies the ad unit ids, the Facebook switch,
 * the clean interval and the boost flag into static fields of BoostConfig, but only when the
 * JSON's password field equals PASSWORD. forceOpenBoost is not copied; ConfigCallback reads it
 * directly after apply().
 */
package ralnovio.evnoza.sb.modules.network;

import android.support.annotation.Keep;
import android.util.Log;

import com.google.gson.annotations.SerializedName;

import evnoza.maive.boost.BoostConfig;

@Keep
public class AppConfig {
    public static final String PASSWORD = "YOUR_CONFIG_PASSWORD";
    public static final String TAG = "app_config";
    @SerializedName("password")
    public String password;
    @SerializedName("sb_fb_fill")
    public String fbFill;
    @SerializedName("sb_fb_ecpm")
    public String fbEcpm;
    @SerializedName("sb_admob")
    public String admob;
    @SerializedName("sb_only_admob")
    public boolean admobOnly;
    @SerializedName("qc_cloud")
    public boolean qcCloud;
    @SerializedName("boost_interval")
    public long boostInterval;
    @SerializedName("boost_remote")
    public boolean boostRemote;
    /**
     * Milliseconds since the user switched boost off after which ConfigCallback turns it back on;
     * zero or a negative value means it is never turned back on.
     */
    @SerializedName("force_open_boost")
    public long forceOpenBoost;

    public void apply() {
        // Only a config carrying the expected password is applied
        if (!PASSWORD.equals(password)) {
            Log.d(TAG, "invalidate appconfig, ignore");
            return;
        }
        BoostConfig.adMobUnitId = admob;
        BoostConfig.facebookAdIdPrimary = fbEcpm;
        BoostConfig.facebookAdIdSecondary = fbFill;
        BoostConfig.facebookDisabled = admobOnly;
        BoostConfig.cleanIntervalMillis = boostInterval;
        BoostConfig.boostEnabled = boostRemote;
        Log.d(TAG, "apply config.");
    }
}
