package com.zaldaza.documentreader.docxreader.docx.reader.screens.custom_view;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel view adapter interface
 *
 */
public interface WheelViewAdapter {

    /**
     * Gets count of items
     *
     * @return the count of wheel items
     */
    int getItemsCount();

    /**
     * Gets view for item with specified index
     *
     * @param index the item index
     * @param convertView the old view to reuse if possible
     * @param parent the parent that this view will eventually be attached to
     * @return the wheel item View
     */
    View getItem(int index, View convertView, ViewGroup parent);

    /**
     * Gets view for item that is available when wheel item
     * is empty (when wheel is cycled)
     *
     * @param convertView the old view to reuse if possible
     * @param parent the parent that this view will eventually be attached to
     * @return the wheel empty item View, or null
     */
    View getEmptyItem(View convertView, ViewGroup parent);

    /**
     * Register an observer that is called when changes happen to the data used by this adapter.
     *
     * @param observer the observer.
     */
    void registerDataSetObserver(DataSetObserver observer);

    /**
     * Unregister an observer that has previously been registered with this
     * adapter via {@link #registerDataSetObserver}.
     *
     * @param observer the observer to be unregistered.
     */
    void unregisterDataSetObserver(DataSetObserver observer);
}
