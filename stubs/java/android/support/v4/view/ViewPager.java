// Stand-in for the support library's ViewPager: a plain frame that holds every page's fragment,
// shows the selected one and tells its listeners when the selected page changes. It does not swipe.
package android.support.v4.view;

import android.app.FragmentTransaction;
import android.content.Context;
import android.support.v4.app.ad;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class ViewPager extends FrameLayout {

    /** OnPageChangeListener */
    public interface f {
        /** onPageScrolled */
        void a(int position, float positionOffset, int positionOffsetPixels);

        /** onPageSelected */
        void a_(int position);

        /** onPageScrollStateChanged */
        void b(int state);
    }

    private final List<f> listeners = new ArrayList<>();
    private ad adapter;
    private int current;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(ad adapter) {
        this.adapter = adapter;
        current = 0;
        FragmentTransaction transaction = adapter.getFragmentManager().beginTransaction();
        for (int i = 0; i < adapter.getCount(); i++) {
            transaction.add(getId(), adapter.a(i));
            if (i != current) {
                transaction.hide(adapter.a(i));
            }
        }
        transaction.commit();
    }

    public void addOnPageChangeListener(f listener) {
        listeners.add(listener);
    }

    public void setCurrentItem(int item) {
        if (item == current) {
            return;
        }
        adapter.getFragmentManager().beginTransaction()
                .hide(adapter.a(current)).show(adapter.a(item)).commit();
        current = item;
        for (f listener : listeners) {
            listener.a_(item);
        }
    }
}
