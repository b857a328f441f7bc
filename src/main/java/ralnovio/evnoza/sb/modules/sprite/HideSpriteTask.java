/*
 * Runnable the service posts to its main-thread handler to hide the sprite through the controller
 * singleton.
 */
package ralnovio.evnoza.sb.modules.sprite;

class HideSpriteTask implements Runnable {
    final SpriteService service;

    HideSpriteTask(SpriteService service) {
        this.service = service;
    }

    public void run() {
        SpriteController.getInstance(service.getApplicationContext()).hide();

    }
}
