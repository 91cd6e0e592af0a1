package com.zaldaza.documentreader.docxreader.docx.reader.screens.custom_view;

/**
 * Wheel clicked listener interface.
 * <p>
 * The onItemClicked() callback is invoked when a item has been clicked.
 */
public interface OnWheelClickedListener {

    /**
     * Callback method to be invoked when current item clicked
     *
     * @param wheel the wheel view
     * @param itemIndex the index of clicked item
     */
    void onItemClicked(WheelView wheel, int itemIndex);

}
