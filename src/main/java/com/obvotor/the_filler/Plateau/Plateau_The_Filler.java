package com.obvotor.the_filler.Plateau;

import android.content.res.Resources;

/**
 * The main menu's demo board (style -1, PLATEAU_FILLER): square cells, played and drawn as
 * Plateau_Carre.
 */
public class Plateau_The_Filler extends Plateau_Carre {

	public Plateau_The_Filler(int nbCasesX, int nbCasesY, int nbColor, int[] playersPosInit, Resources res) {
		super(nbCasesX, nbCasesY, nbColor, playersPosInit, res);
	}
}
