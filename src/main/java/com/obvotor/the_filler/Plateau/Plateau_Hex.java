package com.obvotor.the_filler.Plateau;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;

import com.obvotor.the_filler.Jeu.Game;
import com.obvotor.the_filler.R;

import java.util.LinkedList;

/**
 * Board of hexagonal cells stored row by row, with index = row*nbSquareX + column and odd rows
 * shifted half a cell to the right. The neighbour tests in getVoisins, getVoisinsColor and
 * countVoisinsPoints, as well as the drawing offsets, all depend on this layout.
 */
public class Plateau_Hex extends Plateau {

    /**
     * Pixels by which the mask extends beyond a cell on each side. This is also the width of the
     * border left visible around owned cells.
     */
    private final static int MASQUE_MARGIN = 3;

    /**
     * Constructeur de la classe Plateau_Hex
     * @param nbCasesX int, le nombre de cases en x du plateau
     * @param nbCasesY int, le nombre de cases en y du plateau
     * @param nbColor int, le nombre de couleurs disponibles
     * @param playersPosInit int[], la liste des positions initiales des joueurs. L'index est le numéro du joueur.
     * @param res Resources, notre fichier ressources.
     */
    public Plateau_Hex (int nbCasesX, int nbCasesY, int nbColor, int[] playersPosInit, Resources res) {
        super(nbCasesX, nbCasesY, nbColor, playersPosInit, res);
    }

    /**
     * Initialise les Bitmap (listImg, fog et masque) en fonction de la taille maximale du Canvas (width et height)
     * Les lignes impaires étant décalées d'une demi-case, la largeur disponible est répartie sur nbSquareX+0.5 cases.
     * NOTE--> Le masque est plus grand que la case de MASQUE_MARGIN dans les deux directions x et y car ça permet de former une bordure autour des cases --> Il faudra placer les masques à MASQUE_MARGIN pixels de moins, dans les deux directions, pour être centrés.
     */
    private void initBitmap () {
        // The factor 0.99 keeps 1% of the width free, and the extra 0.5 cell leaves room for the
        // half-cell shift of odd rows. For example, width 1000 with nbSquareX 10 gives 990/10.5 ≈
        // 94.29 px.
        squareWidth = (float)(width*0.99/(nbSquareX+0.5));
        squareHeight = (float)(height*0.99/nbSquareY);

        // This centres the grid horizontally: in the example above, (1000 - 990)/2 = 5 px.
        // drawPlateau reuses the same margin vertically.
        margin = (int)((width - (squareWidth*(nbSquareX+0.5)))/2);

        Bitmap tmpCases= BitmapFactory.decodeResource(res, R.drawable.cases); //Le Bitmap qui ne sert qu'à faire une copie avant sa mise à l'échelle
        Bitmap tmpCasesDebug= BitmapFactory.decodeResource(res, R.drawable.cases_debug);

        int bitWidth = tmpCases.getWidth();
        int bitHeight = tmpCases.getHeight();
        // For example, squareWidth 94.29 gives a mask 100.29 px wide, 3 px beyond the cell on each
        // side.
        float scaleWidth = (squareWidth+MASQUE_MARGIN*2) / bitWidth; //On ajoute MASQUE_MARGIN deux fois car 1 marge sur le bords supérieur, 1 autre sur le bord inférieur
        float scaleHeight = (squareHeight+MASQUE_MARGIN*2) / bitHeight;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);

        masque =  Bitmap.createBitmap(tmpCases, 0, 0, bitWidth , bitHeight , matrix, true); //new Bitmap contenant les cases à imprimer en fonction de la map
        // The debug image is cropped with the dimensions of cases. cases_debug must therefore be
        // at least that large, or createBitmap throws.
        masque_debug =  Bitmap.createBitmap(tmpCasesDebug, 0, 0, bitWidth , bitHeight , matrix, true); //new Bitmap contenant les cases à imprimer en fonction de la map

        //Image de chaque couleur de case
        Bitmap rouge = BitmapFactory.decodeResource(res,R.drawable.hex_rouge);
        Bitmap bleu = BitmapFactory.decodeResource(res,R.drawable.hex_bleu);
        Bitmap vert = BitmapFactory.decodeResource(res,R.drawable.hex_vert);
        Bitmap jaune = BitmapFactory.decodeResource(res,R.drawable.hex_jaune);
        Bitmap cyan = BitmapFactory.decodeResource(res,R.drawable.hex_cyan);
        Bitmap violet = BitmapFactory.decodeResource(res,R.drawable.hex_violet);
        Bitmap gris = BitmapFactory.decodeResource(res,R.drawable.hex_gris);
        Bitmap marron = BitmapFactory.decodeResource(res,R.drawable.hex_marron);
        Bitmap tmpFog= BitmapFactory.decodeResource(res, R.drawable.hex_fog); //Le Bitmap qui ne sert qu'à faire une copie avant sa mise à l'échelle


        // All hex images and hex_fog are cropped with rouge's dimensions, so none of them may be
        // smaller than rouge.
        bitWidth = rouge.getWidth();
        bitHeight = rouge.getHeight();
        scaleWidth = squareWidth / bitWidth; scaleHeight = squareHeight / bitHeight;
        Matrix matrix_square = new Matrix();
        matrix_square.postScale(scaleWidth, scaleHeight);

        // The order of insertion is the colour code. drawPlateau draws listImg.get(grid.get(i)),
        // so grid values must stay within 0 (rouge) to 7 (marron).
        listImg = new LinkedList<>();
        listImg.add(Bitmap.createBitmap(rouge, 0, 0, bitWidth , bitHeight , matrix_square, true));
        listImg.add(Bitmap.createBitmap(bleu, 0, 0, bitWidth , bitHeight , matrix_square, true));
        listImg.add(Bitmap.createBitmap(vert, 0, 0, bitWidth , bitHeight , matrix_square, true));
        listImg.add(Bitmap.createBitmap(jaune, 0, 0, bitWidth , bitHeight , matrix_square, true));
        listImg.add(Bitmap.createBitmap(cyan, 0, 0, bitWidth , bitHeight , matrix_square, true));
        listImg.add(Bitmap.createBitmap(violet, 0, 0, bitWidth , bitHeight , matrix_square, true));
        listImg.add(Bitmap.createBitmap(gris, 0, 0, bitWidth , bitHeight , matrix_square, true));
        listImg.add(Bitmap.createBitmap(marron, 0, 0, bitWidth , bitHeight , matrix_square, true));


        fog =  Bitmap.createBitmap(tmpFog, 0, 0, bitWidth , bitHeight , matrix_square, true); //new Bitmap du brouillard mis à l'échelle d'une case
    }


    /**
     * Analyse les six cases hexagonales voisines de la case courante.
     * Il enregistre tous les voisins n'appartenant ni à notre joueur, ni à un adversaire et n'ayant pas encore été visités,
     * puis explore à partir de chacun d'eux toutes les cases attenantes de la même couleur.
     * @param location int, la case courante dont on cherche les voisins
     * @param terrain boolean[], société des cases appartenant à notre joueur
     * @param voisins boolean[], la situation de société de toutes les cases voisines susceptibles d'êtres prises au prochain coup
     * @param voisinsDeep boolean[], identique à voisins, mais permet de s'assurer qu'on n'ajoute pas plusieurs fois les mêmes voisins
     * @param terrainAdverse boolean[], la société de toutes les cases appartenant à un adversaire
     */
    @Override
    public void getVoisins(int location, boolean[] terrain, boolean[] voisins, boolean[] voisinsDeep, boolean[] terrainAdverse){
        // voisinLocation is a field that the recursive getVoisinsColor overwrites. Every direction
        // must therefore assign it again before reading it, and new directions must keep that
        // order.
        voisinLocation=location-1;
        // The edge test must stay first so that short-circuit evaluation never indexes terrain at
        // -1, nor takes the previous row's last cell as a left neighbour.
        if (location%nbSquareX!=0 && !terrain[voisinLocation] && !terrainAdverse[voisinLocation] && !voisinsDeep[voisinLocation]){ // a gauche (sauf hexagones sur le bord gauche)
            voisins[voisinLocation]=true;
            // The cell is marked before the flood starts, so neither the flood nor a later
            // direction can add it twice.
            voisinsDeep[voisinLocation]=true;
            // The flood uses the neighbour's own colour. voisinsDeep ends up holding every unowned
            // same-colour region touching our terrain, while voisins keeps only the direct
            // neighbours.
            getVoisinsColor(voisinLocation, grid.get(voisinLocation), terrain, voisinsDeep, terrainAdverse);
        }

        voisinLocation=location+1;
        if ((location+1) % nbSquareX != 0 && !terrain[voisinLocation] && !terrainAdverse[voisinLocation] && !voisinsDeep[voisinLocation]){ //a droite (sauf hexagones sur le bord droit)
            voisins[voisinLocation]=true;
            voisinsDeep[voisinLocation]=true;
            getVoisinsColor(voisinLocation, grid.get(voisinLocation), terrain, voisinsDeep, terrainAdverse);
        }

        voisinLocation=location-nbSquareX;
        if (location>=nbSquareX && !terrain[voisinLocation] && !terrainAdverse[voisinLocation] && !voisinsDeep[voisinLocation]) { //au-dessus (sauf hexagones sur la ligne supérieure)
            voisins[voisinLocation]=true;
            voisinsDeep[voisinLocation]=true;
            getVoisinsColor(voisinLocation, grid.get(voisinLocation), terrain, voisinsDeep, terrainAdverse);
        }


        // Odd rows are drawn half a cell to the right. So a cell in row r touches row r-1 at
        // columns c-1 and c when r is even, and at columns c and c+1 when r is odd. This guard
        // drops the diagonal only when it would leave the board: column 0 on an even row, or the
        // last column on an odd row. With nbSquareX = 10, location 20 (row 2, column 0) and
        // location 19 (row 1, column 9) get no upper diagonal.
        if (location>=nbSquareX && (location % nbSquareX != 0 || (location / nbSquareX) % 2 != 0) && ((location + 1) % nbSquareX != 0 || (location / nbSquareX) % 2 != 1)) { //Diagonale haut
            if ((location / nbSquareX) % 2 == 0) { //ligne pair: diagonale -1 (sauf hexagones sur ligne 0 et colonne 0)
                voisinLocation=location-nbSquareX-1;
                if (!terrain[voisinLocation]  && !terrainAdverse[voisinLocation] && !voisinsDeep[voisinLocation]) {
                    voisins[voisinLocation]=true;
                    voisinsDeep[voisinLocation]=true;
                    getVoisinsColor(voisinLocation, grid.get(voisinLocation), terrain, voisinsDeep, terrainAdverse);
                }
            }
            else { //ligne impair: diagonale +1 (sauf: la ligne 0 et la dernière colonne)
                voisinLocation=location-nbSquareX+1;
                if (!terrain[voisinLocation]  && !terrainAdverse[voisinLocation] && !voisinsDeep[voisinLocation]) {
                    voisins[voisinLocation]=true;
                    voisinsDeep[voisinLocation]=true;
                    getVoisinsColor(voisinLocation, grid.get(voisinLocation), terrain, voisinsDeep, terrainAdverse);
                }
            }
        }


        voisinLocation=location+nbSquareX;
        // This is the same as location < nbSquareX*(nbSquareY-1), i.e. not on the last row. On a
        // 10x8 board the bound is 69, and row 7 starts at 70.
        if (location<=nbSquareX*nbSquareY-(nbSquareX+1) && !terrain[voisinLocation] && !terrainAdverse[voisinLocation] && !voisinsDeep[voisinLocation]){ //en-bas (sauf hexagones sur la ligne inférieure)
            voisins[voisinLocation]=true;
            voisinsDeep[voisinLocation]=true;
            getVoisinsColor(voisinLocation, grid.get(voisinLocation), terrain, voisinsDeep, terrainAdverse);
        }
        // This mirrors the upper diagonal with the same column guard. Odd rows reach
        // location+nbSquareX+1 and even rows reach location+nbSquareX-1.
        if (location<=nbSquareX*nbSquareY-(nbSquareX+1) && (location % nbSquareX != 0 || (location / nbSquareX) % 2 != 0) && ((location + 1) % nbSquareX != 0 || (location / nbSquareX) % 2 != 1)){ //Diagonale bas
            if ((location/nbSquareX)%2!=0){ //ligne impair: diagonale +1 (sauf hexagones sur la dernière ligne et la dernière colonne)
                voisinLocation=location+nbSquareX+1;
                if (!terrain[voisinLocation]  && !terrainAdverse[voisinLocation] && !voisinsDeep[voisinLocation]) {
                    voisins[voisinLocation]=true;
                    voisinsDeep[voisinLocation]=true;
                    getVoisinsColor(voisinLocation, grid.get(voisinLocation), terrain, voisinsDeep, terrainAdverse);
                }
            }
            else { //ligne pair: diagonale -1 (sauf hexagones sur la dernière ligne et la colonne 0)
                voisinLocation=location+nbSquareX-1;
                if (!terrain[voisinLocation]  && !terrainAdverse[voisinLocation] && !voisinsDeep[voisinLocation]) {
                    voisins[voisinLocation]=true;
                    voisinsDeep[voisinLocation]=true;
                    getVoisinsColor(voisinLocation, grid.get(voisinLocation), terrain, voisinsDeep, terrainAdverse);
                }
            }
        }
    }

    /**
     * En appel récursif, va explorer toutes les cases attenantes à la case courante si elles ont la bonne couleur, qui n'ont pas encore été prises en compte pour le récursif ET ne sont pas sur notre terrain
     * ET pas non plus sur le terrain adverse
     * A la fin, voisinDeep indique toutes les cases de la même couleur et non des joueurs sur les bords du terrain
     * Moralité: voisinDeep est l'ensemble des cases VRAIMENT intéressantes ayant une couleur donnée, et attenantes à une case accessible par notre joueur
     * @param location int, la case courante
     * @param color int, la couleur à laquelle appartient la case location
     * @param terrain boolean[], notre terrain
     * @param voisinsDeep boolean[], l'ensemble des cases attenantes à notre joueur et accessibles, de même couleur que location
     * @param terrainAdverse boolean[], l'ensemble des cases des adversaires
     */
    private void getVoisinsColor(int location, int color, boolean[] terrain, boolean[] voisinsDeep, boolean[] terrainAdverse) {
        voisinLocation = location -1;
        if (location % nbSquareX != 0 && !terrain[voisinLocation]  && grid.get(voisinLocation) == color && !voisinsDeep[voisinLocation] && !terrainAdverse[voisinLocation]){ // a gauche (sauf hexagones sur le bord gauche)
            // Marking before recursing means each cell is entered at most once, so the recursion
            // ends. Its depth is bounded by the size of the same-colour region.
            voisinsDeep[voisinLocation]=true;
            getVoisinsColor(voisinLocation, color, terrain, voisinsDeep, terrainAdverse);
        }

        voisinLocation = location + 1;
        if ((location + 1) % nbSquareX != 0 && !terrain[voisinLocation]  && grid.get(voisinLocation) == color && !voisinsDeep[voisinLocation] && !terrainAdverse[voisinLocation]){ //a droite (sauf hexagones sur le bord droit)
            voisinsDeep[voisinLocation]=true;
            getVoisinsColor(voisinLocation, color, terrain, voisinsDeep, terrainAdverse);
        }

        voisinLocation = location - nbSquareX;
        if (location >= nbSquareX && !terrain[voisinLocation]  && grid.get(voisinLocation) == color && !voisinsDeep[voisinLocation] && !terrainAdverse[voisinLocation]){ //au-dessus (sauf hexagones sur la ligne supérieure)
            voisinsDeep[voisinLocation]=true;
            getVoisinsColor(voisinLocation, color, terrain, voisinsDeep, terrainAdverse);
        }

        if (location>=nbSquareX && (location % nbSquareX != 0 || (location / nbSquareX) % 2 != 0) && ((location + 1) % nbSquareX != 0 || (location / nbSquareX) % 2 != 1)) { //Diagonale haut
            if ((location / nbSquareX) % 2 == 0) { //ligne pair: diagonale -1 (sauf hexagones sur ligne 0 et colonne 0)
                voisinLocation = location - nbSquareX - 1;
                if (!terrain[voisinLocation] && grid.get(voisinLocation) == color && !voisinsDeep[voisinLocation] && !terrainAdverse[voisinLocation]) {
                    voisinsDeep[voisinLocation]=true;
                    getVoisinsColor(voisinLocation, color, terrain, voisinsDeep, terrainAdverse);
                }
            } else { //ligne impair: diagonale +1 (sauf: la ligne 0 et la dernière colonne)
                voisinLocation = location - nbSquareX + 1;
                if (!terrain[voisinLocation] && grid.get(voisinLocation) == color && !voisinsDeep[voisinLocation] && !terrainAdverse[voisinLocation]) {
                    voisinsDeep[voisinLocation]=true;
                    getVoisinsColor(voisinLocation, color, terrain, voisinsDeep,terrainAdverse);
                }
            }
        }


        voisinLocation = location + nbSquareX;
        if (location <= nbSquareX * nbSquareY - (nbSquareX + 1) && !terrain[voisinLocation]  && grid.get(voisinLocation) == color && !voisinsDeep[voisinLocation] && !terrainAdverse[voisinLocation]){ //en-bas (sauf hexagones sur la ligne inférieure)
            voisinsDeep[voisinLocation]=true;
            getVoisinsColor(voisinLocation, color, terrain, voisinsDeep, terrainAdverse);
        }
        if (location <= nbSquareX * nbSquareY - (nbSquareX + 1) && (location % nbSquareX != 0 || (location / nbSquareX) % 2 != 0) && ((location + 1) % nbSquareX != 0 || (location / nbSquareX) % 2 != 1)) { //Diagonale bas
            if ((location / nbSquareX) % 2 != 0) { //ligne impair: diagonale +1 (sauf hexagones sur la dernière ligne et la dernière colonne)
                voisinLocation = location + nbSquareX + 1;
                if (!terrain[voisinLocation] && grid.get(voisinLocation) == color && !voisinsDeep[voisinLocation] && !terrainAdverse[voisinLocation]) {
                    voisinsDeep[voisinLocation]=true;
                    getVoisinsColor(voisinLocation, color, terrain, voisinsDeep, terrainAdverse);
                }
            } else { //ligne pair: diagonale -1 (sauf hexagones sur la dernière ligne et la colonne 0)
                voisinLocation = location + nbSquareX - 1;
                if (!terrain[voisinLocation] && grid.get(voisinLocation) == color && !voisinsDeep[voisinLocation] && !terrainAdverse[voisinLocation]) {
                    voisinsDeep[voisinLocation]=true;
                    getVoisinsColor(voisinLocation, color, terrain, voisinsDeep, terrainAdverse);
                }
            }
        }

    }

    /**
     * Compte le nombre de voisins intéressants, càd qui n'appartiennent pas à notre terrain, ont une couleur différente de celle de location et
     * n'ont pas été pris en compte dans le récursif
     * @param location int, la case considérée
     * @param terrain boolean[], notre terrain
     * @param voisinsDeep boolean[], l'ensemble des cases à compter
     * @param terrainAdverse boolean[], le terrain des adversaires
     * @return int, nombre de voisins intéressants
     */
    @Override
    public int countVoisinsPoints(int location, boolean[] terrain, boolean[] voisinsDeep, boolean[] terrainAdverse){
        // A neighbour counts when it is outside our and the opponents' terrain, of another colour
        // than location and not already in voisinsDeep. Each of the six directions adds at most 1,
        // so the result is 0 to 6.
        int nInterestingVoisins = 0;

        voisinLocation = location -1;
        if (location % nbSquareX != 0 && !terrain[voisinLocation] && grid.get(voisinLocation) != grid.get(location) && !voisinsDeep[voisinLocation] && !terrainAdverse[voisinLocation]){ // a gauche (sauf hexagones sur le bord gauche)
            nInterestingVoisins++;
        }

        voisinLocation = location + 1;
        if ((location+1) % nbSquareX != 0 && !terrain[voisinLocation] && grid.get(voisinLocation) != grid.get(location) && !voisinsDeep[voisinLocation] && !terrainAdverse[voisinLocation]){ //a droite (sauf hexagones sur le bord droit)
            nInterestingVoisins++;
        }

        voisinLocation = location - nbSquareX;
        if (location >= nbSquareX && !terrain[voisinLocation] && grid.get(voisinLocation) != grid.get(location) && !voisinsDeep[voisinLocation] && !terrainAdverse[voisinLocation]) { //au-dessus (sauf hexagones sur la ligne supérieure)
            nInterestingVoisins++;
        }

        if (location>=nbSquareX && (location % nbSquareX != 0 || (location / nbSquareX) % 2 != 0) && ((location + 1) % nbSquareX != 0 || (location / nbSquareX) % 2 != 1)) { //Diagonale haut
            if ((location / nbSquareX) % 2 == 0) { //ligne pair: diagonale -1 (sauf hexagones sur ligne 0 et colonne 0)
                voisinLocation = location - nbSquareX - 1;
                if (!terrain[voisinLocation] && grid.get(voisinLocation)  != grid.get(location) && !voisinsDeep[voisinLocation] && !terrainAdverse[voisinLocation]) {
                    nInterestingVoisins++;
                }
            } else { //ligne impair: diagonale +1 (sauf: la ligne 0 et la dernière colonne)
                voisinLocation = location - nbSquareX + 1;
                if (!terrain[voisinLocation] && grid.get(voisinLocation)  != grid.get(location) && !voisinsDeep[voisinLocation] && !terrainAdverse[voisinLocation]) {
                    nInterestingVoisins++;
                }
            }
        }

        voisinLocation = location + nbSquareX;
        if (location <= nbSquareX * nbSquareY - (nbSquareX + 1) && !terrain[voisinLocation] && grid.get(voisinLocation)  != grid.get(location) && !voisinsDeep[voisinLocation] && !terrainAdverse[voisinLocation]){ //en-bas (sauf hexagones sur la ligne inférieure)
            nInterestingVoisins++;
        }
        if (location <= nbSquareX * nbSquareY - (nbSquareX + 1) && (location % nbSquareX != 0 || (location / nbSquareX) % 2 != 0) && ((location + 1) % nbSquareX != 0 || (location / nbSquareX) % 2 != 1)) { //Diagonale bas
            if ((location / nbSquareX) % 2 != 0){ //ligne impair: diagonale +1 (sauf hexagones sur la dernière ligne et la dernière colonne)
                voisinLocation = location + nbSquareX + 1;
                if (!terrain[voisinLocation] && grid.get(voisinLocation)  != grid.get(location) && !voisinsDeep[voisinLocation] && !terrainAdverse[voisinLocation]) {
                    nInterestingVoisins++;
                }
            } else { //ligne pair: diagonale -1 (sauf hexagones sur la dernière ligne et la colonne 0)
                voisinLocation = location + nbSquareX - 1;
                if (!terrain[voisinLocation] && grid.get(voisinLocation)  != grid.get(location) && !voisinsDeep[voisinLocation] && !terrainAdverse[voisinLocation]) {
                    nInterestingVoisins++;
                }
            }
        }
        return nInterestingVoisins;
    }


    /**
     * Dessine le plateau en fonction de la taille de notre device (width et height)
     * Quelque soit la taille, on commence toujours par afficher les masques, puis les cases
     * Pour chaque image, on fait d'abord la ligne de gauche à droite puis la seconde ligne et ainsi de suite de haut en bas
     * @param c Canvas, la grille précédemment dessinée ou vide
     * @param width int, la largeur du canvas
     * @param height, la hauteur du canvas
     * @param game, la classe Game associe à notre cellule
     * @return Canvas, le plateau entièrement dessiné
     */
    @Override
    public Canvas drawPlateau(Canvas c, int width, int height, Game game) {
         // On a zero-sized canvas nothing is drawn and the bitmaps are not rebuilt.
         if (c.getWidth() <=0 || c.getHeight() <=0) return c;


        // Images are decoded and scaled only when the requested size changes, not on every draw.
        if (width!=this.width || height!=this.height){
            this.width=width;
            this.height=height;
            initBitmap();
        }

        // This stays all false without fog. It is only read when isFog() is true.
        boolean[] terrainUnFog=new boolean[nbSquareX*nbSquareY];
        if (game.isFog())
            terrainUnFog = getTerrainUnFog(game);


        // Masks must be drawn before the cells. The cells then cover each mask's centre, leaving
        // only the MASQUE_MARGIN border around owned cells. Under fog, hidden owned cells get no
        // border.
        for (j = 0; j < terrainPlayers.length; j++) { //Les masques
            for (i=0; i<terrainPlayers[j].length; i++) {
                // The mask is moved MASQUE_MARGIN up and left so that it stays centred on its
                // cell.
                if (terrainPlayers[j][i] && (!game.isFog() || terrainUnFog[i]))
                c.drawBitmap(masque, i % nbSquareX * squareWidth + margin - MASQUE_MARGIN + (squareWidth/2)*((i / nbSquareX)%2), i / nbSquareX * squareHeight + margin - MASQUE_MARGIN, null);
            }
        }

        for (i=0; i<nbSquareX*nbSquareY; i++){ //La grille
            if (game.isFog() && !terrainUnFog[i]) { //Si Fog et pas unfog --> on affiche le masque Fog
                // x = column*squareWidth + margin, plus half a cell on odd rows; y =
                // row*squareHeight + margin. With nbSquareX 10 and i = 13 (row 1, column 3), x =
                // 3.5*squareWidth + margin.
                c.drawBitmap(fog, i % nbSquareX * squareWidth + margin + (squareWidth/2)*((i / nbSquareX)%2), i / nbSquareX * squareHeight + margin, null);
            }
            else {
                // The colour code from grid indexes listImg directly.
                c.drawBitmap(listImg.get(grid.get(i)), i % nbSquareX * squareWidth + margin + (squareWidth/2)*((i / nbSquareX)%2), i / nbSquareX * squareHeight + margin, null);
            }
        }
        return c;
    }
}
