/*
 * Callback that passes the position of a clicked item; each implementer decides the action.
 */
package com.sysafen.viewer.screen;

public interface ItemClickListener {
    void onClickItem(int position);
}
