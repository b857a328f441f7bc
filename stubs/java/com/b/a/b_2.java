// Stand-in for the analytics library's event call (shrunk name "com.b.a.b_2"): it logs the event.
package com.b.a;

import android.content.Context;
import android.util.Log;

public class b_2 {
    /** onEvent */
    public static void a(Context context, String event) {
        Log.i("analytics", event);
    }
}
