package ralnovio.evnoza.backbutton;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import evnoza.maive.boost.BoostConfig;
import ralnovio.evnoza.sb.modules.sprite.SpriteController;

/**
 * The app's start on its host, Robolectric: the launcher intent opens the app, the services that it
 * starts are run, and what shows is saved as PNG under target/start/. Not a test; the README's
 * start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /**
     * One controller per service class. A service started twice gets a second startCommand without
     * a second create, as on a device.
     */
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();

    @Test
    public void start() throws Exception {
        // Comes first, so the singletons are empty and the device is set up before any app code
        // runs.
        Application app = Device.boot();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Opens whichever activity the manifest marks as the launcher entry, with the launcher
        // intent.
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        // The activity may have started services; they run before the alarms they might schedule
        // are checked.
        runStartedServices(app);
        // Alarms that are due fire, as on a device.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            // A trigger time equal to now counts as due; later alarms are not sent.
            if (alarm.getTriggerAtMs() <= System.currentTimeMillis()) {
                alarm.operation.send();
            }
        }
        // Runs what the alarms started. The loop also runs services those start in turn.
        runStartedServices(app);
        // The remote config and the device report answer in the background.
        Thread.sleep(1000);

        save(activity.getWindow().getDecorView(), "main_buttons.png");
        // The tab switch is posted, so the looper is idled before the second picture.
        activity.findViewById(R.id.radio_theme).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        save(activity.getWindow().getDecorView(), "main_themes.png");

        SpriteController sprite = SpriteController.getInstance(app);
        // The sprite has no laid-out window unless shown, and save needs a measured view.
        if (sprite.isShown()) {
            save(sprite.getContainer(), "sprite.png");
        }
        System.out.println("Started " + activity.getClass().getSimpleName() + "; sprite shown: "
                + sprite.isShown() + "; remote config applied: " + BoostConfig.boostEnabled
                + "; pictures in target/start/");
    }

    /**
     * Robolectric only records startService; a device runs the service.
     */
    private void runStartedServices(Application app) throws Exception {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            ServiceController<? extends Service> service = services.get(name);
            if (service == null) {
                service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
                services.put(name, service);
            }
            // withIntent hands the newest intent to the already created service.
            service.withIntent(intent).startCommand(0, 0);
        }
        // Runs what the services posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void save(View view, String name) throws Exception {
        // The view must be laid out: a width or height of 0 makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // Check marks animate on a device; the picture shows where they end.
        view.jumpDrawablesToCurrentState();
        view.draw(new Canvas(bitmap));
        // Relative to the working directory the run starts in.
        File dir = new File("target/start");
        dir.mkdirs();
        try (OutputStream out = new FileOutputStream(new File(dir, name))) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
