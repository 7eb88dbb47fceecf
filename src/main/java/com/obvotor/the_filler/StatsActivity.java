/*
 * Shows the player's record for levels 1 to 5 and overall, reading counters from the private
 * preferences file "pref". Victories, draws and games per level are stored; defeats are derived as
 * games minus victories and draws. onCreate shows the layout, enables up navigation, adds an ad
 * banner, reports a screen view to the application's tracker, then fills the text views. onReset
 * zeroes the counters and refills the views.
 */
package com.obvotor.the_filler;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.analytics.tracking.android.Tracker;

public class StatsActivity extends ActionBarActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stats);

		// The up arrow arrives in onOptionsItemSelected as android.R.id.home.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		AdView adView = new AdView(this, AdSize.BANNER, "YOUR_AD_UNIT_ID");
		// The layout must contain a RelativeLayout with id LayoutAd to host the banner.
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.LayoutAd);
		layout.addView(adView);
		adView.loadAd(new AdRequest());

		// The cast requires the app's Application class to be MyApplication.
		Tracker tracker = ((MyApplication) this.getApplication()).getTracker();
		tracker.sendView(this.getClass().getName());

		// Runs after setContentView, since refreshData looks up views in that layout.
		refreshData();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retour = true;

		switch (item.getItemId()) {
		// Up simply finishes this screen, returning to whatever is beneath it on the back stack.
		case android.R.id.home:
			finish();
			break;
		default:
			// Other items go to the default handling, whose result is returned.
			retour = super.onOptionsItemSelected(item);
		}

		return retour;
	}

	/**
	 * Zeroes the victory, draw and game counters for all five levels plus the overall nb_game key,
	 * then redraws.
	 */
	public void onReset(View view) {
		SharedPreferences settings = getSharedPreferences("pref", MODE_PRIVATE);

		SharedPreferences.Editor editor = settings.edit();

		// Key names must match those read in refreshData for the reset to show.
		editor.putInt("nb_game_lvl1", 0);
		editor.putInt("victory_lvl1", 0);
		editor.putInt("equality_lvl1", 0);

		editor.putInt("nb_game_lvl2", 0);
		editor.putInt("victory_lvl2", 0);
		editor.putInt("equality_lvl2", 0);

		editor.putInt("nb_game_lvl3", 0);
		editor.putInt("victory_lvl3", 0);
		editor.putInt("equality_lvl3", 0);

		editor.putInt("nb_game_lvl4", 0);
		editor.putInt("victory_lvl4", 0);
		editor.putInt("equality_lvl4", 0);

		editor.putInt("nb_game_lvl5", 0);
		editor.putInt("victory_lvl5", 0);
		editor.putInt("equality_lvl5", 0);

		editor.putInt("nb_game", 0);

		// commit writes synchronously, so refreshData below reads the zeroed values.
		editor.commit();

		refreshData();
	}

	public void refreshData() {
		// Missing keys read as 0, so a fresh install shows zeros everywhere.
		SharedPreferences settings = getSharedPreferences("pref", MODE_PRIVATE);

		TextView txt_victory_lvl1 = (TextView) findViewById(R.id.txt_victory_lvl1);
		// Each level block repeats one pattern: victories, draws, derived defeats, then games.
		txt_victory_lvl1.setText(""+settings.getInt("victory_lvl1", 0));

		TextView txt_equality_lvl1 = (TextView) findViewById(R.id.txt_equality_lvl1);
		txt_equality_lvl1.setText(""+settings.getInt("equality_lvl1", 0));

		TextView txt_defeat_lvl1 = (TextView) findViewById(R.id.txt_defeat_lvl1);
		// Defeats are not stored: with 10 games, 6 victories and 1 draw this shows 3.
		int defaite_lvl1 = settings.getInt("nb_game_lvl1", 0)
				- (settings.getInt("victory_lvl1", 0) + settings.getInt(
						"equality_lvl1", 0));
		txt_defeat_lvl1.setText(""+defaite_lvl1);

		TextView txt_nb_game_lvl1 = (TextView) findViewById(R.id.txt_nb_game_lvl1);
		txt_nb_game_lvl1.setText(""+settings.getInt("nb_game_lvl1", 0));

		TextView txt_victory_lvl2 = (TextView) findViewById(R.id.txt_victory_lvl2);
		txt_victory_lvl2.setText(""+settings.getInt("victory_lvl2", 0));

		TextView txt_equality_lvl2 = (TextView) findViewById(R.id.txt_equality_lvl2);
		txt_equality_lvl2.setText(""+settings.getInt("equality_lvl2", 0));

		TextView txt_defeat_lvl2 = (TextView) findViewById(R.id.txt_defeat_lvl2);
		int defaite_lvl2 = settings.getInt("nb_game_lvl2", 0)
				- (settings.getInt("victory_lvl2", 0) + settings.getInt(
						"equality_lvl2", 0));
		txt_defeat_lvl2.setText(""+defaite_lvl2);

		TextView txt_nb_game_lvl2 = (TextView) findViewById(R.id.txt_nb_game_lvl2);
		txt_nb_game_lvl2.setText(""+settings.getInt("nb_game_lvl2", 0));

		TextView txt_victory_lvl3 = (TextView) findViewById(R.id.txt_victory_lvl3);
		txt_victory_lvl3.setText(""+settings.getInt("victory_lvl3", 0));

		TextView txt_equality_lvl3 = (TextView) findViewById(R.id.txt_equality_lvl3);
		txt_equality_lvl3.setText(""+settings.getInt("equality_lvl3", 0));

		TextView txt_defeat_lvl3 = (TextView) findViewById(R.id.txt_defeat_lvl3);
		int defaite_lvl3 = settings.getInt("nb_game_lvl3", 0)
				- (settings.getInt("victory_lvl3", 0) + settings.getInt(
						"equality_lvl3", 0));
		txt_defeat_lvl3.setText(""+defaite_lvl3);

		TextView txt_nb_game_lvl3 = (TextView) findViewById(R.id.txt_nb_game_lvl3);
		txt_nb_game_lvl3.setText(""+settings.getInt("nb_game_lvl3", 0));

		TextView txt_victory_lvl4 = (TextView) findViewById(R.id.txt_victory_lvl4);
		txt_victory_lvl4.setText(""+settings.getInt("victory_lvl4", 0));

		TextView txt_equality_lvl4 = (TextView) findViewById(R.id.txt_equality_lvl4);
		txt_equality_lvl4.setText(""+settings.getInt("equality_lvl4", 0));

		TextView txt_defeat_lvl4 = (TextView) findViewById(R.id.txt_defeat_lvl4);
		int defaite_lvl4 = settings.getInt("nb_game_lvl4", 0)
				- (settings.getInt("victory_lvl4", 0) + settings.getInt(
						"equality_lvl4", 0));
		txt_defeat_lvl4.setText(""+defaite_lvl4);

		TextView txt_nb_game_lvl4 = (TextView) findViewById(R.id.txt_nb_game_lvl4);
		txt_nb_game_lvl4.setText(""+settings.getInt("nb_game_lvl4", 0));

		TextView txt_victory_lvl5 = (TextView) findViewById(R.id.txt_victory_lvl5);
		txt_victory_lvl5.setText(""+settings.getInt("victory_lvl5", 0));

		TextView txt_equality_lvl5 = (TextView) findViewById(R.id.txt_equality_lvl5);
		txt_equality_lvl5.setText(""+settings.getInt("equality_lvl5", 0));

		TextView txt_defeat_lvl5 = (TextView) findViewById(R.id.txt_defeat_lvl5);
		int defaite_lvl5 = settings.getInt("nb_game_lvl5", 0)
				- (settings.getInt("victory_lvl5", 0) + settings.getInt(
						"equality_lvl5", 0));
		txt_defeat_lvl5.setText(""+defaite_lvl5);

		TextView txt_nb_game_lvl5 = (TextView) findViewById(R.id.txt_nb_game_lvl5);
		txt_nb_game_lvl5.setText(""+settings.getInt("nb_game_lvl5", 0));

		TextView txt_victory_total = (TextView) findViewById(R.id.txt_victory_total);
		// Totals add the five per-level values; the overall nb_game key is not read here.
		int victoire_total = settings.getInt("victory_lvl1", 0)
				+ settings.getInt("victory_lvl2", 0)
				+ settings.getInt("victory_lvl3", 0)
				+ settings.getInt("victory_lvl4", 0)
				+ settings.getInt("victory_lvl5", 0);
		txt_victory_total.setText(""+victoire_total);

		TextView txt_equality_total = (TextView) findViewById(R.id.txt_equality_total);
		int nul_total = settings.getInt("equality_lvl1", 0)
				+ settings.getInt("equality_lvl2", 0)
				+ settings.getInt("equality_lvl3", 0)
				+ settings.getInt("equality_lvl4", 0)
				+ settings.getInt("equality_lvl5", 0);
		txt_equality_total.setText(""+nul_total);

		TextView txt_defeat_total = (TextView) findViewById(R.id.txt_defeat_total);
		int defaite_total = defaite_lvl1 + defaite_lvl2 + defaite_lvl3
				+ defaite_lvl4 + defaite_lvl5;
		txt_defeat_total.setText(""+defaite_total);

		TextView txt_nb_game_total = (TextView) findViewById(R.id.txt_nb_game_total);
		// Victories plus draws plus defeats, which equals the sum of the five per-level game
		// counts.
		txt_nb_game_total.setText(""+(victoire_total + nul_total + defaite_total));

	}
}
