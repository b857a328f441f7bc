/*
 * Handles the asynchronous answer to the config request that ConfigLoader enqueues, on OkHttp's
 * callback thread. A 200 response is parsed into AppConfig and applied, and the raw body is saved
 * under "app_config" in the app preferences. It then reads the boost_settings preferences that
 * SettingsActivity writes, and may switch boost back on once the server's forceOpenBoost span has
 * passed since the user disabled it. Failures are only logged.
 */
package ralnovio.evnoza.sb.modules.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import ralnovio.evnoza.sb.app.AppPreferences;

final class ConfigCallback implements Callback {
    final Context context;

    ConfigCallback(Context context) {

        this.context = context;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        Log.d("config", "onFailure: " + e.toString());
    }

    @Override
    public void onResponse(Call call, Response response) {
        if (response.code() == 200) {
            Log.d("config", "config load success.");
            try {
                // string() reads and closes the body, so this branch needs no close(). Any parse
                // or IO error lands in the catch and leaves the previous config in place; the body
                // is stored even when apply() rejected it for a wrong password.
                String body = response.body().string();
                AppConfig config = new Gson().fromJson(body, AppConfig.class);
                if (config != null) {
                    config.apply();
                    SharedPreferences preferences = AppPreferences.getPreferences(context);
                    preferences.edit().putString("app_config", body).apply();
                    preferences = context.getSharedPreferences("boost_settings", Context.MODE_PRIVATE);
                    // The default true matches SettingsActivity, so a user who never touched the
                    // switch counts as enabled and nothing more is done.
                    if (preferences.getBoolean("boost_enable", true)) {
                        Log.d("config", "boost already enable");
                        return;
                    }
                    long disableTime = preferences.getLong("boost_disable_time", 0);
                    // A disabled switch with no stored time gets the current time, so the
                    // forceOpenBoost span starts counting from this load.
                    if (disableTime == 0) {
                        preferences.edit().putLong("boost_disable_time", System.currentTimeMillis()).apply();
                        Log.d("config", "old version, we rewrite this value");
                    } else {
                        // Example: boost disabled at time t and forceOpenBoost 86400000: a load
                        // more than a day after t sets boost_enable true; a smaller gap, or a
                        // forceOpenBoost of 0, leaves it off.
                        if ((System.currentTimeMillis() - disableTime) > config.forceOpenBoost && config.forceOpenBoost > 0) {
                            preferences.edit().putBoolean("boost_enable", true).apply();
                            Log.d("config", "we change it to enable");
                            return;
                        }
                        Log.d("config", "not in the interval, so we do nothing");
                    }
                }
            } catch (Exception e) {
                return;
            }
        } else {
            response.close();
        }
    }
}
