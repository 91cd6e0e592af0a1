/*
 * A plain holder for a song list's id, name and song count, with the count kept as a string.
 */
package com.sysafen.viewer.model.model_music;

public class ListSong {
    private String nameList;
    private String totalSong;
    private String iD;



    public ListSong(String iD, String nameList, String totalSong) {
        this.iD = iD;
        this.nameList = nameList;
        this.totalSong = totalSong;
    }

    /**
     * Leaves iD null; setiD can fill it in later.
     */
    public ListSong(String nameList, String totalSong) {
        this.nameList = nameList;
        this.totalSong = totalSong;
    }

    public ListSong() {
    }

    public String getNameList() {
        return nameList;
    }

    public void setNameList(String nameList) {
        this.nameList = nameList;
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
