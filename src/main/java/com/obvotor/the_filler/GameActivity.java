/*
 * Runs one game: reads the player count, levels, board style and size, color count and options
 * from the "pref" preferences, builds a Game and hands it to the GameView, then drives each turn.
 * Every color button calls jouer, which plays the move on the Game, refreshes button visibility,
 * score labels and the view, and then either ends the game or schedules the next computer move. A
 * computer move goes through a short-lived thread that waits 400 ms and posts MSG_PLAY to
 * IncomingHandler, which calls jouer on the UI thread. When every cell is scored, finPartie shows
 * the winner, a banner and a new-game panel, and saveStats updates the per-level counters.
 */
package com.obvotor.the_filler;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.analytics.tracking.android.Tracker;
import com.obvotor.the_filler.Jeu.Game;

import java.util.ArrayList;
import java.util.HashMap;

public class GameActivity extends Activity {
	public static boolean debug = false;
	private Game game;
	private GameView fillerView;
	private TableRow rowBtn;
	private TextView[] txtScores;
	private LinearLayout[] layoutScores;
	/**
	 * Button indices hidden after the last move, as returned by game.colorToDisable; they are kept
	 * so those buttons can be made visible again before the next set is hidden.
	 */
	private short[] disabledColor;
	private int nbCasesX,nbCasesY,nbColor,plateau_style,nbPlayer;
	/**
	 * Static, so it is shared by all instances; once it is true, jouer ignores input and back
	 * leaves without asking.
	 */
	private static boolean finPartie;
	private IncomingHandler mHandler;
	/**
	 * Set in onCreate and returned by getMyContext.
	 */
	private static Context myContext;
	private static final int MSG_ERR = 0;
	private static final int MSG_PLAY = 2;
	private Thread animThread = null;
	/**
	 * Per-player level from preferences; -1 marks a human and any other value is passed to Game as
	 * a computer level. Player one defaults to human and players two to four default to level 2.
	 */
	private int[] levels;
	private boolean startRandPos,isFog;
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game);
        myContext = this;
        mHandler = new IncomingHandler(this);
        Tracker tracker = ((MyApplication) getApplication()).getTracker();
        tracker.sendView(getClass().getName());
        SharedPreferences settings = getSharedPreferences("pref",Context.MODE_PRIVATE);
        nbPlayer = settings.getInt("nbPlayerValue",0);
        levels = new int[4];
        levels[0] = settings.getInt("level1value",-1);
        levels[1] = settings.getInt("level2value",2);
        levels[2] = settings.getInt("level3value",2);
        levels[3] = settings.getInt("level4value",2);
        plateau_style = settings.getInt("plateau_style", 1);
        Display display = getWindowManager().getDefaultDisplay();
        // The "size" preference is an index into this list, and the list depends on the board
        // style and the display size.
        ArrayList<String> tailles = Statics.getSizeForType(settings.getInt("plateau_style",0),display.getWidth(),display.getHeight());
        String tailleP = tailles.get(settings.getInt("size",0));
        // Two digits are read at positions 0-1 and 5-6; a string whose first two characters are 20
        // and whose characters 5-6 are 15 gives a 20 by 15 board.
        nbCasesX = Integer.parseInt(tailleP.substring(0, 2));
        nbCasesY = Integer.parseInt(tailleP.substring(5, 7));
        nbColor = settings.getInt("nbColorValue",5);
        startRandPos = settings.getBoolean("startRandPos", false);
        isFog = settings.getBoolean("fog", false);
        fillerView = (GameView) findViewById(R.id.JeuView);
        txtScores = new TextView[4];
        layoutScores = new LinearLayout[4];
        txtScores[0] = (TextView) findViewById(R.id.txtScore1);
        txtScores[0].setText("1");
        layoutScores[0] = (LinearLayout)findViewById(R.id.layoutScore1);
        txtScores[1] = (TextView) findViewById(R.id.txtScore2);
        txtScores[1].setText("1");
        layoutScores[1] = (LinearLayout)findViewById(R.id.layoutScore2);
        txtScores[2] = (TextView) findViewById(R.id.txtScore3);
        layoutScores[2] = (LinearLayout)findViewById(R.id.layoutScore3);
        // The third and fourth score panels are only shown when there are at least three or four
        // players.
        if(nbPlayer>2)
        {
        	layoutScores[2].setVisibility(View.VISIBLE);
        	txtScores[2].setText("1");
        }
        else
        {
        	layoutScores[2].setVisibility(View.GONE);
        }
        txtScores[3] = (TextView) findViewById(R.id.txtScore4);
        layoutScores[3] = (LinearLayout)findViewById(R.id.layoutScore4);
        if(nbPlayer>3)
        {
        	layoutScores[3].setVisibility(View.VISIBLE);
        	txtScores[3].setText("1");
        }
        else
        {
        	layoutScores[3].setVisibility(View.GONE);
        }
        rowBtn = (TableRow) findViewById(R.id.RowBtn);
        int tailleRow = rowBtn.getChildCount();
        // Trailing buttons beyond nbColor are dropped from the end; with 8 buttons and nbColor 5,
        // indices 7, 6 and 5 are removed, so child i stays color i.
        for(int i=tailleRow; i>nbColor;i--)
        {
        	rowBtn.removeViewAt(i-1);
        }
        newGame();
    }
    private void newGame()
    {
    	findViewById(R.id.layout_new_game).setVisibility(View.GONE);
    	findViewById(R.id.RowBtn).setVisibility(View.VISIBLE);
    	HashMap<String,String> map = new HashMap<String,String>();
    	// Interrupting a pending computer move makes its wait throw, so it returns without posting
    	// MSG_PLAY against the new game.
    	if(animThread!=null && animThread.isAlive())
    	{
    		animThread.interrupt();
    	}
    	map.put("nbPlayer", nbPlayer+"");
    	map.put("nbColor", nbColor+"");
    	map.put("startRandPos", startRandPos+"");
    	map.put("isFog", isFog+"");
    	boolean[] playersType = new boolean[nbPlayer];
        int[] playersLevel = new int[nbPlayer];
        for(int i=0;i<nbPlayer;i++)
        {
        	// playersType is true for humans, matching the -1 marker in levels.
        	playersType[i] = levels[i]==-1;
        	playersLevel[i] = levels[i];
        	map.put("level "+i, levels[i]+"");
        }
    	game = new Game(nbCasesX,nbCasesY,nbColor,plateau_style,nbPlayer,playersType,playersLevel,startRandPos,isFog,this.getResources());
        fillerView.setJeu(game);
        
        // Buttons hidden for the previous game are shown again before the new set is computed; on
        // the first call disabledColor is still null.
        if(disabledColor!=null)
        {
	        for(int i=0;i<disabledColor.length;i++)
	        {
	        	rowBtn.getChildAt(disabledColor[i]).setVisibility(View.VISIBLE);
	        }
        }
        disabledColor = game.colorToDisable();
        for(int i=0;i<disabledColor.length;i++)
		{
			// Each returned color is hidden, except player one's own color while game.isStart() is
			// true.
			if (!game.isStart() || disabledColor[i]!=game.getPlayersColor(0))
				rowBtn.getChildAt(disabledColor[i]).setVisibility(View.INVISIBLE);
		}
        for(int i=0; i<nbPlayer;i++)
        {
        	txtScores[i].setBackgroundColor(Statics.getColorCode(game.getPlayersColor(i),this));
        	txtScores[i].setText(game.getPlayersScore(i)+"");
        	// Colors 2, 3 and 4 get black score text and all others white; the current player's
        	// panel is framed in white.
        	if(game.getPlayersColor(i)==2 || game.getPlayersColor(i)==3 || game.getPlayersColor(i)==4)
        		txtScores[i].setTextColor(Color.BLACK);
        	else
        		txtScores[i].setTextColor(Color.WHITE);
        	if(game.getGamerIndex()==i)
        	{
        		layoutScores[i].setBackgroundColor(Color.WHITE);
        	}
        	else
        	{
        		layoutScores[i].setBackgroundColor(Color.BLACK);
        	}
        }
        ((MyApplication) getApplication()).getTracker().send("gameInfo", map);
        fillerView.invalidate();
        finPartie = false;
        // If player one is a computer, its first move is played at once, and jouer then sets
        // clickability; otherwise the buttons are enabled for the human.
        if(levels[0]!=-1)
        {
        	jouer((short)0);
        }
        else
        {
        	setAllBtnClickable(true);
        }
    }
    @Override
    public void onPause()
    {
    	super.onPause();
    	if(animThread!=null && animThread.isAlive())
    	{
    		animThread.interrupt();
    	}
    }
    /**
     * Each handler maps its button to a zero-based color id, from button 1 to 0 through button 8
     * to 7.
     */
    public void onButton1(View v)
    {
    	jouer((short)0);
    }
    public void onButton2(View v)
    {
    	jouer((short)1);
    }
    public void onButton3(View v)
    {
    	jouer((short)2);
    }
    public void onButton4(View v)
    {
    	jouer((short)3);
    }
    public void onButton5(View v)
    {
    	jouer((short)4);
    }
    public void onButton6(View v)
    {
    	jouer((short)5);
    }
    public void onButton7(View v)
    {
    	jouer((short)6);
    }
    public void onButton8(View v)
    {
    	jouer((short)7);
    }
    /**
     * Plays one move for the current player, then rebuilds all turn-dependent UI; calls made after
     * finPartie is set do nothing.
     */
    private void jouer(short id)
    {
    	if(!finPartie)
    	{
    		game.play(id);
	        // Restoring before replacing the array matters; otherwise buttons hidden on the
	        // previous turn would stay hidden.
	        for(int i=0;i<disabledColor.length;i++)
	        {
	        	rowBtn.getChildAt(disabledColor[i]).setVisibility(View.VISIBLE);
	        }
	        disabledColor = game.colorToDisable();
	        for(int i=0;i<disabledColor.length;i++)
			{
				// Unlike newGame, the exempt color here is that of the player whose turn it now
				// is.
				if (!game.isStart() || disabledColor[i]!=game.getPlayersColor(game.getGamerIndex()))
					rowBtn.getChildAt(disabledColor[i]).setVisibility(View.INVISIBLE);
			}
            fillerView.invalidate();
            int tScore=0;
            for(int i=0;i<nbPlayer;i++)
            {
            	txtScores[i].setBackgroundColor(Statics.getColorCode(game.getPlayersColor(i),this));
            	txtScores[i].setText(game.getPlayersScore(i)+"");
            	if(game.getPlayersColor(i)==2 || game.getPlayersColor(i)==3 || game.getPlayersColor(i)==4)
            		txtScores[i].setTextColor(Color.BLACK);
            	else
            		txtScores[i].setTextColor(Color.WHITE);
            	if(game.getGamerIndex()==i)
            	{
            		layoutScores[i].setBackgroundColor(Color.WHITE);
            	}
            	else
            	{
            		layoutScores[i].setBackgroundColor(Color.BLACK);
            	}
            	tScore += game.getPlayersScore(i);
            }
            // The game ends when the scores add up to the cell count, for example 100 on a 10 by
            // 10 board.
            finPartie = tScore>=nbCasesX*nbCasesY;
    		if(finPartie)
    		{
    			finPartie();
    		}
    		else
    		{
    			// With one cell per player or fewer left unowned, for example 98 of 100 with two
    			// players, the Game is told it is at its end.
    			if((tScore+nbPlayer)>=(nbCasesX*nbCasesY))
    			{
    				game.setIsEnd(true);
    			}
        		if(game.isNextIsComputer())
        		{
        			// Buttons are disabled so a human cannot play during the computer's turn.
        			setAllBtnClickable(false);
        			// Computer's turn: wait briefly, then let the handler play it on the UI thread
        			animThread = new Thread(){
        				public void run() {
	            	  		try
	            	  		{
	            	  			// wait needs the monitor of the object it is called on, here the
	            	  			// thread itself; nothing notifies it, so it acts as a 400 ms delay
	            	  			// that an interrupt can cut short.
	            	  			synchronized(this){
	            	  				this.wait(400);
	            	  			}
	            	  	 	}
	            	  	 	catch (InterruptedException e)
	            	  	 	{
	            	  	 		// When interrupted, the thread returns without sending a message,
	            	  	 		// so no computer move is played.
	            	  	 		animThread = null; 
	            	  	 		return;
	            	  	 	}
	            	  		// The move is posted rather than played here so that jouer and its
	            	  		// view updates run on the UI thread.
	            	  		Message msg_play = mHandler.obtainMessage(MSG_PLAY,"play computer");
            				mHandler.sendMessage(msg_play);
            				animThread = null;
        				}
        			};
        			animThread.start();
        		}
        		else
        		{
        			setAllBtnClickable(true);
        		}
    		}
    	}
    }
    /**
     * Only the first nbColor children are touched; after the removal in onCreate, that is every
     * button in the row.
     */
    private void setAllBtnClickable(boolean clickable)
    {
		for(int i=0;i<nbColor;i++)
		{
			rowBtn.getChildAt(i).setClickable(clickable);
		}
    }
    public void finPartie()
    {
    	AlertDialog ad = new AlertDialog.Builder(this).create();
    	// Ties go to the lowest index because only a strictly greater score replaces the leader;
    	// scores 40 and 40 make player 1 the winner.
    	int maxScoreIndex = 0;
    	int maxScore=game.getPlayersScore(maxScoreIndex);
    	for(int i=1;i<nbPlayer;i++)
    	{
    		if(game.getPlayersScore(i)>maxScore)
    		{
    			maxScore = game.getPlayersScore(i);
    			maxScoreIndex = i;
    		}
    	}
    	for(int i=0;i<nbPlayer;i++)
    	{
    		if(maxScoreIndex==i)
    		{
    			layoutScores[i].setBackgroundColor(Color.WHITE);
    		}
    		else
    		{
    			layoutScores[i].setBackgroundColor(Color.BLACK);
    		}
    	}
    	// The color row is swapped for the new-game panel, whose button leads to onNewGame.
    	findViewById(R.id.RowBtn).setVisibility(View.GONE);
    	findViewById(R.id.layout_new_game).setVisibility(View.VISIBLE);
    	fillerView.invalidate();
    	// Each call adds another banner view to LayoutAd.
    	AdView adView = new AdView(this, AdSize.BANNER,"YOUR_AD_UNIT_ID");
    	RelativeLayout rl = (RelativeLayout)findViewById(R.id.LayoutAd);
    	rl.addView(adView);
    	adView.loadAd(new AdRequest());
    	String nomVainqueur;
    	// The title names a human or a computer, followed by the one-based player number.
    	if(levels[maxScoreIndex]==-1)
    	{
    		nomVainqueur=getString(R.string.Player);
    	}
    	else
    	{
    		nomVainqueur=getString(R.string.Computer);
    	}
    	ad.setTitle(nomVainqueur + " "+ (maxScoreIndex+1) + " " + getString(R.string.wins) + " !!!");
    	ad.setMessage(getString(R.string.Score) + " : " +  game.getPlayersScore(maxScoreIndex));
    	// Stats are written before the dialog is shown, so they are saved even if it is never
    	// dismissed.
    	saveStats(maxScoreIndex);
    	ad.setButton(DialogInterface.BUTTON_POSITIVE, "OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                      return;   
                    }
                }); 
    	ad.show();
    }
    
    /**
     * Counts games per computer level for each player whose level is 1 to 5, and records an
     * equality or a victory only when the winner is a human. A computer with the same score as the
     * human winner counts as an equality. Human players add nothing to the per-level keys.
     */
    private void saveStats(int winnerIndex)
    {
    	SharedPreferences settings = getSharedPreferences("pref",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        for(int i=0;i<nbPlayer;i++)
        {
        	switch(levels[i])
        	{
	        	case 1:
	        		editor.putInt("nb_game_lvl1", settings.getInt("nb_game_lvl1", 0)+1);
	        		// Example: a human with 52 wins against a level 3 computer with 48, so
	        		// nb_game_lvl3 and victory_lvl3 each go up by one.
	        		if(levels[winnerIndex]==-1)
	        		{
	        			if(game.getPlayersScore(i)==game.getPlayersScore(winnerIndex))
	        			{
	        				editor.putInt("equality_lvl1", settings.getInt("equality_lvl1", 0)+1);
	        			}
	        			else
	        			{
	        				editor.putInt("victory_lvl1", settings.getInt("victory_lvl1", 0)+1);
	        			}
	        		}
	        		break;
	        	case 2:
	        		editor.putInt("nb_game_lvl2", settings.getInt("nb_game_lvl2", 0)+1);
	        		if(levels[winnerIndex]==-1)
	        		{
	        			if(game.getPlayersScore(i)==game.getPlayersScore(winnerIndex))
	        			{
	        				editor.putInt("equality_lvl2", settings.getInt("equality_lvl2", 0)+1);
	        			}
	        			else
	        			{
	        				editor.putInt("victory_lvl2", settings.getInt("victory_lvl2", 0)+1);
	        			}
	        		}
	        		break;
	        	case 3:
	        		editor.putInt("nb_game_lvl3", settings.getInt("nb_game_lvl3", 0)+1);
	        		if(levels[winnerIndex]==-1)
	        		{
	        			if(game.getPlayersScore(i)==game.getPlayersScore(winnerIndex))
	        			{
	        				editor.putInt("equality_lvl3", settings.getInt("equality_lvl3", 0)+1);
	        			}
	        			else
	        			{
	        				editor.putInt("victory_lvl3", settings.getInt("victory_lvl3", 0)+1);
	        			}
	        		}
	        		break;
	        	case 4:
	        		editor.putInt("nb_game_lvl4", settings.getInt("nb_game_lvl4", 0)+1);
	        		if(levels[winnerIndex]==-1)
	        		{
	        			if(game.getPlayersScore(i)==game.getPlayersScore(winnerIndex))
	        			{
	        				editor.putInt("equality_lvl4", settings.getInt("equality_lvl4", 0)+1);
	        			}
	        			else
	        			{
	        				editor.putInt("victory_lvl4", settings.getInt("victory_lvl4", 0)+1);
	        			}
	        		}
	        		break;
	        	case 5:
	        		editor.putInt("nb_game_lvl5", settings.getInt("nb_game_lvl5", 0)+1);
	        		if(levels[winnerIndex]==-1)
	        		{
	        			if(game.getPlayersScore(i)==game.getPlayersScore(winnerIndex))
	        			{
	        				editor.putInt("equality_lvl5", settings.getInt("equality_lvl5", 0)+1);
	        			}
	        			else
	        			{
	        				editor.putInt("victory_lvl5", settings.getInt("victory_lvl5", 0)+1);
	        			}
	        		}
	        		break;
        	}
        }
		// nb_game goes up once per finished game, whatever the player mix; commit writes
		// synchronously and its result is not checked.
		editor.putInt("nb_game", settings.getInt("nb_game", 0)+1);
        editor.commit();
    }
    @Override
    public void onBackPressed() {
    	// During a game, back asks for confirmation first; after the end it leaves at once.
    	if(finPartie)
    	{
    		super.onBackPressed();
    	}
    	else
    	{
	        new AlertDialog.Builder(this)
	            .setTitle(getString(R.string.warning))
	            .setMessage(getString(R.string.ask_exit_game))
	            .setNegativeButton(android.R.string.no, null)
	            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
	
	            public void onClick(DialogInterface arg0, int arg1) {
	            	// Calling GameActivity.super skips this override, so confirming does not
	            	// reopen the dialog.
	            	GameActivity.super.onBackPressed();
	            }
	        }).create().show();
    	}
    }
    public void onNewGame(View v)
    {
    	newGame();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		Tracker tracker = ((MyApplication) getApplication()).getTracker();
		switch (item.getItemId())
		{
			case R.id.Return:
				tracker.sendEvent("onOptionsItemSelected", "Return", "", 0l);
				this.finish();
				break;
			case R.id.New_Game:
				tracker.sendEvent("onOptionsItemSelected", "New_Game", "", 0l);
				newGame();
				break;
		}
		// false is returned even for handled items.
		return false;
	}
	public static Context getMyContext() {
		return myContext;
	}
	/**
	 * Created in onCreate on the UI thread, so its messages are handled on that thread's looper.
	 */
	static class IncomingHandler extends Handler {
		private final GameActivity mActivity;
		IncomingHandler(GameActivity activity) {
			mActivity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			if (mActivity != null) {
				switch (msg.what) {
					case MSG_PLAY:
						// Passes color id 0, the same value newGame uses when player one is a
						// computer.
						mActivity.jouer((short)0);
						break;
				}
			}
		}
	}
}
