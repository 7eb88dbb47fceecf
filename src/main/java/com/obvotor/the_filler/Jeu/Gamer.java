/*
 * Base player state shared by human and CPU gamers: id, owning Game, start cell, current color and
 * score; subclasses override play to set the color that Game reads afterwards.
 */
package com.obvotor.the_filler.Jeu;

public abstract class Gamer {
	protected short playersColor;
	/**
	 * Starts at 1 for the start cell.
	 */
	private int playersScore = 1;
	protected final int id;
	protected final Game game;
	private final int playersPosInit;

	public Gamer(int id, Game game, int playersPosInit, short playersColor) {
		this.id = id;
		this.game = game;
		this.playersPosInit = playersPosInit;
		this.playersColor = playersColor;
	}

	public int getPlayersPosInit() {
		return this.playersPosInit;
	}

	public int getPlayersScore() {
		return this.playersScore;
	}

	public void addPoints(int i) {
		this.playersScore += i;
	}

	public short getPlayersColor() {
		return this.playersColor;
	}

	public void play(short couleur, boolean isStart, boolean isEnd) {
	}
}
