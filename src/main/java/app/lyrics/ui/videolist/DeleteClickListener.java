/*
 * Attached to each row's delete button, it asks for confirmation in a dialog. The dialog's Yes and
 * No listeners hold this object and reach the adapter and the row position captured at bind time
 * through it.
 */
package app.lyrics.ui.videolist;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public class DeleteClickListener implements View.OnClickListener {

    public final int position;
    public final VideoListAdapter adapter;

    public DeleteClickListener(VideoListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
        builder.setTitle( "Confirmation ");
        builder.setMessage("Are you sure you want to delete ?");
        builder.setPositiveButton("Yes", new ConfirmDeleteListener(this));
        builder.setNegativeButton("No", new CancelDeleteListener(this));
        builder.create();
        builder.show();
    }

}
