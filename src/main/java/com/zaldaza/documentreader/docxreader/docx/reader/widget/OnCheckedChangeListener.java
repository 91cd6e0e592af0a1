/*
 * Callback reporting a MaterialCheckbox and its new checked state.
 */
package com.zaldaza.documentreader.docxreader.docx.reader.widget;

public interface OnCheckedChangeListener {
    void onCheckedChanged(MaterialCheckbox view_calculate, boolean isChecked);
}
