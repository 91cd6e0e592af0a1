package com.sysafen.viewer.model.model_music;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Artist from the audio library: name, album and song totals (as text) and the artist id.
 */
public class Singer {
    private String name;
    private String totalAlbum;
    private String totalSong;
    private String iD;
    private Uri image;

    public Singer() {
    }

    public Uri getImageSong(Context context) {
        Uri sArtworkUri = Uri
                .parse("content://media/external/audio/albumart");
        long albumId = -1;
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media.ALBUM_ID},
                MediaStore.Audio.Media.ARTIST_ID + "=?", new String[]{iD + ""}, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    albumId = cursor.getLong(0);
                }
            } finally {
                cursor.close();
            }
        }
        Uri uri = ContentUris.withAppendedId(sArtworkUri, albumId);
        return uri;
    }

    public Uri getImage() {
        return image;
    }

    public void setImage(Uri image) {
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTotalAlbum() {
        return totalAlbum;
    }

    public void setTotalAlbum(String totalAlbum) {
        this.totalAlbum = totalAlbum;
    }

    public String getTotalSong() {
        return totalSong;
    }

    public void setTotalSong(String totalSong) {
        this.totalSong = totalSong;
    }

    public String getiD() {
        return iD;
    }

    public void setiD(String iD) {
        this.iD = iD;
    }
}
