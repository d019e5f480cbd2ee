// Stand-in for RecyclerViewItemDecoration (zyyoona7): draws a coloured divider under each item of a vertical list.
package com.zyyoona7.itemdecoration.provider;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class LinearItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private final int size;
    private final int marginStart;
    private final int marginEnd;
    private final boolean hideLastDivider;

    private LinearItemDecoration(Builder builder) {
        paint.setColor(builder.color);
        size = builder.size;
        marginStart = builder.marginStart;
        marginEnd = builder.marginEnd;
        hideLastDivider = builder.hideLastDivider;
    }

    public void addTo(RecyclerView recyclerView) {
        recyclerView.removeItemDecoration(this);
        recyclerView.addItemDecoration(this);
    }

    private boolean hasDivider(int position, RecyclerView.State state) {
        return position != RecyclerView.NO_POSITION && !(hideLastDivider && position == state.getItemCount() - 1);
    }

    /**
     * The gap always goes below the item, even under a horizontal LinearLayoutManager, where the
     * library puts the divider beside each item.
     */
    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        outRect.set(0, 0, 0, hasDivider(parent.getChildAdapterPosition(view), state) ? size : 0);
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        boolean rtl = parent.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        int left = parent.getPaddingLeft() + (rtl ? marginEnd : marginStart);
        int right = parent.getWidth() - parent.getPaddingRight() - (rtl ? marginStart : marginEnd);
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (hasDivider(parent.getChildAdapterPosition(child), state)) {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
                canvas.drawRect(left, top, right, top + size, paint);
            }
        }
    }

    public static class Builder {
        private int color = Color.LTGRAY;
        private int size = 1;
        private int marginStart;
        private int marginEnd;
        private boolean hideLastDivider;

        public Builder color(int color) {
            this.color = color;
            return this;
        }

        public Builder dividerSize(int size) {
            this.size = size;
            return this;
        }

        public Builder marginStart(int marginStart) {
            this.marginStart = marginStart;
            return this;
        }

        public Builder marginEnd(int marginEnd) {
            this.marginEnd = marginEnd;
            return this;
        }

        public Builder hideLastDivider() {
            this.hideLastDivider = true;
            return this;
        }

        public LinearItemDecoration build() {
            return new LinearItemDecoration(this);
        }
    }
}
