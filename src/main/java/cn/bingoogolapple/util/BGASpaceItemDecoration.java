package cn.bingoogolapple.util;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Puts the same space (px) on all four sides of every item.
 */
public class BGASpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int mSpace;

    public BGASpaceItemDecoration(int space) {
        mSpace = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(mSpace, mSpace, mSpace, mSpace);
    }
}
