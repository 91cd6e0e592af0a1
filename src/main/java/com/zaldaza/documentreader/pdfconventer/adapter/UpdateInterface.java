/*
 * Declares one no-argument callback, updateListView, for refreshing a list.
 */
package com.zaldaza.documentreader.pdfconventer.adapter;

public interface UpdateInterface {
    void updateListView();
}
