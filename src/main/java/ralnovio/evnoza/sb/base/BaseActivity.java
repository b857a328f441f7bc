/*
 * Empty FragmentActivity subclass; it adds nothing of its own.
 */
package ralnovio.evnoza.sb.base;

import android.support.v4.app.FragmentActivity;

public class BaseActivity extends FragmentActivity {
}
