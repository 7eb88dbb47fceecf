/*
 * Tests neighbourhoods and flood fill for the three cell shapes on tiny boards where each cell's
 * colour is its own index. The deep set can therefore spread only through cells set to the shared
 * colour 99. found() gives player 0 one cell and returns either its direct neighbours or the
 * flood-filled set, leaving out adverse cells. countVoisinsPoints and distinct start colours are
 * also checked.
 */
package com.obvotor.the_filler.Plateau;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;

public class PlateauTest {
	private static final int[] STARTS = {0, 1};

	/** A board whose cells all have colours of their own, but for the given cells, which take colour 99. */
	private static Plateau board(Plateau p, int... sameColour) {
		for (int i = 0; i < p.getGrille().size(); i++) p.setCaseColor(i, (short) i);
		for (int i : sameColour) p.setCaseColor(i, (short) 99);
		return p;
	}

	/** The voisins (or voisinsDeep) that getVoisins finds around location, owned by player 0. */
	private static Set<Integer> found(Plateau p, int location, boolean deep, int... adverse) {
		int n = p.getGrille().size();
		boolean[] terrain = new boolean[n], voisins = new boolean[n], voisinsDeep = new boolean[n], terrainAdverse = new boolean[n];
		terrain[location] = true;
		for (int i : adverse) terrainAdverse[i] = true;
		// A single call fills both the direct and the deep neighbour arrays from one location.
		p.getVoisins(location, terrain, voisins, voisinsDeep, terrainAdverse);
		Set<Integer> cells = new TreeSet<>();
		for (int i = 0; i < n; i++) if (deep ? voisinsDeep[i] : voisins[i]) cells.add(i);
		return cells;
	}

	private static Set<Integer> set(Integer... cells) {
		return new TreeSet<>(Arrays.asList(cells));
	}

	@Test
	public void squaresTouchFourCellsAndStopAtTheEdges() {
		Plateau p = board(new Plateau_Carre(4, 3, 8, STARTS, null));
		assertEquals(set(1, 4), found(p, 0, false));
		assertEquals(set(2, 7), found(p, 3, false));
		assertEquals(set(0, 5, 8), found(p, 4, false));
		assertEquals(set(1, 4, 6, 9), found(p, 5, false));
		assertEquals(set(7, 10), found(p, 11, false));
		// Cell 4 belongs to the adversary, so only cell 1 is left.
		assertEquals(set(1), found(p, 0, false, 4));
	}

	@Test
	public void hexagonsTouchTheRowsAboveAndBelowByRowParity() {
		Plateau p = board(new Plateau_Hex(4, 4, 8, STARTS, null));
		// Odd row 1 reaches the column to the right above and below (1, 2 and 9, 10). Even row 2
		// reaches the column to the left (4, 5 and 12, 13).
		assertEquals(set(1, 2, 4, 6, 9, 10), found(p, 5, false));
		assertEquals(set(4, 5, 8, 10, 12, 13), found(p, 9, false));
		assertEquals(set(4, 9, 12), found(p, 8, false));
		assertEquals(set(3, 6, 11), found(p, 7, false));
		assertEquals(set(1, 4), found(p, 0, false));
	}

	@Test
	public void trianglesTouchOneRowByTheParityOfRowAndColumn() {
		Plateau p = board(new Plateau_Tri(5, 3, 8, STARTS, null));
		// When row plus column is even, the triangle touches the row below (6 touches 11). When
		// odd, it touches the row above (7 touches 2).
		assertEquals(set(5, 7, 11), found(p, 6, false));
		assertEquals(set(2, 6, 8), found(p, 7, false));
		assertEquals(set(1, 5), found(p, 0, false));
		assertEquals(set(13), found(p, 14, false));
	}

	@Test
	public void floodFillFollowsOneColourOnly() {
		// 1, 2 and 6 are one region of colour 99; 11 has that colour too but doesn't touch it.
		Plateau squares = board(new Plateau_Carre(4, 3, 8, STARTS, null), 1, 2, 6, 11);
		// The deep set holds direct neighbours 1 and 4 plus cells reached through colour 99, along
		// 1, 2, 6.
		assertEquals(set(1, 2, 4, 6), found(squares, 0, true));
		// The adversary's cell 2 cuts the path, so 6 is no longer reached.
		assertEquals(set(1, 4), found(squares, 0, true, 2));
		// Hexagons: 4 joins 9 through the diagonal of an odd row; 14 doesn't touch 9.
		Plateau hexagons = board(new Plateau_Hex(4, 4, 8, STARTS, null), 4, 9, 14);
		assertEquals(set(1, 4, 9), found(hexagons, 0, true));
		// Triangles: 6 joins 11 below it, but not 1 above it.
		Plateau triangles = board(new Plateau_Tri(5, 3, 8, STARTS, null), 6, 11, 1);
		assertEquals(set(0, 6, 11), found(triangles, 5, true));
	}

	@Test
	public void countVoisinsPointsCountsFreeNeighboursOfOtherColours() {
		Plateau p = board(new Plateau_Carre(3, 3, 8, STARTS, null), 1, 4);
		boolean[] terrain = new boolean[9], voisinsDeep = new boolean[9];
		terrain[7] = true;
		voisinsDeep[3] = true;
		// Around 4: 1 has its colour, 3 is in voisinsDeep, 7 is owned; only 5 counts.
		assertEquals(1, p.countVoisinsPoints(4, terrain, voisinsDeep, new boolean[9]));
		// A corner of squares has 2 free neighbours, a hexagon inside the board has 6, and a
		// triangle has 3.
		assertEquals(2, p.countVoisinsPoints(0, new boolean[9], new boolean[9], new boolean[9]));
		Plateau hexagons = board(new Plateau_Hex(4, 4, 8, STARTS, null));
		assertEquals(6, hexagons.countVoisinsPoints(5, new boolean[16], new boolean[16], new boolean[16]));
		Plateau triangles = board(new Plateau_Tri(5, 3, 8, STARTS, null));
		assertEquals(3, triangles.countVoisinsPoints(7, new boolean[15], new boolean[15], new boolean[15]));
	}

	@Test
	public void startColoursAreDistinct() {
		for (int n = 0; n < 100; n++) {
			// Four corner starts with four colours need all the colours distinct. The check is
			// repeated because colours are drawn at random.
			Plateau p = new Plateau(3, 3, 4, new int[]{6, 2, 0, 8}, null);
			Set<Short> colours = new HashSet<>();
			for (int start : new int[]{6, 2, 0, 8}) colours.add(p.getCaseColor(start));
			assertEquals(4, colours.size());
		}
	}
}
