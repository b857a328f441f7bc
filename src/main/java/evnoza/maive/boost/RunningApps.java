/*
 * Lists running app processes that belong to launchable user apps. getRunningApps reads processes
 * through AndroidProcesses and builds the set of packages that have a launcher activity. It keeps
 * a process only when its package passes isUserApp and is in that set. Nothing is cached, so each
 * call queries the package manager again.
 */
package evnoza.maive.boost;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.jaredrummler.android.processes.AndroidProcesses;
import com.jaredrummler.android.processes.models.AndroidAppProcess;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class RunningApps {

    public static List<AndroidAppProcess> getRunningApps(Context context) {
        List<AndroidAppProcess> runningApps = new ArrayList<>();
        List<AndroidAppProcess> processInfoList = AndroidProcesses.getRunningAppProcesses();

        // The set is built once per call, so checking each process is a hash lookup rather than a
        // new query.
        HashSet<String> launcherPackages = getLauncherPackages(context);

        for (AndroidAppProcess process : processInfoList) {
            String processName = process.getPackageName();
            // Duplicates are not merged, so two processes of one app both land in the list.
            if (isUserApp(context, processName) && launcherPackages.contains(processName)) {
                runningApps.add(process);
            }
        }
        return runningApps;
    }

    private static HashSet<String> getLauncherPackages(Context context) {
        Intent launcherIntent = new Intent(Intent.ACTION_MAIN);
        launcherIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> launchers = context.getPackageManager().queryIntentActivities(launcherIntent, 0);

        HashSet<String> packages = new HashSet<>();
        for (ResolveInfo launcher : launchers) {
            packages.add(launcher.activityInfo.packageName);
        }
        return packages;
    }

    /**
     * Rejects null names, Google and Play Store packages, system process names, names containing a
     * slash or lacking a dot, this app itself, and the default home app.
     */
    private static boolean isUserApp(Context context, String pkgName) {

        if (pkgName == null) {
            return false;
        }

        if (pkgName.startsWith("com.google.android")) {
            return false;
        }

        if (pkgName.equals("com.android.vending")) {
            return false;
        }

        if (pkgName.startsWith("android.process")) {
            return false;
        }

        if (pkgName.equals("com.google.process.gapps")) {
            return false;
        }

        if (pkgName.contains("/")) {
            return false;
        }

        if (!pkgName.contains(".")) {
            return false;
        }

        if (pkgName.equals(context.getPackageName())) {
            return false;
        }

        // The home app is resolved again for every process checked.
        Intent launchIntent = new Intent(Intent.ACTION_MAIN);
        launchIntent.addCategory(Intent.CATEGORY_HOME);
        ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(launchIntent, 0);
        String launcherPackage = resolveInfo.activityInfo.packageName;

        if (launcherPackage.equals(pkgName)) {
            return false;
        }

        return true;
    }
}
