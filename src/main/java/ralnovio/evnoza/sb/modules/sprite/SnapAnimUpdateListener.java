/*
 * Animator update listener that moves the container window horizontally to each animated float,
 * truncated to int; the container's release-time edge snap uses it.
 */
package ralnovio.evnoza.sb.modules.sprite;

import android.animation.ValueAnimator;

class SnapAnimUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final SpriteContainer container;

    SnapAnimUpdateListener(SpriteContainer container) {
        this.container = container;
    }

    public void onAnimationUpdate(ValueAnimator animation) {
        float newX = (Float) animation.getAnimatedValue();
        container.setHorizontalPosition(newX);
    }
}
