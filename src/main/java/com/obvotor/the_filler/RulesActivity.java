/*
 * Shows the rules layout with a banner ad, reports the screen to Google Analytics, and closes when
 * the action bar's up arrow is pressed.
 */
package com.obvotor.the_filler;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.widget.RelativeLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.analytics.tracking.android.Tracker;

public class RulesActivity extends ActionBarActivity{
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rules);
		
		// Shows the up arrow; its press comes back as android.R.id.home in onOptionsItemSelected.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);	//Pour la fleche en haut a gauche
		
		AdView adView = new AdView(this, AdSize.BANNER, "ADMOB_PUBLISHER_ID");	//Affichage Google AdMob
        RelativeLayout pdLayout = (RelativeLayout)this.findViewById(R.id.LayoutAd);		//Id layout pub
        pdLayout.addView(adView);
        adView.loadAd(new AdRequest());
		
        Tracker tracker = ((MyApplication) this.getApplication()).getTracker();	//Récupération de l'objet pour GoogleAnalytics
		tracker.sendView(this.getClass().getName());	
	}
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()){
        // The up arrow just finishes this screen and returns to whatever started it.
        case android.R.id.home : 	//Bouton retour HOME
            finish();
            return true;
        default:
        	// Any other item goes to the default handling.
        	return super.onOptionsItemSelected(item);
        }
    }
}
