/*
 * Square-grid board where cell i sits at column i%nbSquareX and row i/nbSquareX, with up to four
 * orthogonal neighbours. getVoisins finds the free cells bordering a player's territory and,
 * through the recursive getVoisinsColor, floods from each into same-coloured cells, collecting
 * them in voisinsDeep. countVoisinsPoints scores a cell by its free, differently coloured
 * neighbours. drawPlateau rescales the bitmaps through initBitmap when the size changes, then
 * paints masks, tiles and fog. voisinLocation is reassigned before each test, so recursion
 * overwriting it does no harm.
 */
package com.obvotor.the_filler.Plateau;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;

import com.obvotor.the_filler.Jeu.Game;
import com.obvotor.the_filler.R;

import java.util.LinkedList;

public class Plateau_Carre extends Plateau {


	public Plateau_Carre(int nbCasesX, int nbCasesY, int nbColor, int[] playersPosInit, Resources res) {
		super(nbCasesX, nbCasesY, nbColor, playersPosInit, res);
	}
		
	/**
	 * Pixels the mask extends past each side of a cell, leaving a rim around owned cells.
	 */
	private static final int MASQUE_MARGIN = 3;
	
	/**
	 * Cells fill 99% of each dimension; e.g. width 1000 with 10 columns gives squareWidth 99 and
	 * margin 5. The margin comes from width only but is used on both axes.
	 */
	private void initBitmap() {

		squareWidth = (float) (0.99*width/nbSquareX);
		squareHeight = (float) (0.99*height/nbSquareY);
		margin = (int)((width-squareWidth*nbSquareX)/2f);
		Bitmap tmpCases = BitmapFactory.decodeResource(res, R.drawable.cases);
		Bitmap tmpCasesDebug = BitmapFactory.decodeResource(res, R.drawable.cases_debug);
		int bitWidth = tmpCases.getWidth();
		int bitHeight = tmpCases.getHeight();
		float scaleWidth = (squareWidth+2*MASQUE_MARGIN)/bitWidth;
		float scaleHeight = (squareHeight+2*MASQUE_MARGIN)/bitHeight;
		Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
		masque = Bitmap.createBitmap(tmpCases,0,0,bitWidth,bitHeight,matrix,true);		
		masque_debug = Bitmap.createBitmap(tmpCasesDebug,0,0,bitWidth,bitHeight,matrix,true);		

		Bitmap rouge = BitmapFactory.decodeResource(res, R.drawable.crl_rouge);
		Bitmap bleu = BitmapFactory.decodeResource(res, R.drawable.crl_bleu);
		Bitmap vert = BitmapFactory.decodeResource(res, R.drawable.crl_vert);
		Bitmap jaune = BitmapFactory.decodeResource(res, R.drawable.crl_jaune);
		Bitmap cyan = BitmapFactory.decodeResource(res, R.drawable.crl_cyan);
		Bitmap violet = BitmapFactory.decodeResource(res, R.drawable.crl_violet);
		Bitmap gris = BitmapFactory.decodeResource(res, R.drawable.crl_gris);
		Bitmap marron = BitmapFactory.decodeResource(res, R.drawable.crl_marron);
		Bitmap tmpFog = BitmapFactory.decodeResource(res, R.drawable.crl_fog);
		// Every tile is cropped to the red tile's width and height before scaling, so the other
		// sources must be at least that large.
		bitWidth = rouge.getWidth();
		bitHeight = rouge.getHeight();
		scaleWidth = squareWidth/bitWidth;
		scaleHeight = squareHeight/bitHeight;
		Matrix matrix_square = new Matrix();
        matrix_square.postScale(scaleWidth, scaleHeight);
        
        // List order defines the colour index: grid value k is drawn with listImg.get(k), so grid
        // values must stay below eight.
        listImg = new LinkedList<Bitmap>();
        listImg.add(Bitmap.createBitmap(rouge,0,0,bitWidth,bitHeight,matrix_square,true));
        listImg.add(Bitmap.createBitmap(bleu,0,0,bitWidth,bitHeight,matrix_square,true));
        listImg.add(Bitmap.createBitmap(vert,0,0,bitWidth,bitHeight,matrix_square,true));
        listImg.add(Bitmap.createBitmap(jaune,0,0,bitWidth,bitHeight,matrix_square,true));
        listImg.add(Bitmap.createBitmap(cyan,0,0,bitWidth,bitHeight,matrix_square,true));
        listImg.add(Bitmap.createBitmap(violet,0,0,bitWidth,bitHeight,matrix_square,true));
        listImg.add(Bitmap.createBitmap(gris,0,0,bitWidth,bitHeight,matrix_square,true));
        listImg.add(Bitmap.createBitmap(marron,0,0,bitWidth,bitHeight,matrix_square,true));
        fog = Bitmap.createBitmap(tmpFog,0,0,bitWidth,bitHeight,matrix_square,true);
	
	}
	
	/**
	 * Boundary tests: location%nbSquareX != 0 excludes the left column, (location+1)%nbSquareX !=
	 * 0 the right, location>=nbSquareX the top row, and location <= N-(nbSquareX+1) the bottom
	 * row; on a 3x3 board the last passes for 5, reaching 8, and fails for 6. Each accepted
	 * neighbour is marked in both arrays and flooded with its own colour.
	 */
	@Override
	public void getVoisins(int location, boolean[] terrain, boolean[] voisins, boolean[] voisinsDeep, boolean[] terrainAdverse) {
		voisinLocation = location-1;
		if (location%nbSquareX != 0 && !terrain[voisinLocation] && !terrainAdverse[voisinLocation] && !voisinsDeep[voisinLocation]) {
			voisins[voisinLocation] = voisinsDeep[voisinLocation] = true;
			getVoisinsColor(voisinLocation,grid.get(voisinLocation),terrain, voisinsDeep, terrainAdverse);
		}
		voisinLocation = location+1;
		if ((location+1)%nbSquareX != 0 && !terrain[voisinLocation] && !terrainAdverse[voisinLocation] && !voisinsDeep[voisinLocation]) {
			voisins[voisinLocation] = voisinsDeep[voisinLocation] = true;
			getVoisinsColor(voisinLocation,grid.get(voisinLocation),terrain, voisinsDeep, terrainAdverse);
		}
		voisinLocation = location-nbSquareX;
		if (location>=nbSquareX && !terrain[voisinLocation] && !terrainAdverse[voisinLocation] && !voisinsDeep[voisinLocation]) {
			voisins[voisinLocation] = voisinsDeep[voisinLocation] = true;
			getVoisinsColor(voisinLocation,grid.get(voisinLocation),terrain, voisinsDeep, terrainAdverse);
		}
		voisinLocation = location+nbSquareX;
		if (location<=nbSquareX*nbSquareY-(nbSquareX+1) && !terrain[voisinLocation] && !terrainAdverse[voisinLocation] && !voisinsDeep[voisinLocation]) {
			voisins[voisinLocation] = voisinsDeep[voisinLocation] = true;
			getVoisinsColor(voisinLocation,grid.get(voisinLocation),terrain, voisinsDeep, terrainAdverse);
		}
	}
	
	/**
	 * Depth-first flood adding only to voisinsDeep; marking a cell before recursing prevents
	 * revisits and ends the recursion, whose depth can reach the size of the same-coloured region.
	 */
	private void getVoisinsColor(int location, int color, boolean[] terrain, boolean[] voisinsDeep, boolean[] terrainAdverse) {
		voisinLocation = location-1;
		if (location%nbSquareX != 0 && !terrain[voisinLocation] && grid.get(voisinLocation) == color && !voisinsDeep[voisinLocation] && !terrainAdverse[voisinLocation]) {
			voisinsDeep[voisinLocation] = true;
			getVoisinsColor(voisinLocation,color,terrain, voisinsDeep, terrainAdverse);
		}
		voisinLocation = location+1;
		if ((location+1)%nbSquareX != 0 && !terrain[voisinLocation] && grid.get(voisinLocation) == color && !voisinsDeep[voisinLocation] && !terrainAdverse[voisinLocation]) {
			voisinsDeep[voisinLocation] = true;
			getVoisinsColor(voisinLocation,color,terrain, voisinsDeep, terrainAdverse);
		}
		voisinLocation = location-nbSquareX;
		if (location>=nbSquareX && !terrain[voisinLocation] && grid.get(voisinLocation) == color && !voisinsDeep[voisinLocation] && !terrainAdverse[voisinLocation]) {
			voisinsDeep[voisinLocation] = true;
			getVoisinsColor(voisinLocation,color,terrain, voisinsDeep, terrainAdverse);
		}
		voisinLocation = location+nbSquareX;
		if (location<=nbSquareX*nbSquareY-(nbSquareX+1) && !terrain[voisinLocation] && grid.get(voisinLocation) == color && !voisinsDeep[voisinLocation] && !terrainAdverse[voisinLocation]) {
			voisinsDeep[voisinLocation] = true;
			getVoisinsColor(voisinLocation,color,terrain, voisinsDeep, terrainAdverse);
		}
	}

		
	/**
	 * Counts, from 0 to 4, the neighbours owned by nobody and not in voisinsDeep whose grid entry
	 * is not the same as location's; a corner cell scores at most 2.
	 */
	@Override
	public int countVoisinsPoints(int location, boolean[] terrain, boolean[] voisinsDeep, boolean[] terrainAdverse) {
		int nInterestingVoisins = 0;
		voisinLocation = location-1;
		if (location%nbSquareX != 0 && !terrain[voisinLocation] && grid.get(voisinLocation) != grid.get(location) && !voisinsDeep[voisinLocation] && !terrainAdverse[voisinLocation]) {
			nInterestingVoisins++;
		}
		voisinLocation = location+1;
		if ((location+1)%nbSquareX != 0 &&!terrain[voisinLocation] && grid.get(voisinLocation) != grid.get(location) && !voisinsDeep[voisinLocation] && !terrainAdverse[voisinLocation]) {
			nInterestingVoisins++;
		}
		voisinLocation = location-nbSquareX;
		if (location>=nbSquareX && !terrain[voisinLocation] && grid.get(voisinLocation) != grid.get(location) && !voisinsDeep[voisinLocation] && !terrainAdverse[voisinLocation]) {
			nInterestingVoisins++;
		}
		voisinLocation = location+nbSquareX;
		if (location<=nbSquareX*nbSquareY-(nbSquareX+1) && !terrain[voisinLocation] && grid.get(voisinLocation) != grid.get(location) && !voisinsDeep[voisinLocation] && !terrainAdverse[voisinLocation]) {
			nInterestingVoisins++;
		}
		return nInterestingVoisins;
	}
	
	/**
	 * A zero-sized canvas is left untouched; bitmaps are rebuilt whenever the size differs from
	 * the stored one, which starts at 0 by 0.
	 */
	@Override
	public Canvas drawPlateau(Canvas c, int width, int height, Game game) {
		if(c.getWidth() > 0 && c.getHeight() > 0) {
			if(width != this.width || height != this.height) {
				this.width = width;
				this.height = height;
				initBitmap();
			}
			boolean[] terrainUnFog = new boolean[nbSquareX*nbSquareY];
			if(game.isFog()){
				terrainUnFog = getTerrainUnFog(game);
			}
			// Masks go first, offset by MASQUE_MARGIN, so the tiles drawn over them next leave
			// only a rim; under fog only uncovered owned cells get one.
			for ( j = 0; j < terrainPlayers.length; j++) {
				for ( i = 0; i < terrainPlayers[j].length; i++) {
					if (terrainPlayers[j][i] && (!game.isFog() || terrainUnFog[i]))
						c.drawBitmap(masque, i%nbSquareX*squareWidth+margin-MASQUE_MARGIN, i/nbSquareX*squareHeight+margin-MASQUE_MARGIN, null);
				}
			}
			// Cell i is drawn at x = (i%nbSquareX)*squareWidth + margin; e.g. with 10 columns,
			// squareWidth 99 and margin 5, cell 23 starts at x 302.
			for ( i = 0; i < nbSquareX*nbSquareY; i++) {
				if(game.isFog() && !terrainUnFog[i]) {
					c.drawBitmap(fog, i%nbSquareX*squareWidth+margin, i/nbSquareX*squareHeight+margin, null);
				}
				else {
					c.drawBitmap(listImg.get(grid.get(i)), i%nbSquareX*squareWidth+margin, i/nbSquareX*squareHeight+margin, null);
				}
			}
		}
		return c;
	}
}
