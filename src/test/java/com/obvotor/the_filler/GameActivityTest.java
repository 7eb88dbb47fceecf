/*
 * Drives GameActivity under Robolectric through games between a human player 1 and a computer
 * player 2, with the settings written to the shared "pref" file before the activity is built. On
 * each human turn the test presses the visible colour button that annexes the most cells. It then
 * waits, pumping the main looper, until the computer's move has come back and it is player 0's
 * turn again or the new-game layout shows. Game state is read by reflection on the activity's
 * "game" field. The tests check the end dialog, the per-level statistics, the back and menu
 * actions, and the end flag.
 */
package com.obvotor.the_filler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TableRow;

import com.obvotor.the_filler.Jeu.Game;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
	/**
	 * start() fills this file before the activity is built, and the statistics test reads the
	 * counts the activity writes back into it.
	 */
	private final SharedPreferences pref = RuntimeEnvironment.getApplication().getSharedPreferences("pref", 0);
	private ActivityController<GameActivity> controller;
	private GameActivity activity;

	/** Player 1 human, player 2 a computer of the given level, on circles, as SettingsActivity saves them. */
	private void start(int level) {
		// Level -1 marks player 1 as human. commit() writes synchronously, so the values are
		// stored before setup() creates the activity.
		pref.edit().putInt("plateau_style", 1).putInt("nbPlayerValue", 2).putInt("nbColorValue", 5)
				.putInt("level1value", -1).putInt("level2value", level).commit();
		controller = Robolectric.buildActivity(GameActivity.class).setup();
		activity = controller.get();
	}

	@After
	public void stop() {
		controller.pause();
	}

	private Game game() {
		// The field is read afresh on each call because the New Game menu item replaces the Game
		// object.
		return ReflectionHelpers.getField(activity, "game");
	}

	/** The visible colour button that annexes most for the human, and how many cells it annexes. */
	private int[] bestColour() {
		TableRow row = activity.findViewById(R.id.RowBtn);
		Game game = game();
		// Cells player 0 would annex by flood fill. A colour's gain is how many of them have that
		// colour: for example, three such cells of colour 2 and one of colour 0 give colour 2 a
		// gain of 3.
		boolean[] voisinsDeep = game.getVoisinsDeep(0);
		int[] best = {-1, -1};
		for (int c = 0; c < row.getChildCount(); c++) {
			int gain = 0;
			for (int i = 0; i < voisinsDeep.length; i++) {
				if (voisinsDeep[i] && game.getPlateau().getCaseColor(i) == c) gain++;
			}
			// Hidden buttons are skipped. best[1] starts at -1, so the first visible button is
			// taken even with gain 0, and a tie keeps the lower colour.
			if (row.getChildAt(c).getVisibility() == View.VISIBLE && gain > best[1]) best = new int[]{c, gain};
		}
		return best;
	}

	/** Waits for the computer's move, which its thread hands to the main thread's handler. */
	private void waitForTheHuman() throws InterruptedException {
		// Stops on the human's turn or at the end screen. The sleep lets the computer's thread
		// move, and the queued message only runs when idle() drains the looper, so without idle()
		// the loop would never see the turn change.
		while (game().getGamerIndex() != 0 && activity.findViewById(R.id.layout_new_game).getVisibility() != View.VISIBLE) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/**
	 * The child index of the button is the colour number, which is the same mapping bestColour()
	 * uses.
	 */
	private void press(int colour) {
		((TableRow) activity.findViewById(R.id.RowBtn)).getChildAt(colour).performClick();
	}

	private void playToTheEnd() throws InterruptedException {
		while (activity.findViewById(R.id.layout_new_game).getVisibility() != View.VISIBLE) {
			// Checks on every human turn that the buttons take clicks again once the computer has
			// played.
			assertTrue(((TableRow) activity.findViewById(R.id.RowBtn)).getChildAt(0).isClickable());
			press(bestColour()[0]);
			waitForTheHuman();
		}
	}

	@Test
	public void aHumanPlaysAComputerToTheEnd() throws Exception {
		start(3);
		playToTheEnd();
		int human = game().getPlayersScore(0), computer = game().getPlayersScore(1);
		// The two scores together cover all 19 × 26 cells, so the game ran until no free cell was
		// left.
		assertEquals(19 * 26, human + computer);
		AlertDialog end = ShadowAlertDialog.getLatestAlertDialog();
		// A tie goes to Player 1 because of the >= test: 247 against 247 expects "Player 1 wins
		// !!!". The message shows the higher score.
		assertEquals((human >= computer ? "Player 1" : "Computer 2") + " wins !!!", shadowOf(end).getTitle());
		assertEquals("Score : " + Math.max(human, computer), shadowOf(end).getMessage());
		assertEquals(View.GONE, activity.findViewById(R.id.RowBtn).getVisibility());
		// Once the game is over, back finishes the activity without the warning dialog that the
		// menu test sees.
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void theEndCountsTheGameAndAHumanWinForTheComputersLevel() throws Exception {
		start(2);
		playToTheEnd();
		int human = game().getPlayersScore(0), computer = game().getPlayersScore(1);
		// Statistics keys carry the computer's level. A strict win counts as a victory, an equal
		// score counts as an equality, and another level's keys stay at 0.
		assertEquals(1, pref.getInt("nb_game_lvl2", 0));
		assertEquals(human > computer ? 1 : 0, pref.getInt("victory_lvl2", 0));
		assertEquals(human == computer ? 1 : 0, pref.getInt("equality_lvl2", 0));
		assertEquals(0, pref.getInt("nb_game_lvl3", 0));
	}

	@Test
	public void backAsksFirstAndTheMenuStartsAGameOrReturns() {
		start(1);
		Game first = game();
		shadowOf(activity).clickMenuItem(R.id.New_Game);
		assertNotSame(first, game());
		activity.onBackPressed();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Warning", shadowOf(ask).getTitle());
		// The negative button dismisses the warning and keeps the game open, while the Return menu
		// item finishes at once.
		ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertFalse(activity.isFinishing());
		shadowOf(activity).clickMenuItem(R.id.Return);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void theGameIsFlaggedEndingOnceFewerFreeCellsThanPlayersRemain() throws Exception {
		start(4);
		press(bestColour()[0]);
		assertFalse((Boolean) ReflectionHelpers.getField(game(), "isEnd"));
		waitForTheHuman();
		// The human's score is raised so that its next move leaves one free cell.
		int[] best = bestColour();
		int total = game().getPlayersScore(0) + game().getPlayersScore(1);
		// Scores are raised so that after this move one cell stays free. For example, with total
		// 10 and gain 5, it adds 494 − 1 − 5 − 10 = 478, giving 493 owned cells.
		game().getGamers()[0].addPoints(19 * 26 - 1 - best[1] - total);
		press(best[0]);
		assertTrue((Boolean) ReflectionHelpers.getField(game(), "isEnd"));
		// The end flag is already set while the end screen is still hidden.
		assertEquals(View.GONE, activity.findViewById(R.id.layout_new_game).getVisibility());
	}
}
