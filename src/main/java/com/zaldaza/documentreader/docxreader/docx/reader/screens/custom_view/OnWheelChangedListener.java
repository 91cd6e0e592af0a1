package com.zaldaza.documentreader.docxreader.docx.reader.screens.custom_view;

/**
 * Wheel changing listener interface
 * <p>
 * The onChanged() entry notifies about the changes of the current wheel value.
 */
public interface OnWheelChangedListener {

    /**
     * Callback method to be invoked when current item changed
     *
     * @param wheel    the wheel view whose state has changed
     * @param oldValue the old value of current item
     * @param newValue the new value of current item
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
