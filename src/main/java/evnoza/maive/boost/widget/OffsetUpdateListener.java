/*
 * Writes each integer frame value from BoostView's animator into waveOffset and requests a redraw.
 * The cast needs the Integer values that ofInt produces.
 */
package evnoza.maive.boost.widget;

import android.animation.ValueAnimator;

class OffsetUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final BoostView view;

    OffsetUpdateListener(BoostView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        view.waveOffset = (int) animation.getAnimatedValue();
        view.invalidate();
    }
}
