/*
 * Picks one of six drawables by position modulo six, so position 7 gives index 1, b_3, the same as
 * position 1.
 */
package app.lyrics.ui;

import com.landelio.app.newmagicvideomaker.R;

/**
 * Placeholder art that a grid position shows while its thumbnail loads, cycling every six rows.
 */
public class Placeholders {

    private static final int[] DRAWABLES = {R.drawable.b_2, R.drawable.b_3, R.drawable.b_4,
            R.drawable.b_5, R.drawable.b_6, R.drawable.b_7};

    public static int forPosition(int position) {
        return DRAWABLES[position % DRAWABLES.length];
    }
}
