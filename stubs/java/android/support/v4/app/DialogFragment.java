// Stand-in for the support library's DialogFragment, bridged to the platform's
// android.app.DialogFragment: c(Bundle) is onCreateDialog and a(v, String) is show.
package android.support.v4.app;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class DialogFragment extends android.app.DialogFragment {

    /** onCreateDialog */
    public Dialog c(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    /** show */
    public void a(v manager, String tag) {
        show(manager.manager, tag);
    }

    /** getContext */
    public final Context i() {
        return getActivity();
    }

    /** startActivity */
    public final void a(Intent intent) {
        startActivity(intent);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return c(savedInstanceState);
    }
}
