/*
 * Binds a list of categories to tiles showing a name plus a background and icon fixed by row
 * position, after dropping every category whose id is "1". A tap on a tile records its id in
 * LyricalMainActivity.currentCategoryId and asks that activity to load videos when a network is
 * up. It then hides LyricalMainActivity.categoryRecyclerView and refetches categories from the
 * API, and a successful fetch replaces this adapter on that recycler view with a CategoryAdapter.
 * State is shared through static fields of LyricalMainActivity and GlobalConfig, and the click
 * handler casts the context to LyricalMainActivity, so the context must be that activity.
 */
package app.lyrics.ui;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.landelio.app.newmagicvideomaker.LyricalMainActivity;
import com.landelio.app.newmagicvideomaker.R;

import java.util.ArrayList;

import app.api.ApiClient;
import app.api.Category;
import app.api.MainResponse;
import app.lyrics.ui.config.GlobalConfig;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CategoryAdapter2 extends RecyclerView.Adapter<CategoryAdapter2.CategoryViewHolder> {

    /**
     * Filtered in the constructor; it is the same list object the caller passed in, so the
     * caller's list loses those entries too.
     */
    public ArrayList<Category> categories;
    public Context context;
    /**
     * Row that the click handler asks to rebind after each tap.
     */
    public int selectedPosition = 0;
    /**
     * Reloaded by every CategoryViewHolder constructor, so all taps play the instance loaded by
     * the most recently created holder.
     */
    public Animation rotateAnimation;
    public int defaultPosition = 0;

    public CategoryAdapter2(Context context, ArrayList<Category> categories) {
        this.context = context;
        // Removes entries in place; the i-- makes the loop recheck the slot the next element
        // shifted into. For ids ["1","1","2"], index 0 is removed twice and only "2" stays.
        for (int i =0;i<categories.size();i++) {
            if (categories.get(i).getId().equals("1")) {
                categories.remove(i);
                i--;
            }
        }
        this.categories = categories;
    }

    /**
     * Fetches categories asynchronously through Retrofit, so the callbacks run after this method
     * has returned. They touch static views of LyricalMainActivity, which must already be set up
     * by then.
     */
    public void loadCategories() {
        ApiClient.createApiService().getCategories().
                enqueue(new Callback<MainResponse>() {
                    @Override
                    public void onFailure(Call<MainResponse> call, Throwable t) {
                        // On a network or conversion failure only a toast with the exception
                        // message appears, and the no-data layout is left as it was.
                        Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(Call<MainResponse> call, Response<MainResponse> response) {
                        // body() is null for a non-successful HTTP response, which falls through
                        // to the no-data branch the same way an empty list does.
                        MainResponse data = response.body();
                        if (data != null && data.getReportData() != null && data.getReportData().size() != 0) {
                            // Publishes the fetched list and video URL as shared static state
                            // before the new adapter is attached.
                            LyricalMainActivity.categoryItems = data.getReportData();
                            GlobalConfig.videoUrl = data.getVideoUrl();
                            LyricalMainActivity.noDataLayout.setVisibility(View.GONE);

                            CategoryAdapter categoryAdapter = new CategoryAdapter(context, data.getReportData());
                            // A one-span horizontal GridLayoutManager lays the categories out as a
                            // single scrolling row.
                            LyricalMainActivity.categoryRecyclerView.setLayoutManager(new GridLayoutManager(context, 1, GridLayoutManager.HORIZONTAL, false));
                            LyricalMainActivity.categoryRecyclerView.setItemAnimator(new DefaultItemAnimator());
                            LyricalMainActivity.categoryRecyclerView.setAdapter(categoryAdapter);
                        } else {
                            LyricalMainActivity.noDataLayout.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    /**
     * getActiveNetworkInfo() returns null when there is no active network, so that case counts as
     * offline.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {

        // Final so the anonymous listener can use it; each listener keeps the category bound at
        // that moment, and a rebind sets a new listener.
        final Category category = categories.get(position);

        holder.title.setText(category.getCatName());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                holder.container.startAnimation(rotateAnimation);

                LyricalMainActivity.currentCategoryId = category.getId();

                // Without a network the category id is still recorded, but no videos load and only
                // a toast appears.
                if (isNetworkAvailable()) {
                    ((LyricalMainActivity) context).loadVideos(LyricalMainActivity.currentCategoryId);
                } else {
                    Toast.makeText(context, "Please Connect to Internet.", Toast.LENGTH_SHORT).show();
                }
                // Hiding the list and calling loadCategories() happen whether or not the network
                // is up.
                LyricalMainActivity.categoryRecyclerView.setVisibility(View.GONE);
                loadCategories();
                notifyItemChanged(selectedPosition);

            }
        });





        // Art is chosen by position 0 to 15, not by category id, so removing or reordering
        // categories changes which art a category gets. Rows at position 16 or later get nothing
        // set here and keep the layout's defaults or whatever a recycled holder last showed.
        if (position == 0) {

            holder.container.setBackgroundResource(R.drawable.b_2);
            holder.icon.setImageResource(R.drawable.i_new);

        } else if (position == 1) {

            holder.container.setBackgroundResource(R.drawable.b_3);
            holder.icon.setImageResource(R.drawable.i_tiktok);

        } else if (position == 2) {

            holder.container.setBackgroundResource(R.drawable.b_4);
            holder.icon.setImageResource(R.drawable.i_love);

        } else if (position == 3) {

            holder.container.setBackgroundResource(R.drawable.b_5);
            holder.icon.setImageResource(R.drawable.i_mahadev);

        } else if (position == 4) {

            holder.container.setBackgroundResource(R.drawable.b_6);
            holder.icon.setImageResource(R.drawable.i_birthday);

        } else if (position == 5) {

            holder.container.setBackgroundResource(R.drawable.b_7);
            holder.icon.setImageResource(R.drawable.i_festival);

        } else if (position == 6) {

            holder.container.setBackgroundResource(R.drawable.b_8);
            holder.icon.setImageResource(R.drawable.i_punjabi);

        } else if (position == 7) {

            holder.container.setBackgroundResource(R.drawable.b_9);
            holder.icon.setImageResource(R.drawable.i_breakup);

        } else if (position == 8) {

            holder.container.setBackgroundResource(R.drawable.b_10);
            holder.icon.setImageResource(R.drawable.i_old);

        } else if (position == 9) {

            holder.container.setBackgroundResource(R.drawable.b_11);
            holder.icon.setImageResource(R.drawable.i_guj);

        } else if (position == 10) {

            holder.container.setBackgroundResource(R.drawable.b_12);
            holder.icon.setImageResource(R.drawable.i_shayari);

        } else if (position == 11) {

            holder.container.setBackgroundResource(R.drawable.b_13);
            holder.icon.setImageResource(R.drawable.i_islamic);

        } else if (position == 12) {

            holder.container.setBackgroundResource(R.drawable.b_14);
            holder.icon.setImageResource(R.drawable.i_dialog);

        } else if (position == 13) {

            holder.container.setBackgroundResource(R.drawable.b_15);
            holder.icon.setImageResource(R.drawable.i_tamil);

        } else if (position == 14) {

            holder.container.setBackgroundResource(R.drawable.b_16);
            holder.icon.setImageResource(R.drawable.i_marathi);

        } else if (position == 15) {

            holder.container.setBackgroundResource(R.drawable.b_17);
            holder.icon.setImageResource(R.drawable.i_english);

        }


    }


    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; passing the parent
        // still lets the row's layout params resolve.
        return new CategoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.new_layout_n, parent, false));
    }

    /**
     * Looks up the title, icon and container once per inflated row, so binding does not search the
     * view tree again.
     */
    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView icon;
        public LinearLayout container;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.cat_img);
            title = itemView.findViewById(R.id.cat_title);
            container = itemView.findViewById(R.id.sub_cat);
            rotateAnimation =
                    AnimationUtils.loadAnimation(context, R.anim.rotate_anim);
        }

    }
}
