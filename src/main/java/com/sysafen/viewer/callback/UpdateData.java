/*
 * Callback handing its implementer one Song together with an int.
 */
package com.sysafen.viewer.callback;

import com.sysafen.viewer.model.model_music.Song;

public interface UpdateData {
    void callBackUpdateData(Song song, int i);
}
