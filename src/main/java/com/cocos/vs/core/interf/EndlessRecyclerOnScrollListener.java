package com.cocos.vs.core.interf;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Tells a horizontal list's arrows where the list stands after each scroll: 2 at the start (only
 * the right arrow), 1 at the end (only the left one), 3 in between (both).
 */
public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (manager.findFirstCompletelyVisibleItemPosition() == 0) {
            setArrowType(2);
        } else if (manager.findLastCompletelyVisibleItemPosition() == manager.getItemCount() - 1) {
            setArrowType(1);
        } else {
            setArrowType(3);
        }
    }

    public abstract void setArrowType(int type);
}
