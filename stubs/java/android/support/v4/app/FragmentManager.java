// Stand-in for the support library's FragmentManager: it carries the platform's
// android.app.FragmentManager that the other stand-ins work through.
package android.support.v4.app;

public class FragmentManager {
    final android.app.FragmentManager manager;

    FragmentManager(android.app.FragmentManager manager) {
        this.manager = manager;
    }
}
