package com.zaldaza.documentreader.docxreader.docx.reader.screens.custom_view;

/**
 * Wheel scrolled listener interface.
 * <p>
 * The onScrollingStarted() and onScrollingFinished() callbacks are invoked
 * when scrolling started and finished events occur.
 */
public interface OnWheelScrollListener {

    /**
     * Callback method to be invoked when scrolling started.
     *
     * @param wheel the wheel view whose state has changed.
     */
    void onScrollingStarted(WheelView wheel);

    /**
     * Callback method to be invoked when scrolling ended.
     *
     * @param wheel the wheel view whose state has changed.
     */
    void onScrollingFinished(WheelView wheel);
}
