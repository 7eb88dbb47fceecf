package com.obvotor.the_filler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.analytics.tracking.android.Tracker;
import com.obvotor.the_filler.Jeu.Game;
import com.obvotor.the_filler.Plateau.Plateau;

/**
 * Activite du menu d'accueil
 */
public class MainActivity extends Activity {
	private static final int CODE_ACTIVITE = 0;	//Code de l'activité
	
	private Game game;//Game qui s'affiche dans le menu
	private GameView fillerView;
	private Thread animThread = null;
	
	static final private int MSG_ERR = 0;			//Message Handler, erreur
	static final private int MSG_INV = 1;			//Message Handler, invalidate la vue
	private IncomingHandler mHandler;	//Pour rafraichir la vue depuis le thread d'animation
	
	private Resources resources;
	
	/**
	 * 47 x 10 = 470 cells. The demo restarts when the two scores together reach this.
	 */
	private final int NBCASEX = 47;	//Nb de cases du jeu du menu
	private final int NBCASEY = 10;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	  	super.onCreate(savedInstanceState);
	  	setContentView(R.layout.main);
	  	
    	// The animation thread must not touch the view directly, so redraw requests go through
    	// this handler on the main thread.
    	mHandler = new IncomingHandler(this);	//Pour rafraichir la vue du menu
    	
		//Affichage Google AdMob
    	AdView adView = new AdView(this, AdSize.BANNER, "ADMOB_PUBLISHER_ID");
        RelativeLayout pdLayout = (RelativeLayout)this.findViewById(R.id.LayoutAd);	//Id layout pub
        pdLayout.addView(adView);
        adView.loadAd(new AdRequest());
        // Hides the ad caption when no network is active or connecting.
        if(!isOnline()){
	        TextView textViewAd = (TextView)this.findViewById(R.id.textViewAd);
	        textViewAd.setVisibility(TextView.INVISIBLE);
        }

		Tracker tracker = ((MyApplication) this.getApplication()).getTracker();	//Récupération de l'objet pour GoogleAnalytics
		tracker.sendView(this.getClass().getName());	//Envoie du nom de l'activité
		
		findViewById(R.id.buttonContinue).setEnabled(false);	//Par défaut bouton continu off
		
		resources = getResources();
		fillerView = (GameView)findViewById(R.id.JeuView);		//Id fillerView
	}
	
	public void onContinu(View view) {
		Bundle objetBundle = new Bundle();
		objetBundle.putInt("codeActivity", CODE_ACTIVITE);
	  
		Intent intent = new Intent(this, GameActivity.class);
		intent.putExtras(objetBundle);
		startActivityForResult(intent,CODE_ACTIVITE);
	}
	
	public void onNewGame(View view) {
	  	Intent intent = new Intent(this, SettingsActivity.class);
	  	startActivityForResult(intent,CODE_ACTIVITE);
	}
	
	public void onRules(View view) {
	  	Intent intent = new Intent(this, RulesActivity.class);
	  	startActivityForResult(intent,CODE_ACTIVITE);
	}
	
	public void onStats(View view) {
	  	Intent intent = new Intent(this, StatsActivity.class);
	  	startActivityForResult(intent,CODE_ACTIVITE);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
	
    @Override
    public void onResume(){
    	super.onResume();

    	// Starts the demo only when no thread is running, so coming back to the menu doesn't stack
    	// threads.
    	if(animThread == null || !animThread.isAlive()){	//Si le thread de jeu n'est pas lance
    	 // Both demo players get false and level 4.
    	 final boolean[] playersType = new boolean[2];
    	 final int[] playersLevel = new int[]{4,4};
    	 
    	 // Partie de démonstration affichée dans le menu
    	 animThread= new Thread(){
    		 public void run() {
    			 boolean run = true;
    			 // The game is built inside the thread, so fillerView may draw with no game until
    			 // setJeu runs.
    			 game = new Game(NBCASEX, NBCASEY, 6, Plateau.PLATEAU_FILLER, 2, playersType, playersLevel, false, false, resources);	
    	    	 fillerView.setJeu(game);
    			 while(run){
	    	    	game.play((short)0);	
	    	    	
	    	    	Message msg = mHandler.obtainMessage(MSG_INV, "Invalidate view");
	    			mHandler.sendMessage(msg);
	    	    	if(game.getPlayersScore(0) + game.getPlayersScore(1) >= NBCASEX*NBCASEY){	//Si le plateau est rempli
	    	    		try {					//Attendre
	    	    			// wait needs the thread's own monitor, hence the lock on this.
	    	    			synchronized (this) {
	    	    				wait(5000);
	    	    			}
	    	    		} catch (InterruptedException e) {
	    	    			// An interrupt from onPause ends the loop. The caught exception clears
	    	    			// the interrupt flag, so it is set again: the 500 ms wait below then
	    	    			// throws at once and the thread ends, instead of living 500 ms more
	    	    			// in which a quick onResume would start no new demo.
	    	    			run = false;
	    	    			interrupt();
	    	    		}
	    	    		game = new Game(NBCASEX, NBCASEY, 6, Plateau.PLATEAU_FILLER, 2, playersType, playersLevel, false, false, resources);	//Creer nouveau jeu
	    	    		fillerView.setJeu(game);
	    	    		msg = mHandler.obtainMessage(MSG_INV, "Invalidate view");	//Refresh
	    				mHandler.sendMessage(msg);
	    	    	}
	    	    	try {			//500 ms entre chaque mouvement
	    	    	     synchronized (this) {
	    	    	         wait(500);
	    	    	     }
	    	    	} catch (InterruptedException e) {
	    	    		run = false;
	    	    	}
    			}
		    // Clearing the field lets onResume start a fresh thread.
		    animThread = null;
    		 }
    	 };
    	 
    	 animThread.start();
    	}
    }
    
    @Override
    public void onPause(){
    	super.onPause();
    	if(animThread!=null && animThread.isAlive()){
    		// Interrupting breaks the current wait so the demo stops while the menu is hidden.
    		animThread.interrupt();
    	}
    }
    
    static class IncomingHandler extends Handler {
        private final MainActivity mActivity; 
        
        IncomingHandler(MainActivity activity) {
        	mActivity = activity;
        }
        
    	@Override
        public void handleMessage(Message msg) {
    		if(mActivity != null){
        	switch (msg.what) { 
        		case MSG_INV:
        			// Runs on the main thread, where invalidate is allowed.
        			mActivity.fillerView.invalidate();
        			break;
        		default:
        			break;
        	}
    	}}
    }
    
    private boolean isOnline() {			//Pour savoir s'il y a internet
	    ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo netInfo = cm.getActiveNetworkInfo();
	    if (netInfo != null && netInfo.isConnectedOrConnecting()) {
	        return true;
	    }
	    return false;
	}
}
