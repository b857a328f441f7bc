/*
 * Forwards a named event and its Context to one static listener. dispatch does nothing while no
 * listener is set, and assigning another listener replaces the old one.
 */
package evnoza.maive.boost;

import android.content.Context;

public class BoostEvents {

    static EventListener listener;

    public interface EventListener {
        void onEvent(Context context, String event);
    }

    public static void dispatch(Context context, String event) {
        if (listener != null) {
            listener.onEvent(context, event);
        }
    }

}
