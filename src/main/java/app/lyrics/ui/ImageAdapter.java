/*
 * The row count comes from the count argument, not from urls.length, so count must not exceed the
 * array length or binding throws ArrayIndexOutOfBoundsException. Each row inflates img_list_adptr
 * and loads its URL into the gallery image with Glide.
 */
package app.lyrics.ui;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import com.landelio.app.newmagicvideomaker.R;

/**
 * Shows count images loaded from urls and forwards image taps to the OnItemClickListener with the
 * tapped position.
 */
public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageHolder> {

    public Context context;
    public String[] urls;
    public int count;

    /**
     * Called on every image tap without a null check, so it must be non-null.
     */
    public OnItemClickListener listener;

    public ImageAdapter(Context context, int count, String[] urls,
                        OnItemClickListener listener) {
        this.context = context;
        this.count = count;
        this.urls = urls;
        this.listener = listener;
    }

    /**
     * True only when there is an active network and it reports connected.
     */
    private boolean isNetworkAvailable() {

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }


    @Override
    public int getItemCount() {
        return count;
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        return new ImageHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.img_list_adptr, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ImageHolder holder, final int position) {

        Glide.with(context).load(urls[position]).into(holder.image);


        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the position captured when the row was bound, together with the tapped
                // view.
                listener.onItemClick(v, position);
            }
        });
    }

    public class ImageHolder extends RecyclerView.ViewHolder {
        public ImageView image;

        public ImageHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.gallery);
        }
    }
}
