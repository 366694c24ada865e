/*
 * Unit tests of the game rules on plain GameLogic objects, without the emulator. Each test sets
 * the level and marks fields directly, then checks what resolveRoll, checkLimit, generateMarks and
 * startStage return or leave behind.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class GameLogicTest {

    /**
     * Skips startStage, so the meters keep their constructor values.
     */
    static GameLogic logic(int level, boolean marked) {
        GameLogic logic = new GameLogic();
        logic.level = level;
        Arrays.fill(logic.marks, marked);
        return logic;
    }

    static int countTrue(boolean[] marks) {
        int count = 0;
        for (boolean mark : marks) {
            count += mark ? 1 : 0;
        }
        return count;
    }

    @Test
    public void playerRollAdjustsTheDistanceByLevelAndStaysOnTheDie() {
        // The same arguments give 4 on EASY and 6 on NORMAL; results past the die's ends land on 1
        // or 6.
        assertEquals(4, logic(GameLogic.EASY, false).resolveRoll(2, 5, GameLogic.NONE));
        assertEquals(6, logic(GameLogic.NORMAL, false).resolveRoll(2, 5, GameLogic.NONE));
        assertEquals(1, logic(GameLogic.EASY, false).resolveRoll(-3, 1, GameLogic.NONE));
        assertEquals(6, logic(GameLogic.NORMAL, false).resolveRoll(3, 14, GameLogic.NONE));
    }

    @Test
    public void runOfThreesRaisesTheStreakAndAnyOtherRollResetsIt() {
        GameLogic logic = logic(GameLogic.EASY, false);
        // Both calls are meant to roll 3 on EASY, so the streak reaches 2; the 4 after them resets
        // it.
        logic.resolveRoll(3, 0, GameLogic.NONE);
        logic.resolveRoll(2, 2, GameLogic.NONE);
        assertEquals(2, logic.getStreak());
        logic.resolveRoll(2, 4, GameLogic.NONE);
        assertEquals(0, logic.getStreak());
    }

    @Test
    public void opponentHitsOnlyOnMarkedSlots() {
        // With every slot marked, forward from 1 or back from -2 hits and gives 3; with none
        // marked, 200 tries never give 3.
        assertEquals(3, logic(GameLogic.EASY, true).resolveRoll(1, 9999, GameLogic.MOVE_FORWARD));
        assertEquals(3, logic(GameLogic.EASY, true).resolveRoll(-2, 9999, GameLogic.MOVE_BACK));
        for (int i = 0; i < 200; i++) {
            assertNotEquals(3, logic(GameLogic.EASY, false).resolveRoll(0, 9999, GameLogic.MOVE_FORWARD));
            assertNotEquals(3, logic(GameLogic.EASY, false).resolveRoll(0, 9999, GameLogic.MOVE_BACK));
        }
    }

    @Test
    public void opponentPositionOutOfRangeGivesFour() {
        // Moves past the slot range give 4 even with every slot marked.
        assertEquals(4, logic(GameLogic.EASY, true).resolveRoll(2, 9999, GameLogic.MOVE_FORWARD));
        assertEquals(4, logic(GameLogic.EASY, true).resolveRoll(-3, 9999, GameLogic.MOVE_BACK));
    }

    @Test
    public void callAfterTenSlotsRefillsTheMarks() {
        GameLogic easy = logic(GameLogic.EASY, false);
        GameLogic normal = logic(GameLogic.NORMAL, false);
        // Ten unmarked calls use up the slots; the eleventh returns 1 on EASY and refills 8 marks
        // on EASY but all 10 on NORMAL.
        for (int i = 0; i < 10; i++) {
            easy.resolveRoll(0, 9999, GameLogic.MOVE_FORWARD);
            normal.resolveRoll(0, 9999, GameLogic.MOVE_BACK);
        }
        assertEquals(1, easy.resolveRoll(0, 9999, GameLogic.MOVE_FORWARD));
        normal.resolveRoll(0, 9999, GameLogic.MOVE_BACK);
        assertEquals(8, countTrue(easy.marks));
        assertEquals(10, countTrue(normal.marks));
    }

    @Test
    public void generateMarksSetsExactlyThatManyOfTen() {
        boolean[] marks = new GameLogic().generateMarks(3);
        assertEquals(10, marks.length);
        assertEquals(3, countTrue(marks));
    }

    @Test
    public void checkLimitReachesAtZeroForEachMeter() {
        GameLogic logic = new GameLogic();
        // Indexes 0, 1 and 2 check the roll limit, the move limit and the goal; the goal also
        // counts as reached at -1, and index 3 never is.
        assertFalse(logic.checkLimit(0) || logic.checkLimit(1) || logic.checkLimit(2));
        logic.setRollLimit(0);
        assertTrue(logic.checkLimit(0));
        logic.setMoveLimit(0);
        assertTrue(logic.checkLimit(1));
        logic.setGoal(-1);
        assertTrue(logic.checkLimit(2));
        assertFalse(logic.checkLimit(3));
    }

    @Test
    public void startStageSetsTheMetersByLevelAndTheStage() {
        // Indexed by the level constant itself; all three meters of a level start equal.
        int[] meters = {0, 10, 14, 20};
        for (int level = GameLogic.EASY; level <= GameLogic.HARD; level++) {
            GameLogic logic = logic(level, false);
            logic.startStage(2);
            assertEquals(meters[level], logic.getRollLimit());
            assertEquals(meters[level], logic.getMoveLimit());
            assertEquals(meters[level], logic.getGoal());
        }
        // currentStage is static, so one check covers every level.
        assertEquals(2, GameLogic.currentStage);
    }
}
