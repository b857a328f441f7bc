package ralnovio.evnoza.backbutton;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import java.util.function.BooleanSupplier;

import api.ApiServer;

/**
 * Tests that talk to the app's server run the stand-in on this machine.
 */
public abstract class ServerTest {

    private static HttpServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // One server for all tests of a subclass, stopped after its last test.
        server = ApiServer.start();
    }

    @AfterClass
    public static void stopServer() {
        // A delay of 0 stops at once, without waiting for exchanges still open.
        server.stop(0);
    }

    /**
     * Waits up to five seconds for what the server answers in the background, running the main
     * looper meanwhile.
     */
    protected static void awaitUntil(BooleanSupplier condition) throws InterruptedException {
        // 100 tries of 50 ms make five seconds. The looper runs between tries so main-thread
        // callbacks of the reply happen.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails unless the condition holds after the last try.
        assertTrue(condition.getAsBoolean());
    }
}
