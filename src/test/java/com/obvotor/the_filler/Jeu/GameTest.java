/*
 * Exercises Game on the plain JVM on 10 × 8 boards built without resources, making moves with play
 * and reading back scores, owned cells and reachable cells. Human moves are checked against a
 * breadth-first flood fill written here. Computer moves, made by calling play((short) 0) on a
 * computer's turn, are checked against the colour each level is expected to pick. Turn order, the
 * opening round, random starts and level clamping are also covered.
 */
package com.obvotor.the_filler.Jeu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.obvotor.the_filler.Plateau.Plateau;

import org.junit.Test;

import java.util.ArrayDeque;
import java.util.HashSet;
import java.util.Set;

public class GameTest {
	private static final int X = 10, Y = 8;

	private static Game game(int style, int nbColor, boolean randStart, boolean[] humans, int... levels) {
		// Arguments are width, height, colours, style, player count, human flags, levels, random
		// start, fog (always off here) and null resources.
		return new Game(X, Y, nbColor, style, humans.length, humans, levels, randStart, false, null);
	}

	/** The unowned cells of colour c reached from player id's cells through colour c, on squares. */
	private static Set<Integer> regionsOfColour(Game g, int id, short c) {
		Plateau p = g.getPlateau();
		// Union of every player's cells, since a cell someone already owns can't be annexed.
		boolean[] owned = new boolean[X * Y];
		for (int j = 0; j < g.getGamers().length; j++) {
			boolean[] t = p.getTerrainPlayer(j);
			for (int i = 0; i < owned.length; i++) owned[i] |= t[i];
		}
		Set<Integer> found = new HashSet<>();
		ArrayDeque<Integer> todo = new ArrayDeque<>();
		boolean[] mine = p.getTerrainPlayer(id);
		for (int i = 0; i < mine.length; i++) if (mine[i]) todo.add(i);
		while (!todo.isEmpty()) {
			int i = todo.poll();
			// Square neighbours. Left and right are dropped at the row edges, and up and down are
			// dropped by the range test: from cell 10, left gives -1, right 11, up 0, down 20.
			for (int n : new int[]{i % X > 0 ? i - 1 : -1, i % X < X - 1 ? i + 1 : -1, i - X, i + X}) {
				// found.add returns false for a repeat, so each cell is queued at most once.
				if (n >= 0 && n < X * Y && !owned[n] && p.getCaseColor(n) == c && found.add(n)) todo.add(n);
			}
		}
		return found;
	}

	@Test
	public void playAnnexesTheChosenColoursRegionsAndScoresThem() {
		Game g = game(Plateau.PLATEAU_CARRE, 5, false, new boolean[]{true, true}, -1, -1);
		for (int move = 0; move < 12; move++) {
			int id = g.getGamerIndex();
			short c = 0;
			while (g.isUsedColor(c) && c != g.getPlayersColor(id)) c++;
			// After the opening round the player may not replay its own colour, so the search
			// moves on to the next unused colour.
			if (!g.isStart() && c == g.getPlayersColor(id)) do c++; while (g.isUsedColor(c));
			Set<Integer> expected = regionsOfColour(g, id, c);
			int score = g.getPlayersScore(id);
			g.play(c);
			// The score rises by exactly the number of cells the flood fill found.
			assertEquals(score + expected.size(), g.getPlayersScore(id));
			boolean[] mine = g.getPlateau().getTerrainPlayer(id);
			int owned = 0;
			for (int i = 0; i < mine.length; i++) {
				if (mine[i]) {
					owned++;
					assertEquals(c, g.getPlateau().getCaseColor(i));
					// Owned cells take the played colour and no longer count as reachable for
					// either player.
					for (int j = 0; j < 2; j++) assertFalse(g.getVoisinsDeep(j)[i]);
				}
			}
			assertEquals(g.getPlayersScore(id), owned);
			for (int i : expected) assertTrue(mine[i]);
		}
	}

	@Test
	public void turnsCycleAndTheStartRoundEndsAfterTheLastPlayer() {
		Game g = game(Plateau.PLATEAU_CARRE, 6, false, new boolean[]{true, true, true}, -1, -1, -1);
		// Before any move, the disabled colours are the three players' colours in player order.
		assertArrayEquals(new short[]{g.getPlayersColor(0), g.getPlayersColor(1), g.getPlayersColor(2)}, g.colorToDisable());
		for (int id = 0; id < 3; id++) {
			assertEquals(id, g.getGamerIndex());
			assertTrue(g.isStart());
			// In the opening round each player may play its own colour, and the round ends after
			// the third player.
			g.play(g.getPlayersColor(id));
		}
		assertEquals(0, g.getGamerIndex());
		assertFalse(g.isStart());
		assertFalse(g.isNextIsComputer());
	}

	@Test
	public void randomStartsAreDistinct() {
		// Fifty random draws, since four players on a 2 × 2 board must take all four cells.
		for (int n = 0; n < 50; n++) {
			Game g = new Game(2, 2, 4, Plateau.PLATEAU_CARRE, 4, new boolean[]{true, true, true, true},
					new int[]{-1, -1, -1, -1}, true, false, null);
			Set<Integer> starts = new HashSet<>();
			for (Gamer gamer : g.getGamers()) starts.add(gamer.getPlayersPosInit());
			assertEquals(4, starts.size());
		}
	}

	@Test
	public void cpuLevelIsClampedAndNeverTakesAnotherPlayersColour() {
		Game clamp = game(Plateau.PLATEAU_HEX, 6, false, new boolean[]{false, false}, 0, 9);
		// Level 0 is raised to 1 and level 9 is lowered to 5.
		assertEquals(1, ((Gamer_CPU) clamp.getGamers()[0]).getLevel());
		assertEquals(5, ((Gamer_CPU) clamp.getGamers()[1]).getLevel());
		for (int level = 1; level <= 5; level++) {
			Game g = game(Plateau.PLATEAU_TRI, 6, false, new boolean[]{false, false, false, false}, level, level, level, level);
			for (int move = 0; move < 20; move++) {
				int id = g.getGamerIndex();
				short before = g.getPlayersColor(id);
				boolean start = g.isStart();
				g.play((short) 0);
				for (int other = 0; other < 4; other++) {
					if (other != id) assertNotEquals(g.getPlayersColor(other), g.getPlayersColor(id));
				}
				// Outside the opening round every move changes the mover's colour, and at no point
				// does it match another player's colour.
				if (!start) assertNotEquals(before, g.getPlayersColor(id));
			}
		}
	}

	@Test
	public void cpuLevelsThreeToFivePickTheColourThatGainsMost() {
		for (int level = 3; level <= 5; level++) {
			Game g = game(Plateau.PLATEAU_CARRE, 6, false, new boolean[]{false, false}, level, level);
			for (int move = 0; move < 10; move++) {
				int id = g.getGamerIndex();
				int[] gain = new int[6];
				for (int i = 0; i < X * Y; i++) {
					// Level 3 counts only adjacent cells, while levels 4 and 5 count flood-filled
					// reach. Level 5 adds each cell's getVoisinsPoints, so a cell worth 2 counts
					// 3.
					boolean counted = level == 3 ? g.getVoisins(id)[i] : g.getVoisinsDeep(id)[i];
					short c = g.getPlateau().getCaseColor(i);
					if (counted) gain[c] += 1 + (level == 5 ? g.getVoisinsPoints(id)[i] : 0);
				}
				int best = -1;
				for (short c = 0; c < 6; c++) {
					boolean allowed = !g.isUsedColor(c) || (g.isStart() && c == g.getPlayersColor(id));
					// Only allowed colours with a positive gain count, and ties keep the lower
					// colour. If none gains, best stays -1 and nothing is asserted.
					if (allowed && gain[c] > (best < 0 ? 0 : gain[best])) best = c;
				}
				g.play((short) 0);
				if (best >= 0) assertEquals(best, g.getPlayersColor(id));
			}
		}
	}
}
