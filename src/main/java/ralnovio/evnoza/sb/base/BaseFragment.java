package ralnovio.evnoza.sb.base;

import android.support.v4.app.o;

public class BaseFragment extends o {
}
