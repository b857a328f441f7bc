// Stand-in for the running-processes library's AndroidProcesses: getRunningAppProcesses() lists the
// running processes by the names in /proc/<pid>/cmdline. The library itself keeps only processes in
// Android's app cgroups with a /data/data folder, so on a Linux host it lists none.
package com.jaredrummler.android.processes;

import com.jaredrummler.android.processes.models.AndroidAppProcess;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class AndroidProcesses {

    public static List<AndroidAppProcess> getRunningAppProcesses() {
        List<AndroidAppProcess> processes = new ArrayList<>();
        File[] entries = new File("/proc").listFiles();
        if (entries == null) {
            return processes;
        }
        for (File entry : entries) {
            if (!entry.getName().matches("\\d+")) {
                continue;
            }
            try {
                String cmdline = new String(Files.readAllBytes(new File(entry, "cmdline").toPath()),
                        StandardCharsets.UTF_8);
                // The name is the first NUL-terminated part; a kernel thread has none.
                String name = cmdline.split("\u0000", 2)[0].trim();
                if (!name.isEmpty()) {
                    processes.add(new AndroidAppProcess(name));
                }
            } catch (IOException ignored) {
                // The process ended while it was read.
            }
        }
        return processes;
    }
}
