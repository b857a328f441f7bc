// Stand-in for the support library's FragmentManager (shrunk name "v"): it carries the platform's
// android.app.FragmentManager that the other stand-ins work through.
package android.support.v4.app;

import android.app.FragmentManager;

public class v {
    final FragmentManager manager;

    v(FragmentManager manager) {
        this.manager = manager;
    }
}
