package ralnovio.evnoza.sb.modules.network;

import a.ad;
import a.ai;

import android.content.Context;
import android.util.Log;

import java.util.Locale;

public class ConfigLoader {
    public static void load(Context context) {
        Log.d("config", "loadConfig: start load config.");
        ad client = new ad();
        ai request = new ai.a_2()
                .a(String.format(Locale.getDefault(),
                        "https://api.example:10316/sb/get_config?version=%d&device_hash=%s&fb=%d",
                        140,
                        DeviceReporter.getDeviceHash(context),
                        DeviceReporter.getFbStatus(context))).a();
        client.a(request).a(new ConfigCallback(context));
    }
}
