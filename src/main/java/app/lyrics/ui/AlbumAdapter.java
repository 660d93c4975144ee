/*
 * Shows saved video files from a list of path strings, each with a thumbnail and a delete button.
 * A null path gets view type 0 and an empty FrameLayout holder with nothing bound. A non-null path
 * gets the album_adapter layout, a Glide thumbnail half the screen wide, a tap handler that opens
 * LySaveVideoActivity with that path, and a delete handler that asks for confirmation, deletes the
 * file, removes the entry and redraws the list. The constructor keeps the caller's list itself, so
 * a delete also shrinks the caller's list.
 */
package app.lyrics.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import com.landelio.app.newmagicvideomaker.LySaveVideoActivity;
import com.landelio.app.newmagicvideomaker.R;

import java.io.File;
import java.util.ArrayList;

public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.AlbumHolder> {

    /**
     * Must be an Activity, because getScreenWidth casts it; it also starts activities and builds
     * the delete dialog.
     */
    public Context context;
    public ArrayList<String> paths;

    public AlbumAdapter(Context context, ArrayList<String> al) {
        this.context = context;
        this.paths = al;
    }


    @Override
    public int getItemCount() {
        return paths.size();
    }

    @Override
    public int getItemViewType(int i) {
        // Null entries map to type 0 and non-null entries to type 1; onCreateViewHolder and
        // onBindViewHolder both branch on these two values.
        return paths.get(i) != null ? 1 : 0;
    }

    @Override
    public AlbumHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        switch (viewType) {

            case 1:

                return new AlbumHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.album_adapter, viewGroup, false));

        }
        // Type 0 gets a bare FrameLayout with no children, so findViewById leaves that holder's
        // image and deleteButton null; onBindViewHolder binds nothing for this type.
        return new AlbumHolder(new FrameLayout(viewGroup.getContext()));
    }

    @Override
    public void onBindViewHolder(final AlbumHolder holder, final int position) {
        final int childViewType = holder.getItemViewType();


        switch (childViewType) {

            case 1:

               // The width goes on the existing layout params before the load, so each thumbnail
               // is half the display width; for example, a 1080 px display gives 540 px.
               holder.image.getLayoutParams().width = getScreenWidth(context) / 2;
                Glide.with(context).load(paths.get(position)).into(holder.image);

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The callback is built here and then called at once through
                        // onVideoSelected. Both of its methods start LySaveVideoActivity with the
                        // path at this position under the "videourl" extra and
                        // FLAG_ACTIVITY_CLEAR_TOP, and a failed launch is only printed.
                        AlbumCallback listner = new AlbumCallback() {
                            @Override
                            public void onVideoSelected(String path) {
                                try {
                                    Intent intent = new Intent(context, LySaveVideoActivity.class);
                                    intent.putExtra("videourl", paths.get(position));
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    context.startActivity(intent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onVideoPlay(String path) {
                                try {
                                    Intent intent = new Intent(context, LySaveVideoActivity.class);
                                    intent.putExtra("videourl", paths.get(position));
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    context.startActivity(intent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        };
                        listner.onVideoSelected(paths.get(position));
                    }
                });
                holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The positive button runs DeleteListener and the negative runs
                        // CancelListener. Both are declared inside this click listener, so they
                        // see the bound position; because the dialog is cancelable, Back closes it
                        // without deleting.
                        AlertDialog.Builder mAlertDialog = new AlertDialog.Builder(context);
                        mAlertDialog.setTitle("Sure to Delete?");
                        mAlertDialog.setCancelable(true);
                        mAlertDialog.setPositiveButton(context.getString(R.string.positive), new DeleteListener());
                        mAlertDialog.setNegativeButton(context.getString(R.string.negative), new CancelListener());
                        mAlertDialog.create();
                        mAlertDialog.show();
                    }

                    public class DeleteListener implements DialogInterface.OnClickListener {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            try {

                                // A null or blank path skips deletion but still reaches the
                                // dismiss below.
                                if (paths.get(position) != null &&
                                        !paths.get(position).trim().isEmpty()) {
                                    File file_original = new File(paths.get(position));
                                    if (new File(paths.get(position)).exists()) {
                                        if (file_original.exists()) {
                                            // Only a successful File.delete removes the list
                                            // entry; a failed delete prints the path and leaves
                                            // the list unchanged.
                                            if (file_original.delete()) {
                                                // This callback is called at once. It removes the
                                                // entry only while position is still inside the
                                                // list, then calls notifyDataSetChanged so every row
                                                // rebinds and later rows pick up their shifted
                                                // positions.
                                                AlbumCallback listner = new AlbumCallback() {
                                                    @Override
                                                    public void onVideoSelected(String path) {

                                                        try {
                                                            if (paths.size() > position) {
                                                                paths.remove(position);
                                                            }
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                        notifyDataSetChanged();
                                                    }

                                                    @Override
                                                    public void onVideoPlay(String path) {
                                                        try {
                                                            if (paths.size() > position) {
                                                                paths.remove(position);
                                                            }
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                        notifyDataSetChanged();
                                                    }
                                                };
                                                listner.onVideoSelected(paths.get(position));
                                            } else {
                                                System.out.println("file not Deleted :" + paths.get(position));
                                            }
                                        }
                                    }
                                }

                                // Reached on every path that doesn't throw; an exception skips it
                                // and is only printed.
                                dialog.dismiss();

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    public class CancelListener implements DialogInterface.OnClickListener {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                        }
                    }

                });
                break;


        }
    }

    /**
     * Reads the pixel width of the default display through the Activity's WindowManager; a context
     * that isn't an Activity throws ClassCastException.
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    /**
     * Both views are looked up by id, so a holder built on the type-0 FrameLayout has null for
     * each.
     */
    public class AlbumHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public FrameLayout frame;
        public ImageView deleteButton;

        public AlbumHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.c_myImage);
            deleteButton = itemView.findViewById(R.id.delete);
        }
    }

    /**
     * Callback shape used inside this adapter for selecting or playing a video path.
     */
    public interface AlbumCallback {

        void onVideoSelected(String path);

        void onVideoPlay(String path);
    }

}
