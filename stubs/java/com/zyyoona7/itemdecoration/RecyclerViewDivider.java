// Stand-in for RecyclerViewItemDecoration (zyyoona7): entry point to the divider builders.
package com.zyyoona7.itemdecoration;

import com.zyyoona7.itemdecoration.provider.GridItemDecoration;
import com.zyyoona7.itemdecoration.provider.LinearItemDecoration;

public final class RecyclerViewDivider {
    private RecyclerViewDivider() {
    }

    public static LinearItemDecoration.Builder linear() {
        return new LinearItemDecoration.Builder();
    }

    public static GridItemDecoration.Builder grid() {
        return new GridItemDecoration.Builder();
    }
}
