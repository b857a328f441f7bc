/*
 * Runnable that polls the display size every 500 ms and, after a change, keeps the shown sprite on
 * its side edge and at the same relative height. It reposts itself every time, so only the
 * removeCallbacks in hide stops it.
 */
package ralnovio.evnoza.sb.modules.sprite;

import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Runnable that repositions the sprite when the screen size changes
 */
class SpriteRepositioner implements Runnable {
    final SpriteController controller;

    SpriteRepositioner(SpriteController controller) {
        this.controller = controller;
    }

    public void run() {
        DisplayMetrics metrics = new DisplayMetrics();
        controller.windowManager.getDefaultDisplay().getMetrics(metrics);

        if (metrics.widthPixels != controller.screenWidth || metrics.heightPixels != controller.screenHeight) {

            if (controller.shown) {
                WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) controller.container.getLayoutParams();

                // Any nonzero x counts as the right side and moves to the new width.
                if (layoutParams.x != 0) {
                    layoutParams.x = metrics.widthPixels;
                }

                // Scales by the old height before it is overwritten. Example: y 960 of 1920
                // becomes 540 at height 1080.
                layoutParams.y = (int) (metrics.heightPixels * (layoutParams.y * 1.0f / controller.screenHeight));
                controller.windowManager.updateViewLayout(controller.container, layoutParams);
            }

            // Saved even when hidden, so the next show uses current sizes.
            controller.screenHeight = metrics.heightPixels;
            controller.screenWidth = metrics.widthPixels;
        }


        controller.handler.postDelayed(this, 500);
    }
}
