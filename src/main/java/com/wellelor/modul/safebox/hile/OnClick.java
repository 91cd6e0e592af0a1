/*
 * Callback that receives the adapter position of a clicked item.
 */
package com.wellelor.modul.safebox.hile;

public interface OnClick {
    void click(int pos);
}
