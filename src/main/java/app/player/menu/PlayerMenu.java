/*
 * Keeps an ordered list of menu entries and shows them in a dropdown popup anchored to a view.
 * Each show inflates a new popup whose recycler reads this same items list through MenuAdapter, so
 * entries added or removed before show appear in it. dismiss closes only the popup from the latest
 * show.
 */
package app.player.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.landelio.app.newmagicvideomaker.R;

import java.util.ArrayList;
import java.util.List;

import app.player.ui.MenuController;
import app.player.ui.MenuItem;

public class PlayerMenu implements MenuController {

    public final Context context;
    public final List<MenuItem> items = new ArrayList<>();
    /**
     * Null until the first show, and replaced by a new popup on each show.
     */
    public PopupWindow popupWindow;

    public PlayerMenu(Context context) {
        this.context = context;
    }

    private PopupWindow createPopup() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater == null) {
            // Thrown when the context provides no inflater service.
            throw new RuntimeException("can't access LAYOUT_INFLATER_SERVICE");
        }

        View root = inflater.inflate(R.layout.player_menu, null);
        setupRecycler(root.findViewById(R.id.recycler_view));

        PopupWindow popupWindow = new PopupWindow(root, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Focusable, so the popup takes input focus and receives key events such as Back.
        popupWindow.setFocusable(true);
        popupWindow.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(root);
        return popupWindow;
    }

    @Override
    public void dismiss() {
        // Safe to call before any show, since the popup is still null then.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void removeItem(int index) {
        // The index must be in range or List.remove throws; nothing notifies a popup that is
        // already open.
        items.remove(index);
    }

    @Override
    public void show(View anchor) {
        popupWindow = createPopup();
        // The vertical offset is minus four times R.dimen._8dp, which lifts the popup over the
        // anchor; for example, if that dimension is 24 px the offset is -96 px.
        popupWindow.showAsDropDown(anchor, 0, -context.getResources()
                .getDimensionPixelSize(R.dimen._8dp) * 4);
    }

    private void setupRecycler(RecyclerView recyclerView) {
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(new MenuAdapter(context, items));
    }

    @Override
    public void addItem(MenuItem item) {
        items.add(item);
    }
}
