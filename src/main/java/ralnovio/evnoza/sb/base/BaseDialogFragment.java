/*
 * Empty DialogFragment subclass; it adds nothing of its own.
 */
package ralnovio.evnoza.sb.base;

import android.support.v4.app.DialogFragment;

public class BaseDialogFragment extends DialogFragment {
}
