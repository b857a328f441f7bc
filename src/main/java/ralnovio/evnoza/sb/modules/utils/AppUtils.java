/*
 * Static helpers shared across the app, with no state of their own. They cover unit conversion,
 * accessibility and device checks, a blocking HTTP POST, vibration, rating-prompt logic, an MD5
 * hex digest and collapsing the notification shade. The rating prompt is driven by stored flags
 * and the install time. The status-bar notification's buttons send action intents to the sprite
 * service. Rating flags come from app preferences, while the notification setting comes from the
 * "settings" preferences file. showNotification and cancelNotification use the same notification
 * id, so cancel removes what show posted.
 */
package ralnovio.evnoza.sb.modules.utils;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Vibrator;
import android.util.Log;
import android.view.accessibility.AccessibilityManager;
import android.widget.RemoteViews;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import ralnovio.evnoza.backbutton.R;
import ralnovio.evnoza.sb.app.AppPreferences;
import ralnovio.evnoza.sb.modules.sprite.SpriteService;

public class AppUtils
{

    static public int dpToPx(Context context, float dp)
    {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel. For example, 10dp at density
        // 1.5 gives 15.0 + 0.5 = 15.5, which casts to 15.
        return (int) (dp * density + 0.5f);
    }

    static public boolean isAccessibilityServiceEnabled(Context context) {
        AccessibilityManager accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        List<AccessibilityServiceInfo> accessibilityServices =
                accessibilityManager.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_ALL_MASK);
        for (AccessibilityServiceInfo info : accessibilityServices) {
            // Enabled service ids take the form package/class, so a prefix match on this package
            // finds the app's own service.
            if (info.getId().startsWith(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * A blocking call that returns the response body decoded with the platform default charset. It
     * returns null if the URL is malformed or any I/O fails, including an error status raised by
     * getInputStream.
     */
    static public String postData(String url, byte[] data) {
        try {
            URL postUrl = new URL(url);
            HttpURLConnection httpUrlConnection = (HttpURLConnection) postUrl.openConnection();
            httpUrlConnection.setDoOutput(true);
            httpUrlConnection.setDoInput(true);
            OutputStream os = null;
            InputStream is = null;
            try {
                os = httpUrlConnection.getOutputStream();
                os.write(data);
                os.flush();

                is = httpUrlConnection.getInputStream();
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                int bytesRead = 0;
                byte[] buffer = new byte[8192];
                // read returns -1 at the end of the stream, which ends the loop.
                while ((bytesRead = is.read(buffer)) > 0) {
                    baos.write(buffer, 0, bytesRead);
                }
                baos.flush();
                return new String(baos.toByteArray());
            } finally {
                // Closing in finally releases both streams even when writing or reading throws.
                if (is != null) {
                    is.close();
                }
                if (os != null) {
                    os.close();
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    static public boolean isXiaomiDevice()
    {
        // Both values are lowercased, so the comparison ignores case.
        return "xiaomi".equals(Build.BRAND.toLowerCase()) ||
                "xiaomi".equals(Build.MANUFACTURER.toLowerCase());
    }

    static public void vibrate(Context context)
    {
        Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrates for 1 millisecond, a short tick.
        v.vibrate(1);
    }

    static public boolean isAlreadyRated(Context context)
    {
        SharedPreferences preferences = AppPreferences.getPreferences(context);
        return preferences.getBoolean("is_already_rate", false);
    }

    static public boolean shouldShowRateDialog(Context context)
    {
        // Three days in milliseconds: 3 * 24 * 3600 * 1000 = 259,200,000, which fits in an int.
        final int TIME_TO_SHOW = 3 * 24 * 3600 * 1000;
        SharedPreferences preferences = AppPreferences.getPreferences(context);
        // Once either the rated flag or the rate-click flag is stored, this returns false.
        if(!preferences.getBoolean("is_already_rate", false) && !preferences.getBoolean("click_rate", false))
        {
            try
            {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                long time = System.currentTimeMillis() - packageInfo.firstInstallTime;
                // True only when more than three days have passed since first install. A lookup
                // failure falls through to false.
                return time > TIME_TO_SHOW;
            } catch (PackageManager.NameNotFoundException e)
            {
                e.printStackTrace();
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return false;
    }

    static private Intent createSpriteIntent(Context context, String action)
    {
        Intent backIntent = new Intent(context, SpriteService.class);
        backIntent.setAction(action);
        return backIntent;
    }

    static public void showNotification(Context context, boolean sprite_status)
    {
        // Reads a separate preferences file named "settings", not the AppPreferences store.
        SharedPreferences notiPref = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        boolean priorityPreference = notiPref.getBoolean("notification_icon_hide",false);

        Notification.Builder builder = new Notification.Builder(context);


        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.layout_notification);

        try
        {
            Log.d("icon", "showNotification: "+priorityPreference);
            // Hiding the icon maps to minimum priority. Otherwise maximum priority is used.
            if (priorityPreference)
            {
                builder.setPriority(Notification.PRIORITY_MIN);
            }
            else
            {
                builder.setPriority(Notification.PRIORITY_MAX);
            }

        }
        catch (Exception e)
        {
            Log.d("icon", "showNotification: "+e.toString());
        }

        // Distinct request codes keep the five PendingIntents apart. FLAG_UPDATE_CURRENT makes a
        // repeat call update each existing one instead of adding another.
        final int REQUEST_CODE_ON = 2000;
        final int REQUEST_CODE_HOME = 2001;
        final int REQUEST_CODE_RECENTS = 2002;
        final int REQUEST_CODE_BOOST = 2003;
        final int REQUEST_CODE_SETTINGS = 2004;
        rv.setOnClickPendingIntent(R.id.btn_on, PendingIntent.getService(context, REQUEST_CODE_ON, createSpriteIntent(context, "action_toggle_sprite"), PendingIntent.FLAG_UPDATE_CURRENT));
        rv.setOnClickPendingIntent(R.id.btn_home, PendingIntent.getService(context, REQUEST_CODE_HOME, createSpriteIntent(context, "action_home_noti"), PendingIntent.FLAG_UPDATE_CURRENT));
        rv.setOnClickPendingIntent(R.id.btn_recents, PendingIntent.getService(context, REQUEST_CODE_RECENTS, createSpriteIntent(context, "action_recents_noti"), PendingIntent.FLAG_UPDATE_CURRENT));
        rv.setOnClickPendingIntent(R.id.btn_boost, PendingIntent.getService(context, REQUEST_CODE_BOOST, createSpriteIntent(context, "action_boost_noti"), PendingIntent.FLAG_UPDATE_CURRENT));
        rv.setOnClickPendingIntent(R.id.btn_settings, PendingIntent.getService(context, REQUEST_CODE_SETTINGS, createSpriteIntent(context, "action_settings_noti"), PendingIntent.FLAG_UPDATE_CURRENT));

        // sprite_status chooses both the ON/OFF label with its eye icon and the small status-bar
        // icon.
        if (sprite_status)
        {
            rv.setTextViewCompoundDrawables(R.id.text_on, 0, R.drawable.ic_visibility_white_24dp, 0, 0);
            rv.setTextViewText(R.id.text_on, "ON");
        }
        else
        {
            rv.setTextViewCompoundDrawables(R.id.text_on, 0, R.drawable.ic_visibility_off_white_24dp, 0, 0);
            rv.setTextViewText(R.id.text_on, "OFF");
        }

        builder.setContent(rv);
        builder.setAutoCancel(true);
        // Ongoing keeps the notification from being swiped away.
        builder.setOngoing(true);
        builder.setSmallIcon(sprite_status ? R.drawable.ic_notification_on : R.drawable.ic_notification_off);


        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting with the same id replaces the earlier notification rather than stacking a new
        // one.
        manager.notify(20160306, builder.build());
    }

    static public void cancelNotification(Context context)
    {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(20160306);
    }

    static public String md5(String message)
    {
        // If MD5 is unavailable, the input is returned unchanged.
        String digest = message;
        try
        {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset.
            byte[] bytes = messageDigest.digest(message.getBytes());
            StringBuilder hexBuilder = new StringBuilder();
            int i = 0;
            while (i < bytes.length)
            {
                // Because & binds before |, the byte is first masked to 0..255. OR-ing 0x100 then
                // forces three hex digits, so substring(1,3) keeps a zero-padded pair. For
                // example, byte 0x0A gives "10a" and becomes "0a", while byte -1 gives "1ff" and
                // becomes "ff".
                hexBuilder.append(Integer.toHexString(0x100 | bytes[i] & 255).substring(1, 3));
                ++i;
            }
            digest = hexBuilder.toString();
        } catch (NoSuchAlgorithmException ignored)
        {
        }
        return digest;
    }

    static public void closeNotificationBar(Context context)
    {
        // StatusBarManager is a hidden API, so it is reached through reflection
        try
        {
            Object statusBarService = context.getSystemService("statusbar");
            Class statusBarManagerClass = Class.forName("android.app.StatusBarManager");
            // Up to API 16 the method is named collapse. Later releases name it collapsePanels.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN)
            {
                statusBarManagerClass.getMethod("collapse").invoke(statusBarService);
                return;
            }
            statusBarManagerClass.getMethod("collapsePanels").invoke(statusBarService);
            return;
        } catch (Exception e)
        {
            // Any reflection failure is logged, and the shade stays as it is.
            e.printStackTrace();
            Log.d("button", "closeNotificationBar: "+e);
        }
    }
}
