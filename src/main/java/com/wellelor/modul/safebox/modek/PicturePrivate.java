package com.wellelor.modul.safebox.modek;

public class PicturePrivate {
    /**
     * pathPrivate : the file's path in the private folder
     */
    private String pathPrivate;
    private String name;

    public PicturePrivate() {

    }

    public String getPathPrivate() {
        return pathPrivate;
    }

    public void setPathPrivate(String pathPrivate) {
        this.pathPrivate = pathPrivate;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
