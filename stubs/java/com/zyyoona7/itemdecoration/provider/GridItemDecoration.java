// Stand-in for RecyclerViewItemDecoration (zyyoona7): even gaps of dividerSize between the cells of a grid, none at its outer edges.
package com.zyyoona7.itemdecoration.provider;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class GridItemDecoration extends RecyclerView.ItemDecoration {
    private final int size;

    private GridItemDecoration(Builder builder) {
        size = builder.size;
    }

    public void addTo(RecyclerView recyclerView) {
        recyclerView.removeItemDecoration(this);
        recyclerView.addItemDecoration(this);
    }

    /**
     * This stub only sets offsets and draws nothing, so the gaps show whatever lies behind the
     * cells; the library's grid decoration also paints its dividers.
     */
    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.set(0, 0, 0, 0);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        if (!(parent.getLayoutManager() instanceof GridLayoutManager)) {
            outRect.top = position > 0 ? size : 0;
            return;
        }
        GridLayoutManager manager = (GridLayoutManager) parent.getLayoutManager();
        GridLayoutManager.SpanSizeLookup lookup = manager.getSpanSizeLookup();
        int spans = manager.getSpanCount();
        int column = lookup.getSpanIndex(position, spans);
        int span = lookup.getSpanSize(position);
        // Each cell gives up the same width: left shares plus right shares make one gap between neighbours.
        outRect.left = column * size / spans;
        outRect.right = size - (column + span) * size / spans;
        outRect.top = lookup.getSpanGroupIndex(position, spans) > 0 ? size : 0;
    }

    public static class Builder {
        private int size;

        public Builder dividerSize(int size) {
            this.size = size;
            return this;
        }

        public GridItemDecoration build() {
            return new GridItemDecoration(this);
        }
    }
}
