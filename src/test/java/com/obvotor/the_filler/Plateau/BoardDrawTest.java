/*
 * Draws games into a 400 × 320 bitmap through Game.draw using Robolectric's native graphics, then
 * samples pixels inside chosen cells. pixel() turns a cell index and a fractional offset into
 * coordinates from the board's diameter and margin, shifting odd hexagon rows by half a cell. The
 * tests check fill colours for each style, the white frame on owned cells and the grey fog.
 */
package com.obvotor.the_filler.Plateau;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.obvotor.the_filler.Jeu.Game;
import com.obvotor.the_filler.Statics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BoardDrawTest {
	private static final int X = 10, Y = 8, W = 400, H = 320;
	private final Context context = RuntimeEnvironment.getApplication();

	private Game game(int style, boolean fog) {
		return new Game(X, Y, 8, style, 2, new boolean[]{true, true}, new int[]{-1, -1}, false, fog, context.getResources());
	}

	/** The pixel at (dx, dy), in fractions of a cell, from the top left of cell i's box. */
	private static int pixel(Game g, int i, float dx, float dy) {
		Bitmap bitmap = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
		g.draw(new Canvas(bitmap), W, H);
		Plateau p = g.getPlateau();
		float shift = p instanceof Plateau_Hex && (i / X) % 2 == 1 ? 0.5f : 0;
		// The row height is 0.99 × H / Y, which is 39.6 px here. For cell 34's centre, y =
		// (int)(3.5 × 39.6) + margin = 138 + margin.
		return bitmap.getPixel((int) ((i % X + dx + shift) * p.getDiametre()) + p.getMargin(),
				(int) ((i / X + dy) * 0.99f * H / Y) + p.getMargin());
	}

	@Test
	public void eachFormDrawsItsCellsInTheirColours() {
		for (int style = 0; style < 3; style++) {
			Game g = game(style, false);
			// The first and last cells of the board and two cells inside it.
			for (int i : new int[]{0, 34, 45, 79}) {
				assertEquals(Statics.getColorCode(g.getPlateau().getCaseColor(i), context), pixel(g, i, 0.5f, 0.5f));
			}
		}
	}

	@Test
	public void ownedCellsAreFramedInWhiteAndFogIsGrey() {
		Game g = game(Plateau.PLATEAU_CARRE, true);
		// Cell 70, first of the last row, is expected to be owned, so its corner is white, while
		// unowned cell 34 has a transparent corner.
		assertEquals(Color.WHITE, pixel(g, 70, 0.05f, 0.05f));
		assertEquals(Color.TRANSPARENT, pixel(g, 34, 0.05f, 0.05f));
		int hidden = 0;
		// Walks to the first cell that no player owns or can reach, which fog draws in rgb(64, 64,
		// 64).
		while (g.getPlateau().getTerrainPlayer(0)[hidden] || g.getPlateau().getTerrainPlayer(1)[hidden]
				|| g.getVoisinsDeep(0)[hidden] || g.getVoisinsDeep(1)[hidden]) hidden++;
		assertEquals(Color.rgb(64, 64, 64), pixel(g, hidden, 0.5f, 0.5f));
		assertEquals(Statics.getColorCode(g.getPlateau().getCaseColor(71), context), pixel(g, 71, 0.5f, 0.5f));
	}
}
