/*
 * Plays the game on the emulated phone. Keys go through Phone.press, while meters, the streak and
 * the cursor are set on the event thread so that a throw lands where the test needs it. awaitTurn
 * holds each test until the screen is ready for the player or play has ended. opponentMeter reads
 * the move limit on stage 1 and the goal on later stages, going by the static currentStage.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The jobs of play; each test starts in play, at level 1 stage 1, and ends in play or on the menu. */
public class PlayTest {

    static final int LEFT = GameController.KEY_LEFT;
    static final int RIGHT = GameController.KEY_RIGHT;
    static final int FIRE = GameController.KEY_FIRE;
    static final int BACK = GameController.KEY_BACK;

    static GameScreen screen;
    static GameController controller;

    @BeforeClass
    public static void start() throws Exception {
        Phone.start();
        screen = Phone.screen;
        controller = Phone.controller;
    }

    @Before
    public void play() throws Exception {
        // A test that ended on the menu starts a new game with FIRE on entry 0.
        if (controller.state == GameController.STATE_MENU) {
            Phone.press(FIRE);
        }
        awaitTurn();
    }

    static void awaitTurn() throws InterruptedException {
        // It is the player's turn once the screen is initialized and waiting to be redrawn; any
        // other state ends the wait too.
        Phone.waitUntil(() -> controller.state != GameController.STATE_PLAY
                || screen.needsRedraw && screen.initialized);
    }

    /** Throws a 3: the cursor is held past its last slot and the score set to land on 3. */
    static void throwHit() throws InterruptedException {
        Phone.onEventThread(() -> {
            // Set on the event thread, so the game cannot move the cursor between these writes and
            // the key press.
            screen.animFrame = 15;
            screen.model.setScore(screen.model.level == GameLogic.EASY ? 3 - 15 / 2 : 3 - 14);
        });
        Phone.press(FIRE);
        assertEquals(3, screen.model.lastRoll);
    }

    static int opponentMeter() {
        return GameLogic.currentStage == 1 ? screen.model.getMoveLimit() : screen.model.getGoal();
    }

    @Test
    public void aHitCostsTheOpponentAndTheTurnComesBack() throws Exception {
        int meter = opponentMeter();
        throwHit();
        awaitTurn();
        assertEquals(GameController.STATE_PLAY, controller.state);
        assertEquals(meter - 1, opponentMeter());
        // With three 3s already counted, the next hit is the fourth; as asserted, it costs 4 and
        // clears the streak.
        Phone.onEventThread(() -> screen.model.setStreak(3));
        throwHit();
        awaitTurn();
        assertEquals("a fourth 3 in a row costs 4", meter - 5, opponentMeter());
        assertEquals(0, screen.model.getStreak());
    }

    @Test
    public void wonStagesLeadThroughTheLevelsToTheEnding() throws Exception {
        // Help from the in-game menu, then restart: after the ending, help is the main menu's again.
        Phone.press(BACK);
        // Steps LEFT until entry 2, help, is selected.
        while (screen.gameMenuIndex != 2) {
            Phone.press(LEFT);
        }
        // FIRE opens help and FIRE closes it, then RIGHT moves to entry 1 and FIRE restarts the
        // game.
        Phone.press(FIRE, FIRE, RIGHT, FIRE);
        awaitTurn();
        int[][] stages = {{1, 1}, {1, 2}, {2, 1}, {2, 2}, {3, 1}, {3, 2}};
        for (int[] stage : stages) {
            assertEquals(stage[0], screen.model.level);
            assertEquals(stage[1], GameLogic.currentStage);
            assertEquals(new int[] {0, 10, 14, 20}[stage[0]], opponentMeter());
            Phone.onEventThread(() -> {
                // With both meters at 1, a single hit wins the stage whichever meter opponentMeter
                // reads.
                screen.model.setMoveLimit(1);
                screen.model.setGoal(1);
            });
            throwHit();
            Phone.waitUntil(() -> controller.state == GameController.STATE_STAGE_WON);
            // The meter ends at 1 minus the level: 0 on level 1, down to -2 on level 3.
            assertEquals(1 - stage[0], opponentMeter());
            Phone.press(FIRE);
            awaitTurn();
        }
        // Six won stages, two per level, end the game.
        assertEquals(GameController.STATE_ENDING, controller.state);
        Phone.press(FIRE);
        assertEquals(GameController.STATE_MENU, controller.state);
        assertEquals(1, screen.model.level);
        assertEquals(1, GameLogic.currentStage);
        assertEquals(10, screen.model.getMoveLimit());
        // From the main menu, LEFT and FIRE open help and FIRE closes it back to that menu; RIGHT
        // then restores entry 0.
        Phone.press(LEFT, FIRE, FIRE);
        assertEquals(GameController.STATE_MENU, controller.state);
        Phone.press(RIGHT);
    }

    @Test
    public void anEmptyRollMeterEndsTheGameAndRetryRestarts() throws Exception {
        Phone.onEventThread(() -> screen.model.setRollLimit(0));
        Phone.press(FIRE);
        Phone.waitUntil(() -> controller.state == GameController.STATE_GAME_OVER);
        // LEFT moves the game-over choice to 1 and RIGHT back to 0, where FIRE retries from stage
        // 1 with full meters.
        Phone.press(LEFT);
        assertEquals(1, screen.gameOverIndex);
        Phone.press(RIGHT, FIRE);
        assertEquals(GameController.STATE_PLAY, controller.state);
        assertEquals(1, GameLogic.currentStage);
        assertEquals(10, screen.model.getRollLimit());
        assertEquals(10, screen.model.getMoveLimit());
    }

    @Test
    public void inGameMenuOpensItsScreensAndResumes() throws Exception {
        Phone.press(BACK);
        assertEquals(GameController.STATE_GAME_MENU, controller.state);
        while (screen.gameMenuIndex != 2) {
            Phone.press(LEFT);
        }
        // Entries 2, 3 and 4 open help, sound and about; each second FIRE closes back to the
        // in-game menu.
        int[] screens = {GameController.STATE_HELP, GameController.STATE_SOUND, GameController.STATE_ABOUT};
        for (int opened : screens) {
            Phone.press(FIRE);
            assertEquals(opened, controller.state);
            Phone.press(FIRE);
            assertEquals(GameController.STATE_GAME_MENU, controller.state);
            Phone.press(LEFT);
        }
        Phone.press(BACK);
        assertEquals(GameController.STATE_PLAY, controller.state);
        // A roll limit of 3 shows whether the restart entry refills it to 10.
        Phone.onEventThread(() -> screen.model.setRollLimit(3));
        Phone.press(BACK, RIGHT, RIGHT, RIGHT, RIGHT, FIRE);
        assertEquals(GameController.STATE_PLAY, controller.state);
        assertEquals(10, screen.model.getRollLimit());
        Phone.press(BACK, RIGHT, FIRE);
        assertEquals(GameController.STATE_PLAY, controller.state);
    }
}
