/*
 * Outer callback takes any object; the nested interface adds an Integer item notification and an
 * end notification.
 */
package com.sysafen.viewer.callback;

public interface CallBacks {

    void callbackObserver(Object object);

    interface playerCallBack {
        void onItemClickOnItem(Integer num);

        void onPlayingEnd();
    }
}
