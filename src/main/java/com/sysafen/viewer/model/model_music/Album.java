/*
 * Holds an album's name, id string and artwork Uri, and getImageSong builds the album-art content
 * Uri from the id.
 */
package com.sysafen.viewer.model.model_music;

import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;

public class Album {
    private String nameAlbum;
    private String iD;
    private Uri image;


    public Album(String nameAlbum, String iD) {
        this.nameAlbum = nameAlbum;
        this.iD = iD;
    }

    public Uri getImageSong(Context context) {
        Uri sArtworkUri = Uri
                .parse("content://media/external/audio/albumart");
        Uri uri = ContentUris.withAppendedId(sArtworkUri, Long.parseLong(iD + ""));
        return uri;
    }

    public Album() {
    }



    public Uri getImage() {
        return image;
    }

    /**
     * image stays null until this is called, for example by MediaManager.getAllAlbum.
     */
    public void setImage(Uri image) {
        this.image = image;
    }

    public String getNameAlbum() {
        return nameAlbum;
    }

    public void setNameAlbum(String nameAlbum) {
        this.nameAlbum = nameAlbum;
    }

    public String getiD() {
        return iD;
    }

    public void setiD(String iD) {
        this.iD = iD;
    }
}
