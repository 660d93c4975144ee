/*
 * Value holder for one row: the final public fields and the getters give the same values, icon is
 * a drawable resource id, and nothing is checked for null.
 */
package app.player.ui;

import android.view.View;

/**
 * One menu row: its text, its icon drawable and what a tap does.
 */
public class MenuItem {

    public final String text;
    public final int icon;
    public final View.OnClickListener onClickListener;

    public MenuItem(String text, int icon, View.OnClickListener onClickListener) {
        this.text = text;
        this.icon = icon;
        this.onClickListener = onClickListener;
    }

    public String getText() {
        return text;
    }

    public int getIcon() {
        return icon;
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }
}
