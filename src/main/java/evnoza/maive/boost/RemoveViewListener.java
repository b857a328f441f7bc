/*
 * When an animation ends, removes the BoostWindow's layout from its WindowManager at once. As a
 * result, the view leaves the screen only after the animation finishes.
 */
package evnoza.maive.boost;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class RemoveViewListener extends AnimatorListenerAdapter {

    final BoostWindow controller;

    RemoveViewListener(BoostWindow controller) {
        this.controller = controller;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        controller.windowManager.removeViewImmediate(controller.layout);
    }
}
