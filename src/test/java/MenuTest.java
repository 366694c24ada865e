/*
 * Drives the main menu on the shared emulated phone one key at a time, then checks the selected
 * entry, the screen state and the sound setting. The emulator starts once for the class, so a test
 * that left another entry selected would shift every later key sequence.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/** The main menu's jobs; each test starts and ends on the menu with entry 0 selected. */
public class MenuTest {

    static final int LEFT = GameController.KEY_LEFT;
    static final int RIGHT = GameController.KEY_RIGHT;
    static final int FIRE = GameController.KEY_FIRE;

    @BeforeClass
    public static void start() throws Exception {
        Phone.start();
    }

    @Test
    public void selectorWrapsOverFiveEntries() throws Exception {
        // RIGHT steps the index down and LEFT steps it up, wrapping between 0 and 4.
        Phone.press(RIGHT);
        assertEquals(4, Phone.screen.selectedIndex);
        Phone.press(LEFT);
        assertEquals(0, Phone.screen.selectedIndex);
        Phone.press(LEFT, LEFT, LEFT, LEFT);
        assertEquals(4, Phone.screen.selectedIndex);
        Phone.press(LEFT);
        assertEquals(0, Phone.screen.selectedIndex);
    }

    @Test
    public void helpOpensAndFireReturns() throws Exception {
        Phone.press(LEFT, FIRE);
        assertEquals(GameController.STATE_HELP, Phone.controller.state);
        Phone.press(FIRE, RIGHT);
        assertEquals(GameController.STATE_MENU, Phone.controller.state);
    }

    @Test
    public void soundSettingTogglesSound() throws Exception {
        // Entry 2 opens the sound screen; there LEFT picks option 1 and turns sound off, and RIGHT
        // turns it back on.
        Phone.press(LEFT, LEFT, FIRE);
        assertEquals(GameController.STATE_SOUND, Phone.controller.state);
        Phone.press(LEFT);
        assertEquals(1, Phone.screen.optionIndex);
        assertFalse(Phone.screen.soundOn);
        Phone.press(RIGHT);
        assertTrue(Phone.screen.soundOn);
        Phone.press(FIRE, RIGHT, RIGHT);
        assertEquals(GameController.STATE_MENU, Phone.controller.state);
    }

    @Test
    public void aboutOpensAndFireReturns() throws Exception {
        // Two RIGHTs from 0 reach entry 3; after it closes, two LEFTs wrap 3 to 4 to 0.
        Phone.press(RIGHT, RIGHT, FIRE);
        assertEquals(GameController.STATE_ABOUT, Phone.controller.state);
        Phone.press(FIRE, LEFT, LEFT);
        assertEquals(GameController.STATE_MENU, Phone.controller.state);
    }
}
