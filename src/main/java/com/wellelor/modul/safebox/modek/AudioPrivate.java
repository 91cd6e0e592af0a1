/*
 * Describes one audio file by its private path, root path and display name. getNoteTest reads the
 * private file from disk to build a short date-and-size label.
 */
package com.wellelor.modul.safebox.modek;

import com.wellelor.modul.safebox.util.DateUtils;

import java.io.File;

public class AudioPrivate {
    /**
     * pathPrivate : path của nó trong folder private
     */
    private String pathPrivate ;
    private String pathRoot ;
    private String name;

    public AudioPrivate(String pathPrivate, String pathRoot, String name) {
        this.pathPrivate = pathPrivate;
        this.pathRoot = pathRoot;
        this.name = name;
    }
    public AudioPrivate(){

    }

    public String getPathPrivate() {
        return pathPrivate;
    }

    public void setPathPrivate(String pathPrivate) {
        this.pathPrivate = pathPrivate;
    }

    public String getPathRoot() {
        return pathRoot;
    }

    public void setPathRoot(String pathRoot) {
        this.pathRoot = pathRoot;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
    /**
     * Uses only pathPrivate. For a 2 MB file the label is the dd/MM/yyyy date, three spaces, then
     * 2.0MB. A missing file reports length 0 and time 0, so its size shows as 0.0kb.
     */
    public String getNoteTest(){
        File file = new File(pathPrivate);
        String size = DateUtils.longToSize(file.length());
        String stamp = DateUtils.longToDateString(file.lastModified() , DateUtils.DATE_FORMAT_8);

        return stamp + "   " + size;
    }
}
