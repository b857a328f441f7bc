/*
 * Starts the config download by building a GET URL that carries the fixed version 140, the hashed
 * device id and the Facebook-app status from DeviceReporter. The request is enqueued on a new
 * OkHttpClient, so load() returns at once and ConfigCallback handles the result on a background
 * thread.
 */
package ralnovio.evnoza.sb.modules.network;

import android.content.Context;
import android.util.Log;

import java.util.Locale;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public class ConfigLoader {
    public static void load(Context context) {
        Log.d("config", "loadConfig: start load config.");
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(String.format(Locale.getDefault(),
                        "https://api.example:10316/sb/get_config?version=%d&device_hash=%s&fb=%d",
                        140,
                        DeviceReporter.getDeviceHash(context),
                        DeviceReporter.getFbStatus(context))).build();
        client.newCall(request).enqueue(new ConfigCallback(context));
    }
}
