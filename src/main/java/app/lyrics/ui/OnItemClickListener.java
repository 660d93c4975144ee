/*
 * Callback that ImageAdapter calls with the tapped view and its adapter position.
 */
package app.lyrics.ui;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
