/*
 * Single no-argument callback, pauseAudio, for its implementer to act on.
 */
package com.sysafen.viewer.callback;

public interface CallBackPauseAudio {
    void pauseAudio();
}
