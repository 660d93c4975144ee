/*
 * Handles the Yes button of the delete dialog built by DeleteClickListener. It deletes the row's
 * file, removes its path from the adapter's list and refreshes the list.
 */
package app.lyrics.ui.videolist;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import java.io.File;

public class ConfirmDeleteListener implements DialogInterface.OnClickListener {
    public final DeleteClickListener owner;

    public ConfirmDeleteListener(DeleteClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        File file = new File(this.owner.adapter.videoPaths.get(this.owner.position));
        if (file.exists())
            file.delete();
        owner.adapter.videoPaths.remove(owner.position);
        // The media-scan broadcast for the deleted path lets the system media store update its
        // entry; it is sent whether or not a file existed.
        owner.adapter.context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        owner.adapter.notifyDataSetChanged();
        if(owner.adapter.videoPaths.size()==0) {
            Toast.makeText(owner.adapter.context,"No Video Found..",Toast.LENGTH_SHORT).show();
        }
        dialog.dismiss();
    }
}
