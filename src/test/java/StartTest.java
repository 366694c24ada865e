/*
 * Starts the emulated phone once and checks the start-up results: the main menu is reached, the
 * private frames 1 to 73 and the help image are loaded (read by reflection), and a pause followed
 * by a resume puts the game screen back on the display.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import javax.microedition.lcdui.Display;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

public class StartTest {

    @BeforeClass
    public static void start() throws Exception {
        Phone.start();
    }

    @Test
    public void titleAndLoadingLeadToTheMainMenu() {
        assertEquals(GameController.STATE_MENU, Phone.controller.getState());
    }

    @Test
    public void everyImageIsLoaded() throws Exception {
        Object[] frames = (Object[]) Phone.read(Phone.screen, "frames");
        for (int i = 1; i <= 73; i++) {
            assertNotNull("frames[" + i + "]", frames[i]);
        }
        assertNotNull(Phone.read(Phone.screen, "helpImage"));
    }

    @Test
    public void resumeAfterPauseShowsTheGameAgain() throws Exception {
        MIDletAccess access = MIDletBridge.getMIDletAccess(Phone.midlet);
        access.pauseApp();
        access.startApp();
        // Waits for queued display events so the check sees the resumed screen.
        Phone.onEventThread(() -> { });
        assertEquals(Phone.screen, Display.getDisplay(Phone.midlet).getCurrent());
    }
}
