package ralnovio.evnoza.sb.modules.network;

import android.support.annotation.Keep;
import android.util.Log;

import com.google.a.a.c_2;

import evnoza.maive.boost.BoostConfig;

@Keep
public class AppConfig {
    public static final String PASSWORD = "YOUR_CONFIG_PASSWORD";
    public static final String TAG = "app_config";
    @c_2(a = "password")
    public String password;
    @c_2(a = "sb_fb_fill")
    public String fbFill;
    @c_2(a = "sb_fb_ecpm")
    public String fbEcpm;
    @c_2(a = "sb_admob")
    public String admob;
    @c_2(a = "sb_only_admob")
    public boolean admobOnly;
    @c_2(a = "qc_cloud")
    public boolean qcCloud;
    @c_2(a = "boost_interval")
    public long boostInterval;
    @c_2(a = "boost_remote")
    public boolean boostRemote;
    @c_2(a = "force_open_boost")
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
