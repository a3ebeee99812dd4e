package com.pelnevel.android.lyyd.app.swipelayout;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * An adapter whose rows are SwipeLayouts: subclasses make a row (generateView), fill it
 * (fillValues) and name the SwipeLayout in it; closeItem slides a row shut.
 */
public abstract class BaseSwipeAdapter extends BaseAdapter {

    /** The SwipeLayout showing each position. */
    private final SparseArray<SwipeLayout> shown = new SparseArray<SwipeLayout>();

    /** The id of the SwipeLayout in the row of position. */
    public abstract int getSwipeLayoutResourceId(int position);

    /** Makes a new row for position. */
    public abstract View generateView(int position, ViewGroup parent);

    /** Puts the data of position into the row. */
    public abstract void fillValues(int position, View convertView);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, so fillValues must overwrite everything the previous
        // position left in it.
        View row = convertView == null ? generateView(position, parent) : convertView;
        SwipeLayout swipe = (SwipeLayout) row.findViewById(getSwipeLayoutResourceId(position));
        // The loop runs backwards so that removeAt does not shift entries it has not yet looked
        // at.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.valueAt(i) == swipe) {
                // A recycled row moving to another position is closed, so it does not appear slid
                // open there; at the same position it stays as it was.
                if (shown.keyAt(i) != position) {
                    swipe.close();
                }
                shown.removeAt(i);
            }
        }
        // Each SwipeLayout is listed under one position only, so closeItem reaches the row that is
        // on screen now.
        shown.put(position, swipe);
        fillValues(position, row);
        return row;
    }

    /** Slides the row of position shut, if it is on screen. */
    public void closeItem(int position) {
        SwipeLayout swipe = shown.get(position);
        if (swipe != null) {
            swipe.close();
        }
    }
}
