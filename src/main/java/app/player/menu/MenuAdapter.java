/*
 * Binds a list of menu entries to rows of the menu_item layout. Each row shows the entry's text
 * with its icon at the left and runs the entry's own click listener when tapped. The constructor
 * keeps the caller's list itself, so a rebind reflects later changes to that list.
 */
package app.player.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.landelio.app.newmagicvideomaker.R;

import java.util.List;

import app.player.ui.MenuItem;

public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.ItemHolder> {

    public final Context context;
    public final List<MenuItem> items;

    public class ItemHolder extends RecyclerView.ViewHolder {

        public final View root;
        public final TextView title;

        public ItemHolder(View view) {
            super(view);
            root = view;
            title = view.findViewById(R.id.text);
        }
    }

    public MenuAdapter(Context context, List<MenuItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        // The whole row, not just the text, gets the entry's listener.
        holder.root.setOnClickListener(items.get(position).getOnClickListener());
        holder.title.setText(items.get(position).getText());
        // getIcon must be a drawable resource id; the drawable goes in the left slot at its
        // intrinsic size.
        holder.title.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context,
                items.get(position).getIcon()), null, null, null);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.menu_item, parent, false));
    }
}
