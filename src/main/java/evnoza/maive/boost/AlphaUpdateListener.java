/*
 * Copies each frame's animated float onto the alpha of the BoostWindow's layout. The animator must
 * produce Float values, or the cast fails.
 */
package evnoza.maive.boost;

import android.animation.ValueAnimator;

class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final BoostWindow controller;

    AlphaUpdateListener(BoostWindow controller) {
        this.controller = controller;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float alpha = (float) animation.getAnimatedValue();
        controller.layout.setAlpha(alpha);
    }
}
