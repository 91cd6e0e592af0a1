package com.sysafen.viewer.screen.activity_music;

/**
 * The now-playing screen of the music bar: the screen and controls of PlayDataFromIntentActivity,
 * started without a song in its intent, so it shows and drives MediaManager's current queue.
 */
public class MainMusicActivity extends PlayDataFromIntentActivity {
}
