/*
 * Groups four integer buffer-duration constants for a player; their unit is not stated here.
 */
package com.sysafen.viewer.model.model_music;

public class VideoPlayerConfig {
    public static final int MIN_BUFFER_DURATION = 3000;
    public static final int MAX_BUFFER_DURATION = 5000;
    public static final int MIN_PLAYBACK_START_BUFFER = 1500;
    public static final int MIN_PLAYBACK_RESUME_BUFFER = 5000;
}
