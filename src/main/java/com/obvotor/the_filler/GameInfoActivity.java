/*
 * Shows a summary of the game settings saved in the "pref" preferences and a preview of the board
 * they describe, and launches the real game from a Play button. onCreate fills the labels and
 * checkboxes from the stored values, then builds the preview through majPreview. onStart(View)
 * packs the same settings into a Bundle for GameActivity. All three read the board sizes from
 * Statics.getSizeForType with the same style and screen size, because the stored "size" is only an
 * index into that list.
 */
package com.obvotor.the_filler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.analytics.tracking.android.Tracker;
import com.obvotor.the_filler.Jeu.Game;
import com.obvotor.the_filler.Plateau.Plateau;

import java.util.ArrayList;

public class GameInfoActivity extends Activity {
	/**
	 * Request code for GameActivity, also sent in the Bundle as "codeActivity"; MainActivity's
	 * continue button sends 0 under the same key.
	 */
	private static final int CODE_ACTIVITE = 1;
	
	/**
	 * Replaced on each majPreview call; only used for drawing, never played.
	 */
	private Game jeuPreview;	//Game dessiné dans la preview
	private GameView preview;	//Surface de dessin du jeuPreview
	private LinearLayout layoutPreview;			//Layout qui contient le plateau

	/**
	 * The preview is set up last, because majPreview needs the GameView to exist.
	 */
	@Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_info);
        SharedPreferences settings = getSharedPreferences("pref", Context.MODE_PRIVATE);
        
        // Banner ad, added to the LayoutAd container before it is loaded.
        AdView adView = new AdView(this, AdSize.BANNER, "ADMOB_PUBLISHER_ID");	//Affichage Google AdMob
        RelativeLayout pdLayout = (RelativeLayout)this.findViewById(R.id.LayoutAd);		//Id layout pub
        pdLayout.addView(adView);
        adView.loadAd(new AdRequest());
        
        // Reports this screen to Google Analytics under the class's full name.
        Tracker tracker = ((MyApplication) this.getApplication()).getTracker();	//Récupération de l'objet pour GoogleAnalytics
		tracker.sendView(this.getClass().getName());	
        
		Display display = getWindowManager().getDefaultDisplay();
		// The stored "size" indexes this list, so style and screen size must be the same here as
		// in majPreview and onStart, or the index points at another entry.
		ArrayList<String> options = Statics.getSizeForType(settings.getInt("plateau_style", 0), display.getWidth(), display.getHeight());
        
		TextView txt = (TextView)findViewById(R.id.txt_size);
		txt.setText(options.get(settings.getInt("size", 0)));
		
		txt = (TextView)findViewById(R.id.txt_form);
		// PLATEAU_TRI and PLATEAU_HEX get their own label; any other stored style shows as a
		// circle.
		switch(settings.getInt("plateau_style", 0)){
		  case Plateau.PLATEAU_TRI: txt.setText(getString(R.string.triangle)); break;
		  case Plateau.PLATEAU_HEX:  txt.setText(getString(R.string.hex)); break;
		  default: txt.setText(getString(R.string.circle)); break;
		}
		
		txt = (TextView)findViewById(R.id.txt_nbColor);
		txt.setText(""+settings.getInt("nbColorValue", 2));
		
		txt = (TextView)findViewById(R.id.txt_nbPlayer);
		// "nbPlayer" is stored as an offset from 2: stored 0 gives "2", stored 2 gives "4".
		txt.setText(""+(settings.getInt("nbPlayer", 0)+2));
		
		// Stored 0, 1 and 2 hide or show the rows for players 3 and 4; any other value leaves the
		// layout's own visibility.
		switch(settings.getInt("nbPlayer", 0)){
		case 0: 
			findViewById(R.id.player3).setVisibility(View.GONE);
			findViewById(R.id.player4).setVisibility(View.GONE);
			break;
		case 1: 
			findViewById(R.id.player3).setVisibility(View.VISIBLE);
			findViewById(R.id.player4).setVisibility(View.GONE);
			break;
		case 2: 
			findViewById(R.id.player3).setVisibility(View.VISIBLE);
			findViewById(R.id.player4).setVisibility(View.VISIBLE);
			break;
		}
		
		txt = (TextView)findViewById(R.id.txt_player1);
		TextView level = (TextView)findViewById(R.id.txt_level1);
		// With no stored flag, player 1 counts as human and players 2 to 4 as computers; the level
		// line is shown only for computers.
		if(settings.getBoolean("computer1", false)){
		  txt.setText(getString(R.string.Computer));
		  level.setVisibility(View.VISIBLE);
		  level.setText(getString(R.string.Level)+" "+settings.getInt("level1value", 0));
		}
		else{txt.setText(getString(R.string.Player));level.setVisibility(View.GONE);}
		
		txt = (TextView)findViewById(R.id.txt_player2);
		level = (TextView)findViewById(R.id.txt_level2);
		if(settings.getBoolean("computer2", true)){
		  txt.setText(getString(R.string.Computer));
		  level.setVisibility(View.VISIBLE);
		  level.setText(getString(R.string.Level)+" "+settings.getInt("level2value", 0));
		}
		else{txt.setText(getString(R.string.Player));level.setVisibility(View.GONE);}
		
		txt = (TextView)findViewById(R.id.txt_player3);
		level = (TextView)findViewById(R.id.txt_level3);
		if(settings.getBoolean("computer3", true)){
		  txt.setText(getString(R.string.Computer));
		  level.setVisibility(View.VISIBLE);
		  level.setText(getString(R.string.Level)+" "+settings.getInt("level3value", 0));
		}
		else{txt.setText(getString(R.string.Player));level.setVisibility(View.GONE);}
		
		txt = (TextView)findViewById(R.id.txt_player4);
		level = (TextView)findViewById(R.id.txt_level4);
		if(settings.getBoolean("computer4", true)){
		  txt.setText(getString(R.string.Computer));
		  level.setVisibility(View.VISIBLE);
		  level.setText(getString(R.string.Level)+" "+settings.getInt("level4value", 0));
		}
		else{txt.setText(getString(R.string.Player));level.setVisibility(View.GONE);}
		
		// These checkboxes only show the stored values; nothing in this class writes them back.
		CheckBox ch_face = (CheckBox)findViewById(R.id.chb_face);
		ch_face.setChecked(settings.getBoolean("face_to_face", false));
		
		CheckBox ch_rand = (CheckBox)findViewById(R.id.chb_rand);
		ch_rand.setChecked(settings.getBoolean("startRandPos", false));
		
		//Preview
		layoutPreview = (LinearLayout)findViewById(R.id.preview);	//Layout preview
		// Built in code and put into the preview layout, not taken from the XML.
		preview = new GameView(this);
		layoutPreview.addView(preview);
		
		majPreview();
	}
	
	/**
	 * Remet a jour la preview du jeu
	 */
	private void majPreview(){
		SharedPreferences settings = getSharedPreferences("pref", Context.MODE_PRIVATE);
		
		// Same offset of 2 as in onCreate; a negative stored value is lifted to 2 by the next
		// line.
		int nbPlayer = settings.getInt("nbPlayer", 0)+2;
		if(nbPlayer < 2){nbPlayer = 2;}
		
		int[] levels = new int[4];
		levels[0] = settings.getInt("level1value", -1);
		levels[1] = settings.getInt("level2value", 2);
		levels[2] = settings.getInt("level3value", 2);
		levels[3] = settings.getInt("level4value", 2);
		boolean[] computer = new boolean[nbPlayer];
		int[] levelPlayer = new int[nbPlayer];
		for(int i=0; i<nbPlayer; i++){
			// A stored value of -1 marks a human: Game takes true in this array for a human player.
			computer[i] = levels[i] == -1;
			levelPlayer[i] = levels[i];
		}
		
		Display display = getWindowManager().getDefaultDisplay();
		ArrayList<String> options = Statics.getSizeForType(settings.getInt("plateau_style", 0), display.getWidth(), display.getHeight());
		// The size entry must carry a two-digit number in characters 0–1 and another in 5–6. For
		// an entry such as "20 x 30" the preview gets 20 columns and 30/4 = 7 rows by integer
		// division; onStart passes the full 30.
		jeuPreview = new Game(Integer.parseInt(options.get(settings.getInt("size", 0)).substring(0, 2)), 
				  Integer.parseInt(options.get(settings.getInt("size", 0)).substring(5, 7))/4,
				  settings.getInt("nbColorValue", 2), settings.getInt("plateau_style", 0), nbPlayer,
				  computer, levelPlayer,
				  settings.getBoolean("startRandPos", false), settings.getBoolean("fog", false), getResources());
		// The view only draws when invalidated, so the new game is set first and the redraw asked
		// for after.
		preview.setJeu(jeuPreview);
		preview.invalidate();
	}
	
	/**
	 * OnClick pour le bouton Play
	 */
	public void onStart(View view) {
	  SharedPreferences settings = getSharedPreferences("pref", Context.MODE_PRIVATE);
	  Display display = getWindowManager().getDefaultDisplay();
	  ArrayList<String> options = Statics.getSizeForType(settings.getInt("plateau_style", 0), display.getWidth(), display.getHeight());
	  
	  Bundle objetBundle = new Bundle();
	  objetBundle.putInt("codeActivity", CODE_ACTIVITE);
	  // Same index and character positions as in majPreview, but both sizes are passed whole.
	  objetBundle.putInt("nbCasesX", Integer.parseInt(options.get(settings.getInt("size", 0)).substring(0, 2)));
	  objetBundle.putInt("nbCasesY", Integer.parseInt(options.get(settings.getInt("size", 0)).substring(5, 7)));
	  objetBundle.putInt("plateau_style", settings.getInt("plateau_style", 0));
	  objetBundle.putInt("nbColor", settings.getInt("nbColor", 2));
	  // GameActivity gets the real player count, not the stored offset.
	  objetBundle.putInt("nbPlayer", settings.getInt("nbPlayer", 0)+2);
	  // A level of -1 tells GameActivity the player is human. A missing computer flag counts as
	  // human for player 1 and as computer for the others, as the summary above shows it.
	  objetBundle.putInt("level1", settings.getBoolean("computer1", false) ? settings.getInt("level1", 0) : -1);
	  objetBundle.putInt("level2", settings.getBoolean("computer2", true) ? settings.getInt("level2", 0) : -1);
	  objetBundle.putInt("level3", settings.getBoolean("computer3", true) ? settings.getInt("level3", 0) : -1);
	  objetBundle.putInt("level4", settings.getBoolean("computer4", true) ? settings.getInt("level4", 0) : -1);
	  objetBundle.putBoolean("face_to_face", settings.getBoolean("face_to_face", false));
	  objetBundle.putBoolean("startRandPos", settings.getBoolean("startRandPos", false));
	  
	  Intent intent = new Intent(this, GameActivity.class);
	  intent.putExtras(objetBundle);
	  // The game runs as a child activity under CODE_ACTIVITE; this class defines no
	  // onActivityResult.
	  startActivityForResult(intent,CODE_ACTIVITE);
	}
}
