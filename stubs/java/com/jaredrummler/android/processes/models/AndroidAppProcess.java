// Stand-in for the running-processes library's AndroidAppProcess: its package name is the process
// name before any ":" suffix.
package com.jaredrummler.android.processes.models;

public class AndroidAppProcess {
    private final String name;

    public AndroidAppProcess(String name) {
        this.name = name;
    }

    public String getPackageName() {
        return name.split(":")[0];
    }
}
