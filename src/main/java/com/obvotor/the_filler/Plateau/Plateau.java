/*
 * Keeps the board state shared by the board shapes: a flat list of random colour indices, one per
 * cell, and one ownership mask per player seeded at that player's start cell. Subclasses override
 * the empty neighbour, scoring and drawing methods and set the sizing fields read by the size
 * getters. The loop counters i and j are fields shared by the methods, so one method must not call
 * another that loops on them in the middle of its own loop.
 */
package com.obvotor.the_filler.Plateau;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.obvotor.the_filler.Jeu.Game;

import java.util.LinkedList;

public class Plateau {

	/**
	 * One array per player, indexed by cell; true where that player owns the cell.
	 */
	protected boolean[][] terrainPlayers;
	protected LinkedList<Short> grid;
	protected LinkedList<Bitmap> listImg;
	protected Bitmap fog;
	protected Bitmap masque;
	protected Bitmap masque_debug;
	protected float squareHeight,squareWidth;
	protected int width=0,height=0;
	protected final int nbSquareX,nbSquareY;
	protected Resources res;
	protected int margin;
	
	public static final int PLATEAU_HEX = 0;
	public static final int PLATEAU_CARRE = 1;
	public static final int PLATEAU_TRI = 2;
	public static final int PLATEAU_FILLER = -1;
	
	
	protected int i,j;
	protected int voisinLocation;
	
	public void getVoisins(int location, boolean[] terrain, boolean[] voisins, boolean[] voisinsDeep, boolean[] terrainAdverse) {}
	
	public int countVoisinsPoints(int location, boolean[] terrain, boolean[] voisinsDeep, boolean[] terrainAdverse) {return 0;}
	
	public Canvas drawPlateau(Canvas c, int width, int height, Game game) {	return c; }
	
	public Plateau(int nbSquareX, int nbSquareY, int nbColor, int[] playersPosInit, Resources res) {
		this.nbSquareX = nbSquareX;
		this.nbSquareY = nbSquareY;
		this.res = res;
		grid = new LinkedList<Short>();
		short r;
		for ( i = 0; i < nbSquareX*nbSquareY; i++) {	//ajout d'un index par case dans un tableau
			r = (short)(Math.random()*nbColor);
			grid.add(r);
		}
		// Rerolls player 1's start colour until it differs from player 0's; the later loops do the
		// same for players 2 and 3 against every earlier start, so they end only if nbColor is at
		// least the number of players.
		for (r = grid.get(playersPosInit[1]); r == grid.get(playersPosInit[0]); r = (short)(Math.random()*nbColor));
		grid.set(playersPosInit[1], r);
		if(playersPosInit.length > 2) {
			for (; r == grid.get(playersPosInit[0]) || r == grid.get(playersPosInit[1]); r = (short)(Math.random()*nbColor));
			grid.set(playersPosInit[2], r);
			if(playersPosInit.length > 3) {
				for (; r == grid.get(playersPosInit[0]) || r == grid.get(playersPosInit[1]) || r == grid.get(playersPosInit[2]); r = (short)(Math.random()*nbColor));
				grid.set(playersPosInit[3], r);
			}
		}

		terrainPlayers = new boolean[playersPosInit.length][];
		for (i = 0; i < terrainPlayers.length; i++) {
			terrainPlayers[i] = new boolean[nbSquareX*nbSquareY];
			terrainPlayers[i][playersPosInit[i]] = true;
		}
	}
	
	/**
	 * A cell is uncovered when some player owns it or it lies in that player's deep neighbour set
	 * from the game; the break stops at the first such player.
	 */
	protected boolean[] getTerrainUnFog(Game game) {
		boolean[] terrainUnFog = new boolean[nbSquareX*nbSquareY];
		for ( i = 0; i < terrainUnFog.length; i++) {
			for ( j = 0; j < terrainPlayers.length; j++) {
				if(terrainPlayers[j][i] || game.getVoisinsDeep(j)[i]) {
					terrainUnFog[i] = true;
					break;
				}
			}
		}
		return terrainUnFog;
	}
	
	public LinkedList<Short> getGrille() {return grid;}
	public boolean[] getTerrainPlayer(int n_player) {return terrainPlayers[n_player];}
	/**
	 * Union of every other player's cells, e.g. for player 0 of three it marks cells owned by
	 * player 1 or 2.
	 */
	public boolean[] getTerrainAdverse(int n_player) {
		boolean[] terrain = new boolean[nbSquareX*nbSquareY];
		for ( i = 0; i < terrain.length; i++) {
			for ( int j = 0; j < terrainPlayers.length; j++) {
				if (j != n_player && terrainPlayers[j][i]) {
					terrain[i] = true;
				}
			}
		}
		return terrain;
	}
	/**
	 * Pixel size of the drawn board, the cells plus a margin on each side; both are 0 until a
	 * subclass sets squareWidth and margin.
	 */
	public int getWidth() {return (int)(nbSquareX*squareWidth)+2*margin;}
	public int getHeight() {return (int)(nbSquareY*squareHeight)+2*margin;}
	public float getDiametre() {return squareWidth;}
	public int getMargin() {return margin;}
	public short getCaseColor(int i) {return grid.get(i);}
	public void setCaseColor(int i, short color) {grid.set(i, color);} 
	
}
