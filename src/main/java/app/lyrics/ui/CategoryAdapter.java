/*
 * Lists categories, each as an image and a title. Tapping the image selects that category and asks
 * the hosting LyricalMainActivity to load its videos. The chosen id is written to the static
 * LyricalMainActivity.currentCategoryId before the connectivity check, so it changes even when the
 * device is offline and only a toast appears.
 */
package app.lyrics.ui;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import com.landelio.app.newmagicvideomaker.LyricalMainActivity;
import com.landelio.app.newmagicvideomaker.R;

import java.util.ArrayList;

import app.api.Category;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryHolder> {

    /**
     * Must be a LyricalMainActivity, because the click handler casts it to call loadVideos.
     */
    public Context context;
    public ArrayList<Category> categories;

    public CategoryAdapter(Context context, ArrayList<Category> categories) {
        this.context = context;
        this.categories = categories;
    }

    /**
     * True only when there is an active network and it reports connected; a null active network
     * gives false.
     */
    public boolean isNetworkAvailable() {

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }


    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public CategoryHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new CategoryHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.category_adptr, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(CategoryHolder holder, final int position) {
        holder.title.setText(categories.get(position).getCatName());
        Glide.with(context).load(categories.get(position).getCatImage()).into(holder.image);
        // Only the image takes clicks, not the title or the rest of the row.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The static id is set before the network check, so it stays updated even when the
                // load is skipped.
                LyricalMainActivity.currentCategoryId = categories.get(position).getId();
                if (isNetworkAvailable()) {
                    ((LyricalMainActivity) context).loadVideos(LyricalMainActivity.currentCategoryId);
                } else {
                    Toast.makeText(context, "Please Connect to Internet.", Toast.LENGTH_SHORT).show();
                }
            }
        }); // click event emit of category
    }

    public class CategoryHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView title;

        public CategoryHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.cat_img);
            title = itemView.findViewById(R.id.cat_title);
        }
    }
}
