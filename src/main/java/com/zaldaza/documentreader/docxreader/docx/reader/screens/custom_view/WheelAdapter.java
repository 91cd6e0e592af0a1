package com.zaldaza.documentreader.docxreader.docx.reader.screens.custom_view;

/**
 * Wheel adapter interface
 *
 */
public interface WheelAdapter {

    /**
     * Gets items count
     *
     * @return the count of wheel items
     */
    int getItemsCount();

    /**
     * Gets a wheel item by index
     *
     * @param index the item index
     * @return the wheel item text or null
     */
    String getItem(int index);

    /**
     * Get the max length of the items in adapter
     *
     * @return the max length of the items
     */
    int getMaximumLength();
}
