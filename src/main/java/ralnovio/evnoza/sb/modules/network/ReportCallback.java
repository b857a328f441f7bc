package ralnovio.evnoza.sb.modules.network;

import a.al;
import a.g;
import a.h;

import android.content.SharedPreferences;

import java.io.IOException;

final class ReportCallback implements h {
    final SharedPreferences preferences;

    ReportCallback(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public void a(g call, IOException e) {

    }

    @Override
    public void a(g call, al response) {
        if (response.b() == 200)
            preferences.edit().putLong("last_report_time", System.currentTimeMillis()).apply();
        response.close();
    }
}
