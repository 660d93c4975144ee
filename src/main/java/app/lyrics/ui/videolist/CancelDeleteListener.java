/*
 * Handles the No button of the delete dialog by only dismissing it, leaving the file and the list
 * untouched.
 */
package app.lyrics.ui.videolist;

import android.content.DialogInterface;

public class CancelDeleteListener implements DialogInterface.OnClickListener {
    public final DeleteClickListener owner;

    public CancelDeleteListener(DeleteClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
