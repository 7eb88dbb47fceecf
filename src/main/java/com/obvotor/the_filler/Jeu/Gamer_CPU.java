/*
 * Chooses a CPU gamer's color each turn according to a level clamped to 1..5. Level 1 picks a
 * random free color, level 2 the free color it has picked least, and level 3 the free color
 * appearing most among voisins cells. Level 4 counts voisinsDeep cells instead, and level 5 also
 * adds each cell's voisinsPoints. A color is free when no gamer holds it, except that during the
 * first round the CPU's own color also qualifies.
 */
package com.obvotor.the_filler.Jeu;

import java.util.LinkedList;

public class Gamer_CPU extends Gamer {
	private final int level;
	/**
	 * Per-color tally, rebuilt on each chooseBestColor call.
	 */
	private LinkedList<Integer> nbNearColor;
	/**
	 * How often chooseLessUsedColor returned each color.
	 */
	private int[] nbUsedColor;

	public Gamer_CPU(int id, Game game, int playersPosInit, short playersColor,
			int niveau) {
		super(id, game, playersPosInit, playersColor);
		this.nbNearColor = new LinkedList<Integer>();
		for (short j = 0; j < game.getNbColor(); j++) {
			this.nbNearColor.add(0);
		}
		// Out-of-range levels clamp: 0 becomes 1, 7 becomes 5.
		if (niveau < 1) {
			this.level = 1;
		} else if (niveau > 5) {
			this.level = 5;
		} else {
			this.level = niveau;
		}
		this.nbUsedColor = new int[game.getNbColor()];
	}

	public void play(short color, boolean isStart, boolean isEnd) {
		boolean maximizeSize = false;
		boolean expansion = false;
		switch (this.level) {
		// Levels 1 and 2 fall through to the level 3 strategy at the start or end of the game
		case 1:
			if (!isStart && !isEnd) {
				color = chooseRandomColor(isStart);
				break;
			}
		case 2:
			if (!isStart && !isEnd) {
				color = chooseLessUsedColor(isStart);
				break;
			}
		case 3:
			color = chooseBestColor(isStart, maximizeSize, expansion);
			break;
		case 4:
			maximizeSize = true;
			color = chooseBestColor(isStart, maximizeSize, expansion);
			break;
		case 5:
			maximizeSize = true;
			expansion = true;
			color = chooseBestColor(isStart, maximizeSize, expansion);
			break;
		default:
			color = chooseRandomColor(isStart);
			break;
		}
		this.playersColor = color;
	}

	private short chooseRandomColor(boolean isStart) {
		short color;
		// Redraws while the color is held by a gamer, accepting its own color during the first
		// round; at least one acceptable color must exist for the loop to end.
		do {
			color = (short) (Math.random() * this.game.getNbColor());
		} while ((!isStart || color != this.playersColor)
				&& this.game.isUsedColor(color));
		return color;
	}

	private short chooseLessUsedColor(boolean isStart) {
		short color = 0;
		int min = Integer.MAX_VALUE;
		// Strict < keeps the lowest index among ties; if no color qualifies, 0 is returned and
		// counted.
		for (short j = 0; j < this.nbUsedColor.length; j++) {
			if (this.nbUsedColor[j] < min
					&& (!this.game.isUsedColor(j) || (isStart && j == this.playersColor))) {
				min = this.nbUsedColor[j];
				color = j;
			}
		}
		this.nbUsedColor[color]++;
		return color;
	}

	private short chooseBestColor(boolean isStart, boolean maximizeSize,
			boolean expansion) {
		short j, color = -1;
		this.nbNearColor.clear();
		for (j = 0; j < this.game.getNbColor(); j++) {
			this.nbNearColor.add(0);
		}

		for (int i = 0; i < this.game.getVoisins(this.id).length; i++) {
			// Deep mode tallies voisinsDeep cells, otherwise voisins cells; the board grid value
			// of a cell indexes the tally.
			if (maximizeSize
					&& this.game.getVoisinsDeep(this.id)[i]
					&& (isStart
							&& this.game.getPlateau().getCaseColor(i) == this.playersColor || !this.game
							.isUsedColor(this.game.getPlateau().getCaseColor(i)))) {
				this.nbNearColor.set(this.game.getPlateau().getGrille().get(i),
						this.nbNearColor.get(this.game.getPlateau().getGrille()
								.get(i)) + 1);
				if (expansion) {
					this.nbNearColor.set(this.game.getPlateau().getGrille()
							.get(i),
							this.nbNearColor.get(this.game.getPlateau()
									.getGrille().get(i))
									+ this.game.getVoisinsPoints(this.id)[i]);
				}

			} else if (!maximizeSize
					&& this.game.getVoisins(this.id)[i]
					&& (isStart
							&& this.game.getPlateau().getCaseColor(i) == this.playersColor || !this.game
							.isUsedColor(this.game.getPlateau().getCaseColor(i)))) {
				this.nbNearColor.set(this.game.getPlateau().getGrille().get(i),
						this.nbNearColor.get(this.game.getPlateau().getGrille()
								.get(i)) + 1);
				if (expansion) {
					this.nbNearColor.set(this.game.getPlateau().getGrille()
							.get(i),
							this.nbNearColor.get(this.game.getPlateau()
									.getGrille().get(i))
									+ this.game.getVoisinsPoints(this.id)[i]);
				}
			}
		}

		// max starts at 0, so a color with no tally is never picked; when none scores, color stays
		// -1 and a random color is used.
		int max = 0;
		for (j = 0; j < this.game.getNbColor(); j++) {
			if (this.nbNearColor.get(j) > max
					&& (!this.game.isUsedColor(j) || (isStart && j == this.playersColor))) {
				max = this.nbNearColor.get(j);
				color = j;
			}
		}

		if (color == -1)
		{
			color = chooseRandomColor(isStart);
		}
		return color;
	}

	public int getLevel() {
		return this.level;
	}
}
