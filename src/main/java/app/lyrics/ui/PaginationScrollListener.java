/*
 * Triggers paging as a RecyclerView scrolls near its end. Each scroll adds a look-ahead threshold
 * to the last visible position, compares the result with the item count, and calls onLoadMore with
 * the next page number when it passes. The loading flag blocks further calls until the item count
 * grows, and a shrinking count is treated as a reset.
 */
package app.lyrics.ui;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public abstract class PaginationScrollListener extends RecyclerView.OnScrollListener {

    public int currentPage = 0;
    public boolean loading = true;
    public int previousTotal = 0;
    public int savedPage = 0;
    public int visibleThreshold = 5;
    public RecyclerView.LayoutManager layoutManager;

    public PaginationScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public PaginationScrollListener(GridLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        // The threshold counts items, so it is scaled by the span count; with 3 spans it becomes
        // 15, about five rows.
        visibleThreshold = visibleThreshold * layoutManager.getSpanCount();
    }

    public PaginationScrollListener(StaggeredGridLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        visibleThreshold = visibleThreshold * layoutManager.getSpanCount();
    }

    /**
     * Seeds max from the first entry, so values of -1 for empty spans cannot win; {7, 9, -1} gives
     * 9, and an empty array gives 0.
     */
    public int findMax(int[] lastPositions) {
        int max = 0;
        for (int i = 0; i < lastPositions.length; i++) {
            if (i == 0) max = lastPositions[i];
            else if (lastPositions[i] > max) max = lastPositions[i];
        }
        return max;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

        int totalItemCount = layoutManager.getItemCount();
        // grid and linear layout managers report their last visible position themselves
        int lastVisibleItemPosition = layoutManager instanceof LinearLayoutManager
                ? ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition() : 0;

        if (layoutManager instanceof StaggeredGridLayoutManager) {
            int[] lastVisibleItemPositions = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
            // get maximum element within the list
            lastVisibleItemPosition = findMax(lastVisibleItemPositions);
        } else if (!(layoutManager instanceof LinearLayoutManager)) {
            lastVisibleItemPosition = 0;
        }

        // A smaller count means the data was reset, so the page goes back to savedPage; at zero
        // items, loading is set so the next growth counts as the first load.
        if (totalItemCount < previousTotal) {
            this.currentPage = this.savedPage;
            this.previousTotal = totalItemCount;
            if (totalItemCount == 0) {
                this.loading = true;
            }
        }

        if (loading && (totalItemCount > previousTotal)) {
            loading = false;
            previousTotal = totalItemCount;
        }

        // With a total of 20 and a threshold of 5, last visible position 16 gives 21 > 20, so page
        // 1 is requested and loading stays true until the count rises above 20.
        if (!loading && (lastVisibleItemPosition + visibleThreshold) > totalItemCount) {
            currentPage++;
            onLoadMore(currentPage, totalItemCount, recyclerView);
            loading = true;
        }
    }

    public abstract void onLoadMore(int page, int totalItemsCount, RecyclerView view);
}
