/*
 * Single-method callback carrying one int, a separate type from AddToLove.
 */
package com.sysafen.viewer.callback;

public interface AddToLove2 {
    void callBackAddLove2(int i);
}
