import org.junit.Test;
import org.microemu.MIDletBridge;

public class QuitTest {

    /** The emulator drops a MIDlet's context when the MIDlet calls notifyDestroyed. */
    @Test
    public void quitEndsTheMidlet() throws Exception {
        Phone.start();
        Phone.press(GameController.KEY_RIGHT);
        MIDletBridge.getMIDletAccess(Phone.midlet).getDisplayAccess().keyPressed(GameController.KEY_FIRE);
        Phone.waitUntil(() -> MIDletBridge.getMIDletContext(Phone.midlet) == null);
    }
}
