/*
 * Runs the game settings screen: it fills spinners and checkboxes from the "pref" shared
 * preferences, keeps a live GameView preview in step with them, and writes every choice back
 * before launching GameActivity. onCreate builds the widgets in a fixed order, because
 * majColorSpinner reads the player-count spinner and the colour spinner's listener can only be
 * attached after majColorSpinner has created that spinner. Item and check listeners call
 * majColorSpinner and majPreview, which read the widget fields directly. Preferences are stored as
 * spinner positions, and also as values where another reader needs them.
 */
package com.obvotor.the_filler;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.analytics.tracking.android.Tracker;
import com.obvotor.the_filler.Jeu.Game;

import java.util.ArrayList;

public class SettingsActivity extends ActionBarActivity {

	/**
	 * Request code passed with the GameActivity launch in onStart.
	 */
	private static final int CODE_ACTIVITE = 1;
	private GameView preview;
	private LinearLayout layoutPreview;
	private Game jeuPreview;
	private CheckBox chb_player1, chb_player2, chb_player3, chb_player4;
	private Spinner spin_level1, spin_level2, spin_level3, spin_level4, spin_nbPlayer, spin_nbColor, spin_size,spin_form;
	private CheckBox ch_face, ch_rand, ch_fog;
	/**
	 * Holds levels 1 to 5, so spinner position p shows level p+1.
	 */
	private ArrayList<Integer> level;
	private int nbPlayer;
	/**
	 * Size labels in the "NN * NN" form that majPreview slices by character index.
	 */
	private ArrayList<String> sizes;
	private ArrayList<String> forms;
	private Context mContext;

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
		mContext = this;
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// Every restored selection below is a position taken from these preferences, with a
		// default when the key is missing.
		SharedPreferences settings = getSharedPreferences(Statics.PREF_NAME, Context.MODE_PRIVATE);
		// Création de la banderole d'AdMod
		AdView adView = new AdView(this, AdSize.BANNER, Statics.MY_AD_UNIT_ID);
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.LayoutAd);
		layout.addView(adView);

		adView.loadAd(new AdRequest());
		// AdMod -> end
		
		//Google analytics -> begin
		Tracker t = ((MyApplication) getApplication()).getTracker();
		t.sendView(this.getClass().getName());
		
		Display display = getWindowManager().getDefaultDisplay();
		// The first list of sizes depends on the saved board style and on the screen's aspect
		// ratio.
		sizes = Statics.getSizeForType(settings.getInt("plateau_style", 0),display.getWidth(),display.getHeight());
		spin_size = (Spinner) findViewById(R.id.spinner_size);
		ArrayAdapter<String> adapter_size = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, sizes);	
		adapter_size.setDropDownViewResource(android.R.layout.select_dialog_multichoice);
		spin_size.setAdapter(adapter_size);
		spin_size.setSelection(settings.getInt("size", 0));
		
		// Forme du plateau
		forms = new ArrayList<String>();
		forms.add(getString(R.string.hex));
		forms.add(getString(R.string.circle));
		forms.add(getString(R.string.triangle));
		spin_form = (Spinner) findViewById(R.id.spinner_form);
		ArrayAdapter<String> adapter_form = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, forms);
		adapter_form.setDropDownViewResource(android.R.layout.select_dialog_multichoice);
		spin_form.setAdapter(adapter_form);
		// The position in this hex, circle, triangle list is also the board style passed to
		// Statics.getSizeForType and to Game.
		spin_form.setSelection(settings.getInt("plateau_style", 0));
		
		// Nombre de joueurs
		ArrayList<Integer> nbPlayer = new ArrayList<Integer>();
		nbPlayer.add(2);
		nbPlayer.add(3);
		nbPlayer.add(4);
		spin_nbPlayer = (Spinner) findViewById(R.id.spinner_nbPlayer);
		ArrayAdapter<Integer> adapter_nbPlayer = new ArrayAdapter<Integer>(this,
				android.R.layout.simple_spinner_item, nbPlayer);
		adapter_nbPlayer.setDropDownViewResource(android.R.layout.select_dialog_multichoice);
		spin_nbPlayer.setAdapter(adapter_nbPlayer);
		// Positions 0, 1 and 2 mean 2, 3 and 4 players, so rows 3 and 4 are shown only when
		// needed. The colour list is rebuilt because the allowed colour counts depend on the
		// player count.
		spin_nbPlayer.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
				switch (pos) {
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
				default:
					break;
				}
				majColorSpinner();
				majPreview();
			}

			public void onNothingSelected(AdapterView<?> parent) {
				// Nothing
			}
		});
		spin_nbPlayer.setSelection(settings.getInt("nbPlayer", 0));
		// Niveaux
		level = new ArrayList<Integer>();
		level.add(1);
		level.add(2);
		level.add(3);
		level.add(4);
		level.add(5);
		spin_level1 = (Spinner) findViewById(R.id.spinner_player1level);
		spin_level2 = (Spinner) findViewById(R.id.spinner_player2level);
		spin_level3 = (Spinner) findViewById(R.id.spinner_player3level);
		spin_level4 = (Spinner) findViewById(R.id.spinner_player4level);
		ArrayAdapter<Integer> adapter_level = new ArrayAdapter<Integer>(this,
				android.R.layout.simple_spinner_item, level);
		adapter_level.setDropDownViewResource(android.R.layout.select_dialog_multichoice);
		spin_level1.setAdapter(adapter_level);
		spin_level2.setAdapter(adapter_level);
		spin_level3.setAdapter(adapter_level);
		spin_level4.setAdapter(adapter_level);
		// The default position 2 selects level 3.
		spin_level1.setSelection(settings.getInt("level1", 2));
		spin_level2.setSelection(settings.getInt("level2", 2));
		spin_level3.setSelection(settings.getInt("level3", 2));
		spin_level4.setSelection(settings.getInt("level4", 2));
		// Les --joueurs---
		chb_player1 = (CheckBox) findViewById(R.id.chb_player1);
		// The listener is attached before setChecked. setChecked only notifies on a real change,
		// so the explicit setEnabled below covers a box that keeps its unchecked start state.
		chb_player1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				spin_level1.setEnabled(isChecked);
			}
		});
		chb_player1.setChecked(settings.getBoolean("computer1", false));
		spin_level1.setEnabled(chb_player1.isChecked());

		chb_player2 = (CheckBox) findViewById(R.id.chb_player2);
		chb_player2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				spin_level2.setEnabled(isChecked);
			}
		});
		chb_player2.setChecked(settings.getBoolean("computer2", true));
		spin_level2.setEnabled(chb_player2.isChecked());

		chb_player3 = (CheckBox) findViewById(R.id.chb_player3);
		chb_player3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				spin_level3.setEnabled(isChecked);
			}
		});
		chb_player3.setChecked(settings.getBoolean("computer3", true));
		spin_level3.setEnabled(chb_player3.isChecked());

		chb_player4 = (CheckBox) findViewById(R.id.chb_player4);
		chb_player4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				spin_level4.setEnabled(isChecked);
			}
		});
		chb_player4.setChecked(settings.getBoolean("computer4", true));
		spin_level4.setEnabled(chb_player4.isChecked());
		// Nombre de couleur
		majColorSpinner();

		ch_face = (CheckBox) findViewById(R.id.chb_face);
		ch_face.setChecked(settings.getBoolean("face_to_face", false));

		ch_rand = (CheckBox) findViewById(R.id.chb_rand);
		ch_rand.setChecked(settings.getBoolean("startRandPos", false));

		ch_fog = (CheckBox) findViewById(R.id.chb_fog);
		ch_fog.setChecked(settings.getBoolean("fog", false));

		// One shared listener redraws the preview when the size or colour count changes.
		AdapterView.OnItemSelectedListener majPreviewOnItemSelectedListener = new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int pos, long id) {
				majPreview();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {}
		};
		spin_size.setOnItemSelectedListener(majPreviewOnItemSelectedListener);
		spin_nbColor.setOnItemSelectedListener(majPreviewOnItemSelectedListener);
		// A new board shape replaces the size list, because each shape has its own size labels.
		spin_form.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,int pos, long id) {
				Display display = getWindowManager().getDefaultDisplay();
				sizes = Statics.getSizeForType(pos,display.getWidth(),display.getHeight());

				ArrayAdapter<String> adapter_size = new ArrayAdapter<String>(mContext,
						android.R.layout.simple_spinner_item, sizes);	
				adapter_size.setDropDownViewResource(android.R.layout.select_dialog_multichoice);
				spin_size.setAdapter(adapter_size);
				SharedPreferences settings = getSharedPreferences(Statics.PREF_NAME, Context.MODE_PRIVATE);
				// The saved size position is restored, not the previous on-screen selection. This
				// is valid because every list from getSizeForType has five entries.
				spin_size.setSelection(settings.getInt("size", 0));
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		// Only the random start and fog boxes redraw the preview. The face-to-face box is saved
		// but has no listener.
		CompoundButton.OnCheckedChangeListener majPreviewOnCheckedChangeListener = new 
				CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						majPreview();
					}
				};
				ch_rand.setOnCheckedChangeListener(majPreviewOnCheckedChangeListener);
				ch_fog.setOnCheckedChangeListener(majPreviewOnCheckedChangeListener);
				layoutPreview = (LinearLayout) findViewById(R.id.preview);
				preview = new GameView(this);
				layoutPreview.addView(preview);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}

	}

	/**
	 * Rebuilds the colour-count spinner for the current player count and restores the saved
	 * position when it still fits.
	 */
	private void majColorSpinner() {
		// Nombre de couleur
		ArrayList<Integer> nbColor = new ArrayList<Integer>();
		int nbPlayers = (Integer)spin_nbPlayer.getSelectedItem();
		// For 2 players the choices are 4 to 8, for 3 players 5 to 8, and for 4 players 6 to 8.
		if(nbPlayers<3){nbColor.add(4);}
		if(nbPlayers<4){nbColor.add(5);}
		nbColor.add(6);
		nbColor.add(7);
		nbColor.add(8);
		spin_nbColor = (Spinner) findViewById(R.id.spinner_nbColor);
		ArrayAdapter<Integer> adapter_nbColor = new ArrayAdapter<Integer>(this,
				android.R.layout.simple_spinner_item, nbColor);
		adapter_nbColor.setDropDownViewResource(android.R.layout.select_dialog_multichoice);
		spin_nbColor.setAdapter(adapter_nbColor);
		SharedPreferences settings = getSharedPreferences(Statics.PREF_NAME, Context.MODE_PRIVATE);
		// The stored value is a position, so it can map to a different count after the list
		// shrinks. For example, a saved position 4 (8 colours with 2 players) is out of range with
		// 4 players (3 entries), so position 1, which is 7 colours, is used.
		if(settings.getInt("nbColor", 1)<spin_nbColor.getCount()){
			spin_nbColor.setSelection(settings.getInt("nbColor", 1));
		}else{
			spin_nbColor.setSelection(1);
		}
	}

	/**
	 * Builds a fresh Game from the current widget state and hands it to the preview view for
	 * redrawing.
	 */
	private void majPreview() {
		nbPlayer = (Integer) spin_nbPlayer.getSelectedItem();
		if (nbPlayer < 2) {
			nbPlayer = 2;
		}
		// An unchecked box gives -1 in place of a level. Only the first nbPlayer entries are
		// copied below.
		int[] levels = new int[]{
				(chb_player1.isChecked() ? (Integer) spin_level1.getSelectedItem() : -1),
				(chb_player2.isChecked() ? (Integer) spin_level2.getSelectedItem() : -1),
				(chb_player3.isChecked() ? (Integer) spin_level3.getSelectedItem() : -1),
				(chb_player4.isChecked() ? (Integer) spin_level4.getSelectedItem() : -1) };
		boolean[] playersType = new boolean[nbPlayer];
		int[] playersLevel = new int[nbPlayer];
		for (int i = 0; i < nbPlayer; i++) {
			// A player's type flag is true exactly when that player's box is unchecked.
			playersType[i] = (levels[i] == -1);
			playersLevel[i] = levels[i];
		}
		// The size label is sliced at fixed indices, which assumes two-digit numbers. "25 * 36"
		// gives 25/2 = 12 for the first argument and 36/6 = 6 for the second.
		jeuPreview = new Game(Integer.parseInt(((String) spin_size.getSelectedItem()).substring(0, 2))/2, 
				Integer.parseInt(((String) spin_size.getSelectedItem()).substring(5, 7))/6, 
				(Integer) spin_nbColor.getSelectedItem(), spin_form.getSelectedItemPosition(),
				nbPlayer, playersType, playersLevel,
				ch_rand.isChecked(),ch_fog.isChecked(), getResources());
		preview.setJeu(jeuPreview);
		preview.invalidate();

	}

/**
 * Preferences are written before the game activity starts, so it can read the current choices.
 */
public void onStart(View view) {
	savePref();
	Intent intent = new Intent(this, GameActivity.class);
	startActivityForResult(intent, CODE_ACTIVITE);
}

private void savePref() {
	// We need an Editor object to make preference changes.
	SharedPreferences settings = getSharedPreferences(Statics.PREF_NAME, Context.MODE_PRIVATE);
	SharedPreferences.Editor editor = settings.edit();

	// Spinner positions are saved to restore this screen. The "...Value" and "levelNvalue" keys
	// carry the actual numbers, and a level value is -1 when the player's box is unchecked.
	editor.putInt("size", spin_size.getSelectedItemPosition());
	editor.putInt("plateau_style",spin_form.getSelectedItemPosition());
	editor.putInt("nbColor", spin_nbColor.getSelectedItemPosition());
	editor.putInt("nbColorValue",(Integer) spin_nbColor.getSelectedItem());
	editor.putInt("nbPlayer", spin_nbPlayer.getSelectedItemPosition());
	editor.putInt("nbPlayerValue", (Integer) spin_nbPlayer.getSelectedItem());
	editor.putBoolean("computer1", chb_player1.isChecked());
	editor.putBoolean("computer2", chb_player2.isChecked());
	editor.putBoolean("computer3", chb_player3.isChecked());
	editor.putBoolean("computer4", chb_player4.isChecked());
	editor.putInt("level1", spin_level1.getSelectedItemPosition());
	editor.putInt("level1value",(chb_player1.isChecked() ? (Integer) spin_level1.getSelectedItem() : -1));
	editor.putInt("level2", spin_level2.getSelectedItemPosition());
	editor.putInt("level2value",(chb_player2.isChecked() ? (Integer) spin_level2.getSelectedItem() : -1));
	editor.putInt("level3", spin_level3.getSelectedItemPosition());
	editor.putInt("level3value",(chb_player3.isChecked() ? (Integer) spin_level3.getSelectedItem() : -1));
	editor.putInt("level4", spin_level4.getSelectedItemPosition());
	editor.putInt("level4value", (chb_player4.isChecked() ? (Integer) spin_level4.getSelectedItem() : -1));
	editor.putBoolean("face_to_face", ch_face.isChecked());
	editor.putBoolean("startRandPos", ch_rand.isChecked());
	editor.putBoolean("fog", ch_fog.isChecked());

	// Commit the edits!
	editor.commit();
}

}
