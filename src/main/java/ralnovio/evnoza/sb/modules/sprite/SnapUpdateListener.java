/*
 * Animator update listener that copies each animated float into the container window's x; the
 * container's snapToEdge animation uses it, and updates stop once detached.
 */
package ralnovio.evnoza.sb.modules.sprite;

import android.animation.ValueAnimator;

class SnapUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final SpriteContainer container;

    SnapUpdateListener(SpriteContainer container) {
        this.container = container;
    }

    public void onAnimationUpdate(ValueAnimator animation) {
        float newX = (Float) animation.getAnimatedValue();
        container.setHorizontalPosition(newX);
    }
}
