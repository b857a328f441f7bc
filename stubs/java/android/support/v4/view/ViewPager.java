// Stand-in for the support library's ViewPager: a plain frame that holds every page's fragment,
// shows the selected one and tells its listeners when the selected page changes. It does not swipe.
package android.support.v4.view;

import android.app.FragmentTransaction;
import android.content.Context;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class ViewPager extends FrameLayout {

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    private final List<OnPageChangeListener> listeners = new ArrayList<>();
    private FragmentPagerAdapter adapter;
    private int current;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(FragmentPagerAdapter adapter) {
        this.adapter = adapter;
        current = 0;
        // All pages' fragments are added at once, unlike the real ViewPager, which keeps only
        // pages near the current one.
        FragmentTransaction transaction = adapter.getFragmentManager().beginTransaction();
        for (int i = 0; i < adapter.getCount(); i++) {
            transaction.add(getId(), adapter.getItem(i));
            if (i != current) {
                transaction.hide(adapter.getItem(i));
            }
        }
        transaction.commit();
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        listeners.add(listener);
    }

    public void setCurrentItem(int item) {
        if (item == current) {
            return;
        }
        adapter.getFragmentManager().beginTransaction()
                .hide(adapter.getItem(current)).show(adapter.getItem(item)).commit();
        current = item;
        // Only onPageSelected fires; the real ViewPager also reports scrolling.
        for (OnPageChangeListener listener : listeners) {
            listener.onPageSelected(item);
        }
    }
}
