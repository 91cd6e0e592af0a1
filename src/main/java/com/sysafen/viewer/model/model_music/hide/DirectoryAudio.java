/*
 * Declares an empty public class that holds no state and defines no behaviour.
 */
package com.sysafen.viewer.model.model_music.hide;

public class DirectoryAudio {
}
