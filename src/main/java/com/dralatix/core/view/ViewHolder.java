package com.dralatix.core.view;

import android.util.SparseArray;
import android.view.View;

/**
 * Keeps a row's views by id so they are looked up once.
 */
public class ViewHolder {

    private final SparseArray<View> mViews = new SparseArray<>();
    private View mParent;

    public void putParent(View parent) {
        mParent = parent;
    }

    public View getParent() {
        return mParent;
    }

    public void putViewFromParent(View parent, int id) {
        mViews.put(id, parent.findViewById(id));
    }

    public View get(int id) {
        return mViews.get(id);
    }
}
