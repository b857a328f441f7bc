package ralnovio.evnoza.sb.modules.sprite;

/**
 * Runnable posted on the main handler so show runs on the UI thread.
 */
class ShowSpriteTask implements Runnable {
    final SpriteService service;

    ShowSpriteTask(SpriteService service) {
        this.service = service;
    }

    public void run() {
        SpriteController.getInstance(service.getApplicationContext()).show();
    }
}
