/*
 * Single-method callback that passes one int to its implementer.
 */
package com.sysafen.viewer.callback;

public interface DeleteFavorite {
    void callBackDeleteFavorite(int i);
}
