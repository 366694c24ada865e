import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * The emulated phone of the tests: MicroEmulator starts PocketWarMIDlet without a window, once a
 * JVM, and keys are pressed on it as the emulator presses them.
 */
class Phone {

    static PocketWarMIDlet midlet;
    static GameScreen screen;
    static GameController controller;

    static void start() throws Exception {
        Headless.main(new String[] {"--appclassloader", "system", "PocketWarMIDlet"});
        midlet = (PocketWarMIDlet) MIDletBridge.getCurrentMIDlet();
        waitUntil(() -> Display.getDisplay(midlet).getCurrent() instanceof GameScreen);
        screen = (GameScreen) Display.getDisplay(midlet).getCurrent();
        controller = (GameController) read(screen, "host");
        waitUntil(() -> controller.state == GameController.STATE_MENU);
    }

    static Object read(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** Runs the action on the emulator's event thread, after every event queued before it. */
    static void onEventThread(Runnable action) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        Display.getDisplay(midlet).callSerially(() -> {
            action.run();
            done.countDown();
        });
        assertTrue(done.await(30, TimeUnit.SECONDS));
    }

    /** Presses the keys in turn, each handled by the game before the next. */
    static void press(int... keys) throws InterruptedException {
        for (int key : keys) {
            MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().keyPressed(key);
            onEventThread(() -> { });
        }
    }
}
