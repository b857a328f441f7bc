/*
 * Completes DeviceReporter.report(): on a 200 response it stamps last_report_time with the current
 * time, which starts the next four-hour wait. It closes the response on every onResponse. A
 * network failure writes nothing, so the next report() call tries again.
 */
package ralnovio.evnoza.sb.modules.network;

import android.content.SharedPreferences;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

final class ReportCallback implements Callback {
    final SharedPreferences preferences;

    ReportCallback(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public void onFailure(Call call, IOException e) {

    }

    @Override
    public void onResponse(Call call, Response response) {
        if (response.code() == 200)
            preferences.edit().putLong("last_report_time", System.currentTimeMillis()).apply();
        response.close();
    }
}
