/*
 * Runs a color-flooding match: the constructor places each player's start cell and builds the
 * board subclass for the chosen style. It then creates a human or CPU gamer per slot with its
 * start cell's color, and seeds per-player neighbor arrays. Each play call lets the current gamer
 * pick a color; majTerrain then repaints that gamer's terrain, claims adjacent cells of the new
 * color, grows the neighbor sets from them and scores the gain. Turns rotate in slot order, and
 * isStart stays true until the last slot has moved once.
 */
package com.obvotor.the_filler.Jeu;

import android.content.res.Resources;
import android.graphics.Canvas;

import com.obvotor.the_filler.Plateau.Plateau;
import com.obvotor.the_filler.Plateau.Plateau_Carre;
import com.obvotor.the_filler.Plateau.Plateau_Hex;
import com.obvotor.the_filler.Plateau.Plateau_The_Filler;
import com.obvotor.the_filler.Plateau.Plateau_Tri;

public class Game {
	/**
	 * Number of cells claimed by the latest majTerrain call.
	 */
	private int nb;
	private final int nbColor;
	private final int nbCasesX;
	private final int nbCasesY;
	/**
	 * index and cell are fields reused as loop counters by several methods, so a loop over index
	 * must not call another Game method that also loops over index.
	 */
	private int index;

	private final Plateau plateau;

	private final Gamer[] gamers;
	/**
	 * voisins and voisinsDeep hold, per player, one flag per cell; plateau.getVoisins writes into
	 * them, and majTerrain clears cells that join the terrain it updates.
	 */
	private boolean[][] voisins;
	private boolean[][] voisinsDeep;
	/**
	 * Per-player score of each voisinsDeep cell from plateau.countVoisinsPoints; other cells stay
	 * 0.
	 */
	private int[][] voisinsPoints;
	private boolean isFog;
	private int gamerIndex;
	private boolean isStart;
	private boolean isEnd;

	private int cell;

	public Game(int nbCasesX, int nbCasesY, int nbColor, int plateau_style,
			int nbPlayers, boolean[] gamersType, int[] gamersLevel,
			boolean startRandPos, boolean is_Fog, Resources res) {
		this.nbColor = nbColor;
		this.nbCasesX = nbCasesX;
		this.nbCasesY = nbCasesY;

		int[] playersPosInit = new int[nbPlayers];
		// Random starts are drawn in 0..nbCasesX*nbCasesY-1 and redrawn until distinct from
		// earlier picks; the first loop always runs at least once, because index starts equal to
		// slot 0's cell.
		if (startRandPos) {
			playersPosInit[0] = this.index = (int) (Math.random() * nbCasesX
					* nbCasesY);
			while (this.index == playersPosInit[0]) {
				this.index = (int) (Math.random() * nbCasesX * nbCasesY);
			}
			playersPosInit[1] = this.index;
			if (nbPlayers > 2) {
				while (this.index == playersPosInit[0]
						|| this.index == playersPosInit[1]) {
					this.index = (int) (Math.random() * nbCasesX * nbCasesY);
				}
				playersPosInit[2] = this.index;
				if (nbPlayers > 3) {
					while (this.index == playersPosInit[0]
							|| this.index == playersPosInit[1]
							|| this.index == playersPosInit[2]) {
						this.index = (int) (Math.random() * nbCasesX * nbCasesY);
					}
					playersPosInit[3] = this.index;
				}
			}
		} else {
			// Fixed starts: on a 10 by 8 board, slots 0 to 3 get cells 70, 9, 0 and 79.
			playersPosInit[0] = nbCasesX * nbCasesY - nbCasesX;
			playersPosInit[1] = nbCasesX - 1;
			if (nbPlayers > 2) {
				playersPosInit[2] = 0;
				if (nbPlayers > 3) {
					playersPosInit[3] = nbCasesX * nbCasesY - 1;
				}
			}
		}

		// -1: The Filler, 0: hexagons, 2: triangles, otherwise squares
		switch (plateau_style) {
		case Plateau.PLATEAU_FILLER:
			plateau = new Plateau_The_Filler(nbCasesX, nbCasesY, nbColor,
					playersPosInit, res);
			break;
		case Plateau.PLATEAU_HEX:
			plateau = new Plateau_Hex(nbCasesX, nbCasesY, nbColor,
					playersPosInit, res);
			break;
		case Plateau.PLATEAU_TRI:
			plateau = new Plateau_Tri(nbCasesX, nbCasesY, nbColor,
					playersPosInit, res);
			break;
		default:
			plateau = new Plateau_Carre(nbCasesX, nbCasesY, nbColor,
					playersPosInit, res);
			break;
		}

		// Each gamer starts with the color of its own start cell, so the board must exist first.
		short[] playersColor = new short[nbPlayers];
		for (index = 0; index < playersColor.length; index++) {
			playersColor[index] = this.plateau
					.getCaseColor(playersPosInit[index]);
		}

		this.gamers = new Gamer[nbPlayers];
		// Slots are built from gamersType; a CPU slot also needs a matching gamersLevel entry,
		// otherwise it stays null.
		for (index = 0; index < gamersType.length; index++) {
			if (gamersType[index]) {
				this.gamers[index] = new Gamer_Player(index, this,
						playersPosInit[index], playersColor[index]);
			} else {
				if (index < gamersLevel.length) {
					this.gamers[index] = new Gamer_CPU(index, this,
							playersPosInit[index], playersColor[index],
							gamersLevel[index]);
				}
			}
		}

		this.voisins = new boolean[nbPlayers][];
		this.voisinsDeep = new boolean[nbPlayers][];
		this.voisinsPoints = new int[nbPlayers][];

		boolean[] terrainAdverse;
		for (index = 0; index < nbPlayers; index++) {
			this.voisins[index] = new boolean[nbCasesX * nbCasesY];
			this.voisinsDeep[index] = new boolean[nbCasesX * nbCasesY];
			this.voisinsPoints[index] = new int[nbCasesX * nbCasesY];

			// The board writes the start cell's neighbors into this player's arrays, given its own
			// terrain and the opponents' terrain.
			terrainAdverse = this.plateau.getTerrainAdverse(index);
			this.plateau.getVoisins(playersPosInit[index],
					this.plateau.getTerrainPlayer(index), this.voisins[index],
					this.voisinsDeep[index], terrainAdverse);
			for (cell = 0; cell < this.voisinsDeep[index].length; cell++) {
				if (this.voisinsDeep[index][cell]) {
					this.voisinsPoints[index][cell] = this.plateau
							.countVoisinsPoints(cell,
									this.plateau.getTerrainPlayer(index),
									this.voisinsDeep[index], terrainAdverse);
				}
			}
		}

		this.isFog = is_Fog;
		this.gamerIndex = 0;
		this.isStart = true;
		this.isEnd = false;
	}

	/**
	 * The gamer must choose first, because majTerrain reads the color it just set. With two slots:
	 * slot 0 plays, then slot 1, whose move clears isStart, then slot 0 again.
	 */
	public void play(short couleur) {
		this.gamers[this.gamerIndex].play(couleur, this.isStart, this.isEnd);

		int i = majTerrain(this.gamerIndex,
				this.gamers[this.gamerIndex].getPlayersColor(),
				this.plateau.getTerrainPlayer(this.gamerIndex));

		// Score grows by the cells claimed this turn, e.g. 3 matching neighbors give +3.
		this.gamers[this.gamerIndex].addPoints(i);

		if (this.gamerIndex == this.gamers.length - 1) {
			this.isStart = false;
		}

		this.gamerIndex = (this.gamerIndex + 1) % this.gamers.length;
	}

	public short[] colorToDisable() {
		short[] colors = new short[this.gamers.length];
		for (index = 0; index < this.gamers.length; index++) {
			colors[index] = this.gamers[index].getPlayersColor();
		}
		return colors;
	}

	/**
	 * Steps run in order: repaint terrain, claim matching voisinsDeep cells, extend neighbor sets
	 * from them, rescore for a level 5 CPU, then drop claimed cells from every player's neighbor
	 * arrays.
	 */
	protected int majTerrain(int id, short color, boolean[] terrain) {
		for (index = 0; index < terrain.length; index++) {
			if (terrain[index]) {
				this.plateau.setCaseColor(index, color);
			}
		}

		nb = 0;
		for (index = 0; index < this.voisinsDeep[id].length; index++) {
			if (this.voisinsDeep[id][index]
					&& this.plateau.getCaseColor(index) == color) {
				terrain[index] = true;
				nb++;
			}
		}

		boolean[] terrainAdverse = this.plateau.getTerrainAdverse(id);
		for (index = 0; index < this.voisinsDeep[id].length; index++) {
			if (this.voisinsDeep[id][index]
					&& this.plateau.getCaseColor(index) == color) {
				// Each claimed cell seeds further neighbors, now using the enlarged terrain.
				this.plateau.getVoisins(index, terrain, this.voisins[id],
						this.voisinsDeep[id], terrainAdverse);
			}
		}

		// Only a level 5 CPU reads voisinsPoints, so other gamers skip the recount.
		if (this.gamers[id] instanceof Gamer_CPU) {
			if (((Gamer_CPU) this.gamers[id]).getLevel() == 5) {
				for (index = 0; index < this.voisinsDeep[id].length; index++) {
					if (this.voisinsDeep[id][index]) {
						this.voisinsPoints[id][index] = this.plateau
								.countVoisinsPoints(index, terrain,
										this.voisinsDeep[id], terrainAdverse);
					}
				}
			}
		}

		// Cells now in this terrain are removed from all players' neighbor arrays, this player's
		// included.
		for (index = 0; index < this.voisinsDeep.length; index++) {
			for (cell = 0; cell < this.voisinsDeep[index].length; cell++) {
				if (this.voisinsDeep[index][cell] && terrain[cell]) {
					this.voisins[index][cell] = false;
					this.voisinsDeep[index][cell] = false;
					this.voisinsPoints[index][cell] = 0;
				}
			}
		}

		return nb;
	}

	public void draw(Canvas c, int largeur_ecran, int hauteur_ecran) {
		this.plateau.drawPlateau(c, largeur_ecran, hauteur_ecran, this);
	}


	public Plateau getPlateau() {
		return this.plateau;
	}

	public int getNbCasesX() {
		return this.nbCasesX;
	}

	public int getNbCasesY() {
		return this.nbCasesY;
	}

	public int getWidth() {
		return this.plateau.getWidth();
	}

	public int getHeight() {
		return this.plateau.getHeight();
	}

	public int getNbColor() {
		return this.nbColor;
	}

	public boolean isStart() {
		return this.isStart;
	}

	public void setIsEnd(boolean isEnd) {
		this.isEnd = isEnd;
	}

	public boolean isFog() {
		return this.isFog;
	}

	/**
	 * These getters return the live arrays that majTerrain keeps updating.
	 */
	public boolean[] getVoisins(int id) {
		return this.voisins[id];
	}

	public boolean[] getVoisinsDeep(int id) {
		return this.voisinsDeep[id];
	}

	public int[] getVoisinsPoints(int id) {
		return this.voisinsPoints[id];
	}

	public int getPlayersScore(int id) {
		return this.gamers[id].getPlayersScore();
	}

	public short getPlayersColor(int id) {
		return this.gamers[id].getPlayersColor();
	}

	/**
	 * True if any gamer, the caller included, currently holds color.
	 */
	public boolean isUsedColor(short color) {
		boolean isUse = false;
		for (index = 0; index < this.gamers.length; index++) {
			if (this.gamers[index].getPlayersColor() == color) {
				isUse = true;
				break;
			}
		}
		return isUse;
	}

	public int getGamerIndex() {
		return this.gamerIndex;
	}

	/**
	 * After play, gamerIndex already points at the next gamer to move.
	 */
	public boolean isNextIsComputer() {
		return this.gamers[this.gamerIndex] instanceof Gamer_CPU;
	}

	public Gamer[] getGamers() {
		return this.gamers;
	}
}
