package app.lyrics.ui.videolist;

import android.view.View;

import h.b.a.c;

/**
 * Confirmation for one row: ConfirmDeleteListener handles "Yes" and CancelDeleteListener handles
 * "No".
 */
public class DeleteClickListener implements View.OnClickListener {

    public final int position;
    public final VideoListAdapter adapter;

    public DeleteClickListener(VideoListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        c.a localBuilder = new c.a(adapter.context);
        localBuilder.b( "Confirmation ");
        localBuilder.a("Are you sure you want to delete ?");
        localBuilder.c("Yes", new ConfirmDeleteListener(this));
        localBuilder.a("No", new CancelDeleteListener(this));
        localBuilder.a();
        localBuilder.c();
    }

}
