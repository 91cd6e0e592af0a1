/*
 * Single-method callback that hands one int to its implementer.
 */
package com.sysafen.viewer.callback;

public interface AddToLove {
    void callBackAddLove(int i);
}
