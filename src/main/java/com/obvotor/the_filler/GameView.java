package com.obvotor.the_filler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.obvotor.the_filler.Jeu.Game;

/**
 * Class GameView
 * Dessine le jeu dans un canvas
 */
public class GameView extends View{

	/**
	 * Set only in onSizeChanged, so it stays 0 until the view is first laid out.
	 */
	private int width = 0;	//La taille du canvas
	private int height = 0;	
	
	private Game jeu = null;
	
	//Pour compter le temps de calcul
	private long deb=0;
	private long fin=0;
	private Paint paintTime;	//Pour afficher le temps
	
	public GameView(Context context) {
		super(context);
	}
	public GameView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public GameView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void onSizeChanged(int xNew, int yNew, int xOld, int yOld){
		super.onSizeChanged(xNew, yNew, xOld, yOld);	
		width=xNew;
		height=yNew;
		initView();
	}
	
	/**
	 * Initialise
	 */
	private void initView(){
		// paintTime only exists after the first size change, and onDraw uses it in debug mode.
		paintTime = new Paint();
		paintTime.setColor(Color.WHITE);
	}

	//Dessine le Jeu
	@Override
	protected void onDraw(Canvas canvas){
		// deb is set only once here, so the time shown runs from the first debug draw or the last
		// startDeb, not per frame.
		if(deb == 0 && GameActivity.debug){
			deb = System.currentTimeMillis();
		}
		// Nothing is drawn until setJeu supplies a game.
		if(jeu != null){
			jeu.draw(canvas, width, height);
		}
    	if(GameActivity.debug){
    		fin = System.currentTimeMillis();
    		canvas.drawText(""+(fin-deb), 10, 10, paintTime);
    	}
	}
	
	/**
	 * Met en place le jeu d'un autre classe
	 */
	public void setJeu(Game game){
		jeu = game;
	}
	
	/**
	 * Lance le timer
	 */
	public void startDeb(){
		deb = System.currentTimeMillis();
	}
}
