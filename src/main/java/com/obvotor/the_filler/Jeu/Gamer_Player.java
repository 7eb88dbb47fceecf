/*
 * Human gamer whose play simply adopts the passed color, ignoring isStart and isEnd.
 */
package com.obvotor.the_filler.Jeu;

public class Gamer_Player extends Gamer {
	public Gamer_Player(int id, Game game, int playersPosInit, short playersColor) {
		super(id, game, playersPosInit, playersColor);
	}

	public void play(short color, boolean isStart, boolean isEnd) {
		this.playersColor = color;
	}
}
