/*
 * Insets each grid cell so that neighbouring columns are horizontalSpace apart and every row has
 * verticalSpace beneath it, then paints those insets with one fill paint. getItemOffsets works out
 * each cell's left and right share from its column. onDraw reads the same insets back through the
 * layout manager to know where to paint, so the two methods must stay in step. Any layout manager
 * other than GridLayoutManager counts as a single column.
 */
package com.daltedex.literaturemodule.book.shelf;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spaces the cells of a grid: horizontalSpace between two columns (shared out so every cell keeps
 * the same width), verticalSpace under each row, both gaps painted in the given colour.
 */
public class GridDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final int mHorizontalSpace;
    private final int mVerticalSpace;
    private final Paint mPaint;

    public GridDividerItemDecoration(int horizontalSpace, int verticalSpace, int color) {
        mHorizontalSpace = horizontalSpace;
        mVerticalSpace = verticalSpace;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.FILL);
    }

    private int getSpanCount(RecyclerView parent) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            return ((GridLayoutManager) layoutManager).getSpanCount();
        }
        return 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // A view being removed or not yet bound has no adapter position; its insets are left as
        // passed in.
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int spanCount = getSpanCount(parent);
        // The column is the position modulo the span count, which matches the grid only while
        // every item takes one span.
        int column = position % spanCount;
        // With horizontalSpace 30 and 3 spans, column 0 gets left 0 and right 20, column 1 gets 10
        // and 10, column 2 gets 20 and 0. A right inset plus the next column's left inset always
        // comes to horizontalSpace, because both are built from the same (column + 1) * space /
        // spanCount term.
        outRect.left = column * mHorizontalSpace / spanCount;
        outRect.right = mHorizontalSpace - (column + 1) * mHorizontalSpace / spanCount;
        outRect.top = 0;
        outRect.bottom = mVerticalSpace;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            Rect offsets = new Rect();
            // The rect is filled with the summed insets of every decoration on this RecyclerView,
            // not only this one's.
            parent.getLayoutManager().calculateItemDecorationsForChild(child, offsets);
            // The cell's outer edges include its margins, so the painted strips start outside
            // them.
            int left = child.getLeft() - params.leftMargin;
            int right = child.getRight() + params.rightMargin;
            int top = child.getTop() - params.topMargin;
            int bottom = child.getBottom() + params.bottomMargin;
            if (offsets.left > 0) {
                // The side strips run down to the bottom of the bottom gap so the corners where
                // gaps meet are filled too.
                c.drawRect(left - offsets.left, top, left, bottom + offsets.bottom, mPaint);
            }
            if (offsets.right > 0) {
                c.drawRect(right, top, right + offsets.right, bottom + offsets.bottom, mPaint);
            }
            if (offsets.bottom > 0) {
                // The strip under the cell spans only the cell's width; the side strips cover the
                // corners.
                c.drawRect(left, bottom, right, bottom + offsets.bottom, mPaint);
            }
        }
    }
}
