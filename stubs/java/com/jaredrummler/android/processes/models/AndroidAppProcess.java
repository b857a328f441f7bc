// Stand-in for the running-processes library's AndroidAppProcess: a() is the package name, the
// process name before any ":" suffix.
package com.jaredrummler.android.processes.models;

public class AndroidAppProcess {
    private final String name;

    public AndroidAppProcess(String name) {
        this.name = name;
    }

    /** getPackageName */
    public String a() {
        return name.split(":")[0];
    }
}
