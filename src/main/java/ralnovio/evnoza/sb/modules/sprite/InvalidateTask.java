/*
 * Runnable that redraws the given container; the container posts it five seconds after attaching
 * or snapping.
 */
package ralnovio.evnoza.sb.modules.sprite;

class InvalidateTask implements Runnable {
    final SpriteContainer container;

    InvalidateTask(SpriteContainer container) {
        this.container = container;
    }

    public void run() {
        container.invalidate();
    }
}
