/*
 * Draws every screen of a full-screen phone game and runs its round animations one step per paint.
 * paint reads the controller's state and picks a screen. While the game is loading, it pulls the
 * images in batches of ten and then switches to the menu. In play, drawRound picks a branch from
 * shared flags: busy, transitionDone, finishPending, initialized and GameLogic.ready. The sequence
 * and transition methods then advance animStep, animTick and yPos by one step and set
 * needsRepaint. When a pass or closing sequence ends, applyResult takes points from the model's
 * limits, may move the controller to the won or game-over state, and flips GameLogic.ready and the
 * flags so the next paint takes the other pass.
 */
import com.nokia.mid.ui.FullCanvas;

import java.io.InputStream;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Keeps one GameLogic as model for limits, score, streak and lastRoll, and reads
 * GameLogic.currentStage and GameLogic.ready as shared static state. Every screen change goes
 * through host.setState.
 */
public class GameScreen extends FullCanvas {
	/**
	 * The lastRoll value that costs points in applyResult. It also plays sound 1 in
	 * drawEdgeMarkers and makes updateTransition hand over to a closing sequence instead of
	 * calling applyResult directly.
	 */
	static final int HIT_ROLL = 3;

	static final int TOP_LEFT_ANCHOR = Graphics.TOP | Graphics.LEFT;

	static final int CENTER_ANCHOR = Graphics.HCENTER | Graphics.VCENTER;

	static final int SPRITE_HEIGHT_PX = 24;

	static final int BLACK = 0;

	/**
	 * Colours are packed as 0xRRGGBB, so shifting 255 left by 16 fills the red byte and by 8 the
	 * green byte. For example, YELLOW comes out as 0xFFFF00.
	 */
	static final int MAX_CHANNEL = 255;

	// ===== 颜色常量 =====

	static final int GREEN = (MAX_CHANNEL << 8);

	static final int RED = (MAX_CHANNEL << 16);

	static final int WHITE = (MAX_CHANNEL << 16) | (MAX_CHANNEL << 8)
			| MAX_CHANNEL;

	static final int YELLOW = (MAX_CHANNEL << 16) | (MAX_CHANNEL << 8);

	// ===== 字体 =====

	static final Font fontLarge = Font.getFont(Font.FACE_SYSTEM,
			Font.STYLE_PLAIN, Font.SIZE_LARGE);

	static final Font fontMedium = Font.getFont(Font.FACE_SYSTEM,
			Font.STYLE_PLAIN, Font.SIZE_MEDIUM);

	static final Font fontSmall = Font.getFont(Font.FACE_SYSTEM,
			Font.STYLE_PLAIN, Font.SIZE_SMALL);

	// ===== 状态常量 =====

	public static final int STATE_NONE = 0;

	public static final int STATE_THREE = 3;

	// ===== 动画 / UI 参数 =====

	private static final int SLIDE_STEPS = 100;

	private static final int SLIDE_DELAY_MS = 50;

	// ===== 侧别常量 =====

	public static final int SIDE_LEFT = 2;

	public static final int SIDE_RIGHT = 1;

	private String[] menuLabels;
	private String[] helpLines;

	/**
	 * Set in stage 2 once the lead-in animation before the upward pass returns true. It is cleared
	 * when the downward pass starts.
	 */
	private boolean choiceMade;

	public boolean active;

	/**
	 * Counts loadImages calls. Call k loads the index range [10(k-1), 10k), which stays in step
	 * with loadProgress because both advance once per call.
	 */
	private int tickCount;

	/**
	 * The stage 1 counterpart of choiceMade, set when drawSequence(g, 2) finishes its lead-in.
	 */
	private boolean menuSelected;

	private GameController host;

	/**
	 * Sprite pose for the moving object. It cycles through frames 64 to 67 and wraps back to 64.
	 */
	private int frameIndex;

	private int unusedCounter;

	/**
	 * Set when playSequence(g, 2) has finished the intro before the downward pass. It is cleared
	 * at the start of the upward pass, so each round plays the intro again.
	 */
	private boolean introDone;

	private Image helpImage;

	// 资源数组
	private Image frames[] = new Image[79];

	/**
	 * True while a pass is in progress or pending. It also pins the cursor to its first row in
	 * drawRound.
	 */
	public boolean transitionDone;

	/**
	 * Set when a pass ended on HIT_ROLL. While busy is false, drawRound then plays a closing
	 * sequence that calls applyResult itself.
	 */
	private boolean finishPending;

	/**
	 * False means the next drawRound call draws a fresh score with model.randomStep(). Every
	 * applyResult case and resetState clear it.
	 */
	public boolean initialized;

	/**
	 * True during a pass. Together with GameLogic.ready and transitionDone it selects the intro,
	 * downward, lead-in or upward branch of drawRound.
	 */
	public boolean busy;

	public boolean soundOn;

	public boolean needsRedraw;

	/**
	 * Current cursor row. drawCursor wraps it at 7 rows or at 14 rows, depending on spacing.
	 */
	public int animFrame;

	/**
	 * Menu entry under the selector. drawMenu places the selector at x = 120 - 25 * index, giving
	 * 120, 95, 70, 45 and 20 for entries 0 to 4.
	 */
	public int selectedIndex;

	public int optionIndex;

	public int gameOverIndex;

	public int gameMenuIndex;

	public GameLogic model;

	/**
	 * Set once in initScreen by halving the canvas size with integer division.
	 */
	public int centerX;

	public int centerY;

	public int screenHeight;

	public int screenWidth;

	/**
	 * Step counter shared by drawAnimation, drawSequence and playSequence. Each reads it modulo
	 * its own length, so a sequence starts from wherever the previous one left it unless a reset
	 * to 0 came first.
	 */
	private int animStep;

	/**
	 * Counts calls inside the looping sequences. Once it passes that sequence's limit, the
	 * sequence restarts or ends.
	 */
	private int animTick;

	/**
	 * Rises by 10 on each loadImages call. It serves both as the first index of the next batch and
	 * as the red bar's fill height in pixels.
	 */
	private int loadProgress; // 资源加载百分比 (0~100)

	/**
	 * Horizontal and vertical sprite position on the parabola. drawEdgeMarkers and drawBonus also
	 * test yPos to decide when to show their images.
	 */
	private int xOffset;

	private int yPos;

	/**
	 * loadSounds only creates index 1, from snd-1.mid, and playSound is only called with 1.
	 */
	public Player[] players = new Player[2];

	/**
	 * volatile, so a write made during paint is visible to other threads that read it. Every
	 * animation step that is not finished sets it.
	 */
	public volatile boolean needsRepaint = false;

	private static String soundPath = "/res/sounds/";

	/**
	 * Shown behind the loading bar. paint drops the reference once loading completes.
	 */
	private Image splashImage;

	boolean dirty = true;

	long lastTime;

	private boolean enabled = true;

	/**
	 * Starts with the sprite pose at 64 and sound enabled. Screen size and sound players are set
	 * up by initScreen.
	 */
	public GameScreen(GameController host) {

		needsRedraw = true;
		frameIndex = 64;
		soundOn = true;
		active = true;
		this.host = host;
		this.model = new GameLogic();
        // initScreen catches its own resource errors. Anything else it throws is dropped here, so
        // construction goes on.
        try {
			this.initScreen();
		} catch (Exception e) {
			}
	}

	/**
	 * Applies the result of a finished pass. Callers pass GameLogic.currentStage (1 or 2) after the
	 * upward pass, and 0 after the downward pass.
	 */
	private void applyResult(int pass) {

		switch (pass) {
		case 0:

			// Clearing initialized makes the next drawRound pick a new score. Setting busy and
			// transitionDone, with ready cleared below, starts the upward pass.
			initialized = false;
			transitionDone = true;
			busy = true;
			// A lastRoll of 3 costs points. A streak of 4 costs 4 and resets the streak. Otherwise
			// model.level 2 costs 2, level 3 costs 3, and anything else costs 1. Stage 1 takes
			// them from the move limit, stage 2 from the goal.
			if (model.lastRoll == HIT_ROLL) {
				if (model.getStreak() == 4) {

					if (GameLogic.currentStage == 1) {

						model.setMoveLimit(model.getMoveLimit() - 4);

					} else {

						model.setGoal(model.getGoal() - 4);

					}

					model.setStreak(0);

				} else if (model.level == 2) {

					if (GameLogic.currentStage == 1) {

						model.setMoveLimit(model.getMoveLimit() - 2);

					} else {

						model.setGoal(model.getGoal() - 2);

					}

				} else if (model.level == 3) {

					if (GameLogic.currentStage == 1) {

						model.setMoveLimit(model.getMoveLimit() - 3);

					} else {

						model.setGoal(model.getGoal() - 3);

					}

				} else {

					if (GameLogic.currentStage == 1) {

						model.setMoveLimit(model.getMoveLimit() - 1);

					} else {

						model.setGoal(model.getGoal() - 1);

					}

				}
			}
			// model.checkLimit(1) or checkLimit(2) is asked about the stage just played. When it
			// reports true, the controller moves to the stage-won screen.
			if (GameLogic.currentStage == 1) {

				if (model.checkLimit(1)) {
					finishPending = false;
					host.setState(GameController.STATE_STAGE_WON);
				}

			} else if (GameLogic.currentStage == 2) {

				if (model.checkLimit(2)) {
					finishPending = false;
					host.setState(GameController.STATE_STAGE_WON);
				}
			}
			// With busy and transitionDone set, clearing ready sends the next paint into the phase
			// 1 branch of drawRound.
			GameLogic.ready = false;

			break;

		case 1:

			// Clearing busy and transitionDone ends the round. Unlike case 0, the streak is
			// ignored here: lastRoll 3 takes 2 or 3 from the roll limit for model.level 2 or 3,
			// and 1 otherwise.
			initialized = false;
			transitionDone = false;

			busy = false;
			if (model.lastRoll == HIT_ROLL) {

				if (model.level == 2) {

					model.setRollLimit(model.getRollLimit() - 2);

				} else if (model.level == 3) {

					model.setRollLimit(model.getRollLimit() - 3);

				} else {

					model.setRollLimit(model.getRollLimit() - 1);

				}

			}
			// Running out of the roll limit, as reported by checkLimit(0), ends the game.
			if (model.checkLimit(0)) {
				finishPending = false;
				host.setState(GameController.STATE_GAME_OVER);
			}
			// ready set with busy cleared leaves drawRound in the idle pose.
			GameLogic.ready = true;
			needsRedraw = true;
			break;

		// Same as case 1. The stage number only selects which case runs.
		case 2:

			initialized = false;
			transitionDone = false;

			busy = false;
			if (model.lastRoll == HIT_ROLL) {
				if (model.level == 2) {

					model.setRollLimit(model.getRollLimit() - 2);
				} else if (model.level == 3) {

					model.setRollLimit(model.getRollLimit() - 3);

				} else {

					model.setRollLimit(model.getRollLimit() - 1);

				}

			}
			if (model.checkLimit(0)) {
				finishPending = false;
				host.setState(GameController.STATE_GAME_OVER);
			}
			GameLogic.ready = true;
			needsRedraw = true;
			break;
		}

	}

	/**
	 * Stage 2 character animations, one step per call, with host.pause given that step's delay.
	 * frameId 0 is the closing sequence after a downward pass. frameId 1 is the endless loop on
	 * the game-over screen. frameId 2 is the usual lead-in before the upward pass, and frameId 3
	 * is the lead-in for lastRoll 6. The method returns true only when a sequence finishes.
	 */
	private boolean drawAnimation(Graphics g, int frameId) {

		switch (frameId) {
		case 0:
			drawButtons(g, 2, false);
			// The last step holds for 1 s, then hands the result to applyResult(0).
			switch (animStep % 8) {

			case 0:
				g.drawImage(frames[39], 34, 175, TOP_LEFT_ANCHOR);
				animStep++;
				host.pause(100);

				break;

			case 1:

				g.drawImage(frames[33], 34, 167, TOP_LEFT_ANCHOR);
				animStep++;
				host.pause(50);
				break;

			case 2:
				g.drawImage(frames[34], 34, 167, TOP_LEFT_ANCHOR);
				animStep++;

				host.pause(50);
				break;

			case 3:

				g.drawImage(frames[35], 34, 167, TOP_LEFT_ANCHOR);
				animStep++;

				host.pause(100);
				break;

			case 4:

				g.drawImage(frames[36], 34, 167, TOP_LEFT_ANCHOR);
				animStep++;

				host.pause(100);
				break;

			case 5:

				g.drawImage(frames[37], 34, 177, TOP_LEFT_ANCHOR);
				animStep++;

				host.pause(100);
				break;

			case 6:

				g.drawImage(frames[38], 34, 173, TOP_LEFT_ANCHOR);
				animStep++;

				break;

			case 7:

				host.pause(1000);
				g.drawImage(frames[39], 34, 175, TOP_LEFT_ANCHOR);
				animStep++;
				finishPending = false;
				applyResult(0);

				return true;

			}
			break;
		case 1:

			// The sequence alternates frames 44 and 45 until animTick passes 2, then loops 46 and
			// 47. Once animTick passes 6 it starts over. It never returns true.
			switch (animStep % 5) {

			case 0:

				g.drawImage(frames[44], 34, 175, TOP_LEFT_ANCHOR);
				animStep++;

				host.pause(100);
				break;

			case 1:
				g.drawImage(frames[45], 34, 175, TOP_LEFT_ANCHOR);
				if (animTick > 2) {
					animStep++;
				} else {
					animStep = 0;

				}
			
			
				host.pause(200);
				break;

			case 2:

				g.drawImage(frames[46], 34, 168, TOP_LEFT_ANCHOR);
				animStep++;

				host.pause(100);
				break;

			case 3:

				g.drawImage(frames[47], 34, 174, TOP_LEFT_ANCHOR);
				animStep = 2;

				host.pause(200);
				break;
			}

			if (animTick > 6) {
				animTick = 0;
				animStep = 0;

			} else {

				animTick++;

			}
			break;
		case 2:

			// Three poses, 39, 40 and 41. The method returns true on the call that draws 41, so
			// the upward pass then begins.
			switch (animStep % 3) {

			case 0:

				g.drawImage(frames[39], 34, 175, TOP_LEFT_ANCHOR);
				animStep++;

				host.pause(200);
				break;

			case 1:

				g.drawImage(frames[40], 34, 175, TOP_LEFT_ANCHOR);
				animStep++;

				host.pause(200);
				break;

			case 2:

				g.drawImage(frames[41], 34, 167, TOP_LEFT_ANCHOR);
				animStep++;

				host.pause(50);

				return true;

			}

			break;

		case 3:

			// Shows 39 and 40, then alternates 42 and 43. It finishes on the call where animTick
			// has passed 5, resetting both counters.
			switch (animStep % 5) {

			case 0:

				g.drawImage(frames[39], 34, 175, TOP_LEFT_ANCHOR);
				animStep++;

				host.pause(100);
				break;

			case 1:

				g.drawImage(frames[40], 34, 175, TOP_LEFT_ANCHOR);
				animStep++;

				host.pause(100);
				break;

			case 2:

				g.drawImage(frames[42], 34, 155, TOP_LEFT_ANCHOR);
				animStep++;

				host.pause(100);
				break;

			case 3:

				g.drawImage(frames[43], 34, 155, TOP_LEFT_ANCHOR);
				animStep = 2;
				host.pause(50);

				break;
			}

			if (animTick > 5) {

				animTick = 0;
				animStep = 0;

				return true;
			}
			animTick++;

			break;

		}
		// Reached by every step that did not finish a sequence.
		needsRepaint = true;

		return false;
	}

	/**
	 * The backdrop follows model.level 1, 2 or anything else. drawClipped shows a 30 by 30 window
	 * of frames[16] at source x 60, 30 or 0 and source y 86.
	 */
	private void drawBackground(Graphics g) {
		if (model.level == 1) {
			g.drawImage(frames[13], 13, 0, TOP_LEFT_ANCHOR);

			drawClipped(g, centerX + 57, centerY - 18, frames[16], 60, 86, 30,
					30, TOP_LEFT_ANCHOR);
		} else if (model.level == 2) {
			g.drawImage(frames[72], 13, 0, TOP_LEFT_ANCHOR);

			drawClipped(g, centerX + 57, centerY - 18, frames[16], 30, 86, 30,
					30, TOP_LEFT_ANCHOR);
		} else {
			g.drawImage(frames[10], 13, 0, TOP_LEFT_ANCHOR);

			drawClipped(g, centerX + 57, centerY - 18, frames[16], 0, 86, 30,
					30, TOP_LEFT_ANCHOR);
		}
		g.drawImage(frames[11], 124, 1, TOP_LEFT_ANCHOR);

		g.drawImage(frames[11], 124, 165, TOP_LEFT_ANCHOR);

		g.drawImage(frames[68], 0, 0, TOP_LEFT_ANCHOR);

		// These are the outlines of the cells drawPowerBar fills. For example, the cell for val -1
		// is filled at (132, 75) 9 wide, inside the outline at (131, 74) 10 wide. The cell for val
		// 1 is filled at (132, 125), inside (131, 124).
		for (int i = 0; i <= 2; i++) {
			g.setColor(BLACK);
			g.drawRect(131, 50 + 12 * i, 20 - 5 * i, 10);
			g.drawRect(131, 124 + 12 * i, 10 + 5 * i, 10);
		}
	}

	private void fillScreen(Graphics g, int color) {
		// The clip is reset first because drawClipped and other calls may have left a smaller one,
		// which would otherwise limit the fill.
		g.setClip(0, 0, screenWidth, screenHeight);
		g.setColor(color);
		g.fillRect(0, 0, screenWidth, screenHeight);
	}

	/**
	 * Stage 1 counterpart of drawAnimation, without pauses. type 0 is the closing sequence after a
	 * downward pass and ends with applyResult(0). type 1 is the endless game-over loop. type 2 is
	 * the four-step lead-in before the upward pass and returns true on its fourth pose.
	 */
	private boolean drawSequence(Graphics g, int type) {
		switch (type) {

		case 0:
			drawButtons(g, 1, false);

			switch (animStep % 8) {

			case 0:

				g.drawImage(frames[53], 34, 163, TOP_LEFT_ANCHOR);
				animStep++;

				break;

			case 1:

				g.drawImage(frames[54], 34, 163, TOP_LEFT_ANCHOR);
				animStep++;

				break;

			case 2:

				g.drawImage(frames[55], 34, 163, TOP_LEFT_ANCHOR);
				animStep++;

				break;

			case 3:

				g.drawImage(frames[56], 34, 163, TOP_LEFT_ANCHOR);
				animStep++;
				break;

			case 4:

				g.drawImage(frames[60], 34, 163, TOP_LEFT_ANCHOR);

				g.drawImage(frames[61], 34, 170, TOP_LEFT_ANCHOR);

				animStep++;

				break;

			case 5:

				g.drawImage(frames[60], 34, 163, TOP_LEFT_ANCHOR);

				g.drawImage(frames[62], 34, 170, TOP_LEFT_ANCHOR);

				animStep++;

				break;

			case 6:

				g.drawImage(frames[60], 34, 163, TOP_LEFT_ANCHOR);

				g.drawImage(frames[63], 34, 170, TOP_LEFT_ANCHOR);

				animStep++;

				break;

			// The last step reports the result through applyResult(0).
			case 7:

				g.drawImage(frames[53], 34, 163, TOP_LEFT_ANCHOR);
				animStep++;
				finishPending = false;
				applyResult(0);

				return true;
			}

			break;

		case 1:

			// The sequence alternates frames 53 and 59 until animTick reaches 2, then loops 59 and
			// 58. Everything restarts after animTick passes 6.
			switch (animStep % 3) {

			case 0:

				g.drawImage(frames[53], 34, 163, TOP_LEFT_ANCHOR);
				animStep++;

				break;

			case 1:

				g.drawImage(frames[59], 34, 145, TOP_LEFT_ANCHOR);

				if (animTick < 2) {
					animStep = 0;
				} else {
					animStep++;
				}

				break;

			case 2:

				g.drawImage(frames[58], 34, 158, TOP_LEFT_ANCHOR);
				animStep = 1;

				break;

			}

			if (animTick > 6) {
				animTick = 0;
				animStep = 0;
			} else {
				animTick++;
			}
			break;

		case 2:

			switch (animStep % 4) {

			case 0:

				g.drawImage(frames[53], 34, 163, TOP_LEFT_ANCHOR);
				animStep++;
				break;

			case 1:

				g.drawImage(frames[50], 34, 163, TOP_LEFT_ANCHOR);
				animStep++;

				break;

			case 2:

				g.drawImage(frames[51], 34, 163, TOP_LEFT_ANCHOR);
				animStep++;

				break;

			case 3:

				g.drawImage(frames[52], 34, 163, TOP_LEFT_ANCHOR);
				animStep++;

				return true;

			}

			break;
		}
		needsRepaint = true;

		return false;
	}

	/**
	 * Draws the cursor at row animFrame and moves it on by one. Spacing 22 uses rows 0 to 6,
	 * covering y 26 to 158, and spacing 11 uses rows 0 to 13, covering y 26 to 169. A row already
	 * past the limit draws nothing.
	 */
	private void drawCursor(Graphics g, boolean horizontal) {
		if (horizontal) {

			if (animFrame <= 7) {
				if (animFrame == 7) {
					animFrame = 0;
				}

				g.drawImage(frames[69], 1, 26 + 22 * animFrame,
						TOP_LEFT_ANCHOR);
				animFrame++;

				needsRepaint = true;

			}

		} else if (animFrame <= 14) {

			if (animFrame == 14) {

				animFrame = 0;

			}

			g.drawImage(frames[69], 1, 26 + 11 * animFrame, TOP_LEFT_ANCHOR);
			animFrame++;

			needsRepaint = true;

		}
	}

	private void drawEndingScreen(Graphics g) {

		fillScreen(g, BLACK);

		g.drawImage(frames[14], 0, 0, TOP_LEFT_ANCHOR);

	}

	/**
	 * Upper character animations. style 0 is the closing sequence after an upward pass and hands
	 * the result to applyResult. style 1 is the endless loop on the stage-won screen. style 2 is
	 * the intro before the downward pass.
	 */
	private boolean playSequence(Graphics g, int style) {
		switch (style) {

		case 0:

			drawButtons(g, 0, false);

			// Shows 25, 26 and 27, then alternates 27 and 28 until the end test below.
			switch (animStep % 4) {
			case 0:
				g.drawImage(frames[25], 37, 20, TOP_LEFT_ANCHOR);
				animStep++;
				break;

			case 1:
				g.drawImage(frames[26], 37, 17, TOP_LEFT_ANCHOR);
				animStep++;
				break;

			case 2:
				g.drawImage(frames[27], 37, 8, TOP_LEFT_ANCHOR);
				animStep++;
				break;

			case 3:
				g.drawImage(frames[28], 37, 8, TOP_LEFT_ANCHOR);
				animStep = 2;
				break;
			}

			// The eleventh call (animTick 10) ends the sequence and passes GameLogic.currentStage
			// to applyResult.
			if (animTick > 9) {

				animTick = 0;

				animStep = 0;

				finishPending = false;
				if (GameLogic.currentStage == 1) {

					applyResult(1);

				} else if (GameLogic.currentStage == 2) {

					applyResult(2);

				}

				return true;

			}

			animTick++;
			break;
		case 1:

			// Shows 25, then cycles 21, 22 and 23. Both counters reset once animTick passes 9, so
			// it loops forever.
			switch (animStep % 4) {
			case 0:
				g.drawImage(frames[25], 37, 20, TOP_LEFT_ANCHOR);
				animStep++;

				break;

			case 1:
				g.drawImage(frames[21], 37, 21, TOP_LEFT_ANCHOR);
				animStep++;

				break;

			case 2:
				g.drawImage(frames[22], 56, 23, TOP_LEFT_ANCHOR);
				animStep++;

				break;

			case 3:
				g.drawImage(frames[23], 37, 19, TOP_LEFT_ANCHOR);
				animStep = 1;
				break;
			}

			if (animTick > 9) {
				animTick = 0;
				animStep = 0;
			} else {
				animTick++;

			}

			break;
		case 2:

			switch (animStep % 5) {
			case 0:

				g.drawImage(frames[25], 37, 20, TOP_LEFT_ANCHOR);
				animStep++;

				break;

			case 1:

				g.drawImage(frames[17], 37, 16, TOP_LEFT_ANCHOR);
				animStep++;

				break;

			case 2:

				g.drawImage(frames[18], 37, 6, TOP_LEFT_ANCHOR);
				animStep++;

				break;

			case 3:

				g.drawImage(frames[19], 37, 21, TOP_LEFT_ANCHOR);
				animStep++;

				break;

			case 4:

				g.drawImage(frames[20], 37, 22, TOP_LEFT_ANCHOR);
				animStep++;
				break;
			}

			// It finishes on the fourth call, once animTick has passed 2. At most four of the five
			// poses show, and drawRound then draws frames[20] itself.
			if (animTick > 2) {
				animTick = 0;

				animStep = 0;
				return true;
			}

			animTick++;

			break;
		}

		needsRepaint = true;

		return false;
	}

	/**
	 * type 0 is the upper button and types 1 and 2 are the lower ones for stages 1 and 2.
	 * drawRound draws each of them with selected true on every paint, and the running sequences
	 * draw their unselected image over it.
	 */
	private void drawButtons(Graphics g, int type, boolean selected) {

		switch (type) {
		case 0:
			g.drawImage(frames[24], 125, 5, TOP_LEFT_ANCHOR);
			if (selected) {
				g.drawImage(frames[29], 135, 22, TOP_LEFT_ANCHOR);
			} else {

				g.drawImage(frames[30], 132, 16, TOP_LEFT_ANCHOR);
			}
			break;
		case 1:

			g.drawImage(frames[49], 122, 170, TOP_LEFT_ANCHOR);
			if (selected) {
				g.drawImage(frames[48], 131, 178, TOP_LEFT_ANCHOR);
			} else {
				g.drawImage(frames[57], 134, 163, TOP_LEFT_ANCHOR);
			}
			break;
		case 2:

			g.drawImage(frames[31], 125, 168, TOP_LEFT_ANCHOR);
			if (selected) {
				g.drawImage(frames[48], 127, 180, TOP_LEFT_ANCHOR);
			} else {
				g.drawImage(frames[32], 130, 162, TOP_LEFT_ANCHOR);
			}
			break;
		}
	}

	private void drawHelpScreen(Graphics g) {
		fillScreen(g, 0x0033CC);
		g.drawImage(helpImage, 0, 0, TOP_LEFT_ANCHOR);
	}

	private void drawOptionsScreen(Graphics g) {
		fillScreen(g, BLACK);
		g.drawImage(frames[46], 0, 0, TOP_LEFT_ANCHOR);
	}

	private void drawAboutScreen(Graphics g) {
		fillScreen(g, BLACK);
		g.drawImage(frames[6], 30, 60, TOP_LEFT_ANCHOR);
		g.drawImage(frames[4], 29, 30, TOP_LEFT_ANCHOR);
	}

	/**
	 * Draws 10, 14 or 20 segments for model.level 1, 2 or 3, all yellow, then turns (count - val)
	 * of them red from the inner end. Example: level 1 with val 7 shows 3 red. A val at or above
	 * the count shows no red. type true draws the upper meter upward from y 92, false the lower
	 * one downward from 106.
	 */
	private void drawMeter(Graphics g, boolean type, int val) {

		// Fill and outline cover the same column span from opposite ends. At level 1, fills go at
		// y 92, 82 and so on up to 2, while outlines go at y 1, 11 and so on up to 91.
		if (model.level == 1) {
			if (type) {
				for (int i = 0; i < 10; i++) {
					g.setColor(YELLOW);
					g.fillRect(168, 92 - 10 * i, 4, 9);
					g.setColor(BLACK);
					g.drawRect(167, 1 + 10 * i, 5, 10);
				}
			} else {
				for (int i = 0; i < 10; i++) {
					g.setColor(YELLOW);
					g.fillRect(168, 106 + 10 * i, 5, 10);
					g.setColor(BLACK);
					g.drawRect(167, 105 + 10 * i, 5, 11);
				}

			}
			for (int i = 0; i < 10 - val; i++) {
				if (type) {
					g.setColor(RED);
					g.fillRect(168, 92 - 10 * i, 4, 9);
				} else {
					g.setColor(RED);

					g.fillRect(168, 106 + 10 * i, 4, 9);
				}
			}
		}
		if (model.level == 2) {
			if (type) {
				for (int i = 0; i < 14; i++) {
					g.setColor(YELLOW);
					g.fillRect(168, 93 - 7 * i, 4, 6);
					g.setColor(BLACK);
					g.drawRect(167, 1 + 7 * i, 5, 7);
				}
			} else {
				for (int i = 0; i < 14; i++) {
					g.setColor(YELLOW);
					g.fillRect(167, 106 + 7 * i, 5, 8);
					g.setColor(BLACK);
					g.drawRect(167, 105 + 7 * i, 5, 8);
				}

			}
			for (int i = 0; i < 14 - val; i++) {
				if (type) {
					g.setColor(RED);
					g.fillRect(168, 93 - 7 * i, 4, 6);
				} else {
					g.setColor(RED);

					g.fillRect(168, 106 + 7 * i, 4, 6);
				}
			}
		}
		if (model.level == 3) {
			if (type) {
				for (int i = 0; i < 20; i++) {
					g.setColor(YELLOW);
					g.fillRect(168, 97 - 5 * i, 4, 4);
					g.setColor(BLACK);
					g.drawRect(167, 1 + 5 * i, 5, 5);
				}
			} else {
				for (int i = 0; i < 20; i++) {
					g.setColor(YELLOW);
					g.fillRect(167, 106 + 5 * i, 5, 6);
					g.setColor(BLACK);
					g.drawRect(167, 105 + 5 * i, 5, 6);
				}

			}
			for (int i = 0; i < 20 - val; i++) {
				if (type) {
					g.setColor(RED);
					g.fillRect(168, 97 - 5 * i, 4, 4);
				} else {
					g.setColor(RED);

					g.fillRect(168, 106 + 5 * i, 4, 4);
				}

			}
			return;
		}

	}
	
	
	/**
	 * Loads one batch of images per paint and draws the progress bar. On call k, indices 10(k-1)
	 * to 10k-1 are tried. Index 0 and anything above 73 are skipped, and once loadProgress reaches
	 * 80 no further image is loaded. The tenth call brings loadProgress to exactly 100 and returns
	 * true.
	 */
	private boolean loadImages(Graphics g) {

        tickCount++;
	
	    if(loadProgress <= 100)
	    {
	        try
	        {
	            for(int i = loadProgress;i < 10 * tickCount;i++)
	            {
	                if(loadProgress >= 73)
	                    break;
	                if(i == 0 || i > 73)
	                    continue;
	
	                frames[i] = Image.createImage("/res/images/img" + i + ".png");
	
	            }
	
	            // help.png is loaded again on every call, so it is present after the last batch.
	            helpImage = Image.createImage("/res/images/help.png");
	        }catch(Exception exception)
            {
                    exception.printStackTrace();
	         }
	
            g.setColor(BLACK);
            g.drawRect(6, centerY - 52, 16, 101);
            g.setColor(RED);
            // The fill is drawn before the increment, so the bar grows from 0 to 90 pixels inside
            // the 101-pixel frame.
            g.fillRect(7, centerY - 51, 15, loadProgress);
            loadProgress += 10;
            needsRepaint = true;
            if(loadProgress == 100)
                return true;
	    }
	    return false;
	}

	

	/**
	 * Draws the selector at x 97 for entry 0 and at x 70 for any other entry.
	 */
	private void drawGameOverScreen(Graphics g) {
		fillScreen(g, BLACK);

		g.drawImage(frames[12], 73, 82, TOP_LEFT_ANCHOR);

		if (gameOverIndex == 0) {
			g.drawImage(frames[4], 97, 50, TOP_LEFT_ANCHOR);
		} else {
			g.drawImage(frames[4], 70, 50, TOP_LEFT_ANCHOR);
		}

	}

	private void drawMenu(Graphics g) {
		fillScreen(g, BLACK);

		g.drawImage(frames[3], 20, 80, TOP_LEFT_ANCHOR);

		for (int i = 0; i < 5; i++) {
			if (selectedIndex == i)
			{
				g.drawImage(frames[4], 120 - i * 25, 50, TOP_LEFT_ANCHOR);
			}
		}

	}

	private void drawGameMenu(Graphics g) {
		fillScreen(g, BLACK);
		g.drawImage(frames[3], 16, 80, TOP_LEFT_ANCHOR);
		g.drawImage(frames[73], 116, 80, TOP_LEFT_ANCHOR);

		// The selector x runs from 140 for entry 0 down to 15 for entry 5.
		for (int i = 0; i < 6; i++) {
			if (gameMenuIndex == i)
			{
				g.drawImage(frames[4], 120 - i * 25 + 20, 50, TOP_LEFT_ANCHOR);
			}
		}

	}

	/**
	 * Places the selector at x 77 for entry 0 and at x 50 for the other entry.
	 */
	private void drawSoundScreen(Graphics g) {
		fillScreen(g, BLACK);

		g.drawImage(frames[7], 53, 82, TOP_LEFT_ANCHOR);

		if (optionIndex == 0) {

			g.drawImage(frames[4], 77, 50, TOP_LEFT_ANCHOR);
		} else {
			g.drawImage(frames[4], 50, 50, TOP_LEFT_ANCHOR);
		}

	}

	private void drawLogo(Graphics g) {
		g.drawImage(frames[0], 60, centerY - 52 + 30, TOP_LEFT_ANCHOR);
		return;
	}

	// 沿抛物线轨迹移动精灵
	private void updateTransition(Graphics g, int dir, int phase) {

		// The base is 70 + 10 * lastRoll, which sets the parabola's peak and width. For example,
		// lastRoll 1 gives base 80.
		int base = 70 + dir * 10;

		// The markers and the bonus are drawn before the sprite, so the sprite appears on top of
		// them.
		drawEdgeMarkers(g, phase);

		drawBonus(g, phase);

		if (phase == 0)
		{

			// Reaching 210 ends the downward pass, and yPos restarts at 190 so phase 1 begins from
			// the bottom. A lastRoll of 3 skips applyResult and hands over to the closing sequence
			// through finishPending.
			if (this.yPos >= 210) {
				this.yPos = 190;

				if (this.model.lastRoll != HIT_ROLL)

				{
					this.applyResult(0);

				} else {
					this.busy = false;
					this.finishPending = true;

				}

			}

			else {

				if (this.yPos < 210) {
					// Integer arithmetic. With base 80, yPos 80 gives x 80 at the peak, while yPos
					// 140 gives 80 - 3600 / 80 = 35. That point is hidden because only x above 40
					// and y above 40 is drawn.
					this.xOffset = base - (this.yPos - base)
							* (this.yPos - base) / base;

					if (this.xOffset > 40 && this.yPos > 40)

					{

						if (this.frameIndex > 67) {

							this.frameIndex = 64;

						}

						g.drawImage(frames[this.frameIndex], this.xOffset,
								this.yPos, TOP_LEFT_ANCHOR);

						this.frameIndex++;
					}
					// yPos rises by 15 per paint. Starting from 20, it reaches 215 and ends the
					// pass. Starting from 0, it ends at 210.
					this.yPos += 15;
					needsRepaint = true;

				}

			}

		}

		if (phase == 1)
		{
			// The upward parabola peaks at x 30 + base when yPos equals peakY. If the screen were
			// 200 high with lastRoll 1, peakY would be 110 and the peak x 110.
			int peakY = screenHeight - base - 10;

			// yPos falls by 15 from 190, through 10, to -5. That is the first value below -1, and
			// it ends the pass.
			if (this.yPos < -1)

			{

				this.yPos = 20;

				if (this.model.lastRoll != HIT_ROLL) {

					if (GameLogic.currentStage == 1) {
						applyResult(1);

					} else if (GameLogic.currentStage == 2) {
						applyResult(2);
					}

				} else {
					// This mirrors the downward case. With ready false, drawRound then runs
					// playSequence(g, 0), which calls applyResult for the current stage.
					transitionDone = true;

					busy = false;

					finishPending = true;

				}
			}

			else {

				if (this.yPos <= 190)

				{
					this.xOffset = 30 + base
							- (this.yPos - peakY) * (this.yPos - peakY)
							/ (base - 25);

					// In this pass the sprite is only drawn above y 172.
					if (this.xOffset > 40 && this.yPos < 172) {

						if (this.frameIndex > 67)

						{

							this.frameIndex = 64;

						}

						g.drawImage(frames[this.frameIndex], this.xOffset,
								this.yPos, TOP_LEFT_ANCHOR);

						this.frameIndex++;

					}
					this.yPos -= 15;

					needsRepaint = true;

				}

			}

		}

	}

	/**
	 * Draws a marker at a fixed point per lastRoll (1 to 4) once the sprite has passed it: lower y
	 * on the way down, higher on the way up.
	 * lastRoll 3 also plays sound 1 on every paint while it is past its point.
	 */
	private void drawEdgeMarkers(Graphics g, int phase) {

		// The else-if chain checks lastRoll, so at most one marker shows. Any lastRoll outside 1
		// to 4 shows none.
		if (phase == 0) {

			if (model.lastRoll == 1 && yPos > 141) {

				g.drawImage(frames[8], 40, 141, CENTER_ANCHOR);

				g.drawImage(frames[9], 40, 141, CENTER_ANCHOR);

				needsRepaint = true;

			}

			else if (model.lastRoll == 2 && yPos > 160) {

				g.drawImage(frames[8], 43, 160, CENTER_ANCHOR);

				g.drawImage(frames[9], 43, 160, CENTER_ANCHOR);

				needsRepaint = true;

			}

			else if (model.lastRoll == HIT_ROLL && yPos > 183)

			{

				playSound(1);

				g.drawImage(frames[8], 50, 183, CENTER_ANCHOR);

				g.drawImage(frames[9], 50, 183, CENTER_ANCHOR);

				needsRepaint = true;

			}

			else if (model.lastRoll == 4 && yPos > 197) {

				g.drawImage(frames[8], 43, 197, CENTER_ANCHOR);

				g.drawImage(frames[9], 43, 197, CENTER_ANCHOR);

				needsRepaint = true;

			}

			else

			{
				needsRepaint = true;

			}

		}

		else

		{
			if (model.lastRoll == 1 && yPos < 65) {

				g.drawImage(frames[8], 40, 65, CENTER_ANCHOR);

				g.drawImage(frames[9], 40, 65, CENTER_ANCHOR);

				needsRepaint = true;

			}

			else if (model.lastRoll == 2 && yPos < 48) {

				g.drawImage(frames[8], 45, 48, CENTER_ANCHOR);

				g.drawImage(frames[9], 45, 48, CENTER_ANCHOR);

				needsRepaint = true;

			}

			else if (model.lastRoll == HIT_ROLL && yPos < 28)

			{

				playSound(1);

				g.drawImage(frames[8], 58, 28, CENTER_ANCHOR);

				g.drawImage(frames[9], 58, 28, CENTER_ANCHOR);

				needsRepaint = true;

			}

			else if (model.lastRoll == 4 && yPos < 10) {

				g.drawImage(frames[8], 45, 10, CENTER_ANCHOR);

				g.drawImage(frames[9], 45, 10, CENTER_ANCHOR);

				needsRepaint = true;

			}

			else

			{
				needsRepaint = true;

			}

		}

	}

	private void drawStageWonScreen(Graphics g) {
		fillScreen(g, BLACK);

		g.drawImage(frames[15], centerX + 20, centerY, CENTER_ANCHOR);
	}

	/**
	 * A negative val fills |val| cells upward from y 75 and draws frames[1]. A positive val fills
	 * cells downward from y 125 and draws frames[2]. Zero draws nothing. For example, val -2 fills
	 * (132, 75) 9 wide and (132, 63) 14 wide.
	 */
	private void drawPowerBar(Graphics g, int val) {

		g.setColor(GREEN);

		if (val < 0) {

			for (int i = 0; i <= Math.abs(val) - 1; i++) {
				g.fillRect(132, 75 - i * 12, 9 + 5 * i, 9);

				g.drawImage(frames[1], centerX + 50, centerY, CENTER_ANCHOR);

			}
			return;
		}

		if (val > 0) {
			for (int i = 0; i <= val - 1; i++) {
				g.fillRect(132, 125 + i * 12, 9 + 5 * i, 9);

				g.drawImage(frames[2], centerX + 50, centerY, CENTER_ANCHOR);

			}
			return;
		}

	}

	/**
	 * Only index 1 is created, as a MIDI player from /res/sounds/snd-1.mid. Any failure leaves it
	 * null, and the failure is ignored.
	 */
	private void loadSounds() {
		try {

			for (int i = 1; i < 2; i++) {
				InputStream s = getClass().getResourceAsStream(
						soundPath + "snd-" + i + ".mid");

				players[i] = Manager.createPlayer(s, "audio/midi");
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Returns all round flags to their start values. With busy and finishPending false, drawRound
	 * shows the idle pose and draws a new score on its next call.
	 */
	public void resetState() {

		introDone = false;
		menuSelected = false;

		choiceMade = false;
		animStep = 0;

		animTick = 0;
		finishPending = false;

		transitionDone = false;
		busy = false;

		initialized = false;

		yPos = 0;

		xOffset = 0;

		frameIndex = 64;

		needsRedraw = true;
	}

	private void initScreen() throws Exception {
		this.screenWidth = getWidth();
		this.screenHeight = getHeight();
		this.centerX = this.screenWidth / 2;

		this.centerY = this.screenHeight / 2;

		try {
			this.splashImage = Image.createImage("/res/images/koudai.png");
			loadSounds();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Every key goes straight to the controller, which owns all input handling.
	 */
	protected void keyPressed(int keyCode) {
		// 按键处理
		host.dispatchKey(keyCode);

	}

	private void doNothing()
	{
	}

	protected void paint(Graphics g) {

		// Each paint draws exactly the screen for the controller's current state.
		int currentState = host.getState();

		switch (currentState) {

		case GameController.STATE_INIT:

			g.drawImage(splashImage, 0, 0, TOP_LEFT_ANCHOR);

			// Loading takes ten paints. After the last one the controller moves to the menu and
			// the splash image is released before System.gc is called.
			if (loadImages(g)) {

				host.setState(GameController.STATE_MENU);
				splashImage = null;
				System.gc();

			}
			break;

		case GameController.STATE_2:

			drawOptionsScreen(g);

			break;

		case GameController.STATE_MENU:

			drawMenu(g);

			break;

		case GameController.STATE_PLAY:

			drawRound(g);

			break;

		case GameController.STATE_HELP:

			drawHelpScreen(g);

			break;

		case GameController.STATE_SOUND:

			drawSoundScreen(g);

			break;

		case GameController.STATE_ABOUT:

			drawAboutScreen(g);

			break;

		case GameController.STATE_ENDING:

			drawEndingScreen(g);

			break;

		case GameController.STATE_GAME_MENU:

			drawGameMenu(g);

			break;

		// playSequence(g, 1) loops forever here, and the fixed pose drawn after it depends on the
		// stage just won.
		case GameController.STATE_STAGE_WON:

			drawStageWonScreen(g);

			playSequence(g, 1);

			if (GameLogic.currentStage == 1) {

				g.drawImage(frames[60], 34, 163, TOP_LEFT_ANCHOR);

				g.drawImage(frames[63], 34, 170, TOP_LEFT_ANCHOR);

			} else if (GameLogic.currentStage == 2) {

				g.drawImage(frames[38], 34, 173, TOP_LEFT_ANCHOR);

			}
			break;

		// The game-over loop is drawSequence(g, 1) for stage 1 and drawAnimation(g, 1) otherwise.
		case GameController.STATE_GAME_OVER:

			drawGameOverScreen(g);

			g.drawImage(frames[28], 37, 8, TOP_LEFT_ANCHOR);

			if (GameLogic.currentStage == 1) {
				drawSequence(g, 1);

			} else {
				drawAnimation(g, 1);

			}

			break;

		}
	}

	/**
	 * Plays one round for the current stage. The flags pick the branch. busy with ready and
	 * transitionDone plays the intro and then phase 0. busy without ready plays phase 1.
	 * finishPending without busy plays a closing sequence, which calls applyResult itself.
	 * Anything else shows the idle pose.
	 */
	private void drawRound(Graphics g) {

		if (GameLogic.currentStage == 1)

		{

			drawBackground(g);

			drawMeter(g, true, model.getRollLimit());

			drawMeter(g, false, model.getMoveLimit());

			// A false initialized starts a new round with a fresh random step. lastRoll is
			// re-resolved only while the model is not ready. Every applyResult call clears
			// initialized.
			if (!initialized)
			{

				model.setScore(model.randomStep());

				if (!GameLogic.ready)

				{
					model.lastRoll = model.resolveRoll(model.getScore(), 9999,
							1);
				}

				initialized = true;

			}

			drawPowerBar(g, model.getScore());

			drawButtons(g, 0, true);

			drawButtons(g, 1, true);

			// While a pass runs, animFrame is reset before each draw, so the cursor stays on its
			// first row. Otherwise it steps down one row per paint.
			if (!transitionDone) {

				if (model.level == 1) {

					drawCursor(g, false);

				} else {
					drawCursor(g, true);

				}
			}

			else

			{
				animFrame = 0;

				if (model.level == 1) {

					drawCursor(g, false);

				} else {
					drawCursor(g, true);
				}
			}

			if (busy) {
				if (GameLogic.ready && transitionDone)

				{
					menuSelected = false;

					g.drawImage(frames[53], 34, 163, TOP_LEFT_ANCHOR);

					// The intro must finish before the downward pass starts. Until then, this
					// branch returns early after each intro step.
					if (!introDone)
					{
						introDone = playSequence(g, 2);
						needsRepaint = true;
						return;

					}
					g.drawImage(frames[20], 37, 20, TOP_LEFT_ANCHOR);

					// lastRoll goes in as dir, so it chooses the parabola's base and which marker
					// shows.
					updateTransition(g, model.lastRoll, 0);

				}

				else

				if (!GameLogic.ready && transitionDone)

				{
					introDone = false;

					g.drawImage(frames[25], 37, 20, TOP_LEFT_ANCHOR);

					// Until the lead-in sequence returns true, the upward pass does not start.
					if (!menuSelected) {
						menuSelected = drawSequence(g, 2);
						needsRepaint = true;

						return;

					}

					g.drawImage(frames[52], 34, 163, TOP_LEFT_ANCHOR);
					updateTransition(g, model.lastRoll, 1);
				}

			}

			else if (finishPending && !busy) {

				// GameLogic.ready tells which pass has just ended. True means the downward pass,
				// handled by drawSequence(g, 0) and applyResult(0). False means the upward pass,
				// handled by playSequence(g, 0).
				if (GameLogic.ready) {

					drawSequence(g, 0);

					g.drawImage(frames[25], 37, 20, TOP_LEFT_ANCHOR);

				} else {
					playSequence(g, 0);

					g.drawImage(frames[53], 34, 163, TOP_LEFT_ANCHOR);

				}

			} else

			{
				g.drawImage(frames[25], 37, 20, TOP_LEFT_ANCHOR);

				g.drawImage(frames[53], 34, 163, TOP_LEFT_ANCHOR);

			}

		} else if (GameLogic.currentStage == 2) {

			drawBackground(g);

			drawMeter(g, true, model.getRollLimit());
			drawMeter(g, false, model.getGoal());
			if (!initialized)
			{

				model.setScore(model.randomStep());

				if (!GameLogic.ready)

				{

					model.lastRoll = model.resolveRoll(model.getScore(), 9999,
							2);
				}

				initialized = true;

			}

			drawPowerBar(g, model.getScore());

			drawButtons(g, 0, true);

			drawButtons(g, 2, true);

			if (!transitionDone)

			{
				if (model.level == 1) {

					drawCursor(g, false);

				} else {
					drawCursor(g, true);

				}

			} else

			{
				animFrame = 0;
				if (model.level == 1)

				{

					drawCursor(g, false);

				} else

				{
					drawCursor(g, true);

				}
			}
			if (busy)

			{
				if (GameLogic.ready && transitionDone)

				{
					choiceMade = false;

					g.drawImage(frames[39], 34, 175, TOP_LEFT_ANCHOR);

					if (!introDone)

					{
						introDone = playSequence(g, 2);
						needsRepaint = true;
						return;

					}
					g.drawImage(frames[20], 37, 20, TOP_LEFT_ANCHOR);

					updateTransition(g, model.lastRoll, 0);
				}

				else

				if (!GameLogic.ready && transitionDone)

				{
					introDone = false;

					g.drawImage(frames[25], 37, 20, TOP_LEFT_ANCHOR);

					if (!choiceMade) {
						// lastRoll 6 plays the longer lead-in, drawAnimation(g, 3). Any other roll
						// plays the three-step one.
						if (model.lastRoll == 6) {

							choiceMade = drawAnimation(g, 3);
						} else {
							choiceMade = drawAnimation(g, 2);

						}

						needsRepaint = true;

						return;
					}
					g.drawImage(frames[41], 34, 167, TOP_LEFT_ANCHOR);

					updateTransition(g, model.lastRoll, 1);

				}
			} else if (finishPending && !busy)

			{
				if (GameLogic.ready)

				{
					drawAnimation(g, 0);

					g.drawImage(frames[25], 37, 20, TOP_LEFT_ANCHOR);

				} else {
					playSequence(g, 0);

					g.drawImage(frames[39], 34, 175, TOP_LEFT_ANCHOR);

				}
			} else

			{
				g.drawImage(frames[25], 37, 20, TOP_LEFT_ANCHOR);

				g.drawImage(frames[39], 34, 175, TOP_LEFT_ANCHOR);

			}
		}
	}

	/**
	 * With sound on, the player is realized and started, and failures are ignored. With sound off,
	 * the same call stops it. drawEdgeMarkers and drawBonus call this on every paint while their
	 * condition holds.
	 */
	private void playSound(int id) {

		if (soundOn) {

			try {
				players[id].realize();

				players[id].start();
			} catch (Exception e) {
			}

		}

		else

		{
			try
			{
				players[id].stop();

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * Shows a w by h window of img, whose top-left is at (ox, oy) in the image, at (x, y) on
	 * screen. It then restores the full-screen clip. drawBackground at level 1 shows image region
	 * x 60 to 89, y 86 to 115.
	 */
	private void drawClipped(Graphics g, int x, int y, Image img, int ox,
			int oy, int w, int h, int anchor)

	{
		g.setClip(x, y, w, h);

		g.drawImage(img, x - ox, y - oy, anchor);

		g.setClip(0, 0, screenWidth, screenHeight);

	}

	/**
	 * A streak of 4 on the downward pass shows a badge once yPos passes 100. frames[71] is used
	 * for level 3 and frames[70] otherwise, and sound 1 plays on each such paint.
	 */
	private void drawBonus(Graphics g, int side)

	{
		if (model.getStreak() == 4 && side == 0 && yPos > 100) {
			playSound(1);

			if (model.level == 3) {
				g.drawImage(frames[71], 110, 104, CENTER_ANCHOR);

			} else

			{

				g.drawImage(frames[70], 110, 104, CENTER_ANCHOR);

			}

		}

		needsRepaint = true;

	}

}
