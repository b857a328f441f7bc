/*
 * Registers the device with the server and supplies the device fields that ConfigLoader also
 * sends. report() throttles itself through last_report_time in the "settings" preferences.
 * ReportCallback updates that time only after a 200 answer, so a failed request is retried on the
 * next call. getFbStatus and getDeviceHash are computed afresh on every request.
 */
package ralnovio.evnoza.sb.modules.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import java.util.Locale;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import ralnovio.evnoza.sb.modules.utils.AppUtils;

public class DeviceReporter {
    public static void report(Context context) {
        SharedPreferences sp = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        long reportTime = sp.getLong("last_report_time", 0);
        // Report at most once every four hours
        if (System.currentTimeMillis() - reportTime >= 4 * 3600 * 1000) {
            OkHttpClient client = new OkHttpClient();
            String url = String.format(Locale.getDefault(),
                    "https://api.example:10316/device/register_device" +
                            "?package_name=%s&package_version=%d&device_hash=%s&os_version=%d&fb=%d",
                    context.getPackageName(), 140,
                    getDeviceHash(context), Build.VERSION.SDK_INT, getFbStatus(context));
            Request request = new Request.Builder().url(url).build();
            client.newCall(request).enqueue(new ReportCallback(sp));
        }
    }

    /**
     * Returns 1 when the package com.facebook.katana is installed and -1 when the lookup throws
     * NameNotFoundException; no other value is returned.
     */
    public static int getFbStatus(Context context) {
        int status = -1;
        try {
            PackageManager packageManager = context.getPackageManager();
            packageManager.getPackageInfo("com.facebook.katana", 0);
            status = 1;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            status = -1;
        }
        return status;
    }

    /**
     * The ANDROID_ID secure setting is hashed with MD5 through AppUtils, so the raw id is not put
     * in the URL.
     */
    public static String getDeviceHash(Context context) {
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return AppUtils.md5(deviceId);
    }
}
