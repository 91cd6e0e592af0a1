/*
 * Callback receiving a list of Song objects together with one int.
 */
package com.sysafen.viewer.callback;

import com.sysafen.viewer.model.model_music.Song;

import java.util.List;

public interface EventClick2 {
    void onClick2(List<Song> list, int i);
}
