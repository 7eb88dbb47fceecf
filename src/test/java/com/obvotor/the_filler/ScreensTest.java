/*
 * Runs each screen under Robolectric and drives it through its buttons, spinners and menu items,
 * reading the results from views, from the "pref" preferences and from the intents the screens
 * start. It covers the main menu's demo, the offline ad caption, restoring and saving settings,
 * statistics totals and reset, the rules text, and the game summary.
 */
package com.obvotor.the_filler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.obvotor.the_filler.Jeu.Game;
import com.obvotor.the_filler.Jeu.Gamer_CPU;
import com.obvotor.the_filler.Plateau.Plateau_The_Filler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	private final SharedPreferences pref = RuntimeEnvironment.getApplication().getSharedPreferences("pref", 0);

	/** Runs what the main thread has to do, layouts and spinner callbacks included. */
	private static void idle() {
		// Runs the messages that are due within the next second. Spinner selection callbacks
		// arrive this way, so setting changes only take effect after this call.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private static void click(Activity activity, String word) {
		ArrayList<View> found = new ArrayList<>();
		// The text match is case-insensitive containment, so only the first Button found is
		// clicked. If no Button matches, the test fails.
		activity.getWindow().getDecorView().findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT);
		for (View view : found) {
			if (view instanceof Button) {
				view.performClick();
				return;
			}
		}
		throw new AssertionError("no button " + word);
	}

	private static String started(Activity activity) {
		// Takes the oldest started intent off the queue, so each click is checked against the
		// intent it started.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		return intent.getComponent().getClassName();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static void assertUpArrowCloses(Activity activity) {
		// android.R.id.home is the action bar's up arrow.
		shadowOf(activity).clickMenuItem(android.R.id.home);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void mainMenuPlaysItsDemoAndOpensTheOtherScreens() throws Exception {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity menu = controller.get();
		Game demo = null;
		// Polls for up to 10 s while the demo plays on its own thread, stopping once the scores
		// sum to more than 2.
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(100)) {
			demo = ReflectionHelpers.getField(menu, "game");
			if (demo != null && demo.getPlayersScore(0) + demo.getPlayersScore(1) > 2) break;
		}
		controller.pause();
		assertTrue(demo.getPlayersScore(0) + demo.getPlayersScore(1) > 2);
		assertTrue(demo.getPlateau() instanceof Plateau_The_Filler);
		// The demo board has 470 cells and two level-4 computers.
		assertEquals(47 * 10, demo.getNbCasesX() * demo.getNbCasesY());
		for (int id = 0; id < 2; id++) assertEquals(4, ((Gamer_CPU) demo.getGamers()[id]).getLevel());
		// With empty preferences, Continue is disabled.
		assertFalse(menu.findViewById(R.id.buttonContinue).isEnabled());
		assertEquals(View.VISIBLE, menu.findViewById(R.id.textViewAd).getVisibility());
		click(menu, "New game");
		assertEquals(SettingsActivity.class.getName(), started(menu));
		click(menu, "Rules");
		assertEquals(RulesActivity.class.getName(), started(menu));
		click(menu, "Stats");
		assertEquals(StatsActivity.class.getName(), started(menu));
	}

	@Test
	public void adCaptionHidesOffline() {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network reads as offline, and the caption then becomes INVISIBLE rather
		// than GONE.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		controller.pause();
		assertEquals(View.INVISIBLE, controller.get().findViewById(R.id.textViewAd).getVisibility());
	}

	@Test
	public void settingsAreRestoredRebuiltAndSavedForTheGame() {
		// Spinner positions are saved, not values. Players position 1 becomes 3 players, colours
		// position 2 becomes 7, level position 4 becomes level 5, and size position 3 becomes "35
		// * 50" for style 2.
		pref.edit().putInt("plateau_style", 2).putInt("size", 3).putInt("nbPlayer", 1).putInt("nbColor", 2)
				.putBoolean("computer1", true).putInt("level1", 4).putBoolean("fog", true).commit();
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		idle();
		Spinner players = (Spinner) settings.findViewById(R.id.spinner_nbPlayer);
		Spinner colours = (Spinner) settings.findViewById(R.id.spinner_nbColor);
		assertEquals(2, ((Spinner) settings.findViewById(R.id.spinner_form)).getSelectedItemPosition());
		assertEquals("35 * 50", ((Spinner) settings.findViewById(R.id.spinner_size)).getSelectedItem());
		assertEquals(3, players.getSelectedItem());
		assertEquals(7, colours.getSelectedItem());
		assertTrue(((CheckBox) settings.findViewById(R.id.chb_player1)).isChecked());
		assertEquals(5, ((Spinner) settings.findViewById(R.id.spinner_player1level)).getSelectedItem());
		assertTrue(((CheckBox) settings.findViewById(R.id.chb_fog)).isChecked());
		assertEquals(View.VISIBLE, settings.findViewById(R.id.player3).getVisibility());
		assertEquals(View.GONE, settings.findViewById(R.id.player4).getVisibility());

		Game preview = ReflectionHelpers.getField(settings, "jeuPreview");
		// Position 2 selects 4 players, which shows player 4's row, cuts the colour choices to 3
		// and rebuilds the preview Game.
		players.setSelection(2);
		idle();
		assertEquals(View.VISIBLE, settings.findViewById(R.id.player4).getVisibility());
		assertEquals(3, colours.getCount());
		assertNotSame(preview, ReflectionHelpers.getField(settings, "jeuPreview"));
		// Back at 2 players there are 5 colour choices. The selected colour count is then read
		// from the spinner below rather than assumed.
		players.setSelection(0);
		idle();
		assertEquals(View.GONE, settings.findViewById(R.id.player3).getVisibility());
		assertEquals(5, colours.getCount());

		// Play saves values rather than positions. Player 1 is saved as level 5, and player 2,
		// never set here, is saved as a level-3 computer.
		click(settings, "Play");
		assertEquals(GameActivity.class.getName(), started(settings));
		assertEquals(2, pref.getInt("nbPlayerValue", 0));
		assertEquals((int) (Integer) colours.getSelectedItem(), pref.getInt("nbColorValue", 0));
		assertEquals(5, pref.getInt("level1value", 0));
		assertEquals(3, pref.getInt("level2value", 0));
		assertEquals(2, pref.getInt("plateau_style", 0));
		assertEquals(3, pref.getInt("size", 0));
		assertTrue(pref.getBoolean("fog", false));
		assertUpArrowCloses(settings);
	}

	@Test
	public void statsShowTheCountsWithDefeatsAndTotalsAndReset() {
		// Defeats are games minus victories minus equalities, so level 1 gives 10 − 4 − 2 = 4. The
		// totals are 5 victories, 2 equalities, 8 defeats and 15 games.
		pref.edit().putInt("nb_game_lvl1", 10).putInt("victory_lvl1", 4).putInt("equality_lvl1", 2)
				.putInt("nb_game_lvl3", 5).putInt("victory_lvl3", 1).commit();
		StatsActivity stats = Robolectric.buildActivity(StatsActivity.class).setup().get();
		assertEquals("4", text(stats, R.id.txt_defeat_lvl1));
		assertEquals("10", text(stats, R.id.txt_nb_game_lvl1));
		assertEquals("5", text(stats, R.id.txt_nb_game_lvl3));
		assertEquals("5", text(stats, R.id.txt_victory_total));
		assertEquals("2", text(stats, R.id.txt_equality_total));
		assertEquals("8", text(stats, R.id.txt_defeat_total));
		assertEquals("15", text(stats, R.id.txt_nb_game_total));
		click(stats, "Reset");
		assertEquals("0", text(stats, R.id.txt_defeat_lvl1));
		assertEquals("0", text(stats, R.id.txt_victory_total));
		// Reading with a default of -1 shows the reset stored an actual 0.
		assertEquals(0, pref.getInt("nb_game_lvl3", -1));
		assertUpArrowCloses(stats);
	}

	@Test
	public void rulesShowTheirTextAndTheUpArrowCloses() {
		RulesActivity rules = Robolectric.buildActivity(RulesActivity.class).setup().get();
		ArrayList<View> found = new ArrayList<>();
		// The rules string must appear in exactly one view.
		rules.getWindow().getDecorView().findViewsWithText(found, rules.getString(R.string.rules_text), View.FIND_VIEWS_WITH_TEXT);
		assertEquals(1, found.size());
		assertUpArrowCloses(rules);
	}

	@Test
	public void gameSummaryShowsTheSavedSettingsAndPlays() {
		// Play on an untouched settings screen saves the defaults: 5 colours, a human player 1 and
		// a level-3 computer player 2.
		click(Robolectric.buildActivity(SettingsActivity.class).setup().get(), "Play");
		GameInfoActivity info = Robolectric.buildActivity(GameInfoActivity.class).setup().get();
		assertEquals("5", text(info, R.id.txt_nbColor));
		assertEquals("2", text(info, R.id.txt_nbPlayer));
		assertEquals("Player", text(info, R.id.txt_player1));
		assertEquals("Computer", text(info, R.id.txt_player2));
		assertEquals("Level 3", text(info, R.id.txt_level2));
		assertEquals(View.GONE, info.findViewById(R.id.player3).getVisibility());
		View preview = ((LinearLayout) info.findViewById(R.id.preview)).getChildAt(0);
		// Drawing the preview into a bitmap checks that it renders without failing.
		preview.draw(new Canvas(Bitmap.createBitmap(preview.getWidth(), preview.getHeight(), Bitmap.Config.ARGB_8888)));
		assertEquals(5, ((Game) ReflectionHelpers.getField(info, "jeuPreview")).getNbColor());
		click(info, "Play");
		assertEquals(GameActivity.class.getName(), started(info));
	}

	@Test
	public void gameSummaryPlaysUnsavedPlayersTwoToFourAsTheComputersItShows() {
		GameInfoActivity info = Robolectric.buildActivity(GameInfoActivity.class).setup().get();
		assertEquals("Computer", text(info, R.id.txt_player2));
		click(info, "Play");
		Intent intent = shadowOf(info).getNextStartedActivity();
		assertEquals(-1, intent.getIntExtra("level1", 0));
		// The -1 default makes a missing extra fail too, so players 2 to 4 must each carry a
		// computer level.
		for (int n = 2; n <= 4; n++) assertNotEquals(-1, intent.getIntExtra("level" + n, -1));
	}
}
