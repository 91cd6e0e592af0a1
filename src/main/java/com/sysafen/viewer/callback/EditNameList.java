/*
 * Callback carrying two strings and an int to one handler.
 */
package com.sysafen.viewer.callback;

public interface EditNameList {
    void clickEditName(String str, String str2, int i);
}
