// Stand-in for the support library's DialogFragment: the platform's android.app.DialogFragment,
// whose members have the same names.
package android.support.v4.app;

public class DialogFragment extends android.app.DialogFragment {
}
