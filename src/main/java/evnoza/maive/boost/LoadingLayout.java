/*
 * Wraps the layout_boost resource in a RelativeLayout, inflating it from either constructor and
 * keeping the inflated root in loadingView.
 */
package evnoza.maive.boost;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

public class LoadingLayout extends RelativeLayout {
    View loadingView;

    public LoadingLayout(Context context) {
        super(context);
        inflateLayout();
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout();
    }

    void inflateLayout() {
        // Passing false stops the inflater from attaching the view itself. The explicit addView
        // then adds it once, while this parent still supplies its layout params.
        loadingView = LayoutInflater.from(getContext()).inflate(R.layout.layout_boost, this, false);
        addView(loadingView);
    }
}
