/*
 * Contract for a popup of MenuItem rows, shown against an anchor view.
 */
package app.player.ui;

import android.view.View;

public interface MenuController {

    void addItem(MenuItem item);

    void removeItem(int index);

    int getItemCount();

    void show(View anchor);

    void dismiss();
}
