/*
 * Base list adapter that inflates each row view once, keeps a ViewHolder in the view's tag, and
 * reuses both when the list recycles the view. On every getView the subclass binds the item at
 * that position into the holder, then styles it. Subclasses supply the layout for each view type
 * and build the holder from the inflated view.
 */
package com.dralatix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.dralatix.core.view.ViewHolder;
import com.dralatix.quickstart.configuration.QMQuickEvent;
import com.dralatix.quickstart.configuration.QMStyleSheet;

import java.util.List;

/**
 * ArrayAdapter whose rows keep a ViewHolder: made once per row view, then bound and styled on
 * every getView.
 */
public abstract class QMArrayViewHolderAdapter2<T> extends ArrayAdapter<T> {

    protected final QMQuickEvent qmQuickEvent;
    protected final QMStyleSheet styleSheet;

    public QMArrayViewHolderAdapter2(Context context, QMQuickEvent quickEvent, List<T> source) {
        // Resource id 0 goes to ArrayAdapter because getView is overridden and inflates its own
        // layouts, so the default row inflation never runs.
        super(context, 0, source);
        qmQuickEvent = quickEvent;
        // The style sheet is read once here, so quickEvent must be non-null or the constructor
        // throws.
        styleSheet = quickEvent.getStyleSheet();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View layout = convertView;
        ViewHolder holder;
        // A recycled view already carries its holder in the tag, so inflation and the holder's
        // view lookups run only for new rows.
        if (layout == null) {
            layout = LayoutInflater.from(getContext()).inflate(getLayoutByViewType(getItemViewType(position)), parent, false);
            holder = createRowViewHolder(layout);
            layout.setTag(holder);
        } else {
            holder = (ViewHolder) layout.getTag();
        }
        // Binding and styling run on every call, for new and recycled rows alike, so the subclass
        // must reset any view state left by a previous item.
        bindContents(holder, position);
        styleContents(holder);
        return layout;
    }

    protected abstract ViewHolder createRowViewHolder(View layout);

    protected abstract void bindContents(ViewHolder holder, int position);

    protected abstract void styleContents(ViewHolder holder);

    protected abstract int getLayoutByViewType(int viewType);
}
