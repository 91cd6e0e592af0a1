/*
 * Lets an adapter ask its fragment to rescan its private folder.
 */
package com.wellelor.modul.safebox.fragment;

public interface CallBackUpdateBox {
    void updateBox();
}
