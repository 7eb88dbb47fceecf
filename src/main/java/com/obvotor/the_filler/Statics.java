/*
 * Holds app-wide constants, including the preference file name and the preference keys for game
 * statistics. It also has two lookups: player colour index to a colour value, and board style plus
 * screen size to the board size labels offered in the settings spinner.
 */
package com.obvotor.the_filler;

import android.content.Context;
import android.graphics.Color;

import com.obvotor.the_filler.Plateau.Plateau;

import java.util.ArrayList;

public class Statics {
	
	public static final String APPTAG = "The_filler";
	public static final boolean DEBUG = false;
	public static final String MY_AD_UNIT_ID = "YOUR_AD_UNIT_ID";
	
	public static final String PREF_NAME = "pref";
	
	public static final String PREF_NB_GAME = "nb_game";
	public static final String PREF_NB_GAME_LVL1 = "nb_game_lvl1";
	public static final String PREF_NB_GAME_LVL2 = "nb_game_lvl2";
	public static final String PREF_NB_GAME_LVL3 = "nb_game_lvl3";
	public static final String PREF_NB_GAME_LVL4 = "nb_game_lvl4";
	public static final String PREF_NB_GAME_LVL5 = "nb_game_lvl5";
	public static final String PREF_VICTORY_LVL1 = "victory_lvl1";
	public static final String PREF_VICTORY_LVL2 = "victory_lvl2";
	public static final String PREF_VICTORY_LVL3 = "victory_lvl3";
	public static final String PREF_VICTORY_LVL4 = "victory_lvl4";
	public static final String PREF_VICTORY_LVL5 = "victory_lvl5";
	public static final String PREF_EQUALITY_LVL1 = "equality_lvl1";
	public static final String PREF_EQUALITY_LVL2 = "equality_lvl2";
	public static final String PREF_EQUALITY_LVL3 = "equality_lvl3";
	public static final String PREF_EQUALITY_LVL4 = "equality_lvl4";
	public static final String PREF_EQUALITY_LVL5 = "equality_lvl5";

	/**
	 * Maps indices 0 to 7 to colour resources parsed with Color.parseColor. Any other index gives
	 * white.
	 */
	public static int getColorCode(int color, Context context) {
		int colorcode;
		switch (color) {
		case 0:
			colorcode = Color.parseColor(context.getString(R.color.red));
			break;
		case 1:
			colorcode = Color.parseColor(context.getString(R.color.blue));
			break;
		case 2:
			colorcode = Color.parseColor(context.getString(R.color.green));
			break;
		case 3:
			colorcode = Color.parseColor(context.getString(R.color.yellow));
			break;
		case 4:
			colorcode = Color.parseColor(context.getString(R.color.cyan));
			break;
		case 5:
			colorcode = Color.parseColor(context.getString(R.color.purple));
			break;
		case 6:
			colorcode = Color.parseColor(context.getString(R.color.gray));
			break;
		case 7:
			colorcode = Color.parseColor(context.getString(R.color.brown));
			break;
		default:
			colorcode = Color.WHITE;
			break;
		}
		return colorcode;
	}
	
	public static ArrayList<String> getSizeForType(int plateauStyle,int width, int height) {
		ArrayList<String> sizes = new ArrayList<String>();
		// The exact float comparison selects the first lists only when width/height is exactly
		// 0.75, for example 480 by 640. Any other ratio uses the taller second lists.
		if((float) width/height==0.75f){
			switch (plateauStyle) {
				case Plateau.PLATEAU_TRI: //Triangle
					sizes.add("19 * 16");sizes.add("25 * 22");sizes.add("29 * 26");
					sizes.add("35 * 32");sizes.add("39 * 36");
					
					break;
			    // Every style other than the triangle one takes the square hex and circle sizes.
			    // Each branch yields five labels in the "NN * NN" form.
			    default://Hex, circle
					sizes = new ArrayList<String>();
					sizes.add("20 * 20");sizes.add("25 * 25");sizes.add("30 * 30");
					sizes.add("35 * 35");sizes.add("40 * 40");
				
					break;
			}
		}else{
			switch (plateauStyle) {
				case Plateau.PLATEAU_TRI: //Triangle
					sizes.add("19 * 28");sizes.add("25 * 36");sizes.add("29 * 42");
					sizes.add("35 * 50");sizes.add("39 * 56");
					
					break;
			    default://Hex, circle
					sizes = new ArrayList<String>();
					sizes.add("19 * 26");sizes.add("25 * 35");sizes.add("29 * 41");
					sizes.add("35 * 49");sizes.add("39 * 55");
	
					break;
			}
		}
		return sizes;
	}
}
