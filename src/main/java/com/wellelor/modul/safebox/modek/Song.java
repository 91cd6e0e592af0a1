/*
 * Serializable song record that carries file path, names, album and artist IDs, duration and two
 * selection flags. The artwork Uri is kept outside default serialization: writeObject and
 * readObject write and read it as a string after the other fields. The full constructor fills the
 * artwork from the album ID at creation time.
 */
package com.wellelor.modul.safebox.modek;

import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class Song implements Serializable {
    private String path;
    private String nameSong;
    private String singer;
    private String album;
    private String duration;
    private String title;
    private String albulID;
    private String artistID;
    private boolean isChoose = false;
    private boolean isSelect = false;
    /**
     * Transient because android.net.Uri does not implement Serializable. The custom writeObject
     * and readObject carry it as text instead.
     */
    private transient Uri imgSong;

    /**
     * Must stay in step with readObject. The URI string is written after the default fields, and
     * null is written as null, so a song without artwork round-trips as null.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeObject(imgSong == null ? null : imgSong.toString());
    }

    /**
     * Reads the default fields first, then the URI string, in the same order writeObject wrote
     * them.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        String img = (String) in.readObject();
        imgSong = img == null ? null : Uri.parse(img);
    }


    /**
     * Same URI as Album.getImageSong, for example albulID "42" gives .../albumart/42. Here any
     * parse failure returns null instead of throwing. The context argument is not read.
     */
    public Uri getImageSong(Context context){
        Uri uri;
        try {
            Uri sArtworkUri = Uri
                    .parse("content://media/external/audio/albumart");

            uri = ContentUris.withAppendedId(sArtworkUri, Long.parseLong(albulID+""));

        } catch (Exception e) {
            return null;
        }
        return uri;
    }


    public Uri getImgSong() {
        return imgSong;
    }

    public void setImgSong(Uri imgSong) {
        this.imgSong = imgSong;
    }


    /**
     * Reads the same field as isChoose(). isSelect is a separate flag.
     */
    public boolean getIsChoose() {
        return isChoose;
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getNameSong() {
        return nameSong;
    }

    public void setNameSong(String nameSong) {
        this.nameSong = nameSong;
    }

    public String getSinger() {
        return singer;
    }

    public void setSinger(String singer) {
        this.singer = singer;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Song() {

    }

    public String getAlbulID() {
        return albulID;
    }

    public void setAlbulID(String albulID) {
        this.albulID = albulID;
    }

    public String getArtistID() {
        return artistID;
    }

    public void setArtistID(String artistID) {
        this.artistID = artistID;
    }

    public boolean isChoose() {
        return isChoose;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    /**
     * Only the last step uses context, to compute the artwork URI once. Changing albulID later
     * does not update imgSong.
     */
    public Song(String path, String nameSong, String singer, String album, String title, String duration, String albulID, String artistID,Context context) {
        this.path = path;
        this.nameSong = nameSong;
        this.singer = singer;
        this.album = album;
        this.title = title;
        this.duration = duration;
        this.albulID = albulID;
        this.artistID = artistID;
        this.imgSong = getImageSong(context);
    }
}
