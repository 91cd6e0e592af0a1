/*
 * Plain holder for an album's name and ID string, with an image URI that is set separately;
 * getImageSong builds the album-art content URI from the ID.
 */
package com.wellelor.modul.safebox.modek;

import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;

public class Album {
    private Uri image;
    private String nameAlbum;
    private String iD;
    public Album(String nameAlbum, String ID) {
        this.nameAlbum = nameAlbum;
        this.iD = ID;
    }
    public Uri getImageSong(Context context){
        Uri sArtworkUri = Uri
                .parse("content://media/external/audio/albumart");

        return ContentUris.withAppendedId(sArtworkUri, Long.parseLong(iD +""));
    }

    public Album() {

    }

    public Uri getImage() {
        return image;
    }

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
