// Stand-in for the support library's FragmentActivity, over the platform's Activity: e() gives the
// fragment manager.
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {

    /** getSupportFragmentManager */
    public v e() {
        return new v(getFragmentManager());
    }
}
