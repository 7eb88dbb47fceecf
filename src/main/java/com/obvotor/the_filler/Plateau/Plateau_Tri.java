/*
 * Draws and explores a board of triangular cells stored row by row in one flat index. Each cell
 * touches its left and right cells and one vertical cell: the one above when row plus column is
 * odd, the one below when it is even. getVoisins uses these rules to mark the cells bordering a
 * player's terrain and floods same-coloured regions through getVoisinsColor, while
 * countVoisinsPoints counts the differently coloured free cells around one cell. drawPlateau
 * rebuilds scaled bitmaps through initBitmap whenever the drawing size changes, then paints
 * ownership masks and then tiles, taking the _inv artwork for odd indices. The neighbour methods
 * share the inherited voisinLocation field and write into boolean arrays owned by the caller.
 */
package com.obvotor.the_filler.Plateau;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;

import com.obvotor.the_filler.Jeu.Game;
import com.obvotor.the_filler.R;

import java.util.LinkedList;

public class Plateau_Tri extends Plateau {
    /**
     * These are half of the 8 and 6 pixels that initBitmap adds to the mask size, so shifting a
     * mask left by 4 and up by 3 centres it on its cell.
     */
    private static final int MASQUE_MARGIN_WIDTH = 4;
    private static final int MASQUE_MARGIN_HEIGHT = 3;
    /**
     * Scaled from case_inv_tri with the same matrix as masque, and drawn under owned cells with an
     * odd index.
     */
    protected Bitmap masque_inv;
    /**
     * Fog image for odd-index cells, scaled to exactly one cell like fog.
     */
    protected Bitmap fog_inv;

    public Plateau_Tri(int nbCasesX, int nbCasesY, int nbColor, int[] playersPosInit, Resources res) {
        super(nbCasesX, nbCasesY, nbColor, playersPosInit, res);
    }

    /**
     * Recomputes cell size and margin from the stored width and height, then decodes and scales
     * every image; drawPlateau calls it before using the bitmaps at a new size.
     */
    private void initBitmap() {
        //Initialisation des différentes valeurs
        squareWidth = (float) ((0.99*width)/nbSquareX);
        // Example: width 1000 and nbSquareX 20 give squareWidth 49.5 and margin (1000 - 990) / 2 =
        // 5, so the spare 1% is split on both sides; the margin comes only from width, yet
        // drawPlateau adds it to both x and y.
        squareHeight = (float) ((0.99*height)/nbSquareY);
        margin = (int) ((width-(squareWidth*nbSquareX))/2);

        //Création de la matrice de redimenssionement
        Bitmap tmpCases = BitmapFactory.decodeResource(res, R.drawable.case_tri),
                tmpCases_inv = BitmapFactory.decodeResource(res, R.drawable.case_inv_tri),
                tmpCasesDebug = BitmapFactory.decodeResource(res, R.drawable.cases_debug);
        int bitWidth, bitHeight;
        // The last pixel column of the mask source is left out of the crop, and the scale is
        // computed against this reduced width so the cropped area still maps to squareWidth + 8.
        bitWidth = tmpCases.getWidth()-1;
        bitHeight = tmpCases.getHeight();
        // Example: squareWidth 49.5 gives masks 57.5 pixels wide, overhanging the cell by 4 on
        // each side.
        float scaleWidth = (squareWidth+8)/bitWidth;
        float scaleHeight = (squareHeight+6)/bitHeight;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);

        // création des bitmap des masques
        masque = Bitmap.createBitmap(tmpCases, 0, 0, bitWidth, bitHeight, matrix, true);
        masque_inv = Bitmap.createBitmap(tmpCases_inv, 0, 0, bitWidth, bitHeight, matrix, true);
        masque_debug = Bitmap.createBitmap(tmpCasesDebug, 0, 0, bitWidth, bitHeight, matrix, true);

        // chargement des images des tuiles
        Bitmap rouge = BitmapFactory.decodeResource(res, R.drawable.tri_rouge);
        Bitmap bleu = BitmapFactory.decodeResource(res, R.drawable.tri_bleu);
        Bitmap vert = BitmapFactory.decodeResource(res, R.drawable.tri_vert);
        Bitmap jaune = BitmapFactory.decodeResource(res, R.drawable.tri_jaune);
        Bitmap cyan = BitmapFactory.decodeResource(res, R.drawable.tri_cyan);
        Bitmap violet = BitmapFactory.decodeResource(res, R.drawable.tri_violet);
        Bitmap gris = BitmapFactory.decodeResource(res, R.drawable.tri_gris);
        Bitmap marron = BitmapFactory.decodeResource(res, R.drawable.tri_marron);
        Bitmap tmpFog = BitmapFactory.decodeResource(res, R.drawable.tri_fog);

        Bitmap rouge_inv = BitmapFactory.decodeResource(res, R.drawable.tri_inv_rouge);
        Bitmap bleu_inv = BitmapFactory.decodeResource(res, R.drawable.tri_inv_bleu);
        Bitmap vert_inv = BitmapFactory.decodeResource(res, R.drawable.tri_inv_vert);
        Bitmap jaune_inv = BitmapFactory.decodeResource(res, R.drawable.tri_inv_jaune);
        Bitmap cyan_inv = BitmapFactory.decodeResource(res, R.drawable.tri_inv_cyan);
        Bitmap violet_inv = BitmapFactory.decodeResource(res, R.drawable.tri_inv_violet);
        Bitmap gris_inv = BitmapFactory.decodeResource(res, R.drawable.tri_inv_gris);
        Bitmap marron_inv = BitmapFactory.decodeResource(res, R.drawable.tri_inv_marron);
        Bitmap tmpFog_inv = BitmapFactory.decodeResource(res, R.drawable.tri_inv_fog);

        // création + ajout des Bitmap de listImg et fog
        bitWidth = rouge.getWidth();
        bitHeight = rouge.getHeight();
        scaleWidth = squareWidth/bitWidth;
        scaleHeight = squareHeight/bitHeight;
        Matrix matrix_square = new Matrix();
        matrix_square.postScale(scaleWidth, scaleHeight);

        // Indices 0 to 7 hold the eight colours and 8 to 15 the same colours in _inv form;
        // drawPlateau reaches the second half by adding listImg.size() / 2, so both halves must
        // keep the same length and order and a grid colour must lie in 0 to 7. fog and fog_inv
        // stay outside the list.
        listImg = new LinkedList<>();
        listImg.add(Bitmap.createBitmap(rouge, 0, 0, bitWidth, bitHeight, matrix_square, true));
        listImg.add(Bitmap.createBitmap(bleu, 0, 0, bitWidth, bitHeight, matrix_square, true));
        listImg.add(Bitmap.createBitmap(vert, 0, 0, bitWidth, bitHeight, matrix_square, true));
        listImg.add(Bitmap.createBitmap(jaune, 0, 0, bitWidth, bitHeight, matrix_square, true));
        listImg.add(Bitmap.createBitmap(cyan, 0, 0, bitWidth, bitHeight, matrix_square, true));
        listImg.add(Bitmap.createBitmap(violet, 0, 0, bitWidth, bitHeight, matrix_square, true));
        listImg.add(Bitmap.createBitmap(gris, 0, 0, bitWidth, bitHeight, matrix_square, true));
        listImg.add(Bitmap.createBitmap(marron, 0, 0, bitWidth, bitHeight, matrix_square, true));
        fog = Bitmap.createBitmap(tmpFog, 0, 0, bitWidth, bitHeight, matrix_square, true);

        listImg.add(Bitmap.createBitmap(rouge_inv, 0, 0, bitWidth, bitHeight, matrix_square, true));
        listImg.add(Bitmap.createBitmap(bleu_inv, 0, 0, bitWidth, bitHeight, matrix_square, true));
        listImg.add(Bitmap.createBitmap(vert_inv, 0, 0, bitWidth, bitHeight, matrix_square, true));
        listImg.add(Bitmap.createBitmap(jaune_inv, 0, 0, bitWidth, bitHeight, matrix_square, true));
        listImg.add(Bitmap.createBitmap(cyan_inv, 0, 0, bitWidth, bitHeight, matrix_square, true));
        listImg.add(Bitmap.createBitmap(violet_inv, 0, 0, bitWidth, bitHeight, matrix_square, true));
        listImg.add(Bitmap.createBitmap(gris_inv, 0, 0, bitWidth, bitHeight, matrix_square, true));
        listImg.add(Bitmap.createBitmap(marron_inv, 0, 0, bitWidth, bitHeight, matrix_square, true));
        fog_inv = Bitmap.createBitmap(tmpFog_inv, 0, 0, bitWidth, bitHeight, matrix_square, true);
    }

    @Override
    public void getVoisins(int location, boolean[] terrain, boolean[] voisins, boolean[] voisinsDeep, boolean[] terrainAdverse) {
        // case de gauche
        voisinLocation = location-1;
        // Column 0 has no left neighbour; the bound test runs first so location - 1 is only read
        // when it lies in the same row. A cell is taken only when neither player owns it and it is
        // not yet in voisinsDeep, which also prevents repeat visits.
        if (location % nbSquareX != 0 && !terrain[voisinLocation] && !terrainAdverse[voisinLocation] && !voisinsDeep[voisinLocation]) {
            // voisins keeps only the cells touching the terrain directly, while voisinsDeep also
            // gathers every same-coloured cell reached from them.
            voisins[voisinLocation] = true;
            voisinsDeep[voisinLocation]=true;
            //Recherche des cases voisines de même couleur
            getVoisinsColor(voisinLocation, grid.get(voisinLocation), terrain, voisinsDeep, terrainAdverse);
        }

        // case de droite
        voisinLocation = location+1;
        if ((location+1) % nbSquareX != 0 && !terrain[voisinLocation] && !terrainAdverse[voisinLocation] && !voisinsDeep[voisinLocation]) {
            voisins[voisinLocation] = true;
            voisinsDeep[voisinLocation]=true;
            // voisinLocation is a shared field that the recursive call overwrites, which is why
            // every block reassigns it before its own test.
            getVoisinsColor(voisinLocation, grid.get(voisinLocation), terrain, voisinsDeep, terrainAdverse);
        }

        // case de dessus
        voisinLocation = location-nbSquareX;
        // An upper neighbour exists only when row plus column is odd. Example with nbSquareX 10:
        // location 14 is row 1, column 4, sum 5, so its upper neighbour is 4; location 13 has sum
        // 4 and gets no upper neighbour.
        if (location >= nbSquareX && !terrain[voisinLocation] && (((location/nbSquareX)%2 != 0 && (location%nbSquareX)%2 == 0) || ((location/nbSquareX)%2 == 0 && (location%nbSquareX)%2 != 0))
                && !terrainAdverse[voisinLocation] && !voisinsDeep[voisinLocation]) {
            voisins[voisinLocation] = true;
            voisinsDeep[voisinLocation] = true;
            getVoisinsColor(voisinLocation, grid.get(voisinLocation), terrain, voisinsDeep, terrainAdverse);
        }

        // case de dessous
        voisinLocation = nbSquareX+location;
        // The bound excludes the last row so location + nbSquareX stays inside the arrays; the
        // parity test is the opposite of the one above, so each cell checks exactly one vertical
        // direction (location 13 reaches 23 here).
        if (location <= (nbSquareX*nbSquareY)-(nbSquareX+1) && !terrain[voisinLocation] && (((location/nbSquareX)%2 == 0 && (location%nbSquareX)%2 == 0) || ((location/nbSquareX)%2 != 0 && (location%nbSquareX)%2 != 0))
                && !terrainAdverse[voisinLocation] && !voisinsDeep[voisinLocation]) {
            voisins[voisinLocation] = true;
            voisinsDeep[voisinLocation]=true;
            getVoisinsColor(voisinLocation, grid.get(voisinLocation), terrain, voisinsDeep, terrainAdverse);
        }
    }

    /**
     * Depth-first fill from location over cells of the given colour that neither player owns; it
     * marks voisinsDeep before recursing, which both records the cell and stops the fill from
     * coming back to it. It never writes voisins, so only the first layer found by getVoisins
     * counts as direct frontier.
     */
    private void getVoisinsColor(int location, int color, boolean[] terrain, boolean[] voisinsDeep, boolean[] terrainAdverse) {

        // case de gauche
        voisinLocation = location-1;
        // Same four adjacency tests as getVoisins, with an extra match on colour.
        if (location % nbSquareX != 0 && !terrain[voisinLocation] && grid.get(voisinLocation) == color
                && !voisinsDeep[voisinLocation] && !terrainAdverse[voisinLocation]) {
            voisinsDeep[voisinLocation] = true;
            getVoisinsColor(voisinLocation, color, terrain, voisinsDeep, terrainAdverse);
        }

        // case de droite
        voisinLocation = location+1;
        if ((location + 1) % nbSquareX != 0 && !terrain[voisinLocation] && grid.get(voisinLocation) == color
                && !voisinsDeep[voisinLocation] && !terrainAdverse[voisinLocation]) {
            voisinsDeep[voisinLocation] = true;
            getVoisinsColor(voisinLocation, color, terrain, voisinsDeep, terrainAdverse);
        }

        // case de dessus
        voisinLocation = location-nbSquareX;
        if (location >= nbSquareX && !terrain[voisinLocation] && (((location/nbSquareX)%2 != 0 && (location%nbSquareX)%2 == 0) || ((location/nbSquareX)%2 == 0 && (location%nbSquareX)%2 != 0))
                && grid.get(voisinLocation) == color && !voisinsDeep[voisinLocation] && !terrainAdverse[voisinLocation]) {
            voisinsDeep[voisinLocation] = true;
            getVoisinsColor(voisinLocation, color, terrain, voisinsDeep, terrainAdverse);
        }

        // case de dessous
        voisinLocation = location+nbSquareX;
        if (location <= (nbSquareX*nbSquareY)-(nbSquareX+1) && !terrain[voisinLocation] && (((location/nbSquareX)%2 == 0 && (location%nbSquareX)%2 == 0) || ((location/nbSquareX)%2 != 0 && (location%nbSquareX)%2 != 0))
                && grid.get(voisinLocation) == color && !voisinsDeep[voisinLocation] && !terrainAdverse[voisinLocation]) {
            voisinsDeep[voisinLocation] = true;
            getVoisinsColor(voisinLocation, color, terrain, voisinsDeep, terrainAdverse);
        }
    }

    /**
     * Counts the free cells next to location that are not in voisinsDeep and differ in colour from
     * location; with left, right and one vertical neighbour the result is 0 to 3. Nothing is
     * marked, so calling it leaves the caller's arrays unchanged.
     */
    @Override
    public int countVoisinsPoints(int location, boolean[] terrain, boolean[] voisinsDeep, boolean[] terrainAdverse) {
        int nInterestingVoisins = 0;

        // case de gauche
        voisinLocation = location-1;
        if (location % nbSquareX != 0 && !terrain[voisinLocation] && grid.get(voisinLocation) != grid.get(location) && !voisinsDeep[voisinLocation] && !terrainAdverse[voisinLocation]) {
            nInterestingVoisins++;
        }

        // case de droite
        voisinLocation = location+1;
        if ((location + 1) % nbSquareX != 0 && !terrain[voisinLocation] && grid.get(voisinLocation) != grid.get(location) && !voisinsDeep[voisinLocation] && !terrainAdverse[voisinLocation]) {
            nInterestingVoisins++;
        }

        // case de dessus
        voisinLocation = location-nbSquareX;
        if (location >= nbSquareX && !terrain[voisinLocation] && (((location/nbSquareX)%2 != 0 && (location%nbSquareX)%2 == 0) || ((location/nbSquareX)%2 == 0 && (location%nbSquareX)%2 != 0))
                && grid.get(voisinLocation) != grid.get(location) && !voisinsDeep[voisinLocation] && !terrainAdverse[voisinLocation]) {
            nInterestingVoisins++;
        }

        // case de dessous
        voisinLocation = location+nbSquareX;
        if (location <= (nbSquareX*nbSquareY)-(nbSquareX+1) && !terrain[voisinLocation] && (((location/nbSquareX)%2 == 0 && (location%nbSquareX)%2 == 0) || ((location/nbSquareX)%2 != 0 && (location%nbSquareX)%2 != 0))
                && grid.get(voisinLocation) != grid.get(location) && !voisinsDeep[voisinLocation] && !terrainAdverse[voisinLocation]) {
            nInterestingVoisins++;
        }

        return nInterestingVoisins;
    }

    @Override
    public Canvas drawPlateau(Canvas c, int width, int height, Game game){
        // A canvas with zero width or height is returned without drawing or rebuilding anything.
        if (c.getWidth() > 0 && c.getHeight() > 0) {

            // Scaled bitmaps are rebuilt only when the size changes, so later frames at the same
            // size reuse them.
            if (width != this.width || height != this.height) {
                this.width = width;
                this.height = height;
                initBitmap();
            }

            //Initialisation variable
            boolean[] terrainUnFog = new boolean[nbSquareX * nbSquareY];

            // calcul du terrain pour le brouillard de guerre
            if (game.isFog()) {
                terrainUnFog = getTerrainUnFog(game);
            }

            //Ajout des masques
            for (j=0 ; j<terrainPlayers.length ; j++) {
                for (i=0 ; i<terrainPlayers[j].length ; i++) {
                    if (terrainPlayers[j][i] && (!game.isFog() || terrainUnFog[i])) {
                        // Both alternatives require i to be even, so masque goes to even indices
                        // and masque_inv to odd ones, matching the tile choice below.
                        if (((i / nbSquareX) % 2 == 0 && i % 2 == 0) || ((i / nbSquareX) % 2 != 0 && i % 2 == 0)) {
                            c.drawBitmap(masque, ((i % nbSquareX) * squareWidth) + margin - MASQUE_MARGIN_WIDTH, ((i / nbSquareX) * squareHeight) + margin - MASQUE_MARGIN_HEIGHT, null);
                        } else {
                            c.drawBitmap(masque_inv, ((i % nbSquareX) * squareWidth) + margin - MASQUE_MARGIN_WIDTH, ((i / nbSquareX) * squareHeight) + margin - MASQUE_MARGIN_HEIGHT, null);
                        }
                    }
                }
            }

            //Tracé du tableau
            for (i = 0; i < nbSquareX * nbSquareY; i++) {
                // A cell outside terrainUnFog shows fog or fog_inv, chosen by index parity,
                // instead of its colour.
                if (game.isFog() && !terrainUnFog[i]) {
                    c.drawBitmap((i % 2 == 0) ? fog : fog_inv, ((i % nbSquareX) * squareWidth) + margin, ((i / nbSquareX) * squareHeight) + margin, null);
                } else {
                    // Example: i = 5 with colour 2 picks 2 + 8 * 1 = 10, the vert_inv tile, while
                    // i = 4 with colour 2 picks index 2; x is column times squareWidth plus margin
                    // and y is row times squareHeight plus margin.
                    c.drawBitmap(listImg.get(grid.get(i) + listImg.size() / 2 * (i % 2)), ((i % nbSquareX) * squareWidth) + margin, ((i / nbSquareX) * squareHeight) + margin, null);
                }
            }
        }
        // The same canvas that was passed in is returned.
        return c;
    }
}
